/*
 * Starts Weibo authorization as soon as the screen is created and passes WeiboAuthListener to
 * receive the result. The back button is handled by WeiboTokenCloseListener.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.brinedex.ui.weibo.WeiboDb;
import com.weibo.net.Weibo;

/**
 * 切换新浪微博帐号: asks Weibo to authorize an account; WeiboAuthListener saves its token.
 */
public class UpdateWeiboToken extends Activity {

	Context context=null;
	/**
	 * This is the same weibo.db store that ShareActivity reads its token from.
	 */
	WeiboDb weiboDb=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_weibo_token);
		context=this;
		weiboDb=new WeiboDb(this);
		Button backButton=(Button)findViewById(R.id.back);
		backButton.setOnClickListener(new WeiboTokenCloseListener(UpdateWeiboToken.this));
		// Authorization begins in onCreate, so opening this screen always starts a new account
		// prompt.
		Weibo.getInstance().authorize(this, new WeiboAuthListener(this));
	}
}
