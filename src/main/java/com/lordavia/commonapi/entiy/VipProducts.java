package com.lordavia.commonapi.entiy;

/**
 * 会员产品列表 (vips/products). No field of it is read anywhere in the app, so it declares none.
 */
public class VipProducts {
}
