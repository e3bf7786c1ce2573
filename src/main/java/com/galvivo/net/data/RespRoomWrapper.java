/*
 * Carries the live room list response as a list of DataBean rooms. Each room holds ids, texts,
 * picture urls, two stream urls and a status. Only DataBean is Serializable, not the wrapper, so a
 * single room can be passed on whole. Some fields have only a setter: cid, uname and url2 can be
 * written but not read back through this class.
 */
package com.galvivo.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * Response of the live room list.
 */
public class RespRoomWrapper {

    /**
     * Null when the response has no data field, since no default list is set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A live room: its stream urls, texts, pictures and status.
     */
    public static class DataBean implements Serializable {

        private int id;

        private int cid;

        private String name;

        private String des;

        /** Name of the room's host. */
        private String uname;

        private String uicon;

        private String imgCover;

        private String imgBg;

        /**
         * Of the two stream urls, only url1 has a getter, so readers of this class get the first.
         */
        private String url1;

        private String url2;

        private int status;

        public int getId() {
            return id;
        }

        /**
         * Setters on id, cid, name, des, uname, url1, url2 and status let a room be filled in code
         * as well as by deserialization.
         */
        public void setId(int id) {
            this.id = id;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }

        public String getUicon() {
            return uicon;
        }

        public String getImgCover() {
            return imgCover;
        }

        public String getImgBg() {
            return imgBg;
        }

        public String getUrl1() {
            return url1;
        }

        public void setUrl1(String url1) {
            this.url1 = url1;
        }

        public void setUrl2(String url2) {
            this.url2 = url2;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
