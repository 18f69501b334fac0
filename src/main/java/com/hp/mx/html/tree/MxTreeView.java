package com.hp.mx.html.tree;

import com.hp.mx.html.core.MxEcsUtil;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxStatusIcon;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.core.MxTreeUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Locale;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.ecs.html.Script;

public class MxTreeView implements Serializable
{
    // these must match the CSS classes in the .CSS file
    public static final String CSS_SELECTED_0           = "mxtree-link";
    public static final String CSS_SELECTED_1           = "mxtree-link-selected";
    public static final String CSS_DISABLED_0           = "mxtree-link-disabled";
    public static final String CSS_DISABLED_1           = "mxtree-link-disabled-selected";
    public static final String CSS_SHOW                 = "mxtree-show";
    public static final String CSS_HIDE                 = "mxtree-hide";

    /**
     * Branch labels use this cascade set and leaf labels use the link set above. In both sets _0
     * marks an unselected node and _1 a selected one.
     */
    public static final String CSS_BRANCH_SELECTED_0    = "mxtree-cascade";
    public static final String CSS_BRANCH_SELECTED_1    = "mxtree-cascade-selected";
    public static final String CSS_BRANCH_DISABLED_0    = "mxtree-cascade-disabled";
    public static final String CSS_BRANCH_DISABLED_1    = "mxtree-cascade-disabled-selected";

    // This controls the maximum number of rows displayed at any one time.  All additional
    // rows will be placed on additional pages.  "next (Next Child Count) of
    // (Total Child Count)" will automatically appear.
    public static final int DEFAULT_PAGE_SIZE = 100;

    /**
     * IMG_CLOSE is shown on an open branch and IMG_OPEN on a closed one.
     */
    public static final String IMG_CLOSE                = "button_tree_contract.gif";
    public static final String IMG_OPEN                 = "button_tree_expand.gif";
    public static final String IMG_TRANSPARENT          = "button_tree_transparent.gif";

    // these must match the images used by the client side js
    public static final String IMG_CHECK_0          = "check_0.gif";
    public static final String IMG_CHECK_1          = "check_1.gif";
    public static final String IMG_CHECK_BOTH       = "check_both.gif";
    public static final String IMG_CHECK_CONTENTS   = "check_contents.gif";
    public static final String IMG_CHECK_DISABLED   = "check_disabled.gif";

    //| //////// ////////
    //| Instance
    //| //////// ////////

    protected Locale m_locale;
    protected String m_szUrlBase;
    protected MxTreeExpansionModel  m_expansionModel;
    protected TreeSelectionModel    m_selectionModel;
    protected MxTreeController      m_treeController;
    protected String m_szId;            // the id of the div these nodes are being rendered to
    protected int m_pageSize;
    protected String m_szUrlHandler;
    protected String m_szFlyOverHandler;
    protected String m_szFlyOverClearHandler;
    protected String m_szSystemDrillDownHandler;
    protected String m_szCollectionDrillDownHandler;
    protected String m_szListDrillDownHandler;
    protected String m_szStatusDrillDownHandler;
    protected String m_szCollOrListStatusDrillDownHandler;
    protected String m_szContainerStatusDrillDownHandler;
    protected String m_szOnChange;
    protected String m_emptyString;
    protected boolean m_bIsAutoRefresh;
    protected int m_iRefreshTimeout;

    protected TreeModel         m_treeModel;

    protected final String      m_szIntId; // this is used for the internal selection shim js

    public MxTreeView()
    {
        m_locale            = Locale.getDefault();
        m_szUrlBase         = MxHtmlUtil.URL_BASE;
        m_expansionModel    = null;
        m_selectionModel    = null;
        m_treeController    = null;
        // Replaceable through setId. Element ids and client calls take whatever value is current
        // when rendering runs.
        m_szId              = "ID_MXTREE_" + MxHtmlUtil.getRandom();
        m_pageSize          = DEFAULT_PAGE_SIZE;
        m_szUrlHandler      = null;
        m_szFlyOverHandler  = "";
        m_szFlyOverClearHandler = "";
        m_szSystemDrillDownHandler = "";
        m_szCollectionDrillDownHandler = "";
        m_szListDrillDownHandler = "";
        m_szStatusDrillDownHandler = "";
        m_szCollOrListStatusDrillDownHandler = "";
        m_szContainerStatusDrillDownHandler = "";
        m_szOnChange        = "";
        m_emptyString = null;
        m_bIsAutoRefresh = false;
        // Milliseconds; it is passed to the client's setTimeout in dumpTreeForCopying.
        m_iRefreshTimeout = 33000;
        m_treeModel         = null;

        // Unlike m_szId, this id is final and setId cannot replace it. The shim function and the
        // current-selection variable are named after it.
        m_szIntId           = MxHtmlUtil.getRandom();
    }

    public synchronized void setLocale(Locale locale)
    {
        m_locale = locale;
    }

    // -------- Setup --------
    public void setTreeModel( TreeModel model )
    {
        m_treeModel = model;
    }

    public void setExpansionModel(MxTreeExpansionModel model)
    {
        m_expansionModel = model;
    }

    public void setSelectionModel( TreeSelectionModel model )
    {
        m_selectionModel = model;
    }

    public void setTreeController( MxTreeController ctrlr )
    {
        m_treeController = ctrlr;
    }

    public void setUrlBase( String szUrlBase )
    {
        m_szUrlBase = szUrlBase;
    }

    public String getId()
    {
        return m_szId;
    }

    public void setId(String szId)
    {
        m_szId = szId;
    }

    public void setPageSize(int size)
    {
        m_pageSize = size;
    }

    public void setOnChange(String sz)
    {
        m_szOnChange = sz;
    }

    public void setEmptyString(String sz)
    {
        m_emptyString = sz;
    }
    public String getEmptyString()
    {
        // Null means not yet resolved, so the lookup runs on first use with the locale set at that
        // time. A later setLocale does not change a resolved string; setEmptyString(null) forces a
        // new lookup.
        if (m_emptyString==null) { m_emptyString = MxHtmlUtil.getResourceString(m_locale, "defaultEmpty", ""); }
        return m_emptyString;
    }
    public String getUrlHandler()
    {
        return m_szUrlHandler;
    }
    public void setUrlHandler(String sz)
    {
        m_szUrlHandler = sz;
    }

    public String getFlyOverHandler()
    {
        return m_szFlyOverHandler;
    }
    public void setFlyOverHandler(String sz)
    {
        m_szFlyOverHandler = sz;
    }

    public String getFlyOverClearHandler()
    {
        return m_szFlyOverClearHandler;
    }
    public void setFlyOverClearHandler(String sz)
    {
        m_szFlyOverClearHandler = sz;
    }

    public String getSystemDrillDownHandler()
    {
        return m_szSystemDrillDownHandler;
    }
    public void setSystemDrillDownHandler(String sz)
    {
        m_szSystemDrillDownHandler = sz;
    }

    public String getStatusDrillDownHandler()
    {
       return m_szStatusDrillDownHandler;
    }

    public void setStatusDrillDownHandler(String sz)
    {
        m_szStatusDrillDownHandler = sz;
    }

    public String getCollectionDrillDownHandler()
    {
        return m_szCollectionDrillDownHandler;
    }
    public void setCollectionDrillDownHandler(String sz)
    {
        m_szCollectionDrillDownHandler = sz;
    }

    public void setCollOrListStatusDrillDownHandler(String sz)
    {
        m_szCollOrListStatusDrillDownHandler = sz;
    }

    public void setContainerStatusDrillDownHandler(String sz)
    {
        m_szContainerStatusDrillDownHandler = sz;
    }

