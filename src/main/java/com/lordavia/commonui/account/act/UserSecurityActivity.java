/*
 * Shows the account security screen, whose only action besides going back is deleting the
 * signed-in account. A tap on the delete entry opens a confirmation dialog. Its yes button opens a
 * second warning dialog, and only that dialog's ok button calls deleteAccount. deleteAccount asks
 * the token provider to write off the account and reacts to the single result it receives.
 * loadingView is looked up in initViews, which onCreate calls after setContentView, so
 * deleteAccount relies on onCreate having run.
 */
package com.lordavia.commonui.account.act;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonui.CommonBaseActivity;
import com.lordavia.commonui.R;
import com.lordavia.commonui.dialog.DefaultDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 账户安全
 */
public class UserSecurityActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * Progress indicator, shown from the start of the write-off request until a result or an error
     * arrives.
     */
    private View loadingView;

    /**
     * Sends the write-off request and handles its outcome. A result code of 0 counts as success:
     * the local session is logged out before the screen closes. Any other code, and any error,
     * keeps the screen open and only shows the failure text. The observer ignores the
     * subscription, so the request cannot be cancelled from here.
     */
    private void deleteAccount() {
        loadingView.setVisibility(View.VISIBLE);
        CommonApi.getTokenProvider().writeOff()
                .subscribe(new Observer<ResponseResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ResponseResult<String> result) {
                        if (result.getCode() == 0) {
                            CommonApi.getTokenProvider().logout();
                            Toast.makeText(UserSecurityActivity.this, R.string.write_off_yes, Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(UserSecurityActivity.this, R.string.write_off_no, Toast.LENGTH_LONG).show();
                        }
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingView.setVisibility(View.GONE);
                        Toast.makeText(UserSecurityActivity.this, R.string.write_off_no, Toast.LENGTH_LONG).show();                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        View delAccount = findViewById(R.id.delete_account);
        delAccount.setOnClickListener(this);
        // This check runs once, at creation. With no signed-in user there is nothing to delete, so
        // the entry is hidden.
        if (CommonApi.getTokenProvider().getUser() == null) {
            delAccount.setVisibility(View.GONE);
        }
        loadingView = findViewById(R.id.load);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        } else if (view.getId() == R.id.delete_account) {
            Dialog dialog = new DefaultDialog(UserSecurityActivity.this,
                    getResources().getString(R.string.is_write_off),
                    new DefaultDialog.ButtonListener() {
                        @Override
                        public void onNoClick() {
                        }

                        @Override
                        public void onYesClick() {
                            // Second, stronger confirmation. The button roles are swapped: the
                            // positive button shows the cancel text and does nothing, while the
                            // negative button shows ok and is the one that starts the deletion.
                            new AlertDialog.Builder(UserSecurityActivity.this, R.style.uikit_warm_dialog_theme)
                                    .setTitle(Html.fromHtml("<font color=\"#E62121\">" + getString(R.string.warning) + "</font>"))
                                    .setMessage(Html.fromHtml("<font color=\"#696868\">" + getString(R.string.warning_write_off) + "</font>"))
                                    .setIcon(R.drawable.warning)
                                    .setPositiveButton(Html.fromHtml("<font color=\"#056de8\">" + getString(R.string.cancel) + "</font>"), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .setNegativeButton(Html.fromHtml("<font color=\"#696868\">" + getString(R.string.ok) + "</font>"), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            deleteAccount();
                                        }
                                    })
                                    .create()
                                    .show();
                        }
                    });
            // Tapping outside dismisses the first dialog, which, like its no button, leaves the
            // account untouched.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_security);
        setToolbarTitle(R.string.user_security);
        initViews();
    }
}
