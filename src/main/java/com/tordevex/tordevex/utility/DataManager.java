/*
 * Static gateway between the app's screens and its remote services. Each method builds a parameter
 * map, turns it into a query or form string with map2Url, and calls HttpUtility or an Apache
 * HttpClient. It then maps the reply into entity or bean objects with Gson or org.json. Account
 * requests go through requestUserData, which packs all parameters into one encoded code field and
 * decodes the reply with EncryptUtility. Quote requests pick a base URL per market with urlSub,
 * unwrap string-quoted JSON in strJson2List, and write results into ProductDB or ProductAllDB. The
 * class holds no fields; shared state lives in UserInfo, CacheUtility preferences and the local
 * databases, and several methods report permission or status problems by posting MyEvent objects
 * on the default EventBus instead of throwing.
 */
package com.tordevex.tordevex.utility;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.tordevex.tordevex.beans.AnalystBean;
import com.tordevex.tordevex.beans.HudongzhiboBean;
import com.tordevex.tordevex.beans.LunboPicBean;
import com.tordevex.tordevex.beans.MyPagerBean;
import com.tordevex.tordevex.beans.YanbaoBean;
import com.tordevex.tordevex.common.MyEvent;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.Duokong;
import com.tordevex.tordevex.entity.DuokongData;
import com.tordevex.tordevex.entity.FeiNong;
import com.tordevex.tordevex.entity.InSMS;
import com.tordevex.tordevex.entity.Interactive;
import com.tordevex.tordevex.entity.MJJT;
import com.tordevex.tordevex.entity.NetClass;
import com.tordevex.tordevex.entity.New;
import com.tordevex.tordevex.entity.NowLive;
import com.tordevex.tordevex.entity.One2;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.entity.SingleEntityAll;
import com.tordevex.tordevex.entity.Strategy;
import com.tordevex.tordevex.entity.TextLive;
import com.tordevex.tordevex.helper.ProductAllDB;
import com.tordevex.tordevex.helper.ProductDB;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
    /**
     * Serializes the map with map2Url and hands it to HttpUtility.httpConnextionPost together with
     * isPost; a null or empty map gives an empty parameter string. The reply text is returned
     * unchanged, so decoding is left to requestUserData.
     */
    public final static String getRequestData(String urlSub, Map<String, String> map, boolean isPost) throws Exception {
        String result;
        String param = map2Url(map);
        result = HttpUtility.httpConnextionPost(urlSub, param, isPost);
        return result;
    }

    /*
    登录
     */
    public static String login(Context context, String userName, String passWord) throws Exception {
        // The checkUserPassword request sends the MD5 in whatever case md5Encoder returns; only
        // the later getUserInfoBypwd request lowercases it.
        Map<String, String> map = new HashMap<>();
        map.put("loginname", userName);
        map.put("paswd", EncryptUtility.md5Encoder(passWord));
        map.put("action", "checkUserPassword");
        String loginResult = requestUserData("http://www.tradeportal.example/p/userDataAppInterface.php", map);
        // Only the exact reply text result=pwdCorrect counts as success. A reply that is neither a
        // success nor pwdError or userNoExist leaves the cached credentials as they were and is
        // simply returned.
        if (loginResult.equals("result=pwdCorrect")) {
            // The typed password, not its hash, is what UserInfo and the passWord cache entry
            // hold, so later readers of these values get the original text.
            UserInfo.setUserName(userName);
            UserInfo.setPassWord(passWord);
            CacheUtility.spSave(context, "userName", userName);
            CacheUtility.spSave(context, "passWord", passWord);
            // Rebinds passWord to the lowercase MD5 hex sent with getUserInfoBypwd; the plain
            // value was stored just above, so these two steps must stay in this order.
            passWord = EncryptUtility.md5Encoder(passWord).toLowerCase(Locale.ENGLISH);
            Map<String, String> mapUserInfo = new HashMap<>();
            mapUserInfo.put("loginname", userName);
            mapUserInfo.put("paswd", passWord);
            mapUserInfo.put("action", "getUserInfoBypwd");
            String userInfo = requestUserData("http://www.tradeportal.example/p/userDataAppInterface.php", mapUserInfo);
            // UserInfo.setUserInfo parses this reply, and the check below reads the user id it
            // produced, so this call has to come first.
            UserInfo.setUserInfo(context, userInfo);
            // Device registration runs only when a user id was obtained; an empty or null id skips
            // JPush setup and both follow-up requests.
            if (!strIsNullOrEmpty(UserInfo.getUserId())) {
                JPushUtility.setJpush(context);
                Map<String, String> mapInsertuid = new HashMap<>();
                mapInsertuid.put("UID", UserInfo.getUserId());
                // FID carries the device IMEI from PhoneInfo, so the server receives this user id
                // together with the handset identifier.
                mapInsertuid.put("FID", PhoneInfo.getImei(context));
                mapInsertuid.put("action", "insertUID");

                // Failures of the UID registration and of the status request are swallowed, so a
                // correct password still returns pwdCorrect; the reply of getLoginStatus is not
                // used here.
                try {
                    requestUserData("http://www.tradeportal.example/p/appDataInterface.php", mapInsertuid);
                } catch (Exception e) {
                }
                try {
                    getLoginStatus(UserInfo.getUserId());
                } catch (Exception e) {
                }
            }
        } else if (loginResult.equals("result=pwdError") || loginResult.equals("result=userNoExist")) {
            // After a definite rejection both cache entries are overwritten with empty strings, so
            // values read back from CacheUtility no longer hold the rejected name and password.
            CacheUtility.spSave(context, "userName", "");
            CacheUtility.spSave(context, "passWord", "");
        }
        return loginResult;
    }

    /*
    注册
     */
    public static String register(Context context, String userName, String passWord, String mobile, String validum) throws Exception {
        // Registration fields travel in the query string, not in a form body. They are serialized,
        // encoded by appUserEncode, and that single value becomes the code parameter.
        Map<String, String> map = new HashMap<>();
        map.put("name", userName);
        map.put("password", EncryptUtility.md5Encoder(passWord));
        map.put("mobile", mobile);
        map.put("validnum", validum);

        Map<String, String> map2 = new HashMap<>();
        String decodeStr = EncryptUtility.appUserEncode(map2Url(map));
        String backStr = EncryptUtility.appUserDecode(decodeStr);
        // Passing map2 through map2Url applies Uri.encode to the encoded value, so any characters
        // outside its unreserved set are escaped in the URL. The POST itself is sent with a null
        // body.
        map2.put("code", EncryptUtility.appUserEncode(map2Url(map)));
        String result = HttpUtility.httpConnextionPost("http://www.tradeportal.example/index.php?m=member&c=appaccount&a=register_app&" + map2Url(map2), null, true);
        return result;
    }

    /*
    获取登录后的用户状态
     */
    public static String getLoginStatus(String userId) throws Exception {
        // The reply comes back already decoded by requestUserData; login calls this with the
        // freshly obtained id and discards the result.
        Map<String, String> umapUserStatus = new HashMap<>();
        umapUserStatus.put("uid", userId);
        umapUserStatus.put("action", "getUserStatus");
        return requestUserData("http://www.tradeportal.example/p/userDataAppInterface.php", umapUserStatus);
    }

    /*
    获取用户相关请求数据服务器数据
     */
    public static String requestUserData(String url, Map<String, String> map1) throws Exception {
        // Wraps every request parameter into one field. For example, map1 becomes a query-style
        // string such as action=getUserStatus&uid=42, with pair order following HashMap iteration,
        // and appUserEncode turns it into the value of code.
        String result;
        Map<String, String> map = new HashMap<>();
        map.put("code", EncryptUtility.appUserEncode(map2Url(map1)));
        // The reply is passed through appUserDecode before returning, so callers such as login
        // compare decoded text like result=pwdCorrect. Network exceptions propagate to the caller.
        result = EncryptUtility.appUserDecode(getRequestData(url, map, true));
        return result;
    }

    /*
    获取所有的产品分类信息
     */
    public static String getCodeclassinfo() throws Exception {
        String result;
        // The catch rethrows the same exception, so any HttpUtility failure reaches the caller
        // unchanged. requestMarketProductAll parses the raw reply text returned here.
        try {
            result = HttpUtility.httpGet("http://203.0.113.10:8035/api/codeclassinfo?s=all");
        } catch (Exception ex) {
            throw ex;
        }
        return result;
    }

    /*
    返回最新实时的产品信息
     */
    public static List<SingleEntity> requestLastData(Context context, String marketCode, String productCode) throws Exception {
        // The base URL from urlSub serves both single-product and whole-market queries; here
        // symbolCode and exchCode narrow it to one product.
        Map<String, String> map = new HashMap<>();
        map.put("symbolCode", productCode);
        map.put("exchCode", marketCode);
        String url = urlSub(marketCode) + "?" + map2Url(map);

        String json = HttpUtility.httpGet(url);
        List<SingleEntity> list = strJson2List(json);
        // Only the first returned entity is written back through ProductDB.update. A null list
        // (unparseable reply) or an empty list is returned without touching the database.
        if (list != null && !list.isEmpty()) {
            ProductDB db = new ProductDB(context);
            db.update(list.get(0));
        }
        return list;
    }

    /*
    返回产品分时、走势图、K线信息数据
     */
    public static List<SingleEntity> requsetProductData(String marketCode, String productCode, String type) throws Exception {
        // type selects the series. min1 asks for a one-day time window, while every other type
        // asks for the latest 1000 points through top.
        Map<String, String> map = new HashMap<>();
        map.put("symbolCode", productCode);
        map.put("type", type);
        if (type.equals("min1")) {
            // The day is taken to start at 05:59:59 local time, so before 06:00 the window belongs
            // to the previous date. Example: at 03:10 the calendar steps back one day and start
            // becomes 05:59:59 of yesterday; at 10:00 it is 05:59:59 of today.
            Calendar calendar = Calendar.getInstance();
            if (calendar.get(Calendar.HOUR_OF_DAY) < 6) {
                calendar.add(Calendar.DATE, -1);
            }
            calendar.set(Calendar.HOUR_OF_DAY, 5);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 59);
            // Dividing by 1000 yields Unix seconds and drops the calendar's leftover milliseconds.
            // stop is exactly 86400 seconds later, so a start of 1000 gives a stop of 87400.
            long startTime = calendar.getTime().getTime() / 1000;
            map.put("start", String.valueOf(startTime));
            map.put("stop", String.valueOf(startTime + 60 * 60 * 24));
        } else {
            map.put("top", "1000");
        }

        String url = urlSub(marketCode) + "?" + map2Url(map);
        String json = HttpUtility.httpGet(url);
        return strJson2List(json);
    }

    /*
    返回产品分时、走势图、K线信息数据
     */
    public static List<SingleEntity> requsetProductDataFenShi(Context context, String productCode, String marketCode) throws Exception {
        // The intraday series is read from an XML file at /time/pid.xml on the port 8045 host,
        // with pid adjusted by ConversionTools for the market.
        String time = DateUtility.getFenShiTime();
        ConversionTools conversionTools = new ConversionTools(context);
        String pid = conversionTools.filterProductCode(productCode, marketCode);
        String url = "http://203.0.113.10:8045/" + time + "/" + pid + ".xml";
        String json = HttpUtility.httpGet(url);
        // 无数据时向前查找，最多尝试100次
        for (int i = 0; i < 100; i++) {
            if ("".equals(json) || json == null) {
                time = conversionTools.getLastTime(time);
                url = "http://203.0.113.10:8045/" + time + "/" + pid + ".xml";
                json = HttpUtility.httpGet(url);
            } else {
                break;
            }
        }
        // Turning the XML into entities is left to ConversionTools, which receives whatever the
        // final attempt returned.
        List<SingleEntity> mList = conversionTools.getRiversFromXml(json);
        return mList;
    }

    /**
     * Maps a market code to a quote API base URL. shanjin and sj share one endpoint, as do
     * qingshang and QME, and any unlisted code falls back to the generic quote endpoint.
     * marketCode must be non-null, since a switch on a null String throws NullPointerException.
     */
    private static String urlSub(String marketCode) {
        String url;
        switch (marketCode) {
            case "shanjin":
                url = "http://203.0.113.10:8035/api/shanjin";
                break;
            case "sj":
                url = "http://203.0.113.10:8035/api/shanjin";
                break;
            case "QILUCE":
                url = "http://203.0.113.10:8035/api/qilu";
                break;
            case "qingshang":
                url = "http://203.0.113.10:8035/api/qingshang";
                break;
            case "QME":
                url = "http://203.0.113.10:8035/api/qingshang";
                break;
            case "TMRE":
                url = "http://203.0.113.10:8035/api/tiankuang";
                break;
            default:
                url = "http://203.0.113.10:8035/api/quote";
                break;
        }
        return url;
    }

    /*
    返回自选产品信息列表
     */
    public static List<SingleEntity> requestSelfSelect(Context context) throws Exception {
        String url;
        List<SingleEntity> list;
        List<SingleEntity> listResult = null;
        // Quotes are refreshed only for products flagged self-selected in ProductDB; a null or
        // empty selection returns null without any request.
        ProductDB db = new ProductDB(context);
        list = db.selectWithSelfSelect(true);
        if (list != null && !list.isEmpty()) {
            listResult = new ArrayList<>();
            int size = list.size();
            // Products are requested in comma-joined batches of ten. Example: 23 selected products
            // give donumber 2, so two requests cover indices 0-9 and 10-19, and the block below
            // sends 20-22; with exactly 20 products no extra request is made.
            int donumber = size / 10;
            // 每次请求10个产品
            for (int i = 0; i < donumber; i++) {
                String codes = "";
                for (int m = 0; m < 10; m++) {
                    codes = codes + list.get(i * 10 + m).getProductCode() + ",";
                }
                // Drops the trailing comma; the codes go into the URL without percent-encoding.
                codes = codes.substring(0, codes.length() - 1);
                url = "http://203.0.113.10:8035/api/quote/QueryStr?SymbolsStr=" + codes;
                String json = HttpUtility.httpGet(url);
                List<SingleEntity> part = strJson2List(json);
                // A batch whose reply fails to parse is skipped, so the result can hold fewer
                // entries than the selection.
                if (part != null) {
                    listResult.addAll(part);
                }
            }
            if (size > donumber * 10) {
                String codes = "";
                for (int m = donumber * 10; m < size; m++) {
                    codes = codes + list.get(m).getProductCode() + ",";
                }
                codes = codes.substring(0, codes.length() - 1);
                url = "http://203.0.113.10:8035/api/quote/QueryStr?SymbolsStr=" + codes;
                String json = HttpUtility.httpGet(url);
                List<SingleEntity> part = strJson2List(json);
                if (part != null) {
                    listResult.addAll(part);
                }
            }
            // All fetched quotes are written back in one insertOrUpdate call, after every batch
            // has finished.
            db.insertOrUpdate(listResult);
        }
        return listResult;
    }

    /*
    获取对应市场特定产品的信息
     */
    public static SingleEntity requestMarketProductInfo(Context context, String marketCode, String ProdCode) throws Exception {
        // Looks up one product by its code through the s1 parameter on the market's endpoint.
        String url = urlSub(marketCode);
        Map<String, String> map = new HashMap<>();
        map.put("s1", ProdCode);
        url = url + "?" + map2Url(map);
        String json = HttpUtility.httpGet(url);
        List<SingleEntity> list = strJson2List(json);
        if (list == null || list.isEmpty()) {
            return null;
        }
        // The first match is inserted and immediately flagged self-selected, so the next
        // requestSelfSelect call includes it.
        ProductDB db = new ProductDB(context);
        db.insert(list.get(0));
        db.updateSelfSelect(list.get(0).getProductCode(), true);
        return list.get(0);
    }

    /*
    获取对应市场的所有产品信息
     */
    public static List<SingleEntity> requestMarketProduct(Context context, String marketCode) throws Exception {
        String url = urlSub(marketCode);
        Map<String, String> map = new HashMap<>();
        map.put("exchCode", marketCode);
        url = url + "?" + map2Url(map);

        String json = HttpUtility.httpGet(url);
        List<SingleEntity> list = strJson2List(json);
        // Entities without a market code get the requested one before saving, so every row written
        // here carries a market code.
        if (list != null && !list.isEmpty()) {
            list = setMarketCode(context, list, marketCode);

            ProductDB db = new ProductDB(context);
            db.insertOrUpdate(list);
        }
        return list;
    }

    /*
    获取所有市场的产品信息
     */
    public static List<SingleEntityAll> requestMarketProductAll(Context context) throws Exception {
        // Reads the category list from getCodeclassinfo and inserts each entry into ProductAllDB
        // one at a time. A reply that fails to parse yields null and no inserts.
        ProductAllDB db = new ProductAllDB(context);
        SingleEntityAll singleEntityAll = new SingleEntityAll();
        String json = getCodeclassinfo();
        List<SingleEntityAll> list = strJson2ListAll(json);
        for (int i = 0; list != null && i < list.size(); i++) {
            singleEntityAll = list.get(i);
            db.insert(singleEntityAll);
        }

        return list;
    }

    /**
     * The quote service returns the array as a quoted string with escaped inner quotes. This
     * strips one leading and one trailing quote, then removes every backslash. For example, the
     * reply "[{\"a\":1}]" including its outer quotes becomes [{"a":1}]. json must be non-null,
     * since startsWith is called on it.
     */
    private static List<SingleEntity> strJson2List(String json) {
        if (json.startsWith("\"")) {
            json = json.substring(1);
        }
        if (json.endsWith("\"")) {
            json = json.substring(0, json.length() - 1);
        }
        // The regex written as four backslashes in Java source matches one literal backslash, so
        // backslashes inside string values are removed as well.
        json = json.replaceAll("\\\\", "");

        List<SingleEntity> list = null;
        // Gson failures are swallowed and leave list null, which every caller treats as no data.
        try {
            list = new Gson().fromJson(json, new TypeToken<List<SingleEntity>>() {
            }.getType());
        } catch (Exception ex) {

        }
        return list;
    }

    /**
     * Same unquoting as strJson2List, but producing the category entities that
     * requestMarketProductAll stores.
     */
    private static List<SingleEntityAll> strJson2ListAll(String json) {
        if (json.startsWith("\"")) {
            json = json.substring(1);
        }
        if (json.endsWith("\"")) {
            json = json.substring(0, json.length() - 1);
        }
        json = json.replaceAll("\\\\", "");

        List<SingleEntityAll> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<List<SingleEntityAll>>() {
            }.getType());
        } catch (Exception ex) {

        }
        return list;
    }

    /**
     * Fills in marketCode only where it is null, so codes the server already set are kept. The
     * list is changed in place and the same reference is returned.
     */
    public static List<SingleEntity> setMarketCode(Context context, List<SingleEntity> list, String marketCode) {
        for (SingleEntity e : list) {
            if (e.getMarketCode() == null) {
                e.setMarketCode(marketCode);
            }
        }
        return list;
    }

    /*
    从URL中解析出参数和值并存放至map中
     */
    public static Map<String, String> url2Map(String url) {
        // Splits a query string into pairs on & and each pair on =, decoding the value with
        // Uri.decode. Examples: a=1&b= maps a to 1 and b to an empty string, because split drops
        // the trailing empty piece; a=b=c keeps only b; a repeated key keeps its last value; an
        // empty input maps an empty key to an empty value.
        String[] infoArray = url.split("&");
        Map<String, String> map = new HashMap<>();
        for (String anInfoArray : infoArray) {
            if (anInfoArray.split("=").length == 1) {
                map.put(anInfoArray.split("=")[0], "");
            } else {
                map.put(anInfoArray.split("=")[0], Uri.decode(anInfoArray.split("=")[1]));
            }
        }
        return map;
    }

    /*
     将map转换维URL
     */
    public static String map2Url(Map<String, String> paramsMap) {
        // A null or empty map gives an empty string, so callers that append it after & produce a
        // URL ending in & with no parameters.
        if (paramsMap == null || paramsMap.size() == 0) {
            return "";
        } else {
            String encodeUrl = "";
            for (Map.Entry<String, String> map : paramsMap.entrySet()) {
                // Only values pass through Uri.encode, and keys are used verbatim, so keys must
                // already be URL-safe. Pair order follows HashMap iteration; for example a value
                // of 138 000 is sent as 138%20000.
                encodeUrl += map.getKey() + "=" + Uri.encode(map.getValue()) + "&";
            }
            if (encodeUrl.isEmpty()) {
                return "";
            } else {
                // Removes the final & that the loop appends after every pair.
                return encodeUrl.substring(0, encodeUrl.length() - 1);
            }
        }
    }

    /*
    	获取新闻列表信息
     */
    public static ArrayList<New> getNews(int page, boolean isImport) throws Exception {
        // Results are wrapped as data.info. page is sent only when it is positive, and the
        // important-news filter only when isImport is true.
        ArrayList<New> news = new ArrayList<>();
        String url = "http://www.tradeportal.example/apis/Public/tjjy/?service=Caiji.getCaijiData";
        Map<String, String> map = new HashMap<>();
        map.put("c", "livenews");
        if (isImport) {
            map.put("livenewsImpor", "重要数据");
        }
        if (page > 0) {
            map.put("page", "" + page);
        }
        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);
        // The JSONObject is built outside the try, so a reply that is not a JSON object throws
        // JSONException to the caller. A missing data or info key is only logged and returns the
        // empty list created above.
        JSONObject obj = new JSONObject(json);
        try {
            JSONArray array = obj.getJSONObject("data").getJSONArray("info");
            String json1 = array.toString();
            news = new Gson().fromJson(json1, new TypeToken<List<New>>() {
            }.getType());
        } catch (Exception ex) {
            String errorMsg = ex.getMessage();
            Log.v("***", errorMsg);
        }
        return news;
    }


    /*
    	获取直播室新闻列表信息
     */
    public static ArrayList<New> getZhiboNews() throws Exception {
        // Same flow as getNews on the weixinlivenews channel with no paging; a missing data.info
        // gives the empty list.
        ArrayList<New> news = new ArrayList<>();
        String url = "http://www.tradeportal.example/apis/Public/tjjy/?service=Caiji.getCaijiData";
        Map<String, String> map = new HashMap<>();
        map.put("c", "weixinlivenews");
        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);
        JSONObject obj = new JSONObject(json);
        try {
            JSONArray array = obj.getJSONObject("data").getJSONArray("info");
            String json1 = array.toString();
            news = new Gson().fromJson(json1, new TypeToken<List<New>>() {
            }.getType());
        } catch (Exception ex) {
            String errorMsg = ex.getMessage();
            Log.v("***", errorMsg);
        }
        return news;
    }

    /*
    	获取直播室和小班交互问答
     */
    public static ArrayList<Interactive> getZhiboInteractive() {
        // Reads a fixed chat room's message history from the chat host. The reply must be a
        // top-level JSON array; a parse failure is logged and the empty list is returned.
        ArrayList<Interactive> news = new ArrayList<>();
        String url = "http://chat.liveroom.example/room/msgs/a07e7fb07bf54ef885cd9a55c8795887";
        String json = HttpUtility.httpGet(url);
        try {
            news = new Gson().fromJson(json, new TypeToken<List<Interactive>>() {
            }.getType());
        } catch (Exception ex) {
            String errorMsg = ex.getMessage();
            Log.v("***", errorMsg);
        }
        return news;
    }

    /*
    	获取非农直播预告列表信息
     */
    public static ArrayList<FeiNong> getFeiNongList(int page) throws Exception {
        // Takes the list from data.info of the Fnzk list service. The parameter map is empty, so
        // only the service name reaches the server.
        ArrayList<FeiNong> fns = new ArrayList<>();
        String url = "http://www.tradeportal.example/apis/Public/tjjy/?service=Fnzk.getFnzkList";
        Map<String, String> map = new HashMap<>();
        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);
        JSONObject obj = new JSONObject(json);
        try {
            JSONArray array = obj.getJSONObject("data").getJSONArray("info");
            String json1 = array.toString();
            fns = new Gson().fromJson(json1, new TypeToken<List<FeiNong>>() {
            }.getType());
        } catch (Exception ex) {
            String errorMsg = ex.getMessage();
            Log.v("***", errorMsg);
        }
        return fns;
    }

    /*
    获取某一项非农直播预告信息
     */
    public static FeiNong getFeiNongInfo(String userid, String id) throws Exception {
        // Starts from a blank FeiNong, so a reply without data.info returns that empty object
        // rather than null; a reply that is not JSON throws.
        FeiNong fn = new FeiNong();
        String url = "http://www.tradeportal.example/apis/Public/tjjy/?service=Fnzk.getFnzkInfo";
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("id", id);
        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);
        JSONObject obj = new JSONObject(json);
        try {
            JSONObject object = obj.getJSONObject("data").getJSONObject("info");
            String json2 = object.toString();
            fn = new Gson().fromJson(json2, new TypeToken<FeiNong>() {
            }.getType());
        } catch (Exception ex) {
            String errorMsg = ex.getMessage();
            Log.v("***", errorMsg);
        }
        return fn;
    }

    /*
    获取某一项研报信息
     */
    public static YanbaoBean getYanbaoInfo(String userid, String id) throws Exception {
        // Same pattern as getFeiNongInfo against the Neican service with type fixed to sliver; a
        // missing data.info returns the blank YanbaoBean.
        YanbaoBean fn = new YanbaoBean();
        String url = "http://www.tradeportal.example/apis/Public/tjjy/?service=Neican.getNeicanInfo";
        Map<String, String> map = new HashMap<>();
        map.put("userid", userid);
        map.put("id", id);
        map.put("type", "sliver");
        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);
        JSONObject obj = new JSONObject(json);
        try {
            JSONObject object = obj.getJSONObject("data").getJSONObject("info");
            String json2 = object.toString();
            fn = new Gson().fromJson(json2, new TypeToken<YanbaoBean>() {
            }.getType());
        } catch (Exception ex) {
            String errorMsg = ex.getMessage();
            Log.v("***", errorMsg);
        }
        return fn;
    }

    /*
    判断字符串是否为空或者null
     */
    private static boolean strIsNullOrEmpty(String str) {
        // The live-room polls use this to decide whether lastTime is sent and whether a reply is
        // worth parsing.
        if (str == null || str.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

    /*
    发送验证码
     */
    public static String verifySMS(String phone) throws Exception {
        // The mobile number is serialized and encoded with appUserEncode, and the result is
        // appended as code directly in the URL without further escaping. The POST body is null.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        String decodeStr = EncryptUtility.appUserEncode(map2Url(map));
        String backStr = EncryptUtility.appUserDecode(decodeStr);
        String urlSub = "http://www.tradeportal.example/index.php?m=member&c=appaccount&a=send_sms_app";
        String param = urlSub + "&code=" + decodeStr;
        String result = HttpUtility.httpConnextionPost(param, null, true);
        return result;
    }

    /*
    发送验证码--绑定
     */
    public static String verifySMS_Bund(String type, String phone, String userid) throws Exception {
        // Parameters ride in the query string of a POST with a null body, and type is passed
        // through unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("PhoneNew", phone);
        map.put("type", type);
        map.put("userid", userid);
        String urlSub = "http://www.tradeportal.example/clientCenter/?m=AppUcenter&c=Account&a=appsendComfirmCode";
        String param = urlSub + "&" + map2Url(map);
        String result = HttpUtility.httpConnextionPost(param, null, true);
        return result;
    }

    /*
   提交验证码--绑定
    */
    public static String verifySMS_Bund_post(String type, String phone, String code, String userid) throws Exception {
        Map<String, String> map = new HashMap<>();
        map.put("PhoneNew", phone);
        map.put("type", type);
        map.put("modCode", code);
        map.put("userid", userid);
        String urlSub = "";
        // type must be non-null. Exactly unbind selects the appsendModCode action; any other value
        // selects appchangePhone.
        if (type.equals("unbind")) {
            urlSub = "http://www.tradeportal.example/clientCenter/?m=AppUcenter&c=Account&a=appsendModCode";
        } else {
            urlSub = "http://www.tradeportal.example/clientCenter/?m=AppUcenter&c=Account&a=appchangePhone";
        }

        String param = urlSub + "&" + map2Url(map);
        String result = HttpUtility.httpConnextionPost(param, null, true);
        return result;
    }

    /*
   发送验证码--修改
    */
    public static String verifySMS_modify(String phone, String userid) throws Exception {
        // mobile and userid are sent as query parameters of a POST with a null body; the raw reply
        // is returned.
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("userid", userid);
        String urlSub = "http://www.tradeportal.example/clientCenter/?m=AppUcenter&c=Account&a=app_mima_send";
        String param = urlSub + "&" + map2Url(map);
        String result = HttpUtility.httpConnextionPost(param, null, true);
        return result;
    }

    /*
   提交验证码--修改
    */
    public static String verifySMS_modify_post(String code, String userid) throws Exception {
        // code and userid go in the query string, and the raw reply text is returned for the
        // caller to interpret.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("userid", userid);
        String urlSub = "http://www.tradeportal.example/clientCenter/?m=AppUcenter&c=Account&a=mima_code";
        String param = urlSub + "&" + map2Url(map);
        String result = HttpUtility.httpConnextionPost(param, null, true);
        return result;
    }

    /*
   发送验证码--找回密码
    */
    public static String verifySMS_retrieve(String phone) throws Exception {
        // Unlike most SMS calls here, operVal is sent as the POST body through the parameter
        // argument of httpConnextionPost, with the action fixed in the URL.
        Map<String, String> map = new HashMap<>();
        map.put("operVal", phone);
        String urlSub = "http://www.tradeportal.example/p/appgetmypassword.php?action=appsendSMS";
        String result = HttpUtility.httpConnextionPost(urlSub, map2Url(map), true);
        return result;
    }

    /*
   提交验证码--找回密码
    */
    public static String verifySMS_retrieve_post(String code, String phonenum) throws Exception {
        // The code and phone number travel in the POST body, and the appsubmitCode action is fixed
        // in the URL.
        Map<String, String> map = new HashMap<>();
        map.put("modCod", code);
        map.put("operVal", phonenum);
        String urlSub = "http://www.tradeportal.example/p/appgetmypassword.php?action=appsubmitCode";
        String result = HttpUtility.httpConnextionPost(urlSub, map2Url(map), true);
        return result;
    }

    /*
    修改密码
     */
    public static String modifyPassWord(String nameId, String old, String newp) throws Exception {
        // The old and new passwords are sent as given, without the MD5 step that login applies,
        // and all three fields are encoded into one code value.
        Map<String, String> map = new HashMap<>();
        map.put("userid", nameId);
        map.put("oldpwd", old);
        map.put("newpwd", newp);
        String decodeStr = EncryptUtility.appUserEncode(map2Url(map));

        String urlSub = "http://www.tradeportal.example/clientCenter/?m=AppUcenter&c=Binding&a=appchangpwd";
        // The encoded value is appended to the URL as-is, without the Uri.encode that register
        // applies through map2Url, and the request is a GET.
        String param = urlSub + "&code=" + decodeStr;
        String result = HttpUtility.httpGet(param);
        return result;
    }

    /*
    找回密码
     */
    public static String retrievePassWord(String phonenum, String newp) throws Exception {
        // The new password goes in the POST body under nPs, with operVal identifying the account;
        // no hashing is applied.
        Map<String, String> map = new HashMap<>();
        map.put("operVal", phonenum);
        map.put("nPs", newp);

        String urlSub = "http://www.tradeportal.example/p/appgetmypassword.php?action=appsubmitPwd";
        String result = HttpUtility.httpConnextionPost(urlSub, map2Url(map), true);
        return result;
    }

    /*
    修改昵称
     */
    public static String modifyNickName(String nameId, String name) throws JSONException {
        // Posts a UTF-8 form with Apache HttpClient. Only an HTTP 200 reply yields a body; any
        // other status, or any I/O or protocol exception, leaves the result null.
        String baseUrl = "http://www.tradeportal.example/clientCenter/?m=AppUcenter&c=Account&a=apptruename";

        LinkedList<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("truename", name));
        params.add(new BasicNameValuePair("userid", nameId));

        String result = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost postMethod = new HttpPost(baseUrl);
            postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse response = httpclient.execute(postMethod);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            }
        } catch (UnsupportedEncodingException | ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            // A new client is created for each call, so its connection manager is shut down in
            // finally on every path.
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    /*
    获取站内信列表
     */
    public static ArrayList<InSMS> getMailList(String userId) throws JSONException {
        // The mail list reply is parsed directly as a JSON array; a parse failure is logged and
        // the empty list is returned.
        ArrayList<InSMS> list = new ArrayList<>();
        String url = "http://www.tradeportal.example/clientCenter/?m=AppUcenter&c=Message&a=appMailList";
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);

        try {
            list = new Gson().fromJson(json, new TypeToken<List<InSMS>>() {
            }.getType());
        } catch (Exception ex) {
            String errorMsg = ex.getMessage();
            Log.v("***", errorMsg);
        }
        return list;
    }

    /*
    获取某一个站内信信息
     */
    public static InSMS getMailInfo(String userId, String id) throws JSONException {
        // Parses the whole reply as one InSMS; on failure the blank instance created here is
        // returned.
        InSMS inSMS = new InSMS();
        String url = "http://www.tradeportal.example/clientCenter/?m=AppUcenter&c=Message&a=appMailDetail";
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("id", id);

        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);
        try {
            inSMS = new Gson().fromJson(json, new TypeToken<InSMS>() {
            }.getType());
        } catch (Exception ex) {
            String errorMsg = ex.getMessage();
            Log.v("***", errorMsg);
        }
        return inSMS;
    }

    /*
    站内信标记为已读
     */
    public static String getMailRead(String userId, String id) throws JSONException {
        // Marks mail as read with a GET carrying idStr; the raw reply is returned without parsing.
        String url = "http://www.tradeportal.example/clientCenter/?m=AppUcenter&c=Message&a=appMailReaded";
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("idStr", id);

        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);

        return json;
    }

    /*
    站内信删除
     */
    public static String getMailDelete(String userId, String id) throws JSONException {
        // Same request shape as getMailRead, sent to the delete action.
        String url = "http://www.tradeportal.example/clientCenter/?m=AppUcenter&c=Message&a=appDeleteMail";
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        map.put("idStr", id);

        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);
        return json;
    }

    /*
    我的界面获取策略列表消息提醒
     */
    public static ArrayList<Strategy> getStrategyList(String commentator, String userId, String time) throws JSONException {
        // The filter fields travel as the POST body rather than in the URL.
        ArrayList<Strategy> list = new ArrayList<>();
        String url = "http://www.tradeportal.example/index.php?m=proComment&c=app&a=getMoreNewStrategyApp";
        Map<String, String> map = new HashMap<>();
        map.put("commentator", commentator);
        map.put("userid", userId);
        map.put("selectedDate", time);

        String json = HttpUtility.httpConnextionPost(url, map2Url(map), true);
        try {
            // A reply containing errorno anywhere counts as a permission failure: MyEvent 1008 is
            // posted on the default EventBus and null is returned, so callers must tell null apart
            // from an empty list. A null reply makes contains throw; the catch logs it and the
            // empty list is returned.
            if (json.contains("errorno")) {
                String message = "您的权限不够！";
                EventBus.getDefault().post(new MyEvent(message, 1008));
                return null;
            }
            list = new Gson().fromJson(json, new TypeToken<List<Strategy>>() {
            }.getType());
        } catch (Exception ex) {
            Log.v("---", ex.getMessage());
        }
        return list;
    }

    /*
    一对一界面获取信息列表
     */
    public static ArrayList<One2> getOne2OneList(String commentator, String userId) throws JSONException {
        // list starts as null, so the errorno path returns null. A normal path returns list2,
        // which holds the parsed list, or the empty list if Gson throws.
        ArrayList<One2> list = null;
        ArrayList<One2> list2 = new ArrayList<>();
        String url = "http://www.tradeportal.example/index.php?m=proComment&c=app&a=getConsultationApp";
        Map<String, String> map = new HashMap<>();
        map.put("commentator", commentator);
        map.put("userid", userId);
        url = url + "&" + map2Url(map);
        // Parameters are put in the query string and the POST body is null, unlike
        // getStrategyList.
        String json = HttpUtility.httpConnextionPost(url, null, true);

        try {
            if (json.contains("errorno")) {
                String message = "您的权限不够！";
                EventBus.getDefault().post(new MyEvent(message, 1008));
                return list;
            }
            list2 = new Gson().fromJson(json, new TypeToken<List<One2>>() {
            }.getType());
        } catch (Exception ex) {
        }
        list = list2;
        return list;
    }

    /*
    一对一界面发送消息
     */
    public static String postOne2Message(String commentator, String userId, String msg) {
        // Sends the message as a UTF-8 form through Apache HttpClient; a non-200 status or any
        // exception gives null.
        String baseUrl = "http://www.tradeportal.example/index.php?m=proComment&c=app&a=clientMessSubmitApp";
        LinkedList<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("commentator", commentator));
        params.add(new BasicNameValuePair("userid", userId));
        params.add(new BasicNameValuePair("clientMess", msg));

        String result = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost postMethod = new HttpPost(baseUrl);
            postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse response = httpclient.execute(postMethod);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            }
        } catch (UnsupportedEncodingException | ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            httpclient.getConnectionManager().shutdown();
        }

        // A reply containing errorno also yields null after posting MyEvent 1008, so null covers
        // both failed delivery and missing permission.
        if (result != null && result.contains("errorno")) {
            String message = "您的权限不够！";
            EventBus.getDefault().post(new MyEvent(message, 1008));
            return null;
        }
        return result;
    }

    /*
    获取网络课堂图片列表
     */
    public static NetClass getNetClassList() throws JSONException {
        // Parses data.info as one NetClass object; if the key is missing, the blank NetClass is
        // returned.
        NetClass net = new NetClass();
        String url = "http://www.tradeportal.example/apis/Public/tjjy/?service=Wlkt.getWlktList";
        String json = HttpUtility.httpGet(url);
        JSONObject obj = new JSONObject(json);
        try {
            JSONObject object = obj.getJSONObject("data").getJSONObject("info");
            String json2 = object.toString();
            net = new Gson().fromJson(json2, new TypeToken<NetClass>() {
            }.getType());
        } catch (Exception ex) {
            Log.v("---", ex.getMessage());
        }
        return net;
    }

    /*
    获取某一种贵金属的多空操作
     */
    public static Duokong getDuoKongPK(String type, String userid) throws JSONException {
        // dk starts as null, so unlike the info methods above, a missing data.info returns null
        // rather than a blank object.
        Duokong dk = null;
        String url = "http://www.tradeportal.example/apis/Public/tjjy/?service=Duokong.getDuokongGuandian";
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("userid", userid);

        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);
        JSONObject obj = new JSONObject(json);
        try {
            JSONObject object = obj.getJSONObject("data").getJSONObject("info");
            String json2 = object.toString();
            dk = new Gson().fromJson(json2, new TypeToken<Duokong>() {
            }.getType());
        } catch (Exception ex) {
        }
        return dk;
    }

    /*
    获取某一种贵金属的多空操作多空数据
     */
    public static DuokongData getDuoKongPKData(String type, String userid) throws JSONException {
        // Same as getDuoKongPK against the getDuokongData service; a failure is logged and null is
        // returned.
        DuokongData dk = null;
        String url = "http://www.tradeportal.example/apis/Public/tjjy/?service=Duokong.getDuokongData";
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("userid", userid);

        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);
        JSONObject obj = new JSONObject(json);
        try {
            JSONObject object = obj.getJSONObject("data").getJSONObject("info");
            String json2 = object.toString();
            dk = new Gson().fromJson(json2, new TypeToken<DuokongData>() {
            }.getType());
        } catch (Exception ex) {
            Log.v("---",ex.getMessage());
        }
        return dk;
    }

    /*
    	获取名家交投列表信息
     */
    public static ArrayList<MJJT> getMjjtList(int page) throws Exception {
        // Reads data.info of the Mjjt list service as an array; errors inside the try are
        // swallowed and the empty list is returned.
        ArrayList<MJJT> mjjts = new ArrayList<>();
        String url = "http://www.tradeportal.example/apis/Public/tjjy/?service=Mjjt.getMjjtList";
        Map<String, String> map = new HashMap<>();
        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);
        JSONObject obj = new JSONObject(json);
        try {
            JSONArray array = obj.getJSONObject("data").getJSONArray("info");
            String json1 = array.toString();
            mjjts = new Gson().fromJson(json1, new TypeToken<List<MJJT>>() {
            }.getType());
        } catch (Exception ex) {
        }
        return mjjts;
    }

    /*
   获取某一项名家交投信息
    */
    public static MJJT getMjjtInfo(String userid, String id) throws Exception {
        MJJT mjjt = new MJJT();
        String url = "http://www.tradeportal.example/apis/Public/tjjy/?service=Mjjt.getMjjtInfo";
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("userid", userid);
        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);
        JSONObject obj = new JSONObject(json);
        try {
            // getString coerces the info value to text, so Gson can parse it whether the server
            // sends a nested object or a JSON-encoded string.
            String info = obj.getJSONObject("data").getString("info");
            mjjt = new Gson().fromJson(info, new TypeToken<MJJT>() {
            }.getType());
        } catch (Exception ex) {
        }
        return mjjt;
    }

    /*
   获取直播室热门直播列表
    */
    public static ArrayList<TextLive> getTextLiveList() throws Exception {
        // Each element of the top-level array describes one room. Keys 0 and 1 hold the two
        // teacher objects stored as A and B, and the upper-case keys are copied as strings.
        ArrayList<TextLive> list = new ArrayList<>();
        String url = "http://www.tradeportal.example/chat_new/home/Index/allRoomOneViewPc";
        String json = HttpUtility.httpGet(url);
        // A missing key anywhere aborts the whole loop: rooms built before the failure stay in the
        // returned list, and later ones are dropped.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Each element is re-parsed from its text form into a fresh JSONObject before its
                // keys are read.
                Object obj = array.get(i);
                JSONObject object1 = new JSONObject(obj.toString());
                JSONObject object01 = object1.getJSONObject("0");
                JSONObject object11 = object1.getJSONObject("1");
                String style = object1.getString("VIEWPOINT");
                String timeBegin = object1.getString("ONE_START_TIME");
                String timeEnd = object1.getString("ONE_END_TIME");
                String title = object1.getString("ROOM_NAME");
                String spz = object1.getString("LESSON_ID");
                String roomid = object1.getString("ROOM_ID");
                String livenum = object1.getString("POPULARITY");
                String move = object1.getString("TREND");
                String time = object1.getString("RECORD");
                TextLive.teacher teacher1 = new Gson().fromJson(object01.toString(), new TypeToken<TextLive.teacher>() {
                }.getType());
                TextLive.teacher teacher2 = new Gson().fromJson(object11.toString(), new TypeToken<TextLive.teacher>() {
                }.getType());
                TextLive textLive = new TextLive();
                textLive.setA(teacher1);
                textLive.setB(teacher2);
                textLive.setRECORD(time);
                textLive.setVIEWPOINT(style);
                textLive.setONE_START_TIME(timeBegin);
                textLive.setONE_END_TIME(timeEnd);
                textLive.setROOM_NAME(title);
                textLive.setPOPULARITY(livenum);
                textLive.setTREND(move);
                textLive.setLESSON_ID(spz);
                textLive.setROOM_ID(roomid);

                list.add(textLive);
            }
        } catch (Exception ex) {
        }
        return list;
    }

    /*
    获取直播室热门直播信息
      */
    public static TextLive getTextLiveInfo(String roomid, String userId) throws Exception {
        // Stays null unless every field below parses, so any missing key returns null.
        TextLive textLive = null;
        String url = "http://www.tradeportal.example/chat_new/home/app/appData/roomid/" + roomid + ".html";
        Map<String, String> map = new HashMap<>();
        map.put("Roomtype", "1");
        map.put("appuid", userId);

        // Roomtype and appuid go as the POST body to a URL built from roomid.
        String json = HttpUtility.httpConnextionPost(url, map2Url(map), true);
        try {
            JSONObject object = new JSONObject(json);
            String msg = object.getString("msg");
            int status = object.getInt("status");
            // Status 12 posts the server message as MyEvent 1007, but parsing continues, so a room
            // can still be returned alongside the event.
            if (12 == status) {
                EventBus.getDefault().post(new MyEvent(msg, 1007));
            }
            JSONObject object1 = object.getJSONObject("data");
            JSONObject object2 = object1.getJSONObject("room");
            JSONObject object01 = object2.getJSONObject("0");
            JSONObject object11 = object2.getJSONObject("1");
            String style = object2.getString("VIEWPOINT");
            String timeBegin = object2.getString("ONE_START_TIME");
            String timeEnd = object2.getString("ONE_END_TIME");
            String title = object2.getString("ROOM_NAME");
            String spz = object2.getString("LESSON_ID");
            String roomid1 = object2.getString("ROOM_ID");
            String livenum = object2.getString("POPULARITY");
            String move = object2.getString("TREND");
            // This method reads SUMPROFIT where getTextLiveList reads RECORD, and stores it with
            // setSUMPROFIT.
            String time = object2.getString("SUMPROFIT");
            TextLive.teacher teacher1 = new Gson().fromJson(object01.toString(), new TypeToken<TextLive.teacher>() {
            }.getType());
            TextLive.teacher teacher2 = new Gson().fromJson(object11.toString(), new TypeToken<TextLive.teacher>() {
            }.getType());
            textLive = new TextLive();
            textLive.setA(teacher1);
            textLive.setB(teacher2);
            textLive.setSUMPROFIT(time);
            textLive.setVIEWPOINT(style);
            textLive.setONE_START_TIME(timeBegin);
            textLive.setONE_END_TIME(timeEnd);
            textLive.setROOM_NAME(title);
            textLive.setPOPULARITY(livenum);
            textLive.setTREND(move);
            textLive.setLESSON_ID(spz);
            textLive.setROOM_ID(roomid1);
        } catch (Exception ex) {
        }

        return textLive;
    }

    /*
   留言建议
    */
    public static String getAdvice(String mobile, String content) throws JSONException {
        // Submits the suggestion as a UTF-8 form POST; only HTTP 200 gives a body, and any
        // exception leaves null.
        String baseUrl = "http://www.tradeportal.example/index.php?m=tousu&c=manage&a=addApp";

        LinkedList<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("mobile", mobile));
        String result = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost postMethod = new HttpPost(baseUrl);
            postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse response = httpclient.execute(postMethod);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            }
        } catch (UnsupportedEncodingException | ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    /*
    直播现场获取现场直播
     */
    public static ArrayList<NowLive> postNowLive(String userId, String time, String roomid) {
        // Polls the live feed. lastTime is sent only when non-empty, so a call without it omits
        // the parameter, while later calls can pass the last timestamp seen.
        ArrayList<NowLive> list = new ArrayList<>();
        String url = "http://www.tradeportal.example/chat_new/home/app/refreshnowlive.html";
        Map<String, String> map = new HashMap<>();
        map.put("roomid", roomid);
        map.put("appuid", userId);
        map.put("isapp", "1");
        if (!strIsNullOrEmpty(time)) {
            map.put("lastTime", time);
        }
        String json = HttpUtility.httpConnextionPost(url, map2Url(map), true);
        // An empty or null reply returns null, while a malformed reply returns the empty list.
        // Only JSONException is caught, so a Gson parse error reaches the caller.
        if (strIsNullOrEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String msg = object.getString("msg");
            int status = object.getInt("status");
            // Status 12 posts MyEvent 1007, and data is still read afterwards.
            if (12 == status) {
                EventBus.getDefault().post(new MyEvent(msg, 1007));
            }
            JSONArray array = object.getJSONArray("data");
            String js = array.toString();

            list = new Gson().fromJson(js, new TypeToken<List<NowLive>>() {
            }.getType());
        } catch (JSONException ex) {
        }

        return list;
    }

    /*
    获取老师列表
     */
    public static ArrayList<AnalystBean> getTeacherList() throws Exception {
        // The teacher list is parsed as a top-level array from a GET that has no extra parameters.
        ArrayList<AnalystBean> list = new ArrayList<>();
        String url = "http://www.tradeportal.example/index.php?m=proComment&c=app&a=getProfessorInfoApp";
        Map<String, String> map = new HashMap<>();
        url = url + "&" + map2Url(map);
        String json = HttpUtility.httpGet(url);

        try {
            list = new Gson().fromJson(json, new TypeToken<List<AnalystBean>>() {
            }.getType());
        } catch (Exception ex) {
        }
        return list;
    }

    /*
    直播现场获取老师信件
     */
    public static ArrayList<MyPagerBean> postMypager(String userId, String roomid, String experts, String time) {
        // Same polling scheme as postNowLive with an added experts field; an empty reply gives
        // null.
        ArrayList<MyPagerBean> list = new ArrayList<>();
        String url = "http://www.tradeportal.example/chat_new/home/app/refreshletteruser.html";
        Map<String, String> map = new HashMap<>();
        map.put("roomid", roomid);
        map.put("appuid", userId);
        map.put("experts", experts);
        map.put("isapp", "1");
        if (!strIsNullOrEmpty(time)) {
            map.put("lastTime", time);
        }
        String json = HttpUtility.httpConnextionPost(url, map2Url(map), true);
        if (strIsNullOrEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String msg = object.getString("msg");
            int status = object.getInt("status");
            if (12 == status) {
                EventBus.getDefault().post(new MyEvent(msg, 1007));
            }
            JSONArray array = object.getJSONArray("data");
            String js = array.toString();

            list = new Gson().fromJson(js, new TypeToken<List<MyPagerBean>>() {
            }.getType());
        } catch (JSONException ex) {
        }

        return list;
    }

    /*
    发送直播文字消息
     */
    public static String postLiveText(String userId,String msg,String userName) {
        ArrayList<NowLive> list = new ArrayList<>();
        // Sends chat text to the same fixed room that getZhiboInteractive reads. It returns the
        // reply's status field as text, or null when the reply is empty or lacks that field.
        String url = "http://chat.liveroom.example/chat/student/sendmsg";
        Map<String, String> map = new HashMap<>();
        map.put("roomcode","a07e7fb07bf54ef885cd9a55c8795887");
        map.put("msg", msg);
        map.put("usercode", userId);
        map.put("username",userName);
        String json = HttpUtility.httpConnextionPost(url, map2Url(map), true);
        String str = null;
        if (strIsNullOrEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
             str = object.getString("status");
        } catch (Exception ex) {
        }

        return str;
    }

    /*
   解除微信绑定
    */
    public static String unboundWeixin(String userId) throws Exception {

        // userid goes in the query of a POST with a null body; the raw reply is returned.
        Map<String, String> map = new HashMap<>();
        map.put("userid", userId);
        String urlSub = "http://www.tradeportal.example/clientCenter/?m=AppUcenter&c=Binding&a=appunbindWx";
        String param = urlSub + "&" + map2Url(map);
        String result = HttpUtility.httpConnextionPost(param, null, true);
        return result;
    }

    /*
   轮播图照片
    */
    public static ArrayList<LunboPicBean> postLiveLunboPic(String type) {
        // The reply must be a top-level JSON array. It is parsed with org.json, then re-serialized
        // for Gson, so a non-array reply hits the JSONException catch and returns the empty list,
        // while an empty reply returns null.
        ArrayList<LunboPicBean> list = new ArrayList<>();
        String url = "http://www.tradeportal.example/index.php?m=api&c=zixun&a=do_lunbo";
        Map<String, String> map = new HashMap<>();
        map.put("id", type);
        String json = HttpUtility.httpConnextionPost(url, map2Url(map), true);
        if (strIsNullOrEmpty(json)) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(json);
            String js = array.toString();

            list = new Gson().fromJson(js, new TypeToken<List<LunboPicBean>>() {
            }.getType());
        } catch (JSONException ex) {
        }

        return list;
    }

    /*
    直播间互动直播刷新消息
     */

    public static ArrayList<HudongzhiboBean> getLiveInter(String roomid, String lessonid, String time) {
        // appuid comes from UserInfo, not from a parameter, so the value sent depends on what
        // UserInfo holds when this runs, as set during login.
        ArrayList<HudongzhiboBean> list = new ArrayList<>();
        String url = "http://www.tradeportal.example/chat_new/Home/app/refreshQuestlist.html";
        Map<String, String> map = new HashMap<>();
        map.put("roomid", roomid);
        map.put("lessonid", lessonid);
        map.put("appuid", UserInfo.getUserId());
        map.put("isapp", "1");
        if (!strIsNullOrEmpty(time)) {
            map.put("lastTime", time);
        }
        String json = HttpUtility.httpConnextionPost(url, map2Url(map), true);
        if (strIsNullOrEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String msg = object.getString("msg");
            int status = object.getInt("status");
            // Status 12 here posts event code 1010, unlike the 1007 used by the other live-room
            // polls.
            if (12 == status) {
                EventBus.getDefault().post(new MyEvent(msg, 1010));
            }
            JSONArray array = object.getJSONArray("data");
            String js = array.toString();

            list = new Gson().fromJson(js, new TypeToken<List<HudongzhiboBean>>() {
            }.getType());
        } catch (JSONException ex) {
            ex.getMessage();
        }

        return list;
    }

    /*
   提交信件
    */
    public static String sendMyPaperAction(String expertid, String lessonid, String roomid, String userId, String experts, String message) throws JSONException {
        // Posts a letter as a UTF-8 form with isapp fixed to 1; a non-200 status or any exception
        // gives null.
        String baseUrl = "http://www.tradeportal.example/chat_new/Home/app/sendLetter.html";

        LinkedList<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("expertid", expertid));
        params.add(new BasicNameValuePair("message", message));
        params.add(new BasicNameValuePair("roomid", roomid));
        params.add(new BasicNameValuePair("lessonid", lessonid));
        params.add(new BasicNameValuePair("experts", experts));
        params.add(new BasicNameValuePair("appuid", userId));
        params.add(new BasicNameValuePair("isapp", "1"));

        String result = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost postMethod = new HttpPost(baseUrl);
            postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse response = httpclient.execute(postMethod);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            }
        } catch (UnsupportedEncodingException | ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }

    /*
   提交互动直播信息
    */
    public static String sendHudongMesAction(String expertid, String lessonid, String roomid, String userId, String message) throws JSONException {
        // Same form POST pattern as sendMyPaperAction, aimed at the question endpoint and without
        // the experts field.
        String baseUrl = "http://www.tradeportal.example/chat_new/Home/app/addquest.html";

        LinkedList<NameValuePair> params = new LinkedList<>();
        params.add(new BasicNameValuePair("lessonid", lessonid));
        params.add(new BasicNameValuePair("expertid", expertid));
        params.add(new BasicNameValuePair("message", message));
        params.add(new BasicNameValuePair("roomid", roomid));
        params.add(new BasicNameValuePair("appuid", userId));
        params.add(new BasicNameValuePair("isapp", "1"));

        String result = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            HttpPost postMethod = new HttpPost(baseUrl);
            postMethod.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse response = httpclient.execute(postMethod);
            if (response.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(response.getEntity(), "utf-8");
            }
        } catch (UnsupportedEncodingException | ClientProtocolException e) {
        } catch (IOException e) {
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }
}
