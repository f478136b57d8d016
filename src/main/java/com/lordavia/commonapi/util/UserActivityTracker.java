/*
 * Keeps app-usage statistics in PrefsHelper storage, sends an activation report to the server
 * until one succeeds each calendar day, and checks for a new certificate file once a response has
 * not been stored within the last 24 hours. recordUse writes the first-use time, use count and
 * previous/current use times that the getters read back. report() passes the reporting flag and
 * needsActivationToday, stores a device identifier, then calls reportActivation, whose success
 * writes the time needsActivationToday compares against. updateOaidConfig chains a config request
 * and an optional file download, then signals the caller through UpdateCallback.
 */
package com.lordavia.commonapi.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lordavia.analyze.umeng.UmengAnalyzer;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.ConfigAPi;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.UpdateOaidConfigResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import okhttp3.ResponseBody;

/**
 * 用户数据统计
 */
public class UserActivityTracker {
    public static String TAG="UserDataUtils";
    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static UserActivityTracker instance;
    private boolean enabled;
    /**
     * Set while an activation report is in flight, so repeated report() calls do not send twice.
     * It is cleared when storing the id fails or when the activate request ends, well or not.
     */
    private boolean reporting = false;
    /**
     * Invoked by updateOaidConfig when it skips the check, when a request or download fails, or
     * when no update or a finished download ends the chain.
     */
    public interface UpdateCallback{
        void onDone();
    }
    private UserActivityTracker(){

    }
    /**
     * Synchronized so two threads making the first call cannot create two instances.
     */
    public static synchronized UserActivityTracker getInstance(){
        if(instance == null){
            instance = new UserActivityTracker();
        }
        return instance;
    }
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 这次使用的时间
     */
    public long getCurrentUseTime(){
        // Reads the time recordUse stored for the session it last counted, or the stored default
        // when recordUse has never counted one.
        return PrefsHelper.getInstance().getLong("KEY_CURRENT_USE_TIME");
    }

    /**
     * 获取IMEI，出错时返回空字符串
     */
    public String getImei(Context context){
        // getDeviceId can throw without the phone-state permission and can return null, so the
        // result may be null or empty; callers test it with TextUtils.isEmpty, which treats both
        // alike.
        TelephonyManager tm = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String imei = "";
        if(tm != null){
            try {
                imei = tm.getDeviceId();
            } catch (Throwable e) {
                Log.e(TAG, "getIMEI error", e);
            }

        }
        return imei;
    }

    /**
     * 上次使用的时间
     */
    public long getLastUseTime(){
        long lastUse = PrefsHelper.getInstance().getLong("KEY_LAST_USE_TIME");
        return lastUse;
    }
    /**
     * 获取用户的使用次数
     */
    public int getUseCount(){
        int useCount = PrefsHelper.getInstance().getInt("KEY_USE_COUNT");
        return useCount;
    }

    /**
     * 返回自第一次使用以来的天数
     */
    public int getDaysSinceFirstUse() {
        // The same key recordUse sets on its first call; 0 or less means no first use is recorded
        // yet.
        long firstUseTime = PrefsHelper.getInstance().getLong("KEY_FIRSRT_USE_TIME");
        if (firstUseTime <= 0) {
            return 0;
        }
        long now = System.currentTimeMillis();
        // Counts days inclusively: elapsed milliseconds divided by 86,400,000, plus one. Example:
        // a first use 36 hours ago gives 129,600,000 / 86,400,000 = 1, plus 1 = 2.
        return (int) ((now - firstUseTime) / (1000 * 3600 * 24) + 1);
    }

    /**
     * 记录使用时间
     * 1、上次使用时间30分钟内，则不计算，保持原有的值
     * 2、上次使用时间的30分钟外，则需要计算一遍
     */
    public void recordUse(boolean start){
        // 获取上一次使用软件的时间
        long lastUseTime = PrefsHelper.getInstance().getLong("KEY_CURRENT_USE_TIME");
        // 记录当前这一次使用软件的时间
        long currentUseTime = System.currentTimeMillis();
        // 记录第一次启动的时间
        long firstUseTime = PrefsHelper.getInstance().getLong("KEY_FIRSRT_USE_TIME");
        // The first-use time is written only while the key is unset or non-positive, so later
        // calls never move it.
        if(firstUseTime <= 0){
            PrefsHelper.getInstance().putLong("KEY_FIRSRT_USE_TIME", currentUseTime);
        }
        // 在30分钟后记录这次使用
        long duration = currentUseTime - lastUseTime;
        // 更新使用时间
        if(start || duration > 30 * 60 * 1000){
            // A new session is counted when start is true or more than 30 minutes passed since the
            // stored current time; the old current time then becomes the last-use time. Example:
            // stored 10:00, call at 10:20 with start false does nothing; at 10:40 the count rises
            // by one, last becomes 10:00 and current 10:40. On the very first call the stored time
            // is 0, so the gap is huge and it counts.
            PrefsHelper.getInstance().putInt("KEY_USE_COUNT", getUseCount()+1);
            // 上次使用
            PrefsHelper.getInstance().putLong("KEY_LAST_USE_TIME", lastUseTime);
            // 这次使用
            PrefsHelper.getInstance().putLong("KEY_CURRENT_USE_TIME", currentUseTime);
        }
    }

