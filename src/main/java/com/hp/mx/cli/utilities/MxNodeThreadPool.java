/*
 * Hands out worker threads up to a fixed cap and takes them back when a node's collectors finish.
 * getThread reuses an idle thread first, else starts a new one while under the cap, else blocks
 * until releaseThread returns one. Each path raises the outstanding count, which releaseThread
 * lowers, so callers can poll getOutstandingThreadCount to see how many threads are busy.
 * stopAllReleasedThreads ends only idle threads.
 */
package com.hp.mx.cli.utilities;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;

public class MxNodeThreadPool {

	static Class cachedClass;

	private static final MxTracer DEBUG = new MxTracer( cachedClass != null ? cachedClass :
			(cachedClass = classForName("com.hp.mx.cli.utilities.MxNodeThreadPool")));

	protected LinkedList myAvailableThreads;
	protected int myMaxThreadCount;
	protected PrintWriter myErrPrintWriter;

	//Protected by synchronized block
	protected int myCurThreadCount = 0;
	//Volatile because it is read without synchronization
	protected volatile int myOutstandingThreadCount = 0;

	public MxNodeThreadPool(int maxThreadCount, 
			PrintWriter errPrintWriter) {
		super();
		myAvailableThreads = new LinkedList();
		myMaxThreadCount = maxThreadCount;
		myErrPrintWriter = errPrintWriter;
	}

	public synchronized MxNodeThread getThread() {
		final String METHOD_NAME = "getThread()";
		DEBUG.enter(METHOD_NAME);

		if (!myAvailableThreads.isEmpty()) {
			myOutstandingThreadCount++;
			DEBUG.exit(METHOD_NAME);
			return (MxNodeThread)myAvailableThreads.removeFirst();
		} else if (myCurThreadCount < myMaxThreadCount) {
			// With a cap of 2 and no idle threads, the first two calls start new threads here and
			// a third waits in the branch below.
			myCurThreadCount++;
			myOutstandingThreadCount++;
			MxNodeThread thread =
					new MxNodeThread(this, myErrPrintWriter);
			thread.start();

			DEBUG.exit(METHOD_NAME);
			return thread;
		} else {
			try {
				while (myAvailableThreads.isEmpty()) {
					// wait releases the pool lock so a worker's releaseThread can enter, add
					// itself and notify; the loop rechecks in case another caller took that thread
					// first.
					wait();
				}
			} catch (InterruptedException e) {
				assert false;
			}
			myOutstandingThreadCount++;
			DEBUG.exit(METHOD_NAME);
			return (MxNodeThread)myAvailableThreads.removeFirst();
		}
	}

	public synchronized void releaseThread(MxNodeThread thread) {
		final String METHOD_NAME = "releaseThread()";
		DEBUG.enter(METHOD_NAME);

		myOutstandingThreadCount--;
		myAvailableThreads.add(thread);
		notify();

		DEBUG.exit(METHOD_NAME);
	}

	public int getOutstandingThreadCount() {
		final String METHOD_NAME = "getOutstandingThreadCount()";

		return myOutstandingThreadCount;
	}

	
	public synchronized void stopAllReleasedThreads() {
		final String METHOD_NAME =
				"stopAllReleasedThreads()";

		DEBUG.enter(METHOD_NAME);

		Iterator i = myAvailableThreads.iterator();
		while (i.hasNext()) {
			MxNodeThread nt = (MxNodeThread)i.next();
			nt._stop();
			// Lowering the created count lets getThread start fresh threads later in place of the
			// stopped ones.
			myCurThreadCount--;
		}
		myAvailableThreads.clear();

		DEBUG.exit(METHOD_NAME);
	}


	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			//Rethrow as NoClassDefFoundError
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
