package com.hp.mx.core.querymanager;

import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.querymanager.criteria.CriteriaDataObject;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.ObjectArraySorter;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/** The filterBuilder turns something that contains CriteriaDataObjects into
 *  a Where Clause.
 */
public final class FilterBuilder implements Serializable, Cloneable
{
	static final long serialVersionUID = -2102065593786923188L;
	private  Vector baseCriteriaDataObjects = new Vector(1);
	private  Vector systemCriteriaDataObjects = new Vector(1);
	private Vector userCriteriaDataObjects = new Vector(5);
	private int  viewType = 1;
	private Vector listOfColDataObjects = null;



	/** Add a baseCriteria. Use this for objects which are part of the generated Where clause
	 *  but which we do not expose to the user
	 */
	public void addBaseCriteriaObjects(CriteriaDataObject baseCdo)
	{
		baseCriteriaDataObjects.addElement(baseCdo);
		listOfColDataObjects = null;
	}

	/** Add a systemCriteria. Use this for objects which are part of the generated Where clause
	 *  but which we do not expose to the user, but we do display the results to the user
	 */
	public void addSystemCriteriaDataObjects(CriteriaDataObject baseCdo)
	{
		systemCriteriaDataObjects.addElement(baseCdo);
		listOfColDataObjects = null;
	}

	/** Add a userCriteria. Use this for objects which the user has added.
	 */
	public void addUserCriteriaDataObjects(CriteriaDataObject baseCdo)
	{
		if (userCriteriaDataObjects == null)
			userCriteriaDataObjects = new Vector(5);
		userCriteriaDataObjects.addElement(baseCdo);
		listOfColDataObjects = null;
	}


	/** Get the vector of the user criteria objects
	 */
	public Vector getUserCriteriaDataObjects() {
		return userCriteriaDataObjects;
	}
	public void setUserCriteriaDataObjects(Vector vector) {
		this.userCriteriaDataObjects = vector;
		listOfColDataObjects = null;
	}

	/** Find the first user criteria object with the given id and inclusion flag,
	 *  null otherwise
	 */
	public CriteriaDataObject findCdoByIdAndIncl(int critId, boolean isInclusion)
	{
		if (userCriteriaDataObjects == null)
			return null;
		Enumeration e = userCriteriaDataObjects.elements();
		while (e.hasMoreElements())
		{
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			if (cdo.getCriteriaId() == critId)
			{
				if (cdo.getIsIncludeCriteria() == isInclusion)
					return cdo;
			}
		}
		return null;
	}

	/** clear the user criteria objects vector
	 *
	 */
	public void clearUserCriteriaDataObjects()
	{
		userCriteriaDataObjects = new Vector(5);
	}


	/** Get the sorted vector of the columns which are referenced by
	 *  all the base, system and user criteria data objects
	 */
	public Vector getListOfColumnData()
	{
		Hashtable columnsDone = new Hashtable(20);
		Vector colData = new Vector(20);
		if (baseCriteriaDataObjects != null)
			buildColsFromVector(baseCriteriaDataObjects, colData, columnsDone);
		if (systemCriteriaDataObjects != null)
			buildColsFromVector(systemCriteriaDataObjects, colData, columnsDone);
		if(userCriteriaDataObjects != null)
			buildColsFromVector(userCriteriaDataObjects, colData, columnsDone);
		ObjectArraySorter sortVect = new ObjectArraySorter(colData,null);
		listOfColDataObjects = sortVect.getSortedVector();

		// Number the columns by their position in the sorted list
		Enumeration e = listOfColDataObjects.elements();
		int actPos=0;
		while(e.hasMoreElements()){
		    ColumnDataObject colDo = (ColumnDataObject)e.nextElement();
		    colDo.setActColPosition(actPos);
		    actPos++;
		}


		return listOfColDataObjects;
	}

	private void buildColsFromVector(Vector curCdoVect, Vector colData, Hashtable columnsDone)
	{
		Enumeration e = curCdoVect.elements();
		while (e.hasMoreElements())
		{
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			Vector colObjs = cdo.getColumnDataObjects();
			if (colObjs != null)
			{
				Enumeration colEnum = colObjs.elements();
				while(colEnum.hasMoreElements())
				{
					ColumnDataObject colDo = (ColumnDataObject)colEnum.nextElement();
					if (columnsDone.get(colDo.getColumnName().toUpperCase()) == null)
					{
						colData.addElement(colDo);
						columnsDone.put(colDo.getColumnName().toUpperCase(), colDo);
					}
				}
			}

		}
	}

