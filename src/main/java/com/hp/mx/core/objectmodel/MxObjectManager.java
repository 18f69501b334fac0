package com.hp.mx.core.objectmodel;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventSupport;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.repository.MxPersistentDataManager;
import com.hp.mx.core.repository.MxPersistentDataManagerIfc;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The base class of the managers of the object model (users, tools, toolboxes, nodes, ...).
 * A manager holds its objects in memory ({@link #myObjectCache}) and stores them in the
 * repository ({@link #myRepository}); it hands out copies, so a caller's changes take effect
 * only through {@link #modify(MxObject)}. Adding, modifying and removing an object dispatch an
 * event to the manager's listeners. The IDs of the objects of all managers are also kept in one
 * table, so that the ID (and name) of any object can be found from its GUID.
 * <p>
 * When the server property MX_DEBUG_REPOSITORY_DISABLED is "1", the objects are kept in memory
 * only.
 */
public class MxObjectManager
{
    private static final MxTracer DEBUG = new MxTracer(MxObjectManager.class);

    /** Stands for the creator of the default objects. */
    private static final String SYSTEM_USER = "system";

    /** The IDs of the cached objects of all managers: MxGUID to MxObjectID. */
    private static final Map ourObjectIDs = new HashMap();

    /** Null until the server properties have been read. */
    private static Boolean ourDebugRepositoryDisabled;

    /** The objects of this manager. */
    protected MxObjectCache myObjectCache;

    /** The repository, or null when the objects are kept in memory only. */
    protected MxPersistentDataManagerIfc myRepository;

    /** The listeners to the changes of the objects. */
    private final MxEventSupport myEventSupport = new MxEventSupport();

    protected MxObjectManager()
    {
    }

    /**
     * Tells whether the repository is switched off for debugging (server property
     * MX_DEBUG_REPOSITORY_DISABLED is "1"); the objects are then kept in memory only.
     */
    protected static synchronized boolean isDebugRepositoryDisabled()
    {
        // The property is read once per JVM. The method is synchronized, so concurrent first calls
        // read the properties only once.
        if (ourDebugRepositoryDisabled == null) {
            boolean disabled = false;
            try {
                MxServerProperty properties = new MxServerProperty();
                String value = properties.getProperty("MX_DEBUG_REPOSITORY_DISABLED");
                disabled = "1".equals(value);
            }
            catch (Exception e) {
                DEBUG.log("Could not read properties file");
                DEBUG.exception(e);
            }
            // The result is cached even when reading failed, so a failure counts as "not disabled"
            // and is not retried.
            ourDebugRepositoryDisabled = Boolean.valueOf(disabled);
            DEBUG.log("DEBUG_REPOSITORY_FLAG: " + disabled);
        }
        return ourDebugRepositoryDisabled.booleanValue();
    }

    /**
     * Makes the cache and fills it with the stored objects of the prototype's class.
     *
     * @param prototype an object of the class to load.
     * @param cacheSize the number of objects expected.
     * @throws MxPersistentDataException if the objects cannot be read.
     */
    protected void initialize(MxObject prototype, int cacheSize) throws MxPersistentDataException
    {
        final String METHOD_NAME = "initialize(MxObject,int)";
        DEBUG.enter(METHOD_NAME);
        // An existing cache is kept, so a second call adds the loaded objects to those already
        // there.
        if (myObjectCache == null) {
            myObjectCache = new MxObjectCache(cacheSize);
        }
        // In memory-only mode myRepository stays null, which makes the repository helpers below do
        // nothing.
        if (!isDebugRepositoryDisabled()) {
            myRepository = MxPersistentDataManager.getInstance();
            List objects = myRepository.getObjectList(prototype);
            DEBUG.log("Loaded " + objects.size() + " " + prototype.getCategoryName() + " objects");
            for (Iterator it = objects.iterator(); it.hasNext();) {
                // Loaded objects are cached as they come, without the copy that add makes.
                addToLocalCache((MxObject) it.next());
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    // ------------------------------------------------------------------ events

    /**
     * Adds a listener to the changes of the objects of this manager.
     */
    public void addListener(MxEventListener listener)
    {
        myEventSupport.addListener(listener);
    }

    /**
     * Sends an event about an object to the listeners.
     *
     * @param type the type of event.
     * @param payload the object concerned.
     */
    protected void dispatchEvent(MxEventType_t type, Object payload)
    {
        myEventSupport.dispatchEvent(new MxEvent(this, type, payload));
    }

    // ------------------------------------------------------------------ changes

    /**
     * Adds an object: it gets a GUID (if it has none) and its creation and modification times,
     * and is stored and cached.
     *
     * @param object the object.
     * @throws MxDuplicateObjectException if an object of the same name or GUID exists.
     * @throws MxPersistentDataException if the object cannot be stored.
     */
    protected void add(MxObject object) throws MxDuplicateObjectException, MxPersistentDataException
    {
        final String METHOD_NAME = "add(MxObject)";
        DEBUG.enter(METHOD_NAME);
        // The duplicate check, the store and the cache update share this lock, so two adds of one
        // name cannot both pass the check. prepareForAdd takes the same lock again, which Java
        // monitors allow.
        synchronized (myObjectCache) {
            try {
                prepareForAdd(object);
            }
            catch (MxDuplicateObjectException e) {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
            // The object is stored before it is cached. If the repository refuses it, the cache
            // and the table of IDs stay unchanged.
            addToRepository(object);
            // The cache keeps a copy, so later changes to the caller's object do not reach the
            // cache. The event below still carries the caller's own instance.
            addToLocalCache((MxObject) object.clone());
        }
        // The event is dispatched after the lock is released, so listeners run without holding the
        // cache lock.
        dispatchEvent(MxEventType_t.Values.OBJECT_ADDED_EVENT, object);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Checks that an object may be added (no object of the same name or GUID exists) and
     * gives it a GUID (if it has none) and its creation and modification times. Called by
     * add; managers override it to check and prepare their objects.
     *
     * @param object the object to add.
     * @throws MxDuplicateObjectException if an object of the same name or GUID exists.
     */
    protected void prepareForAdd(MxObject object) throws MxDuplicateObjectException
    {
        synchronized (myObjectCache) {
            // The name check is skipped for an object without a name; the GUID check always runs.
            if ((object.getObjectName() != null && myObjectCache.get(object.getObjectName()) != null)
                || myObjectCache.get(object.getGUID()) != null) {
                throw new MxDuplicateObjectException(
                    "The object \"" + object.getObjectID().logString() + "\" already exists. (default)",
                    "DEFAULT_OBJECT_TYPE", object.getObjectID().logString());
            }
        }
        // A GUID the caller already set is kept.
        if (object.getGUID() == null) {
            object.setGUID(MxGUID.getNewInstance(object));
        }
        long now = System.currentTimeMillis();
        // A created time of 0 means not set, and any other value is kept. Both times come from one
        // reading, so a new object has equal created and modified times.
        if (object.getCreatedTime() == 0) {
            object.setCreatedTime(now);
        }
        object.setModifiedTime(now);
    }

    /**
     * Replaces the stored and cached object of the given object's ID by the given object.
     *
     * @param object the changed object.
     * @throws MxUndefinedObjectException if no such object exists.
     * @throws MxInvalidObjectException if the object is not valid.
     * @throws MxPersistentDataException if the object cannot be stored.
     * @throws MxInvalidOperationException if the manager does not let the object be changed
     *         (see verifyModifyable).
     */
    protected void modify(MxObject object)
        throws MxUndefinedObjectException, MxInvalidObjectException, MxPersistentDataException,
               MxInvalidOperationException
    {
        final String METHOD_NAME = "modify(MxObject)";
        DEBUG.enter(METHOD_NAME);
        // This check runs before the cache lock is taken, so an override runs without it and sees
        // the ID as the caller gave it.
        verifyModifyable(object.getObjectID());
        synchronized (myObjectCache) {
            validate(object);
            MxObject old = findCached(object.getObjectID());
            MxObject named = myObjectCache.get(object.getObjectName());
            // An object may keep its own name; only a name held by a different cached object is
            // refused. The identity test works because the cache returns its stored instances.
            if (named != null && named != old) {
                DEBUG.exit(METHOD_NAME);
                throw new MxInvalidObjectException(
                    "The object \"" + object.getNameString() + "\" already exists. (default)",
                    "OBJECT_INVALID_MESSAGE", "DEFAULT_OBJECT_TYPE", object.getNameString());
            }
            // The GUID always comes from the cached object. A caller's object found by name gets
            // the stored GUID, and any other GUID it carries is overwritten.
            object.setGUID(old.getGUID());
            object.setModifiedTime(System.currentTimeMillis());
            // The repository is written first and the cache second, as in add.
            modifyInRepository(object);
            // The entry is replaced by the old ID, so after a rename the entry under the old name
            // is removed rather than left behind.
            modifyInLocalCache(object, old.getObjectID());
        }
        dispatchEvent(MxEventType_t.Values.OBJECT_MODIFIED_EVENT, object);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Removes an object from the repository and the cache.
     *
     * @param object the object (only its ID is used).
     * @throws MxPersistentDataException if the object cannot be removed from the repository,
     *         a com.hp.mx.core.repository.MxUndefinedObjectException if no such object exists.
     * @throws MxInvalidOperationException if the manager does not let the object be removed
     *         (see verifyRemovable).
     */
    public void remove(MxObject object) throws MxPersistentDataException, MxInvalidOperationException
    {
        try {
            remove(object.getObjectID());
        }
        catch (MxUndefinedObjectException e) {
            // The objectmodel exception is not in this method's throws clause. It is rethrown as
            // the repository package's exception, with the ID's log string as its message.
            throw new com.hp.mx.core.repository.MxUndefinedObjectException(object.getObjectID().logString());
        }
    }

    /**
     * Removes the object of the GUID from the repository and the cache.
     *
     * @throws MxUndefinedObjectException if no such object exists.
     * @throws MxPersistentDataException if the object cannot be removed from the repository.
     */
    public void remove(MxGUID guid)
        throws MxUndefinedObjectException, MxPersistentDataException, MxInvalidOperationException
    {
        // This ID holds only the GUID, so findCached looks the object up by GUID.
        remove(new MxObjectID(guid));
    }

    /**
     * Removes the object of the ID from the repository and the cache.
     *
     * @throws MxUndefinedObjectException if no such object exists.
     * @throws MxPersistentDataException if the object cannot be removed from the repository.
     */
    public void remove(MxObjectID objectID)
        throws MxUndefinedObjectException, MxPersistentDataException, MxInvalidOperationException
    {
        final String METHOD_NAME = "remove(MxObjectID)";
        DEBUG.enter(METHOD_NAME);
        // As in modify, the override runs outside the cache lock, with the ID as given.
        verifyRemovable(objectID);
        MxObject old;
        synchronized (myObjectCache) {
            old = findCached(objectID);
            // If the repository delete fails, the object stays cached and no event is sent.
            removeFromRepository(old);
            removeFromLocalCache(old);
        }
        // The payload is the cached instance just removed, not a copy.
        dispatchEvent(MxEventType_t.Values.OBJECT_REMOVED_EVENT, old);
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Checks that the object of the ID may be removed; called by remove. The base manager
     * lets every object be removed; managers override it to protect some objects.
     *
     * @throws MxInvalidOperationException if the object may not be removed.
     */
    protected void verifyRemovable(MxObjectID objectID) throws MxInvalidOperationException
    {
    }

    /**
     * Checks that the object of the ID may be changed; called by modify. The base manager
     * lets every object be changed; managers override it to protect some objects.
     *
     * @throws MxInvalidOperationException if the object may not be changed.
     */
    protected void verifyModifyable(MxObjectID objectID) throws MxInvalidOperationException
    {
    }

    /**
     * Checks that a changed object may replace the cached one: it must be valid, exist, and not
     * take the name of another object.
     *
     * @param object the changed object.
     * @return the cached object it replaces.
     * @throws MxUndefinedObjectException if no such object exists.
     * @throws MxInvalidObjectException if the object is not valid.
     * @throws MxDuplicateObjectException if another object has the new name.
     */
    protected MxObject prepareForModify(MxObject object)
        throws MxUndefinedObjectException, MxInvalidObjectException, MxDuplicateObjectException
    {
        synchronized (myObjectCache) {
            validate(object);
            MxObject old = findCached(object.getObjectID());
            MxObject named = myObjectCache.get(object.getObjectName());
            if (named != null && named != old) {
                throw new MxDuplicateObjectException(
                    "The object \"" + object.getNameString() + "\" already exists. (default)",
                    "DEFAULT_OBJECT_TYPE", object.getNameString());
            }
            // Only the modified time changes here; nothing is stored, cached or dispatched. Unlike
            // modify, a taken name is reported as MxDuplicateObjectException.
            object.setModifiedTime(System.currentTimeMillis());
            return old;
        }
    }

    /**
     * Validates an object; a subclass's own exception is passed on as an
     * MxInvalidObjectException that wraps it.
     */
    private static void validate(MxObject object) throws MxInvalidObjectException
    {
        try {
            object.validate();
        }
        catch (MxInvalidObjectException e) {
            DEBUG.exception(e);
            throw e;
        }
        catch (MxException e) {
            DEBUG.exception(e);
            throw new MxInvalidObjectException(e.getLocalizedMessage(), "OBJECT_INVALID_MESSAGE",
                                               "DEFAULT_OBJECT_TYPE", object.getNameString());
        }
    }

    /**
     * Stores a new object in the repository, without touching the cache.
     *
     * @throws MxPersistentDataException if the object cannot be stored.
     */
    protected void addToRepository(MxObject object) throws MxPersistentDataException
    {
        // A null repository means memory-only mode, and the object then lives only in the cache.
        if (myRepository != null) {
            myRepository.addObject(object);
        }
    }

    /**
     * Removes an object from the repository, without touching the cache.
     *
     * @throws MxPersistentDataException if the object cannot be removed.
     */
    protected void removeFromRepository(MxObject object) throws MxPersistentDataException
    {
        if (myRepository != null) {
            myRepository.deleteObject(object);
        }
    }

    /**
     * Stores a changed object in the repository, without touching the cache.
     *
     * @throws MxPersistentDataException if the object cannot be stored.
     */
    protected void modifyInRepository(MxObject object) throws MxPersistentDataException
    {
        if (myRepository != null) {
            myRepository.modifyObject(object);
        }
    }

    /**
     * Replaces the cached object of the given ID by a copy of the given object.
     */
    protected void modifyInLocalCache(MxObject object, MxObjectID oldID)
    {
        synchronized (myObjectCache) {
            // The old object is found by GUID, then by name. If neither finds it, the copy is
            // simply added.
            MxObject old = myObjectCache.get(oldID.getGUID());
            if (old == null) {
                old = myObjectCache.get(oldID.getObjectName());
            }
            if (old != null) {
                removeFromLocalCache(old);
            }
            addToLocalCache((MxObject) object.clone());
        }
    }

    /**
     * Puts an object in the cache (and its ID in the table of all IDs), without storing it.
     */
    protected void addToLocalCache(MxObject object)
    {
        // The cache lock is released before the table lock is taken, so this method never holds
        // both at once.
        synchronized (myObjectCache) {
            myObjectCache.add(object);
        }
        synchronized (ourObjectIDs) {
            // The table is keyed by GUID and holds its own MxObjectID built from the object's ID.
            ourObjectIDs.put(object.getGUID(), new MxObjectID(object.getObjectID()));
        }
    }

    /**
     * Takes an object out of the cache (and its ID out of the table of all IDs), without
     * removing it from the repository.
     */
    protected void removeFromLocalCache(MxObject object)
    {
        synchronized (myObjectCache) {
            myObjectCache.remove(object);
        }
        synchronized (ourObjectIDs) {
            ourObjectIDs.remove(object.getGUID());
        }
    }

    /**
     * Prepares a default object: sets its name (through its setName method, with a name of the
     * type that method takes), its description (through setPersistedDescription, as a text that
     * can be localized) and its creator.
     *
     * @param object the new default object.
     * @param nonLocalizedName the name of the object.
     * @param description the description in English.
     * @return the object.
     * @throws MxObjectException if the name is not valid for the object.
     */
    protected MxObject initializeDefaultObject(MxObject object, String nonLocalizedName,
                                               String description)
        throws MxObjectException
    {
        final String METHOD_NAME = "initializeDefaultObject(MxObject,String,String)";
        DEBUG.enter(METHOD_NAME);
        try {
            // Setters are tried in order: setName(String), then setName taking MxObjectName or a
            // subtype, then setObjectName.
            Method setName = findSetter(object, "setName", String.class);
            if (setName != null) {
                setName.invoke(object, new Object[] { nonLocalizedName });
            }
            else {
                setName = findSetter(object, "setName", MxObjectName.class);
                if (setName != null) {
                    // The parameter type may be a subtype of MxObjectName and needs a public
                    // constructor taking a String. Otherwise the ReflectiveOperationException
                    // below becomes an IllegalStateException.
                    Object name = setName.getParameterTypes()[0]
                        .getConstructor(new Class[] { String.class })
                        .newInstance(new Object[] { nonLocalizedName });
                    setName.invoke(object, new Object[] { name });
                }
                else {
                    object.setObjectName(new MxObjectName(nonLocalizedName));
                }
            }
            Method setDescription = findSetter(object, "setPersistedDescription", String.class);
            if (setDescription != null) {
                String nameKey = MxObjectResourceBundle.stringToKey(nonLocalizedName);
                // The last five characters of the key are dropped without checking that they are
                // "_NAME", so "ABC_NAME" becomes "ABC_DESCRIPTION". A key shorter than five
                // characters throws StringIndexOutOfBoundsException, which is not caught here.
                String key = nameKey.substring(0, nameKey.length() - "_NAME".length())
                    + "_DESCRIPTION";
                setDescription.invoke(object, new Object[] {
                    MxLocalizedString.toRawString(key, description) });
            }
        }
        catch (InvocationTargetException e) {
            // An MxObjectException thrown by a setter or by the name constructor reaches the
            // caller unchanged. Any other exception becomes an IllegalStateException carrying only
            // its toString.
            if (e.getTargetException() instanceof MxObjectException) {
                DEBUG.exit(METHOD_NAME);
                throw (MxObjectException) e.getTargetException();
            }
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new IllegalStateException(e.getTargetException().toString());
        }
        catch (ReflectiveOperationException e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw new IllegalStateException(e.toString());
        }
        // The creator and modifier are set only once the name and description have been applied.
        object.setCreatedBy(SYSTEM_USER);
        object.setModifiedBy(SYSTEM_USER);
        DEBUG.exit(METHOD_NAME);
        return object;
    }

    /**
     * Finds the public one-argument method of the name whose parameter is of the given type or
     * of a subtype; of several, the one with the most specific parameter type.
     */
    private static Method findSetter(Object object, String name, Class parameterBase)
    {
        Method found = null;
        Method[] methods = object.getClass().getMethods();
        // getMethods includes inherited public methods. A candidate replaces the one found when
        // its parameter type is the same or more specific, so setName(SubName) beats
        // setName(MxObjectName). Between unrelated parameter types, the order of getMethods
        // decides.
        for (int i = 0; i < methods.length; i++) {
            Class[] parameters = methods[i].getParameterTypes();
            if (methods[i].getName().equals(name) && parameters.length == 1
                && parameterBase.isAssignableFrom(parameters[0])
                && (found == null
                    || found.getParameterTypes()[0].isAssignableFrom(parameters[0]))) {
                found = methods[i];
            }
        }
        return found;
    }

    // ------------------------------------------------------------------ reading

    /**
     * Finds the cached object of an ID, by GUID if the ID has one, else by name.
     */
    private MxObject findCached(MxObjectID objectID) throws MxUndefinedObjectException
    {
        MxObject object = null;
        if (objectID != null) {
            synchronized (myObjectCache) {
                // The GUID wins when the ID has one, even if it also has a name. A null ID throws
                // the no-argument exception.
                object = (objectID.getGUID() != null)
                    ? myObjectCache.get(objectID.getGUID())
                    : myObjectCache.get(objectID.getObjectName());
            }
        }
        if (object == null) {
            MxUndefinedObjectException e = (objectID == null)
                ? new MxUndefinedObjectException() : new MxUndefinedObjectException(objectID);
            DEBUG.exception(e);
            throw e;
        }
        return object;
    }

    /**
     * @return a copy of the object of the ID.
     * @throws MxUndefinedObjectException if no such object exists.
     */
    public MxObject readObject(MxObjectID objectID) throws MxUndefinedObjectException
    {
        return (MxObject) findCached(objectID).clone();
    }

    /**
     * @return a copy of the object of the GUID; null if there is none.
     */
    public MxObject readObject(MxGUID guid)
    {
        synchronized (myObjectCache) {
            // A null GUID returns null without consulting the cache.
            MxObject object = (guid == null) ? null : myObjectCache.get(guid);
            return (object == null) ? null : (MxObject) object.clone();
        }
    }

    /**
     * @return a copy of the object of the name; null if there is none.
     */
    public MxObject readObject(MxObjectName name)
    {
        synchronized (myObjectCache) {
            MxObject object = (name == null) ? null : myObjectCache.get(name);
            return (object == null) ? null : (MxObject) object.clone();
        }
    }

    /**
     * @param prototype an object of the class of the object.
     * @param key the key of the object.
     * @return a copy of the object of the prototype's class with the key.
     * @throws MxUndefinedObjectException if no such object exists.
     */
    public MxObject readObject(MxIdentifiable prototype, int key) throws MxUndefinedObjectException
    {
        return readObject(new MxObjectID(prototype, key));
    }

    /**
     * @return the cached object of the ID itself, which the caller must not change.
     * @throws MxUndefinedObjectException if no such object exists.
     */
    public MxObject readObjectNoClone(MxObjectID objectID) throws MxUndefinedObjectException
    {
        return findCached(objectID);
    }

    /**
     * @return the cached object of the GUID itself, which the caller must not change; null if
     *         there is none.
     */
    public MxObject readObjectNoClone(MxGUID guid)
    {
        synchronized (myObjectCache) {
            // Unlike readObject(MxGUID), a null GUID is passed to the cache as it is.
            return myObjectCache.get(guid);
        }
    }

    /**
     * @return the full ID (GUID and name) of the object of the given ID.
     * @throws MxUndefinedObjectException if no such object exists.
     */
    public MxObjectID resolveObjectID(MxObjectID objectID) throws MxUndefinedObjectException
    {
        return new MxObjectID(findCached(objectID).getObjectID());
    }

    /**
     * @return true if an object of the name exists.
     */
    public boolean isDefined(MxObjectName name)
    {
        synchronized (myObjectCache) {
            return myObjectCache.get(name) != null;
        }
    }

    /**
     * @return the number of objects.
     */
    public int getObjectCount()
    {
        // The count is read without the cache lock.
        return myObjectCache.count();
    }

    /**
     * @return a new list of copies of all objects.
     */
    public List listObjects()
    {
        List cached = myObjectCache.listObjects();
        ArrayList copies = new ArrayList(cached.size());
        for (Iterator it = cached.iterator(); it.hasNext();) {
            // These are copies, so callers may change them; changes take effect only through
            // modify.
            copies.add(((MxObject) it.next()).clone());
        }
        return copies;
    }

    /**
     * @return a new list of the names of all objects.
     */
    public List listNames()
    {
        List cached = myObjectCache.listObjects();
        ArrayList names = new ArrayList(cached.size());
        for (Iterator it = cached.iterator(); it.hasNext();) {
            names.add(((MxObject) it.next()).getObjectName());
        }
        return names;
    }

    /**
     * @return a new list of the IDs of all objects.
     */
    public List listObjectIDs()
    {
        List cached = myObjectCache.listObjects();
        ArrayList ids = new ArrayList(cached.size());
        for (Iterator it = cached.iterator(); it.hasNext();) {
            ids.add(new MxObjectID(((MxObject) it.next()).getObjectID()));
        }
        return ids;
    }

    /**
     * Gets the objects of the given IDs; IDs of no object are skipped.
     *
     * @param objectIDs the IDs (MxObjectID).
     * @return a new list of copies of the objects, in the order of the IDs.
     */
    public List listObjectsByID(Collection objectIDs)
    {
        ArrayList objects = new ArrayList(objectIDs.size());
        for (Iterator it = objectIDs.iterator(); it.hasNext();) {
            try {
                // A missing or null ID is logged and skipped, so the result can be shorter than
                // the input and positions need not match. An element that is not an MxObjectID
                // throws ClassCastException.
                objects.add(readObject((MxObjectID) it.next()));
            }
            catch (MxUndefinedObjectException e) {
                DEBUG.exception(e);
            }
        }
        return objects;
    }

    /**
     * Gets the objects of the given names; names of no object are skipped.
     *
     * @param names the names (MxObjectName or String).
     * @param noClone true to get the cached objects themselves, which the caller must not
     *        change; false to get copies.
     * @return a new list of the objects, in the order of the names.
     */
    public List listObjectsByName(Collection names, boolean noClone)
    {
        ArrayList objects = new ArrayList(names.size());
        for (Iterator it = names.iterator(); it.hasNext();) {
            Object name = it.next();
            MxObject object;
            synchronized (myObjectCache) {
                // Every element is looked up through its string form, so a null element becomes
                // the name "null".
                object = myObjectCache.get(new MxObjectName(String.valueOf(name)));
            }
            if (object != null) {
                // With noClone the list holds the cached instances themselves.
                objects.add(noClone ? object : object.clone());
            }
        }
        return objects;
    }

    /**
     * @return the ID of the object of the GUID, of any manager; null if there is none.
     */
    public static MxObjectID getObjectID(MxGUID guid)
    {
        // One lock guards the table of all managers. The caller gets a new MxObjectID, not the
        // stored one.
        synchronized (ourObjectIDs) {
            MxObjectID id = (MxObjectID) ourObjectIDs.get(guid);
            return (id == null) ? null : new MxObjectID(id);
        }
    }

    /**
     * @return the name of the object of the GUID, of any manager; null if there is none.
     */
    public static MxObjectName getObjectName(MxGUID guid)
    {
        MxObjectID id = getObjectID(guid);
        return (id == null) ? null : id.getObjectName();
    }
}
