/*
 * Each constructor installs the same click listener, and a click runs sendFeedback. sendFeedback
 * does nothing until setMovie has given an id, sends guests to login, and otherwise posts one
 * feedback request. Any result code other than 200 is thrown from onSuccess as an exception, so
 * the toast and the task step run only on 200.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvivo.exception.BaseException;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.JumpCenter;
import com.galvivo.views.widgets.CommonToast;

/**
 * The feedback button of a movie: a tap sends the user's feedback on the movie set by {@link #setMovie},
 * which also counts for the feedback task. Guests are sent to the login screen.
 */
public class FeedbackTextButton extends AppCompatTextView {

    /**
     * -1 marks that no movie has been set yet, and sendFeedback checks for it.
     */
    private int mMovieId = -1;
    private String mMovieName;

    public FeedbackTextButton(Context context) {
        super(context);
        init();
    }

    public FeedbackTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FeedbackTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnClickListener(v -> sendFeedback());
    }

    public void setMovie(int movieId, String movieName) {
        mMovieId = movieId;
        mMovieName = movieName;
    }

    private void sendFeedback() {
        if (mMovieId == -1) {
            return;
        }
        if (!UserProvider.getInstance().isLogin()) {
            JumpCenter.jumpToLogin(getContext());
            return;
        }
        // The feedback text names the movie and its id, such as 《Name》(42), under the fixed
        // category 影片反馈.
        BirdApiService.getInstance()
                .addFeedback("影片反馈", "《" + mMovieName + "》(" + mMovieId + ")")
                .compose(RxTransformer.defaultTransformer())
                .subscribe(new OnHttpListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) throws Throwable {
                        if (result.getCode() != 200) {
                            throw new BaseException(result.getMessage());
                        }
                        CommonToast.showToast(result.getMessage());
                        // The feedback task is counted only after a successful send.
                        TaskHelper.getInstance().execute(TaskHelper.TaskType.FEEDBACK);
                    }
                });
    }
}
