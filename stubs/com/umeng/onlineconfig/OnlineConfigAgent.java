/*
 * Stand-in for Umeng's online parameters SDK, which no registry serves and whose server can't be
 * reached here. The server's place is taken by a UTF-8 properties file of key=value lines, named by
 * the system property "onlineconfig".
 */
package com.umeng.onlineconfig;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class OnlineConfigAgent {
	private static final String TAG = "OnlineConfigAgent";
	private static final OnlineConfigAgent instance = new OnlineConfigAgent();

	private final Properties params = new Properties();
	private boolean debugMode;

	public static OnlineConfigAgent getInstance() {
		return instance;
	}

	/** Fetches the parameters and keeps them, as the SDK does with the server's answer. */
	public void updateOnlineConfig(Context context) {
		params.clear();
		String file = System.getProperty("onlineconfig");
		if (file == null || file.isEmpty()) {
			return;
		}
		try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			params.load(in);
		} catch (IOException e) {
			Log.w(TAG, "online parameters not read from " + file, e);
		}
	}

	/** The kept value of key, or "" when it is missing. */
	public String getConfigParams(Context context, String key) {
		String value = params.getProperty(key, "");
		if (debugMode) {
			Log.d(TAG, key + "=" + value);
		}
		return value;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
