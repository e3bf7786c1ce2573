/*
 * Row model for the TVLiveRecord table: private fields with plain accessors, extending DBFlow's
 * BaseModel and mapped column for column by TVLiveRecord_Table.
 */
package com.galvivo.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.Date;

public class TVLiveRecord extends BaseModel {
    /**
     * id stays 0 until a save stores the AUTOINCREMENT value here; the table adapter treats 0 or
     * below as not yet stored.
     */
    private int id;
    private String key;
    private String name;
    private String des;
    private String url;
    private String icon;
    private Date updateTime;

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
