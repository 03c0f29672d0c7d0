/*
 * Builds the main tabbed screen after applying remote settings. onCreate reads string parameters
 * from the online config agent, copies non-empty ones into static fields of Constants, parses
 * comma-separated ad ID lists, and may start the app-wall or update activity. Later blocks
 * overwrite earlier ones, so their order decides which ID ends up in Constants. It then picks one
 * of two tab sets, makes sure the login_user table holds a row, and calls initView, which builds
 * the tabs from the three tab arrays by index. onKeyDown exits only on a second back press within
 * waitTime.
 */
package com.telriro.mnsj;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.telriro.adapter.Constants;
import com.telriro.adapter.DBManager;
import com.telriro.funtion.Funtion_Frame_Comment_list;
import com.telriro.funtion.appwall_app;
import com.telriro.funtion.update_app;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.xmz.mnsjjlhz.R;

import java.util.Random;

public class Activity_Main extends FragmentActivity {
	private LayoutInflater layoutInflater;

	private FragmentTabHost mTabHost;

	/**
	 * Tab fragment classes, filled in onCreate and read by initView, so this must be set before
	 * initView runs and must match bgImageViewArray and mTextviewArray in length.
	 */
	private Class[] fragmentArray;

	private int[] bgImageViewArray;

	private String[] mTextviewArray;

	long ctime;
	long testtime;
	public DBManager dbHelper;
	String userid;
	String username;
	
	Cursor cursor;
	String key;
	
	/**
	 * Ad IDs parsed from the comma-separated config values; they start empty so that a missing or
	 * short config value leaves the matching Constants field unchanged.
	 */
	String bannerid = "";
	String appid = "";
	String iposid = "";
	String banneridbd = "";
	String appidbd = "";
	
	String banneridop = "";
	String appidop = "";
	
	/**
	 * Window in milliseconds for the double back press in onKeyDown; touchTime holds the time of
	 * the last counted press and is 0 until the first one.
	 */
	long waitTime = 2000;  
    long touchTime = 0; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        
        //联网获取banner_id与app_id
 		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
 		String value = OnlineConfigAgent.getInstance().getConfigParams(this, "mnsj_app_banner_id");
 		String value2 = OnlineConfigAgent.getInstance().getConfigParams(this, "mnsj_app_banner_id02");
 		String value3 = OnlineConfigAgent.getInstance().getConfigParams(this, "mnsj_app_banner_id03");
 		String valuebd = OnlineConfigAgent.getInstance().getConfigParams(this, "mnsj_app_banner_id_bd");
 		String valueop = OnlineConfigAgent.getInstance().getConfigParams(this, "mnsj_app_banner_id_oppo");
 		
 		
 		String game_download = OnlineConfigAgent.getInstance().getConfigParams(this, "game_download");
 	    String mnsj_download = OnlineConfigAgent.getInstance().getConfigParams(this, "mnsj_download");
 		
 		String xwimages = OnlineConfigAgent.getInstance().getConfigParams(this, "home_images");
 	 	String update = OnlineConfigAgent.getInstance().getConfigParams(this, "update");
 	 	String game_visiable = OnlineConfigAgent.getInstance().getConfigParams(this, "game_visiable");
 	 	String oppo_inpos = OnlineConfigAgent.getInstance().getConfigParams(this, "oppo_inpos");
 	 	String gamewallapp = OnlineConfigAgent.getInstance().getConfigParams(this, "gamewallapp");
 	 	String gamewallapptext = OnlineConfigAgent.getInstance().getConfigParams(this, "gamewallapptext");
 	 	String gamewallversion = OnlineConfigAgent.getInstance().getConfigParams(this, "gamewallversion");
 	 	String onlyforsh192 = OnlineConfigAgent.getInstance().getConfigParams(this, "onlyforsh192");
		String onlyforjinli = OnlineConfigAgent.getInstance().getConfigParams(this, "onlyforjinli");
		String onlyforsh193al = OnlineConfigAgent.getInstance().getConfigParams(this, "onlyforsh193al");
 	 	String ssnxys = OnlineConfigAgent.getInstance().getConfigParams(this, "ssnxys");
 	 	String ssnxws = OnlineConfigAgent.getInstance().getConfigParams(this, "ssnxws");
 	 	
