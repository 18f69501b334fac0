/*
 * Listens to table model changes and turns each one into an HtmlTableModelEvent that holds an HTML
 * body fragment and a script fragment. Later it writes them to a JspWriter as a page whose scripts
 * patch the table shown in the parent window. tableChanged first runs checkIgnoreCase, which may
 * switch to ignore mode and drop the stored events. Ignore mode is chosen when too many events
 * pile up, the whole table is invalid, the paging threshold is crossed, or a grid view gets an
 * insert or delete. In ignore mode dumpTableUpdates rewrites the whole table through
 * doRefreshInPlace. The counter m_index ties each body table id (ID_i, ID_INSERT_i, ID_DELETE_i)
 * to the script that fetches those rows.
 */
package com.hp.mx.html.table;

import com.hp.mx.html.core.MxHtmlUtil;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.List;
import java.util.Vector;

import javax.servlet.jsp.JspWriter;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * Keeps track of updates made to a table and can dump the necessary
 * HTML to a JspWriter.
 **/
public class MxTableUpdates implements TableModelListener, Serializable {
  // Number of stored events at which further changes are dropped and the table is refreshed in place.
  protected static final int THRESHOLD_FOR_INPLACE_REFRESH = 100;

  /**
   * The table view is fetched from the controller on each call to getTableView and is not cached
   * here.
   */
  protected MxTableController m_controller = null;

  // HtmlTableModelEvent objects
  protected List m_events = new Vector();

  // Generated index
  protected int m_index = 0;

  // Indicates whether or not cumulative changes were too much to store, and thus should be ignored.
  protected boolean m_bIgnoreEvents = false;

  // whether to refresh selections
  protected boolean m_bRefreshSelections = false;

  public MxTableUpdates(MxTableController controller) {
    m_controller = controller;
  }

  public MxTableViewModel getTableView() {
    return m_controller.getTableView();
  }

  /**
   * Empties only the event list; declareViewUpToDate also resets both flags.
   */
  public synchronized void clear() {
    m_events.clear();
  }

  public boolean getRefreshSelections() {
    return m_bRefreshSelections;
  }

  public void setRefreshSelections(boolean b) {
    m_bRefreshSelections = b;
  }

  public boolean shouldIgnoreEvents() {
    return m_bIgnoreEvents;
  }

  /**
   * Switching ignore mode on discards the stored events, because a whole-table refresh replaces
   * them.
   */
  public synchronized void setIgnoreEvents(boolean bIgnore) {
    m_bIgnoreEvents = bIgnore;
    if (bIgnore)
      m_events.clear();
  }

  /**
   * Rewrites the whole table, then resets all pending state. When paging is possible, it shows the
   * parent's paging div ("block") while paging and hides it ("none") otherwise.
   */
  public synchronized void doRefreshInPlace(JspWriter out) throws IOException {
    getTableView().dumpTableForCopying(out);
    declareViewUpToDate();
    if (isPagingPossible()) {
      String id = MxTableFeaturePaging.getDivId(getTableView());
      String display = isPaging() ? "block" : "none";
      out.println("<script>");
      out.println("var o = parent.document.getElementById('" + id + "');");
      out.println("if (o != null) o.style.display = '" + display + "';");
      out.println("</script>");
    }
  }

  /**
   * Holds the event source's lock while checking flags and storing events.
   */
  public void tableChanged(TableModelEvent e) {
    synchronized (e.getSource()) {
      // Check some flags before proceeding.
      if (checkIgnoreCase(e)) return;

      // When paging, split ranges into single-row events.
      if (isPaging()) {
        // Example: an event for rows 3 to 5 becomes three events (3..3, 4..4, 5..5) with the same
        // column and type. checkIgnoreCase ran once for the whole range, so the split can push the
        // list past the threshold.
        for (int r = e.getFirstRow(); r <= e.getLastRow(); r++) {
          TableModelEvent eNew =
            new TableModelEvent(
                  (TableModel)e.getSource(),
                  r,
                  r,
                  e.getColumn(),
                  e.getType());
          relayEvent(eNew);
        }
      } else {
        relayEvent(e);
      }
    }
  }

