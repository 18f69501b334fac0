package com.hp.mx.html.core;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * MxTreeNodeComparator orders sibling tree nodes by the label of their MxTag.
 */
public class MxTreeNodeComparator implements Comparator {

  Locale m_locale = Locale.ENGLISH;

  //
  // public API
  //

  public MxTreeNodeComparator() {
  }

  public void setLocale(Locale locale) {
    m_locale = locale;
  }

  public int compare(Object o1, Object o2)
  {
    DefaultMutableTreeNode node1 = (DefaultMutableTreeNode)o1;
    DefaultMutableTreeNode node2 = (DefaultMutableTreeNode)o2;
    // get the MxTag associated to each node
    MxTag tag1 = (MxTag)node1.getUserObject();
    MxTag tag2 = (MxTag)node2.getUserObject();
    // get the label attributes from each MxTag
    String nodeLabel1 = tag1.getAttr("label"); 
    String nodeLabel2 = tag2.getAttr("label");
    // Each node must have a parent, since the parent is dereferenced on the next line.
    DefaultMutableTreeNode parentNode1 = (DefaultMutableTreeNode)node1.getParent();
    DefaultMutableTreeNode parentNode2 = (DefaultMutableTreeNode)node2.getParent();
    Object parentUserObj1 = parentNode1.getUserObject();
    Object parentUserObj2 = parentNode2.getUserObject();
    String parentNodeId1 = "";
    String parentNodeId2 = "";

    // A parent that holds no MxTag counts as an empty id, so all such nodes fall under one shared
    // parent.
    if (parentUserObj1 != null && parentUserObj1 instanceof MxTag) {
      MxTag parentTag1 = (MxTag)parentUserObj1;
      parentNodeId1 = parentTag1.getAttr("id");
    }
    if (parentUserObj2 != null && parentUserObj2 instanceof MxTag) {
      MxTag parentTag2 = (MxTag)parentUserObj2;
      parentNodeId2 = parentTag2.getAttr("id");
    }
    
	// both labels empty under the same parent
	if ((nodeLabel1.length() == 0) && (nodeLabel2.length()==0) && (parentNodeId1.equals(parentNodeId2)))
		return 0;		
	// nodes of different parents: shallower first, then by parent id, so that parents stay
	// before their children and the order is total
    if (!parentNodeId1.equals(parentNodeId2))
      return  (node1.getLevel() != node2.getLevel()) ? node1.getLevel() - node2.getLevel()
                                                     : parentNodeId1.compareTo(parentNodeId2);
    // compare labels
	if (parentNodeId1.equals(parentNodeId2)) 
		if (m_locale != null)  {
			// Locale-aware ordering of the labels; the locale can be set to null, and then
			// comparison falls back to case-insensitive order.
			RuleBasedCollator collator = (RuleBasedCollator)Collator.getInstance(m_locale);
			return collator.compare(nodeLabel1, nodeLabel2);
	   } else {
			return nodeLabel1.compareToIgnoreCase(nodeLabel2); // i.e., CASE_INSENSITIVE_ORDER
		}	
    return 0;
  }

  public boolean equals(Object o)
  {
    return this == o;
  }

}
