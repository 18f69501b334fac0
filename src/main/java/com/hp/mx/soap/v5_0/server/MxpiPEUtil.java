package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.receivers.CpqEvent;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.MxFile;
import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.codec.base64.Base64;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The work behind the partner extension operations of the SOAP API (MxpiMain):
 * <ul>
 * <li>the status columns of the optional modules in the systems table (performance "PERFStatus",
 *  vulnerability and patch management "LDStatus", virtual machine management "VMMStatus"):
 *  whether a module is installed (a global setting), and the status of each system (the module's
 *  status table: ppaStatus, lockdownStatus, vmmStatus). The lockdownStatus table also keeps the
 *  scan, vulnerability and patch details of each system;</li>
 * <li>the events of the vulnerability and patch management partner (scan and patch and fix
 *  sessions), which fill those details;</li>
 * <li>the patch entitlement list of each system: an XML document of the patches applied to it,
 *  kept as one file a system;</li>
 * <li>encoding data with a secret key that only this server holds;</li>
 * <li>running a command line, and writing the files that the partner sends (tool, action, MIB and
 *  properties files).</li>
 * </ul>
 * The per-system operations answer with one return code a system: 0 done, 1 unknown system,
 * 2 invalid value, 3 database error, 4 no status stored for the system.
 */
public class MxpiPEUtil
{
    private static final MxTracer DEBUG = new MxTracer(MxpiPEUtil.class);

    /** Return codes of the per-system operations. */
    static final String RC_OK = "0";
    static final String RC_UNKNOWN_SYSTEM = "1";
    static final String RC_INVALID_VALUE = "2";
    static final String RC_DATABASE_ERROR = "3";
    static final String RC_NO_STATUS = "4";

    /**
     * The status columns of the optional modules: column name, the global setting that says
     * whether the module is installed, the status table, and its status column.
     */
    private static final String[][] STATUS_COLUMNS = {
        { "PERFStatus", "PerformanceModuleInstalled", "ppaStatus", "perfStatus" },
        { "LDStatus", "LockdownModuleInstalled", "lockdownStatus", "ldStatus" },
        { "VMMStatus", "VMMInstalled", "vmmStatus", "vmmStatus" },
    };

    /** The lockdownStatus columns, in the order of the setldStatusColumnState arguments. */
    private static final String[] LD_COLUMNS = {
        "ldStatus", "NextScanName", "NextScanDate", "NextVulChk", "LastScanName", "LastScanDate",
        "LastVulChk", "Critical", "Major", "Minor", "executive", "detailed", "simple", "summary",
        "ports", "LPatchDate", "LPatchApplied", "LPatchRqd", "LPatchMiss" };

    /** The same with the Warning count after Minor. */
    private static final String[] LD_COLUMNS_A = {
        "ldStatus", "NextScanName", "NextScanDate", "NextVulChk", "LastScanName", "LastScanDate",
        "LastVulChk", "Critical", "Major", "Minor", "Warning", "executive", "detailed", "simple",
        "summary", "ports", "LPatchDate", "LPatchApplied", "LPatchRqd", "LPatchMiss" };

    /** Directory (under CONFIG) of the patch entitlement lists, one file a system. */
    private static final String PATCH_ENTITLEMENT_DIR = "PatchEntitlement";
    private static final String PATCH_LIST_ELEMENT = "PatchEntitlementList";
    private static final String PATCH_ELEMENT = "Patch";

    /** File (under CONFIG) of the secret key of pvaEncode/pvaDecode. */
    private static final String CODEC_KEY_FILE = "pvacodec.k";
    private static final String CODEC_ALGORITHM = "AES";
    private static final String CODEC_TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int CODEC_KEY_LENGTH = 16;
    private static final int CODEC_IV_LENGTH = 16;

    /** Output lines of PEexecCommand: exit value, standard output, standard error. */
    private static final String EXIT_VALUE = "Exit Value = ";
    private static final String ERROR_PORT = "Error Port  =  ";
    private static final String CRLF = "\r\n";

    public MxpiPEUtil()
    {
    }

    //------------------------------------------------------------------
    // Status columns
    //------------------------------------------------------------------

    private static String[] findStatusColumn(String columnName)
    {
        if (columnName != null)
            for (int i = 0; i < STATUS_COLUMNS.length; i++)
                if (STATUS_COLUMNS[i][0].equalsIgnoreCase(columnName.trim()))
                    return STATUS_COLUMNS[i];
        return null;
    }

    private static String[] getStatusColumn(String columnName) throws Exception
    {
        String[] column = findStatusColumn(columnName);
        if (column == null)
            throw new Exception("Error, Mxpi unknown status column " + columnName);
        return column;
    }

    private static boolean setStatusColumnInstalled(String columnName, boolean installed)
    {
        String[] column = findStatusColumn(columnName);
        if (column == null)
            return false;
        try {
            GlobalSettings.setProperty(column[1], installed ? "YES" : "NO");
            return true;
        } catch (SecurityException e) {
            DEBUG.exception(e);
            return false;
        }
    }

