/*
 * Hands out one lazily created store, and double-checked locking on the volatile field means
 * concurrent first callers all get the same instance.
 */
package com.galvivo.utils;

import com.galvivo.utils.global.SPTools;

/**
 * The app's default SharedPreferences store (the package's "_preferences" file).
 */
public class DefaultSPTools extends SPTools {

    private static volatile DefaultSPTools instance;

    public static DefaultSPTools getInstance() {
        if (instance == null) {
            synchronized (DefaultSPTools.class) {
                if (instance == null) {
                    instance = new DefaultSPTools();
                }
            }
        }
        return instance;
    }

    private DefaultSPTools() {
        // This reads the app context, so GlobalApp.setApplication must have run first.
        super(GlobalApp.getAppContext(), GlobalApp.getAppContext().getPackageName() + "_preferences");
    }
}
