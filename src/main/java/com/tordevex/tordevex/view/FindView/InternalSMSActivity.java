/*
 * Shows the signed-in user's internal mail in a RecyclerView and offers an edit mode in which
 * chosen mail can be marked read or deleted. onCreate binds the views and wires the clicks, and
 * onStart runs myAsy each time the screen becomes visible. myAsy loads the list off the main
 * thread, then either shows the empty placeholder or builds a new SMSAdapter. In edit mode the
 * bottom buttons build an id string from the selection map that SMSAdapter exposes statically, and
 * AsyRead or AsyDelete send it; on success both reload through myAsy. The fields list, adapter,
 * type, isCheck and id are shared between the click handling and these tasks.
 */
package com.tordevex.tordevex.view.FindView;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.SMSAdapter;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.customview.DividerItemDecoration;
import com.tordevex.tordevex.entity.InSMS;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.ActivityBase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InternalSMSActivity extends ActivityBase implements View.OnClickListener {

    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;
    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;
    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;
    @Bind(R.id.lblTitleleft)
    TextView lblTitleleft;
    @Bind(R.id.sms_list)
    RecyclerView sms_list;
    @Bind(R.id.intermal_sms_bottom)
    LinearLayout intermal_sms_bottom;
    @Bind(R.id.intermal_sms_bottom_read)
    Button intermal_sms_bottom_read;
    @Bind(R.id.intermal_sms_bottom_delete)
    Button intermal_sms_bottom_delete;
    @Bind(R.id.intermal_sms_null)
    LinearLayout intermal_sms_null;


    /**
     * The rows the adapter shows. The keys of SMSAdapter's selection map are indices into this
     * list, which the read, delete and select-all loops rely on. A non-empty load replaces it, and
     * an empty load clears it in place.
     */
    ArrayList<InSMS> list;
    /**
     * Null until the first non-empty load; each non-empty load replaces it with a new adapter.
     */
    SMSAdapter adapter;
    /**
     * Also handed to every newly built adapter, so a reload made while editing keeps the rows in
     * edit layout.
     */
    int type = 0;//0是普通  1是编辑
    /**
     * Read only by the select-all label: 1 means the next tap selects every row, 0 means it clears
     * them.
     */
    int isCheck = 1;// 0全选   1是取消全选
    private int checkNum; // 记录选中的条目数量
    private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    /**
     * Written by onClick and read by AsyRead or AsyDelete in the background, so each new read or
     * delete tap overwrites the value a previous task may still be using.
     */
    String id;


    /**
     * ButterKnife.bind must come after setContentView, because it finds the views in the layout
     * that call inflates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internal_sms);
        ButterKnife.bind(this);
        imgTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lblTitleRight.setText("编辑");
        lblTitleRight.setVisibility(View.VISIBLE);
        lblTitleRight.setOnClickListener(this);
        // Runs before onStart, so list is already non-null when myAsy's empty branch calls
        // list.clear().
        initView();
    }

    /**
     * list starts empty, so the edit toggle does nothing until a load returns mail.
     */
    private void initView() {
        lblTitleMid.setText("站内信");
        list = new ArrayList<InSMS>();
        UserInfo.getUserId();
        sms_list.setLayoutManager(new LinearLayoutManager(this));
        sms_list.addItemDecoration(new DividerItemDecoration(this, 1));
        intermal_sms_bottom_read.setOnClickListener(this);
        intermal_sms_bottom_delete.setOnClickListener(this);
        lblTitleleft.setOnClickListener(this);
    }

    /**
     * Reloads on every start, including the return from the detail screen, so read states shown
     * come from the server.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new myAsy().execute();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Walks selection-map keys 0 to size-1 and appends a comma plus the id of each
            // selected row whose status is "0". For example, with the map {0:true, 1:false,
            // 2:true}, row 0 unread and row 2 read, only row 0's id is appended.
            case R.id.intermal_sms_bottom_read:
                HashMap<Integer, Boolean> selectedMap = SMSAdapter.getIsSelected();
                int size = selectedMap.size();
                id = null;
                for (int i = 0; i < size; i++) {
                    if (selectedMap.get(i)) {
                        if ("0".equals(list.get(i).getStatus())) {
                            id += "," + list.get(i).getId();
                        }
                    }
                }
                new AsyRead().execute();
                break;
            // Same walk as the read case, but every selected row's id is appended whatever its
            // status.
            case R.id.intermal_sms_bottom_delete:
                HashMap<Integer, Boolean> isSelected = SMSAdapter.getIsSelected();
                int size2 = isSelected.size();
                id = null;
                for (int i = 0; i < size2; i++) {
                    if (isSelected.get(i)) {
                        id += "," + list.get(i).getId();
                    }
                }
                new AsyDelete().execute();
                break;
            // Writes true or false for every index of list, flips isCheck and the label, and then
            // notifyDataSetChanged redraws all rows with their new check state.
            case R.id.lblTitleleft:
                if (isCheck == 1) {// 点了全选
                    for (int i = 0; i < list.size(); i++) {
                        SMSAdapter.getIsSelected().put(i, true);
                    }
                    lblTitleleft.setText("取消全选");
                    isCheck = 0;
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        SMSAdapter.getIsSelected().put(i, false);
                    }
                    isCheck = 1;
                    lblTitleleft.setText("全选");
                }
                checkNum = list.size();
                adapter.notifyDataSetChanged();
                break;
            // Only acts when rows exist. Entering edit mode resets isCheck to 1 so the left label
            // starts as select-all, hides the back arrow and shows the left label and bottom bar
            // in its place; leaving edit mode undoes each of these.
            case R.id.lblTitleRight:
                if (!listNullOrEmpty(list)) {
                    if (type == 0) {
                        isCheck = 1;
                        lblTitleRight.setText("取消");
                        adapter.setItemViewType(1);
                        adapter.notifyDataSetChanged();
                        intermal_sms_bottom.setVisibility(View.VISIBLE);
                        lblTitleleft.setText("全选");
                        lblTitleleft.setVisibility(View.VISIBLE);
                        imgTitleBack.setVisibility(View.GONE);
                        type = 1;
                    } else {
                        type = 0;
                        lblTitleRight.setText("编辑");
                        adapter.setItemViewType(0);
                        adapter.notifyDataSetChanged();
                        intermal_sms_bottom.setVisibility(View.GONE);
                        lblTitleleft.setVisibility(View.GONE);
                        imgTitleBack.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    //删除信息
    class AsyDelete extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String userId = UserInfo.getUserId();
            String mailDelete = null;
            try {
                mailDelete = DataManager.getMailDelete(userId, id);
            } catch (JSONException e) {
            }
            return mailDelete;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty reply, or one that cannot be parsed, counts as failure.
            if (strIsNullOrEmpty(s)) {
                showToast(InternalSMSActivity.this, "失败");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getBoolean("success");
                    // A reply whose success value is false shows no toast and changes nothing on
                    // screen.
                    if (success){
                        // After a successful delete, the list is reloaded and edit mode is applied
                        // again, so the user stays in edit mode unless the reload comes back empty.
                        new myAsy().execute();
                        isCheck = 1;
                        lblTitleRight.setText("取消");
                        adapter.setItemViewType(1);
                        adapter.notifyDataSetChanged();
                        intermal_sms_bottom.setVisibility(View.VISIBLE);
                        lblTitleleft.setText("全选");
                        lblTitleleft.setVisibility(View.VISIBLE);
                        imgTitleBack.setVisibility(View.GONE);
                        type = 1;
                    }
                } catch (JSONException e) {
                    showToast(InternalSMSActivity.this, "失败");
                }
            }
        }
    }


    //已读信息
    class AsyRead extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            String userId = UserInfo.getUserId();
            String mailDelete = null;
            try {
                mailDelete = DataManager.getMailRead(userId, id);
            } catch (JSONException e) {
            }
            return mailDelete;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty reply, or one that cannot be parsed, shows the failure toast; a
            // parsed reply with success false does nothing.
            if (strIsNullOrEmpty(s)) {
                showToast(InternalSMSActivity.this, "失败");
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        showToast(InternalSMSActivity.this, "成功");
                        adapter.notifyDataSetChanged();
                        new myAsy().execute();
                    }
                } catch (JSONException e) {
                    showToast(InternalSMSActivity.this, "失败");
                }
            }
        }
    }


    /**
     * Loads the mail list for the current user. With an empty user id no request is made and null
     * is returned, which onPostExecute handles the same way as an empty list.
     */
    class myAsy extends AsyncTask<Void, Void, ArrayList<InSMS>> {
        @Override
        protected ArrayList<InSMS> doInBackground(Void... params) {
            ArrayList<InSMS> mailList = null;
            try {
                String userId = UserInfo.getUserId();
                if (!strIsNullOrEmpty(userId))
                    mailList = DataManager.getMailList(userId);
            } catch (JSONException e) {
            }
            return mailList;
        }

        @Override
        protected void onPostExecute(final ArrayList<InSMS> inSMSes) {
            super.onPostExecute(inSMSes);
            // An empty or failed load shows the placeholder, leaves edit mode and empties the list
            // the adapter shows, with its selection; a load with mail hides the placeholder.
            if (listNullOrEmpty(inSMSes)) {
                intermal_sms_null.setVisibility(View.VISIBLE);
                list.clear();
                type = 0;
                lblTitleRight.setText("编辑");
                intermal_sms_bottom.setVisibility(View.GONE);
                lblTitleleft.setVisibility(View.GONE);
                imgTitleBack.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    adapter.setItemViewType(0);
                    SMSAdapter.getIsSelected().clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                intermal_sms_null.setVisibility(View.GONE);
                // The new adapter takes the current type, so a reload during edit mode keeps the
                // edit layout. The click listener captures inSMSes, which is the same object as
                // list at this point.
                list = inSMSes;
                adapter = new SMSAdapter(InternalSMSActivity.this, list);
                adapter.setItemViewType(type);
                sms_list.setAdapter(adapter);
                adapter.setOnItemClickListener(new SMSAdapter.SMSItemClickListener() {
                    @Override
                    public void onItemClick(View view, String postion) {
                        Intent it = new Intent(InternalSMSActivity.this, InternalSMSDetailsActivity.class);
                        int i = Integer.parseInt(postion);
                        it.putExtra("id", inSMSes.get(i).getId());
                        list.get(i).setStatus("1");
                        startActivity(it);
                    }
                });
            }
        }
    }
}
