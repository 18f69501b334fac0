package com.hp.mx.core.alertmanager;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.portal.applet.utilities.resources.UIBundle;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * AlertTypeManager keeps the alert types: it loads them from the noticeType table when
 * it is made (their short descriptions from their labels, AlertType/label/&lt;key&gt;),
 * and adds, modifies and removes them there and in its cache. An alert type
 * is found by its object id: by the key of its GUID when the id has one (the key is
 * the noticeType column, unique in the table), else by name.
 * Callers get copies, so their changes take effect only through modify.
 */
public class AlertTypeManager
{
    private static final DebugSubsystem myDebug = new DebugSubsystem(AlertTypeManager.class);

    /**
     * Made once, under the lock of getDefaultManager.
     */
    private static AlertTypeManager ourAlertTypeManager;

    private AlertRepositoryManager myRepositoryManager = new AlertRepositoryManager();

    /** the alert types by key (Integer), in load order */
    private final Map myTypesByKey = new LinkedHashMap();

    /** the alert types by name */
    private final Map myTypesByName = new LinkedHashMap();

    private AlertTypeManager() throws MxObjectPersistenceException
    {
        final String METHOD_NAME = "AlertTypeManager()";
        myDebug.enter(METHOD_NAME);
        // With the debug repository disabled, the manager starts empty and add, modify and remove
        // change only the cache.
        if (!AlertManager.isDebugRepositoryDisabled()) {
            try {
                List types = myRepositoryManager.loadAllEventTypes();
                // the short description is kept as the label that add stores; the noticeType table
                // keeps no language, so the label of the server's language is read before English
                UIBundle labels = ApiUtility.getResourceClassBundle("AlertType", "en");
                UIBundle own = ApiUtility.getResourceClassBundle("AlertType", Locale.getDefault().getLanguage());
                for (Iterator it = types.iterator(); it.hasNext();) {
                    AlertTypeObject alertType = (AlertTypeObject) it.next();
                    // A key without a label in either bundle keeps the short description loaded
                    // from the table.
                    String label = (own == null) ? null : own.getString("AlertType", "label", String.valueOf(alertType.getKey()));
                    if (label == null && labels != null) {
                        label = labels.getString("AlertType", "label", String.valueOf(alertType.getKey()));
                    }
                    if (label != null) {
                        alertType.setShortDescription(label);
                    }
                    cache(alertType);
                }
                myDebug.log(10, "Loaded " + types.size() + " alert types");
            } catch (MxPersistentDataException e) {
                myDebug.exception(e);
                myDebug.exit(METHOD_NAME);
                // getDefaultManager does not assign ourAlertTypeManager when this throws, so the
                // next call tries the load again.
                throw new AlertPersistenceException(e, MxObjectPersistenceException.INITIALIZE_ERROR, "");
            }
        }
        myDebug.exit(METHOD_NAME);
    }

    /**
     * @return the alert type manager, made (and loaded) on first use
     * @throws MxObjectPersistenceException if the alert types cannot be loaded
     */
    public static synchronized AlertTypeManager getDefaultManager() throws MxObjectPersistenceException
    {
        if (ourAlertTypeManager == null) {
            ourAlertTypeManager = new AlertTypeManager();
        }
        return ourAlertTypeManager;
    }

    private void cache(AlertTypeObject alertType)
    {
        myTypesByKey.put(new Integer(alertType.getKey()), alertType);
        myTypesByName.put(alertType.getObjectName(), alertType);
    }

    private void uncache(AlertTypeObject alertType)
    {
        myTypesByKey.remove(new Integer(alertType.getKey()));
        myTypesByName.remove(alertType.getObjectName());
    }

    /** the cached alert type of the id, or null */
    private AlertTypeObject find(MxObjectID objectID)
    {
        if (objectID == null) {
            return null;
        }
        MxGUID guid = objectID.getGUID();
        // With a GUID present, the name is not consulted, even when the key is not cached.
        if (guid != null) {
            return (AlertTypeObject) myTypesByKey.get(new Integer(guid.getKey()));
        }
        MxObjectName name = objectID.getObjectName();
        return (name == null) ? null : (AlertTypeObject) myTypesByName.get(name);
    }

    /**
     * Adds an alert type; it gets a GUID (and so its key) if it has none. Its short
     * description is stored as its label in the events list (NoticeTypeRenderer), the string
     * AlertType/label/&lt;key&gt;.
     * @throws DuplicateAlertTypeException if an alert type of the same name or GUID exists
     * @throws AlertPersistenceException if it cannot be stored
     */
    public synchronized void add(AlertTypeObject alertType)
        throws DuplicateAlertTypeException, AlertPersistenceException
    {
        final String METHOD_NAME = "add(AlertTypeObject)";
        myDebug.enter(METHOD_NAME);
        // An alert type without a GUID is checked by name only. Its new GUID is made after this
        // check.
        if (myTypesByName.containsKey(alertType.getObjectName())
            || (alertType.getGUID() != null && myTypesByKey.containsKey(new Integer(alertType.getKey())))) {
            DuplicateAlertTypeException e = new DuplicateAlertTypeException(alertType.getTypeIdStr());
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e;
        }
        if (alertType.getGUID() == null) {
            // Sets the GUID on the caller's object, so the caller sees its key after add returns.
            alertType.setGUID(MxGUID.getNewInstance(alertType));
        }
        if (!AlertManager.isDebugRepositoryDisabled()) {
            try {
                // The cache changes only after the insert succeeds. A failed insert leaves both
                // maps as they were.
                myRepositoryManager.insertAlertType(alertType);
                Locale locale = alertType.getLocale();
                ApiUtility.addResourceString("AlertType", "label", String.valueOf(alertType.getKey()),
                    locale == null ? "en" : locale.getLanguage(), alertType.getShortDescription(), null);
            } catch (MxPersistentDataException e) {
                myDebug.exception(e);
                myDebug.exit(METHOD_NAME);
                throw new AlertPersistenceException(e, MxObjectPersistenceException.ADD_ERROR, alertType.getTypeIdStr());
            }
        }
        // A copy is cached, so later changes to the caller's object do not reach the cache.
        cache((AlertTypeObject) alertType.clone());
        myDebug.exit(METHOD_NAME);
    }

