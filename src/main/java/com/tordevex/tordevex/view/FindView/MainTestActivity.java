/*
 * Inflates a layout holding a Vitamio VideoView and points that view at a fixed remote video path.
 */
package com.tordevex.tordevex.view.FindView;

import android.app.Activity;
import android.os.Bundle;

import com.tordevex.tordevex.R;

import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

public class MainTestActivity extends Activity {
    String path = "http://video.example/uploadfile/jiangtan/jt20160330.flv";
    private VideoView mVideoView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_test);
        Vitamio.isInitialized(this);
        // The lookup only works after setContentView has inflated the layout that contains this
        // id.
        mVideoView=(VideoView) findViewById(R.id.famous_info_surface_view);
        mVideoView.setVideoPath(path);

    }
}
