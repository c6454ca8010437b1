/*
 * Shows the settings layout; the back button is the only control wired here, through
 * SettingCloseListener.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * 设置
 */
public class SettingActivity extends Activity {

	/**
	 * Set to this activity in onCreate.
	 */
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		context = this;
		findViewById(R.id.back).setOnClickListener(new SettingCloseListener(this));
	}
}
