/*
 * Renders a report as XML text. beginReport writes the XML declaration with the inherited
 * encodingStr and opens the report element, the format and table methods each build one fragment
 * in a StringBuffer and print it through write, and endReport closes the report element, so other
 * calls belong between those two. Column headers and rows take their element names from
 * colNameList, which setColNameList must fill first. Output goes to the JspWriter when one is set,
 * otherwise to the PrintWriter, and static helpers build elements and attributes into a caller's
 * buffer.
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

public class xmlFormat extends basicFormat {

    static Class xmlFormatClass;

    public static DebugSubsystem DEBUG =
        new DebugSubsystem((xmlFormatClass == null ?
            (xmlFormatClass =
                 loadClass("com.hp.mx.core.tools.reporting.format.xmlFormat"))
            : xmlFormatClass));

    public xmlFormat() {
    }

    public xmlFormat(Writer writer) {
        super(writer);
    }
    
    public void beginBody() {       
    }
    
    public void endBody() {
    }

    /**
     * Element name for each column by position; formatColumnHeaders and formatLine index it with
     * their list positions, so it must be set and at least as long as those lists or List.get
     * throws.
     */
    public List colNameList = null;

    /**
     * Fragments joined by beginTag and endTag: the CLOSELINE form adds a newline after the tag,
     * CLOSETAG does not, and CLOSEENDTAG closes an element left open by beginTagAndAttrib.
     */
    public static String OPENTAG = "<";
    public static String ENDTAG = "</";    
    public static String CLOSEENDTAG = "/>\n";
    public static String CLOSELINETAG = ">\n";
    public static String CLOSETAG = ">";
    public static String ROW = "Row";
    public static String COLHEADERS = "ColumnHeader";
    public static String SPACE = "&nbsp;";
    public static String REPORT = "report";
    public static String REPORTNAME = "reportName";
    public static String REPORTTIME = "reportTime";
    public static String QUERYNAME = "queryName";
    public static String CATEGORYNAME = "categoryName";
    public static String MESSAGE = "message";
    public static String TABLE = "table";
    public static String XMLHEADER = "<?xml version=\"1.0\" encoding=\"";

    /**
     * Two separate writes, so the declaration with encodingStr lands on its own line before the
     * opening report tag.
     */
    public void beginReport() {
        StringBuffer buf =  new StringBuffer("");
        buf.append(XMLHEADER);
        buf.append(encodingStr);
        buf.append("\"?>");
        write(buf);
        buf = new StringBuffer("");
        beginTag(buf, REPORT, true);
        write(buf); 
    }

    public void endReport() {
        StringBuffer buf = new StringBuffer("");
        endTag(buf, REPORT, true);
        write(buf);
    }

    /**
     * Writes the title alone as a reportName element, as given, without the xmlSafe pass that
     * header and row values get.
     */
    public void formatReportTitle(String titleLabel, String reportTitle) {
        StringBuffer buf = new StringBuffer("");
        addTagAndValue(buf, REPORTNAME, reportTitle, true);
        
        write(buf); 
    }

    public void formatQueryName(String queryLabel, String queryName) {
        StringBuffer buf = new StringBuffer("");
        addTagAndValue(buf, QUERYNAME, queryName, true);
        write(buf);
    }

    public void formatSQLStmtLink(String sqlURL, String sqlLink,
                                  String viewOption) {
    }

    public void formatReportTime(String label, String currentTime) {
        StringBuffer buf = new StringBuffer("");
        addTagAndValue(buf, REPORTTIME, currentTime, true);
        write(buf);
    }

    /**
     * With devName "srv1" and catName "Disks" this writes <categoryName>srv1 --
     * Disks</categoryName>; a null or empty devName leaves only catName, and a null catName
     * appends the text null.
     */
    public void formatCategoryName(String catName, String devName) {
        StringBuffer tmp = new StringBuffer("");
        if (devName != null && devName.length()>0){
            tmp.append(devName);
            tmp.append(" -- ");
        }
        tmp.append(catName);
        StringBuffer buf = new StringBuffer("");
        addTagAndValue(buf, CATEGORYNAME, tmp.toString(), true);
        write(buf);
    }

    public void beginTable(String str) {
        StringBuffer buf = new StringBuffer("");
        beginTag(buf, TABLE, true);
        write(buf);
    }

    public void endTable() {
        StringBuffer buf = new StringBuffer("");
        endTag(buf, TABLE, true);
        write(buf);
        
    }

    public void formatTableName(String str) {
        // no table name is written to the XML output
        String rStr = null;
    }

    /**
     * Writes one ColumnHeader element with a child per header, named from colNameList at the same
     * index; headers ["Name", ""] with names ["c0", "c1"] give <c0>Name</c0> and an empty
     * <c1></c1>, each on its own line.
     */
    public void formatColumnHeaders(List list, List oList, List aList) {
        StringBuffer buf = new StringBuffer("");
        beginTag(buf, COLHEADERS, true);
        for (int i = 0; i < list.size(); i++) {
            String str = (String)list.get(i);
            // Null or empty headers become empty elements; other headers are passed through xmlSafe,
            // like row values.
            if (str == null || str.length() < 1) {
                str = "";
            } else {
                str = MxStringFormatter.xmlSafe(str);
            }
            addTagAndValue(buf, (String)colNameList.get(i), str, true);
        }
        endTag(buf, COLHEADERS, true);
        DEBUG.fine("formatColumnHeaders =" + buf.toString());
        write(buf);
    }

    /**
     * Same shape as formatColumnHeaders but wrapped in Row; null or empty cells become empty
     * elements, the rest go through xmlSafe, and the row is logged at finer level before it is
     * written.
     */
    public void formatLine(List list, int lineCount, boolean bSafe) {
        StringBuffer buf = new StringBuffer("");
        beginTag(buf, ROW, true);
        for (int i = 0; i < list.size(); i++) {
            String str = (String)list.get(i);
            if (str == null || str.length() == 0) {
                str = "";
            } else {
                str = MxStringFormatter.xmlSafe(str);
            }
            addTagAndValue(buf, (String)colNameList.get(i), str, true);
        }
        endTag(buf, ROW, true);
        DEBUG.finer("formatLine =" + buf.toString());
        write(buf);
    }

    public void formatTable(String str) {
        // no table element is written to the XML output
    }
    
    public void formatEmptyDeviceMsgForCategory(String catName, String msg) {
        StringBuffer buf = new StringBuffer("");
        addTagAndValue(buf, MESSAGE, msg, true);
        write(buf);
    }

    /**
     * Unlike formatEmptyDeviceMsgForCategory, appends formatIfc.CR after the element.
     */
    public void formatEmptyDeviceMsg(String msg) {
        StringBuffer buf = new StringBuffer("");
        addTagAndValue(buf, MESSAGE, msg, true);
        buf.append(formatIfc.CR);
        write(buf);
    }

    /**
     * Puts formatIfc.CR both before and after the message element.
     */
    public void formatMessage(String msg) {        
        StringBuffer buf = new StringBuffer(formatIfc.CR);
        addTagAndValue(buf, MESSAGE, msg, true);
        buf.append(formatIfc.CR);        
        write(buf);
    }

    public void formatData(TableModel tbl) {
        // the XML is generated from formatColumnHeaders and formatLine
    }

    /**
     * The value sits on the same line as the opening tag and cr only affects the closing tag; tag
     * queryName, value Q1 and cr true yield <queryName>Q1</queryName> plus a newline, and a null
     * value gives an empty element.
     */
    public static void addTagAndValue(StringBuffer buf, String tag, String str,
                                   boolean cr) {
        beginTag(buf, tag, false);
        if (str != null) {
            buf.append(str);
        }
        endTag(buf, tag, cr);
                      
    }

    public static void beginTag(StringBuffer buf, String tag, boolean cr) {
        buf.append(OPENTAG);
        buf.append(tag);
        if (cr){
            buf.append(CLOSELINETAG);
        }
        else {
            buf.append(CLOSETAG);
        }                
    }

    public static void endTag(StringBuffer buf, String tag, boolean cr) {
        buf.append(ENDTAG);
        buf.append(tag);
        if (cr){
            buf.append(CLOSELINETAG);
        }
        else {
            buf.append(CLOSETAG);
        }
    }

    public static void addTagAndIntValue(StringBuffer buf, String tag, int value,
                                      boolean cr) {

        beginTag(buf, tag, false);
        buf.append(value);
        endTag(buf, tag, cr);

    }
    
    /**
     * With cr true the tag is left open with a trailing space for attributes and the caller must
     * close it, for example beginTagAndAttrib(buf, "Row", true), setInteger(buf, "id", 5, false),
     * then CLOSEENDTAG gives <Row id="5"/> and a newline; with cr false the tag closes at once.
     */
    public static void beginTagAndAttrib(StringBuffer buf, String tag, boolean cr) {
        buf.append(OPENTAG);
        buf.append(tag);
        if (cr){
            buf.append(" ");
        }
        else {
            buf.append(CLOSETAG);
        }
    }
    
    /**
     * Appends one attribute as name="value"; bSpace adds the space needed before a following
     * attribute.
     */
    public static void setInteger(StringBuffer buf, String elemt, int value,
                                   boolean bSpace) {
        buf.append(elemt);
        buf.append("=");
        buf.append("\"");
        buf.append(value);
        buf.append("\"");
        if (bSpace == true) {
            buf.append(" ");
        }
    }
    
    public static void setLong(StringBuffer buf, String elemt, long value,
                                boolean bSpace) {
        buf.append(elemt);
        buf.append("=");
        buf.append("\"");
        buf.append(value);
        buf.append("\"");
        if (bSpace == true) {
            buf.append(" ");
        }
    }

    /**
     * A null value gives an empty pair of quotes, and the value is appended as given, with no
     * escaping.
     */
    public static void setString(StringBuffer buf, String elemt, String value,
                                  boolean bSpace) {
        buf.append(elemt);
        buf.append("=");
        buf.append("\"");
        if (value != null) {
            buf.append(value);
        }
        buf.append("\"");
        if (bSpace == true) {
            buf.append(" ");
        }
    }

    /**
     * Four spaces per level, so 2 gives eight spaces; zero or a negative count gives an empty
     * string.
     */
    public String addIndent(int numOfIndent) {
        StringBuffer rStr = new StringBuffer();
        for (int i = 0; i < numOfIndent; i++) {
            rStr.append("    ");
        }
        return rStr.toString();
    }

    public void addEmptyLine(int numLine) {
        StringBuffer rStr = null;
        
    }

    public void addParagraph(StringBuffer buf) {
        StringBuffer rStr = null;

    }

    /**
     * The JspWriter wins whenever it is set, and one of the two writers must be set; an
     * IOException is logged and swallowed so the report continues without that fragment, and
     * println adds a line separator after any newline the fragment already ends with.
     */
    private void write(StringBuffer buf) {        
        try {
            if (myJspWriter != null) {

                myJspWriter.println(buf.toString());
            } else {
                myPrintWriter.println(buf.toString());
            }

        } catch (IOException ex) {
            DEBUG.error("beginReport");
        }
    }

    private void write(String str) {        
        try {
            if (myJspWriter != null) {

                myJspWriter.println(str);
            } else {
                myPrintWriter.println(str);
            }

        } catch (IOException ex) {
            DEBUG.error("beginReport");
        }
    }

    public void formatSummary(StringBuffer buf) {
        // no summary is written to the XML output
    }

    public void formatHeader(StringBuffer buf) {
        // no header is written to the XML output
    }

    public void formatFootnote(StringBuffer buf) {
        // no footnote is written to the XML output
    }

    public void setColNameList(List list) {
        colNameList = list;
    }

    /**
     * The argument must really be a JspWriter or the cast throws ClassCastException.
     */
    public void setJspWriter(Writer writer) {
        myJspWriter = (JspWriter)writer;
    }

    public void setPrintWriter(Writer writer) {
        myPrintWriter = (PrintWriter)writer;
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can be called from
     * the static field initializer.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
