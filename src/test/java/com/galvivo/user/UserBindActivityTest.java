/*
 * Binds a phone number to a device account through UserBindActivity against the ServerRule data
 * server, then checks that a phone login returns the same user id. The test logs in by device code
 * first. It then enters a wrong code and the right one in the activity, taking each code from the
 * server's sendVerifyCode answer, and waits for the toast that follows each try. Network answers
 * come back through the main looper, so await keeps idling it while polling.
 */
package com.galvivo.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetConfig;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.server.ServerRule;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.GlobalApp;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Binding a phone in UserBindActivity against the replacement data server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserBindActivityTest {

    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    private static final String PHONE = "13800138000";

    /**
     * Up to 500 rounds of idling the main looper and sleeping 20 ms, about ten seconds; the final
     * assert fails the test if the condition still does not hold.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Blocks in the same way until the listener has stored a result, then returns it.
     */
    private static BaseResult<UserResp> await(AtomicReference<BaseResult<UserResp>> result) throws InterruptedException {
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Only onSuccess is overridden, so a failed request leaves the reference null and the await on
     * it times out.
     */
    private static OnHttpListener<BaseResult<UserResp>> into(AtomicReference<BaseResult<UserResp>> result) {
        return new OnHttpListener<BaseResult<UserResp>>() {
            @Override
            public void onSuccess(BaseResult<UserResp> value) {
                result.set(value);
            }
        };
    }

    /** The code the server sends by SMS; this server also puts it into the answer's message. */
    private static String smsCode() {
        // Each call sends a new request of type "Validate"; blockingFirst waits for the answer on
        // the test thread.
        String message = BirdApiService.getInstance().sendVerifyCode(PHONE, "Validate").blockingFirst().getMessage();
        // Every non-digit is dropped, so a message such as "code 123456" leaves "123456".
        return message.replaceAll("\\D", "");
    }

    @Test
    public void boundPhoneSignsInToTheSameAccount() throws InterruptedException {
        // The server is reset and the net config is pointed at its data and resource URLs before
        // UserProvider is initialised and logs in.
        ServerRule.reset();
        GlobalApp.setApplication(RuntimeEnvironment.getApplication());
        NetConfig.baseUrlData = ServerRule.baseUrlData();
        NetConfig.baseUrlRes = ServerRule.baseUrlRes();
        UserProvider.getInstance().init(RuntimeEnvironment.getApplication());
        AtomicReference<BaseResult<UserResp>> device = new AtomicReference<>();
        UserProvider.getInstance().requestLoginByUncode("bind-device", false, into(device));
        // The device account's id, compared at the end with the id the phone login returns.
        int id = await(device).getData().getUser().getId();

        UserBindActivity activity = Robolectric.setupActivity(UserBindActivity.class);
        ((EditText) activity.findViewById(R.id.user_bind_phone)).setText(PHONE);
        String code = smsCode();
        ((EditText) activity.findViewById(R.id.user_bind_code)).setText("000000".equals(code) ? "111111" : "000000");
        activity.findViewById(R.id.user_bind_confirm).performClick();
        // The wrong code must be refused with this toast before the right code is tried on the
        // same screen.
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.user_bind_code)).setText(code);
        activity.findViewById(R.id.user_bind_confirm).performClick();
        await(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful bind finishes the activity.
        assertTrue(activity.isFinishing());

        UserProvider.getInstance().logout();
        AtomicReference<BaseResult<UserResp>> phone = new AtomicReference<>();
        // After logging out, a login with the bound phone and a newly requested code must give the
        // device account's id.
        UserProvider.getInstance().requestLoginByPhone(PHONE, smsCode(), "1", into(phone));
        assertEquals(id, await(phone).getData().getUser().getId());
        UserProvider.getInstance().logout();
    }
}
