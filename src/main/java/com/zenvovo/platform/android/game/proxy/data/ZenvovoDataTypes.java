/*
 * Event kinds the game passes to setDatas with its role params.
 */
package com.zenvovo.platform.android.game.proxy.data;

/**
 * setDatas 上报的数据类型
 */
public enum ZenvovoDataTypes {
	DATA_SERVER_ROLE_INFO,
	DATA_LOGIN,
	DATA_CREATE_ROLE,
	DATA_ROLE_LEVELUP
}
