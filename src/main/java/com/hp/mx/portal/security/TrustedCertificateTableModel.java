package com.hp.mx.portal.security;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the trusted certificates of the keystore. Data column 0 holds the certificate alias,
 * which is not shown: view column c shows data column c+1. getHiddenValueAt reads the data
 * columns by their own index, so the alias can be read.
 */
public class TrustedCertificateTableModel extends AbstractTableModel
{
    /** number of hidden data columns at the start of each row */
    private static final int HIDDEN_COLUMNS = 1;

    /**
     * Names of all data columns, the hidden alias column first.
     */
    protected List myCols = new Vector();
    protected List myData = new Vector();

    public TrustedCertificateTableModel()
    {
    }

    public int getColumnCount()
    {
        // Math.max gives 0 columns while no names are set, instead of -1.
        return Math.max(0, myCols.size() - HIDDEN_COLUMNS);
    }

    public int getRowCount()
    {
        return myData.size();
    }

    public String getColumnName(int columnIndex)
    {
        // Shifted past the hidden column: view column 0 takes its name from myCols entry 1.
        return (String)myCols.get(columnIndex + HIDDEN_COLUMNS);
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return getHiddenValueAt(rowIndex, columnIndex + HIDDEN_COLUMNS);
    }

    /**
     * Takes a data column index, hidden columns included.
     */
    public Object getHiddenValueAt(int rowIndex, int columnIndex)
    {
        List row = (List)myData.get(rowIndex);
        // A null row gives null in every column.
        return row == null ? null : row.get(columnIndex);
    }

    public void addRow(List rowInfo)
    {
        myData.add(rowInfo);
    }

    public void clearData()
    {
        myData.clear();
    }
}
