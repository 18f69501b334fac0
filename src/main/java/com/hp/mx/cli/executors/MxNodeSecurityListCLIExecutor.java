package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.cli.utilities.MxServiceFacade;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Executor class that provides the necessary functionality when a node security list argument set
 * is encountered.
 */
public class MxNodeSecurityListCLIExecutor extends MxNodeSecurityCLIExecutor implements
        MxCLIMsgBundleKeys {
    // Constants
    // Tracer name
    private static final String TRACER_NAME = "MxNodeSecurityListCLIExecutor";

    // Tracer handle
    private static final MxTracer DEBUG =
            new MxTracer(
                    MxNodeSecurityListCLIExecutor.cachedClass != null
                            ? MxNodeSecurityListCLIExecutor.cachedClass
                            : (MxNodeSecurityListCLIExecutor.cachedClass = loadClass("com.hp.mx.cli.executors" + "."
                                    + "MxNodeSecurityListCLIExecutor"))
            );

    /**
     * Fallback headings, used when the resource bundle has no entry for the matching key.
     */
    private static final String TARGET_NODE_NAME_HEADING = "TARGET NODE";
    private static final String PROTOCOL_NAME_HEADING = "PROTOCOL";
    private static final String NAME_HEADING = "NAME";
    private static final String PASSWORD_HEADING = "PASSWORD";

    // Fields
    private MxResourceBean myResBean = null;
    private MxNodeAccessControllerFactory myMxNACF;
    private MxNodeAccessController myMxNAC;

    // Cached class reference used to create the tracer
    static Class cachedClass;

    /**
     * Execute call method.
     * 
     * @throws MxException If there was an error during the execution of the command.
     */
    public void execute() throws MxException {
        // Constants
        final String METHOD_NAME = "execute()";

        // Enter
        DEBUG.enter(METHOD_NAME);

        // Initialize the service facade
        MxServiceFacade serviceFacade = new MxServiceFacade();
        // Output goes to the service facade's writer, replacing any writer set earlier.
        myOutPrintWriter = serviceFacade.getOutPrintWriter();

        // Initialize the node access controller factory
        myMxNACF = new MxNodeAccessControllerFactory();

        // Retrieve the node access controller instance
        myMxNAC = MxNodeAccessControllerFactory.getNodeAccessController();

        // Obtain the list success
        Collection credentialList = getCredentialList();

        // Check the credential list
        if (credentialList.isEmpty()) {
            // The credential or node does not exist
            myOutPrintWriter
                    .println("Specified credential or node does not exist for listing.");
        }

        // Otherwise output the credential list
        else {
            // Format and output the credential list
            formatAndOutputList(credentialList);
        }

        // Exit
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * List credentials.
     * 
     * @return <code>Collection</code> A collection of credentials (possibly empty).
     * @throws MxException If there was an error during the execution of the command.
     */
    protected Collection getCredentialList() throws MxException {
        // Constants
        final String METHOD_NAME = "listCredentials()";

        // Enter
        DEBUG.enter(METHOD_NAME);

        // Declare local variables
        List credentialList = null;

        // The query depends on which filters were given: protocol and node, protocol only, node
        // only, or all credentials when neither -p nor -n was given.
        try {
            // List method for protocol and node cases
            if (myProtocolValue != null) {
                // Get node credentials specific to a node and protocol
                if (myNodeName != null) {
                    DEBUG.log("Calling myMxNAC.listNodeCredentialsByNodeAndProtocol(" + myNodeName
                            + "," + myProtocolValue + ")");
                    credentialList = myMxNAC.listNodeCredentialsByNodeAndProtocol(myNodeName,
                            myProtocolValue);
                }

                // Get node credentials based on protocol
                else {
                    DEBUG.log("Calling myMxNAC.listNodeCredentialsByProtocol(" + myProtocolValue
                            + ")");
                    credentialList = myMxNAC.listNodeCredentialsByProtocol(myProtocolValue);
                }
            }

            // Check for only node input
            else {
                // Get node credentials based on node
                if (myNodeName != null) {
                    DEBUG.log("Calling myMxNAC.listNodeCredentialsByNode(" + myNodeName + ")");
                    credentialList = myMxNAC.listNodeCredentialsByNode(myNodeName);
                }

                // Get all node credentials
                else {
                    DEBUG.log("Calling myMxNAC.listAllNodeCredentials()");
                    credentialList = myMxNAC.listAllNodeCredentials();
                }
            }
        } catch (MxException e) {
            // NodeSecurity service threw an exception so trace it and rethrow
            DEBUG.exception(e);

            // Exit
            DEBUG.exit(METHOD_NAME);
            // Only MxException reaches the caller. Any other exception is swallowed below, and the
            // method returns an empty list, which execute reports as a missing credential or node.
            throw e;
        }

        // Other errors are ignored; an empty list is returned below
        catch (Exception ex) {
        }

        // ====================================
        // Check size
        // ====================================

        // Create space if resultset was not returned
        if (null == credentialList) {
            // Callers always get a non-null collection.
            credentialList = new ArrayList();
        }

        // Exit
        DEBUG.exit(METHOD_NAME);

        return credentialList;
    }

    /**
     * Formats and outputs the obtained credential list to the output print writer.
     * 
     * @param credentialList The credential list to format.
     * @throws MxException If there was an error during formatting.
     */
    protected void formatAndOutputList(Collection credentialList) throws MxException {
        // Constants
        final String METHOD_NAME = "formatAndOutputList(Collection)";

        // Enter
        DEBUG.enter(METHOD_NAME);

        // Declare local variables
        int i = 0;
        MxDefaultCredential credential;
        StringBuffer outBuffer;
        Iterator iter;
        int maxCharPadArrayLength;
        int temp;
        int padSize;
        String[] targetNodeColumn; // To hold the target node names
        String[] protocolColumn; // To hold the protocol names
        String[] userNameColumn; // To hold the user names
        String[] passwordColumn; // To hold the passwords
        char[] maxCharPadArray;

        // Obtain the various column header strings from resource bundles
        myResBean = new MxResourceBean(myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
        // Headings come from the locale's bundle, falling back to the English constants.
        String targetNodeHeading = myResBean.getString(
                "MXNODESECURITY_TARGET_NODE_NAME_HEADING", TARGET_NODE_NAME_HEADING);
        String protocolHeading = myResBean.getString("MXNODESECURITY_PROTOCOL_HEADING",
                PROTOCOL_NAME_HEADING);
        String userNameHeading = myResBean.getString("MXNODESECURITY_NAME_HEADING",
                NAME_HEADING);
        String passwordHeading = myResBean.getString("MXNODESECURITY_PASSWORD_HEADING",
                PASSWORD_HEADING);

        // Used for padding spaces
        int maxTargetNodeLength = targetNodeHeading.length();
        // Column widths start at the heading lengths so headings are never cut.
        int maxProtocolNameLength = protocolHeading.length();
        int maxUserNameLength = userNameHeading.length();

        // ====================================
        // Extract the source data
        // ====================================

        // Obtain the number of credentials
        DEBUG.log("Getting the number of credentials");
        int numCredentials = credentialList.size();
        DEBUG.log("Number of credentials to list is : " + numCredentials);

        // Create the columns
        targetNodeColumn = new String[numCredentials + 1];
        protocolColumn = new String[numCredentials + 1];
        userNameColumn = new String[numCredentials + 1];
        passwordColumn = new String[numCredentials + 1];

        // Row 0 holds the headings. Data rows start at index 1, which is why each array is one
        // longer than the credential count.
        targetNodeColumn[0] = targetNodeHeading;
        protocolColumn[0] = protocolHeading;
        userNameColumn[0] = userNameHeading;
        passwordColumn[0] = passwordHeading;

        // =================================================
        // Parse the particular node credential information
        // fields
        // =================================================
        DEBUG.log("Starting to build tabular list.");
        // Each element is cast to MxDefaultCredential; any other type throws ClassCastException.
        for (iter = credentialList.iterator(); iter.hasNext();) {
            // Extract the next credential
            // Get specific properties from each credential
            credential = (MxDefaultCredential) iter.next();

            DEBUG.log("Credential[" + i + "]: " + credential.toString());

            // Add the target node data
            targetNodeColumn[i + 1] = credential.getTargetNode();
            maxTargetNodeLength =
                    Math.max(maxTargetNodeLength, targetNodeColumn[i + 1].length());

            // Obtain the protocol listing
            protocolColumn[i + 1] = credential.getProtocol();
            maxProtocolNameLength =
                    Math.max(maxProtocolNameLength, protocolColumn[i + 1].length());

            // Obtain the username
            userNameColumn[i + 1] = credential.getUsername();
            // A null user name prints as a single space, so length() below still works and the
            // cell is not "null".
            if (null == userNameColumn[i + 1]) {
                userNameColumn[i + 1] = " ";
            }

            maxUserNameLength = Math.max(maxUserNameLength, userNameColumn[i + 1].length());

            // Obtain the password. Only SNMP passwords are shown
            if (!credential.getProtocol().equalsIgnoreCase("snmp")) {
                // Mask the password
                passwordColumn[i + 1] = "********";
            } else {
                // Show the SNMP password in clear text
                passwordColumn[i + 1] = credential.getPassword();
                // Only protocols equal to snmp, in any case, show the stored password; all others
                // show eight asterisks. A null snmp password prints as a space.
                if (null == passwordColumn[i + 1]) {
                    passwordColumn[i + 1] = " ";
                }
            }

            // Increment the index
            i++;
        }

        // Get the widest of the padded columns
        // Use for padding spaces
        maxCharPadArrayLength = Math.max(maxTargetNodeLength, maxProtocolNameLength);
        // Password width is not tracked because that column is last and never padded. The pad
        // array is one longer than the widest column, so padSize, which is at most that width plus
        // one, always fits.
        maxCharPadArrayLength = Math.max(maxCharPadArrayLength, maxUserNameLength);

        // Create the fix space **character** array
        maxCharPadArray = new char[maxCharPadArrayLength + 1];

        // Fill with whitespace
        for (i = 0; i < maxCharPadArray.length; i++) {
            maxCharPadArray[i] = ' ';
        }

        // Form the string output buffer
        for (i = 0; i < targetNodeColumn.length; i++) {
            // Set the target column
            outBuffer = new StringBuffer(targetNodeColumn[i]);
            // Each cell is padded to its column width plus one space. With "TARGET NODE" (11) as
            // the widest target, "db1" gets 11 - 3 + 1 = 9 spaces, so the protocol column starts
            // at offset 12.
            temp = maxTargetNodeLength - targetNodeColumn[i].length();
            padSize = temp + 1;// Extra 1 for spacing
            outBuffer.append(maxCharPadArray, 0, padSize);

            // Set the protocol column
            outBuffer.append(protocolColumn[i]);
            temp = maxProtocolNameLength - protocolColumn[i].length();
            padSize = temp + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);

            // Set the username column
            outBuffer.append(userNameColumn[i]);
            temp = maxUserNameLength - userNameColumn[i].length();
            padSize = temp + 1;
            outBuffer.append(maxCharPadArray, 0, padSize);

            // Set the password column
            outBuffer.append(passwordColumn[i]);

            // Output the string
            myOutPrintWriter.println(outBuffer.toString());
        }

        // Exit
        DEBUG.exit(METHOD_NAME);
        return;
    }

    /**
     * Assign argument value method.
     * 
     * @throws MxException If the argument value assigned is illegal.
     */
    public void assignArgumentValue(int optionEnum, String iArg) throws MxException {
        // Constants
        final String METHOD_NAME = "assignArgumentValue(int,String)";

        // Enter
        DEBUG.enter(METHOD_NAME);

        // Use which option
        switch (optionEnum) {
            // Both -n and -p are optional filters; leaving either out widens the query.
            case 'n': {
                setNodeName(iArg);
                break;
            }

            case 'p': {
                setProtocolValue(iArg);
                break;
            }

            // Any other option is traced and raised as MxInvalidOptionException, with the trace
            // exit logged before the throw.
            default: // Find out which switch (Illegal option specified)
            {
                MxInvalidOptionException ex = new MxInvalidOptionException((char) optionEnum);
                DEBUG.exception(ex);
                DEBUG.exit(METHOD_NAME);
                throw ex;
            }
        }

        // Exit
        DEBUG.exit(METHOD_NAME);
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
