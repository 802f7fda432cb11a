/*
 * Shows a list of products that can be added to or removed from the user's own selection list.
 * Each manage_select_item row shows the product name plus a text label and an image that both
 * follow isSelfSelect.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.entity.SingleEntity;

import java.util.List;

/**
 * 管理自选适配器
 */
public class ManageSelectAdapter extends AdapterBase<SingleEntity> {

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param dataList 数据列表
     */
    public ManageSelectAdapter(Context context, List<SingleEntity> dataList) {
        super(context, dataList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with a null parent, and the ViewHolder saved as its tag lets
            // later calls skip the findViewById lookups.
            convertView = getLayoutInflater().inflate(R.layout.manage_select_item, null);
            viewHolder.lblProductName = (TextView) convertView.findViewById(R.id.lblProductName);
            //加自选删自选
            viewHolder.lblAddOrDelete = (TextView) convertView.findViewById(R.id.lblAddOrDelete);
            viewHolder.imgAddOrDelete = (ImageView) convertView.findViewById(R.id.imgAddOrDelete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SingleEntity item = (SingleEntity) getItem(position);
        // If getItem returns null, the row is left with whatever a recycled view last showed.
        if (item != null) {
            viewHolder.lblProductName.setText(item.getProductName());
            // A product already selected offers "删自选" with img_unselect; an unselected one offers
            // "加自选" with img_select.
            viewHolder.lblAddOrDelete.setText((item.isSelfSelect()) ? "删自选" : "加自选");
            viewHolder.imgAddOrDelete.setImageResource((item.isSelfSelect()) ? R.drawable.img_unselect : R.drawable.img_select);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView lblProductName;

        TextView lblAddOrDelete;

        ImageView imgAddOrDelete;
    }
}
