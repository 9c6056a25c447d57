/*
 * Platform parameter names, each tied to the key that getKey returns. The constant names differ
 * from the keys; for example, GameID gives "gameId".
 */
package com.zenvovo.platform.android.game.proxy.init;

/**
 * funcellconfig.xml 中 platform 节点下的参数
 */
public enum PlatformParamsType {
	GameID("gameId"),
	Area("area"),
	PlatformType("platformType"),
	AppVersion("appVersion"),
	ClientId("clientId"),
	PlatformID("platformId");

	private final String key;

	private PlatformParamsType(String key) {
		this.key = key;
	}

	/** funcellconfig.xml 中的节点名 */
	public String getKey() {
		return key;
	}
}
