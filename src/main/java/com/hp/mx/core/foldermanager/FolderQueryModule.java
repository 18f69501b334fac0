package com.hp.mx.core.foldermanager;

import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
* This class is used to manipulate queries.  Queries handle the notifying of the
* interested parties after a view status change has happened. The FolderQueryModule
* maintains a number of internal datastructures so that the number of queries
* kept by the system is reduced.  New queries received by the FolderSessionManager
* are funneled through here. Upon the creation of a query, this module consults a
* database table for the name of the query policy class for that particular query.
* This class hangs on to the instance for further use.
* The FolderQueryModule implements a worker thread (QueryWorkerThread) that queries
* polling the device for status.  At deletion time the FolderQueryModule signals
* the polling thread that the particular query is no longer needed.  Care is taken
* to insure that queries (polling threads) in active use are not mistakenly
* cancelled.
*
* @see com.hp.mx.core.foldermanager.QueryId the reference to the live query
* @see com.hp.mx.core.foldermanager.QueryStatusPolicy the policy class
* @see com.hp.mx.core.foldermanager.QueryWorkerThread the polling thread
 *
 *
 **/
public class FolderQueryModule
{

    /**
    * a vector which is a list of query classes for different view types
    */
    private static Vector        queryPolicyTable = null;

    /**
    * Hashtable of each viewId and list of users  that
    * have an interest -- which can be added to
    */
    private static Hashtable     viewIdTable = null;
    /**
     * Binary semaphore guarding viewIdTable; it starts at 0 and is only usable once the static
     * block releases it. Every holder must call releaseSemaphore(1) on every path, or all later
     * callers block.
     */
    private static Semaphore     viewIdLock = null;

    /**
    * Event name which is sent when the status of Folders
    * changes.
    */
    public static final String FOLDER_EVENT_QUERY_STATUS_CHANGE = "compaq.folders.FoldersStatusChange";

    //
    // DEBUG stuff for tracing
    public static  DebugSubsystem debugSubsystem;

    // define polling thread
    /**
    * The polling worker thread instance - only one
    */
    public static QueryWorkerThread QWT = null;

    // initialize the statics
    static{
        // debugging
        debugSubsystem = new DebugSubsystem(FolderQueryModule.class,"Folders");

        // get  data
        getStatusPolicyClasses();

        // init locks and hashtables
        viewIdLock = new Semaphore(0,1);
        // The table starts unlocked because the semaphore is never released here; the first
        // waitForSingleObject blocks until someone calls releaseSemaphore.
        viewIdTable = new Hashtable();

        // for querying
        QWT = new QueryWorkerThread();
        // A single polling thread shared by all queries, started once when the class loads; add
        // and delete only hand it cloned ViewIdInfo lists.
        QWT.start();
    }

