package com.lordavia.userdatacollection.core;

import android.app.Activity;
import android.content.Context;

import com.lordavia.userdatacollection.core.entiy.UpdateData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * 用户数据收集合规接口: 隐私政策提示, 用户同意状态, 权限说明和隐私政策更新.
 * The answers are kept in preferences, so they survive restarts.
 */
public interface UserDataCollector {
    /**
     * 是否允许收集用户信息
     */
    boolean isCollectionEnabled(Context context);

    void setCollectionEnabled(Context context, boolean enable);

    /**
     * 是否已同意隐私政策
     */
    boolean hasUserAgreed(Context context);

    /**
     * 隐私政策提示框, 同意返回true, 拒绝返回false
     *
     * @param withAgreement            是否需要用户重新选择
     * @param permissionNeedDescribeds 已声明权限, null 表示全部
     * @param withConsent              同意后是否再征求广告个性化同意
     */
    Observable<Boolean> requestCompliance(Activity activity, boolean withAgreement, List<String> permissionNeedDescribeds, boolean withConsent);

    /**
     * Same as requestCompliance with withConsent true.
     */
    Observable<Boolean> requestComplianceWithConsent(Activity activity, boolean withAgreement, List<String> permissionNeedDescribeds);

    /**
     * 权限提示框, 点击确认返回true
     */
    Observable<Boolean> showPermissionTip(Activity activity, List<String> extraPermissions);

    /**
     * 带权限说明的提示框, 点击确认返回true
     *
     * @param permissionNeedDescribeds permission id → description; an empty description uses the
     *                                 built-in one
     */
    Observable<Boolean> showPermissionTipWithDescriptions(Activity activity, Map<String, String> permissionNeedDescribeds);

    /**
     * 去掉空白和html标签的权限说明文字
     */
    String getPermissionDescription(Context context, String id, Map<String, String> permissionNeedDescribeds);

    /**
     * 权限用途说明框, 点击确认返回true
     */
    Observable<Boolean> showPermissionRationale(Activity activity, String[] permissions);

    /**
     * 检查隐私政策更新, 每天最多一次
     */
    Observable<UpdateData> checkPrivacyPolicyUpdate(Context context, int version_code, String platform);

    Observable<UpdateData> updatePrivacyPolicyVersion(Context context, String baseUrl, int version_code, String platform);

    String getPrivacyPolicyUrl(Context context);

    String getPrivacyPolicyLocalUrl(Context context);

    String getUserAgreementUrl(Context context);

    String getUserAgreementLocalUrl(Context context);
}
