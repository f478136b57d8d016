package com.lordavia.commonapi.entiy;

/**
 * 折扣查询 (user_get_discount, sent as JSON): the user's VIP state, the moment the offer is asked
 * for (repTiming, e.g. an entry name) and whether the server should record the query.
 */
public class DiscountRequest {
    private boolean vip;
    private String vipExpire;
    private String repTiming;
    private boolean record;

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /**
     * The VIP expiry as the server sent it in User2.expired_at; null for non-VIP users.
     */
    public void setVipExpire(String vipExpire) {
        this.vipExpire = vipExpire;
    }

    public void setRepTiming(String repTiming) {
        this.repTiming = repTiming;
    }

    /**
     * Asks the server to record this query.
     */
    public void setRecord() {
        this.record = true;
    }
}
