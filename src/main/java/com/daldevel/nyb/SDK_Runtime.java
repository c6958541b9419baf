/*
 * On a menu key press, registers an onActivityResult listener with the current app once, then
 * starts the camera to save a picture at a fixed file path under request code 110. The base class
 * key handling runs first and its return value is passed through unchanged for every key.
 */
package com.daldevel.nyb;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import io.dcloud.PandoraEntry;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.feature.internal.sdk.SDK;

import java.io.File;

public class SDK_Runtime extends PandoraEntry {
    private boolean listening;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean interrupt = super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                // The listening flag keeps repeated menu presses from adding more listeners,
                // though each press still starts the camera.
                if (!listening) SDK.obtainCurrentApp().registerSysEventListener(new ISysEventListener() {
                    @Override
                    public boolean onExecute(SysEventType eventType, Object args) {
                        // The event args arrive as an array whose first two entries are the
                        // request and result codes, unboxed from Integer.
                        Object[] arg = (Object[]) args;
                        int requestCode = (Integer) (arg[0]);
                        int resultCode = (Integer) (arg[1]);
                        if (eventType == SysEventType.onActivityResult) {

                        }
                        // 可返回true阻塞之后的扩展系统逻辑
                        return false;
                    }
                }, ISysEventListener.SysEventType.onActivityResult);
                listening = true;

                // 开启拍照Activity
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri uri = Uri.fromFile(new File("/sdcard/t/1.png"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 110);

                break;
            default:
                break;
        }
        return interrupt;
    }
}
