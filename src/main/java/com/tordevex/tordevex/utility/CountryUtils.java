package com.tordevex.tordevex.utility;

import com.tordevex.tordevex.R;

import java.util.Arrays;
import java.util.List;

/**
 * The flag image (an ImageLoader URI) of a country in the economic calendar: a plain placeholder
 * of its own colour for each known country; the lists show the globe img_diqiu for any other.
 */
public class CountryUtils {

    /** The country names of the calendar filter (FilterPop). */
    private static final List<String> COUNTRIES = Arrays.asList(
            "美国", "加拿大", "德国", "欧元区", "英国", "意大利", "法国", "西班牙", "瑞士",
            "中国", "日本", "印度", "韩国", "香港", "台湾地区", "新西兰", "澳大利亚");

    /** Their flags, in the same order. */
    private static final int[] FLAGS = {R.drawable.flag_us, R.drawable.flag_ca, R.drawable.flag_de,
            R.drawable.flag_eu, R.drawable.flag_gb, R.drawable.flag_it, R.drawable.flag_fr,
            R.drawable.flag_es, R.drawable.flag_ch, R.drawable.flag_cn, R.drawable.flag_jp,
            R.drawable.flag_in, R.drawable.flag_kr, R.drawable.flag_hk, R.drawable.flag_tw,
            R.drawable.flag_nz, R.drawable.flag_au};

    /**
     * "drawable://" + the flag drawable id for a known country name, "" for any other name
     * (the lists then show their empty-URI image).
     */
    public static String checkCountry(String countryName) {
        int i = countryName == null ? -1 : COUNTRIES.indexOf(countryName.trim());
        if (i >= 0) {
            return "drawable://" + FLAGS[i];
        }
        return "";
    }
}
