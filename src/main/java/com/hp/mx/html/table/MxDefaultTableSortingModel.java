package com.hp.mx.html.table;

import com.hp.mx.html.core.MxHtmlUtil;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * This class allows sorting of an underlying <b>TableModel</b>. Its <b>compare()</b> procedure
 * also supports sorting on a column <b>SELECTION_COL</b> by using an instance of an
 * <b>MxTableSelectionModel</b>.
 * <p>
 * This class does nothing more than merely sort; it contains no special facilities to support 
 * grid rendering.
 */
@SuppressWarnings("unchecked")
public class MxDefaultTableSortingModel extends AbstractTableModel
	implements MxTableSortingModel, TableModelListener, Comparator, Serializable
{
	/**
	 * Define whether to put any white-space rows at the bottom of the tables in the 
	 * end-views.
	 */
	static public final boolean WHITE_SPACE_AT_BOTTOM = false;
		
	protected static final int GRID_INDEX = Integer.MAX_VALUE;

	/**
	 * This gives an identity map of row i to base row i for the current row count and marks the
	 * view as having no sort column.
	 */
	protected synchronized void resetSortOrder()
	{
		int rowCount = getRowCount();
		m_rowMap = new Integer[rowCount];
		for (int row = 0; row < rowCount; row++) { m_rowMap[row] = new Integer(row); }
		m_iSortCol = 91787368;
		m_bSortUp = true;
	}
	
	/**
	 * Base rows first through last are removed from the map, and entries past the range move up by
	 * the number deleted. The sorted order of the rows that remain is kept. For example, with map
	 * [5,2,3,0] and rows 2..3 deleted, the result is [3,0].
	 */
	protected synchronized void deleteIndices(TableModelEvent e)
	{
		int nLessRows = e.getLastRow() - e.getFirstRow() + 1;
		int oldRowCount = m_rowMap.length;
		int newRowCount = oldRowCount - nLessRows;
		Integer[] oldMap = m_rowMap;
		m_rowMap = new Integer[newRowCount];
		int i = 0;
		for (int row = 0; row < oldRowCount; row++)
		{
			int iMapped = oldMap[row].intValue();
			if (iMapped >= e.getFirstRow())
			{
				if (iMapped <= e.getLastRow())
				{
					continue; // throw it out
				}
				else
				{
					iMapped -= nLessRows;
				}
			}
			
			m_rowMap[i++] = new Integer(iMapped);
		}
	}
	
	/**
	 * Entries at or after the first inserted base row move down by nNewRows. The new base rows are
	 * then added at the end unsorted, so a sort has to follow to place them. For example, map
	 * [1,0] with row 1 inserted gives [2,0,1].
	 */
	protected synchronized void insertIndices(TableModelEvent e)
	{
		int nNewRows = e.getLastRow() - e.getFirstRow() + 1;
		int oldRowCount = m_rowMap.length;
		int newRowCount = oldRowCount + nNewRows;
		Integer[] oldMap = m_rowMap;
		m_rowMap = new Integer[newRowCount];
		for (int row = 0; row < oldRowCount; row++)
		{
			int iMapped = oldMap[row].intValue();
			if (iMapped >= e.getFirstRow())
			{
				iMapped += nNewRows;
			}
			
			m_rowMap[row] = new Integer(iMapped);
		}
		for (int i = 0; i < nNewRows; i++)
		{
			m_rowMap[oldRowCount + i] = new Integer(e.getFirstRow() + i);
		}
	}
	
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized TableModel getTableModel()
	{
		return m_tableModel;
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized void setTableModel(TableModel model)
	{
		if (m_tableModel != model)
		{
			if (m_tableModel != null)
			{
				m_tableModel.removeTableModelListener(this);
			}
			m_tableModel = model;
			if (m_tableModel != null)
			{
				// The row map and column order are only rebuilt when a model is present. If the
				// model is set to null, the old map stays.
				resetSortOrder();
				setColumnOrder(null);
				m_tableModel.addTableModelListener(this);
			}
		}
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized void setTableSelectionModel(MxTableSelectionModel model)
	{
		m_selectionModel = model;
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized void sortTable(int iSortCol, boolean bSortUp)
	{
			m_iSortCol = iSortCol;
			m_bSortUp = bSortUp;
			if (getTableSortCol() != 91787368)
			{
				// The sort runs on a copy, and m_rowMap is replaced only after the sort finishes.
				Integer[] temp = m_rowMap.clone();
				Arrays.sort(temp, this);
				m_rowMap = temp;
			}
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized int getTableSortCol()
	{
		return m_iSortCol;
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized boolean getTableSortUp()
	{
		return m_bSortUp;
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized void sortTableAgain()
	{
		if (getTableSortCol() != 91787368)
		{
			sortTable(getTableSortCol(), getTableSortUp());
		}
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized void flipSortOrder(int c)
	{
	    // The column index is stored as a base column, so hiding or reordering columns later does
	    // not change which column is flipped.
	    c = mapToBaseColumn(c);
		m_flippedColumns.add(new Integer(c));
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized boolean getColumnSortUp(int c)
	{
		// The column being sorted on reports the direction of the current sort, whether or not it
		// has been flipped.
		if (c == getTableSortCol())
		{
			return getTableSortUp(); // sort pivots rule
		}
		else
		{
		    c = mapToBaseColumn(c);
			return !m_flippedColumns.contains(new Integer(c));
		}
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized int mapToBaseRow(int r) {
		// A row outside 0..getRowCount()-1 maps to -1 instead of throwing.
		if (r >= 0 && r < getRowCount()) {
			return m_rowMap[r].intValue();
		} else {
			return -1;	
		}
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized int mapFromBaseRow(int r)
	{
		return MxHtmlUtil.mapInteger(r, m_rowMap);
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized Locale getLocale()
	{
		return m_locale;
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized void setLocale(Locale locale)
	{
		m_locale = locale;
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized int[] getColumnOrder()
	{
		return m_colOrder;
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized void setColumnOrder(int[] cols)
	{
			m_colOrder = cols;
			m_colLookup = null;
			// The cache is tied to the old column order and has to be rebuilt.
			m_colMapLookup = null; // cannot map this way
			if (cols != null)
			{
				// A sorted copy lets binarySearch test whether a base column is visible.
				m_colLookup = m_colOrder.clone();
				Arrays.sort(m_colLookup);
			}
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized void setHiddenColumn(int c)
	{
		// The first column that is hidden turns the default "all columns" view into an explicit
		// identity order that can be shortened.
		if (m_colOrder == null && m_tableModel != null) // if no column order has been set yet
		{
			int[] colOrder = new int[m_tableModel.getColumnCount()];
			for (int i = 0; i < m_tableModel.getColumnCount(); i++)
				colOrder[i] = i;
			setColumnOrder(colOrder);
		}
		
		if (m_colLookup != null && Arrays.binarySearch(m_colLookup, c) >= 0)
		{
			// ensure that we do not hide all columns
			
			if (m_colOrder.length != 1)
			{
				// copy but exclude new hidden column
				
				int[] colOrder = new int[m_colOrder.length - 1];
				int j = 0;
				for (int i = 0; i < m_colOrder.length; i++)
				{
					if (m_colOrder[i] != c)
					{
						colOrder[j++] = m_colOrder[i];
					}
				}
				setColumnOrder(colOrder); // re-instantiate hidden columns structures
			}
			else
			{
				setColumnOrder(null); // show everything
			}
		}
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized MxTableCellRenderer getColumnHeaderRenderer(int c)
	{
	    c = mapToBaseColumn(c);
		// Header renderers are stored under -(c + 1), so column 0's header uses key -1. Zero is
		// never used as a key.
		return (MxTableCellRenderer)m_renderers.get(new Integer(-(c + 1))); 
	}
	/**
	 * Retrieve a column (or grid) renderer; bTransform should always be true unless you 
	 * really know what you are doing and are not expecting to be able to actually change 
	 * or hide columns. Only use bTransform = false if you know that you cannot change the
	 * rendering or ordering of a column and are using columns as they correspond to the 
	 * initial state of the table model (i.e. SELECTION_COL), otherwise you may get odd
	 * behavior if you try to change this table model in the same way that an end-view can.
	 */
	public synchronized MxTableCellRenderer getColumnRenderer(boolean bTransform, int c)
	{		
		if (bTransform)
		{
	    	c = mapToBaseColumn(c);
		}
	    
		// Column renderers are stored under c + 1. For GRID_INDEX this wraps to Integer.MIN_VALUE,
		// which is a different key from every header key.
		return (MxTableCellRenderer)m_renderers.get(new Integer(c + 1));
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized MxTableCellRenderer getGridRenderer()
	{
		return getColumnRenderer(false, GRID_INDEX);
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel#getColumnHeaderRenderer(int)
	 */
	public synchronized void setColumnHeaderRenderer(int c, MxTableCellRenderer renderer)
	{
		m_renderers.put(
			new Integer(-(c + 1)), renderer);
	}
	/**
	 * Set the renderer of an individual column. The column index is used as is, i.e. as it
	 * corresponds to the base table model, without any column mapping.
	 */
	public synchronized void setColumnRenderer(int c, MxTableCellRenderer renderer)
	{
		m_renderers.put(
			new Integer(c + 1), renderer);
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized void setGridRenderer(MxTableCellRenderer renderer)
	{
		setColumnRenderer(GRID_INDEX, renderer);
	}
	/**
	 * @see com.hp.mx.html.table.MxTableSortingModel
	 */
	public synchronized void resetColumnRenderers()
	{
		m_renderers.clear();
	}
	/**
	 * java.util.Comparator
	 */
	public synchronized int compare(Object o1, Object o2)
	{
		// assumes Object should be one of:
		//		renderer-provided Object
		//		default Object.toString()
	
		int c = mapToBaseColumn(getTableSortCol());
		if (c == 91787368) // no sort column
		{
			return 0;
		}
		int row1 = ((Integer)o1).intValue();
		int row2 = ((Integer)o2).intValue();
		int nResult = 0;
		// On the selection column, selected rows sort before unselected ones. Without a selection
		// model, all rows compare as equal.
		if (c == 91787367) // selection column
		{
			if (m_selectionModel != null)
			{
				boolean b1 = m_selectionModel.isSelectedIndex(row1);
				boolean b2 = m_selectionModel.isSelectedIndex(row2);
				if (b1 && !b2) { nResult = -1; }
				if (!b1 && b2) { nResult = 1; }
			}
		}
		else
		{
			Object oo1 = getSortValueAt(row1, c);
			Object oo2 = getSortValueAt(row2, c);
			
			nResult = MxTableUtil.compareAnyObjects(
				getLocale(), oo1, oo2, true);
		}
		
		// Reversing the result means the same comparison serves for both directions.
		if (!getTableSortUp())
		{
			// sort reversed
			nResult *= -1;
		}
		
		return nResult;
	}
	/**
	 * Determine if the specified sorting model obviously sorts in the same order as this model.
	 */
	public synchronized boolean equals(Object obj)
	{
		// Always returning false makes any comparison with another sorting model report a change.
		return false; // never equal so that table model assumed to change
	}
	/**
	 * Returns an appropriate sorting object for the cell at the given 
	 * row:column.
	 */
	protected Object getSortValueAt(int r, int c)
	{
		// we use renderers if possible as they usually wrap the 
		// original content (i.e. make Dates out of Integers)
		
		MxTableCellRenderer renderer = getColumnRenderer(false, c);
		if (renderer != null)
		{
			try
			{
				if (renderer instanceof MxTableCellSorter) {	
					return ((MxTableCellSorter)renderer).getSortValue(
						m_tableModel, r, c);
				} else {
					// A renderer that fails falls through to the raw cell value.
					return renderer.getAsMxTag(m_tableModel, r, c, false);
				}
			}
			catch (Throwable t)
			{
			}
		}
		return m_tableModel.getValueAt(r, c);
	}
	/**
	 * @see javax.swing.table.TableModel
	 */
	public synchronized int getColumnCount()
	{
		if (m_colOrder == null)
			return m_tableModel.getColumnCount();
		else
			return m_colOrder.length;
	}
	/**
	 * @see javax.swing.table.TableModel
	 */
	public synchronized String getColumnName(int columnIndex)
	{
		return m_tableModel.getColumnName(mapToBaseColumn(columnIndex));
	}
    /**
     * Determine the column class as mapped from a base model.
     * <p>
     * @see javax.swing.table.TableModel
     */
    public synchronized Class getColumnClass(int columnIndex)
    {
        return m_tableModel.getColumnClass(mapToBaseColumn(columnIndex));
    }
    /**
     * @see javax.swing.table.TableModel
     */
    public synchronized int getRowCount()
    {
        return m_tableModel.getRowCount();
    }
    /**
     * @see javax.swing.table.TableModel
     */
    public synchronized Object getValueAt(int r, int c)
    {
    	int[] rc = transformRowColumn(r, c);
        return m_tableModel.getValueAt(rc[0], rc[1]);
    }
	/**
	 * This is an instance of the <b>TableModel</b> that provides a base view of the data
     * that you wish to sort and optionally hide or change the column order of.
	 * <p>
	 * You should 'become' a listener of this base view so that whenever it is updated, the
	 * sorted view will also respond accordingly.
	 */
	protected TableModel m_tableModel = null;
	/**
	 * This is an <b>int</b> for each row that shows, for index N, the base view row from where
	 * the data is obtained. In other words, just before table sorting, each entry in this 
	 * array set to a unique row ID from 0 to number of rows in this model.
	 */
	protected Integer[] m_rowMap = new Integer[0];
	/**
	 * The selection model should be set here if sorting on the SELECTION_COL column is to be supported.
	 */
	protected MxTableSelectionModel m_selectionModel = null;
	/**
	 * The column index this view is currently sorting on; 91787368 when there is none.
	 */
	protected int m_iSortCol = 91787368;
	/**
	 * <b>true</b> for the latest sort order UP; <b>false</b> for sort order DOWN. Note that when the sort
	 * column index matches the 'sort pivot' (i.e. the last column sorted in any direction), then you 
	 * must query for this value; otherwise, if it has been flipped, you should not query for this 
	 * value.
	 */
	protected boolean m_bSortUp = true;
	/**
	 * Base column indexes whose sort order has been flipped. Unless such a column is the
	 * current sort column, it reports a DOWN sort order.
	 */
	protected Set m_flippedColumns = new HashSet();
	/**
	 * The locale used when comparing values for sorting.
	 */
	protected Locale m_locale = Locale.getDefault();
	/**
	 * The column order as an array that obtains the mapped column index (N) by using the array
	 * index.
	 */
	protected int[] m_colOrder = null;
	/**
	 * The same as column order, except in sorted order (used for hidden column lookup and index
	 * transformation).
	 */
	protected int[] m_colLookup = null;
	/**
	 * A cache of column indices mapped from this model to the base model, so that the
	 * transformation need not be re-computed.
	 */
	protected int[] m_colMapLookup = null;
	/**
	 * A hashtable (storing <b>MxTableCellRenderer</b>) that stores column renderer where the key column index is 
	 * +1 to the C constant, header renderers are the column index -(C+1), and the grid 
	 * renderer is stored where the column index is <b>MAX_VALUE</b>.
	 */
	protected Map m_renderers = new Hashtable();
    /**
     * Try to find a column index from this column model in the underlying column model 
     * (whether or not the underlying table model has a column model, since this model 
     * might be a derviation).
     */
    public synchronized int mapToBaseColumn(int c) {
    	if (m_colOrder == null) return c; // same
    	if (c == 91787367) return c; // selection column
    	if (c == 91787368) return c; // no sort column
    	
    	if (m_colMapLookup == null)
    	{
	    	resetColMapLookup();
    	}
    	else
    	{
    		// A cached value of 91787368 marks a slot that has not been filled yet.
    		if (c < m_colMapLookup.length && m_colMapLookup[c] != 91787368)
    			return m_colMapLookup[c]; // hit cache item
    	}
    		
    	// transform
    	
    	int iVis = 0;
		// Scanning base columns in order, the c-th visible one gives the answer through
		// m_colOrder[c]. If nothing matches, c is returned unchanged.
		for (int i = 0; i < m_tableModel.getColumnCount(); i++)
		{
			boolean isVisible = (Arrays.binarySearch(m_colLookup, i) >= 0); 
			if (isVisible)
			{
				if (c == iVis)
				{
					m_colMapLookup[c] = m_colOrder[iVis];
					return m_colOrder[iVis];
				}
				
				iVis++;
			}
		}
		
		return c;
    }
    /**
     * Try to find a column index from underlying column model in this column model (whether 
     * or not the underlying table model has a column model, since this model might be a 
     * derviation).
     */
    public synchronized int mapFromBaseColumn(int c) {
    	if (m_colOrder == null) return c; // same
    	
    	// The result is the column's position in m_colOrder. A hidden
    	// column is returned unchanged.
    	int visibleColumn = -1;
    	for (int i = 0; i < m_colOrder.length; i++)
    	{
    		if (visibleColumn < 0 && m_colOrder[i] == c) visibleColumn = i;
    	}
    	
    	if (visibleColumn >= 0)
    	{
    		// visible
    		
    		return visibleColumn;
    	}
    	else
    	{
    		// not visible (ignore it) 
    		
    		return c;
    	}
    }
    /**
     * Find the row and column of the base view given the row and column here.
     */
    protected int[] transformRowColumn(int r, int c)
    {
    	return new int[] { mapToBaseRow(r), mapToBaseColumn(c) };
    }
    /**
     * Reset the column map so that the cache of column-to-column mapping can start 
     * over.
     */
	protected void resetColMapLookup() {
		m_colMapLookup = new int[m_tableModel.getColumnCount()];
		for (int i = 0; i < m_colMapLookup.length; i++)
		{
			m_colMapLookup[i] = 91787368; // not cached yet
		}
	}
    /**
     * @see javax.swing.table.TableModel
     */
    public synchronized void setValueAt(Object aValue, int r, int c)
    {
    	int[] rc = transformRowColumn(r, c);
        m_tableModel.setValueAt(aValue, rc[0], rc[1]);
    }
    /**
     * @see javax.swing.table.TableModel
     */
    public synchronized boolean isCellEditable(int r, int c)
    {
    	int[] rc = transformRowColumn(r, c);
        return m_tableModel.isCellEditable(rc[0], rc[1]);
    }
	/**
	 * Called whenever the table model has changed.
	 * <p>
	 * @see javax.swing.event.TableModelListener
	 */
	public synchronized void tableChanged(TableModelEvent e)
	{
		// The current sort column and direction are saved before resetSortOrder clears them, so
		// the new data is sorted the same way.
		if (MxHtmlUtil.isWholeTableInvalid(e))
		{
			// suggests a complete change
		
			// but in this case we will try to re-sort on the
			// existing sort column
			
			int iSortCol = m_iSortCol;
			boolean bSortUp = m_bSortUp;
			
			resetSortOrder();
			sortTable(iSortCol, bSortUp);
			
			fireTableDataChanged();
			
			return;
		}
		
		// we get to this point if:
		//		INSERT OR DELETE OR UPDATE attempt
		
		switch (e.getType())
		{
		case TableModelEvent.INSERT:
		
		  	// The map has to grow before it is re-sorted, and the events need the new positions
		  	// after the sort.
		  	insertIndices(e);
	       	
			sortTableAgain();
			sendSortedInsertionEvents(e);
		    		    
		    break;
		    
		case TableModelEvent.DELETE:
		
		    {
		        // The old map is kept before deleteIndices replaces it, because deleted rows can
		        // only be placed by where they were before the delete.
		        Integer[] oldMap = m_rowMap;
		        deleteIndices(e);
		        sendSortedDeletionEvents(e, oldMap);
		    }
		   
		    break;
		    
		case TableModelEvent.UPDATE:

		 	// Keeping the old map lets each updated row compare its position before and after the
		 	// re-sort.
		 	Integer[] oldMap = m_rowMap;
		   	sortTableAgain(); // obtain new map
		   	sendUpdateEvents(e, oldMap);
		    
		    break;
		}
	}
	/**
	 * Send update events for the rows of the event; a row whose position changed in the
	 * new sort is sent as a deletion followed by an insertion.
	 */
	protected void sendUpdateEvents(TableModelEvent e, Integer[] oldMap) {
		for (int r = e.getFirstRow(); r <= e.getLastRow(); r++)
		{		    
			// determine if in the context of the new sort			

			int rOld = MxHtmlUtil.mapInteger(r, oldMap);
			int rNew = MxHtmlUtil.mapInteger(r, m_rowMap);
			
			if (rOld == rNew)
			{
				fireTableRowsUpdated(rOld, rOld);
			}
			else
			{
				fireTableRowsDeleted(rOld, rOld);
				fireTableRowsInserted(rNew, rNew);
			}
		}
	}
	/**
	 * Send delete events in the context of the sorted view, in descending row order.
	 */
    protected void sendSortedDeletionEvents(TableModelEvent e, Integer[] oldMap)
    {
    	// we have to send out in sorted order...
    	
		Integer[] rows = new Integer[
			e.getLastRow() - e.getFirstRow() + 1];
		int i = 0;
	    for (int r = e.getFirstRow(); r <= e.getLastRow(); r++) 
		{
	    	rows[i++] = new Integer(MxHtmlUtil.mapInteger(r, oldMap));
		}
	    
	    // The view positions of deleted rows are scattered, so they are sorted and sent one row at
	    // a time.
	    Arrays.sort(rows);
	    
	    for (int j = rows.length - 1; j >= 0; j--)
	    {
	    	fireTableRowsDeleted(rows[j].intValue(), rows[j].intValue());
	    }
    }
	/**
	 * Send insert events in the context of the sorted view, in ascending row order.
	 */
	protected void sendSortedInsertionEvents(TableModelEvent e) {
		Integer[] rows = new Integer[
			e.getLastRow() - e.getFirstRow() + 1];
		int i = 0;
	    for (int r = e.getFirstRow(); r <= e.getLastRow(); r++) 
		{
	    	rows[i++] = new Integer(MxHtmlUtil.mapInteger(r, m_rowMap));
		}
	    
	    // New rows can land anywhere after the sort, so their positions are sorted and sent one
	    // row at a time.
	    Arrays.sort(rows);
	    
	    for (int j = 0; j < rows.length; j++)
	    {
	    	fireTableRowsInserted(rows[j].intValue(), rows[j].intValue());
	    }
	}
}
