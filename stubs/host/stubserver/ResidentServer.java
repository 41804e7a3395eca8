/*
 * Stand-in for the app's backend server (not available): a small working server on 127.0.0.1
 * computing answers from its own state.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Serves the resident REST API under /resident/, the log upload under /file/log/trace2, the
 * release download under /download/, generated images under /img/ and small pages under /h5/.
 * Seeded from the class path resource /stubserver/seed.json.
 */
public class ResidentServer {
    public static final String OK = "000000", NO_LOGIN = "200000", FAIL = "100001";

    /** A business error: answered as {"code":FAIL,"message":...,"data":null}. */
    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String message) { super(message); this.code = code; }
        Fail(String message) { this(FAIL, message); }
    }

    static class Resident {
        long id; String phone, nickname, openId, token;
        final List<Msg> messages = new ArrayList<Msg>();
        final Map<Integer, Integer> signed = new HashMap<Integer, Integer>();
    }

    static class Msg { long id, time; int type, readFlag, doctor; String headerName, inputText, sendMessage, imageUrl; }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new Random();
    private final JsonObject seed;
    private final List<JsonObject> cartoons = new ArrayList<JsonObject>();
    private final Map<Integer, JsonObject> protocols = new HashMap<Integer, JsonObject>();
    private final Map<String, String> codes = new HashMap<String, String>();
    private final List<String> outbox = new ArrayList<String>();
    private final Map<String, String> wechatCodes = new HashMap<String, String>();
    private final Map<String, String> pendingUuids = new HashMap<String, String>();
    private final Map<String, Resident> residents = new LinkedHashMap<String, Resident>();
    private final Map<String, Resident> tokens = new HashMap<String, Resident>();
    private final List<String> feedbacks = new ArrayList<String>();
    private final List<Map<String, Object>> equipments = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> logEntries = new ArrayList<Map<String, Object>>();
    private final Map<String, Map<String, String>> lastHeaders = new HashMap<String, Map<String, String>>();
    private long nextResidentId = 10001, nextMessageId = 1001;
    private int versionCode;
    private String versionName, urlName;
    private boolean releaseMissing;
    private HttpServer http;
    private ExecutorService pool;

    /** A server that is not listening yet; prefer the static start methods. */
    public ResidentServer() {
        InputStream in = ResidentServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) throw new IllegalStateException("/stubserver/seed.json not on the class path");
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("cartoons")) cartoons.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : seed.getAsJsonArray("protocols"))
            protocols.put(e.getAsJsonObject().get("protocolType").getAsInt(), e.getAsJsonObject().deepCopy());
        versionCode = seed.getAsJsonObject("release").get("versionCode").getAsInt();
        versionName = seed.getAsJsonObject("release").get("versionName").getAsString();
        urlName = seed.getAsJsonObject("release").get("urlName").getAsString();
    }

    public static ResidentServer start() throws IOException { return start(0); }

    public static ResidentServer start(int port) throws IOException {
        ResidentServer s = new ResidentServer();
        s.listen(port);
        return s;
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "resident-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { if (http != null) { http.stop(0); pool.shutdownNow(); } }

    // ---------------------------------------------------------------- run-facing state access

    public synchronized String lastCode(String phone) { return codes.get(phone); }
    public synchronized List<String> outbox() { return new ArrayList<String>(outbox); }
    public synchronized void wechatCode(String code, String openId) { wechatCodes.put(code, openId); }
    public synchronized List<String> feedbacks() { return new ArrayList<String>(feedbacks); }
    public synchronized List<Map<String, Object>> equipments() { return new ArrayList<Map<String, Object>>(equipments); }
    public synchronized List<Map<String, Object>> logEntries() { return new ArrayList<Map<String, Object>>(logEntries); }

    /** Headers (case-insensitive names) of the last request to a path: "/resident/my/info", "my/info" or "log/trace2". */
    public synchronized Map<String, String> lastHeaders(String path) {
        for (String p : new String[]{path, "/" + path, "/resident/" + path, "/file/" + path})
            if (lastHeaders.containsKey(p)) return lastHeaders.get(p);
        return null;
    }

    /** Unread messages of the resident with this phone, -1 when there is no such resident. */
    public synchronized int unreadCount(String phone) { Resident r = residents.get(phone); return r == null ? -1 : unread(r); }

    public synchronized boolean isRead(String phone, long messageId) { return msg(residents.get(phone), messageId).readFlag == 2; }

    /** Message ids of the resident, newest first (empty when there is no such resident). */
    public synchronized List<Long> messageIds(String phone) {
        List<Long> ids = new ArrayList<Long>();
        Resident r = residents.get(phone);
        if (r != null) for (Msg m : sorted(r)) ids.add(m.id);
        return ids;
    }

    /** protocolType -> signed protocolId of the resident. */
    public synchronized Map<Integer, Integer> signedProtocols(String phone) {
        Resident r = residents.get(phone);
        return r == null ? new HashMap<Integer, Integer>() : new HashMap<Integer, Integer>(r.signed);
    }

    public synchronized String tokenOf(String phone) { Resident r = residents.get(phone); return r == null ? null : r.token; }
    public synchronized boolean tokenLive(String token) { return token != null && tokens.containsKey(token); }
    public synchronized String wechatOf(String phone) { Resident r = residents.get(phone); return r == null ? null : r.openId; }

    /** Ends every live token; answers how many ended. */
    public synchronized int expireTokens() {
        int n = tokens.size();
        for (Resident r : tokens.values()) r.token = null;
        tokens.clear();
        return n;
    }

    public synchronized boolean expireToken(String token) {
        Resident r = tokens.remove(token);
        if (r != null) r.token = null;
        return r != null;
    }

    /** Adds an unread message (type 1 reminder or 2 notice) from the first doctor; answers its id. */
    public synchronized void clearMessages(String phone) { residents.get(phone).messages.clear(); }
    public synchronized long pushMessage(String phone, int type, String text) {
        Resident r = residents.get(phone);
        if (r == null) throw new IllegalArgumentException("no resident " + phone);
        Msg m = new Msg();
        m.id = nextMessageId++; m.time = System.currentTimeMillis(); m.type = type; m.readFlag = 1;
        m.headerName = type == 1 ? "健康提醒" : "通知";
        if (type == 1) m.inputText = text; else m.sendMessage = text;
        r.messages.add(m);
        return m.id;
    }

    /** Makes a new current version of agreement type 1 or 5 (residents then have to sign again). */
    public synchronized void publishProtocol(int type, int protocolId, String versionNo) {
        JsonObject p = protocols.get(type);
        if (p == null) throw new IllegalArgumentException("protocol type " + type);
        p.addProperty("protocolId", protocolId);
        p.addProperty("versionNo", versionNo);
    }

    public synchronized void setReleaseFileMissing(boolean missing) { releaseMissing = missing; }
    public synchronized int latestVersionCode() { return versionCode; }

    /** Sets the latest release's versionCode; versionName and urlName follow, e.g. 121 -> "1.2.1". */
    public synchronized void setLatestVersionCode(int code) {
        String name = (code / 100) + "." + (code / 10 % 10) + "." + (code % 10);
        urlName = urlName.replace(versionName, name);
        versionCode = code;
        versionName = name;
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Map<String, String> h = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> e : ex.getRequestHeaders().entrySet()) h.put(e.getKey(), e.getValue().get(0));
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String host = h.get("Host");
            String base = host != null ? "http://" + host + "/" : baseUrl();
            synchronized (this) { lastHeaders.put(path, h); }
            if (path.startsWith("/resident/") || path.equals("/file/log/trace2")) {
                JsonObject env = new JsonObject();
                try {
                    Object data;
                    synchronized (this) {
                        data = path.startsWith("/file/") ? (method.equals("POST") ? upload(body) : null)
                                : api(method, path.substring(10), q, body, h.get("token"), base);
                    }
                    if (data == null) { send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8)); return; }
                    env.addProperty("code", OK);
                    env.addProperty("message", "成功");
                    env.add("data", gson.toJsonTree(data));
                } catch (Fail f) {
                    env.addProperty("code", f.code);
                    env.addProperty("message", f.getMessage());
                    env.add("data", null);
                } catch (RuntimeException e) { // malformed JSON, numbers and the like
                    env.addProperty("code", FAIL);
                    env.addProperty("message", "请求参数错误");
                    env.add("data", null);
                }
                send(ex, 200, "application/json;charset=UTF-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.startsWith("/img/")) {
                // Image paths are never looked up: any GET under /img/ gets a generated 16x16 PNG
                // in one colour, taken from the path's hashCode, so unknown names still answer 200
                // and the same path always gives the same colour.
                send(ex, 200, "image/png", png(path.hashCode()));
            } else if (method.equals("GET") && path.startsWith("/download/")) {
                byte[] apk = apk(path.substring(10));
                if (apk == null) send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/vnd.android.package-archive", apk);
            } else {
                String page = method.equals("GET") && path.startsWith("/h5/") ? h5(path.substring(4)) : null;
                if (page == null) send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Answers the data of a resident endpoint, or null for an unknown one (HTTP 404). */
    private Object api(String m, String p, Map<String, String> q, String body, String token, String base) {
        String key = m + " " + p;
        JsonObject b = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (key.equals("GET homepage/init")) return homepage(base);
        if (key.equals("GET eduContent/latest")) return page(latest(), q, base, false);
        if (key.equals("GET eduContent/category")) return abs(seed.get("categories"), base);
        if (m.equals("GET") && p.matches("eduContent/category/-?\\d+")) {
            int id = Integer.parseInt(p.substring(20));
            if (category(id) == null) throw new Fail("分类不存在");
            List<JsonObject> list = new ArrayList<JsonObject>();
            for (JsonObject c : cartoons) if (c.get("categoryId").getAsInt() == id) list.add(c);
            return page(list, q, base, true);
        }
        if (key.equals("GET version")) return version(base);
        if (key.equals("POST equipment")) return equipment(b, tokens.get(token));
        if (key.equals("POST register/code")) return sendCode(str(b, "phone"));
        if (key.equals("POST register/login")) return login(b);
        if (key.equals("POST register/login/wechat")) return wechatLogin(str(b, "code"));
        if (key.equals("GET protocol") && "2".equals(q.get("onlyView"))) return protocol(tokens.get(token), q); // public read-only text
        if (!(key.equals("GET my/info") || p.equals("my/wechat") && (m.equals("POST") || m.equals("DELETE"))
                || p.equals("message") && (m.equals("GET") || m.equals("PUT")) || key.equals("GET init")
                || p.equals("protocol") && (m.equals("GET") || m.equals("PUT")) || key.equals("POST feedback")
                || key.equals("GET register/logout"))) return null;
        Resident r = token == null ? null : tokens.get(token);
        if (r == null) throw new Fail(NO_LOGIN, "登录已失效，请重新登录");
        if (key.equals("GET my/info")) return userInfo(r, base);
        if (key.equals("POST my/wechat")) {
            String openId = openId(str(b, "code"));
            Resident owner = byOpenId(openId);
            if (owner != null && owner != r) throw new Fail("该微信已绑定其他账号");
            r.openId = openId;
            return true;
        }
        if (key.equals("DELETE my/wechat")) { r.openId = null; return true; }
        if (key.equals("GET message")) {
            JsonArray out = new JsonArray();
            for (Msg msg : slice(sorted(r), q)) out.add(message(r, msg, base));
            return out;
        }
        if (key.equals("PUT message")) {
            if (str(b, "messageId") == null) { for (Msg msg : r.messages) msg.readFlag = 2; }
            else msg(r, b.get("messageId").getAsLong()).readFlag = 2;
            return true;
        }
        if (key.equals("GET init")) { JsonObject o = new JsonObject(); o.addProperty("unReadMsgNums", unread(r)); return o; }
        if (key.equals("GET protocol")) return protocol(r, q);
        if (key.equals("PUT protocol")) {
            JsonObject cur = protocols.get(b.get("protocolType").getAsInt());
            if (cur == null) throw new Fail("协议类型错误");
            if (b.get("protocolId").getAsInt() != cur.get("protocolId").getAsInt()) throw new Fail("协议版本已更新，请重新阅读");
            r.signed.put(cur.get("protocolType").getAsInt(), cur.get("protocolId").getAsInt());
            return true;
        }
        if (key.equals("POST feedback")) {
            String text = str(b, "feedback");
            if (text == null || text.trim().isEmpty()) throw new Fail("反馈内容不能为空");
            if (text.length() > 500) throw new Fail("反馈内容不能超过500字");
            feedbacks.add(text);
            return true;
        }
        tokens.remove(token); // GET register/logout
        r.token = null;
        return true;
    }

    private Object sendCode(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) throw new Fail("请输入正确的手机号");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        // No SMS is sent: the code is only kept in codes, added to the outbox and printed, so a
        // run reads it through lastCode or from the console instead of from a phone.
        String line = "[outbox] SMS to " + phone + ": 您的验证码是" + code + "，5分钟内有效。";
        outbox.add(line);
        System.out.println(line);
        return true;
    }

    private Object login(JsonObject b) {
        String phone = str(b, "phone"), code = str(b, "code"), name = str(b, "name"), uuid = str(b, "uuid");
        if (phone == null || !phone.matches("\\d{11}")) throw new Fail("请输入正确的手机号");
        if (codes.get(phone) == null) throw new Fail("请先获取验证码");
        if (!codes.get(phone).equals(code)) throw new Fail("验证码错误");
        String openId = null;
        if (uuid != null && !uuid.isEmpty()) {
            openId = pendingUuids.get(uuid);
            if (openId == null) throw new Fail("微信授权已失效，请重新授权");
            Resident owner = byOpenId(openId);
            if (owner != null && !owner.phone.equals(phone)) throw new Fail("该微信已绑定其他账号");
        }
        Resident r = residents.get(phone);
        if (r == null) r = newResident(phone, name);
        else if (name != null && !name.trim().isEmpty()) r.nickname = name.trim();
        if (openId != null) { r.openId = openId; pendingUuids.remove(uuid); }
        JsonObject o = new JsonObject();
        o.addProperty("mobile", phone);
        o.addProperty("residentId", String.valueOf(r.id));
        o.addProperty("token", issueToken(r));
        return o;
    }

    private Object wechatLogin(String code) {
        String openId = openId(code);
        Resident r = byOpenId(openId);
        JsonObject o = new JsonObject();
        o.addProperty("bind", r != null);
        if (r != null) {
            o.addProperty("residentId", String.valueOf(r.id));
            o.addProperty("token", issueToken(r));
        } else {
            String uuid = UUID.randomUUID().toString().replace("-", "");
            pendingUuids.put(uuid, openId);
            o.addProperty("uuid", uuid);
        }
        return o;
    }

    private String openId(String code) {
        // WeChat is never contacted: a code counts only if wechatCode registered it, in this
        // process or from main's code=openId arguments, whereas WeChat's OAuth service would
        // exchange any code it issued for that user's openid.
        String openId = code == null ? null : wechatCodes.get(code);
        if (openId == null) throw new Fail("微信授权失败，请重试");
        return openId;
    }

    private Resident byOpenId(String openId) {
        for (Resident r : residents.values()) if (openId.equals(r.openId)) return r;
        return null;
    }

    private Resident newResident(String phone, String name) {
        Resident r = new Resident();
        r.id = nextResidentId++;
        r.phone = phone;
        r.nickname = name != null && !name.trim().isEmpty() ? name.trim() : "居民" + phone.substring(7);
        List<JsonObject> seeds = new ArrayList<JsonObject>();
        for (JsonElement e : seed.getAsJsonArray("messages")) seeds.add(e.getAsJsonObject());
        Collections.sort(seeds, (x, y) -> y.get("hoursAgo").getAsInt() - x.get("hoursAgo").getAsInt()); // oldest first
        long now = System.currentTimeMillis();
        for (JsonObject s : seeds) {
            Msg m = new Msg();
            m.id = nextMessageId++;
            m.time = now - s.get("hoursAgo").getAsLong() * 3600000L;
            m.type = s.get("type").getAsInt();
            m.readFlag = s.get("readFlag").getAsInt();
            m.doctor = s.get("doctor").getAsInt();
            m.headerName = str(s, "headerName"); m.inputText = str(s, "inputText");
            m.sendMessage = str(s, "sendMessage"); m.imageUrl = str(s, "imageUrl");
            r.messages.add(m);
        }
        residents.put(phone, r);
        return r;
    }

    private String issueToken(Resident r) {
        if (r.token != null) tokens.remove(r.token); // one live session per resident
        r.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(r.token, r);
        return r.token;
    }

    private Object protocol(Resident r, Map<String, String> q) {
        JsonObject cur = protocols.get(num(q, "protocolType", -1));
        int onlyView = num(q, "onlyView", 1);
        if (cur == null) throw new Fail("协议类型错误");
        if (onlyView != 1 && onlyView != 2) throw new Fail("参数onlyView错误");
        int type = cur.get("protocolType").getAsInt(), id = cur.get("protocolId").getAsInt();
        boolean signed = r != null && Integer.valueOf(id).equals(r.signed.get(type));
        JsonObject o = new JsonObject();
        o.addProperty("contents", cur.get("contents").getAsString());
        o.addProperty("patientId", r == null ? 0 : r.id);
        o.addProperty("protocloType", type);
        o.addProperty("protocolId", onlyView == 1 && signed ? 0 : id);
        o.addProperty("versionNo", cur.get("versionNo").getAsString());
        return o;
    }

    private Object userInfo(Resident r, String base) {
        JsonObject o = new JsonObject();
        String avatar = base + seed.get("avatar").getAsString();
        o.addProperty("nickname", r.nickname);
        o.addProperty("doctorNumber", seed.getAsJsonArray("doctors").size());
        o.addProperty("headimgurl", avatar);
        o.addProperty("avatar", avatar);
        o.addProperty("mobilePhone", r.phone);
        o.addProperty("isBandWechat", r.openId != null ? "1" : "0");
        return o;
    }

    private JsonObject message(Resident r, Msg m, String base) {
        JsonObject d = seed.getAsJsonArray("doctors").get(m.doctor).getAsJsonObject(), o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("patientId", r.id);
        o.addProperty("type", m.type);
        o.addProperty("readFlag", m.readFlag);
        o.addProperty("createdTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(m.time)));
        long min = (System.currentTimeMillis() - m.time) / 60000;
        o.addProperty("timeStr", min < 1 ? "刚刚" : min < 60 ? min + "分钟前" : min < 1440 ? min / 60 + "小时前"
                : new SimpleDateFormat("MM-dd HH:mm").format(new Date(m.time)));
        o.addProperty("doctorId", d.get("doctorId").getAsLong());
        o.addProperty("doctorName", d.get("doctorName").getAsString());
        o.addProperty("doctorAvatarImageUrl", base + d.get("avatar").getAsString());
        o.addProperty("hospitalId", d.get("hospitalId").getAsLong());
        o.addProperty("hospitalName", d.get("hospitalName").getAsString());
        if (m.headerName != null) o.addProperty("headerName", m.headerName);
        if (m.inputText != null) o.addProperty("inputText", m.inputText);
        if (m.sendMessage != null) o.addProperty("sendMessage", m.sendMessage);
        if (m.imageUrl != null) o.addProperty("imageUrl", base + m.imageUrl);
        o.addProperty("shortUrl", base + "h5/message/" + m.id);
        return o;
    }

    private List<Msg> sorted(Resident r) {
        List<Msg> list = new ArrayList<Msg>(r.messages);
        Collections.sort(list, (x, y) -> x.time != y.time ? Long.compare(y.time, x.time) : Long.compare(y.id, x.id));
        return list;
    }

    private static int unread(Resident r) { int n = 0; for (Msg m : r.messages) if (m.readFlag != 2) n++; return n; }

    private static Msg msg(Resident r, long id) {
        if (r != null) for (Msg m : r.messages) if (m.id == id) return m;
        throw new Fail("消息不存在");
    }

    private Object homepage(String base) {
        JsonObject o = new JsonObject(), banner = new JsonObject(), cat = new JsonObject(), edu = new JsonObject();
        banner.addProperty("seqNo", 1); banner.addProperty("showType", true); banner.add("dataList", abs(seed.get("banners"), base));
        cat.addProperty("seqNo", 2); cat.addProperty("showType", true); cat.add("dataList", abs(seed.get("categories"), base));
        Map<String, String> first = new HashMap<String, String>();
        first.put("pageSize", "10");
        edu.addProperty("seqNo", 3); edu.addProperty("showType", true); edu.add("dataList", page(latest(), first, base, false));
        o.add("banner", banner); o.add("catergory", cat); o.add("latestEduContents", edu);
        return o;
    }

    private List<JsonObject> latest() {
        List<JsonObject> list = new ArrayList<JsonObject>(cartoons);
        Collections.sort(list, (x, y) -> {
            int c = y.get("publishDate").getAsString().compareTo(x.get("publishDate").getAsString());
            return c != 0 ? c : y.get("eduId").getAsInt() - x.get("eduId").getAsInt();
        });
        return list;
    }

    /** A page of edu contents as CartoonBean (seqNo a String) or EduContentBean (seqNo an int). */
    private JsonArray page(List<JsonObject> all, Map<String, String> q, String base, boolean cartoon) {
        JsonArray out = new JsonArray();
        List<JsonObject> part = slice(all, q);
        int from = (num(q, "pageNo", 1) - 1) * num(q, "pageSize", 15);
        for (int i = 0; i < part.size(); i++) {
            JsonObject c = part.get(i), o = new JsonObject();
            int id = c.get("eduId").getAsInt();
            for (String k : new String[]{"eduId", "questionId", "resourceId", "categoryId", "headerName", "viewNum"}) o.add(k, c.get(k));
            o.addProperty("categoryName", category(c.get("categoryId").getAsInt()).get("categoryName").getAsString());
            o.addProperty("imageUrl", base + c.get("imageUrl").getAsString());
            o.addProperty("link", base + "h5/edu/" + id);
            o.addProperty("shortUrl", base + "h5/edu/" + id);
            if (cartoon) { o.addProperty("seqNo", String.valueOf(from + i + 1)); o.add("secondCategoryName", c.get("secondCategoryName")); }
            else o.addProperty("seqNo", from + i + 1);
            out.add(o);
        }
        return out;
    }

    private <T> List<T> slice(List<T> all, Map<String, String> q) {
        int no = num(q, "pageNo", 1), size = num(q, "pageSize", 15);
        if (no < 1 || size < 1 || size > 100) throw new Fail("分页参数错误");
        long from = (long) (no - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private JsonObject category(int id) {
        for (JsonElement e : seed.getAsJsonArray("categories"))
            if (e.getAsJsonObject().get("categoryId").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private Object version(String base) {
        JsonObject o = new JsonObject();
        o.addProperty("versionCode", versionCode);
        o.addProperty("versionName", versionName);
        o.addProperty("url", base + "download/" + urlName);
        o.addProperty("urlName", urlName);
        return o;
    }

    private Object equipment(JsonObject b, Resident r) {
        String id = str(b, "registerID"); // empty when the device has no push registration yet
        if (id == null) throw new Fail("registerID不能为空");
        Map<String, Object> e = new LinkedHashMap<String, Object>();
        e.put("registerID", id);
        e.put("deviceType", b.has("deviceType") ? b.get("deviceType").getAsInt() : 0);
        e.put("appVersion", str(b, "appVersion"));
        e.put("residentId", r == null ? null : String.valueOf(r.id));
        equipments.add(e);
        return true;
    }

    /** The log upload: a JSON string literal of Base64(gzip({"datas":[...]})). */
    @SuppressWarnings("unchecked")
    private Object upload(String body) {
        JsonObject logs;
        try {
            byte[] zipped = Base64.getMimeDecoder().decode(JsonParser.parseString(body).getAsString());
            GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(zipped));
            logs = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new Fail("日志格式错误");
        }
        if (!logs.has("datas") || !logs.get("datas").isJsonArray()) throw new Fail("日志格式错误");
        for (JsonElement e : logs.getAsJsonArray("datas")) {
            JsonElement entry = e.isJsonPrimitive() ? JsonParser.parseString(e.getAsString()) : e;
            logEntries.add(gson.fromJson(entry, Map.class));
        }
        return "success";
    }

    private synchronized byte[] apk(String name) {
        if (releaseMissing || !name.equals(urlName)) return null;
        // The download is sizeKb kilobytes of random bytes seeded by versionCode, with only a
        // ZIP-style header in front; it holds no manifest or dex, so Android's package installer
        // would refuse it as a release package.
        byte[] b = new byte[seed.getAsJsonObject("release").get("sizeKb").getAsInt() * 1024];
        new Random(versionCode).nextBytes(b);
        System.arraycopy(new byte[]{'P', 'K', 3, 4}, 0, b, 0, 4);
        return b;
    }

    /** Small pages behind shortUrl/link: h5/message/{id}, h5/edu/{eduId} (counts a view), h5/banner/{id}. */
    private synchronized String h5(String p) {
        String[] s = p.split("/");
        if (s.length != 2 || !s[1].matches("\\d{1,9}")) return null;
        int id = Integer.parseInt(s[1]);
        String title = null, text = "";
        if (s[0].equals("message")) {
            for (Resident r : residents.values()) for (Msg m : r.messages)
                if (m.id == id) { title = m.headerName; text = m.type == 1 ? m.inputText : m.sendMessage; }
        } else if (s[0].equals("edu")) {
            for (JsonObject c : cartoons) if (c.get("eduId").getAsInt() == id) {
                c.addProperty("viewNum", c.get("viewNum").getAsInt() + 1);
                title = c.get("headerName").getAsString();
                text = category(c.get("categoryId").getAsInt()).get("categoryName").getAsString() + " · 阅读 " + c.get("viewNum");
            }
        } else if (s[0].equals("banner")) {
            for (JsonElement e : seed.getAsJsonArray("banners"))
                if (e.getAsJsonObject().get("id").getAsInt() == id) title = e.getAsJsonObject().get("imageName").getAsString();
        }
        // The page behind a link is only a generated title and one line of text, not the article
        // or message content itself.
        return title == null ? null : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>";
    }

    // ---------------------------------------------------------------- helpers

    /** Copy of a seed tree with relative server paths (img/, h5/, download/) made absolute. */
    private static JsonElement abs(JsonElement e, String base) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) o.add(m.getKey(), abs(m.getValue(), base));
            return o;
        }
        if (e.isJsonArray()) { JsonArray a = new JsonArray(); for (JsonElement x : e.getAsJsonArray()) a.add(abs(x, base)); return a; }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().matches("(img|h5|download)/.*"))
            return new JsonPrimitive(base + e.getAsString());
        return e;
    }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    private static int num(Map<String, String> q, String k, int dflt) {
        if (!q.containsKey(k)) return dflt;
        try { return Integer.parseInt(q.get(k)); } catch (NumberFormatException e) { throw new Fail("参数" + k + "格式错误"); }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A 16x16 PNG in one colour derived from the seed value. */
    static byte[] png(int seedValue) throws IOException {
        int w = 16, rgb = seedValue & 0xFFFFFF;
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < w; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) { raw.write(rgb >> 16); raw.write(rgb >> 8); raw.write(rgb); }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        DeflaterOutputStream d = new DeflaterOutputStream(z);
        d.write(raw.toByteArray());
        d.close();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        for (int s = 24; s >= 0; s -= 8) out.write(data.length >> s);
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        for (int s = 24; s >= 0; s -= 8) out.write((int) (c >> s));
    }

    /** Runs the server: java stubserver.ResidentServer [port] [wechatCode=openId ...]. */
    public static void main(String[] args) throws Exception {
        ResidentServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        for (int i = 1; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            if (kv.length == 2) s.wechatCode(kv[0], kv[1]);
        }
        System.out.println("Resident server at " + s.baseUrl() + "  (API " + s.baseUrl() + "resident/, SMS codes print as [outbox] lines)");
        Thread.currentThread().join();
    }
}
