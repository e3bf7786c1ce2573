package com.galvivo.plugin.thunder;

/**
 * What a torrent holds: its hash and the files listed in it.
 */
public class TorrentInfo {
    public int fileCount;
    public String infoHash;
    public boolean isMultiFiles;
    public String multiFileBaseFolder;
    /**
     * null when the torrent lists no files.
     */
    public TorrentSubInfo[] subFileInfo;
}
