/*
 * Shared base for the toolbox commands, holding the option values that subclasses fill and read.
 * Its execute runs the core executor's execute and then fetches the toolbox client from the
 * session, so subclass execute methods can use myToolBoxClient once they have called
 * super.execute(). setEnablement gives the -e value its parsing rule.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.core.client.MxToolBoxClient;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

public abstract class MxToolBoxCLIExecutor extends MxCoreCLIExecutor
{
	////////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE CONSTANTS
    //
    ////////////////////////////////////////////////////////////////////////////

    private static final String TRACER_NAME =
    	"MxToolBoxCLIExecutor";
    /**
     * Same lazy tracer setup as the subclasses; this class's cachedClass is separate from theirs.
     */
    private static final MxTracer DEBUG =
        new MxTracer(MxToolBoxCLIExecutor.cachedClass != null ?
        MxToolBoxCLIExecutor.cachedClass :
        (MxToolBoxCLIExecutor.cachedClass =
        loadClass("com.hp.mx.cli.executors.MxToolBoxCLIExecutor")));


    ////////////////////////////////////////////////////////////////////////////
    //
    // PROTECTED VARIABLES
    //
    ////////////////////////////////////////////////////////////////////////////

    protected MxToolBox myToolBox;
    protected String myToolBoxName;
    protected String myNewToolBoxName;
    protected boolean myEnablement;
    /**
     * Records whether -e was given at all, so a false myEnablement can be told apart from no
     * choice.
     */
    protected boolean myEnablementModifyFlag;
    protected String myDescription;
    protected MxToolBoxClient myToolBoxClient;

    ////////////////////////////////////////////////////////////////////////////
    // Method: execute()
    ////////////////////////////////////////////////////////////////////////////
    public void execute() throws MxException
    {
    	final String METHOD_NAME = "execute()";
    	DEBUG.enter(METHOD_NAME);

    	super.execute();

        // A failure to obtain the client is traced and rethrown, leaving myToolBoxClient unset.
        try {  myToolBoxClient = getSessionClient().getToolBoxClient(); }
        catch (MxException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

    	DEBUG.exit(METHOD_NAME);
    }

    ////////////////////////////////////////////////////////////////////////////
    // PROTECTED Method: setEnablement()  (PROTECTED)
    ////////////////////////////////////////////////////////////////////////////
    protected void setEnablement(String argument) throws MxInvalidArgumentException
    {
        final String METHOD_NAME = "setEnablement(String)";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log((new StringBuffer()).append("Setting enablement to: ").append(argument).toString());
        // The flag is raised before the value is checked, so it is already true when an invalid
        // argument throws.
        myEnablementModifyFlag = true;
        // Only the first character counts: "true" and "tx" give true, "false" gives false, "True"
        // or "yes" throw MxInvalidArgumentException, and an empty string fails in charAt.
        if ('t' == argument.charAt(0))
            myEnablement = true;
        else
        if ('f' == argument.charAt(0))
            myEnablement = false;
        else
        {
            MxInvalidArgumentException e = new MxInvalidArgumentException(argument);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    ////////////////////////////////////////////////////////////////////////////
    //
    // PUBLIC METHODS
    //
    ////////////////////////////////////////////////////////////////////////////

    public String getNewDescription()
    {
        return myDescription;
    }

    public final String getToolBoxName()
    {
        return myToolBoxName;
    }

    public final String getNewToolBoxName()
    {
        return myNewToolBoxName;
    }

    /**
     * Meaningful only when getEnablementModifyFlag returns true; otherwise it holds the field
     * default, false.
     */
    public final boolean getNewEnablement()
    {
        return myEnablement;
    }

    public final boolean getEnablementModifyFlag()
    {
        return myEnablementModifyFlag;
    }


    /**
    * Class object cached for the tracer.
    */
    static Class cachedClass;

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
