/*
 * Holds the user's favorites response: a code and a list of DataBean entries. Each entry is a flat
 * drama summary that carries both the favorite's own id and time and the drama's own id, and its
 * fields are read through getters only.
 */
package com.galvivo.net.data;

import java.util.List;

/**
 * Response of the user's favorites: one entry per favorite drama.
 */
public class RespFavorites {

    private int code;

    /**
     * Null when the response has no data field, since no default list is set.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A favorite: the drama's summary with the favorite's own id and time.
     */
    public static class DataBean {

        /**
         * The favorite entry's id, kept apart from id below, which is the drama's id.
         */
        private int favoriteId;

        /** When the favorite was added, in milliseconds. */
        private long addTime;

        private int id;

        private String name;

        private int type;

        private String actor;

        private String area;

        private int year;

        private float stars;

        private int starsCount;

        /**
         * Only the thumbnail path is carried here, not a full cover image object.
         */
        private String thumbnailPath;

        public int getFavoriteId() {
            return favoriteId;
        }

        public long getAddTime() {
            return addTime;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getActor() {
            return actor;
        }

        public String getArea() {
            return area;
        }

        public int getYear() {
            return year;
        }

        public float getStars() {
            return stars;
        }

        public int getStarsCount() {
            return starsCount;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }
    }
}
