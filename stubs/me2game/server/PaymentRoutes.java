/*
 * Part of the Me2Game server stand-in (see Me2GameServer): the pay host. Listing the pay channels creates the order
 * of the logged-in account; the channels come from data.json "payment" by the order's payment type
 * (Me2GamePaymentType): web channels (Code 1) for ALL_CHANNEL, only the point-card ones for POINT_CART_CHANNEL,
 * Google Play (Code 2, its Url is the app's licence key) for OTHER_CHANNEL. A web channel's page pays or cancels the
 * order and sends the browser on to /pay/web/outcome with the result; a Google purchase is paid when its signature
 * checks with the licence key and it matches an unpaid order of the account. Paid orders are the account's records.
 */
package me2game.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class PaymentRoutes {
    private static final int ALL_CHANNEL = 1, OTHER_CHANNEL = 2, POINT_CART_CHANNEL = 3;

    private static class Order {
        String no, account, serial, productId, productName, price, currency, status = "UNPAID";
        int type;
    }

    private final Me2GameServer server;
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> records = new ConcurrentHashMap<>();
    private final Set<String> usedTokens = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    private PaymentRoutes(Me2GameServer server) {
        this.server = server;
    }

    static void register(Me2GameServer server) {
        PaymentRoutes r = new PaymentRoutes(server);
        server.api("/pay/channels", r::channels);
        server.api("/pay/records", b -> r.records.getOrDefault(r.account(b), new ArrayList<>()));
        server.api("/pay/google/check", r::checkGoogle);
        server.page("/pay/web", r::webPage);
        server.page("/pay/web/submit", r::webSubmit);
        server.page("/pay/web/outcome", p -> "<html><body>" + esc(JsonParser.parseString(p.get("result"))
                .getAsJsonObject().get("ResultDesc").getAsString()) + "</body></html>");
    }

    private static String text(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    private String account(JsonObject body) throws Me2GameServer.ApiException {
        String account = server.accountOf(text(body, "AuthToken"));
        if (account == null) {
            throw new Me2GameServer.ApiException(1402, "Your login has expired, please log in again");
        }
        return account;
    }

    private JsonObject payment() {
        return server.data().getAsJsonObject("payment");
    }

    private Object channels(JsonObject b) throws Me2GameServer.ApiException {
        Order order = new Order();
        order.account = account(b);
        order.serial = text(b, "OrderSerial");
        order.productId = text(b, "ProductId");
        order.productName = text(b, "ProductName");
        order.price = text(b, "ProductPrice");
        order.currency = text(b, "CurrencyType");
        order.type = b.has("PaymentType") ? b.get("PaymentType").getAsInt() : ALL_CHANNEL;
        if (order.serial.isEmpty() || order.productId.isEmpty()) {
            throw new Me2GameServer.ApiException(1501, "The order has no order serial or product id");
        } else if (order.type != ALL_CHANNEL && order.type != OTHER_CHANNEL && order.type != POINT_CART_CHANNEL) {
            throw new Me2GameServer.ApiException(1502, "Unknown payment type: " + order.type);
        }
        order.no = String.format("ME%08d", nextOrder.getAndIncrement());
        orders.put(order.no, order);
        JsonArray list = new JsonArray();
        if (order.type == OTHER_CHANNEL) {
            JsonObject google = payment().getAsJsonObject("google");
            list.add(channel(google, order, google.get("PublicKey").getAsString()));
        } else {
            for (JsonElement each : webChannels(order)) {
                list.add(channel(each.getAsJsonObject(), order, server.url() + "/pay/web?order=" + order.no
                        + "&channel=" + each.getAsJsonObject().get("PaymentType").getAsInt()));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("Code", order.type == OTHER_CHANNEL ? 2 : 1);
        answer.addProperty("Msg", "Order " + order.no);
        answer.add("paymentdata", list);
        return answer;
    }

    private static JsonObject channel(JsonObject data, Order order, String url) {
        JsonObject channel = new JsonObject();
        channel.addProperty("PublicSubName", data.get("PublicSubName").getAsString());
        channel.addProperty("OrderNo", order.no);
        channel.addProperty("Url", url);
        channel.addProperty("PaymentType", data.get("PaymentType").getAsInt());
        return channel;
    }

    private JsonArray webChannels(Order order) {
        JsonArray channels = new JsonArray();
        for (JsonElement each : payment().getAsJsonArray("web")) {
            JsonElement pointCard = each.getAsJsonObject().get("PointCard");
            if (order.type == ALL_CHANNEL || pointCard != null && pointCard.getAsBoolean()) {
                channels.add(each);
            }
        }
        return channels;
    }

    private Order order(String no) throws Me2GameServer.ApiException {
        Order order = no == null ? null : orders.get(no);
        if (order == null) {
            throw new Me2GameServer.ApiException(1503, "Unknown order: " + no);
        }
        return order;
    }

    private JsonObject webChannel(Order order, String type) throws Me2GameServer.ApiException {
        for (JsonElement each : webChannels(order)) {
            if (each.getAsJsonObject().get("PaymentType").getAsString().equals(type)) {
                return each.getAsJsonObject();
            }
        }
        throw new Me2GameServer.ApiException(1504, "Channel " + type + " does not pay this order");
    }

    private String webPage(Map<String, String> p) throws Me2GameServer.ApiException {
        Order order = order(p.get("order"));
        String name = esc(webChannel(order, p.get("channel")).get("PublicSubName").getAsString());
        return "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1>"
                + "<p>" + esc(order.productName) + " " + esc(order.currency) + " " + esc(order.price) + "</p>"
                + "<form method=\"post\" action=\"/pay/web/submit\">"
                + "<input type=\"hidden\" name=\"order\" value=\"" + order.no + "\">"
                + "<input type=\"hidden\" name=\"channel\" value=\"" + esc(p.get("channel")) + "\">"
                + "<button name=\"action\" value=\"pay\">Pay</button>"
                + "<button name=\"action\" value=\"cancel\">Cancel</button></form></body></html>";
    }

    /** Pays or cancels the order, then sends the browser on to the outcome address that the SDK's page watches for. */
    private String webSubmit(Map<String, String> p) throws Me2GameServer.ApiException {
        Order order = order(p.get("order"));
        String channel = webChannel(order, p.get("channel")).get("PublicSubName").getAsString();
        JsonObject result;
        if (!"pay".equals(p.get("action"))) {
            result = new JsonObject();
            result.addProperty("ResultCode", -5002);
            result.addProperty("ResultDesc", "Payment cancelled");
        } else {
            result = pay(order, channel);
        }
        String outcome = server.url() + "/pay/web/outcome?result="
                + URLEncoder.encode(result.toString(), StandardCharsets.UTF_8);
        return "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + esc(outcome) + "\"></head>"
                + "<body>" + esc(result.get("ResultDesc").getAsString()) + "</body></html>";
    }

    private synchronized JsonObject pay(Order order, String channel) {
        JsonObject result = new JsonObject();
        if (!"UNPAID".equals(order.status)) {
            result.addProperty("ResultCode", -5001);
            result.addProperty("ResultDesc", "Order " + order.no + " is already paid");
            return result;
        }
        order.status = "PAID";
        String price = (order.currency + " " + order.price).trim();
        JsonObject record = new JsonObject();
        record.addProperty("ItemName", order.productName.isEmpty() ? order.productId : order.productName);
        record.addProperty("PaymentTypeName", channel);
        record.addProperty("PaymentDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        record.addProperty("PayCash", order.price.isEmpty() ? 0 : new BigDecimal(order.price).intValue());
        record.addProperty("PurchaseID", order.no);
        record.addProperty("PayCashType", order.currency);
        records.computeIfAbsent(order.account, k -> new ArrayList<>()).add(0, record);
        result.addProperty("ResultCode", 0);
        result.addProperty("ResultDesc", "Payment successful");
        result.addProperty("OrderStatus", "PAID");
        result.addProperty("ProductName", order.productName);
        result.addProperty("Price", price);
        result.addProperty("PaymentChannel", channel);
        result.addProperty("OrderSerial", order.no);
        return result;
    }

    /** A consumed Google purchase: signed by Google Play for this app, new, and for an unpaid order of the account. */
    private Object checkGoogle(JsonObject b) throws Me2GameServer.ApiException {
        String account = account(b);
        String data = text(b, "PurchaseData");
        JsonObject google = payment().getAsJsonObject("google");
        if (!verify(google.get("PublicKey").getAsString(), data, text(b, "Signature"))) {
            throw new Me2GameServer.ApiException(1505, "The purchase is not signed by Google Play");
        }
        JsonObject purchase = JsonParser.parseString(data).getAsJsonObject();
        String productId = text(purchase, "productId");
        if (purchase.get("purchaseState").getAsInt() != 0 || !productId.equals(text(b, "ProductId"))) {
            throw new Me2GameServer.ApiException(1506, "The purchase does not pay product " + text(b, "ProductId"));
        }
        Order paid = null;
        for (Order order : orders.values()) {
            if (order.account.equals(account) && order.type == OTHER_CHANNEL && "UNPAID".equals(order.status)
                    && order.serial.equals(text(b, "OrderSerial")) && order.productId.equals(productId)
                    && (paid == null || order.no.compareTo(paid.no) > 0)) {
                paid = order;
            }
        }
        if (paid == null) {
            throw new Me2GameServer.ApiException(1503, "No unpaid order " + text(b, "OrderSerial") + " for this purchase");
        } else if (!usedTokens.add(text(purchase, "purchaseToken"))) {
            throw new Me2GameServer.ApiException(1507, "This purchase has already been used");
        }
        return pay(paid, google.get("PublicSubName").getAsString());
    }

    private static boolean verify(String publicKey, String data, String signature) {
        try {
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(signature));
        } catch (Exception e) {
            return false;
        }
    }

    private static String esc(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
