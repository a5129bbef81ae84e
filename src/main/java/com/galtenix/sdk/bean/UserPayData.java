/*
 * Holds one recharge: order ID, goods name, extra data and amount in yuan. The strings start as
 * "", so a getter returns null only after a setter passed null. The amount is a float; the test
 * shows 6 reaching the pay URL as "6.0".
 */
package com.galtenix.sdk.bean;

/**
 * 充值信息
 */
public class UserPayData {
    private String orderId = "";
    private String goodsName = "";
    private String extraData = "";
    /* 金额(元) */
    private float money;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }
}
