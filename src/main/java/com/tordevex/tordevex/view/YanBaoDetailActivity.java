/*
 * Shows a research report as a PDF downloaded for the current user. onCreate reads the "file",
 * "title" and "id" extras and starts Asy, which asks DataManager for the report details by user id
 * and report id. On success, Asy swaps in the server's URL and title and starts MyAsy to download
 * the file into filePath. When the download returns a path, fileURL switches to that local path
 * and the PDF loads into pdfView. onDestroy cancels both tasks and deletes whatever fileURL names
 * at that moment.
 */
package com.tordevex.tordevex.view;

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
import com.tordevex.tordevex.beans.YanbaoBean;
import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.EncryptUtility;
import com.tordevex.tordevex.utility.HttpDownload;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

/**
* 研报详情
*/
public class YanBaoDetailActivity extends ActivityBase implements OnDrawListener, OnLoadCompleteListener, OnPageChangeListener
{

    //注入titlebar
    @Bind(R.id.imgTitleBack)
    ImageView imgTitleBack;

    @Bind(R.id.lblTitleRight)
    TextView lblTitleRight;

    @Bind(R.id.lblTitleMid)
    TextView lblTitleMid;

    @Bind(R.id.pdfView)
    PDFView pdfView;

    /**
     * Holds the remote URL at first and, after a successful download, the local file path;
     * onDestroy relies on that switch.
     */
    String fileURL;
    String fileTitle;
    Asy asy;
    MyAsy myAsy;
    //用来下载文件的id
    String id;
    /**
     * A directory on external storage named by EncryptUtility.md5Encoder applied to a fixed
     * string. It ends with a separator so a title can be appended directly.
     */
    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + EncryptUtility.md5Encoder("tordevex") + "/";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fei_nong_show);
        ButterKnife.bind(this);

        imgTitleBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        lblTitleMid.setText("研报详情");

        Intent it = getIntent();
        fileURL = it.getStringExtra("file");
        fileTitle = it.getStringExtra("title");
        id = it.getStringExtra("id");

        // Null when the title would resolve outside the directory, in which case the local check
        // is skipped.
        String localPath = pdfPathFor(fileTitle);
        if (localPath != null)
        {
            fileIsExists(localPath);
        }

        // Kept in a field so onDestroy can cancel it.
        asy = new Asy();
        asy.execute();

    }

    class Asy extends AsyncTask<Void, Void, YanbaoBean>
    {
        @Override
        protected YanbaoBean doInBackground(Void... params)
        {
            String userId = UserInfo.getUserId();
            YanbaoBean feiNongInfo = null;
            try
            {
                // Any exception leaves the bean null, which onPostExecute shows as "失败" (failed).
                feiNongInfo = DataManager.getYanbaoInfo(userId, id);
            }
            catch (Exception e)
            {

            }
            return feiNongInfo;
        }

        @Override
        protected void onPostExecute(YanbaoBean info)
        {
            super.onPostExecute(info);
            if (info == null)
            {
                showToast(YanBaoDetailActivity.this, "失败");
            }
            else
            {
                // The server's URL and title replace the intent values, so both the download and
                // the local file name follow the server.
                fileURL = info.getApp_furl();
                fileTitle = info.getTitle();
                myAsy = new MyAsy();
                myAsy.execute();
            }
        }
    }

    /**
     * Resolves the title against the download directory and rejects names that escape it. For
     * example, with directory "/s/D/", "report" gives "/s/D/report.pdf", while "../report"
     * resolves to "/s/report.pdf" and returns null.
     */
    private String pdfPathFor(String title)
    {
        try
        {
            File base = new File(filePath);
            File target = new File(base, title + ".pdf");
            // Appending the separator stops a sibling directory such as "/s/D2" from passing the
            // prefix test.
            String basePath = base.getCanonicalPath() + File.separator;
            if (!target.getCanonicalPath().startsWith(basePath))
            {
                return null;
            }
            // Returns the uncanonicalized form; it names the same file that was checked.
            return filePath + title + ".pdf";
        }
        catch (IOException e)
        {
            return null;
        }
    }

    private void displayFromFile(File file) throws Exception
    {
        // Pages swipe vertically starting at page 0. All three listeners are this activity, whose
        // callbacks are empty.
        pdfView.fromFile(file)
                .enableSwipe(true) // allows to block changing pages using swipe
                .swipeVertical(true)
                .defaultPage(0)
                .onDraw(this)    // allows to draw something on the current page, usually visible in the middle of the screen
                .onLoad(this)        // called after document is loaded and starts to be rendered
                .onPageChange(this)
                .load();

    }

    @Override
    public void onPageChanged(int page, int pageCount)
    {
    }

    @Override
    public void loadComplete(int nbPages)
    {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage)
    {

    }

    /**
     * 删除单个文件
     *
     * @param fileName 要删除的文件的文件名
     */
    public void delFile(String fileName)
    {
        try
        {
            File file = new File(fileName);
            // Deletes only regular files, so a URL or a missing path is ignored, and any exception
            // is swallowed.
            if (file.isFile())
            {
                file.delete();
            }
            file.exists(); //文件是否存在
        }
        catch (Exception e)
        {

        }

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A cancelled task gets onCancelled instead of onPostExecute.
        if (asy != null)
        {
            asy.cancel(true);
        }
        if (myAsy != null)
        {
            myAsy.cancel(true);
        }
        // After a successful download, fileURL holds the local path, so the cached PDF is removed
        // when the screen closes. If no download finished, it still holds a URL and nothing is
        // deleted here.
        delFile(fileURL);
    }

    class MyAsy extends AsyncTask<Void, Void, String>
    {

        @Override
        protected String doInBackground(Void... params)
        {
            String download = null;
            try
            {
                // The same title check as in onCreate. An escaping title skips the download, and
                // onPostExecute then shows "下载失败" (download failed).
                String target = pdfPathFor(fileTitle);
                if (target != null)
                {
                    download = HttpDownload.download(fileURL, target);
                }
            }
            catch (Exception e)
            {

            }

            return download;
        }

        @Override
        protected void onCancelled(String s)
        {
            super.onCancelled(s);
            if (!strIsNullOrEmpty(s))
            {
                delFile(s);
            }
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            if (strIsNullOrEmpty(s))
            {
                showToast(YanBaoDetailActivity.this, "下载失败");
            }
            else
            {
                // Set before loading so that onDestroy removes the file even after a successful
                // display. If loading throws, the file is deleted at once.
                fileURL = s;
                try
                {
                    File f = new File(s);
                    displayFromFile(f);
                }
                catch (Exception el)
                {
                    delFile(s);
                }


            }
        }
    }

}
