package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLToolBinder;

import java.util.Collection;
import java.util.List;

/**
 * XML implementation of the list executor
 *
 */
public class MxToolListXMLCLIExecutor extends MxToolListCLIExecutor
{
	private static final String TRACER_NAME = "MxToolListXMLCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(MxToolListXMLCLIExecutor.class);

    /**
	 * Overides method in the parent class to format and output 
	 * data to std out as an xml file
	 */
    protected void formatAndOutputList(Collection toolList) throws MxException
    {
        String METHOD_NAME = "formatAndOutputList(Collection)";
        DEBUG.enter(METHOD_NAME);

        MxXMLToolBinder binder = new MxXMLToolBinder();
        // The cast assumes the parent passes a List; the ArrayList built in createToolList
        // satisfies this. The output goes to the PrintStream rather than the PrintWriter used by
        // the other formats.
        convertAndWriteObjectListToXMLFile((List)toolList, myOutPrintStream, binder);
        
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * List specific assignment of program arguments
     * The -b switch allows the user to change the character encoding
     *  
     * @param option The argument option
     * @param value the argument value
     * 
     * @throws MxException common server exception
     */
    public void assignArgumentValue(int option, String value) throws MxException
    {
        String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        // This repeats the parent's -t and -c handling and adds -b, so a change to the parent's
        // options has to be made here too.
        switch (option) 
        {
			case 'b':
				// Only stores the encoding; it takes effect wherever myCharEncoding is read while
				// writing the XML.
				myCharEncoding = value;
			    break;
    	    case 't':
                addToolName(value);
    	        break;
    	    case 'c':
    	    	addCategory(value);
    	    	break;
        	default:
        	    MxInvalidOptionException e = new MxInvalidOptionException((char) option);
        	    DEBUG.exception(e);
        	    DEBUG.exit(METHOD_NAME);
        	    throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }
}
