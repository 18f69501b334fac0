/*
 * Writes an interactive HTML report for a JSP page. As in the plain HTML formatter, each fragment
 * is built in a StringBuffer and printed through write, but here column headers become links that
 * reload the report page with the current report, query and sort parameters. formatSQLStmtLink
 * writes a hidden form that posts those same parameters to a given URL in a new window. The
 * parameters come from inherited fields, so they must be filled in before headers or the link are
 * formatted, and values placed into URLs and attributes pass through attrValue.
 */
package com.hp.mx.core.tools.reporting.format;

import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStringFormatter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.List;

import javax.servlet.jsp.JspWriter;
import javax.swing.table.TableModel;

public class jspFormat extends basicFormat
{

	/**
	 * Static initializers run in text order, so formatClass is still null here; the conditional
	 * loads the class, stores it and hands it to DebugSubsystem.
	 */
	public static DebugSubsystem DEBUG = new DebugSubsystem(
		jspFormat.formatClass == null
			? (jspFormat.formatClass = classForName(
				"com.hp.mx.core.tools.reporting.format.jspFormat"))
			: jspFormat.formatClass);

	/**
	 * No initializer, so the value stored while building DEBUG survives static initialization.
	 */
	static Class formatClass;

    public jspFormat()
    {
    }

    public jspFormat(Writer out)
    {
    	super(out);
    }


	public void formatTableName(String tableName) {

		String rStr = null;
	}


   /**
    * Writes a header row whose cells are links to ReportsResult.jsp. For column i the link carries
    * sort values taken from orderColList and copyOfSelectedColDispNameArray at the same index, so
    * both lists need at least as many entries as colNames, or get throws
    * IndexOutOfBoundsException.
    */
   public void formatColumnHeaders(List colNames,List orderColList,List copyOfSelectedColDispNameArray) {
		StringBuffer buf = new StringBuffer("");
		buf.append(basicFormat.THEAD);
		buf.append(basicFormat.TRHEADER);
		String itemDisplayName = null;
		// Stays null when templateName is null, and attrValue then turns it into the text null in
		// the rName parameter.
		String encodedTemplateName=null;

		String colName = null;
		String strItemId=null;
		String strNewColumns=null;
		String strNewOrders=null;
		String strItemName = null;

           	int nColCount = colNames.size();
		for (int i = 0; i < nColCount ; i++) {

                   itemDisplayName = (String)colNames.get(i);
                   strNewColumns = (String)orderColList.get(i);
                   strNewOrders = (String)copyOfSelectedColDispNameArray.get(i);



                   buf.append(basicFormat.TH);
	           buf.append("<a href=\"/mxportal/reporting/ReportsResult.jsp?title=");

                // title gets a value only for a non-null, non-empty template name that is not the
                // literal text null; otherwise the parameter is left empty and a debug line is
                // logged.
                if(templateName != null && !templateName.equals("null") && !templateName.equals("") && templateName.length() != 0)
		buf.append(attrValue(templateName));
                else {
                     DEBUG.fine("jspFormat.formatColumnHeaders: templateName is null");
                }



                DEBUG.fine("jspFormat.formatColumnHeaders: itemDispName = "+itemDisplayName);

                if (templateName != null) {
                    // URL-encodes the name for rName, so Disk Usage becomes Disk+Usage. Java
                    // requires every platform to support UTF-8, so the empty catch is not reached
                    // in practice.
                    try {
                        encodedTemplateName = URLEncoder.encode(templateName,"UTF-8");
                    }catch ( UnsupportedEncodingException uee) {
                    }
                }



	   	    // Each parameter value goes through attrValue, so a null field shows up as the text
	   	    // null rather than failing.
	   	    buf.append("&rId=");
	   	    buf.append(attrValue(templateId));
                    buf.append("&rName=");
	   	    buf.append(attrValue(encodedTemplateName));
	   	    buf.append("&uId=");
                    buf.append(attrValue(userId));
                    buf.append("&qID=");
	   	    buf.append(attrValue(queryId));
	   	    buf.append("&qG=");
                    buf.append(attrValue(queryName));

                    buf.append("&qT=");
                    buf.append(attrValue(queryType));
                    buf.append("&itms=");
                    buf.append(attrValue(itemsList));
                    buf.append("&itmT=");
                    buf.append(attrValue(itemListType));

                   buf.append("&vO=");
                   buf.append(attrValue(strViewOption));

                   buf.append("&rF=");
                   buf.append(attrValue(formatType));

                   buf.append("&uP=");
                   buf.append(attrValue(userPrivilege));

                   // s carries this column's entry from copyOfSelectedColDispNameArray and sC its
                   // entry from orderColList.
                   buf.append("&s=");
                   buf.append(attrValue(strNewOrders));
		   buf.append("&sC=");
                   buf.append(attrValue(strNewColumns));
		   buf.append("\">");

		   buf.append(itemDisplayName);
		   buf.append("</a>");
		   buf.append(basicFormat.THTAIL);
		   buf.append(CR);
		}

		buf.append(basicFormat.TRTAIL);
		buf.append(basicFormat.THEADEND);
		write(buf);
    }

