/*
 * Declares running a script, with a boxed async flag, and refreshing an app list via callback.
 */
package com.galvivo.plugin.provider;

import com.galvivo.plugin.IComponentProvider;

public interface IScriptProvider extends IComponentProvider {
    interface OnAppListCallback {
        void onSuccess();
    }
    void executeScript(String script, Boolean async);
    void updateAppList(OnAppListCallback callback);
}
