/*
 * Wraps the imported SDK's share, forum, customer-help and custom-function calls behind one lazily
 * created instance that the game calls into. Init must run first, because every SDK call passes
 * the stored activity. SetUserInfo should run before OpenService, which sends the stored user
 * name, id and server id. Whether the forum plugin is available is asked once, cached in a
 * three-state Boolean, and reused by both OpenCommunity and the forum share path. SharePic maps an
 * integer channel code onto one of three share routines.
 */
package com.dravalix.ares;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.ZenvovoSDKForum;
import com.zenvovo.platform.android.plugin.ZenvovoSDKHelpShift;
import com.zenvovo.platform.android.plugin.ZenvovoSDKShare;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareKey;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;

import java.util.HashMap;
import java.util.Map;

public class ThirdParty
{
    /**
     * Creates the shared instance on the first call and returns that same object afterwards. The
     * activity and user fields set through Init and SetUserInfo live on it.
     */
    public static ThirdParty Instance()
    {
        if (instance == null)
        {
            instance = new ThirdParty();
        }

        return instance;
    }

    //
    // private methods.
    //
    private void CheckKtplayer()
    {
        // The plugin is queried only while the cached flag is still null, so the first answer
        // sticks for the life of the instance.
        if (ktPlayerIsAvailable == null)
        {
            Object b = ZenvovoSDKForum.getInstance().callFunction(activity, "ktplay", "ktplayEnable", new Object[0]);
            // callFunction returns an Object. A null result counts as unavailable, and a non-null
            // result is cast to Boolean, so any other return type would throw ClassCastException
            // here.
            ktPlayerIsAvailable = b != null && (Boolean)b;

            // Only the first failed check logs from here; later callers read the cached false and
            // log on their own.
            if (!ktPlayerIsAvailable)
            {
                LogOfKtplayer_Unavailable();
            }
        }
    }

    /**
     * Writes the error line used by every path that finds the forum plugin unavailable.
     */
    private void LogOfKtplayer_Unavailable()
    {
        Log.e("Unity", "KtPlayer isn't unavailable!");
    }

    /**
     * Shares a photo through the generic share call, with the channel given as a string name; both
     * the Twitter code and the WeChat code end up here. The title is fixed to "share" and the URL
     * and site keys are sent empty. The callback only logs success, failure or cancel, so the
     * caller gets no result back.
     */
    void ShareNormal(String imagePath, String content, String channel)
    {
        ParamsContainer params = new ParamsContainer();
        params.put("title", "share");
        params.put("titleUrl","");
        params.put("imagePath", imagePath);   //分享的图片路径
        params.put("content", content);  //分享内容
        params.put("site", "");
        params.put("siteUrl", "");
        // The share type is passed in its string form to match the string-channel overload used
        // here.
        ZenvovoSDKShare.getInstance().share(channel, ZenvovoShareType.photo.toString(), params, new IZenvovoShareCallBack() {
            @Override
            public void onSuccess(ParamsContainer paramsContainer) {
                Log.e("Unity", "Luna中分享成功");
            }

            @Override
            public void onFailed(String s) {
                Log.e("Unity", "Luna中分享失败");
            }

            @Override
            public void onCancel() {
                Log.e("Unity", "Luna中分享取消");
            }
        });
    }

