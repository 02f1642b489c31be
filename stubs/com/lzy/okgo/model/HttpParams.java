// Stand-in for the OkGo HTTP library (not served in the version the app calls): request parameters.
package com.lzy.okgo.model;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Text parameters and file parameters, in the order they were put. */
public class HttpParams {
    public final Map<String, List<String>> urlParams = new LinkedHashMap<>();
    public final Map<String, List<File>> fileParams = new LinkedHashMap<>();

    /** isReplace (default true): replace earlier values of the key; false adds one more value. */
    public void put(String key, String value, boolean... isReplace) {
        add(urlParams, key, value, isReplace.length == 0 || isReplace[0]);
    }

    public void put(String key, int value, boolean... isReplace) {
        put(key, String.valueOf(value), isReplace);
    }

    public void put(String key, File file) {
        add(fileParams, key, file, true);
    }

    public void put(HttpParams params) {
        for (Map.Entry<String, List<String>> e : params.urlParams.entrySet()) {
            urlParams.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        for (Map.Entry<String, List<File>> e : params.fileParams.entrySet()) {
            fileParams.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
    }

    private static <V> void add(Map<String, List<V>> map, String key, V value, boolean replace) {
        List<V> list = map.get(key);
        if (list == null || replace) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        list.add(value);
    }

    @Override
    public String toString() {
        return urlParams + " " + fileParams;
    }
}
