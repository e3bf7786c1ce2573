package com.galvivo.views.fragment;

/**
 * Names one page of a pager: the title shown on its tab, its position among the tabs, the object
 * the page loads from, and a tag that tells pages apart.
 */
public class PagerTag {

    public String name;
    public int position;
    public Object obj;
    public Object tag;

    public PagerTag(String name, Object obj) {
        this.name = name;
        this.obj = obj;
    }

    public PagerTag(String name, int position, Object obj) {
        this(name, obj);
        this.position = position;
    }

    public PagerTag(String name, int position, Object obj, Object tag) {
        this(name, position, obj);
        this.tag = tag;
    }
}
