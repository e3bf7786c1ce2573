/*
 * Fetches danmu for a window of playback time, files them by whole second in danmuByTime, and on
 * each updateTime shows and drops the bucket for the current second. Reaching requestEndTime calls
 * request, which clears the map and fetches the next window. Sent and instant danmu are filed
 * locally just ahead of playback. The switch gates fetching and starts or stops the view, and the
 * shared DanmuConfig supplies movie key and id, timing and text style.
 */
package com.galvivo.danmu.presenter;

import android.graphics.Color;
import android.text.TextUtils;

import com.galvivo.danmu.contract.IDanmuPresenter;
import com.galvivo.danmu.contract.IDanmuView;
import com.galvivo.danmu.model.DanmuExtInfo;
import com.galvivo.danmu.model.DanmuItemModel;
import com.galvivo.danmu.model.DanmuResp;
import com.galvivo.danmu.net.DanmuApiService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.RxTransformer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.GlobalApp;
import com.galvivo.net.OnHttpListener;
import com.galvivo.utils.system.UIUtils;
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DanmuPresenter implements IDanmuPresenter{
    private final IDanmuView view;
    private final DanmuConfig config;
    /**
     * Pixels per dp, used to scale the configured text size; at 3 pixels per dp a size of 14
     * becomes 42.
     */
    private int density = 1;
    /**
     * End of the fetched window in milliseconds; starting at 0 makes the first updateTime fetch.
     */
    private long requestEndTime;
    public Map<Long, List<DanmuItemModel>> danmuByTime = new HashMap<>();
    private long playTime = 0;
    private boolean switchEnabled = true;
    /**
     * Local text longer than this is cut, and this limit is passed to calcDuration with each
     * item's length.
     */
    private int maxTextLength = 20;

    public DanmuPresenter(IDanmuView view) {
        this.view = view;
        density = UIUtils.dpToPx(GlobalApp.getAppContext(), 1);
        // Keeps the provider's config object itself, so later changes to its fields, such as a new
        // movie id, are seen on the next call.
        config = ((IDanmuManagerProvider) ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class)).getConfig();
    }

    private void addDanmu(DanmuResp danmuResp) {
        // Server time is in milliseconds; 65400 files the item under second 65.
        long time = danmuResp.getTime() / 1000;
        DanmuExtInfo exInfo = DanmuExtInfo.parse(danmuResp.getAttrs());
        // Duplicates are only caught by id within the same second's bucket.
        List<DanmuItemModel> models = danmuByTime.get(time);
        if (models == null) {
            models = new ArrayList<>();
        }

        // 已经存在
        if (this.containsDanmu(models, danmuResp)) {
            return;
        }

        // 增加弹幕
        DanmuItemModel item = new DanmuItemModel();
        item.id = danmuResp.getId();
        item.style = exInfo.style;
        item.content = danmuResp.getContent();
        item.position = 0f;
        item.calcDuration(item.content.length(), maxTextLength, config.mDanmuShowDuration);
        // Server danmu always get these fixed text and border colors; the attrs only supply the
        // style.
        item.textColor = 0xFFEBEBEB;
        item.borderColor = 0xFF383838;
        item.textSize = config.mDanmuTextSize * density;
        item.textBold = config.mDanmuTextBold;
        models.add(item);
        danmuByTime.put(time, models);
    }

    private boolean containsDanmu(List<DanmuItemModel> models, DanmuResp danmuResp) {
        int k = 0;
        while(k < models.size()) {
            DanmuItemModel item = models.get(k);
            if (item.id == danmuResp.getId()) {
                return true;
            }
            k++;
        }
        return false;
    }

    private void addLocalDanmu(String text, int style, int color) {
        if (text.length() > maxTextLength) {
            // A 25-character text keeps its first 20 characters plus an ellipsis.
            text = text.substring(0, maxTextLength) + "…";
        }
        // Files the item two seconds past the current playback second, for example second 67 at
        // playTime 65400; at exactly 0 it goes to second 0.
        long time = playTime / 1000 + (playTime == 0 ? 0 : 2);
        List<DanmuItemModel> models = danmuByTime.get(time);
        if (models == null) {
            models = new ArrayList<>();
        }
        DanmuItemModel item = new DanmuItemModel();
        item.style = style;
        item.content = text;
        item.position = 0f;
        item.calcDuration(item.content.length(), maxTextLength, config.mDanmuShowDuration);
        item.textColor = color;
        item.borderColor = 0xFF383838;
        item.isLocal = true;
        item.textSize = config.mDanmuTextSize * density;
        models.add(item);
        danmuByTime.put(time, models);
    }

    @Override
    public void updateTime(long time) {
        playTime = time;
        // Crossing the window end refetches, and request clears the map before the fetch adds
        // anything back.
        if (time >= requestEndTime) {
            request(time);
        }
        long secTime = time / 1000;
        // Only the bucket equal to time/1000 is shown; a second that no update lands on stays in
        // the map until the next request clears it.
        List<DanmuItemModel> models = danmuByTime.get(secTime);
        if (models != null && !models.isEmpty()) {
            int k = 0;
            while(k < models.size()) {
                DanmuItemModel item = models.get(k);
                view.showDanmu(item);
                k ++;
            }
            // Clearing and removing the bucket means each second's danmu are shown once even if
            // several updates fall in that second.
            models.clear();
            danmuByTime.remove(secTime);
        }
    }

    @Override
    public void destroy() {
        view.clear();
        view.destroy();
        danmuByTime.clear();
    }

    @Override
    public boolean getSwitch() {
        return switchEnabled;
    }

    @Override
    public void pause() {
        view.pause();
    }

    @Override
    public void request(long time) {
        // Drops pending danmu from the old window before the new one is fetched.
        danmuByTime.clear();
        resume();
        playTime = time;
        // The window end advances even when the early returns below skip the fetch, so updateTime
        // does not retry until playback passes it.
        requestEndTime = time + config.mResquestDuration;
        if (TextUtils.isEmpty(config.mMovieKey) || config.mMovieId == -1) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("movieId", config.mMovieId);
        params.put("movieKey", config.mMovieKey);
        params.put("danmuStart", time);
        params.put("danmuEnd", requestEndTime);
        // With the switch off the window is still recorded but nothing is fetched; setSwitch(true)
        // requests again.
        if (!switchEnabled) {
            return;
        }
        DanmuApiService.getInstance().getDanmuList(params)
                .compose(RxTransformer.applySchedulers())
                .subscribe(new OnHttpListener<List<DanmuResp>>() {
                    @Override
                    public void onSuccess(List<DanmuResp> models) throws Throwable {
                        if (models != null) {
                            int k = 0;
                            while (k < models.size()) {
                                DanmuResp model = models.get(k);
                                addDanmu(model);
                                k++;
                            }
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        return true;
                    }
                });
    }

    @Override
    public void resume() {
        view.resume();
    }

    @Override
    public void send(String content, int time) {
        if (TextUtils.isEmpty(config.mMovieKey)) {
            return;
        }
        DanmuExtInfo exInfo = new DanmuExtInfo();
        // nextInt(10) + 1 gives a style from 1 to 10, which is encoded into danmuAttrs.
        exInfo.style = new Random().nextInt(10) + 1;
        Map<String, Object> params = new HashMap<>();
        if (config.mMovieId == -1) {
            return;
        }
        params.put("movieId", config.mMovieId);
        params.put("movieKey", config.mMovieKey);
        params.put("danmuContent", content);
        params.put("danmuTime", time);
        params.put("danmuAttrs", exInfo.encode());
        DanmuApiService.getInstance().sendDanmu(NetHelper.toRequestBody(params))
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public boolean onFailure(Throwable e) {
                        CommonToast.showToast("评论失败，请稍后重试！");
                        return super.onFailure(e);
                    }

                    @Override
                    public void onSuccess(BaseResult<String> baseResult) throws Throwable {
                        // Only a 200 code shows the sent text locally, in red, just ahead of
                        // playback; other codes show nothing.
                        if (baseResult.getCode() == 200) {
                            CommonToast.showToast("评论成功！");
                            addLocalDanmu(content, exInfo.style, Color.RED);
                        }
                    }
                });
    }

    @Override
    public void sendInstant(String content, int color) {
        // Shows text locally only, with no server call and a random style from 1 to 10.
        addLocalDanmu(content, new Random().nextInt(10) + 1, color);
    }

    @Override
    public void setSwitch(boolean isOpen) {
        switchEnabled = isOpen;
        // Turning off stops the view; turning on restarts it and refetches from the last known
        // playTime.
        if (!isOpen) {
            view.stop();
        } else {
            view.start();
            request(playTime);
        }
    }

    @Override
    public void stop() {
        // Only clears the view; pending danmu stay in the map.
        view.clear();
    }
}