    /** Entry point for the FolderSessionmanager to add queries to the system.
     *  The supplied queries are managed making sure the system has espoused the
     *  appropriate query policy classes, failing that no queries are added for
     *  that follder.  If there are
     *  currently queries for that folder then there is no need to add a query
     *  for that folder assuming the user has asked for the it at the same polling
     *  rate.
     *
     * @param userId session id of the person who made the request
     * @param qList the queries to incorporate into the system
     * @return true if all went well
    */
    public static boolean addQuery(int userId, Vector qList)
    {

          // Queries are processed in order and processing stops at the first error; entries
          // already handled are rolled back through errorVector.
          Enumeration enumr = qList.elements();
          QueryId  qId = null;
          int viewId = -1;
          ViewIdInfo viewInfo = null;
          String policyClassName = null;
          boolean error = false;

          DebugOutput.log(debugSubsystem, 20, "hp.mx.core.foldermanager.folderquerymodule.addquery --"
                             + "sessionId:" + userId);

          DebugOutput.log(debugSubsystem, 20, "hp.mx.core.foldermanager.FolderQueryModule.addQuery - "
                        + "An attempt is being made to add the following queries. Queries are: "
                        + dumpQueriesUsingQueryList(qList));

          Vector errorVector = new Vector();
          Vector workerThreadVector = new Vector();

          // A nonzero return means the lock was not taken, so nothing is touched and the caller
          // sees failure.
          if ( viewIdLock.waitForSingleObject() != 0 ){
               return false;
          }

          // for each queryinfo in Vector passed in
          while( enumr.hasMoreElements() && !error )
          {
              try {

                  qId = (QueryId)enumr.nextElement();
                  viewId = qId.getViewId();

                  // see if the query id is in the table
                  viewInfo = (ViewIdInfo)viewIdTable.get(qId);

                  // if not there, create the new viewIdInfo
                  if ( viewInfo == null )
                  {
                       // create new ViewIdInfo class
                       viewInfo = new ViewIdInfo();

                       // load it up
                       viewInfo.setViewId( viewId);
                       // The policy type is also the index into queryPolicyTable, so it must match
                       // a "type" value loaded from FolderQueryStatusPolicy.
                       viewInfo.setPolicyType( qId.getPolicyType());
                       viewInfo.setPollingRate( qId.getPollingRate());
                       // A new entry is flagged for immediate notification so the first status
                       // goes out without waiting a full polling interval.
                       viewInfo.setImmediateFlag();
                       viewInfo.setSessionIds( new Integer(userId));

                       try
                       {
                           // create an instance of the QueryStatusPolicy
                           policyClassName = (String)queryPolicyTable.elementAt(viewInfo.getPolicyType());
                           // If the index is outside the table, the slot is null or the class
                           // cannot load, control jumps to the catch and nothing is put in
                           // viewIdTable for this query.
                           viewInfo.setPolicyInstance( (QueryStatusPolicy) (Class.forName (policyClassName).newInstance()) );

                           // put in the hashtable
                           (viewIdTable).put(qId,viewInfo);

                           // add to new vector used for polling
                           errorVector.add( qId );
                           // The worker thread gets a clone, so its copy does not follow later
                           // session changes to the table entry.
                           workerThreadVector.add( viewInfo.clone() );
                       } catch (Exception e ) {

                           DebugOutput.log(debugSubsystem, 0, "FolderQueryModule.addQuery - can't find status policy class for folder support"
                                          + "- ViewId, polocy" + viewInfo.getViewId() + "," + viewInfo.getPolicyType() );
                           // When a policy load fails, error is set and the loop ends. Queries
                           // this session already added are then removed through errorVector.
                           policyClassName = null;
                           // careful about error filling - setting error to TRUE SKIPS all viewInfo processing.
                           error = true;
                       }
                  } else {
                      // update the viewInfo - viewInfo is registered for
                      // immediate notification if anyone is waiting
                      viewInfo.setImmediateFlag();
                      // add userId to the viewInfo
                      if ( viewInfo.setSessionIds( new Integer(userId)) == false )
                      {
                           // An existing entry that refuses the session id counts as a failure for
                           // the whole batch.
                           error = true;
                      }else {
                          // Only entries this session actually joined go into errorVector, so a
                          // rollback removes just this user's interest.
                          errorVector.add( qId );
                      }
                  }
              }
              catch( Exception e )
              {
                  // A bad element, for example one that is not a QueryId, is logged and skipped;
                  // it does not set error.
                  DebugOutput.log(debugSubsystem, 20, "compaq.folders.FolderQueryModule.addQuery: exception "
                                 + e );
              }
          }

          // The rollback runs while the lock is still held, so other threads never see a
          // half-added batch.
          if ( error ) {
             // delete all added queries - should be successful...
             deleteSessionQueries( userId, errorVector );
          }

          // The lock is released before the worker thread is contacted, so registerQuery never
          // runs under viewIdLock.
          viewIdLock.releaseSemaphore(1);

          if ( error )
              return false;

          // get polling queue to know about this
          if ( workerThreadVector.size() > 0 )
          {
               // Only newly created view entries are registered; joining an existing entry needs
               // no new polling.
               QWT.registerQuery( workerThreadVector );

               DebugOutput.log(debugSubsystem, 20, "compaq.folders.FolderQueryModule.add Query to Polling Queue: SUCCESS. "
                + "Queries are: " + dumpQueries( workerThreadVector ));
          }

          return true;
     }

