package com.galvivo.net.data;

/**
 * A tab of the home tab bar ("config.home.tabs.v3") or an entry of the function list
 * ("config.function.list"): its id, label, icon and, for a plugin tab, the plugin and view class.
 */
public class HomeTabs {

    /** Tab id: "f0" to "f13" for the built-in tabs, "tv" for TV live. */
    private String type;

    private String name;

    private String description;

    /** Remote icon, used instead of the bundled one when set. */
    private String iconUrl;

    /** Name of the plugin that provides the tab. */
    private String value;

    /** Class name of the plugin's view. */
    private String extra;

    /** Page the tab opens on, as digits. */
    private String index;

    private boolean enabled;

    /** Whether the tab is selected at start. */
    private boolean defaultTab;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getValue() {
        return value;
    }

    public String getExtra() {
        return extra;
    }

    public String getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDefaultTab() {
        return defaultTab;
    }
}
