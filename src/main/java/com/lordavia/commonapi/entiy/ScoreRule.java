package com.lordavia.commonapi.entiy;

/**
 * 积分规则 (get_rules): a rule id such as RULE_SIGN_IN and the points it adds or costs.
 */
public class ScoreRule {
    private String rule_id;
    private int rule_score;

    public String getRule_id() {
        return rule_id;
    }

    public int getRule_score() {
        return rule_score;
    }
}
