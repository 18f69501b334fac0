/*
 * Implements the tool client by passing each request straight to a tool controller and returning
 * its result unchanged. Each operation gets a transaction from the shared session object just
 * before the controller call and passes it as the first argument, so the session and the
 * controller are the only state these methods share. Every method is wrapped in enter/exit
 * tracing. No exception is caught: a controller failure reaches the caller as it was thrown, and
 * the exit trace for that call is not written.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxDuplicateToolException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.List;

public class MxToolClientLocalImpl extends MxClientLocalImpl implements MxToolClient
{

	/**
	 * One tracer for the whole class; every method logs entry and exit through it under its own
	 * label.
	 */
	private static final MxTracer DEBUG = new MxTracer ( MxToolClientLocalImpl.class );

	/**
	 * Receives every delegated call; it is protected so subclasses can reach the same controller.
	 */
	protected MxToolController myController;
	/**
	 * Source of the transaction handed to each controller call, so all operations on this client
	 * run under this one session.
	 */
	protected MxSessionClientImpl mySession;

	/**
	 * The same controller goes both to the base class and to myController. Neither argument is
	 * checked, so a null only shows up as a NullPointerException at the first operation that uses
	 * it.
	 */
	public MxToolClientLocalImpl ( MxSessionClientImpl sessionManager, MxToolController toolController )
	{
		super ( toolController );

		final String METHOD_NAME = "MxToolControllerImpl(MxSessionManager,MxToolControllerIfc)";
		DEBUG.enter ( METHOD_NAME );

		mySession = sessionManager;
		myController = toolController;

		DEBUG.exit ( METHOD_NAME );
	}

	public void addTool ( MxTool newTool )
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxUndefinedUserException,
			MxUndefinedToolBoxException,
			MxDuplicateToolException,
			MxInvalidToolException
	{
		final String METHOD_NAME = "addTool(MxTool)";
		DEBUG.enter ( METHOD_NAME );

		// The transaction is fetched in the argument list, so one transaction is drawn for each
		// add and none is reused between calls.
		myController.addTool ( mySession.nextLocalTransaction(), newTool );

		DEBUG.exit ( METHOD_NAME );
	}

	public void deleteTool ( MxObjectID toolID )
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxUndefinedToolException
	{
		final String METHOD_NAME = "deleteTool(MxObjectID)";
		DEBUG.enter ( METHOD_NAME );

		// Passes no force flag, so the controller decides on its own how to treat a tool that is
		// still referenced; for an explicit choice use the two-argument form.
		myController.deleteTool ( mySession.nextLocalTransaction(), toolID );

		DEBUG.exit ( METHOD_NAME );
	}

	public void deleteTool ( MxObjectID toolID, boolean forceFlag )
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxUndefinedToolException
	{
		final String METHOD_NAME = "deleteTool(MxObjectID)";
		DEBUG.enter ( METHOD_NAME );

		// Unlike every other operation here, this one takes its transaction from nextTransaction
		// rather than nextLocalTransaction before forwarding the force flag.
		myController.deleteTool ( mySession.nextTransaction(), toolID, forceFlag );

		DEBUG.exit ( METHOD_NAME );
	}

	public boolean isDefinedToolName ( MxToolName toolName )
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException
	{
		final String METHOD_NAME = "isDefinedToolName(MxToolName)";
		DEBUG.enter ( METHOD_NAME );
		// The false default is always replaced by the controller's answer; it is never returned by
		// itself.
		boolean isDefined = false;
		isDefined = myController.isDefinedToolName(mySession.nextLocalTransaction(), toolName);
		DEBUG.exit ( METHOD_NAME );
		return isDefined;
	}

	public void modifyTool(MxTool modifiedTool, boolean ignoreToolBoxes) 
		throws MxFailedAuthenticationException,
		MxInvalidTransactionException,
		MxObjectPersistenceException,
		MxInvalidToolException,
		MxUndefinedToolException,
		MxUndefinedUserException,
		MxUndefinedToolBoxException
	{
		final String METHOD_NAME = "modifyTool(MxTool,boolean)";
		DEBUG.enter ( METHOD_NAME );
		// Goes through the three-argument form with forceFlag false, so that path draws the
		// transaction and a non-forced change is the default.
		modifyTool(modifiedTool, ignoreToolBoxes, false);  
		DEBUG.exit ( METHOD_NAME );
	}

	public void modifyTool ( MxTool modifiedTool, boolean ignoreToolBoxes, boolean forceFlag )
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxObjectPersistenceException,
			MxInvalidToolException,
			MxUndefinedToolException,
			MxUndefinedUserException,
			MxUndefinedToolBoxException
	{
		final String METHOD_NAME = "modifyTool(MxTool,boolean)";
		DEBUG.enter ( METHOD_NAME );

		// ignoreToolBoxes and forceFlag reach the controller exactly as given; this method neither
		// checks nor combines them.
		myController.modifyTool ( mySession.nextLocalTransaction(), modifiedTool, ignoreToolBoxes, forceFlag );

		DEBUG.exit ( METHOD_NAME );
	}

	public MxTool getTool ( MxObjectID toolID )
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxUndefinedToolException
	{
		final String METHOD_NAME = "getTool(MxObjectID)";
		DEBUG.enter ( METHOD_NAME );
		// Stays null only if the controller returns null; an unknown ID ends in
		// MxUndefinedToolException from the controller instead.
		MxTool tool = null;
		tool = myController.getTool(mySession.nextLocalTransaction(), toolID);
		DEBUG.exit ( METHOD_NAME );
		return tool;
	}

	public List getToolNames()
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolNames()";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		// The controller's list is returned by reference; this method neither copies nor sorts it.
		list = myController.getToolNames(mySession.nextLocalTransaction());
		DEBUG.exit ( METHOD_NAME );
		return list;
	}

	public List getToolIDs()
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolIDs()";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		list = myController.getToolIDs(mySession.nextLocalTransaction());
		DEBUG.exit ( METHOD_NAME );
		return list;
	}

	public List getTools()
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException
	{
		final String METHOD_NAME = "getTools()";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		// Unlike getToolsForSessionUser, this query and the name and ID lists above declare no
		// user exceptions, so only authentication and transaction failures can reach the caller.
		list = myController.getTools(mySession.nextLocalTransaction());
		DEBUG.exit ( METHOD_NAME );
		return list;
	}

	public List getToolGroupNames()
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolGroupNames()";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		list = myController.getToolGroupNames(mySession.nextLocalTransaction());
		DEBUG.exit ( METHOD_NAME );
		return list;
	}

	public List getToolGroupMemberToolNames(String toolGroupName)
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolGroupMemberToolNames(String)";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		// The same controller query serves both member methods: true here asks for tool names, and
		// getToolGroupMemberToolIDs passes false for IDs. For example, a group holding two tools
		// returns their two names here and their two object IDs there.
		list = myController.getToolGroupMembers(mySession.nextLocalTransaction(), toolGroupName, true);
		DEBUG.exit ( METHOD_NAME );
		return list;
	}

	public List getToolGroupMemberToolIDs(String toolGroupName)
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolGroupMemberToolIDs(String)";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		list = myController.getToolGroupMembers(mySession.nextLocalTransaction(), toolGroupName, false);
		DEBUG.exit ( METHOD_NAME );
		return list;
	}

	public List getToolNamesForSessionUser()
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolNamesForSessionUser()";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		// The controller finds the user from the session behind the transaction, which is why no
		// user argument is passed.
		list = myController.getToolNamesForSessionUser(mySession.nextLocalTransaction());
		DEBUG.exit ( METHOD_NAME );
		return list;
	}

	public List getToolIDsForSessionUser()
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolIDsForSessionUser()";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		list = myController.getToolIDsForSessionUser(mySession.nextLocalTransaction());
		DEBUG.exit ( METHOD_NAME );
		return list;
	}

	public List getToolsForSessionUser()
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxInvalidUserException,
			MxUndefinedUserException
	{
		final String METHOD_NAME = "getToolsForSessionUser()";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		// This is the only session-user query that declares MxInvalidUserException and
		// MxUndefinedUserException, so callers must handle both here.
		list = myController.getToolsForSessionUser(mySession.nextLocalTransaction());
		DEBUG.exit ( METHOD_NAME );
		return list;
	}

	public List getToolsForSessionUserByType(String toolType) 
		throws MxFailedAuthenticationException, MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolsForSessionUserByType()";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		// toolType is passed through unchecked, so a null or unknown type is handled entirely by
		// the controller.
		list = myController.getToolsForSessionUserByType(mySession.nextLocalTransaction(), toolType);
		DEBUG.exit ( METHOD_NAME );
		return list;		
	}
	
	public List getToolsForSessionUserAndNodes ( Collection nodeIDList )
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolsForSessionUserAndNodes(Collection)";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		// The node ID collection goes to the controller as given; it is not copied or checked for
		// emptiness here.
		list = myController.getToolsForSessionUserAndNodes(mySession.nextLocalTransaction(), nodeIDList);
		DEBUG.exit ( METHOD_NAME );
		return list;
	}

	public List getToolsForSessionUserAndNodeGroups ( Collection nodeGroupIDList )
		throws
			MxFailedAuthenticationException,
			MxInvalidTransactionException,
			MxUndefinedNodeGroupException
	{
		final String METHOD_NAME = "getToolsForSessionUserAndNodeGroups(Collection)";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		// Of the two session-user filters, only the node-group one declares
		// MxUndefinedNodeGroupException, which the controller may raise for an ID it does not
		// know.
		list = myController.getToolsForSessionUserAndNodeGroups(mySession.nextLocalTransaction(), nodeGroupIDList);
		DEBUG.exit ( METHOD_NAME );
		return list;
	}

	public List getFailureReasonsForToolAndNodes ( MxObjectID toolID, Collection nodeIDList )
		throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedToolException
	{
		final String METHOD_NAME = "getFailureReasonsForToolAndNodes(MxObjectID,Collection)";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		// Gives the controller's reasons for this tool and these nodes as it returns them, with no
		// filtering or merging here.
		list = myController.getFailureReasonsForToolAndNodes(mySession.nextLocalTransaction(), toolID, nodeIDList);
		DEBUG.exit ( METHOD_NAME );
		return list;
	}

	public List getFailureReasonsForToolAndNodeGroups ( MxObjectID toolID, Collection nodeGroupIDList )
		throws
			MxInvalidTransactionException,
			MxFailedAuthenticationException,
			MxUndefinedToolException,
			MxUndefinedNodeGroupException
	{
		final String METHOD_NAME = "getFailureReasonsForToolAndNodeGroups(MxObjectID,Collection)";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		list = myController.getFailureReasonsForToolAndNodeGroups(mySession.nextLocalTransaction(), toolID, nodeGroupIDList);
		DEBUG.exit ( METHOD_NAME );
		return list;
	}

	public List getFailureReasonsForToolAndQuery( MxObjectID toolID, int queryID ) 
		throws MxInvalidTransactionException, MxFailedAuthenticationException, MxUndefinedToolException
	{
		final String METHOD_NAME = "getFailureReasonsForToolAndQuery(MxObjectID,int)";
		DEBUG.enter ( METHOD_NAME );
		List list = null;
		// queryID is an int passed straight through; no range is enforced here, so any value
		// reaches the controller.
		list = myController.getFailureReasonsForToolAndQuery(mySession.nextLocalTransaction(), toolID, queryID);
		DEBUG.exit ( METHOD_NAME );
		return list;
	}
	
}
