package com.lordavia.commonui;

import com.lordavia.commonapi.CommonApi;

/**
 * 图片地址配置: the http address under which the feedback images are read. Images of image_type
 * "huawei" lie in the OBS bucket, others in the BOS one; each base is its storage's address (as
 * the setting lordavia.server.url points it) followed by the feedback bucket's path.
 */
public class ImageUrlConfig {
    private static final String BOS_URL = "https://gz.bcebos.com/";
    private static final String OBS_URL = "https://obs.cn-north-4.myhuaweicloud.com/";

    private static ImageUrlConfig instance;

    private ImageUrlConfig() {
    }

    public static synchronized ImageUrlConfig getInstance() {
        if (instance == null) {
            instance = new ImageUrlConfig();
        }
        return instance;
    }

    public String getImageBaseUrl() {
        return baseUrl(BOS_URL);
    }

    public String getHuaweiImageBaseUrl() {
        return baseUrl(OBS_URL);
    }

    /**
     * "huawei://bucket/" read at BOS_URL gives https://gz.bcebos.com/bucket/.
     */
    private static String baseUrl(String storageUrl) {
        String bucket = CommonApi.getInstance().getConfig().getHuaweiFeedbackBaseBosUrl();
        return CommonApi.serverUrl(storageUrl) + bucket.substring(bucket.indexOf("://") + 3);
    }
}
