package com.galvivo.net.data;

import java.io.Serializable;

/**
 * Cover image of a drama: the full picture and its thumbnail.
 */
public class DramaCoverImageBean implements Serializable {

    private String path;

    private String thumbnailPath;

    public String getPath() {
        return path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }
}
