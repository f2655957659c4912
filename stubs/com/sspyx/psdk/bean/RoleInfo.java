// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): the game role that a report or an order goes with.
package com.sspyx.psdk.bean;

public class RoleInfo {
    private int dataType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String partyName;
    private String balance;
    private int vipLevel;
    private long roleCTime;

    public void setDataType(int dataType) { this.dataType = dataType; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setBalance(String balance) { this.balance = balance; }
    public void setVipLevel(int vipLevel) { this.vipLevel = vipLevel; }
    public void setRoleCTime(long roleCTime) { this.roleCTime = roleCTime; }

    @Override
    public String toString() {
        return "RoleInfo{dataType=" + dataType + ", serverId=" + serverId + ", serverName=" + serverName
                + ", roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", partyName=" + partyName + ", balance=" + balance + ", vipLevel=" + vipLevel
                + ", roleCTime=" + roleCTime + "}";
    }
}
