/*
 * Tab container that hosts four activities (home, share, messages and more), wires a RadioGroup to
 * TabCheckListener and asks for confirmation on Back. It stores itself in AppState.context during
 * onCreate. The logout dialog builder is prepared once and reused for every Back press.
 */
package com.brinedex.ui;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.brinedex.ui.weibo.ShareActivity;
import com.brinedex.ui2.R;
import com.yxt.bean.AppState;

public class MainActivity extends TabActivity {
	TabHost tabHost = null;
	private RadioGroup radioGroup;
	private Context context = null;
	AlertDialog.Builder logoutDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // This static reference is overwritten each time a MainActivity is created.
        AppState.context = this;
        
        context = this;
        
        tabHost = getTabHost();
    	radioGroup = (RadioGroup)findViewById(R.id.radio_group);
        
        // Each tab embeds its activity through an Intent; only the home tab's Intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        tabHost.addTab(tabHost.newTabSpec("TabHome")
        		.setIndicator("TabHome")
        		.setContent(new Intent(this, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
            
        tabHost.addTab(tabHost.newTabSpec("TabShare")
        		.setIndicator("TabShare")
        		.setContent(new Intent(this, ShareActivity.class)));
        
        tabHost.addTab(tabHost.newTabSpec("TabMsg")
        		.setIndicator("TabMsg")
        		.setContent(new Intent(this, MessageActivity.class)));
        
        tabHost.addTab(tabHost.newTabSpec("TabMore")
        		.setIndicator("TabMore")
        		.setContent(new Intent(this, MoreActivity.class)));

        //set event of rediogroup
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(MainActivity.this));
        
        //用户注销确认提示框
        logoutDialog = new AlertDialog.Builder(this);
        // The builder is kept in a field, and each show() call from dispatchKeyEvent creates a new
        // dialog from these same settings.
        logoutDialog.setTitle("用户注销");
        logoutDialog.setMessage("确定退出吗？");
        logoutDialog.setPositiveButton("是", new MainDialogClickListener(MainActivity.this));
        logoutDialog.setNegativeButton("否", new MainDialogCancelListener(MainActivity.this));
    }

    // Back reaches this window before the tab's own activity: it asks before leaving.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both down and up events for Back are consumed, so the tab's activity never sees them.
        // Only the first down event (repeat count 0) opens the dialog, so holding the key does not
        // stack dialogs.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
                logoutDialog.show();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
