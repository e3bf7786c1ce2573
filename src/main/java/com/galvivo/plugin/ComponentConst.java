/*
 * Fully qualified class names of component providers, to be passed to
 * ComponentManager.register(String), which loads each class by reflection. A name that does not
 * resolve only prints a stack trace and registers nothing.
 */
package com.galvivo.plugin;

public class ComponentConst {
    /**
     * Each value must exactly match the package and name of a provider class, since it is resolved
     * only at run time and moving or renaming a class is not caught when compiling.
     */
    public static final String ADMOB_PROVIDER = "com.galvivo.adv.admob.AdmobProvider";
    public static final String ADCOLONY_PROVIDER = "com.galvivo.adv.adcolony.AdColonyProvider";
    public static final String FACEBOOK_PROVIDER = "com.galvivo.adv.facebook.FacebookProvider";
    public static final String MINTEGRAL_PROVIDER = "com.galvivo.adv.mintegral.MintegralProvider";

    public static final String OPENCV_PROVIDER = "com.galvivo.opencv.OpenCVProvider";
    public static final String REPLUGIN_PROVIDER = "com.galvivo.replugin.RepluginProvider";
    public static final String XFILE_PROVIDER = "com.galvivo.files.XFileProvider";
    public static final String JPUSH_PROVIDER = "com.galvivo.push.JPushProvider";
    public static final String VIDEO_CACHE_PROVIDER = "com.galvivo.videocache.VideoCacheProvider";
    public static final String CAST_PROVIDER = "com.galvivo.cast.CastProvider";

    public static final String ARIA_DOWNLOAD_PROVIDER = "com.galvivo.download.AriaDownloadProvider";


    public static final String CHAT_PROVIDER = "com.galvivo.chat.ChatProvider";
    public static final String DANMU_MANAGER_PROVIDER = "com.galvivo.danmu.DanmuManagerProvider";
    /**
     * The only provider outside the com.galvivo package.
     */
    public static final String P2P_PROVIDER = "cn.dolit.utils.P2pProvider";

    public static final String PLAYER_PROVIDER = "com.galvivo.player.PlayerProvider";
    public static final String MUSIC_PROVIDER = "com.galvivo.music.MusicProvider";
    public static final String EDITOR_PROVIDER = "com.galvivo.EditorProvider";

    public static final String THUNDER_PROVIDER = "com.galvivo.thunder.ThunderProvider";
}
