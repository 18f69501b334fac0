/*
 * Upgrades the report data in the database step by step, with one static initialize method for
 * each version's changes. initialize_41 works through the static ReportAPIs and ReportItemObj
 * fields, which only the constructor assigns, so an instance must be built before it is called.
 * initialize_42 hands fixed XML names to ReportInit, and initialize_50 feeds the REPORTS_XML files
 * to the category group, category, report group and report managers. initialize_50_getReports
 * passes control to get42UserReports, and initialize_50_phase2 adds reports from
 * mxreports_42_50.xml. The initialize methods return nothing and report their errors by printing
 * to standard output, so a caller cannot tell from the call whether a step succeeded.
 */
package com.hp.mx.devtool.dbinit;

import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.reportmanager.MxCategoryGroupManager;
import com.hp.mx.core.reportmanager.MxCategoryManager;
import com.hp.mx.core.reportmanager.MxDuplicateReportException;
import com.hp.mx.core.reportmanager.MxInvalidReportOperationException;
import com.hp.mx.core.reportmanager.MxReportGroupManager;
import com.hp.mx.core.reportmanager.MxReportManager;
import com.hp.mx.core.reportmanager.MxReportPersistenceException;
import com.hp.mx.core.reportmanager.MxUndefinedItemException;
import com.hp.mx.core.reportmanager.reportConstant;
import com.hp.mx.core.tools.reporting.MxReportException;
import com.hp.mx.core.tools.reporting.ReportAPIs;
import com.hp.mx.core.tools.reporting.ReportConfigObj;
import com.hp.mx.core.tools.reporting.ReportInit;
import com.hp.mx.core.tools.reporting.ReportItemObj;
import com.hp.mx.core.tools.reporting.get42UserReports;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Implements reportConstant, but the code still names the error code and privilege constants
 * through the interface; all the upgrade work is done in static methods.
 */
public class InitReportUpgrade implements reportConstant
{

    /**
     * Shared by every instance and every static call, reassigned each time the constructor runs,
     * and null until it first runs.
     */
    private static ReportAPIs rAPI;
    private static ReportItemObj iObj;

    /**
     * The only place rAPI and iObj are created, so it must run before initialize_41; the other
     * methods do not use these fields.
     */
    public InitReportUpgrade(){

        rAPI = new ReportAPIs();
        iObj = new ReportItemObj();

    }

    /**
     * Makes sure the Inventory category has a Product ID item, then appends that item's id to the
     * item lists of the Inventory - Servers and Inventory - Clients reports.
     */
    public static void initialize_41() {

        // Keeps 0 unless the lookup or the add returns an id, and whatever it holds is what gets
        // appended to both reports below.
        int id = 0;
        ReportConfigObj rObj = new ReportConfigObj();

        System.out.println("Report initialize_41");
        /*
        ** The only change i 4.1 was to add the item name Product Id to
        ** 'Inventory'.  So, need to see if the item is already in the db.  If
        ** so, do nothing, if not, add it.
         */


        try {

            // A found item returns its id here and no add is attempted; only the invalid item name
            // error code leads to adding the item.
            id = rAPI.getReportItemId("Product ID",
                "Inventory");
        }catch (MxReportException e) {

            /*
            ** Check to see if the error indicates we don't have it in the db.
            */
            if (e.getErrorCode() == reportConstant.REPORT_ERR_INVALID_ITEMNAME)
            {
                /*
                ** Need to add the item to the database.
                */
                try {
                    // Fills the shared iObj so the item maps onto column ProductId of view
                    // R_Inventory, with a US English display name and the default access
                    // privilege.
                    iObj.setCategoryName("Inventory");
                    iObj.setItemName("Product ID");
                    iObj.setDbViewName("R_Inventory");
                    iObj.setDbViewColumnName("ProductId");
                    iObj.setItemDisplayName("Product ID");
                    iObj.setItemDisplayNameLocale(Locale.US);
                    iObj.setAccessPrivilege(reportConstant.DEFAULT_PRIVILEGE);

                    id = rAPI.addReportItem(iObj);
                }catch (MxReportException ex) {
                    System.out.println("Report initialize_41  Add inventory/product Id Error = " + ex.getMessage());

               }

            }/*
            ** else we are dead, somethings not working right with the db
            */

        }

        /*
        ** Update the two Inventory pages to include the new Item as part of the
        ** report.
        */

        try {
            // A null result means no such report exists, and that report is then left untouched.
            rObj = rAPI.getReportInfo("Inventory - Servers");

            if (rObj != null)
            {
                List rList = rObj.getItemList();

                // The id is appended only to a list that already has items, so [3, 7] becomes [3,
                // 7, id] while an empty list is written back as it was.
                if (rList.size() != 0)
                    rList.add(new Integer(id));

                rObj.setItemList(rList);

                // Stores the report with its updated item list; changing rList alone only alters
                // the object in memory.
                rAPI.setReportInfo(rObj);
            }
            // Same steps for the client report; an exception while handling the servers report
            // jumps to the catch and skips this one.
            rObj = rAPI.getReportInfo("Inventory - Clients");

            if (rObj != null)
            {
                List rList = rObj.getItemList();

                if (rList.size() != 0)
                    rList.add(new Integer(id));

                rObj.setItemList(rList);

                rAPI.setReportInfo(rObj);
            }

        }catch (MxReportException e){
            System.out.println("Report initialize_41 Error = " + e.getMessage());
        }catch (Exception ex){
            System.out.println("Report initialize_41 Exception error =" + ex.getMessage());
        }


    }

