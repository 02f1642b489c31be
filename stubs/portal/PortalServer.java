/*
 * Stand-in for the app's API and files servers, which can't be had here: a small HTTP server on loopback
 * serving the URLs of Api.java and the upload URL from real state (users, tokens, SMS codes, device ids,
 * home apps, uploaded files) that starts from portal.json. Run: java portal.PortalServer [port]
 */
package portal;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.*;
import javax.imageio.ImageIO;

public class PortalServer implements HttpHandler {
    private static final String NO_USER = "该手机号未在所选区域注册";
    private static final Charset ISO = StandardCharsets.ISO_8859_1, UTF8 = StandardCharsets.UTF_8;
    // never sent; relative links are answered as absolute URLs on this server
    private static final Set<String> HIDDEN = new HashSet<>(Arrays.asList("password", "needfix", "home"));
    private static final Set<String> LINKS = new HashSet<>(Arrays.asList("URL", "url", "picture", "img_file", "download"));
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final List<Object[]> files = new ArrayList<>(); // {name, bytes}, id = index + 1
    private final Random random = new Random();
    private HttpServer server;

    private PortalServer() throws IOException {
        try (Reader r = new InputStreamReader(PortalServer.class.getResourceAsStream("/portal/portal.json"), UTF8)) {
            data = new JsonParser().parse(r).getAsJsonObject();
        }
    }

