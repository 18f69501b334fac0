/*
 * Modifies existing tools from the tool definitions read from an XML file, matching each one to
 * the stored tool by its object ID. execute runs the inherited setup, then modify, which asks
 * updateToolsFromXMLFile for the tools, copies each stored tool's GUID onto its replacement and
 * sends it to modifyTool. Per-tool failures are reported on the error stream and the loop moves
 * on, while any other MxException aborts the run. assignArgumentValue sets the flags and the XML
 * file before validate and execute run.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedArgumentException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

/**
 * This class modifies tools based on the input specified in the XML file. The main 
 * key in identifying the tools to modify is it's name. This is how the 
 * executor matches which tools need to be modified. All properties will get 
 * updated.
 *
 */
public class MxToolModifyCLIExecutor extends MxToolCLIExecutor
{
	private static final String TRACER_NAME = "MxToolModifyCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(MxToolModifyCLIExecutor.class);
 
    /**
     * Set by the 'i' option and passed to every modifyTool call.
     */
    private boolean myIgnoreToolBoxesFlag;
    /**
     * Set only by "-x force"; it allows a second modifyTool attempt after a tool fails validation.
     */
    private boolean myForceFlag;
    
    /**
     * Modifies the tool
     */
    public void execute() throws MxException
    {
        String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        super.execute();
        modify();
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Modifies a tool with the values specified in the XML file
     */
    private void modify() throws MxException
    {
    	String METHOD_NAME = "modify()";
    	DEBUG.enter(METHOD_NAME);

        Collection toolList = updateToolsFromXMLFile();
        DEBUG.log("Modifying this number of tools: " + toolList.size());

    	int toolsModified = 0;
    	String message = null;
        Iterator iter = toolList.iterator();
        while(iter.hasNext())
        {
        	MxTool thisTool = (MxTool)iter.next();
        	MxToolName thisToolName = thisTool.getName();	
            try
            {
            	// Fetching the stored tool first makes a name with no stored tool fail here with
            	// MxUndefinedToolException, before any modification is attempted.
            	MxTool currentTool = myToolClient.getTool(thisTool.getObjectID());
            	// need to set the GUID from the stored tool
            	thisTool.setGUID(currentTool.getGUID());
            	thisTool.setModifiedBy(myCurrentUserName);
            	    
            	// The first attempt always passes false for force, even when myForceFlag is set,
            	// so forcing happens only after this attempt throws MxInvalidToolException.
            	myToolClient.modifyTool(thisTool, myIgnoreToolBoxesFlag, false);
            	// The name is re-read after the modify call so the success message uses the tool's
            	// name at that point.
            	thisToolName = thisTool.getName();
            	toolsModified++;
            	message = getLocalizedMessage(6, thisToolName.toString());
            	myOutPrintWriter.println(message);
				DEBUG.log(message);
            } 
            catch (MxUndefinedToolException e)
            {
				DEBUG.exception(e);
            	message = getLocalizedMessage(8, thisToolName.toString());
            	myErrPrintWriter.println(message);
            	e.setLocale(myLocale);
	    		myErrPrintWriter.println(e.getLocalizedMessage());
            }
            catch (MxInvalidToolException e)
            {
            	// An exception thrown by this retry is not caught by the sibling catch clauses, so
            	// it leaves the loop and the method and no summary is printed.
            	if (myForceFlag)
            	{
            		// modify the tool
                	myToolClient.modifyTool(thisTool, myIgnoreToolBoxesFlag, myForceFlag);
                	thisToolName = thisTool.getName();
                	toolsModified++;
                	message = getLocalizedMessage(16, thisToolName.toString());
                	myOutPrintWriter.println(message);
    				DEBUG.log(message);
            	}
            	else
            	{
    				DEBUG.exception(e);
	            	message = getLocalizedMessage(9, thisToolName.toString());
	            	myErrPrintWriter.println(message);
	            	e.setLocale(myLocale);
		    		myErrPrintWriter.println(e.getLocalizedMessage());
            	}
            }
           	catch (MxUndefinedUserException e)
            {
            	message = getLocalizedMessage(10, thisToolName.toString());
            	myErrPrintWriter.println(message);
            	e.setLocale(myLocale);
	    		myErrPrintWriter.println(e.getLocalizedMessage());
            }
           	catch (MxUndefinedToolBoxException e)
            {
				DEBUG.exception(e);
            	message = getLocalizedMessage(11, thisToolName.toString());
            	myErrPrintWriter.println(message);
            	e.setLocale(myLocale);
	    		myErrPrintWriter.println(e.getLocalizedMessage());
            }
           	catch (MxException e)
            {
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
                throw e;
            }
    	} 
    	
        // Counts successful and forced modifications only; for example, with three tools where one
        // is undefined, the summary reports 2.
        message = getLocalizedMessage(7, new Integer(toolsModified));
    	myOutPrintWriter.println(message);
		DEBUG.log(message);

		DEBUG.exit(METHOD_NAME);
    }


    /**
     * Validate that the XML file has been specified 
     */
    public void validate() throws MxMissingOptionException, MxUnexpectedOptionException
    {
        String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);
        
        // The XML file is required, so the 'f' option must have set myXMLFileStream before modify
        // can read any tools.
        checkVariableSet(myXMLFileStream, true, 'f');
        
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Assigns the switch/argument values
     */
    public void assignArgumentValue(int option, String value) throws MxException
    {
        String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option) 
        {
    	    case 'i':
                myIgnoreToolBoxesFlag = true;
    	        break;
      	    // The only accepted value is "force"; any other value throws
      	    // MxUnexpectedArgumentException rather than being ignored.
      	    case 'x':
      	    	if (value.equals("force"))
      	    	{
                    myForceFlag = true;
                }
                else
          	    {
                 	MxUnexpectedArgumentException e = new MxUnexpectedArgumentException(value);
        	        DEBUG.exception(e);
        	        DEBUG.exit(METHOD_NAME);
        	        throw e;	    	    
	    	    }
                break;
	        case 'f':
				// The file named by the value becomes the source that updateToolsFromXMLFile reads
				// in modify.
				setXMLFileReader(value);
			    break;
        	// Options other than 'i', 'x' and 'f' are rejected, reported by their character value.
        	default:
        	    MxInvalidOptionException e = new MxInvalidOptionException((char) option);
        	    DEBUG.exception(e);
        	    DEBUG.exit(METHOD_NAME);
        	    throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }
 }
