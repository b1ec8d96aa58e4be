/*
 * BackendServer - stands in for the backend of the regional sales agent app (com.android.law.agent).
 * Written for this project as a small local replacement for the real server, which is not available here.
 *
 * It speaks the app's protocol: every API call is an HTTP POST of a JSON object to {base}/{path}
 * (base http://127.0.0.1:8088/fo-web), the login token travels in the "token" request header, and every
 * reply is HTTP 200 with {"code": "1"|"0", "msg": "...", "data": ...}. Besides the API it serves
 * /upload (multipart, part "file"), /download?id=... and /agreement (HTML).
 * State lives in memory, seeded from data.json; SMS codes are printed on the console.
 *
 * Run (from /work/main):
 *   java -cp ~/.m2/repository/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar stubs/server/BackendServer.java
 * Settings, as -Dname=value before the file or name=value after it:
 *   host (127.0.0.1), port (8088), context (/fo-web), data (stubs/server/data.json), files (<data dir>/files)
 */

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final SecureRandom RND = new SecureRandom();
    static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    static final Pattern PASSWORD = Pattern.compile("[A-Za-z0-9]{6,16}");

    static class Account {
        String phone, password, name = "", address = "", portrait = "", provincecode = "", citycode = "", countycode = "", area = "";
        int sex;
        BigDecimal balance = BigDecimal.ZERO, rate = BigDecimal.ZERO;
        long joinTime = System.currentTimeMillis();
        final List<Bill> bills = new ArrayList<>();
        final Map<String, JSONObject> cards = new LinkedHashMap<>(); // digits only -> BankRes
    }
    record Bill(String desc, int type, BigDecimal amount, long time) {}
    record StoredFile(String name, String contentType, byte[] bytes) {}
    record Route(boolean login, Api api) {}
    interface Api { Object call(JSONObject req, Account acc) throws Exception; }

    /** Thrown to refuse a request: the reply gets code "0" and this message. */
    static class Refuse extends RuntimeException { Refuse(String msg) { super(msg); } }

    static String[] args;
    static String ctx, requestBase;
    static JSONObject data;
    static final Map<String, Account> accounts = new HashMap<>();   // phone -> account
    static final Map<String, String> tokens = new HashMap<>();      // token -> phone
    static final Map<String, String> smsCodes = new HashMap<>();    // phone -> pending code
    static final Set<String> verified = new HashSet<>();            // phones that passed api/regcode
    static final Map<String, StoredFile> files = new HashMap<>();   // file id -> file
    static final Map<String, Route> routes = new HashMap<>();

    static String setting(String name, String def) {
        String v = System.getProperty(name);
        if (v != null) return v;
        for (String a : args) {
            String s = a.startsWith("--") ? a.substring(2) : a;
            if (s.startsWith(name + "=")) return s.substring(name.length() + 1);
        }
        return def;
    }

    public static void main(String[] a) throws Exception {
        args = a;
        String host = setting("host", "127.0.0.1");
        int port = Integer.parseInt(setting("port", "8088"));
        ctx = ("/" + setting("context", "/fo-web")).replaceAll("/+", "/").replaceAll("/$", "");
        Path dataPath = Path.of(setting("data", "stubs/server/data.json")).toAbsolutePath();
        if (!Files.exists(dataPath) && Files.exists(Path.of("data.json"))) dataPath = Path.of("data.json").toAbsolutePath();
        Path filesDir = Path.of(setting("files", dataPath.getParent().resolve("files").toString()));
        load(dataPath, filesDir);
        defineRoutes();
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext(ctx.isEmpty() ? "/" : ctx, BackendServer::handle);
        server.start();
        System.out.println("Stub backend on http://" + host + ":" + port + ctx + "  (data " + dataPath + ")");
    }

    // ------------------------------------------------------------------ seed data

    static void load(Path dataPath, Path filesDir) throws IOException {
        data = JSON.parseObject(Files.readString(dataPath, UTF_8), Feature.OrderedField);
        JSONObject ag = data.getJSONObject("agent");
        Account acc = new Account();
        acc.phone = ag.getString("phone");
        acc.password = ag.getString("password");
        acc.name = ag.getString("name");
        acc.sex = ag.getIntValue("sex");
        acc.address = ag.getString("address");
        acc.provincecode = ag.getString("provincecode");
        acc.citycode = ag.getString("citycode");
        acc.countycode = ag.getString("countycode");
        acc.portrait = ag.getString("portrait");
        acc.balance = ag.getBigDecimal("balance");
        acc.area = ag.getString("area");
        acc.joinTime = millis(ag.get("joinTime"));
        acc.rate = ag.getBigDecimal("commissionRate");
        for (Object c : list(ag, "cards")) bind(acc, (String) c);
        for (Object o : list(ag, "bills")) {
            JSONObject b = (JSONObject) o;
            acc.bills.add(new Bill(b.getString("desc"), b.getIntValue("type"), b.getBigDecimal("amount"), millis(b.get("time"))));
        }
        accounts.put(acc.phone, acc);
        for (Map.Entry<String, Object> e : data.getJSONObject("files").entrySet()) {
            Path p = filesDir.resolve((String) e.getValue());
            if (Files.exists(p)) files.put(e.getKey(), new StoredFile(p.getFileName().toString(), typeOf(p.toString()), Files.readAllBytes(p)));
            else System.out.println("warning: missing seed file " + p);
        }
    }

    /** Epoch millis from a number, or from "yyyy-MM-dd HH:mm" / "yyyy-MM-dd" in China time. */
    static long millis(Object v) {
        if (v instanceof Number n) return n.longValue();
        String s = v.toString().trim();
        LocalDateTime t = s.length() <= 10 ? java.time.LocalDate.parse(s).atTime(LocalTime.MIDNIGHT)
                : LocalDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        return t.atZone(ZONE).toInstant().toEpochMilli();
    }

    static String typeOf(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    // ------------------------------------------------------------------ endpoints

    static void defineRoutes() {
        routes.put("api/senddx", new Route(false, (req, acc) -> { sendCode(phone(req)); return null; }));
        routes.put("api/regcode", new Route(false, (req, acc) -> {
            String phone = phone(req), code = str(req, "code");
            if (code == null) { sendCode(phone); return null; }
            String expected = smsCodes.get(phone);
            if (expected == null) throw new Refuse("请先获取验证码");
            if (!expected.equals(code)) throw new Refuse("验证码错误");
            smsCodes.remove(phone);
            verified.add(phone);
            return null;
        }));
        routes.put("security/user/create", new Route(false, (req, acc) -> {
            String phone = phone(req), password = password(req);
            String again = str(req, "repassword");
            if (again != null && !again.equals(password)) throw new Refuse("两次输入的密码不一致");
            if (accounts.containsKey(phone)) throw new Refuse("该手机号已注册");
            if (!verified(req, phone)) throw new Refuse("请先验证手机号");
            Account a = new Account();
            a.phone = phone;
            a.password = password;
            a.portrait = data.getString("defaultPortrait");
            accounts.put(phone, a);
            return null;
        }));
        routes.put("api/forget", new Route(false, (req, acc) -> {
            String phone = phone(req);
            Account a = accounts.get(phone);
            if (a == null) throw new Refuse("该手机号未注册");
            String password = password(req);
            if (!verified(req, phone)) throw new Refuse("请先验证手机号");
            a.password = password;
            tokens.values().removeIf(phone::equals); // old sessions end with the old password
            return null;
        }));
        routes.put("security/authentication_app", new Route(false, (req, acc) -> {
            String phone = str(req, "phone"), password = str(req, "password");
            if (phone == null || password == null) throw new Refuse("请输入手机号和密码");
            Account a = accounts.get(phone);
            if (a == null) throw new Refuse("账号不存在");
            if (!a.password.equals(password)) throw new Refuse("密码错误");
            byte[] b = new byte[16];
            RND.nextBytes(b);
            String token = HexFormat.of().formatHex(b);
            tokens.put(token, phone);
            return obj("token", token);
        }));
        routes.put("ag_wallet/account_information", new Route(true, (req, acc) ->
                obj("accountAmount", acc.balance, "agentArea", acc.area, "joinTime", acc.joinTime)));
        routes.put("ag_wallet/account_details", new Route(true, BackendServer::accountDetails));
        routes.put("ag_wallet/binding_card", new Route(true, (req, acc) -> {
            String raw = str(req, "cardNo");
            if (raw == null) throw new Refuse("请输入银行卡号");
            return bind(acc, raw);
        }));
        routes.put("ag_wallet/get_binding_card", new Route(true, (req, acc) -> new ArrayList<>(acc.cards.values())));
        routes.put("ag_wallet/remove_binding_card", new Route(true, (req, acc) -> {
            if (acc.cards.remove(digits(str(req, "cardNo"))) == null) throw new Refuse("该银行卡未绑定");
            return null;
        }));
        routes.put("ag_wallet/apply_cash_money", new Route(true, (req, acc) -> {
            JSONObject card = acc.cards.get(digits(str(req, "cardNo")));
            if (card == null) throw new Refuse("请选择已绑定的银行卡");
            BigDecimal amount;
            try { amount = new BigDecimal(String.valueOf(str(req, "cashAmount"))); }
            catch (NumberFormatException e) { throw new Refuse("请输入正确的提现金额"); }
            if (amount.signum() <= 0) throw new Refuse("提现金额须大于0");
            if (amount.stripTrailingZeros().scale() > 2) throw new Refuse("提现金额最多两位小数");
            if (amount.compareTo(acc.balance) > 0) throw new Refuse("余额不足");
            acc.balance = acc.balance.subtract(amount);
            String no = digits(card.getString("cardNo"));
            acc.bills.add(new Bill("提现-" + card.getString("bankName") + "(" + no.substring(no.length() - 4) + ")",
                    1, amount, System.currentTimeMillis()));
            return obj("accountAmount", acc.balance);
        }));
        routes.put("security/user/getuserbasic", new Route(true, (req, acc) -> obj("name", acc.name, "sex", acc.sex,
                "mobile", acc.phone, "address", acc.address, "portrait", acc.portrait,
                "provincecode", acc.provincecode, "citycode", acc.citycode, "countycode", acc.countycode)));
        routes.put("security/user/uploadbasic", new Route(true, (req, acc) -> {
            JSONObject u;
            try { u = req.getJSONObject("upUserInfo"); } catch (RuntimeException e) { u = null; }
            if (u == null) throw new Refuse("缺少个人资料参数");
            String sex = u.getString("sex");
            if (sex != null && !sex.equals("1") && !sex.equals("2")) throw new Refuse("性别参数错误");
            if (sex != null) acc.sex = Integer.parseInt(sex);
            if (u.getString("name") != null) acc.name = u.getString("name");
            if (u.getString("address") != null) acc.address = u.getString("address");
            if (u.getString("portrait") != null) acc.portrait = u.getString("portrait");
            if (u.getString("provincecode") != null) acc.provincecode = u.getString("provincecode");
            if (u.getString("citycode") != null) acc.citycode = u.getString("citycode");
            if (u.getString("countycode") != null) acc.countycode = u.getString("countycode");
            return null;
        }));
        routes.put("security/area/areaTreeChina", new Route(false, (req, acc) -> data.getJSONArray("areas")));
        routes.put("c_advertisement/get_training_img", new Route(false, (req, acc) -> data.getJSONArray("splashImages")));
        routes.put("app/getnewestversion", new Route(false, (req, acc) -> data.getJSONObject("appVersion")));
        routes.put("aboutreg", new Route(false, (req, acc) ->
                obj("title", data.getJSONObject("agreement").getString("title"), "url", requestBase + "/agreement")));
    }

    static void sendCode(String phone) {
        String code = String.format("%06d", RND.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("  [SMS] 验证码 " + code + " -> " + phone);
    }

    static Object accountDetails(JSONObject req, Account acc) {
        String time = str(req, "time");
        YearMonth month = null;
        if (time != null) {
            if (!time.matches("\\d{4}-\\d{2}")) throw new Refuse("时间格式应为yyyy-MM");
            month = YearMonth.parse(time);
        }
        BigDecimal turnover = BigDecimal.ZERO;
        List<Bill> rows = new ArrayList<>();
        for (Bill b : acc.bills) {
            if (month != null && !YearMonth.from(Instant.ofEpochMilli(b.time()).atZone(ZONE)).equals(month)) continue;
            rows.add(b);
            if (b.type() == 2) turnover = turnover.add(b.amount());
        }
        rows.sort(Comparator.comparingLong(Bill::time).reversed());
        List<JSONObject> details = new ArrayList<>();
        for (Bill b : rows) details.add(obj("desc", b.desc(), "incomeAndExpenditureType", b.type(),
                "moneyAmount", plain(b.amount()), "transactionTime", b.time()));
        BigDecimal profit = turnover.multiply(acc.rate).setScale(2, RoundingMode.HALF_UP);
        return obj("accumulatedTurnover", plain(turnover), "proportionCommission", acc.rate,
                "profit", profit.toPlainString(), "details", details);
    }

    static JSONObject bind(Account acc, String raw) {
        String no = digits(raw);
        if (no.isEmpty()) throw new Refuse("请输入银行卡号");
        if (!no.matches("\\d{12,19}")) throw new Refuse("银行卡号格式错误");
        if (acc.cards.containsKey(no)) throw new Refuse("该银行卡已绑定");
        String bank = data.getString("defaultBankName");
        int best = 0;
        for (Map.Entry<String, Object> e : data.getJSONObject("bankPrefixes").entrySet())
            if (no.startsWith(e.getKey()) && e.getKey().length() > best) { best = e.getKey().length(); bank = (String) e.getValue(); }
        JSONObject card = obj("bankName", bank, "cardNo", raw.trim());
        acc.cards.put(no, card);
        return card;
    }

    // ------------------------------------------------------------------ small helpers

    /** The phone passed api/regcode, or the request carries its pending SMS code (the one-page form). */
    static boolean verified(JSONObject req, String phone) {
        String code = str(req, "code");
        return verified.remove(phone) || code != null && smsCodes.remove(phone, code);
    }

    static String str(JSONObject req, String key) {
        String v = req.getString(key);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }
    static String phone(JSONObject req) {
        String p = str(req, "phone");
        if (p == null) throw new Refuse("请输入手机号");
        if (!PHONE.matcher(p).matches()) throw new Refuse("手机号格式错误");
        return p;
    }
    static String password(JSONObject req) {
        String p = str(req, "password");
        if (p == null || !PASSWORD.matcher(p).matches()) throw new Refuse("密码须为6-16位字母或数字");
        return p;
    }
    static JSONArray list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }
    static String digits(String s) { return s == null ? "" : s.replaceAll("\\s", ""); }
    static String plain(BigDecimal d) { return d.stripTrailingZeros().toPlainString(); }
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    // ------------------------------------------------------------------ HTTP

    static synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            System.out.println(LocalTime.now(ZONE).withNano(0) + " " + ex.getRequestMethod() + " " + path);
            String host = ex.getRequestHeaders().getFirst("Host");
            requestBase = "http://" + (host != null ? host : "127.0.0.1") + ctx;
            String name = path.startsWith(ctx + "/") ? path.substring(ctx.length() + 1) : "";
            try {
                switch (name) {
                    case "download" -> download(ex);
                    case "agreement" -> send(ex, 200, "text/html; charset=utf-8",
                            data.getJSONObject("agreement").getString("html").getBytes(UTF_8));
                    case "upload" -> {
                        StoredFile f = parseUpload(ex);
                        String id = UUID.randomUUID().toString().replace("-", "");
                        files.put(id, f);
                        System.out.println("  stored " + f.bytes().length + " bytes (" + f.contentType() + ") as " + id);
                        reply(ex, "1", "上传成功", List.of(obj("id", id)));
                    }
                    default -> api(ex, name);
                }
            } catch (Refuse r) {
                System.out.println("  refused: " + r.getMessage());
                reply(ex, "0", r.getMessage(), null);
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, "0", "服务器内部错误", null);
            }
        }
    }

    static void api(HttpExchange ex, String name) throws Exception {
        Route route = routes.get(name);
        if (route == null) { send(ex, 404, "application/json; charset=utf-8", json("0", "接口不存在", null)); return; }
        if (!"POST".equals(ex.getRequestMethod())) throw new Refuse("请使用POST请求");
        String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        JSONObject req;
        try { req = body.isBlank() ? null : JSON.parseObject(body); }
        catch (JSONException | ClassCastException e) { throw new Refuse("请求格式错误"); }
        if (req == null) req = new JSONObject();
        Account acc = null;
        if (route.login()) {
            String token = ex.getRequestHeaders().getFirst("token");
            String phone = token == null ? null : tokens.get(token);
            if (phone == null) throw new Refuse("请先登录");
            acc = accounts.get(phone);
        }
        reply(ex, "1", "成功", route.api().call(req, acc));
    }

    static void download(HttpExchange ex) throws IOException {
        String id = null, q = ex.getRequestURI().getRawQuery();
        if (q == null && "POST".equals(ex.getRequestMethod())) q = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        for (String kv : q == null ? new String[0] : q.split("&"))
            if (kv.startsWith("id=")) id = URLDecoder.decode(kv.substring(3), UTF_8);
        StoredFile f = id == null ? null : files.get(id);
        if (f == null) { send(ex, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(UTF_8)); return; }
        if (f.contentType().startsWith("application/"))
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + f.name() + "\"");
        send(ex, 200, f.contentType(), f.bytes());
    }

    /** Reads a multipart/form-data body and returns its part named "file". */
    static StoredFile parseUpload(HttpExchange ex) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String boundary = null;
        for (String p : type.split(";"))
            if (p.trim().startsWith("boundary=")) boundary = p.trim().substring(9).replace("\"", "");
        if (!type.startsWith("multipart/form-data") || boundary == null) throw new Refuse("请使用multipart/form-data上传");
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] delim = ("\r\n--" + boundary).getBytes(ISO_8859_1);
        int pos = indexOf(body, Arrays.copyOfRange(delim, 2, delim.length), 0); // first delimiter has no CRLF before it
        while (pos >= 0) {
            int start = pos + delim.length - 2;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            start += 2; // CRLF after the delimiter line
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) break;
            String headers = new String(body, start, headEnd - start, UTF_8);
            Matcher n = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers);
            if (n.find() && n.group(1).equals("file")) {
                byte[] bytes = Arrays.copyOfRange(body, headEnd + 4, next);
                Matcher fn = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(headers);
                Matcher ct = Pattern.compile("(?im)^content-type:\\s*([^\\r\\n]+)").matcher(headers);
                String fileName = fn.find() ? fn.group(1) : "file";
                String ctype = ct.find() ? ct.group(1).trim() : "application/octet-stream";
                if (ctype.equals("application/octet-stream")) { // the app sends octet-stream: look at the bytes, then the name
                    String sniffed = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
                    ctype = sniffed != null ? sniffed : typeOf(fileName);
                }
                return new StoredFile(fileName, ctype, bytes);
            }
            pos = next + 2;
        }
        throw new Refuse("未找到上传的文件");
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] json(String code, String msg, Object payload) {
        JSONObject o = obj("code", code, "msg", msg, "data", payload);
        return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteBigDecimalAsPlain).getBytes(UTF_8);
    }
    static void reply(HttpExchange ex, String code, String msg, Object payload) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", json(code, msg, payload));
    }
    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }
}
