/*
 * Runs the app's privacy consent flow: it shows compliance and permission dialogs as RxJava
 * Observables that emit the Boolean of the button pressed and then complete. The shown, agreed and
 * collection-enabled flags are kept in a SharedPrefsStore that is created on first use under a
 * fixed file name. Permission explanations are assembled as HTML strings from string resources,
 * with one block for each recognized permission. A policy update is a chain: a once-per-day
 * throttle, a Retrofit form POST that reports whether a newer version exists, a streamed zip
 * download unpacked into a policy folder, and finally saving the new version and clearing the
 * agreed flag, so that the next compliance request can show the dialog again.
 */
package com.lordavia.userdatacollection.core.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.lordavia.commonapi.CommonApi;
import com.lordavia.userdatacollection.core.ConsentManager;
import com.lordavia.userdatacollection.core.PreferenceStore;
import com.lordavia.userdatacollection.core.R;
import com.lordavia.userdatacollection.core.UserDataCollector;
import com.lordavia.userdatacollection.core.consent.ConsentCallback;
import com.lordavia.userdatacollection.core.consent.ConsentResult;
import com.lordavia.userdatacollection.core.entiy.CheckVersionResponse;
import com.lordavia.userdatacollection.core.entiy.UpdateData;
import com.lordavia.userdatacollection.core.utils.PermissionUtils;
import com.lordavia.userdatacollection.core.widget.ComplianceDialog;
import com.lordavia.userdatacollection.core.widget.RationaleDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class UserDataCollectorImpl implements UserDataCollector {
    public static final String preferencesName = "udc_default_prefers";//默认sp文件名
    //用户是否已查看过隐私政策提示
    public static final String complianceShownKey = "udc_compliance_has_shown";
    //用户是否同意隐私政策
    public static final String userAgreedKey = "udc_user_has_agreed";
    //是否允许收集用户信息
    public static final String collectionEnabledKey = "udc_collection_enabled";
    //隐私政策网上地址
    public static final String privacyPolicyUrlKey = "udc_privacy_policy_url";
    //用户同意的隐私政策版本
    public static final String privacyPolicyVersionKey = "udc_privacy_policy_version";
    //本地隐私政策html地址
    public static final String privacyPolicyLocalKey = "udc_privacy_policy_local";
    //用户协议网上地址
    public static final String userAgreementUrlKey = "udc_user_agreement_url";
    //用户同意的用户协议版本
    public static final String userAgreementVersionKey = "udc_user_agreement_version";
    //本地用户协议html地址
    public static final String userAgreementLocalKey = "udc_user_agreement_local";

    //上次检查隐私政策更新时间｜毫秒
    private static final String lastCheckTimeKey = "udc_privacy_policy_last_check_time";
    /**
     * Passed through CommonApi.serverUrl by checkPrivacyPolicyUpdate before it becomes the
     * Retrofit base URL. Retrofit requires a base URL that ends in a slash, which this one does.
     */
    private static final String configBaseUrl = "https://config-api.example/config/";
    /**
     * Chunk size, 16 KiB, for copying each zip entry to disk.
     */
    private static final int copyBufferSize = 16 * 1024;
    /**
     * Created by the first getPrefs call from whatever context is passed then, and reused by every
     * later call.
     */
    private PreferenceStore prefs;
    /**
     * Built once from the first baseUrl passed to updatePrivacyPolicyVersion; later calls reuse it
     * even if they pass a different baseUrl.
     */
    private PrivacyPolicyApi api;

    /**
     * 构建隐私政策提示文字
     */
    final String buildComplianceNote(Context context, List<String> extraPermissions) {
        // The parts are joined in this order: welcome, compliance parts 1 and 2, the permission
        // blocks, then compliance part 3. A null list brings in every permission block and an
        // empty list brings in none.
        return context.getString(R.string.udc_note_welcome)
                + context.getString(R.string.udc_note_compliance_1)
                + context.getString(R.string.udc_note_compliance_2)
                + buildPermissionNotes(context, extraPermissions)
                + context.getString(R.string.udc_note_compliance_3);
    }

    /**
     * 返回配置保存对象
     */
    final PreferenceStore getPrefs(Context context) {
        // Not synchronized. Two threads calling this for the first time together can each build a
        // store, but both wrap the same preference file name.
        if (prefs == null) {
            prefs = new SharedPrefsStore(context, preferencesName);
        }
        return prefs;
    }

    private static void failNoUpdate(ObservableEmitter<UpdateData> e) throws Exception {
        // Used when the daily throttle blocks a check. The onComplete that follows has no effect,
        // because in RxJava onError has already ended the stream.
        e.onError(new Exception("No updated:每天仅请求一次"));
        e.onComplete();
    }

    /**
     * 解压下载的隐私政策压缩包到指定目录
     */
    @Nullable
    private File[] extractPolicyFiles(ResponseBody form, File toDir) throws IOException {
        // Returns null for a null body or when an exception is caught during extraction. Otherwise
        // it returns the listing of toDir, which also includes files that were there before this
        // download.
        if (form == null) {
            return null;
        }
        InputStream is = null;
        ZipInputStream zin = null;
        OutputStream newFile = null;
        try {
            is = form.byteStream();
            zin = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry zentry = null;
            while ((zentry = zin.getNextEntry()) != null) {
                // The entry name can contain subfolders, so the target may lie several levels
                // below toDir.
                File zipfile = new File(toDir, zentry.getName());
                // Entries whose canonical path does not begin with toDir's canonical path are only
                // logged, never written.
                if (zipfile.getCanonicalPath().startsWith(toDir.getCanonicalPath())) {
                    if (zentry.isDirectory()) {
                        zipfile.mkdirs();
                    } else {
                        File parent = zipfile.getParentFile();
                        if (parent != null && !parent.exists()) {
                            parent.mkdirs();
                        }
                        // An existing file at the target is deleted first, so the entry replaces
                        // it.
                        if (zipfile.exists()) {
                            zipfile.delete();
                        }
                        byte[] buffer = new byte[copyBufferSize];
                        newFile = new FileOutputStream(zipfile);
                        int length = -1;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so this loop copies exactly one entry.
                        while ((length = zin.read(buffer, 0, copyBufferSize)) > 0) {
                            newFile.write(buffer, 0, length);
                        }
                        newFile.flush();
                        newFile.close();
                        // Cleared so that the finally block does not close the same stream a
                        // second time.
                        newFile = null;
                    }
                } else {
                    Log.e("DefaultUserDataCs", "ZipInputStream read SecurityException");
                }
            }
            // listFiles is not recursive. For example, a zip holding policy/index.html yields a
            // listing that contains the policy folder, not the html file.
            return toDir.listFiles();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The streams are closed here after the catch has run, so an IOException thrown by
            // close leaves the method instead of the null return.
            if (is != null) {
                is.close();
            }
            if (zin != null) {
                zin.close();
            }
            if (newFile != null) {
                newFile.close();
            }
        }
        return null;
    }

    /**
     * 显示权限提示框，点击确认返回true
     */
    private Observable<Boolean> showComplianceDialog(final Activity activity, final String message) {
        // Each subscription builds and shows a new dialog. The positive button emits true and the
        // negative button emits false, and each then completes the stream.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                try {
                    new ComplianceDialog.Builder(activity)
                            .setTitle(R.string.udc_label_permission_tip_title)
                            .setCancelable(false)
                            .setMessage1(message)
                            .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    e.onNext(false);
                                    e.onComplete();
                                }
                            })
                            .setPositiveButton(R.string.udc_label_request_permission, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    e.onNext(true);
                                    e.onComplete();
                                }
                            }).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The callers subscribe without an error handler: a dialog that cannot be
                    // shown counts as not confirmed.
                    e.onNext(false);
                    e.onComplete();
                }
            }
        });
    }

    private PrivacyPolicyApi createApi(String url) {

        // Gson turns the check-version reply into CheckVersionResponse. A full URL passed to
        // downloadFile through @Url replaces this base URL, so the base URL matters for
        // checkVersion.
        return new Retrofit
                .Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PrivacyPolicyApi.class);

    }

    private String buildComplianceHtml(Context context, List<String> extraPermissions) {
        // Unlike buildComplianceNote, this leaves out compliance parts 1 and 3 and puts a line
        // break before the permission blocks.
        return context.getString(R.string.udc_note_welcome)
                + context.getString(R.string.udc_note_compliance_2)
                + "<br/>"
                + buildPermissionNotes(context, extraPermissions);
    }

    @Override
    public boolean isCollectionEnabled(Context context) {
        // Stays false until the user confirms a compliance dialog or setCollectionEnabled stores
        // true.
        return getPrefs(context).getBoolean(collectionEnabledKey, false);
    }

    /**
     * 响应式返回隐私政策信息框，点击确认返回true，同时检查厂商sdk是否同意
     *
     * @param withAgreement            是否需要用户重新选择
     * @param permissionNeedDescribeds 已声明权限
     */
    @Override
    public Observable<Boolean> requestComplianceWithConsent(final Activity activity, final boolean withAgreement, final List<String> permissionNeedDescribeds) {
        // After the user confirms, this variant also runs the ConsentManager request before it
        // emits true.
        return requestCompliance(activity, withAgreement, permissionNeedDescribeds, true);
    }

    @Override
    public void setCollectionEnabled(Context context, boolean enable) {
        getPrefs(context).putBoolean(collectionEnabledKey, enable);
    }

    @Override
    public String getUserAgreementUrl(Context context) {
        // A stored URL takes precedence, and the string resource is used only when the key is
        // absent.
        return getPrefs(context).getString(userAgreementUrlKey
                , context.getString(R.string.udc_user_agreement_url));
    }

    @Override
    public Observable<Boolean> showPermissionTip(Activity activity, List<String> extraPermissions) {
        return showComplianceDialog(activity, buildComplianceHtml(activity, extraPermissions));
    }

    @Override
    public Observable<UpdateData> checkPrivacyPolicyUpdate(Context context, final int version_code, final String platform) {
        // Still subject to the once-per-day throttle inside updatePrivacyPolicyVersion.
        return updatePrivacyPolicyVersion(context, CommonApi.serverUrl(configBaseUrl), version_code, platform);
    }

    /**
     * 是否有同意
     */
    @Override
    public boolean hasUserAgreed(Context context) {
        // This flag is cleared again when a newer policy version is stored, so a user who agreed
        // earlier reads false after an update.
        return getPrefs(context).getBoolean(userAgreedKey, false);
    }

    /**
     * 查看隐私政策
     */
    @Override
    public Observable<Boolean> requestCompliance(final Activity activity, final boolean withAgreement, final List<String> permissionNeedDescribeds, final boolean withConsent) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // The flags are read when the Observable is subscribed, not when it is created, so
                // a later subscription sees choices saved in between.
                PreferenceStore prefs = getPrefs(activity);
                final boolean hasAgreed = prefs.getBoolean(userAgreedKey, false);//检测是否同意
                final boolean isShown = prefs.getBooleanOrFalse(complianceShownKey);//检测是否有弹出过

                // The dialog is skipped when it was shown before and either the user agreed or no
                // fresh choice is demanded. For example, shown=true, agreed=false,
                // withAgreement=false emits false at once, while shown=true, agreed=false,
                // withAgreement=true shows the dialog again.
                if (isShown && (hasAgreed || !withAgreement)) {
                    //提示过，且不用强制用户同意
                    e.onNext(hasAgreed);
                    e.onComplete();
                } else {
                    //未提示过，或者需要强制用户选择才能继续操作
                    String note = buildComplianceNote(activity, permissionNeedDescribeds);
                    try {
                        // The dialog cannot be cancelled, so only the two buttons end the stream,
                        // each with one value; a dialog that cannot be shown ends it with false.
                        new ComplianceDialog.Builder(activity)
                                .setCancelable(false)   //用户必须同意或拒绝
                                .setMessage1(note)
                                .setNegativeButton(R.string.udc_label_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Refusing clears agreement and collection together, so a
                                        // user who had agreed and is asked again with
                                        // withAgreement ends up opted out.
                                        PreferenceStore prefsStore = getPrefs(activity);
                                        prefsStore.putBoolean(complianceShownKey, true);
                                        prefsStore.putBoolean(userAgreedKey, false);
                                        prefsStore.putBoolean(collectionEnabledKey, false);
                                        e.onNext(false);
                                        e.onComplete();
                                    }
                                })
                                .setPositiveButton(R.string.udc_label_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        PreferenceStore prefsStore = getPrefs(activity);
                                        // The flags are saved before any consent request, so the
                                        // agreement stands whatever the consent request reports.
                                        prefsStore.putBoolean(complianceShownKey, true);
                                        prefsStore.putBoolean(userAgreedKey, true);//用户同意
                                        prefsStore.putBoolean(collectionEnabledKey, true);
                                        if (withConsent) {
                                            // onResult and onError both emit true; the
                                            // ConsentResult and the error description are not
                                            // looked at, and the stream ends only when one of the
                                            // two is called back.
                                            ConsentManager.getInstance().requestConsent(activity, new ConsentCallback() {
                                                @Override
                                                public void onResult(ConsentResult result) {
                                                    e.onNext(true);
                                                    e.onComplete();
                                                }

                                                @Override
                                                public void onError(String description) {
                                                    e.onNext(true);
                                                    e.onComplete();
                                                }
                                            });
                                        } else {
                                            e.onNext(true);
                                            e.onComplete();
                                        }
                                    }
                                })
                                .show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // As above, a dialog that cannot be shown counts as not confirmed.
                        e.onNext(false);
                        e.onComplete();
                    }
                }
            }
        });
    }

    /**
     * 更新隐私政策版本
     */
    @Override
    public Observable<UpdateData> updatePrivacyPolicyVersion(final Context context, String baseUrl, final int version_code, final String platform) {
        //检查上次检测到到现在时间间隔，未到一天不再点检测
        long lastCheckTime = getPrefs(context).getLong(lastCheckTimeKey, 0);
        // Throttle of 86,400,000 ms. For example, with a last check at time t, a call at
        // t+3,600,000 gets the no-update error, while a call at t+90,000,000 proceeds. The default
        // of 0 lets the first call through.
        if (System.currentTimeMillis() - lastCheckTime < 1000 * 60 * 60 * 24) {
            Log.e("UDCollection", "updatePrivacyPolicyVersion 每天检查一次后不再检查");
            return Observable.create(new ObservableOnSubscribe<UpdateData>() {
                @Override
                public void subscribe(ObservableEmitter<UpdateData> e) throws Exception {
                    failNoUpdate(e);
                }
            });
        }

        if (api == null) {
            // The Retrofit interface is built only when a request will actually be made.
            api = createApi(baseUrl);
        }
        final String app_id = context.getApplicationContext().getPackageName();
        // Sends the stored policy version that the user was last shown, or, when none is stored
        // yet, the caller's version_code as text.
        final String version = getPrefs(context).getString(privacyPolicyVersionKey, Integer.toString(version_code));
        Log.e("UDCollection", "version_code :" + version);
        // The request runs with execute on the thread that subscribes. Android forbids network
        // access on the main thread, so this needs a background scheduler.
        return Observable.create(new ObservableOnSubscribe<UpdateData>() {
            @Override
            public void subscribe(ObservableEmitter<UpdateData> e) throws Exception {
                try {
                    CheckVersionResponse data = api.checkVersion(app_id, version, platform).execute().body();
                    if (data == null) {
                        Log.e("UDCollection", "data==null");
                    } else {
                        Log.e("UDCollection", "CheckVersionResponse" +
                                " needUpdate:" + data.data.needUpdate +
                                " , download_url:" + data.data.download_url
                        );
                    }
                    // The check time is saved after emitting, and also when the request throws
                    // IOException, so a failed check is not repeated until a day has passed.
                    e.onNext(data.data);
                    e.onComplete();

                    //每天只获取一次
                    getPrefs(context).putLong(lastCheckTimeKey, System.currentTimeMillis());
                } catch (IOException ex) {
                    e.onError(ex);
                    //每天只获取一次
                    getPrefs(context).putLong(lastCheckTimeKey, System.currentTimeMillis());
                }

            }
        }).flatMap(new Function<UpdateData, ObservableSource<UpdateData>>() {
            // Downloads only when the server reports needUpdate; otherwise the error ends the
            // chain and updateVersion never runs.
            private void downloadPolicy(UpdateData data, Context context, ObservableEmitter<UpdateData> e) throws Exception {
                if (data.needUpdate) {
                    Response<ResponseBody> response = api.downloadFile(data.download_url).execute();
                    // Chooses where the zip is unpacked; a null folder ends the chain with an
                    // error.
                    final File folder = getPolicyDir(context);
                    if (folder == null) {
                        e.onError(new Exception("Create privacy policy download folder error!"));
                    } else {
                        File[] policy = extractPolicyFiles(response.body(), folder);
                        if (policy == null || policy.length == 0) {
                            e.onError(new Exception("Download file error!"));
                        } else {
                            for (int i = 0; i < policy.length; i++) {
                                File file = policy[i];
                                if (file.isFile() && file.getName().endsWith(".html")) {
                                    getPrefs(context).putString(privacyPolicyLocalKey, "file://" + file.getAbsolutePath());
                                    break;
                                }
                            }
                            e.onNext(data);
                        }
                    }
                } else {
                    e.onError(new Exception("No updated"));
                }
                e.onComplete();
            }

            @Override
            public ObservableSource<UpdateData> apply(final UpdateData data) throws Exception {
                return Observable.create(new ObservableOnSubscribe<UpdateData>() {
                    @Override
                    public void subscribe(ObservableEmitter<UpdateData> e) throws Exception {
                        downloadPolicy(data, context, e);
                    }
                });
            }
        }).flatMap(new Function<UpdateData, ObservableSource<UpdateData>>() {
            private void updateVersion(UpdateData data, Context context, ObservableEmitter<UpdateData> e) throws Exception {
                // Storing the server's version and clearing userAgreedKey leaves
                // complianceShownKey true. After that, requestCompliance shows the dialog again
                // only when withAgreement is set, and otherwise emits false.
                if (data.needUpdate) {
                    PreferenceStore prefs = getPrefs(context);
                    prefs.putString(privacyPolicyVersionKey, Integer.toString(data.version_code));
                    prefs.putBoolean(userAgreedKey, false);
                    e.onNext(data);
                } else {
                    e.onError(new Exception("No updated"));
                }
                e.onComplete();
            }

            @Override
            public ObservableSource<UpdateData> apply(final UpdateData data) throws Exception {
                return Observable.create(new ObservableOnSubscribe<UpdateData>() {
                    @Override
                    public void subscribe(ObservableEmitter<UpdateData> e) throws Exception {
                        updateVersion(data, context, e);
                    }
                });
            }
        });
    }

    /**
     * 带重要权限说明的提示框，点击确认返回true
     *
     * @param permissionNeedDescribeds permissionID,PermissionDescribed
     */
    @Override
    public Observable<Boolean> showPermissionTipWithDescriptions(Activity activity, Map<String, String> permissionNeedDescribeds) {
        // Permissions with a non-empty description use that text as it is, and the rest fall back
        // to the built-in blocks. For example, a map whose CAMERA entry is empty and whose
        // RECORD_AUDIO entry is "x" appends x and then the camera block.
        StringBuilder note = new StringBuilder();
        note.append(activity.getString(R.string.udc_note_welcome));
        note.append(activity.getString(R.string.udc_note_compliance_2));
        note.append("<br/>");
        Set<String> keys = permissionNeedDescribeds.keySet();
        // This is a separate list, so removing keys from it does not disturb the key set being
        // iterated.
        List<String> extraPermissions = new ArrayList<>(keys);
        for (String key : keys) {
            String desc = permissionNeedDescribeds.get(key);
            if (!TextUtils.isEmpty(desc)) {
                note.append(desc);
                extraPermissions.remove(key);
            }
        }
        note.append(buildPermissionNotes(activity, extraPermissions));
        return showComplianceDialog(activity, note.toString());
    }

    /**
     * 返回去掉空白和html标签的权限说明文字
     */
    @Override
    public String getPermissionDescription(Context context, String id, Map<String, String> permissionNeedDescribeds) {

        String result = permissionNeedDescribeds.get(id);
        if (TextUtils.isEmpty(result)) {
            List<String> extraPermissions = new ArrayList<>();
            extraPermissions.add(id);
            // An id that is not one of the six recognized permissions gives an empty string here.
            result = buildPermissionNotes(context, extraPermissions);
        }
        // The first alternative, \s*, can match at every position and already covers tab, CR and
        // LF, so all whitespace is removed, and then tags are stripped. For example, "Camera <br/>
        // access" becomes "Camera<br/>access" and then "Cameraaccess".
        result = result.replaceAll("\\s*|\t|\r|\n", "");
        return result.replaceAll("<[^>]*>", "");
    }

    @Override
    public Observable<Boolean> showPermissionRationale(Activity activity, String[] permissions) {
        // There is no try/catch here. An exception thrown while building or showing the dialog
        // leaves subscribe, and Observable.create delivers it as onError.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                RationaleDialog.Builder builder = new RationaleDialog.Builder(activity);
                builder.setPermissionDescriptions(
                        PermissionUtils.buildPermissionDescriptions(activity, permissions)
                );
                builder.setNegativeListener(
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                e.onNext(false);
                                e.onComplete();
                            }
                        }
                ).setPositiveListener(
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                e.onNext(true);
                                e.onComplete();
                            }
                        }
                );
                builder.show();

            }
        });

    }

    @Override
    public String getPrivacyPolicyLocalUrl(Context context) {
        // This bundled asset is used until the update chain stores the path of a downloaded policy
        // html.
        return getPrefs(context).getString(privacyPolicyLocalKey, "file:///android_asset/privacy_policy/privacy_policy_cn.html");
    }

    @Override
    public String getPrivacyPolicyUrl(Context context) {
        return getPrefs(context).
                getString(privacyPolicyUrlKey, context.getString(R.string.udc_privacy_policy_url));
    }

    @Override
    public String getUserAgreementLocalUrl(Context context) {
        // Nothing in this class writes userAgreementLocalKey, so the value comes from elsewhere or
        // from this asset default.
        return getPrefs(context).
                getString(userAgreementLocalKey, "file:///android_asset/user_agreement/useragreement.html");
    }

    /**
     * 构建权限说明文字
     */
    protected String buildPermissionNotes(Context context, List<String> extraPermissions) {
        // Each block is a label, a line break, a description and two line breaks. The blocks
        // always come in this fixed order, whatever order the list has, and a null list includes
        // all six. Location and storage each match either of two permissions but appear once. For
        // example, [CAMERA, ACCESS_COARSE_LOCATION] yields the location block and then the camera
        // block.
        StringBuilder permissionNotes = new StringBuilder();

        if (extraPermissions == null
                || extraPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)
                || extraPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION)
        ) {
            permissionNotes.append(context.getString(R.string.udc_label_access_fine_location));
            permissionNotes.append("<br/>");
            permissionNotes.append(context.getString(R.string.udc_desc_access_fine_location));
            permissionNotes.append("<br/>");
            permissionNotes.append("<br/>");
        }

        if (extraPermissions == null
                || extraPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || extraPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
        ) {
            permissionNotes.append(context.getString(R.string.udc_label_write_external_storage));
            permissionNotes.append("<br/>");
            permissionNotes.append(context.getString(R.string.udc_desc_write_external_storage));
            permissionNotes.append("<br/>");
            permissionNotes.append("<br/>");
        }

        if (extraPermissions == null
                || extraPermissions.contains(Manifest.permission.QUERY_ALL_PACKAGES)) {
            permissionNotes.append(context.getString(R.string.udc_label_query_install_packages));
            permissionNotes.append("<br/>");
            permissionNotes.append(context.getString(R.string.udc_desc_query_install_packages));
            permissionNotes.append("<br/>");
            permissionNotes.append("<br/>");
        }

        if (extraPermissions == null
                || extraPermissions.contains(Manifest.permission.CAMERA)) {
            permissionNotes.append(context.getString(R.string.udc_label_camera));
            permissionNotes.append("<br/>");
            permissionNotes.append(context.getString(R.string.udc_desc_camera));
            permissionNotes.append("<br/>");
            permissionNotes.append("<br/>");
        }

        if (extraPermissions == null
                || extraPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
            permissionNotes.append(context.getString(R.string.udc_label_record_audio));
            permissionNotes.append("<br/>");
            permissionNotes.append(context.getString(R.string.udc_desc_record_audio));
            permissionNotes.append("<br/>");
            permissionNotes.append("<br/>");
        }

        if (extraPermissions == null
                || extraPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
            permissionNotes.append(context.getString(R.string.udc_label_read_phone_state));
            permissionNotes.append("<br/>");
            permissionNotes.append(context.getString(R.string.udc_desc_read_phone_state));
            permissionNotes.append("<br/>");
            permissionNotes.append("<br/>");
        }

        return permissionNotes.toString();
    }

    /**
     * 获取本地隐私政策目录
     */
    @Nullable
    private File getPolicyDir(Context context) {
        // External storage is used only if the directory is already there. Otherwise
        // files/lordavia/privacy_policy under internal storage is used and created if needed.
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
            // With external storage mounted, the external folder is used if it already exists as a
            // directory.
            File policyDir = context.getExternalFilesDir("privacy_policy");
            if (policyDir != null && policyDir.exists() && policyDir.isDirectory()) {
                return policyDir;
            }
        }

        File policyDir = new File(context.getFilesDir(), "lordavia");
        policyDir = new File(policyDir, "privacy_policy");
        if (!policyDir.exists()) {
            // mkdirs also returns false when the folder was created in the meantime by someone
            // else, so isDirectory is checked before giving up.
            if (!policyDir.mkdirs() && !policyDir.isDirectory()) {
                return null;
            }
        }
        // Returns null when a plain file already occupies this path.
        if (!policyDir.isDirectory()) {
            return null;
        }
        return policyDir;
    }

    /**
     * The form field named version_code carries the privacy policy version string, not the app's
     * version.
     */
    interface PrivacyPolicyApi {
        @FormUrlEncoded
        @POST("v2/privacy-policy/check_version")
        Call<CheckVersionResponse> checkVersion(
                @Field("app_id") String app_id
                , @Field("version_code") String privacy_policy_version
                , @Field("platform") String platform
        );

        @GET
        @Streaming
        Call<ResponseBody> downloadFile(
                @Url String fileUrl
        );
    }
}
