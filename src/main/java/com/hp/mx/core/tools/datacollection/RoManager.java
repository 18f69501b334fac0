/*
 * Runs one session with a detached data collector on behalf of a DcCoordinator. startDetachedDc
 * opens a session (a WBEM or a DMI one, chosen by type), registers the event listener on the
 * session's DcClient and starts collection; the listener then passes each data-collection result
 * whose session id matches the current session to the coordinator. abandonSession and cleanUp
 * remove the listener and clear dcSesClient, dcClient and sessionStarted, so the next
 * startDetachedDc opens a new session. setNodeDeleted and notifyCollectorsAbandonned send node
 * notices through dcClient, which must exist by then.
 */
package com.hp.mx.core.tools.datacollection;

import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.tools.datacollection.detached.DcMessage;
import com.hp.mx.core.tools.datacollection.detached.DcParameters;
import com.hp.mx.core.tools.datacollection.detached.DcResults;
import com.hp.mx.core.tools.datacollection.exception.DcInvalidTransactionException;
import com.hp.mx.core.tools.datacollection.rmi.DcClient;
import com.hp.mx.core.tools.datacollection.rmi.DcSessionClient;
import com.hp.mx.core.tools.datacollection.rmi.DcSessionClientImpl;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.utilities.DebugSubsystem;

public class RoManager {

    /**
     * The DC Event Listener, which currently only listens for
     * Spawned (Detached) data collection process results.
     */
    private MxEventListener dcListener = null;

    /** The DCClientSession established between us and the collector */
    private DcSessionClient dcSesClient = null;

    /** True once startSession has succeeded on the above session client */
    private boolean sessionStarted = false;

    /** The DCClient associated with the above Session */
    private DcClient dcClient = null;

    /** Location for collector process results. Result interface to process() **/
    private DcResults detDcResults = null;

    /** Used to report return status back to the DC Coord **/
    private DcCoordinator dcCoord = null;

    /**
     * Set by each startDetachedDc call to the device name of the latest start.
     */
    private String devName = null;

    private static final String DBG = "DcROManager";

    /** debugging subsystem **/
    public static DebugSubsystem dbg = DcGlobals.roDebug;

    /**
     * Prefix used in this class's debug log entries.
     */
    public static String METHOD = " DcROManager";

    /**
     * The listener is built before any session exists, so startDetachedDc can register it as soon
     * as it gets a DcClient.
     */
    public RoManager() {
        this.setUpListener();
        dbg.enter(METHOD + ".run()");
    }

    public MxEventListener getDcListener() {
        dbg.enter("RoManager.getDcListener()");
        return dcListener;
    }

    private void eventOccurred(MxEvent e) {

        MxEventType_t eType = e.getEventType();
        String METHOD_NAME = "RoManager.eventOccurred";
        String m = METHOD + ".eventOccurred ====DcListener ";
        dbg.enter(m + eType);

        // Events of any other type are ignored.
        if (eType.equals(MxEventType_t.Values.DATA_COLLECTION_EVENT)) {

            dbg.fine("RoManager.eventOccurred====Dc Event Type: " + eType.getName());
            // The payload is stored in detDcResults even when its session id turns out not to
            // match below.
            detDcResults = (DcResults) e.getPayload();
            if (null != detDcResults) {
                // then this is an Message from a Detached Collector
                long sessionId = detDcResults.getSessionId();
                detDcResults.getDevName();
                // abandonSession and cleanUp set dcSesClient to null, so an event arriving after
                // them is dropped here.
                if (dcSesClient == null) return; // perhaps shutdown has begun.
                try {
                    dbg.fine("RoManager.eventOccurred ==== DC: Detached Dc Status Rem Obj Event - Session received " + sessionId + " versus expected SessionId " + dcSesClient.getSession().getSessionID());
                    // Results from an earlier session are discarded; for example, a payload with
                    // session 42 arriving while session 43 is active never reaches the
                    // coordinator.
                    if (dcSesClient.getSession().getSessionID() == sessionId && dcCoord != null) {
                        dbg.fine("RoManager.eventOccurred - go to DcCoord with results");
                        dcCoord.setDetachedDcResults(detDcResults);
                    }
                } catch (DcInvalidTransactionException ex) {
                    dbg.log(1, m + "-- Dc Invalid Transaction Exception!");
                    dbg.log(1, ex.getMessage());
                    dbg.exception(ex);
                } catch (MxFailedAuthenticationException ex) {
                    dbg.log(1, m + "-- DcFailedAuthentication exception!");
                    dbg.log(1, ex.getMessage());
                    dbg.exception(ex);
                } catch (Exception ex) {
                    dbg.log(1, m + "-- Runtime Exception!");
                    dbg.log(1, ex.getMessage());
                    dbg.exception(ex);
                }
            }

        }
    }

