/*
 * Builds notice list and detail requests and sends them to the API host through ServerRequest's
 * typed post, so callbacks receive 0 with parsed data on server success. Every request carries a
 * tag, which cancelRequests uses to suppress still-pending callbacks.
 */
package com.beldara.twgame.sdk.internal;

import android.content.Context;

import com.beldara.twgame.sdk.ICallback;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NoticeApi {

    public void getNoticeList(Context context, int noticeType, int page, int pageSize, String tag, ICallback<NewsListResponse> callback) {
        NoticeListRequest request = new NoticeListRequest();
        request.setNoticeCategory(noticeType);
        request.setPageNo(page);
        request.setPageSize(pageSize);
        // Parsed into NewsListResponse; the detail call below uses a TypeToken because its data is
        // a JSON list.
        ServerRequest.post(context, SdkConfig.getApiHost() + "/api/notice/list", request, tag, NewsListResponse.class, callback);
    }

    public void getNoticeDetail(Context context, int noticeId, String tag, ICallback<List<NewsItem>> callback) {
        NoticeDetailRequest request = new NoticeDetailRequest();
        request.setNoticeId(noticeId);
        ServerRequest.post(context, SdkConfig.getApiHost() + "/api/notice/detail", request, tag,
                new TypeToken<List<NewsItem>>(){}.getType(), callback);
    }

    public void cancelRequests(String tag) {
        ServerRequest.cancel(tag);
    }
}
