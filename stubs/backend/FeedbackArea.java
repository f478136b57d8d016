// Stand-in for the app backend's feedback endpoints (repairs, i.e. 工单, and the common questions;
// part of BackendServer): each user's feedback threads with their records, newest state first in
// the history. The support desk answers a thread with reply(..) and publishes a common question
// with publishQuestion(..); the tests call them (PeripheryJobsTest).
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FeedbackArea implements BackendServer.Area {
    /** status: the desk is on it, waiting for the user (the desk answered), ended */
    public static final int PROCESSING = 0, WAITING = 1, ENDED = 2;
    /** The support desk's user id in the records. */
    public static final String DESK_ID = "0";

    private static class Repair {
        String id;
        String userId;
        int status = PROCESSING;
        int issueType;
        String issueContent;
        String contact;
        String orderInfo;
        String createdAt;
        final List<Map<String, Object>> records = new ArrayList<>();
    }

    private final List<Repair> repairs = new ArrayList<>();
    private final List<Map<String, String>> questions = new ArrayList<>();
    private int nextId = 1;

    @Override
    public void register(BackendServer server) {
        server.add("GET", "/api/v5/questions", BackendServer.Access.APP, r -> {
            synchronized (this) {
                // size 0 (or none) asks for all of them
                int size = r.param("size") == null ? 0 : Integer.parseInt(r.param("size"));
                return new ArrayList<>(questions.subList(0, size <= 0 ? questions.size() : Math.min(size, questions.size())));
            }
        });
        server.add("POST", "/api/v5/repairs", BackendServer.Access.USER, r -> {
            synchronized (this) {
                Repair repair = new Repair();
                repair.id = String.valueOf(nextId++);
                repair.userId = r.user().id;
                repair.issueType = Integer.parseInt(r.required("issue_type"));
                repair.issueContent = r.required("issue_content");
                repair.contact = r.param("contact");
                repair.orderInfo = r.param("order_info");
                repair.createdAt = now();
                repair.records.add(record(repair.userId, repair.issueContent, parseImages(r.param("issue_images")), r.param("image_type")));
                repairs.add(repair);
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("id", repair.id);
                return result;
            }
        });
        server.add("GET", "/api/v5/repairs", BackendServer.Access.USER, r -> {
            synchronized (this) {
                List<Map<String, Object>> list = new ArrayList<>();
                for (int i = repairs.size() - 1; i >= 0; i--) {
                    Repair repair = repairs.get(i);
                    if (!repair.userId.equals(r.user().id)) continue;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", repair.id);
                    item.put("status", repair.status);
                    item.put("issue_type", repair.issueType);
                    item.put("issue_content", repair.issueContent);
                    item.put("last_record", repair.records.get(repair.records.size() - 1));
                    list.add(item);
                }
                return list;
            }
        });
        server.add("GET", "/api/v5/repairs/{id}", BackendServer.Access.USER, r -> {
            synchronized (this) {
                return detail(own(r));
            }
        });
        server.add("POST", "/api/v5/repairs/{id}/reply", BackendServer.Access.USER, r -> {
            synchronized (this) {
                Repair repair = own(r);
                if (repair.status == ENDED) throw new BackendServer.Fail(1, "the feedback has ended");
                repair.records.add(record(repair.userId, r.param("issue_content"), parseImages(r.param("issue_images")), r.param("image_type")));
                repair.status = PROCESSING;
                return detail(repair);
            }
        });
        // The client's path is /api//v5/repairs/{id}/finish: the server reads "//" as "/".
        server.add("PUT", "/api/v5/repairs/{id}/finish", BackendServer.Access.USER, r -> {
            synchronized (this) {
                own(r).status = ENDED;
                return "ended";
            }
        });
    }

    /** The support desk answers a thread: it waits for the user again. */
    public synchronized void reply(String repairId, String content) {
        for (Repair repair : repairs) {
            if (repair.id.equals(repairId)) {
                repair.records.add(record(DESK_ID, content, new ArrayList<>(), null));
                repair.status = WAITING;
            }
        }
    }

    public synchronized void publishQuestion(String title, String url) {
        Map<String, String> question = new LinkedHashMap<>();
        question.put("title", title);
        question.put("url", url);
        questions.add(question);
    }

    /** The threads' ids, oldest first. */
    public synchronized List<String> repairIds() {
        List<String> ids = new ArrayList<>();
        for (Repair repair : repairs) ids.add(repair.id);
        return ids;
    }

    /** The image object keys of a thread's records, in order. */
    public synchronized List<String> images(String repairId) {
        List<String> keys = new ArrayList<>();
        for (Repair repair : repairs) {
            if (!repair.id.equals(repairId)) continue;
            for (Map<String, Object> record : repair.records) {
                for (Object key : (List<?>) record.get("issue_images")) keys.add((String) key);
            }
        }
        return keys;
    }

    private Repair own(BackendServer.Request r) throws BackendServer.Fail {
        for (Repair repair : repairs) {
            if (repair.id.equals(r.path("id")) && repair.userId.equals(r.user().id)) return repair;
        }
        throw new BackendServer.Fail(404, "no such feedback");
    }

    private static Map<String, Object> detail(Repair repair) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("issue_type", repair.issueType);
        detail.put("created_at", repair.createdAt);
        detail.put("records", repair.records);
        return detail;
    }

    private static Map<String, Object> record(String userId, String content, List<String> images, String imageType) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", userId);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("issue_content", content == null ? "" : content);
        record.put("created_at", now());
        record.put("user", user);
        record.put("issue_images", images);
        record.put("image_type", imageType);
        return record;
    }

    /** issue_images is a JSON list of object keys ("null" or none: no image). */
    private static List<String> parseImages(String json) {
        List<String> images = json == null ? null : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return images == null ? new ArrayList<>() : images;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date());
    }
}
