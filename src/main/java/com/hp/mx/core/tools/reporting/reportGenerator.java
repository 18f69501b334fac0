package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.controllers.MxCollectionController;
import com.hp.mx.core.controllers.MxGroupController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.FilterBuilder;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.querymanager.View;
import com.hp.mx.core.reportmanager.MxCategory;
import com.hp.mx.core.reportmanager.MxCategoryManager;
import com.hp.mx.core.reportmanager.MxItem;
import com.hp.mx.core.reportmanager.MxItemComparator;
import com.hp.mx.core.reportmanager.MxItemManager;
import com.hp.mx.core.reportmanager.MxReport;
import com.hp.mx.core.reportmanager.MxReportManager;
import com.hp.mx.core.reportmanager.MxUndefinedItemException;
import com.hp.mx.core.reportmanager.MxUndefinedReportException;
import com.hp.mx.core.reportmanager.reportConstant;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.datacollection.syncMgr.DcSyncMgr;
import com.hp.mx.core.tools.reporting.format.basicFormat;
import com.hp.mx.core.tools.reporting.format.formatFactory;
import com.hp.mx.core.tools.reporting.format.formatIfc;
import com.hp.mx.core.tools.reporting.handler.mappingIfc;
import com.hp.mx.core.tools.reporting.source.dataSourceFactory;
import com.hp.mx.core.tools.reporting.source.dataSourceIfc;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.taskandjob.MxTargetString;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStringFormatter;

import java.io.IOException;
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
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/*
 * The class is the major part of reportGenerator.
 * It accepts an MxReport object and generates the report
 * out of it. A report is defined by MxReport. It contains
 * a list of categories while a category is another type of
 * object. Each category has a group of items, but it is
 * a dynamic group. Each category is a sql view. Item is
 * a column in a view. Since one column can only belong to
 * one view and we need to specify which column to be included
 * in the report, we use item object to represent a column
 * in a view.
 * Report: {category:{items}, category...}
 */
public class reportGenerator implements reportConstant
{
    // debug subsystem
    static public DebugSubsystem DEBUG = 
        new DebugSubsystem(
            (reportGenerator.reportGeneratorClass == null ? 
                (reportGeneratorClass = 
                    loadClass("com.hp.mx.core.tools.reporting.reportGenerator")) : 
                reportGenerator.reportGeneratorClass)
        );

    private String orderList = null; // sort_key list (order in report)
    private String ascList = null;   // asc/desc list

    private String fileName = null;

    private basicFormat outputFormat = null;
    private int outputType;
    private MxReport myReport;
    private int formatType;
    private Locale locale;

    // output writer
    private Writer myOutputWriter = null;
    private JspWriter myJspMessageWriter = null;

    // old from clauses
    public List fromClause = new ArrayList();

    // List of strings, each object contains a list of columns
    // in a category separated by comma(,).
    public List fieldList = new ArrayList();

    /// new device key list
    private List deviceKeyList = null;

    // Whether or not is ALL categories have DEVICE_DRIVEN categories
    private boolean bAllDevDriven = true;

    // report manager -- a "has-a" relationship
    private MxReportManager myReportMgr;

    // item manager --a "uses" relationship
    private MxItemManager itemMgr = null;

    // a hashtable contains mapping between viewCol and an item object
    private Hashtable hColToObj = null;

    // A hashtable contains mapping between operator and
    // a class name which implements mappingIfc
    private Hashtable hItemOpHandler = null;

    // A hashtable contains pairs of "viewColumnName:"m" as key and
    // a class object which implements mappingIfc
    private Hashtable hItemOpToHandler = null;

    // A hashtable contains pairs of "viewColumnName:"sr" as key and
    // a class object which implements mappingIfc
    private Hashtable hItemRSOpHandler = null;
	
	// user's privilege (default as normal)
    private int userPrivilege = 0;

    // maximum rows per report 
    public int MAXROWSPERREPORT = -1;

    // maximum rows per category
    public int MAXROWSPERCATEGORY = -1;

    // list of categories in a report
    private List categoryList = null;

    // list of items in a report
    private List itemList = null;

    // An array list of itemList in each category
    private ArrayList[] itemListInCat = null;

    // sql statment list for each category
    private ArrayList sqlStmtForEachCategory = null;

    // Locale
    private Locale myLocale = null;

    // user & userID
    private MxUser myUser = null;
    private MxObjectID userObjectId = null;

    // Resource bean
    private MxResourceBean myReportRes = null;
    private MxResourceBean myCatRes = null;
    private MxResourceBean myItemRes = null;
    private MxResourceBean myReportUIRes = null;

    // report template description
    private String templateName = null;
    private String templateId = null;

    // flag for mapping existance
    private boolean bNoMapping;


    private MxTransaction myTransaction = null;

    // user's time zone
    private TimeZone myTimeZone = null;

    // category error list
    private List failureCatList = new ArrayList();

    // cached class object used by the debug subsystem
    static Class reportGeneratorClass;


    /**
    * constructor
    * @param MxReport r - a report object
    * @param int fType - report format type
    * @param MxUser user - who wants to generate the report
    * @param Locale l - client locale
    * @param TimeZone tz - client time zone
    */
    public reportGenerator(MxReport r, 
                           int fType, MxUser user, 
                           Locale l, TimeZone tz) 
    {
        myReport = r;
        formatType = fType;
        myUser = user;
        myLocale = l;
        myTimeZone = tz;
    }

    /**
    * This process generates the report and writes to the output stream
    */
    public void processReport() 
        throws MxReportException, 
        MxObjectPersistenceException, 
        UndefinedQueryException, 
        MxUndefinedItemException, 
        MxUndefinedReportException,
        SQLException, Exception
    {
        final String METHOD_NAME = "processReport()"; 
        DEBUG.enter(METHOD_NAME);
        String reportName = "";
        long beginTime = System.currentTimeMillis();

        try {
            // get report name
            reportName = myReport.getNameString();
            DEBUG.fine("Start Report: " + reportName);

            // initialize reportGenerator
            this.initialize();

            // look up display name for report
            myReportRes.getDisplayName(reportName);

            // get device list
            deviceKeyList = getDeviceKeyList(myReport.getQueryType(), 
                                             myReport.getQueryName());

            // get proper format
            formatFactory factory = new formatFactory(myOutputWriter);
            outputFormat = factory.getFormater(formatType);

            // set all output data to formatter for later output
            setupOutputInfo();

            long intervalTime = System.currentTimeMillis();
            DEBUG.fine("report intialize time(ms): " 
                + (intervalTime-beginTime));


            // add report title, query name and current time
            intervalTime = System.currentTimeMillis();
            outputFormat.beginReport();
            outputFormat.beginBody();
            this.setReportTitle();
            this.setQueryName();
            this.setReportCurrentTime();
            // flush the header part written so far
            if (myJspMessageWriter != null) {
                myJspMessageWriter.flush();
            }
            // Only format type 0 is flushed here.
            if (formatType == formatIfc.JSPFORMAT && myOutputWriter != null) {
                myOutputWriter.flush();
            }
            
            setSQLLink();

            // Adds a notice when data collection is still pending for these devices. The report is
            // still produced.
            if (!DcSyncMgr.confirmNoPendingDc(deviceKeyList)) {
                this.setMessage("REPORT_DC_ISUPDATING");
            }

            // main report process
            this.mainReport();

        } catch (MxObjectPersistenceException e) {
            DEBUG.exception(e);
            throw e;
        } catch (MxReportException e) {
            DEBUG.exception(e);
            throw e;
        } catch (UndefinedQueryException e) {
            DEBUG.exception(e);
            throw e;
        } catch (SQLException e) {
            DEBUG.exception(e);
            throw e;
        } catch (Exception e) {
            DEBUG.exception(e);
            throw e;
        } finally {

            // write the following info to output
            //   1. body tail
            //   2. report tail
            if (outputFormat != null) {
                outputFormat.endBody();
                outputFormat.endReport();
            }

            try {
                if (myOutputWriter != null) {
                    myOutputWriter.flush();
                }
                DEBUG.fine("End report: " + reportName
                    + "; Total time(ms): " 
                    + (System.currentTimeMillis() - beginTime));

                DEBUG.exit(METHOD_NAME);
            } catch (IOException ex) {}

        }


    }


