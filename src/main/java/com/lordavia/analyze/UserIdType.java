/*
 * Kinds of login id, each with a fixed integer code from 0 to 21 in declaration order.
 */
package com.lordavia.analyze;

public enum UserIdType {
    UNDEFINED(0),
    PHONE_NO(1),
    EMAIL(2),
    QQ_NUM(3),
    OPEN_WEIXIN(4),
    OPEN_QQ(5),
    OPEN_WEIBO(6),
    OPEN_ALIPAY(7),
    OPEN_TAOBAO(8),
    OPEN_DOUBAN(9),
    OPEN_FACEBOOK(10),
    OPEN_TWITTER(11),
    OPEN_GOOGLE(12),
    OPEN_BAIDU(13),
    OPEN_JINGDONG(14),
    OPEN_DINGDING(15),
    OPEN_XIAOMI(16),
    OPEN_LINKIN(17),
    OPEN_LINE(18),
    OPEN_INSTAGRAM(19),
    GUEST_MODE(20),
    CUSTOM(21);

    private int code;

    private UserIdType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans values one by one; a code with no match, such as 22 or -1, returns null rather than
     * UNDEFINED.
     */
    public static UserIdType fromCode(int code) {
        for (UserIdType t : values()) {
            if (code == t.getCode()) {
                return t;
            }
        }
        return null;
    }
}
