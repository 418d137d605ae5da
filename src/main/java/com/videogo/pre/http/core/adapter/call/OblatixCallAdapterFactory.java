/*
 * Retrofit call-adapter factory that handles only service methods returning SyncResponseCall. For
 * other return types it returns null, so Retrofit moves on to the next registered factory. The
 * adapter it returns wraps each raw Call first in LoggingCall, then ApiCall, then
 * SyncResponseCall.
 */
package com.videogo.pre.http.core.adapter.call;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;

import unnamed.ApiCall;
import unnamed.LoggingCall;
import unnamed.SyncResponseCall;

public final class OblatixCallAdapterFactory extends CallAdapter.Factory {
    public static final CallAdapter.Factory instance = new OblatixCallAdapterFactory();

    @Override
    public final CallAdapter<?, ?> get(Type returnType, Annotation[] annotations,
                                    Retrofit retrofit) {
        if (getRawType(returnType) != SyncResponseCall.class) {
            return null;
        }
        // A raw SyncResponseCall with no type argument is rejected here, because the response type
        // cannot be found from it.
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalArgumentException(
                    "Call return type must be parameterized as " + "Call<Foo> or Call<? extends Foo>");
        }
        // For Call<? extends Foo> this gives Foo, the type that the converter deserializes into.
        final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new CallAdapter() {
            @Override
            public final Type responseType() {
                return responseType;
            }

            @Override
            public final Object adapt(Call call) {
                return new SyncResponseCall(new ApiCall(new LoggingCall(call)));
            }
        };
    }
}
