/*
 * Shows the HTML passed in the msgContent extra inside a WebView, with a close button handled by
 * MsgCloseListener.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;

import com.brinedex.ui2.R;

public class MsgContentActivity extends Activity {

	private WebView webView=null;
	Context context=null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.msg_content);
	
	    context=this;
	    
	    webView=(WebView)findViewById(R.id.contentWeb);
	    Intent intent=getIntent();
	    String msgContent=intent.getStringExtra("msgContent"); 
	    
	    //关闭窗口按键监听
	    Button btClose=(Button)findViewById(R.id.btCloseMsg);
	    btClose.setOnClickListener(new MsgCloseListener(MsgContentActivity.this));
	    // Prefixing an empty string turns a missing extra into the text "null" instead of passing
	    // null. A null base URL makes WebView use about:blank as the base.
	    webView.loadDataWithBaseURL(null, "" + msgContent, "text/html",  
				  "utf-8", null);
	}
}
