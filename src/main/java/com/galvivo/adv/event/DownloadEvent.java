package com.galvivo.adv.event;

/**
 * Posted when an ad asks for a file to be downloaded; the screen on top hands it to the download.
 */
public class DownloadEvent {

    /** The address of the file. */
    public String data;

    public DownloadEvent(String data) {
        this.data = data;
    }
}