 	 	String xiaomi = OnlineConfigAgent.getInstance().getConfigParams(this, "xiaomi02");
 	 	
 	 	// versionCode becomes 0 if the package in Constants.APP_PACKAGENAME is not found, and
 	 	// versionupdate defaults to 1, so with no update value an unresolved package still starts
 	 	// the update screen below.
 	 	int versionCode = getVersionCode(this);
 	 	int versionupdate = 1;
 	 	int gamewallversion_int = 0;
 	 	int gamewallversionlocal = Constants.gamewallversionlocal;
 	 	
  	 	OnlineConfigAgent.getInstance().setDebugMode(true);
  	 	// Each config value replaces its Constants field only when it is non-empty, so an empty
  	 	// result keeps the built-in default.
  	 	if(!ssnxys.equals("")&&!ssnxys.equals(null))
          {
        	    Constants.SSNXYS = ssnxys;
          }
  	    if(!ssnxws.equals("")&&!ssnxws.equals(null))
        {
      	    Constants.SSNXWS = ssnxws;
        }
  	    	 	
  	 	if(!game_visiable.equals("")&&!game_visiable.equals(null))
        {
      	  Constants.GAME_VISIBLE = game_visiable;
        }
  	 	
  	 	
        if(!game_download.equals("")&&!game_download.equals(null))
        {
      	  Constants.GAME_DOWNLOAD = game_download;
        }
        if(!update.equals("")&&!update.equals(null))
        {
      	  // A non-numeric value throws NumberFormatException, which is not caught in onCreate.
      	  versionupdate = Integer.parseInt(update);
        }
        if(!gamewallversion.equals("")&&!gamewallversion.equals(null))
        {
      	  gamewallversion_int = Integer.parseInt(gamewallversion);
        }
        // The app-wall screen starts only when the remote wall version is greater than the local
        // one and both the app and text values are non-empty; with no gamewallversion value the
        // remote version stays 0.
        if(gamewallversionlocal<gamewallversion_int)
        {
          if(!gamewallapp.equals("")&&!gamewallapp.equals(null)&&!gamewallapptext.equals("")&&!gamewallapptext.equals(null))
          {
        	  Intent wallapp_intent = new Intent();
          	  Constants.GAME_APPWALL = gamewallapp;
          	  Constants.GAME_APPWALLTEXT = gamewallapptext;
          	  wallapp_intent.setClass(Activity_Main.this, appwall_app.class);
          	  startActivity(wallapp_intent);
          }
        }
        if(!mnsj_download.equals("")&&!mnsj_download.equals(null))
        {
      	  Constants.APP_DOWNLOAD = mnsj_download;
        }
        if(versionCode<versionupdate)
        {
      	  Intent update_intent = new Intent();
      	  update_intent.setClass(Activity_Main.this, update_app.class);
      	  startActivity(update_intent);
        }
        // The value is read as appid,bannerid[,iposid]: for example a1,b2,c3 gives appid a1,
        // bannerid b2 and iposid c3, while a1,b2 sets only the first two and a single field sets
        // nothing.
        if(!value.equals("")&&!value.equals(null))
        {
     		String[] midstr = value.split(",");
     		if(midstr.length>2)
     		{
     		  bannerid = midstr[1];	
     		  appid = midstr[0];
     		  iposid = midstr[2];
     		}
     		if((midstr.length>1)&&(midstr.length<3))
     		{
     		  bannerid = midstr[1];	
     		  appid = midstr[0];
     		}
     	}
     	
     	// These fields may still hold their empty defaults, in which case Constants keeps its
     	// earlier value.
     	if(!(bannerid.equals(""))&&!(bannerid.equals(null)))
     	{
          Constants.BannerPosID = bannerid;
        }
     	if(!(appid.equals(""))&&!(appid.equals(null)))
     	{
          Constants.APPID = appid;
     	}
     	if(!(iposid.equals(""))&&!(iposid.equals(null)))
     	{
          Constants.InterteristalPosID = iposid;
     	}
     	
     	if(!valuebd.equals("")&&!valuebd.equals(null))
     	{
     		// Only the first two fields are used, as app key then banner ID; any extra fields are
     		// ignored.
     		String[] midstr = valuebd.split(",");
     		if(midstr.length>1)
     		{
     		   banneridbd = midstr[1];	
     		   appidbd = midstr[0];
     		}
     	}
     	
