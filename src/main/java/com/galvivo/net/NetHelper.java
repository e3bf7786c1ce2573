package com.galvivo.net;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the addresses and request parameters of the app's servers.
 */
public class NetHelper {

    private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.-]*:.*", Pattern.DOTALL);
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();

    /**
     * The address of a resource (image, video, file): a path is resolved on
     * {@link NetConfig#baseUrlRes}, an address with a scheme is returned as it is, and a null or
     * empty one gives "".
     */
    public static String formatUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        return SCHEME.matcher(url).matches() ? url : join(NetConfig.baseUrlRes, url);
    }

    /**
     * The address of a page on the data server: a path (null counts as "") is resolved on
     * {@link ApiDnsManager#getApiDomain()}, an address with a scheme is returned as it is.
     */
    public static String getFullUrl(String path) {
        if (path != null && SCHEME.matcher(path).matches()) {
            return path;
        }
        return join(ApiDnsManager.getApiDomain(), path == null ? "" : path);
    }

    /** A parameter map holding the one given parameter. */
    public static Map<String, String> buildParams(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    /** The parameters as a JSON object request body. */
    public static RequestBody toRequestBody(Map<String, Object> params) {
        return RequestBody.create(JSON, GSON.toJson(params));
    }

    private static String join(String base, String path) {
        boolean baseSlash = base.endsWith("/");
        boolean pathSlash = path.startsWith("/");
        if (baseSlash && pathSlash) {
            return base + path.substring(1);
        }
        return baseSlash || pathSlash ? base + path : base + "/" + path;
    }
}
