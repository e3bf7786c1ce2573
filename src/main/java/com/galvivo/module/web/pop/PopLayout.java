package com.galvivo.module.web.pop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.module.web.UrlModel;
import com.galvivo.module.web.WebUrlTools;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.views.download.DialogDownloadAdd;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The media found on the web page, over its right edge: a button with their count, which opens
 * their list; picking one offers to download or play it.
 */
public class PopLayout extends BaseLayout implements View.OnClickListener {

    /** Labels of WebUrlTools' MEDIA_ kinds. */
    private static final String[] MEDIA_LABELS = {"视频", "直播流", "下载链接"};

    /** The addresses listed, by address; made in initView, which the constructor of BaseLayout calls. */
    private Map<String, UrlModel> mDetected;
    private TextView mCountButton;
    private LinearLayout mListView;

    public PopLayout(Context context) {
        super(context);
    }

    public PopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_pop_layout;
    }

    @Override
    protected void initView(View view) {
        mCountButton = view.findViewById(R.id.web_pop_count);
        mListView = view.findViewById(R.id.web_pop_list);
        mCountButton.setOnClickListener(this);
        mDetected = new LinkedHashMap<>();
        reset();
    }

    /** Adds url, found on the page as model, to the list; an address already listed is ignored. */
    public void addDetectedUrl(UrlModel model, String url) {
        if (TextUtils.isEmpty(url) || mDetected.containsKey(url)) {
            return;
        }
        mDetected.put(url, model);
        View item = LayoutInflater.from(getContext()).inflate(R.layout.web_pop_item, mListView, false);
        TextView nameView = item.findViewById(R.id.web_pop_item_name);
        TextView typeView = item.findViewById(R.id.web_pop_item_type);
        TextView urlView = item.findViewById(R.id.web_pop_item_url);
        String title = model.getPageTitle();
        nameView.setText(TextUtils.isEmpty(title) ? FileUtils.getFileName(url) : title);
        typeView.setText(MEDIA_LABELS[Math.max(0, model.getMediaType())]);
        urlView.setText(url);
        item.setOnClickListener(v -> {
            if (getContext() instanceof Activity) {
                DialogDownloadAdd.showWithUrl((Activity) getContext(), url);
            }
        });
        mListView.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mCountButton.setText(String.valueOf(mDetected.size()));
        mCountButton.setVisibility(VISIBLE);
    }

    /** Empties the list, for a new page. */
    public void reset() {
        mDetected.clear();
        mListView.removeAllViews();
        mListView.setVisibility(GONE);
        mCountButton.setVisibility(GONE);
    }

    /** Opens the list with url in it, for the user to download or play it. */
    public void showDownloadTip(String url) {
        if (!mDetected.containsKey(url)) {
            addDetectedUrl(new UrlModel(WebUrlTools.getMediaType(url), null), url);
        }
        mListView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        mListView.setVisibility(mListView.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }
}
