package com.tordevex.tordevex.utility;

import android.content.Context;

import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.helper.ProductDB;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Converts quote data: the minute-chart XML, the socket push lines and small value fixes.
 * <p>
 * Minute-chart XML (one file per trading day and product):
 * {@code <rivers><river t="1476081015" c="1912.00" o="1908.10" high="1915.50" low="1910.10"/>
 * ...</rivers>}, one river element per minute with SingleEntity field names as attributes;
 * t (Unix seconds) and c (price) are required, o, high and low optional.
 * <p>
 * Push line, after the caller turned "||" into ",": {@code 1=10,code=XAGUSD,marketCode=TJPME,
 * name=现货白银,c=3900.5,o=3890,high=3910,low=3880,yclose=3885,buy=3900,sell=3901,t=1476081015}:
 * key 1 is the message type, the others are SingleEntity field names (t in Unix seconds); code
 * is required, the others optional, and a missing t means now.
 */
public class ConversionTools {

    private Context context;

    /**
     * Only keeps the context (callers create this before their Activity is attached).
     */
    public ConversionTools(Context context) {
        this.context = context;
    }

    /**
     * The decimal text cut (not rounded) to two decimal places, e.g. "3.14159" gives 3.14.
     */
    public double cutDouble(String value) {
        return new BigDecimal(value.trim()).setScale(2, RoundingMode.DOWN).doubleValue();
    }

    /**
     * The file name of a product in the minute-chart folder: "MARKET_CODE" with every character
     * other than an ASCII letter or digit removed, e.g. ("XAGUSD", "TJPME") gives
     * "TJPME_XAGUSD"; just the code when the market is null or empty.
     */
    public String filterProductCode(String productCode, String marketCode) {
        String code = letterDigit(productCode);
        String market = letterDigit(marketCode);
        return market.isEmpty() ? code : market + "_" + code;
    }

    /**
     * The "yyyyMMdd" day before time (a getFenShiTime value).
     */
    public String getLastTime(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(time.substring(0, 4)), Integer.parseInt(time.substring(4, 6)) - 1,
                Integer.parseInt(time.substring(6, 8)));
        calendar.add(Calendar.DATE, -1);
        return DateUtility.date2String(calendar.getTime(), "yyyyMMdd");
    }

    /**
     * The points of the minute-chart XML in document order; an empty list for "", null or text
     * that does not parse.
     */
    public List<SingleEntity> getRiversFromXml(String xml) {
        List<SingleEntity> list = new ArrayList<>();
        if (xml == null || xml.trim().isEmpty()) {
            return list;
        }
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // DefaultHandler throws on a fatal error without printing it.
            builder.setErrorHandler(new DefaultHandler());
            Document doc = builder.parse(new ByteArrayInputStream(xml.trim().getBytes("UTF-8")));
            NodeList rivers = doc.getElementsByTagName("river");
            for (int i = 0; i < rivers.getLength(); i++) {
                Element river = (Element) rivers.item(i);
                SingleEntity entity = new SingleEntity();
                entity.setUpdateTime(Long.parseLong(river.getAttribute("t").trim()) * 1000);
                entity.setClosePrice(Double.parseDouble(river.getAttribute("c").trim()));
                entity.setOpenPrice(number(river.getAttribute("o")));
                entity.setHighPrice(number(river.getAttribute("high")));
                entity.setLowPrice(number(river.getAttribute("low")));
                list.add(entity);
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * The local hour of the oldest point, where the time-sharing chart starts; 6 for no points.
     */
    public int getStartTime(List<SingleEntity> list) {
        SingleEntity first = null;
        for (SingleEntity entity : list) {
            if (first == null || entity.getTime() < first.getTime()) {
                first = entity;
            }
        }
        if (first == null) {
            return 6;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(first.getUpdateTime());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Splits a push line on ",".
     */
    public String[] convertStrToArray(String str) {
        return str.split(",");
    }

    /**
     * The key=value fields as a map (split at the first "="); fields without "=" are skipped.
     */
    public HashMap<String, String> getMap(String[] fields) {
        HashMap<String, String> map = new HashMap<>();
        for (String field : fields) {
            int at = field.indexOf('=');
            if (at > 0) {
                map.put(field.substring(0, at).trim(), field.substring(at + 1).trim());
            }
        }
        return map;
    }

    /**
     * Builds the quote of a push line and writes it into ProductDB (update of the non-zero
     * fields, or insert of a new product). Returns it, or null (nothing written) when the line
     * has no code or a field is not a number.
     */
    public SingleEntity getEntity(HashMap<String, String> map) {
        String code = map.get("code");
        if (code == null || code.isEmpty()) {
            return null;
        }
        SingleEntity entity = new SingleEntity();
        entity.setProductCode(code);
        entity.setMarketCode(map.get("marketCode"));
        entity.setProductName(map.get("name"));
        try {
            entity.setClosePrice(number(map.get("c")));
            entity.setOpenPrice(number(map.get("o")));
            entity.setHighPrice(number(map.get("high")));
            entity.setLowPrice(number(map.get("low")));
            entity.setYclose(number(map.get("yclose")));
            entity.setBuy(number(map.get("buy")));
            entity.setSell(number(map.get("sell")));
            String t = map.get("t");
            if (t == null || t.isEmpty()) {
                entity.setUpdateTime(new Date().getTime());
            } else {
                entity.setUpdateTime(Long.parseLong(t) * 1000);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        new ProductDB(context).insertSingleEntity(entity);
        return entity;
    }

    private static double number(String value) {
        if (value == null || value.trim().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(value.trim());
    }

    private static String letterDigit(String value) {
        if (value == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z') || (ch >= '0' && ch <= '9')) {
                sb.append(ch);
            }
        }
        return sb.toString();
    }
}