    /**
     * Marks the module of the status column installed. The systems table shows the column from
     * the next server start on.
     * @return false for an unknown column or when the setting cannot be written
     */
    public static boolean PEsetStatusColumnEnable(String columnName)
    {
        return setStatusColumnInstalled(columnName, true);
    }

    /**
     * Marks the module of the status column not installed.
     * @return false for an unknown column or when the setting cannot be written
     */
    public static boolean PEsetStatusColumnDisable(String columnName)
    {
        return setStatusColumnInstalled(columnName, false);
    }

    /**
     * @return whether the module of the status column is installed (false for an unknown column)
     */
    public static boolean PEgetStatusColumnInstallState(String columnName)
    {
        String[] column = findStatusColumn(columnName);
        if (column == null)
            return false;
        return GlobalSettings.getProperty(column[1], "no").equalsIgnoreCase("YES");
    }

    /**
     * Stores the status of each system in the status table of the column. The status tables
     * keep one status value a system, so Column2 to Column9 have no place there and are not
     * stored.
     * @return one return code a system
     */
    public static String[] PEsetStatusColumnState(String columnName, String[] systemList, String[] columnStatus,
        String[] column2, String[] column3, String[] column4, String[] column5, String[] column6,
        String[] column7, String[] column8, String[] column9) throws Exception
    {
        String[] column = getStatusColumn(columnName);
        if (systemList == null)
            return new String[0];
        String[] ret = new String[systemList.length];
        for (int i = 0; i < systemList.length; i++) {
            String value = (columnStatus != null && i < columnStatus.length) ? columnStatus[i] : null;
            ret[i] = storeStatus(column[2], new String[] { column[3] }, systemList[i], new String[] { value });
        }
        return ret;
    }

    /**
     * @return the status of each system in the status column, "-1" for a system that is
     *  unknown or has no status stored
     */
    public static String[] PEgetStatusColumnState(String columnName, String[] systemList) throws Exception
    {
        String[] column = getStatusColumn(columnName);
        if (systemList == null)
            return new String[0];
        String[] ret = new String[systemList.length];
        for (int i = 0; i < systemList.length; i++) {
            String[] row = readStatus(column[2], new String[] { column[3] }, systemList[i]);
            ret[i] = (RC_OK.equals(row[0]) && row[2] != null) ? row[2] : "-1";
        }
        return ret;
    }

    //------------------------------------------------------------------
    // Vulnerability and patch management status (lockdownStatus)
    //------------------------------------------------------------------

    /**
     * Stores the vulnerability and patch management status of each system. An argument array
     * that is null leaves its column as it is.
     * @return one return code a system
     */
    public static String[] PEsetldStatusColumnState(String[] systemList, String[] ldStatus, String[] nextScanName,
        String[] nextScanDate, String[] nextVulChk, String[] lastScanName, String[] lastScanDate,
        String[] lastVulChk, String[] critical, String[] major, String[] minor, String[] executive,
        String[] detailed, String[] simple, String[] summary, String[] ports, String[] lPatchDate,
        String[] lPatchApplied, String[] lPatchRqd, String[] lPatchMiss)
    {
        return setldStatus(systemList, LD_COLUMNS, new String[][] { ldStatus, nextScanName, nextScanDate,
            nextVulChk, lastScanName, lastScanDate, lastVulChk, critical, major, minor, executive, detailed,
            simple, summary, ports, lPatchDate, lPatchApplied, lPatchRqd, lPatchMiss });
    }

    /**
     * Like the other PEsetldStatusColumnState, with the Warning count.
     */
    public static String[] PEsetldStatusColumnState(String[] systemList, String[] ldStatus, String[] nextScanName,
        String[] nextScanDate, String[] nextVulChk, String[] lastScanName, String[] lastScanDate,
        String[] lastVulChk, String[] critical, String[] major, String[] minor, String[] warning,
        String[] executive, String[] detailed, String[] simple, String[] summary, String[] ports,
        String[] lPatchDate, String[] lPatchApplied, String[] lPatchRqd, String[] lPatchMiss)
    {
        return setldStatus(systemList, LD_COLUMNS_A, new String[][] { ldStatus, nextScanName, nextScanDate,
            nextVulChk, lastScanName, lastScanDate, lastVulChk, critical, major, minor, warning, executive,
            detailed, simple, summary, ports, lPatchDate, lPatchApplied, lPatchRqd, lPatchMiss });
    }

    private static String[] setldStatus(String[] systemList, String[] columns, String[][] values)
    {
        if (systemList == null)
            return new String[0];
        String[] ret = new String[systemList.length];
        for (int i = 0; i < systemList.length; i++) {
            List names = new ArrayList();
            List rowValues = new ArrayList();
            for (int c = 0; c < columns.length; c++) {
                if (values[c] != null && i < values[c].length) {
                    names.add(columns[c]);
                    rowValues.add(values[c][i]);
                }
            }
            ret[i] = storeStatus("lockdownStatus", (String[]) names.toArray(new String[names.size()]),
                systemList[i], (String[]) rowValues.toArray(new String[rowValues.size()]));
        }
        return ret;
    }

