/*
 * Menu screen that lists five entries in a CornerListView through a SimpleAdapter and sends taps
 * to MoreMenuClickListener. Each label is paired by index with an icon. The static clearCache
 * helper deletes the entries directly inside the cache directory and the two WebView database
 * files.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.SimpleAdapter;

import com.brinedex.ui2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreActivity extends Activity {

	public ProgressDialog progressDialog=null;
	private CornerListView listView=null;
	private List items=new ArrayList();
	private SimpleAdapter adapter=null;
	private String[] labels=new String[]{"精彩应用","清理缓存","录像列表","关于我们","切换新浪微博帐号"};
	private int[] icons=new int[]{R.drawable.icon_51,R.drawable.icon_44_1,R.drawable.icon_45,R.drawable.icon_3_11,R.drawable.social_email};
	
	//清理缓存文件和WebView数据库
	static void clearCache(MoreActivity activity){
		// Only top-level entries are removed. File.delete returns false without throwing on a
		// non-empty directory, and that result is ignored.
		File[] files=activity.getCacheDir().listFiles();
		for(File file:files){
			file.delete();
		}
		activity.deleteDatabase("webview.db");
		activity.deleteDatabase("webviewCache.db");
	}
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more);
        
         listView=(CornerListView)this.findViewById(R.id.listSettings);
        
        // labels and icons are parallel arrays, and the keys text and leftImage must match the
        // from array passed to the adapter below.
        for(int i=0;i<labels.length;i++){
        	Map map=new HashMap();
        	map.put("text", labels[i]);
        	map.put("leftImage", icons[i]);
        	items.add(map);
        }
        
        // text is bound to R.id.label and leftImage to R.id.logo. SimpleAdapter treats an Integer
        // bound to an ImageView as a drawable resource id.
        adapter=new SimpleAdapter(this.getApplicationContext(),items,R.layout.more_list_item,new String[]{"text","leftImage"},new int[]{R.id.label,R.id.logo});
        listView.setAdapter(adapter);
        
        //处理列表点击响应
        listView.setOnItemClickListener(new MoreMenuClickListener(MoreActivity.this));
        
        listView.invalidate();
    }
    
   
}
