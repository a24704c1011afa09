/*
 * Stand-in for the app's backend: the HTTP API that ApiService (Retrofit) calls, which can't be had
 * here. It runs on the JDK's com.sun.net.httpserver, keeps its state in memory (seeded from
 * stubserver/seed.json) and answers every path as {"code":1,"msg":...,"data":...} on success and
 * {"code":0,"msg":"<reason>","data":null} on an error. The login token comes in the "token" header.
 * Uploads (common/uploadArr) are kept in memory and served back by GET under url()+"uploads/".
 * Share links (qqurl/wxurl) point to share/<table>/<id> under the base the request came to, a small
 * page naming the goods, donated item, activity or shop.
 * user/userinfo's qrcode is url()+"qrcode/<invitation code>.png": a QR code (zxing) of that code.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class StubServer {

    /** A request handler: returns the reply's data (or throws Fail for a code-0 reply). */
    interface Handler { Object handle(Req r); }

    /** An error reply: code 0 with this message. */
    static final class Fail extends RuntimeException {
        Fail(String msg) { super(msg, null, false, false); }
    }

    /** One uploaded file part. */
    static final class Upload {
        final String name, fileName, type; final byte[] bytes;
        Upload(String name, String fileName, String type, byte[] bytes) {
            this.name = name; this.fileName = fileName; this.type = type; this.bytes = bytes;
        }
    }

    /** The parsed request: form fields, file parts, the token header, and the reply's message. */
    final class Req {
        final Map<String, String> p = new HashMap<>();
        final List<Upload> files = new ArrayList<>();
        String token = "", msg = "请求成功", base = "";

        String str(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return !str(k).isEmpty(); }
        /** A field that must be present and not blank. */
        String need(String k, String msg) { if (!has(k)) throw new Fail(msg); return str(k); }
        int num(String k, int def) {
            try { return has(k) ? (int) Double.parseDouble(str(k)) : def; } catch (NumberFormatException e) { return def; }
        }
        int needId(String k) {
            int v = num(k, 0);
            if (v <= 0) throw new Fail("参数错误: " + k);
            return v;
        }
        /** The logged-in user (from the token header), or null. */
        JsonObject userOrNull() { return db.userByToken(token); }
        JsonObject user() { JsonObject u = userOrNull(); if (u == null) throw new Fail("请先登录"); return u; }
        int uid() { return J.i(user(), "id"); }
        int page() { return Math.max(1, num("page", 1)); }
        int limit() { return Math.max(1, num("limit", 10)); }
        /** One page of rows as the beans' paging object. */
        JsonObject paged(List<JsonObject> rows) { return J.page(rows, page(), limit()); }
        Object ok(String m) { msg = m; return null; }
        /** The share link of row id of table (goods, donate_goods, activity or shop). */
        String share(String table, int id) { return base + "share/" + table + "/" + id; }
    }

    static final Gson OUT = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final Db db;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger serving = new AtomicInteger();
    private volatile long lastReply;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        db = Db.seeded(url());
        http.createContext("/", this::serve);
        Account.routes(this);
        Shop.routes(this);
        Orders.routes(this);
        Donate.routes(this);
        Extra.routes(this);
    }

    void on(String path, Handler h) { routes.put(path, h); }

    Handler route(String path) { return routes.get(path); }

    /** Starts the server on 127.0.0.1 (port 0 picks a free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port, e);
        }
    }

    public String url() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    public void stop() { http.stop(0); }

    /** Waits (at most 5 s) until no request is being served and the last reply is 100 ms old. */
    public void awaitQuiet() throws InterruptedException {
        long end = System.nanoTime() + 5_000_000_000L;
        while ((serving.get() > 0 || System.nanoTime() - lastReply < 100_000_000L) && System.nanoTime() < end) Thread.sleep(10);
    }

    /** The last SMS code sent to this mobile (a real server texts it; tests read it here). */
    public String lastSmsCode(String mobile) { return db.lastSms.get(mobile); }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stub server at " + s.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        serving.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("uploads/")) {
                Upload u = uploads.get(path);
                if (u == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, u.type, u.bytes);
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.equals("h5/service.html")) { // Constants.SERVICE_URL
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h3>在线客服</h3><p>客服电话 400-000-0000</p></body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.matches("share/(goods|donate_goods|activity|shop)/\\d+")) {
                String[] p = path.split("/");
                JsonObject row;
                synchronized (db) { row = db.get(p[1], Integer.parseInt(p[2])); }
                String name = J.s(row, p[1].equals("shop") ? "nickname" : "name").replace("&", "&amp;").replace("<", "&lt;");
                if (row == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + name + "</h3></body></html>")
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("qrcode/")) {
                send(ex, 200, "image/png", qrcode(path.substring("qrcode/".length()).replaceFirst("\\.png$", "")));
                return;
            }
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("static/")) {
                if (path.endsWith(".pdf")) send(ex, 200, "application/pdf", pdf());
                else send(ex, 200, "image/png", placeholder(path));
                return;
            }
            Handler h = routes.get(path);
            if (h == null) {
                reply(ex, 404, 0, "接口不存在: " + path, null);
                return;
            }
            Req r = parse(ex);
            Object data;
            synchronized (db) {
                try {
                    data = h.handle(r);
                } catch (Fail f) {
                    reply(ex, 200, 0, f.getMessage(), null);
                    return;
                }
            }
            reply(ex, 200, 1, r.msg, data);
        } catch (RuntimeException e) {
            reply(ex, 500, 0, "服务器错误: " + e, null);
        } finally {
            ex.close();
            lastReply = System.nanoTime();
            serving.decrementAndGet();
        }
    }

    /** The seed's pictures: a plain square whose colour comes from the picture's name. */
    private static byte[] placeholder(String name) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x808080 | (name.hashCode() & 0x7f7f7f);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** user/userinfo's qrcode: a QR code of the text, black modules on white. */
    private static byte[] qrcode(String text) throws IOException {
        com.google.zxing.common.BitMatrix m;
        try {
            m = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 200, 200);
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The seed's attachments: a one-page PDF (200x100 pt) holding a blue rectangle. */
    private static byte[] pdf() {
        String content = "0 0 1 rg 20 20 160 60 re f";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 4 0 R >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.length; i++) {
            xref.append(String.format("%010d 00000 n \n", b.length()));
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int start = b.length();
        b.append(xref).append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private void reply(HttpExchange ex, int status, int code, String msg, Object data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", J.el(data));
        send(ex, status, "application/json; charset=utf-8", OUT.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        String token = ex.getRequestHeaders().getFirst("token");
        r.token = token == null ? "" : token.trim();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = host == null ? url() : "http://" + host + "/";
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) form(query, r.p);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) multipart(body, type, r);
        else form(new String(body, StandardCharsets.UTF_8), r.p);
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts become fields, parts with a filename become uploads. */
    private static void multipart(byte[] body, String type, Req r) {
        String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, sep, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4, dataEnd = next - 2; // CRLF before the boundary
            byte[] data = java.util.Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            String name = headerParam(head, "name"), file = headerParam(head, "filename");
            String ct = head.replaceFirst("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
            if (ct.equals(head)) ct = "application/octet-stream";
            if (file != null) r.files.add(new Upload(name, file, ct.trim(), data));
            else if (name != null) r.p.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
