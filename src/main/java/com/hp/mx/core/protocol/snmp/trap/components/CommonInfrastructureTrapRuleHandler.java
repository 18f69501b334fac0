package com.hp.mx.core.protocol.snmp.trap.components;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.protocol.snmp.trap.TrapInfo;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

/**
 *
 * <p>This class handles trap processing rules shared by rack and enclosure traps.</p>
 *
 */

public class CommonInfrastructureTrapRuleHandler{
	
	//vector of traps
	static Vector trapVec = new Vector(1);
	//length of hold time in milli secs
	static int expireTime = 300000;
	
	static DebugSubsystem snmpTrapDebug;
	static String E_SUID = null;
	static Class commonInfrastructureTrapRuleHandlerClass;
	static {
		snmpTrapDebug = new DebugSubsystem( ( commonInfrastructureTrapRuleHandlerClass == null ?
		commonInfrastructureTrapRuleHandlerClass = loadClass( "com.hp.mx.core.protocol.snmp.trap.components.CommonInfrastructureTrapRuleHandler"
		) : commonInfrastructureTrapRuleHandlerClass ), "SNMPTraps" );

		// The hold time can be overridden by the containerTrapFilterTimeoutMS setting; a
		// non-numeric value throws during class initialisation.
		expireTime = new Integer(GlobalSettings.getProperty("containerTrapFilterTimeoutMS", "300000"));

	}
	
	public final static int TRAP_ASSOCTYPE_RACK = 0;
	public final static int TRAP_ASSOCTYPE_ENCLOSURE = 1;
	
	/**
	 * inner class representing a queued trap id and the time it was queued
	 */
	class TrapQueueElem{
		
		String id;
		long time;
		
		TrapQueueElem(String inId){
			id = inId;
			time = System.currentTimeMillis();
		}
		
		public String getId(){
			return id;
		}
		public long getTime(){
			return time;
		}
		
		public boolean isElementExpired(long expireTime){
			boolean retval = false;
			long curTime = System.currentTimeMillis();
			
			// Strictly greater than, so an element exactly expireTime ms old still counts as a
			// duplicate.
			if ((curTime - time) > expireTime) retval = true;
			
			return retval;
		}
	}
	
	/**
	 * clean out expired trap elements 
	 */
	private void cleanTrapVector(){
		
		if ( snmpTrapDebug.check( 30 ) )
		{
            DebugOutput.log( snmpTrapDebug, 30, 
            		"in CommonInfrastructureTrapRuleHandler.cleanTrapVector - expireTime: " +
					expireTime);
		}               

		// trapVec is static and shared by all instances; a Vector makes each call atomic but not
		// the whole loop.
		for (int i = 0; i < trapVec.size(); i++){
			TrapQueueElem tqe = (TrapQueueElem)trapVec.elementAt(i);
			
			if (tqe.isElementExpired(expireTime)){
				trapVec.removeElementAt(i);
				// Step back after removing, because the following elements shift down into index
				// i.
				i--;
			}
		}
	}

	/**
	 * check queue for trap id
	 * @param id - trap id built by buildIdString
	 * @return - true=found in queue, false=not in queue
	 */
	public boolean isTrapInQueue(String id){
		boolean retval = false;

		for (int i = 0; i < trapVec.size(); i++){
			TrapQueueElem tqe = (TrapQueueElem)trapVec.elementAt(i);

			if (tqe.getId().equals(id)){
				retval = true;
				break;
			}
		}

		return retval;
	}

	/**
	 * add a trap info into the queue
	 * @param trapId - trap id built by buildIdString
	 */
	private void addTrapToQueue(String trapId){
		TrapQueueElem tqe = new TrapQueueElem(trapId);
		trapVec.addElement(tqe);
	}

