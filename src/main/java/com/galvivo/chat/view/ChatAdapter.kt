/*
 * Turns chat messages into typed card items for a recycler list whose cards come from
 * ChatCardFactory. Each message's kind (mType) and direction (mSend), together with a style
 * number, select a card type; messages with no match are left out. getMessageList reads the
 * messages back out of the adapter's items.
 */
package com.galvivo.chat.view

import android.content.Context
import com.galvivo.adapter.RecyclerListAdapter
import com.galvivo.adapter.core.CardItemData
import com.galvivo.plugin.chat.MessageData
import com.galvivo.utils.utils.CollectionUtil

class  ChatAdapter(context: Context?) : RecyclerListAdapter(context) {

    init {
        setFactory(ChatCardFactory.getInstance())
    }

    // maps a message to the card type for the given style, -1 if it has no card
    private fun getCardTypeByMessageType(data: MessageData?, type: Int) : Int {
        var cardType = -1
        when(type) {
            0 -> if(data!!.mType == 1) {
                    if (data.mSend == 0) {
                        cardType = 3
                    } else if (data.mSend == 1) {
                        cardType = 4
                    }
                } else {
                    if (data.mType == 0) {
                        cardType = 5
                    } else if ( data.mType == 4 ) {
                        cardType = 6
                    }
            }
            1 -> if(data!!.mType == 1) {
                    if (data.mSend == 0) {
                        cardType = 19
                    } else if (data.mSend == 1) {
                        cardType = 20
                    }
                } else {
                    if (data.mType == 0) {
                        cardType = 21
                    } else if ( data.mType == 4 ) {
                        cardType = 22
                    }
                }
        }

        return cardType
    }

    /**
     * Wraps one message in a list, so it goes through the same mapping and filtering as a batch.
     */
    fun addMessage(data: MessageData?, type: Int) {
        val list = mutableListOf<MessageData?>()
        list.add(data)
        addMessage(list, type)
    }

    /**
     * Keeps only items whose data is a MessageData, so items holding anything else are skipped.
     */
    fun getMessageList(): List<MessageData> {
        return mData.filter { it.data is MessageData }.map { it.data as MessageData }
    }
    fun addMessage(data: List<MessageData?>, type: Int) {
        if (CollectionUtil.isEmpty(data)) {
            return
        }

        val list = mutableListOf<CardItemData>()
        // Items keep the input order, and messages that map to -1 are dropped, so the list added
        // can be shorter than the input.
        for (i in 0 until data.size) {
            val cardType = getCardTypeByMessageType(data[i], type)
            if (cardType != -1) {
                val item = CardItemData()
                item.setType(cardType)
                item.setData(data[i])
                list.add(item)
            }
        }
        addData(list)
    }

}
