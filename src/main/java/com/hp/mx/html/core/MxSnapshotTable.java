/*
 * Builds a Swing table model listing snapshots in three columns: host name, collection time and
 * description. The snapshot objects are kept in the same order as the rows, so selected row
 * indexes map back to them. initTable fills all the state and should run before the model is read.
 */
package com.hp.mx.html.core;

import com.hp.mx.core.tools.comparison.MxNodeSnapshot;
import com.hp.mx.portal.ui.MxDateAndTime;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class MxSnapshotTable extends AbstractTableModel {

    protected List m_cols = new Vector();
    protected List m_data = new Vector();
    private List m_Snapshot = new Vector();


    public MxSnapshotTable () {

    }

    /**
     * Clears the headers, rows and snapshots first, so each call replaces the contents instead of
     * appending; a null or empty list leaves the three headers and no rows.
     */
    public void initTable(List snapshots, String hostnameStr, String colTimeStr, String despStr,
                          Locale theLocale, TimeZone theTimeZone)
    {

        m_cols.clear();
        m_data.clear();
        m_Snapshot.clear();
        
        m_cols.add(hostnameStr);
        m_cols.add(colTimeStr);
        m_cols.add(despStr);
        if ( (snapshots != null) && (snapshots.size() > 0) ) {
            Iterator it = snapshots.iterator();
            while ( it.hasNext() ) {
                MxNodeSnapshot aSnapshot = (MxNodeSnapshot) it.next();
                m_Snapshot.add(aSnapshot);
                Vector row = new Vector();
                row.add( aSnapshot.getNodeName() );
                MxDateAndTime dateTime =
                    new MxDateAndTime( theLocale, theTimeZone, aSnapshot.getCollectionDateTime() );
                String reportTimeString = dateTime.getDateTimeStringSIMFormat();
                row.add(reportTimeString);
                row.add( aSnapshot.getDescription() );
                m_data.add(row);
            }
        }
    }

    /**
     * Skips out-of-range indexes; for example, {0, 5} with three snapshots returns only the first
     * snapshot.
     */
    public List getSelectedSnapshot(int[] selectID) {
        Vector selectSnapshot = new Vector();
        for (int i=0; i < selectID.length; i++) {
            if ( selectID[i] >= 0 && selectID[i] < m_Snapshot.size() )
                selectSnapshot.add( m_Snapshot.get( selectID[i] ) );
        }
        return selectSnapshot;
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
    // A row index at or past the row count gives null instead of throwing.
    if (rowIndex < m_data.size()) {
      List row = (List) m_data.get(rowIndex);
      return row.get(columnIndex);
    }

    return null;
  }

}
