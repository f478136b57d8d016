package com.lordavia.commonui.account.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Toast;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.LoginingInfo;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.UserAndVipTime;
import com.lordavia.commonapi.util.LogUtils;
import com.lordavia.commonui.CommonBaseActivity;
import com.lordavia.commonui.R;
import com.lordavia.userdatacollection.core.impl.UserDataCollectorImpl;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;

import app.ui.binding.LoginBinding;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 登录: signs in with a phone number or e-mail address and its password (UserManager.login, type
 * -1 phone, 3 e-mail). The agreement box must be ticked first. On success the screen closes with
 * RESULT_OK; UserManager has then saved the user and sent CurrentUserBroadcast (code 1), which the
 * screens waiting for the login listen to.
 * <p>
 * The QQ, WeChat, Alipay and Huawei sign-ins go through the login core (loginsdk LoginManager),
 * which this build does not have, so their icons are hidden. Register, forgotten password and
 * quick login have no screen here and are hidden as well.
 */
public class LoginActivity extends CommonBaseActivity implements View.OnClickListener {

    private LoginBinding binding;
    private boolean passwordShown = false;

    private void initViews() {
        binding.phoneInput.setHint(R.string.input_phone_email);
        binding.passwordInput.setHint(R.string.input_password);
        binding.passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        binding.tvLogin.setText(R.string.login_go);
        binding.checkAgree.setText(R.string.login_agree);
        binding.uaText.setText(R.string.user_agreement);
        binding.ppText.setText(R.string.privacy_policy);

        binding.threeLoginLayout.setVisibility(View.GONE);
        binding.qqLoginIcon.setVisibility(View.GONE);
        binding.wxLoginIcon.setVisibility(View.GONE);
        binding.zfbLoginIcon.setVisibility(View.GONE);
        binding.huaweiLoginIcon.setVisibility(View.GONE);
        binding.regText.setVisibility(View.GONE);
        binding.forgetText.setVisibility(View.GONE);
        binding.quickLoginText.setVisibility(View.GONE);

        binding.quitIcon.setOnClickListener(this);
        binding.delButton.setOnClickListener(this);
        binding.eyeButton.setOnClickListener(this);
        binding.tvLogin.setOnClickListener(this);
        binding.uaText.setOnClickListener(this);
        binding.ppText.setOnClickListener(this);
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

    private void login() {
        if (!binding.checkAgree.isChecked()) {
            Toast.makeText(this, R.string.login_agree_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        String account = binding.phoneInput.getText().toString().trim();
        String pwd = binding.passwordInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, R.string.input_phone_email_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, R.string.input_password, Toast.LENGTH_SHORT).show();
            return;
        }
        LoginingInfo info = new LoginingInfo();
        // An address with "@" is an e-mail login, anything else a phone login.
        info.setType(account.contains("@") ? 3 : -1);
        info.setPhoneOrEmail(account);
        info.setPwd(pwd);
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

    private void showError(String msg) {
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(this, R.string.request_network_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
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
