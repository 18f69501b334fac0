package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

/**
 *
 * <p>This class handles blade-specific trap processing rules.</p>
 *
 *
 */

public class BladeTrapRuleHandler extends GenericTrapRuleHandler{

	public static DebugSubsystem snmpTrapDebug;
	static Class bladeTrapRuleHandlerClass;
	static {
		snmpTrapDebug = new DebugSubsystem( ( bladeTrapRuleHandlerClass == null ?
		bladeTrapRuleHandlerClass = loadClass( "com.hp.mx.core.protocol.snmp.trap.components.BladeTrapRuleHandler"
		) : bladeTrapRuleHandlerClass ), "SNMPTraps" );
	}

	/**
	 * Finds the blade named by the slot number and enclosure serial varbinds; when that fails,
	 * falls back to the enclosure holding the trap sender. Returns null if both lookups fail.
	 */
	public static MxNode getSourceBladeDevice(TrapInfo trap){

		Integer bladePos = null;
		String enclSerial = null;
		MxNode sourceDev = null;

		//get Enclosure & blade position
		for (int i=0; i < trap.getTrapVarbindCount(); i++) {
			// Matching is by prefix, so indexed instance OIDs below these columns also match; when
			// one appears more than once, the last value wins.
			String varbindName = trap.getTrapVarbindName(i);
			// The value is parsed as a decimal string; a non-numeric value throws
			// NumberFormatException, which is not caught here.
			if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.4.1.1.1.8")){
				//Slot Number = 1.3.6.1.4.1.232.22.2.4.1.1.1.8
				bladePos = new Integer(trap.getTrapVarbindValue(i));
			} else if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.3.1.1.1.7")){
				//Enclosure Serial Number = 1.3.6.1.4.1.232.22.2.3.1.1.1.7
				enclSerial = trap.getTrapVarbindValue(i);
			}
		}

		if ( snmpTrapDebug.check( 25 ) )
		{
            DebugOutput.log( snmpTrapDebug, 25, 
            		"in BladeTrapRuleHandler bladePos: " +
					bladePos + " enclSerial: " + enclSerial);
		}               

		//if bladePos and enclSerial defined, find the blade node in the topology
		if ((bladePos != null) && (enclSerial != null) ){

			NodeAssociationsManager myNodeAssociationsManager = null;
			MxNode enclDev = null;
			try{
				//get Enclosure
				myNodeAssociationsManager = NodeAssociationsManager.getDefaultManager();
				// The enclosure is found by its serial number with association type 14.
				int theEnclDeviceKey =
					myNodeAssociationsManager.getAssociatedDeviceKey(enclSerial, 14);
				enclDev =
					MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(theEnclDeviceKey));
			}catch ( NodeAssociationsPersistenceException nape ){
				DebugOutput.log( snmpTrapDebug, 25, 
	            		"NodeAssociationsPersistenceException in bladetraprulehandler " + nape);
			}

			//get blade by position in topology
			if (enclDev != null){
				NodeAssociations myNodeAssociations =
					myNodeAssociationsManager.getNodeAssociations(enclDev.getDeviceKey());

				sourceDev =
					myNodeAssociations.getDeviceBySlotNumber(bladePos);
			}
		}

		//if blade was not found, use the enclosure containing the trap sender
		if (sourceDev == null){
			MxNode trapDevice = null;
			try{
				trapDevice =
					MxNodeController.getDefaultControllerNoEx().getNodeByIPAddress(trap.getTrapStackAddress());
			}catch(MxUndefinedNodeException ex){}

			if (trapDevice != null){
				sourceDev =
					MxNodeController.getDefaultControllerNoEx().getContainerDev(trapDevice,
							"Enclosure");
			}
		}

		return sourceDev;
	}

	/**
	 * <p>Function to handle data in a trap. The source blade is looked up from the trap
	 * and the blade's enclosure, and a notice is created for it.</p>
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
		sourceDev = getSourceBladeDevice(trap);

		// With no source device the trap is dropped and 0 is returned.
		if (sourceDev != null){
			
			//add as notice
			CommonInfrastructureTrapRuleHandler commonHandler 
				= new CommonInfrastructureTrapRuleHandler();
			retval = commonHandler.filterTrap(trap, severity_id, bService, trapProc, 
					dbData, trapForwarding, sourceDev);
			
		}

		return retval;
	}
	static Class loadClass(String className) {
		try {
		  return Class.forName( className );
		}
		catch ( ClassNotFoundException x ) {
		  throw new NoClassDefFoundError( x.getMessage() );
		}
	}
}
