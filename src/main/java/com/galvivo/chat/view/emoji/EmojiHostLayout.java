/*
 * Builds a grid panel of emoji and types the tapped one into a linked edit text. The constructor
 * fills a RecyclerView with one CardItemData per code point in the range, uses ChatCardFactory to
 * make the cards, and listens for card events. input replaces the edit text's selection with the
 * chosen emoji. Taps have no effect until setEditText has been called.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.chat.view.ChatCardFactory;
import com.galvivo.chat.view.emoji.icons.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji panel under the chat input: a grid of the Unicode emoticons, one emoji card each. A
 * tapped emoji is typed into the edit text given to setEditText, at its cursor.
 */
public class EmojiHostLayout extends FrameLayout {

    /**
     * Eight cards per grid row: the 80 code points from 0x1F600 to 0x1F64F fill exactly 10 rows.
     */
    private static final int COLUMNS = 8;
    /** The Unicode block "Emoticons". */
    private static final int FIRST_EMOJI = 0x1F600, LAST_EMOJI = 0x1F64F;

    /**
     * Null until setEditText is called; input ignores taps while it is null.
     */
    private EmojiconEditText mEditText;

    public EmojiHostLayout(Context context) {
        this(context, null);
    }

    public EmojiHostLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiHostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        RecyclerListAdapter adapter = new RecyclerListAdapter(context);
        adapter.setFactory(ChatCardFactory.getInstance());
        // Only event type 0 carrying an Emojicon types an emoji; other card events are ignored.
        adapter.setOnCardEventListener((eventType, data, view) -> {
            if (eventType == 0 && data instanceof Emojicon) {
                input((Emojicon) data);
            }
        });
        List<CardItemData> emojis = new ArrayList<>();
        // The bound is inclusive, so 0x1F64F gets a card too.
        for (int codePoint = FIRST_EMOJI; codePoint <= LAST_EMOJI; codePoint++) {
            // Each of these code points lies above U+FFFF, so fromCodePoint builds a two-char
            // surrogate pair through Character.toChars.
            emojis.add(new CardItemData(ChatCardFactory.EMOJI_ITEM_CARD, Emojicon.fromCodePoint(codePoint)));
        }
        adapter.addData(emojis);
        recyclerView.setAdapter(adapter);
        // The grid fills this layout in both directions.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEditText(EmojiconEditText editText) {
        mEditText = editText;
    }

    /** Replaces the selection of the edit text with the emoji. */
    private void input(Emojicon emojicon) {
        if (mEditText == null) {
            return;
        }
        Editable text = mEditText.getText();
        // Selection ends can come in either order and are -1 when there is no selection, so they
        // are sorted and clamped to 0. A selection from 5 back to 2 becomes start 2 and end 5, and
        // with no cursor the emoji goes at position 0.
        int start = Math.max(0, Math.min(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        int end = Math.max(0, Math.max(mEditText.getSelectionStart(), mEditText.getSelectionEnd()));
        // With an empty selection start equals end, so the emoji is inserted at the cursor and no
        // text is removed.
        text.replace(start, end, emojicon.getEmoji());
    }
}