    /**
     * @return a row a system: return code, system name, then the columns in the order of
     *  PEsetldStatusColumnState (without Warning)
     */
    public static String[][] PEgetldStatusColumnState(String[] systemList)
    {
        return getldStatus(systemList, LD_COLUMNS);
    }

    /**
     * @return a row a system: return code, system name, then the columns in the order of
     *  PEsetldStatusColumnState with Warning
     */
    public static String[][] PEgetldStatusColumnStateA(String[] systemList)
    {
        return getldStatus(systemList, LD_COLUMNS_A);
    }

    private static String[][] getldStatus(String[] systemList, String[] columns)
    {
        if (systemList == null)
            return new String[0][];
        String[][] ret = new String[systemList.length][];
        for (int i = 0; i < systemList.length; i++)
            ret[i] = readStatus("lockdownStatus", columns, systemList[i]);
        return ret;
    }

    /**
     * @return the row of PEgetldStatusColumnState for the system with this device key: [0] the
     *  return code, [1] the system name, [2] the status (an event severity), and so on
     */
    public static String[] PEgetldStatusColumnStatebyID(int deviceKey)
    {
        String[] row = new String[LD_COLUMNS.length + 2];
        MxNode node;
        try {
            node = MxNodeController.getDefaultController().getNodeByKey(deviceKey);
        } catch (Exception e) {
            DEBUG.exception(e);
            row[0] = RC_UNKNOWN_SYSTEM;
            return row;
        }
        row[1] = node.getNameString();
        row[0] = readRow("lockdownStatus", LD_COLUMNS, deviceKey, row);
        return row;
    }

    /**
     * Writes the values into the status table row of the system, creating the row if needed.
     * The status columns (named *Status) hold integers, the other columns text.
     * @return the return code
     */
    private static String storeStatus(String table, String[] columns, String systemName, String[] values)
    {
        int deviceKey = getDeviceKey(systemName);
        if (deviceKey < 0)
            return RC_UNKNOWN_SYSTEM;
        Object[] params = new Object[values.length];
        for (int c = 0; c < columns.length; c++) {
            if (isStatusColumn(columns[c]) && values[c] != null) {
                try {
                    params[c] = Integer.valueOf(values[c].trim());
                } catch (NumberFormatException e) {
                    return RC_INVALID_VALUE;
                }
            } else {
                params[c] = values[c];
            }
        }
        if (columns.length == 0)
            return RC_OK;
        return updateRow(table, columns, deviceKey, params) ? RC_OK : RC_DATABASE_ERROR;
    }

    private static boolean isStatusColumn(String column)
    {
        return column.endsWith("Status");
    }

    /**
     * @return the row: return code, system name, then the columns
     */
    private static String[] readStatus(String table, String[] columns, String systemName)
    {
        String[] row = new String[columns.length + 2];
        row[1] = systemName;
        int deviceKey = getDeviceKey(systemName);
        if (deviceKey < 0) {
            row[0] = RC_UNKNOWN_SYSTEM;
            return row;
        }
        row[0] = readRow(table, columns, deviceKey, row);
        return row;
    }

    /**
     * @return the device key of the system (by node or host name), or -1 if it is unknown
     */
    private static int getDeviceKey(String systemName)
    {
        if (systemName == null)
            return -1;
        try {
            MxNode node = MxNodeController.getDefaultController().getNodeByNodeOrHostName(systemName);
            return node == null ? -1 : node.getDeviceKey();
        } catch (Exception e) {
            DEBUG.log(10, "MxpiPEUtil: unknown system " + systemName + ": " + e);
            return -1;
        }
    }

