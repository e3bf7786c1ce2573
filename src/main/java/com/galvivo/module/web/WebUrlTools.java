package com.galvivo.module.web;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * What a web address points at, and a colour for a site that has no icon.
 */
public class WebUrlTools {

    /** A video file (mp4, mkv, flv...). */
    public static final int MEDIA_VIDEO = 0;
    /** An HLS stream (m3u8). */
    public static final int MEDIA_STREAM = 1;
    /** A magnet, ed2k or thunder link, or a torrent file. */
    public static final int MEDIA_DOWNLOAD_LINK = 2;

    private static final String[] VIDEO_EXTENSIONS = {
            ".mp4", ".mkv", ".flv", ".avi", ".rmvb", ".rm", ".wmv", ".mov", ".3gp", ".webm"
    };

    /**
     * The kind of media url points at ({@link #MEDIA_VIDEO}, {@link #MEDIA_STREAM},
     * {@link #MEDIA_DOWNLOAD_LINK}), or -1 when it is no media: "http://a/b.mp4?x=1" is a video,
     * "http://a/index.html" is not.
     */
    public static int getMediaType(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        String lower = url.trim().toLowerCase(Locale.ROOT);
        if (lower.startsWith("magnet:") || lower.startsWith("ed2k://") || lower.startsWith("thunder://")) {
            return MEDIA_DOWNLOAD_LINK;
        }
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            return -1;
        }
        String path = Uri.parse(lower).getPath();
        if (path == null) {
            return -1;
        }
        if (path.endsWith(".torrent")) {
            return MEDIA_DOWNLOAD_LINK;
        }
        if (path.endsWith(".m3u8")) {
            return MEDIA_STREAM;
        }
        for (String extension : VIDEO_EXTENSIONS) {
            if (path.endsWith(extension)) {
                return MEDIA_VIDEO;
            }
        }
        return -1;
    }

    /**
     * An opaque colour picked by the site's host, the same for every page of one site.
     */
    public static int getUrlColor(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        String key = TextUtils.isEmpty(host) ? String.valueOf(url) : host;
        float hue = Math.abs(key.hashCode() % 360);
        return Color.HSVToColor(new float[]{hue, 0.6f, 0.85f});
    }
}
