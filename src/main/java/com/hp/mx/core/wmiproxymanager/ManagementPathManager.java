package com.hp.mx.core.wmiproxymanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.HashMap;

/**
 * <CODE>ManagementPathManager</CODE> manages ManagementPathObject objects
 * <p>
 */
public class ManagementPathManager extends MxObjectManager {

	/**
	 * The Class object is looked up once and cached in managementPathManagerClass; classForName
	 * turns a missing class into NoClassDefFoundError during class initialization.
	 */
	private final static DebugSubsystem 
		ourDebugLogger = new MxTracer(ManagementPathManager.managementPathManagerClass == null ? ManagementPathManager.managementPathManagerClass = classForName("com.hp.mx.core.wmiproxymanager.ManagementPathManager") : ManagementPathManager.managementPathManagerClass);

	/**
	 * Created lazily by getDefaultManager; stays null if construction fails, so the next call
	 * tries again.
	 */
	private static ManagementPathManager ourMPOManager;
	
	private static final int MIN_MPO_CACHE_SIZE = 250;
	
	/**
	 * Used only as the lock object that serializes add, modify and delete on this manager; nothing
	 * is stored in it.
	 */
	private HashMap hIDToObject = new HashMap();
	
	static Class managementPathManagerClass;


	/**
	 * getDefaultManager() is used to access the MPO Manager.
	 * @return   ManagementPathManager The single instance of the manager.
	 * @throws   MxObjectPersistenceException
	 */
	public static synchronized ManagementPathManager getDefaultManager() 
		throws MxObjectPersistenceException {

		//the method name for logging
		final String METHOD_NAME	= "getDefaultManager()";
		
		ourDebugLogger.enter(METHOD_NAME);

		// The method is synchronized, so only one thread can create the singleton.
		if (null == ourMPOManager)
		{
			try
			{
				ourMPOManager	= new ManagementPathManager();
			}
			catch (MxObjectPersistenceException pde)
			{
				// Reset so that a failed construction never leaves a partially built manager
				// published.
				ourMPOManager = null;
				
				ourDebugLogger.exception(pde);
				ourDebugLogger.exit(METHOD_NAME);

				throw(pde);
			}
			catch (Exception e)
			{
				ourMPOManager = null;
				
				ourDebugLogger.exception(e);
				ourDebugLogger.exit(METHOD_NAME);

				// Any other exception falls through to return null when assertions are disabled,
				// so callers must be ready for a null manager.
				assert(false);
			}
		}

		ourDebugLogger.exit(METHOD_NAME);
		
		return ourMPOManager;
	}
	
	//hide the c'tor so this is a singleton
	private ManagementPathManager()
		throws MxObjectPersistenceException { 
		
		//the method name for logging
		final String METHOD_NAME	= "ManagementPathManager()";
		
		ourDebugLogger.enter(METHOD_NAME);

		initialize();
		
		ourDebugLogger.exit(METHOD_NAME);
	}

	private void initialize() 
		throws MxMpoPersistenceException {
		
		//the method name for logging
		final String METHOD_NAME	= "initialize()";
		
		ourDebugLogger.enter(METHOD_NAME);		
		
		try
		{
			//Initialize the base MAO and MRO attributes for storage.  Initial cache size - 250 (MIN_MPO_CACHE_SIZE)
			super.initialize(new CIMOMMAO(), MIN_MPO_CACHE_SIZE);
			// Both the MAO and MRO stores are registered with the same initial cache size of 250;
			// if either step fails, the whole manager fails to initialize.
			super.initialize(new CIMOMMRO(), MIN_MPO_CACHE_SIZE);
		}
		catch (MxPersistentDataException e)
		{
			ourDebugLogger.exception(e);

			// The code 0 identifies an initialization failure, as distinct from the codes 3, 4 and
			// 5 used by add, modify and delete.
			MxMpoPersistenceException rpe = new MxMpoPersistenceException(e, 0);
			
			ourDebugLogger.exit(METHOD_NAME);
			
			throw(rpe);
		}
		
		ourDebugLogger.exit(METHOD_NAME);
	}

