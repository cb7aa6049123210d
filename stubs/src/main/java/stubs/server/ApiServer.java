/*
 * Stand-in for the book API server, which can't be had here; written from the app's calls.
 * In-memory state computed from the class path seed /stubs/server/seed.json and the requests.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import fi.iki.elonen.NanoHTTPD;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;

public class ApiServer extends NanoHTTPD {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final String signSalt;
    private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> books = new LinkedHashMap<String, JsonObject>();
    private final Map<String, JsonObject> chapters = new LinkedHashMap<String, JsonObject>();
    private final Map<String, String> chapterBook = new HashMap<String, String>();
    private final Map<String, Integer> chapterOrder = new HashMap<String, Integer>();
    private final Set<String> inviteCodes = new LinkedHashSet<String>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, Set<String>> bought = new HashMap<String, Set<String>>();
    private final Map<String, Set<String>> history = new HashMap<String, Set<String>>();
    private final Map<String, String> deviceTokens = new HashMap<String, String>();
    private final Map<String, String> tags = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();

    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;
        Fail(String msg) { super(msg); }
    }

    public ApiServer(int port) {
        super("127.0.0.1", port);
        InputStream in = ApiServer.class.getResourceAsStream("/stubs/server/seed.json");
        if (in == null) throw new IllegalStateException("seed /stubs/server/seed.json not on class path");
        JsonObject seed;
        try {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            in.close();
        } catch (Exception e) {
            throw new IllegalStateException("bad seed", e);
        }
        signSalt = seed.get("sign_salt").getAsString();
        for (JsonElement c : seed.getAsJsonArray("invite_codes")) inviteCodes.add(c.getAsString());
        for (JsonElement u : seed.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            String name = user.get("username").getAsString();
            users.put(name, user);
            bought.put(name, new LinkedHashSet<String>());
            history.put(name, new LinkedHashSet<String>());
        }
        for (JsonElement b : seed.getAsJsonArray("books")) {
            JsonObject book = b.getAsJsonObject();
            String aid = book.get("articleid").getAsString();
            books.put(aid, book);
            for (JsonElement c : book.getAsJsonArray("chapters")) {
                JsonObject ch = c.getAsJsonObject();
                String cid = ch.get("chapterid").getAsString();
                chapterOrder.put(cid, chapters.size());
                chapters.put(cid, ch);
                chapterBook.put(cid, aid);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        ApiServer server = new ApiServer(port);
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
        System.out.println("ApiServer listening on http://127.0.0.1:" + port + "/");
        new CountDownLatch(1).await();
    }

    @Override
    public synchronized Response serve(IHTTPSession session) {
        Map<String, String> p = new HashMap<String, String>();
        String[] cookie = new String[1];
        Response.IStatus status = Response.Status.OK;
        String body;
        try {
            if (session.getMethod() == Method.POST || session.getMethod() == Method.PUT) {
                Map<String, String> files = new HashMap<String, String>();
                session.parseBody(files);
                if (files.containsKey("postData")) decodeForm(files.get("postData"), p);
            }
            for (Map.Entry<String, List<String>> e : session.getParameters().entrySet()) {
                if (!e.getValue().isEmpty() && !p.containsKey(e.getKey())) p.put(e.getKey(), e.getValue().get(0));
            }
            String sid = session.getCookies().read("sid");
            String uname = sid == null ? null : sessions.get(sid);
            JsonObject user = uname == null ? null : users.get(uname);
            String path = session.getUri().replaceAll("/+$", "");
            JsonElement data = route(path, p, sid, user, cookie);
            if (data == null) {
                status = Response.Status.NOT_FOUND;
                body = envelope(1, "not found: " + path, JsonNull.INSTANCE);
            } else {
                body = envelope(0, "ok", data);
            }
        } catch (Fail f) {
            body = envelope(1, f.getMessage(), JsonNull.INSTANCE);
        } catch (Exception e) {
            body = envelope(1, "server error: " + e, JsonNull.INSTANCE);
        }
        Response r = newFixedLengthResponse(status, "application/json; charset=utf-8", body);
        if (cookie[0] != null) r.addHeader("Set-Cookie", cookie[0]);
        return r;
    }

    private JsonElement route(String path, Map<String, String> p, String sid, JsonObject user, String[] cookie)
            throws Fail {
        switch (path) {
            case "/api/user/login": {
                JsonObject u = users.get(arg(p, "username"));
                if (u == null || !u.get("password").getAsString().equals(arg(p, "password")))
                    throw new Fail("用户名或密码错误 / wrong username or password");
                cookie[0] = openSession(u);
                return JsonNull.INSTANCE;
            }
            case "/api/user/logout":
                if (sid != null) sessions.remove(sid);
                cookie[0] = "sid=; Path=/; Max-Age=0";
                return JsonNull.INSTANCE;
            case "/api/user/secret_login":
                need(user);
                return JsonNull.INSTANCE;
            case "/api/user/oauth": {
                checkSign(p);
                JsonObject u = bindingOwner(arg(p, "type"), arg(p, "openid"));
                if (u == null) throw new Fail("no account bound to this " + arg(p, "type") + " openid");
                cookie[0] = openSession(u);
                return JsonNull.INSTANCE;
            }
            case "/api/user/oauth/add": {
                need(user);
                checkSign(p);
                String type = arg(p, "type"), openid = arg(p, "openid");
                if (openid.isEmpty() || type.isEmpty()) throw new Fail("missing type/openid");
                JsonObject owner = bindingOwner(type, openid);
                if (owner != null && owner != user) throw new Fail("this openid is already bound to another user");
                JsonArray kept = new JsonArray();
                for (JsonElement b : user.getAsJsonArray("oauth"))
                    if (!type.equals(str(b.getAsJsonObject(), "type"))) kept.add(b);
                JsonObject nb = new JsonObject();
                nb.addProperty("type", type);
                nb.addProperty("openid", openid);
                nb.addProperty("nickname", arg(p, "nickname"));
                kept.add(nb);
                user.add("oauth", kept);
                return JsonNull.INSTANCE;
            }
            case "/api/user/oauth/list": {
                need(user);
                JsonArray list = new JsonArray();
                for (JsonElement b : user.getAsJsonArray("oauth")) {
                    list.add(obj("type", str(b.getAsJsonObject(), "type"), "nickname", str(b.getAsJsonObject(), "nickname")));
                }
                JsonObject d = new JsonObject();
                d.add("list", list);
                return d;
            }
            case "/api/app/invite/active":
                if (!inviteCodes.remove(arg(p, "code"))) throw new Fail("邀请码无效或已使用 / invalid or used invite code");
                return JsonNull.INSTANCE;
            case "/api/user/info":
                return userInfo(need(user));
            case "/api/book/chapters": {
                JsonObject book = book(arg(p, "articleid"));
                JsonObject d = new JsonObject();
                d.add("book", obj("articleid", str(book, "articleid"), "articlename", str(book, "articlename"),
                        "fullflag", str(book, "fullflag")));
                JsonArray list = new JsonArray();
                for (JsonElement c : book.getAsJsonArray("chapters")) {
                    JsonObject ch = c.getAsJsonObject();
                    JsonArray row = new JsonArray();
                    for (String k : new String[] {"chapterid", "chaptername", "volume", "vip", "price"}) row.add(str(ch, k));
                    list.add(row);
                }
                d.add("chapters", list);
                return d;
            }
            case "/api/book/chapter":
                return chapter(arg(p, "chapterid"), "1".equals(arg(p, "autobuy")), user);
            case "/api/book/chapter/price": {
                int sum = 0;
                for (String cid : arg(p, "chapterid").split(",")) {
                    if (cid.trim().isEmpty()) continue;
                    sum += chapterObj(cid.trim()).get("price").getAsInt();
                }
                JsonObject d = new JsonObject();
                d.addProperty("price", sum);
                return d;
            }
            case "/api/book/chapter/purchase": {
                need(user);
                JsonObject ch = chapterObj(arg(p, "chapterid"));
                buy(user, ch);
                return JsonNull.INSTANCE;
            }
            case "/api/bookcase/add": {
                need(user);
                String aid = str(book(arg(p, "articleid")), "articleid");
                if (!bookcaseIds(user).contains(aid)) user.getAsJsonArray("bookcase").add(aid);
                return JsonNull.INSTANCE;
            }
            case "/api/bookcase": {
                JsonArray list = new JsonArray();
                for (String aid : bookcaseIds(need(user))) {
                    JsonObject b = books.get(aid);
                    if (b != null) list.add(obj("articleid", aid, "articlename", str(b, "articlename")));
                }
                return list;
            }
            case "/api/bookcase/remove": {
                need(user);
                JsonArray kept = new JsonArray();
                for (String aid : bookcaseIds(user)) if (!aid.equals(arg(p, "articleid"))) kept.add(aid);
                user.add("bookcase", kept);
                return JsonNull.INSTANCE;
            }
            case "/api/bookcase/read_history": {
                JsonArray list = new JsonArray();
                for (String cid : sortedHistory(need(user))) list.add(chapterRef(cid));
                return list;
            }
            case "/api/book/new_chapters": {
                JsonObject book = book(arg(p, "articleid"));
                int last = -1;
                if (user != null) {
                    for (String cid : sortedHistory(user))
                        if (str(book, "articleid").equals(chapterBook.get(cid))) last = chapterOrder.get(cid);
                }
                JsonArray list = new JsonArray();
                for (JsonElement c : book.getAsJsonArray("chapters")) {
                    String cid = str(c.getAsJsonObject(), "chapterid");
                    if (chapterOrder.get(cid) > last) list.add(chapterRef(cid));
                }
                return list;
            }
            case "/api/bookcase/sign_status": {
                need(user);
                JsonObject d = new JsonObject();
                d.addProperty("signed", str(user, "signed"));
                d.addProperty("days", user.get("sign_days").getAsInt());
                return d;
            }
            case "/api/app/init":
                return obj("source", arg(p, "source"));
            case "/api/app/push/device_token":
                deviceTokens.put(user == null ? "" : str(user, "username"), arg(p, "device_token"));
                return JsonNull.INSTANCE;
            case "/api/user/tags/update":
                tags.put(user == null ? "" : str(user, "username"), arg(p, "tags"));
                return JsonNull.INSTANCE;
            default:
                return null;
        }
    }

    private JsonObject chapter(String cid, boolean autobuy, JsonObject user) throws Fail {
        JsonObject ch = chapterObj(cid);
        String svipEnd = "";
        if ("1".equals(str(ch, "vip"))) {
            if (user == null) throw new Fail("请先登录 / please sign in to read vip chapters");
            String uname = str(user, "username");
            if (!bought.get(uname).contains(cid)) {
                if (svipActive(user)) {
                    svipEnd = str(user, "svip_end");
                } else if (autobuy) {
                    buy(user, ch);
                } else {
                    throw new Fail("该章节需要购买 / this chapter must be bought");
                }
            }
        }
        if (user != null) history.get(str(user, "username")).add(cid);
        JsonObject d = obj("chapterid", cid, "chaptername", str(ch, "chaptername"), "chaptercontent", str(ch, "text"));
        d.addProperty("svip_end", svipEnd);
        return d;
    }

    private void buy(JsonObject user, JsonObject ch) throws Fail {
        Set<String> mine = bought.get(str(user, "username"));
        String cid = str(ch, "chapterid");
        if (mine.contains(cid)) return;
        int price = ch.get("price").getAsInt(), gold = user.get("gold").getAsInt();
        if (gold < price) throw new Fail("余额不足 / not enough gold: need " + price + ", have " + gold);
        user.addProperty("gold", gold - price);
        mine.add(cid);
    }

    private boolean svipActive(JsonObject user) {
        if (!"1".equals(str(user, "svip"))) return false;
        try {
            return Long.parseLong(str(user, "svip_end")) > System.currentTimeMillis() / 1000L;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private JsonObject userInfo(JsonObject u) {
        JsonObject d = new JsonObject();
        for (String k : new String[] {"username", "nickname", "avatar", "sex", "mobile", "gold", "silver", "score", "svip"})
            d.addProperty(k, str(u, k));
        d.add("svip_info", obj("svip_end", str(u, "svip_end")));
        JsonObject vipInfo = new JsonObject();
        vipInfo.add("vip_now", obj("caption", str(u, "vip")));
        d.add("vip_info", vipInfo);
        d.add("rank", obj("caption", str(u, "rank")));
        d.addProperty("new_user_gift", str(u, "new_user_gift"));
        return d;
    }

    private String openSession(JsonObject u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        String sid = hex(b);
        sessions.put(sid, str(u, "username"));
        return "sid=" + sid + "; Path=/";
    }

    private void checkSign(Map<String, String> p) throws Fail {
        String expect;
        try {
            String raw = arg(p, "openid") + arg(p, "access_token") + arg(p, "type") + signSalt;
            expect = hex(MessageDigest.getInstance("MD5").digest(raw.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new Fail("md5 unavailable");
        }
        if (!expect.equals(arg(p, "sign"))) throw new Fail("签名错误 / bad sign");
    }

    private JsonObject bindingOwner(String type, String openid) {
        for (JsonObject u : users.values())
            for (JsonElement b : u.getAsJsonArray("oauth"))
                if (type.equals(str(b.getAsJsonObject(), "type")) && openid.equals(str(b.getAsJsonObject(), "openid")))
                    return u;
        return null;
    }

    private static List<String> bookcaseIds(JsonObject u) {
        List<String> ids = new ArrayList<String>();
        for (JsonElement e : u.getAsJsonArray("bookcase")) ids.add(e.getAsString());
        return ids;
    }

    private Set<String> sortedHistory(JsonObject u) {
        Set<String> s = new TreeSet<String>((a, b) -> Integer.compare(chapterOrder.get(a), chapterOrder.get(b)));
        s.addAll(history.get(str(u, "username")));
        return s;
    }

    private JsonObject chapterRef(String cid) {
        return obj("articleid", chapterBook.get(cid), "chapterid", cid, "chaptername", str(chapters.get(cid), "chaptername"));
    }

    private static <T> T must(T v, String msg) throws Fail {
        if (v == null) throw new Fail(msg);
        return v;
    }

    private JsonObject need(JsonObject user) throws Fail { return must(user, "请先登录 / not signed in"); }

    private JsonObject book(String aid) throws Fail { return must(books.get(aid), "书籍不存在 / unknown book: " + aid); }

    private JsonObject chapterObj(String cid) throws Fail {
        return must(chapters.get(cid), "章节不存在 / unknown chapter: " + cid);
    }

    private static String arg(Map<String, String> p, String k) { String v = p.get(k); return v == null ? "" : v; }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static String envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return GSON.toJson(o);
    }

    private static void decodeForm(String body, Map<String, String> into) throws Exception {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!into.containsKey(k)) into.put(k, v);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
