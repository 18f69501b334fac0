/*
 * Builds a three-level Swing tree model of report items: category groups under a root, each
 * group's categories beneath it, and each category's items as leaves. Every node holds an
 * MxDefaultTag carrying a localised label and an id attribute. The constructor fetches the four
 * default managers once, and buildTree uses them and keeps its result for getTreeModel.
 * setReportSelectedItems takes a comma-separated list of ids, selects the matching paths in a
 * selection model, and has the controller expand up to each one.
 */
package com.hp.mx.core.tools.reporting;

import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.reportmanager.MxCategory;
import com.hp.mx.core.reportmanager.MxCategoryGroup;
import com.hp.mx.core.reportmanager.MxCategoryGroupManager;
import com.hp.mx.core.reportmanager.MxCategoryManager;
import com.hp.mx.core.reportmanager.MxItem;
import com.hp.mx.core.reportmanager.MxItemManager;
import com.hp.mx.core.reportmanager.MxReportManager;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.core.MxTreeUtil;
import com.hp.mx.html.tree.MxTreeController;
import com.hp.mx.html.tree.MxTreeSelectionModel;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/*
 * Builds a tree of category groups, their categories and the report items
 * in each category, with display names taken from the resource bundles.
 */
public class ReportItemTreeBuilder {

    /**
     * Replaced with a fresh root on each buildTree call, so a previously returned model keeps its
     * own nodes.
     */
    private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("root");
    /**
     * Hold the node most recently added at each level while buildTree runs; they are the parents
     * under which each category and each item are inserted.
     */
    private DefaultMutableTreeNode groupNode;
    private DefaultMutableTreeNode catNode;
    private DefaultMutableTreeNode subNode;
   
   private int itemId;
    private int catId;
    private int saveCatId = 0;
	
	public static DebugSubsystem Reports = DebugOutput.getDebugSubsystem("Reports");

	private MxReportManager reportManager;
	private MxCategoryGroupManager groupManager;
	private MxCategoryManager categoryManager;
	private MxItemManager itemManager;
	// last tree built
	private TreeModel treeModel;
	
    /**
     * Each manager is fetched in its own try, so a failure leaves only that field null, and the
     * exception is not reported here.
     */
    public ReportItemTreeBuilder()
    {
    	try
    	{
    		reportManager = MxReportManager.getDefaultManager();
    	}
    	catch (MxObjectPersistenceException tr) {}
    	try
    	{
    		groupManager = MxCategoryGroupManager.getDefaultManager();
    	}
    	catch (MxObjectPersistenceException tr) {}
    	try
    	{
    		categoryManager = MxCategoryManager.getDefaultManager();
    	}
    	catch (MxObjectPersistenceException tr) {}
    	try
    	{
    		itemManager = MxItemManager.getDefaultManager();
    	}
    	catch (MxObjectPersistenceException tr) {}
    }

   
    
