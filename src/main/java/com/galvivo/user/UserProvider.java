package com.galvivo.user;

import android.content.Context;
import android.text.TextUtils;

import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.plugin.provider.IUserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserApiService;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.DefaultSPTools;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.TokenHelper;
import com.galvivo.utils.utils.GsonHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;

/**
 * The current user: kept in SharedPreferences, registered, logged in, updated and logged out
 * through the user API, each change posted as a {@link UserEvent}.
 */
public class UserProvider implements IUserProvider {

    /** Preference key of the device's unique code. */
    private static final String KEY_UNIQUE_CODE = "user_unique_code";

    private static final UserProvider INSTANCE = new UserProvider();

    private UserResp mUser;

    public static UserProvider getInstance() {
        return INSTANCE;
    }

    private UserProvider() {
    }

    @Override
    public void init(Context context) {
        loadUser();
    }

    /**
     * Reads the stored user back; the token stays in SharedPreferences, see {@link TokenHelper}.
     */
    public void loadUser() {
        String json = DefaultSPTools.getInstance().getString(SPConst.USER_INFO, null);
        mUser = TextUtils.isEmpty(json) ? null : GsonHelper.getInstance().fromJson(json, UserResp.class);
    }

    @Override
    public boolean isLogin() {
        return mUser != null && TokenHelper.getInstance().isTokenValid();
    }

    /**
     * @return the current user as JSON, "null" when there is none
     */
    @Override
    public String getUserInfo() {
        return GsonHelper.getInstance().toJson(mUser);
    }

    /** The current user, null when none is stored. */
    public UserResp read() {
        return mUser;
    }

    /**
     * The device's unique code: created once as a random UUID and stored.
     */
    public String getUnicodeOrCreate() {
        String code = DefaultSPTools.getInstance().getString(KEY_UNIQUE_CODE, null);
        if (TextUtils.isEmpty(code)) {
            code = UUID.randomUUID().toString();
            DefaultSPTools.getInstance().putString(KEY_UNIQUE_CODE, code);
        }
        return code;
    }

    /** Registers the device's unique code as a user. */
    public void requestRegisterByUncode(String uniqueCode, FlowableSubscriber<BaseResult<UserResp>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("uniqueCode", uniqueCode);
        UserApiService.getApi().registerWithCode(params)
                .compose(RxTransformer.defaultTransformer())
                .subscribe(listener);
    }

    /** Registers a user name with a password; the code is the one shown on the captcha image. */
    public void requestRegisterByName(String name, String password, String captchaCode,
            FlowableSubscriber<BaseResult<UserResp>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", password);
        params.put("code", captchaCode);
        UserApiService.getApi().registerWithCode(params)
                .compose(RxTransformer.defaultTransformer())
                .subscribe(listener);
    }

    /**
     * @param postLoginEvent whether a {@link UserEvent#LOGIN} is posted on success
     * @param listener       may be null: the login then runs silently
     */
    public void requestLoginByUncode(String uniqueCode, boolean postLoginEvent,
            FlowableSubscriber<BaseResult<UserResp>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("uniqueCode", uniqueCode);
        login(UserApiService.getApi().login(params), postLoginEvent, listener);
    }

    public void requestLoginByName(String name, String password, boolean postLoginEvent,
            FlowableSubscriber<BaseResult<UserResp>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", password);
        login(UserApiService.getApi().login(params), postLoginEvent, listener);
    }

    public void requestLoginByEmail(String email, String password, boolean postLoginEvent,
            FlowableSubscriber<BaseResult<UserResp>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", password);
        login(UserApiService.getApi().login(params), postLoginEvent, listener);
    }

    /** Signs in with the code sent to the phone by SMS. */
    public void requestLoginByPhone(String phone, String code, String type,
            FlowableSubscriber<BaseResult<UserResp>> listener) {
        login(UserApiService.getApi().signIn(phone, code, type), true, listener);
    }

    /**
     * Changes the given fields of the user; the user the server answers with is stored.
     */
    public void editUser(Map<String, String> params, FlowableSubscriber<BaseResult<UserResp>> listener) {
        UserApiService.getApi().editUser(params)
                .compose(RxTransformer.defaultTransformer())
                .doOnNext(result -> {
                    if (isSuccess(result)) {
                        saveUser(result.getData());
                    }
                })
                .subscribe(listener);
    }

    /**
     * Fetches the user's info again, stores it and posts a {@link UserEvent#UPDATE}.
     *
     * @param listener may be null: the update then runs silently
     */
    public void updateUserInfo(FlowableSubscriber<BaseResult<UserResp>> listener) {
        Flowable<BaseResult<UserResp>> request = UserApiService.getApi().getUserInfo()
                .compose(RxTransformer.defaultTransformer())
                .doOnNext(result -> {
                    if (isSuccess(result)) {
                        saveUser(result.getData());
                        EventBus.getDefault().post(new UserEvent(UserEvent.UPDATE));
                    }
                });
        subscribe(request, listener);
    }

    /**
     * Forgets the user and the token (the device's unique code stays) and posts a
     * {@link UserEvent#LOGOUT}.
     */
    public void logout() {
        mUser = null;
        DefaultSPTools.getInstance().putString(SPConst.USER_INFO, "");
        TokenHelper.getInstance().clearToken();
        EventBus.getDefault().post(new UserEvent(UserEvent.LOGOUT));
    }

    private void login(Flowable<BaseResult<UserResp>> request, boolean postLoginEvent,
            FlowableSubscriber<BaseResult<UserResp>> listener) {
        Flowable<BaseResult<UserResp>> login = request
                .compose(RxTransformer.defaultTransformer())
                .doOnNext(result -> {
                    if (isSuccess(result)) {
                        saveUser(result.getData());
                        if (postLoginEvent) {
                            EventBus.getDefault().post(new UserEvent(UserEvent.LOGIN));
                        }
                    }
                });
        subscribe(login, listener);
    }

    /** Subscribes the listener, or, without one, runs the request ignoring its result and errors. */
    private static void subscribe(Flowable<BaseResult<UserResp>> request,
            FlowableSubscriber<BaseResult<UserResp>> listener) {
        if (listener != null) {
            request.subscribe(listener);
        } else {
            request.ignoreElements().onErrorComplete().subscribe();
        }
    }

    private static boolean isSuccess(BaseResult<UserResp> result) {
        return result.getCode() == 200 && result.getData() != null && result.getData().getUser() != null;
    }

    /**
     * Stores the user under {@link SPConst#USER_INFO}, and its token when it carries one.
     */
    public void saveUser(UserResp user) {
        mUser = user;
        DefaultSPTools.getInstance().putString(SPConst.USER_INFO, GsonHelper.getInstance().toJson(user));
        String token = user.getUser().getToken();
        if (!TextUtils.isEmpty(token)) {
            TokenHelper.getInstance().saveToken(token);
        }
    }
}
