/*
 * Shows a list of FeiNong entries in a RecyclerView. onCreate binds the views, sets up the list
 * and title, then starts MyAsy, which fetches the list off the main thread. In onPostExecute,
 * MyAsy shows a load-failure toast, reveals the empty placeholder, or installs a FeiNongAdapter.
 * On destroy the activity passes the shared storage path to delFile.
 */
package com.tordevex.tordevex.view.FindView;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.FeiNongAdapter;
import com.tordevex.tordevex.customview.DividerItemDecoration;
import com.tordevex.tordevex.entity.FeiNong;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.EncryptUtility;
import com.tordevex.tordevex.view.ActivityBase;

import java.io.File;
import java.util.ArrayList;

public class FeiNongActivity extends ActivityBase {
    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;
    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;
    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;

    @Bind(R.id.feinong_sms_null)
    LinearLayout real_sms_null;

    @Bind(R.id.feinong_list)
    RecyclerView feinong_list;

    /**
     * Passed unchanged as the only argument to DataManager.getFeiNongList.
     */
    int page = 20;
    /**
     * Built from the external storage root, then the MD5 encoding of a fixed string, then a slash;
     * FeiNongShowActivity builds the same directory path for its downloaded files.
     */
    String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + EncryptUtility.md5Encoder("tordevex") + "/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fei_nong);
        // Binding must come before init, which dereferences the bound views. Starting the task
        // after init means the list already has its layout manager when the adapter arrives.
        ButterKnife.bind(this);
        init();
        new MyAsy().execute();
    }

    void init() {
        feinong_list.setLayoutManager(new LinearLayoutManager(this));
        feinong_list.addItemDecoration(new DividerItemDecoration(this, 1));
        imgTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lblTitleMid.setText("非农专刊");
    }

    class MyAsy extends AsyncTask<Void, Void, ArrayList<FeiNong>> {
        /**
         * Set on the background thread and read in onPostExecute, which runs after doInBackground
         * returns.
         */
        Exception error;

        @Override
        protected ArrayList<FeiNong> doInBackground(Void... params) {
            // Starts empty, so an exception still returns a non-null list, though error takes
            // precedence in onPostExecute.
            ArrayList<FeiNong> list = new ArrayList<>();
            try {
                // A failure is kept, and onPostExecute reports it as a load error.
                list = DataManager.getFeiNongList(page);
            } catch (Exception ex) {
                error = ex;
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<FeiNong> feiNongs) {
            super.onPostExecute(feiNongs);
            // A failed load shows a toast; a null or an empty result shows the placeholder. The
            // adapter is only set when there is at least one item.
            if (error != null) {
                showToast(FeiNongActivity.this, "加载失败");
            } else if (listNullOrEmpty(feiNongs)) {
                real_sms_null.setVisibility(View.VISIBLE);
            } else {
                FeiNongAdapter ad = new FeiNongAdapter(FeiNongActivity.this, feiNongs);
                feinong_list.setAdapter(ad);
                real_sms_null.setVisibility(View.GONE);

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delFile(root);
    }




    /**
     * 删除文件
     * @param fileName 文件名称
     */
    public void delFile(String  fileName){
        try{
            File file  =  new  File(fileName);
            if (file.isFile()){
                file.delete();
            }
            file.exists();
        }catch (Exception e){

        }
    }


}
