/*
 * Renders a JSP body tag whose body is an XML table as an HTML table with selection and sorting
 * links. In head-content mode the tag writes only the stylesheet and script links and skips its
 * body. Otherwise doAfterBody parses the buffered body into m_doc and dumpTable writes it to the
 * enclosing writer. It writes the header row first, then every other row, through the row,
 * selection-box and cell helpers. Sort links carry MxTable, id and sortUp parameters, which
 * MxTableHandleSort later reads back into a data object's sort call.
 */
package com.hp.mx.taglibs;

import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.ListIterator;

import javax.servlet.ServletRequest;
import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

public class MxTableTag extends BodyTagSupport {

    /**
     * This is the id sent in a sort URL when the element has no id attribute, as for the
     * selection-box column.
     */
    public static final String ID_SELECTION_ROW = "[selection]";

    protected static final boolean IS_HEADER_ROW = true;

    protected static final String STYLE_NONE = "none";
    protected static final String STYLE_SINGLE = "single";
    protected static final String STYLE_MULTI = "multi";

    protected boolean m_bDumpHeadContent = false;
    protected String m_szUrlBase = "/mxtaglibs";

    /**
     * Each instance gets a random table id unless setId replaces it. The client-side click
     * handlers use this id to find the table.
     */
    protected String m_szIdTable = "ID_MXTABLE_" + MxTagUtil.getRandom();
    protected String m_szWidth = null;
    protected String m_szHeight = null;

    protected String m_szOnSelectionChange = "";
    protected String m_szSelectionStyle = STYLE_SINGLE;

    protected String m_szOnSort = null;

    protected Document m_doc = null;
    protected JspWriter m_out = null;

    public MxTableTag() {
    }

    public void setDumpHeadContent(boolean b) { m_bDumpHeadContent = b; }

    public void setUrlBase(String szUrlBase) { m_szUrlBase = szUrlBase; }

    public void setId(String szId) { m_szIdTable = szId; }
    public void setWidth(String szWidth) { m_szWidth = szWidth; }
    public void setHeight(String szHeight) { m_szHeight = szHeight; }

    public void setOnSelectionChange(String sz) { m_szOnSelectionChange = sz; }
    public void setMultiSelection(boolean b) { setSelectionStyle(b ? STYLE_MULTI : STYLE_SINGLE); }
    /**
     * Values other than none, single or multi are ignored, so the previous style stays in effect.
     */
    public void setSelectionStyle(String sz) {
        if (sz.equals(STYLE_NONE)) m_szSelectionStyle = sz;
        if (sz.equals(STYLE_SINGLE)) m_szSelectionStyle = sz;
        if (sz.equals(STYLE_MULTI)) m_szSelectionStyle = sz;
    }
    public boolean isSelectable() { return (!m_szSelectionStyle.equals(STYLE_NONE)); }
    public boolean isMultiSelectable() { return (m_szSelectionStyle.equals(STYLE_MULTI)); }

    public void setOnSort(String sz) { m_szOnSort = sz; }
    /**
     * Header cells become sort links only when an onSort target has been set.
     */
    public boolean isSorting() { return (m_szOnSort != null); }

    /**
     * In head-content mode the tag writes only the head links and skips its body. Otherwise
     * EVAL_BODY_TAG makes the container buffer the body for doAfterBody.
     */
    public int doStartTag() throws JspTagException
    {
        if (m_bDumpHeadContent) {
            try {
                dumpHeadContent();
            }
            catch (Throwable e) {
                throw new JspTagException(e.toString());
            }
            return SKIP_BODY;
        }
        
        return EVAL_BODY_TAG;
    }

    /**
     * The buffered body must parse as XML. The root element's children are the rows, and each
     * row's children are its cells.
     */
    public int doAfterBody() throws JspTagException
    {
        // the body of this tag must be valid xml
        try {
            // The table goes to the enclosing writer, so it replaces the buffered body in the page
            // output.
            m_out = getBodyContent().getEnclosingWriter();	
			SAXBuilder builder = new SAXBuilder();
			// do not resolve external entities in the body
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			m_doc  = builder.build(getBodyContent().getReader());
            dumpTable();
        }
        catch (Throwable e) {
            // Parse or write failures are printed to stdout and passed on to the page's error
            // handling.
            System.out.println("MxTableTag : " + e);
            throw new JspTagException(e.toString());
        }
        return SKIP_BODY;
    }

