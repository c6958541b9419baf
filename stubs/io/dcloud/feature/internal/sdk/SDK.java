// uni-app runtime stand-in.
package io.dcloud.feature.internal.sdk;

import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;

import java.util.LinkedHashMap;
import java.util.Map;

/** Also the running app, with its system event listeners. */
public class SDK {
	private static final SDK currentApp = new SDK();

	private final Map<ISysEventListener, SysEventType> listeners = new LinkedHashMap<>();

	public static SDK obtainCurrentApp() {
		return currentApp;
	}

	public void registerSysEventListener(ISysEventListener listener, SysEventType type) {
		listeners.put(listener, type);
	}

	public void onSysEvent(SysEventType type, Object args) {
		listeners.forEach((listener, registered) -> {
			if (registered == type) listener.onExecute(type, args);
		});
	}
}
