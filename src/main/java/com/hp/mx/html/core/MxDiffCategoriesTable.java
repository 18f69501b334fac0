/*
 * Builds a two-column Swing table model of category names and descriptions, looked up in a
 * resource bean from a list of category keys. initTable clears and refills the headers, the rows
 * and a parallel list of raw keys, so row i always matches key i, which getSelectedCategories uses
 * to map selected row indexes back to keys.
 */
package com.hp.mx.html.core;

import com.hp.mx.portal.res.MxResourceBean;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MxDiffCategoriesTable extends AbstractTableModel {

	protected List m_cols = new Vector(); 
	protected List m_data = new Vector(); 
	protected List m_categories = new Vector(); //Recored the real categories

    /*
     * get categories that will show in the table
     */
    public void initTable (List categories, String categoryNameStr, String categoryDespStr, MxResourceBean  res) {
    	m_cols.clear();
    	m_data.clear();
    	m_categories.clear();
    	
    	m_cols.add(categoryNameStr);
    	m_cols.add(categoryDespStr);

    	if (!(categories==null || categories.size() < 1)) {
    		for (Iterator it = categories.iterator(); it.hasNext();) {
    			String category = (String)it.next();
    			List row = new Vector();
    			// The name is looked up with get on the key plus "Name" and the description with
    			// getString on the bare key, so key "disk" reads "diskName" and "disk".
    			String cateName = res.get(category + "Name");
    			row.add(cateName);

    			String cateDesp = res.getString(category);
    			row.add(cateDesp);

    			m_categories.add(category);
    			m_data.add(row);
      	    }
    	}
	}

	public List getSelectedCategories(int[] selectID) {
		Vector selectCategories = new Vector();
		for (int i=0; i<selectID.length; i++) {
			selectCategories.add(m_categories.get(selectID[i]));
		}
		return selectCategories;
	}
	
	public int getColumnCount() {
        return m_cols.size();
    }

    public String getColumnName(int columnIndex) {
        return (String) m_cols.get(columnIndex);
    }

    public int getRowCount() {
        return m_data.size();
    } 

    public Object getValueAt(int rowIndex, int columnIndex) {
    	List row = (List) m_data.get(rowIndex);
        return row.get(columnIndex);
    }
    
}
