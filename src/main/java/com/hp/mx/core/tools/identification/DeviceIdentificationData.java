/*
 * Gathers what identification plugins learn about one device: serial number, OS fields, HP flag,
 * timeout flag, a name-to-value attribute map, agent UUIDs, sub types and a list of IdStateInfo
 * guesses. Each guess is stamped with the plugin name set by setCurrentPluginId, so that call must
 * come before addIdStateInfo for a plugin's guesses to carry its name. getBestGuessItem then picks
 * the guess with the highest positive confidence.
 */
package com.hp.mx.core.tools.identification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DeviceIdentificationData {
	
	private String theSerialNumber = "";
	private boolean hadTimeout = false;
	private String myOSVersion = "";
	private String myOSDescription = "";
	private String myOSType = "";
	private String myOSName = "";
	private String myOSVendor = "";
	private boolean myIsCompaqOrHpDevice = false;
	private boolean leaveTypeAsIs = false;
	
	/**
	 * Holds IdStateInfo guesses in the order they were added. getBestGuessItem relies on this
	 * order when confidences tie.
	 */
	private ArrayList myIdConfidenceList = new ArrayList();
	/**
	 * Every entry goes through addSubType, so the list never holds nulls, empty strings or
	 * duplicates.
	 */
	private ArrayList subTypeList = new ArrayList();
	/**
	 * The value is copied into each IdStateInfo when it is created. Changing it later does not
	 * relabel guesses that were already stored.
	 */
	private String curPluginName = "";
	private List uuidList = new ArrayList();
	private HashMap attributeList = new HashMap();
	
	// keep this meaning of zero.
	public static final int ID_CONFIDENCE_NONE = 0;
	/**
	 * Higher values mean more confidence. getBestGuessItem ignores any level of zero or below, so
	 * ID_CONFIDENCE_NONE never wins.
	 */
	protected static final int ID_CONFIDENCE_DEFAULT = 1;

	public static final int ID_DEFAULTCONFIDENCE_LOW = 4;
	public static final int ID_CONFIDENCE_LOW = 5;
	
	public static final int ID_DEFAULTCONFIDENCE_MEDIUM = 24;
	public static final int ID_CONFIDENCE_MEDIUM = 25;
	
	public static final int ID_CONFIDENCE_HIGH = 50;
	
	public static final int ID_CONFIDENCE_ABSOLUTE = 100;
	
	
	public String getSerialNumber()
	{
		return theSerialNumber;
	}

	public void setSerialNumber(String serialNumber)
	{
		// A null leaves the previous value in place. Any other value is trimmed, so " ABC " is
		// stored as "ABC".
		if (null != serialNumber ) {
			this.theSerialNumber = serialNumber.trim();
		}
	}

	public void setTimeOutOccurred(boolean toOccurred) {
		this.hadTimeout = toOccurred;		
	}

	public boolean getTimeOutOccurred() {
		return this.hadTimeout;		
	}
	
	public void addIdAttribute (String name, String value ) {
		// These asserts run only when assertions are enabled. Otherwise a null name or value goes
		// straight into the HashMap, which accepts both.
		assert name != null ;
		assert value != null ;
		// An existing name has its value replaced.
		attributeList.put(name, value);		
	}

	public String getIdAttribute ( String name) {
		assert name != null;
		// Returns null when no attribute has this name.
		return (String)attributeList.get(name);		
	}
	public void clearIdAttribute ( String name) {
		assert name != null;
		attributeList.remove(name);		
	}

	
	
	public void addAgentUUIDToList(String agentUUID) {
		// There is no duplicate check, so the same UUID can appear more than once.
		this.uuidList.add(agentUUID);
	}

	/**
	 * @return a list of uuid Strings
	 *  
	 */
	protected List getAgentUUIDList() 
	{
		// The list itself is returned, so changes made by callers show up in this object.
		return uuidList;
	}
	
	protected void setCurrentPluginId (String pluginIdName) {
		this.curPluginName = pluginIdName;
	}
	
	public void setIsCompaqAndHpDevice (boolean isCompaqAndHp) {
		myIsCompaqOrHpDevice = isCompaqAndHp;
	}

	public boolean getIsCompaqAndHpDevice() {
		return myIsCompaqOrHpDevice;
	}


	public List getSubTypeList() {
		return subTypeList;
	}
	
	/**
	 *  Records an identification guess without adding its sub type to the sub type list.
	 * @exclude 
	 */
	public synchronized IdStateInfo addIdStateInfo (String devType, String devSubType, String modelName, int confidence) {
		// The sub type is stored only in the guess and does not reach subTypeList.
		IdStateInfo stateData = new IdStateInfo(devType, devSubType, modelName, confidence, curPluginName);
		this.myIdConfidenceList.add(stateData);
		return stateData;
	}

	/**
	 *  Records an identification guess; if okToAggregateSubType is true the sub type is also added to the sub type list.
	 * @exclude 
	 */
	public synchronized IdStateInfo addIdStateInfo (String devType, String devSubType, String modelName, int confidence, boolean okToAggregateSubType) {
		IdStateInfo stateData = new IdStateInfo(devType, devSubType, modelName, confidence, curPluginName);
		this.myIdConfidenceList.add(stateData);
		if (true == okToAggregateSubType)
			addSubType(devSubType);
		return stateData;
	}

	/**
	 *  If you want to add the subtype by itself, this is how you do it. If adding devType, devSubType and confidence at the same time, dont do this. do the other one.
	 * @exclude 
	 */
	
	public synchronized void addSubType( String devSubType) {
		if (null != devSubType && devSubType.length() > 0) { 
			// contains compares with equals, so sub types that differ only in case are both kept.
			if (!this.subTypeList.contains(devSubType))
				subTypeList.add(devSubType);
		}
	}

	protected synchronized List getIdStateList() {
		// The lock covers only the return of the reference, not any later iteration by the caller.
		return this.myIdConfidenceList;
	}

	public IdStateInfo getBestGuessItem() {
		List idListData = getIdStateList();
		Iterator iter =  idListData.iterator();
		IdStateInfo curItem;
		IdStateInfo bestGuessItem = null;
		while ( iter.hasNext() ) {
		
			curItem = (IdStateInfo) iter.next();
			
			// The strict comparison keeps the earliest of equal levels. For confidences 25, 50,
			// 50, the first 50 wins. The result is null when the list is empty or every level is
			// zero or below.
			if ( curItem.getConfidenceLevel() > 0
				&& 
					(bestGuessItem == null || curItem.getConfidenceLevel() > bestGuessItem.getConfidenceLevel() ) 
				)
			{
				bestGuessItem = curItem;
			}
		}
		
		return bestGuessItem;
	}

	public String getOSVersion() {
		return myOSVersion;
	}
	public void setOSVersion(String OSVersion) {
		myOSVersion = OSVersion;
	}

	public String getOSDescription() {
		return myOSDescription;
	}
	public void setOSDescription(String OSDescription) {
		myOSDescription = OSDescription;
	}

	public String getOSName() {
		return myOSName;
	}
	public void setOSName(String OSName) {
		myOSName = OSName;
	}

	public String getOSType() {
		return myOSType;
	}
	public void setOSType(String OSType) {
		myOSType = OSType;
	}

	public String getOSVendor() {
		return myOSVendor;
	}
	public void setOSVendor(String OSVendor) {
		myOSVendor = OSVendor;
	}
	
 	/**
	 * Should only be used to encapsulate information the plugin
	 * discovered. This does NOT contain info on how to contact a
	 * device
	 */
	public class IdStateInfo
	{
		
		private String myDevTypeId;
		private String myDevSubTypeId;
		private String myModelName;
		private String myPluginName;
		private int myConfidenceLevel = 0;

		/**
		 * The plugin name is stored as given. It is empty if setCurrentPluginId was never called,
		 * because curPluginName starts as "".
		 */
		public IdStateInfo(String devType, String devSubType, String modelName,
				int confidence,String pluginName)
		{
			setDevTypeId(devType);
			setDevSubTypeId(devSubType);
			setModelName(modelName);
			setConfidenceLevel(confidence);			
			myPluginName = pluginName;
		}


		public String getDevTypeId()
		{
			return myDevTypeId;
		}


		protected void setDevTypeId(String devType)
		{
			if (null != devType) {
				myDevTypeId = devType;
			}
			else {
				// A null type becomes "Unknown", whereas a null sub type or model name becomes "".
				myDevTypeId = "Unknown";
			}
			
			
		}


		public String getDevSubTypeId()
		{
			return myDevSubTypeId;
		}


		protected void setDevSubTypeId(String devSubType)
		{
			if (null != devSubType) {
				myDevSubTypeId = devSubType;
			}
			else {
				myDevSubTypeId = "";
			}
			
		}


		public String getModelName()
		{
			return myModelName;
		}


		protected void setModelName(String modelName)
		{
			if (null != modelName) {
				myModelName = modelName;
			}
			else {
				myModelName = "";
			}
			
		}


		public int getConfidenceLevel()
		{
			return myConfidenceLevel;
		}


		protected void setConfidenceLevel(int confidenceLevel)
		{
			myConfidenceLevel = confidenceLevel;
		}


		public String getPluginName()
		{
			return myPluginName;
		}
		
	}

	 // Loads a class by name, turning a missing class into a NoClassDefFoundError.
    static Class loadClass(String className ) {
           try {
              return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }//end_loadClass

    static Class deviceIdentificationDataClass;

}
