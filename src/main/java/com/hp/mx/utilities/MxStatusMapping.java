/*
 * Turns WBEM status values into normalized SIM status strings, ranks SIM statuses by severity and
 * writes the chosen status into the node status store. The static initializer fills
 * m_wbemStringStatus so that a Status name can become a code before the switch-based normalizers
 * run. getNormalizedStatus reads the CIM instance at the MRO's path, and normalizeStatus prefers
 * its OperationalStatus property over Status. maxStatus and compareSIMStatus rank values by their
 * position in the ordered arrays, where a later index means a more severe state.
 * updateDatabaseStatus and removeWBEMStatus share the static m_statusSrcWBEM, which is looked up
 * on first use.
 */
package com.hp.mx.utilities;

import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.utilities.wbem.MxWBEMConnect;
import com.hp.mx.core.utilities.wbem.MxWBEMUtils;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.html.core.MxStatusIcon;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.client.CIMClient;

public class MxStatusMapping {
    /**
     * Maps Status property names to the codes that normalizeWBEMStatus(int) switches on. It is
     * filled once by the static initializer, and lookups are exact and case-sensitive, so "ok" is
     * not found while "OK" gives 0.
     */
    private static final Hashtable m_wbemStringStatus 
    	= new Hashtable(13);

    // static values
    public static final int EQUAL = 0;
    /**
     * LESS, EQUAL and GREATER are the results of compareSIMStatus. ERROR (-999) is returned there
     * for a code missing from simStatOrderedIntArray, so it must stay outside the range of real
     * SIM codes.
     */
    public static final int LESS = -1;
    public static final int GREATER = 1;
    public static final int ERROR = -999; 

    /**
     * The String form of ERROR, declared as the fallback result of maxStatus(String, String).
     */
    public static final String ERROR_STR = "ERROR";
    
    final static String METHOD_NAME = "MxStatusMapping";
    
    //Retry call for WBEM calls when status can not be resolved
    final static int RETRY_COUNT = 2;

    /**
     * Stays null until updateDatabaseStatus or removeWBEMStatus first asks NodeStatusSourceManager
     * for the WBEM status source, and is then reused by both.
     */
    public static DeviceStatusSource m_statusSrcWBEM = null;
    
    //simple status array sorted in incremental order
    public static String [] simStatOrderedArray = new String [] {
        "NoStatus", //= 10;
        "Informational", //= 6;
        "Unknown", //= 7;       
        "Disabled", //= 8;
        "Normal", //= 0;
        "Warning", //= 9;
        "Minor", //= 1;
        "Major", //= 2;
        "Critical" //= 3;
    };
    
    //simple status array sorted in incremental order
    public static int [] simStatOrderedIntArray = new int [] {
        10, //= 10;
        6, //= 6;
        7, //= 7;       
        8, //= 8;
        0, //= 0;
        9, //= 9;
        1, //= 1;
        2, //= 2;
        3, //= 3;
        4, //= 4;
        5 //= 5;
    };
        
    //wbem operational status array
    public static String [] wbemOpStatOrderedArray = new String [] {
        "1",
        "8",
        "9",
        "15",
        "18",
        "0",
        "12",
        "11",
        "2",
        "17",
        "3",
        "4",
        "10",
        "5",
        "6",
        "14",
        "16",
        "7",
        "13"
    };
    
    //WBEM status array
    public static String [] wbemStatOrderedArray = new String [] {
        "Starting",
        "Stopping",
        "Unknown",
        "No Contact",
        "Service",
        "OK",
        "Degraded",
        "Stressed",
        "Stopped",
        "Error",
        "Pred Fail",
        "NonRecover",
        "Lost Comm"
        };

