/*
 * Shows the analyst team in a plain list view by reusing a second adapter's view holder. Rows are
 * created and filled by that binder, then each row gets a click that starts the analyst detail
 * screen for the tapped analyst.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.tordevex.tordevex.beans.Analyst;
import com.tordevex.tordevex.view.AnalystDeatilActivity;

import java.util.ArrayList;

/**
 * The analyst team list. Rows are made and bound by AnalystTeamInLiveAdapter (same item, same
 * fields); a tap opens that analyst's profile.
 */
public class AnalystTeamAdapter extends AdapterBase<Analyst> {

    private final AnalystTeamInLiveAdapter mBinder;

    public AnalystTeamAdapter(Context context, ArrayList<Analyst> analystList) {
        super(context, analystList);
        // Given the same list object that the superclass keeps, so position n names the same
        // analyst in both adapters.
        mBinder = new AnalystTeamInLiveAdapter(context, analystList);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AnalystTeamInLiveAdapter.MyViewHolder holder;
        if (convertView == null) {
            holder = mBinder.onCreateViewHolder(parent, 0);
            convertView = holder.itemView;
            // The holder is stored on the row, so a recycled row reuses it and is only rebound.
            convertView.setTag(holder);
        } else {
            holder = (AnalystTeamInLiveAdapter.MyViewHolder) convertView.getTag();
        }
        mBinder.onBindViewHolder(holder, position);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AnalystDeatilActivity.class);
                // The position is read when the tap happens. The analyst's id goes to the detail
                // screen under the extra key "fxsid".
                intent.putExtra("fxsid", mDataList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
}
