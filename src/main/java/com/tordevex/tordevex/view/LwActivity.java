/*
 * Shows the company or WeChat introduction layout chosen by the "intro" extra, and closes at once
 * for any other value.
 */
package com.tordevex.tordevex.view;

import android.content.Intent;
import android.os.Bundle;

import com.tordevex.tordevex.R;

public class LwActivity extends ActivityBase{

	/**
	 * Callers put these keys into the "intro" extra to pick the layout.
	 */
	public static String CompanyIntro = "company_intro"; 
	public static String WeixinIntro = "weixin_intro"; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		Intent intent = getIntent();
		String intro = intent.getStringExtra("intro");
		
		if(CompanyIntro.equals(intro)){
			setContentView(R.layout.company_intro);
		}else if(WeixinIntro.equals(intro)){
			setContentView(R.layout.weixin_intro);
		}else{
			// A missing extra gives null, which matches neither key and ends here.
			finish();
		}
		
	}
	
}
