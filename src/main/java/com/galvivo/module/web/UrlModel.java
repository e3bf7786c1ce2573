package com.galvivo.module.web;

/**
 * A media address found on a web page: what kind it is and the title of the page.
 */
public class UrlModel {

    /** One of WebUrlTools' MEDIA_ kinds. */
    private final int mediaType;
    private final String pageTitle;

    public UrlModel(int mediaType, String pageTitle) {
        this.mediaType = mediaType;
        this.pageTitle = pageTitle;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getPageTitle() {
        return pageTitle;
    }
}