    /**
     * DEBUG is declared before the static block, so it is already built when that block calls
     * DEBUG.finer. Moving the block above this field would make those calls run while DEBUG is
     * still null. The Class object comes from mxStatusMappingClass when set, otherwise from
     * loadClass, which also stores it.
     */
    public static final DebugSubsystem DEBUG
    = new DebugSubsystem(
    (MxStatusMapping.mxStatusMappingClass != null) ? MxStatusMapping.mxStatusMappingClass : (
    MxStatusMapping.mxStatusMappingClass = loadClass("com.hp.mx.utilities.MxStatusMapping")), 
    "debug for Status mapping utility");

    
    /**
     * This field has no initializer, so it is not reset to null after the DEBUG initializer
     * assigns it, even though it is declared later.
     */
    static Class mxStatusMappingClass;   // compiler synthesized
   
    static
    { //initialize table
        DEBUG.finer("MxStatusMapping::Constructor::enter");
        // Each code here must match a case label in normalizeWBEMStatus(int). For example,
        // "Stressed" is put as 8 and normalizes to MINOR.
        m_wbemStringStatus.put("OK", new Integer(0));
        m_wbemStringStatus.put("Error", new Integer(1));
        m_wbemStringStatus.put("Degraded", new Integer(2));
        m_wbemStringStatus.put("Unknown", new Integer(3));
        m_wbemStringStatus.put("Pred Fail", new Integer(4));
        m_wbemStringStatus.put("Starting", new Integer(5));
        m_wbemStringStatus.put("Stopping", new Integer(6));
        //this one needs to be evaluated!
        m_wbemStringStatus.put("Service", new Integer(7));
        m_wbemStringStatus.put("Stressed", new Integer(8));
        m_wbemStringStatus.put("NonRecover", new Integer(9));
        m_wbemStringStatus.put("No Contact", new Integer(10));
        m_wbemStringStatus.put("Lost Comm", new Integer(11));
        m_wbemStringStatus.put("Stopped", new Integer(12));
        DEBUG.finer("MxStatusMapping::Constructor::exit");
    }

    //method takes in WBEM operational status and returns normalized SIM status
    public static String normalizeWBEMOperationalStatus(String opStat)
    {
        // When the value is a bracketed list, only its first element decides the status. For
        // example, "[2,6]" is reduced to "2", which maps to NORMAL.
        if(opStat.startsWith("[")) 
        {
            opStat = getFirstArrayElement(opStat);
        }
        
        // Text that is not a plain integer makes Integer.valueOf throw NumberFormatException, and
        // this method does not catch it.
        int WBEMopStat = Integer.valueOf(opStat).intValue();        
        
        return normalizeWBEMOperationalStatus(WBEMopStat);
    }
    
    //maps a numeric WBEM operational status to a SIM status
    public static String normalizeWBEMOperationalStatus(int wbemStatus)
    {
        String simStatus;
        
        // Every code not listed falls to NOSTATUS. For example, 2 gives NORMAL, 6 gives MAJOR, 11
        // gives DISABLED and 20 gives NOSTATUS.
        switch(wbemStatus) 
        {
        case 0:
        case 12:
            simStatus = "UNKNOWN";
            break;

        case 1:
        case 8:
        case 9:
        case 15:
        case 19:
            simStatus = "INFORMATIONAL";
            break;
        
        case 2:
        case 17:
            simStatus = "NORMAL";
            break;
    
        case 3:
        case 4:
        case 10:
            simStatus = "MINOR";
            break;
            
        case 5:
        case 6:
        case 14:
        case 16:
            simStatus = "MAJOR";
            break;

        case 7:
        case 13:
            simStatus = "CRITICAL";
            break;
        
        case 11:
            simStatus = "DISABLED";
            break;
            
        default: //undefined ?
            simStatus = "NOSTATUS";
            break;        
        }
        
        return simStatus;
    }
    
    public static String normalizeWBEMStatus(String stat)
    {
        // stat must be one of the names put in the static initializer. Any other name gives null,
        // and unboxing it on the next line throws NullPointerException.
        Integer WBEMstat = ((Integer) m_wbemStringStatus.get(stat));
        
        int status = WBEMstat.intValue();
                
        return normalizeWBEMStatus(status);
    }
    
