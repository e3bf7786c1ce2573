package com.galvivo.net.resp;

import com.galvivo.net.BaseResult;

import java.util.List;

/**
 * Response of a file upload: the envelope whose data lists the stored files.
 */
public class UploadResp extends BaseResult<List<UploadResp.FileBean>> {

    public static class FileBean {

        /** Where the stored file is served. */
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
