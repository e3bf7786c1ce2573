/*
 * Shows the followed dramas as a horizontal card list and hides itself when there are none. Every
 * constructor runs init, which inflates the layout and attaches a RecyclerAdapter whose card
 * factory is looked up by reflection. init then calls update, which fills the adapter from the
 * VideoFollow table. update uses mAdapter, so it can only run once init has assigned it.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.db.VideoFollow;
import com.galvivo.db.VideoFollow_Table;
import com.raizlabs.android.dbflow.sql.language.OrderBy;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

/**
 * The dramas the user follows, newest first, in a row of follow cards (card type 48); hidden while
 * there are none. {@link #update()} reads them again.
 */
public class FollowDramaLayout extends LinearLayout {

    static final int TYPE_FOLLOW_DRAMA = 48;
    /** The app's card factory, named by class name as it loads after this class. */
    static final String CARD_FACTORY = "com.galvivo.CardFactoryImpl";

    private RecyclerAdapter mAdapter;

    public FollowDramaLayout(Context context) {
        super(context);
        init();
    }

    public FollowDramaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FollowDramaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.views_follow_drama, this);
        RecyclerView recyclerView = findViewById(R.id.views_follow_list);
        // Horizontal and not reversed, so the first row in the list sits at the start edge.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mAdapter = new RecyclerAdapter();
        // A failed lookup throws from cardFactory, so the view's constructor fails rather than
        // leaving an adapter without a factory.
        mAdapter.setFactory(cardFactory());
        recyclerView.setAdapter(mAdapter);
        // Runs last because update writes to mAdapter, which must already exist.
        update();
    }

    public void update() {
        // The query runs on the calling thread at each call; rows come by id descending, e.g. ids
        // 3, 7, 5 become 7, 5, 3.
        List<VideoFollow> follows = SQLite.select().from(VideoFollow.class)
                .orderBy(OrderBy.fromNameAlias(VideoFollow_Table.id.getNameAlias()).descending())
                .queryList();
        List<CardItemData> data = new ArrayList<>();
        for (VideoFollow follow : follows) {
            data.add(new CardItemData(TYPE_FOLLOW_DRAMA, follow));
        }
        mAdapter.setData(data);
        // GONE also frees the space the row would take; it becomes VISIBLE again as soon as a
        // later update finds any row.
        setVisibility(data.isEmpty() ? GONE : VISIBLE);
    }

    private static ICardItemFactory cardFactory() {
        try {
            // The static getInstance is called with a null receiver; a result that is not an
            // ICardItemFactory throws ClassCastException, which is not caught here.
            return (ICardItemFactory) Class.forName(CARD_FACTORY).getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException e) {
            // A missing class or method, or a failed call, becomes an unchecked exception.
            throw new IllegalStateException(e);
        }
    }
}
