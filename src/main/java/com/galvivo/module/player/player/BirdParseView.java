/*
 * Overlay shown over the player while a video address is being resolved, or after resolving fails.
 * BirdVideoPlayer adds it to its front mask and calls bind, which records the player and switches
 * between the parsing layout and the failure layout, using the view holder built in initView. The
 * retry button sends the player back through reloadVideo. The download button posts a
 * DramaDownloadEvent on the default EventBus, and whichever subscriber handles that event does the
 * work.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.event.DramaDownloadEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 视频解析
 */
public class BirdParseView extends BaseLayout {
    /**
     * Built in initView; bind dereferences it, so bind needs initView to have run first.
     */
    private ViewHolder viewHolder;
    private BirdVideoPlayer player;
    private String title;

    public BirdParseView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.j3;
    }

    @Override
    protected void initView(View contentView) {
        viewHolder = new ViewHolder(contentView);
        //重试
        viewHolder.retryButton.setOnClickListener(this::onRetryClick);
        //下载
        viewHolder.downloadButton.setOnClickListener(BirdParseView::onDownloadClick);
    }

    /**
     * Does nothing until bind has supplied a player; after that it restarts resolution from the
     * player's stored address.
     */
    private void onRetryClick(View view) {
        if (player != null) {
            player.reloadVideo();
        }
    }

    /**
     * Posts an event with no data, so which drama gets downloaded is up to the subscriber.
     */
    private static void onDownloadClick(View view) {
        EventBus.getDefault().post(new DramaDownloadEvent());
    }

    /**
     * @param state  0:解析中 1: failed
     */
    public void bind(BirdVideoPlayer player, int state, String title) {
        // The player kept here is the one retried later, so a rebind with another player redirects
        // the retry button.
        this.player = player;
        this.title = title;
        // A null or empty title leaves whatever text is already shown; BirdVideoPlayer passes null
        // while parsing and the parser's error message on failure.
        if (!TextUtils.isEmpty(title)) {
            viewHolder.titleText.setText(title);
        }
        // Any state other than 0 or 1 hides both layouts.
        viewHolder.parsingLayout.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        viewHolder.failLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
    }

    public BirdParseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BirdParseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Caches the five views looked up once from the inflated layout.
     */
    static class ViewHolder {
        LinearLayout parsingLayout;
        TextView titleText;
        TextView retryButton;
        TextView downloadButton;
        RelativeLayout failLayout;

        ViewHolder(View view) {
            parsingLayout = view.findViewById(R.id.I2);
            titleText = view.findViewById(R.id.z6);
            retryButton = view.findViewById(R.id.F6);
            downloadButton = view.findViewById(R.id.t5);
            failLayout = view.findViewById(R.id.o2);
        }
    }
}
