package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.core.utilities.BusyFlagMultiThread;
import com.hp.mx.portal.session.SessionList;
import com.hp.mx.portal.session.SessionListEvent;
import com.hp.mx.portal.session.SessionListListener;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListDataEvent;

/**
 * List model mirrored to user sessions: serializing it sends the whole list once and registers a
 * per-session sender for later changes; deserializing builds the receiving copy and attaches a
 * receiver for those changes.
 */
public class WbemListModel extends AbstractListModel
									implements PartialSendDataModel, SessionListListener {

	int totalRowCount;
	int dataModelNumber;
	int skippedCount = 0;
	/**
	 * Backing store for every list operation; the mutators below fire the matching ListDataEvent
	 * after changing it.
	 */
	Vector <Object>theList = new Vector();

	/**
	 * Set by streamingToSession and cleared after writeObject; it picks which session's sender the
	 * initial send registers or reuses.
	 */
	transient UserSession session;
	/** blocker of future initial sends under way */
	transient BusyFlagMultiThread writeBlocker = new BusyFlagMultiThread();

	transient Vector listenerList;
	transient DataModelReceiver myReceiver;
	
	/**
	 * Maps each UserSession to its sender; entries leave only through removeSession or close.
	 */
	transient Hashtable senders = new Hashtable(1);

	public WbemListModel() {
		dataModelNumber = DataModelId.getModelId();
		// register for SessionList events
		SessionList.getSessionList().addSessionListListener(this);
	}

	/**
	 * Closes the receiver, then every sender, then stops listening for session events; calling it
	 * twice is harmless since both are emptied.
	 */
	public void close() {
		// remove the dataModelReceiver from the server event listeners list
		if (myReceiver != null) {
			myReceiver.close();
			myReceiver = null;
		}
		// empty the senders on the server
		if (senders != null && senders.size() > 0) {
			Enumeration e = senders.elements();
			while (e.hasMoreElements() == true) {
				DataModelSender s = (DataModelSender) e.nextElement();
				s.close();
			}
			senders.clear();
		}
		// unregister from SessionList events
		SessionList.getSessionList().removeSessionListListener(this);
	}

	/**
	  * Synchronized so that both the SessionListener who dies with a
	  * DataModel session and the write code above can put the invalid
	  * UserSession in a window where the block can be cleared (if both
	  * paths "interfere" with one another the entire model may be marked
	  * as a nonparticipant).
	  */
	public synchronized void removeSession(UserSession session) {
		// A session with no sender returns null and nothing is closed.
		DataModelSender s = (DataModelSender) senders.remove(session);
		if (s != null) {
			s.close();
		}
	}

	public void eventOccurred(SessionListEvent e) {
		// Only event id 72 drops a sender; every other session event is ignored.
		if (e.getEventId() == 72) {
			UserSession session = (UserSession) e.getSource();
			// this session is gone, close and drop its sender
			removeSession(session);
		}
	}


	/**
	 * Returns the number of elements in this data model.
	 */
	public int getSize() {
		return theList.size();
	}

	/**
	 * Returns the value at the specified index.
	 *
	 * @param index an index into this data model
	 */
	public Object getElementAt(int index) {
		return theList.elementAt(index);
	}


	public void copyInto(Object anArray[]) {
		theList.copyInto(anArray);
	}

	public void trimToSize() {
		theList.trimToSize();
	}

	public void ensureCapacity(int minCapacity) {
		theList.ensureCapacity(minCapacity);
	}

	/**
	 * Growing pads with nulls and reports the new rows as added, shrinking reports the dropped
	 * tail, equal size fires nothing. Example: 5 to 3 fires removed 3..4.
	 */
	public void setSize(int newSize) {
		int oldSize = theList.size();
		theList.setSize(newSize);
		if (oldSize > newSize) {
			fireIntervalRemoved(this, newSize, oldSize-1);
		}
		else if (oldSize < newSize) {
			fireIntervalAdded(this, oldSize, newSize-1);
		}
	}

	public int capacity() {
		return theList.capacity();
	}

	public int size() {
		return theList.size();
	}

	public boolean isEmpty() {
		return theList.isEmpty();
	}

	public Enumeration elements() {
		return theList.elements();
	}

	public boolean contains(Object elem) {
		return theList.contains(elem);
	}

	public int indexOf(Object elem) {
		return theList.indexOf(elem);
	}

	public int indexOf(Object elem, int index) {
		return theList.indexOf(elem, index);
	}

	public int lastIndexOf(Object elem) {
		return theList.lastIndexOf(elem);
	}

	public int lastIndexOf(Object elem, int index) {
		return theList.lastIndexOf(elem, index);
	}

	public Object elementAt(int index) {
		return theList.elementAt(index);
	}

	public Object firstElement() {
		return theList.firstElement();
	}

	public Object lastElement() {
		return theList.lastElement();
	}

	public void setElementAt(Object obj, int index) {
		theList.setElementAt(obj, index);
		fireContentsChanged(this, index, index);
	}

	public void removeElementAt(int index) {
		theList.removeElementAt(index);
		fireIntervalRemoved(this, index, index);
	}

	public void insertElementAt(Object obj, int index) {
		theList.insertElementAt(obj, index);
		fireIntervalAdded(this, index, index);
	}

	public void addElement(Object obj) {
		int index = theList.size();
		theList.addElement(obj);
		fireIntervalAdded(this, index, index);
	}

	public boolean removeElement(Object obj) {
		// Index is taken before removal, so the event names the first match's old position; no
		// event fires when the element is absent.
		int index = indexOf(obj);
		boolean rv = theList.removeElement(obj);
		if (index >= 0) {
			fireIntervalRemoved(this, index, index);
		}
		return rv;
	}

	public void removeAllElements() {
		// On an empty list lastIndex is -1 and no event is fired.
		int lastIndex = theList.size() - 1;
		theList.removeAllElements();
		if (lastIndex >= 0) {
			fireIntervalRemoved(this, 0, lastIndex);
		}
	}

	public String toString() {
		return theList.toString();
	}

	public Object[] toArray() {
		Object[] rv = new Object[theList.size()];
		theList.copyInto(rv);
		return rv;
	}

	public Object get(int index) {
		return theList.elementAt(index);
	}

	public Object set(int index, Object element) {
		Object rv = theList.elementAt(index);
		theList.setElementAt(element, index);
		fireContentsChanged(this, index, index);
		return rv;
	}

	public void add(int index, Object element) {
		theList.insertElementAt(element, index);
		fireIntervalAdded(this, index, index);
	}

	public Object remove(int index) {
		Object rv = theList.elementAt(index);
		theList.removeElementAt(index);
		fireIntervalRemoved(this, index, index);
		return rv;
	}

	public void clear() {
		int lastIndex = theList.size() - 1;
		theList.removeAllElements();
		if (lastIndex >= 0) {
			fireIntervalRemoved(this, 0, lastIndex);
		}
	}

	/**
	 * Removes fromIndex..toIndex inclusive, walking down so lower indices do not shift; one event
	 * covers the whole range.
	 */
	public void removeRange(int fromIndex, int toIndex) {
		// AbstractListModel does not implement this
		int i = toIndex;
		for (;i>=fromIndex; i--) {
			theList.removeElementAt(i);
		}
		fireIntervalRemoved(this, fromIndex, toIndex);
	}

	public void setModelId(int id) {
		dataModelNumber = id;
	}

	public int getModelId() {
		return dataModelNumber;
	}

	public void touch(int index) {
		fireContentsChanged(this, index, index);
	}

	public void processChange(DataModelUpdate update) {
		// changes[0] is always the ListDataEvent; for add and change, changes[1] is a Vector of
		// the new values.
		Object [] changes = (Object [])update.getChanges();
		ListDataEvent e = (ListDataEvent)changes[0];
		if (e.getType() == ListDataEvent.INTERVAL_REMOVED) {
			int lastIndex = e.getIndex1();
			// remove from the end so earlier indices stay valid
			for (int i = lastIndex; i >= e.getIndex0(); i--) {
				remove(i);
			}
			return;
		}
		if (e.getType() == ListDataEvent.INTERVAL_ADDED) {
			// Added values are inserted in order starting at index0.
			Vector v = (Vector) changes[1];
			Enumeration vals = v.elements();
			int index = e.getIndex0();
			while (vals.hasMoreElements()) {
				Object o = vals.nextElement();
				add(index, o);
				index = index + 1;
			}
			return;
		}
		if (e.getType() == ListDataEvent.CONTENTS_CHANGED) {
			Vector v = (Vector) changes[1];
			Enumeration vals = v.elements();
			// Values overwrite consecutive rows from index0; example: index0 4 with three values
			// sets rows 4, 5, 6.
			int index = e.getIndex0();
			while (vals.hasMoreElements()) {
				Object o = vals.nextElement();
				set(index, o);
				index = index + 1;
			}
			return;
		}
	}

	public int getTotalItemCount() {
		return totalRowCount;
	}
	public int getCurrentItemCount() {
		return theList.size();
	}

	/**
	 * Blocks until the busy flag is free, then holds it for this session; writeObject releases it,
	 * so each call must be followed by a serialization.
	 */
	public void streamingToSession(UserSession session) {
		if (DebugOutput.debugEnabled) DebugOutput.log(DataModelReceiver.dataModel, 15, "WbemListModel:streamingToSession: Requesting busyFlag session " + session.getId());
		writeBlocker.getBusyFlag();
		this.session = session;
		if (DebugOutput.debugEnabled) DebugOutput.log(DataModelReceiver.dataModel, 15, "WbemListModel:streamingToSession: Got busyFlag session " + session.getId());
	}

	/**
	 * Adds the specified change listener to receive ChangeEvents
	 * from this model.
	 *
	 * @param l the ChangeEvent listener to add
	 */
	public void addNewItemListener(ChangeListener l) {
		if (listenerList == null) {
		    listenerList = new Vector(1);
		}
		listenerList.addElement(l);
	}

	/**
	 * Removes the specified ChangeEvent listener so that it no longer
	 * receives ChangeEvents from this model.
	 *
	 * @param l the ChangeEvent listener to remove
	 */
	public void removeNewItemListener(ChangeListener l) {
		if (listenerList == null) {
		return;
		}
		listenerList.removeElement(l);
		if (listenerList.size() == 0) {
		listenerList = null;
		}
	}

	/**
	 * Stream layout: model id, total row count, element count, then the elements; readObject
	 * expects this order.
	 */
	private synchronized void writeObject(ObjectOutputStream stream) throws IOException {
		// the busyFlag blocking future writes is always freed below
		try {

			// initial model send:
			// data model id, total row count, then the count of elements that follow
			totalRowCount = theList.size();
			stream.writeInt (dataModelNumber);
			stream.writeInt (totalRowCount);
			int count = totalRowCount;
			stream.writeInt (count);
			for (int i = 0; i < count; i++) {
				// An element that fails to write is logged and aborts the send.
				try {
					stream.writeObject(theList.elementAt(i));
				}
				catch (IOException iex ) {
					if (DebugOutput.debugEnabled) DebugOutput.log(DataModelReceiver.dataModel, 5, "io exception on initial send " + i + " of " + count);
					throw iex;
				}
				catch (ArrayIndexOutOfBoundsException aex) {
					if (DebugOutput.debugEnabled) DebugOutput.log(DataModelReceiver.dataModel, 5, "array out of bounds on initial send " + i + " of " + count);
				}
			}
			if (DebugOutput.debugEnabled) {
				UserSession tmpS = session;
				DebugOutput.log(DataModelReceiver.dataModel, 15, "Send an initial " + count + " events to session " + tmpS.getId());
			}

			// First send to a session creates its sender; a repeat send reuses it with the new
			// counts.
			ListModelSender mySender = (ListModelSender)senders.get(session);
			if (mySender ==	null) {
				senders.put(session, new ListModelSender(this, count, totalRowCount, session));
			}
			else {
				mySender.sendBlock(count, totalRowCount);
			}
		} catch (IOException x) {
			throw x;
		} catch (Exception x) {
			throw (IOException) new IOException(x.toString()).initCause(x);
		} finally {
			session = null;
			writeBlocker.freeBusyFlag();
		}
	}

	/**
	 * Reads the layout written by writeObject; an early end of stream stops the loop and keeps
	 * what was read.
	 */
	private void readObject(ObjectInputStream stream) throws IOException {
		dataModelNumber = stream.readInt();
		totalRowCount = stream.readInt();
		theList = new Vector();
		int count = stream.readInt ();
		for (int i = 0; i < count; i++) {
			try {
				Object o = stream.readObject();
				theList.addElement(o);
			} catch (java.io.EOFException eof) {
				break;
			} catch (Exception e) {
				// an element that cannot be read keeps its place, so later changes by index hit
				// the right rows
				theList.addElement(null);
			}
		}
		// The receiver is attached only after the initial rows are loaded, so later changes apply
		// to a full list.
		myReceiver =  new DataModelReceiver(this);
		myReceiver.setEvents();
	}
}
