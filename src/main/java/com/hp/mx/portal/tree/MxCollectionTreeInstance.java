/*
 * Holds one set of tree view beans (view, expansion model, controller and selection model)
 * together with a selection listener and a collection tree data model. initTreeDataBeans creates
 * all of them at once and the getters hand them out. Every getter returns null until
 * initTreeDataBeans has run. Each later call replaces every bean with a new one, so any state in
 * the earlier beans is dropped. isCollectionOrListSelected does not use this instance's beans; it
 * reads only the login bean's selections.
 */
package com.hp.mx.portal.tree;

import com.hp.mx.html.tree.MxDefaultTreeExpansionModel;
import com.hp.mx.html.tree.MxTreeController;
import com.hp.mx.html.tree.MxTreeSelectionModel;
import com.hp.mx.html.tree.MxTreeView;
import com.hp.mx.portal.core.MxObj;
import com.hp.mx.portal.core.MxObjList;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.ui.MxLoginBean;

public class MxCollectionTreeInstance
{
        // The bean instances for tree view JSP page
        private MxTreeView m_treeView;
        private MxDefaultTreeExpansionModel m_defaultTreeExpansionModel;
        private MxTreeController m_treeController;
        private MxTreeSelectionModel m_defaultTreeSelectionModel;
        
        /**
         * Created in initTreeDataBeans but not registered with the selection model and not given a
         * login bean here; initSelectionListener must be called on it before it handles events or
         * clears selections.
         */
        private TreeViewSelectionListener m_treeViewSelectionListener;

        // The bean instance for tree data model
        private MxCollectionTreeModel m_treeDataModel;
        
        /**
         * The result is always true as written; if a constructor throws, the exception propagates
         * instead of producing false.
         */
        public boolean initTreeDataBeans()
        {
                boolean success = true;

                // init TreeView JSP Beans
                m_treeView = new MxTreeView();
                m_defaultTreeExpansionModel = new MxDefaultTreeExpansionModel();
                m_treeController = new MxTreeController();
                m_defaultTreeSelectionModel = new MxTreeSelectionModel();
                
                // init tree view selection listener
                m_treeViewSelectionListener = new TreeViewSelectionListener();

                // init tree data model
                m_treeDataModel = new MxCollectionTreeModel(); 
                
                return success;
        }
        
        /**
         * True as soon as either kind is present, for example one collection and zero lists.
         */
        public boolean isCollectionOrListSelected( MxLoginBean loginBean )
        {
                boolean bIsCollectionOrListSelected = false;
                
                MxObjSelections selections = loginBean.getSelectionBean();
                
                // type 5: collections, type 3: lists
                MxObjList selectedCollections = selections.getByType( MxObj.TYPE_COLLECTION );
                // Lists are looked up through the query type constant.
                MxObjList selectedLists = selections.getByType( MxObj.TYPE_QUERY );
                
                if ( selectedCollections.size() > 0 ||
                     selectedLists.size() > 0 )
                {
                        bIsCollectionOrListSelected = true;
                }
                
                return bIsCollectionOrListSelected;                
        }
        
        public MxTreeView getTreeViewBean()
        {
                return m_treeView;
        }

        public MxDefaultTreeExpansionModel getDefaultTreeExpansionModel()
        {
                return m_defaultTreeExpansionModel;
        }

        public MxTreeController getTreeController()
        {
                return m_treeController;
        }

        public MxTreeSelectionModel getDefaultTreeSelectionModel()
        {
                return m_defaultTreeSelectionModel;
        }
	
	public TreeViewSelectionListener getTreeViewSelectionListener()
	{
		return m_treeViewSelectionListener;
	}
        
        public MxCollectionTreeModel getTreeDataModel()
        {
                return m_treeDataModel;
        }
}
