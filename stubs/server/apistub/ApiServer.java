/*
 * Stand-in for the app's API server, which cannot be had: a small HTTP server on a free
 * localhost port that answers the calls the app makes (esgBonds, advanceSearch, denominations,
 * trackEvent, updatePortfolio and document downloads) from the data file api-data.json on the
 * classpath (users, bonds and documents), computing each answer from the request. Every endpoint answers
 * a GET with query parameters as it answers a POST. "status/<code>" answers with that HTTP code
 * and "echo" with the Status, Description and Tag the request names, so callers can reach each
 * status branch. Tests and the start point network.HttpRequester at baseUrl().
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.dialogs.AppUtil;

public final class ApiServer {
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Map<Integer, String> RISKS = Map.of(6, "Low", 1, "Medium", 3, "High", 2, "UR", 7, "Default");
    /** The upper limit in years of maturity bands 1 to 3. */
    private static final double[] MATURITY_LIMITS = {0, 2, 5, 10};

    private final HttpServer server;
    private final JsonObject data;
    private final List<Map<String, Object>> events = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> portfolioUpdates = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> searches = new CopyOnWriteArrayList<>();

    private ApiServer() throws IOException {
        data = JsonParser.parseString(new String(resource("/api-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** Starts a server on a free localhost port. */
    public static ApiServer start() throws IOException {
        ApiServer apiServer = new ApiServer();
        apiServer.server.start();
        return apiServer;
    }

    /** "http://127.0.0.1:PORT/", the value for HttpRequester.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The trackEvent calls received, each with all its parameters. */
    public List<Map<String, Object>> events() {
        return events;
    }

    /** The accepted updatePortfolio calls: portfolioId, price, quantity, userToken. */
    public List<Map<String, Object>> portfolioUpdates() {
        return portfolioUpdates;
    }

    /** The advanceSearch requests received, each with all its fields. */
    public List<Map<String, Object>> searches() {
        return searches;
    }

    /** The token of the named user of the data file, or null. */
    public String tokenOf(String name) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (text(user.getAsJsonObject(), "name").equals(name)) {
                return text(user.getAsJsonObject(), "token");
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring(1);
            Map<String, Object> params = params(exchange);
            if (path.startsWith("status/")) {
                send(exchange, Integer.parseInt(path.substring("status/".length())), null, null);
            } else if (path.startsWith("docs/")) {
                document(exchange, path.substring("docs/".length()));
            } else if (path.equals("denominations")) {
                denominations(exchange, params);
            } else if (path.equals("echo")) {
                reply(exchange, (int) Double.parseDouble(value(params, "status", "1")), value(params, "description", ""),
                        value(params, "tag", "echo"), "1", new Gson().toJsonTree(params));
            } else if (path.equals("esgBonds") || path.equals("trackEvent") || path.equals("updatePortfolio") || path.equals("advanceSearch")) {
                // The advanced search carries the token in its data object.
                Object requestData = params.get("data");
                JsonObject user = user(requestData instanceof Map ? ((Map<?, ?>) requestData).get("userToken") : params.get("userToken"));
                if (user == null) {
                    reply(exchange, 2, "Session expired", path, "0", null);
                } else if (path.equals("esgBonds")) {
                    esgBonds(exchange, params, user);
                } else if (path.equals("advanceSearch")) {
                    searches.add(new LinkedHashMap<>(params));
                    bonds(exchange, user, path, bond -> matches(bond, params));
                } else if (path.equals("trackEvent")) {
                    trackEvent(exchange, params, user);
                } else {
                    updatePortfolio(exchange, params, user);
                }
            } else {
                send(exchange, 404, "text/plain", ("No endpoint " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", ("Bad request: " + e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    /** The bonds of the posted category ("" or none: all), marked for the user's plan. */
    private void esgBonds(HttpExchange exchange, Map<String, Object> params, JsonObject user) throws IOException {
        String category = value(params, "category", "");
        bonds(exchange, user, "esgBonds", bond -> category.isEmpty() || category.equals(text(bond, "esgFramework")));
    }

    /** The bonds of the data file that the filter wants, marked for the user's plan. */
    private void bonds(HttpExchange exchange, JsonObject user, String tag, Predicate<JsonObject> wanted) throws IOException {
        String plan = planFlag(user);
        JsonArray bonds = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("bonds")) {
            JsonObject bond = element.getAsJsonObject().deepCopy();
            if (wanted.test(bond)) {
                bond.addProperty("planStatus", plan);
                bond.addProperty("showContents", plan);
                bonds.add(bond);
            }
        }
        reply(exchange, 1, "", tag, plan, bonds);
    }

    /**
     * Whether the bond matches every field of an advanced search request: the issuer text in its
     * names; the yield, coupon and denomination ranges; the risk code (6 low, 1 medium, 3 high,
     * 2 UR, 7 default); the maturity band (1 under 2 years, 2 under 5, 3 under 10, 4 over 10); the
     * sector, country, currency and rating ids; perpetual and callable. An empty or absent value,
     * 0 or -1, or an id list that is empty or holds -1 means all.
     */
    private static boolean matches(JsonObject bond, Map<String, Object> request) {
        String names = (text(bond, "issuerName") + " " + text(bond, "issuerNameNormal") + " " + text(bond, "name")).toLowerCase(Locale.ROOT);
        double years = Double.parseDouble(text(bond, "maturityYears"));
        int maturity = code(request.get("maturity"));
        return names.contains(value(request, "issuer", "").trim().toLowerCase(Locale.ROOT))
                && inRange(bond, "yield", request.get("yieldLow"), request.get("yieldHigh"))
                && inRange(bond, "coupon", request.get("couponLow"), request.get("couponHigh"))
                && inRange(bond, "denomination", request.get("denominationLow"), request.get("denominationHigh"))
                && (code(request.get("risk")) == 0 || text(bond, "risk").equals(RISKS.get(code(request.get("risk")))))
                && (maturity == 0 || (maturity == 4 ? years > 10 : years < MATURITY_LIMITS[maturity]))
                && hasId(bond, "sectorId", request.get("sector"))
                && hasId(bond, "countryId", request.get("country"))
                && hasId(bond, "currencyId", request.get("currency"))
                && hasId(bond, "ratingId", request.get("fitchRatings"))
                && (code(request.get("perpetual")) == 0 || text(bond, "perpetual").equals("1"))
                && (code(request.get("callable")) == 0 || text(bond, "callable").equals("1"));
    }

    /** The value as a whole number; 0 for all (absent, empty, 0 or -1). */
    private static int code(Object value) {
        String text = value == null ? "" : String.valueOf(value).trim();
        int code = text.isEmpty() ? 0 : (int) Double.parseDouble(text);
        return code == -1 ? 0 : code;
    }

    private static boolean inRange(JsonObject bond, String key, Object low, Object high) {
        double value = Double.parseDouble(text(bond, key));
        return (code(low) == 0 || value >= Double.parseDouble(String.valueOf(low)))
                && (code(high) == 0 || value <= Double.parseDouble(String.valueOf(high)));
    }

    private static boolean hasId(JsonObject bond, String key, Object ids) {
        if (!(ids instanceof List) || ((List<?>) ids).isEmpty()) {
            return true;
        }
        for (Object id : (List<?>) ids) {
            int code = code(id);
            if (code == 0 || code == Integer.parseInt(text(bond, key))) {
                return true;
            }
        }
        return false;
    }

    private void trackEvent(HttpExchange exchange, Map<String, Object> params, JsonObject user) throws IOException {
        if (value(params, "actionName", "").isEmpty()) {
            reply(exchange, 0, "actionName is required", "trackEvent", planFlag(user), null);
            return;
        }
        events.add(new LinkedHashMap<>(params));
        reply(exchange, 1, "Event recorded", "trackEvent", planFlag(user), null);
    }

    private void updatePortfolio(HttpExchange exchange, Map<String, Object> params, JsonObject user) throws IOException {
        String price = value(params, "price", "");
        String quantity = value(params, "quantity", "");
        if (!isNumber(price) || !isNumber(quantity)) {
            reply(exchange, 0, "Please enter a valid price and quantity", "updatePortfolio", planFlag(user), null);
            return;
        }
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("portfolioId", value(params, "portfolioId", ""));
        update.put("price", price);
        update.put("quantity", quantity);
        update.put("userToken", text(user, "token"));
        portfolioUpdates.add(update);
        reply(exchange, 1, "Portfolio updated", "updatePortfolio", planFlag(user), null);
    }

    /** Decrypts requestData; a known token gets the distinct denominations of the bonds. */
    private void denominations(HttpExchange exchange, Map<String, Object> params) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AppUtil.lookupKey.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(value(params, "requestData", "")));
        JsonObject request = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        if (user(text(request.getAsJsonObject("data"), "userToken")) == null) {
            send(exchange, 401, "text/plain", "Unknown user token".getBytes(StandardCharsets.UTF_8));
            return;
        }
        TreeSet<String> denominations = new TreeSet<>((a, b) -> Double.compare(Double.parseDouble(a), Double.parseDouble(b)));
        for (JsonElement bond : data.getAsJsonArray("bonds")) {
            denominations.add(text(bond.getAsJsonObject(), "denomination"));
        }
        JsonObject list = new JsonObject();
        list.add("denominationList", new Gson().toJsonTree(denominations));
        JsonObject reply = new JsonObject();
        reply.add("data", list);
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** A file the data file lists under documents, served as it is. */
    private void document(HttpExchange exchange, String file) throws IOException {
        for (JsonElement document : data.getAsJsonArray("documents")) {
            if (text(document.getAsJsonObject(), "file").equals(file)) {
                String type = URLConnection.guessContentTypeFromName(file);
                send(exchange, 200, type == null ? "application/octet-stream" : type, resource("/docs/" + file));
                return;
            }
        }
        send(exchange, 404, "text/plain", ("No document " + file).getBytes(StandardCharsets.UTF_8));
    }

    private void reply(HttpExchange exchange, int status, String description, String tag, String showContents, JsonElement replyData) throws IOException {
        JsonObject response = new JsonObject();
        response.addProperty("Status", status);
        response.addProperty("Description", description);
        response.addProperty("Tag", tag);
        response.addProperty("showContents", showContents);
        JsonObject reply = new JsonObject();
        reply.add("response", response);
        if (replyData != null) {
            reply.add("data", replyData);
        }
        send(exchange, 200, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Query parameters, then the body: a JSON object or multipart form fields. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> params(HttpExchange exchange) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int equals = pair.indexOf('=');
                params.put(URLDecoder.decode(equals < 0 ? pair : pair.substring(0, equals), StandardCharsets.UTF_8),
                        equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
            for (String part : body.split(Pattern.quote("--" + boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
                if (name.find()) {
                    params.put(name.group(1), part.substring(split + 4, part.length() - 2));
                }
            }
        } else if (!body.isBlank()) {
            params.putAll(new Gson().fromJson(body, Map.class));
        }
        return params;
    }

    private JsonObject user(Object token) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (text(user.getAsJsonObject(), "token").equals(String.valueOf(token))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** "1" for a paid plan, "0" for the free one: the showContents and planStatus the app reads. */
    private static String planFlag(JsonObject user) {
        return text(user, "plan").equals("free") ? "0" : "1";
    }

    private static boolean isNumber(String text) {
        try {
            return Double.isFinite(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static String value(Map<String, Object> params, String key, String fallback) {
        Object value = params.get(key);
        return value == null ? fallback : String.valueOf(value);
    }

    private static String text(JsonObject object, String key) {
        return object.has(key) ? object.get(key).getAsString() : "";
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("Missing " + name);
            }
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(code, body == null || body.length == 0 ? -1 : body.length);
        if (body != null && body.length > 0) {
            exchange.getResponseBody().write(body);
        }
    }
}
