/*
 * Holds the state of one report being created or edited from a JSP page and turns it into stored
 * reports through the report client taken from the login bean. A page sets the login bean, calls
 * init to reset the working fields and fetch the report client, then fills fields through setters
 * or setReportObject before calling reportAdd or reportUpdate. Two pairs of fields track target
 * selections: selectionType and selectionID describe the selection attached to the stored report,
 * while currentSelectionType and currentSelectionID describe the new one that add and update
 * write. createNewSelection or createDynamicQuery build the new selection, and cleanupOldSelction
 * removes the old one when the report client says no report uses it. The add, update, validation
 * and cleanup methods catch their failures, show them as a script alert written to the page, log
 * them to the Reports debug subsystem and return a flag or id instead of throwing.
 */
package com.hp.mx.portal.reporting;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxReportClient;
import com.hp.mx.core.collectionmanager.MxCollectionMemberDeleteException;
import com.hp.mx.core.collectionmanager.MxCollectionPersistenceException;
import com.hp.mx.core.collectionmanager.MxDuplicateCollectionException;
import com.hp.mx.core.collectionmanager.MxInvalidCollectionOperationException;
import com.hp.mx.core.collectionmanager.MxUndefinedCollectionException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.group.MxInvalidGroupNameException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidObjectException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.querymanager.InvalidQueryOperationException;
import com.hp.mx.core.querymanager.MxQueryPersistenceException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.UndefinedQueryException;
import com.hp.mx.core.reportmanager.MxDuplicateReportException;
import com.hp.mx.core.reportmanager.MxInvalidReportException;
import com.hp.mx.core.reportmanager.MxInvalidReportNameException;
import com.hp.mx.core.reportmanager.MxInvalidReportOperationException;
import com.hp.mx.core.reportmanager.MxReport;
import com.hp.mx.core.reportmanager.MxReportName;
import com.hp.mx.core.reportmanager.MxUndefinedItemException;
import com.hp.mx.core.reportmanager.MxUndefinedReportException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.tools.reporting.ReportAPIs;
import com.hp.mx.core.tools.reporting.ReportConfigObj;
import com.hp.mx.core.tools.reporting.ReportUtil;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.taskandjob.MxCollectionCreator;
import com.hp.mx.portal.taskandjob.MxCollectionExpander;
import com.hp.mx.portal.taskandjob.MxSystemListCreator;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Random;
import java.util.StringTokenizer;

import javax.servlet.jsp.JspWriter;

/**
 * Instances are mostly field holders with JSP-style getters and setters; the methods that reach
 * the server need loginBean to be set, and those using reportClient, rUtil or rAPI also need init
 * to have run.
 */
public class ReportsConfigBean
{
  /**
   *  This is where the strings in ResourceBundle object are located.
   **/
  private static final String REPORTING_RES_FILE = "com.hp.mx.portal.res.ReportsConfig";
  private static final String REPORTSDEFAULTNAMES_RES_FILE = "com.hp.mx.portal.res.ReportsDefaultNames";
  /**
   * Pseudo code for alert(JspWriter,int) that selects the save-success message instead of an error
   * text; it lies outside the error codes 0, 5, 10, 11, 18 and 50 that the switch maps.
   */
  public static final int REPORT_SAVE_SUCCESS = 101;

  /**
   * Must be set through setLoginBean before init, getResString, setupPrivilege or any method that
   * asks it for a client or a locale, or those calls throw NullPointerException.
   */
  private MxLoginBean loginBean = null;
  private String reportName;
  private String function;
  /**
   * Comma-separated item list written to the report; setItemList and setReportObject keep
   * itemCount equal to its number of non-empty tokens.
   */
  private String itemList;
  private int itemListType;
  private int displayOrder;
  private String itemListInTree;
  /**
   * Loaded by setReportObject and written back by reportUpdate together with groupLUID; reportAdd
   * ignores both and uses a fixed group name.
   */
  private String groupName;
  private long groupLUID;
  private String newReportName;
  private int queryId;
  private int viewOption;			//0-default 1 summary 2 detail
  private int reportFormat;
  private int reportId;
  private ReportAPIs rAPI;
  private ReportConfigObj rObj;
  private MxReport reportObj;
  /**
   * Set by init from ReportUtil.instance(); every failure path that shows an exception's own
   * message goes through its alert, so init must run before any of those paths.
   */
  private ReportUtil rUtil;

  private boolean modReportPriv;
  private boolean viewDataPriv;
  /**
   * Set by setFunction("edit") or setEdit, and cleared only by init, resetReportObj or
   * setEdit(false).
   */
  private boolean bEdit;
  private boolean bReportMenu;
  private int itemCount;

  /**
   * Debug channel for every log line in this class; all of them use level 15.
   */
  public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");
  private boolean targetSelected;
  private boolean newQuery;
  private JspWriter out;
  
  private boolean firstTime=true;
  private int saveButtonStatus;
  private int runFlag;
  private int currentQueryId;
  
  /**
   * Lazily created shared instance handed out by instance().
   */
  private static ReportsConfigBean _instance = null;
  /**
   * Name of the existing report, as held by the fetched report object, recorded by
   * isReportInExistance when a match is found.
   */
  private String dupName;
  //selectionType - 0 no selection; 1-node query; 2-node selection; 3-mix query; 4-mix selection
  private boolean newSelection;
  /**
   * The selection the user made on this page, using the 0 to 4 codes above; reportAdd and
   * reportUpdate write it into the report, and createNewSelection or createDynamicQuery fill
   * currentSelectionID.
   */
  private int currentSelectionType;
  private MxObjectID currentSelectionID;
  /**
   * The selection read back from the stored report by setReportObject or isReportInExistance, and
   * the one cleanupOldSelction may delete; it uses the same codes as currentSelectionType.
   */
  private int selectionType;
  private MxObjectID selectionID;
  //unique report id
  private MxGUID reportGUID;
  /**
   * Starts as a copy of itemList in setReportObject; init and resetReportObj clear it to an empty
   * string.
   */
  private String itemIdList;

  /**
   * Taken from the login bean by init; add, update, the existence check and cleanup all go through
   * it, so init must run before them.
   */
  private MxReportClient reportClient;


  /**
   * Creates the object on the first call and returns that same object afterwards, so every caller
   * of this method shares one set of fields; the caller still has to set the login bean and call
   * init.
   */
  public static ReportsConfigBean instance()
  {
    if(_instance == null)
      _instance = new ReportsConfigBean();
    return _instance;
  }

