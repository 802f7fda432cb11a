package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tordevex.tordevex.R;

import java.util.Arrays;
import java.util.HashSet;

/**
 * The country check boxes of one area in the calendar filter. It keeps the names that are
 * checked.
 */
public class CaijingCountryGVAdapter extends AdapterBase<String> {

    private final HashSet<String> checkedCountry = new HashSet<>();

    public CaijingCountryGVAdapter(Context context, String[] countryNames) {
        super(context, Arrays.asList(countryNames));
    }

    /** The names of the checked countries. */
    public HashSet<String> getCheckedCountry() {
        return checkedCountry;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_caijing_country, parent, false);
        }
        CheckBox box = (CheckBox) convertView.findViewById(R.id.cb_country);
        final String name = mDataList.get(position);
        // The listener is dropped first, so that showing a recycled box does not change the set.
        box.setOnCheckedChangeListener(null);
        box.setText(name);
        box.setChecked(checkedCountry.contains(name));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedCountry.add(name);
                } else {
                    checkedCountry.remove(name);
                }
            }
        });
        return convertView;
    }
}
