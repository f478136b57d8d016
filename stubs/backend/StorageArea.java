// Stand-in for the cloud object storage (Huawei OBS, Baidu BOS) and the backend's storage token
// endpoints (part of BackendServer). A signed-in user gets a write key for a bucket (bos_write);
// the storage SDK then sends path-style object requests, PUT /{bucket}/{key}, to the storage
// address, which the setting lordavia.server.url points here. A PUT is taken only with a write key
// of that bucket in its Authorization header, and only into the key's user's own feedback folder;
// the objects are kept in memory and read back by a plain GET (the images are public).
package backend;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StorageArea implements BackendServer.Area {
    private static final String FEEDBACK_KEY = "/{bucket}/image_assets/feedback/{user}/{name}";

    /** A write key given out: which bucket, which user. */
    private static class WriteKey {
        String bucket;
        String userId;
    }

    private final Map<String, WriteKey> writeKeys = new HashMap<>();
    /** "bucket/key" -> the object */
    private final Map<String, BackendServer.Raw> objects = new HashMap<>();

    @Override
    public void register(BackendServer server) {
        server.add("POST", "/api/v2/token/bos_write", BackendServer.Access.USER, r -> {
            synchronized (this) {
                WriteKey key = new WriteKey();
                key.bucket = r.required("bucket_name");
                key.userId = r.user().id;
                return token(key);
            }
        });
        // BosDownloader's read token: objects are public here, so it is a key that writes nothing.
        server.add("POST", "/api/v1/getbaidu", BackendServer.Access.APP, r -> {
            synchronized (this) {
                return token(new WriteKey());
            }
        });
        server.add("PUT", FEEDBACK_KEY, BackendServer.Access.OPEN, r -> {
            synchronized (this) {
                WriteKey key = keyOf(r.header("Authorization"));
                if (key == null || !r.path("bucket").equals(key.bucket)) throw new BackendServer.Fail(403, "AccessForbidden");
                if (!r.path("user").equals(key.userId)) throw new BackendServer.Fail(403, "AccessForbidden");
                String type = r.header("Content-Type");
                objects.put(objectName(r), new BackendServer.Raw(r.bytes(), type == null ? "application/octet-stream" : type));
                return new BackendServer.Raw(new byte[0], "text/plain");
            }
        });
        server.add("GET", FEEDBACK_KEY, BackendServer.Access.OPEN, r -> {
            synchronized (this) {
                BackendServer.Raw object = objects.get(objectName(r));
                if (object == null) throw new BackendServer.Fail(404, "NoSuchKey");
                return object;
            }
        });
    }

    /** The stored object of "bucket/key", or null. */
    public synchronized byte[] object(String bucketAndKey) {
        BackendServer.Raw object = objects.get(bucketAndKey);
        return object == null ? null : object.bytes;
    }

    private Map<String, Object> token(WriteKey key) {
        String accessKeyId = UUID.randomUUID().toString().replace("-", "");
        writeKeys.put(accessKeyId, key);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("accessKeyId", accessKeyId);
        token.put("secretAccessKey", UUID.randomUUID().toString().replace("-", ""));
        token.put("sessionToken", UUID.randomUUID().toString().replace("-", ""));
        token.put("userId", key.userId);
        return token;
    }

    /**
     * The write key named in an Authorization header ("AWS key:signature" from OBS,
     * "bce-auth-v1/key/..." from BOS), or null.
     */
    private WriteKey keyOf(String authorization) {
        if (authorization == null) return null;
        for (Map.Entry<String, WriteKey> entry : writeKeys.entrySet()) {
            if (entry.getValue().bucket != null && authorization.contains(entry.getKey())) return entry.getValue();
        }
        return null;
    }

    private static String objectName(BackendServer.Request r) {
        return r.path("bucket") + "/image_assets/feedback/" + r.path("user") + "/" + r.path("name");
    }
}
