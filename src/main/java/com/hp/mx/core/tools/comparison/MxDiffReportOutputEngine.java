/*
 * Writes a plain-text snapshot comparison report, encoded as UTF-8, to report.txt in a per-session
 * directory. A caller builds the engine with the comparison parameters, a locale bundle and the
 * list of DataForCompare results, then calls run. run empties or creates the session directory,
 * opens the writer, and writes a title and a header that names the baseline and each later
 * snapshot as S1, S2 and so on. For every table result it then writes the differing fields, the
 * missing records and the extra records. Every row is built by generateOneString, which pads fixed
 * columns and wraps long rows, and every line goes through writeLn to the one shared writer.
 */
package com.hp.mx.core.tools.comparison;

import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Output Engine for the MX diff reporting function.
 * Writes the snapshot comparison report as a UTF-8 text file
 * into the session's report directory.
 */
public class MxDiffReportOutputEngine extends Thread {
    private static final MxTracer DEBUG = new MxTracer(MxDiffReportOutputEngine.class);
    /**
     * Shared debug subsystem; every log call in this class writes to it at level 15.
     */
    public static DebugSubsystem SnapReports = DebugOutput.getDebugSubsystem("SnapshotReport");
    /**
     * Holds DataForCompare objects; run casts each element, so any other type fails with a
     * ClassCastException.
     */
    List dataList;
    private MxDiffReportParams myDrp;
    private int mySessionID;

    private static final String FILE_SEPARATOR = System.getProperty("file.separator");
    private ResourceBundle resourceBundle;

    /**
     * writer for the text report file
     */
    private BufferedWriter outBuffer = null;

    /**
     * Column layout: column A is padded to 16 characters and columns A plus B to 48, so the
     * trailer value starts at character 48 of the row. Rows longer than 96 characters are wrapped.
     */
    private int COLUMN_A_SIZE = 16;
    private int COLUMN_B_SIZE = 32;
    private int MAX_ROW_SIZE = 96;

    /**
     * Indent written before every report line, so trailer values land at column 51 of the file.
     */
    private String BEGIN_SPACE = "   ";
    private String COLUMN_A_SPACE = "                   ";

    /**
     * Creates a new outputEngine for the given comparison data.
     * 
     * @param diffParams       - the MxDiffReportParams object is required and
     *                           contains the paramters of how the report should be produced
     * @param rb               - the ResourceBundle (clients current locale) 
     * @param sessionID        - the SessionID, because this data needs to be unique
     * @param compareDataList  - the list of DataForCompare objects containing the actual data
     * 
     */
    public MxDiffReportOutputEngine(MxDiffReportParams diffParams, ResourceBundle rb, int sessionID, List compareDataList) {
        // The list, the parameters and the bundle are checked in that order, and the first null
        // one aborts construction. The session ID is not checked.
        if (compareDataList == null) {
            RuntimeException re = new RuntimeException("null parameter for vData Vector");
            re.printStackTrace(System.err);
            throw re;
        }

        if (diffParams == null) {
            RuntimeException re = new RuntimeException("null parameter for diffParams MxDiffReportParams");
            re.printStackTrace(System.err);
            throw re;
        }

        if (rb == null) {
            RuntimeException re = new RuntimeException("null parameter for resourceBundle ResourceBundle");
            re.printStackTrace(System.err);
            throw re;
        }

        // The list is stored by reference, so later changes by the caller show up in the report.
        dataList = compareDataList;
        myDrp = diffParams;
        mySessionID = sessionID;
        resourceBundle = rb;
    }

    /**
     * Replaces the bundle used for all labels. Unlike the constructor, it does not reject null,
     * and a null bundle makes the next lookup fail.
     */
    void setResourceBundle(ResourceBundle resourceBundle) {
        this.resourceBundle = resourceBundle;
    }