    public static PortalServer start(int port) {
        try {
            PortalServer p = new PortalServer();
            p.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            p.server.createContext("/", p);
            p.server.start();
            return p;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public JsonObject data() {
        return data;
    }

    public synchronized String smsCode(String mobile) {
        return codes.get(mobile);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).baseUrl());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Object[] out; // {content type, bytes}
        try {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Object[] file = ct.startsWith("multipart/") ? multipart(body.toByteArray(), ct, p) : null;
            if (ct.contains("urlencoded")) form(body.toString("ISO-8859-1"), p);
            synchronized (this) {
                Object r = route(ex.getRequestURI().getPath().substring(1), p, file, ex.getRequestHeaders().getFirst("token"));
                out = r instanceof JsonElement ? json((JsonElement) r) : (Object[]) r;
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = json(result(500, "服务器内部错误: " + e, null));
        }
        int status = out == null ? 404 : 200;
        if (out == null) out = json(result(404, "接口不存在", null));
        ex.getResponseHeaders().set("Content-Type", (String) out[0]);
        ex.sendResponseHeaders(status, ((byte[]) out[1]).length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write((byte[]) out[1]);
        }
    }

    private Object[] json(JsonElement e) {
        return new Object[]{"application/json;charset=utf-8", gson.toJson(e).getBytes(UTF8)};
    }

    private Object route(String path, Map<String, String> p, Object[] file, String headerToken) throws IOException {
        String token = empty(headerToken) ? p.get("token") : headerToken;
        JsonObject me = find("users", "id", tokens.get(token));
        if (path.contains("/api/private/") && me == null) return result(401, "登录已失效，请重新登录", null);
        if (me != null && !empty(p.get("userId")) && !p.get("userId").equals(str(me, "id"))) return fail("无权操作该用户");
        String mobile = p.get("mobile"), ids;
        JsonObject u;
        switch (path.contains("/api/") ? path.substring(path.lastIndexOf('/') + 1) : "") { // the last part names the call
            case "login":
                u = find("users", "mobile", mobile);
                if (u == null || !str(u, "password").equalsIgnoreCase(String.valueOf(p.get("password"))))
                    return fail("手机号或密码错误");
                if (!empty(p.get("areaid")) && !p.get("areaid").equals(str(u, "areaid"))) return fail("该账号不属于所选区域");
                token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, str(u, "id"));
                u.addProperty("token_time", now());
                u.addProperty("login_time", now());
                JsonObject r = result(200, "登录成功", userView(u, token));
                r.addProperty("needfix", str(u, "needfix").equals("true"));
                return r;
            case "logout":
                tokens.remove(token);
                return ok(null);
            case "checkmobile":
                return inArea(mobile, p) == null ? fail(NO_USER) : ok(null);
            case "getuserinfo":
            case "checktoken":
                return ok(userView(me, token));
            case "updateuser":
                for (String k : new String[]{"deviceid", "devicetype", "registrationid", "img_file"})
                    if (p.containsKey(k))
                        me.add(k, k.equals("devicetype") ? new JsonPrimitive(toInt(p.get(k), 0)) : new JsonPrimitive(p.get(k)));
                return ok(userView(me, token));
            case "sendvalidatecode":
                if (inArea(mobile, p) == null) return fail(NO_USER);
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("SMS " + mobile + ": 验证码 " + code);
                return result(200, "验证码已发送", null);
            case "checkvalidatecode":
                return codeOk(mobile, p) ? ok(null) : fail("验证码错误");
            case "updatepassword":
                if (!str(me, "password").equalsIgnoreCase(String.valueOf(p.get("oldpassword")))) return fail("原密码错误");
                return setPassword(me, p.get("newpassword"));
            case "changepassword":
                if ((u = inArea(mobile, p)) == null) return fail(NO_USER);
                if (!codeOk(mobile, p)) return fail("验证码错误");
                return setPassword(u, p.get("password"));
            case "getareas":
                return ok(data.get("areas"));
            case "getmyplugin":
                return ok(view(data.get("groups")));
            case "setshouyeplugin":
                ids = p.getOrDefault("pluginids", p.getOrDefault("pluginIds", ""));
                JsonArray home = new JsonArray();
                for (String id : ids.split(",")) {
                    if (id.trim().isEmpty()) continue;
                    if (app(id.trim()) == null) return fail("应用不存在: " + id);
                    home.add(new JsonPrimitive(toInt(id.trim(), 0)));
                }
                if (home.size() > 7) return fail("首页的应用不能超过7个");
                me.add("home", home);
                return ok(null);
            case "getshouyeplugin":
                JsonArray apps = new JsonArray();
                for (JsonElement id : me.has("home") ? me.getAsJsonArray("home") : apps) if (app(id.getAsString()) != null) apps.add(app(id.getAsString()));
                return ok(view(apps));
            case "getls":
                return ok(page(newest("visits"), p));
            case "getJournalismList":
                return page(newest("banners"), p); // sorted only if they carry dates
            case "getNoticeList":
                for (JsonElement n : data.getAsJsonArray("notices"))
                    if (!n.getAsJsonObject().has("URL")) n.getAsJsonObject().addProperty("URL", "WebHtml/notice.html?id=" + str(n, "id"));
                return page(newest("notices"), p);
            case "getversion":
                JsonObject v = data.getAsJsonObject("version");
                if (!empty(p.get("appid")) && !p.get("appid").equals(str(v, "appid"))) return fail("未知应用: " + p.get("appid"));
                return ok(view(v));
            case "upload":
                if (file == null) return fail("请选择要上传的文件");
                files.add(file);
                JsonObject f = new JsonObject();
                f.addProperty("id", files.size());
                f.addProperty("filename", (String) file[0]);
                f.addProperty("filesize", ((byte[]) file[1]).length);
                f.addProperty("url", baseUrl() + "files/" + files.size() + "/" + URLEncoder.encode((String) file[0], "UTF-8"));
                return ok(f);
        }
        String[] s = path.split("/");
        int id = s.length == 3 && s[0].equals("files") ? toInt(s[1], 0) : 0;
        if (id >= 1 && id <= files.size()) {
            String type = URLConnection.guessContentTypeFromName((String) files.get(id - 1)[0]);
            return new Object[]{type == null ? "application/octet-stream" : type, files.get(id - 1)[1]};
        }
        if (s[0].equals("img") && s.length == 2 && s[1].endsWith(".png")) return png(s[1]);
        if (!s[0].equals("WebHtml") || path.length() < 9) return null;
        String name = path.substring(8);
        if (name.equals("notice.html") && (u = find("notices", "id", p.get("id"))) != null)
            return html(str(u, "title"), "发布时间：" + str(u, "release_date"));
        if (name.equals("app.html") && (u = app(p.get("id"))) != null)
            return html(str(u, "name"), str(u, "name") + "（应用编号 " + str(u, "id") + "）");
        JsonElement page = data.getAsJsonObject("pages").get(name);
        return page == null ? null : html(page.getAsString().split("\\|")[0], page.getAsString().split("\\|")[1]);
    }

