/*
 * Shows the products flagged as self-select in ProductDB and lets the user switch between a browse
 * mode and an edit mode. In browse mode, tapping a row opens DrawKLineActivity for that product
 * code. In edit mode, tapping a row clears the product's flag and drops it from the list. The mode
 * lives in two places, the button label and the static MarketAdapter.marketCode, and onClick flips
 * both together. Asy runs a background request and then rebuilds the list from the database on the
 * UI thread.
 */
package com.tordevex.tordevex.view;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.MarketAdapter;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.helper.ProductDB;
import com.tordevex.tordevex.utility.DataManager;

import java.util.ArrayList;
import java.util.List;

public class LwZixuanActivity extends ActivityBase implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	String TAG = LwZixuanActivity.class.getSimpleName();
	private ListView lvMarketFragment;
	/**
	 * This same instance is handed to MarketAdapter in findView, so it is changed in place with
	 * clear and addAll rather than reassigned.
	 */
	private List<SingleEntity> resultList = new ArrayList<SingleEntity>();
	private MarketAdapter adapter;
	private Button btnRightLive;
	private ProductDB db;

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on each return to the screen, so flags toggled in ManageSelectActivity show up
		// here.
		new Asy().execute();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lw_zixuan);
		// findView must run first, because getAdapterList uses the adapter and the button that
		// findView creates.
		findView();
		getAdapterList();
	}

	private void getAdapterList() {
		if(db==null){
			db = new ProductDB(this);
		}
		resultList.clear();
		adapter.notifyDataSetChanged();
		List<SingleEntity> list = db.selectWithSelfSelect(true);
		// Every reload starts in browse mode.
		btnRightLive.setText("编辑");
		if (!listNullOrEmpty(list)) {
			resultList.addAll(list);
			// Keeps the adapter's static mode in step with the "编辑" label just set.
			MarketAdapter.marketCode = false;// 初始化数据
			adapter.notifyDataSetChanged();
		}
		new Asy().execute();
	}

	private void findView() {
		findViewById(R.id.btnFreeBelow).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		btnRightLive = (Button) findViewById(R.id.btnRightLive);
		btnRightLive.setOnClickListener(this);
		lvMarketFragment = (ListView) findViewById(R.id.lvMarketFragment);
		lvMarketFragment.setOnItemClickListener(this);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		adapter = new MarketAdapter(this, resultList, mDisplay.getWidth(),
				mDisplay.getHeight());
		lvMarketFragment.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnRightLive:
			// The label itself is the mode state: "编辑" means browse and "完成" means edit.
			if ("编辑".equals(btnRightLive.getText().toString())) {
				btnRightLive.setText("完成");
				MarketAdapter.marketCode = true;
			} else { // 完成
				btnRightLive.setText("编辑");
				MarketAdapter.marketCode = false;
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.btnFreeBelow:
			Intent intent = new Intent(this,ManageSelectActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListView lview = (ListView) parent;
		SingleEntity entity = (SingleEntity) lview.getItemAtPosition(position);
		// In edit mode a tap deselects the product, writing to the database and removing the row
		// at once without waiting for a reload.
		if (entity != null && "完成".equals(btnRightLive.getText().toString())) {
			doWork(entity);
			resultList.remove(entity);
			adapter.notifyDataSetChanged();
		} else if (entity != null && "编辑".equals(btnRightLive.getText().toString())) {
			Intent intent = new Intent(this, DrawKLineActivity.class);
			intent.putExtra("PRODUCTCODE", entity.getProductCode());
			startActivity(intent);
		}
	}

	private void doWork(SingleEntity entity) {
		if(db==null){
			db = new ProductDB(this);
		}
		// Writes the negated flag and then flips the entity, so the database and the object agree;
		// a listed item goes from true to false.
		db.updateSelfSelect(entity.getProductCode(), !entity.isSelfSelect());
		entity.setSelfSelect(entity.isSelfSelect() ? false : true);
	}

	class Asy extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Any exception is dropped, so onPostExecute still reloads whatever the database
				// holds.
				DataManager.requestSelfSelect(LwZixuanActivity.this);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after the request, reading the rows with the flag set.
			List<SingleEntity> list = db.selectWithSelfSelect(true);
			// An empty result clears the current rows.
			resultList.clear();
			if (!listNullOrEmpty(list)) {
				resultList.addAll(list);
			}
			adapter.notifyDataSetChanged();
		}
	}
}
