/*
 * Turns a Swing tree model of MxTag nodes into a page menu, written as inline JavaScript through a
 * JspWriter in one of two script dialects chosen by m_isIE. Callers set the model with
 * setTreeModel, write dumpHeadContent into the page head, then call dumpMenu, which throws
 * IOException if no model was set. The root's children become menu-bar buttons and deeper nodes
 * become submenu items, each held in a script variable whose number encodes its position in the
 * tree. Labels and titles are HTML-encoded and then passed through escapeJs before they are placed
 * in script string literals.
 */
package com.hp.mx.html.menu;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;
import com.hp.mx.html.core.MxTreeUtil;

import javax.servlet.jsp.JspWriter;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;

// MxMenuView class
public class MxMenuView implements java.io.Serializable
{
	// Attributes
	protected String      m_szUrlBase = MxHtmlUtil.URL_BASE;
	/**
	 * Written unescaped into script variable names such as menuBar_<id>, so a value given to setId
	 * must contain only identifier characters.
	 */
	protected String      m_szId = "ID_MXMENU_" + MxHtmlUtil.getRandom();
	protected TreeModel   m_treeModel = null;
	protected boolean     m_bFirstTime = true;
	protected boolean     m_isIE = false;
	/**
	 * Read only by the Mozilla output; the IE script ignores it.
	 */
	protected int         m_nLeftMargin = 0;

	public boolean isFirstTime()
	{	// Returns true only on the first call.
		// The old value is read before the flag is cleared, so only the first caller sees true.
		boolean     isFirst = m_bFirstTime;
		m_bFirstTime = false;
		return isFirst;
	}

	public void setTreeModel(TreeModel model)
	{	// Set the model of this hierarchical view
		m_treeModel = model;
		// This writes "bold" into tags of the caller's model: items below the bar that have a bold
		// leaf somewhere beneath them become bold, while bar buttons themselves are never changed.
		MxTreeUtil.propagateBoldMenus( m_treeModel );
	}

	public void setBrowserIsIe(boolean browserChoice)
	{	// If set, the IE menu scripts are written instead of the Mozilla ones.
		m_isIE = browserChoice;
	}

	public void setLeftMargin(int nLeftMargin)
	{	// Left margin handed to the Mozilla menu script
		m_nLeftMargin = nLeftMargin;
	}

	public String getId()
	{
		return m_szId;
	}

	public void setId(String szId)
	{
		m_szId = szId;
	}

	public void dumpHeadContent(JspWriter out) throws java.io.IOException
	{	// method for displaying Head content
		if ( m_isIE )
			dumpIEHeadContent(out);
		else
			dumpMozillaHeadContent(out);
	}

	public void dumpMenu(JspWriter out) throws java.io.IOException
	{	// DHTML helper
		// Render the entire html view through inner calls
		// Pass it a JspWriter, that's all you need
		out.println("<div class='menuWrapper'><div class='menuDepthDiv'><div class='menuDepthDiv'><div class='menuDepthDiv'>");
		if ( m_isIE )
			dumpIEMenu(out);
		else
			dumpMozillaMenu(out);
		out.println("</div></div></div></div>");
	}

	/**
	 * Returns null for null input.
	 */
	private static String escapeJs(String s)
	{	// Escapes a value for use inside a quoted JavaScript string literal
		if ( s == null )
			return null;
		StringBuffer  sb = new StringBuffer( s.length() );
		for ( int i = 0;  i < s.length();  i++ )
		{
			char  c = s.charAt(i);
			if ( c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&'
				|| c < 0x20 || c == (char)0x2028 || c == (char)0x2029 )
			{
				String  hex = Integer.toHexString( c );
				sb.append( "\\u" );
				for ( int j = hex.length();  j < 4;  j++ )
					sb.append( '0' );
				sb.append( hex );
			}
			else
				sb.append( c );
		}
		return sb.toString();
	}

	/**
	 * Bar buttons are written with null URL and target, so a URL on a top-level tag is not
	 * emitted.
	 */
	protected static void dumpOneMozillaBarItem(MxTag tag, JspWriter out) throws java.io.IOException
	{	// write out a single menu item at the button bar-
		// for JS menu control
		String       szLabel = tag.getAttr("label");
		String       szTitle = tag.getAttr("title");

		out.print( "new MxMenuItem('" );
		out.print( escapeJs(MxHtmlUtil.encodeHtmlEntities(szLabel)) );
		out.print( "'," );
		if ( szTitle != null )
		{   out.print( "'" );
			out.print( escapeJs(MxHtmlUtil.encodeHtmlEntities(szTitle)) );
			out.print( "'," );
		}
		else
			out.print( "null," );
		out.print( "null,null," );
		// Prints the boolean as a bare true or false script literal.
		out.print( MxHtmlUtil.isTagFlagSet(tag, "bold") );
		out.print( "," );
		out.print( "MxMenuItem.MENUTYPE_ITEM)" );
	}

