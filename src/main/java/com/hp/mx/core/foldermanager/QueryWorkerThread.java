package com.hp.mx.core.foldermanager;

import com.hp.mx.core.utilities.Semaphore;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.core.utilities.ThreadCacheCallback;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.objectspace.jgl.Queue;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The QueryWorkerThread is the eyes of the Folder Manager.
 * Queries for views are registered here grouped by polling rate. The QueryWorkerThread stores this information and
 * periodically hands the due queries to polling threads for every session.
 */
public class QueryWorkerThread extends Thread implements ThreadCacheCallback
{
	/**
	 * Kill Flag used to terminate the run method when a kill message is recieved
	 */
	private boolean							killFlag				=false;

	/**
	 * thread cache used to track the polling threads
	 */
	private ThreadCache						QueryThreadCache		=null;

	/**
	 * pool of queryStatusPollingThreads to be used 
	 */
	private Queue							QueryQueue				=null;

	/**
	 * time in milliseconds the thread sleeps between polling cycles
	 */
	private int								pollingRate				=60000;

	/**
	 * variable to determine if this is the first querey to be run by the thread
	 */
	boolean									firstTimePolling		=true;

	/**
	 * list of viewId queries to poll
	 */
	private Hashtable queryList =null;

	/**
	 * Semaphore to protect the queryList hashtable
	 */
	private static Semaphore				queryListLock			=null;

	/**
	 * Thread lock semaphore used to protect the queryworker thread from adding polling threads to the cache when there
	 * are no more
	 */
	private static Semaphore				threadLock				=null;

	/**
	 * used to determine if this is the first QueryWorkerThread to be initialized
	 */
	private static boolean					firstTime				=true;

	/**
	 * Debug subsystem for querying
	 */
	public static DebugSubsystem             debugSubsystem         = new DebugSubsystem ( QueryWorkerThread.class, "Folders" );

	/**
	 * Default constructor
	 */
	public QueryWorkerThread()
	{

		this.setName ( "QueryWorkerThread");
		this.queryList = new Hashtable() ;
		
		// The lock starts at count 0 with a maximum of 1. Every reader and writer of queryList
		// checks that waitForSingleObject returns 0 before touching the table, so queryList is
		// only changed while this lock is held. The field is static, so constructing a second
		// worker replaces the lock the first one uses.
		this.queryListLock = new Semaphore ( 0, 1 ) ;

		// Polling threads may use at most two thirds of the default database's connections,
		// rounded down. For example, 10 connections gives (2*10)/3 = 6 threads. With one or zero
		// connections this comes out as 0, and then run blocks at the first session it handles.
		int queryConnSize = ( 2 * DatabaseManager.getDefaultDatabase().getDbManagerInfo().getMaxDbConnections() ) / 3;

		// The count of this semaphore tracks how many threads are idle in QueryQueue. run takes
		// one before each pop, and threadCompletedRun gives one back after pushing the thread back
		// onto the queue.
		this.threadLock = new Semaphore ( 0, queryConnSize );

		this.QueryThreadCache = new ThreadCache ( "FolderQueries" );

		this.QueryThreadCache.setMinCacheSize ( 0 );
		this.QueryThreadCache.setCachesize ( queryConnSize );

		// The cache must never start more threads than the pool holds, because each thread it runs
		// was popped from QueryQueue and is only given back through threadCompletedRun.
		this.QueryThreadCache.setGrowAsNeeded ( false );
		this.QueryThreadCache.setIdleTimeout ( 360000 );

		this.QueryQueue = new Queue();

		// The pool is filled once here, and run only reuses these instances. The queue and
		// threadLock must be sized by the same queryConnSize, or pop will fail or threads will sit
		// unused.
		for ( int i = 0; i < queryConnSize; i++ )
		{
			this.QueryQueue.add ( new QueryStatusPollingThread() );
		}

		DebugOutput.log ( debugSubsystem, 30, "FolderManager.QueryWorkerThread have these threads:"+queryConnSize);
		
		QueryThreadCache.initialize();
	}

