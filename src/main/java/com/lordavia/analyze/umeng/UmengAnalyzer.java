/*
 * Sends tracker calls to the Umeng analytics and crash SDKs. preInit registers with Umeng, then
 * runs initUmeng only if the stored consent flag is true. initUmeng runs once per object: it keeps
 * the Application as context, initialises the SDK with the channel from the base config, and sends
 * one-time channel and device events plus a delayed init event. The tracking methods pass context
 * to MobclickAgent, so calls made before initUmeng pass a null context. setConfig must be called
 * before either init method, since both read getChannel.
 */
package com.lordavia.analyze.umeng;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.lordavia.analyze.AbstractAnalyzer;
import com.lordavia.analyze.UserIdType;
import com.lordavia.userdatacollection.core.impl.SharedPrefsStore;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.umeng.umcrash.UMCrash;

import java.lang.reflect.Method;
import java.util.HashMap;

public class UmengAnalyzer extends AbstractAnalyzer {
    private boolean initialized = false;
    private Context context;

    public static String getHuaweiOsBrand() {
        String barnd = "android";
        try {
            // Looked up by reflection so the code still runs on devices without this class; any
            // failure, including a missing class or method, leaves the default "android".
            Class<?> clz = Class.forName("com.huawei.system.BuildEx");
            Method method = clz.getMethod("getOsBrand");
            ClassLoader loader = clz.getClassLoader();
            Log.i("Analyze", "AnalyzeService getOS classLoader: " + loader);
            // The result is used only when the class's loader has no parent; otherwise the default
            // is kept. The method is static, so invoke ignores the class object passed as
            // receiver.
            if (loader != null && loader.getParent() == null) {
                Log.i("Analyze", "AnalyzeService getOS clz: " + method.invoke(clz));
                barnd = method.invoke(clz).toString();
            }
        } catch (Throwable e) {
            Log.e("Analyze", "AnalyzeService getOS error. ", e);
        }
        return barnd;
    }


    public static void fetchOaid(Context mContext, OaidCallback callback) {
        // The OAID arrives later through the listener; a null callback simply drops it.
        UMConfigure.getOaid(mContext, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                Log.d("Analyze", "AnalyzeService getOaid oaid:" + oaid);
                if (callback != null) callback.onGetOaid(oaid);
            }
        });
    }


    @Override
    public void trackEventMap(String eventId, String[]... values) {
        HashMap<String, Object> map = new HashMap<>();
        // Each array supplies its key at index 0 and its value at index 1. Extra elements are
        // ignored, a shorter array throws, and a repeated key keeps the last value.
        for (String[] p : values) {
            map.put(p[0], p[1]);
        }
        MobclickAgent.onEventObject(context, eventId, map);
    }

    @Override
    public void logException(Throwable error, String detail) {
        UMCrash.generateCustomLog(error, detail);
    }

    @Override
    public void signOff(UserIdType type) {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void trackFloatEvent(String eventId, String eventProp, float eventValue) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(eventProp, eventValue);
        MobclickAgent.onEventObject(context, eventId, map);
    }

    @Override
    public void signIn(UserIdType type, String id) {
        // The provider sent is the enum name, for example "PHONE_NO", not its numeric code.
        MobclickAgent.onProfileSignIn(type.toString(), id);
    }

    @Override
    public void trackStringEvent(String eventId, String eventProp, String eventValue) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(eventProp, eventValue);
        MobclickAgent.onEventObject(context, eventId, map);
    }

    public void initUmeng(Application application, String rawChannel, String apiKey) {
        if (initialized) return;
        // The flag is set before any SDK work, so an exception later in this method still blocks a
        // second attempt.
        initialized = true;
        context = application;
        // When called from preInit this is the same getChannel value, so on that path both fields
        // of the channel event are equal.
        String apkChannel = rawChannel;
        String channel = getChannel();
        UMConfigure.setLogEnabled(isEnabled());
        //明确同意一般代表用户已经阅读 同意政策声明书之后点击同意回调告知SDK的，然后进行初始化
        UMConfigure.submitPolicyGrantResult(application, true);
        UMConfigure.init(
                application,
                apiKey,
                channel,
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
        );
        String[] testdeviceinfo = UMConfigure.getTestDeviceInfo(context);
        Log.i("Analyze", "AnalyzeService umeng deviceinfo device_id:" + testdeviceinfo[0] + ",mac:" + testdeviceinfo[1]);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        trackApkChannel(apkChannel, channel);
        trackDeviceOs();
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one; the init event follows 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(() -> trackInitEvent(), 500);

    }

    public void preInit(Application application, String apiKey) {
        String channel = getChannel();
        UMConfigure.preInit(application, apiKey, channel);
        if (hasUserAgreed(application)) {
            initUmeng(application, channel, apiKey);
        }
    }

    private boolean hasUserAgreed(Application application) {
        SharedPrefsStore spStore = new SharedPrefsStore(application, "udc_default_prefers");
        boolean agreed = spStore.getBoolean("udc_user_has_agreed", false);
        return agreed;
    }

    private void trackInitEvent() {
        trackStringEvent("statistics", "sdk", "UM_SDK_Init");
    }

    /**
     * 事件透传包渠道号
     */
    private void trackApkChannel(String apkChannel, String channel) {
        SharedPreferences sp = context.getSharedPreferences("umeng_analyze_service", Context.MODE_PRIVATE);
        // The sent flag is kept per channelId, so each channel id reports once per install; the
        // flag is written only after the event call returns.
        boolean isEvent = sp.getBoolean("is_event_apk_channel" + getChannelId(), false);
        if (isEvent) return;

        trackEventMap("channel",
                new String[]{"apkChannel", apkChannel},
                new String[]{"analyzeChannel", channel});

        sp.edit().putBoolean("is_event_apk_channel" + getChannelId(), true).apply();

    }

    /**
     * 事件透传OS版本
     */
    private void trackDeviceOs() {
        SharedPreferences sp = context.getSharedPreferences("umeng_analyze_service", Context.MODE_PRIVATE);
        boolean isEvent = sp.getBoolean("is_event_os" + getChannelId(), false);
        if (isEvent) return;

        String model = Build.MODEL;
        String os = getHuaweiOsBrand();
        Log.i("Analyze", "AnalyzeService setOS  MODEL:" + model + ",os:" + os);
        trackEventMap("device_os",
                new String[]{"model", model},
                new String[]{"os", os});


        sp.edit().putBoolean("is_event_os" + getChannelId(), true).apply();

    }


    public interface OaidCallback {
        void onGetOaid(String oaid);
    }
}
