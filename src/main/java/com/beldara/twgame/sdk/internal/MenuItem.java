/*
 * Data holder for one menu entry that Gson fills from the JSON keys named in the SerializedName
 * annotations. The public fields are also reachable through getters and setters.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class MenuItem {
    /**
     * Keys absent from the JSON leave Java defaults: 0, null or false.
     */
    @SerializedName("MenuID")
    public int menuId;
    @SerializedName("MenuName")
    public String menuName;
    @SerializedName("Display")
    public boolean display;
    @SerializedName("URL")
    public String url;

    public int getMenuId() {
        return menuId;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
