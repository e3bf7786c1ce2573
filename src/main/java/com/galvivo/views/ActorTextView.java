package com.galvivo.views;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.galvivo.utils.utils.IntentUtils;

import java.util.HashMap;

/**
 * A drama's actors, each name a link to the films of that actor (the filter screen in its actor mode,
 * titled with the name).
 */
public class ActorTextView extends AppCompatTextView {

    /** The filter screen, named by class name as it loads after this class; 4 is its actor mode. */
    static final String FILTER_ACTIVITY = "com.galvivo.module.ActivityFilter";
    static final int TYPE_ACTORS = 4;

    public ActorTextView(Context context) {
        super(context);
    }

    public ActorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The comma separated actors, each one a link. */
    public void setText(String actors) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (actors != null) {
            for (String actor : actors.split("[,，、/]")) {
                final String name = actor.trim();
                if (name.isEmpty()) {
                    continue;
                }
                if (text.length() > 0) {
                    text.append(" / ");
                }
                text.append(name, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        openActor(name);
                    }
                }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setMovementMethod(LinkMovementMethod.getInstance());
        super.setText(text);
    }

    private void openActor(String name) {
        HashMap<String, String> params = new HashMap<>();
        params.put("searchActor", name);
        IntentUtils.startActivity(getContext(), new Intent().setClassName(getContext(), FILTER_ACTIVITY)
                .putExtra("baseParams", params)
                .putExtra("type", TYPE_ACTORS)
                .putExtra("isSetTitle", true));
    }
}
