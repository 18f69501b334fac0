package com.hp.mx.core.controllers;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.collectionmanager.MxCollectionMemberAddException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionMemberException;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxDuplicateGroupException;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupException;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.group.MxUndefinedGroupException;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodegroupmanager.MxMemberNode;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.DeviceKeyDataObject;
import com.hp.mx.core.querymanager.criteria.NodeGroupComparisonCriteria;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Controller class used by getNodeKeys, getNodes and get and perform other group related functions
 *
 *@see MxCollectionController
 *@see MxQueryController
  */

public class MxGroupController extends MxController {
  //
  // Static members.
  //

  /** Singleton instance of this class. */
  private static MxGroupController	ourController = null;

  /** Singleton instance of the query controller. */
  private static MxQueryController ourQueryController = null;
  /** Singleton instance of the collection controller. */
  private static MxCollectionController ourCollectionController = null;
  /** Singleton instance of the node group controller. */
  private static MxNodeGroupController ourNodeGroupController = null;


  /**
   * Tells convertKeysToNodes to return the node objects.
   * @see #convertKeysToNodes(Set, int)
   */
  private final static int GET_NODE_OBJ = 1;

  /**
   * Tells convertKeysToNodes to return the node names.
   * @see #convertKeysToNodes(Set, int)
   */
  private final static int GET_NODE_NAME = 2;

  /**
   * Tells convertKeysToNodes to return the node object IDs.
   * @see #convertKeysToNodes(Set, int)
   */
  private final static int GET_NODE_ID = 3;

    /** A static handle to the class for the debugging subsystem. */
    private static final DebugSubsystem DEBUG =
        new DebugSubsystem( MxGroupController.class );

  //
  // Methods.
  //

  /**
   * No-argument constructor for this class.
   */
  public MxGroupController()
    throws MxObjectPersistenceException {
    super();
  }

  /**
   * Returns the singleton instance of this class.
   *
   * @return The MxGroupController object.
   *
   *
   * @exception MxObjectPersistenceException  Indicates that an error occurred while attempting to retrieve the query controller.
   */
  public static synchronized MxGroupController getDefaultController()
    throws MxObjectPersistenceException {
    // The instance is published before initControllerReferences runs, but both happen under the
    // class lock, so no caller can obtain it until the query, collection and node group
    // controllers that every method relies on have been set.
    if ( null == ourController ) {
      ourController = new MxGroupController();
      // If this throws, ourController is cleared so that the next call retries the
      // initialization.
      try {
        initControllerReferences();
      } catch ( MxObjectPersistenceException e ) {
        ourController = null;
        throw e;
      }
    }
    return ourController;
  }

/**
  * Given the transaction block and a group name, determine if the name is available to be used.
  *
  *@param transaction The transaction block.
  *
  *@param name String representing the group name
  *
  *@return The Boolean
  *
  *@exception <code>MxInvalidGroupNameException</code>.
  *@exception <code>MxInvalidTransactionException</code>.
  *@exception <code>MxDuplicateGroupException</code>.
    **/
  public boolean isNewGroupValid(MxTransaction transaction, String name)
    throws MxInvalidGroupNameException, MxInvalidTransactionException,
           MxDuplicateGroupException
  {
    // The name is checked against collections, then queries, then node groups, because a group
    // name is resolved in that same order and must not be taken by any of the three kinds.
    String METHOD_NAME="isNewGroupValid(name)";
    DEBUG.enter(METHOD_NAME);

    verifyParameter(transaction, "isNewGroupValid(name)", 0,
                    "com.hp.mx.core.daemon.MxTransaction");
    verifyParameter(name, "isNewGroupValid(name)", 1,
                    "java.lang.String");

    MxLog logObject=createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_COLLECTION);
    boolean answer = false;
    boolean ret = true;
    MxCollection tmpColl =  null;
    Query tmpQuery = null;

    try
    {
      MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
      logObject.setUser(sessionUser);
      logObject.setTransaction(transaction);

      // validate the group name
      try{
            // Catching and rethrowing here leaves MxInvalidGroupNameException to the caller
            // without logging it as a failed result; only transaction failures reach
            // logFailedResult below.
            MxGroupName.validate(name);
      } catch (MxInvalidGroupNameException e){
            throw e;
      }
      // Is there already a collection with the given name?
      try {
        // An undefined collection is the expected case for a free name, so it is swallowed and
        // tmpColl stays null.
        tmpColl = ourCollectionController.getCollection(transaction, name);
      } catch (MxUndefinedCollectionException e) {
          // Nope, no error. All is groovy.
      } catch (MxInvalidTransactionException e) {
        throw e;
      }
      if (null != tmpColl) {
        // Indeed, there is a collection with this name already so throw an exception.
        MxDuplicateGroupException e = new MxDuplicateGroupException( name );
        throw e;
      }

      // If the name entered is duplicating a query name
      // throw a duplicate group exception...
      try {
        tmpQuery = ourQueryController.getQuery(transaction, name);
      } catch (UndefinedQueryException e) {
        // Nope, no error. All is groovy.
      } catch (MxInvalidTransactionException e) {
        throw e;
      }
      if (null != tmpQuery) {
        // Indeed, there is a query with this name already so throw an exception.
        MxDuplicateGroupException e = new MxDuplicateGroupException( name );
        throw e;
      }

      // Now check on nodegroups, make sure name not already used for a node group
      answer = ourNodeGroupController.isDefinedNodeGroupName(transaction, new MxNodeGroupName(name));

      if (!answer)
         ret = true;
      else
      {
        // Indeed, there is a node group with this name already so throw an exception.
        MxDuplicateGroupException e = new MxDuplicateGroupException( name );
        throw e;
      }

      // The session is refreshed only after every check has passed; a duplicate or invalid name
      // leaves it untouched.
      mySessionManager.updateSession(transaction);

    } catch (MxInvalidTransactionException e) {
      logFailedResult(logObject, transaction, e, METHOD_NAME);
      throw e;
    }
    DEBUG.exit(METHOD_NAME);
    return ret;
  }


/**
  * Given the transaction block and a group moId, return the collection members names
  *
  *@param transaction The transaction block.
  *
  *@param groupObjID the group object id whose member names are listed.
  *
  *@return List the member name of the group.
  *
  *@exception <code>MxInvalidTransactionException</code>.
  *@exception <code>MxInvalidGroupException</code>.
  *@exception <code>MxUndefinedGroupException</code>.
  *
  **/

  public List getMembersNames (MxTransaction transaction, MxObjectID groupObjID)
    throws  MxInvalidTransactionException, MxInvalidGroupException, MxUndefinedGroupException
    {

      // The method name used for tracing and parameter checks is shared with getNodes(groupObjID),
      // so log entries from both look the same.
      String METHOD_NAME="getNodes(groupObjID)";
      DEBUG.enter(METHOD_NAME);
      verifyParameter(transaction, "getNodes(groupObjID)", 0,
                      "com.hp.mx.core.daemon.MxTransaction");
     verifyParameter(groupObjID, "getNodes(groupObjID)", 1,
                      "com.hp.mx.core.objectmodel.MxObjectID");

      MxLog logObject=createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_COLLECTION);
      List allMembersNames =null;
      List collMembers = null;

      try
      {
        MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
        logObject.setUser(sessionUser);
        logObject.setTransaction(transaction);
        // The group ID can resolve to a query, a collection or some other object; anything that is
        // neither a query nor a collection yields an empty list rather than an error.
        MxObject groupObj = ourCollectionController.getMemberObject(transaction, groupObjID);

        if (null == groupObj) {
                 MxInvalidGroupException e = new MxInvalidGroupException( groupObjID.logString() );
                throw e;
         }

        Locale userLocale = transaction.getLocale();
        allMembersNames  = new ArrayList();

        //get nodes from a query

        if (groupObj instanceof Query)
        {
            Query query = (Query) groupObj;
            // For a query the member names are the node names it matches for the session user, so
            // the result depends on who runs the transaction.
            Set nodeNames = getNodeNames(transaction, groupObjID);
            allMembersNames.addAll(nodeNames);
            DEBUG.fine("------> query="+query.getName()+" getMembersNames is returned");
        //get nodes from a collection
        } else if (groupObj instanceof MxCollection) {
            MxCollection collection = (MxCollection) groupObj;

            try {
                 // Only direct members are listed: a subcollection contributes its own display
                 // name, not the names of its members.
                 collMembers = ourCollectionController.getCollectionMembers(transaction, collection.getObjectID());

                   Iterator iter = collMembers.iterator();

                   while (iter.hasNext())
                      {
                        MxCollectionMember tmpMember = (MxCollectionMember) iter.next();

                       String memberObjName = ourCollectionController.getMemberObjectDisplayName(transaction, tmpMember);
                       allMembersNames.add(memberObjName );
                       DEBUG.fine("    <-> members of collection="+memberObjName+" is added to getMembersNames");
                      }

              } catch (MxException e) {
              }

             DEBUG.fine("------> collection="+collection.getDisplayName(userLocale)+" getMembersNames is returned");

        }

        mySessionManager.updateSession(transaction);
      }
      catch (MxInvalidTransactionException e)
      {
        logFailedResult(logObject, transaction, e, METHOD_NAME);
        throw e;
      }

      DEBUG.exit(METHOD_NAME);
      return allMembersNames;
    }

