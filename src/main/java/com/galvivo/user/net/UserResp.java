/*
 * Gson model of the user payload returned by the UserApi calls, split into nested beans for points
 * and level, core account data, profile details and message counts. Gson fills the fields through
 * the SerializedName keys, and callers read them through getters. Only PointResultBean exposes
 * setters, and any section missing from the JSON is left null.
 */
package com.galvivo.user.net;

import com.google.gson.annotations.SerializedName;

public class UserResp {

    @SerializedName("pointResult")
    private PointResultBean pointResult;
    @SerializedName("user")
    private UserBean user;
    @SerializedName("userDetail")
    private UserDetailBean userDetail;
    /**
     * The JSON key userMsg maps to a field with a different name, so the field can be renamed
     * freely as long as the key stays the same.
     */
    @SerializedName("userMsg")
    private UserMessageBean userMessage;

    public PointResultBean getPointResult() {
        return pointResult;
    }

    public UserBean getUser() {
        return user;
    }

    public UserDetailBean getUserDetail() {
        return userDetail;
    }

    public UserMessageBean getUserMessage() {
        return userMessage;
    }

    /**
     * BirdCountHelper matches this level against the configured user levels to pick the daily play
     * and download limits.
     */
    public static class PointResultBean {

        @SerializedName("level")
        private int level;
        @SerializedName("point")
        private double point;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public double getPoint() {
            return point;
        }

        public void setPoint(double point) {
            this.point = point;
        }
    }

    public static class UserBean {

        @SerializedName("id")
        private int id;
        @SerializedName("username")
        private String username;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("token")
        private String token;
        @SerializedName("uniqueCode")
        private String uniqueCode;
        @SerializedName("ex2")
        private String extra2; //额外信息
        @SerializedName("email")
        private String email;
        /** The invite code this user was bound to; empty until one is bound. */
        @SerializedName("inviter")
        private String inviter;
        /**
         * No getter: it travels in the JSON that UserProvider.getUserInfo() hands to the chat
         * plugin, which reads it as the user's level.
         */
        @SerializedName("ruleId")
        private int ruleId;


        public String getEmail() {
            return email;
        }

        public String getExtra2() {
            return extra2;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getToken() {
            return token;
        }

        public String getUniqueCode() {
            return uniqueCode;
        }

        public String getUsername() {
            return username;
        }

        public String getInviter() {
            return inviter;
        }
    }

    public static class UserDetailBean {

        @SerializedName("avatar")
        private String avatar;
        @SerializedName("inviteCode")
        private String inviteCode;

        public String getAvatar() {
            return avatar;
        }

        public String getInviteCode() {
            return inviteCode;
        }
    }

    public static class UserMessageBean {


        /**
         * Stays 0 when the payload has no replyCount, since Gson only overwrites fields whose keys
         * are present.
         */
        @SerializedName("replyCount")
        private int replyCount = 0;

        public int getReplyCount() {
            return replyCount;
        }
    }

    public static class UserVipBean {


    }
}
