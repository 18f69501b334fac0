package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.persistence.databean.CIM_ChangerDevice;

/**
 * Represents a MediaChangerDevice by providing operational status value key and
 * operations for it. Acts as a delegate for underlying <code>CIM_ChangerDevice</code>
 * instance.
 * <p>
 */
public class ChangerDevice 
{
	/** Device name */
	String name = "";
	
	/** Best guess at the firmware version */
	String firmwareVersion = "";
	
	/*
	 *  The single element of the device's OperationalStatus array, or null
	 *  if the array did not contain exactly one element.
	 */
	private Short operationalStatus = null;
	

	/**
	 * Constructs a new ChangerDevice user object for use by UI.
	 */
	public ChangerDevice (CIM_ChangerDevice cd) { 
		
		// Name is just the ElementName
		name = cd.getElementName();
		
		// FW Versions
		firmwareVersion = 
			Common.getBestFirmwareVersionGuess (
					cd.getInstalledSoftware());
		
		// Any length other than one leaves operationalStatus null, which the getters treat as
		// status 0.
		Short [] statuses = cd.getOperationalStatus();
		if (statuses.length != 1)
		{
			Debug.trace("Unable to obtain operational status for MediaAccessDevice " + 
				"[" + cd.getChangerDevice_LUID() + "]: " +
				statuses.length + " elements in status array, expected 1");
		}
		else 
		{
			operationalStatus  = statuses[0];		
		}
	}

	/** 
	 * Returns operational status resource string based on index. 
	 */
	public String  getOperationalStatusResourceKey () {
		
		// A missing status is looked up as value 0 in the operational status map.
		if (operationalStatus == null) {
			return Common.operationalStatuses.getValue(
					0);
		} 
		else {
			return Common.operationalStatuses.getValue(
					operationalStatus.shortValue());
		}
	}

	/** 
	 * Returns HTML for status WBEM icon string based on status value code. 
	 */
	public String  getStatusIconHTML (String localizedStatus) {
		
		// A missing status is passed as 0 to match the resource key fallback above.
		int status = (operationalStatus == null) ? 0 : operationalStatus.intValue();
		return Common.getWBEMStatusHTML(status, localizedStatus);
	}
	
	
	
	public String getName() {
		return name;
	}

	public String getFirmwareVersion() {
		return firmwareVersion;
	}

}