	protected static void dumpOneMozillaMenuItem(MxTag tag, JspWriter out) throws java.io.IOException
	{	// Write out an instantiation line of JS code for this menu item
		String       szLabel = tag.getAttr("label");
		String       szUrl = tag.getAttr("url");
		String       szTarget = tag.getAttr("target");
		String       szTitle = tag.getAttr("title");

		out.print( "new MxMenuItem('" );
		out.print( escapeJs(MxHtmlUtil.encodeHtmlEntities(szLabel)) );
		out.print( "'," );
		if ( szTitle != null )
		{   out.print( "'" );
			out.print( escapeJs(MxHtmlUtil.encodeHtmlEntities(szTitle)) );
			out.print( "'," );
		}
		else
			out.print( "null," );
		if ( szUrl != null )
		{	out.print( "\"");
			// escapeJs escapes both quote characters, so the URL is safe inside this double-quoted
			// literal as well as the single-quoted ones.
			out.print( escapeJs(szUrl) );
			out.print( "\"," );
		}
		else
			out.print( "null," );
		if ( szTarget != null )
		{	out.print( "'" );
			out.print( escapeJs(szTarget) );
			out.print( "'," );
		}
		else
			out.print( "null," );
		out.print( MxHtmlUtil.isTagFlagSet(tag, "bold") );
		out.print( "," );
		out.print( "MxMenuItem.MENUTYPE_ITEM)" );
	}

	protected void dumpMozillaHeadContent(JspWriter out) throws java.io.IOException
	{	// For JS menu control: link the action library and the CSS stuff
		out.println( "<link type='text/css' rel='StyleSheet' href='" + m_szUrlBase + "/css/MxMenu.css'>" );
		out.println( "<script type='text/javascript' src='" + m_szUrlBase + "/js/MxMenu.js'></script>" );
	}

	protected void dumpMozillaMenu(JspWriter out) throws java.io.IOException
	{	// inner call for displaying the menu 
		if ( m_treeModel == null )
			throw new java.io.IOException( "MxTreeView treeModel not set" );
		out.println( "<script type='text/javascript' language='JavaScript'>" );

		// Head item is where the menu buttons will hang.
		out.print( "var menuBar_");
		out.print( m_szId );
		// The root node is always built as a bold item labelled 'menuRoot', whatever the model's
		// root tag holds.
		out.println( " = new MxMenuItem('menuRoot',null,null,null,true,MxMenuItem.MENUTYPE_ITEM);" ); 

		// Pass this view's id into the script.
		out.print( "MxMenuSetId('" );
		out.print( m_szId );
		out.println( "');" );

		// Now write out the action bar buttons
		TreeNode   root = (TreeNode)m_treeModel.getRoot();
		for ( int i = 0;  i < root.getChildCount();  i++ )
		{
            MxTag    tag = MxTreeUtil.convertTreeNode( root.getChildAt(i) );
			// Separator variables use the zero-based child position, while buttons use position
			// plus one, so button numbers follow child positions and skip numbers where separators
			// stand.
			if ( MxHtmlUtil.isTagFlagSet(tag, "separator") )
			{   out.print( "var vSeparator_" );
				out.print( i );
				out.println( " = new MxMenuItem('|',null,null,null,true,MxMenuItem.MENUTYPE_SEPARATOR)" );
				out.print( "menuBar_" );
				out.print( m_szId );
				out.print( ".addNode(vSeparator_" );
				out.print( i );
				out.println( ");" );
			}
			else
			{
				// All bar buttons are declared in this loop before any submenu is written, because
				// dumpMozillaSubMenuItem attaches children to these menuButton_<n> variables.
				out.print( "var menuButton_" );
				out.print( i+1 );
				out.print( " = " );
				dumpOneMozillaBarItem( tag, out );
				out.println( ";" );
				out.print( "menuBar_" );
				out.print( m_szId );
				out.print( ".addNode(menuButton_" );
				out.print( i+1 );
				out.println( ");" );
			}
		}

		// Now for action items:
		// Write out all the submenu items
		for ( int i = 0;  i < root.getChildCount();  i++ )
			dumpMozillaSubMenuItem( root.getChildAt(i), i+1, out );

		// A non-zero left margin keeps the menu away from the browser's edge.
		out.print( "MxMenuSetLeftMargin(" );
		// Printed as a plain integer argument.
		out.print( m_nLeftMargin );
		out.println( ");" );

		out.print( "menuBar_" );
		out.print( m_szId );
		out.println( ".displayNode(false);" );
		out.println( "</script>" );
	}

