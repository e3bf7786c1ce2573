/*
 * Layout-backed view that implements the plugin IDanmuView by handing each call to the presenter
 * of its inner DanmuView. initView finds that child and takes its presenter, so the other methods
 * rely on it having run first. start and update map onto the presenter's request and updateTime.
 */
package com.galvivo.danmu;

import android.content.Context;
import android.view.View;

import com.galvivo.base.BaseLayout;
import com.galvivo.danmu.contract.IDanmuPresenter;
import com.galvivo.danmu.views.DanmuView;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.danmu.IDanmuView;

public class DanmuLayout extends BaseLayout implements IDanmuView {
    private DanmuView danmuView;
    private IDanmuPresenter presenter;
    public DanmuLayout(Context context) {
        super(context);
    }

    @Override
    public void destroy() {
        presenter.destroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.danmuLayoutId;
    }

    @Override
    public boolean getSwitch() {
        return presenter.getSwitch();
    }

    @Override
    protected void initView(View view) {
        danmuView = (DanmuView) findViewById(R.id.danmuViewId);
        // The layout keeps no danmu state of its own; everything after this goes through the
        // presenter taken here.
        presenter = danmuView.getPresenter();
    }

    @Override
    public void pause() {
        presenter.pause();
    }

    @Override
    public void resume() {
        presenter.resume();
    }

    @Override
    public void send(String content, int time) {
        presenter.send(content, time);
    }

    @Override
    public void sendInstant(String content, int color) {
        presenter.sendInstant(content, color);
    }

    @Override
    public void setConfig(DanmuConfig config) {

    }

    @Override
    public void setSwitch(boolean isOpen) {
        presenter.setSwitch(isOpen);
    }

    @Override
    public void start(long time) {
        presenter.request(time);
    }

    @Override
    public void stop() {
        presenter.stop();
    }

    @Override
    public void update(int time) {
        presenter.updateTime(time);
    }
}
