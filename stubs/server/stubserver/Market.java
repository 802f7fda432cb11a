package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Quotes, minute charts, the raw quote push and price alerts.
 * <p>
 * The products and their daily closes come from stubs/data/market-products.json. A trading day
 * runs from 06:00 to 06:00 (local time); the last close of a series belongs to the trading day
 * that holds now, the one before it to the day before, and so on. A product's price at any second
 * of its series is computed from them: it moves from the previous close to the day's close across
 * the day, with a swing that vanishes at both ends of the day. Every reply (quotes, K-line bars of
 * any period, the minute XML, the push lines) is derived from that one price path, up to now.
 * <p>
 * Price alerts are kept per user, under the names that the app reads back (productCode,
 * marketCode, warningLevel), whatever names it wrote them under (pCode, mCode, wLevel).
 */
public final class Market {

    /** The quote API paths (DataManager.urlSub) and the markets each serves; quote serves the rest. */
    private static final Map<String, List<String>> PATHS = new LinkedHashMap<>();

    static {
        PATHS.put("qingshang", Arrays.asList("qingshang", "QME"));
        PATHS.put("tiankuang", Arrays.asList("TMRE"));
        PATHS.put("shanjin", Arrays.asList("shanjin", "sj"));
        PATHS.put("qilu", Arrays.asList("QILUCE"));
        PATHS.put("quote", null);
    }

    /** The markets whose push comes on port 3001; every other market's comes on 3000. */
    private static final List<String> PORT_3001 = Arrays.asList("SGE", "MT4", "WGJS");

    /** Bar lengths in seconds of the intraday K-line periods (the time-frame tags of the chart). */
    private static final Map<String, Integer> INTRADAY = new HashMap<>();

    static {
        INTRADAY.put("min1", 60);
        INTRADAY.put("min5", 300);
        INTRADAY.put("min15", 900);
        INTRADAY.put("min30", 1800);
        INTRADAY.put("hour1", 3600);
        INTRADAY.put("hour4", 14400);
    }

    private static final int TOP = 1000;
    private static final double SWING = 0.004;
    private static final Pattern MINUTE_XML = Pattern.compile("/(\\d{8})/([A-Za-z0-9]+)_([A-Za-z0-9]+)\\.xml");

    /** One product and its daily closes, oldest first. */
    static final class Product {
        final String code;
        final String marketCode;
        final String name;
        final int digits;
        final double spread;
        final double[] closes;
        final int seed;

        Product(JsonObject o) {
            code = o.get("code").getAsString();
            marketCode = o.get("marketCode").getAsString();
            name = o.get("name").getAsString();
            digits = o.get("digits").getAsInt();
            spread = o.get("spread").getAsDouble();
            JsonArray a = o.getAsJsonArray("closes");
            closes = new double[a.size()];
            for (int i = 0; i < closes.length; i++) {
                closes[i] = a.get(i).getAsDouble();
            }
            seed = code.hashCode();
        }
    }

    /** One price alert of a user. */
    static final class Alert {
        String id;
        String marketCode;
        String productCode;
        String warningLevel;
        String fixedLevel;
        String cInfo;
        String createtime;
        String updatetime;
        String issend;
    }

    private static List<Product> products;
    private static final Map<String, List<Alert>> ALERTS = new HashMap<>();
    private static final AtomicInteger ALERT_IDS = new AtomicInteger();
    /** Per product: today's {open, high, low, close, volume, day start, end of the minutes summed}. */
    private static final Map<String, double[]> DAYS = new HashMap<>();
    /** Bumped to make every open push connection stop sending. */
    private static final AtomicInteger PUSH_ROUND = new AtomicInteger();

    private Market() {
    }

    static void register(StubServer s) {
        for (String path : PATHS.keySet()) {
            s.router.on("/api/" + path, ex -> quoteApi(path, ex));
        }
        s.router.on("/api/quote/QueryStr", Market::queryStr);
        s.router.on("/api/codeclassinfo", ex -> codeClassInfo());
        s.router.on(".xml", Market::minuteXml);
        setPushUp(s, true);
        Account.onAction(s, "req", Market::alertList);
        Account.onAction(s, "add", Market::alertAdd);
        Account.onAction(s, "cha", Market::alertChange);
        Account.onAction(s, "del", Market::alertDelete);
    }

