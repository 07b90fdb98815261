// Stand-in for OkGo (com.lzy.okgo): form parameters in insertion order.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HttpParams {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value == null ? "" : value);
    }

    public Set<Map.Entry<String, String>> entries() {
        return values.entrySet();
    }
}
