package com.hp.mx.cli.utilities;

import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.PrintWriter;

/** Worker thread that takes a single node and calls all the collectors upon it.
 */
public class MxNodeThread extends Thread {
	/**
	 * Lazily cached class reference used only to name the tracer.
	 */
	static Class cachedClass;

	private static final MxTracer DEBUG = new MxTracer( cachedClass != null ? cachedClass :
			(cachedClass = classForName("com.hp.mx.cli.utilities.MxNodeThread")));

	public static final int STATE_SUSPENDED	= 0;
	public static final int STATE_RUNNING	= 1;
	public static final int STATE_STOPPED 	 = 2;

	protected volatile int myState;
	protected MxNodeThreadPool myThreadPool;
	protected MxCollectorsIterator myCollectorsIterator;
	protected MxQueueNode myMxQueueNode;
	protected PrintWriter myErrPrintWriter;

	public MxNodeThread(MxNodeThreadPool threadPool,
			PrintWriter errPrintWriter) {
		super();

		myCollectorsIterator = null;
		myMxQueueNode = null;
		myState = STATE_SUSPENDED;
		myThreadPool = threadPool;
		myErrPrintWriter = errPrintWriter;
	}

	public void run() {
		final String METHOD_NAME = "run()";
		DEBUG.enter(METHOD_NAME);

		// Loops until stopped: it waits while suspended, then runs one collector per pass over the
		// node it was handed.
		while (true) {
			if (myState == STATE_SUSPENDED) {
				try	{
					synchronized (this)	{
						// The state is checked again under the lock so a notify sent by _resume or
						// _stop before the wait is not lost.
						while (myState == STATE_SUSPENDED) {
							this.wait();
						}
					}
				}
				catch (InterruptedException e) {
					assert false;
				}
			}

			if (myState == STATE_STOPPED) {
				DEBUG.exit(METHOD_NAME);
				return;
			}

			assert myCollectorsIterator != null;
			assert myMxQueueNode != null;
			// The state is set to suspended before releasing, so the pool never hands out a thread
			// that is still running.
			if (!myCollectorsIterator.hasNext()) {
				// Node completely identified
				myState = STATE_SUSPENDED;
				myThreadPool.releaseThread(this);

			} else  {
				try	{
					myCollectorsIterator.next().identify(
							myMxQueueNode);
				}
				catch (RuntimeException	e) {
					DEBUG.exception(e);
					// Unchecked exceptions abandon the remaining collectors for this node; the
					// thread returns to the pool so the outstanding count is lowered.
					myErrPrintWriter.println(e.toString());

					myState = STATE_SUSPENDED;
					myThreadPool.releaseThread(this);
				}
				catch (MxException e) {
					// A checked failure abandons the remaining collectors for this node only; the
					// thread returns to the pool.
					myErrPrintWriter.println(e.getLocalizedMessage());

					myState = STATE_SUSPENDED;
					myThreadPool.releaseThread(this);
				}
			}
		}
	}


	/** Called from another thread to release this thread to continue running
	 */
	public synchronized void _resume(MxCollectorsIterator i,
			MxQueueNode qn) {
		final String METHOD_NAME =
				"_resume(MxCollectorsIterator, MxQueueNode)";
		DEBUG.enter(METHOD_NAME);

		// Must be called only on a thread just taken from the pool, which is always suspended.
		assert myState == STATE_SUSPENDED;
		myCollectorsIterator = i;
		myMxQueueNode = qn;
		myState = STATE_RUNNING;

		this.notify();

		DEBUG.exit(METHOD_NAME);
	}


	/** Called from another thread to stop this thread
	 */
	public synchronized void _stop() {
		final String METHOD_NAME = "_stop()";
		DEBUG.enter(METHOD_NAME);
		myState = STATE_STOPPED;
		notify();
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
