package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLUserGroupBinder;

import java.util.List;

/**
 * Writes the list of user groups as XML.
 */
public class MxUserGroupListXMLCLIExecutor extends MxUserGroupListCLIExecutor
{
    /**
     * Tracing and debugging.
     */
    private static final String TRACER_NAME =
    "MxUserListXMLCLIExecutor";

    private static final MxTracer DEBUG =
        new MxTracer(MxUserGroupListXMLCLIExecutor.class);
    
    /**
     * Formats and outputs the list as XML to the output stream.
     * 
     * @param userList list of objects which get formatted and output.
     * 
     * @throws MxException If thrown by any called method.
     */
    protected void formatAndOutputList(List userList)
        throws MxException
    {
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter("formatAndOutputList(List)");
        assert (userList != null);
        // The binder is created per call, so no marshalling state carries over between
        // invocations.
        MxXMLUserGroupBinder marshaller = new MxXMLUserGroupBinder();
        // Unlike the plain-text subclasses, this writes through myOutPrintStream rather than
        // myOutPrintWriter, so the character encoding set by option 'b' can take effect on the
        // output bytes.
        convertAndWriteObjectListToXMLFile(userList, myOutPrintStream,
            marshaller);
        DEBUG.exit("formatAndOutputList(List)");
    }

    /**
     * Parses and assigns the value for the given CLI option.
     * 
     * @param option Character representation of the CLI argument option id.
     * @param value Argument value for the given CLI option.
     * 
     * @throws MxException If thrown by any called method.
     */
    public void assignArgumentValue(
        int option,
        String value)
        throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter("assignArgumentValue(int,String)");        

        switch (option) {
        // Option 'b' is accepted only here; the base user list executor rejects it as an invalid
        // option.
        case 'b' : // character encoding
            myCharEncoding = value;
            break;
        case 'u' : // user name
            this.setUserName(value);
            break;
        default :
            // Any option other than 'b' or 'u' is rejected with the option cast back to a char for
            // the message.
            MxInvalidOptionException e = new MxInvalidOptionException(
                (char)option);
            DEBUG.exception(e);
            DEBUG.exit("assignArgumentValue(int,String)");
            throw e;
        }
        
        DEBUG.exit("assignArgumentValue(int,String)");
    }
}
