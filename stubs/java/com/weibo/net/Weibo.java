// Stand-in for the Weibo client library and service (Weibo is a sign-in service that is not
// rebuilt; no network). authorize asks the user to allow or cancel and gives out a fresh token
// only when allowed; update accepts a post only with a token given out that way and records it
// in posts.
package com.weibo.net;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class Weibo {

	private static Weibo instance = null;

	/** Texts posted, oldest first. */
	public List posts = new ArrayList();
	private Set issuedTokens = new HashSet();
	private AccessToken accessToken = null;

	public static synchronized Weibo getInstance() {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	public void setAccessToken(AccessToken token) {
		accessToken = token;
	}

	public void authorize(Activity activity, final WeiboDialogListener listener) {
		new AlertDialog.Builder(activity)
			.setTitle("新浪微博授权")
			.setMessage("允许本应用使用你的微博帐号发表微博吗？")
			.setCancelable(false)
			.setPositiveButton("允许", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					String token = UUID.randomUUID().toString();
					issuedTokens.add(token);
					Bundle values = new Bundle();
					values.putString("access_token", token);
					values.putString("expires_in", "86400");
					listener.onComplete(values);
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					listener.onCancel();
				}
			})
			.show();
	}

	public void update(String status) throws WeiboException {
		if (accessToken == null || !issuedTokens.contains(accessToken.token)) {
			throw new WeiboException("未授权的微博帐号");
		}
		posts.add(status);
	}
}
