/*
 * Gson model pairing an int report type id with its display name, under the keys ReportTypeID and
 * ReportTypeName; a missing id becomes 0 and a missing name stays null.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class ReportType {
    @SerializedName("ReportTypeID")
    private int reportTypeId;
    @SerializedName("ReportTypeName")
    private String reportTypeName;

    public int getReportTypeId() {
        return reportTypeId;
    }

    public void setReportTypeId(int reportTypeId) {
        this.reportTypeId = reportTypeId;
    }

    public String getReportTypeName() {
        return reportTypeName;
    }

    public void setReportTypeName(String reportTypeName) {
        this.reportTypeName = reportTypeName;
    }
}
