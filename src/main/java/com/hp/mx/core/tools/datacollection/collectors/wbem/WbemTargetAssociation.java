package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

/**
 * The cached instances of one CIM association of a WbemTargetNode. Each
 * instance is a Vector pair: element 0 the antecedent CIMInstance, element 1
 * the dependent CIMInstance.
 */
public class WbemTargetAssociation {

	 String m_associationName;
	 Vector m_instances = new Vector();
	 public static DebugSubsystem dbg = DcGlobals.detDbug;

	 public void setAssociationName(String an) { m_associationName = an; }
	 public String getAssociationName() { return m_associationName; }

	 /**
	  * Adds one antecedent/dependent pair to the cache.
	  */
	 public void setInstance(Vector instancePair) {
		// Pairs are appended without any check, so adding the same pair twice caches it twice.
		m_instances.addElement(instancePair);
		// The size is logged only when level 40 is on, so the argument array is not built
		// otherwise.
		if (dbg.check(40))
		dbg.finest(" WbemTargetAssociation.setInstance()-- association {0} now holds {1} instances",
				new Object[] { m_associationName, new Integer(m_instances.size()) });
	 }

	 /**
	  * Returns the live Vector of cached instance pairs.
	  */
	 public Vector getInstances() { return m_instances; }
}