	/**
	 * build a string used to compare traps against queue over
	 * a specified amount of time.
	 * @param trap - generic trap info
	 * @param dbData - trap info specific to this trap
	 * @return - trap id built from trap name + rack UID + enclosure serial number + service UID
	 */
	private String buildIdString(TrapInfo trap, TrapProcessor.TrapDbData dbData){
		String trapId = null;
		String RUID = null;
		String ESN = null;
		String RSN = null;
		String R_SUID = null;
		// E_SUID is a static field, reset on every call, so concurrent builds can overwrite each
		// other's value.
		E_SUID = null;

		//get serial numbers
		for (int i=0; i < trap.getTrapVarbindCount(); i++) {
			String varbindName = trap.getTrapVarbindName(i);
			// Tested in order and matched by prefix, so an OID whose name starts with an earlier
			// branch's prefix is taken by that branch.
			if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.2.1.1.3")){
				//RUID = 1.3.6.1.4.1.232.22.2.2.1.1.3
				RUID = trap.getTrapVarbindValue(i);
			} else if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.3.1.1.1.7")){
				//ESN = 1.3.6.1.4.1.232.22.2.3.1.1.1.7
				ESN = trap.getTrapVarbindValue(i);
			} else if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.2.1.1.4")){
				//RSN = 1.3.6.1.4.1.232.22.2.2.1.1.4
				RSN = trap.getTrapVarbindValue(i);
			} else if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.3.1.1.1.15")){
				//E_SUID = 1.3.6.1.4.1.232.22.2.3.1.1.1.15
				E_SUID = trap.getTrapVarbindValue(i);
			} else if (varbindName.startsWith("1.3.6.1.4.1.232.22.2.2.1.1.5")){
				//R_SUID = 1.3.6.1.4.1.232.22.2.2.1.1.5
				R_SUID = trap.getTrapVarbindValue(i);
			}
		}

		//build trap info
		trapId = dbData.getTrapName();
		if (RUID != null){
			//Rack UID
			trapId = trapId + RUID;
		}
		if (ESN != null){
			//Enclosure Serial Number
			trapId = trapId + ESN;
		}

		//use the enclosure service UID if sent, otherwise the rack service UID
		if (E_SUID != null){
			//Enclosure Service UID
			trapId = trapId + E_SUID;
		} else {
			//Rack Service UID
			trapId = trapId + R_SUID;
		}

		if ( snmpTrapDebug.check( 25 ) ){
            DebugOutput.log( snmpTrapDebug, 25, 
            		"in CommonInfrastructureTrapRuleHandler - trapId: " + trapId);

		}

		return trapId;
	}

	/**
	 * create a notice for an infrastructure trap
	 * @param trapId - trap id built by buildIdString
	 * @param trap - generic trap info
	 * @param severity_id - null unless set by the user, otherwise default severity
	 * @param bService - is alarm serviceable
	 * @param trapProc - trap processor handling this trap
	 * @param dbData - trap info specific to this trap
	 * @param trapForwarding - trap forwarding data
	 * @param sourceDev - source device extracted from the trap
	 */
	private void createNoticeForTrap(String trapId, TrapInfo trap, AlertSeverity severity_id,
			boolean bService, TrapProcessor trapProc, TrapProcessor.TrapDbData dbData,
			TrapForwarding trapForwarding, MxNode sourceDev){

		Vector VarBindList = new Vector(1);
		Connection con = null;
		int tmpNoticeId = -1;

		//add trap to queue
		if ( snmpTrapDebug.check( 25 ) )
		{
            DebugOutput.log( snmpTrapDebug, 25, 
            		"in CommonInfrastructureTrapRuleHandler - Adding trap to queue");

		}
		// The id is queued before the notice is created, so a trap whose notice fails is still
		// suppressed for the hold time.
		addTrapToQueue(trapId);

		//add to notice queue
		if ( snmpTrapDebug.check( 25 ) )
		{
            DebugOutput.log( snmpTrapDebug, 25, "Generating Trap Notice for trap: " +
					dbData.getTrapName());
		}

		AlertSeverity ns = dbData.getNoticeSeverity();
		// The serviceable severity is used only when the caller gave no severity; otherwise
		// severity_id passes through unchanged.
		if ( (severity_id == null) && (bService) ) {
			// A serviceable trap
			severity_id = TrapProcessor.severityChecked( ns.getNoticeSeverity(), bService);
		}

		String noticeStr = "Trap." + dbData.getTrapName();
		try {
			tmpNoticeId = AlertController.getDefaultController().addNewAlert(noticeStr,
					AlertState.ACTIVE,
					severity_id, sourceDev);

			trapProc.setNoticeId(tmpNoticeId);
		}
		catch ( UndefinedAlertTypeException ne) {
			String msg = "Notice Exception on" + noticeStr;
			DebugOutput.log(snmpTrapDebug, 3, msg);
			snmpTrapDebug.exception(ne);
		}
		catch ( MxException ne) {
			String msg = "Notice Exception on" + noticeStr;
			DebugOutput.log(snmpTrapDebug, 3, msg);
			snmpTrapDebug.exception(ne);
		}

		//now add to database
		if (tmpNoticeId != -1){
			try {
				con = DatabaseManager.getDefaultDatabase().getConnection("protocol.snmp.trap.components.TrapProcessor:106");
				//Add trap to the DB and get the record id

				int rec_id = TrapProcessor.addTrapData(con, dbData.getTrapId(), tmpNoticeId, trap);

				int nVarbindCount, nBCounter;
				int ret_status;

				nVarbindCount = trap.getTrapVarbindCount();

				// Add all varbinds to the database, stopping at the first failure
				for(nBCounter = 0; nBCounter < nVarbindCount; ++nBCounter) {

					ret_status = TrapProcessor.addVarbindData(con, rec_id, nBCounter, 0, VarBindList, trap);
					// A -1 status stops storing varbinds; those already stored stay, and the
					// partial list is still handed to trapProc.
					if(ret_status == -1)
						break;
				}
				// set trap varbind vector
				trapProc.setVarBindList(VarBindList);

			} catch (SQLException e) {
				e.printStackTrace();
			} finally {
				try {
					// Runs on both success and failure. If getConnection threw, con is still null
					// here.
					DatabaseManager.getDefaultDatabase().releaseConnection(con);
				} catch (SQLException sqle) {
					sqle.printStackTrace();
				}
			}
		}

		if(trapForwarding != null) {
			TrapProcessor.pushTrapFwdQueue(trapForwarding);
		}
	}

	/**
	 * Function to handle data in a trap.
	 *
	 * @param trap - trap to be filtered
	 * @param severity_id - null unless set by the user, otherwise default severity
	 * @param bService - is alarm serviceable
	 * @param trapProc - trap processor handling this trap
	 * @param dbData - notice db info specific to this trap
	 * @param trapForwarding - data to add to the trap forwarding queue
	 * @param sourceDev - source device extracted from the trap
	 * 
	 * @return - success=1, failed or no action taken=0, dup=2
	 */

	public int filterTrap(TrapInfo trap, AlertSeverity severity_id, boolean bService,
							TrapProcessor trapProc, TrapProcessor.TrapDbData dbData, TrapForwarding trapForwarding,
							MxNode sourceDev)
	{
	
		// Returns 2 for a duplicate within the hold time, 1 when a notice is created, and 0 only
		// if no id was built.
		int retval = 0;
		String trapId = null;

		trapId = buildIdString(trap, dbData);
		
		if (trapId != null){
			retval = 2;
			//clean up hold time on map entries
			cleanTrapVector();
			//check trap id against trapvector
			if (isTrapInQueue(trapId) == false) {
				//add trap to queue and to notice queue
				createNoticeForTrap(trapId, trap, severity_id, bService, trapProc, 
						dbData, trapForwarding, sourceDev);

				retval = 1;
			} else {
				//duplicate within hold time, not added
				if ( snmpTrapDebug.check( 25 ) )
				{
		            DebugOutput.log( snmpTrapDebug, 25, 
		            		"in CommonInfrastructureTrapRuleHandler - Not adding trap to queue");

				}
			}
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
