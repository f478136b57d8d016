package com.lordavia.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.utils.ScoreRuleManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The kinds used when sharing, and static helpers that build an ACTION_SEND intent, try to send it
 * straight to the app for a ShareTarget, and otherwise open the system chooser. All state is
 * static, so every caller shares it.
 */
public class ShareUtils {

    /**
     * The app a share is aimed at. OTHER, and any target without a package in getPackageNames, goes
     * to the system chooser.
     */
    public enum ShareTarget {
        FACEBOOK, GOOGLE_PLUS, TWITTER, YOUTUBE, INSTAGRAM, WECHAT, QQ, TIKTOK, KUAISHOU, OTHER
    }

    /**
     * What is shared: a file (IMAGE, AUDIO, VIDEO) or text (APP, CONTENT).
     */
    public enum ShareContentType {
        IMAGE, AUDIO, VIDEO, APP, CONTENT
    }

    public static final int version = 11;
    private static String shareText;
    private static String extraText;

    /**
     * The app-name line appears only when shareText is non-null. With shareText null and
     * appStoreUrl false the result is an empty string.
     */
    public static String buildShareText(Context context, boolean appStoreUrl) {
        StringBuffer strB = new StringBuffer();
        if (shareText != null) {
            strB.append(context.getString(R.string.app_name));
            strB.append(shareText);
            strB.append("\n");
        }
        // The store block is a blank line, the formatted share_content line, then the URL on its
        // own line.
        if (appStoreUrl) {
            strB.append("\n");
            strB.append(context.getString(R.string.share_content, context.getString(R.string.app_name)));
            strB.append("\n");
            strB.append(ShareUtils.appStoreUrl);
        }
        return strB.toString();
    }

    private static String youtubePackage = "com.google.android.youtube";
    private static String googlePlusPackage = "com.google.android.apps.plus";
    private static String facebookPackage = "com.facebook.katana";
    private static String instagramAltPackage = "com.instagram.androidfrewsvb";
    private static String instagramPackage = "com.instagram.android";
    private static String wechatPackage = "com.tencent.mm";
    private static String qqPackage = "com.tencent.mobileqq";
    private static String tiktokPackage = "com.ss.android.ugc.aweme";
    private static String kuaishouPackage = "com.smile.gifmaker";
    private static final String appStoreUrl = "https://sj.qq.com/appdetail/com.lordavia.djmixerstudio";

    /**
     * Returns null for OTHER so callers skip direct targeting and go straight to the chooser. List
     * order does not matter because matching walks the resolved activities, not this list.
     */
    @Nullable
    private static List<String> getPackageNames(ShareUtils.ShareTarget type) {
        List<String> packageNames = new ArrayList<String>();
        switch (type) {
            case FACEBOOK:
                packageNames.add(facebookPackage);
                break;
            case GOOGLE_PLUS:
                packageNames.add(googlePlusPackage);
                break;
            case YOUTUBE:
                packageNames.add(youtubePackage);
                break;
            // Both packages are candidates. Whichever appears first in the resolved activity list
            // is used.
            case INSTAGRAM:
                packageNames.add(instagramAltPackage);
                packageNames.add(instagramPackage);
                break;
            case QQ:
                packageNames.add(qqPackage);
                break;
            case WECHAT:
                packageNames.add(wechatPackage);
                break;
            case TIKTOK:
                packageNames.add(tiktokPackage);
                break;
            case KUAISHOU:
                packageNames.add(kuaishouPackage);
                break;
            case OTHER:
            default:
                return null;
        }
        return packageNames;
    }

    /**
     * Variant that makes every file URI through FileProvider, using an authority built from the
     * process name plus ".fileprovider". For IMAGE, AUDIO and VIDEO, content must be a file path.
     */
    @SuppressLint("StringFormatInvalid")
    private static void shareIntentLegacy(Context context, ShareUtils.ShareTarget type, ShareUtils.ShareContentType contentType,
                                          String content) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        Uri uri;
        File file;

