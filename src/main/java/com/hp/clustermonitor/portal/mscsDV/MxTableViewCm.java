package com.hp.clustermonitor.portal.mscsDV;

import com.hp.mx.html.table.MxTableView;
import com.hp.mx.html.table.MxTableViewBase;

import java.io.IOException;
import java.io.Writer;

/**
 * Table view that can also draw resizable columns. When m_iColumnSize is set, the markup gets ids,
 * colspans and slider cells that the column script uses.
 */
public class MxTableViewCm extends MxTableView {

    /**
     * Sentinel meaning column resizing is off. Any other value turns it on and is passed to the
     * script's init.
     */
    public final static int NO_ADJUSTABLE_COLUMNS = -1;
    public final static String CSS_HEADER_NOSLIDER = "mxtable-header-noslider";
    public final static String CSS_HEADER_SLIDER = "mxtable-header-slider";

    protected String m_szExpandTable = null;
    protected int m_iColumnSize = NO_ADJUSTABLE_COLUMNS;
    
    public void setExpandTable(String sz) {
        m_szExpandTable = sz;
    }
    public void setAdjustableColumn(int columnSize) {
        m_iColumnSize = columnSize;
    }
    
    /**
     * Dump the visible part of the table.
     *
     * @param out the result Writer
     *
     * @exception IOException if an error occurs writing to the stream
     */
    public void dumpTableVisiblePart(Writer out) throws IOException {
    
        // The model is required. A URL handler is required only when a selection model is set.
        if (m_tableModel == null) {
            throw new IOException("MxTableView tableModel not set");
        }

        if (m_selectionModel != null) {
            if (m_szUrlHandler == null) {
                throw new IOException("MxTableView urlHandler not set");
            }
        }

        StringBuffer table = new StringBuffer(100);
        table.append("<table border=0 cellpadding=0 cellspacing=0 ");
        if (m_szExpandTable != null)
            table.append( new StringBuffer().append(" width=\"").append(m_szExpandTable).append("\" ").toString());

        // The Main_Table id is emitted only in resizable mode, for the column script.
        if (m_iColumnSize != NO_ADJUSTABLE_COLUMNS)
        {
            table.append(" ID=\"Main_Table\" Name=\"Main_Table\" ");
        }

        table.append("><tr><td ");
        if (m_iColumnSize != NO_ADJUSTABLE_COLUMNS)
            table.append("width=\"100%\" ");
        else if (m_szExpandTable != null)
            table.append( new StringBuffer().append("width=\"").append(m_szExpandTable).append("\" ").toString());
        table.append(">");
        MxTableViewBase.println(out, table.toString());
        dumpInnerTable(out);
        MxTableViewBase.println(out, "</td></tr></table>");
    }
    /**
     * Dump the content in the HEAD part of HTML, needed to the resize function on the columns.
     * 
     * @param out the result Writer
     * @exception IOException
     */
    public void dumpHeadContent(Writer out) throws IOException {
        if (m_iColumnSize != NO_ADJUSTABLE_COLUMNS)
        {    out.write("<script type='text/javascript' language='javascript' src='CmColumns.js'></script>\n");
             out.write("<script type='text/javascript' language='JavaScript'>\n");
             // Writes init('<size>'). For example, a column size of 5 produces init('5').
             out.write( new StringBuffer().append("  init('").append(m_iColumnSize).append("');\n").toString());
             out.write("</script>\n");
        }
    }
    
