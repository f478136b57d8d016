/*
 * Only a wrapper around one UpdateData, the answer's data member.
 */
package com.lordavia.userdatacollection.core.entiy;

/**
 * Answer of v2/privacy-policy/check_version.
 */
public class CheckVersionResponse {
    public UpdateData data;
}
