package com.hp.mx.portal.reporting;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxReportClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.reportmanager.MxDuplicateReportException;
import com.hp.mx.core.reportmanager.MxInvalidReportException;
import com.hp.mx.core.reportmanager.MxInvalidReportNameException;
import com.hp.mx.core.reportmanager.MxInvalidReportOperationException;
import com.hp.mx.core.reportmanager.MxReport;
import com.hp.mx.core.reportmanager.MxReportPersistenceException;
import com.hp.mx.core.reportmanager.MxUndefinedItemException;
import com.hp.mx.core.reportmanager.MxUndefinedReportException;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.html.table.MxDefaultTableSelectionModel;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.taskandjob.MxCollectionExpander;
import com.hp.mx.portal.taskandjob.MxListToSystemNames;
import com.hp.mx.portal.taskandjob.MxTargetString;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;

/**
 * A bean for managing reports: listing, copying and deleting them.
 */
public class ReportsManageBean
{

	private static final String REPORTS_RES_FILE = "com.hp.mx.portal.res.ReportsManage";
	private static final String REPORTSDEFAULTNAMES_RES_FILE = "com.hp.mx.portal.res.ReportsDefaultNames";
	
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
	private ResourceBundle resBundle = null;
	private ResourceBundle resBundleDefaultNames = null;
	private JspWriter out;
	private MxLoginBean loginBean;
	private MxResourceBean theResourceBean;

    /**
     * A ReportUtil used for error handling
     */
    protected ReportUtil rUtil;
	
    protected List reportsList = new Vector();
    protected List originalReportsList = new Vector();

    private String newRptName = "";   // used to redisplay table correctly after a copy
    
    private boolean firstTime = true;
    
	private MxReportClient reportClient;

	public boolean isFirstTime() {
		return firstTime;
	}

	public void setFirstTime(boolean firstTime) {
		this.firstTime = firstTime;
	}

	/**
	 * Loads each bundle only once per bean. The default names bundle is read through
	 * MxResourceBean, so resBundleDefaultNames stays null and theResourceBean is rebuilt on every
	 * call.
	 */
	public void getResBundles(MxLoginBean loginBean) {
		 if (resBundle == null) {
	        resBundle = ResourceBundle.getBundle(REPORTS_RES_FILE, loginBean.getLocale());
		 }
		 if (resBundleDefaultNames == null) {
			 theResourceBean = new MxResourceBean(loginBean.getLocale(), REPORTSDEFAULTNAMES_RES_FILE);
		 }
	}

      /**
       * Method to get a string from the resource file
       * @param	strID	string name
       * @return	resource string value or error message if not found
       */
	public String getResString(String strID) {
		String str = null;
		try {
		   str = resBundle.getString(strID);
		}
		catch  (MissingResourceException e) {
		// A missing key yields a visible placeholder instead of an exception, so a page still
		// renders.
		str = "string not found: " + strID;
		}
		return str;
	}
	
	/**
	 * print a string from the resource file
	 * @param	strID string name
	 * @param	out JspWriter
	 */
	public void printResString(String strID, JspWriter out) {

		String str = getResString(strID);
		try {
			 out.print(str);
		} catch (Throwable e) {
			DebugOutput.log(Reports, 15, "ReportsManageBean - printResString error: " + e);
		}
	}

     /**
      * method to initialize the bean - needs a JspWriter and loginBean to function properly
      * @param        out JspWriter
      * @param        loginBean
      */
	public void initBean(JspWriter out, MxLoginBean loginBean) {
		this.loginBean = loginBean;
		this.out = out;

    	// initBean must run before any other method, since the clients, out and the resource
    	// bundles are set only here.
    	rUtil = ReportUtil.instance();

		// get resource bundles for later localization
		getResBundles(loginBean);

        // get Report Client
        reportClient = loginBean.getReportClient();

        // A failure here is only logged and leaves originalReportsList as it was.
        try {
            originalReportsList = reportClient.getReportList(null);
        }
        catch (MxFailedAuthenticationException ex) {
        	DebugOutput.log(Reports, 15, "ReportsManageBean.initBean: MxFailedAuthenticationException in getReportList");
        }
        catch (MxInvalidTransactionException ex) {
        	DebugOutput.log(Reports, 15, "ReportsManageBean.initBean: MxInvalidTransactionException in getReportList");
        }

	}


