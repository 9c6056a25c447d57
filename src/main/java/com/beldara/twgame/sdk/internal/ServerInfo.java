/*
 * Gson model of a game server entry, with a string id and a display name under ServerID and
 * ServerName; both stay null when their keys are missing.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class ServerInfo {
    @SerializedName("ServerID")
    private String serverId;
    @SerializedName("ServerName")
    private String serverName;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
