package com.lordavia.opensdk.core.ui;

import android.app.Activity;
import android.os.Bundle;

import com.lordavia.opensdk.core.R;

/**
 * 无界面处理页: the base of the activities that run one SDK call (a login) and finish; shows only
 * a progress circle meanwhile.
 */
public class BaseProcessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_process);
    }
}
