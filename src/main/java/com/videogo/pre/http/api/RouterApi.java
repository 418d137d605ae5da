/*
 * Retrofit interface returning RxJava Observables: isNetOk sends a single test query parameter,
 * while getStatus and getW2sVersion each fetch the complete URL the caller passes through @Url.
 */
package com.videogo.pre.http.api;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.http.bean.RouterResponse;
import com.videogo.pre.http.bean.RouterVersonResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface RouterApi {
    @GET("")
    Observable<BaseResp> isNetOk(@Query("test") String test);

    @GET
    Observable<RouterResponse> getStatus(@Url String url);

    @GET
    Observable<RouterVersonResponse> getW2sVersion(@Url String url);
}
