// Stand-in for the app's backend server (base A, the one NetManager talks to) and its config host
// (base C, ConfigAPi), which can't be had here. A small HTTP server on a loopback port (the JDK's
// com.sun.net.httpserver), state in memory. Every reply is the envelope the client's converters
// parse: {"data":{"code":int,"data":...,"msg":"..."}}. A request without a valid app token
// (Authorization, from /api/v1/gettoken) gets code 3333; one that needs a user and has no valid
// User-token gets 55555; an unknown path gets code 404.
//
// How to add an area: write one class in this package that implements BackendServer.Area, whose
// register(server) calls server.add(method, path, access, endpoint) for each endpoint (a path may
// hold {name} parts, read back with Request.path("name")); the endpoint reads the form/query
// values with Request.param(..), the signed-in user with Request.user(), and returns the reply's
// data (any object, written by Gson; a Raw for a file), or throws Fail(code, msg). Its own state
// lives in its fields (one instance per server). Then add one line to AREAS below.
//
// Tests and the start command call BackendServer.startLocal(): it starts the server once per
// class loader and sets the system property lordavia.server.url to it.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final String SERVER_URL_PROPERTY = "lordavia.server.url";

    /** Each area's endpoints: one line an area. */
    private static Area[] areas() {
        return new Area[]{
                new AccountArea(),
                new ConfigArea(),
                new AdConfigArea(),
                new ScoreArea(),
                new VipArea(),
                new MusicArea(),
                new FeedbackArea(),
                new StorageArea(),
                new StartArea(),
        };
    }

    /** Who may call an endpoint. */
    public enum Access {
        /** anyone (the app token request, files) */
        OPEN,
        /** a valid app token */
        APP,
        /** a valid app token and user token */
        USER
    }

    public interface Area {
        void register(BackendServer server);
    }

    public interface Endpoint {
        Object handle(Request request) throws Fail;
    }

    /** A reply with a code other than 0; its data is null. */
    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply that is not enveloped (a file). */
    public static class Raw {
        public final byte[] bytes;
        public final String contentType;

        public Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /** A registered user; the fields are the client's User2 names (password is not sent). */
    public static class User {
        public String id;
        public String user_token;
        public String account;
        public String mobile;
        public String email;
        public String e_name;
        public int e_sex;
        public String e_birthday;
        public String e_image;
        public String e_image_type;
        public int login_way;
        public boolean first_login;
        public boolean vip;
        public String expired_at;
        public int valid_days;
        public int subscribe_status;
        public boolean oauth_is_bound;
        public String device_id;
        public HashMap<String, Object> other_data = new HashMap<>();
        public Map<String, Object> campaign;
        public transient String password;
        public transient int logins;
    }

    public class Request {
        public final String method;
        private final Map<String, String> params;
        private final Map<String, String> pathValues;
        private final HttpExchange exchange;
        private final String body;
        private final byte[] bytes;
        private final User user;

        Request(HttpExchange exchange, Map<String, String> params, Map<String, String> pathValues, byte[] bytes, User user) {
            this.method = exchange.getRequestMethod();
            this.exchange = exchange;
            this.params = params;
            this.pathValues = pathValues;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            this.user = user;
        }

        /** A form field or query value, null when absent. */
        public String param(String name) {
            return params.get(name);
        }

        /** A form field or query value that must be there (code 1 otherwise). */
        public String required(String name) throws Fail {
            String value = params.get(name);
            if (value == null || value.isEmpty()) throw new Fail(1, name + " is required");
            return value;
        }

        /** The {name} part of the registered path. */
        public String path(String name) {
            return pathValues.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The request body as sent (a JSON body, e.g.). */
        public String body() {
            return body;
        }

        /** The request body's bytes (a stored object, e.g.). */
        public byte[] bytes() {
            return bytes;
        }

        /** The user of the User-token; null on endpoints that do not need one and got none. */
        public User user() {
            return user;
        }
    }

    private static BackendServer local;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    /** app token -> when it stops being valid (ms) */
    private final Map<String, Long> appTokens = new HashMap<>();
    private final List<Area> areaList = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();
    private static final long APP_TOKEN_LIFETIME = 24 * 3600 * 1000L;
    private int nextUserId = 10001;

    private static class Route {
        final String method;
        final String[] parts;
        final Access access;
        final Endpoint endpoint;

        Route(String method, String path, Access access, Endpoint endpoint) {
            this.method = method;
            this.parts = path.split("/+");
            this.access = access;
            this.endpoint = endpoint;
        }

        Map<String, String> match(String method, String[] path) {
            if (!this.method.equals(method) || path.length != parts.length) return null;
            Map<String, String> values = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    values.put(parts[i].substring(1, parts[i].length() - 1), path[i]);
                } else if (!parts[i].equals(path[i])) {
                    return null;
                }
            }
            return values;
        }
    }

    public BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        for (Area area : areas()) {
            areaList.add(area);
            area.register(this);
        }
    }

    /**
     * Starts the server of this class loader once, on a loopback port, and points the app at it
     * (system property lordavia.server.url). Returns the server.
     */
    public static synchronized BackendServer startLocal() {
        if (local == null) {
            try {
                local = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            local.http.start();
        }
        System.setProperty(SERVER_URL_PROPERTY, local.url());
        return local;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Registers an endpoint; path as the client names it ("/api/v2/user/login", "config/v4/..."). */
    public void add(String method, String path, Access access, Endpoint endpoint) {
        routes.add(new Route(method, path, access, endpoint));
    }

    /** The running instance of an area, for its state (e.g. a test's own call). */
    public <T extends Area> T area(Class<T> type) {
        for (Area area : areaList) {
            if (type.isInstance(area)) return type.cast(area);
        }
        return null;
    }

    /** A new app token, valid for the app token lifetime. */
    synchronized String newAppToken() {
        String token = UUID.randomUUID().toString().replace("-", "");
        appTokens.put(token, System.currentTimeMillis() + APP_TOKEN_LIFETIME);
        return token;
    }

    /** Ends every app token given so far: the next request with one gets code 3333. */
    public synchronized void expireAppTokens() {
        appTokens.clear();
    }

    synchronized boolean appTokenValid(String token) {
        Long until = token == null ? null : appTokens.get(token);
        return until != null && until > System.currentTimeMillis();
    }

    synchronized User newUser() {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.user_token = newUserToken();
        users.put(user.id, user);
        // a new account's points record, sent in other_data
        if (area(ScoreArea.class) != null) area(ScoreArea.class).record(user);
        return user;
    }

    static String newUserToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The user holding this user token, or null. */
    public synchronized User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        for (User user : users.values()) {
            if (token.equals(user.user_token)) return user;
        }
        return null;
    }

    /** The user of this phone or e-mail, or null. */
    public synchronized User userByAccount(String account) {
        for (User user : users.values()) {
            if (account.equals(user.mobile) || account.equalsIgnoreCase(String.valueOf(user.email))) return user;
        }
        return null;
    }

    public synchronized User user(String id) {
        return users.get(id);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] bytes = read(exchange.getRequestBody());
            String body = new String(bytes, StandardCharsets.UTF_8);
            Map<String, String> params = new HashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
            String[] path = exchange.getRequestURI().getPath().split("/+");
            Route route = null;
            Map<String, String> pathValues = null;
            for (Route r : routes) {
                pathValues = r.match(exchange.getRequestMethod(), path);
                if (pathValues != null) {
                    route = r;
                    break;
                }
            }
            Object data;
            int code = 0;
            String msg = "success";
            try {
                if (route == null) throw new Fail(404, "no such endpoint");
                User user = null;
                if (route.access != Access.OPEN) {
                    if (!appTokenValid(exchange.getRequestHeaders().getFirst("Authorization"))) {
                        throw new Fail(3333, "app token invalid");
                    }
                    user = userByToken(exchange.getRequestHeaders().getFirst("User-token"));
                    if (route.access == Access.USER && user == null) throw new Fail(55555, "user token invalid");
                }
                data = route.endpoint.handle(new Request(exchange, params, pathValues, bytes, user));
            } catch (Fail fail) {
                data = null;
                code = fail.code;
                msg = fail.getMessage();
            }
            if (data instanceof Raw) {
                send(exchange, 200, ((Raw) data).contentType, ((Raw) data).bytes);
                return;
            }
            Map<String, Object> inner = new LinkedHashMap<>();
            inner.put("code", code);
            inner.put("data", data);
            inner.put("msg", msg);
            Map<String, Object> envelope = new HashMap<>();
            envelope.put("data", inner);
            String json;
            synchronized (this) {
                json = gson.toJson(envelope);
            }
            send(exchange, 200, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            String json = "{\"errMsg\":" + gson.toJson(String.valueOf(e)) + "}";
            send(exchange, 500, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(name, value);
        }
    }
}
