package com.galvivo.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.module.FragmentTaskCenter;

import com.galvivo.event.SignEvent;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The daily sign-in from the task centre, of each user the application signs in on one phone: the
 * server credits it, once a day and user. A guest's task centre.
 */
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
    public void eachUserSignsOnceADayAndAGuestSeesTheTaskCentre() throws InterruptedException {
        // The application registers and logs in the device's user at start.
        await(() -> UserProvider.getInstance().isLogin());
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View signEntry = openTaskCentre(activity).findViewById(R.id.D1);

        signTwice(signEntry, 1);
        // A second user signs in on the same phone the same day, and signs too.
        UserProvider.getInstance().logout();
        UserProvider.getInstance().requestLoginByUncode("second-user-of-the-phone", false, null);
        await(() -> UserProvider.getInstance().isLogin());
        signTwice(signEntry, 2);

        // A guest's task centre shows the coins kept here, without asking for an account.
        UserProvider.getInstance().logout();
        Activity guest = openTaskCentre(activity);
        await(() -> guest.findViewById(R.id.task_header_balance) != null);
        TextView balance = guest.findViewById(R.id.task_header_balance);
        assertEquals("金币余额 " + BirdVipControl.getCoinCount(), balance.getText().toString());
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您今天已签到！", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().unregister(this);
    }

    private static Activity openTaskCentre(Activity activity) {
        FragmentTaskCenter.start(activity);
        return Robolectric.buildActivity(CommonFragmentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    /** The user signs from the task centre (+10 from the server); a second tap only tells so. */
    private void signTwice(View signEntry, int signs) throws InterruptedException {
        int before = BirdVipControl.getCoinCount();
        signEntry.performClick();
        DialogDailySign dialog = (DialogDailySign) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // the button's text as config.sign gives it
        assertEquals("去签到", dialog.holder.signButton.getText().toString());
        dialog.holder.signButton.performClick();
        await(() -> signEvents.get() == signs);
        await(() -> BirdVipControl.getCoinCount() == before + BirdVipControl.getSignPoints());
        Dialog last = ShadowDialog.getLatestDialog();

        signEntry.performClick();
        assertEquals("您今天已签到！", ShadowToast.getTextOfLatestToast());
        assertSame(last, ShadowDialog.getLatestDialog());
    }
}
