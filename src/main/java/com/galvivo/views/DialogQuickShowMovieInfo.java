/*
 * Fills every field straight from the DramaBean in the constructor. The detail field is assembled
 * line by line by append, which skips empty values so that no blank lines or bare labels appear.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdImageLoader;

/**
 * A quick look at a drama from a long press on its card: cover, name, score, year, area, actors,
 * director and introduction. A tap anywhere closes it.
 */
public class DialogQuickShowMovieInfo extends Dialog {

    private DialogQuickShowMovieInfo(Context context, DramaBean drama) {
        super(context, R.style.movieDialog);
        setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_quick_show_movie_info, null);
        setContentView(view);
        view.setOnClickListener(v -> dismiss());
        // Without a cover image the loader is not called, and the image view keeps its layout
        // default.
        if (drama.getCoverImage() != null) {
            BirdImageLoader.loadImageOrColor((ImageView) view.findViewById(R.id.movie_info_cover), drama.getCoverImage().getThumbnailPath());
        }
        ((TextView) view.findViewById(R.id.movie_info_name)).setText(drama.getName());
        ((TextView) view.findViewById(R.id.movie_info_score)).setText(String.format("%.1f分", drama.getStars()));
        StringBuilder detail = new StringBuilder();
        // A year of zero or less counts as unknown and becomes null, so append skips it.
        append(detail, drama.getYear() > 0 ? String.valueOf(drama.getYear()) : null, "");
        append(detail, drama.getArea(), "");
        append(detail, drama.getActor(), "主演：");
        append(detail, drama.getDirector(), "导演：");
        ((TextView) view.findViewById(R.id.movie_info_detail)).setText(detail);
        ((TextView) view.findViewById(R.id.movie_info_intro)).setText(drama.getIntro());
    }

    private static void append(StringBuilder builder, String value, String label) {
        if (!TextUtils.isEmpty(value)) {
            // A newline goes before every entry except the first: year 2020, no area and actor X
            // give "2020\n主演：X".
            builder.append(builder.length() > 0 ? "\n" : "").append(label).append(value);
        }
    }

    public static void show(Context context, DramaBean drama) {
        new DialogQuickShowMovieInfo(context, drama).show();
    }
}
