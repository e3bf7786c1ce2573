// Stand-in for the Xunlei download engine's com.xunlei.downloadlib.XLDownloadManager, written for
// this project (the real library, a native engine, is not available from the registry). No task
// can run here: starting one reports failure; URL decoding is done in plain Java.
package com.xunlei.downloadlib;

import android.net.Uri;
import android.util.Base64;

import com.xunlei.downloadlib.parameter.GetFileName;

import java.nio.charset.StandardCharsets;

/** Low-level engine calls: starting tasks and decoding download URLs. */
public class XLDownloadManager {
    /** Result code of a call that succeeded. */
    static final int RESULT_SUCCESS = 9000;
    /** Result and task error code of this stand-in: the native engine is not present. */
    static final int RESULT_ENGINE_UNAVAILABLE = 9999;
    /** Result code when no file name can be taken from a URL. */
    static final int RESULT_NO_FILE_NAME = 9998;

    private static final XLDownloadManager INSTANCE = new XLDownloadManager();

    public static XLDownloadManager getInstance() {
        return INSTANCE;
    }

    /** Always fails with RESULT_ENGINE_UNAVAILABLE; the task keeps its failed state. */
    public int startTask(long taskId) {
        return RESULT_ENGINE_UNAVAILABLE;
    }

    /**
     * Decodes a thunder:// link (Base64 of "AA" + url + "ZZ") to the url inside, e.g.
     * "thunder://QUFodHRwOi8vYS9iLm1wNFpa" gives "http://a/b.mp4". An undecodable link is returned
     * unchanged.
     */
    public String parserThunderUrl(String thunderUrl) {
        String encoded = thunderUrl.substring("thunder://".length());
        if (encoded.endsWith("/")) {
            encoded = encoded.substring(0, encoded.length() - 1);
        }
        String decoded;
        try {
            decoded = new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return thunderUrl;
        }
        if (decoded.startsWith("AA") && decoded.endsWith("ZZ")) {
            return decoded.substring(2, decoded.length() - 2);
        }
        return thunderUrl;
    }

    /**
     * Puts the URL's file name (its decoded last path segment, or the name field of an ed2k link)
     * into fileName and returns RESULT_SUCCESS; returns RESULT_NO_FILE_NAME and leaves fileName
     * unset when the URL names no file.
     */
    public int getFileNameFromUrl(String url, GetFileName fileName) {
        String name;
        if (url.startsWith("ed2k://")) {
            String[] parts = url.split("\\|");
            name = parts.length > 2 ? Uri.decode(parts[2]) : null;
        } else {
            name = Uri.parse(url).getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            return RESULT_NO_FILE_NAME;
        }
        fileName.setFileName(name);
        return RESULT_SUCCESS;
    }
}
