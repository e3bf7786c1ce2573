package com.galvivo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galvivo.event.SignEvent;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.server.ServerRule;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdVipControl;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The daily sign-in of a user the application has signed in: the server credits it, once a day. */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox, as for every test of the real start: the application's statics (the build config,
// Aria) stay apart from the tests that run on a plain Application.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogDailySignTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    private final AtomicInteger signEvents = new AtomicInteger();

    @Subscribe
    public void onSignEvent(SignEvent event) {
        signEvents.incrementAndGet();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void aSecondSignInOnOneDayCreditsNothing() throws InterruptedException {
        // The application registers and logs in the device's user at start.
        await(() -> UserProvider.getInstance().isLogin());
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(DialogDailySign.showDailySignDialog(activity));
        DialogDailySign dialog = new DialogDailySign(activity);
        dialog.show();
        dialog.holder.signButton.performClick();
        await(() -> signEvents.get() == 1);
        // The coins are the server's figure, which the user info brings after the sign-in.
        int balance = (int) BirdApiService.getInstance().getUserAccount().blockingFirst().getData().getBalance();
        await(() -> BirdVipControl.getCoinCount() == balance);

        assertFalse(DialogDailySign.showDailySignDialog(activity));
        assertEquals(balance, BirdVipControl.getCoinCount());
        EventBus.getDefault().unregister(this);
    }
}
