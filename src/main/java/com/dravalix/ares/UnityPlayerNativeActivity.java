/*
 * Hosts the Unity player and forwards Android lifecycle, input, result and permission events to
 * the Unity player, the game SDK proxy, the Plugin, IBaseInterface and AMapPlugin. It also exposes
 * public methods the game calls for SDK login, payment, role reporting, sharing, store and mail
 * links, and storage or memory queries. Replies go back to Unity as messages to the "SDK_Object"
 * game object through sendMsg2Unity. onCreate runs doInit, which registers the init, session and
 * pay callbacks. isInitOk gates the login, notice and log-mark calls, and mSession, set on login
 * success, gates the role and login data reports. doPay packs tagged values into the extras
 * string, and the pay success callback parses them back out to report revenue to the analytics
 * channels.
 */
package com.dravalix.ares;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.util.ZenvovoTools;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.ZenvovoSDKPush;
import com.zenvovo.platform.android.plugin.ZenvovoSDKShare;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;
import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareKey;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;
import com.dravalix.ares.utils.IBaseInterface;
import com.dravalix.ares.utils.MemoryUtils;
import com.dravalix.ares.utils.PermissionRequester;
import com.dravalix.plugin.Plugin;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;

public class UnityPlayerNativeActivity extends Activity
{	
    protected UnityPlayer mUnityPlayer;
    /**
     * Static so the static helpers called from the game can reach an activity. onCreate sets it
     * first to this and then to UnityPlayer.currentActivity. GoRating, MailTo, AccessURL and
     * CallGoogleAppStor do nothing while it is null; GetMacAddress and setupAPK use it without a
     * check.
     */
    private static Activity		g_context;
    /**
     * Set only in onCreate, so GetDeviceID must not be called before the activity has been
     * created.
     */
    private static TelephonyManager m_telMan;    
    private Plugin m_plugin;
    
    /**
     * isInited is true from the moment Init is requested until a failure callback clears it.
     * isInitOk turns true only in onInitSuccess and is the flag that doLogin, doGetNotice and
     * doLogMark check.
     */
    private boolean isInited = false;
    private boolean isInitOk = false;
    /**
     * Holds the session from the last onLoginSuccess. It stays null until then, and the role and
     * login event methods return early while it is null.
     */
    ZenvovoSession mSession;
    
    /**
     * Name of the Unity game object that receives every SDK callback sent through sendMsg2Unity.
     */
    public static final String mGameObject = "SDK_Object";// unity服务
    public static final String TAG = "SDK";
    
    /**
     * Both values are reset and filled from the session JSON on each login success. They keep
     * their initial empty values until the first login.
     */
    String platformUserId = "";
    String fgi = "";
    /**
     * Holds the user id that LoginModule receives. doPay writes it into the extras string and
     * RoleLevelUpEvent reports levels under it, so both carry an empty id before the first login.
     */
    private String gCurUserID = "";
    /**
     * Cache for GetAdvertisingId. It stays empty until the asynchronous lookup reports success.
     */
    private String advertisingId = "";
    //创角
    private void AF_CreateRole(String roleName){
    	// roleName is only written to the log and is not added to the event parameters.
    	ParamsContainer params = new ParamsContainer();
        params.put(ZenvovoAnalyticsEventKey.create_role.toString(), "create_role");
        params.put("platform_uid", GetAdvertisingId());
        ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "create_role", params);
        