	/**
	 * method to get all Report objects from the Reports Client
	 * @return MxReport list
	 */    
	public List getAllReportsList() {
	    try {
			   return reportClient.getReportList(null);
		} catch (Exception e) {
			   DebugOutput.log(Reports, 15, "ReportsManageBean - getAllReportsList exception: " + e);
		}
	    return null;
	}
	  
    /**
      * method to get a Report Name at specified row in the table
      * @param        iRow int
      */  
    public String getReportName(int iRow) {

        // Rows index reportsList as filled by the last refreshTableModel; an index outside it
        // throws IndexOutOfBoundsException.
        MxReport reportContent = (MxReport)reportsList.get(iRow);
        return reportContent.getNameString();	
    }

    /**
      * method to get a Report ID from at specified row in the table
      * @param        iRow int
      */  
    public int getReportID(int iRow) {

        MxReport reportContent = (MxReport)reportsList.get(iRow);
        return reportContent.getReportId();	
    }

    /**
      * method to get the Query ID at specified row in the table
      * @param        iRow int
      */  
    public int getQueryID(int iRow) {

        MxReport reportContent = (MxReport)reportsList.get(iRow);
        return reportContent.getQueryId();	
    }

    /**
      * method to get a Query Type at specified row in the table
      * @param        iRow int
      */  
    public int getQueryType(int iRow) {

        MxReport reportContent = (MxReport)reportsList.get(iRow);
        return reportContent.getQueryType();	
    }

