package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;
import com.hp.mx.portal.applet.view.tableview.DateRenderer;

import java.util.Enumeration;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Criteria on notices.State, restricted to the cleared, active and in-progress alert states.
 */
public class EventByClearedStatusCriteriaDataObject extends CriteriaDataObject implements ListCriteriaDataObject
{
	static final long serialVersionUID = -3528194564547417761L;


	///////////////////////////////////////////////////////////////////////////
	// setServerSideQueryData
	///////////////////////////////////////////////////////////////////////////
	public void setServerSideQueryData()
	{
		// Columns are rebuilt from scratch each time, so the cleared column is present only while
		// cleared is selected.
		removeAllColumnDataObjects();
		//we need to add the cleared time column onto the query if the user has clicked
		//to add "cleared" as one of the types of states they require
		IndexedCheckDataObject idco = new IndexedCheckDataObject( AlertState.CLEARED.getEventStateId(), AlertState.CLEARED.getEventStateIdStr(), AlertState.CLEARED.getAlertStateStr(Locale.getDefault()));

                //check to see if this has been selected
           	if(myCriteriaDataValueList.contains(idco)) {
			// Add Notice Cleared CDO onto the query
			ColumnDataObject tmpColDo = new ColumnDataObject( "notices.Cleared",
		                                     DateRenderer.class.getName(),
		                                     99,
	        	                             120,
	                                             true,
	                                             null,
	                                             "ClearedTime");
	        	tmpColDo.setIsPdaColumn(false);
			addColumnDataObject(tmpColDo);
		}
	}


	/**
	 * Returns the list of values, comma separated, in the list of check data object.
	 *
	 * @return String  This is a comma separated list of all the values
	 * 				   in the list of check data objects.
	 */
	@Override
	public String toString()
	{
		String toStringText = "";
		for (int i=0;i<myCriteriaDataValueList.size();i++) {
			if (i>0)
				toStringText += ", ";
			toStringText += myCriteriaDataValueList.elementAt(i);
		}
		return toStringText;
	}


    ///////////////////////////////////////////////////////////////////////////
    // getIncludeWhereString
    ///////////////////////////////////////////////////////////////////////////
    @Override
	public String getIncludeWhereString(Locale localeToUse) {
        StringBuffer sb = new StringBuffer(256);
        sb.append(" ( "); 

        // Handle lists (OR)
        for (int i=0;i<myCriteriaDataValueList.size();i++)
        {
        	IndexedCheckDataObject tempIdo = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);
        	
			// An entry whose index is none of the three states is skipped, and the OR is written
			// only between comparisons.
			if (tempIdo.getIndex() != AlertState.CLEARED.getEventStateId()
					&& tempIdo.getIndex() != AlertState.ACTIVE.getEventStateId()
					&& tempIdo.getIndex() != AlertState.INPROGRESS.getEventStateId()) { continue; }
			if (sb.length() > 3) { sb.append(" OR "); }

			// The three checks are independent ifs; each index matches at most one state, so one
			// comparison is written per recognised entry.
			if (tempIdo.getIndex()== AlertState.CLEARED.getEventStateId())
			{
				sb.append("notices.State = ");
				sb.append(AlertState.CLEARED.getEventStateId());
			}
			if (tempIdo.getIndex()== AlertState.ACTIVE.getEventStateId())
			{
				sb.append("notices.State = ");
				sb.append(AlertState.ACTIVE.getEventStateId());
			}
			if (tempIdo.getIndex()== AlertState.INPROGRESS.getEventStateId())
			{	
				sb.append("notices.State = ");
				sb.append(AlertState.INPROGRESS.getEventStateId());
			}
		} // end for loop
		sb.append(" ) "); // leaves space

