package com.hp.mx.nodesecurity;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Class:        MxNodeSecurityHandler
 * 
 * Description:  Used to access and store credentials to communicated with the 
 * 				 various nodes using various protocols.
 *
 *
*/

public class MxNodeSecurityHandler
{
	
	/**
	 * The logger is tagged with this class; the class object is looked up by name once and cached
	 * in handlerClass.
	 */
	private static DebugSubsystem ourDebugLogger = new DebugSubsystem(MxNodeSecurityHandler.handlerClass==null ? (handlerClass=classForName("com.hp.mx.nodesecurity.MxNodeSecurityHandler")) : MxNodeSecurityHandler.handlerClass);
	
	/**
	 * The node controller used to access the security.xml controller
	 * from node manager.
	 */
	private static MxNodeAccessController ourNodeAccessController = null;

/**
 * Get a task property credential
 * 
 * @param taskKey - the task id
 * @param paramId - the parameter id
 * @return the associated password
 */
public static String getTaskParamCredential(int taskKey, int paramId)
{

	// Stays empty when no credential exists or any lookup fails, so callers cannot tell a missing
	// credential from an empty password.
	String rtnTaskParamNCred = "";
	// If the controller could not be created it is still null here; the resulting exception is
	// caught below and the empty string is returned.
	verifyCredentialController();
	try
	{
		MxCredential taskCred = null;
		// Task parameters are stored as pseudo-node credentials: node "@task-id" plus the task
		// key, protocol "taskparam" plus the parameter id, e.g. task 12, parameter 3 gives node
		// "@task-id12", protocol "taskparam3". These keys must match the ones built by the setter
		// and the delete method.
		String taskCredNode =  "@task-id"+ taskKey;
		String taskCredProto = "taskparam"+paramId;
		
		taskCred = ourNodeAccessController.getNodeCredential(taskCredNode, taskCredProto);		
		// If the controller returns null instead of throwing, this dereference throws and is
		// logged through the generic handler.
		rtnTaskParamNCred = taskCred.getPassword();		

	}  catch (MxProtocolException e)
	{
			ourDebugLogger.log(10," no task credential for task ID " + taskKey);
			ourDebugLogger.exception(e);
	}  catch (Exception e)
	{
			ourDebugLogger.log(10," -- exception --\n" + e);
			ourDebugLogger.exception(e);
	}
	
	return rtnTaskParamNCred;
}

/**
 * Set a specific task property credential
 * 
 * @param taskKey - the task id
 * @param paramId  - the parameter id
 * @param privateVal - the associated password
 */
public static void setTaskParamCredential(int taskKey, int paramId, String privateVal)
{
	
	verifyCredentialController();
	try
	{
		MxCredential taskCred = null;
		String taskCredNode =  "@task-id"+ taskKey;
		String taskCredProto = "taskparam"+paramId;
		// Every task credential shares this fixed user name; only the password carries the value.
		String taskCredUser = "taskuser";
		
		taskCred = new MxCredential(taskCredNode, taskCredProto, 
				            taskCredUser, privateVal);
				
		ourNodeAccessController.setNodeCredential(taskCred);		

	}  catch (MxProtocolException e)
	{
			ourDebugLogger.log(10," no task credential for task ID " + taskKey);
			ourDebugLogger.exception(e);
	}  catch (Exception e)
	{
			ourDebugLogger.log(10," -- exception --\n" + e);
			ourDebugLogger.exception(e);
	}
	return;
}

/**
 * Remove all task parameter credentials of a task
 * 
 * @param taskKey
 */
public static void deleteTaskParamCredentials( int taskKey)
{	
	
	verifyCredentialController();
	try
	{
		MxCredential taskCred = null;
		// Must match the node key built by the getter and setter so that every parameter of this
		// task is found.
		String taskCredNode =  "@task-id"+ taskKey;
		
		// get all task node credentials and delete them
		List allTaskNodesCred = ourNodeAccessController.listNodeCredentialsByNode(taskCredNode);
		MxCredential delCred;
		// Deletes one entry at a time from a list fetched beforehand; an empty list deletes
		// nothing. A failure midway leaves the remaining parameters stored, and the error is only
		// logged.
		for (Iterator iter = allTaskNodesCred.iterator(); iter.hasNext(); ) 
		{
			delCred = (MxCredential) iter.next();
			ourNodeAccessController.deleteNodeCredential(delCred);
		}
		
		return;
			

	}  catch (Exception e)
	{
			ourDebugLogger.log(10," -- exception --\n" + e);
			ourDebugLogger.exception(e);
	}
	
}

/**
 * Get the password for a default Wbem credential
 * 
 * @return the password to use by default for wbem nodes
 */
public static String getDefaultWbemPassword()
{
	// An empty string is returned, never null, when no default wbem credential could be read.
	MxDefaultCredential defCred = getDefaultWbemCredential();
	if (defCred != null)
	{
		return defCred.getPassword();
	}
	return "";
}

/**
 * Get the user name to use for b default Wbem user
 * 
 * @return the username to use by default for wbem nodes
 */
public static String getDefaultWbemUserName()
{
	MxDefaultCredential defCred = getDefaultWbemCredential();
	if (defCred != null)
	{
		return defCred.getUsername();
	}
	return "";
}

/**
 * Get the default wbem credentials 
 * 
 * @return a credential object
 */
public static MxDefaultCredential getDefaultWbemCredential()
{
	// Returns null when no default wbem credential is stored or the lookup fails; unlike snmp, no
	// fallback is created.
	MxDefaultCredential defWinCred = null;
	verifyCredentialController();
	try
	{
		defWinCred = ourNodeAccessController.getDefaultNodeCredential("wbem");
	}  catch (MxProtocolException e)
	{
			ourDebugLogger.log(10," -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
			ourDebugLogger.exception(e);
	}  catch (Exception e)
	{
			ourDebugLogger.log(10," -- exception --\n" + e);
			ourDebugLogger.exception(e);
	}
	
	return defWinCred;
}

/**
 * Get the default snmp read community string
 * 
 * @return the default community string to use to discover device (user name in the default credential used as a community string).
 *         If no default credential is defined return a default value: public
 */
public static String getDefaultSnmpReadCommunity()
{
	// The read community is stored in the user name field of the snmp default credential.
	MxDefaultCredential defCred = getDefaultSnmpCredential();
	if (defCred != null)
	{
		return defCred.getUsername();
	}
	return "";	
}

/**
 * Get the default set community string
 * 
 * @return the default community string to use for write operations (password in the default credential used as a community string).
 *         If no default credential is defined return a default value: private
 *         
 */
public static String getDefaultSnmpWriteCommunity()
{
	// The write community is stored in the password field of the snmp default credential.
	MxDefaultCredential defCred = getDefaultSnmpCredential();
	if (defCred != null)
	{
		return defCred.getPassword();
	}
	return "";	
}

/**
 * Get the default snmp credentials: an mxcredential of type snmp is expected.
 * If not found a default one is created: user name = public password = private.
 * 
 * @return the one of the coded snmp strings in the snmp property.
 * 			If no default credential is defined return a default value: public
 * 
 */
public static MxDefaultCredential getDefaultSnmpCredential()
{
	MxDefaultCredential defSnmpCred = null;
	verifyCredentialController();
	try
	{
		defSnmpCred = ourNodeAccessController.getDefaultNodeCredential("snmp");
		
	}  catch (MxProtocolException e)
	{
			ourDebugLogger.log(10," -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
			ourDebugLogger.exception(e);
	}  catch (Exception e)
	{
			ourDebugLogger.log(10," -- exception --\n" + e);
			ourDebugLogger.exception(e);
	}
	
	// A snmp default is always produced. When none is stored, one is built from the global
	// settings and saved, so later calls read the saved copy.
	if (defSnmpCred == null)
	{
		// The setting may list several communities separated by ';' or ','; only the first token
		// is used as the read community, e.g. "public;ro2" gives "public".
		String snmpStringNameList = GlobalSettings.getProperty("SnmpCommunityString", "public");
		String DefaultControlCommunityName = GlobalSettings.getProperty("SnmpControlCommunityString", "private");		
		// Used when the setting contains only separators and yields no token.
		String DefaultCommunityName = "public";
      
        StringTokenizer	myTokenizer = new StringTokenizer(snmpStringNameList, ";,");   
		if(myTokenizer.hasMoreTokens()) 
        {   
            try 
            {   
            	DefaultCommunityName =  myTokenizer.nextToken();
    	
            } catch (Exception e) {}    
        }  
        // The control community setting is used whole, without tokenizing.
        defSnmpCred = new MxDefaultCredential("snmp", DefaultCommunityName , DefaultControlCommunityName);
//		create it and put it into password manager
		try
		{
			// If saving fails the built credential is still returned, so callers get a usable
			// value, but it is rebuilt on every call until a save succeeds.
			ourNodeAccessController.setDefaultNodeCredential(defSnmpCred);
		}  catch (MxProtocolException e)
		{
				ourDebugLogger.log(10," -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
		}  catch (Exception e)
		{
				ourDebugLogger.log(10," Could not set wbem password exception --\n" + e);
				ourDebugLogger.exception(e);
		}
	}
	return defSnmpCred; 
}

/**
 * Get the SSH password
 * 
 * @return the password to use by default for SSH nodes
 */
public static String getDefaultSSHPassword()
{
	MxDefaultCredential defCred = getDefaultSSHCredential();
	if (defCred != null)
	{
		return defCred.getPassword();
	}
	return "";
}

/**
 * Get the SSH user name 
 * 
 * @return the username to use by default for SSH nodes
 */
public static String getDefaultSSHUserName()
{
	MxDefaultCredential defCred = getDefaultSSHCredential();
	if (defCred != null)
	{
		return defCred.getUsername();
	}	

	return "";
}

/**
 * Get the SSH credential object
 * 
 * @return the default SSH credential
 */
public static MxDefaultCredential getDefaultSSHCredential()
{
	// Returns null when no default SSH credential is stored or the lookup fails.
	MxDefaultCredential defCred = null;
	verifyCredentialController();
	try
	{
		defCred = ourNodeAccessController.getDefaultNodeCredential("ssh");
	}  catch (MxProtocolException e)
	{
			ourDebugLogger.log(10," -- no ssh credential defined in the nodesecurity.xml file --\n" + e);
			ourDebugLogger.exception(e);
	}  catch (Exception e)
	{
			ourDebugLogger.log(10," -- exception --\n" + e);
			ourDebugLogger.exception(e);
	}
	
	return defCred;
}

/**
 * Lazily fetches the shared controller from the factory on first use; synchronized so concurrent
 * first callers do not race on the static field. If the factory throws, the field stays null, the
 * error is only logged, and the next call tries again.
 */
private static synchronized void verifyCredentialController()
{
	if (ourNodeAccessController == null)
	{
		try
		{
			// The factory instance is discarded; only the static accessor on the next line
			// supplies the controller.
			new MxNodeAccessControllerFactory();
			ourNodeAccessController = MxNodeAccessControllerFactory.getNodeAccessController();
		}  catch (MxProtocolException e)
		{
				ourDebugLogger.log(10," -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
				ourDebugLogger.exception(e);
		}  catch (Exception e)
		{
				ourDebugLogger.log(10," -- exception --\n" + e);
				ourDebugLogger.exception(e);
		}	
	}
}

/**
 * Get the snmp control community string associated with the specified node
 * 
 * @param theNode - the node to get the snmp community string
 * @return the snmp write community string
 */
public static String getSnmpControlCommunityString(MxNode theNode)
{
	assert(theNode != null);
	
	verifyCredentialController();
	
	// if we are not using defaults try to get it from the device
	if (theNode.getDefaultsMask(2) == false)
	{
		MxCredential snmpCred = null;
		try
		{
			// Lookup errors are swallowed so a missing per-node entry simply falls through to the
			// default.
			snmpCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "snmp");
		}  catch (Exception ex) {}
		// now if that is the case use the device comm string
		if (snmpCred != null)
		{
			if (snmpCred.getPassword() != null)
			{
				ourDebugLogger.log(15, "Device write comm string used ");
				return snmpCred.getPassword();
			}
		}	
	}
	// if not found possibly the default get it from the default node
	return getDefaultSnmpWriteCommunity();
}

/**
 * Set the snmp comunity write string associated with the specified node
 *
 * @param the node to set the community string
 * @param snmpControlCommunityString the community string to set 
 */
public static void setSnmpControlCommunityString(MxNode theNode, String snmpControlCommunityString)
{
	assert(theNode != null);
	assert(snmpControlCommunityString != null);
	verifyCredentialController();
	MxCredential snmpCred = null;
	boolean changed = false;
	
	// get the credential for that device
	try
	{
		snmpCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "snmp");
	}  catch (Exception ex) {}
	
	if (snmpCred != null)
	{
		// it exist then update the comunity string
		if (snmpCred.getPassword().equals(snmpControlCommunityString) == false)
		{
			snmpCred.setPassword(snmpControlCommunityString);			
			changed = true;
		}
	} else
	{
		// create a new credential object
		snmpCred = new MxCredential(theNode.getNetworkName(), "snmp", MxNodeSecurityHandler.getDefaultSnmpReadCommunity(), snmpControlCommunityString);
		changed = true;
	}
	
	// The controller is written to only when the value actually differs or the entry is new.
	if (changed == true)
	{
		// now set it back to the node credential set
		try
		{
			ourNodeAccessController.setNodeCredential(snmpCred);
		}  catch (MxProtocolException e)
		{
				ourDebugLogger.log(10," -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
		}  catch (Exception e)
		{
				ourDebugLogger.log(10," Could not set snmp write com password exception --\n" + e);
				ourDebugLogger.exception(e);
		}
	}
	
}

/**
 * Get the snmp read community string associated with the specified node
 * 
 * @param the node to use 
 * @return the snmp read community string
 */
public static String getSnmpMonitorCommunityString(MxNode theNode)
{
	assert(theNode != null);
	
	verifyCredentialController();
	
	// if we are not using defaults try to get it from the device
	if (theNode.getDefaultsMask(1) == false)
	{
		MxCredential snmpCred = null;
		try
		{
			snmpCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "snmp");
		}  catch (Exception ex) {}
		// now if that is the case use the device comm string
		if (snmpCred != null)
		{
			if (snmpCred.getUsername() != null)
			{
				ourDebugLogger.log(15, "Device comm string used ");
				return snmpCred.getUsername();
			}
		}	
	}
	// if not found possibly the default get it from the default node
	ourDebugLogger.log(15, "Device default comm string used ");
	return MxNodeSecurityHandler.getDefaultSnmpReadCommunity();
}

/**
 * Set the snmp read community string associated with the specified node
 *
 * @param the node to set the snmp monitor type community string 
 * @param snmpMonitorCommunityString the community string to set 
 */
public static void setSnmpMonitorCommunityString(MxNode theNode, String snmpMonitorCommunityString)
{
	assert(theNode != null);
	assert(snmpMonitorCommunityString != null);
	MxCredential snmpCred = null;
	boolean changed = false;
	
	verifyCredentialController();
	// get the credential for that device
	try
	{
		snmpCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "snmp");
	}  catch (Exception ex) {}
	
	if (snmpCred != null)
	{
		// it exist then update the comunity string
		if (snmpCred.getUsername().equals(snmpMonitorCommunityString) == false)
		{
			snmpCred.setUsername(snmpMonitorCommunityString);			
			changed = true;
		}
	} else
	{
		// create a new credential object
		snmpCred = new MxCredential(theNode.getNetworkName(), "snmp", snmpMonitorCommunityString, getDefaultSnmpWriteCommunity());
		changed = true;
	}
	
	if (changed == true)
	{
		// now set it back to the node credential set
		try
		{
			ourNodeAccessController.setNodeCredential(snmpCred);
		}  catch (MxProtocolException e)
		{
				ourDebugLogger.log(10," -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
		}  catch (Exception e)
		{
				ourDebugLogger.log(10," Could not set snmp read com password exception --\n" + e);
				ourDebugLogger.exception(e);
		}
	}
	
}

/**
 * Get the WBEM user name associated with the specified node
 * 
 * @param the node to use 
 * @return the WBEM user name
 */
public static String getWbemUserName(MxNode theNode)
{
	assert(theNode != null);
	
	verifyCredentialController();
	
	// if we are not using defaults try to get it from the device
	if (theNode.getDefaultsMask(64) == false)
	{
		MxCredential wbemCred = null;
		try
		{
			wbemCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "wbem");
		}  catch (Exception ex) {}
		// now if that is the case use the device user name
		if (wbemCred != null)
		{
			if (wbemCred.getUsername() != null)
			{
				ourDebugLogger.log(15, "Device wbem user string used ");
				return wbemCred.getUsername();
			}
		}	
	}
	// if not found possibly the default get it from the default node
	ourDebugLogger.log(15, "Device default wbem username string used ");
	return getDefaultWbemUserName();
}

/**
 * Set the wbem user name associated with the specified node
 *
 * @param the node to set the user name
 * @param wbemUserName to set 
 */
public static void setWbemUserName(MxNode theNode, String wbemUserName)
{
	assert(theNode != null);
	assert(wbemUserName != null);
	MxCredential wbemCred = null;
	boolean changed = false;
	
	verifyCredentialController();
	
	// get the credential for that device
	try
	{
		wbemCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "wbem");
	}  catch (Exception ex) {}
	
	if (wbemCred != null)
	{
		// it exist then update the user name
		if (wbemCred.getUsername().equals(wbemUserName) == false)
		{
			wbemCred.setUsername(wbemUserName);			
			changed = true;
		}
	} else
	{
		// create a new credential object
		wbemCred = new MxCredential(theNode.getNetworkName(), "wbem", wbemUserName, getDefaultWbemPassword());
		changed = true;
	}
	
	if (changed == true)
	{
		// now set it back to the node credential set
		try
		{
			ourNodeAccessController.setNodeCredential(wbemCred);
		}  catch (MxProtocolException e)
		{
				ourDebugLogger.log(10," -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
		}  catch (Exception e)
		{
				ourDebugLogger.log(10," Could not set snmp read com password exception --\n" + e);
				ourDebugLogger.exception(e);
		}
	}
	
}

/**
 * Get the wbem password associated with the specified node
 * 
 * @param the node to use 
 * @return the WBEM password
 */
public static String getWbemPassword(MxNode theNode)
{
	assert(theNode != null);
	
	verifyCredentialController();
	
	// if we are not using defaults try to get it from the device
	if (theNode.getDefaultsMask(128) == false)
	{
		MxCredential wbemCred = null;
		try
		{
			wbemCred  = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "wbem");
		}  catch (Exception ex) {}
		// now if that is the case use the device password
		if (wbemCred  != null)
		{
			if (wbemCred.getPassword()  != null)
			{
				ourDebugLogger.log(15, "Device wbem pass string used ");
				return wbemCred.getPassword();
			}
		}	
	}
	// if not found possibly the default get it from the default node
	ourDebugLogger.log(15, "Device default wbem password string used ");
	return getDefaultWbemPassword();
}

/**
 * Set the wbem password associated with the specified node
 *
 * @param the node to set the password
 * @param wbemPassword to set 
 */
public static void setWbemPassword(MxNode theNode, String wbemPassword)
{
	assert(theNode != null);
	assert(wbemPassword != null);
	verifyCredentialController();
	MxCredential wbemCred = null;
	boolean changed = false;
	
	// get the credential for that device
	try
	{
		wbemCred  = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "wbem");
	}  catch (Exception ex) {}
	
