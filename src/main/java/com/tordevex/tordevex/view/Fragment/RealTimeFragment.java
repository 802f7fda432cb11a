/*
 * Shows a list of news items in a RecyclerView. onCreateView inflates the layout, and initView
 * sets up a vertical linear list with dividers, then starts MyAsy. MyAsy fetches the items from
 * DataManager.getZhiboNews on a background thread. Back on the main thread it either attaches a
 * ZhiBoRealAdapter built from them or shows a failure toast. Until the fetch finishes, the list
 * has no adapter, so nothing is drawn in it.
 */
package com.tordevex.tordevex.view.Fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.ZhiBoRealAdapter;
import com.tordevex.tordevex.customview.DividerItemDecoration;
import com.tordevex.tordevex.entity.New;
import com.tordevex.tordevex.utility.DataManager;

import java.util.ArrayList;

public class RealTimeFragment extends Fragment {
    private RecyclerView zhibo_real_time_recycle;
    private ZhiBoRealAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_time, container,false);
        initView(view);
        return view;
    }
    private void initView(View view) {
        zhibo_real_time_recycle= (RecyclerView) view.findViewById(R.id.zhibo_real_time_recycle);
        zhibo_real_time_recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        zhibo_real_time_recycle.addItemDecoration(new DividerItemDecoration(getActivity(),1));

        // The RecyclerView field must be assigned before the task starts, because onPostExecute
        // sets the adapter on it.
        new MyAsy().execute();//异步加载
    }
     //异步加载数据
    class MyAsy extends AsyncTask<Void,Void,ArrayList<New>> {
        @Override
        protected ArrayList<New> doInBackground(Void... params) {
            // If the fetch throws, null is returned so the failure is not shown as an empty list.
            ArrayList<New> list = new ArrayList<>();
            try {
                list = DataManager.getZhiboNews();
            } catch (Exception e) {
                Log.e("RealTimeFragment", "Failed to load news", e);
                list = null;
            }

            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<New> news) {
            super.onPostExecute(news);
            // Covers a failed fetch or getZhiboNews itself returning null. In that case no adapter
            // is set and a message is shown.
            if (news!=null){
                adapter = new ZhiBoRealAdapter(getActivity(), news);
                zhibo_real_time_recycle.setAdapter(adapter);
            } else if (getActivity() != null) {
                Toast.makeText(getActivity(), "查询出错，请重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
