package com.galvivo.event;

/**
 * Posted when a torrent download task has been started, so the download list refreshes.
 */
public class BtDownloadEvent {
}
