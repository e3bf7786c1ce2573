/*
 * Chat room variant that uses a white layout and message style 1, and writes a reconnect string
 * into the online count view both when a heartbeat reconnect starts and after every join request,
 * until a count update replaces it.
 */
package com.galvivo.chat.view;

import android.content.Context;
import android.widget.TextView;

import com.galvivo.chat.R;

import org.jetbrains.annotations.Nullable;

public final class ChatRoomLayoutWhite extends ChatRoomLayout {

    public ChatRoomLayoutWhite(@Nullable Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.chat_room_layout_white;
    }



    @Override
    public void onStartReconnect() {
        super.onStartReconnect();
        TextView textView = (TextView)findViewById(R.id.tv_count);
        if (textView != null) {
            textView.setText(getString(R.string.chat_room_white_reconnect));
        }
    }

    @Override
    public int getMessageStyle() {
        return 1;
    }

    @Override
    public void joinRoom(int roomId, @Nullable String roomName) {
        super.joinRoom(roomId, roomName);
        TextView textView = (TextView)findViewById(R.id.tv_count);
        if (textView != null) {
            textView.setText(getString(R.string.chat_room_white_reconnect));
        }
    }
}
