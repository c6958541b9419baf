/*
 * Lets a web page's image file input pick a picture. Either entry method returns false unless the
 * accept type mentions image; otherwise it stores the page's callback in the shared singleton and
 * starts a content chooser for images. The activity must then pass its onActivityResult arguments
 * to receiveH5GetImgResult, which answers the stored callback and clears it.
 */
package com.daldevel.utl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Arrays;

/**
 * 网页要图片文件时调起图片选择
 */
public class WEBH5GetImgUtil {

	private static final int IMG_REQUEST = 0x12;

	private static final WEBH5GetImgUtil instance = new WEBH5GetImgUtil();

	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadCallbackAboveL;

	public static WEBH5GetImgUtil getInstance() {
		return instance;
	}

	public boolean getImgForApiBelow21(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
		// String.valueOf turns a null type into the text "null", which gives false rather than a
		// NullPointerException.
		if (!String.valueOf(acceptType).contains("image")) return false;
		mUploadMessage = uploadMsg;
		pickImage(activity);
		return true;
	}

	public boolean getImgForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity, WebChromeClient.FileChooserParams fileChooserParams) {
		if (!Arrays.toString(fileChooserParams.getAcceptTypes()).contains("image")) return false;
		mUploadCallbackAboveL = filePathCallback;
		pickImage(activity);
		return true;
	}

	private void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, IMG_REQUEST);
	}

	// 选中的图片交给网页，取消时交null
	public boolean receiveH5GetImgResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != IMG_REQUEST) return false;
		Uri result = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
		// Null rather than an empty array tells the page that nothing was chosen.
		if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
		if (mUploadMessage != null) mUploadMessage.onReceiveValue(result);
		mUploadCallbackAboveL = null;
		mUploadMessage = null;
		return true;
	}

}
