/*
 * Carries one purchase request from the game: order, product, price, count, role, server and a
 * free extension string, filled from JSON by field name.
 */
package com.obmenia;

import com.obmenia.sdk.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 支付参数, json 的键即字段名
 */
public class PayParams {
    private String orderID;
    private String productId;
    private String productName;
    private String productDesc;
    private float price;
    private int buyNum;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String extension;

    /**
     * Ignores this and returns a new object: the JSON is turned back into text and Gson matches
     * keys to fields, so {orderID:'a',price:6} gives orderID a, price 6.0 and null or 0 elsewhere.
     * A value Gson cannot convert makes the result null.
     */
    public PayParams fromJson(JSONObject json) {
        return JsonUtils.fromJson(json.toString(), PayParams.class);
    }

    public String getOrderID() { return orderID; }
    public String getProductId() { return productId; }
    public String getProductName() { return productName; }
    public String getProductDesc() { return productDesc; }
    public float getPrice() { return price; }
    public int getBuyNum() { return buyNum; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getExtension() { return extension; }
}
