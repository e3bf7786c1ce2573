/*
 * Maps an integer view type to a newly built chat list card. Types 2 to 6 give five base cards and
 * types 18 to 22 give five white variants, each constructed with the given Context; any other
 * value, ITEM_EMPTY included, yields an EmptyCardImpl. One shared instance comes from getInstance
 * and holds no state between calls.
 */
package com.galvivo.chat.view;

import android.content.Context;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.EmptyCardImpl;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.chat.view.card.ChatReceivedItemCard;
import com.galvivo.chat.view.card.ChatReceivedWhiteItemCard;
import com.galvivo.chat.view.card.ChatSendItemCard;
import com.galvivo.chat.view.card.ChatSendWhiteItemCard;
import com.galvivo.chat.view.card.ChatSystemItemCard;
import com.galvivo.chat.view.card.ChatSystemWhiteItemCard;
import com.galvivo.chat.view.card.ChatTipItemCard;
import com.galvivo.chat.view.card.ChatTipWhiteItemCard;
import com.galvivo.chat.view.card.EmojinItemCard;
import com.galvivo.chat.view.card.EmojinWhiteItemCard;

/**
 * 作用：创建card
 */
public class ChatCardFactory implements ICardItemFactory {

    /**
     * Has no case of its own in createItemView, so it reaches the default branch like any unknown
     * type.
     */
    public static final int ITEM_EMPTY = 1;
    public static final int EMOJI_ITEM_CARD = 2;
    public static final int CHAT_RECEIVED_ITEM_CARD = 3;
    public static final int CHAT_SEND_ITEM_CARD = 4;
    public static final int CHAT_SYSTEM_ITEM_CARD = 5;
    public static final int CHAT_TIP_ITEM_CARD = 6;


    /**
     * Values 7 to 17 are unassigned, so any of them also falls to the empty card.
     */
    public static final int EMOJI_ITEM_WHITE_CARD = 18;
    public static final int CHAT_RECEIVED_WHITE_ITEM_CARD = 19;
    public static final int CHAT_SEND_WHITE_ITEM_CARD = 20;
    public static final int CHAT_SYSTEM_WHITE_ITEM_CARD = 21;
    public static final int CHAT_TIP_WHITE_ITEM_CARD = 22;


    private static ChatCardFactory sInstance;

    /**
     * The second null check inside the class lock stops a thread that waited on the lock from
     * building another instance after the first thread created one.
     */
    public static ChatCardFactory getInstance() {
        if (sInstance == null) {
            synchronized (ChatCardFactory.class) {
                if (sInstance == null) {
                    sInstance = new ChatCardFactory();
                }
            }
        }
        return sInstance;
    }

    public int offerTypeCount() {
        // Always returns 0; nothing in this class reads it.
        return 0;
    }

    @Override
    public AbsCardItemView createItemView(Context context, int type) {
        AbsCardItemView card;

        switch (type) {
            case EMOJI_ITEM_CARD:
                card = new EmojinItemCard(context);
                break;
            case CHAT_RECEIVED_ITEM_CARD:
                card = new ChatReceivedItemCard(context);
                break;
            case CHAT_SEND_ITEM_CARD:
                card = new ChatSendItemCard(context);
                break;
            case CHAT_SYSTEM_ITEM_CARD:
                card = new ChatSystemItemCard(context);
                break;
            case CHAT_TIP_ITEM_CARD:
                card = new ChatTipItemCard(context);
                break;


            case EMOJI_ITEM_WHITE_CARD:
                card = new EmojinWhiteItemCard(context);
                break;
            case CHAT_RECEIVED_WHITE_ITEM_CARD:
                card = new ChatReceivedWhiteItemCard(context);
                break;
            case CHAT_SEND_WHITE_ITEM_CARD:
                card = new ChatSendWhiteItemCard(context);
                break;
            case CHAT_SYSTEM_WHITE_ITEM_CARD:
                card = new ChatSystemWhiteItemCard(context);
                break;
            case CHAT_TIP_WHITE_ITEM_CARD:
                card = new ChatTipWhiteItemCard(context);
                break;

            default:
                card = new EmptyCardImpl(context);
                break;
        }

        return card;
    }
}
