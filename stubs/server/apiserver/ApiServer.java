// Stand-in for the app's HTTP server (http://www.api-host.example/api.php/...), which can't be had:
// keeps real state (users, codes, circles, members, bans, uploads) and computes every answer from it.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer implements HttpHandler {

    public static class Settings {
        public String rules = "";
        public List<String> sensitive = new ArrayList<>();
        public int newestVersion = 1;
        public String updateTitle = "";
        public String force = "2";
        public List<String> blacklist = new ArrayList<>();
    }

    static class User {
        String uid, phone, password, uhead = "", unick, sign = "", gender = "", area = "";
    }

    static class Circle {
        String id, hx, owner, introduce;
        long created, end;
        LinkedHashMap<String, String> members = new LinkedHashMap<>(); // uid -> is_banned
    }

    private static final String HOST = "http://www.api-host.example";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public Settings settings;
    public volatile long clockOffset;
    public volatile boolean unavailable; // answers every request with 503, as a server that is down

    private HttpServer server;
    private ExecutorService executor;
    private final Random random = new Random();
    private final List<User> users = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();     // phone + "/" + type -> code
    private final Map<String, String> lastCode = new HashMap<>();  // phone -> code
    private final Map<String, byte[]> uploads = new HashMap<>();

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer();
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/settings.json")), StandardCharsets.UTF_8);
        s.settings = GSON.fromJson(json, Settings.class);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.server.createContext("/", s);
        s.executor = Executors.newFixedThreadPool(4);
        s.server.setExecutor(s.executor);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public synchronized String codeFor(String phone) {
        return lastCode.get(phone);
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("api stand-in on port " + s.port());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            if (unavailable) {
                send(ex, 503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = ex.getRequestURI().getPath();
            byte[] out = null;
            String type = "application/json; charset=utf-8";
            if (path.startsWith("/uploads/")) {
                String name = path.substring(9);
                synchronized (this) {
                    out = uploads.get(name);
                }
                type = contentType(name);
            } else if (path.startsWith("/api.php/")) {
                Map<String, String> f = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                parseForm(ex.getRequestURI().getRawQuery(), f);
                byte[] body = readAll(ex.getRequestBody());
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                    parseMultipart(body, ct, f, files);
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), f);
                }
                Map<String, Object> answer;
                synchronized (this) {
                    answer = route(path.substring(9), f, files.get("image"));
                }
                if (answer != null) out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            }
            if (out == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, type, out);
            }
        } finally {
            ex.close();
        }
    }

    // ---- the API ----

    private Map<String, Object> route(String p, Map<String, String> f, byte[] image) {
        String uid = f.get("uid");
        String phone = f.get("phone");
        User me = user(uid);
        boolean black = settings.blacklist != null && (settings.blacklist.contains(phone)
                || me != null && settings.blacklist.contains(me.phone));
        long now = System.currentTimeMillis() / 1000 + clockOffset;
        Object info = "";
        String fail = null;
        String msg = "操作成功";
        if (p.equals("user/sendVerify")) {
            String type = f.get("type");
            User u = byPhone(phone);
            if (empty(phone)) fail = "请输入手机号";
            else if (!"1".equals(type) && !"2".equals(type)) fail = "类型错误";
            else if ("1".equals(type) && u != null) fail = "该手机号已注册";
            else if ("2".equals(type) && u == null) fail = "该手机号未注册";
            else {
                String code = String.format("%04d", random.nextInt(10000));
                codes.put(phone + "/" + type, code);
                lastCode.put(phone, code);
                System.out.println("[sms] phone=" + phone + " type=" + type + " code=" + code);
                msg = "验证码已发送";
            }
        } else if (p.equals("user/register")) {
            String pw = f.get("password");
            if (empty(phone) || empty(pw)) fail = "请填写手机号和密码";
            else if (byPhone(phone) != null) fail = "该手机号已注册";
            else if (!checkCode(phone, "1", f.get("code"))) fail = "验证码错误";
            else {
                User u = new User();
                u.uid = String.valueOf(users.size() + 1);
                u.phone = phone;
                u.password = pw;
                u.unick = "用户" + phone.substring(Math.max(0, phone.length() - 4));
                users.add(u);
                info = userJson(u);
                msg = "注册成功";
            }
        } else if (p.equals("user/login")) {
            User u = byPhone(phone);
            if (u == null) fail = "该手机号未注册";
            else if (!u.password.equals(f.get("password"))) fail = "密码错误";
            else {
                info = userJson(u);
                msg = "登录成功";
            }
        } else if (p.equals("user/forgetPassword")) {
            String pw = f.get("password");
            User u = byPhone(phone);
            if (u == null) fail = "该手机号未注册";
            else if (empty(pw) || !pw.equals(f.get("repassword"))) fail = "两次密码不一致";
            else if (!checkCode(phone, "2", f.get("code"))) fail = "验证码错误";
            else {
                u.password = pw;
                msg = "密码修改成功";
            }
        } else if (p.equals("user/logout")) {
            msg = "退出成功";
        } else if (p.equals("user/getRule")) {
            info = map("content", settings.rules);
        } else if (p.equals("user/checkUpdate")) {
            info = map("is_same", num(f.get("app_version")) >= settings.newestVersion ? "1" : "2", "title", settings.updateTitle,
                    "is_force", settings.force);
        } else if (p.equals("user/getPersonData")) {
            String id = empty(f.get("follow_id")) ? uid : f.get("follow_id");
            User u = user(id);
            if (u == null) fail = "用户不存在";
            else info = userJson(u);
        } else if (p.equals("user/setPersonData")) {
            if (me == null) fail = "用户不存在";
            else {
                if (f.containsKey("uhead")) me.uhead = f.get("uhead");
                if (f.containsKey("unick")) me.unick = f.get("unick");
                if (f.containsKey("sign")) me.sign = f.get("sign");
                if (f.containsKey("gender")) me.gender = f.get("gender");
                if (f.containsKey("area")) me.area = f.get("area");
                msg = "保存成功";
            }
        } else if (p.equals("user/imageupload")) {
            if (image == null) fail = "请选择图片";
            else {
                String low = f.get("image").toLowerCase();
                String ext = low.matches(".*\\.(png|gif|webp|jpeg)") ? low.substring(low.lastIndexOf('.')) : ".jpg";
                String name = "img" + (uploads.size() + 1) + ext;
                uploads.put(name, image);
                info = map("image", HOST + "/uploads/" + name);
                msg = "上传成功";
            }
        } else if (p.equals("group/createGroup")) {
            String intro = f.get("introduce");
            if (empty(intro)) fail = "请输入圈子介绍";
            else if (me == null) fail = "用户不存在";
            else {
                Circle c = new Circle();
                c.id = String.valueOf(circles.size() + 1);
                c.hx = "9000" + c.id;
                c.owner = me.uid;
                c.introduce = intro;
                c.created = now;
                c.end = now + 86400;
                c.members.put(me.uid, "1");
                circles.add(c);
                msg = "创建成功";
            }
        } else if (p.equals("group/myGroup")) {
            List<Object> create = new ArrayList<>();
            List<Object> add = new ArrayList<>();
            for (Circle c : circles) {
                if (now >= c.end) continue;
                if (c.owner.equals(uid)) create.add(item(c, now));
                else if (c.members.containsKey(uid)) add.add(item(c, now));
            }
            info = map("create_list", create, "add_list", add);
        } else if (p.equals("group/searchGroup")) {
            String kw = f.get("keywords") == null ? "" : f.get("keywords");
            int page = Math.max(1, num(f.get("p")));
            List<Object> found = new ArrayList<>();
            for (Circle c : circles) {
                if (now < c.end && c.introduce.contains(kw)) found.add(item(c, now));
            }
            int from = Math.min(found.size(), (page - 1) * 10);
            info = new ArrayList<>(found.subList(from, Math.min(found.size(), from + 10)));
        } else if (p.equals("group/isDissolution")) {
            Circle c = circle(f.get("group_id"));
            info = map("is_disso", c == null || now >= c.end ? 2 : 1);
        } else if (p.equals("group/getGroupMembers")) {
            Circle c = circle(f.get("group_id"));
            if (c == null) fail = "圈子不存在";
            else {
                List<Object> members = new ArrayList<>();
                for (Map.Entry<String, String> m : c.members.entrySet()) {
                    User u = user(m.getKey());
                    members.add(map("uid", m.getKey(), "uhead", u == null ? "" : u.uhead,
                            "unick", u == null ? "" : u.unick, "is_banned", m.getValue()));
                }
                int type = c.owner.equals(uid) ? 3 : c.members.containsKey(uid) ? 2 : 1;
                info = map("member_count", c.members.size(), "type", type, "members", members);
            }
        } else if (p.equals("group/addGroup")) {
            Circle c = circle(f.get("group_id"));
            if (c == null || now >= c.end) fail = "圈子已解散";
            else if (me == null) fail = "用户不存在";
            else if (c.members.containsKey(uid)) fail = "您已是圈子成员";
            else {
                c.members.put(uid, "1");
                msg = "加入成功";
            }
        } else if (p.equals("group/exitGroup")) {
            Circle c = circle(f.get("group_id"));
            if (c == null || uid == null || !c.members.containsKey(uid)) fail = "您不是圈子成员";
            else {
                c.members.remove(uid);
                msg = "退出成功";
            }
        } else if (p.equals("group/banMembers")) {
            Circle c = circle(f.get("group_id"));
            if (c == null) fail = "圈子不存在";
            else if (!c.owner.equals(uid)) fail = "只有圈主可以禁言";
            else {
                String bt = f.get("ban_type") == null ? "" : f.get("ban_type");
                for (String pair : bt.split(",")) {
                    int dash = pair.lastIndexOf('-');
                    if (dash <= 0) continue;
                    String id = pair.substring(0, dash).trim();
                    if (c.members.containsKey(id)) c.members.put(id, pair.substring(dash + 1).trim());
                }
                msg = "设置成功";
            }
        } else if (p.equals("group/getSensitive")) {
            info = new ArrayList<>(settings.sensitive);
        } else {
            return null;
        }
        return map("result", fail == null ? "succ" : "fail", "msg", fail == null ? msg : fail,
                "black", black ? "1" : "0", "info", fail == null ? info : "");
    }

    private boolean checkCode(String phone, String type, String code) {
        String want = codes.get(phone + "/" + type);
        if (want == null || !want.equals(code)) return false;
        codes.remove(phone + "/" + type);
        return true;
    }

    private Map<String, Object> item(Circle c, long now) {
        double passed = (now - c.created) / 86400.0;
        int type = passed <= 0.25 ? 1 : passed <= 0.5 ? 2 : passed <= 0.75 ? 3 : 4;
        User o = user(c.owner);
        return map("group_id", c.id, "hx_group_id", c.hx, "ghead", o == null ? "" : o.uhead,
                "introduce", c.introduce, "type", type, "end_time", c.end);
    }

    private static Map<String, Object> userJson(User u) {
        return map("uid", u.uid, "uhead", u.uhead, "unick", u.unick, "sign", u.sign, "gender", u.gender, "area", u.area);
    }

    private User user(String uid) {
        for (User u : users) if (u.uid.equals(uid)) return u;
        return null;
    }

    private User byPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    private Circle circle(String id) {
        for (Circle c : circles) if (c.id.equals(id)) return c;
        return null;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- HTTP plumbing ----

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        return n.matches(".*\\.(png|gif|webp)") ? "image/" + n.substring(n.lastIndexOf('.') + 1) : "image/jpeg";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> f) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            f.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    // Bytes-safe: ISO-8859-1 maps each byte to one char and back.
    private static void parseMultipart(byte[] body, String ct, Map<String, String> f, Map<String, byte[]> files) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String delim = "--" + ct.substring(bi + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int pos = all.indexOf(delim);
        while (pos >= 0 && !all.startsWith("--", pos + delim.length())) {
            int start = pos + delim.length() + 2; // CRLF after the delimiter
            int next = all.indexOf(delim, start);
            int headEnd = all.indexOf("\r\n\r\n", start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String head = new String(all.substring(start, headEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            byte[] data = all.substring(headEnd + 4, Math.max(headEnd + 4, next - 2)).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null && fileName == null) {
                f.put(name, new String(data, StandardCharsets.UTF_8));
            } else if (name != null && (data.length > 0 || !fileName.isEmpty())) {
                files.put(name, data);
                f.put(name, fileName); // the file's own name, read for its extension
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
