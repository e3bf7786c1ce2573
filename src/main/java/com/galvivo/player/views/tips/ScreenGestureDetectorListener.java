/*
 * Turns touch gestures into Handler messages. Taps become SINGLE_TAP or DOUBLE_TAP. Vertical drags
 * become brightness messages on the right half of the screen or volume messages on the left,
 * carrying the vertical offset since touch-down. Horizontal drags become seek messages carrying a
 * step count. onDown resets the per-gesture state, and onScroll classifies each accepted move and
 * records it in gestureState. The owner must call onGestureEnd when the finger lifts, so that a
 * final seek is sent and a hide message is scheduled one second later. setLandscape chooses which
 * set of thresholds, computed once at construction from the screen sides, is used.
 */
package com.galvivo.player.views.tips;

import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galvivo.utils.system.CommonUtils;

/**
 * 手势
 */

public class ScreenGestureDetectorListener extends GestureDetector.SimpleOnGestureListener {
    /**
     * Message.what codes sent to the handler; the three HIDE codes are only ever sent delayed and
     * carry no arguments.
     */
    public static int HIDE_SEEK_DELAY = 0x102;
    public static int HIDE_BRIGHTNESS_DELAY = 0x101;
    public static int HIDE_VOLUME_DELAY = 0x100;
    public static int DOUBLE_TAP = 0x10a;
    public static int SINGLE_TAP = 0x109;
    public static int SEEK_FORWARD = 0x104;
    public static int SEEK_BACK = 0x103;
    /**
     * Direction codes, used both as message codes and as the value of gestureState.
     */
    public static final int BRIGHTNESS_UP   = 0x105;
    public static final int BRIGHTNESS_DOWN = 0x106;
    public static final int VOLUME_DOWN     = 0x107;
    public static final int VOLUME_UP       = 0x108;

    /*
     * 为了精度 以一个手势的整个屏幕的步长
     */
    private int[] portraitSteps = new int[3];
    /**
     * For each orientation: [0] is the pixel size of one seek step and the horizontal move
     * threshold, [1] is the vertical move threshold, and [2] is the screen width used to split
     * left from right.
     */
    private int[] landscapeSteps = new int[3];
    /**
     * Points at one of the two arrays, chosen by setLandscape; the constructor selects portrait.
     */
    private int[] currentSteps = null;
    /**
     * Raw coordinate of the last accepted move, reset to 0 on touch-down; the vertical branch
     * stores Y here, and the horizontal branch compares X against it.
     */
    private float lastPosition;
    /**
     * Upward offset from touch-down at the previous accepted vertical move, compared with the
     * current offset to tell which way the finger is now going.
     */
    private float lastDeltaY;
    /**
     * Raw X of the previous seek message; it is reset only in onGestureEnd, not in onDown.
     */
    private float lastSeekX;
    /**
     * Accepted moves so far in this gesture, counted across both axes; the first two are dropped
     * before any message is sent.
     */
    private int moveCount;
    /**
     * 0 until a gesture is classified; once it holds a seek code, vertical moves are ignored, and
     * the reverse also holds.
     */
    private int gestureState;
    /**
     * Most recent step count, sent again as the final seek in onGestureEnd.
     */
    private int seekSteps;
    /**
     * Touch-down X, used to choose between brightness and volume by screen half.
     */
    private int downX;

    private Handler handler;

    public ScreenGestureDetectorListener(Handler handler) {
        super();
        this.handler = handler;
        initSteps();
        setLandscape(false);
    }

    /**
     * With a 1920x1080 screen, portrait gives {16, 19, 1080} and landscape gives {9, 10, 1920}.
     */
    private void initSteps() {
        portraitSteps[0] = CommonUtils.getScreenLongSide() / 120;
        portraitSteps[1] = CommonUtils.getScreenLongSide() / 100;
        portraitSteps[2] = CommonUtils.getScreenShortSide();

        landscapeSteps[0] = CommonUtils.getScreenShortSide() / 120;
        landscapeSteps[1] = CommonUtils.getScreenShortSide() / 100;
        landscapeSteps[2] = CommonUtils.getScreenLongSide();
    }

    /**
     * Clearing lastSeekX makes the next gesture's first seek direction compare against 0;
     * gestureState itself is left for onDown to reset.
     */
    public void onGestureEnd() {
        lastSeekX = 0;
        if (gestureState == SEEK_FORWARD || gestureState == SEEK_BACK) {
            // arg2 of 1 marks the final seek, whereas seek messages sent during the drag carry a
            // direction code in arg2.
            handler.obtainMessage(gestureState,seekSteps,1).sendToTarget();
            handler.sendEmptyMessageDelayed(HIDE_SEEK_DELAY,1000);
        } else if (gestureState == BRIGHTNESS_DOWN || gestureState == BRIGHTNESS_UP) {
            handler.sendEmptyMessageDelayed(HIDE_BRIGHTNESS_DELAY,1000);
        } else if (gestureState == VOLUME_DOWN || gestureState == VOLUME_UP) {
            handler.sendEmptyMessageDelayed(HIDE_VOLUME_DELAY,1000);
        }
    }

    public void setLandscape(boolean isLandscape) {
        currentSteps = isLandscape ? landscapeSteps : portraitSteps;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        handler.sendEmptyMessage(DOUBLE_TAP);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        handler.sendEmptyMessage(SINGLE_TAP);
        return true;
    }

    /**
     * Returning true is needed for GestureDetector to go on delivering scroll and tap callbacks
     * for this touch sequence.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        lastPosition = 0;
        lastDeltaY = 0;
        moveCount = 0;
        gestureState = 0;
        downX = (int) e.getRawX();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null)
            return false;

        /*
         * 多点触控 不可能是手势
         */
        if (android.os.Build.VERSION.SDK_INT >= 8 && e1.getPointerCount() > 1)
            return true;

