package com.hp.mx.portal.taskandjob;

import com.hp.mx.portal.discovery.DiscoveryTableModel;

import java.util.List;

/**
 * Table of tasks, jobs or job targets: the column names are given when it is made, and each row
 * is a List of column values.
 */
public class MxTaskAndJobTableModel extends DiscoveryTableModel {

    /**
     * The order of the names gives the index of each value in a row.
     */
    public MxTaskAndJobTableModel(List columns) {
        super(columns);
    }
}
