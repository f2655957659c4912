// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): one order.
package com.pgame.sdkall.entity;

public class QYPayInfo {
    private String cpOrderId;
    private String roleId;
    private String roleName;
    private String callBackStr;
    private String productId;
    private int money;
    private String noticeUrl;
    private int payType;
    private int moreCharge;
    private String productName;
    private int rate;
    private String gameGold;
    private String exStr;

    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setCallBackStr(String callBackStr) { this.callBackStr = callBackStr; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setMoney(int money) { this.money = money; }
    public void setNoticeUrl(String noticeUrl) { this.noticeUrl = noticeUrl; }
    public void setPayType(int payType) { this.payType = payType; }
    public void setMoreCharge(int moreCharge) { this.moreCharge = moreCharge; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setRate(int rate) { this.rate = rate; }
    public void setGameGold(String gameGold) { this.gameGold = gameGold; }
    public void setExStr(String exStr) { this.exStr = exStr; }

    @Override
    public String toString() {
        return "QYPayInfo{cpOrderId=" + cpOrderId + ", roleId=" + roleId + ", roleName=" + roleName
                + ", callBackStr=" + callBackStr + ", productId=" + productId + ", money=" + money
                + ", noticeUrl=" + noticeUrl + ", payType=" + payType + ", moreCharge=" + moreCharge
                + ", productName=" + productName + ", rate=" + rate + ", gameGold=" + gameGold + ", exStr=" + exStr + "}";
    }
}