  /**
   * Resets the report, item, selection and privilege fields to empty strings, zero, false or null
   * and takes the report client from the login bean, so setLoginBean must come first; groupName,
   * newSelection and firstTime keep their values.
   */
  public void init(Locale locale)
  {
    reportObj = new MxReport();
    rUtil=ReportUtil.instance();
    rAPI=ReportAPIs.instance();
    modReportPriv=false;
    viewDataPriv=false;
    bEdit=false;
    bReportMenu=false;
    itemCount=0;
    reportName="";
    function="";
    itemList="";
    itemIdList="";
    itemListType=0;
    displayOrder=0;
    itemListInTree="";
    newReportName="";
    queryId=0;
    viewOption=0;
    reportFormat=0;
    reportId=0;
    targetSelected = false;
    newQuery = false;
    saveButtonStatus=0;
    runFlag =0;
    currentQueryId =0;
    dupName="";
    selectionType=0;
    currentSelectionType=0;
    selectionID=null;
    currentSelectionID=null;
    reportGUID=null;
    groupLUID=0;

    reportClient = loginBean.getReportClient();
    
  }

  /**
   * Looks iString up in the ReportsConfig bundle for the login bean's current locale, building a
   * new resource bean each call so a locale change takes effect at once; a missing key yields the
   * text "string not found: " plus the key instead of an exception.
   */
  public String getResString(String iString)
  {
    String str=null;
    MxResourceBean theResourceBean = new MxResourceBean(loginBean.getLocale(), REPORTING_RES_FILE);
    try
    {
      str=theResourceBean.getString(iString);
    }catch (MissingResourceException e)
    {
      str="string not found: "+iString;
    }
    return str;
  }

  public String getReportName()
  {
    return reportName;
  }
  public void setReportName(String reportName)
  {
    this.reportName = reportName;
  }
  public String getFunction()
  {
    return function;
  }
  public void setFunction(String function)
  {
    this.function =function;
    // Only a case-insensitive match of "edit" touches bEdit, setting it true; any other value
    // leaves bEdit as it was, so going back needs setEdit(false) or resetReportObj. A null
    // function throws NullPointerException here.
    if(function.compareToIgnoreCase("edit")==0)
      bEdit=true;
  }

  public String getItemList()
  {
    return itemList;
  }
  public String getItemListInTree()
  {
    return itemListInTree;
  }

  public MxLoginBean getLoginBean()
  {
    return loginBean;
  }
  public int getQueryId()
  {
    return queryId;
  }
  public int getReportId()
  {
    return reportId;
  }
  public int getViewOption()
  {
    return viewOption;
  }
  public void setViewOption(int viewOption)
  {
    this.viewOption=viewOption;
  }

  public int getReportFormat()
  {
    return reportFormat;
  }
  public void setReportFormat(int reportFormat)
  {
    this.reportFormat=reportFormat;
  }

  public void setReportId(int reportId)
  {
    this.reportId = reportId;
  }
  public void setLoginBean(MxLoginBean loginBean)
  {
    this.loginBean = loginBean;
  }

  public void setItemList(String itemList)
  {
    this.itemList = itemList;
    // Keeps itemCount in step with the new list; for example "a,b,c" gives 3.
    itemCount=doCount(itemList);
    DebugOutput.log(Reports,15,"ReportsConfigBean: setItemList count="+itemCount);
  }
  public void setItemListInTree(String itemList)
  {
    this.itemListInTree = itemList;
    DebugOutput.log(Reports,15,"ReportsConfigBean: setItemListInTree itemListInTree= "+itemListInTree);
  }

  /**
   * Counts comma-separated tokens. StringTokenizer skips empty tokens, so "a,,b" and ",a,b," both
   * count 2, and null or an empty string returns 0 without tokenizing.
   */
  private int doCount(String str)
  {
    if(str == null || str.length()==0)
      return 0;
    StringTokenizer st=new StringTokenizer(str,",");
    return st.countTokens();
  }
  
