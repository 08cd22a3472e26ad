/*
 * One Retrofit call, returned as an rx Observable of the raw body, so callers parse the result
 * fields themselves.
 */
package com.qualatro.moequest.network.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MeiziTuApi {

    /**
     * 收藏或取消收藏：result 与 resultDec（"收藏成功" / "取消收藏成功"）
     */
    @GET("common/collectReport")
    Observable<ResponseBody> getCollectApi(@Query("rid") String rid, @Query("userid") String userid);
}