    private JsonObject setPassword(JsonObject u, String pwd) {
        if (empty(pwd)) return fail("新密码不能为空");
        u.addProperty("password", pwd.toLowerCase());
        u.addProperty("needfix", false);
        return result(200, "密码修改成功", null);
    }

    private boolean codeOk(String mobile, Map<String, String> p) {
        return !empty(p.get("code")) && p.get("code").equals(codes.get(mobile));
    }

    private JsonObject inArea(String mobile, Map<String, String> p) {
        JsonObject u = find("users", "mobile", mobile);
        return u == null || !empty(p.get("areaid")) && !p.get("areaid").equals(str(u, "areaid")) ? null : u;
    }

    private JsonObject app(String id) {
        for (JsonElement g : data.getAsJsonArray("groups"))
            for (JsonElement a : g.getAsJsonObject().getAsJsonArray("plugins"))
                if (str(a, "id").equals(id)) return a.getAsJsonObject();
        return null;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) if (str(e, key).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private List<JsonElement> newest(String name) {
        List<JsonElement> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(name)) l.add(e);
        l.sort((a, b) -> str(b, "release_date").compareTo(str(a, "release_date")));
        return l;
    }

    private JsonObject page(List<JsonElement> list, Map<String, String> p) {
        int n = Math.max(1, toInt(p.get("pageNumber"), 1)), size = toInt(p.get("pageSize"), 10);
        if (size < 1) size = 10;
        JsonArray a = new JsonArray();
        for (long i = (long) (n - 1) * size; i < Math.min(list.size(), (long) n * size); i++) a.add(view(list.get((int) i)));
        JsonObject o = new JsonObject();
        o.add("list", a);
        o.addProperty("pageNumber", n);
        o.addProperty("pageSize", size);
        o.addProperty("totalPage", (list.size() + size - 1) / size);
        o.addProperty("totalRow", list.size());
        return o;
    }

    private JsonObject userView(JsonObject u, String token) {
        JsonObject v = (JsonObject) view(u);
        v.addProperty("token", token);
        return v;
    }

    /** A copy for the client: hidden fields left out, relative links made absolute. */
    private JsonElement view(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) a.add(view(x));
            return a;
        }
        if (!e.isJsonObject()) return e;
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            if (HIDDEN.contains(en.getKey())) continue;
            if (LINKS.contains(en.getKey()) && v.isJsonPrimitive() && !v.getAsString().isEmpty() && !v.getAsString().startsWith("http"))
                v = new JsonPrimitive(baseUrl() + v.getAsString());
            o.add(en.getKey(), view(v));
        }
        return o;
    }

    private static JsonObject result(int code, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        r.addProperty("needfix", false);
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        return result(200, "ok", data);
    }

    private static JsonObject fail(String msg) {
        return result(500, msg, null);
    }

    private static Object[] html(String title, String text) {
        return new Object[]{"text/html;charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3><p>" + text + "</p></body></html>").getBytes(UTF8)};
    }

    private static Object[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(360, 180, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 360 * 180; i++) im.setRGB(i % 360, i / 360, 0x406080 + (name.hashCode() & 0x7f7f7f));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(im, "png", bos);
        return new Object[]{"image/png", bos.toByteArray()};
    }

    private static void form(String q, Map<String, String> p) throws UnsupportedEncodingException {
        if (q == null) return;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            if (!kv.isEmpty())
                p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Text parts go into p; returns the part named "file" as {name, bytes}, or null. */
    private static Object[] multipart(byte[] body, String ct, Map<String, String> p) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (!b.find()) return null;
        Object[] file = null;
        for (String part : new String(body, ISO).split(Pattern.quote("--" + b.group(1)))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0 || part.length() < h + 6) continue;
            String head = new String(part.substring(0, h).getBytes(ISO), UTF8), name = attr(head, "name"), fn = attr(head, "filename");
            byte[] content = part.substring(h + 4, part.length() - 2).getBytes(ISO);
            if (fn != null && "file".equals(name)) file = new Object[]{fn.substring(Math.max(fn.lastIndexOf('/'), fn.lastIndexOf('\\')) + 1), content};
            else if (fn == null && name != null) p.put(name, new String(content, UTF8));
        }
        return file;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String str(JsonElement o, String key) {
        JsonElement e = o == null ? null : o.getAsJsonObject().get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
