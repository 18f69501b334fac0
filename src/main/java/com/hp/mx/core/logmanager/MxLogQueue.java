package com.hp.mx.core.logmanager;

import java.util.Vector;

/**
 * MxLogQueue
 *   This class handles the Logging  Queue. 
 *   It allows 
 *     enqueuing MxLog object in the queue. 
 *     dequeuing MxLog object from the top of the queue. 
 *     returns MxLog object from the top of the queue.
 */
public class MxLogQueue
{
	/**
	 * Unbounded: the constructor's size is only the initial capacity, so enqueue never blocks or
	 * drops entries.
	 */
	private Vector myLogQueue ;

	/**
	 *
	 *  MxLogQueue
	 *    Constructor.
	 *    
	 */
	public MxLogQueue (int queueSize)
	{
		// Create the vector
		myLogQueue = new Vector(queueSize);
	}

	/**
	 * enqueue
	 *   This method is used by the thread to enqueue a log element on to the Queue
	 *   @param logEntry  MxLog object that is to be enqueued.
	 */
	public synchronized void enqueue(MxLog logEntry)
	{
		// Appends at the end while deque() takes from the front, which gives FIFO order.
		myLogQueue.addElement(logEntry);
	}

	/**
	 * deque.
	 *   This method is used by the thread to remove log element from the queue.
	 *   The dequed logging object is removed from the queue. Null is returned 
	 *   if the queue is empty.
	 *   
	 */
	public synchronized MxLog deque()
	{
		MxLog retLogObj;
		// Check to see if the vector has objects in it
		if ( myLogQueue.size() > 0 )
		{
			retLogObj = (MxLog) myLogQueue.firstElement();
			// Synchronized, so the size check and the removal happen as one step between threads.
			// Removing index 0 shifts the remaining entries, so the cost grows with queue length.
			myLogQueue.removeElementAt(0);
		}
		else
		{
			retLogObj = null;
		}
		return retLogObj;
	}

	/**
	 * preview.
	 *   This method is used by the thread to 
	 *   get a reference to the log element from the queue.
	 *   returns null if the queue is empty.
	 *   <i>Use with caution</i>
	 */
	public synchronized MxLog preview()
	{
		MxLog retLogObj;
		// Check to see if the vector has objects in it
		if ( myLogQueue.size() > 0 )
		{
			// The entry stays in the queue, so the caller shares the object that a later deque()
			// returns.
			retLogObj = (MxLog) myLogQueue.firstElement();
		}
		else
		{
			retLogObj = null;
		}
		return retLogObj;
	}

	/**
	 * Get the size of the queue
	 */
	public synchronized int  getQueueSize()
	{
	    int queueSize = 0;
	    queueSize = myLogQueue.size();
		return queueSize;
	}
}
