/*
 * Declares the Retrofit endpoints for the user account. Editing, login, code-based registration,
 * sign-in and fetching user info each emit a BaseResult wrapping UserResp. fetchUrl downloads the
 * raw body of whatever URL it is given.
 */
package com.galvivo.user.net;

import com.galvivo.net.BaseResult;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface UserApi {
    /**
     * The leading slash makes Retrofit resolve this path from the host root, unlike the relative
     * paths used by login and registerWithCode.
     */
    @GET("/api/user/editUser.do")
    Flowable<BaseResult<UserResp>> editUser(@QueryMap Map<String, String> param);

    @GET
    Flowable<ResponseBody> fetchUrl(@Url String url);


    @GET("api/user/login.do")
    Flowable<BaseResult<UserResp>> login(@QueryMap Map<String, String> param);

    @GET("api/user/registerWithCode.do")
    Flowable<BaseResult<UserResp>> registerWithCode(@QueryMap Map<String, String> param);

    @Headers({"Content-Type: application/json", "Accept: application/json"})//需要添加头
    @GET("/api/v2/user/signin")
    Flowable<BaseResult<UserResp>> signIn(
            @Query("phone") String phone,
            @Query("code") String code,
            @Query("type") String type

    );



    @GET("/api/v2/user/getUserInfo")
    Flowable<BaseResult<UserResp>> getUserInfo();
}