        switch (contentType) {
            case IMAGE:
                intent.setType("image/*");
                // setFlags replaces all flags on the intent, so any flag added earlier would be
                // lost.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                file = new File(content);
                Uri photoURI = FileProvider.getUriForFile(context.getApplicationContext(),
                        context.getApplicationInfo().processName + ".fileprovider", file);

                // setDataAndType replaces the type set above, and the URI travels as data rather
                // than EXTRA_STREAM.
                intent.setDataAndType(photoURI, "image/*");
                break;
            case AUDIO:
                intent.setType("audio/*");
                file = new File(content);
                uri = FileProvider.getUriForFile(context.getApplicationContext(),
                        context.getApplicationInfo().processName + ".fileprovider", file);
                GenericFileProvider.setAuthority("com.lordavia.djmixerstudio.minions.fileProvider");
                intent
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case VIDEO:
                intent.setType("video/*");
                file = new File(content);
                uri = FileProvider.getUriForFile(context.getApplicationContext(),
                        context.getApplicationInfo().processName + ".fileprovider", file);
                GenericFileProvider.setAuthority("com.lordavia.djmixerstudio.minions.fileProvider");
                intent
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case APP:
            case CONTENT:
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
                break;
        }

        // The reward is claimed before any launch, so it counts even if no app matches or the user
        // cancels the chooser.
        ScoreRuleManager.getInstance().claimShareReward(context);

        List<String> packageNames = getPackageNames(type);

