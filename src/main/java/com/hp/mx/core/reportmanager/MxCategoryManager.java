package com.hp.mx.core.reportmanager;

import com.hp.mx.core.controllers.MxReportController;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.tools.reporting.format.xmlFormat;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;

import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Midttier Manager class for managing MxCategory persistent objects.
 */
public class MxCategoryManager extends MxObjectManager implements reportConstant {
    public static DebugSubsystem DEBUG = new DebugSubsystem(MxCategoryManager.class);          // debug system
    public static int INITIAL_CACHE_SIZE=20;
    /**
     * Three caches of the same MxCategory objects, keyed by category id (Integer), by LUID (Long)
     * and by database view name. They are static and shared by every caller. hCatIDToObject also
     * serves as the lock for add and delete.
     */
    private static Hashtable hCatIDToObject=null;
    private static Hashtable hCatLUIDToObject=null;
    private static Hashtable hCatNameToObject=null;
    private static Hashtable hOpIDToObject=null; 
    /**
     * Highest known category id. It is seeded from the hpmxCategory table and the cache, and
     * advanced by getNewCategoryId.
     */
    private static int maxCategoryId=0;
    private static MxCategoryManager myCategoryManager = null;

    /**
     * The getDefaltManager() method can generate a MxObjectPersistenceException.
     * If a MxObjectPersisenceException is caught, a null manager is set.  If a null manager
     * is returned, all subsequent calls to the manager with throw a NullPointerException
     */
    public static synchronized MxCategoryManager getDefaultManager() 
    throws MxObjectPersistenceException{
        final String METHOD_NAME = "MxCategoryManager.getDefaultManager()";
        DEBUG.enter(METHOD_NAME);
       // Built once under the class lock. If construction throws MxObjectPersistenceException, the
       // field stays null and the exception is rethrown, so the next call tries again.
       if ( null == myCategoryManager ) {
            try {
                myCategoryManager = new MxCategoryManager();
            } catch (MxObjectPersistenceException pde) {
                myCategoryManager = null;
                DEBUG.exception( pde );
                DEBUG.exit(METHOD_NAME);
                throw pde;
            } catch (Exception e) {
                myCategoryManager = null;
                DEBUG.exception( e );
                DEBUG.exit(METHOD_NAME);
             	assert ( false );
            }
        }
        DEBUG.exit(METHOD_NAME);
        return myCategoryManager;
    }

    /**
         * This initialize the category manager.
     * @exception MxCategoryPersistenceException
         */
    private void initialize() throws MxCategoryPersistenceException {
        DEBUG.enter("initialize");
        try {
            super.initialize(new MxCategory(), INITIAL_CACHE_SIZE);
        } catch(MxPersistentDataException e) {
            MxCategoryPersistenceException rpe = new MxCategoryPersistenceException(e, 0);
            throw rpe;
        }
        finally {
            // Runs even when super.initialize throws. The hashtables therefore exist and
            // maxCategoryId is seeded from the table before the wrapped exception leaves.
            // InitialHashtables then raises the counter to the largest id in the cache.
            maxCategoryId = MxReportManager.getMaxId("hpmxCategory", "CategoryId");
            InitialHashtables();
        }
        DEBUG.exit ("initialize");
    }

