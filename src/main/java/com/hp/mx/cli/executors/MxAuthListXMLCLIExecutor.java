package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLAuthorizationBinder;

import java.util.List;

/**
 * <P>This class produces the list of authorizations in XML format</P>
 */
public class MxAuthListXMLCLIExecutor extends MxAuthListCLIExecutor
{

    private static final String TRACER_NAME = "MxAuthListXMLCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer( MxAuthListXMLCLIExecutor.class );

    /**
     * Formats the list into XML and dumps it into the output stream.
     * 
     * @param authList the list API objects
     * @throws MxException an MxXML exception from
     *    {@link com.hp.mx.cli.executors.MxCLIExecutor#convertAndWriteObjectListToXMLFile(List, java.io.OutputStream, com.hp.mx.utilities.xml.MxXMLObjectBinder)}
     */
    protected void formatAndOutputList( List authList ) throws MxException
    {
        // Assumes the caller has already read the authorizations; this step only writes them out
        // as XML.
        final String METHOD_NAME = "formatAndOutputList(List)";
        DEBUG.enter( METHOD_NAME );

        // Only checked when assertions are enabled. Otherwise a null list passes through to the
        // XML writer.
        assert authList != null;

        // create the xml binder
        MxXMLAuthorizationBinder binder = new MxXMLAuthorizationBinder();

        // binder does all the work
        convertAndWriteObjectListToXMLFile( authList, myOutPrintStream, binder );

        DEBUG.exit( METHOD_NAME );
    }  // end of formatAndOutputList(List)()

    /**
     * <P>Assigns the encoding option value to the local field.</P>
     * 
     * @param option the option character
     * @param value the encoding value
     * @throws MxInvalidOptionException the option character wasn't
     *    recognized
     */
    public void assignArgumentValue( int option, String value )
        throws MxInvalidOptionException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";

        DEBUG.enter( METHOD_NAME );

        // use the character to determine which option to set
        switch( option )
        {
            // The value is kept as given. It is checked and replaced with a canonical or fallback
            // name only when the XML is written, so an unknown name is not rejected here.
            case 'b':
                myCharEncoding = value;
                break;
            default:
                // The int is cast to char for the message, so values outside the char range are
                // reported truncated.
                MxInvalidOptionException e = new MxInvalidOptionException( ( char )option );
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
        }  // end of switch

        DEBUG.exit( METHOD_NAME );
    }  // end of assignArgumentValue(int,String)
}  // end of class MxAuthListXMLCLIExecutor
