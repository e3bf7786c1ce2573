/*
 * Records one download entry as a Gson bean. It holds an int id and a separate String taskId, text
 * fields (name, brief, info, cover, json), source and target fields (downUrl, source, saveName,
 * savePath), byte-style counts (downSize, totalSize), a status code and add and update times.
 * Every field carries both @Expose and @SerializedName. As a result, each field is written and
 * read under its own name by a default Gson and also by one built to include only exposed fields.
 * The accessors get and set fields without validation or cross-field checks.
 */
package com.galvivo.plugin.download;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadBean {

    @Expose
    @SerializedName("addTime")
    private long addTime;
    @Expose
    @SerializedName("brief")
    private String brief;
    @Expose
    @SerializedName("cover")
    private String cover;
    /**
     * Nothing keeps downSize at or below totalSize. A ratio built from them must guard a totalSize
     * of 0; for example, downSize 512 with totalSize 2048 gives 0.25.
     */
    @Expose
    @SerializedName("downSize")
    private long downSize;
    @Expose
    @SerializedName("downUrl")
    private String downUrl;
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("info")
    private String info;
    /**
     * Declared as a String, so Gson expects a JSON string at this key and keeps its content as
     * unparsed text. A JSON object here would fail to parse.
     */
    @Expose
    @SerializedName("json")
    private String json;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("saveName")
    private String saveName;
    @Expose
    @SerializedName("savePath")
    private String savePath;
    @Expose
    @SerializedName("source")
    private String source;
    /**
     * A primitive int, so a record without this key reads as status 0.
     */
    @Expose
    @SerializedName("status")
    private int status;
    /**
     * Kept separate from the int id. Lookups by one do not imply the other is set.
     */
    @Expose
    @SerializedName("taskId")
    private String taskId;
    @Expose
    @SerializedName("totalSize")
    private long totalSize;
    @Expose
    @SerializedName("updateTime")
    private long updateTime;

    public long getAddTime() {
        return addTime;
    }

    public String getBrief() {
        return brief;
    }

    public String getCover() {
        return cover;
    }

    public long getDownSize() {
        return downSize;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public String getJson() {
        return json;
    }

    public String getName() {
        return name;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
