/*
 * Gson model of one row in a report list: a row number, report and user ids, a title, a status and
 * its name, a read status, a creation time, a game name and a reply time. The fields are public
 * and also wrapped by getters and setters.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class ReportListItem {
    /**
     * RowNo is kept separate from ReportID; ReportID is the key this row shares with ReportDetail.
     */
    @SerializedName("RowNo")
    public int rowNo;
    @SerializedName("ReportID")
    public int reportId;
    @SerializedName("UID")
    public int uid;
    @SerializedName("Title")
    public String title;
    @SerializedName("Status")
    public int status;
    /**
     * ReadStatus is an int kept apart from Status; both default to 0 when absent.
     */
    @SerializedName("ReadStatus")
    public int readStatus;
    @SerializedName("CreateTime")
    public String createTime;
    @SerializedName("StatusName")
    public String statusName;
    @SerializedName("GameName")
    public String gameName;
    /**
     * ReplyTime is a raw string and is null when the key is missing; ReportDetail uses the
     * different key ReplyDatetime.
     */
    @SerializedName("ReplyTime")
    public String replyTime;

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }
}