    public String getListDrillDownHandler()
    {
        return m_szListDrillDownHandler;
    }
    public void setListDrillDownHandler(String sz)
    {
        m_szListDrillDownHandler = sz;
    }

    /**
     * @return the m_bIsAutoRefresh
     */
    public boolean isAutoRefresh()
    {
        return m_bIsAutoRefresh;
    }

    /**
     * @param b_isAutoRefresh the m_bIsAutoRefresh to set
     */
    public void setAutoRefresh(boolean b_isAutoRefresh)
    {
        m_bIsAutoRefresh = b_isAutoRefresh;
    }

    /**
     * @return the m_iRefreshTimeout
     */
    public int getRefreshTimeout()
    {
        return m_iRefreshTimeout;
    }

    /**
     * @param timeout the m_iRefreshTimeout to set
     */
    public void setRefreshTimeout(int timeout)
    {
        m_iRefreshTimeout = timeout;
    }

    //---- helper convenience routines
    protected boolean isSelectable()
    {
        return m_selectionModel != null;
    }

    /**
     * Any mode other than single selection, including contiguous selection, counts as
     * multi-select. Without a selection model the result is false.
     */
    protected boolean isMultiSelectable()
    {
        boolean bResult = false;

        if( isSelectable() )
        {
            bResult = (m_selectionModel.getSelectionMode() != TreeSelectionModel.SINGLE_TREE_SELECTION);
        }

        return bResult;
    }

    /** returns true if the current setup is a Complex Multi Select */
    protected boolean isComplexMultiSelectable()
    {
        if (isSelectable() && (m_selectionModel instanceof MxTreeSelectionModel))
        {
            return (((MxTreeSelectionModel)m_selectionModel).getExtendedSelectionMode()=="complex_multi_select");
        }
        return false;
    }

    /**
     * Determines if the current tree is a multi select that allows containers
     * to be selected.
     *
     * @return true if the current tree is a multi select that allows containers
     * to be selected.
     */
    protected boolean isContainerSelectable()
    {
        if( m_selectionModel instanceof MxTreeSelectionModel )
        {
            return (((MxTreeSelectionModel)m_selectionModel).getExtendedSelectionMode()=="complex_multi_select") ||
                   (((MxTreeSelectionModel)m_selectionModel).getExtendedSelectionMode()=="multi_container_selection");
        }
        return false;
    }

    //| //////// ////////
    //| Tree Dump
    //| //////// ////////

    protected static void println( Writer out, String sz ) throws java.io.IOException
    {
        out.write( sz );
        out.write( "\n" );
    }

