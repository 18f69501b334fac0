package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLNodeGroupBinder;

import java.util.List;

/**
 * Executor class that provides the necessary operations on node groups for a remove operation.
 */
public class MxNodeGroupRemoveCLIExecutor extends MxNodeGroupCLIExecutor {
    // Constants :--------------------------------------------------------------

    // Tracer name
    private static final String TRACER_NAME = "MxNodeGroupRemoveCLIExecutor";

    // Tracer handle
    private static final MxTracer DEBUG =
            new MxTracer(MxNodeGroupRemoveCLIExecutor.cachedClass != null
                    ? MxNodeGroupRemoveCLIExecutor.cachedClass
                    : (MxNodeGroupRemoveCLIExecutor.cachedClass = loadClass("com.hp.mx.cli.executors" + "."
                            + "MxNodeGroupRemoveCLIExecutor")));

    // Cached class reference used to create the tracer
    static Class cachedClass;

    /**
     * Execute command
     * 
     * @see com.hp.mx.cli.executors.MxCLIExecutor#execute()
     */
    public void execute() throws MxException {
        // super.execute() runs before any option field is read, so the branch below sees the
        // values it leaves in place.
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        super.execute();

        // Declare the local variables
        MxXMLNodeGroupBinder xmlBinder;
        List groupList;
        int listSize;
        MxNodeGroup nodeGroup;

        // ====================================
        // Execute the command
        // ====================================
        if (myNodeGroupName == null) {
            // File input
            // Create the XML binder
            xmlBinder = new MxXMLNodeGroupBinder(); // Returns a list of MxNodeGroup type
                                                    // objects representing node groups

            // Obtain the node group list from the xml file
            groupList = getObjectListFromXMLFile(xmlBinder);

            // Get the list size
            listSize = groupList.size();

            // Iterate through every node group
            // Obtain the data for the node group
            for (int i = 0; i < listSize; i++) {
                // Each entry is cast to MxNodeGroup, so the binder must yield only that type; any
                // other element throws ClassCastException. Groups are removed in file order. The
                // first failure stops the loop, and the groups before it stay deleted.
                nodeGroup = (MxNodeGroup) groupList.get(i);

                // Delete the node group
                remove(nodeGroup.getName());
            }
        } else {
            // Command line input

            // Delete the node group
            remove(myNodeGroupName);
        }

        // Exit
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * This method removes node group.
     * 
     * @param nodeGroupName The node group name.
     */
    private void remove(MxNodeGroupName nodeGroupName) throws MxException {
        // Constants
        final String METHOD_NAME = "remove(MxNodeGroupName)";

        // Enter
        DEBUG.enter(METHOD_NAME);

        // Declare local variables
        MxObjectID nodeGroupID;

        // An MxException from building the ID or from the delete is traced and rethrown. The trace
        // exit is recorded before the caller sees it.
        try {
            // Create the node group ID
            DEBUG.log("Deleting node group: " + nodeGroupName);
            nodeGroupID = new MxObjectID(nodeGroupName);

            // Remove the node group
            myNodeGroupClient.deleteNodeGroup(nodeGroupID);
            DEBUG.log("Deleted node group: " + nodeGroupName);

        } catch (MxException e) {
            // Exception occurred so trace it and rethrow
            DEBUG.exception(e);

            // Exit
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Exit
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Check if CommandExecutor has all required values method.
     */
    public void validate() throws MxException {
        // Constants
        final String METHOD_NAME = "validate()";

        // Enter
        DEBUG.enter(METHOD_NAME);

        // Check for required attributes
        if (null == myXMLFileStream) {
            // The group name is required only when no XML file was given. If both are given,
            // execute uses the name and ignores the file.
            checkVariableSet(myNodeGroupName, true, 'g');
        }

        // Exit
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Assigns the value of a command line option.
     * 
     * @param optionEnum The option character.
     * @param iArg The option value.
     * @throws MxException If the option is not valid for this command.
     */
    public void assignArgumentValue(int optionEnum, String iArg) throws MxException {
        final String METHOD_NAME = "assignArgumentValue(int,String)";

        DEBUG.enter(METHOD_NAME);

        // Only -f and -g are accepted here.
        switch (optionEnum) {
            case 'f': {
                setXMLFileReader(iArg);
                break;
            }
            case 'g': {
                setNodeGroupName(iArg);
                break;
            }
            // Any other option character is traced and raised as MxInvalidOptionException, with
            // the trace exit logged before the throw.
            default: {
                MxInvalidOptionException ex = new MxInvalidOptionException((char) optionEnum);
                DEBUG.exception(ex);
                DEBUG.exit(METHOD_NAME);
                throw ex;
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Wraps the checked ClassNotFoundException in an Error so this can be called from the static
     * tracer initializer. cachedClass is declared after DEBUG and is still null there, so this
     * always runs once per class.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }
}
