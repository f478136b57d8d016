package com.lordavia.userdatacollection.core.entiy;

/**
 * 隐私政策更新信息 (data of the check_version answer).
 */
public class UpdateData {
    /**
     * 是否有新版本隐私政策
     */
    public boolean needUpdate;
    /**
     * 新版本隐私政策压缩包地址
     */
    public String download_url;
    /**
     * 新版本隐私政策版本号
     */
    public int version_code;
}
