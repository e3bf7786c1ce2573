/*
 * Rotates a list of short text items through a fixed slot, moving the current line up and out
 * while the next one moves up into place. Each tick is a WorkHandler message. onWorkMessage
 * appends a view for the current index, and once two views exist it animates both upward; the old
 * view is removed when its animation ends. After every tick the handler calls scheduleNextItem,
 * which queues the next tick after interval only while more than one item is listed. setItems
 * replaces the list on the UI queue, and detaching from or attaching to the window cancels or
 * resumes pending ticks.
 */
package com.galvivo.views.scroll_text;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.bird.R;
import com.galvivo.utils.CommomListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ScrollTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Holds this view only weakly, so queued messages do not keep a detached view alive.
     */
    private WorkHandler workHandler;
    private List<ScrollItemFlowModel> items;
    private ObjectAnimator inAnimator;
    private ObjectAnimator outAnimator;
    public CommomListener.Callback callback;
    /**
     * Delay between ticks in milliseconds; applyItems keeps it above animDuration so each slide
     * can finish before the next tick.
     */
    private long interval = 2000;
    private long animDuration = 500;

    /**
     * Index of the item the next tick will show; it wraps to 0 after the last item.
     */
    private int index = 0;
    private int textColor = 0xff999999;

    public ScrollTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    @Override
    public void onClick(View v) {
        // Only item views carry a model, which is passed to the callback with event code 0.
        if (!(v instanceof ScrollItemFlowView)) { return; }
        if (null == callback) {
            return;
        }
        callback.onEvent(0, ((ScrollItemFlowView)v).getData());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the cycle when no tick is queued, e.g. after a detach dropped it.
        if (null != workHandler && !workHandler.hasMessages(WorkHandler.MSG_WORK_MSG_START)) {
            // With no item view yet, the first item is added at once; otherwise the visible item
            // stays for a full interval.
            if (getChildCount() == 0) {
                workHandler.sendEmptyMessage(WorkHandler.MSG_WORK_MSG_START);
            } else {
                scheduleNextItem();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelPendingWork();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
        int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            measureChild(view, widthMeasureSpec2, heightMeasureSpec2);
        }
    }

    private void initAttributes(@Nullable AttributeSet attrs) {
        // The color falls back to the same grey whether or not attributes are given.
        textColor = 0xff999999;
        if (null != attrs) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ScrollTextView);
            textColor = a.getColor(R.styleable.ScrollTextView_textColor,  0xff999999);
            a.recycle();
        }
        // Created in the constructor, so the handler uses the looper of the thread that builds the
        // view.
        workHandler = new WorkHandler(this);
        items = new ArrayList<>();
        // By default a placeholder item is listed and first shown one second after construction.
        if (isAutoStart()) {
            items.add(new ScrollItemFlowModel("去搜索电影~"));
            workHandler.sendEmptyMessageDelayed(WorkHandler.MSG_WORK_MSG_START, 1000);
        }
    }

    private void onWorkMessage(Message msg) {
        switch (msg.what) {
            case WorkHandler.MSG_WORK_MSG_START:
            case WorkHandler.MSG_WORK_MSG_DELAY_START:
                try {
                    // An empty list adds nothing, and the scheduleNextItem call that follows in
                    // the handler queues nothing either.
                    if (null == items || items.isEmpty()) {
                        return;
                    }
                    // Cancelling still delivers onAnimationEnd, so a half-finished switch removes
                    // its old view before the new one is added.
                    if (null != inAnimator && inAnimator.isRunning()) {
                        inAnimator.cancel();
                    }
                    if (null != outAnimator && outAnimator.isRunning()) {
                        outAnimator.cancel();
                    }
                    ScrollItemFlowView child = getScrollItemFlowView();
                    child.setOnClickListener(this);
                    child.setTextColor(textColor);
                    child.setData(items.get(index));
                    child.setGravity(Gravity.CENTER_VERTICAL);
                    addView(child, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    // Example: with three items and index 2, this tick shows item 2 and index
                    // wraps to 0 for the next tick.
                    index++;
                    if (index >= items.size()) {
                        index = 0;
                    }
                    // The very first item has no predecessor to replace, so it appears without
                    // animation.
                    if (getChildCount() < 2) {
                        return;
                    }
                    // Both views move up by the container height: child 0 leaves the slot while
                    // the newly added child 1 moves into it.
                    outAnimator = ObjectAnimator.ofFloat(getChildAt(0), "translationY", 0, -getMeasuredHeight());
                    inAnimator = ObjectAnimator.ofFloat(getChildAt(1), "translationY", 0, -getMeasuredHeight());
                    inAnimator.setInterpolator(new DecelerateInterpolator());
                    outAnimator.setInterpolator(new DecelerateInterpolator());
                    inAnimator.setDuration(animDuration);
                    outAnimator.setDuration(animDuration);
                    inAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                    outAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                    // Once its slide ends, the incoming view's translation is reset to zero;
                    // removing the outgoing view then makes it child 0 for the next tick.
                    inAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ((View)inAnimator.getTarget()).setTranslationY(0);
                        }
                    });
                    outAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Removing the old view keeps at most two children, so the next tick
                            // again animates children 0 and 1.
                            removeView(((View)outAnimator.getTarget()));
                            onItemSwitched();
                        }
                    });
                    // Posted to the new child so the animators start after the view has been
                    // added, outside the current handler call.
                    child.post(() -> {
                        showItem(child);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default: break;
        }
    }

    /**
     * Subclasses return false to skip the placeholder item and the delayed first tick.
     */
    protected boolean isAutoStart() { return true; }

    /**
     * Hook called after the outgoing view has been removed.
     */
    protected void onItemSwitched() {}

    /**
     * Hook called right after both slide animations start.
     */
    protected void onItemShown() {}

    /**
     * Subclasses may supply their own item view; onWorkMessage then sets its listener, color, data
     * and gravity.
     */
    protected ScrollItemFlowView getScrollItemFlowView() {
        return new ScrollItemFlowView(getContext());
    }

    public static class WorkHandler extends Handler {
        public static final int MSG_WORK_MSG_START = -1;
        public static final int MSG_WORK_MSG_DELAY_START = -2;
        public WeakReference<ScrollTextView> viewRef;

        public WorkHandler(ScrollTextView target) {
            viewRef = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the view has been collected are dropped.
            if (null == viewRef || null == viewRef.get()) {
                return;
            }
            viewRef.get().onWorkMessage(msg);
            // Every handled message reschedules the next tick, so the cycle continues without a
            // separate timer.
            viewRef.get().scheduleNextItem();
        }
    }

    private void showItem(ScrollItemFlowView child) {
        child.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        inAnimator.start();
        outAnimator.start();
        onItemShown();
    }

    private void applyItems(List<ScrollItemFlowModel> items, int index, int interval) {
        try {
            if (null == this.items) {
                this.items = new ArrayList<>();
            }
            // With an empty list the old index is kept, and because the stored list is cleared,
            // the next tick shows nothing.
            if (!items.isEmpty()) {
                this.index = index;
            }
            this.items.clear();
            this.items.addAll(items);
            this.interval = interval;
            // Example: an interval of 300 with animDuration 500 becomes 600.
            if (this.interval <= animDuration) {
                this.interval = animDuration + 100;
            }
            // The new list's item at index is shown right away rather than after an interval.
            workHandler.sendEmptyMessage(WorkHandler.MSG_WORK_MSG_START);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only MSG_WORK_MSG_START ticks are removed; a queued MSG_WORK_MSG_DELAY_START would still
     * run.
     */
    private void cancelPendingWork() {
        if (null != workHandler) {
            workHandler.removeMessages(WorkHandler.MSG_WORK_MSG_START);
        }
    }

    public void setItems(List<ScrollItemFlowModel> items, int index, int interval) {
        // Posted so that the list change and its first tick happen on the UI thread, after any
        // work already queued for this view.
        post(() -> {
           applyItems(items, index, interval);
        });
    }

    public void scheduleNextItem() {
        try {
            // Clearing first leaves at most one tick queued by this call; with one item or none
            // the cycle stops and the current text stays.
            cancelPendingWork();
            if (null != items && items.size() > 1) {
                workHandler.sendEmptyMessageDelayed(WorkHandler.MSG_WORK_MSG_START, interval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCallback(CommomListener.Callback callback) {
        this.callback = callback;
    }

}
