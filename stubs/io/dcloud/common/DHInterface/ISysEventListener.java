// uni-app runtime stand-in.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {
	/**
	 * This stub has just one event type, while uni-app's enum has many.
	 */
	enum SysEventType { onActivityResult }

	boolean onExecute(SysEventType eventType, Object args);
}
