package com.hp.mx.core.toolboxmanager;

import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * The Toolbox Manager manages the lifecycle for ToolBoxes.
 */
public class MxToolBoxManager extends MxObjectManager  {

    /// The name of the tracer for this class
    private static final String TRACER_NAME = "MxToolBoxManager";

    /// The tracer for this class
    private static final MxTracer DEBUG = new MxTracer( MxToolBoxManager.toolBoxManagerClass == null ? MxToolBoxManager.toolBoxManagerClass = loadClass( "com.hp.mx.core.toolboxmanager.MxToolBoxManager" ) : MxToolBoxManager.toolBoxManagerClass );

    /**
     * Initial number of ToolBoxes to create memory for in the ObjectManager.
     */
    private static final int INITIAL_CACHE_SIZE = MxToolBox.MAXIMUM_TOOLBOX_ID;

    /**
     * ToolBox description for the Master ToolBox.
     */
    private static final String DEFAULT_MASTER_TOOLBOX_DESCRIPTION =
        "Master toolbox added automatically";

    /**
     * ToolBox description for the Monitor ToolBox.
     */
    private static final String DEFAULT_MONITOR_TOOLBOX_DESCRIPTION =
        "Monitor toolbox added automatically";

    /**
     * The object ID for the Master ToolBox.
     */
    private static MxObjectID ourMasterToolBoxID;
    /**
     * The object ID for the Monitor ToolBox.
     */
    private static MxObjectID ourMonitorToolBoxID;

    /**
     * The singleton instance of the ToolBox Manager.
     */
    private static MxToolBoxManager ourToolBoxManager;

    /**
     * This caches the Class object used to create the tracer. It is filled on first class
     * initialization.
     */
    static Class toolBoxManagerClass;

    /**
     * Accessor method to get an instance of the ToolBox Manager.  Clients must
     * use this method as the constructor is private.
     *
     * @return an instance of the ToolBox manager to work with.
     * @throws MxObjectPersistenceException 
     */
    public static synchronized MxToolBoxManager getDefaultManager()
        throws MxObjectPersistenceException {
        final String METHOD_NAME = "getDefaultManager()";
        DEBUG.enter(METHOD_NAME);

        // The singleton is created under the class lock, so concurrent first calls build only one
        // manager.
        if( null == ourToolBoxManager ) {
            try {
                ourToolBoxManager = new MxToolBoxManager();
            } catch (MxObjectPersistenceException pde) {
                // On a construction failure, the field is reset to null so that a later call
                // retries creation.
                ourToolBoxManager = null;
                DEBUG.exception(pde);
                DEBUG.exit(METHOD_NAME);
                throw pde;
            } catch (Exception e) {
                ourToolBoxManager = null;
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                // Other exceptions are swallowed. With assertions disabled, this returns null to
                // the caller.
                assert false;
            }
        }
        DEBUG.exit(METHOD_NAME);
        return ourToolBoxManager;
    }

    /**
     * Returns the object ID for the Master ToolBox.
     * 
     * @return Returns the Master ToolBox object ID.
     */
    public static MxObjectID getMasterToolBoxID() {
        return ourMasterToolBoxID;
    }

    /**
     * Returns the object ID for the Monitor ToolBox.
     * 
     * @return Returns the Monitor ToolBox object ID.
     */
    public static MxObjectID getMonitorToolBoxID() {
        return ourMonitorToolBoxID;
    }

