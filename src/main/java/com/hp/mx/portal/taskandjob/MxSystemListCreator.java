/*
 * Saves a set of systems as a device query on the query service and returns its query ID or object
 * ID. The query is saved either as a hidden list under a caller-given name or as a dynamic list.
 * Each constructor binds the instance to one backend: a login bean's query client, or a
 * transaction plus the default query controller. The private add and get helpers route every call
 * to whichever backend was set. Node collections are reduced to names and placed in one shared
 * by-name criteria object, which is attached to a new Query and added. Most failures are swallowed
 * and show up as a 0 query ID or a null object ID.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.DeviceNameDataObject;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

// Class MxSystemListCreator ---------------------------------------------
/**
 * Convenience class for building and saving system lists.
 */
// ---------------------------------------------------------------------------
public class MxSystemListCreator
{
   private final static DebugSubsystem myDebug = new DebugSubsystem(MxSystemListCreator.class, "");



   private MxLoginBean myLoginBean = null;



   /**
    * Set only by the transaction constructor and passed along on every controller call.
    */
   private MxTransaction myTransaction = null;



   private Locale myLocale = null;



   /**
    * Non-null only on the login-bean path; whether it is set decides if addMxQuery and getMxQuery
    * use the client or the controller.
    */
   private MxQueryClient myQueryClient = null;



   /**
    * Set only on the transaction path, from the default controller.
    */
   private MxQueryController myQueryController = null;



   /**
    * Obtained once during initialization and reused by every save; each save overwrites its value
    * list before attaching it to the new query.
    */
   private DeviceNameDataObject myDeviceNameDataObject = null;



   private CriteriaDataObjectFactory myFactory = null;



   /**
    * Holds the query built by the most recent save; it is replaced on each save and read only
    * inside that save.
    */
   private Query myQuery = null;



   /**
    * Becomes true only after both the criteria factory and the by-name criteria object were
    * obtained; while false, the save methods add nothing and return 0.
    */
   private boolean myInitialized = false;



   // Constructor -------------------------------------------------------------
   /**
    * @param loginBean
    *           A MxLoginBean that is used to create the list.
    */
   // -------------------------------------------------------------------------
   public MxSystemListCreator(MxLoginBean loginBean)
   {
      // A null login bean leaves the creator uninitialized, so every later save returns 0.
      initializeQueryObjects(loginBean);
   }



   // Constructor -------------------------------------------------------------
   /**
    * @param transaction
    *           A MxTransaction that is used to create the list.
    */
   // -------------------------------------------------------------------------
   public MxSystemListCreator(MxTransaction transaction)
   {
      // A null transaction leaves the creator uninitialized, so every later save returns 0.
      initializeQueryObjects(transaction);
   }



   // saveSystemsToList() -----------------------------------------------------
   /**
    * @param listName
    *           The name of the list.
    * @param nodes
    *           A List containing MxNode objects or their names.
    * @return The query ID of the list, or 0 if it was not saved.
    */
   // -------------------------------------------------------------------------
   public int saveSystemsToList(
      String listName,
      List nodes)
   {
      String METHOD_NAME = "saveSystemsToList()";
      myDebug.enter("saveSystemsToList()");
      Query q = null;
      int qID = 0;

      try
      {
         // Looks for an existing query with this name; an exception here is swallowed and treated
         // as no query found.
         q = getMxQuery(listName);
      }
      catch (Throwable e)
      {
      }

      // A list is only saved when the name is not already taken. For example, if a query with this
      // name already exists, nothing is added and 0 is returned rather than the existing query's
      // ID.
      if ((myInitialized) && (q == null))
      {
         // Entries whose name cannot be resolved are dropped here, so the saved list may hold
         // fewer systems than were passed.
         List nodeNameList = createNodeNameList(nodes);
         myDeviceNameDataObject.setUnresolvedCriteriaValueList(nodeNameList);

         try
         {
            myQuery = new Query(listName, QueryType.DEVICE.toString());
            myQuery.setHidden(true);
            myQuery.addCriteriaObject(myDeviceNameDataObject, myLocale);
            // Any exception while building or adding the query leaves qID at 0.
            qID = addMxQuery(myQuery, myLocale);
         }
         catch (Throwable e)
         {
         }
      }

      myDebug.exit("saveSystemsToList()");
      return qID;
   }