  public String getNewReportName()
  {
    return newReportName;
  }
  public void setNewReportName(String newReportName)
  {
    this.newReportName = newReportName;
  }
  /**
   * Creates a new stored report named newReportName from the current selection, view option and
   * item list, then reads it back by name to learn its id and GUID. Returns the new report id, or
   * 0 when any caught failure occurs; each failure is shown through rUtil.alert on the given
   * writer and logged. The local reportObj hides the field of the same name, so the field does not
   * change.
   */
  public int reportAdd(JspWriter out)
  {
    int rId=0;
    MxReport reportObj = new MxReport();

    DebugOutput.log(Reports,15,"ReportsConfigBean: reportAdd New Name="+newReportName+"\n");
    try
    {
      reportObj.setName(newReportName);
      reportObj.setDisplayName(newReportName);
      reportObj.setQueryId(0);
      // Selection codes 1 and 2 are stored as a query GUID and 3 and 4 as a collection GUID; code
      // 0 leaves the query type at whatever a new MxReport holds.
      if(currentSelectionType == 2 || currentSelectionType == 1)
        reportObj.setQueryType(MxReport.QUERYTYPE_MXQUERY_GUID);
      else if(currentSelectionType == 4 || currentSelectionType == 3)
        reportObj.setQueryType(MxReport.QUERYTYPE_MXCOLLECTION_GUID);
      // The selection is referenced by the string form of its object id in the query name field;
      // setReportObject later rebuilds the id from that string as an MxGUID.
      if(currentSelectionID != null)
      {
          reportObj.setQueryName(currentSelectionID.toString());
      }
      // Display and group locale follow the logged-in user's locale, not the locale passed to
      // init.
      String strLocale=rUtil.localeToString2(loginBean.getLocale());
      reportObj.setDisplayLocale(strLocale);
      reportObj.setGroupLocale(strLocale);
      reportObj.setViewOption(viewOption);
      // Display and edit flags, privilege, creator id and plugin are fixed values on every add;
      // none of them come from the bean's fields.
      reportObj.setDisplayFlag(1);
      reportObj.setEditFlag(1);
      reportObj.setPrivilege(0);  //Modify or show data priv, none yet
      reportObj.setCreatorId(1);
      reportObj.setPlugin(0);

      // A new report always goes into group name "3"; reportUpdate instead writes back groupName
      // and groupLUID loaded by setReportObject.
      reportObj.setGroupName(Integer.toString(3));
      reportObj.setItemList(itemList);
      reportObj.setItemListType(2); //external id
      // The attribute summary is built only for the debug log and does not affect the stored
      // report.
      String str=getUpdatedAttributes();
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportadd "+str);
  
      reportClient.addReport(reportObj);
    
      // addReport hands back no id, so the report is fetched again by the same name to read its id
      // and GUID; reportGUID is kept for later cleanupOldSelction calls.
      reportObj=reportClient.getReportByName(newReportName);
      rId=reportObj.getReportId();
      reportGUID=reportObj.getGUID();
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportAdd Success id ="+rId+"\n");
    }
    catch (MxDuplicateReportException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportAdd failed with MxDuplicateReportException \n");
    }
    catch (MxInvalidReportNameException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportAdd failed with MxInvalidReportNameException \n");
    }
    catch (MxInvalidReportOperationException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportAdd failed with MxInvalidReportOperationException \n");
    }
    catch (MxObjectPersistenceException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportAdd failed with MxObjectPersistenceException \n");
    }
    catch (MxUndefinedItemException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportAdd failed with MxUndefinedItemException \n");
    }
    catch (UndefinedQueryException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportAdd failed with UndefinedQueryException \n");
    }
    catch (MxFailedAuthenticationException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportAdd failed =" + ex.getLocalizedMessage()+" \n");
    }
    catch ( MxInvalidTransactionException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportUpdate failed =" + ex.getLocalizedMessage()+" \n");
    }
    catch ( MxUndefinedReportException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportUpdate failed with MxUndefinedReportException. Add report. \n");
    }
    catch (MxInvalidReportException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportAdd failed=" +ex.getLocalizedMessage()+"\n");
    }
    return rId;
  }
  /**
   * Rewrites the stored report named reportName with the current selection, view option, group and
   * item list, returning true only once modify returns without throwing. A report that
   * getReportByName returns as null yields false with no alert, while one reported as undefined by
   * exception is created through reportAdd instead.
   */
  public boolean reportUpdate(JspWriter out)
  {
    boolean bRet=false;
    MxReport reportObj = null;

    DebugOutput.log(Reports,15,"ReportsConfigBean: entering reportUpdate. \n");
    try
    {
      // An update needs a non-empty report name and a non-zero current selection type with an id;
      // otherwise the generic invalid-report message is alerted and no server call is made.
      if((reportName == null) || (reportName.length()==0) || (currentSelectionType==0) || (currentSelectionID == null))
      {
        MxInvalidReportException ex = new MxInvalidReportException();
        rUtil.alert(out, ex.getLocalizedMessage());
        return bRet;
      }
      reportObj=reportClient.getReportByName(reportName);
      if(reportObj != null)
      {
          reportObj.setQueryId(0);
          if(currentSelectionType == 2 || currentSelectionType == 1)
            reportObj.setQueryType(MxReport.QUERYTYPE_MXQUERY_GUID);
          else if(currentSelectionType == 4 || currentSelectionType == 3)
            reportObj.setQueryType(MxReport.QUERYTYPE_MXCOLLECTION_GUID);
          if(currentSelectionID != null)
          {
              reportObj.setQueryName(currentSelectionID.toString());
          }
          String strLocale=rUtil.localeToString2(loginBean.getLocale());
          reportObj.setDisplayLocale(strLocale);
          reportObj.setGroupLocale(strLocale);
          reportObj.setViewOption(viewOption);
          reportObj.setDisplayFlag(1);
          reportObj.setEditFlag(1);
          reportObj.setPrivilege(0);  //Modify or show data priv, none yet
          reportObj.setCreatorId(1);
          reportObj.setPlugin(0);
    
          reportObj.setGroupName(groupName);
          reportObj.setGroupLUID(groupLUID);
          reportObj.setItemList(itemList);
          
          // bRet becomes true only after this call; any exception below leaves it false.
          reportClient.modify(reportObj);
          DebugOutput.log(Reports,15,"ReportsConfigBean: reportUpdate successful. \n");
          reportObj=reportClient.getReportByName(reportName);
          bRet=true;
      }
    }
    catch (MxDuplicateReportException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportUpdate failed with MxDuplicateReportException \n");
    }
    catch (MxInvalidReportNameException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportUpdate failed with MxInvalidReportNameException \n");
    }
    catch (MxInvalidReportOperationException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportUpdate failed with MxInvalidReportOperationException \n");
    }
    catch (MxObjectPersistenceException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportUpdate failed with MxObjectPersistenceException \n");
    }
    catch (UndefinedQueryException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportUpdate failed with UndefinedQueryException \n");
    }
    catch (MxInvalidReportException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportUpdate failed with MxInvalidReportException \n");
    }
    catch ( MxUndefinedReportException ex)
    {
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportUpdate failed with MxUndefinedReportException. Add report. \n");
      // reportAdd uses newReportName rather than reportName, and this method still returns false
      // here, so the caller does not receive the new id.
      reportAdd(out);
    }
    catch ( MxInvalidTransactionException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportUpdate failed =" + ex.getLocalizedMessage()+" \n");
    }
    catch (MxFailedAuthenticationException ex)
    {
      rUtil.alert(out, ex.getLocalizedMessage());
      DebugOutput.log(Reports,15,"ReportsConfigBean: reportUpdate failed =" + ex.getLocalizedMessage()+" \n");
    }
    return bRet;
  }

  /**
   * Loads the bean from a stored report: id, name, GUID, item list, display settings and group,
   * plus the stored selection rebuilt from the report's query name. A null argument leaves every
   * field as it was. A query type other than the two GUID kinds keeps the previous selectionType.
   */
  public void setReportObject(MxReport rObj)
  {
    if(rObj!=null)
    {
      reportId=rObj.getReportId();
      reportName=rObj.getNameString();
      int queryType = rObj.getQueryType();
      reportGUID=rObj.getGUID();
      // The query name holds the GUID string written by reportAdd or reportUpdate, so it is parsed
      // back into an object id here.
      selectionID=new MxObjectID(new MxGUID(rObj.getQueryName()));
      if(queryType == MxReport.QUERYTYPE_MXQUERY_GUID)
      {
          // isQueryHidden returns false when the lookup fails, so an unreadable query is classed
          // as 1 rather than 2.
          if(isQueryHidden(selectionID))
              selectionType=2; //hidden node query;
          else
              selectionType=1;
      }
      else if(queryType == MxReport.QUERYTYPE_MXCOLLECTION_GUID)
      {
          // Code 4 marks a tools collection, the kind createNewSelection creates; any other
          // collection is classed as 3.
          MxCollectionExpander expander = new MxCollectionExpander(loginBean);
          expander.setCollection(selectionID);
          if(expander.isToolsCollection())
              selectionType=4; //hidden mix query;
          else
              selectionType=3;
      }
      DebugOutput.log(Reports,15,"ReportsConfigBean: selection Type = "+selectionType+" slectionID + "+ selectionID+"\n");
      itemList=rObj.getItemList();
      itemCount=doCount(itemList);
      itemListType=rObj.getItemListType();
      displayOrder=rObj.getDisplayOrder();
      viewOption=rObj.getViewOption();
      groupLUID = rObj.getGroupLUID();
      groupName = rObj.getGroupName();
      if(itemList!=null && itemList.length()>0)
      {
        DebugOutput.log(Reports,15,"ReportsConfigBean: itemList = "+itemList+"\n");
      }
      else
        DebugOutput.log(Reports,15,"ReportsConfigBean: itemList is null or empty\n");
      // itemIdList starts as a copy of itemList; the setter call stores the same value again.
      itemIdList=itemList;
      setItemIdList(itemIdList);
    }
  }

/**
 * Builds a one-string dump of the bean's main fields for debug logs and logs it itself as well;
 * the selection ids and the report GUID appear only when they are non-null.
 */
public String getUpdatedAttributes()
  {
    String str="Name = "+reportName+"\n";
    str+=", Id = "+reportId+"\n";
    str+=", ItemList = "+itemList+"\n";
    str+=", queryId = "+queryId+"\n";
    str+=", function = "+function+"\n";
    str+=", viewOption = "+viewOption+"\n";
    str+=", reportFormat = "+reportFormat+"\n";
    str+=", modReportPriv = "+modReportPriv+"\n";
    str+=", viewDataPriv = "+viewDataPriv+"\n";
    str+=", bReportMenu = "+bReportMenu+"\n";
    str+=", selectionType ="+selectionType+"\n";
    str+=", currentSelectionType ="+currentSelectionType+"\n";
    if(selectionID != null)
      str+=", selectionID ="+selectionID.toString()+"\n";
    if(currentSelectionID != null)
      str+=", currentSelectionID ="+currentSelectionID.toString();
    str+=", bNewSelection = "+newSelection+"\n";
    if(reportGUID!=null)
      str+=", reportGUID = "+reportGUID.toString()+"\n";

    DebugOutput.log(Reports,15,"ReportsConfigBean: getUpdatedAttributes str="+str+"\n");
    return str;
  }

