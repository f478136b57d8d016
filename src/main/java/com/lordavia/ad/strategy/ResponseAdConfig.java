package com.lordavia.ad.strategy;

/**
 * Answer of config/v2/ad-config/get_config: errCode "0" means success, data holds the AdsConfig
 * JSON as a string.
 */
public class ResponseAdConfig {
    public String errCode;
    public String data;
}
