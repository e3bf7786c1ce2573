package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;

/**
 * The chat entry strip over the full-screen live player: it shows a hint, and its owner opens the
 * chat input when it is tapped.
 */
public class ChatRoomInputView extends BaseLayout {

    public ChatRoomInputView(Context context) {
        super(context);
    }

    public ChatRoomInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_room_input_view;
    }

    @Override
    protected void initView(View view) {
    }
}
