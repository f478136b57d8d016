/*
 * Hosts a fragment, taken from the banner ad object, in the main frame, with a back button that
 * finishes the screen. If the ad object gives no fragment, a toast appears and nothing is
 * committed. onDestroy tells the same banner ad object to release itself.
 */
package com.lordavia.audiofitplus.acts;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lordavia.ad.AdManager2;
import com.lordavia.audiofitplus.R;

/**
 * 短剧
 */
public class ShortPlayActivity extends AppCompatActivity {

    // 当前 Fragment
    private Fragment currentFragment;

    private void onBackClick(View view){
        finish();
    }

    // 设置返回按钮监听
    private void setupBackButton() {
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
    }

    FragmentTransaction fragmentTransaction;

    // 显示广告模块 Fragment
    private void showShortPlayFragment() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // On a later call the fragment that was already added is only shown, so it is never added
        // twice.
        if (currentFragment == null) {
            currentFragment = AdManager2.getBannerAd().getBannerFragment();
            if (currentFragment == null) {
                Toast.makeText(this, "短剧加载失败！", Toast.LENGTH_SHORT).show();
                return;
            }
            fragmentTransaction.add(R.id.main_frame, currentFragment, "fragment_short_play");

        } else {
            fragmentTransaction.show(currentFragment);
        }
        // commitAllowingStateLoss lets the commit go through even after the state is saved, though
        // the change can be lost if the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_short_play);
        setupBackButton(); // 初始化返回按钮
        showShortPlayFragment(); // 显示短剧 Fragment
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager2.getBannerAd().onDestroy();
    }
}