    public static String normalizeWBEMStatus(int status)
    {
        String simStatus;
        
        // Takes codes from m_wbemStringStatus. For example, "Degraded" maps to 2 and then to
        // MINOR, and "Lost Comm" maps to 11 and then to CRITICAL.
        switch(status) 
        {
        case 0: //OK
            simStatus = "NORMAL";
            break;
            
        case 1: //Error
        case 4: //Predictive Failure
            simStatus = "MAJOR";
            break;

        case 2: //Degraded
        case 8: //Stressed
        case 12: //Stopped
            simStatus = "MINOR";
            break;
            
        case 3: //Unknown 
        case 10: //No Contact
            simStatus = "UNKNOWN";
            break;

        case 5: //Starting:
        case 6: //Stopping
            simStatus = "INFORMATIONAL";
            break;

        case 7: //Service
            simStatus = "DISABLED";
            break;

        case 9: //Non-Recoverable Error
        case 11: //Lost Communication
            simStatus = "CRITICAL";
            break;
                       
        default: //undefined ?
            simStatus = "NOSTATUS";
            break;        
        }
        
        return simStatus;
    }
    
    //maps a WBEM operational status name to a SIM status
    public static String normalizeWBEMStringOperationalStatus(String opStat)
    {
        // Names are matched case-insensitively and the groups are tested in order. Any name not
        // listed, including the empty string, ends as NOSTATUS. For example, "lost communication"
        // gives CRITICAL.
        String SIMstat = "";

        //looking for "Other" value
        if(opStat.equalsIgnoreCase("Other") ||
            opStat.equalsIgnoreCase("Starting") ||
            opStat.equalsIgnoreCase("Stopping") ||
            opStat.equalsIgnoreCase("Dormant") ||
            opStat.equalsIgnoreCase("Power Mode")) 
        {
            SIMstat = "INFORMATIONAL";
        } 
        //looking for "Unknown" value
        else if(opStat.equalsIgnoreCase("Unknown") ||
                opStat.equalsIgnoreCase("No Contact")) 
        {
            SIMstat = "UNKNOWN";
        } 
        //looking for "OK" value
        else if(opStat.equalsIgnoreCase("OK") ||
                opStat.equalsIgnoreCase("Completed")) 
        {
            SIMstat = "NORMAL";
        } 
        //looking for "Degraded" value
        else if(opStat.equalsIgnoreCase("Degraded") ||
                opStat.equalsIgnoreCase("Stressed") ||
                opStat.equalsIgnoreCase("Stopped")) 
        {
            SIMstat = "MINOR";
        } 
        //looking for "Predictive Failure" or "Error" value
        else if(opStat.equalsIgnoreCase("Predictive Failure") ||
                opStat.equalsIgnoreCase("Error") ||
                opStat.equalsIgnoreCase("Aborted") ||
               opStat.equalsIgnoreCase("Supporting Entity in Error")) 
        {
            SIMstat = "MAJOR";
        }         
        //looking for "Non-Recoverable Error"
        else if(opStat.equalsIgnoreCase("Non-Recoverable Error") ||
                opStat.equalsIgnoreCase("Lost Communication")) 
        {
            SIMstat = "CRITICAL";
        }         
        else if(opStat.equalsIgnoreCase("Service"))
        {
           SIMstat = "DISABLED";
        }
        else 
        {
            SIMstat = "NOSTATUS"; 
        }
        
        return SIMstat;
    }
    
    //method to map incoming status to appropriate status icons.
    public static String getStatusIconLocation(String simStat)
    {
        // Normalized names are accepted in any case, so "MAJOR" and "major" give the same icon.
        // NOSTATUS maps to the transparent icon, and any other text gives an empty string.
        if(simStat.equalsIgnoreCase("informational"))
            return MxStatusIcon.INFORMATIONAL.getIcon();
        else if(simStat.equalsIgnoreCase("unknown"))
            return MxStatusIcon.UNKNOWN.getIcon();
        else if(simStat.equalsIgnoreCase("normal"))
            return MxStatusIcon.NORMAL.getIcon();        
        else if(simStat.equalsIgnoreCase("minor"))
            return MxStatusIcon.MINOR.getIcon();
        else if(simStat.equalsIgnoreCase("major"))
            return MxStatusIcon.MAJOR.getIcon();
        else if(simStat.equalsIgnoreCase("critical"))
            return MxStatusIcon.CRITICAL.getIcon();        
        else if(simStat.equalsIgnoreCase("disabled"))
            return MxStatusIcon.DISABLED.getIcon();
        else if(simStat.equalsIgnoreCase("nostatus"))
            return MxStatusIcon.TRANSPARENT.getIcon();        
        else
        {
            return "";
        }        
    }