    /**
      * method to get a Query GUID at specified row in the table
      * @param        iRow int
      */  
    public String getQueryGUID(int iRow) {
    	
        MxReport reportContent = (MxReport)reportsList.get(iRow);
        return reportContent.getQueryName();	
    }

      
    /**
      * method to get Query Names for items in the table (Target Systems column)
      * @param         iRow - row int
      */  
    public String getQueryName(int iRow) throws UndefinedQueryException {

    	String qName = "";
    	String queryGUID = getQueryGUID(iRow);
    	
    	final int maxStringLength = 70;
    	
    	try {
			MxQueryClient queryClient = loginBean.getQueryClient();
			MxGUID qUID = null;
			Query query = null;
			int qType = getQueryType(iRow);
			
	        // Query types 0 to 3 hold a query reference in the stored query GUID; 20 and 21 hold a
	        // collection GUID. Any other type leaves the name empty.
	        if ( qType >= 0 && qType <= 3) {
   	        	if (qType == MxReport.QUERYTYPE_ID) {
	            	// the stored query GUID is a numeric query id
	            	qUID = MxGUID.getNewInstance(new Query(), Integer.parseInt(queryGUID));
					query = queryClient.getQuery(new MxObjectID(qUID));
					qName = query.getNameString();
	   	        }
	            else if (qType == MxReport.QUERYTYPE_NAME) { 
		        	// the stored query GUID is a group name, shown as is
	   	        	query = queryClient.getQuery(new MxObjectID(new MxGroupName(queryGUID)));
					// For type 0 the group name itself is shown, but the query is still fetched so
					// that an unknown group fails here.
					qName = queryGUID;
					qUID = query.getGUID();
	            }
				else if (qType == MxReport.QUERYTYPE_MXQUERY_NAME) { 
		        	// the stored query GUID is a group name
					query = queryClient.getQuery(new MxObjectID(new MxGroupName(queryGUID)));
					qUID = query.getGUID();
					qName = query.getNameString();
				}
				else if (qType == MxReport.QUERYTYPE_MXQUERY_GUID) {
					qUID = new MxGUID(queryGUID);
		            MxObjectID selectionID = new MxObjectID(qUID);
		            // A hidden query has no useful name of its own, so its target systems are
		            // listed instead, wrapped in html and cut to maxStringLength characters.
		            if (isQueryHidden (selectionID)){
	        			DebugOutput.log(Reports, 15, "ReportsManageBean - getQueryName. It's a hidden query.");
						MxListToSystemNames systemNames = new MxListToSystemNames(loginBean, 0);
						boolean isQuery = systemNames.setQueryOID( selectionID );
	        			// If setQueryOID fails, qName stays empty and no exception is raised.
	        			if ( isQuery ) {
	        				List names = systemNames.executeQuery();
	        		        MxTargetString targetString = new MxTargetString();
	        		        qName = "<html>" + targetString.buildTargetString( names, maxStringLength, true )+ "</html>";
	        		        DebugOutput.log(Reports, 15, "ReportsManageBean - getQueryName(). hidden query names= " + names.toString() );
	    		        }
		            }
				else {
		            query = queryClient.getQuery(selectionID);
	        		qName = query.getDisplayName(loginBean.getLocale());
		        	}
			}
		}
	       else if (qType >= 20 && qType <= 21) {
	            qUID = new MxGUID(queryGUID);
	            MxObjectID selectionID = new MxObjectID(qUID);
	            
	       		if ( qType == MxReport.QUERYTYPE_MXCOLLECTION_GUID ){
        			DebugOutput.log(Reports, 15, "ReportsManageBean - getQueryName. It IS a QUERYTYPE_MXCOLLECTION_GUID");

   	        		MxCollectionExpander expander = new MxCollectionExpander(loginBean);
       				expander.setCollection(selectionID);
       				
       				// A tools collection is shown by its member names; any other collection by its
       				// localized display name.
       				if ( expander.isToolsCollection() ){
            			DebugOutput.log(Reports, 15, "ReportsManageBean - getQueryName. It's ToolsCollection.");
           				List memberNames = expander.getCollectionMembersNames ();
           				
		        		MxTargetString targetString = new MxTargetString();
		        		qName = "<html>" + targetString.buildTargetString( memberNames, maxStringLength, true )+ "</html>";
		        		DebugOutput.log(Reports, 15, "ReportsManageBean - getQueryName(). Collection names= " + qName );
       				}
       				else {
            			DebugOutput.log(Reports, 15, "ReportsManageBean - getQueryName. It's a mixed Collection.");
           				MxCollectionClient collectionClient = loginBean.getCollectionClient();
           				MxCollection collection = collectionClient.getCollection(selectionID);
           				qName = collection.getDisplayName(loginBean.getLocale());
           				DebugOutput.log(Reports, 15, "ReportsManageBean - getQueryName. Mixed Collection. names= " + qName );
       				}
        		}
	       		else{
		        	MxCollectionClient collectionClient = loginBean.getCollectionClient();
		        	MxCollection collection = collectionClient.getCollection(selectionID);
		        	qName = collection.getDisplayName(loginBean.getLocale());
		       		}	       	
           		}
    	} catch (MxInvalidGroupNameException e) {
			DebugOutput.log(Reports, 15, "getQueryName MxInvalidGroupNameException - queryGUID = "+ queryGUID);
    		UndefinedQueryException ee = new UndefinedQueryException(queryGUID);
    		throw ee; 
    	} catch (Exception e) {
			DebugOutput.log(Reports, 15, "getQueryName Exception - exception = "+ e.getLocalizedMessage() + "; queryGUID = " + queryGUID + "; qname = " + qName);
    		UndefinedQueryException ee = new UndefinedQueryException(queryGUID);
    		throw ee; 
    	}
    	return qName;
    }
    
    /**
      * method to get a Report object at a specified row
      * @param        iRow - row from the table
      */      
	 public MxReport getReportObject(int iRow)
	 {
		 return (MxReport)reportsList.get(iRow);
	 }

