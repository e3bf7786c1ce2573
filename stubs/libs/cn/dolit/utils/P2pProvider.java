// Stand-in for the P2P engine plug-in cn.dolit.utils.P2pProvider, written for this project (the
// real engine, a native library with its own local server, is not available from the registry).
// The engine cannot run here: no local server is started, so getPlayUrl hands back the link as it
// is, not one on the local server (127.0.0.1:P2pConfig.DOLIT_P2P_LOCAL_SEVER_PORT), which is what
// its callers check; the link then plays directly. There is no help page.
package cn.dolit.utils;

import android.content.Context;
import android.util.Log;

import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.provider.IP2pProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Keeps the tracker and the links asked for; serves none of them. */
@NotProguard
public class P2pProvider implements IP2pProvider {
    private static final String TAG = "P2pProvider";

    private String trackerUrl;
    /** Links asked for and not stopped since. */
    private final Set<String> tasks = Collections.synchronizedSet(new HashSet<>());

    @Override
    public void init(Context context) {
        Log.w(TAG, "native P2P engine not present in " + context.getPackageName()
                + "; links will play directly");
    }

    @Override
    public void setTrackerUrl(String trackerUrl) {
        this.trackerUrl = trackerUrl;
    }

    /** The link itself: without the engine there is no local server to serve it from. */
    @Override
    public String getPlayUrl(String url) {
        if (url != null) {
            tasks.add(url);
        }
        return url;
    }

    @Override
    public String getPlayUrlNoServer(String url) {
        return url;
    }

    @Override
    public void stop(String url) {
        tasks.remove(url);
    }

    @Override
    public void shutdown() {
        tasks.clear();
    }

    @Override
    public String getHelpUrl() {
        return null;
    }
}
