package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

/**
 * The logged-in user, as seen by plugins.
 */
public interface IUserProvider extends IComponentProvider {

    boolean isLogin();

    /**
     * @return the current user as a JSON string
     */
    String getUserInfo();
}
