package com.hp.clustermonitor.cmx.properties;

import com.hp.clustermonitor.cmx.ClusterCmx;
import com.hp.clustermonitor.cmx.PropertyChangeNotificationInterface;
import com.hp.clustermonitor.database.ClusterNodeInfo;
import com.hp.clustermonitor.portal.PollingData;
import com.hp.clustermonitor.portal.PropertyData;
import com.hp.clustermonitor.portal.ThresholdData;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.AutomationListener;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

// Abstract class used by the Properties mechanism to hold the data required to hold properties for an instance of a particular type of CMX
// This is a class defined in the properties file (An instance of this class to be persisted by the persistence manager)
public abstract class CmxProperties implements AutomationListener
{
	protected CmxPropertyData  data;
	protected ClusterCmx	   cmx;
    private   File             pathToFile;
    private   String           fileName;
	private Vector             globalChangeListeners;
	// The property server of each CMX, by the event name of its requests
	private static Hashtable   servers = new Hashtable();

	// Event name prefixes for property requests and property responses
	public final static String PROP_EVENT				= "compaq.clustermonitor.cmx.properties.";
	public final static String PROP_RESP_EVENT	= "compaq.clustermonitor.cmx.properties.resp.";


	// Constructor:  called by subclasses
	public CmxProperties(ClusterCmx cmx, CmxThresholds thresholds, PollingData pollData)
	{
		this.cmx = cmx;
        globalChangeListeners = new Vector();
        // The properties file lives in the CLUSTERMON path under "<cmxName>.props", one file per
        // CMX.
        pathToFile = MxPathProperty.getExpandedPath("CLUSTERMON"); 
        fileName = new StringBuffer().append(cmx.getCmxName()).append(".props").toString();
        
        String  eventName = new StringBuffer().append(PROP_EVENT).append(cmx.getCmxName()).toString();
        File    file =      new File(pathToFile, fileName);
        // A file that exists but fails to load is replaced with the supplied defaults, so stored
        // settings are lost rather than left unreadable.
        if (file.exists())
        {
            if (!loadProperties(file))  // If not able to load properties, then overwrite the file
            {
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 30, "CmxProperties.CmxProperties: overwriting the file ");
                data = new CmxPropertyData(thresholds, pollData, new GregorianCalendar());
                saveProperties();
            }
        }
        else
        {
            data = new CmxPropertyData(thresholds, pollData, new GregorianCalendar());
            saveProperties();
        }
        // Registers for requests only after data is set, so eventOccurred never sees a null data
        // field from construction.
        InterconnectEngine.maEngine.addEventSink(this, eventName);
        // A CMX read again after its construction was unloaded makes a new property server: it
        // takes over the requests from the one of the earlier load, which answered meanwhile.
        InterconnectEngine.maEngine.removeEventSink((CmxProperties) servers.put(eventName, this), eventName);
	}

    
    // Load the properties for the current CMX from the persistent storage
    private boolean loadProperties(File file)
    {
        try 
        {
            FileInputStream              istream =            new FileInputStream(file);
            ObjectInputStream            objectInputStream =  new MappingObjectInputStream(istream);
            // Uses the mapping stream so files written with the old applet class names still
            // deserialize.
            data =                       (CmxPropertyData)    objectInputStream.readObject();
            // The stream is closed only on success; on an exception it is left for garbage
            // collection.
            istream.close();
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 50, 
                    new StringBuffer().append("CmxProperties.loadProperties: Loaded properties from ").append(fileName).toString());
            return true;
        }
        catch (IOException ex) 
        {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, 
                    new StringBuffer().append("CmxProperties.loadProperties: IO exception when loading ")
						.append(fileName).toString());
            return false;
        } 
        catch (ClassNotFoundException ex) 
        {
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, 
                    new StringBuffer().append("CmxProperties.loadProperties: Class not found exception when loading ")
						.append(fileName).toString());
            return false;
        }
		// Any other failure (e.g. a corrupt file) is treated as a failed load
        catch (Exception e) 
        {
            return false;
        }
    }


    // Write the current properties state to the persistent storage using the file name with which the object was originally created
	public synchronized boolean saveProperties()
	{
        boolean success = true;
        File    file = new File(pathToFile, fileName);
        try
		{
            FileOutputStream    ostream =            new FileOutputStream(file);
            ObjectOutputStream  objectOutputStream = new ObjectOutputStream(ostream);
            objectOutputStream.writeObject(data);
            objectOutputStream.flush();
            ostream.close();
		}
        catch (IOException e)
		{
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, 
                    new StringBuffer().append("CmxProperties.saveProperties: IO exception when writing ")
						.append(fileName).toString());
            success = false;
		}
        catch (Exception e)
		{
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, 
                    new StringBuffer().append("CmxProperties.saveProperties: exception when writing ")
						.append(fileName).toString());
            success = false;
		}
        return success;
	}


    // Called when the handler detects a NetAutomationEventRequest for the CMX
	public void eventOccurred(AutomationEvent request)
	{

		// Invoked when an Automation event is received
        if (request instanceof NetAutomationEventRequest)
        {
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 50, 
						"CmxProperties.eventOccurred: Got request for properties");
 			
			Serializable serData = ((NetAutomationEventRequest) request).getParameterSet(); 
            if (serData instanceof CmxPropertyRequest)
            {
                CmxPropertyRequest propRequest = (CmxPropertyRequest) serData;
                // Request type 1 means set; any other value is treated as a get.
                if (propRequest.getRequestType() == CmxPropertyRequest.SET)
                    setProperties((NetAutomationEventRequest) request, propRequest);
                else
                    getProperties((NetAutomationEventRequest) request, propRequest);
            }
            else
				DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, 
							"CmxProperties.eventOccurred: Unknown class in NetAutomationEventRequest");
        }
		else
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0,
						"CmxProperties.eventOccurred: not a NetAutomationEventRequest");
	}


    // Set the properties passed as the second parameter
    private void setProperties(NetAutomationEventRequest eventReq, CmxPropertyRequest req)
    {
        boolean   saveSuccess1 = true;
        boolean   saveSuccess2 = true;
        String    eventID;
        String    clusterName;
        String    nodeName; // name of node being requested
		String	  nodeIp;
        boolean isValidDevice = true;  // check to see if this is a valid device or not

        eventID = new StringBuffer().append(PROP_RESP_EVENT).append(cmx.getCmxName()).toString();
        clusterName = req.getClusterName();
        nodeName = req.getNodeName();
		nodeIp = req.getNodeIp();
        // Set the date here..
        req.setDate(new GregorianCalendar());

		DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 5,
			new StringBuffer().append("CmxProperties.setProperties: Entered setproperties for cluster ")
			.append(clusterName).append(" node ").append(nodeName).append(" nodeIP ").append(nodeIp).toString());

        // "All" skips device checks; otherwise the cluster must exist, and when a node is named it
        // must exist and belong to the cluster.
        if((!clusterName.equals("All")) && (!isValidDevice(clusterName)))
        {
            isValidDevice = false; //Invalid cluster  
        }

        if((!clusterName.equals("All")) && (!nodeName.equals("All")) && (!isValidDevice(clusterName,nodeName)))
        {
            isValidDevice = false; //Invalid node 
        }

        NetAutomationEventReply propEvent;

        // A deleted or unknown device gets save status 3 and no data is changed.
        if(isValidDevice == false)
        {
            // Here the device seems to be deleted, so reply with the deleted status
            req.setApplyResponse();
            req.setSaveStatus(CmxPropertyRequest.DEVICE_DELETED);
            req.setDeviceDeleted(); // So that CM is aware that the device doesn't exist. 
            propEvent = new NetAutomationEventReply(this, eventID, req, eventReq, null);
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.setProperties: Sending save Reply : DEVICE_DELETED ");
            InterconnectEngine.maEngine.fireEvent(propEvent);  
            return;
        }

        if (req.isPollingSet())
        {
            PollingData temp = req.getPollingData();
            data.setPollData(temp, req.getDate());
            // Polling and thresholds each save the whole file separately; listeners are told only
            // when their own save succeeds.
            saveSuccess1 = saveProperties();   // Write modified data to persistent storage
            // Listeners receive the polling interval as an Integer for a polling change, but the
            // whole request for a threshold change.
            Integer poll = new Integer(temp.getPollingInterval());
            if (saveSuccess1)
            {
                // Notify the listeners that the set proeperty contained some change
                for (int i=0; i < globalChangeListeners.size(); i++)
                {
                    ((PropertyChangeNotificationInterface)globalChangeListeners.elementAt(i)).propertiesChanged(poll);
                }
            }
        }

        Vector thresholds = req.getThresholds();
        // Thresholds are applied only when flagged and non-null; a set flag with a null vector is
        // skipped and still counts as success.
        if (req.isThresholdingSet() && thresholds != null)
        {

            data.setResThresholds(req.getClusterName(), req.getNodeName(), 
								thresholds, req.getDate());
            saveSuccess2 = saveProperties();   // Write modified data to persistent storage
            if (saveSuccess2)
            {
                // Notify the listeners that the set proeperty contained some change
                for (int i=0; i < globalChangeListeners.size(); i++)
                {
                    ((PropertyChangeNotificationInterface)globalChangeListeners.elementAt(i)).propertiesChanged(req);
                }
                DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.setProperties: property changed on thresholds ");
            }
        }
        // Status 1 when every attempted save succeeded, status 2 when either failed; a request
        // with neither part set also reports 1.
        if (saveSuccess1 && saveSuccess2)
        {
            req.setApplyResponse();
            req.setSaveStatus(CmxPropertyRequest.SAVE_SUCCEED);
            propEvent = new NetAutomationEventReply(this, eventID, req, eventReq, null);
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.setProperties: Sending save Reply : Success ");
        }
        else
        {
            req.setApplyResponse();
            req.setSaveStatus(CmxPropertyRequest.SAVE_FAILED);
            propEvent = new NetAutomationEventReply(this, eventID, req, eventReq, null);
			DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.setProperties: Sending save Reply : Failed ");
        }

		DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 5, 
					new StringBuffer().append(
					"CmxProperties.setProperties: sending response for save: CmxPropertyData : \n")
					.append(req).toString());
        InterconnectEngine.maEngine.fireEvent(propEvent);
    }

	// getPollingInterval
	public int getPollingInterval()
	{
		// Throws NullPointerException if no polling data was stored.
		PollingData temp = data.getPollData();
		return temp.getPollingInterval();
	}

	// addGlobalPropertyChangeListener
	public void addGlobalPropertyChangeListener(PropertyChangeNotificationInterface obj)
	{
		// Listeners are never removed and are called in the order they were added.
		globalChangeListeners.addElement(obj);
	}

    // Gets properties
    @SuppressWarnings("unchecked")
	private void getProperties(NetAutomationEventRequest eventReq, CmxPropertyRequest req)
	{
		String  eventID;
		String  clusterName;
		String  nodeName;
		String	nodeIp;
		Vector  thresholdVector = null;
		PollingData pollData;
        GregorianCalendar date = null;
        boolean isValidDevice = true;

		pollData = null;
		eventID = PROP_RESP_EVENT + cmx.getCmxName();

		if (req.isPollingSet()) 
		{       
			pollData = data.getPollData();
            // With polling requested, the reply date is the polling date; otherwise it falls back
            // to the threshold date below.
            date = data.getPollDate();
		}

		clusterName = req.getClusterName();
		nodeName = req.getNodeName();
		nodeIp = req.getNodeIp();

		DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 5,
					"CmxProperties.getProperties: Entered getproperties for cluster " + clusterName +
					" node " + nodeName);

        if((!clusterName.equals("All")) && (!isValidDevice(clusterName)))
        {
            isValidDevice = false; //Invalid cluster  
        }
        else
        {
		    if ((!clusterName.equals("All")) && (!nodeName.equals("All"))) 
            {
                if(!isValidDevice(clusterName,nodeName))
                {
                    isValidDevice = false;  //Invalid node 
                }
            }			   

            if(isValidDevice)
            {
                // For "All" on either name, the reply holds a single element: the cluster default
                // or the node fallback, with a null resource name. It may be null when no default
                // exists.
                if ((clusterName.equals("All")) || (nodeName.equals("All"))) 
                {
                    ThresholdData temp = data.getThresholdsFor(clusterName, nodeName, null);
                    thresholdVector = new Vector();
                    thresholdVector.addElement(temp);
                }
                else
                {	// call user defined method that must exist in the subclass
                    // A fully named node is filled by the subclass; a null result is logged and
                    // still sent in the reply.
                    thresholdVector = fillThresholds(clusterName, 
                            nodeName, nodeIp);
					if (thresholdVector == null)
					{
						DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, 
								"CmxProperties.getProperties: **FATAL** : fillThreshold returned null threshold list");
					}
                }
            }
        }

        NetAutomationEventReply propEvent;

        if(isValidDevice)
        {
            PropertyData reqData = new PropertyData(pollData, thresholdVector);        
            req.setPropertyData(reqData);
            if (date == null)
            {
                // The date comes from the thresholds store for the named cluster and node and is
                // sent as is, even if null.
                date = data.getDate(clusterName, nodeName);
				if (date == null)
				{
					DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, 
							"CmxProperties.getProperties: **FATAL** The save date information is null\nThe property viewer will be empty");
				}
            }
            req.setDate(date);
            propEvent = new NetAutomationEventReply(this, eventID, req, eventReq, null);
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.getProperties: Sending properties ");
        }
        else
        {
            // The device has been deleted, so there is no point in sending back the data!!! 
            req.setDeviceDeleted();
            DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 0, "CmxProperties.getProperties: Device deleted!! ");
            propEvent = new NetAutomationEventReply(this, eventID, req, eventReq, null);                
        }
		DebugOutput.log(DebugOutput.getDebugSubsystem("CmCMXPropServer"), 5, new StringBuffer()
						.append("CmxProperties.getProperties: sending response : CmxPropertyData : \n").append(req)
						.toString());

		InterconnectEngine.maEngine.fireEvent(propEvent);
	}


    // *************************************************************************************
    // These are individual private methods
    // *************************************************************************************

    // These check whether the cluster (and node) devices exist and are not deleted,
    // and whether the node belongs to the cluster

    private boolean isValidDevice(String clusterName)
    {
        MxNode clusDev = MxNodeController.getDefaultControllerNoEx().getDeviceByName(clusterName);
        // Check that the cluster device exists and is not marked deleted
        if(clusDev == null || clusDev.isDeviceDeleted())
        {
            return false;
        }
        return true;
    }

    private boolean isValidDevice(String clusterName, String nodeName)
    {
        MxNode nodeDev;
        MxNode clusDev = MxNodeController.getDefaultControllerNoEx().getDeviceByName(clusterName);
        // Check that the cluster device exists and is not marked deleted
        if(clusDev == null || clusDev.isDeviceDeleted())
        {
            // Here the Cluster device has been deleted 
            return false;
        }
        nodeDev = MxNodeController.getDefaultControllerNoEx().getDeviceByName(nodeName);
        if(nodeDev == null || nodeDev.isDeviceDeleted())
        {
            // Here the Node device has been deleted 
            return false;
        }

        // Now check to see if they have anything in common? 
        Integer clusDevKey = new Integer(clusDev.getDeviceKey());
        Integer nodeDevKey = new Integer(nodeDev.getDeviceKey());
        ClusterNodeInfo CNInfo = ClusterNodeInfo.getClusterNodeInfo(clusDevKey, nodeDevKey);
        // if this returns a null that means probably the two entities don't have anything to do 
        if(CNInfo == null)
        {
            return false; 
        }
        return true;
    }


    // Maps old class names found in stored property files to their current classes
	private class MappingObjectInputStream extends ObjectInputStream
    {
		public MappingObjectInputStream(InputStream s) throws IOException 
        {
            super(s);
        }

        /**
         * Each old applet class name is redirected to the portal class of the same simple name, so
         * those classes must keep compatible serialVersionUIDs and fields. Other names use default
         * resolution.
         */
        protected Class resolveClass(ObjectStreamClass streamClass) throws IOException, ClassNotFoundException 
        {
            String oldName =  streamClass.getName();
            if (oldName.equals("com.hp.clustermonitor.applet.configuration.ConfigLabels"))
            {
                // The lazy cache is not synchronized; a race only causes a duplicate
                // Class.forName, which returns the same class.
                if (configLabelsClass == null)
                    configLabelsClass = classForName("com.hp.clustermonitor.portal.ConfigLabels");
                return configLabelsClass;
            } 
            else if (oldName.equals("com.hp.clustermonitor.applet.properties.PollingData")) 
            {
                if (pollingDataClass == null)
                    pollingDataClass = classForName("com.hp.clustermonitor.portal.PollingData");
                return pollingDataClass;
            }
            else if (oldName.equals("com.hp.clustermonitor.applet.properties.ThresholdData"))
            {
                if (thresholdDataClass == null)
                    thresholdDataClass = classForName("com.hp.clustermonitor.portal.ThresholdData");
                return thresholdDataClass;
            }
            else
                return super.resolveClass(streamClass);
        }
    }

	/** Intent: finds and returns a class using the standard Java mechanism and maps the
		checked exception to a NoClassDefFoundError
		@param className - the name of the required class
		@return the found class */
	static Class classForName(String className)
	{
		try 
		{
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e) 
		{
			// Turns the checked exception into an Error, so a missing portal class escapes
			// resolveClass and is then caught by the generic handler in loadProperties.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

    private static Class configLabelsClass = null;
    private static Class pollingDataClass = null;
    private static Class thresholdDataClass = null;


    // Defined in the subclass (evaluates thresholds for all device type specific resources)
    // The caller checks for a null threshold list
	public abstract Vector fillThresholds(String clusterName, String nodeName, String nodeIp);
}