   // saveSystemsToListOID() --------------------------------------------------
   /**
    * @param listName
    *           The name of the list.
    * @param nodes
    *           A List containing MxNode objects or their names.
    * @return MxObjectID for list.
    */
   // -------------------------------------------------------------------------
   public MxObjectID saveSystemsToListOID(
      String listName,
      List nodes)
   {
      // A 0 result from the save passes straight through and becomes a null object ID.
      return getOIDFromQueryID(saveSystemsToList(listName, nodes));
   }



   // saveSystemsToListOID() --------------------------------------------------
   /**
    * @param listName
    *           The name of the list.
    * @param nodes
    *           A MxObjList object containing MxObject objects.
    * @return MxObjectID for list.
    */
   // -------------------------------------------------------------------------
   public MxObjectID saveSystemsToListOID(
      String listName,
      MxObjList nodes)
   {
      return getOIDFromQueryID(saveSystemsToList(listName, nodes));
   }



   // saveSystemsToList() -----------------------------------------------------
   /**
    * @param listName
    *           The name of the list.
    * @param nodes
    *           A MxObjList object containing MxObject objects.
    * @return The query ID of the list, or 0 if it was not saved.
    **/
   // -------------------------------------------------------------------------
   public int saveSystemsToList(
      String listName,
      MxObjList nodes)
   {
      // The MxObjList is first reduced to node object IDs. The List overload then turns each
      // object ID into its name through getNodeName.
      return saveSystemsToList(listName, createNodeNameList(nodes));
   }



   /**
    * Resolves a query ID to the saved query's object ID by fetching the query; 0 means nothing was
    * saved and yields null.
    */
   private MxObjectID getOIDFromQueryID(int queryID)
   {
      MxObjectID oID = null;

      if (queryID == 0)
         return oID;

      try
      {
         oID = getMxQuery(queryID).getObjectID();
      }
      catch (Throwable e)
      {
         // If fetching the query throws, an object ID is built locally from a fresh Query and the
         // query ID instead.
         oID = new MxObjectID(MxGUID.getNewInstance(new Query(), queryID));
      }

      return oID;
   }



   public MxObjectID saveSystemsToDynamicListOID(List nodes)
   {
      return getOIDFromQueryID(saveSystemsToDynamicList(nodes));
   }



   /**
    * MxObjList input becomes object IDs here; saveSystemsToDynamicList then turns them into names.
    */
   public MxObjectID saveSystemsToDynamicListOID(MxObjList nodes)
   {
      return saveSystemsToDynamicListOID(createNodeNameList(nodes));
   }



   /**
    * Unlike the named save, no existing-name check is made. Every dynamic list is created under
    * the same fixed name, with the dynamic flag set instead of the hidden flag.
    */
   public int saveSystemsToDynamicList(List nodes)
   {
      String METHOD_NAME = "saveSystemsToList()";
      myDebug.enter("saveSystemsToList()");

      int qID = 0;

      if (myInitialized)
      {
         List nodeNameList = createNodeNameList(nodes);
         myDeviceNameDataObject.setUnresolvedCriteriaValueList(nodeNameList);

         try
         {
            myQuery = new Query("Dynamic", QueryType.DEVICE.toString());
            myQuery.setDynamic(true);
            myQuery.addCriteriaObject(myDeviceNameDataObject, myLocale);
            qID = addMxQuery(myQuery, myLocale);
         }
         catch (Throwable e)
         {
         }
      }

      myDebug.exit("saveSystemsToList()");
      return qID;
   }



