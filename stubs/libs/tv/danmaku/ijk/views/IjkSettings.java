// Stand-in for the Ijk player's tv.danmaku.ijk.views.IjkSettings, written for this project (the
// real library is not available from the registry).
package tv.danmaku.ijk.views;

/** Process-wide player settings, read by players created after they are set. */
public class IjkSettings {
    private static final IjkSettings INSTANCE = new IjkSettings();

    /** Decode with the hardware codec. */
    public boolean mUsingMediaCodec;
    /** 1 to buffer packets before playing, 0 to play as soon as data arrives. */
    public int mPacketBuffering;
    /** Playback speed, 1 is normal. */
    public float mSpeed = 1f;

    public static IjkSettings getInstance() {
        return INSTANCE;
    }

    public void setUsingMediaCodec(boolean usingMediaCodec) {
        mUsingMediaCodec = usingMediaCodec;
    }

    public float getSpeed() {
        return mSpeed;
    }
}
