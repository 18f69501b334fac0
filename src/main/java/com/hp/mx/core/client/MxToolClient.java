package com.hp.mx.core.client;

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

import java.util.Collection;
import java.util.List;

/** 
 *  The MxToolClient interface is a Java interface representation of the 
 *  MxTool management command set provided to Mx clients (administrative
 *  GUIs). It handles tool-related operations can be issued to the Mx
 *  cluster daemon. 
 *
 *  This includes the management of tools; adding, deleting, editing, getting,
 *  and listing tools, and retrieving multiples of those function in a number
 *  of different contexts. 
 *
 */

public interface MxToolClient extends MxClient {

	/**
	  *	Add a new tool to the Mx cluster. 
	  *	
	  * @param newTool   MxTool  
	  *			A handle to a valid MxTool that has been created but not
	  *         added to the Mx cluster. This would most commonly 
	  *			be retrieved by cloning an existing similar tool.
	  * @exception MxFailedAuthenticationException 
	  *			Indicates that session authentication has failed. 
	  * @exception MxInvalidTransactionException 
	  *			Indicates the session is not established.
	  * @exception MxObjectPersistenceException 
	  *			Indicates the Mx cluster is unable to reliably save this 
	  *			data on the cluster. The operation should be attempted again.
	  * @exception MxUndefinedUserException 
	  *			Indicates that the given user is not currently defined
	  *			in the Mx cluster. 
	  * @exception MxUndefinedToolBoxException 
	  *			Indicates that the given toolbox is not currently defined
	  *			in the Mx cluster.
	  * @exception MxDuplicateToolException 
	  *			Indicates that the tool being added is already in the 
	  *			Mx cluster.
	  * @exception MxInvalidToolException 
	  *			Indicates that tool data is encoded incorrectly. 
	  */	
	void addTool(MxTool            newTool) 
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxObjectPersistenceException,
		   	   MxUndefinedUserException,
		   	   MxUndefinedToolBoxException,
		   	   MxDuplicateToolException,
		   	   MxInvalidToolException;


	/**
	 *	Delete a managed tool from the Mx management services.
	 *	The tool must exist prior to being deleted.
	 *
	 * @param    toolID   MxObjectID
	 *			ID of the tool to delete
	 * @exception MxFailedAuthenticationException 
	 *			Indicates that session authentication has failed. 
	 * @exception MxInvalidTransactionException 
	 *			Indicates the session is not established.
	 * @exception MxObjectPersistenceException 
	 *			Indicates the Mx cluster is unable to reliably save this 
	 *			data on the cluster. The operation should be attempted again.
	 * @exception MxUndefinedToolException 
	 *			Indicates the given tool is unknown. This might occur if 
	 *			the tool has been deleted. 
	 */
	void deleteTool(MxObjectID toolID)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxObjectPersistenceException,
			   MxUndefinedToolException;

	/**
	 *	Delete a managed tool from the Mx management services.
	 *	The tool must exist prior to being deleted.
	 *
	 * @param    toolID   MxObjectID
	 *			ID of the tool to delete
	 * @param    forceFlag   boolean
	 *			If true, do not check if the tool is in a ToolBox, and if 
	 *			it is, remove it from that toolbox and then delete the tool.
	 *			Otherwise return an MxInvalidToolException if the tool is.
	 * @exception MxFailedAuthenticationException 
	 *			Indicates that session authentication has failed. 
	 * @exception MxInvalidTransactionException 
	 *			Indicates the session is not established.
	 * @exception MxObjectPersistenceException 
	 *			Indicates the Mx cluster is unable to reliably save this 
	 *			data on the cluster. The operation should be attempted again.
	 * @exception MxUndefinedToolException 
	 *			Indicates the given tool is unknown. This might occur if 
	 *			the tool has been deleted. 
	 */
	void deleteTool(MxObjectID toolID, boolean forceFlag)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxObjectPersistenceException,
			   MxUndefinedToolException;

	/**
	  * Returns true iff this toolName is defined
	  *	(ie used by a tool in the Mx cluster).
	  *
	  * @param toolName     MxToolName
	  *        A handle to a valid MxToolName.
	  * @exception MxFailedAuthenticationException 
	  *        Indicates that session authentication has failed. 
	  * @exception MxInvalidTransactionException 
	  *        Indicates the session is not established. 
	  */
	boolean isDefinedToolName(MxToolName toolName)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException;

