/*
 * Shows the membership levels and the features each level unlocks, with a three-slot header and a
 * three-column grid. onCreate reads the user's level from UserInfo, builds the feature arrays and
 * calls showList. showList draws the header as the previous level, the current level and the next
 * level, then loads that level's array into the grid. The order of levels is 18, 2, 5, 24.
 * Clicking the left or right header image calls showList for the neighbouring level. The slot that
 * matches the user's own level is always drawn with a hover image and an orange text colour.
 */
package com.tordevex.tordevex.view.FindView;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.QuanXianAdapter;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.customview.DividerGridItemDecoration;
import com.tordevex.tordevex.entity.QuanXian;
import com.tordevex.tordevex.view.ActivityBase;

/**
 * 我的会员权限与等级
 */
public class JurisdictionActivity extends ActivityBase implements View.OnClickListener{
    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;
    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;
    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;

    @Bind(R.id.quanxian_top_left)
    ImageView quanxian_top_left;
    @Bind(R.id.quanxian_top_middle)
    ImageView quanxian_top_middle;
    @Bind(R.id.quanxian_top_right)
    ImageView quanxian_top_right;
    @Bind(R.id.quanxian_top_left_text)
    TextView quanxian_top_left_text;
    @Bind(R.id.quanxian_top_middle_text)
    TextView quanxian_top_middle_text;
    @Bind(R.id.quanxian_top_right_text)
    TextView quanxian_top_right_text;
    @Bind(R.id.quanxian_middle_num)
    TextView quanxian_middle_num;
    @Bind(R.id.quanxian_bottom)
    RecyclerView quanxian_bottom;

    /**
     * One feature array per level, filled by initList; several arrays reuse the same QuanXian
     * instances.
     */
    QuanXian[] itemsForLevel18;
    QuanXian[] itemsForLevel2;
    QuanXian[] itemsForLevel5;
    QuanXian[] itemsForLevel24;

    /**
     * The level currently on screen. showList sets it, and onClick reads it to choose the
     * neighbouring level.
     */
    int quanxian = 18;
    /**
     * The user's own level. It stays 18 when UserInfo holds no value, and showList uses it only to
     * pick which header slot to highlight.
     */
    int user_lv = 18;

    /**
     * A new adapter is created on every showList call rather than updating the old one.
     */
    QuanXianAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind, and the bound fields are not usable
        // until bind has run.
        setContentView(R.layout.activity_jurisdiction);
        ButterKnife.bind(this);

        //返回
        imgTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lblTitleMid.setText("我的会员权限与等级");

        // initList has to run before the first showList, because showList reads the arrays'
        // lengths and contents.
        initList();
        // Three columns, so the 8 to 13 items of a level fill three to five rows.
        quanxian_bottom.setLayoutManager(new GridLayoutManager(this, 3));
        quanxian_bottom.addItemDecoration(new DividerGridItemDecoration(this));

        //从UserInfo里面获取用户等级
        if (strIsNullOrEmpty(UserInfo.getPhp_cms())) {
            quanxian = 18;
        } else {
            quanxian = Integer.parseInt(UserInfo.getPhp_cms());
            user_lv = Integer.parseInt(UserInfo.getPhp_cms());
        }
        showList(quanxian);