     	if(!(banneridbd.equals(""))&&!(banneridbd.equals(null)))
     	{
          Constants.SDK_BANNER_AD_ID = banneridbd;
        }
     	if(!(appidbd.equals(""))&&!(appidbd.equals(null)))
     	{
          Constants.SDK_APP_KEY = appidbd;
     	}
     	
         Log.i("banner_id in mainactivity", "" + Constants.BannerPosID);
         Log.i("app_id in mainactivity", "" + Constants.APPID);
         
 		// For this package name the second list is parsed the same way. The fields still hold the
 		// first list's results, so any part this list lacks keeps the value from
 		// mnsj_app_banner_id.
 		if (Constants.APP_PACKAGENAME.equals("com.telriro.mnsjhw")
 				|| Constants.APP_PACKAGENAME == "com.telriro.mnsjhw") {
 			Log.i("iposidvalue21", ""+value2);
 			if(!value2.equals("")&&!value2.equals(null))
 		     {
 				Log.i("iposidvalue2", ""+value2);
 		     		String[] midstr = value2.split(",");
 		     		if(midstr.length>2)
 		     		{
 		     		  bannerid = midstr[1];	
 		     		  appid = midstr[0];
 		     		  iposid = midstr[2];
 		     		  Log.i("iposid", ""+iposid);
 		     		}
 		     		if((midstr.length>1)&&(midstr.length<3))
 		     		{
 		     		  bannerid = midstr[1];	
 		     		  appid = midstr[0];
 		     		}
 		     	}
 		     	
 		     	if(!(bannerid.equals(""))&&!(bannerid.equals(null)))
 		     	{
 		          Constants.BannerPosID = bannerid;
 		        }
 		     	if(!(appid.equals(""))&&!(appid.equals(null)))
 		     	{
 		          Constants.APPID = appid;
 		     	}
 		     	if(!(iposid.equals(""))&&!(iposid.equals(null)))
 		     	{
 		          Constants.InterteristalPosID = iposid;
 		     	}
 		        
 			
 		}
 		Log.i("iposid_id in mainactivity", "" + Constants.InterteristalPosID);
 		//hw
 		if ((Constants.APP_PACKAGENAME.equals("com.telriro.hw.mnsj")||Constants.APP_PACKAGENAME == "com.telriro.hw.mnsj")) {
 			if(!value3.equals("")&&!value3.equals(null))
 		     {
 		     		String[] midstr = value3.split(",");
 		     		// Unlike the first list, two or more fields set the app and banner IDs, and a
 		     		// third field, if present, also sets the interstitial ID.
 		     		if(midstr.length>1)
 		     		{
 		     		  bannerid = midstr[1];	
 		     		  appid = midstr[0];
 		     		  if(midstr.length>2)
 		     		  {
 		     		    iposid = midstr[2];
 		     		  }
 		     		}
 		     	}
 		     	
 		     	if(!(bannerid.equals(""))&&!(bannerid.equals(null)))
 		     	{
 		          Constants.BannerPosID = bannerid;
 		        }
 		     	if(!(appid.equals(""))&&!(appid.equals(null)))
 		     	{
 		          Constants.APPID = appid;
 		     	}
 		     	if(!(iposid.equals(""))&&!(iposid.equals(null)))
 		     	{
 		          Constants.InterteristalPosID = iposid;
 		     	}
 			
 		}
 		
 		//针对oppo
        if(!valueop.equals("")&&!valueop.equals(null))
     	{
     		String[] midstr = valueop.split(",");
     		if(midstr.length>1)
     		{
     		   banneridop = midstr[1];	
     		   appidop = midstr[0];
     		}
     	}
        
        // The same value goes to both the test and release fields, so whichever one is read gets
        // the remote ID.
        if(!(banneridop.equals(""))&&!(banneridop.equals(null)))
     	{
          Constants.BANNER_POS_ID_TEST = banneridop;
          Constants.BANNER_POS_ID_RELEASE = banneridop;
        }
     	if(!(appidop.equals(""))&&!(appidop.equals(null)))
     	{
          Constants.APP_ID_TEST = appidop;
          Constants.APP_ID_RELEASE = appidop;
     	}
     	
