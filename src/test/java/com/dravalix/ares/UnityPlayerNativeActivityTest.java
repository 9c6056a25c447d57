/*
 * Robolectric tests that drive UnityPlayerNativeActivity through the methods Unity calls. They
 * read the results back from UnityPlayer.messages, ShadowLog, toasts, the plugins' recorded call
 * lists and the local Me2GameServer's data. setUp resets the static state that outlives a test,
 * starts the server and launches the app's launcher activity, then waits for onInitSuccess. The
 * helpers log in through the SDK's account chooser and pay through its payment screen. Most checks
 * go through ActivityHost.waitFor because logins, requests and reports complete later than the
 * call that starts them.
 */
package com.dravalix.ares;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.android.vending.billing.PlayBillingService;
import com.beldara.twgame.sdk.R;
import com.beldara.twgame.sdk.function.account.AccountActivity;
import com.beldara.twgame.sdk.function.payment.PaymentActivity;
import com.beldara.twgame.sdk.internal.LoginCache;
import com.beldara.twgame.sdk.internal.PartnerButton;
import com.dravalix.hxbns.ActivityHost;
import com.dravalix.plugin.camera.ClipImg;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.plugin.analytics.appsflyer.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.custom.igaworks.ZenvovoSDKCustom;
import com.zenvovo.platform.android.plugin.forum.ktplay.ZenvovoSDKForum;
import com.zenvovo.platform.android.plugin.helpshift.aihelp.ZenvovoSDKHelpShift;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import me2game.server.Me2GameServer;