    /**
     * Reads the instance at the MRO's CIM path and normalizes it. When the read fails, it retries
     * with a fresh connection, but only for the one namespace tested below, and at most
     * RETRY_COUNT times. Returns null when no instance was read or the instance has neither status
     * property. A connection opened here replaces the local reference only: the caller keeps the
     * one it passed in, which may already be closed.
     */
    public static String getNormalizedStatus(CIMOMMRO mro, CIMClient connection, MxNode targetNode)
    { 
        String normalizedStatus = null;
        boolean retry = true;
        int retrycount = 0;
        CIMInstance oneInst=null;
        // One path object is reused and re-parsed on every pass, so the namespace test below
        // always has a parsed path to read.
        CIMObjectPath cop = new CIMObjectPath();
 
        DEBUG.enter("getNormalizedStatus with retry set to" + RETRY_COUNT);

        // begin retry loop
        while(retry) {
        	try
        	{        	    
        	    // cop.parse and getInstance can throw CIMException, which is handled by the retry
        	    // logic in the catch block.
        	    cop.parse(mro.getCimCSPath());
        
        	    if(null != connection)
        	    {            
        	        // If connection is null, no request is made and oneInst stays null. The null
        	        // branch then tries a reconnect when the namespace qualifies.
        	        oneInst = connection.getInstance(cop, false, true, false, null);                                 
        	    }
        	     
        	    //it is possible that instance is null even with no exception thrown
        	    if (null != oneInst)
        	    {
        	        // A valid instance ends the loop even when normalizeStatus returns null
        	        // because neither status property is present.
        	        DEBUG.finer("getNormalizedStatus::instance is valid for node: " + targetNode.getNameString());
        	        retry = false;  //got an instance to process
        	        normalizedStatus = normalizeStatus(oneInst);

        	    }
        	    else 
        	    {   //invalidate reference and try explicit reconnect
        	        DEBUG.finer("getNormalizedStatus::instance is INVALID for node: " + targetNode.getNameString());
        		// With RETRY_COUNT at 2, the loop makes at most three reads: the first one and one
        		// after each of the two reconnects. Any other namespace gets a single read.
        		if(retrycount < RETRY_COUNT && cop.getNameSpace().trim().equalsIgnoreCase("root/brocade1")) // only retry on Brocade agent
        		{
        		    // The count rises before reconnecting, so a reconnect that keeps failing still
        		    // uses up the budget and the loop ends.
        		    retrycount++;

        		    if(null != connection)
        		    {
        		        connection.close();
        		    }
        		    // reconnectWBEM returns null on failure. The next pass then skips getInstance
        		    // and, if retries remain, reconnects again without closing.
        		    connection = reconnectWBEM(targetNode,mro);

        		}
        		else
        		{
        		    // Without retries left, normalizedStatus stays null and that is what the
        		    // method returns.
        		    retry = false;	//can't fix instance unknown
        		}
        	    }
        	}
        	catch (CIMException e)
        	{
        	    if(retrycount < RETRY_COUNT && cop.getNameSpace().trim().equalsIgnoreCase("root/brocade1")) // only retry on Brocade agent
        	    {
        	        // Exceptions share the same retry budget as null instances, so mixed failures
        	        // still stop after two reconnects.
        	        retrycount++;
        	        try{
        
        	            //invalidate reference and try explicit reconnect
        	            connection.close();
        		    connection = reconnectWBEM(targetNode,mro);
        	        }
        	        catch (CIMException closeEx)
        	        {
        	            // A failure while closing stops the loop and leaves the old connection in
        	            // place, so the method returns null.
        	            retry = false;
        	            DEBUG.finer("MxStatusMapping::closing WBEM connection failed " + targetNode.getName().toString());
        	            DEBUG.finer("MxStatusMapping::close exception: " + closeEx.toString());

        	        }
        	    }
        	    else 
        	    {
        	        retry = false;
        	    }

        	    // Both branches only log. The exception is not rethrown, and the caller sees null
        	    // as the result.
        	    if (e.getID() == "CIMCLIENT_ERR_TIMED_OUT")
        	    {
        	        DEBUG.finer("MxStatusMapping::getNormalizedStatus::CIM Timeout exception: " + e.toString());
        	    
        	    }
        	    else
        	    {                 
        	        DEBUG.finer("MxStatusMapping::getNormalizedStatus::Enum class exception: " + e.toString());
  
        	    }
        	}
        
        } //end retry loop
	   
	    return normalizedStatus;
    	
    }    
    
