package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxToolBoxClient;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.core.MxTool_i18n;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the toolbox list. Each row holds the visible cells followed by the toolbox
 * object ID, which sits one past the last heading, so the table never shows it.
 */
public class MxToolboxTableModel extends AbstractTableModel {
	private int m_idIndex; //Column index of the toolbox object ID within a row

	protected List m_cols = new Vector(); //Toolbox column heading names
	protected List m_data = new Vector(); //Actual toolbox column values

	//Index of master and monitor toolboxes within the m_data array
	protected int m_masterToolboxIndex;
	protected int m_monitorToolboxIndex;
	
	//Host page determines how the table will be rendered
	protected boolean m_showTools = false;

	protected String m_errorMessage = null;

	public int getMasterToolboxIndex () {
		return m_masterToolboxIndex;
	}

	public int getMonitorToolboxIndex () {
		return m_monitorToolboxIndex;
	}
	
	public boolean getShowTools () {
		return m_showTools;
	}

	//Host page determines how the table will be rendered
	public void setShowTools (boolean showTools) {
		m_showTools = showTools;
	}

	public String getErrorMessage () {
		return m_errorMessage;
	}

	public boolean loadAllToolboxes (MxLoginBean loginBean,
									 MxResourceBean rb) {
		// Cleared up front so that a successful load leaves no message from an earlier failed
		// load.
		m_errorMessage = null;
		try {
			MxToolBoxClient toolboxCtrlr = loginBean.getToolBoxClient();
			List toolboxesList = toolboxCtrlr.getToolBoxList();
			
			// Sorting before loadTable makes rowIndex, and so the master and monitor indices,
			// refer to the sorted order.
			Collections.sort(toolboxesList, new MxToolBoxComparator());
			
			loadTable(toolboxesList, toolboxCtrlr, loginBean, rb);
			return true;

		} catch (MxException e) {
			// clearTable resets m_errorMessage to null, so it has to run before the message is
			// stored.
			clearTable(rb);
			e.setLocale(loginBean.getLocale());
			m_errorMessage = e.getLocalizedMessage();
		} catch (Throwable e) {
			clearTable(rb);
			m_errorMessage = e.getLocalizedMessage();
		}

		return false;
	}

	public void clearTable (MxResourceBean rb) {
		m_errorMessage = null;
		resetTable(rb);
		fireTableDataChanged();
	}

	/**
	 * Rebuilds the headings and empties the rows. m_idIndex equals the number of headings: 4 with
	 * the tools column (toolbox, enabled, tools, description) and 3 without it. Call setShowTools
	 * before loading, or the IDs will be read from the wrong column.
	 */
	protected void resetTable (MxResourceBean rb) {
		m_cols.clear();
		// Add the column titles
		m_cols.add(rb.getString("toolbox.col.toolbox", "Toolbox"));
		m_cols.add(rb.getString("toolbox.col.enabled", "Is Enabled"));

		// If we're showing tools, set the appropriate column headings
		if (getShowTools()) {
			m_cols.add(rb.getString("toolbox.col.tools", "Tools"));
			// Now set the ID index
			m_idIndex = 4;
		} else {
			// Now set the ID index
			m_idIndex = 3;
		}

		// Cap it off with the description column
		m_cols.add(rb.getString("toolbox.col.description", "Description"));

		m_data.clear(); // Clear all data in table

		// Both indices stay 0 when the list is empty or when no toolbox matches the IDs, so row 0
		// is returned in those cases as well.
		m_masterToolboxIndex = 0;
		m_monitorToolboxIndex = 0;
	}