	 /**
	  * method to delete a selected Report
	  * @param iRow row in table, used to get report object
	  */
	 public void deleteSelectedReport(int iRow) {
		 
		   MxReport reportContent = (MxReport)reportsList.get(iRow);
		   
		   // This list never holds null, since refreshTableModel fills it from the server, but a
		   // null entry would be skipped without a message.
		   if (reportContent != null) {
			   MxObjectID reportObjID = reportContent.getObjectID();
			   String reportName = reportContent.getNameString();
			   DebugOutput.log(Reports, 15, "deleting report name = " + reportName);
			   
			   try {
		             reportClient.deleteReport(reportObjID);
		       } catch (MxUndefinedReportException ex) {
		    	   // Delete failures are not thrown; they are written to out as an alert.
		    	   rUtil.alert(out, getResString("MSG_REPORT_NAME_NOTFOUND"));
		         } catch (MxInvalidReportOperationException ex) {
		        	 DebugOutput.log(Reports, 15, "deleteSelectedReport error: " + ex);
		        	 rUtil.alert(out, ex.getLocalizedMessage());
		        } catch (MxReportPersistenceException ex) {
		        	 DebugOutput.log(Reports, 15, "deleteSelectedReport error: " + ex);
		        	 rUtil.alert(out, ex.getLocalizedMessage());
                } catch (MxInvalidTransactionException ex) {
                	 DebugOutput.log(Reports, 15, "deleteSelectedReport error: " + ex);
		        	 rUtil.alert(out, ex.getLocalizedMessage());
                } catch (MxFailedAuthenticationException ex) {
               	 DebugOutput.log(Reports, 15, "deleteSelectedReport error: " + ex);
		        	 rUtil.alert(out, ex.getLocalizedMessage());
                } catch (MxInvalidReportException ex) {
               	 DebugOutput.log(Reports, 15, "deleteSelectedReport error: " + ex);
		        	 rUtil.alert(out, ex.getLocalizedMessage());
               }
		   }
	 }

	 /**
	  * method to copy a selected Report
	  * @param iRow - the Report to copy
	  * @param newReportName - String new name
	  * @param out  - JspWriter
	  */
	 public boolean copySelectedReport(int iRow, String newReportName, JspWriter out) {

		 MxReport reportContent = new MxReport();
		 MxReport oldRContent = (MxReport)reportsList.get(iRow);
		 
		 String reportName = oldRContent.getNameString();
		 DebugOutput.log(Reports, 15, "ReportsManageBean - copying selected report = " + reportName);
		 DebugOutput.log(Reports, 15, "ReportsManageBean - new report name = " + newReportName);
		 
	     try {
	    	    // reset attributes needed for copy
	    	    reportContent.setName(newReportName);
	    	    reportContent.setDisplayName(newReportName);
	    	    // An ID of 0 lets addReport assign a fresh unique ID instead of clashing with the
	    	    // source report.
	    	    reportContent.setReportId(0);  // so we can get a new unique ID
		    		// copy rest of old attributes
		    	    reportContent.setQueryName(oldRContent.getQueryName());
					reportContent.setQueryId(oldRContent.getQueryId());
					reportContent.setQueryType(oldRContent.getQueryType());
					reportContent.setDisplayLocale(oldRContent.getDisplayLocale());
					reportContent.setGroupLocale(oldRContent.getGroupLocale());
					reportContent.setViewOption(oldRContent.getViewOption());
					reportContent.setDisplayFlag(oldRContent.getDisplayFlag());
					reportContent.setEditFlag(oldRContent.getEditFlag());
					reportContent.setPrivilege(oldRContent.getPrivilege());
					reportContent.setCreatorId(oldRContent.getCreatorId());		
					reportContent.setPlugin(oldRContent.getPlugin());	
					reportContent.setGroupName(oldRContent.getGroupName());	
					// The item list object is passed as is from the old report, so both reports
					// may refer to the same list.
					reportContent.setItemList(oldRContent.getItemList());	
					reportContent.setItemListType(oldRContent.getItemListType());	
					reportContent.setDisplayOrder(oldRContent.getDisplayOrder());	
					reportContent.setGroupLUID(oldRContent.getGroupLUID());	

			    // finally, add the new copy to the model
			    reportClient.addReport(reportContent);
	            int reportID = reportContent.getReportId();
	            DebugOutput.log(Reports, 15, "ReportsManageBean - report ID = " + reportID);
	            // A report ID still 0 after addReport means no new ID was assigned, and the copy
	            // is given the old report's name.
	            if (reportID == 0)
	      	      reportContent.setReportName(reportName);	      	     
	       } catch (MxDuplicateReportException ex) {
	    	   rUtil.alert(out, ex.getLocalizedMessage());
	    	   DebugOutput.log(Reports, 15, "ReportsManageBean: copySelectedReport failed with MxDuplicateReportException \n");
	        } catch (MxInvalidReportNameException ex) {
	        	rUtil.alert(out, ex.getLocalizedMessage());
	        	DebugOutput.log(Reports, 15, "ReportsManageBean: copySelectedReport failed with MxInvalidReportNameException \n");
	        } catch (MxInvalidReportOperationException ex) {
	        	rUtil.alert(out, ex.getLocalizedMessage());
	        	DebugOutput.log(Reports, 15, "ReportsManageBean: copySelectedReport failed with MxInvalidReportOperationException \n");
	        } catch (MxObjectPersistenceException ex) {
	        	rUtil.alert(out, ex.getLocalizedMessage());
	        	DebugOutput.log(Reports, 15, "ReportsManageBean: copySelectedReport failed with MxObjectPersistenceException \n");
	        } catch (MxUndefinedItemException ex) {
	        	rUtil.alert(out, ex.getLocalizedMessage());
	        	DebugOutput.log(Reports, 15, "ReportsManageBean: copySelectedReport failed with MxUndefinedItemException \n");
	        } catch (UndefinedQueryException ex) {
	        	rUtil.alert(out, ex.getLocalizedMessage());
	        	DebugOutput.log(Reports, 15, "ReportsManageBean: copySelectedReport failed with UndefinedQueryException \n");
	        } catch (MxInvalidReportException ex) {
	        	rUtil.alert(out, ex.getLocalizedMessage());
	        	DebugOutput.log(Reports, 15, "ReportsManageBean: copySelectedReport failed with MxInvalidReportException \n");
	        } catch (MxUndefinedReportException ex) {
	        	rUtil.alert(out, ex.getLocalizedMessage());
	        	DebugOutput.log(Reports, 15, "ReportsManageBean: copySelectedReport failed with MxUndefinedReportException \n");
	        } catch (MxFailedAuthenticationException ex) {
	        	rUtil.alert(out, ex.getLocalizedMessage());
	        	DebugOutput.log(Reports, 15, "ReportsManageBean: copySelectedReport failed with MxFailedAuthenticationException \n");
	        } catch (MxInvalidTransactionException ex) {
	        	rUtil.alert(out, ex.getLocalizedMessage());
	        	DebugOutput.log(Reports, 15, "ReportsManageBean: copySelectedReport failed with MxInvalidTransactionException \n");
	        }
	    
		 // Returns true even when one of the exceptions below was caught; failures are reported
		 // only through the alert written to out.
		 return true;
	 }
	
