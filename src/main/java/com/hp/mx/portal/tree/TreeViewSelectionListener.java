/*
 * Tracks which tree nodes a user has selected and mirrors those selections into the session's
 * MxObjSelections. Each node carries an MxTag whose mx_name, id and mx_type attributes are read.
 * Several nodes can share one mx_name, so a per-name count (stored as a String) and a list of
 * selected tag ids are kept side by side. Only the first selection of a name adds the object to
 * MxObjSelections, and only its last deselection removes it. initSelectionListener must run before
 * valueChanged or clearSelections, because both use the selections bean it fetches.
 */
package com.hp.mx.portal.tree;

import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class TreeViewSelectionListener implements TreeSelectionListener
{
	protected MxLoginBean m_loginBean;
	protected HashMap m_selectedNodeNameMap = new HashMap();
	protected List m_selectedNodeIdList = new ArrayList();
	protected MxObjSelections m_Selections = null;
	
	private String getNameStringForTreeNode( DefaultMutableTreeNode treeNode )
	{
		// Get the system name for the tree node
		MxTag treeNodeTagObject = (MxTag) treeNode.getUserObject();
		return treeNodeTagObject.getAttr("mx_name");
	}
	
	private String getTagIdForTreeNode( DefaultMutableTreeNode treeNode )
	{
		// Get the tag id for the tree node
		MxTag treeNodeTagObject = (MxTag) treeNode.getUserObject();
		return treeNodeTagObject.getAttr("id");
	}

	private String getLabelStringForTreeNode( DefaultMutableTreeNode treeNode )
	{
		// Get the system label for the tree node
		MxTag treeNodeTagObject = (MxTag) treeNode.getUserObject();
		return treeNodeTagObject.getAttr("label");
	}

	/**
	 * For a list node, mx_name holds a GUID string; its object id key is the int query id that
	 * addQuery and removeQuery take.
	 */
	private int getQueryIdForTreeNode( DefaultMutableTreeNode treeNode )
	{
		// Get the QueryId for the tree node
		MxTag treeNodeTagObject = (MxTag) treeNode.getUserObject();
		String szQueryGuid = treeNodeTagObject.getAttr("mx_name");
		MxGUID queryGUID = new MxGUID(szQueryGuid);
		MxObjectID oQueryID = new MxObjectID(queryGUID);
		return oQueryID.getKey();
	}

	private String getTypeStringForTreeNode( DefaultMutableTreeNode treeNode )
	{
		// Get the type of the node that was just selected
		MxTag treeNodeTagObject = (MxTag) treeNode.getUserObject();
		return treeNodeTagObject.getAttr("mx_type");
	}

	/**
	 * Sets only the login bean and leaves m_Selections unchanged, unlike initSelectionListener.
	 */
	public void setLoginBean( MxLoginBean loginBean )
	{
		m_loginBean = loginBean;
	}
	
	public void initSelectionListener( MxLoginBean loginBean )
	{
		m_loginBean = loginBean;
		
		m_Selections = m_loginBean.getSelectionBean();
	}
	
	/**
	 * Returns 0 for a name that was never counted or has been removed; otherwise it parses the
	 * stored count, so "2" gives 2.
	 */
	private int noOfTimesNodeNameSelected( String nodeToCheck )
	{
		int noOfTimesSelected = 0;
		Object szNoOfTimesSelected = m_selectedNodeNameMap.get( nodeToCheck );
		if ( szNoOfTimesSelected != null )
			noOfTimesSelected = Integer.parseInt( szNoOfTimesSelected.toString() );
		
		return noOfTimesSelected;
	}
	
	/**
	 * Clears the local counts and the session selections together, so the counts keep matching
	 * what MxObjSelections holds.
	 */
	public void clearSelections()
	{
		m_selectedNodeNameMap.clear();
		m_selectedNodeIdList.clear();
		
		m_Selections.clearEverything();
	}
	
	/**
	 * Every changed path, added or removed, is treated as a toggle judged from the tracked name
	 * counts and ids; tse.isAddedPath is not consulted.
	 */
	public void valueChanged( TreeSelectionEvent tse )
	{
		TreePath[] paths = tse.getPaths();
		
		TreePath currentPath = null;
		int i;
		for ( i=0; i<paths.length; i++ )
		{
			currentPath = paths[i];
			
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) currentPath.getLastPathComponent();
			String szNodeName = getNameStringForTreeNode( treeNode );
			String szNodeId = getTagIdForTreeNode( treeNode );
			
			int iSelected = noOfTimesNodeNameSelected( szNodeName );
			
			// First node seen with this name: the object enters the session selections and its
			// count starts at 1.
			if ( iSelected == 0 )
			{
				addNodeToSelectionList( treeNode );
				
				// node selected
				m_selectedNodeNameMap.put( szNodeName, "1" );
				m_selectedNodeIdList.add( szNodeId );
			}
			else if ( m_selectedNodeIdList.contains( szNodeId ) )
			{
				// This exact node id was already selected, so the change is a deselection. At
				// count 1 the object leaves the session selections; otherwise only the count
				// drops, for example from 2 to 1.
				if ( iSelected == 1 )
				{
					removeNodeFromSelectionList( treeNode );
					// node deselected at last
					m_selectedNodeNameMap.remove( szNodeName );
				}
				else
				{
					m_selectedNodeNameMap.put( szNodeName, String.valueOf(--iSelected) );
				}
				
				// The id is removed by index, which drops only its first occurrence in the list.
				int idx = m_selectedNodeIdList.indexOf( szNodeId );
				m_selectedNodeIdList.remove( idx );
			}
			else
			{
				// Another node with the same name is being selected while the object is already in
				// the session selections, so only the count rises, for example from 1 to 2.
				m_selectedNodeNameMap.put( szNodeName, String.valueOf(++iSelected) );
				m_selectedNodeIdList.add( szNodeId );
				
			}
		}
		
	}
	
	private void addNodeToSelectionList( DefaultMutableTreeNode treeNode )
	{
		if ( treeNode != null )
		{
			// Nodes typed "list" are added as queries by their numeric id; any other type is added
			// by GUID through the login bean.
			if ( getTypeStringForTreeNode( treeNode ).equals( "list" ) )
			{
				m_Selections.addQuery(getQueryIdForTreeNode(treeNode));
			}
			else
			{
				m_Selections.addByGuid( m_loginBean, getNameStringForTreeNode(treeNode) );
			}
		}
	}
	private void removeNodeFromSelectionList( DefaultMutableTreeNode treeNode )
	{
		if ( treeNode != null )
		{
			if ( getTypeStringForTreeNode( treeNode ).equals( "list" ) )
			{
				m_Selections.removeQuery(getQueryIdForTreeNode(treeNode));
			}
			else
			{
				m_Selections.removeByGuid( m_loginBean, getNameStringForTreeNode(treeNode) );
			}
		}
	}
}
