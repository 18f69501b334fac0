package com.hp.mx.portal.settings;

import com.hp.mx.core.nodemanager.MxNode;

import java.util.List;

/**
 * One row of the trusted devices table: the node and the list of its URLs (DeviceUrl objects),
 * from which the agents column is built.
 */
public class DeviceTrustTableDataObject {

    private MxNode myNode = null;
    /**
     * Both stay null until set. The list is stored as given, not copied.
     */
    private List myUrlList = null;

    public MxNode getNode() {
        return myNode;
    }

    public void setNode(MxNode node) {
        myNode = node;
    }

    public List getUrlList() {
        return myUrlList;
    }

    public void setUrlList(List urlList) {
        myUrlList = urlList;
    }
}
