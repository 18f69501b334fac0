package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.applet.view.tableview.UrlObject;

/**
 * Implemented by the optional status URL generators that are loaded by class name
 * (for example the virtual machine status generator): they build the link of one
 * status icon of the device list.
 */
public interface DeviceListUrlGeneratorIfc {

   /**
    * @param device the node the status icon belongs to.
    * @param user the user the link is built for.
    * @return the link (its url and displayMode are used), or null to fall back to the
    *         system page of the node.
    */
   public UrlObject getStatusUrl(MxNode device, MxUser user);
}
