/*
 * Tests the MessageDispatcher singleton by registering RecordingObservers under room ids and
 * firing its notify methods. Each observer's recorded call names are then compared with the exact
 * expected list. All tests share the singleton, so tearDown removes every observer.
 */
package com.galvivo.chat.core;

import static org.junit.Assert.assertEquals;

import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageException;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** MessageDispatcher routes by room id and keeps one entry per observer. */
public class MessageDispatcherTest {

    /**
     * getInstance is called once per test instance, and every test gets the same shared
     * dispatcher.
     */
    private final MessageDispatcher dispatcher = MessageDispatcher.getInstance();

    @After
    public void tearDown() {
        // Without this, observers from one test would still receive the next test's notifications.
        dispatcher.unregisterAll();
    }

    @Test
    public void dispatchGoesOnlyToTheRoomsObservers() {
        RecordingObserver inRoom1 = new RecordingObserver();
        RecordingObserver alsoInRoom1 = new RecordingObserver();
        RecordingObserver inRoom2 = new RecordingObserver();
        dispatcher.register(1, inRoom1);
        dispatcher.register(1, alsoInRoom1);
        dispatcher.register(2, inRoom2);

        MessageData data = new MessageData();
        dispatcher.notifyMessageReceived(1, data);
        // The recorder turns the exception into "error:" plus its message, here "error:closed".
        dispatcher.notifyConnectionError(2, new MessageException("closed"));

        // Exact list equality, so any extra or repeated callback fails the test just as a missing
        // one does.
        assertEquals(List.of("received"), inRoom1.calls);
        assertEquals(List.of("received"), alsoInRoom1.calls);
        assertEquals(List.of("error:closed"), inRoom2.calls);
    }

    @Test
    public void observerIsRegisteredOnceEvenForAnotherRoom() {
        RecordingObserver observer = new RecordingObserver();
        dispatcher.register(1, observer);
        // The second registration does not move the observer: as the assertion below shows, it
        // stays under room 1 only.
        dispatcher.register(2, observer);

        dispatcher.notifyMessageEvent(2, new MessageData());
        // Of these two events, only the one for room 1 reaches the observer, so exactly one
        // "event" is recorded.
        dispatcher.notifyMessageEvent(1, new MessageData());

        assertEquals(List.of("event"), observer.calls);
    }

    @Test
    public void unregisterByRoomAndByObserver() {
        RecordingObserver first = new RecordingObserver();
        RecordingObserver second = new RecordingObserver();
        dispatcher.register(1, first);
        dispatcher.register(2, second);

        // unregister(int) removes a whole room; unregister(observer) further down removes one
        // observer, whatever its room.
        dispatcher.unregister(1);
        dispatcher.notifyConnectionSuccess(1);
        dispatcher.notifyConnectionSuccess(2);
        dispatcher.unregister(second);
        // By now second is gone too, so this call adds nothing to its list.
        dispatcher.notifyConnectionSuccess(2);

        assertEquals(List.of(), first.calls);
        assertEquals(List.of("connected"), second.calls);
    }

    /**
     * Appends a short tag for each callback in the order it arrives; only the error tag includes
     * data, namely the exception message.
     */
    private static class RecordingObserver implements IMessageObserver {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onConnectionSuccess() {
            calls.add("connected");
        }

        @Override
        public void onConnectionError(MessageException e) {
            calls.add("error:" + e.getMessage());
        }

        @Override
        public void onJoinSuccess(MessageData data) {
            calls.add("joined");
        }

        @Override
        public void onJoinFailed(MessageData data, MessageException e) {
            calls.add("joinFailed");
        }

        @Override
        public void onMessageEvent(MessageData data) {
            calls.add("event");
        }

        @Override
        public void onMessageReceived(MessageData data) {
            calls.add("received");
        }

        @Override
        public void onMessageSent(MessageData data) {
            calls.add("sent");
        }
    }
}
