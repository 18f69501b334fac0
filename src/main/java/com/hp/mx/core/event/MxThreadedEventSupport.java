package com.hp.mx.core.event;

import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *----------------------------------------------------------------------------
 *          <P>
 *          This class provides both a repository for the events and a separate daemon thread that dispatches the repository of events to an arbitrary number
 *          of listeners. Thus time consuming actions in a listener do not block the caller of dispatchEvent(MxEvent). In the basic dispatchEvent(MxEvent)
 *          of MxThreadedEventSupport, the event is queued and this daemon thread notifies the listeners of each queued event. With the
 *          method dispatchEventAndWait(MxEvent), MxEventSupport function is used bypassing MxThreadedEventSupport features to keep everything serialized.
 *          </P>
 * 
 *          If set not to daemon, it will keep the VM alive, if daemon means it will not impact VM Exit, but the thread could exist as long as the VM is up
 *          and the instance in created.
 * 
 * @see com.hp.mx.core.event.MxEvent
 **/

public class MxThreadedEventSupport extends MxEventSupport

{

    /**
     * Class name used for tracing.
     */
    private static final String TRACER_NAME = "MxThreadedEventSupport";

    /**
     * Debug tracer.
     */
    private static final MxTracer DEBUG = new MxTracer( MxThreadedEventSupport.class );

    /**
     * Repository of events that have yet to be dispatched to the listeners.
     */
    private List     myEventList;

    /**
     * Thread to control event dispatch.
     */
    private Thread   myInternalThread;

    /**
     * Flag to set when you wish to stop thread control of event dispatch.
     */
    private volatile boolean myStopThread;

    /**
     ***********************************************************************
     * Constructor.
     * 
     ***********************************************************************
     */

    public MxThreadedEventSupport ()

    {
        final String METHOD_NAME = "MxThreadedEventSupport()";
        DEBUG.enter( METHOD_NAME );

        //
        // This is the repository of events that have yet to be processed.
        // Must be Synchronized list in order to implement thread-safe access;
        // also see source code in synchronized block in runNotification.
        // 
        myEventList = Collections.synchronizedList( new LinkedList() );

        // Create and start the thread to control event dispatches.
        // Run as a daemon thread so that it does not keep
        // the VM from exiting.
        myInternalThread = new InternalThread();
        // The name is fixed, so every instance's dispatch thread carries the same name in thread
        // dumps and in the log lines written by runNotification.
        myInternalThread.setName( "MxThreadedEventSupport.InternalThread" );
        // Daemon status must be set before start(); once the thread runs, setDaemon throws
        // IllegalThreadStateException.
        myInternalThread.setDaemon( true );
        // The thread starts inside the constructor, so it can run before a subclass constructor
        // finishes; it only touches myEventList and myStopThread, both assigned above.
        myInternalThread.start();

        DEBUG.exit( METHOD_NAME );

    }

    //
    // public API
    //

    /**
     ***********************************************************************
     * Store event in event list and wake up thread controlling dispatch.
     * 
     * @param event
     *            the event
     * 
     ***********************************************************************
     */

    public void dispatchEvent ( MxEvent event )

    {

        final String METHOD_NAME = "dispatchEvent(MxEvent)";
        DEBUG.enter( METHOD_NAME );

        // Synchronized block is thread-safe access to myEventList

        synchronized ( myEventList )

        {

            // The add and the notifyAll happen under the same monitor that the wait in
            // runNotification uses, so a wakeup can't be lost between the consumer's isEmpty check
            // and its wait.
            myEventList.add( event );
            DEBUG.log( "Added event to list." );

            // Wake up thread so it can process event list if it is
            // waiting for new events to process.
            myEventList.notifyAll();

            DEBUG.log( "Notified all EventList threads." );

        }

        DEBUG.exit( METHOD_NAME );

    }

    /**
     ***********************************************************************
     * Dispatch event immediately and wait for notification to complete.
     * 
     * @param event
     *            the event
     * 
     ***********************************************************************
     */

    public void dispatchEventAndWait ( MxEvent event )

    {

        final String METHOD_NAME = "dispatchEventAndWait(MxEvent)";
        DEBUG.enter( METHOD_NAME );

        // This runs the listeners on the caller's thread and skips the queue, so events queued
        // earlier through dispatchEvent may still be pending and can be delivered after this one.
        super.dispatchEvent( event );

        DEBUG.exit( METHOD_NAME );

    }

    //
    // private methods
    //

    /**
     ***********************************************************************
     * Sit and wait for events to be added to list, then dispatch.
     * 
     ***********************************************************************
     */

    private void runNotification ()

    {

        try

        {

            // The volatile flag lets stopThread on another thread end this loop; the inner wait
            // also checks it, so a stop request is seen even while the list is empty.
            while ( !myStopThread )

            {

                try

                {

                    List events;

                    // Synchronized block is thread-safe access to myEventList

                    synchronized ( myEventList )

                    {

                        // While there are no events in the EventList
                        // thread should wait until an event arrives.

                        while ( myEventList.isEmpty() && !myStopThread )

                        {

                            // The wait sits in a while loop, which covers spurious wakeups and
                            // notifyAll calls that find the list already drained; the lock is
                            // released while waiting, so producers can add.
                            myEventList.wait();

                        }

                        // Once stop is requested, events still in the list are left undispatched.
                        if ( myStopThread )

                        {

                            DEBUG.log( Thread.currentThread().getName() + ": Abort thread." );
                            // This leaves the outer loop as well, so the thread's run ends here.
                            break;

                        }

                        DEBUG.log( "Processing event list in thread: " + Thread.currentThread().getName() );

                        // There are events waiting in the list to be
                        // dispatched. Take them all out of the list; the
                        // listeners are notified after the list is let go,
                        // so that dispatchEvent does not wait for them.

                        events = new ArrayList( myEventList );
                        myEventList.clear();

                    }

                    // The events are removed before notification, so an exception thrown by a
                    // listener never redelivers one.
                    for ( Iterator iter = events.iterator(); iter.hasNext(); )

                    {

                        try

                        {

                            notifyListeners( (MxEvent)iter.next() );

                        }

                        catch ( RuntimeException ex )

                        {

                            // A listener's exception is logged and the rest of the batch is still dispatched.
                            DEBUG.exception( ex );

                        }

                    }

                }

                catch ( RuntimeException ex )

                {

                    // A runtime exception is logged and the loop continues.
                    DEBUG.exception( ex );

                }

            }

        }

        catch ( InterruptedException e )

        {

            // Interrupt thread.

            myInternalThread.interrupt();

        }

    }

    /**
     ***********************************************************************
     * Stop thread that controls event notifications.
     * 
     ***********************************************************************
     */

    public void stopThread ()

    {

        final String METHOD_NAME = "stopThread()";
        DEBUG.enter( METHOD_NAME );

        // Set this thread to stop.
        myStopThread = true;

        // Interrupt internal thread.
        myInternalThread.interrupt();

        DEBUG.exit( METHOD_NAME );

    }

    //
    // inner classes
    //

    /**
     *************************************************************************
     * InternalThread is the controlling thread of this class view get
     * notifications.
     * 
     *************************************************************************
     */

    private class InternalThread extends Thread

    {

        /**
         ************************************************************************
         * Run method.
         * 
         ************************************************************************
         */

        public void run ()

        {

            runNotification();

        }

    }

}
