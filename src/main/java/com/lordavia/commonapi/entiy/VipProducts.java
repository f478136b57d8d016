package com.lordavia.commonapi.entiy;

import java.util.List;

/**
 * 会员产品列表 (vips/products): the VIP products on sale, in the order they are shown.
 */
public class VipProducts {
    private List<VipPrice> products;

    public List<VipPrice> getProducts() {
        return products;
    }
}