    /**
     * This method renders JavaScript and CSS links in the head of a page.
     *
     * @param out       output to write to.
     * @throws java.io.IOException
     */
    public void dumpHeadContent(Writer out) throws java.io.IOException
    {
        MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_MxTree, MxHtmlUtil.INCLUDE_TAGS, out );
        MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_MxIframes, MxHtmlUtil.INCLUDE_TAGS, out );

        MxHtmlUtil.dumpLinkToStyle( m_szUrlBase + "/css/default.css", out );
        MxHtmlUtil.dumpLinkToStyle( m_szUrlBase + "/css/blue_theme.css", out );
        MxHtmlUtil.dumpLinkToStyle( m_szUrlBase + "/css/MxTree.css", out );
    }

    /**
     * This method writes out the form URL handler and its parameters as
     * hidden content.
     *
     * @param out       output to write to.
     * @throws java.io.IOException
     */
    protected void dumpHiddenContent(Writer out) throws java.io.IOException
    {
        // m_szUrlHandler must be non-null; dumpTree calls this only when it is set.
        println(out, "<script>");
        println(out, "var FORM_URL_" + m_szId + " = '" + m_szUrlHandler + "';");
        println(out, "</script>");

        println(out, "<span id='urlHandlerParameters' style='display:none'>");

        // split the Url at the ? mark
        String[] urlHandlerSplit = m_szUrlHandler.split("\\?");

        if (urlHandlerSplit.length > 1)
        {
            // get all of the params from the 2nd part of the array
            String[] urlParameterSplit = urlHandlerSplit[1].split("&");
            for (int i=0; i<urlParameterSplit.length; i++)
            {
                // Only the text between the first and second '=' becomes the value; a pair with no
                // '=' gets an empty value.
                String[] nameValueSplit = urlParameterSplit[i].split("=");
		println(out, "<input type='hidden'");
		println(out, "  name='" + nameValueSplit[0] + "'");
		println(out, "  value='" + (nameValueSplit.length > 1 ? nameValueSplit[1] : "") + "'");
                println(out, ">");
	    }

        }

        println(out, "</span>");
    }

    /**
     * Writes out JS shims that route selection clicks on tree nodes to the
     * client side single, multi or complex multi selection handlers.
     *
     * @param out       output to write to.
     * @throws java.io.IOException
     */
    protected void dumpSelectionShims( Writer out ) throws java.io.IOException
    {
        //---- output javascript selection shim
        println(out, "<script language='JavaScript' type='text/javascript'>");

        String szCurrent = "selCurrent" + m_szIntId;

        // In single-selection mode the JS variable holds the id of the one selected node. It holds
        // the string 'null' when zero or several paths are selected. m_selectionModel must be
        // non-null here; dumpTree calls this only when isSelectable() holds.
        if( !isMultiSelectable() )
        {
            //---- get current selected id
            String szVal = "null";
            if( m_selectionModel.getSelectionCount() == 1)
            {
                TreePath path = m_selectionModel.getSelectionPath();
                TreeNode node = (TreeNode)path.getLastPathComponent();
                szVal = MxTreeUtil.convertTreeNode( node ).getAttr( "id" );
            }
            println(out, "    var " + szCurrent + " = '" + szVal + "';" );
        }

        //---- write out shim method
        println( out,    "    function selectionShim" + m_szIntId + "(szId) {" );
        String szFn = "";
        // The complex test comes first, so it takes precedence over the plain multi handler when
        // both hold.
        if (isComplexMultiSelectable())
        {
            szFn = "p_MxTreeOnClickComplexMulti";
        }
        else
        if( isMultiSelectable() )
        {
            szFn = "p_MxTreeOnClickMulti";
        }
        else
        {
            szFn = "p_MxTreeOnClickSingle";
        }

        if (isComplexMultiSelectable())
        {
            println(out, "        " + szFn + "('" + m_szOnChange + "', szId, " +
                "'" + getId() + "');");
        }
        else
        if(isMultiSelectable())
        {
            // The trailing boolean tells the client handler whether containers can be checked.
            if (isContainerSelectable())
            {
                println(out, "        " + szFn + "('" + m_szOnChange + "', szId, " +
                    "'" + getId() + "', true);");
            }
            else
            {
                println(out, "        " + szFn + "('" + m_szOnChange + "', szId, " +
                    "'" + getId() + "', false);");
            }
        }
        else
        {
            // The single handler receives the variable's name, not its value, as its last
            // argument.
            println( out, "        " + szFn + "('" + m_szOnChange + "', "
                                       + "szId, "
                                       + "'" + getId() + "', "
                                       + "'" + szCurrent + "');" );
        }

        println( out, "    }" );

        //---- close out script
        println( out, "</script>" );
    }

    protected void dumpIndent( int nDepth, Writer out ) throws java.io.IOException
    {
        // Writes four &nbsp; per level, so depth 2 writes 8. A zero or negative depth writes
        // nothing.
        for( int i = 0; i < (4 * nDepth); i += 1 )
        {
            out.write( "&nbsp;" );
        }
    }

    protected void dumpTransparentExpansionIcon( Writer out ) throws java.io.IOException
    {
        String szImg = m_szUrlBase + "/images/" + IMG_TRANSPARENT;
        out.write( "<img src='" + szImg + "'>" );
    }

    /**
     * This method returns an image path based on a specified status value.
     *
     * @return   imageString    string containing the image path.
     */
    public static String getImageForStatusValue(String value)
    {
        // value must be non-null, since equals is called on it. Unlisted values return the empty
        // string; "10" shares the warning image with "2".
        String imageString = "";

        if (value.equals("0"))
        {
            imageString = "../images/blank_11.gif";
        }
        else if (value.equals("1"))
        {
            imageString = "../images/normal_11.gif";
        }
        else if (value.equals("2") || value.equals("10"))
        {
            imageString = "../images/warning_11.gif";
        }
        else if (value.equals("3"))
        {
            imageString = "../images/minor_11.gif";
        }
        else if (value.equals("4"))
        {
            imageString = "../images/major_11.gif";
        }
        else if (value.equals("5"))
        {
            imageString = "../images/critical_11.gif";
        }
        else if (value.equals("9"))
        {
            imageString = "../images/disabled_11.gif";
        }
        else if (value.equals("6") || value.equals("7") || value.equals("8"))
        {
            imageString = "../images/info_11.gif";
        }

        return imageString;
    }


    /**
     * Renders subBranches to the outWriter.  This is recursive so will call
     * this.dumpBranchNode() as well as itself for child branches.
     *
     * @param nDepth            The number of nesting levels this branch is nested in.
     * @param node              The tree node for the branch to be rendered.
     * @param out               The writer to output to.
     * @throws java.io.IOException
     */
    protected void dumpBranch( int nDepth, TreeNode node, Writer out ) throws java.io.IOException
    {
        dumpBranch( nDepth, node, out, false );
    }

    /**
     * Renders subBranches to the outWriter.  This is recursive so will call
     * this.dumpBranchNode() as well as itself for child branches.
     *
     * @param nDepth            The number of nesting levels this branch is nested in.
     * @param node              The tree node for the branch to be rendered.
     * @param out               The writer to output to.
     * @param bIsLoadOnDemandCall If true then the node is rendered as a branch with its children
     * @throws java.io.IOException
     */
    protected void dumpBranch( int nDepth, TreeNode node, Writer out, boolean bIsLoadOnDemandCall )
        throws java.io.IOException
    {
        MxTag tag = MxTreeUtil.convertTreeNode( node );
        String szId = tag.getAttr( "id" );

        //---- is this branch open?
        boolean bOpen = false;
        // Without an expansion model every branch renders closed and only the first page of
        // children is counted open.
        if( m_expansionModel != null )
        {
            bOpen = m_expansionModel.isExpanded( szId );
        }

        if( MxHtmlUtil.isTagFlagSet( tag, "separator" ) )
        {
            // Dump a separator
            println( out, "<div class='mxtree-separator'></div>" );
            return;
        }
        // A node is drawn as a leaf only if it has no children, is not flagged is_branch, is not
        // the target of an on-demand load and is not marked expanded. An empty load-on-demand
        // branch therefore still gets an expander.
        if ( !(node.getChildCount() > 0)
          && !MxHtmlUtil.isTagFlagSet( tag, "is_branch" )
          && !bIsLoadOnDemandCall
          && !bOpen
           )
        {
            // leaf node.  mark it as  so.
            println(out, "<div style='white-space:nowrap'"
                       + " id='OUTER_DIV_" + tag.getAttr("id") + "'>");
            dumpLeafNode( node, out, nDepth+1 );
            println(out, "</div>");
            return;
        }

        //---- pre-load code for branches
        if( MxHtmlUtil.isTagFlagSet( tag, "load_on_demand" ) && bOpen )
        {
            // Runs before the first child is looked up below, so an open load-on-demand branch
            // iterates the children present after this call. m_treeController must be set whenever
            // such a branch is expanded.
            m_treeController.preLoadOnDemandBranch( szId );
        }

        //---- Init list and other vars
        DefaultMutableTreeNode oNextNode = null;
        if( node.getChildCount() > 0 )
        {
            oNextNode = (DefaultMutableTreeNode)node.getChildAt( 0 );
        }

        //---- Render branch label
        dumpBranchNode( nDepth, node, out );

        //---- Open sub branch div
        String szClass = " class='";

        // Hidden wins over expansion: a hidden branch keeps its children hidden even when the
        // expansion model marks it open.
        if( MxHtmlUtil.isTagFlagSet( tag, "hidden" ) || !bOpen )
        {
            szClass += CSS_HIDE + "'";
        }
        else
        if( bOpen )
        {
            szClass += CSS_SHOW + "'";
        }
        println( out, "<div style='white-space:nowrap'" + szClass + " id='MXTREE_" + szId + "'>" );

        //---- start rendering page of sub branch children
        if( !MxHtmlUtil.isTagFlagSet( tag, "load_on_demand" ) || bOpen || bIsLoadOnDemandCall )
        {
            int iPagesOpen = (m_expansionModel != null) ? m_expansionModel.getNoOfPagesOpenForNode(szId) : 0;
            int i=0;    // this stores the current sibling count of the loop below
            // Renders iPagesOpen+1 pages of up to m_pageSize children each, carrying on from
            // oNextNode. With a page size of 100 and 2 extra pages open, up to 300 children
            // appear. i restarts on every page, so after the loop it counts only the children on
            // the last page.
            for(int j=0;j<=iPagesOpen;j++)
            {
                for( i = 0; i < m_pageSize && oNextNode != null; i += 1, oNextNode = oNextNode.getNextSibling() )
                {
                    dumpBranch( nDepth+1, oNextNode, out );
                }
            }
            if (oNextNode != null)
            {
               // When exactly one child is left, it is rendered directly rather than behind a
               // "next 1 of N" link. With a page size of 100, a branch of 101 children shows all
               // 101.
               if (oNextNode.getNextSibling()==null)
               {
                   // there is only one left to render ... next will display an additional page and render the
                   // last node.
                   dumpBranch( nDepth+1, oNextNode, out );
               }
               else
               {
                   // render the next page link
                   dumpNextBranchPageLink( oNextNode, nDepth, i, out );
               }
            }
          }
        println( out,"</div>" );
    }

    /**
     * Dumps out the opening tag for a branch node to be rendered and then calls the
     * dumpBranchNodeLabel method.
     *
     * @param nDepth        The number nesting levels the branch is nested in.
     * @param node          The tree node for the branch to be rendered
     * @param out           The Writer to output to.
     * @throws java.io.IOException
     */
    protected void dumpBranchNode( int nDepth, TreeNode node, Writer out ) throws java.io.IOException
    {
        //---- pull out common tag info
        MxTag tag = MxTreeUtil.convertTreeNode( node );
        String szId = tag.getAttr("id");

        //---- class for this branch
        String szClass = CSS_BRANCH_SELECTED_0;
        String szLoadOnDemand = "";
        if( MxHtmlUtil.isTagFlagSet( tag, "load_on_demand" ) )
        {
            szLoadOnDemand = " MXLOADONDEMAND='true'";
        }
        if( MxHtmlUtil.isTagFlagSet( tag, "hidden" ) )
        {
            szClass = CSS_HIDE;
        }
        else
        if( MxHtmlUtil.isTagFlagSet( tag, "disabled_branch" ) )
        {
            szClass = CSS_BRANCH_DISABLED_0;
        }

        //---- open up branch div
        println( out,    "<div class='" + szClass + "'" + szLoadOnDemand + " id='" + szId + "'>" );

        //---- render branch name label
        dumpBranchNodeLabel( node, out, nDepth );

        //---- close branch div
        println( out, "</div>" );
    }


    /**
     * Renders a branch nodes opening tag with any properties required for
     * selectin/deselction highlighting and expansion icon handling.
     *
     * @param node      The tree node for the branch being rendered.
     * @param out       Writer to write the label HTML to
     * @throws java.io.IOException
     */
    protected void dumpBranchNodeLabel( TreeNode node, Writer out, int nDepth ) throws java.io.IOException
    {
        //---- pull out common tag info and setup variables to passed data from the DefaultMutableTreeNode
        MxTag tag = MxTreeUtil.convertTreeNode( node );
        String szId = new StringBuffer().append(" id='BRANCH_LBL_").append(tag.getAttr("id")).append("'").toString();
        String szTarget = "";

        String szUrl = tag.getAttr("url");
        String szTag = "a";
        String szHref = "";
        String szStyle = "";
        String szClass;
        if (MxHtmlUtil.isTagFlagSet(tag, "bold")) {
            szStyle = " style='font-weight:bold'";
        }
        String szTitle;
       if( (szTitle = tag.getAttr( "title" )) != null )
        {
            szTitle = " title='" + MxHtmlUtil.encodeHtmlEntities(szTitle) + "'";
        }
        else
        {
            szTitle = "";
        }
        boolean bDisabled = MxHtmlUtil.isTagFlagSet( tag, "disabled" );
        boolean bSelected = MxTreeUtil.isNodeSelected( node, m_selectionModel );

        szClass = " class='"
                + (bDisabled ? CSS_BRANCH_DISABLED_0
                             : CSS_BRANCH_SELECTED_0)
                + "'";

        // tag identifier selection
        String extendedSelectionState = "";
        // For an MxTreeSelectionModel, states "1" and "3" highlight the label. bSelected decides
        // only for other models.
        if (m_selectionModel instanceof MxTreeSelectionModel)
        {
            extendedSelectionState =    ((MxTreeSelectionModel)m_selectionModel).getSelectionState( node );
            if( extendedSelectionState.equals( "1" ) || extendedSelectionState.equals( "3" ) )
            {
                szClass = " class='"
                        + (bDisabled ? CSS_BRANCH_DISABLED_1
                                     : CSS_BRANCH_SELECTED_1)
                        + "'";
            }
        }
        // set the selected CSS style if the selectionModel matches that of the node
        else if( bSelected )
        {
            szClass = " class='"
                    + (bDisabled ? CSS_BRANCH_DISABLED_1
                                 : CSS_BRANCH_SELECTED_1)
                    + "'";
        }

        // Hidden overrides any selection class set above.
        if( MxHtmlUtil.isTagFlagSet( tag, "hidden" ) )
        {
            szClass = " class='" + CSS_HIDE + "'";
        }

        //---- setup url and render name tag
        if( szUrl == null )
        {
            szUrl = "";

            //---- setup span for URL-less nodes
            szTag = "span";

            // setup selection handler if selectable and type is a container
            if( !bDisabled && isSelectable() && isContainerSelectable() )
            {
                szHref = " style='cursor:pointer'"
                       + " onClick=\"selectionShim" + m_szIntId + "('" + tag.getAttr( "id" ) + "')\"";
            }
        }
        else
        {
            szHref = " href='" + fullyEncode( szUrl ) + "'";
            String szFrame = tag.getAttr( "target" );
            if( szFrame != null )
            {
                szTarget = " target='" + szFrame + "'";
            }
        }

        //---- pull out the mx_name to put the JS flag attribute into the tree
        String szName = tag.getAttr( "mx_name" );
        if (szName != null)
        {
            szName = " MXNAME='" + MxHtmlUtil.encodeHtmlEntities( szName ) + "'";
        }
        else
        {
            szName = "";
        }

        //---- pull out the mx_type to put the JS flag attribute into the tree
        String szType = tag.getAttr( "mx_type" );
        if (szType != null)
        {
            szType = " MXTYPE='" + MxHtmlUtil.encodeHtmlEntities( szType ) + "'";
        }
        else
        {
            szType = "";
        }

        //---- pull out the mx_type_localized to put it after the handler
        String szTypeLocalized = tag.getAttr("mx_type_localized");
        if (szTypeLocalized == null)
        {
            szTypeLocalized = "";
        }
        out.write("<span id='ALL_LBL_" + tag.getAttr("id") + "'"
            + szName
            + szType
            + szClass
            + ">");

        // Only URL-less branches open their tag here, ahead of the check icon. Branches with a URL
        // open their anchor just before the label.
        if (szUrl.equals(""))
        {
            out.write("<" + szTag
                    + szId
                    + szHref
                    + szTitle
                    + szName
                    + szType
                    + szTarget
                    + ">");
        }

        // check/uncheck icon
        if( isContainerSelectable() && !bDisabled && isMultiSelectable() )
        {
            // default check icon
            String szCheckImg = "";

            // State "0" is unchecked, "1" checked, "2" contents, "3" both and "-1" disabled. Any
            // other state leaves the image name empty.
            if( m_selectionModel instanceof MxTreeSelectionModel )
            {
                extendedSelectionState = ((MxTreeSelectionModel)m_selectionModel).getSelectionState( node );
                if( extendedSelectionState.equals( "1" ) )
                {
                    // get the selected mode
                    String selectionMode = ((MxTreeSelectionModel)m_selectionModel).getExtendedSelectionMode();

                    // In multi_container_selection mode a selected container shows the contents
                    // image rather than the plain check.
                    if (selectionMode.equals("multi_container_selection"))
                        szCheckImg = IMG_CHECK_CONTENTS;
                    else
                        szCheckImg = IMG_CHECK_1;

                }
                else if( extendedSelectionState.equals( "0" ) )
                {
                    szCheckImg = IMG_CHECK_0;
                }
                else if( extendedSelectionState.equals( "2" ) )
                {
                    szCheckImg = IMG_CHECK_CONTENTS;
                }
                else if( extendedSelectionState.equals( "3" ) )
                {
                    szCheckImg = IMG_CHECK_BOTH;
                }
                else if( extendedSelectionState.equals( "-1" ) )
                {
                    szCheckImg = IMG_CHECK_DISABLED;
                }
            }
            else
            {
                // set the selected CSS style if the selectionModel matches that of the node
                if( bSelected )
                {
                    szCheckImg = IMG_CHECK_1;
                }
                else
                {
                    szCheckImg = IMG_CHECK_0;
                }
            }

            String szImg = "<img id='CheckImg_" + tag.getAttr( "id" ) + "' border='0' src='" + m_szUrlBase
                    + "/images/" + szCheckImg + "'>";

            out.write(szImg + "&nbsp;");
        }
        // For container-selectable trees the ALL_LBL span is closed here, before the status icons.
        // Otherwise it is closed at the end of the method. Exactly one of the two closes runs.
        if( isContainerSelectable() )
        {
            out.write( "</span>" );
        }

        /**
         * The following section gets status information for the node and
         * renders to according to the drilldown handler.
         */
        String szStatusValue = tag.getAttr("mx_status_value");
        int iStatusValue = 0;
        String szDeviceStatusValue = tag.getAttr("mx_device_status_value");
        int iDeviceStatusValue = 0;
        String szStatusImage = "";
        String szDeviceStatusImage = "";

        if( szStatusValue != null )
        {
            // parseInt throws NumberFormatException for a non-integer mx_status_value.
            iStatusValue = Integer.parseInt(szStatusValue);
            if( iStatusValue == 0 )
            {
                // no status: use the transparent image to keep the spacing
                szStatusImage = MxStatusIcon.TRANSPARENT.getIcon();
            }
            else
            {
                szStatusImage = MxStatusIcon.mapFromNodeStatus(iStatusValue).getIcon();
            }
            out.write("<img id='Overall_Status_" + tag.getAttr("id") + "' MXOVERALLSTATUSVALUE='" + szStatusValue + "' border='0' src='" + szStatusImage);

            //If its a collection or list, use the collection or list drilldown handler
            if( !szTypeLocalized.equalsIgnoreCase("collection") && !szTypeLocalized.equalsIgnoreCase("list") )
            {
                out.write("' onClick=\"javascript:" + m_szContainerStatusDrillDownHandler + "('" + tag.getAttr("id") + "', '" + jsString(tag.getAttr("mx_name")) + "', '" + jsString(tag.getAttr("label")) + "', this.getAttribute('MXOVERALLSTATUSVALUE'));\">&nbsp;");
            }
            else
            {
                out.write("' onClick=\"javascript:" + m_szCollOrListStatusDrillDownHandler + "('" + tag.getAttr("id") + "', '" + jsString(tag.getAttr("mx_name")) + "', '" + jsString(tag.getAttr("label")) + "', this.getAttribute('MXOVERALLSTATUSVALUE'));\">&nbsp;");
            }
        }

        // The device status image is only computed here; it is written with the type suffix
        // further down.
        if( szDeviceStatusValue != null )
        {
            iDeviceStatusValue = Integer.parseInt(szDeviceStatusValue);
            if( iDeviceStatusValue == 0 )
            {
                szDeviceStatusImage = MxStatusIcon.NONE.getIcon();
            }
            else
            {
                szDeviceStatusImage = MxStatusIcon.mapFromNodeStatus(iDeviceStatusValue).getIcon();
            }
        }

        // indent

        if( isContainerSelectable() )
        {
            dumpIndent(nDepth, out);
        }
        else
        {
            if( isMultiSelectable() )
                dumpIndent(nDepth+1, out);
            else
            {
                dumpIndent(nDepth, out);
            }
        }


        //---- other state
        boolean bOpen = false;
        if( m_expansionModel != null )
        {
            bOpen = m_expansionModel.isExpanded( tag.getAttr( "id" ) );
        }

        //---- create tree expand/collapse icon
        String szOnClick = " onClick=\"MxTreeToggle('" + getId() + "', '" + tag.getAttr( "id" ) + "', 0)\"";
        if( MxHtmlUtil.isTagFlagSet( tag, "load_on_demand" ) )
        {
           szOnClick = " onClick=\"MxTreeLoadOnDemand('" + getId() + "', '" + tag.getAttr( "id" )
                        + "', '" + nDepth
                        + "')\"";
        }
        
        String szImg = m_szUrlBase + "/images/" + (bOpen ? IMG_CLOSE : IMG_OPEN);
        out.write("<img style='cursor:pointer' id='IMXTREE_" + tag.getAttr("id") + "' src='" + szImg + "'" + szOnClick + ">");

        //---- write node content
        out.write("&nbsp;");

        //---- render raw child html
        if (MxHtmlUtil.isTagFlagSet(tag, "html"))
        {
            out.write(tag.getAttr("label"));
        }
        //---- write node content
        else
        if (!szUrl.equals(""))
        {
            out.write("<" + szTag
                        + szStyle
                        + szHref
                        + szTitle
                        + szTarget
                        + ">"
                        + MxHtmlUtil.encodeHtmlEntities(tag.getAttr("label")));
        }
        else
        if (MxHtmlUtil.isTagFlagSet(tag, "mx_system_drilldown")
              || (tag.getAttr("mx_collection_drilldown") != null)
              || (tag.getAttr("mx_list_drilldown") != null))

        {
            String szHandlerString = "";
            String szDefaultView = tag.getAttr("mx_default_drilldown_view");
            if (szDefaultView == null)
            {
                szDefaultView = "";
            }

            // For branches the list and collection attributes hold the complete href. Only system
            // drilldown builds a call to the configured handler. List wins over collection, and
            // collection over system.
            if (tag.getAttr("mx_list_drilldown") != null)
            {
                szHandlerString = tag.getAttr("mx_list_drilldown");
            }
            else if (tag.getAttr("mx_collection_drilldown") != null)
            {
                szHandlerString = tag.getAttr("mx_collection_drilldown");
            }
            else
            {
                szHandlerString = "javascript:" + m_szSystemDrillDownHandler;
                szHandlerString = szHandlerString + "(\"" + jsString(tag.getAttr("mx_name")) + "\", \"" + jsString(tag.getAttr("label")) + "\", \"" + jsString(szDefaultView) + "\");";
            }

            out.write("<a class='mxtree-anchor' " + szStyle + "href='" + szHandlerString + "'");

            //---- write node content
            szTitle = tag.getAttr("title");
            String szLabel = tag.getAttr("label");
            szType = tag.getAttr("mx_type");

            //---- If its a collection or list, dont want them to have any type suffix
            if (szType != null)
            {
                // Collection and list types get no "(type)" suffix and no device status icon.
                if (szType.equalsIgnoreCase("collection") || szType.equalsIgnoreCase("list") )
                {
                    szType = "";
                }
            }

            if (szTitle != null)
            {
                if (!m_szFlyOverHandler.equals(""))
                {
                    out.write(" onMouseOver='javascript:" + m_szFlyOverHandler + "(\"" + jsString(szTitle) + "\")'");
                }
            }

            out.write(">" + MxHtmlUtil.encodeHtmlEntities(szLabel) + "</a>");

            if (szType != null && !szType.equals(""))
            {
                String szStatusSpaceStyle = "inline";

                // A device status of 0 hides the spacer span, so no gap follows the icon.
                if( iDeviceStatusValue == 0 )
                {
                    szStatusSpaceStyle = "none";
                }

                out.write("&nbsp;(");
                out.write("<img id='Device_Status_" + tag.getAttr("id") + "' MXSTATUSVALUE='" + szDeviceStatusValue + "' border='0' src='" + szDeviceStatusImage + "' onClick=\"javascript:" + m_szStatusDrillDownHandler + "('" + jsString(tag.getAttr("mx_name")) + "', '" + jsString(tag.getAttr("label")) + "', this.getAttribute('MXSTATUSVALUE'))\">");
                out.write("<span id='Status_Whitespace_" + tag.getAttr("id") + "' name='Status_Whitespace_" + tag.getAttr("id") + "' style='display:" + szStatusSpaceStyle + "'>&nbsp;</span>" + MxHtmlUtil.encodeHtmlEntities(szTypeLocalized) + ")");
            }
        }
        else
        if( tag.getAttr( "title" ) != null )
        {
            // if title get it out to use
            szTitle = tag.getAttr( "title" );
            out.write( "<span title='" + MxHtmlUtil.encodeHtmlEntities( szTitle )
                                      + "'" + szStyle );
            if( !m_szFlyOverHandler.equals( "" ) )
            {
                out.write( " onMouseOver='javascript:" + m_szFlyOverHandler
                    + "(\"" + jsString( szTitle ) + "\")'" );
            }
            if( !m_szFlyOverClearHandler.equals( "" ) )
            {
                out.write( " onMouseOut='javascript:" + m_szFlyOverClearHandler + "()'" );
            }
            out.write(    ">"
                + MxHtmlUtil.encodeHtmlEntities( tag.getAttr( "label" ) )
                + "</span>" );
        }
        else
        {
            // render label if just a plain span with no url and no title
            out.write(MxHtmlUtil.encodeHtmlEntities( tag.getAttr( "label" ) ));
        }

        //---- close name tag
        out.write("</" + szTag + ">");

        // Pairs with the close after the check icon: the ALL_LBL span of trees that are not
        // container-selectable closes here.
        if( !isContainerSelectable() )
        {
            out.write( "</span>" );
        }
    }

    /**
     * Renders an actual leaf node object to the output stream's supplied writer.
     *
     * @param node          The node to be rendered.
     * @param out           The writer to output to.
     * @param nDepth        The current depth of the nodes nesting.
     * @throws java.io.IOException
     */
    protected void dumpLeafNode( TreeNode node, Writer out, int nDepth ) throws java.io.IOException
    {
        //---- pull out common tag info
        MxTag tag = MxTreeUtil.convertTreeNode( node );
        String szId = " id='" + tag.getAttr("id") + "'";
        String szTarget = "";

        String szUrl = tag.getAttr("url");
        String szTag = "a";
        String szHref = "";
        String szStyle = "";
        String szClass = "";
        if( MxHtmlUtil.isTagFlagSet( tag, "bold" ) )
        {
            // if the bold flag set, bold the text
            szStyle = " style='font-weight:bold'";
        }

        String szTitle;
        if( (szTitle = tag.getAttr( "title" )) != null )
        {
            szTitle = " title='" + MxHtmlUtil.encodeHtmlEntities(szTitle) + "'";
        }
        else
        {
            szTitle = "";
        }
        boolean bDisabled = MxHtmlUtil.isTagFlagSet(tag, "disabled");
        boolean bSelected = MxTreeUtil.isNodeSelected( node, m_selectionModel );

        szClass = " class='"
                + (bDisabled ? CSS_DISABLED_0
                             : CSS_SELECTED_0)
                + "'";

        // tag identifier selection
        String extendedSelectionState = "";
        // As for branches, states "1" and "3" select the class for an MxTreeSelectionModel; other
        // models use bSelected.
        if( m_selectionModel != null && m_selectionModel instanceof MxTreeSelectionModel )
        {
            extendedSelectionState =    ((MxTreeSelectionModel)m_selectionModel).getSelectionState( node );
            if( extendedSelectionState.equals( "1" ) || extendedSelectionState.equals( "3" ) )
            {
                szClass = "class='"
                        + (bDisabled ? CSS_BRANCH_DISABLED_1
                                     : CSS_SELECTED_1)
                        + "'";
            }
        }
        // set the selected CSS style if the selectionModel matches that of the node
        else if( bSelected )
        {
            szClass = " class='"
                    + (bDisabled ? CSS_BRANCH_DISABLED_1
                                 : CSS_SELECTED_1)
                    + "'";
        }

        if( MxHtmlUtil.isTagFlagSet( tag, "hidden" ) )
        {
            szClass = "class='" + CSS_HIDE + "'";
        }

        //---- setup url and render name tag
        if( szUrl == null )
        {
            szUrl = "";

            //---- setup span for URL-less nodes
            szTag = "span";

            // setup selection handler if selectable
            if( !bDisabled && isSelectable() )
            {
                szHref = " style='cursor:pointer'"
                       + " onClick=\"selectionShim" + m_szIntId + "('" + tag.getAttr( "id" ) + "')\"";
            }
        }
        else
        {
            // A disabled leaf with a URL keeps its tag but gets no href.
            szHref = bDisabled ? "" : " href='" + fullyEncode( szUrl ) + "'";
            String szFrame = tag.getAttr( "target" );
            if( szFrame != null )
            {
                // The target text is appended straight after the previous attribute.
                szTarget = "target='" + szFrame + "'";
            }
        }

        //---- pull out the mx_name to put the JS flag attribute into the tree
        String szName = tag.getAttr("mx_name");
        if (szName != null)
        {
            szName = " MXNAME='" + MxHtmlUtil.encodeHtmlEntities( szName ) + "'";
        }
        else
        {
            szName = "";
        }

        //---- pull out the mx_type to put the JS flag attribute into the tree
        String szType = tag.getAttr( "mx_type" );
        if (szType != null)
        {
            szType = " MXTYPE='" + MxHtmlUtil.encodeHtmlEntities( szType ) + "'";
        }
        else
        {
            szType = "";
        }

        //---- pull out the mx_type_localized to put it after the handler
        String szTypeLocalized = tag.getAttr("mx_type_localized");
        if (szTypeLocalized == null)
        {
            szTypeLocalized = "";
        }
        out.write("<span"
            + " id='ALL_LBL_" + tag.getAttr("id") + "'"
            + szName
            + szType);
        // In multi-select trees the class goes on the outer span. In single-select trees it goes
        // on the inner tag written after the indent.
        if( isMultiSelectable() )
        {
            out.write( szClass );
        }
        out.write(">");

        // check icon
        if( !bDisabled && isMultiSelectable() )
        {
            String szChkHandler = " style='cursor:pointer'" +
                                  " onClick=\"selectionShim" + m_szIntId + "('" + tag.getAttr( "id" ) + "')\"";

            // For URL-less leaves, szHref carries the selection onClick, so the span around the
            // check icon responds to clicks. For leaves with a URL, the check handler sits on its
            // own tag, and the href is used on the label tag below.
            if (szUrl.equals(""))
            {
                out.write("<" + szTag
                        + szStyle
                        + szId
                        + szClass
                        + szHref
                        + szTitle
                        + szName
                        + szType
                        + szTarget
                        + ">");
            }
            else
            {
                out.write("<" + szTag
                        + szStyle
                        + szId
                        + szClass
                        + szName
                        + szType
                        + szChkHandler
                        + ">");
            }

            String szCheckImg = "";

            if( m_selectionModel instanceof MxTreeSelectionModel )
            {
                extendedSelectionState = ((MxTreeSelectionModel)m_selectionModel).getSelectionState( node );

                // set the selected CSS style if the selectionModel matches that of the node
                if( extendedSelectionState.equals( "1" ) )
                {
                    szCheckImg = IMG_CHECK_1;
                }
                else if( extendedSelectionState.equals( "0" ) )
                {
                    szCheckImg = IMG_CHECK_0;
                }
                else if( extendedSelectionState.equals( "2" ) )
                {
                    szCheckImg = IMG_CHECK_CONTENTS;
                }
                else if( extendedSelectionState.equals( "3" ) )
                {
                    szCheckImg = IMG_CHECK_BOTH;
                }
                else if( extendedSelectionState.equals( "-1" ) )
                {
                    szCheckImg = IMG_CHECK_DISABLED;
                }
            }
            else
            {
                // set the selected CSS style if the selectionModel matches that of the node
                if( bSelected )
                {
                    szCheckImg = IMG_CHECK_1;
                }
                else
                {
                    szCheckImg = IMG_CHECK_0;
                }
            }

            String szImg = "<img id='CheckImg_" + tag.getAttr( "id" ) + "' border='0' src='" + m_szUrlBase
                    + "/images/" + szCheckImg + "'>";
            out.write(szImg + "&nbsp;");

            // Only URL-less leaves close the tag opened above here.
            if (szUrl.equals(""))
            {
                out.write("</span>");
            }
        }

        /**
         * The following section gets status information for the node and
         * renders to according to the drilldown handler.
         */
        String szStatusValue = tag.getAttr("mx_status_value");
        int iStatusValue = 0;
        String szStatusImage = "";

        if( szStatusValue != null )
        {
            iStatusValue = Integer.parseInt(szStatusValue);
            if( iStatusValue == 0 )
            {
                // no status: use the transparent image to keep the spacing
                szStatusImage = MxStatusIcon.TRANSPARENT.getIcon();
            }
            else
            {
                szStatusImage = MxStatusIcon.mapFromNodeStatus(iStatusValue).getIcon();
            }
            out.write("<img id='Device_Status_" + tag.getAttr("id") + "' MXSTATUSVALUE='" + szStatusValue + "' border='0' src='" + szStatusImage + "' onClick=\"javascript:" + m_szStatusDrillDownHandler + "('" + jsString(tag.getAttr("mx_name")) + "', '" + jsString(tag.getAttr("label")) + "', this.getAttribute('MXSTATUSVALUE'))\">&nbsp;");
        }

        // indent

        if( !isContainerSelectable() && isMultiSelectable() )
        {
            dumpIndent(nDepth+1, out);
        }
        else
        {
            dumpTransparentExpansionIcon( out );
            out.write( "&nbsp;" );
            dumpIndent( nDepth-1, out );
        }

        // In single-select trees the name tag opens here, after the indent. In multi-select trees
        // it was opened before the check icon or opens below with the URL.
        if( !isMultiSelectable() )
        {
            out.write("<" + szTag
                        + szId
                        + szClass
                        + (szUrl.equals("") ? "" : szStyle)
                        + szHref
                        + szTitle
                        + szTarget
                        + ">");
        }

        //---- render raw child html
        if (MxHtmlUtil.isTagFlagSet(tag, "html"))
        {
            out.write(tag.getAttr("label"));
        }
        //---- write node content
        else
        if (!szUrl.equals(""))
        {
            if( isMultiSelectable() )
            {
                out.write("<" + szTag
                            + szStyle
                            + szHref
                            + szTitle
                            + szTarget
                            + ">");
            }
            out.write(MxHtmlUtil.encodeHtmlEntities(tag.getAttr("label")));
        }
        else
        if (MxHtmlUtil.isTagFlagSet(tag, "mx_system_drilldown")
              || MxHtmlUtil.isTagFlagSet(tag, "mx_collection_drilldown")
              || MxHtmlUtil.isTagFlagSet(tag, "mx_list_drilldown"))
        {
            String szHandlerString = "";
            String szDefaultView = tag.getAttr("mx_default_drilldown_view");
            if (szDefaultView == null)
            {
                szDefaultView = "";
            }

            // Leaves read drilldown as flags and call the configured handlers, whereas branches
            // read the attribute values as hrefs. List wins over collection, and collection over
            // system.
            if (MxHtmlUtil.isTagFlagSet(tag, "mx_list_drilldown"))
            {
                szHandlerString = m_szListDrillDownHandler;
            }
            else if (MxHtmlUtil.isTagFlagSet(tag, "mx_collection_drilldown"))
            {
                szHandlerString = m_szCollectionDrillDownHandler;
            }
            else
            {
                szHandlerString = m_szSystemDrillDownHandler;
            }
            
            szHandlerString = szHandlerString + "(\"" + jsString(tag.getAttr("mx_name")) + "\", \"" + jsString(tag.getAttr("label")) + "\", \"" + jsString(szDefaultView) + "\");";
            out.write("<a class='mxtree-anchor' href='javascript:" + szHandlerString + "'" + szStyle);

            //---- write node content
            szTitle = tag.getAttr("title");
            String szLabel = tag.getAttr("label");
            szType = tag.getAttr("mx_type");

            //---- If its a collection or list, dont want them to have any type suffix
            if (szType != null)
            {
                // Other types get the localized type in parentheses after the link.
                if (szType.equalsIgnoreCase("collection") || szType.equalsIgnoreCase("list") )
                {
                    szType = "";
                }
                else
                {
                    //---- write node content
                    szType = " (" + MxHtmlUtil.encodeHtmlEntities(szTypeLocalized) + ")";
                }
            }

            if (szTitle != null)
            {
                if (!m_szFlyOverHandler.equals(""))
                {
                    out.write(" onMouseOver='javascript:" + m_szFlyOverHandler + "(\"" + jsString(szTitle) + "\")'");
                }
            }

            out.write(">" + MxHtmlUtil.encodeHtmlEntities(szLabel) + "</a>" + szType);
        }
        else
        if( tag.getAttr( "title" ) != null )
        {
            // if title get it out to use
            szTitle = tag.getAttr( "title" );
            out.write( "<span title='" + MxHtmlUtil.encodeHtmlEntities( szTitle )
                                      + "'" + szStyle );
            if( !m_szFlyOverHandler.equals( "" ) )
            {
                out.write( " onMouseOver='javascript:" + m_szFlyOverHandler
                    + "(\"" + jsString( szTitle ) + "\")'" );
            }
            if( !m_szFlyOverClearHandler.equals( "" ) )
            {
                out.write( " onMouseOut='javascript:" + m_szFlyOverClearHandler + "()'" );
            }
            out.write(    ">"
                + MxHtmlUtil.encodeHtmlEntities( tag.getAttr( "label" ) )
                + "</span>" );
        }
        else
        {
            // render label if just a plain span with no url and no title
            out.write(MxHtmlUtil.encodeHtmlEntities( tag.getAttr( "label" ) ));
        }

        //---- close name tag
        out.write("</" + szTag + ">");

        // The outer ALL_LBL span closes here for leaves with a URL, and for trees that are neither
        // multi-select nor container-selectable.
        if( !szUrl.equals( "" ) || (!isMultiSelectable() && !isContainerSelectable()) )
        {
            out.write( "</span>" );
        }
    }

    /**
     * The actual entry method for rendering a tree dynamically.
     *
     * @param out               The writer to write output to.
     */
    public void dumpTree( Writer out ) throws java.io.IOException
    {
        //---- verify model is set
        if( m_treeModel == null )
        {
            // Checked before any output, so nothing is written for a tree without a model.
            throw new IOException("MxTreeView treeModel not set");
        }

        if (m_szUrlHandler != null)
        {
            dumpHiddenContent( out );
        }

        //-- setup the empty message
        if (m_emptyString==null)
        {
            // Same lazy resolution as getEmptyString, so a string already set is kept.
            m_emptyString = MxHtmlUtil.getResourceString(m_locale,"defaultEmpty","");
        }

        //---- Dump selection shims if selectable
        if( isSelectable() )
        {
            dumpSelectionShims( out );
        }

        //---- get root node
        println(out, "<div id='" + getId() + "' class='mxtree-body'>");
        // getRoot must return a non-null TreeNode.
        TreeNode root = (TreeNode)m_treeModel.getRoot();
        if (root.getChildCount() > 0)
        {
            // With children present, the empty message is still written but hidden, so the
            // emptySpan element exists in both cases.
            out.write("<span id='emptySpan_" + m_szId + "' name='emptySpan_" + m_szId + "' style='display:none'>"
                    + m_emptyString
                    + "</span>\n");

            DefaultMutableTreeNode oNextNode =
                    (DefaultMutableTreeNode )root.getChildAt(0);
            int i=0;
            for(i =0;(i < m_pageSize) && (oNextNode != null);
                i += 1, oNextNode = oNextNode.getNextSibling())
            {
                dumpBranch( 0, oNextNode, out );
            }

            if (oNextNode != null)
            {
                // A depth of -1 places the top-level link one indent level shallower than a link
                // under a depth-0 branch.
                dumpNextBranchPageLink(oNextNode ,-1, i, out);
            }
        }
        else
        {
            out.write("<span id='emptySpan_" + m_szId + "' name='emptySpan_" + m_szId + "'>"
                    + m_emptyString
                    + "</span>\n");
        }

        //---- close tree body
        println(out, "</div>");
    }

    /**
     * This method populates a script block with all of the code to allow
     * the tree area on a main HTML content page to be refreshed after a
     * data mutating operation.
     *
     * @param out               The writer to write output to.
     */
    public void dumpTreeForCopying( Writer out ) throws java.io.IOException
    {
        // The script expects this output inside a frame whose parent page holds an element with
        // the same id. It overwrites the parent's tree markup with the one just written.
        dumpTree( out );

        Script script = MxEcsUtil.getScriptBlock();

        // Copy the tree that was just dumped out into the tree of the parent document
        script.addElement("  var o1 = parent.document.getElementById('" + getId() + "');\n");
        script.addElement("  var o2 = document.getElementById('" + getId() + "');\n");
        script.addElement("  o1.innerHTML = o2.innerHTML;\n");

        if( m_bIsAutoRefresh )
        {
            // setTimeout takes milliseconds, so the default of 33000 schedules the in-place
            // refresh after 33 seconds.
            script.addElement( "   parent.setTimeout(\"MxTreeRefreshInPlace('" + getId() + "')\", " + m_iRefreshTimeout + ");" );
        }

        script.output(out);
    }

    public void dumpExpansionButtons(Writer out) throws java.io.IOException
    {
        String szExpandAll = " title='" + MxHtmlUtil.getResourceString(m_locale,"expand-all","Expand All") + "'";
        String szCollapseAll = " title='" + MxHtmlUtil.getResourceString(m_locale,"collapse-all","Collapse All") + "'";
        println( out, "<div class='buttonSet buttonsAreLeftAligned' style='margin-top:3px;margin-right:0px;margin-bottom:0px;margin-left:-8px;'>" );
        println( out, "<div class='bWrapperUp'><div><div><button type=\"button\""
                      + " class=\"hpButtonVerySmall\""
                      + " onClick=\"javascript:MxTreeExpandAll('"
                      + getId()
                      + "')\">+&nbsp;+</button></div></div></div>" );
        println( out, "<div class='bWrapperUp'><div><div><button type=\"button\""
                      + " class=\"hpButtonVerySmall\""
                      + " onClick=\"javascript:MxTreeCollapseAll('"
                      + getId()
                      + "')\">&ndash;&nbsp;&ndash;</button></div></div></div>" );
        println( out, "</div><div class='clearFloats'></div>" );
    }

    /**
     * A non-integer szDepth throws NumberFormatException. bIsLoadOnDemand forces rendering as a
     * branch with its children.
     */
    public void dumpHtmlForBranchNode(String szDepth, String szId, Writer out,
                                      boolean bIsLoadOnDemand) throws IOException
    {

        TreeNode nodeToDump = MxTreeUtil.getNodeFromId(m_treeModel, szId);
        int nDepth = Integer.parseInt(szDepth);

        dumpBranch(nDepth, nodeToDump, out, bIsLoadOnDemand);
    }

    /**
     * Renders nodeToDump as a normal branch at the parsed depth. A non-integer szDepth throws
     * NumberFormatException.
     */
    public void dumpHtmlForBranchNode(String szDepth, TreeNode nodeToDump, Writer out)
            throws IOException
    {
        int nDepth = Integer.parseInt(szDepth);

        dumpBranch(nDepth, nodeToDump, out);

    }

    /**
     * szId names the first node of the page to render, not its parent; rendering walks that node's
     * following siblings at nDepth+1. A non-integer szDepth throws NumberFormatException.
     */
    public void dumpPageHtmlForBranchNode(String szDepth, String szId, Writer out) throws IOException
    {
        int i=0;
        DefaultMutableTreeNode nodeToDump = (DefaultMutableTreeNode)MxTreeUtil.getNodeFromId(m_treeModel, szId);
        int nDepth = Integer.parseInt(szDepth);

        for(i =0;(i < m_pageSize) && (nodeToDump != null);
            i += 1, nodeToDump = nodeToDump.getNextSibling())
        {
            dumpBranch(nDepth+1, nodeToDump, out);
        }

        if (nodeToDump != null)
        {
            // Same one-left rule as in dumpBranch: a lone final sibling is rendered instead of
            // linked.
            if (nodeToDump.getNextSibling()==null)
            {
                // there is only one left to render ... next will display an additional page and render the
                // last node.
                dumpBranch(nDepth+1, nodeToDump, out);
            }
            else
            {
                // render the next page link
                dumpNextBranchPageLink(nodeToDump, nDepth, i, out);
            }

            // use the parent node to add it to the list of nodes where paging has been setup
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)nodeToDump.getParent();
            // When the parent's user object is not an MxTag, as for the root, the id recorded for
            // paging is "root".
            Object oParentObject = parentNode.getUserObject();
            MxTag parentTag = null;
            String szParentId = "root";

            // should always be "!= null" for branch nodes - not for the root
            if (oParentObject != null && oParentObject instanceof MxTag)
            {
                parentTag = (MxTag)oParentObject;
                szParentId = parentTag.getAttr( "id" );
            }

            // Reached only when nodes remain past this page. m_expansionModel must be set here,
            // unlike in dumpBranch, where a null model is tolerated.
            m_expansionModel.addNodeToPagingList(szParentId);
        }
    }

    /**
     * Dumps out a div that contains a link for the next continuation of paging view for
     * this nodes child objects.
     *
     * @param node          The node that is the first continued node from the page before it.  (the parent
     *                      keeps track of what page starts where and how many total are available)
     * @param nDepth        The number of iterations deep in the tree recursion.
     * @param currentCount  The current count of the childCount loop (so what number sibling we're processing)
     * @param out           The outwriter to output the content to.
     * @throws java.io.IOException
     */
    protected void dumpNextBranchPageLink(TreeNode node, int nDepth, int currentCount, Writer out)
            throws java.io.IOException
    {
        // Counts are read from the parent, so node must have one. Example: 250 children, node at
        // index 200, page size 100: 50 remain, and the link reads "next 50 of 250".
        int iTotalCount = node.getParent().getChildCount();
        int iNodeIndex = node.getParent().getIndex(node);
        // The remaining count includes node itself, since its index is the first one not yet
        // shown.
        int iTotalRemainingCount = iTotalCount - iNodeIndex;
        int iNextCount=iTotalRemainingCount;
        if (iNextCount>m_pageSize)
        {
            iNextCount=m_pageSize;
        }
        MxTag oNextTag = MxTreeUtil.convertTreeNode(node);
        String szNextId = oNextTag.getAttr("id");
        String szNextDepth=String.valueOf(nDepth);

        println(out, "<div id='NEXT_" + szNextId + "'>");
        if( isContainerSelectable() )
        {
            // Container-selectable trees indent the link by nDepth+5 levels, other trees by
            // nDepth+6; at nDepth -1 that is 16 or 20 &nbsp;.
            dumpIndent(nDepth+5, out); // Indent nesting level differs when tree is a container selectable tree
        }
        else
        {
            dumpIndent(nDepth+6, out);
        }
        println(out, "<a class='mxtree-anchor' href='javascript:MxGetNextBranchPage(\""+m_szId+"\", \""+szNextDepth+"\", \""+szNextId+"\");'>next "+iNextCount+" of "+iTotalCount+
        "&nbsp;&raquo;</a></div>");



    }

    //-------- Utils
    static protected String fullyEncode( String szUrl )
    {
        szUrl = MxHtmlUtil.encodeHtmlEntities( szUrl );
        if( szUrl.toLowerCase().startsWith( "javascript:" ) )
        {
            szUrl = MxHtmlUtil.encodeUrlEscapes( szUrl );
        }
        return szUrl;
    }

    static private String jsString( String sz )
    {
        String szValue = String.valueOf( sz );
        StringBuffer sb = new StringBuffer( szValue.length() );
        for( int i = 0; i < szValue.length(); i += 1 )
        {
            char c = szValue.charAt( i );
            // Character.isLetterOrDigit also accepts non-ASCII letters, so accented labels pass
            // through unescaped.
            if( Character.isLetterOrDigit( c ) || c == ' ' || c == '_' || c == '-' || c == '.' )
            {
                sb.append( c );
            }
            else
            {
                String szHex = Integer.toHexString( c );
                sb.append( "\\u" ).append( "0000".substring( szHex.length() ) ).append( szHex );
            }
        }
        return sb.toString();
    }

}
