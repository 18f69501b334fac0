package com.hp.mx.cli.utilities;

import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;

import java.util.Locale;

/**
 *
 * Class: MxCLIServiceFacade<br/>
 *
 * Service facade for the CLI that owns a session client
 */
public class MxCLIServiceFacade extends MxServiceFacade 
{
    /** TRACER_NAME for debugging */
    private static final String TRACER_NAME = "MxCLIServiceFacade";

    /** DEBUG */
    private static final MxTracer DEBUG = new MxTracer(MxCLIServiceFacade.class);

    
    /** own instance of the session client. created on first getter call if NULL  */
    private MxSessionClient mySessionClient;
    
    // ****************************************************************************
    // * Constructors
    // ****************************************************************************
    
    public MxCLIServiceFacade ( ) 
    {
        // A session client is not made here; fetchSessionClient creates one when first asked.
        super();
    }

    /**
     * The caller's client is used as given and is ended by shutdown, so the facade ends up owning
     * it.
     */
    public MxCLIServiceFacade ( MxSessionClient sessionClient ) 
    {
        this.mySessionClient = sessionClient;
    }
    

    /**
     * Returns the session client, starting a session for the current OS login and default locale
     * the first time. This is not synchronized, so two threads calling it at once could each start
     * a session.
     */
    public MxSessionClient fetchSessionClient() throws MxException 
    {
        if ( null == this.mySessionClient )
        {
            String loginName = MxOS.getCurrentLoginName();
            MxSessionClient sessionClient = new MxSessionClientImpl();
            // If startSession throws, the field stays empty, and later calls try again.
            sessionClient.startSession (new MxUserName (loginName), Locale.getDefault());
            this.mySessionClient = sessionClient;
        }
        return this.mySessionClient;
    }

    /**
     * get associated user.
     * @return the session user
     * @throws MxException 
     */
    public MxUser getCurrentUser() throws MxException 
    {
        String METHOD_NAME = "getCurrentUser()";
        DEBUG.enter( METHOD_NAME );
        // Calling this may start a session.
        MxSessionClient sessionClient = this.fetchSessionClient();
        MxUser currentUser = sessionClient.getSessionUser();
        DEBUG.exit( METHOD_NAME );
        return currentUser;
    }
    
    /**
     * Shutdown and clean up any members.
     */
    public void shutdown() 
    {
        String METHOD_NAME = "shutdown()";
        DEBUG.enter( METHOD_NAME );
        try
        {
            // If no session was ever fetched, there is nothing to end.
            if ( this.mySessionClient != null )
            {
                this.mySessionClient.endSession();
            }
        } catch ( MxException ignore ) {}
        super.shutdown();
        DEBUG.exit( METHOD_NAME );
    }
}
