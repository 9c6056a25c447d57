/*
 * Gson model of a game role: a role id and a role name, both strings under RoleID and RoleName;
 * because the id is a String, any id format passes through unchanged.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class RoleInfo {
    @SerializedName("RoleID")
    private String roleId;
    @SerializedName("RoleName")
    private String roleName;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