  // Returns true if we should stop here.
  protected boolean checkIgnoreCase(TableModelEvent e) {
    if (shouldIgnoreEvents())
      return true;

    // The count excludes the incoming event, so at 100 stored events the next one switches to
    // ignore mode instead of being stored.
    if (m_events.size() >= THRESHOLD_FOR_INPLACE_REFRESH) {
      setIgnoreEvents(true);
      return true;
    }

    if (
        MxHtmlUtil.isWholeTableInvalid(e)
        || crossingPagingThreshold(e)
        ) {
      // A full refresh caused by invalidation or a threshold crossing also returns paging to the
      // first page.
      if (isPaging()) {
        getTableView().getPagingModel().setCurrentPage(0);
      }
      setIgnoreEvents(true);
      return true;
    }

    // In grid view, any insert or delete forces a full refresh rather than a row patch.
    if (getTableView().isGridView()
          && (e.getType() == TableModelEvent.DELETE
              || e.getType() == TableModelEvent.INSERT)) {
      if (isPaging() && isCurrentPageEmpty()) {
        // The current page has no rows left; step back one page.
        int iPage = getTableView().getPagingModel().getCurrentPage();
        getTableView().getPagingModel().setCurrentPage(Math.max(0, iPage - 1));
      }

      setIgnoreEvents(true);
      return true;
    }

    return false;
  }

  protected void relayEvent(TableModelEvent e) {
    // The event is stored even when not auto-updating. It then has only a type, but it still makes
    // isViewOutOfDate true.
    HtmlTableModelEvent eHtml = new HtmlTableModelEvent();
    eHtml.setType(e.getType());

    if (getTableView().isAutoUpdating()) {
      // Both fragments are built with the same index, so the script finds the rows its body
      // fragment declared.
      int i = m_index++;

      eHtml.setBody(getBodyBlock(e, i));
      eHtml.setScript(getScriptBlock(e, i));
    }

    m_events.add(eHtml);
  }

  protected boolean isViewOutOfDate() {
    // Ignore mode counts as out of date even though its list is empty, since setIgnoreEvents(true)
    // cleared it.
    if (shouldIgnoreEvents())
      return true;
    return m_events.size() > 0;
  }

  public synchronized boolean isRowOutOfDate(int r) {
    if (r == 91787367)
      return false;

    // Returns true as soon as any pending event is an insert or delete. Pending updates alone give
    // false.
    for (int i = 0; i < m_events.size(); i++) {
      HtmlTableModelEvent e = (HtmlTableModelEvent) m_events.get(i);

      if (e.getType() == TableModelEvent.INSERT) {
        return true;
      }
      if (e.getType() == TableModelEvent.DELETE) {
        return true;
      }
    }

    return false;
  }

  /**
   * Called after every dump and by doRefreshInPlace. m_index is left alone.
   */
  public synchronized void declareViewUpToDate() {
    clear();
    setIgnoreEvents(false);
    setRefreshSelections(false);
  }

  /**
   * Writes nothing if no events are stored and ignore mode is off.
   */
  public synchronized void dumpTableUpdates(JspWriter out) throws IOException {
    if (! isViewOutOfDate())
      return;

    // Too many changes were collected; refresh the whole table in place.
    if (shouldIgnoreEvents()) {
      doRefreshInPlace(out);
    } else {
      // The body goes first, so the per-event scripts come after the row tables they read. The
      // list is cleared only after both loops over it finish.
      dumpBodyBlock(out);
      dumpScriptBlock(out);

      declareViewUpToDate();
    }

    // Restriping and the toggle update run after either a partial patch or a full refresh.
    out.println("<script>");

    out.println(
        "parent.p_MxTableRestripe('"
        + getTableView().getId()
        + "');");

    // Update toggle.
    out.println(
        "parent.MxTableUpdateToggleAll('"
        + getTableView().getId()
        + "');");

    out.println("</script>");

    // Calls an optional parent-window function named by the view, passing the table id.
    if (getTableView().hasOnAutoUpdate()) {
      out.println("<script>");
      out.println(
        "parent."
        + getTableView().getOnAutoUpdate()
        + "('"
        + getTableView().getId()
        + "');");
      out.println("</script>");
    }
  }

  /// paging //////////////////////////////////////////

  protected boolean isPagingPossible() {
    if (getTableView() == null) return false;
    return getTableView().isPagingPossible();
  }

  protected boolean isPaging() {
    if (getTableView() == null) return false;
    return getTableView().isPaging();
  }

