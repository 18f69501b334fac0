/*
 * Streams a WbemTableModel to a remote session, sending each queued change through sendChanges as
 * a TableModelEvent plus row data, column info or an empty vector. Table events are merged into
 * the toSend queue under sendLock, and run swaps that queue out and sends each entry in order. run
 * is scheduled through Runnable2 only while startToSend is set, which the constructor and each
 * UPDATE_COMPLETED event turn on and each run turns off when it takes the queue, so inserts and
 * updates accumulate between completion markers. The first run waits up to 30 seconds for the
 * client to become ready.
 */
package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class TableModelSender extends DataModelSender implements TableModelListener, Runnable
{
	/**
	 * Counter shared by all senders; the first sender created gets id 1.
	 */
	private static int idCount = 0;
	WbemTableModel model;
	Vector toSend = new Vector();
	private final Object sendLock = new Object();
	int senderId;
	/**
	 * Starts true so the first run waits for the client; run clears it once the client is ready,
	 * so later runs skip the wait.
	 */
	boolean waitToSend = true;
	boolean startToSend = false;

	public TableModelSender(WbemTableModel model, int curCount, int start, Object session)
	{
		super((UserSession) session);
		this.model = model;
		senderId = getSenderIdNumber();
		DebugOutput.log(DataModelReceiver.dataModel, 15, "Sender created ");
		// The queue always begins with an empty type-500000 entry, which run skips in its default
		// case and which rowsDeleted merges against.
		toSend.addElement(new RangeChange(0, 0, 500000, null));
		model.addTableModelListener(this);
		if (model.isTableReady()) {
			DebugOutput.log(DataModelReceiver.dataModel, 15, "* Sending existing table data out... " + curCount);
			// Existing rows go out between a started and a completed marker; a curCount of 10
			// queues rows 0 to 9 as an insert entry.
			toSend.addElement(new RangeChange(-1, -1, WbemTableModel.UPDATE_STARTED, null)); // update started
			if (curCount > 0)
				rowsChanged(new TableModelEvent(model, 0, curCount - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT));
			toSend.addElement(new RangeChange(-1, -1, WbemTableModel.UPDATE_COMPLETED, null)); // update completed
		}
		setStartToSend(true);
		synchronized (this) {
			if (DebugOutput.debugEnabled) {
				DebugOutput.log(DataModelReceiver.dataModel, 30, "TableModelSender: inside tableChanged: after synchronize(this)");
			}
			if (startToSend)
				Runnable2.runThis(this);
		}
		// A mismatch between curCount and the live row count is only logged; the rows queued above
		// were read using curCount.
		if (curCount != model.getRowCount()) {
			DebugOutput.log(DataModelReceiver.dataModel, 5, "NOTE !!!! Sender count not same... " + curCount + ", " + model.getRowCount());
		}
	}

	public void close()
	{
		// Nulling model makes a running run stop both its ready wait and its send loop, which both
		// test model for null.
		model.removeTableModelListener(this);
		model = null;
		super.close();
	}

	private synchronized int getSenderIdNumber()
	{
		idCount++;
		return idCount;
	}

	private synchronized void setStartToSend(boolean state)
	{
		startToSend = state;
	}

	private synchronized boolean getStartToSend()
	{
		return startToSend;
	}

	public void setWaitToSend(boolean state)
	{
		waitToSend = state;
	}

	public int getSenderId()
	{
		return senderId;
	}

	public void run()
	{
		try {
			if (waitToSend) {
				int cnt = 0;
				// if we are waiting on the client to be ready, check for it for 30 seconds
				while (!clientIsReady && cnt < 300) {
					cnt++;
					try {
						// wait a little bit, then re-check the client is ready.
						Thread.sleep(100);
					} catch (Exception ex) {
						continue;
					}
					// if the model is null, we are normally in the shutdown process, stop waiting.
					if (model == null)
						break;
				}
				// if the client is still not ready, we gonna close the send, it must have died.
				if (!clientIsReady) {
					if (model != null) {
						DebugOutput.log(DataModelReceiver.dataModel, 10, "*** Client was NOT ready, Timeout");
						// Gives up on a client that never became ready by asking the model to drop
						// this session's view for this sender id.
						model.removeClientView(getUserSession(), getSenderId());
					}
					return;
				}

				waitToSend = false;
			}
			Vector v;
			// protect the toSend vector and replace it with an empty vector
			// while we process the old one
			synchronized (sendLock) {
				// Clearing startToSend here means events arriving after the swap stay queued until
				// the next UPDATE_COMPLETED re-enables scheduling.
				setStartToSend(false);
				v = toSend;
				toSend = new Vector();
				toSend.addElement(new RangeChange(0, 0, 500000, null));
			}
			Enumeration e = v.elements();
			while (e.hasMoreElements() && model != null) {
				RangeChange o  = (RangeChange) e.nextElement();
				int type = o.getType();
				Object[] change = null;
				IntRange r;
				boolean send;
				switch (type) {
				case WbemTableModel.RELOAD_TABLE :
					change = new Object[2];
					// A reload sends only the column info, with -1 for both row indexes.
					change[0] = new TableModelEvent(model, -1, -1, TableModelEvent.ALL_COLUMNS, type);
					change[1] = model.getColumnInfo();
					send = true;
					break;
				case WbemTableModel.UPDATE_STARTED :
				case WbemTableModel.UPDATE_COMPLETED :
					change = new Object[2];
					change[0] = new TableModelEvent(model, -1, -1, TableModelEvent.ALL_COLUMNS, type);
					change[1] = new Vector(0);
					send = true;
					break;
				case TableModelEvent.INSERT :
				case TableModelEvent.UPDATE :
					r = o.getRange();
					change = new Object[2];
					change[0] = new TableModelEvent(model, r.low, r.high, TableModelEvent.ALL_COLUMNS, type);
					change[1] = o.getChanges();
					send = true;
					break;
				// -1 is TableModelEvent.DELETE; only the row range is sent, with no row data.
				case -1:
					change = new Object[1];
					r = o.getRange();
					change[0] = new TableModelEvent(model, r.low, r.high, TableModelEvent.ALL_COLUMNS, type);
					send = true;
					break;
				default:
					// The type-500000 placeholder and any other unlisted type land here and are
					// not sent.
					send = false; //do nothing
					break;
				}
				if (send && model != null) {
					if (DataModelReceiver.dataModel.check(15)) {
						DebugOutput.log(DataModelReceiver.dataModel, 15, "\tTableModelSender. Sending " + type + " type event for datamodel " + model.getModelId());
						if (type == TableModelEvent.INSERT || type == TableModelEvent.UPDATE) {
							DebugOutput.log(DataModelReceiver.dataModel, 15, "\t\tEvent data size " + ((Vector) change[1]).size());
						}
					}
					sendChanges(new DataModelUpdate(model, change));
				}
			}
		} catch (Exception e) {
			// An exception stops this batch; entries not yet sent are not sent later because the
			// queue was already swapped.
			System.out.println("\tTableModelSender.Run() Error " + e);
			e.printStackTrace();
		}
	}

	public void tableChanged(TableModelEvent event)
	{
		RangeChange rc = null;
		switch (event.getType()) {
		case -1: //TableModelEvent.DELETE:
			rowsDeleted(event);
			break;
		case TableModelEvent.UPDATE :
			if (DataModelReceiver.dataModel.check(30)) {
				DebugOutput.log(DataModelReceiver.dataModel, 30, "TableModelSender.received update:" + event.getFirstRow() + "," + event.getLastRow());
			}
			rowsChanged(event);
			break;
		case TableModelEvent.INSERT :
			if (DataModelReceiver.dataModel.check(30)) {
				DebugOutput.log(DataModelReceiver.dataModel, 30, "TableModelSender.received insert:" + event.getFirstRow() + "," + event.getLastRow());
			}
			rowsChanged(event);
			break;
		case WbemTableModel.UPDATE_STARTED :
			if (DataModelReceiver.dataModel.check(15)) {
				DebugOutput.log(DataModelReceiver.dataModel, 15, "TableModelSender.Received update started. Tosend size" + toSend.size());
			}
			// Markers use -1 for both rows and carry no data; they are appended without any merge
			// attempt.
			rc = new RangeChange(-1, -1, event.getType(), null);
			synchronized (sendLock) {
				toSend.addElement(rc);
			}
			break;
		case WbemTableModel.UPDATE_COMPLETED :
			if (DataModelReceiver.dataModel.check(15)) {
				DebugOutput.log(DataModelReceiver.dataModel, 15, "TableModelSender.Received update completed toSend size " + toSend.size());
			}
			rc = new RangeChange(-1, -1, event.getType(), null);
			synchronized (sendLock) {
				toSend.addElement(rc);
			}
			// Completion re-enables scheduling, so the block below starts a run that sends
			// everything queued since the last swap.
			setStartToSend(true);
			break;
		case WbemTableModel.RELOAD_TABLE :
			if (DataModelReceiver.dataModel.check(15)) {
				DebugOutput.log(DataModelReceiver.dataModel, 15, "TableModelSender.Received reload. Tosend size" + toSend.size());
			}
			rc = new RangeChange(-1, -1, event.getType(), null);
			synchronized (sendLock) {
				toSend.addElement(rc);
			}
			break;
		}
		if (DataModelReceiver.dataModel.check(30)) {
			DebugOutput.log(DataModelReceiver.dataModel, 30, "TableModelSender: inside tableChanged: before synchronize(this)");
		}
		synchronized (this) {
			if (DataModelReceiver.dataModel.check(15)) {
				DebugOutput.log(DataModelReceiver.dataModel, 30, "TableModelSender: inside tableChanged: after synchronize(this)");
			}
			// Schedules a run only while startToSend is set; otherwise row changes wait in the
			// queue.
			if (getStartToSend())
				Runnable2.runThis(this);
		}
		if (DataModelReceiver.dataModel.check(15)) { DebugOutput.log(DataModelReceiver.dataModel, 30, "TableModelSender: exiting tableChanged()"); }
	}

	public final void rowsChanged(TableModelEvent event)
	{
		if (DataModelReceiver.dataModel.check(30)) {
			DebugOutput.log(DataModelReceiver.dataModel, 10, "TableModelSender:Rows Changed received " + event);
		}
		int firstRow = event.getFirstRow();
		int lastRow = event.getLastRow();
		// Row data is read before taking sendLock, converting the inclusive lastRow to the
		// exclusive end buildChanges expects.
		Vector changes = buildChanges(model, firstRow, lastRow + 1);
		if (DataModelReceiver.dataModel.check(30)) {
			DebugOutput.log(DataModelReceiver.dataModel, 30, "TableModelSender: inside rowsChanged: before synchronized(toSend)");
		}
		// protect the toSend vector while the change is merged into it
		synchronized (sendLock) {
			if (DataModelReceiver.dataModel.check(30)) {
				DebugOutput.log(DataModelReceiver.dataModel, 30, "TableModelSender: inside rowsChanged: after synchronized(toSend)");
			}
			int elementNum = toSend.size() - 1;
			RangeChange rc;
			if (elementNum >= 0) {
				rc = (RangeChange) toSend.elementAt(elementNum);
				// Merges into the newest entry only, so an insert followed by an update each get
				// their own entry and order is kept.
				boolean merged = rc.combine(firstRow, lastRow, event.getType(), changes);
				if (DataModelReceiver.dataModel.check(30)) {
					DebugOutput.log(DataModelReceiver.dataModel, 30, "TableModelSender: inside rowsChanged: after rc.combine(): merged= " + merged);
				}
				if (!merged) {
					rc = new RangeChange(firstRow, lastRow, event.getType(), changes);
					if (DataModelReceiver.dataModel.check(30)) {
						DebugOutput.log(DataModelReceiver.dataModel, 30, "TableModelSender: inside rowsChanged: after rangeChange()");
					}
					toSend.addElement(rc);
				}
			} else {
				if (DataModelReceiver.dataModel.check(30)) {
					DebugOutput.log(DataModelReceiver.dataModel, 30, "-------------- ERROR?: No elements in rowsChanged()");
				}
			}
		}
	}

	public final void rowsDeleted(TableModelEvent event)
	{
		RangeChange rc;
		int firstRow = event.getFirstRow();
		int lastRow = event.getLastRow();
		synchronized (sendLock) {
			// Element 0 is always the type-500000 placeholder, so a delete of type -1 never merges
			// with it and is appended as its own entry.
			rc = (RangeChange) toSend.elementAt(0);
			boolean merged = rc.combine(firstRow, lastRow, event.getType(), null);
			if (!merged) {
				rc = new RangeChange(firstRow, lastRow, event.getType(), null);
				toSend.addElement(rc);
			}
		}
	}

// construct data to send for changes.
	public final Vector buildChanges(WbemTableModel model, int firstRow, int lastRow)
	{
		// Reads rows [firstRow, lastRow) with getRow; there is no catch here, so an exception from
		// getRow reaches the caller.
		Vector changes = new Vector(lastRow - firstRow);
		while (firstRow < lastRow) {
			changes.addElement(model.getRow(firstRow++));
		}
		return changes;
	}
}