    /**
     * The directory must be prepared before the writer is created, because the file is opened
     * inside it. If opening fails, outBuffer stays null and run returns without writing a report
     * or raising an error.
     */
    public void run(String[] args) throws IOException {

        createOutputDirectory();
        createOutputBuffer();
        if (outBuffer == null) {
            return;
        }
        try {
            writeLn("");
            writeLn(BEGIN_SPACE + resourceBundle.getString("TITLE"));
            writeHeader();

            Iterator i = dataList.iterator();
            while (i.hasNext()) {
                DataForCompare result = (DataForCompare) i.next();
                boolean bSorted = false;
                // A non-empty sort column makes writeDifferences head each record with its own
                // record name instead of the table name.
                if (result.getSortedColumnName() != null && result.getSortedColumnName().length() > 0) {
                    bSorted = true;
                }
                DebugOutput.log(SnapReports, 15, "MxDiffReportoutputEngine/RUN DIFF size=" + result.getDifferences().size() + " table=" + result.getTableName() + "\n");
                // Both writers run for every table. The "identical" note is written only when
                // neither of them wrote anything.
                boolean diffWritten = writeDifferences(result.getDifferences(), result.getTableName(), bSorted);
                boolean extraWritten = writeExtraRecords(result.extraRecords);
                if (!diffWritten && !extraWritten) {
                    writeLn("\n" + BEGIN_SPACE + localizeTableName(result.getTableName()));
                    writeLn(BEGIN_SPACE + resourceBundle.getString("IdenticalData"));
                }
            } // while (i.hasNext()) {

            // The writer is closed only after every table is written. An error while closing is
            // ignored, but an IOException from any earlier write is logged and rethrown before
            // this point.
            try {
                outBuffer.flush();
                outBuffer.close();
            } catch (Exception ex) {
            }
        } catch (IOException e) {
            DebugOutput.log(SnapReports, 15, "MxDiffReportoutputEngine Run IO error =" + e.getMessage() + "\n");
            throw e;
        }
    }

    private boolean writeExtraRecords(MxDiffExtraRecObj extraRecords) throws IOException {
        boolean dataWritten = false;
        try {
            // Index 0 is the baseline, so extra records are reported only for snapshots 1 onward,
            // labelled S1, S2 and so on as in the header.
            for (int i = 1; i < extraRecords.getNumberSnapshots(); i++) {
                Vector extraMessages = extraRecords.getExtraMsgs(i);
                Iterator itextra = extraMessages.iterator();
                if (extraMessages.size() > 0) {
                    // The EXTRA heading is written once for each snapshot that has at least one
                    // message.
                    writeLn("\n" + BEGIN_SPACE + resourceBundle.getString("EXTRA"));
                    dataWritten = true;
                    while (itextra.hasNext()) {
                        // Because column A starts with "S", generateOneString strips the
                        // four-character "ID: " prefix added here, so the row shows the bare
                        // message text.
                        writeLn(BEGIN_SPACE + generateOneString("S" + i, "ID: " + (String) itextra.next(), null));
                    }
                } //if extramessage > 0
            }
            return dataWritten;
        } catch (IOException e) {
            DebugOutput.log(SnapReports, 15, "MxDiffReportoutputEngine/writeExtraRecords IO error =" + e.getMessage() + "\n");
            throw e;
        }
    }

    /**
     * Returns the written flags of the last record that had differences. A record with no fields
     * that is not missing writes nothing.
     */
    private boolean writeDifferences(List differences, String tableName, boolean bSorted) throws IOException {
        boolean fieldWritten = false;
        boolean snapWritten = false;
        try {
            Iterator i = differences.iterator();

            while (i.hasNext()) {
                MxDiffRecObj diffObject = (MxDiffRecObj) i.next();
                // A null entry writes just the table heading and moves on to the next record.
                if (diffObject == null) {
                    writeLn("\n" + BEGIN_SPACE + localizeTableName(tableName));
                    continue;
                }
                // A record with noDataAtAll ends the whole table: it writes the "no category data"
                // note and returns true, skipping any records after it.
                if (diffObject.noDataAtAll) {
                    writeLn("\n" + BEGIN_SPACE + localizeTableName(tableName));
                    writeLn(BEGIN_SPACE + resourceBundle.getString("NoCategoryData"));
                    return true;
                }

                DebugOutput.log(SnapReports, 15, "MxDiffReportoutputEngine/writeDifferences fields size=" + diffObject.getFields().size() + "\n");
                DebugOutput.log(SnapReports, 15, " Missing count=" + diffObject.getMissing() + "/n");
                if (diffObject.getFields().size() > 0 || diffObject.getMissing()) {
                    if (bSorted) {
                        writeLn("\n" + BEGIN_SPACE + diffObject.getRecName());
                    } else {
                        writeLn("\n" + BEGIN_SPACE + localizeTableName(tableName));
                    }

                    Vector fields = diffObject.getFields();
                    // The baseline rows for all fields come first, followed by each snapshot's
                    // rows for the same record.
                    fieldWritten = writeBaselineData(fields.iterator());
                    snapWritten = writeSnapshotData(diffObject);
                }
            }
        } catch (IOException e) {
            DebugOutput.log(SnapReports, 15, "MxDiffReportoutputEngine/writeDifferences IO error =" + e.getMessage() + "\n");
            throw e;
        }
        return (fieldWritten || snapWritten);
    }

