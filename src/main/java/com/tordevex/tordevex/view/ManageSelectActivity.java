/*
 * Lists the products of one market at a time and lets the user toggle each product's self-select
 * flag in ProductDB. onCreate adds one MyRadioButton per market code and name pair and checks the
 * first one. Each check change, and each onStart and onResume, runs Asy for the checked market: it
 * shows the database rows at once, requests fresh data in the background, and then reloads from
 * the database. MyAsy runs a separate background request for all products. getExchCode reads the
 * checked button's tag, so a button must be checked before any Asy runs.
 */
package com.tordevex.tordevex.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.ManageSelectAdapter;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.helper.ProductAllDB;
import com.tordevex.tordevex.helper.ProductDB;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.customview.MyRadioButton;

import java.util.ArrayList;
import java.util.List;

public class ManageSelectActivity extends ActivityBase implements
		AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
	private ListView listProduct;
	private ProductDB db;
	private ProductAllDB dbAll;
	private RadioGroup mRadioGroup;
	private HorizontalScrollView mHorizontalScrollView;
	private ImageButton imgSearch;
	/**
	 * Shared with ManageSelectAdapter, so Asy only clears and refills it in place.
	 */
	private List<SingleEntity> singleCodelist = new ArrayList<SingleEntity>();

	private ManageSelectAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_select);
		findView();
		// 植入相关对象
		listProduct.setOnItemClickListener(this);
		mRadioGroup.setOnCheckedChangeListener(this);
		dbAll = new ProductAllDB(this);
		db = new ProductDB(this);
		adapter = new ManageSelectAdapter(this, singleCodelist);
		listProduct.setAdapter(adapter);
		String[] marketCode = { "qingshang", "huihai", "TMRE", "shanjin",
				"QILUCE", "SGE", "MT4", "WGJS" };
		String[] marketName = { "青商所", "汇海所", "天矿所", "陕金所", "齐鲁商品", "上海金",
				"国际外汇", "国际黄金" };
		// Bounding by the shorter array keeps both index lookups in range; with 8 codes and 8
		// names it adds 8 buttons.
		int size = Math.min(marketCode.length, marketName.length);
		// 动态添加市场的控件
		for (int i = 0; i < size; i++) {
			MyRadioButton rb = new MyRadioButton(this);
			rb.initView(marketName[i], marketCode[i]);
			mRadioGroup.addView(rb);
		}
		((MyRadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
		new Asy().execute(getExchCode());
		new MyAsy().execute();
	}

	// 查找视图
	private void findView() {
		listProduct = (ListView) findViewById(R.id.list_product);
		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mHorizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		imgSearch = (ImageButton) findViewById(R.id.imgSearch);
		imgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(SelectSearchActivity.class);
			}
		});
		findViewById(R.id.imgTitleBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ManageSelectActivity.this.finish();
					}
				});

	}

	@Override
	protected void onStart() {
		super.onStart();
		new Asy().execute(getExchCode());
		new MyAsy().execute();
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		RadioButton rb = (RadioButton) group.findViewById(checkedId);
		// Scrolls so the checked button sits about two button widths from the left edge; for
		// example, left 600 and width 150 scroll to 300.
		mHorizontalScrollView.smoothScrollTo(rb.getLeft() - rb.getWidth()
				* (2), 0);
		// The button's tag is passed as the market code for the request.
		new Asy().execute((String) rb.getTag());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ListView lview = (ListView) parent;
		SingleEntity entity = (SingleEntity) lview.getItemAtPosition(position);
		if (entity != null) {
			// Same toggle as in LwZixuanActivity, but the row stays in the list; only its flag
			// changes, so the row is redrawn.
			ProductDB db = new ProductDB(ManageSelectActivity.this);
			db.updateSelfSelect(entity.getProductCode(), !entity.isSelfSelect());
			entity.setSelfSelect(entity.isSelfSelect() ? false : true);
			adapter.notifyDataSetChanged();
		}
	}

	class MyAsy extends AsyncTask<String, Exception, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {
				// The result is not used, and exceptions are dropped.
				DataManager.requestMarketProductAll(ManageSelectActivity.this);
			} catch (Exception e) {

			}
			return null;
		}
	}

	// 异步任务，加载数据，同时在本地数据库保存
	class Asy extends AsyncTask<String, Exception, List<SingleEntity>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread, so the database rows appear before the network request
			// finishes.
			singleCodelist.clear();
			List<SingleEntity> list = db
					.selectWithMarketCode(getExchCode());
			if (list != null) {
				singleCodelist.addAll(list);
			}
			adapter.notifyDataSetChanged();
		}
		@Override
		protected List<SingleEntity> doInBackground(String... param) {
			try {
				// Every execute call passes exactly one code, so param[0] exists.
				DataManager.requestMarketProduct(ManageSelectActivity.this,
						param[0]);
			} catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(List<SingleEntity> result) {
			super.onPostExecute(result);
			List<SingleEntity> list = db
					.selectWithMarketCode(getExchCode());
			// Replaces the rows only when the database returns some, so an empty read leaves the
			// rows shown in onPreExecute.
			if (list != null && !list.isEmpty()) {
				singleCodelist.clear();
				singleCodelist.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	}

	// 获取当前选中的市场
	private String getExchCode() {
		// getCheckedRadioButtonId gives the id of the checked child, and its tag is the market
		// code.
		String tag = (String) mRadioGroup.findViewById(
				mRadioGroup.getCheckedRadioButtonId()).getTag();
		return tag;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the checked market on each return, picking up changes made in
		// SelectSearchActivity.
		new Asy().execute(getExchCode());
		adapter.notifyDataSetChanged();
	}
}
