/*
 * Shows a string resource with two bracketed segments turned into coloured, tappable links. The
 * first bracket pair opens the agreement URL and the last one opens the privacy URL, each in
 * ActivityWeb with a name query appended. The URLs come from setters and are read only when a link
 * is tapped, so they can be set any time before the tap.
 */
package com.galvivo.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.module.ActivityWeb;
import com.galvivo.net.NetHelper;
import com.galvivo.utils.GlobalApp;

public class DefaultPrivacyAgreementView extends RelativeLayout {


    private View rootView;
    private ViewHolder holder;

    private String agreementUrl;
    private String privacyUrl;


    public DefaultPrivacyAgreementView(Context context) {
        super(context);
        init();
    }

    public DefaultPrivacyAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DefaultPrivacyAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this; the layout is inflated with this view as parent, so it is
     * attached directly.
     */
    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(com.galvivo.base.R.layout.view_default_privacy_agreement, this);
        holder = new ViewHolder(rootView);
        holder.contentText.setText(highlightLinks(getContext().getString(com.galvivo.base.R.string.E1)));
        // Without LinkMovementMethod the ClickableSpans draw but never receive taps.
        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * setSpan's end index is exclusive, so for "A [x] B [y]" the first spans cover indices 2 to 4,
     * which is "[x", and the last cover 8 to 10, which is "[y"; the brackets stay visible. Text
     * with no '[' gives index -1, setSpan throws, and the plain text is returned. With only one
     * pair, both link types land on the same range.
     */
    private CharSequence highlightLinks(CharSequence text) {
        try {
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            spannableString.setSpan(new ForegroundColorSpan(GlobalApp.getColor(
                            com.galvivo.base.R.color.a)),
                    text.toString().indexOf("["),
                    text.toString().indexOf("]"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ClickSpanner(1),
                    text.toString().indexOf("["),
                    text.toString().indexOf("]"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(GlobalApp.getColor
                            (com.galvivo.base.R.color.a)),
                    text.toString().lastIndexOf("["),
                    text.toString().lastIndexOf("]"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ClickSpanner(2),
                    text.toString().lastIndexOf("["),
                    text.toString().lastIndexOf("]"), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return spannableString;
        } catch (Exception e) {
            return text;
        }
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public class ClickSpanner extends ClickableSpan {
        /**
         * 1 opens the agreement URL and 2 opens the privacy URL; any other value makes a tap do
         * nothing.
         */
        int linkType;


        public ClickSpanner(int linkType) {
            this.linkType = linkType;
        }

        @Override
        public void onClick(@NonNull View widget) {
            if (linkType == 2) {
                // A null URL still gets passed through NetHelper.getFullUrl; the "name" query uses the
                // string r1.
                ActivityWeb.start(getContext(),
                        NetHelper.getFullUrl(privacyUrl) + "?name=" + GlobalApp.getAppResources().getString(
                                com.galvivo.base.R.string.r1));
            } else if (linkType == 1) {
                ActivityWeb.start(getContext(), NetHelper.getFullUrl(agreementUrl) + "?name=" +
                        GlobalApp.getAppResources().getString(com.galvivo.base.R.string.r1));
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Removes the default link underline and replaces the link colour with the same colour
            // resource used by the foreground spans.
            ds.setUnderlineText(false);
            ds.setColor(GlobalApp.getColor(com.galvivo.base.R.color.a));
        }
    }

    static class ViewHolder {
        TextView contentText;


        ViewHolder(View rootView) {
            contentText = rootView.findViewById(com.galvivo.base.R.id.r0);
        }
    }
}
