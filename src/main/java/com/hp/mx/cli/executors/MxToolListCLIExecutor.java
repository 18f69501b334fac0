package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxAmbiguousArgumentsException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This is the parent executor for all list executors. This executor uses the 
 * template method pattern, by creating a list of all the tool objects and 
 * calling the method formatAndOutputList(Collection). Subclasses simply
 * implement the way the tools are formatted and outputted to stdout.
 *
 */
public class MxToolListCLIExecutor extends MxToolCLIExecutor
{
	private static final String TRACER_NAME = "MxToolListCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(MxToolListCLIExecutor.class);

    /**
     * Creates the list of tools and calls formatAndOutputList()
     */
    public void execute() throws MxException
    {
        String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        super.execute();
        
        // Only MxException and RemoteException are caught here; a RemoteException is replaced by
        // an MxRemoteException that carries nothing from the original, so callers only ever see
        // MxException types.
        try
        {
        	Collection toolList = createToolList();
        	
        	// An empty list prints nothing at all, not even the tabular heading row or an empty
        	// XML document, because formatAndOutputList is skipped.
        	if (toolList.size() > 0)
            {
        		DEBUG.log("Beginning to list this amount of tools: " + toolList.size());
            	formatAndOutputList(toolList);
            }
            
        }
        catch (MxException e)
        {
            DEBUG.exception(e);
            // Every exit path calls DEBUG.exit before leaving so that enter and exit traces stay
            // paired.
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (RemoteException e)
        {
            MxRemoteException remoteEx = new MxRemoteException();
            DEBUG.exception(remoteEx);
            DEBUG.exit(METHOD_NAME);
            
            throw remoteEx;
        }
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * This method formats and outputs the tools to stdout 
     */
    protected void formatAndOutputList(Collection toolList) throws MxException
    {
		String METHOD_NAME = "formatAndOutputList(Collection)";
		DEBUG.enter(METHOD_NAME);
		
        // Elements are cast to MxTool, so the collection must hold only MxTool objects; output
        // order is the collection's iteration order.
        Iterator iter = toolList.iterator();
        
        while(iter.hasNext())
        {
        	MxTool tool = (MxTool)iter.next();
            MxToolName toolName = tool.getName();
            myOutPrintWriter.println(toolName);    
        }
        DEBUG.exit(METHOD_NAME);
    }
    
    /**
     * Validates that only category OR tools have been specified
     */
    public void validate() throws MxAmbiguousArgumentsException
    {
        String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);


        // Names and categories are mutually exclusive; either one alone, or neither (which lists
        // every tool), is accepted.
        if ((myToolNames.size() != 0) && (myCategories.size() != 0))
        {
            MxAmbiguousArgumentsException e = new MxAmbiguousArgumentsException("t | c");
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }
  
    /**
     * Assigns program arguments 
     */
    public void assignArgumentValue(int option, String value) throws MxException
    {
        String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        // The option arrives as an int but is compared with char literals, so the caller passes
        // the character code of the switch letter.
        switch (option) 
        {
    	    case 't':
                addToolName(value);
    	        break;
    	    case 'c':
    	    	addCategory(value);
    	    	break;
        	default:
        	    // The cast back to char lets the exception report the switch letter rather than
        	    // its numeric code.
        	    MxInvalidOptionException e = new MxInvalidOptionException((char) option);
        	    DEBUG.exception(e);
        	    DEBUG.exit(METHOD_NAME);
        	    throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Creates a list of tool objects which will be listed. If category was specified
     * then all tools in that category will be included. If the tool name was specified
     * then only that tool will be included. If no specification was made, then the entire
     * list of tools will be in the list.
     */
    private Collection createToolList() throws MxException, RemoteException
    {
    	String METHOD_NAME = "createToolList()";
    	DEBUG.enter(METHOD_NAME);
    	
    	// This fills myToolNames in place, so the loop below reads names from categories or the
    	// full list as well as names given with -t.
    	createToolNameList();
    			
    	DEBUG.log("Creating an array for this number of tool objects: " + myToolNames.size());
    	// Sized from the name count as a capacity hint; names that are not found are skipped, so
    	// the result may hold fewer tools.
    	Collection toolList = new ArrayList(myToolNames.size());
		    	    		
        Iterator iter = myToolNames.iterator();
        		
	    while (iter.hasNext())
	    {
	    	try
	    	{
	    	    MxToolName toolName = (MxToolName)iter.next();
	    	    
	    	    DEBUG.log("Reading this tool from tool manager: " + toolName.toString());
	    	    MxTool aTool = myToolClient.getTool(new MxObjectID(toolName));
	    	    toolList.add(aTool);	
	    	}
	    	catch (MxUndefinedToolException e)
	    	{
	    		// We don't want to throw these exceptions if we 
	    		// listed the entire list of tools                    			
	   			if (myToolName != null)
	   			{
			    	DEBUG.exception(e);
			    	DEBUG.exit(METHOD_NAME);
	   				throw e;
	   			}
	    	}
	    }
    	DEBUG.exit(METHOD_NAME);    		
    	return toolList;
    }

    /**
     * Creates the list of tools based on categories or the entire list of tools from tool manager.
     */
    private void createToolNameList()
        throws MxFailedAuthenticationException, MxInvalidTransactionException, RemoteException
    {
        String METHOD_NAME = "createToolNameList()";
        DEBUG.enter(METHOD_NAME);

	    // Prepare a set of tool names to be listed. There was a category specified. Lets get the tools 
		// from this category 
    	if (myCategories.size() != 0)
     	{
     		Iterator iter = myCategories.iterator();
     		while (iter.hasNext())
     		{
     			String categoryName = (String)iter.next();
     			DEBUG.log("Getting list of tools based on category: " + categoryName);
     			Collection toolsInCategory = myToolClient.getToolGroupMemberToolNames(categoryName);
     			// A tool in several requested categories is added once per category if myToolNames
     			// allows duplicates, and is then fetched and listed more than once.
     			myToolNames.addAll(toolsInCategory);
     		}         				
        }
     	// A category or tool was not specified. This tells us we need to list all the tools
     	else if (0 == myToolNames.size())
 		{
		    DEBUG.log("Getting the entire list of tools from tool manager.");
 		    List toolNameList = myToolClient.getToolNames();
 		    myToolNames.addAll(toolNameList);
 		}
		DEBUG.exit(METHOD_NAME);
    }
    
}