/**
  * Given the transaction block and a group moId, return the collection members names for the group. Use for reporting purpose only.
  *
  *@param transaction The transaction block.
  *
  *@param groupObjID the group object id whose member names are listed.
  *
  *@return List the member name of the group.
  *
  *@exception <code>MxInvalidTransactionException</code>.
  *@exception <code>MxInvalidGroupException</code>.
  *@exception <code>MxUndefinedGroupException</code>.
  *
  **/

  public List getMembersNamesForReporting (MxTransaction transaction, MxObjectID groupObjID)
    throws  MxInvalidTransactionException, MxInvalidGroupException, MxUndefinedGroupException
    {

      String METHOD_NAME="getNodes(groupObjID)";
      DEBUG.enter(METHOD_NAME);
      verifyParameter(transaction, "getNodes(groupObjID)", 0,
                      "com.hp.mx.core.daemon.MxTransaction");
     verifyParameter(groupObjID, "getNodes(groupObjID)", 1,
                      "com.hp.mx.core.objectmodel.MxObjectID");

      MxLog logObject=createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_COLLECTION);
      List allMembersNames =null;
      List collMembers = null;

      try
      {
        MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
        logObject.setUser(sessionUser);
        logObject.setTransaction(transaction);
        MxObject groupObj = ourCollectionController.getMemberObject(transaction, groupObjID);

        if (null == groupObj) {
                 MxInvalidGroupException e = new MxInvalidGroupException( groupObjID.logString() );
                throw e;
         }

        Locale userLocale = transaction.getLocale();
        allMembersNames  = new ArrayList();

        //get nodes from a query

        if (groupObj instanceof Query)
        {
            Query query = (Query) groupObj;
            // Hidden and dynamic queries have no name that is meaningful in a report, so their
            // matching node names are listed instead; any other query is reported by its display
            // name alone.
            if (query.isHidden() || query.isDynamic()){
                Set nodeNames = getNodeNames(transaction, groupObjID);
                allMembersNames.addAll(nodeNames);
                DEBUG.fine("------> dynamic/hidden query="+query.getName()+" getMembersNames is returned");
            }
            else {
                allMembersNames.add(query.getDisplayName(userLocale));
                DEBUG.fine("------> query="+query.getName()+" getMembersNames is returned");
            }

        //get nodes from a collection
        } else if (groupObj instanceof MxCollection) {
            MxCollection collection = (MxCollection) groupObj;
            // type 3 is a tools collection
            if (collection.getType() == MxCollectionConstants_t.TYPE_TOOLS_COLLECTION){
                try {
                     collMembers = ourCollectionController.getCollectionMembers(transaction, collection.getObjectID());

                       Iterator iter = collMembers.iterator();

                       while (iter.hasNext())
                          {
                            MxCollectionMember tmpMember = (MxCollectionMember) iter.next();

                           String memberObjName = ourCollectionController.getMemberObjectDisplayName(transaction, tmpMember);
                           allMembersNames.add(memberObjName );
                           DEBUG.fine("    <-> members of tools collection="+memberObjName+" is added to getMembersNames");
                          }

                  } catch (MxException e) {
                  }
                 DEBUG.fine("------> tools collection="+collection.getDisplayName(userLocale)+" getMembersNames is returned");
              }
              else {
                 allMembersNames.add(collection.getDisplayName(userLocale));
                 DEBUG.fine("------> collection="+collection.getDisplayName(userLocale)+" getMembersNames is returned");
              }
        }

        mySessionManager.updateSession(transaction);
      }
      catch (MxInvalidTransactionException e)
      {
        logFailedResult(logObject, transaction, e, METHOD_NAME);
        throw e;
      }

      DEBUG.exit(METHOD_NAME);
      return allMembersNames;
    }

/**
  * Given the transaction block and a group name, return a list of all
  * the ground nodes' keys
  *
  *@param transaction The transaction block.
  *
  *@param aGroupName The String representing the group name
  *
  *@return <code>java.util.Set</code> The Set of node keys.
  *
  *@exception <code>MxInvalidTransactionException</code>.
  *@exception <code>MxUndefinedGroupException</code>.
  *
  *@see <code>MxNode</code>
    **/

  public Set getNodeKeys(MxTransaction transaction, String aGroupName)
    throws  MxInvalidTransactionException,
            MxUndefinedGroupException
    {

      String METHOD_NAME="getNodes(name)";
      DEBUG.enter(METHOD_NAME);
      verifyParameter(transaction, "getNodes(name)", 0,
                      "com.hp.mx.core.daemon.MxTransaction");
     verifyParameter(aGroupName, "getNodes(name)", 1,
                      "java.lang.String");


      MxLog logObject=createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_COLLECTION);
      Set allNodeKeys = null;

      try
      {
        MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
        logObject.setUser(sessionUser);
        logObject.setTransaction(transaction);

        // The lookup tries a collection, then a query, then a node group with this name; the first
        // that exists decides the result.
        allNodeKeys = getAllNodeKeysByName(transaction, aGroupName);

        // The result can be null when a query exists but its SQL could not be built or run, so
        // callers must handle null as well as an empty set.
        mySessionManager.updateSession(transaction);
      }
      catch (MxInvalidTransactionException e)
      {
        logFailedResult(logObject, transaction, e, METHOD_NAME);
        throw e;
      }

      DEBUG.exit(METHOD_NAME);
      return allNodeKeys;
    }


