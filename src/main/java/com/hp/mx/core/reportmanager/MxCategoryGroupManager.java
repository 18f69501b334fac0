package com.hp.mx.core.reportmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.xml.MxCategoryGroupBinder;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLObjectBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This class manages Report Category Group object. Client code uses this class to manage Report Category Groups.<br><br>
 * Here is an example of how you might use this class:<br><pre>
 * 
 * String categoryGroupFileSpec="..\\filename.rmf";
 * List categoryGroups = MxCategoryGroupManager.getDefaultManager().getCategoryGroupListFromFile(categoryGroupFileSpec); // get the category group objects
 * List failedList=null;
 * if (null != categoryGroups) {
 *         // create system category group
 *         failedList = MxCategoryGroupManager.getDefaultManager().add(categoryGroups); // add the category groups into system
 *         if (null != failedList) {
 *                 // Do some failure handling logic here
 *         }
 * }
 * </pre>
 */
public class MxCategoryGroupManager extends MxObjectManager implements reportConstant {

    /**
     * Holds the Class object passed to the DEBUG subsystem below; it is filled lazily by
     * classForName when DEBUG is initialized.
     */
    static Class categoryGroupManagerClass;

    /**
     * Singleton instance created on first call to getDefaultManager; it stays null if construction
     * failed, so a later call retries.
     */
    private static MxCategoryGroupManager myCategoryGroupManager;
    
    public static int INITIAL_CACHE_SIZE = 20;
    
    /**
     * The two lookup tables are static and shared, filled from the base class object list during
     * initialize and kept in step by add and delete. Both are keyed without copying, so the same
     * MxCategoryGroup instance appears in each.
     */
    private static Hashtable hIDToObject = null;
    private static Hashtable hNameToObject = null;
    
    /**
     * Return a handle to the default category group manager.
     */
    public synchronized static MxCategoryGroupManager getDefaultManager() throws
    MxObjectPersistenceException {
        final String METHOD_NAME = "MxCategoryGroupManager.getDefaultManager()";
        DEBUG.enter(METHOD_NAME);
        // Synchronized on the class, so only one thread can construct the manager; any failure
        // resets the field so no half-built manager is returned.
        if (null == myCategoryGroupManager) {
            try {
                myCategoryGroupManager = new MxCategoryGroupManager();
            } catch (MxObjectPersistenceException pde) {
                myCategoryGroupManager = null;
                DEBUG.exception(pde);
                DEBUG.exit(METHOD_NAME);
                throw pde;
            } catch (Exception e) {
                myCategoryGroupManager = null;
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                // A non-persistence failure is not rethrown; with assertions off this falls
                // through and returns null.
                assert false;
            }
        }
        DEBUG.exit(METHOD_NAME);
        return myCategoryGroupManager;
    }
    
    /**
     * Initialize this class
     * @exception MxCategoryGroupPersistenceException Unable to access the persistence store
     */
    private void initialize() throws MxCategoryGroupPersistenceException {
		// Initialize the base class - this is required to use any of the
		// methods
		// that are implemented in the base class.
		DEBUG.enter("initialize");
		
		try {
			// The base class must be initialized before any inherited method such as listObjects
			// is usable.
			super.initialize(new MxCategoryGroup(), INITIAL_CACHE_SIZE);
		} catch (MxPersistentDataException e) {
			MxCategoryGroupPersistenceException rpe = new MxCategoryGroupPersistenceException(
					e, 0);
			throw rpe;
		} finally {
		    // Runs even when base initialization failed, so the lookup tables are at least
		    // created; listObjects on an uninitialized base may then fail here.
		    InitialIDToObjectTable();    
		}
	
		DEBUG.exit("initialize");
    }

    private MxCategoryGroupManager() throws MxObjectPersistenceException {
        final String METHOD_NAME = "MxCategoryGroupManager";
        DEBUG.enter(METHOD_NAME);
        initialize();
        DEBUG.exit(METHOD_NAME);
    }

