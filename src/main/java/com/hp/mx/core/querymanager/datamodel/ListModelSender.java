/*
 * Pushes the contents of a WbemListModel to a remote session and then keeps the session in step
 * with later list events. The constructor queues the requested rows as blocks of 50 and registers
 * as a ListDataListener. The listener callbacks merge changes into the toSend queue, and debounce
 * schedules run on another thread through Runnable2, once until that run starts. run waits three
 * seconds, swaps the queue for a fresh one under the object lock, and turns each entry into a
 * ListDataEvent plus row data sent through sendChanges.
 */
package com.hp.mx.core.querymanager.datamodel;

import com.hp.mx.core.utilities.Runnable2;
import com.hp.mx.portal.session.UserSession;
import com.hp.mx.utilities.DebugOutput;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ListModelSender extends DataModelSender implements ListDataListener, Runnable
{
    WbemListModel model;
    Vector toSend = new Vector();
    /**
     * True from when debounce schedules a run until that run clears it, so a burst of changes
     * leads to one scheduled run.
     */
    boolean waitingToRun = false;
    public static final int BLOCK_SIZE = 50;

    public ListModelSender(WbemListModel list, int start, int endEvent, Object session)
    {
        super((UserSession) session);
        model = list;
        sendBlock(start, endEvent);
        model.addListDataListener(this);
    }

    public synchronized void sendBlock(int start, int endEvent)
    {
        if (start != endEvent) {
            // Splits the half-open range [start, endEvent) into blocks; for 0 and 120 this queues
            // 0-50, 50-100 and 100-120, all with type 500000, which run sends as row inserts.
            for (int i=start; i<endEvent; i+=BLOCK_SIZE) {
                int tmpEnd= i + BLOCK_SIZE;
                if (tmpEnd > endEvent) tmpEnd = endEvent;
                toSend.addElement(new RangeChange(i, tmpEnd, 500000, null));
            }
            // kick the debounce counter to get processing going....
            debounce();
        }else{
            // When start equals endEvent only an empty block is queued and no run is scheduled
            // here; it still gives rowsChanged an entry to merge against.
            toSend.addElement(new RangeChange(0, 0, 500000, null));
        }
    }

    protected void finalize()
        throws Throwable
    {
        model.removeListDataListener(this);
        toSend = null;
        super.finalize();
    }

    public void close()
    {
        // Only unregisters the listener; a run already scheduled still processes and sends what is
        // queued.
        model.removeListDataListener(this);
    }

    public void run()
    {
        int totalSent = 0; // for debugging to total of all data squirted out the pipe!

        // wait a few seconds before processing the pending messages
        try {
            Thread.sleep(3000);
            Vector v;
            synchronized (this) {
                // Clearing the flag before the swap means changes arriving while this batch is
                // processed schedule a fresh run instead of waiting on this one.
                waitingToRun = false;
            }
            // protect the toSend vector and replace it with an empty vector
            // while we process the old one
            synchronized (this) {
                v = toSend;
                toSend = new Vector();
                // The new queue starts with an empty type-500000 entry, which the default case
                // skips because its low and high are equal.
                toSend.addElement(new RangeChange(0, 0, 500000, null));
            }
            // If any step throws, the catch below ends the loop and the remaining entries of v are
            // not sent, since v was already swapped out of toSend.
            Enumeration e = v.elements();
            while (e.hasMoreElements()) {
                RangeChange o  = (RangeChange) e.nextElement();
                int type = o.getType();
                boolean send;
                Object[] change = null;
                IntRange r;
                switch (type) {
                case ListDataEvent.INTERVAL_ADDED :
                case ListDataEvent.CONTENTS_CHANGED :
                    r = o.getRange();
                    if (DebugOutput.debugEnabled) {
                        if (type == ListDataEvent.INTERVAL_ADDED) {
                            DebugOutput.log(DataModelReceiver.dataModel, 30, "--------------sending insert:"+r.low+"-"+r.high);
                        } else {
                            DebugOutput.log(DataModelReceiver.dataModel, 30, "--------------sending changes:"+r.low+"-"+r.high);
                        }
                    }
                    change = new Object[2];
                    change[0] = new ListDataEvent(model, type, r.low, r.high);
                    change[1] = o.getChanges();
                    send = true;
                    break;
                case ListDataEvent.INTERVAL_REMOVED :
                    change = new Object[1];
                    r = o.getRange();
                    if (DebugOutput.debugEnabled) {
                        DebugOutput.log(DataModelReceiver.dataModel, 30, "--------------removing rows:"+r.low+"-"+r.high);
                    }
                    change[0] = new ListDataEvent(model, type, r.low, r.high);
                    send = true;
                    break;
                default:
                    // Initial blocks are half-open while ListDataEvent indexes are inclusive,
                    // hence r.high - 1: block 100-120 becomes an insert event for 100..119
                    // carrying rows 100 to 119.
                    r = o.getRange();
                    if (r.low == r.high) {
                        send = false;
                        break;
                    }
                    change = new Object[2];
                    change[0] = new ListDataEvent(model, ListDataEvent.INTERVAL_ADDED, r.low, r.high - 1);
                    Vector changes = buildChanges(model, r.low, r.high);
                    change[1] = changes;
                    send = true;
                    break;
                }

                if (send) {
                    // Counts high - low per entry, so an inclusive range 5..9 adds 4; the total
                    // only feeds the log line below.
                    totalSent +=  (r.high - r.low);
                    sendChanges(new DataModelUpdate(model, change));
                }
            }
        } catch (Exception e) {
            // don't really care, if we have an error.
        }
        if (DebugOutput.debugEnabled) {
            DebugOutput.log(DataModelReceiver.dataModel, 30, "sent total of " + totalSent + " to Session " + session.getId());
        }
    }
// listener interface

    public void contentsChanged(ListDataEvent e)
    {
        rowsChanged(e);
    }

    public void intervalAdded(ListDataEvent e)
    {
        rowsChanged(e);
    }

    private synchronized void debounce()
    {
        if (waitingToRun == false) {
            waitingToRun = true;
            Runnable2.runThis(this);
        }
    }

    public synchronized void rowsChanged(ListDataEvent event)
    {
        // Event indexes are inclusive, so buildChanges gets lastRow + 1 as its exclusive end,
        // while the queued RangeChange keeps the inclusive lastRow.
        int firstRow = event.getIndex0();
        int lastRow = event.getIndex1();
        Vector changes = buildChanges(model, firstRow, lastRow + 1);
        // protect the toSend vector while the change is merged into it
        synchronized (toSend) {
            int elementNum = toSend.size() - 1;
            RangeChange rc;
            if (elementNum >= 0) {
                rc = (RangeChange) toSend.elementAt(elementNum);
                // Merges only into the newest entry; on a type mismatch or a range combine
                // rejects, a new entry is appended, keeping the queue in event order.
                boolean merged = rc.combine(firstRow, lastRow, event.getType(), changes);
                if (!merged) {
                    rc = new RangeChange(firstRow, lastRow, event.getType(), changes);
                    toSend.addElement(rc);
                }
            }else {
                if (DebugOutput.debugEnabled) {
                    DebugOutput.log(DataModelReceiver.dataModel, 30, "-------------- ERROR?: No elements in rowsChanged()");
                }
            }
        }
        debounce();
    }

    public synchronized void intervalRemoved(ListDataEvent event)
    {
        RangeChange rc;
        int firstRow = event.getIndex0();
        int lastRow = event.getIndex1();
        // only the indexes are sent for removed rows
        synchronized (toSend) {
            // Merges against the first queued entry rather than the last; sendBlock and the swap
            // in run put a type-500000 entry there, so a removal of a different type is appended.
            rc = (RangeChange) toSend.elementAt(0);
            boolean merged = rc.combine(firstRow, lastRow, event.getType(), null);
            if (!merged) {
                rc = new RangeChange(firstRow, lastRow, event.getType(), null);
                toSend.addElement(rc);
            }
        }
        debounce();
    }

// construct data to send for changes.

    public final Vector buildChanges(WbemListModel model, int firstRow, int lastRow)
    {
        // Reads rows [firstRow, lastRow); if the list is shorter, the
        // ArrayIndexOutOfBoundsException is logged and the rows read so far are returned.
        Vector changes = new Vector(lastRow - firstRow);
        try {
            while (firstRow < lastRow) {
                changes.addElement(model.getElementAt(firstRow));
                firstRow++;
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            System.out.println("Got array ex at " + firstRow);
        }
        return changes;
    }
}
