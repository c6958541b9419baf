/*
 * Exposes native methods to the JavaScript side of a Weex page: two test calls that answer with
 * code "success", one that opens NativePageActivity and one that opens FDDActivity with the
 * caller's options. gotoFDDPage keeps the JS callback in a field, and onActivityResult answers it
 * once with a success flag and the "data" extra and then clears it. The two request codes tie each
 * launched activity to its own branch in onActivityResult.
 */
package com.daldevel.fdd;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class FDDModule extends WXModule {

    public static final int REQUEST_CODE = 1000;
    public static final int REQUEST_CODE_FDD = 1001;

    String TAG = "FDDModule";

    @JSMethod(uiThread = true)
    public void testAsyncFunc(JSONObject options, JSCallback callback) {
        Log.e(TAG, "testAsyncFunc--" + options);

        if (callback != null) {
            JSONObject data = new JSONObject();
            data.put("code", "success");
            // invokeAndKeepAlive keeps the callback usable for later calls, unlike invoke.
            callback.invokeAndKeepAlive(data);
        }
    }

    @JSMethod(uiThread = false)
    public JSONObject testSyncFunc(){
        JSONObject outJson = new JSONObject();
        outJson.put("code", "success");
        return outJson;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null && data.getStringExtra("respond") != null){
            Log.e("TestModule", "原生页面返回----" + data.getStringExtra("respond"));
        }
        switch (requestCode) {
            case REQUEST_CODE:
                if(data != null && data.hasExtra("respond")){
                    Log.e("TestModule", "resultCode==Activity.RESULT_OK" + (resultCode == Activity.RESULT_OK));
                }
                break;
            case REQUEST_CODE_FDD:
                if (callback_gotoFDDPage != null) {
                    JSONObject jsonObject = new JSONObject();
                    // Any code other than RESULT_OK, such as leaving FDDActivity with the back
                    // button, reports success false with no data.
                    if (resultCode != Activity.RESULT_OK) {
                        jsonObject.put("success", false);
                        callback_gotoFDDPage.invoke(jsonObject);
                    }else{
                        jsonObject.put("success", true);
                        jsonObject.put("data", data.getStringExtra("data"));
                        callback_gotoFDDPage.invoke(jsonObject);
                    }
                    // Clearing the field means each stored callback fires at most once; a second
                    // launch before a result replaces the earlier callback.
                    callback_gotoFDDPage = null;
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @JSMethod(uiThread = true)
    public void gotoNativePage(){
        // startActivityForResult needs an Activity context; with any other context the call does
        // nothing.
        if(mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity){
            Intent intent = new Intent(mWXSDKInstance.getContext(), NativePageActivity.class);
            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE);
        }
    }

    public JSCallback callback_gotoFDDPage;
    @JSMethod(uiThread = true)
    public void gotoFDDPage(JSONObject options,JSCallback callback) {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() instanceof Activity)
        {
            callback_gotoFDDPage = callback;
            Intent intent = new Intent(mWXSDKInstance.getContext(), FDDActivity.class);
            // The options object travels as a serializable extra; FDDActivity reads its "url"
            // entry to choose the page.
            intent.putExtra("options",options);
            ((Activity) mWXSDKInstance.getContext()).startActivityForResult(intent, REQUEST_CODE_FDD);
        }
    }

}
