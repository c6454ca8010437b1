/*
 * Splash screen that checks for a network, logs in over HTTP, saves the server's XML reply, and
 * then either offers an update or fades in the logo before moving on. Without a network, onCreate
 * shows a dialog that offers network settings or closing the app. With a network, requestLogin
 * returns 0, 1, 2 or 3, and only 3 sets needUpdate, which shows the update dialog instead of the
 * fade. onResume also runs right after onCreate, and it starts the same fade whenever a network is
 * present and needUpdate is false.
 */
package com.brinedex.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.brinedex.tools.Md5Util;
import com.brinedex.ui2.R;
import com.yxt.bean.AppState;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LogActivity extends Activity {
	
	/**
	 * Set only when the login reply code is 9999 (result 3). Once it is true, onResume stops
	 * starting the logo fade.
	 */
	boolean needUpdate = false;
	
	/**
	 * Does a blocking GET of UserLogin, parses the reply body as XML and maps the code attribute
	 * of the first result element: 0 gives 1 and writes the reply to first_request.xml, 9999 gives
	 * 3, and any other number gives 2. A non-200 status or any caught exception leaves 0. A
	 * non-numeric code throws NumberFormatException, which is an IllegalArgumentException, so it
	 * also yields 0.
	 */
	private int requestLogin(String username, String password) {
		
		// Only the password is hashed; the username goes into the query as given.
		String url = String.format(AppState.vissServer() + "/viss/UserLogin?username=%s&password=%s", username, Md5Util.md5(password));
		HttpGet httpGet = new HttpGet(url);
		int result = 0;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse response = httpclient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			// 对响应状态的异常进行处理
			if (statusCode == 200) {
				// 获取响应的消息实体
				HttpEntity entity = response.getEntity();
				// UTF-8 is used only when the response names no charset of its own.
				String data = EntityUtils.toString(entity, "UTF-8");
				
				
				// 创建DOM文档对象  
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// If the parser does not support the feature, the exception is swallowed and
				// parsing continues with the factory's defaults.
				try {
					// 禁止DOCTYPE，防止外部实体
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// 解析器不支持此特性
				}
		        DocumentBuilder builder = factory.newDocumentBuilder();  
		        Document doc = builder.parse(new InputSource(new StringReader(data)));  
		  
		        Element root = doc.getDocumentElement();  
		        NodeList results = root.getElementsByTagName("result");  
		        Element subElement = (Element) results.item(0);  
		        
		        int resultCode = Integer.parseInt(subElement.getAttribute("code"));
		        //获得第一次请求的所有信息
		        if(resultCode == 0){
		        	// MODE_PRIVATE overwrites any earlier copy, so the file holds the reply from
		        	// the latest successful login.
		        	FileOutputStream fos = openFileOutput("first_request.xml", MODE_PRIVATE);
		            fos.write(data.getBytes());
		            fos.close();
		            
		        	result = 1; //成功
		        }else if(9999==resultCode){
		        	result = 3;
		        }else{
		        	result = 2; //失败
		        }
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {  
	            e.printStackTrace();  
	    } catch (SAXException e) {  
	            e.printStackTrace();  
	    }catch (IllegalArgumentException e){
	    	e.printStackTrace();
	    }

		Log.v("-----------reslut----------------", String.valueOf(result));
		return result;
	}
	
	
	/**
	 * Returns true only when a context is given, an active network exists and that network reports
	 * itself available. A null context or no active network gives false.
	 */
	private static boolean isNetworkAvailable(Context context) {
        if (context != null) {
        	// 获取手机所有连接管理对象（包括对Wi-Fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
                	// 返回当前连接的网络
                    NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        return networkInfo.isAvailable();
                    }
        }
        return false;
    }

    @Override  
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
        // requestWindowFeature must come before setContentView, or Android throws when the window
        // is already decorated.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.log);
        
        
      //检查网络是否可用,弹出设置窗口  
      	AlertDialog.Builder builderSetting = new AlertDialog.Builder(this);
      	builderSetting.setTitle("温馨提示");
      	builderSetting.setMessage("没有检测到网络连接");  
      	builderSetting.setPositiveButton("打开网络",new NetworkSettingsListener(LogActivity.this));  
      	builderSetting.setNegativeButton("关闭程序",new LogDialogListener(LogActivity.this));
      	
        if(LogActivity.isNetworkAvailable(this)){
        	// Only result 3 changes the flow here; 0, 1 and 2 all lead to the normal fade.
        	int result = this.requestLogin("demo_account", "PASSWORD_PLACEHOLDER");
        	//判断是否需要更新 
        	if(3==result){ 
        		needUpdate = true;
        	} 
        	
        	if(needUpdate){
        		Log.v("------------------refresh-----------", "需要更新");
        		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	    	
    	        builder.setTitle("更新提示");
    	        builder.setMessage("有新的版本，是否更新?");
    	    	builder.setPositiveButton("更新", new UpdateConfirmListener(LogActivity.this));
    	        // Cancel uses the same listener that runs after the fade, so declining the update
    	        // continues as a normal start.
    	        builder.setNegativeButton("取消", new LogSplashListener(LogActivity.this));
    	        AlertDialog ad = builder.create();
    			ad.show();
    			
        	}else{
        		// After the three-second fade from 0.3 to full opacity, LogSplashListener is
        		// reached through SplashAnimationListener.
        		Log.v("------------------refresh-----------", "正常进入");
        		ImageView m_IvStart = (ImageView) findViewById(R.id.logo_bg);
        		//首页图片的渐变动画
        		// 创建了一个默认的透明度0.3 到1.0的渐变
        		AlphaAnimation aa = new AlphaAnimation(0.3f,1.0f);
        		//设置动画持续时间
        		aa.setDuration(3000);
        		//启动动画
        		m_IvStart.startAnimation(aa);
        		
        		// 监听动画结束
        		aa.setAnimationListener(new SplashAnimationListener(new LogSplashListener(LogActivity.this)));
        		
        	}
        }else{
        	//没有网络，弹出设置网络提示
        	builderSetting.create().show();
        }
    }  
    
    @Override  
    protected void onResume() {
    	super.onResume();

        // onResume follows onCreate on every start, so when a network is present and no update is
        // pending, this starts a fresh fade on logo_bg. That fade replaces the one started in
        // onCreate.
        if(LogActivity.isNetworkAvailable(this) && !needUpdate){
        	ImageView m_IvStart = (ImageView) findViewById(R.id.logo_bg);
    		//首页图片的渐变动画
    		// 创建了一个默认的透明度0.3 到1.0的渐变
    		AlphaAnimation aa = new AlphaAnimation(0.3f,1.0f);
    		//设置动画持续时间
    		aa.setDuration(3000);
    		//启动动画
    		m_IvStart.startAnimation(aa);
    		
    		// 监听动画结束
    		aa.setAnimationListener(new SplashAnimationListener(new LogSplashListener(LogActivity.this)));
        }
    }
}
