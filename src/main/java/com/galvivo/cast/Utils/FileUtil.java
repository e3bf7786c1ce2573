/*
 * Static helpers for file names and paths: an extension lookup, the external storage root when
 * media is mounted, and a check that a path exists.
 */
package com.galvivo.cast.Utils;

import android.os.Environment;

import java.io.File;

public class FileUtil {

    static {
        // Builds the logo path on class load; the result is not kept
        new StringBuilder().append(getExternalStoragePath()).append("/msi/").append("logo.png");
    }

    public FileUtil() {}

	/**
	 * Returns the text from the last dot on, dot included, so "a.tar.gz" gives ".gz"; null or a
	 * name with no dot gives an empty string.
	 */
	public static String getFileExtension(String name) {
		if (name != null) {
			int index = name.lastIndexOf(".");
			if (index != -1) {
				return name.substring(index);
			}
		}
		return "";
	}
	




	public static String getExternalStoragePath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist)
			return Environment.getExternalStorageDirectory().toString();
		else
			return "";
	}

	public static boolean fileExists(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}
	
}
