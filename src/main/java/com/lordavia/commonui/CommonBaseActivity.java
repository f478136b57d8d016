package com.lordavia.commonui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Base of the account, VIP and feedback screens: tracks whether the activity is destroyed, sets
 * the screen's title, checks the signed-in user and runs the account screens' requests.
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
     * True when a user is signed in; signed out, the login screen opens.
     */
    public boolean checkLogin(Activity activity) {
        boolean loggedIn = CommonApi.getTokenProvider() != null && CommonApi.getTokenProvider().isLoggedIn(activity);
        if (!loggedIn) {
            CommonApi.getInstance().login(activity);
        }
        return loggedIn;
    }

    /**
     * Runs a request: code 0 goes on to onSuccess, any other answer's message is shown. Nothing
     * happens once the screen is destroyed.
     */
    protected <T> void request(Observable<ResponseResult<T>> request, final Consumer<ResponseResult<T>> onSuccess) {
        request.subscribe(new Observer<ResponseResult<T>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseResult<T> result) {
                if (destroyed) {
                    return;
                }
                if (result.getCode() != 0) {
                    showError(result.getMsg());
                    return;
                }
                try {
                    onSuccess.accept(result);
                } catch (Exception e) {
                    onError(e);
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error(getClass().getSimpleName() + " request onError.", e);
                if (!destroyed) {
                    showError(e instanceof ResponseResult.InnerRequestException ? e.getMessage() : null);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * The server's message, or the network error text when there is none.
     */
    protected void showError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, R.string.request_network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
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
