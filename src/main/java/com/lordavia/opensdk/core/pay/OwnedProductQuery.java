/*
 * Extends PayMode with one query that returns ownership flags keyed by string.
 */
package com.lordavia.opensdk.core.pay;

import java.util.List;
import java.util.Map;

public interface OwnedProductQuery extends PayMode{

    /**
     * 查询物品及订阅是否已经购买
     */
    Map<String,Boolean> checkProductsOwned(List<String> ignoreList);
}
