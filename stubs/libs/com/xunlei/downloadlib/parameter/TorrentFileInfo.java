// Stand-in for the Xunlei download engine's torrent sub-file entry (com.xunlei.downloadlib.parameter),
// written for this project (the real library is not available from the registry).
package com.xunlei.downloadlib.parameter;

/** One file listed in a torrent. */
public class TorrentFileInfo {
    /** Position of the file in the torrent's file list; the index used to select files. */
    public int mFileIndex;
    public int mRealIndex;
    public String mFileName;
    public long mFileSize;
    /** Folder of the file relative to the torrent's save folder ("" for a single-file torrent). */
    public String mSubPath;
    /** The file's md5sum entry, when the torrent has one. */
    public String hash;
    /** Not known when parsing; set by whoever serves the file. */
    public String playUrl;
}
