/*
 * Declares a final class with no members, so it can't be subclassed.
 */
package com.lordavia.commonapi.util;

public final class CommonUtils {
}
