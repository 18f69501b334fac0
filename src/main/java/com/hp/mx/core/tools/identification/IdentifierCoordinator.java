package com.hp.mx.core.tools.identification;

import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.tools.discovery.DiscoveryEventData;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs every loaded identifier plugin against one device, keeps the highest-scoring id state, and
 * writes type, subtypes, model and OS data back to the node. Per-device fields are reset by
 * clear(); the plugin instances and timing totals persist across devices.
 */
public class IdentifierCoordinator
{
	private MxNode                mySourceNodeData = null;
	private int                   errorOcurred=0;
	private String                dbgStr = "?";
	private long startTime = 0;
	private long totAllTime = 0;
	private DiscoveryEventData myDiscSource;
	private long cnt;
	private MxNode     		  device = null;
	private MxRunnableTask        myCurrentTask=null;
    private DeviceIdentificationData myDeviceIdData;
    private boolean               myIsDeviceResponding = true;
    private static List           ourListOfIdentifierPluginDataObjects = new ArrayList();
    private static NodeSubTypeMapper ourNodeSubTypeMapper = null;
	private String myThreadIdentifier;
    List          myListOfIdentifierClasses = new ArrayList();
    /**
     * The class literal is cached in a static field and resolved through classForName, which turns
     * a missing class into NoClassDefFoundError.
     */
    public static DebugSubsystem myDebug = new DebugSubsystem(IdentifierCoordinator.identifierCoordinatorClass == null ? (identifierCoordinatorClass = classForName("com.hp.mx.core.tools.identification.IdentifierCoordinator")) : IdentifierCoordinator.identifierCoordinatorClass , "The identification tool debugs ");
	public IdentifierCoordinator()
	{
		this("");
	}
	public IdentifierCoordinator(String ID)
	{
		myThreadIdentifier = ID;
		
	    // Must run before loadPluginClasses, which iterates the shared plugin definition list this
	    // call fills.
	    readIdentificationPluginXml();
		
		loadPluginClasses();
	}
	
	/* loads the list of identifier plugin definitions and the subtype mapper
	 * the first time we are used; both are shared by all coordinators
	 */
	static public synchronized void readIdentificationPluginXml()
	{
			// An empty list is treated as "not yet loaded", so a controller that returns no
			// plugins is queried again by every new coordinator.
			if(ourListOfIdentifierPluginDataObjects.size() == 0)
			{
				ourListOfIdentifierPluginDataObjects =  DiscoveryController.getDefaultController().getLoadedIdentifierList();
			}
			if(ourNodeSubTypeMapper == null)
			{
			   ourNodeSubTypeMapper = NodeSubTypeMapper.getDefaultMapper();	
			}
	}
	
	
	/*
	 * creates an instance of each of the identifier subsystem pluggins 
	 */
	private void loadPluginClasses()	
	{
		// Each coordinator builds its own plugin instances, so per-plugin timing and thread
		// identifiers are never shared between coordinators.
		synchronized(myListOfIdentifierClasses)
		{
			myListOfIdentifierClasses.clear();
		
		Iterator iter = ourListOfIdentifierPluginDataObjects.iterator();
		while(iter.hasNext())
		{
			IdentifierPluginData curPluginDef = (IdentifierPluginData)(iter.next());
			
			String curClassName = curPluginDef.getPluginClassName();
			
			
			Class c = null;
		
			try
			{
			c = Class.forName(curClassName);
			}
			catch(Exception ex)
			{
				myDebug.error("Identifer class load error on "+curClassName+" "+ex);
				myDebug.exception(ex);
				// A definition whose class cannot be loaded is skipped; the remaining plugins
				// still load.
				continue;
			}
			catch(NoClassDefFoundError ex)
			{
				myDebug.error("Identifer class load error on "+curClassName+" "+ex);
				myDebug.exception(ex);
				continue;
			}
			// Classes not implementing IdentifierIfc are logged and skipped rather than failing
			// the whole load.
			if((identifierIfcClass == null ? (identifierIfcClass = classForName("com.hp.mx.core.tools.identification.IdentifierIfc")) : identifierIfcClass).isAssignableFrom(c) )
			{
				try
				{
					IdentifierIfc curIdClass = (IdentifierIfc)c.newInstance();
					
					myListOfIdentifierClasses.add(curIdClass);
					
					// Only BaseIdentifier subclasses get a name and thread id, and only they show
					// up in the status tables and timing.
					if(curIdClass instanceof BaseIdentifier)
					{
						BaseIdentifier dbgIdentierObj = (BaseIdentifier)curIdClass;						
						dbgIdentierObj.setMyName(curPluginDef.getMyPluginId());
						dbgIdentierObj.setThreadIdentifier(myThreadIdentifier);
					}					
					
					myDebug.log(30, "Identifer class added to list "+curClassName);
				}
				
				catch(InstantiationException ex)
				{
					myDebug.log(5, "Identifer class create error on "+curClassName+" "+ex);
				}
				catch(Throwable ex)
				{
					myDebug.log(5, "Identifer class create error on "+curClassName+" "+ex);
				}
			}
			else
			{
				myDebug.log(5, "Identifer class does not support the  IdentifierIfc interface "+curClassName);				
			}
		}
		
		}
	}
	