	/**
	 * Helper method used to load the toolboxes
	 */
	protected void loadTable (List toolboxesList,
										   MxToolBoxClient toolboxCtrlr,
										   MxLoginBean loginBean,
										   MxResourceBean rb)
			throws MxException
	{
		resetTable(rb);

		// Only a non-empty list fetches the master and monitor IDs, so an empty or null list
		// yields a table with headings and no rows.
		if (null != toolboxesList && toolboxesList.size() > 0) {
			// Get the master and monitor toolbox IDs and use them
			// to set the indices for the master and monitor
			// objects.
			MxObjectID masterID = toolboxCtrlr.getMasterToolBoxID();
			MxObjectID monitorID = toolboxCtrlr.getMonitorToolBoxID();

			String yes = rb.getString("yes");
			String no = rb.getString("no");

			Iterator toolboxesIter = toolboxesList.iterator();
			int rowIndex = 0;
			while (toolboxesIter.hasNext()) {
				MxToolBox currentToolbox = (MxToolBox) toolboxesIter.next();

				if (masterID.equals(currentToolbox.getObjectID()))
					m_masterToolboxIndex = rowIndex;
				if (monitorID.equals(currentToolbox.getObjectID()))
					m_monitorToolboxIndex = rowIndex;

				List row = new Vector();

				// This branch builds four cells plus the ID and the other builds three plus the
				// ID, matching the m_idIndex set in resetTable.
				if (getShowTools()) {
					// Display the toolbox normally, but use HTML if the
					// host page wants to show the tools inside
					MxTag tag = new MxDefaultTag((currentToolbox.getNameString() != null)
										 ? currentToolbox.getNameString()
										 : "");
					tag.setAttr("valign", "top");
					row.add(tag);

					tag = new MxDefaultTag(currentToolbox.getIsEnabled() ? yes : no);
					tag.setAttr("valign", "top");
					row.add(tag);

					// The master toolbox gets a plain label string instead of a tag, so this
					// cell's type depends on the row.
					if (masterID.equals(currentToolbox.getObjectID())) {
						// Do not list tools for the master toolbox,
						// show a label instead.
						row.add(rb.getString("toolbox.alltools.members.label"));					
					} else {
						List tools = toolboxCtrlr.getToolsForToolBox(currentToolbox.getObjectID());
						if ((null != tools) && (tools.size() > 0)) {
												
							//we need sorted tools list here
							Collections.sort(tools, new MxToolComparator());
							Iterator iter = tools.iterator();							
											
							// next() is safe here because the list was just checked to be
							// non-empty. The first name has no separator and every later name is
							// preceded by <br>, giving for example "A<br>B<br>C".
							MxTool tool = (MxTool)iter.next();
							MxTool_i18n tooli18n = new MxTool_i18n(tool, loginBean.getLocale());
							StringBuffer toollist = new StringBuffer();
							toollist.append(MxHtmlUtil.encodeHtmlEntities(tooli18n.getName()));
	
							while (iter.hasNext()) {
								tool = (MxTool)iter.next();
								tooli18n = new MxTool_i18n(tool, loginBean.getLocale());
								toollist.append("<br>");
								toollist.append(MxHtmlUtil.encodeHtmlEntities(tooli18n.getName()));
							}
	
							tag = new MxDefaultTag(toollist.toString());
							// Marks the cell as HTML so the <br> separators display as line
							// breaks.
							tag.setAttr("html", "true");
							
							row.add(tag);
						} else {
							row.add("");
						}
					}
	
					tag = new MxDefaultTag(currentToolbox.getDescription() != null ? currentToolbox.getDescription() : "");
					tag.setAttr("valign", "top");
					row.add(tag);
				} else {
					// Display the normal non-HTML labels for the toolbox
					row.add(currentToolbox.getNameString() != null ? currentToolbox.getNameString() : "");
					row.add(currentToolbox.getIsEnabled() ? yes : no);
					row.add(currentToolbox.getDescription() != null ? currentToolbox.getDescription() : "");
				}

				// Must be the last cell so it lands at m_idIndex.
				row.add(currentToolbox.getObjectID());
				m_data.add(row);
				rowIndex++;
			}
		}

		fireTableDataChanged();
	}

	public MxObjectID getObjectID (String rowIndexStr) {

		// Throws NumberFormatException if the string is not a decimal integer.
		int row = Integer.parseInt(rowIndexStr);

		return getObjectID(row);
	}

	public MxObjectID getObjectID (int rowIndex) {
		List row = (List) m_data.get(rowIndex);
		return (MxObjectID) row.get(m_idIndex);
	}

	public int getColumnCount () {
		return m_cols.size();
	}

	public String getColumnName (int columnIndex) {
		return (String) m_cols.get(columnIndex);
	}

	public int getRowCount () {
		return m_data.size();
	}

	public Object getValueAt (int rowIndex, int columnIndex) {
		List row = (List) m_data.get(rowIndex);
		return row.get(columnIndex);
	}
}
