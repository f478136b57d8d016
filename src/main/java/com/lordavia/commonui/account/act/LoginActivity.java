package com.lordavia.commonui.account.act;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.LoginingInfo;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonapi.entiy.UserAndVipTime;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonui.CommonBaseActivity;
import com.lordavia.commonui.R;
import com.lordavia.opensdk.core.login.entiy.LoginMode;
import com.lordavia.opensdk.core.login.entiy.LoginResult;
import com.lordavia.userdatacollection.core.impl.UserDataCollectorImpl;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

import app.ui.binding.LoginBinding;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import loginsdk.LoginChannel;
import loginsdk.LoginManager;

/**
 * 登录: signs in with a phone number or e-mail address and its password (UserManager.login, type
 * -1 phone, 3 e-mail). The agreement box must be ticked first. On success the screen closes with
 * RESULT_OK; UserManager has then saved the user and sent CurrentUserBroadcast (code 1), which the
 * screens waiting for the login listen to.
 * <p>
 * Register and forgotten password use the same two fields: the account and its (new) password;
 * a code is sent to the account (get_captcha for a phone, send_validation_email / send_reset_email
 * for an e-mail address), asked for in a dialog, and then the account is registered or its
 * password reset and it logs in.
 * <p>
 * The QQ, WeChat, Alipay and Huawei sign-ins go through the login core (loginsdk LoginManager);
 * the icon of each mode the application added to it is shown. Quick login has no screen here and
 * is hidden.
 */
public class LoginActivity extends CommonBaseActivity implements View.OnClickListener {

    /**
     * get_captcha's type: what the code is for.
     */
    private static final int CAPTCHA_REGISTER = 1;
    private static final int CAPTCHA_RESET = 2;

    protected LoginBinding binding;
    private boolean passwordShown = false;

    private void initViews() {
        binding.phoneInput.setHint(R.string.input_phone_email);
        binding.passwordInput.setHint(R.string.input_password);
        binding.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        binding.tvLogin.setText(R.string.login_go);
        binding.checkAgree.setText(R.string.login_agree);
        binding.uaText.setText(R.string.user_agreement);
        binding.ppText.setText(R.string.privacy_policy);

        binding.regText.setText(R.string.register);
        binding.forgetText.setText(R.string.forget_password);

        boolean three = showLoginIcon(binding.qqLoginIcon, LoginMode.Mode.QQ);
        three |= showLoginIcon(binding.wxLoginIcon, LoginMode.Mode.WECHAT);
        three |= showLoginIcon(binding.zfbLoginIcon, LoginMode.Mode.ZHIFUBAO);
        three |= showLoginIcon(binding.huaweiLoginIcon, LoginMode.Mode.HUAWEI);
        binding.threeLoginLayout.setVisibility(three ? View.VISIBLE : View.GONE);
        binding.quickLoginText.setVisibility(View.GONE);

        binding.quitIcon.setOnClickListener(this);
        binding.delButton.setOnClickListener(this);
        binding.eyeButton.setOnClickListener(this);
        binding.tvLogin.setOnClickListener(this);
        binding.regText.setOnClickListener(this);
        binding.forgetText.setOnClickListener(this);
        binding.uaText.setOnClickListener(this);
        binding.ppText.setOnClickListener(this);
    }

    /**
     * Shows the icon when the login core has a service for the mode.
     */
    private boolean showLoginIcon(View icon, LoginMode.Mode mode) {
        boolean shown = LoginManager.getInstance().getLoginService(mode) != null;
        icon.setVisibility(shown ? View.VISIBLE : View.GONE);
        icon.setOnClickListener(this);
        return shown;
    }

