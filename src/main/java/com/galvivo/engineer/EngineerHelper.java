package com.galvivo.engineer;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvivo.utils.GlobalApp;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Registry of the engineer-mode switches; a switch's value is kept in SharedPreferences under its key.
 */
public class EngineerHelper {

    public static final EngineerHelper INSTANCE = new EngineerHelper();

    private static final String PREFS_NAME = "engineer_switches";

    /** Registered switches by key, in registration order. */
    private final Map<String, SwitchItem> mSwitches = new LinkedHashMap<>();

    private EngineerHelper() {
    }

    /**
     * Registers a switch labelled name (e.g. "TV模式") under key; until it is set its value is
     * defaultValue.
     */
    public void registerSwitch(String name, String key, boolean defaultValue) {
        mSwitches.put(key, new SwitchItem(name, defaultValue));
    }

    /**
     * The stored value of the switch, its default when it was never set, or null when no switch
     * is registered under key.
     */
    public Boolean getValue(String key) {
        SwitchItem item = mSwitches.get(key);
        if (item == null) {
            return null;
        }
        SharedPreferences preferences = GlobalApp.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return preferences.getBoolean(key, item.defaultValue);
    }

    private static class SwitchItem {
        final String name;
        final boolean defaultValue;

        SwitchItem(String name, boolean defaultValue) {
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }
}
