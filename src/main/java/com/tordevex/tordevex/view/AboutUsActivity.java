/*
 * Shows an about screen: it sets the text of two rows, shows the installed package's version name,
 * and sends taps on the two intro rows to startWebView with a title and a null second argument.
 */
package com.tordevex.tordevex.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.view.customview.CommonTitle;

/**
 * <关于我们>
 */
public class AboutUsActivity extends ActivityBase implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);

        // lblTitle is looked up inside the layoutCoIntroduce row, not across the whole screen, so
        // it gets that row's own title label.
        TextView lbl=(TextView)findViewById(R.id.layoutCoIntroduce).findViewById(R.id.lblTitle);
        lbl.setText("关于我们");

        findViewById(R.id.layoutCoIntroduce).setOnClickListener(this);
        // The lbl variable is reused: layoutFunctionIntroduce is itself cast to TextView, and that
        // same view becomes a click target below.
        lbl=(TextView)findViewById(R.id.layoutFunctionIntroduce);
        lbl.setText("使用说明");

        // The version row gets this listener, but onClick has no branch for llVersionName, so a
        // tap on it does nothing.
        findViewById(R.id.llVersionName).setOnClickListener(this);
        lbl.setOnClickListener(this);



        CommonTitle title = (CommonTitle) findViewById(R.id.title);
        title.setActivity(this);

        String versionName = null;
        try {
            // The version lookup is by package name; if it throws NameNotFoundException, the empty
            // catch skips the setText and lblVersionName keeps its layout text.
            versionName = getPackageManager().getPackageInfo("com.tordevex.tordevex", 0).versionName;
            lbl=(TextView)findViewById(R.id.lblVersionName);
            lbl.setText(versionName);
        } catch (PackageManager.NameNotFoundException e) {
        }


    }
    @Override
    public void onClick(View v) {
        // Only the two intro rows are matched; any other id, including the version row, falls
        // through with no action.
        int id = v.getId();
        if (id == R.id.layoutCoIntroduce) {
            startWebView("公司介绍", null);
        }else if(id == R.id.layoutFunctionIntroduce){
            startWebView("使用说明", null);
        }
    }

}
