/*
 * Shows a list of InSMS messages in a RecyclerView in one of two row layouts: a swipe row with
 * read and delete buttons, or a swipe row with a check box. The layout for every row comes from
 * the single type field, which setItemViewType sets and getItemViewType returns for every
 * position, so the whole list switches modes together. Read and delete taps run a DataManager call
 * on a background AsyncTask, then update mDataset and the swipe item manager on the main thread.
 * Check box states live in the static isSelected map, keyed by row position and shared by every
 * adapter instance.
 */
package com.tordevex.tordevex.adapte;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.InSMS;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.DateTools;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A custom adapter class can retrieve, create, and update view.
 * 
 * It uses SimpleViewHolder and RecyclerSwipeAdapter
 * 
 */
public class SMSAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, held by reference from the constructor; the delete handler removes items from
     * this same object, so the caller's list shrinks too.
     */
    private ArrayList<InSMS> mDataset;
    /**
     * Check state per row position. It is static so getIsSelected can read it without an adapter,
     * and each constructor call replaces it, so only the newest adapter's selections remain.
     */
    private static HashMap<Integer, Boolean> isSelected;
    /**
     * 0 picks the swipe layout with read and delete buttons, and any other value picks the check
     * layout; onCreateViewHolder overwrites it with the view type it is given, which
     * getItemViewType took from this same field.
     */
    int type = 0;

    /**
     * Inflates the layout for viewType with attachToRoot false, since RecyclerView attaches the
     * row itself; the holder class built here must match the cast that onBindViewHolder makes for
     * the current type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        type = viewType;
        View view;
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.internal_sms_item_slip, parent, false);
            viewHolder = new SimpleViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.internal_sms_item_check, parent, false);
            viewHolder = new CheckViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Switches on the shared type, not on the holder's class, so the cast in each case holds
        // only while type is the same as when the holders were created.
        switch (type) {
            case 0: {
                final SimpleViewHolder simpleViewHolder = (SimpleViewHolder) viewHolder;
                final InSMS inSMS = mDataset.get(position);

                // 设置模式
                simpleViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

                simpleViewHolder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {

                    @Override
                    public void onOpen(SwipeLayout layout) {
                    }

                });

                // Read tap marks the message read on the server. The task captures inSMS and
                // position from this bind, so it acts on the message object that was bound to this
                // row.
                simpleViewHolder.read.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        class AsyRead extends AsyncTask<Void, Void, String> {

                            @Override
                            protected String doInBackground(Void... params) {
                                // Runs off the main thread; a JSONException from DataManager
                                // leaves modo null, which onPostExecute reports as a failure.
                                String UserId = UserInfo.getUserId();
                                String modo = null;
                                try {
                                    modo = DataManager.getMailRead(UserId, inSMS.getId());
                                } catch (JSONException e) {
                                }
                                return modo;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                // A null or empty response means the call failed or threw; the
                                // failure toast is shown only if the constructor got a context.
                                if (strIsNullOrEmpty(s)) {
                                    if (mContext != null) {
                                        Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    try {
                                        // Expects a JSON object with a boolean "success"; a
                                        // missing key or malformed text throws JSONException, and
                                        // the result is dropped with no UI change.
                                        JSONObject jsonObject = new JSONObject(s);
                                        boolean success = jsonObject.getBoolean("success");
                                        if (success) {
                                            // On success the local copy gets status "1", which the
                                            // bind below treats as read: the red dot is hidden and
                                            // the read button stops taking clicks. Rows from
                                            // position onward are rebound, and every open swipe
                                            // row is closed.
                                            mItemManger.removeShownLayouts(simpleViewHolder.swipeLayout);
                                            inSMS.setStatus("1");
                                            notifyItemRangeChanged(position, mDataset.size());
                                            mItemManger.closeAllItems();
                                        } else {
                                            // When the success flag is false, only the swipe state
                                            // is reset, and the message stays unread.
                                            mItemManger.removeShownLayouts(simpleViewHolder.swipeLayout);
                                            mItemManger.closeAllItems();
                                        }
                                    } catch (JSONException e) {
                                    }
                                }
                            }
                        }

                        new AsyRead().execute();
                    }

                });

                // Delete tap follows the same flow as read, but calls DataManager.getMailDelete; a
                // JSONException is printed and then reported through the failure toast.
                simpleViewHolder.buttonDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        class AsyDelete extends AsyncTask<Void, Void, String> {

                            @Override
                            protected String doInBackground(Void... params) {
                                String UserId = UserInfo.getUserId();
                                String modo = null;
                                try {
                                    modo = DataManager.getMailDelete(UserId, inSMS.getId());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                return modo;
                            }

                            @Override
                            protected void onPostExecute(String s) {
                                super.onPostExecute(s);
                                if (strIsNullOrEmpty(s)) {
                                    if (mContext != null) {
                                        Toast.makeText(mContext, "失败", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);
                                        boolean success = jsonObject.getBoolean("success");
                                        // A false success flag changes nothing here, and the
                                        // swiped row stays open.
                                        if (success) {
                                            mItemManger.removeShownLayouts(simpleViewHolder.swipeLayout);
                                            // Removal looks the mail up again, as an earlier
                                            // delete may have moved it up since bind time. The
                                            // range rebind after notifyItemRemoved gives the rows
                                            // that moved up new handlers and tags with their new
                                            // positions. For example, deleting row 2 of 5 rebinds
                                            // old rows 3 and 4 as 2 and 3.
                                            int at = mDataset.indexOf(inSMS);
                                            // -1 means no element of mDataset equals inSMS any
                                            // more, so nothing is removed or notified.
                                            if (at >= 0) {
                                                mDataset.remove(at);
                                                notifyItemRemoved(at);
                                                notifyItemRangeChanged(at, mDataset.size());
                                            }
                                            mItemManger.closeAllItems();
                                        } 
                                    } catch (JSONException e) {
                                    }
                                }
                            }

                        }
                        new AsyDelete().execute();
                    }

                });
                
                // The tag stores the bind-time position, which the click handler in
                // SimpleViewHolder reads when the row body is tapped.
                simpleViewHolder.textViewData.setText(inSMS.getTitle());
                simpleViewHolder.itemView.setTag(position);
                String status = inSMS.getStatus();

                // Status "1" means read. Any other value, null included, shows the red dot and
                // keeps the read button clickable. Both branches set the views because a reused
                // row may still show the other state.
                if ("1".equals(status)) {
                    simpleViewHolder.item_red.setVisibility(View.GONE);
                    simpleViewHolder.read.setClickable(false);
                } else {
                    simpleViewHolder.item_red.setVisibility(View.VISIBLE);
                    simpleViewHolder.read.setClickable(true);
                }
                // createtime must be a decimal long written as text, or parseLong throws
                // NumberFormatException during the bind; DateTools turns the number into the
                // displayed time.
                simpleViewHolder.time.setText(DateTools.convertTimeToFormat(Long.parseLong(inSMS.getCreatetime())));

                // Registers the row with the swipe library's item manager, which tracks open and
                // closed rows by position.
                mItemManger.bindView(viewHolder.itemView, position);
                break;
            }

            case 1: {
                final CheckViewHolder checkViewHolder = (CheckViewHolder) viewHolder;
                final InSMS inSMS = mDataset.get(position);

                // 设置模式
                mItemManger.setMode(Attributes.Mode.Single);
                // Single mode set just before this lets the swipe library keep at most one row
                // open at a time.
                checkViewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

                // Drop the listener of a recycled row so setChecked doesn't write its old position
                checkViewHolder.sms_item_check.setOnCheckedChangeListener(null);
                // Needs an entry for this position, normally added by initIsSelected, because
                // setChecked takes a primitive and unboxing a missing value throws.
                checkViewHolder.sms_item_check.setChecked(getIsSelected().get(position));
                checkViewHolder.sms_item_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Keys are list positions taken at bind time, not message ids.
                        isSelected.put(position, isChecked);
                    }
                });

                checkViewHolder.textViewData.setText(inSMS.getTitle());
                checkViewHolder.itemView.setTag(position);
                String status2 = inSMS.getStatus();

                // In check mode only the red dot follows the status; the read and delete buttons
                // are not wired here.
                if ("1".equals(status2)) {
                    checkViewHolder.item_red.setVisibility(View.GONE);
                } else {
                    checkViewHolder.item_red.setVisibility(View.VISIBLE);
                }
                checkViewHolder.time.setText(DateTools.convertTimeToFormat(Long.parseLong(inSMS.getCreatetime())));
                mItemManger.bindView(viewHolder.itemView, position);
            }
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    /**
     * Holds the views of the check row, looked up once per inflated row so that binds skip
     * findViewById.
     */
    public class CheckViewHolder extends RecyclerView.ViewHolder {
        TextView textViewPos;
        TextView textViewData;
        Button buttonDelete;
        Button read;
        SwipeLayout swipeLayout;
        View item_red;
        CheckBox sms_item_check;
        TextView time;

        public CheckViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.sms_item_swipe);
            textViewPos = (TextView) itemView.findViewById(R.id.sms_item_title);
            textViewData = (TextView) itemView.findViewById(R.id.sms_item_msg);
            buttonDelete = (Button) itemView.findViewById(R.id.sms_item_delete);
            read = (Button) itemView.findViewById(R.id.sms_item_read);
            item_red = itemView.findViewById(R.id.sms_item_red);
            sms_item_check = (CheckBox) itemView.findViewById(R.id.sms_item_check);
            time = (TextView) itemView.findViewById(R.id.sms_item_time);
        }
    }

    /**
     * Holds the views of the swipe row. Its body click listener is set once here and reads the
     * position from the row tag at click time, so it follows the latest bind.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        TextView textViewPos;
        TextView textViewData;
        Button buttonDelete;
        View item_red;
        Button read;
        TextView time;
        View intermal_sms_item_liner;

        public SimpleViewHolder(final View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.sms_item_swipe);
            textViewPos = (TextView) itemView.findViewById(R.id.sms_item_title);
            textViewData = (TextView) itemView.findViewById(R.id.sms_item_msg);
            buttonDelete = (Button) itemView.findViewById(R.id.sms_item_delete);
            item_red = itemView.findViewById(R.id.sms_item_red);
            read = (Button) itemView.findViewById(R.id.sms_item_read);
            time = (TextView) itemView.findViewById(R.id.sms_item_time);
            intermal_sms_item_liner = itemView.findViewById(R.id.intermal_sms_item_liner);

            intermal_sms_item_liner.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClickListener != null) {
                                // The tag is sent as a string, so a row bound at position 3
                                // reports "3"; before any bind the tag is null, and string
                                // concatenation passes "null".
                                mOnItemClickListener.onItemClick(itemView, "" + itemView.getTag());
                            }
                        }
                    }
            );
        }
    }

    /**
     * Returns the same type for every position, so RecyclerView keeps one holder pool and all rows
     * share one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return type;
    }

    /**
     * Sets the view type for all rows; holders already built keep their old layout until
     * RecyclerView creates new ones for the new type.
     */
    public void setItemViewType(int type) {
        this.type = type;
    }

    /**
     * Creates a new static selection map with one false entry for each item present now.
     */
    public SMSAdapter(Context context, ArrayList<InSMS> objects) {
        this.mContext = context;
        this.mDataset = objects;
        isSelected = new HashMap<Integer, Boolean>();
        initIsSelected();
    }

    /**
     * Every row uses the same SwipeLayout id for the item manager.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.sms_item_swipe;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    /**
     * Null until setOnItemClickListener is called; until then, taps on a row body do nothing.
     */
    private SMSItemClickListener mOnItemClickListener = null;

    //    点击事件
    public void setOnItemClickListener(SMSItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //    为hashmap设置初始值
    public void initIsSelected() {
        // Puts false for positions 0 to size-1, so three items give {0:false, 1:false, 2:false}.
        // Existing entries at those keys are overwritten, and keys beyond the size are left as
        // they are.
        for (int i = 0; i < mDataset.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public interface SMSItemClickListener {


        void onItemClick(View view, String data);

    }

    private Context mContext;

    /**
     * True for null or zero-length text only; text made of whitespace counts as content.
     */
    protected boolean strIsNullOrEmpty(String value) {
        return (value == null || value.isEmpty());
    }

}
