package com.galvivo.event;

/**
 * Posted when a download task has been created from a URL, so the download pages refresh.
 */
public class CreateDownloadTaskEvent {
}
