package com.hp.mx.html.core;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * MxTreeNodeParentComparator orders tree nodes of the same depth by the label of their parent.
 */
public class MxTreeNodeParentComparator implements Comparator {

  Locale m_locale = Locale.ENGLISH;

  //
  // public API
  //

  public MxTreeNodeParentComparator() {
  }

  public void setLocale(Locale locale) {
    m_locale = locale;
  }

  public int compare(Object o1, Object o2)
  {
    DefaultMutableTreeNode node1 = (DefaultMutableTreeNode)o1;
    DefaultMutableTreeNode node2 = (DefaultMutableTreeNode)o2;
    
    DefaultMutableTreeNode parentNode1 = (DefaultMutableTreeNode)node1.getParent();
    DefaultMutableTreeNode parentNode2 = (DefaultMutableTreeNode)node2.getParent();
    // Both nodes need a parent; a parent without an MxTag counts as an empty label.
    Object parentUserObj1 = parentNode1.getUserObject();
    Object parentUserObj2 = parentNode2.getUserObject();
    String parentNodeId1 = "";
    String parentNodeId2 = "";

    if (parentUserObj1 != null && parentUserObj1 instanceof MxTag) {
      MxTag parentTag1 = (MxTag)parentUserObj1;
      parentNodeId1 = parentTag1.getAttr("label");
    }
    if (parentUserObj2 != null && parentUserObj2 instanceof MxTag) {
      MxTag parentTag2 = (MxTag)parentUserObj2;
      parentNodeId2 = parentTag2.getAttr("label");
    }
    
	// check node level (should be same for both)
	if ( node1.getLevel() == node2.getLevel())
	  if (m_locale != null)  {
		// Nodes at the same level are ordered by parent label; across levels, shallower first.
		RuleBasedCollator collator = (RuleBasedCollator)Collator.getInstance(m_locale);
		return collator.compare(parentNodeId1, parentNodeId2);
   	  } else {
		return parentNodeId1.compareToIgnoreCase(parentNodeId2); // i.e., CASE_INSENSITIVE_ORDER
      }	
    return node1.getLevel() - node2.getLevel();
  }

  public boolean equals(Object o)
  {
    return this == o;
  }

}