    private void togglePassword() {
        passwordShown = !passwordShown;
        binding.passwordInput.setTransformationMethod(passwordShown
                ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        binding.eyeButton.setSelected(passwordShown);
        // Keeps the cursor at the end after the text is redrawn.
        binding.passwordInput.setSelection(binding.passwordInput.getText().length());
    }

    /**
     * The agreement box ticked and both fields filled; otherwise says what is missing.
     */
    private boolean fieldsReady() {
        if (!binding.checkAgree.isChecked()) {
            Toast.makeText(this, R.string.login_agree_tip, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(binding.phoneInput.getText().toString().trim())) {
            Toast.makeText(this, R.string.input_phone_email_tip, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(binding.passwordInput.getText().toString())) {
            Toast.makeText(this, R.string.input_password, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void login() {
        if (!fieldsReady()) {
            return;
        }
        String account = binding.phoneInput.getText().toString().trim();
        String pwd = binding.passwordInput.getText().toString();
        LoginingInfo info = new LoginingInfo();
        // An address with "@" is an e-mail login, anything else a phone login.
        info.setType(account.contains("@") ? 3 : -1);
        info.setPhoneOrEmail(account);
        info.setPwd(pwd);
        login(info);
    }

    /**
     * 第三方登录: the channel's login first, then the server's (type 0 QQ, 1 WeChat, 2 Alipay,
     * 4 Huawei) with what the channel gave.
     */
    private void loginWith(LoginMode.Mode mode, final int type) {
        if (!binding.checkAgree.isChecked()) {
            Toast.makeText(this, R.string.login_agree_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        LoginManager.getInstance().login(mode, new LoginChannel.LoginCallback() {
            @Override
            public void onResult(LoginResult result) {
                if (destroyed) {
                    return;
                }
                if (result.getResult() == LoginResult.Result.SUCCESS) {
                    LoginingInfo info = new LoginingInfo();
                    info.setType(type);
                    info.setThreeLoginInfo(result.getLoginInfo());
                    login(info);
                } else {
                    showError(result.getMsg());
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (!destroyed) {
                    showError(errorMsg);
                }
            }
        });
    }

    private void login(LoginingInfo info) {
        // Disabled while the request runs, so a second tap sends no second login.
        binding.tvLogin.setEnabled(false);
        CommonApi.getTokenProvider().login(this, info).subscribe(new Observer<ResponseResult<UserAndVipTime>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseResult<UserAndVipTime> result) {
                if (destroyed) {
                    return;
                }
                binding.tvLogin.setEnabled(true);
                if (result.getCode() == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showError(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.error("LoginActivity login onError.", e);
                if (destroyed) {
                    return;
                }
                binding.tvLogin.setEnabled(true);
                // Only the server's own message is shown; connection and token failures get the
                // network error text.
                showError(e instanceof ResponseResult.InnerRequestException ? e.getMessage() : null);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 注册 (reset false) or 找回密码 (reset true) of the account in the first field with the
     * password in the second.
     */
    private void registerOrReset(final boolean reset) {
        if (!fieldsReady()) {
            return;
        }
        final String account = binding.phoneInput.getText().toString().trim();
        final String pwd = binding.passwordInput.getText().toString();
        final boolean email = account.contains("@");
        Observable<ResponseResult<String>> send;
        if (!email) {
            send = CommonApi.getApi().sendFeedback(account, reset ? CAPTCHA_RESET : CAPTCHA_REGISTER);
        } else if (reset) {
            send = CommonApi.getApi().fetchAppInfo(account);
        } else {
            send = CommonApi.getApi().bindDevice(account, getResources().getConfiguration().locale.getLanguage());
        }
        request(send, new Consumer<ResponseResult<String>>() {
            @Override
            public void accept(final ResponseResult<String> sent) {
                askCode(account, new Consumer<String>() {
                    @Override
                    public void accept(String code) {
                        Observable<ResponseResult<User2>> done;
                        if (reset) {
                            done = CommonApi.getApi().signIn(account, code, sent.getData(), pwd);
                        } else if (email) {
                            done = CommonApi.getApi().updateUser(account, pwd, code, sent.getData());
                        } else {
                            done = CommonApi.getApi().loginUser(account, pwd, code, sent.getData());
                        }
                        request(done, new Consumer<ResponseResult<User2>>() {
                            @Override
                            public void accept(ResponseResult<User2> user) {
                                login();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The code sent to the account, typed into a dialog.
     */
    private void askCode(String account, final Consumer<String> onCode) {
        final EditText input = new EditText(this);
        input.setHint(R.string.input_code);
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.code_sent, account))
                .setView(input)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    try {
                        onCode.accept(input.getText().toString().trim());
                    } catch (Exception e) {
                        LogUtils.error("LoginActivity code onError.", e);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.quit) {
            finish();
        } else if (v.getId() == R.id.del_reg) {
            binding.phoneInput.setText("");
        } else if (v.getId() == R.id.eye) {
            togglePassword();
        } else if (v.getId() == R.id.login_tv) {
            login();
        } else if (v.getId() == R.id.reg) {
            registerOrReset(false);
        } else if (v.getId() == R.id.forget) {
            registerOrReset(true);
        } else if (v.getId() == R.id.login_qq) {
            loginWith(LoginMode.Mode.QQ, 0);
        } else if (v.getId() == R.id.login_wx) {
            loginWith(LoginMode.Mode.WECHAT, 1);
        } else if (v.getId() == R.id.login_zfb) {
            loginWith(LoginMode.Mode.ZHIFUBAO, 2);
        } else if (v.getId() == R.id.login_hauwei) {
            loginWith(LoginMode.Mode.HUAWEI, 4);
        } else if (v.getId() == R.id.tv_ua) {
            WebViewActivity.openUserAgreement(this, new UserDataCollectorImpl().getUserAgreementUrl(this), getString(R.string.user_agreement));
        } else if (v.getId() == R.id.tv_pp) {
            WebViewActivity.openPrivacyPolicy(this, new UserDataCollectorImpl().getPrivacyPolicyUrl(this), getString(R.string.privacy_policy));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initViews();
    }
}
