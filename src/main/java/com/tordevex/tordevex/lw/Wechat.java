package com.tordevex.tordevex.lw;

import android.os.Bundle;

import com.tordevex.tordevex.view.LwActivity;

/**
 * The WeChat page of the user centre: LwActivity showing its WeChat intro, so that a plain
 * startActivity(Wechat.class) needs no extra.
 */
public class Wechat extends LwActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("intro", WeixinIntro);
        super.onCreate(savedInstanceState);
    }
}
