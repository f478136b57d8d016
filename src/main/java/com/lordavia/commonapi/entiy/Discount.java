package com.lordavia.commonapi.entiy;

import java.io.Serializable;

/**
 * 折扣活动 (user_get_discount). Serializable, because DiscountManager caches it in a file with the
 * time it was fetched. expireDate and lastGetTime are epoch milliseconds.
 */
public class Discount implements Serializable {
    private static final long serialVersionUID = 1L;
    private boolean hasDiscounts;
    private long expireDate;
    private long lastGetTime;
    private Event event;

    public boolean isHasDiscounts() {
        return hasDiscounts;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public long getLastGetTime() {
        return lastGetTime;
    }

    public void setLastGetTime(long lastGetTime) {
        this.lastGetTime = lastGetTime;
    }

    public Event getEvent() {
        return event;
    }

    /**
     * The offer: total_time -1 means no countdown; interval is the least gap between two showings
     * in seconds; event_version picks the dialog layout (1 image only, 2 image with texts); the
     * urls are the dialog's image, button and target page.
     */
    public static class Event implements Serializable {
        private static final long serialVersionUID = 1L;
        private long total_time;
        private long interval;
        private String imgUrl;
        private String btnUrl;
        private String openUrl;
        private int event_version;
        private EventContent eventContent;

        public long getTotal_time() {
            return total_time;
        }

        public long getInterval() {
            return interval;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getBtnUrl() {
            return btnUrl;
        }

        public String getOpenUrl() {
            return openUrl;
        }

        public int getEvent_version() {
            return event_version;
        }

        public EventContent getEventContent() {
            return eventContent;
        }
    }

    /**
     * The texts of the offer: product, prices before and after, and the listed rights.
     */
    public static class EventContent implements Serializable {
        private static final long serialVersionUID = 1L;
        private String title;
        private String product_name;
        private float original_price;
        private float discount_price;
        private String[] equity;

        public String getTitle() {
            return title;
        }

        public String getProduct_name() {
            return product_name;
        }

        public float getOriginal_price() {
            return original_price;
        }

        public float getDiscount_price() {
            return discount_price;
        }

        public String[] getEquity() {
            return equity;
        }
    }
}
