/*
 * Builds Retrofit services that share one OkHttp client, adding a standard set of headers to each
 * request and unwrapping a JSON envelope from each response. createService wires Retrofit with an
 * RxJava2 call adapter, a scalars converter and a Gson-backed factory. The factory's request side
 * writes bodies as UTF-8 JSON; its response side strips the envelope, turns reserved codes into
 * exceptions and parses the inner object. HeaderInterceptor runs on every call and rebuilds the
 * headers from the current tokens, stored device ids, config and locale, so a token change applies
 * to the next request without rebuilding services.
 */
package com.lordavia.commonapi;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonapi.util.PrefsHelper;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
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

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    /**
     * Built once per ApiClient and shared by every service that createService returns, so all of
     * them carry the header interceptor and the 30-second read timeout.
     */
    private final OkHttpClient client;
    private Gson gson;
    private Context context;

    protected ApiClient(Context context) {
        client = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new HeaderInterceptor(context))
                .build();
    }
    private static void log(String message) {
        LogUtils.debug("LordaviaCommonApi", message);
    }

    /**
     * Each call replaces the gson field, and both converter methods below read that field when
     * Retrofit asks them for a converter.
     */
    protected <T> T createService(String serverUrl, Class<T> serviceClass) {
        gson = new Gson();
        Converter.Factory converterFactory = new Converter.Factory() {
            @Override
            public Converter<?, RequestBody> requestBodyConverter(@NonNull Type type,
                                                     @NonNull Annotation[] parameterAnnotations,
                                                     @NonNull Annotation[] methodAnnotations,
                                                     @NonNull Retrofit retrofit) {
                TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
                return new GsonRequestConverter<>(gson, adapter);
            }

            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(@NonNull Type type,
                                                      @NonNull Annotation[] annotations,
                                                      @NonNull Retrofit retrofit) {
                TypeAdapter adapter = gson.getAdapter(TypeToken.get(type));
                return new GsonResponseConverter<>(gson, adapter);
            }
        };

        // Retrofit asks converter factories in turn and the custom factory accepts every type, so
        // the scalars factory must come first for String and primitive bodies to skip the JSON
        // envelope handling.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(converterFactory)
                .build();

        return retrofit.create(serviceClass);
    }

    public static final class HeaderInterceptor implements Interceptor {
        private final Context context;

        HeaderInterceptor(Context context) {
            this.context = context;
        }

        private static String readBody(Request request) {
            try {
                final Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                return buffer.readUtf8();
            } catch (IOException e) {
                return "did not work";
            }
        }

        /**
         * Built fresh for each request. A userid is sent only with a non-empty user token and only
         * when the token provider has a user. The stored IMEI takes precedence over the stored
         * OAID, and both go out under the oaid header. Values may be null here; intercept skips
         * those.
         */
        public Map<String, String> buildHeaders() {
            Map<String, String> headers = new HashMap<>();
            String appToken = AppTokenLoader.getInstance().getAppToken();
            String userToken = UserTokenLoader.getInstance().getUserToken();
            if (!TextUtils.isEmpty(appToken)) {
                headers.put("Authorization", appToken);
            }
            if (!TextUtils.isEmpty(userToken)) {
                headers.put("User-token", userToken);
                String userId = String.valueOf(CommonApi.getTokenProvider().getUser() == null?"":CommonApi.getTokenProvider().getUser().getId());
                if(!TextUtils.isEmpty(userId)) {
                    headers.put("userid", userId);
                }
            }
            String imei = PrefsHelper.getInstance().getString("KEY_IMEI");
            if(!TextUtils.isEmpty(imei)) {
                headers.put("oaid", imei);
            }
            else {
                headers.put("oaid", PrefsHelper.getInstance().getString("KEY_OAID"));
            }

            headers.put("channel", CommonApi.getInstance().getConfig().getChannel());
            headers.put("version", CommonApi.getInstance().getConfig().getVersion());

            // token values are masked so they never end up in the log
            ApiClient.log("getHeader UserToken值=" + (TextUtils.isEmpty(userToken) ? userToken : "***")
                    + ",appToken:" + (TextUtils.isEmpty(appToken) ? appToken : "***"));
            Locale locale = context.getResources().getConfiguration().locale;
            // Joins language and country with a hyphen, e.g. en and US give en-US, while a locale
            // with no country gives en-.
            String lang = locale.getLanguage() + "-" + locale.getCountry();
            headers.put("language", lang);
            headers.put("Accept", "application/json");
            return headers;
        }

        /**
         * Copies the header map onto the outgoing request, then times chain.proceed and logs the
         * URL; an IOException is logged and rethrown so the caller still sees the failure.
         */
        @NonNull
        @Override
        public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
            final Request.Builder builder = chain.request().newBuilder();
            Map<String, String> headers = buildHeaders();
            for (String key : headers.keySet()) {
                String value = headers.get(key);
                if (value != null) {
                    // addHeader appends rather than replaces, so a same-named header already set
                    // on the request is kept alongside this one.
                    builder.addHeader(key, value);
                }
            }
            try {
                long t1 = System.nanoTime();
                Request request = builder.build();
                Response response = chain.proceed(request);
                // Nanoseconds to milliseconds: a call taking 25,000,000 ns logs time:25.0.
                double time = (System.nanoTime() - t1) / 1e6;
                ApiClient.log("req :" + request.url() + ",time:" + time);
                return response;
            } catch (IOException e) {
                LogUtils.warn("LordaviaCommonApi", "intercept error.", e);
                throw e;
            }
        }
    }

    /**
     * Serialises a request value with the type's Gson adapter into an in-memory buffer and sends
     * the bytes as an application/json UTF-8 body.
     */
    static class GsonRequestConverter<T> implements Converter<T, RequestBody> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;
        private final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
        private final Charset charset = StandardCharsets.UTF_8;

        GsonRequestConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public RequestBody convert(@NonNull T value) throws IOException {
            Buffer buffer = new Buffer();
            Writer writer = new OutputStreamWriter(buffer.outputStream(), charset);
            JsonWriter jsonWriter = gson.newJsonWriter(writer);
            adapter.write(jsonWriter, value);
            // Closing flushes the writer chain into the buffer; reading the bytes before this
            // could yield a truncated or empty body.
            jsonWriter.close();

            return RequestBody.create(mediaType, buffer.readByteString());
        }
    }

    /**
     * Expects an envelope whose data field holds an object with a numeric code, and hands that
     * inner object, not the whole envelope, to the adapter.
     */
    public static class GsonResponseConverter<T> implements Converter<ResponseBody, T> {
        private final Gson gson;
        private final TypeAdapter<T> adapter;

        GsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
            this.gson = gson;
            this.adapter = adapter;
        }

        @Override
        public T convert(ResponseBody value) throws IOException {
            String content = value.string();
            ApiClient.log("convert convert:" + content);
            try {

                JSONObject result = new JSONObject(content);
                // A body without a data field counts as a server-side failure, and its errMsg
                // becomes the exception message; a missing errMsg raises JSONException instead,
                // which surfaces as IOException.
                if (!result.has("data")) {
                    throw new ResponseResult.InnerRequestException((result.getString("errMsg")));
                }

                JSONObject json = result.getJSONObject("data");
                int code = json.getInt("code");
                // 3333 and 2222 both mean the app token is no longer valid
                if(code == 3333 || code == 2222) {
                    throw new ResponseResult.InvalidAppTokenException();
                }
                else if(code == 55555) {
                    throw new ResponseResult.UserTokenException();
                }


                // An absent or empty inner data field is removed, because org.json's put with null
                // deletes the key, so {"code":0,"data":""} reaches the adapter as {"code":0}.
                if(!json.has("data") || TextUtils.isEmpty(json.getString("data"))) {
                    json.put("data",null);
                }

                if(TextUtils.isEmpty(json.toString())) {
                    return null;
                }

                return adapter.fromJson(json.toString());
            } catch (JSONException e) {
                // Malformed JSON or a missing code field ends up here and reaches Retrofit as an
                // IOException.
                throw new IOException();
            } finally {
                // Runs on every path, including the exceptions thrown above.
                value.close();
            }
        }
    }
}
