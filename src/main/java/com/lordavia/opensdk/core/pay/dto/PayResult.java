/*
 * Outcome of a payment or delivery step: a SUCCESS or FAILED status, an integer code, and optional
 * message, detail and extra strings. PayHandler routes on the status and on CODE_1002, and records
 * the code as the reason when a payment fails.
 */
package com.lordavia.opensdk.core.pay.dto;

import java.io.Serializable;

public class PayResult implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * setStatus and setCode change their fields independently, so the status-to-code pairing made
     * by the one-argument constructor can be lost after construction.
     */
    private PayResultStatus status;
    private int code;
    private String message;
    private String detail;
    private String extra;

    public static final int CODE_1000 = 1000;// 错误码1000: 支付成功
    public static final int CODE_1001 = 1001;// 错误码1001: 支付失败
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1009 = 1009;
    public static final int CODE_1010 = 1010;
    public static final int CODE_1011 = 1011;
    public static final int CODE_1012 = 1012;
    public static final int CODE_1013 = 1013;

    public static final int CODE_10014 = 10014;
    public static final int CODE_10015 = 10015;
    public static final int CODE_10016 = 10016;
    public static final int CODE_10017 = 10017;
    public static final int CODE_10018 = 10018;

    public static final int CODE_10100 = 10100;
    public static final int CODE_10101 = 10101;
    public static final int CODE_10102 = 10102;
    public static final int CODE_10103 = 10103;

    /**
     * Derives the code from the status alone: SUCCESS gives CODE_1000, and FAILED gives CODE_1001;
     * a null status also gets CODE_1001.
     */
    public PayResult(PayResultStatus status) {
        if (status == PayResultStatus.SUCCESS) {
            this.code = CODE_1000;
        } else {
            this.code = CODE_1001;
        }
        this.status = status;
    }

    /**
     * Takes the code as given, with no check that it matches the status; for example, SUCCESS with
     * CODE_1001 is accepted.
     */
    public PayResult(PayResultStatus status, int code, String message) {
        this.status = status;
        this.code = code;
        this.extra = message;
    }

    public enum PayResultStatus {
        SUCCESS, FAILED
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getDetail() {
        return detail;
    }

    public String getExtra() {
        return extra;
    }

    public PayResultStatus getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setStatus(PayResultStatus status) {
        this.status = status;
    }
}
