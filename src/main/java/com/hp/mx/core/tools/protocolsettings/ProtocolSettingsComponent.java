package com.hp.mx.core.tools.protocolsettings;

import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;

/** The Protocol Settings component class.
 * 
 */
public class ProtocolSettingsComponent extends DefaultDeviceAutomationTask
{
	/**
	 * The debug subsystem
	 */
	private static DebugSubsystem dbg = new DebugSubsystem(ProtocolSettingsComponent.class);

	/**
	 * Return value indicating that the task has completed successfully.
	 */
	public static final int COMPLETED = 0;

	/**
	 * Return value indicating that the task has failed.
	 */
	public static final int FAILED = 1;

	/**
	 * The task's config object
	 */
	private ProtocolSettingsConfigObject csData;
	
	/**
	 * The MxNodeAccessController object
	 */
	private static MxNodeAccessController myNodeAccessController = null;
	
    /** Return the name of the task
     * @return Returns the display name of the component.
     */
    public String ComponentName()
    {
        return new String("Protocol Settings");
    }

    public void setDataModel(TaskUserParameters theDataModel)
    {
        super.setDataModel(theDataModel);
        // Throws ClassCastException if the data model is not a ProtocolSettingsConfigObject.
        csData = (ProtocolSettingsConfigObject) theDataModel;
     
        // get a node access controller for the purposes of setting node credentials
        if(myNodeAccessController == null) {
			try {
				new MxNodeAccessControllerFactory();
				myNodeAccessController = MxNodeAccessControllerFactory.getNodeAccessController();
			} catch (Exception e) {
				dbg.error("ProtocolSettingComponent.setDataModel()-- Error obtaining MxNodeAccessController: " + e);
	            dbg.exception(e);
			}
        }
    }
            
    /** The decide method for the component.
     * @param comingFromPath boolean indicating if we are coming here because of following a path.
     * @return boolean indicating we can move onto another component immediately.
     *
     * This method does the work
     */
    public boolean determineOutputState(boolean comingFromPath)
    {
        super.determineOutputState(comingFromPath);
        // Any call not coming from a path, or a cancelled task, marks the target CANCELLED and
        // returns false.
        if (comingFromPath == true && getIsTaskCancelled() == false)
        {
           	dbg.fine("ProtocolSettingComponent.determineOutputState()-- System Protocol Parameters task for system: " +
           			getDevice().getNetworkName());
            if (setProtocolParameters(getDevice(), csData) == COMPLETED)
            {
                updateCurrentTargetStatus( MxTargetState_t.COMPLETE );
            }
            else
            {
                updateCurrentTargetStatus( MxTargetState_t.FAILED );
            }
            // Returns true whether the settings succeeded or failed; the outcome goes only into
            // the target status.
            return true;
        } else {
            updateCurrentTargetStatus( MxTargetState_t.CANCELLED );
			return false;
		}
    }

