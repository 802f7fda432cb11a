/*
 * Shows a price list for whichever exchange tab is checked, or a self-selected product list,
 * filled from a local ProductDB cache and refreshed from the network and a quote socket. onStart
 * seeds default self-selected products on the first start, loads the list and connects; switching
 * tabs reloads the list and, when the tab crosses between the two tab groups, reconnects to a
 * different port. A background thread reads socket lines and posts the ones starting with "1=10"
 * to myHandler, which hands them to ConversionTools and then re-reads the current list from the
 * database. The flag, mSocket and isConnected fields are shared between the UI thread and the
 * connecting thread; flag and mSocket are changed under the fragment's own lock.
 */
package com.tordevex.tordevex.view.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.MarketAdapter;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.helper.ProductDB;
import com.tordevex.tordevex.utility.CLog;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.utility.ConversionTools;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.view.DrawKLineActivity;
import com.tordevex.tordevex.view.LwZixuanActivity;
import com.tordevex.tordevex.view.ManageSelectActivity;
import com.tordevex.tordevex.view.customview.MyRadioButton;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 行情页面
 * 
 */
public class MarketFragment extends FragmentBase implements View.OnClickListener ,AdapterView.OnItemClickListener,RadioGroup.OnCheckedChangeListener{
    private static int timeRefresh = 50000;
    private Handler handler = null;
    private String TAG = "MarketFragment-------行情";

    private RadioGroup mRadioGroup;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * The adapter is built on this same list object, so every refresh clears and refills it in
     * place and then calls notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<SingleEntity> resultList=new ArrayList<SingleEntity>();
    private ListView lvMarketFragment;
    private ProductDB db;
    /**
     * Selects the quote port: 0 gives 3000 and 1 gives 3001. onCheckedChanged sets it to 1 for the
     * SGE, MT4 and WGJS tabs and to 0 for the rest, and connectServer compares it against its own
     * snapshot to drop stale connections.
     */
    private int flag=0;
    private MarketAdapter adapter;
    private Button btnRightLive;
    private Button btnFreeBelow;
    private ConversionTools tools;
    private BroadcastReceiver bcReceiver;
    
    PrintWriter printWriter = null;
    InputStream in;
    Socket mSocket = null;
    /**
     * connectThread reads this to choose between opening a connection and closing the current one;
     * receiverData sets it and a failed or closed connection clears it.
     */
    public boolean isConnected = false;
    Thread receiverThread;

