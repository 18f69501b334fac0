package com.hp.mx.html.core;

import com.hp.mx.html.table.MxTableCellRenderer;
import com.hp.mx.html.tree.MxTreeController;

import java.io.IOException;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

// This is an internal class designed for testing.
public class MxHtmlTest extends AbstractTableModel implements ListSelectionListener, MxTableCellRenderer
{
	// The size of the table
	protected int m_nDataSize = 10;
	
	// These fascilitate GUI manipulation of this object.
	protected MxTagModel m_tabs = null;
	protected MxTagModel m_buttons = null;
	
	// This is the non-MVC part of a DefaultTableModel
	protected List m_cols = new Vector();
	protected List m_data = new Vector();
		
	// This object changes itself periodically for testing.
	protected transient Thread m_tableThread = null;
	protected transient boolean m_bStopping = false;
	
	// Randomness
	protected static Random random = new Random();

	/**
	 * Construct a new MxHtmlTest.
	 */
	public MxHtmlTest()
	{
		initTable(10);
	}

	/**
	 * Start the thread that changes the table.
	 */
	public synchronized void startTableThread()
	{
		// Each call makes a new thread and keeps only the latest in m_tableThread; stopTableThread
		// stops just that one.
		m_tableThread = new Thread(new Runnable()
		{
			public void run()
			{
				// The flag is cleared inside the new thread, so a stopTableThread call that runs
				// before this line is overwritten and the loop keeps going.
				m_bStopping = false;
				while (!m_bStopping)
				{
					// Called from this worker thread, so the table events fire off whatever thread
					// normally reads the model.
					synchronized (MxHtmlTest.this)
					{
						makeRandomChange(-1);
					}
					// Catching Throwable lets the interrupt from stopTableThread end the sleep
					// early, so the loop checks m_bStopping at once instead of waiting out the 9
					// seconds.
					try { Thread.sleep(9000); } catch (Throwable dummy) { }
				}
			}
		});
		
		m_tableThread.start();
	}

	/**
	 * Stop the thread that changes the table.
	 */
	public synchronized void stopTableThread()
	{
		m_bStopping = true;
		// Throws if startTableThread was never called, since m_tableThread is still null.
		m_tableThread.interrupt();
	}

	/**
	 * Initializes a MxTagModel with tabs.
	 */
	public void initTabs(HttpServletRequest request, MxTagModel tabs)
	{
		// Set up the tab.
		m_tabs = tabs;

		// Clear the existing state
		m_tabs.clearMxTags();
		
		// Add the tabs themselves by hand
		MxTag tag;
		tag = m_tabs.addMxTag(new MxDefaultTag("IDENTITY", "Identity",
											request.getRequestURI() + "?selection=IDENTITY"));
		tag.setAttr("title", "Select me!");
		String szLabel = "<img align=\"absbottom\" src=\"../images/status_critical_sm_dk.gif\" border=\"0\">&nbsp;Status";
		tag = m_tabs.addMxTag(new MxDefaultTag("STATUS", szLabel, request.getRequestURI() + "?selection=STATUS"));
		tag.setAttr("html", "true");
		m_tabs.addMxTag(new MxDefaultTag("CONFIG", "Configuration", request.getRequestURI() + "?selection=CONFIG"));
		tag = m_tabs.addMxTag(new MxDefaultTag("REPORTS", "Reports", request.getRequestURI() + "?selection=REPORTS"));
		tag.setAttr("disabled", "true");
		tag = m_tabs.addMxTag(new MxDefaultTag("SUPPORT", "Support", request.getRequestURI() + "?selection=SUPPORT"));
		tag.setAttr("title", "I am a tool tip. Hear me roar.");

		// Mark the active one
		m_tabs.setMxTagSelectionId(request.getParameter("selection"));

	} // initTabs()

