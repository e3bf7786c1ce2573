/*
 * Holds one room record that Gson fills from the JSON keys id, uId and uName; the accessors only
 * copy values in and out, with no checks.
 */
package com.galvivo.chat.model;

import com.google.gson.annotations.SerializedName;

public class RoomData {

    @SerializedName("id")
    private int id;

    @SerializedName("uId")
    private int uId;

    @SerializedName("uName")
    private String uName;

    public int getId() {
        return id;
    }

    public int getuId() {
        return uId;
    }

    public String getuName() {
        return uName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setuId(int uId) {
        this.uId = uId;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }
}
