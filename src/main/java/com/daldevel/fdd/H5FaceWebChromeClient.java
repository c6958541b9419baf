/*
 * Supplies the WebView's chrome callbacks, chiefly the page's file-chooser requests, which go
 * first to the face-verify SDK for video recording and then to the image helper. The
 * openFileChooser signatures serve WebViews below API 21 and onShowFileChooser serves 21 and up;
 * in each, the first helper that returns true takes over the callback. When neither claims the
 * request, the callback gets null so the page's file input is not left waiting. The prompt,
 * confirm and console overrides only defer to the default behaviour.
 */
package com.daldevel.fdd;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.daldevel.utl.WEBH5GetImgUtil;

import fdd.WBH5FaceVerifySDK;

/**
 * WebChromeClient实现类，用于Web层的打开文件、调用摄像头等操作
 */
public class H5FaceWebChromeClient extends WebChromeClient {

	private static final String TAG = "H5FaceWebChromeClient";

	/**
	 * Both helpers start their pickers from this activity, so their results arrive in its
	 * onActivityResult.
	 */
	private Activity activity;

	public H5FaceWebChromeClient(Activity activity) {
		this.activity = activity;
	}

	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return super.onJsConfirm(view, url, message, result);
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return super.onConsoleMessage(consoleMessage);
	}


	// 旧版本WebView的文件选择回调
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
		if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, activity)) return;
		if (WEBH5GetImgUtil.getInstance().getImgForApiBelow21(uploadMsg, acceptType, activity)) return;
		uploadMsg.onReceiveValue(null);
	}


	// 旧版本WebView的文件选择回调（带capture参数）
	public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
		if (WBH5FaceVerifySDK.getInstance().recordVideoForApiBelow21(uploadMsg, acceptType, activity)) return;
		if (WEBH5GetImgUtil.getInstance().getImgForApiBelow21(uploadMsg, acceptType, activity)) return;
		uploadMsg.onReceiveValue(null);
	}


	// For Android >= 5.0
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
		if (WBH5FaceVerifySDK.getInstance().recordVideoForApi21(webView, uploadMsg, activity, fileChooserParams)) return true;
		if (WEBH5GetImgUtil.getInstance().getImgForApi21(webView, uploadMsg, activity, fileChooserParams)) return true;
		uploadMsg.onReceiveValue(null);
		// True tells the WebView the callback has been handled, including the null answer above.
		return true;
	}

}