    private void writeHeader() throws IOException {
        // Counts from 1, so the first snapshot is printed as the baseline and the second as S1.
        // With three snapshots the labels are BASELINE, S1 and S2.
        int snapShotCount = 1;

        try {
            writeLn("");
            // One formatter in the request locale is reused. setDate moves it to each snapshot's
            // collection time after the current time has been printed.
            MxDateAndTime dateTime = new MxDateAndTime(myDrp.getLocale());
            String curTimeString = dateTime.getCurrentDateTimeStringSIMFormat();
            writeLn(BEGIN_SPACE + resourceBundle.getString("REPORT_TIME") + " : " + curTimeString);
            String localizedSnapshot = resourceBundle.getString("SNAPSHOT");
            String reportTimeString;
            Iterator it = myDrp.getSnapshots().iterator();
            while (it.hasNext()) {
                MxNodeSnapshot currentSnapshot = (MxNodeSnapshot) it.next();
                dateTime.setDate(currentSnapshot.getCollectionDateTime());
                reportTimeString = dateTime.getDateTimeStringSIMFormat();
                if (snapShotCount == 1) {
                    writeLn(BEGIN_SPACE + resourceBundle.getString("BASELINE") + " : " + currentSnapshot.getNodeName() + " " + localizedSnapshot + " : " + reportTimeString + " : " + currentSnapshot.getDescription());
                } else {
                    writeLn(BEGIN_SPACE + "S" + (snapShotCount - 1) + " : " + currentSnapshot.getNodeName() + " " + localizedSnapshot + " : " + reportTimeString + " : " + currentSnapshot.getDescription());
                }

                snapShotCount++;
            }
            // Writes "\n" followed by writeLn's own terminator, which leaves a blank separator
            // line before the table sections.
            writeLn("\n");
        } catch (IOException e) {
            DebugOutput.log(SnapReports, 15, "MxDiffReportoutputEngine/writeHeader IO error =" + e.getMessage() + "\n");
            throw e;
        }
    }

    /**
     * Returns the correct directory of the output resource 
     * directory WEBAPP/ROOT/mxportal/reports/sessionid
     * @param - sessionID
     * @return - the fully qualified path to the base loction of this sessions output file,
     *           or an empty string on error
     */
    public static String getOutputPath(int sessionID) {
        StringBuffer outputPath = new StringBuffer();
        try {
            // The leading "/" is replaced with the platform separator, so the path is built the
            // same way on every OS.
            String mxPortalbase = "/" + "mxportal";

            // replace the / in the webappname with a path separator
            if (mxPortalbase.startsWith("/")) {
                mxPortalbase = FILE_SEPARATOR + mxPortalbase.substring(1);
            }

            outputPath.append(MxPathProperty.getExpandedPath("WEBAPP").toString());
            // For session 42 the result is the expanded WEBAPP path followed by ROOT, mxportal,
            // reports and 42, joined by the platform separator.
            outputPath.append(FILE_SEPARATOR + "ROOT" + mxPortalbase + FILE_SEPARATOR + "reports" + FILE_SEPARATOR + sessionID);

        } catch (Exception e) {
            e.printStackTrace(System.err);
            e.printStackTrace();
            return "";
        }

        return outputPath.toString();
    }

