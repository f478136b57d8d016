// Stand-in for com.umeng.umcrash.UMCrash from the Umeng APM SDK (com.umeng.umsdk:apm), which the
// Maven registry here does not serve. Holds only the member
// com.lordavia.analyze.umeng.UmengAnalyzer calls; nothing is recorded or sent.
package com.umeng.umcrash;

public class UMCrash {
    public static void generateCustomLog(Throwable e, String type) {
    }
}
