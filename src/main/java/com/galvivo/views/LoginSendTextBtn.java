package com.galvivo.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

import com.galvivo.bird.R;

/**
 * The button that sends the login code: a tap asks the {@link OnSendListener} to send, and when it
 * sends, the button counts the seconds down before another code can be asked for.
 */
public class LoginSendTextBtn extends AppCompatTextView {

    public interface OnSendListener {
        /** Sends the code; returns true when it sent nothing, so no countdown starts. */
        boolean onSend();
    }

    static final int COUNT_DOWN_SECONDS = 60;

    private OnSendListener mOnSendListener;
    private CountDownTimer mTimer;

    public LoginSendTextBtn(Context context) {
        super(context);
        init();
    }

    public LoginSendTextBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginSendTextBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setText(R.string.views_send_code);
        setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.views_send_code_text));
        setOnClickListener(v -> {
            if (mOnSendListener != null && !mOnSendListener.onSend()) {
                startCountDown();
            }
        });
    }

    public void setOnSendListener(OnSendListener listener) {
        mOnSendListener = listener;
    }

    private void startCountDown() {
        setEnabled(false);
        mTimer = new CountDownTimer(COUNT_DOWN_SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText(getResources().getString(R.string.views_send_code_wait, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                setEnabled(true);
                setText(R.string.views_send_code);
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