     	// yes sets a fixed interstitial ID, gwd leaves the current one, and any other non-empty
     	// value sets it to 11111.
     	if(!(oppo_inpos.equals(""))&&!(oppo_inpos.equals(null)))
     	{
     	    if(oppo_inpos.equals("yes"))
     	    {

	     	  Constants.InterteristalPosID = "8000626562663692";
     	    }
     	    else
     	    {
     	    	if(!(oppo_inpos.equals("gwd")))
     	    	{
        	      Constants.InterteristalPosID = "11111";
     	    	}
     	    }
       	}
     	
     	// An empty value counts as no. So unless this key holds something else, all three ad IDs
     	// are reset to 1, overwriting everything parsed above.
     	if(onlyforjinli.equals("")||onlyforjinli.equals(null))
     	{
     	  onlyforjinli = "no";
     	}
     	if(onlyforjinli.equals("no"))
     	{
     		Constants.InterteristalPosID = "1";
 		    Constants.BannerPosID = "1";
 		    Constants.APPID = "1";
     	}
     	Log.i("gwdxiaomi", ""+xiaomi);
     	if(xiaomi.equals("")||xiaomi.equals(null))
     	{
     		xiaomi = "no";
     	}
     	 Log.i("gwdxiaomi", ""+xiaomi);
    	// Any value other than yes, including an empty one, picks the three-tab set, hides the
    	// game entry and again resets the ad IDs; yes picks the seven-tab set. The two tests cover
    	// every value, so fragmentArray is always set before initView.
    	if(!xiaomi.equals("yes"))
        {
        	Constants.GAME_VISIBLE = "no";
    		Constants.InterteristalPosID = "1";
		    Constants.BannerPosID = "1";
		    Constants.APPID = "1";
        	fragmentArray = new Class[] { Funtion_Frame_Comment_list.class,Cy_Frame_CommentList.class,   
        	  	              User_Main.class };
        	bgImageViewArray = new int[] { R.drawable.selector_tab9_background,
        	 R.drawable.selector_tab3_background, R.drawable.selector_tab7_background};
        	mTextviewArray = new String[] { "晒晒", "聊聊","我" };
        }
     
    	if(xiaomi.equals("yes")){
    		fragmentArray = new Class[] {Home_Frame.class,GL_Frame.class, WD_Frame.class, Funtion_Frame_Comment_list.class,SP_Frame.class,Cy_Frame_CommentList.class,   
	              User_Main.class };
	         
	          bgImageViewArray = new int[] { R.drawable.selector_tab1_background,R.drawable.selector_tab2_background,R.drawable.selector_tab6_background,R.drawable.selector_tab9_background,R.drawable.selector_tab5_background,R.drawable.selector_tab3_background,R.drawable.selector_tab7_background};
	          mTextviewArray = new String[] {"主页","发现","问答", "晒图","视库","水区","我" }; 
    	}
    	
        Log.e("InterteristalPosID", ""+Constants.InterteristalPosID);
        
        
        TelephonyManager TelephonyMgr = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// getDeviceId may return null; the check below then falls back to a random number for
		// userid.
		key = "a" + TelephonyMgr.getDeviceId();
		userid = TelephonyMgr.getDeviceId();
		if(userid==null||userid.equals("")||userid.equals(null))
		{
			Random rand = new Random();
			// nextInt(1000000000) + 100000 lies in 100000..1000099999, so the ID has at least six
			// digits and substring(1, 6) cannot run past its end; for example 123456789 gives the
			// name suffix 23456.
			int randNum = rand.nextInt(1000000000) + 100000;//随机数
			userid = randNum + "";
		}
		username = "迷你小朋友" +"-"+userid.substring(1, 6);
		
