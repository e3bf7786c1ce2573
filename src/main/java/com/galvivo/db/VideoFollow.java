package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A followed drama ("追剧") and how far it was watched.
 */
public class VideoFollow extends BaseModel {

    /**
     * Auto-increment key: 0 until the first insert, and 0 again after delete.
     */
    private int id;

    private int dramaId;

    private String name;

    /**
     * Drama type: 2 is a series with episodes.
     */
    private int type;

    private String coverUrl;

    private String subtitle;

    /**
     * Last watched episode.
     */
    private int episode;

    /**
     * Play position in milliseconds.
     */
    private int playPosition;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDramaId() {
        return dramaId;
    }

    public void setDramaId(int dramaId) {
        this.dramaId = dramaId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getEpisode() {
        return episode;
    }

    public void setEpisode(int episode) {
        this.episode = episode;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }
}
