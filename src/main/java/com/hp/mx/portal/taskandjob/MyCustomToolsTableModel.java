package com.hp.mx.portal.taskandjob;

import com.hp.mx.portal.discovery.DiscoveryTableModel;

/**
 * The list of the user's custom tools: one row per tool, the MxToolName in column 0.
 */
public class MyCustomToolsTableModel extends DiscoveryTableModel {

    /**
     * No column names are given here, unlike MxTaskAndJobTableModel.
     */
    public MyCustomToolsTableModel() {
        super();
    }
}
