/*
 * Loads report setup from XML files in the REPORTS_XML directory and registers it through
 * ReportAPIs: categories, then items tied to those categories by name, then report definitions
 * whose query name is resolved to a query id. Each loader reads one file through MxXMLFileHandler,
 * using a binder that matches the entry type. Display names are localised through ReportUtil, and
 * failures are logged rather than thrown. The locale constructor runs all three loaders in order,
 * while the no-argument constructor leaves loading to the caller. getDefaultReportNameList and
 * getReportXMLFileList only read the report files and collect names.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLFilenameFilter;
import com.hp.mx.utilities.xml.MxXMLObjectBinder;
import com.hp.mx.utilities.xml.MxXMLReportBinder;
import com.hp.mx.utilities.xml.MxXMLReportInitCategoryBinder;
import com.hp.mx.utilities.xml.MxXMLReportInitItemBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ReportInit {
	
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
	ReportAPIs rAPI;
	ReportUtil rUtil;
	int reportViewPriv = 0;
	
	/**
	 * Working fields that each loader overwrites with the entry or stream it is processing, so
	 * after a call they hold only the last one; getDefaultReportNameList declares a local rList
	 * that hides the field.
	 */
	ReportConfigObj rObj;
	ReportCategoryObj cObj;
	ReportItemObj iObj;
	
	InputStream in;
	File reportFile;
	List rList;
		
	public ReportInit(Locale locale) {
		rAPI = new ReportAPIs();
		rUtil = ReportUtil.instance();
		reportViewPriv = MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode();
		// categories first, then the items that refer to them, then the reports
		doReportCategories(locale, "reportinitcategories.xml");
		doReportItems(locale, "reportinititems.xml");
		doReports("reportlist.xml");
	}
	
	/**
	 * Only sets up the helpers; a caller using this form must call doReportCategories before
	 * doReportItems, because items look up their category id by category name.
	 */
	public ReportInit() {
		rAPI = new ReportAPIs();
		rUtil = ReportUtil.instance();
		reportViewPriv = MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE.getPrivilegeCode();
	}

	/**
	 * Reads report definitions from the named file under REPORTS_XML and adds each one with
	 * rAPI.addReport. The loop sits inside a single try, so an MxReportException or any other
	 * exception from one report stops the rest of the file; it is only logged and nothing is
	 * rethrown.
	 */
	public void doReports(String xmlfilename) {
		// adds the reports listed in the xml file
		int index = 0;
		File tempFile = MxPathProperty.getExpandedFilePath("REPORTS_XML", xmlfilename); 
		DebugOutput.log(Reports, 15, " Reporttestinit: the path = " + tempFile.getAbsolutePath());
		
		try {
			in = new FileInputStream(tempFile.getAbsolutePath());
			MxXMLObjectBinder binder = new MxXMLReportBinder();
			
			MxXMLFileHandler handler = new MxXMLFileHandler(binder);
			List objectList = handler.read(in);
			DebugOutput.log(Reports, 15, "Read XML test, after binder read size = " + objectList.size());
			
			if (objectList != null && objectList.size() > 0) {
				for (int i = 0; i < objectList.size(); i++) {
					rObj = (ReportConfigObj) objectList.get(i);
					rList = rObj.getItemList();
					// The query is named in the XML, but the report is stored by id: FindQuery
					// resolves the name, and the name is then cleared, so addReport receives the
					// id together with a null query name.
					rObj.setQueryId(rUtil.FindQuery(rObj.getQueryName()));
					DebugOutput.log(Reports, 15, "ReportInit name = " + rObj.getReportName() + "," 
							                    + rObj.getQueryId() + "," + rObj.getViewOption()
							                    + "," + rUtil.listToString(rList));
					rObj.setQueryName(null);
					// The returned report id is used only for the log line below.
					index = rAPI.addReport(rObj);
					
					
					DebugOutput.log(Reports, 15, "report Id = " + index);
				}
			}
		}
		catch(MxReportException e)	{		
			DebugOutput.log(Reports, 15, "Reportinit/doReports MxReportException error =" + e.getMessage());
			
		}
		catch (Exception ex) {
			DebugOutput.log(Reports, 15, "Reportinit/doReports Exception error =" + ex.getMessage());
		}
		
	}

	/**
	 * Collects the report names from every reportlist file that getReportXMLFileList finds, in
	 * file order and then entry order, without removing duplicates.
	 */
	public List getDefaultReportNameList() {
		List rList = new ArrayList();
		
	List xmlList = getReportXMLFileList();
	if (xmlList.size() > 0) {
				for (int i = 0; i < xmlList.size(); i++) {
					File tempFile = (File) xmlList.get(i);
					DebugOutput.log(Reports, 15, " Reporttestinit: the path = " + tempFile.getAbsolutePath());
					// Each file has its own try, so a file that fails to open or parse is logged
					// and skipped while later files are still read; if no file matches, the result
					// is an empty list.
					try {
			
						in = new FileInputStream(tempFile.getAbsolutePath());
						MxXMLObjectBinder binder = new MxXMLReportBinder();
			
						MxXMLFileHandler handler = new MxXMLFileHandler(binder);
						List objectList = handler.read(in);
						DebugOutput.log(Reports, 15, "Read XML test, after binder read size = " + objectList.size());
			
						if (objectList != null && objectList.size() > 0) {
							for (int j = 0; j < objectList.size(); j++) {
								rObj = (ReportConfigObj) objectList.get(j);
								rList.add(rObj.getReportName());
						
							}
						}
					}
					catch (Exception e) {
						DebugOutput.log(Reports, 15, "Reportinit getDefaultReportNameList Exception error =" + e.getMessage());
					}
				
				}
	}
			DebugOutput.log(Reports, 15, "ReportInit: getDefaulReportNameList size = " + rList.size());	
			
		return rList;
	}
	
	/**
	 * Reads category entries from the named file, sets each entry's display name and display
	 * locale, and adds it with rAPI.addReportCategory.
	 */
	public void doReportCategories(Locale locale, String xmlfilename) {
		
		int index = 0;
		rUtil.localeToString(locale);
		
		File tempFile = MxPathProperty.getExpandedFilePath("REPORTS_XML", xmlfilename); 
		DebugOutput.log(Reports, 15, " Reporttestinit: the path = " + tempFile.getAbsolutePath());
		
		
		try {
			in = new FileInputStream(tempFile.getAbsolutePath());
			MxXMLObjectBinder binder = new MxXMLReportInitCategoryBinder();
			
			MxXMLFileHandler handler = new MxXMLFileHandler(binder);
			List objectList = handler.read(in);
			DebugOutput.log(Reports, 15, "ReportInit doReportCategories: Read XML size = " + objectList.size());
			
			if (objectList != null && objectList.size() > 0) {
				for (int i = 0; i < objectList.size(); i++) {
					cObj = (ReportCategoryObj) objectList.get(i);
					// The inner try covers one category: an MxReportException skips only that
					// entry, while any other exception reaches the outer catch and ends the loop.
					try {
						cObj.setCategoryDisplayNameLocale(locale);
						String catName = cObj.getCategoryName();
						String dispName = rUtil.getDisplayName(catName, locale);
						DebugOutput.log(Reports, 15, "ReportInit doReportCategories: catName = " + catName 
 								              + "  dispName = " + dispName);
						
						cObj.setCategoryDisplayName(dispName);
												
						DebugOutput.log(Reports, 15, "ReportInit doReportCategories:cat= " 
												+ cObj.getCategoryName() 
												+ "  len=" + cObj.getCategoryName().length()
												+ ",  dbView name =" + cObj.getDbViewName() );
											
						index = rAPI.addReportCategory(cObj);
						DebugOutput.log(Reports, 15, "ReportInit doReportCategories: category Id = " + index);
					}
					catch(MxReportException er)	{		
							DebugOutput.log(Reports, 15, "ReportInit doReportItems: MxReportException error =" + er.getMessage());			
					}

				}
			
			}
	} catch (Exception ex) {
		DebugOutput.log(Reports, 15, "ReportInit doReportCategories: Exception error =" + ex.getMessage());
	}
	
	}
	
	
	/**
	 * Reads item entries, gives each a localised display name, resolves its category name to an id
	 * through rAPI, and adds it; the categories must already be stored for the lookup to find
	 * them.
	 */
	public void doReportItems(Locale locale, String xmlfilename) {
		
		int index = 0;
		rUtil.localeToString(locale);
		
		File tempFile = MxPathProperty.getExpandedFilePath("REPORTS_XML", xmlfilename); 
		DebugOutput.log(Reports, 15, " Reportinit: the path = " + tempFile.getAbsolutePath());
		
		try {
			in = new FileInputStream(tempFile.getAbsolutePath());
			MxXMLObjectBinder binder = new MxXMLReportInitItemBinder();
			
			MxXMLFileHandler handler = new MxXMLFileHandler(binder);
			List objectList = handler.read(in);
			int catId=0;
			DebugOutput.log(Reports, 15, "ReportInit doReportItems:Read XML test, after binder read size = " + objectList.size());
			
			if (objectList != null && objectList.size() > 0) {
				for (int i = 0; i < objectList.size(); i++) {
					iObj = (ReportItemObj) objectList.get(i);
					String itemName = iObj.getItemName();
					// This work runs before the inner try, so its per-item catch does not cover
					// it; an exception here goes to the outer catch and ends the loop.
					String itemDispName = rUtil.getDisplayName(itemName, locale);
					iObj.setItemDisplayName(itemDispName);
					DebugOutput.log(Reports, 15, "item=" + iObj.getCategoryName() +"," + iObj.getItemName()	 + ", len=" + iObj.getItemName().length() + iObj.getDbViewName() + ","
							                     + iObj.getDbViewColumnName() +"," + iObj.getItemDisplayName() +"," + iObj.getAccessPrivilege()); 
					try {
						// If the category lookup or the insert raises an MxReportException, only
						// this item is skipped and the loop continues.
						catId=rAPI.getReportCategoryId(iObj.getCategoryName());
						iObj.setCategoryId(catId);							
						iObj.setItemDisplayNameLocale(locale);
						index =rAPI.addReportItem(iObj);
						DebugOutput.log(Reports, 15, "ReportInit doReportItems: Item Id = " + index);
					}
					catch(MxReportException er)	{		
							DebugOutput.log(Reports, 15, "ReportInit doReportItems: MxReportException error =" + er.getMessage());			
					}
				}
			}
	} catch (Exception ex) {
		DebugOutput.log(Reports, 15, "ReportInit doReportItems: error =" + ex.getMessage());
	}
	}

	/**
	 * Lists the files in the REPORTS_XML directory that MxXMLFilenameFilter accepts, then keeps
	 * those whose full path string contains "reportlist" after its first character; for example, a
	 * path ending in /reportlist.xml matches. The order is whatever listFiles returns, which the
	 * File API does not guarantee to be sorted.
	 */
	public List getReportXMLFileList() {
		
		File exportDir = MxPathProperty.getExpandedPath("REPORTS_XML");
		FilenameFilter filter = new MxXMLFilenameFilter();
		File [] xmlFiles = exportDir.listFiles(filter);
		List xmlArray = new ArrayList();

		DebugOutput.log(Reports, 15, "ReportInit getReportXMLFileList xml file count = " + xmlFiles.length);
		
		for (int i = 0; i < xmlFiles.length; i++) {
			String rName = xmlFiles[i].toString();
			if(rName.indexOf("reportlist") > 0) {
					xmlArray.add(xmlFiles[i]);
					DebugOutput.log(Reports, 15, "ReportInit getReportXMLFileList --file filter name=" + rName
							                    + "  count =" + xmlArray.size());
			}
		}
		return xmlArray;
	}
}
