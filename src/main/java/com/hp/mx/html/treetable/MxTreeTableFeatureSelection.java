/*
 * Adds a selection column to a tree table that the core feature has already built into the same
 * output. The table is found by the view's id, then one header cell (holding an all-rows checkbox
 * when multi-selectable) and one selection cell per body row are inserted at the start. Each body
 * row is matched back to its tree node through the mxid attribute, which sets the row's checkbox
 * or radio state from the selection model.
 */
package com.hp.mx.html.treetable;

import com.hp.mx.html.core.MxEcsUtil;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.core.MxTreeUtil;

import java.util.Enumeration;

import javax.swing.tree.TreeNode;

import org.apache.ecs.ConcreteElement;
import org.apache.ecs.StringElement;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TH;
import org.apache.ecs.html.THead;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;

/** Support for selection on a dhtml tree table (which is built as an indented table).
 **/
public class MxTreeTableFeatureSelection
implements MxTreeTableFeature
{
	public void applyToWhole(MxTreeTableView view, StringElement whole)
	{
		// If the core feature has not yet added a table with this id to whole, nothing is changed.
		Table table = MxEcsUtil.findTableById(whole, view.getId());
		if (table != null)
		{
			modifyHead(view, MxEcsUtil.getTableHead(table));
			modifyBody(view, MxEcsUtil.getTableBody(table));
		}
	}

    /** Add the selection column to the table head. */
    protected static void modifyHead(MxTreeTableView view, THead head)
    {
		if (head == null) return;
		TH th = new TH();
		th.setClass("checkboxCell");
		if (view.isMultiSelectable())
		{
			Input input = new Input();
			th.addElement(input);
			input.setType("CHECKBOX");
			input.addAttribute("tableid", view.getId());
			input.setChecked(view.areAllNodesPreselected());
		}
		// The cell goes at the start of the first head row, so the header lines up with the
		// selection cell added at the start of each body row.
		MxEcsUtil.insertElement(MxEcsUtil.getTableRow(head, 0), th);
    }

	/** Add selection cells to the table body. */
    protected static void modifyBody(MxTreeTableView view, TBody body)
    {
		if (body == null) return;

		//  Modify elements which are rows to include a selection cell at start.
		Enumeration keys = body.keys();
		while (keys.hasMoreElements())
		{
			ConcreteElement element = body.getElement((String)keys.nextElement());
			if (element instanceof TR)
			{
				TreeNode node = null;
				// Rows without an mxid attribute get a cell built for a null node.
				String id = element.getAttribute(MxTreeTableFeatureCore.DOM_MXID);
				if (id != null) node  = MxTreeUtil.getNodeFromId(view.getTreeModel(), id);
				MxEcsUtil.insertElement(element, getSelectionCell(view, node));
			}
		}
    }


    /** Create a selection cell for a row. */
    protected static TD getSelectionCell(MxTreeTableView view, TreeNode node)
    {
		TD td = new TD();
		td.setClass("checkboxCell");

		MxTag tag = view.getCell(node, 0);
		if (!MxHtmlUtil.isTagFlagSet(tag, "no_selection"))
		{
			Input input = new Input();
			td.addElement(input);
			input.addAttribute("rowselector", "yes");
			if (view.isMultiSelectable())
			{
				input.setType("CHECKBOX");
			}
			else
			{
				input.setType("RADIO");
				// All radios of one table share this name, so the browser keeps at most one
				// checked.
				input.setName(view.getId() + "_selector");
			}
			boolean bSelected = MxTreeUtil.isNodeSelected(node, view.getSelectionModel());
			input.setChecked(bSelected);
		}
		return td;
	}

}
