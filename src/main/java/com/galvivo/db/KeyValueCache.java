package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

/**
 * A cached string value under a key, with an optional extra value.
 */
public class KeyValueCache extends BaseModel {

    /**
     * Auto-increment key: 0 until the first insert, and 0 again after delete.
     */
    private int id;

    private String cacheKey;

    private String cacheValue;

    private String cacheExt;

    private Date updateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getCacheValue() {
        return cacheValue;
    }

    public void setCacheValue(String cacheValue) {
        this.cacheValue = cacheValue;
    }

    public String getCacheExt() {
        return cacheExt;
    }

    public void setCacheExt(String cacheExt) {
        this.cacheExt = cacheExt;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
