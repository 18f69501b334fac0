package com.hp.mx.core.nodemanager;

import com.hp.mx.core.controllers.MxNodeController;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The associations of one device (node) with other devices, as kept per device key by
 * NodeAssociationsManager and stored by NodeAssociationsRepositoryManager:
 * <ul>
 * <li>the associations in which the device is the first device (DeviceAssociationObject,
 *     one per association type),</li>
 * <li>the container the device is in (its parent device), if any,</li>
 * <li>the container device tree: a DefaultMutableTreeNode whose user object is the
 *     Integer device key, with one child per contained device,</li>
 * <li>the dimension information of the device (slot, size in mm, number of slots of an
 *     enclosure, ...), as stored in the deviceDimensionInfo table.</li>
 * </ul>
 */
public class NodeAssociations implements Serializable
{
    static final long serialVersionUID = 6182944570232217541L;

    /** Value of a dimension or slot that is not known. */
    private static final int UNKNOWN_VALUE = -1;

    private int myDeviceKey;

    /** DeviceAssociationObject entries; one per association type of this device. */
    private Vector myAssociations = new Vector();

    /**
     * This flag is separate from myParentKey, and setParent does not change it, so callers must
     * set both.
     */
    private boolean myInContainer = false;

    /** Key of the containing device, 0 when the device is in no container. */
    private int myParentKey = 0;

    private DefaultMutableTreeNode myContainerDeviceTree = null;

    private int mySlotNumber = UNKNOWN_VALUE;
    private int myMmHeight = UNKNOWN_VALUE;
    private int myMmWidth = UNKNOWN_VALUE;
    private int myMmDepth = UNKNOWN_VALUE;
    private int myMaxNumItems = 0;
    private int myMaxNumItemsXDir = 0;
    private int myMaxNumItemsYDir = 0;
    // A device fills one slot unless its dimension information says otherwise.
    private int myNumBladeSlotsUsed = 1;
    private int myNumBladeSlotsUsedXDir = 1;
    private int myNumBladeSlotsUsedYDir = 1;
    private int mySwitchesPresent = 0;
    private String mySource = "";

    /**
     * Creates the empty associations of a device.
     *
     * @param deviceKey key of the device
     */
    public NodeAssociations(int deviceKey)
    {
        myDeviceKey = deviceKey;
    }

