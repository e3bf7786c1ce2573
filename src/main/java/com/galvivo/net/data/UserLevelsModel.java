package com.galvivo.net.data;

/**
 * A user level of the "config.user.levels" config: its texts and its daily play and download
 * quotas.
 */
public class UserLevelsModel {

    private int level;

    private String title;

    private String subtitle;

    private String description;

    private int playCount;

    private int downloadCount;

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public int getPlayCount() {
        return playCount;
    }

    public int getDownloadCount() {
        return downloadCount;
    }
}
