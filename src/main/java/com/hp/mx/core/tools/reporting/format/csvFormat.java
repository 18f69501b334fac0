/*
 * Writes a report as comma-separated text: the title, query name, time and messages as plain
 * lines, then column headers and data rows as quoted fields joined by commas. Each output step
 * builds a string and hands it to a private write method. That method uses the JspWriter when one
 * is set and the PrintWriter otherwise, always through println, so every call ends its own line.
 * Steps with no CSV meaning, such as table names, SQL links and summaries, have empty bodies.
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

public class csvFormat extends basicFormat {
	
	public static DebugSubsystem DEBUG = new DebugSubsystem(csvFormat.class);

	public static final String COMMAS  = ",";
	public static final String QUOTE   = "\"";
	public static final String SPACE   = " ";

	public csvFormat() {
		super();
	}

	public csvFormat(Writer w) {
		super(w);
	}

	public void formatTableName(String tableName) {
    	String  rStr = null;
	}

	/**
	 * Each header is wrapped in quotes, and a null or empty header becomes an empty pair of
	 * quotes; for example ["Name", null] builds "Name","", and the trailing comma is cut below to
	 * give "Name","".
	 */
	public void formatColumnHeaders(List list, List oList, List aList){
		StringBuffer buf = new StringBuffer("");

		String		 itemDisplayName = null;

		int          nColCount = list.size();
		for (int i = 0; i < nColCount; i++) {

			// Columns are wrapped in quotes since values may contain commas.

            buf.append(QUOTE);
            itemDisplayName = (String) list.get(i);
            if (itemDisplayName != null && itemDisplayName.length() > 0) {
                buf.append(itemDisplayName);
            }
            buf.append(QUOTE);

			buf.append(COMMAS);
		}

		String tmp = buf.toString();
		// The last comma is always the one appended after the final column, so cutting there drops
		// only that comma; an empty list leaves index at -1 and writes an empty line.
		int index = tmp.lastIndexOf(COMMAS);
		if (index != -1) {
			tmp = tmp.substring(0, index);
		}
		DEBUG.fine("formatColumnHeaders =" + tmp);
		this.write(tmp);
	}

	/**
	 * A data row is built the same way as the headers, except that each non-empty value first
	 * passes through MxStringFormatter.htmlSafe.
	 */
	public void formatLine(List list, int lineCount, boolean bSafe){
		StringBuffer buf = new StringBuffer();
		int        size = list.size();
		String     str  = null;

		for (int i = 0; i < size; i++) {
			str = (String) list.get(i);


            buf.append(QUOTE);

			if (str != null && str.length() > 0) {
				str = MxStringFormatter.htmlSafe(str);
				buf.append(str);
			}

            buf.append(QUOTE);

			buf.append(COMMAS);
		}

		String tmp = buf.toString();
		int index = tmp.lastIndexOf(COMMAS);
		if (index != -1) {
			tmp = tmp.substring(0, index);
		}
		DEBUG.finer("formatColumnHeaders =" + tmp);
		this.write(tmp);
	}

	public void formatTable(String tableName){
	}

	public void beginTable(String tableName) {
	}

	/**
	 * This writes CR and println then adds its own line end, which leaves a blank gap after the
	 * table's rows.
	 */
	public void endTable() {
		write(CR);
	}

	/**
	 * INDENT, four spaces, is repeated once per level: 2 gives eight spaces, and zero or a
	 * negative count gives an empty string.
	 */
	public String addIndent(int numOfIndent) {
       StringBuffer rStr = new StringBuffer();

       for (int i = 0; i < numOfIndent; i++) {
    	  rStr.append(INDENT);
       }
    	return rStr.toString();
	}

	public void addEmptyLine(int numLine) {
    	StringBuffer rStr = null;
	}

	public void addParagraph(StringBuffer buf) {
		StringBuffer rStr = null;
	}

	public void beginReport() {

		// Start CSV with an empty line

		StringBuffer buf = new StringBuffer("");
		// Since println adds a line end after CR, the report opens with blank output before its
		// first line of text.
		buf.append(CR);
		write(buf);		

	}

	/**
	 * The JspWriter wins when both writers are set, for example after setPrintWriter on a format
	 * built on a JspWriter. Only JspWriter.println declares IOException; PrintWriter records
	 * errors in its own error flag instead of throwing.
	 */
	private void write(StringBuffer buf) {
		try{
			if(myJspWriter != null){
				myJspWriter.println(buf.toString());
			} else {
				// A FileWriter given to the constructor is also set as the PrintWriter.
				myPrintWriter.println(buf.toString());
			}
		} catch(IOException ex){
			DEBUG.error("beginReport");
		}
	}

	private void write(String text) {
		try{
			if(myJspWriter != null){
				myJspWriter.println(text);
			} else {
				myPrintWriter.println(text);
			}
		} catch(IOException ex){
			DEBUG.error("beginReport");
		}
	}

	/**
	 * Only the title itself is written, not titleLabel, and CR plus println puts a blank line
	 * after it.
	 */
	public void formatReportTitle(String titleLabel, String reportTitle) {
		StringBuffer buf = new StringBuffer("");
		buf.append( reportTitle );
		buf.append(CR);
		write(buf);		
	}

	/**
	 * For example, ("Query:", "Disk") writes "Query: Disk" followed by a blank line.
	 */
	public void formatQueryName(String queryLabel, String queryName) {
		StringBuffer buf = new StringBuffer("");
		buf.append( queryLabel );
		buf.append(SPACE);
		buf.append( queryName );
		buf.append(CR);
		write(buf);		
	}

	public void formatSQLStmtLink(String sqlURL, String sqlLink, String viewOption) {
		
	}

    public void formatReportTime(String label, String currentTime) {
		StringBuffer buf = new StringBuffer("");
		buf.append(label);
		buf.append(SPACE);
		buf.append(currentTime);
		buf.append(CR);
		write(buf);		
    }

    /**
     * There is no CR here, so the line ends with a trailing space and no blank line follows. A
     * null or empty device name leaves just the category; for example ("CPU", "host1") writes
     * "host1 -- CPU ".
     */
    public void formatCategoryName(String catName, String devName) {
		StringBuffer buf = new StringBuffer("");

		if (devName != null && devName.length() > 0) {
			buf.append(devName);
			buf.append(" -- ");
		}

		buf.append(catName);
		buf.append(SPACE);
		write(buf);		
    }

	public void formatEmptyDeviceMsgForCategory(String cat, String msg) {
		// Put the reason on the same line

		StringBuffer buf = new StringBuffer("");
		buf.append(cat);
		buf.append(": ");
		buf.append(msg);
		buf.append(CR);
		write(buf);		
	}

	public void formatEmptyDeviceMsg(String msg) {
		StringBuffer buf = new StringBuffer("");
		buf.append(msg);
		buf.append(CR);
		write(buf);		
	}

	/**
	 * CR before and after places the message between blank lines.
	 */
	public void formatMessage(String msg) {
		StringBuffer buf = new StringBuffer(CR);
		buf.append(msg);
		buf.append(CR);
		write(buf);		
	}

	public void beginBody() {}

	public void endBody() {}

	public void formatData(TableModel tbl) {
	}

	public void endReport() {
    	
	}

	public void formatSummary(StringBuffer buf) {
	}

	public void formatHeader(StringBuffer buf) {
	}

	public void formatFootnote(StringBuffer buf) {
	}

	public void setColNameList(List list){
	}

	/**
	 * This replaces the writer that write prefers; the cast throws ClassCastException for any
	 * writer that is not a JspWriter.
	 */
	public void setJspWriter(Writer w) {
		myJspWriter = (JspWriter) w;
	}

	public void setPrintWriter(Writer w) {
		myPrintWriter = (PrintWriter) w;
	}
}