	protected void setDevice(MxNode d)
	{
   		device = d;
	}

	protected void setIdStateData(DeviceIdentificationData devIdData)
	{
		myDeviceIdData = devIdData;
	}
	
	protected void setSourceNodeData(MxNode srcNode)
	{
		mySourceNodeData = srcNode;
	}
	
	protected void setDiscoveryRequestSource(DiscoveryEventData discSource)
	{
		myDiscSource = discSource;
	}	
	
	protected void setDeviceResponding(boolean isRespondingRightNow)
	{
		myIsDeviceResponding = isRespondingRightNow;		
	}
	protected MxNode getDevice()
	{
   		return device;
	}			
	/**
	 * Resets per-device state only; the plugin list, the run count and the accumulated times are
	 * kept so averages span all devices.
	 */
	public void clear()
	{
		device = null;
		myCurrentTask = null;
		myIsDeviceResponding = true;
		mySourceNodeData = null;
		myDeviceIdData = null;
	}
	protected void getStatusHdr(StringBuffer sb)
	{	    
		Iterator iter = myListOfIdentifierClasses.iterator();
	   	IdentifierIfc curIdentifier = null;
	   	BaseIdentifier dbgIdentierObj = null;
	   	
	   	// Header cells match the cells getStatus writes: one total column, then one per
	   	// BaseIdentifier plugin in list order.
	   	sb.append("<td>Phase1 tot</td>");
 		while(iter.hasNext())
		{
 			curIdentifier = (IdentifierIfc)(iter.next());
 			dbgIdentierObj = null;
 			if(curIdentifier instanceof BaseIdentifier)
 			{
 				dbgIdentierObj = (BaseIdentifier)curIdentifier;

 				sb.append("<td>");
 			    sb.append(dbgIdentierObj.getMyName());
 				sb.append("</td>");
 			}
		}
	}
	
	protected void getStatus(StringBuffer sb)
	{
		// With cnt at zero no average exists, so "na" is shown instead of dividing by zero.
		if(cnt > 0)
		{
			sb.append("<td>");
			// A non-zero startTime means a run is in progress, so elapsed time is shown; otherwise
			// the mean, e.g. 3 runs totalling 900 ms show "300 (avg)".
			if(startTime != 0) sb.append(System.currentTimeMillis() - startTime);
			else
			{
				sb.append(totAllTime / cnt);
				sb.append(" (avg)");
			}
			sb.append("</td>");
			
		}
		else sb.append("<td>na</td>");
		
		
		Iterator iter = myListOfIdentifierClasses.iterator();
	   	IdentifierIfc curIdentifier = null;
	   	BaseIdentifier dbgIdentierObj = null;
 		while(iter.hasNext())
		{
 			
 			curIdentifier = (IdentifierIfc)(iter.next());
 			dbgIdentierObj = null;
 			if(curIdentifier instanceof BaseIdentifier)
 			{
 				dbgIdentierObj = (BaseIdentifier)curIdentifier;
 				sb.append("<td>");

 				// A plugin whose start time is still set is mid-run, because success and failure
 				// paths both reset it to 0.
 				if(dbgIdentierObj.getLastStartTime() != 0)
 				{
	 				
	 				//running
	 				sb.append(System.currentTimeMillis() - dbgIdentierObj.getLastStartTime());
  	 				sb.append("<span style='color:blue; font-weight:bold;'>(running)</span>");
 				}
 				else
 				{
	 				if(startTime != 0) 
	 				{
	 				sb.append(dbgIdentierObj.getLastRunTime());
	 				sb.append("(last) ");
	 				}

	 				if(dbgIdentierObj.getRunCnt() > 0)
	 				{
	 					sb.append(dbgIdentierObj.getTotRunTime()/dbgIdentierObj.getRunCnt());
	 				sb.append("(avg)"); 
	 				}
	 				else sb.append("(never ran)");
 				}
 				sb.append("</td>");
 				
 				
 			}
		}
	}
	
