/*
 * Adds tools read from an XML file named by the f option. assignArgumentValue passes that name to
 * setXMLFileReader, and validate uses checkVariableSet to check myXMLFileStream for the f option.
 * execute runs the inherited execute and then add. add takes the tool collection from
 * updateToolsFromXMLFile, stamps each tool with the current user and sends it to myToolClient,
 * reporting each outcome with numbered localized messages and finishing with a count of the tools
 * added.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Collection;
import java.util.Iterator;

/**
* Adds tools. Reads a file expected in XML toolbox format
* and adds each tool it describes with the inherited
* CLIExecutor tool-client.
*/
public class MxToolAddCLIExecutor extends MxToolCLIExecutor
{
    private final static MxTracer DEBUG =
        new MxTracer( MxToolAddCLIExecutor.class );

    // Execute toolname addition
    public void execute() throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        
        // add uses myToolClient, myCurrentUserName and the XML input, so it is called only after
        // the inherited execute has run.
        super.execute();

        add();

        DEBUG.exit(METHOD_NAME);
    }
    

    private void add() throws MxException
    {
        final String METHOD_NAME = "add()";
        DEBUG.enter(METHOD_NAME);
        
        // Counts only tools that addTool accepted, because the increment follows the addTool call.
        int toolsAdded = 0;
        
        // An empty collection skips the loop and still prints the summary, with a count of 0.
        Collection toolList = updateToolsFromXMLFile();
        DEBUG.log( "Trying to add this number of tools: " + toolList.size() );
        
        //iterate over each tool and add it through the tool client
        Iterator iter = toolList.iterator();
        while( iter.hasNext() )
        {
            MxTool thisTool = (MxTool) iter.next();
            MxToolName thisToolName = thisTool.getName();
            DEBUG.log( "Adding tool name: " + thisToolName );
            DEBUG.log( "having tool type: " + thisTool.getClass().toString() );
            try
            {
                thisTool.setCreatedBy(myCurrentUserName); // Override what existed in XML file.
                thisTool.setModifiedBy(myCurrentUserName);// Override what existed in XML file.
                // If addTool throws, the increment and the success message below are skipped for
                // this tool.
                myToolClient.addTool( thisTool );
                
                ++toolsAdded;
                // message 0: tool added
                String message = getLocalizedMessage( 0, thisToolName.toString() );
                myOutPrintWriter.println( message );
                DEBUG.log( message );
            }
            catch( com.hp.mx.core.toolmanager.MxDuplicateToolException ex )
            {
                // Duplicate, invalid, undefined-user and undefined-toolbox failures each go to
                // myErrPrintWriter as a numbered message followed by the exception's own text, and
                // the loop then continues with the next tool.
                DEBUG.exception( ex );
                
                // message 2: duplicate tool
                String message = getLocalizedMessage( 2, thisToolName.toString() );
                myErrPrintWriter.println( message );

                // The locale is set before getLocalizedMessage, so the exception text comes out in
                // the user's locale.
                ex.setLocale( myLocale ); 
                myErrPrintWriter.println( ex.getLocalizedMessage() );
            }
            catch( com.hp.mx.core.toolmanager.MxInvalidToolException ex )
            {
                DEBUG.exception(ex);
                
                // message 3: invalid tool
                String message = getLocalizedMessage( 3, thisToolName.toString() );
                myErrPrintWriter.println( message );

                ex.setLocale(myLocale); 
                myErrPrintWriter.println( ex.getLocalizedMessage() ); 
            }
            catch( com.hp.mx.core.subjects.usermanager.MxUndefinedUserException ex )
            {
              DEBUG.exception(ex);
  
              // message 4: undefined user
              String message = getLocalizedMessage( 4, thisToolName.toString() );
              myErrPrintWriter.println( message );

              ex.setLocale(myLocale); 
              myErrPrintWriter.println( ex.getLocalizedMessage() );
            }
            catch( com.hp.mx.core.toolboxmanager.MxUndefinedToolBoxException ex )
            {
              DEBUG.exception(ex);
  
              // message 5: undefined toolbox
              String message = getLocalizedMessage( 5, thisToolName.toString() );
              myErrPrintWriter.println( message );

              ex.setLocale(myLocale); 
              myErrPrintWriter.println( ex.getLocalizedMessage() );
            }
            catch( MxException e )
            {
                // Any other MxException stops the loop: tools already added stay added, and the
                // summary line is not printed.
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }  
        }

        // message 1: summary of tools added
        String message = getLocalizedMessage( 1, new Integer( toolsAdded ) );
        myOutPrintWriter.println( message );
        DEBUG.log( message );
        
        DEBUG.exit(METHOD_NAME);
    }


    /**
    * Check the file to be used for parsing.
    */
    public void validate() throws MxMissingOptionException, MxUnexpectedOptionException
    {
        final String METHOD_NAME = "validate()";
        DEBUG.enter(METHOD_NAME);
    
        // check that file was given
        checkVariableSet(myXMLFileStream, true, 'f');
    
        DEBUG.exit(METHOD_NAME);       
    }

  
    /**
    * Uses <code>setXMLFileReader</code> to set the XML file given
    * with the <code>f</code> option.
    */ 
    public void assignArgumentValue(int option, String value) throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch(option)
        {
            case 'f':
                // Only f is accepted, and its raw value goes to setXMLFileReader; any other option
                // raises MxInvalidOptionException naming that character.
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

}
