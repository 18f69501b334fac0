/*
 * Orders tree nodes by the "label" attribute of their MxTag user objects, using a locale collator
 * when a locale is set and case-insensitive comparison otherwise; MxTreeUtil.sortBranchNodes uses
 * it to order each node's children.
 */
package com.hp.mx.html.core;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

public class MxTreeViewNodeComparator implements Comparator
{
    /**
     * English unless setLocale is called; setting null switches compare to the case-insensitive
     * fallback.
     */
    Locale m_locale = Locale.ENGLISH;

    public void setLocale(Locale locale)
    {
        m_locale = locale;
    }

    public int compare(Object node1, Object node2)
    {
        MxTag tag1 = (MxTag) ((DefaultMutableTreeNode) node1).getUserObject();
        MxTag tag2 = (MxTag) ((DefaultMutableTreeNode) node2).getUserObject();

        String nodeLabel1 = tag1.getAttr("label");
        String nodeLabel2 = tag2.getAttr("label");

        // Two empty labels are equal under both comparison paths.
        if(nodeLabel1.length() == 0 && nodeLabel2.length() == 0)
            return 0;    // Both labels empty

        if (m_locale != null)
        {
            // A new collator is obtained on every comparison, so a sort fetches one per compared
            // pair.
            RuleBasedCollator collator = (RuleBasedCollator) Collator.getInstance(m_locale);
            return collator.compare(nodeLabel1, nodeLabel2);
        }
        else
            return nodeLabel1.compareToIgnoreCase(nodeLabel2);
    }

    public boolean equals(Object obj)
    {
        // Identity only: two separate comparator instances never count as equal.
        return this == obj;
    }
}
