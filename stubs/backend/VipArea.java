// Stand-in for the app backend's VIP endpoints (part of BackendServer): the products on sale
// (vips/products), the orders of the WeChat, Alipay and Huawei channels (each order kept with its
// user and product), their pay results and the discount offer of the config host
// (user_get_discount). No payment service stands behind it, so every order stays unpaid
// (pay_result 1) unless a test's own call confirmPayments(true) plays the payer: then a queried
// order is paid and its user gets the product's VIP days. An offer stands from the start (a day
// long), and vips/products sells its product at its price while it stands; once it has expired,
// user_get_discount answers no discount as after endDiscount. A test may publish
// another (offerDiscount) or end it (endDiscount: code 1, no discount) and start a user's
// campaign (startCampaign).
package backend;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class VipArea implements BackendServer.Area {
    private static final long DAY = 24 * 3600 * 1000L;

    private static class Order {
        String id;
        String userId;
        String goods;
        boolean paid;
    }

    /** product id -> its reply entry; days of VIP per product */
    private final Map<String, Map<String, Object>> products = new LinkedHashMap<>();
    private final Map<String, Integer> productDays = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private boolean paymentsConfirmed;
    private Map<String, Object> discount;
    /** the offer's product id and its price in cents */
    private String offerProduct;
    private int offerPrice;

    public VipArea() {
        product("vip_month", "1 month", 1800, 3000, false, 31);
        product("vip_quarter", "3 months", 4500, 9000, false, 92);
        product("vip_year", "12 months", 9800, 36000, true, 366);
        offerDiscount("Summer offer", "vip_year", 49f, DAY);
    }

    private void product(String id, String name, int price, int originalPrice, boolean promotion, int days) {
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("id", id);
        product.put("name", name);
        product.put("price", price);
        product.put("original_price", originalPrice);
        product.put("is_promotion", promotion);
        products.put(id, product);
        productDays.put(id, days);
    }

    @Override
    public void register(BackendServer server) {
        server.add("POST", "/api/v6/vips/products", BackendServer.Access.APP, r -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (this) {
                for (Map<String, Object> product : products.values()) {
                    if (product.get("id").equals(offerProduct) && offerStands()) {
                        product = new LinkedHashMap<>(product);
                        product.put("price", offerPrice);
                        product.put("is_promotion", true);
                    }
                    list.add(product);
                }
            }
            reply.put("products", list);
            return reply;
        });
        server.add("POST", "/api/v6/orders/wechat_unified_order", BackendServer.Access.USER, r -> {
            Order order = order(r);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("appid", "");
            info.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            info.put("out_trade_no", order.id);
            info.put("package_value", "Sign=WXPay");
            info.put("partnerid", "");
            info.put("pay_sign", "");
            info.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            info.put("prepayid", "prepay" + order.id);
            return info;
        });
        BackendServer.Endpoint alipay = r -> {
            Order order = order(r);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("order_info", "out_trade_no=" + order.id + "&goods=" + order.goods);
            info.put("out_trade_no", order.id);
            return info;
        };
        server.add("POST", "/api/v6/orders/alipay_unified_order", BackendServer.Access.USER, alipay);
        server.add("POST", "/api/v6/orders/alipay_subscription_sign", BackendServer.Access.USER, alipay);
        server.add("POST", "/api/v6/orders/huawei_unified_order", BackendServer.Access.USER, r -> {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("out_trade_no", order(r).id);
            return info;
        });
        server.add("POST", "/api/v6/orders/query_wxpay_result", BackendServer.Access.USER, r -> result(server, r, r.required("order_id")));
        server.add("POST", "/api/v6/orders/query_alipay_result", BackendServer.Access.USER, r -> result(server, r, r.required("order_id")));
        server.add("POST", "/api/v6/orders/verify_alipay_sign", BackendServer.Access.USER, r -> result(server, r, latest(r)));
        // The purchase data is the Huawei purchase's JSON; its developerPayload names the order.
        BackendServer.Endpoint huawei = r -> {
            Map<?, ?> purchase = new Gson().fromJson(r.required("inAppPurchaseData"), Map.class);
            return result(server, r, String.valueOf(purchase.get("developerPayload")));
        };
        server.add("POST", "/api/v6/orders/verify_huawei_pay_purchase", BackendServer.Access.USER, huawei);
        server.add("POST", "/api/v6/orders/verify_huawei_pay_subscription", BackendServer.Access.USER, huawei);
        server.add("POST", "/config/v4/config/user_get_discount", BackendServer.Access.APP, r -> {
            synchronized (this) {
                if (!offerStands()) throw new BackendServer.Fail(1, "no discount");
                return discount;
            }
        });
    }

    /** An offer stands until its expiry date. */
    private boolean offerStands() {
        return discount != null && (Long) discount.get("expireDate") > System.currentTimeMillis();
    }

    private synchronized Order order(BackendServer.Request r) throws BackendServer.Fail {
        String goods = r.required("goods");
        if (!products.containsKey(goods)) throw new BackendServer.Fail(1, "no such product");
        Order order = new Order();
        order.id = String.valueOf(System.currentTimeMillis()) + orders.size();
        order.userId = r.user().id;
        order.goods = goods;
        orders.put(order.id, order);
        return order;
    }

    private synchronized String latest(BackendServer.Request r) {
        String id = null;
        for (Order order : orders.values()) {
            if (order.userId.equals(r.user().id)) id = order.id;
        }
        return id;
    }

    /** PayOrderResult of the user's order: 0 paid, 1 not paid. */
    private Map<String, Object> result(BackendServer server, BackendServer.Request r, String orderId) throws BackendServer.Fail {
        synchronized (server) {
            synchronized (this) {
                Order order = orderId == null ? null : orders.get(orderId);
                if (order == null || !order.userId.equals(r.user().id)) throw new BackendServer.Fail(1, "no such order");
                if (!order.paid && paymentsConfirmed) {
                    order.paid = true;
                    extendVip(r.user(), productDays.get(order.goods));
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("pay_result", order.paid ? 0 : 1);
                result.put("reason", order.paid ? "paid" : "not paid");
                return result;
            }
        }
    }

    private static void extendVip(BackendServer.User user, int days) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        long from = System.currentTimeMillis();
        try {
            if (user.vip) from = Math.max(from, format.parse(user.expired_at).getTime());
        } catch (Exception e) {
            // a permanent or unreadable expiry starts from now
        }
        long until = from + days * DAY;
        user.vip = true;
        user.expired_at = format.format(new Date(until));
        user.valid_days = (int) ((until - System.currentTimeMillis()) / DAY);
    }

    /** A test's own call: while on, the payer pays every order queried. */
    public synchronized void confirmPayments(boolean confirmed) {
        paymentsConfirmed = confirmed;
    }

    /** Publishes a discount offer (the product at the discount price) for expiresIn ms. */
    public synchronized void offerDiscount(String title, String productId, float discountPrice, long expiresIn) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("title", title);
        content.put("product_name", products.get(productId).get("name"));
        content.put("original_price", ((Integer) products.get(productId).get("price")) / 100f);
        content.put("discount_price", discountPrice);
        content.put("equity", new String[]{"No ads", "Every effect, VJ visual and sample unlocked"});
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("total_time", expiresIn);
        event.put("interval", 0);
        // a version above 2: the dialog's text layout, filled from eventContent
        event.put("event_version", 3);
        event.put("eventContent", content);
        discount = new LinkedHashMap<>();
        discount.put("hasDiscounts", true);
        discount.put("expireDate", System.currentTimeMillis() + expiresIn);
        discount.put("event", event);
        offerProduct = productId;
        offerPrice = Math.round(discountPrice * 100);
    }

    /** Withdraws the discount offer. */
    public synchronized void endDiscount() {
        discount = null;
        offerProduct = null;
    }

    /** Starts a campaign for a user (sent in its user info); its image opens openUrl. */
    public void startCampaign(BackendServer server, String userId, String openUrl, String imgUrl, long expiresIn) {
        Map<String, Object> campaign = new LinkedHashMap<>();
        campaign.put("expired_at", System.currentTimeMillis() + expiresIn);
        campaign.put("openUrl", openUrl);
        campaign.put("imgUrl", imgUrl);
        campaign.put("params", new HashMap<String, String>());
        synchronized (server) {
            server.user(userId).campaign = campaign;
        }
    }
}
