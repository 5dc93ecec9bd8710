/*
 * Stand-in for the purchase server that the in-app purchase SDK talks to: a plain HTTP server on
 * 127.0.0.1 that keeps payments in memory and answers reserve, verify, verify many, item list and
 * unconsumed purchases from what it is sent. It holds one app's catalogue and refuses other apps
 * and items; it verifies only a store purchase of the reserved item that carries the payment in its
 * developer payload and has a purchase token. start() makes it the JVM's http proxy, so the SDK's
 * LOCAL phase (http://local-mobill.pridalio.com) reaches it.
 */
package com.milevo.mobill.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PurchaseServer {
    private static final int BAD_REQUEST = 1001;
    private static final int UNKNOWN_APP = 2001;
    private static final int UNKNOWN_ITEM = 2002;
    public static final int UNKNOWN_PAYMENT = 2101;
    public static final int INVALID_RECEIPT = 2102;

    /** The app the catalogue belongs to, as both apps register it. */
    private static final long APP_SEQ = 1000L;

    /** The app's items as registered in the console: itemSeq, itemName, price, currency. */
    private static final Object[][] ITEMS = {
            {1L, "Item 1", 0.99, "USD"},
            {2L, "Item 2", 4.99, "USD"},
            {3L, "Item 3", 9.99, "USD"},
    };

    public enum Status { RESERVED, VERIFIED, CONSUMED }

    /** One payment as kept here; read it through payments(). */
    public static class Payment {
        public String paymentSeq;
        public long appSeq;
        public long itemSeq;
        public String marketItemId;
        public String userChannel;
        public String userKey;
        public String currency;
        public double price;
        public String receipt;
        public String signature;
        public String purchaseToken;
        public Status status = Status.RESERVED;
    }

    private final Map<String, Payment> mPayments = new LinkedHashMap<>();
    private final HttpServer mServer;
    private long mLastPaymentSeq = System.currentTimeMillis();

    private PurchaseServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
    }

    /** Starts it and points the JVM's http proxy at it. */
    public static PurchaseServer start() throws IOException {
        PurchaseServer server = new PurchaseServer();
        server.mServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.mServer.getAddress().getPort()));
        return server;
    }

    public void stop() {
        mServer.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** The payments kept so far, in the order they were reserved. */
    public synchronized List<Payment> payments() {
        return new ArrayList<>(mPayments.values());
    }

    /** The item id the market knows an item by; the item list uses the same rule. */
    static String marketItemId(long itemSeq) {
        return "item_" + itemSeq;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Through the proxy the target is absolute (http://host/path); only the path counts.
        String path = exchange.getRequestURI().getPath();
        JsonObject answer = new JsonObject();
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
        } else {
            try (InputStreamReader in = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                JsonObject request = JsonParser.parseReader(in).getAsJsonObject();
                System.out.println("purchase server: " + path + " " + request);
                JsonElement result = answer(path, request);
                if (result == null) {
                    status = 404;
                } else {
                    answer.addProperty("code", 0);
                    answer.addProperty("message", "ok");
                    answer.add("result", result);
                }
            } catch (ServerError e) {
                System.out.println("purchase server: refused " + e.code + " " + e.getMessage());
                error(answer, e.code, e.getMessage());
            } catch (RuntimeException e) {
                error(answer, BAD_REQUEST, "bad request: " + e);
            }
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void error(JsonObject answer, int code, String message) {
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("result", new JsonObject());
    }

    /** The result of one call, or null for a path that is not served. */
    private synchronized JsonElement answer(String path, JsonObject in) throws ServerError {
        switch (path) {
            case "/inapp/v1/reserve":
                return reserve(in);
            case "/inapp/v1/verify":
                return verified(verify(in));
            case "/inapp/v1/verify/multiple":
                JsonArray results = new JsonArray();
                for (JsonElement entry : in.getAsJsonArray("verifications")) {
                    results.add(verifyEntry(entry.getAsJsonObject()));
                }
                return results;
            case "/inapp/v1/items":
                app(in);
                return items();
            case "/inapp/v1/purchases/unconsumed":
                return unconsumed(in);
            default:
                return null;
        }
    }

    private static void app(JsonObject in) throws ServerError {
        if (in.get("appSeq").getAsLong() != APP_SEQ) {
            throw new ServerError(UNKNOWN_APP, "unknown appSeq: " + in.get("appSeq"));
        }
    }

    private JsonObject reserve(JsonObject in) throws ServerError {
        app(in);
        long itemSeq = in.get("itemSeq").getAsLong();
        boolean known = false;
        for (Object[] item : ITEMS) {
            known |= (Long) item[0] == itemSeq;
        }
        if (!known) {
            throw new ServerError(UNKNOWN_ITEM, "unknown itemSeq: " + itemSeq);
        }
        Payment p = new Payment();
        p.paymentSeq = String.valueOf(++mLastPaymentSeq);
        p.appSeq = in.get("appSeq").getAsLong();
        p.itemSeq = itemSeq;
        p.marketItemId = marketItemId(p.itemSeq);
        p.userChannel = string(in, "userChannel");
        p.userKey = string(in, "userKey");
        p.currency = string(in, "currency");
        p.price = in.has("price") ? in.get("price").getAsDouble() : 0;
        mPayments.put(p.paymentSeq, p);

        JsonObject result = new JsonObject();
        result.addProperty("paymentSeq", p.paymentSeq);
        result.addProperty("marketItemId", p.marketItemId);
        return result;
    }

    /** PURCHASE marks a reserved payment verified; CONSUME, or no verifyType, marks it consumed. */
    private Payment verify(JsonObject in) throws ServerError {
        Payment p = mPayments.get(string(in, "paymentSeq"));
        if (p == null) {
            throw new ServerError(UNKNOWN_PAYMENT, "unknown paymentSeq: " + string(in, "paymentSeq"));
        }
        String receipt = string(in, "receipt");
        String token = purchaseToken(receipt, p);
        if (token == null) {
            throw new ServerError(INVALID_RECEIPT, "not a store purchase of payment " + p.paymentSeq + ": " + receipt);
        }
        p.receipt = receipt;
        p.purchaseToken = token;
        if (in.has("signature")) {
            p.signature = string(in, "signature");
        }
        if (in.has("currency")) {
            p.currency = string(in, "currency");
        }
        if (in.has("price")) {
            p.price = in.get("price").getAsDouble();
        }
        if (!"PURCHASE".equals(string(in, "verifyType"))) {
            p.status = Status.CONSUMED;
        } else if (p.status == Status.RESERVED) {
            p.status = Status.VERIFIED;
        }
        return p;
    }

    private JsonObject verifyEntry(JsonObject in) {
        JsonObject result = new JsonObject();
        try {
            Payment p = verify(in);
            result.addProperty("code", 0);
            result.addProperty("paymentSeq", p.paymentSeq);
            result.addProperty("consumeNecessity", "PURCHASE".equals(string(in, "verifyType")));
            result.addProperty("marketItemId", p.marketItemId);
            result.addProperty("purchaseToken", p.purchaseToken);
            result.addProperty("itemSeq", p.itemSeq);
        } catch (ServerError e) {
            result.addProperty("code", e.code);
            result.addProperty("message", e.getMessage());
            result.addProperty("paymentSeq", in.has("paymentSeq") ? string(in, "paymentSeq") : "");
        }
        return result;
    }

    private static JsonObject verified(Payment p) {
        JsonObject result = new JsonObject();
        result.addProperty("paymentSeq", p.paymentSeq);
        result.addProperty("purchaseToken", p.purchaseToken);
        result.addProperty("itemSeq", p.itemSeq);
        result.addProperty("currency", p.currency);
        result.addProperty("price", p.price);
        return result;
    }

    private static JsonObject items() {
        JsonArray itemList = new JsonArray();
        for (Object[] item : ITEMS) {
            JsonObject o = new JsonObject();
            o.addProperty("itemSeq", (Long) item[0]);
            o.addProperty("itemName", (String) item[1]);
            o.addProperty("marketItemId", marketItemId((Long) item[0]));
            o.addProperty("price", (Double) item[2]);
            o.addProperty("currency", (String) item[3]);
            itemList.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("itemList", itemList);
        return result;
    }

    private JsonArray unconsumed(JsonObject in) {
        JsonArray result = new JsonArray();
        for (Payment p : mPayments.values()) {
            if (p.status == Status.VERIFIED && p.appSeq == in.get("appSeq").getAsLong()
                    && Objects.equals(p.userKey, string(in, "userKey")) && Objects.equals(p.userChannel, string(in, "userChannel"))) {
                result.add(verified(p));
            }
        }
        return result;
    }

    /**
     * The token of a store receipt (purchase JSON) for the payment's item whose developer payload
     * carries the payment; null when the receipt is none of that or carries no token.
     */
    private static String purchaseToken(String receipt, Payment p) {
        try {
            JsonObject purchase = JsonParser.parseString(receipt).getAsJsonObject();
            JsonObject payload = JsonParser.parseString(string(purchase, "developerPayload")).getAsJsonObject();
            String token = string(purchase, "purchaseToken");
            boolean valid = p.marketItemId.equals(string(purchase, "productId"))
                    && p.paymentSeq.equals(string(payload, "paymentSeq")) && token != null && !token.isEmpty();
            return valid ? token : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String string(JsonObject in, String key) {
        JsonElement value = in.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static class ServerError extends Exception {
        final int code;

        ServerError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
