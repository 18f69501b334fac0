/*
 * Offers the alert severities as a selection list and turns the chosen ones into SQL conditions on
 * notices.NoticeSeverity. setCriteriaValueSelectionTree builds a flat tree whose leaves each hold
 * an IndexedCheckDataObject for one severity, and findObjectInTree resolves a typed name against
 * those leaves. The chosen objects sit in myCriteriaDataValueList, which both where-string methods
 * read.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ESCriteria extends CriteriaDataObject implements ListCriteriaDataObject {

    transient Boolean firstTime = new Boolean(true);
    protected Vector whereVector = new Vector(1);

    protected String toStringText = "Event severity selection";


	static final long serialVersionUID = 1266619921420333762L;

    public ESCriteria() { }


    public void getData() {
    }

    public void setCriteriaValueSelectionTree(Locale locale) {
        super.setCriteriaValueSelectionTree(locale);
        Iterator iter = AlertSeverity.getAllEntries().iterator();
        // Replaces whatever tree the super call built with a root that has one leaf per
        // AlertSeverity entry, in the iterator's order.
        myCriteriaValueSelectionTree = new DefaultMutableTreeNode("root");
        while(iter.hasNext())
        {
            AlertSeverity curSev = (AlertSeverity)iter.next();
            // Each leaf keeps the severity, its id and its locale-specific text; the where strings
            // read only getIndex from it.
            DefaultMutableTreeNode tempNode= new DefaultMutableTreeNode(new IndexedCheckDataObject(curSev.getNoticeSeverity(), curSev.getNoticeSeverityId(), curSev.getNoticeSeverityStr(locale)));
            myCriteriaValueSelectionTree.add(tempNode);
        }

        myDoOnce= new Boolean(true);
    }

    /**
     *  Return the criteria summary
     */
    public String toString() {
		return "";
    }

    /**
     * Keeps the given vector itself rather than a copy, and every element must be an
     * IndexedCheckDataObject or the where-string casts fail.
     */
    public void setSavedObjects(Vector savedObjs) {
		myCriteriaDataValueList = savedObjs;
    }

	public String getIncludeWhereString(Locale localeToUse)
	{
		StringBuffer sb = new StringBuffer(256);
		// An empty list gives an empty string. For indexes 2 and 4 the result is "
		// notices.NoticeSeverity = 2 OR  notices.NoticeSeverity = 4".
		for (int x = 0; x < myCriteriaDataValueList.size(); x++)
		{
			IndexedCheckDataObject o = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(x);
			if (x > 0)
				sb.append(" OR ");

			sb.append(" notices.NoticeSeverity = ");
			sb.append(o.getIndex());
		}
		return sb.toString();
	}
	public String getExcludeWhereString(Locale localeToUse)
	{
		StringBuffer sb = new StringBuffer(256);
		for (int x = 0; x < myCriteriaDataValueList.size(); x++)
		{
			IndexedCheckDataObject o = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(x);
			// The terms are joined by AND, so a row passes only when its severity differs from
			// every chosen index.
			if (x > 0)
				sb.append(" AND ");

			sb.append(" notices.NoticeSeverity != ");
			sb.append(o.getIndex());
		}
		return sb.toString();
	}

    protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException
    {
        Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();

        while (enumr.hasMoreElements())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumr.nextElement();
            // Only leaves that have a parent are checked, which skips the root even when the tree
            // holds no severities.
            if (node.isLeaf())
            {
                if (node.getParent() != null)
                {
                    IndexedCheckDataObject obj = (IndexedCheckDataObject)node.getUserObject();
                    // The index string is tried first as an exact match, then the object's text
                    // ignoring case.
                    if (name.equals(obj.getIndexStr()))
                        return obj;
                    if (name.equalsIgnoreCase(obj.toString()))
                        return obj;
                }
            }
        }

        // throw invalidQueryException if not found & forcing not set
        if (force == true)
	       return new IndexedCheckDataObject(-1, name);
        // Reached only when nothing matched and force is false; with force, a new object built
        // from -1 and the name is returned instead.
        InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
        throw e;

    }


}