  public boolean getModReportPriv()
  {
    return modReportPriv;
  }
  
  public void setModReportPriv(boolean bFlag)
  {
    modReportPriv=bFlag;
  }

  public boolean getViewDataPriv()
  {
    return viewDataPriv;
  }
  
  public void setViewDataPriv(boolean bFlag)
  {
    viewDataPriv=bFlag;
  }

  public boolean getEdit()
  {
    return bEdit;
  }
  
  public void setEdit(boolean bEdit)
  {
    this.bEdit=bEdit;
  }

  public boolean getReportMenu()
  {
    return bReportMenu;
  }
  
  public void setReportMenu(boolean bFlag)
  {
    bReportMenu=bFlag;
  }

  public void setItemCount(int newItemCount)
  {
    itemCount=newItemCount;
  }
  public int getItemCount()
  {
    return itemCount;
  }

  /**
   * Tells whether a report named repName exists, first by asking the report client and, if that
   * says no, by comparing repName case-insensitively with each non-empty name in the locale's
   * report list. When it exists, dupName receives the stored name, and when no stored selection is
   * loaded yet the selection is rebuilt from that report as setReportObject does. Caught failures
   * are alerted and logged and leave the result as found so far.
   */
  public boolean isReportInExistance(String repName) throws MxInvalidReportNameException
  {
      boolean bRet=false;

      try
      {
          bRet = reportClient.isReportInExistance(repName,loginBean.getLocale());
          if(bRet == false)
          {
              // This fallback compares each list entry with the repName argument, ignoring case.
              List rList = reportClient.getReportList(loginBean.getLocale());

              String displayStr=null;
              for (int i = 0; i < rList.size(); i++)
              {
                  displayStr = (String)rList.get(i);
                  if(displayStr.length()>0)
                  {
                      if(displayStr.compareToIgnoreCase(repName)==0)
                      {
                            bRet=true;
                            break;
                      }
                   }
              }
          }
          DebugOutput.log(Reports,15,"ReportsConfigBean isReportInExistance = "+bRet);
          if(bRet == true)
          {
              // dupName takes the name from the fetched report object rather than from repName,
              // and is left unchanged when the fetch gives null or a report without a name.
              MxReport oReport= reportClient.getReportByName(repName);
              MxReportName oName = null;
              if(oReport != null)
              {
                  oName= oReport.getName();
                  if(oName != null)
                      setDupName(oName.toString());
              }
          }
      }
      catch ( MxInvalidReportNameException ex)
      {
          rUtil.alert(out, ex.getLocalizedMessage());
          DebugOutput.log(Reports,15,"ReportsConfigBean: isReportInExistance failed with MxInvalidReportNameException \n");
      }
      catch ( MxUndefinedReportException ex)
      {
          DebugOutput.log(Reports,15,"ReportsConfigBean: isReportInExistance failed with MxUndefinedReportException. Add report. \n");
      }
      catch ( MxInvalidTransactionException ex)
      {
          rUtil.alert(out, ex.getLocalizedMessage());
          DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
      }
      catch (MxFailedAuthenticationException ex)
      {
          rUtil.alert(out, ex.getLocalizedMessage());
          DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
      }
      //handle single selection in tree which does not have selection set yet
      if((bRet == true) && ((selectionType == 0)|| (selectionID == null)))
      {
          try{
              DebugOutput.log(Reports,15,"ReportsConfigBean isReportInExistance setup selectionID");
              MxReport mReport=reportClient.getReportByName(repName);
              int queryType = mReport.getQueryType();
              selectionID=new MxObjectID(new MxGUID(mReport.getQueryName()));
              if(queryType == MxReport.QUERYTYPE_MXQUERY_GUID)
              {
                  if(isQueryHidden(selectionID))
                      selectionType=2; //hidden node query;
                  else
                      selectionType=1;
              }
              else if(queryType == MxReport.QUERYTYPE_MXCOLLECTION_GUID)
              {
                  MxCollectionExpander expander = new MxCollectionExpander(loginBean);
                  expander.setCollection(selectionID);
                  if(expander.isToolsCollection())
                      selectionType=4; //hidden mix query;
                  else
                      selectionType=3;
              }
          }catch ( MxInvalidReportNameException ex)
          {
              rUtil.alert(out, ex.getLocalizedMessage());
              DebugOutput.log(Reports,15,"ReportsConfigBean: isReportInExistance failed with MxInvalidReportNameException \n");
          }
          catch ( MxUndefinedReportException ex)
          {
              rUtil.alert(out, ex.getLocalizedMessage());
              DebugOutput.log(Reports,15,"ReportsConfigBean: isReportInExistance failed with MxUndefinedReportException. Add report. \n");
          }
          catch ( MxInvalidTransactionException ex)
          {
              rUtil.alert(out, ex.getLocalizedMessage());
              DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
          }
          catch (MxFailedAuthenticationException ex)
          {
              rUtil.alert(out, ex.getLocalizedMessage());
              DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
          }
      }
      DebugOutput.log(Reports,15,"ReportsConfigBean isReportInExistance bRet = "+bRet+"\n");
      return bRet;
}

  public boolean InvalidChar(String str)
  {
      boolean bRet=false;

      // Returns InvalidCharCheck.checkString's answer unchanged.
      bRet=InvalidCharCheck.checkString(str);
      return bRet;
  }