/**
  * Given the transaction block and a group name, return a list of all
  * the ground nodes
  *
  *@param transaction The transaction block.
  *
  *@param aGroupName The String representing the group name
  *
  *@return <code>java.util.Set</code> The Set of nodes.
  *
  *@exception <code>MxInvalidTransactionException</code>.
  *@exception <code>MxUndefinedGroupException</code>.
  *
  *@see <code>MxNode</code>
    **/

  public Set getNodes(MxTransaction transaction, String aGroupName)
    throws  MxInvalidTransactionException,
            MxUndefinedGroupException
    {

      String METHOD_NAME="getNodes(name)";
      DEBUG.enter(METHOD_NAME);
      verifyParameter(transaction, "getNodes(name)", 0,
                      "com.hp.mx.core.daemon.MxTransaction");
     verifyParameter(aGroupName, "getNodes(name)", 1,
                      "java.lang.String");

      MxLog logObject=createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_COLLECTION);
      Set allNodeKeys = null;
      Set allNodes = null;

      try
      {
        MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
        logObject.setUser(sessionUser);
        logObject.setTransaction(transaction);

        allNodeKeys = getAllNodeKeysByName(transaction, aGroupName);

        // convertKeysToNodes silently drops keys whose node no longer exists, so the returned set
        // can be smaller than the key set.
        allNodes = convertKeysToNodes(allNodeKeys, GET_NODE_OBJ);

        mySessionManager.updateSession(transaction);
      }
      catch (MxInvalidTransactionException e)
      {
        logFailedResult(logObject, transaction, e, METHOD_NAME);
        throw e;
      }

      DEBUG.exit(METHOD_NAME);
      return allNodes;
    }


  /**
  * Given the transaction block and a group name object, return the Set of nodes.
  *
  *@param transaction The transaction block.
  *
  *@param groupObjID The Object ID representing the group.
  *
  *@return The Set of <code>MxNode</code> keys.
  *
  *@exception <code>MxInvalidTransactionException</code>.
  *@exception <code>MxUndefinedGroupException</code>.
  *
  *@see <code>MxNode</code>
    **/

  public Set getNodeKeys(MxTransaction transaction, MxObjectID groupObjID)
    throws  MxInvalidTransactionException,
            MxUndefinedGroupException
    {

      String METHOD_NAME="getNodes(groupObjID)";
      DEBUG.enter(METHOD_NAME);
      verifyParameter(transaction, "getNodes(groupObjID)", 0,
                      "com.hp.mx.core.daemon.MxTransaction");
     verifyParameter(groupObjID, "getNodes(groupObjID)", 1,
                      "com.hp.mx.core.objectmodel.MxObjectID");



      MxLog logObject=createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_COLLECTION);
      Set allNodeKeys = null;

      try
      {
        MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
        logObject.setUser(sessionUser);
        logObject.setTransaction(transaction);

        // Passing true restricts collection members and query results to what the session user is
        // authorized to see.
        allNodeKeys = getAllNodeKeysByObjID(transaction, groupObjID, true);

        mySessionManager.updateSession(transaction);
      }
      catch (MxInvalidTransactionException e)
      {
        logFailedResult(logObject, transaction, e, METHOD_NAME);
        throw e;
      }

      DEBUG.exit(METHOD_NAME);
      return allNodeKeys;
    }


  /**
  * Given the transaction block and a group name object, return the Set of node IDs.
  * This method does NOT do authorization check, it returns ALL nodes for the group moID...
  *
  *@param transaction The transaction block.
  *
  *@param groupObjID The Object ID representing the group.
  *
  *@return The Set of <code>MxObjectID</code> node IDs.
  *
  *@exception <code>MxInvalidTransactionException</code>.
  *@exception <code>MxUndefinedGroupException</code>.
  *
  *@see <code>MxNode</code>
    **/

  public Set getNodeIDsNoAuth (MxTransaction transaction, MxObjectID groupObjID)
    throws  MxInvalidTransactionException, MxUndefinedGroupException
  {
      String METHOD_NAME="getNodeIDs(groupObjID)";
      DEBUG.enter(METHOD_NAME);

      // False skips authorization on both the collection member lookup and the query SQL, so every
      // node in the group is returned; the transaction itself is still verified.
      Set allNodeIDs = getNodeIDs(transaction, groupObjID, false);

      return allNodeIDs;
  }

  public Set getNodeIDs (MxTransaction transaction, MxObjectID groupObjID)
    throws  MxInvalidTransactionException, MxUndefinedGroupException
  {
      String METHOD_NAME="getNodeIDs(groupObjID)";
      DEBUG.enter(METHOD_NAME);

      // Same as getNodeIDsNoAuth but with authorization, so the result is limited to nodes the
      // session user may see.
      return getNodeIDs(transaction, groupObjID, true);
  }

  /**
  * Given the transaction block and a group name object, return the Set of node names.
  *
  *@param transaction The transaction block.
  *
  *@param groupObjID The object ID of the group.
  *
  *@return The Set of node names as strings.
  *
  *@exception <code>MxInvalidTransactionException</code>.
  *@exception <code>MxUndefinedGroupException</code>.
  *
  **/

  public Set getNodeNames (MxTransaction transaction, MxObjectID groupObjID)
    throws  MxInvalidTransactionException, MxUndefinedGroupException
  {

      String METHOD_NAME="getNodeNames(groupObjID)";
      DEBUG.enter(METHOD_NAME);
      verifyParameter(transaction, "getNodeNames(groupObjID)", 0,
                      "com.hp.mx.core.daemon.MxTransaction");
     verifyParameter(groupObjID, "getNodeNames(groupObjID)", 1,
                      "com.hp.mx.core.objectmodel.MxObjectID");


      MxLog logObject=createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_COLLECTION);
      Set allNodeKeys = null;
      Set allNodeNames = null;

      try
      {
        MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
        logObject.setUser(sessionUser);
        logObject.setTransaction(transaction);

        allNodeKeys = getAllNodeKeysByObjID(transaction, groupObjID, true);

        // Node names are collected into a set, so two nodes with the same name appear once.
        allNodeNames = convertKeysToNodes(allNodeKeys, GET_NODE_NAME);

        mySessionManager.updateSession(transaction);
      }
      catch (MxInvalidTransactionException e)
      {
        logFailedResult(logObject, transaction, e, METHOD_NAME);
        throw e;
      }

      DEBUG.exit(METHOD_NAME);
      return allNodeNames;
  }

  /**
  * Given the transaction block and a group name object, return the Set of nodes.
  *
  *@param transaction The transaction block.
  *
  *@param groupObjID The Object ID representing the group.
  *
  *@return The Set of <code>MxNode</code>.
  *
  *@exception <code>MxInvalidTransactionException</code>.
  *@exception <code>MxUndefinedGroupException</code>.
  *
  *@see <code>MxNode</code>
    **/

  public Set getNodes(MxTransaction transaction, MxObjectID groupObjID)
    throws  MxInvalidTransactionException,
            MxUndefinedGroupException
    {

      String METHOD_NAME="getNodes(groupObjID)";
      DEBUG.enter(METHOD_NAME);
      verifyParameter(transaction, "getNodes(groupObjID)", 0,
                      "com.hp.mx.core.daemon.MxTransaction");
     verifyParameter(groupObjID, "getNodes(groupObjID)", 1,
                      "com.hp.mx.core.objectmodel.MxObjectID");

      MxLog logObject=createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_COLLECTION);
      Set allNodes = null;
      Set allNodeKeys = null;

      try
      {
        MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
        logObject.setUser(sessionUser);
        logObject.setTransaction(transaction);

        allNodeKeys = getAllNodeKeysByObjID(transaction, groupObjID, true);

        allNodes = convertKeysToNodes(allNodeKeys, GET_NODE_OBJ);

        mySessionManager.updateSession(transaction);
      }
      catch (MxInvalidTransactionException e)
      {
        logFailedResult(logObject, transaction, e, METHOD_NAME);
        throw e;
      }

      DEBUG.exit(METHOD_NAME);
      return allNodes;
  }

  /**
  * Given the transaction block and a group name object, return the FilterBuilder.
  * This method only finds the combined query not ALL of the group's node
  * information.....use getNodes to get ALL nodes.
  *
  *@param transaction The transaction block.
  *
  *@param groupObjID The Object ID representing the group.
  *
  *@return The combined FilterBuilder.
  *
  *@exception <code>MxInvalidTransactionException</code>.
  *@exception <code>MxUndefinedGroupException</code>.
  *@exception <code>MxUndefinedCollectionMemberException</code>.
  *
  *@see <code>FilterBuilder</code>
    **/

  public FilterBuilder getCombinedQuery(MxTransaction transaction, MxObjectID groupObjID
                    )
    throws  MxInvalidTransactionException,
            MxUndefinedGroupException, MxUndefinedCollectionMemberException
    {
      String METHOD_NAME="getCombinedQuery(name)";
      DEBUG.enter(METHOD_NAME);
      FilterBuilder filtBuild = null;

      // Only the transaction is checked here; a null groupObjID reaches
      // getFilterBuilderForCollectionByName and fails there when it is first used.
      verifyParameter(transaction, "getCombinedQuery(name)", 0,
                      "com.hp.mx.core.daemon.MxTransaction");

      MxLog logObject=createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_COLLECTION);

      try
      {
        MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
        logObject.setUser(sessionUser);
        logObject.setTransaction(transaction);

        // This builds one filter from the group's definition rather than listing nodes, so nodes
        // added to a query's result later are still covered when the filter is run.
        filtBuild = getFilterBuilderForCollectionByName (transaction, groupObjID);

        mySessionManager.updateSession(transaction);
      }
      catch (MxInvalidTransactionException e)
      {
        logFailedResult(logObject, transaction, e, METHOD_NAME);
        throw e;
      }

      DEBUG.exit(METHOD_NAME);
      return filtBuild;
  }