    /**
     * Same read as the retrying overload, but with a single attempt and no reconnect. connection
     * must not be null. A CIMException or a missing instance gives null.
     */
    public static String getNormalizedStatus(CIMOMMRO mro, CIMClient connection)
    { 
        
        String normalizedStatus = null;

        try
        {
            CIMObjectPath cop = new CIMObjectPath();
            cop.parse(mro.getCimCSPath());
            CIMInstance oneInst=null;

            oneInst = connection.getInstance(cop, false, true, false, null);                                 
            
            DEBUG.finer("MxStatusMapping::getNormalizedStatus::return from getInstance");
            //it is possible that instance is null even with no exception thrown
            if (null != oneInst)
            {
                // mro.getMpoName() is used for logging here because this overload has no node to
                // name.
                DEBUG.finer("getNormalizedStatus::no retry::instance valid for: " + mro.getMpoName().toString());
             
                normalizedStatus = normalizeStatus(oneInst);
                    
            }
            else
            {
                DEBUG.finer("getNormalizedStatus::no retry::instance invalid for: " + mro.getMpoName().toString());
            }

        }
        catch (CIMException e)
        {
            if (e.getID() == "CIMCLIENT_ERR_TIMED_OUT")
            {
                    DEBUG.finer("MxStatusMapping::getNormalizedStatus::CIM Timeout exception: " + e.toString());
                    
            }
            else
            {                 
                    DEBUG.finer("MxStatusMapping::getNormalizedStatus::Enum class exception: " + e.toString());
  
            }
        }

        
        return normalizedStatus;
    }
    
    /**
     * Returns the first element of a WBEM status value that is
     * given as a bracketed, comma separated array string.
     */
    public static String getFirstArrayElement(String opStat)
    {
        DEBUG.finer("MxStatusMapping::getFirstArrayElement::" + opStat);

        String status;        
        // For "[2,6]", the split gives "[2" and "6]", and dropping the first character of "[2"
        // leaves "2". Only the element before the first comma is returned.
        String[] wbemStat = opStat.split(","); 
        
        if (wbemStat.length > 1) 
        {
            status = wbemStat[0].substring(1,wbemStat[0].length());     
        } 
        else 
        {

            // A single element such as "[7]" has no comma, so the text between the brackets is
            // taken, giving "7". Input without "]" makes substring throw
            // StringIndexOutOfBoundsException.
            status = opStat.substring(opStat.indexOf("[") + 1,opStat.indexOf("]"));
        
        }
        
        DEBUG.finer("MxStatusMapping::getFirstArrayElement::parsed Status value::"+status);
        return status;    	
    }
    
