package com.galvivo.utils;

import android.text.TextUtils;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.user.UserProvider;

/**
 * The login token the server gave: kept in SharedPreferences under {@link SPConst#KEY_TOKEN}, sent
 * with every request, and handed to the chat plugin.
 */
public class TokenHelper {

    private static final TokenHelper INSTANCE = new TokenHelper();

    public static TokenHelper getInstance() {
        return INSTANCE;
    }

    private TokenHelper() {
    }

    /**
     * Hands the stored token to the chat plugin.
     */
    public void init() {
        if (isTokenValid()) {
            giveToChat(getToken());
        }
    }

    /** The stored token, "" when there is none. */
    private String getToken() {
        return DefaultSPTools.getInstance().getString(SPConst.KEY_TOKEN, "");
    }

    public boolean isTokenValid() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Stores the token the server gave and hands it to the chat plugin.
     */
    public void saveToken(String token) {
        DefaultSPTools.getInstance().putString(SPConst.KEY_TOKEN, token);
        giveToChat(token);
    }

    public void clearToken() {
        DefaultSPTools.getInstance().putString(SPConst.KEY_TOKEN, "");
    }

    /**
     * Asks the server for a fresh token: a logged-in user's info is fetched again, otherwise the
     * device logs in by its unique code; the token of the answer is stored.
     */
    public void refreshToken() {
        UserProvider userProvider = UserProvider.getInstance();
        if (userProvider.isLogin()) {
            userProvider.updateUserInfo(null);
        } else {
            userProvider.requestLoginByUncode(userProvider.getUnicodeOrCreate(), false, null);
        }
    }

    private void giveToChat(String token) {
        IChatProvider chatProvider = ComponentManager.getInstance().getProvider(IChatProvider.class);
        if (chatProvider != null) {
            chatProvider.setToken(token);
        }
    }
}
