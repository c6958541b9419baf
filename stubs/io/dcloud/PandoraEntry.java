// uni-app runtime stand-in.
package io.dcloud;

import android.app.Activity;
import android.content.Intent;

import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.feature.internal.sdk.SDK;

/** Hands activity results to the app's listeners. */
public class PandoraEntry extends Activity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SDK.obtainCurrentApp().onSysEvent(SysEventType.onActivityResult, new Object[]{requestCode, resultCode, data});
	}
}