	/**
	 * Dump out the tab content.
	 */
	public void dumpTabContent(HttpServletRequest request, JspWriter out) throws IOException
	{
		// Throws if initTabs has not run first, or if no "selection" parameter was given and the
		// id is still null.
		if (m_tabs.getMxTagSelectionId().equals("IDENTITY"))
		{
			out.print("I <a href='" + MxHtmlUtil.encodeHtmlEntities(request.getRequestURI()) + "?selection=STATUS'>link</a>, therefore I am.");
		}
		if (m_tabs.getMxTagSelectionId().equals("STATUS"))
		{
			out.print("I am an icon -- a status symbol, if you will.");
		}
		if (m_tabs.getMxTagSelectionId().equals("CONFIG"))
		{
			out.print("Those who have knowledge of the natural way do not train themselves in cunning, " +
						"whilst those who use cunning to rule their lives, and the lives of others, " +
						"are not knowledgeable of the Tao, nor of natural happiness.");
		}
		if (m_tabs.getMxTagSelectionId().equals("REPORTS"))
		{
			out.print("Wealth is the parent of luxury and indolence, and poverty of meanness and viciousness, and both of discontent.");
		}
		if (m_tabs.getMxTagSelectionId().equals("SUPPORT"))
		{
			out.print("If you would be a real seeker after truth, you must at least once in your life doubt, as far as possible, all things.");
		}
	} // dumpTabContent()

	/**
	 * Initialize the buttons.
	 */
	public void initButtons(String szId, MxTagModel buttons)
	{
		// Set up the buttons.
		m_buttons = buttons;
		
		// Clear the existing state
		m_buttons.clearMxTags();
		
		// Add the buttons themselves by hand
		MxTag tag;
		tag = m_buttons.addMxTag(new MxDefaultTag(szId + "ADD", "Add", "alert('You selected me!')"));
		tag.setAttr("title", "Select me!");
		tag.setAttr("type", "submit");
		tag = m_buttons.addMxTag(new MxDefaultTag(szId + "REMOVE", "Remove", "window.open('http://www.vendor.example/')"));
		tag.setAttr("target", "whittle");
		// This tag gets only a label, and its id is set as an attribute below, unlike the others
		// whose id is prefixed in the constructor.
		tag = m_buttons.addMxTag(new MxDefaultTag("Configure"));
			// Make magic button
			tag.setAttr("id", szId + "CONFIG");
		tag = m_buttons.addMxTag(new MxDefaultTag(szId + "RUN", "Run Now", "alert('You selected me!')"));
			// Make disabled button
			tag.setAttr("disabled", "true");
		tag = m_buttons.addMxTag(new MxDefaultTag(szId + "SUPPORT", "Here's a Long Label", "alert('You selected me!')"));
			tag.setAttr("title", "I am a tool tip. Hear me roar.");

			// Mark the active one
			m_buttons.setMxTagSelectionId(szId + "REMOVE");

	} // initButtons()

