package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

import org.snia.wbem.cim.CIMInstance;

/**
 * The cached instances of one CIM class of a WbemTargetNode.
 */
public class WbemTargetClass {

	 String m_classname;
	 Vector m_instances = new Vector();
	 public static DebugSubsystem dbg = DcGlobals.detDbug;

	 public void setClassname(String cn) { m_classname = cn; }
	 public String getClassname() { return m_classname; }

	 /**
	  * Adds one instance of the class to the cache.
	  */
	 public void setInstance(CIMInstance inst) {
		// Appended without any check, so adding one instance twice caches it twice.
		m_instances.addElement(inst);
		// Logs only at level 40, so the argument array is not built otherwise.
		if (dbg.check(40))
		dbg.finest(" WbemTargetClass.setInstance()-- class {0} now holds {1} instances",
				new Object[] { m_classname, new Integer(m_instances.size()) });
	 }

	 /**
	  * Returns the live Vector of cached CIMInstance objects.
	  */
	 public Vector getInstances() { return m_instances; }
}
