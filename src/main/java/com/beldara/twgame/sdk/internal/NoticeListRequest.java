/*
 * Request body for a paged notice list: a category number, a page number and a page size, all
 * ints.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class NoticeListRequest {

    /**
     * Every field defaults to 0 and is sent as 0 if its setter is never called, because an int
     * cannot be omitted the way a null string can.
     */
    @SerializedName("NoticeCategory")
    private int noticeCategory;
    /**
     * 頁碼
     */
    @SerializedName("PageNo")
    private int pageNo;
    /**
     * 頁筆數
     */
    @SerializedName("PageSize")
    private int pageSize;

    public int getNoticeCategory() {
        return noticeCategory;
    }

    public void setNoticeCategory(int noticeCategory) {
        this.noticeCategory = noticeCategory;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