        if (packageNames != null && packageNames.size() > 0) {
            try {
                // Flags 0 matches only activities that accept this exact action and MIME type, so
                // an installed target that cannot take the content is not found.
                List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        //If wanting to share to google+
                        if (packageNames.contains(info.activityInfo.packageName)) {
                            // For GOOGLE_PLUS only an activity whose class name contains
                            // "GatewayActivity" is launched. Other targets launch the first
                            // activity from a matching package.
                            if (!packageNames.contains(googlePlusPackage) || info.activityInfo.name.contains("GatewayActivity")) {
                                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                                context.startActivity(intent);
                                return;
                            }
                            // only the first matching app is considered
                            break;
                        }
                    }

                }
            } catch (Exception e) {
                // Any failure while resolving or launching is logged and falls through to the
                // chooser.
                Logger.warnWithTagThrowable("ShareUtils", "shareToByPackageName", e);
                intent.setComponent(null);
            }
        }
        // Reaching here with a named target means the direct launch did not happen, so the user is
        // told before the chooser opens. OTHER gets no toast.
        if (type != ShareUtils.ShareTarget.OTHER) {
            Toast.makeText(context, R.string.not_support_share_mode, Toast.LENGTH_LONG).show();
        }
        context.startActivity(Intent.createChooser(intent, "Share to"));
    }

    /**
     * In this variant AUDIO expects content to already be a URI string, IMAGE uses a fixed
     * FileProvider authority, and VIDEO goes through GenericFileProvider.
     */
    @SuppressLint("StringFormatInvalid")
    private static void shareIntent(Context context, ShareUtils.ShareTarget type, ShareUtils.ShareContentType contentType,
                                    String content) {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        Uri uri;
        File file;

        switch (contentType) {
            case IMAGE:
                intent.setType("image/*");
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                file = new File(content);
                Uri photoURI = FileProvider.getUriForFile(context, "com.lordavia.djmixerstudio.minions.fileProvider", file);

                intent.setDataAndType(photoURI, "image/*");
                break;
            case AUDIO:
                intent.setType("audio/*");
                // Uri.parse does not validate, so a plain file path becomes a URI with no scheme.
                uri = Uri.parse(content);
                GenericFileProvider.setAuthority("com.lordavia.djmixerstudio.minions.fileProvider");
                intent
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case VIDEO:
                intent.setType("video/*");
                uri = GenericFileProvider.getUriForFile(new File(content), "com.lordavia.djmixerstudio.minions.fileProvider");
                GenericFileProvider.setAuthority("com.lordavia.djmixerstudio.minions.fileProvider");
                intent
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case APP:
            case CONTENT:
                intent.setType("text/plain");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
                break;
        }

        ScoreRuleManager.getInstance().claimShareReward(context);

        List<String> packageNames = getPackageNames(type);

        if (packageNames != null && packageNames.size() > 0) {
            try {
                List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
                if (!resInfo.isEmpty()) {
                    for (ResolveInfo info : resInfo) {
                        //If wanting to share to google+
                        if (packageNames.contains(info.activityInfo.packageName)) {
                            if (!packageNames.contains(googlePlusPackage) || info.activityInfo.name.contains("GatewayActivity")) {
                                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                                context.startActivity(intent);
                                return;
                            }
                            // only the first matching app is considered
                            break;
                        }
                    }

                }
            } catch (Exception e) {
                Logger.warnWithTagThrowable("ShareUtils", "shareToByPackageName", e);
                intent.setComponent(null);
            }
        }
        if (type != ShareUtils.ShareTarget.OTHER) {
            Toast.makeText(context, R.string.not_support_share_mode, Toast.LENGTH_LONG).show();
        }
        context.startActivity(Intent.createChooser(intent, "Share to"));
    }

    /**
     * Every current target takes the same path. The default throws for any enum constant added
     * later without a case, and a null type throws NullPointerException at the switch.
     */
    public static void shareAudio(Context context, @NonNull ShareUtils.ShareTarget type, String audioUri) {
        Logger.debug("alex share audio");
        switch (type) {
            case FACEBOOK:
                shareIntent(context, type, ShareUtils.ShareContentType.AUDIO, audioUri);
                break;
            case GOOGLE_PLUS:
                shareIntent(context, type, ShareUtils.ShareContentType.AUDIO, audioUri);
                break;
            case YOUTUBE:
                shareIntent(context, type, ShareUtils.ShareContentType.AUDIO, audioUri);
                break;
            case INSTAGRAM:
                shareIntent(context, type, ShareUtils.ShareContentType.AUDIO, audioUri);
                break;
            case QQ:
            case WECHAT:
            case TIKTOK:
            case KUAISHOU:
                shareIntent(context, type, ShareUtils.ShareContentType.AUDIO, audioUri);
                break;
            case OTHER:
                shareIntent(context, type, ShareUtils.ShareContentType.AUDIO, audioUri);
                break;
            default:
                throw new RuntimeException("not supprot type:" + type);
        }
    }

    /**
     * Shared text always includes the store link.
     */
    public static void shareContent(Context context, ShareUtils.ShareTarget type) {
        shareIntent(context, type, ShareUtils.ShareContentType.CONTENT, buildShareText(context, true));
    }

    public static void shareVideo(Context context, @NonNull ShareUtils.ShareTarget type, String videoPath) {
        switch (type) {
            case FACEBOOK:
                shareIntent(context, type, ShareUtils.ShareContentType.VIDEO, videoPath);
                break;
            case GOOGLE_PLUS:
                shareIntent(context, type, ShareUtils.ShareContentType.VIDEO, videoPath);
                break;
            case YOUTUBE:
                shareIntent(context, type, ShareUtils.ShareContentType.VIDEO, videoPath);
                break;
            case INSTAGRAM:
                shareIntent(context, type, ShareUtils.ShareContentType.VIDEO, videoPath);
                break;
            case QQ:
            case WECHAT:
            case TIKTOK:
            case KUAISHOU:
                shareIntent(context, type, ShareUtils.ShareContentType.VIDEO, videoPath);
                break;
            case OTHER:
                shareIntent(context, type, ShareUtils.ShareContentType.VIDEO, videoPath);
                break;
            default:
                throw new RuntimeException("not supprot type:" + type);
        }
    }

    /**
     * Form encoding, so a space becomes "+", e.g. "a b" -> "a+b". Every Java platform must support
     * UTF-8, so the catch is not expected to run.
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("URLEncoder.encode() failed for " + url);
        }
    }
}
