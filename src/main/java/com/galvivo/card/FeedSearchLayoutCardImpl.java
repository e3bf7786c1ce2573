/*
 * Builds a search bar card with a search panel, a download-list button, a filter button and a
 * rotating hint line. The layout variant comes from the XML attribute layoutType. initView reads
 * the hint word groups from global config, and each attach to a window turns them into scroll
 * items that start at a random index. The card hides itself when the common system config says
 * search is disabled. Tapping the panel or a scrolled hint opens the search screen.
 */
package com.galvivo.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.FragmentFilterAll;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.net.data.ConfigSearchWord;
import com.galvivo.net.data.ConfigSystemCommon;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.views.scroll_text.ScrollItemFlowModel;
import com.galvivo.views.scroll_text.ScrollTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FeedSearchLayoutCardImpl extends AbsCardItemView implements View.OnClickListener, CommomListener.Callback {

    /**
     * Set only from XML attributes, so a card built with the context-only constructor keeps 0.
     */
    private int layoutType = 0;
    private ViewHolder holder;
    private ConfigSearchWord searchWords;
    /**
     * Passed to the filter screen. It stays 0 unless setTypeId1 is called.
     */
    private int typeId = 0;

    public FeedSearchLayoutCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedSearchLayoutCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedSearchLayoutCardImpl(Context context) {
        super(context);
    }

    public void setTypeId1(int id) {
        this.typeId = id;
    }

    @Override
    protected void doInitBefore(AttributeSet attrs) {
        super.doInitBefore(attrs);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.r);
            layoutType = array.getInt(R.styleable.r_layoutType, 0);
            // A TypedArray must be recycled after use.
            array.recycle();
        }
    }

    @Override
    protected int getLayoutId() {
        // Any value other than 1, including unknown ones, uses the default layout.
        switch (layoutType) {
            case 0:
            default:
                return R.layout.g1;
            case 1:
                return R.layout.h1;
        }
    }

    @Override
    protected void initView(View view) {
        holder = new ViewHolder(view);
        holder.downloadButton.setOnClickListener(this);
        holder.filterButton.setOnClickListener(this);
        view.findViewById(R.id.d3).setOnClickListener(this);
        holder.scrollText.setCallback(this);
        // Kept for onAttachedToWindow, which builds the hint items.
        searchWords = GlobalConfig.getInstance().getConfig("config.search.words", ConfigSearchWord.class, null);
        ConfigSystemCommon common = ConfigSystemCommon.read();
        // A missing common config leaves the card visible. Only an explicit disabled flag hides
        // it.
        if (common != null && !common.isSearchEnabled()) {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void bindData(CardItemData itemData) {

    }

    @Override
    public void onClick(View view) {
        // These are separate ifs rather than else-ifs. The three ids differ, so at most one branch
        // runs per click.
        if (view.getId() == R.id.d3) {
            ActivitySearch.start(getContext());
        }
        if (view.getId() == R.id.f1) {
            AnimUtils.playClickAnim(view);
            DownloadPlayerCenter.openDownloadList(getContext());
        }
        if (view.getId() == R.id.j1) {
            AnimUtils.playClickAnim(view);
            // Opens the filter screen with the type id from setTypeId1, or 0 if it was never set.
            FragmentFilterAll.start(getContext(), typeId, null);
        }
    }

    @Override
    public void onEvent(int rate, Object eventValue) {
        // Only hint-item events open search. The rate and the clicked hint itself are not passed
        // on.
        if (eventValue instanceof ScrollItemFlowModel) {
            ActivitySearch.start(getContext());
        }
    }

    static class ViewHolder {
        ImageView downloadButton;
        ImageView filterButton;
        ScrollTextView scrollText;

        ViewHolder(View view) {
            ImageView miniSearchButton = (ImageView) view.findViewById(R.id.G5);
            scrollText = (ScrollTextView) view.findViewById(R.id.i4);
            RelativeLayout searchPanel = (RelativeLayout) view.findViewById(R.id.d3);
            downloadButton = (ImageView) view.findViewById(R.id.f1);
            filterButton = (ImageView) view.findViewById(R.id.j1);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Each word group becomes one hint item whose text joins the words with " | ", and the
            // group list is kept as the item's payload. Example: ["a","b","c"] gives "a | b | c".
            if (searchWords != null && !CollectionUtil.isEmpty(searchWords.getWords())) {
                List<ScrollItemFlowModel> items = new ArrayList<>();
                for (int i = 0; i < searchWords.getWords().size(); i++) {
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < searchWords.getWords().get(i).size(); j++) {
                        sb.append(searchWords.getWords().get(i).get(j));
                        // No separator goes after the last word.
                        if (j != searchWords.getWords().get(i).size() - 1) {
                            sb.append(" | ");
                        }
                    }
                    items.add(new ScrollItemFlowModel(sb.toString(), searchWords.getWords().get(i)));
                }
                Random random = new Random();
                // Picks a start index in [0, size). The emptiness check above guarantees at least
                // one group, so size is never 0.
                int i = random.nextInt(items.size());
                holder.scrollText.setItems(items, i, 3000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