		Log.i("key",""+key);
		dbHelper = new DBManager(Activity_Main.this);
 		dbHelper.openDatabase();
 		String sql="select * from login_user";
 		cursor = dbHelper.getDatabase().rawQuery(sql, null);
 		// Only the first row is read. If it lacks an avatar URL, the default URL is written for
 		// its uid. If the table is empty, a new row is inserted with this device's userid and
 		// username.
 		if(cursor.moveToNext()){
 			String firsturl = cursor.getString(cursor.getColumnIndex("url"));
 			if(firsturl==null||firsturl.equals(""))
 			{
 				String sql1 = "UPDATE login_user SET url = 'http://0d077ef9e74d8.cdn.sohucs.com/fac494264beff70ed91fedf32783552b_default_1449555793320_jpg' where uid= ?";								
				Log.i("sql1", "" + sql1);
 				dbHelper.getDatabase().execSQL(sql1, new Object[] { cursor.getString(cursor.getColumnIndex("uid")) });  	 
 			}
        } else{
	 			String sql1 = "INSERT INTO login_user(uid,name,url) VALUES (?,?,'"
	 					+ "http://0d077ef9e74d8.cdn.sohucs.com/fac494264beff70ed91fedf32783552b_default_1449555793320_jpg" + "')";
	 			Log.i("sql1", ""+sql1);
	 			Log.i("sql", ""+sql);
	 			dbHelper.getDatabase().execSQL(sql1, new Object[] { userid, username });
 		}
	 	cursor.close();
	 	dbHelper.closeDatabase();
	 	
	 	Log.i("key",""+key);
	 	
	 	dbHelper = new DBManager(Activity_Main.this);
 		dbHelper.openDatabase();
	 	
	 	dbHelper.closeDatabase();
	 	

		
		initView();
		
		MobclickAgent.updateOnlineConfig(this);

	}
	

	
	/**
	 * 初始化组件
	 */
	private void initView() 
	{
		layoutInflater = LayoutInflater.from(this);
		// The layout must provide android.R.id.tabhost and R.id.realtabcontent for setup to attach
		// the fragments to the tab host.
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
	
		int count = fragmentArray.length;
		Log.i("gwdcount", "" + count);

		// Index i is used on all three arrays, so they must have the same length, 3 or 7 depending
		// on the xiaomi02 branch in onCreate.
		for (int i = 0; i < count; i++) 
		{
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(mTextviewArray[i], bgImageViewArray[i]));
			
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
			
			// Each tab indicator is forced to 60 dip, converted to pixels for the current screen.
			int height = dip2px(this, 60);
			
			mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = height;
			
		}
		
		
		
		
	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View getTabItemView(String title, int drawable) 
	{
		// Inflated without a parent, so the view gets its layout params when the tab widget adds
		// it.
		View view = layoutInflater.inflate(R.layout.tab_item_view, null);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(title);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(drawable);

		return view;
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
  
        boolean flag = true;  
        if (event.getAction() == KeyEvent.ACTION_DOWN  
                && KeyEvent.KEYCODE_BACK == keyCode) {  
            long currentTime = System.currentTimeMillis();  
            // The first press, or one more than waitTime after the last counted press, shows a
            // hint and records the time. A press within 2000 ms, such as one 1500 ms after the
            // previous, finishes the activity and ends the process.
            if ((currentTime - touchTime) >= waitTime) {  
                Toast.makeText(Activity_Main.this, "再按一次退出", (int)waitTime).show();  
                touchTime = currentTime;  
            } else {  
               finish();
               System.exit(0);
            } 
            // The back key is always reported as handled, so the default back behaviour never
            // runs; other keys go to the superclass.
            flag = true;
        }else  
        { 
        flag = super.onKeyDown(keyCode, event);  
        }  
        return flag; 
    } 
	/**
	 * The analytics agent's onResume and onPause calls are paired with the activity lifecycle so
	 * that sessions can be timed.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(Activity_Main.this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(Activity_Main.this);
	}
	
	/**
	 * Adds 0.5 before truncating to round to the nearest pixel: 60 dip at density 2.0 gives 120.5,
	 * truncated to 120.
	 */
	public static int dip2px(Context context, float dipValue)
	{
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (dipValue * scale + 0.5f);
	}
	 
	/**
	 * Inverse of dip2px with the same rounding: 90 px at density 1.5 gives 60.5, truncated to 60.
	 */
	public static int px2dip(Context context, float pxValue)
	{
	    final float scale = context.getResources().getDisplayMetrics().density;
	    return (int) (pxValue / scale + 0.5f);
	}
	
	
	/**
	 * Looks up the package named in Constants.APP_PACKAGENAME, not necessarily this context's own
	 * package, and returns 0 if it is not installed.
	 */
	public static int getVersionCode(Context context)//获取版本号
	{
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(Constants.APP_PACKAGENAME, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	    return versionCode;
	}

}
