/*
 * Keeps alert objects in a shared in-memory item cache and, unless the
 * MX_DEBUG_REPOSITORY_DISABLED property is "1", writes each add, modify and remove through to the
 * alert repository manager before updating the cache. Callers get the single instance from
 * getDefaultManager, which reads the repository flag before building the instance, because the
 * constructor decides how to set up the cache from that flag. After the repository and cache
 * steps, each public change hands the alert to the handler of its alert type for extra data, then
 * dispatches an object event. Handler failures are logged and swallowed, while repository failures
 * are wrapped in AlertPersistenceException.
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.utilities.cache.ItemCacher;
import com.hp.mx.core.utilities.cache.UncacheOldest;
import com.hp.mx.portal.alerts.handlers.NoticeHandlerInterface;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxServerProperty;

/**
 * AlertManager is responsible for managing the operation of alert manager.
 * I.e. adding, modifying, removing and reading notices from data store.
 */
public class AlertManager extends MxObjectManager
{

    /**
     * The class object is resolved through classForName while the static fields are initialised,
     * before anything else in the class can run, so alertManagerClass is still null here and gets
     * filled.
     */
    private static final DebugSubsystem myDebug =
        new DebugSubsystem( (AlertManager.alertManagerClass == null)?(alertManagerClass = classForName("com.hp.mx.core.alertmanager.AlertManager")):AlertManager.alertManagerClass );

    /* Repository disabled flag, read from MX_DEBUG_REPOSITORY_DISABLED */
    private static boolean ourDebugRepositoryDisabled = false;

    /* Local instance of the notice manager */
    private static AlertManager ourAlertManager;

    /* Notice repository manager */
    private AlertRepositoryManager myRepositoryManager = new AlertRepositoryManager();

    /* Notice type manager */
    private AlertTypeManager myAlertTypeManager = AlertTypeManager.getDefaultManager();

    /* Initial cache size for notices */
    private static final int INITIAL_CACHE_SIZE = 1000;

    /* The notice cache */
    private static ItemCacher ourAlertsCache;

    /**
     * Filled during static initialisation by the myDebug initializer and only read there.
     */
    static Class alertManagerClass;

    /**
     * Constructor
     *
     */
    private AlertManager() throws MxObjectPersistenceException
     {
        // The repository flag must already be set when this runs; getDefaultManager calls
        // initializeRepositoryFlag before constructing.
        initialize();
    }

    /**
     * check if the repository is disabled
     */
    protected static boolean isDebugRepositoryDisabled()
    {
        return ourDebugRepositoryDisabled;
    }

    /**
     * Initialize repository flag
     */
    private static void initializeRepositoryFlag()
    {
        // Resetting first means a missing property or any exception from reading it leaves the
        // repository enabled.
        ourDebugRepositoryDisabled = false;
        try
        {
            MxServerProperty properties = new MxServerProperty();
            String value=properties.getProperty("MX_DEBUG_REPOSITORY_DISABLED");
            // Only the exact string "1" disables the repository; for example "true" or " 1" leaves
            // it enabled.
            if( value != null && value.equals("1"))
                ourDebugRepositoryDisabled = true;
        }
        catch(Exception e)
        {
            //ignore - default value for the disable will be used.
        }
    }

    /**
     * initialize
     */
    private void initialize()
    {
        final String METHOD_NAME = "EventManager:initialize()";
        myDebug.enter( METHOD_NAME );

        initializeCache();

        myDebug.exit( METHOD_NAME );
    }

    /**
     * Initialize the cache of notices.
     */
    private void initializeCache()
    {
        final String METHOD_NAME = "AlertManager:initializeCache()";
        myDebug.enter( METHOD_NAME );

        // Both branches build the same cache with the same loader, eviction policy and callback.
        // The only difference is that the enabled branch also resets pending events in the
        // repository manager.
        if( !isDebugRepositoryDisabled() )
        {
            ourAlertsCache = new ItemCacher("AlertObjects",new AlertCacheLoader(),new UncacheOldest());
            ourAlertsCache.addCacheCallback(new AlertCacheCallback());

            //no limit to the number of loaded alerts
            ourAlertsCache.changeProperty("max-size", "0");
            // Called only when the repository is enabled, since it works on repository state.
            myRepositoryManager.resetPendingEvents();
        }
        else
        {
            ourAlertsCache = new ItemCacher("AlertObjects",new AlertCacheLoader(),new UncacheOldest());
            ourAlertsCache.addCacheCallback(new AlertCacheCallback());

            //no limit to the number of loaded alerts
            ourAlertsCache.changeProperty("max-size", "0");
        }
        myDebug.exit( METHOD_NAME );
    }

