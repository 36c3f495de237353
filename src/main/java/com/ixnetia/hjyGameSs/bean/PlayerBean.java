/*
 * Carries one game role's details as plain strings, from ids, names and server to levels,
 * balances, party, gender, power, profession and a sign value, all filled by one constructor and
 * readable and writable through getters and setters. Only getUserRoleId alters a value on read:
 * ids longer than 32 characters come back through Md5.MD5, while setUserRoleId still stores the
 * raw value. Numeric-looking fields such as levels and balances are never parsed, so any format
 * passes through unchanged.
 */
package com.ixnetia.hjyGameSs.bean;

import com.ixnetia.hjyGameSs.utils.Md5;

public class PlayerBean {
    private String isCreateRole;

    /**
     * Takes all 22 fields as positional strings; since every parameter has the same type, swapping
     * two arguments still compiles, so callers must follow this exact order. Values are assigned
     * by reference with no checks.
     */
    public PlayerBean(String isCreateRole, String gameId, String roleCreateTime, String uid, String username, String serverId, String serverName, String userRoleId, String userRoleName, String userRoleBalance, String vipLevel, String userRoleLevel, String gameRoleMoney, String partyId, String partyName, String gameRoleGender, String gameRolePower, String sign, String partyRoleId, String partyRoleName, String professionId, String profession) {
        this.isCreateRole = isCreateRole;
        this.gameId = gameId;
        this.roleCreateTime = roleCreateTime;
        this.uid = uid;
        this.username = username;
        this.serverId = serverId;
        this.serverName = serverName;
        this.userRoleId = userRoleId;
        this.userRoleName = userRoleName;
        this.userRoleBalance = userRoleBalance;
        this.vipLevel = vipLevel;
        this.userRoleLevel = userRoleLevel;
        this.gameRoleMoney = gameRoleMoney;
        this.partyId = partyId;
        this.partyName = partyName;
        this.gameRoleGender = gameRoleGender;
        this.gameRolePower = gameRolePower;
        this.sign = sign;
        this.partyRoleId = partyRoleId;
        this.partyRoleName = partyRoleName;
        this.professionId = professionId;
        this.profession = profession;
    }

    public String getIsCreateRole() {
        return isCreateRole;
    }

    public void setIsCreateRole(String isCreateRole) {
        this.isCreateRole = isCreateRole;
    }

    /**
     * These fields are declared after the constructor that assigns them, which Java allows because
     * instance fields are in scope across the whole class.
     */
    private String gameId;
    private String roleCreateTime;
    private String uid;
    private String username;
    private String serverId;
    private String serverName;
    private String userRoleId;
    private String userRoleName;
    private String userRoleBalance;
    private String vipLevel;
    private String userRoleLevel;
    private String gameRoleMoney;
    private String partyId;
    private String partyName;
    private String gameRoleGender;
    private String gameRolePower;
    private String sign;
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String profession;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getUserRoleId() {
        // userRoleId must be non-null here. A 20-character id is returned as is; a 40-character id
        // is returned as the Md5.MD5 result, recomputed on each call.
        if (userRoleId.length() <= 32) {
            return userRoleId;
        }
        return Md5.MD5(userRoleId);
    }

    /**
     * The raw id is stored, so the length rule and hashing apply on every read rather than once on
     * write.
     */
    public void setUserRoleId(String userRoleId) {
        this.userRoleId = userRoleId;
    }

    public String getUserRoleName() {
        return userRoleName;
    }

    public void setUserRoleName(String userRoleName) {
        this.userRoleName = userRoleName;
    }

    public String getUserRoleBalance() {
        return userRoleBalance;
    }

    public void setUserRoleBalance(String userRoleBalance) {
        this.userRoleBalance = userRoleBalance;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getUserRoleLevel() {
        return userRoleLevel;
    }

    public void setUserRoleLevel(String userRoleLevel) {
        this.userRoleLevel = userRoleLevel;
    }

    public String getGameRoleMoney() {
        return gameRoleMoney;
    }

    public void setGameRoleMoney(String gameRoleMoney) {
        this.gameRoleMoney = gameRoleMoney;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getGameRoleGender() {
        return gameRoleGender;
    }

    public void setGameRoleGender(String gameRoleGender) {
        this.gameRoleGender = gameRoleGender;
    }

    public String getGameRolePower() {
        return gameRolePower;
    }

    public void setGameRolePower(String gameRolePower) {
        this.gameRolePower = gameRolePower;
    }

    /**
     * The sign is returned exactly as given; this class neither builds nor checks it.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public String getProfessionId() {
        return professionId;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    /**
     * Profession and professionId are independent strings; nothing here keeps them consistent with
     * each other.
     */
    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }



}
