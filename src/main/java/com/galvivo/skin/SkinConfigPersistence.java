/*
 * Provides one shared preferences store for skin settings, backed by SPTools with the name
 * "skin_sp".
 */
package com.galvivo.skin;

import android.content.Context;

import com.galvivo.utils.global.SPTools;

public class SkinConfigPersistence extends SPTools {
    private static SkinConfigPersistence instance;

    /**
     * The first call creates the instance with its context; every later call returns that instance
     * and ignores the context it passes.
     */
    public static SkinConfigPersistence getInstance(Context context) {
        if (instance == null) {
            synchronized (SkinConfigPersistence.class) {
                if (instance == null) {
                    instance = new SkinConfigPersistence(context);
                }
            }
        }
        return instance;
    }

    private SkinConfigPersistence(Context application) {
        super(application, "skin_sp");
    }
}
