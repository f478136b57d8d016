/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.lordavia.audiofitplus.acts;

public final class UnusedActivityA {
}