    /**
     * Replaces the alert type of the same id (GUID, or else name) by the given one.
     * @throws UndefinedAlertTypeException if there is no such alert type
     * @throws AlertPersistenceException if it cannot be stored
     */
    public synchronized void modify(AlertTypeObject alertType)
        throws UndefinedAlertTypeException, AlertPersistenceException
    {
        final String METHOD_NAME = "modify(AlertTypeObject)";
        myDebug.enter(METHOD_NAME);
        AlertTypeObject old = find(alertType.getObjectID());
        if (old == null) {
            // Unlike find, this falls back to the name even when the id has a GUID whose key is
            // not cached.
            old = (AlertTypeObject) myTypesByName.get(alertType.getObjectName());
        }
        if (old == null) {
            UndefinedAlertTypeException e = new UndefinedAlertTypeException(alertType.getObjectID().logString());
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e;
        }
        // The cached GUID is forced onto the given object, so modify never changes the key of an
        // alert type.
        alertType.setGUID(old.getGUID());
        if (!AlertManager.isDebugRepositoryDisabled()) {
            try {
                myRepositoryManager.modifyAlertType(alertType);
                Locale locale = alertType.getLocale();
                ApiUtility.addResourceString("AlertType", "label", String.valueOf(alertType.getKey()),
                    locale == null ? "en" : locale.getLanguage(), alertType.getShortDescription(), null);
            } catch (MxPersistentDataException e) {
                myDebug.exception(e);
                myDebug.exit(METHOD_NAME);
                throw new AlertPersistenceException(e, MxObjectPersistenceException.MODIFY_ERROR, alertType.getTypeIdStr());
            }
        }
        // The old entry is removed first, so a changed name leaves no entry under the old name.
        // Re-inserting moves the type to the end of the load order.
        uncache(old);
        cache((AlertTypeObject) alertType.clone());
        myDebug.exit(METHOD_NAME);
    }

    /**
     * Removes an alert type (not its alerts; see AlertManager.removeAllAlertsForAlertType).
     * @throws MxUndefinedObjectException if there is no such alert type
     * @throws MxPersistentDataException if it cannot be removed from the repository
     * @throws MxInvalidOperationException if the alert type may not be removed
     */
    public synchronized void remove(MxObjectID alertTypeId)
        throws MxUndefinedObjectException, MxPersistentDataException, MxInvalidOperationException
    {
        final String METHOD_NAME = "remove(MxObjectID)";
        myDebug.enter(METHOD_NAME);
        AlertTypeObject old = find(alertTypeId);
        if (old == null) {
            UndefinedAlertTypeException e = new UndefinedAlertTypeException(alertTypeId.logString());
            myDebug.exception(e);
            myDebug.exit(METHOD_NAME);
            throw e;
        }
        if (!AlertManager.isDebugRepositoryDisabled()) {
            // A repository failure propagates unwrapped, before uncache, so the type stays cached.
            myRepositoryManager.removeAlertType(old);
        }
        uncache(old);
        myDebug.exit(METHOD_NAME);
    }

    /**
     * @return a copy of the alert type of the id
     * @throws UndefinedAlertTypeException if there is no such alert type
     */
    public AlertTypeObject getEventTypeById(MxObjectID alertTypeId) throws UndefinedAlertTypeException
    {
        return getEventTypeById(alertTypeId, null);
    }

    /**
     * @param locale the locale the copy is for; null keeps the locale of the alert type
     * @return a copy of the alert type of the id
     * @throws UndefinedAlertTypeException if there is no such alert type
     */
    public synchronized AlertTypeObject getEventTypeById(MxObjectID alertTypeId, Locale locale)
        throws UndefinedAlertTypeException
    {
        AlertTypeObject found = find(alertTypeId);
        if (found == null) {
            // A null id reaches here because find returns null for it. The message then says
            // "null".
            UndefinedAlertTypeException e = new UndefinedAlertTypeException(alertTypeId == null ? "null" : alertTypeId.logString());
            myDebug.log(15, "Undefined alert type " + (alertTypeId == null ? "null" : alertTypeId.logString()));
            throw e;
        }
        return copyFor(found, locale);
    }

    /**
     * @param locale the locale the copies are for; null keeps the locale of each alert type
     * @return copies of all alert types
     */
    public synchronized List getAllAlertTypesList(Locale locale)
    {
        // Copies come in key-map order: load order, then types added or modified since.
        List all = new ArrayList(myTypesByKey.size());
        for (Iterator it = myTypesByKey.values().iterator(); it.hasNext();) {
            all.add(copyFor((AlertTypeObject) it.next(), locale));
        }
        return all;
    }

    private static AlertTypeObject copyFor(AlertTypeObject alertType, Locale locale)
    {
        // The locale is set on the copy, so the cached type keeps its own locale.
        AlertTypeObject copy = (AlertTypeObject) alertType.clone();
        if (locale != null) {
            copy.setLocale(locale);
        }
        return copy;
    }
}