    /**
     * Dump the inner part of the HTML table (the header + the content,
     * with the div)
     *
     * @param out the result Writer
     *
     * @exception IOException if an error occurs writing to the stream
     */
    protected void dumpInnerTable(Writer out) throws IOException {

        StringBuffer table = new StringBuffer(100);
        table.append(new StringBuffer().append("<table id='").append(m_szIdTable).append("' border=0 cellpadding=0 cellspacing=0 ").toString());
        if (m_iColumnSize != NO_ADJUSTABLE_COLUMNS)
            table.append("width=\"100%\" ");
        table.append(">");

        dumpPagingDiv(out);

        MxTableViewBase.println(out, table.toString());

        // Row -1 is the header row.
        dumpRow(-1, out);

        dumpContentRows(out);

        MxTableViewBase.println(out, "</table>");
    }
    /**
     * Dump a row in the table (header row if iRow equals -1).
     *
     * @param iRow the row index, -1 for header
     * @param out the result Writer
     * @exception IOException if an error occurs writing to the stream
     */
    protected void dumpRow(int iRow, Writer out) throws IOException {

        String szClass = (iRow == -1) ? "mxtable-header" : "mxtable-content";
        String szClassLast = (iRow == -1) ? "mxtable-header-last" : "mxtable-content";
       
        
        // In resizable mode every header cell, the last one included, uses the no-slider class,
        // because a separate slider cell follows each header cell.
        if (m_iColumnSize != NO_ADJUSTABLE_COLUMNS && iRow == -1)
        {
            szClass = CSS_HEADER_NOSLIDER;
            szClassLast = CSS_HEADER_NOSLIDER;
        }
        
        dumpRowBegin(iRow, out);

        int colCount = m_tableModel.getColumnCount();

        // The selection box takes the last-cell class only when the table has no columns.
        dumpSelectionBoxIfNeeded(iRow,
            (colCount > 0) ? szClass : szClassLast,
            out);

        for (int iCol = 0; iCol < colCount; iCol++) {
            dumpCell(iRow, iCol,
                (iCol < colCount - 1) ? szClass : szClassLast,
                encodeCell(iRow, iCol),
                out);
        }

        dumpRowEnd(out);
    }
    /**
     * Dump one cell in a row.
     *
     * @param iRow the row index
     * @param iCol the column index
     * @param szClass the td class
     * @param szData the data for the cell
     * @param out the result Writer
     *
     * @exception IOException if an error occurs writing to the stream
     */
    protected void dumpCell(int iRow, int iCol, String szClass,
        String szData, Writer out) throws IOException {
            
            // In resizable mode, content cells span 2 columns so they line up with each header
            // cell plus its slider cell.
            if (m_iColumnSize != NO_ADJUSTABLE_COLUMNS && iRow != -1)
            {    
                out.write(new StringBuffer().append("<td class='").append(szClass).append("' ").append(getCellAlignment(iRow, iCol)).append(" colspan='2'>").toString());
            }
            else
                out.write(new StringBuffer().append("<td class='").append(szClass).append("' ").append(getCellAlignment(iRow, iCol)).append(">").toString());
        if (m_iColumnSize != NO_ADJUSTABLE_COLUMNS)
            out.write(new StringBuffer().append("<div class=\"clip\"  id=\"").append(iCol).append("\" name=\"").append(iCol).append("\">").toString());

        if ((szData != null) && (szData.length() > 0)) {
            boolean bSortingHeader = (iRow == -1) && (getSortingModel() != null);
            // 91787367 marks a column without sorting
            boolean bUseSortAnchor = bSortingHeader &&
                (iCol != 91787367);
            if (bUseSortAnchor) {
                out.write(getSortAnchor(iCol, true));
            }
            out.write(szData);
            // The sort indicator is written for every sortable header, with or without an anchor.
            if (bSortingHeader) {
                if (bUseSortAnchor) {
                    out.write("</a>");
                }
                out.write(getSortIndicator(iCol));
            }
        } else {
            out.write("&nbsp;");
        }
        if (m_iColumnSize != NO_ADJUSTABLE_COLUMNS)
            out.write("</div>");
        MxTableViewBase.println(out, "</td>");
        
        //Dump the slider covering the columns if needed
        if (m_iColumnSize != NO_ADJUSTABLE_COLUMNS && iRow == -1)
        {
            // Slider cell ids are "slider" plus the column index. Mouse down calls startpos with
            // that index.
            MxTableViewBase.println(out, new StringBuffer().append("<td class='").append(CSS_HEADER_SLIDER).append("'  id='slider").append(iCol).append("' name='slider").append(iCol).append("'>  <div style='cursor: e-resize;' onmousedown='startpos(event,").append(iCol).append(");' > &nbsp; </div></td>").toString());
        }
    }
    
