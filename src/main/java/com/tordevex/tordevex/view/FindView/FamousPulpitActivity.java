/*
 * Lists lecture entries. onCreate binds views with ButterKnife, sets up the list layout, back
 * button and title, then starts MyAsy. MyAsy loads the entries off the main thread and, back on
 * it, attaches a FamousPulpitAdapter or shows a toast for a failure or an empty result.
 */
package com.tordevex.tordevex.view.FindView;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.FamousPulpitAdapter;
import com.tordevex.tordevex.entity.MJJT;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.ActivityBase;

import java.util.ArrayList;

/**
 * 《名家讲坛》界面
 */
public class FamousPulpitActivity extends ActivityBase {
    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;
    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;
    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;
    @Bind(R.id.famous_list)
    RecyclerView famous_list;
    /**
     * Passed unchanged as the only argument to DataManager.getMjjtList.
     */
    int page = 20;
    FamousPulpitAdapter ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_pulpit);
        // Binding must happen before init, which uses the bound fields.
        ButterKnife.bind(this);
        init();
        new MyAsy().execute();
    }

    void init() {
        famous_list.setLayoutManager(new LinearLayoutManager(this));
        imgTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lblTitleMid.setText("名家讲坛");
    }

    /**
     * error is written in doInBackground and read in onPostExecute, which AsyncTask runs on the
     * main thread after the background work ends.
     */
    class MyAsy extends AsyncTask<Void, Void, ArrayList<MJJT>> {
        Exception error;

        @Override
        protected ArrayList<MJJT> doInBackground(Void... params) {
            // Starts as an empty list so a failed load still returns a non-null value.
            ArrayList<MJJT> mjjts = new ArrayList<>();
            try {
                // Any failure is logged and kept, and onPostExecute reports it as a load error.
                mjjts = DataManager.getMjjtList(page);
            } catch (Exception e) {
                Log.e("FamousPulpitActivity", "getMjjtList failed", e);
                error = e;
            }
            return mjjts;
        }

        @Override
        protected void onPostExecute(ArrayList<MJJT> mjjts) {
            super.onPostExecute(mjjts);
            // The failure check comes first, so a load error is not reported as an empty list.
            if (error != null) {
                showToast(FamousPulpitActivity.this, "加载失败");
            } else if (listNullOrEmpty(mjjts)) {
                showToast(FamousPulpitActivity.this, "暂无数据");
            } else {
                // A fresh adapter is created for the loaded list and attached to the RecyclerView.
                ad = new FamousPulpitAdapter(FamousPulpitActivity.this, mjjts);
                famous_list.setAdapter(ad);
            }
        }
    }
}
