package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Handler for blade removed traps: raises a notice against the blade through the common
 * infrastructure handler, then takes the blade out of the topology.
 */
public class BladeRemovedTrapRuleHandler extends GenericTrapRuleHandler{

	public static DebugSubsystem snmpTrapDebug;
	static Class bladeRemovedTrapRuleHandlerClass;
	static {
		// The class literal is resolved by name through loadClass; the debug subsystem is shared
		// under the "SNMPTraps" name.
		snmpTrapDebug = new DebugSubsystem( ( bladeRemovedTrapRuleHandlerClass == null ?
		bladeRemovedTrapRuleHandlerClass = loadClass( "com.hp.mx.core.protocol.snmp.trap.components.BladeRemovedTrapRuleHandler"
		) : bladeRemovedTrapRuleHandlerClass ), "SNMPTraps" );
	}
	
	/**
	 * <p>Function to handle a blade removed trap. The source blade is looked up from the
	 * trap, a notice is created for it and the blade is removed from the topology
	 * if it is still there.</p>
	 *
	 * @param trap - trap to be filtered
	 * @param severity_id - null unless set by the user, otherwise default severity
	 * @param bService - is alarm serviceable
	 * @param trapProc - trap processor handling this trap
	 * @param dbData - notice db info specific to this trap
	 * @param trapForwarding - data to add to the trap forwarding queue
	 * @return - success=1, failed or no action taken=0, dup=2
	 */

	public int filterTrap(TrapInfo trap, AlertSeverity severity_id, boolean bService,
				TrapProcessor trapProc, TrapProcessor.TrapDbData dbData, TrapForwarding trapForwarding )
	{
		int retval = 0;
		MxNode sourceDev;

		//get Source Device
		sourceDev = BladeTrapRuleHandler.getSourceBladeDevice(trap);

		if ( snmpTrapDebug.check( 25 ) )
		{
            DebugOutput.log( snmpTrapDebug, 25, 
            		"in BladeRemovedTrapRuleHandler - source Device: " +
					sourceDev);
		}               

		// A null source device means neither the blade nor the enclosure of the trap sender was
		// found, so no notice is raised and 0 is returned.
		if (sourceDev != null){

			//add as notice
			CommonInfrastructureTrapRuleHandler commonHandler 
				= new CommonInfrastructureTrapRuleHandler();
			// The notice is raised before the topology change, so the blade is still the notice's
			// source device when it is recorded.
			retval = commonHandler.filterTrap(trap, severity_id, bService, trapProc, 
					dbData, trapForwarding, sourceDev);

			//remove from topology
			try {
				NodeAssociationsManager myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();

				NodeAssociations myNodeAssociations =
					myNodeAssociationsManager.getNodeAssociations(sourceDev.getDeviceKey());

				// A null parent means the blade is already out of the topology, so the removal is
				// skipped and a repeated trap does nothing more.
				MxNode tmpMxNodePointer1 = myNodeAssociations.getParent();

				if (tmpMxNodePointer1 != null){
					//only remove if still in topology
					myNodeAssociationsManager.removeBladeFromTopology(sourceDev.getDeviceKey());
				}
			}
			catch ( NodeAssociationsPersistenceException nape ){
				// A persistence failure is only logged; retval still reflects the notice result,
				// so the caller cannot tell that the removal failed.
				DebugOutput.log( snmpTrapDebug, 25, 
	            		"NodeAssociationsPersistenceException in bladetraprulehandler " + nape);
			}
		}

		return retval;
	}
	/**
	 * Turns a missing class into NoClassDefFoundError, so a failure during static initialisation
	 * stops the class from loading.
	 */
	static Class loadClass(String className) {
		try {
		  return Class.forName( className );
		}
		catch ( ClassNotFoundException x ) {
		  throw new NoClassDefFoundError( x.getMessage() );
		}
	}
}