	/**
	 * Fill the table with n rows.
	 */
	public void initTable(int n)
	{
		// Remember how many rows the user wants
		m_nDataSize = n;

		// Erase old rows from a DefaultTableModel
		m_cols.clear();
		m_cols.add("Column 0");
		m_cols.add("Status");
		m_cols.add("Column 1 (truly, indeed)");
		m_cols.add("Column 2");
		m_cols.add("Column 3");
		m_data.clear();
		
		// Add special rows
		if (n == 0)
		{
			// Nothing beyond the column names is added when n is 0; rows one and two are fixed
			// samples, and n of 1 or 2 stops after them.
			return;
		}
		List row = new Vector();
		row.add("péché");
		row.add(getRandomStatusImg());
		row.add("<Contents 1>");
		// The tooltip says the markup stays visible, because this tag does not set "html".
		MxTag tag = new MxDefaultTag("<b>Contents 2</b>");
			tag.setAttr("img", "../images/status_critical_sm_dk.gif");
			tag.setAttr("title", "This intentionally <leaves> the HTML tags visible");
			tag.setAttr("valign", "top");
		row.add(tag);
		tag = new MxDefaultTag("<b>Contents 3</b><br>Double line");
			// With "html" set to true the label's markup is meant to render rather than show as
			// text.
			tag.setAttr("html", "true");
			tag.setAttr("title", "Vendor 'Home' <blah> \"Page\"");
		row.add(tag);
		m_data.add(row);

		if (n == 1)
		{
			return;
		}
		row = new Vector();
		tag = new MxDefaultTag("pêche");
			tag.setAttr("url", "http://www.vendor.example/");
			tag.setAttr("target", "MY_TARGET");
		row.add(tag);
		row.add(getRandomStatusImg());
		row.add("<html><i>Special</i> Contents 1</html>");
		tag = new MxDefaultTag("Contents 2");
			tag.setAttr("url", "javascript:alert(\"<Wow>!\")");
		row.add(tag);
		row.add("antidisestablishmentarianism Contents 3");
		m_data.add(row);

		if (n == 2)
		{
			return;
		}
		
		// Add the rest of the rows
		for (int i = 2; i < n; i++)
		{
			row = new Vector();

			// Make a unique string
			row.add("Syzygy " + i);
			
			// Make a random status
			row.add(getRandomStatusImg());

			// Make a random number
			if (Math.abs(random.nextInt()) % 2 == 0)
			{
				row.add(new Integer(Math.abs(random.nextInt()) % 100));
			}
			else
			{
				row.add(new Integer(Math.abs(random.nextInt()) % 1000));
			}

			// Build a right-aligned label
			if (Math.abs(random.nextInt()) % 2 == 0)
			{
				// Upper-case labels carry trailing spaces, so rows differ in both case and padding
				// in this column.
				tag = new MxDefaultTag("Shiv  " + i + " ");
			}
			else
			{
				tag = new MxDefaultTag("shiv " + i);
			}
			tag.setAttr("align", "right");
			row.add(tag);

			// Add a random number or an empty cell
			if (Math.abs(random.nextInt()) % 4 == 0)
			{
				row.add("");
			}
			else if (Math.abs(random.nextInt()) % 2 == 0)
			{
				// The whole part is 0..99 and the fraction is a 0..9999 value over 10000; for
				// example 42 and 1234 give 42.1234.
				row.add(new Double(Math.abs(random.nextInt()) % 100 + ((Math.abs(random.nextInt()) % 10000) / 10000d)));
			}
			else
			{
				row.add(new Double(Math.abs(random.nextInt()) % 1000));
			}
			
			// And add it...
			m_data.add(row);
		}

	} // initTable()

	/**
	 * Get a random status icon.
	 */
	public static MxTag getRandomStatusImg()
	{
		// Create the MXTag we will return
		MxTag tag = new MxDefaultTag();

		// Pick one (except off).
		int n = (Math.abs(random.nextInt()) % 9);
		// The numeric sort-key lets status cells sort by the icon order 0..8 rather than by label
		// text.
		tag.setAttr("sort-key", new Integer(n));
		
		// 50% with URL
		if (Math.abs(random.nextInt()) % 2 == 0)
		{
			tag.setAttr("url", "javascript:alert(1)");
		}
		
		// Pick one (except off).
		MxStatusIcon status = MxStatusIcon.UNKNOWN;
		switch (n)
		{
		case  0: status = MxStatusIcon.TRANSPARENT;   break;
		case  1: status = MxStatusIcon.INFORMATIONAL; break;
		case  2: status = MxStatusIcon.UNKNOWN;       break;
		case  3: status = MxStatusIcon.DISABLED;      break;
		case  4: status = MxStatusIcon.NORMAL;        break;
		case  5: status = MxStatusIcon.WARNING;       break;
		case  6: status = MxStatusIcon.MINOR;         break;
		case  7: status = MxStatusIcon.MAJOR;         break;
		case  8: status = MxStatusIcon.CRITICAL;      break;
		default: break;
		}
		
		// Set up the icon
		tag.setAttr("img", status.getIcon());
		// A null locale is passed to getLabel here.
		tag.setAttr("title", status.getLabel(null));
		
		// And end
		return tag;
	}
	
