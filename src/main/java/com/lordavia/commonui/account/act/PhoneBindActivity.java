/*
 * Sends a verification code to the typed phone number, then binds that number to the signed-in
 * account. The two steps share only codeToken: sendCode stores the token from the code request,
 * and bind refuses to run until a token exists, so the code must be requested first. A second
 * request replaces the earlier token.
 */
package com.lordavia.commonui.account.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.User2;
import com.lordavia.commonui.CommonBaseActivity;
import com.lordavia.commonui.R;

import io.reactivex.functions.Consumer;

/**
 * 绑定手机 (BindPhoneDialog opens it): sends a code to the phone number (get_captcha) and binds
 * the number to the signed-in account with that code (set_phone). The saved user is replaced by
 * the server's answer and the screen closes.
 */
public class PhoneBindActivity extends CommonBaseActivity implements View.OnClickListener {
    /**
     * get_captcha's type for binding.
     */
    private static final int CAPTCHA_BIND = 3;

    private EditText phoneInput;
    private EditText codeInput;
    /**
     * The data field of the code request's answer, which is passed to updatePhone together with
     * the typed code. It is null until a code request succeeds.
     */
    private String codeToken;

    private void sendCode() {
        final String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, R.string.input_phone_email_tip, Toast.LENGTH_SHORT).show();
            return;
        }
        // The toast names the phone value captured when the code was requested, even if the field
        // is edited before the answer arrives.
        request(CommonApi.getApi().sendFeedback(phone, CAPTCHA_BIND), new Consumer<ResponseResult<String>>() {
            @Override
            public void accept(ResponseResult<String> result) {
                codeToken = result.getData();
                Toast.makeText(PhoneBindActivity.this, getString(R.string.code_sent, phone), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void bind() {
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();
        // A code typed before any successful request fails the codeToken check and shows the same
        // input_code tip as an empty field. The number sent is the field's current text, not the
        // one captured by sendCode.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || codeToken == null) {
            Toast.makeText(this, R.string.input_code, Toast.LENGTH_SHORT).show();
            return;
        }
        request(CommonApi.getTokenProvider().updatePhone(phone, code, codeToken), new Consumer<ResponseResult<User2>>() {
            @Override
            public void accept(ResponseResult<User2> result) {
                // The saved user is replaced before the screen closes, so anything that reads it
                // afterwards sees the bound phone number.
                CommonApi.getTokenProvider().updateCurrentUser(result.getData());
                Toast.makeText(PhoneBindActivity.this, R.string.bind_success, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.get_code) {
            sendCode();
        } else if (v.getId() == R.id.bind) {
            bind();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_bind);
        phoneInput = findViewById(R.id.phone_input);
        codeInput = findViewById(R.id.code_input);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.get_code).setOnClickListener(this);
        findViewById(R.id.bind).setOnClickListener(this);
    }
}
