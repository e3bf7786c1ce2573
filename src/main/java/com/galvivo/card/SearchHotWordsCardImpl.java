/*
 * Shows hot search words from the global config as tappable chips, and hides the whole card when
 * the config has none. bindData ignores its argument and rereads the config key each time,
 * flattening the nested word lists into one sequence. initView calls bindData once, so the card
 * fills itself when it is created. Tapping a chip posts a SearchEvent carrying that word on the
 * default EventBus.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.SearchEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigSearchWord;
import com.galvivo.views.widgets.FlowLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 显示热推搜索
 */
public class SearchHotWordsCardImpl extends AbsCardItemView implements View.OnClickListener {
    private ViewHolder viewHolder;
    private ConfigSearchWord searchWords;

    public SearchHotWordsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.y3;
    }

    @Override
    protected void initView(View rootView) {
        viewHolder = new ViewHolder(rootView);
        bindData(null);
    }

    /**
     * One chip view per word; each keeps its own word, so its tap reports the right keyword.
     */
    public class ItemViewHolder implements View.OnClickListener {

        private View itemView;
        private TextView wordView;
        private String word;

        public ItemViewHolder() {
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.G3, null);
            wordView = (TextView) itemView.findViewById(R.id.k6);
            itemView.setOnClickListener(this);
        }

        public void bindWord(String word) {
            this.word = word;
            wordView.setText(word);
        }

        @Override
        public void onClick(View v) {
            SearchEvent event = new SearchEvent(0);
            event.keyword = word;
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void bindData(CardItemData data) {
        searchWords = GlobalConfig.getInstance().getConfig("config.search.words", ConfigSearchWord.class, null);
        if (searchWords == null || searchWords.getWords() == null) {
            setVisibility(GONE);
            return;
        }
        // Words are joined with commas and split again, so a word that itself contains a comma
        // becomes several chips. Null inner lists are skipped.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < searchWords.getWords().size(); i++) {
            List<String> wordList = (List<String>) searchWords.getWords().get(i);
            if (wordList != null) {
                for (int s = 0; s < wordList.size(); s++) {
                    stringBuilder.append(wordList.get(s));
                    stringBuilder.append(",");
                }
            }
        }
        String[] words = stringBuilder.toString().split(",");
        // An empty builder still splits into one empty string, so it is the length check on the
        // builder that hides the card when every list is empty. A trailing comma, as in 'a,b,',
        // yields just a and b, because split drops trailing empty strings.
        if (words == null || words.length == 0 || stringBuilder.length() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // Old chips are cleared before new ones are added, so rebinding does not duplicate words.
        viewHolder.wordsLayout.removeAllViews();
        for (int i = 0; i < words.length; i++) {
            ItemViewHolder itemViewHolder = new ItemViewHolder();
            itemViewHolder.bindWord(words[i]);
            viewHolder.wordsLayout.addView(itemViewHolder.itemView);
        }
    }

    @Override
    public void onClick(View v) {
    }

    public SearchHotWordsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    static class ViewHolder {
        FlowLayout wordsLayout;

        ViewHolder(View rootView) {
            wordsLayout = (FlowLayout) rootView.findViewById(R.id.t0);
        }
    }
}
