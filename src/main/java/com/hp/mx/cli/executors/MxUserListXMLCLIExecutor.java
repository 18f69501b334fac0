package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLUserBinder;

import java.util.List;

/**
 * MxUserListXMLCLIExecutor is the class that will format the user information
 * in the XML user format, and output that information to System.out or the
 * specified out stream.
 *
 */
public class MxUserListXMLCLIExecutor extends MxUserListCLIExecutor
{
    private static final String TRACER_NAME =
        "MxUserListXMLCLIExecutor";

    private static final MxTracer DEBUG =
        new MxTracer(MxUserListXMLCLIExecutor.class);

    /*
     * @see MxListCLIExecutor#formatAndOutputList(java.util.List)
     */
    protected void formatAndOutputList(List userList)
            throws MxException
    {
        String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter(METHOD_NAME);

        // Only the assert guards a null list, so with assertions off a null reaches the converter
        // unchecked.
        assert userList != null;

        // Create the XML File Binding
        MxXMLUserBinder binder = new MxXMLUserBinder();
        // Output goes to myOutPrintStream, so the XML lands wherever the base class pointed that
        // stream.
        convertAndWriteObjectListToXMLFile(userList, myOutPrintStream, binder);

        DEBUG.exit(METHOD_NAME);
    }

    public void assignArgumentValue(int option, String value)
            throws MxException
    {
        String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option)
        {
            // The value is stored as given, with no check that the encoding name is known.
            case 'b':
                myCharEncoding = value;
                break;
            case 'u':
                setUserName(value);
                break;
            // Any option other than 'b' or 'u' is rejected here, and the trace is closed before
            // the throw.
            default:
                MxInvalidOptionException e =
                    new MxInvalidOptionException((char)option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
        }

        DEBUG.exit(METHOD_NAME);
    } // end assignArgumentValue
} // end class
