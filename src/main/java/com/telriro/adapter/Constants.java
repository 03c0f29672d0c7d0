package com.telriro.adapter;

/**
 * App-wide settings. Activity_Main overwrites most of them from the online configuration.
 */
public class Constants {
	// this app's own package, whose versionCode getVersionCode reads
	public static String APP_PACKAGENAME = "com.xmz.mnsjjlhz";
	// the app wall version this build already knows
	public static int gamewallversionlocal = 1;

	public static String SSNXYS = "";
	public static String SSNXWS = "";
	public static String GAME_VISIBLE = "";
	public static String GAME_DOWNLOAD = "";
	public static String GAME_APPWALL = "";
	public static String GAME_APPWALLTEXT = "";
	public static String APP_DOWNLOAD = "";

	public static String APPID = "";
	public static String BannerPosID = "";
	public static String InterteristalPosID = "";
	public static String SDK_APP_KEY = "";
	public static String SDK_BANNER_AD_ID = "";
	public static String APP_ID_TEST = "";
	public static String APP_ID_RELEASE = "";
	public static String BANNER_POS_ID_TEST = "";
	public static String BANNER_POS_ID_RELEASE = "";
}
