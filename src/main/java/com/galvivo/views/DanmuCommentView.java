/*
 * A danmu bar holding a switch image and a comment button, shown only when a danmu manager
 * provider is registered and the app config enables comments. initAttrs reads an alignment flag,
 * and initView uses it to mirror margins, parent rules, backgrounds and padding. Flipping the
 * switch pushes the state to the provider and posts a horizontal slide of the comment button.
 * refreshSwitchStatus re-syncs the image and the slide from the provider. Any click from a
 * logged-out user opens login; a logged-in tap on the comment button posts a
 * ShowDanmuInputViewEvent.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.anim.AnimUtils;
import com.galvivo.base.BaseLayout;
import com.galvivo.config.ConfigAppBaseV2;
import com.galvivo.event.ShowDanmuInputViewEvent;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.JumpCenter;
import com.galvivo.views.widgets.SwitchImageView;

import org.greenrobot.eventbus.EventBus;

public class DanmuCommentView extends BaseLayout implements View.OnClickListener {

    /**
     * Read from the styleable attribute, defaulting to false; it picks both the mirrored layout
     * and the side the comment button slides toward.
     */
    private boolean leftAligned;
    private IDanmuManagerProvider danmuProvider;
    /**
     * Stays null when no provider is found, because initView returns before creating it;
     * danmuProvider is then null too, which is what the null checks below rely on.
     */
    private ViewHolder holder;

    public DanmuCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmuCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    static class ViewHolder {
        View container;
        SwitchImageView switchImage;
        TextView commentButton;

        ViewHolder(View root) {
            switchImage = root.findViewById(com.galvivo.bird.R.id.s4);
            commentButton = root.findViewById(com.galvivo.bird.R.id.v5);
            container = root.findViewById(com.galvivo.bird.R.id.i2);
        }
    }

    @Override
    public int getLayoutId() {
        return com.galvivo.bird.R.layout.i0;
    }

    /**
     *  切换弹幕开关并播放动画
     * @param on 开关状态
     */
    private void applySwitch(boolean on) {

        if (danmuProvider != null) {
            danmuProvider.setSwitch(on);
        }

        postSwitchAnimation(on);
    }

    private void postSwitchAnimation(boolean on) {
        // Posting defers the slide until after the queued layout pass, since getMeasuredWidth can
        // still be 0 during init and would give a zero-distance slide.
        post(() -> animateSwitch(on));
    }

    private void animateSwitch(boolean on) {

        // With width 120 and left alignment, switching on passes (-120, 0) and switching off
        // passes (0, -120), so the two states mirror each other; right alignment uses +120 in the
        // same way.
        int width = holder.commentButton.getMeasuredWidth();

        if (leftAligned) {
            AnimUtils.translationX(holder.commentButton,
                    on ? -width : 0,
                    on ? 0 : -width);

        } else {

            AnimUtils.translationX(holder.commentButton,
                    on ? width : 0,
                    on ? 0 : width);
        }
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        if (attrs != null) {
            // attrs is null when the view is built from code, and leftAligned then keeps its false
            // default.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, com.galvivo.bird.R.styleable.n);
            leftAligned = ta.getBoolean(com.galvivo.bird.R.styleable.n_danmuAlignLeft, false);
            // A TypedArray must be recycled once its values are read.
            ta.recycle();
        }
    }

    @Override
    protected void initView(View rootView) {

        // A missing provider hides the whole view and leaves the holder unbuilt, so no listeners
        // or layout changes are applied.
        danmuProvider = (IDanmuManagerProvider) ComponentManager.getInstance()
                .getProvider(IDanmuManagerProvider.class);

        if (danmuProvider == null) {
            setVisibility(GONE);
            return;
        }

        holder = new ViewHolder(rootView);

        setVisibility(danmuProvider == null ? GONE : VISIBLE);

        holder.commentButton.setOnClickListener(this);
        holder.switchImage.setOnSwitcherListener(this::applySwitch);

        updateLayoutDirection();
        refreshSwitchStatus();

        // 根据配置决定是否显示
        if (!ConfigAppBaseV2.read().isCommentEnable()) {
            setVisibility(GONE);
        }
    }

    private void updateLayoutDirection() {
        // The opposite rule is removed before adding the new one, because RelativeLayout keeps
        // both parent-align rules and would stretch the switch between the two edges.
        if (leftAligned) {
            ((RelativeLayout.LayoutParams) holder.container.getLayoutParams())
                    .setMargins(14 * DP, 0, 0, 0);

            ((RelativeLayout.LayoutParams) holder.switchImage.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout.LayoutParams) holder.switchImage.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            holder.commentButton.setBackgroundResource(com.galvivo.bird.R.drawable.k);
            holder.commentButton.setPadding(16 * DP, 0, 0, 0);
            holder.switchImage.setBackgroundResource(com.galvivo.bird.R.drawable.l);

        } else {
            ((RelativeLayout.LayoutParams) holder.container.getLayoutParams())
                    .setMargins(0, 0, 14 * DP, 0);

            ((RelativeLayout.LayoutParams) holder.switchImage.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            ((RelativeLayout.LayoutParams) holder.switchImage.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            holder.commentButton.setBackgroundResource(com.galvivo.bird.R.drawable.j);
            holder.commentButton.setPadding(12 * DP, 0, 0, 0);
            holder.switchImage.setBackgroundResource(com.galvivo.bird.R.drawable.m);
        }
    }

    @Override
    public void onClick(View v) {
        // The login check comes before the id check, so a logged-out user is sent to login
        // whichever child was clicked.
        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.jumpToLogin(getContext());
            return;
        }
        if (v.getId() == com.galvivo.bird.R.id.v5) {
            EventBus.getDefault().post(new ShowDanmuInputViewEvent());
        }
    }

    /**
     * Does nothing when no provider was found, which also covers the case where holder was never
     * built.
     */
    public void refreshSwitchStatus() {
        if (danmuProvider != null) {
            holder.switchImage.setSwitchStatus(danmuProvider.getSwitch());
            postSwitchAnimation(danmuProvider.getSwitch());
        }
    }
}
