/*
 * Adds toolboxes through the toolbox client, either one toolbox built from command-line options or
 * every toolbox read from an XML file. Options arrive one at a time through assignArgumentValue
 * and fill the inherited fields. validate then checks that exactly one source is used. execute
 * runs after the base class has fetched myToolBoxClient and picks the source by whether a toolbox
 * name was given. Both sources end in add, which stamps the current user on each toolbox before
 * handing it to the client.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFileException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLRoleBinder;
import com.hp.mx.utilities.xml.MxXMLToolBoxBinder;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class MxToolBoxAddCLIExecutor extends MxToolBoxCLIExecutor
{
	////////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE CONSTANTS
    //
    ////////////////////////////////////////////////////////////////////////////

    private static final String TRACER_NAME =
    	"MxToolBoxAddCLIExecutor";
    /**
     * DEBUG is built during static initialization, before cachedClass (declared further down) is
     * assigned, so the test sees null and loadClass resolves this class by name; the result lands
     * in this class's own cachedClass, which hides the base class field of the same name.
     */
    private static final MxTracer DEBUG =
        new MxTracer(MxToolBoxAddCLIExecutor.cachedClass != null ?
        MxToolBoxAddCLIExecutor.cachedClass :
        (MxToolBoxAddCLIExecutor.cachedClass =
        loadClass("com.hp.mx.cli.executors.MxToolBoxAddCLIExecutor")));