    /**
     * Default constructor is private to force singleton access. Make
     * sure this stays the only constructor in order to maintain a single
     * instance of the ObjectManager.
     *
     * @throws MxObjectPersistenceException 
     */
    private MxToolBoxManager() throws MxObjectPersistenceException {
        final String METHOD_NAME = "MxToolBoxManager()";
        DEBUG.enter(METHOD_NAME);
        initialize();
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Initializes the object manager with the current collection
     * of MxToolBox objects if there are any.  The default ToolBoxes
     * are added if they are not yet defined.
     *
     * @throws MxToolBoxPersistenceException thrown if the objects can
     * not be read from the repository.
     */
    private void initialize() throws MxToolBoxPersistenceException {
        final String METHOD_NAME = "initialize()";
        DEBUG.enter(METHOD_NAME);
        try {
            // The MxToolBox argument is a prototype for loading stored toolboxes. The cache is
            // sized to the 32-toolbox limit.
            super.initialize(new MxToolBox(), INITIAL_CACHE_SIZE);
        } catch (MxPersistentDataException e) {
            MxToolBoxPersistenceException rpe =
                new MxToolBoxPersistenceException(e, 0);
            DEBUG.exception(rpe);
            DEBUG.exit(METHOD_NAME);
            throw rpe;
        }
        // The default toolboxes are ensured only after the stored ones loaded, so that a failed
        // load is thrown as it is and adds no second default toolbox.
        ourMasterToolBoxID = addDefaultToolBox(
            MxToolBox.DEFAULT_MASTER_TOOLBOX_NAME,
            DEFAULT_MASTER_TOOLBOX_DESCRIPTION);
        // The master toolbox is added before the monitor toolbox. Both count toward the
        // 32-toolbox limit checked in validateContext.
        ourMonitorToolBoxID = addDefaultToolBox(
            MxToolBox.DEFAULT_MONITOR_TOOLBOX_NAME,
            DEFAULT_MONITOR_TOOLBOX_DESCRIPTION);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Add a ToolBox to the current ToolBox collection.
     *
     * @param theToolBox represents the ToolBox object to add to the collection.
     * @throws MxDuplicateToolBoxException  - thrown if a ToolBox with the
     * given name already exists in the collection, cannot add another
     * MxToolBox with the same name.
     * @throws MxInvalidToolBoxOperationException - thrown if the object cannot
     * be added to the Object Manager; the table is full.
     * @throws MxObjectPersistenceException - thrown if a failure occurs during
     * a save operation.
     */
    public void add(MxToolBox theToolBox) throws MxDuplicateToolBoxException,
        MxInvalidToolBoxOperationException, MxObjectPersistenceException {
        final String METHOD_NAME = "add(MxToolBox)";
        DEBUG.enter(METHOD_NAME);

        try {
            //  First, validate the ToolBox passed in.  The name and description
            //  are already validated - they must be to instantiate a MxToolBox.
            validateContext(theToolBox);

            //  Then add it to the cache (which adds it to the persistent store, too).
            synchronized(myObjectCache) {
                // Cache mutation is serialized on myObjectCache.
                super.add(theToolBox);
            }
        } catch (MxDuplicateObjectException e) {
            // A duplicate-name failure from the base manager is reported using this toolbox's
            // name.
            MxDuplicateToolBoxException e1 = new MxDuplicateToolBoxException(theToolBox.getName().toString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        } catch (MxInvalidToolBoxOperationException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        } catch ( MxPersistentDataException e ) {
            MxToolBoxPersistenceException rpe =
                new MxToolBoxPersistenceException( e, 3,
                                                   theToolBox.getName().toString() );
            DEBUG.exception( rpe );
            DEBUG.exit( METHOD_NAME );
            throw rpe;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Modifies a ToolBox.
     *
     * @param oldToolBox represents the old ToolBox to be modified.
     * @param newToolBox represents the new ToolBox to be modified.
     * @throws MxInvalidToolBoxException thrown if the ToolBox passed to be
     * modified is invalid.
     * @throws MxInvalidOperationException thrown if the operation attempts to
     * modify a default ToolBox.
     * @throws MxDuplicateToolBoxException thrown if new name for the ToolBox
     * given is already defined.
     * @throws MxUndefinedToolBoxException thrown if the ToolBox to be modified
     * is not currently defined.
     * @throws MxObjectPersistenceException - thrown if a failure occurs during
     * a save operation.
     */
    public void modify(MxToolBox oldToolBox, MxToolBox newToolBox)
        throws MxInvalidToolBoxException,
               MxInvalidOperationException,
               MxDuplicateToolBoxException,
               MxUndefinedToolBoxException,
               MxObjectPersistenceException {
        final String METHOD_NAME = "modify(MxToolBox,MxToolBox)";
        DEBUG.enter(METHOD_NAME);
        //  make a clone of the objects passed in so that the transaction can be
        //  checked for success or failure.
        
        MxToolBox  newToolBoxClone  = (MxToolBox) newToolBox.clone();
        MxToolBox  oldToolBoxClone  = (MxToolBox) oldToolBox.clone();

        try {
            // A duplicate check is needed only on rename. Keeping the same name must not collide
            // with the toolbox's own entry.
            if(!newToolBox.getName().equals(oldToolBox.getName())) {
                if(this.isDefined (newToolBox.getName() ) ) {
                    MxDuplicateToolBoxException drne =
                        new MxDuplicateToolBoxException
                            (newToolBox.getName().toString());
                    DEBUG.exception(drne);
                    DEBUG.exit(METHOD_NAME);
                    throw drne;
                }
            }

            super.modify(newToolBoxClone);

        } catch (MxUndefinedObjectException e) {
            MxUndefinedToolBoxException ure =
                new MxUndefinedToolBoxException(
                                            newToolBox.getObjectID().logString());
            DEBUG.exception(ure);
            DEBUG.exit(METHOD_NAME);
            throw ure;

        } catch (MxInvalidObjectException e) {
            MxInvalidToolBoxException ure = new MxInvalidToolBoxException();
            DEBUG.exception(ure);
            DEBUG.exit(METHOD_NAME);
            throw ure;

        } catch ( MxPersistentDataException e ) {
            MxToolBoxPersistenceException rpe =
                new MxToolBoxPersistenceException( e, 4,
                                      oldToolBoxClone.getName().toString());
            DEBUG.exception( rpe );
            DEBUG.exit(METHOD_NAME);
            throw rpe;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Deletes a ToolBox object from the collection by removing it from the
     * collection and from the database.
     *
     * @param toolbox the ToolBox to be removed
     * @throws MxUndefinedToolBoxException the ToolBox to be delete
     * is not currently defined.
     * @throws MxInvalidOperationException  - thrown when if the operation is
     * invalid.  This could be an attempt to delete a default ToolBox.
     * @throws MxToolBoxPersistenceException thrown if the ToolBox can not be
     * marked for removal in the repository.
     */
    public synchronized void delete(MxToolBox toolbox)
        throws MxUndefinedToolBoxException,
               MxInvalidOperationException,
               MxToolBoxPersistenceException {
        final String METHOD_NAME = "delete(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        assert (toolbox != null );
        DEBUG.log("Deleting toolbox: " + toolbox.getObjectID().logString());
        MxObjectID resolvedToolBoxID = null;
        try {
            // This resolves the ID so an unknown toolbox raises MxUndefinedObjectException before
            // removal is attempted.
            resolvedToolBoxID = resolveObjectID(toolbox.getObjectID());
            super.remove(toolbox);
        } catch (MxUndefinedObjectException e) {
            MxUndefinedToolBoxException e1 = new MxUndefinedToolBoxException(toolbox.getObjectID().logString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        } catch (MxPersistentDataException e) {
            MxToolBoxPersistenceException e1 = new MxToolBoxPersistenceException(e, 5, toolbox.getObjectID().logString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        DEBUG.exit(METHOD_NAME);
    }   // End of MxToolBoxManager.delete()

    /**
     * Read a specific ToolBox from the repository.
     *
     * @param toolBoxID name of the ToolBox to retrieve.
     * @return corresponding ToolBox retrieved
     * @throws MxUndefinedToolBoxException thrown if can't find
     * a ToolBox with toolBoxID
     */
    public MxToolBox read ( MxObjectID toolBoxID )
        throws MxUndefinedToolBoxException {
        final String METHOD_NAME = "read(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        MxToolBox retToolBoxObj = null;

        assert( toolBoxID  != null);

        boolean found = false;
        try {
            // The cast assumes the manager only stores MxToolBox objects.
            retToolBoxObj = (MxToolBox)readObject(toolBoxID);
        } catch (MxUndefinedObjectException e) {
            DEBUG.exception(e);
            MxUndefinedToolBoxException e2 = new MxUndefinedToolBoxException(toolBoxID.logString());
            DEBUG.exit(METHOD_NAME);
            throw e2;
        }

        DEBUG.exit(METHOD_NAME);
        return retToolBoxObj;
    }   // end MxToolBoxManager.read()

    /**
     * Validation of various setting for the MxToolBox object.
     * @param theToolBox the ToolBox to validate
     * @throws MxInvalidToolBoxOperationException if the maximum number of
     * ToolBoxes is already reached
     */
    private void validateContext( MxToolBox theToolBox)
        throws MxInvalidToolBoxOperationException
    {
        final String METHOD_NAME = "validateContext(MxToolBox)";
        DEBUG.enter(METHOD_NAME);

        // The check uses equality, so the count reaching exactly 32 blocks a further add. A count
        // already above 32 would not be blocked.
        if (MxToolBox.MAXIMUM_TOOLBOX_ID == getObjectCount()) {
            MxInvalidToolBoxOperationException e = new MxInvalidToolBoxOperationException(MxInvalidToolBoxOperationException.TOO_MANY_TOOLBOXES);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }   // End of MxToolBoxManager.validateContext()

    /**
     * Verifies that the specified ToolBox is not a default ToolBox (master
     * or monitor), since those must not be removed.
     *
     * @param toolBoxID The object ID of the ToolBox to be removed.
     * @throws MxInvalidToolBoxOperationException if the ToolBox IS a default
     * one; the default ToolBoxes must not be removed.
     */
    public void verifyRemovable(final MxObjectID toolBoxID)
        throws MxInvalidToolBoxOperationException {
        final String METHOD_NAME = "verifyRemovable(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        assert toolBoxID != null;

        //  See if it's a default ToolBox.  If it is, it can't be removed.
        MxObjectID masterToolBoxID = getMasterToolBoxID();
        MxObjectID monitorToolBoxID = getMonitorToolBoxID();

        // The null checks cover calls made before the default IDs are assigned during initialize.
        if ((null != masterToolBoxID && masterToolBoxID.equals(toolBoxID)) ||
            (null != monitorToolBoxID && monitorToolBoxID.equals(toolBoxID))) {
            DEBUG.log("Attempt to delete default ToolBox: " + toolBoxID.logString()); // NONI18N
            MxInvalidToolBoxOperationException e = new MxInvalidToolBoxOperationException(MxInvalidToolBoxOperationException.REMOVE_DEFAULT_TOOLBOX);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }   // End of MxToolBoxManager.verifyRemovable()

    /**
     * Checks to see if this ToolBox is modifiable.
     * At the moment only the built-in ToolBoxes can not be
     * modified. Returns silently if the ToolBox is modifiable, otherwise
     * an MxInvalidToolBoxOperationException is thrown.
     * @param objectID the ID of the object to modify
     * @throws MxInvalidOperationException if the ToolBox can not be modified
     */
    protected void verifyModifyable(final MxObjectID objectID)
        throws MxInvalidOperationException {

        final String METHOD_NAME = "verifyModifyable(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        //  See if it's a default ToolBox.  If it is, it can't be modified.
        MxObjectID masterToolBoxID = getMasterToolBoxID();
        MxObjectID monitorToolBoxID = getMonitorToolBoxID();

        // This uses the same default-ID test as verifyRemovable but a different exception code
        // (1), so callers can distinguish modify from delete.
        if ((null != masterToolBoxID && masterToolBoxID.equals(objectID)) ||
            (null != monitorToolBoxID && monitorToolBoxID.equals(objectID))) {
            DEBUG.log("Attempt to modify default ToolBox: " + objectID.logString()); // NONI18N
            MxInvalidToolBoxOperationException e = new MxInvalidToolBoxOperationException(MxInvalidToolBoxOperationException.MODIFY_DEFAULT_TOOLBOX);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
    }   // End of MxToolBoxManager.verifyModifyable()

    /**
     * Add the default ToolBox represented by the given ToolBox name and
     * description.
     *
     * @param defaultName the name of the default ToolBox
     * @param description the description of the default ToolBox
     * @return the object ID of the default ToolBox
     */
    private MxObjectID addDefaultToolBox(String defaultName, String description)
    {
        final String METHOD_NAME = "addDefaultToolBox(String, String)";
        DEBUG.enter(METHOD_NAME);
        MxObjectID toolID  =  null;

        // read the existing object or create and add the new default ToolBox
        MxToolBoxName toolBoxName  =  null;
        try {
            // Default names are constants expected to pass validation. On failure, toolBoxName
            // stays null and isDefined receives null.
            toolBoxName = new MxToolBoxName(defaultName);
        }
        catch (MxInvalidToolBoxNameException e)  {
            // A default ToolBox had an invalid name?
            //
            assert(false);
        }
        // An existing default toolbox is left as stored. Only a missing one is created, and it is
        // always enabled.
        if (!isDefined(toolBoxName)) {
            try {
                MxToolBox  toolBox  =  (MxToolBox)initializeDefaultObject(
                    new MxToolBox(), defaultName, description);
                toolBox.setIsEnabled(true);
                add(toolBox);
            }
            catch (MxInvalidToolBoxOperationException e) {
                // There never should be this many tool boxes
                assert false;
            }
            catch ( MxObjectPersistenceException e )
            {
                // Persistence failures are logged but not rethrown. readObject below then decides
                // whether the ID can still be obtained.
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
            }
            catch (MxObjectException e) {
                // should never happen, we provide the correct parameters
                assert false;
            }
        }
        // read it from the repository
        MxObject  toolBoxObject  =  readObject(toolBoxName);
        toolID = toolBoxObject.getObjectID();

        DEBUG.exit(METHOD_NAME);
        return toolID;
    }   // End of MxToolBoxManager.addDefaultToolBox()

    /**
     * Loads a class by name.
     */
    static Class loadClass( String className ) {
        try {
            return Class.forName( className );
        } catch( ClassNotFoundException e ) {
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }
}