		return sb.toString();
	}


	///////////////////////////////////////////////////////////////////////////
	// getExcludeWhereString
	///////////////////////////////////////////////////////////////////////////
	@Override
	public String getExcludeWhereString(Locale localeToUse){
		StringBuffer sb = new StringBuffer(256);
		sb.append(" ( "); 

		// Handle lists (AND)
		for (int i=0;i<myCriteriaDataValueList.size();i++)
		{
			IndexedCheckDataObject tempIdo = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);
			// Same shape as the include form, but joined with AND so excluding cleared and active
			// gives "State != cleared AND State != active".
			if (tempIdo.getIndex() != AlertState.CLEARED.getEventStateId()
					&& tempIdo.getIndex() != AlertState.ACTIVE.getEventStateId()
					&& tempIdo.getIndex() != AlertState.INPROGRESS.getEventStateId()) { continue; }
			if (sb.length() > 3)
				sb.append(" AND ");

			if (tempIdo.getIndex()== AlertState.CLEARED.getEventStateId())
			{
				sb.append("notices.State != ");
				sb.append(AlertState.CLEARED.getEventStateId());
			}
			if (tempIdo.getIndex()== AlertState.ACTIVE.getEventStateId())
			{
				sb.append("notices.State != ");
				sb.append(AlertState.ACTIVE.getEventStateId());
			}
			if (tempIdo.getIndex()== AlertState.INPROGRESS.getEventStateId())
			{	
				sb.append("notices.State != ");
				sb.append(AlertState.INPROGRESS.getEventStateId());
			}
		}

		sb.append(" ) "); // leaves space

		return sb.toString();
	}


    ///////////////////////////////////////////////////////////////////////////
    // getData
    ///////////////////////////////////////////////////////////////////////////
	public void getData()
    {
    }

	/**
	 * Sets the criteriaValueSelectionTree to the list of alert state
	 * check data objects (cleared, active, in progress).
	 */
	@Override
	public void setCriteriaValueSelectionTree(Locale localeToUse)
	{
		super.setCriteriaValueSelectionTree(localeToUse); // build and initialize the Tree.

		// myDoOnce guards against rebuilding; once true, later calls keep the existing tree even
		// if the locale changes, so labels stay in the first locale used.
		if(myDoOnce == null || !myDoOnce) {
			myCriteriaValueSelectionTree = new DefaultMutableTreeNode("root"); // make a root node for the tree

			DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(new IndexedCheckDataObject(AlertState.CLEARED.getEventStateId(), AlertState.CLEARED.getEventStateIdStr(), AlertState.CLEARED.getAlertStateStr(localeToUse)));
			myCriteriaValueSelectionTree.add(tempNode);

			tempNode = new DefaultMutableTreeNode(new IndexedCheckDataObject(AlertState.ACTIVE.getEventStateId(), AlertState.ACTIVE.getEventStateIdStr(), AlertState.ACTIVE.getAlertStateStr(localeToUse)));
			myCriteriaValueSelectionTree.add(tempNode);

			tempNode = new DefaultMutableTreeNode(new IndexedCheckDataObject(AlertState.INPROGRESS.getEventStateId(), AlertState.INPROGRESS.getEventStateIdStr(), AlertState.INPROGRESS.getAlertStateStr(localeToUse)));
			myCriteriaValueSelectionTree.add(tempNode);
		}
		myDoOnce = new Boolean(true);
	}


    ///////////////////////////////////////////////////////////////////////////
    // findObjectInTree
    ///////////////////////////////////////////////////////////////////////////
    @Override
	protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException {
        for(Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
            enumr.hasMoreElements(); ) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumr.nextElement();
            if(node.isLeaf() && node.getParent() != null) {
                IndexedCheckDataObject obj = (IndexedCheckDataObject)node.getUserObject();
                // A name matches either by its index string or, ignoring case, by its displayed
                // label.
                if(name.equals(obj.getIndexStr())) {
                    return obj;
                }
                if(name.equalsIgnoreCase(obj.toString())) {
                    return obj;
                }
            }
        }
        
        if(force) {
            //set to -1 to indicate that this user created object does not have a DB Index
            return new IndexedCheckDataObject(-1, name);
        }
        
        InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
        throw e;
    }

}