       /**
        * Same cell logic as the plain HTML formatLine, but the opening row tag is a shared
        * constant chosen by lineCount parity, so lineCount 4 uses TRHEADEVEN and 5 uses TRHEADODD.
        */
       public void formatLine(java.util.List strArrayList, int lineCount, boolean bSafe) {

		StringBuffer buf = new StringBuffer();
		String str;
		if (lineCount%2 == 0) {
			buf.append(basicFormat.TRHEADEVEN);
		} else {
			buf.append(basicFormat.TRHEADODD);
		}
		int size = strArrayList.size();
		for (int i = 0; i < size; ++i) {
            str = (String) strArrayList.get(i);
			// Null or empty cells get a non-breaking space so the cell keeps its place in the row.
			if (str == null || str.length() == 0){
				buf.append(TDHEAD);buf.append("&nbsp;");buf.append(TDTAIL);
				continue;
			}
			buf.append(TDHEAD);
			// Raw only when the caller declares the text ready to print; otherwise it is escaped
			// with htmlSafe.
			if (bSafe){
				buf.append(str);
			} else {
				String htmlSafeStr = MxStringFormatter.htmlSafe(str);
				buf.append(htmlSafeStr);
			}
			buf.append(TDTAIL);
		}
		buf.append(basicFormat.TRTAIL);
		write(buf);

	}

	public void formatTable(String tableName) {
		write(basicFormat.TBL);
	}

	public void beginTable(String tblSummary) {
		write(basicFormat.TBL);
	}

	public void endTable() {
		write(basicFormat.TBLEND);
		write(basicFormat.LINEBREAK);
	}


        /**
         * Opens the table body section; pair it with endTBody before endTable so the markup nests.
         */
        public void beginTBody(){
	   	write(basicFormat.TBODY);
	}

        public void endTBody(){
	   	write(basicFormat.TBODYEND);
	}


	/**
	 * Returns four spaces per level, so 3 gives twelve spaces; zero or a negative count gives an
	 * empty string.
	 */
	public String addIndent(int numOfIndent){
            StringBuffer rStr = new StringBuffer();
            for(int i=0; i<numOfIndent; i++)
                rStr.append("    ");
            return rStr.toString();
    }

    public void addEmptyLine(int numLine){
            StringBuffer rStr = null;
    }

    public void addParagraph(StringBuffer str){
        StringBuffer rStr = null;
    }

    public void formatReportTitle(String labelReportName, String reportName){
    }

    /**
     * Label and name go in two cells of a left-aligned table, followed by two breaks.
     */
    public void formatQueryName(String labelQueryName, String queryName){
		StringBuffer buf = new StringBuffer("");
		buf.append("<table align=\"left\" >");buf.append(CR);
		buf.append("<tr><td style='font-size:11pt; font-weight:bold; font-family:sans-serif'>");
		buf.append(labelQueryName);
		buf.append("</td>");buf.append(CR);
		buf.append("<td style='font-size:11pt; font-weight:bold; font-family:sans-serif'>");
		buf.append(queryName);
		buf.append("</td></tr>");buf.append(CR);
		buf.append(basicFormat.TBLEND);buf.append(CR);
		buf.append(basicFormat.LINEBREAK);
                buf.append(basicFormat.LINEBREAK);
		write(buf);

	}

    /**
     * Writes a hidden form carrying the report parameters and a link that submits it
     */
    public void formatSQLStmtLink(String URL, String SQL_URL, String vO){
                // The form is hidden and posts to URL with target _blank, so submitting it opens
                // the result in a new window while this page stays.
                StringBuffer buf = new StringBuffer("");
                buf.append("<form id='SQL_FORM' style='display:none' method='post' target='_blank' action='");
                buf.append(attrValue(URL));buf.append("'>");
                // Each input mirrors a header-link parameter, escaped with attrValue because it
                // sits inside a single-quoted value attribute.
                buf.append("<input name='rId' value='");buf.append(attrValue(templateId));buf.append("'>");
		buf.append("<input name='rName' value='");
		// rName is escaped the same way attrValue does it, but without the String.valueOf step, so
		// templateName is handed to htmlSafe directly.
		String templateNameSafeStr = MxStringFormatter.htmlSafe(templateName);
		buf.append(templateNameSafeStr.replace("'", "&#39;"));
		buf.append("'>");
                buf.append("<input name='qID' value='");buf.append(attrValue(queryId));buf.append("'>");
                buf.append("<input name='qG' value='");buf.append(attrValue(queryName));buf.append("'>");
                buf.append("<input name='qT' value='");buf.append(attrValue(queryType));buf.append("'>");
                buf.append("<input name='itms' value='");buf.append(attrValue(itemsList));buf.append("'>");
                buf.append("<input name='itmT' value='");buf.append(attrValue(itemListType));buf.append("'>");
                buf.append("<input name='rF' value='");buf.append(attrValue(formatType));buf.append("'>");
                // vO comes from the argument here, not from the strViewOption field used in the
                // header links.
                buf.append("<input name='vO' value='");buf.append(attrValue(vO));buf.append("'>");
                // Sort state comes from the sortOrders and sortColumns fields, not from per-column
                // values.
                buf.append("<input name='s' value='");buf.append(attrValue(sortOrders));buf.append("'>");
                buf.append("<input name='sC' value='");buf.append(attrValue(sortColumns));buf.append("'>");
                buf.append("</form>");
                buf.append("<div id='links' style='visibility:visible'>");
                // The link submits the form by its fixed id SQL_FORM; getElementById returns the
                // first element with that id, so only the first such form on a page is ever
                // submitted.
                buf.append("<a href=\"");
                buf.append("javascript:document.getElementById('SQL_FORM').submit()");
                buf.append("\">");
                // SQL_URL serves as the visible link text, not as an address.
                buf.append(SQL_URL);
                buf.append("</a>");
                buf.append("</div>");
                buf.append(basicFormat.LINEBREAK);
		write(buf);

	}

