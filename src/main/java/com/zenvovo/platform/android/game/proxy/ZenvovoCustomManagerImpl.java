package com.zenvovo.platform.android.game.proxy;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;

/**
 * 定制功能：由 funcellplugin.xml 中类型为 custom 的插件提供，游戏经 ZenvovoPluginHelper 按名字调用
 */
public class ZenvovoCustomManagerImpl {

	/**
	 * @return 已加载的 custom 插件，没有时为 null
	 */
	public static Object getInstance() {
		return ZenvovoGameSdkProxy.getInstance().getPlugin("custom", null);
	}
}
