/*
 * Supplies a ConsentHandler; getHandler may return null, so callers must check.
 */
package com.lordavia.userdatacollection.core.consent;

import androidx.annotation.Nullable;

public abstract class ConsentHandlerProvider {
    @Nullable
    public abstract ConsentHandler getHandler();
}