	/** Get the table join string, to be used in the generated SQL statement
	 */
	private String getTableJoinString(MxObjectID curUserIdForScope, MxTool aTool, boolean includeSystemTable, boolean forceNoTableLock)
	{
		StringBuffer sb = new StringBuffer();
		Hashtable tablesDone = new Hashtable(20);
		sb.append(" ");
		if(userCriteriaDataObjects != null)
			scanJoinsFromVector (userCriteriaDataObjects,    sb, tablesDone, false);
		if (baseCriteriaDataObjects != null)
			buildJoinFromVector(baseCriteriaDataObjects,   sb, tablesDone, forceNoTableLock);
		if (includeSystemTable)
		{
			if (systemCriteriaDataObjects != null)
				buildJoinFromVector(systemCriteriaDataObjects, sb, tablesDone, forceNoTableLock);
		}
		if(userCriteriaDataObjects != null)
			scanJoinsFromVector (userCriteriaDataObjects,    sb, tablesDone, true);
		if(userCriteriaDataObjects != null)
			buildJoinFromVector(userCriteriaDataObjects, sb, tablesDone, forceNoTableLock);

		if (curUserIdForScope != null && curUserIdForScope.getGUID() != null)
		{
			sb.append("JOIN consolidatedNodeAuths ON devices.mxGuid = consolidatedNodeAuths.NodeId and consolidatedNodeAuths.userID = '");
			sb.append(curUserIdForScope.getGUID().toString());
			sb.append("' ");
		}

		sb.append(" ");
		return sb.toString();
	}

	private void buildJoinFromVector(Vector curCdoVect, StringBuffer sb, Hashtable tablesDone, boolean forceNoTableLock)
	{
		Enumeration e = curCdoVect.elements();
		while (e.hasMoreElements())
		{
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			Vector joinObjs = cdo.getJoinDataObjects();
			if (joinObjs != null)
			{
				Enumeration joinEnum = joinObjs.elements();
				while (joinEnum.hasMoreElements())
				{
					JoinDataObject jdo = (JoinDataObject)joinEnum.nextElement();
					if (tablesDone.get(jdo.getJoinTable().toUpperCase()) == null)
					{
						String joinStr = jdo.getFullJoinStatement(forceNoTableLock);
						tablesDone.put(jdo.getJoinTable().toUpperCase(), joinStr);
						sb.append(joinStr);
						sb.append(" ");
					}
				}
			}

		}
	}

	/** Marks the IPADDRESS joins of the given criteria as done, or removes that mark again
	 *  when bRemove is set, so the IPADDRESS join is left out of the base and system joins.
	 */
	private void scanJoinsFromVector(Vector curCdoVect, StringBuffer sb, Hashtable tablesDone, boolean bRemove)
	{
		Enumeration e = curCdoVect.elements();
		while (e.hasMoreElements())
		{
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			Vector joinObjs = cdo.getJoinDataObjects();
			if (joinObjs != null)
			{
				Enumeration joinEnum = joinObjs.elements();
				while (joinEnum.hasMoreElements())
				{
					JoinDataObject jdo = (JoinDataObject)joinEnum.nextElement();
					if (jdo.getJoinTable().toUpperCase().equals("IPADDRESS"))
					{
						if (!bRemove)
							tablesDone.put(jdo.getJoinTable().toUpperCase(), "IPADDRESS");
						else
							tablesDone.remove(jdo.getJoinTable().toUpperCase());
					}
				}
			}
		}
	}


	/**
	 * Build the where clause from the user criteria.
	 * @return the full where clause needed for the user criteria.
	 */
	private String buildFullWhereClauseFromUserCriteria(Locale localeToUse)
	{
		boolean hasIncludeStrings = false;
		boolean hasExcludeStrings = false;
		StringBuffer sb = new StringBuffer(1024);
		if (userCriteriaDataObjects != null && userCriteriaDataObjects.size() > 0)
		{
			hasIncludeStrings = buildIncludeWhereFromUserCriteria(sb, localeToUse);
			hasExcludeStrings = buildExcludeWhereFromUserCriteria(sb, hasIncludeStrings, localeToUse);
		}
		return sb.toString();

	}

