/*
 * A layout view that inflates its own content and opens the user agreement or the privacy policy
 * page when the matching text is tapped. Both pages use paths from the ConfigPolicyAgreement
 * singleton, expanded by NetHelper and given a name query parameter from an app string resource.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.net.NetHelper;
import com.galvivo.net.data.ConfigPolicyAgreement;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.JumpCenter;

public class PrivacyAgreementView extends RelativeLayout implements View.OnClickListener {
    private View rootView;
    private ViewHolder viewHolder;

    /**
     * Both constructors inflate the layout, so the view works when created from XML with or
     * without a default style attribute.
     */
    public PrivacyAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PrivacyAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's contents as its children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.r3, this);
        viewHolder = new ViewHolder(rootView);
        viewHolder.userAgreement.setOnClickListener(this);
        viewHolder.privacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The config is read at click time, so the URLs current at the tap are used rather than
        // those at construction.
        ConfigPolicyAgreement data = ConfigPolicyAgreement.getInstance();
        if (v.getId() == R.id.u6) {
            // Produces the full URL followed by "?name=" and the app string resource.
            JumpCenter.openUrl(getContext(), NetHelper.getFullUrl(data.getUserAgreementUrl()) + "?name=" + GlobalApp.getApplication().getString(R.string.a));
        }
        if (v.getId() == R.id.N4) {
            JumpCenter.openUrl(getContext(), NetHelper.getFullUrl(data.getPrivacyPolicyUrl()) + "?name=" + GlobalApp.getApplication().getString(R.string.a));
        }
    }

    static class ViewHolder {
        TextView userAgreement;
        TextView privacyPolicy;

        public ViewHolder(View rootView) {
            userAgreement = rootView.findViewById(R.id.u6);
            privacyPolicy = rootView.findViewById(R.id.N4);
        }
    }
}
