/*
 * Tencent XG push plugin kept as one lazily created instance. initSDK stores the activity and
 * reads the funcellplugin.xml entry matching its plugin type and channel into access credentials,
 * the FCM switch, and Meizu and Xiaomi credentials. It then enables FCM and vendor push from those
 * values. startPush must follow, since it sets the access id and key from the read fields and
 * binds the account through mContext. Bind, unbind and unregister results all go to the static
 * messageCallBack, and the tag calls and onNewIntent also need mContext from initSDK.
 */
package com.zenvovo.platform.android.plugin.push.xinge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfacePush;
import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 信鸽的消息推送插件
 */
public class ZenvovoSDKPush extends ZenvovoStatActivityStub implements InterfacePush{
	/**
	 * XG access id parsed as a long; 0 until a matching entry supplies it.
	 */
	private long appId;
	private String channel;
	/**
	 * True only when the entry's openFcm text is true, ignoring case; Boolean.parseBoolean turns
	 * any other text into false.
	 */
	private boolean isOpenFcm;
	private String mz_appId;
	private String mz_appKey;
	private String mi_appId;
	private String appKey;
	private String mi_appKey;
	/**
	 * Activity from initSDK; readConfig, startPush, the tag calls and onNewIntent all dereference
	 * it, so calling them before initSDK throws NullPointerException.
	 */
	private Activity mContext;
	/**
	 * Token from the last successful bindAccount; null until then.
	 */
	private String token;
	private String TAG = this.getClass().getSimpleName();
	private static ZenvovoSDKPush instance; 
	/**
	 * Shared receiver for bind, unbind and unregister results; startPush and funUnBindPushAccout
	 * each overwrite it, and the XG callbacks read it when they fire, so a receiver set later gets
	 * an earlier call's result.
	 */
	public static IZenvovoPushCallBack messageCallBack;
	
	public static ZenvovoSDKPush getInstance()
	{
		if(instance==null){
			synchronized (ZenvovoSDKPush.class) {
				if(instance==null){
					instance = new ZenvovoSDKPush();
				}
			}
		}
		return instance;
	}
	
