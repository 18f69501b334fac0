package com.hp.mx.core.foldermanager;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is one polling-rate group in QueryWorkerThread's table. It holds a minute countdown
 * and the views due at that rate. It does no locking of its own, and callers hold queryListLock.
 */
public class WQClass
{
	/**
	 * Stores the initial polling rate for the ViewIdInfo vector
	 */
	private int pollingRate = 0 ;
	
	/**
	 * Number of minutes left for when the query is to actually be run
	 */
	private int actualMinsLeft = 0 ;
	
	/**
	 * List of viewIds along with policy and user information for queried viewids
	 */
	private Vector viewIds = null ;
	
	/**
	 * Set when a query is registered
	 */
	private boolean immediateFlag = false ;
	
	
	
	public WQClass (){}
	
	/**
	 * Set the polling rate
	 * @param pollRate
	 */
	public void setPollingRate ( int pollRate )
	{
		this.pollingRate = pollRate ;
	}
	
	/**
	 * Set the actual Minutes left
	 * @param minsLeft
	 */
	public void setActualMinsLeft ( int minsLeft )
	{
		this.actualMinsLeft = minsLeft ;
	}
	
	/**
	 * Setter for the immediate Flag
	 */
	public void setImmediateFlag( )
	{
		this.immediateFlag = true ;
	}
	
	/**
	 * Adds a viewIdInfo object to the vector
	 * @param viewInfo
	 */
	public void addViewIdInfo ( ViewIdInfo viewInfo )
	{
		if ( this.viewIds == null )
		{
			this.viewIds = new Vector() ;
			this.viewIds.addElement ( viewInfo ) ;
		}
		else
		{
				this.viewIds.addElement ( viewInfo ) ;
		}
	}
	
	/**
	 * Get the polling rate
	 * @return
	 */
	public int getPollingRate ( )
	{
		return this.pollingRate ;
	}
	
	/**
	 * Get the actual minutes left for polling
	 * @return
	 */
	public int getActualMinsLeft ( )
	{
		return this.actualMinsLeft ;
	}
	
	/**
	 * Reset the immediate flag to off
	 */
	public void clearImmediateFlag()
	{
		this.immediateFlag = false ;
	}
	
	/**
	 * Given a viewIdInfo object, find the entry with the same view id and policy type and delete it.
	 * @param viewInfo
	 * @return
	 */
	public boolean deleteViewIdInfo ( ViewIdInfo viewInfo )
	{
		//If there are any view ids
		if ( isViewIdInfoQueueEmpty() == false )
		{
			Enumeration enumr = this.viewIds.elements() ;
			
			ViewIdInfo nextView = null ;
			
			boolean done = false ;
			
			while ( enumr.hasMoreElements() == true && done == false )
			{
				try
				{
					nextView = (ViewIdInfo)enumr.nextElement() ;
					
					//If our corresponding ViewIdInfo elements are equal
					if ( ( nextView.getViewId() == viewInfo.getViewId() ) && ( nextView.getPolicyType() == viewInfo.getPolicyType() ) )
					{
						// Only the first entry whose view id and policy type both match is
						// removed. Any later duplicates stay in the list.
						this.viewIds.remove ( nextView ) ;
						return true ;
					}
				}
				catch ( Exception e ) {}
			}
		}
		else
		{
			// An empty group reports success, the same way ViewIdInfo.deleteSessionIds does.
			return true ;
		}
		return false ;
	}
	
	/**
	 * Determin if the viewIds vector is empty. 
	 * @return
	 */
	public boolean isViewIdInfoQueueEmpty()
	{
		//If the viewIds vector is null
		if ( this.viewIds == null )
		{
			return true ;
		}
		else
		{
			//If there are any elements
			if ( this.viewIds.size() == 0 )
			{
				return true ;
			}
			else
			{
				return false ;
			}
		}
	}
	
	/**
	 * Returns a copy of the viewIds vector
	 * @return
	 */
	public Vector getViewIdInfo()
	{
		// A copy lets callers iterate without holding on to the live list. This throws when no
		// view has ever been added, and QueryWorkerThread catches that per group.
		return (Vector)this.viewIds.clone() ;
	}
	
}