	/**
	 * 
	 * 
	 * @param fileSpec
	 *            File containing the category groups to be added
	 * @return List of names of the category groups that could not be added
	 * @exception MxDuplicateCategoryGroupException
	 *                An item with the same name already exists
	 * @exception MxCategoryGroupPersistenceException
	 *                Problem saving the specified item
	 */
	public List add(String fileSpec)
	        throws MxDuplicateCategoryGroupException,
	            MxInvalidCategoryGroupOperationException,
			    MxObjectPersistenceException, MxXMLFileProcessingException, FileNotFoundException {
	    String METHOD_NAME = "add(fileSpec)";
	    DEBUG.enter(METHOD_NAME);
	    List failedList=null;
	    
	    // A null list only comes back after a swallowed IOException, in which case nothing is
	    // added and null is returned rather than an empty failure list.
	    List list = getCategoryGroupListFromFile(fileSpec);
	    if (list !=null) {
	        failedList = add(list);
	    } 
	    
	    DEBUG.exit(METHOD_NAME);
	    return failedList;
	}

	 public List add(List list)
	        throws MxDuplicateCategoryGroupException, MxInvalidCategoryGroupOperationException,
	        MxObjectPersistenceException {
	        String METHOD_NAME = "add(List)";
	        DEBUG.enter(METHOD_NAME);
	        // Callers must not pass null; with assertions off a null list causes a
	        // NullPointerException at iterator().
	        assert list !=null;
	        
	        MxCategoryGroup catGrpObj;
	        String catGrpName;
	        List failedList = new ArrayList();
	        
	        Iterator itr = list.iterator();

            // Each group is added independently: one failure does not stop the rest, and the
            // failed group's name is collected instead of rethrown.
            while (itr.hasNext()) {
                catGrpObj = (MxCategoryGroup) itr.next();
                try {
                    add(catGrpObj);
                } catch (MxException e) {
                    // A group with no name is still reported, under a fixed placeholder, so the
                    // failure count matches the number of rejected items.
                    if ((catGrpName = catGrpObj.getNameString()) == null)
                        catGrpName = "Undefined Category Name";
                    failedList.add(catGrpName);
                }
            }
	        
	        DEBUG.exit(METHOD_NAME);
	        return failedList;
	   }
	
	/**
	 * 
	 * 
	 * @param theItem
	 *            The item to be added
	 * @exception MxDuplicateCategoryGroupException
	 *                An item with the same name already exists
	 * @exception MxCategoryGroupPersistenceException
	 *                Problem saving the specified item
	 */
	public void add(MxCategoryGroup theItem)
	        throws MxDuplicateCategoryGroupException, MxInvalidCategoryGroupOperationException,
	            MxObjectPersistenceException {
	    final String METHOD_NAME = "add(MxCategoryGroup)";
	    DEBUG.enter(METHOD_NAME);
	    
	    try {
	        // Validation, persistence and table update happen under one lock on the ID table so
	        // that two concurrent adds of the same name cannot both pass validate. Delete takes
	        // the same lock.
	        synchronized (hIDToObject) {
	            // Throws MxDuplicateCategoryGroupException before anything is stored if the name
	            // is already in use.
	            validate(theItem);
	            super.add(theItem);
	            addCategoryGroup2Hashtables(theItem);
	        }
	     } catch (MxDuplicateObjectException e) {
            MxDuplicateCategoryGroupException e1 =
                new MxDuplicateCategoryGroupException(theItem.getGroupName());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        } catch (MxPersistentDataException e) {
            MxCategoryGroupPersistenceException rpe =
                new MxCategoryGroupPersistenceException(e,
                    3, theItem.getGroupName());
            DEBUG.exception(rpe);
            DEBUG.exit(METHOD_NAME);
            throw rpe;
        }
	    
	    DEBUG.exit(METHOD_NAME);
	}

