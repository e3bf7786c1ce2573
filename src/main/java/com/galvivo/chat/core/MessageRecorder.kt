/*
 * Keeps a capped, in-memory history of chat messages per integer key, shared through one lazily
 * created instance. Callers append single messages or batches, replace a key's history outright,
 * or clear it, and read the stored list back. Each key's list holds at most Max_Save_Count
 * entries: the oldest are dropped from the front once a batch pushes it past the cap.
 */
package com.galvivo.chat.core

import com.galvivo.plugin.chat.MessageData
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmStatic

class MessageRecorder {

    companion object {

        /**
         * Upper bound on stored messages per key; addMessageList trims back down to it after each
         * append.
         */
        const val Max_Save_Count = 1000

        private val instance: MessageRecorder by lazy {
            MessageRecorder()
        }

        @JvmStatic
        fun get() = instance
    }

    /**
     * Maps each key to its own list, which is created on the first add and reused after that;
     * entries are never removed, only emptied by clearRecord.
     */
    private val recordMap = ConcurrentHashMap<Int, MutableList<MessageData?>>()

    fun addMessage(key: Int, msg: MessageData) = addMessageList(key, arrayListOf(msg))

    fun addMessageList(key: Int, msg: List<MessageData>) {
        var msgList = recordMap[key]

        if (msgList == null)
            msgList = mutableListOf()

        msgList.addAll(msg)

        // keep only the newest Max_Save_Count messages
        if (msgList.size > Max_Save_Count) {
            // Removes the overflow count from index 0, oldest first; e.g. 995 stored plus 10 added
            // gives 1005, so the five oldest go.
            for (i in 0 until msgList.size - Max_Save_Count) {
                if (msgList.isNotEmpty())
                    msgList.removeAt(0)
            }
        }
        // Needed when the list was just created; for an existing key it stores the same list
        // again.
        recordMap[key] = msgList
    }

    /**
     * Empties the existing list in place and then appends, so anyone holding the list from
     * getRecordList sees the new contents.
     */
    fun putMessageList(key: Int, msg: List<MessageData>) {
        clearRecord(key)
        addMessageList(key, msg)
    }

    fun clearRecord(key: Int) {
        recordMap[key]?.clear()
    }

    /**
     * Returns the live stored list rather than a copy, or null if the key was never added.
     */
    fun getRecordList(key: Int) = recordMap[key]

}