    /**
     * Opens or shuts the quote push: while it is shut, a connection to ports 3000/3001 is refused,
     * as when the push server is down.
     */
    public static void setPushUp(StubServer s, boolean up) {
        s.onRawPort(3000, up ? Market::push : null);
        s.onRawPort(3001, up ? Market::push : null);
    }

    /** Makes every push connection open now stop sending (they stay open, silent). */
    public static void endPushes() {
        PUSH_ROUND.incrementAndGet();
    }

    static synchronized List<Product> products() {
        if (products == null) {
            List<Product> list = new ArrayList<>();
            for (JsonElement e : Json.seed("market-products.json").getAsJsonArray()) {
                list.add(new Product(e.getAsJsonObject()));
            }
            products = list;
        }
        return products;
    }

    static Product product(String code) {
        for (Product p : products()) {
            if (p.code.equalsIgnoreCase(code.trim())) {
                return p;
            }
        }
        return null;
    }

    private static boolean servedBy(String path, String market) {
        List<String> markets = PATHS.get(path);
        if (markets != null) {
            return markets.contains(market);
        }
        for (List<String> other : PATHS.values()) {
            if (other != null && other.contains(market)) {
                return false;
            }
        }
        return true;
    }

    /**
     * /api/{path}: with type, the K-line bars of symbolCode; with symbolCode alone, its latest
     * quote; with exchCode alone, the quotes of every product of that market.
     */
    private static Reply quoteApi(String path, Exchange ex) {
        long now = now();
        String symbol = ex.param("symbolCode");
        String type = ex.param("type");
        String exch = ex.param("exchCode");
        List<Object> out = new ArrayList<>();
        if (symbol != null) {
            Product p = product(symbol);
            if (p != null && servedBy(path, p.marketCode)) {
                if (type != null) {
                    long start = longParam(ex, "start", Long.MIN_VALUE);
                    long stop = longParam(ex, "stop", Long.MAX_VALUE);
                    out.addAll(bars(p, type.trim(), now, start, stop, ex.intParam("top", TOP)));
                } else {
                    out.add(quote(p, now));
                }
            }
        } else if (exch != null) {
            for (Product p : products()) {
                if (p.marketCode.equals(exch.trim()) && servedBy(path, p.marketCode)) {
                    out.add(quote(p, now));
                }
            }
        }
        return Reply.json(out);
    }

    /** /api/quote/QueryStr?SymbolsStr=A,B,C: the quotes of the codes asked, in their order. */
    private static Reply queryStr(Exchange ex) {
        long now = now();
        List<Object> out = new ArrayList<>();
        for (String code : ex.param("SymbolsStr", "").split(",")) {
            Product p = code.trim().isEmpty() ? null : product(code);
            if (p != null) {
                out.add(quote(p, now));
            }
        }
        return Reply.json(out);
    }

    /** /api/codeclassinfo?s=all: every product's code, name and market. */
    private static Reply codeClassInfo() {
        List<Object> out = new ArrayList<>();
        for (Product p : products()) {
            out.add(Json.obj("symbol_code", p.code, "symbol_name", p.name, "exch_code", p.marketCode));
        }
        return Reply.json(out);
    }

    /**
     * :8045/{yyyyMMdd}/{MARKET}_{CODE}.xml: one river per minute of that trading day up to now;
     * 404 for a day outside the series or one with no minute yet.
     */
    private static Reply minuteXml(Exchange ex) {
        Matcher m = MINUTE_XML.matcher(ex.path);
        if (!m.matches()) {
            return null;
        }
        Product p = product(m.group(3));
        if (p == null || !p.marketCode.equalsIgnoreCase(m.group(2))) {
            return Reply.notFound();
        }
        long now = now();
        LocalDate day = LocalDate.parse(m.group(1), DateTimeFormatter.BASIC_ISO_DATE);
        Path path = new Path(p, now);
        int i = path.index(day);
        if (i < 0 || i >= p.closes.length) {
            return Reply.notFound();
        }
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rivers>\n");
        int n = 0;
        for (long t = path.starts[i]; t < path.starts[i + 1] && t <= now; t += 60) {
            double[] bar = path.minute(t, now);
            b.append("<river t=\"").append(t).append("\" c=\"").append(text(p, bar[3]))
                    .append("\" o=\"").append(text(p, bar[0])).append("\" high=\"").append(text(p, bar[1]))
                    .append("\" low=\"").append(text(p, bar[2])).append("\"/>\n");
            n++;
        }
        if (n == 0) {
            return Reply.notFound();
        }
        return new Reply(200, "text/xml; charset=utf-8", b.append("</rivers>\n").toString()
                .getBytes(StandardCharsets.UTF_8));
    }