    /**
     * This function constructs/returns the default alert manager.
     *
     * @return The default manager or Exception on failure
     */
    public synchronized static AlertManager getDefaultManager() throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "AlertManager:getDefaultManager()";
        myDebug.enter( METHOD_NAME );

        // Lazy singleton. The method is synchronized and static, so concurrent first calls create
        // exactly one instance.
        if ( null == ourAlertManager )
        {
            initializeRepositoryFlag();
            try
            {
                ourAlertManager = new AlertManager();
            }
            catch(MxObjectPersistenceException e)
            {
                // Leaving the field null makes the next call re-read the flag and try construction
                // again.
                ourAlertManager = null;
                myDebug.exit( METHOD_NAME );

                throw e;
            }
        }
        myDebug.exit( METHOD_NAME );
        return ourAlertManager;
    }


    /**
     * addAlert A function that adds an alert
     * @param alertToAdd New alert to add
     */
    public void add( AlertObject alertToAdd )
    throws AlertPersistenceException
    {
        final String METHOD_NAME= "addAlert(AlertObject)";
        myDebug.enter( METHOD_NAME );
        // The assertion runs only with assertions enabled; otherwise a null alert fails later,
        // when toString is called.
        assert ( null != alertToAdd );

        // Log
        myDebug.log(
        30,
        "Adding alert:" + alertToAdd.toString());

        try
        {
            // The repository write comes first. If it throws MxPersistentDataException, the alert
            // is neither cached nor dispatched, and the error surfaces wrapped with code 3.
            addToRepository(alertToAdd);
            // Any Throwable from type lookup or the handler is only logged, so the alert is still
            // cached and the add event still sent.
            try
            {
               AlertTypeObject alertType = alertToAdd.getAlertTypeObj();
               // When the alert carries no type object, the type is looked up by the id from
               // getType and stored on the alert, so later modify and remove calls can reach its
               // handler.
               if (alertType == null)
               {
                  MxObjectID alertTypeId = new MxObjectID(new AlertTypeObject(),alertToAdd.getType());
                  alertType = myAlertTypeManager.getEventTypeById(alertTypeId);
                  alertToAdd.setAlertTypeObj(alertType);
               }
               NoticeHandlerInterface handler = alertType.getHandlerClass();
               handler.insertAlertExtraData(alertToAdd);
            }
            catch(Throwable ex)
            {
               myDebug.log(4, "Error modifying alert data and type " + ex );
               myDebug.exception( ex );
            }

            ourAlertsCache.addItem(alertToAdd.getAlertId(), alertToAdd );
            myDebug.log(
            30,
            "alert has been added to cms ");
            dispatchEvent( MxEventType_t.Values.OBJECT_ADDED_EVENT, alertToAdd );
        }
        catch ( MxPersistentDataException e )
        {
            // The wrapping codes used here are 3 for add, 4 for modify and 5 for both remove
            // paths.
            AlertPersistenceException e1 =
                new AlertPersistenceException( e,
                                              3,
                                              alertToAdd.toString() );
            // Log
            myDebug.exception( e );
            myDebug.exit( METHOD_NAME );

            throw e1;
        }
        myDebug.exit( METHOD_NAME );
    }

    /**
     * addItemToCache
     */
    protected void addItemToCache(AlertObject alertObject)
    {
       //load the alert to the cms only if not already there.
       if(ourAlertsCache.testInCache(alertObject.getAlertId()) == null)
       {
          // Duplicates are ignored because of the testInCache check. The alert is cached before
          // its type is resolved, so it stays cached even if the lookup or extra-data load fails.
          // Unlike add, this always looks the type up by id and overwrites any existing type
          // object, and it neither writes to the repository nor dispatches an event.
          ourAlertsCache.addItem(alertObject.getAlertId(), alertObject );
          try
          {
             MxObjectID alertTypeId = new MxObjectID(new AlertTypeObject(),alertObject.getType());
             AlertTypeObject alertType = myAlertTypeManager.getEventTypeById(alertTypeId);
             alertObject.setAlertTypeObj(alertType);
             NoticeHandlerInterface handler = alertType.getHandlerClass();
             handler.loadAlertExtraData(alertObject);
          }
          catch(Throwable ex)
          {
             myDebug.log(4, "Error loading alert data and type " + ex );
             myDebug.exception( ex );
          }
       }
    }


    /**
     * addToRepository
     *
     * @param alertToAdd
     */
    private void addToRepository(AlertObject alertToAdd)
        throws MxPersistentDataException
    {
        // With the repository disabled, add only touches the cache and handler.
        if( !isDebugRepositoryDisabled() )
        {
            myRepositoryManager.insertAlert(alertToAdd);
        }
    }


    /**
     * removeAllAlertsForAlertType - Remove all alerts for a given alert type id
     * @param alertTypeObjId  -  Object id for the given alert type to removed.
     * @throws AlertPersistenceException
     */
    public void removeAllAlertsForAlertType( MxObjectID alertTypeObjId )
      throws AlertPersistenceException
    {
        final String METHOD_NAME = "removeAllAlertsForAlertType(alertTypeObjId)";
        // The whole removal runs under the cache's monitor, the same one remove and getEventById
        // lock.
        synchronized (ourAlertsCache) {
           AlertTypeObject alertType = null;
           //handler of the alert type, if one exists
           NoticeHandlerInterface handler = null;
           // An unknown type is only logged. The handler then stays null and is still passed to
           // the repository removal.
           try
           {
              alertType = myAlertTypeManager.getEventTypeById(alertTypeObjId);
              try
              {
                 handler = alertType.getHandlerClass();
              }
              catch(Exception ex)
              {
                 myDebug.log( 1, "Error on delete events, handler could not be executed " );
                 myDebug.exception( ex );
              }
           }
           catch(UndefinedAlertTypeException ex)
           {
              myDebug.exception( ex );
           }

           try
           {
              // The repository removes by the key of the type id, together with the handler, which
              // may be null.
              myRepositoryManager.removeAlertsAllOfType( alertTypeObjId.getKey(), handler );
           }
           catch ( MxPersistentDataException  e )
           {
              myDebug.exception( e );
              AlertPersistenceException e1 =
                  new AlertPersistenceException( e,
                                                5,
                                                "" + alertTypeObjId.logString() );
              myDebug.exit( METHOD_NAME );

              throw e1;
           }

           //uncache all items
           ourAlertsCache.uncacheAll();
           // The whole cache was cleared just before this, not only the alerts of this type. The
           // event carries the type id instead of an alert.
           dispatchEvent( MxEventType_t.Values.OBJECT_REMOVED_EVENT, alertTypeObjId );
        }
    }


    /**
     * remove - Remove the specified alert
     * @param alertToRemove  -  defined alert to removed.
     * @throws AlertPersistenceException
     */
    public void remove( AlertObject alertToRemove )
    throws UndefinedAlertException,
           AlertPersistenceException
    {
        final String METHOD_NAME = "remove(alertToRemove)";
        myDebug.enter( METHOD_NAME );
        assert ( null != alertToRemove );

        // Log
        myDebug.log(
        20,
        "Removing alert: " + alertToRemove);

        try
        {
        AlertObject searchObj  = null;
            // The lookup, uncache and repository delete are done under the cache monitor so they
            // happen as one step relative to the other locked methods.
            synchronized (ourAlertsCache)
        {
                        // Check for the alert
            searchObj =
                (AlertObject) ourAlertsCache.getItem(alertToRemove.getAlertId());

            // An alert absent from the cache is reported as undefined, and nothing is removed from
            // the repository.
            if ( null == searchObj ) {
                UndefinedAlertException e1 =
                    new UndefinedAlertException ("" +
                                                alertToRemove.getAlertId());
                myDebug.exit( METHOD_NAME );

                throw e1;
            }

            // The entry is uncached before the repository delete. If that delete throws, the alert
            // is already gone from the cache and no event is sent.
            ourAlertsCache.uncacheItem(alertToRemove.getAlertId());
            removeFromRepository(searchObj);

            // The caller's object supplies the type, not the cached searchObj. A null type causes
            // an exception that the catch below logs.
            AlertTypeObject alertType = alertToRemove.getAlertTypeObj();

            //remove notices if handler exists
            try
            {
               //call the handler
               NoticeHandlerInterface handler = alertType.getHandlerClass( );
               // The handler is given getId(), whereas the cache entry was found by getAlertId().
               handler.deleteNotices(alertToRemove.getId());
            }
            catch(Exception ex)
            {
               myDebug.log( 1, "Error on delete events, handler could not be executed " );
               myDebug.exception( ex );
            }
        }
                // Dispatch happens after leaving the synchronized block.
                dispatchEvent( MxEventType_t.Values.OBJECT_REMOVED_EVENT, alertToRemove );
        }
        catch ( MxPersistentDataException  e )
        {
            myDebug.exception( e );
            AlertPersistenceException e1 =
                new AlertPersistenceException( e,
                                              5,
                                              "" + alertToRemove.getAlertId() );
            myDebug.exit( METHOD_NAME );

            throw e1;
        }
    }


    /**
     * removeFromRepository
     *
     * @param alertToDel
     */
    protected void removeFromRepository(AlertObject alertToDel)
        throws MxPersistentDataException
    {
        if( !isDebugRepositoryDisabled() )
        {
            myRepositoryManager.removeAlert(alertToDel);
        }
    }


    /**
     * modify - Modify the specified alert
     * @param alertToModify  -  Modified version of the alert
     * @throws AlertPersistenceException
     */
    public void modify( AlertObject alertToModify )
    throws UndefinedAlertException,
           AlertPersistenceException
    {
        final String METHOD_NAME = "modify(AlertObject)";
        myDebug.enter( METHOD_NAME );
        assert ( null != alertToModify );

        // Log
        myDebug.log(
        10,
        "Modifying alert: " + alertToModify.toString());

        try {
            // The existing alert is looked up with an Integer wrapping getId(), the same key form
            // getEventById uses.
            Integer i = new Integer( alertToModify.getId() );
            AlertObject curAlert =
                ( AlertObject ) ourAlertsCache.getItem( i );
            // An unknown alert stops the modify before anything is written.
            if ( curAlert == null )
            {
                UndefinedAlertException e1 =
                    new UndefinedAlertException ("" +
                                                alertToModify);
                myDebug.exit( METHOD_NAME );

                throw e1;
            }

            // Replace null values with empty strings
            if (alertToModify.getAssignedTo() == null)
                alertToModify.setAssignedTo("");
            // These replacements change the caller's own object, so the repository, handler and
            // cache all see empty strings instead of nulls.
            if (alertToModify.getComments() == null)
                  alertToModify.setComments("");

            // If the repository update throws, the cache keeps the previous version and no event
            // is sent.
            modifyInRepository(alertToModify);

            try
            {
               AlertTypeObject alertType = alertToModify.getAlertTypeObj();
               if (alertType == null)
               {
                  MxObjectID alertTypeId = new MxObjectID(new AlertTypeObject(),alertToModify.getType());
                  alertType = myAlertTypeManager.getEventTypeById(alertTypeId);
                  alertToModify.setAlertTypeObj(alertType);
               }
               NoticeHandlerInterface handler = alertType.getHandlerClass();
               handler.modifyAlertExtraData(alertToModify);
            }
            catch(Throwable ex)
            {
               myDebug.log(4, "Error modifying alert data and type " + ex );
               myDebug.exception( ex );
            }

         // The cache entry is replaced under getAlertId() only after the repository update and
         // handler call.
         ourAlertsCache.modifyItem(alertToModify.getAlertId(),alertToModify);

            dispatchEvent( MxEventType_t.Values.OBJECT_MODIFIED_EVENT, alertToModify );
        }
        catch ( MxPersistentDataException e )
        {
            AlertPersistenceException e1 =
                new AlertPersistenceException( e,
                                              4,
                                              alertToModify.toString() );
            myDebug.exception( e );
            myDebug.exit( METHOD_NAME );

            throw e1;
        }

        myDebug.exit( METHOD_NAME );
    }


    /**
     * modifyInRepository
     *
     * @param eventToModify Alert to modify in repository
     */
    protected void modifyInRepository(AlertObject eventToModify)
        throws MxPersistentDataException
    {
        if( !isDebugRepositoryDisabled() )
        {
            myRepositoryManager.updateAlert( eventToModify );
        }

    }


    /**
     * getEventById - Get an alert by ID
     * @param eventId
     * @return the alert with the given id
     */
    public AlertObject getEventById( int eventId )
    throws UndefinedAlertException
    {
        final String METHOD_NAME = "getEventById(eventId)";
        myDebug.enter( METHOD_NAME );
        // Id 0 is rejected only when assertions are enabled; otherwise it goes through the normal
        // cache lookup.
        assert ( 0 != eventId );

        // Log
        myDebug.log(
        30,
        "Reading event: " + eventId);

        Integer i = new Integer( eventId );

        AlertObject searchObj  = null;
        // Only the cache read is locked. The not-found exception is built and thrown outside the
        // lock.
        synchronized (ourAlertsCache)
        {
            searchObj =  ( AlertObject ) ourAlertsCache.getItem( i );
        }

        if ( null == searchObj )
        {
            UndefinedAlertException e = new UndefinedAlertException ("" + eventId);
            myDebug.exception( e );
            myDebug.exit( METHOD_NAME );

            throw e;
        }
        myDebug.exit( METHOD_NAME );
        return searchObj;
    }

   /**
    * Variant of Class.forName() that raises NoClassDefFoundError
    * should the Class not be found.
    */
   static Class classForName(String className) 
   {
      try 
	{
         return Class.forName(className);
      } 
	catch(ClassNotFoundException e) 
	{
         // The checked exception is turned into an Error so this can run inside a static field
         // initializer.
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
