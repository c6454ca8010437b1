/*
 * Lists the file names in PlayActivity.recordDir in sorted order. Tapping a name opens
 * RecordPlayActivity with the full path of that file.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

/**
 * 录像列表：列出实时视频录下的文件，点击播放
 */
public class VideoActivity extends Activity implements AdapterView.OnItemClickListener {

	Context context;
	ListView listView;
	/**
	 * Starts empty, so the adapter and onItemClick still work when the folder is missing.
	 */
	String[] names = new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video);
		context = this;
		// File.list returns null when the folder doesn't exist or can't be read.
		String[] files = new File(PlayActivity.recordDir()).list();
		if (files != null) {
			// Recordings named by PlayActivity begin with their timestamp, so this sort puts the
			// oldest first.
			Arrays.sort(files);
			names = files;
		}
		listView = (ListView) findViewById(R.id.record_video_list);
		listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		findViewById(R.id.back).setOnClickListener(new VideoCloseListener(this));
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(this, RecordPlayActivity.class);
		// recordDir ends with a slash, so joining it with the name gives the full path.
		intent.putExtra("path", PlayActivity.recordDir() + names[position]);
		startActivity(intent);
	}
}