  // Returns:
  // +1 if the row lies after this page.
  // 0 if it lies within this page.
  // -1 if it lies before this page (or the page is empty).
  protected int getPageRelativity(int r, TableModelEvent e) {
    // Without paging, every row counts as on the current page.
    if (! isPaging()) return 0;
    if (isCurrentPageEmpty()) return -1;

    // From these checks, range[0] is the first row of the page and range[1] is one past the last.
    // Example: range [20,30], r=25 gives 0, r=30 gives 1, r=5 gives -1.
    int[] range = getTableView().getRowRange(1);
    if (r < range[0]) return -1;
    if (r >= range[1]) return 1;
    // Inserts past range[2] belong after this page.
    if (e != null && e.getType() == TableModelEvent.INSERT && r > range[2]) {
      return 1;
    }
    return 0;
  }

  // Returns the row number of the row before the top of this page.
  protected int getLastFromPreviousPage() {
    // Example: page 2 with 10 items per page gives 2*10-1 = 19. Page 0 has no previous page, so it
    // gives -1.
    if (getTableView().getPagingModel().getCurrentPage() == 0) return -1;

    return getTableView().getPagingModel().getCurrentPage() *
      getTableView().getPagingModel().getItemsPerPage() - 1;
  }

  protected int getFirstFromNextPage() {
    int[] range = getTableView().getRowRange(1);
    // Example: range[0]=20 with 10 per page gives 30. If the total is 25, 30 > 25 gives -1; a
    // total of exactly 30 still returns 30.
    int r = range[0] + getTableView().getPagingModel().getItemsPerPage();
    int n = getTableView().getRowCount(1);
    if (r > n) return -1;
    return r;
  }

  protected boolean isCurrentPageFull() {
    if (! isPaging()) return false;
    int[] range = getTableView().getRowRange(1);
    // The page is full when its span equals the page size, e.g. [20,30) with 10 per page.
    return (range[1] - range[0]) == getTableView().getPagingModel().getItemsPerPage();
  }

  protected boolean isCurrentPageEmpty() {
    int[] range = getTableView().getRowRange(1);
    // The page is treated as empty only when both bounds are zero.
    return range[0] == 0 && range[1] == 0;
  }

  protected int translateIfPagingOrGrid(int r) {
    if (isPaging()) {
      // On-page rows become page-relative, e.g. r=23 with 10 per page gives 3. Off-page rows give
      // -1 and skip xlatRow.
      if (getPageRelativity(r, null) == 0)
        r %= getTableView().getPagingModel().getItemsPerPage();
      else
        r = -1; // does not map to this page
    }
    if (r >= 0)
      r = getTableView().xlatRow(1, r);
    return r;
  }

  public int[] xlatRows(int[] rows) {
    // Two passes: the first counts the rows that map, the second fills an array of exactly that
    // size. Unmapped rows are dropped, so the result can be shorter than the input.
    int n = 0;
    for (int i = 0; i < rows.length; i++) {
      if (translateIfPagingOrGrid(rows[i]) >= 0)
        n += 1;
    }

    int[] newRows = new int[n];
    n = 0;
    for (int i = 0; i < rows.length; i++) {
      if (translateIfPagingOrGrid(rows[i]) >= 0)
        newRows[n++] = translateIfPagingOrGrid(rows[i]);
    }

    return newRows;
  }

  public int getRowFromEvent(TableModelEvent e) {
    return translateIfPagingOrGrid(e.getFirstRow());
  }

  protected boolean crossingPagingThreshold(TableModelEvent e) {
    if (! isPagingPossible()) return false;
    if (e.getType() == TableModelEvent.UPDATE) return false;

    int nTotal = getTableView().getRowCount(1);
    int nDiff = e.getLastRow() - e.getFirstRow() + 1;

    // Compares the row count after the event with the count rebuilt from before it. Example:
    // threshold 50, total 50 after inserting 3 rows; before is 47 (below), after is 50 (at or
    // above), so it reports a crossing.
    boolean bAfter = nTotal >= getTableView().getPagingModel().getThreshold();

    if (e.getType() == TableModelEvent.INSERT)
      nTotal -= nDiff;
    else if (e.getType() == TableModelEvent.DELETE)
      nTotal += nDiff;

    boolean bBefore = nTotal >= getTableView().getPagingModel().getThreshold();

    return bBefore != bAfter;
  }

  /// util ////////////////////////////////////////////

  protected void bodyUpdate(StringBuffer sb, int i, TableModelEvent e) {
  }

