package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.appletsupport.client.NetClientListener;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.browsersidedatabase.BrowserResultSet;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.InvalidCharCheck;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Criteria on the AssignedTo column of notices; its values are plain strings matched
 * case-insensitively.
 */
public class EventByAssignedToCriteriaDataObject extends CriteriaDataObject implements ListCriteriaDataObject, NetClientListener
{
	static DebugSubsystem viewDebug = new DebugSubsystem(EventByAssignedToCriteriaDataObject.class, "for details on the queries that are created ");

	static final long serialVersionUID = -3528194564547417763L;

	/**
	 * Returns the list of values, comma separated, in the list of check data object.
	 *
	 * @return String  This is a comma separated list of all the values
	 * 				   in the list of check data objects.
	 */
	public String toString()
	{
		String toStringText = "";
		for (int i=0;i<myCriteriaDataValueList.size();i++) {
			if (i>0)
				toStringText += ", ";
			toStringText += (String)myCriteriaDataValueList.elementAt(i);
		}
		return toStringText;
	}


    ///////////////////////////////////////////////////////////////////////////
    // getIncludeWhereString
    ///////////////////////////////////////////////////////////////////////////
    public String getIncludeWhereString(Locale localeToUse) {
        StringBuffer sb = new StringBuffer(256);
        sb.append(" ( ");

        // Handle lists (OR)
        for (int i=0;i<myCriteriaDataValueList.size();i++)
        {
        	String tempStr = (String) myCriteriaDataValueList.elementAt(i);
        	if (tempStr!=null)
				tempStr = tempStr.trim();

			// Null and blank entries add no comparison; if every entry is blank the clause matches
			// no rows.
			if (tempStr != null && !tempStr.equals("")) // skip empty values
			{
				// The separator keys on the values written so far, so skipped empty values add no
				// " OR ".
				if (sb.length() > 3) { sb.append(" OR "); }

				// Both sides are lowered, so "Admin" and "admin" select the same rows.
				sb.append("lower(notices.AssignedTo) = lower('");
				sb.append(InvalidCharCheck.sqlSafeThis(tempStr));
				sb.append("') ");
			}
		}

		if (sb.length() == 3) { sb.append("1 = 0"); }

		sb.append(" ) ");

		return sb.toString();
	}


	///////////////////////////////////////////////////////////////////////////
	// getExcludeWhereString
	///////////////////////////////////////////////////////////////////////////
	public String getExcludeWhereString(Locale localeToUse){

		StringBuffer sb = new StringBuffer(256);
		sb.append(" ( ");

		// Handle lists (AND)
		for (int i=0;i<myCriteriaDataValueList.size();i++)
		{
			// Unlike the include form, empty values are not skipped here, so each list entry
			// always yields one != comparison joined by AND.
			if (i>0)
				sb.append(" AND ");

			String tempStr = (String) myCriteriaDataValueList.elementAt(i);
			sb.append("lower(notices.AssignedTo) != lower('");
			sb.append(InvalidCharCheck.sqlSafeThis(tempStr));
			sb.append("') ");
		}

		sb.append(" ) ");

		return sb.toString();
	}


    ///////////////////////////////////////////////////////////////////////////
    // getData
    ///////////////////////////////////////////////////////////////////////////
    public void getData()
    {
    }


	/**
	 * Builds the criteriaValueSelectionTree from the distinct AssignedTo
	 * values found in the notices table.
	 */
	public void setCriteriaValueSelectionTree(Locale localeToUse)
	{
		super.setCriteriaValueSelectionTree(localeToUse); // build and initialize the Tree.

		String queryString = "SELECT DISTINCT AssignedTo FROM notices";

        	BrowserResultSet rs = null;

	        // On a null result set or SQLException the method returns early, leaving the tree the
	        // superclass just built.
	        try {
        	    rs = DatabaseQueryExecutor.execute(queryString);
			if (rs == null) {
				DebugOutput.log(viewDebug, 5, "EventByAssignedToCriteriaDataObject.setCriteriaValueSelectionTree: result set = null.");
				return;
			}
			buildRoot(rs);
       		} catch (SQLException ex) {
			DebugOutput.log(viewDebug, 5, "EventByAssignedToCriteriaDataObject.setCriteriaValueSelectionTree exception: "+ ex.getMessage());
			return;
		}
	}

	public void buildRoot(BrowserResultSet rs)
	{
        	String AssignedTo = null;
		DefaultMutableTreeNode AssignedToNode = null;

		// A new root replaces whatever tree the superclass built, so previous children are
		// discarded on every call.
		myCriteriaValueSelectionTree = new DefaultMutableTreeNode("AsignedTo");

		while (rs.next())
		{
			// Column 1 is the single AssignedTo column of the DISTINCT query; null rows are
			// dropped before trim.
			AssignedTo = (String)rs.getObject(1);

			if (AssignedTo == null)
				continue;

			AssignedTo = AssignedTo.trim();
			if (!AssignedTo.equals(""))	// skip empty values
			{
				AssignedToNode = new DefaultMutableTreeNode(AssignedTo);
				myCriteriaValueSelectionTree.add(AssignedToNode);
			}
		} // end while
	} // end build root


	public void setEvents()
	{
		InterconnectEngine.maEngine.addEventSink(this, "compaq.Filter.criteria.AssignedToResponse");
	}


	/**
 	 *	Called when an event arrives at the event sink assigned to this
 	 *	object; nothing is done with it.
	 */
	public void eventOccurred( AutomationEvent ae)
	{
	}


    ///////////////////////////////////////////////////////////////////////////
    // findObjectInTree
    ///////////////////////////////////////////////////////////////////////////
    protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException {
        for(Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
            enumr.hasMoreElements(); ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumr.nextElement();
            // Only leaves below the root are candidates; the root itself carries the label string
            // and must never match.
            if(node.isLeaf() && node.getParent() != null) {
                Object obj = node.getUserObject();
                // Matching is exact and case-sensitive here, although the WHERE clause compares in
                // lower case.
                if(name.equals(obj.toString())) {
                    return obj;
                }
            }
        }

        if(force) {  // no matching leaf: fall back to the plain name
            return name;
        }

	// Reached only when no leaf matches and force is false.
	InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
        throw e;
    }

}
