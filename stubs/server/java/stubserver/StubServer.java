/*
 * Stands in for the servers the app talks to: the content and member server
 * (https://apps.ringtone.example/android/mp3cut/*.jsp), the subscription server
 * (https://sub.ringtone.example/api/subStatus), the media host (https://img.ringtone.example: covers,
 * banners, previews, song files) and the MyCard in-game payment endpoint of
 * com.beltetia.billing.DataRestore.MyCardInGameUrl. All those names resolve to 127.0.0.1 (see
 * stubs/server/hosts), so one HTTPS server routes by path. Every reply is computed from the request,
 * the catalogue in stubs/server/data (Catalogue) and per-user state kept in memory, keyed by the
 * e-mail that uid carries. No payment is ever taken here: only test code (src/test/java/stubserver)
 * can make a user a subscriber.
 *
 * System properties: stubserver.address (127.0.0.1), stubserver.port (443), stubserver.keystore (target/stub/server.p12, PKCS12),
 * stubserver.storepass (changeit), stubserver.data (stubs/server/data).
 */
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    // ApiBank: uid = URL-encoded Base64.DEFAULT of AES/CBC/PKCS5Padding(email); chk = 54717678 + id*947.
    private static final String AES_KEY = "YOUR_AES_KEY_16B", AES_IV = "0102030405060708";
    private static final long CHK_BASE = 54717678L, CHK_FACTOR = 947L;
    private static final String MEMBERS_FREE = "7", MYCARD_FACID = "444";
    private static final Pattern FILE = Pattern.compile("/(pic/album/jpg/100x100|pic/promote|listen|down)/(\\w+)\\.(jpg|mp3)");

    /** One member's state on the content server. Guarded by its own monitor. */
    private static final class User {
        final String email, serverToken = hex(random(16));
        int points, unannouncedReward;
        final Set<Integer> owned = new LinkedHashSet<>();
        final List<String> cuts = new ArrayList<>();
        User(String email, int welcome) { this.email = email; points = welcome; unannouncedReward = welcome; }
    }

    private record Ticket(String userKey, int songId) {}

    private static final Map<String, User> users = new ConcurrentHashMap<>();
    static final Set<String> subscribed = ConcurrentHashMap.newKeySet();
    private static final Map<String, Ticket> tickets = new ConcurrentHashMap<>();
    private static HttpsServer server;
    private static ExecutorService pool;
    static Catalogue cat;

    private StubServer() {}

    /** Standalone: serves until the process is killed. */
    public static void main(String[] args) throws InterruptedException {
        if (!start()) System.exit(1);
        System.out.println("stand-in server on https://" + address() + ":" + port() + " (data " + dataDir() + ")");
        Thread.currentThread().join();
    }

    /**
     * Starts the server once per JVM and returns at once. Returns true when this JVM serves; false when
     * the port is already taken (presumably by a running instance in another process). Its threads are
     * daemons, so it never keeps a JVM alive.
     */
    public static synchronized boolean start() {
        if (server != null) return true;
        try {
            cat = new Catalogue(dataDir());
            HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(address()), port()), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            s.createContext("/", StubServer::handle);
            pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "stubserver"); t.setDaemon(true); return t; });
            s.setExecutor(pool);
            Thread starter = new Thread(s::start); // the dispatcher thread inherits daemon status from it
            starter.setDaemon(true);
            starter.start();
            starter.join();
            server = s;
            return true;
        } catch (BindException e) {
            if (!String.valueOf(e.getMessage()).contains("in use")) throw new UncheckedIOException(e);
            System.err.println("stubserver: port " + port() + " already in use; assuming a running instance");
            return false;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException("stubserver: interrupted while starting", e);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("stubserver: cannot load keystore " + keystore(), e);
        }
    }

    public static synchronized void stop() {
        if (server != null) { server.stop(0); pool.shutdown(); }
        server = null;
    }

    /** Test code only: forgets every user, subscription and download ticket. */
    public static void reset() { users.clear(); subscribed.clear(); tickets.clear(); }

    private static int port() { return Integer.getInteger("stubserver.port", 443); }
    private static String address() { return System.getProperty("stubserver.address", "127.0.0.1"); }
    private static Path dataDir() { return Path.of(System.getProperty("stubserver.data", "stubs/server/data")); }
    private static Path keystore() { return Path.of(System.getProperty("stubserver.keystore", "target/stub/server.p12")); }

    private static SSLContext sslContext() throws IOException, GeneralSecurityException {
        char[] pass = System.getProperty("stubserver.storepass", "changeit").toCharArray();
        if (!Files.isRegularFile(keystore())) throw new IllegalStateException("stubserver: no keystore at " + keystore() + " (-Dstubserver.keystore)");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore())) { ks.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    // ---- routing ----

    private static void handle(HttpExchange ex) {
        try {
            Req r = new Req(ex);
            String p = ex.getRequestURI().getPath();
            Matcher m = FILE.matcher(p);
            if (p.startsWith("/android/mp3cut/")) apps(r, p.substring("/android/mp3cut/".length()));
            else if (p.equals("/api/subStatus")) subStatus(r);
            else if (p.endsWith("/mycard_ingame_cp_new.aspx")) myCard(r);
            else if (m.matches()) media(r, m.group(1), m.group(2), m.group(3));
            else r.send(404, "text/plain", "no such path: " + p);
        } catch (Exception e) {
            e.printStackTrace();
            try { ex.sendResponseHeaders(500, -1); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void apps(Req r, String page) throws IOException {
        switch (page) {
            case "get_song_list.jsp" -> pagedSongs(r, cat.list(r.q("get_type")), 100);
            case "get_album_list.jsp" -> {
                Set<Integer> ids = new LinkedHashSet<>();
                cat.list(r.q("get_type")).forEach(s -> ids.add(s.albumId()));
                List<Catalogue.Album> all = ids.stream().map(cat.albums::get).filter(Objects::nonNull).toList();
                r.xml(cat.albumList(page(all, r.num("count", 100), r.num("nowpage", 1)), all.size()));
            }
            case "get_recommend_list.jsp" -> pagedSongs(r, cat.list("recommend"), 100);
            case "get_song_list_by_album.jsp" -> pagedSongs(r, cat.songs(s -> s.albumId() == r.num("album_id", -1)), 100);
            case "get_album_list_by_singer.jsp" -> {
                List<Catalogue.Album> all = cat.albums.values().stream().filter(a -> a.singerId() == r.num("singer_id", -1)).toList();
                r.xml(cat.albumList(page(all, r.num("count", 100), 1), all.size()));
            }
            case "search.jsp" -> {
                String k = r.q("keyword").trim().toLowerCase(Locale.ROOT);
                String type = r.q("get_type");
                List<Catalogue.Song> hits = k.isEmpty() ? List.of() : cat.songs(s -> (switch (type) {
                    case "1" -> cat.singerName(s.singerId());
                    case "3" -> cat.albumName(s.albumId());
                    default -> s.name();
                }).toLowerCase(Locale.ROOT).contains(k));
                pagedSongs(r, hits, 50);
            }
            case "get_promote_list.jsp" -> r.xml(cat.promoteList());
            case "get_promote_data.jsp" -> {
                Catalogue.Promote p = cat.promotes.get(r.num("promote_id", -1));
                if (p == null) r.send(404, "text/plain", "no such promotion"); else r.xml(cat.promoteData(p));
            }
            case "get_down_list.jsp" -> {
                String email = r.email();
                if (email == null) { r.send(400, "text/plain", "bad uid"); return; }
                User u = users.get(key(email));
                List<Catalogue.Song> owned = new ArrayList<>();
                if (u != null) synchronized (u) { u.owned.stream().map(cat.songs::get).filter(Objects::nonNull).forEach(owned::add); }
                r.xml(cat.songList(owned, owned.size(), 1));
            }
            case "get_user_info.jsp" -> userInfo(r);
            case "get_points.jsp" -> {
                User u = r.email() == null ? null : users.get(key(r.email()));
                if (u == null) r.send(r.email() == null ? 400 : 404, "text/plain", "unknown user");
                else synchronized (u) { r.send(200, "text/plain", String.valueOf(u.points)); }
            }
            case "get_down_url.jsp" -> downUrl(r);
            case "purchase_point.jsp" -> purchase(r);
            case "del_account.jsp" -> {
                String k = key(r.plain("uid"));
                boolean gone = users.remove(k) != null;
                subscribed.remove(k);
                tickets.values().removeIf(t -> t.userKey().equals(k));
                r.json(gone ? "0000" : "1004", gone ? "帳號已刪除。" : "查無此帳號。");
            }
            case "update_mp3cut_data.jsp" -> cutData(r);
            case "time.jsp" -> r.send(200, "text/plain", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            default -> r.send(404, "text/plain", "no such page: " + page);
        }
    }

    // ---- lists ----

    private static <T> List<T> page(List<T> all, int count, int nowpage) {
        if (count <= 0) count = all.size();
        int from = (int) Math.min(all.size(), (long) Math.max(0, nowpage - 1) * count);
        return all.subList(from, Math.min(all.size(), from + count));
    }

    private static void pagedSongs(Req r, List<Catalogue.Song> all, int defCount) throws IOException {
        int count = r.num("count", defCount), nowpage = Math.max(1, r.num("nowpage", 1));
        r.xml(cat.songList(page(all, count, nowpage), all.size(), (nowpage - 1) * Math.max(count, 0) + 1));
    }

    // ---- members ----

    private static void userInfo(Req r) throws IOException {
        String email = r.email();
        if (email == null) { r.json("9000", "無法辨識使用者身分，請重新登入。"); return; }
        User u = users.computeIfAbsent(key(email), k -> new User(email, cat.setting("welcome_points", 50)));
        synchronized (u) {
            int reward = u.unannouncedReward;
            u.unannouncedReward = 0;
            boolean sub = subscribed.contains(key(email));
            r.json("0000", "OK", "point_total", String.valueOf(u.points), "point_reward", String.valueOf(reward),
                    "point_update", "0", "marquee", cat.settings.getOrDefault("marquee", ""), "servertoken", u.serverToken,
                    "googleplay_status", "1", "googlepay_status", sub ? "1" : "0", "mycard_status", "1",
                    "version_code", String.valueOf(cat.setting("version_code", 19)), "update", String.valueOf(cat.setting("update", 0)));
        }
    }

    private static boolean chkOk(Req r) {
        try {
            return Long.parseLong(r.q("chk").trim()) == CHK_BASE + Long.parseLong(r.q("shelf_content_id").trim()) * CHK_FACTOR;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static void downUrl(Req r) throws IOException {
        String email = r.email();
        User u = email == null ? null : users.get(key(email));
        if (u == null) { r.json("9000", "無法辨識使用者身分，請重新登入。"); return; }
        if (!chkOk(r)) { r.json("9001", "下載驗證碼錯誤，請重新操作。"); return; }
        Catalogue.Song s = cat.songs.get(r.num("shelf_content_id", -1));
        if (s == null) { r.json("1002", "查無此歌曲。"); return; }
        String note;
        synchronized (u) {
            if (u.owned.contains(s.id())) note = "已購買過的歌曲，免費重新下載。";
            else if (s.lists().contains(MEMBERS_FREE)) {
                if (!subscribed.contains(key(email))) { r.json("2002", "此歌曲為月費會員專區歌曲，加入月費會員即可免費下載。"); return; }
                note = "月費會員免費下載。";
            } else if (u.points >= s.price()) {
                u.points -= s.price();
                note = "已扣除 " + s.price() + " 點，剩餘 " + u.points + " 點。";
            } else {
                r.json("2001", "點數不足：此歌曲需要 " + s.price() + " 點，您目前有 " + u.points + " 點，請先儲值。");
                return;
            }
            u.owned.add(s.id());
        }
        String ticket = hex(random(12));
        tickets.put(ticket, new Ticket(key(email), s.id()));
        r.json("0000", note, "down_url", Catalogue.MEDIA + "/down/" + ticket + ".mp3");
    }

    private static void purchase(Req r) throws IOException {
        String email = r.email();
        User u = email == null ? null : users.get(key(email));
        if (u == null) { r.json("9000", "無法辨識使用者身分，請重新登入。", "point_total", "0"); return; }
        String points;
        synchronized (u) { points = String.valueOf(u.points); }
        if (!md5(u.email + "#" + u.serverToken).equals(r.q("user_chk").trim().toLowerCase(Locale.ROOT))) {
            r.json("9002", "交易驗證失敗，未入帳。", "point_total", points);
            return;
        }
        String via = switch (r.q("paytype")) { case "0" -> "Google Play"; case "1" -> "MyCard"; default -> "未知管道"; };
        String what = "1".equals(r.q("purchase_type")) ? "月費訂閱" : r.q("point") + " 點";
        String order = r.q("tid").isBlank() ? "（無訂單編號）" : r.q("tid");
        r.json("3001", "無法向 " + via + " 確認訂單 " + order + "（" + what + "），未入帳。", "point_total", points);
    }

    private static void subStatus(Req r) throws IOException {
        boolean on = "monthly_fee".equals(r.q("subId")) && subscribed.contains(key(r.plain("uid")));
        r.send(200, "application/json; charset=UTF-8", "{\"subStatus\":\"" + (on ? "1" : "0") + "\"}");
    }

    private static void cutData(Req r) throws IOException {
        String email = r.email();
        User u = email == null ? null : users.get(key(email));
        if (u == null) { r.json("9000", "無法辨識使用者身分，請重新登入。"); return; }
        if (!chkOk(r)) { r.json("9001", "驗證碼錯誤。"); return; }
        Catalogue.Song s = cat.songs.get(r.num("shelf_content_id", -1));
        double start, end;
        try { start = Double.parseDouble(r.q("start")); end = Double.parseDouble(r.q("end")); } catch (NumberFormatException e) { start = end = -1; }
        if (s == null) r.json("1002", "查無此歌曲。");
        else if (start < 0 || end <= start) r.json("1003", "剪輯區間不正確。");
        else {
            synchronized (u) { u.cuts.add(s.id() + ":" + start + "-" + end); }
            r.json("0000", "已記錄剪輯區間 " + start + " - " + end + " 秒。");
        }
    }

    // ---- MyCard: refuses every card (no card is ever valid here) ----

    private static void myCard(Req r) throws IOException {
        if (!r.ex.getRequestMethod().equals("POST")) { r.send(405, "text/plain", "POST only"); return; }
        String code, why;
        if (r.q("acc").isBlank()) { code = "-1"; why = "缺少會員帳號。"; }
        else if (!MYCARD_FACID.equals(r.q("facid"))) { code = "-2"; why = "廠商代碼錯誤。"; }
        else if (r.q("cardid").isBlank() || r.q("pwd").isBlank()) { code = "-3"; why = "請輸入卡號與密碼。"; }
        else { code = "-4"; why = "卡號或密碼錯誤，儲值失敗。"; }
        r.send(200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<billing><returnCode>" + code
                + "</returnCode><description>" + why + "</description></billing>\n");
    }

    /** Covers, banners, previews (listen_url) and bought songs (down_url, valid while its user exists). */
    private static void media(Req r, String where, String id, String ext) throws IOException {
        String name = switch (where + "." + ext) {
            case "pic/album/jpg/100x100.jpg" -> cat.albums.containsKey(num(id)) ? "covers/" + id + ".jpg" : null;
            case "pic/promote.jpg" -> cat.promotes.containsKey(num(id)) ? "banners/" + id + ".jpg" : null;
            case "listen.mp3" -> cat.songs.containsKey(num(id)) ? "songs/" + id + "-preview.mp3" : null;
            case "down.mp3" -> {
                Ticket t = tickets.get(id);
                yield t != null && users.containsKey(t.userKey()) ? "songs/" + t.songId() + ".mp3" : null;
            }
            default -> null;
        };
        Path f = name == null ? null : cat.media(name);
        if (f == null) r.send(404, "text/plain", "no such file");
        else r.send(200, ext.equals("mp3") ? "audio/mpeg" : "image/jpeg", Files.readAllBytes(f));
    }

    // ---- helpers ----

    static String key(String email) { return email == null ? "" : email.trim().toLowerCase(Locale.ROOT); }

    private static int num(String s) {
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return -1; }
    }

    private static byte[] random(int n) { byte[] b = new byte[n]; new SecureRandom().nextBytes(b); return b; }

    private static String hex(byte[] b) { return HexFormat.of().formatHex(b); }

    static String md5(String s) {
        try { return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))); }
        catch (GeneralSecurityException e) { throw new IllegalStateException(e); }
    }

    /** Reverses ApiBank's uid: Base64 (MIME, newline-tolerant) of AES/CBC/PKCS5Padding(email). Null if not one. */
    static String decryptUid(String uid) {
        if (uid == null || uid.isBlank()) return null;
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(UTF_8), "AES"), new IvParameterSpec(AES_IV.getBytes(UTF_8)));
            String email = new String(c.doFinal(Base64.getMimeDecoder().decode(uid)), UTF_8);
            return email.contains("@") ? email : null;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** One request: query (and urlencoded form body) parameters, and the reply. */
    private static final class Req {
        final HttpExchange ex;
        final Map<String, String> raw = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            parse(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) parse(new String(ex.getRequestBody().readAllBytes(), UTF_8));
        }

        private void parse(String s) {
            if (s == null) return;
            for (String pair : s.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                raw.putIfAbsent(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }

        /** URL-decoded parameter, "" when absent. */
        String q(String k) { return decode(k, false); }

        /** A parameter the app sends unencoded (a plain e-mail): '+' stays '+'. */
        String plain(String k) { return decode(k, true); }

        private String decode(String k, boolean keepPlus) {
            String v = raw.getOrDefault(k, "");
            try { return URLDecoder.decode(keepPlus ? v.replace("+", "%2B") : v, UTF_8); } catch (IllegalArgumentException e) { return ""; }
        }

        int num(String k, int def) { String v = q(k).trim(); return v.isEmpty() ? def : StubServer.num(v); }

        String email() { return decryptUid(q("uid")); }

        void xml(String body) throws IOException { send(200, "text/xml; charset=UTF-8", body); }

        /** {"return_code":code,"return_description":desc, then further key/value pairs}, all strings. */
        void json(String code, String desc, String... more) throws IOException {
            StringBuilder b = new StringBuilder("{\"return_code\":\"").append(code).append("\",\"return_description\":\"").append(jsonEsc(desc)).append('"');
            for (int i = 0; i + 1 < more.length; i += 2)
                b.append(",\"").append(more[i]).append("\":\"").append(jsonEsc(more[i + 1])).append('"');
            send(200, "application/json; charset=UTF-8", b.append('}').toString());
        }

        private static String jsonEsc(String s) {
            StringBuilder b = new StringBuilder();
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            return b.toString();
        }

        void send(int code, String type, String body) throws IOException { send(code, type, body.getBytes(UTF_8)); }

        void send(int code, String type, byte[] body) throws IOException {
            ex.getResponseHeaders().set("Content-Type", type.startsWith("text/") && !type.contains("charset") ? type + "; charset=UTF-8" : type);
            ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            if (body.length > 0) ex.getResponseBody().write(body);
        }
    }
}
