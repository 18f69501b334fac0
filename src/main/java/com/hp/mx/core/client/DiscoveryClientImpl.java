/*
 * Client-side wrapper that turns node discovery and identification requests into calls on a
 * discovery controller. Each public method draws a fresh transaction from the session given at
 * construction, passes it with the caller's arguments to the matching controller method, and
 * traces entry and exit. A RemoteException from the controller is traced and replaced with
 * MxSessionClosedException, while the controller's checked exceptions reach the caller unchanged.
 * The constructor must set both the session and the controller before any request is made.
 */
package com.hp.mx.core.client;

import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.controllers.DiscoveryControllerIfc;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

/**
 * Defines an MxClient that is used for discovery of a node.
 */
public class DiscoveryClientImpl extends MxClientImpl implements DiscoveryClient 
{
    private final static String TRACER_NAME = "DiscoveryClientImpl";

    /**
     * Tracer keyed to this class, used for the enter, exit and exception traces of every method.
     */
    private final static MxTracer DEBUG = new MxTracer(DiscoveryClientImpl.class);

    /**
     * Controller that does the real work; the same object is also handed to the superclass
     * constructor.
     */
    protected DiscoveryControllerIfc myController = null;

    /**
     * Session that supplies transactions; nextTransaction is called once per request, so each
     * forwarded call carries its own transaction.
     */
    protected MxSessionClientImpl mySession = null;

    /**
     * Constructor for the class DiscoveryClientImpl. 
     * 
     * @param sessionManager
     *                The MxSessionManager that this subjectClient works with.
     * @param controller
     */
    public DiscoveryClientImpl(MxSessionClientImpl sessionManager,
            DiscoveryControllerIfc controller) {
        // The controller goes to MxClientImpl first, since the superclass must be built before the
        // fields below can be set.
        super(controller);

        final String METHOD_NAME = "DiscoveryClientImpl(MxSessionManager,MxTaskControllerIfc)";

        DEBUG.enter(METHOD_NAME);
        mySession = sessionManager;
        myController = controller;
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * DiscoverASystem method.
     * 
     * @param aNode
     * @param runIdentification
     * @param discSource 
     *                The source of the discovery
     * @throws MxSessionClosedException
     */
    public void discoverASystem(MxNode aNode, boolean runIdentification,
            String discSource, boolean waitForAdd)
    		throws MxInvalidNodeNameException, MxUndefinedUserException, 
    		       MxInvalidTransactionException, MxFailedAuthenticationException,
               		MxInvalidIPAddressException
    {
        final String METHOD_NAME = "DiscoverASystem(MxNode,boolean,string)";

        DEBUG.enter(METHOD_NAME);
        try
        {
			// The arguments are passed in the order they arrive, with the session transaction put
			// in front; discSource and waitForAdd reach the controller untouched.
			myController.discoverASystem(this.mySession.nextTransaction(), aNode, runIdentification, discSource, waitForAdd);
		} 
        catch (RemoteException e)
        {
			DEBUG.exception(e);
			// There is no finally block here, so the exit trace is written by hand before
			// throwing; without it the failure path would leave an entry trace with no matching
			// exit.
			DEBUG.exit(METHOD_NAME);
			// MxSessionClosedException is not in the throws clause, so it is unchecked and callers
			// see the lost connection without having to catch a declared exception.
			throw new MxSessionClosedException();
		}
        DEBUG.exit(METHOD_NAME);
    }

	public void discoverASystem(MxNode node, boolean getAuths,
			boolean isEventBased, boolean repeatable, AutomationEvent event, String discCategory) throws MxInvalidNodeNameException, MxUndefinedUserException, 
                                	MxInvalidTransactionException, MxFailedAuthenticationException, 
                                        MxInvalidIPAddressException
	{
        final String METHOD_NAME = "DiscoverASystem(MxNode,boolean,boolean,event,string)";

        DEBUG.enter(METHOD_NAME);
        
        try
        {
			// Same forwarding as the four-argument variant, but the event, its repeat flag and the
			// category string are handed on for event-driven discovery.
			myController.discoverASystem(this.mySession.nextTransaction(), node, getAuths, isEventBased, repeatable, event, discCategory);
		} 
        catch (RemoteException e)
        {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
        
        DEBUG.exit(METHOD_NAME);
	}

	public void identifyASystem(MxNode aNode, boolean skipIdentifiers) throws MxInvalidNodeNameException, MxInvalidTransactionException, MxFailedAuthenticationException
	{
        final String METHOD_NAME = "DiscoverASystem(MxNode,boolean,boolean,event,string)";

        DEBUG.enter(METHOD_NAME);
        
        try {
			// skipIdentifiers goes to the controller as is; unlike discovery, identification
			// declares no user or IP address exceptions.
			myController.identifyASystem(this.mySession.nextTransaction(), aNode, skipIdentifiers);
		} catch (RemoteException e) {
			
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxSessionClosedException();
		}
        
        DEBUG.exit(METHOD_NAME);
	}
}
