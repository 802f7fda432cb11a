/*
 * Holds three rate Strings and a Guandian grouping three lists of Duo entries; no field is
 * assigned here, so all read null until filled reflectively, and callers parse the rates
 * themselves.
 */
package com.tordevex.tordevex.entity;

import java.util.List;

/**
 * 说明： 多空以及多空的观点
 */

public class Duokong {
    private String duo_rate;    // 多方百分比率
    private String kong_rate;   // 空方百分比率
    private String zhen_rate;   // 震荡百分比率
    private Guandian guandian;  // 多空的观点

    public String getDuo_rate() { return duo_rate; }

    public String getKong_rate() { return kong_rate; }

    public String getZhen_rate() { return zhen_rate; }

    public Guandian getGuandian() { return guandian; }

    /**
     * Non-static inner class, as is Duo, so each instance needs an enclosing Duokong when built
     * reflectively; the getters return the stored lists, not copies.
     */
    public class Guandian {
        private List<Duo> duo;  // 多方的观点
        private List<Duo> kong; // 空方的观点
        private List<Duo> zhen; // 震荡的观点

        public List<Duo> getDuo() { return duo; }

        public List<Duo> getKong() { return kong; }

        public List<Duo> getZhen() { return zhen; }
    }

    /**
     * Every field is a String, isshow included, so callers compare its text rather than test a
     * boolean.
     */
    public class Duo {
        private String faceyuan;    // 专家头像
        private String isshow;      // 是否显示（分享、评论、赞）
        private String name;        // 专家真实名字
        private String nickname;    // 专家昵称
        private String updatetime;  // 更新时间
        private String view;        // 专家观点

        public String getUpdatetime() { return updatetime; }

        public String getIsshow() { return isshow; }

        public String getView() { return view; }

        public String getNickname() { return nickname; }

        public String getName() { return name; }

        public String getFaceyuan() { return faceyuan; }
    }
}
