package com.galvivo.danmu.net;

import com.galvivo.danmu.model.DanmuResp;
import com.galvivo.net.BaseHttpService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetConfig;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The danmu API on the data server ({@link NetConfig#baseUrlData}).
 */
public interface DanmuApiService {

    static DanmuApiService getInstance() {
        return BaseHttpService.getService(DanmuApiService.class, NetConfig.baseUrlData);
    }

    /**
     * The danmu of one video between two playback times (parameters movieId, movieKey,
     * danmuStart, danmuEnd; times in milliseconds).
     */
    @GET("api/danmu/list")
    Flowable<BaseResult<List<DanmuResp>>> getDanmuList(@QueryMap Map<String, Object> params);

    /**
     * Sends a danmu: a JSON body of movieId, movieKey, danmuContent, danmuTime (milliseconds) and
     * danmuAttrs.
     */
    @POST("api/danmu/send")
    Flowable<BaseResult<String>> sendDanmu(@Body RequestBody body);
}