       public void formatReportTime(String labelReportTime ,String strTime){

	StringBuffer buf = new StringBuffer("<table><tr>");
        buf.append("<td>");
        buf.append(labelReportTime);
        buf.append("</td><td>");
        buf.append(strTime);
        buf.append("</td>");
        buf.append("</tr>");
        buf.append(basicFormat.TBLEND);
        buf.append(basicFormat.LINEBREAK);
        write(buf);
	}


       public void formatCategoryName(String categoryName, String devName) {
		StringBuffer buf = new StringBuffer("");
                buf.append("<div style='font-size:10pt; font-weight:bold; font-family:arial,sans-serif' align='center'>");
                // The device name and a separator are prefixed only when devName is non-empty.
                if(devName != null && devName.length() > 0)
                {
                    buf.append(devName);
                    buf.append(" -- ");
                }
                buf.append(categoryName);
                buf.append("</div>");
		write(buf);
	}


   public void formatEmptyDeviceMsgForCategory(String catName, String emptyDeviceMsg) {
                StringBuffer buf =  new StringBuffer("");
                buf.append(catName);
                buf.append(": ");
   		buf.append(emptyDeviceMsg);
   		buf.append(basicFormat.LINEBREAK);
		write(buf);

	}

   public void formatEmptyDeviceMsg(String emptyDeviceMsg) {
		StringBuffer buf =  new StringBuffer("");
   		buf.append(emptyDeviceMsg);
   		buf.append(basicFormat.LINEBREAK);
		write(buf);

	}

   public void formatMessage(String message) {
		// Starting the buffer with a break sets the message off on both sides.
		StringBuffer buf =  new StringBuffer(basicFormat.LINEBREAK);
   		buf.append(message);
   		buf.append(basicFormat.LINEBREAK);
		write(buf);

	}

    //write to the JSP writer if set, otherwise to the print writer
    private void write(StringBuffer buf) {
	    // Prefers the JSP writer; only JspWriter.println throws IOException, which is logged and
	    // dropped. With both writers null the call throws NullPointerException.
	    try {
		if (myJspWriter != null)
		    myJspWriter.println(buf.toString());
		else
		    myPrintWriter.println(buf.toString());
	    } catch (IOException ex) {
		DEBUG.error("beginReport");
	    }
    }

    private void write(String str) {
	    try {
		if (myJspWriter != null)
		    myJspWriter.println(str);
		else
		    myPrintWriter.println(str);

            } catch (IOException ex) {
		DEBUG.error("beginReport");
	    }
    }



	public void formatData(TableModel tab) {

	}

       public void formatSummary(StringBuffer summary){

	}

     public void formatHeader(StringBuffer reportHeader) {

     	}

	public void formatFootnote(StringBuffer reportFooter){

	}

	public void setColNameList(List ColNameListList){

	}

	/**
	 * The cast throws ClassCastException unless the Writer is a JspWriter or null.
	 */
	public void setJspWriter(Writer jWrt){
			this.myJspWriter = (JspWriter)jWrt;
	}

    public void setPrintWriter(Writer out) {
			this.myPrintWriter = (PrintWriter)out;
    }

	/**
	 * Wraps ClassNotFoundException in an Error so the static initializer building DEBUG can call
	 * it without a catch.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
    }

	/**
	 * Makes any value fit for a single-quoted HTML attribute: String.valueOf turns null into the
	 * text null, htmlSafe escapes the result, and any single quote left after that becomes &#39;.
	 */
	private static String attrValue(Object value)
	{
		return MxStringFormatter.htmlSafe(String.valueOf(value)).replace("'", "&#39;");
	}
}
