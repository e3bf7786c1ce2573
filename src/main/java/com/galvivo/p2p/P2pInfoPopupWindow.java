/*
 * Builds its panel in code and fills it again on each refresh. show() stores the link, writes the
 * text at once, sets up the help button, centres the popup and starts a loop posted on the info
 * text's view. The loop reposts itself every interval until stopTimer removes it, and dismissing
 * the popup calls stopTimer. The P2P provider is looked up again on every refresh, so the text
 * follows a provider that appears or goes away while shown.
 */
package com.galvivo.p2p;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvivo.player.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.p2p.P2pConfig;
import com.galvivo.plugin.provider.IP2pProvider;

/**
 * Shows how a video goes through the P2P engine: its link and the address the engine serves it
 * on, refreshed every second while shown, or that the engine is not there. A help button opens the
 * engine's help page when it has one.
 */
public class P2pInfoPopupWindow extends PopupWindow {
    /**
     * In milliseconds; also the delay before the first refresh after show, which writes the text
     * itself.
     */
    private static final int REFRESH_INTERVAL = 1000;

    private final Activity activity;
    private final View anchorView;
    private final TextView infoText;
    private final TextView helpButton;
    private String url;

    /**
     * Posted through infoText, so it runs on the UI thread; it keeps rescheduling itself until
     * removeCallbacks drops it.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            updateInfo();
            infoText.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    public P2pInfoPopupWindow(Activity activity, View anchorView) {
        super(activity);
        this.activity = activity;
        this.anchorView = anchorView;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(activity.getResources().getColor(R.color.player_panel));
        // 16 dp in pixels; at density 2.0 this is 32, and the help button then gets 16 px sides
        // and 8 px top and bottom.
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(activity);
        title.setText(R.string.p2p_info_title);
        title.setTextColor(activity.getResources().getColor(R.color.player_text));
        root.addView(title);
        infoText = new TextView(activity);
        infoText.setTextColor(activity.getResources().getColor(R.color.player_text));
        root.addView(infoText);
        helpButton = new TextView(activity);
        helpButton.setText(R.string.p2p_info_help);
        helpButton.setTextColor(activity.getResources().getColor(R.color.player_text));
        helpButton.setBackgroundResource(R.drawable.player_button_bg);
        helpButton.setPadding(padding / 2, padding / 4, padding / 2, padding / 4);
        root.addView(helpButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        // A transparent background, which PopupWindow uses for outside touches to dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        // Without this the refresh loop would keep posting after the popup is gone.
        setOnDismissListener(this::stopTimer);
    }

    /**
     * Shows the P2P state of the link in the middle of the anchor's window.
     */
    public void show(String url) {
        this.url = url;
        updateInfo();
        IP2pProvider provider = ComponentManager.getInstance().getProvider(IP2pProvider.class);
        // Null without a provider; the button is hidden for null or empty.
        String helpUrl = provider == null ? null : provider.getHelpUrl();
        helpButton.setVisibility(TextUtils.isEmpty(helpUrl) ? View.GONE : View.VISIBLE);
        helpButton.setOnClickListener(v -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl))));
        showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // Clears any running loop first, so calling show again while shown leaves one chain, not
        // two.
        stopTimer();
        infoText.postDelayed(refresh, REFRESH_INTERVAL);
    }

    public void stopTimer() {
        infoText.removeCallbacks(refresh);
    }

    private void updateInfo() {
        IP2pProvider provider = ComponentManager.getInstance().getProvider(IP2pProvider.class);
        // Only an address with the engine's local port followed by a slash counts as served.
        String playUrl = provider == null ? null : provider.getPlayUrl(url);
        // The engine serves a link from its local server; any other answer means it is not running.
        boolean served = playUrl != null && playUrl.contains(":" + P2pConfig.DOLIT_P2P_LOCAL_SEVER_PORT + "/");
        infoText.setText(served ? url + "\n→ " + playUrl
                : url + "\n" + activity.getString(R.string.p2p_info_unavailable));
    }
}