    /**
     * Holds the most recently constructed instance; onDestroy clears it only when it still points
     * at the dying instance, so a newer fragment's reference survives.
     */
    private static MarketFragment fragment=null;
    private TextView lblTitleMid;
    private ProgressBar pb;
    public MarketFragment() {
        fragment=this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_marketquotatiton, container, false);
        tools=new ConversionTools(getActivity());
        btnRightLive=(Button) view.findViewById(R.id.btnRightLive);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        lblTitleMid=(TextView) view.findViewById(R.id.lblTitleMid);
        mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontalScrollView);
        lvMarketFragment=(ListView) view.findViewById(R.id.lvMarketFragment);
        btnFreeBelow=(Button) view.findViewById(R.id.btnFreeBelow);

        mRadioGroup.setOnCheckedChangeListener(this);
        btnRightLive.setOnClickListener(this);
        btnFreeBelow.setOnClickListener(this);
        lvMarketFragment.setOnItemClickListener(this);
        Display mDisplay =getActivity().getWindowManager().getDefaultDisplay();
        adapter = new MarketAdapter(getActivity(), resultList, mDisplay.getWidth(),
                                mDisplay.getHeight());
        lvMarketFragment.setAdapter(adapter);
        pb = (ProgressBar) view.findViewById(R.id.pb);

        // Each tab comes from the same index in these two parallel arrays, and size guards against
        // unequal lengths. getExchCode later reads the checked button's tag as the market code.
        String[] marketCode={"qingshang","huihai","TMRE","shanjin","QILUCE","SGE","MT4","WGJS"};
        String[] marketName={"青商所","汇海所","天矿所","陕金所","齐鲁商品","上海金","国际外汇","国际黄金"};
        int size=Math.min(marketCode.length, marketName.length);
        for (int i = 0; i < size; i++) {
            MyRadioButton rb=new MyRadioButton(getActivity());
            rb.initView(marketName[i], marketCode[i]);

            mRadioGroup.addView(rb);
        }
        // Checking the first button fires onCheckedChanged right away, before onStart has run.
        // That is why getAdapterList creates db when it is still null. The first code,
        // "qingshang", keeps flag at 0, so no connection starts from here.
        MyRadioButton mryRadioButton= (MyRadioButton) mRadioGroup.getChildAt(0);
        mryRadioButton.setChecked(true);

        return view;
    }


    @Override
    public void onDestroy() {
        if (bcReceiver != null) {
            getActivity().unregisterReceiver(bcReceiver);
        }
        if (fragment == this) {
            fragment = null;
        }
        super.onDestroy();
    }
    @Override
    public void onStop() {
        // Closing the socket makes the blocking readLine in connectServer throw, so that thread's
        // read loop ends through its catch block, which also clears isConnected.
        closeSocket();
        super.onStop();
    }

    /** Closes the quote socket, if one is open, under the lock that connectServer installs it with. */
    private synchronized void closeSocket() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
            }
            mSocket = null;
            Log.i("============", "--->>取消server.");
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        db=new ProductDB(getActivity());
        // Counts how many times this screen has started, stored in shared preferences; 0 means
        // this is the first start ever, and 1 is stored for the next one.
        int marketTime=CacheUtility.spGetOut(getActivity(), "marketTime", 0);
        CacheUtility.spSave(getActivity(), "marketTime", marketTime+1);
        // This overwrites the initial 50000 with the stored "refreshTime" (seconds) in
        // milliseconds, or 5000 when none is stored.
        timeRefresh=CacheUtility.spGetOut(getActivity(), "refreshTime", 5)*1000;

        // Defaults are added only on the first start, and only if the database has no
        // self-selected products yet.
        if (marketTime==0) {
            List<SingleEntity> list=db.selectWithSelfSelect(true);
            if(listNullOrEmpty(list)){
                setSelfProduct();//个性化添加自选
            }
        }

        getAdapterList();
        connectThread();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btnRightLive:
            // An empty code means the self-select list is showing. There the button toggles edit
            // mode, flipping the static MarketAdapter.marketCode flag and redrawing. onItemClick
            // reads the same button text to decide what a tap does.
            if(getExchCode().equals("")){
                if ("编辑".equals(btnRightLive.getText().toString())) {
                    btnRightLive.setText("完成");
                    MarketAdapter.marketCode = true;
                } else {
                    btnRightLive.setText("编辑");
                    MarketAdapter.marketCode = false;
                }
                adapter.notifyDataSetChanged();
            }else{
                // 自选
                Intent intent = new Intent(getActivity(), LwZixuanActivity.class);
                startActivity(intent);
            }
            break;
        case R.id.btnFreeBelow:
            // 跳转到管理自选
            Intent intent = new Intent(getActivity(), ManageSelectActivity.class);
            startActivity(intent);
            break;
        }

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton rb=(RadioButton) group.findViewById(checkedId);
        // Scrolls so the checked button sits about two button widths from the left edge. For
        // example, left 400 and width 100 scroll to x = 200, and a negative target is clamped to 0
        // by the scroll view.
        mHorizontalScrollView.smoothScrollTo(rb.getLeft() - rb.getWidth() * 2, 0);
        String tag=(String) rb.getTag();

        if("SGE".equals(tag)||"MT4".equals(tag)||"WGJS".equals(tag)){
            // Reconnection happens only when the tab crosses between the two groups, so moving
            // within a group keeps the socket. Setting flag and closing the socket under the lock
            // means a connect still in progress sees the new flag before it can install its
            // socket. connectThread then opens a new connection only if isConnected is false;
            // otherwise it only closes and clears the flag.
            if(flag!=1){
                synchronized (this) {
                    flag=1;
                    closeSocket();
                }
                connectThread();
            }
        }else{
            if (flag!=0) {
                synchronized (this) {
                    flag=0;
                    closeSocket();
                }
                connectThread();
            }
        }
        getAdapterList();

    }
    private void getAdapterList(){
        if (db==null) {
            db=new ProductDB(getActivity());
        }
        // Rows from the previous tab are cleared at once, then the cached database rows are shown,
        // and MarketLoadTask refreshes them from the network afterwards.
        resultList.clear();
        adapter.notifyDataSetChanged();
        final String marketCode=getExchCode();
        List<SingleEntity> list=null;
        if(marketCode.equals("")){
            list=db.selectWithSelfSelect(true);
            btnFreeBelow.setVisibility(View.VISIBLE);
            btnRightLive.setText("编辑");
            lblTitleMid.setText("我的自选");
        }else{
            list=db.selectWithMarketCode(marketCode);
            btnFreeBelow.setVisibility(View.GONE);
            btnRightLive.setText("自选");
            lblTitleMid.setText("行情");
        }
        // Any reload leaves edit mode, matching the button text reset above.
        MarketAdapter.marketCode = false;
        if(!listNullOrEmpty(list)){
            resultList.addAll(list);
            adapter.notifyDataSetChanged();
        }
        new MarketLoadTask().execute();
    }
    /**
     * Fetches through DataManager on a background thread and swallows any exception. onPostExecute
     * then re-reads the database on the UI thread and reads getExchCode again, so the list matches
     * the tab checked at that moment. An empty result leaves the cached rows in place.
     */
    class MarketLoadTask extends AsyncTask<Void,Void,Void>{
        @Override
        protected Void doInBackground(Void... params) {
            try{
                final String marketCode=getExchCode();
                if(marketCode.equals("")){
                    DataManager.requestSelfSelect(getActivity());
                }else{
                    DataManager.requestMarketProduct(getActivity(), marketCode);
                }


            }catch (Exception e){

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            final String marketCode=getExchCode();
            List<SingleEntity> list=null;
            if(marketCode.equals("")){
                list=db.selectWithSelfSelect(true);
            }else{
                list=db.selectWithMarketCode(marketCode);
            }

            if(!listNullOrEmpty(list)){
                resultList.clear();
                resultList.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        ListView lview=(ListView) adapter;
        SingleEntity entity= (SingleEntity) lview.getItemAtPosition(position);
        if (entity!=null&&!getExchCode().equals("")) {
            Intent intent = new Intent(getActivity(), DrawKLineActivity.class);
            intent.putExtra("PRODUCTCODE", entity.getProductCode());
            startActivity(intent);
        }else if (entity!=null&&getExchCode().equals("")&&"完成".equals(btnRightLive.getText().toString())) {
            doWork(entity);
        }else if(entity!=null&&getExchCode().equals("")&&"编辑".equals(btnRightLive.getText().toString())){
            Intent intent = new Intent(getActivity(), DrawKLineActivity.class);
            intent.putExtra("PRODUCTCODE", entity.getProductCode());
            startActivity(intent);
        }
    }
    /**
     * Updates the database and the in-memory entity together so the row redraws without a reload.
     * A deselected product stays visible until the next getAdapterList.
     */
    private void doWork(SingleEntity entity){

        if (db==null) {
            db=new ProductDB(getActivity());
        }
        db.updateSelfSelect(entity.getProductCode(), !entity.isSelfSelect());
        entity.setSelfSelect(entity.isSelfSelect()?false:true);
        adapter.notifyDataSetChanged();
    }
    private void setSelfProduct(){
        String[] productName={"[T]现货白银","现货重油50T","沥青50T","[T]现货镍"};
        String[] marketCode={"TJPME","QILUCE","TMRE","TJPME"};
        String[] productCode={"XAGUSD","OIL50","TPA50","NI"};
        // Four defaults are inserted with zero buy, sell and previous-close prices and marked
        // self-selected both on the entity and through updateSelfSelect.
        int num=Math.min(marketCode.length, productCode.length);
        List<SingleEntity> list=new ArrayList<SingleEntity>();
        for (int i = 0; i < num; i++) {
            SingleEntity entity=new SingleEntity();
            entity.setMarketCode(marketCode[i]);
            entity.setProductCode(productCode[i]);
            entity.setProductName(productName[i]);
            entity.setSelfSelect(true);
            entity.setBuy(0);
            entity.setSell(0);
            entity.setYclose(0);
            list.add(entity);
            db.insert(entity);
            db.updateSelfSelect(entity.getProductCode(), true);
        }

    }

    private String getExchCode() {
        String tag = (String) mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId()).getTag();
        return (String) mRadioGroup.findViewById(mRadioGroup.getCheckedRadioButtonId()).getTag();
    }
    public void analysisStr(String str) {
        // Turns the "||" separators into commas before splitting, so "a||b" becomes "a,b".
        // ConversionTools then converts the text to an array, a key-value map and an entity.
        str=str.replace("||", ",");
        String[] strings = tools.convertStrToArray(str);
        HashMap<String, String> map=tools.getMap(strings);
        tools.getEntity(map);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * handleMessage runs there, not on the socket thread. Every message passes through
     * receiverData first. Message 3 carries a raw quote line from connectServer, and the list is
     * re-read from the database after it is processed.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            receiverData(msg.what);
            switch (msg.what) {
                case 1:
                    String result = msg.getData().get("msg").toString();
                    CLog.v("---------", result);
                    break;
                case 3:
                    Object obj = msg.obj;
                    analysisStr((String)obj);
                    final String marketCode=getExchCode();
                    List<SingleEntity> list=null;
                    if(marketCode.equals("")){
                        list=db.selectWithSelfSelect(true);
                    }else{
                        list=db.selectWithMarketCode(marketCode);
                    }

                    if(!listNullOrEmpty(list)){
                        resultList.clear();
                        resultList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Only message 1 starts MyReceiverRunnable and marks the fragment connected.
     */
    private void receiverData(int what) {
        if (what == 1) {
            receiverThread = new Thread(new MyReceiverRunnable());
            receiverThread.start();
            Log.i("++++++++++++", "--->>socket 连接成功!");
            isConnected = true;
        }
    }

    /**
     * 用线程来实现异步网络通信
     */
    private void connectThread() {
        // Looper.prepare gives the new thread a looper, which Toast.makeText in connectServer's
        // failure path requires on a non-UI thread.
        if (!isConnected) {
            new Thread(new Runnable() {
                public void run() {
                    Looper.prepare();
                    connectServer("203.0.113.1", "3000");
                }

            }).start();
        } else {
            try {
                if (mSocket != null) {
                    mSocket.close();
                    mSocket = null;
                    Log.i("============", "--->>取消server.");
                }
            } catch (IOException e1) {
            }
            isConnected = false;
        }
    }

    /**
     * 连接socket server
     */
    private void connectServer(String ip, String port) {
        try {
            // Snapshots flag so the port choice and the later staleness check use one value. If
            // the user moves to MT4 (flag 1) while a port-3000 connect is blocking, f stays 0, the
            // check finds f != flag, and the new socket is closed unused. Otherwise any older
            // socket is closed and this one is installed.
            int f = flag;
            Socket s;
            if(f==0){
                s = new Socket("203.0.113.1", 3000);
            }else{
                s = new Socket("203.0.113.1", 3001);
            }
            synchronized (this) {
                if (f != flag) {
                    s.close();
                    return;
                }
                closeSocket();
                mSocket = s;
            }

            OutputStream outputStream = s.getOutputStream();
            // The request bytes are sent once, right after connecting, before any line is read.
            outputStream.write("tjjy".getBytes("UTF-8"));

            InputStream inputStream = s.getInputStream();

            DataInputStream  input = new DataInputStream(inputStream);
            while (true) {
                // Lines arrive one at a time. Only lines longer than three characters whose first
                // four are "1=10" are forwarded as message 3, and all others are dropped. The loop
                // has no exit except an exception, such as the one thrown when closeSocket closes
                // the socket.
                String Msg = input.readLine();

                if(Msg.length()>3){
                    String str=Msg.substring(0,4);
                    if("1=10".equals(str)){
                        Message m = new Message();
                        m.obj = Msg;
                        m.what = 3;
                        myHandler.sendMessage(m);
                    }
                }
            }

        } catch (Exception e) {
            isConnected = false;
            // getActivity returns null once the fragment is detached, and showToast skips the
            // toast in that case.
            showToast(getActivity(), "连接失败！");
            Log.e(">>>>>>>>>>>", "exception:" + e.toString());
        }

    }
    @Override
    protected void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * socket tcp 接收数据
     */
    private class MyReceiverRunnable implements Runnable {
        /**
         * Polls every 100 ms and reads only while isConnected is set and a socket exists. Each
         * non-empty read is posted as message 1 under the key "msg".
         */
        public void run() {
            while (true) {
                if (isConnected && mSocket != null) {
                    if (mSocket.isConnected()) {
                        String result = readFromInputStream(in);
                        try {
                            if (!result.equals("")) {
                                Message msg = new Message();
                                msg.what = 1;
                                Bundle data = new Bundle();
                                data.putString("msg", result);
                                msg.setData(data);
                                myHandler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            Log.e("******", "--->>read failure!" + e.toString());
                        }
                    }
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取服务器返回数据
     */
    public String readFromInputStream(InputStream in) {
        String s = null;
        try {
            int count = 0;
            // Spins until available() reports pending bytes, then reads into a buffer of exactly
            // that size and decodes it as GB2312. For example, 12 available bytes give a 12-byte
            // buffer. Any exception leaves s null.
            while (count == 0) {
                count = in.available();
            }
            byte[] inDatas = new byte[count];
            in.read(inDatas);
            s = new String(inDatas, "gb2312");
        } catch (Exception e) {

        }
        return s;
    }
 }
