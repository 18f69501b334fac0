package com.hp.mx.cli.executors;

import com.hp.mx.cli.utilities.MxCLIServiceFacade;
import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
 * <P>This class executes the actual command by using the arguments and
 * utilizing the core layer for the back-end work.</P>
 */
public abstract class MxCoreCLIExecutor extends MxCLIExecutor
{

    private static final String TRACER_NAME = "MxCoreCLIExecutor";

    /** the locally defined tracer for debugging */
    private static final MxTracer DEBUG = new MxTracer( MxCoreCLIExecutor.class );

    /** Local copy of the MxSessionClient */
    private MxSessionClient mySessionClient;

  // constructor
    /**
     * <P>Constructor for empty class used by the subclasses.</P>
     * 
     */
    public MxCoreCLIExecutor()
    {
    }  // end MxCoreCLIExecutor()

    /**
     * <P>Calls setSessionClient to get the client interface for use in
     * the executions operation.</P>
     * 
     * @throws MxException thrown from setSessionClient on errors in
     *    connecting to the core layer.
     * @see #setSessionClient(MxCLIServiceFacade)
     */
    public void execute() throws MxException
    {
        // The traced name is the constructor's name rather than "execute()".
        final String METHOD_NAME = "MxCoreCLIExecutor()";
        DEBUG.enter( METHOD_NAME );

        // Connects only on the first call, or when no client was injected through
        // setSessionClient. Later calls reuse the existing session.
        if( mySessionClient == null )
        {
            // connect to the service
            MxCLIServiceFacade serviceFacade = new MxCLIServiceFacade();
            // fetch the session client and user name
            setSessionClient( serviceFacade );
        }  // end if

        DEBUG.exit( METHOD_NAME );
    }  // end execute()


    /**
     * Gets the SessionClient from the core.
     * 
     * @return the Session client from the core
     */
    public MxSessionClient getSessionClient()
    {
        return mySessionClient;
    }  // end getSessionClient()

    /**
     * Sets the SessionClient and current user from the service facade.
     * 
     * @param serviceFacade the service facade reference
     * @throws MxException if an error occurs in connecting to the core
     *    or retrieving the user
     */
    public void setSessionClient( MxCLIServiceFacade serviceFacade )
        throws MxException
    {
        final String METHOD_NAME = "setSessionClient()";
        DEBUG.enter( METHOD_NAME );

        //setup the session client
        mySessionClient = serviceFacade.fetchSessionClient();
        //get the current user
        myCurrentUser = serviceFacade.getCurrentUser();
        //get current username
        myCurrentUserName = myCurrentUser.getName().toString();

        DEBUG.exit( METHOD_NAME );
    } //end setSessionClient
} //end MxCoreCLIExecutor
