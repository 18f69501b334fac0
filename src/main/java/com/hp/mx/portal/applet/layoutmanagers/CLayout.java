package com.hp.mx.portal.applet.layoutmanagers;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;

/** 
 * This is a class which implements LayoutManager. It lays out components
 * in a single row or column.
 */
public class CLayout implements LayoutManager {
  
  /**
   * Sets the boolean variable to tell the layeout manager if it
   * will be vertical or not.
   */
  boolean ver;
  /**
   * Sets the integer variable to tell the layout manager how many pixels
   * each gap should be.
   */
  int gap;


  /**
   * Constructs a CLayout based on the parameters that it is given.
   * @param v A boolean variable that determines whether a layout will
   * be vertical or not.
   * @param g The gap in pixels between components.
   */
  public CLayout(boolean v, int g) {
    ver = v;  
    gap = g;
  }

  /**
   * Maps component to constraint name: "*" is flexible on both axes, "v" only vertically, "h" only
   * horizontally. Any other name, or no entry, is fixed.
   */
  Hashtable comps = new Hashtable();

  /**
   * Adds the specified component with the specified name to
   * the layout.
   * @param name The String variable that contains the name of the component.
   * @param comp The component that we wish to add to our layout
   */
  public void addLayoutComponent(String name, Component comp) {
    // Keyed by component, so adding the same component again replaces its name.
    comps.put(comp, name);
  }
  /**
   * Removes the specified component from the layout
   * @param comp The component that we wish to remove from our layout
   */
  public void removeLayoutComponent(Component comp) {
    comps.remove(comp);
  }
 /**
  * This method is used a helper method for both minimumLayoutSize() and 
  * preferredLayoutSize().  To calculate this, we go through each component.
  * If the layout is vertical, the heights are added and the largest width is
  * kept.  Otherwise we do the same thing except with the width.
  * @param target the Container that we want to find the size of the container
  * @param minimum whether or not we want to have the minimumm layout size. Otherwise,
  * return the preferred layout size
  * @return the dimensions of this container.
  */
 
  public Dimension layoutSize(Container target, boolean minimum) {
    Insets insets = target.insets();
    int n = target.countComponents();

    int w=0, h=0;
    for (int i=0; i<n; i++) {
      Component c = target.getComponent(i);
      Dimension d = minimum?c.getMinimumSize():c.getPreferredSize();
      if (ver) {
        w = Math.max(w, d.width);
        h = h + d.height;
      } else {
        w = w + d.width;
        h = Math.max(h, d.height);
      }
    }
    // The guard keeps an empty container at zero, since (n-1)*gap would be -gap.
    if (n > 0) {
      if (ver) {
        h += (n-1) * gap;
      } else {
        w += (n-1) * gap;
      }
    }
    return new Dimension (insets.left + insets.right + w,
		               insets.top + insets.bottom + h);
  }
  /**
   * Exactly the same as preferedlayoutSize with the argument sent to the 
   * layoutSize() being "true".
   * @param target the Container that we want the minimumlayoutSize of
   */
  public Dimension minimumLayoutSize(Container target) {
    return layoutSize(target,true);

  }
  /**
   * Exactly the same as minemumLayoutSize with the argument sent to the 
   * layoutSize() being "false".
   * @param target the Container that we want the preferred size of
   */
  public Dimension preferredLayoutSize(Container target) {
    return layoutSize(target,false);

  }
  /**
   * Checks to see if the component specified is keyed to either the vertical or 
   * horizontal axis.
   * @param c The component that we are checking against
   * @param v A boolean to tell us what we are checking against
   */

  public boolean isFlexible(Component c, boolean v) {
    String name = (String)comps.get(c);
    if (name == null) {
      return false;
    } else if (name.equals("*")) {
      return true;
    } else if (v) {
      return name.equals("v");
    } else {
      return name.equals("h");
    }
  }
 /**
  * Lays out the components of the given container, sharing the extra space
  * among the flexible components.
  */
  public void layoutContainer(Container target) {
    Insets insets = target.insets();
    Dimension dim = layoutSize(target,false);

    int n = target.countComponents();
    int flexCnt = 0, extra = 0, add = 0;

    for (int i=0; i<n; i++) {
      if (isFlexible(target.getComponent(i),ver))
        flexCnt++;
    }
    // The guard avoids dividing by zero when nothing is flexible; extra and add then stay 0.
    if (flexCnt > 0) {
      if (ver) {
        extra = target.getSize().height - dim.height;
      } else {
        extra = target.getSize().width - dim.width;
      }
      // Integer division, e.g. extra 10 over 3 flexible components gives 3 each, leaving 1 pixel
      // unassigned.
      add = extra / flexCnt;
    }
    if (ver) {
      int y = insets.top;
      for (int i=0; i<n; i++) {
        int x = insets.left;
        Component c = target.getComponent(i);
        String name = (String)comps.get(c);
        // Sizes start from the preferred size on every pass, so earlier layouts do not accumulate.
        Dimension d = c.getPreferredSize();
        if (isFlexible(c,ver)) {
          d.height += add;
          extra -= add;
          if (extra < 0) d.height += extra;
        }
        if (isFlexible(c,!ver)) {
          d.width = target.getSize().width - insets.left - insets.right;
        } else {
            x = (target.getSize().width - d.width) / 2;

        }
        x = insets.left;
        c.setBounds(x,y,d.width,d.height);
        y += d.height + gap;
      }
    } else {
      int x = insets.left;
      for (int i=0; i<n; i++) {
        int y = insets.top;
        Component c = target.getComponent(i);
        String name = (String)comps.get(c);
        Dimension d = c.getPreferredSize();
        if (isFlexible(c,ver)) {
          d.width += add;
          extra -= add;
          if (extra < 0) d.width += extra;
        }
        if (isFlexible(c,!ver)) {
          d.height = target.getSize().height - insets.top - insets.bottom;
        } else {
            // Centred in the full container height, e.g. a 30-high component in a 100-high
            // container gets y = 35, regardless of insets.
            y = (target.getSize().height - d.height) / 2;

        }
        c.setLocation(x,y);
        c.setSize(d.width,d.height);
        x += d.width + gap;


      }
   
    }
  }
  public String toString() {
    return getClass().getName() + "[ver=" + ver + ",gap=" + gap + "]";
  }
}
