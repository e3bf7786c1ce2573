/*
 * Static entry points that route download and playback requests to the thunder-based screens or to
 * the Aria download screen and horizontal player, depending on SPConst.enableThunder, and that
 * restart unfinished thunder tasks.
 */
package com.galvivo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.module.download.FragmentThunder;
import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.player.ActivityHorizontalPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.ThunderTaskModel;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.views.download.DialogDownloadDetector;
import com.galvivo.views.download.DialogThunderDetector;

import java.util.List;

/**
 * 管理下载和播放模块相关的操作
 */

public class DownloadPlayerCenter {

    /**
     * Starts each listed task whose status is not 2 by its URL; without a provider nothing
     * happens.
     */
    private static void resumeUnfinishedTasks() {
        IThunderProvider provider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        if (provider != null) {
            List<ThunderTaskModel> models = provider.queryTask();
            for (int i = 0; i < models.size(); i++) {
                //状态2为已完成
                if (models.get(i).getTaskStatus() != 2) {
                    provider.startTask(models.get(i).getUrl());
                }
            }
        }
    }

    /**
     * Only when a network is available, resumes tasks on a pool thread one second later.
     */
    public static void resumeIfNetworkAvailable() {
        if (NetworkUtils.isNetworkAvailable(GlobalApp.getAppContext())) {
            ThreadPools.getInstance().executeDelayed(()->resumeUnfinishedTasks(),1000);
        }
    }

    public static void openDownloadList(Context context){
        if (SPConst.enableThunder){
            FragmentThunder.start(context);
        }else {
            ActivityDownloadAria.Companion.startActivity(context);
        }
    }

    /**
     * An empty URL returns before any dialog is shown or statistics event logged.
     */
    public static void showDownloadDetector(Context context,DramaBean drama, DramaVideosBean videosBean, String url){
        if (TextUtils.isEmpty(url)) return;
        if (SPConst.enableThunder) {
            new DialogThunderDetector(context).showDialog().downloadDrama(drama, videosBean, url);
        } else {
            new DialogDownloadDetector(context).setDramaInfo(drama, videosBean, url).show();
        }
        StatisticsHelper.INSTANCE.logDownloadEvent("电影下载", drama.getName());
    }

    /**
     * isHard selects downloading over playback; in thunder mode the play address is passed as both
     * of the first two download arguments.
     */
    public static void openDownloadOrPlay(Context context,boolean isHard,String playUrl,String name){
        if (isHard) {
            if (SPConst.enableThunder) {
                new DialogThunderDetector(context).showDialog().startDownloadTask(playUrl, playUrl, name, null, null);
            } else {
                ActivityDownloadAria.Companion.startActivityWithUrl(context, playUrl);
            }
        } else {
            if (SPConst.enableThunder) {
                new DialogThunderDetector(context).showDialog().playVideo(playUrl);
            } else {
                ActivityHorizontalPlayer.start(context, playUrl, name);
            }
        }
    }

}
