/*
 * Client for the config service, where each public method issues one request and returns an
 * Observable of its result. The constructor picks the base URL by channel and builds a
 * ConfigHttpService whose Retrofit interfaces perform the calls. Request methods compose
 * requestTransformerNetWork. When the response converter reports an invalid app token, that
 * transformer waits for AppTokenLoader.getToken and resubscribes once, running on the io scheduler
 * and delivering on the Android main thread. downloadFile executes its synchronous Retrofit call
 * inside a created Observable on the same schedulers.
 */
package com.lordavia.commonapi;

import android.app.Activity;

import com.lordavia.commonapi.entiy.Config;
import com.lordavia.commonapi.entiy.Discount;
import com.lordavia.commonapi.entiy.DiscountRequest;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.UpdateOaidConfigResult;
import com.lordavia.commonapi.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class ConfigAPi {
    /**
     * Holds the common and download Retrofit interfaces; built once per ConfigAPi.
     */
    private final ConfigHttpService http;

    public ConfigAPi(Activity context) {
        String configRoot=null;
        // A channel name containing Alpha, matched case-sensitively, selects the alpha server; any
        // other channel uses the default one.
        if (CommonApi.getInstance().getConfig().getChannel().contains("Alpha")){
            //Alpha环境
            configRoot=CommonApi.serverUrl("https://alpha-config-api.example/");
        }else {
            configRoot=CommonApi.serverUrl("https://config-api.example/");
        }
        // The application context is passed on rather than the Activity, so the interceptor that
        // keeps this context does not hold the Activity.
        http = new ConfigHttpService(context.getApplicationContext(), configRoot);

    }

    /**
     * Scheduling only, with no retry or timeout: work subscribes on the io scheduler and results
     * arrive on the main thread.
     */
    public static <T> ObservableTransformer<T, T> requestTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 在requestTransformer 的基础上增加了重试机制，重试次数1次
     * 有可能出现Token过期的情况
     * 先刷新token然后重试
     */
    private static <T> ObservableTransformer<T, T> requestTransformerNetWork() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // retryWhen feeds each upstream error into this handler; an item emitted by the
                // returned source resubscribes to upstream, and an error ends the chain with that
                // error.
                return upstream.retryWhen(new io.reactivex.functions.Function<Observable<Throwable>, ObservableSource<?>>() {
                    // Counts token refreshes; it lives in the handler created when compose applies
                    // the transformer, so resubscriptions of that composed Observable share it.
                    private int attempts = 0;

                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
                        return errors.flatMap(new io.reactivex.functions.Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable e) throws Exception {
                                LogUtils.debug("发生错误=", e);
                                // Trace: a first InvalidAppTokenException with attempts 0 sets
                                // attempts to 1 and waits for a new token; if the retried call
                                // fails again for any reason, the chain ends with the max-retries
                                // Throwable. Any other first error is passed through unchanged.
                                if (attempts > 0) {
                                    return Observable.error(new Throwable("重试次数达到最大"));
                                }
                                if (e instanceof ResponseResult.InvalidAppTokenException) {
                                    attempts++;
                                    // The request is resent after this Observable emits the stored
                                    // token, and the interceptor then reads that token for the
                                    // Authorization header.
                                    return AppTokenLoader.getInstance().getToken();
                                }
                                return Observable.error(e);
                            }
                        });
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .timeout(30, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 在同步请求中使用的Transformer，不指定线程调度
     */
    private static <T> ObservableTransformer<T, T> requestTransformerNetWorkSync() {
        // Same retry rule as requestTransformerNetWork but with no scheduler and no timeout, so
        // the chain runs on whichever thread subscribes.
        return upstream -> upstream.retryWhen(new io.reactivex.functions.Function<Observable<Throwable>, ObservableSource<?>>() {
            private int attempts = 0;

            @Override
            public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
                return errors.flatMap(new io.reactivex.functions.Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable e) throws Exception {
                        LogUtils.warn("发生错误=", e);
                        if (attempts > 0) {
                            return Observable.error(new Throwable("重试次数达到最大"));
                        }
                        if (e instanceof ResponseResult.InvalidAppTokenException) {
                            attempts++;
                            return AppTokenLoader.getInstance().getToken();
                        }
                        return Observable.error(e);
                    }
                });
            }
        });


    }


    /**
     * The download interface returns a Retrofit Call rather than an Observable, so the call is
     * executed synchronously here on the io scheduler.
     */
    public Observable<ResponseBody> downloadFile(final String url) {
        return Observable.create(new ObservableOnSubscribe<ResponseBody>() {
                           @Override
                           public void subscribe(ObservableEmitter<ResponseBody> e) throws Exception {
                               //同步请求
                               Response<ResponseBody> response = http.getDownloadService().downloadFile(url).execute();
                               // Only status 200 with a body counts as success; other statuses,
                               // including other 2xx codes such as 206, end with the same download
                               // error.
                               if (response.code() == 200) {
                                   if (response.body() != null) {
                                       // The body is emitted unread because the interface method
                                       // is marked @Streaming; its content is fetched as the
                                       // subscriber reads it.
                                       e.onNext(response.body());
                                       e.onComplete();
                                   } else {
                                       e.onError(new Throwable("download error"));
                                   }
                               } else {
                                   e.onError(new Throwable("download error"));
                               }

                           }
                       }
        )
                .subscribeOn(Schedulers.io())
                .timeout(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * 获取配置项
     */
    public Observable<ResponseResult<Config>> getConfig(int configVersion) {
        // configVersion is sent as the form field versionCode.
        return http.getCommonService().getConfig(configVersion).compose(requestTransformerNetWork());
    }


    public Observable<ResponseResult<Discount>> getDiscount(String repTiming) {
        DiscountRequest discountRequest=new DiscountRequest();
        discountRequest.setVip(CommonApi.getTokenProvider().isVip());
        // Expiry is taken from the user only for VIP accounts; non-VIP requests send a null
        // expiry.
        discountRequest.setVipExpire(CommonApi.getTokenProvider().isVip() ? CommonApi.getTokenProvider().getUser().getExpired_at() : null);
        discountRequest.setRepTiming(repTiming);
        discountRequest.setRecord();
        // The request object is written as a JSON body by the service's GsonRequestBodyConverter.
        return http.getCommonService().getDiscount(discountRequest).compose(requestTransformerNetWork());
    }

    public Observable<ResponseResult<UpdateOaidConfigResult>> updateOaidConfig(int clientVersion) {
        // Sends the application id from the shared config alongside the client version.
        return http.getCommonService().updateOaidConfig(clientVersion, CommonApi.getInstance().getConfig().getApplicationId()).compose(requestTransformerNetWork());
    }
    public Observable<ResponseResult<String>> useDiscount(String repTiming,String id){
        // repTiming and id go out as form fields of the same names.
        return http.getCommonService().useDiscount(repTiming,id).compose(requestTransformerNetWork());
    }


}
