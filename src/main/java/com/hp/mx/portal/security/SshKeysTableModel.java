/*
 * Holds host-key rows, each a list of values in data-column order, and exposes them as a Swing
 * table model whose column 1 is hidden, so viewers see two of three columns. getValueAt and
 * getColumnName map visible column indices to data indices through getNumber, while
 * getHiddenValueAt reads data columns directly. Adding, replacing, removing and clearing rows fire
 * no table events; SshKeysBean fires them after filling.
 */
package com.hp.mx.portal.security;

import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class SshKeysTableModel extends AbstractTableModel 
{
    protected List myCols = new Vector();
    protected List myData = new Vector();

    private int MAX_COLUMNS = 3;
    /**
     * Visibility per data column; both constructors set it to {true, false, true}.
     */
    boolean[] columnsVisible = new boolean[MAX_COLUMNS];
    
    // Maps a visible column index to the underlying data column index
    protected int getNumber(int col)
    {
        int n = col;
        int i = 0;
        // Each hidden column before the target pushes n up by one, then n skips any hidden columns
        // it lands on; with {true,false,true}, visible column 0 maps to data column 0 and visible
        // column 1 to data column 2.
        do
        {
            if(!columnsVisible[i])
                n++;
        }
        while(++i < n);

        for(; !columnsVisible[n]; n++)
        {}

        return n;
    }
    
    public int getColumnCount() 
    {
        int n = 0;
        for (int i = 0; i < MAX_COLUMNS; i++)
        {
            if (columnsVisible[i])
                n++;
        }

        return n;
    }

    public int getRowCount() 
    {
        return myData.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
            List row = (List)myData.get(rowIndex);
            return row == null ? null : row.get(columnIndex = getNumber(columnIndex));
    }

    /**
     * Uses the data column index as given, so the hidden column is reachable.
     */
    public Object getHiddenValueAt(int rowIndex, int columnIndex) {
        List row = (List)myData.get(rowIndex);
        return row == null ? null : row.get(columnIndex);
}

    public String getColumnName(int columnIndex) {
            return (String)myCols.get(columnIndex = getNumber(columnIndex));
    }
    
    public SshKeysTableModel() 
    {
        myCols.clear();
        myData.clear();
        
        columnsVisible[0] = true;
        columnsVisible[1] = false;
        columnsVisible[2] = true;
    }

    /**
     * This constructor sets the same column visibility as the default constructor.
     */
    public SshKeysTableModel(List columns) 
    {
        myCols.clear();
        
        for (int i = 0; i < columns.size(); i++) 
        {
            myCols.add(columns.get(i));
        }
        
        clearData();
        
        columnsVisible[0] = true;
        columnsVisible[1] = false;
        columnsVisible[2] = true;
    }

    public void addRow(List rowInfo) 
    {
        myData.add(rowInfo);
    }

    public void clearData() 
    {
        myData.clear();
    }    

    public void deleteRow(int rowNum) 
    {
        myData.remove(rowNum);
    }    

    public void updateRow(int rowNum, List rowInfo) 
    {
        myData.set(rowNum, rowInfo);
    }    
}
