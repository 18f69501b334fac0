/*
 * Writes the toolbox list as XML instead of plain names. It reuses the parent's execute to fetch
 * the list and overrides formatAndOutputList to serialize it with the toolbox XML binder, the same
 * binder the add command tries first when reading files. Its one option, -b, stores a character
 * encoding in the inherited myCharEncoding field before execute runs.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLToolBoxBinder;

import java.util.Collection;
import java.util.List;

public class MxToolBoxListXMLCLIExecutor extends MxToolBoxListCLIExecutor
{
	////////////////////////////////////////////////////////////////////////////
    //
    // PRIVATE CONSTANTS
    //
    ////////////////////////////////////////////////////////////////////////////

    private static final String TRACER_NAME =
    	"MxToolBoxListXMLCLIExecutor";
    private static final MxTracer DEBUG =
        new MxTracer(MxToolBoxListXMLCLIExecutor.cachedClass != null ?
        MxToolBoxListXMLCLIExecutor.cachedClass :
        (MxToolBoxListXMLCLIExecutor.cachedClass =
        loadClass("com.hp.mx.cli.executors.MxToolBoxListXMLCLIExecutor")));


    ////////////////////////////////////////////////////////////////////////////
    // Method: formatAndOutputList()  (PROTECTED)
    ////////////////////////////////////////////////////////////////////////////
    protected void formatAndOutputList(Collection toolboxList)
        throws MxException
    {
        final String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);

        // Checked only when assertions are enabled with -ea; otherwise a null list reaches the
        // binder call.
        assert(toolboxList != null);

        // Write the compiled list as XML to the output stream.
        MxXMLToolBoxBinder binder = new MxXMLToolBoxBinder();
        // The Collection from getToolBoxList is cast to List, so a collection that is not a List
        // throws ClassCastException here; output goes to the byte stream myOutPrintStream rather
        // than the writer used for plain names.
        convertAndWriteObjectListToXMLFile(
            (List)toolboxList, myOutPrintStream, binder);

        DEBUG.exit(METHOD_NAME);
    }

    ////////////////////////////////////////////////////////////////////////////
    // Method: assignArgumentValue()
    ////////////////////////////////////////////////////////////////////////////
    public void assignArgumentValue(int option, String value)
        throws MxInvalidOptionException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option)
        {
            // Only 'b' is accepted, and its value is stored as given with no check here that the
            // encoding name exists.
            case 'b'  :
                myCharEncoding = value;
                break;

            default:
            {
                MxInvalidOptionException e = new MxInvalidOptionException((char)option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }

        DEBUG.exit(METHOD_NAME);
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
