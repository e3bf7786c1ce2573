/*
 * Routes chat events to observers by room id. Each subscription pairs a room id with a weak
 * reference to the observer and the hash code taken when it was added. register and both
 * unregister methods hold the list's lock and first drop entries whose observer was collected.
 * Each notify method gathers the room's live observers into a new list under that lock, then calls
 * them outside it, so a callback may itself register or unregister. The instance is a lazily
 * created, double-checked singleton.
 */
package com.galvivo.chat.core;

import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageDispatcher {

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile MessageDispatcher sInstance;

    private List<MessageObserverMap> mSubscriberList = new ArrayList<>();

    public static MessageDispatcher getInstance() {
        if (sInstance == null) {
            synchronized (MessageDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new MessageDispatcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * 空对象监测
     */
    public void checkNull() {
        // Uses the iterator's remove, because removing through the list during the loop would
        // throw ConcurrentModificationException. The callers in this class run it while holding
        // the list lock.
        for (Iterator<MessageObserverMap> iterator = mSubscriberList.iterator(); iterator.hasNext(); ) {
            MessageObserverMap observerMap = iterator.next();
            if (observerMap.ref == null || observerMap.ref.get() == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Each notify method makes one callback to every live observer of the room. A room with no
     * observers gets nothing, and collected entries are skipped but stay in the list.
     */
    public void notifyConnectionError(int rid, final MessageException e) {
        findByRoomId(rid, new OnFindListener() {
            @Override
            public void onFind(IMessageObserver subscriber) {
                subscriber.onConnectionError(e);
            }
        });
    }

    public void notifyConnectionSuccess(int rid) {
        findByRoomId(rid, new OnFindListener() {
            @Override
            public void onFind(IMessageObserver subscriber) {
                subscriber.onConnectionSuccess();
            }
        });
    }

    public void notifyJoinFailed(int rid, MessageData data, MessageException e) {
        findByRoomId(rid, new OnFindListener() {
            @Override
            public void onFind(IMessageObserver subscriber) {
                subscriber.onJoinFailed(data, e);
            }
        });
    }

    public void notifyJoinSuccess(int rid, MessageData data) {
        findByRoomId(rid, new OnFindListener() {
            @Override
            public void onFind(IMessageObserver subscriber) {
                subscriber.onJoinSuccess(data);
            }
        });
    }

    public void notifyMessageEvent(int rid, MessageData data) {
        findByRoomId(rid, new OnFindListener() {
            @Override
            public void onFind(IMessageObserver subscriber) {
                subscriber.onMessageEvent(data);
            }
        });
    }

    public void notifyMessageReceived(int rId, MessageData data) {
        findByRoomId(rId, new OnFindListener() {
            @Override
            public void onFind(IMessageObserver subscriber) {
                subscriber.onMessageReceived(data);
            }
        });
    }

    public void notifyMessageSent(int rId, MessageData data) {
        findByRoomId(rId, new OnFindListener() {
            @Override
            public void onFind(IMessageObserver subscriber) {
                subscriber.onMessageSent(data);
            }
        });
    }

    /**
     * 注册消息订阅，如果已经在订阅列表中，则放弃此
     * 操作。
     */
    public synchronized void register(int rid, IMessageObserver subscriber) {
        // Duplicates are found by hash code alone, so an observer already on room 5 that registers
        // for room 7 stays only on room 5.
        synchronized (mSubscriberList) {
            checkNull();
            if (findByObserver(subscriber) == null)
                mSubscriberList.add(newObserver(rid, subscriber));
        }
    }

    /**
     * 注销
     * @param rid
     */
    public synchronized void unregister(int rid) {
        synchronized (mSubscriberList) {
            checkNull();
            // Removes every subscription for the room, whichever observer it holds.
            for (Iterator<MessageObserverMap> i = mSubscriberList.iterator(); i.hasNext(); ) {
                MessageObserverMap message = i.next();
                if (message.roomId == rid) {
                    i.remove();
                }
            }
        }
    }

    /**
     * Empties all rooms at once; it takes only the list lock.
     */
    public void unregisterAll() {
        synchronized (mSubscriberList) {
            mSubscriberList.clear();
        }
    }

    /**
     * 注销
     */
    public synchronized void unregister(IMessageObserver subscriber) {
        synchronized (mSubscriberList) {
            checkNull();
            // Matches by hash code, so every entry with the subscriber's recorded hash is removed,
            // in any room.
            for (Iterator<MessageObserverMap> i = mSubscriberList.iterator(); i.hasNext(); ) {
                MessageObserverMap message = i.next();
                if (message.hasCode == subscriber.hashCode()) {
                    i.remove();
                }
            }
        }
    }

    /**
     * Runs only inside the list lock held by register. Returns the entry's observer for a matching
     * hash, or null when nothing matches or that observer was already collected.
     */
    private IMessageObserver findByObserver(IMessageObserver subscriber) {
        for (int i = 0; i < mSubscriberList.size(); i++) {
            MessageObserverMap message = mSubscriberList.get(i);
            if (message.ref != null) {
                if (message.hasCode == subscriber.hashCode()) {
                    return message.ref.get();
                }
            }
        }

        return null;
    }

    /**
     * The copy is taken under the lock, so callbacks run on a snapshot; entries with a null or
     * cleared reference are left out.
     */
    private List<IMessageObserver> findByRoomId(int rid) {
        List<IMessageObserver> list = new ArrayList<>();
        synchronized (mSubscriberList) {
            for (MessageObserverMap message : mSubscriberList) {
                if (message.roomId == rid) {
                    IMessageObserver observer = message.ref != null ? message.ref.get() : null;
                    if (observer != null) {
                        list.add(observer);
                    }
                }
            }
        }
        return list;
    }

    private List<IMessageObserver> findByRoomId(int rid, OnFindListener find) {
        List<IMessageObserver> list = findByRoomId(rid);
        for (int i = 0; i < list.size(); i++) {
            find.onFind(list.get(i));
        }
        return list;
    }

    private MessageObserverMap newObserver(int rid, IMessageObserver subscriber) {
        // The weak reference means a subscription alone does not keep the observer alive.
        return new MessageObserverMap(rid, new WeakReference<>(subscriber));
    }

    public interface OnFindListener {
        void onFind(IMessageObserver subscriber);
    }

    /**
     * hasCode is read once, at construction, and is what register and unregister(IMessageObserver)
     * compare, so it still identifies the entry after the observer is collected.
     */
    public class MessageObserverMap {
        public int roomId = -1;
        public WeakReference<IMessageObserver> ref;
        public int hasCode;

        public MessageObserverMap(int rid, WeakReference<IMessageObserver> ref) {
            this.roomId = rid;
            this.ref = ref;
            // The reference must still hold an observer here; newObserver always passes one built
            // from the subscriber it was just given.
            this.hasCode = ref.get().hashCode();
        }
    }

}
