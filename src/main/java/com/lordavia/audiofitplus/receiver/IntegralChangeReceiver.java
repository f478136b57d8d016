package com.lordavia.audiofitplus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lordavia.common.BroadcastHelper;

/**
 * 积分变化监听: passes the points broadcast (BroadcastHelper.ACTION_INTEGRAL) on to its listener.
 * Register it with BroadcastHelper.registerIntegralReceiver and unregister the same instance when
 * done.
 */
public class IntegralChangeReceiver extends BroadcastReceiver {

    public interface IntegralChangeListener {
        void onIntegralChanged();
    }

    private IntegralChangeListener listener;

    public void setListener(IntegralChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and a missing listener are ignored.
        if (listener != null && BroadcastHelper.ACTION_INTEGRAL.equals(intent.getAction())) {
            listener.onIntegralChanged();
        }
    }
}
