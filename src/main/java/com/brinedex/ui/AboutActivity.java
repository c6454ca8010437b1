/*
 * Shows the about screen and hands this activity to AboutCloseListener as the back button's click
 * handler.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

/**
 * About
 */
public class AboutActivity extends Activity {


	private TextView textView = null;
	
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.about);
		context=this;
		textView = (TextView)findViewById(R.id.about_text);
		final Button closeButton = (Button) findViewById(R.id.back);
        closeButton.setOnClickListener(new AboutCloseListener(this));
	}
}
