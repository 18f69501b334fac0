/*
 * Orders tree nodes by depth alone, shallowest first, using getLevel, where the root is level 0.
 * Nodes at the same depth compare as equal, so a stable sort keeps their existing order. equals
 * holds only for the same instance.
 */
package com.hp.mx.html.core;

import java.util.Comparator;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * MxTreeNodeDepthComparator orders tree nodes by their depth in the tree.
 */
public class MxTreeNodeDepthComparator implements Comparator {

  Locale m_locale = Locale.ENGLISH;

  //
  // public API
  //

  public MxTreeNodeDepthComparator() {
  }

  public void setLocale(Locale locale) {
    m_locale = locale;
  }

  public int compare(Object o1, Object o2)
  {
    
	DefaultMutableTreeNode node1 = (DefaultMutableTreeNode)o1;
	DefaultMutableTreeNode node2 = (DefaultMutableTreeNode)o2;

	if (node1.getLevel() < node2.getLevel())
		return -1;
	if (node1.getLevel() > node2.getLevel())
		return 1;
		
    return 0;
  }

  public boolean equals(Object o)
  {
    return this == o;
  }

}
