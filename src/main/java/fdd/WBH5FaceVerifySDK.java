/*
 * Lets a web page's video file input record a front-camera video. setWebViewSettings turns on the
 * JavaScript, DOM storage, file access and gesture-free media playback the page relies on. Either
 * entry method returns false unless the accept type mentions video; otherwise it keeps the page's
 * callback in the shared singleton and starts a capture activity. The activity must pass its
 * results to receiveH5FaceVerifyResult, which claims only its own request code, answers the stored
 * callback and clears it.
 */
package fdd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Arrays;

/**
 * h5人脸核身：网页要视频文件时用前置摄像头录制
 */
public class WBH5FaceVerifySDK {

	/**
	 * This must differ from the image picker's 0x12, so that each receiver claims only its own
	 * result when one activity serves both.
	 */
	private static final int VIDEO_REQUEST = 0x11;

	private static final WBH5FaceVerifySDK instance = new WBH5FaceVerifySDK();

	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> mUploadCallbackAboveL;

	public static WBH5FaceVerifySDK getInstance() {
		return instance;
	}

	public void setWebViewSettings(WebView mWebView, Context context) {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setMediaPlaybackRequiresUserGesture(false);
	}

	public boolean recordVideoForApiBelow21(ValueCallback<Uri> uploadMsg, String acceptType, Activity activity) {
		if (!String.valueOf(acceptType).contains("video")) return false;
		mUploadMessage = uploadMsg;
		recordVideo(activity);
		return true;
	}

	public boolean recordVideoForApi21(WebView webView, ValueCallback<Uri[]> filePathCallback, Activity activity, WebChromeClient.FileChooserParams fileChooserParams) {
		if (!Arrays.toString(fileChooserParams.getAcceptTypes()).contains("video")) return false;
		mUploadCallbackAboveL = filePathCallback;
		recordVideo(activity);
		return true;
	}

	private void recordVideo(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra("android.intent.extras.CAMERA_FACING", Camera.CameraInfo.CAMERA_FACING_FRONT);
		activity.startActivityForResult(intent, VIDEO_REQUEST);
	}

	// 录制的视频交给网页，取消时交null
	public boolean receiveH5FaceVerifyResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != VIDEO_REQUEST) return false;
		Uri result = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
		if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(result == null ? null : new Uri[]{result});
		if (mUploadMessage != null) mUploadMessage.onReceiveValue(result);
		mUploadCallbackAboveL = null;
		mUploadMessage = null;
		return true;
	}

}