	/**
	 *	Modify an existing tool in the Mx management services. 
	 *	The tool must exist prior to being modified.
	 *  This is the same as modifyTool(modifiedTool, ignoreToolBoxes, false).
	 *
	 * @param    modifiedTool   MxTool  
	 *			The modified tool instance. This instance has the same ID
	 *         as the original tool it is modifying, but must be obtained
	 *			with the getTool() method in order to work properly. 
	 * @param    ignoreToolBoxes   boolean
	 *			Flag indicating that this tool may be part of existing
	 *			toolBoxes, and this may require further updates to the
	 * 			toolbox collection. 
	 * @exception MxFailedAuthenticationException 
	 *			Indicates that session authentication has failed. 
	 * @exception MxInvalidTransactionException 
	 *			Indicates the session is not established.
	 * @exception MxObjectPersistenceException 
	 *			Indicates the Mx cluster is unable to reliably save this 
	 *			data on the cluster. The operation should be attempted again.
	 * @exception MxUndefinedToolException 
	 *			Indicates the given tool is unknown. This might occur if 
	 *			the tool has been deleted. 
	 * @exception MxUndefinedUserException 
	 *			Indicates that the given user is not currently defined
	 *			in the Mx cluster. 
   * @exception MxUndefinedToolBoxException
   *			Indicates that the given toolbox is not currently defined
   *			in the Mx cluster.
  * @exception MxInvalidToolException
   *			Indicates that tool data is encoded incorrectly. 
	 */
	void modifyTool(MxTool modifiedTool, boolean ignoreToolBoxes)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxObjectPersistenceException,
			   MxInvalidToolException,
			   MxUndefinedToolException,
			   MxUndefinedUserException,
			   MxUndefinedToolBoxException;

	/**
	 *	Modify an existing tool in the Mx management services. 
	 *	The tool must exist prior to being modified.
	 *
	 * @param    modifiedTool   MxTool  
	 *			The modified tool instance. This instance has the same ID
	 *         as the original tool it is modifying, but must be obtained
	 *			with the getTool() method in order to work properly. 
	 * @param    ignoreToolBoxes   boolean
	 *			Flag indicating that this tool may be part of existing
	 *			toolBoxes, and this may require further updates to the
	 * 			toolbox collection. 
	 * @param    ignoreConflictsFlag   boolean
	 *			Flag indicating that I should carry on my normal business
	 * 			and ignore conflict issues.
	 * @exception MxFailedAuthenticationException 
	 *			Indicates that session authentication has failed. 
	 * @exception MxInvalidTransactionException 
	 *			Indicates the session is not established.
	 * @exception MxObjectPersistenceException 
	 *			Indicates the Mx cluster is unable to reliably save this 
	 *			data on the cluster. The operation should be attempted again.
	 * @exception MxUndefinedToolException 
	 *			Indicates the given tool is unknown. This might occur if 
	 *			the tool has been deleted. 
	 * @exception MxUndefinedUserException 
	 *			Indicates that the given user is not currently defined
	 *			in the Mx cluster. 
   * @exception MxUndefinedToolBoxException
   *			Indicates that the given toolbox is not currently defined
   *			in the Mx cluster.
  * @exception MxInvalidToolException
   *			Indicates that tool data is encoded incorrectly. 
	 */
	void modifyTool(MxTool modifiedTool, boolean ignoreToolBoxes, boolean ignoreConflictsFlag)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxObjectPersistenceException,
			   MxInvalidToolException,
			   MxUndefinedToolException,
			   MxUndefinedUserException,
			   MxUndefinedToolBoxException;
	/** 
	 *	Returns a handle to a MxTool instance
	 *	corresponding to the supplied MxObjectID.
	 * @param    id   MxObjectID  
	 *			ID of the tool 
	 * @return   MxTool
	 * @exception MxInvalidTransactionException 
	 *			Indicates the session is not established.
	 * @exception MxFailedAuthenticationException 
	 *			Indicates that session authentication has failed. 
	 * @exception MxUndefinedToolException 
   *			Indicates the given tool is unknown. This might occur if 
   *			the tool has been deleted. 
	 */
	MxTool getTool(MxObjectID id)
        throws MxFailedAuthenticationException,
               MxInvalidTransactionException,
               MxUndefinedToolException;

