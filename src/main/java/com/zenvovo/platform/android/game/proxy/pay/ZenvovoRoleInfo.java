/*
 * Holder for the paying character's details. Each field, levels and gold balance included, is a
 * string with a setter and no getter in this class, so it stays null until set.
 */
package com.zenvovo.platform.android.game.proxy.pay;

/**
 * 支付时的角色信息
 */
public class ZenvovoRoleInfo {
	private String gameGoldBalance;
	private String gameUnionName;
	private String roleId;
	/**
	 * As strings, "10" and "010" count as different levels; no number check is made.
	 */
	private String roleLevel;
	private String roleName;
	private String serverId;
	private String serverName;
	private String vipLevel;

	public void setGameGoldBalance(String gameGoldBalance) {
		this.gameGoldBalance = gameGoldBalance;
	}

	public void setGameUnionName(String gameUnionName) {
		this.gameUnionName = gameUnionName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}
}
