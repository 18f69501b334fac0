package com.hp.mx.core.alertmanager;

import com.hp.mx.core.utilities.cache.CacheCallback;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Keeps the alerts that a task is working on (state in progress) in the alert cache,
 * so that changes made to them are not lost by a reload from the notices table.
 */
class AlertCacheCallback implements CacheCallback
{
	private static final DebugSubsystem myDebug = new DebugSubsystem(AlertCacheCallback.class);

	public boolean testCanUnload(Object key, Object value)
	{
		// Values that are not alerts can always be unloaded; an alert stays cached while its state
		// is in progress.
		return !(value instanceof AlertObject)
			|| ((AlertObject) value).getState() != AlertState.INPROGRESS.getEventStateId();
	}

	public boolean unloading(Object key, Object value)
	{
		boolean canUnload = testCanUnload(key, value);
		// The level is checked first so the message is only built when it will be logged.
		if (canUnload && myDebug.check(30))
			myDebug.log(30, "Uncaching alert " + key);
		return canUnload;
	}
}
