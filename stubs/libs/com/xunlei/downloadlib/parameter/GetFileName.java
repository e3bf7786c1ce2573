// Stand-in for the Xunlei download engine's com.xunlei.downloadlib.parameter.GetFileName,
// written for this project (the real library is not available from the registry).
package com.xunlei.downloadlib.parameter;

/** Out-parameter through which the engine returns the file name it derived from a URL. */
public class GetFileName {
    private String mFileName;

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }
}
