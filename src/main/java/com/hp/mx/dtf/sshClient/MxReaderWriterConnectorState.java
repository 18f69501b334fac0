package com.hp.mx.dtf.sshClient;

/**
 * The state of an MxReaderWriterConnector, shared between the thread that copies the stream and
 * the threads that wait for it: 0 not started, 1 copying, 2 the stream has ended, 3 closed.
 */
public class MxReaderWriterConnectorState {

	private int myValue = 0;

	public synchronized int getValue() {
		return myValue;
	}

	/**
	 * Sets the state and wakes the threads waiting for a state.
	 */
	public synchronized void setValue(int value) {
		myValue = value;
		notifyAll();
	}

	/**
	 * Waits until the state is the given one, or until the timeout has passed.
	 * @param state The state to wait for.
	 * @param timeoutMillis The longest wait in milliseconds.
	 * @throws InterruptedException if the wait is interrupted.
	 */
	public synchronized void waitForState(int state, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		long remaining = timeoutMillis;
		while (myValue != state && remaining > 0) {
			wait(remaining);
			remaining = end - System.currentTimeMillis();
		}
	}

	public synchronized String toString() {
		return Integer.toString(myValue);
	}
} // end of MxReaderWriterConnectorState