    /**
     * Reads the columns of the row of the device into row[2...].
     * @return the return code
     */
    private static String readRow(String table, String[] columns, int deviceKey, String[] row)
    {
        StringBuffer sql = new StringBuffer("select ");
        for (int c = 0; c < columns.length; c++) {
            if (c > 0)
                sql.append(", ");
            sql.append(columns[c]);
        }
        sql.append(" from ").append(table).append(" where deviceKey = ?");
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            con = DatabaseManager.getDefaultDatabase().getConnection("MxpiPEUtil.readRow");
            stmt = con.prepareStatement(sql.toString());
            stmt.setInt(1, deviceKey);
            rs = stmt.executeQuery();
            if (!rs.next())
                return RC_NO_STATUS;
            for (int c = 0; c < columns.length; c++)
                row[c + 2] = rs.getString(c + 1);
            return RC_OK;
        } catch (SQLException e) {
            DEBUG.exception(e);
            return RC_DATABASE_ERROR;
        } finally {
            close(con, stmt, rs);
        }
    }

    /**
     * Updates the row of the device, or inserts it when the device has none.
     */
    private static boolean updateRow(String table, String[] columns, int deviceKey, Object[] values)
    {
        Connection con = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            con = DatabaseManager.getDefaultDatabase().getConnection("MxpiPEUtil.updateRow");
            stmt = con.prepareStatement("select deviceKey from " + table + " where deviceKey = ?");
            stmt.setInt(1, deviceKey);
            rs = stmt.executeQuery();
            boolean exists = rs.next();
            rs.close();
            rs = null;
            stmt.close();

            StringBuffer sql = new StringBuffer();
            if (exists) {
                sql.append("update ").append(table).append(" set ");
                for (int c = 0; c < columns.length; c++) {
                    if (c > 0)
                        sql.append(", ");
                    sql.append(columns[c]).append(" = ?");
                }
                sql.append(" where deviceKey = ?");
            } else {
                sql.append("insert into ").append(table).append(" (");
                for (int c = 0; c < columns.length; c++)
                    sql.append(columns[c]).append(", ");
                sql.append("deviceKey) values (");
                for (int c = 0; c < columns.length; c++)
                    sql.append("?, ");
                sql.append("?)");
            }
            stmt = con.prepareStatement(sql.toString());
            for (int c = 0; c < columns.length; c++) {
                if (values[c] instanceof Integer)
                    stmt.setInt(c + 1, ((Integer) values[c]).intValue());
                else if (values[c] == null)
                    stmt.setNull(c + 1, isStatusColumn(columns[c]) ? java.sql.Types.INTEGER : java.sql.Types.VARCHAR);
                else
                    stmt.setString(c + 1, (String) values[c]);
            }
            stmt.setInt(columns.length + 1, deviceKey);
            stmt.executeUpdate();
            return true;
        } catch (SQLException e) {
            DEBUG.exception(e);
            return false;
        } finally {
            close(con, stmt, rs);
        }
    }

    private static void close(Connection con, PreparedStatement stmt, ResultSet rs)
    {
        try {
            if (rs != null)
                rs.close();
            if (stmt != null)
                stmt.close();
        } catch (SQLException e) {
            DEBUG.exception(e);
        }
        if (con != null) {
            try {
                DatabaseManager.getDefaultDatabase().releaseConnection(con);
            } catch (SQLException e) {
                DEBUG.exception(e);
            }
        }
    }

    //------------------------------------------------------------------
    // Events of the vulnerability and patch management partner
    //------------------------------------------------------------------

    /**
     * Parses the extended data of an event (an XML document).
     * @return the document element, or null if the data is not XML
     */
    private static Element parseEvent(byte[] xmlData)
    {
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            // event data comes from the network, so external entities are not resolved
            docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // parse errors are reported through the exception only
            docBuilder.setErrorHandler(new DefaultHandler());
            Document doc = docBuilder.parse(new ByteArrayInputStream(xmlData));
            return doc.getDocumentElement();
        } catch (Exception e) {
            DEBUG.log(10, "MxpiPEUtil: event data is not XML: " + e);
            return null;
        }
    }

    private static String eventValue(Element eventElem, String key)
    {
        return CpqEvent.getKeyXlatedValue(eventElem, key, Locale.getDefault().getLanguage());
    }

    /**
     * The count key of the events, and the older spelling that some partners send.
     */
    private static String eventCount(Element eventElem, String kind)
    {
        String value = eventValue(eventElem, "sysNumberOf" + kind + "Vulnerabilities");
        if (value == null)
            value = eventValue(eventElem, "sysNumberOf" + kind + "Vulnerabiities");
        return value;
    }

    /**
     * Stores the values of the event that are present (not null) in the lockdownStatus row of
     * the system.
     */
    private static void storeEventValues(String systemName, String[] columns, String[] values)
    {
        List names = new ArrayList();
        List present = new ArrayList();
        for (int c = 0; c < columns.length; c++) {
            if (values[c] != null) {
                names.add(columns[c]);
                present.add(values[c]);
            }
        }
        String rc = storeStatus("lockdownStatus", (String[]) names.toArray(new String[names.size()]),
            systemName, (String[]) present.toArray(new String[present.size()]));
        if (!RC_OK.equals(rc))
            DEBUG.log(10, "MxpiPEUtil: status of " + systemName + " not stored, return code " + rc);
    }

    /**
     * Checks the extended data that every event sent through the SOAP API may carry: it is kept
     * with the event as XML, so data that is not XML is reported here.
     */
    public void PEprocessEvent(byte[] xmlData)
    {
        if (parseEvent(xmlData) == null)
            DEBUG.log(5, "MxpiPEUtil: extended event data is not well-formed XML");
    }

    /**
     * A scan of the system started: its name, time and scan definition become the next scan of
     * the system.
     */
    public void PEprocessPVAScanStartEvent(String systemName, byte[] xmlData, String receivedDateAndTime)
    {
        Element eventElem = parseEvent(xmlData);
        if (eventElem == null)
            return;
        storeEventValues(systemName,
            new String[] { "NextScanName", "NextScanDate", "NextVulChk" },
            new String[] { eventValue(eventElem, "sysScanSessionName"), receivedDateAndTime,
                eventValue(eventElem, "sysScanConfiguration") });
    }

    /**
     * A scan of the system completed: it becomes the last scan of the system, with the
     * vulnerabilities found and the links to its reports; the status of the system is the
     * severity of the worst vulnerability found (normal when none).
     */
    public void PEprocessPVAScanCompletionEvent(String systemName, byte[] xmlData, String receivedDateAndTime)
    {
        Element eventElem = parseEvent(xmlData);
        if (eventElem == null)
            return;
        String critical = eventCount(eventElem, "Critical");
        String major = eventCount(eventElem, "Major");
        String minor = eventCount(eventElem, "Minor");
        String warning = eventCount(eventElem, "Warning");

        AlertSeverity severity = AlertSeverity.NORMAL;
        if (count(critical) > 0)
            severity = AlertSeverity.CRITICAL;
        else if (count(major) > 0)
            severity = AlertSeverity.MAJOR;
        else if (count(minor) > 0)
            severity = AlertSeverity.MINOR;
        else if (count(warning) > 0)
            severity = AlertSeverity.WARNING;

        storeEventValues(systemName,
            new String[] { "ldStatus", "LastScanName", "LastScanDate", "LastVulChk", "Critical", "Major",
                "Minor", "Warning", "executive", "detailed", "simple", "summary", "ports" },
            new String[] { Integer.toString(severity.getNoticeSeverity()),
                eventValue(eventElem, "sysScanSessionName"), receivedDateAndTime,
                eventValue(eventElem, "sysScanConfiguration"), critical, major, minor, warning,
                eventValue(eventElem, "sysExecutiveSummaryURL"), eventValue(eventElem, "sysDetailedListingURL"),
                eventValue(eventElem, "sysSimpleListingURL"), eventValue(eventElem, "sysScanSummaryURL"),
                eventValue(eventElem, "sysPortsAndServicesURL") });
    }

    /**
     * @return the count, 0 when it is missing or not a number
     */
    private static int count(String value)
    {
        if (value == null)
            return 0;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A patch and fix session started on the system. The status keeps only the last completed
     * session, so nothing is stored; the event itself is kept with its data.
     */
    public void PEprocessPVAPatchFixStartEvent(String systemName, byte[] xmlData, String receivedDateAndTime)
    {
        Element eventElem = parseEvent(xmlData);
        if (eventElem != null)
            DEBUG.log(25, "MxpiPEUtil: patch and fix session " + eventValue(eventElem, "sysPatchandFixSessionName")
                + " started on " + systemName + " at " + receivedDateAndTime);
    }

    /**
     * A patch and fix session completed on the system: its patch date (the time of the event
     * when the event has none) becomes the last patch date of the system.
     */
    public void PEprocessPVAPatchFixCompletionEvent(String systemName, byte[] xmlData, String receivedDateAndTime)
    {
        Element eventElem = parseEvent(xmlData);
        if (eventElem == null)
            return;
        String patchDate = eventValue(eventElem, "sysPVMPatchDate");
        storeEventValues(systemName, new String[] { "LPatchDate" },
            new String[] { patchDate != null ? patchDate : receivedDateAndTime });
    }

    /**
     * A license was received by the system. Licenses are recorded through the license
     * operations of the API (lm...), under the license manager's own checks, not from event
     * data; the event itself is kept with its data.
     */
    public void PEprocessLicenseEvent(String logonToken, String systemName, byte[] xmlData)
    {
        if (parseEvent(xmlData) != null)
            DEBUG.log(25, "MxpiPEUtil: license event received for " + systemName);
    }

    //------------------------------------------------------------------
    // Patch entitlement lists
    //------------------------------------------------------------------

    private static File getPatchEntitlementDir()
    {
        return new File(MxPathProperty.getExpandedPath("CONFIG"), PATCH_ENTITLEMENT_DIR);
    }

    private static File getPatchEntitlementFile(String systemName) throws IOException
    {
        return new File(getPatchEntitlementDir(), URLEncoder.encode(systemName, "UTF-8") + ".xml");
    }

    /**
     * Stores the patch entitlement list (an XML document) of the system.
     * @return null when stored, else the error
     */
    public static String PEsetPatchEntitlementList(String systemName, byte[] xmlData)
    {
        if (systemName == null || xmlData == null)
            return "Error, Mxpi setPatchEntitlementList needs a system name and a list";
        try {
            parseList(xmlData);
        } catch (Exception e) {
            return "Error, Mxpi setPatchEntitlementList list is not well-formed XML: " + e.getMessage();
        }
        try {
            File dir = getPatchEntitlementDir();
            if (!dir.isDirectory())
                dir.mkdirs();
            writeBytes(getPatchEntitlementFile(systemName), xmlData, xmlData.length);
            return null;
        } catch (IOException e) {
            DEBUG.exception(e);
            return "Error, Mxpi setPatchEntitlementList could not store the list of " + systemName + ": " + e.getMessage();
        }
    }

    /**
     * @return the patch entitlement list of the system, an empty list if none is stored
     */
    public static String PEgetPatchEntitlementList(String systemName) throws Exception
    {
        File file = getPatchEntitlementFile(systemName);
        if (!file.exists()) {
            Document doc = newList(systemName);
            return toXML(doc);
        }
        return new String(readBytes(file), "UTF-8");
    }

    /**
     * @return a new list of the system with this one patch
     */
    public static String PEcreatePatchEntitlementListXML(String systemName, String patchId, String patchOperationType,
        String patchStatus, String patchDate, String patchRollback) throws Exception
    {
        Document doc = newList(systemName);
        doc.getDocumentElement().appendChild(newPatch(doc, patchId, patchOperationType, patchStatus, patchDate, patchRollback));
        return toXML(doc);
    }

    /**
     * @return the list with the patch added at its end
     */
    public static String PEappendPatchEntitlementListXML(byte[] xmlData, String patchId, String patchOperationType,
        String patchStatus, String patchDate, String patchRollback) throws Exception
    {
        Document doc = parseList(xmlData);
        doc.getDocumentElement().appendChild(newPatch(doc, patchId, patchOperationType, patchStatus, patchDate, patchRollback));
        return toXML(doc);
    }

    /**
     * @return the list with the entry of the patch replaced (added when the list has none)
     */
    public static String PEsetPatchEntitlementListXML(byte[] xmlData, String patchId, String patchOperationType,
        String patchStatus, String patchDate, String patchRollback) throws Exception
    {
        Document doc = parseList(xmlData);
        setPatch(doc, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
        return toXML(doc);
    }

    /**
     * Sets the entry of the patch in the stored list of the system (which is created when the
     * system has none).
     * @return null when stored, else the error
     */
    public static String PEbuildPatchEntitlementList(String systemName, String patchId, String patchOperationType,
        String patchStatus, String patchDate, String patchRollback) throws Exception
    {
        Document doc = parseList(PEgetPatchEntitlementList(systemName).getBytes("UTF-8"));
        setPatch(doc, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
        return PEsetPatchEntitlementList(systemName, toXML(doc).getBytes("UTF-8"));
    }

    /**
     * @return the ids of the patches applied to any system, once each
     */
    public static String[] PEgetInstalledPatches() throws Exception
    {
        return collectPatches(null, null, false);
    }

    /**
     * @return the ids of the patches applied to any system that can be rolled back, once each
     */
    public static String[] PEgetInstalledPatchesWithRollback() throws Exception
    {
        return collectPatches(null, null, true);
    }

    /**
     * @return the ids of the patches applied to the system
     */
    public static String[] PEgetInstalledPatchesByNode(String systemName) throws Exception
    {
        return collectPatches(systemName, null, false);
    }

    /**
     * @return the systems to which the patch is applied
     */
    public static String[] PEgetPatchedNodesByPatchId(String patchId) throws Exception
    {
        return collectPatches(null, patchId, false);
    }

    /**
     * Walks the stored lists: of one system, or of all. With a patch id, it collects the systems
     * whose list has the patch; else the ids of the patches of the lists (those that can be
     * rolled back only, if asked).
     */
    private static String[] collectPatches(String systemName, String patchId, boolean rollbackOnly) throws Exception
    {
        List found = new ArrayList();
        File[] files;
        if (systemName != null) {
            File file = getPatchEntitlementFile(systemName);
            files = file.exists() ? new File[] { file } : new File[0];
        } else {
            files = getPatchEntitlementDir().listFiles();
            if (files == null)
                files = new File[0];
        }
        for (int f = 0; f < files.length; f++) {
            String fileName = files[f].getName();
            if (!fileName.endsWith(".xml"))
                continue;
            String system = URLDecoder.decode(fileName.substring(0, fileName.length() - 4), "UTF-8");
            Document doc;
            try {
                doc = parseList(readBytes(files[f]));
            } catch (Exception e) {
                DEBUG.log(5, "MxpiPEUtil: patch entitlement list of " + system + " is not XML: " + e);
                continue;
            }
            NodeList patches = doc.getDocumentElement().getElementsByTagName(PATCH_ELEMENT);
            for (int p = 0; p < patches.getLength(); p++) {
                Element patch = (Element) patches.item(p);
                String id = patch.getAttribute("Id");
                if (patchId != null) {
                    if (patchId.equals(id) && !found.contains(system))
                        found.add(system);
                } else if (!rollbackOnly || isTrue(patch.getAttribute("Rollback"))) {
                    if (!found.contains(id))
                        found.add(id);
                }
            }
        }
        return (String[]) found.toArray(new String[found.size()]);
    }

    private static boolean isTrue(String value)
    {
        return value != null && (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("yes") || value.equals("1"));
    }

    private static Document newList(String systemName) throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element list = doc.createElement(PATCH_LIST_ELEMENT);
        if (systemName != null)
            list.setAttribute("SystemName", systemName);
        doc.appendChild(list);
        return doc;
    }

    private static Document parseList(byte[] xmlData) throws Exception
    {
        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        // lists come from the network, so external entities are not resolved
        docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
        // parse errors are reported through the exception only
        docBuilder.setErrorHandler(new DefaultHandler());
        return docBuilder.parse(new ByteArrayInputStream(xmlData));
    }

    private static Element newPatch(Document doc, String patchId, String patchOperationType, String patchStatus,
        String patchDate, String patchRollback)
    {
        Element patch = doc.createElement(PATCH_ELEMENT);
        fillPatch(patch, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
        return patch;
    }

    private static void fillPatch(Element patch, String patchId, String patchOperationType, String patchStatus,
        String patchDate, String patchRollback)
    {
        setAttribute(patch, "Id", patchId);
        setAttribute(patch, "OperationType", patchOperationType);
        setAttribute(patch, "Status", patchStatus);
        setAttribute(patch, "Date", patchDate);
        setAttribute(patch, "Rollback", patchRollback);
    }

    private static void setAttribute(Element element, String name, String value)
    {
        if (value != null)
            element.setAttribute(name, value);
        else
            element.removeAttribute(name);
    }

    private static void setPatch(Document doc, String patchId, String patchOperationType, String patchStatus,
        String patchDate, String patchRollback)
    {
        NodeList patches = doc.getDocumentElement().getElementsByTagName(PATCH_ELEMENT);
        for (int p = 0; p < patches.getLength(); p++) {
            Element patch = (Element) patches.item(p);
            if (patchId != null && patchId.equals(patch.getAttribute("Id"))) {
                fillPatch(patch, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
                return;
            }
        }
        doc.getDocumentElement().appendChild(newPatch(doc, patchId, patchOperationType, patchStatus, patchDate, patchRollback));
    }

    private static String toXML(Document doc) throws Exception
    {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    //------------------------------------------------------------------
    // Encoding with the server's secret key
    //------------------------------------------------------------------

    /**
     * @return the secret key of this server, made on first use and kept where only root reads it
     */
    private static synchronized SecretKeySpec getCodecKey() throws IOException
    {
        MxFile keyFile = new MxFile(MxPathProperty.getExpandedPath("CONFIG"), CODEC_KEY_FILE);
        byte[] key;
        if (keyFile.exists()) {
            key = readBytes(keyFile);
            if (key.length != CODEC_KEY_LENGTH)
                throw new IOException("Error, Mxpi key file " + keyFile + " is damaged");
        } else {
            key = new byte[CODEC_KEY_LENGTH];
            new SecureRandom().nextBytes(key);
            writeBytes(keyFile, key, key.length);
        }
        keyFile.setSecurityLevel(MxFileSecurity.ROOTONLY_FILE);
        return new SecretKeySpec(key, CODEC_ALGORITHM);
    }

    /**
     * Encodes the text with the secret key of this server: only this server decodes it.
     * @return the encoded text (base64)
     */
    public static String PEpvaEncode(String text) throws Exception
    {
        byte[] iv = new byte[CODEC_IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CODEC_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, getCodecKey(), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
        byte[] data = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, data, 0, iv.length);
        System.arraycopy(encrypted, 0, data, iv.length, encrypted.length);
        return new String(Base64.encode(data), "US-ASCII");
    }

    /**
     * Decodes a text that PEpvaEncode encoded on this server.
     * @return the text
     */
    public static String PEpvaDecode(String encoded) throws Exception
    {
        byte[] data = Base64.decode(encoded.trim().getBytes("US-ASCII"));
        if (data.length <= CODEC_IV_LENGTH)
            throw new Exception("Error, Mxpi pvaDecode data was not encoded by pvaEncode");
        Cipher cipher = Cipher.getInstance(CODEC_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, getCodecKey(), new IvParameterSpec(data, 0, CODEC_IV_LENGTH));
        byte[] text = cipher.doFinal(data, CODEC_IV_LENGTH, data.length - CODEC_IV_LENGTH);
        return new String(text, "UTF-8");
    }

    //------------------------------------------------------------------
    // Commands
    //------------------------------------------------------------------

    /**
     * Runs each command line of the array that is not empty, in turn, stopping at the first one
     * that fails.
     * @return [0] "Exit Value = n" of the last command, [1] what the commands wrote to standard
     *  output, [2] "Error Port  =  " and what they wrote to standard error; each ends with CR LF
     */
    public String[] PEexecCommand(String[] commands)
    {
        int exitValue = 0;
        StringBuffer out = new StringBuffer();
        StringBuffer err = new StringBuffer();
        for (int i = 0; commands != null && i < commands.length && exitValue == 0; i++) {
            if (commands[i] == null || commands[i].trim().length() == 0)
                continue;
            DEBUG.log(25, "MxpiPEUtil: running " + commands[i]);
            try {
                Process process = Runtime.getRuntime().exec(commands[i]);
                process.getOutputStream().close();
                StreamReader errReader = new StreamReader(process.getErrorStream());
                errReader.start();
                appendLines(process.getInputStream(), out);
                exitValue = process.waitFor();
                errReader.join();
                err.append(errReader.getText());
            } catch (Exception e) {
                DEBUG.exception(e);
                exitValue = -1;
                if (err.length() > 0)
                    err.append(CRLF);
                err.append(e.getMessage());
            }
        }
        return new String[] { EXIT_VALUE + exitValue + CRLF, out.toString(), ERROR_PORT + trimEnd(err) + CRLF };
    }

    private static String trimEnd(StringBuffer text)
    {
        String s = text.toString();
        while (s.endsWith(CRLF))
            s = s.substring(0, s.length() - CRLF.length());
        return s;
    }

    /**
     * Appends the lines of the stream, each ended with CR LF.
     */
    private static void appendLines(InputStream in, StringBuffer text) throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        try {
            String line;
            while ((line = reader.readLine()) != null)
                text.append(line).append(CRLF);
        } finally {
            reader.close();
        }
    }

    /**
     * Reads the standard error of a command while its standard output is read.
     */
    private static class StreamReader extends Thread
    {
        private final InputStream in;
        private final StringBuffer text = new StringBuffer();

        StreamReader(InputStream in)
        {
            this.in = in;
            setDaemon(true);
        }

        public void run()
        {
            try {
                appendLines(in, text);
            } catch (IOException e) {
                text.append(e.getMessage()).append(CRLF);
            }
        }

        String getText()
        {
            return text.toString();
        }
    }

    //------------------------------------------------------------------
    // Files
    //------------------------------------------------------------------

    private static byte[] readBytes(File file) throws IOException
    {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static void writeBytes(File file, byte[] data, int length) throws IOException
    {
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data, 0, length);
        } finally {
            out.close();
        }
    }

    /**
     * Writes the files that the partner sends. Each method answers null when done, else the
     * error.
     */
    public static class PEwriteBufferUtils
    {
        private static String writeText(String operation, String fileName, String[] buffer)
        {
            if (fileName == null || buffer == null)
                return "Error, Mxpi " + operation + " needs a file name and its contents\r\n";
            StringBuffer text = new StringBuffer();
            for (int i = 0; i < buffer.length; i++)
                if (buffer[i] != null)
                    text.append(buffer[i]);
            try {
                Writer out = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
                try {
                    out.write(text.toString());
                } finally {
                    out.close();
                }
                return null;
            } catch (IOException e) {
                DEBUG.exception(e);
                return "Error, Mxpi " + operation + " could not write " + fileName + ": " + e.getMessage() + "\r\n";
            }
        }

        /**
         * Writes the text of an action (or of any text file) to the file.
         */
        public static String PEwriteActionDefBuffer(String fileName, String[] buffer)
        {
            return writeText("write action file", fileName, buffer);
        }

        /**
         * Writes the text of a tool definition to the file.
         */
        public static String PEwriteToolDefBuffer(String fileName, String[] buffer)
        {
            return writeText("write tool file", fileName, buffer);
        }

        /**
         * Writes the text of a properties file of a tool.
         */
        public static String PEwriteToolPropsBuffer(String fileName, String buffer)
        {
            return writeText("write properties file", fileName, new String[] { buffer });
        }

        /**
         * Removes an action file.
         */
        public static String PEremoveActionDefBuffer(String fileName)
        {
            File file = new File(fileName);
            if (!file.exists())
                return "Error, Mxpi remove action file " + fileName + " does not exist\r\n";
            if (!file.delete())
                return "Error, Mxpi remove action file could not remove " + fileName + "\r\n";
            return null;
        }

        /**
         * Writes the first length bytes of the buffer to the file.
         */
        public static String PEwriteBinaryBuffer(String fileName, byte[] buffer, int length)
        {
            if (fileName == null || buffer == null)
                return "Error, Mxpi write binary file needs a file name and its contents\r\n";
            try {
                writeBytes(new File(fileName), buffer, length);
                return null;
            } catch (IOException e) {
                DEBUG.exception(e);
                return "Error, Mxpi write binary file could not write " + fileName + ": " + e.getMessage() + "\r\n";
            }
        }

        /**
         * Writes the text of a MIB to the file.
         * @return null when done, else an array with the error
         */
        public static String[] PEwriteMIBBuffer(String fileName, String[] buffer)
        {
            String ret = writeText("write MIB file", fileName, buffer);
            return ret == null ? null : new String[] { ret };
        }
    }
}
