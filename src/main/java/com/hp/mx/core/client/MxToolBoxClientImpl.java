/*
 * Turns toolbox requests into calls on an MxToolBoxControllerIfc: adding, changing and deleting
 * toolboxes, linking tools to them, and listing them for a user. Every controller call gets
 * mySession.nextTransaction() as its first argument, evaluated just before that call, so each
 * request carries its own transaction from the shared session object. Every method follows one
 * shape: trace the entry, make the call, trace the exit. A RemoteException is traced and turned
 * into MxSessionClosedException. Unlike MxServerClientImpl, no method is synchronized, so no lock
 * on this client orders concurrent calls.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.MxToolBoxControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.toolboxmanager.MxDuplicateToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxException;
import com.hp.mx.core.toolboxmanager.MxInvalidToolBoxOperationException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;

public class MxToolBoxClientImpl extends MxClientImpl implements MxToolBoxClient 
{

	// Class Constants 
	private static final String TRACER_NAME = "MxToolBoxClientImpl"; //$NON-NLS-1$
	/**
	 * Same static-initialization pattern as in MxServerClientImpl: toolBoxClientImplClass is still
	 * null here, so loadClass runs. The field has no initializer, so it keeps the loaded Class.
	 */
	private static final MxTracer DEBUG = new MxTracer(MxToolBoxClientImpl.toolBoxClientImplClass == null ? (MxToolBoxClientImpl.toolBoxClientImplClass = loadClass("com.hp.mx.core.client.MxToolBoxClientImpl")):MxToolBoxClientImpl.toolBoxClientImplClass );

	// Class Members
	protected MxToolBoxControllerIfc myController;
	/**
	 * Source of the transaction passed to every controller call; within this class it is assigned
	 * only in the constructor.
	 */
	protected MxSessionClientImpl mySession;

	static Class toolBoxClientImplClass;

	public MxToolBoxClientImpl(					
					MxSessionClientImpl sessionManager,
					MxToolBoxControllerIfc toolBoxController) 
	{
			// The controller also goes to MxClientImpl; myController keeps the
			// MxToolBoxControllerIfc type that the toolbox calls need.
			super(toolBoxController);
			
			final String METHOD_NAME = "MxToolBoxControllerImpl(MxSessionManager,MxToolBoxControllerIfc)";
			DEBUG.enter(METHOD_NAME);			

			mySession = sessionManager;
			myController = toolBoxController;

			DEBUG.exit(METHOD_NAME);			
	}



//////////////////////////////////////////////////////////////////////////////

	public void addToolBox(MxToolBox newToolBox)
					throws	MxFailedAuthenticationException, 
					MxInvalidTransactionException,
					MxObjectPersistenceException, 
					MxDuplicateToolBoxException,
					MxInvalidToolBoxOperationException
	{
			final String METHOD_NAME = "addToolBox(MxToolBox)";
			DEBUG.enter(METHOD_NAME);

			try
			{
					// nextTransaction is evaluated before the controller is invoked, so if it
					// throws, the controller is never called. A RemoteException raised anywhere
					// inside the try becomes MxSessionClosedException.
					myController.addToolBox(mySession.nextTransaction(), newToolBox);
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					// The compiler allows this throw in methods that declare no RemoteException
					// only if MxSessionClosedException is unchecked or a subtype of
					// MxFailedAuthenticationException or MxInvalidTransactionException, which
					// every method here declares. It is built without e, so the remote cause is
					// recorded only through DEBUG.exception.
					throw new MxSessionClosedException();
			}

			// Only RemoteException is caught, so the declared toolbox exceptions from the
			// controller reach the caller directly and skip this exit trace.
			DEBUG.exit(METHOD_NAME);

	}

//////////////////////////////////////////////////////////////////////////////

	public void addToolBox(MxToolBox newToolBox, MxObjectID authSourceToolBoxID)
					throws	MxFailedAuthenticationException, 
					MxInvalidTransactionException,
					MxObjectPersistenceException, 
					MxDuplicateToolBoxException,
					MxInvalidToolBoxOperationException,
					MxInvalidUserException,
					MxUndefinedObjectException
	{
			final String METHOD_NAME = "addToolBox(MxToolBox,MxObjectID)";
			DEBUG.enter(METHOD_NAME);

			try
			{
					// Same request as the one-argument overload, plus authSourceToolBoxID passed
					// through unchanged. This overload also declares MxInvalidUserException and
					// MxUndefinedObjectException.
					myController.addToolBox(mySession.nextTransaction(), newToolBox, authSourceToolBoxID);
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);

	}