	/**
	 * Run method for this thread.  Each cycle it collects the queries that are due and fires off a polling
	 * thread for every session of each query, then sleeps until the next cycle.
	 */
	public void run()
	{
		// Holds the polling thread object to be run
		QueryStatusPollingThread QSP = null;
		
		Vector viewInfo = null;

		// Stores the view information format of a query
		ViewIdInfo vId = null;

		// Intermediate enumeration object
		Enumeration enumr = null;

		// Each cycle sleeps pollingRate ms, which is 60000, so one pass is treated as one minute.
		// getViewInfo counts down its minute counters on that basis.
		while ( this.killFlag == false )
		{
			// Gets view information
			viewInfo = this.getViewInfo();

			//Initialize enumeration
			enumr = viewInfo.elements();
			
			DebugOutput.log ( debugSubsystem, 30, "FolderManager.QueryWorkerThread.run has following queries ready to run:"+viewInfo.size());
			
			// Every session of every due view gets its own polling thread. When the pool is
			// exhausted, this loop blocks on threadLock until a running thread completes.
			while ( enumr.hasMoreElements() )
			{
				vId = (ViewIdInfo) enumr.nextElement();

				// for each user
				Enumeration sessionIds = vId.getSessionIds().elements();

				DebugOutput.log ( debugSubsystem, 30, "FolderManager.QueryWorkerThread.run viewId, number of user Ids:"+vId.getViewId()+","+vId.getSessionIds().size());
				
				
				while ( sessionIds.hasMoreElements() )
				{
					// get the instance of the QSP
					try
					{
						// Wait until there is an available thread in the
						// querythreadpool
						this.threadLock.waitForSingleObject();
						// grab the top most thread
						QSP = (QueryStatusPollingThread) this.QueryQueue.pop();
					}
					catch ( Exception e )
					{
						DebugOutput.log ( debugSubsystem, 30, "FolderManager.QueryWorkerThread.run QueryQueue pop failed" );
						QSP = null;
					}

					// The session is advanced only when a thread was obtained. After a failed pop,
					// the same session is tried again on the next pass of the loop.
					if ( QSP != null )
					{
						// Clear Params for QSP
						QSP.clearParams();

						//Set the information into the QSP object
						QSP.setPolicyClassInstance ( vId.getPolicyInstance() );

						QSP.setPollingRate ( vId.getPollingRate() );

						QSP.setViewId ( vId.getViewId() );

						// The session is read only after the thread is set up. This keeps the
						// session enumeration in step with the threads that are actually
						// dispatched.
						Integer sessionID = (java.lang.Integer)sessionIds.nextElement() ;
						
						QSP.setUserId (  sessionID);
						
						DebugOutput.log ( debugSubsystem, 30, "FolderManager.QueryWorkerThread.run add viewid, userser to threadcache:"+vId.getViewId()+","+sessionID.intValue());

						// run the thread by adding it to the ThreadCache
						this.QueryThreadCache.getThread( QSP, true, this );
					}
				}
			}

			// An interrupt, including the one resume() does not cause, just ends the sleep early.
			// The next cycle then still decrements the minute counters, so schedules run faster.
			try
			{
				// Wait for the next polling cycle
				Thread.sleep( this.pollingRate );
			}
			catch ( Exception e ){}
		}
	}

