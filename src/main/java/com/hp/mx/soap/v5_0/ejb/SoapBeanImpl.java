package com.hp.mx.soap.v5_0.ejb;

import com.hp.mx.portal.core.MxObjSelections;

import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Session bean that keeps selections in static maps shared by every bean instance. Guarding them
 * relies on the lock of the class, which every instance shares.
 */
public class SoapBeanImpl implements SessionBean {

	/**
	 * This contains a static map of jobIDs to selections.
	 */
	private static HashMap selectionsByJobID = new HashMap();

	/**
	 * This contains the master list of sessionIDs and the 
	 * jobIDs corresponding to it. There may be more than one
	 * jobID per sessionID.
	 */
	private static HashMap jobIdListBySessionID = new HashMap();
	
	SessionContext sessionContext;


	// Lifecycle methods required to implement
	// "javax.ejb.SessionBean" interface.	
	public void ejbCreate() throws CreateException {}
	public void ejbRemove() {}
	public void ejbActivate() {}
	public void ejbPassivate() {}

	public void setSessionContext(SessionContext sessionContext)
	{
		this.sessionContext = sessionContext;
	}


	/**
	 * Saving the same jobId twice replaces the selections but adds the jobId to the session's list
	 * again.
	 */
	public void saveSelections(int sessionID, String jobId, MxObjSelections selections)
	{
		synchronized (SoapBeanImpl.class)
		{
			selectionsByJobID.put(jobId, selections);
		
			Integer integerSessionID = new Integer(sessionID);
			ArrayList jobIDs = (ArrayList)jobIdListBySessionID.get(integerSessionID);

			if (jobIDs == null)
			{
				jobIDs = new ArrayList();
				jobIdListBySessionID.put(integerSessionID, jobIDs);
			}
		
			jobIDs.add(jobId);
		}
	}

	public MxObjSelections getSelections(String jobId)
	{
		synchronized (SoapBeanImpl.class)
		{
			return (MxObjSelections)selectionsByJobID.get(jobId);
		}
	}



	/**
	 * This removes the selections associated with this sessionID
	 * from the internal pool of selections used by the SOAP server,
	 * and forgets the sessionID's list of jobIDs.
	 */
	public void releaseSelections(int sessionID)
	{
		synchronized (SoapBeanImpl.class)
		{
			Integer integerSessionID = new Integer(sessionID);
			ArrayList jobIDs = (ArrayList)jobIdListBySessionID.get(integerSessionID);

			if (jobIDs != null)
			{
			
				for (int index = 0; index < jobIDs.size(); index++)
				{
					String jobID = (String)jobIDs.get(index);
					if (selectionsByJobID.containsKey(jobID))
					{
						selectionsByJobID.remove(jobID);
					}
				}
			
				jobIDs.clear();
				jobIdListBySessionID.remove(integerSessionID);
			}
		}
	}


}
