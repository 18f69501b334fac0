/*
 * Coordinates a server-rendered tree: it holds the tree, expansion and selection models, locale
 * and load-on-demand handler, and pushes the models and locale to the attached view whenever one
 * changes. Requests go through checkUrlForControllerMessages, which rejects any whose tree
 * parameter does not match the view's id, then tries the expansion, selection, page,
 * load-on-demand and refresh handlers in that order. The first handler that claims the request
 * writes its output, then the view's head content and an iframe-dispose script follow. Handler
 * output is script that calls functions on the parent window, with request values passed through
 * escapeJs.
 */
package com.hp.mx.html.tree;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTreeUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class MxTreeController implements Serializable
{
    public static final String URL_PARAM_TREE            = "tree";             // Tree id
    public static final String URL_PARAM_EXPANSION       = "MxTreeExpansion";  // Presence indicates toggle expansion of node
    public static final String URL_PARAM_SELECTION       = "MxTreeSelection";
    /**
     * Presence alone makes the view write its whole tree again.
     */
    public static final String URL_PARAM_REFRESH		 = "MxTreeRefresh";
    /**
     * Presence selects the handler that renders one page of a branch.
     */
    public static final String URL_PARAM_BRANCH_PAGE_REQUEST = "MxTreeBranchPageRequest";
    
    /**
     * Presence selects the handler that fills or empties a branch through the load-on-demand
     * handler.
     */
    public static final String URL_PARAM_LOAD_ON_DEMAND  = "MxTreeLoadOnDemand";
    public static final String URL_PARAM_ID              = "id";
    public static final String URL_PARAM_EXPANDED        = "expanded";
    /**
     * Special id that expands or collapses every branch through setAllExpanded.
     */
    public static final String URL_PARAM_ID_ALL          = "(-all-)";
    public static final String URL_PARAM_SELECTED        = "selected";
    /**
     * Names a client-side function; it is escaped and handed back to the parent's change-handler
     * call.
     */
    public static final String URL_PARAM_SELECT_FN       = "MxFn";
    /**
     * Passed to the view's branch rendering methods as the raw request string.
     */
    public static final String URL_PARAM_BRANCH_DEPTH    = "branchDepth";
    
    /**
     * Read and cleared by isFirstTime.
     */
    protected boolean                     m_bFirstTime          = true;
    protected Locale                      m_locale              = Locale.getDefault();
    protected TreeModel                   m_treeModel           = null;
    protected MxTreeExpansionModel        m_expansionModel      = null;
    protected TreeSelectionModel          m_selectionModel      = null;
    protected MxTreeView                  m_treeView            = null;
    protected MxTreeLoadOnDemandHandler   m_loadOnDemandHandler = null;
    
    
    public MxTreeController ()
    {
    }
    
    
    /**
     * Returns true on the first call only; the flag is cleared before returning, so every later
     * call returns false.
     */
    public boolean isFirstTime() 
    {
		boolean b = m_bFirstTime;
		m_bFirstTime = false;
		return b;
    }
    
    
    /**
     * Pushes only non-null values, so a null field leaves the view's previous value in place. Does
     * nothing until a view is set; values set earlier are delivered when setTreeView calls this.
     * The load-on-demand handler is kept only in this controller.
     */
    protected void propagateModels ()
    {
        if (m_treeView != null)
        {
            if (m_locale != null)           m_treeView.setLocale (m_locale);
    	    if (m_treeModel != null)        m_treeView.setTreeModel (m_treeModel);
            if (m_expansionModel != null)   m_treeView.setExpansionModel (m_expansionModel);
            if (m_selectionModel != null)   m_treeView.setSelectionModel (m_selectionModel);
        }    
    }        


    /**
     * Clears the selection only when replacing an existing, different model; the first assignment
     * and re-setting the same instance keep it.
     */
    public synchronized void setTreeModel (TreeModel model)
    { 
        // Only clear the selection if the model has changed 
        if (   (m_treeModel != null) 
            && (model != m_treeModel) 
            && (m_selectionModel != null))
            m_selectionModel.clearSelection();
        
	    m_treeModel = model;
        propagateModels();
    }

    /**
     * Like the one-argument form, but the caller can keep the selection even when the model
     * changes.
     */
    public synchronized void setTreeModel (TreeModel model, boolean bClearSelections)
    { 
        // Only clear the selection if the model has changed and clearing was requested
        if (   (m_treeModel != null) 
            && (model != m_treeModel) 
            && (m_selectionModel != null)
            && (bClearSelections))
            m_selectionModel.clearSelection();
        
	    m_treeModel = model;
        propagateModels();
    }

    public synchronized void setExpansionModel (MxTreeExpansionModel model) 
    {
        m_expansionModel = model;
        propagateModels();
    }
    
    
    public synchronized void setSelectionModel (TreeSelectionModel model) 
    {
        m_selectionModel = model;
        propagateModels();
    }
    
    

    
    /**
     * The view must be non-null; it is given this controller before the models are propagated to
     * it.
     */
    public synchronized void setTreeView (MxTreeView view)
    {
        m_treeView = view;
        m_treeView.setTreeController (this);
        propagateModels();
    }

    public synchronized void setLoadOnDemandHandler (MxTreeLoadOnDemandHandler handler)
    {
        m_loadOnDemandHandler = handler;
        propagateModels();
    }
    
    
    public synchronized void setLocale (Locale locale)
    {
        m_locale = locale;
        propagateModels();
    }
    

    
    public synchronized TreeModel getTreeModel () 
    {
	    return m_treeModel;
    }
    
    
    public synchronized MxTreeExpansionModel getExpansionModel()
    {
        return m_expansionModel;
    }
    
    
    public synchronized TreeSelectionModel getSelectionModel ()
    {
        return m_selectionModel;
    }
    

    public synchronized MxTreeView getTreeView ()
    {
        return m_treeView;
    }
    
    
    public synchronized MxTreeLoadOnDemandHandler getLoadOnDemandHandler ()
    {
        return m_loadOnDemandHandler;
    }
    
    
    public synchronized Locale getLocale ()
    {
        return m_locale;
    }
    
    
    /**
     * Null until a view is set, which makes checkUrlForControllerMessages reject every request.
     */
    public String getId ()
    {
        if (m_treeView != null)
            return m_treeView.getId();
        else
            return null;
    }
    
    
    /**
     * Does nothing until both the expansion model and the tree model are set.
     */
    public void expandPathToId (String szId)
    {
        if ((m_expansionModel != null) && (m_treeModel != null))
            m_expansionModel.expandPathToId (m_treeModel, szId);
    }
    
    
    public void expandPathUpToId (String szId)
    {
        if ((m_expansionModel != null) && (m_treeModel != null))
            m_expansionModel.expandPathUpToId (m_treeModel, szId);
    }
    
    
    /**
     * Returns false without writing anything when the tree id is missing or names another tree.
     * Only the first handler that returns true produces output, e.g. a request carrying both
     * MxTreeExpansion and MxTreeSelection is handled as an expansion only.
     */
    public synchronized boolean checkUrlForControllerMessages (ServletRequest request, JspWriter out)
        throws IOException
    {
        String            szIdTree;
        
        // Make sure this is for us
        szIdTree = request.getParameter (URL_PARAM_TREE);
        
        // An error here would be no tree id, no tree controller (even though they called)
        if ((szIdTree == null) || (getId() == null) || (!szIdTree.equals(getId())))
            return false;
    
        // After any handled message the view's head content is rewritten and the iframe is told to
        // dispose itself.
        if (mxTreeHandleExpansion (request))                
        {
            // Update the head content
            m_treeView.dumpHeadContent (out);
    	    
    	    // Tell the iframe to close itself and return success
    	    MxHtmlUtil.dumpIframeDispose (out);
            return true;        
        }

        if (mxTreeHandleSelection (request, out))
        {
            // Update the head content
            m_treeView.dumpHeadContent (out);
    	    
    	    // Tell the iframe to close itself and return success
    	    MxHtmlUtil.dumpIframeDispose (out);
            return true;        
        }
        
        if (mxTreeHandlePageRequest (request, out))
        {
            // Update the head content
            m_treeView.dumpHeadContent (out);
    	    
    	    // Tell the iframe to close itself and return success
    	    MxHtmlUtil.dumpIframeDispose (out);
            return true;        
        }
        
        if (mxTreeHandleLoadOnDemand (request, out))
        {
            // Update the head content
            m_treeView.dumpHeadContent (out);
    	    
    	    // Tell the iframe to close itself and return success
    	    MxHtmlUtil.dumpIframeDispose (out);
            return true;        
        }
        
        if (mxTreeHandleRefresh (request, out))
        {
            // Update the head content
            m_treeView.dumpHeadContent (out);
    	    
    	    // Tell the iframe to close itself and return success
    	    MxHtmlUtil.dumpIframeDispose (out);
            return true;        
        }
        
        return false;
    }


    /**
     * Only changes state; the output for an expansion is just the head content and iframe-dispose
     * script the caller writes.
     */
    protected boolean mxTreeHandleExpansion (ServletRequest request)
    {
	    String    szId, szExpanded;
	    boolean   bExpanded;
	    
        if (request.getParameter (URL_PARAM_EXPANSION) != null)
	    {
	        // Get the url parameters
    	    szId       = request.getParameter (URL_PARAM_ID);
    	    szExpanded = request.getParameter (URL_PARAM_EXPANDED);
    	    
    	    // Both id and expanded must be present, otherwise false lets later handlers try. Only
    	    // the exact string "true" expands, so "TRUE" or "1" collapses.
    	    if ((szId != null) && (szExpanded != null))
    	    {
    	        // Get the expansion state
    	        bExpanded = szExpanded.equals ("true");

                // Set all is a special case
    	        if (szId.equals (URL_PARAM_ID_ALL))
    	            m_expansionModel.setAllExpanded (m_treeModel, bExpanded);
    	        else
    	            m_expansionModel.setExpanded (szId, bExpanded);

                // Succeed
                return true;
    	    }
	    }
	    return false;
    }

    
    /**
     * Updates the selection model and reports the change to parent.p_MxTreeCallChangeHandler with
     * the function name, tree id, node id and new state.
     */
    protected boolean mxTreeHandleSelection (ServletRequest request, JspWriter out)
        throws IOException
    {
        String            szIdTree, szId, szSelected, szFn;
        boolean           bSelected;
        TreePath          path;
        
        if (request.getParameter (URL_PARAM_SELECTION) != null)
        {
            // Get the selection parameters
            szIdTree  = request.getParameter (MxTreeController.URL_PARAM_TREE);
            szId      = request.getParameter (MxTreeController.URL_PARAM_ID);
            szSelected= request.getParameter (MxTreeController.URL_PARAM_SELECTED);
            szFn      = request.getParameter (MxTreeController.URL_PARAM_SELECT_FN);
            
            // Single selection mode clears everything first, so selecting a second node replaces
            // the first, and a deselect in that mode also empties the selection.
            if ((szId != null) && (szSelected != null))
            {
                // In single selection, clear all previous selections
                if (m_selectionModel.getSelectionMode () == TreeSelectionModel.SINGLE_TREE_SELECTION) 
                    m_selectionModel.clearSelection();
    
                // Get selection state
                bSelected = szSelected.equals ("true");
                
                // Set selection on the tree
                path = MxTreeUtil.getPathFromId (m_treeModel, szId);
                // As with expansion, only the exact string "true" selects.
                if (bSelected)
                    m_selectionModel.addSelectionPath (path);
                else
                    m_selectionModel.removeSelectionPath (path);
                    
                // Call the selection change handlers
                out.println ("<script>");
                // Each string argument is escaped for a single-quoted JavaScript literal;
                // bSelected is concatenated as bare true or false.
                out.println ("parent.p_MxTreeCallChangeHandler('"+escapeJs(szFn)+"',"
                        + "'" + escapeJs(szIdTree) + "',"
                        + "'" + escapeJs(szId) + "',"
                        + bSelected + ")");
                out.println ("</script>");
        		return true;
            }            
        }
        return false;
    }

	// Only html for the requested page is rendered
	protected boolean mxTreeHandlePageRequest (ServletRequest request,JspWriter out) throws IOException 
	{
	   // Id and depth go to the view as received, including null when a parameter is absent.
	   if (request.getParameter(URL_PARAM_BRANCH_PAGE_REQUEST) != null) 
	   {
		// Get parameters
		String szId = request.getParameter(URL_PARAM_ID);
		String szDepth = request.getParameter(URL_PARAM_BRANCH_DEPTH);
		   
		// Write out the new page as its own html span
		out.println("<html><span id='newSpan'>");
		// The page is rendered inside a span with a fixed id so the following script can find it
		// in this document and hand it to the parent.
		m_treeView.dumpPageHtmlForBranchNode(szDepth, szId, out);
		out.println("</span></html>");
		
		out.println("<script>");
		// Get the new span
		out.println("    var oNewPage = document.getElementById('newSpan');");
		
		// Add new page to the html lists
		out.println("    parent.p_MxTreeAddBranchPage(oNewPage, '" + escapeJs(szId) + "');");

		out.println("</script>");
		return true;
	 }
     return false;
	}  

    
    /**
     * Returns true whenever the load-on-demand parameter is present, even if id or expanded is
     * missing or the node is not found; in those cases it writes nothing itself.
     */
    protected boolean mxTreeHandleLoadOnDemand (ServletRequest request, JspWriter out)
        throws IOException
    {
	    String                   szId, szExpanded, szDepth;
	    boolean                  bExpanded;
	    DefaultMutableTreeNode   branchNode, childTree;
	    DefaultMutableTreeNode   childTreeRoot = null, clone;
	    TreeNode                 node;
	    
        if (request.getParameter (URL_PARAM_LOAD_ON_DEMAND) != null)
	    {
	        // Get the url parameters
    	    szId       = request.getParameter (URL_PARAM_ID);
    	    szExpanded = request.getParameter (URL_PARAM_EXPANDED);
    	    szDepth    = request.getParameter (URL_PARAM_BRANCH_DEPTH);
    	    
    	    if ((szId != null) && (szExpanded != null))
    	    {
    	        // Get the expansion state
    	        bExpanded = szExpanded.equals ("true");

                // Add/remove the child content
                branchNode = (DefaultMutableTreeNode)MxTreeUtil.getNodeFromId (m_treeModel, szId);
                // Needs both a node for the id and a registered handler; otherwise the tree, the
                // expansion state and the output are all left alone.
                if ((branchNode != null) && (m_loadOnDemandHandler != null))
                {
                    // Expanding discards existing children and replaces them with copies of the
                    // handler's tree; collapsing only discards them, so children are fetched again
                    // on every expand.
                    if (bExpanded)
                    {
                        // Remove any old tree content
                        branchNode.removeAllChildren();
                        
                        // Ask the handler to get the tree to add
                        node= MxTreeUtil.getNodeFromId(m_treeModel,szId);
                        // Only the children of the returned root are used; the root itself is
                        // never added to the branch.
                        childTreeRoot = m_loadOnDemandHandler.getChildTreeForTreeNode (szId,(DefaultMutableTreeNode)node);
                                
                        // Clone each child subtree and add it to the branch
                        for (int i = 0; i < childTreeRoot.getChildCount(); i++)
                        {
                            // DefaultMutableTreeNode.clone gives a copy with no parent or children
                            // that shares the user object; cloneTree is then given the original
                            // child and this copy.
                            clone = (DefaultMutableTreeNode)((DefaultMutableTreeNode)childTreeRoot.getChildAt(i)).clone();
                            childTree = (DefaultMutableTreeNode)childTreeRoot.getChildAt(i);
                            MxTreeUtil.cloneTree (childTree, clone);
                        
                            // Add the clone to the model
                            branchNode.add (clone);                    
                        }
                    }
                    else
                    {
                        // Remove any old tree content
                        branchNode.removeAllChildren();
                    }
                    
                    // Update the expansion state
                    m_expansionModel.setExpanded (szId, bExpanded);
                
                    // Update the html to show the results                
                    out.println("<html>");
                    // The script after the branch HTML looks up elements by the id and by MXTREE_
                    // plus the id, and passes both to the parent's MxTreeLoadBranchForNode.
                    m_treeView.dumpHtmlForBranchNode (szDepth, szId, out, true);
                    out.println("</html>");
        		    out.println("<script>");
        		    
        		    // Get the branch span and button
        		    out.println("    var oNewDiv = document.getElementById('" + escapeJs(szId) + "');");
        		    out.println("    var oNewDivTree = document.getElementById('MXTREE_" + escapeJs(szId) + "');");
        		    
                    // Add below the node
        		    out.println("    parent.MxTreeLoadBranchForNode(oNewDiv, oNewDivTree, '" + escapeJs(szId) + "');");
        		    out.println("</script>");                        
                }
                
            }
            return true;
        }
        else
            return false;
    }


    /**
     * Presence of the refresh parameter is enough; no id is read.
     */
    protected boolean mxTreeHandleRefresh (ServletRequest request, JspWriter out)
        throws IOException
    {
    	if (request.getParameter (URL_PARAM_REFRESH) != null)
    	{
    		m_treeView.dumpTreeForCopying (out);
    		return true;
    	}
    	return false;
    }


    /**
     * Same population step as an expand in mxTreeHandleLoadOnDemand but writes no HTML and always
     * marks the branch expanded. Does nothing for a null id, an unknown id or when no handler is
     * set.
     */
    public void preLoadOnDemandBranch (String szId)
    {
     DefaultMutableTreeNode   branchNode, childTree, childTreeRoot = null, clone;
     
     if (szId != null)
     {
         // Add the child content
         branchNode = (DefaultMutableTreeNode)MxTreeUtil.getNodeFromId (m_treeModel, szId);
         if ((branchNode != null) && (m_loadOnDemandHandler != null))
         {
                // Remove any old tree content
                branchNode.removeAllChildren();
                
                // Ask the handler to get the tree to add
                TreeNode node= MxTreeUtil.getNodeFromId(m_treeModel,szId);
                childTreeRoot = m_loadOnDemandHandler.getChildTreeForTreeNode (szId,(DefaultMutableTreeNode)node);
                        
                // Clone each child subtree and add it to the branch
                for (int i = 0; i < childTreeRoot.getChildCount(); i++)
                {
                    clone = (DefaultMutableTreeNode)((DefaultMutableTreeNode)childTreeRoot.getChildAt(i)).clone();
                    childTree = (DefaultMutableTreeNode)childTreeRoot.getChildAt(i);
                    MxTreeUtil.cloneTree (childTree, clone);
                
                    // Add the clone to the model
                    branchNode.add (clone);                    
                }
                
            // Update the expansion state
            m_expansionModel.setExpanded (szId, true);  
         }
     }
    }


    // Escapes a value for use inside a single-quoted JavaScript string in a script block
    private static String escapeJs (String s)
    {
        // Null stays null, which string concatenation then prints as the text null.
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder (s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt (i);
            switch (c)
            {
                case '\\': sb.append ("\\\\"); break;
                case '\'': sb.append ("\\'"); break;
                case '"':  sb.append ("\\\""); break;
                // Angle brackets become unicode escapes so no literal < or > from a value appears
                // inside the script block.
                case '<':  sb.append ("\\u003c"); break;
                case '>':  sb.append ("\\u003e"); break;
                // A raw line break would end a JavaScript string literal, so newline and carriage
                // return become escape sequences.
                case '\n': sb.append ("\\n"); break;
                case '\r': sb.append ("\\r"); break;
                default:   sb.append (c);
            }
        }
        return sb.toString();
    }
}
