/*
 * Abstract ad base that adds nothing to AdSlotCallback; subclasses supply its callbacks.
 */
package com.lordavia.ad;

import com.lordavia.ad.base.AdSlotCallback;

public abstract class AdBase implements AdSlotCallback {
}
