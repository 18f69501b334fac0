package com.hp.mx.portal.settings;

import com.hp.mx.core.client.MxNodeGroupClient;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Provides a TableModel to display NodeGroup information
 */
public class MxNodeGroupTableModel extends AbstractTableModel {

	/**
	 * Position of the hidden object ID in each row: 2 without the member column, 3 with it.
	 * getColumnCount() counts only m_cols, so the ID is never shown as a column.
	 */
	private int m_idIndex; 
	protected List m_cols = new Vector();
	protected List m_data = new Vector();
	protected boolean m_showMembers = false;
	protected String m_errorMessage;

	//--------------------------------------------------------
	//	DATA ACCESS
	//--------------------------------------------------------
    public MxNodeGroupTableModel(){
	}
    
    public boolean getShowMembers(){
    	return m_showMembers;
    }
    
    /**
     * This takes effect only on the next resetTable(), which rebuilds the columns and m_idIndex.
     * Rows already loaded keep their old layout.
     */
    public void setShowMembers(boolean showMembers){
    		m_showMembers = showMembers;
    }
    
	/**
	 * Returns the m_errorMessage property.
	 * @return The error encountered by the most recent call to an operational method,
	 * 		or null if the most recent call succeeded.
	 */
	public String getErrorMessage() {
		return m_errorMessage;
	}
	
	/**
	* This method retrieves the list of all of our node groups and calls loadTable()
	* to populate the table model. 
	* It calls clearTable() if there was an error.
	* 
	* @param loginBean  IN: The current java-Mx session.
	* @param rb  IN: A resource bundle to use in error message translations.
	* @return true on success, false if there was an error.  If successful, the table
	* 	model is reloaded with the current group info. If not, the internal
	* 	record of node group ids is cleared and getErrorMessage() returns the error.
	*/
    public boolean loadAllNodeGroups(MxLoginBean loginBean, MxResourceBean rb) {
    	
		// The error must be recorded after clearTable(), because clearTable() sets it back to
		// null.
		m_errorMessage = null;	// reset last GUI error.
		  	
    	try {
			MxNodeGroupClient groupCtrlr = loginBean.getNodeGroupClient();
			List groupsList = groupCtrlr.getNodeGroups();
			// The groups are sorted here, so rows appear in comparator order and row indexes refer
			// to this order.
			Collections.sort(groupsList, new MxGroupComparator());
			
			loadTable(groupsList, groupCtrlr, rb);
			return true;
			
    	} catch (MxException excp) {
    		clearTable(rb);
    		// The locale is set first so getLocalizedMessage() returns the text in the user's
    		// language.
    		excp.setLocale(loginBean.getLocale()); 
    		m_errorMessage = excp.getLocalizedMessage();
    	} catch (Throwable thr) {
    		clearTable(rb);
    		m_errorMessage = thr.getLocalizedMessage();
    	}

		return false;
    }  
    
    /**
     * Remove any displayed node data.
     * @param rb  IN: A resource bundle to use in error message translations.
     */
    public void clearTable(MxResourceBean rb){
		// Any caller that records an error must do so after this call.
		m_errorMessage = null;	// reset last GUI error.

		resetTable(rb);
		fireTableDataChanged();		
    }
    
    /**
     * Reset for new data to be added, i.e. discard existing data.
     * @param rb  IN: A resource bundle to use in error message translations.
     */
    protected void resetTable(MxResourceBean rb)
    {
		// The column order here (name, optional members, description) must match the order in
		// which loadTable() fills each row. m_idIndex must equal the number of visible columns.
		m_cols.clear();
		m_cols.add(rb.getString("group.col.name", "Name"));
		if (getShowMembers())
		{
			m_cols.add(rb.getString("group.col.members", "Member Systems"));
			m_idIndex = 3;
		}
		else
		{
			m_idIndex = 2;
		}
		m_cols.add(rb.getString("group.col.description", "Description"));

		m_data.clear();
    }

