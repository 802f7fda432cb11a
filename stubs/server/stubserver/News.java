package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * News, news flash, the financial calendar, non-farm issues, research reports, long vs short.
 * Seed data: stubs/data/news-*.json. News-flash times are minutes before now; calendar entries
 * repeat by weekday (holidays by month and day) and count as published once their time has
 * passed.
 */
final class News {

    /** The calendar's currency codes (FilterPop) and the country names the seed uses. */
    private static final Map<String, String> CURRENCY = new HashMap<>();

    static {
        String[] pairs = {"cny", "中国", "usd", "美国", "eur", "欧元区", "jpy", "日本", "gbp", "英国",
                "cad", "加拿大", "aud", "澳大利亚", "chf", "瑞士", "nzl", "新西兰", "de", "德国", "fa", "法国",
                "ita", "意大利", "es", "西班牙", "rok", "韩国", "iq", "印度", "hk", "香港", "roc", "台湾地区"};
        for (int i = 0; i < pairs.length; i += 2) {
            CURRENCY.put(pairs[i], pairs[i + 1]);
        }
    }

    /** Calendar entries of this level or more are "important" (three stars). */
    private static final int IMPORTANT_LEVEL = 4;
    private static final int REPORTS_PER_PAGE = 10;
    private static final int FLASH_DEFAULT_COUNT = 20;

    private News() {
    }

    static void register(StubServer s) {
        for (String path : new String[]{"/apis/Public/tjjy/", "/apis/Public/app/"}) {
            s.router.on(path, "service", "Caiji.getCaijiData", News::caiji);
            s.router.on(path, "service", "Fnzk.getFnzkList", ex -> Reply.json(Json.phal(Json.seedList("news-feinong.json"))));
            s.router.on(path, "service", "Fnzk.getFnzkInfo", ex -> Reply.json(Json.phal(Json.byKey(Json.seedList("news-feinong.json"), "id", ex.param("id")))));
            s.router.on(path, "service", "Neican.getNeicanList", News::reports);
            s.router.on(path, "service", "Neican.getNeicanInfo", ex -> Reply.json(Json.phal(Json.byKey(Json.seedList("news-reports.json"), "id", ex.param("id")))));
            s.router.on(path, "service", "Duokong.getDuokongGuandian", News::duokongViews);
            s.router.on(path, "service", "Duokong.getDuokongData", News::duokongPositions);
        }
        s.router.on("/index.php", "a", "do_lanmu", ex -> Reply.json(Json.seedList("news-columns.json")));
        s.router.on("/index.php", "a", "do_data", News::articles);
        s.router.on("/zixun/app.php", News::articlePage);
    }

    /** An article's page as NewsAdapter opens it by id: title, source, time and text; 404 for an unknown id. */
    private static Reply articlePage(Exchange ex) {
        Map<String, Object> a = Json.byKey(Json.seedList("news-articles.json"), "ID", ex.param("id", ""));
        if (a == null) {
            return Reply.notFound();
        }
        return Misc.page(Misc.escape(String.valueOf(a.get("NEWS_TITLE"))), a.get("NickName") + " "
                + a.get("PUBLISH_TIME") + "</p><p>" + Misc.escape(String.valueOf(a.get("text"))));
    }

