/*
 * Displays the activity_financial_review layout and nothing more; it binds no views and starts no
 * background work.
 */
package com.tordevex.tordevex.view.FindView;

import android.app.Activity;
import android.os.Bundle;

import com.tordevex.tordevex.R;

public class FinancialReviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial_review);
    }
}
