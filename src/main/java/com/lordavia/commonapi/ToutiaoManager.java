/*
 * Sends image data to a censor endpoint. checkImage gets an access token from getToken, writes it
 * into a request for that call, and posts it through the Retrofit service built by
 * ToutiaoRetrofitHolder on the io pool with a 60-second timeout. getToken reuses the token in
 * PrefsHelper while isNotExpired accepts its stored expiry string. Otherwise it defers a
 * fetchToutiaoAccess call through CommonApi.getApi() and stores the new token and formatted
 * expiry. The token and censorRequest fields are shared by all calls on one instance, and
 * CommonApi.setup must have supplied the repository first.
 */
package com.lordavia.commonapi;

import android.util.Log;

import androidx.annotation.NonNull;

import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.ToutiaoAccessResult;
import com.lordavia.commonapi.entiy.ToutiaoBean;
import com.lordavia.commonapi.entiy.ToutiaoResponse;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonapi.util.PrefsHelper;

import io.reactivex.functions.Function;

import retrofit2.http.Headers;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * 头条API相关
 */

public class ToutiaoManager {

    /**
     * token and censorRequest are shared by every call on this instance. getToken writes the
     * access token into censorRequest; checkImage builds its own request for each call.
     */
    String token = "";
    ToutiaoBean censorRequest = new ToutiaoBean();
    /**
     * Formats expiries in the device's default time zone, the same zone isNotExpired parses in, so
     * stored and compared times agree.
     */
    SimpleDateFormat  dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private final static String APP_ID="YOUR_TOUTIAO_APP_ID";
    private static final String BASE_URL = "https://developer.toutiao.com/";

    /**
     * One holder per manager, so each ToutiaoManager builds its own OkHttp client and censor
     * service; CommonApi.init creates a new manager each time it runs.
     */
    private final ToutiaoRetrofitHolder retrofitHolder = new ToutiaoRetrofitHolder();

    private static void logDebug(String text){
        LogUtils.debug(CommonApi.TAG, text);
    }

    /**
     * getToken is called here, when checkImage is called rather than at subscription, so the cache
     * check uses the stored token and expiry as they are at that moment.
     */
    public Observable<ToutiaoResponse>checkImage (String appData){
        // Image data and app id go into a request built for this call; the token from the token
        // step is written into it before sending.
        final ToutiaoBean request = new ToutiaoBean();
        request.setImage_data(appData);
        request.setApp_id(APP_ID);
        // 60 seconds is passed to timeout here, twice the 30 used in ApiRepository.
        return getToken()
                .flatMap(new Function<String, ObservableSource<ToutiaoResponse>>() {
                    @Override
                    public ObservableSource<ToutiaoResponse> apply(String token) throws Exception {
                        // The token emitted by getToken is written into this call's own request,
                        // so concurrent checks do not share a request body.
                        request.setAccess_token(token);
                        Log.d("ToutiaoResponse", "头像检测请求体："+request);
                        return getService().censorImage(request);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .timeout(60, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * 获取 Token
     */
    private <T> Observable getToken(){

        // The cached token is used only if it is non-null and isNotExpired parses its stored
        // expiry as a time after the current second; a missing or malformed expiry falls through
        // to a new request.
        if (PrefsHelper.getInstance().getString("KEY_TOUTIAO_TOKEN")!=null && isNotExpired(PrefsHelper.getInstance().getString("KEY_TOUTIAO_TOKEN_ESPIRESAt"))){
            token= PrefsHelper.getInstance().getString("KEY_TOUTIAO_TOKEN");
            censorRequest.setAccess_token(token);
            Log.d("geToutiaoToken ", "缓存token 未过期");
            Log.d("geToutiaoToken ", "缓存token 过期时间:" +PrefsHelper.getInstance().getString("KEY_TOUTIAO_TOKEN_ESPIRESAt"));
            return Observable.just(token);
        }else {
            Log.d("geToutiaoToken ", "缓存token 过期 重新请求");
            // defer delays the fetch until something subscribes, and every subscription to this
            // Observable makes a new fetchToutiaoAccess call.
            return  Observable.defer(new Callable<ObservableSource<String>>() {
                @Override
                public ObservableSource<String> call() throws Exception {
                    return Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                    CommonApi.getApi().fetchToutiaoAccess().subscribe(new Observer<ResponseResult<ToutiaoAccessResult>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                            // Passes the inner subscription's Disposable to the emitter, so
                            // disposing the outer Observable also cancels the access request.
                            emitter.setDisposable(disposable);
                        }

                        @Override
                        public void onNext(ResponseResult<ToutiaoAccessResult> accessTokenBeanResponseResult) {
                            // A response without data, or without inner data, ends the stream with
                            // an error; nothing is stored and the cached values stay as they were.
                            if (accessTokenBeanResponseResult.getData() == null || accessTokenBeanResponseResult.getData().getData() == null) {
                                emitter.onError(new IllegalStateException("toutiao access token response has no data"));
                                return;
                            }
                            token=accessTokenBeanResponseResult.getData().getData().getAccess_token();
                            censorRequest.setAccess_token(token);
                            Log.d("geToutiaoToken ", " 重新请求 token");
                            // The expiry is in seconds; multiplying by 1000L gives milliseconds in
                            // long arithmetic. For example, 90 seconds becomes 90000 ms before
                            // formatting.
                            Log.d("geToutiaoToken ", " 重新请求 token,过期时间：" +dateFormat.format(accessTokenBeanResponseResult.getData().getData().getExpiresAt() * 1000L));

                            PrefsHelper.getInstance().putString("KEY_TOUTIAO_TOKEN",accessTokenBeanResponseResult.getData().getData().getAccess_token());
                            // Stored in the same pattern that isNotExpired parses, so the next
                            // getToken can compare it.
                            PrefsHelper.getInstance().putString("KEY_TOUTIAO_TOKEN_ESPIRESAt",dateFormat.format(accessTokenBeanResponseResult.getData().getData().getExpiresAt() * 1000L));
                            emitter.onNext(token);

                        }

                        @Override
                        public void onError(Throwable e) {
                            emitter.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            // Completion of the access request completes this stream as well,
                            // after its one token has been emitted.
                            emitter.onComplete();
                        }
                    });
                    }
                    });
                }
            });

        }


    }