    /**
     * The anonymous listener only delegates to the private eventOccurred; calling this again
     * replaces dcListener, and later removeListener calls pass the new instance.
     */
    public void setUpListener() {
        // create the listener
        this.dcListener = new MxEventListener() {
            public void processEvent(MxEvent e) {
                eventOccurred(e);
            }
        };
    }

    /**
     * Remove the listener and drop the client references.
     */
    public void cleanUp() {

        try {
            dbg.log(1, "cleanup - remove listener");
            // Requires dcSesClient to be non-null; if getDcClient throws a checked exception,
            // dcClient keeps its earlier value and the removal below uses that.
            dcClient = dcSesClient.getDcClient();
        } catch (DcInvalidTransactionException ex) {
            dbg.log(1, "-- Dc Invalid Transaction Exception!");
            dbg.log(1, ex.getMessage());
            dbg.exception(ex);
        } catch (MxFailedAuthenticationException ex) {
            dbg.log(1, ex + "-- DcFailedAuthentication exception!");
            dbg.log(1, ex.getMessage());
            dbg.exception(ex);
        }
        this.dcClient.removeListener(this.dcListener);
        this.dcClient = null;
        this.dcSesClient = null;
        // Clearing these makes the next startDetachedDc open a new session instead of reusing this
        // one.
        this.sessionStarted = false;
    }

    /**
     * This guy will try to start a detached collector.
     * Type 1 starts a WBEM session, any other type a DMI session.
     ***/
    public int startDetachedDc(int type, DcCoordinator dcCoord, String devName, DcParameters Params) {
        // rc is 0 on success, 1 on a null client or any exception, or else whatever
        // startDataCollection returns; when a session is already started nothing is sent and 0 is
        // returned.
        int rc = 0;
        String roName = " ";
        String METHOD_NAME = "RoManager.startDetacheDC";
        String m = " RoManager.startDetachedDc(" + type + ", DcCoordinator, " + devName + ", DcParameters) ";
        dbg.enter("RoManager.startDetacheDC");
        dbg.fine(m);
        this.dcCoord = dcCoord;
        this.devName = devName;

        try {
            if (dcSesClient == null || !sessionStarted) {
                dcSesClient = new DcSessionClientImpl();
                // Every session is started under the fixed user name "administrator".
                MxUserName userName = new MxUserName("administrator");
                // Type 1 selects "-WBEM" and any other value selects "-DMI", for example type 2
                // gives "-DMI".
                if (type == 1) {
                    roName = "-WBEM";
                } else {
                    roName = "-DMI";
                }
                dcSesClient.startSession(userName, roName);
                // The flag is set right after startSession, so if a later step fails the session
                // still counts as started and later calls skip the whole block.
                sessionStarted = true;
                dbg.fine("RoManager.startDetacheDC-- Ready to get DcClient" + dcSesClient.getSession().getSessionID());
                dcClient = dcSesClient.getDcClient();
                if (dcClient != null) {
                    dbg.fine("RoManager.startDetacheDC-- got DcClient");
                    // The listener is added before collection starts so results sent right away
                    // still reach eventOccurred.
                    this.dcClient.addListener(this.dcListener);
                    // Clearing results from the previous run keeps old data apart from this
                    // session's.
                    detDcResults = null; //reset to null
                    dbg.fine("RoManager.startDetacheDC-- calling dcClient.startDataCollection(Params)");

                    rc = dcClient.startDataCollection(Params);
                 } else {//for detached collector Dc Client can be null.
                    dbg.fine("RoManager.startDetacheDC-- got null DcClient");
                    rc = 1;
                }
            }
        } catch (RuntimeException e) {
            dbg.log(1, m + "-- RuntimeException!");
            dbg.log(1, e.getMessage());
            dbg.exception(e);
            rc = 1;
        } catch (Exception e) {
            dbg.log(1, m + "-- Exception!");
            dbg.log(1, e.getMessage());
            dbg.exception(e);
            rc = 1;
        } finally {
            dbg.exit("RoManager.startDetacheDC, rtn 0");
            // Returning inside finally makes rc the result on every path and suppresses any
            // throwable not caught above.
            return rc;
        }
    }