/**
     * Reassigns the queries and collections created by a user being deleted to another user,
     * setting their createdBy to the other user's name.
     *
     * @param transaction the transaction object
     * @param beingDeletedUser the user object being deleted
     * @param deletorUser which user's objects go into, this user is another user_t in the system.
     * @exception MxInvalidTransactionException if the transaction is not valid.
     * @exception MxObjectPersistenceException
     */
    protected void reassignQueriesAndCollectionsForUser(MxTransaction transaction, MxUser beingDeletedUser,
                                                        MxUser deletorUser)
        throws MxInvalidTransactionException,MxObjectPersistenceException
    {
        final String METHOD_NAME = "reassignQueriesAndCollectionsForUser(MxTransaction,MxUser, MxUser)";
        DEBUG.enter( METHOD_NAME );
        // Both users are checked with the same parameter index, so a failure message does not tell
        // them apart.
        verifyParameter( transaction, METHOD_NAME, 0, "com.hp.mx.daemon.MxTransaction" );
        verifyParameter( beingDeletedUser, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxUser" );
        verifyParameter( deletorUser, METHOD_NAME, 1, "com.hp.mx.core.taskmanager.MxUser" );
        DEBUG.fine("re-assign all queries/collections for user= "+beingDeletedUser.getNameString()+
                     " to user="+deletorUser.getNameString());

        try{

        // Reassigning other users' objects needs the public list modification privilege; without
        // it the transaction check throws and nothing is changed.
        mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.PUBLIC_LIST_MODIFICATION_PRIVILEGE);

        String curObjCreatedBy = null;
        MxObjectID objID = null;

        MxObjectID beingDeletedUserID = beingDeletedUser.getObjectID();
        MxObjectID deletorUserID = deletorUser.getObjectID();
        String beingDeletedUserName = beingDeletedUser.getNameString();
        String deletorUserName = deletorUser.getNameString();

        //first reassign queries
        List allQueries = ourQueryController.getQueryList(transaction);
        Iterator iter = allQueries.iterator();
        while (iter.hasNext()){
            try
            {
            Query curQuery = (Query)iter.next();
            curObjCreatedBy = curQuery.getCreatedBy();
            if (null == curObjCreatedBy){
              DEBUG.fine(" query has null createdBy value:"+curQuery.getName());
              continue;
            }
            // createdBy can hold either a user GUID or a user name, so the deleted user is matched
            // against whichever form the value has.
            if (MxGUID.isValidFormat(curObjCreatedBy)) {

                 // A GUID owner is replaced by the other user's name, not GUID, so afterwards the
                 // value is in name form.
                 if (curObjCreatedBy.equals(beingDeletedUserID.getGUID().toString())) {
                    //must change to the name of the deletor user
                    curQuery.setCreatedBy(deletorUserName);
                    ourQueryController.modifyQuery(transaction, curQuery, transaction.getLocale());
                    DEBUG.fine(" createdBY has been modified of query="+curQuery.getName()+" to user="+deletorUserName+" from guid");
                 }
            }
            else {
                 // For name-form owners modifiedBy is reset as well, since it may still name the
                 // user being removed.
                 if (curObjCreatedBy.equals(beingDeletedUserName)) {
                    curQuery.setCreatedBy(deletorUserName);
                    //also change the modifiedBy since it's from user which does not exists now
                    curQuery.setModifiedBy(deletorUserName);
                    ourQueryController.modifyQuery(transaction, curQuery, transaction.getLocale());
                    DEBUG.fine(" createdBY has been modified of query="+curQuery.getName()+" to user="+deletorUserName);
                 }
            }
            }
            catch (MxException e)
            {
              DEBUG.exception(e);
              e.setLocale(transaction.getLocale());
            }
        }
        //now, deal with collections
        reassignCollectionsForUser(transaction, beingDeletedUser, deletorUser);

        mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e)
        {
          DEBUG.exception(e);
          e.setLocale(transaction.getLocale());
          throw e;
        }
        finally
        {
          DEBUG.exit(METHOD_NAME);
        }
  }
  //private methods for this class


  private FilterBuilder getFilterBuilderForCollectionByName(MxTransaction transaction, MxObjectID groupObjID)
    throws MxInvalidTransactionException, MxUndefinedGroupException, MxUndefinedCollectionMemberException
  {
     FilterBuilder filtBuild =  null;
     MxCollection tmpColl =  null;
     Query tmpQuery = null;
     MxNodeGroup tmpNodeGroup = null;
     Set allCollectionMembers = new HashSet();


     // The lookup order is collection, then query, then node group; an ID that matches a
     // collection never reaches the other two lookups.
     try {
        tmpColl = ourCollectionController.getCollection(transaction, groupObjID);
        // Subcollections are expanded so the combined filter only has to deal with queries, nodes
        // and node groups.
        allCollectionMembers = ourCollectionController.getExpandedMemberObjects(transaction, tmpColl.getObjectID(), true);
        DEBUG.fine("--->MxGroupController:getFilterBuilderForCollectionByName() returns "+allCollectionMembers.size()+" from getCollectionExpandedMembers for collection="+tmpColl.getName());
     }
     catch (MxUndefinedCollectionException e)
     {
     }
     catch (MxInvalidTransactionException e)
     {
         throw e;
     }

     if (null == tmpColl) {
         try
         {
             tmpQuery = ourQueryController.getQuery(transaction, groupObjID);
             // A query group contributes itself as the single member whose criteria are merged
             // below.
             allCollectionMembers.add(tmpQuery);
         }
         catch (UndefinedQueryException e)
         {
         }

         if (null == tmpQuery) {
               try
                 {
                           tmpNodeGroup = ourNodeGroupController.getNodeGroup(transaction, groupObjID);
                           allCollectionMembers .add(tmpNodeGroup);
                 }
                 catch ( MxUndefinedNodeGroupException e )
                 {
                 }
         }
     }

     // An empty member set raises an undefined group error, which also happens for a collection
     // that exists but has no members visible to the caller.
     if (allCollectionMembers.size() == 0) {
         MxUndefinedGroupException e =
              new MxUndefinedGroupException(groupObjID.logString());
         throw e;
     }

     // The result is never null here, since combineCollectionQueries always returns a new
     // FilterBuilder.
     filtBuild = combineCollectionQueries(transaction, allCollectionMembers);

     if (null != filtBuild){
       DEBUG.fine("   Have a filter builder!! ");
     }
     else {
       DEBUG.fine(" No filterbuilder created for "+groupObjID);
     }

     return filtBuild;
  }

  private Set getAllNodeKeysByName(MxTransaction transaction, String aGroupName)
    throws  MxInvalidTransactionException,MxUndefinedGroupException
  {
     MxCollection tmpColl =  null;
     Query tmpQuery = null;
     MxNodeGroup tmpNodeGroup = null;
     Set allNodeKeys = null;
     Set allCollectionMembers = null;

     try {
        tmpColl = ourCollectionController.getCollection(transaction, aGroupName);
        // Subcollections are flattened into their member objects, and nested queries are run later
        // in getNodeKeysForCollection.
        allCollectionMembers = getAllNonCollectionMemberObjs(transaction, tmpColl.getObjectID(), true);
        allNodeKeys = getNodeKeysForCollection(transaction, allCollectionMembers);
     }
     catch (MxUndefinedCollectionException e)
     {
     }
     catch (MxInvalidTransactionException e)
     {
         throw e;
     }

     if (null == tmpColl) {
         try
         {
             tmpQuery = ourQueryController.getQuery(transaction, aGroupName);
             allNodeKeys = getNodeKeysForQuery(transaction, tmpQuery, true);
         }
         catch (UndefinedQueryException e)
         {
         }

         if (null == tmpQuery) {
             try
             {
                     // The name is wrapped as a node group name; a name that is not valid for a
                     // node group is treated as not found.
                     tmpNodeGroup = ourNodeGroupController.getNodeGroup(transaction, new MxObjectID(new MxNodeGroupName(aGroupName)));
                     allNodeKeys = getNodeKeysForNodeGroup(transaction, tmpNodeGroup);
             }
             catch ( MxUndefinedNodeGroupException e )
             {
             }
             catch (MxInvalidGroupNameException e){
               //ignore..
             }
         }
     }

     // Only when none of the three kinds exists is the group undefined; a group that exists but
     // matches no nodes returns an empty or null set.
     if (null == tmpColl && null == tmpQuery && null == tmpNodeGroup) {
         MxUndefinedGroupException e =
              new MxUndefinedGroupException(aGroupName);
         throw e;
     }

     if (null != allNodeKeys){
       DEBUG.fine("   ->>>getNodeKeysByName() for group name="+aGroupName+" has "+allNodeKeys.size()+" nodes");
     }
     else {
       DEBUG.fine(" ->>>getNodeKeysByName() for group name="+aGroupName+" returns null");
     }
     return allNodeKeys;
  }

  private Set getAllNodeKeysByObjID(MxTransaction transaction, MxObjectID groupObjID, boolean doAuthFlag)
    throws  MxInvalidTransactionException,MxUndefinedGroupException
  {
     MxCollection tmpColl =  null;
     Query tmpQuery = null;
     MxNodeGroup tmpNodeGroup = null;
     Set allNodeKeys = null;
     Set allCollectionMembers = null;

     // A null ID is reported as the undefined group "null" rather than failing later with a null
     // pointer in the lookups.
     if (null == groupObjID) {
         MxUndefinedGroupException e =
              new MxUndefinedGroupException(String.valueOf(groupObjID));
         throw e;
     }

     try {
        tmpColl = ourCollectionController.getCollection(transaction, groupObjID);

        // This set is replaced on the next line, so callers always get the set built by
        // getAllNonCollectionMemberObjs.
        allCollectionMembers = new HashSet();
        allCollectionMembers = getAllNonCollectionMemberObjs(transaction, groupObjID, doAuthFlag);

        allNodeKeys = getNodeKeysForCollection(transaction, allCollectionMembers);
     }
     catch (MxUndefinedCollectionException e)
     {
     }
     catch (MxInvalidTransactionException e)
     {
         throw e;
     }

     if (null == tmpColl) {
         try
         {
             tmpQuery = ourQueryController.getQuery(transaction, groupObjID);
             allNodeKeys = getNodeKeysForQuery(transaction, tmpQuery, doAuthFlag);
         }
         catch (UndefinedQueryException e)
         {
         }

         if (null == tmpQuery) {
               try
                 {
                     // Unlike the name-based lookup, the node group is fetched by ID without the
                     // transaction.
                     tmpNodeGroup = ourNodeGroupController.getNodeGroup(groupObjID);
                     allNodeKeys = getNodeKeysForNodeGroup(transaction, tmpNodeGroup);
                 }
                 catch ( MxUndefinedNodeGroupException e )
                 {
                 }
         }
     }
     if (null == tmpColl && null == tmpQuery && null == tmpNodeGroup) {
         MxUndefinedGroupException e =
              new MxUndefinedGroupException(groupObjID.logString());
         throw e;
     }

     if (null != allNodeKeys){
       DEBUG.fine("   ->>>getNodeKeysByObjID() for group objectID="+groupObjID.toString()+" has "+allNodeKeys.size()+" nodes");
     }
     else {
       DEBUG.fine(" ->>>getNodeKeysByObjID() for group objectID="+groupObjID.toString()+ " returns null");
     }
     return allNodeKeys;
  }

  /**
   * Returns queries, nodes and node groups with subcollections replaced by their expanded members;
   * any MxException stops the walk and returns what was collected so far, never null.
   */
  private Set getAllNonCollectionMemberObjs(MxTransaction transaction, MxObjectID collObjID, boolean doAuthFlag){

     List collMembers = null;
     Set collNonCollectionMembers = new HashSet();
     Set tmpHashSet = null;
     String memObjName = null;
     MxObject memObj = null;

     try{
        // doAuthFlag chooses whether membership is filtered for the session user; the expansion of
        // subcollections below always passes true.
        if (doAuthFlag){
             collMembers = ourCollectionController.getCollectionMembers(transaction, collObjID);
        }
        else {
            collMembers = ourCollectionController.getCollectionMembersNoAuth(transaction, collObjID);
        }

        Iterator iter = collMembers.iterator();

        while (iter.hasNext())
        {
            MxCollectionMember tmpMember = (MxCollectionMember) iter.next();

            if (tmpMember.getObjectType().equals(MxCollectionConstants_t.MEMBER_COLLECTION_OBJECT_TYPE)){
                //subcollections are expanded into their member objects
                tmpHashSet = ourCollectionController.getExpandedMemberObjects(transaction, tmpMember.getMemberObjectID(), true);
                collNonCollectionMembers.addAll(tmpHashSet);
            }
            else {//can be node/nodegroup/query object, looked up by its MxObjectID
              memObj = ourCollectionController.getMemberObject(transaction, tmpMember.getMemberObjectID());
              // Members are kept in a HashSet, so an object reached through several subcollections
              // appears once, as far as the member objects' equality allows.
              collNonCollectionMembers.add(memObj);
            }
        }
     }
     catch (MxException e)
     {
     }

    return collNonCollectionMembers;
  }

  /**
   * Shared body of getNodeIDs and getNodeIDsNoAuth; doAuth is passed on to both the member lookup
   * and the query SQL.
   */
  private Set getNodeIDs(MxTransaction transaction, MxObjectID groupObjID, boolean doAuth)
    throws  MxInvalidTransactionException, MxUndefinedGroupException
  {
      String METHOD_NAME="getNodeIDs(groupObjID)";
      DEBUG.enter(METHOD_NAME);
      verifyParameter(transaction, "getNodeIDs(groupObjID)", 0,
                      "com.hp.mx.core.daemon.MxTransaction");
      verifyParameter(groupObjID, "getNodeIDs(groupObjID)", 1,
                      "com.hp.mx.core.objectmodel.MxObjectID");

      MxLog logObject=createDefaultLogObject(MxLogAction_t.MX_LIST,MxLogType_t.MX_COLLECTION);
      Set allNodeKeys = null;
      Set allNodeIDs = null;

      try
      {
        MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
        logObject.setUser(sessionUser);
        logObject.setTransaction(transaction);

        allNodeKeys = getAllNodeKeysByObjID(transaction, groupObjID, doAuth);

        allNodeIDs = convertKeysToNodes(allNodeKeys, GET_NODE_ID);

        mySessionManager.updateSession(transaction);
      }
      catch (MxInvalidTransactionException e)
      {
        logFailedResult(logObject, transaction, e, METHOD_NAME);
        throw e;
      }

      DEBUG.exit(METHOD_NAME);

    return allNodeIDs;
  }

  /**
   * Given the transaction block and the members of a collection, function
   * returns the Set of the Node keys.
   *
   * @param transaction The transaction block.
   * @param allMembers The set of all colleciton objects...querys and nodes
   *
   * @return The Set of Node keys.
   */

  private Set getNodeKeysForCollection (MxTransaction transaction, Set allMembers)
    throws  MxUndefinedGroupException, MxInvalidTransactionException
  {
    // Keys are stored as Integer objects because convertKeysToNodes casts each element back to
    // Integer.
    HashSet allNodeKeys = new HashSet();
    HashSet allNodeKeysForQuery = null;
    MxObject collMemberObj = null;
    int nodeKey = 0;
    Iterator iter = allMembers.iterator();

    while (iter.hasNext())
    {
            try{
                collMemberObj = (MxObject) iter.next();

                // Node groups contribute the keys of their member nodes to the keys returned here.
                if (collMemberObj instanceof MxNode) {
                       nodeKey = ((MxNode) collMemberObj).getObjectID().getKey();
        	           allNodeKeys.add (new Integer (nodeKey));
                 	} else if (collMemberObj instanceof Query) {
	                      // The query result is cast to HashSet, which getNodeKeysFromDB always
	                      // creates; a null result, from a failed SQL build, is skipped.
	                      allNodeKeysForQuery = (HashSet) getNodeKeysForQuery (transaction, (Query) collMemberObj, true);
        	              //collect all of the results
            	          if (null != allNodeKeysForQuery){
                	        allNodeKeys.addAll (allNodeKeysForQuery);
	                    }
        	    } else if (collMemberObj instanceof MxNodeGroup) {
        	          allNodeKeys.addAll (getNodeKeysForNodeGroup (transaction, (MxNodeGroup) collMemberObj));
        	    } else{
                   		DEBUG.error(" getNodesFromCollection - serious error, shouldn't have collection in here.");
                    }
            } catch (MxUndefinedGroupException e) {
            			// The error is rethrown with the name of the member being processed, so
            			// the caller learns which member failed rather than the group.
            			MxUndefinedGroupException e1 =
              			  new MxUndefinedGroupException(collMemberObj.getNameString());
              			  throw e1;
            } catch (MxInvalidTransactionException e) {
            			throw e;
            }
     }

    return allNodeKeys;
  }


  /** Combines the expanded members of a collection into one filter builder.
    * The criteria of query members are added at the top level of the combined
    * filter builder. The keys of node members are collected into a node key
    * criteria and node group members into a node group name criteria; these
    * are added to the combined filter builder at the end. The first member
    * sets the view type.
    */
  private FilterBuilder combineCollectionQueries(MxTransaction transaction, Set allMembers)
    throws  MxInvalidTransactionException
  {
    MxObject collMemberObj = null;
    int nodeKey = 0;
    FilterBuilder allFilters = new FilterBuilder();
    boolean listTypeSet = false;
    // One node key criteria and one node group criteria are shared by all members, so every node
    // and node group becomes a value of a single criteria object each.
    CriteriaDataObjectFactory criteriaFactory = ourQueryController.getCriteriaFactory(transaction);
    DeviceKeyDataObject nodeKeyCriteria =
    (DeviceKeyDataObject)criteriaFactory.getObject("CriteriaByNodeKey");
    NodeGroupComparisonCriteria nodeGroupCriteria =
    (NodeGroupComparisonCriteria)criteriaFactory.getObject("CriteriaByNodeGroupNameComparison");
	Iterator iter = allMembers.iterator();
    while (iter.hasNext())
    {
            collMemberObj = (MxObject) iter.next();

            if (collMemberObj instanceof MxNode) {
                  nodeKey = ((MxNode) collMemberObj).getObjectID().getKey();
        	      //add to the overall nodekey criteria
                  nodeKeyCriteria.addCriteriaValue(new Integer (nodeKey));

                  // The view type is set only by the first member that reaches this point; later
                  // members never change it.
                  if (!listTypeSet)
                  {
                    allFilters.setViewType (1);
                    listTypeSet = true;
                  }
            }

            if (collMemberObj instanceof MxNodeGroup){
                 String ngName = ((MxNodeGroup) collMemberObj).getObjectID().toString();
                 //add to the overall nodegroup criteria
                 nodeGroupCriteria.addCriteriaValue(ngName, 10);

                 if (!listTypeSet)
                 {
                    allFilters.setViewType (1);
                    listTypeSet = true;
                 }
	    	}
            else
            {
                 //subcollections have already been expanded, so only queries, nodes
                 //and node groups are expected here.

                 if (collMemberObj instanceof Query){
                     //get the query's underlying filter builder, combine into overall filter builder
                     Query theQuery = (Query)collMemberObj;
                     FilterBuilder filter = theQuery.getFilterBuilder();

                     //the first member sets the view type of the combined filter builder
                     if (!listTypeSet)
                     {
                                // A query that comes first passes its own view type on to the
                                // combined filter.
                                allFilters.setViewType (filter.getViewType());
                                listTypeSet = true;
                     }

                     //collect the contributed criteria at the top level
                     Iterator criteriaIter = filter.getUserCriteriaDataObjects().iterator();
                     while ( criteriaIter.hasNext() )
			         {
        			      CriteriaDataObject curCriteria = (CriteriaDataObject)criteriaIter.next();
        			      allFilters.addUserCriteriaDataObjects (curCriteria);
                     }
                 }
                 else
                {
                 DEBUG.error(" getNodesFromCollection - serious error, shouldn't have collection in here.");
                }
           }
    }//while

    // The shared criteria are added only if they received values, so a collection holding only
    // queries gets no empty node key clause.
    if ((nodeKeyCriteria.getUnresolvedCriteriaValueList().size() > 0) || (nodeKeyCriteria.getCriteriaDataValueList().size() > 0) ) {
        try {
             // A resolve failure is only logged, and the criteria is still added in its partly
             // resolved state.
             nodeKeyCriteria.resolveCriteriaValueList(null, transaction.getLocale());
        } catch (InvalidQueryException ex){ DEBUG.exception(ex); }

        allFilters.addUserCriteriaDataObjects(nodeKeyCriteria);
	}
    if ((nodeGroupCriteria.getUnresolvedCriteriaValueList().size() > 0) || (nodeGroupCriteria.getCriteriaDataValueList().size() > 0)) {
        try {
             nodeGroupCriteria.resolveCriteriaValueList(null, transaction.getLocale());
        } catch (InvalidQueryException ex) { DEBUG.exception(ex);}

        allFilters.addUserCriteriaDataObjects(nodeGroupCriteria);
    }

    return allFilters;

  }



  /**
   * Given the transaction block and a query object, function
   * returns the Set of the node keys matched by the query.
   *
   * @param transaction The transaction block.
   * @param theQuery The object representing the query
   * @param doAuthFlag whether to restrict the query to the session user
   *
   * @return The Set of node keys matching query.
   */

  private Set getNodeKeysForQuery(MxTransaction transaction, Query theQuery, boolean doAuthFlag)
    throws  MxUndefinedGroupException, MxInvalidTransactionException
  {
    String theSqlStr = null;
    Set nodeKeysFromQuery = null;

    try {
            // With authorization the session user's ID is built into the SQL; with null the query
            // covers every node.
            if (doAuthFlag)
            {
                theSqlStr = getQueryStrFromDB(theQuery, transaction.getSessionUserID());
            }
            else {
               theSqlStr = getQueryStrFromDB(theQuery, null);
            }

            // getNodeKeysFromDB handles SQL errors itself, so this catch is seldom reached; when
            // it is, the method returns null.
            nodeKeysFromQuery = getNodeKeysFromDB(theSqlStr);
    }
    catch(SQLException e)
    {
        DEBUG.error(" in getNodesForQuery(), get SQL error");
    }

    return nodeKeysFromQuery;
  }




  /**
   * Given the transaction block and a node group object, function
   * returns the Set of the node keys matched by the nodegroup.
   *
   * @param transaction The transaction block.
   * @param theNodeGroup The oject representing the nodegroup
   *
   * @return The Set of node keys in the nodegroup.
   */

  private Set getNodeKeysForNodeGroup(MxTransaction transaction, MxNodeGroup theNodeGroup)
    throws  MxUndefinedGroupException, MxInvalidTransactionException
  {
        Set allNodesForNodeGroup = new HashSet();
        int nodeKey = 0;

        // An empty node group yields an empty set, never null.
        MxMemberNode[] memberNodes = theNodeGroup.getMemberNodes();

        if (memberNodes.length > 0){
            for (int i=0; i<memberNodes.length; i++){
                MxMemberNode tmpMemberNode = memberNodes[i];

                nodeKey = tmpMemberNode.getNodeID().getKey();
                allNodesForNodeGroup.add (new Integer(nodeKey));
            }
        }
		else return allNodesForNodeGroup;

    return allNodesForNodeGroup;
  }





  /**
   * Given a set of node keys, this function
   * returns the Set of the nodes' objects, names or object IDs.
   *
   * @param setOfNodeKeys The Set of node keys.
   * @param whatToGet GET_NODE_OBJ, GET_NODE_NAME or GET_NODE_ID
   *
   * @return The Set of the requested node information
   *
   * @see MxNode
   */
  private Set convertKeysToNodes ( Set setOfNodeKeys, int whatToGet )
  {
    MxNodeController nodeController = null;
    MxNode tmpNode = null;
    int nodeKey = 0;

    Set allNodes = new HashSet();
	try {
        // If the node controller cannot be obtained, it stays null and the first key in the loop
        // fails with a null pointer, which is not caught here.
        nodeController = MxNodeController.getDefaultController();
    } catch ( MxObjectPersistenceException e ){
        DEBUG.error( " in convertKeysToNodes(), got a MxObjectPersistenceException error");
    }

    Iterator iter = setOfNodeKeys.iterator();

    while (iter.hasNext())
    {
        try{
            	// Every element must be an Integer; any other type raises ClassCastException,
            	// which is not caught.
            	nodeKey = ((Integer)iter.next()).intValue();
            	//nodeKey is nd_id of node which is object key
            	tmpNode = nodeController.getReadOnlyNodeObject(nodeKey);

            	//return appropriate type of information from the nodes
            	if (whatToGet == GET_NODE_OBJ){
                	allNodes.add(tmpNode);
                    DEBUG.fine("    <-> node object="+tmpNode.getNameString()+" is added to getNodes");
                } else if (whatToGet == GET_NODE_NAME){
                	allNodes.add(tmpNode.getNameString());
                    DEBUG.fine("    <-> node name="+tmpNode.getNameString()+" is added to getNodes");
                } else if (whatToGet == GET_NODE_ID){
                   	allNodes.add(tmpNode.getObjectID());
                    DEBUG.fine("    <-> node ID="+tmpNode.getNameString()+" is added to getNodes");
                }
        } catch (MxUndefinedNodeException e){
           		DEBUG.error (" convertKeysToNodes(), getNode() throws an exception");
        }
    }//while

    return allNodes;
  }


  /**
   * Given a query, this method
   * constructs the database query string for node keys based on
   * the <code>FilterBuilder</code> object and specified user
   * subject executing query.
   *
   *
   * @param theQuery The query whose FilterBuilder is used
   * @param userObjID the user object ID, do authorization if it's not null
   *
   * @return The SQL string to be executed by the database.
   *
   * @see Query
   * @see FilterBuilder
   */
  private String getQueryStrFromDB (Query theQuery, MxObjectID userObjID)
  {
        FilterBuilder filter = theQuery.getFilterBuilder();
      	// A null user ID builds SQL without authorization, which is how the NoAuth paths return
      	// all nodes.
      	String queryStr = filter.getQueryForReports(userObjID); //check auth
      	DEBUG.fine("MxGroupController:getQueryStrFromDB(), input = "+theQuery.getKey()+" name="+theQuery.getName()+" output="+queryStr);
    return queryStr;
  }


  /**
   * Every error, SQL or not, is logged and the keys read so far are returned; this method returns
   * a set and never throws in practice.
   */
  private Set getNodeKeysFromDB (String sqlStr) throws SQLException {
    Connection con = null;
    Statement stmt = null;
	ResultSet rs = null;
    Object deviceKey = null;
    Set devSet = null;

	try  {
        devSet = new HashSet();

    	DEBUG.fine("*****SQLBase:getNodeKeysFromDB str = " + sqlStr);
        con = DatabaseManager.getDefaultDatabase().getConnection("SQLBase:getNodeKeysFromDB 154");
        stmt = con.createStatement();
    	rs = ourQueryController.runQueryWithResults(stmt, sqlStr);

    	while (rs.next()) {
          	//put each of the nodes into collection of Node keys
          	deviceKey  = rs.getObject("DeviceKey");
          	devSet.add (deviceKey );
          	DEBUG.finer("MxGroupController:getNodeKeysFromDB(), key= ", deviceKey);
        }//while
    } catch (SQLException e) {
            DEBUG.fine("MxGroupController:getNodeKeysFromDB(), SQL error=" + e.getMessage());
    } catch  (Exception er) {
            DEBUG.fine(" MxGroupController:getNodeKeysFromDB(), Error=" + er.getMessage());
    } finally {
            try {
              // The result set and statement are closed before the connection is returned to the
              // pool.
              if (rs != null) rs.close ();
              if (stmt != null) stmt.close();
            }
            catch (SQLException e)
            {
              DEBUG.fine("MxGroupController:getNodeKeysFromDB(), SQL error= \n" + e.getMessage());
            }

            try {
              if (con != null)
              {
                  // The connection goes back to the default database pool it came from; failures
                  // here are ignored so they cannot hide the query result.
                  DatabaseManager.getDefaultDatabase().releaseConnection(con);
              }
            }
            catch (Exception e)
            {
              //if there is a problem with releasing the connection, then nothing we can do
            }
    }

    return devSet;
  }

  /**
     * Do any intialization required after constructing an instance of
     * this class.
     *
     */
  private static void initControllerReferences()
    throws MxObjectPersistenceException
  {
    // Stored in static fields shared by all instance methods; getDefaultController calls this
    // once, right after creating the singleton.
    ourQueryController = MxQueryController.getDefaultController();
    ourCollectionController = MxCollectionController.getDefaultCollectionController();
    ourNodeGroupController = MxNodeGroupController.getDefaultController();

  }//initControllerReferences

  /**
     * Moves the private collections of a user being deleted to another user and sets
     * the createdBy of the collections created by that user to the other user's name.
     *
     * @param transaction the transaction object
     * @param beingDeletedUser the user object being deleted
     * @param deletorUser which user's objects go into, this user is another user_t in the system.
     * @exception MxInvalidTransactionException
     * @exception MxObjectPersistenceException
     */
    private void reassignCollectionsForUser(MxTransaction transaction, MxUser beingDeletedUser, MxUser deletorUser)
        throws MxInvalidTransactionException,MxObjectPersistenceException
    {
                    final String METHOD_NAME = "reassignQueriesAndCollectionsForUser(MxTransaction,MxUser, MxUser)";
            DEBUG.enter( METHOD_NAME );
            // This transaction is never used here; the private collection moves build their own
            // transaction for the deleted user.
            MxCoreTransaction beingDeletedUserTransaction = new MxCoreTransaction( beingDeletedUser.getObjectID() );
            try {
                //do system private colleciton definition
                reassignPrivateCollectionsForUser(transaction, beingDeletedUser, deletorUser,"system");
                //now do event private collection definition
                reassignPrivateCollectionsForUser(transaction, beingDeletedUser, deletorUser,"event");

                //in case we kept an reference to collections created by user, reassign to new user using user name rather than id
                String curObjCreatedBy = null;

                MxObjectID beingDeletedUserID = beingDeletedUser.getObjectID();
                MxObjectID deletorUserID = deletorUser.getObjectID();
                String beingDeletedUserName = beingDeletedUser.getNameString();
                String deletorUserName = deletorUser.getNameString();

                //now, deal with collections
                List allColls = ourCollectionController.getCollections(transaction);
                Iterator iter = allColls.iterator();
                while (iter.hasNext()){
                    try {
                    MxCollection curColl = (MxCollection)iter.next();
                    curObjCreatedBy = curColl.getCreatedBy();
                    if (null == curObjCreatedBy) {
                        DEBUG.fine(" collection has null createdBy value:"+curColl.getNameString());
                        continue;
                    }
                 // As with queries, createdBy may hold a GUID or a name, and both forms end as the
                 // other user's name.
                 if (MxGUID.isValidFormat(curObjCreatedBy)) {
                     if (curObjCreatedBy.equals(beingDeletedUserID.getGUID().toString())) {
                        //must change to the name of the deletor user
                        curColl.setCreatedBy(deletorUserName);
                        //also change the modifiedBy since it's from user which does not exists now
                        curColl.setModifiedBy(deletorUserName);
                        // The new owner is persisted through modifyCreatedBy; the setters above
                        // change only the in-memory copy.
                        ourCollectionController.modifyCreatedBy(transaction, curColl, deletorUserName);
                        DEBUG.fine(" createdBY has been modified of collection="+curColl.getNameString()+" to user="+deletorUserName+" from guid");
                     }
                 }
                else {
                     if (curObjCreatedBy.equals(beingDeletedUserName)) {
                        curColl.setCreatedBy(deletorUserName);
                        //also change the modifiedBy since it's from user which does not exists now
                        curColl.setModifiedBy(deletorUserName);
                        ourCollectionController.modifyCreatedBy(transaction, curColl, deletorUserName);
                        DEBUG.fine(" createdBY has been modified of collection="+curColl.getNameString()+" to user="+deletorUserName);
                     }
                }
                    }
                catch (MxException e)
                {
                  //if fail for one, still continue for others, just log the error and continue with others
                  DEBUG.fine(" set createdBy has error="+e.getMessage());
                  e.setLocale(transaction.getLocale());
                }
                }
            } catch (MxException ex){

            }
  }//reassignColllectionsForUser


  /**
   * called by above method to reassign private collection contents to new user, and then delete old private
   * user collection for a user - system and event
   **/
   private void reassignPrivateCollectionsForUser(MxTransaction transaction, MxUser beingDeletedUser, MxUser deletorUser, String collTypeStr){

        final String METHOD_NAME = "eassignPrivateCollectionsForUser(MxTransaction,MxUser, MxUser, String)";
        DEBUG.enter( METHOD_NAME );

        String fromUserPrivCollName = null;
        String toUserPrivCollName = null;

        MxCollection fromPrivColl = null;
        MxCollection toPrivColl = null;

        // Any type string other than "system" is treated as "event".
        if (collTypeStr.equals("system")){
            // Private collection names are the type prefix followed by the user's key, so each
            // user has at most one of each type.
            fromUserPrivCollName = MxCollectionConstants_t.SYS_PRIVATE_FOR_USER + beingDeletedUser.getKey();
            toUserPrivCollName = MxCollectionConstants_t.SYS_PRIVATE_FOR_USER + deletorUser.getKey();
        } else {
            fromUserPrivCollName = MxCollectionConstants_t.EV_PRIVATE_FOR_USER + beingDeletedUser.getKey();
            toUserPrivCollName = MxCollectionConstants_t.EV_PRIVATE_FOR_USER + deletorUser.getKey();
        }

        // Removing members and deleting the collection are done in the deleted user's name,
        // because the private collection belongs to that user.
        MxCoreTransaction beingDeletedUserTran = new MxCoreTransaction( beingDeletedUser.getObjectID() );

        //get this user's private collection
        try{
            fromPrivColl = ourCollectionController.getCollection(transaction, fromUserPrivCollName);
            try {

                    List collMems = ourCollectionController.getCollectionMembers(transaction, fromPrivColl.getObjectID());

                    Iterator iter = collMems.iterator();

                    while (iter.hasNext()){
                        try{
                            MxCollectionMember curCollMem = (MxCollectionMember) iter.next();

                            // The target collection is fetched only when the first member is
                            // found, so a user with an empty private collection causes no target
                            // lookup.
                            if (toPrivColl == null){
                                //get the to user's private collection for the specified type for the user to save to
                                toPrivColl = ourCollectionController.getUserPrivateCollection(transaction, deletorUser.getObjectID(), collTypeStr );
                            }
                            //add this collection member to the new user's private collection
                            MxObject memObj = ourCollectionController.getMemberObject(transaction, curCollMem.getMemberObjectID());
                            try{
                            ourCollectionController.addMemberToCollection(transaction, toPrivColl.getObjectID(), curCollMem, memObj);
                            DEBUG.fine("   ---> member="+curCollMem.getMemberObjectName()+" is added to coll="+toUserPrivCollName);
                            } catch (MxCollectionMemberAddException adde){
                                String msgKey = adde.getMessageKey();
                                // A member the other user already has is accepted as moved; other
                                // add errors are ignored too, and the member is still removed
                                // below.
                                if (msgKey.equals("COLLECTION_DUPLICATE_MEMBER_MESSAGE")){
                                    DEBUG.fine(" member="+curCollMem.getMemberObjectName()+" alreay exists for coll="+toUserPrivCollName+", it is okay");
                                }
                            }
                            //done with this member, so remove it from the old private collection
                            ourCollectionController.removeMemberFromCollection(beingDeletedUserTran, fromPrivColl.getObjectID(), curCollMem.getMemberObjectID());
                            DEBUG.fine("   ---> member is removed from user="+toUserPrivCollName);
                        } catch (MxException memE){
                          //if hitting this point, then just defeat this one member attempted save to new location, log it and carry on....
                          DEBUG.fine(" ????===>exception message="+memE.getMessage());
                          DEBUG.exception(memE);
                        }
                    }//while

                    //delete the old private collection
                    ourCollectionController.deleteCollection(beingDeletedUserTran, fromPrivColl.getObjectID());
                    DEBUG.fine("   ---> collection is deleted from user="+fromUserPrivCollName);
                }
                catch (MxUndefinedCollectionException e){
                  //allow to keep going, but log the error..
                  DEBUG.fine("  No private collection defined for user="+fromUserPrivCollName);
                } catch (MxException me) {
                  DEBUG.fine("  No private collection members defined for user="+fromUserPrivCollName);
                }
            } catch (MxUndefinedCollectionException e) {
                //private collection not found
            } catch (MxException ex){
               //not private collection found for user

            }
  }

  /**
    * Function verifies the type of the group object ID.
    * Valid group types include:
    * Collection (table 21)
    * Node group (table 541)
    * Query (table 2)
    *
    * @param aGroupID the <code>MxObjectID</code> of the group.
    *
    * @throws MxInvalidGroupException if the ID isn't identifying an Identifiable object that belongs to an valid group class.
  */
  private void verifyGroupObjID (MxObjectID aGroupID)
    throws MxInvalidGroupException
    {

      // Only the LUID part of the GUID decides the class of the referenced object.
      long theLuid = aGroupID.getGUID().getLUID();


      // The object must belong to one of the three group classes listed above; any other class
      // raises MxInvalidGroupException.
      if      ( ! ( MxGUID.isIdentifiableClass ( theLuid, 21 ) ||
           			MxGUID.isIdentifiableClass ( theLuid, 541 ) ||
         			MxGUID.isIdentifiableClass ( theLuid, 2 ) ) )
	    {
	    	  MxInvalidGroupException e =
              	new MxInvalidGroupException( aGroupID.logString() );
      		throw e;
      }
      return;
 }//verifyValidGroupObjectID

} //-- MxGroupController