    /**
     * Attempt to fill in displayable data from the given information.
     * 
     * @param groupList  IN: List of MxNodeGroup objects to be translated into GUI data.
     * @param groupCtrlr  IN: Used to retrieve needed data.
     * @param rb  IN: A resource bundle to use in error message translations.
     * @throws MxException
     */
    protected void loadTable(List groupList, MxNodeGroupClient groupCtrlr, MxResourceBean rb) throws MxException{
    	
    	// start with the names and descriptions.
    	
		resetTable(rb);
		
		// A null or empty list leaves only the column headers. Listeners are still notified below.
		if ((null !=groupList) && (groupList.size() > 0)){
			MxObjectID allNodesID = groupCtrlr.getAllNodesGroupID();
			String yes = rb.getString("yes");
			String no = rb.getString("no");
			
			MxTag tag;
			
        	// loop through all nodeGroups and add them to our data
            Iterator groupsIter = groupList.iterator();
            while(groupsIter.hasNext()){
            	MxNodeGroup currentGroup = (MxNodeGroup)groupsIter.next();
            	List row = new Vector();
            	if (getShowMembers()){
					tag = new MxDefaultTag((null!=currentGroup.getNameString()?currentGroup.getNameString():"")); 
            		tag.setAttr("valign","top");
            		row.add(tag);
            		// The all-nodes group shows a fixed label instead of its member list.
            		if (allNodesID.equals(currentGroup.getObjectID())){ 
                        row.add(rb.getString("group.allnodesgroup.members.label"));
                    }
            		else{
            			Set members = currentGroup.getMemberObjectList();
            			if((null != members) && (members.size() > 0)){
            	            Iterator iter = members.iterator();
            	            // The first name is added without a separator, so "<br>" appears only
            	            // between names, e.g. "a<br>b" for two members.
            	            MxObjectID member = (MxObjectID) iter.next();
            	            StringBuffer memberlist = new StringBuffer();
            	            memberlist.append(MxHtmlUtil.encodeHtmlEntities(member.getObjectName().toString()));
            	            while (iter.hasNext()){
            	                member = (MxObjectID) iter.next();
            	            	memberlist.append("<br>");
            	                memberlist.append(MxHtmlUtil.encodeHtmlEntities(member.getObjectName().toString()));
            	            }
        					tag = new MxDefaultTag(memberlist.toString());
            	            // Each member name was entity-encoded above, so the only markup in
            	            // this cell is the "<br>" tags.
            	            tag.setAttr("html","true");
                            row.add(tag);
            			}
            			else{
                            row.add("");
            			}
            		}
					tag = new MxDefaultTag((null!=currentGroup.getDescription()?currentGroup.getDescription():""));
            		tag.setAttr("valign","top");
            		row.add(tag);
            	}
            	else{
                	row.add(null!=currentGroup.getNameString()?currentGroup.getNameString():"");                	
					row.add(null!=currentGroup.getDescription()?currentGroup.getDescription():"");                	            	
            	}
            	// keep the group's object id for later retrieval
            	row.add(currentGroup.getObjectID());                	
            	            	
            	m_data.add(row);
            }			
            
		} // got some groups
		
		fireTableDataChanged();		
 	}
	
	/**
	 * @param rowIndexStr  IN: A String, serialized version of a table row index.
	 * @return The MxObjectID of the given row.
	 */
	public MxObjectID getObjectID(String rowIndexStr){
		// A string that is not a number throws NumberFormatException. An index outside the rows
		// throws from List.get().
		int row = Integer.parseInt(rowIndexStr);
		return getObjectID(row);
	} // getObjectID(String rowIndexStr)

	/**
	 * @param rowIndex  IN: The index of the displayed row whose MxObjectID is desired.
	 * @return The MxObjectID of the given row.
	 */
	public MxObjectID getObjectID(int rowIndex){
		List row = (List)m_data.get(rowIndex);
		return (MxObjectID)row.get(m_idIndex); 
	} // getObjectID(int rowIndex)
	
   public int getColumnCount(){
	    return m_cols.size();
    }
    
   public String getColumnName(int columnIndex){
		return (String)m_cols.get(columnIndex);
    }

   public int getRowCount() {
	   return m_data.size();
   }
   
   public Object getValueAt(int rowIndex, int columnIndex){
		List row = (List)m_data.get(rowIndex);
	   	return row.get(columnIndex);
   }
      
}
