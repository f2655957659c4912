// Stand-in for a channel sign-in and billing SDK (a service not rebuilt here): the game role that a report or an order goes with.
package com.yxkj.welfaresdk.api.bean;

public class GameRoleInfo {
    private String serverID;
    private String serverName;
    private String serverStartTime;
    private String gameRoleName;
    private String gameRoleID;
    private int gameRoleLevel;
    private String createRoleTime;
    private String roleLastLoginTime;
    private int currentFlag;

    public void setServerID(String serverID) { this.serverID = serverID; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public void setServerStartTime(String serverStartTime) { this.serverStartTime = serverStartTime; }
    public void setGameRoleName(String gameRoleName) { this.gameRoleName = gameRoleName; }
    public void setGameRoleID(String gameRoleID) { this.gameRoleID = gameRoleID; }
    public void setGameRoleLevel(int gameRoleLevel) { this.gameRoleLevel = gameRoleLevel; }
    public void setCreateRoleTime(String createRoleTime) { this.createRoleTime = createRoleTime; }
    public void setRoleLastLoginTime(String roleLastLoginTime) { this.roleLastLoginTime = roleLastLoginTime; }
    public void setCurrentFlag(int currentFlag) { this.currentFlag = currentFlag; }

    public String getServerID() { return serverID; }
    public String getServerName() { return serverName; }
    public String getGameRoleName() { return gameRoleName; }
    public String getGameRoleID() { return gameRoleID; }

    @Override
    public String toString() {
        return "GameRoleInfo{flag=" + currentFlag + ", serverID=" + serverID + ", serverName=" + serverName
                + ", serverStartTime=" + serverStartTime + ", roleID=" + gameRoleID + ", roleName=" + gameRoleName
                + ", level=" + gameRoleLevel + ", createRoleTime=" + createRoleTime + ", lastLogin=" + roleLastLoginTime + "}";
    }
}