    /** The latest quote: the day's open, high and low so far, the last price, yesterday's close. */
    static Map<String, Object> quote(Product p, long now) {
        Path path = new Path(p, now);
        int today = p.closes.length - 1;
        double[] day = dayStats(path, now);
        double last = path.price(now);
        Map<String, Object> q = new LinkedHashMap<>();
        q.put("code", p.code);
        q.put("marketCode", p.marketCode);
        q.put("name", p.name);
        q.put("o", day[0]);
        q.put("high", day[1]);
        q.put("low", day[2]);
        q.put("c", last);
        q.put("buy", last);
        q.put("sell", round(p, last + p.spread));
        q.put("yclose", today > 0 ? p.closes[today - 1] : day[0]);
        q.put("v", day[4]);
        q.put("t", now);
        return q;
    }

    /**
     * Today's {open, high, low, close, volume} up to now. The finished minutes are summed once and
     * kept (the push asks every second), the running minute is added each time.
     */
    private static double[] dayStats(Path path, long now) {
        long start = path.starts[path.p.closes.length - 1];
        double[] done;
        synchronized (DAYS) {
            done = DAYS.get(path.p.code);
            if (done == null || done[5] != start || done[6] > now) {
                double o = path.price(start);
                done = new double[]{o, o, o, o, 0, start, start};
                DAYS.put(path.p.code, done);
            }
            for (long t = (long) done[6]; t + 60 <= now; t += 60) {
                add(done, path.minute(t, now));
                done[6] = t + 60;
            }
            done = done.clone();
        }
        add(done, path.minute((long) done[6], now));
        return done;
    }

    private static void add(double[] day, double[] minute) {
        day[1] = Math.max(day[1], minute[1]);
        day[2] = Math.min(day[2], minute[2]);
        day[3] = minute[3];
        day[4] += minute[4];
    }

