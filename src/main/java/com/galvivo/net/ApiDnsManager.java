package com.galvivo.net;

import okhttp3.HttpUrl;

/**
 * The domain of the data server, for addresses that are built by hand rather than through the API.
 */
public class ApiDnsManager {

    /**
     * Scheme, host and port of {@link NetConfig#baseUrlData}, without a trailing '/', e.g.
     * "http://data-server.example:8090".
     */
    public static String getApiDomain() {
        HttpUrl url = HttpUrl.get(NetConfig.baseUrlData);
        String domain = url.scheme() + "://" + url.host();
        if (url.port() != HttpUrl.defaultPort(url.scheme())) {
            domain = domain + ":" + url.port();
        }
        return domain;
    }
}
