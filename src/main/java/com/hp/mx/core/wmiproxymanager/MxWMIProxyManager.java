package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * MxWMIProxyManager manages the MxWMIProxy objects of the system and keeps
 * a table of them by ID.
 */
  public class MxWMIProxyManager extends MxObjectManager
  {
      private static final String TRACER_NAME = "MxWMIProxyManager";
      /**
       * The class object is cached in mxWMIProxyManagerClass the first time the tracer is created.
       */
      private static final MxTracer DEBUG = new MxTracer(
                                          (MxWMIProxyManager.mxWMIProxyManagerClass == null)
                                          ?(mxWMIProxyManagerClass =
                                            classForName("com.hp.mx.core.wmiproxymanager.MxWMIProxyManager"))
                                            :MxWMIProxyManager.mxWMIProxyManagerClass);

      /**
       * This is the initial cache capacity passed to super.initialize.
       */
      private static final int INITIAL_CACHE_SIZE = 32;

    /**
     * This field contains the single instance of the manager.
     */
    private static MxWMIProxyManager ourWMIProxyManager;

    /**
     * This private attribute is the object hashtable by ID.
     */
    private static Hashtable hIDToObject;


      /**
       * This method is synchronized, so at most one singleton is built even when called from
       * several threads. A failed construction leaves the field null, so the next call tries
       * again. Any exception other than the persistence one is swallowed, and with assertions
       * disabled null is returned.
       */
      public static synchronized MxWMIProxyManager getDefaultManager()
             throws MxObjectPersistenceException
      {
          final String METHOD_NAME = "getDefaultManager()";
          DEBUG.enter(METHOD_NAME);

          if (null == ourWMIProxyManager)
          {
            try
            {
              // may throw MxObjectPersistenceException
              ourWMIProxyManager = new MxWMIProxyManager();
            }
            catch(MxObjectPersistenceException pde)
            {
              ourWMIProxyManager = null;

              DEBUG.exception(pde);
              DEBUG.exit(METHOD_NAME);

              throw pde;
            }
            catch (Exception e)
            {
              ourWMIProxyManager = null;

              DEBUG.exception(e);
              DEBUG.exit(METHOD_NAME);

              // this shouldn't occur
              assert false;
            }
          } // end if

        DEBUG.exit(METHOD_NAME);

        return ourWMIProxyManager;
      }

      /**
       * The constructor is private, so instances are created only through getDefaultManager.
       */
      private MxWMIProxyManager()
              throws MxObjectPersistenceException
      {
          final String METHOD_NAME = "MxWMIProxyManager()";
          DEBUG.enter(METHOD_NAME);

          initialize(); // may throw MxWMIProxyPersistenceException

          DEBUG.exit(METHOD_NAME);

        return;
      }


   /**
      * This is the setup method. It verifies/instantiates the repository and recreates the
      * MxWMIProxy objects based on the database's content.
      *
      * @pre None.
      *
      * @post The class has been initially setup and ready for the user to call CRUD operations on.
      *
      * @exception MxWMIProxyPersistenceException Thrown if the repository could not be read.
      */
      private void initialize() throws MxWMIProxyPersistenceException
      {
          final String METHOD_NAME = "initialize()";
          DEBUG.enter(METHOD_NAME);

          try
          {
            // The empty MxWMIProxy passed here acts as a prototype for loading from the
            // repository, together with the initial cache size.
            super.initialize(new MxWMIProxy(), INITIAL_CACHE_SIZE);
            } catch (MxPersistentDataException e)
            {
              MxWMIProxyPersistenceException rpe = new MxWMIProxyPersistenceException(e,
                                                                                      0);
              DEBUG.exception(rpe);
              DEBUG.exit(METHOD_NAME);
              throw rpe;
            }
            finally
            {
                // This runs in finally, so the ID table is built even when loading fails, from
                // whatever the superclass already holds.
                InitialIDToObjectTable();
            }
            DEBUG.exit(METHOD_NAME);
            return;

       }

       /**
        * The table is static and shared by all instances. Repeated calls add entries or overwrite
        * existing ones and never remove any, so entries for deleted proxies stay until delete
        * removes them.
        */
       public void InitialIDToObjectTable()
      {
            if (hIDToObject == null)
                hIDToObject = new Hashtable();
           Iterator iter = null;

           MxWMIProxy tmpObj = null;
           List objList = super.listObjects();
           for (iter = objList.iterator();iter.hasNext();){
               tmpObj = (MxWMIProxy)iter.next();
               // The key is the LUID of the GUID, boxed as a Long. Every lookup must use the same
               // key form to find the entry.
               Long wmiproxyID = new Long(tmpObj.getGUID().getLUID());
               hIDToObject.put(wmiproxyID,tmpObj);
           }

      }

      /**
       * This returns the live shared table, not a copy. Callers that change it bypass the
       * manager's locking.
       */
      public static Hashtable gethIDToObject()
      {
          return hIDToObject;
      }
     /**
       * This CRUD operation adds a WMI proxy to the system, after checking that no
       * existing WMI proxy has the same IP address or name.
       *
       * @param theWMIProxy MxWMIProxy; new MxWMIProxy to be added to the MxWMIProxyManager.
       *
       * @pre theWMIProxy != null.
       *
       * @post theWMIProxy has been added to this MxWMIProxyManager, or an exception has been thrown.
       *
       * @exception MxDuplicateWMIProxyException.
       * @exception MxObjectPersistenceException.
       */
      public void add(MxWMIProxy theWMIProxy)
              throws MxDuplicateWMIProxyException,
                     MxInvalidWMIProxyOperationException,
                     MxObjectPersistenceException
      {
          final String METHOD_NAME = "add(MxWMIProxy)";
          DEBUG.enter(METHOD_NAME);

          try
          {
          // Locking on hIDToObject makes the duplicate check, the repository add and the table
          // update one step relative to other users of this lock. This throws NullPointerException
          // if the table has not been created yet.
          synchronized(hIDToObject)
          {
            validate(theWMIProxy);
            super.add(theWMIProxy);
            hIDToObject.put(new Long(theWMIProxy.getGUID().getLUID()), theWMIProxy);
          }
         }
         catch (MxDuplicateObjectException e)
         {
           // The duplicate exception is built with the IP address here, while validate builds it
           // with the name.
           MxDuplicateWMIProxyException e1 = new MxDuplicateWMIProxyException(theWMIProxy.getWmiProxyIP());
           DEBUG.exception(e1);
           DEBUG.exit(METHOD_NAME);
           throw e1;
         }
          catch (MxPersistentDataException e)
          {
              MxWMIProxyPersistenceException rpe = new MxWMIProxyPersistenceException(e,
                      3,
                      theWMIProxy.getWmiProxyIP());
              DEBUG.exception(rpe);
              DEBUG.exit(METHOD_NAME);
              throw rpe;
          }
        DEBUG.exit(METHOD_NAME);
        return;
      } // end add
       /**
        * This CRUD operation modifies a WMI proxy in the system based on the
        * attributes provided by the newWMIProxy parameter. The IP address cannot be
        * changed by this operation.
        *
        * @param oldWMIProxy MxWMIProxy; the WMI proxy before the change.
        * @param newWMIProxy MxWMIProxy; the WMI proxy with the changed properties.
        *
        * @pre oldWMIProxy != null and newWMIProxy != null.
        *
        * @post The properties of the WMI proxy have been changed as outlined by the
        * newWMIProxy parameter.
        *
        * @exception MxDuplicateWMIProxyException if the IP address was changed.
        */
        public void modify(
               MxWMIProxy oldWMIProxy,    // can't be null
               MxWMIProxy newWMIProxy)   // can't be null
                 throws MxInvalidWMIProxyException,
                        MxInvalidWMIProxyOperationException,
                        MxDuplicateWMIProxyException,
                        MxUndefinedWMIProxyException,
                        MxObjectPersistenceException
        {
            final String METHOD_NAME = "modify(MxWMIProxy,MxWMIProxy)";
            DEBUG.enter(METHOD_NAME);

            // The clones are made before the try block, so the cached object is a copy that later
            // changes by the caller do not affect.
            MxWMIProxy newWMIProxyClone  = (MxWMIProxy) newWMIProxy.clone();
            MxWMIProxy oldWMIProxyClone = (MxWMIProxy) oldWMIProxy.clone();
            try
            {
                // If IP address has been changed on us, red flag it.
                if (!newWMIProxy.getWmiProxyIP().equals(oldWMIProxy.getWmiProxyIP()))
                {
                    MxDuplicateWMIProxyException drne = new MxDuplicateWMIProxyException(newWMIProxy.getWmiProxyIP());
                    DEBUG.exception(drne);
                    DEBUG.exit(METHOD_NAME);
                    throw drne;
                }
                // remove followed by put replaces the cached entry for this ID with the clone. The
                // table is updated only after super.modify succeeds.
                synchronized(hIDToObject)
                {
                  super.modify(newWMIProxyClone);
                  Long ID = new Long(newWMIProxyClone.getGUID().getLUID());
                  hIDToObject.remove(ID);
                  hIDToObject.put(ID,newWMIProxyClone);
                }
            } catch (MxUndefinedObjectException e)
            {
                MxUndefinedWMIProxyException ure = new MxUndefinedWMIProxyException(newWMIProxy.getObjectID().logString());
                DEBUG.exception(ure);
                DEBUG.exit(METHOD_NAME);
                throw ure;
            } catch (MxInvalidObjectException e)
            {
              MxInvalidWMIProxyException ure =
                                   new MxInvalidWMIProxyException();
              DEBUG.exception(ure);
              DEBUG.exit(METHOD_NAME);
              throw ure;
            }  catch (MxInvalidOperationException e)
            {
              MxInvalidWMIProxyOperationException ure =
                                   new MxInvalidWMIProxyOperationException(
                                          1);
              DEBUG.exception(ure);
              DEBUG.exit(METHOD_NAME);
              throw ure;
            }
            catch (MxPersistentDataException e)
            {
                MxWMIProxyPersistenceException rpe = new MxWMIProxyPersistenceException(e,
                                                                                       4,
                                                                                       oldWMIProxyClone.getWmiProxyIP());
                DEBUG.exception(rpe);
                DEBUG.exit(METHOD_NAME);
                throw rpe;
            }
            DEBUG.exit(METHOD_NAME);
            return;
        }
        /**
          * This CRUD operation deletes the WMI proxy whose ID matches the parameter.
          * Nothing happens if no WMI proxy has that ID.
         *
          * @param id long; ID of the WMI proxy to be removed.
         *
          * @post The WMI proxy associated with the id parameter has been removed.
          *
          * @exception MxUndefinedWMIProxyException.
          * @exception MxInvalidWMIProxyOperationException.
         */
       public synchronized void delete(long id)
             throws MxUndefinedWMIProxyException,
                    MxInvalidWMIProxyOperationException,
                    MxWMIProxyPersistenceException
       {
          final String METHOD_NAME = "delete(MxObjectID)";
          DEBUG.enter(METHOD_NAME);
          MxWMIProxy obj = null;

          // IDs not found in the table are ignored without an exception, as the javadoc promises.
          Long ID = new Long(id);
          obj = (MxWMIProxy)hIDToObject.get(ID);
          if (obj != null){
            try {
              // Calls the MxWMIProxy overload. This method is synchronized on the manager, so both
              // locks are held during the call.
              delete(obj);
             } catch (MxUndefinedObjectException e)
            {
                MxUndefinedWMIProxyException e1 = new MxUndefinedWMIProxyException(obj.getObjectID().logString());
                DEBUG.exception(e1);
                DEBUG.exit(METHOD_NAME);
                throw e1;
            }
            catch (MxInvalidOperationException e)
            {
                MxInvalidWMIProxyOperationException ure = new MxInvalidWMIProxyOperationException(
                                                             0);
                DEBUG.exception(ure);
                DEBUG.exit(METHOD_NAME);
                throw ure;
            }
          }

          DEBUG.exit(METHOD_NAME);
          return;
       } // end delete

        /**
         * This CRUD operation deletes the given WMI proxy.
        *
         * @param wmiProxy MxWMIProxy; the WMI proxy to be removed.
        *
         * @pre wmiProxy != null
         *
         * @post The WMI proxy has been removed.
         *
         * @exception MxUndefinedWMIProxyException.
         * @exception MxInvalidWMIProxyOperationException.
         * @exception MxWMIProxyPersistenceException.
        */
      public synchronized void delete(MxWMIProxy wmiProxy)
             throws MxUndefinedWMIProxyException,
                    MxInvalidWMIProxyOperationException,
                    MxWMIProxyPersistenceException
      {
        final String METHOD_NAME = "delete(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert wmiProxy != null;

        DEBUG.log("Deleting WMIProxy: " + wmiProxy.getObjectID().logString());

        MxObjectID resolvedWMIProxyID = null;
        try
        {
          synchronized(hIDToObject)
          {
            // The resolved ID is not used afterwards. The call matters only because it may throw
            // MxUndefinedObjectException before anything is removed.
            resolvedWMIProxyID = resolveObjectID(wmiProxy.getObjectID());
            super.remove(wmiProxy);
            // The entry is removed from the table only after super.remove succeeds, so a
            // repository failure leaves the table unchanged.
            hIDToObject.remove(new Long(wmiProxy.getGUID().getLUID()));
          }
        }
        catch (MxUndefinedObjectException e)
        {
          MxUndefinedWMIProxyException e1 = new MxUndefinedWMIProxyException(wmiProxy.getObjectID().logString());
          DEBUG.exception(e1);
          DEBUG.exit(METHOD_NAME);
              throw e1;
        }
        catch (MxInvalidOperationException e)
        {
            MxInvalidWMIProxyOperationException ure =
            new MxInvalidWMIProxyOperationException(
            0);
            DEBUG.exception(ure);
            DEBUG.exit(METHOD_NAME);
            throw ure;
        }
        catch (MxPersistentDataException e)
        {
              MxWMIProxyPersistenceException e1 = new MxWMIProxyPersistenceException(
                                                              e,
                                                              5,
                                                              wmiProxy.getObjectID().logString());
              DEBUG.exception(e1);
              DEBUG.exit(METHOD_NAME);
              throw e1;
        }
        DEBUG.exit(METHOD_NAME);

        return;
      } // end delete
       /**
         * This CRUD operation retrieves a WMI proxy from the manager. Any changes to this
        * object instance will not affect the persistent form without an explicit call of
        * the modify operation.
        *
         * @param wmiProxyID MxObjectID; ID of the WMI Proxy to get.
        *
         * @pre wmiProxyID != null.
        *
         * @post A reference to the WMI proxy is returned.
        *
         * @exception MxUndefinedWMIProxyException if the ID does not represent a WMIProxy
         * in this system.
         */
       public MxWMIProxy read(MxObjectID wmiProxyID)
              throws MxUndefinedWMIProxyException
      {
         final String METHOD_NAME = "read(MxObjectID)";
         DEBUG.enter(METHOD_NAME);

        assert wmiProxyID != null;

        boolean found = false;
        MxWMIProxy retWMIProxyObj = null;
        try
        {
          // Reads go through the superclass store, not hIDToObject, so this overload sees objects
          // even if the table is stale.
          retWMIProxyObj = (MxWMIProxy)readObject(wmiProxyID);
         }
        catch (MxUndefinedObjectException e)
        {
            DEBUG.exception(e);
            MxUndefinedWMIProxyException e2 = new MxUndefinedWMIProxyException(wmiProxyID.logString());
            DEBUG.exit(METHOD_NAME);
            throw e2;
        }


         DEBUG.exit(METHOD_NAME);

         return retWMIProxyObj;

       }  // end read
       public MxWMIProxy read(long id)
              throws MxUndefinedWMIProxyException
      {
         final String METHOD_NAME = "read(MxObjectID)";
         DEBUG.enter(METHOD_NAME);
         MxWMIProxy obj = null;

          // Zero and negative IDs return null without a lookup. An unknown positive ID also
          // returns null instead of throwing.
          if(id > 0)
           {
               Long ID = new Long(id);
               obj = (MxWMIProxy)hIDToObject.get(ID);
           }
         DEBUG.exit(METHOD_NAME);

         return obj;

       }  // end read
      /**
       * A candidate is a duplicate if its IP address matches an existing one ignoring case, or its
       * name matches exactly. The first match stops the search.
       */
      private void validate(MxWMIProxy wmiproxy)
                         throws MxDuplicateWMIProxyException
      {

          boolean bFound = false;
          MxWMIProxy tmpObj = null;
          String ip = wmiproxy.getWmiProxyIP();
          String name = wmiproxy.getNameString();
          Iterator iter = null;
          // This is a linear scan over every managed proxy, so each add costs time proportional to
          // the number of proxies.
          List objList = super.listObjects();
          for (iter = objList.iterator();iter.hasNext();){
              tmpObj = (MxWMIProxy)iter.next();
              if( ip.equalsIgnoreCase(tmpObj.getWmiProxyIP()) ||
                      name.equals(tmpObj.getNameString())){
                  bFound = true;
                  break;
              }
          }
          if (bFound)
          {
              MxDuplicateWMIProxyException e = new MxDuplicateWMIProxyException(wmiproxy.getNameString());
              throw e;
          }
      }

    static Class mxWMIProxyManagerClass;

  static Class classForName(String className)
  {
    try {
      return Class.forName(className);
    }
    catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }


  }