    /**
     * The bars of a period, oldest first: the minutes of the series up to now (and within
     * start..stop) grouped by the period, each bar with the open of its first minute, the close of
     * its last, its high, low and volume, and t = its start; the last top of them.
     */
    static List<Map<String, Object>> bars(Product p, String type, long now, long start, long stop, int top) {
        Path path = new Path(p, now);
        Integer length = INTRADAY.get(type);
        if (length == null && !"day".equals(type) && !"week".equals(type) && !"month".equals(type)) {
            return new ArrayList<>();
        }
        long from = Math.max(path.starts[0], start);
        if (length != null) {
            // Enough minutes for top bars (a bar may be cut short at the start of a day).
            from = Math.max(from, now - (long) (top + 1) * length - 86400);
        }
        from = from - Math.floorMod(from - path.starts[0], 60);
        long to = Math.min(now, stop);
        TreeMap<Long, double[]> buckets = new TreeMap<>();
        for (long t = from; t <= to; t += 60) {
            double[] m = path.minute(t, to);
            long key = bucket(path, type, length, t);
            double[] b = buckets.get(key);
            if (b == null) {
                buckets.put(key, m.clone());
            } else {
                b[1] = Math.max(b[1], m[1]);
                b[2] = Math.min(b[2], m[2]);
                b[3] = m[3];
                b[4] += m[4];
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Long, double[]> e : buckets.entrySet()) {
            double[] b = e.getValue();
            out.add(Json.obj("code", p.code, "marketCode", p.marketCode, "name", p.name, "o", b[0],
                    "high", b[1], "low", b[2], "c", b[3], "v", b[4], "t", e.getKey()));
        }
        return top > 0 && out.size() > top ? new ArrayList<>(out.subList(out.size() - top, out.size())) : out;
    }

    private static long bucket(Path path, String type, Integer length, long t) {
        int i = path.indexOf(t);
        LocalDate day = path.day(i);
        if (length != null) {
            long s0 = path.starts[i];
            return s0 + (t - s0) / length * length;
        }
        if ("week".equals(type)) {
            return path.start(day.with(DayOfWeek.MONDAY));
        }
        if ("month".equals(type)) {
            return path.start(day.withDayOfMonth(1));
        }
        return path.starts[i];
    }

    /** A product's price path, with its trading days laid out up to the day that holds now. */
    static final class Path {
        final Product p;
        final LocalDate today;
        /** Start (Unix s) of each trading day of the series, and of the day after the last. */
        final long[] starts;

        Path(Product p, long now) {
            this.p = p;
            LocalDate d = Instant.ofEpochSecond(now).atZone(ZoneId.systemDefault()).toLocalDate();
            if (Instant.ofEpochSecond(now).atZone(ZoneId.systemDefault()).getHour() < 6) {
                d = d.minusDays(1);
            }
            today = d;
            int n = p.closes.length;
            starts = new long[n + 1];
            for (int i = 0; i <= n; i++) {
                starts[i] = start(today.minusDays(n - 1 - i));
            }
        }

        long start(LocalDate d) {
            return d.atTime(6, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        }

        LocalDate day(int i) {
            return today.minusDays(p.closes.length - 1 - i);
        }

        int index(LocalDate d) {
            return p.closes.length - 1 - (int) (today.toEpochDay() - d.toEpochDay());
        }

        int indexOf(long t) {
            int i = Arrays.binarySearch(starts, t);
            i = i >= 0 ? i : -i - 2;
            return Math.max(0, Math.min(p.closes.length - 1, i));
        }

        /** The price at second t: from the previous close to the day's close, with a swing. */
        double price(long t) {
            int i = indexOf(t);
            double prev = i > 0 ? p.closes[i - 1] : p.closes[0];
            double f = (double) (t - starts[i]) / (starts[i + 1] - starts[i]);
            double base = prev + (p.closes[i] - prev) * f;
            double swing = 0.6 * Math.sin(2 * Math.PI * t / 5400.0 + p.seed % 7)
                    + 0.3 * Math.sin(2 * Math.PI * t / 780.0 + p.seed % 5)
                    + 0.1 * Math.sin(2 * Math.PI * t / 47.0 + p.seed % 3);
            return round(p, base + prev * SWING * Math.sin(Math.PI * f) * swing);
        }

        /**
         * The minute that starts at t0, as far as it has gone by now: {open, high, low, close,
         * volume}.
         */
        double[] minute(long t0, long now) {
            long end = Math.min(t0 + 59, now);
            double o = price(t0);
            double hi = o;
            double lo = o;
            for (long t = t0 + 20; t < end; t += 20) {
                double x = price(t);
                hi = Math.max(hi, x);
                lo = Math.min(lo, x);
            }
            double c = price(end);
            long h = (t0 / 60 + p.seed) * 0x9E3779B97F4A7C15L;
            return new double[]{o, Math.max(hi, c), Math.min(lo, c), c, 20 + Math.floorMod(h >>> 33, 80)};
        }
    }

    /**
     * The raw quote push: after the client's "tjjy", a "1=10" line for every product of the
     * port's markets, from their latest prices, once a second while the socket is open.
     */
    private static void push(Socket socket, String host, int port) throws IOException {
        InputStream in = socket.getInputStream();
        byte[] hello = new byte[4];
        for (int n = 0; n < 4; ) {
            int r = in.read(hello, n, 4 - n);
            if (r < 0) {
                return;
            }
            n += r;
        }
        if (!"tjjy".equals(new String(hello, StandardCharsets.US_ASCII))) {
            return;
        }
        int round = PUSH_ROUND.get();
        OutputStream out = socket.getOutputStream();
        while (round == PUSH_ROUND.get()) {
            long now = now();
            StringBuilder b = new StringBuilder();
            for (Product p : products()) {
                if (PORT_3001.contains(p.marketCode) == (port == 3001)) {
                    b.append(pushLine(p, now)).append('\n');
                }
            }
            out.write(b.toString().getBytes(StandardCharsets.US_ASCII));
            out.flush();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
        // Silent from now on; wait for the client to go.
        while (in.read() >= 0) {
            // discard
        }
    }

    /**
     * One push line. The name is left out: the client reads the line byte by byte as Latin-1
     * (DataInputStream.readLine), and it keeps the name it has when a line brings none.
     */
    static String pushLine(Product p, long now) {
        Map<String, Object> q = quote(p, now);
        StringBuilder b = new StringBuilder("1=10||code=").append(p.code).append("||marketCode=").append(p.marketCode);
        for (String k : new String[]{"c", "o", "high", "low", "yclose", "buy", "sell"}) {
            b.append("||").append(k).append('=').append(text(p, (Double) q.get(k)));
        }
        return b.append("||t=").append(now).toString();
    }

    // ---- price alerts (the user-data channel, appDataInterface.php) ----

    /** action=req&uid: the user's alerts, all products, as the app's SingleJPush reads them. */
    private static synchronized String alertList(Map<String, String> in) {
        List<Object> out = new ArrayList<>();
        for (Alert a : ALERTS.getOrDefault(in.getOrDefault("uid", ""), new ArrayList<>())) {
            out.add(Json.obj("id", a.id, "marketCode", a.marketCode, "productCode", a.productCode,
                    "warningLevel", a.warningLevel, "FixedLevel", a.fixedLevel, "createtime", a.createtime,
                    "updatetime", a.updatetime, "issend", a.issend));
        }
        return Json.write(out);
    }

    /** action=add: a new alert for uid (pCode, mCode, wLevel, FixedLevel, issend, times); a wLevel that is no number is refused. */
    private static synchronized String alertAdd(Map<String, String> in) {
        String uid = in.getOrDefault("uid", "");
        if (uid.isEmpty() || !isNumber(in.get("wLevel"))) {
            return "result=fail";
        }
        Alert a = new Alert();
        a.id = String.valueOf(ALERT_IDS.incrementAndGet());
        fill(a, in);
        a.createtime = in.getOrDefault("createtime", String.valueOf(now()));
        ALERTS.computeIfAbsent(uid, k -> new ArrayList<>()).add(a);
        return "result=ok&id=" + a.id;
    }

    /** action=cha: the alert with that id takes the values sent (cinfo, no uid), unless wLevel is no number. */
    private static synchronized String alertChange(Map<String, String> in) {
        Alert a = alertById(in.getOrDefault("id", ""));
        if (a == null || !isNumber(in.get("wLevel"))) {
            return "result=fail";
        }
        fill(a, in);
        return "result=ok";
    }

    /** action=del&id: removes that alert. */
    private static synchronized String alertDelete(Map<String, String> in) {
        String id = in.getOrDefault("id", "");
        for (List<Alert> list : ALERTS.values()) {
            if (list.removeIf(a -> a.id.equals(id))) {
                return "result=ok";
            }
        }
        return "result=fail";
    }

    private static Alert alertById(String id) {
        for (List<Alert> list : ALERTS.values()) {
            for (Alert a : list) {
                if (a.id.equals(id)) {
                    return a;
                }
            }
        }
        return null;
    }

    /** An alert's level is kept as a number: a level that is not one is refused. */
    private static boolean isNumber(String level) {
        try {
            Double.parseDouble(level);
            return true;
        } catch (NullPointerException | NumberFormatException e) {
            return false;
        }
    }

    private static void fill(Alert a, Map<String, String> in) {
        a.productCode = in.getOrDefault("pCode", a.productCode);
        a.marketCode = in.getOrDefault("mCode", a.marketCode);
        a.warningLevel = in.getOrDefault("wLevel", a.warningLevel);
        a.fixedLevel = in.getOrDefault("FixedLevel", a.fixedLevel);
        a.cInfo = in.containsKey("cinfo") ? in.get("cinfo") : in.getOrDefault("cInfo", a.cInfo);
        a.issend = in.getOrDefault("issend", a.issend == null ? "1" : a.issend);
        a.updatetime = in.getOrDefault("updatetime", String.valueOf(now()));
    }

    // ---- helpers ----

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static long longParam(Exchange ex, String name, long def) {
        try {
            return Long.parseLong(ex.param(name).trim());
        } catch (Exception e) {
            return def;
        }
    }

    static double round(Product p, double v) {
        return BigDecimal.valueOf(v).setScale(p.digits, RoundingMode.HALF_UP).doubleValue();
    }

    static String text(Product p, double v) {
        return BigDecimal.valueOf(v).setScale(p.digits, RoundingMode.HALF_UP).toPlainString();
    }
}
