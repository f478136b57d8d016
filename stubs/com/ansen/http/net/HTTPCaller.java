// Stand-in for com.ansen.http.net.HTTPCaller from the ansen http library, which no registry here
// serves: a GET whose JSON reply is read into the given class (Gson) and handed to the callback on
// the main thread; null when the request or the parsing fails. The common fields of the set
// HttpConfig go along as query parameters.
package com.ansen.http.net;

import android.os.Handler;
import android.os.Looper;

import com.ansen.http.entity.HttpConfig;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HTTPCaller {
    private static final HTTPCaller INSTANCE = new HTTPCaller();
    private HttpConfig config = new HttpConfig();

    public static HTTPCaller getInstance() {
        return INSTANCE;
    }

    public void setHttpConfig(HttpConfig config) {
        this.config = config;
    }

    public <T> void get(final Class<T> type, final String url, final Map<String, String> headers, final RequestDataCallback<T> callback) {
        new Thread(() -> {
            T data = null;
            try {
                StringBuilder address = new StringBuilder(url);
                for (Map.Entry<String, String> field : config.getCommonFields().entrySet()) {
                    address.append(address.indexOf("?") < 0 ? '?' : '&').append(URLEncoder.encode(field.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(address.toString()).openConnection();
                if (headers != null) {
                    for (Map.Entry<String, String> header : headers.entrySet()) connection.setRequestProperty(header.getKey(), header.getValue());
                }
                try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    data = new Gson().fromJson(in, type);
                }
            } catch (Exception e) {
                if (config.isDebug()) e.printStackTrace();
            }
            final T reply = data;
            new Handler(Looper.getMainLooper()).post(() -> callback.dataCallback(reply));
        }).start();
    }
}
