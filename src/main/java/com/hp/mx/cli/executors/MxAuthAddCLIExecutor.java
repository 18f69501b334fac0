package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

/**
 * <P>This class executes the functionality of adding an authorization entity.</P>
 */
public class MxAuthAddCLIExecutor extends MxAuthCLIExecutor
{

    private static final String TRACER_NAME = "MxAuthAddCLIExecutor";

    /**
     * One tracer per class. Every method pairs DEBUG.enter with DEBUG.exit on each way out,
     * including just before a throw.
     */
    private static final MxTracer DEBUG = new MxTracer( MxAuthAddCLIExecutor.class );

    /**
     * Calls {@link #add} to add the entity (or entities).
     * 
     * @throws MxException the authorization could not be added
     *    from the core
     */
    public void execute() throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );

        // execute any common behavior
        super.execute();

        // Runs after super.execute(), so any shared setup done there is in place before the
        // delete.
        add();

        DEBUG.exit( METHOD_NAME );
    }  // end execute()

    /**
     * <P>Adds the authorization (or authorizations) to the core.</P>
     * 
     * @throws MxException the authorizations could not be read or added;
     * RMI errors are raised as a MxRemoteException.
     * @see com.hp.mx.cli.exceptions.MxRemoteException
     */
    private void add() throws MxException
    {
        final String METHOD_NAME = "add()";
        DEBUG.enter( METHOD_NAME );

        // filled either from the XML file or from the command line
        MxAuthorization[] theAuths = null;
        StringBuffer authMessage = null;

        // Both sources fill theAuths before the single addAuthorizations call. A failure while
        // reading either source means nothing is added.
        try
        {
            // if a file was selected, pull the objects from the file
            if( null != myXMLFileStream )
            {
                // A file given with -f takes precedence over the command line. validate() rejects
                // -u, -R, -n and -g in that case, so both sources are never mixed.
                theAuths = getAuthsFromXMLFile();
            }  // end if
            else
            {
                // Built from the user, toolbox and node or node group options that validate()
                // required.
                theAuths = getAuthsFromCommandLine();
            }  // end else

            // All authorizations are sent in one call, whichever source produced them.
            myAuthClient.addAuthorizations( theAuths );
        }  // end try
        catch( MxException e )
        {
            // Already an MxException, so it is rethrown unchanged after tracing.
            DEBUG.exception( e );
            // Exit is traced on this path too, so enter and exit stay paired when the method ends
            // by throwing.
            DEBUG.exit( METHOD_NAME );
            throw e;
        }  // end catch MxException
        catch( RemoteException e )
        {
            // RMI failures reach the caller only as an MxRemoteException, never as the raw
            // RemoteException.
            MxRemoteException e1 = new MxRemoteException();
            // The new exception is traced, not the original RemoteException, whose detail is
            // dropped here.
            DEBUG.exception( e1 );
            DEBUG.exit( METHOD_NAME );
            throw e1;
        }  // end catch RemoteException

        DEBUG.exit( METHOD_NAME );
    }  // end of add()

    /**
     * <P>Overrides the default validate method to allow the the
     * node name argument.</P>
     * 
     * @throws MxMissingOptionException a required option was missed
     * @throws MxUnexpectedOptionException an invalid option was found
     */
    public void validate()
        throws MxUnexpectedOptionException, MxMissingOptionException
    {
        // Reads only fields set by assignArgumentValue, so its result holds only after every
        // option has been assigned.
        final String METHOD_NAME = "validate()";

        DEBUG.enter( METHOD_NAME );

        // continue depending on the type of input, either file or command
        // line
        if( null != myXMLFileStream )
        {
            // toolbox and user are unnecessary since this information comes from
            // the XML file being parsed
            checkVariableSet( myUserNameStr, false, 'u' );
            // In file mode every identifying option must be absent, because the XML file supplies
            // them.
            checkVariableSet( myToolBoxNameStr, false, 'R' );

            // do not allow node or nodegroup objects as these too will come
            // from the XML file
            checkVariableSet( myNodeNameStr, false, 'n' );
            checkVariableSet( myNodeGroupNameStr, false, 'g' );
        }  // end if
        else
        {
            // require both the user name and toolbox name
            checkVariableSet( myUserNameStr, true, 'u' );
            // Both user and toolbox are mandatory when no file is given.
            checkVariableSet( myToolBoxNameStr, true, 'R' );

            // check that either a node or node group are set, NOT both
            if( myNodeNameStr != null && myNodeGroupNameStr != null )
            {
                // Node and node group are mutually exclusive. When both are given, the conflict is
                // reported against 'g'.
                MxUnexpectedOptionException e =
                    new MxUnexpectedOptionException( 'g' );
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
            }  // end if
            else if( null == myNodeNameStr && null == myNodeGroupNameStr )
            {
                // At least one target is required. The message names both alternatives.
                MxMissingOptionException e = new MxMissingOptionException( "n | g" );
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
            }  // end else
        }  // end else

        DEBUG.exit( METHOD_NAME );
    }  // end of validate()

    /**
     * <P>Assigns the option value to the local field.</P>
     * 
     * @param option the option character
     * @param value the option argument value
     * @throws MxInvalidOptionException the option character wasn't
     *    recognized
     */
    public void assignArgumentValue( int option, String value )
        throws MxException
    {
        // Only stores values. Deciding which options may go together is left to validate.
        final String METHOD_NAME = "assignArgumentValue(int,String)";

        DEBUG.enter( METHOD_NAME );

        // use the character to determine which option to set
        switch( option )
        {
            // A repeated option overwrites the earlier value, so only the last one counts.
            case 'u':
                myUserNameStr = value;
                break;
            case 'R':
                myToolBoxNameStr = value;
                break;
            case 'n':
                myNodeNameStr = value;
                break;
            case 'g':
                myNodeGroupNameStr = value;
                break;
            case 'f':
                // The file is opened as soon as the option is seen. A relative name is resolved
                // against the current working directory, so that directory must be set before the
                // arguments are assigned.
                setXMLFileReader( value );
                break;
            // Any option other than u, R, n, g and f is rejected. The int is cast to char for the
            // message, so 'x' gives "Invalid option: -x. (default)".
            default:
                MxInvalidOptionException e = new MxInvalidOptionException( ( char )option );
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
        }  // end of switch

        DEBUG.exit( METHOD_NAME );
    }  // end of assignArgumentValue(int,String)
}  // end of class MxAuthAddCLIExecutor
