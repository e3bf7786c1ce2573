/*
 * Holds the state of one download task as plain mutable fields. Lombok generates a getter and
 * setter for every field, and nothing here validates or derives any value.
 */
package com.galvivo.plugin.thunder;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ThunderTaskModel {
    private int id;
    private String originUrl;
    private long curSize;
    private int taskStatus;
    private long speed;
    private String cover;
    private String name;
    private String url;
    private String savePath;
    private String fileName;
    private int errorCode;
    private Date updateTime;
    private int taskType;
    private long totalSize;
    private String ext;
    private String source;
}
