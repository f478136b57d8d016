/*
 * Has no members; the private constructor prevents creating instances.
 */
package com.lordavia.analyze.umeng;

public final class UmengHelper {
    private UmengHelper() {
    }
}
