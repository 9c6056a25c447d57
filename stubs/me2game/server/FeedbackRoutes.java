/*
 * Part of the Me2Game server stand-in (see Me2GameServer): customer service and notices. Report types, game servers
 * and roles come from data.json ("feedback"), plus the roles that a game reports; feedback is kept per account (in
 * "feedback"."reports", where data.json may seed some) with its answer; notices come from data.json ("notice").
 */
package me2game.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

public class FeedbackRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    static void register(Me2GameServer server) {
        JsonObject feedback = server.data().getAsJsonObject("feedback");
        JsonObject notices = server.data().getAsJsonObject("notice");
        server.api("/api/feedback/types", body -> game(feedback, body).get("ReportTypes"));
        server.api("/api/feedback/servers", body -> game(feedback, body).get("Servers"));
        server.api("/api/feedback/roles", body -> {
            synchronized (feedback) {
                JsonObject roles = game(feedback, body).getAsJsonObject("Roles");
                JsonElement list = roles.get(text(body, "ServerID"));
                return list == null ? new JsonArray() : list;
            }
        });
        server.api("/api/role/report", body -> reportRole(feedback, body));
        server.api("/api/feedback/submit", body -> submit(server, feedback, body));
        server.api("/api/feedback/history", body -> history(server, feedback, body));
        server.api("/api/feedback/detail", body -> detail(server, feedback, body));
        server.api("/api/notice/list", body -> noticeList(notices, body));
        server.api("/api/notice/detail", body -> {
            JsonArray detail = new JsonArray();
            detail.add(notice(notices, body.has("NoticeID") ? body.get("NoticeID").getAsInt() : 0));
            return detail;
        });
    }

    /** Answers the feedback reportId as customer service would (a test's or a person's doing). */
    public static void answer(Me2GameServer server, int reportId, String reply) {
        JsonObject feedback = server.data().getAsJsonObject("feedback");
        synchronized (feedback) {
            for (String account : feedback.getAsJsonObject("reports").keySet()) {
                for (JsonElement element : feedback.getAsJsonObject("reports").getAsJsonArray(account)) {
                    JsonObject report = element.getAsJsonObject();
                    if (report.get("ReportID").getAsInt() == reportId) {
                        report.addProperty("ReplyContent", reply);
                        report.addProperty("ReplyDatetime", LocalDateTime.now().format(TIME));
                        report.addProperty("Status", 1);
                        report.addProperty("StatusName", "Replied");
                        report.addProperty("ReadStatus", 1);
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("No feedback " + reportId);
    }

    private static JsonObject game(JsonObject feedback, JsonObject body) throws Me2GameServer.ApiException {
        String gameId = text(body, "GameID");
        if (!feedback.getAsJsonObject("games").has(gameId)) {
            throw new Me2GameServer.ApiException(1002, "Unknown game: " + gameId);
        }
        return feedback.getAsJsonObject("games").getAsJsonObject(gameId);
    }

    private static Object reportRole(JsonObject feedback, JsonObject body) throws Me2GameServer.ApiException {
        String serverId = text(body, "ServerID");
        String roleId = text(body, "RoleID");
        if (serverId.isEmpty() || roleId.isEmpty()) {
            throw new Me2GameServer.ApiException(1005, "ServerID and RoleID are required");
        }
        synchronized (feedback) {
            JsonObject roles = game(feedback, body).getAsJsonObject("Roles");
            if (!roles.has(serverId)) {
                roles.add(serverId, new JsonArray());
            }
            JsonObject role = null;
            for (JsonElement element : roles.getAsJsonArray(serverId)) {
                if (roleId.equals(element.getAsJsonObject().get("RoleID").getAsString())) {
                    role = element.getAsJsonObject();
                }
            }
            if (role == null) {
                role = new JsonObject();
                role.addProperty("RoleID", roleId);
                roles.getAsJsonArray(serverId).add(role);
            }
            role.addProperty("RoleName", text(body, "RoleName"));
            return role;
        }
    }

    private static Object submit(Me2GameServer server, JsonObject feedback, JsonObject body) throws Me2GameServer.ApiException {
        String account = account(server, body);
        JsonObject game = game(feedback, body);
        JsonObject type = null;
        for (JsonElement element : game.getAsJsonArray("ReportTypes")) {
            if (body.has("ReportTypeID") && element.getAsJsonObject().get("ReportTypeID").getAsInt() == body.get("ReportTypeID").getAsInt()) {
                type = element.getAsJsonObject();
            }
        }
        if (type == null) {
            throw new Me2GameServer.ApiException(1005, "Please choose the type of your problem");
        }
        if (text(body, "ReportContent").trim().isEmpty()) {
            throw new Me2GameServer.ApiException(1005, "Please describe your problem");
        }
        synchronized (feedback) {
            JsonObject reports = feedback.getAsJsonObject("reports");
            int reportId = 1;
            for (String owner : reports.keySet()) {
                for (JsonElement element : reports.getAsJsonArray(owner)) {
                    reportId = Math.max(reportId, element.getAsJsonObject().get("ReportID").getAsInt() + 1);
                }
            }
            JsonObject report = new JsonObject();
            report.addProperty("ReportID", reportId);
            report.addProperty("GameID", text(body, "GameID"));
            report.addProperty("GameName", game.get("GameName").getAsString());
            report.addProperty("Title", type.get("ReportTypeName").getAsString());
            report.addProperty("Contents", text(body, "ReportContent"));
            for (String key : new String[] {"ServerID", "ServerName", "RoleID", "RoleName", "Phone", "Email"}) {
                report.addProperty(key, text(body, key));
            }
            report.addProperty("Status", 0);
            report.addProperty("StatusName", "Pending");
            report.addProperty("ReadStatus", 0);
            report.addProperty("CreateTime", LocalDateTime.now().format(TIME));
            if (!reports.has(account)) {
                reports.add(account, new JsonArray());
            }
            reports.getAsJsonArray(account).add(report);
            return feedback.get("received").getAsString().replace("{id}", String.valueOf(reportId));
        }
    }

    private static Object history(Me2GameServer server, JsonObject feedback, JsonObject body) throws Me2GameServer.ApiException {
        String account = account(server, body);
        String gameId = text(body, "GameID");
        game(feedback, body);
        List<JsonObject> mine = new ArrayList<>();
        synchronized (feedback) {
            JsonArray reports = feedback.getAsJsonObject("reports").getAsJsonArray(account);
            for (int i = reports == null ? -1 : reports.size() - 1; i >= 0; i--) {
                if (gameId.equals(text(reports.get(i).getAsJsonObject(), "GameID"))) {
                    mine.add(reports.get(i).getAsJsonObject());
                }
            }
            JsonArray page = new JsonArray();
            for (JsonObject report : page(mine, body)) {
                JsonObject item = new JsonObject();
                item.addProperty("RowNo", mine.indexOf(report) + 1);
                for (String key : new String[] {"ReportID", "Title", "Status", "ReadStatus", "CreateTime", "StatusName", "GameName"}) {
                    item.add(key, report.get(key));
                }
                item.add("ReplyTime", report.get("ReplyDatetime"));
                page.add(item);
            }
            return page;
        }
    }

    private static Object detail(Me2GameServer server, JsonObject feedback, JsonObject body) throws Me2GameServer.ApiException {
        String account = account(server, body);
        int reportId = body.has("ReportID") ? body.get("ReportID").getAsInt() : 0;
        synchronized (feedback) {
            JsonArray reports = feedback.getAsJsonObject("reports").getAsJsonArray(account);
            for (int i = 0; reports != null && i < reports.size(); i++) {
                JsonObject report = reports.get(i).getAsJsonObject();
                if (report.get("ReportID").getAsInt() == reportId && text(body, "GameID").equals(text(report, "GameID"))) {
                    if (report.get("ReadStatus").getAsInt() == 1) {
                        report.addProperty("ReadStatus", 2);
                    }
                    JsonArray detail = new JsonArray();
                    detail.add(report.deepCopy());
                    return detail;
                }
            }
        }
        throw new Me2GameServer.ApiException(1006, "Feedback not found: " + reportId);
    }

    private static Object noticeList(JsonObject notices, JsonObject body) throws Me2GameServer.ApiException {
        int category = body.has("NoticeCategory") ? body.get("NoticeCategory").getAsInt() : 0;
        if (category != 1001 && category != 1002) {
            throw new Me2GameServer.ApiException(1005, "Unknown notice category: " + category);
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : notices.getAsJsonArray("items")) {
            if (element.getAsJsonObject().get("NoticeCategoryID").getAsInt() == category) {
                list.add(element.getAsJsonObject());
            }
        }
        list.sort((a, b) -> text(b, "NoticeDate").compareTo(text(a, "NoticeDate")));
        JsonArray page = new JsonArray();
        for (JsonObject notice : page(list, body)) {
            JsonObject item = notice.deepCopy();
            item.remove("Content");
            page.add(item);
        }
        JsonObject response = new JsonObject();
        response.add("NewsList", page);
        response.addProperty("eventsTime", LocalDateTime.now().format(TIME));
        return response;
    }

    private static JsonObject notice(JsonObject notices, int noticeId) throws Me2GameServer.ApiException {
        for (JsonElement element : notices.getAsJsonArray("items")) {
            if (element.getAsJsonObject().get("NoticeID").getAsInt() == noticeId) {
                return element.getAsJsonObject();
            }
        }
        throw new Me2GameServer.ApiException(1006, "Notice not found: " + noticeId);
    }

    /** The page PageNo (from 1) of PageSize items. */
    private static List<JsonObject> page(List<JsonObject> list, JsonObject body) throws Me2GameServer.ApiException {
        int pageNo = body.has("PageNo") ? body.get("PageNo").getAsInt() : 0;
        int pageSize = body.has("PageSize") ? body.get("PageSize").getAsInt() : 0;
        if (pageNo < 1 || pageSize < 1) {
            throw new Me2GameServer.ApiException(1005, "Bad page " + pageNo + " of size " + pageSize);
        }
        int from = Math.min(list.size(), (pageNo - 1) * pageSize);
        return list.subList(from, Math.min(list.size(), from + pageSize));
    }

    private static String account(Me2GameServer server, JsonObject body) throws Me2GameServer.ApiException {
        String account = server.accountOf(text(body, "AuthToken"));
        if (account == null) {
            throw new Me2GameServer.ApiException(1004, "Please log in first");
        }
        return account;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }
}