    /**
     * get list of Category Group object
     * @param xmlfilename - name of the xml file
     * @exception MxXMLFileProcessingException Exception during parsing the file
     */
    public List getCategoryGroupListFromFile(String xmlfilename) throws FileNotFoundException, MxXMLFileProcessingException {
        

        String METHOD_NAME = "getCategoryGroupListFromFile(String)";
        DEBUG.enter(METHOD_NAME);

        InputStream in;
        List list = null;
        
        try {
            File tempFile = new File(xmlfilename); 
            in = new FileInputStream(tempFile.getAbsolutePath());
            MxXMLObjectBinder binder = new MxCategoryGroupBinder();
            MxXMLFileHandler handler = new MxXMLFileHandler(binder);
            list = handler.read(in);
            in.close();
        } catch (MxXMLFileProcessingException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } catch (FileNotFoundException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } catch (IOException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
        }

        DEBUG.exit(METHOD_NAME);
        return list;
    }


    /**
     * Delete the specified item
     * @param itemID ID specifying the Category Group item
     * @exception MxUndefinedCategoryGroupException The specified Category Group is not defined in the catalog
	 * @exception MxCategoryGroupPersistenceException Problem deleting the specified Category Group
     */
    synchronized public void delete(MxObjectID itemID)
    throws MxUndefinedCategoryGroupException, MxInvalidCategoryGroupOperationException, MxCategoryGroupPersistenceException {
        String METHOD_NAME = "delete(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        
        assert itemID !=null;
        DEBUG.log("Deleting MxCategoryGroup: " + itemID.logString());
        MxObjectID resolvedItemID = null;

        try {
            // The same lock as add, so the tables and persistent store change together. The method
            // is also synchronized on the manager instance.
            synchronized (hIDToObject) {
                resolvedItemID = resolveObjectID(itemID);
                super.remove(resolvedItemID);
                // The group is found in the name table by the resolved ID's name, after it is
                // removed from the store. If the name is not in the table, tmpObj is null and the
                // next call throws NullPointerException.
                MxCategoryGroup tmpObj = (MxCategoryGroup) hNameToObject.get(resolvedItemID.getObjectName().toString());
                removeCategoryGroupFromHashtables(tmpObj);
            }    
         } catch (MxUndefinedObjectException e) {
            MxUndefinedCategoryGroupException e1 =
            new MxUndefinedCategoryGroupException(itemID.logString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        } catch (MxInvalidOperationException e) {
            MxInvalidCategoryGroupOperationException ure =
                new MxInvalidCategoryGroupOperationException(MxInvalidCategoryGroupOperationException.INVALID_DELETION_OPERATION);
            DEBUG.exception(ure);
            DEBUG.exit(METHOD_NAME);
            throw ure;     
        } catch (MxPersistentDataException e) {
            MxCategoryGroupPersistenceException e1 =
            new MxCategoryGroupPersistenceException(e,
            5,itemID.logString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Read and return the specified item
     * @param itemID ID specifying the item required
     * @return MxCategoryGroup Gets the item specified
     * @exception MxUndefinedCategoryGroupException The specified item is not defined in the catalog
     */
    public MxCategoryGroup read(MxObjectID itemID) throws MxUndefinedCategoryGroupException {
        String METHOD_NAME = "MxCategoryGroup.read(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        assert itemID !=  null;
        
        boolean found = false;
        MxCategoryGroup retItemObj = null;
        try {
			 retItemObj = (MxCategoryGroup) readObject(itemID);
		} catch (MxUndefinedObjectException e) {
			DEBUG.exception(e);
			MxUndefinedCategoryGroupException e2 = new MxUndefinedCategoryGroupException(
					itemID.logString());
			DEBUG.exit(METHOD_NAME);
			throw e2;
		}

        DEBUG.exit(METHOD_NAME);
        return retItemObj;
    }
    
    public MxCategoryGroup read(long id) throws MxUndefinedCategoryGroupException {
        String METHOD_NAME = "MxCategoryGroup.read(long)";
        DEBUG.enter(METHOD_NAME);
        
        MxCategoryGroup obj = null;
        // Zero and negative IDs are never looked up and give null. An unknown positive ID also
        // gives null rather than an exception, unlike read(MxObjectID).
        if (id >0) {
            Long ID = new Long(id);
            obj = (MxCategoryGroup) hIDToObject.get(ID);
        }

        DEBUG.exit(METHOD_NAME);
        return obj;
    }

    public List listObjects() {
        List list = super.listObjects();
        if (list != null) {
            // Sorts in place the list returned by the base class, ordered by MxCatGrpComparator.
            Collections.sort(list, new MxCatGrpComparator());
        }
        return list;
    }


    /**
     * This method will return a list of names of Category Groups Objects (of type String Objects),
     * translated for the given Locale. If the Locale is null, the sorted list of
     * Category Group objects is returned instead.
     * 
     * @param locale
     * @return List of CategoryGroups (list contains a java.lang.String object for each category group)
     */
    public List getCategoryGroupList(Locale locale) {
    	List list = listObjects();
        // With no locale, the caller gets group objects, not strings, so the element type depends
        // on this argument.
        if (locale == null)
            return list;
        else {
            List nameList = new ArrayList();
            Iterator itr = list.iterator();
            MxCategoryGroup catGroup;
            MxResourceBean res = new MxResourceBean(locale, "com.hp.mx.core.res.categoryGroupName");
            while (itr.hasNext()) {
                catGroup = (MxCategoryGroup) itr.next();
                String str = catGroup.getNameString();
                if (res != null)
                    str = res.getDisplayName(str);
                nameList.add(str);
            }
            return nameList;
        }

    }
    
    /**
     * Names are compared exactly, case-sensitive, against every stored group, in linear time.
     */
    private void validate(MxCategoryGroup theItem) throws MxDuplicateCategoryGroupException {
        boolean bFound = false;
        String name = theItem.getNameString();
        List objList = listObjects();
        Iterator iter = objList.iterator();
        
        MxCategoryGroup tmpObj;        
        while (iter.hasNext()) {
            tmpObj = (MxCategoryGroup) iter.next();
            if (name.equals(tmpObj.getNameString())) {
                bFound=true;
                break;
            }
        }
        
        if (bFound) {
            MxDuplicateCategoryGroupException e =
                new MxDuplicateCategoryGroupException(theItem.getNameString());
            throw e;
        }
    }
    
    /**
     * Safe to call again: the tables are created only once, and re-adding existing objects just
     * overwrites the same keys.
     */
    public void InitialIDToObjectTable() {
        if (null == hIDToObject) {
            hIDToObject = new Hashtable();
        }

        if (null == hNameToObject) {
            hNameToObject = new Hashtable();
        }

        List objList = listObjects();
        Iterator iter = objList.iterator();

        while (iter.hasNext()) {
            MxCategoryGroup tmpObj = (MxCategoryGroup) iter.next();
            addCategoryGroup2Hashtables(tmpObj);
        }
    }
    
    public void addCategoryGroup2Hashtables(MxCategoryGroup tmpObj) {
        // Keyed by the GUID's LUID boxed as Long, which matches how read(long) looks objects up.
        hIDToObject.put(new Long(tmpObj.getGUID().getLUID()), tmpObj);
        hNameToObject.put(tmpObj.getNameString(), tmpObj);
    }
    
    public void removeCategoryGroupFromHashtables(MxCategoryGroup tmpObj) {
        hIDToObject.remove(new Long(tmpObj.getGUID().getLUID()));
        hNameToObject.remove(tmpObj.getNameString());
    }

    /**
     * Returns the live shared table, not a copy; changes made by callers affect the manager.
     */
    public static Hashtable getHIDToObject() {
        return hIDToObject;
    }

    public static Hashtable getHNameToObject() {
        return hNameToObject;
    }
    
   /**
    * Debug support
    */
   public static DebugSubsystem DEBUG = 
       new DebugSubsystem(categoryGroupManagerClass == null ? 
       categoryGroupManagerClass = classForName("com.hp.mx.core.reportmanager.MxCategoryGroupManager") : 
           categoryGroupManagerClass);
   static Class classForName(String className) {
       try {
           return Class.forName(className);
       } catch (java.lang.ClassNotFoundException e) {
           throw new NoClassDefFoundError(e.getMessage());
       }
   }

}
