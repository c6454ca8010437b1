/*
 * Lists the cameras of one area and starts playback of the one the user taps. onCreate reads the
 * AreaId, CAMCount and userId extras, and finds the area in AppState.areaMap. It resolves each
 * camera id through AppState.cameraMap and fills rows with the camera's name and online or offline
 * icons. onCamClick asks the VISS server for a device id over blocking HTTP, joins it with the
 * camera's video id into puId, and starts PlayActivity unless the camera is marked offline.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.mirerio.sdk.GHView;
import com.yxt.bean.AppState;
import com.yxt.bean.Area;
import com.yxt.bean.CAM;
import com.yxt.pageviewutil.AdLoader;
import com.yxt.pageviewutil.ImageScrollView;
import com.yxt.pageviewutil.PageControlView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class CAMListActivity extends Activity {
	Context context;
	/**
	 * CAM objects kept in the area's camera-id order; row i corresponds to cams.get(i).
	 */
	List cams = new ArrayList();     //存放摄像头信息
	private String userId = "";
	private String areaId = "";
	private String[] names;  //cam名称
	private int camCount = 0;       //摄像头个数
	ListView listView = null;
	private List itemData = new ArrayList();
	private SimpleAdapter adapter = null;
	String areaInfoPrefix = "区域信息为：\n";
	String childInfoPrefix = "子信息为：";
	private String puId;             //前段取值参数
	private String puName = "";      //前段取值参数
	GHView adView = null;
	
	/**
	 * 根据sessionId，取得以Owner为参数的deviceId
	 * @param sessionid
	 * @param id
	 */
	private static String requestDeviceId(String sessionid,String id){
		
		String deviceId = null;
		
		// The server root comes from AppState.vissServer(), and the query string is appended
		// below.
		String baseUrl = AppState.vissServer() + "/viss/RequestDeviceData?";
		
		// Both values are URL-encoded, so a session id such as "a b" is sent as "a+b".
		String params = "sessionId=" + encodeParam(sessionid) + "&id=" + encodeParam(id);
		
		baseUrl += params;

		HttpGet getRequest = new HttpGet(baseUrl);
		
		try{
			// A new client is created for each call, and execute blocks the calling thread until
			// the response arrives.
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(getRequest);
			// Any status other than 200 leaves deviceId null.
			if (response.getStatusLine().getStatusCode() == 200) {
				// Resolve XML response xml to get device id
				HttpEntity entity = response.getEntity();
				String deviceInfo = EntityUtils.toString(entity, "UTF-8");
				int pos1 = deviceInfo.indexOf("<deviceId>");
				int pos2 = deviceInfo.indexOf("</deviceId>");
				// The offset 10 is the length of "<deviceId>". For the body
				// "<r><deviceId>42</deviceId></r>", pos1 is 3 and pos2 is 15, so substring(13, 15)
				// returns "42". A missing tag makes the indices invalid, substring throws, and the
				// catch below leaves deviceId null.
				deviceId = deviceInfo.substring(pos1 + 10, pos2);
			}
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Returns null whenever the request, the status check or the tag extraction fails.
		return deviceId;
	}
	
	private static String encodeParam(String value) {
		// String.valueOf turns null into the text "null", so a null argument is sent as that word.
		String text = String.valueOf(value);
		try {
			// UTF-8 is a charset every Java platform must support, so the unencoded fallback below
			// is only reached on an encoding error.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	
	/**
	 * 给实体类型添加值
	 */
	private void fillItemData(){
		if (cams.size() != 0) {
			// names.length comes from the CAMCount extra, and the loop relies on it equalling
			// cams.size().
			for (int i = 0; i < names.length; i++) {
				  Map map = new HashMap();
				  map.put("text", names[i]);
				  // Only the exact text "true" counts as online; null, "TRUE" or anything else
				  // shows the offline icon.
				  map.put("leftImage",(cams.size() != 0 && cams.get(i) != null && "true".equals(((CAM)cams.get(i)).getOnline()))?R.drawable.online:R.drawable.offline);
				  map.put("onlineStateImage",(cams.size() != 0 && cams.get(i) != null && "true".equals(((CAM)cams.get(i)).getOnline()))?R.drawable.device_online:R.drawable.device_offline);
				  itemData.add(map);
			}
		}
	}
	
	/**
	 * 响应cam点击事件
	 * @param index
	 */
	 public final void onCamClick(int index) {
		  // The server request runs on the thread that handled the click, before the online check.
		  String deviceId = requestDeviceId(AppState.sessionId,((CAM)cams.get(index)).getVsId());
		  // A null deviceId is concatenated as the text "null", for example "null-7" for video id
		  // 7.
		  this.puId = deviceId + "-" + ((CAM)cams.get(index)).getVideoId();
		  this.puName = ((CAM)cams.get(index)).getName();
		  // Only "false" (in any case) blocks playback. A camera whose online value is null shows
		  // offline icons but still starts PlayActivity.
		  if("false".equalsIgnoreCase(((CAM)cams.get(index)).getOnline())){
			  Toast.makeText(this, "当前摄像头不在线，请选择其他摄像头", Toast.LENGTH_SHORT).show();
		  } else {
			  Intent intent = new Intent(this.getApplicationContext(), PlayActivity.class);
			  // NEW_TASK starts the player in a new task when no task for it already exists.
			  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			  
			  intent.putExtra("puId", this.puId);
			  intent.putExtra("puName", this.puName);
			  startActivity(intent);
		  }
	 	}
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_list);
        context=this;
        PageControlView controlView= (PageControlView)findViewById(R.id.pagecontrol);
        ImageScrollView imageView = (ImageScrollView) findViewById(R.id.ImageScrollView01);
        new AdLoader(imageView, controlView, context,"31").execute("");
		//获取父区域编号
		Intent intent = getIntent();
		areaId = intent.getStringExtra("AreaId");
		// When the extra is missing, the count defaults to 0, which gives an empty names array.
		camCount = intent.getIntExtra("CAMCount", 0);
		userId = intent.getStringExtra("userId");
		names = new String[camCount];
		listView = (ListView) findViewById(R.id.tableData);
		
		HashMap areaMap = AppState.areaMap;
		HashMap cameraMap = AppState.cameraMap;
		if(areaMap == null || cameraMap == null){
			// finish() does not stop onCreate, so setup continues with cams empty and shows no
			// rows.
			finish();
		} else {
			Area area = (Area)areaMap.get(areaId);
			if(area == null){
		    	new AlertDialog.Builder(CAMListActivity.this).setTitle("标题").setMessage("没有正确获取到父区域!").setPositiveButton("确定", null).show();
		    	finish();
		    	return;
			}
		    ArrayList list = area.getCamIds();
		    // names[i] is written for every camera id, so CAMCount must be at least the size of
		    // camIds; AreaListActivity passes exactly that size.
		    for (int i=0; i<list.size(); i++) {
				   String id = (String)list.get(i);
				   // An id that is missing from cameraMap adds null, and the getName call on the
				   // next line then throws NullPointerException.
				   cams.add(cameraMap.get(id));
				   names[i] = ((CAM)cams.get(i)).getName();
			}
		}
		fillItemData();
	    //初始化SimpleAdapter
		adapter = new SimpleAdapter(this.getApplicationContext(),itemData,R.layout.area_list_item1,new String[]{"text","leftImage","onlineStateImage"},new int[]{R.id.textView,R.id.leftImage,R.id.onlineState});  
	    // 添加并且显示		
	    listView.setAdapter(adapter);
	    listView.setOnItemClickListener(new CamItemClickListener(this));
	    // 添加点击 
	    final Button backButton = (Button) findViewById(R.id.back);
        backButton.setOnClickListener(new CamCloseListener(this));
	}
}