    protected void dumpTable() throws IOException
    {
        m_out.println("<table border=0 cellpadding=0 cellspacing=0><tr><td>");
        m_out.println("<div" + buildTableDivStyle() + ">");
        m_out.println("<table id='" + m_szIdTable + "' border=0 cellpadding=0 cellspacing=0>");

        dumpCells(IS_HEADER_ROW, "mxtable-header", "mxtable-header-last");
        dumpCells(!IS_HEADER_ROW, "mxtable-content", "mxtable-content");

        m_out.println("</table>");
        m_out.println("</div>");
        m_out.println("</td></tr></table>");
    }

    protected void dumpHeadContent() throws IOException
    {
        JspWriter out = pageContext.getOut();
        
        out.println("<link type='text/css' rel='stylesheet' href='" + m_szUrlBase + "/css/MxTable.css'>");
        out.println("<script type='text/javascript' language='JavaScript' src='" + m_szUrlBase + "/js/MxTable.jsp'></script>");
    }

    /**
     * With width 100% and height 200px this returns "
     * style='overflow:auto;width:100%;height:200px'". With neither set it returns an empty string,
     * so the div is not scrollable.
     */
    protected String buildTableDivStyle()
    {
        String szDiv = "";
        if (m_szWidth != null) szDiv = "width:" + m_szWidth;
        if (m_szHeight != null) {
            if (!szDiv.equals("")) szDiv += ";";
            szDiv += "height:" + m_szHeight;
        }
        if (!szDiv.equals("")) szDiv = " style='overflow:auto;" + szDiv + "'";
        return szDiv;
    }

    protected static boolean isHeaderRow(Element e)
    {
        return MxTagUtil.xmlCheckBooleanAttr(e, "is-header");
    }

    protected static boolean isSortedBySelection(Element e)
    {
        return MxTagUtil.xmlCheckForAttr(e, "sort-by-selection");
    }
    protected static boolean isSortedBy(Element e)
    {
        return MxTagUtil.xmlCheckForAttr(e, "sorted-by");
    }

    /**
     * This is the direction the column is sorted in now. sorted-by is checked after
     * sort-by-selection, so it wins when both are present.
     */
    protected static boolean getCurrentSortUp(Element e)
    {
        boolean bSortUp = true;
        if (isSortedBySelection(e)) bSortUp = MxTagUtil.xmlGetAttr(e, "sort-by-selection", "up").equals("up");
        if (isSortedBy(e)) bSortUp = MxTagUtil.xmlGetAttr(e, "sorted-by", "up").equals("up");
        return bSortUp;
    }
    /**
     * This returns the opposite of the current direction, so clicking a sorted column reverses it.
     * For example, sorted-by="up" gives false. An unsorted column gives true.
     */
    protected static boolean getShouldSortUp(Element e)
    {
        boolean bSortUp = true;
        if (isSortedBySelection(e)) bSortUp = MxTagUtil.xmlGetAttr(e, "sort-by-selection", "up").equals("down");
        if (isSortedBy(e)) bSortUp = MxTagUtil.xmlGetAttr(e, "sorted-by", "up").equals("down");
        return bSortUp;
    }

    protected Element getHeaderRow()
    {
        Element eRoot = m_doc.getRootElement();
        // getChild returns the first child named tr. If that row is not marked as a header, the
        // result is null.
        Element eRow = eRoot.getChild("tr"); // must be first child
        return isHeaderRow(eRow) ? eRow : null;
    }

    /**
     * Rows with no is-selected attribute make this false. The final size check counts every child,
     * header rows included.
     */
    protected boolean areAllPreselected()
    {
        // first parse the document and see if all the interior rows (not header) are preselected
        Element eRoot = m_doc.getRootElement();
        List rows = eRoot.getChildren();
        ListIterator iter = rows.listIterator();
        while (iter.hasNext()) {
            // all the interior rows must be selected for this to do anything
            Element e = (Element) iter.next();
            if (!isHeaderRow(e) && !MxTagUtil.xmlCheckBooleanAttr(e, "is-selected")) return false;
        }
        return (rows.size() > 1);  // must have at least one non-header row
    }

