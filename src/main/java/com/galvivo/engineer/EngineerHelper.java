package com.galvivo.engineer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;

import com.galvivo.utils.GlobalApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of the engineer-mode switches; a switch's value is kept in SharedPreferences under its key.
 * They are shown and set in {@link EngineerActivity}, which five quick taps on an attached view open.
 */
public class EngineerHelper {

    public static final EngineerHelper INSTANCE = new EngineerHelper();

    private static final String PREFS_NAME = "engineer_switches";

    /** Registered switches by key, in registration order. */
    private final Map<String, SwitchItem> mSwitches = new LinkedHashMap<>();

    private EngineerHelper() {
    }

    /**
     * Makes five taps on view within 3000 ms open the engineer screen.
     */
    public static void attach(View view) {
        final long[] hints = new long[5];
        view.setOnClickListener(v -> {
            System.arraycopy(hints, 1, hints, 0, hints.length - 1);
            hints[hints.length - 1] = SystemClock.uptimeMillis();
            if (hints[0] != 0 && hints[hints.length - 1] - hints[0] <= 3000) {
                Arrays.fill(hints, 0);
                EngineerActivity.start(v.getContext());
            }
        });
    }

    /**
     * Registers a switch labelled name (e.g. "TV模式") under key; until it is set its value is
     * defaultValue.
     */
    public void registerSwitch(String name, String key, boolean defaultValue) {
        mSwitches.put(key, new SwitchItem(key, name, defaultValue));
    }

    /** The registered switches, in registration order. */
    public List<SwitchItem> getSwitches() {
        return new ArrayList<>(mSwitches.values());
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
        return preferences().getBoolean(key, item.defaultValue);
    }

    /** Stores the value of the switch registered under key. */
    public void setValue(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    private static SharedPreferences preferences() {
        return GlobalApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static class SwitchItem {
        public final String key;
        public final String name;
        final boolean defaultValue;

        SwitchItem(String key, String name, boolean defaultValue) {
            this.key = key;
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }
}
