package com.galvivo.update;

/**
 * State of a file download of the upgrade flow, as handed to the progress notification.
 */
public class UpgradeEvent {
    /** 1 while downloading (data: progress from 0 to 1 as a Float), 5 when finished (data: the file path). */
    public int type;
    public Object data;
}
