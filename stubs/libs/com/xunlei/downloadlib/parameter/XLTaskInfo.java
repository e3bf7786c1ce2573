// Stand-in for the Xunlei download engine's com.xunlei.downloadlib.parameter.XLTaskInfo,
// written for this project (the real library is not available from the registry).
package com.xunlei.downloadlib.parameter;

/** State of one engine task, as the engine reports it. */
public class XLTaskInfo {
    /** 0 waiting, 1 running, 2 finished, 3 failed. */
    public int mTaskStatus;
    public int mErrorCode;
    public String mFileName;
    public long mFileSize;
    public long mDownloadSize;
    public long mDownloadSpeed;
}
