/*
 * Lists toolboxes by fetching the full collection from myToolBoxClient and passing it to
 * formatAndOutputList, which writes one toolbox name per line. That method is protected and is
 * where subclasses change the output format, while execute and the client call stay here. This
 * command accepts no options, and assignArgumentValue rejects every one.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

public class MxToolBoxListCLIExecutor extends MxToolBoxCLIExecutor
{
	////////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE CONSTANTS
    //
    ////////////////////////////////////////////////////////////////////////////

    private static final String TRACER_NAME =
    	"MxToolBoxListCLIExecutor";
    /**
     * Resolved through this class's own cachedClass, separate from the parent's field of the same
     * name.
     */
    private static final MxTracer DEBUG =
        new MxTracer(MxToolBoxListCLIExecutor.cachedClass != null ?
        MxToolBoxListCLIExecutor.cachedClass :
        (MxToolBoxListCLIExecutor.cachedClass =
        loadClass("com.hp.mx.cli.executors.MxToolBoxListCLIExecutor")));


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

    	// Fills myToolBoxClient and must run before the client is used.
    	super.execute();

        try
        {
            // Only authentication and transaction failures are traced here; any other MxException
            // passes up without the exit trace.
            Collection toolboxList = myToolBoxClient.getToolBoxList();
            formatAndOutputList(toolboxList);
        }
        catch (MxFailedAuthenticationException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (MxInvalidTransactionException e2)
        {
            DEBUG.exception(e2);
            DEBUG.exit(METHOD_NAME);
            throw e2;
        }

    	DEBUG.exit(METHOD_NAME);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Method: formatAndOutputList()  (PROTECTED)
    ////////////////////////////////////////////////////////////////////////////
    protected void formatAndOutputList(Collection toolboxList)
        throws MxException
    {
        final String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);

        // Names appear in the collection's iteration order; an empty collection prints nothing.
        Iterator listIter = toolboxList.iterator();
        while (listIter.hasNext())
        {
            MxToolBox toolbox = (MxToolBox)listIter.next();
            // Plain names go to myOutPrintWriter, the executor's text output.
            myOutPrintWriter.println(toolbox.getName().toString());
        }

        DEBUG.exit(METHOD_NAME);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Method: assignArgumentValue()
    ////////////////////////////////////////////////////////////////////////////
    public void assignArgumentValue(int option, String value)
        throws MxInvalidOptionException
    {
        // Every option letter ends in the MxInvalidOptionException thrown below, so only the bare
        // command is valid; subclasses override this to accept their own options.
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        // No options are defined for this command.
        MxInvalidOptionException e =
            new MxInvalidOptionException((char)option);
        DEBUG.exception(e);
        DEBUG.exit(METHOD_NAME);
        throw e;
    }

    /**
    * Class object cached for the tracer.
    */
    static Class cachedClass;

    /**
     * Wraps ClassNotFoundException as NoClassDefFoundError for use in the static DEBUG
     * initializer.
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