	/**
	 * Build the Include string from the user criteria objects
	 */
	private boolean buildIncludeWhereFromUserCriteria(StringBuffer sb, Locale localeToUse)
	{
		boolean addedStartParen = false;
		boolean hadIncludeStrings = false;
		Enumeration e = userCriteriaDataObjects.elements();
		CriteriaDataObject lastCdo = null;
		while (e.hasMoreElements())
		{
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			String inclWhere =  cdo.getIncludeWhereString(localeToUse);
			if (cdo.getIsIncludeCriteria())
			{
				if (inclWhere != null && inclWhere.length() > 0)
				{
					hadIncludeStrings = true;
					if (addedStartParen == false)
					{
						sb.append(" WHERE ( ");
						addedStartParen = true;
					}
					else
					{
						if (lastCdo != null &&
							(cdo.getSibling() == lastCdo.getClass() ||
							cdo.getClass() == lastCdo.getClass()))
						sb.append(" OR ");
						else
						{
							sb.append(" ) AND ( ");
						}
					}
					sb.append(inclWhere);
					lastCdo = cdo;
				 }
			}
		}
		if (addedStartParen)
			sb.append(" ) ");
		return hadIncludeStrings;
	}

	/** Build the exclude string from the user criteria objects
	 */
	private boolean buildExcludeWhereFromUserCriteria(StringBuffer sb, boolean hasIncludeStrings, Locale localeToUse)
	{
		boolean addedStartParen = false;
		boolean hadExcludeStrings = false;
		Enumeration e = userCriteriaDataObjects.elements();
		while (e.hasMoreElements())
		{
			CriteriaDataObject cdo = (CriteriaDataObject)e.nextElement();
			String exclWhere =  cdo.getExcludeWhereString(localeToUse);
			if (!cdo.getIsIncludeCriteria())
			{
				if (exclWhere != null && exclWhere.length() > 0)
				{
					hadExcludeStrings = true;
					if (addedStartParen == false)
					{
						if (hasIncludeStrings)
							sb.append(" AND ");
						else
							sb.append(" WHERE ");
						sb.append(" ( ");
						addedStartParen = true;
					}
					else
					{
						sb.append(") AND (");
					}
					sb.append(exclWhere);
				 }
			}
		}
		if (addedStartParen)
			sb.append(" ) ");
		return hadExcludeStrings;
	}

	/** Get the full query text
	 */
	public String getFullQuery32(boolean forceNoLock, UserSession session)
	{
		StringBuffer sb = new StringBuffer(1024);
		Locale localeToUse = Locale.getDefault();
			sb.append("SELECT  ");
			Vector colData = getListOfColumnData();
			if (colData != null)
			{
				Enumeration colEnum = colData.elements();
				boolean hasOne = false;
				while(colEnum.hasMoreElements())
				{
					ColumnDataObject colDo = (ColumnDataObject)colEnum.nextElement();
					if (hasOne)
						sb.append(", ");
					hasOne = true;
					if (colDo.getColumnClause() == null)
						sb.append(colDo.getColumnName());
					else
						sb.append(colDo.getColumnClause());
				}
			}
			sb.append(" FROM devices ");
			MxObjectID curUserId = null;
			if (session != null) {
				curUserId = session.getUser().getObjectID();
				localeToUse = session.getSessionsLocale();
			}	
			sb.append(getTableJoinString(curUserId, null, true, forceNoLock));

		sb.append(buildFullWhereClauseFromUserCriteria(localeToUse));
		return sb.toString();
	}

	/** Get the full query property for tasks to be applied
	 */
	public String getQueryForTasks32(MxObjectID curUserIdForScope, MxTool aTool)
	{
		StringBuffer sb = new StringBuffer(1024);
		Locale localeToUse = Locale.getDefault();
		sb.append(" from devices ");
		sb.append(getTableJoinString(curUserIdForScope, aTool, false, false));
		sb.append(buildFullWhereClauseFromUserCriteria(localeToUse));
		return sb.toString();
	}

