package com.lordavia.userdatacollection.core.consent;

import androidx.annotation.r0_2;

/**
 * Supplies the ConsentHandler used to query and show ad consent for the app.
 */
public abstract class ConsentHandlerProvider {
    @r0_2
    public abstract ConsentHandler getHandler();
}
