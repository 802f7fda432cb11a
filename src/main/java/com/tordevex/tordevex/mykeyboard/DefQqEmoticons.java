/*
 * Builds a fixed table from 54 emoticon text codes to drawable resource ids, once when the class
 * is initialized, and exposes it through a single public static map.
 */
package com.tordevex.tordevex.mykeyboard;

import com.tordevex.tordevex.R;

import java.util.HashMap;

/**
 * Holds only static data; the JVM runs the static block before any code can read the field, and
 * the puts it makes are visible to every thread that reads the map afterwards.
 */
public class DefQqEmoticons {

    /**
     * final fixes only the reference, so the HashMap itself stays modifiable; get returns null for
     * a code that is not listed, and unboxing that null to int throws NullPointerException.
     */
    public static final HashMap<String, Integer> sQqEmoticonHashMap;


    static {
        // Each code is a colon, a name, _gp1#group01 and a closing colon, and maps to the drawable
        // named by its middle part, for example :ok_gp1#group01: to R.drawable.ok_gp1.
        sQqEmoticonHashMap = new HashMap<>();
        // Lookups are exact, case-sensitive String matches, and a HashMap keeps no insertion
        // order, so iterating the map will not return these 54 entries in the order written here.
        sQqEmoticonHashMap.put(":baibai_gp1#group01:", R.drawable.baibai_gp1);
        sQqEmoticonHashMap.put(":angrya_gp1#group01:", R.drawable.angrya_gp1);
        sQqEmoticonHashMap.put(":bba_gp1#group01:", R.drawable.bba_gp1);
        sQqEmoticonHashMap.put(":bs_gp1#group01:", R.drawable.bs_gp1);
        sQqEmoticonHashMap.put(":bs2_gp1#group01:", R.drawable.bs2_gp1);
        sQqEmoticonHashMap.put(":bz_gp1#group01:", R.drawable.bz_gp1);
        sQqEmoticonHashMap.put(":cj_gp1#group01:", R.drawable.cj_gp1);
        sQqEmoticonHashMap.put(":cool_gp1#group01:", R.drawable.cool_gp1);
        sQqEmoticonHashMap.put(":crazya_gp1#group01:", R.drawable.crazya_gp1);
        sQqEmoticonHashMap.put(":cry_gp1#group01:", R.drawable.cry_gp1);
        sQqEmoticonHashMap.put(":cza_gp1#group01:", R.drawable.cza_gp1);
        sQqEmoticonHashMap.put(":dizzya_gp1#group01:", R.drawable.dizzya_gp1);
        sQqEmoticonHashMap.put(":geili_gp1#group01:", R.drawable.geili_gp1);
        sQqEmoticonHashMap.put(":good_gp1#group01:", R.drawable.good_gp1);
        sQqEmoticonHashMap.put(":gza_gp1#group01:", R.drawable.gza_gp1);
        sQqEmoticonHashMap.put(":h_gp1#group01:", R.drawable.h_gp1);
        sQqEmoticonHashMap.put(":hatea_gp1#group01:", R.drawable.hatea_gp1);
        sQqEmoticonHashMap.put(":hearta_gp1#group01:", R.drawable.hearta_gp1);
        sQqEmoticonHashMap.put(":heia_gp1#group01:", R.drawable.heia_gp1);
        sQqEmoticonHashMap.put(":hsa_gp1#group01:", R.drawable.hsa_gp1);
        sQqEmoticonHashMap.put(":k_gp1#group01:", R.drawable.k_gp1);
        sQqEmoticonHashMap.put(":kbsa_gp1#group01:", R.drawable.kbsa_gp1);
        sQqEmoticonHashMap.put(":kl_gp1#group01:", R.drawable.kl_gp1);
        sQqEmoticonHashMap.put(":laugh_gp1#group01:", R.drawable.laugh_gp1);
        sQqEmoticonHashMap.put(":ldln_gp1#group01:", R.drawable.ldln_gp1);
        sQqEmoticonHashMap.put(":lovea_gp1#group01:", R.drawable.lovea_gp1);
        sQqEmoticonHashMap.put(":mb_gp1#group01:", R.drawable.mb_gp1);
        sQqEmoticonHashMap.put(":money_gp1#group01:", R.drawable.money_gp1);
        sQqEmoticonHashMap.put(":nm_gp1#group01:", R.drawable.nm_gp1);
        sQqEmoticonHashMap.put(":ok_gp1#group01:", R.drawable.ok_gp1);
        sQqEmoticonHashMap.put(":qq_gp1#group01:", R.drawable.qq_gp1);
        sQqEmoticonHashMap.put(":sada_gp1#group01:", R.drawable.sada_gp1);
        sQqEmoticonHashMap.put(":sb_gp1#group01:", R.drawable.sb_gp1);
        sQqEmoticonHashMap.put(":shamea_gp1#group01:", R.drawable.shamea_gp1);
        sQqEmoticonHashMap.put(":sk_gp1#group01:", R.drawable.sk_gp1);
        sQqEmoticonHashMap.put(":sleepa_gp1#group01:", R.drawable.sleepa_gp1);
        sQqEmoticonHashMap.put(":sleepya_gp1#group01:", R.drawable.sleepya_gp1);
        sQqEmoticonHashMap.put(":smilea_gp1#group01:", R.drawable.smilea_gp1);
        sQqEmoticonHashMap.put(":sw_gp1#group01:", R.drawable.sw_gp1);
        sQqEmoticonHashMap.put(":sweata_gp1#group01:", R.drawable.sweata_gp1);
        sQqEmoticonHashMap.put(":t_gp1#group01:", R.drawable.t_gp1);
        sQqEmoticonHashMap.put(":tootha_gp1#group01:", R.drawable.tootha_gp1);
        sQqEmoticonHashMap.put(":tza_gp1#group01:", R.drawable.tza_gp1);
        sQqEmoticonHashMap.put(":unheart_gp1#group01:", R.drawable.unheart_gp1);
        sQqEmoticonHashMap.put(":vw_gp1#group01:", R.drawable.vw_gp1);
        sQqEmoticonHashMap.put(":wg_gp1#group01:", R.drawable.wg_gp1);
        sQqEmoticonHashMap.put(":wq_gp1#group01:", R.drawable.wq_gp1);
        sQqEmoticonHashMap.put(":x_gp1#group01:", R.drawable.x_gp1);
        sQqEmoticonHashMap.put(":ye_gp1#group01:", R.drawable.ye_gp1);
        sQqEmoticonHashMap.put(":yhh_gp1#group01:", R.drawable.yhh_gp1);
        sQqEmoticonHashMap.put(":yw_gp1#group01:", R.drawable.yw_gp1);
        sQqEmoticonHashMap.put(":yx_gp1#group01:", R.drawable.yx_gp1);
        sQqEmoticonHashMap.put(":zhh_gp1#group01:", R.drawable.zhh_gp1);
        // A repeated key would silently replace the earlier id, so any new code must differ from
        // every key above.
        sQqEmoticonHashMap.put(":zy_gp1#group01:", R.drawable.zy_gp1);

    }
}