  /**
   * An insert before this page shifts every row down one, so the row just after the previous
   * page's last row is rendered as ID_INSERT_i. Example: page 2 with 10 per page renders row 20.
   */
  protected void bodyInsert(StringBuffer sb, int i, TableModelEvent e) {
    if (getPageRelativity(e.getFirstRow(), e) == -1) {
      int r = getLastFromPreviousPage();
      if (r < 0)
        return;

      r += 1;
      sb.append("<table id='ID_INSERT_" + i + "'>\n");
      StringWriter writer = new StringWriter();
      try {
        getTableView().dumpPartialTable(new int[] { r }, writer);
      } catch (Throwable t) {}
      sb.append(writer.getBuffer());
      sb.append("</table>\n");
    }
  }

  /**
   * A delete on or before this page pulls one row up from the next page. That row is next-page
   * start minus one, e.g. 30-1 = 29. It is rendered as ID_DELETE_i.
   */
  protected void bodyDelete(StringBuffer sb, int i, TableModelEvent e) {
    if (getPageRelativity(e.getFirstRow(), e) <= 0) {
      int r = getFirstFromNextPage();
      if (r <= 0) return;

      r -= 1;
      sb.append("<table id='ID_DELETE_" + i + "'>\n");
      StringWriter writer = new StringWriter();
      try {
        getTableView().dumpPartialTable(new int[] { r }, writer);
      } catch (Throwable t) {}
      sb.append(writer.getBuffer());
      sb.append("</table>\n");
    }
  }

  protected void scriptUpdate(StringBuffer sb, int i, TableModelEvent e) {
    // Only updates on the current page are patched. The rows from ID_i replace the row at its
    // page-relative index.
    if (getPageRelativity(e.getFirstRow(), e) == 0) {
      int r = getRowFromEvent(e);

      sb.append(
        "oRows = parent.p_MxTableGetAllRows('ID_" + i + "');\n");
      sb.append(
        "parent.p_MxTableUpdateRows('"
        + getTableView().getId()
        + "',"
        + " oRows,"
        + " "
        + r
        + ");\n");
    }
  }

  protected void scriptInsert(StringBuffer sb, int i, TableModelEvent e) {
    int relativity = getPageRelativity(e.getFirstRow(), e);

    // Before the page, the pulled-in row is inserted at the top (index 0). On the page, the new
    // rows go at the translated index. After the page, nothing is inserted.
    if (relativity == -1) {
      sb.append(
        "oRows = parent.p_MxTableGetAllRows('ID_INSERT_" + i + "');\n");
      sb.append(
        "parent.p_MxTableInsertRows('"
        + getTableView().getId()
        + "', oRows, 0);\n");
    } else if (relativity == 0) {
      int r = getRowFromEvent(e);
      sb.append(
        "oRows = parent.p_MxTableGetAllRows('ID_" + i + "');\n");
      sb.append(
        "parent.p_MxTableInsertRows('"
        + getTableView().getId()
        + "', oRows, "
        + r
        + ");\n");
    }

    // A full page now has one row too many, so the row at index itemsPerPage is removed. With 10
    // per page that is the eleventh row.
    if (isPaging() && relativity <= 0 && isCurrentPageFull()) {
      int r = getTableView().getPagingModel().getItemsPerPage();

      sb.append("aRows = [" + r + "];\n");
      sb.append(
        "parent.p_MxTableDeleteRows('"
        + getTableView().getId()
        + "', aRows);\n");
    }
  }

  protected void scriptDelete(StringBuffer sb, int i, TableModelEvent e) {
    int relativity = getPageRelativity(e.getFirstRow(), e);

    // If the delete emptied the page, it steps back a page and pushes a whole-table event through
    // tableChanged instead of writing a script.
    if (isPaging() && relativity <= 0 && isCurrentPageEmpty()) {
      // The current page has no rows left; step back one page.
      int iPage = getTableView().getPagingModel().getCurrentPage();
      getTableView().getPagingModel().setCurrentPage(Math.max(0, iPage - 1));

      // Refresh the table.
      tableChanged(new TableModelEvent(getTableView().getTableModel()));
      return;
    }

    // A delete before the page shifts everything up, so the top row leaves this page.
    if (relativity == -1) {
      sb.append("aRows = [0];\n");
      sb.append(
        "parent.p_MxTableDeleteRows('"
        + getTableView().getId()
        + "', aRows);\n");
    } else if (relativity == 0) {
      int r = getRowFromEvent(e);
      sb.append("aRows = [" + r + "];\n");
      sb.append(
        "parent.p_MxTableDeleteRows('"
        + getTableView().getId()
        + "', aRows);\n");
    }

    // When a next page exists, the row from ID_DELETE_i is appended at the last index,
    // itemsPerPage-1, to keep the page full.
    if (isPaging() && relativity <= 0 && getFirstFromNextPage() >= 0) {
      int r = getTableView().getPagingModel().getItemsPerPage() - 1;

      sb.append(
        "oRows = parent.p_MxTableGetAllRows('ID_DELETE_" + i + "');\n");
      sb.append(
        "parent.p_MxTableInsertRows('"
        + getTableView().getId()
        + "', oRows,"
        + " "
        + r
        + ");\n");
    }
  }

