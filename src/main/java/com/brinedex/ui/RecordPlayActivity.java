/*
 * Plays back one recorded file, whose full path arrives in the path extra. onCreate shows the file
 * name as the title and installs RecordBitmapHandler as the static frameHandler. It also prepares
 * an RtspClient with a Decoder. Playback itself is left to RecordToggleListener on playButton,
 * which is given the File. The back button goes to RecordCloseListener.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmefen.util.Decoder;
import com.talmefen.util.RtspClient;

import java.io.File;

/**
 * 录像回放：RtspClient.play经DecodeThread把帧送到frameHandler
 */
public class RecordPlayActivity extends Activity {

	/**
	 * Static, so each new instance replaces the handler that every frame sender sees.
	 */
	public static Handler frameHandler;
	ImageView playerView;
	RtspClient player;
	/**
	 * This is the play/pause state that the toggle button's listener works from; it starts false,
	 * so nothing plays until the first tap.
	 */
	boolean playing = false;
	Button playButton;      //播放/暂停
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_play);
		context = this;
		// The path extra must be set: new File throws on a null path.
		File file = new File(getIntent().getStringExtra("path"));
		((TextView) findViewById(R.id.playerTitleTV)).setText(file.getName());
		playerView = (ImageView) findViewById(R.id.playImageView);
		frameHandler = new RecordBitmapHandler(this);
		player = new RtspClient();
		player.setDecoder(new Decoder());
		playButton = (Button) findViewById(R.id.playToggle);
		playButton.setOnClickListener(new RecordToggleListener(this, file));
		findViewById(R.id.back).setOnClickListener(new RecordCloseListener(this));
	}
}