    /**
     * Loads categories, then items, then reports through ReportInit, using en_US for the first
     * two; an exception in any step skips every step after it.
     */
    public static void initialize_42()   {

        int id = 0;
        ReportConfigObj rObj = new ReportConfigObj();

        System.out.println("Report initialize_42");

        try {
            com.hp.mx.core.tools.reporting.ReportInit rInit =
                new com.hp.mx.core.tools.reporting.ReportInit();

            rInit.doReportCategories(new Locale("en", "US"), "reportinitcategories_42.xml");

            rInit.doReportItems(new Locale("en", "US"), "reportinititems_42.xml");

            rInit.doReports("reportlist_42.xml");

        }catch (Exception ex){
            System.out.println("Report initialize_42 Exception error =" + ex.getMessage());
        }


    }


    /**
     * upgrade actions for 4.2 to 5.0 upgrade.
     * side effects:
     * 1. adds mxcategorygroup.xml, if found, to mx database
     * 2. adds mxcategoryitem.xml, if found, to mx database
     * 3. adds mxreportgroup.xml, if found, to mx database
     * 4. adds mxreports.xml, if found, to mx database
     */
    public static void initialize_50() {
        // Each holds what a manager's add returned; a non-null, non-empty list means some entries
        // from that XML file were not added and is printed through dumpList.
        List failedCatList = null;
        List failedReportList = null;
        List failedCatGrpList = null;
        List failedReportGrpList = null;

        try {
            /*
             * (1) category groups, (2) category items, (3) reports
             */
            System.out.println("===== initialize_50: Start Report intialization ======");

            System.out.println("===== initialize_50: add category groups =====");

            /* (1) add category groups */
            File categoryGrpFilename =
                MxPathProperty.getExpandedFilePath("REPORTS_XML", "mxcategorygroup.xml");
            File categoryFilename =
                MxPathProperty.getExpandedFilePath("REPORTS_XML", "mxcategoryitem.xml");
            // A null path skips both category groups and category items, since the item load is
            // nested inside this block.
            if (categoryGrpFilename != null) {
                System.out.println("===== initialize_50: add category groups from mxcategorygroup.xml =====");
                MxCategoryGroupManager catGrpMgr =
                    MxCategoryGroupManager.getDefaultManager();
                try {
                    failedCatGrpList =
                        catGrpMgr.add(categoryGrpFilename.toString());    
    
                    // Category items are loaded only when no category group failed, so a single
                    // failed group leaves mxcategoryitem.xml unread.
                    if (failedCatGrpList != null && failedCatGrpList.size() > 0) {
                        System.out.println("===== initialize_50: warning some of the category groups were failed =====");
                        System.out.println(" failed category list :" + dumpList(failedCatGrpList));
                    }
                    else if (categoryFilename != null) {
                        /* (2) add category items */
                        System.out.println("===== initialize_50: add categories and items from mxcategoryitem.xml =====");
                        MxCategoryManager catMgr =
                            MxCategoryManager.getDefaultManager();
                        try {
                            failedCatList =
                                catMgr.add(categoryFilename.toString());
                    
                            if (failedCatList != null && failedCatList.size() > 0) {
                                System.out.println("===== initialize_50: warning some of the categories were failed =====");
                                System.out.println(" failed category list :" + dumpList(failedCatList));
                            }
                        }catch (FileNotFoundException e) {
                            System.out.println("===== initialize_50: file not found: " + categoryFilename.toString());
                        }catch (MxXMLFileProcessingException e) {
                            System.out.println(
                                "===== initialize_50: error during processing xml : " +
                                    categoryFilename.toString());
                        }
                    }
                    else {
                        System.out.println("===== initialize_50: add cant't find mxcategoryitem.xml =====");
                    }
                }catch (FileNotFoundException e) {
                    System.out.println("===== initialize_50: file not found: " + categoryGrpFilename.toString());
                }catch (MxXMLFileProcessingException e) {
                    System.out.println(
                        "===== initialize_50: error during processing xml : " +
                            categoryGrpFilename.toString());
                }
            }

            /* (3) add reports */
            System.out.println("===== initialize_50: add report groups =====");
            // Resolved whatever happened in the category step; report loading does not depend on
            // the category outcome.
            File reportGrpFilename =
                MxPathProperty.getExpandedFilePath("REPORTS_XML", "mxreportgroup.xml");       
            File reportFilename =
                MxPathProperty.getExpandedFilePath("REPORTS_XML", "mxreports.xml");
            // Report groups gate reports the same way: mxreports.xml is read only when
            // mxreportgroup.xml was found and every group in it was added.
            if (reportGrpFilename != null) {
                System.out.println("===== initialize_50: add category groups from mxcategorygroup.xml =====");
                MxReportGroupManager reportGrpMgr =
                    MxReportGroupManager.getDefaultManager();
                try {
                    failedReportGrpList =
                        reportGrpMgr.add(reportGrpFilename.toString());
    
                    if (failedReportGrpList != null && failedReportGrpList.size() > 0) {
                        System.out.println("===== initialize_50: warning some of the report groups were failed =====");
                        System.out.println(" failed category list :" + dumpList(failedReportGrpList));
                    }
                    else if (reportFilename != null) {
                        System.out.println("===== initialize_50: add reports from " + reportFilename.toString() + " =====");
                        MxReportManager reportMgr =  MxReportManager.getDefaultManager();
        
                        try {
                            failedReportList =
                                reportMgr.add(reportFilename.toString());
                        
                            if (failedReportList != null && failedReportList.size() > 0) {
                                System.out.println("===== initialize_50: warning some of the reports were failed =====");
                                System.out.println(" ==== failed report list :" + dumpList(failedReportList));
                            }
                        }catch (FileNotFoundException e) {
                            System.out.println("===== initialize_50: file not found: " + reportFilename.toString());
                        }catch (MxXMLFileProcessingException e) {
                            System.out.println(
                                "===== initialize_50: error during processing xml : " +
                                    reportFilename.toString());
                        }
                    }
                    else {
                        System.out.println("===== initialize_50: can't find mxrepots.xml =====");    
                    }
            
                }catch (FileNotFoundException e) {
                    System.out.println("===== initialize_50: file not found: " + reportGrpFilename.toString());
                }catch (MxXMLFileProcessingException e) {
                    System.out.println(
                        "===== initialize_50: error during processing xml : " +
                            reportGrpFilename.toString());
                }
            }

            System.out.println("===== initialize_50: Report initialization Completed. =====");

        }catch (Exception ex){
            System.out.println("Report initialize_50: Exception error =" + ex.getMessage());
        }
    }

