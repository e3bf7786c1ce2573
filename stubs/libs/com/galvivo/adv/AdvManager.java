// Stand-in for the ad service's com.galvivo.adv.AdvManager, written for this project: the ad
// service behind the app is not rebuilt. It keeps the scheme URL and the third-party loaders the
// app has, and has no ad to serve.
package com.galvivo.adv;

import android.app.Activity;

import com.galvivo.adv.contract.IThirdAdvLoader;

import java.util.HashMap;
import java.util.Map;

/** The ad service's entry point. */
public class AdvManager {

    /** The app's third-party loaders, loaded by class name: a missing one is left out. */
    private static final String[] LOADERS = {
            "com.galvivo.adv.admob.AdmobAdvLoader",
            "com.galvivo.adv.adcolony.AdColonyAdvLoader"
    };

    private static AdvManager instance;

    private final Map<Integer, IThirdAdvLoader> loaders = new HashMap<>();
    private String schemeUrl;

    private AdvManager() {
        for (String name : LOADERS) {
            try {
                IThirdAdvLoader loader = (IThirdAdvLoader) Class.forName(name).newInstance();
                loaders.put(loader.getAdType(), loader);
            } catch (ReflectiveOperationException | LinkageError e) {
                // not in this build
            }
        }
    }

    public static synchronized AdvManager getInstance() {
        if (instance == null) {
            instance = new AdvManager();
        }
        return instance;
    }

    /** The app's own link scheme, e.g. "hive://ttys.app": ad links on it open a screen of the app. */
    public void setSchemeUrl(String schemeUrl) {
        this.schemeUrl = schemeUrl;
    }

    public String getSchemeUrl() {
        return schemeUrl;
    }

    /** The loader of the third-party network with this ad type, or null. */
    public IThirdAdvLoader getLoader(int adType) {
        return loaders.get(adType);
    }

    /** Frees what the activity's ads hold; this stand-in made none. */
    public void release(Activity activity) {
    }
}