   // initializeQueryObjects() ------------------------------------------------
   private void initializeQueryObjects(MxLoginBean loginBean)
   {
      // Login-bean path: caches the locale and query client, then gets the by-name criteria object
      // from the client's factory. myInitialized is set last, so a failure anywhere in the try
      // leaves it false even though the client is already stored.
      if (loginBean != null)
      {
         myLoginBean = loginBean;
         myLocale = myLoginBean.getLocale();
         myQueryClient = myLoginBean.getQueryClient();

         try
         {
            myFactory = myQueryClient.getCriteriaFactory();
            myDeviceNameDataObject = (DeviceNameDataObject) myFactory.getObject("CriteriaByName");
            myInitialized = true;
         }
         catch (Throwable e)
         {
         }
      }
   }



   /**
    * Returns the new query's ID. It uses the client whenever that is non-null, otherwise the
    * controller with the stored transaction.
    */
   private int addMxQuery(Query query, Locale locale) throws Throwable
   {
      int queryID = 0;

      if (myQueryClient != null)
      {
         queryID = myQueryClient.addQuery(query, locale);
      }
      else
      {
         queryID = myQueryController.addQuery(myTransaction, query, locale);
      }

      return queryID;
   }



   /**
    * Fetches a query by its ID, using the same client-or-controller choice as addMxQuery.
    */
   private Query getMxQuery(int queryID) throws Throwable
   {
      Query q = null;

      if (myQueryClient != null)
      {
         q = myQueryClient.getQuery(queryID);
      }
      else
      {
         q = myQueryController.getQuery(myTransaction, queryID);
      }

      return q;
   }



   /**
    * Fetches a query by name, using the same client-or-controller choice as addMxQuery.
    */
   private Query getMxQuery(String queryName) throws Throwable
   {
      Query q = null;

      if (myQueryClient != null)
      {
         q = myQueryClient.getQuery(queryName);
      }
      else
      {
         q = myQueryController.getQuery(myTransaction, queryName);
      }

      return q;
   }



   // initializeQueryObjects() ------------------------------------------------
   private void initializeQueryObjects(MxTransaction transaction)
   {
      // Transaction path: caches the transaction and its locale, then the default controller and
      // its criteria factory for that transaction. As on the login-bean path, myInitialized
      // becomes true only if every step in the try succeeds.
      if (transaction != null)
      {
         myTransaction = transaction;
         myLocale = myTransaction.getLocale();

         try
         {
            myQueryController = MxQueryController.getDefaultController();
            myFactory = myQueryController.getCriteriaFactory(myTransaction);
            myDeviceNameDataObject = (DeviceNameDataObject) myFactory.getObject("CriteriaByName");
            myInitialized = true;
         }
         catch (Throwable e)
         {
         }
      }
   }



   // getNodeName() -----------------------------------------------------------
   private String getNodeName(Object node)
   {
      // Accepts an MxNode, MxObjectID or String and returns its name. Any other type yields null,
      // which the caller skips; for example, an Integer in the list is silently dropped.
      if (node instanceof MxNode)
      {
         return ((MxNode) node).getObjectID().getObjectName().toString();
      }
      else if (node instanceof MxObjectID)
      {
         return ((MxObjectID) node).getObjectName().toString();
      }
      else if (node instanceof String)
      {
         return (String) node;
      }
      else
         return null;
   }



   // createNodeNameList() ----------------------------------------------------
   private List createNodeNameList(MxObjList nodes)
   {
      // Only node-type entries survive the filter. The result holds MxObjectID values rather than
      // strings, so names are resolved later by the List overload.
      nodes = nodes.getFiltered(MxObj.TYPE_NODE);
      final int size = nodes.size();
      List nodeNames = new Vector(size);
      int i;

      for (i=0; i < size; i++)
      {
         nodeNames.add(nodes.get(i).getMxNode().getObjectID());
      }

      return nodeNames;
   }



   // createNodeNameList() ----------------------------------------------------
   private List createNodeNameList(List nodes)
   {
      // Each element is resolved on its own. An element whose lookup throws or returns null is
      // skipped, so one bad entry does not stop the rest.
      final int size = nodes.size();
      List nodeNameList = new Vector(size);
      int i;

      for (i=0; i < size; i++)
      {
         try
         {
            String nodeName = getNodeName(nodes.get(i));

            if (nodeName != null)
               nodeNameList.add(nodeName);
         }
         catch (Throwable e)
         {
         }
      }

      return nodeNameList;
   }
}