        /*
         * y轴位移大于x轴位移，则进入音量/亮度设置
         */
        if (Math.abs(e1.getRawY() - e2.getRawY()) > Math.abs(e1.getRawX() - e2.getRawX())) {
            /*
             * 与上次位置的距离超过步长 才会进入 音量/亮度设置
             */
            if (Math.abs(e2.getRawY() - lastPosition) > currentSteps[1]) {
                /*
                 * 一旦进入跳转 不能进行音量/亮度设置
                 */
                if (gestureState == SEEK_FORWARD || gestureState == SEEK_BACK)
                    return false;

                // The counter only advances after the distance threshold is passed, so a drag must
                // exceed the step three times before it has any effect.
                moveCount++;

                if (moveCount < 3)
                    return false;

                // Screen Y grows downward, so this is an upward drag. The right half of the screen
                // controls brightness: in a 1920 px wide landscape view, a downX of 1200 gives
                // 2400 > 1920.
                if (e1.getRawY() > e2.getRawY()) {
                    /*
                     * 屏幕右侧进行亮度设置 反之 音量设置
                     */
                    if (downX * 2 > currentSteps[2]) {
                        /*
                         * 上次手势偏移量 和当前手势 偏移量的差值 小于0 意味着手势相反
                         */
                        if (lastDeltaY > e1.getRawY() - e2.getRawY()) {
                            // UP is chosen when the upward offset is smaller than at the previous
                            // accepted move, and DOWN otherwise; arg1 carries the whole offset
                            // since touch-down, not the increment.
                            gestureState = BRIGHTNESS_UP;
                        } else {
                            gestureState = BRIGHTNESS_DOWN;
                        }
                        /*
                         * 回调亮度调整
                         */
                        handler.obtainMessage(gestureState, (int) (e1.getRawY() - e2.getRawY()), 0).sendToTarget();
                    } else {
                        if (lastDeltaY > e1.getRawY() - e2.getRawY()) {
                            gestureState = VOLUME_UP;
                        } else {
                            gestureState = VOLUME_DOWN;
                        }
                        /*
                         * 回调音量调整
                         */
                        handler.obtainMessage(gestureState, (int) (e1.getRawY() - e2.getRawY()), 0).sendToTarget();
                    }
                }else {
                    // Downward drag, so the offset sent in arg1 is negative, for example -300
                    // after moving 300 px down.
                    if (downX * 2 > currentSteps[2]) {
                        if (lastDeltaY < e1.getRawY() - e2.getRawY()) {
                            gestureState = BRIGHTNESS_DOWN;
                        } else {
                            gestureState = BRIGHTNESS_UP;
                        }
                        // A pending hide is cancelled so the brightness popup stays visible while
                        // the drag continues in this direction.
                        if (handler.hasMessages(HIDE_BRIGHTNESS_DELAY))
                            handler.removeMessages(HIDE_BRIGHTNESS_DELAY);
                        handler.obtainMessage(gestureState, (int) (e1.getRawY() - e2.getRawY()), 0).sendToTarget();
                    } else {
                        if (lastDeltaY < e1.getRawY() - e2.getRawY()) {
                            gestureState = VOLUME_DOWN;
                        } else {
                            gestureState = VOLUME_UP;
                        }
                        // Same cancellation for the volume popup.
                        if (handler.hasMessages(HIDE_VOLUME_DELAY))
                            handler.removeMessages(HIDE_VOLUME_DELAY);
                        handler.obtainMessage(gestureState, (int) (e1.getRawY() - e2.getRawY()), 0).sendToTarget();
                    }
                }
                // Both values are updated only on accepted moves, so the next comparison is
                // against the last step, not the last event.
                lastPosition = e2.getRawY();
                lastDeltaY = e1.getRawY() - e2.getRawY();
            }
        } else {
            // Horizontal drag: it must move more than one seek step from lastPosition to count.
            if (Math.abs(e2.getRawX() - lastPosition) > currentSteps[0]) {
                if (gestureState == BRIGHTNESS_DOWN ||
                    gestureState == BRIGHTNESS_UP ||
                    gestureState == VOLUME_DOWN ||
                    gestureState == VOLUME_UP )
                    return false;

                moveCount++;

                if (moveCount < 3)
                    return false;

                // Guards the division below; on a side shorter than 120 px the step size is 0.
                if (currentSteps[0] == 0)
                    return false;

                // Example: a step of 9 px and a 300 px drag give 33 steps; the cap of 60 is
                // reached at 540 px.
                seekSteps = (int) (Math.abs(e1.getRawX() - e2.getRawX()) / currentSteps[0]);

                /**
                 * 限制最大跳转步数
                 */
                seekSteps = seekSteps > 60 ? 60 : seekSteps;

                if (e1.getRawX() > e2.getRawX()) {
                    // what gives the overall direction from touch-down, while arg2 gives the
                    // direction of the latest move compared with the previous seek X.
                    handler.obtainMessage(SEEK_BACK, seekSteps, e2.getRawX() < lastSeekX ? SEEK_BACK : SEEK_FORWARD).sendToTarget();
                    gestureState = SEEK_BACK;
                } else {
                    handler.obtainMessage(SEEK_FORWARD, seekSteps, e2.getRawX() > lastSeekX ? SEEK_FORWARD : SEEK_BACK).sendToTarget();
                    gestureState = SEEK_FORWARD;
                }

                lastSeekX = e2.getRawX();
            }
        }
        // SimpleOnGestureListener returns false here, so accepted moves report the event as not
        // consumed.
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

}
