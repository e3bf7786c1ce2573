// Stand-in for the Ijk player's tv.danmaku.ijk.media.player.pragma.DebugLog, written for this
// project (the real library is not available from the registry).
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

/** The player library's debug log. */
public final class DebugLog {
    private DebugLog() {
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
