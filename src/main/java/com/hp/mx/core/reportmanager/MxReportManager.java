/*
 * Keeps one shared manager for report definitions. It loads the persisted reports through its
 * parent object manager and mirrors them in three static lookup tables, keyed by report id, by
 * GUID LUID and by name, together with a running maximum report id. Adding a report resolves its
 * group, rejects duplicate names, rewrites the query reference and item list into stored forms,
 * then allocates an id, persists the report and updates the tables. Modify and delete follow the
 * same order: persist first, then fix the tables, all while holding the id table's monitor.
 * Category and item requests go to the category and item managers cached during table setup, and
 * query or collection references are resolved under a transaction for the default full-rights
 * user. Reports can be run into a file or writer through reportGenerator, or described as an XML
 * fragment; getDefaultManager must run first because its constructor builds the tables that every
 * other method reads.
 */
package com.hp.mx.core.reportmanager;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxGroupController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.controllers.MxReportController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxInvalidOperationException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectManager;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.repository.MxPersistentDataException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.tools.reporting.MxReportException;
import com.hp.mx.core.tools.reporting.ReportCategoryRepository;
import com.hp.mx.core.tools.reporting.format.xmlFormat;
import com.hp.mx.core.tools.reporting.reportGenerator;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.taskandjob.MxTargetString;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxDefaultUser;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.Writer;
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
import java.util.TimeZone;

/**
 * Manages the reports that HP MX Operations Portal can produce, including their creation,
 * maintenance, and deletion. Reports make up the HP MX Operations Portal repository of
 * XML-specified information about the reports that Report Manager can generate. A Report
 * Controller object mediates access to the underlying data model for the report functionality.
 */

public class MxReportManager extends MxObjectManager implements reportConstant {
    /**
     * Shared trace logger used by every method for enter, exit, exception and warning records.
     */
    public static DebugSubsystem DEBUG = new DebugSubsystem(MxReportManager.class);
    /**
     * The single instance, created lazily by getDefaultManager; it is reset to null when
     * construction fails so that a later call tries again.
     */
    private static MxReportManager myReportManager = null;

    // manager for categories
    private static MxCategoryManager myCategoryManager = null;
    /**
     * Assigned in InitialHashtables and left null if the item manager cannot be obtained; several
     * delegating methods below use it directly, so they depend on that step having succeeded.
     */
    private static MxItemManager myItemManager = null;

    /**
     * Report id (Integer) to MxReport. Besides being a lookup table, its monitor is the lock that
     * add, modify and delete hold, so those three never interleave; it is created in
     * InitialHashtables, so it is null until the manager has been constructed.
     */
    private static Hashtable hReportIDToObject = null;
    /**
     * LUID of the report's GUID (Long) to MxReport; read(long) answers only from here and
     * delete(MxObjectID) uses it to find the cached copy to drop.
     */
    private static Hashtable hReportLUIDToObject = null;
    /**
     * Report name string to MxReport; entries are replaced on modify, so a renamed report is
     * reachable only under its new name.
     */
    private static Hashtable hReportNameToObject = null;
    /**
     * Highest report id known, seeded from the database in initialize and raised by
     * InitialHashtables; getNewReportId pre-increments it, so with a maximum of 12 the next new
     * report gets id 13.
     */
    private static int maxReportId = 0;


    /**use ID for item name from hpmxItem instead of GUID from MxItem */
    public static boolean bUseIDNotGUID = true;


    /**
     * Constructor
     */
    private MxReportManager()
            throws MxObjectPersistenceException {
        // The constructor is private, so only getDefaultManager creates an instance; any
        // persistence failure from initialize propagates to that caller.
        DEBUG.enter("MxReportManager");

        // Load the reports and build the lookup tables
        initialize();

        DEBUG.exit("MxReportManager");

    } // -- method

    /**
     *This method is a static method used to get the MxReportManager objects.
     * @return MxReportManager The MxReportManager instance.
     * @exception MxObjectPersistenceException Thrown when a general error occurs
     * in initializing the MxReportManager
     */
    public static synchronized MxReportManager getDefaultManager()
            throws MxObjectPersistenceException {
        final String METHOD_NAME = "MxReportManager.getDefaultManager()";
        DEBUG.enter(METHOD_NAME);

        // The method is static synchronized, so concurrent first calls share the class lock and
        // only one instance is ever built.
        if (null == myReportManager) {
            try {
                myReportManager = new MxReportManager();
            }
            catch (MxObjectPersistenceException pde) {
                // Clearing the field means a failed construction is not cached; the next call
                // repeats the whole load.
                myReportManager = null;

                DEBUG.exception(pde);
                DEBUG.exit("MxReportManager.getDefaultManager()");

                throw pde;
            }
            catch (Exception e) {
                myReportManager = null;

                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);

                // For failures other than persistence errors, this fails only when assertions are
                // enabled; with them disabled execution continues and the method returns null.
                assert false;
            }
        }

        DEBUG.exit(METHOD_NAME);