    /**
     * Splits an over-long report row into several lines, breaking before
     * each "name:" token and indenting the continuation lines.
     * @param newString
     * @return
     */
    private String generateMultiLineString(String newString) {

        int index = 0;
        int index1 = 0;
        int index2 = 0;
        int saveIndex = 0;
        String temp = new String("");
        String temp1 = new String("");
        String temp2 = new String("");
        String blankString = "                  ";
        String lineSeparator = System.getProperty("line.separator");
        String retString = newString;

        // Splits before every "name:" token except the first. For "A: 1 B: 2 C: 3", it finds the
        // second colon at index 6 and breaks at the space at index 4, giving "A: 1". The rest, "
        // B: 2 C: 3", is split the same way, and each piece goes on a new line indented by 18
        // blanks.
        index1 = newString.indexOf(":");
        if (index1 > 0) {
            index2 = newString.indexOf(":", index1 + 1);
            if (index2 <= 0) {
                retString = newString;
            } else {
                // Breaks at the last space before the second colon, so the second field name
                // starts the next line.
                index = newString.lastIndexOf(" ", index2);
                if (index > 0) {
                    temp = newString.substring(0, index);
                    temp1 = newString.substring(index, newString.length());
                    retString = temp;
                    index1 = temp1.indexOf(":");
                    index2 = temp1.indexOf(":", index1 + 1);
                    // When the remainder holds only one "name:" token, it is appended whole as the
                    // final indented line.
                    if (index1 <= 0 || index2 <= 0) {
                        retString = retString + lineSeparator + blankString + temp1;
                    } else {
                        while (index1 > 0 && index2 > 0) {
                            // Date values contain colons of their own, so the break point is
                            // pushed to the next colon.
                            if (temp1.toLowerCase().startsWith(" date")) {
                                index2 = temp1.indexOf(":", index2 + 1);
                                if (index2 <= 0) {
                                    break;
                                }
                            }
                            // For these fields the break is made at the first space after the
                            // field's colon, which keeps the value on one line with its name.
                            if (temp1.toLowerCase().startsWith(" macaddress") || temp1.toLowerCase().startsWith(" tag")) {
                                index = temp1.indexOf(" ", index1);
                                if (index <= 0) {
                                    retString = retString + lineSeparator + blankString + temp1;
                                    break;
                                }
                                temp = temp1.substring(0, index);
                                temp2 = temp1.substring(index, temp1.length());
                                temp1 = temp2;
                                retString = retString + lineSeparator + blankString + temp;
                            } else {
                                // All other fields break at the last space before the next field's
                                // colon.
                                index = temp1.lastIndexOf(" ", index2);
                                if (index <= 0) {
                                    retString = retString + lineSeparator + blankString + temp1;
                                    break;
                                }
                                temp = temp1.substring(0, index);
                                temp2 = temp1.substring(index, temp1.length());
                                temp1 = temp2;
                                retString = retString + lineSeparator + blankString + temp;
                            }
                            index1 = temp1.indexOf(":");
                            index2 = temp1.indexOf(":", index1 + 1);

                        } ///end of while
                        // Appends the last remaining field after the loop stops finding a second
                        // colon.
                        retString = retString + lineSeparator + blankString + temp1;
                    }
                }
            }
        }
        DebugOutput.log(SnapReports, 15, "retString=" + retString + "  len=" + retString.length() + "\n");
        return retString;
    }

    /**
     * Builds a string of the given number of blanks.
     * @param count
     * @return
     */
    private String generateBlankString(int count) {
        String retString = null;
        for (int i = 0; i < count; i++) {
            retString = retString + " ";
        }
        DebugOutput.log(SnapReports, 15, "generateblankstring len=" + retString.length() + "\n");
        return retString;
    }

    /**
     * Builds one report row from up to three padded columns.
     * @param columnA
     * @param columnB
     * @param trailer
     * @return
     */
    private String generateOneString(String columnA, String columnB, String trailer) {
        String tmpString = null;
        StringBuffer newString = new StringBuffer(columnA);

        // Pads column A to 16 characters. A longer label is left as it is and pushes the other
        // columns right.
        for (int i = newString.length(); i < COLUMN_A_SIZE; i++) {
            newString.append(" ");
        }

        if (columnB != null) {
            // Removes the "ID: " prefix that writeExtraRecords adds to extra-record rows.
            if (columnA.startsWith("S") && columnB.startsWith("ID:")) {
                tmpString = columnB.substring(4);
                columnB = tmpString;
            }

            // Removes a "snapshotid:" token and its value, up to the next space or the end of the
            // string. A token at position 0 is kept.
            int index = columnB.toLowerCase().indexOf("snapshotid:");
            String temp = new String("");
            String temp1 = new String("");

            if (index > 0) {
                int tempindex = columnB.indexOf(" ", index);
                if (tempindex < 0) {
                    tempindex = columnB.length();
                }
                temp = columnB.substring(0, index);
                temp1 = columnB.substring(tempindex, columnB.length());
                columnB = temp + temp1;
            }

            newString.append(columnB);

            // Column B is padded only when it is present, so rows without column B put the trailer
            // right after column A.
            for (int i = newString.length(); i < (COLUMN_A_SIZE + COLUMN_B_SIZE); i++) {
                newString.append(" ");
            }
        }

        if (trailer != null) {
            newString.append(trailer);
        }

        //Need to make sure the lenght of row is less than MAX_ROW_SIZE
        // if it exceeds MAX_ROW_SIZE then print a multi-line string
        if (newString.length() > MAX_ROW_SIZE) {
            return generateMultiLineString(newString.toString());
        }

        return newString.toString();
    }

