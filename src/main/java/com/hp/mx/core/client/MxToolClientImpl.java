/*
 * Adapts the tool-management client interface to a remote tool controller by forwarding every
 * operation to `myController` along with a transaction taken from `mySession`. Each method follows
 * the same shape: trace entry, call `nextTransaction()` once as the first argument of the
 * controller call, return whatever the controller produced, then trace exit. A `RemoteException`
 * from that exchange is traced and replaced by `MxSessionClosedException`, so callers never see
 * the transport exception type. The declared Mx exceptions thrown by the controller pass straight
 * through to the caller without the exit trace. The only state is the session and controller
 * handles fixed at construction, plus the static tracer.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxToolControllerIfc;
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

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;

public class MxToolClientImpl 
    extends         MxClientImpl
    implements      MxToolClient
{
	// Cached class object used to build the tracer
	static Class toolClientImplClass;

	/**
	 * During class initialization `toolClientImplClass` has no initializer and is still null here,
	 * so the first branch runs: `class$` resolves this class by its fully qualified name and
	 * stores it before the tracer is built. The second branch would reuse the stored `Class`
	 * object on a later evaluation.
	 */
	private static final MxTracer DEBUG = new MxTracer(toolClientImplClass == null ? (toolClientImplClass = class$("com.hp.mx.core.client.MxToolClientImpl")) : toolClientImplClass);

    /**
     * The same controller object that is handed to the superclass constructor, kept here under its
     * tool-specific type so the tool operations can be called on it.
     */
    protected 		MxToolControllerIfc		myController;
	/**
	 * Supplies a transaction for every forwarded call; none of the methods here can reach the
	 * controller without first going through `nextTransaction()`.
	 */
	protected		MxSessionClientImpl		mySession;

    public MxToolClientImpl(
        MxSessionClientImpl		sessionManager,
        MxToolControllerIfc        toolController)
    {
        // The superclass receives the controller first; the two fields are set only after it
        // returns, so nothing in the superclass constructor can see them assigned.
        super(toolController);
		final String METHOD_NAME = "MxToolControllerImpl(MxSessionManager,MxToolControllerIfc)";
		DEBUG.enter(METHOD_NAME);
       	
		mySession = sessionManager;
        myController = toolController;

		DEBUG.exit(METHOD_NAME);
    }

	/**
	 * @param    newTool  MxTool
	 *
	 */
	public void addTool(MxTool newTool)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxObjectPersistenceException,
			   MxUndefinedUserException,
			   MxUndefinedToolBoxException,
			   MxDuplicateToolException,
			   MxInvalidToolException
	{
		final String METHOD_NAME = "addTool(MxTool)";
		DEBUG.enter(METHOD_NAME);

		try
		{
			// Argument evaluation order means `nextTransaction()` runs before the controller's
			// `addTool` starts, and if it throws, the controller is never reached.
			myController.addTool(mySession.nextTransaction(), newTool);
		} 
		catch (RemoteException ex)
		{
			// Logs the transport failure, then closes the entry trace before throwing, so enter
			// and exit records stay paired even though the method leaves early.
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			// The caller gets a fresh `MxSessionClosedException` in place of the
			// `RemoteException`. The original exception is recorded only through
			// `DEBUG.exception`.
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * @param    toolID  MxObjectID
	 *
	 */
	public void deleteTool(MxObjectID toolID)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxObjectPersistenceException,
			   MxUndefinedToolException
	{
		final String METHOD_NAME = "deleteTool(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		try
		{
			// Without a force flag this goes to the controller's two-argument `deleteTool`;
			// whatever toolbox check the controller applies is its own default.
			myController.deleteTool(mySession.nextTransaction(), toolID);
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * @param    toolID  MxObjectID
	 * @param    forceFlag   boolean
	 *
	 */
	public void deleteTool(MxObjectID toolID, boolean forceFlag)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxObjectPersistenceException,
			   MxUndefinedToolException
	{
		final String METHOD_NAME = "deleteTool(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		try
		{
			// `forceFlag` is forwarded unchanged. According to the interface contract, true lets
			// the controller remove the tool from any toolbox before deleting it, while false
			// makes it refuse a tool that is still in a toolbox.
			myController.deleteTool(mySession.nextTransaction(), toolID, forceFlag);
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * @param     toolName   MxToolName
	 * @return boolean  
	 *
	 */
	public boolean isDefinedToolName(MxToolName toolName)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException
	{
		final String METHOD_NAME = "isDefinedToolName(MxToolName)";
		DEBUG.enter(METHOD_NAME);

		// The false default is never returned on the failure path, because the catch block always
		// throws. A returned value is therefore always the controller's answer.
		boolean isDefined = false;

		try
		{
			isDefined = myController.isDefinedToolName(mySession.nextTransaction(), toolName);
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return isDefined;
	}

	/**
	 * @param    modifiedTool   MxTool  
	 * @param    ignoreToolBoxes   boolean
	 *
	 */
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
		DEBUG.enter(METHOD_NAME);
		// Delegates with `ignoreConflictsFlag` set to false, so this overload goes through the
		// three-argument version and its own enter/exit trace nests inside this one.
		modifyTool(modifiedTool, ignoreToolBoxes, false);
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * @param    modifiedTool   MxTool  
	 * @param    ignoreToolBoxes   boolean
	 * @param    ignoreConflictsFlag   boolean
	 *
	 */
	public void modifyTool(MxTool modifiedTool, boolean ignoreToolBoxes, boolean ignoreConflictsFlag)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxObjectPersistenceException,
			   MxInvalidToolException,
			   MxUndefinedToolException,
			   MxUndefinedUserException,
			   MxUndefinedToolBoxException
	{
		final String METHOD_NAME = "modifyTool(MxTool,boolean, boolean)";
		DEBUG.enter(METHOD_NAME);
		try
		{
			// Both flags reach the controller in the same order as the parameters:
			// `ignoreToolBoxes` first, then `ignoreConflictsFlag`. Swapping them here would
			// silently change the behaviour of every caller.
			myController.modifyTool(mySession.nextTransaction(), modifiedTool, ignoreToolBoxes, ignoreConflictsFlag);
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * @param    id  MxObjectID
	 * @return   MxTool
	 *
	 */
	public MxTool getTool(MxObjectID id)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedToolException
	{
		final String METHOD_NAME = "getTool(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		// Stays null only if the controller itself returns null; on a remote failure the method
		// throws instead of returning this initial value.
		MxTool      tmpTool = null;

		try
		{
			tmpTool = myController.getTool(mySession.nextTransaction(), id);
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);

		return tmpTool;
	}

	/**
	 * @return List<MxToolName>
	 *
	 */
	public List getToolNames()
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolNames()";
		DEBUG.enter(METHOD_NAME);
		List names = null;

		try
		{
			// The returned list is handed back as the controller delivered it, with no copying or
			// filtering. Its element type follows the interface doc: `MxToolName`.
			names = myController.getToolNames(mySession.nextTransaction());
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return names;
	}

	/**
	 * @return List<MxToolID>
	 *
	 */
	public List getToolIDs()
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolIDs()";
		DEBUG.enter(METHOD_NAME);
		List toolIDs = null;

		try
		{
			// The list comes back untyped; according to the interface doc it holds tool IDs, but
			// nothing here checks the element type.
			toolIDs = myController.getToolIDs(mySession.nextTransaction());
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return toolIDs;
	}

	/**
	 * @return List<MxTool>
	 *
	 */
	public List getTools()
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException
	{
		final String METHOD_NAME = "getTools()";
		DEBUG.enter(METHOD_NAME);
		List toolList = null;

		try
		{
			// Returns every tool the controller reports, with no per-user filtering at this layer;
			// the session-user variants below are the filtered forms.
			toolList = myController.getTools(mySession.nextTransaction());
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return toolList;
	}


	/**
   * @return List<String>
   *
   */

  public List getToolGroupNames()
		throws MxFailedAuthenticationException,
	         MxInvalidTransactionException
  {
		final String METHOD_NAME = "getToolGroupNames()";
		DEBUG.enter(METHOD_NAME);
		List names = null;

		try
		{
			// The interface documents an empty list rather than null when no groups exist; this
			// method simply passes on what the controller returns.
			names = myController.getToolGroupNames(mySession.nextTransaction());
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return names;
  }

	/**
	 * @param toolGroupName   String
	 * @return List<String>
	 *
	 */

  public List getToolGroupMemberToolNames(String toolGroupName)
		throws MxFailedAuthenticationException,
	         MxInvalidTransactionException
  {
		final String METHOD_NAME = "getToolGroupMemberToolNames(String)";
		DEBUG.enter(METHOD_NAME);
		List names = null;

		try
		{
			// `toolGroupName` is forwarded as given, including null or an unknown name. Any
			// validation or empty-result handling happens in the controller.
			names = myController.getToolGroupMemberToolNames(mySession.nextTransaction(), toolGroupName);
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return names;
  }

	/**
	 * @param toolGroupName   String
	 * @return List<MxToolID>
	 *
	 */

 public List getToolGroupMemberToolIDs(String toolGroupName)
	 throws MxFailedAuthenticationException,
          MxInvalidTransactionException
 {
		final String METHOD_NAME = "getToolGroupMemberToolIDs(String)";
		DEBUG.enter(METHOD_NAME);
		List names = null;

		try
		{
			// The local is named `names` but holds the member tool IDs returned for the group; it
			// is returned unchanged.
			names = myController.getToolGroupMemberToolIDs(mySession.nextTransaction(), toolGroupName);
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		return names;
 }
 

	/**
	 * @return List<MxToolName>
	 *
	 */
	public List getToolNamesForSessionUser()
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolNamesForSessionUser()";
		DEBUG.enter(METHOD_NAME);

		List names = null;
		try
		{
			// Which user is meant is not passed explicitly; only the transaction from `mySession`
			// accompanies the request.
			names = myController.getToolNamesForSessionUser(mySession.nextTransaction());
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);

		return names;
	}

	/**
	 * @return List<MxToolID>
	 *
	 */
	public List getToolIDsForSessionUser()
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolIDsForSessionUser()";
		DEBUG.enter(METHOD_NAME);
		List toolIDs = null;

		try
		{
			// Same pattern as the name lookup above, but the controller's ID-returning variant is
			// called, so the two results can be paired only by the caller.
			toolIDs = myController.getToolIDsForSessionUser(mySession.nextTransaction());
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);
		
		return toolIDs;
	}

	/**
	 * @return List<MxTool>
	 *
	 * @exception MxInvalidUserException
	 * @exception MxUndefinedUserException
	 */
	public List getToolsForSessionUser()
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxInvalidUserException,
			   MxUndefinedUserException
	{
		final String METHOD_NAME = "getToolsForSessionUser()";
		DEBUG.enter(METHOD_NAME);
		List toolList = null;

		try
		{
			// This variant also declares `MxInvalidUserException` and `MxUndefinedUserException`;
			// both come from the controller and propagate untouched, since only `RemoteException`
			// is caught.
			toolList = myController.getToolsForSessionUser(mySession.nextTransaction());
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);

		return toolList;
	}

	/**
	 * @param    toolType   String
	 * @return List<MxTool>
	 *
	 */
	public List getToolsForSessionUserByType(
		String					toolType)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException
	{
		// This trace name omits the parameter list, unlike the other methods here.
		final String METHOD_NAME = "getToolsForSessionUserByType()";
		DEBUG.enter(METHOD_NAME);
		List toolList = null;

		try
		{
			// `toolType` is an arbitrary string; matching it against tool types is left entirely
			// to the controller.
			toolList = myController.getToolsForSessionUserByType(mySession.nextTransaction(), toolType);
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);

		return toolList;
	}


	/**
	 *
	 * @param nodeIDList - Collection<MxNode>
	 *
	 * @return List<MxTool>
	 *
	 */
	public List getToolsForSessionUserAndNodes(Collection nodeIDList)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException
	{
		final String METHOD_NAME = "getToolsForSessionUserAndNodes(Collection)";
		DEBUG.enter(METHOD_NAME);
		List toolList = null;

		try
		{
			// No emptiness check happens here. The collection is forwarded as given, so the
			// zero-entry rule described on the interface is enforced, if at all, by the
			// controller's `MxInvalidTransactionException`.
			toolList = myController.getToolsForSessionUserAndNodes(mySession.nextTransaction(), nodeIDList);
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);

		return toolList;
	}

	/**
	 *
	 * @param nodeGroupIDList - Collection<MxNodeGroupID>
	 *
	 * @return List<MxTool>
	 *
	 * @exception MxUndefinedNodeGroupException
	 */
	public List getToolsForSessionUserAndNodeGroups(Collection nodeGroupIDList) 
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxUndefinedNodeGroupException
	{
		final String METHOD_NAME = "getToolsForSessionUserAndNodeGroups(Collection)";
		DEBUG.enter(METHOD_NAME);
		List toolList = null;

		try
		{
			// `MxUndefinedNodeGroupException` for an unknown group ID comes from the controller
			// and passes through; it is not caught or converted.
			toolList = myController.getToolsForSessionUserAndNodeGroups(mySession.nextTransaction(), nodeGroupIDList);
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);

		return toolList;
	}

	/**
	 *
	 * @param toolID  - MxObjectID
	 *
	 * @param nodeIDList - Collection<MxNode>
	 *
	 * @exception MxUndefinedToolException
	 */

	public List getFailureReasonsForToolAndNodes(MxObjectID toolID,
                                               Collection nodeIDList)
		throws MxInvalidTransactionException,
	       	   MxFailedAuthenticationException,
	       	   MxUndefinedToolException
	{
	    final String METHOD_NAME = "getFailureReasonsForToolAndNodes(MxObjectID,Collection)";
		DEBUG.enter(METHOD_NAME);
		List reasons = null;

		try
		{
			// Forwards the tool ID and node collection in that order. The interface describes the
			// reply as one explanation string per node that lacks the tool, so an empty list means
			// no node reported a failure.
			reasons = myController.getFailureReasonsForToolAndNodes(mySession.nextTransaction(),
                                                                              toolID,
                                                                              nodeIDList);
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);

		return reasons;
	}
  
	/**
	 *
	 * @param toolID   - MxObjectID
	 *
	 * @param nodeGroupIDList - Collection<MxNodeGroupID>
	 *
	 * @exception MxUndefinedToolException
	 * @exception MxUndefinedNodeGroupException
	 */
	public List getFailureReasonsForToolAndNodeGroups(MxObjectID toolID,
                                                    Collection nodeGroupIDList)
		throws MxInvalidTransactionException,
	       	   MxFailedAuthenticationException,
	       	   MxUndefinedToolException,
	       	   MxUndefinedNodeGroupException
	{
		final String METHOD_NAME = "getFailureReasonsForToolAndNodeGroups(MxObjectID,Collection)";
		DEBUG.enter(METHOD_NAME);
		List reasons = null;

		try
		{
			// Mirrors the node version but takes node group IDs, so it can additionally surface
			// `MxUndefinedNodeGroupException` from the controller.
			reasons = myController.getFailureReasonsForToolAndNodeGroups(mySession.nextTransaction(),
                                                                                 toolID, 
                                                                                 nodeGroupIDList);
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);

		return reasons;
	}


	/**
	 *
   * @param toolID - MxObjectID
   *   id of the tool being queried
   * @param queryID - int
   * 
	 * @exception MxUndefinedToolException
	 */
	public List getFailureReasonsForToolAndQuery(MxObjectID toolID,
                                               int queryID)
		throws MxInvalidTransactionException,
	       	   MxFailedAuthenticationException,
	       	   MxUndefinedToolException
	{
		final String METHOD_NAME = "getFailureReasonsForToolAndQuery(MxObjectID,int)";
		DEBUG.enter(METHOD_NAME);
		List reasons = null;

		try
		{
			// `queryID` is a plain int passed through unchecked; a value the controller does not
			// recognise is handled on the controller side.
			reasons = myController.getFailureReasonsForToolAndQuery(mySession.nextTransaction(),
                                                                              toolID,
                                                                              queryID);
		} 
		catch (RemoteException ex)
		{
			DEBUG.exception(ex);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
		DEBUG.exit(METHOD_NAME);

		return reasons;
	}


/**
 * Resolves a class from its fully qualified name, using `Class.forName`. It is used only to supply
 * the `Class` object the tracer is built from.
 */
static Class class$(String s)
{
    try
    {
        return Class.forName(s);
    }
    catch(ClassNotFoundException classnotfoundexception)
    {
        // Turns the checked `ClassNotFoundException` into an `Error` carrying the same message,
        // since a static initializer cannot throw a checked exception. Because it is already an
        // `Error`, it leaves class initialization as is rather than wrapped, and
        // `MxToolClientImpl` becomes unusable.
        throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
}

}
