package com.galvivo.user.net;

import com.galvivo.net.BaseHttpService;
import com.galvivo.net.NetConfig;

/**
 * Holds the {@link UserApi} of the data server ({@link NetConfig#baseUrlData}).
 */
public final class UserApiService {

    private UserApiService() {
    }

    public static UserApi getApi() {
        return BaseHttpService.getService(UserApi.class, NetConfig.baseUrlData);
    }
}
