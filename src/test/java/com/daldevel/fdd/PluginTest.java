/*
 * Robolectric tests that drive the plugin module the way the host would. For each test an
 * SDK_Runtime activity is built as the entry and given to the module through a WXSDKInstance. The
 * test calls the module, takes the intent the entry recorded and launches that page through
 * UniAppHostExample.launch. It then feeds the page's result back to both the entry and the module.
 * The tests cover the sync and async calls, the native page, the FDD web page's outcomes, back
 * navigation, camera permission, the video and image file chooser paths, plugin registration and
 * the entry's menu key.
 */
package com.daldevel.fdd;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.daldevel.nyb.SDK_Runtime;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXModule;

import io.dcloud.weex.AppHookProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {

	private final SDK_Runtime entry = Robolectric.buildActivity(SDK_Runtime.class).setup().get();
	private final FDDModule module = new FDDModule();
	private final UniAppHostExample.Callback callback = new UniAppHostExample.Callback();
	/**
	 * Set by launch and read by returnResult, so returnResult answers the request of the most
	 * recently launched page.
	 */
	private IntentForResult started;
	/**
	 * Holds the last value a file chooser callback received; it is null after a cancel.
	 */
	private Object received;

	{
		// This runs for every test instance after the field initializers above it, so the module
		// has the entry as its context before any call.
		module.mWXSDKInstance = new WXSDKInstance(entry);
	}

	@Test
	public void syncAndAsyncCalls() {
		assertEquals("{\"code\":\"success\"}", module.testSyncFunc().toJSONString());
		module.testAsyncFunc(new JSONObject(), callback);
		assertEquals("{\"code\":\"success\"}", callback.keptAlive.toString());
		// A null callback must be tolerated without throwing.
		module.testAsyncFunc(new JSONObject(), null);
	}

	@Test
	public void nativePageReturnsItsRespond() throws Exception {
		module.gotoNativePage();
		NativePageActivity nativePage = launch(FDDModule.REQUEST_CODE);
		((ViewGroup) shadowOf(nativePage).getContentView()).getChildAt(0).performClick();
		returnResult(nativePage);
		// The clicked page's result reaches the module through returnResult, which then logs it
		// under the TestModule tag.
		assertEquals("原生页面返回----我是原生页面", ShadowLog.getLogsForTag("TestModule").get(0).msg);
	}

	@Test
	public void fddPageHandsItsOutcomeToTheCallback() throws Exception {
		// The next URL the page goes to decides the outcome: an extSign path reports signing
		// success and a personVerify path reports verification success. Leaving by the left button
		// reports success false.
		assertEquals("{\"data\":\"签约成功\",\"success\":true}", outcome("https://e.sign/api/third/extSign"));
		assertEquals("{\"data\":\"认证成功\",\"success\":true}", outcome("https://e.sign/api/third/personVerify"));
		assertEquals("{\"success\":false}", outcome(null));
	}

	private String outcome(String nextUrl) throws Exception {
		FDDActivity page = openFDDPage("https://e.sign/start");
		WebView webView = page.findViewById(R.id.main_webview);
		assertEquals("https://e.sign/start", shadowOf(webView).getLastLoadedUrl());
		if (nextUrl != null) {
			shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, nextUrl);
		} else {
			page.findViewById(R.id.main_left_button).performClick();
		}
		// Either way the page must finish itself before its result is sent back.
		assertTrue(page.isFinishing());
		returnResult(page);
		return callback.invoked.toString();
	}

	@Test
	public void fddPageWithoutUrlLoadsDemoAsksForCameraAndGoesBack() throws Exception {
		FDDActivity page = openFDDPage(null);
		WebView webView = page.findViewById(R.id.main_webview);
		// With no url option the page loads the bundled demo, whose input asks for video.
		assertEquals("file:///android_asset/demo.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(new String(page.getAssets().open("demo.html").readAllBytes()).contains("video/*"));
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// Camera permission was not granted in this test, so opening the page requests it.
		assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
		// Other URLs are left to the WebView to load.
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://e.sign/next"));

		// When there is history to go back to, the left button goes back once and keeps the page
		// open, unlike the null-outcome case.
		shadowOf(webView).setCanGoBack(true);
		page.findViewById(R.id.main_left_button).performClick();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(page.isFinishing());
	}

	@Test
	public void fileInputsGetAFrontCameraVideoOrAnImage() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		FDDActivity page = openFDDPage(null);
		assertNull(shadowOf(page).getLastRequestedPermission());
		H5FaceWebChromeClient chrome = (H5FaceWebChromeClient) shadowOf((WebView) page.findViewById(R.id.main_webview)).getWebChromeClient();
		Uri chosen = Uri.parse("content://media/7");

		chrome.onShowFileChooser(null, value -> received = value, accepting("video/*"));
		// The value 1 is Camera.CameraInfo.CAMERA_FACING_FRONT; the default 0 would mean the extra
		// was missing or back-facing.
		assertEquals(1, answer(page, MediaStore.ACTION_VIDEO_CAPTURE, chosen).getIntExtra("android.intent.extras.CAMERA_FACING", 0));
		assertArrayEquals(new Uri[]{chosen}, (Uri[]) received);
		// The older openFileChooser overloads reach the same handlers, and a cancel delivers null.
		chrome.openFileChooser(value -> received = value, "video/*", "user");
		answer(page, MediaStore.ACTION_VIDEO_CAPTURE, null);
		assertNull(received);

		chrome.openFileChooser(value -> received = value, "image/*");
		assertEquals("image/*", answer(page, Intent.ACTION_GET_CONTENT, chosen).getType());
		assertEquals(chosen, received);
		chrome.onShowFileChooser(null, value -> received = value, accepting("image/png"));
		answer(page, Intent.ACTION_GET_CONTENT, null);
		assertNull(received);

		// A type that names neither video nor image starts no activity.
		chrome.openFileChooser(value -> received = value, "application/pdf");
		assertNull(shadowOf(page).getNextStartedActivityForResult());
	}

	@Test
	public void registrationNamesTheHookAndTheModule() throws Exception {
		JSONObject plugin = UniAppHostExample.registration();
		// The registered class names must load by reflection and give the module type and a
		// working hook.
		assertTrue(UniAppHostExample.create(plugin.getJSONArray("plugins").getJSONObject(0).getString("class")) instanceof WXModule);
		Application application = RuntimeEnvironment.getApplication();
		((AppHookProxy) UniAppHostExample.create(plugin.getString("hooksClass"))).onCreate(application);
		assertEquals(application.toString(), ShadowLog.getLogsForTag("FDDHookProxy onCreate()").get(0).msg);
	}

	@Test
	public void menuKeyTakesAPictureAndOtherKeysChangeNothing() {
		entry.onKeyDown(KEYCODE_VOLUME_UP, new KeyEvent(ACTION_DOWN, KEYCODE_VOLUME_UP));
		assertNull(shadowOf(entry).getNextStartedActivityForResult());
		entry.onKeyDown(KEYCODE_MENU, new KeyEvent(ACTION_DOWN, KEYCODE_MENU));
		IntentForResult picture = shadowOf(entry).getNextStartedActivityForResult();
		// The menu key starts an image capture with request code 110 that writes to a fixed file
		// URI.
		assertEquals(110, picture.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picture.intent.getAction());
		assertEquals(Uri.parse("file:///sdcard/t/1.png"), picture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		shadowOf(entry).receiveResult(picture.intent, Activity.RESULT_OK, null); // to its listener
	}

	private FDDActivity openFDDPage(String url) throws Exception {
		JSONObject options = new JSONObject();
		options.put("url", url);
		module.gotoFDDPage(options, callback);
		return launch(FDDModule.REQUEST_CODE_FDD);
	}

	private <T extends Activity> T launch(int requestCode) throws Exception {
		// Takes the entry's next recorded start and checks that it carries the expected request
		// code before launching it.
		started = shadowOf(entry).getNextStartedActivityForResult();
		assertEquals(requestCode, started.requestCode);
		return UniAppHostExample.launch(started.intent);
	}

	// as the host does
	private void returnResult(Activity finished) {
		ShadowActivity result = shadowOf(finished);
		// The entry and the module each get the finished page's result code and intent.
		shadowOf(entry).receiveResult(started.intent, result.getResultCode(), result.getResultIntent());
		module.onActivityResult(started.requestCode, result.getResultCode(), result.getResultIntent());
	}

	// chosen null: cancelled
	private static Intent answer(Activity page, String action, Uri chosen) {
		Intent input = shadowOf(page).getNextStartedActivityForResult().intent;
		assertEquals(action, input.getAction());
		// A cancel still sends an Intent with null data, so the handlers must check the result
		// code and not only the data.
		shadowOf(page).receiveResult(input, chosen == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent().setData(chosen));
		return input;
	}

	/**
	 * Only getAcceptTypes matters to the handlers; the other methods return fixed defaults.
	 */
	private static FileChooserParams accepting(String acceptType) {
		return new FileChooserParams() {
			@Override public int getMode() { return MODE_OPEN; }
			@Override public String[] getAcceptTypes() { return new String[]{acceptType}; }
			@Override public boolean isCaptureEnabled() { return false; }
			@Override public CharSequence getTitle() { return null; }
			@Override public String getFilenameHint() { return null; }
			@Override public Intent createIntent() { return null; }
		};
	}
}
