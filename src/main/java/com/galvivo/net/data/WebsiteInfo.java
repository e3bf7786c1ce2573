package com.galvivo.net.data;

/**
 * A site of the browser home page ("config.web.home"): name, address, icon and where it shows.
 */
public class WebsiteInfo {

    private String name;

    private String url;

    private String iconUrl;

    /** 1 shows the site in the home grid. */
    private int type;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getType() {
        return type;
    }
}
