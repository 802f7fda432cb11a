package com.tordevex.tordevex.view.FindView;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.FeiNong;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.EncryptUtility;
import com.tordevex.tordevex.utility.HttpDownload;
import com.tordevex.tordevex.view.ActivityBase;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

/**
 * Shows one issue as a PDF. It fetches details for the logged-in user, downloads the file to
 * external storage and displays it. The file is deleted when the activity is destroyed.
 */
public class FeiNongShowActivity extends ActivityBase implements OnDrawListener, OnLoadCompleteListener, OnPageChangeListener {
    @Bind(R.id.pdfView)
    PDFView pdfView;
    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;
    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;
    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;

    String fileURL;
    String fileTitle;
    Asy asy;
    MyAsy myAsy;
    /**
     * Same directory as FeiNongActivity's root. The download path is this plus the hashed title
     * plus ".pdf".
     */
    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + EncryptUtility.md5Encoder("tordevex") + "/";
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fei_nong_show);
        ButterKnife.bind(this);

        imgTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        lblTitleMid.setText("非农专刊");

        Intent it = getIntent();
        fileURL = it.getStringExtra("file");
        // The title is hashed, so the file name depends only on the title. onDestroy rebuilds the
        // same path to delete the file.
        fileTitle = EncryptUtility.md5Encoder(it.getStringExtra("title"));
        id = it.getStringExtra("id");
        fileIsExists(filePath + fileTitle + ".pdf");
        // Without a user id nothing is fetched or downloaded. Only the toast is shown.
        if (strIsNullOrEmpty(UserInfo.getUserId())) {
            showToast(this, "请先登录");
        } else {
            asy = new Asy();
            asy.execute();
        }
    }


    /**
     * Opens at page 0 with vertical swiping. This activity receives the draw, load and page-change
     * callbacks.
     */
    private void displayFromFile(File file) throws Exception {

        pdfView.fromFile(file)
                .enableSwipe(true)
                .swipeVertical(true)
                .defaultPage(0)
                .onDraw(this)
                .onLoad(this)
                .onPageChange(this)
                .load();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {


    }


    /**
     * 删除文件
     *
     * @param fileName 文件名称
     */
    public void delFile(String fileName) {
        try {
            File file = new File(fileName);
            if (file.isFile()) {
                file.delete();
            }
            file.exists();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (asy != null) {
            asy.cancel(true);
        }
        if (myAsy != null) {
            myAsy.cancel(true);
        }

        // Deletes only this file, using the same path the download wrote to.
        delFile(filePath + fileTitle + ".pdf");
    }


    class MyAsy extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            // A null or empty result is treated as a failed download in onPostExecute.
            String file = HttpDownload.download(fileURL, filePath + fileTitle + ".pdf");
            return file;
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
            if (!strIsNullOrEmpty(s)) {
                delFile(s);
            }
        }

        @Override
        protected void onPostExecute(String aString) {
            super.onPostExecute(aString);
            if (strIsNullOrEmpty(aString)) {
                showToast(FeiNongShowActivity.this, "下载失败");
            } else {
                try {
                    displayFromFile(new File(aString));
                } catch (Exception ex) {
                    // A file that cannot be displayed is removed, so it does not stay in the
                    // directory.
                    delFile(aString);
                }
            }
        }
    }


    class Asy extends AsyncTask<Void, Void, FeiNong> {

        @Override
        protected FeiNong doInBackground(Void... params) {
            FeiNong feiNong = null;
            try {
                // Any exception leaves feiNong null, which onPostExecute reports as a failure.
                feiNong = DataManager.getFeiNongInfo(UserInfo.getUserId(), id);
            } catch (Exception ex) {

            }
            return feiNong;
        }

        @Override
        protected void onPostExecute(FeiNong feiNong) {
            super.onPostExecute(feiNong);
            if (feiNong == null) {
                showToast(FeiNongShowActivity.this, "失败");
            } else {
                // The download URL comes from this response and replaces the one from the intent.
                // This is why the download starts only after this task finishes.
                fileURL = feiNong.getApp_furl();
                if (!strIsNullOrEmpty(fileURL)) {
                    myAsy = new MyAsy();
                    myAsy.execute();
                } else {
                    showToast(FeiNongShowActivity.this, "下载失败");
                }
            }
        }
    }

}