    /**
     * With onSort list.jsp, id name and sorted-by="up", this gives
     * "list.jsp?MxTable=true&id=name&sortUp=false".
     */
    protected String getSortUrl(Element e)
    {
        String szId = MxTagUtil.xmlGetAttr(e, "id", ID_SELECTION_ROW);
        String szUrl = m_szOnSort +
                       "?MxTable=true" +
                       "&id=" + szId +
                       "&sortUp=" + getShouldSortUp(e);
        return szUrl;
    }

    protected String getSortIndicator(boolean bSelectionBox, Element e)
    {
        // sorted columns get the up or down image, an unsorted selection box gets the sort-by-selection image
        String szImgSort = "";
        boolean bSortUp = true;
        boolean bUseHref = false;
        // A sorted column shows an up or down arrow. On a sorted data column the arrow follows a
        // space and is not a link, because the cell text itself is the link. On the selection
        // column the arrow becomes the link.
        if (isSortedBySelection(e) || isSortedBy(e)) {
            bSortUp = getCurrentSortUp(e);
            if (bSortUp) szImgSort = "<img border='0' src='" + m_szUrlBase + "/images/table_up.gif'>";
            else szImgSort = "<img border='0' src='" + m_szUrlBase + "/images/table_down.gif'>";
            if (isSortedBySelection(e)) bUseHref = true;
            if (isSortedBy(e)) szImgSort = "&nbsp;" + szImgSort;
        }
        else if (bSelectionBox) {
            // if the column is not sorted yet, display "sort-by-selection" direction
            szImgSort = "<img border='0' src='" + m_szUrlBase + "/images/table_sortbysel.gif'>";
            bUseHref = true;
        }
            
        // The span adds a small gap before the linked image.
        if (bUseHref) szImgSort = "<span style='width:2'></span><a href='" + getSortUrl(e) + "'>" + szImgSort + "</a>";
        return szImgSort;
    }

    /**
     * This writes the leading checkbox cell, but only in multi-select mode. The cell is written as
     * a non-header cell so dumpCell adds no sort anchor; a header's sort indicator is appended
     * directly instead.
     */
    protected void dumpSelectionBoxIfNeeded(boolean bHeader, Element e, int i, String szClass) throws IOException
    {
        if (!isMultiSelectable()) return;
        String szImgSort = "";
        if (bHeader && isSorting()) szImgSort = getSortIndicator(true /*is-selection-box*/, e);
        
        String szImg = "<img border='0' src='" + m_szUrlBase + "/images/check_0.gif'>";
        // The checkbox is shown checked when the row is selected. It is also checked when i is 0
        // and every data row is preselected, which covers a header row placed first.
        if (MxTagUtil.xmlCheckBooleanAttr(e, "is-selected") || (i == 0 && areAllPreselected()))
            szImg = "<img border='0' src='" + m_szUrlBase + "/images/check_1.gif'>";
        String szClick = "p_MxTableClickAll(\"" + m_szOnSelectionChange + "\", \"" + m_szIdTable +"\")";
        // Only the header checkbox is clickable, and it calls the select-all handler. Data rows
        // toggle through the row's onclick instead.
        String szCell = isHeaderRow(e) ? ("<a href='javascript:" + szClick + "'>" + szImg + "</a>") : szImg;
        dumpCell(!IS_HEADER_ROW, e, szClass, szCell + szImgSort);
    }

    protected void dumpCells(boolean bHeaders, String szClass, String szClassLast) throws IOException
    {
        boolean bIsSortedBySelection = false;
        Element eRoot = m_doc.getRootElement();
        List rows = eRoot.getChildren();
        int iRow = 0;
        ListIterator iter = rows.listIterator();
        while (iter.hasNext()) {
            Element e = (Element) iter.next();
            // Skipped rows still advance iRow, so row indexes count header rows too. With a header
            // first, the first data row has index 1 and gets the odd style.
            if (isHeaderRow(e) != bHeaders) { iRow++; continue; /* only dump headers or non-headers */ }
           
            dumpRowBegin(e, iRow);

            List cols = e.getChildren();
            // A row without cells gives its checkbox the last-column class.
            dumpSelectionBoxIfNeeded(bHeaders, e, iRow, (cols.size() > 0) ? szClass : szClassLast);
            
            ListIterator iter2 = cols.listIterator();
            while (iter2.hasNext()) {
                Element e2 = (Element) iter2.next();
                // The last cell in a row gets szClassLast, which for headers marks the final
                // column.
                dumpCell(bHeaders, e2, iter2.hasNext() ? szClass : szClassLast, encodeCell(e2, e2.getTextTrim()));
            }
            
            dumpRowEnd();
            // Only the first header row found is written.
            if (bHeaders) break;  // just dump header row
            iRow++;
        }
    }

