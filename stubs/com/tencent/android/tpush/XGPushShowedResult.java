// Stand-in for Tencent XG push's com.tencent.android.tpush.XGPushShowedResult: a notification that was shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {

    private final String title;
    private final String content;
    /**
     * This stub keeps customContent only for toString and has no getter, unlike the SDK's
     * getCustomContent.
     */
    private final String customContent;

    XGPushShowedResult(String title, String content, String customContent) {
        this.title = title;
        this.content = content;
        this.customContent = customContent;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [title=" + title + ", content=" + content + ", customContent=" + customContent + "]";
    }
}
