// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): one order.
package com.yxkj.welfaresdk.api.bean;

public class OrderInfo {
    private String cPOrderID;
    private String productID;
    private String productName;
    private String productDesc;
    private String itemTypes;
    private double price;
    private int exchangeRate;
    private int proNameDisplayTypes;
    private double amount;
    private String currencyCode;
    private String extrasParams;
    private int payChannel;

    public void setcPOrderID(String cPOrderID) { this.cPOrderID = cPOrderID; }
    public void setProductID(String productID) { this.productID = productID; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public void setItemTypes(String itemTypes) { this.itemTypes = itemTypes; }
    public void setPrice(double price) { this.price = price; }
    public void setExchangeRate(int exchangeRate) { this.exchangeRate = exchangeRate; }
    public void setProNameDisplayTypes(int proNameDisplayTypes) { this.proNameDisplayTypes = proNameDisplayTypes; }
    public void setAmount(double amount) { this.amount = amount; }
    public void setCurrencyCode(String currencyCode) { this.currencyCode = currencyCode; }
    public void setExtrasParams(String extrasParams) { this.extrasParams = extrasParams; }
    public void setPayChannel(int payChannel) { this.payChannel = payChannel; }

    public String getcPOrderID() { return cPOrderID; }

    @Override
    public String toString() {
        return "OrderInfo{cpOrderID=" + cPOrderID + ", productID=" + productID + ", productName=" + productName
                + ", productDesc=" + productDesc + ", itemTypes=" + itemTypes + ", price=" + price
                + ", exchangeRate=" + exchangeRate + ", displayTypes=" + proNameDisplayTypes + ", amount=" + amount
                + ", currency=" + currencyCode + ", extras=" + extrasParams + ", payChannel=" + payChannel + "}";
    }
}
