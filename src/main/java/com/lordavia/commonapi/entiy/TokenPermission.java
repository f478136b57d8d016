package com.lordavia.commonapi.entiy;

/**
 * 云存储 token 权限: what a bucket's token is asked for. BaseCloudStorage's builder keeps it
 * (setPermission); nothing in this build sets or reads it, so no value is defined here.
 */
public class TokenPermission {
}
