/*
 * Turns a basic device search, taken from the request's "search" and "type" parameters, into query
 * criteria. It can do this in three ways: store the criteria in m_LoadedCriteriaList, print
 * JavaScript that rebuilds the same criteria row in the page's search form, or register a dynamic
 * query with m_queryCtrlr and return its id. The constructor fixes the query type to DEVICE before
 * any of these run.
 */
package com.hp.mx.portal.search;

import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.querymanager.QueryType;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObjectFactory;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

public class MxSystemSearchUI extends MxSearchUI
{
	public MxSystemSearchUI()
	{
		super();
		// Every query this UI builds or loads is a device query.
		super.setQueryType(QueryType.DEVICE);
	}

	/**
	 * Rebuilds m_LoadedCriteriaList with one criteria object for the request. Any failure is
	 * printed and swallowed, so the list may end up empty.
	 */
	public void loadBasicSearchCriteria(HttpServletRequest request)
	{
		int queryId = -1;
		int iCritNo = 0;
		
		try{
			m_LoadedCriteriaList = new ArrayList();

			String sSearchString = request.getParameter("search");
			String sSearchType = request.getParameter("type");
			String sCriteria = "CriteriaByNameComparison";
			// A missing "type" or any value other than "attrs" selects the name comparison
			// criteria here.
			if(sSearchType != null && sSearchType.equals("attrs"))
			{
				sCriteria = "BasicAttributeSearchCriteria";
			}
			CriteriaDataObjectFactory criteriaFactory = m_queryCtrlr.getCriteriaFactory();
			CriteriaDataObject oCriteria = criteriaFactory.getObject(sCriteria);
			// The raw search string is passed through unchanged, even when it is null.
			oCriteria.addCriteriaValue(sSearchString);
			
			m_LoadedCriteriaList.add(oCriteria);
		}
		catch(Throwable  e)
		{
            System.out.println("load Basic Search Criteria error: "+e);
		}
	}
	/**
	 * Prints JavaScript that depends on the page's addRow, setSelectOptionById, updateCompBox and
	 * updateValueBox functions. Each box is reached by walking sibling nodes from the new row, so
	 * the row's cell layout must match.
	 */
	public void loadFromBasicSearch(String searchString, String searchType, JspWriter out)
	{
		
		try
		{
			out.println("    var oNewRow = addRow(false, \"\");");			
			out.println("    var oCritBox = oNewRow.firstChild.nextSibling.firstChild;");
			// Only "name" selects the system name criteria; every other type selects the common
			// attributes criteria.
			if ( searchType.equals( "name" ) )
				out.println("    setSelectOptionById(oCritBox, \""+ m_SystemNameCriteria+ "\");");
			else
				out.println("    setSelectOptionById(oCritBox, \""+ m_CommonAttrsCriteria + "\");");
			// updateCompBox must run before the comparison box is read, so that it holds the
			// options for the chosen criteria.
			out.println("    updateCompBox(oCritBox);");
			out.println("    var oCompBox = oCritBox.parentNode.nextSibling.firstChild;");
			out.println("    setSelectOption(oCompBox, \""+ m_containsMode + "\");");
			out.println("    updateValueBox(oCompBox, \"false\");");
			out.println("    var oValBox = oCompBox.parentNode.nextSibling.firstChild;");
			// escape the value for use inside a JavaScript string literal
			String safeSearch = ( searchString == null ) ? null : searchString.replace( "\\", "\\\\" ).replace( "\"", "\\\"" )
				.replace( "<", "\\x3C" ).replace( "\n", "\\n" ).replace( "\r", "\\r" );
			out.println("    oValBox.value = \"" 
				+ safeSearch + "\";");					
		}
		catch(Throwable  e)
		{
            System.out.println("load from Basic Search Criteria error: "+e);
		}
	}
	/**
	 * Returns the new query id from addQuery. It returns 0 if the query is rejected, and -1 if
	 * anything else fails.
	 */
	public int runBasicSystemSearch(HttpServletRequest request)
	{
		int queryId = -1;
		try{
		
			String sSearchString = request.getParameter("search");
			String sSearchType = request.getParameter("type");
			String sCriteria = "CriteriaByNameComparison";
			// Unlike loadBasicSearchCriteria, a missing "type" here selects the attribute
			// criteria, and only a non-null value other than "attrs" selects the name comparison.
			if(sSearchType == null || sSearchType.equals("attrs"))
			{
				sCriteria = "BasicAttributeSearchCriteria";
			}
			CriteriaDataObjectFactory criteriaFactory = m_queryCtrlr.getCriteriaFactory();
			CriteriaDataObject oCriteria = criteriaFactory.getObject(sCriteria);
			oCriteria.addCriteriaValue(sSearchString);

			// The query is marked dynamic and is built from this single criteria object.
			Query newQuery = new Query("Dynamic", QueryType.DEVICE.toString());
			newQuery.setDynamic(true);
			
			newQuery.addCriteriaObject(oCriteria, m_locale);		
			
			try
			{
				queryId = m_queryCtrlr.addQuery(newQuery, m_locale);	
			}
			catch(InvalidQueryException e)
			{		
				System.out.println("save search error: "+e);				
				// Keeps the rejected value so the page can report it, then returns 0 to tell this
				// case apart from the -1 general failure.
				m_InvalidValueMsg = e.getValue();
				return 0;
			}
			
			
		}
		catch(Throwable  e)
		{
            System.out.println("Output error: "+e);
		}
		
		return queryId;

	}
}