	/**
	 * Stores simStatus as the WBEM source's value for the device. Devices without WBEM protocol
	 * support are skipped. For a device that cannot be polled, its WBEM entry is removed instead
	 * of written. NodeStatusPersistenceException is only logged, so callers cannot tell whether
	 * the write happened.
	 */
	public static void updateDatabaseStatus(String simStatus, MxNode device)
	{
		
		NodeStatus nodeStatus;
		
		DEBUG.enter("WBEMPollingProtocol::updateDatabase");
		try
		{
	    	if(null == device.getProtocolSupport("WBEM"))
	    	{
	    		return;
	    	}	
			
			if(m_statusSrcWBEM == null)
			{
				m_statusSrcWBEM = NodeStatusSourceManager
									.getDefaultManager()
									.getDeviceStatusSource("compaq.hmma.WBEMStatus");			
			}	
			// A NodeStatus is built for the device's key. Its status-values map, keyed by status
			// source, is what gets sent to NodeStatusManager.
			nodeStatus = new NodeStatus(device.getDeviceKey());
			
			//device that cannot be polled: remove its WBEM status
			if(!device.canDeviceBePolled())
			{
				// The map is left holding just the WBEM source with a null value, so the removal
				// request names only that source.
				nodeStatus.getStatusValues().clear(); 		
				nodeStatus.getStatusValues().put(m_statusSrcWBEM, null) ;
				NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);		
	
			}
			else
			{							
				if(device.getDeviceType().equalsIgnoreCase("Cluster"))
				{
					List subTypeList = device.getDeviceSubTypes();
					
					Iterator iter = subTypeList.iterator();
					String subType;
					boolean sgFound = false;
					
					DEBUG.finer("MxStatusMapping::updateDatabaseStatus::processing SG Cluster");
	
					// Stops at the first subtype that matches the string case-insensitively, so
					// further subtypes are not examined.
					while(iter.hasNext() && !sgFound)
					{
				    	subType = (String) iter.next();
				    	if(subType.equalsIgnoreCase("HP Serviceguard"))
				    	{
				    		sgFound = true;
				    		DeviceStatusSource clusterMonitorStatusSrc = null;
				    		clusterMonitorStatusSrc = 
				    			NodeStatusSourceManager
						.getDefaultManager()
						.getDeviceStatusSource("compaq.hmma.CLUSTER_MONITOR");
	
				    		nodeStatus.getStatusValues().clear();
						nodeStatus.getStatusValues()
							  .put(clusterMonitorStatusSrc, DeviceStatusType.fetchDeviceStatusType(simStatus));		    		
	
				    	}	
				
					}
				}
				
				
				DEBUG.finer("MxStatusMapping::updateDatabaseStatus::Writing to DB::status::"+simStatus);
				
				
				//This will cause all other data source to be cleared.
				nodeStatus.getStatusValues().clear();		
				nodeStatus.getStatusValues()
					.put(m_statusSrcWBEM, DeviceStatusType.fetchDeviceStatusType(simStatus));
				
				// update persists whatever the map holds at this point, which is the single WBEM
				// entry put just above.
				NodeStatusManager.getDefaultManager().update(nodeStatus);
				
			}
		}
		catch (NodeStatusPersistenceException ex)
		{
			DEBUG.finer("WBEMPollingProtocol::updateDatabase::PersistenceException: " + ex.toString());
		}
		
	}
	
    /**
     * Returns whichever argument sits later in simStatOrderedArray, matched case-insensitively.
     * For example, "Minor" and "Warning" have indices 6 and 5, so "Minor" is returned. On a tie,
     * SIMstat2 is returned. An unrecognized argument loses to the other one, and when both are
     * unrecognized SIMstat2 is returned.
     */
    public static String maxStatus(
		    String SIMstat1, 
		    String SIMstat2)
    {
		//find sim 1 index
		int index1 = getIndexFromArray(simStatOrderedArray, SIMstat1);
		int index2 = getIndexFromArray(simStatOrderedArray, SIMstat2);
		
		if(index1 >= 0 && index2 >= 0)	
		{
		    return ( (index1 > index2) ? SIMstat1 : SIMstat2 );
		}	    
		else
		{
		    if(index1 < 0)
		        return SIMstat2;
		    else if(index2 < 0)
		        return SIMstat1;
		    else
		        return ERROR_STR; //this shouldn't happen
		}	    
    }

    /**
     * Same ranking, using simStatOrderedIntArray. For example, 0 and 7 have indices 4 and 2, so 0
     * is returned. Codes 4 and 5 rank above 3. A code not in the array loses to the other one, and
     * when both are missing simStat2 is returned.
     */
    public static int maxStatus(
            int simStat1, 
            int simStat2)
    {
    
        //find sim 1 index
        int index1 = getIndexFromArray(simStatOrderedIntArray, simStat1);
        int index2 = getIndexFromArray(simStatOrderedIntArray, simStat2);
        
        if(index1 >= 0 && index2 >= 0) { 
            return ( (index1 > index2) ? simStat1 : simStat2 );
        }
        else {
            if(index1 < 0)
                return simStat2;
            else if(index2 < 0)
                return simStat1;
            else
                return ERROR; //this shouldn't happen
        }
    }

    /**
     * Codes 6, 7 and 8 count as equal to each other in either order. Other pairs are compared by
     * their position in simStatOrderedIntArray. For example, 1 against 9 has indices 6 and 5,
     * which gives GREATER. A code not in the array gives ERROR (-999), which is also negative, so
     * callers must compare against LESS rather than test for a negative result.
     */
    public static int compareSIMStatus(
            int simStat1, 
            int simStat2)
    { //-1 ... less, 0 ... equal, 1 ... greater than
        //find sim 1 index
        int index1 = 0;
        int index2 = 0; 

        //force caution states considered as equals in comparing function
        if( (simStat1 == 6 || simStat1 == 7 || simStat1 == 8) &&
                (simStat2 == 6 || simStat2 == 7 || simStat2 == 8) )
        {
            return EQUAL;
        }
        else
        { 
            index1 = getIndexFromArray(simStatOrderedIntArray, simStat1);
            index2 = getIndexFromArray(simStatOrderedIntArray, simStat2);
            
            if(index1 >= 0 && index2 >= 0)	
            {
                if(index1 == index2)
                    return EQUAL;
                else if(index1 > index2)
                    return GREATER;
                else if(index1 < index2)
                    return LESS;      
            }
            else {
                return ERROR;
            }
        }
        
        // never gets here, but need to pacify compiler
        return ERROR;
    }
    
    /**
     * Linear, case-insensitive search that returns the first matching index or -1. A null value
     * matches nothing, because equalsIgnoreCase(null) is false.
     */
    public static int getIndexFromArray(
    		    String [] collection,
    		    String value)
    {
        boolean found = false;
        int i = 0;
        
        while(!found && i < collection.length) 
        {
    	    if(collection[i].equalsIgnoreCase(value))
    	        found = true;
    	    else
    	        ++i;
        }
        
        if(found)
    	    return i;
        else
    	    return -1;
    }
    
    /**
     * Exact integer search that returns the first matching position or -1. With
     * simStatOrderedIntArray, code 3 is found at 8 and code 4 at 9.
     */
    public static int getIndexFromArray(
            int [] collection,
            int value)
    {
        boolean found = false;
        int i = 0;
        
        while(!found && i < collection.length) 
        {
        if(collection[i] == value)
            found = true;
        else
            ++i;
        }
        
        if(found)
        return i;
        else
        return -1;
    }
    
    /**
     * index is a position in simStatOrderedArray (0 to 8), not a SIM code. For example, index 4
     * gives "Normal". Index 9 or 10, which are valid positions in simStatOrderedIntArray, gives a
     * single space, and a negative index throws ArrayIndexOutOfBoundsException.
     */
    public static String getSimStatus(
            int index)
    {
    
        if(index < simStatOrderedArray.length)
        { 
            return simStatOrderedArray[index]; 
        }
        else
        {
            return " ";   
        }    
    
    }
	
	
	/**
	 * Uses the same guards and removal as the unpollable branch of updateDatabaseStatus. A
	 * pollable device is left untouched.
	 */
	public static void removeWBEMStatus(MxNode device)
	{
		NodeStatus nodeStatus;
		
		try
		{
	    	if(null == device.getProtocolSupport("WBEM"))
	    	{
	    		return;
	    	}	
			
			if(m_statusSrcWBEM == null)
			{
				m_statusSrcWBEM = NodeStatusSourceManager
									.getDefaultManager()
									.getDeviceStatusSource("compaq.hmma.WBEMStatus");			
			}	
			nodeStatus = new NodeStatus(device.getDeviceKey());
			
			//device that cannot be polled: remove its WBEM status
			if(!device.canDeviceBePolled())
			{
				nodeStatus.getStatusValues().clear(); 		
				nodeStatus.getStatusValues().put(m_statusSrcWBEM, null) ;
				NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);		
			}
		}
		catch (NodeStatusPersistenceException ex)
		{
			DEBUG.finer("MxStatusMapping::removeWBEMStatus::PersistenceException: " + ex.toString());
		}
		
	}
	
	/**
	 * OperationalStatus is used when it is present with a non-null value. Status is read only
	 * otherwise. Returns null when neither property gives a value.
	 */
	private static String normalizeStatus(CIMInstance oneInst)
	{
	    String normalizedStatus=null;
        String opStatus = null;
        String status = null;
	    CIMProperty propOpStatus = oneInst.getProperty("OperationalStatus");
	    
	    // Operational Status if not found check for the status property
        if (null != propOpStatus && null != propOpStatus.getValue() ) {
            opStatus = propOpStatus.getValue().toString();
        }

        if (null == opStatus) {
            
            CIMProperty propStatus = oneInst.getProperty("Status");

            if (null != propStatus && null != propStatus.getValue() ) {
                status = propStatus.getValue().toString();
            }

            if (null != status) {
                DEBUG.finer("MxStatusMapping::getNormalizedStatus::WBEM Status Value: " + status);
            } else {
                DEBUG.finer("MxStatusMapping::getNormalizedStatus::WBEM Status NULL");
                return normalizedStatus;
            }
        } else {
            
            DEBUG.finer("MxStatusMapping::getNormalizedStatus::WBEM Operational Status Value: " + opStatus);
            
        }
        
        if (null != opStatus) {
            // The String overload strips a bracketed list down to its first element before the
            // numeric mapping.
            normalizedStatus = normalizeWBEMOperationalStatus(opStatus);
        }
        else if (null != status) {
            // The Status text must be a key of m_wbemStringStatus for normalizeWBEMStatus(String)
            // to succeed.
            normalizedStatus = normalizeWBEMStatus(status);
        }
        
	    return normalizedStatus;
	}
	
	/**
	 * Opens a new connection for the node through the MRO and returns its handle, or null on
	 * failure. getNormalizedStatus treats null as a reason to skip getInstance on the next pass.
	 */
	private static CIMClient reconnectWBEM(MxNode targetNode, CIMOMMRO mro)
	{
	    CIMClient connection = null;
            MxWBEMUtils wbemUtils = new MxWBEMUtils();
            boolean connected = false;
            MxWBEMConnect wbemConnection = new MxWBEMConnect();
            
            // try to reconnect explicitly
            connected = wbemUtils.connectToCIMOMByMRO(targetNode, mro, wbemConnection);
    
            if(connected)
            {
                connection = wbemConnection.getConnectHandle();	//connected, got new connection handle
                DEBUG.finer("getNormalizedStatus::reconnect succeeded for "
                     + targetNode.getNameString());
            }
            else
            {
                DEBUG.finer("getNormalizedStatus::reconnect FAILED for "
                     + targetNode.getNameString());
                connection = null;		//failed, can't retry with null reference
            }
          
            return connection;
	}
	
    /**
    *
    * Loads a class and throws a <CODE>NoClassDefFoundError</CODE> if it fails
    *
    */
    static Class loadClass(String className)
    {
	   try
	   {
	       // A ClassNotFoundException is turned into an Error, so this method can be called from a
	       // static field initializer, which cannot throw checked exceptions.
	       return Class.forName(className);
	   }
	   catch (ClassNotFoundException e)
	   {
	        throw new NoClassDefFoundError(e.getMessage());
	   }    
    }

}
