// Stand-in for Tencent XG push's com.tencent.android.tpush.XGLocalMessage: a local notification to show at
// date (yyyyMMdd) hour:min.
package com.tencent.android.tpush;

/**
 * A local notification's fields, set by setters and read back only through toString.
 */
public class XGLocalMessage {

    private int type = 1;
    private String title = "";
    private String content = "";
    private String date = "";
    private String hour = "";
    private String min = "";

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }

    @Override
    public String toString() {
        return "XGLocalMessage [type=" + type + ", title=" + title + ", content=" + content + ", date=" + date
                + ", hour=" + hour + ", min=" + min + "]";
    }
}