	/**
	 * Two passes: the first declares every direct child and attaches it to menuButton_<index>, and
	 * the second recurses, so a submenu variable exists before its own children are attached to
	 * it.
	 */
	protected void dumpMozillaSubMenuItem(TreeNode node, int index, JspWriter out) throws java.io.IOException
	{	// Hang the sub menu information
		for ( int ikid = 0;  ikid < node.getChildCount();  ikid++ )
		{
			TreeNode     menuItemNode = node.getChildAt(ikid);
            MxTag        menuItemTag = MxTreeUtil.convertTreeNode( menuItemNode );
			if ( MxHtmlUtil.isTagFlagSet(menuItemTag, "separator") )
			{
				out.print( "menuButton_" );
				out.print( index );
				out.print( ".addNode(new MxMenuItem(" );
				out.print( "'separator', null, null, null, false" );
				out.print( ",MxMenuItem.MENUTYPE_SEPARATOR));" );
			}
			else
			{   int   itemIndex = (index * 100) + ikid;
				out.print( "var menuButton_" );
				out.print( itemIndex );
				out.print( " = " );
				dumpOneMozillaMenuItem( menuItemTag, out );
				out.println( ";" );
				out.print( "menuButton_" );
				out.print( index );
				out.print( ".addNode(menuButton_" );
				out.print( itemIndex );
				out.println( ");" );
			}
		}
		// Recurse into submenus
		for ( int ikid = 0;  ikid < node.getChildCount();  ikid++ )
		{
			TreeNode     menuItemNode = node.getChildAt(ikid);
			if ( menuItemNode.getChildCount() > 0 )
				dumpMozillaSubMenuItem( menuItemNode, (index * 100) + ikid, out );
		}
	}

	protected void dumpIEHeadContent(JspWriter out) throws java.io.IOException
	{	// Anything that needs to be in a head of a page is here
		out.println( "<link type='text/css' rel='StyleSheet' href='" + m_szUrlBase + "/css/winclassic.css'>" );
		out.println( "<script type='text/javascript' src='" + m_szUrlBase + "/js/scrollbutton.js'></script>" );
		out.println( "<script type='text/javascript' src='" + m_szUrlBase + "/js/poslib.js'></script>" );
		out.println( "<script type='text/javascript' src='" + m_szUrlBase + "/js/menu4.js'></script>" );
		// Empty setFrameName stub
		out.println( "<script type='text/javascript' language='JavaScript'>" );
		// Defines setFrameName as a function that accepts one argument and does nothing.
		out.println( "    function setFrameName(s) { }" );
		out.println( "</script>" );
	}

