package com.brinedex.ui.weibo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the Weibo access token of the account the user authorized (one row).
 */
public class WeiboDb extends SQLiteOpenHelper {

	public WeiboDb(Context context) {
		super(context, "weibo.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE token (token TEXT NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void saveToken(String token) {
		SQLiteDatabase db=getWritableDatabase();
		db.delete("token", null, null);
		ContentValues values=new ContentValues();
		values.put("token", token);
		db.insert("token", null, values);
		close();
	}

	/** The saved token, or null when no account was authorized. */
	public String getToken() {
		Cursor cursor=getReadableDatabase().query("token", new String[]{"token"}, null, null, null, null, null);
		try {
			return cursor.moveToFirst()?cursor.getString(0):null;
		} finally {
			cursor.close();
			close();
		}
	}
}