//////////////////////////////////////////////////////////////////////////////

	public void deleteToolBox(MxObjectID toolBoxID)
					throws	MxFailedAuthenticationException, 
					MxInvalidTransactionException,
					MxObjectPersistenceException,
					MxInvalidOperationException,
					MxUndefinedObjectException
	{
			final String METHOD_NAME = "deleteToolBox(MxObjectID)";
			DEBUG.enter(METHOD_NAME);

			try
			{
					// The ID is forwarded as given with no null check here, so what a null ID does
					// is left to the controller.
					myController.deleteToolBox(mySession.nextTransaction(), toolBoxID);
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);

	}

	//////////////////////////////////////////////////////////////////////////////

	public boolean isDefinedToolBoxName(MxToolBoxName toolBoxName)
					throws	MxFailedAuthenticationException, 
					MxInvalidTransactionException
	{
			final String METHOD_NAME = "isDefinedToolBoxName(MxToolBoxName)";
			DEBUG.enter(METHOD_NAME);

			// Starts false, but a normal return always replaces it with the controller's answer
			// and the catch path throws, so this default is never returned.
			boolean isDefined = false;
			try
			{
					isDefined = myController.isDefinedToolBoxName(mySession.nextTransaction(), toolBoxName);
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
			return isDefined;
	}

//////////////////////////////////////////////////////////////////////////////

	public void modifyToolBox(MxToolBox modifiedToolBox)
					throws 	MxFailedAuthenticationException, 
					MxInvalidTransactionException,
					MxObjectPersistenceException,
					MxUndefinedToolBoxException,
					MxInvalidOperationException,
					MxDuplicateToolBoxException,
					MxInvalidToolBoxException
	{
			final String METHOD_NAME = "modifyToolBox(MxToolBox)";
			DEBUG.enter(METHOD_NAME);

			try
			{
					// The whole modified toolbox object is sent. This class keeps no copy or cache
					// of toolboxes, so nothing here needs updating after the change.
					myController.modifyToolBox(mySession.nextTransaction(), modifiedToolBox);
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);

	}
//////////////////////////////////////////////////////////////////////////////

	public void addToolToToolBox(MxObjectID toolID, MxObjectID toolBoxID)
					throws 	MxFailedAuthenticationException, 
					MxInvalidTransactionException,
					MxObjectPersistenceException,
					MxUndefinedToolBoxException,
					MxUndefinedToolException,
					MxInvalidToolException
	{
			final String METHOD_NAME = "addToolToToolBox(MxObjectID,MxObjectID)";
			DEBUG.enter(METHOD_NAME);

			try
			{
					// toolID comes first and toolBoxID second; both are MxObjectID, so swapping
					// them would still compile and send the wrong pair.
					myController.addToolToToolBox(mySession.nextTransaction(), toolID, toolBoxID);
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);

	}
//////////////////////////////////////////////////////////////////////////////

	public void removeToolFromToolBox(MxObjectID toolID, MxObjectID toolBoxID)
					throws 	MxFailedAuthenticationException, 
					MxInvalidTransactionException,
					MxObjectPersistenceException,
					MxUndefinedToolBoxException,
					MxUndefinedToolException,
					MxInvalidToolException
	{
			final String METHOD_NAME = "removeToolFromToolBox(MxObjectID,MxObjectID)";
			DEBUG.enter(METHOD_NAME);

			try
			{
					// Uses the same argument order as addToolToToolBox, so one toolID and
					// toolBoxID pair adds and removes the same link.
					myController.removeToolFromToolBox(mySession.nextTransaction(), toolID, toolBoxID);
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
	}

//////////////////////////////////////////////////////////////////////////////

	public List getToolsForToolBox(MxObjectID toolBoxID)
					throws 	MxFailedAuthenticationException, 
					MxInvalidTransactionException,
					MxObjectPersistenceException,
					MxUndefinedToolBoxException
	{
			final String METHOD_NAME = "getToolsForToolBox(MxObjectID)";
			DEBUG.enter(METHOD_NAME);

			List list = null;
			try
			{
					// The List is raw and returned as the controller gives it, possibly null; its
					// elements are neither checked nor copied here.
					list = myController.getToolsForToolBox(mySession.nextTransaction(), toolBoxID);
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
			return list;
	}

	//////////////////////////////////////////////////////////////////////////////

	public List getToolIDsForToolBox(MxObjectID toolBoxID)
					throws 	MxFailedAuthenticationException, 
					MxInvalidTransactionException,
					MxObjectPersistenceException,
					MxUndefinedToolBoxException
	{
			final String METHOD_NAME = "getToolIDsForToolBox(MxObjectID)";
			DEBUG.enter(METHOD_NAME);

			List list = null;
			try
			{
					// Same shape as getToolsForToolBox but forwards to the controller's
					// getToolIDsForToolBox.
					list = myController.getToolIDsForToolBox(mySession.nextTransaction(), toolBoxID);
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
			return list;
	}

	//////////////////////////////////////////////////////////////////////////////

	public MxToolBox getToolBox(MxObjectID toolBoxID)
					throws 	MxFailedAuthenticationException, 
					MxInvalidTransactionException,
					MxUndefinedToolBoxException
	{
			final String METHOD_NAME = "getToolBox(MxObjectID)";
			DEBUG.enter(METHOD_NAME);

			MxToolBox toolBox = null;
			try
			{
					// Declares no MxObjectPersistenceException, unlike the list-by-toolbox methods
					// above, so callers of this single-toolbox read need not handle it.
					toolBox = myController.getToolBox(mySession.nextTransaction(), toolBoxID);
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
			return toolBox;
	}

//////////////////////////////////////////////////////////////////////////////

	public MxObjectID getMasterToolBoxID()
					throws 	MxFailedAuthenticationException, 
					MxInvalidTransactionException	{
			final String METHOD_NAME = "getMasterToolBoxID()";
			DEBUG.enter(METHOD_NAME);

			MxObjectID toolBoxID = null;
			try
			{
					// Sends only the transaction; the MxObjectID the controller reports, null
					// included, is passed back unchanged.
					toolBoxID = myController.getMasterToolBoxID(mySession.nextTransaction());
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
			return toolBoxID;
	}

//////////////////////////////////////////////////////////////////////////////

	public MxObjectID getMonitorToolBoxID()
					throws 	MxFailedAuthenticationException, 
					MxInvalidTransactionException	{
			final String METHOD_NAME = "getMonitorToolBoxID()";
			DEBUG.enter(METHOD_NAME);

			MxObjectID toolBoxID = null;
			try
			{
					toolBoxID = myController.getMonitorToolBoxID(mySession.nextTransaction());
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
			return toolBoxID;
	}

//////////////////////////////////////////////////////////////////////////////

	public List getToolBoxList()
					throws 	MxFailedAuthenticationException, 
					MxInvalidTransactionException	{
			final String METHOD_NAME = "getToolBoxList()";
			DEBUG.enter(METHOD_NAME);

			List list = null;
			try
			{
					// Sends no filter argument, only the transaction; any narrowing by user
					// happens outside this class.
					list = myController.getToolBoxList(mySession.nextTransaction());
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
			return list;
	}

//////////////////////////////////////////////////////////////////////////////

	public List getToolBoxIDsForSessionUser()
					throws 	MxFailedAuthenticationException, 
					MxInvalidTransactionException	{
			final String METHOD_NAME = "getToolBoxIDsForSessionUser()";
			DEBUG.enter(METHOD_NAME);

			List list = null;
			try
			{
					// Forwards to the controller's getToolBoxIDListForSessionUser, whose name
					// differs from this method's. No user argument is sent here, only the
					// transaction.
					list = myController.getToolBoxIDListForSessionUser(mySession.nextTransaction());
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
			return list;
	}

//////////////////////////////////////////////////////////////////////////////

	public List getToolBoxNamesForSessionUser()
					throws 	MxFailedAuthenticationException, 
					MxInvalidTransactionException	{
			final String METHOD_NAME = "getToolBoxNamesForSessionUser()";
			DEBUG.enter(METHOD_NAME);

			List list = null;
			try
			{
					// Each session-user query draws its own transaction, so fetching both IDs and
					// names takes two transactions and two remote calls.
					list = myController.getToolBoxNamesForSessionUser(mySession.nextTransaction());
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
			return list;
	}

//////////////////////////////////////////////////////////////////////////////

	public List getToolBoxListForSessionUser()
					throws 	MxFailedAuthenticationException, 
					MxInvalidTransactionException	{
			final String METHOD_NAME = "getToolBoxsForSessionUser()";
			DEBUG.enter(METHOD_NAME);

			List list = null;
			try
			{
					// Third session-user query besides the ID and name variants; it likewise sends
					// only a new transaction.
					list = myController.getToolBoxListForSessionUser(mySession.nextTransaction());
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
			return list;
	}

//////////////////////////////////////////////////////////////////////////////

	public List getToolBoxNamesForUser(MxObjectID userID)
					throws 	MxFailedAuthenticationException, 
					MxInvalidTransactionException	{
			final String METHOD_NAME = "getToolBoxNamesForUser(MxObjectID)";
			DEBUG.enter(METHOD_NAME);

			List list = null;
			try
			{
					// Unlike the session-user variants, the user is named explicitly by userID,
					// sent after the transaction.
					list = myController.getToolBoxNamesForUser(mySession.nextTransaction(), userID);
			}
			catch (RemoteException e)
			{
					DEBUG.exception(e);
					DEBUG.exit(METHOD_NAME);
					throw new MxSessionClosedException();
			}

			DEBUG.exit(METHOD_NAME);
			return list;
	}

//////////////////////////////////////////////////////////////////////////////

	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Wraps the checked ClassNotFoundException in an Error so it can escape the DEBUG
			// initializer, where a checked exception cannot be thrown.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