	if (wbemCred  != null)
	{
		// it exist then update the password
		if (wbemCred.getPassword().equals(wbemPassword) == false)
		{
			wbemCred.setPassword(wbemPassword);			
			changed = true;
		}
	} else
	{
		// create a new credential object
		wbemCred = new MxCredential(theNode.getNetworkName(), "wbem", getDefaultWbemUserName(), wbemPassword);
		changed = true;
	}
	
	if (changed == true)
	{
		// now set it back to the node credential set
		try
		{
			ourNodeAccessController.setNodeCredential(wbemCred);
		}  catch (MxProtocolException e)
		{
				ourDebugLogger.log(10," -- no wbem credential defined in the nodesecurity.xml file --\n" + e);
		}  catch (Exception e)
		{
				ourDebugLogger.log(10," Could not set snmp read com password exception --\n" + e);
				ourDebugLogger.exception(e);
		}
	}
	
}

/**
 * Get the SSH user name associated with the specified node
 * 
 * @param the node to use 
 * @return the SSH user name
 */
public static String getSSHUserName(MxNode theNode)
{
	assert(theNode != null);
	
	verifyCredentialController();
	
	// if we are not using defaults try to get it from the device
	if (theNode.getDefaultsMask(256) == false)
	{
		MxCredential SSHCred = null;
		try
		{
			SSHCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "ssh");
		}  catch (Exception ex) {}
		// now if that is the case use the device user name
		if (SSHCred != null)
		{
			if (SSHCred.getUsername() != null)
			{
				ourDebugLogger.log(15, "Device ssh user string used ");
				return SSHCred.getUsername();
			}
		}	
	}
	// if not found possibly the default get it from the default node
	ourDebugLogger.log(15, "Device default ssh username string used ");
	return getDefaultSSHUserName();
}

