package com.tordevex.tordevex.utility;

import com.tordevex.tordevex.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The flag image (an ImageLoader URI) of a country in the economic calendar. No per-country flag
 * art exists, so every known country shows the globe picture img_diqiu, the image the calendar
 * lists already use for flags.
 */
public class CountryUtils {

    /** The country names of the calendar filter (FilterPop). */
    private static final Set<String> COUNTRIES = new HashSet<>(Arrays.asList(
            "美国", "加拿大", "德国", "欧元区", "英国", "意大利", "法国", "西班牙", "瑞士",
            "中国", "日本", "印度", "韩国", "香港", "台湾地区", "新西兰", "澳大利亚"));

    /**
     * "drawable://" + the flag drawable id for a known country name, "" for any other name
     * (the lists then show their empty-URI image).
     */
    public static String checkCountry(String countryName) {
        if (countryName != null && COUNTRIES.contains(countryName.trim())) {
            return "drawable://" + R.drawable.img_diqiu;
        }
        return "";
    }
}
