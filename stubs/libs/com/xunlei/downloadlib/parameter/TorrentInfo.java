// Stand-in for the Xunlei download engine's com.xunlei.downloadlib.parameter.TorrentInfo,
// written for this project (the real library is not available from the registry).
package com.xunlei.downloadlib.parameter;

/** Contents of a .torrent file; all fields stay unset when the file could not be read. */
public class TorrentInfo {
    public int mFileCount;
    /** SHA-1 of the torrent's info dictionary, upper-case hex. */
    public String mInfoHash;
    public boolean mIsMultiFiles;
    /** Top folder of a multi-file torrent; null for a single file. */
    public String mMultiFileBaseFolder;
    public TorrentFileInfo[] mSubFileInfo;
}
