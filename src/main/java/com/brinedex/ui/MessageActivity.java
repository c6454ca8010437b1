/*
 * Message list screen that shows a loading dialog, builds a lookup from city names to numeric
 * codes, wires a refresh button and starts a timer. The activity passes itself to UpdateHandler,
 * MessageTimerTask and UpdateClickListener. The task is scheduled one second after creation and
 * every second after that, and onDestroy cancels the timer so no further runs are scheduled.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.brinedex.ui2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class MessageActivity extends Activity {

	Context context=null;
	ListView listView=null;
	@SuppressWarnings("unused")
	private HashMap map = new HashMap();
	List messages=new ArrayList();
	Timer timer=null;
	boolean stopRequested=false;
	ProgressDialog progressDialog=null,loadingDialog;
	HashMap cityCodeMap=new HashMap();
	
	private String[] cityNames={"白银市","定西市","嘉峪关市","金昌市","酒泉市","兰州市","陇南市","平凉市","庆阳市","天水市","武威市","张掖市","临夏市","甘南"};
	private String[] cityCodes={"943","932","947","935","937","931","939","933","934","938","936","946","930","941"};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_list);
		
		//初始化城市名和城市编码
		for(int i=0;i<cityNames.length;i++){
			// The two arrays are paired by index, so they must keep the same length and order.
			// trim removes stray spaces, and a repeated name would keep only its last code.
			cityCodeMap.put(cityNames[i].trim(),cityCodes[i].trim());
		}
		
        context=this;
		
		loadingDialog=new ProgressDialog(this);
		loadingDialog.setMessage("正在为您加载...");
	    	loadingDialog.show();
        
        listView=(ListView)findViewById(R.id.listMain);
        
        UpdateHandler handler=new UpdateHandler(MessageActivity.this);
        
        //按钮刷新数据
        Button btUpdate=(Button)findViewById(R.id.btUpdate);
        btUpdate.setOnClickListener(new UpdateClickListener(MessageActivity.this));
        
        timer=new Timer();
        // The first run comes after 1000 ms and later runs every 1000 ms with fixed delay.
        // TimerTask runs on the Timer's background thread, not the UI thread.
        timer.schedule(new MessageTimerTask(MessageActivity.this,handler), 1000,1000);		
        
	}
    
    @Override
    protected void onDestroy() {
        // Cancelling before super stops further scheduled runs once the activity is being
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }
}
