package com.galvivo.plugin.thunder;

/**
 * One file listed in a torrent.
 */
public class TorrentSubInfo {
    public int fileIndex;
    public String fileName;
    public long fileSize;
    public String hash;
    public String playUrl;
    public int realIndex;
    /**
     * Folder of the file inside the torrent.
     */
    public String subPath;
}