    /**
     * Creates the output directory needed by the report Generation and Display
     * piece, or empties it if it already exists.
     */
    private void createOutputDirectory() {
        try {
            // An existing directory is emptied so that no report file from an earlier run is left.
            // Any error here, including a failed listing, is swallowed, and run continues to
            // createOutputBuffer.
            File outDirectory = new File(getOutputPath(mySessionID));

            if (!outDirectory.exists()) // just create it
            {
                outDirectory.mkdir();
            } else {
                File[] reportFiles = outDirectory.listFiles();
                for (int i = 0; i < reportFiles.length; i++) {
                    // delete each entry in the directory
                    reportFiles[i].delete();
                } //file cleanup
            } //if/else
        } // try
        catch (Exception e) {
        }
    }

    /**
     * Creates a new Buffer for file IO
     */
    private void createOutputBuffer() {
        File textReportFile = new File(getOutputPath(mySessionID) + FILE_SEPARATOR + "report.txt");
        if (textReportFile.exists()) {
            textReportFile.delete();
        }

        try {
            // The file is written as UTF-8 so that localized labels keep their characters whatever
            // the platform's default encoding.
            outBuffer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(textReportFile), "UTF-8"));
        } catch (IOException ex) {
            RuntimeException re = new RuntimeException("Unable to create output buffer for snapshot comparison report");
            re.printStackTrace(System.err);
            re.printStackTrace();
            // A null buffer is how run learns that opening failed. The exception is printed, but
            // it is not thrown.
            outBuffer = null;
        }
    }

    private boolean writeBaselineData(Iterator i) throws IOException {
        boolean dataWritten = false;
        while (i.hasNext()) {
            MxDiffFieldObj dfo = (MxDiffFieldObj) i.next();
            // Writes one row per field: the localized BASELINE label, the field name and the
            // baseline value.
            writeLn(BEGIN_SPACE + generateOneString(resourceBundle.getString("BASELINE"), dfo.getFieldName(), dfo.getBaselineVal()));
            dataWritten = true;
        }
        return dataWritten;
    }

    private boolean writeSnapshotData(MxDiffRecObj dro) throws IOException {
        boolean dataWritten = false;
        try {
            // Snapshot i uses the same S label as in the header. A missing record writes a single
            // MISSING row instead of its field rows.
            for (int i = 1; i < myDrp.getSnapshots().size(); i++) {
                if (!dro.isMissing(i)) {
                    Iterator itFields = dro.getFields().iterator();
                    while (itFields.hasNext()) {
                        MxDiffFieldObj dfo = (MxDiffFieldObj) itFields.next();
                        writeLn(BEGIN_SPACE + generateOneString("S" + i, dfo.getFieldName(), dfo.getNodeVal(i)));
                        dataWritten = true;
                    }
                } else //if it is missing report it
                {
                    writeLn(BEGIN_SPACE + generateOneString("S" + i, resourceBundle.getString("MISSING"), null));
                    dataWritten = true;
                }
                //close of if(!dro.isMissing
            } //end of for
            return dataWritten;
        } catch (IOException e) {
            DebugOutput.log(SnapReports, 15, "MxDiffReportoutputEngine/writeSnapshotData IO error =" + e.getMessage() + "\n");
            throw e;
        }
    } //end of writeSnapshotData

    /**
     * writes the string followed by a "\n" line terminator
     * @param s write this String to the output
     * @throws IOException error from BufferedWriter
     *
     */

    private void writeLn(String s) throws IOException {

        try {
            // Always ends with "\n", whereas wrapped rows use the platform line separator between
            // their parts.
            outBuffer.write(s + "\n");
        } catch (IOException e) {
            DebugOutput.log(SnapReports, 15, "MxDiffReportoutputEnginewriteLn IO error =" + e.getMessage() + " string=" + s + "\n");
            throw e;
        }
    }

    private String localizeTableName(String tableName) {
        // The table name is used as the bundle key. An empty localized value falls back to the raw
        // table name.
        String localizedName = resourceBundle.getString(tableName);
        if (localizedName == null) {
            return tableName;
        }
        if (localizedName.length() <= 0) {
            return tableName;
        }
        return localizedName;
    }
}
