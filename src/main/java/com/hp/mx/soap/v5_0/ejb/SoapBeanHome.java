package com.hp.mx.soap.v5_0.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

/**
 * This is the EJB home interface of the SoapBean EJB.
 *
 */
public interface SoapBeanHome extends EJBHome
{
	/**
	 * Create the EJB object (Remote Interface).  This method <i>must</i> match
	 * the create()-<i>method</i> in the EJB's deployment descriptor, and of course
	 * its name must match one of the <i>ejbCreate()</i> methods within the bean
	 * implementation.
	 */
	public SoapBean create() throws CreateException, RemoteException ;

}