	/**
	 * Returns the information about a view. Information includes the view id, the appropriate policy,
	 * and the users of that policy.
	 * 
	 * @return
	 */
	private Vector getViewInfo()
	{

		//Stores the information for each view
		ViewIdInfo viewInfo = (ViewIdInfo)null ;
		
		WQClass WQC = (WQClass)null ;
		
		Vector workVector = new Vector() ;
		
		Enumeration viewEnum = (Enumeration)null ;
		
		// A group is due when its counter reaches 0 or less after the decrement. Its counter is
		// then reloaded with its polling rate. For example, a rate of 5 fires every fifth cycle,
		// and a new group starts at 0 so it fires on the next cycle.
		if ( this.queryListLock.waitForSingleObject() == 0 )
		{
			//Get Enumeration for the queryList
			Enumeration enumr = this.queryList.elements() ;
			
			//While we have more elements to process
			while ( enumr.hasMoreElements() == true )
			{
				//Each entry is processed individually so one failure does not stop the others
				try
				{
					//Retrieve the WQClass object
					WQC = (WQClass)enumr.nextElement() ;
					
					//Decrement the actual time left for executing the view queries
					WQC.setActualMinsLeft ( WQC.getActualMinsLeft() - 1 ) ;
					
					//If it is time to process the queries
					if ( WQC.getActualMinsLeft() <= 0 )
					{
						//Clear the immediate flag for this polling rate
						WQC.clearImmediateFlag() ;
						
						//Reload the actual minutes left for the next generic query
						WQC.setActualMinsLeft ( WQC.getPollingRate() ) ;
						
						//Get the enumeration for the viewid info for this polling rate
						viewEnum = WQC.getViewIdInfo().elements() ;
						
						//Loop through the view ids
						while ( viewEnum.hasMoreElements() == true )
						{
							// A failure on one view only skips that view, and the rest of the
							// group is still collected.
							try
							{
								//Get the Current view info
								viewInfo = (ViewIdInfo)viewEnum.nextElement() ;
								
								//Clear its immediate flag
								viewInfo.clearImmediateFlag() ;
								
								//Add the clone into the Vector for processing, the queriesthread can modifies these values
								workVector.add ( viewInfo.clone() ) ;
							}
							catch ( Exception e2 ){}
						}//end while ViewEnum
					}
					else
					{
						//Only process the viewids flagged for an immediate run
						//Get the enumeration for the viewid info for this polling rate
						viewEnum = WQC.getViewIdInfo().elements() ;
						
						//Loop through the view ids
						while ( viewEnum.hasMoreElements() == true )
						{
							// For a group that is not due, only views whose immediate flag is set
							// are sent. The flag is cleared here so each such view runs just once
							// ahead of its schedule.
							try
							{
								//Get the Current view info
								viewInfo = (ViewIdInfo)viewEnum.nextElement() ;
								
								//If its immediate flag is set
								if ( viewInfo.getImmediateFlag() == true )
								{
									//Clear its immediate flag
									viewInfo.clearImmediateFlag() ;
									
									//Add the clone into the Vector for processing, the queriesthread can modifies these values
									workVector.add ( viewInfo.clone() ) ;
								}
							}
							catch ( Exception e2 ){}
						}//end while
					}
				}
				catch ( Exception e1 ){}
			}
			// The list returned holds shallow clones taken while the lock was held. run can
			// therefore walk it after the lock is released, even if queries are added or removed
			// concurrently.
			this.queryListLock.releaseSemaphore ( 1 ) ;
			
			return workVector ;
		}
		// If the lock could not be taken, an empty list is returned and this cycle does nothing.
		return workVector ;
	}
	
	/**
	 * Tell the worker that the query status polling thread has finished its run and should be added back to the 
	 * QueryQueue
	 */
	public void threadCompletedRun(Runnable queryStatusPolling)
	{
		//Cast the runnable object to an actual QSP object
		QueryStatusPollingThread myQSP = (QueryStatusPollingThread)queryStatusPolling ;
		
		//Add the thread back into the QueryQueue
		this.QueryQueue.add ( myQSP ) ;
		
		// The thread is queued before the permit is released. This guarantees that a pop which
		// follows a successful wait finds an element.
		DebugOutput.log ( debugSubsystem, 30, "FolderManager.QueryWorkerThread.threadCompletedRun viewId, userId:"+myQSP.getViewId()+","+myQSP.getUserId());
		//Release the semaphore
		this.threadLock.releaseSemaphore ( 1 ) ;
	}
	