    /**
    * Main report processing -- go through all the categories
    */
    private void mainReport() 
        throws MxObjectPersistenceException, MxReportException
    {
        final String METHOD_NAME = "mainReport()";
        DEBUG.enter(METHOD_NAME);
        int nTotalCount = 0;
        int index = 0;
        int devKey = 0;
        int size = 0;
        // line data list
        List list = null;

        boolean bNoDevice = false;
        boolean bDone = false;
        boolean bStartTable = false;

        // get data source object from factory
        dataSourceFactory sourceFactory = new dataSourceFactory();

        // A null or empty device list still runs the loop below once, without a device key.
        bNoDevice = (deviceKeyList == null || deviceKeyList.size()<=0);

        /*
        * There are two types of reports
        * 1. Device driven
        * 2. Configuration driven
        * 
        * A configuration driven report is a report which is generated only once
        * although there is a query for a report.
        * It contains only one page.
        *
        * A device driven report runs the categories once for each device
        * in the given group.
        */

        int vOption = myReport.getViewOption();
		
        // find out which type of report that this is.
        if (!bNoDevice) {
            if (vOption == 0) {
                // configuration driven
                size = 1;
            } else {
                // device driven
                size = deviceKeyList.size();
            }
        } else {
            size = 1;
        }
						
        try{
            /*
            * Outer loop for going through all devices in a device-driven report.
            * There is only one device of configuration-driven report
            */
            for (int k = 0; k < size; k++) {
                // In a configuration-driven report size is 1, so only the first device key is
                // read. That key is not used to filter, because the statement is opened without a
                // key when vOption is 0.
                if (!bNoDevice) {
                    devKey = ((Integer)deviceKeyList.get(k)).intValue();
                }
		
                // init index for sql statement used for summary table
                index = 0;
                // index selects the category's entry in sqlStmtForEachCategory and fieldList. It
                // must advance exactly once per category so the three lists stay in step. That is
                // why it is also advanced on the no-device path and in the finally block.
                bDone = false;

                Iterator itr = categoryList.iterator();
                int limit = categoryList.size();

                // For a configuration_driven report
                //  go through all categories in this loop
                while (itr.hasNext() && !bDone 
                       && (nTotalCount < MAXROWSPERREPORT 
                           || MAXROWSPERREPORT == -1)) 
                {
                    long catTime = System.currentTimeMillis();

                    MxCategory catObj = (MxCategory) itr.next();
                    String catName = catObj.getNameString();
                    String catDisplayName = myCatRes.getDisplayName(catName);
                    DEBUG.finer("Start category: " + catDisplayName);
                    int qType = catObj.getQueryType();

                    /***************************************************************
                    * Set up output
                    ***************************************************************/
                    if (bAllDevDriven && bNoDevice) {
                        // there is no need to loop through all these categories since no device
                        // in the device group. We merely come up with a
                        // "no data" message.
                        String nodata = myReportUIRes.getString("MSG_NODATA");
                        this.outputFormat.formatEmptyDeviceMsg(nodata);
                        bDone = true;
                        continue;
                    } else {
                        setCategoryName(catDisplayName, devKey); // set Name (or query params)
                    }
								

                    // A category with query type 1 is device-driven and has no rows to show
                    // without devices. It still consumes its index slot so later categories line
                    // up with their statements.
                    if ((QUERYTYPE_DEVICEDRIVEN == qType) && bNoDevice) {
                        // There is no device in the group, 
                        // We need to print out
                        //   "no data" message for this category
                        //
                        String nodata = myReportUIRes.getString("MSG_NODATA");
                        outputFormat.formatEmptyDeviceMsgForCategory(
                            catDisplayName, nodata);
                        index++;
                        continue;
                    }

                    dataSourceIfc source = sourceFactory.getDataSource(
                        catObj.getSourceType()
                    );

                    int nCatRowCount = 0;

                    try {
                        String stat = null;
                        int sType = catObj.getSourceType();
                        // Only source type 0 uses a prepared SQL statement. Other source types are
                        // opened with a null statement.
                        if (sType == 0) {
                            stat = (String)sqlStmtForEachCategory.get(index);
                            DEBUG.finer
                                ("index=" + index + "; stnt=" + stat);
                        }

                        // open source object on a given node
                        if (vOption == 0) {
                            // Statements for vOption 0 already hold the device subquery.
                            // Statements for other options contain "DeviceKey=?", which is bound
                            // from devKey.
                            source.open(stat);
                        } else {
                            source.open(stat, devKey);			//operate on the nodes
                        }

                        source.setViewName(
                            catObj.getDbViewName());

                        // initialize source
                        source.initialize();

                        // get column list -- used for data mapping
                        List colList = getColList((String)fieldList.get(index));

                        // Get item handler for each column
                        hItemOpToHandler = null;
                        // Handlers are rebuilt per category because each category has its own
                        // columns. mapLine and setCategoryHeaders read this field.
                        hItemOpToHandler = createItemHandler(colList);

                        // check if mapping data is needed
                        if (hItemOpToHandler.size() <= 0) {
                            bNoMapping = true;
                        } else {
                            bNoMapping = false;
                        }

                        outputFormat.beginTable("");
                        bStartTable = true;
                        setCategoryHeaders(colList, index);
                        outputFormat.beginTBody(); // before showing data

                        // retrieve and format records from source, limited 
                        // by total records threshold.
                        while (source.hasNext() 
                            && (nTotalCount < MAXROWSPERREPORT 
                                || MAXROWSPERREPORT == -1) 
                            && (nCatRowCount < MAXROWSPERCATEGORY 
                                || MAXROWSPERCATEGORY == -1))
                        {
                            list = source.nextLine(myLocale);

                            // Without any handler the raw line is written as is. In that case
                            // formatLine is told that no mapping took place.
                            if (!bNoMapping) {
                                list = mapLine(colList, list);
                            }
                            outputFormat.formatLine(list, nCatRowCount, !bNoMapping);

                            // increase total row number counter
                            nCatRowCount++;
                            nTotalCount++;
                        }

                        // if the category returns no data, we want to
                        // create a message
                        if (nCatRowCount == 0) {
                            String nodata = 
                                myReportUIRes.getString("MSG_NODATA");
                            outputFormat.formatEmptyDeviceMsgForCategory(
                                catDisplayName, nodata);
                        }

                        // end tbody
                        outputFormat.endTBody();

                        // log limitation message
                        if (MAXROWSPERCATEGORY != -1 
                            && nCatRowCount > MAXROWSPERCATEGORY)
                        {
                            DEBUG.warning
                                ("Over ROW limitation per category: " 
                                + nCatRowCount);
                        } else if (MAXROWSPERREPORT != -1 
                            && nTotalCount > MAXROWSPERREPORT) 
                        {
                            DEBUG.warning
                                ("Over ROW limitation per report: " 
                                + nTotalCount);
                        }

                        DEBUG.fine("End category:" + catName 
                            + "; lines=" + nCatRowCount 
                            + "; time(ms): " 
                            + (System.currentTimeMillis() - catTime));
                    } catch (SQLException e) {
                        // Log error
                        DEBUG.error("processing category =" + catName 
                            + ", error:" + e.getMessage());
                        // A failure in one category is recorded and the report goes on with the
                        // next category. The list is available through getFailureCatList.
                        ErrorObject catErrObj = 
                            new ErrorObject(catName
                                , catDisplayName, e, myLocale);
                        failureCatList.add(catErrObj);
                    } catch (MxReportException e) {
							
                        // Log error
                        DEBUG.error("Processing category=" + catName 
                            + ", error:" + e.getMessage());
                        ErrorObject catErrObj = 
                            new ErrorObject(catName
                                , catDisplayName, e, myLocale);
                        failureCatList.add(catErrObj);
                    } finally {
                        // flush output
                        if (outputFormat != null && bStartTable) {
                            outputFormat.endTable();			// end table
                        }
                        if (source != null) {
                            source.close();
                        }
                        index++;
                        bStartTable = false;

                        // Format type 0 is flushed after every category so the output appears
                        // progressively.
                        if (formatType == formatIfc.JSPFORMAT && myOutputWriter != null) {
                            try {
                                myOutputWriter.flush();
                            } catch (IOException ex) {}
                        }
                    }
                    /* end while catList */
                }
                /* end for device */
            }
        } catch (MxReportException e) {
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
    * Writes out a message indicating report status
    * @param int index - index of categories
    */
    private void updateStatusMsg(int index) {
        try {
            // Writes a script that replaces the content of element "divMsg"; index is shown
            // followed by a percent sign.
            StringBuffer buf = new StringBuffer("<SCRIPT>");
            buf.append("document.getElementById(\"divMsg\").innerHTML='<strong>");
            buf.append(myReportUIRes.getString("MSG_WAIT_FOR_GENERATING_REPORT"));
            buf.append("   ");
            buf.append(index);
            buf.append("%    ");
            buf.append("</strong>';");
            buf.append("</SCRIPT>");
            myJspMessageWriter.write(buf.toString());
            myJspMessageWriter.flush();
        } catch (IOException e) {
            // ignore
        }
    }

    /**
    * Converts column string to a List object.
    * @param String colList - comma(,) delimited string
    * E.g. insname, state, devicename
    * will be insname, state, devicename
    * @return a List object
    */
    private List getColList(String colList) {
        List list = new ArrayList();
        StringTokenizer token = new StringTokenizer(colList, ",");
        int i = 0;

        // Tokens are trimmed, so "a, b" becomes ["a","b"]. These names must match hColToObj keys.
        while (token.hasMoreTokens()) {
            String column = token.nextToken();
            list.add(i++, column.trim());
        }
        return list;
    }

    /**
    * This method retrieves all related data from others manager and setup ready for report processing
    * @throws MxReportException
    * @throws MxObjectPersistenceException
    * @throws UndefinedQueryException
    * @throws Exception
    * @throws MxUndefinedReportException
    * @throws MxUndefinedItemException
    */
    public void initialize() throws MxReportException, MxObjectPersistenceException, UndefinedQueryException, MxUndefinedItemException, MxUndefinedReportException, Exception {
        final String METHOD_NAME = "intialize()";

        DEBUG.enter(METHOD_NAME);

        // get the settings for maximum rows per report
        MAXROWSPERREPORT = GlobalSettings.getPropertyAsInt("MaxRowsPerReport", -1);

        // get the settings for maximum rows per category in report
        MAXROWSPERCATEGORY = GlobalSettings.getPropertyAsInt("MaxRowsPerCategory", -1);

        // get user object id
        userObjectId = myUser.getObjectID();
        // The secured-data privilege takes precedence over the modification privilege. Without
        // either privilege, the value stays 0.
        if (myUser.hasPrivilege(MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE)) {
            userPrivilege = MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode();
        } else if (myUser.hasPrivilege(MxSubjectPrivilege.REPORT_MODIFICATION_PRIVILEGE)) {
            userPrivilege = MxSubjectPrivilege.REPORT_MODIFICATION_PRIVILEGE.getPrivilegeCode();
        }

        DEBUG.fine("myLocale=" + myLocale.toString() + 
                   "; myUser=" + myUser.toString() + "; userId=" + userObjectId.toString() + 
                   "; privilege=" + userPrivilege);

        // initialize resource bean objects
        myReportRes = new MxResourceBean(myLocale, "com.hp.mx.core.res.reportName");
        myCatRes = new MxResourceBean(myLocale, "com.hp.mx.core.res.categoryName");
        myItemRes = new MxResourceBean(myLocale, "com.hp.mx.core.res.itemName");
        myReportUIRes = new MxResourceBean(myLocale, "com.hp.mx.portal.res.ReportsManage");
       
        // get item list in report
        itemList = getItemListInReport(myReport, userPrivilege);
        // A report with no visible items is rejected with code 33, and one with no categories with
        // code 32. The filtering depends on userPrivilege.
        if (itemList == null || itemList.size() <= 0) {
            DEBUG.error("item list is empty");
            throw new MxReportException(33);
        } else {
            DEBUG.finer("ItemList=" + itemList.toString());
        }

        // get category list in report
        categoryList = getCategoryListInReport(myReport, null, userPrivilege);
        if (categoryList == null || categoryList.size() <= 0) {
            DEBUG.error("category list is empty");
            throw new MxReportException(32);
        } else {
            DEBUG.finer("Category list =" + categoryList.toString());
        }

        // form multiple lists based on category
        itemListInCat = getItemListInEachCat(categoryList, itemList);

        // create fieldList before create sqlStmt list
        this.createFieldClause();

        // get item manager
        this.itemMgr = MxItemManager.getDefaultManager();

        // set up HashtColToObj
        this.hColToObj = this.itemMgr.getHItemColToObject();

        // set up hItemOpHandler
        this.hItemOpHandler = this.itemMgr.getHItemOpHandler();

        DEBUG.finer("ItemOpHandler= " + hItemOpHandler.toString());

        // When no sort was supplied, every category is sorted ascending on its first column.
        if (orderList == null) {
            // for default sort
            orderList = getDefaultSortColumn4Report();
        }
        if (ascList == null) {
            ascList = getDefaultSortOrder4Report(categoryList.size());
        }

        // build sort column replacement item handler based on report item list
        hItemRSOpHandler = createItemSortReplacementHandler(itemList);

        // Goes thru all categories and check whether is_device_driven
        bAllDevDriven = isAllCategoriesDeviceDriven(categoryList);

        this.createSQLList();
        DEBUG.exit(METHOD_NAME);
    }

    /**
    * Create sort replacement handler for each item (view.column)
    * E.g. insitems.item:sr --> reportItem
    * NOTE: we parsing the class name here and create mapping
    * at runtime
    * @param List list - List object contains all items of the report
    * @return a Hashtable object with pair (item operator name, instance of mappingIfc)
    */
    private Hashtable createItemSortReplacementHandler(List list) {
        int size = list.size();
        Hashtable htbl = new Hashtable();

        // loop through the list
        for (int i = 0; i < size; i++) {
            // get item from list
            MxItem item = (MxItem)list.get(i);

            String itemOpStr = MxItemManager.formItemOpName(item.getDbViewName(), item.getDbViewColName(), "sr");

            // Only items with a registered "sr" class get a handler. A class that fails to load
            // leaves that item sorting on its own column.
            String strHandler = (String)hItemOpHandler.get(itemOpStr);
            if (strHandler != null) {
                mappingIfc handler = null;
                Class hClass = null;

                try {
                    // create class object
                    hClass = Class.forName(strHandler);
                    handler = (mappingIfc)hClass.newInstance();
                    if (handler != null) {
                        htbl.put(itemOpStr, handler);
                    }
                } catch (ClassNotFoundException ex) {
                    DEBUG.error("Class not found: " + strHandler);
                } catch (IllegalAccessException illegalEx) {
                    DEBUG.error(strHandler + illegalEx.getMessage());
                } catch (InstantiationException instEx) {
                    DEBUG.error(strHandler + instEx.getMessage());
                }
            }
        }

        DEBUG.finer("createItemSortReplacementHandler " + htbl.toString());
        return htbl;
    }


    /**
    * Create item handler for each colum (view.column)
    * E.g. insitems.item:m --> reportItem
    * NOTE: we parsing the class name here and create mapping
    * at runtime
    * @param List colList - List object contains all columns (View.column) of the current category
    * @return a Hashtable object with pair (item operator name, instance of mappingIfc)
    */
    private Hashtable createItemHandler(List colList) {
        int size = colList.size();
        Hashtable htbl = new Hashtable();

        DEBUG.fine("colList=" + colList.toString());

        // loop through the list
        for (int i = 0; i < size; i++) {
            // get view_column from list
            String column = (String)colList.get(i);

            // get item object (MxItem) from HColToObj using column (View.Column)
            MxItem item = (MxItem)hColToObj.get(column);
            if (item != null) {
                // Only the "m" (mapping) operation is looked up per column. Sort replacement
                // ("sr") is handled separately.
                String opNames[] = {"m"};
                for (int j=0; j<opNames.length; j++) {
                    String itemOpStr = MxItemManager.formItemOpName(item.getDbViewName(), item.getDbViewColName(), opNames[j]);
                    DEBUG.fine("itemOpStr=" + itemOpStr);

                    String strHandler = null;

                    strHandler = (String)hItemOpHandler.get(itemOpStr);
                    // Class names of one character or less are ignored. Handlers that cannot be
                    // loaded are logged and skipped, so that column falls back to no mapping.
                    if (strHandler != null && strHandler.length() > 1) {
                        mappingIfc handler = null;
                        Class hClass = null;

                        try {
                            // create class object
                            hClass = Class.forName(strHandler);
                            handler = (mappingIfc)hClass.newInstance();
                            if (handler != null) {
                                htbl.put(itemOpStr, handler);
                            }
                        } catch (ClassNotFoundException ex) {
                            DEBUG.error("Class not found: " + strHandler);
                        } catch (IllegalAccessException illegalEx) {
                            DEBUG.error(strHandler + illegalEx.getMessage());
                        } catch (InstantiationException instEx) {
                            DEBUG.error(strHandler + instEx.getMessage());
                        }
                    }
                }
            } else {
                // A column missing from hColToObj gets no handler. mapLine and setCategoryHeaders
                // would then still look it up.
                DEBUG.warning("createItemHandler: can't find item of " + column);
            }
        }

        DEBUG.finer("createItemHandler " + htbl.toString());
        return htbl;
    }

    /**
    * call corresponding handler method in colList to do the mapping.
    * NOTE: This is the central method of the entire mapping system in the report.
    * @param List colList - List object of column name in the report template
    * @param List line - List object of all data corresponding to each column name in the same order
    * @return - List object of data to output
    */
    public List mapLine(List colList, List line) {
        List list = new ArrayList();
        int size = line.size();

        // colList and line must have the same order. Line length decides how many values are
        // mapped.
        for (int i = 0; i < size; i++) {
            String viewCol = (String)colList.get(i);
            String value = (String)line.get(i);

            // get MxItem object
            MxItem item = (MxItem)hColToObj.get(viewCol);

            // get cm operator name
            String itemOp = MxItemManager.formItemOpName(item.getDbViewName(),
                item.getDbViewColName(), "m");

            // get handler
            mappingIfc handler = (mappingIfc)hItemOpToHandler.get(itemOp);

            // strip unwanted spaces
            value = value.trim();

            // A handler's result is used as is. Without a handler, format types 0 and 4
            // HTML-escape the value and other formats keep it raw.
            if (handler != null) {
                // call handler to do mapping
                // NOTE: it's the responsibility of the developer to implement
                // mappingIfc properly.
                String tmp = handler.mapping(viewCol, value, myLocale);

                // put mapping value back to the list
                list.add(i, tmp);
            } else {
                // nothing to do with the value, put it back to list directly;
                // format types 0 and 4 get HTML escaping
                if (formatType != formatIfc.JSPFORMAT 
                    && formatType != formatIfc.HTMLFORMAT) 
                {
                    list.add(i, value);
                } else
                {
                    list.add(i, MxStringFormatter.htmlSafe(value));
                }
            }
        }
        DEBUG.finer("mapLine =" + list.toString());
        return list;
    }

    /**
    * Find replace column name
    * 1. possibility 
    *   There might be cases which one particular column doesn't display 
    *    what user wants
    *   E.g 
    *    user wants: sort on insname 
    *    system displays: sorted on instid
    * 2. solution
    *    create another handler for sorting replacement
    * @param MxItem item - item instance
    * @param String viewCol - original column name
    * @return String of column name
    */
    private String findSortReplaceColumn(MxItem item, String viewCol) {
        String str = viewCol; // default to original one

        // get cm operator name
        String itemOp = MxItemManager.formItemOpName(item.getDbViewName(), 
            item.getDbViewColName(), "sr");

        DEBUG.fine("itempOP=" + itemOp);

        // get handler
        mappingIfc handler = (mappingIfc)hItemRSOpHandler.get(itemOp);

        // Without an "sr" handler, the original column is used for sorting.
        if (handler != null) {
            DEBUG.fine("handler=" + handler.toString());
            // call handler to do mapping
            str = handler.mapping(viewCol, null, 
                "ReportSortingColumnReplacement", myLocale);
        }

        DEBUG.finer("findSortReplaceColumn original=" 
            + viewCol + ":" + str);

        return str;
    }


    /**
    * Create the field clause (comma separated columns) for each category
    * and store it in fieldList
    */
    public void createFieldClause() {
        final String METHOD_NAME = "createFieldAndFromClause()";
        DEBUG.enter(METHOD_NAME);
        try {
            StringBuffer itemNameList = null;
            // Each category becomes "col, col" with the trailing ", " removed. An empty category
            // gives "". Exceptions are only logged, which may leave fieldList shorter than the
            // category list.
            for (int i = 0; i<itemListInCat.length; i++) {
                List list = (List)itemListInCat[i];
                Iterator itr = list.iterator();

                StringBuffer buf = new StringBuffer();
                while (itr.hasNext()) {
                    MxItem item = (MxItem)itr.next();
                    String viewCol = MxItemManager.formDBItemColName(item);
                    buf.append(viewCol);
                    buf.append(", ");
                }
                String str = buf.toString();
                int index = str.lastIndexOf(',');
                if (index != -1) {
                    str = str.substring(0, index);
                }
                fieldList.add(i, str);
            }
        } catch (Exception e) {
            DEBUG.error("createFieldAndFromClause error: " + e.getMessage());
            DEBUG.exit(METHOD_NAME);
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
    * Create SQL list for each category.
    * @throws Exception
    * @throws UndefinedQueryException
    */
    public void createSQLList() throws UndefinedQueryException, Exception {
        final String METHOD_NAME = "createSQLlist()";
        DEBUG.enter(METHOD_NAME);
        assert orderList != null;
        assert ascList != null;
        assert myReport.getQueryName() != null;

        // create sort column and asc list
        StringTokenizer colStr = new StringTokenizer(orderList, ",", false);
        StringTokenizer orderStr = new StringTokenizer(ascList, ",", false);

        String categoryName = "";
        int deviceFlag = 0;
        int size = 0;

        String strQuery = null;

        // keys are ItemID, values are objects
        Hashtable hItemId = null;

        try {
            // get query sql statement
            strQuery = getSQLStmtFromQuery(myReport.getQueryType(), myReport.getQueryName());
            // A missing query is fatal only when every category is device-driven. Mixed reports
            // continue and build statements for the categories that do not need it.
            if (strQuery == null) {
                // query must be defined if all categories are DEVICE_DRIVEN
                if (this.bAllDevDriven) {
                    UndefinedQueryException e = 
                        new UndefinedQueryException(myReport.getQueryName());
                    throw e;
                }
            }
        } catch (UndefinedQueryException e) {
            if (this.bAllDevDriven) {
                // rethrow
                throw e;
            }
        }

        try {
            if (fieldList != null) {
                size = fieldList.size();
                if (size > 0) {

                    int j = 0;
                    MxItemManager itemMgr = this.itemMgr;
                    hItemId = itemMgr.getHItemIDToObject();
                    sqlStmtForEachCategory = new ArrayList();
		
                    // Create SQL query list for each category
                    // NOTE: table for each category is defined by a view already
                    for (int i = 0; i < categoryList.size(); i++) {
                        StringBuffer buf = new StringBuffer("select ");

                        buf.append(fieldList.get(i));
                        buf.append(" from ");

                        MxCategory cat = (MxCategory)categoryList.get(i);
                        categoryName = cat.getDbViewName();
			 
                        buf.append(categoryName);
						
                        buf.append(" ");

                        deviceFlag = 0;

                        DEBUG.finest("createSQLlist: categoryName = " + categoryName);

                        deviceFlag = cat.getQueryType();

                        if (deviceFlag == 1) {
                            // Those views define which column are for deviceKey and snapshot ID
                            buf.append(" WHERE ((");
                            buf.append(categoryName);
                            buf.append(".SnapShotID=-1) OR (");
                            buf.append(categoryName);
                            buf.append(".SnapShotID is NULL)) AND");

                            DEBUG.finest("createSQLlist: first where Clause(snapshot) = " 
                                + buf.toString());
                            // if it is device driven, users want data on one particular set of
                            // devices.
                            // 1. check a viewOption (specific device or a set of devices)
                            //
                            if (myReport.getViewOption() == 0) {
                                // specific group

                                // check if get query string is empty
                                if (strQuery == null) {
                                    DEBUG.warning("createSQLlist: Query is null or empty");
                                    if (this.bAllDevDriven) {
                                        UndefinedQueryException ee = 
                                            new UndefinedQueryException(myReport.getQueryName());
                                        throw ee;
                                    } else {
                                        // no sql statement in this category
                                        colStr.nextToken();
                                        orderStr.nextToken();
                                        sqlStmtForEachCategory.add(i, null);
                                        continue;
                                    }
                                }
                                buf.append(" DeviceKey in (select devices.deviceKey ");
                                // the syntax is "select . . . from"
                                int index = strQuery.indexOf("from");
                                if (index != -1) {
                                    // get "from" clause
                                    buf.append(strQuery.substring(index));
                                } else {
                                    // no "from" found, use the whole query
                                    buf.append(strQuery);
                                    DEBUG.warning("createSQLlist: no FROM key word in the query");
                                }
                                buf.append(" ) ");
                            } else {
                                // one particular device
                                buf.append(" DeviceKey=? ");
                                DEBUG.finest("createSQLlist: second where Clause = " 
                                    + buf.toString());
                            }
					
                        }
                        // append sort clause -- each category may contain different
                        // columns for sorting.

                        buf.append(" order by ");

                        // get sort column from list
                        String itemID = colStr.nextToken();
                        DEBUG.finest("itemIDGuid=" + itemID);

                        // get item object based on item id
                        MxItem item = (MxItem)hItemId.get(new Integer(itemID));
				
                        // get DB column name
                        String tmp = MxItemManager.formDBItemColName(item);
                        DEBUG.finest("tmp=" + tmp);

                        // Get DB column for sorting replacement (instid versus insname)
                        String viewCol = findSortReplaceColumn(item, tmp);
                        buf.append(viewCol);
                        buf.append(" ");
                        j++;
                        String s = orderStr.nextToken();
                        // "0" means ASC; any other token means DESC.
                        if ("0".equals(s)) {
                            buf.append("ASC");
                        } else {
                            buf.append("DESC");
                        }				
                        DEBUG.fine("CreateSQLlist: FINAL sql stmt for catName = " 
                            + categoryName + " is: " + buf.toString());
                        // add to list
                        sqlStmtForEachCategory.add(i, buf.toString());
                    }
                }
            }
        } catch (UndefinedQueryException e) {
            DEBUG.exit(METHOD_NAME);
            throw e;
        } catch (Exception e) {
            DEBUG.error("createSQLlist: error " + e.getMessage());
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        if (sqlStmtForEachCategory == null || sqlStmtForEachCategory.size()<=0) {
            DEBUG.warning("createSQLlist: No sql statment");
        } else {
            DEBUG.finer("createSQLlist: total sql statments = " 
                + sqlStmtForEachCategory.size());
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
    * get sql statement from the query defined by users
    * @param int qType - query type
    * @param String qGuid - id string
    * @return a string of query
    */
    public String getSQLStmtFromQuery(int qType, String qGuid) 
        throws UndefinedQueryException
    {
        String strRet = null;
        String qName = "undefinfed";

        // A null or empty qGuid returns null without an exception.
        if (qGuid != null && qGuid.length() > 0) {
            try {
                MxQueryController queryCtlr = null;
                MxGUID guid = null;
                Query query = null;
					
                // query id
                int queryID = 0;

                queryCtlr = MxQueryController.getDefaultController();

                MxCoreTransaction coreTran = new MxCoreTransaction(userObjectId);

                // Types 0–3 come from the query controller: 1 by numeric ID, 0 and 2 by group
                // name, and 3 by GUID. Types 20–21 are collections: 21 by GUID, 20 by name. Other
                // types return null.
                if (qType >= 0 && qType <= 3) {
                    if (qType == QUERYTYPE_ID) {
                        queryID = Integer.parseInt(qGuid);
                        query = queryCtlr.getQuery(coreTran, queryID);
                    } else if (qType == QUERYTYPE_NAME) {
                        // grp
                        query = queryCtlr.getQuery(coreTran,
                                                   new MxObjectID(new MxGroupName(qGuid)));
                        guid = query.getGUID();
                        queryID = query.getQueryId();
                    } else if (qType == QUERYTYPE_MXQUERY_NAME) {
                        query = queryCtlr.getQuery(coreTran,
                                                   new MxObjectID(new MxGroupName(qGuid)));
                        queryID = query.getQueryId();		
						
                    } else if (qType == QUERYTYPE_MXQUERY_GUID) {
                        // get query from selection
                        guid = new MxGUID(qGuid);
                        query = queryCtlr.getQuery(coreTran,
                                                   new MxObjectID(guid));
                        queryID = query.getQueryId();
                    }
                } else if (qType >= 20 && qType <= 21) {
                    MxCollectionController collectionCtlr = MxCollectionController.getDefaultCollectionController();
                    MxCollection collection = null;

                    if (qType == QUERYTYPE_MXCOLLECTION_GUID) {
                        // get a collection from selection
                        guid = new MxGUID(qGuid);
                        DEBUG.fine("reportGenerator.getSQLStmtFromQuery: GUID " + qGuid);
                        collection = collectionCtlr.getCollection(new MxObjectID(guid));
                        if (collection != null) {
                            DEBUG.fine("reportGenerator.getSQLStmtFromQuery: collection " + collection.toString());
                        } else {
                            DEBUG.error("reportGenerator.getSQLStmtFromQuery: collection is null ");
                        }
                    } else {
                        collection = collectionCtlr.getCollection(coreTran, qGuid);
                    }

                    // query can be a dynamic format
                    query = collectionCtlr.createDynamicQuery(coreTran, collection.getObjectID());
                    if (query != null) {
                        DEBUG.fine("reportGenerator.getSQLStmtFromQuery: query " + query.toString());
                    } else {
                        DEBUG.error("reportGenerator.getSQLStmtFromQuery: collection is null ");
                    }
					
                }
					
                // get filter object for generating data
                if (query != null) {
                    FilterBuilder filter = query.getFilterBuilder();

                    // get "select...from...where" statement from filter object
                    if (filter != null) {
                        // This produces the select…from…where text. createSQLList splices it into
                        // a device subquery, and CreateDeviceList runs it.
                        strRet = filter.getQueryForReports(userObjectId);
                    } else {
                        DEBUG.error("reportGenerator.getSQLStmtFromQuery: filter is null for " + qGuid);
                    }
                }
            } catch (MxObjectPersistenceException e) {
                DEBUG.error("reportGenerator.getSQLStmtFromQuery: MxQueryController " + qGuid);
                UndefinedQueryException ee = new UndefinedQueryException(qGuid);
                throw ee;
            } catch (MxInvalidGroupNameException e) {
                DEBUG.error
                    ("reportGenerator.getSQLStmtFromQuery: invalid group name for this query" + qGuid);
                UndefinedQueryException ee = new UndefinedQueryException(qGuid);
                throw ee;
            } catch (Exception e) {
                DEBUG.error
                    ("reportGenerator.getSQLStmtFromQuery: general error " + qGuid + e.getMessage());
                UndefinedQueryException ee = new UndefinedQueryException(qGuid);
                throw ee;
            }
        }
        return strRet;
    }


    /**
    * Whether or not is ALL categories have DEVICE_DRIVEN categories
    * @param catList - category list
    * @return boolean
    */
    public boolean isAllCategoriesDeviceDriven(List catList) {
        boolean bRet = true;
        Iterator itr = catList.iterator();
								
        while (itr.hasNext()) {
            MxCategory catObj = (MxCategory)itr.next();
										
            // An empty list yields true.
            if (catObj.getQueryType() != QUERYTYPE_DEVICEDRIVEN) {
                bRet = false;
            }
        }
        return bRet;
    }


    /**
    * set report state informations including
    *    templateId, templateName, query name, categoryList, itemlist
    *    and so on
    */
    public void setupOutputInfo() {
        outputFormat.setTemplateId(Integer.toString(myReport.getReportId()));
        outputFormat.setTemplateName(myReport.getNameString());
        outputFormat.setQueryId(Integer.toString(myReport.getQueryId()));
        outputFormat.setQueryType(Integer.toString(myReport.getQueryType()));
        outputFormat.setQueryName(myReport.getQueryName());
        outputFormat.setIemsList(myReport.getItemList());
        outputFormat.setItemListType(Integer.toString(myReport.getItemListType()));
        outputFormat.setStrViewOption(Integer.toString(myReport.getViewOption()));
        outputFormat.setUserPrivilege(Integer.toString(userPrivilege));
        outputFormat.setSortColumns(orderList);
        outputFormat.setSortOrders(ascList);
        outputFormat.setFormatType(Integer.toString(formatType));
    }

    /**
    * Get report name from resource bundle
    */
    public void setReportTitle() {
        String displayName = null;
        String name = myReport.getNameString();
		
        if (name != null && !name.equals("")) {
            displayName = myReportRes.getDisplayName(name);
        } else {
            name = myReportUIRes.getString("UNNAMED_REPORT_LABEL");
            displayName = name;
        }
        this.outputFormat.formatReportTitle("", displayName);
    }

    /**
    * set query name (or list of device names in the query) to output
    */
    public boolean setQueryName() {
        boolean bRet = false;
        String myQueryName = null;
        String queryName = null;
        String queryLabel = null;
        int type = myReport.getQueryType();
        String qName = myReport.getQueryName();
        boolean bLink = true;

        try {
            // check output type. Only format type 0 keeps links.
            if (this.formatType != formatIfc.JSPFORMAT) {
                bLink = false;
            }

            myQueryName = getQueryNameString(type, qName, bLink);
            bRet = true;
        } catch (UndefinedQueryException ex) {
            // On any failure the query name line is still written, with the dynamic-query label,
            // and false is returned.
            queryLabel = myReportUIRes.getString("QUERY_NAME_LABEL");
            if (myQueryName == null) {
                myQueryName = myReportUIRes.getString("QUERY_UNNAME_DYNAMIC");
            }					
            outputFormat.formatQueryName(queryLabel, myQueryName);			
            return bRet;
        } catch (Exception ex) {
            queryLabel = myReportUIRes.getString("QUERY_NAME_LABEL");
            if (myQueryName == null) {
                myQueryName = myReportUIRes.getString("QUERY_UNNAME_DYNAMIC");
            }					
            outputFormat.formatQueryName(queryLabel, myQueryName);			
            return bRet;
        } catch (Throwable e) {
            queryLabel = myReportUIRes.getString("QUERY_NAME_LABEL");
            if (myQueryName == null) {
                myQueryName = myReportUIRes.getString("QUERY_UNNAME_DYNAMIC");
            }					
            outputFormat.formatQueryName(queryLabel, myQueryName);			
            return bRet;
        }

        queryLabel = myReportUIRes.getString("QUERY_NAME_LABEL");
        if (myQueryName == null) {
            myQueryName = myReportUIRes.getString("QUERY_UNNAME_DYNAMIC");
        }					
        outputFormat.formatQueryName(queryLabel, myQueryName);
				
        return bRet;
    }

    /**
    * Write the link to the SQL statement page to output
    */
    public void setSQLLink() {
        String SQLLink = myReportUIRes.getString("SQL_LINK_LABEL");
        String SQLURL = myReportUIRes.getString("SQL_LINK_URL");
        outputFormat.formatSQLStmtLink(SQLURL, SQLLink, Integer.toString(myReport.getViewOption()));
    }

    /**
    * Output current date time info to output
    */
    public void setReportCurrentTime() {
        MxDateAndTime dateAndTime = new MxDateAndTime(myLocale, myTimeZone);
        String currentTime = dateAndTime.getCurrentDateTimeFormatString(0);
        String timeLabel = null;

        timeLabel = myReportUIRes.getString("DATE_TIME_LABEL");
        outputFormat.formatReportTime(timeLabel, currentTime);
    }

    /**
    * Set different message to output from resource bundle
    * according to msg ID
    * @param String msg - message ID
    */
    public void setMessage(String msg) {
        String msgStr = myReportUIRes.getString(msg);
        outputFormat.formatMessage(msgStr);
    }

    /**
    * Set category name (and device name for device driven reports) to output
    * @param catName - category name
    * @param devKey - device key
    */
    public void setCategoryName(String catName, int devKey) {
        String deviceName = null;

        // The device name is shown only for device-driven view options (non-zero).
        if (myReport.getViewOption() != 0) {
            Integer devKeyObj = new Integer(devKey);
            MxNode device = MxNodeController.getDefaultControllerNoEx().getNodeByKey(devKeyObj);
            deviceName = (device != null) ? device.getDeviceName() : null;
            // An empty device name is replaced by the localized unknown-device label.
            if (deviceName == null || deviceName.length() <= 0) {
                deviceName = myReportUIRes.getString("UNKNOWN_DEVICE_NAME");
            }				
        }
        
        outputFormat.formatCategoryName(catName, deviceName);
    }

    /**
    * Output column headers to output
    * @param List catHeaders - category headers
    * @param categoryIndex - index of the category
    */
    public void setCategoryHeaders(List catHeaders, int categoryIndex) {
        final String METHOD_NAME = "setCategoryHeaders()";
        DEBUG.enter(METHOD_NAME);
        List list = new ArrayList();
        List oList = new ArrayList();
        List aList = new ArrayList();
        List colList = new ArrayList();

        int size = catHeaders.size();

        for (int i = 0; i < size; i++) {
            String viewCol = (String)catHeaders.get(i);
            // get item object
            MxItem item = (MxItem)hColToObj.get(viewCol);
            // construct CM mapping operation
            colList.add(i, item.getDbViewColName());
            String strItemID = Integer.toString(item.getItemId());
            String itemOp = MxItemManager.formItemOpName(item.getDbViewName(), item.getDbViewColName(), "m");
            String tmp = MxItemManager.formDBItemColNameString(item);
            mappingIfc handler = null;
            handler = (mappingIfc)hItemOpToHandler.get(itemOp);
            String dispName = myItemRes.getItemDisplayName(tmp);
            if (handler != null) {
                tmp = handler.getDisplayName(viewCol, myLocale, dispName);
                list.add(i, tmp);
            } else {
                list.add(i, dispName);
            }
            // get sort direction
            if (this.orderList != null) {
                StringTokenizer strColumns = new StringTokenizer(orderList, ",");
                StringTokenizer strOrders = new StringTokenizer(ascList, ",");
											
                int tokenIndex = 0;
                String strToken = null;
                String strNewColumns = null;

                int tokenIndex2 = 0;
                String strToken2 = null;
                String strNewOrders = null;

                // Every token is copied, so the new lists keep the same length as orderList. If
                // ascList has fewer tokens than orderList, the orders list comes out shorter.
                while (strColumns.hasMoreTokens()) {
                    strToken = strColumns.nextToken();
                    if (strNewColumns != null) {
                        strNewColumns =
                    	strNewColumns + "," + (tokenIndex == categoryIndex ? strItemID : strToken);
                    } else {
                    	 strNewColumns = (tokenIndex == categoryIndex ? strItemID : strToken);
                    }

                    if (strOrders.hasMoreTokens()) {
                        // do switch
                        strToken2 = strOrders.nextToken();
                        String strTemp=null;
                        if ((tokenIndex == categoryIndex) && (strToken.equals(strItemID) == true)) {
                                if (strToken2.equals("0") == true) {
                                        strTemp="1";
                                }  else {
                                        strTemp="0";
                                }
                        } else
                        if ((tokenIndex == categoryIndex) && (strToken.equals(strItemID) == false)){
                              		strTemp="0";
                        } else {
                        	strTemp=strToken2;
                        }
                        if (strNewOrders != null) {
                            strNewOrders = strNewOrders + "," + strTemp;
                        } else {
                                
                            strNewOrders = strTemp;
                        }
								
                        tokenIndex2++;
                    }

                    tokenIndex++;

                }

                // oList and aList stay aligned with the header list: entry i holds the sort link
                // for column i.
                oList.add(i, strNewColumns);
                aList.add(i, strNewOrders);
            }
        }

        // Only format type 1 receives the raw view column names, in header order.
        if (formatType == formatIfc.XMLFORMAT) {
            outputFormat.setColNameList(colList);
        }

        DEBUG.finer("CategoryHeader=" + list.toString());
        outputFormat.formatColumnHeaders(list, oList, aList);
	DEBUG.exit(METHOD_NAME);
    }

    /**
    * Convert a string (delimited by ",") GUID list to 
    * normal DB View column names
    * @param String strGUIDs - delimited by "," GUID list
    * @return String - column name list
    */
    public String GUIDToViewCol(String strGUIDs) {
        String rStr = null;
        StringBuffer buf = new StringBuffer("");
        StringTokenizer token = new StringTokenizer(strGUIDs, ",");
        MxItemManager itemMgr = null;

        try {
            itemMgr = MxItemManager.getDefaultManager();
            while (token.hasMoreTokens()) {
                String str = token.nextToken();
                MxItem item = itemMgr.read(new MxObjectID(new MxGUID(str)));
                str = itemMgr.formDBItemColName(item);
                buf.append(str);
                buf.append(",");
            }
            rStr = buf.toString();
            // IDs are joined with "," (no space). A lookup failure returns null rather than a
            // partial list.
            int index = rStr.lastIndexOf(",");
            if (index != -1) {
                rStr = rStr.substring(0, index);
            }
            
        } catch (MxObjectPersistenceException ex) {
        } catch (MxUndefinedItemException ex) {
        }

        return rStr;
    }

    /**
    * Not finished yet
    */
    public void getReportItemList() {
    
    }

    /**
    * Not finished yet
    * @param int qId - query ID
    * @return List - always null
    */
    public List getDeviceKeyList(int qId) {
        List catList = null;
		
        return catList;
    }


    /**
    * get item list in report from JDO (item manager)
    * @param report - report object
    * @param userPrivilege - user's privilege
    * @return a list of items
    */
    public List getItemListInReport(MxReport report, int userPrivilege) 
        throws MxObjectPersistenceException, 
            MxUndefinedItemException, 
            MxUndefinedReportException
    {
        List list = null;

        try {
            MxItemManager itemMgr = MxItemManager.getDefaultManager();
            list = itemMgr.getItemListInReport(report, null, 
                                    userPrivilege);
        } catch (MxObjectPersistenceException e) {
            throw e;
        }

        return list;
    }


    /**
    * get category list from JDO (category manager)
    * @param report - report object
    * @param locale - user's locale
    * @param userPrivilege - user's privilege
    * @return a list of categories 
    */
    public List getCategoryListInReport(MxReport report, Locale locale, 
                                        int userPrivilege) 
        throws MxUndefinedItemException, 
               MxUndefinedReportException
    {
        List catList = null;

        try {
            MxCategoryManager catMgr = MxCategoryManager.getDefaultManager();
            catList = catMgr.getCategoryObjectsInReport(report, locale, 
                                             userPrivilege);
        } catch (MxObjectPersistenceException e) {
            DEBUG.exception(e);
        }

        return catList;
    }

    /**
    * Create multiple lists based on category order in a given report
    * @param catList: category list
    * @param itemList: item list
    * @return lists of list for each category
    */
    public ArrayList[] getItemListInEachCat(List catList, List itemList) {
        ArrayList[] list = null;

        int size = 0;
        if (catList != null) {
            // get size of category list
            size = catList.size();
            if (size > 0) {
                // create an array of a list based on category size
                list = new ArrayList[size];
 					
                for (int k = 0; k < size; k++) {
                    list[k] = new ArrayList();
                }

                Iterator itr = catList.iterator();
                // Maps category LUID to the category's position so that items can be grouped by
                // category.
                Hashtable hGuidToIndex = new Hashtable();
				
                int i = 0;
                // create a pair of guid and corresponding index in the array list
                while (itr.hasNext()) {
                    MxCategory cat = (MxCategory)itr.next();
                    hGuidToIndex.put(new Long(cat.getLUID()), new Integer(i++));
                }
				
                itr = itemList.iterator();
		
                while (itr.hasNext()) {
                    MxItem item = (MxItem)itr.next();
                    Integer tmp = (Integer)hGuidToIndex.get(
                                               new Long(item.getCategoryLUID()));
                    if (tmp != null) {
                        int index = tmp.intValue();
                        if (index >= 0 && index < size) {
                            list[index].add(item);			// assign item to category
                        } else {
                            DEBUG.warning
                                ("getItemListInEachCat: Array index out of bound");
                        }
                    } else {
                        // Items whose category is not in this report are dropped from the output.
                        DEBUG.warning
                            ("getItemListInEachCat: Category object not found In the item = " 
                                + item.getNameString());
                    }
                }

                // sort items
                for (int j = 0; j < size; j++) {
                    // Column order within a category follows MxItemComparator, not the order of
                    // the report's item list.
                    Collections.sort(list[j], new MxItemComparator());
                }
            }
        }
        return list;
    }

    /**
    * From the query string, get a set of devices keys 
    * @param qType - query type
    * @param qName - query name
    * @return List - a list of devices with key values
    */
    public List getDeviceKeyList(int qType, String qName) 
        throws UndefinedQueryException, SQLException 
    {
        List nodeList = null;

        String sqlStr = null;

        sqlStr = getSQLStmtFromQuery(qType, qName);
        if ((nodeList = CreateDeviceList(sqlStr)) == null || nodeList.size()<=0) {
            DEBUG.warning("getDeviceKeyList: node list is empty");
        }

        return nodeList;
    }

    public static String getViewName(int qryId) {
        String    strRet = null;
        View        v = View.getView(qryId);
        strRet = v.getViewName();

        return strRet;
    }


    /**
    * create a device list from the given SQL query
    * @param sqlStr - a SQL string used to retrieved devices
    * @return List of device keys.
    */
    public List CreateDeviceList(String sqlStr) throws SQLException {
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;

        Object       o = null;
        List  devList = null;

        try {
            // Errors below are only logged, so callers get an empty or partial list instead of an
            // exception. Each result row must have an integer "DeviceKey" column.
            devList = new Vector(10, 50);

            DEBUG.fine("reportGenerator.CreateDeviceList str = " + sqlStr);

            // get connection to execute
            con = DatabaseManager.getDefaultDatabase().getConnection("SQLBase:CreateDeviceList 154");

            stmt = con.createStatement();

            rs = MxQueryController.getDefaultController().runQueryWithResults(stmt, sqlStr);

            while (rs.next()) {
                if (devList == null) {
                    devList = new Vector(10, 50);
                }

                o = rs.getObject("DeviceKey");
                devList.add(o);
                DEBUG.fine("reportGenerator.CreateDeviceList key= " 
                    + ((Integer)o).intValue() );
            }
        } catch (SQLException e) {
            DEBUG.fine("reportGenerator.CreateDeviceList sql error." 
                + e.getMessage());
        } catch (Exception er) {
            DEBUG.fine(" reportGenerator.CreateDeviceList Error " + er.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
                DEBUG.fine("reportGenerator.CreateDeviceList \n");
            }

            // The pooled connection is released in finally on every path.
            try {
                if (con != null) {
                    DatabaseManager.getDefaultDatabase().releaseConnection(con);
                }
            } catch (Exception exp) {
            }
        }

        return devList;
    }

    /**
    * Creates the default sort order for a report
    * @param int size - size of the list
    * @return String - a comma delimited string
    */
    public String getDefaultSortOrder4Report(int size) {
        String strRet = null;
        StringBuffer list = new StringBuffer("");

        // For example, 3 gives "0,0,0", and 0 gives "".
        for (int i = 0 ; i < size ; i++) {
            list.append("0"); // 0 is ASC
            list.append(",");
        }
        strRet = list.toString();
        // trim the last comma(,) off.
        int index = strRet.lastIndexOf(",");
        if (index != -1) {
            strRet = strRet.substring(0, index);
        }

        DEBUG.finer("Default sort order = " + strRet +".\n");
        return strRet;
    }

    /**
    * Creates the default sort column for a report
    * CAUTION: This method MUST be called after createFieldClause since
    *    we take the first column in each category to do the sorting.
    */
    public String getDefaultSortColumn4Report() {
        // Requires fieldList (from createFieldClause) and hColToObj to be filled. Example: the
        // entry "v.a, v.b" gives first column "v.a" and its item ID. An empty category entry makes
        // the lookup return null.
        int size = categoryList.size();
        String list = "";
        for (int i = 0 ; i < size ; i++) {
            String str = (String)fieldList.get(i);
            // find out the first column
            String firstItem = str;
            int index = str.indexOf(",");
            if (index != -1) {
                firstItem = str.substring(0, index);
            }
            // get item from map
            MxItem item = (MxItem)hColToObj.get(firstItem);
            int itemID = item.getItemId();
            list = list + itemID + ",";
            DEBUG.finest
                ("first item =" + firstItem 
                    + " in category " + categoryList.get(i));
        }
        // trim the last comma(,) off.
        int index = list.lastIndexOf(",");
        if (index != -1) {
            list = list.substring(0, index);
        }
        DEBUG.finer("Default sort column list = " + list + ".\n");
        return list;
    }


    /**
    * Get query name from Query Manager
    * @param int qType - default query type
    * @param String qGuid - query guid
    * @param boolean bLink - if true, the text will contain clickable link like "<html>...</html>"
    * @return String of query name
    */
    public String getQueryNameString(int qType, String qGuid, boolean bLink) 
        throws UndefinedQueryException, Exception 
    {
        String qName = null;
        StringBuffer buf = null;

        try	{
            MxQueryController queryCtlr = MxQueryController.getDefaultController();
					
            MxGUID qUID = null;
            Query query = null;
	
            MxCoreTransaction coreTrans = new MxCoreTransaction(userObjectId);
            if (myLocale != null) {
                coreTrans.setLocale(myLocale);
            } else {
                coreTrans.setLocale(Locale.getDefault());	// use default instead
            }
	
            // grp controller
            MxGroupController grpCtlr = MxGroupController.getDefaultController();

            if (qType >= 0 && qType <= 3) {
                if (qType == QUERYTYPE_ID) {
					
                    query = queryCtlr.getQuery(coreTrans, Integer.parseInt(qGuid));
                    qName = query.getDisplayName(myLocale);
                } else if (qType == QUERYTYPE_NAME) {
                    query = queryCtlr.getQuery(coreTrans,
                                               new MxObjectID(new MxGroupName(qGuid)));
										
                    // For type 0 the group name itself is shown, not a localized display name.
                    qName = qGuid;
                    qUID = query.getGUID();
                } else if (qType == QUERYTYPE_MXQUERY_NAME) {
                    query = queryCtlr.getQuery(coreTrans,
                                               new MxObjectID(new MxGroupName(qGuid)));

                    qUID = query.getGUID();
                    qName = query.getDisplayName(myLocale);
                } else if (qType == QUERYTYPE_MXQUERY_GUID) {
                    // get member names of the selection
                    qUID = new MxGUID(qGuid);
                    MxObjectID selectionID = new MxObjectID(qUID);
                    List nameList = grpCtlr.getMembersNamesForReporting(coreTrans, selectionID);
                    // build clickable url string
                    MxTargetString targetString = new MxTargetString();

                    if (bLink) {
                        buf = new StringBuffer("<html>");
                        // Member names are joined into a target string, with 70 passed as a length
                        // argument. The <html> wrapper is added only when links are kept.
                        buf.append(targetString.buildTargetString(nameList, 70, bLink));
                        buf.append("</html>");
                        qName = buf.toString();
                    } else {
                        qName = targetString.buildTargetString(nameList, 70, bLink);
                    }
                } //end SELECTION
            } else if (qType >= 20 && qType <= 21) {
                if (qType == QUERYTYPE_MXCOLLECTION_GUID) {
                    // produce a list of devices belong to selection
                    qUID = new MxGUID(qGuid);
                    MxObjectID selectionID = new MxObjectID(qUID);
                    List collectionList = grpCtlr.getMembersNamesForReporting(coreTrans, selectionID);
                    // build clickable url string
                    MxTargetString targetString = new MxTargetString();

                    if (bLink) {
                        buf = new StringBuffer("<html>");
                        buf.append(targetString.buildTargetString(collectionList, 70, bLink));
                        buf.append("</html>");
                        qName = buf.toString();
                    } else {
                        qName = targetString.buildTargetString(collectionList, 70, bLink);
                    }
                } else {
                    MxCollectionController collectionCtlr = MxCollectionController.getDefaultCollectionController();
                    MxCollection collection = collectionCtlr.getCollection(coreTrans, qGuid);
                    qName = collection.getDisplayName(myLocale);
                }
            }
        }
        catch (MxInvalidGroupNameException e)
        {
            UndefinedQueryException ee;
            DEBUG.error("reportGenerator.getQueryName MxInvalidGroupNameException - queryGUID = " + qGuid);

            ee = new UndefinedQueryException(qGuid);
            throw ee;
        } catch (Exception e) {
            UndefinedQueryException ee;
            DEBUG.error("reportGenerator.getQueryName Exception - queryGUID = " + qGuid);

            ee = new UndefinedQueryException(qGuid);
            throw ee;
        }
        return qName;
    }


    /**
    * Get category failure list
    * @return failureCatList - List of error objects
    */
    public List getFailureCatList() {
        return failureCatList;
    }

    /**
    * Not finished yet
    * @param nodes - node list string
    * @return List - always null
    */
    public List formNodeList(String nodes) {
        ArrayList nameList = null;

        return nameList;
    }

    /**
    * Setup report object manager
    * @param rMgr - report mgr object
    */
    public void setMyReportMgr(MxReportManager rMgr) {
        this.myReportMgr = rMgr;
    }


    /**
    * This method dumps the values of a given list
    * @param ArrayList a list to be dumped
    * @param String label - description about the list
    */
    public void dumpLoopInfo(ArrayList list, String label) {
        for (int i = 0; i < list.size() ;i++ ) {
            StringBuffer buf = new StringBuffer("dumpLoopInfo:");
            buf.append(label);
            buf.append(" value=");
            buf.append(list.get(i).toString());
            DEBUG.finer(buf.toString());
        }

    }

    /**
    * @return sqlStmtForEachCategory - an array list
    */
    public List getSqlStmtForEachCategory() {
        return sqlStmtForEachCategory;
    }

    /**
    * @return categoryList - a List object
    */
    public List getCategoryList() {
        return categoryList;
    }

    /**
    * set order list from query string
    * @param strList - String
    */
    public void setOrderList(String strList) {
        this.orderList = strList;
    }

    /**
    * get order string
    * @return orderList
    */
    public String getOrderList() {
        return orderList;
    }
    /**
    * set asc list from query string
    */
    public void setAscList(String strList) {
        this.ascList = strList;
    }

    /**
    * get asc list
    */
    public String getAscList() {
        return ascList;
    }

    /**
    * set file name
    * @param name - file name
    */
    public void setFileName(String name) {
        this.fileName = name;
    }

    /**
    * get file name
    */
    public String getFileName() {
        return fileName;
    }


    /**
    * set Writer to forward to outputFormat class for output
    * @param Writer w - writer object(html or text)
    */
    public void setOutputWriter(Writer w) {
        this.myOutputWriter = w;
    }

    /**
    * set JSP Writer to write to prompting messages for HTML report
    * @param JspWriter w - JSP writer
    */
    public void setJspMessageWriter(JspWriter w) {
        this.myJspMessageWriter = w;
    }

    /**
    * return Writer for output.
    */
    public Writer getOutputWriter() {
        return this.myOutputWriter;
    }

    /**
    * Set template name
    * @param String name - name of the given template
    */
    public void setTemplateName(String name) {
        this.templateName = name;
    }

    /**
    * Get template name
    * @return String - name of template
    */
    public String getTemplateName() {
        return this.templateName;
    }



    public int run() {
        return 0;
    }


    static Class loadClass(String className){
                try{
                        return (Class.forName(className) );
                } catch (ClassNotFoundException e) {
                        // Turns a missing class into an error, because this runs during static
                        // initialization of DEBUG.
                        throw new NoClassDefFoundError(e.getMessage());
                }
    }
}