	//读取配置文件
	private void readConfig(String strTypePlugin,String strChannel) {
		Log.e(TAG, "****ZenvovoSDKShare---readConfig");
		try {
			// mContext must already be set; initSDK assigns it before calling this.
			AssetManager am = mContext.getAssets();  //获取assets文件夹
            InputStream is = am.open("funcellplugin.xml");  
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(is);
            is.close();
            Element rootElement =document.getDocumentElement();
            NodeList itemElement = rootElement.getChildNodes();
            for(int itemindex=0;itemindex<itemElement.getLength();itemindex++)
            {
            	 if (itemElement.item(itemindex).getNodeType() == Node.ELEMENT_NODE) { 
            	     Element clientKeyitem=(Element)itemElement.item(itemindex);
            	     if(clientKeyitem.getNodeName().equals("pluginLs")){
            	    	 NodeList clientKeyNode = clientKeyitem.getChildNodes();
            	    	 for(int i=0;i<clientKeyNode.getLength();i++)
                         {
                        	 if(clientKeyNode.item(i).getNodeType()==Node.ELEMENT_NODE){
                        		 String tempType = "";
                        		 String tempChannel = "";
                        		 Element item=(Element)clientKeyNode.item(i);
                        		 NodeList itemNode = item.getChildNodes();
                        		 for(int j=0; j<itemNode.getLength(); j++)
                        		 {
                        			if(itemNode.item(j).getNodeType()==Node.ELEMENT_NODE){
                        				Element secondItem = (Element)itemNode.item(j);
                           			    if(secondItem.getNodeName().equals("typePlugin")){
                           				  tempType = secondItem.getTextContent();
                           			    }else if(secondItem.getNodeName().equals("channel")){
                           				  tempChannel = secondItem.getTextContent();
                           			    }
                        			}
                        		 }
                        		 if(tempType.equalsIgnoreCase(strTypePlugin)&&tempChannel.equalsIgnoreCase(strChannel)){//如果类型和渠道相同
                        			 for(int j=0; j<itemNode.getLength(); j++)
                            		 {
                            			if(itemNode.item(j).getNodeType()==Node.ELEMENT_NODE){
                            				Element secondItem = (Element)itemNode.item(j);
                               			    if(secondItem.getNodeName().equals("appKey")){
                               			    	appKey = secondItem.getTextContent();  
                               			    }
                               			    if(secondItem.getNodeName().equals("appId")){
                               			    	appId = Long.parseLong(secondItem.getTextContent());  
                               			    }
                               			    if(secondItem.getNodeName().equals("openFcm")){
                               			    	isOpenFcm = Boolean.parseBoolean(secondItem.getTextContent());  
                               			    }
                               			    if(secondItem.getNodeName().equalsIgnoreCase("mz_appId")){
                               			    	mz_appId = secondItem.getTextContent();
                               			    }
                               			    if(secondItem.getNodeName().equalsIgnoreCase("mz_appKey")){
                               			    	mz_appKey = secondItem.getTextContent();
                               			    }
                               			    if(secondItem.getNodeName().equalsIgnoreCase("mi_appId")){
                               			    	mi_appId = secondItem.getTextContent();
                               			    }
                               			    if(secondItem.getNodeName().equalsIgnoreCase("mi_appKey")){
                               			    	mi_appKey = secondItem.getTextContent();
                               			    }	
                            			}
                            		 }
                        		 }
                        	 }
                         }
            	     }
            	 }
            }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Order matters: readConfig needs mContext, and both switch methods read the fields readConfig
	 * fills.
	 */
	public void initSDK(Activity act, String typePlugin, String channel) {
		Log.e(TAG, "****调用外部initSDK,typePlugin:"+typePlugin+",channel:"+channel);
		mContext = act;
		readConfig(typePlugin,channel);
		switchFcm(act); 
		switchThirdPush(act);
	}

	/**
	 * 开启第三方厂商推送
	 */
	private void switchThirdPush(Activity act){
		XGPushConfig.enableOtherPush(act.getApplicationContext(), true);
		//设置魅族推送的appId与appKey
		XGPushConfig.setMzPushAppId(act,  mz_appId);
		XGPushConfig.setMzPushAppKey(act, mz_appKey);
		//设置小米推送的appId与appKey
		XGPushConfig.setMiPushAppId(act.getApplicationContext(), mi_appId);
		XGPushConfig.setMiPushAppKey(act.getApplicationContext(), mi_appKey);
	}
	
	/**
	 * 按配置开启FCM
	 */
	private void switchFcm(Activity act){
		Log.e(TAG, "****isOpenFcm:"+isOpenFcm);
		if(isOpenFcm){
			XGPushConfig.enableFcmPush(act, true);
		}
	}
	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public void setDebugMode(boolean debug) {
		
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

	@Override
	public String getPushChannel() {
		return "xinge";
	}

	@Override
	public void setAlias(String alias, String pushType) {
		
	}

	@Override
	public void delAlias(String alias, String pushType) {
		
	}

	/**
	 * params[0] must be the account id String and params[1] the IZenvovoPushCallBack; fewer
	 * elements throw ArrayIndexOutOfBoundsException and other types throw ClassCastException. The
	 * act argument is unused, and credentials read in initSDK are set on mContext before binding.
	 */
	@Override
	public void startPush(Activity act, String channel, Object... params) {
		String accountId = (String) params[0];			
		messageCallBack = (IZenvovoPushCallBack) params[1];
    	XGPushConfig.enableDebug(mContext.getApplicationContext(), false);
    	//设置 AccessId 与 AccessKey
    	XGPushConfig.setAccessId(mContext, appId);
    	XGPushConfig.setAccessKey(mContext, appKey);
    	Log.e(TAG, "****invoke--startPush,游戏传入channel:"+channel+",userId:"+accountId);
       //绑定账号，成功后返回token
    	XGPushManager.bindAccount(mContext.getApplicationContext(), accountId,  new XGIOperateCallback() {
			@Override
			public void onSuccess(Object obj, int code) {
				Log.e(TAG, "****注册信鸽推送成功token:"+obj+",code:"+code+",accountId:"+accountId);					
				token = (String) obj;
				messageCallBack.onMessageReceived("success", token);//成功之后返回给游戏所需要的Token
				Log.e(TAG, "@@@@返回给游戏的token:"+token);
			}

			@Override
			public void onFail(Object obj, int code, String mess) {
				Log.e(TAG, "----注册信鸽推送失败obj:"+obj+",code:"+code+",message:"+mess+",accountId:"+accountId);
				messageCallBack.onMessageReceived("fail", mess);
			}
		});
	}

	/**
	 * Deletes one tag per XG call; pushType is not used and a null list throws
	 * NullPointerException.
	 */
	@Override
	public void delTags(ArrayList<String> tagList, String pushType) {
		Log.e(TAG, "****invoke--delTags,pushType:"+pushType);
		for(String tag:tagList){
			XGPushManager.deleteTag(mContext, tag);
		}
	}

	@Override
	public void setTags(ArrayList<String> tagList, String pushType) {
		Log.e(TAG, "****invoke--setTags,pushType:"+pushType);
		for(String tag:tagList){
			XGPushManager.setTag(mContext, tag);
		}
	}

	@Override
	public void closePush(Activity act, String channel, Object... params) {
		
	}

	/**
	 * Returns the cached token without asking XG; null before a successful bind, and both
	 * arguments are ignored.
	 */
	public String getToken(Activity act,Object... params){
		Log.e(TAG, "****invoke--getToken,token:"+token);
		return token;
	}
	
	/**
	 * params[0] is read through toString as JSON with an int type and string title, content, date,
	 * strike_time_hour and strike_time_minute; with strike_time_hour 09 and strike_time_minute 30
	 * the notice is set for 09:30 on the given date, and any missing key throws JSONException.
	 */
	public void pushLocalMessage(Activity act, Object... params) {
		Log.e(TAG, "****invoke--pushLocalMessage,传入参数params:"+params[0].toString());
		XGLocalMessage message = new XGLocalMessage();
		try {
			JSONObject gameObj = new JSONObject(params[0].toString());
			message.setType(gameObj.getInt("type"));
			message.setTitle(gameObj.getString("title"));
			message.setContent(gameObj.getString("content"));
			message.setDate(gameObj.getString("date"));
			message.setHour(gameObj.getString("strike_time_hour"));
			message.setMin(gameObj.getString("strike_time_minute"));
		} catch (JSONException e) {
			Log.e(TAG, "-----解析游戏传入数据异常，考虑字段不对");
			e.printStackTrace();
			// Returning here keeps a partly filled message from being scheduled.
			return;
		}
		XGPushManager.addLocalNotification(act, message);
	}

	public void clearLocalMessage(Activity act, Object... params) {
		Log.e(TAG, "****invoke--clearLocalMessage");
		XGPushManager.clearLocalNotifications(act);
	}

	/**
	 * Replaces the shared messageCallBack with params[1], then unbinds params[0] and reports
	 * unbing_successed with the flag as text, or unbing_failed with XG's message.
	 */
	public void funUnBindPushAccout(Activity act, Object... params){
		Log.e(TAG, "****invoke--funUnBindPushAccout");
		String account = (String) params[0];
		messageCallBack = (IZenvovoPushCallBack) params[1];
		XGPushManager.delAccount(act, account, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				messageCallBack.onMessageReceived("unbing_successed", flag+"");
			}
			
			@Override
			public void onFail(Object data, int errCode, String msg) {
				messageCallBack.onMessageReceived("unbing_failed", msg);
			}
		});
	}

	/**
	 * The type argument is ignored; funName and params go to ZenvovoPluginHelper with the
	 * singleton.
	 */
	@Override
	public Object callFunction(Activity activity, String type,
			String funName, Object... params) {
		Log.e(TAG, "****invoke-callFunction-4");
		return ZenvovoPluginHelper.callFunction(activity, this.getInstance(), funName, params);
	}

	/**
	 * This overload dispatches nothing and always returns null.
	 */
	@Override
	public Object callFunction(Activity activity, String funName,
			Object... params) {
		return null;
	}

	/**
	 * Pause and resume are passed to XG as activity stopped and started, after the base stub's
	 * handling.
	 */
	@Override
	public void onPause(Activity ctx) {
		super.onPause(ctx);
		XGPushManager.onActivityStoped(ctx);
	}

	@Override
	public void onResume(Activity ctx) {
		super.onResume(ctx);
		XGPushManager.onActivityStarted(ctx);
	}

	/**
	 * Stores the new intent on mContext so later getIntent calls return it; throws
	 * NullPointerException before initSDK.
	 */
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		mContext.setIntent(intent);
	}
	
	/**
	 * The null checks cover an unregister before startPush or an unbind has set messageCallBack;
	 * success reports the count and failure the error code, both as text.
	 */
	public void unregisterPush(Activity act, Object... params) {
		Log.e(TAG, "****invoke--unregisterPush");
		XGPushManager.unregisterPush(act, new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int count) {
				Log.e(TAG, "****反注册信鸽成功");
				if(messageCallBack!=null){
					messageCallBack.onMessageReceived("unregister_suc", count + "");
				}			
			}

			@Override
			public void onFail(Object data, int errorCode, String msg) {
				Log.e(TAG, "----反注册信鸽失败,code:"+errorCode+",message:"+msg);
				if(messageCallBack!=null){
					messageCallBack.onMessageReceived("unregister_fail", errorCode + "");
				}		
			}
		});
	}
}
