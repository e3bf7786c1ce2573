package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * Watch-history record of one drama: what was played last, and where playback stopped.
 */
public class VideoRecord extends BaseModel {

    /**
     * Auto-increment key: 0 until the first insert, and 0 again after delete.
     */
    private int id;

    private int dramaId;

    private String name;

    /**
     * Drama type: 2 is a series with seasons and episodes.
     */
    private int type;

    private String coverUrl;

    private String brief;

    /**
     * Path of the video as the player was given it; with dramaId it keys the saved position.
     */
    private String path;

    /**
     * Path of the matching video of the drama, unset when none matched.
     */
    private String videoPath;

    private int season;

    private int episode;

    /**
     * Play position in milliseconds.
     */
    private int playPosition;

    /**
     * Video duration in milliseconds.
     */
    private int duration;

    /**
     * The whole drama as JSON.
     */
    private String dramaJson;

    private Date updateTime;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDramaJson() {
        return dramaJson;
    }

    public void setDramaJson(String dramaJson) {
        this.dramaJson = dramaJson;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