    /**
     *
     * @param timeOrigin 时间原始的串
     * @return true :timeOrigin 时间未超过当前的时间
     */
    public static boolean isNotExpired(String timeOrigin) {
        boolean result=false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // A null or malformed string throws here; the catch logs it and the method returns
            // false, which sends getToken to fetch a new token.
            Date timeDate = sdf.parse(timeOrigin);
            // Formatting the current time and parsing it back drops the milliseconds, so the
            // comparison is to the second: an expiry equal to the current second gives false, and
            // one second later gives true.
            Date date=sdf.parse( sdf.format(Calendar.getInstance().getTime()));
            if (date.getTime()<timeDate.getTime()){
                result = true;
            }
        } catch (Exception e) {
            LogUtils.warn("timeCompare error.", e);
        }
        return result;
    }


    /**
     * 系统的Retrofit定义
     */
    public static class ToutiaoRetrofitHolder {

        /**
         * The 30-second read timeout applies to each socket read; checkImage's 60-second timeout
         * covers the whole token and censor sequence on top of it.
         */
        private final OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    @NonNull
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        try {
                            long timeStart = System.nanoTime();
                            Request request = builder.build();
                            Response response = chain.proceed(request);

                            long timeEnd = System.nanoTime();
                            // Converts nanoseconds to milliseconds, e.g. 25,000,000 ns becomes
                            // 25.0 ms in the log line.
                            double timeUsed = ((double) (timeEnd - timeStart)) / 1000000;
                            logDebug("req :" + request.url() + ",time:" + timeUsed);

                            return response;
                        } catch (IOException e) {
                            // Logs the failure and rethrows it, so the Retrofit call still fails
                            // and the error reaches checkImage's subscriber.
                            LogUtils.warn(CommonApi.TAG, "intercept error.", e);
                            throw e;
                        }
                    }
                }).build();

        private final CensorService censorService;

        protected ToutiaoRetrofitHolder() {
            this.censorService = createService(BASE_URL, CensorService.class);
        }

        protected <T> T createService(String url, Class<T> interfaceClass) {
            // Retrofit tries converters in the order they are added: the scalars converter handles
            // strings and primitives, and other bodies, such as ToutiaoBean and ToutiaoResponse,
            // go to Gson.
            return new Retrofit.Builder()
                    .baseUrl(url).client(client)
                    .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                    .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                    .build().create(interfaceClass);
        }

        public CensorService getCensorService() {
            return censorService;
        }

        public interface CensorService {

            /**
             * The leading slash makes the path resolve from the host root of BASE_URL.
             */
            @Headers("Accept-Encoding: application/json")
            @retrofit2.http.POST("/api/apps/censor/image")
            Observable<ToutiaoResponse> censorImage(@retrofit2.http.Body ToutiaoBean accessToken);
        }
    }

    public ToutiaoRetrofitHolder.CensorService getService() {
        return retrofitHolder.getCensorService();
    }

}