/** The game as Unity drives it: its public methods on UnityPlayerNativeActivity, read back from the Unity messages. */
@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final ActivityHost host = new ActivityHost();
	private Me2GameServer server;
	private UnityPlayerNativeActivity game;

	@Before
	public void setUp() throws Exception {
		server = Me2GameServer.start();
		// Turns off network use by the map SDK and points crash reports at the local server, so
		// the run needs nothing outside the test process.
		MapsInitializer.setNetworkEnable(false);
		CrashReport.setServerUrl(server.url() + "/bugly");
		// These static lists and the login cache keep their contents between tests, so they are
		// emptied here; otherwise message() could return a value from an earlier test.
		UnityPlayer.messages.clear();
		ZenvovoSDKAnalytics.calls.clear();
		ZenvovoSDKCustom.calls.clear();
		LoginCache.getInstance().clear();
		// ClipImg keeps the activity of its first getInstance: this test's game is the first one
		Field clipImg = ClipImg.class.getDeclaredField("g_instance");
		clipImg.setAccessible(true);
		// Clearing the private static field by reflection makes the next getInstance bind to the
		// game launched below.
		clipImg.set(null, null);
		// The game is launched through the package's launcher intent, as a device would launch it.
		game = host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Every test therefore starts with the SDK already initialised.
		assertTrue(host.waitFor(() -> message("onInitSuccess") != null));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startShowsSplashOverMapAndGameAndLoadsThePlugins() {
		ViewGroup content = game.findViewById(android.R.id.content);
		// The splash is the last child added to the content view, so it sits above the map and the
		// Unity layout.
		View splash = content.getChildAt(content.getChildCount() - 1);
		assertTrue(splash instanceof ImageView);
		assertTrue(game.CustomSplashGetLiveTime() >= 0f);
		game.CustomSplashFinish();
		host.pump();
		// Once CustomSplashFinish has run and the queue has been pumped, the splash is detached
		// from the view tree.
		assertNull(splash.getParent());
		assertTrue(game.findViewById(com.dravalix.hxbns.R.id.mapView) instanceof MapView);
		assertEquals(game.mUnityPlayer.getParent(), game.findViewById(com.dravalix.hxbns.R.id.u3d_layout));
		assertEquals("com.dravalix.hxbns", AMapHeadStruct.packageName);

		// The crash report, push and IGAWorks plugins are configured while the activity starts,
		// before any test step.
		assertEquals("e3a91c5b27", CrashReport.getAppID());
		assertEquals("1.0_tw", CrashReport.getAppVer());
		assertEquals("118640", XGPushConfig.settings.get("mzPushAppId"));
		assertEquals(game, XGPushManager.startedActivity);
		assertTrue(ZenvovoSDKCustom.calls.contains("iGAWorksPushEnable [{\"enable_push\":\"true\"}]"));

		assertEquals("hxbns_android", game.doGetClientId());
		assertEquals("21", game.doGetPlatformID());
		assertEquals("me2game", game.doGetPlatformType());
		assertEquals("release", game.doGetEveData());
		// doLogMark returns 1 and writes a log line that joins its fields with "~@"; the test
		// matches the whole line.
		assertEquals(1, game.doLogMark("login", "mark", "nick"));
		assertTrue(logged("LogMark AccountLoginBefore: login~@1001~@tw~@me2game~@1.0~@mark~@null~@"));

		game.doExit();
		assertNotNull(message("onGameExit"));
		// doExit both messages Unity and shows the exit dialog; pressing its negative button
		// leaves the activity running.
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("游戏退出界面", shadowOf(exit).getTitle().toString());
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(game.isFinishing());
	}

	@Test
	public void loginReachesUnityPushAndAnalytics() {
		login();
		// The onLoginSuccess data is token;gid;account, split on semicolons.
		String[] login = message("onLoginSuccess").split(";");
		String gid = LoginCache.getInstance().getCurrent().getGid();
		assertEquals(LoginCache.getInstance().getCurrent().getAuthToken(), login[0]);
		assertEquals(gid, login[1]);
		assertEquals(LoginCache.getInstance().getCurrent().getAccount(), login[2]);
		// The push account is bound to the player's gid.
		assertEquals(gid, XGPushManager.account);
		assertEquals(2100312345L, XGPushConfig.settings.get("accessId"));
		assertTrue(ZenvovoSDKAnalytics.calls.get(ZenvovoSDKAnalytics.calls.size() - 1).startsWith("login {\"login\":\"login\""));
	}

	@Test
	public void roleReportsReachTheServerAndThePlugins() {
		login();
		// Four reports after the login. The server files roles by server ID under game 1001, so
		// role 30002 lands under s2 and role 30001 under s1.
		game.Server_RoleEvent("30001", "9", "Ivy", "Guild", "1", "s1", "Dawn", "100", "t0", "t1", "0");
		game.CreatRoleEvent("30002", "s2", "Dusk", "Jon", "0", "", "0", "1", "t0", "t1", "0");
		game.RoleLevelUpEvent("s1", "10", "30001", "Ivy", "Dawn", "100", "Guild", "1", "t0", "t1", "0");
		game.LoginEvent("s1");
		// each report goes out on its own request thread: wait for both
		assertTrue(host.waitFor(() -> roles("s2").toString().contains("\"Jon\"")
				&& roles("s1").toString().contains("{\"RoleID\":\"30001\",\"RoleName\":\"Ivy\"}")));
		// The level-up to 10 is sent to analytics as level10_achieved.
		assertTrue(ZenvovoSDKAnalytics.calls.toString().contains("level_achieved {\"level_achieved\":\"level10_achieved\""));
		assertTrue(ZenvovoSDKAnalytics.calls.toString().contains("tutorial_completed"));
		// The help plugin is opened with the reported role name Ivy as its user name.
		ThirdParty.Instance().OpenService();
		assertTrue(ZenvovoSDKHelpShift.calls.get(ZenvovoSDKHelpShift.calls.size() - 1).contains("userName=Ivy"));
	}

	@Test
	public void roleEventsBeforeLoginOnlyAskForALogin() {
		// Before any login, each of these calls only shows the login prompt; no create_role event
		// reaches analytics.
		game.Server_RoleEvent("30001", "9", "Ivy", "Guild", "1", "s1", "Dawn", "100", "t0", "t1", "0");
		game.LoginEvent("s1");
		game.CreatRoleEvent("30002", "s2", "Dusk", "Jon", "0", "", "0", "1", "t0", "t1", "0");
		game.RoleLevelUpEvent("s1", "10", "30001", "Ivy", "Dawn", "100", "Guild", "1", "t0", "t1", "0");
		host.pump();
		assertEquals("尚未登录，请登录", ShadowToast.getTextOfLatestToast());
		assertFalse(ZenvovoSDKAnalytics.calls.toString().contains("create_role"));
	}

	@Test
	public void headOfAMaleNonFriendIsNoFriend() {
		assertFalse(new AMapHeadStruct(null, null, "1", "Ivy", false, true, false, 1, 0).isFriend);
		assertTrue(new AMapHeadStruct(null, null, "2", "Jon", false, false, true, 1, 0).isFriend);
	}

	@Test
	public void serverNoticeAndPayListsReachUnity() {
		login();
		// The three requests run concurrently; the wait ends only when all three answers have
		// reached Unity.
		game.doGetServerList("");
		game.doGetNotice("en", "s1");
		game.doGetPayList(true, "s1");
		assertTrue(host.waitFor(() -> message("onGetServerListSuccess") != null && message("onGetNoticeSuccess") != null
				&& message("onGetPayListSuccess") != null));
		assertTrue(message("onGetServerListSuccess").contains("{\"ServerID\":\"s2\",\"ServerName\":\"Dusk\"}"));
		assertTrue(message("onGetNoticeSuccess").contains("Version 1.2 is out"));
		assertFalse(message("onGetNoticeSuccess").contains("Winter festival"));
		assertTrue(message("onGetPayListSuccess").contains("PublicSubName"));
	}

	@Test
	public void googlePlayCancelledThenPaid() {
		login();
		String gid = LoginCache.getInstance().getCurrent().getGid();
		// the first purchase screen is cancelled, the second pays
		pay("order-1");
		assertTrue(host.waitFor(() -> message("onCancel") != null));
		PlayBillingService.payNextPurchase();
		pay("order-2");
		// The result view appears once payment completes; only after the back key closes the
		// screen does onSuccess reach Unity.
		assertTrue(host.waitFor(() -> host.top(PaymentActivity.class).findViewById(R.id.tv_pay_result_code) != null));
		host.top(PaymentActivity.class).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(host.waitFor(() -> message("onSuccess") != null));
		// The onSuccess data ends with #orderId followed by the braced [money], [UserId] (the
		// gid), [type], [itemid] and [itemname] fields.
		assertTrue(message("onSuccess").endsWith("#order-2{[money]0.99[money]}{[UserId]" + gid + "[UserId]}{[type]gem[type]}"
				+ "{[itemid]gem.small[itemid]}{[itemname]Gem pack[itemname]}"));
		// The IGAWorks order_id must equal the onSuccess text after its first '#', up to any next
		// '#'. Here that is "order-2{[money]0.99[money]}…" including the braced fields, not just
		// "order-2".
		assertTrue(ZenvovoSDKCustom.calls.contains("iGAWroksPurchase [{\"order_id\":\"" + message("onSuccess").split("#")[1]
				+ "\",\"product_id\":\"gem.small\",\"product_name\":\"Gem pack\",\"price\":\"0.99\",\"category\":\"gem\"}]"));
	}

	@Test
	public void paymentReportsOnePurchaseSuccess() {
		// This is the reyun analytics plugin's call list, a different class from the
		// ZenvovoSDKAnalytics imported above.
		List<String> reyun = com.zenvovo.platform.android.plugin.analytics.reyun.ZenvovoSDKAnalytics.calls;
		login();
		PlayBillingService.payNextPurchase();
		pay("order-3");
		assertTrue(host.waitFor(() -> host.top(PaymentActivity.class).findViewById(R.id.tv_pay_result_code) != null));
		// Cleared only after the result screen shows, so the count covers only what happens from
		// the back key on; exactly one purchase_success must follow.
		reyun.clear();
		host.top(PaymentActivity.class).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(host.waitFor(() -> message("onSuccess") != null));
		assertEquals(1, reyun.stream().filter(call -> call.startsWith("purchase_success ")).count());
	}

	@Test
	public void pushMessageReachesThePushCallback() {
		login();
		// A push message broadcast addressed to the app's package; the push callback logs it.
		app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
				.putExtra(XGPushBaseReceiver.EXTRA_TITLE, "Hi").putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "Gift"));
		host.pump();
		assertTrue(logged("@@@@服务器推送消息是:message"));
	}

	@Test
	public void accountChangeAndLogoutReachUnity() {
		login();
		// an account change in the SDK's personal centre is announced by broadcast
		com.beldara.twgame.sdk.Me2GameUserInfo other = new com.beldara.twgame.sdk.Me2GameUserInfo();
		other.setAccessToken("token-2");
		other.setGid("G9");
		// Result code 0 with another user's info stands for a completed switch; Unity is then
		// given the new access token.
		app.sendBroadcast(new Intent(com.beldara.twgame.sdk.AccountBroadcast.ACTION_CHANGE_ACCOUNT)
				.putExtra(com.beldara.twgame.sdk.AccountBroadcast.EXTRA_RESULT_CODE, 0)
				.putExtra(com.beldara.twgame.sdk.AccountBroadcast.EXTRA_RESULT_DATA, other));
		host.pump();
		assertEquals("token-2", message("onSwitchAccount"));

		// onLogout is sent at once. The push unbinding, its logged unregister result and the
		// cleared login cache only show after the pump.
		game.doLogout();
		assertNotNull(message("onLogout"));
		host.pump();
		assertNull(XGPushManager.account);
		assertTrue(logged("@@@@服务器推送消息是:unregister_suc"));
		assertNull(LoginCache.getInstance().getCurrent());
	}

	@Test
	public void loginCancelledAtTheChooser() {
		game.doLogin();
		chooser();
		// Backing out of the login chooser reports onLoginCancel instead of a login.
		host.top(AccountActivity.class).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(host.waitFor(() -> message("onLoginCancel") != null));
	}

	@Test
	public void shareCommunityServiceAndStatisticsReachTheirPlugins() throws Exception {
		File image = new File(app.getFilesDir(), "shot.png");
		// An empty file is enough here because only its path is checked or passed on.
		new FileOutputStream(image).close();
		List<String> sharesdk = com.zenvovo.platform.android.plugin.share.sharesdk.ZenvovoSDKShare.calls;
		List<String> facebook = com.zenvovo.platform.android.plugin.share.facebook.ZenvovoSDKShare.calls;
		sharesdk.clear();
		facebook.clear();
		ShadowLog.clear();
		game.SharePicToWechat(image.getPath(), "look");
		assertTrue(sharesdk.get(0).startsWith("photo {\"title\":\"wechat\""));
		assertTrue(logged("Luna中分享成功"));
		// A path that does not exist makes the Facebook photo share fail, and the path is logged.
		game.SharePhotoToFacebook(image.getPath() + ".missing", "look");
		assertTrue(logged("SharePhotoToFacebook onFailed:no image at " + image.getPath() + ".missing"));
		game.ShareTextToFacebook("Title", "Sub", "Desc");
		assertEquals("text {\"title\":\"Title\",\"subtitle\":\"Sub\",\"description\":\"Desc\",\"imageUrl\":\"\",\"contentUrl\":\"\"}",
				facebook.get(facebook.size() - 1));
		// SharePic's last argument picks the target. With 1 a Facebook photo share is recorded,
		// with 2 a share failure is logged, and with 3 the forum plugin gets the image path.
		ThirdParty.Instance().SharePic(image.getPath(), "c", 1);
		assertTrue(facebook.get(facebook.size() - 1).startsWith("photo {\"title\":\"title\""));
		ThirdParty.Instance().SharePic(image.getPath(), "c", 2);
		assertTrue(logged("Luna中分享失败"));
		ThirdParty.Instance().SharePic(image.getPath(), "c", 3);
		assertTrue(ZenvovoSDKForum.calls.get(ZenvovoSDKForum.calls.size() - 1).contains("imagePath=" + image.getPath()));

		ThirdParty.Instance().OpenCommunity();
		assertEquals("showForum", ZenvovoSDKForum.calls.get(ZenvovoSDKForum.calls.size() - 1));
		ThirdParty.Instance().OpenPush(false);
		// DoStatistics(category, product ID, name, price, order) becomes the IGAWorks purchase:
		// "gem", "g1", "Gem", "1.99", "o1" map to category, product_id, product_name, price and
		// order_id.
		ThirdParty.Instance().DoStatistics("gem", "g1", "Gem", "1.99", "o1");
		assertTrue(ZenvovoSDKCustom.calls.containsAll(List.of("funOpenNaverCafe",
				"iGAWorksNightPushEnable [{\"enable_push\":\"false\"}]",
				"iGAWroksPurchase [{\"order_id\":\"o1\",\"product_id\":\"g1\",\"product_name\":\"Gem\",\"price\":\"1.99\",\"category\":\"gem\"}]")));
	}

	@Test
	public void communityAndShareWithoutTheirPluginsAnswer() throws Exception {
		Field field = ZenvovoGameSdkProxy.class.getDeclaredField("mPlugins");
		field.setAccessible(true);
		// Reaches into the proxy singleton's private plugin map: the forum plugin is removed and
		// the sharesdk key is given an object with no share method.
		Map<String, Object> plugins = (Map<String, Object>) field.get(ZenvovoGameSdkProxy.getInstance());
		plugins.remove("forum/ktplay");
		plugins.put("share/sharesdk", new Object()); // a share plugin without share(Activity, Object...)
		// Clearing the cached answer makes the next community call check again for the forum
		// plugin.
		ThirdParty.Instance().ktPlayerIsAvailable = null; // not yet asked in this game
		ThirdParty.Instance().OpenCommunity();
		ThirdParty.Instance().SharePic("shot.png", "c", 3);
		// Without the forum plugin, the Naver cafe call is made by OpenCommunity or by the forum
		// share.
		assertTrue(ZenvovoSDKCustom.calls.contains("funOpenNaverCafe"));
		ShadowLog.clear();
		game.SharePicToWechat("shot.png", "look");
		// A share plugin without a matching share method is reported as a failed share.
		assertTrue(logged("Luna中分享失败"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // MediaStore decodes the picture
	public void intentsOpenStoreWebMailInstallerAndGallery() throws Exception {
		// The five calls below start one intent each; they are read in call order from the index
		// recorded here.
		int before = host.started().size();
		UnityPlayerNativeActivity.GoRating();
		UnityPlayerNativeActivity.AccessURL("https://forum.example/?app=", true);
		UnityPlayerNativeActivity.CallGoogleAppStor("");
		UnityPlayerNativeActivity.MailTo("a@b.c", "", "", "Hi", "Body", "Send");
		game.setupAPK("/sdcard/update.apk");
		host.pump();
		List<Intent> started = host.started().subList(before, host.started().size());
		assertEquals(Uri.parse("market://details?id=com.dravalix.hxbns"), started.get(0).getData());
		// With its flag set to true, AccessURL appends the package name to the given URL.
		assertEquals(Uri.parse("https://forum.example/?app=com.dravalix.hxbns"), started.get(1).getData());
		assertEquals(Uri.parse("market://details?id=com.dravalix.hxbns"), started.get(2).getData());
		// The fourth intent carries the actual mail intent as its EXTRA_INTENT.
		Intent mail = started.get(3).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("a@b.c", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("application/vnd.android.package-archive", started.get(4).getType());
		// setupAPK also kills the process, as recorded by ShadowProcess.
		assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));

		File picture = new File(app.getFilesDir(), "pic.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A real 8x8 PNG is written because MediaStore decodes the picture.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		game.SavePicToGallery(picture.getPath(), "pic", "desc");
		List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
		// The newest broadcast names the saved file's URI.
		assertEquals(Uri.fromFile(picture), broadcasts.get(broadcasts.size() - 1).getData());
	}

	@Test
	public void permissionRequestsAnswerUnity() {
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		// The camera permission is already granted, so the answer comes at once as
		// permission|granted|tag.
		game.RequestPermission(Manifest.permission.CAMERA, "m1");
		assertEquals("android.permission.CAMERA|true|m1", message("OnPermissionRequest"));
		game.RequestPermission(Manifest.permission.RECORD_AUDIO, "m2");
		// Audio is not granted, so it is requested with request code 11; the denied result is then
		// answered with false and the tag m2.
		assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(11, shadowOf(game).getLastRequestedPermission().requestCode);
		game.onRequestPermissionsResult(11, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
		assertEquals("android.permission.RECORD_AUDIO|false|m2", message("OnPermissionRequest"));
	}

	@Test
	public void memoryAndStorageReachUnity() {
		// The registered stats are 100 blocks in total, 50 free and 40 available. The method
		// returns the available bytes in KiB: 40 blocks times BLOCK_SIZE, divided by 1024.
		org.robolectric.shadows.ShadowStatFs.registerStats(app.getFilesDir(), 100, 50, 40);
		assertEquals(40 * org.robolectric.shadows.ShadowStatFs.BLOCK_SIZE / 1024, game.getAvailableMemoryByPath(app.getFilesDir().getPath()));
		assertTrue(game.getExternalStorageAvailableMemory() >= 0);
		android.app.ActivityManager.MemoryInfo memory = new android.app.ActivityManager.MemoryInfo();
		// 2048 * 1024 bytes available is reported by getSystemFreeMemory as 2048, in KiB.
		memory.availMem = 2048 * 1024;
		shadowOf((android.app.ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(2048, game.getSystemFreeMemory());
		game.StorageList();
		// StartMemoryThread returns 1; with 2048 free and 4096 passed in, the thread sends
		// OnReceiveMemoryWarning carrying 2048. It is stopped afterwards.
		assertEquals(1, game.StartMemoryThread(4096, 1));
		assertTrue(host.waitFor(() -> "2048".equals(message("OnReceiveMemoryWarning"))));
		game.StopMemoryThread();
	}

	@Test
	public void backKeyAsksUnityToQuit() {
		// A back key down and up sends Unity onKeyEvent with code 4 and OnQuitGame with 0; the
		// activity keeps running.
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("4", message("onKeyEvent"));
		assertEquals("0", message("OnQuitGame"));
		assertFalse(game.isFinishing());
	}

	@Test
	public void photoFromTheGalleryIsCroppedAndReachesUnity() throws Exception {
		File photo = new File(app.getExternalFilesDir(null), "photo.jpg");
		new FileOutputStream(photo).close();
		File saved = new File(app.getExternalFilesDir(null), "head.jpg");
		// a gallery app is installed
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "gallery";
		gallery.activityInfo.name = "Gallery";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK)
				.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), gallery);
		ClipImg.showChoiceDialog(saved.getPath(), 64, 64, "ARES_CHT", 80, true);
		host.pump();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = choice.getListView();
		assertEquals(1, items.getCount());
		items.performItemClick(null, 0, 0);
		Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Result code -1 is RESULT_OK; the picked photo's URI leads to a crop request whose output
		// size is 64, as given to showChoiceDialog.
		shadowOf(game).receiveResult(pick, -1, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(64, crop.getIntExtra("outputX", 0));
		// The cropped 64x64 bitmap is written to the save path, and that path is sent to Unity.
		shadowOf(game).receiveResult(crop, -1, new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));
		host.pump();
		assertEquals(saved.getPath(), message("NotifyChoosedPhoto"));
		assertTrue(saved.length() > 0);
	}

	// ---- reading back

	/** The data of the newest Unity message of that method. */
	private static String message(String method) {
		// Each message is an array holding the method at index 1 and the data at index 2. The list
		// is scanned from the newest entry, and null means the method never got a message.
		for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
			if (UnityPlayer.messages.get(i)[1].equals(method)) {
				return UnityPlayer.messages.get(i)[2];
			}
		}
		return null;
	}

	private static boolean logged(String text) {
		// Matches a substring of any log message since ShadowLog was last cleared.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private JsonArray roles(String serverId) {
		JsonObject feedback = server.data().getAsJsonObject("feedback");
		synchronized (feedback) { // the server's lock on its feedback state
			JsonArray roles = feedback.getAsJsonObject("games").getAsJsonObject("1001")
					.getAsJsonObject("Roles").getAsJsonArray(serverId);
			// Re-parsing the text copies the array, so the caller can read it after the lock is
			// released while the server keeps writing.
			return JsonParser.parseString(roles.toString()).getAsJsonArray();
		}
	}

	// ---- driving the SDK's screens

	/** Unity's doLogin, then a guest login on the SDK's chooser, until the login reaches Unity. */
	private void login() {
		game.doLogin();
		guestLogin();
		assertTrue(host.waitFor(() -> message("onLoginSuccess") != null));
	}

	/** The login-channel chooser of the SDK's account screen, once it shows. */
	private android.support.v4.view.ViewPager chooser() {
		// Waits until the account screen is on top and its channel pager has been created.
		assertTrue(host.waitFor(() -> host.top(AccountActivity.class) != null
				&& host.top(AccountActivity.class).findViewById(R.id.vp_choice_login_channel) != null));
		return host.top(AccountActivity.class).findViewById(R.id.vp_choice_login_channel);
	}

	private void guestLogin() {
		android.support.v4.view.ViewPager pager = chooser();
		// Each pager page is a grid of PartnerButton items. The search covers every page for
		// partner type ID 1005, brings that page to the front and clicks the button. It fails if
		// no such button is found.
		assertTrue(host.waitFor(() -> pager.getChildCount() > 0));
		for (int p = 0; p < pager.getChildCount(); p++) {
			GridView grid = (GridView) pager.getChildAt(p);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (((PartnerButton) grid.getAdapter().getItem(i)).getPartnerTypeId() == 1005) {
					pager.setCurrentItem(p);
					grid.performItemClick(null, i, i);
					host.pump();
					return;
				}
			}
		}
		throw new AssertionError("no guest login");
	}

	private void pay(String order) {
		// Pays for a fixed role and product with the given order ID. It waits until the payment
		// screen lists at least one channel, then taps the first one.
		game.doPay("100", "Guild", "30001", "9", "Ivy", "s1", "Dawn", "1", "gem", "gem.small", "Gem pack", 1,
				"0.99", "USD", order, "Gems");
		assertTrue(host.waitFor(() -> host.top(PaymentActivity.class) != null
				&& host.top(PaymentActivity.class).findViewById(R.id.lv_pay_channel) != null
				&& ((ListView) host.top(PaymentActivity.class).findViewById(R.id.lv_pay_channel)).getCount() > 0));
		ListView list = host.top(PaymentActivity.class).findViewById(R.id.lv_pay_channel);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		host.pump();
	}
}
