package com.galvivo.net.api;

import com.galvivo.net.BaseHttpService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetConfig;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RequestAddress;
import com.galvivo.net.data.RespAccountAddress;
import com.galvivo.net.data.RespAccountAddressDelete;
import com.galvivo.net.data.RespCategory;
import com.galvivo.net.data.RespCreateOrder;
import com.galvivo.net.data.RespDrama;
import com.galvivo.net.data.RespFeedback;
import com.galvivo.net.data.RespProduct;
import com.galvivo.net.data.RespRoomCategory;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.net.data.RespStatistic;
import com.galvivo.net.data.RespTask;
import com.galvivo.net.data.RespUserAccount;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app's API on the data server ({@link NetConfig#baseUrlData}). The headers maps carry the
 * Cache-Control header that says how long a response may be served from the HTTP cache.
 */
public interface BirdApiService {

    static BirdApiService getInstance() {
        return BaseHttpService.getService(BirdApiService.class, NetConfig.baseUrlData);
    }

    /** The cloud config document: a JSON object of "config.*" keys. */
    @GET("api/config/get")
    Flowable<BaseResult<JsonObject>> getConfig();

    /** One page of dramas filtered by the given parameters (page, pagesize, vodIds, orderBy...). */
    @GET("api/v3/drama/list")
    Flowable<RespDrama> getDramaList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    /** A batch of random dramas for the planet screen. */
    @GET("api/v3/drama/list?randomEnable=true&page=1")
    Flowable<RespDrama> getPlanetDramas(@Query("pagesize") int pageSize);

    /** The drama categories: the top-level ones, each with its sub categories as children. */
    @GET("api/v3/category/list")
    Flowable<BaseResult<List<RespCategory>>> getCategoryList();

    @GET("api/v3/drama/detail")
    Flowable<BaseResult<DramaBean>> getDramaDetail(@Query("id") String dramaId, @HeaderMap Map<String, String> headers);

    /** Counts a play of the drama; type 0 is a play in the detail player. */
    @GET("api/v3/drama/reportPlay")
    Flowable<BaseResult<String>> reportPlay(@Query("type") int type, @Query("movieId") int dramaId);

    /** The number of comments on one video of a drama, as a decimal string. */
    @GET("api/comment/getCommentCount.do")
    Flowable<BaseResult<String>> getCommentCount(@Query("movieId") int dramaId, @Query("movieKey") String videoTitle);

    /**
     * Posts a comment on one video of a drama, or with a replyId a reply to that comment (shown
     * among the replies of its top comment); the data is the new comment's id.
     */
    @FormUrlEncoded
    @POST("api/comment/addComment.do")
    Flowable<BaseResult<String>> addComment(@Field("movieId") int dramaId, @Field("movieKey") String videoTitle,
                                            @Field("content") String content, @Field("replyId") int replyId);

    /** Likes a comment, once per user; the data is the comment's like count. */
    @GET("api/comment/likeComment.do")
    Flowable<BaseResult<String>> likeComment(@Query("commentId") int commentId);

    /** Adds the drama to the user's favorites; the data is the new favorite's id. */
    @GET("api/v3/favorites/add")
    Flowable<BaseResult<String>> addFavorite(@Query("movieId") String dramaId);

    /** Removes favorites by favorite id: one id or several joined by commas. */
    @GET("api/v3/favorites/delete")
    Flowable<BaseResult<String>> removeFavorite(@Query("ids") String favoriteIds);

    /** One page of live rooms filtered by the given parameters (page, pagesize, ids). */
    @GET("api/live/getList.do")
    Flowable<RespRoomWrapper> getRoomList(@QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    @GET("api/live/getInfo.do")
    Flowable<BaseResult<RespRoomWrapper.DataBean>> getRoomInfo(@Query("id") int roomId, @HeaderMap Map<String, String> headers);

    /** The live room categories, one tab of the live pages each. */
    @GET("api/live/getCategoryList.do")
    Flowable<BaseResult<List<RespRoomCategory>>> getRoomCategoryList();

    /** Counts a visit of the room; type 0 is entering the room. */
    @GET("api/live/addCount.do")
    Flowable<BaseResult<String>> addRoomCount(@Query("id") int roomId, @Query("type") int type);

    /** The replies to one of the user's feedback messages. */
    @GET("api/feedback/getReplies")
    Flowable<RespFeedback> getFeedbackReplies(@Query("id") int feedbackId);

    /** Sends a feedback message of the user; the data is its id. */
    @FormUrlEncoded
    @POST("api/feedback/add")
    Flowable<BaseResult<String>> addFeedback(@Field("title") String title, @Field("content") String content);

    /** The user's feedback messages, newest first; status 1 marks one with replies to fetch. */
    @GET("api/feedback/getMyList")
    Flowable<BaseResult<List<RespFeedback.DataBean>>> getFeedbackList();

    /** The user's daily tasks. */
    @GET("api/task/getMyDailyTaskList.do")
    Flowable<BaseResult<List<RespTask>>> getTaskList();

    /** Reports the task with this key done by the user; the task list then has it finished. */
    @GET("api/task/finish.do")
    Flowable<BaseResult<String>> finishTask(@Query("tkey") String taskKey);

    /** The daily sign-in of the user. */
    @GET("api/task/sign.do")
    Flowable<BaseResult<String>> dailySign();

    /** Totals of the users the user invited. */
    @GET("api/v2/invite/getStatistic")
    Flowable<BaseResult<RespStatistic>> getInviteStatistic();

    /** The invite code of the user. */
    @GET("api/v2/invite/getCode")
    Flowable<BaseResult<String>> getInviteCode(@Query("username") String username);

    /** Binds the inviter's code to the user. */
    @GET("api/v2/invite/bind")
    Flowable<BaseResult<String>> bindInviteCode(@Query("code") String inviteCode);

    /** Sends a verification code by SMS; the data tells whether it was sent. */
    @GET("api/v2/user/sendCode")
    Flowable<BaseResult<Boolean>> sendVerifyCode(@Query("phone") String phone, @Query("type") String type);

    /** The user's balance. */
    @GET("api/withdraw/getAccount")
    Flowable<BaseResult<RespUserAccount>> getUserAccount();

    /** The user's withdrawal accounts. */
    @GET("api/withdraw/address/getMyList")
    Flowable<BaseResult<List<RespAccountAddress>>> getAccountAddressList();

    @POST("api/withdraw/address/add")
    Flowable<BaseResult<String>> addAccountAddress(@Body RequestAddress address);

    @GET("api/withdraw/address/delete")
    Flowable<BaseResult<RespAccountAddressDelete>> deleteAccountAddress(@Query("id") int addressId);

    /** Asks to pay out the amount (in coins) to the withdrawal account. */
    @GET("api/withdraw/apply")
    Flowable<BaseResult<String>> withdraw(@Query("addressId") int addressId, @Query("amount") float amount);

    /** The VIP products on sale. */
    @GET("api/vip/getProducts")
    Flowable<BaseResult<List<RespProduct>>> getProducts();

    /** Creates an order for a VIP product (parameter productId). */
    @GET("api/vip/createOrder")
    Flowable<BaseResult<RespCreateOrder>> createOrder(@QueryMap Map<String, String> params);
}
