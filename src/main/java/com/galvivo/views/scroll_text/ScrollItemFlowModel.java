package com.galvivo.views.scroll_text;

/**
 * One line of a scrolling text: the text shown (may hold HTML) and the data its tap hands on.
 */
public class ScrollItemFlowModel {

    public String text;
    public Object data;

    public ScrollItemFlowModel(String text) {
        this(text, null);
    }

    public ScrollItemFlowModel(String text, Object data) {
        this.text = text;
        this.data = data;
    }
}
