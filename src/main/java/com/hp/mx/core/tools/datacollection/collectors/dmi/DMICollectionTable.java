/*
 * Keeps one process-wide map from attribute name to DMI collection attribute, created lazily by
 * the synchronized getInstance() and filled by the parser before collectors look names up.
 */
package com.hp.mx.core.tools.datacollection.collectors.dmi;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.HashMap;

public class DMICollectionTable {
	private static DMICollectionTable _instance;
	private HashMap uxDMIHash;

	/** Define debug subsystem: */
	public static DebugSubsystem dbg = DcGlobals.detDbug;

	private DMICollectionTable() {
		uxDMIHash = new HashMap(150);
	}

	public synchronized static DMICollectionTable getInstance() {
		dbg.enter("DMICollectionTable.getInstance()");
		if (_instance == null) {
			_instance = new DMICollectionTable();
		}
		dbg.exit("DMICollectionTable.getInstance()");
		return _instance;
	}

	public void putCollectionAttribute(String key, DMICollectionAttribute ca) {
		try {
			uxDMIHash.put(key, ca);
		} catch (Throwable ex) {
			dbg.error("DMICOllectionTable.putCollectionAttribute() -- {0}, due to {1}", new Object[] { ex.getMessage(), ex.getCause() });
		}
	}
	
	public DMICollectionAttribute getCollectionAttribute(String key) {
		// The key is trimmed here but not when stored, so stored keys must already be trimmed to
		// be found; a null key throws NullPointerException.
		return ((DMICollectionAttribute) uxDMIHash.get(key.trim()));
	}
	
	public boolean isUXDMIHashEmpty() {
		return uxDMIHash.isEmpty();
	}
}
