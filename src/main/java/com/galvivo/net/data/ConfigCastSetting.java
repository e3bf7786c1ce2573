package com.galvivo.net.data;

/**
 * Cloud config of screen casting: the message of the casting tips dialog.
 */
public class ConfigCastSetting {

    private String message;

    public String getMessage() {
        return message;
    }
}
