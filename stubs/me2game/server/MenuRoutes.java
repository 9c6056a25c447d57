/*
 * Part of the Me2Game server stand-in (see Me2GameServer): the personal centre's menu of a logged-in account, and the
 * pages its entries open, from data.json ("menu"; "{host}" in a URL names this server).
 */
package me2game.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class MenuRoutes {

    static void register(Me2GameServer server) {
        JsonArray items = server.data().getAsJsonObject("menu").getAsJsonArray("items");
        server.api("/api/menu", body -> menu(server, items, body));
        server.page("/menu/page", params -> page(items, params));
    }

    private static JsonArray menu(Me2GameServer server, JsonArray items, JsonObject body) throws Me2GameServer.ApiException {
        JsonElement token = body.get("AuthToken");
        if (server.accountOf(token == null || token.isJsonNull() ? null : token.getAsString()) == null) {
            throw new Me2GameServer.ApiException(1004, "Please log in first");
        }
        JsonArray menu = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.remove("Content");
            item.addProperty("URL", item.get("URL").getAsString().replace("{host}", server.url()));
            menu.add(item);
        }
        return menu;
    }

    private static String page(JsonArray items, Map<String, String> params) throws Me2GameServer.ApiException {
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            if (item.get("MenuID").getAsString().equals(params.get("id"))) {
                return "<html><head><title>" + item.get("MenuName").getAsString() + "</title></head><body>"
                        + item.get("Content").getAsString() + "</body></html>";
            }
        }
        throw new Me2GameServer.ApiException(1006, "Page not found: " + params.get("id"));
    }
}
