package com.lordavia.commonui.account.act;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.util.CurrentUserBroadcast;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonui.CommonBaseActivity;
import com.lordavia.commonui.R;
import com.lordavia.commonui.dialog.SexPopupWindow;
import com.lordavia.commonui.util.UserHeadUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 个人信息: the signed-in user's nickname, id, sex and VIP state, with sign-out. Opened from the
 * points screen while a user is signed in; with no user (also after signing out) it closes. The
 * name is changed in a dialog and the sex through SexPopupWindow, both by updateUserInfo.
 * <p>
 * The avatar is the user's own, loaded by UserHeadUtils as on the points screen.
 */
public class UserInfoActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Redraws on every user change (login, update, VIP) and closes when the user is gone.
     */
    private final BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (CommonApi.getTokenProvider().getCurrentUser() == null) {
                finish();
            } else {
                refreshUserInfo();
            }
        }
    };

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.user_name).setOnClickListener(this);
        findViewById(R.id.user_sex).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
    }

    private void refreshUserInfo() {
        User2 user = CommonApi.getTokenProvider().getCurrentUser();
        if (user == null) {
            return;
        }
        ImageView head = findViewById(R.id.user_head);
        head.setImageResource(R.drawable.head_portrait);
        UserHeadUtils.loadHeadImage(user, this, head);
        ((TextView) findViewById(R.id.user_name)).setText(user.getE_name());
        ((TextView) findViewById(R.id.user_id)).setText(getString(R.string.user_id_format, user.getId()));
        // 0 man, 1 woman; -1 and any other value are shown as not specified.
        int sex = user.getE_sex() == 0 ? R.string.sex_man : user.getE_sex() == 1 ? R.string.sex_woman : R.string.sex_secret;
        ((TextView) findViewById(R.id.user_sex)).setText(getString(R.string.user_sex_format, getString(sex)));
        TextView vipText = findViewById(R.id.user_vip);
        if (!user.isVip()) {
            vipText.setText(R.string.user_not_vip);
        } else if (user.getExpired_at() != null && user.getExpired_at().contains("always")) {
            vipText.setText(R.string.vip_always);
        } else {
            // expired_at starts with the date, e.g. "2025-06-30 12:00:00".
            String expiryDate = TextUtils.isEmpty(user.getExpired_at()) ? "" : user.getExpired_at().substring(0, Math.min(10, user.getExpired_at().length()));
            vipText.setText(getString(R.string.user_vip_expire, expiryDate));
        }
    }

    /**
     * 修改用户信息: the arguments are update_user_info's fields in its order (e_email is not
     * changed here); null fields are left out of the request. The saved user is replaced by the
     * server's answer.
     */
    public void updateUserInfo(String eImage, String eImageType, String eName, int eSex, String eBirthday) {
        CommonApi.getTokenProvider().saveUserProfile(eImage, eImageType, eName, null, eSex, eBirthday)
                .subscribe(new Observer<ResponseResult<User2>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseResult<User2> result) {
                        if (result.getCode() == 0 && result.getData() != null) {
                            // Sends CurrentUserBroadcast, which redraws this screen.
                            CommonApi.getTokenProvider().updateCurrentUser(result.getData());
                        } else if (!destroyed) {
                            Toast.makeText(UserInfoActivity.this, TextUtils.isEmpty(result.getMsg()) ? getString(R.string.operation_failed) : result.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("UserInfoActivity updateUserInfo onError.", e);
                        if (!destroyed) {
                            Toast.makeText(UserInfoActivity.this, R.string.request_network_error, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 修改昵称: the sex is sent as it is, since update_user_info always takes one.
     */
    private void editName() {
        final User2 user = CommonApi.getTokenProvider().getCurrentUser();
        final EditText input = new EditText(this);
        input.setHint(R.string.edit_name);
        input.setText(user.getE_name());
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    String name = input.getText().toString().trim();
                    if (!TextUtils.isEmpty(name)) {
                        updateUserInfo(null, null, name, user.getE_sex(), null);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.user_name) {
            editName();
        } else if (v.getId() == R.id.user_sex) {
            new SexPopupWindow(this).show();
        } else if (v.getId() == R.id.logout) {
            // Clears the saved user and token and broadcasts the change; the receiver then closes
            // this screen, as it does the points screen.
            CommonApi.getTokenProvider().logout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        if (CommonApi.getTokenProvider().getCurrentUser() == null) {
            finish();
            return;
        }
        initViews();
        refreshUserInfo();
        CurrentUserBroadcast.register(userReceiver);
    }

    @Override
    protected void onDestroy() {
        CurrentUserBroadcast.unregister(userReceiver);
        super.onDestroy();
    }
}
