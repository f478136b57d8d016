/*
 * Mutable bean that describes a product for payment: name, description, price and order id, all
 * strings that start out null. Price is kept as text, so any parsing or formatting is left to the
 * code that uses it.
 */
package com.lordavia.opensdk.core.pay.dto;

public class PayInfo {
    private String name;
    private String description;
    private String price;
    private String orderId;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
