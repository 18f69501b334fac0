/*
 * Writes an HTML report piece by piece: each public format, begin or end method builds one
 * fragment of markup in a StringBuffer and hands it to the private write helpers, which print it
 * as one line. Output goes to the JSP writer when one is set, otherwise to the print writer, so at
 * least one of them must be non-null before any fragment is written. The markup nests properly
 * when calls run beginReport, beginBody, the table and row calls, endBody, then endReport. Data
 * rows alternate background colour by line count and escape cell text unless the caller marks it
 * as already safe.
 */
package com.hp.mx.core.tools.reporting.format;

import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxStringFormatter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;

import javax.servlet.jsp.JspWriter;
import javax.swing.table.TableModel;

public class htmlFormat extends basicFormat
{

	/**
	 * Static initializers run in text order, so when DEBUG is built formatClass still holds its
	 * default null; the conditional then loads the class, stores it in formatClass and passes it
	 * to DebugSubsystem.
	 */
	public static DebugSubsystem DEBUG = new DebugSubsystem(
		htmlFormat.formatClass == null
			? (htmlFormat.formatClass = classForName(
				"com.hp.mx.core.tools.reporting.format.htmlFormat"))
			: htmlFormat.formatClass);

	/**
	 * Declared without an initializer so the value stored while building DEBUG above is not reset
	 * to null when static initialization reaches this line.
	 */
	static Class formatClass;

    public htmlFormat()
    {
    }

    public htmlFormat(Writer out)
    {
    	super(out);
    }

    /**
     * Emits a header row: the shared header-start constant, one header cell per entry of colNames
     * in list order, then the header-end constant. An empty list yields only the start and end.
     * Entries are cast to String, so a non-String element throws ClassCastException.
     */
    public void formatColumnHeaders(List colNames,List orderColList,List copyOfSelectedColDispNameArray) {
		StringBuffer buf = new StringBuffer("");
		buf.append(basicFormat.THEAD);
		String itemDisplayName = null;
           	int nColCount = colNames.size();
		for (int i = 0; i < nColCount; i++)
		{
                   itemDisplayName = (String)colNames.get(i);
    		   buf.append(basicFormat.TDHEAD);
                    buf.append(itemDisplayName);
                    buf.append(basicFormat.TDTAIL);
		}
		buf.append(basicFormat.THEADEND);
		write(buf);
    }


