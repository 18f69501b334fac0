package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.StringTokenizer;

/**
 * Executor class that provides the necessary functionality when a node security add argument set is
 * encountered.
 */
public class MxNodeSecurityAddCLIExecutor extends MxNodeSecurityCLIExecutor {
    // Constants :--------------------------------------------------------------

    // Tracer name
    private static final String TRACER_NAME = "MxNodeSecurityAddCLIExecutor";

    // Tracer handle
    private static final MxTracer DEBUG =
            new MxTracer(
                    MxNodeSecurityAddCLIExecutor.cachedClass != null
                            ? MxNodeSecurityAddCLIExecutor.cachedClass
                            : (MxNodeSecurityAddCLIExecutor.cachedClass = loadClass("com.hp.mx.cli.executors" + "."
                                    + "MxNodeSecurityAddCLIExecutor"))
            );

    // Fields :-----------------------------------------------------------------
    // Fields common to many executors and their accessor methods can be found in the MxCLIExecutor
    // super class
    private String myName;
    private String myPassword;
    private MxNodeAccessControllerFactory myMxNACF;
    /**
     * This is assigned in execute() before either add method runs, and those methods are called
     * only from there.
     */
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

        // Initialize the node access controller factory
        myMxNACF = new MxNodeAccessControllerFactory();

        // Retrieve the node access controller instance
        myMxNAC = MxNodeAccessControllerFactory.getNodeAccessController();

        // Check for file input from add includes
        if (myFileName != null) {
            // Validate the specified XML
            int iStatus = validateXML(myFileName, iADD_MODE);
            // Only a status of 0 counts as valid XML. Any other value skips the update and reports
            // an error.
            if (iStatus == 0) {
                // XML validated, add credentials
                myMxNAC.setNodeCredentials(myFileName);
                myOutPrintWriter.println("Node credentials have been added");
            } else {
                myOutPrintWriter.println("Error - Could not add node credentials");
            }
        }

        else {
            // Check for add default credential
            if (myNodeName == null) {
                // Add default credential
                addDefaultCredential();
            }

            // Otherwise add credential
            else {
                // Add the credential
                addCredential();
            }
        }

        // Exit
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Add method takes the input node name and protocol parameters and attempts to set a new
     * credential.
     * 
     * @throws MxException If there was a problem interacting with the Max Core services.
     */
    private void addCredential() throws MxException {
        // Use debug
        final String METHOD_NAME = "add(MxCredential)";

        DEBUG.enter(METHOD_NAME);

        boolean bSuccess;

        // Build the credential
        MxCredential cred = new MxCredential(myNodeName, myProtocolValue, myName, myPassword);

        // Add the new credential
        bSuccess = myMxNAC.setNodeCredential(cred);
        if (bSuccess) {
            // Print success
            myOutPrintWriter.println("Credential added for node: \"" + myNodeName + "\"");
        }

        // Tracing
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Add default credential takes the input node name and protocol parameters and attempts to set
     * a new default credential.
     * 
     * @throws MxException If there was a problem interacting with the Max Core services.
     */
    private void addDefaultCredential() throws MxException {
        // Use debug
        final String METHOD_NAME = "addDefaultCredential()";

        DEBUG.enter(METHOD_NAME);

        // Create default credential
        MxDefaultCredential defcred = new MxDefaultCredential(myProtocolValue, myName, myPassword);

        // Add credential to access controller
        myMxNAC.setDefaultNodeCredential(defcred);

        // Tracing
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Check if CommandExecutor has all required values method.
     */
    public void validate() throws MxMissingOptionException, MxUnexpectedOptionException {
        // Constants
        final String METHOD_NAME = "validate()";

        // Enter
        DEBUG.enter(METHOD_NAME);

        // Check if is file input, then make other variables optional
        if (myFileName != null) {
            // Optional variables
            checkVariableSet(myProtocolValue, false, 'p');
            // With a file given, credential options are allowed but not required, because
            // execute() then ignores them.
            checkVariableSet(myName, false, 'c');
            checkVariableSet(myPassword, false, 'c');
            checkVariableSet(myNodeName, false, 'n');
        }

        else {
            // Check for required attributes
            checkVariableSet(myProtocolValue, true, 'p');// Set required
            // The node name is not required here, because leaving it out makes execute() add a
            // default credential instead.
            checkVariableSet(myName, true, 'c'); // Set required
            checkVariableSet(myPassword, true, 'c'); // Set required
        }

        // Exit
        DEBUG.exit(METHOD_NAME);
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
            case 'f': {
                myFileName = translateFileName(iArg);
                break;
            }

            case 'n': {
                setNodeName(iArg);
                break;
            }

            case 'p': {
                setProtocolValue(iArg);
                break;
            }

            case 'y': {
                myName = iArg;
                myFlag_Username = true;

                // Check if both parts specified
                if (myFlag_Password == true) {
                    // The separate-credentials flag is set only once both 'y' and 'w' have been
                    // seen, in either order.
                    myFlag_SeparateUsernamePassword = true;
                }

                break;
            }

            case 'w': {
                myPassword = iArg;
                myFlag_Password = true;

                // Check if both parts specified
                if (myFlag_Username == true) {
                    // Mirrors the 'y' branch, so the order of the two options does not matter.
                    myFlag_SeparateUsernamePassword = true;
                }

                break;
            }

            case 'c': {
                // This overwrites any name or password set by 'y' or 'w', and the reverse also
                // holds, so the last option given wins. The 'y' and 'w' flags are not cleared
                // here.
                setUserNamePassword(iArg);
                break;
            }

            default: // Find out which switch (Illegal option specified)
            {
                // Options arrive as character codes, so the cast recovers the option letter for
                // the message.
                MxInvalidOptionException ex = new MxInvalidOptionException((char) optionEnum);
                DEBUG.exception(ex);
                // Exit is traced before the throw so that enter and exit stay paired in the trace.
                DEBUG.exit(METHOD_NAME);
                throw ex;
            }
        }

        // Exit
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Sets user name and password based on input string
     * 
     * @param data The user name and password separated by a colon.
     * @throws MxException If the argument value assigned is illegal.
     */
    protected void setUserNamePassword(String data) throws MxException {
        // Constants
        final String METHOD_NAME = "setUserNamePassword(String)";

        // Enter
        DEBUG.enter(METHOD_NAME);

        // Tokenize username/password into two strings
        int iSeparator = data.indexOf(':');
        // A missing colon gives -1 and a leading colon gives 0, so this rejects both no separator
        // and an empty user name.
        if (iSeparator <= 0) {
            MxInvalidOptionException ex = new MxInvalidOptionException('c');
            DEBUG.exception(ex);
            DEBUG.exit(METHOD_NAME);
            throw ex;
        }
        myName = data.substring(0, iSeparator);
        // The split is at the first colon only, so the password may itself hold colons and may be
        // empty. For example, "admin:pa:ss" gives name "admin" and password "pa:ss".
        myPassword = data.substring(iSeparator + 1);

        // Exit
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Wraps the checked ClassNotFoundException in an unchecked error so this can be called from
     * the static initializer of DEBUG.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
