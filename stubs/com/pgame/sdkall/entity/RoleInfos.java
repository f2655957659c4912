// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): the game role that a report goes with.
package com.pgame.sdkall.entity;

public class RoleInfos {
    private int infoType;
    private String roleId;
    private String roleLevel;
    private String serverId;
    private String roleName;
    private String serverName;
    private String createRoleTime;
    private String balance;
    private String partyName;
    private String vip;
    private String roleUpLevelTime;

    public void setInfoType(int infoType) { this.infoType = infoType; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setCreateRoleTime(String createRoleTime) { this.createRoleTime = createRoleTime; }
    public void setBalance(String balance) { this.balance = balance; }
    public void setPartyName(String partyName) { this.partyName = partyName; }
    public void setVip(String vip) { this.vip = vip; }
    public void setRoleUpLevelTime(String roleUpLevelTime) { this.roleUpLevelTime = roleUpLevelTime; }

    @Override
    public String toString() {
        return "RoleInfos{infoType=" + infoType + ", roleId=" + roleId + ", roleLevel=" + roleLevel
                + ", serverId=" + serverId + ", roleName=" + roleName + ", serverName=" + serverName
                + ", createRoleTime=" + createRoleTime + ", balance=" + balance + ", partyName=" + partyName
                + ", vip=" + vip + ", roleUpLevelTime=" + roleUpLevelTime + "}";
    }
}
