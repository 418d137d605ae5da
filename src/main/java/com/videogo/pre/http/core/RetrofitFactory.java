/*
 * Builds Retrofit instances on one shared builder, with Gson conversion, the sync-call adapter and
 * the Rx adapter. Each public getter passes a client type and a base-URL kind to one private
 * method, which picks the base URL and the OkHttp client for that pair. DEFAULT and DOMAIN
 * instances are cached and are reused only while their base URL still matches. ROUTER and CUSTOM
 * instances are rebuilt on every call. The shared builder is changed only while holding the class
 * lock.
 */
package com.videogo.pre.http.core;

import android.text.TextUtils;
import android.util.SparseArray;

import com.videogo.pre.http.core.adapter.call.OblatixCallAdapterFactory;

import okhttp3.HttpUrl;
import retrofit2.Retrofit;

import unnamed.GsonConverterFactory;
import unnamed.AppSettings;
import unnamed.ClientFactory;
import unnamed.RxCallAdapterFactory;
import unnamed.UrlConfig;

/**
 * @Description : Retrofit
 */
public class RetrofitFactory {
    // 路由器域名
    private static String routerUrl = "http://router.example";

    /**
     * Keyed by clientType << 3 | BaseUrlType ordinal; only DEFAULT and DOMAIN results are stored
     * here.
     */
    private static SparseArray<Retrofit> retrofitCache =  new SparseArray<>();
    private static AppSettings config = AppSettings.getInstance();
    /**
     * Shared and mutable: client() and baseUrl() are set just before each build(), so both calls
     * must stay inside the same synchronized block.
     */
    private static Retrofit.Builder builder = new Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(OblatixCallAdapterFactory.instance)
            .addCallAdapterFactory(RxCallAdapterFactory.create());

    public enum BaseUrlType{
        DEFAULT,
        DOMAIN,
        CUSTOM,
        ROUTER
    }


    /**
     * 创建一个使用域名的Retrofit
     * @return
     */
    public static Retrofit getDomainRetrofit(){
        return getRetrofit(0,BaseUrlType.DOMAIN);
    }

    /**
     * 创建一个使用域名的Retrofit
     * @return
     */
    public static Retrofit getSecureDomainRetrofit(){
        // Same as the domain variant, but with client type 1, which gets its own cache slot (key 9
        // instead of 1).
        return getRetrofit(1,BaseUrlType.DOMAIN);
    }

    /**
     * 创建一个使用路由器域名的Retrofit
     * @return
     */
    public static Retrofit getRouterRetrofit(){
        return getRetrofit(0,BaseUrlType.ROUTER);
    }

    /**
     * 创建一个使用默认地址的Retrofit
     * @return
     */
    public static Retrofit getRetrofit(){
        return getRetrofit(0,BaseUrlType.DEFAULT);
    }

    /**
     * Any kind except CUSTOM falls back to DEFAULT when the configured domain is empty or the text
     * "null", so DOMAIN and ROUTER need a domain to be set.
     */
    private static Retrofit getRetrofit(int clientType,BaseUrlType baseUrlType){
        if(baseUrlType != BaseUrlType.CUSTOM && (TextUtils.isEmpty(config.getDomainAddress()) || config.getDomainAddress().equals("null"))){
            baseUrlType = BaseUrlType.DEFAULT;
        }

        Retrofit retrofit ;
        String baseUrl;

        if(baseUrlType == BaseUrlType.CUSTOM){
            synchronized(RetrofitFactory.class){
                builder.client(ClientFactory.getInstance(clientType).client);
                retrofit = builder.baseUrl((String) null).build();
            }
        }else if(baseUrlType == BaseUrlType.ROUTER){//路由器
            synchronized(RetrofitFactory.class){
                builder.client(ClientFactory.getInstance(clientType).client);
                baseUrl = routerUrl;
                retrofit = builder.baseUrl(baseUrl).build();
            }
        }else{
            int cacheKey = 0;

            // Example: clientType 1 with DOMAIN (ordinal 1) gives 8 | 1 = 9. The ordinal fits in
            // the low 3 bits, so client types never collide.
            cacheKey = clientType<< 3 | baseUrlType.ordinal();//baseUrlType 占用右侧的3位

            // Only the low 3 bits of the client type choose the URL source; value 2 bypasses the
            // DEFAULT/DOMAIN choice.
            int protocolType = clientType & 0x07;
            if(protocolType == 2){// 类型 2 使用 UrlConfig 中的地址
                baseUrl = UrlConfig.getUrl(UrlConfig.appHostBase);
            }else {
                if(baseUrlType == BaseUrlType.DEFAULT){
                    baseUrl = config.getBaseUrl(true);
                }else{
                    baseUrl = config.getBaseUrl(false);
                }
            }

            // A cache hit for the current base URL returns the cached instance; after a
            // domain change the Retrofit is built again.
            synchronized(RetrofitFactory.class){
                retrofit = retrofitCache.get(cacheKey);
                // HttpUrl equality compares the parsed URL, so a changed domain fails this test
                // and falls through to a rebuild that overwrites the slot.
                if(retrofit!= null && retrofit.baseUrl().equals(HttpUrl.parse(baseUrl))){
                    return retrofit;
                }

                if(baseUrlType == BaseUrlType.DOMAIN){
                    // The flag is added after the cache key is computed, so it changes only the
                    // OkHttp client chosen, not the cache slot.
                    clientType |= 32;// 域名类型附加 0x20 标志位
                }

                builder.client(ClientFactory.getInstance(clientType).client);
                retrofit = builder.baseUrl(baseUrl).build();
                retrofitCache.put(cacheKey,retrofit);
            }
        }

        return retrofit;
    }


    /**
     * 清空所有的缓存
     */
    public static void clearRetrofitCache(){
        synchronized(RetrofitFactory.class){
            retrofitCache.clear();
        }
        // Runs outside the lock; cached clients are cleared after the Retrofit cache so that the
        // next build fetches fresh clients.
        ClientFactory.clearCache();
    }
}
