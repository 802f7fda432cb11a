/*
 * Builds a full-screen drop-down filter where the user picks an event type with radio buttons and
 * one region from five checkboxes; picking a single region also shows a grid of that region's
 * countries. The constructor inflates the layout, wires the listeners in initView, and then fills
 * the name-to-code table in initData. Checking a region swaps the grid adapter, and that adapter
 * is the shared state getArea later reads. On confirm the registered listener runs before the
 * popup dismisses, so the listener can call getArea and getSelect at that moment.
 */
package com.tordevex.tordevex.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.CaijingCountryGVAdapter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Acts as its own listener, handling button clicks in onClick and the region checkboxes in
 * onCheckedChanged.
 */
public class FilterPop extends PopupWindow implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private RadioGroup rg_select_type;
    private View conentView;
    private Context context;

    private RadioButton cb_select_all, cb_important, cb_unpublished;
    private TextView btnConfirm, btnReset;
    private GridView countryGv;
    // 区域

    private CheckBox cb_area_all, cb_america, cb_europe, cb_asia, cb_australia;

    private LinearLayout ll_country;

    private OnCommitListener mCommitListener;

    /**
     * Holds the index of the checked region: 0 all, 1 America, 2 Europe, 3 Asia, 4 Australia.
     */
    private HashSet<Integer> areaSet = new HashSet<>();

    /**
     * Null when all regions are chosen or after reset; otherwise it is the grid adapter for the
     * current region and the only source getArea reads.
     */
    private CaijingCountryGVAdapter adapter;

    /**
     * Names shown in the grid for a region; getArea looks each checked name up in countryMap, so a
     * name that is not a key would be appended as the text null.
     */
    private String[] americaList = new String[]{"美国", "加拿大"};

    private String[] europeList = new String[]{"德国", "欧元区", "英国", "意大利", "法国", "西班牙", "瑞士"};

    private String[] asiaList = new String[]{"中国", "日本", "印度", "韩国", "香港", "台湾地区"};

    private String[] australiaList = new String[]{"新西兰", "澳大利亚"};

    /**
     * Maps a shown country name to the short code sent out by getArea.
     */
    private Map<String, String> countryMap = new HashMap<>();

    private boolean isListVisible;

    private Map<Integer, String> selectMap = new HashMap<>();

    public FilterPop(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_filter, null);
        this.context = context;
        initView();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // PopupWindow only dismisses on outside touches when it has a background, so an empty
        // drawable is set for that purpose.
        this.setBackgroundDrawable(new BitmapDrawable());
        // countryMap is read only by getArea, so filling it after the views are set up is enough.
        initData();
    }

    private void initData() {
        countryMap.put("中国", "cny");
        countryMap.put("美国", "usd");
        countryMap.put("欧元区", "eur");
        countryMap.put("日本", "jpy");
        countryMap.put("英国", "gbp");
        countryMap.put("加拿大", "cad");
        countryMap.put("澳大利亚", "aud");
        countryMap.put("瑞士", "chf");
        countryMap.put("新西兰", "nzl");
        countryMap.put("德国", "de");
        countryMap.put("法国", "fa");
        countryMap.put("意大利", "ita");
        countryMap.put("西班牙", "es");
        countryMap.put("韩国", "rok");
        countryMap.put("印度", "iq");
        countryMap.put("香港", "hk");
        countryMap.put("台湾地区", "roc");
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent, boolean isListVisible) {
        this.isListVisible = isListVisible;
        // When the window is already showing, the call leaves it in place; otherwise it opens
        // anchored below parent.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);
        }
    }

    public void initView() {

        rg_select_type = (RadioGroup) conentView.findViewById(R.id.rg_select_type);
        cb_select_all = (RadioButton) conentView.findViewById(R.id.cb_select_all);
        cb_important = (RadioButton) conentView.findViewById(R.id.cb_important);
        cb_unpublished = (RadioButton) conentView.findViewById(R.id.cb_unpublished);

        btnConfirm = (TextView) conentView.findViewById(R.id.btn_confirm);
        btnReset = (TextView) conentView.findViewById(R.id.btn_reset);
        countryGv = (GridView) conentView.findViewById(R.id.gv_country);

        cb_area_all = (CheckBox) conentView.findViewById(R.id.cb_area_all);
        cb_america = (CheckBox) conentView.findViewById(R.id.cb_america);
        cb_europe = (CheckBox) conentView.findViewById(R.id.cb_europe);
        cb_asia = (CheckBox) conentView.findViewById(R.id.cb_asia);
        cb_australia = (CheckBox) conentView.findViewById(R.id.cb_australia);
        ll_country = (LinearLayout) conentView.findViewById(R.id.ll_country);

        // Only the area boxes get a change listener; the type radio buttons are read on demand in
        // getSelect.
        cb_area_all.setOnCheckedChangeListener(this);
        cb_america.setOnCheckedChangeListener(this);
        cb_europe.setOnCheckedChangeListener(this);
        cb_asia.setOnCheckedChangeListener(this);
        cb_australia.setOnCheckedChangeListener(this);

        btnConfirm.setOnClickListener(this);
        btnReset.setOnClickListener(this);
    }


    /**
     * Makes the five checkboxes act as a single choice. Checking America clears areaSet and
     * unchecks the other four. Each uncheck that changes a state re-enters this method with b
     * false, which removes that box's index and makes it clickable again. The method then locks
     * America, adds 1 to areaSet, and shows its grid, so at most one index remains after each
     * check.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.cb_area_all:
                if (b) {
                    // Clearing first means the removes fired by the unchecks below cannot erase
                    // the index added afterwards.
                    areaSet.clear();
                    cb_america.setChecked(false);
                    cb_europe.setChecked(false);
                    cb_asia.setChecked(false);
                    cb_australia.setChecked(false);

                    // A checked box is made unclickable so a tap cannot uncheck it and leave no
                    // region chosen; it is only released when another box unchecks it.
                    cb_area_all.setClickable(false);
                    areaSet.add(0);
                    ll_country.setVisibility(View.GONE);

                    //清空上一次选择
                    adapter = null;
                } else {
                    // Reached when another box's branch unchecks this one through code, which is
                    // the only way a locked box becomes unchecked.
                    areaSet.remove(0);
                    cb_area_all.setClickable(true);
                }

                break;
            case R.id.cb_america:
                if (b) {
                    areaSet.clear();
                    cb_area_all.setChecked(false);
                    cb_europe.setChecked(false);
                    cb_asia.setChecked(false);
                    cb_australia.setChecked(false);

                    cb_america.setClickable(false);
                    areaSet.add(1);

                    //设置国家选择列表
                    adapter = new CaijingCountryGVAdapter(context, americaList);
                    // A fresh adapter per check drops any countries ticked under a previous
                    // region.
                    countryGv.setAdapter(adapter);
                    ll_country.setVisibility(View.VISIBLE);

                } else {
                    areaSet.remove(1);
                    cb_america.setClickable(true);
                }

                break;
            case R.id.cb_europe:
                if (b) {
                    areaSet.clear();
                    cb_area_all.setChecked(false);
                    cb_america.setChecked(false);
                    cb_asia.setChecked(false);
                    cb_australia.setChecked(false);

                    cb_europe.setClickable(false);
                    areaSet.add(2);

                    adapter = new CaijingCountryGVAdapter(context, europeList);
                    countryGv.setAdapter(adapter);
                    ll_country.setVisibility(View.VISIBLE);

                } else {
                    areaSet.remove(2);
                    cb_europe.setClickable(true);
                }

                break;
            case R.id.cb_asia:
                if (b) {
                    areaSet.clear();
                    cb_area_all.setChecked(false);
                    cb_america.setChecked(false);
                    cb_europe.setChecked(false);
                    cb_australia.setChecked(false);

                    cb_asia.setClickable(false);
                    areaSet.add(3);

                    adapter = new CaijingCountryGVAdapter(context, asiaList);
                    countryGv.setAdapter(adapter);
                    ll_country.setVisibility(View.VISIBLE);
                } else {
                    areaSet.remove(3);
                    cb_asia.setClickable(true);
                }


                break;
            case R.id.cb_australia:
                if (b) {
                    areaSet.clear();
                    cb_area_all.setChecked(false);
                    cb_america.setChecked(false);
                    cb_europe.setChecked(false);
                    cb_asia.setChecked(false);

                    cb_australia.setClickable(false);
                    areaSet.add(4);

                    adapter = new CaijingCountryGVAdapter(context, australiaList);
                    countryGv.setAdapter(adapter);
                    ll_country.setVisibility(View.VISIBLE);

                } else {
                    areaSet.remove(4);
                    cb_australia.setClickable(true);
                }

                break;
        }
    }

    /**
     * Joins the codes of the ticked countries, each followed by a comma. For example, ticking the
     * USA and Canada gives "usd,cad," or "cad,usd,", depending on the set's iteration order.
     */
    public String getArea() {
        String countryStr = "";
        try {
            // When adapter is null (all regions or after reset), this line throws, the catch
            // swallows it, and the empty string is returned.
            HashSet<String> countrySET = adapter.getCheckedCountry();

            for (String s : countrySET) {
                countryStr += countryMap.get(s) + ",";
            }
        } catch (Exception e) {
            // 未选择区域时 adapter 为空，返回已拼接的结果
        }

        return countryStr;
    }

    /**
     * Returns "important" or "publish" for the two specific types, and an empty string when
     * neither is checked.
     */
    public String getSelect() {
        String selectStr = "";
        if (cb_important.isChecked()) {
            selectStr = "important";
        } else if (cb_unpublished.isChecked()) {
            selectStr = "publish";
        }

        return selectStr;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                // Nulled here as well, because setChecked(true) on an already checked all-area box
                // fires no callback and so would not clear the adapter itself.
                adapter = null;
                cb_select_all.setChecked(true);
                // If the all-area box was not checked, this runs the all-area branch, which
                // unchecks the other regions and hides the country grid.
                cb_area_all.setChecked(true);
                break;
            case R.id.btn_confirm:
                if (mCommitListener != null) {
                    // Called before dismiss, while the current selections are still held in the
                    // views and the adapter.
                    mCommitListener.onShown();
                }
                dismiss();
                break;
        }
    }

    public void setOnCommitListener(OnCommitListener commitListener) {
        mCommitListener = commitListener;
    }

    /**
     * Notifies the owner that the user confirmed; the callback carries no data, so the owner reads
     * the filter through getArea and getSelect.
     */
    public interface OnCommitListener {
        void onShown();
    }
}