  public boolean IsReportNameValid(String str) throws MxInvalidReportNameException
  {
      boolean bRet=false;

      // Takes a fresh report client from the login bean instead of the field, so it does not
      // depend on init; a rejected name may reach the caller as MxInvalidReportNameException
      // rather than as false.
      MxReportClient reportClient = loginBean.getReportClient();
      bRet=reportClient.isReportNameValid(str,loginBean.getLocale());
      return bRet;
  }

  public int getReportCategoryDevInfo(String viewName)
  {
    int nRet=0;

    DebugOutput.log(Reports,15,"ReportsConfigBean getReportCategoryDevInfo viewName = "+viewName);
    try
    {
      // Any exception from the report APIs is logged and turned into 0, so 0 also stands for
      // failure.
      nRet=rAPI.getReportCategoryDevInfo(viewName);
    }
    catch(Exception e)
    {
      DebugOutput.log(Reports,15,"ReportsConfigBean  getReportCategoryDevInfo failed");
    }
    return nRet;
  }

  public boolean isTargetSelected(){
      return targetSelected;
  }
  
  public void setTargetSelected(boolean targetSelected){
      this.targetSelected = targetSelected;
  }
  public boolean isNewQuery(){
      return newQuery;
  }
  
  public void setNewQuery(boolean newQuery){
      this.newQuery = newQuery;
  }
  
//show all alert message  check return for success or failure
  public boolean alert(JspWriter out,String message)
  {
    try
    {
      // Discards whatever the JSP buffer holds so far so that only the alert script is sent;
      // JspWriter.clear throws IOException when the buffer was already flushed, which makes this
      // method return false.
      out.clear();
      // The message is escaped for a single-quoted JavaScript string inside a script element, so
      // quotes, backslashes, line breaks and angle brackets in it cannot end the string or the
      // element.
      out.print("<script>alert('"+ escapeForScript(message) +"');</script>");
    }
    catch(Exception e)
    {
      DebugOutput.log(Reports,15,"ReportsConfigBean alert exception = "+e.getMessage());
      return false;
    }
    DebugOutput.log(Reports,15,"ReportsConfigBean alert end message ="+message);
    return true;
  }

  //show all alert message  check return for success or failure
  public boolean alert(JspWriter out,int eCode)
  {
    // Any code not in the switch, for example 7, falls to ERR_MISC; validateQuery and
    // validateCollection pass 50 to show the invalid-target text. The message then goes through
    // the same clear-and-print path as alert(JspWriter,String), so it also replaces buffered page
    // output.
    String message="";

    switch(eCode)
    {
    case 0:
      message=getResString("ERR_SQL");
      break;
    case 5:
      message=getResString("ERR_INVALID_CHAR");
      break;
    case 10:
      message=getResString("ERR_FOUND_REPORTID");
      break;
    case 11:
      message=getResString("ERR_FOUND_REPORTNAME");
      break;
    case 18:
      message=getResString("ERR_DUPLICATE_REPORT");
      break;
    case 50:
      message=getResString("ERR_INVALID_TARGET");
      break;
    case REPORT_SAVE_SUCCESS:
      message=getResString("STRING_REPORT_SAVE_SUCCESS");
      break;
    default:
      message=getResString("ERR_MISC");
      break;
    }
    DebugOutput.log(Reports,15,"ReportsConfigBean  alert errCode = "+eCode+"  message="+message);
    try
    {
      out.clear();
      out.print("<script>alert('"+ escapeForScript(message) +"');</script>");
    }
    catch(Exception e)
    {
      DebugOutput.log(Reports,15,"ReportsConfigBean alert exception = "+e.getMessage());
      return false;
    }
    DebugOutput.log(Reports,15,"ReportsConfigBean alert end ");
    return true;
  }

  private static String escapeForScript(String s)
  {
    if(s == null)
      return "null";
    StringBuffer sb = new StringBuffer(s.length() + 16);
    for(int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch(c)
      {
      case '\\': sb.append("\\\\"); break;
      case '\'': sb.append("\\'"); break;
      case '"': sb.append("\\\""); break;
      case '\n': sb.append("\\n"); break;
      case '\r': sb.append("\\r"); break;
      case '<': sb.append("\\u003C"); break;
      case '>': sb.append("\\u003E"); break;
      case '&': sb.append("\\u0026"); break;
      default:
        if(c < 0x20 || c == '\u2028' || c == '\u2029')
        {
          String hex = Integer.toHexString(c).toUpperCase();
          sb.append("\\u");
          for(int k = hex.length(); k < 4; k++)
            sb.append('0');
          sb.append(hex);
        }
        else
          sb.append(c);
      }
    }
    return sb.toString();
  }


  /**
   * Removes in place from itemList each entry whose string form equals an entry of sList ignoring
   * case, then returns the remaining items joined by rUtil.listToString. Errors during removal are
   * swallowed so the join still runs; sList must hold at least one entry because its first entry
   * is read for logging before the try.
   */
  private String checkSecuredDataList(List itemList,List sList)
  {
    DebugOutput.log(Reports,15,"ReportsConfigBean checkSecureDataList Entry = "+sList.get(0).toString());
    try{
      // A single-entry sList is matched in one pass over itemList; otherwise each sList entry is
      // matched against each itemList entry.
      if(sList.size() == 1)
      {
        for(int i=0;i<itemList.size();i++)
          if(itemList.get(i).toString().compareToIgnoreCase(sList.get(0).toString())==0)
          {
            itemList.remove(i);
            DebugOutput.log(Reports,15,"ReportsConfigBean checkSecureDataList remove ="+sList.get(0).toString());
          }
      }
      else
      {
        for(int i=0;i<sList.size();i++)
          for(int j=0;j<itemList.size();j++)
            if(itemList.get(j).toString().compareToIgnoreCase(sList.get(i).toString())==0)
            {
              itemList.remove(j);
              DebugOutput.log(Reports,15,"ReportsConfigBean checkSecureDataList remove ="+sList.get(i).toString());
            }
      }
    }catch(Exception e)
    {
      
    }
    
    String iString=rUtil.listToString(itemList);
    DebugOutput.log(Reports,15,"ReportsConfigBean checkSecureDataList = "+iString);
    return iString;
  }


  public boolean isFirstTime()
  {
    return firstTime;
  }
  
  public void setFirstTime(boolean firstTime)
  {
    this.firstTime = firstTime;
  }

  /**
   * Clears the report, item and selection fields and the edit and save-button state so the page
   * can start a new report; unlike init it keeps the report client, function, report GUID, group
   * values, new report name, privilege flags and run flag.
   */
  public void resetReportObj()
  {
        reportName="";
        itemList="";
        itemIdList="";
        selectionType=0;
        selectionID=null;
        currentSelectionType=0;
        currentSelectionID=null;
        viewOption=0;
        reportId=0;
        itemCount=0;
        targetSelected = false;
        bEdit = false;
        saveButtonStatus=0;
  }
    public int getSaveButtonStatus()
    {
        return saveButtonStatus;
    }
  public void setSaveButtonStatus(int saveButtonStatus){
      this.saveButtonStatus = saveButtonStatus;
  }
  public int getRunFlag()
  {
    return runFlag;
  }
  
