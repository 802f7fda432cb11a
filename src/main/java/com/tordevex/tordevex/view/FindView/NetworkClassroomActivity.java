/*
 * Shows a list of three course groups fetched in the background and opens a detail screen for the
 * one tapped. onCreate binds the views, gives the RecyclerView a vertical layout with dividers,
 * wires the back button and title, then starts myAsy. myAsy loads a NetClass through
 * DataManager.getNetClassList off the UI thread. Its onPostExecute either shows an error toast or
 * builds the primary, junior and senior list and attaches a NetClassAdapter sized to the screen.
 * The adapter's click listener turns a position string into a courseId and a type extra, and saves
 * a per-group flag through CacheUtility.
 */
package com.tordevex.tordevex.view.FindView;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.NetClassAdapter;
import com.tordevex.tordevex.customview.DividerItemDecoration;
import com.tordevex.tordevex.entity.NetClass;
import com.tordevex.tordevex.entity.Qjls;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.FragmentActivityBase;
import com.tordevex.tordevex.view.NetWorkClassRoomDetailActivity;

import java.util.ArrayList;

import org.json.JSONException;

// 网络课堂
public class NetworkClassroomActivity extends FragmentActivityBase {

	@Bind(R.id.netClass_list)
	RecyclerView netClass_list;
	@Bind(R.id.imgTitleBack)
	ImageView imgTitleBack;
	@Bind(R.id.lblTitleRight)
	TextView lblTitleRight;
	@Bind(R.id.lblTitleMid)
	TextView lblTitleMid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_network_classroom);
		// Must follow setContentView so the bound views exist; every field use below depends on
		// this call.
		ButterKnife.bind(this);

		netClass_list.setLayoutManager(new LinearLayoutManager(this));
		netClass_list.addItemDecoration(new DividerItemDecoration(this,LinearLayoutManager.VERTICAL));
		imgTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lblTitleMid.setText("网络课堂");
		// The adapter is not attached here but later in onPostExecute, once the data have arrived.
		new myAsy().execute();

	}

	class myAsy extends AsyncTask<Void,Void,NetClass>
	{
		@Override
		protected NetClass doInBackground(Void... params) {
			NetClass amCont = null;
			// A JSONException leaves amCont null, which onPostExecute treats the same as a failed
			// request.
			try
			{
				amCont=DataManager.getNetClassList();
			}catch (JSONException e) {
			}
			return amCont;
		}

		@Override
		protected void onPostExecute(NetClass result) {
			super.onPostExecute(result);
			// All three groups must be present: if any one is null, the whole list is skipped and
			// only the error toast appears.
			if (result==null||result.getJunior()==null||result.getPrimary()==null||result.getSenior()==null)
			{
				showToast(NetworkClassroomActivity.this,"网络请求出错，请稍后再试");
				return;
			}
			// The order primary, junior, senior fixes positions 0, 1 and 2, which the click
			// handler maps back to type strings.
			final ArrayList<Qjls> list = new ArrayList<>();
			list.add(result.getPrimary());
			list.add(result.getJunior());
			list.add(result.getSenior());
			// The screen width and height in pixels are read here and passed to the adapter as
			// floats.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			float screenWidth = dm.widthPixels;
			float screenHeigh = dm.heightPixels;
			NetClassAdapter adapetr = new NetClassAdapter(NetworkClassroomActivity.this,list,screenWidth,screenHeigh);
			adapetr.setOnItemClickListener(new NetClassAdapter.NetClassItemClickListener() {
				@Override
				public void onItemClick(View view, String postion) {
					Intent intent = new Intent();
					intent.setClass(NetworkClassroomActivity.this,NetWorkClassRoomDetailActivity.class);
					// postion is a position string; for example "1" parses to index 1 and picks
					// the junior group's id.
					intent.putExtra("courseId",list.get(Integer.parseInt(postion)).getId());
					// Each known position also saves true under islook1, islook2 or islook3; any
					// other position string starts the activity with only courseId and no type.
					if(postion.equals("0")){
						intent.putExtra("type", "primary");
						CacheUtility.spSave(NetworkClassroomActivity.this,"islook1",true);
					}else if(postion.equals("1")){
						intent.putExtra("type", "junior");
						CacheUtility.spSave(NetworkClassroomActivity.this,"islook2",true);
					}else if(postion.equals("2")){
						intent.putExtra("type", "senior");
						CacheUtility.spSave(NetworkClassroomActivity.this,"islook3",true);
					}
					startActivity(intent);
				}
			});
			netClass_list.setAdapter(adapetr);
		}
	}

}
