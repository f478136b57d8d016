// Stand-in for com.qq.e.ads.cfg.DownAPPConfirmPolicy from the GDT (Tencent) ad SDK, not served
// here: whether an app download from an ad asks the user first.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    NOConfirm
}
