package com.galvivo.utils.file;

import java.io.File;

/**
 * File and directory helpers: create, delete and name files.
 */
public class FileUtils {

    /** Creates the directory and any missing parents. */
    public static void createDir(String path) {
        new File(path).mkdirs();
    }

    public static void deleteFile(File file) {
        file.delete();
    }

    /** Deletes everything under the file recursively; the file itself only when deleteRoot is true. */
    public static void deleteFiles(File file, boolean deleteRoot) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFiles(child, true);
            }
        }
        if (deleteRoot) {
            file.delete();
        }
    }

    /** The part of a path or URL after its last '/', or null for a null path. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
