package com.hp.mx.core.authorizationmanager;

import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupManager;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeManager;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxDuplicateObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.repository.MxPersistentDataManager;
import com.hp.mx.core.subjects.MxSubject;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxSubjectManager;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * MxAuthorizationManager is a singleton helper 
 * class that manages the adding, deleting and
 * retrieval operation for all of the 
 * MxAuthorizations.  It  
 * is a top- level executive entry point to the authorization
 * framework.
 * <P>
 * All MxUser, MxToolBox and MxTool instances pass through this 
 * class for authorization.
 * <br>
 * For more information on getting a reference to this manager see
 * {@link #getDefaultManager}.
 */
public class MxAuthorizationManager extends MxObjectManager {

    /**
     * The name of this file, to be used while printing trace.
     */
    private static final String  TRACER_NAME = "MxAuthorizationManager";

    /**
     * Our private debug instance.
     */
    static private final MxTracer DEBUG = new MxTracer(MxAuthorizationManager.class);

    private static MxAuthorizationManager ourSecurityManager=null;
    /**
     * This starts false so the default template authorizations can be added during startup.
     * addDefaultAuthorizations() sets it to true. From then on, adding a new authorization for a
     * template user throws MxInvalidAuthorizationOperationException.
     */
    private static boolean ourProhibitTemplateAuths = false;
    
    private MxNodeAuthorizationCache myNodeAuthorizationCache;
    private MxNodeGroupAuthorizationCache myNodeGroupAuthorizationCache;
    private MxAuthInfoQueryEngine myDerivedAuthInfoQueryEngine;
    private MxUserManager myUserMgr;
    private MxSubjectManager mySubjectMgr;
    private MxToolBoxManager myToolBoxMgr;
    private MxNodeManager myNodeMgr;
    private MxNodeGroupManager myNodeGroupMgr;
    private MxQueryController myQueryController;              

    /**
     * The constructor only looks up the other default managers. The caches and the repository are
     * set up afterwards by getDefaultManager().
     */
    private MxAuthorizationManager() 
        throws MxObjectPersistenceException
    {
      myDerivedAuthInfoQueryEngine = new MxAuthInfoQueryEngine();
      myQueryController = null;
      myUserMgr = MxUserManager.getDefaultManager();
      mySubjectMgr = MxSubjectManager.getDefaultManager();
      myToolBoxMgr = MxToolBoxManager.getDefaultManager();
      // An MxInvalidNodeOperationException is swallowed here and leaves myNodeMgr null. Every
      // later call that uses the node manager depends on this lookup having succeeded.
      try
      {
        myNodeMgr = MxNodeManager.getDefaultManager();
      }
      catch(MxInvalidNodeOperationException ex)
      {
      }
      myNodeGroupMgr = MxNodeGroupManager.getDefaultManager();
    }
    
	private void initControllerReferences()
		throws MxObjectPersistenceException
	{
		myQueryController = MxQueryController.getDefaultController();
	}
	   
    /**
     * Method used to get a default AuthorizationManager.
     * @return an instance of the default AuthorizationManager for the system
     * @throws MxObjectPersistenceException if problems occurred reading or
     * 	writing to the persistent repository.
     */
    public synchronized static MxAuthorizationManager getDefaultManager()
        throws MxObjectPersistenceException {
            final String  METHOD_NAME = "getDefaultManager()";
            DEBUG.enter(METHOD_NAME);
            // The manager is created lazily, and only once, under the class lock. If any setup
            // step throws, the field is reset to null, so the next call tries the full setup again
            // instead of returning a half-built instance.
            if( null == ourSecurityManager )
            {
              try
              {
                ourSecurityManager = new MxAuthorizationManager();
                // This has to run before initializeCache(). Both cache initialisers register
                // myQueryController as an observer, and it is still null until this call.
                ourSecurityManager.initControllerReferences();
                // This loads both caches from the repository and adds the default template
                // authorizations. Once it has run, ourProhibitTemplateAuths is true for the rest
                // of the JVM.
                ourSecurityManager.initializeCache();
              }
              catch( MxObjectPersistenceException e )
              {
                // The reset keeps a failed instance from being returned. Only
                // MxObjectPersistenceException is caught here, so other exceptions leave the field
                // as it was.
                ourSecurityManager = null;
                DEBUG.exception(e);
                DEBUG.exit( METHOD_NAME );
                throw e;
              }
            }
            DEBUG.exit( METHOD_NAME );
            return ourSecurityManager;
    }

    /** 
     * Determines if a user is allowed to run a tool
     * @param aTool MxTool to be checked.
     * @param aUser MxUser to be checked.
     * @return true if the user is authorized, false otherwise
     * @throws MxInvalidUserException if the user is invalid
     * @throws MxUnauthorizedUserException if the user is unauthorized
     * @throws MxUndefinedUserException if the user is undefined
     */
    public boolean isUserAuthorizedForTool(
        MxTool aTool, MxUser aUser
    ) throws MxInvalidUserException, MxUnauthorizedUserException, MxUndefinedUserException {
        final String METHOD_NAME = "isUserAuthorizedForTool(MxRunnableTask)";
        DEBUG.enter(METHOD_NAME);

        // The master toolbox is always added to the candidates. A user authorized for the master
        // toolbox therefore passes for every tool whose toolbox check reaches it.
        MxObjectID masterToolBox = MxToolBoxManager.getMasterToolBoxID();
        List toolToolBoxList =  aTool.getEnabledToolBoxes();

        /*
         Master toolbox ID must always be included.
        */
        if ( ! toolToolBoxList.contains( masterToolBox ) )
        {
            // This adds the master ID to the list returned by getEnabledToolBoxes().
            toolToolBoxList.add( masterToolBox );
        }

        /*
         validate toolbox list, keeping only the enabled toolboxes.
        */

        int toolToolBoxesLen = toolToolBoxList.size();
        List enabledToolBoxesList = new ArrayList( toolToolBoxesLen );
        DEBUG.log( "Tool has " + toolToolBoxesLen + " toolboxes enabled." );

        for ( int i = 0; i < toolToolBoxesLen; ++i )
        {
            MxObjectID      toolboxID  = (MxObjectID) toolToolBoxList.get( i );
            if ( toolboxID != null )
            {
                DEBUG.log( "ToolBox name: " + toolboxID.logString() );
            }
            else
            {
                DEBUG.log( "ToolBox ID is null." );
            }
            try
            {
                // filter out disabled toolboxes
                MxToolBox tmpToolBox = myToolBoxMgr.read( toolboxID );
                if ( tmpToolBox.getIsEnabled() )
                {
                    enabledToolBoxesList.add(toolboxID);
                }
            }
            catch( MxUndefinedToolBoxException e )
            {
                //ToDo: report a log message
            }
        }

		// Verify that at least one toolbox was defined.
		int enabledToolBoxesSize = enabledToolBoxesList.size();
		// This check only runs when assertions are enabled. Otherwise an empty list just leads to
		// a false result below.
		assert( enabledToolBoxesSize != 0 );
            
        boolean userIsAuthorized = false;
        // These are resolved object IDs, and contains() compares them with the toolbox IDs
        // gathered above. If the user does not resolve, the list is empty and the method returns
        // false.
        List authorizedToolboxIDList = listToolBoxIDsForUser(aUser.getObjectID()); 
        Iterator iter = enabledToolBoxesList.iterator();
        // The user needs access to just one enabled toolbox of the tool, and the loop stops at the
        // first match.
        while( iter.hasNext() && !userIsAuthorized ) {
        	MxObjectID curToolBoxID = (MxObjectID) iter.next();
        	if( authorizedToolboxIDList.contains(curToolBoxID) )
        		userIsAuthorized = true;
        }       
        DEBUG.exit( METHOD_NAME );
        return userIsAuthorized;
    }

    /** 
     * Determines if a user is allowed to see a node.
     * @param aUser The user to be checked
     * @param theNode The node object to be checked.
     * @return true if the user is authorized, false otherwise
     * @throws MxInvalidUserException if the user is invalid
     * @throws MxUndefinedUserException The undefined user handed in to the method
     */
    public boolean isUserAuthorizedForNode(MxUser aUser, MxNode theNode)
		throws MxInvalidUserException, MxUndefinedUserException {
		final String METHOD_NAME = "isUserAuthorizedForTool(MxRunnableTask)";
		DEBUG.enter(METHOD_NAME);

		boolean userIsAuthorized = false;
		List authorizedNodeList = listNodeNamesForUser(aUser.getObjectID()); 
		// The check compares node names, so theNode must carry the same object name that the query
		// engine reports.
		if( authorizedNodeList.contains(theNode.getObjectID().getObjectName()))
			userIsAuthorized = true;
            
		DEBUG.exit( METHOD_NAME );
		return userIsAuthorized;
    }
 
    /** 
     * Determines if a Runnable Task is allowed to run, based upon
     * authorizations.
     * @param theRunnableTask Runnable task to be checked.
     * @return true if the user is authorized, false otherwise
     * @throws MxInvalidUserException if the user is invalid
     * @throws MxUnauthorizedUserException if the user is unauthorized
     * @throws MxUndefinedUserException if the user is undefined
     */
    public boolean isTaskRunnable(
        MxRunnableTask theRunnableTask
    ) throws MxInvalidUserException, MxUnauthorizedUserException, MxUndefinedUserException {
        final String METHOD_NAME = "isToolRunnable(MxRunnableTask)";
        DEBUG.enter(METHOD_NAME);

        MxObjectID masterToolBox = MxToolBoxManager.getMasterToolBoxID();
        MxTool     theTool       = theRunnableTask.getMxTool();
        List       toolToolBoxList = theTool.getEnabledToolBoxes();

        //master toolbox ID must always be included.
        if ( ! toolToolBoxList.contains( masterToolBox ) )
        {
            toolToolBoxList.add( masterToolBox );
        }

        /*
         validate toolbox list.
         After processing is done, the GUIDs of the enabled toolboxes
         are handed off to the query engine.
        */

        int toolToolBoxesLen = toolToolBoxList.size();
        List enabledToolBoxesList = new ArrayList( toolToolBoxesLen );
        DEBUG.log( "Tool has " + toolToolBoxesLen + " toolboxes enabled." );

        for ( int i = 0; i < toolToolBoxesLen; ++i )
        {
            MxObjectID      toolboxID  = (MxObjectID) toolToolBoxList.get( i );
            if ( toolboxID != null )
            {
                DEBUG.log( "ToolBox name: " + toolboxID.logString() );
            }
            else
            {
                DEBUG.log( "ToolBox ID is null." );
            }
            try
            {
                // filter out disabled toolboxes
                MxToolBox tmpToolBox = myToolBoxMgr.read( toolboxID );
                if ( tmpToolBox.getIsEnabled() )
                {
                    // Unlike isUserAuthorizedForTool, this collects GUIDs, because that is what
                    // the query engine's isUserAuthorized takes.
                    enabledToolBoxesList.add(toolboxID.getGUID());
                }
            }
            catch( MxUndefinedToolBoxException e )
            {
                //ToDo: report a log message
            }
        }

        // Verify that at least one toolbox was defined.
        int enabledToolBoxesSize = enabledToolBoxesList.size();
        assert( enabledToolBoxesSize != 0 );
            
        MxUserName userName = null;
        try
        {
            userName = new MxUserName(theRunnableTask.getTaskOwner());
        }
        catch ( MxInvalidObjectNameException mioe )
        {
            // An owner that is not a valid user name gives a null userName. This is only caught by
            // the assert when assertions are enabled.
            userName = null;
        }
        assert( null != userName );
        DEBUG.log("Task User Name is " + userName );

        // now look at the nodes
        List targetList = theRunnableTask.getTargets();
        int targetsLen = targetList.size();
        DEBUG.log( "Target count is " + targetsLen );
        List targetNameList = new ArrayList(targetList.size());
        // Targets are passed to the query engine as object names, not IDs. Each target must be an
        // MxObjectID.
        Iterator iter = targetList.iterator();
        while(iter.hasNext()) {
        	MxObjectID nodeID = ( MxObjectID) iter.next();
        	targetNameList.add(nodeID.getObjectName());
        }
        // The query engine decides whether the user is authorized, given the target node names and
        // the enabled toolbox GUIDs.
        boolean userIsAuthorized =
            myDerivedAuthInfoQueryEngine.isUserAuthorized
                (
				    userName,
				    targetNameList,
				    enabledToolBoxesList
				);              
                
        DEBUG.exit( METHOD_NAME );
        return userIsAuthorized;
    }
    /** 
     * Gets a List containing the GUIDs of all the toolboxes
     * a given user is allowed to look at.  
     * The List will be empty if the user doesn't exist
     * or if the user has no enabled toolboxes.
     * @param userID <code>MxObjectID</code> for which toolboxes will be
     * found.
     * @return <code>List</code> containing all the toolboxes
     */
    public List listToolBoxGUIDsForUser(MxObjectID userID) {
	
	final String METHOD_NAME = "listToolBoxGUIDsForUser(MxObjectID)";
	DEBUG.enter( METHOD_NAME );
	
	assert null != userID;

	MxUserName userName = null;
	try
	{
	    // The user is resolved first, so an unknown user gives a new empty list instead of an
	    // exception.
	    MxObjectID resolvedOID = myUserMgr.resolveObjectID(userID);
	    userName = (MxUserName)resolvedOID.getObjectName();

	}   
	catch( MxUndefinedObjectException e )
	{
	    DEBUG.exception(e);
	    DEBUG.exit( METHOD_NAME );
	    return new ArrayList();
	}    
	DEBUG.log( "User is: " + userName.toString());
	List toolboxGUIDList = this.myDerivedAuthInfoQueryEngine.listToolBoxGUIDs(userName);


	DEBUG.exit( METHOD_NAME );
	return toolboxGUIDList; 
    }
    
    /** 
     * Gets a List containing the names of all the toolboxes
     * a given user is allowed to look at.  
     * The List will be empty if the user doesn't exist
     * or if the user has no enabled toolboxes.
     * @param userID <code>MxObjectID</code> for which toolboxes will be
     * found.
     * @return <code>List</code> containing all the toolboxes
     */
    public List listToolBoxNamesForUser(MxObjectID userID) {
	
	final String METHOD_NAME = "listToolBoxNamesForUser(MxObjectID)";
	DEBUG.enter( METHOD_NAME );
	
	List toolboxGUIDList = listToolBoxGUIDsForUser(userID);
		 	  
	int toolboxGUIDListSize = toolboxGUIDList.size();
	List toolboxNameList = 
	    new ArrayList(toolboxGUIDListSize);	
	// Each GUID is turned into its object name through the shared object registry, and the order
	// is kept.
	for (int i=0; i < toolboxGUIDListSize; i++) {
	    MxGUID toolboxGUID = (MxGUID)toolboxGUIDList.get(i);
	    MxToolBoxName toolboxName = (MxToolBoxName)
		MxObjectManager.getObjectName(toolboxGUID);
	    toolboxNameList.add(toolboxName);
	}
	DEBUG.exit( METHOD_NAME );
	return toolboxNameList; 
    }
    
    /** 
     * Gets a List containing the IDs of all the toolboxes
     * a given user is allowed to look at.  
     * The List will be empty if the user doesn't exist
     * or if the user has no enabled toolboxes.
     * @param userID <code>MxObjectID</code> for which toolboxes will be
     * found.
     * @return <code>List</code> containing all the toolboxes
     */
    public List listToolBoxIDsForUser(MxObjectID userID) {
	
	final String METHOD_NAME = "listToolBoxIDsForUser(MxObjectID)";
	DEBUG.enter( METHOD_NAME );
	
	List toolboxGUIDList = listToolBoxGUIDsForUser(userID);
	int toolboxGUIDListSize = toolboxGUIDList.size();
	List toolboxIDList = new ArrayList(toolboxGUIDListSize);	
	// Each GUID is turned into its object ID, and the order is kept. isUserAuthorizedForTool
	// relies on this to match toolbox IDs.
	for (int i=0; i < toolboxGUIDListSize; i++) {
	    MxGUID toolboxGUID = (MxGUID)toolboxGUIDList.get(i);   
	    MxObjectID toolboxID = 
	        MxToolBoxManager.getObjectID(toolboxGUID);
	    toolboxIDList.add(toolboxID);        
	}
	DEBUG.exit( METHOD_NAME );
	return toolboxIDList; 
    }
    
    /** 
     * Gets a List containing the GUIDs of all the toolboxes
     * a given user is allowed to look at for a certain node
     * The List will be empty if the user doesn't exist
     * or if the user has no enabled toolboxes.
     * @param userID <code>MxObjectID</code> for which toolboxes will be
     * found.
     * @param nodeID The <code>MxObjectID</code> for the node
     * @return <code>List</code> containing all the toolboxes
     */
    public List listToolBoxGUIDsForUserByNode(MxObjectID userID, MxObjectID nodeID) {
	final String METHOD_NAME = "listToolBoxGUIDsForUserByNode(MxObjectID,MxObjectID)";
	DEBUG.enter( METHOD_NAME );
	
	assert null != userID;
	assert null != nodeID;

	MxUserName userName = null;
	MxNodeName nodeName = null;
	// If either the user or the node does not resolve, a new empty list is returned. This uses
	// myNodeMgr, which is null if its lookup failed in the constructor.
	try
	{
	    MxObjectID resolvedOID = myUserMgr.resolveObjectID(userID);
	    userName = (MxUserName)resolvedOID.getObjectName();
	    resolvedOID = myNodeMgr.resolveObjectID(nodeID);
	    nodeName = (MxNodeName)resolvedOID.getObjectName();

	}   
	catch( MxUndefinedObjectException e )
	{
	    DEBUG.exception(e);
	    DEBUG.exit( METHOD_NAME );
	    return new ArrayList();
	}    
	DEBUG.log( "User is: " + userName.toString());
	DEBUG.log( "Node is: " + nodeName.toString());
	List toolboxGUIDList = this.myDerivedAuthInfoQueryEngine.listToolBoxGUIDsByNode(userName, nodeName);

	DEBUG.exit( METHOD_NAME );
	return toolboxGUIDList; 
    }
    
    /** 
     * Gets a List containing the names of all the toolboxes
     * a given user is allowed to look at for a certain node.
     * The List will be empty if the user doesn't exist
     * or if the user has no enabled toolboxes.
     * @param userID <code>MxObjectID</code> for which toolboxes will be
     * found.
     * @param nodeID The <code>MxObjectID</code> for the node
     * @return <code>List</code> containing all the toolboxes
     */
    public List listToolBoxNamesForUserByNode(MxObjectID userID, MxObjectID nodeID) {
	
	final String METHOD_NAME = "listToolBoxNamesForUserByNode(MxObjectID,MxObjectID)";
	DEBUG.enter( METHOD_NAME );
	
	List toolboxGUIDList = listToolBoxGUIDsForUserByNode(userID, nodeID);
		 	  
	int toolboxGUIDListSize = toolboxGUIDList.size();
	List toolboxNameList = 
	    new ArrayList(toolboxGUIDListSize);	
	for (int i=0; i < toolboxGUIDListSize; i++) {
	    MxGUID toolboxGUID = (MxGUID)toolboxGUIDList.get(i);
	    MxToolBoxName toolboxName = (MxToolBoxName)
		MxObjectManager.getObjectName(toolboxGUID);
	    toolboxNameList.add(toolboxName);
	}
	DEBUG.exit( METHOD_NAME );
	return toolboxNameList; 
    }
    
    /** 
     * Gets a List containing the IDs of all the toolboxes
     * a given user is allowed to look at for a certain node.
     * The List will be empty if the user doesn't exist
     * or if the user has no enabled toolboxes.
     * @param userID <code>MxObjectID</code> for which toolboxes will be
     * found.
     * @param nodeID The <code>MxObjectID</code> for the node
     * @return <code>List</code> containing all the toolboxes
     */
    public List listToolBoxIDsForUserByNode(MxObjectID userID, MxObjectID nodeID) {
	
	final String METHOD_NAME = "listToolBoxIDsForUserByNode(MxObjectID,MxObjectID)";
	DEBUG.enter( METHOD_NAME );
	
	List toolboxGUIDList = listToolBoxGUIDsForUserByNode(userID, nodeID);
	int toolboxGUIDListSize = toolboxGUIDList.size();
	List toolboxIDList = new ArrayList(toolboxGUIDListSize);	
	for (int i=0; i < toolboxGUIDListSize; i++) {
	    MxGUID toolboxGUID = (MxGUID)toolboxGUIDList.get(i);   
	    MxObjectID toolboxID = 
	        MxToolBoxManager.getObjectID(toolboxGUID);
	    toolboxIDList.add(toolboxID);        
	}
	DEBUG.exit( METHOD_NAME );
	return toolboxIDList; 
    }
    
    /** 
     * Gets a List containing the names of all the nodes
     * a given user is allowed to look at.  
     * The List will be empty if the user doesn't exist 
     * or if the user is unauthorized.
     * @param userID <code>MxObjectID</code> for which node names will be
     * found.
     * @return <code>List</code> containing all the node names
     */
    public List listNodeNamesForUser(MxObjectID userID) {
	
	final String METHOD_NAME = "listNodeNamesForUser(MxObjectID)";
	DEBUG.enter( METHOD_NAME );
	
	assert( userID != null );

	MxUserName userName = null;
	try
	{
	    MxObjectID resolvedOID = myUserMgr.resolveObjectID(userID);
	    userName = (MxUserName)resolvedOID.getObjectName();

	}   
	catch( MxUndefinedObjectException e )
	{
		DEBUG.exception(e);
		DEBUG.exit(METHOD_NAME);
		return new ArrayList();
	}
	List nodeNameList = this.myDerivedAuthInfoQueryEngine.listNodeNames(userName);
	DEBUG.exit( METHOD_NAME );
	return nodeNameList; 
    }    

    /** 
     * Gets a List containing the names of all the nodes
     * a given user is allowed to look at in a certain toolbox.  
     * The List will be empty if the user doesn't exist 
     * or if the user is unauthorized.
     * @param userID <code>MxObjectID</code> for which node names will be
     * found.
     * @param toolboxID <code>MxObjectID</code> for the toolbox in which
     * to search for authorizations.
     * @return <code>List</code> containing all the node names
     */
    public List listNodeNamesForUserByToolBox(MxObjectID userID, MxObjectID toolboxID) {
	
	final String METHOD_NAME = "listNodeNamesForUserByToolBox(MxObjectID,MxObjectID)";
	DEBUG.enter( METHOD_NAME );
	
	assert null != userID;
	assert null != toolboxID;

	MxUserName userName = null;
	MxGUID toolboxGUID = null;
	try
	{
	    MxObjectID resolvedOID = myUserMgr.resolveObjectID(userID);
	    userName = (MxUserName)resolvedOID.getObjectName();
	    // The toolbox is passed to the query engine by GUID, not by name.
	    resolvedOID = myToolBoxMgr.resolveObjectID(toolboxID);
	    toolboxGUID = resolvedOID.getGUID();

	}   
	catch( MxUndefinedObjectException e )
	{
	    DEBUG.exception(e);
	    DEBUG.exit( METHOD_NAME );
	    return new ArrayList();
	}    
	List nodeNameList = this.myDerivedAuthInfoQueryEngine.listNodeNamesForToolBox(userName,toolboxGUID);
	DEBUG.exit( METHOD_NAME );
	return nodeNameList; 
    }

    /**
     * Reads all MxNodeAuthorizations instances for a particular user.  If
     * the user does not exist or is not authorized, the returned List
     * will be empty.
     * @param userID <code>MxObjectID</code> of the user for which Authorization
     * instances are to be read.
     * @return <code>List</code> of Authorizations for a particular user
     */
    public List readNodeAuthorizationsForUser(MxObjectID userID)
    {	
	final String METHOD_NAME = "readNodeAuthorizationsForUser(MxObjectID)";
	DEBUG.enter( METHOD_NAME );
	
	// Each read method rewrites the IDs on the listed authorizations to their current object IDs.
	// It then clears the permanent flag on the same objects before returning the list.
	List authorizationList = this.myNodeAuthorizationCache.listAuthorizationsForUser(userID);
	authorizationList = updateAuthorizationObjects(authorizationList);
	authorizationList = setAuthorizationsImpermanent(authorizationList);
	DEBUG.exit( METHOD_NAME );
	return authorizationList; 
    }
    /**
     * Reads all MxNodeAuthorizations instances for a particular toolbox.  If
     * the toolbox does not exist or is not authorized, the returned List
     * will be empty.
     * @param toolboxID <code>MxObjectID</code> of the toolbox for which Authorization
     * instances are to be read.
     * @return <code>List</code> of Authorizations for a particular toolbox
     */
    public List readNodeAuthorizationsForToolBox(MxObjectID toolboxID)
    {	
	final String METHOD_NAME = "readNodeAuthorizationsForToolBox(MxObjectID)";
	DEBUG.enter( METHOD_NAME );
	
	List authorizationList = this.myNodeAuthorizationCache.listAuthorizationsForToolBox(toolboxID);
	authorizationList = updateAuthorizationObjects(authorizationList);
	authorizationList = setAuthorizationsImpermanent(authorizationList);
	DEBUG.exit( METHOD_NAME );
	return authorizationList;
    }


    /**
     * Reads all MxNodeAuthorizations instances for a particular node. If
     * the node does not exist or is not authorized, the returned List
     * will be empty.
     * @param nodeID <code>MxObjectID</code> of the node for which authorization 
     * instances are to be read.
     * @return <code>List</code> of Authorizations for a particular node
     */
    public List readNodeAuthorizationsForNode(MxObjectID nodeID)
    {
	final String METHOD_NAME = "readAuthorizationsForNode( MxObjectID )";
	DEBUG.enter(METHOD_NAME);
               
	List authorizationList = myNodeAuthorizationCache.listAuthorizationsForNode(nodeID);
	authorizationList = updateAuthorizationObjects(authorizationList);
	authorizationList = setAuthorizationsImpermanent(authorizationList);                    
	DEBUG.exit(METHOD_NAME);
	return authorizationList;
    }


    /**
     * Reads all MxNodeGroupAuthorization instances for a particular user.
     * If the user does not exist or is not authorized, the returned List
     * will be empty.
     * @param userID <code>MxObjectID</code> for which authorization objects are to 
     * be read
     * @return <code>List</code> of Authorizations for a particular user
     */
    public List readNodeGroupAuthorizationsForUser(MxObjectID userID)
    {
	final String METHOD_NAME = "readNodeGroupAuthorizationsForUser( MxObjectID )";
	DEBUG.enter(METHOD_NAME);
               
	List authorizationList = myNodeGroupAuthorizationCache.listAuthorizationsForUser(userID);
	authorizationList = updateAuthorizationObjects(authorizationList);              
	authorizationList = setAuthorizationsImpermanent(authorizationList);                   
	DEBUG.exit(METHOD_NAME);
	return authorizationList;
    }
     /**
	 * Reads all MxNodeGroupAuthorization instances for a particular toolbox.  If
	 * the toolbox does not exist or is not authorized, the returned List
	 * will be empty.
	 * @param toolboxID <code>MxObjectID</code> of the toolbox for which Authorization
	 * instances are to be read.
	 * @return <code>List</code> of Authorizations for a particular toolbox
	 */
    public List readNodeGroupAuthorizationsForToolBox(MxObjectID toolboxID)
    {	
		final String METHOD_NAME = "readNodeGroupAuthorizationsForToolBox( MxObjectID )";
		DEBUG.enter(METHOD_NAME);
               
		List authorizationList = myNodeGroupAuthorizationCache.listAuthorizationsForToolBox(toolboxID);
		authorizationList = updateAuthorizationObjects(authorizationList);
		authorizationList = setAuthorizationsImpermanent(authorizationList);                   
		DEBUG.exit(METHOD_NAME);
		return authorizationList;
    }


    /**
     * Reads all node group authorization instances for a particular node group. If
     * the node group does not exist  or is not authorized, the returned List
     * will be empty.
     * @param nodeGroupID <code>MxObjectID</code> of the nodegroup for which
     * MxAuthorizations are to be read.
     * @return <code>List</code> of Authorizations for a particular node group
     */
    public List readNodeGroupAuthorizationsForNodeGroup(MxObjectID nodeGroupID)
    {
	final String METHOD_NAME = "readNodeGroupAuthorizations( MxObjectID )";
	DEBUG.enter(METHOD_NAME);
               
	List authorizationList = myNodeGroupAuthorizationCache.listAuthorizationsForNodeGroup(nodeGroupID);
	authorizationList = updateAuthorizationObjects(authorizationList);
		authorizationList = setAuthorizationsImpermanent(authorizationList);		       
		DEBUG.exit(METHOD_NAME);
		return authorizationList;
	} 



     /**
     * Adds an <code>MxNodeAuthorizations</code> instance for a particular
     * user defining the toolboxes and nodes that the user is allowed to view.
     * The MxNodeAuthorization instance passed in will have its authorization
     * Guid set if it is not a duplicate of an existing MxNodeAuthorization instance.
     * If the <code>MxNodeAuthorization</code> is a duplicate, nothing is added.
     * @param theAuthorization MxNodeAuthorization to be added
     * @exception MxUndefinedNodeException if the Node ID references an undefined node
     * @exception MxUndefinedToolBoxException if the Toolbox ID references an undefined toolbox
     * @exception MxUndefinedUserException if the User ID references an undefined user
     * @exception MxObjectPersistenceException if there is a problem writing 
     * to the persistent store
     * @exception MxInvalidAuthorizationOperationException if an authorization
     * for a template user may not be added
	 */
    public void addAuthorization( MxNodeAuthorization theAuthorization )
         throws MxUndefinedUserException, 
				 MxUndefinedToolBoxException,
			 MxUndefinedNodeException,
			 MxObjectPersistenceException,
			 MxInvalidAuthorizationOperationException
	{
		final String METHOD_NAME = "addAuthorization( MxNodeAuthorization )";
		DEBUG.enter(METHOD_NAME);
                
		// Validation, duplicate check, persisting and adding to the cache all run under the cache
		// lock. This stops two equal authorizations from both passing the duplicate check.
		synchronized( myNodeAuthorizationCache )
		{
            long currentTime = System.currentTimeMillis();
            theAuthorization.setCreatedTime(currentTime);
            theAuthorization.setModifiedTime(currentTime);
                    
			// Validation replaces the user, toolbox and node IDs with the resolved IDs read back
			// from their managers. The duplicate check below then compares resolved IDs. An
			// undefined reference throws, but the timestamps above have already been written to
			// the caller's object.
			validateNodeAuthorization(theAuthorization);
                
			// The duplicate check comes before the template-user check. So re-adding an existing
			// authorization for a template user returns silently instead of throwing.
			if (  !myNodeAuthorizationCache.isDuplicate( theAuthorization ))
			{
              if(ourProhibitTemplateAuths && MxUserManager.isTemplateUser(theAuthorization.getUserID()))
              {
                MxInvalidAuthorizationOperationException ioe = 
                  new MxInvalidAuthorizationOperationException(MxInvalidAuthorizationOperationException.TEMPLATE_USER_AUTHORIZATION_ADDITION);
                DEBUG.exception(ioe);
                DEBUG.exit(METHOD_NAME);
                throw ioe;
              }
              // create GUID
			  theAuthorization.setGUID(MxGUID.getNewInstance(theAuthorization));


              // With the debug repository disabled, the authorization is still added to the cache
              // and the event is still dispatched. Only persisting is skipped.
              if ( ! isDebugRepositoryDisabled() )
              {
                try 
                {
                  // persist the authorization
                  myRepository.addObject(theAuthorization);
                  DEBUG.log( "Persisted authorization." );
                }
                // exit if it already exists
                catch( MxDuplicateObjectException e )
                {
                    DEBUG.exit( METHOD_NAME );
                    return;
                }
                // Throw an exception if another type of MxPersistentDataException is
                // reported, which means persisting the authorization failed
                catch ( MxPersistentDataException e )
                {
                    MxAuthorizationPersistenceException ape = new MxAuthorizationPersistenceException
                      (e, 3, theAuthorization.getObjectID().getObjectName().toString() );
                    DEBUG.exception(ape);
                    DEBUG.exit(METHOD_NAME);
                    throw ape;
                }
			  }
              
              // add authorization to cache
              myNodeAuthorizationCache.addAuthorization(theAuthorization);
              dispatchEvent(MxEventType_t.Values.OBJECT_ADDED_EVENT, theAuthorization);
			}
		}
		DEBUG.exit(METHOD_NAME);
    }        

   /**
    * Adds an MxNodeGroupAuthorizations instance for a particular
    * user defining the toolboxes and the node groups that the user is 
    * allowed to see.
    * The <code>MxNodeGroupAuthorization</code> instance passed in will have its
    * authGUID set if it is not a duplicate of an existing 
    * <code>MxNodeGroupAuthorization</code> instance.
    * If the <code>MxNodeGroupAuthorization</code> is a duplicate, nothing is added.
     * @param theAuthorization MxNodeGroupAuthorization to be added
     * @exception MxUndefinedNodeGroupException if the Node Group ID references an undefined node group
     * @exception MxUndefinedToolBoxException if the Toolbox ID references an undefined toolbox
     * @exception MxUndefinedUserException if the User ID references an undefined user
     * @exception MxObjectPersistenceException if there is a problem writing to 
     * the persistent store
	 * @exception MxInvalidAuthorizationOperationException if an authorization
	 * for a template user may not be added
     */
    public void addAuthorization( MxNodeGroupAuthorization theAuthorization )
      throws MxUndefinedUserException,
             MxUndefinedToolBoxException,
             MxUndefinedNodeGroupException,
             MxObjectPersistenceException,
	     MxInvalidAuthorizationOperationException
    {
      final String METHOD_NAME = "addAuthorization( MxNodeGroupAuthorization )";
      DEBUG.enter(METHOD_NAME);
                
      // The same sequence and locking as the node version applies here: timestamps, validate,
      // duplicate check, template check, GUID, persist, cache, event.
      synchronized( myNodeGroupAuthorizationCache )
      {
        long currentTime = System.currentTimeMillis();
        theAuthorization.setCreatedTime(currentTime);
        theAuthorization.setModifiedTime(currentTime);
	  	         
        validateNodeGroupAuthorization(theAuthorization);
                
        if( !myNodeGroupAuthorizationCache.isDuplicate( theAuthorization ))
        {
          // once the default authorizations are in place, authorizations
          // for template users may no longer be added
          if(ourProhibitTemplateAuths && MxUserManager.isTemplateUser(theAuthorization.getUserID()))
          {
            MxInvalidAuthorizationOperationException ioe = 
              new MxInvalidAuthorizationOperationException(MxInvalidAuthorizationOperationException.TEMPLATE_USER_AUTHORIZATION_ADDITION);
            DEBUG.exception(ioe);
            DEBUG.exit(METHOD_NAME);
            throw ioe;
          }

          theAuthorization.setGUID(MxGUID.getNewInstance(theAuthorization));

          if ( ! isDebugRepositoryDisabled() )
          {
            try 
            {
              // persist the authorization
              myRepository.addObject(theAuthorization);
              DEBUG.log( "Persisted authorization." );
            }
   	        // exit if it already exists
            catch( MxDuplicateObjectException e )
            {
              DEBUG.exit( METHOD_NAME );
              return;
            }
            // Throw an exception if another type of MxPersistentDataException is
            // reported, which means persisting the authorization failed
            catch ( MxPersistentDataException e )
            {
              MxAuthorizationPersistenceException ape = new MxAuthorizationPersistenceException
              (e, 3, theAuthorization.getNameString() );
              DEBUG.exception(ape);
              DEBUG.exit(METHOD_NAME);
              throw ape;
            }
          }
              
          // add authorization to cache
          myNodeGroupAuthorizationCache.addAuthorization(theAuthorization);
          dispatchEvent(MxEventType_t.Values.OBJECT_ADDED_EVENT, theAuthorization);
        }
      }
      DEBUG.exit(METHOD_NAME);
    }        


    /**
     * Gets an Authorization by authorization GUID.
     * @param authGUID <code>MxGUID</code> for the MxAuthorization instance
     * @return <code>MxAuthorization</code> for the authGUID specified
     */
    public MxAuthorization getAuthorization(MxGUID authGUID) {
	final String METHOD_NAME = "getAuthorization(MxGUID)";
	DEBUG.enter( METHOD_NAME );
	MxAuthorization auth = null;
	// The node cache is searched first, then the node group cache. The permanent flag is cleared
	// on the object that is returned.
	auth = myNodeAuthorizationCache.getAuthorization(authGUID);
	if( null == auth )
	  auth = myNodeGroupAuthorizationCache.getAuthorization(authGUID);
	if( null != auth )
	  auth.setPermanent(false);
	DEBUG.exit( METHOD_NAME );
	return auth;
    }
    /**
     * Deletes a <code>MxNodeAuthorization</code> instance for a particular user 
     * defining the toolbox authorizations, and node authorizations.
     * @param authorization <code>MxNodeAuthorization</code> for the
     * instance to be removed. If the user is an authorization associated with a system level 
     * user such as administrator, user or operator, the deletion will fail
     * @exception MxAuthorizationPersistenceException if there is a problem deleting
     * the remote information
     * @exception MxUndefinedToolBoxException if specified toolbox does not exist in
     * the Mx System
     * @exception MxInvalidUserException if specified user is not valid in
     * the Mx System
     * @exception MxUndefinedUserException If the specified user does not exist in
     * the Mx System
     * @exception MxUndefinedNodeException if the specified Node doesn't exist 
     * in the Mx System
     * @exception MxInvalidAuthorizationOperationException if the deletion fails
     */
    public void deleteAuthorization(MxNodeAuthorization authorization ) 
	throws MxAuthorizationPersistenceException,
	       MxUndefinedToolBoxException,
	       MxInvalidUserException,
	       MxUndefinedUserException,
	       MxUndefinedNodeException,
	       MxInvalidAuthorizationOperationException 
    {
      final String METHOD_NAME = "deleteAuthorization( MxNodeAuthorization )";
      DEBUG.enter(METHOD_NAME);

	  synchronized( myNodeAuthorizationCache )
	  {
	    try
	    {
			validateNodeAuthorization(authorization);
			// The stored entry is found by user, toolbox and node, not by the argument's GUID. The
			// entry from the cache is the one that gets deleted.
			MxNodeAuthorization deleteAuth = myNodeAuthorizationCache.readAuthorization(authorization.getUserID(), authorization.getToolBoxID(),
										authorization.getNodeID());
			// If no matching authorization is in the cache, the call does nothing and returns
			// normally.
			if( deleteAuth != null )
			{
			  DEBUG.log("isPermanent: " + deleteAuth.isPermanent());
			  // Permanent entries are the template authorizations loaded or added at startup.
			  // Deleting one throws, and both the repository and the cache stay unchanged.
			  if (deleteAuth.isPermanent() == true)
			  {
    		    // throw an exception, user is a permanent user/template
                MxInvalidAuthorizationOperationException ioe = 
                  new MxInvalidAuthorizationOperationException(MxInvalidAuthorizationOperationException.PERMANENT_AUTHORIZATION_DELETION);
                DEBUG.exception(ioe);
                DEBUG.exit(METHOD_NAME);
                throw ioe;
			  }
				
			  // The caller's transaction is copied onto the cached object so that the repository
			  // delete runs within it.
			  deleteAuth.setTransaction(authorization.getTransaction());

			  // delete from repository
			  if ( ! MxObjectManager.isDebugRepositoryDisabled() )
			  {
                myRepository.deleteObject( deleteAuth );
                DEBUG.log( "Authorization removed from repository." );
			  }
                
                // delete from cache
		        myNodeAuthorizationCache.deleteAuthorization(deleteAuth);
		        dispatchEvent(MxEventType_t.Values.OBJECT_REMOVED_EVENT, deleteAuth);
			}
		}
	    catch ( MxPersistentDataException e )
	    {
		  // A repository "undefined object" is treated as already deleted and swallowed, so the
		  // method returns normally. Because the exception skips the lines that follow it, the
		  // cache removal and the event are also skipped in that case.
		  if( true != ( e instanceof com.hp.mx.core.repository.MxUndefinedObjectException))
		  {
            MxAuthorizationPersistenceException ape = new MxAuthorizationPersistenceException
              (e, 5, authorization.getNameString() );
                DEBUG.exception(ape);
                DEBUG.exit(METHOD_NAME);
                throw ape;
			}
	      }
      }
      DEBUG.exit(METHOD_NAME);
    }        

   /**
     * Deletes a <code>MxNodeGroupAuthorization</code> instance for a particular 
	 * user defining the toolbox authorizations  and node group authorizations.
     * @param authorization <code>MxNodeGroupAuthorization</code> for the
     * instance to be removed. If the user is an authorization associated with a system level 
     * user such as administrator, user or operator, the deletion will fail
     * @exception MxAuthorizationPersistenceException if there is a problem deleting
     * the remote information
     * @exception MxUndefinedToolBoxException if specified toolbox does not exist in
     * the Mx System
     * @exception MxInvalidUserException if specified user is not valid in
     * the Mx System
     * @exception MxUndefinedUserException If the specified user does not exist in
     * the Mx System
     * @exception MxUndefinedNodeGroupException if the specified node group doesn't exist 
     * in the Mx System
     * @exception MxInvalidAuthorizationOperationException if the deletion fails
     */
    public void deleteAuthorization(MxNodeGroupAuthorization authorization)
	throws MxAuthorizationPersistenceException,
	       MxUndefinedToolBoxException,
	       MxInvalidUserException,
	       MxUndefinedUserException,
	       MxUndefinedNodeGroupException,
	       MxInvalidAuthorizationOperationException {

	final String METHOD_NAME = "deleteAuthorization( MxNodeGroupAuthorization )";
	DEBUG.enter(METHOD_NAME);

	synchronized( myNodeGroupAuthorizationCache )
	{
	  try
	  {
		validateNodeGroupAuthorization(authorization);
		MxNodeGroupAuthorization deleteAuth = myNodeGroupAuthorizationCache.readAuthorization(authorization.getUserID(), authorization.getToolBoxID(),
										authorization.getNodeGroupID());
		if( deleteAuth != null )
                {
                          DEBUG.log("isPermanent: " + deleteAuth.isPermanent());
			  if (deleteAuth.isPermanent() == true)
			  {
    		            // throw an exception, user is a permanent user/template
                            MxInvalidAuthorizationOperationException ioe = 
                                new MxInvalidAuthorizationOperationException(MxInvalidAuthorizationOperationException.PERMANENT_AUTHORIZATION_DELETION);
                            DEBUG.exception(ioe);
                            DEBUG.exit(METHOD_NAME);
                            throw ioe;
			    }
				
			    deleteAuth.setTransaction(authorization.getTransaction());

			    // delete from repository
			    if ( ! MxObjectManager.isDebugRepositoryDisabled() )
			    {
				myRepository.deleteObject( deleteAuth );
				DEBUG.log( "Authorization removed from repository." );
			    }
                
	                    // delete from cache
		            myNodeGroupAuthorizationCache.deleteAuthorization(deleteAuth);
		            dispatchEvent(MxEventType_t.Values.OBJECT_REMOVED_EVENT, deleteAuth);
	                    DEBUG.log( "Authorization removed from cache." );
			}
		}    
	    catch ( MxPersistentDataException e )
	    {
		if( true != ( e instanceof com.hp.mx.core.repository.MxUndefinedObjectException))
		{
		    MxAuthorizationPersistenceException ape = new MxAuthorizationPersistenceException
			(e, 5, authorization.getNameString() );
		    DEBUG.exception(ape);
		    DEBUG.exit(METHOD_NAME);
		    throw ape;
		}
	    }
	}
	DEBUG.exit(METHOD_NAME);
    }        

    /**
     * Deletes all the authorizations explicitly set for a certain node.
     * @param nodeID <code>MxObjectID</code> for the node whose authorizations
     * are to be deleted.
     * @exception MxAuthorizationPersistenceException if there is a problem deleting
     * the remote information
     */
    public void deleteAuthorizationsForNode( MxObjectID nodeID ) throws MxAuthorizationPersistenceException
    {
	final String METHOD_NAME = "deleteAuthorizationsForNode( MxObjectID )";
	DEBUG.enter(METHOD_NAME);
	MxNodeAuthorization authorization = null;
	MxNode node;

	try
	{
          // An unknown node is only logged as a warning and the method returns. Its authorizations
          // are looked up by the resolved ID of the node that was read.
          node = myNodeMgr.read(nodeID);
	}
	catch( MxUndefinedNodeException e )
	{
          DEBUG.warning("Attempt to delete nonexistant nodes authorization");
          DEBUG.exit(METHOD_NAME);
          return;
	}
	//Get authorizations allowing access to this node
	synchronized( myNodeAuthorizationCache )
	{
	  // Repository deletes and the per-entry remove events happen only when the debug repository
	  // is enabled. The cache is cleared in either case, so with the repository disabled no remove
	  // events are sent.
	  if ( ! isDebugRepositoryDisabled() )
          {
            List authorizations = 
	      myNodeAuthorizationCache.listAuthorizationsForNode(node.getObjectID());

            try
	    {
            // Remove all authorizations from repository
              Iterator iter = authorizations.iterator();
              while( iter.hasNext() ) {
                authorization = (MxNodeAuthorization) iter.next();
                DEBUG.log("Remove MxNodeAuthorization from repository: "+authorization.toString());

                // The event for each entry is dispatched right after its repository delete. If a
                // later delete fails, the earlier ones have already been removed and announced.
                myRepository.deleteObject( authorization );
				dispatchEvent(MxEventType_t.Values.OBJECT_REMOVED_EVENT, authorization);
              }
            }
            catch ( MxPersistentDataException e )
            {
              if( true != ( e instanceof com.hp.mx.core.repository.MxUndefinedObjectException))
              {
                MxAuthorizationPersistenceException ape = new MxAuthorizationPersistenceException
                  (e, 5, authorization.getNameString() );
                DEBUG.exception(ape);
                DEBUG.exit(METHOD_NAME);
                throw ape;
		      }
            }
	  }
          // delete node authorizations from cache
          myNodeAuthorizationCache.deleteAuthorizationsForNode(node.getObjectID());
	  DEBUG.log( "Authorizations removed from cache." );
	}
	DEBUG.exit(METHOD_NAME);
    }

    /**
     * Deletes all the authorizations explicitly set for a certain node group.
     * @param nodeGroupID <code>MxObjectID</code> for the node group whose authorizations
     * are to be deleted.
     * @exception MxAuthorizationPersistenceException if there is a problem deleting
     * the remote information
    */
    public void deleteAuthorizationsForNodeGroup( MxObjectID nodeGroupID ) throws MxAuthorizationPersistenceException
    {
	final String METHOD_NAME = "deleteAuthorizationsForNodeGroup( MxObjectID )";
	DEBUG.enter(METHOD_NAME);
	MxNodeGroupAuthorization authorization = null;
	MxNodeGroup nodeGroup;

	try
	{
          // An unknown node group returns silently with nothing deleted.
          nodeGroup = myNodeGroupMgr.read(nodeGroupID);
	}
	catch( MxUndefinedNodeGroupException e )
	{
          DEBUG.exit(METHOD_NAME);
          return;
	}
                
	//Get authorizations allowing access to this node group
	synchronized( myNodeGroupAuthorizationCache )
	{
          if ( ! MxObjectManager.isDebugRepositoryDisabled() )
          {
            List authorizations = 
			    myNodeGroupAuthorizationCache.listAuthorizationsForNodeGroup(nodeGroup.getObjectID());

            try
	      {
            // Remove all authorizations from repository
                Iterator iter = authorizations.iterator();
                while( iter.hasNext() ) {
                authorization = (MxNodeGroupAuthorization) iter.next();
                DEBUG.log("Remove MxNodeGroupAuthorization from repository: "+authorization.toString());
                myRepository.deleteObject( authorization );
				dispatchEvent(MxEventType_t.Values.OBJECT_REMOVED_EVENT, authorization);
              }
            }
            catch ( MxPersistentDataException e )
            {
              if( true != ( e instanceof com.hp.mx.core.repository.MxUndefinedObjectException))
              {
                MxAuthorizationPersistenceException ape = new MxAuthorizationPersistenceException
                  (e, 5, authorization.getNameString() );
                DEBUG.exception(ape);
                DEBUG.exit(METHOD_NAME);
                throw ape;
			  }
			}
		  }
          // delete node authorizations from cache
          myNodeGroupAuthorizationCache.deleteAuthorizationsForNodeGroup(nodeGroup.getObjectID());
          DEBUG.log( "Authorizations removed from cache." );
	}
    DEBUG.exit(METHOD_NAME);
    }
    /**
     * Deletes all the authorizations explicitly set for a certain user.
     * @param userID <code>MxObjectID</code> for the user whose authorizations
     * are to be deleted.
     * @exception MxAuthorizationPersistenceException if there is a problem deleting
     * the remote information
     */
    public void deleteAuthorizationsForUser( MxObjectID userID ) throws MxAuthorizationPersistenceException
    {
	final String METHOD_NAME = "deleteAuthorizationsForUser( MxObjectID )";
	DEBUG.enter(METHOD_NAME);
	MxSubject user;

	try
	{
          // An unknown user returns silently. Node authorizations are removed first, then node
          // group authorizations, and each step has its own lock.
          user = mySubjectMgr.read(userID);
	}
        catch( MxUndefinedUserException e )
	{
          DEBUG.exit(METHOD_NAME);
          return;
	}
        deleteNodeAuthorizationsForUser(user.getObjectID());
	deleteNodeGroupAuthorizationsForUser(user.getObjectID());	
	DEBUG.exit(METHOD_NAME);
    }

    /**
     * Deletes all the authorizations explicitly set for a certain toolbox.
     * @param toolboxID <code>MxObjectID</code> for the toolbox whose authorizations
     * are to be deleted.
     * @exception MxAuthorizationPersistenceException if there is a problem deleting
     * the remote information
     */
    public void deleteAuthorizationsForToolBox( MxObjectID toolboxID ) throws MxAuthorizationPersistenceException
    {
		final String METHOD_NAME = "deleteAuthorizationsForToolBox( MxObjectID )";
		DEBUG.enter(METHOD_NAME);
		MxToolBox toolbox;

		try
		{
            // An unknown toolbox returns silently. Node authorizations are removed first, then
            // node group authorizations.
            toolbox = myToolBoxMgr.read(toolboxID);
		}
		catch( MxUndefinedToolBoxException e )
		{
		    DEBUG.exit(METHOD_NAME);
	        return;
		}
		deleteNodeAuthorizationsForToolBox(toolbox.getObjectID());
		deleteNodeGroupAuthorizationsForToolBox(toolbox.getObjectID());	
		DEBUG.exit(METHOD_NAME);
    }
    /** 
     * Lists all the MxAuthorizations that are currently in the system.
     * @return <code>List</code> containing all the MxAuthorizations currently
     * available.
     */
    public List listAuthorizations() {
	final String METHOD_NAME = "listAuthorizations()";
	DEBUG.enter( METHOD_NAME );
	
	List nodeAuths = this.myNodeAuthorizationCache.listAuthorizations();
        List groupAuths = this.myNodeGroupAuthorizationCache.listAuthorizations();

        List authList = new ArrayList(nodeAuths.size() + groupAuths.size());
        authList.addAll(nodeAuths);
        authList.addAll(groupAuths);
        // The two updates change the objects in authList in place, so their return values are not
        // needed.
        updateAuthorizationObjects(authList);
        setAuthorizationsImpermanent(authList); 

	DEBUG.exit( METHOD_NAME );
	return authList;
    }

    /**
        Returns a list of all the authorizations
        that a set of request parameter filters describe.
        The filters define the criteria for the search.
        When combining query parameters, the AND relationship will be used.
        @param filter Contains the necessary query parameters
        @return List containing <code>MxAuthorization</code> objects
     */
    public List listAuthorizations(MxAuthFilter filter) throws MxUndefinedObjectException
    {
        final String METHOD_NAME = "listAuthorizations(MxAuthFilter)";
        DEBUG.enter(METHOD_NAME);

        List authList = null;
	List nodeAuths = null;
	List groupAuths = null;

        // Only the first matching filter type is used. A filter of any other type leaves both
        // lists null, and the result is an empty list.
        if(filter instanceof MxAuthUserFilter)
        {
            // IDs that cannot be resolved throw MxUndefinedObjectException out of this method.
            MxObjectID userID = mySubjectMgr.resolveObjectID(filter.getUserID());
	        nodeAuths = this.myNodeAuthorizationCache.listAuthorizationsForUser(userID);
	        groupAuths = this.myNodeGroupAuthorizationCache.listAuthorizationsForUser(userID);
        }
        else if(filter instanceof MxAuthNodeFilter)
        {
            // Node filters only return node authorizations, and node group filters only return
            // node group authorizations.
            MxObjectID nodeID = myNodeMgr.resolveObjectID(filter.getNodeID());
            nodeAuths = this.myNodeAuthorizationCache.listAuthorizationsForNode(nodeID);
        }
        else if(filter instanceof MxAuthNodeGroupFilter)
        {
            MxObjectID nodeID = myNodeGroupMgr.resolveObjectID(filter.getNodeGroupID());
            groupAuths = this.myNodeGroupAuthorizationCache.listAuthorizationsForNodeGroup(nodeID);
        }
        else if(filter instanceof MxAuthToolBoxFilter)
        {
            MxObjectID toolboxID = myToolBoxMgr.resolveObjectID(filter.getToolBoxID());
            nodeAuths = this.myNodeAuthorizationCache.listAuthorizationsForToolBox(toolboxID);
	        groupAuths = this.myNodeGroupAuthorizationCache.listAuthorizationsForToolBox(toolboxID);
        }
        else if(filter instanceof MxAuthUserAndNodeFilter)
        {
            MxObjectID userID = mySubjectMgr.resolveObjectID(filter.getUserID());
            MxObjectID nodeID = myNodeMgr.resolveObjectID(filter.getNodeID());
	        nodeAuths = this.myNodeAuthorizationCache.listAuthorizationsForUserAndNode
                (userID, nodeID);
        }
        else if(filter instanceof MxAuthUserAndNodeGroupFilter)
        {
            MxObjectID userID = mySubjectMgr.resolveObjectID(filter.getUserID());
            MxObjectID nodeID = myNodeGroupMgr.resolveObjectID(filter.getNodeGroupID());
            groupAuths = this.myNodeGroupAuthorizationCache.listAuthorizationsForUserAndNodeGroup
                (userID, nodeID);
        }
        else if(filter instanceof MxAuthNodeAndToolBoxFilter)
        {
            MxObjectID toolboxID = myToolBoxMgr.resolveObjectID(filter.getToolBoxID());
            MxObjectID nodeID = myNodeMgr.resolveObjectID(filter.getNodeID());
            nodeAuths = this.myNodeAuthorizationCache.listAuthorizationsForToolBoxAndNode
              (toolboxID, nodeID);
	}
	else if(filter instanceof MxAuthNodeGroupAndToolBoxFilter)
        {
            MxObjectID toolboxID = myToolBoxMgr.resolveObjectID(filter.getToolBoxID());
            MxObjectID nodeID = myNodeGroupMgr.resolveObjectID(filter.getNodeGroupID());
            groupAuths = this.myNodeGroupAuthorizationCache.listAuthorizationsForToolBoxAndNodeGroup
                (toolboxID, nodeID);
        }
        else if(filter instanceof MxAuthUserAndToolBoxFilter)
        {
            MxObjectID userID = mySubjectMgr.resolveObjectID(filter.getUserID());
            MxObjectID toolboxID = myToolBoxMgr.resolveObjectID(filter.getToolBoxID());
            nodeAuths = this.myNodeAuthorizationCache.listAuthorizationsForUserAndToolBox
                (userID, toolboxID);
	        groupAuths = this.myNodeGroupAuthorizationCache.listAuthorizationsForUserAndToolBox
                (userID, toolboxID);
        }

        // Either list may still be null here, depending on which branch ran. For example, 3 node
        // and 2 group entries give a capacity of 5.
        int arrayLen = 0;
        if(null != nodeAuths)
        {
            arrayLen = nodeAuths.size();
        }
        if(null != groupAuths)
        {
            arrayLen += groupAuths.size();
        }
        authList = new ArrayList(arrayLen);
        if(null != nodeAuths)
        {
            authList.addAll(nodeAuths);
        }
        if(null != groupAuths)                                                
        {
            authList.addAll(groupAuths);                                      
	}

        updateAuthorizationObjects(authList);
        setAuthorizationsImpermanent(authList);

        DEBUG.exit(METHOD_NAME);

        return authList;
    }

   /** 
    * Notifies the observers of the node group authorization cache.
    */
    public void updateAuthorizationInfo()
    {
	final String METHOD_NAME = "updateAuthorizationInfo()";
	DEBUG.enter( METHOD_NAME );
      		
	// Only the node group cache's observers are notified. The node authorization cache is not
	// touched.
	myNodeGroupAuthorizationCache.updateObservers();
	DEBUG.exit( METHOD_NAME );
    }

    /**
     * Besides checking, this rewrites the node ID on the authorization to the ID read back from
     * the node manager. Callers then see the resolved form.
     */
    private void validateNodeAuthorization( MxNodeAuthorization authorization ) 
			throws MxUndefinedNodeException, MxUndefinedToolBoxException, MxUndefinedUserException 
    {
		final String METHOD_NAME = "validateNodeAuthorization( MxNodeAuthorization )";
		DEBUG.enter(METHOD_NAME);

		validateBaseAuthorization(authorization);

		MxObjectID nodeObjectID = authorization.getNodeID();
		MxObjectID resolvedNodeID;
	  	//Does the node in the authorization exist in Mx? Is it valid?
		try
		{
            MxNode node = myNodeMgr.read(nodeObjectID);
            resolvedNodeID = node.getObjectID();
	  	}
	  	catch( MxUndefinedNodeException e)
	  	{
	      	DEBUG.exit(METHOD_NAME);
	      	throw e;
	  	}
	  	authorization.setNodeID(resolvedNodeID);
	  	DEBUG.exit(METHOD_NAME);
    }


    /**
     * This rewrites the node group ID to the resolved ID read from the node group manager. An
     * undefined group throws.
     */
    private void validateNodeGroupAuthorization( MxNodeGroupAuthorization authorization ) 
		throws MxUndefinedToolBoxException, 
	   		   MxUndefinedNodeGroupException, 
			   MxUndefinedUserException {

		final String METHOD_NAME = "validateNodeGroupAuthorization( MxNodeGroupAuthorization )";
		DEBUG.enter(METHOD_NAME);

		validateBaseAuthorization(authorization);

		MxObjectID nodeGroupObjectID = authorization.getNodeGroupID();
		MxObjectID resolvedGroupObjectID;
		//Does the node group in the authorization exist in Mx? Is it valid?
		try
		{
	  		MxNodeGroup nodegroup = myNodeGroupMgr.read(nodeGroupObjectID);
	  		resolvedGroupObjectID = nodegroup.getObjectID();
		}
		catch( MxUndefinedNodeGroupException e)
		{
	  		DEBUG.exit(METHOD_NAME);
	  		throw e;
		}
		authorization.setNodeGroupID(resolvedGroupObjectID);
		DEBUG.exit(METHOD_NAME);
    }


    /**
     * The user is checked before the toolbox, and each ID is replaced with the resolved one. The
     * user ID is already rewritten before a toolbox failure is thrown.
     */
    private void validateBaseAuthorization(
                MxAuthorization authorization) 
			throws MxUndefinedUserException, MxUndefinedToolBoxException 
    {
		final String METHOD_NAME = "validateBaseAuthorization( MxAuthorization )";
		DEBUG.enter(METHOD_NAME);

		//Does the user in the authorization exist in Mx?
		MxObjectID userObjectID = authorization.getUserID();
		MxObjectID resolvedUserID;
		try
		{    
			MxSubject user = mySubjectMgr.read(userObjectID);
			resolvedUserID = user.getObjectID();
		}
		catch( MxUndefinedUserException e)
		{
			DEBUG.exit(METHOD_NAME);
	   		throw e;
		}
		authorization.setUserID(resolvedUserID);

		//Does the toolbox in the authorization exist in Mx?
		MxObjectID toolboxObjectID = authorization.getToolBoxID();
		MxObjectID resolvedToolBoxID;
		try
		{
	  		MxToolBox toolbox = myToolBoxMgr.read(toolboxObjectID);
	  		resolvedToolBoxID = toolbox.getObjectID();
		}
		catch( MxUndefinedToolBoxException e)
		{
	  		DEBUG.exit(METHOD_NAME);
	  		throw e;
		}
		authorization.setToolBoxID(resolvedToolBoxID);
		DEBUG.exit(METHOD_NAME);
    }

    /**
     * Each ID is replaced with the object ID currently registered for its GUID, and the objects
     * are changed in place. Anything that is not an MxNodeAuthorization is cast to
     * MxNodeGroupAuthorization.
     */
    private List updateAuthorizationObjects(List authList)
    {
	final String METHOD_NAME = "updateAuthorizationToolBoxName(List)";
	DEBUG.enter( METHOD_NAME );

        Iterator iter = authList.iterator();
        while(iter.hasNext())
        {
            MxAuthorization authorization = (MxAuthorization)iter.next();

            MxObjectID userObjectID = authorization.getUserID();
            authorization.setUserID(MxObjectManager.getObjectID(userObjectID.getGUID()));
            
            MxObjectID toolboxObjectID = authorization.getToolBoxID();
            authorization.setToolBoxID(MxObjectManager.getObjectID(toolboxObjectID.getGUID()));

            if (authorization instanceof MxNodeAuthorization)
            {
                MxNodeAuthorization nodeAuthorization = (MxNodeAuthorization)authorization;
            
                MxObjectID nodeObjectID = nodeAuthorization.getNodeID();
                DEBUG.log("Node Object ID is:" + nodeObjectID);
                nodeAuthorization.setNodeID(MxObjectManager.getObjectID(nodeObjectID.getGUID()));
            }
            else
            {
                MxNodeGroupAuthorization nodeGroupAuthorization = (MxNodeGroupAuthorization)authorization;
                
                MxObjectID nodeGroupObjectID = nodeGroupAuthorization.getNodeGroupID();
                nodeGroupAuthorization.setNodeGroupID(MxObjectManager.getObjectID(nodeGroupObjectID.getGUID()));
            }

        }

        DEBUG.exit( METHOD_NAME );
        return authList;
    }

    /**
     * This clears the permanent flag on every listed object, in place, and returns the same list.
     */
    private List setAuthorizationsImpermanent(List authList)
    {
	final String METHOD_NAME = "updateAuthorizationToolBoxName(List)";
	DEBUG.enter( METHOD_NAME );

        Iterator iter = authList.iterator();
        while(iter.hasNext())
        {
            MxAuthorization authorization = (MxAuthorization)iter.next();
        authorization.setPermanent(false);
        }
        DEBUG.exit( METHOD_NAME );
        return authList; 
    }

    private void initializeCache() 
	    throws MxAuthorizationPersistenceException 
	{
		final String METHOD_NAME = "initializeCache()";
		DEBUG.enter( METHOD_NAME );
	
		try 
		{
	  		// When the debug repository is disabled, myRepository is never set. Both cache
	  		// initialisers then skip loading, and the caches start empty apart from the defaults.
	  		if ( ! isDebugRepositoryDisabled() )
	  		{
	      		// create our persistent data repository
	      		myRepository = MxPersistentDataManager.getInstance();
	  		}

	  		initializeNodeAuthorizationCache();
	  		initializeNodeGroupAuthorizationCache();
	  		// This must come after both caches exist, because addAuthorization checks duplicates
	  		// in the node group cache and writes to it.
	  		addDefaultAuthorizations();
		} 
		catch ( MxPersistentDataException e ) 
		{
	  		MxAuthorizationPersistenceException pe = new MxAuthorizationPersistenceException
				(e, 1);
	  		DEBUG.exception(pe);
	  		DEBUG.exit(METHOD_NAME);
	  		throw pe;
		}
		DEBUG.exit( METHOD_NAME );
    }


    private void initializeNodeAuthorizationCache()
		throws MxAuthorizationPersistenceException, MxPersistentDataException 
    {
		final String METHOD_NAME = "initializeNodeAuthorizationCache()";
		DEBUG.enter( METHOD_NAME );

		//create authorization cache
		myNodeAuthorizationCache = new 
		  MxNodeAuthorizationCache();
        myNodeAuthorizationCache.addObserver(this.myDerivedAuthInfoQueryEngine);
		// Both the query engine and the query controller observe the cache. Because of that, the
		// controller must already be set at this point.
		myNodeAuthorizationCache.addObserver(this.myQueryController);

		if ( myRepository != null )
		{
		    // Add authorizations from persistent storage to 
		    // the cache.
            MxNodeAuthorization auth = new MxNodeAuthorization();
		    // Stored entries whose user, toolbox or node no longer validate are skipped. They stay
		    // in the repository and are simply not cached.
		    List authList = myRepository.getObjectList(auth);
		    for( int i = 0; i < authList.size(); i++ ) 
		    {
		        // Check to see if the authorization node/toolbox exist
		        // The node or toolbox might have been deleted while the
		        // authorization was in the repository
		        MxNodeAuthorization tmpAuth = (MxNodeAuthorization)authList.get(i);
        	    try
        	    {
        		  validateNodeAuthorization(tmpAuth);
                  // Template-user entries are marked permanent, so deleteAuthorization refuses
                  // them. Here the check sits inside the try, so an MxException from it also skips
                  // the entry.
                  if (MxUserManager.isTemplateUser(tmpAuth.getUserID()))
                  {
                    tmpAuth.setPermanent(true);
                  }
                }
                catch ( MxException e )
                {
        		  DEBUG.log("Skipping invalid authorization" + tmpAuth.getNameString());
        		  DEBUG.exception(e);
        		  continue;
        		}
        		myNodeAuthorizationCache.addAuthorization(tmpAuth);
		    }
		}              
		DEBUG.exit( METHOD_NAME );
    }

    private void initializeNodeGroupAuthorizationCache()
	    throws MxAuthorizationPersistenceException, MxPersistentDataException 
    {
        final String METHOD_NAME = "initializeNodeGroupAuthorizationCache()";
        DEBUG.enter( METHOD_NAME );

        //create authorization cache
        myNodeGroupAuthorizationCache = new MxNodeGroupAuthorizationCache(myNodeGroupMgr);
        // This cache is built with the node group manager, and it has the same two observers as
        // the node cache.
        myNodeGroupAuthorizationCache.addObserver(this.myDerivedAuthInfoQueryEngine);
        myNodeGroupAuthorizationCache.addObserver(this.myQueryController);

        if ( myRepository != null )
	{
        // Add authorizations from the peristent storage to the cache.
        MxNodeGroupAuthorization auth = new MxNodeGroupAuthorization();
        List authList = myRepository.getObjectList(auth);
        for( int i = 0; i < authList.size(); i++ ) 
          {
            // Check to see if the authorization node group/toolbox exist
            // The node group or toolbox might have been deleted while the authorization was in the repository
            MxNodeGroupAuthorization tmpAuth = (MxNodeGroupAuthorization)authList.get(i);
            try
	    {
              validateNodeGroupAuthorization(tmpAuth);
            }
            catch ( MxException e )
            {
              DEBUG.log("Skipping invalid authorization" + tmpAuth.getNameString());
              DEBUG.exception(e);
              continue;
            }
            // In this method the template check is outside the try, unlike the node version.
            // Template entries that validate are marked permanent before they are cached.
            if (MxUserManager.isTemplateUser(tmpAuth.getUserID()))
            {
              tmpAuth.setPermanent(true);
            }
            myNodeGroupAuthorizationCache.addAuthorization(tmpAuth);
          }
        }
        DEBUG.exit( METHOD_NAME );
    }
    /**
     * This adds the built-in template authorizations: admin with the master toolbox on the
     * all-nodes and CMS groups, and operator and user with master or monitor toolboxes. Entries
     * that already exist are treated as duplicates and skipped.
     */
    private void addDefaultAuthorizations()
    {
      final String METHOD_NAME = "addDefaultAuthorizations()";
      DEBUG.enter(METHOD_NAME);

      // The array length must equal the number of entries filled in below. A spare slot would stay
      // null and fail in the loop, and a missing slot would overflow nextAuth.
      MxNodeGroupAuthorization[] groupAuths = new MxNodeGroupAuthorization[6];
      MxObjectID masterTools = MxToolBoxManager.getMasterToolBoxID();
      MxObjectID monitorTools = MxToolBoxManager.getMonitorToolBoxID();
      
      MxObjectID adminTemplate = MxUserManager.getAdministratorTemplateID();
      MxObjectID operatorTemplate = MxUserManager.getOperatorTemplateID();
      MxObjectID userTemplate = MxUserManager.getUserTemplateID();
      MxObjectID allNodes = MxNodeGroupManager.getAllNodesGroupID();
      MxObjectID cmsNode = MxNodeGroupManager.getCMSGroupID();
      int nextAuth=0;

      groupAuths[nextAuth++] = new MxNodeGroupAuthorization(adminTemplate, masterTools, allNodes);
      groupAuths[nextAuth++] = new MxNodeGroupAuthorization(adminTemplate, masterTools, cmsNode);
      groupAuths[nextAuth++] = new MxNodeGroupAuthorization(operatorTemplate, masterTools, allNodes);
      groupAuths[nextAuth++] = new MxNodeGroupAuthorization(userTemplate, monitorTools, allNodes);
      groupAuths[nextAuth++] = new MxNodeGroupAuthorization(operatorTemplate, monitorTools, cmsNode);
      groupAuths[nextAuth++] = new MxNodeGroupAuthorization(userTemplate, monitorTools, cmsNode);
      // A single exception stops the loop, so the defaults after the failing one are skipped. The
      // exception is only logged, and startup carries on.
      try
      {
        for(int i=0;i<groupAuths.length;i++)
        {
          // The authorization is marked permanent before it is added. deleteAuthorization refuses
          // to remove an entry that the cache reports as permanent.
          groupAuths[i].setPermanent(true);
          addAuthorization(groupAuths[i]);
        }
      }
      catch( MxObjectPersistenceException e )
      {
        DEBUG.exception(e);
      }
      catch( MxUndefinedNodeGroupException e )
      {
        DEBUG.exception(e);
      }
      catch( MxUndefinedToolBoxException e )
      {
        DEBUG.exception(e);
      }
      catch( MxUndefinedUserException e )
      {
        DEBUG.exception(e);
      }
      catch( MxInvalidAuthorizationOperationException e )
      {
        DEBUG.exception(e);
      }
      // The flag is set even if the loop above stopped early on an exception. In that case the
      // defaults that were not yet added can no longer be added for template users through
      // addAuthorization.
      ourProhibitTemplateAuths=true;
      DEBUG.exit(METHOD_NAME);
    }     	  

    private void deleteNodeAuthorizationsForUser( MxObjectID userID ) throws MxAuthorizationPersistenceException
    {
      final String METHOD_NAME = "deleteNodeAuthorizationsForUser( MxUserID )";
      DEBUG.enter(METHOD_NAME);
      MxNodeAuthorization authorization = null;
      // The list is taken and deleted while holding the cache lock. The cache is cleared even if
      // the repository is disabled or an "undefined object" stopped the loop.
      synchronized( myNodeAuthorizationCache )
      {
        if ( ! MxObjectManager.isDebugRepositoryDisabled() )
        {
          List authorizations =
	  myNodeAuthorizationCache.listAuthorizationsForUser(userID);

          try
	  {
            // Remove all authorizations from repository
            Iterator iter = authorizations.iterator();
            while( iter.hasNext() ) {
              authorization = (MxNodeAuthorization) iter.next();
              DEBUG.log("Remove MxNodeAuthorization from repository: "+authorization.toString());
              myRepository.deleteObject( authorization );
	      dispatchEvent(MxEventType_t.Values.OBJECT_REMOVED_EVENT, authorization);
            }
          }
          catch ( MxPersistentDataException e )
          {
            if( true != ( e instanceof com.hp.mx.core.repository.MxUndefinedObjectException))
              {
                MxAuthorizationPersistenceException ape = new MxAuthorizationPersistenceException
                  (e, 5, authorization.getNameString() );
                DEBUG.exception(ape);
                DEBUG.exit(METHOD_NAME);
                throw ape;
	      }
          }
        }
    // delete node authorizations from cache
        myNodeAuthorizationCache.deleteAuthorizationsForUser(userID);

        DEBUG.log( "Authorizations removed from cache." );
      }
      DEBUG.exit(METHOD_NAME);
    }
    private void deleteNodeAuthorizationsForToolBox(MxObjectID toolboxID) throws MxAuthorizationPersistenceException
    {
      final String METHOD_NAME = "deleteNodeAuthorizationsForToolBox(MxObjectID)";
      DEBUG.enter(METHOD_NAME);
      MxNodeAuthorization authorization = null;
      synchronized( myNodeAuthorizationCache )
      {
        if ( ! MxObjectManager.isDebugRepositoryDisabled() )
        {
	  List authorizations =
	  myNodeAuthorizationCache.listAuthorizationsForToolBox(toolboxID);

          try
	  {
            // Remove all authorizations from repository
            Iterator iter = authorizations.iterator();
            while( iter.hasNext() ) {
              authorization = (MxNodeAuthorization) iter.next();
              DEBUG.log("Remove MxNodeAuthorization from repository: "+authorization.toString());
              myRepository.deleteObject( authorization );
			  dispatchEvent(MxEventType_t.Values.OBJECT_REMOVED_EVENT, authorization);
            }
          }
          catch ( MxPersistentDataException e )
          {
            if( true != ( e instanceof com.hp.mx.core.repository.MxUndefinedObjectException))
              {
                MxAuthorizationPersistenceException ape = new MxAuthorizationPersistenceException
                  (e, 5, authorization.getNameString() );
                DEBUG.exception(ape);
                DEBUG.exit(METHOD_NAME);
                throw ape;
	      }
          }
        }
        // delete toolbox authorizations from cache
        myNodeAuthorizationCache.deleteAuthorizationsForToolBox(toolboxID);

        DEBUG.log( "Authorizations removed from cache." );
      }
      DEBUG.exit(METHOD_NAME);
    }
    private void deleteNodeGroupAuthorizationsForUser( MxObjectID userID ) throws MxAuthorizationPersistenceException
    {
	final String METHOD_NAME = "deleteNodeGroupAuthorizations( MxObjectID )";
	DEBUG.enter(METHOD_NAME);
	MxNodeGroupAuthorization authorization = null;
	// This is the same pattern as the node version, applied to node group authorizations of the
	// user.
	synchronized( myNodeGroupAuthorizationCache )
	{
	  if ( ! MxObjectManager.isDebugRepositoryDisabled() )
	  {
	    List authorizations = 
		myNodeGroupAuthorizationCache.listAuthorizationsForUser(userID);

            try
	    {
              // Remove all authorizations from repository
              Iterator iter = authorizations.iterator();
              while( iter.hasNext() ) {
                authorization = (MxNodeGroupAuthorization) iter.next();
                DEBUG.log("Remove MxNodeGroupAuthorization from repository: "+authorization.toString());
                myRepository.deleteObject( authorization );
				dispatchEvent(MxEventType_t.Values.OBJECT_REMOVED_EVENT, authorization);
		      }
            }
            catch ( MxPersistentDataException e )
            {
              if( true != ( e instanceof com.hp.mx.core.repository.MxUndefinedObjectException))
	      {
                MxAuthorizationPersistenceException ape = new MxAuthorizationPersistenceException
                  (e, 5, authorization.getNameString() );
                DEBUG.exception(ape);
                DEBUG.exit(METHOD_NAME);
                throw ape;
	      }
            }
        }
        // delete node group authorizations from cache
        myNodeGroupAuthorizationCache.deleteAuthorizationsForUser(userID);

        DEBUG.log( "Authorizations removed from cache." );
      }
      DEBUG.exit(METHOD_NAME);
    }

    private void deleteNodeGroupAuthorizationsForToolBox(MxObjectID toolboxID) throws MxAuthorizationPersistenceException
    {
      final String METHOD_NAME = "deleteNodeGroupAuthorizationsForToolBox(MxObjectID)";
      DEBUG.enter(METHOD_NAME);
      MxNodeGroupAuthorization authorization = null;
      synchronized( myNodeGroupAuthorizationCache )
      {
        if ( ! MxObjectManager.isDebugRepositoryDisabled() )
        {
	  List authorizations =
          myNodeGroupAuthorizationCache.listAuthorizationsForToolBox(toolboxID);

          try
	  {
            // Remove all authorizations from repository
            Iterator iter = authorizations.iterator();
            while( iter.hasNext() ) {
              authorization = (MxNodeGroupAuthorization) iter.next();
              DEBUG.log("Remove MxNodeGroupAuthorization from repository: "+authorization.toString());
              myRepository.deleteObject( authorization );
			  dispatchEvent(MxEventType_t.Values.OBJECT_REMOVED_EVENT, authorization);
            }
          }
          catch ( MxPersistentDataException e )
          {
            if( true != ( e instanceof com.hp.mx.core.repository.MxUndefinedObjectException))
              {
                MxAuthorizationPersistenceException ape = new MxAuthorizationPersistenceException
                  (e, 5, authorization.getNameString() );
                DEBUG.exception(ape);
                DEBUG.exit(METHOD_NAME);
                throw ape;
	      }
          }
        }
        // delete toolbox authorizations from cache
        myNodeGroupAuthorizationCache.deleteAuthorizationsForToolBox(toolboxID);
        DEBUG.log( "Authorizations removed from cache." );
      }
      DEBUG.exit(METHOD_NAME);
    }
}
