package com.hp.mx.portal.monitor;

import com.hp.mx.html.core.MxTag;
import com.hp.mx.portal.ui.MxLoginBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Counts selections by mx_name across tree nodes, since the same object can appear under several
 * tag ids; the selection bean is told only on the first add and the last removal.
 */
public class MxCustomizeCollectionSelectionListener implements TreeSelectionListener
{
	private MxLoginBean myLoginBean = null;
	/**
	 * Maps mx_name to its selection count, held as a decimal string such as "2".
	 */
	protected HashMap mySelectedNodeNameMap = new HashMap();
	/**
	 * Holds tag ids and may contain the same id more than once; entries are removed one at a time
	 * by index.
	 */
	protected List mySelectedNodeIdList = new ArrayList();
	

	/** Return the tag name for a given Tree node
	 * @param tNode A Tree node object
	 */
	private String getNameStringForTreeNode (DefaultMutableTreeNode tNode)
	{
		MxTag treeNodeTagObject = (MxTag)tNode.getUserObject();
		return treeNodeTagObject.getAttr("mx_name");
	}
	
	/** Return the tag id for a given tree node
	 * @param tNode A tree node object
	 */
	private String getTagIdForTreeNode (DefaultMutableTreeNode tNode)
	{
		MxTag treeNodeTagObject = (MxTag)tNode.getUserObject();
		return treeNodeTagObject.getAttr("id");
	}


	// Tracks how many times an object name has been selected in
	// order to determine when it should be added or removed
	private int noOfTimesNodeNameSelected(String nodeToCheck)
	{
		int noOfTimesSelected=0;
		Object szNoOfTimesSelected = mySelectedNodeNameMap.get(nodeToCheck);
		if (szNoOfTimesSelected!=null)
			noOfTimesSelected=Integer.parseInt(szNoOfTimesSelected.toString());

		return noOfTimesSelected;
	}
	
	/** Clears all selections
	 * 
	 */
	public void clearSelections()
	{
		mySelectedNodeNameMap.clear();
		mySelectedNodeIdList.clear();
		// myLoginBean must be set through setLoginBean before this call.
		myLoginBean.getSelectionBean().clearEverything();
	}
	
	/** Updates the selection list when the tree selection changes
	 * 
	 */
	
	public void valueChanged(TreeSelectionEvent tse)
	{
		// Currently allows for multiple selections
		TreePath[] paths = tse.getPaths();
		TreePath currentPath = null;
		for (int i = 0; i < paths.length; i++) {
			currentPath = paths[i];
			DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)currentPath.getLastPathComponent();
			String szNodeName = getNameStringForTreeNode(treeNode);
			String szNodeId = getTagIdForTreeNode(treeNode);
			
			// A count of 0 means this name is not in the selection bean yet.
			int iSelected = noOfTimesNodeNameSelected(szNodeName);

			if (iSelected==0)
			{
				// Node does not exist - add it into hashmap
				addNodeToSelectionList(treeNode);
				mySelectedNodeNameMap.put(szNodeName, "1");
				mySelectedNodeIdList.add(szNodeId);
			}
			else
			{
				// Node has already been selected - option to remove it
				if (mySelectedNodeIdList.contains(szNodeId))
				{
					// Only the last tag id for a name removes it from the selection bean; with
					// count 2 the count drops to 1 and the object stays selected.
					if (iSelected==1)
					{
						removeNodeFromSelectionList(treeNode);
						mySelectedNodeNameMap.remove(szNodeName);
					}
					else
					{
						// Duplicate node still exists. 
						// This is okay, just record how
						// many times this node was selected.
						iSelected--;
						mySelectedNodeNameMap.put(szNodeName, String.valueOf(iSelected));
					}
					// Removing by index removes only the first matching id; a removal by Object
					// would also do this, but the index makes the intent explicit.
					mySelectedNodeIdList.remove(mySelectedNodeIdList.indexOf(szNodeId));
				}
				else
				{
					// Node is a duplicate. This is okay. Keep track of this in hashtable
					iSelected++;
					mySelectedNodeNameMap.put(szNodeName, String.valueOf(iSelected));
					mySelectedNodeIdList.add(szNodeId);
				}
			}
		}
	}
	
	private void addNodeToSelectionList(DefaultMutableTreeNode treeNode)
	{
		if (treeNode!=null)
		{
			myLoginBean.getSelectionBean().addByGuid(myLoginBean, getNameStringForTreeNode(treeNode));
		}
	}
		
	private void removeNodeFromSelectionList(DefaultMutableTreeNode treeNode)
	{
		if (treeNode!=null)
		{
			myLoginBean.getSelectionBean().removeByGuid(myLoginBean, getNameStringForTreeNode(treeNode));
		}
	}
	
	
	public void setLoginBean(MxLoginBean loginBean)
	{
		myLoginBean = loginBean;
	}
}
