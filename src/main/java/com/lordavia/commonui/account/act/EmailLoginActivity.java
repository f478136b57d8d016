package com.lordavia.commonui.account.act;

import android.os.Bundle;
import android.view.View;

import com.lordavia.commonui.R;

/**
 * 邮箱登录 (the overseas login, opened by LoginOrNoAdDialog): the login screen with an e-mail
 * address for the account, so login, register and reset go by e-mail (email_login,
 * send_validation_email + email_register, send_reset_email + forget_password). The QQ, WeChat,
 * Alipay and Huawei sign-ins are not offered.
 */
public class EmailLoginActivity extends LoginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.phoneInput.setHint(R.string.input_email);
        binding.threeLoginLayout.setVisibility(View.GONE);
        binding.qqLoginIcon.setVisibility(View.GONE);
        binding.wxLoginIcon.setVisibility(View.GONE);
        binding.zfbLoginIcon.setVisibility(View.GONE);
        binding.huaweiLoginIcon.setVisibility(View.GONE);
    }
}
