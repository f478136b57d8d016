package com.lordavia.ad.base;

/**
 * 广告平台接口, 组合了广告展示和初始化的方法
 */
public interface AdController extends AdViewProvider, AdInitializer {
}
