/*
 * Handles push broadcasts in two ways. On a registration broadcast with no cached registration ID,
 * it starts MyAsy in the background to upload the ID and save it. For any broadcast whose extras
 * JSON is non-empty, it parses the JSON into a Message, marks it unread, adds the time, alert text
 * and message ID, and inserts it into the local MessageDB. When the broadcast is a
 * notification-opened action, the message type chooses which screen to open, and opening a target
 * marks the stored row read. onReceive stores its context in a field so MyAsy can use it.
 */
package com.tordevex.tordevex.Recieve;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tordevex.tordevex.common.UserInfo;
import com.tordevex.tordevex.entity.Message;
import com.tordevex.tordevex.helper.MessageDB;
import com.tordevex.tordevex.utility.CacheUtility;
import com.tordevex.tordevex.utility.DataManager;
import com.tordevex.tordevex.utility.DateTools;
import com.tordevex.tordevex.utility.PhoneInfo;
import com.tordevex.tordevex.view.DrawKLineActivity;
import com.tordevex.tordevex.view.LiveVideoRoomFraActivity;
import com.tordevex.tordevex.view.MainActivity;
import com.tordevex.tordevex.view.WebViewActivity;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
	/**
	 * Context from the latest onReceive call; MyAsy reads it when it runs in the background.
	 */
	private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		Bundle bundle = intent.getExtras();
		// An empty cached value means no registration ID has been saved yet, so the upload runs
		// only until a save succeeds.
		String registrationID=CacheUtility.spGetOut(context, "registrationID", "");
		if (intent.getAction().equals(
				"cn.jpush.android.intent.REGISTRATION")) { 
			/**
			 * 获取设备号需要网络请求，放在子线程
			 */
			if(registrationID==null || registrationID.isEmpty()){
				// Getting the ID and posting it needs the network, so the work runs off the main
				// thread.
				new MyAsy().execute();
			}
		}
	   //	获取消息内容
		String content = bundle.getString(cn.jpush.android.api.JPushInterface.EXTRA_ALERT);
		//获取Extras参数
		String receiveMsg = bundle.getString(JPushInterface.EXTRA_EXTRA);
		String msg_key = bundle.getString(JPushInterface.EXTRA_MSG_ID);
		// Only broadcasts that carry a non-empty extras payload are parsed and stored; a broadcast
		// with only alert text skips the database.
		if (!(null==receiveMsg ) && !receiveMsg.isEmpty()) {
			// 保存在本地数据库中
			if (null!=receiveMsg && !receiveMsg.isEmpty()) {
				try {
						// A payload that is not valid JSON for Message throws here, and the catch
						// below logs it, so nothing is stored.
						Message message=new Gson().fromJson(receiveMsg, Message.class);
						// "0" marks the row unread; each branch below that opens a target screen
						// sets it to "1" and updates the row.
						message.setRead("0");
						message.setTime(DateTools.getDateTime1());
						message.setContent(content);			
						message.setMsg_key(msg_key);				
						MessageDB db  = new MessageDB(context);
						db.insertMessage(message);
						// The routing below runs only for the notification-opened action; other
						// broadcasts stop after the insert.
						if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
							String type=message.getType();
							// Type "1" opens the web view when the message has a non-empty URL.
							// Otherwise it opens the main screen and leaves the message unread.
							if(type.equals("1")){
								String url=message.getURL();							
								if(!"".equals(url)&&url!=null){
									Intent it  = new Intent(context, WebViewActivity.class);
									it.putExtra("Title", "介绍");
									it.putExtra("URL", message.getURL());
									// NEW_TASK is needed because a receiver's context is not an
									// activity.
									it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									message.setRead("1");
									context.startActivity(it);
									// The update comes after setRead("1") so the stored row is
									// saved as read.
									db.update(message);
								}else{
									Intent intent3 = new Intent(context, MainActivity.class);
									intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent3);									
								}
							}else if(type.equals("3")){
								// Type "3" needs a permission value. If it is empty, "18" or "2",
								// a toast is shown; any other value opens the live video room and
								// marks the message read.
								String  php_cms=UserInfo.getPhp_cms();
								if(strIsNullOrEmpty(php_cms)){
									if (null != context) {
										Toast.makeText(context, "您的权限不够", Toast.LENGTH_SHORT).show();
									}
								} else {								
									if("18".equals(php_cms) || "2".equals(php_cms)){
										if (null != context) {
											Toast.makeText(context, "您的权限不够", Toast.LENGTH_SHORT).show();
										}
									}else{
										Intent it  = new Intent(context, LiveVideoRoomFraActivity.class);
										it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);					
										context.startActivity(it);
										message.setRead("1");
										db.update(message);										
									}									
								}		
							}else if(type.equals("2")){
								// Type "2" with a product code opens the chart screen, passing the
								// code and all of the push extras. CLEAR_TOP reuses an existing
								// chart screen in the task. Without a code, the main screen opens
								// instead.
								if(null !=message.getPcode() && !message.getPcode().isEmpty()){
									Intent intent2 = new Intent(context, DrawKLineActivity.class);
									intent2.putExtra("PRODUCTCODE", message.getPcode());
									intent2.putExtras(bundle);
									intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(intent2);
									message.setRead("1");
									db.update(message);
								}else{
									Intent intent3 = new Intent(context, MainActivity.class);
									intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(intent3);															
								}
							}					
						}
				} catch(Exception e){
					// Any failure while parsing, storing or routing is only logged, and the
					// receiver returns normally.
					Log.v("**", String.valueOf(e.getMessage()));
				}
			}		
			
		}
		

	}

	protected boolean strIsNullOrEmpty(String var) {
		return (null == var || var.isEmpty());
	}
	//子线程网络获取设备号
	class MyAsy extends AsyncTask<Void, Void, Void>{
		@Override
		protected Void doInBackground(Void... params) {
			try {
				String registrationID = JPushInterface. getRegistrationID(context);
				String imei=PhoneInfo.getImei(context);
				Map<String, String> mapUrl = new HashMap<String, String>();
				mapUrl.put("action", "insertFid");
				mapUrl.put("FID", imei);
				mapUrl.put("Ver", "android");
				mapUrl.put("RegistrationID", registrationID);
				DataManager.requestUserData("http://www.api-host.example/p/appDataInterface.php", mapUrl);
				// This save is reached only if the request does not throw, so after a failed
				// upload the cache stays empty and the next registration broadcast tries again.
				CacheUtility.spSave(context, "registrationID", registrationID);
			} catch (Exception e) {
			}
			return null;
		}
		
	}
}