    /**
     * Create first instance of an MxCategoryManager
     * The MxCategoryManager is a singleton and cannot be instantiated directly.
     */
    private MxCategoryManager() throws MxObjectPersistenceException {
        final String METHOD_NAME = "MxCategoryManager";
        DEBUG.enter(METHOD_NAME);
        // Initialize all categories in the database
        initialize();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Create a new category by reading from a XMLFile
     * @exception  MxDuplicateCategoryException
         * @exception MxReportPersistenceException
     * @return list of category name cannot be added.
     */
    public List add(String fileSpec) 
            throws MxDuplicateCategoryException, MxInvalidCategoryOperationException, 
            MxObjectPersistenceException,MxDuplicateItemException, 
            MxInvalidItemOperationException, MxReportPersistenceException, MxDuplicateDBViewException,
            MxInvalidDBViewException, MxXMLFileProcessingException,
            FileNotFoundException 
    {
        final String METHOD_NAME = "add(fileSpec)";
        DEBUG.enter(METHOD_NAME);
        List failedList = null;
        List list = MxReportController.getCategoryListFromFile(fileSpec);
        // The result is null when the file yields no list, and an empty list when every category
        // was added.
        if (list != null) {
           failedList = add(list);
        }
        DEBUG.exit(METHOD_NAME);
        return failedList;
    }

    /**
     * Create a new category
     * @param theCategory - MxCategory object to be added
     * @exception  MxDuplicateCategoryException
         * @exception MxCategoryPersistenceException
     */
    public void add (MxCategory theCategory) 
        throws MxDuplicateCategoryException, MxInvalidCategoryOperationException, MxObjectPersistenceException, 
            MxDuplicateItemException, MxInvalidItemOperationException, MxCategoryPersistenceException, 
            MxDuplicateDBViewException, MxInvalidDBViewException {
        
        final String METHOD_NAME = "add(MxCategory)";
        DEBUG.enter(METHOD_NAME);
        assert(theCategory != null);
        
        try {
            // The static id table doubles as the lock for add and delete, so it must be non-null
            // before any add. initialize ensures that through its finally block. The id, catalog
            // entry, view, cache entries and items are all created under this lock.
            synchronized(hCatIDToObject) {
                // findGroupLUID returns 0 for an unknown name or when the group manager fails to
                // load, so only a value above 0 is a real group.
                long gLuid = findGroupLUID(theCategory.getGroupName());
                if (gLuid > 0) {
                    theCategory.setGroupLUID(gLuid);
                } else {
                    // assign group to OTHER group
                    long gOthersLuid = findGroupLUID(CATEGORYGROUP[4]);
                    // Both the name and the LUID are replaced, so in this branch the category
                    // names the group it is attached to. If the fallback group is itself missing,
                    // its LUID is 0.
                    theCategory.setGroupName(CATEGORYGROUP[4]);
                    theCategory.setGroupLUID(gOthersLuid);
                }
                
                // Runs before an id is drawn, so a duplicate name does not use up a category id. A
                // failure in super.add or later still does.
                validate(theCategory);
                
                theCategory.setCategoryId(getNewCategoryId());
                
                // add category into catalog table
                super.add(theCategory);

                // createDBView runs after super.add, so the new category is already in the catalog
                // here. On a view failure only that catalog entry exists, so the rollback uses
                // level 1.
                try {
                    // create the Database view in database
                    theCategory.getPlugin();
                    createDBView(theCategory);
                } 
                catch (MxDuplicateDBViewException e) {
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    removeCompents(theCategory, 1);
                    throw e;
                }
                catch (MxInvalidDBViewException e) {
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    removeCompents(theCategory, 1);
                    throw e;
                }

                // add category to hashtables
                addCategory2Hashtables(theCategory);
                
                // The hashtables were filled just above. An item failure therefore rolls back with
                // level 3, which also clears those entries, drops the view and deletes any items
                // added before the failing one.
                try {
                    // create items in the category into the database
                    createItems(theCategory.getItemList(), theCategory.getGUID().getLUID());
                } 
                catch (MxDuplicateItemException e) {
                    removeCompents(theCategory, 3);
                    throw e;
                } 
                catch (MxInvalidItemOperationException e) {
                    removeCompents(theCategory, 3);
                    throw e;
                } 
                catch (MxObjectPersistenceException e) {
                    removeCompents(theCategory, 3);
                    throw e;
                }
            } // end sychronized

        } catch(MxDuplicateObjectException e) {
            MxDuplicateCategoryException e1 = new MxDuplicateCategoryException (theCategory.getNameString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        } catch(MxPersistentDataException e) {
            // Storage failures are wrapped with code 3 and the category name; delete uses code 5.
            MxCategoryPersistenceException rpe = new MxCategoryPersistenceException(e, 3, theCategory.getNameString());
            DEBUG.exception(rpe);
            DEBUG.exit(METHOD_NAME);
            throw rpe;
        }
        
        DEBUG.exit(METHOD_NAME);
        return;
    }
    
    /**
     *  Remove the created contents for the MxCategory object
     *
     * @param theCategory - MxCategory Object to be removed
     * @param level - to be removed
        */
    private void removeCompents(MxCategory theCategory, int level) {
        // Levels are cumulative: level 2 also runs level 1, and level 3 runs all three. At level 3
        // the catalog entry and the view are each removed twice. removeCategory and removeDbView
        // log and swallow their errors, so the repeated attempt does not throw.
        if (level >= 1) {
            removeCategory(theCategory);
        }

        if (level >= 2) {
            removeCatFromDBCacheHash(theCategory);
        }

        if (level >= 3) { 
            // Could not add the item, delete the view and the items created for this category
            removeDbView(theCategory.getDbViewName()); 
            // Items are found by scanning the item catalog for the category LUID, which picks up
            // the items createItems stored before it stopped.
            deleteItems(getItemListInCategory(theCategory.getGUID().getLUID()));
        }
    }
    /**
     *  Find the first category Object in the catalog Table by using a giving
     *  DB view Name. 
     *
     * @param dbViewName - a DB view Name 
     * @return a category Object in the catalog table
     */
    private MxCategory findCategoryFromDBView(String dbViewName) {
        List list = super.listObjects();
        Iterator itr = list.iterator();
        MxCategory catObj=null;
        
        while (itr.hasNext()) {
            catObj = (MxCategory)itr.next();
            // Case-insensitive match, taken in the unsorted order of the base list; the first hit
            // wins. dbViewName must not be null.
            if (dbViewName.equalsIgnoreCase(catObj.getDbViewName())) {
                return catObj;
            }
        }
        return null;
    }
    /**
     * Create a group of categories
     * @param list - a group of category objects.
     *               The list cannot be null, but can contains no items.
     * @return list of the category names cannot be added.
     */
    public List add (List list) 
        throws MxDuplicateCategoryException, MxInvalidCategoryOperationException, 
        MxObjectPersistenceException, MxDuplicateItemException, MxInvalidItemOperationException, 
            MxObjectPersistenceException{
        
        final String METHOD_NAME = "add(List)";
        DEBUG.enter(METHOD_NAME);
        assert (list != null);
        List failedList = new ArrayList();
        MxCategory catObj;
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            catObj = (MxCategory)itr.next();
            // Each category is added on its own. A failure is recorded by name and the loop
            // continues; categories added earlier stay added.
            try {
                add(catObj);
            } catch (MxException e) {
               String catName;
               if ((catName = catObj.getNameString()) == null) {
                 // Placeholder so a nameless category still leaves an entry in the failed list.
                 catName = "Undefined Category Name";
               }   
               failedList.add(catName);
            }
        }
            
        DEBUG.exit(METHOD_NAME);
        return failedList;
    }
    
    /**
     *  Create a view by using a giving view Name 
     *
     * @param sqlStr - SQL statement to generate the view
     * @param viewName - view Name 
     * @exception MxDuplicateDBViewException
     * @exception MxInvalidDBViewException
     */
    public void addDBView(String sqlStr, String viewName) 
    throws MxDuplicateDBViewException, MxInvalidDBViewException {
        
        final String METHOD_NAME = "addDBView(String, String)";
        DEBUG.enter(METHOD_NAME);
        // Type 10 is neither 0 nor 100 or more, so an existing view with this name is rejected,
        // never replaced.
        createDBView(sqlStr, viewName, 10);
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     *  Create a view by using a giving View Name and modify flag  
     * @param sqlStr - SQL statement to generate the view
     * @param viewName - view Name 
     * @param type - the view shall be created if not exists. If it exists:
     * for values of 100 or more the view shall be deleted first and then be created,
     * for 0 the existing view is kept, otherwise an MxDuplicateDBViewException is thrown.
     * @exception MxDuplicateDBViewException
     * @exception MxInvalidDBViewException
     */
    public void createDBView(String sqlStr, String viewName, int type) 
    throws MxDuplicateDBViewException, MxInvalidDBViewException {
        
        final String METHOD_NAME = "createDBView(String, String, type)";
        DEBUG.enter(METHOD_NAME);
        
        assert(sqlStr != null);
        Statement stmt=null;
        Connection con=null;
        ResultSet rSet=null;
        
        try {
                con = DatabaseManager.getDefaultDatabase().getConnection("MxCategoryManager.creatDBView");
            stmt = con.createStatement();
            //  Check if the view already exists in the database.
            rSet = stmt.executeQuery("select * from " + viewName);
            // Closed before the same Statement is reused for the drop and create below.
            rSet.close();
            // Worked values: 150 drops and re-creates an existing view, 0 keeps it, and 10 throws
            // MxDuplicateDBViewException. If the drop succeeds but the create fails, the view no
            // longer exists when MxInvalidDBViewException is thrown.
            if (type >= 100) {
                String dropSql = "drop view " + viewName + " ;";
                try {
                    stmt.executeUpdate(dropSql);
                    stmt.executeUpdate(sqlStr);
                    DEBUG.fine("Found view " + viewName + 
                                                 " Upgrade: drop and re-create view ");
                } catch (SQLException e) {
                    DEBUG.warning("Found view " + viewName + 
                                                "Upgrade: drop or re-create view failed: " + viewName + 
                                                ",error=" + e.getMessage());
                        throw new MxInvalidDBViewException();
                }
            } else if (type == 0) {
                DEBUG.fine("Found view " + viewName + " in DB  - OK for default view");
            } else {
                DEBUG.error("Found duplicate view "+
                                            viewName+":not upgrade, not a Non default view");
                throw new MxDuplicateDBViewException(viewName);
            }
        }catch ( SQLException e) {
             try {
                stmt.execute(sqlStr);
                DEBUG.fine(viewName+" view not in DB, create new one");
            } catch(SQLException sqle) {
                DEBUG.fine(viewName+" view not in DB, create failed "+sqle.getMessage());
                    throw new MxInvalidDBViewException();
            }
        }finally {
            try {
               if (stmt != null) stmt.close();
            } catch(Exception ex) {
            
            }
            if (con != null) {
                try {
                        DatabaseManager.getDefaultDatabase().releaseConnection(con);
                } catch(SQLException sqle) {
                
                }
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Create the view of the category in the database for the fetching the
     * instance data.  If the view already exists it is re-created for plugin
     * values of 100 or more.
     *
     * @param theCategory - Instance of the category
     * @exception MxDuplicateDBViewException
     * @exception MxInvalidDBViewException
     */
    public void createDBView(MxCategory theCategory) 
    throws MxDuplicateDBViewException, MxInvalidDBViewException{
        final String METHOD_NAME = "createDBView(MxCategory)";
        DEBUG.enter(METHOD_NAME);
        Statement stmt=null;
        Connection con=null;
        ResultSet rSet=null;
        
        String sqlStr = theCategory.getSource();
        String viewName = theCategory.getDbViewName();
        int type = theCategory.getPlugin();
        
        try {
                con = DatabaseManager.getDefaultDatabase().getConnection("MxCategoryManager.creatDBView");
            stmt = con.createStatement();
            //  Check if the view already exists in the database.
            rSet = stmt.executeQuery("select * from " + viewName);
            rSet.close();
            
            MxCategory cat = findCategoryFromDBView(viewName);
            // Another category already owns this view name, matched case-insensitively. The
            // caller's own catalog entry is skipped by comparing LUIDs, since add stores the
            // category before creating its view.
            if (cat != null && cat.getLUID() != theCategory.getLUID()) {
                 MxDuplicateDBViewException dup = new MxDuplicateDBViewException(viewName);
                 throw dup;
            }
            
            // Same rule as the three-argument overload, with the plugin value as the type: 0 keeps
            // an existing view, 100 or more drops and re-creates it, and any other value rejects
            // it.
            if (type >= 100) {
               String dropSql = "drop view " + viewName + " ;";
               try {
                  stmt.executeUpdate(dropSql);
                  stmt.executeUpdate(sqlStr);
                  DEBUG.fine("Found view " + viewName + 
                                                 " Upgrade: drop and re-create view ");
                  
                    
               } catch (SQLException e) {
                  DEBUG.warning("Found view " + viewName + 
                                                "Upgrade: drop or re-create view failed: " + viewName + 
                                                ",error=" + e.getMessage());
                  throw new MxInvalidDBViewException();
               }
               
            } else if (type == 0) {
                DEBUG.fine("Found view " + viewName + " in DB  - OK for default view");
            } else {
                DEBUG.error("Found duplicate view "+
                                            viewName+":not upgrade, not a Non default view");
                throw new MxDuplicateDBViewException(viewName);
            }
        }catch ( SQLException e) {
             try {
                stmt.execute(sqlStr);
                DEBUG.fine(viewName+" view not in DB, create new one");
            } catch(SQLException sqle) {
                DEBUG.fine(viewName+" view not in DB, create failed "+sqle.getMessage());
                throw new MxInvalidDBViewException();
            }
        }finally {
            try {
                if (stmt != null) stmt.close();
            } catch(Exception ex) {
            
            }
            if (con != null) {
                try {
                        DatabaseManager.getDefaultDatabase().releaseConnection(con);
                } catch(SQLException sqle) {
                
                }
            }
        }
        
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Create a group of items in the category into database
     *
     * @param list - an items shall be created in the datbase
     * the list cannot be null, but can contains no items.
     * @param catLuid - LUID of the category
     * @exception  MxDuplicateItemException
     * @exception MxInvalidItemOperationException
     * @exception MxObjectPersistenceException
     */
    public void createItems (List list, long catLuid)
        throws MxDuplicateItemException, MxInvalidItemOperationException, MxObjectPersistenceException {
        
        assert(list != null);
        MxItem item;
        Iterator itr = list.iterator();
        MxItemManager itemMgr = MxItemManager.getDefaultManager();
            
        while (itr.hasNext()) {
            item = (MxItem)itr.next();
            // Every item is tied to the category before it is stored. The loop stops at the first
            // failing item and leaves earlier ones in the catalog.
            item.setCategoryLUID(catLuid);
            
            // add item into catalog table
            itemMgr.add(item);
        }
        
        return;
    }
    
    
    /**
     * Delete a category: the category shall not be a pre-defined
     * or used by any existing reports
         * @param categoryID - Id of catalog to be deleted
         * @exception MxUndefinedCategoryException
         * @exception MxInvalidCategoryOperationException
         * @exception MxCategoryPersistenceException
     */
     public synchronized void delete (MxObjectID categoryID) 
        throws MxUndefinedCategoryException, MxInvalidCategoryOperationException, MxCategoryPersistenceException {
        
        final String METHOD_NAME = "delete(MxObjectID)";
        DEBUG.enter(METHOD_NAME); 
        
        assert(categoryID != null);
        DEBUG.log("Deleting MxCategory: " + categoryID.logString());
        
        MxObjectID resolvedCategoryID = null;

        try {
            // Held together with the instance monitor of this synchronized method. add takes the
            // same hashtable lock, so adds and deletes do not interleave.
            synchronized(hCatIDToObject) {
                resolvedCategoryID = resolveObjectID(categoryID);
                MxGUID guid = resolvedCategoryID.getGUID();
        
                MxCategory cat = read(resolvedCategoryID);
                String viewName =cat.getDbViewName();
                                   
                // at the first check for a pre-defind category
                if (cat.getPlugin() == 0) {
                    MxInvalidCategoryOperationException ure = new MxInvalidCategoryOperationException(MxInvalidCategoryOperationException.INVALID_DELETION_OPERATION);
                    DEBUG.exit(METHOD_NAME);
                    throw ure;
                }
        
                // get items in the category
                List itemList = getItemListInCategory(cat.getLUID());

                // then search for other reports
                if (isUsedByAnyReport(cat) != true) {
                    DEBUG.fine("not used by others report");
                    try {
                        // remove object from the database
                        super.remove(resolvedCategoryID);
                        removeDbView(viewName);
                    } catch(MxInvalidOperationException e) {
                        MxInvalidCategoryOperationException ure = new MxInvalidCategoryOperationException(MxInvalidCategoryOperationException.INVALID_DELETION_OPERATION);
                        DEBUG.exception(ure);
                        DEBUG.exit(METHOD_NAME);
                        throw ure;
                    }
                    // deleteItems only logs failures, so the delete completes even if some items
                    // remain.
                    deleteItems(itemList);
        
                    // The cache is keyed by the LUID of the resolved id. A category missing from
                    // the cache is skipped.
                    if (guid != null) {
                       // locate the category from hashtablcategory by using a LUID
                       MxCategory catObj = (MxCategory)hCatLUIDToObject.get( new Long(guid.getLUID()));
                           if (catObj != null) {
                           // remove the category object from hashtables
                           removeCategoryFromHashtables( catObj);
                           }
                    }
                } else {
                     MxInvalidCategoryOperationException ure = new MxInvalidCategoryOperationException(MxInvalidCategoryOperationException.INVALID_DELETION_USEDBYOTHERS);
                     DEBUG.exit(METHOD_NAME);
                     throw ure;
                } 
        
            } // end sychronized
        } catch(MxUndefinedObjectException e) {
            MxUndefinedCategoryException e1 = new MxUndefinedCategoryException(categoryID.logString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        } catch(MxPersistentDataException e) {
            MxCategoryPersistenceException e1 = new MxCategoryPersistenceException(e, 5, categoryID.logString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        
        DEBUG.exit(METHOD_NAME);
        return;
    }
    
    /**
     * Delete a category: the category shall not be used by any reports
         * @param catName - Name of category to be deleted
         * @exception MxUndefinedCategoryException
         * @exception MxInvalidCategoryOperationException
         * @exception MxCategoryPersistenceException
     * @exception MxInvalidCategoryNameException
     */
     public synchronized void delete (String catName) 
        throws MxUndefinedCategoryException, MxInvalidCategoryOperationException, 
        MxCategoryPersistenceException, MxInvalidCategoryNameException,
        MxCategoryPersistenceException, MxUndefinedCategoryException {
        
        final String METHOD_NAME = "delete(String)";
        DEBUG.enter (METHOD_NAME);
        
        assert(catName != null);
        MxCategoryName cName=null;
        
        try {
            // A name that cannot be parsed raises MxInvalidCategoryNameException before anything
            // is deleted.
            cName = new MxCategoryName (catName);
            MxObjectID catID = new MxObjectID(cName);
            this.delete(catID);
        } 
        catch ( MxInvalidCategoryNameException ex ) 
        {
            throw ex;
        }
        DEBUG.exit(METHOD_NAME);
        
        return;
    }
    
    /**
     *  delete a list of Items from database
     *
     * @param list - items to be removed
     */
    public void deleteItems(List list) 
    {
        assert(list != null);
        try {
            MxItemManager itemMgr = MxItemManager.getDefaultManager();
            itemMgr.deleteItemObjects(list);
        } catch (MxObjectPersistenceException e) {
              // Failures are only logged; callers cannot tell whether the items were deleted.
              DEBUG.error("deleteItems failed "+e.getMessage());
        }
    }
    
    /**
     * Delete category from the catalog in the database.
         * @param cat - Instance of the category
     */
    public void removeCategory(MxCategory cat) {

        try {
            // remove object from the database
            super.remove(cat);
        } catch(Exception e) {
            DEBUG.error("removeCategory failed "+e.getMessage());
        }  
    }
    
    /** 
     * Delete a view based on view Name.

         * @param viewName - the view Name to be removed.
     */
    public void removeDbView(String viewName) {
        final String METHOD_NAME = "removeDbView(String)";
        DEBUG.enter(METHOD_NAME);
        // Never throws: SQL errors and any other exception are logged and dropped.
        try {
                Statement stmt=null;
            Connection con=null;
               try {
                    StringBuffer strBuf = new StringBuffer("drop view ");
               strBuf.append(viewName);
               strBuf.append(" ;");

                    con = DatabaseManager.getDefaultDatabase().getConnection("MxCategoryManager.removeDbView");
                    stmt = con.createStatement();
                    stmt.executeUpdate(strBuf.toString());

                } catch(SQLException sqle) {
                    DEBUG.error("removeDbView sql exception "+sqle.getMessage());
                } finally {
                    try {
                        if (stmt != null) {
                            stmt.close();
                        }
                    } catch(Exception ex) {
                    }
    
                    if (con != null) {
                        try {
                            DatabaseManager.getDefaultDatabase().releaseConnection(con);
                        } catch(SQLException sqle) {
                        
                        }
                    }
                }
        } catch(Exception e) {
              DEBUG.error("removeDbView excception "+e.getMessage());
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Validate the category. Name must be unique
         * @param theCategory an instance of the category
         * @exception MxDuplicateCategoryException
     */
    private void validate(MxCategory theCategory) 
    throws MxDuplicateCategoryException {
        boolean bFound = false;
        String name = theCategory.getNameString();
        
        List objList = listObjects();
        Iterator iter = objList.iterator();
        // Loop through all the catalogs to find out if a catalog with the
        // supplied name exists
        while (iter.hasNext()) {
            MxCategory tmpObj = (MxCategory)iter.next();
            // Exact, case-sensitive name match, unlike the case-insensitive view lookup in
            // findCategoryFromDBView.
            if (name.equals(tmpObj.getNameString())) {
                bFound = true;
                break;
            }    
        }
         
        if (bFound) {
            MxDuplicateCategoryException e = new MxDuplicateCategoryException(theCategory.getNameString());
            throw e;
        }
    }
    
    /**
     * Read a category based on MxObjectID:
     *
     * @param  categoryID - Id of catalog to be retrieved 
     * @return the MxCategory that was read
     * @exception  MxUndefinedCategoryException
     */
    public MxCategory read(MxObjectID categoryID) 
    throws MxUndefinedCategoryException {
        final String METHOD_NAME = "MxCategory.read(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        assert(categoryID != null);
        boolean found = false;
        MxCategory retCategoryObj = null;
          
        // read category from the database
        try {
            // Reads through the base manager rather than the LUID cache.
            retCategoryObj = (MxCategory) readObject( categoryID );
        } catch( MxUndefinedObjectException e ) {
            DEBUG.exception( e );
            MxUndefinedCategoryException e2 = new MxUndefinedCategoryException( categoryID.logString() );
            DEBUG.exit(METHOD_NAME);
            throw e2;
        }
        DEBUG.exit(METHOD_NAME);
        return retCategoryObj;
    }
    
    /**
     * Read a MxCategory based on its LUID from the cache hashtable.
     *
     * @param  id - LUID of category 
     * @return the MxCategory that was read, or null if not found
     * @exception  MxUndefinedCategoryException
     */
    public MxCategory read(long id) 
    throws MxUndefinedCategoryException {
       final String METHOD_NAME = "MxCategory.read(long)";
       DEBUG.enter(METHOD_NAME);
       MxCategory obj = null;
       
       // Cache only, with no database read. Ids of 0 or less, and LUIDs not in the cache, give
       // null; the declared exception is never thrown here.
       if (id > 0) {
           Long ID = new Long(id);
               obj = (MxCategory)hCatLUIDToObject.get(ID);
       }
    
       DEBUG.exit(METHOD_NAME);
       return obj;
    }
    
    /**
     * Read a MxCategory based on category Name.
     *
     * @param  catName -  name of a category
     * @return the MxCategory that was read
     * @exception  MxUndefinedCategoryException
         * @exception MxInvalidCategoryNameException
     */
    public MxCategory getCategoryByName(String catName) 
    throws MxInvalidCategoryNameException, MxUndefinedCategoryException {
                 
       MxCategory category=null;
       MxCategoryName cName=null;
       
       cName = new MxCategoryName(catName);
       category =  read(new MxObjectID(cName));
       
       return category;
    }

    /**
     * Return list of Categories (MxCategory ojbects), sorted by MxCategoryComparator
     *
     * @return a list of category objects.
     */
    public List listObjects() {
        List list;
        
        list = super.listObjects();
        if (list != null) {
           // Sorts the list returned by the base manager in place with MxCategoryComparator; a
           // null list is passed back as is.
           Collections.sort(list, new MxCategoryComparator());
        }
        return list;
    }
    
    /**
     * Return list of category belong to the same group
     *
     * @param luid - LUID of the category group
     * @return a list of category objects belong to the same group
     */
    public List getCategoryListInGroup(long luid) {
        List list;
        
        list = listObjects();
        
        List catList = new ArrayList();
        MxCategory cat;
        Iterator itr = list.iterator();
        
        while (itr.hasNext()) {
            cat = (MxCategory)itr.next();
            if (cat.getGroupLUID() == luid) {
               catList.add(cat);
            }
        }
        return catList;
    }
    
    /**
     * Return a list of category Name for given Locale
     *
     * @param locale - Locale of the names; if null the category objects are returned
     * @return list of category Names
     */
    public List getCategoryNameList(Locale locale) {
        List list = listObjects();
        // With no locale, the MxCategory objects themselves are returned, not names.
        if (locale== null) return list;
        
        List nameList = new ArrayList();
        MxCategory cat;
        Iterator itr = list.iterator();
        MxResourceBean res = null;
        if (locale != null) {
           res = new MxResourceBean (locale, "com.hp.mx.core.res.categoryName");
        }
        
        while (itr.hasNext()) {
            cat = (MxCategory)itr.next();
            // Names come from the categoryName resource bundle for the locale, in sorted category
            // order.
            nameList.add(res.getDisplayName(cat.getNameString()));
        }
        return nameList;
    }
    
    /**
     * Return a list of category object in the report
     * Only those items which the specified user is allowed to see are returned.
     * Empty list is returned if none are allowed
     *
     * @param report - an MxReport object
     * @param locale - Locale of displayName
     * @param userPrivilege - specified user's privilege
     * @return list of category object for the report 
         * @exception MxUndefinedItemException
     */
    public List getCategoryObjectsInReport(MxReport report, Locale locale, int userPrivilege) 
        throws MxUndefinedItemException {

        MxItemManager itemMgr=null;
        List list=null;
        List catList = null;
        
        try {
            itemMgr = MxItemManager.getDefaultManager();
            list = itemMgr.getItemListInReport(report, null, userPrivilege);
        
            if (list != null) {
                MxItem item;
                MxCategory catObj;
                int i= 0;
                catList = new ArrayList();
                Iterator itr = list.iterator();
            
                while (itr.hasNext()) {
                    item = (MxItem)itr.next();
                    // A category whose LUID is not cached yields null here. The contains check
                    // keeps each category once, and i equals the list size, so add(i, ...)
                    // appends.
                    catObj = (MxCategory)hCatLUIDToObject.get(new Long(item.getCategoryLUID()));
                    if (! catList.contains(catObj)) {
                       catList.add(i, catObj);
                       i++;
                    }
                }
            }  else {
               DEBUG.warning("MxCategoryManager: item list is emplty");
            }
        } catch (MxObjectPersistenceException e) {
            DEBUG.exception(e);
        }
        // catList stays null when the item list is null or the item manager fails, so callers get
        // null rather than an empty list.
        if (catList != null) {
          Collections.sort(catList, new MxCategoryComparator());
        }
        return catList;
    }
    
    /**
     * Return a list of items in the category
     *
     * @param luid - LUID of a category
     * @return list of item objects in a category
     */
    public List getItemListInCategory(long luid) {

        List list = new ArrayList();
        
        try {
            MxItemManager itemMgr = MxItemManager.getDefaultManager();
            List itemList = itemMgr.listObjects(false);
            MxItem item;
            Iterator itr = itemList.iterator();
        
            while (itr.hasNext()) {
                item = (MxItem)itr.next();
                // Full scan of every item in the item catalog. On a persistence failure the empty
                // list is returned.
                if (item.getCategoryLUID() == luid) {
                    list.add (item);
                }
            }
        }  catch (MxObjectPersistenceException e) {
             DEBUG.error("getItemListInCategory exception "+e.getMessage());
        }

        return list;
    }
    
    /**
     * Check if a category is used by any reports
     *
     * @param cat - an object of MxCategory
     * @return true if used by any repot
     */
    private boolean isUsedByAnyReport(MxCategory cat) {
        boolean bRet=false;
        
        try {
           List list = getItemListInCategory(cat.getLUID());
           MxReportManager reportMgr = MxReportManager.getDefaultManager();
           List reportList = reportMgr.getReportNameList(null);
           
           Iterator itr=null, itr1=null;
           MxItem item;
           MxReport report;
           StringTokenizer token;
        
           itr = list.iterator();
           // A report's item list is a comma-separated string of item ids, compared token by token
           // with exact string equality. Item 7 matches "3,7,12" but not "17" or " 7". All three
           // loops stop at the first match.
           while (bRet==false && itr.hasNext()) {
              item = (MxItem)itr.next();
              String itemIdStr = Integer.toString(item.getItemId());
           
              itr1 = reportList.iterator();
              
              while (bRet==false && itr1.hasNext()) {
                 report = (MxReport)itr1.next();
                  String str = report.getItemList();
                  token = new StringTokenizer(str,",");
                  
                  while (bRet== false && token.hasMoreTokens()) {
                     String tmpStr = token.nextToken();
                     if (itemIdStr.equals(tmpStr)) {
                        bRet=true;
                     }
                  }
              }
           }
        } 
        catch (MxObjectPersistenceException ex ) {
            DEBUG.exception( ex );
            // A persistence failure counts as in use, so delete refuses the category when its
            // usage cannot be checked.
            bRet = true;
        } 
        return bRet;
    }
    
    /**
         * Get Category contents into an XML format string
     *
     * @param cat - category
     * @param locale - local type
     * @return loaded Categories as an xml formated StringBuffer object.
         */
        public StringBuffer getCategoryContent(MxCategory cat, Locale locale) {
        StringBuffer buf=new StringBuffer();
        String tmp;

        xmlFormat.beginTagAndAttrib(buf, "category", true); 
        String categoryName=cat.getNameString();
        xmlFormat.setString(buf, "catName", categoryName, true);
        xmlFormat.setInteger(buf, "categoryId", cat.getCategoryId(), true);
        xmlFormat.setInteger(buf, "displayFlag", cat.getDisplayFlag(), true);
        xmlFormat.setInteger(buf, "queryType", cat.getQueryType(), true);
        xmlFormat.setInteger(buf, "editFlag", cat.getEditFlag(), true);
        xmlFormat.setInteger(buf, "plugin", cat.getPlugin(), true);
        xmlFormat.setInteger(buf, "displayOrder", cat.getDisplayOrder(), false);
             
        buf.append(xmlFormat.CLOSELINETAG);
        // to get Group's Name based on LUID from Cache
        long grpLUID = cat.getGroupLUID();
        // The parent group name is looked up by LUID in the group cache and is null when the LUID
        // is not there.
        String grpParent = findGroupName (grpLUID);
        
        xmlFormat.beginTagAndAttrib(buf, "group",true);
        xmlFormat.setString(buf, "groupLocale", cat.getGroupLocale(), true);
        xmlFormat.setString(buf, "parent", grpParent, true);
        xmlFormat.setString(buf, "child", null, true);
        buf.append(xmlFormat.CLOSEENDTAG);
        
        xmlFormat.beginTagAndAttrib(buf, "input", true);
        xmlFormat.setInteger(buf, "sourceType", cat.getSourceType(), false);
        buf.append(xmlFormat.CLOSELINETAG);      
             
        xmlFormat.beginTagAndAttrib(buf, "sourceHandler", false);
        if ((tmp =cat.getSourceHandler()) != null) {
            buf.append(tmp.trim());
            buf.append(xmlFormat.ENDTAG);
            buf.append("sourceHandler");
        }    
        buf.append(xmlFormat.CLOSELINETAG);      
             
        xmlFormat.beginTagAndAttrib(buf, "source",true);
        xmlFormat.setLong(buf, "dbType", cat.getDbType(), false);
        if ((tmp =cat.getSource()) != null) {
            buf.append(xmlFormat.CLOSETAG);
            buf.append(tmp.trim());
            buf.append(xmlFormat.ENDTAG); 
            buf.append("source");
        }
        buf.append(xmlFormat.CLOSELINETAG);      
        
        xmlFormat.endTag(buf, "input", true);
      
        xmlFormat.beginTagAndAttrib(buf,"displayName", true);
        xmlFormat.setString(buf, "displayLocale", cat.getDisplayLocale(), false);
        buf.append(xmlFormat.CLOSETAG);
        buf.append(cat.getDisplayName());
        xmlFormat.endTag(buf,"displayName", true);

        xmlFormat.addTagAndValue(buf, "dbViewName", cat.getDbViewName(), true);
             
        // add items data into XML string
        setXMLfromItemObjects(buf, cat);
             
        xmlFormat.addTagAndIntValue(buf, "privilege", cat.getPrivilege(),true);
        xmlFormat.endTag(buf, "category", true);
        return buf;
    }
    
    /**
     * Get items objects from database and set the items in the category into the XML string
     *
     * @param buf - string buffer the XML is appended to
     * @param cat - category
     */
    public void setXMLfromItemObjects(StringBuffer buf, MxCategory cat) {
        try {
        MxItemManager itemMgr = MxItemManager.getDefaultManager();
        List list = itemMgr.getItemObjectsInCategory (cat.getLUID());

        Iterator itr = list.iterator();
        
        while (itr.hasNext()) {
            MxItem item = (MxItem)itr.next();
            xmlFormat.beginTagAndAttrib(buf, "item", true);
            String str= item.getNameString();
            // Item names are written without their view-name part, as returned by
            // stripOffItemViewName.
            str= MxItemManager.stripOffItemViewName(str);
        
            String tmp ="";
            xmlFormat.setString(buf, "itemName",str,true);
            xmlFormat.setInteger(buf, "displayFlag", item.getDisplayFlag(),false);
            buf.append(xmlFormat.CLOSELINETAG);
        
            String opList = item.getOperationList();
            if (opList != null && opList.length() > 0) {
             StringTokenizer token = new StringTokenizer(opList, ";");
             while (token.hasMoreTokens()) {
                String tmpStr=token.nextToken();
                // Each ';'-separated entry needs at least three comma-separated fields, so
                // "a,b,c;d,e,f" gives two operation elements. Extra fields are ignored. Fewer
                // fields raise ArrayIndexOutOfBoundsException, which is not an MxException and so
                // escapes the catch below.
                String[] operation = tmpStr.split(",");
                xmlFormat.beginTagAndAttrib(buf, "operation", true);
                xmlFormat.setString(buf, "op", operation[0], true);
                xmlFormat.setString(buf, "opName", operation[1], true);
                xmlFormat.setString(buf, "opHandler", operation[2], true);
                buf.append(xmlFormat.CLOSEENDTAG);
             }
            }
             
            // display names
            xmlFormat.beginTagAndAttrib(buf,"displayName", true);
            xmlFormat.setString(buf, "displayLocale", item.getDisplayLocale(), false);
            buf.append(xmlFormat.CLOSETAG);
            if (((str =item.getDisplayName()) !=null) && (str.length() > 0))  {
                buf.append(str);
            }
            xmlFormat.endTag(buf,"displayName", true);
        
            xmlFormat.addTagAndValue(buf, "dbViewName",item.getDbViewName(),true);
            xmlFormat.addTagAndValue(buf, "dbViewColName",item.getDbViewColName(),true);
            xmlFormat.addTagAndIntValue(buf,"displayOrder",item.getDisplayOrder(),true);
            xmlFormat.addTagAndIntValue(buf,"privilege",item.getPrivilege(),true);
            xmlFormat.endTag(buf, "item", true);
         }
        } catch (MxException e) {
        }
    }
    
    // Initial Hashtables
    public void InitialHashtables() {
        // Tables are created only when null. A repeated call keeps existing entries and overwrites
        // those with the same keys.
        if (hCatIDToObject == null ) {
            hCatIDToObject = new Hashtable();
        }
        if (hCatLUIDToObject == null ) {
            hCatLUIDToObject = new Hashtable();
        }
        
        if (hCatNameToObject  == null ) {
            hCatNameToObject = new Hashtable();
        }
        
        List objList = listObjects();
        Iterator iter = objList.iterator();
        
        while (iter.hasNext()) {
            MxCategory tmpObj = (MxCategory)iter.next();
            String groupName = tmpObj.getGroupName();
            // Fills a missing group name from the group cache; the name stays empty when the LUID
            // is not found there.
            if (groupName == null || groupName.length() <= 0) {
               String str =findGroupName(tmpObj.getGroupLUID());
               if (str != null && str.length() >0) {
                  tmpObj.setGroupName(str);
               }
            }
            List list = getItemListInCategory(tmpObj.getLUID());
            if (list != null) {
               tmpObj.setItemList(list);
            }
            addCategory2Hashtables(tmpObj);
            // Raises the counter past every cached id, so ids drawn afterwards start above them.
            if (maxCategoryId < tmpObj.getCategoryId()) {
                maxCategoryId = tmpObj.getCategoryId();
            } 
       }
     }
    /**
     * find a group LUID based on a give group Name.
     *
     * @param name - Name of group
     * @return LUID of the group
     */
    public long findGroupLUID(String name) {
        long lRet =0;
        
        try {
        // To find Parent LUID
            MxCategoryGroupManager.getDefaultManager(); 
            // To get Group Hashtables
            Hashtable hTable = MxCategoryGroupManager.getHNameToObject();
            // Hashtable.get throws NullPointerException on a null key, so the group name must not
            // be null. The result is 0 when the name is unknown or the group manager cannot be
            // loaded.
            MxCategoryGroup tmpObj = (MxCategoryGroup)hTable.get(name);
            if (tmpObj != null) {
                lRet = tmpObj.getLUID();
            }
        } catch (MxObjectPersistenceException e) {
        }
    
        return lRet;
    }
    
    /**
     * Find a group Name based on the group LUID
     *
     * @param gLuid - LUID of a group
     * @return group Name
     */
    public String findGroupName(long gLuid) {
    
        String rStr = null;
        try {
            MxCategoryGroupManager.getDefaultManager();
            // To get Group Hashtables
            Hashtable hTable = MxCategoryGroupManager.getHIDToObject();
            // The result is null when the LUID is not in the group cache or the group manager
            // cannot be loaded.
            MxCategoryGroup tmpObj = (MxCategoryGroup)hTable.get(new Long(gLuid));
            if (tmpObj != null) {
                rStr = tmpObj.getNameString();
            }
            
        } catch (MxObjectPersistenceException e) {
        }
        
        return rStr;
    }
    
    public static int getMaxCategoryId() {
        return maxCategoryId;
    }

    public int getNewCategoryId() {
        // Pre-increment: with maxCategoryId at 12 this returns 13 and leaves 13 as the new
        // maximum. Ids used by a failed add are not reused. Not synchronized itself; add calls it
        // while holding the hCatIDToObject lock.
        return ++maxCategoryId;
    }
    /**
     * add category object into cache hashtables
     *
     * @param catObj - category object to be addeded
     */
    public void addCategory2Hashtables(MxCategory catObj) {
        hCatIDToObject.put( new Integer(catObj.getCategoryId()), catObj);
        hCatLUIDToObject.put( new Long(catObj.getGUID().getLUID()), catObj);
        // Keyed by view name, not category name. Hashtable rejects null keys, so the view name
        // must be set. A later category with the same view name replaces the earlier entry.
        hCatNameToObject.put( catObj.getDbViewName(), catObj);
    }
    
    /**
     * remove category object from cache hashtables
     *
     * @param catObj - category object to be removed
     */
    public void removeCategoryFromHashtables(MxCategory catObj) {
        // Keys are recomputed from the object, so its id, LUID and view name must be unchanged
        // since it was cached.
        hCatIDToObject.remove(new Integer(catObj.getCategoryId()));
        hCatLUIDToObject.remove(new Long(catObj.getGUID().getLUID()));
        hCatNameToObject.remove(catObj.getDbViewName());
    }
    
    /**
     * remove the category's view, catalog entry and cache hashtable entries
     *
     * @param catObj - category object to be removed
     */
    public void removeCatFromDBCacheHash (MxCategory catObj) {
        // Drops the view, removes the catalog entry, then clears the cache. The first two log and
        // swallow their failures, so the cache is cleared even if they fail.
        removeDbView(catObj.getDbViewName());
        removeCategory(catObj);
        removeCategoryFromHashtables(catObj);
    }
    
    public static Hashtable getHCatIDToObject() 
    {
        // Returns the live table itself; writes through it change this manager's cache.
        return hCatIDToObject;
    }
    
    public static Hashtable getHCatLUIDToObject() 
    {
        return hCatLUIDToObject;
    }
    public static Hashtable getHCatNameToObject() 
    {
        return hCatNameToObject;
    }
    
    public void constructOperations() {
    }

}
