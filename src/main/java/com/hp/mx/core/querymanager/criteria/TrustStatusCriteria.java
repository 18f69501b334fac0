/*
 * Lets a query select systems by trust status. setServerSideQueryData adds a left outer join to
 * DB_DeviceInfoEx and a display column, and setCriteriaValueSelectionTree builds the two choices.
 * findObjectInTree maps a saved name back to one of those choices, so the tree must be built
 * before any name is looked up. The chosen values in myCriteriaDataValueList become SQL through
 * getIncludeWhereString and getExcludeWhereString, with each value's index written out as the
 * compared number.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.InvalidQueryException;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.ListCriteriaDataObject;
import com.hp.mx.portal.applet.utilities.IndexedCheckDataObject;

import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Selects systems by their trust status (DB_DeviceInfoEx.TrustStatus: 1 trusted, 0 not
 * trusted). The values are IndexedCheckDataObjects whose index is the stored number.
 */
public class TrustStatusCriteria extends CriteriaDataObject implements ListCriteriaDataObject
{
    /**
     * These are the numbers stored in DB_DeviceInfoEx.TrustStatus. They become each choice's index
     * and appear as written in the WHERE clauses.
     */
    public static final int NOT_TRUSTED = 0;
    public static final int TRUSTED = 1;

    static final long serialVersionUID = -5531869412208773125L;

    /**
     * Joins the extended device information and shows the trust status column.
     */
    public void setServerSideQueryData()
    {
        // The outer join keeps systems that have no DB_DeviceInfoEx row, with a NULL trust status,
        // and the exclude clause depends on that NULL.
        addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN", "DB_DeviceInfoEx",
                                             "devices.deviceKey = DB_DeviceInfoEx.deviceKey"));
        addColumnDataObject(new ColumnDataObject("DB_DeviceInfoEx.TrustStatus",
                                                 "com.hp.mx.portal.applet.view.tableview.StringRenderer",
                                                 ColumnDataObject.COL_POSITION_LAST, 90, true, null,
                                                 "TrustStatus"));
    }

    /**
     * @return the labels of the selected trust states separated by ", "
     */
    public String toString()
    {
        // With nothing selected the result is an empty string, not a caption as in StatusCriteria.
        StringBuffer sb = new StringBuffer(64);
        for (int i = 0; i < myCriteriaDataValueList.size(); i++)
        {
            if (i > 0)
                sb.append(", ");
            sb.append(myCriteriaDataValueList.elementAt(i).toString());
        }
        return sb.toString();
    }

    public String getIncludeWhereString(Locale localeToUse)
    {
        // Values are OR'd: selecting both gives "( DB_DeviceInfoEx.TrustStatus = 1 OR
        // DB_DeviceInfoEx.TrustStatus = 0) ".
        StringBuffer sb = new StringBuffer(128);
        sb.append("( ");
        for (int i = 0; i < myCriteriaDataValueList.size(); i++)
        {
            if (i > 0)
                sb.append(" OR ");
            IndexedCheckDataObject state = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);
            sb.append("DB_DeviceInfoEx.TrustStatus = ");
            sb.append(state.getIndex());
        }
        sb.append(") ");
        return sb.toString();
    }

    /**
     * Systems with no stored trust status are kept.
     */
    public String getExcludeWhereString(Locale localeToUse)
    {
        StringBuffer sb = new StringBuffer(128);
        sb.append("( ");
        for (int i = 0; i < myCriteriaDataValueList.size(); i++)
        {
            if (i > 0)
                sb.append(" AND ");
            IndexedCheckDataObject state = (IndexedCheckDataObject)myCriteriaDataValueList.elementAt(i);
            // A plain != is not true against NULL in SQL, so without the IS NULL term systems
            // lacking the row would be dropped. Excluding TRUSTED gives "(
            // (DB_DeviceInfoEx.TrustStatus != 1 OR DB_DeviceInfoEx.TrustStatus IS NULL)) ".
            sb.append("(DB_DeviceInfoEx.TrustStatus != ");
            sb.append(state.getIndex());
            sb.append(" OR DB_DeviceInfoEx.TrustStatus IS NULL)");
        }
        sb.append(") ");
        return sb.toString();
    }

    /**
     * Builds the list of the two trust states under an unnamed root.
     */
    public void setCriteriaValueSelectionTree(Locale locale)
    {
        super.setCriteriaValueSelectionTree(locale);

        String trustedLabel = "trusted";
        String notTrustedLabel = "not trusted";
        try
        {
            // If the bundle is missing, both English defaults stay. If only the second key is
            // missing, the trusted label is already localized and only the other stays English.
            ResourceBundle bundle =
                ResourceBundle.getBundle("com.hp.mx.core.querymanager.criteria.criteriaResources", locale);
            trustedLabel = bundle.getString("TRUST_STATUS_TRUSTED_LABEL");
            notTrustedLabel = bundle.getString("TRUST_STATUS_NOT_TRUSTED_LABEL");
        }
        catch (MissingResourceException mre)
        {
            // keep the English labels
        }

        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
        // The index text is the decimal number, "1" or "0", which findObjectInTree tries before
        // the label.
        rootNode.add(new DefaultMutableTreeNode(
            new IndexedCheckDataObject(TRUSTED, Integer.toString(TRUSTED), trustedLabel)));
        rootNode.add(new DefaultMutableTreeNode(
            new IndexedCheckDataObject(NOT_TRUSTED, Integer.toString(NOT_TRUSTED), notTrustedLabel)));
        myCriteriaValueSelectionTree = rootNode;
    }

    /**
     * Matches a trust state by its index text first, then by its label ignoring case.
     */
    protected Object findObjectInTree(String name, boolean force) throws InvalidQueryException
    {
        Enumeration enumr = myCriteriaValueSelectionTree.postorderEnumeration();
        while (enumr.hasMoreElements())
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumr.nextElement();
            // The parent check skips the unnamed root, which postorder visits last.
            if (node.isLeaf() && (node.getParent() != null))
            {
                IndexedCheckDataObject obj = (IndexedCheckDataObject)node.getUserObject();
                // A saved "1" matches TRUSTED by index text; otherwise the name is compared
                // ignoring case with the object's toString text.
                if (name.equals(obj.getIndexStr()))
                    return obj;
                else if (name.equalsIgnoreCase(obj.toString()))
                    return obj;
            }
        }
        // With force, an unknown name becomes an object with index -1, so the clauses compare
        // against -1; without force the name is reported in an InvalidQueryException.
        if (force)
            return new IndexedCheckDataObject(-1, name, name);
        InvalidQueryException e = new InvalidQueryException(InvalidQueryException.INVALID_CRITERIA_VALUE, name);
        throw e;
    }
}
