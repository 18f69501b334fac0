package com.hp.mx.core.foldermanager;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Holds a view id together with its polling rate, status policy and the session ids it applies to.
 * It is passed between the folder manager and the worker thread.
 */
public class ViewIdInfo implements Cloneable
{
	/**
	 * How often this view needs to be updated
	 */
	private int pollingRate = 0 ;
	
	/**
	 * Type of the status policy
	 */
	private int policyType = 0 ;
	
	/**
	 * List of sessionids that define to whom the policy is to be applied.
	 */
	private Vector sessionIds = null ;
	
	/**
	 * The view id that this class represents
	 */
	private int viewId = -1 ;
	
	/**
	 * An actual object that defines the policy to be applied
	 */
	private QueryStatusPolicy QSP = null ;
	
	/**
	 * This flag asks that the QueryPolling thread skip its timer for this view id query
	 */
	private boolean immediateFlag = false ;
	
	/**
	 * Default constructor
	 *
	 */
	public ViewIdInfo (){}
	
	/**
	 * Constructor
	 * @param pollingTime
	 * @param statusPolicyType
	 * @param sessionIDS
	 */
	public ViewIdInfo ( int pollingTime, int statusPolicyType, Vector sessionIDS )
	{
		//Set the class attributes
		this.pollingRate = pollingTime ;
		this.policyType = statusPolicyType ;
		// Copying the vector keeps later changes by the caller out of this object. A null
		// sessionIDS throws NullPointerException here.
		this.sessionIds = (Vector)sessionIDS.clone() ;
	}
	
	/**
	 * Setter for the polling rate, if the polling rate is set to be <= 0 then just return
	 * false.
	 * @param pollRate
	 * @return
	 */
	public boolean setPollingRate ( int pollRate )
	{
		//Set the polling rate if it is > 0
		if ( pollRate <= 0 )
		{
			// Rates of zero or less are refused and the old value is kept. The constructor does
			// not apply this check.
			return false ;
		}
		
		this.pollingRate = pollRate ;
		return true ;
	}
	
	/**
	 * Setter for the policy type
	 * @param type
	 */
	public void setPolicyType( int type )
	{
		//set the policy type
		this.policyType = type ;
	}
	
	/**
	 * Setter for a sessionId, if the id exists already then return false
	 * @param id
	 * @return
	 */
	public boolean setSessionIds ( Integer id )
	{
		if ( this.sessionIds == null )
		{
			this.sessionIds = new Vector() ;
			this.sessionIds.addElement (  id ) ;
		}
		else
		{
			// Duplicates are found with Integer.equals, so the same id is stored at most once.
			if ( this.sessionIds.contains ( id ) == true )
			{
				return false ;
			}
			else
			{
				this.sessionIds.addElement ( id ) ;
			}
		}
		return true ;
	}
	
	/**
	 * Setter for the immediate flag
	 */
	public void setImmediateFlag( )
	{
		this.immediateFlag = true ;
	}
	
	/**
	 * Getter for the immediate flag
	 * @return
	 */
	public boolean getImmediateFlag( )
	{
		return this.immediateFlag ;
	}
	
	/**
	 * Clear function for the immediate flag
	 */
	public void clearImmediateFlag()
	{
		this.immediateFlag = false ;
	}
	
	/**
	 * This method deletes the session id from our Vector
	 * @param id
	 * @return
	 */
	public boolean deleteSessionIds (  Integer id )
	{
		//If there are any session ids
		if ( isSessionIdsEmpty() == false )
		{
			Enumeration enumr = this.sessionIds.elements() ;
			
			Integer session = new Integer ( -1 ) ;
			
			boolean done = false ;
			
			while ( enumr.hasMoreElements() == true && done == false )
			{
				try
				{
					session = (Integer)enumr.nextElement() ;
					
					if ( session.equals ( id ) == true )
					{
						this.sessionIds.remove ( session ) ;
						return true ;
					}
				}
				catch ( Exception e ) {}
			}
		}
		else
		{
			// Deleting from an empty or null list counts as success. false means the id was absent
			// from a non-empty list.
			return true ;
		}
		return false ;
	}
	
	/**
	 * Set the view id
	 * @param viewID
	 */
	public void setViewId ( int viewID )
	{
		this.viewId = viewID ;
	}
	
	/**
	 * Returns true if the sessionIds vector is empty
	 * @return
	 */
	public boolean isSessionIdsEmpty()
	{
		//If the sessionIds vector is null
		if ( this.sessionIds == null )
		{
			return true ;
		}
		else
		{
			//If there are any elements
			if ( this.sessionIds.size() == 0 )
			{
				return true ;
			}
			else
			{
				return false ;
			}
		}
	}
	
	/****************************************************************************
	 * 
	 * Getters 
	 * 
	 ****************************************************************************/
	/**
	 * Return the polling rate
	 * @return
	 */
	public int getPollingRate ( )
	{
		return this.pollingRate ;
	}
	
	/**
	 * Returns the policyType
	 * @return
	 */
	public int getPolicyType ()
	{
		return this.policyType ;
	}
	
	/**
	 * Return the sessionIds vector
	 * @return
	 */
	public Vector getSessionIds()
	{
		// A copy is returned so callers cannot change the stored list. This throws when no session
		// ids were ever set.
		return (Vector)this.sessionIds.clone() ;
	}
	
	/**
	 * Return the viewId
	 * @return
	 */
	public int getViewId()
	{
		return this.viewId ;
	}
	
	/**
	 * Getter for the policy instance
	 * @return
	 */
	public QueryStatusPolicy getPolicyInstance()
	{
		return this.QSP ;
	}
	
	/**
	 * Setter for the policy instance.
	 * @param instance
	 */
	public void setPolicyInstance ( QueryStatusPolicy instance )
	{
		this.QSP = instance ;
	}
	
	/**
	 * Implement the cloneable interface to do a shallow copy
	 */
    public Object clone( ) 
    {
        Object o = null;
        
        try 
        {
            // The copy is shallow, so the clone shares the sessionIds vector and the policy
            // instance with the original.
            o = super.clone();
        } 
        catch(CloneNotSupportedException e) 
        {
            // Cannot happen while this class implements Cloneable. If it did, null would be
            // returned.
            e.printStackTrace();
        }
        
        return o;
    }

}
