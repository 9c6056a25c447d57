/*
 * Gson model of a news list reply: the NewsList array becomes a List of NewsItem, next to an
 * eventsTime string.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsListResponse {
    /**
     * Null, not an empty list, when the NewsList key is missing or null.
     */
    @SerializedName("NewsList")
    private List<NewsItem> newsList;
    @SerializedName("eventsTime")
    private String eventsTime;

    public List<NewsItem> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<NewsItem> newsList) {
        this.newsList = newsList;
    }

    public String getEventsTime() {
        return eventsTime;
    }

    public void setEventsTime(String eventsTime) {
        this.eventsTime = eventsTime;
    }
}
