/*
 * Bugly crash-reporting plugin kept as one lazily created instance. initSDK first reads the Bugly
 * app id from the funcellplugin.xml entry whose typePlugin and channel match its arguments. It
 * then reads the app version and area from funcellconfig.xml. Only after both reads does it build
 * the Bugly user strategy, which uses those two fields, and start CrashReport. User ids and caught
 * exceptions go straight to CrashReport, both callFunction overloads hand calls to
 * ZenvovoPluginHelper with the singleton, and the activity lifecycle hooks do nothing.
 */
package com.zenvovo.platform.android.plugin.crash.bugly;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.util.ZenvovoTools;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceCrash;
import com.zenvovo.platform.android.plugin.crash.ZenvovoCrashChannelType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoSDKCrash extends ZenvovoStatActivityStub implements InterfaceCrash{
	private String TAG = ZenvovoSDKCrash.class.getSimpleName();
	/**
	 * Bugly app id copied from the matching plugin entry; stays null if no entry matches or
	 * reading fails, and is passed to initCrashReport as is.
	 */
	private String mAppId;
	private static ZenvovoSDKCrash mInstance;
	/**
	 * App version and area from funcellconfig.xml, joined into the version string reported to
	 * Bugly.
	 */
	private String appVersion;
	private String appZone;

	/**
	 * Creates the instance on first call; the second null check inside the lock keeps a thread
	 * that waited on the lock from replacing an instance another thread has just made.
	 */
	public static ZenvovoSDKCrash getInstance() {
		if(mInstance==null){
			synchronized (ZenvovoSDKCrash.class) {
				if(mInstance==null){
					mInstance = new ZenvovoSDKCrash();
				}
			}
		}
		return mInstance;
	}
	
	//读取配置文件
	private void readConfig(Activity mContext,String strTypePlugin,String strChannel) {
		Log.e(TAG, "****ZenvovoSDKShare---readConfig");
		try {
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
                        		 // Reset per entry so one entry's type or channel never carries
                        		 // into the next.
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
                               			    if(secondItem.getNodeName().equals("appId")){
                                                mAppId =secondItem.getTextContent();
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
	 * 读取游戏的基本参数配置
     */
	public void readConfig(Activity context){
		try{

			InputStream appInfoIS = context.getAssets().open("funcellconfig.xml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(appInfoIS);
			appInfoIS.close();
			Element rootElement =document.getDocumentElement();
			NodeList itemElement = rootElement.getChildNodes();
			for(int itemindex=0;itemindex<itemElement.getLength();itemindex++)
			{
				if (itemElement.item(itemindex).getNodeType() == Node.ELEMENT_NODE) {
					Element clientKeyitem=(Element)itemElement.item(itemindex);
					if(clientKeyitem.getNodeName().equals("platform")){
						NodeList clientKeyNode = clientKeyitem.getChildNodes();
						for(int i=0;i<clientKeyNode.getLength();i++)
						{
							if(clientKeyNode.item(i).getNodeType()==Node.ELEMENT_NODE){

								Element clientKeyitem1=(Element)clientKeyNode.item(i);

								if(clientKeyitem1.getNodeName().equals("appVersion")){
									this.appVersion = clientKeyitem1.getTextContent();
								}
                                if(clientKeyitem1.getNodeName().equals("area")){
                                    this.appZone = clientKeyitem1.getTextContent();
                                }
                            }
						}
					}
				}
			}
		}catch(Exception e){
			System.err.println(e);
		}
	}


	/**
	 * Builds the strategy from the platform type given by ZenvovoGameSdkProxy, the package name,
	 * the Android id and the fields set by readConfig; for appVersion 1.4.2 and area cn the
	 * reported version is 1.4.2_cn, and if the config was never read it becomes null_null.
	 */
	private CrashReport.UserStrategy getUserStrategy(Activity act) {  
	    CrashReport.UserStrategy localUserStrategy = new CrashReport.UserStrategy(act);
	    //设置渠道号
	    String finalChannel = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(act, PlatformParamsType.PlatformType);
	    localUserStrategy.setAppChannel(finalChannel);
	    localUserStrategy.setAppPackageName(act.getPackageName());
	    localUserStrategy.setAppVersion(appVersion+ "_" + appZone);
	    localUserStrategy.setAppReportDelay(10000L);//bugly延迟10秒上传
	    localUserStrategy.setDeviceID(ZenvovoTools.getAndroidId(act));//bugly设置deviceid
	    localUserStrategy.setEnableANRCrashMonitor(true);//bugly采集ANR相关的异常
	    localUserStrategy.setEnableNativeCrashMonitor(true);//bugly采集JNI的crash
	    return localUserStrategy;  
	}
	
	/**
	 * Both reads must run before initCrashReport, because the app id argument and getUserStrategy
	 * use the fields they set.
	 */
	public void initSDK(Activity act, String typePlugin, String channel) {
		Log.e("ZenvovoSDKCrash bugly", "----------->initSDK");
		readConfig(act,typePlugin,channel);
		readConfig(act);
		// The third argument turns Bugly's debug mode off.
		CrashReport.initCrashReport(act, mAppId, false, getUserStrategy(act));
		Log.e(TAG, "@@@@appVersion:" + appVersion + ",appZone:" + appZone + ",mAppId:" + mAppId);
	}

	@Override
	public String getSDKVersion() {
		return null;
	}


	@Override
	public String getPluginVersion() {
		return null;
	}

	
	@Override
	public Object callFunction(Activity activity, ZenvovoCrashChannelType channelType, String funcName, Object... params) {
		// Ignores channelType and dispatches funcName with the singleton rather than this.
		return ZenvovoPluginHelper.callFunction(activity, this.getInstance(), funcName, params);
	}

	@Override
	public void leaveBreadcrumb(String breadcrumb) {
		
	}

	@Override
	public void reportException(String name, String reason) {
		// Only reason is sent, as the message of a new Throwable created here; name is dropped,
		// and the reported stack trace starts in this method.
		CrashReport.postCatchedException(new Throwable(reason));
	}

	@Override
	public void setUserIdentifier(String userId) {
		CrashReport.setUserId(userId);
	}

	@Override
	public boolean isFunctionSupported(String funcName) {
		// Answers false for every name.
		return false;
	}

	@Override
	public Object callFunction(Activity activity, String funcName, Object... params) {
		return ZenvovoPluginHelper.callFunction(activity, this.getInstance(), funcName, params);
	}

	@Override
	public String getCrashChannel() {
		// Yields bugly, the string held by the enum constant.
		return ZenvovoCrashChannelType.bugly.toString();
	}

	/**
	 * Initialization and every lifecycle hook below are left empty; crash reporting starts only
	 * through initSDK.
	 */
	@Override
	public void applicationInit(Activity activity, IZenvovoInitCallBack initCallBack,
			IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack) {
		
	}

	@Override
	public void onCreate(Activity activity) {
		
	}

	@Override
	public void onStart(Activity activity) {
		
	}

	@Override
	public void onRestart(Activity activity) {
		
	}

	@Override
	public void onResume(Activity activity) {
		
	}

	@Override
	public void onStop(Activity activity) {
		
	}

	@Override
	public void onPause(Activity activity) {
		
	}

	@Override
	public void onDestroy(Activity activity) {
		
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
	}
	
}
