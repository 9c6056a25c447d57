/*
 * Gson model of one report in full: the user's submission, with title, contents and up to three
 * attached file names, and the reply, with its own content, three file names, time and folder.
 * Ids, status and read status are ints that default to 0 when missing; every other field is a
 * String that stays null when absent. Times are kept as raw strings with no parsing.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class ReportDetail {
    @SerializedName("ReportID")
    private int reportId;
    /**
     * UID is an int here, so a JSON value above Integer.MAX_VALUE makes Gson fail to parse.
     */
    @SerializedName("UID")
    private int uid;
    @SerializedName("Title")
    private String title;
    @SerializedName("Contents")
    private String contents;
    /**
     * Three fixed slots rather than a list: unused slots are null, so code that loops over them
     * must skip nulls, and there is no room for a fourth file.
     */
    @SerializedName("File1")
    private String file1;
    @SerializedName("File2")
    private String file2;
    @SerializedName("File3")
    private String file3;
    /**
     * Status holds the numeric state and StatusName a display string for it; both come from the
     * server, and nothing here keeps them consistent.
     */
    @SerializedName("Status")
    private int status;
    @SerializedName("ReadStatus")
    private int readStatus;
    @SerializedName("CreateTime")
    private String createTime;
    /**
     * Folder goes with the submitted files and ReplyFolder with the reply files; no folder is
     * joined to a file name here.
     */
    @SerializedName("Folder")
    private String folder;
    @SerializedName("StatusName")
    private String statusName;
    @SerializedName("GameName")
    private String gameName;
    @SerializedName("ReplyContent")
    private String replyContent;
    /**
     * The reply files mirror File1 to File3 and are null whenever the JSON leaves them out.
     */
    @SerializedName("ReplyFile1")
    private String replyFile1;
    @SerializedName("ReplyFile2")
    private String replyFile2;
    @SerializedName("ReplyFile3")
    private String replyFile3;
    /**
     * ReplyDatetime is spelled differently from CreateTime and from ReportListItem's ReplyTime;
     * each key must match the JSON exactly.
     */
    @SerializedName("ReplyDatetime")
    private String replyDatetime;
    @SerializedName("ReplyFolder")
    private String replyFolder;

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

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getFile1() {
        return file1;
    }

    public void setFile1(String file1) {
        this.file1 = file1;
    }

    public String getFile2() {
        return file2;
    }

    public void setFile2(String file2) {
        this.file2 = file2;
    }

    public String getFile3() {
        return file3;
    }

    public void setFile3(String file3) {
        this.file3 = file3;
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

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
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

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyFile1() {
        return replyFile1;
    }

    public void setReplyFile1(String replyFile1) {
        this.replyFile1 = replyFile1;
    }

    public String getReplyFile2() {
        return replyFile2;
    }

    public void setReplyFile2(String replyFile2) {
        this.replyFile2 = replyFile2;
    }

    public String getReplyFile3() {
        return replyFile3;
    }

    public void setReplyFile3(String replyFile3) {
        this.replyFile3 = replyFile3;
    }

    public String getReplyDatetime() {
        return replyDatetime;
    }

    public void setReplyDatetime(String replyDatetime) {
        this.replyDatetime = replyDatetime;
    }

    public String getReplyFolder() {
        return replyFolder;
    }

    public void setReplyFolder(String replyFolder) {
        this.replyFolder = replyFolder;
    }
}
