package com.galvivo.net.data;

import java.io.Serializable;

/**
 * One playable source of one episode of a drama, as the server lists it, plus the player's own
 * marks on it (downloaded copy, selected, playable, position reached).
 */
public class DramaVideosBean implements Serializable {

    private int dramaId;

    private int episode;

    private int season;

    /** Episode title, e.g. "第1集"; also the key of the episode's danmu and comments. */
    private String title;

    /** Name of the source the video comes from. */
    private String source;

    /** Label shown before the source name in the source menus, e.g. "已下载" for a local copy. */
    private String titleOld;

    /** Play url, or the local file of a downloaded copy. */
    private String path;

    /** Duration in milliseconds. */
    private int time;

    private boolean hasDownload;

    private boolean playable = true;

    private boolean selected;

    /** Play position reached, in milliseconds. */
    private int curTime;

    public int getDramaId() {
        return dramaId;
    }

    public void setDramaId(int dramaId) {
        this.dramaId = dramaId;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitleOld() {
        return titleOld;
    }

    public void setTitleOld(String titleOld) {
        this.titleOld = titleOld;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getTime() {
        return time;
    }

    public boolean isHasDownload() {
        return hasDownload;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCurTime() {
        return curTime;
    }

    public void setCurTime(int curTime) {
        this.curTime = curTime;
    }
}
