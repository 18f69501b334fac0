/*
 * Writes one comment text onto a batch of notices when an automation event arrives, then asks for
 * the event list to refresh. setEvent must be called before determineOutputState, because that
 * method reads the event's data vector. The vector holds a count, the notice ids, a view model id
 * and the comment. Each notice is fetched from the default alert controller and updated in its own
 * transaction.
 */
package com.hp.mx.core.alertmanager;

import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.automation.ManagementAutomatableAdapter;
import com.hp.mx.core.automation.NetAutomationEventRequest;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

public class UpdateAndUncacheNoticeComments extends ManagementAutomatableAdapter {
    private MxNode device;

    public UpdateAndUncacheNoticeComments() {
    }

    public String ComponentName() {

        return (new String("UpdateAndUncacheNoticeComments"));
    }

    public void destroy() {
    }

    public void start() {
        super.start();
    }

    public void stop() {
        super.stop();
    }

    public static DebugSubsystem debug = new DebugSubsystem(UpdateAndUncacheNoticeComments.class);

    /**
     * Stores the request that determineOutputState reads; if it is left null, the resulting
     * exception is caught there and nothing is updated.
     */
    public void setEvent(NetAutomationEventRequest nae) {
        event = nae;
    }

    /**
     * Returns false only when the default controller cannot be obtained; any other exception is
     * printed and the method still returns true.
     */
    public boolean determineOutputState(boolean comingFromPath) {
        DebugOutput.log(debug, 10, "\n\t============================================");
        DebugOutput.log(debug, 10, "\tCONSTRUCTION UpdateAndUncacheNoticeComments");
        DebugOutput.log(debug, 10, "\t============================================");
        try {
            // Expected layout is [Integer count, Integer[] notice ids, Integer view model id,
            // String comment]; a wrong type at any slot throws ClassCastException, which the outer
            // catch handles.
            Vector dataFromEvent = (Vector) ((GenericEvent)(event)).getData();
            MxUser curUser = event.getSession().getUser();
            int count = ((Integer) (dataFromEvent.elementAt(0))).intValue();
            Integer[] indexList = ((Integer[]) (dataFromEvent.elementAt(1)));
            Integer viewModelId = ((Integer) (dataFromEvent.elementAt(2)));
            String comments = (String) (dataFromEvent.elementAt(3));
            AlertController myAlertController = null;
            try {
                myAlertController = AlertController.getDefaultController();
            } catch (MxException ex) {
                return false;
            }
            // The loop is bounded by count, not by the array length: with count 3 and two ids,
            // index 2 throws, the outer catch ends processing and the refresh event is not fired.
            for (int i = 0; i < count; i++) {
                Integer noticeId = indexList[i];
                // Null ids are skipped. A failure for one notice is logged, and the loop moves on
                // to the next notice.
                if (noticeId != null) {
                    try {
                        MxCoreTransaction transaction = new MxCoreTransaction(curUser.getObjectID());
                        AlertObject curNotice = myAlertController.getAlert(noticeId);
                        curNotice.setComments(comments);
                        myAlertController.updateAlert(transaction, curNotice);
                        DebugOutput.log(debug, 10, "After updating the db - notice state for " + noticeId + " is " + curNotice.getState());
                    } catch (Exception ex) {
                        debug.exception(ex);
                    }
                }
            }
            DebugOutput.log(debug, 10, "done updating the db - notice comments");
            // Fired only after the loop finishes, carrying the view model id so that view can
            // reload its list.
            NetAutomationEventRequest rm = new NetAutomationEventRequest(this, "compaq.RefreshEventList", viewModelId);
            InterconnectEngine.maEngine.fireEvent(rm);
        } catch (Exception e) {
            System.out.println("Exception in UpdateAndUncacheNotices determineOutputState() - 2 - " + e);
            e.printStackTrace();
        }
        DebugOutput.log(debug, 0, "\n\t============================================");
        DebugOutput.log(debug, 0, "\tEND CONSTRUCTION UpdateAndUncacheNoticeComments");
        DebugOutput.log(debug, 0, "\t============================================");
        return true;
    }

    NetAutomationEventRequest event;

}
