/*
 * Sends and receives in-process notices that the current user changed, using LocalBroadcastManager
 * on the context from CommonApi. sendUserChange puts one of the USER_CHANGE_TYPE codes under
 * EXTRA_USER_CHANGE_TYPE_KEY in an intent with CURRENT_USER_CHANGE_ACTION, and register listens
 * for that action.
 */
package com.lordavia.commonapi.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lordavia.commonapi.CommonApi;

public class CurrentUserBroadcast {

    public static final int USER_CHANGE_TYPE_LOGIN = 1;
    public static final int USER_CHANGE_TYPE_LOGOUT = 2;
    public static final int USER_CHANGE_TYPE_VIP_UPDATE = 3;
    public static final int USER_CHANGE_TYPE_PROFILE_UPDATE = 4;
    public static final String EXTRA_USER_CHANGE_TYPE_KEY = "EXTRA_USER_CHANGE_TYPE";



    /**
     * This is evaluated when the class first loads, so CommonApi must already hold a context
     * before any member of this class is touched.
     */
    public static final String PACKAGE_NAME = CommonApi.getInstance().getContext().getPackageName();
    public static final String CURRENT_USER_CHANGE_ACTION = PACKAGE_NAME + ".CURRENT_USER_CHANGE";

    public static void register(BroadcastReceiver receiver)
    {
        LocalBroadcastManager.getInstance(CommonApi.getInstance().getContext()).registerReceiver(receiver,new IntentFilter(CURRENT_USER_CHANGE_ACTION));
    }
    /**
     * Lets a receiver choose its own actions. Only intents sent through LocalBroadcastManager in
     * this process reach it.
     */
    public static void registerWithFilter(BroadcastReceiver receiver ,IntentFilter filer)
    {
        LocalBroadcastManager.getInstance(CommonApi.getInstance().getContext()).registerReceiver(receiver,filer);
    }
    public static void sendUserChange(int user_change_type)
    {
        Intent data = new Intent();
        data.setAction(CURRENT_USER_CHANGE_ACTION);
        data.putExtra(EXTRA_USER_CHANGE_TYPE_KEY,user_change_type);
        sendIntent(data);
    }
    public static void sendIntent(Intent intent)
    {
        LocalBroadcastManager.getInstance(CommonApi.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Removes the receiver from every filter it was registered with, whichever register method was
     * used.
     */
    public static void unregister(BroadcastReceiver receiver)
    {
        LocalBroadcastManager.getInstance(CommonApi.getInstance().getContext()).unregisterReceiver(receiver);
    }

}
