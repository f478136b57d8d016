/*
 * Holds one temporary credential set: key id, secret key and session token, plus creation time,
 * expiration and user id, all stored as strings behind plain getters and setters. Equality and
 * hashing look only at the three credential fields. Two tokens whose keys and session token match
 * therefore compare equal even if their timestamps or user ids differ. It is Serializable with a
 * fixed version id, so an instance can be stored and restored as a whole.
 */
package com.lordavia.commonapi.entiy;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

/**
 * 百度云 token 结构
 */
public class BaiduToken implements Serializable {
    /**
     * Kept fixed so serialized copies still load after compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;
    // BCE公钥的标示
    private String accessKeyId;
    // BCE签名密钥，请把不要直接将secretAccessKey暴露在网络上
    private String secretAccessKey;
    // BCE临时访问令牌
    private String sessionToken;
    // 创建时间
    private String createTime;
    // 过期时间
    private String expiration;
    /**
     * Not part of equals or hashCode, like createTime and expiration.
     */
    private String userId;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaiduToken baiduToken = (BaiduToken) o;
        // Uses the same three fields as hashCode, which keeps equal tokens on equal hashes for use
        // in sets and map keys.
        return Objects.equals(accessKeyId, baiduToken.accessKeyId) &&
                Objects.equals(secretAccessKey, baiduToken.secretAccessKey) &&
                Objects.equals(sessionToken, baiduToken.sessionToken);
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(accessKeyId, secretAccessKey, sessionToken);
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setSecretAccessKey(String secretAccessKey) {
        this.secretAccessKey = secretAccessKey;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @NonNull
    @Override
    public String toString() {
        return "BaiduToken{" +
                "accessKeyId='" + accessKeyId + '\'' +
                ", secretAccessKey='" + secretAccessKey + '\'' +
                ", sessionToken='" + sessionToken + '\'' +
                ", createTime='" + createTime + '\'' +
                ", expiration='" + expiration + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
