/*
 * Holds display settings for one chat view, which IChatView.setConfig accepts, as a Gson bean
 * whose fields map to the JSON keys in their annotations. The accessors only get and set fields,
 * with no validation.
 */
package com.galvivo.plugin.chat;

import com.google.gson.annotations.SerializedName;

public class ChatViewConfiguration {

    @SerializedName("description")
    private String description;
    @SerializedName("imageBg")
    private String imageBg;
    @SerializedName("name")
    private String name;
    /**
     * status is a primitive int, so a JSON object without this key leaves it 0; callers cannot
     * tell an absent status from an explicit 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("userIcon")
    private String userIcon;

    public String getDescription() {
        return description;
    }

    public String getImageBg() {
        return imageBg;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageBg(String imageBg) {
        this.imageBg = imageBg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }
}