    /** Articles of the column colid, newest first, each with its column's name. */
    private static Reply articles(Exchange ex) {
        String colid = ex.param("colid", "");
        String colName = "";
        for (Map<String, Object> c : Json.seedList("news-columns.json")) {
            if (colid.equals(c.get("ID"))) {
                colName = String.valueOf(c.get("colName"));
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> a : Json.seedList("news-articles.json")) {
            if (colid.equals(a.get("colid"))) {
                a.put("colName", colName);
                a.remove("text");
                out.add(a);
            }
        }
        out.sort((a, b) -> String.valueOf(b.get("PUBLISH_TIME")).compareTo(String.valueOf(a.get("PUBLISH_TIME"))));
        return Reply.json(out);
    }

    /** One page (1-based, ten a page) of the research reports, newest first as seeded. */
    private static Reply reports(Exchange ex) {
        int page = Math.max(1, ex.intParam("page", 1));
        List<Map<String, Object>> all = Json.seedList("news-reports.json");
        int from = Math.min(all.size(), (page - 1) * REPORTS_PER_PAGE);
        int to = Math.min(all.size(), from + REPORTS_PER_PAGE);
        return Reply.json(Json.phal(new ArrayList<>(all.subList(from, to))));
    }

    private static Reply caiji(Exchange ex) throws ParseException {
        String c = ex.param("c", "");
        switch (c) {
            case "livenews":
                return Reply.json(Json.phal(flash(ex.param("livenewsImpor"), ex.intParam("page", FLASH_DEFAULT_COUNT))));
            case "weixinlivenews":
                return Reply.json(Json.phal(flash(null, FLASH_DEFAULT_COUNT)));
            case "weixindata":
                return Reply.json(Json.phal(calendar("data", today(), null, null)));
            case "data":
            case "event":
                return Reply.json(Json.phal(calendar(c, ex.param("date", today()), ex.param("currency"),
                        "1".equals(ex.param("important")) ? "important" : "1".equals(ex.param("publish")) ? "publish" : null)));
            case "holiday":
                return Reply.json(Json.phal(calendar(c, ex.param("date", today()), ex.param("currency"), ex.param("data"))));
            default:
                return Reply.json(Json.phal(new ArrayList<>()));
        }
    }

    /**
     * The newest count news-flash items, or only those of the given type (the app asks for
     * "重要数据" under its important-only setting). Times are now minus the seed's "ago" minutes.
     */
    private static List<Map<String, Object>> flash(String onlyType, int count) {
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : Json.seedList("news-flash.json")) {
            if (out.size() >= count) {
                break;
            }
            if (onlyType != null && !onlyType.equals(m.get("type"))) {
                continue;
            }
            long ago = ((Number) m.remove("ago")).longValue();
            m.put("time", String.valueOf(now - ago * 60));
            out.add(m);
        }
        return out;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new java.util.Date());
    }

    /**
     * The calendar of one kind (data, event, holiday) on the date "yyyy-MM-dd": data and events
     * by the date's weekday, holidays by its month and day. currency (a comma list of codes)
     * keeps those countries; filter "important" keeps level 4 and 5, "publish" keeps what is not
     * yet published.
     */
    private static List<Map<String, Object>> calendar(String kind, String date, String currency, String filter)
            throws ParseException {
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        String monthDay = date.substring(5);
        Set<String> countries = null;
        if (currency != null && !currency.isEmpty()) {
            countries = new HashSet<>();
            for (String code : currency.split(",")) {
                countries.add(CURRENCY.get(code.trim().toLowerCase(Locale.US)));
            }
        }
        long now = System.currentTimeMillis() / 1000;
        List<Map<String, Object>> out = new ArrayList<>();
        int n = 0;
        for (JsonElement e : Json.seed("news-calendar.json").getAsJsonObject().getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            n++;
            long time;
            if ("holiday".equals(kind)) {
                if (!monthDay.equals(o.get("day").getAsString())) {
                    continue;
                }
                time = day.getTimeInMillis() / 1000;
            } else {
                if (o.get("weekday").getAsInt() != weekday) {
                    continue;
                }
                String[] hm = o.get("time").getAsString().split(":");
                Calendar at = (Calendar) day.clone();
                at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
                at.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
                time = at.getTimeInMillis() / 1000;
            }
            String country = o.get("country").getAsString();
            int level = o.get("levelvalue").getAsInt();
            boolean published = time <= now;
            if (countries != null && !countries.contains(country)
                    || "important".equals(filter) && level < IMPORTANT_LEVEL
                    || "publish".equals(filter) && published) {
                continue;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", kind + n + "-" + date);
            m.put("country", country);
            if ("holiday".equals(kind)) {
                m.put("Holidayname", o.get("Holidayname").getAsString());
                m.put("detailed", o.get("detailed").getAsString());
            } else {
                m.put("time", String.valueOf(time));
                m.put("levelvalue", String.valueOf(level));
                if ("event".equals(kind)) {
                    m.put("detailed", o.get("detailed").getAsString());
                } else {
                    m.put("message", o.get("message").getAsString());
                    m.put("beforevalue", o.get("beforevalue").getAsString());
                    m.put("forecast", o.get("forecast").getAsString());
                    m.put("publish", published ? o.get("actual").getAsString() : "待公布");
                }
            }
            out.add(m);
        }
        if (!"holiday".equals(kind)) {
            out.sort((a, b) -> Long.compare(Long.parseLong((String) a.get("time")), Long.parseLong((String) b.get("time"))));
        }
        return out;
    }

    /** The viewpoints on silver or oil and each side's share of the votes, in percent ("--" with no votes). */
    private static Reply duokongViews(Exchange ex) {
        JsonObject t = duokongType(ex);
        if (t == null) {
            return Reply.json(Json.phal(null));
        }
        JsonObject votes = t.getAsJsonObject("votes");
        double duo = votes.get("duo").getAsDouble();
        double kong = votes.get("kong").getAsDouble();
        double zhen = votes.get("zhen").getAsDouble();
        double total = duo + kong + zhen;
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("duo_rate", rate(duo, total));
        info.put("kong_rate", rate(kong, total));
        info.put("zhen_rate", rate(zhen, total));
        info.put("guandian", t.get("guandian"));
        return Reply.json(Json.phal(info));
    }

    /** Each trader group's long and short share of its open positions, in percent. */
    private static Reply duokongPositions(Exchange ex) {
        JsonObject t = duokongType(ex);
        if (t == null) {
            return Reply.json(Json.phal(null));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> g : t.getAsJsonObject("positions").entrySet()) {
            double buy = g.getValue().getAsJsonObject().get("buy").getAsDouble();
            double sell = g.getValue().getAsJsonObject().get("sell").getAsDouble();
            info.put(g.getKey(), Json.obj("BuyPositionRate", rate(buy, buy + sell), "SellPositionRate", rate(sell, buy + sell)));
        }
        return Reply.json(Json.phal(info));
    }

    private static JsonObject duokongType(Exchange ex) {
        JsonObject all = Json.seed("news-duokong.json").getAsJsonObject();
        JsonElement t = all.get(ex.param("type", ""));
        return t == null ? null : t.getAsJsonObject();
    }

    private static String rate(double part, double total) {
        return total <= 0 ? "--" : String.format(Locale.US, "%.2f", part * 100 / total);
    }
}