	protected int getErrorCode()
	{
		return errorOcurred;
	}
	protected void setRunnableTaskObject(MxRunnableTask curTask)
	{
		myCurrentTask = curTask;		
	}

	/**
	 * Precondition: setDevice, setIdStateData and setDiscoveryRequestSource are set; myDiscSource
	 * is needed whenever source node data is present.
	 */
	protected void startIdentification()
	{
		
		// nothing to do without a device, or if the device was deleted meanwhile
		if(device == null || (device.isDeviceDeleted() ) ) return;

		
		startTime = System.currentTimeMillis();
		
		myDebug.log(10,"Identification Coordinator starting on "+device.getDeviceName());
		dbgStr = "started "+device;

		
		/*
		 *  copy the data the source node already has into the id state data
		 */
		
if(mySourceNodeData != null)
{
	
		// Source data is scored 4 with only a type and 24 with type plus model; later those two
		// scores identify a best guess that came from the source node.
		if(mySourceNodeData.getDeviceType() != null && mySourceNodeData.getDeviceType().length() > 0 && (mySourceNodeData.getModel()==null || mySourceNodeData.getModel().trim().length() == 0))
		{
			myDeviceIdData.addIdStateInfo(mySourceNodeData.getDeviceType(),mySourceNodeData.getDeviceSubType(),"",DeviceIdentificationData.ID_DEFAULTCONFIDENCE_LOW);
		}
		else 
				if(mySourceNodeData.getDeviceType() != null && mySourceNodeData.getDeviceType().length() > 0 && mySourceNodeData.getModel() != null && mySourceNodeData.getModel().trim().length() > 0)
			{
				myDeviceIdData.addIdStateInfo(mySourceNodeData.getDeviceType(),mySourceNodeData.getDeviceSubType(),mySourceNodeData.getModel(),DeviceIdentificationData.ID_DEFAULTCONFIDENCE_MEDIUM);
				
			}
		
		// load os type string if found
		if(!mySourceNodeData.getOSName().equals("")) myDeviceIdData.setOSType(mySourceNodeData.getOSName());

		// load os name value if found
		if(!mySourceNodeData.getOSNameStr().equals("")) myDeviceIdData.setOSName(mySourceNodeData.getOSNameStr());
		
		// load os vendor string if found
		if(!mySourceNodeData.getOSVendor().equals("")) myDeviceIdData.setOSVendor(mySourceNodeData.getOSVendor());
		
		// load os revision string if found
		if(!mySourceNodeData.getOSRevision().equals("")) myDeviceIdData.setOSVersion(mySourceNodeData.getOSRevision());

		// load os revision info string if found
		if(!mySourceNodeData.getOSRevisionText().equals("")) myDeviceIdData.setOSDescription(mySourceNodeData.getOSRevisionText());

		// load serial number if found
		if(!mySourceNodeData.getSerialNumber().equals("")) myDeviceIdData.setSerialNumber(mySourceNodeData.getSerialNumber());

		// merge the source data into the device; the merge flag is only set
		// when the source is neither ping nor ID
		if(!myDiscSource.getDiscoverySource().equals("Ping") && !myDiscSource.getDiscoverySource().equals("ID")) device.mergeNodeData(mySourceNodeData,true);
		else device.mergeNodeData(mySourceNodeData,false);		
	}
		

	
		
		// if no data is found, start with unmanaged
		if(myDeviceIdData.getIdStateList().size() == 0)  myDeviceIdData.addIdStateInfo("Unmanaged","None","",DeviceIdentificationData.ID_CONFIDENCE_DEFAULT);
		
		
		// Plugins query the device, so they are skipped when it is not responding and only source
		// data is scored.
		if(myIsDeviceResponding)
		{
	
		Iterator iter = myListOfIdentifierClasses.iterator();
	   	IdentifierIfc curIdentifier = null;
	   	BaseIdentifier dbgIdentierObj = null;
	   	
		// run each identifier plugin against the device
 		while(iter.hasNext())
		{
 			// the device may have been deleted while we were running
 			if(device.isDeviceDeleted()) return;

 			curIdentifier = null;
 			try
 			{
				curIdentifier = (IdentifierIfc)(iter.next());
	 			dbgIdentierObj = null;
	 			if(curIdentifier instanceof BaseIdentifier)
	 			{
	 				dbgIdentierObj = (BaseIdentifier)curIdentifier;
	 				dbgIdentierObj.setLastStartTime(System.currentTimeMillis());
	 			}
	 				
				
	 			myDebug.finer("Run Identification plugin "+curIdentifier.getClass().getName());
	 			myDeviceIdData.setCurrentPluginId(curIdentifier.getClass().getName());
					curIdentifier.identifyNode(device,myDeviceIdData);

	 			if(dbgIdentierObj != null)
	 			{
	 				dbgIdentierObj.incrRunCnt();
	 				// Each run passes its own elapsed time to setTotRunTime; the average shown in
	 				// getStatus relies on that setter accumulating.
	 				dbgIdentierObj.setTotRunTime(System.currentTimeMillis() - dbgIdentierObj.getLastStartTime());
	 				dbgIdentierObj.setLastStartTime(0);

	 			}

				
 			}
 			catch(Throwable e)
			{
				myDebug.error("EXCEPTION in Identification  "+e+" plugin = "+curIdentifier);
				myDebug.exception(e);
 				// Clearing the start time keeps a failed plugin from being shown as running
 				// forever; its run count is not incremented.
 				if(dbgIdentierObj != null) dbgIdentierObj.setLastStartTime(0);

			}
		}
		
		}
		
		// Type and attributes are written only if the device responded or the second clause holds;
		// the DB update and timing below run either way.
		if(myIsDeviceResponding || (mySourceNodeData != null && (!myDiscSource.getDiscoverySource().equals("Ping") )) )
		{
		// use the id state item with the highest score
		DeviceIdentificationData.IdStateInfo bestGuessItem = myDeviceIdData.getBestGuessItem();

		if(bestGuessItem != null)
		{
			if(myDebug.check(10)) myDebug.fine("Identification Coordinator, will use type of "+bestGuessItem.getDevTypeId()+" subType of "+bestGuessItem.getDevSubTypeId()+" model name of "+bestGuessItem.getModelName()+" from "+bestGuessItem.getPluginName());
			
			
			// special case, no type found, but the device is manageable
			if((bestGuessItem.getDevTypeId() == null || bestGuessItem.getDevTypeId().trim().length() == 0 || bestGuessItem.getDevTypeId().equals("Unmanaged")) && (device.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO) || device.getIsProtocolSupported(MgmtProtoType_t.DMI_PROTO) || device.getIsProtocolSupported(MgmtProtoType_t.SSH_PROTO)|| device.getIsProtocolSupported(MgmtProtoType_t.SMH_PROTO)))
			{
				// if we found a way to manage this device, at least we can set the ID to a valid 'Unknown'  
				// else it stays unmanaged
				bestGuessItem.setDevTypeId("Unknown");
				bestGuessItem.setDevSubTypeId("");
			}

			// now check if this is suppossed to be a cluster
			String isThisACluster = device.getSWAttribute("isThisACluster");
			// A device already typed as Cluster, or flagged by the isThisACluster attribute,
			// overrides whatever the plugins found; Complex below overrides Cluster.
			if(device.getDeviceType().equals("Cluster") 
					|| (isThisACluster != null && isThisACluster.equals("yes")) )
			{
				bestGuessItem.setDevTypeId("Cluster");
			}
			
			
			
			// now check if this is suppossed to be a complex node
			String isThisAComplexNode = device.getSWAttribute("isThisAComplexNode");
			
			if(device.getDeviceType().equals("Complex") 
					|| (isThisAComplexNode != null && isThisAComplexNode.equals("yes")) )
			{
				bestGuessItem.setDevTypeId("Complex");
			}


			
			List allSubtypes = null;
		
			// if the best guess came from the source node data, keep the current subtypes and add the found ones
			if(bestGuessItem.getConfidenceLevel() == DeviceIdentificationData.ID_DEFAULTCONFIDENCE_MEDIUM || bestGuessItem.getConfidenceLevel() == DeviceIdentificationData.ID_DEFAULTCONFIDENCE_LOW)
			{

				   // For source-derived guesses the node's existing subtypes are kept and plugin
				   // results appended without duplicates.
				   allSubtypes = device.getDeviceSubTypes();

					Iterator stIter = myDeviceIdData.getSubTypeList().iterator();				
					while(stIter.hasNext())
					{					
						String curSt = (String)stIter.next();
						if(!allSubtypes.contains(curSt)) allSubtypes.add(curSt);
					}							
			}
			// otherwise use the found list
			else
			{
				allSubtypes = myDeviceIdData.getSubTypeList();
			}			
			
			
			// add the best guess subtype
			if(bestGuessItem.getDevSubTypeId() != null && (bestGuessItem.getDevSubTypeId().length() > 0 && !allSubtypes.contains(bestGuessItem.getDevSubTypeId())) ) 
			{
				allSubtypes.add(bestGuessItem.getDevSubTypeId());
			}
			
			// The list must not be empty because only its first entry is taken from the iterator
			// right below.
			if(allSubtypes.size() == 0)  allSubtypes.add("None");
				
			String curSubType;
			Iterator subTypeIter = allSubtypes.iterator();
			curSubType = (String)(subTypeIter.next());
			// map the first subtype, if it is not found, add it to the mapper
			try
			{
				// Only the first subtype is checked; a lookup that throws is taken as unmapped and
				// the label is persisted as a new map.
				if(curSubType.length() > 0) ourNodeSubTypeMapper.getByLabel(curSubType);
			}
			catch(Exception ex)
			{
				myDebug.error("subtype map NOT found, try to add it "+curSubType);
				ourNodeSubTypeMapper.addPersistedMap(curSubType);
			}
			
			try
			{
				// if we have a valid type, use it
				if(bestGuessItem.getDevTypeId() != null && bestGuessItem.getDevTypeId().trim().length() > 0)
				{
					device.setDeviceType(bestGuessItem.getDevTypeId());
					
				    // now set the whole set within one shot.	
					device.setDeviceSubTypes(allSubtypes);			
				}
				else
				{
					// this is a double check, the first set should have caught this.. 
					myDebug.warning("Warning, no type actually assigned for node set to unknown ");
					device.setDeviceType("Unmanaged");
					
				    // now set the whole set within one shot.	
					device.setDeviceSubTypes(allSubtypes);			
				}
			}
			catch(Exception ex)
			{
				myDebug.error("No type/subtype map found ");
				myDebug.exception(ex);
			}

	       // set the model name
			device.setModel(bestGuessItem.getModelName());					

			// Case-insensitive match except "DEC", which is matched exactly so that words merely
			// containing "dec" are not flagged.
			if(bestGuessItem.getModelName() != null && (bestGuessItem.getModelName().toLowerCase().indexOf("compaq") != -1 || bestGuessItem.getModelName().indexOf("DEC") != -1 || bestGuessItem.getModelName().toLowerCase().indexOf("digital") != -1 || bestGuessItem.getModelName().toLowerCase().indexOf("hp") != -1 || bestGuessItem.getModelName().toLowerCase().indexOf("hewlett") != -1) )
			{
				myDeviceIdData.setIsCompaqAndHpDevice(true);
			}

			if(myDeviceIdData.getOSType() != null) device.setOSType(myDeviceIdData.getOSType().trim());
			if(myDeviceIdData.getOSName() != null) device.setOSNameStr(myDeviceIdData.getOSName().trim());
			if(myDeviceIdData.getOSDescription() != null) device.setOSRevisionText(myDeviceIdData.getOSDescription().trim());
			// A revision rejected by the node is logged and the remaining OS fields are still
			// applied.
			if(myDeviceIdData.getOSVersion() != null) try{device.setOSRevision(myDeviceIdData.getOSVersion().trim()) ;}catch(MxInvalidOsRevisionException ex){myDebug.exception(ex);};
			if(myDeviceIdData.getOSVendor() != null) device.setOSVendor(myDeviceIdData.getOSVendor().trim());
			if(myDeviceIdData.getSerialNumber() != null) device.setSerialNumber(myDeviceIdData.getSerialNumber().trim());

			
		} // done setting main attrs of node 
		
		// if the node is in the db, update it with the changes.
		if(device.isDeviceInDB())
		{
			try 
			{
				// Stored nodes are updated in their own new transaction; failures are only logged.
				MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(),device,false);
			} catch (MxException e1) 
			{
				myDebug.exception(e1);
			}	
		}

