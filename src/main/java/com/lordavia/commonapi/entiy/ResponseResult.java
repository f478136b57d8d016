package com.lordavia.commonapi.entiy;

import java.io.IOException;

/**
 * 后台接口统一返回结构: the inner object of the {"data":{"code":..,"data":..,"msg":..}} envelope.
 * Code 0 is success; other codes are the server's answer (e.g. 1201 points short). Token errors
 * and a missing envelope never reach here: ApiClient's converter throws the exceptions below.
 */
public class ResponseResult<T> {
    private int code;
    private T data;
    private String msg;

    public int getCode() {
        return code;
    }

    /**
     * Null when the server sent no data or an empty string.
     */
    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * 应用token失效 (codes 3333 and 2222, or no app token stored yet): the retry handlers reload the
     * app token once.
     */
    public static class InvalidAppTokenException extends IOException {
        public InvalidAppTokenException() {
            super("invalid app token");
        }
    }

    /**
     * 用户token失效 (code 55555, or no user token stored): the retry handlers refresh the user
     * token once.
     */
    public static class UserTokenException extends IOException {
        public UserTokenException() {
            super("invalid user token");
        }
    }

    /**
     * The reply had no "data" envelope; the message is the server's errMsg.
     */
    public static class InnerRequestException extends IOException {
        public InnerRequestException(String message) {
            super(message);
        }
    }
}