	/**
	 *	Returns a list of all of the MxToolName 
	 *	instances for all tools currently defined in the Mx cluster.
	 * @return List<MxToolName>
	 * @exception MxInvalidTransactionException Indicates the session is not established.
	 * @exception MxFailedAuthenticationException Indicates that session authentication has failed. 
	 *
	 */
	List getToolNames()
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException;

	/** 
	 *	Returns a list of all of the MxToolID instances for all tools 
	 *	currently defined in the Mx cluster.
	 * @return List<MxToolID>
	 * @exception MxInvalidTransactionException Indicates the session is not established.
	 * @exception MxFailedAuthenticationException Indicates that session authentication has failed. 
	 */
	List getToolIDs()
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException;

	/**
	 *	Returns a list of all of the MxTool instances for all tools 
	 *	currently defined in the Mx cluster.
	 * @return List<MxTool>
	 *
	 * @exception MxInvalidTransactionException Indicates the session is not established.
	 * @exception MxFailedAuthenticationException Indicates that session authentication has failed. 
	 */
	List getTools()
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException;

	/** 
	 *	Returns a list of all of the tools group names, defined in the
	 *	tool manager. Tool names in tool groups are different
	 *	from user names or tool names. They are simply a loose name
	 *	for dynamic selection at run-time. Returns a list of zero
	 *	entries if none are found.
	 *
	 *
	 * @return List<String>
	 * @exception MxInvalidTransactionException Indicates the session is not established.
	 * @exception MxFailedAuthenticationException Indicates that session authentication has failed. 
	 */
  List getToolGroupNames()
    throws MxFailedAuthenticationException,
           MxInvalidTransactionException;

	/**
	 *	This routine returns a list of all of the tool names 
	 *  that are members in the specified tool group.
	 *	Returns a list of zero entries if none are found.
	 * @param groupName - String
	 *			Arbitrary name of a group 
	 * @return List<String>
	 * @exception MxInvalidTransactionException Indicates the session is not established.
	 * @exception MxFailedAuthenticationException Indicates that session authentication has failed. 
	 */

  List getToolGroupMemberToolNames(String groupName)
		throws MxFailedAuthenticationException,
	         MxInvalidTransactionException;


/**
 *	This routine returns a list of all of the tool IDs 
 *  that are members in the specified tool group.
 *	Returns a list of zero entries if none are found.
 * @param groupName - String
 *			Arbitrary name of the group
 * @return List<MxToolID>
 * @exception MxInvalidTransactionException Indicates the session is not established.
 * @exception MxFailedAuthenticationException Indicates that session authentication has failed. 
 */
 List getToolGroupMemberToolIDs(String groupName)
	 throws MxFailedAuthenticationException,
          MxInvalidTransactionException;
         

	/**
	 *	Return a list of MxToolNames
	 *  available to the currently logged in user.
	 *
	 * @return List<MxToolName>
	 * @exception MxInvalidTransactionException Indicates the session is not established.
	 * @exception MxFailedAuthenticationException Indicates that session authentication has failed. 
	 */
	List getToolNamesForSessionUser()
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException;

	/**
	 *	Return a list of MxToolIDs 
	 *  available to the currently logged in user.
	 *
	 * @return List<MxToolID>
	 * @exception MxInvalidTransactionException Indicates the session is not established.
	 * @exception MxFailedAuthenticationException Indicates that session authentication has failed. 
	 */
	List getToolIDsForSessionUser()
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException;

	/**
	 *	Return a list of MxTools
	 *  available to the currently logged in user.
	 * @return List<MxTool>
	 * @exception MxInvalidTransactionException Indicates the session is not established.
	 * @exception MxFailedAuthenticationException Indicates that session authentication has failed. 
	 * @exception MxInvalidUserException   
	 *			Indicates that the identity of the current user is
	 *			unrecognized. This would only occur with the admin client
	 * 			when the owner group or user does not reflect the 
	 *			reality of the security given to him. 
	 * @exception MxUndefinedUserException 
	 *			Indicates that the user returned from authentication
	 *			is not in the Mx cluster. 
	 */

	List getToolsForSessionUser() 
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxInvalidUserException,
			   MxUndefinedUserException;