    /**
     * Build the style for the outher div.
     */
    protected String buildTableDivStyle() {

        String szDiv = "";
        if (m_szWidth != null) {
            szDiv = new StringBuffer().append("width:").append(m_szWidth).toString();
        }
        if (m_szHeight != null) {
            if (!szDiv.equals("")) {
                szDiv = new StringBuffer().append(szDiv).append(";").toString();
            }
            szDiv = new StringBuffer().append(szDiv).append("height:").append(m_szHeight).toString();
        }
        if (!szDiv.equals("")) {
            // Resizable mode uses overflow visible instead of auto, so clipped columns are not
            // scrolled. The style is added only when a width or height is set.
            if (m_iColumnSize != NO_ADJUSTABLE_COLUMNS)
                szDiv = new StringBuffer().append(" style='overflow:visible;").append(szDiv).append("'").toString();
            else 
                szDiv = new StringBuffer().append(" style='overflow:auto;").append(szDiv).append("'").toString();
        }
        return szDiv;
    }
    /**
     * Get the sort anchor tag, and uses JavaScript instead of normal loading.
     *
     * @param iCol the column index
     * @param bNeedCss if true, the class=mxtable-anchor will be added
     *
     * @return the anchor, without closing tag (eg. "&lt;a href=...").
     */
    protected String getSortAnchor(int iCol, boolean bNeedCss) {

        String szAnchor = "<a";
        if (bNeedCss) {
            szAnchor = new StringBuffer().append(szAnchor).append(" class='mxtable-anchor'").toString();
        }
        // Resizable mode sorts through createURLSort with this class's parameter string. Otherwise
        // it uses the base class URL through MxIframeLoad.
        if (m_iColumnSize != NO_ADJUSTABLE_COLUMNS)
            szAnchor = new StringBuffer().append(szAnchor).append(" href='javascript:createURLSort(\"").append(getSortUrl(iCol)).append("\")'>").toString();
        else
            szAnchor = new StringBuffer().append(szAnchor).append(" href='javascript:MxIframeLoad(\"").append(super.getSortUrl(iCol)).append("\")'>").toString();

        return szAnchor;
    }
    /**
     * Get the url with the parameters which will sort the lists on the given column.
     * This version doesn't uses the MxRawAction, to work with the page generation.
     *
     * @param iCol the column index.
     *
     * @return the url parameters
     */
    public String getSortUrl(int iCol) {

        // Only an index greater than the column count gives an empty string, so index == count
        // still produces a URL.
        if (iCol > m_tableModel.getColumnCount()) {
            return "";
        }

        // Example: table t1, column 2, ascending gives "&table=t1&sortCol=2&sortUp=true".
        String szParams =  new StringBuffer().append("&")
            .append("table").append("=").append(m_szIdTable)
            .append("&")
            .append("sortCol").append("=").append(iCol)
            .append("&")
            .append("sortUp").append("=").append(getShouldSortUp(iCol))
            .toString();

        return szParams;
    }
    
    /**
     * Get the url with the parameters for the current sort column, keeping
     * its present sort direction.
     * This version doesn't uses the MxRawAction, to work with the page generation.
     *
     * @return the url parameters
     */
    public String getSortUrl() {
    
        // Requires a sorting model; if it is absent, this throws.
        int iCol = getSortingModel().getTableSortCol();
        if (iCol > m_tableModel.getColumnCount()) {
            return "";
        }

        String szParams =  new StringBuffer().append("&")
            .append("table").append("=").append(m_szIdTable)
            .append("&")
            .append("sortCol").append("=").append(iCol)
            .append("&")
            .append("sortUp").append("=").append(!getShouldSortUp(iCol))
            .toString();

        return szParams;
    }
    
}