    /**
     * Opens the document and writes the complete head, declaring UTF-8 and a small stylesheet for
     * table rows; the body is opened separately by beginBody.
     */
    public void beginReport()
    {
        StringBuffer buf = new StringBuffer("");
        buf.append("<html>");buf.append(CR);
        buf.append("<HEAD>");buf.append(CR);
        buf.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=UTF-8\">");buf.append(CR);
        buf.append("<TITLE>Reports Result</TITLE>");buf.append(CR);
        buf.append("<STYLE TYPE=\"text/css\">");buf.append(CR);
        buf.append("<!-- TR { font-size:8pt; vertical-align:text-top}-->");buf.append(CR);        
        buf.append("</STYLE>");buf.append(CR);
        buf.append("</HEAD>");buf.append(CR);
        write(buf);
    }

    public void endReport()
    {
        StringBuffer buf = new StringBuffer("</html>");
        write(buf);
    }

    public void beginBody() {
        StringBuffer buf = new StringBuffer("");
        buf.append("<body class=\"body-flush-fit-scrolling-nobackground\" \">");
        write(buf);
    }
    public void endBody() {
        StringBuffer buf = new StringBuffer("</body>");
        write(buf);
    }

    //write to the JSP writer if set, otherwise to the print writer
    private void write(StringBuffer buf) {
	    // Prefers the JSP writer. PrintWriter.println does not throw IOException, so the catch
	    // only handles JspWriter failures, which are logged and dropped so report generation goes
	    // on. If both writers are null the call fails with NullPointerException.
	    try {
		if (myJspWriter != null)
		    myJspWriter.println(buf.toString());
		else
		    myPrintWriter.println(buf.toString());
	    } catch (IOException ex) {
		DEBUG.error("beginReport");
	    }
    }

    /**
     * Same routing as the StringBuffer overload, used for the fixed string constants.
     */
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


    /**
     * Format the report title
     */
	public void formatReportTitle(String titleLabel, String reportTitle) {

		 StringBuffer buf = new StringBuffer("");
                 buf.append("<table align=\"left\" >");buf.append(CR);
                 buf.append("<tr><td style='font-size:11pt; font-weight:bold; font-family:sans-serif'>");
                 buf.append("<td style='font-size:11pt; font-weight:bold; font-family:sans-serif'>");
                 buf.append(reportTitle);
                 buf.append("</td></tr>");buf.append(CR);
                 buf.append("</table>");buf.append(CR);
                 buf.append("<br><br>");
                 write(buf);
	}



    /**
     * Format the query name
     */
	public void formatQueryName(String queryLabel, String queryName) {
		StringBuffer buf = new StringBuffer("");                 
		buf.append("<table align=\"left\" >");buf.append(CR);     
		buf.append("<tr><td style='font-size:11pt; font-weight:bold; font-family:sans-serif'>");
		buf.append(queryLabel);
		buf.append("</td>");buf.append(CR);
		buf.append("<td style='font-size:11pt; font-weight:bold; font-family:sans-serif'>");
		buf.append(queryName);
		buf.append("</td></tr>");buf.append(CR);
		buf.append("</table>");buf.append(CR);
		buf.append("<br><br>");
		write(buf);
	}



	/**
	 * Writes one data row. An even lineCount gives white and an odd one light gray, so lineCount 3
	 * leaves remainder 1 and picks #F0F0F0; a negative odd count leaves remainder -1 and also
	 * picks gray.
	 */
	public void formatLine(java.util.List strArrayList, int lineCount, boolean bSafe) {

		StringBuffer buf = new StringBuffer();
		String bgColor ;
		if (lineCount%2 == 0) {
			bgColor = "#FFFFFF";
		} else {
			bgColor = "#F0F0F0";
		}

		String str;
		buf.append("<TR bgColor='");buf.append(bgColor);buf.append("'>");

		int size = strArrayList.size();

		for (int i = 0; i < size; ++i) {
            str = (String) strArrayList.get(i);
			// Null or empty cells get a non-breaking space so the cell still renders instead of
			// collapsing.
			if (str == null || str.length() == 0){
				buf.append(TDHEAD);buf.append("&nbsp;");buf.append(TDTAIL);
				continue;
			}
			buf.append(TDHEAD);
			// When bSafe is true the caller vouches that the text is ready to print, so it is
			// written raw; otherwise it passes through htmlSafe first.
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

	/**
	 * Closes the table and adds a break, each written as its own line.
	 */
	public void endTable() {
		write(basicFormat.TBLEND);
		write(basicFormat.LINEBREAK);
	}


	public void formatSQLStmtLink(String URL, String SQL_URL, String vO) {

	}

	public void formatReportTime(String labelReportTime ,String strTime) {

	// Builds a one-row, two-cell table of label and time; the opening tag is literal but the close
	// uses the shared table-end constant.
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
                // The device name is prefixed only when present, so devName srv1 with category
                // Disks gives srv1 -- Disks, while a null or empty devName gives just Disks.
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
                // The buffer starts with a break so the message is set off by breaks on both
                // sides.
                StringBuffer buf =  new StringBuffer(basicFormat.LINEBREAK);
                buf.append(message);
                buf.append(basicFormat.LINEBREAK);
                write(buf);

       }


	public void formatData(TableModel tab) {

	}

	public void formatSummary(StringBuffer summary){

	}

	public void formatHeader(StringBuffer ReportHeader) {

        }

	public void formatFootnote(StringBuffer ReportFooter){

	}

	public void setColNameList(List cNameList){

	}

	/**
	 * The cast throws ClassCastException for a Writer that is not a JspWriter; null passes the
	 * cast and leaves output going to the print writer.
	 */
	public void setJspWriter(Writer jWrt){
		this.myJspWriter = (JspWriter)jWrt;
	}

    /**
     * Likewise needs a PrintWriter or null, or the cast throws ClassCastException.
     */
    public void setPrintWriter(Writer out) {
		this.myPrintWriter = (PrintWriter)out;
    }

	/**
	 * Turns the checked ClassNotFoundException into an Error, which a static initializer such as
	 * the one building DEBUG may throw without a catch.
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
}
