/*
 * A runnable walk-through for the uni-app host. It reads the registration asset, creates the hook
 * and module classes by name and calls each module method with printing callbacks. It then
 * launches the two pages the module started. PluginTest reuses its registration, create, launch
 * and Callback helpers.
 */
package com.daldevel.fdd;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.daldevel.nyb.SDK_Runtime;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import io.dcloud.weex.AppHookProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The README's start: does the uni-app host's part and prints what comes back; asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class UniAppHostExample {

	@Test
	public void run() throws Exception {
		// Sends Robolectric's log output to the console so that the plugin's log lines appear
		// alongside the printed ones.
		ShadowLog.stream = System.out;
		JSONObject plugin = registration();
		((AppHookProxy) create(plugin.getString("hooksClass"))).onCreate(RuntimeEnvironment.getApplication());

		Activity entry = Robolectric.buildActivity(SDK_Runtime.class).setup().get();
		FDDModule module = (FDDModule) create(plugin.getJSONArray("plugins").getJSONObject(0).getString("class"));
		module.mWXSDKInstance = new WXSDKInstance(entry);
		System.out.println("testSyncFunc() -> " + module.testSyncFunc());
		System.out.println("testAsyncFunc({}, callback)");
		module.testAsyncFunc(new JSONObject(), new Callback());
		System.out.println("gotoNativePage()");
		module.gotoNativePage();
		JSONObject options = new JSONObject();
		// Taken from the url system property; when it is unset the option is null and the page
		// falls back to its demo asset.
		options.put("url", System.getProperty("url"));
		System.out.println("gotoFDDPage(" + options + ", callback)");
		module.gotoFDDPage(options, new Callback());

		// Robolectric only records started activities, so each page is launched here from its
		// recorded intent.
		Intent toFDDPage = shadowOf(entry).getNextStartedActivityForResult().intent;
		NativePageActivity nativePage = launch(shadowOf(entry).getNextStartedActivityForResult().intent);
		TextView text = (TextView) ((ViewGroup) shadowOf(nativePage).getContentView()).getChildAt(0);
		System.out.println("opened NativePageActivity, showing: " + text.getText());
		WebView webView = launch(toFDDPage).findViewById(R.id.main_webview);
		System.out.println("opened FDDActivity, loading: " + shadowOf(webView).getLastLoadedUrl());
	}

	static JSONObject registration() throws Exception {
		String json = new String(RuntimeEnvironment.getApplication().getAssets().open("dcloud_uniplugins.json").readAllBytes(), UTF_8);
		// Only the first native plugin entry is used; its hooksClass and plugins[0].class name the
		// classes to create.
		return JSONObject.parseObject(json).getJSONArray("nativePlugins").getJSONObject(0);
	}

	static Object create(String className) throws Exception {
		// The class needs an accessible no-argument constructor.
		return Class.forName(className).getDeclaredConstructor().newInstance();
	}

	/** Launches a started intent after a Parcel round trip, as Android hands it to the activity. */
	static <T extends Activity> T launch(Intent started) throws Exception {
		Parcel parcel = Parcel.obtain();
		started.writeToParcel(parcel, 0);
		// Rewinding is needed before reading, otherwise createFromParcel would start at the end of
		// the written data.
		parcel.setDataPosition(0);
		Intent intent = Intent.CREATOR.createFromParcel(parcel);
		// The unchecked cast is only checked at the caller's assignment, so the caller's type must
		// match the intent's target.
		Class<T> activityClass = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// setup drives the activity through create, start and resume.
		return Robolectric.buildActivity(activityClass, intent).setup().get();
	}

	/** A page's JS callback: prints and keeps what it is handed. */
	static class Callback implements JSCallback {
		/**
		 * Each field holds the last value handed to its method; PluginTest reads them.
		 */
		Object invoked, keptAlive;

		@Override
		public void invoke(Object data) {
			System.out.println("callback -> " + (invoked = data));
		}

		@Override
		public void invokeAndKeepAlive(Object data) {
			System.out.println("callback, kept alive -> " + (keptAlive = data));
		}
	}
}
