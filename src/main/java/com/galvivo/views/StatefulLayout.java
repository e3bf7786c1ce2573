package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.widgets.AbsStatefulLayout;

/**
 * The app's state layout: its children are the content, and it shows a loading view, an empty view or an
 * error view with a retry button (id t) in their place.
 */
public class StatefulLayout extends AbsStatefulLayout {

    /** A retry callback; it is a click listener, so a plain View.OnClickListener does as well. */
    public interface OnLoadingListener extends View.OnClickListener {
        void onLoading(View view);

        @Override
        default void onClick(View view) {
            onLoading(view);
        }
    }

    private static final long FADE_OUT_DURATION = 300;

    private View.OnClickListener mRetryListener;
    private boolean mProgressFadeOutEnable;

    public StatefulLayout(Context context) {
        super(context);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View onCreateStateView(State state) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        switch (state) {
            case PROGRESS:
                return inflater.inflate(R.layout.views_state_progress, this, false);
            case EMPTY:
                return inflater.inflate(R.layout.views_state_empty, this, false);
            case ERROR:
                View view = inflater.inflate(R.layout.views_state_error, this, false);
                view.findViewById(R.id.t).setOnClickListener(v -> {
                    if (mRetryListener != null) {
                        mRetryListener.onClick(v);
                    }
                });
                return view;
            default:
                return null;
        }
    }

    /** When enabled, the loading view fades out instead of vanishing when another state is shown. */
    public void setProgressFadeOutEnable(boolean enable) {
        mProgressFadeOutEnable = enable;
    }

    /** The listener that the error view's retry button calls. */
    public void setOnRetryListener(View.OnClickListener listener) {
        mRetryListener = listener;
    }

    @Override
    public void showState(State state) {
        View progress = getState() == State.PROGRESS || state == State.PROGRESS ? getStateView(State.PROGRESS) : null;
        boolean fadeOut = mProgressFadeOutEnable && getState() == State.PROGRESS && state != State.PROGRESS;
        if (progress != null) {
            progress.animate().cancel();
            progress.setAlpha(1f);
        }
        super.showState(state);
        if (fadeOut) {
            progress.setVisibility(VISIBLE);
            progress.animate().alpha(0f).setDuration(FADE_OUT_DURATION)
                    .withEndAction(() -> progress.setVisibility(GONE));
        }
    }

    public void showLoading() {
        showState(State.PROGRESS);
    }

    public void showProgress() {
        showLoading();
    }

    public void showContent() {
        showState(State.CONTENT);
    }

    public void showEmpty() {
        showState(State.EMPTY);
    }

    /** The error view, with the retry button only when a retry listener is set. */
    public void showError() {
        showError(R.string.views_state_error, mRetryListener != null);
    }

    public void showError(View.OnClickListener retryListener) {
        mRetryListener = retryListener;
        showError();
    }

    /** The error view telling of a network failure, always with its retry button (id t). */
    public void showNetError(View.OnClickListener retryListener) {
        mRetryListener = retryListener;
        showError(R.string.views_state_net_error, true);
    }

    private void showError(int messageId, boolean retry) {
        View view = getStateView(State.ERROR);
        ((TextView) view.findViewById(R.id.views_state_message)).setText(messageId);
        view.findViewById(R.id.t).setVisibility(retry ? VISIBLE : GONE);
        showState(State.ERROR);
    }

    /** Same as {@link #showLoading()}. */
    public void h() {
        showLoading();
    }

    /** Same as {@link #showContent()}. */
    public void e() {
        showContent();
    }
}