    /**
     *  Get all the user-defined 4.2 reports.
     */
    public static void initialize_50_getReports() {
      
        // Any exception from get42UserReports is printed, and the completion message is then
        // skipped.
        try {
            get42UserReports getReports = new get42UserReports();
            
            getReports.getUserReports();
            
            System.out.println("===== initialize_50_getReports: Report initialization Completed. =====");

        }catch (Exception ex){
            System.out.println("Report initialize_50_getReports: Exception error =" + ex.getMessage());
        }
    }


    /**
     * Upgrade actions for 4.2 to 5.0 upgrade. This is the second phase
     * where all the remaining user-defined 4.2 reports are added
     * to the database.
     *
     * side effects:
     * 1. adds mxreports_42_50.xml, if not empty, to mx database
     */
    public static void initialize_50_phase2() {
      
        List failed42_to_50_ReportList = null;
     
        try {
            /* (1) add reports */
            File report_42_50_File =
                MxPathProperty.getExpandedFilePath("REPORTS_XML", "mxreports_42_50.xml");

            // File.length is 0 both for an empty file and for one that does not exist, so either
            // case takes the no-reports branch.
            if (report_42_50_File.length() != 0) {

                    System.out.println("===== initialize_50_phase2: add user-defined 4.2 reports from " + report_42_50_File.toString() + " =====");
                    MxReportManager reportMgr_42_50 =  MxReportManager.getDefaultManager();
        
                    try {
                        failed42_to_50_ReportList =
                        reportMgr_42_50.add(report_42_50_File.toString());
                                
                        // List.toString gives a form like [a, b], so stripping the first and last
                        // characters and splitting on commas yields each name; for example [Disk,
                        // CPU Load] prints 'Disk' and 'CPU Load' after trimming.
                        if (failed42_to_50_ReportList != null && !failed42_to_50_ReportList.isEmpty()) {
                            String tmpString = failed42_to_50_ReportList.toString();
                            tmpString = tmpString.substring(1, tmpString.length() - 1);
                     
                            StringTokenizer st = new StringTokenizer(tmpString.toString(),",");
                            while (st.hasMoreTokens()) {
                                System.out.println("===== initialize_50_phase2: warning some of the user-defined 4.2 reports failed =====");
                                System.out.println("Failed report name: '" + (st.nextToken()).trim() + "'");
                            }
                        }
                        else {
                            System.out.println("===== initialize_50_phase2: completed adding user-defined 4.2 reports from " + report_42_50_File.toString() + " =====");
                        }

                    }catch (UndefinedQueryException uqe) {
                        System.out.println("initialize_50_phase2: add user-defined 4.2 reports from mxreports_42_50.xml: UndefinedQueryException");
                        uqe.printStackTrace();
            
                    }catch (MxUndefinedItemException uie) {
                        System.out.println("initialize_50_phase2: add user-defined 4.2 reports from mxreports_42_50.xml: MxUndefinedItemException");
                        uie.printStackTrace();
            
                    }catch (MxReportPersistenceException rpe) {
                        System.out.println("initialize_50_phase2: add user-defined 4.2 reports from mxreports_42_50.xml: MxReportPersistenceException");
                        rpe.printStackTrace();
            
                    }catch (MxInvalidReportOperationException roe) {
                        System.out.println("initialize_50_phase2: add user-defined 4.2 reports from mxreports_42_50.xml: MxInvalidReportOperationException");
                        roe.printStackTrace();
            
                    }catch (MxDuplicateReportException dre) {
                        System.out.println("initialize_50_phase2: add user-defined 4.2 reports from mxreports_42_50.xml: MxDuplicateReportException");
                        dre.printStackTrace();
            
                    }catch (FileNotFoundException ex) {
                        System.out.println("initialize_50_phase2: add user-defined 4.2 reports from mxreports_42_50.xml: FileNotFoundException");
                        ex.printStackTrace();

                    }catch (MxXMLFileProcessingException ex) {

                        System.out.println("initialize_50_phase2: add user-defined 4.2 reports from mxreports_42_50.xml: MxXMLFileProcessingException");
                        ex.printStackTrace();
                    }
            }
            else {
                System.out.println("===== initialize_50_phase2: no 4.2 user-defined reports were found =====");
            }
     
            System.out.println("===== initialize_50_phase2: Report initialization Completed. =====");

        }catch (Exception ex){
            System.out.println("Report initialize_50_phase2: Exception error =" + ex.getMessage());
        }
    }

    /**
     * Joins the elements by their toString with a comma after each one, so [a, b] gives "a,b," and
     * an empty list gives an empty string; the callers here check for null and for an empty list
     * before calling it.
     */
    public static String dumpList(List list) {
        StringBuffer buf = new StringBuffer("");
        Iterator itr = list.iterator();
        while (itr.hasNext()) {
            buf.append(itr.next());
            buf.append(",");
        }
        return buf.toString();
    }

}