        // Only the three header images respond to clicks; their text labels do not.
        quanxian_top_left.setOnClickListener(this);
        quanxian_top_middle.setOnClickListener(this);
        quanxian_top_right.setOnClickListener(this);


    }

    /**
     * The outer switch redraws all three slots, the item count and the adapter for the given
     * level. The inner switch on user_lv then recolours the one slot, if any, that shows the
     * user's own level. The field is assigned before the switch, so a value other than 18, 2, 5 or
     * 24 is stored but leaves the screen unchanged.
     */
    void showList(int quanxian) {
        this.quanxian = quanxian;
        switch (quanxian) {
            case 18:
                // Level 18 is the lowest, so there is no left slot to show.
                quanxian_top_left.setVisibility(View.GONE);
                quanxian_top_left_text.setVisibility(View.GONE);

                quanxian_top_middle.setImageResource(R.drawable.big_v0);
                quanxian_top_middle_text.setText("体验版");
                quanxian_top_middle_text.setTextColor(Color.parseColor("#ffffff"));

                quanxian_top_right.setImageResource(R.drawable.little_v1);
                quanxian_top_right_text.setText("普通版");
                quanxian_top_right_text.setTextColor(Color.parseColor("#c84a14"));

                // The count comes from the array length; for level 18 the eight entries give "8项".
                quanxian_middle_num.setText(itemsForLevel18.length + "项");

                adapter = new QuanXianAdapter(this, itemsForLevel18);
                quanxian_bottom.setAdapter(adapter);

                // The inner switch only marks the user's slot. For example, with user_lv 2 on this
                // screen, the right slot ("普通版") gets big_v1_hover and #ff9900.
                switch (user_lv) {
                    case 2:
                        quanxian_top_right.setImageResource(R.drawable.big_v1_hover);
                        quanxian_top_right_text.setText("普通版");
                        quanxian_top_right_text.setTextColor(Color.parseColor("#ff9900"));
                        break;
                    case 18:
                        quanxian_top_middle.setImageResource(R.drawable.big_v0_hover);
                        quanxian_top_middle_text.setText("体验版");
                        quanxian_top_middle_text.setTextColor(Color.parseColor("#ff9900"));
                        break;
                }
                break;
            case 2:
                // This undoes the GONE set by case 18, since the left slot may have been hidden by
                // an earlier call.
                quanxian_top_left.setVisibility(View.VISIBLE);
                quanxian_top_left_text.setVisibility(View.VISIBLE);
                quanxian_top_left.setImageResource(R.drawable.little_v0);
                quanxian_top_left_text.setText("体验版");
                quanxian_top_left_text.setTextColor(Color.parseColor("#c84a14"));

                quanxian_top_middle.setImageResource(R.drawable.big_v1);
                quanxian_top_middle_text.setText("普通版");
                quanxian_top_middle_text.setTextColor(Color.parseColor("#ffffff"));

                quanxian_top_right.setImageResource(R.drawable.little_v2);
                quanxian_top_right_text.setText("乾坤版");
                quanxian_top_right_text.setTextColor(Color.parseColor("#c84a14"));

                quanxian_middle_num.setText(itemsForLevel2.length + "项");

                adapter = new QuanXianAdapter(this, itemsForLevel2);
                quanxian_bottom.setAdapter(adapter);

                // With user_lv 5 on this screen, the next level (right slot, "乾坤版") is
                // highlighted. With user_lv 18, the previous level (left slot) is highlighted.
                switch (user_lv) {
                    case 2:
                        quanxian_top_middle.setImageResource(R.drawable.big_v1_hover);
                        quanxian_top_middle_text.setText("普通版");
                        quanxian_top_middle_text.setTextColor(Color.parseColor("#ff9900"));
                        break;
                    case 5:
                        quanxian_top_right.setImageResource(R.drawable.big_v2_hover);
                        quanxian_top_right_text.setText("乾坤版");
                        quanxian_top_right_text.setTextColor(Color.parseColor("#ff9900"));
                        break;
                    case 18:
                        quanxian_top_left.setImageResource(R.drawable.big_v0_hover);
                        quanxian_top_left_text.setText("体验版");
                        quanxian_top_left_text.setTextColor(Color.parseColor("#ff9900"));
                        break;
                }
                break;
            case 5:
                quanxian_top_left.setImageResource(R.drawable.little_v1);
                quanxian_top_left_text.setText("普通版");
                quanxian_top_left_text.setTextColor(Color.parseColor("#c84a14"));

                quanxian_top_middle.setImageResource(R.drawable.big_v2);
                quanxian_top_middle_text.setText("乾坤版");
                quanxian_top_middle_text.setTextColor(Color.parseColor("#ffffff"));

                quanxian_top_right.setImageResource(R.drawable.little_v3);
                quanxian_top_right_text.setText("尊享版");
                quanxian_top_right_text.setTextColor(Color.parseColor("#c84a14"));

                // This brings back the right slot, which case 24 hides.
                quanxian_top_right.setVisibility(View.VISIBLE);
                quanxian_top_right_text.setVisibility(View.VISIBLE);
                quanxian_middle_num.setText(itemsForLevel5.length + "项");

                adapter = new QuanXianAdapter(this, itemsForLevel5);
                quanxian_bottom.setAdapter(adapter);

                switch (user_lv) {
                    case 2:
                        quanxian_top_left.setImageResource(R.drawable.big_v1_hover);
                        quanxian_top_left_text.setText("普通版");
                        quanxian_top_left_text.setTextColor(Color.parseColor("#ff9900"));
                        break;
                    case 5:
                        quanxian_top_middle.setImageResource(R.drawable.big_v2_hover);
                        quanxian_top_middle_text.setText("乾坤版");
                        quanxian_top_middle_text.setTextColor(Color.parseColor("#ff9900"));
                        break;
                    case 24:
                        quanxian_top_right.setImageResource(R.drawable.big_v3_hover);
                        quanxian_top_right_text.setText("尊享版");
                        quanxian_top_right_text.setTextColor(Color.parseColor("#ff9900"));
                        break;
                }
                break;
            case 24:
                // This brings back the left slot, which case 18 hides.
                quanxian_top_left.setVisibility(View.VISIBLE);
                quanxian_top_left_text.setVisibility(View.VISIBLE);

                quanxian_top_left.setImageResource(R.drawable.little_v2);
                quanxian_top_left_text.setText("乾坤版");
                quanxian_top_left_text.setTextColor(Color.parseColor("#c84a14"));

                quanxian_top_middle.setImageResource(R.drawable.big_v3);
                quanxian_top_middle_text.setText("尊享版");
                quanxian_top_middle_text.setTextColor(Color.parseColor("#ffffff"));

                // Level 24 is the highest, so the right slot is hidden.
                quanxian_top_right.setVisibility(View.GONE);
                quanxian_top_right_text.setVisibility(View.GONE);
                quanxian_top_right_text.setTextColor(Color.parseColor("#c84a14"));

                quanxian_middle_num.setText(itemsForLevel24.length + "项");

                adapter = new QuanXianAdapter(this, itemsForLevel24);
                quanxian_bottom.setAdapter(adapter);

                // Only levels 5 and 24 can appear on this screen, so any other user_lv leaves
                // every slot in its plain colours.
                switch (user_lv) {
                    case 5:
                        quanxian_top_left.setImageResource(R.drawable.big_v2_hover);
                        quanxian_top_left_text.setText("乾坤版");
                        quanxian_top_left_text.setTextColor(Color.parseColor("#ff9900"));
                        break;
                    case 24:
                        quanxian_top_middle.setImageResource(R.drawable.big_v3_hover);
                        quanxian_top_middle_text.setText("尊享版");
                        quanxian_top_middle_text.setTextColor(Color.parseColor("#ff9900"));
                        break;
                }
                break;

        }
    }

    /**
     * Builds each feature as an icon, a title and a description. The same title can appear in
     * several variants with different descriptions, such as the two 非农专刊 entries. Each level's
     * array picks the variant that fits it, and the array order is the order of the grid.
     */
    void initList() {
        QuanXian quotesCenter = new QuanXian(R.drawable.icon_hangqing, "行情中心",
                "可查看所有行情");
        QuanXian realNews = new QuanXian(R.drawable.icon_shishixinwen, "实时新闻",
                "所有内容均可浏览");
        QuanXian jinrizhineng = new QuanXian(R.drawable.icon_caijingrili, "财经日历",
                "所有内容均可浏览");
        QuanXian fiesta = new QuanXian(R.drawable.icon_feinongzhuankan, "非农专刊",
                "所有内容均可浏览");
        QuanXian fiesta_not = new QuanXian(R.drawable.icon_feinongzhuankan, "非农专刊",
                "需登录才能查看");
        QuanXian pinglun = new QuanXian(R.drawable.icon_caijingguangbo, "财经评论",
                "所有内容均可浏览");
        QuanXian mingjia = new QuanXian(R.drawable.icon_mingjiajiangtan, "名家讲坛",
                "可看首播和回放");
        QuanXian mingjia_not = new QuanXian(R.drawable.icon_mingjiajiangtan, "名家讲坛",
                "需登录才能查看");
        QuanXian duokong = new QuanXian(R.drawable.icon_duokongduijue, "多空对决",
                "所有内容均可浏览");
        QuanXian duokong_not = new QuanXian(R.drawable.icon_duokongduijue, "多空对决",
                "需登录才能查看");
        QuanXian touguyanbao = new QuanXian(R.drawable.icon_jiaoyineican, "投顾研报",
                "可查看历史，最新研报");
        QuanXian zhibo = new QuanXian(R.drawable.icon_wenzizhiboshi, "直播互动",
                "所有内容均可浏览");
        QuanXian zhibo_except_vip = new QuanXian(R.drawable.icon_wenzizhiboshi, "直播互动",
                "大户室除外");
        QuanXian shipinzhibo = new QuanXian(R.drawable.icon_shipinzhiboshi, "视频直播室",
                "所有内容均可浏览");
        QuanXian shipinzhibo_huifang = new QuanXian(R.drawable.icon_shipinzhiboshi, "视频直播室",
                "看回放");
        QuanXian tsyz=new QuanXian(R.drawable.icon_tesezhibiao, "特色指标",
                "可用K线图特色指标");
        QuanXian gaoduanketcheng = new QuanXian(R.drawable.icon_gaoduankecheng, "高端课程",
                "可看首播和回放");
        QuanXian jinrongbaike_not = new QuanXian(R.drawable.icon_jinrongbaike, "金融百科",
                "需登录才能查看");
        QuanXian jinrongbaike = new QuanXian(R.drawable.icon_jinrongbaike, "金融百科",
                "所有内容均可浏览");
        QuanXian zhongyingdahushi = new QuanXian(R.drawable.icon_zhongyingdahushi, "众赢大户室",
                "专家分析师一对一指导");
        // The arrays hold 8, 10, 12 and 13 entries for levels 18, 2, 5 and 24, which become the
        // counts shown in quanxian_middle_num.
        itemsForLevel18 = new QuanXian[]{quotesCenter, realNews,
                jinrizhineng, fiesta_not, pinglun, mingjia_not,  jinrongbaike_not, shipinzhibo_huifang};

        itemsForLevel2 = new QuanXian[]{quotesCenter, realNews,
                jinrizhineng, fiesta, pinglun, mingjia, touguyanbao, zhibo_except_vip,
                shipinzhibo,  jinrongbaike};
        itemsForLevel5 = new QuanXian[]{quotesCenter, realNews,
                jinrizhineng, fiesta, pinglun, mingjia, touguyanbao, shipinzhibo,tsyz,duokong,
                zhibo_except_vip,  jinrongbaike};

        itemsForLevel24 = new QuanXian[]{quotesCenter, realNews,
                jinrizhineng, duokong, fiesta, touguyanbao,  zhibo, shipinzhibo,tsyz,mingjia,pinglun,zhongyingdahushi,jinrongbaike};


    }


    /**
     * The middle image redraws the current level, and the left and right images step one level
     * down or up in the order 18, 2, 5, 24. For example, while level 5 is shown, left calls
     * showList(2) and right calls showList(24).
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quanxian_top_middle:
                // Redrawing the same level resets the slots and the grid to that level's state.
                if (18 == quanxian) {
                    showList(18);
                } else if (2 == quanxian) {
                    showList(2);
                } else if (5 == quanxian) {
                    showList(5);
                } else if (24 == quanxian) {
                    showList(24);
                }
                break;

            case R.id.quanxian_top_left:
                // At the lowest and highest levels the step has no neighbour, so nothing is
                // called.
                if (18 == quanxian) {
                    //范围不变
                } else if (2 == quanxian) {
                    showList(18);
                } else if (5 == quanxian) {
                    showList(2);
                } else if (24 == quanxian) {
                    showList(5);

                }
                break;

            case R.id.quanxian_top_right:
                if (18 == quanxian) {
                    showList(2);
                } else if (2 == quanxian) {
                    showList(5);
                } else if (5 == quanxian) {
                    showList(24);
                } else if (24 == quanxian) {
                    //范围不变
                }
                break;
        }
    }



}