	/**
	 * This method creates a random row and updates, deletes or inserts a row,
	 * or resets the whole table.
	 */
	public void makeRandomChange(int nSpecific)
	{
		int todo = nSpecific;
		if (nSpecific < 0)
		{
			// A negative nSpecific picks one of the four actions at random; a value of 4 or more
			// matches no case and leaves the table unchanged.
			todo = Math.abs(random.nextInt()) % 4;
		}
		int iRow = 0;
		if (getRowCount() > 0)
		{
			// Math.abs(Integer.MIN_VALUE) stays negative, so in that one case this index is
			// negative and the get, set or remove below throws.
			iRow = Math.abs(random.nextInt()) % getRowCount();
		}
		else
		{
			// With no rows there is nothing to update or delete, so an insert is forced even when
			// nSpecific asked for 0, 1 or 3.
			todo = 2;
		}
		
		Vector row = new Vector();
		row.add("Phlebology " + (Math.abs(random.nextInt()) % 1000));
		row.add(getRandomStatusImg());
		row.add("arugula " + (Math.abs(random.nextInt()) % 1000));
		row.add("hemiola " + (Math.abs(random.nextInt()) % 1000));
		row.add("Rasputin " + (Math.abs(random.nextInt()) % 1000));
		
		switch (todo)
		{
		case 0:
			System.out.println("updated " + iRow);
			System.out.println("  (old) " + getValueAt(iRow, 0));
			System.out.println("  (new) " + row.elementAt(0));
			m_data.set(iRow, row);
			fireTableRowsUpdated(iRow, iRow);
			break;
		case 1:
			System.out.println("deleted " + iRow);
			System.out.println("  " + getValueAt(iRow, 0));
			m_data.remove(iRow);
			fireTableRowsDeleted(iRow, iRow);
			break;
		case 2:
			// The insert position is drawn from 0..getRowCount() inclusive, so a new row can land
			// after the last one; on an empty table this is always 0.
			iRow = (Math.abs(random.nextInt()) % (getRowCount() + 1));
			System.out.println("inserted " + iRow);
			// Only an insert before an existing row has an old occupant to print; inserting at the
			// end skips it.
			if (iRow < getRowCount())
			{
					System.out.println("  " + getValueAt(iRow, 0));
			}
			System.out.println("  (new) " + row.elementAt(0));
			m_data.add(iRow, row);
			fireTableRowsInserted(iRow, iRow);
			break;
		case 3:
			System.out.println("whole table reset");
			// The reset rebuilds with the size last passed to initTable, and every other row
			// regains fresh random values.
			initTable(m_nDataSize);
			// Each branch fires the event that matches its change, so listeners see the same row
			// index that was updated, removed or added.
			fireTableDataChanged();
			break;
		} // switch
		
	} // makeRandomChange()

	/**
	 * Returns the number of columns (<code>AbstractTableModel</code> override).
	 */
	public int getColumnCount()
	{
		return m_cols.size();
	}

	/**
	 * Returns the value for a column name (<code>AbstractTableModel</code> override).
	 */
	public String getColumnName(int columnIndex)
	{
		return (String) m_cols.get(columnIndex);
	}
		
	/**
	 * Returns the number of rows (<code>AbstractTableModel</code> override).
	 */
	public int getRowCount()
	{
		return m_data.size();
	}

	/**
	 * Returns the value for a cell (<code>AbstractTableModel</code> override).
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Every row list holds one entry per column, so a column index that is in range for m_cols
		// is also in range here.
		List row = (List) m_data.get(rowIndex);
		return row.get(columnIndex);
	}

	/**
	 * Create a tree description.  Possibilities include, but
	 * are not limited to:
	 * <UL><LI>menu beans</LI>
	 * <LI>slider menus</LI>
	 * <LI>delta menus</LI>
	 * <LI>trees</LI>
	 * <LI>compound trees with dropdown/slider/menu/dialog capabilities</LI>
	 * <LI><i>others that are fantastically cool that we haven't thought of yet</i></LI>
	 * </UL>
	 */
	public TreeModel getTreeModelWithLinks()
	{
		return initTree(true);
	}

	/**
	 * Create a tree description, but without URLs.
	 */
	public TreeModel getTreeModelWithoutLinks()
	{
		return initTree(false);
	}

