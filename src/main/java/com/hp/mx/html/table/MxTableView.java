package com.hp.mx.html.table;

import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.html.core.MxTag;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;

import javax.swing.table.TableModel;

public class MxTableView
    extends MxTableViewBase
{
    // JS fn names are "selectionShim" + m_szIntId, and "selectAllShim" + m_szIntId

    // CSS classes for table elements
    public static final String      CSS_SELECTED_0="mxtable-sel-0";
    public static final String      CSS_SELECTED_1="mxtable-sel-1";
    public static final String      CSS_HEADER="mxtable-header";
    public static final String      CSS_HEADER_LAST="mxtable-header-last";
    public static final String      CSS_CONTENT="mxtable-content";
    public static final String      CSS_CONTENT_LAST="mxtable-content";
    public static final String      CSS_ANCHOR="mxtable-anchor";
    
    // Images for table elements
    public static final String      IMG_SORT_UP="table_up.gif";
    public static final String      IMG_SORT_DOWN="table_down.gif";
    public static final String      IMG_SORT_BY_SEL="table_sortbysel.gif";
    public static final String      IMG_CHECK_0="check_0.gif";
    public static final String      IMG_CHECK_1="check_1.gif";
    public static final String      IMG_RADIO_0="radio_0.gif";
    public static final String      IMG_RADIO_1="radio_1.gif";
    public static final String      IMG_PAGE_FIRST="page_first.gif";
    public static final String      IMG_PAGE_PREV="page_prev.gif";
    public static final String      IMG_PAGE_NEXT="page_next.gif";
    public static final String      IMG_PAGE_LAST="page_last.gif";
    
    /**
     * Pseudo column index passed to dumpCell, isSortedBy and getSortIndicator in place of a real
     * model column; it must stay distinct from any real column index.
     */
    private static final int        SELECTION_COLUMN=91787367; // Pseudo column index of the selection box
    
    protected MxTableSortingModel   m_sortingModel = null;

    public void setTableModel(TableModel model)
    {
    	super.setTableModel(model);

        // Keep the sorting model of the new table model at hand
        m_sortingModel = this.getSortingModel();
    }

    //
    // API functions
    //

    public void dumpHeadContent(Writer out) throws IOException
    {
        // Scripts and style sheet used by the table
        MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_MxTable, MxHtmlUtil.INCLUDE_TAGS, out);
        MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_MxIframes, MxHtmlUtil.INCLUDE_TAGS, out);
        MxHtmlUtil.dumpLinkToScript(MxHtmlUtil.JS_MxBrowser, MxHtmlUtil.INCLUDE_TAGS, out);
        MxHtmlUtil.dumpLinkToStyle(getUrlBase() + "/css/MxTable.css", out);
    }

    /**
     * Implemented to safely include the parent implementation.
     */
    public void dumpTableHiddenPart(Writer out) throws IOException
    {
    	super.dumpTableHiddenPart(out);

    	// The url variable is written only when a url handler exists.
    	if (getUrlHandler() != null)
            dumpHiddenContent(out);

        dumpSelectionShims(out);
    }

    /**
     * Implemented to safely include the parent implementation.
     */
    public void dumpTableVisiblePart(Writer out) throws IOException
    {
        super.dumpTableVisiblePart(out);
        println(out, "<table border=0 cellpadding=0 cellspacing=0><tr><td>");
        dumpInnerTable(out);
        println(out, "</td></tr></table>");
    }

    //
    // Methods used to generate the HTML of the table
    //

    /**
     * Dumps the inner table (paging form, header and content rows) WITHOUT the
     * JavaScript code which only applies to the frame the table is on, so that it
     * can be moved within the DOM.
     */
    protected void dumpInnerTable(Writer out) throws IOException
    {
        dumpPagingDiv(out);
        println(out, "<div class='mxtable-outer' " + buildTableDivStyle() + ">");
        // The table itself
        println(out, "<table id='" + getId() + "' border=0 cellpadding=0 cellspacing=0>");
        // Row index -1 stands for the header row throughout this class.
        dumpRow(-1, out);
        dumpContentRows(out);
        println(out, "</table>");
        println(out, "</div>");
    }
    
    public void dumpTableForCopying(Writer out) throws IOException
    {
        dumpInnerTable(out);
        // Copy the table and the paging summary into the parent document
        println(out,"<script language='JavaScript' type='text/javascript'>");
        // The copy replaces the parent element's contents with this frame's, so the element ids in
        // both documents must match getId().
        println(out,"  var o1 = parent.document.getElementById('" + getId() + "');");
        println(out,"  var o2 = document.getElementById('" + getId() + "');");
        println(out,"  o1.parentNode.innerHTML = o2.parentNode.innerHTML");
        println(out,"  o1 = parent.document.getElementById('ID_SUMMARY_" + getId() + "');");
        println(out,"  o2 = document.getElementById('ID_SUMMARY_" + getId() + "');");
        // The paging summary exists only when paging is on, so either element may be absent.
        println(out,"  if (o1 != null && o2 != null)");
        println(out,"    o1.innerHTML = o2.innerHTML");        
        println(out,"</script>");
    }
    
    /**
     * Dumps the rows iRows (one by one).
     */
    public void dumpPartialTable(int iRows[], Writer out) throws IOException
    {
        super.dumpPartialTable(iRows, out);
        for (int i=0; i < iRows.length; ++i)
        {
            // Rows at or beyond the row count are skipped and logged to stdout, so the other rows
            // are still written.
            if (iRows[i] < getRowCount(1))
                dumpRow(iRows[i], out);
            else
                System.out.println("MxTableView : row " + iRows[i] + " out of bounds");
        }
    }

    /**
     * Writes a script variable holding the url handler of the table.
     */
    protected void dumpHiddenContent(Writer out) throws IOException
    {
        println(out,"<script>");
        println(out,"var FORM_URL_" + getId() + " = '" + getUrlHandler() + "';");
        println(out,"</script>");
    }

    /**
     * Writes the JavaScript functions used for row selection, selection of all
     * rows and going to a given page.
     */
    protected void dumpSelectionShims(Writer out) throws IOException
    {
        println(out,"<script language='JavaScript' type='text/javascript'>");
        println(out,"    function selectionShim" + m_szIntId + "(obj) {");
        String szFn = isMultiSelectable() ? "p_MxTableOnClickMulti" : "p_MxTableOnClickSingle";
        // The last argument tells the client script whether a selection model is present.
        println(out,"        " + szFn + "(obj, " + "'" + m_szOnSelectionChange + "'," + "'" + getId() + "'," + (getSelectionModel()!=null) + ");");
        println(out,"    }");
        println(out,"    function selectAllShim" + m_szIntId + "() {");
        println(out,"        p_MxTableClickAll('" + m_szOnSelectionChange +  "'," + "'" + getId() + "'," + (getSelectionModel()!=null) + ");");
        println(out,"    }");
        // Load the page typed in the paging form
        String szUrl = getPagingUrl("true");
        // The page number typed by the user is appended to the end of the url, so "page=" must be
        // the last parameter.
        szUrl = MxHtmlUtil.addUrlParam(szUrl, "page=");
        println(out,"    function goToPage" + m_szIntId + "() {");
        println(out,"        var szPage = document.getElementById('ID_PAGE_" + getId() + "').value;");
        println(out,"        var szUrl = '" + szUrl + "' + szPage;");
        println(out,"        MxIframeLoad(szUrl);");
        println(out,"    }");
        println(out,"</script>");
    }

    //
    // Helpers
    //
    
    protected String buildTableDivStyle()
    {
        String szDiv = "";
        
        if (getWidth() != null)
            szDiv = "width:" + getWidth();
            
        if (getHeight() != null)
        {
            // Width and height are joined with ";", so a width and height give "
            // style='overflow:auto;width:W;height:H'".
            if (!szDiv.equals(""))
                szDiv += ";";
            szDiv += "height:" + getHeight();
        }
        
        // With neither dimension set, the div has no style attribute at all.
        if (!szDiv.equals(""))
            szDiv = " style='overflow:auto;" + szDiv + "'";
        return szDiv;    
    }

    protected String getSortAnchor(int iCol, boolean bNeedCss)
    {
        String szAnchor = "<a";
        if (bNeedCss)
            szAnchor += " class='mxtable-anchor'";
        szAnchor += " href='javascript:MxIframeLoad(\"" + getSortUrl(iCol) + "\")'>";
        return szAnchor;
    }

    protected String getSortIndicator(int iCol)
    {
        String szImgSort = "";
        boolean bSortUp = true;
        boolean bUseHref = false;

        // Already sorted ?
        if (isSortedBy(iCol))
        {
            bSortUp = getCurrentSortUp(iCol);
            if (bSortUp)
                szImgSort = "<img border='0' src='" + getUrlBase() + "/images/" + IMG_SORT_UP + "'>";
            else
               szImgSort = "<img border='0' src='" + getUrlBase() + "/images/" + IMG_SORT_DOWN + "'>";

            // When sorted by selection, the indicator becomes a sort link
            if (isSortedBy(SELECTION_COLUMN))
                bUseHref = true;
            else if (isSortedBy(iCol))
            {
                // Add a non breaking space to align things nice
                szImgSort = "&nbsp;" + szImgSort;
            }
        }
        else
        {
            // An unsorted column gets no indicator; only the selection column of a
            // multi-selectable table offers a "sort by selection" image.
            if (isMultiSelectable())
            {
                if (iCol == SELECTION_COLUMN)
                {
                    szImgSort = "<img border='0' src='"+ getUrlBase() + "/images/" + IMG_SORT_BY_SEL + "'>";
                    bUseHref = true;
                }
            }
        }

        if (bUseHref)
        {
            // Add a gap between the selection box and the sorting indicator
            szImgSort = "<span style='width:2'></span>" + getSortAnchor(iCol, false) + szImgSort + "</a>";
        }
        return szImgSort;
    }

    protected void dumpSelectionBoxIfNeeded(int iRow, String szClass, Writer out)
        throws IOException
    {
        // Dump the checkbox / radio button for selection
        if (!isSelectable())
            return;

        String szImg0 = isMultiSelectable() ? IMG_CHECK_0 : IMG_RADIO_0;
        String szImg1 = isMultiSelectable() ? IMG_CHECK_1 : IMG_RADIO_1;
        String szImg = "<img border='0' src='" + getUrlBase() + "/images/" + szImg0 + "'>";
        // The header row (iRow -1) shows the checked image only in multi-selection mode and only
        // when every row is preselected.
        if (isRowSelected(iRow) || isMultiSelectable() && (iRow == -1) && areAllRowsPreselected())
            szImg = "<img border='0' src='" + getUrlBase() + "/images/" + szImg1 + "'>";
        String szCell = szImg;
        // In multi-selection mode, the header allows for all-selection
        if (iRow == -1)
        {
            szCell = "";
            if (isMultiSelectable())
            {
                String szClick = "selectAllShim" + m_szIntId + "()";
                szCell = "<a href='javascript:" + szClick + "'>" + szImg + "</a>";
            }
        }
        dumpCell(iRow, SELECTION_COLUMN, szClass, szCell, out);        
    }

    protected void dumpContentRows(Writer out)
    throws IOException
    {
        // getRowRange returns {first, end} with the end exclusive.
        int[] i = getRowRange(1);
        for (int iRow=i[0]; iRow < i[1]; ++iRow)
        {
            dumpRow(iRow, out);
        }
    }

    protected void dumpRow(int iRow, Writer out)
    throws IOException
    {
        String szClass = iRow == -1 ? CSS_HEADER : CSS_CONTENT;
        String szClassLast = iRow == -1 ? CSS_HEADER_LAST : CSS_CONTENT_LAST;
        
        dumpRowBegin(iRow, out);

        int m = getColumnCount(1);

        // Selection + sorting indicator if needed
        dumpSelectionBoxIfNeeded(iRow, m > 0 ? szClass : szClassLast, out);

        for (int iCol=0; iCol < m; ++iCol)
        {
            // Only the final column gets the "last" class; with m = 3, columns 0 and 1 use szClass
            // and column 2 uses szClassLast.
            dumpCell(iRow, iCol, iCol < m-1 ? szClass : szClassLast, encodeCell(iRow, iCol), out);
        }

        dumpRowEnd(out);
    }

    protected void dumpRowBegin(int iRow, Writer out)
    throws IOException
    {
        // The selectionShim function is defined in dumpSelectionShims
        String szClick = "";
        if ((iRow != -1) && isSelectable())
            szClick = " onclick='selectionShim" + m_szIntId + "(this)'";

        // Output the row as needed
        String szClass = isRowSelected(iRow) ? CSS_SELECTED_1 : CSS_SELECTED_0;
        String szClassAttr = " class='" + szClass + "'";

        println(out, "<tr" + szClassAttr + szClick + ">");
    }

    protected void dumpRowEnd(Writer out)
    throws IOException
    {
        println(out, "</tr>");
    }

    protected void dumpCell(int iRow, int iCol, String szClass, String szData, Writer out)
    throws IOException
    {
        out.write("<td class='" + szClass + "' " + getCellAlignment(iRow, iCol) + ">");

        if (szData != null && szData.length()>0)
        {
            // Cell contents
            boolean bSortingHeader = (iRow == -1) && isSortable();
            // The selection column in the header has no sort anchor of its own; its sort link, if
            // any, comes from getSortIndicator.
            boolean bUseSortAnchor = bSortingHeader && (iCol != SELECTION_COLUMN);
            if (bUseSortAnchor)
                out.write(getSortAnchor(iCol, true));
                    
            out.write(szData);
            if (bSortingHeader)
            {
                if (bUseSortAnchor)
                    out.write("</a>");
                    
                // The indicator is written after the anchor is closed, because it may open its own
                // anchor and anchors cannot nest.
                out.write(getSortIndicator(iCol));
            }
        }
        else
            out.write("&nbsp;");
        println(out, "</td>");        
    }

    protected String getCellAlignment(int r, int c)
    {
        String szResult = "";
        // Header cells and the selection column take the default alignment and never query the
        // model.
        if (r != -1 &&  c != SELECTION_COLUMN)
        {
            Object o = getValueAt(1, r, c);
            if (o instanceof MxTag)
            {
                MxTag tag = (MxTag)o;
                String szAlign = tag.getAttr("align");
                if (szAlign != null)
                    szResult = " style='text-align:" + MxHtmlUtil.encodeHtmlEntities(szAlign) + "'";
                szAlign = tag.getAttr("valign");
                if (szAlign != null)
                {
                    // Keep a horizontal alignment set above
                    if (szResult.equals(""))
                        szResult = " style='vertical-align:" + MxHtmlUtil.encodeHtmlEntities(szAlign) + "'";
                    else
                        szResult = " style='text-align:" + MxHtmlUtil.encodeHtmlEntities(tag.getAttr("align")) + ";vertical-align:" + MxHtmlUtil.encodeHtmlEntities(szAlign) + "'";
                }
            }
            else
                if (o instanceof Integer)
                    szResult = " style='text-align:right'";
        }
        return szResult;
    }
    
    /**
     * Returns an anchor to the url of the tag, or a span when it has no url.
     * 
     * The url and the title are HTML-encoded; the label is too, unless the
     * tag's html flag is set.
     */
    protected String getMxTag(MxTag tag)
    {
        // The optional id
        String szId = "";
        // Each optional attribute adds its own leading space, so an absent one leaves nothing
        // behind.
        if (tag.getAttr("id") != null)
            szId = " id='" + MxHtmlUtil.encodeHtmlEntities(tag.getAttr("id")) + "'";
            
        // The optional url
        String szTarget = "";
        String szUrl = tag.getAttr("url");        
        String szTag = "a";
        String szHref = "";
        // Without a url the tag becomes a span, with no href and no target.
        if (szUrl == null)
        {
            szUrl = "";
            szTag = "span";
        }
        else
        {
            szHref = " href=\"" + MxHtmlUtil.encodeHtmlEntities(szUrl) + "\"";
            String szFrame = tag.getAttr("target");
            if (szFrame != null)
                szTarget = "target='" + MxHtmlUtil.encodeHtmlEntities(szFrame) + "'";
        }
        
        // The optional title
        String szTitle = tag.getAttr("title");
        if (szTitle != null)
            szTitle = " title='" + MxHtmlUtil.encodeHtmlEntities(szTitle) + "'";
        else
            szTitle = "";

        // Put it together
        StringBuffer sb = new StringBuffer("<" + szTag + szId + szHref + szTitle + szTarget +">");
        
        // The optional image
        String szImgLabel = tag.getAttr("img");
        if (szImgLabel != null)
            sb.append("<img align='absbottom' border='0' src='" + MxHtmlUtil.encodeHtmlEntities(szImgLabel) + "'>&nbsp;");

        // The label
        if (MxHtmlUtil.isTagFlagSet(tag, "html"))
            sb.append(tag.getAttr("label"));
        else
            sb.append(MxHtmlUtil.encodeHtmlEntities(tag.getAttr("label")));
            
        // Close and go back
        sb.append("</" + szTag + ">");
        return sb.toString();
    }
    
    /**
     * Returns the HTML for a cell. Data wrapped in <html> tags is used as is,
     * anything else is HTML-encoded. A null value gives an empty string.
     */
    protected String encodeCell(int r, int c)
    {
        String szData = "";
        if (r == -1)
        {
            szData = this.getColumnName(1, c);
        }
        else
        {
            Object o = getValueAt(1, r, c);
            if (o instanceof MxTag)
                return getMxTag((MxTag)o);
            else if (o != null)
                szData = o.toString();
        }
        // Chop off <html> tags if needed
        if (szData.startsWith("<html>") && szData.endsWith("</html>"))
        {
            szData = szData.replaceFirst("<html>", "");
            szData = szData.replaceFirst("</html>", "");
            return szData;
        }
        else
        {
            return MxHtmlUtil.encodeHtmlEntities(szData);
        }
    }
    
    /**
     * szCmd is one of first, prev next, last and can be used to re-position
     * the table on the 1st, last etc.
     */
    protected void dumpPagingAnchor(String szCmd, Writer out) throws IOException
    {
        out.write("<a style='text-decoration: none' href='javascript:MxIframeLoad(\"" + getPagingUrl(szCmd) + "\")'>");
    }

    protected void dumpImgTag(String szName, String szTitle, Writer out) throws IOException
    {
        out.write("<img align='absbottom' border='0' src='" + getUrlBase() + "/images/" + szName + "' title='" + szTitle + "'>");
    }

    /**
     * Writes out the paging form
     */
    protected void dumpPagingDiv(Writer out) throws IOException
    {
        if (!isPaging())
            return;
        
        println(out,"<div class='mxtable-paging-form' id='ID_SUMMARY_" + getId() + "'>");

        // Form to switch pages
        String szPageCurrent = "<input onkeypress='if (event.keyCode == 13) goToPage" + m_szIntId + "()'" + " id='ID_PAGE_" + getId() + "' type='text' style='width: 3em' value='" + (getPagingModel().getCurrentPage() + 1) + "'>";
        String szPageCount = "" + getPageCount();
        Object args[] = { "javascript:goToPage" + m_szIntId + "()", szPageCurrent, szPageCount };        
        // The "page-nav" pattern receives {0} the goToPage link, {1} the page input and {2} the
        // page count.
        println(out,new MessageFormat(MxHtmlUtil.getResourceString(getLocale(), "page-nav", "")).format(args));

        // Add a gap between this group and the paging commands
        out.write("&nbsp;");

        // First
        dumpPagingAnchor("first", out);
        dumpImgTag(IMG_PAGE_FIRST, MxHtmlUtil.getResourceString(getLocale(), "page-first", "Go To First Page"), out);
        out.write("</a>");

        // Prev
        dumpPagingAnchor("prev", out);
        dumpImgTag(IMG_PAGE_PREV, MxHtmlUtil.getResourceString(getLocale(), "page-prev", "Go To Previous Page"), out);
        out.write("</a>");

        // Next
        dumpPagingAnchor("next", out);
        dumpImgTag(IMG_PAGE_NEXT, MxHtmlUtil.getResourceString(getLocale(), "page-next", "Go To Next Page"), out);
        out.write("</a>");

        // Last
        dumpPagingAnchor("last", out);
        dumpImgTag(IMG_PAGE_LAST, MxHtmlUtil.getResourceString(getLocale(), "page-last", "Go To Last Page"), out);
        out.write("</a>");

        println(out,"&nbsp;");

        // Numbers
        // We have 3 numbers - 1st row displayed  - last row displayed - total row count
        int[] i = getRowRange(1);
        // Range values for display: with a row range of {20, 30} out of 95 rows, this gives "21",
        // "30" and "95".
        args = new Object[] {"" + (i[0]+1), "" + i[1], "" + getRowCount(1)};
        println(out,new MessageFormat(MxHtmlUtil.getResourceString(getLocale(), "page-range", "")).format(args));
        println(out,"</div>");
    }

}