	    /**
	     * method to get column names
	     * @param        tableModel ReportsManageTableModel
	     */  
	    public void getColumnNames(ReportsManageTableModel tableModel)
	    {
	    	   // clear out old names
	    	   tableModel.myCols.clear();
	    	   
	           tableModel.myCols.add(getResString("HEADER_LABEL_REPORT_NAME"));
	           tableModel.myCols.add(getResString("HEADER_LABEL_TARGET_SYSTEMS"));
	    }
			
		/**
		   * method to get the name of the report that was actually copied, used to 
		   * reselect newly copied report after table refresh
		   * @return String
           */
		public String getNewRptName() {
			return newRptName;
		}

		/**
		  * method to set the name of the report that was actually copied, used to 
		  * reselect newly copied report after table refresh
		  * @param newRptName String
		  */
		public void setNewRptName(String newRptName) {
			this.newRptName = newRptName;
		}
		
        /**
          * method to force re-read of the reports and update table model
          * @param        tableModel ReportsManageTableModel
          */  
	    public void refreshTableModel(ReportsManageTableModel tableModel) {

			   // get Report content from the Reports repository on the server
			   reportsList = getAllReportsList();
			   if (reportsList == null)
				   reportsList = new Vector();
			   MxReport rObj = null;

			   tableModel.clearData();

			  // loop through all the report objects
			  // add to vector and add vector to tablemodel

			   for (int i = 0; i < reportsList.size(); i++) {
				   // Each row holds the localized report name, then the target systems text when
				   // getQueryName succeeds.
				   Vector rowData = new Vector();
				   rObj = (MxReport)reportsList.get(i);
				   String rName = rObj.getNameString();
				   String displayStr = theResourceBean.getDisplayName(rName);
				   rowData.add(displayStr);
		    	   
		    	   try {
			    	    // Passes i, which indexes reportsList, so rows and the list stay in the
			    	    // same order.
			    	    String strName = getQueryName(i);
			    	    DebugOutput.log(Reports, 15, "ReportsManageBean: refreshTableModel. queryName = " + strName);

			    	    // get query name and add to vector
						rowData.add(strName);
			       } catch (Exception e) {}  // a row whose query can't be resolved gets no target column

				   tableModel.addRow(rowData);
                   tableModel.fireTableDataChanged();	
			  } // end reportList loop
	 }
	    
