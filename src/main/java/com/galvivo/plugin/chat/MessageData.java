/*
 * Models one chat message record exchanged as JSON. Top-level fields cover call id, code, type,
 * text, data, time and room fields. Two static nested classes carry structured parts: CallData
 * holds a code and data pair, and UDataBean holds a user's fields. Gson binds every field through
 * the key in its annotation, so renaming a Java field is harmless but changing an annotation
 * changes the wire format. A local send state lives alongside the JSON fields but never leaves the
 * object.
 */
package com.galvivo.plugin.chat;

import com.google.gson.annotations.SerializedName;
import com.galvivo.utils.utils.GsonHelper;

public class MessageData {

    @SerializedName("mCallData")
    private CallData mCallData;
    @SerializedName("mCallId")
    private int mCallId;
    @SerializedName("mCode")
    private int mCode;
    @SerializedName("mData")
    private String mData;
    @SerializedName("mMsg")
    private String mMsg;
    @SerializedName("mTime")
    private long mTime;
    @SerializedName("mType")
    private int mType;
    @SerializedName("rId")
    private int rId;
    @SerializedName("rName")
    private String rName;
    @SerializedName("rStatus")
    private int rStatus;
    @SerializedName("uData")
    private UDataBean uData;
    /**
     * Gson skips transient fields, so a parsed message keeps this initializer's 0 until setMSend
     * is called, and toString never shows it.
     */
    private transient int mSend = 0;//消息的发送状态，不参与序列化

    /**
     * The accessor drops the m prefix only for this field, while the others keep it, as in
     * getMCallId.
     */
    public CallData getCallData() {
        return mCallData;
    }

    public int getMCallId() {
        return mCallId;
    }

    public int getMCode() {
        return mCode;
    }

    public String getMData() {
        return mData;
    }

    public String getMMsg() {
        return mMsg;
    }

    public int getMSend() {
        return mSend;
    }

    public long getMTime() {
        return mTime;
    }

    public int getMType() {
        return mType;
    }

    public int getRId() {
        return rId;
    }

    public String getRName() {
        return rName;
    }

    public int getRStatus() {
        return rStatus;
    }

    public UDataBean getUData() {
        return uData;
    }

    public void setCallData(CallData mCallData) {
        this.mCallData = mCallData;
    }

    public void setMCallId(int mCallId) {
        this.mCallId = mCallId;
    }

    public void setMCode(int mCode) {
        this.mCode = mCode;
    }

    public void setMData(String mData) {
        this.mData = mData;
    }

    public void setMMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    public void setMSend(int mSend) {
        this.mSend = mSend;
    }

    public void setMTime(long mTime) {
        this.mTime = mTime;
    }

    public void setMType(int mType) {
        this.mType = mType;
    }

    public void setRId(int rId) {
        this.rId = rId;
    }

    public void setRName(String rName) {
        this.rName = rName;
    }

    public void setRStatus(int rStatus) {
        this.rStatus = rStatus;
    }

    public void setUData(UDataBean uData) {
        this.uData = uData;
    }

    /**
     * Static, so Gson can create it without an enclosing MessageData instance. A non-static inner
     * class would need an outer reference that Gson cannot supply during parsing.
     */
    public static class CallData {
        @SerializedName("code")
        private int code;
        @SerializedName("data")
        private String data;

        public int getCode() {
            return code;
        }

        public String getData() {
            return data;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

    /**
     * Also static for the same reason. Its int fields uId, uLevel and uType default to 0 when
     * their keys are missing.
     */
    public static class UDataBean {

        @SerializedName("uExt")
        private String uExt;
        @SerializedName("uIcon")
        private String uIcon;
        @SerializedName("uId")
        private int uId;
        @SerializedName("uLevel")
        private int uLevel;
        @SerializedName("uName")
        private String uName;
        @SerializedName("uToken")
        private String uToken;
        @SerializedName("uType")
        private int uType;

        public String getUExt() {
            return uExt;
        }

        public String getUIcon() {
            return uIcon;
        }

        public int getUId() {
            return uId;
        }

        public int getULevel() {
            return uLevel;
        }

        public String getUName() {
            return uName;
        }

        public String getUToken() {
            return uToken;
        }

        public int getUType() {
            return uType;
        }

        public void setUExt(String uExt) {
            this.uExt = uExt;
        }

        public void setUIcon(String uIcon) {
            this.uIcon = uIcon;
        }

        public void setUId(int uId) {
            this.uId = uId;
        }

        public void setULevel(int uLevel) {
            this.uLevel = uLevel;
        }

        public void setUName(String uName) {
            this.uName = uName;
        }

        public void setUToken(String uToken) {
            this.uToken = uToken;
        }

        public void setUType(int uType) {
            this.uType = uType;
        }
    }

    @Override
    public String toString() {
        // The text comes from the shared GsonHelper's toJson call rather than a field-by-field
        // format. Nested CallData and UDataBean appear inside it, and the transient send state
        // does not.
        return GsonHelper.getInstance().toJson(this);
    }
}