/**
 * Set the ssh user name associated with the specified node
 *
 * @param the node to set the user name
 * @param sshUserName to set 
 */
public static void setSSHUserName(MxNode theNode, String sshUserName)
{
	assert(theNode != null);
	assert(sshUserName != null);
	MxCredential sshCred = null;
	boolean changed = false;
	
	verifyCredentialController();
	
	// get the credential for that device
	try
	{
		sshCred = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "ssh");
	}  catch (Exception ex) {}
	
	if (sshCred != null)
	{
		// it exist then update the user name
		if (sshCred.getUsername().equals(sshUserName) == false)
		{
			sshCred.setUsername(sshUserName);			
			changed = true;
		}
	} else
	{
		// create a new credential object
		sshCred = new MxCredential(theNode.getNetworkName(), "ssh", sshUserName, getDefaultSSHPassword());
		changed = true;
	}
	
	if (changed == true)
	{
		// now set it back to the node credential set
		try
		{
			ourNodeAccessController.setNodeCredential(sshCred);
		}  catch (MxProtocolException e)
		{
				ourDebugLogger.log(10," -- no ssh credential defined in the nodesecurity.xml file --\n" + e);
		}  catch (Exception e)
		{
				ourDebugLogger.log(10," Could not set ssh password user --\n" + e);
				ourDebugLogger.exception(e);
		}
	}
	
}