	/**
	 * Adds a ManagementPathObject to the saved set.
	 * @param  theMpo A reference to the mpo that needs to be added.
	 * @return The object that was added.
	 * @throws MxDuplicateMpoException
	 * @throws MxInvalidMpoOperationException
	 * @throws MxMpoPersistenceException
	 * @throws MxInvalidMpoException
	 */
	public ManagementPathObject add(ManagementPathObject theMpo)
		throws MxDuplicateMpoException, MxInvalidMpoOperationException, MxMpoPersistenceException, MxInvalidMpoException
	{
		//the method name for logging
		final String METHOD_NAME	= "add(ManagementPathObject)";
		
		ourDebugLogger.enter(METHOD_NAME);
		
		try
		{
			//Before we add, we need to make sure the node LUID is set
			validate(theMpo);
			
			// Validation runs outside the lock; only the repository update itself is serialized.
			synchronized(hIDToObject)
			{
				super.add(theMpo);
			}
		} 
		catch(MxDuplicateObjectException e)
		{
			ourDebugLogger.exception(e);

			// The duplicate is reported using the object ID that the mpo carries at this point.
			MxDuplicateMpoException e1 = new MxDuplicateMpoException(theMpo.getObjectID().logString());
			
			ourDebugLogger.exit(METHOD_NAME);
			
			throw(e1);
		}
		catch (MxPersistentDataException e)
		{
			ourDebugLogger.exception(e);

			MxMpoPersistenceException rpe = new MxMpoPersistenceException(e, 3, theMpo.getObjectID().logString());
			
			ourDebugLogger.exit(METHOD_NAME);
			
			throw(rpe);
		}

		ourDebugLogger.exit(METHOD_NAME);
		
		return theMpo;
	}
	
	/**
	 * @throws MxDuplicateObjectException
	 * @see com.hp.mx.core.objectmodel.MxObjectManager#prepareForAdd(com.hp.mx.core.objectmodel.MxObject)
	 */
	protected void prepareForAdd(MxObject obj) 
		throws MxDuplicateObjectException {
		
		//the method name for logging
		final String METHOD_NAME = "prepareForAdd(MxObject)";

		ourDebugLogger.enter(METHOD_NAME);

		// A GUID that is already set means the object was added before, so it is rejected as a
		// duplicate instead of being given a second identity.
		if (obj.getGUID() != null)
		{
			//This is a logic error
			MxDuplicateObjectException e = new MxDuplicateObjectException();
			
			ourDebugLogger.exception(e);
			ourDebugLogger.exit(METHOD_NAME);
			
			throw e;
		}
		
		//OK, the object has no GUID yet
		long currentTimeMillis = System.currentTimeMillis();
		// Created and modified times use one timestamp, so a new object starts with both equal.
		obj.setCreatedTime(currentTimeMillis);
		obj.setModifiedTime(currentTimeMillis);
				
		//we need to update the cache with these settings
		obj.setGUID(MxGUID.getNewInstance(obj));
		
		//update the objectid
		//
		MpoName mpoName = null;
		
		try {
			// For example, an object whose LUID is 42 gets the name "MPO_42". If the name is
			// rejected, the failure is only logged and the object ID is built with a null name.
			mpoName = new MpoName("MPO_"+obj.getLUID());			
		}
		catch (MxInvalidMpoNameException ex) {
			ourDebugLogger.exception(ex);
		}
		
		MxObjectID mpoObjId = new MxObjectID(mpoName, obj.getGUID());
		
		obj.setObjectID(mpoObjId);
		
		ourDebugLogger.exit(METHOD_NAME);
	}

	
	/**
	 * modify the mpo in the repository
	 * @param   theMpo - the mpo to modify
	 * @throws  MxInvalidMpoException
	 * @throws  MxInvalidMpoOperationException
	 * @throws  MxUndefinedMpoException
	 * @throws  MxMpoPersistenceException
	 */
	public void modify (ManagementPathObject theMpo)
		throws MxInvalidMpoException, MxInvalidMpoOperationException, MxUndefinedMpoException,
				MxMpoPersistenceException {
	
		//the method name for logging
		final String METHOD_NAME  = "modify(ManagementPathObject)";

		ourDebugLogger.enter(METHOD_NAME);
				
		try
		{			
			synchronized(hIDToObject)
			{
				super.modify(theMpo);
			}
		}
		catch (MxUndefinedObjectException e)
		{
			ourDebugLogger.exception(e);

			MxUndefinedMpoException ure = new MxUndefinedMpoException(theMpo.getObjectID().logString());
			
			ourDebugLogger.exit(METHOD_NAME);

			throw (ure);
		}
		catch (MxInvalidObjectException e)
		{
			ourDebugLogger.exception(e);

			MxInvalidMpoException ure = new MxInvalidMpoException();
			
			ourDebugLogger.exit(METHOD_NAME);

			throw (ure);
		}
		catch (MxInvalidOperationException e)
		{
			ourDebugLogger.exception(e);

			// The numeric argument distinguishes the failing operation: 1 for modify, 2 for
			// delete.
			MxInvalidMpoOperationException ure = new MxInvalidMpoOperationException(MxInvalidMpoOperationException.INVALID_MODIFICATION_OPERATION);		
			
			ourDebugLogger.exit(METHOD_NAME);

			throw (ure);
		}
		catch (MxPersistentDataException e)
		{
			ourDebugLogger.exception(e);

			MxMpoPersistenceException rpe = new MxMpoPersistenceException(e, 4, theMpo.getObjectID().logString());
			
			ourDebugLogger.exit(METHOD_NAME);

			throw (rpe);
		}
		
		ourDebugLogger.exit(METHOD_NAME);
	}