	/**
	 * Create a small tree model description, for a tree table dataset.
	 */
	public TreeModel getSmallTreeModel()
	{
		MutableTreeNode root = new DefaultMutableTreeNode("root");
		TreeModel tree = new DefaultTreeModel(root);
		
		MxTag tag;
		DefaultMutableTreeNode child;

		tag = new MxDefaultTag("Power");
			tag.setAttr("title", "I've got the power");
		child = addChild(tag, root);
		
		// The "main body" of the menu tree -- Grid
		tag = new MxDefaultTag("Power On");
			tag.setAttr("title", "Popup");
			tag.setAttr("target", "_blank");
		addChild(tag, child);
		tag = new MxDefaultTag("Power Off");
			tag.setAttr("title", "Click here, if you dare!");
		addChild(tag, child);
		tag = new MxDefaultTag("Reboot...");
			tag.setAttr("title", "this node is disabled");
			tag.setAttr("disabled", "true");
		addChild(tag, child);
		tag = new MxDefaultTag("Grid");
		child = addChild(tag, root);
		tag = new MxDefaultTag("Power On");
		addChild(tag, child);
		tag = new MxDefaultTag("Power Off");
			tag.setAttr("title", "Click here, if you dare!");
		addChild(tag, child);
		tag = new MxDefaultTag("Grid");
		DefaultMutableTreeNode child_y = addChild(tag, child);
		tag = new MxDefaultTag("Power On");
			tag.setAttr("bold", "true");
			tag.setAttr("id", "poison");
		addChild(tag, child_y);
		tag = new MxDefaultTag("Power Off");
			tag.setAttr("title", "Click here, if you dare!");
		addChild(tag, child_y);
		// An empty tag with "separator" set marks a divider, not a selectable item.
		tag = new MxDefaultTag();
			tag.setAttr("separator", "true");
		addChild(tag, child_y);
		tag = new MxDefaultTag("Reboot...");
			tag.setAttr("title", "'test' \"test\" <test>");
		addChild(tag, child_y);
		tag = new MxDefaultTag("Reboot...");
		addChild(tag, child);
			
		return tree;
		
	} // getSmallTreeModel()

	/**
	 * Add a child to a tree node.
	 */
	protected static DefaultMutableTreeNode addChild(MxTag tag, MutableTreeNode node)
	{
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(tag);
		// Inserting at the current child count appends, so children keep the order they were added
		// in.
		node.insert(child, node.getChildCount());
		return child;
	}
	
