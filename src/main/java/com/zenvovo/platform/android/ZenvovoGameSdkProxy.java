/*
 * The single entry point the game calls for platform services. Init reads funcellconfig.xml into
 * two parameter maps, loads the plugins listed in funcellplugin.xml by reflection, hands the
 * callbacks to stub plugins, registers an account broadcast receiver and starts the Me2Game SDK.
 * Login, Pay and the list queries go to the Me2Game SDK or its server APIs, and they report back
 * through the callbacks that Init stores, so Init must run first. Activity lifecycle calls are
 * passed on to every loaded plugin that is a ZenvovoStatActivityStub.
 */
package com.zenvovo.platform.android;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.beldara.twgame.sdk.AccountBroadcast;
import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.Me2GameOrderInfo;
import com.beldara.twgame.sdk.Me2GamePaymentType;
import com.beldara.twgame.sdk.Me2GameResult;
import com.beldara.twgame.sdk.Me2GameSDK;
import com.beldara.twgame.sdk.Me2GameSDKSetting;
import com.beldara.twgame.sdk.Me2GameUserInfo;
import com.beldara.twgame.sdk.internal.FeedbackApi;
import com.beldara.twgame.sdk.internal.ServerRequest;
import com.beldara.twgame.sdk.internal.NewsListResponse;
import com.beldara.twgame.sdk.internal.NoticeApi;
import com.beldara.twgame.sdk.internal.PaymentApi;
import com.beldara.twgame.sdk.internal.PaymentOrder;
import com.beldara.twgame.sdk.internal.PayChannelsResponse;
import com.beldara.twgame.sdk.internal.SdkConfig;
import com.beldara.twgame.sdk.internal.ServerInfo;
import com.google.gson.Gson;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 游戏与平台之间的唯一入口：加载 funcellplugin.xml 列出的插件，账号与支付交给 Me2Game SDK
 */
public class ZenvovoGameSdkProxy {
	private static final String TAG = "ZenvovoGameSdkProxy";
	/**
	 * Package prefix that loadPlugins uses to build plugin class names.
	 */
	private static final String PLUGIN_PACKAGE = "com.zenvovo.platform.android.plugin.";
	/**
	 * Tag sent with every server request made from this class.
	 */
	private static final String REQUEST_TAG = "ZenvovoGameSdkProxy";
	/**
	 * Notice type sent by GetNoticeList.
	 */
	private static final int NOTICE_TYPE_SYSTEM = 1001;
	/**
	 * Number of notices GetNoticeList asks for; it always requests page 1.
	 */
	private static final int NOTICE_PAGE_SIZE = 10;
	private static ZenvovoGameSdkProxy instance;

	/**
	 * Activity from the last Init call. Share plugins are given it through getActivity.
	 */
	private Activity mActivity;
	/**
	 * Set by Init and called by Login, Logout and the account receiver, so it is null until Init
	 * runs.
	 */
	private IZenvovoSessionCallBack mSessionCallBack;
	/**
	 * Set by Init and called from the Pay result, so it is null until Init runs.
	 */
	private IZenvovoPayCallBack mPayCallBack;
	/**
	 * The account receiver together with the Activity it is registered on. onDestroy unregisters
	 * it only for that same Activity.
	 */
	private BroadcastReceiver mAccountReceiver;
	private Activity mReceiverActivity;
	// funcellconfig.xml：platform 节点与 me2game 节点的值
	private final Map<String, String> mPlatformParams = new HashMap<String, String>();
	private final Map<String, String> mMe2GameParams = new HashMap<String, String>();
	// 已加载的插件，键为 "类型/渠道"
	private final Map<String, Object> mPlugins = new LinkedHashMap<String, Object>();

	/**
	 * Double-checked creation: the outer check skips the lock once the instance exists.
	 */
	public static ZenvovoGameSdkProxy getInstance() {
		if (instance == null) {
			synchronized (ZenvovoGameSdkProxy.class) {
				if (instance == null) {
					instance = new ZenvovoGameSdkProxy();
				}
			}
		}
		return instance;
	}

