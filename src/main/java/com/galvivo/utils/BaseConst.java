package com.galvivo.utils;

import java.io.File;

/**
 * The app's local folders (downloads, torrents, caches, temp and data files) under its external files folder.
 */
public class BaseConst {

    /** The app's local root folder: its external files folder, or its internal one when no external storage is mounted. */
    public static String getLocalRootPath() {
        File root = GlobalApp.getAppContext().getExternalFilesDir(null);
        if (root == null) {
            root = GlobalApp.getAppContext().getFilesDir();
        }
        return root.getAbsolutePath();
    }

    /** Folder of downloaded files, ending with "/". */
    public static String getDownloadDir() {
        return getDir("download");
    }

    /** Folder of torrent files, ending with "/". */
    public static String getTorrentDir() {
        return getDir("torrent");
    }

    /** Folder of cached files, ending with "/". */
    public static String getCacheDir() {
        return getDir("cache");
    }

    /** Folder of cached video data, ending with "/". */
    public static String getVideoCacheDir() {
        return getDir("video_cache");
    }

    /** Folder of temporary files, ending with "/". */
    public static String getTempDir() {
        return getDir("temp");
    }

    /** Folder of saved data files, ending with "/". */
    public static String getDataDir() {
        return getDir("data");
    }

    /** Makes the named folder under the local root if missing and returns its path with a trailing "/". */
    private static String getDir(String name) {
        File dir = new File(getLocalRootPath(), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
