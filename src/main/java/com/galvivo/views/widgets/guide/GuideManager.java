/*
 * Shows and removes the guide's overlay. show() first checks the show-once flag in DefaultSPTools,
 * then builds a full-screen layer with createLayer() and adds it to the activity's content frame.
 * dismiss() removes that layer and then calls the listener's onDismiss. mLayer is the only state
 * shared between them: it is non-null from show() until dismiss(), so a second show() or dismiss()
 * in a row does nothing.
 */
package com.galvivo.views.widgets.guide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.utils.DefaultSPTools;

/**
 * Shows a guide over an activity: a dimmed layer with a bubble holding the tip and the action
 * button. Tapping the dimmed layer closes the guide; tapping the button asks the listener, and
 * closes the guide unless the listener reports it handled the tap. A guide with a show-once key
 * shows only the first time.
 */
public class GuideManager {

    /**
     * A show-once key k is stored as the boolean "guide_shown_" + k.
     */
    private static final String SHOWN_PREFIX = "guide_shown_";

    private final Activity mActivity;
    private final GuideBuilder mBuilder;
    private View mLayer;

    GuideManager(Activity activity, GuideBuilder builder) {
        mActivity = activity;
        mBuilder = builder;
    }

    public void show() {
        if (mLayer != null) {
            return;
        }
        // A null or empty key skips this check, and the guide then shows on every call to show().
        if (!TextUtils.isEmpty(mBuilder.showOnceKey)) {
            String key = SHOWN_PREFIX + mBuilder.showOnceKey;
            if (DefaultSPTools.getInstance().getBoolean(key, false)) {
                return;
            }
            // The flag is saved before the layer is built, so the guide counts as shown even if
            // the user closes it at once.
            DefaultSPTools.getInstance().putBoolean(key, true);
        }
        // The layer is added last to android.R.id.content with MATCH_PARENT size, so it covers the
        // activity's content and is drawn above it.
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        mLayer = createLayer();
        content.addView(mLayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (mLayer == null) {
            return;
        }
        // The layer may already have lost its parent; the state is still cleared and the listener
        // still told.
        ViewGroup parent = (ViewGroup) mLayer.getParent();
        if (parent != null) {
            parent.removeView(mLayer);
        }
        // mLayer is cleared before onDismiss, so a listener may call show() again from that
        // callback.
        mLayer = null;
        if (mBuilder.callbackListener != null) {
            mBuilder.callbackListener.onDismiss();
        }
    }

    private View createLayer() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        FrameLayout layer = new FrameLayout(mActivity);
        layer.setBackgroundColor(Color.parseColor("#66000000"));
        // Taps anywhere on the dimmed layer outside the bubble close the guide.
        layer.setOnClickListener(v -> dismiss());

        LinearLayout bubble = new LinearLayout(mActivity);
        bubble.setOrientation(LinearLayout.VERTICAL);
        bubble.setGravity(Gravity.CENTER_HORIZONTAL);
        // Sizes here are dp converted with the screen density; at density 3, 12 dp gives 36 px of
        // padding.
        int padding = (int) (12 * density);
        bubble.setPadding(padding, padding, padding, padding);
        bubble.setBackground(roundRect(Color.parseColor("#E6333333"), 8 * density));
        // Because the bubble is clickable it takes its own taps, so a tap on the bubble outside
        // the button never reaches the layer's dismiss listener.
        bubble.setClickable(true);

        TextView tip = new TextView(mActivity);
        tip.setText(mBuilder.tipsText);
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.textSize);
        bubble.addView(tip);

        TextView button = new TextView(mActivity);
        button.setText(mBuilder.buttonText);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.textSize);
        button.setPadding(padding, padding / 2, padding, padding / 2);
        button.setBackground(roundRect(Color.parseColor("#FFFF6D00"), 14 * density));
        button.setOnClickListener(v -> {
            IGuideView.ICallbackListener listener = mBuilder.callbackListener;
            // With no listener the tap closes the guide; a listener returning true keeps it open.
            if (listener == null || !listener.onActionClick(this)) {
                dismiss();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = padding;
        bubble.addView(button, buttonParams);

        // direction 0 puts the bubble at the bottom centre, and any other value puts it at the top
        // centre.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | (mBuilder.direction == 0 ? Gravity.BOTTOM : Gravity.TOP));
        params.setMargins(mBuilder.marginLeft, mBuilder.marginTop, mBuilder.marginRight, mBuilder.marginBottom);
        // offset is in pixels and horizontalAlign in dp; offset 10 with horizontalAlign 5 at
        // density 2 moves the bubble 20 px right. Translation is applied after layout, so the
        // margins are unchanged.
        bubble.setTranslationX(mBuilder.offset + mBuilder.horizontalAlign * density);
        bubble.setTranslationY(mBuilder.verticalAlign * density);
        layer.addView(bubble, params);
        return layer;
    }

    private static GradientDrawable roundRect(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