	/**
	 * When a folder manager registers a query it should register it with this method, this makes sure that it is in the 
	 * correct polling rate.
	 * 
	 * @param listOfQueries
	 */
	public void registerQuery ( Vector listOfQueries )
	{
		
		//Stores the information for each view
		ViewIdInfo viewInfo = (ViewIdInfo)null ;
		
		//WQ class object to process the polling rate for this view id query
		WQClass WQC = (WQClass)null ;
		
		// Groups are keyed by polling rate, so views that share a rate share one countdown. A view
		// registered twice is stored twice and is polled twice.
		if ( this.queryListLock.waitForSingleObject() == 0 )
		{
			//Initialize enumeration
			Enumeration enumr = listOfQueries.elements();
			
			while ( enumr.hasMoreElements() == true )
			{
				try
				{
					//Get the current view info
					viewInfo = (ViewIdInfo)enumr.nextElement() ;
					
					//Get the current WQClass ref based on the polling rate
					WQC = (WQClass)this.queryList.get ( new Integer ( viewInfo.getPollingRate() ) ) ;

					// firstElement throws when the view has no sessions. The catch below then
					// skips that view without registering it.
					DebugOutput.log ( debugSubsystem, 30, "FolderManager.QueryWorkerThread.RegisterQuery viewid, userid"+viewInfo.getViewId()+","+viewInfo.getSessionIds().firstElement());
					
					//If the listentry exists
					if ( WQC != null )
					{
						//Set the immediate flag
						WQC.setImmediateFlag() ;
						WQC.addViewIdInfo ( viewInfo ) ;
					}
					else
					{
						//Create the WQClass Object
						WQC = new WQClass() ;	
						
						//set the polling rate
						WQC.setPollingRate ( viewInfo.getPollingRate() ) ;
						
						//zero minutes
						WQC.setActualMinsLeft ( 0 ) ;
						
						//now
						WQC.setImmediateFlag() ;

						//add the view info to the vector
						WQC.addViewIdInfo ( viewInfo ) ;
						
						//add the object to the hashtable
						this.queryList.put ( new Integer ( WQC.getPollingRate() ), WQC ) ;
					}
				}
				catch ( Exception e ){ DebugOutput.log ( debugSubsystem, 30, "FolderManager.QueryWorkerThread.RegisterQuery failed" ); }
			}
			// The thread is resumed even when the lock was not obtained and nothing was
			// registered.
			this.queryListLock.releaseSemaphore ( 1 ) ;
		}
		
		//Resume the thread
		this.resume() ;
	}
	
	/**
	 * When a folder manager deregisters a query it should deregister it with this method.
	 * 
	 * @param listOfQueries
	 */
	public void deregisterQuery ( Vector listOfQueries )
	{
		
		//Stores the information for each view
		ViewIdInfo viewInfo = (ViewIdInfo)null ;
		
		//WQ class object to process the polling rate for this view id query
		WQClass WQC = (WQClass)null ;
		
		if ( this.queryListLock.waitForSingleObject() == 0 )
		{
			//Initialize enumeration
			Enumeration enumr = listOfQueries.elements();
			
			while ( enumr.hasMoreElements() == true )
			{
				try
				{
					//Get the current view info
					viewInfo = (ViewIdInfo)enumr.nextElement() ;
					
					DebugOutput.log ( debugSubsystem, 30, "FolderManager.QueryWorkerThread.deRegisterQuery viewid, userid"+viewInfo.getViewId()+viewInfo.getSessionIds().firstElement());
					
					//Get the current WQClass ref based on the polling rate
					WQC = (WQClass)this.queryList.get ( new Integer ( viewInfo.getPollingRate() ) ) ;

					//If the listentry exists
					if ( WQC != null )
					{
						
						//remove the matching entry
						WQC.deleteViewIdInfo ( viewInfo ) ;

						//If there are no more views for this time, then delete the entry
						if ( WQC.isViewIdInfoQueueEmpty() == true )
						{
							// A group is dropped once its last view is removed. Registering that
							// rate again creates a fresh group that is due immediately.
							this.queryList.remove ( new Integer ( WQC.getPollingRate() ) ) ;
						}
					}
				}
				catch ( Exception e ){}
			}
			this.queryListLock.releaseSemaphore ( 1 ) ;
		}
	}
	
}
