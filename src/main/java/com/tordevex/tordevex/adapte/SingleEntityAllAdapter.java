/*
 * Binds SingleEntityAll items into list rows that show a symbol name with an add or remove label
 * and icon for the self-select list, and reuses recycled rows through a ViewHolder kept in the
 * row's tag.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.SingleEntityAll;

import java.util.List;

public class SingleEntityAllAdapter extends AdapterBase<SingleEntityAll> {

    public SingleEntityAllAdapter(Context context, List<SingleEntityAll> dataList) {
        super(context, dataList);
    }

    private static class ViewHolder {
        TextView lblProductName;
        ImageView imgAddOrDelete;
        TextView lblAddOrDelete;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        // A new row inflates search_item once and caches its three views in the tag; a recycled
        // row reads them back.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.search_item,
                    null);
            viewHolder.lblProductName = (TextView) convertView
                    .findViewById(R.id.lblProductName);
            viewHolder.lblAddOrDelete = (TextView) convertView
                    .findViewById(R.id.lblAddOrDelete);
            viewHolder.imgAddOrDelete = (ImageView) convertView
                    .findViewById(R.id.imgAddOrDelete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SingleEntityAll entity = (SingleEntityAll) getItem(position);

        // A null item leaves the recycled row's old text and icon in place. A self-selected item
        // shows 删自选 with img_unselect, and any other item shows 加自选 with img_select.
        if (entity != null) {
            viewHolder.lblProductName.setText(entity.getSymbol_name());
            viewHolder.lblAddOrDelete.setText(entity.isSelfSelect() ? "删自选" : "加自选");
            viewHolder.imgAddOrDelete.setImageResource(entity.isSelfSelect() ? R.drawable.img_unselect : R.drawable.img_select);
        }
        return convertView;
    }
}