	/**
	 * Create a tree description.  Possibilities include, but
	 * are not limited to:
	 * <UL><LI>menu beans</LI>
	 * <LI>slider menus</LI>
	 * <LI>delta menus</LI>
	 * <LI>trees</LI>
	 * <LI>compound trees with dropdown/slider/menu/dialog capabilities</LI>
	 * <LI><i>others that are fantastically cool that we haven't thought of yet</i></LI>
	 * </UL>
	 * 
	 * @param bLinks If true, most items get a URL.
	 */
	protected static TreeModel initTree(boolean bLinks)
	{
		MutableTreeNode root = new DefaultMutableTreeNode("root");
		TreeModel tree = new DefaultTreeModel(root);
		
		MxTag tag;
		DefaultMutableTreeNode child;

		tag = new MxDefaultTag("View (gpq testing testing)");
			tag.setAttr("url", "http://www.vendor.example/");
			tag.setAttr("target", "BLAH_BLAH");
		child = addChild(tag, root);
		// Protected menu
		tag = new MxDefaultTag("View Properties");
		// With bLinks false these nodes get no "url", giving the same tree shape without
		// navigation.
		if (bLinks)
		{
			tag.setAttr("url", "http://www.vendor.example/");
		}
		addChild(tag, child);
		// Flagged item
		tag = new MxDefaultTag("<img align=\"absbottom\" src=\"../images/status_critical_sm_dk.gif\" border=\"0\">&nbsp;View Status");
		tag.setAttr("html", "true");
		if (bLinks)
		{
			tag.setAttr("url", "http://www.yahoo.com/");
		}
		addChild(tag, child);
		// Random leaf node
		tag = new MxDefaultTag("<img align=\"absbottom\" src=\"../images/status_critical_sm_dk.gif\" border=\"0\">&nbsp;View Status");
		if (bLinks)
		{
			tag.setAttr("url", "http://www.yahoo.com/");
		}
		addChild(tag, child);
		// Make a separator
		tag = new MxDefaultTag();
		tag.setAttr("separator", "true");
		addChild(tag, child);
		// More properties
		tag = new MxDefaultTag("View Alerts");
		tag.setAttr("img", "../images/status_critical_sm_dk.gif");
		if (bLinks)
		{
			tag.setAttr("url", "http://www.google.com/");
		}
		addChild(tag, child);
		// Ping, ping, ping...
		tag = new MxDefaultTag("Ping");
		if (bLinks)
		{
			tag.setAttr("url", "http://www.vendor.example/");
		}
		// The target is set even without a link.
		tag.setAttr("target", "_blank");
		addChild(tag, root);

		// Separator
		tag = new MxDefaultTag();
		tag.setAttr("separator", "true");
		addChild(tag, root);
		
		// The "main body" of the menu tree -- fan out
		tag = new MxDefaultTag("Power");
			tag.setAttr("title", "I've got the power");
		child = addChild(tag, root);
		tag = new MxDefaultTag("Power On");
		if (bLinks)
		{
			tag.setAttr("url", "http://www.google.com/");
		}
			tag.setAttr("title", "Popup");
			tag.setAttr("target", "_blank");
		addChild(tag, child);
		tag = new MxDefaultTag("Power Off");
		if (bLinks)
		{
			tag.setAttr("url", "http://www.google.com/");
		}
			tag.setAttr("title", "Click here, if you dare!");
		addChild(tag, child);
		tag = new MxDefaultTag("Reboot...");
		if (bLinks)
		{
			tag.setAttr("url", "http://www.google.com/");
		}
			tag.setAttr("title", "this node is disabled");
			tag.setAttr("disabled", "true");
		addChild(tag, child);
		// ...another sublevel
		tag = new MxDefaultTag("Grid");
		child = addChild(tag, root);
		tag = new MxDefaultTag("Power On");
		if (bLinks)
		{
			tag.setAttr("url", "javascript:alert('hello')");
		}
			tag.setAttr("title", "JavaScript");
		addChild(tag, child);
		tag = new MxDefaultTag("Power Off");
		if (bLinks)
		{
			tag.setAttr("url", "http://www.google.com/");
		}
			tag.setAttr("title", "Click here, if you dare!");
		addChild(tag, child);
		// Third level
		tag = new MxDefaultTag("Grid");
		DefaultMutableTreeNode child_y = addChild(tag, child);
		tag = new MxDefaultTag("Power On");
		if (bLinks)
		{
			tag.setAttr("url", "http://www.google.com/");
		}
					// The "poison" id is what testTree looks up after propagateBoldMenus runs.
					tag.setAttr("bold", "true");
					tag.setAttr("id", "poison");
		addChild(tag, child_y);
		tag = new MxDefaultTag("Power Off");
		if (bLinks)
		{
				tag.setAttr("url", "http://www.google.com/");
		}
		tag.setAttr("title", "Click here, if you dare!");
		addChild(tag, child_y);
		tag = new MxDefaultTag();
		tag.setAttr("separator", "true");
		addChild(tag, child_y);
		tag = new MxDefaultTag("Reboot...");
					// The ID_PREOPEN id is what exampleTreeManipulation expands to and selects.
					tag.setAttr("id", "ID_PREOPEN");
					if (bLinks)
					{
						tag.setAttr("url", "http://www.google.com/");
					}
					tag.setAttr("title", "'test' \"test\" <test>");
		addChild(tag, child_y);
		tag = new MxDefaultTag("Reboot...");
		if (bLinks)
		{
			tag.setAttr("url", "http://www.google.com/");
		}
		addChild(tag, child);
		
		// Now add a separate item for use with the tree.
		tag = new MxDefaultTag("For tree only");
		child = addChild(tag, root);
		tag = new MxDefaultTag("Test #1");
			tag.setAttr("title", "This does nothing");
		addChild(tag, child);
		tag = new MxDefaultTag("Test #2");
			tag.setAttr("title", "This does nothing");
		addChild(tag, child);
			
		return tree;

	} // initTree()