	/**
	 * Order matters here. Config is read before plugins and SDK settings use it, and plugins are
	 * loaded before stubs receive the callbacks. The init callback fires only from the Me2Game SDK
	 * result, not from plugin setup.
	 */
	public void Init(Activity activity, final IZenvovoInitCallBack initCallBack,
			IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {
		mActivity = activity;
		mSessionCallBack = sessionCallBack;
		mPayCallBack = payCallBack;
		// readConfig adds to the maps without clearing them, so calling Init again merges keys and
		// later values win.
		readConfig(activity);
		loadPlugins(activity);
		for (Object plugin : mPlugins.values()) {
			// Only stub plugins get applicationInit. Every loaded plugin already had initSDK
			// called on it in loadPlugins.
			if (plugin instanceof ZenvovoStatActivityStub) {
				((ZenvovoStatActivityStub) plugin).applicationInit(activity, initCallBack, sessionCallBack, payCallBack);
			}
		}
		registerAccountReceiver(activity);

		Me2GameSDKSetting setting = new Me2GameSDKSetting();
		// A key missing from the me2game node leaves that setting null.
		setting.setGameId(mMe2GameParams.get("gameId"));
		setting.setCompany(mMe2GameParams.get("company"));
		setting.setGoogleServerClientId(mMe2GameParams.get("googleServerClientId"));
		setting.setFacebookAppId(mMe2GameParams.get("facebookAppId"));
		// The application-level init runs before the Activity-level init.
		Me2GameSDK.initApplication(activity.getApplicationContext());
		Me2GameSDK.init(activity, setting, new ICallback<Void>() {
			@Override
			public void onCallback(int code, String desc, Void data) {
				Log.e(TAG, "Me2GameSDK.init: " + code + " " + desc);
				// Any code other than the success code counts as failure and passes desc along.
				if (code == Me2GameResult.INIT_RESULT_CODE_SUCCESS) {
					initCallBack.onInitSuccess();
				} else {
					initCallBack.onInitFailure(desc);
				}
			}
		});
	}

	public void Login(Activity activity) {
		Me2GameSDK.login(activity, new ICallback<Me2GameUserInfo>() {
			@Override
			public void onCallback(int code, String desc, Me2GameUserInfo data) {
				Log.e(TAG, "Me2GameSDK.login: " + code + " " + desc);
				// A success code with null data falls through to onLoginFailed.
				if (code == Me2GameResult.LOGIN_RESULT_CODE_SUCCESS && data != null) {
					mSessionCallBack.onLoginSuccess(toSession(data));
				} else if (code == Me2GameResult.LOGIN_RESULT_CODE_CANCEL) {
					mSessionCallBack.onLoginCancel();
				} else {
					mSessionCallBack.onLoginFailed(desc);
				}
			}
		});
	}

	public void Logout(Activity activity) {
		Me2GameSDK.logout(activity);
		// onLogout is called as soon as Me2GameSDK.logout returns, not from an SDK callback.
		mSessionCallBack.onLogout();
	}

	/**
	 * Always takes the game-exit path, matching GetExitUI returning 0.
	 */
	public void Exit(Activity activity, IZenvovoExitCallBack exitCallBack) {
		// 渠道没有退出界面，由游戏显示自己的
		exitCallBack.onGameExit();
	}

	/**
	 * @return 1 渠道有退出界面，0 没有（由游戏显示）
	 */
	public int GetExitUI(Activity activity) {
		return 0;
	}

	public void Pay(Activity activity, final ZenvovoPayParams params) {
		Me2GameOrderInfo orderInfo = new Me2GameOrderInfo();
		orderInfo.setOrderSerial(newOrderSerial());
		// Item id, name, amount, currency and extras map one to one onto the SDK order, with the
		// item amount becoming the product price.
		orderInfo.setProductId(params.getmItemId());
		orderInfo.setProductName(params.getmItemName());
		orderInfo.setProductPrice(params.getmItemAmount());
		orderInfo.setCurrencyType(params.getmCurrency());
		orderInfo.setExtInfo(params.getmExtrasParams());
		Me2GameSDK.pay(activity, orderInfo, new ICallback<Me2GameOrderInfo>() {
			@Override
			public void onCallback(int code, String desc, Me2GameOrderInfo data) {
				Log.e(TAG, "Me2GameSDK.pay: " + code + " " + desc);
				if (code == Me2GameResult.PAY_RESULT_CODE_SUCCESS) {
					// 游戏没有单独传订单号（它在 extras 里），平台订单号为 SDK 的订单号
					mPayCallBack.onSuccess("", data == null ? "" : data.getOrderSerial(), params.getmExtrasParams());
				} else if (code == Me2GameResult.PAY_RESULT_CODE_CANCEL) {
					// Cancel and failure both pass on the SDK description.
					mPayCallBack.onCancel(desc);
				} else {
					mPayCallBack.onFail(desc);
				}
			}
		});
	}

	public void GetPayList(Activity activity, boolean isAll, String serverId, final IZenvovoPayListCallBack callBack) {
		// 支付服务器按订单列出渠道：用一个只为查询渠道的订单
		PaymentOrder order = new PaymentOrder();
		order.setOrderSerial(newOrderSerial());
		order.setProductId("pay_list");
		// isAll true asks for ALL_CHANNEL, false for OTHER_CHANNEL.
		order.setPaymentType(isAll ? Me2GamePaymentType.ALL_CHANNEL : Me2GamePaymentType.OTHER_CHANNEL);
		new PaymentApi().requestPayChannels(activity, order, REQUEST_TAG, new ICallback<PayChannelsResponse>() {
			@Override
			public void onCallback(int code, String desc, PayChannelsResponse data) {
				// Success needs both the success code and a non-null response; anything else sends
				// desc to onFail.
				if (code == Me2GameResult.RESULT_CODE_SUCCESS && data != null) {
					// Only the payment data of the response is turned into JSON for the game.
					callBack.onSuccess(new Gson().toJson(data.getPaymentData()));
				} else {
					callBack.onFail(desc);
				}
			}
		});
	}

	public void GetNoticeList(Activity activity, final IPlatformNoticeListCallBack callBack, String language, String serverId) {
		// The callback is raw, so data arrives as Object and is cast to NewsListResponse.
		new NoticeApi().getNoticeList(activity, NOTICE_TYPE_SYSTEM, 1, NOTICE_PAGE_SIZE, REQUEST_TAG, new ICallback() {
			@Override
			public void onCallback(int code, String desc, Object data) {
				if (code == Me2GameResult.RESULT_CODE_SUCCESS && data != null) {
					// Only the news list, not the whole response, is serialized.
					callBack.onSuccess(new Gson().toJson(((NewsListResponse) data).getNewsList()));
				} else {
					callBack.onFailure(desc);
				}
			}
		});
	}

	public void GetServerList(Activity activity, final IPlatformServerListCallBack callBack, String params) {
		// The server list is loaded for the gameId from the me2game config, so config must have
		// been read.
		new FeedbackApi().loadFeedbackGameServer(activity, mMe2GameParams.get("gameId"), new ICallback<List<ServerInfo>>() {
			@Override
			public void onCallback(int code, String desc, List<ServerInfo> data) {
				if (code == Me2GameResult.RESULT_CODE_SUCCESS && data != null) {
					// The whole ServerInfo list is serialized to JSON.
					callBack.onSuccess(new Gson().toJson(data));
				} else {
					callBack.onFailure(desc);
				}
			}
		});
	}

	/**
	 * 角色数据上报到 Me2Game 服务器（客服反馈表单的角色列表来自这里）；DATA_LOGIN 不带角色，只记日志
	 */
	public void setDatas(Activity activity, final ZenvovoDataTypes type, ParamsContainer params) {
		Log.e(TAG, "setDatas " + type + ": " + params);
		// Any call whose params have no role_id stops here after the log line, whatever its type.
		if (params.getString("role_id") == null) {
			return;
		}
		// Starts from the auth body that ServerRequest builds, then adds the game, server and role
		// fields.
		Map<String, Object> body = ServerRequest.authBody();
		body.put("GameID", mMe2GameParams.get("gameId"));
		body.put("ServerID", params.getString("serverno"));
		body.put("RoleID", params.getString("role_id"));
		body.put("RoleName", params.getString("role_name"));
		// The result is only logged, and the caller gets no callback.
		ServerRequest.post(activity, SdkConfig.getApiHost() + "/api/role/report", body, REQUEST_TAG, new ICallback<String>() {
			@Override
			public void onCallback(int code, String desc, String data) {
				Log.e(TAG, "setDatas " + type + " reported: " + code + " " + desc);
			}
		});
	}

	public String GetPlatformParams(Activity activity, PlatformParamsType type) {
		// Reads the config on demand if the platform map is still empty. A key the platform node
		// lacks returns null.
		if (mPlatformParams.isEmpty()) {
			readConfig(activity);
		}
		return mPlatformParams.get(type.getKey());
	}

	public String GetEveData() {
		// Null until the config has been read, because unlike GetPlatformParams this never reads
		// it.
		return mPlatformParams.get("eveData");
	}

	public void LogMark(Activity activity, String type, String str) {
		// Only writes to the log.
		Log.e(TAG, "LogMark " + type + ": " + str);
	}

	/**
	 * 已加载的插件，channel 为 null 时取该类型的第一个
	 */
	public Object getPlugin(String type, String channel) {
		// Keys are type/channel and are matched ignoring case. With channel null, the first match
		// in load order wins because mPlugins keeps insertion order; for example, key SHARE/demo
		// matches getPlugin("share", null).
		for (Map.Entry<String, Object> entry : mPlugins.entrySet()) {
			String[] key = entry.getKey().split("/");
			if (key[0].equalsIgnoreCase(type) && (channel == null || key[1].equalsIgnoreCase(channel))) {
				return entry.getValue();
			}
		}
		return null;
	}

	public Activity getActivity() {
		return mActivity;
	}

	/**
	 * Each lifecycle method below forwards to stubs() in load order.
	 */
	public void onCreate(Activity activity) {
		for (ZenvovoStatActivityStub plugin : stubs()) {
			plugin.onCreate(activity);
		}
	}

	public void onStart(Activity activity) {
		for (ZenvovoStatActivityStub plugin : stubs()) {
			plugin.onStart(activity);
		}
	}

	public void onRestart(Activity activity) {
		for (ZenvovoStatActivityStub plugin : stubs()) {
			plugin.onRestart(activity);
		}
	}

	public void onResume(Activity activity) {
		for (ZenvovoStatActivityStub plugin : stubs()) {
			plugin.onResume(activity);
		}
	}

	public void onPause(Activity activity) {
		for (ZenvovoStatActivityStub plugin : stubs()) {
			plugin.onPause(activity);
		}
	}

	public void onStop(Activity activity) {
		for (ZenvovoStatActivityStub plugin : stubs()) {
			plugin.onStop(activity);
		}
	}

	public void onDestroy(Activity activity) {
		for (ZenvovoStatActivityStub plugin : stubs()) {
			plugin.onDestroy(activity);
		}
		// The receiver is removed only when the Activity being destroyed is the one it was
		// registered on, so destroying any other Activity leaves it registered.
		if (mAccountReceiver != null && mReceiverActivity == activity) {
			activity.unregisterReceiver(mAccountReceiver);
			mAccountReceiver = null;
			mReceiverActivity = null;
		}
	}

	public void onNewIntent(Intent intent) {
		for (ZenvovoStatActivityStub plugin : stubs()) {
			plugin.onNewIntent(intent);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		for (ZenvovoStatActivityStub plugin : stubs()) {
			plugin.onSaveInstanceState(outState);
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		for (ZenvovoStatActivityStub plugin : stubs()) {
			plugin.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	/**
	 * Builds a fresh list on each call, in load order, skipping plugins that are not stubs.
	 */
	private List<ZenvovoStatActivityStub> stubs() {
		List<ZenvovoStatActivityStub> list = new ArrayList<ZenvovoStatActivityStub>();
		for (Object plugin : mPlugins.values()) {
			if (plugin instanceof ZenvovoStatActivityStub) {
				list.add((ZenvovoStatActivityStub) plugin);
			}
		}
		return list;
	}

	private static String newOrderSerial() {
		// Prefixes the clock reading in milliseconds; for example, a reading of 1234 gives ZV1234.
		return "ZV" + System.currentTimeMillis();
	}

	/**
	 * The session gets the gid, account and token, plus a JSON copy of them as its last argument.
	 * If building the JSON fails, the error is logged and the fields already put are kept.
	 */
	private ZenvovoSession toSession(Me2GameUserInfo info) {
		JSONObject json = new JSONObject();
		try {
			json.put("platform_uid", info.getGid());
			json.put("account", info.getAccount());
			json.put("token", info.getAccessToken());
		} catch (JSONException e) {
			Log.e(TAG, "session json", e);
		}
		return new ZenvovoSession(info.getGid(), info.getAccount(), info.getAccessToken(), json.toString());
	}

	/**
	 * 个人中心、悬浮球里的切换账号与登出由 AccountBroadcast 通知
	 */
	private void registerAccountReceiver(Activity activity) {
		// A second registration for the same Activity is skipped, so calling Init again on that
		// Activity keeps a single receiver.
		if (mReceiverActivity == activity) {
			return;
		}
		mAccountReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int code = intent.getIntExtra(AccountBroadcast.EXTRA_RESULT_CODE, Me2GameResult.RESULT_CODE_UNKNOWN);
				Me2GameUserInfo info = intent.getParcelableExtra(AccountBroadcast.EXTRA_RESULT_DATA);
				Log.e(TAG, "AccountBroadcast " + intent.getAction() + ": " + code);
				// The logout code wins regardless of the action. A success code with user info
				// switches the account, except on bind broadcasts, which leave the session as it
				// is.
				if (code == Me2GameResult.LOGIN_RESULT_CODE_LOGOUT) {
					mSessionCallBack.onLogout();
				} else if (code == Me2GameResult.RESULT_CODE_SUCCESS && info != null
						&& !AccountBroadcast.ACTION_BIND.equals(intent.getAction())) {
					mSessionCallBack.onSwitchAccount(toSession(info));
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction(AccountBroadcast.ACTION_LOGIN);
		filter.addAction(AccountBroadcast.ACTION_CHANGE_ACCOUNT);
		filter.addAction(AccountBroadcast.ACTION_BIND);
		// From API level TIRAMISU a receiver must declare whether it is exported; NOT_EXPORTED
		// limits it to broadcasts sent from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(mAccountReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(mAccountReceiver, filter);
		}
		mReceiverActivity = activity;
	}

	/**
	 * funcellplugin.xml 的每个 item（typePlugin、channel）对应插件类
	 * plugin.<type>.<channel>.ZenvovoSDK<Type>：getInstance() 后 initSDK(activity, type, channel)
	 */
	private void loadPlugins(Activity activity) {
		// Clears the map first so a repeated Init rebuilds the plugin set from the file.
		mPlugins.clear();
		Element root = readXml(activity, "funcellplugin.xml");
		if (root == null) {
			return;
		}
		for (Element pluginLs : children(root, "pluginLs")) {
			for (Element item : children(pluginLs, "item")) {
				Map<String, String> values = texts(item);
				String type = values.get("typePlugin");
				String channel = values.get("channel");
				// Items missing either field are skipped.
				if (type == null || channel == null) {
					continue;
				}
				// Example: typePlugin share with channel Demo gives
				// com.zenvovo.platform.android.plugin.share.demo.ZenvovoSDKShare. Only the first
				// letter of type is upper-cased in the class name.
				String className = PLUGIN_PACKAGE + type.toLowerCase() + "." + channel.toLowerCase()
						+ ".ZenvovoSDK" + Character.toUpperCase(type.charAt(0)) + type.substring(1);
				try {
					Class<?> cls = Class.forName(className);
					// getInstance is static, so it is invoked with a null target, and initSDK is
					// then called on the instance it returns.
					Object plugin = cls.getMethod("getInstance").invoke(null);
					cls.getMethod("initSDK", Activity.class, String.class, String.class).invoke(plugin, activity, type, channel);
					// A plugin is stored only if its class, getInstance and initSDK all succeed,
					// and any failure is logged and the item skipped. A repeated type/channel
					// replaces the earlier plugin but keeps its place in the order.
					mPlugins.put(type + "/" + channel, plugin);
					Log.e(TAG, "plugin loaded: " + className);
				} catch (Exception e) {
					Log.e(TAG, "plugin " + className + " not loaded", e);
				}
			}
		}
	}

	/**
	 * Merges values from every platform and me2game child of the root into the two maps. A later
	 * node's value for the same tag replaces an earlier one, and the maps are not cleared first.
	 */
	private void readConfig(Activity activity) {
		Element root = readXml(activity, "funcellconfig.xml");
		if (root == null) {
			return;
		}
		for (Element platform : children(root, "platform")) {
			mPlatformParams.putAll(texts(platform));
		}
		for (Element me2game : children(root, "me2game")) {
			mMe2GameParams.putAll(texts(me2game));
		}
	}

	/**
	 * Returns the root element, or null when the asset is missing or cannot be parsed. The finally
	 * block closes the stream even when parsing throws.
	 */
	private static Element readXml(Activity activity, String asset) {
		try {
			InputStream is = activity.getAssets().open(asset);
			try {
				return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
			} finally {
				is.close();
			}
		} catch (Exception e) {
			Log.e(TAG, "read " + asset + " failed", e);
			return null;
		}
	}

	/**
	 * Collects direct element children only, filtered by tag name, and a null name keeps them all.
	 * Text and comment nodes are skipped.
	 */
	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE && (name == null || node.getNodeName().equals(name))) {
				list.add((Element) node);
			}
		}
		return list;
	}

	/**
	 * Maps each child tag to its trimmed text; a repeated tag keeps the last value.
	 */
	private static Map<String, String> texts(Element parent) {
		Map<String, String> map = new HashMap<String, String>();
		for (Element child : children(parent, null)) {
			map.put(child.getNodeName(), child.getTextContent().trim());
		}
		return map;
	}
}
