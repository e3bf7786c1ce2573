package com.galvivo.utils.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads query parameters from url strings of any scheme.
 */
public class UrlUtils {

    /**
     * The decoded value of the first query parameter called name, "" when it has no value, or
     * null when the url has no such parameter.
     */
    public static String getParameter(String url, String name) {
        int query = url.indexOf('?');
        if (query < 0) {
            return null;
        }
        int fragment = url.indexOf('#', query);
        String params = fragment < 0 ? url.substring(query + 1) : url.substring(query + 1, fragment);
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                if (eq < 0) {
                    return "";
                }
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return null;
    }
}
