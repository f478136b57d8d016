/*
 * Checked exception, carrying only a message, for unusable storage URLs.
 */
package com.lordavia.commonapi.cloudstorage;

/**
 * 存储异常
 */
public class CloudStorageException extends Exception {
    public CloudStorageException(String message) {
        super(message);
    }
}
