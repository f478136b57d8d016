// Stand-in for the start-up endpoints the app calls through UserActivityTracker (part of
// BackendServer): the daily activation report on the backend (counted per device, by the oaid
// header) and the config host's OAID certificate check with its download. No certificate is
// published until publishCert(..) is called.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StartArea implements BackendServer.Area {
    /** one entry per activation: the device's oaid header */
    private final List<String> activations = new ArrayList<>();
    private int certVersion;
    private String certPem;

    @Override
    public void register(BackendServer server) {
        server.add("POST", "/api/v6/user/activate", BackendServer.Access.APP, r -> {
            synchronized (this) {
                activations.add(String.valueOf(r.header("oaid")));
                return "activated";
            }
        });
        server.add("POST", "/config/v3/oaid-cert/check_version", BackendServer.Access.APP, r -> {
            synchronized (this) {
                String appId = r.required("app_id");
                int clientVersion = Integer.parseInt(r.required("version_code"));
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("needUpdate", certPem != null && certVersion > clientVersion);
                result.put("version_code", certVersion);
                result.put("download_url", certPem == null ? null : server.url() + "config/v3/oaid-cert/" + appId + ".cert.pem");
                return result;
            }
        });
        server.add("GET", "/config/v3/oaid-cert/{file}", BackendServer.Access.OPEN, r -> {
            synchronized (this) {
                if (certPem == null) throw new BackendServer.Fail(404, "no certificate");
                return new BackendServer.Raw(certPem.getBytes(StandardCharsets.UTF_8), "application/x-pem-file");
            }
        });
    }

    /** Publishes the OAID certificate; clients older than version get it. */
    public synchronized void publishCert(int version, String pem) {
        certVersion = version;
        certPem = pem;
    }

    public synchronized List<String> activations() {
        return new ArrayList<>(activations);
    }
}
