package com.hp.mx.html.treetable;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTreeUtil;
import com.hp.mx.html.tree.MxTreeExpansionModel;

import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Locale;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/** Class that manages a rich tree table in the browser (client).
  */
public class MxTreeTableController
implements Serializable
{

	/****
	 *
	 * CONSTANTS
	 *
	 */

	//  URL parameters used by a tree table
	public static final String URL_PARAM_TREETABLE = "treetable";
	/**
	 * The expansion, selection and refresh parameters act as flags: only their presence is tested,
	 * never their value.
	 */
	public static final String URL_PARAM_EXPANSION = "MxTreeTableExpansion";
	public static final String URL_PARAM_SELECTION = "MxTreeTableSelection";
	public static final String URL_PARAM_REFRESH   = "MxTreeTableRefresh";
	public static final String URL_PARAM_ID       = "id";
	public static final String URL_PARAM_EXPANDED = "expanded";
	/**
	 * Sent as the id value to mean every node: select or deselect all selectable rows, or expand
	 * or collapse the whole tree.
	 */
	public static final String URL_PARAM_ID_ALL   = "(-all-)";
	public static final String URL_PARAM_SELECTED = "selected";

	/****
	 *
	 * MEMBERS
	 *
	 */
	/** True until isFirstTime() has been called once. */
	protected boolean m_bFirstTime = true;
	/** User's locale */
	protected Locale m_locale = Locale.getDefault();

	/** The model actually representing the data. */
	protected TreeModel m_treeModel = null;
	/** Maintains flags of which subtrees are expanded. */
	protected MxTreeExpansionModel m_expansionModel = null;
	/** Maintains flags of which leaves are selected. */
	protected TreeSelectionModel m_selectionModel = null;

	/**
	 * Receives every model set on this controller; until it is set, the dump and request-handling
	 * methods cannot run.
	 */
	protected MxTreeTableView m_treeTableView = null;

	/** Returns true only on the first call. */
	public boolean isFirstTime()
	{
		// Read before clearing so exactly one caller ever sees true.
		boolean bWasFirstTime = m_bFirstTime;
		m_bFirstTime = false;
		return bWasFirstTime;
	}

	/**
	 * Pushes each non-null model and the locale into the view, so setters may run in any order
	 * relative to setTreeTableView().
	 */
	protected void propagateModels()
	{
		if (m_treeTableView != null)
		{
			if (m_locale != null) m_treeTableView.setLocale(m_locale);
			if (m_treeModel != null) m_treeTableView.setTreeModel(m_treeModel);
			if (m_selectionModel != null) m_treeTableView.setSelectionModel(m_selectionModel);
			if (m_expansionModel != null) m_treeTableView.setExpansionModel(m_expansionModel);
		}
	}

	public synchronized TreeModel getTreeModel()
	{ return m_treeModel; }

	public synchronized void setTreeModel(TreeModel model)
    {
		// The view is refreshed even when the model is unchanged, so a re-set model still reaches
		// a newly attached view.
		if (m_treeModel != model)
		{
			m_treeModel = model;
		}
		propagateModels();
    }

	public synchronized void setSelectionModel(TreeSelectionModel model)
	{
		m_selectionModel = model;
		propagateModels();
	}

	public synchronized void setExpansionModel(MxTreeExpansionModel model)
	{
		m_expansionModel = model;
		propagateModels();
	}

	public MxTreeTableView getTreeTableView()
	{ return m_treeTableView; }

	public synchronized void setTreeTableView(MxTreeTableView view)
	{
		m_treeTableView = view;
		propagateModels();
	}

	public synchronized void setLocale(Locale locale)
	{
		m_locale = locale;
		propagateModels();
	}

	public synchronized void dumpWholeTreeTable(Writer out)
    throws IOException
    {
		m_treeTableView.dumpWholeTreeTable(out);
    }

    /** Dump the expand all and collapse all buttons, for convenience. */
    synchronized void dumpExpansionButtons(Writer out)
    throws IOException
    {
		m_treeTableView.dumpExpansionButtons(out);
	}

	/** Get the ID of the tree table itself. */
	public String getId()
	{
		// Null until a view is attached, which makes checkUrlForControllerMessages() ignore every
		// request.
		if (m_treeTableView != null) return m_treeTableView.getId();
		return null;
	}

	public void expandPathToId(String szId)
	{
		if (m_expansionModel != null && m_treeModel != null)
		{
			m_expansionModel.expandPathToId(m_treeModel, szId);
		}
	}


//****************************************************************************/

	/** Check whether a HTTP request contains control messages for the tree table.
	  * Only one tree table at a time is supported.
	  * If there are any such messages, handle them, and return true.
	  */
	public synchronized boolean checkUrlForControllerMessages(ServletRequest request, JspWriter out)
	throws java.io.IOException
	{
		String szIdTreeTable = request.getParameter(URL_PARAM_TREETABLE);

		// A request naming another tree table is left unhandled and returns false, so only one
		// tree table per controller responds.
		if (szIdTreeTable != null && getId() != null && szIdTreeTable.equals(getId()))
		{
			//  Through this object, act only on selections on this tree table.
			//  I.e., enforce single tree table in this client.

			if (mxTreeTableHandleSelection(request, out))
			{
				// Each handled message gets the head scripts plus the iframe-dispose markup, since
				// the response loads in a hidden iframe.
				m_treeTableView.dumpHeadContent(out);
				MxHtmlUtil.dumpIframeDispose(out);
				return true;
			}
			else if (mxTreeTableHandleExpansion(request, out))
			{
				m_treeTableView.dumpHeadContent(out);
				MxHtmlUtil.dumpIframeDispose(out);
				return true;
			}
			else if (mxTreeTableHandleRefresh(request, out))
			{
				m_treeTableView.dumpHeadContent(out);
				MxHtmlUtil.dumpIframeDispose(out);
				return true;
			}
		}
		return false;
    }

	/** Handle selection messages from tree table client for a specific tree table.
	  * If there are any such messages, handle them, and return true.
	  */
	protected boolean mxTreeTableHandleSelection(ServletRequest request, JspWriter out)
	throws java.io.IOException
	{
		//  Only process messages signaled for us.
		if (request.getParameter(URL_PARAM_SELECTION) == null) return false;

		// Echoed back to the client callback and may be null; escapeJsString() then fails on it.
		String szIdTree = request.getParameter(URL_PARAM_TREETABLE);
		String szId = request.getParameter(URL_PARAM_ID);
		String szSelected = request.getParameter(URL_PARAM_SELECTED);

		// A selection message lacking id or state is treated as not ours, so expansion and refresh
		// are tried next.
		if (szId == null || szSelected == null) return false;

		//  If tree is single-selection, clear all other selections.
		if (m_selectionModel.getSelectionMode() ==
			TreeSelectionModel.SINGLE_TREE_SELECTION)
		{
			// Cleared before adding so at most one path stays selected; a deselect message in this
			// mode also leaves nothing selected.
			m_selectionModel.clearSelection();
		}

		// Any value other than exactly "true", including "TRUE", means deselect.
		boolean bSelected = szSelected.equals("true");

		//  Create a tree path from the ID value, or use "select all/none".
		if (szId.equals(URL_PARAM_ID_ALL))
		{
			m_treeTableView.selectAllSelectable(bSelected);
		}
		else
		{
			// Selection is path-based, so the id must resolve through the current tree model.
			TreePath path = MxTreeUtil.getPathFromId(m_treeModel, szId);
			if (bSelected)
				m_selectionModel.addSelectionPath(path);
			else
				m_selectionModel.removeSelectionPath(path);
		}

		// The callback runs in the parent window because this output is rendered inside a child
		// frame.
		if (m_treeTableView.hasOnSelectionChange())
		{
			out.println("<script>");
			out.println
			(
				  "parent."
				+ m_treeTableView.getOnSelectionChange()
				+ "("
				+ "'" + escapeJsString(szIdTree) + "',"
				+ "'" + escapeJsString(szId)     + "',"
				+ bSelected
				+ ")"
			);
			out.println("</script>");
		}
		return true;
	}

	/** Escape request values written into a single-quoted JavaScript string. */
	private static String escapeJsString(String s)
	{
		// Request values are inserted into a single-quoted script string; quotes, backslashes and
		// line breaks would end the string early, and "<" and ">" are encoded so "</script>"
		// cannot close the block. For example, a'b becomes a\'b.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\'"); break;
				case '"':  sb.append("\\\""); break;
				case '<':  sb.append("\\x3C"); break;
				case '>':  sb.append("\\x3E"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}


	/** Handle expansion messages from tree table client for a specific tree table.
	  * If there are any such messages, handle them, and return true.
	  */
	protected boolean mxTreeTableHandleExpansion(ServletRequest request, JspWriter out)
	throws java.io.IOException
	{
		//  Only process messages signaled for us.
		if (request.getParameter(URL_PARAM_EXPANSION) == null) return false;

		String szId = request.getParameter(URL_PARAM_ID);
		String szExpanded = request.getParameter(URL_PARAM_EXPANDED);

		if (szId == null || szExpanded == null) return false;
		// Only the exact text "true" expands; every other value collapses.
		boolean bExpanded = szExpanded.equals("true");

		if (szId.equals(URL_PARAM_ID_ALL))
		{
			// The expand-all and collapse-all path rewrites every row, so the full table is resent
			// for copying into the page.
			m_expansionModel.setAllExpanded(m_treeModel, bExpanded);

			//  All rows need to be redone. Generate a table, which gets replaced in the server page.
			m_treeTableView.dumpTreeTableForCopying(out);
		}
		else
		{
			// A single toggle sends no markup back; the client is assumed to have already shown or
			// hidden the rows.
			m_expansionModel.setExpanded(szId, bExpanded);
		}
		return true;
	}

	/** Handle refresh message from tree table client for a specific tree table.
	  * If such a message, re-send the tree table, return true.
	  */
	protected boolean mxTreeTableHandleRefresh(ServletRequest request, JspWriter out)
	throws java.io.IOException
	{
		//  Only process refresh messages signaled for us.
		if (request.getParameter(URL_PARAM_REFRESH) == null) return false;

		// Resends the whole table without touching any model.
		m_treeTableView.dumpTreeTableForCopying(out);
		return true;
	}


}
