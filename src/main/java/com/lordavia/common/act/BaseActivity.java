package com.lordavia.common.act;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.lordavia.ad.EmptyAdListener;
import com.lordavia.ad.base.AdListener;
import com.lordavia.audiofitplus.R;
import com.lordavia.common.widget.AdProgressDialog;
import com.lordavia.core.AdBaseApplication;
import com.lordavia.core.component.AdBaseActivity;

/**
 * Base of the app's screens: toolbar set-up, the shared preferences, a loading dialog, and the
 * ad hooks that subclasses override (return from background, leaving the screen).
 */
public abstract class BaseActivity extends AdBaseActivity {

    /**
     * Gets the raw permission results of this activity, before AdBaseActivity's request flow.
     * Returning true claims the result.
     */
    public interface PermissionCallback {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /** Passed to AdManager.showInterstitial by the subclasses' ad hooks. */
    protected AdListener adListener = new EmptyAdListener();

    private PermissionCallback permissionCallback;
    private AdProgressDialog loadingDialog;

    public void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (permissionCallback != null && permissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Returns from the background are told to onReturnFromBackground; the background flag is read
     * before super.onStart(), whose lifecycle callbacks clear it.
     */
    @Override
    protected void onStart() {
        boolean fromBackground = getApplication() instanceof AdBaseApplication
                && ((AdBaseApplication) getApplication()).isBackground();
        super.onStart();
        if (fromBackground) {
            onReturnFromBackground();
        }
    }

    protected void onReturnFromBackground() {
        showInterstitialAd();
    }

    /** Hook for the ad shown when the app comes back to this screen. */
    protected void showInterstitialAd() {
    }

    /** Hook for the ad shown when the user leaves this screen with back. */
    protected void showExitAd() {
    }

    @Override
    public void onBackPressed() {
        showExitAd();
        super.onBackPressed();
    }

    /**
     * Installs the layout's toolbar as the support action bar, with an up button, when the theme
     * brings none.
     */
    protected void setupToolbar() {
        View toolbar = findViewById(R.id.toolBar);
        if (getSupportActionBar() == null && toolbar instanceof Toolbar) {
            setSupportActionBar((Toolbar) toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void initToolbar() {
        setupToolbar();
    }

    protected void setToolbarTitle(@StringRes int title) {
        setupToolbar();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        } else {
            setTitle(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean isDestroyedOrFinishing() {
        return isFinishing() || isDestroyed();
    }

    /** Hides the page's ad containers. */
    protected void hideAdView() {
        if (getAdLayout() != null) {
            getAdLayout().setVisibility(View.GONE);
        }
    }

    public void setLoading(boolean loading) {
        if (loading) {
            if (loadingDialog == null) {
                loadingDialog = new AdProgressDialog(this);
                loadingDialog.setCancelable(false);
            }
            if (!isDestroyedOrFinishing()) {
                loadingDialog.show();
            }
        } else if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    public SharedPreferences getPrefs() {
        return getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
    }
}
