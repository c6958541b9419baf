/*
 * Hosts a WebView for face verification and signing, started with an "options" map whose "url"
 * entry picks the page to load; without one it loads a bundled demo asset. onCreate reads that
 * URL, sets up the WebView through initWebView, wires the back button and then asks for camera
 * permission. When the page navigates to the extSign or personVerify path, the activity finishes
 * with RESULT_OK and a message in the "data" extra for the caller. Results from cameras or pickers
 * opened by the page come back through onActivityResult, where the face-verify SDK sees them first
 * and the image helper second.
 */
package com.daldevel.fdd;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.daldevel.utl.WEBH5GetImgUtil;

import fdd.WBH5FaceVerifySDK;

import java.util.HashMap;

/**
 * h5人脸验证演示界面Activity
 */
public class FDDActivity extends Activity {

	private static final int REQUEST_PERMISSIONS_IMG = 1;

	private static String[] PERMISSIONS_IMG = {Manifest.permission.CAMERA, PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_AUTOFOCUS};

	private static final String TAG = "MainActivity";

	private WebView mWebView;
	private String urlLoad;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_activity);

		Bundle dataBundle = getIntent().getExtras();

		if (null != dataBundle){
			// The extra is read back as a serializable map; a missing map or a missing "url" key
			// leaves urlLoad null, which selects the demo page.
			HashMap params = (HashMap) dataBundle.getSerializable("options");

			if (null != params && null != params.get("url")){
				urlLoad = (String) params.get("url");
			}
		}

		// Must run after urlLoad is set, because initWebView loads the page straight away.
		initWebView();

		LinearLayout mainLeftButton = this.findViewById(R.id.main_left_button);

		mainLeftButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Back walks the WebView history first, so the activity closes only from the first
				// page, and then without setting a result.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					FDDActivity.this.finish();
				}
			}
		});

		verifyPermissions();
	}

	private void verifyPermissions(){
		try {
			// Only the camera permission is checked; the request outcome is not handled here, and
			// exceptions are only logged.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(
						this,
						PERMISSIONS_IMG,
						REQUEST_PERMISSIONS_IMG
				);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void initWebView(){
		this.mWebView = findViewById(R.id.main_webview);

		mWebView.setWebViewClient(new WebViewClient() {
			/**
			 * api小于24会调此方法
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				Log.d("FDDActivity", "WebViewClient shouldOverrideUrlLoading url:"+url);
				// The match is by substring, so any URL containing the path counts; returning true
				// stops the WebView from loading it.
				if (url != null && url.contains("/api/third/extSign")){
					Intent intent = new Intent();
					intent.putExtra("data","签约成功");
					setResult(RESULT_OK,intent);
					finish();
					return true;
				}
				if (url != null && url.contains("/api/third/personVerify")){
					Intent intent = new Intent();
					intent.putExtra("data","认证成功");
					setResult(RESULT_OK,intent);
					finish();
					return true;
				}
				return super.shouldOverrideUrlLoading(webView, url);
			}

			/**
			 * api大于等于24会调此方法
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
				// On API 24 and up this overload is called instead; it only logs and defers to the
				// default handling.
				Log.d("FDDActivity", "WebViewClient shouldOverrideUrlLoading request:"+webResourceRequest);
				return super.shouldOverrideUrlLoading(webView, webResourceRequest);
			}

		});

		// 设置 WebChromeClient
		mWebView.setWebChromeClient(new H5FaceWebChromeClient(this));

		// Applied after both clients are set and before loading, so the first page already uses
		// these settings.
		WBH5FaceVerifySDK.getInstance().setWebViewSettings(mWebView, getApplicationContext());
		
		Log.d("FDDActivity", "urlLoad:"+urlLoad);

		if (null != urlLoad){
			mWebView.loadUrl(urlLoad);
		}else{
			mWebView.loadUrl("file:///android_asset/demo.html");
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A true return means the SDK consumed the result, so the image helper and the log below
		// are skipped.
		if (WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data)) {
			return;
		}

		if (WEBH5GetImgUtil.getInstance().receiveH5GetImgResult(requestCode, resultCode, data)) {
			return;
		}

		Log.d("FDDActivity", "onActivityResult  requestCode:"+requestCode);
	}

}
