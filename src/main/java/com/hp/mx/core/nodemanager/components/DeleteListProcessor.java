package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEvent;
import com.hp.mx.core.automation.NetAutomationEventReply;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The DeleteListProcessor runs when it receives a NetAutomationEvent that contains a Vector of node ids to delete.
 * The nodes are deleted as a list in one call.  When finished, a NetAutomationEventReply is built and sent back to the 
 * NetAutomationEventRequest that originated this chain of events.
 * 
 */
public class DeleteListProcessor extends ManagementAutomatableAdapter
{
	/**
	 * Holds node ids delivered with the event; cleared after each run so stale ids are never
	 * reused.
	 */
	Vector deleteDeviceList = null;
	
	transient NetAutomationEventRequest event;
	
	private static DebugSubsystem theDebugSetting = new DebugSubsystem( loadClass("com.hp.mx.core.nodemanager.components.DeleteListProcessor"),
				"This level is for when users delete devices from the UI, logs who did it too");
	
	public void setDeleteDeviceList(Object eventData)
	{
		deleteDeviceList = (Vector)eventData;
	}
	public void setEvent(NetAutomationEventRequest nae)
	{
		event = nae;
	}
	public Object getDeleteDeviceList()
	{
		return deleteDeviceList;
	}
	
	/**
	 * Returns false and drops the list when not reached through the path; otherwise deletes the
	 * nodes and replies to the requester.
	 */
	public boolean determineOutputState(boolean comingFromPath)
	{
		if (!comingFromPath)
		{
			deleteDeviceList = null;
			return false;
		}
		
		// Copied into an ArrayList for deleteListOfNodes; a null list throws NullPointerException
		// here.
		ArrayList listOfIds = new ArrayList(deleteDeviceList);
		
		MxUser delUser = event.getSession().getUser();
				
		// The transaction carries the requesting user's object id, so the deletion is attributed
		// to that user.
		MxCoreTransaction delTrans = new MxCoreTransaction(delUser.getObjectID());
		
		
		List respDataList = null;
		try
		{
			respDataList = MxNodeController.getDefaultControllerNoEx().deleteListOfNodes(delTrans, listOfIds);
		}
		catch (MxInvalidTransactionException e)
		{
			e.printStackTrace();
			respDataList = new ArrayList();
		}
		
		
		// If deleteListOfNodes threw, respDataList is an empty list and an empty reply is sent.
		Vector respVect = new Vector(respDataList);
		
		// The reply passes the original request so the engine can route it back to the requester.
		NetAutomationEvent nae = 
			new NetAutomationEventReply(this,
										 "compaq.DeleteDevicesResponse",
										  respVect,
										  event,
										  null);

		// send the reply back to the requester
	
		InterconnectEngine.maEngine.fireEvent(nae);
		
		deleteDeviceList = null;
		
		return true;
	}
	public void destroy()
	{
		
	}
	public String ComponentName()
	{
		return "Delete Device Processor";
	}
	
	public void start()
	{
		super.start();
	}

	/**
	 * @see ManagementAutomatableAdapter#stop()
	 */
	public void stop()
	{
		super.stop();
	}
	/**
	 * Loads the class.
	 * 
	 * @param className
	 * @return Class
	 */
	static private Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