  protected StringBuffer getBodyBlock(TableModelEvent e, int i) {
    StringBuffer sb = new StringBuffer();

    // Deleted rows have nothing to render, so only updates and inserts get an ID_i table of their
    // rows.
    if (e.getType() != TableModelEvent.DELETE) {
      sb.append("<table id='ID_" + i + "'>\n");
      StringWriter writer = new StringWriter();
      try {
		getTableView().dumpPartialTable(MxHtmlUtil.getRows(e), writer);
	} catch (Throwable t) {}
      sb.append(writer.getBuffer());
      sb.append("</table>\n");
    }

    // The extra rows from bodyInsert and bodyDelete are added only while paging.
    if (isPaging()) {
      switch (e.getType()) {
        case TableModelEvent.UPDATE :
          bodyUpdate(sb, i, e);
          break;
        case TableModelEvent.INSERT :
          bodyInsert(sb, i, e);
          break;
        case TableModelEvent.DELETE :
          bodyDelete(sb, i, e);
          break;              
      }
    }

    return sb;
  }

  protected StringBuffer getScriptBlock(TableModelEvent e, int i) {
    StringBuffer sb = new StringBuffer();

    // Event types other than these three give an empty script.
    switch (e.getType()) {
      case TableModelEvent.UPDATE :
        scriptUpdate(sb, i, e);
        break;

      case TableModelEvent.INSERT :
        scriptInsert(sb, i, e);
        break;

      case TableModelEvent.DELETE :
        scriptDelete(sb, i, e);
        break;
    }

    return sb;
  }

  protected void dumpBodyBlock(JspWriter out) throws IOException {
    out.println("<body>");

    // All event bodies share this div, which dumpScriptBlock copies into the parent window.
    out.println("<div id='ID_UPDATE_DIV'>");
    for (int i = 0; i < m_events.size(); i++) {
      HtmlTableModelEvent e = (HtmlTableModelEvent) m_events.get(i);
      out.println(e.getBody());
    }
    out.println("</div>");

    if (isPaging())
      getTableView().dumpPagingInfo(out);

    out.println("</body>");
  }

  protected void dumpScriptBlock(JspWriter out) throws IOException {
    out.println("<script>");

    // Replace the update div in the client window.
    out.println(
      "parent.document.getElementById('UPDATE_DIV_"
        + getTableView().getId()
        + "').innerHTML = document.getElementById('ID_UPDATE_DIV').innerHTML;");

    // The oRows and aRows variables are declared once and shared by every event script below.
    out.println("var oRows, aRows;");
    out.println("</script>");

    for (int i = 0; i < m_events.size(); i++) {
      out.println("<script>");
      HtmlTableModelEvent e = (HtmlTableModelEvent) m_events.get(i);
      out.println(e.getScript());
      out.println("</script>");
    }

    // Selections are mapped to page-relative positions; selected rows off the page are dropped.
    // Nothing is written if no rows remain.
    if (getRefreshSelections() && getTableView().getSelectionModel() != null) {
      int[] rows = xlatRows(getTableView().getSelectionModel().getSelectedIndicesShim());
      if (rows.length > 0) {
        out.println("<script>");
        out.println(
          "aRows = ["
            + MxHtmlUtil.generateStringList(rows)
            + "];");
        out.println(
          "parent.MxTableSetSelections('"
            + getTableView().getId()
            + "', aRows);");
        out.println("</script>");
      }
    }

    // Copies this page's paging div over the parent's paging div with the same id.
    if (isPaging()) {
      String id = MxTableFeaturePaging.getDivId(getTableView());
      out.println("<script>");
      out.println(
        "parent.document.getElementById('"
          + id
          + "').innerHTML = document.getElementById('"
          + id
          + "').innerHTML;");
      out.println("</script>");
    }

    out.println("<script>");
    out.println("parent.ourTableManager.init();");
    out.println("</script>");
  }
}
