package com.hp.mx.html.treetable;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTreeUtil;
import com.hp.mx.html.tree.MxTreeExpansionModel;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree table is a treeview in a HTML table, so one can browse hieraerchical data. 
 * <br>
 * It's base class of the runtime behavior of an HTML tree table, holding the models
 * and settings used for rendering.
 */
public abstract class MxTreeTableViewBase
    implements Serializable
{
    /** The locale to be used, IN/OUT */
    protected  Locale         m_locale             = Locale.getDefault();
    /** The tree model, IN/OUT */
    protected  TreeModel    m_treeModel          = null; 
    /** The tree selection model, IN/OUT */
    protected  TreeSelectionModel  m_selectionModel          = null;
    /** The tree expansion model, IN/OUT */
    protected  MxTreeExpansionModel  m_expansionModel      = null;
    /** The list of  column model, IN/OUT */
    protected  List         m_columnModel        = null;
    /** The url base for controller, IN/OUT */
    protected  String         m_szUrlBase          = MxHtmlUtil.URL_BASE; 
    /** The id of the dump tree table, IN/OUT */
    protected  String         m_szIdTreeTable      = new StringBuffer ("ID_MXTREETABLE_").append( MxHtmlUtil.getRandom()).toString();
    /** The width of the dump tree table, IN/OUT */
    protected  String         m_szWidth            = null; 
    /** The height of the dump tree table, IN/OUT */
    protected  String         m_szHeight           = null;
    /** The callback after the selection is being changed, IN/OUT */
    protected  String         m_szOnSelectionChange = null; 
    /** The controller that handles serverside code of user action,  IN/OUT */
    protected  String         m_szUrlHandler       = null; 
    /** The text for the caption of tree table, IN/OUT */
    protected  String         m_szCaption          = null;   
    
    /** Random number for internal context */
    protected final String  m_szIntId            = MxHtmlUtil.getRandom ();

    /**
     * get the locale to be used
     * @return Locale to be used
     */
    public Locale getLocale()
    {
        return this.m_locale;
    }

    /**
     * set the locale to be used
     * @param locale to be used
     */
    public synchronized void setLocale(Locale locale) 
    {
        this.m_locale = locale;
    }
    
    /**
     * The treeModel to be displayed
     * @return the model
     */
    public TreeModel getTreeModel()
    {
        return this.m_treeModel;
    }

    /**
     * The treeModel to be displayed
     * @param model the model
     */
    public void setTreeModel(TreeModel model) 
    {
        this.m_treeModel = model;
    }
    
    /**
     * The selection model
     * @return the model
     */
    public TreeSelectionModel getSelectionModel()
    {
        return this.m_selectionModel;
    }

    /**
     * The selection model of the tree
     * @param model the model
     */
    public void setSelectionModel (TreeSelectionModel model )
    {
        this.m_selectionModel = model;
    }
    
    /**
     * The expansion model in rendering
     * @return the model
     */
    public MxTreeExpansionModel getExpansionModel()
    {
        return this.m_expansionModel;
    }
    
    /**
     * The expansion model of the tree
     * @param model the model
     */
    public void setExpansionModel (MxTreeExpansionModel model )
    {
        this.m_expansionModel = model;
    }
    
    /**
     * The column model to be displayed
     * @return the model, or a list with a single empty column if none is set
     */
    public List getColumnModel()
    {
        // With no column model set, a fresh one-column list holding an empty string is built on
        // every call and the field stays null, so changes made to that list are not kept.
        if( this.m_columnModel == null ) {
            List list = new Vector();
            list.add( "" );
            return list;
        }
        else {
            // A set column model is handed back as is, so callers and this view share the same
            // list.
            return this.m_columnModel;
        }
    }
    
    /**
     * The column model to be displayed
     * @param model the model
     */
    public void setColumnModel(List model) 
    {
        this.m_columnModel = model;
    }   
    
    /**
     * The url base of the controller to handle the click (for node content). 
     * @return the url
     */
    public String getUrlBase()
    {
        return this.m_szUrlBase;
    }

    /**
     * the url base of the controller to handle the click (if any)
     * @param szUrlBase the url base
     */
    public void setUrlBase(String szUrlBase) 
    {
        this.m_szUrlBase = szUrlBase;
    }

    /**
     * The id of the tree table, IN/OUT
     * @return the Id
     */
    public String getId()
    {
        return this.m_szIdTreeTable;
    }

    /**
     * The id of the tree table, IN/OUT
     * @param szId the Id
     */
    public void setId(String szId) 
    {
        this.m_szIdTreeTable = szId;
    }
    
    /**
     * The width of the treeview
     * @return the width
     */
    public String getWidth ()
    {
        return this.m_szWidth;
    }
    /**
     * The width of the treeview
     * @param szWidth the width
     */
    public void setWidth (String szWidth)
    {
        this.m_szWidth = szWidth;
    }
    
    /**
     * The height of the treeview
     * @return the height
     */
    public String getHeight ()
    {
        return this.m_szHeight;
    }
    /**
     * The height of the treeview
     * @param szHeight the height
     */
    public void setHeight (String szHeight)
    {
        this.m_szHeight = szHeight;
    }
    
    /**
     * The Javascript function reference of callback after the selection is changed 
     * @return the function of callback
     */
    public String getOnSelectionChange ()
    {
        return this.m_szOnSelectionChange;
    }
    /**
     * The Javascript function reference of callback after the selection is changed 
     * @param sz the function of callback
     */
    public void setOnSelectionChange (String sz)
    {
        this.m_szOnSelectionChange = sz;
    }
    public boolean hasOnSelectionChange (){
        // A null and an empty string both mean no callback is set.
        return getOnSelectionChange() != null && getOnSelectionChange().length() > 0;
    }
    
    /**
     * The controller that handles serverside code of user action
     * @return the url handler
     */
    public String getUrlHandler ()
    {
        return this.m_szUrlHandler;
    }
    /**
     * The controller that handles serverside code of user action
     * @param sz the url handler
     */
    public void setUrlHandler (String sz)
    {
        this.m_szUrlHandler = sz;
    }    
    /**
     * The caption where the tree table is wrapped by
     * @return the caption
     */
    public String getCaption ()
    {
        return this.m_szCaption;
    }
    /**
     * The caption where the tree table is wrapped by
     * @param sz the caption
     */
    public void setCaption (String sz)
    {
        this.m_szCaption = sz;
    }    
    
    /**
     * Any mode with selectability
     * @return true if the selection mode is set and not 0
     */
    public boolean isSelectable (){
        boolean bResult = false;
        if( this.getSelectionModel() != null ) {
            // Only a mode of 0 makes the tree unselectable; single, contiguous and discontiguous
            // modes (1, 2 and 4) all count as selectable.
            bResult = this.getSelectionModel().getSelectionMode() != 0;
        }
        return bResult;
    }
    
    /**
     * The tree having multiple selectable
     * @return true if it's multiple mode
     */
    public boolean isMultiSelectable (){
        boolean bResult = false;
        if( this.getSelectionModel() != null ) {
            // Contiguous selection does not count as multi-selectable here; only the discontiguous
            // mode does.
            bResult = this.getSelectionModel().getSelectionMode() == TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION;
        }
        return bResult;
    }
    
    /**
     * The tree having expandable
     * @return  true if it's expandable
     */
    public boolean isExpandable (){
        // Expandability depends only on whether an expansion model is set, not on what the tree
        // holds.
        return this.getExpansionModel() != null;
    }    
    
    /**
     * check if: all selectable nodes have been preselected
     * @return true if all selectable nodes have been selected
     */
    public boolean areAllNodesPreselected(){
        // Needs the tree model set and a root that is a TreeNode; otherwise this throws
        // NullPointerException or ClassCastException.
        return MxTreeUtil.areAllNodesSelected( 
            (TreeNode)getTreeModel().getRoot(), 
            getSelectionModel());
    }
    
    /**
     * select all selectable nodes in the model 
     * @param bSelected true if to select, false to clear
     */
    public void selectAllSelectable( boolean bSelected ){
        if( bSelected ) {
            // Same requirement on the root as areAllNodesPreselected.
            MxTreeUtil.selectAllSelectable( (TreeNode)getTreeModel().getRoot(), getSelectionModel());
        }
        else {
            // Clearing needs a selection model; with none set this throws NullPointerException.
            getSelectionModel().clearSelection();
        }   
    }

    /**
     * Always ends the line with "\n", whatever the platform line separator is.
     */
    protected static void println( Writer out, String sz ) throws IOException{
        out.write(sz);
        out.write("\n");
    }
    
    /**
     * Checks that the settings needed to dump the whole treetable are set
     * @param out the writer in output
     * @exception IOException if the tree model, or the url handler of a tree with a selection model, is not set
     */
    public void dumpWholeTreeTable (Writer out )
        throws IOException
    {
        // This base version only checks preconditions and writes nothing to out.
        if( this.getTreeModel() == null ) {
            throw new IOException("MxTreeTableView treeModel not set");
        }
        // A tree with no selection model may go without an url handler; once a selection model is
        // set, the handler is required.
        if( this.getSelectionModel() != null &&
            this.getUrlHandler() == null ) {
                throw new IOException("MxTreeTableView urlHandler not set");
        }
    }

}