////////////////////////////////////////////////////////////////////////////
//
// PUBLIC METHODS
//
////////////////////////////////////////////////////////////////////////////

    ////////////////////////////////////////////////////////////////////////////
    // Method: execute()
    ////////////////////////////////////////////////////////////////////////////
    public void execute() throws MxException
    {
    	final String METHOD_NAME = "execute()";
    	DEBUG.enter(METHOD_NAME);

    	// Must come first, because the base execute fills myToolBoxClient, which add uses for
    	// every toolbox.
    	super.execute();

        // A name from -a selects the single command-line toolbox; otherwise validate has already
        // required an XML file via -f.
        if (myToolBoxName != null)
        {
            addFromCommandLine();
        }

        else
        {
            addFromFile();
        }

    	DEBUG.exit(METHOD_NAME);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Method: addFromCommandLine()  (PRIVATE)
    ////////////////////////////////////////////////////////////////////////////
    private void addFromCommandLine() throws MxException
    {
        final String METHOD_NAME = "addFromCommandLine()";
        DEBUG.enter(METHOD_NAME);

        try
        {
            // The toolbox starts with only its name; description and enablement are set only for
            // options actually supplied, so omitted ones keep the MxToolBox defaults.
            MxToolBoxName toolboxName = new MxToolBoxName(myToolBoxName);
            MxToolBox newToolBox = new MxToolBox();
            newToolBox.setName(toolboxName);

            // Check the optional description.
            if (myDescription != null)
            {
                newToolBox.setDescription(myDescription);

                String message =
                    new StringBuffer().append("Setting description for toolbox '").
                    append(myToolBoxName).append("' to '").append(myDescription).
                    append(".'").toString();
                DEBUG.log(message);
            }

            // Check the optional enablement flag.
            if (myEnablementModifyFlag)
            {
                // myEnablementModifyFlag, not myEnablement, decides here, so an explicit -e false
                // is applied while an absent -e leaves the default.
                newToolBox.setIsEnabled(myEnablement);

                String message =
                    new StringBuffer().append("Setting the enablement for toolbox '").
                    append(myToolBoxName).append("' to '").append(myEnablement).
                    append(".'").toString();
                DEBUG.log(message);
            }

            // Add the new toolbox.
            add(newToolBox);
        }

        catch (MxException e)
        {
            // Traces the failure and closes the trace entry before rethrowing the same exception,
            // keeping enter and exit calls paired.
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Method: addFromFile()  (PRIVATE)
    ////////////////////////////////////////////////////////////////////////////
    private void addFromFile() throws MxException
    {
        final String METHOD_NAME = "addFromFile()";
        DEBUG.enter(METHOD_NAME);

        List toolboxList = null;
        try
        {
            // Assume the file contains a list of toolboxes.
            DEBUG.log("Attempting to use the toolbox XML binder.");
            MxXMLToolBoxBinder binder = new MxXMLToolBoxBinder();
            // Any MxXMLFileProcessingException from the toolbox binder sends control to the role
            // binder below, treating the file as role XML instead.
            toolboxList = getObjectListFromXMLFile(binder);
            DEBUG.log("Read the toolbox list from the toolbox XML binder.");
        }

        catch (MxXMLFileProcessingException e)
        {
            // If the file doesn't contain toolboxes,
            // it may contain roles from which we can cull the toolboxes.
            DEBUG.log("Attempting to use the role XML binder.");

            // The role binder gets a new stream opened from myFileName in place of the one the
            // toolbox attempt used; an IOException here becomes an MxFileException.
            try
            {  myXMLFileStream = new FileInputStream(myFileName); }
            catch (IOException e1)
            {  throw new MxFileException(e1); }

            MxXMLRoleBinder binder = new MxXMLRoleBinder();
            toolboxList = getObjectListFromXMLFile(binder);
            DEBUG.log("Read the toolbox list from the role XML binder.");
        }

        // Toolboxes are added in list order; the first failure in add ends the loop, so earlier
        // entries stay added and later ones are not tried.
        Iterator iter = toolboxList.iterator();
        while (iter.hasNext())
        {
            MxToolBox toolbox = (MxToolBox)iter.next();
            add(toolbox);
        }

        DEBUG.exit(METHOD_NAME);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Method: add()  (PRIVATE)
    ////////////////////////////////////////////////////////////////////////////
    private void add(MxToolBox toolbox) throws MxException
    {
        final String METHOD_NAME = "add(MxToolBox)";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log((new StringBuffer()).append("Adding ToolBox: ").append(toolbox.getName()).toString());

        try
        {
            // Creator and modifier are both set to the current user, for toolboxes from options
            // and from files alike.
            toolbox.setCreatedBy(myCurrentUserName);
            toolbox.setModifiedBy(myCurrentUserName);
            myToolBoxClient.addToolBox(toolbox);
        }

        catch (MxException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Method: validate()
    ////////////////////////////////////////////////////////////////////////////
    public void validate()
        throws MxMissingOptionException, MxUnexpectedOptionException
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);

        // Allow a toolbox name as an argument or an XML file.
        if (myToolBoxName != null)
        {
            // With a name given, -f must be unset, so the two sources cannot be combined.
            checkVariableSet(myXMLFileStream, false, 'f');
        }

        else
        {
            // Without a name, -f is required and the single-toolbox options -a, -N and -d must be
            // absent.
            checkVariableSet(myXMLFileStream, true, 'f');
            checkVariableSet(myToolBoxName, false, 'a');
            checkVariableSet(myNewToolBoxName, false, 'N');
            checkVariableSet(myDescription, false, 'd');
            // -e leaves no variable to test, so its flag is checked directly and reported as an
            // unexpected option.
            if (myEnablementModifyFlag)
            {
                MxUnexpectedOptionException e =
                    new MxUnexpectedOptionException('e');
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }

        // Check for illegal arguments...
        checkVariableSet(myNewToolBoxName, false, 'N');

        DEBUG.exit(METHOD_NAME);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Method: assignArgumentValue()
    ////////////////////////////////////////////////////////////////////////////
    public void assignArgumentValue(int option, String value)
        throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        // Each case only stores the value and the cross-option rules wait for validate; for
        // example 'a' with "tools" sets myToolBoxName, while any letter not listed, 'N' included,
        // reaches default and throws.
        switch (option)
        {
            case 'a':
                myToolBoxName = value;
                break;

            case 'd':
                myDescription = value;
                break;

            case 'e':
                // Parses the value and raises myEnablementModifyFlag; a value not starting with
                // 't' or 'f' throws.
                setEnablement(value);
                break;

            case 'f':
                setXMLFileReader(value);
                break;

            default:
                MxInvalidOptionException e = new MxInvalidOptionException((char)option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }


    /**
    * Class object cached for the tracer.
    */
    static Class cachedClass;

    /**
     * Turns a missing class into NoClassDefFoundError so the static DEBUG initializer needs no
     * checked-exception handling.
     */
    static Class loadClass(String className)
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
