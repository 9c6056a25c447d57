package com.beldara.twgame.sdk.internal;

import android.content.Context;

import com.beldara.twgame.sdk.ICallback;
import com.beldara.twgame.sdk.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NoticeInterface {

    public void getNoticeList(final Context context, int noticeType, int page, int pageSize, String tag, final ICallback<NewsListResponse> callback) {
        NoticeListRequest request = new NoticeListRequest();
        request.setNoticeCategory(noticeType);
        request.setPageNo(page);
        request.setPageSize(pageSize);
        FeedbackRequest.post(context, SdkConfig.getApiHost() + "/api/notice/list", request, tag, new ICallback<String>() {
            @Override
            public void onCallback(int status, String message, String json) {
                if (BaseResponse.SUCCESS_CODE != status) {
                    callback.onCallback(status, message, null);
                    return;
                }
                NewsListResponse response = json == null ? null : new Gson().fromJson(json, NewsListResponse.class);
                if (null == response) {
                    callback.onCallback(-1, context.getString(R.string.tw_net_error), null);
                } else {
                    callback.onCallback(0, message, response);
                }
            }
        });
    }

    public void getNoticeDetail(final Context context, int noticeId, String tag, final ICallback<List<NewsItem>> callback) {
        NoticeDetailRequest request = new NoticeDetailRequest();
        request.setNoticeId(noticeId);
        FeedbackRequest.post(context, SdkConfig.getApiHost() + "/api/notice/detail", request, tag, new ICallback<String>() {
            @Override
            public void onCallback(int status, String message, String json) {
                if (BaseResponse.SUCCESS_CODE != status) {
                    callback.onCallback(status, message, null);
                    return;
                }
                List<NewsItem> list = json == null ? null : new Gson().<List<NewsItem>>fromJson(json, new TypeToken<List<NewsItem>>(){}.getType());
                if (null == list) {
                    callback.onCallback(-1, context.getString(R.string.tw_net_error), null);
                } else {
                    callback.onCallback(0, message, list);
                }
            }
        });
    }

    public void cancelRequests(String tag) {
        FeedbackRequest.cancel(tag);
    }
}