        android.util.Log.e("ZenvovoSDKAF", "AF_CreateRole:" + roleName);
    }
    //升级
    private void AF_LevelUp(String level){
    	ParamsContainer paramsLevel = new ParamsContainer();
    	paramsLevel.put(ZenvovoAnalyticsEventKey.level_achieved.toString(), "level_achieved");
    	paramsLevel.put(ZenvovoAnalyticsEventKey.level.toString(), level);
    	paramsLevel.put(ZenvovoAnalyticsEventKey.level_score .toString(), "");
    	paramsLevel.put("platform_uid", GetAdvertisingId());
        ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "level_achieved", paramsLevel);
        
        android.util.Log.e("ZenvovoSDKAF", "AF_LevelUp:" + level);  
        
        // Level "10" also sends the tutorial_completed event, so that level produces three events:
        // the base one, the tutorial one and the milestone one below.
        if("10".equals(level)){
        	AF_TutorialCompleted();
        }
        
        // level must be a decimal integer string, because parseInt throws NumberFormatException
        // for anything else, including an empty string. The base event above has already been
        // logged by then.
        int nLevel = Integer.parseInt(level);
        // Sends a second level_achieved event for every multiple of 5 up to 50. The same container
        // is reused with the key set to a name built from the level, so "15" gives
        // "level15_achieved", while "12" and "55" send nothing more. "0" and negative multiples of
        // 5 also pass this test.
        if(nLevel%5 == 0 && nLevel <= 50){
        	paramsLevel.put(ZenvovoAnalyticsEventKey.level_achieved.toString(), "level"+level+"_achieved");
        	ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "level_achieved", paramsLevel);
        }
        
    }
    //登录
    private void AF_Login(String userId){
    	ParamsContainer paramsLogin = new ParamsContainer();
    	paramsLogin.put(ZenvovoAnalyticsEventKey.login.toString(), "login");
    	paramsLogin.put("platform_uid", GetAdvertisingId());
        ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "login", paramsLogin);
        
        android.util.Log.e("ZenvovoSDKAF", "AF_Login:" + userId); 
    }
    //充值
    private void AF_PaySuccess(String paySum){
    	ParamsContainer paramsPay = new ParamsContainer();
    	paramsPay.put(ZenvovoAnalyticsEventKey.purchase_success.toString(), "purchase_success");
    	paramsPay.put(ZenvovoAnalyticsEventKey.purchase_revenue.toString(), paySum);
    	paramsPay.put(ZenvovoAnalyticsEventKey.purchase_content_type.toString(), "");
    	paramsPay.put(ZenvovoAnalyticsEventKey.purchase_content_id.toString(), "");
    	paramsPay.put(ZenvovoAnalyticsEventKey.purchase_currency.toString(), "USD");
    	paramsPay.put("platform_uid", GetAdvertisingId());
        ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "purchase_success", paramsPay);
        
        android.util.Log.e("ZenvovoSDKAF", "AF_PaySuccess:" + paySum); 
    }
    //新手任务完成
    private void AF_TutorialCompleted(){
    	ParamsContainer params = new ParamsContainer();
    	params.put(ZenvovoAnalyticsEventKey.tutorial_completed.toString(), "tutorial_completed");
        params.put("platform_uid", GetAdvertisingId());
        ZenvovoSDKAnalytics.getInstance().logEvent("appsflyer", "tutorial_completed", params);
        android.util.Log.e("ZenvovoSDKAF", "AF_TutorialCompleted"); 
    }
    
    // 广告ID，首次获取为异步，结果缓存后再返回
    private String GetAdvertisingId(){
    	// Only starts a lookup while nothing is cached. Every call before onSuccess fires starts
    	// another lookup and still returns the empty value. Callers in the same call chain
    	// therefore send an empty platform_uid until a later call finds the cached id.
    	if (advertisingId == null || "".equals(advertisingId)) {
    		ZenvovoTools.getAdvertisingId(g_context, new IZenvovoCallBack() {
    			@Override
    			public void onError(ZenvovoException e) {
    				Log.e("ZenvovoSDKAF", "GetAdvertisingId onError:" + e);
    			}
    			@Override
    			public void onSuccess(Object o) {
    				// Assigned on whatever thread the SDK uses for the callback. Later calls read
    				// the field directly.
    				advertisingId = o.toString();
    				Log.e("ZenvovoSDKAF", "GetAdvertisingId onSuccess:" + o);
    			}
    		});
    	}
    	return advertisingId;
    }
    
    //游戏统计分析 升级
    private void ATS_LevelUp(String username, String level){
    	ParamsContainer paramsLevel = new ParamsContainer();
    	paramsLevel.put("userId", username);
    	paramsLevel.put("level", level);
    	ZenvovoSDKAnalytics.getInstance().logEvent("ats", "level_achieved",paramsLevel);
    }
    //游戏统计分析 注册
    private void ATS_Register(){
    	// Sent once from RegisterModule right after init is requested, with an empty parameter
    	// container.
    	ParamsContainer paramsRegister = new ParamsContainer();
    	ZenvovoSDKAnalytics.getInstance().logEvent("ats", "device_active",paramsRegister);
    }
    //游戏统计分析 登录
    private void ATS_LoginSuccess(String username){
    	ParamsContainer paramsLogin = new ParamsContainer();
    	paramsLogin.put("userId", username);
    	ZenvovoSDKAnalytics.getInstance().logEvent("ats", "login",paramsLogin);    	
    }
    //游戏统计分析 充值成功
    private void ATS_PaySuccess(String username, String paysum){
    	ParamsContainer paramsPay = new ParamsContainer();
    	paramsPay.put("userId", username);
    	paramsPay.put("purchase_revenue", paysum);
    	ZenvovoSDKAnalytics.getInstance().logEvent("ats", "purchase_success",paramsPay);
    }
    //热云统计 操作接口
    private void RY_RegisterAnalytics(String userMark){
    	// LoginModule calls both register and login for every login, so the "reyun" channel sees a
    	// register event each time a user logs in.
    	ParamsContainer paramsRegisterSuccess = new ParamsContainer();
    	paramsRegisterSuccess.put("usermark", userMark);
        ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "register", paramsRegisterSuccess);
    }
    private void RY_LoginAnalytics(String userMark){
    	ParamsContainer paramsLoginSuccess = new ParamsContainer();
    	paramsLoginSuccess.put("usermark", userMark);
        ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "login", paramsLoginSuccess);
    }
    private void RY_LogoutAnalytics(){
    	ParamsContainer paramsLogout = new ParamsContainer();
        ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "exit", paramsLogout);
    }
    private void RY_OpenPurchase(String item_type, String currency, String payment){
    	ParamsContainer paramsOpenpurchase = new ParamsContainer();
    	// The order id is still unknown when the purchase opens, so it is sent empty.
    	// RY_PurchaseSuccess later sends only the order id.
    	paramsOpenpurchase.put("purchase_order_id", "");
        paramsOpenpurchase.put("purchase_type", item_type);
        paramsOpenpurchase.put("purchase_currency", currency);
        paramsOpenpurchase.put("purchase_revenue", payment);
        ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "purchase_open", paramsOpenpurchase);
    }
    private void RY_PurchaseSuccess(String orderId){
    	ParamsContainer paramsPurchaseSuccess = new ParamsContainer();
    	paramsPurchaseSuccess.put("purchase_order_id", orderId);
    	paramsPurchaseSuccess.put("purchase_type", "");
    	paramsPurchaseSuccess.put("purchase_currency","");
    	paramsPurchaseSuccess.put("purchase_revenue", "");        
        ZenvovoSDKAnalytics.getInstance().logEvent("reyun", "purchase_success", paramsPurchaseSuccess);
    }
    
    
    //推送
    private void RegisterPush(String userId){
        // The "xinge" channel reads the positional array as the user id at index 0 and the
        // callback at index 1.
        Object[] pushParams = new Object[2];
        IZenvovoPushCallBack<String> pushCallBack = new IZenvovoPushCallBack<String>() {
    		@Override
    		public void onMessageReceived(String message, String arg1) {
    	        Log.e("ZenvovoSDKPush", "@@@@服务器推送消息是:" + message);
    	        // The message text tells registration success from failure. A "message" value is
    	        // accepted and ignored.
    	        if (message.equalsIgnoreCase("success")) {
    	            Log.e("ZenvovoSDKPush", "@@@@注册成功");
    	        } else if (message.equalsIgnoreCase("fail")) {
    	            Log.e("ZenvovoSDKPush", "@@@@注册失败");
    	        } else if (message.equalsIgnoreCase("message")) {
    	            
    	        }
    		}
    	};
        pushParams[0] = userId;
        pushParams[1] = pushCallBack;
        ZenvovoSDKPush.getInstance().startPush(this, "xinge", pushParams);
    }
    
    private void RegisterFirebasePush() {
    	// The "google" channel gets an array whose only element is the callback, with no user id.
    	Object[] pushParams = {new IZenvovoPushCallBack<String>() {
			@Override
			public void onMessageReceived(String message, String arg1) {
				Log.e(TAG, "get firebase:"+message + ",result=" + arg1);
			}
		}};
    	ZenvovoSDKPush.getInstance().startPush(this, "google", pushParams);
    }
    
	private void UnRegisterPush() {
		// Sends the "xinge" channel an "unregisterPush" call with an empty argument array, which
		// undoes what RegisterPush set up.
		ZenvovoSDKPush.getInstance().callFunction(UnityPlayerNativeActivity.this, "xinge", "unregisterPush", new Object[0]);
	}
    
    /**
     * Called from doInit right after the Init request, so the "ats" device_active event goes out
     * whether init later succeeds or fails.
     */
    private void RegisterModule(){
    	ATS_Register();
    }
    
    /**
     * Run from onLoginSuccess with the session user id. The id is stored first so that later doPay
     * and level-up reports can use it.
     */
    private void LoginModule(String username){
    	gCurUserID = username;
    	RegisterPush(username);
    	
    	RegisterFirebasePush();
    	
    	RY_RegisterAnalytics(username);
    	RY_LoginAnalytics(username);
    	ATS_LoginSuccess(username);
    	AF_Login(username);
    }
    
    private void LogoutModule(){
    	// Called on the SDK logout callback. Only the "xinge" push and the "reyun" exit event are
    	// undone; gCurUserID and mSession keep their values.
    	UnRegisterPush();
    	RY_LogoutAnalytics();
    }
    
    /**
     * orderId is the SDK-side order number from the pay callback, and paysum is the amount parsed
     * from the extras string.
     */
    private void PaySuccessModule(String username, String orderId, String paysum){
    	RY_PurchaseSuccess(orderId);
    	ATS_PaySuccess(username, paysum);
    	AF_PaySuccess(paysum);
    }
    
    private void LevelupModule(String username, String level){
    	ATS_LevelUp(username, level);
    	AF_LevelUp(level);
    }
    
	MemoryUtils m_utils;
	
     protected void onCreate(Bundle savedInstanceState)
    {
        // A window feature has to be requested before any content view is set, which is why this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);		
        g_context       = this;
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        // RGB_565 sets the window surface to 16-bit color.
        getWindow().setFormat(PixelFormat.RGB_565);
        
        mUnityPlayer = new UnityPlayer(this);
	   
        // Goes fullscreen unless the Unity settings hold false for "hide_status_bar", because the
        // default when the key is missing is true.
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    			   WindowManager.LayoutParams.FLAG_FULLSCREEN);	   
        
        // The GLES mode comes from the Unity settings and defaults to 1 when the key is absent.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, false);

        View playerView = mUnityPlayer.getView();
        setContentView(playerView);
        // The player view takes focus so that key events reach the activity and Unity.
        playerView.requestFocus();

        // Stops the screen from dimming or turning off while the game is in the foreground.
        getWindow().addFlags (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        m_telMan = (TelephonyManager) getSystemService (Context.TELEPHONY_SERVICE);
        
    	m_plugin = new Plugin();
        m_plugin.onCreate(this);		
		// Replaces the earlier assignment with Unity's current activity. The static helpers then
		// use that activity from this point on.
		g_context = UnityPlayer.currentActivity;
		
		IBaseInterface.onCreateBaseInterfaces(savedInstanceState);
		
		// Registers the SDK callbacks and requests init before the SDK proxy gets its own
		// onCreate.
		doInit();
		
		//zenvovo sdk
		ZenvovoGameSdkProxy.getInstance().onCreate(this);
		
		AMapPlugin.Instance().onCreate(this, savedInstanceState, mUnityPlayer);
		
		CustomSplash.Instance().onCreate(this, savedInstanceState, mUnityPlayer);
		
		ThirdParty.Instance().Init(this);
		
		// The value from getExternalStorageAvailableMemory is divided by 1024. A warning is logged
		// and shown as a long toast when the result is under 100. Zero is also returned when no
		// storage directory is found, so that case warns too.
		long nFreeMemory = (getExternalStorageAvailableMemory()/1024);
		if( nFreeMemory < 100 )
		{
			Log.e(TAG, "剩余存储空间警告： " + nFreeMemory + " M");
			Toast.makeText(this, "剩余存储空间警告： " + nFreeMemory + " M", Toast.LENGTH_LONG).show();		
		}
	}

    private Dialog dialog;
    // Quit Unity
    @Override protected void onDestroy ()
    {
    	// SDK and plugin cleanup come before the Unity player quits. AMapPlugin is destroyed last,
    	// after the framework's onDestroy.
    	ZenvovoGameSdkProxy.getInstance().onDestroy(this);
    	m_plugin.onDestroy();    	

        mUnityPlayer.quit();
        IBaseInterface.onDestroyBaseInterfaces();

        super.onDestroy();
        
        AMapPlugin.Instance().onDestroy();
    }
    
    @Override protected void onNewIntent(Intent intent)
    {
    	super.onNewIntent(intent);    
        ZenvovoGameSdkProxy.getInstance().onNewIntent(intent);
    }

    @Override protected void onPause()
    {
        super.onPause();
        // The Unity player is paused first, and only then are the SDK, the plugin and the other
        // listeners notified.
        mUnityPlayer.pause();
        ZenvovoGameSdkProxy.getInstance().onPause(this);
        m_plugin.onPause();
        
        IBaseInterface.onPauseBaseInterfaces();
        
        AMapPlugin.Instance().onPause();
        
    }

    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
        ZenvovoGameSdkProxy.getInstance().onResume(this);
        m_plugin.onResume();
    	IBaseInterface.onResumeBaseInterfaces();
	    
	    Log.i("SDK", "onResume-");
	    
	    // Lets the game react to every resume. The "RRR" payload is fixed text.
	    sendMsg2Unity(mGameObject, "onResume", "RRR");
	    	    
	    AMapPlugin.Instance().onResume();
    }

    @Override protected void onStart()
    {
        super.onStart();
        ZenvovoGameSdkProxy.getInstance().onStart(this);
        IBaseInterface.onStartBaseInterfaces();
    }

    @Override protected void onRestart()
    {
        super.onRestart();
        ZenvovoGameSdkProxy.getInstance().onRestart(this);
        IBaseInterface.onRestartBaseInterfaces();
    }

    @Override protected void onStop()
    {
        super.onStop();
        ZenvovoGameSdkProxy.getInstance().onStop(this);
        m_plugin.onStop();
        IBaseInterface.onStopBaseInterfaces();
    }

    @Override protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        ZenvovoGameSdkProxy.getInstance().onSaveInstanceState(outState);
        AMapPlugin.Instance().onSaveInstanceState(outState);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The SDK proxy and the plugin see the result before the framework does, and
        // IBaseInterface sees it last.
        ZenvovoGameSdkProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
        m_plugin.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        IBaseInterface.onActivityResultBaseInterfaces(requestCode, resultCode, data);
    }

    // 返回键交给游戏处理，不调用默认的关闭行为
    @Override public void onBackPressed()
    {
        // Does not call the framework's onBackPressed, so the activity is never finished here. The
        // game receives OnQuitGame with "0" and decides what to do.
        UnityPlayer.UnitySendMessage("ClientProxy", "OnQuitGame", Integer.toString(0));
        IBaseInterface.onBackPressedBaseInterfaces();
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission and its result are passed on. With empty arrays, which happens
        // when the request is cancelled, the code passes "error_permission" and -1.
        PermissionRequester.SetContext(g_context);
        PermissionRequester.OnRequestPermissionsResult(this,
                permissions.length > 0 ? permissions[0] : "error_permission",
                grantResults.length > 0 ? grantResults[0] : -1, requestCode);
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        
        IBaseInterface.onConfigurationChangedBaseInterfaces(newConfig);        
    }
    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }
    
    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Repeated-key events go straight to Unity and skip the framework dispatch.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.onKeyMultiple(event.getKeyCode(), event.getRepeatCount(), event);
        else
        {
			int nKey = event.getKeyCode();
			// Escape and back send onKeyEvent for each down and each up event, so one press
			// reaches the game twice. The event is then dispatched normally, which for back ends
			// in onBackPressed.
			if(nKey == KeyEvent.KEYCODE_ESCAPE || nKey == KeyEvent.KEYCODE_BACK)
			{
				Log.i("KeyEvent", "onKeyEvent=" + nKey);
				sendMsg2Unity(mGameObject, "onKeyEvent", String.valueOf(nKey));
			}
			return super.dispatchKeyEvent(event);
        }
    }
	
	public static void GoRating() {
		Log.i("Unity", "GoRating ... ");
		if(g_context != null) {
			// Opens the store page for this app's own package through the market scheme. No
			// fallback exists when no app handles that scheme.
			Uri uri = Uri.parse("market://details?id=" + g_context.getPackageName());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
			g_context.startActivity(intent); 
		}	
	}
    
	/* kills the process of this app immediately. */
	public static void killProcess() {
		// Exits with status 1 without running the activity lifecycle callbacks.
		System.exit(1);		
	}
	
	public static void MailTo(String mailTo, String mailCC, String mailBCC, String subject, String mailBody, String mailTitle) {
		Log.i("Unity", "MailTo Calling ......");
		if (g_context != null) {
	        Log.i("Unity", "MailTo ...... " + mailTo);
			try {
				// Each recipient string holds addresses separated by commas. A null argument
				// throws here, and the catch below logs it, so no chooser opens.
				String[] mailToArray = mailTo.split(",");
				String[] mailCCArray = mailCC.split(",");
				String[] mailBCCArray = mailBCC.split(",");
				
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
				emailIntent.setType("message/rfc822");
				// ACTION_SENDTO with a "mailto:" URI limits the chooser to apps that handle mail.
				emailIntent.setData(Uri.parse("mailto:"));
				
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, mailToArray);
				emailIntent.putExtra(android.content.Intent.EXTRA_CC, mailCCArray);
				emailIntent.putExtra(android.content.Intent.EXTRA_BCC, mailBCCArray);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);				
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, mailBody);
				g_context.startActivity(Intent.createChooser(emailIntent, mailTitle));
			} catch(Exception e) {
				Log.e("Unity", "MailTo Exception " + e.toString());
			}
		}
	}
	
	public static void AccessURL(String accessURL, boolean addPN) {
		Log.i("Unity", "AccessURL ... " + accessURL);
		if(g_context != null) {
			String msg = accessURL;
			try { 
				// With addPN the package name is appended to the URL as is. A URL ending in
				// "details?id=" then becomes the store link for this app.
				if(addPN) {
					String packagename = g_context.getPackageName();
					msg = msg + packagename;
				}	
				Log.i("Unity", "CallAccessURL ... Access to : " + msg);
				
				Uri uri = Uri.parse(msg);	
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);   
				g_context.startActivity(intent);      
			} catch (ActivityNotFoundException e) {
				// Only a missing handler activity is caught. Other exceptions, such as one from a
				// null URL, go to the caller.
				Log.e("Unity", "AccessURL Exception !");
			}
		}	
	}
	
	public static void CallGoogleAppStor(String googleAppStoreUrl) {
		Log.i("Unity", "CallGoogleAppStor ... ");
		if(g_context != null) {
			String packagename = g_context.getPackageName();
			try {				
				// The first attempt uses the market scheme, which only a store app handles.
				// ActivityNotFoundException moves to the web URL below.
				String msg = "market://details?id=" + packagename;
				
				// 先尝试用内置的 Google Play 打开，失败时改用 googleAppStoreUrl
				Log.i("Unity", "CallGoogleAppStor ... Access to : " + msg);
	        	
				Intent intent = new Intent(Intent.ACTION_VIEW);  
				intent.setData(Uri.parse(msg));  
				g_context.startActivity(intent);  
			} catch (ActivityNotFoundException anfe) {
				
				//用浏览器打开
				if(googleAppStoreUrl == null || googleAppStoreUrl.isEmpty())
				{
					// A null or empty fallback is replaced by the public Play Store web URL
					// prefix, and the package name is appended to it.
					googleAppStoreUrl = "https://play.google.com/store/apps/details?id=";
				}
				
				String msg = googleAppStoreUrl + packagename;
				Log.i("Unity", "CallGoogleAppStor ... Access to : " + msg);
				
				Intent intent = new Intent(Intent.ACTION_VIEW);  
				intent.setData(Uri.parse(msg));  
				g_context.startActivity(intent);  
			}			
		}	
	}

	public static String GetDeviceID() {
		// Goes straight to the TelephonyManager without any permission or null check.
		return m_telMan.getDeviceId();
	}

	public static String GetMacAddress() {
		WifiManager wifiMan = (WifiManager) g_context.getSystemService (Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMan.getConnectionInfo();
		String mac = wifiInfo.getMacAddress();
		// When no MAC address is reported, the current time in milliseconds is returned as a
		// string. The value then changes on every call.
		if(mac == null)
			mac = String.valueOf(System.currentTimeMillis());
		return mac;
	}
	
	public void setupAPK(String apkFilePath) {
		Log.i("setupAPK", "setup apk request");
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(apkFilePath)), "application/vnd.android.package-archive");
		// Opens the system installer on the given APK file as a new task.
		g_context.startActivity(intent);
		
		Log.i("setupAPK", "setup apk ...");
		
		// Kills this app's own process right after the installer starts, so nothing runs after
		// this call.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public void SavePicToGallery (String path, String name, String description) {
		try{
			// Inserts a copy of the file into the system image store and logs the returned content
			// URL. A missing file is caught and only printed.
			String url = MediaStore.Images.Media.insertImage(getContentResolver(), path, name, description);
			Log.d("Unity", "SavePicToGallery Ret: "+url);
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}
		// The media scan broadcast goes out even when the insert above failed.
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));		
	}

	public void SharePicToWechat (String wechat_imgspath, String wechat_sharetext) {
		Log.e("Unity", "SharePicToWechat! 11111111111");
		
		// Keys are literal strings for the "sharesdk" channel. Title, site and URLs are fixed or
		// empty; only the image path and text come from the caller.
		ParamsContainer params = new ParamsContainer();
	    params.put("title", "wechat");
	    params.put("titleUrl", "");
	    params.put("imagePath", wechat_imgspath);
	    
	    params.put("content", wechat_sharetext);
	    params.put("site", "");
	    params.put("siteUrl", "");
	    Log.e("Unity", "SharePicToWechat! 22222222222");
	    // The result only goes to the log and nothing is sent back to Unity.
	    ZenvovoSDKShare.getInstance().share(ZenvovoShareChannelType.sharesdk, ZenvovoShareType.photo, params, new IZenvovoShareCallBack() {
			@Override
			public void onSuccess(ParamsContainer data) {
				Log.e("Unity", "Luna中分享成功");
			}
			@Override
			public void onFailed(String errorMsg) {
				Log.e("Unity", "Luna中分享失败");
			}
			@Override
			public void onCancel() {
				Log.e("Unity", "Luna中分享取消");
			}
		});	  
	    
		Log.e("Unity", "SharePicToWechat! 3333333333");
	}
	
	public void SharePhotoToFacebook(String photoPath, String content) {
		ParamsContainer params = new ParamsContainer();
		// The Facebook photo share sends only the image path and the description, using the SDK
		// share key constants.
		params.put(ZenvovoShareKey.imagepath, photoPath);
		params.put(ZenvovoShareKey.description, content);
		ZenvovoSDKShare.getInstance().share(ZenvovoShareChannelType.facebook, ZenvovoShareType.photo,
				params, new IZenvovoShareCallBack() {
					@Override
					public void onSuccess(ParamsContainer data) {
						Log.e(TAG, "SharePhotoToFacebook onSuccess");
					}
					@Override
					public void onFailed(String errorMsg) {
						Log.e(TAG, "SharePhotoToFacebook onFailed:" + errorMsg);
					}
					@Override
					public void onCancel() {
						Log.e(TAG, "SharePhotoToFacebook onCancel");
					}
				});
	}
	
	public void ShareTextToFacebook(String title, String subTitle, String desc) {
		ParamsContainer params = new ParamsContainer();
		params.put(ZenvovoShareKey.title, title);
		params.put(ZenvovoShareKey.subtitle, subTitle);
		params.put(ZenvovoShareKey.description, desc);
		// The image and content URLs are sent empty, so only the title, subtitle and description
		// carry data.
		params.put(ZenvovoShareKey.imageurl, "");
		params.put(ZenvovoShareKey.contenturl, "");
		ZenvovoSDKShare.getInstance().share(ZenvovoShareChannelType.facebook, ZenvovoShareType.text,
				params, new IZenvovoShareCallBack() {
					@Override
					public void onSuccess(ParamsContainer data) {
						Log.e(TAG, "ShareTextToFacebook onFailed:" + data);
					}
					@Override
					public void onFailed(String errorMsg) {
						Log.e(TAG, "ShareTextToFacebook onFailed:" + errorMsg);
					}
					@Override
					public void onCancel() {
						Log.e(TAG, "ShareTextToFacebook onCancel");
					}
				});
	}
	
    public long getExternalStorageAvailableMemory() {
        // Falls back to the data directory when no external storage directory is returned, and
        // returns 0 when neither exists.
        File file = Environment.getExternalStorageDirectory();
        if (file == null)
            file = Environment.getDataDirectory();
        if (file != null)
            return MemoryUtils.getAvailableMemoryByPath(file.getPath());
        return 0;
    }
    
	// 判断可用内存
	public long getAvailableMemoryByPath(String path) {
	    return MemoryUtils.getAvailableMemoryByPath(path);
	}
	// 获取本应用使用的空间
	public int getUsedMemoryBySelf() {
	    return MemoryUtils.getUsedMemoryBySelf(this);
	}
	// 获取系统剩余内存
	public int getSystemFreeMemory() {
	    return MemoryUtils.getSystemFreeMemory(this);
	}	
	//启动单独线程读取内存
	public int StartMemoryThread(int maxMemory, int traceSeconds)
	{
		// Each call builds a new tracer. StartMemoryThread always returns 1, and StopMemoryThread
		// only reaches the tracer built by the latest call.
		m_utils = new MemoryUtils(this);
		m_utils.setMaxMemory(maxMemory);
		m_utils.setTraceSpace(traceSeconds);
		m_utils.startTrace();
		return 1;
	}
	
	public String[] StorageList()
	{
	    return MemoryUtils.StorageList(this);
	}	
	/**
	 * 得到所有的外部存储设备的根目录
	 * 
	 * @return 根目录集合
	 */
	public String[] getVolumePaths() {
	    return MemoryUtils.getVolumePaths();	    
	}
	
	public void StopMemoryThread()
	{
		// Needs StartMemoryThread to have run first, because m_utils is null until then.
		m_utils.stopTrace();
	}	

	public int doLogMark(String type, String mark, String nickName) {
		// Returns 0 and sends nothing until the SDK has reported init success. After that it
		// always returns 1.
		if(!isInitOk) {
			Log.e(TAG, "-------call doLogMark isInitOk=" + isInitOk);
			return 0;
		}
		
		String gameId = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(this, PlatformParamsType.GameID);
		String area = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(this, PlatformParamsType.Area);
		String platformType = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(this, PlatformParamsType.PlatformType);
		String version = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(this, PlatformParamsType.AppVersion);
		StringBuilder logMarkSB = new StringBuilder();
		// Fields are joined with "~@" and a trailing "~@", e.g. type "t", mark "m" gives
		// "t~@<gameId>~@<area>~@<platformType>~@<version>~@m~@".
		logMarkSB.append(type).append("~@").append(gameId).append("~@").append(area)
		.append("~@").append(platformType).append("~@").append(version).append("~@")
		.append(mark).append("~@");
		// The session user id comes next, or the literal text "null" before login, followed by
		// "~@" and the ANDROID_ID setting.
		if (mSession != null) {
			logMarkSB.append(mSession.getmUserID()).append("~@").append(Settings.System.getString(
	                getContentResolver(),
	                Settings.Secure.ANDROID_ID));
		}else {
			logMarkSB.append("null").append("~@").append(Settings.System.getString(
	                getContentResolver(),
	                Settings.Secure.ANDROID_ID));
		}
		Log.e(TAG, "doLogMark: " + logMarkSB.toString());
		// The whole string is sent under the fixed name "AccountLoginBefore", whatever type the
		// caller passes.
		ZenvovoGameSdkProxy.getInstance().LogMark(this, "AccountLoginBefore",
				logMarkSB.toString());
		return 1;
	}
	
	// 初始化
	private void doInit(){
		// Returns without a second request while one is pending or done. Only a failure callback
		// clears isInited so a later call can retry.
		if (isInited || isInitOk) {
			return;
		}
		isInited = true;
		Log.e(TAG, "invoke init by SDK");
		ZenvovoGameSdkProxy.getInstance().Init(this, new IZenvovoInitCallBack() {
			@Override
			public void onInitSuccess() {
				Log.e(TAG,"------onInitSuccess");
				
				// Unity is told before isInitOk is set. A doLogin made straight from that message
				// could still see the flag as false.
				sendMsg2Unity(mGameObject, "onInitSuccess", "");
				
				isInitOk = true;
				
			}
			@Override
			public void onInitFailure(String arg0) {
				Log.e(TAG, "-------onInitFailure:" + arg0);
				// 渠道方SDK初始化失败的处理
				isInited = false;
				sendMsg2Unity(mGameObject, "onInitFailure", arg0);
				
				// An error code of "-1" is shown as a network message. Any other non-empty code
				// appears in a general failure toast, and null or empty gets the toast without a
				// code.
				if (null != arg0 && arg0.length() > 0 ) {
					if ("-1".equals(arg0)) {
						Toast.makeText(UnityPlayerNativeActivity.this, "网络未连接，游戏即将退出" + arg0, Toast.LENGTH_LONG).show();
					}
					else {
						Toast.makeText(UnityPlayerNativeActivity.this, "SDK初始化失败，游戏即将退出:" + arg0, Toast.LENGTH_LONG).show();
					}
				}
				else {
					Toast.makeText(UnityPlayerNativeActivity.this, "SDK初始化失败，游戏即将退出", Toast.LENGTH_LONG).show();
				}
				// Starting the exit on a separate thread keeps the UI thread free, so the toast
				// can be shown before the process ends.
				new ExitThread("exitthread").start();
			}
		}, new IZenvovoSessionCallBack() {
			// 渠道方登陆返回session
			@Override
			public void onLoginSuccess(ZenvovoSession session) {
				Log.e(TAG,"-------onLoginSuccess: " + session.getmUserID() + ";" + session.getmUsername());				
				// The session is stored before LoginModule runs and before Unity is told, so the
				// role and event methods already see it when the game reacts.
				mSession = session;
			
				String user = mSession.getmUserID();
				
				LoginModule(user);
				
				// The payload is token, user id and user name joined by ";", so a ';' inside any
				// of them would shift the fields the game splits.
				sendMsg2Unity(mGameObject, "onLoginSuccess", session.getmToken()+";"+session.getmUserID()+";"+session.getmUsername());
				
				   	// These defaults stay in place whenever the session JSON lacks a key.
				   	platformUserId = "xxxxxxx";
				   	fgi = "0000";
			    	String sessionJson = mSession.getmJson();
			    	
			    	// 从session的json中取出 platform_uid 和 data_fgi
			    	int nBegin = sessionJson.indexOf("\"platform_uid\":\"");
			    	// This is text search, not JSON parsing. For {"platform_uid":"123",...} the
			    	// start index moves past the key text and its opening quote, the next '"' ends
			    	// the value, and "123" is stored. Escaped quotes or spaces around the colon
			    	// would break the match.
			    	if (nBegin >= 0) {
				    	nBegin += "\"platform_uid\":\"".length();
				    	int nEnd = sessionJson.indexOf("\"", nBegin);
				    	// nEnd > 0 keeps an empty value, e.g. "platform_uid":"", which gives an
				    	// empty string.
				    	if (nEnd > 0) {
				    		platformUserId = sessionJson.substring(nBegin, nEnd);
				    	}
			    	}
			    	
			    	nBegin = sessionJson.indexOf("\"data_fgi\":\"");
			    	if (nBegin >= 0) {
				    	nBegin += "\"data_fgi\":\"".length();
				    	int nEnd = sessionJson.indexOf("\"", nBegin);
				    	if (nEnd > 0) {
				    		fgi = sessionJson.substring(nBegin, nEnd);
				    	}
			    	}
			}
	
			// 渠道方登陆取消
			@Override
			public void onLoginCancel() {
				Log.e(TAG,"------onLoginCancel");
				
				sendMsg2Unity(mGameObject, "onLoginCancel", "");
			}
			
			// 渠道方登陆失败
			@Override
			public void onLoginFailed(String arg0) {
				Log.e(TAG,"------onLoginFailed:" + arg0);
				
				sendMsg2Unity(mGameObject, "onLoginFailed", "");
			}
			
			// 渠道方返回切换账号信息
			@Override
			public void onSwitchAccount(ZenvovoSession arg0) {
				Log.e(TAG,"------onSwitchAccount");
				
				// On an account switch only the new token goes to Unity. mSession and the
				// analytics state are not updated here.
				sendMsg2Unity(mGameObject, "onSwitchAccount", arg0.getmToken());
			}
			
			// 渠道方登出成功
			@Override
			public void onLogout() {
				Log.e(TAG,"------onLogout");
				
				// The push and analytics logout run before Unity hears about it.
				LogoutModule();
				
				sendMsg2Unity(mGameObject, "onLogout", "");
			}

		}, new IZenvovoPayCallBack() {

			@Override
			public void onCancel(String arg0) {
				Log.e(TAG, "IZenvovoPayCallBack onCancel:" + arg0);
				
				sendMsg2Unity(mGameObject, "onCancel", arg0);
			}

			@Override
			public void onClosePayPage(String arg0, String arg1,
					String arg2) {
				Log.e(TAG, "IZenvovoPayCallBack onClosePayPage");
				
				// The three values arrive joined by "#" and are passed on unchanged.
				sendMsg2Unity(mGameObject, "onClosePayPage", arg0 + "#" + arg1 + "#" + arg2);
			}

			@Override
			public void onFail(String arg0) {
				Log.e(TAG, "IZenvovoPayCallBack onFail:" + arg0);
				
				sendMsg2Unity(mGameObject, "onFail", arg0);
			}

			@Override
			public void onSuccess(String arg0, String arg1, String extrasParams) {
				Log.e(TAG, "IZenvovoPayCallBack onSuccess");
				
				Log.e(TAG, "cpOrder:" + arg0);
				Log.e(TAG, "sdkOrder:" + arg1);
				Log.e(TAG, "extrasParams:" + extrasParams);
				
				// Unity gets the game order, SDK order and extras joined by "#", before any
				// parsing below that could throw.
				sendMsg2Unity(mGameObject, "onSuccess", arg0 + "#" + arg1 + "#" + extrasParams);
				
				// 从 doPay 拼进 extrasParams 的 {[key]...[key]} 标记中取值
				String payRMB = extrasParams.substring(extrasParams.indexOf("{[money]") + 8, extrasParams.indexOf("[money]}"));
				String userId = extrasParams.substring(extrasParams.indexOf("{[UserId]") + 9, extrasParams.indexOf("[UserId]}"));
				String payType = extrasParams.substring(extrasParams.indexOf("{[type]") + 7, extrasParams.indexOf("[type]}"));
				String itemid = extrasParams.substring(extrasParams.indexOf("{[itemid]") + 9, extrasParams.indexOf("[itemid]}"));
				String itemname = extrasParams.substring(extrasParams.indexOf("{[itemname]") + 11, extrasParams.indexOf("[itemname]}"));
				
				// The SDK order number (arg1) is what gets reported as the order id, not the game
				// order number.
				PaySuccessModule(userId, arg1, payRMB);
				
				// The third-party statistics receive the item type, id, name, amount and SDK order
				// taken from the same extras string.
				ThirdParty.Instance().DoStatistics(payType, itemid, itemname, payRMB, arg1);
			}

		});
		
		// 注册接口
	    RegisterModule();
	}
	
	//退出页面
	public int GetExitUI(){
	 return ZenvovoGameSdkProxy.getInstance().GetExitUI(this);
	}
	
	public static void sendMsg2Unity(String unityObject, String callback, String data) {
		Log.d(TAG, "mCallbackMethod:" + callback + ",go=" + unityObject);
		UnityPlayer.UnitySendMessage(unityObject, callback, data);
	}
	
	public void doLogin() {
		Log.e(TAG, "call sdk doLogin");
		// The game receives onLoginCancel while init has not succeeded, so it can treat the
		// refusal like a cancelled login.
		if (!isInitOk) {
			Log.e(TAG, "not init ok,cancel doLogin");
			sendMsg2Unity(mGameObject, "onLoginCancel", "");
			return;
		}
		ZenvovoGameSdkProxy.getInstance().Login(this);
	}
	
	public void doLogout() {
		ZenvovoGameSdkProxy.getInstance().Logout(this);
	}
	
    public void doExit(){
    	ZenvovoGameSdkProxy.getInstance().Exit(this , new IZenvovoExitCallBack() {
			
			@Override
			public void onGameExit() {
				Log.e(TAG, "-------onGameExit");
				
				sendMsg2Unity(mGameObject, "onGameExit", "");
				
				 // When the game handles the exit, a confirm dialog asks first. Only the positive
				 // button finishes and kills the process; cancel just closes the dialog.
				 AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayerNativeActivity.this);
			        builder.setTitle("游戏退出界面");
			        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface arg0, int arg1) {
			                arg0.dismiss();
			                
							// finish is requested and then the process is killed right away, so
							// the normal onDestroy sequence is not waited for.
							UnityPlayerNativeActivity.this.finish();
			        		android.os.Process.killProcess(android.os.Process.myPid());
			            }
			        });
			        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface arg0, int arg1) {
			               
			                arg0.dismiss();                
			            }
			        });
			        dialog = builder.create();
			        dialog.show();

			}
			
			@Override
			public void onChannelExit() {
				Log.e(TAG, "-------onChannelExit");
		
				// When the channel handles the exit, the process ends at once without a dialog.
				UnityPlayerNativeActivity.this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());				
			}
		});
    }
	
	
    // 延时后退出进程，留出时间显示提示
    public class ExitThread extends Thread {
		public ExitThread(String str) {
			super(str);
		}
		@Override
		public void run() {
			try {
				// Waits 3.6 seconds so the long failure toast can show, then exits with status 1.
				Thread.sleep(3600);
				System.exit(1);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    // 请求敏感权限 -- 通用接口
    public void RequestPermission(String AndroidPermission, String PermissionDesc) {
    	// Forwards the permission name and the text to show to PermissionRequester.
    	PermissionRequester.RequestPermission(this, AndroidPermission, PermissionDesc);
    }
	
	//ZenvoVo Server Role Info
	public void Server_RoleEvent(String roleId, String roleLevel,
			String roleName, String roleUnionName,String roleVipLevel,
			String serverId, String serverName,String gameGoldBalance,
			String roleCreatTime, String roleUpgradeTime, String roleRechargeBalance) {
		Log.e(TAG, "-------Server_RoleEvent: role_id =  " + roleId + ",level=" + roleLevel + ",role_name=" + roleName);
		// The toast is posted to the UI thread so the method can be called from another thread.
		// The session is checked again on the caller's thread below to return early, so nothing is
		// reported before login.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSession == null) {
					Toast.makeText(UnityPlayerNativeActivity.this, "尚未登录，请登录", Toast.LENGTH_SHORT)
							.show();
				} 
			}
		});
		if (mSession == null) {
			return;
		}
		
		Log.e(TAG, "-------Server_RoleEvent:  not return");
		ParamsContainer params = new ParamsContainer();
		// The session user id goes in as "usermark", and every other value is passed through as
		// the given string.
		params.putString("usermark", mSession.getmUserID());
		params.putString("role_id", roleId);
		params.putString("role_level", roleLevel);
		params.putString("role_name", roleName);
		params.putString("role_gameunion_name", roleUnionName);
		params.putString("role_vip_level", roleVipLevel);
		params.putString("serverno", serverId);
		params.putString("server_name", serverName);
		params.putString("role_gamegold_balance",gameGoldBalance);
		params.putString("role_creat_time", roleCreatTime);
		params.putString("role_upgrade_time", roleUpgradeTime);
		params.putString("role_recharge_balance", roleRechargeBalance);
		ZenvovoGameSdkProxy.getInstance().setDatas(this, ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, params);
		
		//第三方统计
		ThirdParty.Instance().SetUserInfo(roleName, roleId, serverId);
		Log.e(TAG, "-------Server_RoleEvent: enddddddddddddd ");
	}
	
	//ZenvoVo Login Event
	public void LoginEvent(String serverId){
		// Same check as in the other role methods: a toast on the UI thread and an early return on
		// the caller's thread when nobody is logged in.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSession == null) {
					Toast.makeText(UnityPlayerNativeActivity.this, "尚未登录，请登录", Toast.LENGTH_SHORT)
							.show();
				} 
			}
		});
		if (mSession == null) {
			return;
		}
		
		String user = mSession.getmUserID();
		
		ParamsContainer params = new ParamsContainer();
		params.putString("usermark", user);
		params.putString("serverno", serverId);
		// Sends only the user id and server number to the SDK as a login data record.
		ZenvovoGameSdkProxy.getInstance().setDatas(UnityPlayerNativeActivity.this, ZenvovoDataTypes.DATA_LOGIN , params);
		Log.e(TAG, "-------LoginEvent: enddddddddddddd ");
	}

	//Zenvovo create Role Event
	public void CreatRoleEvent(String roleId, String serverId,
			String serverName, String roleName,String gameGoldBalance,String roleUnionName,
			String roleVipLevel,String roleLevel, 
			String roleCreatTime, String roleUpgradeTime, String roleRechargeBalance) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSession == null) {
					Toast.makeText(UnityPlayerNativeActivity.this, "尚未登录，请登录", Toast.LENGTH_SHORT)
							.show();
				} 
			}
		});
		if (mSession == null) {
			return;
		}
		String user = mSession.getmUserID();
		Log.e(TAG, "-------CreatRoleEvent: userId =  " + user+ ",role_id=" + roleId + ",role_name=" + roleName);
		ParamsContainer params = new ParamsContainer();
		params.putString("usermark", user);
		params.putString("role_id", roleId); 
		params.putString("serverno", serverId);
		params.putString("server_name", serverName);
		params.putString("role_name", roleName);
		params.putString("role_gamegold_balance",gameGoldBalance);
		params.putString("role_gameunion_name", roleUnionName);
		params.putString("role_vip_level", roleVipLevel);
		params.putString("role_level", roleLevel);
		params.putString("role_creat_time", roleCreatTime);
		params.putString("role_upgrade_time", roleUpgradeTime);
		params.putString("role_recharge_balance", roleRechargeBalance);
		
		ZenvovoGameSdkProxy.getInstance().setDatas(this, ZenvovoDataTypes.DATA_CREATE_ROLE, params);
		Log.e(TAG, "-------CreatRoleEvent: enddddddddddddd ");
		
		//AppsFlayer上报创角事件
		AF_CreateRole(roleName);
	}

	//角色升级，
	public void RoleLevelUpEvent(String serverId, String roleLevel, String roleId, String roleName,
			String serverName, String gameGoldBalance ,String roleUnionName,
			String roleVipLevel, String roleCreatTime, String roleUpgradeTime,String roleRechargeBalance) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mSession == null) {
					Toast.makeText(UnityPlayerNativeActivity.this, "尚未登录，请登录", Toast.LENGTH_SHORT)
							.show();
				} 
			}
		});
		if (mSession == null) {
			return;
		}
		
		
		String user = mSession.getmUserID();
		Log.e(TAG, "-------RoleLevelUpEvent: userId =  " + user
				+ ",level=" + roleLevel + ",role_name=" + roleName);

		ParamsContainer params = new ParamsContainer();
		params.putString("usermark", user);
		params.putString("serverno", serverId);
		params.putString("level", roleLevel);
		params.putString("role_id", roleId);
		params.putString("role_name", roleName);
		params.putString("server_name", serverName);
		params.putString("role_gamegold_balance",gameGoldBalance);
		params.putString("role_gameunion_name", roleUnionName);
		params.putString("role_vip_level", roleVipLevel);
		params.putString("role_creat_time", roleCreatTime);
		params.putString("role_upgrade_time", roleUpgradeTime);
		params.putString("role_recharge_balance",roleRechargeBalance);
		
		ZenvovoGameSdkProxy.getInstance().setDatas(this, ZenvovoDataTypes.DATA_ROLE_LEVELUP, params);
		Log.e(TAG, "-------RoleLevelUpEvent: enddddddddddddd ");
		
		//增加游戏统计的过程
		LevelupModule(gCurUserID, roleLevel);
	}
	
	public void CustomSplashFinish() {
		CustomSplash.Instance().FinishCustomSplash();
	}
	
	public float CustomSplashGetLiveTime() {
		return CustomSplash.Instance().GetRuntime();
	}

	//ZenvoVo Interface
	public void doGetNotice(String language, String serverId){
		// Before init success the game gets the same failure message that a failed request would
		// send, so it handles only one failure path.
		if (!isInitOk) {
			Log.e(TAG, "not init ok,cancel doGetNotice");
			sendMsg2Unity(mGameObject, "onGetNoticeFailed", "Get Notice Failed");
			return;
		}
		Log.e(TAG, "doGetNotice type=" + language + ",serverId=" + serverId);

		ZenvovoGameSdkProxy.getInstance().GetNoticeList(this, new IPlatformNoticeListCallBack() {

			@Override
			public void onSuccess(String arg0) {
				Log.e(TAG, "doGetNotice onSuccess arg0=" + arg0);
				sendMsg2Unity(mGameObject, "onGetNoticeSuccess", arg0);
			}
			
			@Override
			public void onFailure(String arg0) {
				Log.e(TAG, "doGetNotice onFailure arg0=" + arg0);
				// The SDK's failure text is only logged; Unity receives the fixed text.
				sendMsg2Unity(mGameObject, "onGetNoticeFailed", "Get Notice Failed");
			}
		}, language, serverId);
	}
	

	public void doGetPayList(boolean isAll, String serverId) {
		// This call does not check isInitOk first. The list text goes to Unity unchanged on
		// success, and the error text on failure.
		ZenvovoGameSdkProxy.getInstance().GetPayList(this , isAll , serverId , new IZenvovoPayListCallBack() {
			
			@Override
			public void onSuccess(String arg0) {
				Log.e(TAG, "-------doGetPayList onSuccess");
				sendMsg2Unity(mGameObject, "onGetPayListSuccess", arg0);
			}
			
			@Override
			public void onFail(String arg0) {
				Log.e(TAG, "-------doGetPayList onFail");
				sendMsg2Unity(mGameObject, "onGetPayListFail", arg0);
			}
		});
	}
	
	public void doGetServerList(String params) {
		// params is passed to the SDK unchanged. On failure Unity receives an empty string instead
		// of the SDK's error.
		ZenvovoGameSdkProxy.getInstance().GetServerList(this, new IPlatformServerListCallBack() {
			
			@Override
			public void onSuccess(String arg0) {
				Log.e(TAG, "-------doGetServerList onSuccess: " + arg0);
				sendMsg2Unity(mGameObject, "onGetServerListSuccess", arg0);
			}
			
			@Override
			public void onFailure(String arg0) {
				Log.e(TAG, "-------doGetServerList onFailure: " + arg0);
				sendMsg2Unity(mGameObject, "onGetServerListFail", "");
			}
		}, params);
	}


	public void doPay(String gameGoldBalance, String roleUnionName, String roleId, String roleLevel
			, String roleName, String serverId, String serverName, String roleVipLevel
			, String itemType, String itemId, String good_name, int good_count
			, String rmb, String currency, String gameOrderNo, String orderDesc) {
		
		Log.e(TAG,"doPay 1");
		
		ZenvovoRoleInfo roleInfo = new ZenvovoRoleInfo();
		roleInfo.setGameGoldBalance(gameGoldBalance);
		roleInfo.setGameUnionName(roleUnionName);
		roleInfo.setRoleId(roleId);
		roleInfo.setRoleLevel(roleLevel);
		roleInfo.setRoleName(roleName);
		roleInfo.setServerId(serverId);
		roleInfo.setServerName(serverName);
		roleInfo.setVipLevel(roleVipLevel);
		
		// Builds the extras string that the pay success callback parses, e.g. order "G1", rmb
		// "6.99", user "u1" gives "G1{[money]6.99[money]}{[UserId]u1[UserId]}..." followed by
		// type, item id and name. A value that contains a closing marker would cut the parsed
		// field short.
		StringBuilder orderID = new StringBuilder();
		orderID.append(gameOrderNo);
		orderID.append("{[money]").append(rmb).append("[money]}");
		orderID.append("{[UserId]").append(gCurUserID).append("[UserId]}");
		orderID.append("{[type]").append(itemType).append("[type]}");
		orderID.append("{[itemid]").append(itemId).append("[itemid]}");
		orderID.append("{[itemname]").append(good_name).append("[itemname]}");
		
		ZenvovoPayParams params = new ZenvovoPayParams();
		params.setmExtrasParams(orderID.toString());
		// The same rmb string is the charged amount here and the money value inside the extras.
		params.setmItemAmount(rmb);
		params.setmItemCount(good_count);
		params.setmItemDescription(orderDesc);
		params.setmItemId(itemId);
		params.setmItemName(good_name);
		params.setmItemType(itemType);
		params.setmCurrency(currency);
		params.setmRoleInfo(roleInfo);
		ZenvovoGameSdkProxy.getInstance().Pay(this , params);
		
		// The purchase-open event is sent right after Pay is called, without waiting for the
		// payment result.
		RY_OpenPurchase(itemType, currency, rmb);
		
		Log.e(TAG,"doPay 2");
	}
	
	public String doGetClientId() {
		return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(this, PlatformParamsType.ClientId);
	}
	
	public String doGetFGI() {
		// Returns the value parsed from the last login's session JSON, "0000" when that JSON had
		// no data_fgi key, or an empty string before any login.
		return fgi;
	}
	
	public String doGetPlatformID() {
		return ZenvovoGameSdkProxy.getInstance().
				GetPlatformParams(this, PlatformParamsType.PlatformID);
	}
	
	public String doGetPlatformType() {
		return ZenvovoGameSdkProxy.getInstance().
				GetPlatformParams(this, PlatformParamsType.PlatformType);
	}
	
	public String doGetEveData() {
		return ZenvovoGameSdkProxy.getInstance().GetEveData();
	}
}
