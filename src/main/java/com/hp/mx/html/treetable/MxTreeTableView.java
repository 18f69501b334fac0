package com.hp.mx.html.treetable;

import com.hp.mx.html.core.MxButtons;
import com.hp.mx.html.core.MxDefaultTag;
import com.hp.mx.html.core.MxEcsUtil;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.core.MxTreeUtil;
import com.hp.mx.html.table.MxTableUtil;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.swing.tree.TreeNode;

import org.apache.ecs.ElementAttributes;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Script;

/** Contains HTML-specific utilities for displaying a tree as a table-like indented menu,
  * where the cell contents can be any widgets.
  */
public class MxTreeTableView
extends     MxTreeTableViewBase
{
	////  IMPLEMENTATION  ////

	/** Dump the script links the tree table needs in the page. */
	public void dumpHeadContent(Writer out)
	throws IOException
	{
		MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_MxIframes, MxHtmlUtil.INCLUDE_TAGS, out);
		MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_treeTableManager, MxHtmlUtil.INCLUDE_TAGS, out);
		MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_tableManager, MxHtmlUtil.INCLUDE_TAGS, out);
		MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_MxTreeTable, MxHtmlUtil.INCLUDE_TAGS, out);
		// Button scripts are needed only when the expand and collapse buttons can be shown.
		if (isExpandable()) MxButtons.dumpHeadContent(out);
	}

	/** Dump the whole tree table into HTML including the tags for making it a real table.
	  * Does not include the <HEAD> section (i.e. Script tags).
	  * Useful for generating the replacement code for a pure DOM tree table.
	  */
	public void dumpWholeTreeTable(Writer out)
	throws IOException
	{
		super.dumpWholeTreeTable(out);

		if (getUrlHandler() != null)
		{
			Script script = MxEcsUtil.getScriptBlock();
			// The URL is inserted without escaping; a quote in it would end the script string.
			script.addElement("var FORM_URL_" + getId() + " = '" + getUrlHandler() + "';");
			script.output(out);
		}

		StringElement treeTable = new StringElement();
		(new MxTreeTableFeatureCore()).applyToWhole(this, treeTable);
		// The selection feature runs second because it locates and edits the table the core
		// feature already built.
		if (isSelectable()) (new MxTreeTableFeatureSelection()).applyToWhole(this, treeTable);
		treeTable.output(out);
	}


	/** Sends the whole table followed by a script that copies it into the
	  * parent page's DOM and re-initializes the table managers there.
	  * Useful when the whole tree has been recalculated (i.e., expansion/collapse all).
	  */
	public void dumpTreeTableForCopying(Writer out)
	throws IOException
	{
		dumpWholeTreeTable(out);

		//  The following sends whatever is in the returned table to the tree table in the server page.
		Script script = MxEcsUtil.getScriptBlock();
		// o1 is the live table in the parent page and o2 is the fresh copy in this frame; both use
		// the same id.
		script.addElement("  var o1 = parent.document.getElementById('" + getId() + "');\n");
		script.addElement("  var o2 = document.getElementById('" + getId() + "');\n");
		// The wrapping div's contents are swapped, replacing the table while the outer scroller
		// div keeps its size styles.
		script.addElement("  o1.parentNode.innerHTML = o2.parentNode.innerHTML;\n");
		// Managers are re-initialized because the replaced DOM loses the handlers they attached.
		script.addElement("  if (parent.ourTreeTableManager) parent.ourTreeTableManager.init();\n");
		script.addElement("  if (parent.ourTableManager) parent.ourTableManager.init();\n");

		script.output(out);
	}

    /** Dump the expand all and collapse all buttons, for convenience.
	  * Shown only if this view is collapsible.
	  */
    public void dumpExpansionButtons(Writer out)
    throws IOException
    {
		if (!isExpandable()) return;
		MxButtons buttons = new MxButtons();
		MxTag tag = buttons.addMxTag(new MxDefaultTag("ID_EXPAND_" + getId(), "+&nbsp;+", "javascript:MxTreeTableExpandAll('" + getId() + "')"));
		tag.setAttr("title", MxHtmlUtil.getResourceString(getLocale(), "expand-all", "Expand All"));
		tag.setAttr("html", "true");
		tag = buttons.addMxTag(new MxDefaultTag("ID_COLLAPSE_" + getId(), "&ndash;&nbsp;&ndash;", "javascript:MxTreeTableCollapseAll('" + getId() + "')"));
		tag.setAttr("title", MxHtmlUtil.getResourceString(getLocale(), "collapse-all", "Collapse All"));
		tag.setAttr("html", "true");
		buttons.setTertiary();
		buttons.dumpButtons(out);
	}

/*****
 *
 * MxTreeTable-specific logic
 *
 *****/
	/** Convert a cell to a StringElement. */
	protected StringElement convertCell(Object value)
	{
		if (value instanceof MxTag)
		{
			// An MxTag is converted through the table utility; any other value is rendered as its
			// toString() text.
			return MxTableUtil.convertMxTag((MxTag)value, false);
		}

		//  Default: build the cell from the element toString.
		StringElement cell = new StringElement();

		if (value != null) cell.setTagText(value.toString());
		MxEcsUtil.applyHtmlSpecialCase(cell);
		return cell;
	}

	/** Set the align and valign style of a cell, based on the value in the cell. */
	protected void setCellAlignment(ElementAttributes cell, Object value)
	{
		if (value instanceof MxTag)
		{
			//  The MxTag contains the alignment; apply it as a style.

			MxTag tag = (MxTag)value;
			if (tag.getAttr("align") != null)
			{
				MxEcsUtil.addStyle(cell, "text-align:" + tag.getAttr("align"));
			}
			if (tag.getAttr("valign") != null)
			{
				MxEcsUtil.addStyle(cell, "vertical-align:" + tag.getAttr("valign"));
			}
		}
		else if (value instanceof Integer)
		{
			//  Right-justify integer numbers.
			MxEcsUtil.addStyle(cell, "text-align:right");
		}
	}

	/****
	 *
	 * STATICS
	 *
	 ****/

	/** Get the MxTag object that holds the data for one entity in the tree table.
	  * If the column has no MxTag data, returns an empty MxDefaultTag.
	  */
	protected static MxTag getCell(TreeNode node, int i)
	{
		MxTag tag = MxTreeUtil.convertTreeNode(node);
		// Column 0 is the node's own tag. Column i comes from element i-1 of "tree_table_data";
		// for example, column 2 reads list index 1.
		if (i > 0)
		{
			List list = (java.util.List)tag.getAttrObject("tree_table_data");

			// A short list or a non-MxTag entry yields an empty tag, so missing data shows a blank
			// cell.
			if (list != null && list.size() >= i && list.get(i-1) instanceof MxTag)
			{
				tag = (MxTag)list.get(i-1);
			}
			else
			{
				tag = new MxDefaultTag();
			}
		}
		return tag;
	}


}