    /**
     * This removes a query from the live queries.
     * @param sessionId User Id to whom the query needs to be removed
     * @param queries list of querues to delete
     */
    public static boolean deleteQuery( int sessionId, Vector queries )
    {

         // Returns false only when the lock cannot be taken; queries not found in the table are
         // ignored.
         DebugOutput.log(debugSubsystem, 20,
      "compaq.folders.FolderQueryModule.deleteQuery - An attempt is being made to delete the following queries."
      + " Queries are: " + dumpQueriesUsingQueryList(queries ));

         if ( viewIdLock.waitForSingleObject() != 0 ){
               return false;
         }

         deleteSessionQueries( sessionId, queries );

         viewIdLock.releaseSemaphore(1);

         return true;
    }
    /**
     * The caller must hold viewIdLock. A view entry is dropped from the table and from polling
     * only when its last session leaves.
     */
    private static void deleteSessionQueries( int sessionId, Vector queries)
    {
         ViewIdInfo viewInfo = null;
         int viewId = -1;
         Vector workerThreadVector = new Vector();
         QueryId qId = null;

         Enumeration enumr = queries.elements();

         // for each queryID in Vector passed in
         while( enumr.hasMoreElements() )
         {
             try {
                  // get the queryID
                  qId = (QueryId)enumr.nextElement();

                  viewId = qId.getViewId();

                  // get the viewInfo from the hashtable
                  viewInfo = (ViewIdInfo)viewIdTable.get( qId );

                  // A query with no table entry is skipped, so deleting the same query twice does
                  // no harm.
                  if ( viewInfo != null ) {

                      // remove the userId from the associated vector
                      viewInfo.deleteSessionIds( new Integer(sessionId));

                      // if no one cares anymore
                      if ( viewInfo.isSessionIdsEmpty() )
                      {
                         // remove it from the hashtable
                         viewIdTable.remove( qId );
                         //remove from worker thread
                         workerThreadVector.add( viewInfo.clone() );
                      }

                  }
             }
             catch( Exception e ) {
                  DebugOutput.log(debugSubsystem, 20, "compaq.folders.FolderQueryModule.deleteSessionQuery: exception "
                                  + e );
             }

         }

         // now need to remove deleted sessions from worker thread
         if ( workerThreadVector.size() > 0 )
         {
            // Deregistration happens while the caller still holds the lock, unlike registration in
            // addQuery.
            QWT.deregisterQuery( workerThreadVector );

            DebugOutput.log(debugSubsystem, 20, "compaq.folders.FolderQueryModule.DELETE queries from polling queue: SUCCESS. "
                    + "Queries are: " + dumpQueries( workerThreadVector ));
         }

    }

    /**
    * getSessionList returns the list of sessions that care about this folder event.
    * @param queryInfo queryID that describes a live query.
    * @see ViewIdInfo
      @return Vector list of interested parties if the queryInfo entry doesn't exist, a zero size Vector is returned
    */
    public static Vector getSessionList( QueryId queryInfo )
    {
          ViewIdInfo viewInfo = null;
          Vector sessionId = null;

          // If the lock cannot be taken, the caller gets an empty Vector, the same as for an
          // unknown query.
          if ( viewIdLock.waitForSingleObject() == 0 )
          {
              // get the viewInfo from the hashtable
              viewInfo = (ViewIdInfo) viewIdTable.get( queryInfo );
              if ( viewInfo != null ){
                    // get the list of userId from the vector
                    sessionId = viewInfo.getSessionIds();
              }
              viewIdLock.releaseSemaphore(1);
          }

          if ( sessionId == null )
              return new Vector();

          // A clone is returned so callers can iterate without holding the lock while the live
          // list changes.
          return (Vector)sessionId.clone();
    }

