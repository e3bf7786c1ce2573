package com.galvivo.views.widgets.drawer;

import android.view.View;

/**
 * Told when a DrawerView has finished moving: opened (content up) or closed (content down).
 * Each callback does nothing unless overridden.
 */
public interface DrawerListener {

    default void onDrawerOpened(View drawerView) {
    }

    default void onDrawerClosed(View drawerView) {
    }
}
