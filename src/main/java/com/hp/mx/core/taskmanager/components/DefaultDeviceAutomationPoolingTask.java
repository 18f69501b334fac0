package com.hp.mx.core.taskmanager.components;

import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.core.utilities.ThreadCacheCallback;

import java.util.LinkedList;

/**
 * A device automation task that works on several devices at once. It keeps a pool of worker
 * objects and a thread cache of the same size: for each device a subclass takes a worker with
 * popWorkerObject, fills it and runs it with startThread; when the worker has run, the thread
 * cache calls threadCompletedRun, which gives the worker back to the pool. popWorkerObject waits
 * while every worker is busy, and the end of a construction waits until every worker is back.
 * <p>
 * Subclasses tell the number of workers with getPrefferedThreadCount and make each worker with
 * getWorkerClassObject.
 */
public abstract class DefaultDeviceAutomationPoolingTask extends DefaultDeviceAutomationTask
		implements ThreadCacheCallback {

	/** Idle threads of the cache are dropped after 5 minutes. */
	private static final int THREAD_IDLE_TIMEOUT = 300000;

	private ThreadCache myWorkerThreadCache = null;

	/** Workers that are not running, and the lock of the pool. */
	private final LinkedList myIdleWorkers = new LinkedList();

	/** Number of workers made for the pool. */
	private int myWorkerCount = 0;

	/**
	 * @return the number of devices worked on at once
	 */
	public abstract int getPrefferedThreadCount();

	/**
	 * @return a new worker for the pool
	 */
	public abstract Runnable getWorkerClassObject();

	/**
	 * Makes the thread cache and the workers, then starts the task.
	 */
	public void start() {
		// At least one worker is made even when a subclass asks for zero or fewer; an empty pool
		// would leave popWorkerObject waiting for good.
		int threadCount = Math.max(getPrefferedThreadCount(), 1);

		// The cache is sized to the worker count, so each worker taken from the pool has a thread
		// to run on.
		myWorkerThreadCache = new ThreadCache(ComponentName());
		myWorkerThreadCache.setCachesize(threadCount);
		myWorkerThreadCache.setMinCacheSize(0);
		myWorkerThreadCache.setGrowAsNeeded(false);
		myWorkerThreadCache.setIdleTimeout(THREAD_IDLE_TIMEOUT);
		myWorkerThreadCache.initialize();

		// The pool is filled and the count set under its lock, so constructionCompleted never
		// compares against a count that does not match the pool. The clear drops workers left from
		// an earlier start.
		synchronized (myIdleWorkers) {
			myIdleWorkers.clear();
			for (int i = 0; i < threadCount; i++) {
				myIdleWorkers.add(getWorkerClassObject());
			}
			myWorkerCount = threadCount;
		}
		getDebugLogger().fine(ComponentName() + " initted with " + threadCount + " workers");

		// The task starts only once the cache and pool exist, since running it takes workers and
		// threads from them.
		super.start();
	}

	/**
	 * Stops the task and the threads of its cache.
	 */
	public void stop() {
		// startThread must not be called after stop, as the cache is null from then on.
		super.stop();
		if (myWorkerThreadCache != null) {
			myWorkerThreadCache.shutDown();
			myWorkerThreadCache = null;
		}
	}

	/**
	 * @return the thread cache that runs the workers
	 */
	public ThreadCache getWorkerThreadCache() {
		return myWorkerThreadCache;
	}

	/**
	 * Takes a worker from the pool, waiting while all workers are running.
	 *
	 * @throws InterruptedException if the wait is interrupted
	 */
	public Runnable popWorkerObject() throws InterruptedException {
		synchronized (myIdleWorkers) {
			// A loop, not a single wait: notifyAll wakes every waiter for one returned worker, and
			// the wait can also end spuriously.
			while (myIdleWorkers.isEmpty()) {
				myIdleWorkers.wait();
			}
			return (Runnable) myIdleWorkers.removeFirst();
		}
	}

	/**
	 * Runs a worker taken from the pool on a thread of the cache; threadCompletedRun is called
	 * when it has run.
	 */
	public void startThread(Runnable worker) {
		myWorkerThreadCache.getThread(worker, true, this, ThreadCache.NO_MAX_RUN_TIME);
	}

	/**
	 * Gives the worker back to the pool. Subclasses that override this call it once the worker
	 * is done with.
	 */
	public void threadCompletedRun(Runnable worker) {
		synchronized (myIdleWorkers) {
			myIdleWorkers.addLast(worker);
			// notifyAll, not notify, because both popWorkerObject and constructionCompleted wait
			// on this lock and either may need the wakeup.
			myIdleWorkers.notifyAll();
		}
	}

	/**
	 * Waits until every worker is back in the pool, so that all devices are done, then completes
	 * the job.
	 */
	public void constructionCompleted(ConstructionStateEvent cse) {
		synchronized (myIdleWorkers) {
			// Each returned worker wakes this loop to test the count again. An interrupt ends the
			// wait, and the job is then completed while workers may still be running.
			while (myIdleWorkers.size() < myWorkerCount) {
				getDebugLogger().fine(ComponentName() + ": waiting for "
						+ (myWorkerCount - myIdleWorkers.size()) + " workers to complete");
				try {
					myIdleWorkers.wait();
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		// Called outside the lock, so threads giving workers back are not held up by the
		// completion.
		super.constructionCompleted(cse);
	}
}
