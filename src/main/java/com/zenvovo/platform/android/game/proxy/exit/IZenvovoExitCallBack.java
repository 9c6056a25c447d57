/*
 * Exit outcome: either the game shows its own exit UI or the channel handles it.
 */
package com.zenvovo.platform.android.game.proxy.exit;

/**
 * 退出回调：渠道没有退出界面时 onGameExit，由游戏显示自己的退出界面
 */
public interface IZenvovoExitCallBack {
	void onGameExit();

	void onChannelExit();
}
