// Stand-in for the billing SDK (a service not rebuilt here): one order.
package com.torrora.android.sdk.bean;

public class QGOrderInfo {
    private String orderSubject;
    private String productOrderId;
    private double amount;
    private String suggestCurrency;
    private String goodsId;
    private String extrasParams;
    private String skuType;
    private String callbackURL;

    public void setOrderSubject(String orderSubject) { this.orderSubject = orderSubject; }
    public void setProductOrderId(String productOrderId) { this.productOrderId = productOrderId; }
    public void setAmount(double amount) { this.amount = amount; }
    public void setSuggestCurrency(String suggestCurrency) { this.suggestCurrency = suggestCurrency; }
    public void setGoodsId(String goodsId) { this.goodsId = goodsId; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
    public void setSkuType(String skuType) { this.skuType = skuType; }
    public void setCallbackURL(String callbackURL) { this.callbackURL = callbackURL; }

    public String getProductOrderId() { return productOrderId; }
    public String getGoodsId() { return goodsId; }
    public String getExtrasParams() { return extrasParams; }

    @Override
    public String toString() {
        return "QGOrderInfo{subject=" + orderSubject + ", orderId=" + productOrderId + ", amount=" + amount
                + ", currency=" + suggestCurrency + ", goodsId=" + goodsId + ", extras=" + extrasParams
                + ", skuType=" + skuType + ", callbackURL=" + callbackURL + "}";
    }
}
