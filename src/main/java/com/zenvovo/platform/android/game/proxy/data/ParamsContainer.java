/*
 * Parameter map that keeps insertion order and prints as a JSON object; share keys are stored
 * under their toString names.
 */
package com.zenvovo.platform.android.game.proxy.data;

import com.zenvovo.platform.android.plugin.share.ZenvovoShareKey;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 键值参数容器
 */
public class ParamsContainer {
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	/**
	 * A repeated key replaces its value but keeps its first position.
	 */
	public void put(String key, String value) {
		mParams.put(key, value);
	}

	/**
	 * For example, imagepath is stored as "imagePath".
	 */
	public void put(ZenvovoShareKey key, String value) {
		put(key.toString(), value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public String getString(String key) {
		return mParams.get(key);
	}

	@Override
	public String toString() {
		return new JSONObject(mParams).toString();
	}
}
