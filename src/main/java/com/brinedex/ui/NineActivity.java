/*
 * Grid screen for one level of the area tree held in AppState. It loads the children of the area
 * given by the AreaId extra and labels each as name(deviceCount). At the ROOT level it picks a
 * city icon by converting the name to pinyin. onCreate first fills imageIds with area_<city> keys,
 * then replaces the initial value 1 with the matching R.drawable id found by reflection, then
 * loads children, builds names and items and binds them to the grid. openArea takes a grid
 * position and opens either a camera list or a nested NineActivity.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.brinedex.tools.pinyin4j.format.HanyuPinyinOutputFormat;
import com.brinedex.tools.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import com.brinedex.ui2.R;
import com.yxt.bean.AppState;
import com.yxt.bean.Area;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NineActivity extends Activity {

	Context context;
	
	List areas=new ArrayList();
	
	private final int maxItems=11;
	private String[] names;
	private String[] cityNames=null;
	
	private Map imageIds=new HashMap();
	private String userId="";
	private String areaId="";
	private Area parentArea=null;
	private int childCount=0;//子区域数目
	
	private List items=new ArrayList();
	private GridView gridView=null;
	private SimpleAdapter adapter=null;
	
	/**
	 * 读取子区域信息，用于显示
	 * @return：读取的子区域数目
	 */
	private int loadChildAreas(){
		HashMap areaMap=AppState.areaMap;				//所有区域
		HashMap cameraMap = AppState.cameraMap;
		
		if(areaMap==null||cameraMap==null){
			finish();
			return 0;
		}
			
		Area parent=(Area)areaMap.get(areaId);
		
		if(parent == null)
		{
			new AlertDialog.Builder(NineActivity.this)
				.setTitle("标题")
				.setMessage("没有正确获取到父区域!")
				.setPositiveButton("确定", null)
				.show();
			finish();
			return 0;
		}
				
		//获取所有的子节点
		ArrayList list=parent.getChildIds();
		
		for(int i=0;i<list.size();i++){
			String id=(String)list.get(i);
			System.out.println("areaId="+id+" ; id = "+parent.getId());
			Area childArea=(Area)areaMap.get(id);
			areas.add(childArea);
		}
	
		return areas.size();
	}
	
	/**
	 * Converts name to lowercase toneless pinyin one character at a time. After each character it
	 * checks whether area_ plus the prefix so far is a key in imageIds, and the first hit wins.
	 * For example, lan then lanzhou reaches area_lanzhou, so the (count) suffix is never read. For
	 * a character with more than one reading, the first reading is used. Any throwable, such as a
	 * character with no pinyin, returns the current id.
	 */
	private int findImageId(String name){
		
		// 1 is returned when nothing matches. It is also the value imageIds keeps for a city whose
		// drawable field was not found.
		int id=1;
		try {
			StringBuilder sb = new StringBuilder();
            HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
            format.setCaseType(com.brinedex.tools.pinyin4j.format.CaseType.LOWER);
            format.setVCharType(com.brinedex.tools.pinyin4j.format.VCharType.WITH_U_AND_COLON);
            format.setToneType(com.brinedex.tools.pinyin4j.format.ToneType.WITHOUT_TONE);
            				
			for (int i = 0; i != name.length(); ++i) {
                     String[] pinyin = com.brinedex.tools.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(name.charAt(i),
                                format);
                     sb.append(pinyin[0]);
                     Integer temp=(Integer)imageIds.get("area_"+sb.toString());
                     if(temp!=null){
                    	 id=temp;
                    	 System.out.println(temp);
                    	 break;
                     }
            }
		}catch(BadHanyuPinyinOutputFormatCombination e){
			e.printStackTrace();
		}
		catch (Throwable e) {
		
		}
		
		return id;
		
	}
	
	/**
	 * Adds one cell per entry in names, in the same order as areas, so a grid position is also the
	 * index openArea uses. Children of ROOT get a city icon; deeper levels get a folder icon.
	 * Returns early when there are no areas.
	 */
	private void buildItems(){
		if(areas.size()==0)
			return;
		
		Map map=null;
		//添加当前的区域
		for(int i=0;i<names.length;i++){
			map=new HashMap();
			if("ROOT".equals(this.areaId))
				map.put("image",findImageId(names[i]));
			else
				map.put("image",R.drawable.icon_folder);
			map.put("text",names[i]);
			items.add(map);
		}
	}

	
	/**
	 * When an area has both cameras and children, the second Intent replaces the first, so the
	 * nested area grid opens. With neither, nothing starts.
	 */
	public final void openArea(int i) {
		Area area=(Area)areas.get(i);
		
		//如果点击的摄像机就启动摄像机列表Activity
		Intent intent=null;
		if(area.getCamIds() != null && area.getCamIds().size()!=0){
			intent=new Intent(this.getApplicationContext(),CAMListActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("AreaName", area.getName());
			intent.putExtra("AreaId", area.getId());
			intent.putExtra("CAMCount", area.getCamIds().size());
			intent.putExtra("userId", userId);
		}
		if(area.getChildIds()!= null && area.getChildIds().size()!=0){
			intent=new Intent(this.getApplicationContext(),NineActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("AreaName", area.getName());
			intent.putExtra("AreaId", area.getId());
			intent.putExtra("userId", userId);
		}
				
		if(intent!=null)
			startActivity(intent);
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nine);
        
        
        context=this;
        cityNames= new String[]{"baiyin","dingxi","jiayuguan","jinchang","jiuquan","longnan","pingliang","qingyang","tianshui",
				"lanzhou","wuwei","zhangye"};
        
    	//初始化列表中的名称-图标映射
        for(int i=0;i!=cityNames.length;++i){
			// Every key starts at 1. The reflection loop below puts in the real drawable id
			// wherever R.drawable has a field with the same name.
			imageIds.put("area_"+cityNames[i], new Integer(1));
        }
		
		// getDeclaredFields lists the generated resource constants, and getInt(null) reads each
		// static value.
		Field[] fs=R.drawable.class.getDeclaredFields();
		try {
			for(int i=0;i!=fs.length;++i){
				if(imageIds.get(fs[i].getName())!=null){
					int temp=fs[i].getInt(null);
					imageIds.remove(fs[i].getName());
					imageIds.put(fs[i].getName(),temp);
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
				
		
		
    	Intent intent=this.getIntent();
		areaId=intent.getStringExtra("AreaId");
		userId=intent.getStringExtra("userId");
		
		//读取子区域信息
		childCount=loadChildAreas();
		// The returned count equals areas.size(), so the loop below fills every slot. For example,
		// an area named X with 5 devices becomes X(5).
		names=new String[childCount];
		for(int i=0;i!=areas.size();i++){
			names[i]=((Area)areas.get(i)).getName()+"("+((Area)areas.get(i)).getDeviceCount()+")";
		}
    	
    	gridView=(GridView)findViewById(R.id.gridAreas);

    	buildItems();
    	
		// image is bound to R.id.image_area and text to R.id.text_area. The Integer image value is
		// read as a drawable resource id.
		adapter=new SimpleAdapter(this.getApplicationContext(),items,R.layout.imageitem,new String[]{"image","text"},new int[]{R.id.image_area,R.id.text_area});
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new NineItemClickListener(NineActivity.this));
		
        //关闭窗口按键监听
        Button btClose=(Button)findViewById(R.id.btCloseMsg); 
        btClose.setOnClickListener(new NineCloseListener(NineActivity.this));
		   
    }
    
    
}