	/**
	 * delete the mpo object from the repository
	 * @param  theMpo - the mpo object to delete
	 * @throws MxUndefinedMpoException
	 * @throws MxInvalidMpoOperationException
	 * @throws MxMpoPersistenceException
	 */
	public void delete(ManagementPathObject theMpo)
		throws MxUndefinedMpoException, MxInvalidMpoOperationException, MxMpoPersistenceException {
		final String METHOD_NAME = "delete(MxObjectID)";

		ourDebugLogger.enter(METHOD_NAME);

		// With assertions disabled, a null argument fails at the log line below with a
		// NullPointerException.
		assert (theMpo ) != null;

		ourDebugLogger.log("Deleting Mpo: " + theMpo.getObjectID().logString());
		
		MxObjectID resolvedMpoID = null;

		try
		{
			synchronized (hIDToObject)
			{
				// Resolving first makes an unknown ID raise MxUndefinedObjectException before any
				// removal is attempted; the resolved result is not used.
				resolveObjectID(theMpo.getObjectID());

				// remove the MPO
				super.remove(theMpo);
			}
		} 
		catch (MxUndefinedObjectException e)
		{
			ourDebugLogger.exception(e);
			
			MxUndefinedMpoException e1 = new MxUndefinedMpoException(theMpo.getObjectID().logString());
			
			ourDebugLogger.exit(METHOD_NAME);

			throw (e1);
		}
		catch (MxInvalidOperationException e)
		{
			ourDebugLogger.exception(e);

			MxInvalidMpoOperationException ure = new MxInvalidMpoOperationException(MxInvalidMpoOperationException.INVALID_DELETION_OPERATION);

			ourDebugLogger.exit(METHOD_NAME);

			throw (ure);
		}
		catch (MxPersistentDataException e)
		{
			ourDebugLogger.exception(e);

			MxMpoPersistenceException e1 = new MxMpoPersistenceException(e, 5, theMpo.getObjectID().logString());
			
			ourDebugLogger.exit(METHOD_NAME);

			throw (e1);
		}

		ourDebugLogger.exit(METHOD_NAME);
	}

	/**
	 * Read a management path object from the saved set.
	 * @param  mpoID the managementPath to search for
	 * @return the found managementPath (if not found throws an error)
	 * @throws MxUndefinedMpoException
	 */
	public ManagementPathObject read(MxObjectID mpoID) 
	throws MxUndefinedMpoException 
	{
		final String METHOD_NAME	= "read(MxObjectID)";
		
		ourDebugLogger.enter(METHOD_NAME);

		assert (mpoID != null);

		ManagementPathObject retMpoObj = null;
		
		try
		{
			//read the MPO based on the objectID which has the MPOGUID and name of the MPO
			retMpoObj = (ManagementPathObject)readObject(mpoID);
		}
		catch (MxUndefinedObjectException e)
		{
			ourDebugLogger.exception(e);
			
			MxUndefinedMpoException e2 = new MxUndefinedMpoException(mpoID.logString());
			
			ourDebugLogger.exit(METHOD_NAME);

			throw (e2);
		}
				
		ourDebugLogger.exit(METHOD_NAME);

		return retMpoObj;
	}
	
	
	/**
	 * validate the mpo, it is required that the node LUID is set
	 * @param theMpo
	 * @throws MxDuplicateMpoException
	 * @throws MxInvalidMpoException
	 */
	private void validate(ManagementPathObject theMpo) 
		throws MxDuplicateMpoException, MxInvalidMpoException
	{
		boolean bFound = false;
		
		// A node LUID of 0 means the node GUID is unset, because getNodeLUID returns 0 for a null
		// GUID.
		if (theMpo.getNodeLUID() == 0)
		{
			throw new MxInvalidMpoException();
		}
		
		// bFound is never set to true, so this duplicate branch does not run.
		if (bFound)
		{
			MxDuplicateMpoException e = new MxDuplicateMpoException(theMpo.getNameString());
			throw e;
		}
	}

	/**
	 * Looks up the fully qualified class name
	 * @param name	the fully qualified name of the class
	 * @return a class object encapsulating the class at the specified path 
	 */
	static Class classForName (String name) {
		try {
			// Class.forName failure is rethrown as an Error, so it escapes the static initializers
			// that call this method.
			return Class.forName (name);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError (e.getMessage());
		}
	}

}
