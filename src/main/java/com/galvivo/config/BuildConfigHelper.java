/*
 * Parses a raw string of comma-separated key:value pairs into a static map once and serves typed
 * lookups from it. setRawConfig must run before the first getter, because later calls return the
 * cached map unchanged.
 */
package com.galvivo.config;

import java.util.HashMap;
import java.util.Map;

public class BuildConfigHelper {
    private static String rawConfig = "";
    private static HashMap<String, String> cache = null;

    public static Boolean getBoolean(String key) {
        Map<String, String> bc = getConfigMap();
        if (bc.get(key) == null) {
            return null;
        }
        return Boolean.parseBoolean(bc.get(key));
    }
    public static Integer getInteger(String key) {
        Map<String, String> bc = getConfigMap();
        if (bc.get(key) == null) {
            return null;
        }
        return Integer.parseInt(bc.get(key));
    }
    public static Map<String, String> getConfigMap() {
        if (cache != null) {
            return cache;
        }
        cache = new HashMap<>();
        String raw = rawConfig;
        // Drops the first and last characters, so "{a:1, b:true}" leaves "a:1, b:true", which
        // splits into "a:1" and " b:true".
        raw = raw.substring(1, raw.length() - 1);
        String[] datas = raw.split(",");
        for (int i = 0; i < datas.length; i ++) {
            try {
                // Splits at the first colon, so later colons stay in the value; an entry without
                // one makes substring throw, and the catch prints it and skips that entry.
                int p = datas[i].indexOf(":");
                String key = datas[i].substring(0, p);
                String value = null;
                if (datas[i].length() > p) {
                    value = datas[i].substring(p + 1);
                }
                if (value != null) {
                    // Spaces are removed from the key but not from the value: " b: true" stores "
                    // true" under "b", and getBoolean then returns false for it.
                    cache.put(key.replace(" ", ""), value);
                } else {
                    cache.put(key.replace(" ", ""), "");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return cache;
    }
    public static String getString(String key) {
        Map<String, String> bc = getConfigMap();
        if (bc.get(key) == null) {
            return "";
        }
        return bc.get(key);
    }
    public static String getStringOrNull(String key) {
        Map<String, String> bc = getConfigMap();
        if (bc.get(key) == null) {
            return null;
        }
        return bc.get(key);
    }
    public static void setRawConfig(String rawConfig) {
        BuildConfigHelper.rawConfig = rawConfig;
    }
}
