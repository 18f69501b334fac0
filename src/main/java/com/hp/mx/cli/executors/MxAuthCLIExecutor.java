package com.hp.mx.cli.executors;

import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.client.MxAuthClient;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLAuthorizationBinder;

import java.rmi.RemoteException;
import java.util.List;

/**
 * <P>Base class for the authorization commands. It holds the user, toolbox, node and
 * node group given on the command line, builds the authorizations they name or reads
 * them from the XML file, and gets the authorization client in execute().</P>
 */
public abstract class MxAuthCLIExecutor extends MxCoreCLIExecutor
{

    /**
     * Not read in this class; the tracer below is built from the class itself.
     */
    private static final String TRACER_NAME = "MxAuthCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer( MxAuthCLIExecutor.class );

    /** the authorization client of the session, set by execute() */
    protected MxAuthClient myAuthClient;

    /** the user name given with -u */
    protected String myUserNameStr;

    /** the toolbox name given with -R */
    protected String myToolBoxNameStr;

    /** the node name given with -n */
    protected String myNodeNameStr;

    /** the node group name given with -g */
    protected String myNodeGroupNameStr;

    /**
     * <P>Gets the authorization client from the session.</P>
     *
     * @throws MxException the session or its client could not be had
     */
    public void execute() throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );

        // The common behavior of the base runs first. If it throws, myAuthClient is left as it
        // was.
        super.execute();

        try
        {
            // Every subclass reads myAuthClient after calling this method, so it must be set here.
            myAuthClient = getSessionClient().getAuthClient();
        }  // end try
        catch( MxException e )
        {
            // The exception is traced and rethrown unchanged, so the caller sees the client's own
            // error.
            DEBUG.exception( e );
            DEBUG.exit( METHOD_NAME );
            throw e;
        }  // end catch MxException

        DEBUG.exit( METHOD_NAME );
    }  // end execute()

    /**
     * <P>Reads the authorizations of the XML file given with -f.</P>
     *
     * @return the authorizations of the file
     * @throws MxException the file is not a valid authorization list
     * @throws RemoteException the server could not be reached
     */
    protected MxAuthorization[] getAuthsFromXMLFile()
        throws MxException, RemoteException
    {
        final String METHOD_NAME = "getAuthsFromXMLFile()";
        DEBUG.enter( METHOD_NAME );

        MxXMLAuthorizationBinder binder = new MxXMLAuthorizationBinder();
        List authList = getObjectListFromXMLFile( binder );
        // The raw List needs the typed array and the cast. An element that is not an
        // MxAuthorization makes toArray throw ArrayStoreException.
        MxAuthorization[] theAuths =
            ( MxAuthorization[] )authList.toArray( new MxAuthorization[authList.size()] );

        DEBUG.exit( METHOD_NAME );
        return theAuths;
    }  // end of getAuthsFromXMLFile()

    /**
     * <P>Builds the authorization named on the command line: the user (-u) and toolbox
     * (-R) on the node (-n) or on the node group (-g).</P>
     *
     * @return the authorization, alone in an array
     * @throws MxException a name is not valid
     * @throws RemoteException the server could not be reached
     */
    protected MxAuthorization[] getAuthsFromCommandLine()
        throws MxException, RemoteException
    {
        final String METHOD_NAME = "getAuthsFromCommandLine()";
        DEBUG.enter( METHOD_NAME );

        // The user and toolbox ids are built for both kinds of authorization.
        MxObjectID userID = new MxObjectID( new MxUserName( myUserNameStr ) );
        MxObjectID toolBoxID = new MxObjectID( new MxToolBoxName( myToolBoxNameStr ) );

        MxAuthorization theAuth;
        // When both -n and -g are given, the node wins and -g is ignored. When neither is given,
        // the node group branch runs with a null name.
        if( null != myNodeNameStr )
        {
            MxObjectID nodeID = new MxObjectID( new MxNodeName( myNodeNameStr ) );
            theAuth = new MxNodeAuthorization( userID, toolBoxID, nodeID );
        }  // end if
        else
        {
            MxObjectID nodeGroupID =
                new MxObjectID( new MxNodeGroupName( myNodeGroupNameStr ) );
            theAuth = new MxNodeGroupAuthorization( userID, toolBoxID, nodeGroupID );
        }  // end else

        DEBUG.exit( METHOD_NAME );
        // The array always holds exactly one authorization, so callers can treat both sources
        // alike.
        return new MxAuthorization[] { theAuth };
    }  // end of getAuthsFromCommandLine()
}  // end of class MxAuthCLIExecutor