/**
 * Get the ssh password associated with the specified node
 * 
 * @param the node to use 
 * @return the SSH password
 */
public static String getSSHPassword(MxNode theNode)
{
	assert(theNode != null);
	
	verifyCredentialController();
	
	// if we are not using defaults try to get it from the device
	if (theNode.getDefaultsMask(256) == false)
	{
		MxCredential sshCred = null;
		try
		{
			sshCred  = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "ssh");
		}  catch (Exception ex) {}
		// now if that is the case use the device password
		if (sshCred  != null)
		{
			if (sshCred.getPassword()  != null)
			{
				ourDebugLogger.log(15, "Device ssh pass string used ");
				return sshCred.getPassword();
			}
		}	
	}
	// if not found possibly the default get it from the default node
	ourDebugLogger.log(15, "Device default ssh password string used ");
	return getDefaultSSHPassword();
}

/**
 * Set the ssh password associated with the specified node
 *
 * @param the node to set the password
 * @param sshPassword to set 
 */
public static void setSSHPassword(MxNode theNode, String sshPassword)
{
	assert(theNode != null);
	assert(sshPassword != null);
	verifyCredentialController();
	MxCredential sshCred = null;
	boolean changed = false;
	
	// get the credential for that device
	try
	{
		sshCred  = ourNodeAccessController.getNodeCredential(theNode.getNetworkName(), "ssh");
	}  catch (Exception ex) {}
	
	if (sshCred  != null)
	{
		// it exist then update the password
		if (sshCred.getPassword().equals(sshPassword) == false)
		{
			sshCred.setPassword(sshPassword);			
			changed = true;
		}
	} else
	{
		// create a new credential object
		sshCred = new MxCredential(theNode.getNetworkName(), "ssh", getDefaultSSHUserName(), sshPassword);
		changed = true;
	}
	
	if (changed == true)
	{
		// now set it back to the node credential set
		try
		{
			ourNodeAccessController.setNodeCredential(sshCred);
		}  catch (MxProtocolException e)
		{
				ourDebugLogger.log(10," -- no ssh credential defined in the nodesecurity.xml file --\n" + e);
		}  catch (Exception e)
		{
				ourDebugLogger.log(10," Could not set ssh password exception --\n" + e);
				ourDebugLogger.exception(e);
		}
	}
	
}

	/*
	 * Looks up a class by name, turning a missing class into a
	 * NoClassDefFoundError.
	 */
	static Class classForName(String className) 
	{
		try 
			{
				// Turns a ClassNotFoundException into NoClassDefFoundError, which is unchecked, so
				// the static field initializer that calls this needs no try block.
				return Class.forName(className);
			} 
		catch (ClassNotFoundException notFound) 
			{
				throw new NoClassDefFoundError(notFound.getMessage());
			}
	}
	/* A handle to avoid repeated lookup of Class */
	static Class handlerClass;	
	

}