  public void setRunFlag(int runFlag)
  {
    this.runFlag = runFlag;
  }

  public boolean IsQueryinReport(int queryId,String reportName)
  {
    boolean bRet=false;
    try{
    // Any exception from the report APIs is swallowed, so false means either that the query is not
    // in the report or that the check failed.
    bRet=rAPI.IsQueryinReport(queryId,reportName);
    }catch(Exception e)
    {
    }
    DebugOutput.log(Reports,15,"ReportsConfigBean isQueryinReport name="+reportName+" qId = "+queryId+"   ret="+bRet);
    return bRet;
  }
  public int getCurrentQueryId()
  {
    return currentQueryId;
  }
  public void setCurrentQueryId(int currentQueryId)
  {
    this.currentQueryId=currentQueryId;
  }
  public String getDupName()
  {
    return dupName;
  }
  public void setDupName(String dupName)
  {
    this.dupName=dupName;
  }
  
  public void setupPrivilege()
  {
    
      // Reads the user from the login bean on each call, so it must run after login; both flags
      // are set in every call, true or false, so earlier values never survive.
      if(loginBean.getMxUser().hasPrivilege(MxSubjectPrivilege.REPORT_MODIFICATION_PRIVILEGE))
          this.setModReportPriv(true);
      else
          this.setModReportPriv(false);
      if(loginBean.getMxUser().hasPrivilege(MxSubjectPrivilege.REPORT_VIEW_SECURED_DATA_PRIVILEGE))
          this.setViewDataPriv(true);
      else
          this.setViewDataPriv(false);
  }

  public int getSelectionType()
  {
    return selectionType;
  }
  public void setSelectionType(int selectionType)
  {
    this.selectionType=selectionType;
  }

  public int getCurrentSelectionType()
  {
    return currentSelectionType;
  }
  public void setCurrentSelectionType(int currentSelectionType)
  {
    this.currentSelectionType=currentSelectionType;
  }
  public MxObjectID getCurrentSelectionID()
  {
    return currentSelectionID;
  }
  public boolean isNewSelection()
  {
    return newSelection;
  }
  public void setNewSelection(boolean newSelection)
  {
    this.newSelection=newSelection;
  } 
  public MxObjectID getSelectionID()
  {
    return selectionID;
  }
  public void setSelectionID(MxObjectID selectionID)
  {
    this.selectionID=selectionID;
    if(selectionID!=null)
        DebugOutput.log(Reports,15,"ReportsConfigBean setSelectionID = "+selectionID.toString());
    else
        DebugOutput.log(Reports,15,"ReportsConfigBean setSelectionID = null \n");
    
  } 
  public void setCurrentSelectionID(MxObjectID currentSelectionID)
  {
    this.currentSelectionID=currentSelectionID;
  } 
    /**
     * Fetches the query through the login bean's query client and reports its hidden flag. Any
     * failure, an undefined query included, is alerted through rUtil.alert on the out field and
     * yields false, so callers treat an unreadable query as not hidden.
     */
    public boolean isQueryHidden(MxObjectID oId)
    {
        boolean bRet=false;
        MxQueryClient myQueryClient = loginBean.getQueryClient();
                
        try{
            
            Query query=myQueryClient.getQuery(oId);
            if(query.isHidden())
                bRet=true;
            
        }
        catch (UndefinedQueryException ee )
        {
            rUtil.alert(out, ee.getLocalizedMessage());
            DebugOutput.log(Reports,15,"ReportsConfigBean: isHidden failed with UndefinedQueryException \n");
        }
        catch (Exception e)
        {
            DebugOutput.log(Reports,15,"ReportsConfigBean general error "+oId);
            rUtil.alert(out, e.getLocalizedMessage());
            DebugOutput.log(Reports,15,"ReportsConfigBean: isQueryHidden failed with general exception \n");
        }

        return bRet;
    }
    public boolean validateQuery(JspWriter out,MxObjectID myID)
    {
        // Succeeds when the query client can fetch myID. An undefined query shows alert code 50
        // through this class's alert, while authentication and transaction failures show the
        // exception's own message; each caught case returns false.
        boolean bRet=true;
        MxQueryClient queryClient = loginBean.getQueryClient();
        try{
            
            queryClient.getQuery(myID);
            DebugOutput.log(Reports,15,"ReportsConfigBean: valid Query \n");
        }
        catch (UndefinedQueryException ee )
        {
            alert(out, 50);
            DebugOutput.log(Reports,15,"ReportsConfigBean: validateQuery failed with="+ee.getLocalizedMessage()+" \n");
            bRet=false;
        }
        catch (MxFailedAuthenticationException ee)
        {
            rUtil.alert(out, ee.getLocalizedMessage());
            DebugOutput.log(Reports,15,"ReportsConfigBean: validateQuery failed="+ee.getLocalizedMessage()+" \n");
            bRet=false;
        }
        catch ( MxInvalidTransactionException ee)
        {
            rUtil.alert(out, ee.getLocalizedMessage());
            DebugOutput.log(Reports,15,"ReportsConfigBean: validateQuery failed =" + ee.getLocalizedMessage()+" \n");
            bRet=false;
        }
        return bRet;
    }
    public boolean validateCollection(JspWriter out,MxObjectID myID)
    {
        // Same pattern as validateQuery for collections: MxUndefinedCollectionException maps to
        // alert code 50, and any caught failure returns false.
        boolean bRet=true;
        MxCollectionClient collectionClient = loginBean.getCollectionClient();
        try{
            
            collectionClient.getCollection(myID);
            DebugOutput.log(Reports,15,"ReportsConfigBean: valid Query \n");
        }
        catch (MxUndefinedCollectionException ee )
        {
            alert(out, 50);
            DebugOutput.log(Reports,15,"ReportsConfigBean: validateCollection failed with="+ee.getLocalizedMessage()+" \n");
            bRet=false;
        }
        catch (MxFailedAuthenticationException ee)
        {
            rUtil.alert(out, ee.getLocalizedMessage());
            DebugOutput.log(Reports,15,"ReportsConfigBean: validateQuery failed="+ee.getLocalizedMessage()+" \n");
            bRet=false;
        }
        catch ( MxInvalidTransactionException ee)
        {
            rUtil.alert(out, ee.getLocalizedMessage());
            DebugOutput.log(Reports,15,"ReportsConfigBean: validateQuery failed =" + ee.getLocalizedMessage()+" \n");
            bRet=false;
        }
        return bRet;
    }

