/*
 * Request body that selects one notice by its int NoticeID; an id that was never set is sent as 0.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class NoticeDetailRequest {

    @SerializedName("NoticeID")
    private int noticeId;

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }
}
