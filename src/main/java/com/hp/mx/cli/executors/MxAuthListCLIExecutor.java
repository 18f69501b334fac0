package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;
import java.util.List;

/**
 * <P>This class lists the authorizations that the session user may see, one per line in
 * the form user:toolbox:node (or user:toolbox:nodegroup). Subclasses output the list in
 * other formats.</P>
 */
public class MxAuthListCLIExecutor extends MxAuthCLIExecutor
{

    private static final String TRACER_NAME = "MxAuthListCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer( MxAuthListCLIExecutor.class );

    /**
     * Reads the visible authorizations from the core and passes them to
     * {@link #formatAndOutputList(List)}.
     *
     * @throws MxException the authorizations could not be read
     */
    public void execute() throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );

        // execute any common behavior
        super.execute();

        try
        {
            // myAuthClient is set by MxAuthCLIExecutor.execute(), so super.execute() must run
            // before this line.
            List authList = myAuthClient.getVisibleAuthorizations();
            // Subclasses override formatAndOutputList to change only the output format; the
            // reading stays here.
            formatAndOutputList( authList );
        }  // end try
        catch( MxException e )
        {
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }  // end catch MxException

        DEBUG.exit( METHOD_NAME );
    }  // end execute()

    /**
     * Outputs each authorization of the list on its own line.
     *
     * @param authList the list of MxAuthorization objects
     * @throws MxException in the subclasses, the list could not be output
     */
    protected void formatAndOutputList( List authList ) throws MxException
    {
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter( METHOD_NAME );

        // An empty list prints nothing, not even a heading.
        Iterator iter = authList.iterator();
        while( iter.hasNext() )
        {
            // Every element must be an MxAuthorization, or this cast throws ClassCastException.
            MxAuthorization auth = ( MxAuthorization )iter.next();
            myOutPrintWriter.println( auth.toString() );
        }  // end while

        DEBUG.exit( METHOD_NAME );
    }  // end of formatAndOutputList(List)

    /**
     * <P>The list takes no option values.</P>
     *
     * @param option the option character
     * @param value the option argument value
     * @throws MxInvalidOptionException always, the option is not one of this operation
     */
    public void assignArgumentValue( int option, String value )
        throws MxInvalidOptionException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter( METHOD_NAME );

        // Every option is rejected whatever its value, because the list has no options of its own.
        MxInvalidOptionException e = new MxInvalidOptionException( ( char )option );
        DEBUG.exception( e );
        DEBUG.exit( METHOD_NAME );
        throw e;
    }  // end of assignArgumentValue(int,String)
}  // end of class MxAuthListCLIExecutor
