package com.lordavia.commonapi.entiy;

/**
 * 会员产品 (one entry of vips/products). price and original_price are in cents; the show* texts,
 * when the server sends them, are shown instead (already formatted for the user's currency). id
 * is the goods id the order requests name.
 */
public class VipPrice {
    private String id;
    private String name;
    private int price;
    private int original_price;
    private String showPrice;
    private String showUnit;
    private String showOriginalPrice;
    private boolean is_promotion;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getOriginal_price() {
        return original_price;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public String getShowUnit() {
        return showUnit;
    }

    public String getShowOriginalPrice() {
        return showOriginalPrice;
    }

    public boolean isIs_promotion() {
        return is_promotion;
    }
}
