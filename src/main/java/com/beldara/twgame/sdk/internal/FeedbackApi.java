/*
 * Wraps the SDK's feedback server calls and turns each raw JSON reply into a typed result for the
 * caller. Each public method first checks the caller's callback and then hands the request to
 * ServerRequest with an anonymous ICallback. That callback's handleResponse decodes the body with
 * Gson and reports back through the caller's callback. The list loaders report status 0 with the
 * decoded list, or -1 with a null payload, while submitFeedback uses -5001 for failure.
 * cancelRequests forwards a tag to ServerRequest.cancelFeedbackRequests.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FeedbackApi {
    /**
     * Loads the feedback categories for gameId. A null callback is only logged and no request is
     * made, because there would be nowhere to deliver the result.
     */
    public void loadFeedbackType(final Context context, String gameId, final ICallback<List<ReportType>> callback) {
        if (null == callback) {
            Logger.logDebug("loadFeedbackType : callback is null");
            return;
        }
        ServerRequest.loadFeedbackType(context, gameId, new ICallback() {
            @Override
            public void onCallback(int status, String message, Object data) {
                // The untyped ICallback delivers the body as Object, so it is cast to String here;
                // handleResponse is a plain method of this anonymous class, not part of ICallback.
                handleResponse(status, message, (String)data);
            }

            public void handleResponse(int status, String message, String json) {
                // A non-success status or a missing body both give status -1, and the server's own
                // message is passed through so the caller can show it.
                if (BaseResponse.SUCCESS_CODE != status || json == null) {
                    callback.onCallback(-1, message, null);
                } else {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the element type List<ReportType> at
                    // runtime, so Gson builds ReportType objects rather than generic maps.
                    List<ReportType> list = gson.fromJson(json, new TypeToken<List<ReportType>>(){}.getType());
                    // Gson returns null for an empty body or the JSON literal null; that case
                    // reports the localized tw_net_error text instead of the server message.
                    if (null == list) {
                        callback.onCallback(-1, context.getString(R.string.tw_net_error), null);
                    } else {
                        callback.onCallback(0, message, list);
                    }
                }
            }
        });
    }

    /**
     * Loads the game servers for gameId through the same check, decode and report steps as
     * loadFeedbackType, with ServerInfo as the element type.
     */
    public void loadFeedbackGameServer(final Context context, String gameId, final ICallback<List<ServerInfo>> callback) {
        if (null == callback) {
            Logger.logDebug("loadFeedbackGameServer : callback is null");
            return;
        }
        ServerRequest.loadFeedbackGameServer(context, gameId, new ICallback() {
            @Override
            public void onCallback(int status, String message, Object data) {
                handleResponse(status, message, (String)data);
            }

            public void handleResponse(int status, String message, String json) {
                if (BaseResponse.SUCCESS_CODE != status || json == null) {
                    callback.onCallback(-1, message, null);
                } else {
                    Gson gson = new Gson();
                    List<ServerInfo> list = gson.fromJson(json, new TypeToken<List<ServerInfo>>(){}.getType());
                    if (null == list) {
                        callback.onCallback(-1, context.getString(R.string.tw_net_error), null);
                    } else {
                        callback.onCallback(0, message, list);
                    }
                }
            }
        });
    }

    /**
     * Loads the roles for gameId on the server given by serverId, decoded into RoleInfo items; the
     * failure handling matches the other loaders.
     */
    public void loadFeedbackGameRole(final Context context, String gameId, String serverId, final ICallback<List<RoleInfo>> callback) {
        if (null == callback) {
            Logger.logDebug("loadFeedbackGameRole : callback is null");
            return;
        }
        ServerRequest.loadFeedbackGameRole(context, gameId, serverId, new ICallback() {
            @Override
            public void onCallback(int status, String message, Object data) {
                handleResponse(status, message, (String)data);
            }

            public void handleResponse(int status, String message, String json) {
                if (BaseResponse.SUCCESS_CODE != status || json == null) {
                    callback.onCallback(-1, message, null);
                } else {
                    Gson gson = new Gson();
                    List<RoleInfo> list = gson.fromJson(json, new TypeToken<List<RoleInfo>>(){}.getType());
                    if (null == list) {
                        callback.onCallback(-1, context.getString(R.string.tw_net_error), null);
                    } else {
                        callback.onCallback(0, message, list);
                    }
                }
            }
        });
    }


    /**
     * Sends one feedback report with its contact, game, server and role details. Here context is
     * not final because the response handler does not use it.
     */
    public void submitFeedback(Context context, int reportTypeId, String phone, String email, String reportContent,
                               String gameId, String serverId, String serverName, String roleId, String roleName,
                               final ICallback<String> callback) {
        if (null == callback) {
            Logger.logDebug("feedback : callback is null");
            return;
        }
        ServerRequest.submitFeedback(context, reportTypeId, phone, email, reportContent, gameId, serverId, serverName,
                roleId, roleName, new ICallback() {
            @Override
            public void onCallback(int status, String message, Object data) {
                handleResponse(status, message, (String)data);
            }

            public void handleResponse(int status, String message, String data) {
                if (BaseResponse.SUCCESS_CODE != status || data == null) {
                    // Failures here report -5001 rather than the -1 the loaders use, so callers
                    // may tell the two apart by code.
                    callback.onCallback(-5001, message, null);
                } else {
                    // The body is decoded as a JSON string literal, so a quoted body such as "ok"
                    // arrives as the bare text ok; an empty body decodes to null but still reports
                    // status 0.
                    callback.onCallback(0, message, new Gson().fromJson(data, String.class));
                }
            }
        });
    }


    /**
     * Loads one page of the user's past reports; rowCount and page are passed to ServerRequest
     * unchanged, and the rows are decoded as ReportListItem.
     */
    public void loadFeedbackHistory(final Context context, int rowCount, int page, String gameId, final ICallback<List<ReportListItem>> callback) {
        if (null == callback) {
            Logger.logDebug("loadFeedbackHistory : callback is null");
            return;
        }
        ServerRequest.loadFeedbackHistory(context, rowCount, page, gameId, new ICallback() {
            @Override
            public void onCallback(int status, String message, Object data) {
                handleResponse(status, message, (String)data);
            }

            public void handleResponse(int status, String message, String json) {
                if (BaseResponse.SUCCESS_CODE != status || json == null) {
                    callback.onCallback(-1, message, null);
                } else {
                    Gson gson = new Gson();
                    List<ReportListItem> list = gson.fromJson(json, new TypeToken<List<ReportListItem>>(){}.getType());
                    if (null == list) {
                        callback.onCallback(-1, context.getString(R.string.tw_net_error), null);
                    } else {
                        callback.onCallback(0, message, list);
                    }
                }
            }
        });
    }

    /**
     * Loads the entries of the report reportId as a list of ReportDetail, with the same -1 and
     * tw_net_error rules as the other loaders.
     */
    public void loadFeedbackDetail(final Context context, int reportId, String gameId, final ICallback<List<ReportDetail>> callback) {
        if (null == callback) {
            Logger.logDebug("loadFeedbackDetail : callback is null");
            return;
        }
        ServerRequest.loadFeedbackDetail(context, reportId, gameId, new ICallback() {
            @Override
            public void onCallback(int status, String message, Object data) {
                handleResponse(status, message, (String)data);
            }

            public void handleResponse(int status, String message, String json) {
                if (BaseResponse.SUCCESS_CODE != status || json == null) {
                    callback.onCallback(-1, message, null);
                } else {
                    Gson gson = new Gson();
                    List<ReportDetail> list = gson.fromJson(json, new TypeToken<List<ReportDetail>>(){}.getType());
                    if (null == list) {
                        callback.onCallback(-1, context.getString(R.string.tw_net_error), null);
                    } else {
                        callback.onCallback(0, message, list);
                    }
                }
            }
        });
    }


    /**
     * Forwards the tag to ServerRequest so that it can cancel feedback requests filed under it.
     */
    public void cancelRequests(String tag) {
        ServerRequest.cancelFeedbackRequests(tag);
    }
}
