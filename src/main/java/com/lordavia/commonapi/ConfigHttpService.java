/*
 * Builds the Retrofit services that ConfigAPi calls, together with the OkHttp pieces they rely on.
 * The common service runs through an OkHttp client whose HttpInterceptor adds app token, user
 * token, device and app headers to each request. Its converter pair writes request objects as
 * UTF-8 JSON and unwraps responses whose outer object holds a data object with a code field. The
 * response converter turns token codes into exceptions that ConfigAPi's retry logic reacts to. The
 * download service is a separate Retrofit instance built without this client, so download requests
 * carry none of the added headers.
 */
package com.lordavia.commonapi;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.lordavia.commonapi.entiy.Config;
import com.lordavia.commonapi.entiy.Discount;
import com.lordavia.commonapi.entiy.DiscountRequest;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.UpdateOaidConfigResult;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonapi.util.PrefsHelper;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ConfigHttpService {
    /**
     * Used by the common service only; reads time out after 30 seconds.
     */
    private final OkHttpClient client;
    private final DownloadInterface downloadService;
    private final CommonInterface commonService;
    private Context context;
    /**
     * Set by createService and captured by the converter factory it builds.
     */
    private Gson gson;

    protected ConfigHttpService(Context context, String envBase) {
        client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HttpInterceptor(context))
                .build();

        this.context = context;
        //创建实例
        commonService = createService(envBase, CommonInterface.class);
        downloadService = createDownloadService(envBase);

    }

    /**
     * Converters are created per requested type from the gson adapter for that type.
     */
    protected <T> T createService(String endpoint, Class<T> apiClass) {

        gson = new Gson();
        // Gson 自定义解析
        Converter.Factory gsonFactory = new Converter.Factory() {

            @Override
            public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                         Annotation[] methodAnnotations, Retrofit retrofit) {
                TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                return new GsonRequestBodyConverter<>(gson, adapter);
            }

            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                          Retrofit retrofit) {
                TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                return new GsonResponseBodyConverter<>(gson, adapter);
            }
        };


        Retrofit ret = new Retrofit.Builder()
                .baseUrl(endpoint)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(gsonFactory)
                .build();


        return ret.create(apiClass);
    }

    /**
     * No RxJava adapter and no shared client here, so the interface returns a Call and downloads
     * go out without the interceptor's headers.
     */
    protected DownloadInterface createDownloadService(String endpoint) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(endpoint)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(DownloadInterface.class);
    }

    public DownloadInterface getDownloadService() {
        return downloadService;
    }

    public CommonInterface getCommonService() {
        return commonService;
    }


    /**
     * 拦截器,在发起请求前，拦截处理请求
     */
    public static final class HttpInterceptor implements Interceptor {
        private final Context mContext;

        HttpInterceptor(Context context) {
            mContext = context;
        }


        /**
         * Writes the body into an in-memory buffer and reads it back as UTF-8 text for logging; a
         * write failure yields a placeholder text instead of failing the request.
         */
        private static String stringifyRequestBody(Request request) {
            try {
                final Request copy = request;
                final Buffer buffer = new Buffer();
                copy.body().writeTo(buffer);
                return buffer.readUtf8();
            } catch (final IOException e) {
                return "did not work";
            }
        }


        /**
         * Headers are rebuilt from stored values on each request, so a token refreshed by
         * AppTokenLoader applies to the next request without rebuilding the client.
         */
        public Map<String, String> getHeader() {
            Map<String, String> headerMap = new HashMap<>();
            String appToken = AppTokenLoader.getInstance().getAppToken();
            String userToken = UserTokenLoader.getInstance().getUserToken();
            // Authorization is added only when an app token is stored.
            if (!TextUtils.isEmpty(appToken)) {
                headerMap.put("Authorization", appToken);
            }
            // The user id is added only alongside a user token, and only when it is non-empty.
            if (!TextUtils.isEmpty(userToken)) {
                headerMap.put("User-token", userToken);
                String userId= CommonApi.getTokenProvider().getUser().getId();
                if (!TextUtils.isEmpty(userId)){
                    headerMap.put("userid", userId);
                }
            }
            // Only whether each token is present is logged, as *** or empty.
            log("getHeader UserToken值="+(TextUtils.isEmpty(userToken) ? "" : "***")+",appToken:"+(TextUtils.isEmpty(appToken) ? "" : "***"));


            Locale currentLocale = mContext.getResources().getConfiguration().locale;
            // Example: language zh and country CN give zh-CN; with an empty country the value is
            // zh-.
            String lan = currentLocale.getLanguage() + "-" + currentLocale.getCountry();
            String IMEI = PrefsHelper.getInstance().getString("KEY_IMEI");
            // A stored IMEI takes precedence; otherwise the stored OAID is sent, under the same
            // oaid header.
            if (TextUtils.isEmpty(IMEI)) {
                headerMap.put("oaid", PrefsHelper.getInstance().getString("KEY_OAID"));
            } else {
                headerMap.put("oaid", IMEI);
            }
            headerMap.put("app", CommonApi.getInstance().getConfig().getApplicationId());
            headerMap.put("version", CommonApi.getInstance().getConfig().getVersion());
            headerMap.put("versionCode", String.valueOf(CommonApi.getInstance().getConfig().getVersionCode()));
            headerMap.put("channel", CommonApi.getInstance().getConfig().getChannel());
            headerMap.put("language", lan);
            headerMap.put("Accept", "application/json");
            return headerMap;
        }


        /**
         * 真正处理的地方
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            /*
             * 给请求添加一个请求头;
             * 使用这种方式重新构建request , 不能够在原来的request上直接添加;
             * 需要新建立一个Request.Builder .
             * 设置请求 Header
             */
            Request.Builder builder = chain.request().newBuilder();
            // Computed per request, so values stored since the last call are included.
            Map<String, String> headerMap = getHeader();
            for (String key : headerMap.keySet()) {
                String value = headerMap.get(key);
                // Null values are skipped because OkHttp rejects null header values; addHeader
                // appends, so a same-named header already on the original request stays alongside
                // the new one.
                if (value != null) {
                    builder.addHeader(key, value);
                }
            }
            Response response;
            try {
                final long t1 = System.nanoTime();
                Request request=  builder.build();
                // Rendering the request body for the log runs only when LogUtils.enabled is set.
                if (LogUtils.enabled){
                    final Request copy = request.newBuilder().build();
                    log("req :" + request.url()+",head:"+headerMap.keySet()+",requestbody:"+stringifyRequestBody(copy));
                }

                response = chain.proceed(request);
                // Nanoseconds to milliseconds, for example 2,500,000 ns gives 2.5.
                double execTime = (System.nanoTime() - t1) / 1000000D;
                log("req :" + request.url()+",time:"+execTime);
            } catch (IOException ex) {
                // Logged and rethrown so the call still fails with the original IOException.
                LogUtils.warn("CommonApi", "intercept error.", ex);
                throw ex;
            }

            return response;
        }

    }


    /**
     * 创建网络请求接口
     */
    public interface CommonInterface {
        @FormUrlEncoded
        @POST("config/v4/config/get_config")
        Observable<ResponseResult<Config>> getConfig(@Field("versionCode") int versionCode);

        @POST("config/v4/config/user_get_discount")
        Observable<ResponseResult<Discount>> getDiscount(@Body DiscountRequest discountRequest);

        @FormUrlEncoded
        @POST("config/v3/oaid-cert/check_version")
        Observable<ResponseResult<UpdateOaidConfigResult>> updateOaidConfig(@Field("version_code") int versionCode, @Field("app_id") String appId);

        @FormUrlEncoded
        @POST("config/v3/config/useDiscount")
        Observable<ResponseResult<String>> useDiscount(@Field("repTiming") String repTiming, @Field("id") String id);

    }

    public interface DownloadInterface {
        @GET
        @Streaming
        Call<ResponseBody> downloadFile(@Url String url);

    }


    /**
     * 自定义Converter，在自动解析的时候处理逻辑
     */
    public static class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }


        /**
         * 在此方法中，做自定义解析，捕获异常
         */
        @Override
        public T convert(ResponseBody value) throws IOException {
            // The whole body is read into a String, so it is logged and parsed from memory.
            String response = value.string();
            log("convert convert:" + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Expected shape: an outer object whose data field is an object with an integer
                // code; that inner object is what the adapter parses into T.
                if (jsonObject.has("data")) {

                    JSONObject data = jsonObject.getJSONObject("data");
                    int code = data.getInt("code");
                    // Example: {"data":{"code":3333}} throws InvalidAppTokenException, which
                    // ConfigAPi answers by refreshing the app token and retrying once; 55555
                    // throws UserTokenException, which the ConfigAPi handlers pass through
                    // unchanged.
                    if (code == 3333 || code == 2222)
                        throw new ResponseResult.InvalidAppTokenException();
                    else if (code == 55555)
                        throw new ResponseResult.UserTokenException();
                    //data为空字符串时置为null，以兼容Gson解析
                    if (!data.has("data") || TextUtils.isEmpty(data.getString("data")))
                        data.put("data", null);

                    // org.json put with a null value removes the key, so the inner data field ends
                    // up absent and Gson leaves it null; for example {"code":0,"data":""} is
                    // parsed as {"code":0}.
                    if (TextUtils.isEmpty(data.toString())) {
                        return null;
                    } else {
                        T result = adapter.fromJson(data.toString());
                        return result;
                    }
                } else {
                    // Without an outer data field the errMsg text becomes an
                    // InnerRequestException; if errMsg is also missing, getString throws and the
                    // result is the IOException below.
                    throw new ResponseResult.InnerRequestException(jsonObject.getString("errMsg"));
                }
            } catch (JSONException e) {
                // Malformed JSON, or a data object without an integer code, surfaces as an
                // IOException with no message.
                throw new IOException();
            } finally {
                // The body is closed on every path, including the thrown token exceptions.
                value.close();
            }
        }
    }


    static class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
        /**
         * JSON media type declaring UTF-8, matching the writer's charset below.
         */
        private final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
        private final Charset UTF_8 = StandardCharsets.UTF_8;

        private final Gson gson;
        private final TypeAdapter<T> adapter;

        GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(T value) throws IOException {
            Buffer buffer = new Buffer();
            OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), UTF_8);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            // The adapter writes straight into the okio buffer through a UTF-8 writer; closing the
            // JsonWriter flushes it before the bytes are taken.
            adapter.write(jsonWriter, value);
            jsonWriter.close();

            return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
        }
    }


    /**
     * Routes messages through LogUtils.debug under the CommonApi tag.
     */
    private static void log(String message) {
        LogUtils.debug("CommonApi", message);

    }
}
