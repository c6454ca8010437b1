/*
 * Lists the child areas of one parent area and opens the next level when a row is tapped. onCreate
 * reads the AreaId and userId extras and looks up the parent in the shared AppState.areaMap. It
 * collects the parent's children into areas, builds "name(deviceCount)" labels, and fills itemData
 * rows for a SimpleAdapter. onAreaClick turns a row index back into an Area and starts either a
 * camera list or another area list for it.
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

import com.mirerio.sdk.GHView;
import com.yxt.bean.AppState;
import com.yxt.bean.Area;
import com.yxt.pageviewutil.AdLoader;
import com.yxt.pageviewutil.ImageScrollView;
import com.yxt.pageviewutil.PageControlView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaListActivity extends Activity {
	Context context;
	/**
	 * Area objects kept in the parent's child-id order. Row i of names and itemData describes
	 * areas.get(i), and onAreaClick relies on that match.
	 */
	List areas = new ArrayList();     //存放区域信息
	String userId = "";
	String areaId = "";
	private String[] names;  //区域名
	private Area tempArea = null;
	private int areaCount = 0;       //区域个数
	private ListView listView = null;
	private List itemData = new ArrayList();
	private SimpleAdapter adapter = null;
	private final int itemLimit = 11;
	private int[] imageIds = new int[]{R.drawable.a1,
			R.drawable.a2,
			R.drawable.a3,
			R.drawable.a4,
			R.drawable.a5,
			R.drawable.a6,
			R.drawable.a7,
			R.drawable.a8,
			R.drawable.a9,
			R.drawable.a10,
			R.drawable.a0
			};
	GHView adView = null;
	
	/**
	 * 给实体类型添加值
	 */
	private void fillItemData(){
		// names has one entry per area, so each area gets exactly one row; with no areas, no rows
		// are added.
		if (areas.size() != 0) {
			for (int i = 0; i < names.length; i++) {
				  // The keys "text" and "leftImage" must match the from-array given to
				  // SimpleAdapter in onCreate.
				  Map map = new HashMap();
				  map.put("text", names[i]);
				  map.put("leftImage", R.drawable.area_general);
				  itemData.add(map);
			}
		}
	}
	

	/**
	 * 响应区域点击事件
	 * @param index
	 */
	 public final void onAreaClick(int index) {
		  // index must be a row position within areas; a larger value throws
		  // IndexOutOfBoundsException.
		  Area area = (Area)areas.get(index);
		  Intent intent = null;
		  System.out.println(area.getCamIds().size());
		  // CAMCount carries the number of camera ids, which CAMListActivity uses to size its name
		  // array.
		  if(area.getCamIds() != null && area.getCamIds().size() != 0){
			  intent = new Intent(this.getApplicationContext(), CAMListActivity.class);
			  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);			  
			  intent.putExtra("AreaName", area.getName());	
			  intent.putExtra("AreaId", area.getId());	
			  intent.putExtra("CAMCount", area.getCamIds().size());	
			  intent.putExtra("userId", userId);	
		  }
		  // This check runs second, so an area that has both cameras and children replaces the
		  // camera intent and opens a nested area list.
		  if(area.getChildIds() != null && area.getChildIds().size() != 0){
			  intent = new Intent(this.getApplicationContext(), AreaListActivity.class);
			  // CLEAR_TOP removes the activities above an existing instance of the target in this
			  // task, instead of stacking a duplicate above it.
			  intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
			  intent.putExtra("AreaName", area.getName());	
			  intent.putExtra("AreaId", area.getId());		
			  intent.putExtra("userId", userId);	
		  }
		  // An area with neither cameras nor children leaves intent null, so the tap does nothing.
		  if(intent != null){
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
		// The launching screen sets this extra to the parent's id, as onAreaClick does with
		// area.getId().
		areaId = intent.getStringExtra("AreaId");
		userId = intent.getStringExtra("userId");
		HashMap areaMap = AppState.areaMap;
		HashMap cameraMap = AppState.cameraMap;
		/*如果读出来的数据是空的,结束当前页面*/
		if(areaMap == null || cameraMap == null){
			// finish() only schedules closing and onCreate keeps running, so the rest of setup
			// proceeds with areas empty and shows an empty list.
			finish();
		} else {
			Area parentArea = (Area) areaMap.get(areaId);
			if(parentArea == null){
		    	new AlertDialog.Builder(AreaListActivity.this).setTitle("标题").setMessage("没有正确获取到父区域!").setPositiveButton("确定", null).show();
		    	finish();
		    	// Returning here skips building the list, because there is no parent whose
		    	// children could be listed.
		    	return;
			}
		  ArrayList list = parentArea.getChildIds();
		  for (int i=0; i<list.size(); i++) {
			   String id = (String)list.get(i);
			   System.out.println("areaId=" + id + " ; id = " + parentArea.getId());
			   // A child id that is missing from areaMap adds null, and the label loop below then
			   // throws NullPointerException.
			   areas.add(areaMap.get(id));
		  }
		} 
		areaCount = areas.size();
		names = new String[areaCount];
		for(int i = 0; i != areas.size(); i++){
			// For example, an area named "Gate" with device count 3 is labelled "Gate(3)".
			names[i] = ((Area)areas.get(i)).getName() + "(" + ((Area)areas.get(i)).getDeviceCount() + ")";
		}
		listView = (ListView) findViewById(R.id.tableData);
		fillItemData();
	    //初始化SimpleAdapter
		adapter = new SimpleAdapter(this.getApplicationContext(),itemData,R.layout.area_list_item,new String[]{"text","leftImage"},new int[]{R.id.textView,R.id.leftImage});

	    listView.setAdapter(adapter);
	    // 添加并且显示		
	    listView.setOnItemClickListener(new AreaItemClickListener(this));
	    // 添加点击 
	    final Button backButton = (Button) findViewById(R.id.back);
	    backButton.setOnClickListener(new AreaBackListener(this));
        
	}

}
