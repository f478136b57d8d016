package com.lordavia.commonui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.Nullable;

import com.lordavia.commonapi.CommonApi;

/**
 * 邮件/电话反馈入口, used by DiscountManager's feedback popup.
 * <p>
 * The support address and phone number are not in this build's sources (SettingActivity's mail has
 * no recipient either), so both are empty: the mail app opens with the subject and device details
 * filled in and the user enters the address.
 */
public class FeedbackHelper {
    private static FeedbackHelper instance;
    private final String email = "";
    private final String phone = "";

    private FeedbackHelper() {
    }

    public static synchronized FeedbackHelper getInstance() {
        if (instance == null) {
            instance = new FeedbackHelper();
        }
        return instance;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * A mail intent to the support address, or null when no app on the device can send mail, so
     * callers show the e-mail entry only when it can be used.
     */
    @Nullable
    public Intent getEmailIntent() {
        Context context = CommonApi.getInstance().getContext();
        if (context == null) return null;
        Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        it.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.advice_problem));
        it.putExtra(Intent.EXTRA_TEXT, "ANDROID_VERSION=" + Build.VERSION.RELEASE + "\nBRAND=" + Build.BRAND
                + "\nPHONE_MODEL=" + Build.MODEL + "\n" + context.getString(R.string.prease_describe_adviceandproblem));
        if (it.resolveActivity(context.getPackageManager()) == null) return null;
        return it;
    }
}
