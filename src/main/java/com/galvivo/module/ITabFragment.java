package com.galvivo.module;

import com.galvivo.event.TabEvent;
import com.galvivo.user.event.UserEvent;

/**
 * A page of the main tab screen: ActivityTab hands it the back key and the tab and user events.
 */
public interface ITabFragment {

    /** True when the page consumed the back key (the tab screen then does not exit). */
    boolean onBackPressed();

    void onTabEvent(TabEvent event);

    void onUserEvent(UserEvent event);
}
