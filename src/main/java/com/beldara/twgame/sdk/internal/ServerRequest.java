/*
 * Sends JSON bodies by HTTP POST on a shared thread pool and delivers each outcome on the main
 * thread. Every call registers a one-element cancel flag under its tag in pending. cancel(tag)
 * sets all flags for that tag, and the posted callback checks its own flag first, so cancelling
 * stops the callback but not an HTTP exchange already running. The raw post reports the server's
 * code, message and data string, and the typed post turns them into 0 plus parsed data. The
 * remaining helpers build bodies for the init and feedback calls.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的服务器请求：JSON over HTTP，回调在主线程，可按 tag 取消
 */
public class ServerRequest {
    /**
     * A cached pool runs each request on an idle or new thread, with no limit on concurrent
     * requests.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Maps each tag to the cancel flags of its requests not yet delivered; guarded by
     * synchronizing on the map itself.
     */
    private static final Map<String, List<boolean[]>> pending = new HashMap<>();

    public static void post(final Context context, final String url, final Object body, final String tag, final ICallback<String> callback) {
        // A one-element array lets the callback and cancel share a mutable flag. Arrays compare by
        // identity, so each request later removes only its own flag.
        final boolean[] cancelled = new boolean[1];
        synchronized (pending) {
            List<boolean[]> list = pending.get(tag);
            if (list == null) {
                list = new ArrayList<>();
                pending.put(tag, list);
            }
            list.add(cancelled);
        }
        // Bound to the main looper, so callbacks run on the main thread whichever thread called
        // post.
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                BaseResponse response = null;
                try {
                    // Any failure leaves response null, which is reported as a network error. This
                    // covers a connection error, an HTTP error status (getInputStream throws for
                    // those) and JSON that does not map to BaseResponse.
                    response = new Gson().fromJson(send(url, new Gson().toJson(body)), BaseResponse.class);
                } catch (Exception e) {
                    Logger.logError("ServerRequest", url + " : " + e);
                }
                final BaseResponse result = response;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is removed before it is checked. After cancel(tag) the list is
                        // gone or replaced, so this removal finds nothing.
                        synchronized (pending) {
                            List<boolean[]> list = pending.get(tag);
                            if (list != null) {
                                list.remove(cancelled);
                            }
                        }
                        if (cancelled[0] || callback == null) {
                            return;
                        }
                        // A null result gives code -1 with the localized network-error text;
                        // otherwise the server's code, message and data string pass through
                        // untouched.
                        if (result == null) {
                            callback.onCallback(-1, context.getString(R.string.tw_net_error), null);
                        } else {
                            callback.onCallback(result.getCode(), result.getMessage(), result.getSdkMe2());
                        }
                    }
                });
            }
        });
    }

    /**
     * 服务器成功 (1) 时回调 0 和按 type 解析的数据（无法解析时回调网络错误），其他服务器码连同信息原样回调
     */
    public static <T> void post(final Context context, String url, Object body, String tag, final Type type, final ICallback<T> callback) {
        // Without a type, success reports 0 with null data; with a type, null data on success
        // counts as unparsable. A non-success code keeps its value and message with null data. -1
        // comes either from the raw post's network error or from a parse failure here.
        post(context, url, body, tag, new ICallback<String>() {
            @Override
            public void onCallback(int code, String desc, String data) {
                if (code != BaseResponse.SUCCESS_CODE) {
                    callback.onCallback(code, desc, null);
                    return;
                }
                T result;
                try {
                    result = type == null || data == null ? null : new Gson().<T>fromJson(data, type);
                } catch (JsonParseException e) {
                    result = null;
                }
                if (type != null && result == null) {
                    callback.onCallback(-1, context.getString(R.string.tw_net_error), null);
                } else {
                    callback.onCallback(0, desc, result);
                }
            }
        });
    }

    /**
     * 带当前帐号 AuthToken 的请求内容
     */
    public static Map<String, Object> authBody() {
        // AuthToken is put even when no account is logged in, as a null value.
        Map<String, Object> body = new HashMap<>();
        UserAccount account = LoginCache.getInstance().getUserAccount();
        body.put("AuthToken", account == null ? null : account.getAuthToken());
        return body;
    }

    private static String send(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read time out after 15 seconds; a timeout throws and ends as a network
        // error.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] bytes = new byte[4096];
        int n;
        // read returns -1 at end of stream, which ends the loop. The body is decoded as UTF-8
        // whatever charset the server declares.
        while ((n = in.read(bytes)) > 0) {
            buffer.write(bytes, 0, n);
        }
        in.close();
        connection.disconnect();
        return buffer.toString("UTF-8");
    }

    public static void cancel(String tag) {
        synchronized (pending) {
            // The tag's list is removed and every flag set, so requests that already finished and
            // are queued on the main thread are silenced too. Requests made with the tag later get
            // a fresh list and are unaffected.
            List<boolean[]> list = pending.remove(tag);
            if (list != null) {
                for (boolean[] cancelled : list) {
                    cancelled[0] = true;
                }
            }
        }
    }

    /**
     * 初始化：取得 SDK 的插件配置，保存于 LoginCache
     */
    public static void requestPluginConfig(Context context, String os, String authToken, String gameId, String company, String tag, final ICallback<PluginConfig> callback) {
        // The body holds the device fields plus the install id from DeviceInfoReader. The raw post
        // is used so that the config can be parsed and cached here.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setOs(os);
        deviceInfo.setAuthToken(authToken);
        deviceInfo.setGameBarId(gameId);
        deviceInfo.setCompany(company);
        deviceInfo.setInstallId(DeviceInfoReader.getInstance(context).getDeviceUniqueId());
        post(context, SdkConfig.getApiHost() + "/api/init", deviceInfo, tag, new ICallback<String>() {
            @Override
            public void onCallback(int code, String desc, String data) {
                PluginConfig pluginConfig = null;
                try {
                    // A parse failure turns the call into -1 with the network-error text; a
                    // non-success code passes through with a null config.
                    pluginConfig = code == BaseResponse.SUCCESS_CODE ? new Gson().fromJson(data, PluginConfig.class) : null;
                } catch (JsonParseException e) {
                    code = -1;
                    desc = context.getString(R.string.tw_net_error);
                }
                // Only a parsed config is cached; a failure leaves any earlier cached config in
                // place.
                if (pluginConfig != null) {
                    LoginCache.getInstance().setPluginConfig(pluginConfig);
                }
                callback.onCallback(code, desc, pluginConfig);
            }
        });
    }

    /**
     * All feedback calls share this tag, so one cancel drops every pending feedback callback.
     */
    private static final String FEEDBACK_TAG = "feedback";

    public static void loadFeedbackType(Context context, String gameId, ICallback<String> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("GameID", gameId);
        post(context, SdkConfig.getApiHost() + "/api/feedback/types", body, FEEDBACK_TAG, callback);
    }

    public static void loadFeedbackGameServer(Context context, String gameId, ICallback<String> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("GameID", gameId);
        post(context, SdkConfig.getApiHost() + "/api/feedback/servers", body, FEEDBACK_TAG, callback);
    }

    public static void loadFeedbackGameRole(Context context, String gameId, String serverId, ICallback<String> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("GameID", gameId);
        body.put("ServerID", serverId);
        post(context, SdkConfig.getApiHost() + "/api/feedback/roles", body, FEEDBACK_TAG, callback);
    }

    public static void submitFeedback(Context context, int reportTypeId, String phone, String email, String reportContent,
                                      String gameId, String serverId, String serverName, String roleId, String roleName,
                                      ICallback<String> callback) {
        // Account-bound calls send AuthToken and GameID via the private authBody(String); the
        // type, server and role lookups send only GameID.
        Map<String, Object> body = authBody(gameId);
        body.put("ReportTypeID", reportTypeId);
        body.put("Phone", phone);
        body.put("Email", email);
        body.put("ReportContent", reportContent);
        body.put("ServerID", serverId);
        body.put("ServerName", serverName);
        body.put("RoleID", roleId);
        body.put("RoleName", roleName);
        post(context, SdkConfig.getApiHost() + "/api/feedback/submit", body, FEEDBACK_TAG, callback);
    }

    public static void loadFeedbackHistory(Context context, int rowCount, int page, String gameId, ICallback<String> callback) {
        Map<String, Object> body = authBody(gameId);
        body.put("PageSize", rowCount);
        body.put("PageNo", page);
        post(context, SdkConfig.getApiHost() + "/api/feedback/history", body, FEEDBACK_TAG, callback);
    }

    public static void loadFeedbackDetail(Context context, int reportId, String gameId, ICallback<String> callback) {
        Map<String, Object> body = authBody(gameId);
        body.put("ReportID", reportId);
        post(context, SdkConfig.getApiHost() + "/api/feedback/detail", body, FEEDBACK_TAG, callback);
    }

    /**
     * 取消客服界面尚未返回的请求
     */
    public static void cancelFeedbackRequests(String tag) {
        // Cancels under the shared feedback tag, silencing every pending feedback request at once.
        cancel(FEEDBACK_TAG);
    }

    /**
     * Variant of authBody that adds GameID after the AuthToken.
     */
    private static Map<String, Object> authBody(String gameId) {
        Map<String, Object> body = authBody();
        body.put("GameID", gameId);
        return body;
    }
}
