/*
 * Robolectric tests of the two tab screens, Activity_Main and Activity_Main2, and of the
 * appwall_app and update_app screens that Activity_Main can open. Each test writes online
 * parameters to a temporary file through launch and points the system property onlineconfig at it,
 * so OnlineConfigAgent reads that file when a screen fetches parameters. The tests then check
 * tabs, Constants fields, login_user rows, started intents or log lines. Constants fields are
 * static and keep their values across starts in one JVM, so some tests reset them or expect what
 * an earlier start left.
 */
package com.telriro.mnsj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.telriro.adapter.Constants;
import com.telriro.adapter.DBManager;
import com.telriro.funtion.appwall_app;
import com.telriro.funtion.update_app;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.xmz.mnsjjlhz.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {
	/**
	 * The url that the tests expect to be stored for the local user when none is set; it is
	 * compared exactly as written.
	 */
	private static final String DEFAULT_URL = "http://0d077ef9e74d8.cdn.sohucs.com/fac494264beff70ed91fedf32783552b_default_1449555793320_jpg";
	/**
	 * Titles expected, in this order, on the seven-tab layout of either screen.
	 */
	private static final String[] SEVEN_TABS = { "主页", "发现", "问答", "晒图", "视库", "水区", "我" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@After
	public void forgetParameters() {
		// Each launch sets the property again. Clearing it after each test stops a file that
		// TemporaryFolder has deleted from still being named to later code in the same JVM.
		System.clearProperty("onlineconfig");
	}

	/** Starts type as a user does, on online parameters given as key=value lines. */
	private <T extends Activity> ActivityController<T> launch(Class<T> type, String... parameters) throws Exception {
		// newFile gives a new file on each call, so each launch in a test gets its own parameters;
		// with no arguments the file is empty and every key is missing.
		File file = folder.newFile();
		// Each argument becomes one properties line; for example, "update=7" gives key update with
		// value 7.
		Files.write(file.toPath(), String.join("\n", parameters).getBytes(StandardCharsets.UTF_8));
		System.setProperty("onlineconfig", file.getPath());
		// The property must be set before setup, because the screen fetches its parameters during
		// the lifecycle that setup runs.
		return Robolectric.buildActivity(type).setup();
	}

	private <T extends Activity> T start(Class<T> type, String... parameters) throws Exception {
		return launch(type, parameters).get();
	}

	/** Checks the tab titles and heights, and that choosing each tab shows its fragment. */
	private static void assertTabs(FragmentActivity screen, int dp, String... titles) {
		TabWidget tabs = (TabWidget) screen.findViewById(android.R.id.tabs);
		assertEquals(titles.length, tabs.getTabCount());
		for (int i = 0; i < titles.length; i++) {
			View tab = tabs.getChildTabViewAt(i);
			assertEquals(titles[i], ((TextView) tab.findViewById(R.id.textview)).getText().toString());
			// The tab height must equal dp converted by Activity_Main.dip2px at this screen's
			// density: 60 dp for Activity_Main and 50 dp for Activity_Main2.
			assertEquals(Activity_Main.dip2px(screen, dp), tab.getLayoutParams().height);
			tab.performClick();
			// Idling the main looper runs posted work, such as a committed fragment transaction,
			// before the fragment is looked up.
			shadowOf(Looper.getMainLooper()).idle();
			// Fragments are found by a tag equal to the tab title; a fragment that has been left
			// stays added but detached, so isDetached tells the shown one apart.
			Fragment shown = screen.getSupportFragmentManager().findFragmentByTag(titles[i]);
			assertTrue(titles[i], shown != null && shown.isAdded() && !shown.isDetached());
		}
	}

	private static List<String> users() {
		// Opens its own DBManager on the application context, so it reads the same mnsj.db the
		// screens wrote; each row becomes uid|name|url.
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.openDatabase();
		List<String> rows = new ArrayList<>();
		Cursor cursor = db.getDatabase().rawQuery("select uid, name, url from login_user", null);
		while (cursor.moveToNext()) {
			rows.add(cursor.getString(0) + "|" + cursor.getString(1) + "|" + cursor.getString(2));
		}
		cursor.close();
		db.closeDatabase();
		return rows;
	}

	private static void assertIds(String appId, String bannerId, String interstitialId) {
		assertEquals(appId, Constants.APPID);
		assertEquals(bannerId, Constants.BannerPosID);
		assertEquals(interstitialId, Constants.InterteristalPosID);
	}

	@Test
	public void mainShowsThreeTabsWithIdsOneOrSevenTabsWithXiaomi02() throws Exception {
		// The three ids are blanked first, because earlier tests may have set them; this shows
		// that a start with no parameters sets each one to "1".
		Constants.APPID = Constants.BannerPosID = Constants.InterteristalPosID = "";
		assertTabs(start(Activity_Main.class), 60, "晒晒", "聊聊", "我");
		assertIds("1", "1", "1");
		// The second start gets a fresh file containing only xiaomi02=yes, which must switch the
		// screen to the seven-tab layout.
		assertTabs(start(Activity_Main.class, "xiaomi02=yes"), 60, SEVEN_TABS);
	}

	@Test
	public void bannerIdsTakeTheirFieldsInOrder() throws Exception {
		// Every id parameter is a comma list whose fields are expected in order: a,b,c go to the
		// app, banner and interstitial ids, key,bd go to the SDK pair, and oa,ob go to both the
		// test and release pairs.
		start(Activity_Main.class, "xiaomi02=yes", "onlyforjinli=yes", "mnsj_app_banner_id=a,b,c",
				"mnsj_app_banner_id_bd=key,bd", "mnsj_app_banner_id_oppo=oa,ob");
		assertIds("a", "b", "c");
		assertEquals("key", Constants.SDK_APP_KEY);
		assertEquals("bd", Constants.SDK_BANNER_AD_ID);
		assertEquals("oa", Constants.APP_ID_TEST);
		assertEquals("oa", Constants.APP_ID_RELEASE);
		assertEquals("ob", Constants.BANNER_POS_ID_TEST);
		assertEquals("ob", Constants.BANNER_POS_ID_RELEASE);
		// two fields keep the interstitial id, one field changes nothing
		start(Activity_Main.class, "xiaomi02=yes", "onlyforjinli=yes", "mnsj_app_banner_id=a2,b2");
		// The c kept here comes from the previous start, because Constants is not reset between
		// starts within this test.
		assertIds("a2", "b2", "c");
		start(Activity_Main.class, "xiaomi02=yes", "onlyforjinli=yes", "mnsj_app_banner_id=a3");
		assertIds("a2", "b2", "c");
	}

	@Test
	public void interstitialIdFollowsOppoInposAndOnlyforjinli() throws Exception {
		// The cases are yes (one fixed interstitial id), gwd (the third field is kept) and any
		// other value (a different fixed id).
		start(Activity_Main.class, "xiaomi02=yes", "onlyforjinli=yes", "mnsj_app_banner_id=a,b,c", "oppo_inpos=yes");
		assertIds("a", "b", "8000626562663692");
		start(Activity_Main.class, "xiaomi02=yes", "onlyforjinli=yes", "mnsj_app_banner_id=a,b,c", "oppo_inpos=gwd");
		assertIds("a", "b", "c");
		start(Activity_Main.class, "xiaomi02=yes", "onlyforjinli=yes", "mnsj_app_banner_id=a,b,c", "oppo_inpos=other");
		assertIds("a", "b", "11111");
		// Without onlyforjinli, the banner list is ignored and all three ids are expected to be
		// "1".
		start(Activity_Main.class, "xiaomi02=yes", "mnsj_app_banner_id=a,b,c");
		assertIds("1", "1", "1");
	}

	@Test
	public void mainAddsTheLocalUserOnceAndFillsAMissingUrl() throws Exception {
		TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// A fixed device id makes the expected row exact: the uid is the whole id, and the name
		// ends with its characters 2 to 6, here 23456.
		shadowOf(phone).setDeviceId("123456789012345");
		start(Activity_Main.class);
		List<String> expected = new ArrayList<>();
		expected.add("123456789012345|迷你小朋友-23456|" + DEFAULT_URL);
		assertEquals(expected, users());

		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.openDatabase();
		// Blanking the url and starting again checks that an existing uid gets no second row and
		// that its empty url is filled with DEFAULT_URL again.
		db.getDatabase().execSQL("UPDATE login_user SET url = ''");
		db.closeDatabase();
		start(Activity_Main.class);
		assertEquals(expected, users());
	}

	@Test
	public void mainMakesUpAUidWithoutADeviceId() throws Exception {
		start(Activity_Main.class);
		String[] user = users().get(0).split("\\|");
		// With no device id set, the uid must be made up of 6 to 10 digits; the minimum of 6 is
		// what keeps substring(1, 6) on the next line in range.
		assertTrue(user[0], user[0].matches("[0-9]{6,10}"));
		assertEquals("迷你小朋友-" + user[0].substring(1, 6), user[1]);
	}

	@Test
	public void appWallOpensForANewerVersionWithAppAndText() throws Exception {
		// The wall opens only for a gamewallversion above gamewallversionlocal, so the local value
		// is set to 1 to make the cases with 2 and 1 known.
		Constants.gamewallversionlocal = 1;
		Activity_Main main = start(Activity_Main.class, "gamewallversion=2", "gamewallapp=http://example.com/wall", "gamewallapptext=新游戏");
		// The intents that Activity_Main started are read from its shadow; the first one must name
		// appwall_app.
		Intent wall = shadowOf(main).getNextStartedActivity();
		assertEquals(appwall_app.class.getName(), wall.getComponent().getClassName());
		// The caught intent is replayed into a new appwall_app, which reads its text and link from
		// the Constants set during the start above.
		appwall_app screen = Robolectric.buildActivity(appwall_app.class, wall).setup().get();
		assertEquals("新游戏", ((TextView) screen.findViewById(R.id.appwall_text)).getText().toString());
		screen.findViewById(R.id.appwall_download).performClick();
		Intent link = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://example.com/wall", link.getDataString());

		// Missing text, or a version equal to the local one, must open nothing.
		main = start(Activity_Main.class, "gamewallversion=2", "gamewallapp=http://example.com/wall");
		assertNull(shadowOf(main).getNextStartedActivity());
		main = start(Activity_Main.class, "gamewallversion=1", "gamewallapp=http://example.com/wall", "gamewallapptext=新游戏");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void updateOpensWhenTheOnlineVersionIsAboveTheInstalledOne() throws Exception {
		// update=2 is above the installed versionCode, which the last test shows to be 1, so
		// update_app must open.
		Activity_Main main = start(Activity_Main.class, "update=2", "mnsj_download=http://example.com/app.apk");
		Intent update = shadowOf(main).getNextStartedActivity();
		assertEquals(update_app.class.getName(), update.getComponent().getClassName());
		update_app screen = Robolectric.buildActivity(update_app.class, update).setup().get();
		screen.findViewById(R.id.update_download).performClick();
		Intent link = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://example.com/app.apk", link.getDataString());

		// With no parameters, no update screen opens.
		main = start(Activity_Main.class);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void secondScreenShowsSevenFixedTabsAndKeepsTheLocalUser() throws Exception {
		// Activity_Main2 is expected to show the seven tabs at 50 dp with no parameters given.
		assertTabs(start(Activity_Main2.class), 50, SEVEN_TABS);
		// Only this screen has started, and it must have stored the local user exactly once.
		assertEquals(1, users().size());
	}

	@Test
	public void firstBackInEitherTabScreenOnlyAsksForASecond() throws Exception {
		for (Class<? extends FragmentActivity> type : new Class[] { Activity_Main.class, Activity_Main2.class }) {
			FragmentActivity screen = start(type);
			// Toasts shown during the start are cleared, so the latest toast is the one the back
			// key produced.
			ShadowToast.reset();
			// onKeyDown is called directly; true means the key was consumed, and a single press
			// must leave the screen running.
			assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
			assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
			assertFalse(screen.isFinishing());
		}
	}

	@Test
	public void tabScreensReportTheirSessionsAndFetchTheParameters() throws Exception {
		for (Class<? extends Activity> type : new Class[] { Activity_Main.class, Activity_Main2.class }) {
			// The log is cleared for each screen, so the counts exclude the previous screen's
			// calls.
			ShadowLog.clear();
			// Calling pause after setup should log exactly one onResume and then one onPause under
			// the MobclickAgent tag.
			Activity screen = launch(type, "update=7").pause().get();
			// Reading 7 shows that the screen had the parameters fetched from this file during its
			// start.
			assertEquals("7", OnlineConfigAgent.getInstance().getConfigParams(screen, "update"));
			List<String> calls = new ArrayList<>();
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
				calls.add(item.msg);
			}
			assertEquals(type.getName(), 2, calls.size());
			assertTrue(calls.get(0).startsWith("onResume") && calls.get(1).startsWith("onPause"));
		}
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void helpersRoundHalfUpAndReadTheVersionCode() {
		Context context = RuntimeEnvironment.getApplication();
		// At hdpi the density is 1.5: 61 dp is 91.5 px, rounded half up to 92, and 91 px is about
		// 60.67 dp, rounded to 61.
		assertEquals(92, Activity_Main.dip2px(context, 61));
		assertEquals(61, Activity_Main.px2dip(context, 91));
		assertEquals(92, Activity_Main2.dip2px(context, 61));
		assertEquals(61, Activity_Main2.px2dip(context, 91));
		assertEquals(1, Activity_Main.getVersionCode(context));
		// A package name that isn't installed must give 0; finally restores the name because
		// Constants is static and later tests need it.
		Constants.APP_PACKAGENAME = "com.example.missing";
		try {
			assertEquals(0, Activity_Main.getVersionCode(context));
		} finally {
			Constants.APP_PACKAGENAME = "com.xmz.mnsjjlhz";
		}
	}
}
