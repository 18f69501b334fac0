/*
 * Keeps queue nodes in a Vector in insertion order, so add appends and removeFirst takes the
 * oldest, giving first-in first-out use. Lookups by name, host name, GUID or identity walk the
 * queue with its own iterator and return the first match, or null when none matches.
 */
package com.hp.mx.cli.utilities;

import com.hp.mx.core.objectmodel.MxGUID;

import java.util.Vector;

public class MxNodeQueue {


	protected Vector myVector;


	public MxNodeQueue() {
		super();

		myVector = new Vector();
	}

	public boolean add(MxQueueNode o){
		return myVector.add(o);
	}


	public boolean remove(MxQueueNode o){
		return myVector.remove(o);
	}


	/**
	 * On an empty queue Vector.remove(0) throws ArrayIndexOutOfBoundsException, so callers check
	 * isEmpty first.
	 */
	public MxQueueNode removeFirst(){
		return (MxQueueNode)myVector.remove(0);
	}


	public MxNodeQueueIterator iterator(){
		return new MxNodeQueueIterator(myVector.iterator());
	}


	public boolean isEmpty(){
		return myVector.isEmpty();
	}


	public int size() {
		return myVector.size();
	}


	public MxQueueNode getNodeByName(String name) {
		MxNodeQueueIterator i = this.iterator();
		while (i.hasNext()) {
			MxQueueNode qn = i.next();
			if (qn.getMxNode().getNameString().equals(name)) {
				return qn;
			}
		}
		return null;
	}


	public MxQueueNode getNodeByHostname(String hostname) {
		MxNodeQueueIterator i = this.iterator();

		while (i.hasNext()) {
			MxQueueNode qn = i.next();
			if (qn.getMxNode().getHostName().equals(hostname)) {
				return qn;
			}
		}
		return null;
	}


	public MxQueueNode getNodeByGUID(MxGUID guid) {
		MxNodeQueueIterator i = this.iterator();

		while (i.hasNext()) {
			MxQueueNode qn = i.next();
			MxGUID qnGuid = qn.getMxNode().getGUID();
			// GUIDs are compared by their string form, and nodes with no GUID are skipped.
			if (null != qnGuid  &&  qnGuid.toString().equals(
					guid.toString())) {
				return qn;
			}
		}
		return null;
	}


	public boolean isInQueue(MxQueueNode qn) {
		MxNodeQueueIterator i = this.iterator();
		while (i.hasNext()) {
			// Matches by reference, not by equals.
			if (i.next() == qn) {
				return true;
			}
		}
		return false;
	}
}