    /**
	 * Applies the protocol parameters of the config object to the given system node.
	 * @param device  Architecture device instance (system node)
	 * @param csData  Config object for the Protocol Settings task
	 * @return int    One of the return values defined in this class (COMPLETED, FAILED).
	 */
    private int setProtocolParameters(MxNode device, ProtocolSettingsConfigObject csData)
    {
    	dbg.fine("System Protocol Task parameters: " + csData.toString());
    	int status = COMPLETED;
    	
        // A missing or deleted device counts as COMPLETED, not FAILED, so the task reports success
        // with nothing changed.
        if (device == null || device.isDeviceDeleted())
        {
            return status;
        }
           
        MxNode dev = device;
        
        // Protocols whose enable flag is off are left as they are, neither set nor reset to
        // defaults.
        if (csData.getIcmpEnable())
        {
	        // defaults mask bits: 16 = ICMP timeout, 32 = ICMP retries
	        if (csData.getIcmpUseDefault())
	        {
	            // Setting a mask bit to true makes the node use the default for that setting;
	            // false means it uses its own value.
	            dev.setDefaultsMask(true, 16);
	            dev.setDefaultsMask(true, 32);
	        }
	        else
	        {
	            try
	            {    
	                // The timeout is applied and its mask bit cleared before the retries are
	                // parsed, so a bad retries string still leaves the new timeout in place and
	                // returns FAILED.
	                int timeout = Integer.parseInt( csData.getIcmpTimeout() );
	                dev.setIcmpTimeOut(timeout);
	                dev.setDefaultsMask(false, 16);
	                
	                int retries = Integer.parseInt( csData.getIcmpRetries() );
	                dev.setIcmpRetry(retries);
	                dev.setDefaultsMask(false, 32);
	            }
	            catch (NumberFormatException nfe)
	            {
	                dbg.error("ProtocolSettingComponent.setProtocolParameters()-- Error setting device protocol parameters: " + nfe);
	                status = FAILED;
	            }
	        }
        }
            
        if (csData.getSnmpEnable())
        {
	        // defaults mask bits: 1 = get community, 2 = set community, 4 = SNMP timeout, 8 = SNMP retries
	        if (csData.getSnmpUseDefault())
	        {
	            // Using defaults only sets the mask bits; the node's stored community strings,
	            // timeout and retries are not cleared.
	            dev.setDefaultsMask(true, 1);
	            dev.setDefaultsMask(true, 2);
	            dev.setDefaultsMask(true, 4);
	            dev.setDefaultsMask(true, 8);
	        }
	        else
	        {
	        	MxNodeSecurityHandler.setSnmpMonitorCommunityString(dev, csData.getSnmpGetString());
	            dev.setDefaultsMask(false, 1);
	            
	            MxNodeSecurityHandler.setSnmpControlCommunityString(dev,csData.getSnmpSetString());
	            dev.setDefaultsMask(false, 2);
	            
	            try
	            {
	                // As with ICMP, a bad retries string still leaves the new SNMP timeout and
	                // both community strings in place.
	                int timeout = Integer.parseInt( csData.getSnmpTimeout() );
					dev.setSnmpTimeOut(timeout);
	                dev.setDefaultsMask(false, 4);
	                
	                int retries = Integer.parseInt( csData.getSnmpRetries() );
	                dev.setSnmpRetry(retries);
	                dev.setDefaultsMask(false, 8);
	            }
	            catch (NumberFormatException nfe)
	            {
	                dbg.error("ProtocolSettingComponent.setProtocolParameters()-- Error setting device protocol parameters: " + nfe);
	                status = FAILED;
	            }
	        }
        }
        
        if (csData.getWbemEnable())
        {
	        // defaults mask bits 64 and 128 cover the WBEM credentials
	        if (!csData.getWbemUseDefault())
	        {
	        	dbg.fine("ProtocolSettingComponent.setProtocolParameters()-- setting WBEM credentials");
	            dev.setDefaultsMask(false, 64);
	            dev.setDefaultsMask(false, 128);
	        	
	            // add the given WBEM credentials
	            for( int i=0; i<5; i++)
	            {
	            	String user = csData.getWbemUser(i);
	            	String pw   = csData.getWbemPassword(i);
	            	String port = csData.getWbemPort(i);
	            	
	            	if( user == null || user.equals("") )
	            	{
	            		continue;
	            	}
	            	
	            	MxCredential cred = new MxCredential();
	            	
	            	cred.setTargetNode(dev.getNetworkName());
	            	cred.setProtocol("wbem");
	            	cred.setUsername(user);
	            	cred.setPassword(pw);
	            	// With no port given, the credential keeps whatever port MxCredential sets by
	            	// default.
	            	if( port != null )
	            	{
	            		cred.setPortNumber(port);
	            	}
	            	
	            	dbg.fine("***ProtocolSettingComponent.setProtocolParameters()-- cr#"+i+": "+
	            			cred.getProtocol() + " -- node=" + cred.getTargetNode()+
	            			", port=" + cred.getPortNumber() + ", user=" + cred.getUsername());
	            	
	    			try
	    			{
	    				// Throws a NullPointerException if the controller could not be obtained in
	    				// setDataModel; the catch below logs it and marks the task FAILED.
	    				boolean success = myNodeAccessController.setNodeCredential(cred);
	    				if( !success )
	    				{
	    					dbg.error("ProtocolSettingComponent.setProtocolParameters()-- unable to set WBEM credential: " +
	    							cred.getTargetNode());
	    					status = FAILED;
	    				}
	    			}
	    			catch (Exception e)
	    			{
	    				// As with a false return, an exception here is logged and sets FAILED,
	    				// and the loop goes on to the next slot.
	    				dbg.error("ProtocolSettingComponent.setProtocolParameters()-- unable to set credential: " + e);
	    				dbg.exception(e);
	    				status = FAILED;
	    			}
	            }
	        }
	        else	// use default values
	        {
	            dev.setDefaultsMask(true, 64);
	            dev.setDefaultsMask(true, 128);
	            
	            // remove existing WBEM credentials
	        	dbg.fine("ProtocolSettingComponent.setProtocolParameters()-- removing old WBEM credentials");
	        	
            	try
            	{
            		// Also throws if the controller is null; the catch below then marks the task
            		// FAILED.
            		List allWbemCredentials = myNodeAccessController.listNodeCredentialsByNodeAndProtocol(
            				dev.getNetworkName(), "wbem");
            		
            		// Every WBEM credential stored for this node is removed, including ones not
            		// set by this task.
            		Iterator iter = allWbemCredentials.iterator();
            		while( iter.hasNext() )
            		{
            			MxCredential cred = (MxCredential) iter.next();
            			myNodeAccessController.deleteNodeCredential(cred);
            		}
            	}
            	
	            catch (Exception e)
            	{
            		dbg.error("ProtocolSettingComponent.setProtocolParameters()-- Error deleting system WBEM credentials: " + e);
            		status = FAILED;
            	}
	        }
        }
        
        if (csData.getSshEnable())
        {
	        // defaults mask bit 256 covers the SSH credential
	        if (csData.getSshUseDefault())
	        {
	            // Using the default SSH credential only sets the mask bit; the stored user name
	            // and password are not cleared.
	            dev.setDefaultsMask(true, 256);
	        }
	        else
	        {	
	            dev.setDefaultsMask(false, 256);	    
	            MxNodeSecurityHandler.setSSHUserName(dev, csData.getSshUser());
	            MxNodeSecurityHandler.setSSHPassword(dev, csData.getSshPassword());
       	    	dbg.fine("ProtocolSettingComponent.setProtocolParameters()-- set SSH credential");
	        }
        }
        
        try
        {	
        	// Runs whenever the device exists, even if a parse or credential step above already
        	// set FAILED, so any mask bits and values set before the failure are still saved.
        	MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), dev, false);
        }
        catch (MxException ex1)
        {
        	dbg.exception(ex1);
        	status = FAILED;
        }
   
        if (csData.getRunIdentification())
        {
            try
			{
				// Identification runs after modifyNode, so it sees the new settings, and runs even
				// if saving them failed.
				DiscoveryController.getDefaultController().identifyASystem(getRunnableTask().getTransaction(), dev, false);
		    	dbg.fine("ProtocolSettingComponent.setProtocolParameters()-- started identification");
			}
			catch (Exception e)
			{
	        	dbg.error("ProtocolSettingComponent.setProtocolParameters()-- unable to start identification: " + e);
				status = FAILED;
			}
        }
        
        return status;
    }
}
