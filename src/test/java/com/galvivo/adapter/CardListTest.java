/*
 * Drives the chat input dialog's emoji panel from end to end. setUp signs a user in against
 * ServerRule's server, because the dialog opens only for a signed-in user; tearDown unregisters
 * and logs that user out so singleton state does not carry over. The test opens the dialog,
 * switches to the emoji panel and gives its RecyclerView a fixed size so that rows are created. It
 * then checks the first four cards and taps the fourth.
 */
package com.galvivo.adapter;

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
import com.galvivo.chat.view.ChatInputDialog;
import com.galvivo.chat.view.card.EmojinItemCard;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetConfig;
import com.galvivo.net.OnHttpListener;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.server.ServerRule;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.GlobalApp;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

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
 * The card list as the chat input's emoji panel uses it: ChatCardFactory makes the emoji card for
 * each emoji item, the card shows the emoji it is bound to, and a tapped card's event reaches the
 * panel, which types that emoji into the input.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardListTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Puts the server back to its reset state, so data from an earlier test cannot change this
        // one.
        ServerRule.reset();
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        NetConfig.baseUrlData = ServerRule.baseUrlData();
        NetConfig.baseUrlRes = ServerRule.baseUrlRes();
        // The chat input opens for a signed-in user only.
        UserProvider user = UserProvider.getInstance();
        user.init(RuntimeEnvironment.getApplication());
        // tearDown undoes this registration, keeping ComponentManager's list the same from test to
        // test.
        ComponentManager.getInstance().register(user);
        AtomicReference<BaseResult<UserResp>> login = new AtomicReference<>();
        // Only onSuccess is overridden, so a failed login never sets the reference.
        user.requestLoginByUncode(user.getUnicodeOrCreate(), false, new OnHttpListener<BaseResult<UserResp>>() {
            @Override
            public void onSuccess(BaseResult<UserResp> result) {
                login.set(result);
            }
        });
        // With no failure path, a login that never succeeds waits the full 500 × 20 ms and then
        // fails at the assertion below.
        for (int i = 0; i < 500 && login.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(user.isLogin());
    }

    @After
    public void tearDown() {
        ComponentManager.getInstance().unregister(UserProvider.getInstance());
        UserProvider.getInstance().logout();
    }

    @Test
    public void emojiPanelShowsEmojiCardsAndTypesTheTappedOne() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ChatInputDialog.start(activity, 101);
        // The dialog that start just showed, found through Robolectric's record of dialogs.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_emoji).performClick();
        // Moves the paused main looper forward 200 ms, running posted and delayed work due within
        // that time before the panel is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        View panel = dialog.findViewById(R.id.emoji_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView grid = findRecyclerView(panel);
        // Robolectric does not lay out views on its own, and RecyclerView creates and binds
        // children only during layout, so it is measured and laid out at 1080×1200.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1200);

        // More than three children means indices 0 to 3 exist for the loop.
        assertTrue(grid.getChildCount() > 3);
        for (int i = 0; i < 4; i++) {
            View card = grid.getChildAt(i);
            assertTrue(card instanceof EmojinItemCard);
            // Card i must show the code point 0x1F600 + i, for example 0x1F602 for i = 2; toChars
            // builds the surrogate pair that such a code point needs in a String.
            assertEquals(new String(Character.toChars(0x1F600 + i)),
                    ((TextView) card.findViewById(R.id.emoji_text)).getText().toString());
        }

        // The input starts empty, so tapping card 3 leaves it holding exactly code point 0x1F603.
        grid.getChildAt(3).performClick();
        assertEquals(new String(Character.toChars(0x1F603)),
                ((EditText) dialog.findViewById(R.id.edit_content)).getText().toString());
    }

    /**
     * Depth-first search in child order, returning the first RecyclerView found, or null when the
     * tree holds none.
     */
    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