       /**
        * method to force re-read of the reports and update table model and selection model
        * @param        tableModel ReportsManageTableModel , tableSelectionModel
        */  
	    public void refreshTableModel(ReportsManageTableModel tableModel, MxDefaultTableSelectionModel tableSelectionModel) {

			   // get Report content from the Reports repository on the server
			   reportsList = getAllReportsList();
			   if (reportsList == null)
				   reportsList = new Vector();
			   MxReport rObj = null;

			   tableModel.clearData();
			   
			   // A null name would make the equals test below never match; the empty string keeps
			   // the comparison simple.
			   if (newRptName == null)
				   newRptName = "";

			   int selectedRow = 0;  // used to force selection of just copied report
			  // loop through all the report objects
			  // add to vector and add vector to tablemodel
			   for (int i = 0; i < reportsList.size(); i++) {
				   
				   Vector rowData = new Vector();
				   rObj = (MxReport)reportsList.get(i);
				   String reportName = rObj.getNameString();
				   String displayStr = theResourceBean.getDisplayName(reportName);
				   rowData.add(displayStr);
		    	   
		    	   try {
			    	    String strName = getQueryName(i);
			    	    DebugOutput.log(Reports, 15, "ReportsManageBean: refreshTableModel. queryName = " + strName);

			    	    // get query name and add to vector
						rowData.add(strName);
			       } catch (Exception e) {}  // a row whose query can't be resolved gets no target column
			   
			       tableModel.addRow(rowData);
			       // Remembers the row of the report named newRptName so it is selected after the
			       // table is rebuilt; if no row matches, row 0 is selected.
			       if (reportName.equals(newRptName))
			    	   selectedRow = i;
			   } // end reportList loop
			   // Fires the change event once, after all rows are added, unlike the one-argument
			   // overload, which fires it after each row.
			   tableModel.fireTableDataChanged();	
			   tableSelectionModel.setSelectedIndex(selectedRow, true);			   
	    }

  	  /**
  	   * method to check if report name has any invalid characters
  	   * @param        reportName String
  	   */  
	   public boolean checkInvalidChars(String reportName) {

			boolean bRet = false;
			MxReportClient reportClient = loginBean.getReportClient();
	    	  try {
	    	        bRet = reportClient.isReportNameValid(reportName, loginBean.getLocale());
	    	       // Overwrites the result of isReportNameValid, so the method returns true
	    	       // whenever no MxInvalidReportNameException is thrown.
	    	       bRet = true;
	    	    } catch (MxInvalidReportNameException e) {
	    	    	bRet = false;
	    	    }
	        return bRet;
		}  
	  
	  /**
	     * method which checks for duplicate report names
	    * @param        reportName
	    */  
	    public boolean checkForDuplicateName (String reportName) {

	            boolean bRet = false;

		  try {
	          bRet = reportClient.isReportInExistance(reportName, loginBean.getLocale());	          
		  } catch (MxInvalidReportNameException ex) {
				DebugOutput.log(Reports, 15, "ReportsManageBean.checkForDuplicateName InvalidReportNameException. reportName=" + reportName);
		  } catch (MxFailedAuthenticationException ex) {
				DebugOutput.log(Reports, 15, "ReportsManageBean.checkForDuplicateName FailedAuthenticationException. reportName=" + reportName);
		  } catch (MxInvalidTransactionException ex) {
				DebugOutput.log(Reports, 15, "ReportsManageBean.checkForDuplicateName InvalidTransactionException. reportName=" + reportName);
		  }
		  
		  // If the server check found no match or failed, the localized name list is also
		  // searched, ignoring case, so display names are matched as well.
		  if (!bRet){
			  try {
				  // With a locale, getReportList is taken here to return display name strings,
				  // unlike the MxReport objects returned for a null locale.
				  List rList = reportClient.getReportList(loginBean.getLocale());
				   String displayStr = null;
				   for (int i = 0; i < rList.size(); i++) {
					   displayStr = (String)rList.get(i);
					   // Empty display names are skipped so they never count as duplicates.
					   if (displayStr.length() > 0){
						   if (displayStr.compareToIgnoreCase(reportName) == 0){
							   bRet = true;
							   break;
						   }
					   }
				   }
			  }
			  catch (MxFailedAuthenticationException ex) {
					DebugOutput.log(Reports, 15, "ReportsManageBean.checkForDuplicateName getReportList-FailedAuthenticationException. reportName=" + reportName);
			  }
			  catch (MxInvalidTransactionException ex) {
					DebugOutput.log(Reports, 15, "ReportsManageBean.checkForDuplicateName getReportList-InvalidTransactionException. reportName=" + reportName);
			  }
		  }
		  
		  DebugOutput.log(Reports, 15, "ReportsManageBean checkForDuplicateName = " + bRet);
		  return bRet;
	 }
	    
