package com.hp.mx.html.treetable;

import com.hp.mx.html.core.MxEcsUtil;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;

import javax.swing.tree.TreeNode;

import org.apache.ecs.StringElement;
import org.apache.ecs.html.Caption;
import org.apache.ecs.html.Div;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TH;
import org.apache.ecs.html.THead;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

/** Turn a tree into a dhtml tree using indented table rows.
 **/
public class MxTreeTableFeatureCore
implements MxTreeTableFeature
{
	//****  CSS classes and IDs
	public static final String CSS_TABLE          = "treeTable";
	/**
	 * These class names are shared with client-side script and stylesheets; renaming one breaks
	 * them unless those change too.
	 */
	public static final String CSS_HEAD           = "captionRow";

	public static final String CSS_TOP_LEVEL      = "treeTableTopLevel";
	public static final String CSS_NESTING        = "nested";

	public static final String CSS_OPEN           = "treeTableTitleRowOpen";
	public static final String CSS_CLOSED         = "treeTableTitleRowClosed";
	public static final String CSS_DISABLED       = "treeTableTitleRowDisabled";

	public static final String CSS_TREE_EXPANDER  = "treeControl";
	public static final String CSS_TREE_NODE      = "contentsRow";

	public static final String CSS_TITLE          = "treeTitle";

	/**
	 * Each row carries its node id in this attribute; the selection feature reads it to find the
	 * node again.
	 */
	public static final String DOM_MXID = "mxid";
	public static final String DOM_SCROLLER_ID = "_scrollingTreeTableDiv";

	public void applyToWhole(MxTreeTableView view, StringElement whole)
	{
		// The table id equals the view id, which the selection feature and the client copy script
		// use to find it.
		Table table = new Table();
		table.setID(view.getId());
		table.setClass(CSS_TABLE);
		table.setBorder(0);
		table.setCellPadding(0);
		table.setCellSpacing(0);

		Div div = buildOuterDiv(view);
		div.addElement(table);
        whole.addElement(div);

		//  Add the table caption, if it exists.
		if (view.getCaption() != null)
		{
			Caption caption = new Caption();
			caption.setTagText(view.getCaption());
			MxEcsUtil.applyHtmlSpecialCase(caption);
			MxEcsUtil.addElement(table, caption);
		}

		buildHead(view, table);
        buildBody(view, table);
	}


	protected static void buildHead(MxTreeTableView view, Table table)
	{
		THead thead = new THead();
		table.addElement(thead);

		TR tr = new TR();
		thead.addElement(tr);
		tr.setClass(CSS_HEAD);
		int nCols = view.getColumnModel().size();
        for (int i = 0; i < nCols; i++)
        {
			TH th = new TH();
			tr.addElement(th);
			MxEcsUtil.addElement(th, view.convertCell(view.getColumnModel().get(i)));
		}
	}

	/*  The body.*/
	protected static void buildBody(MxTreeTableView view, Table table)
	{
		TBody tbody = new TBody();
		table.addElement(tbody);

		// The root itself gets no row; its children are emitted at nesting 0.
		TreeNode root = (TreeNode)view.getTreeModel().getRoot();
		dumpSubtree(view, tbody, root, 0);
	}

	protected static void dumpSubtree(MxTreeTableView view, TBody tbody, TreeNode node, int iNesting)
	{
		// Depth-first pre-order: each row is followed by all its descendants, so one flat tbody
		// keeps the tree order.
		for (int i=0; i<node.getChildCount(); i++)
		{
			TreeNode subnode = node.getChildAt(i);
			tbody.addElement(generateRow(view, subnode, iNesting));

			//  Recursive call to create the rows of the subtree.
			dumpSubtree(view, tbody, subnode, iNesting+1);
		}
	}

	/** Generate a row for the table.
	  * @param iNesting Level of nesting.
	  */
	protected static TR generateRow(MxTreeTableView view, TreeNode node, int iNesting)
	{
		TR tr = new TR();
		setRowAttrs(view, node, tr, iNesting);

		int nCols = view.getColumnModel().size();

        for (int i = 0; i < nCols; i++)
        {
			//  Create the cell.
			TD td = new TD();
			tr.addElement(td);

			//  The content of the row element is provided by one cell provided by the model.
			MxTag tag = view.getCell(node, i);

			//  The first cell contains an indented name of the entity.
			if (i == 0)
			{
				// Only the first column is indented and receives the tag's DOM attributes.
				setCellClass(view, node, td, iNesting);
				MxEcsUtil.copyDomAttrs(td, tag);
			}

			setCell(view, node, td, tag, i);

			view.setCellAlignment(td, tag);
		}
		return tr;
	}

	protected static void setRowAttrs(MxTreeTableView view, TreeNode node, TR tr, int iNesting)
	{
		//  Set the row class.
		String id = view.getCell(node, 0).getAttr("id");
		tr.addAttribute(DOM_MXID, id);

		if (view.isExpandable())
		{
			// Collapsed-ancestor rows are still emitted but hidden, so the client can show them
			// without asking the server.
			if (isAncestorCollapsed(view, node)) tr.setStyle("display:none");
			if (showAsBranch(view, node))
			{
				//  Handle special case of disabled non-leaf, which the expander treats as a leaf.
				if (MxHtmlUtil.isTagFlagSet(view.getCell(node, 0), "disabled_branch"))
				{
					tr.setClass(CSS_DISABLED);
				}
				else if (view.getExpansionModel().isExpanded(id))
				{
					tr.setClass(CSS_OPEN);
				}
				else
				{
					tr.setClass(CSS_CLOSED);
				}
				if (iNesting == 0) MxEcsUtil.appendClass(tr, CSS_TOP_LEVEL);
				// The "tc_" prefix here matches the parentid values from buildParentId(), which
				// link children to this row.
				tr.setID("tc_" + id);
			}
			else
			{
				tr.setClass(CSS_TREE_NODE);
			}

			// The root row never exists, so top-level rows carry no parentid.
			if (iNesting > 0) tr.addAttribute("parentid", buildParentId(view, node));
		}
		else
		{
			// Without expansion, only rows that have children get the top-level class.
			if (node.getChildCount() > 0) tr.setClass(CSS_TOP_LEVEL);
		}
	}

	/** Check whether we show a node as a branch or leaf. */
	protected static boolean showAsBranch(MxTreeTableView view, TreeNode node)
	{
		if (node.getChildCount() > 0) return true;

		//  Check whether this is a disabled branch, which is the only leaf that is a branch.
		if (MxHtmlUtil.isTagFlagSet(view.getCell(node, 0), "disabled_branch")) return true;
		return false;
	}

	protected static void setCellClass(MxTreeTableView view, TreeNode node, TD td, int iNesting)
	{
		//  Indent nested rows and leaves.
		if (iNesting > 0 || node.getChildCount() == 0)
		{
			if (view.isExpandable())
			{
				//  Expandable views indent one level further.
				td.setClass(CSS_NESTING + (iNesting+1));
			}
			else
			{
				td.setClass(CSS_NESTING + iNesting);
			}
		}
	}

	protected static void setCell(MxTreeTableView view, TreeNode node, TD td, MxTag tag, int i)
	{
		//  Insert div for first cell (which is the tree cell).

		//  Rows that contain branches get the extra div for indentation and the expander control.
		if (view.isExpandable() && i == 0 && showAsBranch(view, node))
		{
			Div divTitle = new Div();
			divTitle.setClass(CSS_TITLE);
			MxEcsUtil.addElement(td, divTitle);

			Div div = new Div();
			div.setClass(CSS_TREE_EXPANDER);
			MxEcsUtil.addElement(divTitle, div);
			MxEcsUtil.addElement(divTitle, view.convertCell(tag));
		}
		else
		{
			MxEcsUtil.addElement(td, view.convertCell(tag));
		}
	}

	/** Build up the ID of the parent of a row/node, as the ancestor IDs joined with underscores
	  * and prefixed with "tc_".
	  * The list is empty if the node is top-level.
	  * The IDs are needed in the client for row show/hide.
	  */
	protected static String buildParentId(MxTreeTableView view, TreeNode node)
	{
		// Example: for a node under A, which is under B, which is under the root, this yields
		// "tc_B_A". For a top-level node it yields only "tc_".
		String id = "";
		while (true)
		{
			node = node.getParent();
			// The root is excluded because it has no row and no id in the client.
			if (node == null || node.getParent() == null) break;   //  Root or no parent.

			if (id.length() > 0) id = "_" + id;
			id = view.getCell(node, 0).getAttr("id") + id;
		}
		return "tc_" + id;
	}


	/** Check if an ancestor is hidden because it's collapsed. */
	protected static boolean isAncestorCollapsed(MxTreeTableView view, TreeNode node)
	{
		while (true)
		{
			node = node.getParent();
			// The root is never checked, so a collapsed root does not hide anything.
			if (node == null || node.getParent() == null) break;   //  Root or no parent.

			String id = view.getCell(node, 0).getAttr("id");
			if (!view.getExpansionModel().isExpanded(id)) return true;
		}
		return false;
	}


    protected static Div buildOuterDiv(MxTreeTableView view)
    {
		Div div = new Div();
		div.setID(getOuterDivId(view));
		MxEcsUtil.addStyle(div, "overflow:visible");
		if (view.getWidth() != null)
		{
			MxEcsUtil.addStyle(div, "width:" + view.getWidth());
		}
		if (view.getHeight() != null)
		{
			MxEcsUtil.addStyle(div, "height:" + view.getHeight());
		}
		return div;
	}

    public static String getOuterDivId(MxTreeTableView view)
    {
		// Example: view id "t1" gives "t1_scrollingTreeTableDiv".
		return view.getId() + DOM_SCROLLER_ID;
	}

}
