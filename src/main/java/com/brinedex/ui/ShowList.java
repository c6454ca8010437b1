/*
 * Lists seven fixed featured-app names in a simple list. ShowListItemClickListener handles row
 * taps and ShowListCloseListener handles the back button, each given this activity.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

/**
 * 精彩应用: the featured apps, each row opening the store page.
 */
public class ShowList extends Activity {

	private ListView listView=null;
	/**
	 * The adapter shows these names in array order, so a row's position equals its index here.
	 */
	private String[] apps=new String[]{"精彩应用一","精彩应用二","精彩应用三","精彩应用四","精彩应用五","精彩应用六","精彩应用七"};
	Context context=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showlist);
		context=this;
		listView=(ListView)findViewById(R.id.show_ListView);
		// simple_list_item_1 shows each string in one text row.
		listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, apps));
		listView.setOnItemClickListener(new ShowListItemClickListener(ShowList.this));
		Button backButton=(Button)findViewById(R.id.back);
		backButton.setOnClickListener(new ShowListCloseListener(ShowList.this));
	}
}