        // Every caller receives the same instance and therefore the same static tables and id
        // counter.
        return myReportManager;
    }


    /**
     * Initializes the MxReportManager instance
     * @exception MxReportPersistenceException Thrown when a general error occurs
     * in initializing the MxReportManager
     */
    private void initialize()
            throws MxReportPersistenceException {

        // Initialisation order matters: the parent state comes first, then the max id, then the
        // lookup tables, which read the parent's object list.
        DEBUG.enter("initialize");

        // Initialize the parent class
        // Then initialize instance variables
        try {
            // The parent manager is initialised with a prototype MxReport and the value 20; a
            // persistence failure is wrapped in a report persistence exception with code 0 and
            // rethrown only after the finally block has run.
            super.initialize(new MxReport(), 20);
        }
        catch (MxPersistentDataException e) {
            MxReportPersistenceException rpe =
                    new MxReportPersistenceException(e, 0);
            throw rpe;
        }
        finally {
            // load the max id and the lookup tables even if initialization failed

            maxReportId = getMaxId("hpmxReport", "ReportId");
            // Because this runs in finally, the tables and the seeded max id exist even when the
            // parent initialisation threw, so later lookups find empty tables rather than null
            // ones.
            InitialHashtables();
        }

        DEBUG.exit("initialize");

    }


    /**
     * Adds a report to the repository - this is useful when you are trying
     * to add many reports with the same group ID and have some duplicates
     * so you won't know if the IOException throws is 1 out of 3 failed
     * @param fileSpec name of XML file defining the report or reports (note: an XML
     *   file can contain many reports)
     * @return list of names of the reports that could not be added
     * @exception MxUndefinedItemException
     */
    public List add(String fileSpec)
            throws MxDuplicateReportException, MxInvalidReportOperationException,
            MxInvalidReportOperationException, MxReportPersistenceException,
            MxUndefinedItemException, UndefinedQueryException,
            MxXMLFileProcessingException, FileNotFoundException {
        // Parses the XML file into MxReport objects through the report controller, then adds them
        // one by one through the list overload; the result lists names that failed, and is null
        // when the controller returns no list.
        final String METHOD_NAME = "add(fileSpec)";
        DEBUG.enter(METHOD_NAME);

        List list = null;
        List failedList = null;

        // An XML file may define several reports, so the result here is a list and partial success
        // is possible.
        list = MxReportController.getReportListFromFile(fileSpec);
        if (list != null) {
            failedList = add(list);
        }

        DEBUG.exit(METHOD_NAME);
        return failedList;
    }

    /**
     * Adds a report to the repository.
     * @param theReport Object holding information about an MX Report
     * @exception MxDuplicateReportException The specified report exists previously.
     */
    public void add(MxReport theReport)
            throws MxDuplicateReportException, MxReportPersistenceException,
            MxInvalidReportOperationException, MxUndefinedItemException,
            UndefinedQueryException {
        // Adds one report: group resolution, duplicate check, query normalisation, item list
        // rewrite, id allocation, persistence and table insertion, in that order.
        final String METHOD_NAME = "add(MxReport)";
        DEBUG.enter(METHOD_NAME);
        try {
            // Holding this monitor makes the duplicate-name check, id allocation, persistence and
            // table update one step relative to other add, modify and delete calls.
            synchronized (hReportIDToObject) {
                // unknown groups fall back to the user defined group
                long gLuid = findGroupLUID(theReport.getGroupName());
                // findGroupLUID returns 0 both for an unknown group name and when the group
                // manager is unavailable; in either case the report is moved into the group named
                // by REPORTGROUP[3].
                if (gLuid > 0)
                    theReport.setGroupLUID(gLuid);
                else {
                    long userDefinedLuid =
                            findGroupLUID(REPORTGROUP[3]);
                    theReport.setGroupName(REPORTGROUP[3]);
                    theReport.setGroupLUID(userDefinedLuid);
                }

                // The duplicate-name check runs before anything is persisted, so a rejected report
                // leaves no trace in the repository or tables.
                validate(theReport);
                int qType = theReport.getQueryType();

                // validateQuery throws UndefinedQueryException when the reference is empty or
                // cannot be resolved, which aborts the add; on success the returned string becomes
                // the stored query name.
                String queryGuid = validateQuery(qType, theReport.getQueryName());
                if ((queryGuid != null)) {
                    theReport.setQueryName(queryGuid);

                    // Every query-style reference is stored as a GUID, so its type becomes
                    // QUERYTYPE_MXQUERY_GUID; for example, a report naming a query with
                    // QUERYTYPE_NAME is saved with that query's GUID string and the GUID type.
                    // Collection references likewise become QUERYTYPE_MXCOLLECTION_GUID, and a
                    // node list keeps its type.
                    if (qType == QUERYTYPE_NAME
                            || qType == QUERYTYPE_ID
                            || qType == QUERYTYPE_MXQUERY_NAME
                            || qType == QUERYTYPE_MXQUERY_GUID)
                        theReport.setQueryType(QUERYTYPE_MXQUERY_GUID);
                    else if (qType == QUERYTYPE_MXCOLLECTION_NAME
                            || qType == QUERYTYPE_MXCOLLECTION_GUID) {
                        qType = QUERYTYPE_MXCOLLECTION_GUID;
                        theReport.setQueryType(qType);
                    }
                }

                // With the flag set, the item list is converted to integer item ids; otherwise it
                // is validated and rewritten as GUID strings. A null result from either path
                // leaves the original list and list type untouched.
                if (bUseIDNotGUID) {
                    String idList = convertTypeForItemList(theReport.getItemList(),
                            theReport.getItemListType(), TYPE_ITEMID_INT);
                    if (idList != null) {
                        theReport.setItemList(idList);
                        theReport.setItemListType(TYPE_ITEMID_INT);
                    }
                } else {
                    String guidList = isReportItemNameListValid(theReport.getItemList(),
                            theReport.getItemListType());
                    if (guidList != null) {
                        theReport.setItemList(guidList);
                        theReport.setItemListType(TYPE_MXGUID_STR);
                    }
                }
                // The counter is incremented just before persisting; if the parent add then fails
                // the id is not given back, so stored report ids can have gaps.
                theReport.setReportId(getNewReportId());
                // The parent persists the report; a duplicate object or persistence failure here
                // is translated by the handlers below.
                super.add(theReport);
                // Tables change only after the parent accepted the report, so a failed persist
                // leaves them as they were.
                addReport2Hashtables(theReport);
            }
        }
        catch (MxDuplicateObjectException e) {
            // The parent's duplicate error is reported under the report's name so callers see a
            // report-specific exception.
            MxDuplicateReportException e1 = new MxDuplicateReportException(theReport.getNameString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);

            throw e1;
        }
        catch (MxPersistentDataException e) {
            // Persistence failures during add carry code 3 and the report name.
            MxReportPersistenceException rpe =
                    new MxReportPersistenceException(e, 3, theReport.getReportName());
            DEBUG.exception(rpe);
            DEBUG.exit(METHOD_NAME);

            throw rpe;
        }
        catch (MxUndefinedItemException e) {
            throw e;
        }

        DEBUG.exit(METHOD_NAME);

    }


    /**
     * Adds the set of reports to the repository.  If file create through 
     * reportBuilder use this method to add file to Report DB
     * @param rList List of reports objects.
     * @return list of names of the reports that could not be added
     */
    public List add(List rList)
            throws MxDuplicateReportException, MxInvalidReportOperationException,
            MxReportPersistenceException, MxInvalidReportOperationException,
            MxUndefinedItemException, UndefinedQueryException {
        // Adds each report independently, so one failure does not stop the rest; only MxException
        // subclasses are caught and turned into entries in the returned list.
        final String METHOD_NAME = "add(List)";
        DEBUG.enter(METHOD_NAME);

        // A null list fails the assertion when assertions are enabled, and otherwise fails at the
        // iterator call.
        assert (rList != null);
        List failedList = new ArrayList();

        Iterator itr = rList.iterator();
        while (itr.hasNext()) {
            MxReport reportObj = (MxReport) itr.next();
            try {
                add(reportObj);
            }
            catch (MxException e) {
                String reportName;
                if ((reportName = reportObj.getNameString()) == null) {
                    // Reports without a name still appear in the failure list under this
                    // placeholder, so the list size equals the number of failures.
                    reportName = "Undefined Report Name";
                }
                failedList.add(reportName);
            }
        }

        DEBUG.exit(METHOD_NAME);
        return failedList;
    }

    /**
     * Changes the specified report.
     * @param theReport An object holding information about an MX Report
     * @exception MxUndefinedReportException The specified report does not exist.
     */
    public void modify(MxReport theReport)
            throws MxDuplicateReportException, MxInvalidReportException,
            UndefinedQueryException, MxInvalidReportOperationException,
            MxReportPersistenceException, MxUndefinedReportException {
        // Replaces a stored report with the given one, keeping its GUID, checking its query and
        // guarding against a rename onto an existing name.
        final String METHOD_NAME = "modify(MxReport)";
        DEBUG.enter(METHOD_NAME);
        try {
            if (null != theReport.getGUID()) {
                DEBUG.fine("Modified report GUID=" + theReport.getGUID().toString());
            }
            else {
                DEBUG.fine("Modified report GUID is null");
            }

            // The stored version is read by object id first; its GUID and keys are needed both for
            // the identity check and for removing the old table entries.
            MxReport currReport = read(theReport.getObjectID());

            DEBUG.fine("read current report=" + currReport.getGUID().toString());
            synchronized (hReportIDToObject) {
                // The query reference is checked to exist and a failure aborts the change; unlike
                // add, the returned GUID is not written back, so the report keeps the reference
                // form it was given.
                validateQuery(theReport.getQueryType(),
                        theReport.getQueryName());
                // A caller may pass a report without a GUID; it then inherits the stored GUID,
                // which makes the identity check below pass.
                if (null == theReport.getGUID()) {
                    theReport.setGUID(currReport.getGUID());
                    DEBUG.fine("Assign GUID current" + currReport.getGUID().toString() +
                            "; new = " + theReport.getGUID().toString());
                }

                // A report cannot be moved onto a different GUID through modify; a mismatch is
                // rejected as an invalid modification.
                if (!(theReport.getGUID().equals(currReport.getGUID()))) {
                    MxInvalidReportOperationException e = new MxInvalidReportOperationException(MxInvalidReportOperationException.INVALID_MODIFICATION_OPERATION);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);

                    throw e;
                }

                // Only a rename needs the duplicate check: reading under the new name succeeding
                // means another report already owns it, while MxUndefinedReportException means the
                // name is free and is swallowed.
                if (!theReport.getName().equals(currReport.getName())) {
                    // the name is changed, now use read on new name
                    // if we have a duplicate name, exception, or else
                    try {
                        MxReport reportByName =
                                read(new MxObjectID(theReport.getName()));
                        MxDuplicateReportException e =
                                new MxDuplicateReportException(reportByName.getNameString());
                        DEBUG.exception(e);
                        DEBUG.exit(METHOD_NAME);

                        throw e;

                    }
                    catch (MxUndefinedReportException e) {
                        DEBUG.fine("no duplicate report name = " + theReport.getNameString());
                    }
                }

                // The parent persists first; the old table entries are then removed using the
                // stored copy's id, LUID and old name, and the new object is inserted, so a
                // renamed report is no longer found under its old name.
                super.modify(theReport);
                DEBUG.fine("after modifying report GUID=" + theReport.getGUID().toString());
                removeReportFromHashtables(currReport);
                addReport2Hashtables(theReport);
            }
        }
        catch (MxUndefinedObjectException e) {
            // Object-model exceptions from the parent are translated into report-specific ones
            // carrying the report name.
            MxUndefinedReportException e1 =
                    new MxUndefinedReportException(theReport.getNameString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);

            throw e1;
        }
        catch (MxInvalidObjectException e) {
            MxInvalidReportException e1 =
                    new MxInvalidReportException(theReport.getNameString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);

            throw e1;
        }
        catch (MxInvalidOperationException e) {
            MxInvalidReportOperationException e1 =
                    new MxInvalidReportOperationException(MxInvalidReportOperationException.INVALID_MODIFICATION_OPERATION);
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);

            throw e1;
        }
        catch (MxPersistentDataException e) {
            // Persistence failures during modify carry code 4.
            MxReportPersistenceException rpe =
                    new MxReportPersistenceException(e, 4,
                            theReport.getNameString());
            DEBUG.exception(rpe);
            DEBUG.exit(METHOD_NAME);

            throw rpe;
        }

        DEBUG.exit(METHOD_NAME);

    } // -- modify method


    /**
     * Deletes the specified report.
     * @param reportID An ID for the report that will be deleted.
     * @exception MxUndefinedReportException The specified report does not exist.
     */
    public synchronized void delete(MxObjectID reportID)
            throws MxUndefinedReportException,
            MxInvalidReportOperationException, MxReportPersistenceException {
        // Removes one report from the repository and from all three tables; the method lock and
        // the id-table monitor are both held.
        final String METHOD_NAME = "delete(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert (reportID != null);
        DEBUG.log("Deleting MxReport: " + reportID.logString());

        MxObjectID resolvedReportID = null;
        try {


            synchronized (hReportIDToObject) {
                // The parent resolves the given id so the GUID, and from it the LUID key, is
                // available even when the caller identified the report another way.
                resolvedReportID = resolveObjectID(reportID);
                MxGUID guid;
                Long luid;
                guid = resolvedReportID.getGUID();
                luid = new Long(guid.getLUID());
                // The parent removal happens first; the tables are touched only if it succeeded,
                // so a failed delete keeps the report reachable.
                super.remove(resolvedReportID); // delete object
                if (guid != null) {
                    // The cached copy is found by LUID because its id and name are needed to
                    // remove its other two table entries.
                    MxReport tmpReport = (MxReport) hReportLUIDToObject.get(luid);
                    removeReportFromHashtables(tmpReport);
                }
            }
        }
        catch (MxUndefinedObjectException e) {
            // An unknown report, a refused deletion and a persistence failure (code 5) each become
            // their report-specific exception.
            MxUndefinedReportException e1 =
                    new MxUndefinedReportException(reportID.logString());
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);

            throw e1;
        }
        catch (MxInvalidOperationException e) {
            MxInvalidReportOperationException ure =
                    new MxInvalidReportOperationException(MxInvalidReportOperationException.INVALID_DELETION_OPERATION);
            DEBUG.exception(ure);
            DEBUG.exit(METHOD_NAME);

            throw ure;
        }
        catch (MxPersistentDataException e) {
            MxReportPersistenceException rpe =
                    new MxReportPersistenceException(e,
                            5, reportID.logString());
            DEBUG.exception(rpe);
            DEBUG.exit(METHOD_NAME);

            throw rpe;
        }

        DEBUG.exit(METHOD_NAME);

    } // -- delete method


    /**
     * Deletes the specified report.
     * @param reportName A string with the name of the report that is to be deleted.
     * @exception MxInvalidReportNameException The specified report name is invalid.
     */
    public synchronized void delete(String reportName)
            throws MxUndefinedReportException, MxInvalidReportOperationException,
            MxReportPersistenceException, MxInvalidReportNameException {
        // Deletes by name: the MxReportName constructor rejects invalid names, read resolves the
        // name to the stored report, and the id-based delete does the work; re-entering the
        // synchronized method on the same thread is allowed.
        final String METHOD_NAME = "delete(String)";
        DEBUG.enter(METHOD_NAME);

        assert (reportName != null);
        DEBUG.log("Deleting MxReport: " + reportName);
        MxReportName rName = null;
        try {
            rName = new MxReportName(reportName);
            MxObjectID reportID = new MxObjectID(rName);

            // Reading first turns an unknown name into MxUndefinedReportException before any
            // deletion is attempted.
            MxReport report = read(reportID); // get the report
            delete(report.getObjectID());

        }
        catch (MxInvalidReportNameException ex) {
            throw ex;
        }

        DEBUG.exit(METHOD_NAME);

    }


    /**
     *
     * @param catID
     * @exception MxUndefinedCategoryException
     * @exception MxInvalidCategoryOperationException
     * @exception MxCategoryPersistenceException
     */
    public synchronized void deleteCategory(MxObjectID catID)
            throws MxUndefinedCategoryException,
            MxInvalidCategoryOperationException, MxCategoryPersistenceException {
        // Forwards to the category manager cached in InitialHashtables; category exceptions pass
        // through unchanged.
        final String METHOD_NAME = "deleteCategory(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert (catID != null);
        myCategoryManager.delete(catID);

        DEBUG.exit(METHOD_NAME);
    }


    /**
     *
     * @param catName
     * @exception MxUndefinedCategoryException
     * @exception MxInvalidCategoryOperationException
     * @exception MxCategoryPersistenceException
     * @exception MxInvalidCategoryNameException
     */
    public synchronized void deleteCategory(String catName)
            throws MxUndefinedCategoryException,
            MxInvalidCategoryOperationException, MxCategoryPersistenceException,
            MxInvalidCategoryNameException {
        // Same as the id form but the category manager resolves the name.
        final String METHOD_NAME = "deleteCategory(String)";
        DEBUG.enter(METHOD_NAME);

        assert (catName != null);
        myCategoryManager.delete(catName);

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Reads the report with the given ID.
     * @param reportID An ID for the report for which the method will return a corresponding object.
     * @return MxReport An object holding data about the specified report.
     * @exception MxUndefinedReportException The specified report does not exist.
     */
    public MxReport read(MxObjectID reportID)
            throws MxUndefinedReportException {
        // Reads through the parent object manager and translates an unknown id into
        // MxUndefinedReportException.
        final String METHOD_NAME = "MxReport.read(MxObjectID)";
        DEBUG.enter(METHOD_NAME);

        assert (reportID != null);
        MxReport retReportObj = null;
        try {
            retReportObj = (MxReport) readObject(reportID);
        }
        catch (MxUndefinedObjectException e) {
            DEBUG.exception(e);
            MxUndefinedReportException e2 =
                    new MxUndefinedReportException(reportID.logString());
            DEBUG.exit(METHOD_NAME);

            throw e2;
        }

        DEBUG.exit(METHOD_NAME);
        return retReportObj;
    } // read(MxObjectID)


    /**
     * Looks up the cached report with the given LUID.
     * @param id LUID of the report
     * @return MxReport the report, or null if none is cached for this id
     */
    public MxReport read(long id)
            throws MxUndefinedReportException {
        // Answers from the LUID cache only, with no repository read; an id of zero or below, or
        // one not cached, yields null rather than an exception.
        final String METHOD_NAME = "MxReport.read(long)";
        DEBUG.enter(METHOD_NAME);

        MxReport obj = null;

        if (id > 0) {
            Long ID = new Long(id);
            obj = (MxReport) hReportLUIDToObject.get(ID);
        }

        DEBUG.exit(METHOD_NAME);
        return obj;
    }

    /**
     * get the report based on the report name
     * @param reportName
     * @return
     */
    public MxReport getReportByName(String reportName)
            throws MxInvalidReportNameException, MxUndefinedReportException {

        // The name is validated by the MxReportName constructor, which throws for an invalid name,
        // before the lookup; an unknown name throws MxUndefinedReportException from read.
        MxReport report =null;
        MxReportName rName =null;

        rName=new MxReportName(reportName);
        report=read(new MxObjectID(rName));

        return report;
    }

    /**
     * Gets the localized names of the reports that belong to a known report group.
     * @param locale the locale; if null, all report objects are returned.
     * @return List A list of report names.
     */
    public List getReportNameList(Locale locale) {

        // With a null locale the whole sorted list of MxReport objects is returned instead of
        // names. Otherwise each report whose group LUID matches a known report group contributes
        // its localised display name, and reports with unknown groups are skipped.
        List list = listObjects();
        if (locale == null) {
            return list;
        }
        // add filter to get only the required name by locale
        List nameList = new ArrayList();
        Iterator itr = list.iterator();
        try {
            MxResourceBean rRes = null;
            MxResourceBean gRes = null;
            if (locale != null) { // get the right localized resources
                // Resource bundles are opened for the requested locale; display names are looked
                // up by the report's own name string.
                rRes = new MxResourceBean(locale, "com.hp.mx.core.res.reportName");
                gRes = new MxResourceBean(locale, "com.hp.mx.core.res.reportGroupName");
            }

            MxReportGroupManager reportGrpMgr =
                    MxReportGroupManager.getDefaultManager();
            // The group manager's id table maps group LUIDs to group objects and decides which
            // reports are listed.
            Hashtable hTable = reportGrpMgr.getHIDToObject();

            while (itr.hasNext()) {
                MxReport report = (MxReport) itr.next();

                long rLuid = report.getGroupLUID();
                Long rID = new Long(rLuid);
                MxReportGroup grpObj = (MxReportGroup) hTable.get(new Long(rLuid));

                if (grpObj != null) {
                    // This writes the group name onto the report object itself, which is the
                    // shared cached instance, as a side effect of listing.
                    report.setGroupName(grpObj.getNameString());
                    String str = report.getNameString();

                    if (locale != null) {
                        str = rRes.getDisplayName(str);
                    }
                    nameList.add(str);
                }
            }

            return nameList;
        }
        catch (Exception e) {}
        return nameList;
    }


    /**
     *
     * @param locale
     * @return
     */
    public List getCategoryNameList(Locale locale) {
        // Returns null when the category manager cannot be obtained; with a null locale the caller
        // in getItemListForDevice casts the elements to MxCategory.
        List list = null;
        try {
            MxCategoryManager catMgr = MxCategoryManager.getDefaultManager();
            list = catMgr.getCategoryNameList(locale);
        }
        catch (MxObjectPersistenceException e) {
            // return a null
        }

        return list;
    }


    /**
     *
     * @param locale
     * @return
     */
    public List getItemNameList(Locale locale, int userPrivilege) {
        // Returns null when the item manager cannot be obtained; otherwise the item manager
        // filters by locale and privilege.
        List list = null;
        try {
            MxItemManager itemMgr = MxItemManager.getDefaultManager();
            list = itemMgr.getItemNameList(locale, userPrivilege);

        }
        catch (MxObjectPersistenceException e) {
            // return a null
        }

        return list;
    }

    /**
     *
     * @param userPrivilege
     * @return
     */
    public List getItemList(int userPrivilege) {
        // No category and type 0, so the item manager is asked for item objects rather than names
        // across all categories.
        return getItemListInCategory(null, null, userPrivilege,
                0);
    }

    /**
     *
     * @param cat
     * @param locale
     * @return
     */
    public List getItemNameListInCategory(MxCategory cat, Locale locale, int userPrivilege) {

        // Type 1 selects names from the item manager, type 0 objects; the two public wrappers
        // differ only in that value.
        return getItemListInCategory(cat, locale, userPrivilege,
                1);

    }

    /**
     *
     * @param cat
     * @param locale
     * @return
     */
    public List getItemObjectListInCategory(MxCategory cat, Locale locale, int userPrivilege) {

        return getItemListInCategory(cat, locale, userPrivilege,
                0);

    }

    /**
     *
     * @param catID
     * @return
     */
    public List getItemNameListInCategory(MxObjectID catID, Locale locale, int userPrivilege) {
        return getItemListInCategoryID(catID, locale, userPrivilege,
                1);
    }


    /**
     *
     * @param catID
     * @param locale
     * @param userPrivilege
     * @param type: 1 return name, 0 return object
     * @return
     */
    public List getItemListInCategoryID(MxObjectID catID, Locale locale, int userPrivilege, int type) {
        // Resolves the category id first; an unavailable manager or an unknown category yields
        // null rather than an exception.
        List list = null;
        MxCategory cat = null;
        try {
            MxCategoryManager catMgr = MxCategoryManager.getDefaultManager();
            cat = catMgr.read(catID);
            list = getItemListInCategory(cat, locale, userPrivilege, type);

        }
        catch (MxObjectPersistenceException e) {
            // return a null
        }
        catch (MxUndefinedCategoryException ex) {

        }

        return list;
    }

    /**
     *
     * @param cat
     * @param locale
     * @param userPrivilege
     * @return
     */
    public List getItemListInCategory(MxCategory cat, Locale locale, int userPrivilege, int type) {
        // Thin pass-through to the item manager; null when that manager cannot be obtained.
        List list = null;
        try {
            MxItemManager itemMgr = MxItemManager.getDefaultManager();
            list = itemMgr.getItemListInCategory(cat, locale, userPrivilege, type);
        }
        catch (MxObjectPersistenceException e) {
            // return a null
        }

        return list;
    }


    /**
     *
     * @param luid
     * @return
     */
    public List getReportListInGroup(long luid) {

        // Linear scan of the sorted report list, so the result keeps the comparator's order; an
        // unknown LUID simply yields an empty list.
        List list = listObjects();
        List reportList = new ArrayList();
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            MxReport report = (MxReport) itr.next();

            if (report.getGroupLUID() == luid) {
                reportList.add(report);
            }
        }
        return reportList;
    }

    /**
     *
     * @param reportID
     * @param locale
     * @return
     */
    public List getItemNameListInReport(MxObjectID reportID, Locale locale, int userPrivilege)
            throws MxUndefinedItemException, MxUndefinedReportException {

        // Reading first ensures an unknown report id surfaces as MxUndefinedReportException rather
        // than as an empty item list.
        MxReport report = null;
        List list = null;
        try {
            report = read(reportID);

            list = getItemsListInReportFromNameList(report, locale, userPrivilege);
            return list;
        }
        catch (MxUndefinedReportException ex) {  // try to read report first
            throw ex;
        }

    }

    /**
     *
     * @param report
     * @param locale
     * @return
     */
    public List getItemNameListInReport(MxReport report, Locale locale, int userPrivilege)
            throws MxUndefinedItemException {

        // Same as the id form but for a report object the caller already holds.
        return getItemsListInReportFromNameList(report, locale, userPrivilege);

    }

    /**
     *
     * @param report
     * @param userPrivilege
     * @return
     */
    public List getItemObjectListInReport(MxReport report, int userPrivilege)

            throws MxUndefinedItemException {

        // A null locale is passed, so the item manager receives no localisation request.
        return getItemsListInReportFromNameList(report, null, userPrivilege);

    }

    /**
     *
     * @param report
     * @param locale
     * @return
     */
    public List getItemsListInReportFromNameList(MxReport report, Locale locale,
                                                 int userPrivilege) throws MxUndefinedItemException {

        // The item manager resolves the report's item list; null is returned when that manager
        // cannot be obtained.
        List list = null;

        try {
            MxItemManager itemMgr = MxItemManager.getDefaultManager();
            list = itemMgr.getItemListInReport(report, locale, userPrivilege);
        }
        catch (MxObjectPersistenceException e) {
            // return a null
        }

        return list;
    }

    /**
     *
     * @param reportID
     * @return
     */
    public List getCategoryListInReport(MxObjectID reportID, Locale locale, int userPrivilege)
            throws MxUndefinedReportException, MxUndefinedItemException {
        // Reads the report, so an unknown id throws, then asks the cached item manager for the
        // report's items with the given locale and privilege.
        MxReport report = read(reportID);

        return myItemManager.getItemListInReport(report, locale, userPrivilege);
    }

    /**
     * Get a complete list of report objects. The list will be sorted in
     * the order specified by the natural ordering of MxReportComparator.
     * @return the list of reports in sorted order.
     */
    public List listObjects() {
        // The parent's list is sorted in place with MxReportComparator on every call, so each
        // caller pays a sort and always sees the same order.
        List list = super.listObjects();
        if (list != null)
            Collections.sort(list, new MxReportComparator());

        return list;
    }


    /**
     * Make sure the report name is not duplicate
     * @param theReport
     * @exception MxDuplicateReportException
     */
    private void validate(MxReport theReport)
            throws MxDuplicateReportException {
        // Exact, case-sensitive comparison of name strings against every stored report; the first
        // match is enough to reject.
        boolean bFound = false;
        String name = theReport.getNameString();
        List objList = listObjects();
        Iterator iter = objList.iterator();
        while (iter.hasNext()) {
            MxReport tmpObj = (MxReport) iter.next();
            if (name.equals(tmpObj.getNameString())) {
                bFound = true;
                break;
            }
        }

        if (bFound) {
            DEBUG.warning("MxReportManager.validate duplicate report " +
                    theReport.getNameString());
            MxDuplicateReportException e = new MxDuplicateReportException(theReport.getNameString());
            throw e;
        }

    }

    /**
     *   1. get list of category flags in report for the device
     *   2. get item list in that category flag
     * @param deviceKey
     * @return
     */
    public String getItemListForDevice(int deviceKey, int userPrivillege) {
        // Builds a comma-separated list of item ids from every category whose database view holds
        // data for the device. For example, category A with items 3 and 7 and data for the device,
        // and category B without data, give "3,7,", trimmed to "3,7".
        StringBuffer buf = new StringBuffer("");
        String strRet = null;
        // A null locale makes the category manager return category objects, which the loop below
        // casts to MxCategory.
        List list = getCategoryNameList(null);

        if (list != null) {
            // Sorting the categories fixes the order in which their item ids appear in the result.
            Collections.sort(list, new MxCategoryComparator());

            Iterator itr = list.iterator();
            while (itr.hasNext()) {
                MxCategory cat = (MxCategory) itr.next();

                if (cat != null) {
                    String viewName = cat.getDbViewName();

                    if (IsAnyDataInCat4Device(viewName, deviceKey)) {
                        addIttemId4Cat(cat, userPrivillege, buf);
                    }
                }
            }
        }

        strRet = buf.toString();
        int index;
        // The last comma left by addIttemId4Cat is cut off; when no ids were appended the result
        // is an empty string.
        if ((index = strRet.lastIndexOf(',')) != -1)
            strRet = strRet.substring(0, index);

        return strRet;
    }

    /**
     *
     * @param viewName
     * @param deviceKey
     * @return
     */
    public boolean IsAnyDataInCat4Device(String viewName, int deviceKey) {
        // Asks the report category repository whether the view has rows for the device; a
        // MxReportException, such as an undefined view, is logged and treated as no data.
        boolean bRet = false;
        ReportCategoryRepository reportRep = new ReportCategoryRepository();

        try {
            bRet = reportRep.dmAnyDataForDevice(viewName, deviceKey);
        }
        catch (MxReportException ex) {
            DEBUG.error("Undefined DB view: " + viewName);
        }
        return bRet;
    }


    /**
     *
     * @param cat
     * @param userPrivillege
     * @param buf
     */
    public void addIttemId4Cat(MxCategory cat, int userPrivillege, StringBuffer buf) {
        // Type 0 returns item objects, whose ids are appended each followed by a comma; the caller
        // strips the final comma.
        List list = getItemListInCategory(cat, null, userPrivillege,
                0);

        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            MxItem item = (MxItem) itr.next();

            if (item != null) {
                buf.append(item.getItemId());
                buf.append(',');
            }
        }
    }


    /**
     * Checks that the query or collection referenced by a report exists.
     * @param type query type of the report
     * @param queryName query or collection reference
     * @return the GUID string of the query or collection, or the name itself
     */


    public String validateQuery(int type, String queryName)
            throws UndefinedQueryException {

        // Return value by type: query types give the query's GUID string, a collection name gives
        // the collection's GUID, a collection GUID or node list gives the input unchanged, and any
        // other type gives null.
        String strRet = null;

        // Name used in the exception for an empty reference.
        String qName = "undefinfed";
        try {
            assert (queryName != null);

            // The explicit check covers both null and an empty string and still works when
            // assertions are disabled.
            if (queryName == null || queryName.length() <= 0) {
                DEBUG.warning("MxReportManager.validateQuery query name is null");
                UndefinedQueryException e = new UndefinedQueryException(qName);
                throw e;
            }

            MxQueryController queryCtlr = null;
            MxGUID guid = null;
            Query query = null;
            queryCtlr = MxQueryController.getDefaultController();

            // Lookups run in a transaction for the default full-rights user, so whether a
            // reference resolves does not depend on the caller's own rights.
            MxUser defaultAdminUser =
                    MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
            MxCoreTransaction coreTran = new MxCoreTransaction(defaultAdminUser.getObjectID());

            // Types are grouped by value range, so the numeric order of the QUERYTYPE constants
            // decides which branch a type takes.
            if (type >= QUERYTYPE_NAME && type <= QUERYTYPE_MXQUERY_GUID) {

                if (type == QUERYTYPE_ID) {
                    // A numeric id is turned into a GUID directly from a Query prototype without
                    // asking the controller; non-numeric text throws NumberFormatException, which
                    // the general handler reports as an undefined query.
                    guid = MxGUID.getNewInstance(new Query(), Integer.parseInt(queryName));
                }
                else if (type == QUERYTYPE_NAME) {
                    // Names are wrapped as MxGroupName; a malformed name raises
                    // MxInvalidGroupNameException, handled below.
                    query = queryCtlr.getQuery(coreTran, new MxObjectID(new MxGroupName(queryName)));
                    guid = query.getGUID();
                }
                else if (type == QUERYTYPE_MXQUERY_NAME) {
                    query = queryCtlr.getQuery(coreTran, new MxObjectID(new MxGroupName(queryName)));
                    guid = query.getGUID();
                }
                else if (type == QUERYTYPE_MXQUERY_GUID) {

                    guid = new MxGUID(queryName);
                    // The fetch only proves the query exists; a missing query makes the controller
                    // fail and the reference is reported as undefined.
                    query = queryCtlr.getQuery(coreTran, new MxObjectID(guid));

                }

                strRet = guid.toString();
            }
            else if (type >= QUERYTYPE_MXCOLLECTION_NAME && type <= QUERYTYPE_MXCOLLECTION_GUID) {

                MxCollectionController cCtlr =
                        MxCollectionController.getDefaultCollectionController();
                if (type == QUERYTYPE_MXCOLLECTION_GUID) {

                    // As with queries, the fetched collection only proves existence; the input
                    // GUID string is what gets returned.
                    MxCollection cObj =
                            cCtlr.getCollection(new MxObjectID(new MxGUID(queryName)));
                    strRet = queryName;
                }
                else if (type == QUERYTYPE_MXCOLLECTION_NAME) {
                    MxCollection cObj = cCtlr.getCollection(coreTran, queryName);
                    strRet = cObj.getGUID().toString();
                }
            }
            else if (type == QUERYTYPE_NODELIST) {
                strRet = queryName;
            }

            return strRet;

        }
        catch (MxObjectPersistenceException e) {
            // Every failure path ends as UndefinedQueryException naming the reference, logged at
            // level 9.
            DEBUG.log(9,
                    "MxReportManager.validateQuery can't get MxQueryController " + queryName);
            UndefinedQueryException ee = new UndefinedQueryException(queryName);
            throw ee;
        }
        catch (MxInvalidGroupNameException e) {

            DEBUG.log(9,
                    "MxReportManager.validateQuery invalid group name for this query" + queryName);
            UndefinedQueryException ee = new UndefinedQueryException(queryName);
            throw ee;
        }
        catch (Exception e) {
            // This handler also catches the UndefinedQueryException thrown above for an empty
            // reference and replaces it with one built from the empty or null name itself.
            DEBUG.log(9,
                    "MxReportManager.validateQuery general error " + queryName);
            UndefinedQueryException ee = new UndefinedQueryException(queryName);
            throw ee;
        }
    }

    /**
     *
     * @param strItemList
     * @return
     */
    public String isReportItemNameListValid(String strItemList, int listType)
            throws MxUndefinedItemException {
        // Delegates validation and rewriting to the item manager; null is returned both when that
        // manager is unavailable and when it yields no list, and add then keeps the original list.
        String itemNamelist = null;
        try {
            assert (strItemList != null);
            MxItemManager itemMgr = MxItemManager.getDefaultManager();
            itemNamelist = itemMgr.isItemNameListValid(strItemList, listType);
        }

        catch (MxObjectPersistenceException e) {
            // do nothing
        }

        return itemNamelist; // could be null
    }

    /**
     * check if report name exist when create it
     * @param name
     * @param locale
     * @return
     */
    public boolean isReportInExistance(String name, Locale locale)
            throws MxInvalidReportNameException {
        // The name is parsed first, so an invalid name throws instead of returning false; the
        // existence test is the parent's isDefined check on that name.
        boolean bRet = false;
        try {
            MxReportName reportName = new MxReportName(name);
            bRet = isDefined(reportName);
            return bRet;
        }
        catch (MxInvalidReportNameException e) {
            throw e;
        }
    }

    /**
     *
     * @param name
     * @param locale
     * @return
     */
    public boolean isReportNameValid(String name, Locale locale)
            throws MxInvalidReportNameException {
        // Returns true or throws; it never returns false.
        boolean bRet = false;
        try {
            MxReportName.validate(name);
            bRet = true;
            return bRet;
        }
        catch (MxInvalidReportNameException e) {
            throw e;
        }
    }

    /**
     *
     * @param name
     * @param locale
     * @return
     */
    public boolean isCategoryNameValid(String name, Locale locale)
            throws MxInvalidCategoryNameException {
        // Same contract as isReportNameValid, applied through MxCategoryName's validation.
        boolean bRet = false;
        try {
            MxCategoryName.validate(name);
            bRet = true;
            return bRet;
        }
        catch (MxInvalidCategoryNameException e) {
            throw e;
        }
    }


    /**
     * Runs the specified report and writes the result to the given file.
     * @param report the report to run
     * @param filename the file the generated report is written to
     */
    public void runReport(MxReport report, int formatType,
                          MxUser user, Locale locale, TimeZone tz,
                          String orderList, String ascList, String filename)
            throws SQLException, UndefinedQueryException,
            MxObjectPersistenceException, MxReportException, Exception {
        // Runs a report into a named file: the generator is configured with format, user, locale
        // and time zone, given the sort columns and ascending flags, then processed into a
        // PrintWriter over a new FileOutputStream, which creates or truncates the file.
        final String METHOD_NAME = "runReport(String, String ... fileName)";
        DEBUG.enter(METHOD_NAME);

        reportGenerator rpGen = new reportGenerator(report, formatType,
                user, locale, tz);
        // set order and ascending orders
        rpGen.setOrderList(orderList);

        // Order and ascending lists must be set before processReport, which is where they take
        // effect.
        rpGen.setAscList(ascList);
        File file = new File(filename);
        FileOutputStream out = new FileOutputStream(file);
        PrintWriter pWrite = new PrintWriter(out);
        rpGen.setOutputWriter(pWrite);
        rpGen.processReport();

        if (pWrite != null) {
            // Closing flushes the PrintWriter's buffer to the file and releases the stream.
            pWrite.close();
        }

        DEBUG.exit(METHOD_NAME);

    }


    /**
     * Runs the specified report and writes the result to the given writer.
     * @param report the report to run
     * @param outputWriter the writer the generated report is written to
     */
    public void runReport(MxReport report, int formatType,
                          MxUser user, Locale locale, TimeZone tz,
                          String orderList, String ascList,
                          Writer outputWriter) throws SQLException, UndefinedQueryException,
            MxObjectPersistenceException, MxReportException, Exception {

        // The caller owns the writer: it is neither flushed nor closed here, so the caller must do
        // that after the report is produced.
        final String METHOD_NAME = "runReport(String, String .. Writer)";
        DEBUG.enter(METHOD_NAME);
        reportGenerator rpGen = new reportGenerator(report, formatType, user, locale, tz);
        // set the order and asc list
        rpGen.setOrderList(orderList);
        rpGen.setAscList(ascList);
        rpGen.setOutputWriter(outputWriter);
        rpGen.processReport();

        DEBUG.exit(METHOD_NAME);

    }


    /*
     * Initialize the hashtable from the report object stored in the DB
     */
    public Hashtable InitialHashtables() {

        // Creates each table only if it does not exist yet, then registers every stored report,
        // fills in missing group names, and raises maxReportId to the largest report id found;
        // returns the id table.
        if (hReportIDToObject == null) {
            hReportIDToObject = new Hashtable();
        }
        if (hReportLUIDToObject == null) {
            hReportLUIDToObject = new Hashtable();
        }
        if (hReportNameToObject == null)
            hReportNameToObject = new Hashtable();
        List objList = listObjects();
        Iterator iter = objList.iterator();
        String str;

        try {
            // The category and item managers are cached here for later delegation; a failure
            // leaves them null without any log entry.
            myCategoryManager =
                    MxCategoryManager.getDefaultManager();
            myItemManager =
                    MxItemManager.getDefaultManager();
        }

        catch (MxObjectPersistenceException ex) {
        }

        while (iter.hasNext()) {
            MxReport tmpObj = (MxReport) iter.next();

            String groupName = tmpObj.getGroupName();
            // Reports stored without a group name get one resolved from their group LUID; an
            // unknown LUID leaves the name empty.
            if (groupName == null || groupName.length() <= 0) {
                str = findGroupName(tmpObj.getGroupLUID());
                if (str != null && str.length() > 0) {
                    tmpObj.setGroupName(str);
                }
            }

            addReport2Hashtables(tmpObj);
            // Ensures the counter is at least every cached report's id, so getNewReportId cannot
            // hand out an id already in use by a loaded report.
            if (maxReportId < tmpObj.getReportId())
                maxReportId = tmpObj.getReportId();
        }

        return hReportIDToObject;
    }

    /**
     *
     * @return
     */
    public static int getMaxReportId() {
        // Current counter value: the largest id loaded or the last one handed out.
        return maxReportId;
    }

    /**
     *
     * @return
     */
    public int getNewReportId() {
        // Pre-increment returns the new value; add calls it while holding the id table's monitor,
        // which keeps concurrent adds from getting the same id.
        return (++maxReportId);
    }


    /**
     *
     * @param tblName
     * @param id
     * @return
     */
    public static int getMaxId(String tblName, String id) {
        // Builds "Select Max(<id>) from <tblName>" by concatenation, so both arguments go into the
        // SQL text as given and must be plain identifiers; callers in this class pass constant
        // names.
        final String METHOD_NAME = "getMaxId(String, String)";
        DEBUG.enter(METHOD_NAME);

        Statement stmt = null;
        int nRet = 0;
        Connection con = null;
        ResultSet rset = null;

        try {
            StringBuffer strBuf;
            con = DatabaseManager.getDefaultDatabase().
                    getConnection("MxCategoryManager.getMaxId");
            stmt = con.createStatement();

            strBuf = new StringBuffer("Select Max(");
            strBuf.append(id);
            strBuf.append(") from ");
            strBuf.append(tblName);

            rset = stmt.executeQuery(strBuf.toString());

            // JDBC getInt returns 0 for SQL NULL, so an empty table yields 0, as does any
            // SQLException, which is only logged.
            if (rset.next())
                nRet = rset.getInt(1);
        }

        catch (SQLException sqle) {
            DEBUG.exception(sqle);
        }
        finally {
            // Result set and statement are closed in finally; the connection is handed back to
            // DatabaseManager rather than closed.
            try {
                if (rset != null)
                    rset.close();
                if (stmt != null)
                    stmt.close();
            }
            catch (Exception ex) {
                DEBUG.exception(ex);
            }
            if (con != null) {
                try {
                    DatabaseManager.getDefaultDatabase().
                            releaseConnection(con);
                }
                catch (SQLException e) {
                    DEBUG.exception(e);
                }
            }

        }

        DEBUG.exit(METHOD_NAME);
        return nRet;
    }

    /**
     *
     * @param queryGuid
     * @return
     */
    public boolean findCollectionInReports(String queryGuid) {
        // True as soon as any report's stored query name equals the given string exactly; since
        // add stores references as GUID strings, callers pass a GUID string.
        boolean bRet = false;
        String guid;
        List rList = new ArrayList();
        rList = listObjects();

        Iterator itr = rList.iterator();

        while (itr.hasNext()) {
            MxReport report = (MxReport) itr.next();

            guid = report.getQueryName();

            if (guid.equals(queryGuid)) {
                bRet = true;
                break;
            }
        }

        return bRet;

    }

    /**
     * convert from list of ids to names for display on GUI from ReportAdmin
     *
     * @param strItemList
     * @return
     */
    public String convertItemIDsToStringList(
            String strItemList, int listType) throws MxUndefinedItemException {
        // Pass-through to the cached item manager, turning stored item ids into display names for
        // the report admin screens.
        return myItemManager.convertItemIDsToStringList(strItemList, listType);
    }

    /**
     * convert an item list from one list type to another
     *
     * @param strItemList
     * @return
     */
    public String convertTypeForItemList(
            String strItemList, int inType, int outType) throws MxUndefinedItemException {
        // Converts an item list between list types, for example to integer ids as add does when
        // bUseIDNotGUID is set.
        return myItemManager.convertTypeForItemList(strItemList, inType, outType);
    }

    /**
     *
     * @param itemsList
     * @return
     * @throws MxUndefinedItemException
     */
    public String convertItemGUIDToIDsString(String itemsList)
            throws MxUndefinedItemException {
        // Pass-through turning a GUID item list into a string of ids.
        return myItemManager.convertItemGUIDToIDsString(itemsList);
    }

    /**
     * return the ids of all items as a string
     * @return
     */
    public String getAllItemsID() {
        // Pass-through returning the ids of all items as one string.
        return myItemManager.getAllItemsID();
    }

    /**
     * get the query name or target string for a report query
     * @param qType
     * @param qGuid
     * @param locale
     * @param bLink
     * @return
     */
    public String getQueryNameString(int qType, String qGuid, Locale locale, boolean bLink)
            throws UndefinedQueryException, Exception {
        // Produces human-readable text for a stored query reference: a query by id or name gives
        // its localised display name, a query or collection GUID gives the member names built into
        // a target string, and a collection name gives the collection's display name. Any failure
        // is rethrown as UndefinedQueryException.
        String qName = null;
        Locale tmpLocale = locale;
        StringBuffer buf = new StringBuffer("");
        // if bLink we need to output in html format.
        try {
            MxQueryController queryCtlr = MxQueryController.getDefaultController();
            MxGUID qUID = null;
            Query query = null;

            MxUser defaultAdminUser =
                    MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
            MxCoreTransaction coreTrans = new MxCoreTransaction(defaultAdminUser.getObjectID());

            // A null locale falls back to the JVM default, which is also set on the transaction.
            if (tmpLocale == null)
                tmpLocale = Locale.getDefault();
            coreTrans.setLocale(tmpLocale);
            MxGroupController grpCtlr = MxGroupController.getDefaultController();

            if (qType >= QUERYTYPE_NAME && qType <= QUERYTYPE_MXQUERY_GUID) {

                if (qType == QUERYTYPE_ID) {
                    // Ids are looked up numerically; text that is not a number ends in the general
                    // handler.
                    query = queryCtlr.getQuery(coreTrans, Integer.parseInt(qGuid));
                    qName = query.getDisplayName(tmpLocale);
                }
                else if (qType == QUERYTYPE_NAME) {
                    query = queryCtlr.getQuery(coreTrans, new MxObjectID(new MxGroupName(qGuid)));
                    qName = qGuid;
                    qUID = query.getGUID();
                    qName = query.getDisplayName(tmpLocale);
                }
                else if (qType == QUERYTYPE_MXQUERY_NAME) {
                    query = queryCtlr.getQuery(coreTrans, new MxObjectID(new MxGroupName(qGuid)));
                    qUID = query.getGUID();
                    qName = query.getDisplayName(tmpLocale);
                }

                else if (qType == QUERYTYPE_MXQUERY_GUID) {
                    qUID = new MxGUID(qGuid);
                    MxObjectID selectionID = new MxObjectID(qUID);
                    // For GUID references the group controller supplies the member names, which
                    // MxTargetString joins using the value 70 and the link flag.
                    List nameList = grpCtlr.getMembersNamesForReporting(coreTrans,
                            selectionID);
                    MxTargetString targetString = new MxTargetString();
                    buf.append(targetString.buildTargetString(nameList, 70, bLink));
                    if (bLink) {
                        // With bLink set, the text is wrapped in html tags so it can be shown as
                        // HTML.
                        buf.insert(0, "<html>");
                        buf.append("</html>");

                    }
                    qName = buf.toString();
                }
            }
            else if (qType >= QUERYTYPE_MXCOLLECTION_NAME && qType <= QUERYTYPE_MXCOLLECTION_GUID) {
                if (qType == QUERYTYPE_MXCOLLECTION_GUID) {
                    qUID = new MxGUID(qGuid);
                    MxObjectID selectionID = new MxObjectID(qUID);
                    List collecionList = grpCtlr.getMembersNamesForReporting(coreTrans,
                            selectionID);
                    MxTargetString targetString = new MxTargetString();
                    buf.append(targetString.buildTargetString(collecionList, 70, bLink));
                    if (bLink) {
                        buf.insert(0, "<html>");
                        buf.append("</html>");
                    }
                    qName = buf.toString();
                }
                else {
                    MxCollectionController collectionCtlr =
                            MxCollectionController.getDefaultCollectionController();
                    MxCollection collection =
                            collectionCtlr.getCollection(coreTrans, qGuid);
                    qName = collection.getDisplayName(locale);

                }
            }
            return qName;

        }
        catch (MxInvalidGroupNameException e) {
            // Name errors and every other failure both become UndefinedQueryException carrying the
            // reference string.
            DEBUG.error("reportGenerator.getQueryName MxInvalidGroupNameException - queryGUID = "
                    + qGuid);
            UndefinedQueryException ee = new UndefinedQueryException(qGuid);
            throw ee;
        }

        catch (Exception e) {
            DEBUG.error("reportGenerator.getQueryName Exception - queryGUID = "
                    + qGuid);
            UndefinedQueryException ee = new UndefinedQueryException(qGuid);
            throw ee;

        }

    }

    /**
     * Builds the XML description of the report.
     * @return StringBuffer buf
     */

    public StringBuffer getReportContent(MxReport report, Locale locale, boolean bLink) {

        // Builds an XML fragment with the report's attributes, its group element, display name,
        // query description, one element per item, and its view option and privilege values.
        StringBuffer buf = new StringBuffer();
        xmlFormat.beginTagAndAttrib(buf, "report", true);
        String reportName = report.getNameString();

        xmlFormat.setString(buf, "reportName", reportName, true);
        xmlFormat.setInteger(buf, "reportId", report.getReportId(), true);
        xmlFormat.setInteger(buf, "displayFlag", report.getDisplayFlag(), true);
        xmlFormat.setInteger(buf, "creatorId", report.getCreatorId(), true);
        xmlFormat.setInteger(buf, "editFlag", report.getEditFlag(), true);
        xmlFormat.setInteger(buf, "plugin", report.getPlugin(), true);

        xmlFormat.setInteger(buf, "displayOrder", report.getDisplayOrder(), false);
        buf.append(xmlFormat.CLOSELINETAG);

        long grpLUID = report.getGroupLUID();
        // The parent attribute holds the group name resolved from the group LUID, or null if the
        // group is unknown; the child attribute is always null.
        String grpParent = findGroupName(grpLUID);
        xmlFormat.beginTagAndAttrib(buf, "group", true);
        xmlFormat.setString(buf, "groupLocale", report.getGroupLocale(), true);
        xmlFormat.setString(buf, "parent", grpParent, true);
        xmlFormat.setString(buf, "child", null, true);

        buf.append(xmlFormat.CLOSEENDTAG);

        // display Name
        xmlFormat.beginTagAndAttrib(buf, "displayName", true);
        xmlFormat.setString(buf, "displayLocale", report.getDisplayLocale(), false);
        buf.append(xmlFormat.CLOSETAG);
        buf.append(report.getDisplayName());
        xmlFormat.endTag(buf, "displayName", true);
        // query
        xmlFormat.beginTagAndAttrib(buf, "query", true);
        // The query type attribute is written as 0 for every report, whatever the stored type is.
        xmlFormat.setInteger(buf, "queryType", 0, true);
        xmlFormat.setString(buf, "queryLocale", report.getQueryLocale(), false);
        buf.append(xmlFormat.CLOSETAG);
        // This text stays in the output when the query description cannot be built, because both
        // exceptions below are swallowed.
        String qryName = " Undefine";

        try {
            qryName = getQueryNameString(report.getQueryType(), report.getQueryName(), locale, bLink);

        }
        catch (UndefinedQueryException ex) {
        }

        catch (Exception ex) {
        }

        buf.append(qryName);
        xmlFormat.endTag(buf, "query", true);

        // Items
        getItemsViewCoInReport(buf, report);
        // viewOption
        xmlFormat.addTagAndIntValue(buf, "viewOption", report.getViewOption(), true);
        // The privilege value is written last before the closing report tag.
        xmlFormat.addTagAndIntValue(buf, "privilege", report.getPrivilege(), true);

        // end report
        xmlFormat.endTag(buf, "report", true);

        // end
        return buf;
    }

    /**
     * get the item viewCol and view name that is in report for output
     * @param buf
     * @param report
     */

    public void getItemsViewCoInReport(StringBuffer buf, MxReport report) {
        // Item lookup uses the report-modification privilege code and no locale; undefined items
        // are logged and the fragment then simply has no item elements.
        List itemList = null;
        try {
            itemList = getItemsListInReportFromNameList(report, null,
                    MxSubjectPrivilege.REPORT_MODIFICATION_PRIVILEGE.getPrivilegeCode());

        }

        catch (MxUndefinedItemException ex) {
            DEBUG.error("getItemsViewCoInReport: undefined items");
        }

        // add an <item viewColName="" viewName="" /> element for each item
        if (itemList != null) {
            Iterator itr = itemList.iterator();
            while (itr.hasNext()) {
                MxItem item = (MxItem) itr.next();

                xmlFormat.beginTagAndAttrib(buf, "item", true);
                xmlFormat.setString(buf, "viewColName", item.getDbViewColName(), true);
                xmlFormat.setString(buf, "viewName", item.getDbViewName(), true);
                buf.append(xmlFormat.CLOSEENDTAG);

            }
        }
    }


    /**
     * find out if queryGuid in any of the report list without the current reportGuid
     * reportGuid = null for add report, otherwise is the report. This is to handle when Report change
     * the collection name needed to create a new instance
     * @param queryGuid
     * @param reportGuid
     * @return
     */

    public boolean isCollectionInReports(String queryGuid, String reportGuid) {
        // Like findCollectionInReports but ignores the report whose GUID equals reportGuid; null
        // checks all reports. For example, if R1 and R2 both use collection C, editing R1 returns
        // true because of R2, while if only R1 uses C it returns false.
        boolean bRet = false;
        String guid;
        String rGuid;
        List rList = new ArrayList();
        rList = listObjects();

        Iterator itr = rList.iterator();

        while (itr.hasNext()) {
            MxReport report = (MxReport) itr.next();

            guid = report.getQueryName();
            rGuid = report.getGUID().toString();

            if (guid.equals(queryGuid) && (reportGuid == null || !rGuid.equals(reportGuid))) {
                bRet = true;
                break;
            }
        }

        return bRet;

    }


    /**
     *
     * @param name
     * @return
     */
    public long findGroupLUID(String name) {
        // Exact-key lookup in the group manager's name table; 0 is returned both for an unknown
        // name and when the manager cannot be obtained.
        long lRet = 0;

        try {

            MxReportGroupManager reportGrpMgr =
                    MxReportGroupManager.getDefaultManager();
            Hashtable hTable = reportGrpMgr.getHNameToObject();

            MxReportGroup tmpObj = (MxReportGroup) hTable.get(name);

            if (tmpObj != null) {
                lRet = tmpObj.getLUID();
            }

            return lRet;
        }
        catch (MxObjectPersistenceException e) {
            DEBUG.exception(e);
            return lRet;
        }
    }

    /**
     *
     * @param name
     * @param locale
     * @return
     */
    public long findGroupLUID(String name, Locale locale) {
        // Performs the same name-table lookup as the one-argument form; the locale does not change
        // the key.
        long lRet = 0;
        try {

            MxReportGroupManager reportGrpMgr =
                    MxReportGroupManager.getDefaultManager();
            Hashtable hTable = reportGrpMgr.getHNameToObject();

            MxReportGroup tmpObj = (MxReportGroup) hTable.get(name);

            if (tmpObj != null) {
                lRet = tmpObj.getLUID();
            }

            return lRet;
        }
        catch (MxObjectPersistenceException e) {
            DEBUG.exception(e);
            return lRet;
        }
    }

    /**
     *
     * @param gLuid
     * @return
     */


    public String findGroupName(long gLuid) {
        // Reverse lookup through the group manager's LUID table; null for an unknown LUID or an
        // unavailable manager.
        String rStr = null;

        try {

            MxReportGroupManager reportGrpMgr =
                    MxReportGroupManager.getDefaultManager();
            Hashtable hTable = reportGrpMgr.getHIDToObject();
            MxReportGroup tmpObj = (MxReportGroup) hTable.get(new Long(gLuid));

            if (tmpObj != null) {
                rStr = tmpObj.getNameString();
            }

            return rStr;
        }
        catch (MxObjectPersistenceException e) {
            DEBUG.exception(e);
            return rStr;
        }
    }


    /**
     *
     * @param reportObj
     */
    public void addReport2Hashtables(MxReport reportObj) {
        // The report must already carry a GUID because its LUID is a key; Hashtable put replaces
        // any earlier entry under the same id, LUID or name.
        hReportIDToObject.put(new Integer(reportObj.getReportId()), reportObj);
        hReportLUIDToObject.put(new Long(reportObj.getGUID().getLUID()), reportObj);
        hReportNameToObject.put(reportObj.getNameString(), reportObj);
    }

    /**
     *
     * @param reportObj
     */
    public void removeReportFromHashtables(MxReport reportObj) {
        // Removes by the keys of the given object, so it must be the copy that was inserted, which
        // is why modify passes the stored report rather than the edited one.
        hReportIDToObject.remove(new Integer(reportObj.getReportId()));
        hReportLUIDToObject.remove(new Long(reportObj.getGUID().getLUID()));
        hReportNameToObject.remove(reportObj.getNameString());
    }


    /**
     * Returns the live static table itself, so callers share the same entries and the same monitor
     * used by add, modify and delete.
     */
    public static Hashtable getHReportIDToObject() {
        return hReportIDToObject;
    }

    /**
     * @return hReportLUIDToObject
     */
    public static Hashtable getHReportLUIDToObject() {
        // Same live-table sharing applies to the LUID table.
        return hReportLUIDToObject;
    }

    /**
     * @return hReportName To Object
     */
    public static Hashtable getHReportNameToObject() {
        // Same live-table sharing applies to the name table.
        return hReportNameToObject;
    }


}   // -- class
