/*
 * Runs a live room's chat view against ServerRule's chat socket. startChat configures the chat
 * plugin from the room config and logs a user in. The test then joins a room, a Peer socket client
 * joins and speaks, and the user sends a line through the input dialog. The list is laid out so
 * that each of the five rows' card class and text can be checked, along with the online count.
 * setUp resets the server and clears MessageHandler's cached instance; tearDown closes the peer,
 * leaves the room and removes the dispatcher observers, chat provider and user, so no static state
 * carries into another test.
 */
package com.galvivo.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.chat.R;
import com.galvivo.chat.core.MessageDispatcher;
import com.galvivo.chat.core.MessageHandler;
import com.galvivo.chat.view.card.ChatReceivedItemCard;
import com.galvivo.chat.view.card.ChatSendItemCard;
import com.galvivo.chat.view.card.ChatSystemItemCard;
import com.galvivo.chat.view.card.ChatTipItemCard;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetConfig;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.data.ConfigRoomConfig;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.chat.ChatConfiguration;
import com.galvivo.plugin.chat.IChatView;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.server.ServerRule;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.GlobalApp;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A live room's chat view, joined through the replacement server's chat socket: each message is
 * shown as the card its type and sender give, with the text as the cards parse it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatRoomLayoutTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * The user and the peer both join this room.
     */
    private static final int ROOM = 101;

    private IChatProvider chatProvider;
    private IChatView chatView;
    private Peer peer;

    @Before
    public void setUp() throws Exception {
        ServerRule.reset();
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        NetConfig.baseUrlData = ServerRule.baseUrlData();
        NetConfig.baseUrlRes = ServerRule.baseUrlRes();
        // MessageHandler is made once per process, with the chat plugin registered at that time.
        Field instance = MessageHandler.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The target is null because the field is static; clearing it makes the next getInstance
        // build a fresh handler.
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        // Each field is null-checked because a failure earlier in the test may leave it unset.
        if (peer != null) {
            peer.close();
        }
        if (chatView != null) {
            chatView.exitRoom();
        }
        MessageDispatcher.getInstance().unregisterAll();
        if (chatProvider != null) {
            ComponentManager.getInstance().unregister(chatProvider);
        }
        ComponentManager.getInstance().unregister(UserProvider.getInstance());
        UserProvider.getInstance().logout();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checking again after the loop turns a timeout into a failed assertion instead of
        // continuing silently.
        assertTrue(condition.getAsBoolean());
    }

    /** The chat plugin as BirdApplication starts it: by class name, configured from config.room.config. */
    private void startChat() throws InterruptedException {
        boolean[] told = {false};
        GlobalConfig.getInstance().addConfigListener(() -> told[0] = true);
        // ConfigRoomConfig is read from the fetched config, so the wait must end before the room
        // config is used below.
        GlobalConfig.getInstance().requestConfig();
        await(() -> told[0]);
        // Registering by class name string, after which the provider can be looked up by its
        // IChatProvider interface.
        ComponentManager.getInstance().register("com.galvivo.chat.ChatProvider");
        chatProvider = ComponentManager.getInstance().getProvider(IChatProvider.class);
        ConfigRoomConfig roomConfig = ConfigRoomConfig.getConfig();
        ChatConfiguration configuration = new ChatConfiguration();
        configuration.setDefaultBg(roomConfig.getDefaultBg());
        configuration.setSocketUrl(roomConfig.getSocketUrl());
        configuration.setTopMsg(roomConfig.getTopMsg());
        // Only the background, socket URL and top message are copied from the room config into the
        // plugin's configuration.
        chatProvider.setConfiguration(configuration);

        // The login hands its token to the chat plugin.
        UserProvider user = UserProvider.getInstance();
        user.init(RuntimeEnvironment.getApplication());
        ComponentManager.getInstance().register(user);
        AtomicReference<BaseResult<UserResp>> login = new AtomicReference<>();
        user.requestLoginByUncode(user.getUnicodeOrCreate(), false, new OnHttpListener<BaseResult<UserResp>>() {
            @Override
            public void onSuccess(BaseResult<UserResp> result) {
                login.set(result);
            }
        });
        await(() -> login.get() != null);
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void roomMessagesAreShownAsTheirCards() throws Exception {
        startChat();
        // The logged-in user's nickname, used to build the expected system and name texts.
        String me = UserProvider.getInstance().read().getUser().getNickname();
        Activity activity = Robolectric.setupActivity(Activity.class);
        chatView = chatProvider.createChatView(activity);
        activity.setContentView(chatView.getChatView());
        RecyclerView list = chatView.getChatView().findViewById(R.id.recycler_view);

        // Joins ROOM, passing the room display name.
        chatView.joinRoom(ROOM, "深夜电台");
        // the configured top message, then the server's notice of this user's entry
        await(() -> list.getAdapter().getItemCount() == 2);

        // The name arrives "+"-encoded and must be shown as "Bo Li"; joining adds the third row.
        peer = new Peer(ROOM, "Bo+Li");
        // Kept percent-encoded to show that chat text is not decoded; this adds the fourth row.
        peer.say("Good%20evening");
        await(() -> list.getAdapter().getItemCount() == 4);

        // The user's own line, written in the room's input dialog.
        chatView.getChatView().findViewById(R.id.layout_input).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_content)).setText("hi all");
        input.findViewById(R.id.tv_send).performClick();
        // Waits both for the local fifth row and for the server to relay the line to the peer's
        // socket.
        await(() -> list.getAdapter().getItemCount() == 5 && peer.received("hi all"));

        // 4000 pixels is tall enough for all five rows to be laid out as children at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        assertEquals(5, list.getChildCount());
        View tip = list.getChildAt(0), joined = list.getChildAt(1), peerJoined = list.getChildAt(2),
                received = list.getChildAt(3), sent = list.getChildAt(4);

        assertTrue(tip instanceof ChatTipItemCard);
        assertEquals(ConfigRoomConfig.getConfig().getTopMsg(), text(tip, R.id.tv_msg));
        assertTrue(joined instanceof ChatSystemItemCard);
        // The system line is the nickname followed by the fixed entry suffix.
        assertEquals(me + " 进入了直播间", text(joined, R.id.tv_msg));
        // system lines and the names of chat lines are URL-decoded, chat text is shown as sent
        assertTrue(peerJoined instanceof ChatSystemItemCard);
        assertEquals("Bo Li 进入了直播间", text(peerJoined, R.id.tv_msg));
        assertTrue(received instanceof ChatReceivedItemCard);
        assertEquals("Bo Li:", text(received, R.id.tv_name));
        assertEquals("Good%20evening", text(received, R.id.tv_msg));
        assertTrue(sent instanceof ChatSendItemCard);
        assertEquals(me + ":", text(sent, R.id.tv_name));
        assertEquals("hi all", text(sent, R.id.tv_msg));
        // Two online: the user and the peer.
        assertEquals("当前在线：2人", text(chatView.getChatView(), R.id.tv_count));
    }

    /** Another member of the room: a user of the server on a socket of its own. */
    private static final class Peer extends WebSocketClient {

        /**
         * onMessage runs on the socket client's own thread while the test thread reads the list,
         * so a thread-safe list is used.
         */
        private final List<String> frames = new CopyOnWriteArrayList<>();
        private final int room;
        private final String name;

        Peer(int room, String name) throws Exception {
            // register() must be static because it runs inside the super call, before the instance
            // exists; its token goes in the handshake's token header.
            super(URI.create(ConfigRoomConfig.getConfig().getSocketUrl()), Map.of("token", register()));
            this.room = room;
            this.name = name;
            // connectBlocking waits for the handshake and returns true only if the socket opened.
            assertTrue(connectBlocking());
            // The join frame carries mCallId 1, and the await below treats the first frame
            // containing that id as the server's reply.
            send("{\"mType\":2,\"mCode\":0,\"mCallId\":1,\"rId\":" + room + ",\"uData\":{\"uName\":\"" + name + "\"}}");
            await(() -> frames.stream().anyMatch(f -> f.contains("\"mCallId\":1")));
        }

        /**
         * Registers a fixed device code over HTTP and takes data.user.token from the JSON reply;
         * the connection is closed in finally whether parsing succeeds or not.
         */
        private static String register() throws Exception {
            HttpURLConnection c = (HttpURLConnection) new URL(ServerRule.baseUrlData()
                    + "api/user/registerWithCode.do?uniqueCode=peer-device").openConnection();
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                        .getAsJsonObject("data").getAsJsonObject("user").get("token").getAsString();
            } finally {
                c.disconnect();
            }
        }

        void say(String text) {
            // The text and name go into the JSON as they stand, so they must hold no quote or
            // backslash.
            send("{\"mType\":1,\"mCode\":2,\"rId\":" + room + ",\"mMsg\":\"" + text + "\",\"uData\":{\"uName\":\"" + name + "\"}}");
        }

        boolean received(String text) {
            // Matches the whole mMsg field, so a line that merely contains the text as a substring
            // does not count.
            return frames.stream().anyMatch(f -> f.contains("\"mMsg\":\"" + text + "\""));
        }

        /**
         * WebSocketClient declares these callbacks abstract; only onMessage records anything, so
         * the other three are left empty.
         */
        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            frames.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
