/*
 * Drives registration end to end against the server replacement while the personal page is open in
 * another activity. The test waits for the application's startup login and opens FragmentPersonal
 * in CommonFragmentActivity. It registers itself on EventBus so user events reach the fragment
 * through onUserEvent, then logs out. A first submit with a wrong captcha must keep the screen and
 * the typed name. A second submit, with the captcha the server names in a header, must finish the
 * screen and put the new name on the personal page.
 */
package com.galvivo.module.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.module.FragmentPersonal;
import com.galvivo.server.ServerRule;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering by name after a logout, with the personal page open: its account name follows the
 * user events as ActivityTab hands them on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityRegisterTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /**
     * Assigned once the host activity is built, and onUserEvent dereferences it. The test
     * therefore registers on EventBus only after setting it.
     */
    private FragmentPersonal personal;

    /**
     * Forwards each UserEvent to the fragment by hand. With EventBus's default posting mode, this
     * runs on the thread that posted the event.
     */
    @Subscribe
    public void onUserEvent(UserEvent event) {
        personal.onUserEvent(event);
    }

    /**
     * Idles the main looper and sleeps 20 ms for up to 500 rounds, then asserts. A condition still
     * false after about ten seconds fails the test.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The text of a new captcha image, which this server also names in a header. */
    private static String captcha() throws Exception {
        // Opening the verify endpoint and reading one header is enough to learn the code. The
        // image body is never read before disconnecting.
        HttpURLConnection c = (HttpURLConnection) new URL(ServerRule.baseUrlData() + "web/user/getverify.do").openConnection();
        String code = c.getHeaderField("X-Stub-Captcha");
        c.disconnect();
        return code;
    }

    @Test
    public void aRefusedRegistrationKeepsTheFormAndAnAcceptedOneShowsTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The logout below must have a session to end, so the startup login has to finish first.
        await(() -> UserProvider.getInstance().isLogin());
        CommonFragmentActivity.start(app, FragmentPersonal.class);
        CommonFragmentActivity host = Robolectric.buildActivity(CommonFragmentActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        personal = (FragmentPersonal) host.getSupportFragmentManager().findFragmentById(R.id.base_fragment_container);
        TextView accountName = personal.getView().findViewById(R.id.H5);
        // Registered before logout, so the logout event reaches the fragment.
        EventBus.getDefault().register(this);
        UserProvider.getInstance().logout();
        // No looper idle comes between logout and this check, so the label must change within
        // logout's own call.
        assertEquals("未登录", accountName.getText().toString());

        ActivityRegister register = Robolectric.setupActivity(ActivityRegister.class);
        ((EditText) register.findViewById(R.id.Y)).setText("reader_01");
        ((EditText) register.findViewById(R.id.d0)).setText("secret1");
        ((EditText) register.findViewById(R.id.f0)).setText("secret1");
        ((EditText) register.findViewById(R.id.j0)).setText("wrong");
        // The first submit carries a captcha that cannot match and must be refused with the
        // captcha-error toast.
        register.findViewById(R.id.x).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal must leave the screen open with the typed name still in its field.
        assertFalse(register.isFinishing());
        assertEquals("reader_01", ((EditText) register.findViewById(R.id.Y)).getText().toString());

        ((EditText) register.findViewById(R.id.j0)).setText(captcha());
        // The same name and passwords, now with the server's own captcha. Success shows the
        // login-success toast and finishes the screen.
        register.findViewById(R.id.x).performClick();
        await(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(register.isFinishing());
        // The personal page's name arrives only through the forwarded login event.
        assertEquals("reader_01", accountName.getText().toString());
        // EventBus.getDefault() is a shared bus, so unregistering drops its reference to this test
        // instance.
        EventBus.getDefault().unregister(this);
    }
}
