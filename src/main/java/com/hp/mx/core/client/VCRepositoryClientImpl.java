/*
 * Forwards VC repository requests to a controller, tagging each call with a transaction from the
 * shared session. The constructor stores both; getVCRMDevInfo draws a transaction, calls the
 * controller and turns a RemoteException into MxSessionClosedException, so callers see a closed
 * session rather than a transport error.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.controllers.VCRepositoryControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;
import java.util.List;

/**
 * The client side VC repository interface.
 * <P>
 */
public class VCRepositoryClientImpl
        extends MxClientImpl
            implements VCRepositoryClient {
                
	private static final String TRACER_NAME = "MxQueryClientImpl"; //$NON-NLS-1$
	private static final MxTracer  DEBUG = new MxTracer ( VCRepositoryClientImpl.class );

	protected VCRepositoryControllerIfc myController;
	protected MxSessionClientImpl mySession; 

	/**
	 * Constructor.
	 *
	 * @param sessionManager MxSessionClientImpl
	 * @param controller VCRepositoryControllerIfc
	 */
	public VCRepositoryClientImpl( MxSessionClientImpl sessionManager,
						 VCRepositoryControllerIfc controller )
	{
		super( controller );

		final String METHOD_NAME = "VCRepositoryClientImpl(MxSessionManager,VCRepositoryControllerIfc)"; //$NON-NLS-1$
		DEBUG.enter ( METHOD_NAME );

		// getVCRMDevInfo uses both fields without a null check, so they must be set here before
		// any query.
		mySession = sessionManager;
		myController = controller;
		
		DEBUG.exit ( METHOD_NAME );
	}

	public List getVCRMDevInfo() throws MxFailedAuthenticationException, MxInvalidTransactionException
	{

		final String METHOD_NAME = "VCRepositoryClientImpl.getVCRMDevInfo()"; //$NON-NLS-1$
		
		List vcrmDevs	  = null;

		try
		{
			// The session is asked for its next transaction on every call, before the controller
			// is reached.
			vcrmDevs = myController.getVCRMDevInfo( mySession.nextTransaction() );
		}
		catch ( RemoteException e )
		{
			DEBUG.exception( e );
			DEBUG.exit ( METHOD_NAME );
			throw new MxSessionClosedException();
		}
		finally
		{
			DEBUG.exit ( METHOD_NAME ); 
		}	
        return vcrmDevs;
	}
	
}
