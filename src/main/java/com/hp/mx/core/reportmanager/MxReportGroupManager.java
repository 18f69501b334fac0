/*
 * Keeps report groups in the store provided by the MxObjectManager base class and mirrors them in
 * two static tables: one keyed by the LUID of each group's GUID, the other keyed by group name.
 * The single instance is created lazily by getDefaultManager, and its initialize step fills both
 * tables from the stored objects, so the table-based methods depend on that call having run first.
 * Groups can arrive from an XML file, which is parsed into a list, from a list, or one at a time.
 * Every path ends in add(MxReportGroup), which checks the name, stores the group through the base
 * class and then updates both tables under the ID table's lock. Delete reverses this, and listings
 * are sorted by display order.
 */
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
import com.hp.mx.utilities.xml.MxReportGroupBinder;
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

public class MxReportGroupManager extends MxObjectManager
    implements reportConstant {
	
    /**
     * The Class object is cached in reportGroupManagerClass, and loadClass resolves it by name on
     * first use.
     */
    public static DebugSubsystem DEBUG = new DebugSubsystem(MxReportGroupManager.reportGroupManagerClass == null ? (MxReportGroupManager.reportGroupManagerClass = loadClass("com.hp.mx.core.reportmanager.MxReportGroupManager")) : MxReportGroupManager.reportGroupManagerClass);
    /**
     * Passed as the cache size to the base class initialize.
     */
    public static int INITIAL_CACHE_SIZE = 20;
    /**
     * The single instance; it is set only inside the synchronized getDefaultManager.
     */
    private static MxReportGroupManager myReportGroupManager;
    /**
     * Static LUID-to-group and name-to-group tables, shared by every caller of the static getters;
     * they stay null until InitialIDToObjectTable runs.
     */
    private static Hashtable hIDToObject = null;
    private static Hashtable hNameToObject = null;
    static Class reportGroupManagerClass;
	
	public static synchronized MxReportGroupManager getDefaultManager()
		throws MxObjectPersistenceException {
		
		String METHOD_NAME = "MxReportGroupManager.getDefaultManager()";
		DEBUG.enter(METHOD_NAME);
		
		// The method is synchronized, so concurrent first calls still create exactly one manager.
		if( null == myReportGroupManager ) {
			try {
				myReportGroupManager = new MxReportGroupManager();
			} catch( MxObjectPersistenceException pde ) {
				// The field is reset to null on failure, so the next call retries construction
				// instead of returning a half-built manager.
				myReportGroupManager = null;
				DEBUG.exception(pde);
				DEBUG.exit(METHOD_NAME);
				throw pde;
			} catch( Exception e )
            {
				myReportGroupManager = null;
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				// For other exceptions, when assertions are disabled execution falls through and
				// the method returns null.
				assert false;
			}
		}
		
		DEBUG.exit(METHOD_NAME);
		return myReportGroupManager;
	}
	
	private void initialize() throws MxReportGroupPersistenceException {
		DEBUG.enter("initialize");
		try {
		    // The base store is initialized with a prototype MxReportGroup and the cache size.
		    super.initialize(new MxReportGroup(), INITIAL_CACHE_SIZE);
		} catch(MxPersistentDataException e) {
			// A repository failure is rethrown as a report-group persistence error with code 0.
			MxReportGroupPersistenceException rpe = 
				new MxReportGroupPersistenceException(e, 0);
			throw rpe;
		} finally {
		    
		    // This runs in finally, so the tables are created and loaded even when the base
		    // initialize throws.
		    InitialIDToObjectTable();
	    }
		DEBUG.exit("initialize");
	}
	
	private MxReportGroupManager() throws MxObjectPersistenceException {
		DEBUG.enter("MxReportGroupManager");
		initialize();
		DEBUG.exit("MxReportGroupManager");
	}
	
	/**
	 * This method add all reportgroups from a given fileSpec
	 * This method calls getReportGroupListFromFile to retrieve the List
	 */
	public List add(String fileSpec)
		throws MxDuplicateReportGroupException,
			   MxInvalidReportGroupOperationException,
			   MxObjectPersistenceException,
			   MxXMLFileProcessingException,
			   FileNotFoundException {
		String METHOD_NAME = "add(fileSpec)";
		DEBUG.enter(METHOD_NAME);
		List failedList = null;
		// This is null when an IOException was logged while reading, and in that case the method
		// returns null rather than an empty list.
		List list = getReportGroupListFromFile(fileSpec);
		if (list != null){
			// The result holds the names of the groups that failed to add; it is empty when all of
			// them succeed.
			failedList = add(list);
		}
		DEBUG.exit(METHOD_NAME);
		return failedList;
	}

	/**
	 * This menthod create a list of report group items from a given XML file
	 * @param xmlfilename
	 */
	public List getReportGroupListFromFile(String xmlfilename)
	throws FileNotFoundException, MxXMLFileProcessingException {
		String METHOD_NAME = "getReportGroupListFromFile(String)";
		DEBUG.enter(METHOD_NAME);
		List list = null;
		try {
			File tempFile = new File(xmlfilename);
			InputStream in = new FileInputStream(tempFile.getAbsolutePath());
	
			MxXMLObjectBinder binder =
				new MxReportGroupBinder();
	
			MxXMLFileHandler handler = new MxXMLFileHandler(binder);
	
			// The handler parses the stream and uses the report-group binder to turn the elements
			// into MxReportGroup objects.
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
	 * This method add atll reportgroups from a given List
	 */
	public List add(List list)
		throws MxDuplicateReportGroupException,
			   MxInvalidReportGroupOperationException,
			   MxObjectPersistenceException {
		String METHOD_NAME = "add(List)";
		DEBUG.enter(METHOD_NAME);
		
		assert (list != null);
		String reportGrpName;
		List failedList = new ArrayList();
		
		Iterator itr = list.iterator();
		// Each element is cast to MxReportGroup, so an element of any other type throws
		// ClassCastException, which is not caught here.
		while(itr.hasNext()) {
			MxReportGroup reportGrpObj = (MxReportGroup) itr.next();
			try {
				add(reportGrpObj);
			} catch (MxException e) {
				// A group with no name string is reported under a fixed placeholder.
				if((reportGrpName = reportGrpObj.getNameString()) == null)
					reportGrpName = "Undefined Report Name";
				
				failedList.add(reportGrpName);
			}
		}
		DEBUG.exit(METHOD_NAME);
		return failedList;
	}
	
	/**
	 * This method add the new reportGroup to the system. If a reportgroup
	 * with the same name exist, then a MxDuplicateReportGroupException 
	 * will be thrown,
	 */
	public void add( MxReportGroup theItem )
		throws MxDuplicateReportGroupException,
			   MxInvalidReportGroupOperationException,
			   MxObjectPersistenceException 
	{
		
		String METHOD_NAME = "add(MxReportGroup)";
		DEBUG.enter(METHOD_NAME);
		
		try {
			// The check, the store write and the table update run under one lock, so two
			// concurrent adds of the same name cannot both pass validate.
			synchronized(hIDToObject) {
				// A duplicate name found here throws MxDuplicateReportGroupException straight to
				// the caller; the catch below handles only duplicates detected by the base class.
				validate(theItem);
            	super.add(theItem);
				
            	addReportGroup2Hashtables(theItem);
			}
		} catch( MxDuplicateObjectException e ) {
			
			MxDuplicateReportGroupException e1 = 
				new MxDuplicateReportGroupException(theItem.getGroupName());
			DEBUG.exception(e1);
			DEBUG.exit(METHOD_NAME);
			throw e1;
				
		} catch( MxPersistentDataException e ) {
			
			// Code 3 marks an add failure, and the group name is attached to it.
			MxReportGroupPersistenceException rpe = 
				new MxReportGroupPersistenceException(e, 3, theItem.getGroupName());
			DEBUG.exception(rpe);
			DEBUG.exit(METHOD_NAME);
			throw rpe;
		}
		DEBUG.exit(METHOD_NAME);
	}
		
	/**
	 * This method remove a reportGroup from the system. If a specified 
	 * reportgroup does not exist in the system, then
	 * a MxUndefinedReportGroupException.
	 */
	public synchronized void delete(MxObjectID itemID) 
		throws MxUndefinedReportGroupException, MxInvalidReportGroupOperationException, MxReportGroupPersistenceException
	{
		String METHOD_NAME = "delete(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		
		assert itemID != null;
		
		DEBUG.log("Deleting MxReportGroup: " + itemID.logString());
			
		MxObjectID   resolvedItemID = null;
		try {
        	synchronized(hIDToObject) {
            	// The caller's ID is resolved to the stored object's ID, whose object name is used
            	// below to find the table entry.
            	resolvedItemID = resolveObjectID(itemID);

                super.remove(itemID);

                // The group is looked up by name, because both table keys are taken from the
                // stored object.
                MxReportGroup tmpObj = (MxReportGroup)hNameToObject.get(resolvedItemID.getObjectName().toString());
                removeReportGroupFromHashtables(tmpObj);
        	}
		} catch( MxUndefinedObjectException e ) {
			
			MxUndefinedReportGroupException e1 = 
                new MxUndefinedReportGroupException(itemID.logString());
			DEBUG.exception(e1);
			DEBUG.exit(METHOD_NAME);
			throw e1;
			
		} catch( MxInvalidOperationException e ) {
			
			MxInvalidReportGroupOperationException ure = 
				new MxInvalidReportGroupOperationException(MxInvalidReportGroupOperationException.INVALID_DELETION_OPERATION);
			DEBUG.exception(ure);
			DEBUG.exit(METHOD_NAME);
			throw ure;
			
		} catch( MxPersistentDataException e ) {
			
			MxReportGroupPersistenceException e1 = 
				new MxReportGroupPersistenceException(e, 5, itemID.logString());
			DEBUG.exception(e1);
			DEBUG.exit(METHOD_NAME);
			throw e1;
			
		}
		DEBUG.exit(METHOD_NAME);
	}
		
	/**
	 * This method find a reportGroup through "itemID".
     * If a specified reportgroup does not exist, then
	 * a MxUndefinedReportGroupException will be thrown
	 */
	public MxReportGroup read(MxObjectID itemID) throws MxUndefinedReportGroupException {
		String METHOD_NAME = "read(MxObjectID)";
		DEBUG.enter(METHOD_NAME);
		assert itemID != null;
        boolean find = false;
		MxReportGroup retItemObj = null;

		try {
			// This goes through the base store rather than the tables, so it works before the
			// tables are loaded.
			retItemObj = (MxReportGroup)readObject(itemID);
		} catch( MxUndefinedObjectException e ) {
			
			DEBUG.exception(e);
			MxUndefinedReportGroupException e2 = 
				new MxUndefinedReportGroupException(itemID.logString());
			DEBUG.exit(METHOD_NAME);
			throw e2;
			
		}
		DEBUG.exit(METHOD_NAME);
		return(retItemObj);
	}

    /**
	 * This method find a reportGroup through "id". If a specified reportgroup
     * does not exist or the id is not positive, null is returned
	 */
	public MxReportGroup read(long id) throws MxUndefinedReportGroupException {
		String METHOD_NAME = "MxReportGroup.read(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        MxReportGroup obj = null;
		// Zero and negative IDs are never looked up, and no exception is thrown even when the ID
		// is missing; both cases return null.
		if (id > 0) {
            Long ID = new Long(id);
            obj = (MxReportGroup)hIDToObject.get(ID);
		}
        DEBUG.exit(METHOD_NAME);
        return(obj);
	}
	
    /**
	 * This method is to get all the Report Group objects in the system
	 */
	public List listObjects() {
		List list = super.listObjects();
		if (list != null) {
			// The list returned by the base class is sorted in place by display order;
			// Collections.sort is stable, so groups with equal order keep their base order.
			Collections.sort(list, new MxReportGrpComparator());
		}
		return(list);
	}
	
	/**
	 * This method is to get all the Report Group names, localized for the
	 * given locale. If the locale is null, the Report Group objects are returned.
	 */
	public List getReportGroupList(Locale locale) {
		List list = listObjects();
		// A null locale returns the group objects themselves, not names, so callers must check
		// what they pass.
		if (locale == null) {
			return list;
		}
		
		List nameList = new ArrayList();
		Iterator itr = list.iterator();
		
		// Each name is used as a key in this resource bundle to get its localized display name.
		MxResourceBean res = new MxResourceBean(locale, "com.hp.mx.core.res.categoryGroupName");

		while(itr.hasNext()) {
			MxReportGroup reportGroup = (MxReportGroup)itr.next();
			String str = reportGroup.getNameString();
			if (res != null) {
				str = res.getDisplayName(str);
			}
			nameList.add(str);
		}
	
		return nameList;
	}
	
	/**
	 * Duplicate check: a linear scan over all stored groups with case-sensitive equals, so "Disk"
	 * and "disk" can both exist.
	 */
	private void validate( MxReportGroup theItem )
		throws MxDuplicateReportGroupException 
	{
		//check for a report group with the same name
		boolean bFound = false;
		String name = theItem.getNameString();
		List objList = listObjects();
		Iterator iter = objList.iterator();
		while( iter.hasNext() ){
			MxReportGroup tmpObj = (MxReportGroup)iter.next();
			if( name.equals(tmpObj.getNameString()) ){
				bFound = true;
				break;
			}
		}
		if( bFound ) {
			MxDuplicateReportGroupException e = new MxDuplicateReportGroupException(theItem.getNameString());
			throw e;
		}
	}
    
    /**
     * The tables are created only if they are null, so calling this again puts every stored group
     * back and overwrites entries with the same keys.
     */
    public void InitialIDToObjectTable(){
        if(hIDToObject == null){
            hIDToObject = new Hashtable();
        }
        
        if(hNameToObject == null){
            hNameToObject = new Hashtable();
        }
        
        List objList = listObjects();
		Iterator iter = objList.iterator();
		while( iter.hasNext() ){
			MxReportGroup tmpObj = (MxReportGroup)iter.next();
			addReportGroup2Hashtables(tmpObj);
		}
    }
    
    public void addReportGroup2Hashtables(MxReportGroup tmpObj){
        // The key is the LUID boxed as a Long, so lookups such as read(long) must box the same
        // way.
        hIDToObject.put(new Long(tmpObj.getGUID().getLUID()), tmpObj);
        // A second group with the same name string would replace the first one in this table.
        hNameToObject.put(tmpObj.getNameString(), tmpObj);
    }

    public void removeReportGroupFromHashtables(MxReportGroup tmpObj){
        hIDToObject.remove(new Long(tmpObj.getGUID().getLUID()));
        hNameToObject.remove(tmpObj.getNameString());
    }
    
    /**
     * Both getters return the live tables, so changes made by callers affect the manager's
     * lookups.
     */
    public static Hashtable getHIDToObject(){
        return(hIDToObject);
    }
    
    public static Hashtable getHNameToObject(){
        return(hNameToObject);
    }

	/**
	 * A missing class is turned into NoClassDefFoundError, so a failure in the static DEBUG
	 * initializer stops class loading.
	 */
	static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
  	}
}
