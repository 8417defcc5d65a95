/*
 * Stand-in for the app's server, which can't be had here: a small HTTP server on loopback that
 * answers every PostService call with the JSON the app's models read ("response", "message",
 * "data", "page_no").
 * - It keeps, per account_id, the customers the app registers (every field sent, the bill served
 *   back at invoice_attachment), the email OTPs it makes (a test reads one with otp()) and the
 *   wallet recharges.
 * - Brands, price ranges with their plans, top-ups, SIM changes and card images come from data.json
 *   beside this file.
 * - The wallet stands for a billing service: a recharge is stored pending (status "0") and unpaid;
 *   only a test's own call of settle() marks it paid ("1") or failed ("2"), and only paid
 *   recharges count toward the wallet amount.
 * - check_enrollment stands for the device-management service: it answers success for a serial
 *   number that one of the account's customers has, and failure otherwise.
 * Start it with: mvn -q test-compile exec:java -Dexec.classpathScope=test
 *   -Dexec.mainClass=com.jalderen.securekeygen.server.StubServer [-Dexec.arguments=PORT]
 */
package com.jalderen.securekeygen.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okio.Okio;

public class StubServer {

    private static final int PAGE_SIZE = 10;
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final String[] CUSTOMER_FIELDS = {"fullname", "email", "mobile", "imei_slot", "imei_slot2",
            "app_type", "serial_number", "password", "model", "plan", "ext_warranty", "brand_name", "sum_assured",
            "purchase_date"};

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, List<JsonObject>> customers = new HashMap<>();
    private final Map<String, List<JsonObject>> recharges = new HashMap<>();
    private final Map<String, byte[]> invoices = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int lastId;

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server at " + server.getBaseUrl() + " (set -Dsecurekeygen.base_url to it)");
    }

    public String getBaseUrl() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The customers registered for an account, as stored. */
    public synchronized List<JsonObject> customers(String accountId) {
        return new ArrayList<>(of(customers, accountId));
    }

    /** The OTP last sent to an email for an account: what the customer reads in the mail. */
    public synchronized String otp(String accountId, String email) {
        return otps.get(accountId + "/" + email);
    }

    /** The billing side: marks a pending recharge paid ("1") or failed ("2"). */
    public synchronized void settle(String accountId, String transactionNumber, boolean paid) {
        for (JsonObject recharge : of(recharges, accountId)) {
            if (recharge.get("transaction_number").getAsString().equals(transactionNumber)) {
                recharge.addProperty("status", paid ? "1" : "2");
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("cards/") || path.startsWith("invoice/")) {
                boolean card = path.startsWith("cards/");
                byte[] file = card ? card(path) : invoice(path.substring("invoice/".length()));
                send(exchange, file == null ? 404 : 200, card ? "image/png" : "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            Map<String, String> form = new HashMap<>();
            byte[] upload = readRequest(exchange, form);
            JsonObject answer = answer(path, form, upload);
            if (answer == null) {
                send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] card(String path) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private synchronized byte[] invoice(String id) {
        return invoices.get(id);
    }

    /** Reads a form or multipart body into form; returns the uploaded file's bytes, if any. */
    private static byte[] readRequest(HttpExchange exchange, Map<String, String> form) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] upload = null;
        if (type != null && type.startsWith("multipart/")) {
            try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())),
                    MediaType.get(type).parameter("boundary"))) {
                MultipartReader.Part part;
                while ((part = reader.nextPart()) != null) {
                    String disposition = part.headers().get("Content-Disposition");
                    Matcher name = PART_NAME.matcher(disposition);
                    if (disposition.contains("filename=")) {
                        upload = part.body().readByteArray();
                    } else if (name.find()) {
                        form.put(name.group(1), part.body().readUtf8());
                    }
                }
            }
        } else {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return upload;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject answer(String call, Map<String, String> form, byte[] upload) {
        String account = form.getOrDefault("account_id", "");
        switch (call) {
            case "getBrandList":
                return list("Brand list", data.getAsJsonArray("brands"));
            case "getPriceRangeAndPlanList": {
                JsonArray details = new JsonArray();
                for (JsonElement range : data.getAsJsonArray("price_ranges")) {
                    JsonObject detail = range.getAsJsonObject().deepCopy();
                    detail.remove("plans");
                    details.add(detail);
                }
                JsonObject planData = new JsonObject();
                planData.add("plan_details", details);
                JsonObject answer = status("success", "Price range list");
                answer.add("plan_data", planData);
                return answer;
            }
            case "getPlanDetailsList":
                for (JsonElement range : data.getAsJsonArray("price_ranges")) {
                    if (range.getAsJsonObject().get("plan_id").getAsString().equals(form.get("plan_id"))) {
                        return list("Plan list", range.getAsJsonObject().getAsJsonArray("plans"));
                    }
                }
                return status("failure", "No such price range");
            case "customerRegistrationForExtendedWarranty":
                return register(account, form, upload);
            case "getEmailOTP": {
                JsonObject otp = new JsonObject();
                otp.addProperty("otp", String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
                otps.put(account + "/" + form.get("email"), otp.get("otp").getAsString());
                JsonArray sent = new JsonArray();
                sent.add(otp);
                return list("OTP sent to " + form.get("email"), sent);
            }
            case "getExtendedWarranty":
                return page(of(customers, account), form.get("page_no"));
            case "getCustomerListSearchPage": {
                String search = form.getOrDefault("search", "").toLowerCase(Locale.ROOT);
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject customer : of(customers, account)) {
                    for (String field : new String[]{"fullname", "email", "mobile", "imei_slot", "imei_slot2"}) {
                        if (customer.get(field).getAsString().toLowerCase(Locale.ROOT).contains(search)) {
                            found.add(customer);
                            break;
                        }
                    }
                }
                return page(found, form.get("page_no"));
            }
            case "getRetailerTransaction":
                return list("Top-up history", accountData("topups", account));
            case "getSimChangeList":
                return list("SIM change list", accountData("sim_changes", account));
            case "getCardImages": {
                JsonArray cards = new JsonArray();
                for (JsonElement name : data.getAsJsonArray("cards")) {
                    JsonObject card = new JsonObject();
                    card.addProperty("img_url", getBaseUrl() + "cards/" + name.getAsString());
                    cards.add(card);
                }
                return list("Card images", cards);
            }
            case "getWalletAmount": {
                long total = 0;
                for (JsonObject recharge : of(recharges, account)) {
                    if (recharge.get("status").getAsString().equals("1")) {
                        total += recharge.get("total_amount").getAsLong();
                    }
                }
                JsonObject wallet = new JsonObject();
                wallet.addProperty("wallet_amt", String.valueOf(total));
                JsonObject answer = status("success", "Wallet amount");
                answer.add("data", wallet);
                return answer;
            }
            case "getWalletTransactionList": {
                JsonArray list = new JsonArray();
                of(recharges, account).forEach(list::add);
                return list("Wallet transactions", list);
            }
            case "sentwalletNotifcation":
                return recharge(account, form);
            case "check_enrollment": {
                String serial = form.getOrDefault("serial_number", "");
                for (JsonObject customer : of(customers, account)) {
                    if (!serial.isEmpty() && customer.get("serial_number").getAsString().equals(serial)) {
                        return status("success", "Device is enrolled");
                    }
                }
                return status("failure", "Device is not enrolled");
            }
            default:
                return null;
        }
    }

    private JsonObject register(String account, Map<String, String> form, byte[] upload) {
        JsonObject customer = new JsonObject();
        for (String field : CUSTOMER_FIELDS) {
            customer.addProperty(field, form.getOrDefault(field, ""));
        }
        String id = String.valueOf(++lastId);
        customer.addProperty("id", id);
        customer.addProperty("registration_no", String.format(Locale.ROOT, "EW%06d", lastId));
        customer.addProperty("created_date", now());
        // An extended warranty is in force once registered; a device app waits for its install.
        customer.addProperty("status", "3".equals(form.get("app_type")) ? "1" : "0");
        if (upload != null) {
            invoices.put(id, upload);
            customer.addProperty("invoice_attachment", getBaseUrl() + "invoice/" + id);
        }
        of(customers, account).add(customer);
        return status("success", "Customer registered");
    }

    private JsonObject recharge(String account, Map<String, String> form) {
        String amount = form.getOrDefault("amount", "");
        if (!amount.matches("[1-9][0-9]{0,8}")) {
            return status("failure", "Enter a valid amount");
        }
        List<JsonObject> list = of(recharges, account);
        boolean qr = "1".equals(form.get("flag"));
        String number = String.format(Locale.ROOT, "WR%s%04d", account, list.size() + 1);
        JsonObject recharge = new JsonObject();
        recharge.addProperty("total_amount", amount);
        recharge.addProperty("payment_mode", qr ? "QR Code" : "Distributor");
        recharge.addProperty("transaction_number", number);
        recharge.addProperty("created", now());
        recharge.addProperty("status", "0");
        recharge.addProperty("parent_account_id", form.getOrDefault("parent_account_id", ""));
        list.add(recharge);
        JsonObject answer = status("success", "Recharge request sent");
        if (qr) {
            JsonObject qrCode = new JsonObject();
            qrCode.addProperty("qr_code", "upi://pay?pa=wallet.stub@upi&pn=SecureKeyGen&am=" + amount + "&tr=" + number + "&cu=INR");
            answer.add("data", qrCode);
        }
        return answer;
    }

    private JsonObject page(List<JsonObject> all, String pageNo) {
        int page = pageNo == null || pageNo.isEmpty() ? 1 : Integer.parseInt(pageNo);
        int from = Math.min((page - 1) * PAGE_SIZE, all.size());
        int to = Math.min(from + PAGE_SIZE, all.size());
        JsonArray list = new JsonArray();
        all.subList(from, to).forEach(list::add);
        JsonObject answer = list(list.isEmpty() ? "No customer found" : "Customer list", list);
        answer.addProperty("page_no", to < all.size() ? String.valueOf(page + 1) : "");
        return answer;
    }

    /** What a map keeps for an account, made empty on first use. */
    private static List<JsonObject> of(Map<String, List<JsonObject>> map, String account) {
        return map.computeIfAbsent(account, a -> new ArrayList<>());
    }

    private JsonArray accountData(String name, String account) {
        JsonElement list = data.getAsJsonObject(name).get(account);
        return list == null ? new JsonArray() : list.getAsJsonArray();
    }

    private static JsonObject list(String message, JsonArray list) {
        JsonObject answer = status("success", message);
        answer.add("data", list);
        return answer;
    }

    private static JsonObject status(String response, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("response", response);
        answer.addProperty("message", message);
        return answer;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
