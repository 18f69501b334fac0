package com.hp.mx.portal.tree;

import com.hp.mx.core.querymanager.TreeViewDeviceObject;

/**
 * A class named as the callback of a tree view query: an instance is made for each device of
 * the tree being built, and is given the device's tree object so that it can add the data it
 * needs (status, icons...) to it.
 */
public interface TreeBuilderCallback
{
    /**
     * Add data to the tree object of a device.
     *
     * @param treeViewObject the tree object of the device
     */
    public void setAdditionalData(TreeViewDeviceObject treeViewObject);
}
