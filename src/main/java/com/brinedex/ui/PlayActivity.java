/*
 * Shows one camera's live video. onCreate reads puId and puName from the intent, shows a progress
 * dialog, starts PlayProgressTask every second on refreshTimer and runs PlayLoadTask. openStream
 * asks the VISS server for puId's stream URL and opens it with a new RtspClient. Once loaded is
 * true and client is set, the snapshot button copies currentFrame to picDir and the record button
 * toggles recording into recordDir. onDestroy stops the timer, ends any recording and tears the
 * stream down.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedex.tools.DateUtils;
import com.talmefen.util.RtspClient;
import com.yxt.bean.AppState;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 实时视频：向VISS请求摄像头的流地址，用RtspClient播放，可截图、录像
 */
public class PlayActivity extends Activity implements View.OnClickListener {

	public static Handler sharedHandler;     //显示解码后的帧 (PlayBitmapHandler)
	Handler handler;                  //显示截图缩略图 (PlayImageHandler)
	Handler messageHandler;           //连接超时 (PlayTimeoutHandler)
	/**
	 * This is the frame that snapshots copy. While it is null, the snapshot button does nothing.
	 */
	Bitmap currentFrame;
	/**
	 * This holds the copy of currentFrame that ScreenshotSaveThread works from.
	 */
	Bitmap frameBitmap;
	ImageView videoView;
	ImageView thumbView;
	boolean active = true;
	/**
	 * onClick ignores both buttons until this is true and client is set.
	 */
	boolean loaded = false;
	Context context;
	ProgressDialog loadingDialog;
	int retryCount = 0;
	Timer refreshTimer;
	String picDir;
	/**
	 * The camera id from the intent, sent to VISS as the puId parameter.
	 */
	String puId;
	RtspClient client;
	/**
	 * Decides whether the record button starts or stops a recording, and whether onDestroy must
	 * stop one.
	 */
	boolean recording = false;
	private Button recordButton;

	//录像文件夹，VideoActivity从这里列出录像
	static String recordDir() {
		// The path ends with a slash, so callers append a bare file name. VideoActivity lists this
		// folder and builds playback paths from it.
		return Environment.getExternalStorageDirectory().getPath() + "/roadcamera/video/";
	}

	//向VISS请求puId的流地址并打开，成功返回true
	static boolean openStream(PlayActivity activity) {
		String url = null;
		// The request carries the login's AppState.sessionId and this activity's puId.
		HttpGet getRequest = new HttpGet(AppState.vissServer() + "/viss/RequestStreaming?sessionId="
				+ AppState.sessionId + "&puId=" + activity.puId);
		try {
			HttpResponse response = new DefaultHttpClient().execute(getRequest);
			if (response.getStatusLine().getStatusCode() == 200) {
				String xml = EntityUtils.toString(response.getEntity(), "UTF-8");
				int pos1 = xml.indexOf("<url>");
				int pos2 = xml.indexOf("</url>");
				if (pos1 != -1 && pos2 > pos1)
					url = xml.substring(pos1 + 5, pos2).replace("&amp;", "&");
			}
		} catch (Exception e) {
			// A network or parse failure leaves url null, so the method returns false without
			// creating a client.
			e.printStackTrace();
		}
		if (url == null)
			return false;
		activity.client = new RtspClient();
		// Any open result other than 1 counts as failure, but client stays assigned either way.
		return activity.client.open(url) == 1;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play);
		context = this;
		// Snapshots go here; onClick creates the folder just before each save.
		picDir = Environment.getExternalStorageDirectory().getPath() + "/roadcamera/pic/";
		Intent intent = getIntent();
		puId = intent.getStringExtra("puId");
		((TextView) findViewById(R.id.playerTitleTV)).setText(intent.getStringExtra("puName"));
		videoView = (ImageView) findViewById(R.id.playImageView);
		thumbView = (ImageView) findViewById(R.id.thumbImageView);
		findViewById(R.id.snapButton).setOnClickListener(this);
		recordButton = (Button) findViewById(R.id.recordVideo);
		recordButton.setOnClickListener(this);

		loadingDialog = ProgressDialog.show(this, "请稍等片刻", "正在连接视频...", true);
		messageHandler = new PlayTimeoutHandler(this);
		refreshTimer = new Timer();
		// The first run comes after one second, then one every second until onDestroy cancels the
		// timer.
		refreshTimer.schedule(new PlayProgressTask(this), 1000, 1000);
		new PlayLoadTask(this).execute();
	}

	@Override
	public void onClick(View view) {
		// The same guard covers both buttons, so nothing happens before the stream is up.
		if (!loaded || client == null)
			return;
		if (view.getId() == R.id.snapButton) {
			//截图：保存当前帧并显示缩略图
			if (currentFrame == null)
				return;
			new File(picDir).mkdirs();
			// The saver thread gets its own copy of the frame, separate from whatever currentFrame
			// points to later.
			frameBitmap = currentFrame.copy(Bitmap.Config.ARGB_8888, false);
			new ScreenshotSaveThread(this).start();
			// The thumbnail message is sent at once, without waiting for the save thread to
			// finish.
			handler.sendEmptyMessage(0);
		} else if (recording) {
			client.stopRecording();
			recording = false;
			recordButton.setText("录像");
		} else {
			new File(recordDir()).mkdirs();
			// The file is named by the time from year down to second, so VideoActivity's sorted
			// list of recordings is in time order.
			client.startRecording(recordDir() + new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(DateUtils.currentDate()) + ".rec");
			recording = true;
			recordButton.setText("停止录像");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item 1 exits through ExitMenuListener. Item 2 needs no listener because its intent opens
		// SettingActivity directly.
		menu.add(0, 1, 0, "退出").setOnMenuItemClickListener(new ExitMenuListener(this));
		menu.add(0, 2, 1, "设置").setIntent(new Intent(this, SettingActivity.class));
		return true;
	}

	//离开时结束录像并断开视频流
	@Override
	protected void onDestroy() {
		// Stops the progress task before the client is torn down.
		refreshTimer.cancel();
		if (client != null) {
			// Any recording in progress is stopped before the stream is torn down.
			if (recording)
				client.stopRecording();
			client.teardown();
		}
		super.onDestroy();
	}
}
