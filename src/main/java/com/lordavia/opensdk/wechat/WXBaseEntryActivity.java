/*
 * Receives the intent WeChat sends back to the app and hands it to the login service registered
 * for WeChat mode. It then closes itself right away, both on first launch and when the activity is
 * reused.
 */
package com.lordavia.opensdk.wechat;

import loginsdk.LoginChannel;
import loginsdk.LoginManager;
import loginsdk.LoginService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lordavia.opensdk.core.R;
import com.lordavia.opensdk.core.login.entiy.LoginMode;

public class WXBaseEntryActivity extends Activity {
    private void dispatchIntent(){
        // If the registered channel is null or not a LoginService, the instanceof check fails and
        // the intent is dropped.
        LoginChannel channel=LoginManager.getInstance().getLoginService(LoginMode.Mode.WECHAT);
        if(channel instanceof LoginService){
            ((LoginService) channel).handleIntent(getIntent());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_process);
        dispatchIntent();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // dispatchIntent reads getIntent, so the new intent must replace the stored one first.
        setIntent(intent);

        dispatchIntent();
        finish();
    }
}
