/*
 * Plugin entry point that owns at most one DanmuLayout and a lazily made DanmuConfig.
 * createDanmuView destroys any earlier layout before making a new one, and clear destroys and
 * drops it. The send and switch calls forward to the current layout or do nothing when there is
 * none.
 */
package com.galvivo.danmu;

import android.content.Context;

import com.galvivo.annotation.NotProguard;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.danmu.IDanmuView;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

@NotProguard
public class DanmuManagerProvider implements IDanmuManagerProvider {
    private DanmuConfig mDanmuConfig;
    private DanmuLayout mDanmuView;

    @Override
    public void init(Context mContext) {

    }

    @Override
    public void clear() {
        if (mDanmuView == null) {
            // 已经清空了
            return;
        }
        mDanmuView.destroy();
        mDanmuView = null;
    }

    @Override
    public IDanmuView createDanmuView(android.content.Context context) {
        if (mDanmuView != null) {
            // Destroying the old layout first means only one live danmu view is held at a time.
            mDanmuView.destroy();
        }
        mDanmuView = new DanmuLayout(context);
        return mDanmuView;
    }

    @Override
    public DanmuConfig getConfig() {
        if (mDanmuConfig == null) {
            mDanmuConfig = new DanmuConfig();
        }
        return mDanmuConfig;
    }

    @Override
    public IDanmuView getDanmuView() {
        return mDanmuView;
    }

    @Override
    public boolean getSwitch() {
        // With no layout the switch reads as on, matching the presenter's starting value.
        return mDanmuView != null ? mDanmuView.getSwitch() : true;
    }

    @Override
    public void send(String danmuContent, int time) {
        if (mDanmuView == null){
            return;
        }
        mDanmuView.send(danmuContent,time);
    }

    @Override
    public void sendInstant(String content, int color) {
        if (mDanmuView == null){
            return;
        }
        mDanmuView.sendInstant(content,color);
    }

    @Override
    public void setConfig(DanmuConfig danmuConfig) {
        // Replaces the reference; DanmuPresenter fetches the config once in its constructor and
        // keeps it, so a new object set here only reaches presenters built afterwards.
        mDanmuConfig = danmuConfig;
    }

    @Override
    public void setSwitch(boolean isOpen) {
        if (mDanmuView != null) {
            mDanmuView.setSwitch(isOpen);
        }
    }
}
