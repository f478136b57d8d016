// Stand-in for com.ansen.http.entity.HttpConfig from the ansen http library, which no registry
// here serves: fields sent with every request, and whether failures are logged.
package com.ansen.http.entity;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpConfig {
    private final Map<String, String> commonFields = new LinkedHashMap<>();
    private boolean debug;

    /** The library's own user agent; HttpURLConnection sends one anyway. */
    public void setAgent(boolean agent) {
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public void addCommonField(String name, String value) {
        commonFields.put(name, value);
    }

    public Map<String, String> getCommonFields() {
        return commonFields;
    }
}