	/**
	 * Test program.
	 */
	protected static void testTree(TreeModel tree)
	{
		// Bold flags are propagated before the lookup so the printed node reflects that pass.
		MxTreeUtil.propagateBoldMenus(tree);
		TreeNode test = MxTreeUtil.getNodeFromId(tree, "poison");
		System.out.println(test);
		TreePath path = MxTreeUtil.getPathFromNode(test);
		System.out.println(path);
	}

	/**
	 * Example method used for testing tree manipulation by id.
	 */
	public static void exampleTreeManipulation(MxTreeController controller,
							TreeSelectionModel selectionModel, TreeModel tree)
	{
		// Expand to ID_PREOPEN
		controller.expandPathToId("ID_PREOPEN");
		
		// Select ID_PREOPEN
		TreePath path = MxTreeUtil.getPathFromId(tree, "ID_PREOPEN");
		// The path comes from the same id the controller expanded to, so the selected node is one
		// the controller has just opened.
		selectionModel.addSelectionPath(path);

	} // exampleTreeManipulation()

	/**
	 * Add a tree table child to a tree node.
	 */
	protected static DefaultMutableTreeNode addChildList(MxTag tag, MutableTreeNode node)
	{
		List list = new Vector();
		list.add(new MxDefaultTag("Phlebology " + (Math.abs(random.nextInt()) % 1000)));
		list.add(new MxDefaultTag("arugula " + (Math.abs(random.nextInt()) % 1000)));
		// Each node carries two extra cells in "tree_table_data", the column values a tree table
		// shows beside the node.
		tag.setAttr("tree_table_data", list);
		return addChild(tag, node);
	}
	
