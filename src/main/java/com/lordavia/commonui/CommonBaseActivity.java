package com.lordavia.commonui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lordavia.commonapi.CommonApi;

/**
 * Base of the account, VIP and feedback screens: tracks whether the activity is destroyed, sets
 * the screen's title and checks the signed-in user.
 */
public class CommonBaseActivity extends AppCompatActivity {
    /** Set in onDestroy, so late network callbacks can skip their UI work. */
    public boolean destroyed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * True when a user is signed in.
     */
    public boolean checkLogin(Activity activity) {
        return CommonApi.getTokenProvider() != null && CommonApi.getTokenProvider().isLoggedIn(activity);
    }

    public boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Shows the text in the layout's title view, or as the window title when the layout has none.
     */
    public void setTitleText(@StringRes int res) {
        View title = findViewById(R.id.title);
        if (title instanceof TextView) {
            ((TextView) title).setText(res);
        } else {
            setTitle(res);
        }
    }

    public void setToolbarTitle(@StringRes int res) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(res);
        }
        setTitleText(res);
    }
}