       /**
        * Method to show the doc in the current frame/form
        * @param        out JspWriter
        * @param        url
        */  
        public boolean showDoc(JspWriter out, String url) {
	        try {
	            out.print("<script>" +
	                       "window.navigate('" + jsString(url) + "');</script>");
	        } catch (Exception e) {
	            return false;
	        }
	        return true;
        }

      /**
        * Method to replace the current doc in the browser's history
        * @param        out JspWriter
        * @param        url
        */  
        public boolean replaceLocation(JspWriter out, String url) {
	        try {
	            out.print("<script>" +
	                       "location.replace('" + jsString(url) + "');</script>");
	        } catch (Exception e) {
	            return false;
	        }
	        return true;
		}

      /**
        * Method to show the doc in the parent frame/form
        *  DO NOT USE unless you are guaranteed this code runs in a 2 level frameset.
        * @param        out JspWriter
        * @param        url
        */  
        public boolean showParentLocation(JspWriter out, String url) {
	        try {
	            out.print("<script>" +
	                       "parent.document.location='" + jsString(url) + "';</script>");
	        } catch (Exception e) {
	            return false;
	        }
	        return true;
        }

      /**
        * Method to show an alert
        * @param        out JspWriter
        * @param        message
        */  
        public boolean alert(JspWriter out, String message) {
	        try {
	            out.print("<script>" +
	                       "alert('" + jsString(message) + "');</script>");
	        } catch (Exception e) {
	            return false;
	        }
	        return true;
	    }

        /**
          * Encodes a value for use inside a quoted JavaScript string literal
          * @param        value
          */  
        private static String jsString(String value) {
            // String.valueOf turns a null value into the four characters "null", so a null url or
            // message is printed as that text rather than throwing.
            String str = String.valueOf(value);
            StringBuffer sb = new StringBuffer(str.length());
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
                        || c < 0x20 || c == 0x2028 || c == 0x2029) {
                    String hex = Integer.toHexString(c);
                    sb.append("\\u").append("0000".substring(hex.length())).append(hex);
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }

        /**
          * method to get a Report Display Name based on a its Report name and a resource file
          * @param        rName
          */  
	    public String getReportDisplayName(String rName) {
        String dispName = rName;
		dispName = theResourceBean.getDisplayName(rName);
        return dispName;
    }

        /**
          * method to check if query is hidden
          * @param        oId  query ID
          */  
	    public boolean isQueryHidden(MxObjectID oId) {

			boolean bRet = false;
			// Any failure, including an unknown query, is reported as an alert and treated as not
			// hidden.
			MxQueryClient myQueryClient = loginBean.getQueryClient();
			
	        try {
	            Query query = myQueryClient.getQuery(oId);
	            if (query.isHidden()) {
	               bRet = true;
	            }
	         } catch (UndefinedQueryException ee) {
	   	        rUtil.alert(out, ee.getLocalizedMessage());
	            DebugOutput.log(Reports, 15, "ReportsConfigBean: isHidden failed with UndefinedQueryException \n");
	         } catch (Exception e) {
	        	 DebugOutput.log(Reports, 15, "ReportsConfigBean general error " + oId);
	        	 rUtil.alert(out, e.getLocalizedMessage());
	            DebugOutput.log(Reports, 15, "ReportsConfigBean: isQueryHidden failed with general exception \n");
	         }
	         return bRet;
	    }
}