    /**
     * Builds the tree for one user. The report manager returns only those items in a category that
     * the privilege code uPrivilege allows, while every group and category is added even if it
     * ends up with no children.
     */
    public TreeModel buildTree(int uPrivilege, Locale locale)
    {

    	rootNode = new DefaultMutableTreeNode("root");
    	TreeModel tree = new DefaultTreeModel(rootNode);
    	
    	try
    	{
    		MxCategory categoryObj = null;
    		MxCategoryGroup groupObj = null;
    		MxItem itemObj = null;
    		
    		
    		String groupName = null;
    		String catName = null;
    		String itemName = null;
    		String itemGUID = null;
    		String itemID = null;
    		String displayName = null;
    		MxTag tag;   		
    		// group and category names are unique and serve as node ids
    		
    		MxResourceBean catGroupResourceBean = new MxResourceBean(locale, "com.hp.mx.core.res.categoryGroupName");
    		MxResourceBean catResourceBean = new MxResourceBean(locale, "com.hp.mx.core.res.categoryName");
    		MxResourceBean itemResourceBean = new MxResourceBean(locale, "com.hp.mx.core.res.itemName");
      		
    		List groupList = groupManager.getCategoryGroupList(null);
    		DebugOutput.log(Reports, 15, "buildTree: groupList size = " + groupList.size());
    		Iterator itrGroup = groupList.iterator();
    		
    		while(itrGroup.hasNext())
    		{
    			groupObj = (MxCategoryGroup)itrGroup.next();
    			groupName  = groupObj.getNameString();
    			// Each level takes its labels from its own resource bundle, and the raw name, not
    			// the localised label, goes into the id attribute.
    			displayName = catGroupResourceBean.getDisplayName(groupName);
    			tag = new MxDefaultTag(displayName);
    			tag.setAttr("id", groupName);    			
    			groupNode = addChild(tag, rootNode, true);
    			
				long gLuid = groupObj.getLUID();
    			List catList = categoryManager.getCategoryListInGroup(gLuid);
    			DebugOutput.log(Reports, 15, "buildTree: catList size = " + catList.size());	
    			Iterator itr = catList.iterator();
    			
    			while(itr.hasNext())
    			{
    				categoryObj = (MxCategory) itr.next();
    				catName = categoryObj.getNameString();
    				displayName = catResourceBean.getDisplayName(catName);
					{
						tag = new MxDefaultTag(displayName);
						tag.setAttr("id", catName);
						catNode = addChild(tag, groupNode, true);
						
						List itemList = reportManager.getItemObjectListInCategory(categoryObj, null, uPrivilege);
						DebugOutput.log(Reports, 15, "buildTree: itemtList size = " + itemList.size());
						Iterator itr2 = itemList.iterator();
														
						int id = 0;
						
						while(itr2.hasNext())
    					{
    						itemObj = (MxItem)itr2.next();
    						itemName = itemObj.getNameString();
    						itemGUID = itemObj.getGUID().toString();						
							displayName = itemResourceBean.getItemDisplayName(itemName);  
							
    						tag = new MxDefaultTag(displayName);						
    						// Item nodes use the numeric item id as their id, carry the MxItem
    						// itself under the MxItem attribute, and are created as leaves that
    						// cannot take children.
    						id = itemObj.getItemId();
    						tag.setAttr("id", Integer.toString(id) );
							tag.setAttr("MxItem", itemObj);
							subNode = addChild(tag, catNode, false);
    					}
    				}
    			}
    		}		
    	}		
  
    	catch(Exception ex)
    	{
    		// Any failure stops the build at that point and is printed, and the partly filled tree
    		// is still stored and returned.
    		ex.printStackTrace();
    	}
    	
    	DebugOutput.log(Reports, 15, "buildTree.  size = " + rootNode.getChildCount());  
    	
    	treeModel = tree;
		return tree;
    }
    
    // appends a new node holding the tag as the last child of node
    protected static DefaultMutableTreeNode addChild(MxTag tag, MutableTreeNode node, boolean allowsChildren)
    {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(tag, allowsChildren);
        node.insert(child, node.getChildCount());
        return child;
    }

    /**
     * Selects up to count ids from selection. For example, with ",2,4,5" and count 3, the leading
     * comma is dropped and then 2, 4 and 5 are taken in turn; each path is added to selectionModel
     * and expanded through controller.
     */
    public void setReportSelectedItems(String selection, int count, MxTreeController controller, MxTreeSelectionModel selectionModel, TreeModel tree)
    {
    			
	   if(count <= 0)
	   	return;
						
	// ids are separated by commas, e.g. ,2,4,5
 
	   if ((selection == null) || (selection.length() == 0)) {
		   return;
	   }
	   
	   while(count > 0)
	   {
			if (selection.length() == 0) {
				break;
			}
			if (selection.charAt(0) == ',') {
				// skip a separator before the next id
				selection = selection.substring(1);
			}
			else {
			
				String szId;
	    		// indexOf cannot return 0 here because a leading comma was removed above, so index
	    		// <= 0 means no comma is left and the rest of the string is the last id.
	    		int index = selection.indexOf(",");
	    		if (index <= 0)
	    			szId = selection;
	    		else
	    			szId = selection.substring(0,index);
	    		selection = selection.substring(index+1,selection.length());
					TreePath path = MxTreeUtil.getPathFromId(tree, szId);
					selectionModel.addSelectionPath(path);				
					controller.expandPathUpToId(szId);
					count--;

			}
		}
				
    }
    
    /**
     * Returns the model from the last buildTree or setTreeModel call, or null before either has
     * run.
     */
    public TreeModel getTreeModel() {
    	return treeModel;
    }
    public void setTreeModel(TreeModel treeModel) {
    	 this.treeModel = treeModel;
    }
    
   
}
