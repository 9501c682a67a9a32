/*
 * Holds the role data the game reports: which event it is, the role, server, balance, VIP level
 * and guild. It has no setters or constructor, so the tests fill it from JSON by field name;
 * balance and level are strings.
 */
package com.obmenia;

/**
 * 角色数据, dataType: 1 进入游戏 2 创建角色 3 角色上线 4 角色升级 5 角色下线
 */
public class UserExtraData {
    private int dataType;
    private String roleID;
    private String roleName;
    private String roleLevel;
    private String serverID;
    private String serverName;
    private String balance;
    private int vip;
    private String guildName;

    public int getDataType() { return dataType; }
    public String getRoleID() { return roleID; }
    public String getRoleName() { return roleName; }
    public String getRoleLevel() { return roleLevel; }
    public String getServerID() { return serverID; }
    public String getServerName() { return serverName; }
    public String getBalance() { return balance; }
    public int getVip() { return vip; }
    public String getGuildName() { return guildName; }
}
