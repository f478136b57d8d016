/*
 * Declares an empty final class with no fields or methods.
 */
package com.lordavia.audiofitplus.utils;

public final class EmptyHelper {
}
