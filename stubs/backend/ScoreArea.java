// Stand-in for the app backend's points endpoints (part of BackendServer): the rules, each user's
// points record (kept in the user's other_data, as get_user_info sends it, and sent by get_score),
// sync_score (points a purchase grants), update_score by rule id (the earning tasks up to their
// daily number, the exchanges while the points last: code 1201 otherwise) and the history. A test
// may grant points with grant(..).
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScoreArea implements BackendServer.Area {
    private static final long DAY = 24 * 3600 * 1000L;
    /** rule id -> points (earned when positive, spent when negative) */
    private final Map<String, Integer> rules = new LinkedHashMap<>();
    /** earning task rule id -> its key in the points record and its daily number */
    private final Map<String, String> tasks = new HashMap<>();
    private final Map<String, Integer> taskNums = new HashMap<>();
    /** ad-free rule id -> days */
    private final Map<String, Integer> noAdDays = new HashMap<>();
    /** user id -> history, newest first */
    private final Map<String, List<Map<String, Object>>> histories = new HashMap<>();
    /** user id -> the day its task counts belong to */
    private final Map<String, String> days = new HashMap<>();

    public ScoreArea() {
        task("RULE_SIGN_IN", 10, "sign_in", 1);
        task("RULE_SHARING", 50, "sharing", 3);
        task("RULE_INCENTIVE_AD", 50, "incentive_ad", 5);
        rules.put("RULE_REGISTER", 100);
        noAd("RULE_NO_AD_THREE_DAY", -300, 3);
        noAd("RULE_NO_AD_SEVEN_DAY", -600, 7);
        noAd("RULE_NO_AD_THIRTY_DAY", -2000, 30);
        // the FX that the app locks and offers for points (its Flanger is free; it has no Filter)
        for (String fx : new String[]{"GATE", "ROLL", "ECHO", "COMPRESSOR", "LIMITER", "REVERB", "WHOOSH"}) {
            rules.put("RULE_UNLOCK_EFFECT_" + fx, -100);
        }
        rules.put("RULE_UNLOCK_VJ", -200);
        rules.put("RULE_UNLOCK_SAMPLE", -200);
        rules.put("RULE_UNLOCK_RECORD", -100);
        rules.put("RULE_UNLOCK_MONITOR", -100);
        rules.put("RULE_UNLOCK_HIFIVE_AUDIO", -100);
    }

    private void task(String rule, int score, String key, int num) {
        rules.put(rule, score);
        tasks.put(rule, key);
        taskNums.put(rule, num);
    }

    private void noAd(String rule, int score, int days) {
        rules.put(rule, score);
        noAdDays.put(rule, days);
    }

    @Override
    public void register(BackendServer server) {
        server.add("POST", "/api/v6/score/get_rules", BackendServer.Access.APP, r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map.Entry<String, Integer> rule : rules.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("rule_id", rule.getKey());
                item.put("rule_score", Math.abs(rule.getValue()));
                list.add(item);
            }
            return list;
        });
        server.add("POST", "/api/v6/score/get_score", BackendServer.Access.USER, r -> {
            synchronized (server) {
                return record(r.user());
            }
        });
        server.add("POST", "/api/v6/score/get_history", BackendServer.Access.USER, r -> {
            synchronized (server) {
                return history(r.user());
            }
        });
        server.add("POST", "/api/v6/score/sync_score", BackendServer.Access.USER, r -> {
            synchronized (server) {
                add(r.user(), Integer.parseInt(r.required("score")), "Purchase reward");
                return "";
            }
        });
        server.add("POST", "/api/v6/score/update_score", BackendServer.Access.USER, r -> {
            synchronized (server) {
                apply(r.user(), r.required("rule"));
                return "";
            }
        });
    }

    /** The user's points record in other_data, made (empty) on first use; task counts are per day. */
    @SuppressWarnings("unchecked")
    Map<String, Object> record(BackendServer.User user) {
        Map<String, Object> data = user.other_data;
        String today = format("yyyy-MM-dd", System.currentTimeMillis());
        if (!data.containsKey("score")) {
            data.put("score", 0);
            Map<String, Object> noAd = new LinkedHashMap<>();
            noAd.put("no_ad", false);
            noAd.put("expires_in", "");
            data.put("no_ad", noAd);
            // every effect sold for points, each with whether it has been bought
            Map<String, Boolean> effects = new LinkedHashMap<>();
            for (String rule : rules.keySet()) {
                if (rule.startsWith("RULE_UNLOCK_EFFECT_")) effects.put(rule, false);
            }
            data.put("effect", effects);
        }
        if (!today.equals(days.put(user.id, today))) {
            for (Map.Entry<String, String> task : tasks.entrySet()) {
                Map<String, Object> count = new LinkedHashMap<>();
                count.put("used", 0);
                count.put("num", taskNums.get(task.getKey()));
                data.put(task.getValue(), count);
            }
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    private void apply(BackendServer.User user, String rule) throws BackendServer.Fail {
        Integer score = rules.get(rule);
        if (score == null) throw new BackendServer.Fail(1, "no such rule");
        Map<String, Object> data = record(user);
        int balance = (Integer) data.get("score");
        if (tasks.containsKey(rule)) {
            Map<String, Object> count = (Map<String, Object>) data.get(tasks.get(rule));
            int used = (Integer) count.get("used");
            if (used >= (Integer) count.get("num")) throw new BackendServer.Fail(1202, "done for today");
            count.put("used", used + 1);
        } else if (score < 0 && balance + score < 0) {
            throw new BackendServer.Fail(1201, "not enough points");
        }
        if (noAdDays.containsKey(rule)) {
            Map<String, Object> noAd = (Map<String, Object>) data.get("no_ad");
            long from = System.currentTimeMillis();
            if (Boolean.TRUE.equals(noAd.get("no_ad"))) from = Math.max(from, parse((String) noAd.get("expires_in")));
            noAd.put("no_ad", true);
            noAd.put("expires_in", format("yyyy-MM-dd HH:mm:ss", from + noAdDays.get(rule) * DAY));
        } else if (rule.startsWith("RULE_UNLOCK_EFFECT_")) {
            ((Map<String, Boolean>) data.get("effect")).put(rule, true);
        }
        // "RULE_UNLOCK_EFFECT_ECHO" -> "Unlock effect echo"
        String comment = rule.substring(5).replace('_', ' ').toLowerCase(Locale.US);
        add(user, score, Character.toUpperCase(comment.charAt(0)) + comment.substring(1));
    }

    private void add(BackendServer.User user, int score, String comment) {
        Map<String, Object> data = record(user);
        data.put("score", (Integer) data.get("score") + score);
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("comment", comment);
        entry.put("create_date", format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()));
        entry.put("score", score);
        history(user).add(0, entry);
    }

    private List<Map<String, Object>> history(BackendServer.User user) {
        List<Map<String, Object>> list = histories.get(user.id);
        if (list == null) {
            list = new ArrayList<>();
            histories.put(user.id, list);
        }
        return list;
    }

    /** Grants points to a user (the server's back office; a test's own call). */
    public void grant(BackendServer server, String userId, int score) {
        synchronized (server) {
            add(server.user(userId), score, "grant");
        }
    }

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    private static long parse(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }
}
