package com.lordavia.commonapi.entiy;

/**
 * 积分记录 (get_history): what the points were for, when, and how many (negative when spent).
 */
public class ScoreHistory {
    private String comment;
    private String create_date;
    private int score;

    public String getComment() {
        return comment;
    }

    public String getCreate_date() {
        return create_date;
    }

    public int getScore() {
        return score;
    }
}
