package com.lordavia.core;

/**
 * BuildConfig内容拷贝
 */
public final class BuildInfo {
    /**
     * 包的名称
     */
    public static final String packageName = "com.lordavia.core";
    /**
     * 编译类型(debug or release)
     */
    public static final String buildType = "release";
    /**
     * 当前编译类型是否为debug
     * <p>
     * 如果为true，说明当前运行的版本是以debug方式进行打包的。<br/>
     * 如果为false，说明当前运行的版本是以release方式进行打包的。
     * </p>
     */
    public static final boolean isDebug = false;

}