    /**
     * 每天向服务器上报一次激活，以统计活跃用户
     */
    public void report(final Context context) {
        // Drops repeat calls while an earlier report is still between setting and clearing the
        // flag.
        if(reporting){
            return;
        }
        // Once an activation succeeded today this returns early, so the identifier steps below are
        // skipped too.
        if (!needsActivationToday(context)) {
            return;
        }
        // Set before any asynchronous work; every later path either clears it directly or reaches
        // reportActivation, whose terminal callbacks clear it.
        reporting = true;
        Log.d(TAG, "report");
        String oaid = PrefsHelper.getInstance().getString("KEY_OAID");
        // A previously stored OAID or UUID means identification is already done and the request
        // can be sent straight away.
        if(!TextUtils.isEmpty(oaid)){
            reportActivation();
            return;
        }
        String imei = getImei(context);
        // Without an IMEI the identifier comes from an asynchronous OAID fetch, and report()
        // returns before it arrives.
        if(TextUtils.isEmpty(imei)){
            //fetch oaid
            UmengAnalyzer.fetchOaid(context, new UmengAnalyzer.OaidCallback() {
                @Override
                public void onGetOaid(String oaid) {
                    String prefix;
                    // The prefix records the source: "oaid_" for a fetched value, "uuid_" for a
                    // random fallback when the fetch yields nothing.
                    if(!TextUtils.isEmpty(oaid)){
                        prefix = "oaid_";
                        oaid = prefix+oaid;
                    }else{
                        prefix = "uuid_";
                        oaid = prefix+ UUID.randomUUID().toString();
                    }
                    Log.d(TAG, "oaid:"+oaid);
                    // putStringCommit reports whether the write succeeded; on failure the flag is
                    // cleared so a later report() can try again.
                    if(PrefsHelper.getInstance().putStringCommit("KEY_OAID",oaid)){
                        reportActivation();
                    }else{
                        reporting = false;
                    }
                }
            });
        }else{
            // The IMEI is kept under its own key, not under the key checked above, so this branch
            // runs again on every day's report.
            if(PrefsHelper.getInstance().putStringCommit("KEY_IMEI","IMEI_"+imei)){
                reportActivation();
            }else{
                reporting = false;
            }
        }
    }


    /**
     * 判断今天是否还未上报激活
     */
    public boolean needsActivationToday(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("app_options", Context.MODE_PRIVATE);
        long lastActivation = PrefsHelper.getInstance().getLong("KEY_LAST_ACTIVATE_TIME");
        long now = System.currentTimeMillis();
        // Compares calendar days in the default time zone, not elapsed time. Example: last
        // activation at 23:50 and now 00:10 the next day give different yyyyMMdd strings, so this
        // returns true after 20 minutes. A stored value of 0 formats as a 1970 date and so differs
        // from today.
        DateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String dayNow = df.format(new Date(now));
        String dayLast = df.format(new Date(lastActivation));
        return !dayNow.equals(dayLast);
    }

    private void reportActivation() {
        LogUtils.debug("activate report");
        // 开始调用网络
        CommonApi.getApi().fetchAppConfig().subscribe(new Observer<ResponseResult<String>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(ResponseResult<String> result) {
                // Only code 0 records the activation time; any other code leaves
                // needsActivationToday true so the next report() retries.
                if(result.getCode() == 0){
                    String msg = result.getData();
                    //存储日期
                    Log.d(TAG, msg!=null?msg:"null");
                    PrefsHelper.getInstance().putLong("KEY_LAST_ACTIVATE_TIME", System.currentTimeMillis());
                }
            }

            @Override
            public void onComplete() {
                // RxJava delivers at most one terminal event, onComplete or onError, and both
                // clear the flag, so a finished request never leaves report() blocked.
                reporting = false;
            }
            @Override
            public void onError(Throwable e) {
                Log.w(TAG,"activate error");
                reporting = false;
            }
        });
    }

    /**
     * 更新oaid数据
     */
    public void updateOaidConfig(final Activity activity, final int reqCode, final UpdateCallback callback) {
        final ConfigAPi configAPi = new ConfigAPi(activity);
        final long now = System.currentTimeMillis();
        // Time of the last config response that arrived; 0 when none has been stored.
        long lastOaidConfig = PrefsHelper.getInstance().getLong("KEY_UPATE_OAID_CONFIG");

        // 24 * 3600 * 1000 is 86,400,000 ms. Example: a response stored 23 hours ago skips the
        // request and reports done at once; at 25 hours the request is sent.
        if(now - lastOaidConfig <= 24 * 3600 * 1000){
            if(callback!=null){
                callback.onDone();
            }
            return;
        }
        configAPi.updateOaidConfig(reqCode).subscribe(new Observer<ResponseResult<UpdateOaidConfigResult>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(ResponseResult<UpdateOaidConfigResult> result) {
                // 获取更新配置的信息，not code
                PrefsHelper.getInstance().putLong("KEY_UPATE_OAID_CONFIG", now);
                UpdateOaidConfigResult oaidConfigResult = result.getData();
                // The download runs only when the response has data that says an update is needed.
                if(oaidConfigResult != null && oaidConfigResult.isNeedUpdate()){
                    // 下载证书，进行更新
                    configAPi.downloadFile(oaidConfigResult.getDownload_url()).subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onNext(ResponseBody responseBody) {
                            // The file name comes from the configured application id plus
                            // ".cert.pem", inside the app's private files directory.
                            File file = new File(activity.getFilesDir(), CommonApi.getInstance().getConfig().getApplicationId() + ".cert.pem");
                            FileUtils.writeStreamToFile(responseBody.byteStream(), file);

                            // Reported only after the stream has been written.
                            if(callback != null){
                                callback.onDone();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed download still reports done, so the caller does not wait on
                            // it.
                            Log.w(TAG, "oaid config download error", e);
                            if(callback != null){
                                callback.onDone();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                }else{
                    // Missing data or no update needed ends the chain here.
                    if(callback!=null){
                        callback.onDone();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request reports done without storing the time, so the next call tries
                // again.
                Log.w(TAG, "update oaid config error", e);
                if(callback != null){
                    callback.onDone();
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }
}