    public int getDeviceKey()
    {
        return myDeviceKey;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // associations

    /**
     * @return the live vector of DeviceAssociationObject entries of this device
     */
    public Vector getAssociations()
    {
        // This is the live vector. Callers iterating it must synchronize on it as the methods
        // below do, or risk ConcurrentModificationException.
        return myAssociations;
    }

    /**
     * Records an association of deviceKey1 with deviceKey2. An association of the same
     * device and type that is already held is replaced, as the repository keeps one
     * association per device and type.
     */
    public void setTheAssociation(int deviceKey1, int deviceKey2, String associationType, boolean isThisTwoWay)
    {
        // Holding the lock across remove and add keeps other threads from seeing the device with
        // no association of this type, or with two.
        synchronized (myAssociations)
        {
            // The match is on deviceKey1 and type only, so a new second device for the same type
            // replaces the old association instead of adding one.
            removeTheAssociation(deviceKey1, associationType);
            myAssociations.addElement(new DeviceAssociationObject(deviceKey1, deviceKey2, associationType, isThisTwoWay));
        }
    }

    /**
     * Removes the associations of the device of the given type.
     */
    public void removeTheAssociation(int deviceKey, String associationType)
    {
        synchronized (myAssociations)
        {
            // The loop does not stop at the first match, so every association of the device with
            // this type is removed.
            for (Iterator iter = myAssociations.iterator(); iter.hasNext();)
            {
                DeviceAssociationObject dao = (DeviceAssociationObject) iter.next();
                if (dao.getDeviceKey() == deviceKey && dao.getAssociationType().equals(associationType))
                {
                    // Removing through the iterator avoids ConcurrentModificationException during
                    // the walk.
                    iter.remove();
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // container

    public boolean inContainer()
    {
        return myInContainer;
    }

    public void setInContainer(boolean inContainer)
    {
        myInContainer = inContainer;
    }

    /**
     * @param parentDeviceKey key of the device that contains this one
     */
    public void setParent(int parentDeviceKey)
    {
        myParentKey = parentDeviceKey;
    }

    /**
     * @return the device that contains this one, or null when there is none or it is no
     *         longer defined
     */
    public MxNode getParent()
    {
        // A key of 0 or less means no container. A device recorded as its own container is also
        // given no parent.
        if (myParentKey <= 0 || myParentKey == myDeviceKey)
        {
            return null;
        }
        try
        {
            // The parent is looked up on every call, not cached, so the result reflects the
            // controller at call time.
            return MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(myParentKey);
        }
        catch (MxUndefinedNodeException ex)
        {
            // A parent key that no longer names a node is reported as no parent rather than as an
            // error.
            return null;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // container device tree

    /**
     * Creates the tree node of this device (user object: the Integer device key), unless
     * the device already has one; the children already attached are kept.
     */
    public void initializeTopologyTree()
    {
        if (myContainerDeviceTree == null)
        {
            // The Integer key is the user object that removeDeviceFromTopologyTree matches and
            // getDeviceBySlotNumber casts.
            myContainerDeviceTree = new DefaultMutableTreeNode(new Integer(myDeviceKey));
        }
    }

    public DefaultMutableTreeNode getContainerDeviceTree()
    {
        return myContainerDeviceTree;
    }

    public void setContainerDeviceTree(DefaultMutableTreeNode containerDeviceTree)
    {
        // This replaces the tree outright, so children attached to the previous root are dropped.
        myContainerDeviceTree = containerDeviceTree;
    }

    /**
     * Removes the tree node of a device, with its subtree, from the container tree.
     *
     * @param deviceKey key of the device to remove
     */
    public void removeDeviceFromTopologyTree(Integer deviceKey)
    {
        if (myContainerDeviceTree == null)
        {
            return;
        }
        DefaultMutableTreeNode found = null;
        // A breadth-first search finds the shallowest node with the key. Only that match is
        // removed, together with its subtree.
        for (Enumeration e = myContainerDeviceTree.breadthFirstEnumeration(); e.hasMoreElements();)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
            // The root is skipped, so a device cannot remove itself from its own tree.
            if (node != myContainerDeviceTree && deviceKey.equals(node.getUserObject()))
            {
                found = node;
                break;
            }
        }
        if (found != null)
        {
            found.removeFromParent();
        }
    }

    /**
     * Finds the contained device that sits in a slot of this (enclosure) device.
     *
     * @param slotNumber the slot
     * @return the device of the container tree whose slot is slotNumber, or null
     */
    public MxNode getDeviceBySlotNumber(Integer slotNumber)
    {
        // A device with no tree holds no devices, so every slot lookup returns null.
        if (myContainerDeviceTree == null || slotNumber == null)
        {
            return null;
        }
        NodeAssociationsManager manager;
        try
        {
            manager = NodeAssociationsManager.getDefaultManager();
        }
        catch (NodeAssociationsPersistenceException ex)
        {
            // A manager that cannot be reached is treated as no device in the slot.
            return null;
        }
        // Only direct children are searched; devices nested deeper sit in their own container's
        // slots.
        for (Enumeration e = myContainerDeviceTree.children(); e.hasMoreElements();)
        {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
            // Every child's user object must be an Integer device key; any other type throws
            // ClassCastException here.
            int childKey = ((Integer) child.getUserObject()).intValue();
            NodeAssociations childAssociations = manager.getNodeAssociations(childKey);
            // A child with no associations never matches. A child with an unknown slot (-1)
            // matches only when slotNumber is -1 too.
            if (childAssociations != null && childAssociations.getSlotNumber() == slotNumber.intValue())
            {
                try
                {
                    return MxNodeController.getDefaultControllerNoEx().getReadOnlyNodeObject(childKey);
                }
                catch (MxUndefinedNodeException ex)
                {
                    // The first child in the slot decides: if it is no longer a node, null is
                    // returned without trying later children.
                    return null;
                }
            }
        }
        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // dimension information

    public int getSlotNumber()
    {
        return mySlotNumber;
    }

    public void setSlotNumber(int slotNumber)
    {
        mySlotNumber = slotNumber;
    }

    public int getMmHeight()
    {
        return myMmHeight;
    }

    public void setMmHeight(int mmHeight)
    {
        myMmHeight = mmHeight;
    }

    public int getMmWidth()
    {
        return myMmWidth;
    }

    public void setMmWidth(int mmWidth)
    {
        myMmWidth = mmWidth;
    }

    public int getMmDepth()
    {
        return myMmDepth;
    }

    public void setMmDepth(int mmDepth)
    {
        myMmDepth = mmDepth;
    }

    public int getMaxNumItems()
    {
        return myMaxNumItems;
    }

    public void setMaxNumItems(int maxNumItems)
    {
        myMaxNumItems = maxNumItems;
    }

    public int getMaxNumItemsXDir()
    {
        return myMaxNumItemsXDir;
    }

    public void setMaxNumItemsXDir(int maxNumItemsXDir)
    {
        myMaxNumItemsXDir = maxNumItemsXDir;
    }

    public int getMaxNumItemsYDir()
    {
        return myMaxNumItemsYDir;
    }

    public void setMaxNumItemsYDir(int maxNumItemsYDir)
    {
        myMaxNumItemsYDir = maxNumItemsYDir;
    }

    public int getNumBladeSlotsUsed()
    {
        return myNumBladeSlotsUsed;
    }

    public void setNumBladeSlotsUsed(int numBladeSlotsUsed)
    {
        myNumBladeSlotsUsed = numBladeSlotsUsed;
    }

    public int getNumBladeSlotsUsedXDir()
    {
        return myNumBladeSlotsUsedXDir;
    }

    public void setNumBladeSlotsUsedXDir(int numBladeSlotsUsedXDir)
    {
        myNumBladeSlotsUsedXDir = numBladeSlotsUsedXDir;
    }

    public int getNumBladeSlotsUsedYDir()
    {
        return myNumBladeSlotsUsedYDir;
    }

    public void setNumBladeSlotsUsedYDir(int numBladeSlotsUsedYDir)
    {
        myNumBladeSlotsUsedYDir = numBladeSlotsUsedYDir;
    }

    /**
     * @return the number of switches present in this (enclosure) device
     */
    public int getSwitchesPresent()
    {
        return mySwitchesPresent;
    }

    /**
     * @param switchesPresent the number of switches present in this (enclosure) device
     */
    public void setSwitchApis(int switchesPresent)
    {
        mySwitchesPresent = switchesPresent;
    }

    /**
     * @return the id of the object that supplied the dimension information
     */
    public String getSource()
    {
        return mySource;
    }

    public void setSource(String source)
    {
        mySource = source;
    }
}
