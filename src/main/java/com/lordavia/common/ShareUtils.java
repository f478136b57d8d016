package com.lordavia.common;

/**
 * The kinds used when sharing. The sharing itself (ACTION_SEND, direct target or chooser) is done
 * by {@link ShareUtils2}.
 */
public class ShareUtils {

    /**
     * The app a share is aimed at. OTHER, and any target without a package in ShareUtils2, goes to
     * the system chooser.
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
}
