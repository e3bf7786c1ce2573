/*
 * Builds a rating dialog whose cancel and confirm buttons share one click handler. Confirm with a
 * positive rating writes the rating as text through KeyValueCacheService, shows a toast and calls
 * the listener before the dialog closes; cancel just closes it.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.db.service.KeyValueCacheService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.CommomListener;
import com.galvivo.views.widgets.CommonToast;

/**
 * Lets the user score a drama from half a star to five stars. The score is kept on the device
 * under KEY_SCORE_PREFIX plus the drama id, and the listener then gets event 0 with the drama.
 */
public class DialogScoreRating extends Dialog implements View.OnClickListener {

    /**
     * The stored key is this prefix plus the drama id, so id 42 gives "drama_score_42".
     */
    public static final String KEY_SCORE_PREFIX = "drama_score_";

    private final DramaBean mDrama;
    private final CommomListener.Callback mListener;
    private final RatingBar mRatingBar;

    private DialogScoreRating(Activity activity, DramaBean drama, CommomListener.Callback listener) {
        super(activity, R.style.movieDialog);
        mDrama = drama;
        mListener = listener;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_score_rating, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.score_title)).setText("为《" + drama.getName() + "》评分");
        mRatingBar = view.findViewById(R.id.score_rating_bar);
        view.findViewById(R.id.score_cancel).setOnClickListener(this);
        view.findViewById(R.id.score_confirm).setOnClickListener(this);
    }

    public static void show(Activity activity, DramaBean drama, CommomListener.Callback listener) {
        new DialogScoreRating(activity, drama, listener).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.score_confirm) {
            float score = mRatingBar.getRating();
            // A zero rating means nothing was chosen. Returning here skips the dismiss below, so
            // the dialog stays open for a choice.
            if (score <= 0) {
                CommonToast.showToast("请先选择评分");
                return;
            }
            // The float is stored as text, so three and a half stars gives "3.5".
            KeyValueCacheService.putValue(KEY_SCORE_PREFIX + mDrama.getId(), String.valueOf(score));
            CommonToast.showToast("评分成功");
            if (mListener != null) {
                mListener.onEvent(0, mDrama);
            }
        }
        // Reached on cancel and after a successful confirm.
        dismiss();
    }
}