			// record the timing
			long endTime = System.currentTimeMillis();
			long totalTime = endTime - startTime;
			totAllTime += totalTime;
			
			// Resetting startTime marks the run finished, switching getStatus from elapsed time to
			// average.
			startTime = 0;
			cnt++;
			
			myDebug.fine("type Identification phase 1: Done with "+device.getDeviceName()+" in "+totalTime+" milli seconds error ocurred status= "+(errorOcurred));
		}	
		
	}
	
	
	/* 
	 *  returns a list of zero or more unique string ids, different from the device name
	 */
	protected List getUniqueIdentifiers()
	{
		// The result never contains null or blank strings, and is empty when the device is
		// missing, deleted or not responding.
		ArrayList uniqIdStrList = new ArrayList();
		// nothing to do without a device, or if the device was deleted meanwhile
		if(device == null || (device.isDeviceDeleted())) return uniqIdStrList;

		
		startTime = System.currentTimeMillis();
		
		myDebug.log(10,"Identification getUniqueIdentifiers() Coordinator starting on "+device.getDeviceName());
		dbgStr = "started "+device;

		
		if(myIsDeviceResponding)
		{
	
		Iterator iter = myListOfIdentifierClasses.iterator();
	   	IdentifierIfc curIdentifier = null;
	   	BaseIdentifier dbgIdentierObj = null;
	   	
		// ask each identifier plugin for a unique id
 		while(iter.hasNext())
		{
 			// the device may have been deleted while we were running
 			if(device.isDeviceDeleted()) return uniqIdStrList;

 			curIdentifier = null;
 			try
 			{
				curIdentifier = (IdentifierIfc)(iter.next());
	 			dbgIdentierObj = null;
	 			if(curIdentifier instanceof BaseIdentifier)
	 			{
	 				dbgIdentierObj = (BaseIdentifier)curIdentifier;
	 				dbgIdentierObj.setLastStartTime(System.currentTimeMillis());
	 			}
	 				
				
	 			myDebug.finer("Run Identification plugin to get unique identifier ", curIdentifier.getClass().getName());
	 			myDeviceIdData.setCurrentPluginId(curIdentifier.getClass().getName());
					String uniqueIDStr = curIdentifier.getUniqueIdentifierFromSystem(device,myDeviceIdData);
					myDebug.finer("Run Identification plugin to get unique identifier got string of ", uniqueIDStr);
					if(uniqueIDStr != null && uniqueIDStr.trim().length() > 0)
					{
						uniqIdStrList.add(uniqueIDStr);
					}
	 			if(dbgIdentierObj != null)
	 			{
	 				dbgIdentierObj.incrRunCnt();
	 				dbgIdentierObj.setTotRunTime(System.currentTimeMillis() - dbgIdentierObj.getLastStartTime());
	 				dbgIdentierObj.setLastStartTime(0);

	 			}
 			}
 			catch(Throwable e)
			{
				myDebug.error("EXCEPTION in Identification get unique ID  "+e+" plugin = "+curIdentifier);
				myDebug.exception(e);
 				if(dbgIdentierObj != null) dbgIdentierObj.setLastStartTime(0);

			}
		}
		
		return uniqIdStrList;
		}
		else
		{
			return uniqIdStrList;
		}
	

		
	}


/**
 * Lazily filled caches for the class literals used above.
 */
static Class identifierCoordinatorClass;
static Class identifierIfcClass;

static Class classForName(String className)
{
    try	
    { 
        return Class.forName(className);	
    } 	
    catch (ClassNotFoundException e) 
    { 
        // Converts the checked exception into an Error so callers inside static initializers need
        // no try block.
        throw new NoClassDefFoundError(e.getMessage()); 
	}
}
} // end of main class
