package com.hp.mx.portal.search;

import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;
import com.hp.mx.core.querymanager.criteria.CriteriaValue;
import com.hp.mx.core.querymanager.criteria.OperationMode;
import com.hp.mx.core.querymanager.criteria.SWComponentObject;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.portal.actiononevents.ActionOnEventsUtil;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.portal.ui.MxDateAndTime;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class MxActionOnEventSearchUI extends MxEventSearchUI
{
 
   protected List m_ActOnEvtCritList;
   protected List m_ActOnEvtEventCriteriaList;
   protected List m_ActOnEvtSystemCriteriaList;
   protected String m_queryId;
   
   public MxActionOnEventSearchUI()
   {
      super.setQueryType(QueryType.EVENT);
   }
   
   public int setQueryId(String queryId)
   {
      this.m_queryId = queryId;
      return 0;
   }

   // clear out any held criteria
   public void resetActOnEvtCriteria()
   {
      m_ActOnEvtEventCriteriaList = null;
      m_ActOnEvtSystemCriteriaList = null;
      clearEventTypeTrees();
   }

   public void dumpInitCriteriaListBox(JspWriter out)
   {
      try
      {
         // The option value is the running index of shown options only, so names with no DB
         // mapping are skipped without leaving gaps in the numbering.
         Iterator criteriaIter = m_InitCriteriaNameList.iterator();
         int i = 0;
         
         // create the perimeter
         out.print("<select id='criteria' onClick='javascript:storeClickedCriteria(this);' onChange='updateCompBox(this)'>");
         
         // insert one option per known criteria - event severity is preselected
         while (criteriaIter.hasNext())
         {
            Object oCritName = criteriaIter.next();
            Object oCritDBName = m_CritDBNameForNameMap.get(oCritName);
            
            if (oCritDBName != null)
            {
               out.print("<option value='" + i + "' name='" + oCritDBName + "' id='" + oCritDBName + "'");
               // Event severity is preselected so the box opens on that criteria.
               if (oCritDBName.equals("CriteriaByEventSeverity"))
               {
                  out.print(" SELECTED");
               }
               out.print(">" + oCritName + "</option>");
               i++;
            }
         }
         
         // finish off the list box
         out.print("</select>");
      }
      catch (Throwable e)
      {
         System.out.println("dump criteria list error: " + e);
      }
   }

   // get all the criteria for Action on Events, followed by the device criteria
   protected void loadCriteriaLists(int filtered)
   {
      try
      {
         // create a factory to build the objects we need (criteria + tag selection trees)
         CriteriaDataObjectFactory criteriaFactory = m_queryCtrlr.getCriteriaFactory();
         List criteriaList = null;
         int i = 0;

         // get criteria names for valid action on events criteria to populate our list
         criteriaList = criteriaFactory.getActionOnEventsCriteriaNameList();

         // store the list so we can check during query processing
         m_ActOnEvtCritList = criteriaList;
         
         // get the criteria name/db name mapping
         m_CritDBNameForNameMap = m_queryCtrlr.getCriteriaTitleTable(criteriaList, m_locale);
         Iterator criteriaIter = m_CritDBNameForNameMap.keySet().iterator();
         
         // initiate the lists for loading
         m_InitCriteriaDBNameList = new ArrayList();
         m_InitCriteriaNameList = new ArrayList();
         m_CritNameForDBNameMap = new HashMap();
         m_CritCoalObjForDBNameMap = new HashMap();
         m_CritObjForDBNameMap = new HashMap();
         m_TextCriteriaList = new ArrayList();
         m_NumericCriteriaList = new ArrayList();

         // now create the criteria
         while (criteriaIter.hasNext())
         {
            Object oCrit = criteriaIter.next();
            Object oCritDB = m_CritDBNameForNameMap.get(oCrit);
            CriteriaDataObject oCriteria;

            m_InitCriteriaNameList.add(oCrit);
            m_InitCriteriaDBNameList.add(oCritDB);


            // create a map so we can lookup the UI criteria name from the underlying name
            m_CritNameForDBNameMap.put(oCritDB, oCrit);

            // create the coalesced version
            oCriteria = criteriaFactory.getObjectFromCoalesced(oCritDB.toString());

            // if it is a tag selection tree, set up the tree
            oCriteria = m_queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
            m_CritCoalObjForDBNameMap.put(oCritDB, oCriteria);

            // create the un-coalesced version
            oCriteria = criteriaFactory.getObject(oCritDB.toString());

            // if it is a tag selection tree, set up the tree
            oCriteria = m_queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
            m_CritObjForDBNameMap.put(oCritDB, oCriteria);

            // store the appropriate comparator set for this criteria - if we don't
            // do this here we'll have to do it prior to dumping the list to ensure
            // we have a valid set
            getComparatorsForCriteria(oCritDB.toString());
         }
         
         // get criteria names for valid device criteria to populate our sys list
         if (filtered == 0)
         {
            criteriaList = criteriaFactory.getCriteriaNameListByType(QueryType.DEVICE.getOrdinal());
         }
         else
         {
            criteriaList = criteriaFactory.getFilteredNameListByTypeFromCoalesced(QueryType.DEVICE.getOrdinal());
         }

         // get the criteria name/db name mapping
         m_CritDBNameForSysNameMap = m_queryCtrlr.getCriteriaTitleTable(criteriaList, m_locale);
         i = 0;
         criteriaIter = m_CritDBNameForSysNameMap.keySet().iterator();
         
         // now create the criteria
         while (criteriaIter.hasNext())
         {
            Object oCrit = criteriaIter.next();
            Object oCritDB = m_CritDBNameForSysNameMap.get(oCrit);
            CriteriaDataObject oCriteria;

            m_InitCriteriaNameList.add(oCrit);
            m_InitCriteriaDBNameList.add(oCritDB);

            // create a map so we can lookup the UI criteria name from the underlying name
            m_CritNameForDBNameMap.put(oCritDB, oCrit);

            // create the coalesced version
            oCriteria = criteriaFactory.getObjectFromCoalesced(oCritDB.toString());

            // if it is a tag selection tree, set up the tree
            oCriteria = m_queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
            m_CritCoalObjForDBNameMap.put(oCritDB, oCriteria);

            // create the un-coalesced version
            oCriteria = criteriaFactory.getObject(oCritDB.toString());

            // if it is a tag selection tree, set up the tree
            oCriteria = m_queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
            m_CritObjForDBNameMap.put(oCritDB, oCriteria);

            // store the appropriate comparator set for this criteria - if we don't
            // do this here we'll have to do it prior to dumping the list to ensure
            // we have a valid set
            getComparatorsForCriteria(oCritDB.toString());
         }
      }
      catch (Throwable e)
      {
         System.out.println("load criteria error: " + e);
      }
   
   }

   // load the search criteria from the request
   // event and system criteria are kept separate; the "inframe" parameter
   // tells which of the two frames the request comes from
   public void loadSearchCriteria(HttpServletRequest request)
   {
      int queryId = -1;
      int iCritNo = 0;

      try
      {
         List criteriaListToLoad = new ArrayList();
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
         Map modeMap = null;
         
         boolean bFirst = true;

         if (request.getParameter("isAll") == null)
         {
            // Rows are numbered from crit0 upward; reading stops at the first missing index, so a
            // gap in numbering drops every later row.
            while (request.getParameter("crit" + iCritNo) != null)
            {
               sCriteria = request.getParameter("crit" + iCritNo);
               sComparator = request.getParameter("comp" + iCritNo);
               sValue = request.getParameter("val" + iCritNo);
               sInclude = request.getParameter("incl" + iCritNo);

               if (sCriteria.equals(m_TimeCriteria))
               {
                  // A value such as "a-b" is a time range; both ends are parsed in the user's
                  // locale and time zone and rewritten as "millis-millis". indexOf > 0 means a
                  // leading dash is not treated as a range.
                  if (sValue.indexOf("-") > 0)
                  {
                     String[] sTimeRange = sValue.split("-");
                     MxDateAndTime minDateTime = new MxDateAndTime(m_locale, m_timeZone);
                     MxDateAndTime maxDateTime = new MxDateAndTime(m_locale, m_timeZone);

                     minDateTime.checkDateTime(sTimeRange[0]);
                     maxDateTime.checkDateTime(sTimeRange[1]);
                     
                     long lMinDateTime = minDateTime.getTimeInMillis();
                     long lMaxDateTime = maxDateTime.getTimeInMillis(); 

                     StringBuffer sNewRange = new StringBuffer(Long.toString(lMinDateTime));
                     sNewRange.append("-" + Long.toString(lMaxDateTime));
                     sValue = sNewRange.toString();
                  }
                  else if (!sInclude.equals("days"))
                  {
                     MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
                     dateTime.checkDateTime(sValue);
                     long lDateTime = dateTime.getTimeInMillis(); 
                     sValue = Long.toString(lDateTime);
                  }
               }

               // A throwaway clone is built only to learn the primitive name and comparator for
               // this row; the cloned value list is cleared so the coalesced template in the map
               // is never modified.
               CriteriaDataObject oDummyCriteria = (CriteriaDataObject) ((CriteriaDataObject) m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
               oDummyCriteria.clearCriteriaDataValueList();
               if (!sComparator.equals("none"))
               {
                  oComparator = (OperationMode) m_CompObjForName.get(sComparator);
                  oDummyCriteria.addCriteriaValue(sValue, oComparator);
               }
               else
               {
                  oDummyCriteria.addCriteriaValue(sValue);
                  oComparator = m_isMode;
               }
               // On the first row there is no previous comparator, so it is seeded with the
               // current one to keep the include comparison in the grouping test from failing on
               // null.
               if (bFirst)
               {
                  oLastComparator = oComparator;
               }
               
               String sCriteriaPrimitiveName = oDummyCriteria.getPrimitiveObject().getName();
               
               // A new criteria object starts when the primitive name changes, when two
               // consecutive software component rows differ in their include choice, or when the
               // include/exclude sense of the comparator flips; otherwise the value is appended to
               // the current object so consecutive matching rows are ORed together.
               if (!sCriteriaPrimitiveName.equals(sLastCriteriaPrimitiveName)
                     || (sCriteriaPrimitiveName.equals("CriteriaBySWComponent") && sLastCriteriaPrimitiveName.equals("CriteriaBySWComponent") && !sInclude.equals(sLastInclude))
                     || ((sCriteriaPrimitiveName.equals(sLastCriteriaPrimitiveName) && oComparator.isInclude() != oLastComparator.isInclude())))
               {
                  // The previous group is only complete once a row that starts a new group is
                  // seen; on the very first row there is nothing to flush yet.
                  if (!bFirst)
                  {
                     criteriaListToLoad.add(oCriteria);
                  }
                  else
                  {
                     bFirst = false;
                  }
               
                  // Each grouped criteria object is a fresh clone of the coalesced template with
                  // its values cleared, so values from earlier requests or rows never leak into
                  // it.
                  oCriteria = (CriteriaDataObject) ((CriteriaDataObject) m_CritCoalObjForDBNameMap.get(sCriteria)).clone();
                  oCriteria.clearCriteriaDataValueList();
               }
               
               if (!sComparator.equals("none"))
               {
                  oCriteria.addCriteriaValue(sValue, oComparator);
               }
               else
               {
                  oCriteria.addCriteriaValue(sValue);
               }
               
               OperationMode oCurrIncl = null;
               String sCurrIncl = "";
               
               // The include parameter may name a comparator, hold a literal string, or be "none",
               // "" or "days"; only the first two give an include label here.
               if ((!sInclude.equals("none")) && (!sInclude.equals("")) && (!sInclude.equals("days")))
               {
                  oCurrIncl = (OperationMode) m_CompObjForName.get(sInclude);
                  if (oCurrIncl == null)
                  {
                     sCurrIncl = sInclude;
                  }
                  else if (oCurrIncl.isInclude())
                  {
                     sCurrIncl = "is";
                  }
                  else
                  {
                     sCurrIncl = "is not";
                  }
               }

               // these comparator ids, or an explicit 'is not', make the criteria an exclude
               if (oComparator.getID() == OperationMode.IS_NOT
                     || sCurrIncl.equals("is not")
                     || oComparator.getID() == OperationMode.DOES_NOT_CONTAIN
                     || oComparator.getID() == OperationMode.DOES_NOT_END_WITH
                     || oComparator.getID() == OperationMode.NOT_EQUALS
                     || oComparator.getID() == OperationMode.IS_NOT_EQUAL_TO
                     || oComparator.getID() == OperationMode.DOES_NOT_START_WITH)
               {
                  oCriteria.setExcludeCriteriaFlag();
               }
               else
               {
                  oCriteria.setIncludeCriteriaFlag();                  
               }

               iCritNo++;
               
               sLastCriteriaPrimitiveName = sCriteriaPrimitiveName;
               oLastComparator = oComparator;
               sLastInclude = sInclude;
            }
            // The last group is never flushed inside the loop, so it is added here; oCriteria
            // stays null when no crit0 parameter was sent, leaving the list empty.
            if (oCriteria != null)
            {
               criteriaListToLoad.add(oCriteria);
            }
         }
         else
         {
            // user has selected search all
            sCriteria = "CriteriaByAllEventTypes";
            // Search all replaces every row criteria with a single catch-all criteria, event types
            // by default or all devices when the request comes from the systems frame.
            if (request.getParameter("inframe") != null
                  && request.getParameter("inframe").equals("systems"))
            {
               sCriteria = "CriteriaAllDevice";   
            }
            oCriteria = criteriaFactory.getObject(sCriteria);
            oCriteria = m_queryCtrlr.setCriteriaValueSelectionTree(oCriteria, m_locale);
            criteriaListToLoad.add(oCriteria);
         }

         // The inframe parameter is read without a null check here, so a request without it fails
         // and is reported by the catch block; with a value other than "events" or "systems" the
         // built list is discarded.
         if (request.getParameter("inframe").equals("events"))
         {
            // The held list is the same object the event type tree criteria are appended to below,
            // so those additions also land in the stored list.
            m_ActOnEvtEventCriteriaList = criteriaListToLoad;
         }
         else if (request.getParameter("inframe").equals("systems"))
         {
            m_ActOnEvtSystemCriteriaList = criteriaListToLoad;
         }
            
         // add tree selection values to criteria - first the include criteria
         if ((m_includeEventTypeSelTree != null) && (request.getParameter("EventTypeIncludeTree") != null) && (!m_includeEventTypeSelTree.isSelectionEmpty()))
         {
            // start from an empty copy of the event type criteria
            CriteriaDataObject oDummyCriteria = (CriteriaDataObject) ((CriteriaDataObject) m_CritCoalObjForDBNameMap.get("CriteriaByEventType")).clone();
            oDummyCriteria.clearCriteriaDataValueList();
            oDummyCriteria.setIncludeCriteriaFlag();

            // there is one to add
            setCriteriaValuesFromTree(m_includeEventTypeSelTree, oDummyCriteria);

            // add it to the criteria list
            criteriaListToLoad.add(oDummyCriteria);
         }

         // now add the exclude criteria
         if ((m_excludeEventTypeSelTree != null) && (request.getParameter("EventTypeExcludeTree") != null) && (!m_excludeEventTypeSelTree.isSelectionEmpty()))
         {
            // start from an empty copy of the event type criteria
            CriteriaDataObject oDummyCriteria = (CriteriaDataObject) ((CriteriaDataObject) m_CritCoalObjForDBNameMap.get("CriteriaByEventType")).clone();
            oDummyCriteria.clearCriteriaDataValueList();
            oDummyCriteria.setExcludeCriteriaFlag();

            // there is one to add
            setCriteriaValuesFromTree(m_excludeEventTypeSelTree, oDummyCriteria);

            // add it to the criteria list
            criteriaListToLoad.add(oDummyCriteria);
         }
      }
      catch (Throwable e)
      {
         System.out.println("load Search error: " + e);
      }
   }

   /**
    * Load previously saved search parameters to the search UI
    * 
    * @param critType - event or system criteria - param
    * @param queryId - id of query to restore - param
    * @param out - we're in a JSP and this object is a buffer for returning text to our HTTP response
    */
   public void loadSearch(String critType, String queryId, JspWriter out)
   {
      try
      {
         if (queryId == null)
         {
            out.println("");
         }
         else
         {
            int iQueryId = Integer.parseInt(queryId);
            Query queryToLoad = m_queryCtrlr.getExpandedQuery(iQueryId);
            List criteriaList = queryToLoad.getCriteriaList();
            int sysCritCount = getNoOfSystemNameValues(iQueryId);
            Iterator critIter = criteriaList.iterator();
            Object oCritName = null;
            String sCrit = "";
            String sLastCrit = "";
            String sLastComp = "";
            String sComp = "";
            String sValue = "";
            String sEncodedValue = "";
            String sAmpmMin = "";
            String sAmpmMax = "";
            String sInclude = "";

            String sCurrCritType = "";
            boolean bCriteriaOutput = false;
            boolean bOr = false;
            boolean isSelect = false;
            boolean bAOECritErr = false;

            if (critType.equals("events"))
            {
               sCurrCritType = QueryType.EVENT.toString();
            }
            else if (critType.equals("systems"))
            {
               sCurrCritType = QueryType.DEVICE.toString();
            }

            while (critIter.hasNext())
            {
               CriteriaDataObject oCurrCrit = (CriteriaDataObject) critIter.next();
               oCritName = m_CritNameForDBNameMap.get(oCurrCrit.getName());
               
               // ignore criteria that is invalid in this space
               // invalid means it doesn't belong on our A E H criteria list or it isn't part of the system bin we're reloading
               if (oCritName != null)
               {
                  sCrit = oCritName.toString();
               }
               else
               {
                  sCrit = "";
               }
               // In the events frame only action on events criteria are kept; in the systems frame
               // those same criteria are dropped so each frame shows only its own part of the
               // saved query.
               if (m_ActOnEvtCritList.contains(oCurrCrit.getName()) || !critType.equals("events"))
               {
                  if (m_ActOnEvtCritList.contains(oCurrCrit.getName()) && critType.equals("systems"))
                  {
                     sCrit = "";
                  }
               }
               else
               {
                  sCrit = "";
                  // A dropped event criteria other than all event types means the saved query
                  // holds criteria this page cannot show, and the user is warned after loading.
                  if (oCurrCrit.getQueryTypeName().equals(QueryType.EVENT.toString())
                        && !(oCurrCrit.getName().toString().equals("CriteriaByAllEventTypes")))
                  {
                     bAOECritErr = true;
                  }
               }
    
               // ignore criteria filter ons            
               if (sCrit.equals(""))
               {
                  continue;
               }
               // unless the criteria is event type or system name, create a new row
               if (!(oCurrCrit.getName().equals("CriteriaByEventType") || oCurrCrit.getName().equals(m_SystemNameCriteria)))
               {
                  out.println("        var oEditRow = addRow(true, \"\");");
               }

               bCriteriaOutput = true;
                  
               // Consecutive values of the same criteria are shown as OR boxes in one group.
               if (sCrit.equals(sLastCrit))
               {
                  // indicate that the next box is an 'or' box
                  bOr = true;
               }
               else
               {
                  bOr = false;
               }
    
               sComp = "";
               if (oCurrCrit.isHierarchical())
               {
                  /* so we have a tag selection tree */
                  List values = oCurrCrit.getCriteriaDataValueList();
                  // Only the first value of a hierarchical criteria is restored.
                  Object oValue = values.get(0); // won't work if more than one criteria value is allowed
                  List tagList;

                  if (oValue instanceof CriteriaValue)
                  {
                     sComp = ((CriteriaValue) values.get(0)).getModeString();
                     tagList = oCurrCrit.getTagIDListForValue(oValue);
                  }
                  else if (oValue instanceof SWComponentObject)
                  {
                     /*
                      * Need to record for every SWComponentObject. Note this only allows one SWComponent value for a criteria. Need to change for multiple SWComponent values.
                      */
                     SWComponentObject oCurrSWCrit = (SWComponentObject) oValue;
                     int iCompID = oCurrSWCrit.getSelectedComparison();
                     Collection cValues = m_CompObjForName.values();
                     Iterator valIter = cValues.iterator();

                     // The loop does not stop at the first match, so if several comparators share
                     // the id the last one found sets the label.
                     while (valIter.hasNext())
                     {
                        OperationMode oMode = (OperationMode) (valIter.next());
                        if (oMode.getID() == iCompID)
                        {
                           sComp = oMode.getLabel();
                        }
                     }

                     /* now load the values for this object */
                     oCurrCrit = m_queryCtrlr.setCriteriaValueSelectionTree(oCurrCrit, m_locale);
                     tagList = oCurrCrit.getTagIDListForValue(oCurrSWCrit);
                  }
                  else
                  {
                     /*
                      * Need to record for every IndexedCheckDataObject. Note this only allows one IndexedCheckDataObject value for a criteria. Need to change for multiple IndexedCheckDataObject values.
                      * This will also handle TagSelectionObject values - which is why we need to convert the value to a new string.
                      */
                     sValue = oValue.toString();
                     sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue); // this will ensure that any quotes are
                     // properly encoded for use in our
                     // javascript object creation
                     tagList = oCurrCrit.getTagIDListForValue(sValue);
                  }
                  
                  // we need to know whether this will be an include or exclude
                  // determine include status and convert our comparator
                  if (oCurrCrit.getIsIncludeCriteria())
                  {
                     // set our comp to the include comparator
                     if (sComp == null || sComp.equals(""))
                     {
                        sComp = "is";
                     }
    
                     // set our inclusion string to 'is'
                     sInclude = "is";
                     isSelect = true; // we want to show selection mode as include
                  }
                  else
                  {
                     // set our comp to the exclude comparator
                     if (sComp == null || sComp.equals(""))
                     {
                        sComp = "is not";
                     }
    
                     // set our inclusion flag to 'is not'
                     sInclude = "is not";
                     isSelect = true;
                  }
                  
                  // ensure that comparators and inclusion are valid
                  if (sComp.equals("is"))
                  {
                     sComp = m_isMode.getLabel();
                  }
                  if (sComp.equals("is not"))
                  {
                     sComp = m_isNotMode;
                  }
                  if (sInclude.equals("is"))
                  {
                     sInclude = m_isMode.getLabel();
                  }
                  if (sInclude.equals("is not"))
                  {
                     sInclude = m_isNotMode;
                  }
    
                  int numTags = tagList.size();
                  Iterator tagIter = tagList.iterator();
                  
                  if (oCurrCrit.getName().equals("CriteriaBySWComponent"))
                  {
                     // load SW Component Criteria
                     out.print("       setSWFWHierarchicalValues(oEditRow, ");
                     out.print("\"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \"" + sComp + "\", \"" + sInclude + "\"");
    
                     String sLeaf = "false";
                     // With exactly four tags an extra empty tag and the "any" entry are written
                     // first, so the script gets the full argument count for that depth.
                     if (numTags == 4)
                     {
                        out.println(", \"\", \"" + m_rbsearch.getString("any") + "\"");
                     }
                     for (int i = 0; i < numTags; i++)
                     {
                        out.print(", \"" + tagList.get(i) + "\"");
    
                        // The box for the tag four places from the end is marked as leaf; with
                        // four tags that is the first one.
                        if (numTags - i == 4)
                        {
                           sLeaf = "true";
                        }
                        else
                        {
                           sLeaf = "false";
                        }
                        out.print(", \"" + getNextHierBoxHTML(tagList.get(i).toString(), oCurrCrit.getName(), sLeaf) + "\"");
                     }
                     out.println(");");
                  }
                  else if (!oCurrCrit.getName().equals("CriteriaByEventType"))
                  {
                     // load hierarchical criteria
                     out.print("       setSimpleHierarchicalValues(oEditRow, ");
                     out.print("\"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \"" + sComp + "\"");
                     while (tagIter.hasNext())
                     {
                        out.print(", \"" + tagIter.next() + "\"");
                     }
                     
                     // if only one tag set last one to null so param count is correct
                     if (tagList.size() < 2)
                     {
                        out.print(", \"\"");
                     }
                     out.print(", \"" + getNextHierBoxHTML(tagList.get(0).toString(), oCurrCrit.getName(), "true") + "\""); // add the leaf node select box
                     if (isSelect)
                     {
                        out.print(", \"true\"");
                     }
                     else
                     {
                        out.print(", \"false\"");
                     }
                     out.println(");");
                  }
                  else
                  {
                     // load event types to tree display
                     
                     // now we need to populate the types tag list so it will get loaded to the correct tree
                     boolean isInclude = true;
                     // Include here means the comparator label is m_isMode's label; any other
                     // comparator sends event types to the exclude list.
                     if (!sComp.equals(m_isMode.getLabel()))
                     {
                        isInclude = false;
                     }
    
                     // just populate the selected portion of the tree
                     if (isInclude)
                     {
                        // Only the deepest tag of each event type is stored, which is enough to
                        // mark the selected node in the tree.
                        m_includeEventTypeTagList.add(tagList.get(tagList.size() - 1));
                     }
                     else
                     {
                        m_excludeEventTypeTagList.add(tagList.get(tagList.size() - 1));
                     }
                     // This condition reduces to "the criteria differs from the last one", so one
                     // tree row is written per run of event type values.
                     if (!(sCrit.equals(sLastCrit) && (!(sCrit.equals(sLastCrit) && (!sComp.equals(sLastComp))))))
                     {
                        // last line was hierarchical but in a different or mode - convert it to tree mode
                        out.println("       oEditRow = addRow(true, \"\");");
                        out.println("       convertToTreeDisplay(oEditRow, \"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", " + isInclude + ", \"" + sComp + "\", true);");
                     }
                  }
               }
               else
               {
                  List values = oCurrCrit.getCriteriaDataValueList();
                  Object oValue = values.get(0); // won't work if more than one criteria value is allowed

                  if (oValue instanceof CriteriaValue)
                  {
                     sValue = ((CriteriaValue) values.get(0)).getValueString();
                     sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue); // this line will ensure that any quotes or
                     // non alphanumeric characters are properly
                     // encoded for use with our javascript object
                     sComp = ((CriteriaValue) values.get(0)).getModeString();
                  }
                  else if (oValue instanceof IndexedCheckDataObject)
                  {
                     /*
                      * Need to record for every IndexedCheckDataObject. Note this only allows one IndexedCheckDataObject value for a criteria. Need to change for multiple IndexedCheckDataObject values.
                      */
                     sValue = ((IndexedCheckDataObject) values.get(0)).getIndexStr(); // this will convert our index value to its
                     // string equivalent.
                     sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue); // this will ensure that any quotes are
                     // properly encoded for use in our
                     // javascript object creation
                     if (oCurrCrit.getIsIncludeCriteria())
                     {
                        sComp = "is";
                     }
                     else
                     {
                        sComp = "is not";
                     }
                  }
                  else
                  {
                     sValue = oValue.toString();
                     sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue); // this will ensure that any quotes are
                     // properly encoded for use in our
                     // javascript object creation
                     if (oCurrCrit.getIsIncludeCriteria())
                     {
                        sComp = "is";
                     }
                     else
                     {
                        sComp = "is not";
                     }
                  }
                  
                  // we need to know whether this will be an include or exclude
                  if (oCurrCrit.getIsIncludeCriteria())
                  {
                     sInclude = "is";
                  }
                  else
                  {
                     sInclude = "is not";
                  }
    
                  /* load dates */
                  if (oCurrCrit.getName().equals(m_TimeCriteria))
                  {
                     // we need to resolve start and end time values if they are for multi time

                     if (sValue.indexOf("-") > 0)
                     {
                        // A stored range is "millis-millis"; each end is turned back into a local
                        // date and time, and am/pm is recorded separately for each end when the
                        // locale uses it.
                        String[] sTimeRange = sValue.split("-");
                        long lDateTime = Long.parseLong(sTimeRange[0]);
                        MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);

                        dateTime.setDate(lDateTime);
                        StringBuffer sNewTimeRange = new StringBuffer(dateTime.getDateString());
                        sNewTimeRange.append(" " + dateTime.getTimeString());
                        if (dateTime.getUseAMPM())
                        {
                           if (dateTime.getIsTimeAM())
                           {
                              sAmpmMin = "am";
                           }
                           else
                           {
                              sAmpmMin = "pm";
                           }
                        }
                        lDateTime = Long.parseLong(sTimeRange[1]);
                        dateTime.setDate(lDateTime);
                        sNewTimeRange.append("-" + dateTime.getDateString());
                        sNewTimeRange.append(" " + dateTime.getTimeString());
                        if (dateTime.getUseAMPM())
                        {
                           if (dateTime.getIsTimeAM())
                           {
                              sAmpmMax = "am";
                           }
                           else
                           {
                              sAmpmMax = "pm";
                           }
                        }
                        sValue = sNewTimeRange.toString();
                        sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                     }
                     else
                     {
                        /*
                         * we need to check if this criteria is since last login - if it is we won't resolve the date
                         */
                        if (OperationMode.IS_OLDER_THAN == (((CriteriaValue) oValue).getMode()) || OperationMode.IS_NEWER_THAN == (((CriteriaValue) oValue).getMode()))
                        {
                           /* since last login - dates don't require resolution */
                        }
                        else
                        {
                           /* not a since last login criteria, so resolve the date */
                           long lDateTime = Long.parseLong(sValue);
                           MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
                           dateTime.setDate(lDateTime);
                           sValue = dateTime.getDateString() + " " + dateTime.getTimeString();
                           sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue); // this line ensure that all
                           // characters are properly encoded for
                           // our javascript objects
                           if (dateTime.getUseAMPM())
                           {
                              if (dateTime.getIsTimeAM())
                              {
                                 sAmpmMin = "am";
                              }
                              else
                              {
                                 sAmpmMin = "pm";
                              }
                           }
                        }
                     }
                  }
                  
                  /*
                   * Check the value against the list of values to ensure we can populate.
                   */
                  boolean isValueResolvable = false;
                  // For "is"/"is not" the stored value must match one of the criteria's allowed
                  // values; indexed values are shown by their display text instead of their index.
                  if (sComp.equals("is") || sComp.equals("is not"))
                  {
                     List validCritValues = getValuesForCriteria(oCurrCrit.getName());
                     Iterator valueIter = validCritValues.iterator();
                     while (valueIter.hasNext())
                     {
                        Object obj = valueIter.next();
                        if (obj instanceof IndexedCheckDataObject
                              && sValue.equals(((IndexedCheckDataObject) obj).getIndexStr()))
                        {
                           sEncodedValue = obj.toString();
                           isValueResolvable = true;
                           break;
                        }
                        if (sValue.equals(obj.toString()))
                        {
                           isValueResolvable = true;
                           break;
                        }
                     }
                  }
                  else
                  {
                     isValueResolvable = true; // any string or number is probably valid
                  }
    
                  /*
                   * re-label the comparators
                   */
                  if (sComp.equals("is"))
                  {
                     sComp = m_isMode.getLabel();
                  }
                  if (sComp.equals("is not"))
                  {
                     sComp = m_isNotMode;
                  }
    
                  // Criteria in this map are hierarchical by type but shown as plain edit rows, so
                  // the criteria box is set and converted before the comparator and value are
                  // filled in.
                  if (m_ActiveCompForHierCritName.containsKey(oCurrCrit.getName()))
                  {
                     /* need to change the criteria box to indicate a non hierarchical display mode */
                     out.println("        var oCritBox = oEditRow.firstChild.nextSibling.firstChild;");
                     out.println("        setSelectOption(oCritBox, \"" + sCrit + "\");");
                     out.println("        oEditRow = updateCompBox(oCritBox);");
                     out.println("        oEditRow = convertToNonHierarchicalDisplay(oEditRow, \"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \"true\");");

                     /* we need to transform our edit row to an editable state */
                     out.println("        setSelectOption(oEditRow.firstChild.nextSibling.nextSibling.firstChild, \"" + sComp + "\");");
                     out.println("        oEditRow.firstChild.nextSibling.nextSibling.nextSibling.firstChild.value = \"" + sEncodedValue + "\";");
                  }
                  else if (oCurrCrit.getName().equals(m_SystemNameCriteria) && sComp.equals("is") && (sysCritCount > m_sysCritValCrossOver))
                  {
                     /* we need to add a dummy row so we can add our records to the vector */
                     out.println("        var oEditRow = addRow(true, \"" + sEncodedValue + "\");");
                  }
                  else
                  {
                     /* we have a normal criteria */
                     // if sys name and sys name tree not yet created then create
                     if (oCurrCrit.getName().equals(m_SystemNameCriteria))
                     {
                        out.println("        var oEditRow = addRow(true, \"\");");
                     }
                     out.println("        setRowValues(oEditRow, \"" + sCrit + "\", \"" + sComp + "\", \"" + sEncodedValue
                           + "\", \"" + bOr + "\", \"" + sAmpmMin + "\", \"" + sAmpmMax + "\");");
                  }
                  if (!isValueResolvable)
                  {
                     /* we need to flag our value as invalid */
                     out.println("throwInvalidValueMessage(\"" + sEncodedValue + "\");");
                     out.println("addInvalidValueToValueBox(oEditRow, \"" + m_rbsearch.getString("invalid") + " "
                           + sEncodedValue + "\");");
                  }
               }
               sLastCrit = sCrit;
               sLastComp = sComp;
               sAmpmMin = "";
               sAmpmMax = "";
            }

            // check if lines exist - if not add an empty row for editing
            if (!bCriteriaOutput)
            {
               out.println("        var oEditRow = addRow(true, \"\");");
               out.println("        updateCompBox(oEditRow.firstChild.nextSibling.firstChild);");
            }

            // need to run through joins and set to 'and'
            // set button state
            // set message state to new query
            out.println("        ourButtonManager.init();");
            out.println("        clearWorkSpace();");
            out.println("        resizeFrame(50);");
            out.println("        checkJoins();");
            if (bAOECritErr)
            {
               out.println("        throwBadAOECriteriaMessage();");
            }
         }
      }
      catch (Throwable e)
      {
         System.out.println("load Search error: " + e);
      }
   }

   /**
    * Writes the held event or system criteria of this session as JavaScript rows; when none are
    * held, an edit reloads the saved query and a new search gets one empty row. Always returns 0.
    */
   public int loadCurrentActionOnEvents(String critType, String queryId, String editOrNew, JspWriter out)
   {
      try
      {
         Iterator critIter = null;
         Object oCritName = null;
         String sCrit = "";
         String sLastCrit = "";
         String sComp = "";
         String sLastComp = "";
         String sValue = "";
         String sEncodedValue = "";
         String sAmpmMin = "";
         String sAmpmMax = "";
         String sInclude = "";
         boolean bOr = false;
         boolean isSelect = false;
         CriteriaDataObject oCurrCrit;


         if (critType.equals("events"))
         {
            if (m_ActOnEvtEventCriteriaList != null)
            {
               critIter = m_ActOnEvtEventCriteriaList.iterator();
            }
            else
            {
               if (m_ActOnEvtEventCriteriaList == null && editOrNew.equals("edit"))
               {
                  // reload the saved query for edit display
                  loadSearch("events", queryId, out);
                  return 0;
               }
               out.println("        var oEditRow = addRow(false, \"\");");
               out.println("        updateCompBox(oEditRow.firstChild.nextSibling.firstChild);");
               return 0;
            }
         }
         else
         {
            if (m_ActOnEvtSystemCriteriaList != null)
            {
               critIter = m_ActOnEvtSystemCriteriaList.iterator();
            }
            else
            {

               if (m_ActOnEvtSystemCriteriaList == null && editOrNew.equals("edit"))
               {
                  // reload the saved query for edit display
                  loadSearch("systems", queryId, out);
                  return 0;
               }

               out.println("        var oEditRow = addRow(false, \"\");");
               out.println("        updateCompBox(oEditRow.firstChild.nextSibling.firstChild);");
               return 0;
            }
         }

         // get system name value count so we can determine if we need to create a tree
         int sysCritCount = getNoOfSystemNameValues();

         while (critIter.hasNext())
         {
            oCurrCrit = (CriteriaDataObject) critIter.next();

            // We can only handle a subset of the criteria.
            sCrit = "";
            if (critType.equals("events") || critType.equals("systems"))
            {
               if (oCurrCrit != null)
               {
                  oCritName = m_CritNameForDBNameMap.get(oCurrCrit.getName());

                  if (oCritName != null)
                  {
                     sCrit = oCritName.toString();
                  }
               }
            }

            // Identity comparison works here only because sCrit is set to the literal "" above; a
            // criteria with no UI name becomes an empty editable row.
            if (sCrit == "")
            {
               /* create an empty row for editing */
               out.println("        var oEditRow = addRow(true, \"\");");
               out.println("        updateCompBox(oEditRow.firstChild.nextSibling.firstChild);");
               continue;
            }

            if (sCrit.equals(sLastCrit))
            {
               // indicate that the next box is an 'or' box
               bOr = true;
            }
            else
            {
               bOr = false;
            }

            sComp = "";
            if (oCurrCrit.isHierarchical())
            {
               /* so we have a tag selection tree */
               List values;
               
               // Unresolved criteria still hold their raw values, so those are listed rather than
               // the resolved list.
               if (!oCurrCrit.isResolved())
               {
                  values = oCurrCrit.getUnresolvedCriteriaValueList();
               }
               else
               {
                  values = oCurrCrit.getCriteriaDataValueList();
               }

               // Unlike the saved query path, every value is shown here, each on its own row
               // unless it is event type or system name.
               for (int j = 0; j < values.size(); j++)
               {
                  Object oValue = values.get(j);
                  // unless the criteria is event type or system name, create a new row
                  if (!(oCurrCrit.getName().equals("CriteriaByEventType") || oCurrCrit.getName().equals(
                        m_SystemNameCriteria)))
                  {
                     out.println("        var oEditRow = addRow(true, \"\");");
                  }

                  List tagList;
                  if (oValue instanceof CriteriaValue)
                  {
                     sComp = ((CriteriaValue) values.get(j)).getModeString();
                     tagList = oCurrCrit.getTagIDListForValue(oValue);
                  }
                  else if (oValue instanceof SWComponentObject)
                  {
                     /*
                      * Need to record for every SWComponentObject. Note this only allows one SWComponent value for a criteria. Need to change for multiple SWComponent values.
                      */
                     SWComponentObject oCurrSWCrit = (SWComponentObject) oValue;
                     int iCompID = oCurrSWCrit.getSelectedComparison();
                     Collection cValues = m_CompObjForName.values();
                     Iterator valIter = cValues.iterator();

                     while (valIter.hasNext())
                     {
                        OperationMode oMode = (OperationMode) (valIter.next());
                        if (oMode.getID() == iCompID)
                        {
                           sComp = oMode.getLabel();
                        }
                     }
                     // prime our criteria by importing the same combos as the original load
                     oCurrCrit = m_queryCtrlr.setCriteriaValueSelectionTree(oCurrCrit, m_locale);
                     tagList = oCurrCrit.getTagIDListForValue(oCurrSWCrit);
                  }
                  else
                  {
                     /*
                      * Need to record for every IndexedCheckDataObject. Note this only allows one IndexedCheckDataObject value for a criteria. Need to change for multiple IndexedCheckDataObject values.
                      * This will also handle TagSelectionObject values - which is why we need to convert the value to a new string.
                      */
                     sValue = oValue.toString();
                     sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue); // this will ensure that any quotes are
                     // properly encoded for use in our
                     // javascript object creation
                     tagList = oCurrCrit.getTagIDListForValue(sValue);

                     // we need to know whether this will be an include or exclude
                     // determine include status
                     if (oCurrCrit.getIsIncludeCriteria())
                     {
                        sComp = "is";
                        isSelect = true; // we want to show 'include' on the selection box
                     }
                     else
                     {
                        sComp = "is not";
                        isSelect = true;
                     }
                  }
                  
                  // we need to know whether this will be an include or exclude
                  // determine include status and convert our comparator
                  if (oCurrCrit.getIsIncludeCriteria())
                  {
                     // make sure the comparator is a valid include type - default is Is
                     if (sComp == null || sComp.equals(""))
                     {
                        sComp = "is";
                     }
    
                     sInclude = "is";
                     isSelect = true;
                  }
                  else
                  {
                     // set our comp to the exclude comparator
                     if (sComp == null || sComp.equals(""))
                     {
                        sComp = "is not";
                     }
    
                     // set inclusion to is not
                     sInclude = "is not";
                     isSelect = true;
                  }
                  
                  // ensure that comparators and inclusion are valid
                  if (sComp.equals("is"))
                  {
                     sComp = m_isMode.getLabel();
                  }
                  if (sComp.equals("is not"))
                  {
                     sComp = m_isNotMode;
                  }
                  if (sInclude.equals("is"))
                  {
                     sInclude = m_isMode.getLabel();
                  }
                  if (sInclude.equals("is not"))
                  {
                     sInclude = m_isNotMode;
                  }

                  int numTags = tagList.size();
                  Iterator tagIter = tagList.iterator();

                  if (oCurrCrit.getName().equals("CriteriaBySWComponent"))
                  {
                     // load SW Component Criteria
                     out.print("       setSWFWHierarchicalValues(oEditRow, ");
                     out.print("\"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \"" + sComp + "\", \"" + sInclude + "\"");

                     String sLeaf = "false";
                     if (numTags == 4)
                     {
                        out.println(", \"\", \"" + m_rbsearch.getString("any") + "\"");
                     }
                     for (int i = 0; i < numTags; i++)
                     {
                        out.print(", \"" + tagList.get(i) + "\"");

                        if (numTags - i == 4)
                        {
                           sLeaf = "true";
                        }
                        else
                        {
                           sLeaf = "false";
                        }
                        out.print(", \"" + getNextHierBoxHTML(tagList.get(i).toString(), oCurrCrit.getName(), sLeaf) + "\"");
                     }
    
                     out.println(");");
                  }
                  else if (!oCurrCrit.getName().equals("CriteriaByEventType"))
                  {
                     // load hierarchical criteria
                     out.print("       setSimpleHierarchicalValues(oEditRow, ");
                     out.print("\"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \"" + sComp + "\"");
                     while (tagIter.hasNext())
                     {
                        out.print(", \"" + tagIter.next() + "\"");
                     }
                     
                     // if only one tag set last one to null so param count is correct
                     if (tagList.size() < 2)
                     {
                        out.print(", \"\"");
                     }

                     out.print(", \"" + getNextHierBoxHTML(tagList.get(0).toString(), oCurrCrit.getName(), "true") + "\""); // add the leaf node select box
                     if (isSelect)
                     {
                        out.print(", \"true\"");
                     }
                     else
                     {
                        out.print(", \"false\"");
                     }
                     out.println(");");
                  }
                  else
                  {
                     // load event types to tree display
                     
                     // now we need to populate the types tag list so it will get loaded to the correct tree
                     boolean isInclude = true;
                     if (!sComp.equals(m_isMode.getLabel()))
                     {
                        isInclude = false;
                     }

                     // just populate the selected portion of the tree
                     if (isInclude)
                     {
                        m_includeEventTypeTagList.add(tagList.get(tagList.size() - 1));
                     }
                     else
                     {
                        m_excludeEventTypeTagList.add(tagList.get(tagList.size() - 1));
                     }
                     if (!(sCrit.equals(sLastCrit) && (!(sCrit.equals(sLastCrit) && (!sComp.equals(sLastComp))))))
                     {
                        // last line was hierarchical but in a different or mode - convert it to tree mode
                        out.println("       oEditRow = addRow(true, \"\");");
                        out.println("       convertToTreeDisplay(oEditRow, \"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", " + isInclude + ", \"" + sComp + "\", true);");
                     }

                     // Last criteria is also set inside the event type branch so each value in the
                     // same run compares against the one before it.
                     sLastCrit = sCrit;
                     sLastComp = sComp;
                  }
               }
            }
            else
            {
               List values;
               
               if (!oCurrCrit.isResolved())
               {
                  values = oCurrCrit.getUnresolvedCriteriaValueList();
               }
               else
               {
                  values = oCurrCrit.getCriteriaDataValueList();
               }

               for (int i = 0; i < values.size(); i++)
               {
                  Object oValue = values.get(i);
                  
                  /* create an empty row for editing */
                  out.println("        var oEditRow = addRow(true, \"\");");

                  if (oValue instanceof CriteriaValue)
                  {
                     sValue = ((CriteriaValue) values.get(i)).getValueString();
                     sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue); // this line will ensure that any quotes or
                     // non alphanumeric characters are properly
                     // encoded for use with our javascript object

                     int iComp = ((CriteriaValue) values.get(i)).getMode();

                     // A display string for the mode id is preferred; the criteria's own mode
                     // string is used only when the map has none.
                     Object oComp = m_compStringForId.get(new Integer(iComp));
                     if (oComp != null)
                     {
                        sComp = m_compStringForId.get(new Integer(iComp)).toString();
                     }
                     else
                     {
                        sComp = ((CriteriaValue) values.get(i)).getModeString();
                     }
                  }
                  else if (oValue instanceof IndexedCheckDataObject)
                  {
                     sValue = ((IndexedCheckDataObject) values.get(i)).getIndexStr(); // this will convert our index value to its
                     // string equivalent.
                     sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue); // this will ensure that any quotes are
                     // properly encoded for use in our
                     // javascript object creation
                     if (oCurrCrit.getIsIncludeCriteria())
                     {
                        sComp = "is";
                     }
                     else
                     {
                        sComp = "is not";
                     }
                  }
                  else
                  {
                     sValue = oValue.toString();
                     sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue); // this will ensure that any quotes are
                     // properly encoded for use in our
                     // javascript object creation
                     if (oCurrCrit.getIsIncludeCriteria())
                     {
                        sComp = "is";
                     }
                     else
                     {
                        sComp = "is not";
                     }
                  }
                  
                  // we need to know whether this will be an include or exclude
                  if (oCurrCrit.getIsIncludeCriteria())
                  {
                     sInclude = "is";
                  }
                  else
                  {
                     sInclude = "is not";
                  }
                  
                  /* load dates */
                  if (oCurrCrit.getName().equals(m_TimeCriteria))
                  {
                     if (sValue.indexOf("-") > 0)
                     {
                        String[] sTimeRange = sValue.split("-");
                        long lDateTime = Long.parseLong(sTimeRange[0]);
                        MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);

                        dateTime.setDate(lDateTime);
                        StringBuffer sNewTimeRange = new StringBuffer(dateTime.getDateString());
                        sNewTimeRange.append(" " + dateTime.getTimeString());
                        if (dateTime.getUseAMPM())
                        {
                           if (dateTime.getIsTimeAM())
                           {
                              sAmpmMin = "am";
                           }
                           else
                           {
                              sAmpmMin = "pm";
                           }
                        }
                        lDateTime = Long.parseLong(sTimeRange[1]);
                        dateTime.setDate(lDateTime);
                        sNewTimeRange.append("-" + dateTime.getDateString());
                        sNewTimeRange.append(" " + dateTime.getTimeString());
                        if (dateTime.getUseAMPM())
                        {
                           if (dateTime.getIsTimeAM())
                           {
                              sAmpmMax = "am";
                           }
                           else
                           {
                              sAmpmMax = "pm";
                           }
                        }
                        sValue = sNewTimeRange.toString();
                        sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue);
                     }
                     else
                     {
                        // Unlike the saved query path there is no since last login check, so a
                        // single value of this criteria must parse as milliseconds or loading
                        // stops in the catch block.
                        long lDateTime = Long.parseLong(sValue);
                        MxDateAndTime dateTime = new MxDateAndTime(m_locale, m_timeZone);
                        dateTime.setDate(lDateTime);
                        sValue = dateTime.getDateString() + " " + dateTime.getTimeString();
                        sEncodedValue = MxHtmlUtil.encodeJScriptSafeEntities(sValue); // this line ensure that all characters are properly encoded
                        if (dateTime.getUseAMPM())
                        {
                           if (dateTime.getIsTimeAM())
                           {
                              sAmpmMin = "am";
                           }
                           else
                           {
                              sAmpmMin = "pm";
                           }
                        }
                     }
                  }
                  
                  /*
                   * Check the value against the list of values to ensure we can populate.
                   */
                  boolean isValueResolvable = false;
                  if (sComp.equals("is") || sComp.equals("is not"))
                  {
                     List validCritValues = getValuesForCriteria(oCurrCrit.getName());
                     Iterator valueIter = validCritValues.iterator();
                     while (valueIter.hasNext())
                     {
                        Object obj = valueIter.next();
                        if (obj instanceof IndexedCheckDataObject
                              && sValue.equals(((IndexedCheckDataObject) obj).getIndexStr()))
                        {
                           sEncodedValue = obj.toString();
                           isValueResolvable = true;
                           break;
                        }
                        if (sValue.equals(obj.toString()))
                        {
                           isValueResolvable = true;
                           break;
                        }
                     }
                  }
                  else
                  {
                     isValueResolvable = true; // any string or number is probably valid
                  }

                  /*
                   * re-label the comparators
                   */
                  if (sComp.equals("is"))
                  {
                     sComp = m_isMode.getLabel();
                  }
                  if (sComp.equals("is not"))
                  {
                     sComp = m_isNotMode;
                  }

                  if (m_ActiveCompForHierCritName.containsKey(oCurrCrit.getName()))
                  {
                     /* need to change the criteria box to indicate a non hierarchical display mode */
                     out.println("        var oCritBox = oEditRow.firstChild.nextSibling.firstChild;");
                     out.println("        setSelectOption(oCritBox, \"" + sCrit + "\");");
                     out.println("        oEditRow = updateCompBox(oCritBox);");
                     out.println("        oEditRow = convertToNonHierarchicalDisplay(oEditRow, \"" + oCurrCrit.getName() + "\", \"" + sCrit + "\", \"true\");");

                     /* we need to transform our edit row to an editable state */
                     out.println("        setSelectOption(oEditRow.firstChild.nextSibling.nextSibling.firstChild, \"" + sComp
                           + "\");");
                     out.println("        oEditRow.firstChild.nextSibling.nextSibling.nextSibling.firstChild.value = \""
                           + sEncodedValue + "\";");
                  }
                  else if (oCurrCrit.getName().equals(m_SystemNameCriteria) && sComp.equals("is")
                        && (sysCritCount > m_sysCritValCrossOver))
                  {
                     /* we need to add a dummy row so we can add our records to the vector */
                     out.println("        var oEditRow = addRow(true, \"" + sEncodedValue + "\");");
                  }
                  else
                  {
                     /* we have a normal criteria */
                     // if sys name and sys name tree not yet created then create
                     if (oCurrCrit.getName().equals(m_SystemNameCriteria))
                     {
                        out.println("        var oEditRow = addRow(true, \"\");");
                     }
                     out.println("        setRowValues(oEditRow, \"" + sCrit + "\", \"" + sComp + "\", \"" + sEncodedValue
                           + "\", \"" + bOr + "\", \"" + sAmpmMin + "\", \"" + sAmpmMax + "\");");
                  }
                  if (!isValueResolvable)
                  {
                     /* we need to flag our value as invalid */
                     out.println("throwInvalidValueMessage(\"" + sEncodedValue + "\");");
                     out.println("addInvalidValueToValueBox(oEditRow, \"" + m_rbsearch.getString("invalid") + " "
                           + sEncodedValue + "\");");
                  }
               }
            }
            
            sLastCrit = sCrit;
            sLastComp = sComp;
            sAmpmMin = "";
            sAmpmMax = "";
         }

         // need to run through joins and set to 'and'
         // set button state
         // set message state to new query
         out.println("        ourButtonManager.init();");
         out.println("        clearWorkSpace();");
         out.println("        resizeFrame(50);");
         out.println("        checkJoins();");
      }
      catch (Throwable e)
      {
         System.out.println("load previous action on events search error: " + e);
      }
      return 0;
   }

   /**
    * Save the held event and system criteria as a new hidden query and return its id
    */
   public int saveActionOnEventsSearch()
   {
      int queryId = -1;

      try
      {
         // The query is hidden and named by ActionOnEventsUtil, and event criteria are added
         // before system criteria.
         Query newQuery = new Query(ActionOnEventsUtil.getNextAEHQueryName(m_queryCtrlr), QueryType.EVENT.toString());
         newQuery.setHidden(true);

         // process the criteria into the critlist of the query
         Iterator critIter = m_ActOnEvtEventCriteriaList.iterator();

         while (critIter.hasNext())
         {
            newQuery.addCriteriaObject(((CriteriaDataObject) (critIter.next())).getPrimitiveObject(), m_locale);
         }

         critIter = m_ActOnEvtSystemCriteriaList.iterator();
         while (critIter.hasNext())
         {
            newQuery.addCriteriaObject(((CriteriaDataObject) (critIter.next())).getPrimitiveObject(), m_locale);
         }

         try
         {
            queryId = m_queryCtrlr.addQuery(newQuery, m_locale);
         }
         catch (InvalidQueryException e)
         {
            System.out.println("save search error: " + e);
            // keep the invalid value so a more specific message can be shown
            m_InvalidValueMsg = e.getValue();
            return 0;
         }
      }
      catch (Throwable e)
      {
         System.out.println("Save Action on Events search error: " + e);
      }
      return queryId;
   }

   /**
    * Replace the criteria of an existing query with the held event and system criteria
    */
   public int saveActionOnEventsSearch(String queryId)
   {
      int iQueryId = 0;

      try
      {
         if (queryId == null)
         {
            return -1;
         }
         else
         {
            iQueryId = Integer.parseInt(queryId);
            Query queryToEdit = m_queryCtrlr.getExpandedQuery(iQueryId);
            List newCriteriaList = new ArrayList();

            // process the criteria into the critlist of the query
            Iterator critIter = m_ActOnEvtEventCriteriaList.iterator();
            while (critIter.hasNext())
            {
               newCriteriaList.add(((CriteriaDataObject) (critIter.next())).getPrimitiveObject());
            }

            critIter = m_ActOnEvtSystemCriteriaList.iterator();
            while (critIter.hasNext())
            {
               newCriteriaList.add(((CriteriaDataObject) (critIter.next())).getPrimitiveObject());
            }
            // The whole criteria list is replaced; nothing from the previous list is kept.
            queryToEdit.setCriteriaList(newCriteriaList);
            
            try
            {
               m_queryCtrlr.modifyQuery(queryToEdit, m_locale);
            }
            catch (InvalidQueryException e)
            {
               System.out.println("save search error: " + e);
               // keep the invalid value so a more specific message can be shown
               m_InvalidValueMsg = e.getValue();
               return 0;
            }
         }
      }
      catch (Throwable e)
      {
         System.out.println("Edit Action on Events search error: " + e);
         return -1;
      }
      return iQueryId;
   }

   // return current criteria representing our search state
   public List getEventCriteriaList()
   {
      return m_ActOnEvtEventCriteriaList;
   }

   public List getSystemCriteriaList()
   {
      return m_ActOnEvtSystemCriteriaList;
   }
   
   /**
    * Return the count of the number of included system name values in the system criteria
    */
   protected int getNoOfSystemNameValues()
   {
      int noOfSysNameValues = 0;
      try
      {
         if (m_ActOnEvtSystemCriteriaList != null)
         {
            Iterator iter = m_ActOnEvtSystemCriteriaList.iterator();
            CriteriaDataObject oCriteria = null;
            
            while (iter.hasNext())
            {
               oCriteria = (CriteriaDataObject) iter.next();
               
               if (oCriteria.getName().equals(m_SystemNameCriteria) && oCriteria.getIsIncludeCriteria())
               {
                  noOfSysNameValues += oCriteria.getCriteriaDataValueList().size();
               }
            }
            return noOfSysNameValues;
         }
      }
      catch (Throwable e)
      {
         System.out.println("get sys value count error: " + e);
      }
      
      return noOfSysNameValues;
   }
}
