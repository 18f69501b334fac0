package com.hp.mx.soap.v5_0.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Client side of the SoapBean EJB: finds its home interface through JNDI and creates the remote
 * object on which the selections of a job are saved, read and released.
 */
public class SoapBeanClient
{
	/**
	 * JNDI name under which the container binds the home interface of the SoapBean EJB.
	 */
	private static final String JNDI_NAME = "SoapBean";

	/**
	 * The home interface, looked up once.
	 */
	private static SoapBeanHome home = null;

	/**
	 * @return a remote SoapBean object
	 * @throws NamingException if the home interface is not bound
	 * @throws CreateException if the container cannot create the bean
	 * @throws RemoteException on a communication failure
	 */
	public static SoapBean getRemote() throws NamingException, CreateException, RemoteException
	{
		// Each call creates a new remote object; only the home interface is kept.
		return getHome().create();
	}

	private static synchronized SoapBeanHome getHome() throws NamingException
	{
		// A failed lookup leaves home null, so the next call tries again.
		if (home == null)
		{
			InitialContext context = new InitialContext();
			try
			{
				home = (SoapBeanHome) context.lookup(JNDI_NAME);
			}
			finally
			{
				// The context is closed even when the lookup throws.
				context.close();
			}
		}
		return home;
	}
}