	/**
	 * Test tree table.
	 */
	public static TreeModel getTreeTable()
	{
		MutableTreeNode root = new DefaultMutableTreeNode("root");
		TreeModel tree = new DefaultTreeModel(root);
		
		MxTag tag;
		DefaultMutableTreeNode child;

		tag = new MxDefaultTag("View (gpq testing testing)");
			tag.setAttr("url", "http://www.vendor.example/");
			tag.setAttr("target", "BLAH_BLAH");
			// setDomAttr is used here besides setAttr.
			tag.setDomAttr("Jack", "Sprat");
			tag.setDomAttr("value", "Vendor 'Home' \"Page\"");
		child = addChildList(tag, root);
		// Protected menu
		tag = new MxDefaultTag("View Properties");
			tag.setAttr("url", "http://www.vendor.example/");
		addChildList(tag, child);
		// Flagged item
		tag = new MxDefaultTag("<img align=\"absbottom\" src=\"../images/status_critical_sm_dk.gif\" border=\"0\">&nbsp;View Status");
			tag.setAttr("html", "true");
			tag.setAttr("url", "http://www.yahoo.com/");
		addChildList(tag, child);
		// Random leaf node
		tag = new MxDefaultTag("<img align=\"absbottom\" src=\"../images/status_critical_sm_dk.gif\" border=\"0\">&nbsp;View Status");
			tag.setAttr("url", "http://www.yahoo.com/");
		addChildList(tag, child);
		// More properties
		tag = new MxDefaultTag("View Alerts");
			tag.setAttr("img", "../images/status_critical_sm_dk.gif");
			tag.setAttr("url", "http://www.google.com/");
		addChildList(tag, child);
		// Ping, ping, ping...
		tag = new MxDefaultTag("Ping");
			tag.setAttr("url", "http://www.vendor.example/");
			tag.setAttr("target", "_blank");
		addChildList(tag, root);

		// The "main body" of the menu tree -- fan out
		tag = new MxDefaultTag("Power");
			tag.setAttr("title", "I've got the power");
		child = addChildList(tag, root);
		tag = new MxDefaultTag("Power On");
			tag.setAttr("url", "http://www.google.com/");
			tag.setAttr("title", "Popup");
			tag.setAttr("target", "_blank");
		addChildList(tag, child);
		tag = new MxDefaultTag("Power Off");
			tag.setAttr("url", "http://www.google.com/");
			tag.setAttr("title", "Click here, if you dare!");
		addChildList(tag, child);
		tag = new MxDefaultTag("Reboot...");
			tag.setAttr("url", "http://www.google.com/");
			tag.setAttr("title", "this node is disabled");
			tag.setAttr("disabled", "true");
		addChildList(tag, child);
		// Sublevel 1
		tag = new MxDefaultTag("Grid");
			// "no_selection" is set on the Grid branches only in this tree-table model.
			tag.setAttr("no_selection", "true");
		child = addChildList(tag, root);
		tag = new MxDefaultTag("Power On");
			tag.setAttr("url", "javascript:alert('hello')");
			tag.setAttr("title", "JavaScript");
		addChildList(tag, child);
		tag = new MxDefaultTag("Power Off");
			tag.setAttr("url", "http://www.google.com/");
			tag.setAttr("title", "Click here, if you dare!");
		addChildList(tag, child);
		// Sublevel 2
		tag = new MxDefaultTag("Grid");
			tag.setAttr("no_selection", "true");
		DefaultMutableTreeNode child_y = addChildList(tag, child);
		tag = new MxDefaultTag("Power On");
			tag.setAttr("url", "http://www.google.com/");
			tag.setAttr("bold", "true");
			tag.setAttr("id", "poison");
		addChildList(tag, child_y);
		tag = new MxDefaultTag("Power Off");
			tag.setAttr("url", "http://www.google.com/");
			tag.setAttr("title", "Click here, if you dare!");
		addChildList(tag, child_y);
		tag = new MxDefaultTag("Reboot...");
			tag.setAttr("id", "ID_PREOPEN");
			tag.setAttr("url", "http://www.google.com/");
			tag.setAttr("title", "'test' \"test\" <test>");
		addChildList(tag, child_y);
		// Sublevel 1
		tag = new MxDefaultTag("You must be gridding");
			// "disabled_branch" on this node is set only in the tree-table model.
			tag.setAttr("disabled_branch", "true");
		addChildList(tag, child);
		tag = new MxDefaultTag("Reboot...");
			tag.setAttr("url", "http://www.google.com/");
		addChildList(tag, child);
		
		// Now add a separate item for use with the tree.
		tag = new MxDefaultTag("For tree only");
		child = addChildList(tag, root);
		tag = new MxDefaultTag("Test #1");
			tag.setAttr("title", "This does nothing");
		addChildList(tag, child);
		tag = new MxDefaultTag("Test #2");
			tag.setAttr("title", "This does nothing");
		addChildList(tag, child);
			
		return tree;
		
	} // getTreeTable()

	/**
	 * Respond to table rows being selected.
	 */
	public void valueChanged(ListSelectionEvent e)
	{
		System.out.println("ListSelectionEvent " + e.getFirstIndex() + " : " + e.getLastIndex());
	}

	/**
	 * Format a table cell.
	 * @param bInactiveContent If true, put [P] at the start of the label.
	 */
	public MxTag getAsMxTag(TableModel tableModel, int r, int c, boolean bInactiveContent)
	{
		String szTest = bInactiveContent ? "[P]" : "";
		
		// Column -1 is the bullet column; show a random status icon there.
		if (c == -1)
		{
			MxTag tag = getRandomStatusImg();
			tag.setAttr("label", szTest + "Cell " + r);
			return tag;
		}

		// Build this out of HTML for the fun of it.
		MxTag tag = new MxDefaultTag();
		tag.setAttr("html", "true");
		// A row index of -1 is the header, so the model is not queried for it.
		if (r == -1)
		{
			// Row -1 is the column header.
			tag.setAttr("label", szTest + "Very <i>Special</i> Header");
		}
		else
		{
			// The cell value goes into the label without escaping, and "html" is true, so markup
			// in the data renders.
			tag.setAttr("label", "<li>" + szTest + tableModel.getValueAt(r, c) + "</li>");
		}
		return tag;
		
	} // getAsMxTag()

} // MxHtmlTest
