/*
 * Posts the text field to Weibo when send is tapped, using the token saved in WeiboDb. When no
 * token is saved, it opens UpdateWeiboToken instead and posts nothing.
 */
package com.brinedex.ui.weibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brinedex.ui.UpdateWeiboToken;
import com.brinedex.ui2.R;
import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboException;

/**
 * The Share tab: posts the text to Weibo with the saved token, or asks for an account first.
 */
public class ShareActivity extends Activity implements View.OnClickListener {

	private EditText shareText=null;
	private WeiboDb weiboDb=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		weiboDb=new WeiboDb(this);
		shareText=(EditText)findViewById(R.id.shareText);
		Button sendButton=(Button)findViewById(R.id.sendBtn);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The token is read on every tap, so an account authorized after this screen opened is
		// used without restarting it.
		String token=weiboDb.getToken();
		if(token==null){
			startActivity(new Intent(this, UpdateWeiboToken.class));
			// Nothing is sent, and the typed text stays in the field for another tap after
			// authorizing.
			return;
		}
		Weibo weibo=Weibo.getInstance();
		weibo.setAccessToken(new AccessToken(token, "YOUR_WEIBO_APP_SECRET"));
		try{
			weibo.update(shareText.getText().toString());
			// Reached only when update returns without a WeiboException.
			Toast.makeText(this, "发送成功!", Toast.LENGTH_SHORT).show();
		}catch(WeiboException e){
			// The failure toast shows the exception's own message.
			Toast.makeText(this, "发送失败: "+e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
