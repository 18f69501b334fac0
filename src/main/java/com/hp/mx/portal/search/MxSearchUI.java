/*
 * Server-side helper for a search-editing JSP page: it loads the criteria, comparators and value
 * lists for one query type from the query client into lookup tables, then writes HTML select
 * boxes, JavaScript variables and JavaScript functions whose branches are generated from those
 * tables. The three-argument init must run before any dump or script method, and setQueryType only
 * changes what gets loaded if it is called before init, because init loads lists for whatever
 * m_queryType holds. On submit, loadSearchCriteria turns the numbered crit/comp/val/incl request
 * parameters into grouped criteria objects in m_LoadedCriteriaList, which saveSearch,
 * saveEditSearch and runSearch turn into a query. loadSearch goes the other way, reading a stored
 * query and writing JavaScript calls that rebuild its rows in the browser. The dump, script, load,
 * save and run methods catch Throwable, print a line to standard output and return a default such
 * as -1, 0 or an empty string.
 */
package com.hp.mx.portal.search;

import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxGroupClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaInputType;
import com.hp.mx.core.querymanager.criteria.CriteriaTag;
import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.DeviceByProcessorDataObject;
import com.hp.mx.core.querymanager.criteria.EventTypeCriteria;
import com.hp.mx.core.querymanager.criteria.OperatingSystemCriteriaWrapper;
import com.hp.mx.core.querymanager.criteria.OperationMode;
import com.hp.mx.core.querymanager.criteria.SWComponentDataObject;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.core.querymanager.datamodel.CriteriaLevelLabelModel;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class MxSearchUI
{
    /**
     * Stays null until setQueryType or init; init falls back to QueryType.DEVICE only when it is
     * still null, which is why setQueryType has to be called first for another type's criteria to
     * be loaded.
     */
    protected QueryType         m_queryType                  = null;
    /**
     * Database name of the criterion preselected in the first row's criterion box and of the one
     * whose value-box variable gets a leading any option; setQueryType switches it together with
     * the query type.
     */
    protected String            m_initCriteria               = ""; 
    /**
     * Database name of the single criterion loadSearchCriteria uses when the request carries an
     * isAll parameter.
     */
    protected String            m_allCriteria                = ""; 
    /**
     * Filled by loadCriteriaLists in step with m_InitCriteriaNameList, so index i of the
     * database-name list belongs to index i of the display-name list; loops that read it by index
     * are bounded by m_NoOfCriteria.
     */
    protected List              m_InitCriteriaDBNameList;
    protected List              m_InitCriteriaNameList;
    protected List              m_InitCompNameList;
    protected List              m_InitValueNameList;
    /**
     * Labels of every OperationMode whose text flag is set; the code written by
     * loadScriptFunctions gives these comparators the free-text value box.
     */
    protected List              m_StringComparatorList;
    /**
     * Database names of criteria whose input type is TEXT, and on the next line NUMERIC;
     * getComparatorsForCriteria adds to them without duplicates and loadCriteriaLists recreates
     * both lists on each call.
     */
    protected List              m_TextCriteriaList;
    protected List              m_NumericCriteriaList;
    /**
     * Labels of the older-than and newer-than modes; with the time criterion these switch the
     * value cell to the days input.
     */
    protected List              m_DaysComparatorList;
    /**
     * Label of the between mode, compared in the generated script to pick the range value boxes
     * for the IP, time and numeric criteria.
     */
    protected String            m_betweenMode;
    protected String                    m_containsMode;
    /**
     * Label of the is-not mode, used in the generated script, in the include box of hierarchical
     * rows and when loadSearch rewrites a stored is not into page text.
     */
    protected String                    m_isNotMode;
    /**
     * Database names recorded by loadCriteriaLists when these two criteria are among the loaded
     * ones, null otherwise; m_SystemNameCriteria selects the rows that loadSearch and
     * getNoOfSystemNameValues treat specially.
     */
    protected String                    m_CommonAttrsCriteria;
    protected String                    m_SystemNameCriteria;
    protected String                    m_IPRangeComparator = "";
    /**
     * Database name of the criterion whose input type is IP address, or empty when there is none;
     * if several qualify, the last one classified wins. m_TimeCriteria on the next line works the
     * same way for TIME input.
     */
    protected String                    m_IPCriteria = "";
    protected String                    m_TimeCriteria = "";    
    /**
     * Message from the last InvalidQueryException caught while saving or running a query; null
     * after clearExceptionMsg.
     */
    protected String            m_InvalidValueMsg;
    /**
     * Both maps are keyed by criterion database name and hold objects with their value selection
     * tree set: this one from the coalesced factory lookup, used for comparators, hierarchy and as
     * the template cloned into loaded criteria; the next from the plain lookup, used for value
     * lists.
     */
    protected Map                       m_CritCoalObjForDBNameMap;
    protected Map                       m_CritObjForDBNameMap;
    /**
     * Inverse lookups between database name and localised display name; m_CritDBNameForNameMap is
     * the title table returned by the query client, and its key order sets the order of the
     * criteria lists and of the criterion select box.
     */
    protected Map                       m_CritNameForDBNameMap;
    protected Map                       m_CritDBNameForNameMap;
    /**
     * Localised comparator label to OperationMode, from OperationMode.getAll; loadSearchCriteria
     * maps the submitted comparator and include text back to modes through it.
     */
    protected Map                       m_CompObjForName;
    protected Map                       m_PubCatDBNameForName;
    protected Map                       m_PersCatDBNameForName;
    /**
     * Criterion database names returned by the factory for the current query type and passed to
     * the title-table lookup.
     */
    protected List                      m_CriteriaList;
    /**
     * Hierarchical criterion database name to its level labels; loadScriptFunctions iterates this
     * key set to write every hierarchical branch, so a criterion absent here is handled as flat in
     * the browser.
     */
    protected Map                       m_LevelLabelForHierCritName     = new HashMap();
    /**
     * Database name to the option HTML for the first level of a hierarchical criterion, headed by
     * a choose-one or select prompt.
     */
    protected Map                       m_OptHTMLForHierCritName        = new HashMap();
    /**
     * Database name to the comparator labels under which the criterion stays hierarchical; the
     * CriteriaBySWComponent criterion never gets an entry.
     */
    protected Map                       m_ActiveCompForHierCritName     = new HashMap();
    /**
     * Tag id to a complete JavaScript string literal, outer quotes included, holding the
     * comparator select for that tag of the CriteriaBySWComponent criterion.
     */
    protected Map                       m_SWFWCompHTMLForTagId          = new HashMap();
    /**
     * Set false by getComparatorsForCriteria when the CriteriaBySWComponent criterion has no
     * first-level selections, and true when it has some.
     */
    protected boolean                               m_isVCRepositoryConnected       = true;
    /**
     * The is mode object itself; the page shows its label, while the two places that concatenate
     * it directly into script text rely on its toString.
     */
    protected OperationMode     m_isMode;
    protected Locale                        m_locale;
    protected ResourceBundle        m_rbsearch;
    protected MxLoginBean           m_loginBean;
    /**
     * Count of loaded criteria, taken from m_InitCriteriaNameList at the end of init; it bounds
     * the loops that read m_InitCriteriaDBNameList by index.
     */
    protected int               m_NoOfCriteria;
    /**
     * Criteria built from the last submitted form by loadSearchCriteria, one object per group of
     * merged rows; read by the save and run methods.
     */
    protected List              m_LoadedCriteriaList;    
    protected HashMap           m_compStringForId;
    /**
     * Leaf event-type tags collected by loadSearch for include and exclude rows; created in the
     * three-argument init and only added to afterwards, so repeated loadSearch calls accumulate
     * entries.
     */
    protected List                      m_includeEventTypeTagList;
    protected List                      m_excludeEventTypeTagList;
    /**
     * Display strings computed once by setDatesAndTimes in the user's locale and time zone;
     * m_ampmHTML stays empty when the locale does not use AM/PM.
     */
    protected String            m_todaysDate    = "";
    protected String            m_tomorrowsDate = "";
    protected String            m_currentTime   = "";
    protected String            m_ampmHTML              = "";
    protected String            m_timeZoneString        = "";
    protected TimeZone          m_timeZone;

    /**
     * Identifiers written into loadSearch's script for the AM/PM boxes; DAYS_ID is also the incl
     * parameter value that marks a time row entered as a number of days.
     */
    public static final String  AM_ID           = "am";
    public static final String  PM_ID           = "pm";
    public static final String  DAYS_ID         = "days";

    protected MxQueryClient     m_queryCtrlr;
    protected MxGroupClient     m_groupCtrlr;
    
    // maximum number of criteria that can be added
    protected int m_maxNoOfCriteria = 300;
    
    /**
     * Number of included system-name values above which loadSearch, when the comparator text is
     * is, passes the system-name value straight to addRow instead of filling the row with
     * setRowValues.
     */
    protected int m_sysCritValCrossOver = 30;
    
    // current system object selections
    protected MxObjSelections m_Selections = null;
    
    public int getNoOfCriteria()  { return m_NoOfCriteria; }
    public String getTodaysDate()  { return m_todaysDate; }
    public String getTomorrowsDate()  { return m_tomorrowsDate; }
    public String getCurrentTime() { return m_currentTime; }
    public String getAmPmHTML() { return m_ampmHTML; }
    public String getTimeZone() { return m_timeZoneString; }
    public String getInvalidValueErrMsg() { return m_InvalidValueMsg; }
    /**
     * True unless the last getComparatorsForCriteria pass found no first-level selections for the
     * CriteriaBySWComponent criterion.
     */
    public boolean getIsVCConnected() { return m_isVCRepositoryConnected; }

    /**
     * Full set-up for the search page. Order matters: the dates are set first, then
     * loadCriteriaLists fills the maps that loadInitCompAndValueLists reads. filtered 0 loads the
     * unfiltered criterion list; any other value loads the filtered coalesced list.
     */
    public void init(MxLoginBean loginBean, ResourceBundle rbsearch, int filtered)
    {
        // get the info for this user
        m_locale    = loginBean.getLocale();
        m_timeZone  = loginBean.getTimeZone();
        m_loginBean = loginBean;
        m_rbsearch  = rbsearch;
        // Both event-type tag lists start empty on each full init.
        m_includeEventTypeTagList = new ArrayList();
        m_excludeEventTypeTagList = new ArrayList();

        // get the selected nodes
        m_Selections = loginBean.getSelectionBean();
        m_queryCtrlr = loginBean.getQueryClient();
        m_groupCtrlr = loginBean.getGroupClient();

        // The cast requires OperationMode.getAllByID to hand back a HashMap at run time; any other
        // Map type raises ClassCastException, which init does not catch.
        m_compStringForId = (HashMap) OperationMode.getAllByID(m_locale);

        // at this page we are only doing device criteria, but we need to set a default
        // so set the default list to the initial criteria and all criteria list
        if (m_queryType == null)
        {
            m_queryType = QueryType.DEVICE;
            m_initCriteria = "CriteriaByName";
            m_allCriteria  = "CriteriaAllDevice";
        }
        
        // When present, the bundle entry replaces the default of 300; it must parse as a decimal
        // integer, otherwise NumberFormatException ends init before any list is loaded.
        if (rbsearch != null && rbsearch.getString("MAX_NO_OF_CRITERIA") != null)
            m_maxNoOfCriteria = Integer.parseInt(rbsearch.getString("MAX_NO_OF_CRITERIA"));

        // initialize the date and time
        setDatesAndTimes();

        // for the current query type, load up the appropriate criteria lists
        loadCriteriaLists(filtered);

        // load the initial comparators and values
        loadInitCompAndValueLists();

        // Set last, from the display-name list, so it equals the number of criteria
        // loadCriteriaLists managed to add before any error.
        m_NoOfCriteria = m_InitCriteriaNameList.size();
    }
    
    /**
     * Sets only the locale, the login bean and the two clients; no query type, time zone,
     * selections or criteria tables are loaded, so methods that read those need the three-argument
     * init.
     */
    public void init(MxLoginBean loginBean)
    {
        m_locale = loginBean.getLocale();
        m_loginBean = loginBean;
        m_queryCtrlr = loginBean.getQueryClient();
        m_groupCtrlr = loginBean.getGroupClient();
    }
    
    /**
     * Switches the initial and match-all criteria for the three known types; any other type keeps
     * the previous pair, and a null argument throws NullPointerException.
     */
    public void setQueryType(QueryType queryType) 
    {
        m_queryType = queryType;
        
        // Switch the initial criteria and all criteria for the selected query type
        if (queryType.equals(QueryType.DEVICE))
        {
            m_initCriteria = "CriteriaByName";
            m_allCriteria = "CriteriaAllDevice";
        }
        
        else if (queryType.equals(QueryType.EVENT))
        {
            m_initCriteria = "CriteriaByEventSeverity";
            m_allCriteria = "CriteriaByAllEventTypes";
        }
        
        else if (queryType.equals(QueryType.CLUSTER))
        {
            m_initCriteria = "CriteriaByClusterName";
            m_allCriteria = "CriteriaAllClusters";
        }
    }

    public void clearExceptionMsg()
    {
        m_InvalidValueMsg = null;
    }
    
    //***********************************************************************************
    // setDatesAndTimes
    // Set all the date and time init values
    //***********************************************************************************
    protected void setDatesAndTimes()
    {
        // create a date and time object
        MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
        // The AM/PM select is built only for locales that use a 12-hour clock, with the current
        // half of the day preselected.
        if (dateTime.getUseAMPM())
        {
            if (dateTime.getIsTimeAM())
                m_ampmHTML = "&nbsp;<select name='ampm' id='ampm' onChange='clearWorkSpace()'>" +
                          "<option SELECTED>AM</option>" +
                          "<option>PM</option>" +
                      "</select>";
          else 
              m_ampmHTML = "&nbsp;<select name='ampm' id='ampm' onChange='clearWorkSpace()'>" +
                          "<option>AM</option>" +
                          "<option SELECTED>PM</option>" +
                      "</select>";
        }
          
        // now get the dates and times
        m_todaysDate = dateTime.getDateString();
        m_currentTime = dateTime.getTimeString();
        m_timeZoneString = dateTime.getTimeZoneString();
           
        // get tomorrow's date
        Calendar cal = Calendar.getInstance(m_locale);
        cal.add(Calendar.DATE, 1);
        Date date = cal.getTime();
        // The same formatter is reused with the new date, so tomorrow's string uses today's locale
        // format.
        dateTime.setDate(date);
        m_tomorrowsDate  = dateTime.getDateString();
    }

    //**************************************************************************
    // checkDateTimeString
    // Check that the dateTime string entered is valid                 
    //**************************************************************************
    public boolean checkDateTimeString(String sDateTime)
    {
        // Returns false only when MxDateAndTime.checkDateTime rejects the string for the user's
        // locale and zone.
        boolean bOK = true;
        MxDateAndTime dateTimeCheck = new MxDateAndTime(m_locale, m_timeZone);
        if (dateTimeCheck.checkDateTime(sDateTime) == false)
           bOK = false;
        return(bOK);
    }

    //**************************************************************************
    // isPreInstalledList
    // Checks if the list is pre-installed                 
    //**************************************************************************
    public boolean isPreInstalledList(String listName)
    {
        // Any failure, including an unknown list name, is reported as pre-installed, so callers
        // treat the list as standard.
        try
        {
            Query queryToCheck = m_queryCtrlr.getQuery(listName);
            if (queryToCheck.isStandardQuery() == false)
                return false;
            else
                return true;
        }
        
        catch(Throwable e)
        {
            return true;
        }           
    }
    
    //**************************************************************************
    // areCollectionsOrListsSelected
    // Check if any collections or lists are currently selected                 
    //**************************************************************************
    public boolean areCollectionsOrListsSelected()
    {
        // Any failure reading the selections is reported as nothing selected.
        try
        {
           if ((m_Selections.getByType(MxObj.TYPE_COLLECTION).size() == 0) && (m_Selections.getByType(MxObj.TYPE_QUERY).size() == 0))
               return false;
           else
               return true;
        }

        catch(Throwable e)
        {
            return false;
        }
    }
    
    //**************************************************************************
    // loadScriptFunctions
    // Add the hierarchical string javascript functions that need to be implemented                 
    //**************************************************************************
    public void loadScriptFunctions(JspWriter out)
    {
        // Writes JavaScript functions whose bodies are generated from the tables loaded by init,
        // so it must run after init. The functions call each other and page functions such as
        // getNextSubSelect and clearWorkSpace by name. An exception stops output at that point and
        // is only printed, leaving the script cut off where it failed.
        try
        {
            String sNextHierCrit = "";
            // Search kind passed as a string argument to the browser's getNextSubSelect; DEVICE
            // and any other type give systems.
            String sType = "systems";
            
            // Set the string that will indicate what we are searching
            if (m_queryType.equals(QueryType.EVENT))
                sType = "events";
            
            else if (m_queryType.equals(QueryType.CLUSTER))
                sType = "clusters";
            
            // isExclusion
            // isExclusion uses a single comparison type to determine if the particular
            // selection is a simple exclusion
            out.println("function isExclusion(sComp)");
            out.println("{");
            // The labels come from createOperationMode in the user's locale, the same text the
            // comparator boxes show, so the browser compares localised text.
            out.println(" if (sComp == \"" + OperationMode.createOperationMode(OperationMode.IS_NOT, m_locale).getLabel() + "\"");
            out.println(" || sComp == \"" + OperationMode.createOperationMode(OperationMode.DOES_NOT_CONTAIN, m_locale).getLabel() + "\"");
            out.println(" || sComp == \"" + OperationMode.createOperationMode(OperationMode.DOES_NOT_END_WITH, m_locale).getLabel() + "\"");
            out.println(" || sComp == \"" + OperationMode.createOperationMode(OperationMode.NOT_EQUALS, m_locale).getLabel() + "\"");
            out.println(" || sComp == \"" + OperationMode.createOperationMode(OperationMode.IS_NOT_EQUAL_TO, m_locale).getLabel() + "\"");
            out.println(" || sComp == \"" + OperationMode.createOperationMode(OperationMode.DOES_NOT_START_WITH, m_locale).getLabel() + "\"");
            out.println("        )");
            out.println("        return true;");
            out.println("    else");
            out.println("        return false;");
            out.println("}");
            out.println("");

            // GetHierCriteriaHTML
            // GetHierCriteriaHTML builds the HTML for hierarchical criteria given the name
            // of the new chosen criteria
            out.println("function getHierCritHTML(sCriteriaName)");
            out.println("{");
            // One if block per hierarchical criterion. The HTML from getSubHierCritHTML lands
            // inside a double-quoted script string, which is why that method writes attributes in
            // single quotes and inner double quotes as backslash-quote.
            Iterator hierIter = m_LevelLabelForHierCritName.keySet().iterator();
            sNextHierCrit = "";
            out.println("    var returnHTML = \"\";");
            while (hierIter.hasNext())
            {
                sNextHierCrit = hierIter.next().toString();
                out.println("    if (sCriteriaName == \"" + sNextHierCrit + "\")");
                out.println("    {");
                out.println("        returnHTML =  \"" + getSubHierCritHTML(sNextHierCrit) + "\";");
                out.println("    }");
            }
            out.println("    return returnHTML;");
            out.println("}");
            out.println("");
            
            // getHierCritValHTML
            // get the hierarchical value html specific to the first level selection
            out.println("function getHierCritValHTML(sCriteriaName, oValSpan)");
            out.println("{");
            hierIter = m_LevelLabelForHierCritName.keySet().iterator();
            sNextHierCrit = "";
            out.println("    var returnHTML = \"\";");
            while (hierIter.hasNext())
            {
                sNextHierCrit = hierIter.next().toString();
                out.println("    if (sCriteriaName == \"" + sNextHierCrit + "\")");
                out.println("    {");
                out.print("        returnHTML =  \"");
                // The Java literal \\\" writes backslash-quote into the page, which keeps the
                // double quote inside the script string literal being built.
                out.print("<select style='width:200px' onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode.nextSibling.lastChild.firstChild, \\\"true\\\", \\\"" + sType + "\\\", \\\"\\\")'"
                        + " onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)'>");
                // The stored first-level options are appended, then the select and the script
                // string are closed.
                out.println(m_OptHTMLForHierCritName.get(sNextHierCrit) + "</select>\";");
                out.println("    }");
            }
            out.println("    return returnHTML;");
            out.println("}");
            out.println("");

            // Generated function: if the chosen criterion and comparator pair is one under which
            // that criterion stays hierarchical, the row is converted to the hierarchical display;
            // otherwise an existing hierarchical row goes back to flat.
            out.println("function updateSubCritValBox(oCritBox, oCompBox)");
            out.println("{");
            out.println("    var oRow = oCritBox.parentNode.parentNode;");
            out.println("    var oNewRow;");
            out.println("    var sCritSelection = oCritBox.options[oCritBox.selectedIndex].id;");
            out.println("    var sCriteria = oCritBox.options[oCritBox.selectedIndex].text;");
            out.println("    var sCompSelection = oCompBox.options[oCompBox.selectedIndex].text;");
            out.println("    var oValSpan = oCompBox.nextSibling;");
            out.println("    var oValBox;");
            out.println("");
            out.println("    clearWorkSpace();");
            out.println("");
            out.println("    if (oValSpan != null)");
            out.println("        oValBox = getFirstChildOfType(oCompBox.nextSibling, 'SELECT');");
            out.println("    else");
            out.println("        oValBox = oCompBox.parentNode.nextSibling.firstChild;");
            out.println("");
            hierIter = m_LevelLabelForHierCritName.keySet().iterator();
            boolean bFirst = true;
            String sCurrHierCrit = "";
            // Builds one disjunction over all pairs. For criterion A with comparators is and is
            // not and B with is, it writes if ((sCritSelection == "A" && sCompSelection == "is")
            // || (sCritSelection == "A" && sCompSelection == "is not") || (sCritSelection == "B"
            // && sCompSelection == "is")). Criteria without an entry in
            // m_ActiveCompForHierCritName are skipped.
            while (hierIter.hasNext())
            {
                sCurrHierCrit = hierIter.next().toString();
                List activeModeList = (List)m_ActiveCompForHierCritName.get(sCurrHierCrit);
                if (activeModeList != null)
                {
                    if (bFirst == false)
                        out.print(" || ");
                    else
                    {
                        bFirst = false;
                        out.print("    if (");
                    }
                    
                    Iterator compIter = activeModeList.iterator();
                    boolean anotherFirst = true;
                    while (compIter.hasNext())
                    {
                        if (anotherFirst == false)
                        {
                            out.print(" || ");
                        }
                        else
                        {
                            anotherFirst = false;
                        }
                        
                        out.print("(sCritSelection == \"" + sCurrHierCrit + "\" && ");
                        out.print("sCompSelection == \"" + compIter.next() + "\")");
                    }
                }
            }
            
            if (bFirst == false)
            {
                out.println(")");
            }
            else
            {
                // With no pairs at all, if (false) keeps the generated statement valid and makes
                // the hierarchical branch unreachable.
                out.println("if (false)");
            }
            
            out.println("    {");
            out.println("        if (oRow.id != \"hierCritRow\")");
            out.println("        {");
            out.println("            oNewRow = convertToHierarchicalDisplay(oRow, sCritSelection, sCriteria, \"false\");");
            out.println("        }");
            out.println("        checkJoins()");
            out.println("        return;");
            out.println("    }");
            out.println("    else if (oValBox != null && oRow.id == \"hierCritRow\")");
            out.println("    {");
            out.println("        oNewRow = convertToNonHierarchicalDisplay(oRow, sCritSelection, sCriteria, \"true\");");
            out.println("    }");
            out.println("    checkJoins();");
            out.println("    return oNewRow;");
            out.println("}");
            out.println("");

            // updateSWFWCompBox
            // update the software component type box to the new value
            out.println("function updateSWFWCompBox(oCritBox, sTagId, oNextSpan, isSimple, sType, sSetTag)");
            out.println("{");
            // With no tag comparator boxes the function body stays empty, so calls to it do
            // nothing.
            if (m_SWFWCompHTMLForTagId.isEmpty() == false)
            {
                out.println("    var oHierTableBody = oCritBox.nextSibling.firstChild.firstChild;");
                // The generated code walks fixed sibling steps to the fifth row of the hierarchy
                // table and the span in its second cell, so it depends on the table layout
                // getSubHierCritHTML writes for CriteriaBySWComponent.
                out.println("    var oCompRow = oHierTableBody.firstChild.nextSibling.nextSibling.nextSibling.nextSibling;"); 
                out.println("    var oCompSpan = oCompRow.firstChild.nextSibling.firstChild;");
                
                Iterator compIter = m_SWFWCompHTMLForTagId.keySet().iterator();
                // The first tag gets the if and the rest else if; the stored values are already
                // quoted script literals, so they are written without added quotes.
                Object oComp = compIter.next();
                out.println("    if (sTagId == \"" + oComp + "\")");
                out.println("        oCompSpan.innerHTML = " + m_SWFWCompHTMLForTagId.get(oComp) + ";");
                while (compIter.hasNext())
                {
                    oComp = compIter.next();
                    out.println("    else if (sTagId == \"" + oComp + "\")");
                    out.println("        oCompSpan.innerHTML = " + m_SWFWCompHTMLForTagId.get(oComp) + ";");
                }
                out.println("    getNextSubSelect(oCritBox, sTagId, oNextSpan, isSimple, sType, sSetTag);");
            }
            out.println("}");
            out.println("");
            
            // updateCompBox
            // updateCompBox checks for duplicate event types, and sets the next comparison box
            // to appropriate hierarchical cell if necessary        
            out.println("function updateCompBox(oCritBox)");
            // Generated function run when a row's criterion changes: it rejects a duplicate event
            // type by restoring the previous choice, then switches the row between tree,
            // hierarchical and flat displays, and for flat criteria installs the comparator box
            // from the matching _compBoxHTML variable and refreshes the value box.
            out.println("{");
            out.println("    if (checkForDuplicateET(oCritBox) == true)");
            out.println("    {");
            out.println("        throwDuplicateETError();");
            out.println("        setSelectOption(oCritBox, clickedCriteriaValue);");
            out.println("        return;");
            out.println("    }");
            out.println("");
            out.println("    checkJoins();");
            out.println("    clearWorkSpace();");
            out.println("");
            out.println("    var selectedCriteria = oCritBox.value;");
            out.println("    var sCriteria = oCritBox.options[oCritBox.selectedIndex].text;");
            out.println("    var sCritSelection = oCritBox.options[oCritBox.selectedIndex].id;");
            out.println("    var oRow = oCritBox.parentNode.parentNode;");
            out.println("    var isSWFW = \"\";");
            out.println("");
            out.println("    if (sCritSelection == \"CriteriaBySWComponent\")");
            out.println("    {");
            // Choosing the CriteriaBySWComponent criterion runs checkVCStatus and passes true as
            // the component flag to the hierarchical conversion.
            out.println("        checkVCStatus();");
            out.println("        isSWFW = \"true\";");
            out.println("    }");
            out.println("    else isSWFW = \"false\";");
            out.println("");
            hierIter = m_LevelLabelForHierCritName.keySet().iterator();
            bFirst = true;
            out.println("    if (oRow.id != \"treeCritRow\" && sCritSelection == \"CriteriaByEventType\")");
            // m_isMode enters the script through its toString.
            out.println("        return convertToTreeDisplay(oRow, sCritSelection, sCriteria, true, \"" + m_isMode + "\", false);");
            out.print("    else if ((oRow.id != \"hierCritRow\") && (sCritSelection == ");
            // For hierarchical keys X and Y the loop writes (sCritSelection == "X" ||
            // sCritSelection == "Y")); each pass closes the previous quote before opening the
            // next, and the closing quote comes after the loop.
            while (hierIter.hasNext())
            {
                if (bFirst == false)
                    out.print("\" || sCritSelection == ");
                else
                    bFirst = false;
                
                out.print("\"" + hierIter.next().toString());
            }
            
            // with no entries, compare against an empty string
            if (bFirst)
                out.print("\"");
            
            out.println("\"))");
            out.println("    {");
            out.println("        return convertToHierarchicalDisplay(oRow, sCritSelection, sCriteria, isSWFW);");
            out.println("    }");
            hierIter = m_LevelLabelForHierCritName.keySet().iterator();
            bFirst = true;
            // A row already showing a hierarchy that switches to another hierarchical criterion
            // keeps the row and only gets new hierarchy HTML and a new row id.
            out.print("    else if (((oRow.id == \"hierCritRow\") || (oRow.id == \"SWFWCritRow\")) && (sCritSelection == ");
            while (hierIter.hasNext())
            {
                if (bFirst == false)
                    out.print("\" || sCritSelection == ");
                else
                    bFirst = false;
                
                out.print("\"" + hierIter.next().toString());
            }
            
            if (bFirst)
                out.print("\"");
            
            out.println("\"))");
            out.println("    {");
            out.println("        if (sCritSelection == \"CriteriaBySWComponent\") oRow.id = \"SWFWCritRow\";");
            out.println("        else oRow.id = \"hierCritRow\";");
            out.println("        oCritBox.nextSibling.innerHTML = getHierCritHTML(sCritSelection);");
            out.println("        resizeFrame(50);");
            out.println("        return oRow;");
            out.println("    }");
            hierIter = m_LevelLabelForHierCritName.keySet().iterator();
            bFirst = true;
            // Leaving a hierarchical, component or tree row for a flat criterion rebuilds the row
            // in flat form.
            out.print("    else if (((oRow.id == \"hierCritRow\") || (oRow.id == \"SWFWCritRow\") || (oRow.id == \"treeCritRow\")) && !(sCritSelection == ");
            while (hierIter.hasNext())
            {
                if (bFirst == false)
                    out.print("\" || sCritSelection == ");
                else
                    bFirst = false;
                
                out.print("\"" + hierIter.next().toString());
            }
            
            if (bFirst)
                out.print("\"");
            
            out.println("\"))");
            out.println("    {");
            out.println("        return convertToNonHierarchicalDisplay(oRow, sCritSelection, sCriteria, \"false\");");
            out.println("    }");
            out.println("    // Assign the comparator html");
            out.println("    oCompCell = oCritBox.parentNode.nextSibling;");
            // The comparator cell is first reset to an empty select, so a criterion with no
            // matching variable still leaves a select in the cell.
            out.println("    oCompCell.innerHTML = \"<select name='comparator' id='comparator' onChange='updateValueBox(this, false)'></select>\";");
            out.println("");
            // One test per loaded criterion, each naming a _compBoxHTML variable written by
            // dumpCompSelectionBoxHTMLVariables, so both must appear on the page and database
            // names must be valid script identifiers. An empty list makes get(0) throw and cuts
            // the script off here.
            String currCrit = m_InitCriteriaDBNameList.get(0).toString();
            out.println("    if (sCritSelection == \"" + currCrit + "\")");
            out.println("        oCompCell.innerHTML = " + currCrit + "_compBoxHTML;");
            for (int i=1; i < m_NoOfCriteria; i++)
            {
                currCrit = m_InitCriteriaDBNameList.get(i).toString();
                out.println("    if (sCritSelection == \"" + currCrit + "\")");
                out.println("        oCompCell.innerHTML = " + currCrit + "_compBoxHTML;");
            }
            out.println("");
            out.println("    // Create a new selection box");
            out.println("    oCompBox = oCompCell.firstChild;");
            out.println("");
            out.println("    updateCurrentWidth();");
            out.println("    updateValueBox(oCompBox, true);");
            out.println("    return oRow;");
            out.println("}");
            out.println("");
            
            // updateValueBox(oCompSelect, bRefresh)
            // update the chosen box given the criteria and comparison parameters
            out.println("function updateValueBox(oCompSelect, bRefresh)");
            // Generated function choosing the value input for a row. Tests run in order: IP
            // criterion, time criterion, text criteria, numeric criteria, text comparators, then
            // the select-list criteria; the first match wins, and a select list is only rebuilt
            // when the cell has none or bRefresh is true.
            out.println("{");
            out.println("    checkJoins();");
            out.println("    clearWorkSpace();");
            out.println("");
            out.println("    // Get the comparison selection box cell for this criteria selection box");
            out.println("    var oValCell = oCompSelect.parentNode.nextSibling;");
            out.println("    // Get the criteria selection box for this comparator box");
            out.println("    var oCritBox = oCompSelect.parentNode.previousSibling.firstChild;");
            out.println("");
            out.println("    // Set the value input box to the correct html based on the criteria or comparison");
            out.println("    var sCritSelection = oCritBox.options[oCritBox.selectedIndex].id;");
            out.println("    var sCompSelection = oCompSelect.options[oCompSelect.selectedIndex].text;");
            // m_IPCriteria and m_TimeCriteria are empty when no criterion has that input type; the
            // tests then compare against an empty id.
            out.println("    if (sCritSelection == \"" + m_IPCriteria + "\" )");
            out.println("    {");
            out.println("         if (sCompSelection == \"" + m_betweenMode + "\")");
            out.println("             oValCell.innerHTML = IPRangeValHTML;");
            out.println("         else");
            out.println("             oValCell.innerHTML = IPValHTML;");
            out.println("    }");
            out.println("    else if (sCritSelection == \"" + m_TimeCriteria + "\")");
            out.println("    {");
            out.println("         if (sCompSelection == \"" + m_betweenMode + "\")");
            out.println("             oValCell.innerHTML = TimeRangeValHTML;");
            out.println("         else");
            out.println("             oValCell.innerHTML = TimeValHTML;");
            // Inside the time branch, the days comparators override the time box just set with the
            // days box.
            out.print("        if (sCompSelection == ");
            Iterator textIter = m_DaysComparatorList.iterator();
            bFirst = true;
            while (textIter.hasNext())
            {
                if (bFirst == false)
                    out.print("\" || sCompSelection == ");
                else
                    bFirst = false;
                
                out.print("\"" + textIter.next().toString());
            }
            
            if (bFirst)
                out.print("\"");
            
            out.println("\")");
            out.println("             oValCell.innerHTML = DaysValHTML;");
            out.println("    }");
            out.print("    else if (sCritSelection == ");
            textIter = m_TextCriteriaList.iterator();
            bFirst = true;
            while (textIter.hasNext())
            {
                if (bFirst == false)
                    out.print("\" || sCritSelection == ");
                else
                    bFirst = false;
                
                out.print("\"" + textIter.next().toString());
            }
            
            if (bFirst)
                out.print("\"");
            
            out.println("\")");
            out.println("         oValCell.innerHTML = StringValHTML;");
            out.print("    else if (sCritSelection == ");
            textIter = m_NumericCriteriaList.iterator();
            bFirst = true;
            while (textIter.hasNext())
            {
                if (bFirst == false)
                    out.print("\" || sCritSelection == ");
                else
                    bFirst = false;
                
                out.print("\"" + textIter.next().toString());
            }
            
            if (bFirst)
                out.print("\"");
            
            out.println("\")");
            out.println("    {");
            out.println("         if (sCompSelection == \"" + m_betweenMode + "\")");
            out.println("             oValCell.innerHTML = NumericRangeValHTML;");
            out.println("         else");
            out.println("             oValCell.innerHTML = NumericValHTML;");
            out.println("    }");
            out.print("    else if (sCompSelection == ");
            textIter = m_StringComparatorList.iterator();
            bFirst = true;
            while (textIter.hasNext())
            {
                if (bFirst == false)
                    out.print("\" || sCompSelection == ");
                else
                    bFirst = false;
                
                out.print("\"" + textIter.next().toString());
            }
            
            if (bFirst)
                out.print("\"");
            
            out.println("\")");
            out.println("         oValCell.innerHTML = StringValHTML;");
            out.println("    else if (getFirstChildOfType(oValCell, \"SELECT\") == null || bRefresh == true)");
            out.println("    {");
            out.println("");
            out.println("        // Add options for the comparison selection box");
            // After the first key, only select-list criteria get a branch, using the same filter
            // as dumpValueSelectionBoxHTMLVariables, so those branches name variables that method
            // declares.
            Iterator critIter = m_CritObjForDBNameMap.keySet().iterator();
            CriteriaDataObject oCrit = null;
            String sCritDBName = critIter.next().toString();
            out.println("        if (sCritSelection == \"" + sCritDBName + "\")");
            out.println("            oValCell.innerHTML = " + sCritDBName + "_valueBoxHTML;");
            while (critIter.hasNext())
            {
                sCritDBName = critIter.next().toString();
                // Keys come from the plain map but objects from the coalesced one;
                // loadCriteriaLists puts the same keys in both. The clone leaves the stored object
                // untouched.
                oCrit = (CriteriaDataObject)((CriteriaDataObject)m_CritCoalObjForDBNameMap.get(sCritDBName)).clone();
                if (oCrit != null && oCrit.isHierarchical() == false && 
                        m_NumericCriteriaList.contains(sCritDBName) == false && 
                        m_TextCriteriaList.contains(sCritDBName) == false && 
                        sCritDBName.equals(m_TimeCriteria) == false &&
                        sCritDBName.equals(m_IPCriteria) == false)
                {
                    out.println("        else if (sCritSelection == \"" + sCritDBName + "\")");
                    out.println("            oValCell.innerHTML = " + sCritDBName + "_valueBoxHTML;");
                }
            }
            out.println("    }");
            out.println("");
            out.println("    // Create a new selection box");
            out.println("    oValBox = oValCell.firstChild;");
            out.println("    checkIsNotAll(oCritBox, oCompSelect, oValCell, \"true\");");
            out.println("    updateCurrentWidth();");
            out.println("}");
            out.println("");
            // Generated function filling a tree row's comparator box with the comparators under
            // which CriteriaByEventType stays hierarchical, with option values 0, 1, 2 in list
            // order; without such an entry the body is empty.
            out.println("function setTreeCompBox(oCompBox, sCriteria)");
            out.println("{");
            out.println("    var oOption;");
            Object oActiveModeList = m_ActiveCompForHierCritName.get("CriteriaByEventType");
            if(oActiveModeList != null)
            {
                int i = 0;
                out.println("    if (sCriteria == \"CriteriaByEventType\")");
                out.println("    {");
                List activeModeList = (List)m_ActiveCompForHierCritName.get("CriteriaByEventType");
                Iterator iter = activeModeList.iterator();
                while(iter.hasNext())
                {
                    out.println("");
                    out.println("        oOption = document.createElement(\"OPTION\");");
                    out.println("        oOption.text = \"" + iter.next().toString() + "\";");
                    out.println("        oOption.value = \"" + i + "\";");
                    out.println("        oCompBox.options.add(oOption);");
                    i++;
                }
                out.println("    }");
            }
            out.println("}");
            out.println("");
            // Generated function for the initial criterion only: choosing is not moves the value
            // off option 0, the any entry, to option 1; choosing is from the comparator box
            // (fromComp true) puts it back on any. Other criteria are left alone.
            out.println("function checkIsNotAll(oCritBox, oCompBox, oValCell, fromComp)");
            out.println("{");
            out.println("    var sCrit = oCritBox.options[oCritBox.selectedIndex].id;");
            out.println("    var sComp = oCompBox.options[oCompBox.selectedIndex].text;");
            out.println("    var oValBox = getFirstChildOfType(oValCell, \"SELECT\");");
            out.println("");
            out.println("    clearWorkSpace();");
            out.println("");
            out.println("    if (sCrit == \"" + m_initCriteria + "\" && sComp == \"" + m_isNotMode + "\" && oValBox != null)");
            out.println("    {");
            out.println("        if (oValBox.options[0].selected == true)");
            out.println("            oValBox.options[1].selected = true;");
            out.println("    }");
            out.println("    else if (sCrit == \"" + m_initCriteria + "\" && sComp == \"" + m_isMode + "\" && oValBox != null)");
            out.println("    {");
            out.println("        if (fromComp == \"true\")");
            out.println("            oValBox.options[0].selected = true;");
            out.println("    }");
            out.println("}");
            
        }
        
        catch (Throwable e)
        {
            System.out.println("Load script functions error: " + e);
        }
    }
    
    protected void loadCriteriaLists(int filtered)
    {
        // Rebuilds every criterion table for m_queryType. For each criterion it records both
        // names, fetches the coalesced and plain data objects, and calls
        // getComparatorsForCriteria, which reads the coalesced entry just stored and sorts the
        // criterion into the IP, time, text, numeric or hierarchical tables; the text and numeric
        // lists are created before the loop for that reason.
        try
        {
            CriteriaDataObjectFactory criteriaFactory = m_queryCtrlr.getCriteriaFactory();

            // get the list of unfiltered criterion for this node(s)
            if (filtered == 0)
                m_CriteriaList = criteriaFactory.getCriteriaNameListByType(m_queryType.getOrdinal());
            else
                m_CriteriaList = criteriaFactory.getFilteredNameListByTypeFromCoalesced(m_queryType.getOrdinal());
                
            // get the title info for the criteria
            m_CritDBNameForNameMap = m_queryCtrlr.getCriteriaTitleTable(m_CriteriaList, m_locale);
            
            int i = 0;
            // The order of the criteria lists, and so of the criterion select box, is the key
            // order of the title table.
            Iterator criteriaIter = m_CritDBNameForNameMap.keySet().iterator();
            m_InitCriteriaDBNameList = new ArrayList();
            m_InitCriteriaNameList = new ArrayList();
            m_CritNameForDBNameMap = new HashMap();
            m_CritCoalObjForDBNameMap = new HashMap();
            m_CritObjForDBNameMap = new HashMap();
            m_TextCriteriaList = new ArrayList();
            m_NumericCriteriaList = new ArrayList();
            CriteriaDataObject oCriteria = null;
            while (criteriaIter.hasNext())
            {
                Object oCrit = criteriaIter.next();
                Object oCritDB = m_CritDBNameForNameMap.get(oCrit);
                m_InitCriteriaNameList.add(oCrit);
                m_InitCriteriaDBNameList.add(oCritDB);
                
                // get the system name criteria, used for value resolution
                if (oCritDB.equals("CriteriaByName") == true)
                    m_SystemNameCriteria = oCritDB.toString();
                
                // get the common attributes criteria, used for common attribute replacement
                else if (oCritDB.equals("BasicAttributeSearchCriteria") == true)
                    m_CommonAttrsCriteria = oCritDB.toString();
                
                // add the names to the criterion lookup table
                m_CritNameForDBNameMap.put(oCritDB, oCrit);
                
                // get the criteria data objects
                oCriteria = criteriaFactory.getObjectFromCoalesced(oCritDB.toString());
                oCriteria = m_queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
                m_CritCoalObjForDBNameMap.put(oCritDB, oCriteria);
                // The plain object replaces the local variable only after the coalesced one is
                // stored.
                oCriteria = criteriaFactory.getObject(oCritDB.toString());
                oCriteria = m_queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
                m_CritObjForDBNameMap.put(oCritDB, oCriteria);
                
                // get the comparator names for this criteria
                getComparatorsForCriteria(oCritDB.toString());
            }
        }
          
        catch(Throwable e)
        {
            // An exception ends the loop, leaving the tables with only the criteria processed so
            // far.
            System.out.println("load criteria error: " + e);
        }
    }
    
    protected void loadInitCompAndValueLists()
    {
        // Must run after loadCriteriaLists, because it reads the initial criterion from the maps
        // filled there. It loads all comparators by label, the value and comparator lists for the
        // first row, and picks out the labels the generated script tests.
        try
        {
            // Load the comparators
            m_CompObjForName = OperationMode.getAll(m_locale);
            OperationMode.sortNamesByWeight(m_CompObjForName);
            
            // Calling getComparatorsForCriteria again repeats its table updates for the initial
            // criterion; its contains checks and map puts keep that from adding duplicates.
            m_InitValueNameList = this.getValuesForCriteria(m_initCriteria);
            m_InitCompNameList = this.getComparatorsForCriteria(m_initCriteria);
            m_DaysComparatorList = new ArrayList();
            m_StringComparatorList = new ArrayList();
            Iterator compIter = m_CompObjForName.keySet().iterator();
            while (compIter.hasNext())
            {
                String sMode = compIter.next().toString();
                OperationMode oMode = (OperationMode)m_CompObjForName.get(sMode);
                
                // The text flag is checked on its own, so a mode can be both a text comparator and
                // one of the special modes below; the else-if chain gives each mode at most one of
                // those roles.
                if (oMode.isTextFlag())
                    m_StringComparatorList.add(sMode);
                
                if (oMode.getID() == OperationMode.IS_BETWEEN)
                    m_betweenMode = oMode.getLabel();
                
                else if (oMode.getID() == OperationMode.IS_OLDER_THAN ||
                                    oMode.getID() == OperationMode.IS_NEWER_THAN)
                    m_DaysComparatorList.add(oMode.getLabel());
                
                else if (oMode.getID() == OperationMode.IS)
                    m_isMode = oMode;
                
                else if (oMode.getID() == OperationMode.IS_NOT)
                        m_isNotMode = oMode.getLabel();
                
                else if (oMode.getID() == OperationMode.CONTAINS)
                    m_containsMode = oMode.getLabel();
            }   
        }
          
        catch(Throwable e)
        {
            System.out.println("load comp and val Output error: " + e);
        }
    }
    
    protected List getValuesForCriteria(String criteriaName)
    {
        // Returns the map values in the key order of the plain criterion's selection map. An
        // unknown criterion throws inside the try, so the result is an empty list, as it is when
        // the map is null.
        List valueList = new ArrayList();
        try
        {
            CriteriaDataObject oCriteria = (CriteriaDataObject)m_CritObjForDBNameMap.get(criteriaName);
       
            // get the criterion values
            Map valueMap = oCriteria.getSelectionMap();
            if (valueMap != null)
            {
                Iterator valueIter = valueMap.keySet().iterator();
                while(valueIter.hasNext())
                {
                    Object oValue = valueIter.next();
                    valueList.add(valueMap.get(oValue));
                }
                return valueList;
            }
        }
        
        catch (Throwable e)
        {
            System.out.println("get value error: " + e);
        }
        
        return valueList;
    }
    
    protected int getNoOfSystemNameValues(int iQueryId)
    {
        // Counts the values of include criteria named m_SystemNameCriteria in the stored query.
        // E.g. two such criteria with 12 and 25 values give 37, above the crossover of 30. Any
        // error returns the count reached so far.
        int noOfSysNameValues = 0;
        try
        {
            Query oQuery = m_queryCtrlr.getQuery(iQueryId);
            List criteriaList = oQuery.getCriteriaList();
            Iterator iter = criteriaList.iterator();
            CriteriaDataObject oCriteria = null;
            while (iter.hasNext())
            {
                oCriteria = (CriteriaDataObject)iter.next();
                if (oCriteria.getName().equals(m_SystemNameCriteria) && oCriteria.getIsIncludeCriteria())
                {
                    noOfSysNameValues = noOfSysNameValues + oCriteria.getCriteriaDataValueList().size();
                }
            }
            return noOfSysNameValues;
        }
        
        catch (Throwable e)
        {
            System.out.println("get sys value count error: " + e);
        }
        return noOfSysNameValues;
    }
    
    protected int getValueIndexForCriteriaValue(String criteriaName, String value)
    {
        // 1-based position of the selection key equal to value, matching value boxes where option
        // 0 is the any entry. E.g. keys a, b, c and value b give 2. A missing value, a null map or
        // an error gives 0.
        int iValueIndex = 1;
        
        try
        {
            CriteriaDataObject oCriteria = (CriteriaDataObject)m_CritObjForDBNameMap.get(criteriaName);
       
            // get the criterion values
            Map valueMap = oCriteria.getSelectionMap();
            if (valueMap != null)
            {
                Iterator valueIter = valueMap.keySet().iterator();
                while(valueIter.hasNext())
                {
                    Object oValue = valueIter.next();
                    if (oValue.toString().equals(value))
                        return iValueIndex;
                    
                    iValueIndex++;
                }
                return 0;
            }
        }
        
        catch (Throwable e)
        {
            System.out.println("get value error: " + e);
        }
        
        return 0;
    }

    protected List getComparatorsForCriteria(String criteriaName)
    {
        // Returns the criterion's comparator labels sorted by weight and, as side effects,
        // classifies it: if it has any comparator, IP and time criteria fill their single slot and
        // text and numeric ones join their lists. Hierarchical criteria also get their first-level
        // option HTML, level labels and either per-tag comparator boxes or the hierarchical
        // comparator set rebuilt. Every call rewrites these tables. An unknown criterion throws
        // and gives an empty list.
        List weightedCompList = new ArrayList();
        try
        {
            CriteriaDataObject oCriteria = (CriteriaDataObject)m_CritCoalObjForDBNameMap.get(criteriaName);
            Map modeMap = oCriteria.getOperationModeMap();
            weightedCompList = OperationMode.sortNamesByWeight(modeMap);
            Iterator compIter = weightedCompList.iterator();
            CriteriaInputType critInputType = oCriteria.getInputType(null);
            if (weightedCompList.isEmpty() == false)
            {
                if (critInputType != null)
                {
                    if (critInputType.equals(CriteriaInputType.IP_ADDRESS))
                        m_IPCriteria = criteriaName;
                            
                    else if (critInputType.equals(CriteriaInputType.TIME))
                        m_TimeCriteria = criteriaName;
                    
                    else if (critInputType.equals(CriteriaInputType.TEXT))
                    {
                        if (m_TextCriteriaList.contains(criteriaName) == false)
                            m_TextCriteriaList.add(criteriaName);
                    }
                    
                    else if (critInputType.equals(CriteriaInputType.NUMERIC))
                    {
                        if (m_NumericCriteriaList.contains(criteriaName) == false)
                            m_NumericCriteriaList.add(criteriaName);
                    }
                }
            }   
            
            if (oCriteria.isHierarchical())
            {                
                // handle s/w and f/w component separately
                if (oCriteria.getName().equals("CriteriaBySWComponent"))
                {
                    // get the level and label info
                    CriteriaLevelLabelModel oLabels = ((SWComponentDataObject)oCriteria).getLevelLabelInfo(m_locale);
                                        
                    // store the levels
                    List levelLabels = oLabels.getLevelLabelList();
                      
                    // Level labels of this criterion are stored even when the list is empty,
                    // unlike those of the other hierarchical criteria.
                    m_LevelLabelForHierCritName.put(criteriaName, levelLabels);
                    
                    // get the values for this level
                    Map selectMap = oCriteria.getSelectionMap();
                    Iterator selectIter = selectMap.keySet().iterator();
                    StringBuffer critOptHTML = new StringBuffer();
                    
                    // if we already have a vc repository connected
                    if (selectIter.hasNext())
                    {
                        m_isVCRepositoryConnected = true;
                        critOptHTML.append("<option name='choose' id='choose'>" + m_rbsearch.getString("chooseOne") + "</option>");
                    }
                    
                    else
                    {
                        m_isVCRepositoryConnected = false;
                        critOptHTML.append("<option name='choose' id='choose'>" + m_rbsearch.getString("selectVC") + "</option>");
                    }
                       
                    // build an option and a comparator box for each tag id
                    SWComponentDataObject oSWObject = (SWComponentDataObject) oCriteria;
                    
                    // Each tag is set as the deliverable type on the object held in the coalesced
                    // map before its modes are read, so that object keeps the last tag's type
                    // afterwards.
                    while (selectIter.hasNext())
                    {
                        Object tagId = selectIter.next();
                        // Tag ids and labels are HTML-encoded because they go into attribute
                        // values and option text.
                        String encodedTagId  = MxHtmlUtil.encodeHtmlEntities(tagId.toString());
                        MxDefaultTag oDefault = (MxDefaultTag)selectMap.get(tagId);
                        String label = MxHtmlUtil.encodeHtmlEntities(oDefault.getAttr("label"));
                        critOptHTML.append("<option name='" + encodedTagId + "' id='" + encodedTagId + "'>" + label + "</option>");
                        
                        oSWObject.setDeliverableType(tagId.toString());
                        Map deliverableMap = oSWObject.getOperationModeMap();
                        List sortedModeList = OperationMode.sortNamesByWeight(deliverableMap);
                        Iterator modeIter = sortedModeList.iterator();
                        // The buffer is a script string literal with its own quotes: for modes is
                        // and is not it ends as "<select ...><option value='0'>is</option><option
                        // value='1'>is not</option></select>", outer double quotes included, which
                        // updateSWFWCompBox's generated code assigns directly.
                        StringBuffer modeOptHTML = new StringBuffer("\"<select name='comp' id=comp' onChange='clearWorkSpace()'>");
                        int i = 0;
                        while (modeIter.hasNext())
                        {
                            modeOptHTML.append("<option value='" + i + "'>" + modeIter.next() + "</option>"); 
                            i++;
                        }
                        modeOptHTML.append("</select>\"");
                        m_SWFWCompHTMLForTagId.put(tagId, modeOptHTML.toString());
                    }
                    
                    // store the names
                    m_OptHTMLForHierCritName.put(criteriaName, critOptHTML.toString());
                    // Returning here skips the active-comparator step, so this criterion never
                    // gets an entry in m_ActiveCompForHierCritName.
                    return weightedCompList;
                }
                
                else
                {
                    // get the values for this level
                    Map selectMap = oCriteria.getSelectionMap();
                    Iterator selectIter = selectMap.keySet().iterator();
                    
                    // build an option for each tag id
                    StringBuffer critOptHTML = new StringBuffer();
                    Object tagId = null;
                    
                    // Other hierarchical criteria always start with the choose-one prompt, even
                    // when they have no tags.
                    critOptHTML.append("<option name='choose' id='choose'>" + m_rbsearch.getString("chooseOne") + "</option>");
                    
                    while (selectIter.hasNext())
                    {
                        tagId = selectIter.next();
                        String encodedTagId  = MxHtmlUtil.encodeHtmlEntities(tagId.toString());
                        CriteriaTag oDefault = (CriteriaTag)selectMap.get(tagId);
                        String label = MxHtmlUtil.encodeHtmlEntities(oDefault.getLabel());
                        critOptHTML.append("<option name='" + encodedTagId + "' id='" + encodedTagId + "'>" + label + "</option>");
                    }
                    
                    // store the names
                    m_OptHTMLForHierCritName.put(criteriaName, critOptHTML.toString());

                    // get the level and label info
                    CriteriaLevelLabelModel oLabels = null;
                    
                    // Only these three classes supply level labels; for any other, oLabels stays
                    // null, the next call throws, and the criterion keeps its option HTML but gets
                    // no level labels or comparator set.
                    if (oCriteria instanceof OperatingSystemCriteriaWrapper)
                        oLabels = ((OperatingSystemCriteriaWrapper)oCriteria).getLevelLabelInfo(m_locale);
                  
                    else if (oCriteria instanceof DeviceByProcessorDataObject)
                        oLabels = ((DeviceByProcessorDataObject)oCriteria).getLevelLabelInfo(m_locale);
                    
                    else if (oCriteria instanceof EventTypeCriteria)
                        oLabels = ((EventTypeCriteria)oCriteria).getLevelLabelInfo(m_locale);
                    
                    // store the levels
                    List levelLabels = oLabels.getLevelLabelList();
                    // An empty label list leaves the criterion out of m_LevelLabelForHierCritName,
                    // so the generated script handles it as flat.
                    if (levelLabels.isEmpty() == false)
                        m_LevelLabelForHierCritName.put(criteriaName, levelLabels);
                    
                    compIter = weightedCompList.iterator();
                    List hierActiveModeList = new ArrayList();
                    // Each comparator is made active in turn and kept if the criterion is still
                    // hierarchical under it; e.g. comparators is, is not and contains where only
                    // the first two stay hierarchical give the list is, is not.
                    while (compIter.hasNext())
                    {
                        String sComp = compIter.next().toString();
                        oCriteria.setActiveObject(sComp);
                        if (oCriteria.isHierarchical())
                            hierActiveModeList.add(sComp);
                    }
                    
                    m_ActiveCompForHierCritName.put(criteriaName, hierActiveModeList);
                    // The active comparator is reset to the first, heaviest one, so the shared
                    // coalesced object does not stay on the last comparator probed.
                    oCriteria.setActiveObject(weightedCompList.get(0).toString());
                    return weightedCompList;
                }
            }
        }

        catch(Throwable e)
        {
            System.out.println("get comparator error: " + e);
        }
        
        return weightedCompList;
    }

    //**************************************************************************
    // getNextHierBoxHTML
    // From the tag id for the currently chosen hierarchical value, construct the
    // HTML for the next-level box.                 
    //**************************************************************************
    public String getNextHierBoxHTML(String tagId, String criteriaName, String isLeaf)
    {
        // Builds the select for the children of tagId in the coalesced criterion. For a non-leaf
        // box the change handler loads the next level and a choose-one option with value 0 heads
        // the list when there are children; for a leaf an any option with value 0 always heads it.
        // Child options are numbered from 1. Errors return whatever HTML was built so far.
        StringBuffer newHierBoxHTML = new StringBuffer();
        String sType = "systems";
        
        // Set the string that will indicate what we are searching
        if (m_queryType.equals(QueryType.EVENT))
            sType = "events";
        
        else if (m_queryType.equals(QueryType.CLUSTER))
            sType = "clusters";

        try
        {
            CriteriaDataObject oCriteria = (CriteriaDataObject) m_CritCoalObjForDBNameMap.get(criteriaName);
            Map selectMap = oCriteria.getSelectionMap(tagId);
            
            // Keys are labels and values tag ids, so iteration yields options in label order, e.g.
            // children Beta and Alpha become Alpha at 1 and Beta at 2; two children with the same
            // label keep only the later one.
            TreeMap sortedMap = new TreeMap();
            Iterator selectValues = selectMap.values().iterator();
            
            // Create the sorted map of child tag IDs
            while (selectValues.hasNext())
            {
                MxDefaultTag valueObject = (MxDefaultTag) selectValues.next();
                Object label = valueObject.getAttr("label"); // Label goes in the tree map so that the selection box can be sorted by label
                Object tagID = valueObject.getAttr("id");
                sortedMap.put(label, tagID);
            }
            
            // Build initial selection box HTML
            newHierBoxHTML.append("<select style='width:200px' name='subCrit' id='subCrit'");
            
            // If this isn't our last selection box
            if (isLeaf.equals("true") == false)
            {
                // The backslash-quote escapes are needed because loadSearch places this HTML
                // inside a double-quoted script string.
                newHierBoxHTML.append(" onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode.nextSibling.lastChild.lastChild, \\\"false\\\", \\\"" + sType + "\\\", \\\"\\\")'");
            }
            
            else
            {
                newHierBoxHTML.append(" onChange='clearWorkSpace()'");
            }
            
            newHierBoxHTML.append(" onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)'>");
            // If this isn't our last selection box
            if (isLeaf.equals("true") == false && sortedMap.isEmpty() == false)
            {
                newHierBoxHTML.append("<option name='choose' id='choose' value='0'>" + m_rbsearch.getString("chooseOne") + "</option>");
            }
            
            else if (isLeaf.equals("true"))
            {
                newHierBoxHTML.append("<option name='any' id='any' value='0'>" + m_rbsearch.getString("any") + "</option>");
            }
            
            int iOptIndex = 1;
            Iterator labelIter = sortedMap.keySet().iterator();
            while (labelIter.hasNext())
            {
                String label = labelIter.next().toString();
                String childTagId = sortedMap.get(label).toString(); 
                String encodedChildTagId  = MxHtmlUtil.encodeHtmlEntities(childTagId);
                String encodedLabel = MxHtmlUtil.encodeHtmlEntities(label);
                newHierBoxHTML.append("<option name='" + encodedChildTagId + "' id='" + encodedChildTagId + "' value='" + iOptIndex + "'>" + encodedLabel + "</option>");
                iOptIndex++;
            }
            
            newHierBoxHTML.append("</select>");
        }
        
        catch (Throwable e)
        {
            System.out.println("get next hier box html error: " + e);
        }
        return newHierBoxHTML.toString();
    }
    
    protected String getSubHierCritHTML(String hierCritName)
    {
        // Builds the hierarchy table placed beside a hierarchical criterion's box.
        // CriteriaBySWComponent gets one row per level label; other criteria get exactly two rows
        // built from the first two labels, so they need at least two, or get(1) throws and the
        // empty string is returned.
        String sType = "systems";
        
        // Set the string that will indicate what we are searching
        if (m_queryType.equals(QueryType.EVENT))
            sType = "events";
        
        else if (m_queryType.equals(QueryType.CLUSTER))
            sType = "clusters";

        try
        {
            Iterator hierIter = m_LevelLabelForHierCritName.keySet().iterator();
            StringBuffer sSubHierCritHTML = new StringBuffer();
            StringBuffer hierOptHTML = new StringBuffer();
            List levelLabelList = null;
        
            levelLabelList = (List)m_LevelLabelForHierCritName.get(hierCritName);
                    
            // If we are constructing the software and firmware critria
            if (hierCritName.equals("CriteriaBySWComponent"))
            {                
                sSubHierCritHTML.append("<table name='hierTable' id='hierTable'>");
              
                // Iterate through remaining levels
                for (int i = 0; i < levelLabelList.size(); i++)
                {   
                    hierOptHTML.append("<tr>");
                    hierOptHTML.append("<td valign='BOTTOM' NOWRAP>");
                    // Indent for each level
                    for (int j = 0; j < i; j++)
                    {
                        hierOptHTML.append("&nbsp;&nbsp;&nbsp;");
                    }
                    
                    if (i != 0)
                    {
                        hierOptHTML.append(m_rbsearch.getString("and") + " ");
                    }
                    hierOptHTML.append(levelLabelList.get(i) + " " + m_rbsearch.getString("is"));
                    hierOptHTML.append("</td>");
                    hierOptHTML.append("<td valign='bottom' NOWRAP>");
                    
                    if (i == levelLabelList.size() - 2)
                    {
                        // If this is the second-to-last level
                        hierOptHTML.append("<select id='include' name='include' onChange='clearWorkSpace();checkJoins();'>");
                        hierOptHTML.append("<option value='0'>" + m_isMode.getLabel() + "</option>");
                        hierOptHTML.append("<option value='1'>" + m_isNotMode + "</option></select>");
                    }
                    
                    else if (i == levelLabelList.size() - 1)
                    {
                        hierOptHTML.append("<span id='compSpan' name='compSpan'><select id='comp' name='comp' onChange='clearWorkSpace()'>");
                        // Calling getComparatorsForCriteria here also rebuilds this criterion's
                        // tables.
                        List compList = getComparatorsForCriteria(hierCritName);
                        Iterator compIter = compList.iterator();
                        
                        int k = 0;
                        while (compIter.hasNext())
                        {
                            hierOptHTML.append("<option value='" + k + "'>" + compIter.next().toString() + "</option>");
                            k++;
                        }
                        hierOptHTML.append("</select></span>");
                    }
                    
                    hierOptHTML.append(" <span id='subCrit' name='subCrit'><select style='width:200px'");
                    if (i == levelLabelList.size() - 1)
                    {
                        hierOptHTML.append(" onChange='javascript:this.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling.value=this.innerText; clearWorkSpace();'>");
                    }
                    
                    else if (i == 0)
                    {
                        hierOptHTML.append(" onChange='updateSWFWCompBox(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode.nextSibling.lastChild.lastChild, \\\"false\\\", \\\"" + sType + "\\\", \\\"\\\")'" + 
                                " onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)'>");
                    }
                    
                    else
                    {
                      hierOptHTML.append(" onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode.nextSibling.lastChild.lastChild, \\\"false\\\", \\\"" + sType + "\\\", \\\"\\\")'>");
                    }
                    
                    // Only the first level gets options now; later levels are written empty.
                    if (i == 0) hierOptHTML.append(m_OptHTMLForHierCritName.get(hierCritName));
                    
                    hierOptHTML.append("</select></span>");
                    hierOptHTML.append("</td>");
                    hierOptHTML.append("</tr>");
                }
                
                sSubHierCritHTML.append(hierOptHTML + "</table>");
                return sSubHierCritHTML.toString();
            }
            
            else
            {                
                // Row one holds the first level label, a comparator box that calls
                // updateSubCritValBox and the first-level values; row two holds the second label
                // and an empty select for the next level.
                hierOptHTML.append("<table name='hierTable' id='hierTable'><tr><td NOWRAP>");
               
                // Manually build two elements here
                // build the first level label and rest of the box
                hierOptHTML.append(levelLabelList.get(0) + "</td><td NOWRAP>"); 
                
                // list box
                hierOptHTML.append("<select id='comp' name='comp' onChange='updateSubCritValBox(this.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this)'>");
                List compList = getComparatorsForCriteria(hierCritName);
                Iterator compIter = compList.iterator();
                
                int k = 0;
                while (compIter.hasNext())
                {
                    hierOptHTML.append("<option value='" + k + "'>" + compIter.next().toString() + "</option>");
                    k++;
                }
                hierOptHTML.append("</select>");
                
                hierOptHTML.append("<span name='hierVal' id='hierVal'><select style='width:200px' onChange='getNextSubSelect(this.parentNode.parentNode.parentNode.parentNode.parentNode.parentNode.previousSibling, this.options[this.selectedIndex].id, this.parentNode.parentNode.parentNode.nextSibling.lastChild.firstChild, \\\"true\\\", \\\"" + sType + "\\\", \\\"\\\")'" + 
                        " onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)'>");
                
                hierOptHTML.append(m_OptHTMLForHierCritName.get(hierCritName));
                
                hierOptHTML.append("</select></span>");
                
                hierOptHTML.append("</td></tr>");

                hierOptHTML.append("<tr><td NOWRAP>&nbsp;&nbsp;&nbsp;" + m_rbsearch.getString("and") + " ");
                
                hierOptHTML.append(" " + levelLabelList.get(1) + " " + m_rbsearch.getString("is") + " ");
              
                // get an empty sub hier criteria select box
                hierOptHTML.append("</td><td NOWRAP><span id='subCrit' name='subCrit'><select style='width:200px' onChange='clearWorkSpace()'></select></span></td></tr>");
                hierOptHTML.append("</table>");
                return hierOptHTML.toString();
            }
        }
        
        catch (Throwable e)
        {
            System.out.println("dump subcriteria display error: " + e);
            e.printStackTrace();
        }
        
        return "";
    }

    /**
     * Writes the criterion select for the first row: option values are positions 0, 1, 2, names
     * and ids are database names, the initial criterion is preselected, and onChange calls the
     * updateCompBox that loadScriptFunctions writes.
     */
    public void dumpInitCriteriaListBox(JspWriter out)
    {
        // dump the criteria list
        try
        {
            String sCritDBName;
            Iterator criteriaIter = m_InitCriteriaNameList.iterator();
            int i = 0;
            out.print("<select id='criteria' onClick='javascript:storeClickedCriteria(this);' onChange='updateCompBox(this)'>");
            while (criteriaIter.hasNext())
            {
                String sCritName = criteriaIter.next().toString();
                sCritDBName = m_CritDBNameForNameMap.get(sCritName).toString();
                out.print("<option value='" + i + "' name='" + sCritDBName + "' id='" + sCritDBName + "'");
                if (sCritDBName.equals(m_initCriteria)) out.print(" SELECTED");
                out.print(">" + sCritName + "</option>");
                i++;
            }
            out.print("</select>");
        }
          
        catch(Throwable e)
        {
            System.out.println("dump criteria list error: " + e);
        }
    }
    
    /**
     * Comparator box for the first row, labels in weight order with option values 0 upward.
     */
    public void dumpInitCompListBox(JspWriter out)
    {
        // dump the comparator list
        try
        {
            Iterator compIter = m_InitCompNameList.iterator();
            int i = 0;
            out.print("<select id='comparator' onChange='updateValueBox(this, false)'>");
            while (compIter.hasNext())
            {
                Object oComp = compIter.next();
                out.print("<option value='" + i + "'>" + oComp + "</option>");
                i++;
            }
            out.print("</select>");
        }
          
        catch(Throwable e)
        {
            System.out.println("dump comparator list error: " + e);
        }
    }
    
    /**
     * First-row value box written straight into the HTML: any at value 0, then the initial
     * criterion's values at 1 upward, HTML-encoded. The handler's quotes are plain double quotes
     * because this markup is not inside a script string.
     */
    public void dumpInitValueListBox(JspWriter out)
    {
        // dump the value list
        try
        {
            Iterator valueIter = m_InitValueNameList.iterator();
            int i = 0;
            out.print("<select id='value' name='value' style='width:200px' ");
            out.print("onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)' ");
            out.print("onChange='checkIsNotAll(getFirstChildOfType(this.parentNode.previousSibling.previousSibling, \"SELECT\"), ");
            out.print("getFirstChildOfType(this.parentNode.previousSibling, \"SELECT\") ,this.parentNode, \"false\")'>");
            out.print("<option value='" + i + "'>" + m_rbsearch.getString("any") + "</option>");
            while (valueIter.hasNext())
            {
                i++;
                String encodedValue = MxHtmlUtil.encodeHtmlEntities(valueIter.next().toString());
                out.print("<option value='" + i + "'>" + encodedValue + "</option>");
            }
            out.print("</select>");
        }
          
        catch(Throwable e)
        {
            System.out.println("dump value list error: " + e);
        }
    }

    /**
     * Empty value box holding one blank option; its handler quotes are written as backslash-quote,
     * the form used for markup placed inside a double-quoted script string.
     */
    public void dumpEmptyInitValueListBox(JspWriter out)
    {
        // dump an empty value list
        try
        {
            Iterator valueIter = m_InitValueNameList.iterator();
            int i = 0;
            out.print("<select id='value' name='value' style='width:200px' ");
            out.print("onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)' ");
            out.print("onChange='checkIsNotAll(getFirstChildOfType(this.parentNode.previousSibling.previousSibling, \\\"SELECT\\\"), ");
            out.print("getFirstChildOfType(this.parentNode.previousSibling, \\\"SELECT\\\") ,this.parentNode, \\\"false\\\")'>");
            out.print("<option value='0'></option>");
            out.print("</select>");
        }
        catch(Throwable e)
        {
            System.out.println("dump empty value list error: " + e);
        }
    }
    
    /**
     * Declares one script variable per loaded criterion, named after its database name with
     * _compBoxHTML, holding its comparator select; labels go through encodeJScriptEntities because
     * they sit inside the string literal. updateCompBox's generated code picks these variables by
     * name.
     */
    public void dumpCompSelectionBoxHTMLVariables(JspWriter out)
    {
        try
        {
            String sCrit;
            for (int i=0; i < m_NoOfCriteria; i++)
            {
                sCrit = m_InitCriteriaDBNameList.get(i).toString();
                List compList = getComparatorsForCriteria(sCrit);
                Iterator valueIter = compList.iterator();
                int j = 0;
                out.print("var " + sCrit + "_compBoxHTML = ");
                out.print("\"<select name='comparator' id='comparator' onChange='updateValueBox(this, false)'>");
                while (valueIter.hasNext())
                {
                    String encodedComp = MxHtmlUtil.encodeJScriptEntities(valueIter.next().toString());
                    out.print("<option value='" + j + "'>" + encodedComp + "</option>");
                    j++;
                }
                out.println("</select>\";");
            }
        }
        
        catch (Throwable e)
        {
            System.out.println("dump value box html error: " + e);
        }
    }
    
    
    /**
     * Declares a _valueBoxHTML variable only for select-list criteria, skipping hierarchical,
     * numeric, text, time and IP ones, the same filter the generated updateValueBox uses.
     */
    public void dumpValueSelectionBoxHTMLVariables(JspWriter out)
    {
        // dump the value list
        try
        {
            Iterator critIter = m_CritObjForDBNameMap.keySet().iterator();
            CriteriaDataObject oCrit = null;
            String sCritDBName;
            int i = 0;
            while (critIter.hasNext())
            {
                sCritDBName = critIter.next().toString();
                oCrit = (CriteriaDataObject)((CriteriaDataObject)m_CritCoalObjForDBNameMap.get(sCritDBName)).clone();
                if (oCrit != null && oCrit.isHierarchical() == false && 
                    m_NumericCriteriaList.contains(sCritDBName) == false && 
                    m_TextCriteriaList.contains(sCritDBName) == false && 
                    sCritDBName.equals(m_TimeCriteria) == false &&
                    sCritDBName.equals(m_IPCriteria) == false)
                {
                    out.print("var " + sCritDBName + "_valueBoxHTML = \"");
                    dumpValueListBoxHTML(out, sCritDBName);
                    out.println("\";");
                }
            }
        }
          
        catch(Throwable e)
        {
            System.out.println("dump value box html error: " + e);
        }
    }

    /**
     * Writes a value select for one criterion. Only the initial criterion gets the any option at
     * 0; values are numbered from 1 in either case, so other criteria have no option 0. Text is
     * script-encoded because dumpValueSelectionBoxHTMLVariables places this markup in a string
     * literal.
     */
    public void dumpValueListBoxHTML(JspWriter out, String sCriteriaName)
    {
        // dump the value list
        try
        {
            List valueList = this.getValuesForCriteria(sCriteriaName);
            Iterator valueIter = valueList.iterator();
            int i = 0;
            out.print("<select id='value' name='value' style='width:200px' ");
            out.print("onMouseOver='autoSizeBox(this)' onBlur='fixSizeBox(this)' ");
            out.print("onChange='checkIsNotAll(getFirstChildOfType(this.parentNode.previousSibling.previousSibling, \\\"SELECT\\\"), ");
            out.print("getFirstChildOfType(this.parentNode.previousSibling, \\\"SELECT\\\") ,this.parentNode, \\\"false\\\")'>");
            if (m_initCriteria.equals(sCriteriaName))
            {
                out.print("<option value='" + i + "'>" + m_rbsearch.getString("any") + "</option>");
            }
            while (valueIter.hasNext())
            {
                i++;
                String encodedValue = MxHtmlUtil.encodeJScriptEntities(valueIter.next().toString());
                out.print("<option value='" + i + "'>" + encodedValue + "</option>");
            }
            out.print("</select>");
        }
          
        catch(Throwable e)
        {
            System.out.println("dump value list error: " + e);
        }
    }

    //**************************************************************************
    // loadSearchCriteria
    // Loads the current criteria info into the criteria object array
    //**************************************************************************
    public void loadSearchCriteria(HttpServletRequest request)
    {
        int queryId = -1;
        int iCritNo = 0;
        // Rebuilds m_LoadedCriteriaList from parameters crit0, comp0, val0, incl0, crit1 and so
        // on, stopping at the first missing critN. Consecutive rows merge into one criteria object
        // while primitive name and include sense stay the same; e.g. CriteriaByName rows is a, is
        // b, is not c give two objects, a and b included and c excluded, when is not reports
        // isInclude false. An isAll parameter loads only m_allCriteria.
        try
        {
            m_LoadedCriteriaList = new ArrayList();
            CriteriaDataObjectFactory criteriaFactory = m_queryCtrlr.getCriteriaFactory();
            CriteriaDataObject oCriteria = null;
            String sCriteria = "";
            String sComparator = "";
            String sValue = "";
            String sInclude = "";
            String sLastCriteriaPrimitiveName = "";
            String sLastInclude = "";
            OperationMode oComparator = null;
            OperationMode oLastComparator = null;
            boolean bFirst = true;
            

            // if this is not a match-all search then step through the criteria values
            if (request.getParameter("isAll") == null)
            {
                while (request.getParameter("crit" + iCritNo) != null)
                {
                    sCriteria = request.getParameter("crit" + iCritNo);
                    sComparator = request.getParameter("comp" + iCritNo);
                    sValue      = request.getParameter("val" + iCritNo);
                    sInclude    = request.getParameter("incl" + iCritNo);
                    
                    // check if this is a time criterion
                    if (sCriteria.equals(m_TimeCriteria) == true)
                    {
                        // if this is a range of times
                        if (sValue.indexOf("-") > 0)
                        {
                            // take the string and split it
                            String sTimeRange[] = sValue.split("-");
                            // get the date and time object
                            MxDateAndTime minDateTime = new MxDateAndTime(m_locale, m_timeZone);
                            MxDateAndTime maxDateTime = new MxDateAndTime(m_locale, m_timeZone);
                            minDateTime.checkDateTime(sTimeRange[0]); 
                            maxDateTime.checkDateTime(sTimeRange[1]);
                            // get the equivalent long values
                            long lMinDateTime = minDateTime.getTimeInMillis();
                            long lMaxDateTime = maxDateTime.getTimeInMillis();
                            StringBuffer sNewRange = new StringBuffer(Long.toString(lMinDateTime)); 
                            sNewRange.append("-" + Long.toString(lMaxDateTime)); 
                            sValue = sNewRange.toString();
                        }
                        
                        else if (sInclude.equals(DAYS_ID) == false)
                        {
                            // get the date and time object
                            MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
                            dateTime.checkDateTime(sValue);
                            // get the equivalent long value
                            long lDateTime = dateTime.getTimeInMillis();
                            sValue = Long.toString(lDateTime);
                        }
                    }
            
                    // create a new criteria object
                    CriteriaDataObject oDummyCriteria = (CriteriaDataObject)((CriteriaDataObject)m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
                    oDummyCriteria.clearCriteriaDataValueList();
                    // comp none means the row has no comparator; the value is added without a mode
                    // and the is mode is used for grouping and the exclude test.
                    if (sComparator.equals("none") == false)
                    {
                        // Look up the descriptive operation mode value
                        oComparator = (OperationMode)m_CompObjForName.get(sComparator);
                        oDummyCriteria.addCriteriaValue(sValue, oComparator);
                    }
                    
                    else
                    {
                        oDummyCriteria.addCriteriaValue(sValue);
                        oComparator = m_isMode;
                    }
                    
                    if (bFirst == true)
                        oLastComparator = oComparator;
                    
                    // if oDummyCriteria type is the same as lastCriteria type add to that
                    String sCriteriaPrimitiveName = oDummyCriteria.getPrimitiveObject().getName();
                    // A new group starts when the primitive name changes, when two
                    // CriteriaBySWComponent rows differ in incl, or when the same name switches
                    // between include and exclude comparators.
                    if (sCriteriaPrimitiveName.equals(sLastCriteriaPrimitiveName) == false ||
                            (sCriteriaPrimitiveName.equals("CriteriaBySWComponent") && 
                            sLastCriteriaPrimitiveName.equals("CriteriaBySWComponent") &&
                            sInclude.equals(sLastInclude) == false) ||
                            (sCriteriaPrimitiveName.equals(sLastCriteriaPrimitiveName) && 
                            oComparator.isInclude() != oLastComparator.isInclude()))
                    {
                        // if it isn't the first time through
                        if (bFirst == false)
                            m_LoadedCriteriaList.add(oCriteria);
                        else
                            bFirst = false;
                    
                        // create a new criteria object
                        oCriteria = (CriteriaDataObject)((CriteriaDataObject)m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
                        oCriteria.clearCriteriaDataValueList();
                    }
                    
                    if (sComparator.equals("none") == false)
                        oCriteria.addCriteriaValue(sValue, oComparator);
                    
                    else
                        oCriteria.addCriteriaValue(sValue);
                    
                    // set up the include last                                  
                    OperationMode oCurrIncl = null;
                    String sCurrIncl = "";
                    // incl none, empty or days gives no include text; a known comparator label
                    // becomes is or is not by its isInclude; any other text is kept as sent.
                    if (sInclude.equals("none") == false &&
                        sInclude.equals("") == false &&
                        sInclude.equals(DAYS_ID) == false)
                    {
                        oCurrIncl = (OperationMode)m_CompObjForName.get(sInclude);
                        if (oCurrIncl == null)
                            sCurrIncl = sInclude;
                        
                        // write it out as "is" or "is not" so that it is recognised
                        else
                        {
                            if (oCurrIncl.isInclude())
                                sCurrIncl = "is";
                            else
                                sCurrIncl = "is not";
                        }
                    }
                    
                    // now that we have the include string, determine whether to set it directly, or to use the comparator for guidance                
                    if (oComparator.getID() == OperationMode.IS_NOT ||
                        sCurrIncl.equals("is not") ||
                        oComparator.getID() == OperationMode.DOES_NOT_CONTAIN ||
                        oComparator.getID() == OperationMode.DOES_NOT_END_WITH ||
                        oComparator.getID() == OperationMode.IS_NOT_EQUAL_TO ||
                        oComparator.getID() == OperationMode.NOT_EQUALS ||
                        oComparator.getID() == OperationMode.DOES_NOT_START_WITH)
                        oCriteria.setExcludeCriteriaFlag();
                    else
                        oCriteria.setIncludeCriteriaFlag();
                            
                    iCritNo++;
                    sLastCriteriaPrimitiveName = sCriteriaPrimitiveName;
                    oLastComparator = oComparator;
                    sLastInclude = sInclude;
                }

                // add the last loaded criteria
                if (oCriteria != null)
                    m_LoadedCriteriaList.add(oCriteria);
            }
            
            // run a "match all" search
            else
            {
                sCriteria = m_allCriteria;
                // Match all uses a fresh plain object rather than a clone of the coalesced
                // template.
                oCriteria = criteriaFactory.getObject(sCriteria);
                oCriteria = m_queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
                m_LoadedCriteriaList.add(oCriteria);
            }
        }
        
        catch(Throwable e)
        {
            System.out.println("load Search Criteria error: " + e);
        }
    }

    //**************************************************************************
    // loadSearch   
    // Loads the current search into the current webpage                 
    //**************************************************************************
    public int loadSearch(String queryId, JspWriter out)
    {
        // Writes script statements that rebuild a stored query's rows: each criterion gets an
        // addRow and then setRowValues, setSimpleHierarchicalValues, setSWFWHierarchicalValues or
        // convertToTreeDisplay. Returns 1 when queryId is null or on any error, including a
        // non-numeric id, and 0 after writing the closing calls.
        try
        {
            // if this is the first search then we have nothing to load
            if (queryId == null)
            {
                out.println("");
                return 1;
            }
            
            int iQueryId = Integer.parseInt(queryId);
            
            // Load query and add it to the current search bean
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
            Query queryToLoad = queryCtrlr.getExpandedQuery(iQueryId);
            List criteriaList = queryToLoad.getCriteriaList();
            // Counted from the stored query, it decides below whether a system-name value goes
            // straight into addRow.
            int sysCritCount = getNoOfSystemNameValues(iQueryId);
            
            // Iterate through criteria objects and fill them in on the form
            Iterator critIter = criteriaList.iterator();
            CriteriaDataObject oCurrCrit;
            String sCrit  = "";
            String sLastCrit  = "";
            String sLastComp = "";
            String sComp  = "";
            String sValue = "";
            String sEncodedValue = "";
            String sAmpmMin = "";
            String sAmpmMax = "";
            String sInclude = "";
            boolean bOr = false;
            boolean isSelect = false;
        
            // step through the criteria objects and find the matching criteria
            while(critIter.hasNext())
            {
                oCurrCrit = (CriteriaDataObject)critIter.next();
                
                // if this isn't an event type or system name criteria we must add a row
                if (oCurrCrit.getName().equals("CriteriaByEventType") == false &&
                        oCurrCrit.getName().equals(m_SystemNameCriteria) == false)
                {
                    out.println("        var oEditRow = addRow(true, \"\");");
                }
           
                Object oCritName = m_CritNameForDBNameMap.get(oCurrCrit.getName());
                // Criteria not among the loaded ones get an empty name and add nothing beyond the
                // blank row.
                if (oCritName != null)
                    sCrit = oCritName.toString();
                else
                    sCrit = "";
            
                if (sCrit.equals("") == false)
                {
                    // check if this critName is the same as the last
                    if (sCrit.equals(sLastCrit)) bOr = true;
                        else bOr = false;
                    sComp = "";
              
                    if (oCurrCrit.isHierarchical())
                    {
                        List values = oCurrCrit.getCriteriaDataValueList();
                        // Only the first stored value describes a hierarchical row. A
                        // CriteriaValue supplies its mode string, a SWComponentObject a comparison
                        // id matched to a label by scanning every comparator (the last match
                        // wins), and anything else is used as the value itself.
                        Object oValue = values.get(0);
                        List tagList;
                        if (oValue instanceof CriteriaValue)
                        {
                            sComp  = ((CriteriaValue)(values.get(0))).getModeString();
                            tagList = oCurrCrit.getTagIDListForValue(oValue);
                        }
                        
                        else if (oValue instanceof SWComponentObject)
                        {
                            SWComponentObject oCurrSWCrit = (SWComponentObject)oValue;
                            int iCompID = oCurrSWCrit.getSelectedComparison();
                            Collection cValues = m_CompObjForName.values();
                            Iterator valIter = cValues.iterator();
                            while (valIter.hasNext())
                            {
                                OperationMode oMode = (OperationMode)valIter.next();
                                if (oMode.getID() == iCompID)
                                    sComp = oMode.getLabel();
                            }
                            
                            // The selection tree is set again before the tags for the chosen
                            // component are looked up.
                            oCurrCrit = queryCtrlr.setCriteriaValueSelectionTree(oCurrCrit, m_locale);
                            tagList   = oCurrCrit.getTagIDListForValue(oCurrSWCrit);
                        }
                        
                        else
                        {
                            sValue = oValue.toString();
                            sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                            tagList = oCurrCrit.getTagIDListForValue(sValue);
                        }
                        
                        // An empty comparator falls back to the include sense; both texts are then
                        // swapped for localised labels because the generated script compares
                        // labels.
                        if (oCurrCrit.getIsIncludeCriteria())
                        { 
                            if (sComp == null || sComp.equals("")) sComp = "is";
                            sInclude = "is";
                            // this flag indicates whether or not hier boxes have a list box selection (versus a simple Tree Cell)
                            isSelect = true;
                        } 
                            
                        else 
                        {
                            if (sComp == null || sComp.equals("")) sComp = "is not";
                            sInclude = "is not";
                            isSelect = true;
                        }
                            
                        if (sComp.equals("is"))
                            sComp = m_isMode.getLabel();
                        if (sComp.equals("is not"))
                            sComp = m_isNotMode;
                        if (sInclude.equals("is"))
                            sInclude = m_isMode.getLabel();
                        if (sInclude.equals("is not"))
                            sInclude = m_isNotMode;
                            
                        // Set up next levels
                        int numTags = tagList.size();
                        Iterator tagIter = tagList.iterator();
                        
                        if (oCurrCrit.getName().equals("CriteriaBySWComponent"))
                        {
                            out.print("       setSWFWHierarchicalValues(oEditRow, ");
                            out.print("\"" + oCurrCrit.getName() + "\", " + "\"" + sCrit + "\", " + "\"" + sComp + "\", " + "\"" + sInclude + "\"");
                            
                            String sLeaf = "false";
                            // If we've only made one-level selection, set an "any" option in the second box
                            if (numTags == 4)
                            {
                                out.println(", \"\", \"" + m_rbsearch.getString("any") + "\"");
                            }
                            
                            for (int i=0; i < numTags; i++)
                            {
                                out.print(", " + "\"" + MxHtmlUtil.encodeJScriptSafeEntities(tagList.get(i).toString()) + "\"");
                                if (numTags - i == 4)
                                    sLeaf = "true";
                                else
                                    sLeaf = "false";
                                
                                // output the html for the next rows
                                out.print(", " + "\"" + getNextHierBoxHTML(tagList.get(i).toString(), oCurrCrit.getName(), sLeaf) + "\"");
                            }
                            out.println(");");
                        }
                        
                        else if (oCurrCrit.getName().equals("CriteriaByEventType") == false)
                        {
                            // Arguments are the database name, display name, comparator, every
                            // tag, an empty entry when fewer than two tags exist, the leaf box for
                            // the first tag's children, and the isSelect flag.
                            out.print("       setSimpleHierarchicalValues(oEditRow, ");
                            out.print("\"" + oCurrCrit.getName() + "\", " + "\"" + sCrit + "\", " + "\"" + sComp + "\"");
                            
                            while(tagIter.hasNext())
                                out.print(", " + "\"" + MxHtmlUtil.encodeJScriptSafeEntities(tagIter.next().toString()) + "\"");
                            
                            // If we've only made one-level selection, leave the second box empty
                            if (tagList.size() < 2)
                            {
                                out.print(", \"\"");
                            }
                            
                            out.print(", " + "\"" + getNextHierBoxHTML(tagList.get(0).toString(), oCurrCrit.getName(), "true") + "\"");
                            // Set up the populatesecondfield flag to indicate that there is a list box selected (i.e. autoPopulateFlag == true)
                            if (isSelect)
                                out.print(", \"true\"");
                            else
                                out.print(", \"false\"");
                                
                            out.println(");");
                        }
                        
                        // = event type criteria
                        else
                        {                                                        
                            // Set up boolean to indicate include or not include
                            boolean isInclude;
                            String compString = sComp;
                            
                            // sComp has already been replaced by the localised label above, so
                            // this compares it with the localised "is" label. Each event type adds
                            // only its last tag, the leaf, to the include or exclude list.
                            if (compString.equals(m_isMode.getLabel())) isInclude = true;
                            else isInclude = false;
                            
                            if (isInclude)
                            {
                                m_includeEventTypeTagList.add(tagList.get(tagList.size()-1));
                            }
                                
                            else
                            {
                                m_excludeEventTypeTagList.add(tagList.get(tagList.size()-1));
                            }
                                
                            // If this is not an event type that we've handled yet
                            if (sCrit.equals(sLastCrit) == false || (sCrit.equals(sLastCrit) && sComp.equals(sLastComp) == false))
                            {
                                out.println("       oEditRow = addRow(true, \"\");");
                                out.println("       convertToTreeDisplay(oEditRow, \"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", " + isInclude + ", \"" + sComp + "\", true);");
                            }
                        }
                    }
                
                    // the criteria is not hierarchical
                    else
                    {
                        // Flat rows also use only the first value. A CriteriaValue gives value and
                        // mode; the other forms give is or is not from the include flag.
                        List values = oCurrCrit.getCriteriaDataValueList();
                        Object oValue = values.get(0);
                        if (oValue instanceof CriteriaValue)
                        {
                            // set up the value and comparator
                            sValue = ((CriteriaValue)(values.get(0))).getValueString();
                            sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                            sComp  = ((CriteriaValue)(values.get(0))).getModeString();
                        }
                
                        else if (oValue instanceof IndexedCheckDataObject)
                        {
                            sValue = ((IndexedCheckDataObject)values.get(0)).getIndexStr();
                            sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                            if (oCurrCrit.getIsIncludeCriteria())
                                sComp = "is";
                            else
                                sComp = "is not";
                        }
                
                        else
                        {
                            sValue = oValue.toString();
                            sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                            if (oCurrCrit.getIsIncludeCriteria())
                                sComp = "is";
                            else
                                sComp = "is not";
                        }
                        
                        if (oCurrCrit.getIsIncludeCriteria())
                            sInclude = "is";
                        else
                            sInclude = "is not";
                
                        // check if this is a time criterion
                        if (oCurrCrit.getName().equals(m_TimeCriteria) == true)
                        {
                            // if this is a range of times
                            if (sValue.indexOf("-") > 0)
                            {
                                // take the string and split it
                                String sTimeRange[] = sValue.split("-");
                                // get the date and time object
                                long lDateTime = Long.parseLong(sTimeRange[0]);
                                MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
                                dateTime.setDate(lDateTime);
                                StringBuffer sNewTimeRange = new StringBuffer();
                                sNewTimeRange.append(dateTime.getDateString());
                                sNewTimeRange.append(" " + dateTime.getTimeString());
                                if (dateTime.getUseAMPM())
                                {
                                    if (dateTime.getIsTimeAM())
                                        sAmpmMin = AM_ID;
                                    else
                                        sAmpmMin = PM_ID;
                                }
                
                                // get the next time
                                lDateTime = Long.parseLong(sTimeRange[1]);
                                dateTime.setDate(lDateTime);
                                sNewTimeRange.append("-" + dateTime.getDateString() + " " + dateTime.getTimeString());
                                if (dateTime.getUseAMPM())
                                {
                                    if (dateTime.getIsTimeAM())
                                        sAmpmMax = AM_ID;
                                    else
                                        sAmpmMax = PM_ID;
                                }
                
                                sValue = sNewTimeRange.toString();
                                sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                            }
                
                            // not a range of times
                            else
                            {
                                CriteriaValue timeObject = (CriteriaValue)oValue;
                                // Older-than and newer-than values are day counts and stay
                                // unchanged.
                                if (OperationMode.IS_OLDER_THAN != timeObject.getMode() &&
                                    OperationMode.IS_NEWER_THAN != timeObject.getMode())
                                {
                                    // get the date and time object
                                    long lDateTime = Long.parseLong(sValue);
                                    MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
                                    dateTime.setDate(lDateTime);
                                    sValue = dateTime.getDateString() + " " + dateTime.getTimeString();
                                    sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                                    if (dateTime.getUseAMPM())
                                    {
                                        if (dateTime.getIsTimeAM())
                                            sAmpmMin = AM_ID;
                                        else
                                            sAmpmMin = PM_ID;
                                    }
                                }
                            }
                        }
                        
                        // Check that this value is resolvable in the value list box
                        boolean isValueResolvable = false;
                        
                        // Only the literal is and is not comparators are checked against the
                        // select-list values; other comparators take free text and count as
                        // resolvable. An IndexedCheckDataObject matches on its index string and
                        // then shows its own text.
                        if (sComp.equals("is") || sComp.equals("is not"))
                        {
                            Collection validCritValues = getValuesForCriteria(oCurrCrit.getName());
                            Iterator valueIter = validCritValues.iterator();
                            Object obj = null;
                            
                            while (valueIter.hasNext())
                            {
                                obj = valueIter.next();
                                if (obj instanceof IndexedCheckDataObject)
                                {
                                    // Should not encode this value (enabled/disabled) should match value in jsp
                                    if (sValue.equals(((IndexedCheckDataObject)obj).getIndexStr()))
                                    {
                                        sEncodedValue = obj.toString();
                                        isValueResolvable = true;
                                        break;
                                    }
                                }
                                
                                if (sValue.equals(obj.toString()))
                                {
                                    isValueResolvable = true;
                                    break;
                                }
                            }
                        }
                        
                        // For cases where we have our "contains" or "Before time" etc. criteria
                        else
                        {
                            isValueResolvable = true;
                        }
                        
                        if (sComp.equals("is"))
                            sComp = m_isMode.getLabel();
                        if (sComp.equals("is not"))
                            sComp = m_isNotMode;
                
                        // build the row
                        // create the row of html and set the selection values
                        if (m_ActiveCompForHierCritName.containsKey(oCurrCrit.getName()))
                        {
                            out.println("        var oCritBox = oEditRow.firstChild.nextSibling.firstChild;");
                            out.println("        setSelectOption(oCritBox, \"" + sCrit + "\");");
                            out.println("        oEditRow = updateCompBox(oCritBox);");
                            out.println("        oEditRow = convertToNonHierarchicalDisplay(oEditRow, \"" + oCurrCrit.getName() + "\", " + "\"" + sCrit + "\", \"true\");");
                            out.println("        setSelectOption(oEditRow.firstChild.nextSibling.nextSibling.firstChild, \"" + sComp + "\");");
                            out.println("        oEditRow.firstChild.nextSibling.nextSibling.nextSibling.firstChild.value = \"" + sEncodedValue + "\";");
                        }
                        // Check if we have a system name criteria (otherwise match all may have chosen)
                        else if (oCurrCrit.getName().equals(m_SystemNameCriteria) && sComp.equals("is") && sysCritCount > m_sysCritValCrossOver)
                        {
                            out.println("        var oEditRow = addRow(true, \"" + sEncodedValue + "\");");
                        }
                        else
                        {
                            if (oCurrCrit.getName().equals(m_SystemNameCriteria))
                                out.println("        var oEditRow = addRow(true, \"\");");
                            out.println("        setRowValues(oEditRow, \"" + sCrit + "\", \"" + sComp + "\", " + "\"" + sEncodedValue + "\", " + "\"" + bOr + "\", " + "\"" + sAmpmMin + "\", " + "\"" + sAmpmMax + "\");");
                        }
                        
                        // Output warning of invalid value here
                        if (isValueResolvable == false)
                        {
                            out.println("throwInvalidValueMessage(\"" + sEncodedValue + "\");");
                            
                            // Add an invalid option to value box
                            out.println("addInvalidValueToValueBox(oEditRow, \"" + m_rbsearch.getString("invalid") + " " + sEncodedValue + "\");");
                        }
                    }
                    
                    // Kept for the next criterion's bOr and event-type tests; the AM/PM
                    // identifiers apply to one row only.
                    sLastCrit = sCrit;
                    sLastComp = sComp;
                    sAmpmMin = "";
                    sAmpmMax = "";
                }
            
                else
                {
                    // if the only criterion is unknown, still set up the comparator box of its row
                    if  (sCrit == "" && criteriaList.size() == 1)
                        out.println("        updateCompBox(oEditRow.firstChild.nextSibling.firstChild);");
                }
            }
        
            // These closing calls run once, after all rows are written.
            out.println("        ourButtonManager.init();");
            out.println("        clearWorkSpace();");
            out.println("        resizeFrame(50);");
            out.println("        checkJoins();");
        }
        
        catch(Throwable e)
        {
            System.out.println("load Search error: " + e);
            return 1;
        }
            
        return 0;
    }
    
    //**************************************************************************
    // saveSearch
    // Save the current search will all the selected fields and values                 
    //**************************************************************************
    public int saveSearch(HttpServletRequest request)
    {
        // Builds a query named by the name parameter from the primitive objects in
        // m_LoadedCriteriaList, so loadSearchCriteria must run first, and adds it to the
        // collection whose GUID string is in selectedCollection. Returns the new query id, 0 with
        // m_InvalidValueMsg set when the query is rejected, and -1 on any other failure.
        int queryId = -1;

        try
        {
            // Load query
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
            
            // Create the new query
            Query newQuery = new Query(request.getParameter("name"), m_queryType.toString());
            boolean bPublic = false;

            // Determine which collection the search will be saved to
            String sParentCol = request.getParameter("selectedCollection");
            
            // Get the collection controller that we'll need to actually save the query
            MxCollectionClient collClient = m_loginBean.getCollectionClient();
            
            Iterator critIter = m_LoadedCriteriaList.iterator();
            CriteriaDataObject oCurrCriteria;
            
            while(critIter.hasNext())
            {
                oCurrCriteria = (CriteriaDataObject)critIter.next();
                newQuery.addCriteriaObject(oCurrCriteria.getPrimitiveObject(), m_locale);
            }
        
            try
            {
                MxGUID oParentGUID = new MxGUID(sParentCol);
                // Build an object ID based on this parent ID and marry it up with the query you've created
                MxObjectID oParentId = new MxObjectID(oParentGUID);
                newQuery = queryCtrlr.addQuery(newQuery, collClient.getCollection(oParentId));
                queryId = newQuery.getQueryId();
            }
            
            catch (InvalidQueryException e)
            {
                System.out.println("save search error: " + e);
                m_InvalidValueMsg = e.getLocalizedMessage();
                return(0);
            }
        }
        
        catch(Throwable e)
        {
            System.out.println("save search error: " + e);
        }
            
        return queryId;
    }
    
    //***********************************************************************************
    // saveNodeListSearch
    // Save the passed-in list of nodes by constructing a dynamic list of systems by name
    //***********************************************************************************
    public int saveNodeListSearch(HttpServletRequest request)
    {
        // Saves the selected nodes as one CriteriaByName criterion whose values are their names,
        // added without comparators; an empty selection gives the criterion no values. Returns the
        // new id, 0 on rejection and -1 otherwise, as saveSearch does.
        int queryId = -1;
        
        try
        {
            // Load query
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
            
            // Create the new query
            Query newQuery = new Query(request.getParameter("name"), m_queryType.toString());
            boolean bPublic = false;

            // Determine which collection the search will be saved to
            String sParentCol = request.getParameter("selectedCollection");
            
            // Get the collection controller that we'll need to actually save the query
            MxCollectionClient collClient = m_loginBean.getCollectionClient();

            // add all the criteria
            String sCriteria = "CriteriaByName";
            // The CriteriaByName template must be in the coalesced map; if it is not, the clone
            // call throws and -1 is returned.
            CriteriaDataObject oCriteria = (CriteriaDataObject)((CriteriaDataObject)m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
            oCriteria.clearCriteriaDataValueList();
            
            MxObjSelections currentSelections = m_loginBean.getSelectionBean();
            List nodeList = currentSelections.getNodes().toList();
            Iterator nodeIter = nodeList.iterator();
            
            // Cycle through and add each node to the system name criteria list
            while(nodeIter.hasNext())
            {
               MxObj nextNode = (MxObj)nodeIter.next();
               oCriteria.addCriteriaValue(nextNode.getName());
               
            }
            // Only the primitive object goes into the query, as in saveSearch.
            newQuery.addCriteriaObject(oCriteria.getPrimitiveObject(), m_locale);
             
            try
            {
                MxGUID oParentGUID = new MxGUID(sParentCol);
                // Build an object ID based on this parent ID and marry it up with the query you've created
                MxObjectID oParentId = new MxObjectID(oParentGUID);
                newQuery = queryCtrlr.addQuery(newQuery, collClient.getCollection(oParentId));
                queryId = newQuery.getQueryId();
            }
            
            catch (InvalidQueryException e)
            {
                System.out.println("save search error: " + e);
                m_InvalidValueMsg = e.getLocalizedMessage();
                return(0);
            }
        }
        
        catch(Throwable e)
        {
            System.out.println("Save nodelist error: " + e);
        }
        
        return queryId;
    }
    
    //**************************************************************************
    // saveEditSearch
    // Save the edited search to the same name                 
    //**************************************************************************
    public int saveEditSearch(String newName, String queryId)
    {
        // Renames the stored query and replaces its criteria with m_LoadedCriteriaList. Returns -1
        // for a null id or any other failure, 0 with m_InvalidValueMsg set from the exception's
        // value when the change is rejected, and the parsed id on success.
        try
        {
            if (queryId == null)
                return -1;
            
            int iQueryId = Integer.parseInt(queryId);
            
            // Load query from controller
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
            Query queryToEdit = queryCtrlr.getExpandedQuery(iQueryId);
            queryToEdit.setName(newName);
            List newCriteriaList = new ArrayList();
            Iterator critIter = m_LoadedCriteriaList.iterator();
            while(critIter.hasNext())
            {
                CriteriaDataObject oCurrCriteria = (CriteriaDataObject)critIter.next();
                newCriteriaList.add(oCurrCriteria.getPrimitiveObject());
            }
            queryToEdit.setCriteriaList(newCriteriaList);
           
           try
           {
               queryCtrlr.modifyQuery(queryToEdit, m_locale);
           }
           
           catch (InvalidQueryException e)
           {
               System.out.println("save search error: " + e);
               m_InvalidValueMsg = e.getValue();
               return(0);
           }
        }
        
        catch(Throwable e)
        {
            System.out.println("save edit search error: " + e);
            return -1;
        }
        
        return Integer.parseInt(queryId);
    }
    
    //**************************************************************************
    // runSearch
    // Run the current search in the current window                 
    //**************************************************************************
    public int runSearch()
    {
        // Runs the loaded criteria as a dynamic query named Dynamic, added through the locale
        // overload of addQuery without a collection. Returns the id from the controller, 0 with
        // m_InvalidValueMsg set on rejection, or -1 on other failures.
        int queryId = -1;
        int iCritNo = 0;

        try
        {
            // Load query
            MxQueryClient queryCtrlr = m_loginBean.getQueryClient();
            
            // Create a dynamic query
            Query newQuery = new Query("Dynamic", m_queryType.toString());
            newQuery.setDynamic(true);
            
            Iterator critIter = m_LoadedCriteriaList.iterator();
            CriteriaDataObject oCurrCriteria;
            
            while(critIter.hasNext())
            {
                oCurrCriteria = (CriteriaDataObject)critIter.next();
                newQuery.addCriteriaObject(oCurrCriteria.getPrimitiveObject(), m_locale);
            }
        
            try
            {
                // ask the controller to save this query for us
                queryId = queryCtrlr.addQuery(newQuery, m_locale);
            }
            
            catch (InvalidQueryException e)
            {
                System.out.println("save search error: " + e);
                m_InvalidValueMsg = e.getValue();
                return 0;
            }
        }
    
        catch(Throwable e)
        {
            System.out.println("Run now error: " + e);
        }
        return queryId;
    }
}