    /**
     * Sends an image share to the forum plugin as a string map, through the same generic
     * callFunction that CheckKtplayer uses. Only type and imagePath carry values; title and
     * message are empty.
     */
    void ShareKtplayer(String imagePath, String content)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "image");
        map.put("imagePath", imagePath);
        map.put("title", "");
        map.put("message", "");
        ZenvovoSDKForum.getInstance().callFunction(activity, "ktplay", "ktplayShare", new Object[]{map});
    }

    /**
     * Uses the typed overload, with enum channel and share-type constants and ShareKey keys
     * instead of plain strings. The content goes under the description key, and the title and
     * subtitle are literal placeholder text.
     */
    void ShareFacebook(String imagePath, String content)
    {
        ParamsContainer params = new ParamsContainer();
        params.put(ZenvovoShareKey.title,"title");
        params.put(ZenvovoShareKey.subtitle,"subtitle");
        params.put(ZenvovoShareKey.description, content);
        params.put(ZenvovoShareKey.imagepath, imagePath);
        ZenvovoSDKShare.getInstance().share(ZenvovoShareChannelType.facebook, ZenvovoShareType.photo, params,
            new IZenvovoShareCallBack() {
                @Override
                public void onSuccess(ParamsContainer paramsContainer) {
                    Log.e("Unity", "Luna中分享成功");
                }

                @Override
                public void onCancel() {
                    Log.e("Unity", "Luna中分享取消");
                }

                @Override
                public void onFailed(String s) {
                    Log.e("Unity", "Luna中分享失败");
                }
            });

    }

    //
    // implement api
    //
    public void Init(Activity act)
    {
        // Stored before OpenPush, because that call and every later SDK call pass this activity.
        activity = act;

        // Push is switched on each time Init runs.
        OpenPush(true);
    }

    /**
     * Only stores the values; OpenService reads them later.
     */
    public void SetUserInfo(String userName, String userId, String serverId)
    {
        this.userName = userName;
        this.userID = userId;
        this.serverID = serverId;
    }

    /**
     * Sends the same flag, as the string "true" or "false", to two custom functions, one for
     * regular push and one for night push. Each call gets its own params container.
     */
    public void OpenPush(boolean open)
    {
        String enable = open ? "true" : "false";

        ParamsContainer ipp_params = new ParamsContainer();
        ipp_params.put("enable_push", enable);
        ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), "iGAWorksPushEnable", ipp_params);

        ParamsContainer inp_params = new ParamsContainer();
        inp_params.put("enable_push", enable);
        ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), "iGAWorksNightPushEnable", inp_params);
    }

    /**
     * Shows the forum only when the cached check passed. Either way it then calls a second custom
     * function, so that call also runs when the forum plugin is unavailable.
     */
    public void OpenCommunity()
    {
        CheckKtplayer();
        Log.e("Unity", "OpenCommunity " +  ktPlayerIsAvailable);
        // CheckKtplayer has always set the flag by this point, so unboxing it here cannot hit
        // null.
        if (ktPlayerIsAvailable)
        {
            ZenvovoSDKForum.getInstance().showForum(activity, "ktplay", null);
        }
        else
        {
            LogOfKtplayer_Unavailable();
        }

        ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), "funOpenNaverCafe");
    }

    /**
     * Opens the help view with the fields from SetUserInfo and type "0", then also calls a custom
     * customer-center function. If SetUserInfo never ran, the map holds null values.
     */
    public void OpenService()
    {
        Log.e("Unity", "OpenService");

        Map<String, String> map = new HashMap<String, String>();
        map.put("userName", userName);
        map.put("userId", userID);
        map.put("serverId", serverID);
        map.put("type", "0");
        ZenvovoSDKHelpShift.getInstance().callFunction(activity,"aihelp","aiHelpShowAI",new Object[]{map});

        ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), "funOpenCustemerCenter");
    }

    /**
     * Picks the share route by the channel constants declared below. Example: channel 2 calls
     * ShareNormal with "twitter", and channel 0 goes through the sharesdk channel name. Any code
     * outside 0 to 3 only logs and returns.
     */
    public void SharePic(String imagePath, String content, int channel)
    {
        Log.e("Unity", "Share " + channel + " absolutePath");

        switch (channel)
        {
            case ShareChannel_Ktplayer:
            {
                // Uses the same cached availability check as OpenCommunity, and returns before
                // sharing if the plugin is unavailable.
                CheckKtplayer();
                if (!ktPlayerIsAvailable)
                {
                    LogOfKtplayer_Unavailable();
                    return;
                }

                ShareKtplayer(imagePath, content);
            }
            break;

            case ShareChannel_Twitter:
            {
                ShareNormal(imagePath, content, "twitter");
            }
            break;

            case ShareChannel_Facebook:
            {
                ShareFacebook(imagePath, content);
            }
            break;

            case ShareChannel_Wechat:
            {
                // The WeChat code shares through the generic channel named by the sharesdk
                // constant, not through a route of its own.
                String wechatChannel = ZenvovoShareChannelType.sharesdk.toString();
                ShareNormal(imagePath, content, wechatChannel);
            }
            break;

            default:
            {
                Log.e("Unity", "The share channel is not exist!");

                return;
            }
        }
    }

    /**
     * Reports a purchase to a custom analytics function. Every argument is passed as a string
     * under its snake_case key, and price is forwarded as given, without parsing.
     */
    public void DoStatistics(String category, String productId, String productName, String price, String orderId)
    {
        ParamsContainer params = new ParamsContainer();
        params.put("order_id", orderId);
        params.put("product_id", productId);
        params.put("product_name", productName);
        params.put("price", price);
        params.put("category",category);
        ZenvovoPluginHelper.callFunction(activity, ZenvovoCustomManagerImpl.getInstance(), "iGAWroksPurchase", params);
    }

    //
    // define
    //
    static final int ShareChannel_Wechat = 0;
    /**
     * These codes are what SharePic's switch matches on, so changing a value changes which route
     * an incoming integer takes.
     */
    static final int ShareChannel_Facebook = 1;
    static final int ShareChannel_Twitter = 2;
    static final int ShareChannel_Ktplayer = 3;

    //
    // self variables.
    //
    static ThirdParty instance = null;
    /**
     * Set by Init and null until then.
     */
    Activity activity;

    String userName;
    String userID;
    String serverID;

    /**
     * Null means not yet checked; CheckKtplayer sets it to true or false once.
     */
    Boolean ktPlayerIsAvailable = null;
}
