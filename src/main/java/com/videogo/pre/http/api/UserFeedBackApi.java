/*
 * Retrofit interface with two form-encoded POST calls returning Observables: isNeedReview sends an
 * int field and reads a review-need response, and review submits an int reviewValue.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.user.UserIsNeedReviewResp;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface UserFeedBackApi {

    @FormUrlEncoded
    @POST("api/version/isNeedReview")
    Observable<UserIsNeedReviewResp> isNeedReview(@Field("field") int field);

    @FormUrlEncoded
    @POST("api/version/review")
    Observable<BaseResp> review(@Field("reviewValue") int reviewValue);
}
