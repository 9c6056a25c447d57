/*
 * Gson model of one news notice entry, as found in the list inside NewsListResponse; it holds ids,
 * dates, subject text, image references and a folder. The fields are public and also have getters
 * and setters, so callers can read or write either way with the same effect. The ids are ints and
 * default to 0 when absent; every other field is a String that stays null when its key is missing.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class NewsItem {
    /**
     * NewsListUrl sits on each item rather than on NewsListResponse, so each entry holds its own
     * value.
     */
    @SerializedName("NewsListUrl")
    public String newsListUrl;
    @SerializedName("NoticeID")
    public int noticeId;
    @SerializedName("NoticeCategoryID")
    public int noticeCategoryId;
    @SerializedName("GameName")
    public String gameName;
    /**
     * The key is GamePlatFormID, with a capital F, while the field is gamePlatformId; changing the
     * key's spelling would stop Gson matching it.
     */
    @SerializedName("GamePlatFormID")
    public int gamePlatformId;
    /**
     * Both dates are kept as raw strings with no parsing or time-zone handling, so comparing them
     * means parsing the server's format first.
     */
    @SerializedName("NoticeDate")
    public String noticeDate;
    @SerializedName("IssueDate")
    public String issueDate;
    @SerializedName("Subject")
    public String subject;
    /**
     * Content is stored as received; nothing here checks whether it is plain text or markup.
     */
    @SerializedName("Content")
    public String content;
    @SerializedName("SecondarySubject")
    public String secondarySubject;
    /**
     * The big and small image fields are independent strings; either one may be null while the
     * other is set.
     */
    @SerializedName("SubjectBigImg")
    public String subjectBigImg;
    @SerializedName("SubjectSmallImg")
    public String subjectSmallImg;
    /**
     * Folder is a separate string from the image names; no path is built here.
     */
    @SerializedName("Folder")
    public String folder;

    public String getNewsListUrl() {
        return newsListUrl;
    }

    public void setNewsListUrl(String newsListUrl) {
        this.newsListUrl = newsListUrl;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getNoticeCategoryId() {
        return noticeCategoryId;
    }

    public void setNoticeCategoryId(int noticeCategoryId) {
        this.noticeCategoryId = noticeCategoryId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getGamePlatformId() {
        return gamePlatformId;
    }

    public void setGamePlatformId(int gamePlatformId) {
        this.gamePlatformId = gamePlatformId;
    }

    public String getNoticeDate() {
        return noticeDate;
    }

    public void setNoticeDate(String noticeDate) {
        this.noticeDate = noticeDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSecondarySubject() {
        return secondarySubject;
    }

    public void setSecondarySubject(String secondarySubject) {
        this.secondarySubject = secondarySubject;
    }

    public String getSubjectBigImg() {
        return subjectBigImg;
    }

    public void setSubjectBigImg(String subjectBigImg) {
        this.subjectBigImg = subjectBigImg;
    }

    public String getSubjectSmallImg() {
        return subjectSmallImg;
    }

    public void setSubjectSmallImg(String subjectSmallImg) {
        this.subjectSmallImg = subjectSmallImg;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }
}