	protected void dumpIEMenu(JspWriter out) throws java.io.IOException
	{	// inner call for displaying the menu
		if ( m_treeModel == null )
			throw new java.io.IOException( "MxTreeView treeModel not set" );
		out.println( "<script type='text/javascript' language='JavaScript'>" );
		// This page-level tmp is the variable that dumpIESubMenuItem's generated "tmp = new
		// MenuItem" statements assign, so the target and tooltip lines that follow can set it.
		out.println( "var tmp;" );
		out.println( "Menu.prototype.cssFile = '" + m_szUrlBase + "/css/winclassic.css';" );
		out.println( "Menu.prototype.iframeFile = '" + m_szUrlBase + "/jsp/MxBlank.html';" );
		out.println( "var menuBar_" + m_szId + " = new MenuBar();" );

		// Now write out the action bar buttons
		TreeNode   root = (TreeNode)m_treeModel.getRoot();
		for ( int i = 0;  i < root.getChildCount();  i++ )
		{
            MxTag    tag = MxTreeUtil.convertTreeNode( root.getChildAt(i) );
			if ( MxHtmlUtil.isTagFlagSet(tag, "separator") )
			{
				// Every separator reuses the same two variable names, which a repeated var
				// declaration allows.
				out.println( "var septButton = new Menu();" );
				out.println( "var vSeperator = new MenuButton('|', septButton);" );
				out.println( "menuBar_" + m_szId + ".add(vSeperator);" );
			}
			else
			{
                int          tmp = i + 1;
				String       szLabel = escapeJs( MxHtmlUtil.encodeHtmlEntities(tag.getAttr("label")) );
				// Two variables per button: menuButton<n> is the popup Menu that dumpIESubMenuItem
				// fills, and menuButton_<n> is the bar button that shows it.
				out.println( "var menuButton" + tmp + " = new Menu();" );
				if ( MxHtmlUtil.isTagFlagSet(tag, "bold") )
					out.println( "var menuButton_" + tmp + " = new MenuButton('<b>" + szLabel + "</b>', menuButton" + tmp + ");" );
				else
					out.println( "var menuButton_" + tmp + " = new MenuButton('" + szLabel + "', menuButton" + tmp + ");" );
				String       szTitle = tag.getAttr("title");
				if ( szTitle != null )
					out.println( "menuButton_" + tmp + ".toolTip=\"" + escapeJs(MxHtmlUtil.encodeHtmlEntities(szTitle)) + "\";" );
				out.println( "menuBar_" + m_szId + ".add( menuButton_" + tmp + ");" );
			}
		}

		// Now for action items:
		// Write out all the submenu items
		for ( int i = 0;  i < root.getChildCount();  i++ )
			dumpIESubMenuItem( root.getChildAt(i), i+1, out );

		out.println( "menuBar_" + m_szId + ".write();" );
		out.println( "</script>" );
	}

	protected void dumpIESubMenuItem(TreeNode node, int index, JspWriter out) throws java.io.IOException
	{	// Hang the sub menu information
		int            itemIndex = 0;
		for ( int ikid = 0;  ikid < node.getChildCount();  ikid++ )
		{
			TreeNode     menuItemNode = node.getChildAt(ikid);
            MxTag        menuItemTag = MxTreeUtil.convertTreeNode( menuItemNode );

			String       szLabel = menuItemTag.getAttr("label");
			String       szUrl = menuItemTag.getAttr("url");
			String       szTarget = menuItemTag.getAttr("target");
			String       szTitle = menuItemTag.getAttr("title");

			szLabel = MxHtmlUtil.encodeHtmlEntities(szLabel);
			if ( MxHtmlUtil.isTagFlagSet(menuItemTag, "bold") )
				szLabel = "<b>" + szLabel + "</b>";
			szLabel = escapeJs(szLabel);

			// The same value, index * 100, is set on each pass; the recursion loop below reuses
			// it, so submenu numbers match the menuButton<n> variables declared here.
			itemIndex = index * 100;
			// Having children is tested before the separator flag, so a separator node with
			// children is written as a submenu.
			if ( menuItemNode.getChildCount() > 0 )
			{   int   tmp = itemIndex + ikid;
				// For example, index 1 and child 2 give a popup named menuButton102; recursing
				// with 102 then adds that item's children to menuButton102.
				out.println( "var menuButton" + tmp + "=new Menu();" );
				out.println( "menuButton" + index
					+ ".add(tmp = new MenuItem(\"" + szLabel
					+ "\", null, null," + "menuButton" + tmp
					+ ") );" );
			}
			else if ( MxHtmlUtil.isTagFlagSet(menuItemTag, "separator") )
				out.println( "menuButton" + index + ".add( new MenuSeparator() );" );
			else
			{   out.println( "menuButton" + index
					+ ".add(tmp = new MenuItem(\"" + szLabel
					+ "\"," + ( szUrl != null ? "\"" + escapeJs(szUrl) + "\"" : "null" ) + ") );" );
				// tmp still refers to the MenuItem created on the line above, so target and
				// tooltip are applied to that leaf.
				if ( szTarget != null )
					out.println( "tmp.target = '" + escapeJs(szTarget) + "';" );
				if ( szTitle != null )
					out.println( "tmp.toolTip = \"" + escapeJs(MxHtmlUtil.encodeHtmlEntities(szTitle)) + "\";" );
            }
		}

		// Recurse into submenus
		for ( int ikid = 0;  ikid < node.getChildCount();  ikid++ )
		{
			TreeNode     menuItemNode = node.getChildAt(ikid);
			if ( menuItemNode.getChildCount() > 0 )
				dumpIESubMenuItem( menuItemNode, itemIndex + ikid, out );
		}
	}
}
