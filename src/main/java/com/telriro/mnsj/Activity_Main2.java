/*
 * Builds the same tabbed main screen as Activity_Main, but with a fixed seven-tab set and no
 * remote configuration. onCreate derives a user ID and name, makes sure the login_user table holds
 * a row with an avatar URL, then calls initView, which builds one tab per index of the three field
 * arrays. Back presses follow a two-press exit rule with a 2000 ms window.
 */
package com.telriro.mnsj;

import android.content.Context;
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

import com.telriro.adapter.DBManager;
import com.telriro.funtion.Funtion_Frame_Comment_list;
import com.umeng.analytics.MobclickAgent;
import com.xmz.mnsjjlhz.R;

import java.util.Random;

public class Activity_Main2 extends FragmentActivity {
	private LayoutInflater layoutInflater;

	private FragmentTabHost mTabHost;

	/**
	 * These three arrays are read by index together in initView, so each entry lines up with the
	 * same position in the others and all must keep the same length.
	 */
	private Class[] fragmentArray = { Home_Frame.class,GL_Frame.class, WD_Frame.class,Funtion_Frame_Comment_list.class,
			SP_Frame.class,Cy_Frame_CommentList.class,   
		              User_Main.class };

	private int[] bgImageViewArray = { R.drawable.selector_tab1_background,R.drawable.selector_tab2_background,R.drawable.selector_tab6_background,R.drawable.selector_tab9_background,R.drawable.selector_tab5_background,R.drawable.selector_tab3_background,R.drawable.selector_tab7_background };

	private String[] mTextviewArray = { "主页","发现","问答", "晒图","视库","水区","我" };

	long ctime;
	long testtime;
	public DBManager dbHelper;
	String userid;
	String username;

	Cursor cursor;
	String key;

	long waitTime = 2000;
	/**
	 * Time of the last counted back press, 0 until the first one; compared against waitTime in
	 * onKeyDown.
	 */
	long touchTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		key = "a" + TelephonyMgr.getDeviceId();
		// If no device ID is available, a random number of at least 100000 is used, which keeps
		// substring(1, 6) within bounds; for example 123456789 yields the suffix 23456.
		userid = TelephonyMgr.getDeviceId();
		if (userid == null || userid.equals("") || userid.equals(null)) {
			Random rand = new Random();
			int randNum = rand.nextInt(1000000000) + 100000;// 随机数
			userid = randNum + "";
		}
		username = "迷你小朋友" + "-" + userid.substring(1, 6);

		Log.i("key", "" + key);
		dbHelper = new DBManager(Activity_Main2.this);
		dbHelper.openDatabase();
		String sql = "select * from login_user";
		cursor = dbHelper.getDatabase().rawQuery(sql, null);
		// Only the first row is checked. An empty table gets a new row built from userid and
		// username, while a row without url gets the default image for its uid.
		if (cursor.moveToNext()) {
			String firsturl = cursor.getString(cursor
					.getColumnIndex("url"));
			if (firsturl == null || firsturl.equals("")) {
				String sql1 = "UPDATE login_user SET url = 'http://img.itc.cn/comment/fac494264beff70ed91fedf32783552b_default_1449555793320_jpg' where uid= ?";
				Log.i("sql1", "" + sql1);
				dbHelper.getDatabase().execSQL(sql1, new Object[] { cursor.getString(cursor.getColumnIndex("uid")) });
			}
		} else {
			String sql1 = "INSERT INTO login_user(uid,name,url) VALUES (?,?,'"
					+ "http://img.itc.cn/comment/fac494264beff70ed91fedf32783552b_default_1449555793320_jpg"
					+ "')";
			Log.i("sql1", "" + sql1);
			Log.i("sql", "" + sql);
			dbHelper.getDatabase().execSQL(sql1, new Object[] { userid, username });
		}
		cursor.close();
		dbHelper.closeDatabase();

		Log.i("key", "" + key);
		
		dbHelper = new DBManager(Activity_Main2.this);
		dbHelper.openDatabase();
		
		dbHelper.closeDatabase();
		

		initView();

		MobclickAgent.updateOnlineConfig(this);

	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		layoutInflater = LayoutInflater.from(this);
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		int count = fragmentArray.length;

		for (int i = 0; i < count; i++) {
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(
							getTabItemView(mTextviewArray[i],
									bgImageViewArray[i]));

			mTabHost.addTab(tabSpec, fragmentArray[i], null);

			// Tabs here are 50 dip high, for example 100 px at density 2.0.
			int height = dip2px(this, 50);

			mTabHost.getTabWidget().getChildAt(i).getLayoutParams().height = height;

		}
		
		
	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View getTabItemView(String title, int drawable) {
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
		// A second back press within waitTime of the last counted one ends the process; any other
		// back press shows the hint and restarts the window. The back key is always consumed.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(Activity_Main2.this, "再按一次退出",
						(int) waitTime).show();
				touchTime = currentTime;
			} else {
				finish();
				System.exit(0);
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * The analytics agent is told of each resume and pause so that session time follows the
	 * activity lifecycle.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(Activity_Main2.this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(Activity_Main2.this);
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before the cast.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
