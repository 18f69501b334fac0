package com.hp.mx.portal.applet.utilities.xetree;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.ItemSelectable;
import java.awt.event.ItemListener;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A tree component made of a radio button and an icon label.
 */
public class XeTreeRadioButton extends JPanel implements
        XeTreeComponentInterface, ItemSelectable {
    /** The tree node for this radio button */
    DefaultMutableTreeNode treeNode = null;
    /** The preferred size of the component */
    Dimension prefSize = null;
    /** Set to true if the component's tree item is currently selected */
    boolean treeItemSelected = false;
    /** Set to true if the component's tree item currently has input focus */
    boolean treeItemHasFocus = false;
    /** The radio button portion */
    JRadioButton theRadioButton;

    /** The component "icon" label */
    JLabel theIcon;

    String tt = null;

    Color borSelColor;

    LineBorder lineBorder;

    Color bkgSelColor;

    Color bkgNonSelColor;

    String toolTipText;

    public XeTreeRadioButton() {
        theRadioButton = new JRadioButton();
        initCb();
    }

    public XeTreeRadioButton(String str) {
        theRadioButton = new JRadioButton(str);
        initCb();
    }

    /**
     * Builds the panel layout; both constructors call this after creating the radio button, so
     * theRadioButton is never null here.
     */
    public void initCb() {
        this.setBackground(Color.white);
        theRadioButton.setBackground(Color.white);
        theRadioButton.setFocusPainted(true);
        theIcon = new JLabel(" ");
        theIcon.setBackground(Color.white);
        this.setLayout(new BorderLayout());
        this.add(theRadioButton, BorderLayout.CENTER);
        this.add(theIcon, BorderLayout.WEST);
        // Selection colors come from the current look and feel at construction time; a later
        // look-and-feel change is not picked up.
        borSelColor = UIManager.getColor("Tree.selectionBorderColor");
        bkgSelColor = UIManager.getColor("Tree.selectionBackground");
        bkgNonSelColor = UIManager.getColor("Tree.background");
        // The focus border is built once from the selection border color and reused by every focus
        // and click path below.
        lineBorder = new LineBorder(borSelColor);
    }

    /**
     * Associate the tree node with this node.
     * 
     * @param tn
     */
    public void setTreeNode(DefaultMutableTreeNode tn) {
        treeNode = tn;
    }

    /**
     * Return the tree node associated with this object.
     * 
     * @return DefaultMutableTreeNode
     */
    public DefaultMutableTreeNode getTreeNode() {
        return treeNode;
    }

    /**
     * Return the user object for this node.
     * 
     * @return Object
     */
    public Object getUserObject() {
        // Returns null when no tree node has been attached yet.
        if (treeNode != null)
            return treeNode.getUserObject();
        else
            return null;
    }

    /**
     * Set the state of the treeItemSelected flag. This reflects the state of
     * the component's associated tree item. This method is called by the
     * component's tree model when the tree item state changes.
     * 
     * @param boolVal
     */
    public void setTreeItemSelected(boolean boolVal) {
        treeItemSelected = boolVal;
        if (treeItemSelected)
            ;
    }

    /**
     * Returns the state of the treeItemSelected flag. This reflects the
     * selection state of the component's associated tree item. This method is
     * called by the component's tree model.
     * 
     * @return boolean
     */
    public boolean isTreeItemSelected() {
        return treeItemSelected;
    }

    /**
     * Set the state of the treeItemHasFocus flag.
     * 
     * @param boolVal
     */
    public void setTreeItemHasFocus(boolean boolVal) {
        // Draws the focus border only while the tree item has focus; passing false removes it.
        treeItemHasFocus = boolVal;
        if (treeItemHasFocus)
            setBorder(lineBorder);
        else
            setBorder(null);
    }

    /**
     * Set the radio button state to selected or not selected. Calls are passed
     * on to the instance variable button.
     * 
     * @param boolVal
     */
    public void setSelected(boolean boolVal) {
        // The border is refreshed from the inner button's focus before the state changes, so it
        // tracks real keyboard focus.
        if (theRadioButton.hasFocus())
            setBorder(lineBorder);
        else
            setBorder(null);
        theRadioButton.setSelected(boolVal);
        revalidate();
        repaint();
    }

    /**
     * Return true if the button is currently selected; false otherwise.
     */
    public boolean isSelected() {
        return theRadioButton.isSelected();
    }

    /**
     * Simulate a mouse click on the button.
     * 
     * @param boolVal the desired selection state; the button is clicked only
     *        if its current state differs
     */
    public void doClick(boolean boolVal) {
        if (theRadioButton.hasFocus())
            setBorder(lineBorder);
        else
            setBorder(null);
        // Clicks only when the state differs, so asking for the current state fires no item
        // events.
        if (theRadioButton.isSelected() != boolVal)
            theRadioButton.doClick();
    }

    /**
     * Simulate a mouse click on the button.
     */
    public void doClick() {
        if (theRadioButton.hasFocus())
            setBorder(lineBorder);
        else
            setBorder(null);
        theRadioButton.doClick();
    }

    /**
     * Uses the node id for XeTreeNode instances and the user object otherwise; a null tree node
     * throws here.
     */
    public Object getNodeId() {
        if (treeNode instanceof XeTreeNode)
            return ((XeTreeNode) treeNode).getNodeId();
        else
            return treeNode.getUserObject();
    }

    /**
     * Set the text of the button.
     * 
     * @param String (text)
     */
    public void setText(String text) {
        theRadioButton.setText(text);
        repaint();
    }

    /**
     * Return the model associated with the button.
     * 
     * @return ButtonModel (model)
     */
    public ButtonModel getModel() {
        return theRadioButton.getModel();
    }

    /**
     * Add an ItemListener to the button. Calls are passed on to the instance
     * variable button.
     * 
     * @param ItemListener (iL)
     */
    public void addItemListener(ItemListener iL) {
        theRadioButton.addItemListener(iL);
    }

    /**
     * Remove an ItemListener from the button. Calls are passed on to the
     * instance variable button.
     * 
     * @param ItemListener (iL)
     */
    public void removeItemListener(ItemListener iL) {
        theRadioButton.removeItemListener(iL);
    }

    /**
     * Return an array containing the array content listing just the selected
     * object. Calls are passed on to the instance variable button.
     * 
     * @return Object[]
     */
    public Object[] getSelectedObjects() {
        return theRadioButton.getSelectedObjects();
    }

    /**
     * Set the component icon.
     * 
     * @param ico
     */
    public void setIcon(Icon ico) {
        theIcon.setIcon(ico);
        repaint();
    }

    /**
     * Return true if this object equals another one. Compare only whether it is
     * this object or the embedded radio button.
     * 
     * @param obj
     * @return boolean
     */
    public boolean equals(Object obj) {
        // Equal only to itself and the embedded radio button, never to another XeTreeRadioButton, so
        // listeners can match event sources against this panel.
        if (obj == this)
            return true;
        if (obj instanceof JRadioButton)
            if (obj == theRadioButton)
                return true;
        return false;
    }

    /**
     * Always returns true to requests for clicks.
     */
    public boolean checkClickBounds(int xPos) {
        return true;
    }

    public Cursor getCursorForXloc(int xPos) {
        return null;
    }

    /**
     * Return the preferred dimension of the item.
     * 
     * @return Dimension
     */
    public Dimension getPreferredSize() {
        // The size is computed once and cached; later text or icon changes do not resize the item.
        Dimension pSize;

        if (prefSize == null) {
            if (theRadioButton == null) {
                pSize = super.getPreferredSize();
                // Height is fixed at 17 pixels whatever the font, so rows stay uniform in the
                // tree.
                prefSize = new Dimension(pSize.width, 17);
            } else {
                pSize = theRadioButton.getPreferredSize();
                Dimension pSize2 = theIcon.getPreferredSize();
                // Width is the button width plus the icon width plus 10 pixels of padding, e.g. 80
                // + 16 + 10 = 106.
                prefSize = new Dimension((pSize.width + pSize2.width + 10), 17);
            }
        }
        return prefSize;
    }
}
