/*
 * Loads the ad configuration and hands it to the Context when that Context implements
 * AdsConfigListener. Three sources feed it: the JSON cached under "ads_strategy" in the
 * "remote_config" preferences, a bundled asset file, and two network fetches (a static file by
 * URL, or a form POST through Retrofit). A call to loadLocalConfig first delivers the cached or
 * sample config at once, then reads the cache or asset in the background, and calls
 * onRefreshRequired when the stored update time is older than the config's update cycle. The
 * network tasks write the raw JSON and a seconds timestamp back to the same preferences, then
 * deliver the result with fromNetwork set to true.
 */
package com.lordavia.ad;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lordavia.ad.strategy.AdsConfig;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.ad.strategy.ResponseAdConfig;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class AdsConfigHelper{
    private final static String TAG = "AdsConfigHelper";
    /**
     * Base for the static-file fetch; it passes through CommonApi.serverUrl, and AsyncRemoteTask
     * then appends path segments to it.
     */
    public static final String HOSTING_NAME = "https://www.remote-host.example/remoteconfig/";
    public static final String KEY_ADS_STRATEGY = "ads_strategy";
    /**
     * Seconds since the epoch of the last network attempt; a missing value reads as 0, which makes
     * the age huge so any update cycle counts as expired.
     */
    public static final String KEY_ADS_UPDATE_TIME = "ads_update_time";
    /**
     * Preferences file shared by every task here, so a JSON stored by one network task is what the
     * next local load reads.
     */
    public static final String REMOTE_CONFIG_SHAREPREF = "remote_config";


    /**
     * Form-encoded POST carrying the package name, version code and channel; the body holds an
     * errCode and a data string that itself holds AdsConfig JSON.
     */
    interface IAdConfigService {

        @FormUrlEncoded
        @POST("/config/v2/ad-config/get_config")
        Call<ResponseAdConfig> getAdConfig(@Field("app") String app, @Field("versionCode") int version, @Field("channel") String channel);

    }

    /**
     * A new Retrofit instance with a Gson converter is built on each call, so serverUrl can differ
     * per request.
     */
    private static IAdConfigService buildPrivacyPolicyUpdateService(String serverUrl){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        IAdConfigService service = retrofit.create(IAdConfigService.class);
        return service;
    }

    /**
     * 向服务器查询广告配置
     */
    public  static void getServiceConfig(Context context, AdsConfig config,int versionCode,String channel) {

        SharedPreferences preferences = context.getSharedPreferences(AdsConfigHelper.REMOTE_CONFIG_SHAREPREF, Context.MODE_PRIVATE);

        // 0 when no fetch has ever been recorded.
        long updateTimeInSecond = preferences.getLong(KEY_ADS_UPDATE_TIME, 0);
        // Without a config, the sample config for this package supplies the update cycle checked
        // below.
        if(config == null){
            config = AdsConfig.getSampleAdConfiguration(context.getPackageName());
        }
        // Hours since the last attempt, e.g. now 1,007,200 s and stored 1,000,000 s gives 7,200 /
        // 3,600 = 2.0 hours.
        float hours = (System.currentTimeMillis()/1000.0f-updateTimeInSecond)/3600.0f;
        // The fetch runs only when a cycle exists and is strictly shorter than the elapsed hours;
        // with a 1-hour cycle and 2.0 hours it starts, with a 2-hour cycle it does not.
        if(config.getUpdateCycle() != null && config.getUpdateCycle().getHours()<hours) {
            new ServiceConfigTask(context,versionCode,channel).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
        }

    }

    /**
     * 加载广告配置
     */
    public static void loadLocalConfig(Context context, String assetFileName) {
        // The listener gets a usable config synchronously, on the calling thread, before the
        // background task below delivers again.
        loadPreferencesConfig(context);
        new LocalConfigTask(context, assetFileName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Synchronous delivery: cached JSON if present and parseable, otherwise the sample config;
     * with no listener nothing is delivered.
     */
    private static void loadPreferencesConfig(Context context){
        AdsConfig adConfig = null;
        SharedPreferences preferences = context.getSharedPreferences(REMOTE_CONFIG_SHAREPREF, Context.MODE_PRIVATE);
        AdsConfigListener listener = null;
        if (context instanceof AdsConfigListener) {
            listener = (AdsConfigListener) context;
        }
        try{
            String jsonString = preferences.getString(KEY_ADS_STRATEGY,"");
            if (!TextUtils.isEmpty(jsonString)) {
                adConfig = new Gson().fromJson(jsonString, AdsConfig.class);
                if (listener != null) {
                    // Return skips the sample fallback once the cached config has been delivered.
                    listener.onConfigUpdated(adConfig, false);
                    return;
                }
            }
        }catch (Throwable throwable){
            Log.e(TAG,""+throwable.getMessage());
        }
        if (listener != null) {
            listener.onConfigUpdated(AdsConfig.getSampleAdConfiguration(context.getPackageName()), false);
        }
    }

    /**
     * 加载远程广告配置
     */
    @Deprecated
    public static void loadRemoteConfig(Context context) {
        // Both deprecated overloads forward with null for the missing category and variant.
        loadRemoteConfig(context, null, null);
    }

    @Deprecated
    public static void loadRemoteConfig(Context context, @Nullable String category) {
        loadRemoteConfig(context, category, null);
    }

    @Deprecated
    public static void loadRemoteConfig(Context context, @Nullable String category, @Nullable String property) {
        // Category and variant must be set before execute, since doInBackground reads them to
        // build the URL.
        AsyncRemoteTask task = new AsyncRemoteTask(context);
        task.setCategory(category);
        task.setVariant(property);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }


  /**
   * Reads the config off the main thread and delivers it on the main thread; the constructor
   * copies what it needs from the Context up front.
   */
  static class LocalConfigTask extends AsyncTask<String,String,AdsConfig> {

        private String packageName;
        private String assetFileName;
        private AdsConfigListener listener;
        private SharedPreferences preferences;
        private AssetManager assets;

        public LocalConfigTask(Context context, String assetFileName) {

            this.packageName = context.getPackageName();
            this.assets = context.getAssets();
            this.assetFileName = assetFileName;
            this.preferences = context.getSharedPreferences(AdsConfigHelper.REMOTE_CONFIG_SHAREPREF, Context.MODE_PRIVATE);
            if (context instanceof AdsConfigListener) {
                listener = (AdsConfigListener) context;
            }
        }

        @Override
        protected AdsConfig doInBackground(String... strings) {
            AdsConfig adConfig = null;
            try {
                String jsonString = preferences.getString(KEY_ADS_STRATEGY,"");
                // Cached JSON wins; the asset is read only when nothing is cached, so after the
                // first successful network save the asset is no longer used.
                if(!TextUtils.isEmpty(jsonString)){
                    adConfig = new Gson().fromJson(jsonString, AdsConfig.class);
                    return adConfig;
                }else {
                    // A missing asset throws IOException, which is logged and leaves a null result
                    // for onPostExecute to replace with the sample.
                    InputStream inputStream = assets.open(assetFileName);
                    Reader targetReader = new InputStreamReader(inputStream);
                    adConfig = new Gson().fromJson(targetReader, AdsConfig.class);
                    targetReader.close();
                }
            } catch (JsonSyntaxException e) {
                Log.e(TAG,""+e.getMessage());
            } catch (IOException e) {
                Log.e(TAG,""+e.getMessage());
            }
            return adConfig;
        }

        @Override
        protected void onPostExecute(AdsConfig adsConfig) {
            // Runs on the main thread, so listener calls happen there.
            long updateTimeInSecond = preferences.getLong(KEY_ADS_UPDATE_TIME, 0);
            if(adsConfig == null){
                adsConfig = AdsConfig.getSampleAdConfiguration(packageName);
            }
            float hours = (System.currentTimeMillis()/1000.0f-updateTimeInSecond)/3600.0f;
            if (listener != null) {
                listener.onConfigUpdated(adsConfig,false);
                // Refresh is signalled only after the config has been delivered, and only to a
                // listener; the listener chooses which network fetch to start.
                if(adsConfig.getUpdateCycle() != null && adsConfig.getUpdateCycle().getHours()<hours) {
                    listener.onRefreshRequired();
                }
            }
        }
    }

    /**
     * Fetches a static JSON file over HTTP and stores it as the new cached config.
     */
    static class AsyncRemoteTask extends AsyncTask<String, String, AdsConfig> {

        private String category;
        private String variant;
        private String packageName;
        private AdsConfigListener listener;
        private boolean networkAvailable;
        private SharedPreferences preferences;

        public AsyncRemoteTask(Context context) {
            this.packageName = context.getPackageName();
            preferences = context.getSharedPreferences(AdsConfigHelper.REMOTE_CONFIG_SHAREPREF, Context.MODE_PRIVATE);
            // Network state is sampled once at construction; when false, doInBackground returns
            // null and nothing is delivered.
            networkAvailable = WebViewActivity.isNetworkAvailable(context);
            if (context instanceof AdsConfigListener) {
                listener = (AdsConfigListener) context;
            }
        }

        @Override
        protected AdsConfig doInBackground(String... strings) {
            AdsConfig adConfig = null;
            if (networkAvailable) {
                String jsonString = null;
                // Dots become underscores, e.g. com.foo.app becomes com_foo_app.
                String githubPackageName = packageName.replaceAll("\\.", "\\_");

                String path = githubPackageName + ".json";
                StringBuilder b = new StringBuilder(CommonApi.serverUrl(HOSTING_NAME));
                // Without a variant the URL is base + optional category/ + com_foo_app.json; with
                // one it is base + com_foo_app/ + optional category/ + variant/ + config.json,
                // e.g. category v2 and variant b give base + com_foo_app/v2/b/config.json.
                if (TextUtils.isEmpty(variant)) {
                    if (!TextUtils.isEmpty(category)) {
                        b.append(category + "/");
                    }
                    b.append(path);

                } else {
                    b.append(githubPackageName + "/");
                    if (!TextUtils.isEmpty(category)) {
                        b.append(category + "/");
                    }
                    if (!TextUtils.isEmpty(variant)) {
                        b.append(variant + "/");
                    }
                    path = "config.json";
                    b.append(path);
                }
                // Despite its name, this holds the full request URL.
                jsonString = b.toString();
                Request request = new Request.Builder().
                        url(jsonString).
                        build();
                try {
                    // A new client per fetch, with 10-second connect and read timeouts.
                    OkHttpClient client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .build();
                    Response response = client.newCall(request).execute();
                    if (response != null) {
                        // The timestamp is written for any response, even 404 or 500, so the
                        // staleness check restarts from this attempt.
                        preferences.edit().putLong(KEY_ADS_UPDATE_TIME, System.currentTimeMillis()/1000).apply();
                        int code = response.code();
                        // Only 404 and 500 keep the old cache untouched; every other code,
                        // including other errors, has its body parsed.
                        if (code == 404 || code == 500) {
                            // 服务端无可用配置，保留原有配置
                        } else {
                            if (response.body() != null) {
                                String result = response.body().string();
                                if (!TextUtils.isEmpty(result)) {
                                    adConfig = new Gson().fromJson(result, AdsConfig.class);
                                    if(adConfig != null){
                                        // The raw body is cached only when Gson produced a
                                        // non-null object, so the next local load can parse it.
                                        preferences.edit().putString(KEY_ADS_STRATEGY, result).apply();
                                    }
                                }
                            }
                        }
                        response.close();
                    }
                } catch (IOException e) {
                    // Failures also record the time, so a failing server is not retried until the
                    // update cycle has passed again.
                    preferences.edit().putLong(KEY_ADS_UPDATE_TIME, System.currentTimeMillis()/1000).apply();
                    final String error = e.getMessage() == null ? "OkHttpClient error : IOException " : e.getMessage();
                    Log.e(TAG, error);

                } catch (JsonSyntaxException e) {
                    preferences.edit().putLong(KEY_ADS_UPDATE_TIME, System.currentTimeMillis()/1000).apply();
                    final String error = e.getMessage() == null ? "OkHttpClient error : JsonSyntaxException " : e.getMessage();
                    Log.e(TAG, error);
                }



            }
            return adConfig;
        }

        @Override
        protected void onPostExecute(AdsConfig adsConfig) {

            super.onPostExecute(adsConfig);
            // A null result (no network, 404/500, empty body, error) produces no callback, so the
            // listener keeps its earlier config.
            if (listener != null && adsConfig != null) {
                listener.onConfigUpdated(adsConfig, true);
            }
        }

        public void setVariant(String variant) {
            this.variant = variant;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }

   /**
    * Fetches the config through the Retrofit POST and caches the JSON found in the response's data
    * field.
    */
   static class ServiceConfigTask extends AsyncTask<String, String, AdsConfig> {

       private String packageName;
       private final int versionCode;
       private final String channel;
       private AdsConfigListener listener;
        private boolean networkAvailable;
        private SharedPreferences preferences;

        public ServiceConfigTask(Context context,int versionCode,String channel) {
            this.packageName = context.getPackageName();
            preferences = context.getSharedPreferences(AdsConfigHelper.REMOTE_CONFIG_SHAREPREF, Context.MODE_PRIVATE);
            networkAvailable = WebViewActivity.isNetworkAvailable(context);
            this.versionCode = versionCode;
            this.channel = channel;
            if (context instanceof AdsConfigListener) {
                listener = (AdsConfigListener) context;
            }
        }

        @Override
        protected AdsConfig doInBackground(String... strings) {
            AdsConfig adConfig = null;
            if (networkAvailable) {
                try{
                    // The server base depends on the channel; any channel containing "Alpha" uses
                    // the second host.
                    String serverUrl = CommonApi.serverUrl("https://app-manager-api.example");
                    if(channel.contains("Alpha")){
                        serverUrl = CommonApi.serverUrl("https://alpha-config.example");
                    }
                    IAdConfigService service = AdsConfigHelper.buildPrivacyPolicyUpdateService(serverUrl);
                    Call<ResponseAdConfig> adConfigCall = service.getAdConfig(packageName,versionCode,channel);
                    retrofit2.Response<ResponseAdConfig> response = adConfigCall.execute();
                    // A config is accepted only when the HTTP code is 200, a body is present,
                    // errCode equals "0" and data is non-empty and parses to a non-null object.
                    if (response.code() == 200 && response.body() != null) {
                        if(response.body().errCode.equals("0")){
                            String responseString = response.body().data;
                            if (!TextUtils.isEmpty(responseString)) {
                               AdsConfig config =  new Gson().fromJson(responseString, AdsConfig.class);
                               if(config != null){
                                   adConfig = config;
                                   preferences.edit().putString(KEY_ADS_STRATEGY, responseString).apply();
                               }
                            }
                        }
                    }
                }catch (IOException e){
                   final String error = e.getMessage() == null ? "OkHttpClient error : IOException " : e.getMessage();
                   Log.e(TAG, error,e);
                }catch (JsonSyntaxException e){
                   final String error = e.getMessage() == null ? "OkHttpClient error : JsonSyntaxException " : e.getMessage();
                   Log.e(TAG, error,e);
                }
                // Reached after success and after the caught IO and JSON errors alike, so each
                // attempt with network available records its time.
                preferences.edit().putLong(KEY_ADS_UPDATE_TIME, System.currentTimeMillis()/1000).apply();



            }
            return adConfig;
        }

        @Override
        protected void onPostExecute(AdsConfig adsConfig) {
            super.onPostExecute(adsConfig);
            // Same rule as AsyncRemoteTask: no callback when the fetch produced nothing.
            if (listener != null && adsConfig != null) {
                listener.onConfigUpdated(adsConfig, true);
            }
        }
    }


    /**
     * 配置变化监听器，当配置文件更新或者变化时，由该接口来处理
     */
    public interface AdsConfigListener {
        /**
         * 广告配置更新
         */
        void onConfigUpdated(AdsConfig adsConfig,boolean fromNetwork);

        /**
         * 配置需要更新
         */
        void onRefreshRequired();
    }

}
