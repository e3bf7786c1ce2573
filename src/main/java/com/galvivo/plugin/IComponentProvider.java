package com.galvivo.plugin;

import android.content.Context;

/**
 * A pluggable component that ComponentManager creates by class name, initialises and looks up by
 * the provider interface it implements.
 */
public interface IComponentProvider {

    /**
     * Called once by ComponentManager.register(String) with the application context, before the
     * provider is registered.
     */
    void init(Context context);
}