    public MxGUID getReportGUID()
    {
        return reportGUID;
    }

    public void setReportGUID(MxGUID rGUID)
    {
        reportGUID=rGUID;
    }
    //Delete old
    public boolean cleanupOldSelction(JspWriter out)
    {
        // Deletes the selection stored with the report only when it is one this feature creates, a
        // hidden node query (type 2) or a tools collection (type 4), and only when
        // reportClient.isCollectionInReports, given the selection id and this report's GUID,
        // returns false. Types 0, 1 and 3 are never deleted. A successful delete clears
        // selectionID; false after an alerted failure means the old selection may still exist.
        boolean bContinue=true;
        MxCollectionExpander expander = new MxCollectionExpander(loginBean);
        MxQueryClient queryClient = loginBean.getQueryClient();
        MxCollectionCreator collectionCreator = new MxCollectionCreator(loginBean);
        // This local string hides the reportGUID field and stays null until reportAdd,
        // setReportObject or setReportGUID supplies a GUID.
        String reportGUID;
        if(getReportGUID() != null)
            reportGUID = getReportGUID().toString();
        else
            reportGUID = null;
        selectionID=getSelectionID();
        DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction Save-new-selection old selection="
            +getSelectionType()+" curSelection="+getCurrentSelectionType()+"\n"); 
        if(getSelectionType() == 2)
        {
            if(selectionID != null)
            {
                    //delete query
                    DebugOutput.log(Reports,15,"cleanupOldSelction: selectionid= "+selectionID.toString()+"reportGUID = "+reportGUID+"\n");

                    // A query that can't be read counts as not hidden and is left in place.
                    if(isQueryHidden(selectionID))
                    {
                        try{
                            if(!reportClient.isCollectionInReports(selectionID.toString(),reportGUID))
                            {
                                DebugOutput.log(Reports,15,"cleanupOldSelction: no other report associated this query, old node query has to remove \n");
                                // The query is removed by its key in the user's locale, and the
                                // stored selection id is cleared so a second call finds nothing to
                                // delete in this branch.
                                queryClient.removeQuery(selectionID.getKey(),loginBean.getLocale());
                                setSelectionID(null);
                            }
                            else
                                DebugOutput.log(Reports,15,"cleanupOldSelction: still some report associated this node query \n");
                        }catch (MxInvalidTransactionException ex)
                        {
                            rUtil.alert(out, ex.getLocalizedMessage());
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                        }
                        catch (MxFailedAuthenticationException ex)
                        {
                            rUtil.alert(out, ex.getLocalizedMessage());
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                        }
                        catch (InvalidQueryOperationException ex)
                        {
                            rUtil.alert(out, ex.getLocalizedMessage());
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                        }
                        catch (MxQueryPersistenceException ex)
                        {
                            rUtil.alert(out, ex.getLocalizedMessage());
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                        }
                        catch (MxUndefinedObjectException ex)
                        {
                            rUtil.alert(out, ex.getLocalizedMessage());
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                        }
                        catch (MxInvalidObjectException ex)
                        {
                                    rUtil.alert(out, ex.getLocalizedMessage());
                                    DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                        }
                        catch (MxCollectionMemberDeleteException ex)
                        {
                            rUtil.alert(out, ex.getLocalizedMessage());
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                        }
                        catch (MxCollectionPersistenceException ex)
                        {
                            rUtil.alert(out, ex.getLocalizedMessage());
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                        }
                        catch (MxDuplicateCollectionException ex)
                        {
                            rUtil.alert(out, ex.getLocalizedMessage());
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                        }
                        catch (MxInvalidCollectionOperationException ex)
                        {
                            rUtil.alert(out, ex.getLocalizedMessage());
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                        }
                        catch (Exception ex)
                        {
                            rUtil.alert(out, ex.getLocalizedMessage());
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                        }
                    }
            }
        }
        else if(getSelectionType() == 4)
        {
            //delete collection
            expander.setCollection(selectionID);
            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction Save MIXED QID= "+selectionID);
            // Only a tools collection is deleted; a collection of the ordinary kind, classed as 3,
            // is kept.
            if(expander.isToolsCollection())
            {
                DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction Save MIXED is hidden");
                try{
                    if(!reportClient.isCollectionInReports(selectionID.toString(),reportGUID))
                    {
                        try
                        {
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction start to delete collection \n");
                            // After deletion the stored selection id is cleared, matching the
                            // query branch.
                            collectionCreator.deleteCollection(selectionID);                            
                            setSelectionID(null);
                        }catch (MxUndefinedCollectionException ex)
                        {
                            rUtil.alert(out, ex.getLocalizedMessage());
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                        }
                    }
                    else
                        DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction collection still associated with other report \n");
                }
                catch (MxInvalidTransactionException ex)
                {
                            rUtil.alert(out, ex.getLocalizedMessage());
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                }
                catch (MxFailedAuthenticationException ex)
                {
                            rUtil.alert(out, ex.getLocalizedMessage());
                            DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                            bContinue=false;
                 }
            }
        }
        return bContinue;
    }
    //This save new selection on current selection user made
    public boolean createNewSelection(MxObjList mxObjNodeList,JspWriter out)
    {
        // Saves the user's current choice of systems as a new object and stores its id in
        // currentSelectionID for reportAdd or reportUpdate to reference. Type 2 becomes a saved
        // system list checked through the query client, and type 4 a collection that must come out
        // as a tools collection; types 0, 1 and 3 create nothing and return true. Returns false
        // after alerting when creation gives null or the check fails.
        boolean bContinue=true;
        MxCollectionExpander expander = new MxCollectionExpander(loginBean);
        MxQueryClient queryClient = loginBean.getQueryClient();
        MxCollectionCreator collectionCreator = new MxCollectionCreator(loginBean);
        MxSystemListCreator listCreator = new MxSystemListCreator(loginBean);
        Random random = new Random();
        DebugOutput.log(Reports,15,"ReportsConfigBean:createNewSelection take care current selection stuff");
        // The name is "report" followed by a random int, which can be negative, for example
        // "report-1538"; on the collection path a name already in use ends in the
        // MxDuplicateCollectionException branch.
        String tempString = "report" + random.nextInt();
        
        if(getCurrentSelectionType() == 2)
        {
            //creat query
            currentSelectionID = listCreator.saveSystemsToListOID(tempString, mxObjNodeList);
            
            // saveSystemsToListOID has already assigned the field; a null id means the list was
            // not created and is reported as an undefined query with the text "Null".
            if (currentSelectionID != null)
            {
                setCurrentSelectionID(currentSelectionID);
                DebugOutput.log(Reports,15,"ReportsConfigBean:createNewSelectionSave node id = "+currentSelectionID);
                try{
                    // The new list is read back as a query to prove it exists; its hidden flag is
                    // only logged, and any read failure makes the method return false.
                    Query q1=queryClient.getQuery(currentSelectionID);
                    DebugOutput.log(Reports,15,"ReportsConfigBean:createNewSelection valid node query");
                    if(q1.isHidden())
                        DebugOutput.log(Reports,15,"ReportsConfigBean:createNewSelection valid node query is hidden");
                    else
                        DebugOutput.log(Reports,15,"ReportsConfigBean:createNewSelection valid node query is not hidden");
                }catch(Exception e)
                {
                    DebugOutput.log(Reports,15,"ReportsConfigBean:createNewSelection validatenew node query exception"+e.getMessage());
                    UndefinedQueryException ex = new UndefinedQueryException(currentSelectionID.toString());
                    rUtil.alert(out, ex.getLocalizedMessage());                    
                    bContinue=false;
                }
            }
            else
            {
                DebugOutput.log(Reports,15,"ReportsConfigBean:createNewSelection new node fail, report error");
                UndefinedQueryException ex = new UndefinedQueryException("Null");
                rUtil.alert(out, ex.getLocalizedMessage());                
                bContinue=false;
            }
        }
        if(getCurrentSelectionType() == 4)
        {
            try
            {
                // The created collection must be a tools collection; otherwise it is reported as
                // undefined and the method returns false, although its id stays in
                // currentSelectionID.
                currentSelectionID = collectionCreator.createCollection(tempString, mxObjNodeList, true, false);
                if(currentSelectionID != null)
                {
                    setCurrentSelectionID(currentSelectionID);
                    DebugOutput.log(Reports,15,"ReportsConfigBean:createNewSelection Save MIX id = "+currentSelectionID);
                    expander.setCollection(currentSelectionID);
                    if(expander.isToolsCollection())
                        DebugOutput.log(Reports,15,"ReportsConfigBean:createNewSelection new MIXED collection is hidden");
                    else
                    {
                        DebugOutput.log(Reports,15,"ReportsConfigBean:createNewSelection validate mixed_selection failed");
                        MxUndefinedCollectionException ex = new MxUndefinedCollectionException(currentSelectionID.toString());
                        rUtil.alert(out, ex.getLocalizedMessage());                        
                        bContinue=false;
                    }
                }
                else
                {
                    DebugOutput.log(Reports,15,"ReportsConfigBean:createNewSelectiong create mixed_selection return null");                   
                    MxUndefinedCollectionException ex = new MxUndefinedCollectionException("Null");
                    rUtil.alert(out, ex.getLocalizedMessage());                    
                    bContinue=false;
                }
            }catch (MxDuplicateCollectionException ex)
            {
                rUtil.alert(out, ex.getLocalizedMessage());
                DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                bContinue=false;
            }
            catch (MxInvalidGroupNameException ex)
            {
                rUtil.alert(out, ex.getLocalizedMessage());
                DebugOutput.log(Reports,15,"ReportsConfigBean: cleanupOldSelction failed =" + ex.getLocalizedMessage()+" \n");
                bContinue=false;
            }
        }
        return bContinue;
    }
    //This save new selection on current selection user made
    public boolean createDynamicQuery(MxObjList mxObjNodeList,JspWriter out)
    {
        // Builds a dynamic query from the chosen systems for types 2 and 4 and stores its id in
        // currentSelectionID; other types leave it untouched and return true. Both kinds are
        // checked through the query client, including the type 4 one built by the collection
        // creator, and a null id or a failed read alerts and returns false.
        boolean runCheck=true;        
        MxQueryClient queryClient = loginBean.getQueryClient();
        MxCollectionCreator collectionCreator = new MxCollectionCreator(loginBean);
        MxSystemListCreator listCreator = new MxSystemListCreator(loginBean);
        
        if(getCurrentSelectionType() == 2)
        {
            //creat query
            DebugOutput.log(Reports,15,"ReportsConfigBean:createDynamicQuery run, dynamic, node");
            currentSelectionID = listCreator.saveSystemsToDynamicListOID(mxObjNodeList);            
            if (currentSelectionID != null)
            {
                setCurrentSelectionID(currentSelectionID);
                DebugOutput.log(Reports,15,"ReportsConfigBean:createDynamicQuery) Node create dynamic query id="+currentSelectionID);
                
                try{
                    // Only the fetch's success matters; the returned query is not kept.
                    queryClient.getQuery(currentSelectionID);
                    DebugOutput.log(Reports,15,"ReportsConfigBean:createDynamicQuery valid dynamic query");
                }catch(Exception e)
                {
                    DebugOutput.log(Reports,15,"ReportsConfigBean:createDynamicQuery validat node dynamic equery exception"+e.getMessage());
                    UndefinedQueryException ex = new UndefinedQueryException(currentSelectionID.toString());
                    rUtil.alert(out, ex.getLocalizedMessage());                    
                    runCheck=false;
                }
            }
            else
            {
                DebugOutput.log(Reports,15,"ReportsConfigBean:createDynamicQuery) Node create dynamic query failed.");
                //report error
                UndefinedQueryException ex = new UndefinedQueryException("Null");
                rUtil.alert(out, ex.getLocalizedMessage());                
                runCheck=false;
            }
        }
        else if(getCurrentSelectionType() == 4)
        {
            DebugOutput.log(Reports,15,"ReportsConfigBean:createDynamicQuery) Mix_selection ");
            // For mixed selections the collection creator builds the dynamic query, yet its id is
            // verified as a query just like the node case.
            currentSelectionID=collectionCreator.createDynamicQuery(mxObjNodeList);
            
            if(currentSelectionID != null)
            {
                setCurrentSelectionID(currentSelectionID);
                DebugOutput.log(Reports,15,"ReportsConfigBean:createDynamicQuery Mix_selection id="+currentSelectionID.toString());
              
                try{
                    queryClient.getQuery(currentSelectionID);
                    DebugOutput.log(Reports,15,"ReportsConfigBean:createDynamicQuery valid mix dynamic query");
                }catch(Exception e)
                {
                    DebugOutput.log(Reports,15,"ReportsConfigBean:createDynamicQuery validate mix dynamic query exception"+e.getMessage());
                    UndefinedQueryException ex = new UndefinedQueryException(currentSelectionID.toString());
                    rUtil.alert(out, ex.getLocalizedMessage());                    
                    runCheck=false;
                }
                }
            else
            {
                DebugOutput.log(Reports,15,"ReportsConfigBean:createDynamicQuery Mixed_selection create dynamic query fail");
                //report error
                UndefinedQueryException ex = new UndefinedQueryException("Null");
                rUtil.alert(out, ex.getLocalizedMessage());                
                runCheck=false;
            }
        }
        return runCheck;
    }

    public String getItemIdList()
    {
        return itemIdList;
    }
    public void setItemIdList(String itemIdList)
    {
        this.itemIdList=itemIdList;
    }
}
