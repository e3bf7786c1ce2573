/*
 * Landscape controller that extends PlayerControllerImpl with three menu buttons and a danmu
 * comment view. initView wires the buttons to this class's onClick. That handler first lets the
 * base class act on the click, then posts a ShowPlayerMenuEvent with index 0, 1 or 2 for the
 * first, second or third button, leaving the menu itself to EventBus subscribers. updateVideoName
 * builds the title the base controller shows from drama and episode data.
 */
package com.galvivo.module.player.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.event.ShowPlayerMenuEvent;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.views.DanmuCommentView;

import org.greenrobot.eventbus.EventBus;

/**
 * 横屏
 */
public class PlayerControllerLayoutForHor extends PlayerControllerImpl {
    private View secondMenuButton, firstMenuButton, thirdMenuButton;
    private DanmuCommentView danmuView;

    @Override
    public int getLayoutId() {
        return R.layout.E2;
    }

    public PlayerControllerLayoutForHor(Context context) {
        super(context);
    }

    public PlayerControllerLayoutForHor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerControllerLayoutForHor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View contentView) {
        // The base initView runs first so the base controls exist; the three buttons below are
        // used without null checks, so the layout must contain their ids.
        super.initView(contentView);
        secondMenuButton = (contentView.findViewById(R.id.z5));
        firstMenuButton = (contentView.findViewById(R.id.y5));
        thirdMenuButton = (contentView.findViewById(R.id.A5));
        danmuView = contentView.findViewById(R.id.K);
        secondMenuButton.setOnClickListener(this);
        firstMenuButton.setOnClickListener(this);
        thirdMenuButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks on any other view stop after the base handling, so the base controls keep their
        // own behaviour.
        if (view.getId() == R.id.y5) {
            EventBus.getDefault().post(new ShowPlayerMenuEvent(0));
        } else if (view.getId() == R.id.z5) {
            EventBus.getDefault().post(new ShowPlayerMenuEvent(1));
        } else if (view.getId() == R.id.A5) {
            EventBus.getDefault().post(new ShowPlayerMenuEvent(2));
        }
    }


    public void updateVideoName(DramaBean dramaBean, DramaVideosBean dramaVideosBean) {
        // Type 1 shows the name alone; any other type appends the episode title, so name A with
        // title 3 becomes "A (第3集)".
        setVideoName(dramaBean.getName() +
                (dramaBean.getType() == 1 ? "" : " (第" + dramaVideosBean.getTitle() + "集)"));
    }

    /**
     * 刷新弹幕开关状态
     */
    public void clearDanmu() {
        // Delegates to the danmu view found in initView, so it can only be called after the view
        // is set up.
        danmuView.refreshSwitchStatus();
    }
}