    /**
     * The row id is taken from the id attribute, or made up as TR_ plus a random value. The click
     * handler passes this same id to the client script.
     */
    protected String dumpRowBegin(Element e, int iRow) throws IOException
    {
        String szId = MxTagUtil.xmlGetAttr(e, "id", "TR_" + MxTagUtil.getRandom());
        String szIdAttr = " id='" + szId +"'";

        String szClick = "";
        if (!isHeaderRow(e) && isSelectable()) {
            String szFn = isMultiSelectable() ? "p_MxTableOnClickMulti" : "p_MxTableOnClickSingle";
            szClick = " onclick='" + szFn + "(\"" + m_szOnSelectionChange + "\", \"" +
                                         m_szIdTable + "\", \"" + szId +"\")'";
        }

        // Selected rows use mxtable-sel-1, which replaces the even or odd stripe.
        String szClass = (iRow % 2 == 0) ? "mxtable-sel-0-even" : "mxtable-sel-0-odd";
        if (MxTagUtil.xmlCheckBooleanAttr(e, "is-selected")) szClass = "mxtable-sel-1";
        String szClassAttr = " class='" + szClass + "'";
         
        m_out.println("<tr" + szClassAttr +  szIdAttr + szClick + ">");
        return szId;
    }

    protected void dumpRowEnd() throws IOException
    {
        m_out.println("</tr>");
    }

    protected String encodeCell(Element e, String szData)
    {
        // Cells marked is-html are written raw. All other cell text is entity-encoded.
        return MxTagUtil.xmlCheckBooleanAttr(e, "is-html") ? szData : MxTagUtil.encodeHtmlEntities(szData);
    }
    
    protected void dumpCell(boolean bHeader, Element e, String szClass, String szData) throws IOException
    {
        m_out.print("<td class='" + szClass + "'>");
        // Empty or null data is written as a non-breaking space so the cell still renders.
        if (szData != null && szData.length() > 0) {
            if (bHeader && isSorting()) m_out.print("<a class='mxtable-anchor' href='" + getSortUrl(e) + "'>");
            
            m_out.print(szData);
            
            if (bHeader && isSorting()) {
                m_out.print("</a>");
                m_out.print(getSortIndicator(false /*is-selection-box */, e));
            }
        }
        else {
            m_out.print("&nbsp;");
        }
        m_out.println("</td>");
    }

    /**
     * Call this while handling the request that a sort link produced. It acts only when MxTable,
     * id and sortUp are all present. sortUp counts as true only for the exact string "true".
     */
    public static void MxTableHandleSort(ServletRequest request, MxTableDataIfc data)
    {
        if (request.getParameter("MxTable") != null) {
            String szId = request.getParameter("id");
            String szSortUp = request.getParameter("sortUp");

            // dont do anything if no sort id specified
            // NOTE: 'id' is the name of the row, everything else will dump in the id "attribute"
            // field in the output to the client, this is a bit cryptic    
            if (szId != null && szSortUp != null) {
                boolean bSortUp = szSortUp.equals("true");
                data.MxTableSort(szId, bSortUp);
            }
        }
    }
    
    
    /**
     * Write the content of the given document to the given writer.
     *
     * @param	writer	<code>PrintStream</code> to write to
     */
    public void writeContent (PrintStream writer, Document doc) {
        // A non-null document is written as XML with two-space indentation. Otherwise a notice is
        // printed.
        if (doc != null){
            XMLOutputter outputter = null;
            try {
                outputter = new XMLOutputter(Format.getRawFormat().setIndent("  "));
                outputter.output(doc, writer);
                outputter = null;
            }
            catch (Throwable e) {
            }
        }
        else {
            writer.println("Document has not been set.");
        }
    }
}
