/*
 * Common view of playable media, implemented by Audio and DJVideo. Its source-type codes are what
 * implementers return from getSourceType, and setUri is the only mutator it requires.
 */
package com.lordavia.audiofitplus.entiy;

import android.net.Uri;

public interface IDJMedia {

    public static final int SOURCE_TYPE_LOCAL_SYSTEM = 0x1 ; //本地系统或用户文件
    public static final int SOURCE_TYPE_LOCAL_DEMO = 0x2 ; //本地打包的demo
    public static final int SOURCE_TYPE_LOCAL_DB = 0x3 ; // 本地db库中的音频
    public static final int SOURCE_TYPE_LOCAL_MV = 0x5 ; // 本地mv 文件
    public static final int SOURCE_TYPE_NETWORK_HIFIVEAI = 11 ; // 网络调用AI分离的音轨

    String getNetworkId();

    String getTitle();

    String getPinyin();

    String getArtist();

    String getPath();

    Uri getUri();

    int getSourceType();

    long getDuration();

    MusicInfo getMusicInfo();

    void setUri(Uri uri);
}
