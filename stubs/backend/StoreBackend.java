/*
 * Stand-in for the store's web backend (the vendor's servers are not part of this project): a plain JDK HTTP
 * server that answers every endpoint the app calls under "<base>/home/...", with plain JSON. State lives in
 * memory, seeded from seed.json beside this file (or the file named by -Dbackend.seed): countries, headsets,
 * goods with a small downloadable file, banners. Files are served under "/files/<name>" with Range support.
 * Orders are made from the request and stay unpaid: no payment is ever recorded. SMS and e-mail codes are printed to standard output.
 * It also answers the web calls of the QQ, Weibo and WeChat sign-in services (setting signin.server.url).
 *
 * Start: StoreBackend.main(new String[]{"8080"}) or StoreBackend.start(port); point the app at baseUrl().
 */
package backend;

import com.belvonix.lorlavex.common.utils.CryptoUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

public class StoreBackend {
    /** The key the app's screens decrypt with; a DES-hex request body is read with it. */
    private static final String DES_KEY = "12345678";

    private final HttpServer server;
    private final JsonObject seed;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Set<String>> carts = new HashMap<>();
    private final Map<String, Set<String>> owned = new HashMap<>();
    private final Map<String, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1;

    private StoreBackend(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        for (JsonElement user : seed.getAsJsonArray("users")) {
            JsonObject u = user.getAsJsonObject();
            addUser(str(u, "username"), str(u, "password"), str(u, "nickname"), str(u, "countryid"));
        }
        server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public static StoreBackend start(int port) throws IOException {
        String path = System.getProperty("backend.seed");
        File file = path != null ? new File(path) : new File("stubs/backend/seed.json");
        InputStream in = file.exists() ? Files.newInputStream(file.toPath()) : StoreBackend.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed.json not found: " + file.getAbsolutePath());
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new StoreBackend(port, new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    public static void main(String[] args) throws IOException {
        StoreBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("store backend at " + backend.baseUrl());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address the app's ApiConfig takes, on this machine. */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/home";
    }

    public void stop() {
        server.stop(0);
    }

    /** The feedback forms received so far, with the number of attached files under "fileCount". */
    public synchronized List<JsonObject> feedback() {
        return new ArrayList<>(feedback);
    }

    /** The last code sent to an account (what the SMS or e-mail would carry). */
    public synchronized String lastCode(String username) {
        return codes.get(username);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            Request request = readRequest(exchange);
            request.host = host;
            if (path.endsWith("/pingpp/demo/views/wap.html")) {
                // The web checkout: the order is made from the page's query; no payment is reachable, so it returns unpaid.
                JsonObject order;
                synchronized (this) {
                    order = order(userById(request.get("userid")), request);
                }
                String back = order.has("order") ? request.get("resultUrl") + "?order_no=" + str(order.getAsJsonObject("order"), "order_no") : request.get("cancelUrl");
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><p>Payment is not available: unpaid.</p><a href=\"" + back + "\">Back to the store</a></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            String signIn = signInService(path, request);
            if (signIn != null) {
                send(exchange, 200, "application/json; charset=utf-8", signIn.getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer;
            synchronized (this) {
                answer = answer(path.startsWith("/home") ? path.substring("/home".length()) : path, request);
            }
            String text = absolute(answer, host).toString();
            if (path.endsWith("/feedback/insertFeedBack")) {
                // The feedback form reads its answer DES-hex encrypted with the screens' key.
                try {
                    text = CryptoUtils.encrypt(text, DES_KEY);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 200, "application/json; charset=utf-8", "{\"responseCode\":\"9999\"}".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The sign-in services' own web calls (QQ unionid, Weibo profile, WeChat token and profile), sent here by the OkGo
     * stand-in when the setting signin.server.url names this server: answers made up from the request. A WeChat code
     * that starts with "nounion" stands for an app without an open-platform account, which gets no unionid.
     */
    private static String signInService(String path, Request r) {
        switch (path) {
            case "/oauth2.0/me":
                String token = r.get("access_token");
                return "callback( {\"client_id\":\"qq-app\",\"openid\":\"" + token + "\",\"unionid\":\"U" + token + "\"} );";
            // The uid is echoed into a made-up profile, and no access_token is asked for. The
            // Weibo API refuses this call without one.
            case "/2/users/show.json":
                return "{\"id\":" + r.get("uid") + ",\"name\":\"wb" + r.get("uid") + "\",\"cover_image_phone\":\"\"}";
            // Every code gets a token, and appid and secret are not read. WeChat's own endpoint
            // answers an unknown or reused code with an errcode object, and it also returns a
            // refresh_token, which this answer lacks.
            case "/sns/oauth2/access_token":
                String code = r.get("code");
                return "{\"access_token\":\"at-" + code + "\",\"expires_in\":7200,\"openid\":\"o-" + code + "\",\"scope\":\"snsapi_userinfo\""
                        + (code.startsWith("nounion") ? "" : ",\"unionid\":\"u-" + code + "\"") + "}";
            // The profile is built from openid alone, and access_token is not read. WeChat answers
            // an invalid token with an errcode object instead.
            case "/sns/userinfo":
                return "{\"openid\":\"" + r.get("openid") + "\",\"nickname\":\"wx " + r.get("openid") + "\",\"headimgurl\":\"\"}";
            default:
                return null;
        }
    }

    private JsonObject answer(String path, Request r) {
        JsonObject user = r.has("userid") ? userById(r.get("userid")) : null;
        switch (path) {
            case "":
            case "/":
                return r.has("transType") ? code("0000").put("transType", r.get("transType")).json : code("0000").json;
            case "/country/queryCountryInfo":
                return code("0000").put("country", country(null)).json;
            case "/home/queryFlashrate":
                return code("0000").put("flashrateInfo", seed.get("flashrate")).json;
            case "/lorlavex/queryVersionInfo":
                return code("0000").put("lorlavexAppInfo", seed.get("versionInfo")).json;
            case "/lorlavex/queryAgreement":
                return code("0000").put("appagreement", seed.get("agreement")).json;
            case "/device/queryDeviceUrl":
                return code("0000").put("signurl", seed.get("signfile")).json;
            case "/device/queryAllDevice":
                return code("0000").put("deviceInfoList", devices(null)).json;
            case "/device/queryHelmetPhone": {
                JsonArray phones = new JsonArray();
                for (JsonElement device : seed.getAsJsonArray("devices")) {
                    if (str(device.getAsJsonObject(), "deviceid").equals(r.get("deviceid"))) {
                        for (JsonElement phone : device.getAsJsonObject().getAsJsonArray("phones")) {
                            phones.add(obj("description", phone));
                        }
                    }
                }
                return code("0000").put("helmetPhones", phones).json;
            }
            case "/device/queryUserNoloDevice":
            case "/device/queryUserDevice":
                if (user == null) return code("2222").json;
                if (!user.has("deviceid")) return code("4451").json;
                return code("0000").put("userDeviceInfo", obj("devicedto", devices(str(user, "deviceid")).get(0))).json;
            case "/device/updateUserDevice":
                if (user == null || devices(r.get("deviceid")).size() == 0) return code("2222").json;
                user.addProperty("deviceid", r.get("deviceid"));
                return code("0000").json;
            case "/home/queryHomePage": {
                JsonObject homeMap = new JsonObject();
                homeMap.add("goodsInfoList", goodsList(null, user));
                homeMap.add("bannerInfoList", seed.get("banners"));
                homeMap.add("storeInfoList", seed.get("stores"));
                homeMap.add("tutorialInfoList", seed.get("tutorials"));
                return code("0000").put("homeMap", homeMap).json;
            }
            case "/goodstype/queryGoodsTypes":
                return code("0000").put("goodsTypeInfoList", seed.get("goodsTypes")).json;
            case "/goods/queryGoodsPageList":
                return code("0000").put("goodsInfoPageList", page(goodsList(r.get("goodsType"), user), r)).json;
            case "/goods/queryGoodsDetail": {
                JsonObject goods = goodsFor(r.get("goodsid"), user);
                return goods == null ? code("2222").json : code("0000").put("goodsInfo", goods).json;
            }
            case "/goods/addCart":
                if (user == null || goods(r.get("goodsid")) == null) return code("2222").json;
                return set(carts, user).add(r.get("goodsid")) ? code("0000").json : code("4453").json;
            case "/goods/deleteCart":
                if (user == null) return code("2222").json;
                set(carts, user).remove(r.get("goodsid"));
                return code("0000").json;
            case "/goods/queryCartPageList": {
                if (user == null) return code("2222").json;
                JsonArray cart = new JsonArray();
                for (String goodsid : set(carts, user)) cart.add(goodsFor(goodsid, user));
                return code("0000").put("cartList", page(cart, r)).json;
            }
            case "/user/queryUserGoodsList":
                return user == null ? code("2222").json : code("0000").put("userGoodsInfoList", ownedList(user)).json;
            case "/pay/applyFreeOrder":
            case "/pay/applyFreeForMul":
                return claimFree(user, r);
            case "/pay/applyOrderBK":
            case "/pay/applyOrderForMul":
            case "/NHUser/applyCoinByHW":
                return order(user, r);
            case "/pay/queryAppPayRedirectInfo": {
                if (user == null) return code("2222").json;
                JsonObject info = new JsonObject();
                info.addProperty("id", "r" + nextId++);
                info.addProperty("language", r.get("language"));
                info.addProperty("resultUrl", r.host + "/home/pay/paypalResult");
                info.addProperty("cancelUrl", r.host + "/home/pay/paypalCancel");
                info.addProperty("status", 1);
                return code("0000").put("appPayRedirectInfo", info).json;
            }
            case "/pay/retrieveChargeBK":
                return code("4452").put("userGoodsInfoList", new JsonArray()).json;
            case "/filedownload/updateDownGoodsCount": {
                JsonObject game = game(r.get("goodsid"), r.get("gameid"));
                if (game == null) return code("2222").json;
                game.addProperty("count", game.get("count").getAsInt() + 1);
                return code("0000").json;
            }
            case "/comment/insertComment":
                return insertComment(user, r);
            case "/comment/queryUserComment": {
                if (user == null) return code("2222").json;
                for (JsonObject comment : list(comments, r.get("goodsid"))) {
                    if (str(comment, "userid").equals(str(user, "userid"))) return code("0000").put("commentInfo", comment).json;
                }
                return code("0000").json;
            }
            case "/comment/queryCommentPageList": {
                JsonArray list = new JsonArray();
                for (JsonObject comment : list(comments, r.get("goodsid"))) {
                    JsonObject item = comment.deepCopy();
                    item.add("userinfo", obj("nickname", new JsonPrimitive(str(userById(str(comment, "userid")), "nickname"))));
                    list.add(item);
                }
                return code("0000").put("goodscommentInfoList", page(list, r)).json;
            }
            case "/feedback/insertFeedBack":
                r.fields.addProperty("fileCount", r.files.size());
                feedback.add(r.fields);
                return code("0000").json;
            case "/login/checkUsernameforapp":
                return code(users.containsKey(r.get("username")) ? "0000" : "1002").json;
            case "/login/sendSMS":
            case "/login/sendEmailforapp": {
                String username = r.get("username");
                boolean reset = "2".equals(r.get("codetype")) || "2".equals(r.get("emailtype"));
                if (username == null) return code("2222").json;
                if (reset && !users.containsKey(username)) return code("1002").json;
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
                codes.put(username, code);
                System.out.println("store backend: code for " + username + " is " + code);
                return code("0000").json;
            }
            case "/login/checkCode_1_1":
                return code(codeMatches(r) ? "0000" : "4446").json;
            case "/login/registerforapp":
            case "/login/registerforapp_1_1": {
                String username = r.get("username");
                if (username == null || r.get("password") == null) return code("2222").json;
                if (users.containsKey(username)) return code("4444").json;
                if (r.has("code") && !codeMatches(r)) return code("4446").json;
                JsonObject created = addUser(username, r.get("password"), r.has("nickname") ? r.get("nickname") : username, r.get("countryid"));
                return code("0000").put("userInfo", publicUser(created)).json;
            }
            case "/login/updatePasswordforapp":
            case "/login/updatePasswordforapp_1_1": {
                JsonObject found = users.get(r.get("username"));
                if (found == null) return code("1002").json;
                if (!codeMatches(r)) return code("4446").json;
                found.addProperty("password", r.get("password"));
                return code("0000").json;
            }
            case "/login/loginforapp": {
                JsonObject found = users.get(r.get("username"));
                if (found == null) return code("1002").json;
                if (!str(found, "password").equals(r.get("password"))) return code("4445").json;
                return loggedIn(found);
            }
            case "/login/thirdloginforapp": {
                JsonObject found = byAppkey(r.get("appkey"));
                return found == null ? code("4448").json : loggedIn(found);
            }
            case "/login/thirdbindingloginforapp_1_1": {
                JsonObject found = byAppkey(r.get("appkey"));
                if (found == null) {
                    if (r.get("appkey") == null) return code("2222").json;
                    found = addUser(r.get("account") + ":" + r.get("appkey"), null, r.get("nickname"), r.get("countryid"));
                    found.addProperty("appkey", r.get("appkey"));
                    if (r.has("headpicurl")) found.addProperty("headpicurl", r.get("headpicurl"));
                }
                return loggedIn(found);
            }
            case "/login/thirdbindingloginforapp": {
                JsonObject found = users.get(r.get("username"));
                if (found == null) return code("1002").json;
                if (!str(found, "password").equals(r.get("password"))) return code("4445").json;
                if (byAppkey(r.get("appkey")) != null) return code("4449").json;
                found.addProperty("appkey", r.get("appkey"));
                return loggedIn(found);
            }
            case "/login/loginOffforapp":
                return code("0000").json;
            case "/user/updateNickNameforapp":
                if (user == null || r.get("nickname") == null) return code("2222").json;
                user.addProperty("nickname", r.get("nickname"));
                return code("0000").put("userInfo", publicUser(user)).json;
            case "/user/updateHeadImgforapp": {
                if (user == null || r.files.isEmpty()) return code("2222").json;
                String name = "avatar-" + str(user, "userid") + ".png";
                uploads.put(name, r.files.get(0));
                user.addProperty("headpicurl", "/files/" + name);
                return code("0000").put("userInfo", publicUser(user)).json;
            }
            default:
                return code("2222").json;
        }
    }

    /** The goods a request names: goodsid, buygoods' {goodsid: gameid} objects, or the web checkout's "goodsid/gameid/..." list. */
    private static List<String> goodsIds(Request r) {
        List<String> ids = new ArrayList<>();
        if (r.has("goodsid")) ids.add(r.get("goodsid"));
        JsonElement buygoods = r.fields.get("buygoods");
        if (buygoods != null && buygoods.isJsonArray()) {
            for (JsonElement item : buygoods.getAsJsonArray()) ids.addAll(item.getAsJsonObject().keySet());
        }
        String[] list = r.has("goodsAndGames") ? r.get("goodsAndGames").split("/") : new String[0];
        for (int i = 0; i < list.length; i += 2) ids.add(list[i]);
        return ids;
    }

    /**
     * An unpaid order for the user: the priced goods of the request, or "nolocoin" coins. The answer carries it
     * under "order" as a Ping++ charge (amount in cents) for the payment screen; nothing is owned until paid.
     */
    private JsonObject order(JsonObject user, Request r) {
        if (user == null) return code("2222").json;
        List<String> ids = goodsIds(r);
        float amount = r.has("nolocoin") ? Float.parseFloat(r.get("nolocoin")) : 0;
        for (String id : ids) {
            JsonObject goods = goods(id);
            if (goods == null || set(owned, user).contains(id)) return code("2222").json;
            amount += goods.getAsJsonObject("goodsdetail").get("showprice").getAsFloat();
        }
        if (amount <= 0) return code("2222").json;
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + nextId++);
        charge.addProperty("object", "charge");
        charge.addProperty("order_no", "T" + nextId++);
        charge.addProperty("paid", false);
        charge.addProperty("amount", Math.round(amount * 100));
        charge.addProperty("channel", r.get("channel"));
        charge.addProperty("currency", r.get("currency"));
        charge.addProperty("client_ip", r.get("client_ip"));
        charge.addProperty("subject", String.join(",", ids));
        charge.addProperty("userid", str(user, "userid"));
        return code("0000").put("order", charge).json;
    }

    private JsonObject claimFree(JsonObject user, Request r) {
        if (user == null) return code("2222").json;
        List<String> ids = goodsIds(r);
        if (ids.isEmpty()) return code("2222").json;
        for (String id : ids) {
            JsonObject goods = goods(id);
            if (goods == null || goods.getAsJsonObject("goodsdetail").get("showprice").getAsFloat() > 0) return code("2222").json;
        }
        for (String id : ids) {
            set(owned, user).add(id);
            set(carts, user).remove(id);
        }
        return code("0000").put("userGoodsInfoList", ownedList(user)).json;
    }

    private JsonObject insertComment(JsonObject user, Request r) {
        JsonObject game = game(r.get("goodsid"), r.get("gameid"));
        if (user == null || game == null || r.get("level") == null) return code("2222").json;
        float level = Float.parseFloat(r.get("level"));
        List<JsonObject> list = list(comments, r.get("goodsid"));
        list.removeIf(c -> str(c, "userid").equals(str(user, "userid")));
        JsonObject comment = new JsonObject();
        comment.addProperty("commentid", "c" + nextId++);
        comment.addProperty("userid", str(user, "userid"));
        comment.addProperty("title", r.get("title"));
        comment.addProperty("comments", r.get("comments"));
        comment.addProperty("level", level);
        comment.addProperty("createdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        list.add(0, comment);
        String[] stars = {"onestar", "twostar", "threestar", "fourstar", "fivestar"};
        int[] counts = new int[5];
        float sum = 0;
        for (JsonObject c : list) {
            float l = c.get("level").getAsFloat();
            counts[Math.max(0, Math.min(4, Math.round(l) - 1))]++;
            sum += l;
        }
        for (JsonObject g : games(r.get("goodsid"))) {
            for (int i = 0; i < 5; i++) g.addProperty(stars[i], counts[i]);
            g.addProperty("level", sum / list.size());
        }
        return code("0000").json;
    }

    private JsonObject loggedIn(JsonObject user) {
        return code("0000").put("userInfo", publicUser(user)).put("userGoodsInfoList", ownedList(user)).json;
    }

    private JsonObject addUser(String username, String password, String nickname, String countryid) {
        JsonObject user = new JsonObject();
        user.addProperty("userid", "u" + nextId++);
        user.addProperty("username", username);
        if (password != null) user.addProperty("password", password);
        user.addProperty("nickname", nickname == null ? username : nickname);
        user.addProperty("headpicurl", "/files/image.png");
        user.addProperty("countryid", countryid);
        users.put(username, user);
        return user;
    }

    private JsonObject publicUser(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"userid", "username", "nickname", "headpicurl"}) info.add(key, user.get(key));
        info.addProperty("status", 1);
        info.addProperty("usertype", 1);
        info.addProperty("level", 1);
        JsonObject country = country(str(user, "countryid"));
        JsonObject dto = new JsonObject();
        for (String key : new String[]{"sortname", "language", "currency"}) dto.add(key, country.get(key));
        info.add("countryDto", dto);
        return info;
    }

    private JsonObject userById(String userid) {
        for (JsonObject user : users.values()) {
            if (str(user, "userid").equals(userid)) return user;
        }
        return null;
    }

    private JsonObject byAppkey(String appkey) {
        for (JsonObject user : users.values()) {
            if (appkey != null && appkey.equals(str(user, "appkey"))) return user;
        }
        return null;
    }

    private boolean codeMatches(Request r) {
        String code = codes.get(r.get("username"));
        return code != null && code.equals(r.get("code"));
    }

    private JsonObject country(String countryid) {
        JsonArray countries = seed.getAsJsonArray("countries");
        for (JsonElement country : countries) {
            if (str(country.getAsJsonObject(), "countryid").equals(countryid)) return country.getAsJsonObject();
        }
        return countries.get(0).getAsJsonObject();
    }

    private JsonArray devices(String deviceid) {
        JsonArray list = new JsonArray();
        for (JsonElement device : seed.getAsJsonArray("devices")) {
            JsonObject d = device.getAsJsonObject().deepCopy();
            d.remove("phones");
            if (deviceid == null || str(d, "deviceid").equals(deviceid)) list.add(d);
        }
        return list;
    }

    private JsonObject goods(String goodsid) {
        for (JsonElement goods : seed.getAsJsonArray("goods")) {
            if (str(goods.getAsJsonObject(), "goodsid").equals(goodsid)) return goods.getAsJsonObject();
        }
        return null;
    }

    private List<JsonObject> games(String goodsid) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject goods = goods(goodsid);
        if (goods != null) {
            for (Map.Entry<String, JsonElement> game : goods.getAsJsonObject("gamesMap").entrySet()) list.add(game.getValue().getAsJsonObject());
        }
        return list;
    }

    private JsonObject game(String goodsid, String gameid) {
        for (JsonObject game : games(goodsid)) {
            if (str(game, "gameid").equals(gameid)) return game;
        }
        return null;
    }

    /** The goods as one user sees them: whether they own it and whether it is in their cart. */
    private JsonObject goodsFor(String goodsid, JsonObject user) {
        JsonObject goods = goods(goodsid);
        if (goods == null) return null;
        JsonObject copy = goods.deepCopy();
        copy.addProperty("isHave", user != null && set(owned, user).contains(goodsid) ? 1 : 0);
        copy.addProperty("cartExist", user != null && set(carts, user).contains(goodsid));
        return copy;
    }

    private JsonArray goodsList(String goodsType, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement goods : seed.getAsJsonArray("goods")) {
            JsonObject g = goods.getAsJsonObject();
            if (goodsType == null || goodsType.equals(str(g, "goodstype"))) list.add(goodsFor(str(g, "goodsid"), user));
        }
        return list;
    }

    private JsonArray ownedList(JsonObject user) {
        JsonArray list = new JsonArray();
        for (String goodsid : set(owned, user)) {
            // The VR home reads each owned game's package per device type and its icon.
            JsonObject goods = goods(goodsid), item = obj("goodsid", new JsonPrimitive(goodsid)), packages = new JsonObject();
            for (Map.Entry<String, JsonElement> game : goods.getAsJsonObject("gamesMap").entrySet()) packages.add(game.getKey(), game.getValue().getAsJsonObject().get("packagename"));
            item.add("gameTypeMapPackageName", packages);
            item.add("goodsIconUrl", goods.getAsJsonObject("goodsdetail").get("iconurl"));
            list.add(item);
        }
        return list;
    }

    /** pageNum counts from 1; count is the page size. */
    private static JsonArray page(JsonArray all, Request r) {
        int count = r.has("count") ? Integer.parseInt(r.get("count")) : all.size();
        int from = (Math.max(1, r.has("pageNum") ? Integer.parseInt(r.get("pageNum")) : 1) - 1) * count;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + count); i++) page.add(all.get(i));
        return page;
    }

    private static Set<String> set(Map<String, Set<String>> map, JsonObject user) {
        return map.computeIfAbsent(str(user, "userid"), k -> new LinkedHashSet<>());
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> map, String key) {
        return map.computeIfAbsent(String.valueOf(key), k -> new ArrayList<>());
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        byte[] data = uploads.get(name);
        String type = "application/octet-stream";
        JsonObject files = seed.getAsJsonObject("files");
        JsonObject file = files.has(name) ? files.getAsJsonObject(name) : name.endsWith(".png") ? files.getAsJsonObject("image.png") : null;
        if (data == null && file != null) {
            if (file.has("type")) type = str(file, "type");
            if (file.has("base64")) data = Base64.getDecoder().decode(str(file, "base64"));
            else if (file.has("text")) data = str(file, "text").getBytes(StandardCharsets.UTF_8);
            else {
                data = new byte[file.get("size").getAsInt()];
                for (int i = 0; i < data.length; i++) data[i] = (byte) (i * 31 + name.length());
            }
        }
        if (data == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range == null || !range.startsWith("bytes=")) {
            send(exchange, 200, type, data);
            return;
        }
        // Only the first-last and first- forms are read. A suffix range such as bytes=-500 makes
        // parseInt throw, and the request ends in handle's 9999 JSON answer, where an HTTP server
        // would send the last 500 bytes. A list of several ranges fails the same way.
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        int start = Integer.parseInt(bounds[0].trim());
        int end = bounds[1].trim().isEmpty() ? data.length - 1 : Math.min(data.length - 1, Integer.parseInt(bounds[1].trim()));
        if (start >= data.length || start > end) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
            send(exchange, 416, type, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        byte[] part = new byte[end - start + 1];
        System.arraycopy(data, start, part, 0, part.length);
        send(exchange, 206, type, part);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Seed addresses like "/files/x" become absolute on the host the app called. */
    private static JsonElement absolute(JsonElement element, String host) {
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString() && element.getAsString().startsWith("/files/")) {
            return new JsonPrimitive(host + element.getAsString());
        }
        if (element.isJsonObject()) {
            JsonObject copy = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) copy.add(entry.getKey(), absolute(entry.getValue(), host));
            return copy;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement item : element.getAsJsonArray()) copy.add(absolute(item, host));
            return copy;
        }
        return element;
    }

    /** The fields of a request: query, JSON body (plain or DES-hex), form or multipart, and uploaded files. */
    private static class Request {
        final JsonObject fields = new JsonObject();
        final List<byte[]> files = new ArrayList<>();
        String host;

        boolean has(String key) {
            return get(key) != null;
        }

        String get(String key) {
            JsonElement value = fields.get(key);
            return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
    }

    private static Request readRequest(HttpExchange exchange) throws IOException {
        Request request = new Request();
        addForm(request, exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            readMultipart(request, body, type.substring(type.indexOf("boundary=") + "boundary=".length()));
            return request;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty() && !text.startsWith("{")) {
            try {
                text = CryptoUtils.decrypt(text, DES_KEY);
            } catch (Exception e) {
                addForm(request, text);
                return request;
            }
        }
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(text).getAsJsonObject().entrySet()) {
                request.fields.add(entry.getKey(), entry.getValue());
            }
        }
        return request;
    }

    private static void addForm(Request request, String form) throws IOException {
        if (form == null) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) request.fields.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void readMultipart(Request request, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) continue;
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            if (headers.contains("filename=")) {
                request.files.add(content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.fields.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static Answer code(String responseCode) {
        return new Answer(responseCode);
    }

    private static class Answer {
        final JsonObject json = new JsonObject();

        Answer(String responseCode) {
            json.addProperty("responseCode", responseCode);
        }

        Answer put(String key, JsonElement value) {
            json.add(key, value == null ? null : value.deepCopy());
            return this;
        }

        Answer put(String key, String value) {
            json.addProperty(key, value);
            return this;
        }
    }
}
