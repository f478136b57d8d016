/*
 * Runs the settings screen. It reads saved options, wires the switches, tempo-rate buttons, volume
 * dialogs and menu rows, and saves each change as soon as it is made. onCreate and
 * onConfigurationChanged both inflate the layout and then call setupViews, then setupPersonalize,
 * then register purchaseReceiver. Options live in two stores: the "PRE_DEFAULT" file held in
 * defaultPrefs, and the store returned by getPrefs(). Teenager mode is guarded by a password
 * dialog. Personalized-ad consent is loaded asynchronously into consentResult, and exit ads are
 * shown only after channel, network, score-rule and purchase checks.
 */
package com.lordavia.audiofitplus.acts;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import config.RemoteConfig;
import com.lordavia.ad.AdManager;
import com.lordavia.ad.AdStrategyFactory;
import com.lordavia.ad.strategy.AdStrategy;
import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.engine.Engine;
import com.lordavia.audiofitplus.fragment.ShareDialogFragment;
import com.lordavia.audiofitplus.net.NetManager;
import com.lordavia.audiofitplus.utils.ButtonUtils;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;
import com.lordavia.audiofitplus.widget.SampleVolumeDialog;
import com.lordavia.common.BroadcastHelper;
import com.lordavia.common.Logger;
import com.lordavia.common.MyApp;
import com.lordavia.common.PayHelper;
import com.lordavia.common.act.BaseActivity;
import com.lordavia.common.act.SplashActivity;
import com.lordavia.common.widget.DefaultDialog;
import com.lordavia.userdatacollection.core.consent.ConsentCallback;
import com.lordavia.userdatacollection.core.consent.ConsentResult;
import com.lordavia.userdatacollection.core.ConsentManager;
import com.lordavia.userdatacollection.core.UserDataCollector;
import com.lordavia.userdatacollection.core.impl.UserDataCollectorImpl;
import com.lordavia.userdatacollection.core.utils.WebViewActivity;
import store.StoreNavigator;
import support.ContactSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Preference key in the getPrefs() store; true means teenager mode is on. The teenager
     * switch's change listener writes it.
     */
    public static final String KEY_TEENAGER = "KEY_TEENAGER"; // 青少年模式
    /**
     * Key for the teenager-mode password in the getPrefs() store. showPasswordDialog reads it with
     * an empty fallback, so an empty value is treated as "no password set yet".
     */
    public static final String KEY_TEENAGER_PASSWORD = "KEY_TEENAGER_PASSWORD";
    /**
     * Holds the six tempo-rate option views so a tap can select one and deselect the rest. It is
     * cleared before setupViews re-adds views after a configuration change.
     */
    private List<View> tempoRateViews = new ArrayList<>();
    /**
     * The "PRE_DEFAULT" preference file, assigned in onCreate before setupViews reads the
     * lock-sensor and purchase flags from it.
     */
    private SharedPreferences defaultPrefs;
    private Switch spareSwitch;
    private LinearLayout adContainer;
    private View removeAdLayout, removeLogoLayout;
    private TextView tvRemoveLogo, tvRemoveAd, tvLockSensorState;
    private Switch lockSensorSwitch;
    private Switch teenagerSwitch;
    private TextView tvTeenagerState;
    private LinearLayout teenagerLayout;
    /**
     * Most recent consent result from requestConsentStatus or the consent form. It stays null
     * until the first result arrives, and the personalize switch ignores toggles while it is null.
     */
    private ConsentResult consentResult;
    /**
     * A plain clickable view in the global channel and a Switch otherwise. Code casts it to Switch
     * only on the non-global path.
     */
    private View personalizeView;

    /**
     * Supplies the user-agreement and privacy-policy URLs opened from onClick.
     */
    private final UserDataCollector userDataCollector = new UserDataCollectorImpl();

    /**
     * On the remove-ad broadcast, marks the remove-ad item as purchased, makes it unclickable and
     * hides the ad container. For this to work, setupViews must already have assigned adContainer.
     */
    private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastHelper.ACTION_REMOVE_AD)) {
                tvRemoveAd.setText(R.string.mall_purchased);
                tvRemoveAd.setClickable(false);
                removeAdLayout.setClickable(false);
                adContainer.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Builds newline-separated key=value lines for support mails, for example
     * "ANDROID_VERSION=13\nAPP_VERSION_NAME=2.1\nAPP_NAME=...\nBRAND=...\nPHONE_MODEL=...\n".
     */
    private String buildDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("ANDROID_VERSION=" + android.os.Build.VERSION.RELEASE + "\n");
        sb.append("APP_VERSION_NAME=");
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            sb.append(packageInfo.versionName);
            sb.append("\nAPP_NAME=");
            sb.append(getString(packageInfo.applicationInfo.labelRes));
        } catch (PackageManager.NameNotFoundException e) {
        }
        // If the package lookup failed, the version and app-name values are skipped. This newline
        // then ends an empty APP_VERSION_NAME line, and the BRAND line follows.
        sb.append("\n");
        sb.append("BRAND=" + android.os.Build.BRAND + "\n");
        sb.append("PHONE_MODEL=" + android.os.Build.MODEL + "\n");
        return sb.toString();
    }

    /**
     * Decides whether to load the exit-menu ad. It returns without loading in the window-ad
     * channel, when the network manager disables ads, or when the score rule grants no-ad or a
     * purchase exists; only when all checks pass does it call loadExitAd.
     */
    private void maybeShowExitAd() {
        if (RemoteConfig.getInstance().isWindowAdChannel()) {
            return;
        }
        if (NetManager.getInstance().isAdDisabled()) {
            return;
        }
        if (ScoreRuleManager.getInstance().hasNoAd() || PayHelper.isPurchased(this)) {
            return;
        } else {
            loadExitAd();
        }
    }

    private void setupPersonalize() {
        // The global channel shows a tappable entry that always opens the consent form. Other
        // channels use a switch that opens the form only when the toggle disagrees with the stored
        // status.
        if (RemoteConfig.getInstance().isGlobalChannel()) {
            personalizeView = findViewById(R.id.tv_personalize);
            personalizeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConsentManager.getInstance().showConsentForm(SettingActivity.this, consentResult, new ConsentCallback() {
                        @Override
                        public void onResult(ConsentResult result) {
                            // Keeping the returned result means the next form opens with the
                            // user's latest choice.
                            consentResult = result;
                        }

                        @Override
                        public void onError(String error) {

                        }
                    });
                }
            });
        } else {
            personalizeView = findViewById(R.id.switch_personalize);
            ((Switch) personalizeView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Until loadConsentStatus has delivered a result, toggling the switch does
                    // nothing beyond its own state change.
                    if (consentResult != null) {
                        // A toggle that already matches the stored status is ignored. This stops
                        // the programmatic setChecked calls in loadConsentStatus and in the form
                        // result from reopening the form; for example, setChecked(true) with
                        // status PERSONALIZED returns here.
                        if (!isChecked && consentResult.getStatus() == ConsentResult.ConsentStatus.NON_PERSONALIZED)
                            return;
                        if (isChecked && consentResult.getStatus() == ConsentResult.ConsentStatus.PERSONALIZED)
                            return;
                        ConsentManager.getInstance().showConsentForm(SettingActivity.this, consentResult, new ConsentCallback() {
                            @Override
                            public void onResult(ConsentResult result) {
                                consentResult = result;
                                // The switch is synced to the form's outcome, so a dismissed or
                                // declined form puts it back to match the stored status.
                                if (consentResult.getStatus() == ConsentResult.ConsentStatus.PERSONALIZED) {
                                    ((Switch) personalizeView).setChecked(true);
                                } else {
                                    ((Switch) personalizeView).setChecked(false);
                                }
                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    }
                }
            });
        }
        // 判断个性化广告是否显示
        loadConsentStatus();
    }

    /**
     * Wires every view on the inflated layout. It must run after setContentView and after
     * defaultPrefs is set, and before setupPersonalize.
     */
    private void setupViews() {
        // 锁定屏幕
        boolean isLockSensor = defaultPrefs.getBoolean("KET_LOCK_SENSOR_LANDSCAPE", true);
        lockSensorSwitch = (Switch) findViewById(R.id.overturn_ready_sw);
        LinearLayout percentage_ll = (LinearLayout) findViewById(R.id.percentage_ll);
        LinearLayout tempo_rate_ll = (LinearLayout) findViewById(R.id.tempo_rate_ll);
        TextView tempo_rate_tv = (TextView) findViewById(R.id.tempo_rate_tv);

        tvLockSensorState = (TextView) findViewById(R.id.yes_or_no);
        if (isLockSensor) {
            lockSensorSwitch.setChecked(true);
            tvLockSensorState.setText(R.string.open_settings);
        } else {
            lockSensorSwitch.setChecked(false);
            tvLockSensorState.setText(R.string.close_settings);
        }
        lockSensorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // When the system auto-rotate setting is off (0), the toggle is reverted and a
                    // toast is shown. If the setting cannot be read, the toggle is kept and the
                    // error is only logged.
                    if (android.provider.Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION) == 0) {
                        lockSensorSwitch.setChecked(!isChecked);
                        Toast.makeText(SettingActivity.this, R.string.lock_screen, Toast.LENGTH_SHORT).show();
                    }
                } catch (Settings.SettingNotFoundException e) {
                    Logger.e("Settings.SettingNotFoundException e:" + e);
                }
                if (isChecked) {
                    tvLockSensorState.setText(R.string.open_settings);
                } else {
                    tvLockSensorState.setText(R.string.close_settings);
                }

                // The saved value is taken from the switch's current state rather than from
                // isChecked, so a toggle that was reverted above saves the reverted value.
                SharedPreferences.Editor editor = defaultPrefs.edit();
                if (lockSensorSwitch.isChecked()) {
                    editor.putBoolean("KET_LOCK_SENSOR_LANDSCAPE", true);
                } else {
                    editor.putBoolean("KET_LOCK_SENSOR_LANDSCAPE", false);
                }
                editor.apply();
                // 通知锁屏设置已更改
                BroadcastHelper.send(BroadcastHelper.ACTION_LOCK_SENSOR_CHANGED);
            }
        });
        hideAdView();
        // adContainer is assigned here, before the exit-ad checks, so purchaseReceiver can hide it
        // even when maybeShowExitAd returns early.
        adContainer = (LinearLayout) findViewById(R.id.lvAds);
        // 退出广告
        maybeShowExitAd();
        LinearLayout ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
        TextView tv_comment = (TextView) findViewById(R.id.tv_comment);
        LinearLayout llPGetPro = (LinearLayout) findViewById(R.id.llPGetPro);
        TextView tv_moreapp = (TextView) findViewById(R.id.tv_moreapp);

        // 已购买项目显示
        if (defaultPrefs.getBoolean("KEY_IS_BUY_REMOVE_LOGO", false)) {
            tvRemoveLogo.setText(R.string.mall_purchased);
            tvRemoveLogo.setClickable(false);
            removeLogoLayout.setClickable(false);
        }
        if (defaultPrefs.getBoolean("KEY_IS_BUY_REMOVE_AD", false)) {
            tvRemoveAd.setText(R.string.mall_purchased);
            tvRemoveAd.setClickable(false);
            removeAdLayout.setClickable(false);
        }

        tv_comment.setOnClickListener(this);
        llPGetPro.setOnClickListener(this);
        tv_moreapp.setOnClickListener(this);
        findViewById(R.id.tv_shareapp).setOnClickListener(this);
        findViewById(R.id.tv_audios).setOnClickListener(this);
        findViewById(R.id.tv_videos).setOnClickListener(this);
        findViewById(R.id.tv_advice_problem).setOnClickListener(this);
        findViewById(R.id.tv_main_vol).setOnClickListener(this);
        findViewById(R.id.tv_sample_vol).setOnClickListener(this);
        // 积分相光的显示
        if (NetManager.getInstance().isIntegralEnabled()) {
            findViewById(R.id.tv_integral).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_integral).setOnClickListener(this);
        } else {
            findViewById(R.id.tv_integral).setVisibility(View.GONE);
        }

        findViewById(R.id.tv_help).setOnClickListener(this);

        // 问卷调查
        if (RemoteConfig.getInstance().isGlobalChannel()) {
            findViewById(R.id.tv_questionnairegs).setVisibility(View.GONE);
            findViewById(R.id.tv_contact).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_questionnairegs).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_questionnairegs).setOnClickListener(this);
            findViewById(R.id.tv_contact).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_contact).setOnClickListener(this);
        }

        // 协议相光的显示
        findViewById(R.id.tv_user_agreement).setOnClickListener(this);
        findViewById(R.id.tv_privacy_agreement).setOnClickListener(this);
        llPGetPro.setVisibility(View.GONE);
        ll_buy.setVisibility(View.GONE);

        llPGetPro.setVisibility(View.GONE);
        ll_buy.setVisibility(View.GONE);
        tv_moreapp.setVisibility(View.GONE);
        findViewById(R.id.line_moreapp).setVisibility(View.GONE);


        // 变速比例的相光设置
        tempoRateViews.add(findViewById(R.id.tsTempoRate4));
        tempoRateViews.add(findViewById(R.id.tsTempoRate8));
        tempoRateViews.add(findViewById(R.id.tsTempoRate16));
        tempoRateViews.add(findViewById(R.id.tsTempoRate32));
        tempoRateViews.add(findViewById(R.id.tsTempoRate64));
        tempoRateViews.add(findViewById(R.id.tsTempoRate100));
        // Uses 0.16f when no rate has been saved. Exact float comparison works because
        // saveTempoRate writes these same literals. Any other stored value leaves no option
        // selected.
        float tempoRate = getPrefs().getFloat("KET_TEMPO_RATE", 0.16f);
        if (tempoRate == 0.04f) {
            findViewById(R.id.tsTempoRate4).setSelected(true);
        } else if (tempoRate == 0.08f) {
            findViewById(R.id.tsTempoRate8).setSelected(true);
        } else if (tempoRate == 0.16f) {
            findViewById(R.id.tsTempoRate16).setSelected(true);
        } else if (tempoRate == 0.32f) {
            findViewById(R.id.tsTempoRate32).setSelected(true);
        } else if (tempoRate == 0.64f) {
            findViewById(R.id.tsTempoRate64).setSelected(true);
        } else if (tempoRate == 1.0f) {
            findViewById(R.id.tsTempoRate100).setSelected(true);
        }
        // On a tap, the rate is saved first, then the tapped view is selected and the other five
        // are deselected by comparing ids. For example, tapping tsTempoRate32 stores 0.32f and
        // highlights only that view.
        for (final View view : tempoRateViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveTempoRate(v);
                    for (View v1 : tempoRateViews) {
                        if (v1.getId() == v.getId()) {
                            v1.setSelected(true);
                        } else {
                            v1.setSelected(false);
                        }
                    }
                }
            });
        }

        // 版本显示
        TextView tv_appVersionName = (TextView) findViewById(R.id.app_version);
        String versionName = "";
        if (RemoteConfig.getInstance().isSplashAdChannel() || RemoteConfig.getInstance().isWindowAdChannel()) {
            tv_appVersionName.setText(getString(R.string.check_new_version, versionName));
        } else {
            tv_appVersionName.setText("");
        }
        // Tapping the version label runs the update check with true in every channel, even where
        // the label text is blank.
        tv_appVersionName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayHelper.checkUpdate(SettingActivity.this, true);
            }
        });

        findViewById(R.id.marketing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMarketingMail();
            }
        });

        // 青少年模式
        teenagerLayout = (LinearLayout) findViewById(R.id.teenager_ll);
        // Overseas, Google Play and pro builds hide the teenager row. The switch below is still
        // initialized and wired.
        if (MyApp.isOverseasVersion() || MyApp.isGooglePlayVersion() || MyApp.isProVersion()) {
            teenagerLayout.setVisibility(View.GONE);
        }
        teenagerSwitch = (Switch) findViewById(R.id.teenager_sw);
        tvTeenagerState = (TextView) findViewById(R.id.opne_close_teenager);
        // The initial state is set before the listeners are attached, so this setChecked does not
        // write the preference or open the dialog.
        if (getPrefs().getBoolean(KEY_TEENAGER, false)) {
            teenagerSwitch.setChecked(true);
            tvTeenagerState.setText(getString(R.string.teenager_label, getString(R.string.open_settings)));
        } else {
            teenagerSwitch.setChecked(false);
            tvTeenagerState.setText(getString(R.string.teenager_label, getString(R.string.close_settings)));
        }

        // A Switch toggles itself, and so fires the change listener, before its click listener
        // runs. The click handler therefore starts from the already-flipped state.
        teenagerSwitch.setOnClickListener((v)->onTeenagerClick(v));

        // Every checked-state change, including the flips done by the password flow, is written to
        // KEY_TEENAGER right away and the label is updated.
        teenagerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    getPrefs().edit().putBoolean(KEY_TEENAGER, true).apply();
                    tvTeenagerState.setText(getString(R.string.teenager_label, getString(R.string.open_settings)));
                } else {
                    getPrefs().edit().putBoolean(KEY_TEENAGER, false).apply();
                    tvTeenagerState.setText(getString(R.string.teenager_label, getString(R.string.close_settings)));
                }
            }
        });
    }

    /**
     * Passes the teenager switch to the password flow. It is the only caller of
     * showPasswordDialog.
     */
    private void onTeenagerClick(View v) {
        showPasswordDialog(teenagerSwitch);
    }

    /**
     * Lets the cancel button close the dialog without changing the switch.
     */
    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Opens a mail composer with the advice subject and the device info followed by the
     * description prompt. If no mail app handles mailto:, the failure is only logged at debug
     * level.
     */
    private void sendMarketingMail() {
        Uri uri = Uri.parse("mailto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.advice_problem));
        it.putExtra(Intent.EXTRA_TEXT, buildDeviceInfo() + getString(R.string.prease_describe_adviceandproblem));
        try {
            startActivity(it);
        } catch (android.content.ActivityNotFoundException ex) {
            Logger.d("SettingActivity MailToMarketing error:", ex);
        }
    }

    /**
     * Builds the same mail as sendMarketingMail. A missing mail app is reported through
     * Logger.logException instead of a debug log.
     */
    private void sendQuestionMail() {
        Uri uri = Uri.parse("mailto:");
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.advice_problem));
        it.putExtra(Intent.EXTRA_TEXT, buildDeviceInfo() + getString(R.string.prease_describe_adviceandproblem));
        try {
            startActivity(it);
        } catch (android.content.ActivityNotFoundException ex) {
            Logger.logException("mailToQuestion error.", ex);
        }
    }

    /**
     * Asks for the current consent status. Not granted or an error hides the personalize entry;
     * granted shows it and, for the switch variant only, sets it to match PERSONALIZED. The result
     * is stored in either case.
     */
    private void loadConsentStatus() {
        ConsentManager.getInstance().requestConsentStatus(this, new ConsentCallback() {
            @Override
            public void onResult(ConsentResult result) {
                // 不需要征求同意时隐藏个性化广告选择项
                if (!result.isGranted()) {
                    personalizeView.setVisibility(View.GONE);
                } else {
                    personalizeView.setVisibility(View.VISIBLE);
                    if (!RemoteConfig.getInstance().isGlobalChannel()) {
                        if (result.getStatus() == ConsentResult.ConsentStatus.PERSONALIZED) {
                            ((Switch) personalizeView).setChecked(true);
                        } else {
                            ((Switch) personalizeView).setChecked(false);
                        }
                    }
                }
                consentResult = result;
            }

            @Override
            public void onError(String error) {
                personalizeView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 保存变速比例
     */
    private void saveTempoRate(View v) {
        // Maps the tapped view's id to its rate: 4→0.04f, 8→0.08f, 16→0.16f, 32→0.32f, 64→0.64f,
        // 100→1.0f. An unknown id stores the default 0.16f.
        float tempoRate;
        if (v.getId() == R.id.tsTempoRate4) {
            tempoRate = 0.04f;
        } else if (v.getId() == R.id.tsTempoRate8) {
            tempoRate = 0.08f;
        } else if (v.getId() == R.id.tsTempoRate16) {
            tempoRate = 0.16f;
        } else if (v.getId() == R.id.tsTempoRate32) {
            tempoRate = 0.32f;
        } else if (v.getId() == R.id.tsTempoRate64) {
            tempoRate = 0.64f;
        } else if (v.getId() == R.id.tsTempoRate100) {
            tempoRate = 1.0f;
        } else {
            tempoRate = 0.16f;
        }

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putFloat("KET_TEMPO_RATE", tempoRate);
        editor.apply();
    }

    /**
     * Called after the Switch has already toggled itself. It first undoes that toggle, so the
     * switch shows the state before the tap, then decides whether a dialog is needed.
     */
    private void showPasswordDialog(Switch sw) {
        sw.setChecked(!sw.isChecked());
        String password = getPrefs().getString(KEY_TEENAGER_PASSWORD, "");
        // Turning the mode on when a password already exists needs no dialog. Example: the switch
        // was off, the tap flipped it on, it was flipped back to off, and here it is flipped to on
        // and the method returns.
        if (!sw.isChecked()) {
            if (!password.isEmpty()) {
                sw.setChecked(!sw.isChecked());
                return;
            }
        }
        // Reached when turning the mode off (switch still on) or turning it on with no stored
        // password. In the second case both fields stay visible so a new password is set and
        // confirmed.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_set_password, null);
        // 获取输入框和按钮
        EditText passwordInput = dialogView.findViewById(R.id.passwordInput);
        EditText passwordReInput = dialogView.findViewById(R.id.passwordReInput);
        Button confirmButton = dialogView.findViewById(R.id.confirmButton);
        Button cancelButton = dialogView.findViewById(R.id.cancelButton);

        // The switch still being on means the user is turning the mode off. The dialog then asks
        // for the existing password only and hides the re-entry field.
        if (sw.isChecked()) {
            TextView title = dialogView.findViewById(R.id.tv_title);
            title.setText(com.lordavia.commonui.R.string.input_password);
            passwordReInput.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The confirm lambda captures the stored password as read when the dialog opened, and the
        // same switch. validatePassword flips the switch only on success.
        confirmButton.setOnClickListener((v)->validatePassword(passwordInput, passwordReInput, password, dialog, sw, v));
        cancelButton.setOnClickListener((v)->dismissDialog(dialog, v));
        dialog.show();
    }

    /**
     * Rejects an empty entry. When the re-entry field is visible (setting a new password), the two
     * entries must match. With no stored password, the entry is saved and the switch flipped.
     * Otherwise the entry must equal the stored password before the switch is flipped.
     */
    private void validatePassword(EditText passwordInput, EditText passwordReInput, String password, AlertDialog dialog, Switch sw, View v) {
        String enteredPassword = passwordInput.getText().toString();
        String reEnteredPassword = passwordReInput.getText().toString();
        if (!enteredPassword.isEmpty()) {
            // A hidden re-entry field means an existing password is being checked, so the match
            // test is skipped.
            if (passwordReInput.getVisibility() != View.GONE) {
                if (!TextUtils.equals(enteredPassword, reEnteredPassword)) {
                    Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    return;  // 如果两次输入不一致，直接返回
                }
            }
            // Setting a new password and flipping the switch happen together, so the mode turns on
            // only once a password is stored.
            if (password.isEmpty()) {
                getPrefs().edit().putString(KEY_TEENAGER_PASSWORD, enteredPassword).apply();
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                sw.setChecked(!sw.isChecked());
            } else {
                // On a mismatch the dialog stays open and the switch keeps its pre-tap state.
                if (TextUtils.equals(password, enteredPassword)) {
                    // 密码正确
                    dialog.dismiss();
                    sw.setChecked(!sw.isChecked());
                } else {
                    // 密码错误
                    Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the "exit_menu" ad strategy. The container is shown and the ad attached only when a
     * strategy exists and reports isShow; otherwise the container is hidden.
     */
    private void loadExitAd() {
        adContainer = (LinearLayout) findViewById(R.id.lvAds);
        AdStrategy adStrategy = AdManager.getInstance().getAdStrategy("exit_menu");
        if (null != adStrategy && adStrategy.isShow()) {
            adContainer.setVisibility(View.VISIBLE);
            AdStrategyFactory.create(adStrategy).attachContainer(adContainer);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    private void readOrientation() {
        Configuration configuration = this.getResources().getConfiguration();
        int oritation = configuration.orientation;
        switch (oritation) {
            case Configuration.ORIENTATION_PORTRAIT:
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            case Configuration.ORIENTATION_SQUARE:
                break;
        }
    }

    /**
     * Runs the base behavior first, then returns without an ad for VIP users (which needs points
     * enabled and a login), for purchasers and for no-ad score rules. Otherwise the channel picks
     * the ad: the splash activity, the "interstitial_window" placement or the default
     * "interstitial" placement.
     */
    @Override
    protected void showExitAd() {
        super.showExitAd();
        // VIP 用户不显示广告
        if (NetManager.getInstance().isIntegralEnabled() && NetManager.getInstance().isLoggedIn() && NetManager.getInstance().getUserInfo().isVip()) return;
        if (PayHelper.isPurchased(this)) return;
        if (ScoreRuleManager.getInstance().hasNoAd()) {
            return;
        }
        if (RemoteConfig.getInstance().isSplashAdChannel()) {
            showSplashScreen();
        } else if (RemoteConfig.getInstance().isWindowAdChannel()) {
            AdManager.getInstance().showInterstitial(this, "interstitial_window", adListener);
        } else {
            AdManager.getInstance().showInterstitial(this, "interstitial", adListener);
        }
    }

    /**
     * Starts SplashActivity with the resume-splash action rather than a plain launch intent.
     */
    public void showSplashScreen() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setAction("MVT_ACTION_RESUME_SPLASH_SHOW");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Taps repeated quickly on the same view id are dropped before any branch runs, so a
        // double tap opens only one dialog or activity.
        if (ButtonUtils.isFastDoubleClick(v.getId())) {
            return;
        }
        if (v.getId() == R.id.tv_comment) {
            RemoteConfig.getInstance().rateApp(this, getPackageName());
        } else if (v.getId() == R.id.tv_advice_problem) {
            sendQuestionMail();
        } else if (v.getId() == R.id.llPGetPro) {
            // A dialog that cannot be dismissed by back or an outside tap. Whichever way it
            // closes, the dismiss listener turns the loading state off.
            DefaultDialog defaultDialog = new DefaultDialog(this);
            defaultDialog.setCancelable(false);
            defaultDialog.setCanceledOnTouchOutside(false);
            defaultDialog.setTitle(R.string.pro_no_ad_and_remove_logo);
            defaultDialog.setOkButton(R.string.menu_goto_no_ads, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreNavigator.openProductPage(SettingActivity.this, "");
                }
            });
            defaultDialog.setCancelButton(R.string.no_thanks, null);
            defaultDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(android.content.DialogInterface dialog) {
                    setLoading(false);
                }
            });
            defaultDialog.show();
        } else if (v.getId() == R.id.tv_moreapp) {
            StoreNavigator.openMoreApps(this);
        } else if (v.getId() == R.id.tv_shareapp) {
            ShareDialogFragment.createAppInstance().show(getSupportFragmentManager(), "ShareDialogFragment");
        } else if (v.getId() == R.id.tv_audios) {
            startActivity(new Intent(this, AudiosAct.class).putExtra("EXTRA_MY_AUDIO", true));
        } else if (v.getId() == R.id.tv_videos) {
            startActivity(new Intent(this, VideoListActivity.class));
        } else if (v.getId() == R.id.tv_sample_vol) {
            // Sample volume is an int that defaults to 50. The dialog reports no live changes; the
            // value is read from the dialog and saved synchronously with commit when it closes.
            int soundPlayerVol = getPrefs().getInt("sample_vol", 50);
            SampleVolumeDialog volumeDialog = new SampleVolumeDialog(this, soundPlayerVol, null);
            volumeDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(android.content.DialogInterface dialog) {
                    getPrefs().edit().putInt("sample_vol", volumeDialog.getVolume()).commit();
                }
            });
            volumeDialog.show();
        } else if (v.getId() == R.id.tv_main_vol) {
            // The main volume is a 0–1 float shown as a percentage, so 0.75 opens the dialog at
            // 75. Each change is applied live as 0.01 × vol, so 40 sets 0.4.
            int soundPlayerVol = (int) (Engine.getMainVolume() * 100);
            new SampleVolumeDialog(this, soundPlayerVol, new SampleVolumeDialog.VolumeChangeListener() {
                @Override
                public void onVolumeChanged(int vol) {
                    Engine.setMainVol(0.01f * vol);
                }
            }).show();
        } else if (v.getId() == R.id.tv_integral) {
            startActivity(new Intent(this, IntegralActivity.class));
        } else if (v.getId() == R.id.tv_help) {
            startActivity(new Intent(this, HelpActivity.class));
        } else if (v.getId() == R.id.tv_questionnairegs) {
            startActivity(new Intent(this, QuestionnaireActivity.class));
        } else if (v.getId() == R.id.tv_user_agreement) {
            WebViewActivity.openUserAgreement(this, userDataCollector.getUserAgreementUrl(this), getString(com.lordavia.userdatacollection.core.R.string.user_agreement));
        } else if (v.getId() == R.id.tv_privacy_agreement) {
            WebViewActivity.openPrivacyPolicy(this, userDataCollector.getPrivacyPolicyUrl(this), getString(com.lordavia.userdatacollection.core.R.string.privacy_policy));
        } else if (v.getId() == R.id.tv_contact) {
            ContactSupport.getInstance().getContactChannel().open();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Rebuilds the whole screen for the new configuration by repeating onCreate's
        // inflate-and-wire steps, so the view fields point at the new layout.
        super.onConfigurationChanged(newConfig);
        //方向改变的代码
        setContentView(R.layout.activity_setting);
        setupToolbar();
        // The views of the old layout leave the list, and the new ones are wired as in onCreate.
        tempoRateViews.clear();
        setupViews();
        setupPersonalize();
        // The receiver registered earlier is unregistered before it is registered again, so each
        // rebuild keeps one registration matching the single unregister in onDestroy.
        BroadcastHelper.unregister(purchaseReceiver);
        BroadcastHelper.register(purchaseReceiver);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // defaultPrefs must be assigned before setupViews reads it. The receiver is registered
        // last, once adContainer and the purchase labels have been looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setupToolbar();
        getSupportActionBar().setTitle(R.string.settings);
        defaultPrefs = getSharedPreferences("PRE_DEFAULT", Context.MODE_PRIVATE);
        setupViews();
        setupPersonalize();
        BroadcastHelper.register(purchaseReceiver);
    }

    @Override
    protected void onDestroy() {
        // Releases the registration made in onCreate or in the latest configuration rebuild.
        super.onDestroy();
        BroadcastHelper.unregister(purchaseReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen; the item is still passed to the base class
        // afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