	/**
	 * Return a list of MxTools based on the type of tool requested and user's access
	 * @param toolType   String
	 *			Tool type requested.
	 * @return List<MxTool>
	 * @exception MxFailedAuthenticationException      
	 *			Indicates that session authentication has failed. 
	 * @exception MxInvalidTransactionException Indicates the session is not established.
	 */

	List getToolsForSessionUserByType(String toolType)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException;


	/**
	 *	Returns a list of tools
	 *  available to the particular set of MxNodes for the currently
	 *  logged in user. The nodeIDList must have at least one entry
	 *  within it or the routine will throw an MxInvalidTransactionException.
	 *
	 * @param     nodeIDList   Collection<MxNode>
	 *			List of nodes which are to be used to find tools that 
	 *			can run on them.
	 * @return List<MxTool>
	 * @exception MxFailedAuthenticationException      
	 *			Indicates that session authentication has failed. 
	 * @exception MxInvalidTransactionException     
	 *			Indicates the session is not established.
	 *			An MxInvalidTranactionException is also thrown if
	 *			the nodeIDList has zero entries.
	 */
	List getToolsForSessionUserAndNodes(Collection nodeIDList)
		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException;




	/**
	 *	Returns a list of tools available to the particular set of 
	 *  nodeGroupIDs defined in the nodeGroupIDList for the currently logged in 
	 *  user. The nodeGroupIDList must have at least one entry in it or
	 *  the routine will throw an MxInvalidTransactionException.
	 *
	 * @param    nodeGroupIDList   Collection<MxNodeGroupID>  
	 *			List of node group ids which defines the set of hosts the tool 
	 *			needs access to.  
	 * @return List<MxTool>
	 * @exception MxFailedAuthenticationException      
	 *			Indicates that session authentication has failed. 
	 * @exception MxInvalidTransactionException     
	 *			Indicates the session is not established.
	 *			An MxInvalidTranactionException is also thrown if
	 *			the nodeGroupIDList has zero entries.
	 * @exception MxUndefinedNodeGroupException      
	 *			Indicates that ID was not a valid identifier for an existing NodeGroup.
	 */
	List getToolsForSessionUserAndNodeGroups(Collection nodeGroupIDList)

		throws MxFailedAuthenticationException,
			   MxInvalidTransactionException,
			   MxUndefinedNodeGroupException;
	/**
	 *	Return a list of strings describing why this tool couldn't be
   *  run on these nodes
	 *
	 * @param toolID - MxObjectID
   *    id of the tool we are checking
	 * @param nodeIDList - Collection<MxNode>
	 *			List of nodes which are to be used to find tools that 
	 *			can run on them.
	 *
	 * @return A list of String explanation strings, one for each item
   *    in the nodeIDList which doesn't have the tool on it.
	 */
  
	List getFailureReasonsForToolAndNodes(MxObjectID toolID, Collection nodeIDList)
		throws MxInvalidTransactionException,
	       	   MxFailedAuthenticationException,
	       	   MxUndefinedToolException;

	/**
	 *	Return a list of strings describing why this tool couldn't be
   *	run on these nodeGroups
	 *
	 * @param toolID - MxObjectID
   *    id of the tool we are checking
	 * @param nodeGroupIDList - Collection<MxNodeGroupID>
	 *			List of nodes groups which are to be used to find tools that 
	 *			can run on them.
	 *
	 * @return A list of String explanation strings, one for each item
   *    in the nodeGroupIDList which doesn't have the tool on it.
	 *
	 */
	List getFailureReasonsForToolAndNodeGroups(MxObjectID toolID, Collection nodeGroupIDList)
		throws MxInvalidTransactionException,
	       	   MxFailedAuthenticationException,
	       	   MxUndefinedToolException,
	       	   MxUndefinedNodeGroupException;

	/**
	 *	Return a list of strings describing why this tool is a bad match
   *  for this query.
	 *
   * @param toolID - MxObjectID
   *    id of the tool we are checking
   * @param queryID - int
   *    id of the query we are checking
	 *
	 *
	 * @return A list of String explanation strings, one for each
   *    reason the tool doesn't work.
	 */
	List getFailureReasonsForToolAndQuery(MxObjectID toolID,
                                        int queryID)
		throws MxInvalidTransactionException,
	       	   MxFailedAuthenticationException,
	       	   MxUndefinedToolException;
}
