/*
 * Holds one SQLiteDatabase handle for the file mnsj.db; openDatabase must run before getDatabase
 * or closeDatabase use the handle, and closeDatabase ends it.
 */
package com.telriro.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the app's database, creating it and the table login_user when missing.
 */
public class DBManager {
	private static final String DB_NAME = "mnsj.db";

	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		// IF NOT EXISTS lets every open run this statement safely, so reopening keeps the rows
		// already in login_user.
		database.execSQL("CREATE TABLE IF NOT EXISTS login_user(uid TEXT, name TEXT, url TEXT)");
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		database.close();
	}
}
