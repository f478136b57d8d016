/*
 * Empty marker interface: it declares no methods and adds no behavior.
 */
package com.lordavia.ad.base;

public interface AdTag {
}
