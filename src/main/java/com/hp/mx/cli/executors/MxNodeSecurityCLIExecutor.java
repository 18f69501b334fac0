package com.hp.mx.cli.executors;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;

/**
 * Abstract class that provides functionality common to node security CLI executors.
 */
public abstract class MxNodeSecurityCLIExecutor extends MxCLIExecutor {
    // Constants :--------------------------------------------------------------

    // Tracer name
    private static final String TRACER_NAME = "MxNodeSecurityCLIExecutor";

    // Tracer handle
    private static final MxTracer DEBUG = new MxTracer(
            MxNodeSecurityCLIExecutor.cachedClass != null
                    ? MxNodeSecurityCLIExecutor.cachedClass
                    : (MxNodeSecurityCLIExecutor.cachedClass = loadClass("com.hp.mx.cli.executors" + "."
                            + "MxNodeSecurityCLIExecutor")));

    // Fields :-----------------------------------------------------------------

    // Node name
    protected String myNodeName; // Node name attribute is common to all

    // Protocol related fields
    protected boolean myIsProtocolSet;
    protected String myProtocolValue;

    // File counterpart
    protected String myFileName;

    protected int iADD_MODE = 0;
    protected int iREMOVE_MODE = 0;
    /**
     * Option characters for giving the user name and password separately, matching the 'y' and 'w'
     * cases of the add executor.
     */
    public static final char myOPTION_USERNAME = 'y';
    public static final char myOPTION_PASSWORD = 'w';

    // Flags recording whether the user name and password were given as separate options
    protected boolean myFlag_Username = false;
    protected boolean myFlag_Password = false;
    protected boolean myFlag_SeparateUsernamePassword = false;

    // Cached class reference used to create the tracer
    static Class cachedClass;

    /**
     * Set node name method.
     */
    protected void setNodeName(String nodeNameString) {
        // Constants
        final String METHOD_NAME = "setNodeName(String)";

        // Enter
        DEBUG.enter(METHOD_NAME);

        // Set the value to the node name
        myNodeName = nodeNameString;

        // Exit
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Set the value for the protocol based on user input. The protocol is marked as set even if
     * the input was null, in which case the previous value is kept.
     */
    protected void setProtocolValue(String protocolValue) {
        // Constants
        final String METHOD_NAME = "setProtocolValue(String)";

        // Enter
        DEBUG.enter(METHOD_NAME);

        // Set protocol checked
        myIsProtocolSet = true;

        // Set the value if the input was valid
        if (protocolValue != null) {
            myProtocolValue = protocolValue;
        }

        // Exit
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Validate XML
     */
    protected int validateXML(String xmlFilename, int iMode) {
        // Constants
        final String METHOD_NAME = "validateXML()";

        // Enter
        DEBUG.enter(METHOD_NAME);

        // Declare local variables
        int iStatus = 1;
        // Returns 0 when the file opens and all four tags are found, and 1 otherwise. Tags are
        // found by plain substring search on each line, not by parsing, so a tag split across two
        // lines is not seen.
        String sNextFileRecord = "";
        StringBuffer sbNextFileRecord = new StringBuffer();
        boolean bElement_nodelist = false;
        boolean bElement_node = false;
        boolean bElement_nodelistEnd = false;
        boolean bElement_nodeEnd = false;

        BufferedReader xmlFileBuffer = null;

        // Open XML file
        try {
            xmlFileBuffer = new BufferedReader(new FileReader(xmlFilename));
            // Here 0 only means the file opened; the status is set back to 1 until the tag checks
            // pass.
            iStatus = 0;
        } catch (FileNotFoundException e) {
            // On a missing file the status stays 1 and the tag checks below are skipped.
            myOutPrintWriter.println("Error - Cannot find specified XML file: " + xmlFilename);
            // Exit
            DEBUG.exit(METHOD_NAME);
        } // end catch for file not found

        // If we could open the file, then set the status for validating the file elements
        if (iStatus == 0) {
            // Set status to fail, try to validate elements
            iStatus = 1;

            // Read the next line in the file
            try {
                // A read error ends the scan but keeps the flags set by lines already read. The
                // file still passes if all four tags appeared before the error.
                sNextFileRecord = xmlFileBuffer.readLine();

                // Will look for all the elements in the XML
                while (sNextFileRecord != null) {
                    // Clear file of old contents
                    sbNextFileRecord.delete(0, 300);

                    // Append new line
                    sbNextFileRecord.append(sNextFileRecord);

                    // see if we can find the Elements inside the XML (nodelist), if found
                    // set status accordingly
                    if (sbNextFileRecord.indexOf("<nodelist>") != -1) {
                        bElement_nodelist = true;
                    }

                    // see if we can find the Element end tag (/nodelist), if found
                    // set status accordingly
                    if (sbNextFileRecord.indexOf("</nodelist>") != -1) {
                        bElement_nodelistEnd = true;
                    }

                    // see if we can find the Elements inside the XML (node), if found
                    // set status accordingly
                    if (sbNextFileRecord.indexOf("<node ") != -1) {
                        // The trailing space keeps "<nodelist>" from matching and requires the
                        // node tag to have attributes. "<node name=\"a\">" sets this flag; a bare
                        // "<node>" does not.
                        bElement_node = true;
                    }

                    // see if we can find the Element end tag (/node), if found
                    // set status accordingly
                    if (sbNextFileRecord.indexOf("</node>") != -1) {
                        bElement_nodeEnd = true;
                    }

                    // get next line
                    sNextFileRecord = xmlFileBuffer.readLine();
                }

            } catch (Exception ex) {
                // Error while processing file
                myOutPrintWriter.println("Error - While reading specified file: " + xmlFilename);
            }

            // If all elements are set, then we are ok
            // else we have encountered an error
            if (bElement_nodelist && bElement_nodelistEnd && bElement_node && bElement_nodeEnd) {
                // Each tag only has to appear somewhere in the file; order and nesting are not
                // checked.
                iStatus = 0;
            }

            // Build error message
            if (iStatus == 1) {
                // Error message data
                String sErrMsg = "XML is missing Element(s) and/or Attribute(s): ";
                StringBuffer sbErrVal = new StringBuffer("");

                // Construct error list
                if (bElement_nodelist == false) {
                    // The message lists each missing tag. For example, a file with only the
                    // nodelist tags prints "<node </node> " after the prefix.
                    sbErrVal.append("<nodelist> ");
                }
                if (bElement_nodelistEnd == false) {
                    sbErrVal.append("</nodelist> ");
                }
                if (bElement_node == false) {
                    sbErrVal.append("<node ");
                }
                if (bElement_nodeEnd == false) {
                    sbErrVal.append("</node> ");
                }

                // Output error message
                myOutPrintWriter.println(sErrMsg + sbErrVal);
            }
        }

        return iStatus;
    }

    /**
     * Converts the checked ClassNotFoundException to an Error so it can be used in the static
     * DEBUG initializer.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
