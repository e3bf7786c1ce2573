/*
 * Mirrors a user payload for Gson. The top level groups four nested objects under the keys
 * pointResult, user, userDetail and userVip, and each nested class holds plain fields mapped by
 * @SerializedName, with a getter and a setter per field. A key missing from the JSON leaves its
 * field at the Java default: nested objects come back null, numbers 0 and booleans false, so
 * callers must null-check the parent before reading a nested getter. No method validates values or
 * ties the nested objects together, so user ids held in different parts are never compared.
 */
package com.galvivo.chat.model;

import com.google.gson.annotations.SerializedName;

public class UserData {

    /**
     * Null when the payload has no pointResult object; the same holds for the other three nested
     * fields.
     */
    @SerializedName("pointResult")
    private PointResultBean pointResult;
    @SerializedName("user")
    private UserBean user;
    @SerializedName("userDetail")
    private UserDetailBean userDetail;
    @SerializedName("userVip")
    private UserVipBean userVip;

    public PointResultBean getPointResult() {
        return pointResult;
    }

    public UserBean getUser() {
        return user;
    }

    public UserDetailBean getUserDetail() {
        return userDetail;
    }

    public UserVipBean getUserVip() {
        return userVip;
    }

    public void setPointResult(PointResultBean pointResult) {
        this.pointResult = pointResult;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public void setUserDetail(UserDetailBean userDetail) {
        this.userDetail = userDetail;
    }

    public void setUserVip(UserVipBean userVip) {
        this.userVip = userVip;
    }

    /**
     * Level and point summary. point is a double, so a fractional value survives parsing, while
     * UserBean keeps its points as a String.
     */
    public static class PointResultBean {

        @SerializedName("level")
        private int level;
        @SerializedName("point")
        private double point;
        @SerializedName("userId")
        private int userId;

        public int getLevel() {
            return level;
        }

        public double getPoint() {
            return point;
        }

        public int getUserId() {
            return userId;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPoint(double point) {
            this.point = point;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * Account record. addTime and updateTime are longs, so values past the int range still fit,
     * and no unit conversion is done here.
     */
    public static class UserBean {

        @SerializedName("addTime")
        private long addTime;
        @SerializedName("ex1")
        private String ex1;
        @SerializedName("ex2")
        private String ex2;
        @SerializedName("id")
        private int id;
        @SerializedName("nickname")
        private String nickname;
        /**
         * Password and salt are kept as the strings received; nothing in this class hashes,
         * compares or clears them.
         */
        @SerializedName("password")
        private String password;
        @SerializedName("passwordSalt")
        private String passwordSalt;
        /**
         * Text, not a number: any arithmetic on it needs parsing by the caller, and a missing key
         * gives null rather than 0.
         */
        @SerializedName("points")
        private String points;
        @SerializedName("ruleId")
        private int ruleId;
        @SerializedName("status")
        private int status;
        /**
         * Plain String copied as received; it is not refreshed or checked here.
         */
        @SerializedName("token")
        private String token;
        @SerializedName("updateTime")
        private long updateTime;
        @SerializedName("username")
        private String username;

        public long getAddTime() {
            return addTime;
        }

        public String getEx1() {
            return ex1;
        }

        public String getEx2() {
            return ex2;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPassword() {
            return password;
        }

        public String getPasswordSalt() {
            return passwordSalt;
        }

        public String getPoints() {
            return points;
        }

        public int getRuleId() {
            return ruleId;
        }

        public int getStatus() {
            return status;
        }

        public String getToken() {
            return token;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public String getUsername() {
            return username;
        }

        public void setAddTime(long addTime) {
            this.addTime = addTime;
        }

        public void setEx1(String ex1) {
            this.ex1 = ex1;
        }

        public void setEx2(String ex2) {
            this.ex2 = ex2;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPasswordSalt(String passwordSalt) {
            this.passwordSalt = passwordSalt;
        }

        public void setPoints(String points) {
            this.points = points;
        }

        public void setRuleId(int ruleId) {
            this.ruleId = ruleId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Profile record. age and sex are held as Strings, so any numeric or coded meaning is left for
     * the caller to parse.
     */
    public static class UserDetailBean {

        @SerializedName("address")
        private String address;
        @SerializedName("age")
        private String age;
        @SerializedName("avatar")
        private String avatar;
        @SerializedName("ext")
        private String ext;
        /**
         * id and userId are separate int keys; each reads 0 when absent, which cannot be told
         * apart from a real 0.
         */
        @SerializedName("id")
        private int id;
        @SerializedName("inviteCode")
        private String inviteCode;
        @SerializedName("phone")
        private String phone;
        @SerializedName("sex")
        private String sex;
        @SerializedName("userId")
        private int userId;

        public String getAddress() {
            return address;
        }

        public String getAge() {
            return age;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getExt() {
            return ext;
        }

        public int getId() {
            return id;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getPhone() {
            return phone;
        }

        public String getSex() {
            return sex;
        }

        public int getUserId() {
            return userId;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    /**
     * VIP record. Its owner key is the lowercase JSON name userid, not the userId used by the
     * other beans, so the serialized names must stay as written for parsing to keep working.
     */
    public static class UserVipBean {

        /**
         * Held as a long with no conversion; comparing it against a clock is left to the caller.
         */
        @SerializedName("expiredTime")
        private long expiredTime;
        @SerializedName("id")
        private int id;
        /**
         * JSON key isActived; a missing key parses as false. The accessors are named isIsActived
         * and setIsActived.
         */
        @SerializedName("isActived")
        private boolean isActived;
        @SerializedName("updateTime")
        private long updateTime;
        @SerializedName("userid")
        private int userid;

        public long getExpiredTime() {
            return expiredTime;
        }

        public int getId() {
            return id;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public int getUserid() {
            return userid;
        }

        public boolean isIsActived() {
            return isActived;
        }

        public void setExpiredTime(long expiredTime) {
            this.expiredTime = expiredTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsActived(boolean isActived) {
            this.isActived = isActived;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }
    }
}