    /**
    * called by a user session delete so that no further events will be posted
    * for this particular session (Client application is closing down
    * most likley)
    * @param sessionNumber the session to remove
    * @return success
    */
    public static boolean deleteQueriesForSession( int sessionNumber )
    {
         if ( viewIdLock.waitForSingleObject() != 0 ){
               return false;
         }

         // The single-argument overload scans every view entry for this session.
         deleteSessionQueries( sessionNumber );
         viewIdLock.releaseSemaphore(1);

         return true;
    }

    /**
    * Performs the actual hashtable stuff of removing user session from live  queries
    * @param sessionNumber the sessionNumber of the user who is going away
    * @return true
    */
    private static boolean deleteSessionQueries( int sessionNumber )
    {
          // Must be called with viewIdLock held. Removing a table entry while enumerating its
          // elements works only because Hashtable enumerations are not fail-fast.
          Integer  UserId = new Integer(sessionNumber);
          ViewIdInfo viewInfo = null;
          Vector workerThreadVector = new Vector();

          // for each viewInfo in hashtable
          Enumeration enumr = viewIdTable.elements();
          while( enumr.hasMoreElements() )
          {
              try {
                  // get the viewInfo value
                  viewInfo = (ViewIdInfo) enumr.nextElement();

                  if ( viewInfo != null ) {

                      // remove the userId from the associated vector
                      viewInfo.deleteSessionIds( UserId);
                      // if no one cares anymore
                      if ( viewInfo.isSessionIdsEmpty() )
                      {
                         // The key is rebuilt from the ViewIdInfo fields, so QueryId equality must
                         // depend only on view id, polling rate and policy type, or the remove
                         // misses.
                         QueryId qId = new QueryId();
                         qId.setViewId(viewInfo.getViewId());
                         qId.setPollingRates(viewInfo.getPollingRate());
                         qId.setPolicyType(viewInfo.getPolicyType());

                         // remove it from the hashtable
                         viewIdTable.remove( qId );
                         // remove from worker thread
                         workerThreadVector.add( viewInfo.clone() );
                      }
                  }
              }
              catch( Exception e ) {
                  DebugOutput.log(debugSubsystem, 20, "compaq.folders.FolderQueryModule.deleteSessionQueries: exception "
                                 + e );
              }
          }

          // now need to remove deleted sessions from worker thread
          if ( workerThreadVector.size() > 0 )
          {
               QWT.deregisterQuery( workerThreadVector );

               DebugOutput.log(debugSubsystem, 20, "compaq.folders.FolderQueryModule.DELETE queries from polling queue: SUCCESS. "
               + "Queries are: " + dumpQueries( workerThreadVector ));
          }
          return true;
    }

    /**
    * the basic queryinfo structure for the system
    */
     public static Hashtable getViewInfo ( )
     {
         Hashtable ht = null;

         // get data
         if ( viewIdLock.waitForSingleObject() != 0 )
              return null;

         try
         {
              // A shallow copy: the ViewIdInfo values are shared with the live table, so callers
              // must not modify them.
              ht = (Hashtable)viewIdTable.clone();
         }
         catch( Exception e )
         {
              ht = null;
         }

         viewIdLock.releaseSemaphore(1);
         // return data
         return ht;
     }

