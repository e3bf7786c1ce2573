package com.galvivo.module.home;

/**
 * What a home page tab carries in its PagerTag: the page type (0 the feed, 1 a category), the
 * value the page requests by (a category id as typeId1), the data it shows without a request
 * (topics) and the colour of its background.
 */
public class HomePageData {

    public int type;
    public String value;
    public Object data;
    public int mainColor;

    public HomePageData(int type, String value) {
        this.type = type;
        this.value = value;
    }
}
