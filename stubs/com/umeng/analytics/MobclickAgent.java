/*
 * Stand-in for Umeng's analytics SDK, which no registry serves and whose service is not rebuilt
 * here: it logs the session calls and hands the online parameters on to OnlineConfigAgent.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.onlineconfig.OnlineConfigAgent;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	public static void updateOnlineConfig(Context context) {
		OnlineConfigAgent.getInstance().updateOnlineConfig(context);
	}
}
