/*
 * Runs the app's own network and chat code against ServerRule: device-code registration and login
 * through UserProvider, GlobalConfig loading the home tabs, BirdCountHelper's daily quotas with no
 * user, and MessageHandler routing chat frames to a MessageDispatcher observer. Before each test
 * the server is reset and NetConfig is pointed at the example hosts. Asynchronous results are
 * stored in AtomicReferences through into and waited for with await, which pumps the main looper
 * so that callbacks posted to it run. The chat test unregisters its observer and provider when it
 * ends.
 */
package com.galvivo.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import com.galvivo.chat.core.MessageDispatcher;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.IMessageObserver;
import com.galvivo.plugin.chat.MessageData;
import com.galvivo.plugin.chat.MessageException;
import com.galvivo.server.ServerRule;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.BirdCountHelper;
import com.galvivo.utils.GlobalApp;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's own network code against the replacement data server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerJobsTest {

    /**
     * Started once and shared by all tests of the class.
     */
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Before
    public void setUp() {
        // Reset first, so each test starts from the server's initial data.
        ServerRule.reset();
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        // As CommonApplication sets it from the build config.
        NetConfig.baseUrlData = "http://data-server.example:8090/";
        NetConfig.baseUrlRes = "http://res-server.example:9999/";
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks before each round, so a condition that already holds returns at once; 500 rounds
        // of 20 ms give about ten seconds.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Only onSuccess is overridden, so a failed request leaves the reference null and the await
     * that follows fails.
     */
    private static OnHttpListener<BaseResult<UserResp>> into(AtomicReference<BaseResult<UserResp>> result) {
        return new OnHttpListener<BaseResult<UserResp>>() {
            @Override
            public void onSuccess(BaseResult<UserResp> value) {
                result.set(value);
            }
        };
    }

    @Test
    public void userRegistersAndLogsInByDeviceCode() throws InterruptedException {
        UserProvider provider = UserProvider.getInstance();
        provider.init(RuntimeEnvironment.getApplication());
        String code = provider.getUnicodeOrCreate();
        // Once created, the device code stays the same: the second call returns the first call's
        // value.
        assertEquals(code, provider.getUnicodeOrCreate());

        AtomicReference<BaseResult<UserResp>> registered = new AtomicReference<>();
        provider.requestRegisterByUncode(code, into(registered));
        await(() -> registered.get() != null);
        // 200 is the success code the registration returns.
        assertEquals(200, registered.get().getCode());

        AtomicReference<BaseResult<UserResp>> loggedIn = new AtomicReference<>();
        // Logs in with the code just registered.
        provider.requestLoginByUncode(code, true, into(loggedIn));
        await(() -> loggedIn.get() != null);
        assertTrue(provider.isLogin());
        // Login yields the same user id as the registration, with a non-empty token.
        assertEquals(registered.get().getData().getUser().getId(), provider.read().getUser().getId());
        assertFalse(provider.read().getUser().getToken().isEmpty());

        provider.logout();
        // After logout, isLogin reports false.
        assertFalse(provider.isLogin());
    }

    @Test
    public void globalConfigReceivesTheHomeTabs() throws InterruptedException {
        // A one-element array so the lambda can set the flag; the await returns once the listener
        // has been called after requestConfig.
        final boolean[] told = {false};
        GlobalConfig.getInstance().addConfigListener(() -> told[0] = true);
        GlobalConfig.getInstance().requestConfig();
        await(() -> told[0]);

        // The null default is returned only when the key is absent; here the first tab has type f0
        // and is the default tab.
        List<HomeTabs> tabs = GlobalConfig.getInstance().getConfigList("config.home.tabs.v3", HomeTabs.class, null);
        assertEquals("f0", tabs.get(0).getType());
        assertTrue(tabs.get(0).isDefaultTab());
    }

    @Test
    public void playAndDownloadQuotasWithoutAUser() throws InterruptedException {
        // DateUtils.isToday reads Robolectric's clock; the quotas are stamped with the real one.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        // Without a user the quota is 5 plays, shared by plays (1) and magnet plays (3).
        for (int i = 0; i < 4; i++) {
            // The argument picks a kind, not an amount: four kind-1 plays and one kind-3 play use
            // up the five, so the next kind-1 is refused.
            assertTrue(BirdCountHelper.consumeCount(1));
        }
        assertTrue(BirdCountHelper.consumeCount(3));
        assertFalse(BirdCountHelper.consumeCount(1));
        // Kind 2 is still allowed after the play quota is gone, so it uses a separate count, which
        // reads 4 afterwards; kind 9 is refused.
        assertTrue(BirdCountHelper.consumeCount(2));
        assertFalse(BirdCountHelper.consumeCount(9));
        assertEquals(4, BirdCountHelper.getDownCount());
    }

    @Test
    public void chatFramesAreRoutedByTypeAndSender() throws InterruptedException {
        UserProvider provider = UserProvider.getInstance();
        provider.init(RuntimeEnvironment.getApplication());
        AtomicReference<BaseResult<UserResp>> loggedIn = new AtomicReference<>();
        provider.requestLoginByUncode(provider.getUnicodeOrCreate(), false, into(loggedIn));
        await(() -> loggedIn.get() != null);
        // Registered before any frame is handled and unregistered at the end of the test.
        ComponentManager.getInstance().register(provider);
        int me = provider.read().getUser().getId();

        List<String> calls = new ArrayList<>();
        // The dispatcher holds observers weakly: this local keeps it until unregistered below.
        IMessageObserver observer = new IMessageObserver() {
            public void onConnectionSuccess() { }
            public void onConnectionError(MessageException e) { }
            public void onJoinSuccess(MessageData data) { }
            public void onJoinFailed(MessageData data, MessageException e) { }
            public void onMessageEvent(MessageData data) { calls.add("event:" + data.getMCode()); }
            public void onMessageReceived(MessageData data) { calls.add("received:" + data.getMMsg()); }
            public void onMessageSent(MessageData data) { calls.add("sent"); }
        };
        // The observer is registered for room 7 only.
        MessageDispatcher.getInstance().register(7, observer);
        MessageHandler handler = MessageHandler.getInstance();
        // A chat frame (mType 1) from another user in room 7 reaches onMessageReceived.
        handler.notifyMessageReceived("{\"mType\":1,\"rId\":7,\"mMsg\":\"hi\",\"uData\":{\"uId\":" + (me + 1) + "}}");
        // The user's own chat line was already reported as sent, so it is not received again.
        handler.notifyMessageReceived("{\"mType\":1,\"rId\":7,\"mMsg\":\"mine\",\"uData\":{\"uId\":" + me + "}}");
        // mType 0 is routed to onMessageEvent, with its mCode.
        handler.notifyMessageReceived("{\"mType\":0,\"mCode\":0,\"rId\":7,\"uData\":{\"uId\":" + (me + 1) + "}}");
        // A frame for room 8 does not reach the observer registered for room 7.
        handler.notifyMessageReceived("{\"mType\":1,\"rId\":8,\"mMsg\":\"elsewhere\",\"uData\":{\"uId\":" + (me + 1) + "}}");
        // Text that is not JSON produces no callback and does not throw out of
        // notifyMessageReceived.
        handler.notifyMessageReceived("not json");

        // Exact order and content: the sender's own line and the other room's frame produce
        // nothing, and onMessageSent is never called.
        assertEquals(List.of("received:hi", "event:0"), calls);
        MessageDispatcher.getInstance().unregister(observer);
        ComponentManager.getInstance().unregister(provider);
    }
}
