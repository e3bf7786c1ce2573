/*
 * Holds one download task's state as a plain bean: its addresses, type and status codes, progress
 * counts, timestamp, and file and video details. It extends the DBFlow BaseModel.
 * DownloadRecord_Table reads and writes each field through these getters and setters, one column
 * per field.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * Function:任务实体记录
 */
public class DownloadRecord extends BaseModel {

    /**
     * Auto-increment primary key. It stays 0 until an insert writes the generated row id back
     * through setId, and the table adapter treats any id of 0 or below as not stored.
     */
    private int id;

    private String url;

    /**
     * Stored as a plain INTEGER column; this class assigns no meaning or range to the value.
     */
    private int taskType;

    /**
     * totalSize and curSize are longs stored as INTEGER columns; nothing here keeps curSize at or
     * below totalSize.
     */
    private long totalSize;

    private long curSize;

    /**
     * Saved as an INTEGER through the adapter's DateConverter; a null date is stored as SQL NULL.
     */
    private Date updateTime;

    /**
     * 生成的文件名
     */
    private String fileName;

    /**
     * Defaults to 0 for a new record; the setter accepts any int.
     */
    private int errorCode;

    /***
     * 任务状态
     * */
    private int taskStatus;

    /***
     * 保存文件路径
     * */
    private String savePath;

    /***
     * 视频标题
     * */
    private String name;

    /***
     * 视频封面
     * */
    private String cover;


    /***
     * 视频下载来源
     * */
    private String source;

    /***
     * 资源地址中含有的资源类型名
     * */
    private String ext;

    /***
     * 原始地址
     * */
    private String originUrl;

    /**
     * Setters only change the object without validation; the database sees the new values only
     * when the record is saved again.
     */
    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public long getCurSize() {
        return curSize;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getExt() {
        return ext;
    }

    public String getFileName() {
        return fileName;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getSource() {
        return source;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getTaskType() {
        return taskType;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCurSize(long curSize) {
        this.curSize = curSize;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

}