    /**
     *
     * Tell the collector that this node has been deleted.
     *
     * @param devName The name of the deleted node
     */
    public void setNodeDeleted(String devName) {
        String METHOD_NAME = "ROManager.setNodeDeleted";
        try {
            dbg.enter("ROManager.setNodeDeleted");
            // dcClient must already be set, by startDetachedDc or notifyCollectorsAbandonned; only
            // the two checked exceptions are caught here.
            dcClient.setNodeDeleted(devName);
        } catch (DcInvalidTransactionException ex) {
            dbg.exception(ex);
        } catch (com.hp.mx.exceptions.MxFailedAuthenticationException ex) {
            dbg.exception(ex);
        }
        dbg.exit(METHOD);
    }

    /**
     * The listener is removed before the session ends, so no results from this session reach the
     * coordinator afterwards.
     */
    public void abandonSession(String devName) {
        if (this.dcClient != null) this.dcClient.removeListener(this.dcListener);//remove listener and end session

        String METHOD_NAME = "ROManager.AbandonSession  ";
        try {
            dbg.enter("ROManager.AbandonSession  ");
            // If dcSesClient is null, the resulting NullPointerException is caught by the last
            // clause, so the fields below are still cleared.
            dcSesClient.endSession();
        } catch (DcInvalidTransactionException ex) {
            dbg.exception(ex);
        } catch (com.hp.mx.exceptions.MxFailedAuthenticationException ex) {
            dbg.exception(ex);
        } catch (Exception ex) {
            dbg.exception(ex);
        }

        this.dcClient = null;
        this.dcSesClient = null;
        this.sessionStarted = false;

        dbg.exit("ROManager.AbandonSession  ");
    }

    /**
     *
     * Send a message to the collectors so they will abandon the processing of this node.
     *
     * @param devName The name of the node to abandon
     */
    public void notifyCollectorsAbandonned(String devName) {

        String METHOD_NAME = "ROManager.notifyCollectorsAbandonned ";
        // A session client and DcClient are created on demand without startSession, so
        // sessionStarted stays false and a later startDetachedDc still opens its own session.
        if (dcClient == null) {
            try {
                if (dcSesClient == null) {
                    dbg.fine("ROManager.notifyCollectorsAbandonned -new sessionclient " + devName);
                    dcSesClient = new DcSessionClientImpl();
                }
                dbg.fine("ROManager.notifyCollectorsAbandonned n- new client " + devName);
                dcClient = dcSesClient.getDcClient();
            } catch (DcInvalidTransactionException ex2) {
                dbg.exception(ex2);
            } catch (MxFailedAuthenticationException ex2) {
                dbg.exception(ex2);
            }
        }
        DcMessage dcmessage = new DcMessage();

        dbg.fine("ROManager.notifyCollectorsAbandonned  setMessageText " + devName);
        // The message carries only the device name, which is how the collectors learn which node
        // to drop.
        dcmessage.setMessageText(devName);

        try {
            dbg.fine("ROManager.notifyCollectorsAbandonned  sendMessageToCollector " + devName);
            // If getDcClient failed above, dcClient is still null at this call; only the two
            // checked exceptions are caught here.
            dcClient.sendMessageToCollector(dcmessage);
        } catch (DcInvalidTransactionException ex1) {
            dbg.exception(ex1);
        } catch (MxFailedAuthenticationException ex1) {
            dbg.exception(ex1);
        }
    }
}
