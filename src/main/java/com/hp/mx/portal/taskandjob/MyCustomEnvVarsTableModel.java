package com.hp.mx.portal.taskandjob;

import com.hp.mx.portal.discovery.DiscoveryTableModel;

import java.util.List;

/**
 * The environment variables of a custom tool: one row per variable, its name in column 0 and
 * its value in column 1.
 */
public class MyCustomEnvVarsTableModel extends DiscoveryTableModel {

    public MyCustomEnvVarsTableModel() {
        super();
    }

    /**
     * @return the live list of rows, each a List of column values
     */
    public List getRows() {
        // This is the list itself, not a copy, so changes made through it change the table's rows.
        return myData;
    }
}
