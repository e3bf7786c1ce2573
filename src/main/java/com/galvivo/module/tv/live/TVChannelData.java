package com.galvivo.module.tv.live;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the TV live channel tree: a group with sub-channels, or a playable channel with a url.
 */
public class TVChannelData implements Serializable {

    private String name;

    /** Description; for a channel read from an m3u playlist, its tvg-id. */
    private String des;

    private String icon;

    /** Play url of a channel. */
    private String url;

    /** Url of an m3u playlist whose channels become this node's sub-channels. */
    private String file;

    private List<TVChannelData> subChannel = new ArrayList<>();

    /** The group holding this node; set when the tree is linked, not stored. */
    private transient TVChannelData parent;

    /** Number of playable channels under this node. */
    private int size;

    /** On the path of the channel that is playing (the channel menu marks it). */
    private transient boolean selected;

    /** On the path of the channel menu item that has focus (its name shows in bold). */
    private transient boolean focused;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFile() {
        return file;
    }

    public List<TVChannelData> getSubChannel() {
        return subChannel;
    }

    public void setSubChannel(List<TVChannelData> subChannel) {
        this.subChannel = subChannel;
    }

    public TVChannelData getParent() {
        return parent;
    }

    public void setParent(TVChannelData parent) {
        this.parent = parent;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