    /**
    * Simple output routine used for debugging
    */
     private static String dumpQueries ( Vector qList )
     {
          // Builds a comma-separated list of view ids, for example "3, 7, 12"; elements that fail
          // the cast are left out.
          String queries = new String();
          Enumeration enumr = qList.elements();
          int viewId = 0;
          ViewIdInfo qId = null;

          boolean firstTime = true;
          // for each queryId in the vector
          while( enumr.hasMoreElements() )
          {
              try {
                  qId = (ViewIdInfo)enumr.nextElement();
                  viewId = qId.getViewId();

                  if ( firstTime ) {
                    queries = queries + String.valueOf(viewId);
                    firstTime =  false;
                  } else {
                    queries = queries + ", " + String.valueOf(viewId);
                  }
              }
              catch( Exception e ) {
              }
          }
          return queries;

     }

    /**
    * Simple output routine used for debugging
    */
     private static String dumpQueriesUsingQueryList( Vector qList )
     {
           // Same output as dumpQueries, but for QueryId elements.
           String queries = new String();
           Enumeration enumr = qList.elements();
           int viewId = 0;
           QueryId qId = null;
           boolean firstTime = true;
           // for each queryId in the vector
           while( enumr.hasMoreElements() )
           {
               try {
                   qId = (QueryId)enumr.nextElement();
                   viewId = qId.getViewId();

                   if ( firstTime ) {
                     queries = queries + String.valueOf(viewId);
                     firstTime =  false;
                   } else {
                     queries = queries + ", " + String.valueOf(viewId);
                   }
               }
               catch( Exception e ) {
               }
           }
           return queries;

      }

    /**
    * initialized the queryPOlicyTable  with the class implemnetations of buiness rules
    * about how polling and other event stuff should behave.
    * The static method is run once
    */
    private static synchronized void getStatusPolicyClasses()
    {
         Connection con       = null;
         Statement  statement = null;
         ResultSet  rSet = null;
         String sqlQuery;
         String pClassName = null;
         int pType;
         int maxSize = 0;

         // The load runs only while the table is missing or empty, so a failed load is retried on
         // the next call.
         if ( queryPolicyTable == null || queryPolicyTable.isEmpty() )
         {
              try
              {
                  con = DatabaseManager.getDefaultDatabase().getConnection( "com.hp.mx.foldermanage.folderquerymodule.getStatusPolicyClasses" );
                  statement = con.createStatement();

                  sqlQuery = "select * from FolderQueryStatusPolicy";

                  rSet = statement.executeQuery(sqlQuery);
                  queryPolicyTable = new Vector();

                  while ( rSet.next () )
                  {
                        pType = rSet.getInt("type");
                        pClassName = (rSet.getString("className")).trim();

                        // be sure there is room in vector
                        if ( pType >= maxSize )
                        {
                             maxSize = pType + 1;
                             // setSize(pType + 1) makes pType a valid index. For example, types
                             // 1 and 2 give [null, A, B]; set() replaces the slot without shifting
                             // others, so rows in any order land at their type index.
                             queryPolicyTable.setSize(maxSize);
                        }

                        queryPolicyTable.set(pType,pClassName);
                        // For Debugging
                        DebugOutput.log(debugSubsystem, 30, "FolderQueryModule.getStatusPolicyClasses type, classname"
                                        + pType + "," + pClassName );

                  }
                  rSet.close();
                  rSet = null;
              }
              catch( Exception e ){

                  if (DebugOutput.debugEnabled )
                      DebugOutput.log(debugSubsystem, 0, "com.hp.mx.foldermanager.FolderQueryModule.getStatusPolicyClasses: exception "
                                    + e );
                  // After a failure the table is null, and every later addQuery takes its catch
                  // path and fails.
                  queryPolicyTable = null;
              }

              // be sure connection is safe to close
              try
              {
                  // Closes the result set and statement and returns the connection to the pool
                  // whether or not the load succeeded; close errors are ignored.
                  if (rSet   != null) rSet.close();
                  if (statement  != null) statement.close();
                  if (con   != null)  DatabaseManager.getDefaultDatabase().releaseConnection(con);

              }
              catch( Exception e ){ }

          }// end if
    }// end getStatusPolicyClasses
}
