/*
 * Logs the Application when the host platform calls this hook's onCreate.
 */
package com.daldevel.fdd;

import android.app.Application;
import android.util.Log;

import io.dcloud.weex.AppHookProxy;

public class FDDHookProxy implements AppHookProxy {
    @Override
    public void onCreate(Application application) {
        Log.d("FDDHookProxy onCreate()", application.toString() );
    }
}
