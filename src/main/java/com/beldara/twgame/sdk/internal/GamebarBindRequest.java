/*
 * Request body pairing a game bar id with a hash string; Gson serialises them under the keys
 * GamebarID and hash.
 */
package com.beldara.twgame.sdk.internal;

import com.google.gson.annotations.SerializedName;

public class GamebarBindRequest {
    @SerializedName("GamebarID")
    private String gamebarId;
    /**
     * Uses the same lowercase key, hash, as HashInfo, so a HashInfo value can be copied across
     * unchanged.
     */
    @SerializedName("hash")
    private String hash;

    public String getGamebarId() {
        return gamebarId;
    }

    public void setGamebarId(String gamebarId) {
        this.gamebarId = gamebarId;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }
}
