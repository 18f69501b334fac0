package com.hp.mx.soap.v5_0.ejb;

import com.hp.mx.portal.core.MxObjSelections;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

/**
 * This is the EJB business-method interface of the SoapBean EJB.
 *
 */
public interface SoapBean extends EJBObject
{
			

	/**
	 * Records selections under jobId and links jobId to sessionID so releaseSelections can drop
	 * them later.
	 */
	public void saveSelections(int sessionID, String jobId, MxObjSelections selections) throws RemoteException;

	public MxObjSelections getSelections(String jobId) throws RemoteException;

	public void releaseSelections(int sessionId) throws RemoteException;
	
}
