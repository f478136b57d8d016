package com.lordavia.common;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * In-app broadcasts about ads, purchases, points, unlocks, videos and settings. They go through
 * LocalBroadcastManager, so they stay inside this process. Register a receiver for the actions it
 * handles and unregister the same instance when done; unregistering removes all its actions.
 */
public class BroadcastHelper {
    private static final String PREFIX = "com.lordavia.audiofitplus.";

    /** Ads were removed (purchase or exchange); screens hide their ad views. */
    public static final String ACTION_REMOVE_AD = PREFIX + "ACTION_REMOVE_AD";
    /** A video was deleted; the video list reloads. */
    public static final String ACTION_DELETE_VIDEO = PREFIX + "ACTION_DELETE_VIDEO";
    /** The user's points changed. */
    public static final String ACTION_INTEGRAL = PREFIX + "ACTION_INTEGRAL";
    /** The landscape lock setting changed. */
    public static final String ACTION_LOCK_SENSOR_CHANGED = PREFIX + "ACTION_LOCK_SENSOR_CHANGED";
    /** The lock state of FX effects changed. */
    public static final String ACTION_LOCK_STATUS_FX = PREFIX + "ACTION_LOCK_STATUS_FX";
    /** The lock state of sample lists changed. */
    public static final String ACTION_LOCK_STATUS_SAMPLE = PREFIX + "ACTION_LOCK_STATUS_SAMPLE";
    /** The lock state of VJ visuals changed. */
    public static final String ACTION_LOCK_STATUS_VJ = PREFIX + "ACTION_LOCK_STATUS_VJ";

    private static LocalBroadcastManager manager() {
        return LocalBroadcastManager.getInstance(MyApp.getAppContext());
    }

    public static void registerCustomActionReceiver(BroadcastReceiver receiver, String action) {
        manager().registerReceiver(receiver, new IntentFilter(action));
    }

    /**
     * Registers for {@link #ACTION_REMOVE_AD}, the broadcast purchase screens wait for.
     */
    public static void register(BroadcastReceiver receiver) {
        registerCustomActionReceiver(receiver, ACTION_REMOVE_AD);
    }

    /**
     * Same as {@link #register(BroadcastReceiver)}.
     */
    public static void registerReceiver(BroadcastReceiver receiver) {
        register(receiver);
    }

    public static void registerRemoveAdReceiver(BroadcastReceiver receiver) {
        registerCustomActionReceiver(receiver, ACTION_REMOVE_AD);
    }

    public static void registerDeleteVideoReceiver(BroadcastReceiver receiver) {
        registerCustomActionReceiver(receiver, ACTION_DELETE_VIDEO);
    }

    public static void registerIntegralReceiver(BroadcastReceiver receiver) {
        registerCustomActionReceiver(receiver, ACTION_INTEGRAL);
    }

    /**
     * Removes the receiver from every action. A receiver that is not registered is ignored.
     */
    public static void unregister(BroadcastReceiver receiver) {
        manager().unregisterReceiver(receiver);
    }

    /**
     * Same as {@link #unregister(BroadcastReceiver)}.
     */
    public static void unregisterReceiver(BroadcastReceiver receiver) {
        unregister(receiver);
    }

    public static void sendBroadcast(Intent intent) {
        manager().sendBroadcast(intent);
    }

    /**
     * Sends an intent carrying only the action.
     */
    public static void send(String action) {
        sendBroadcast(new Intent(action));
    }

    /**
     * Same as {@link #send(String)}.
     */
    public static void sendActionBroadcast(String action) {
        send(action);
    }

    public static void sendIntegralBroadcast() {
        send(ACTION_INTEGRAL);
    }

    public static void sendDeleteVideoBroadcast() {
        send(ACTION_DELETE_VIDEO);
    }
}