	/** Get the where clause for the tree banner
	 */
	public String getQueryForBanner(MxObjectID curUserIdForScope)
	{
		StringBuffer sb = new StringBuffer(1024);
		Locale localeToUse = Locale.getDefault();
		sb.append(getTableJoinString(curUserIdForScope, null, false, false));
		sb.append(buildFullWhereClauseFromUserCriteria(localeToUse));
		return sb.toString();
	}


	/** Get the query for the folders - the system criteria are left out,
	 *  just the base and user ones are used. Returns null for the event view.
	 */
	public String getQueryForFolders(MxObjectID curUserID)
	{
		StringBuffer sb = new StringBuffer(1024);
		Locale localeToUse = Locale.getDefault();

		if (getViewType() == 1)
		{
			sb.append("SELECT DISTINCT devices.deviceKey, devices.overallStatus from devices ");
		}
		else if (getViewType() == 2)
		{
			return null;
		}
		else if (getViewType() == 3)
		{
			sb.append("SELECT DISTINCT devices.deviceKey, DeviceStatusValue.StatusValue from devices ");
		}
		sb.append(getTableJoinString(curUserID, null, false, true));
		sb.append(buildFullWhereClauseFromUserCriteria(localeToUse));
		return sb.toString();
	}

	/** Get the query for reports
	 */
	public String getQueryForReports(MxObjectID curUserID)
	{
		StringBuffer sb = new StringBuffer(1024);
		Locale localeToUse = Locale.getDefault();

		sb.append("SELECT DISTINCT devices.deviceKey from devices ");
		sb.append(getTableJoinString(curUserID, null, true, true));
		sb.append(buildFullWhereClauseFromUserCriteria(localeToUse));
		return sb.toString();
	}


	/** Get the view type
	 */
	public int getViewType()
	{
		return viewType;
	}

	/** Set the view type.  This automatically sets the
	 * base and system criteria objects
	 */
	public void setViewType(int viewType)
	{
		this.viewType = viewType;

		switch (viewType)
		{
			case 1:
				baseCriteriaDataObjects.clear();
				systemCriteriaDataObjects.clear();
				addBaseCriteriaObjects(new BaseDeviceCriteriaDataObject());
				addSystemCriteriaDataObjects(new DefaultDeviceCriteriaDataObject());
				break;
			case 2:
				baseCriteriaDataObjects.clear();
				systemCriteriaDataObjects.clear();
				addBaseCriteriaObjects(new BaseEventCriteriaDataObject());
				addSystemCriteriaDataObjects(new DefaultEventCriteriaDataObject());
				break;
			case 3:
				baseCriteriaDataObjects.clear();
				systemCriteriaDataObjects.clear();
				addBaseCriteriaObjects(new BaseClusterCriteriaDataObject());
				addSystemCriteriaDataObjects(new DefaultClusterCriteriaDataObject());
				break;
		}

	}


	public String toString()
	{
		return getFullQuery32(true, null);
	}

	public boolean equals(Object compare){
		FilterBuilder fb = (FilterBuilder) compare;

		if (this == compare) return true;
		return false;
	}

	/**
	 * Copies the FilterBuilder into new criteria vectors; the CriteriaDataObjects themselves are shared.
	 */
	public Object clone(){
		FilterBuilder theClone = new FilterBuilder();
		Iterator iter;

		theClone.baseCriteriaDataObjects = new Vector();
		if ( baseCriteriaDataObjects != null ){
            iter = baseCriteriaDataObjects.iterator();
            while ( iter.hasNext() )

            {theClone.baseCriteriaDataObjects.add(iter.next());
            }
        }

		theClone.systemCriteriaDataObjects = new Vector();
		if ( systemCriteriaDataObjects != null ){
			iter = systemCriteriaDataObjects.iterator();
			while ( iter.hasNext() )
				theClone.systemCriteriaDataObjects.add(iter.next());
		}

		theClone.userCriteriaDataObjects = new Vector();
		if ( userCriteriaDataObjects != null ){
			iter = userCriteriaDataObjects.iterator();
			while ( iter.hasNext() )
				theClone.userCriteriaDataObjects.add(iter.next());
		}

		theClone.viewType = viewType;

		theClone.listOfColDataObjects = null;

		return theClone;
	}
}
