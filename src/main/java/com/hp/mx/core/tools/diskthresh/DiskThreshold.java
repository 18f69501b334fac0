/*
 * Pushes disk-space threshold settings to a managed device as a form-encoded POST and records the
 * outcome as task status. constructionStarting clears the cached body and arms notice creation.
 * setDataModel turns the threshold model into the request body bytes held in data.
 * determineOutputState sends those bytes and creates one in-progress task notice on its first call
 * after constructionStarting. constructionCompleted then marks that notice ACTIVE, saves it and
 * drops it, while the body's STATUS field is four letters computed from the four threshold values
 * by buildSecurityCode.
 */
package com.hp.mx.core.tools.diskthresh;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.InvalidAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertException;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.automation.ConstructionStateEvent;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.taskmanager.ErrorObject;
import com.hp.mx.core.taskmanager.TaskUserParameters;
import com.hp.mx.core.taskmanager.components.DefaultDeviceAutomationTask;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.security.SteManager;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URLEncoder;

import org.apache.commons.httpclient.HttpsException;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Holds per-construction state (data, the task notice, logNewEvents) that the construction
 * callbacks reset at the start and end of each construction.
 */
public class DiskThreshold extends DefaultDeviceAutomationTask
{

    /**
     * Set by constructionStarting and cleared after the first determineOutputState call whether or
     * not notice creation succeeded, so at most one notice is attempted per construction.
     */
    private boolean                         logNewEvents            = false;

    /**
     * Id returned by addNewAlert; reset to 0 in constructionCompleted.
     */
    private int                             taskNoticeId;
    /**
     * Created in determineOutputState and finished in constructionCompleted; stays null if
     * creation failed, which makes constructionCompleted skip the update.
     */
    private AlertObject                     theTaskNotice;

    /**
     * The ternary loads this class once through classForName and caches it in diskThresholdClass,
     * which is still null when this initializer runs because that field is declared later with no
     * initializer of its own.
     */
    private static DebugSubsystem           myDebug                 =
                                                                        new DebugSubsystem(
                                                                            DiskThreshold.diskThresholdClass ==
                                                                            null ?
                                                                                DiskThreshold.diskThresholdClass =
                                                                                                                     DiskThreshold
                                                                                                                             .classForName("com.hp.mx.core.tools.diskthresh.DiskThreshold")
                        :                                                                                            DiskThreshold.diskThresholdClass
                    );
    /**
     * Form-encoded request body built by setDataModel; null after constructionStarting until a
     * model is set, and determineOutputState reads data.length, so a model must be set before
     * sending.
     */
    private byte                            data[];

    /**
     * Class cache filled by the myDebug initializer.
     */
    static Class                            diskThresholdClass;


    // Constructor
    public DiskThreshold()
    {
    }


    @Override
    public String ComponentName()
    {
        return "SetDiskThreshold";
    }


    public DebugSubsystem getDebugLogger()
    {
        return myDebug;
    }


    @Override
    public void constructionStarting(ConstructionStateEvent cse)
    {
        // Calls the superclass first, then clears any body left from an earlier construction and
        // arms creation of a fresh task notice.
        super.constructionStarting(cse);
        data = null;
        logNewEvents = true;
    }


    @Override
    public void constructionCompleted(ConstructionStateEvent cse)
    {
        data = null;
        if (theTaskNotice != null)
        {
            // The notice was created INPROGRESS; it is moved to ACTIVE here before being saved.
            theTaskNotice.setState(com.hp.mx.core.alertmanager.AlertState.ACTIVE.getEventStateId());
            try
            {
                // Persists the notice in the running task's transaction; each listed failure is
                // swallowed so the field reset below and the superclass callback still run.
                AlertController.getDefaultController()
                    .updateAlert(getRunnableTask().getTransaction(), theTaskNotice);
            }
            catch (MxObjectPersistenceException e)
            {}
            catch (InvalidAlertException e)
            {}
            catch (MxInvalidTransactionException e)
            {}
            catch (UndefinedAlertTypeException e)
            {}
            catch (UndefinedAlertException e)
            {}
        }
        // Cleared after the update so a later construction starts with no notice.
        theTaskNotice = null;
        taskNoticeId = 0;
        // The superclass callback runs last, after this class has finished with the notice.
        super.constructionCompleted(cse);
    }


    @Override
    public void setDataModel(TaskUserParameters theDataModel)
    {
        super.setDataModel(theDataModel);
        DiskThresholdDataModel model = null;
        if (theDataModel instanceof DiskThresholdDataModel)
        {
            model = (DiskThresholdDataModel)theDataModel;
        }
        else
        {
            // this should never happen !!!
            myDebug.log(1, "ERROR, the disk threshold model was wrong type !!");
            // Fallback model with critical and warning set to 100 so a body can still be built;
            // its other fields keep whatever defaults the model class gives them.
            model = new DiskThresholdDataModel();
            model.setCritical(100);
            model.setWarning(100);
        }
        // ok build the data string that will be sent to the device
        StringBuffer output = new StringBuffer(1024);

        // Fields are appended in fixed order: DISKSPACE, INDEX, CRITICAL, WARNING, CRITICAL_RESET,
        // WARNING_RESET, INTERVAL, STATUS; e.g. critical 90 and warning 80 give
        // DISKSPACE=1&INDEX=-1&CRITICAL=90&WARNING=80&... .
        output.append("DISKSPACE=");
        output.append(URLEncoder.encode("1") ); // NO EDIT

        // URLEncoder leaves digits and '-' unchanged, so INDEX is sent as -1.
        String temp = "-1";
        output.append("&INDEX=");
        output.append(URLEncoder.encode(temp) ); // NO EDIT

        temp = "" + model.getCritical();
        output.append("&CRITICAL=");
        output.append(URLEncoder.encode(temp) );

        temp = "" + model.getWarning();
        output.append("&WARNING=");
        output.append(URLEncoder.encode(temp) );

        temp = "" + model.getCriticalReset();
        output.append("&CRITICAL_RESET=");
        output.append(URLEncoder.encode(temp) );

        temp = "" + model.getWarningReset();
        output.append("&WARNING_RESET=");
        output.append(URLEncoder.encode(temp) );

        temp = "" + model.getInterval();
        output.append("&INTERVAL=");
        output.append(URLEncoder.encode(temp) );

        // STATUS is derived from the same four threshold values sent above, so it must be
        // recomputed whenever any of them changes.
        temp = "" + buildSecurityCode(model.getCritical(), model.getCriticalReset(), model
            .getWarning(), model.getWarningReset() );
        output.append("&STATUS=");
        output.append(URLEncoder.encode(temp) );

        try
        {
            // OutputStreamWriter uses the platform default charset; URLEncoder output is ASCII, so
            // each character becomes one byte.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Writer out = new BufferedWriter(new OutputStreamWriter(baos) );
            out.write(output.toString() );
            // flush pushes the buffered characters into baos before its bytes are taken; without
            // it the array could be empty or partial.
            out.flush();
            data = baos.toByteArray();
        }
        catch (Exception ex)
        {
            // On failure data keeps its previous value, which is null after constructionStarting.
            myDebug.exception(ex);
        }
    }


    @Override
    public boolean determineOutputState(boolean comingFromPath)
    {
        // The superclass runs first, then the target is marked RUNNING before any branch decides
        // its final state.
        super.determineOutputState(comingFromPath);
        updateCurrentTargetStatus(MxTargetState_t.RUNNING);
        AlertObject curAlert = getCurrentNotice();
        // When the current notice already has the set-threshold alert type, the target is
        // completed and true is returned with nothing sent and no notice created.
        if ((curAlert != null) &&
            (curAlert.getAlertTypeObj() != null) &&
            (curAlert.getAlertTypeObj().getNameString().equals("compaq.task.setDiskThresh") ))
        {
            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
            return true;
        }
        // Only the first call after constructionStarting creates the notice; a failure is logged
        // and the flag is cleared anyway, so creation is not retried in this construction.
        if (logNewEvents)
        {
            try
            {
                // ok we need to create a new notice for this task
                // we are basically making the assumption that if we have not yet logged an
                // event...
                // we are just starting the execution...
                taskNoticeId =
                                 AlertController.getDefaultController().addNewAlert(
                                     "compaq.task.setDiskThresh",
                                     com.hp.mx.core.alertmanager.AlertState.INPROGRESS,
                                     com.hp.mx.core.alertmanager.AlertSeverity.INFORMATIONAL,
                                     DiscoverTheCMSLocalHost.getTheXeDevice()
                                 );
                // The notice is fetched back by id so the job id can be attached; that change is
                // saved only in constructionCompleted.
                theTaskNotice = AlertController.getDefaultController().getAlert(taskNoticeId);
                myDebug.log(20, "Creating a new disk thresh task event");
                theTaskNotice.setRelatedJobId(getJobForTheTask().getJobID() );
            }
            catch (Exception ex)
            {
                myDebug.log(1, "Create notice error " + ex);
            }

            logNewEvents = false;

        }

        // Wraps the notice, which is null if creation failed; every outcome below records its
        // result through this object.
        ErrorObject errobj = new ErrorObject(theTaskNotice);

        // Cancelled tasks, and calls with comingFromPath false, go to the cancelled branch at the
        // end.
        if ((comingFromPath == true) && (getIsTaskCancelled() == false))
        {
            // skip devices that are missing or deleted
            if ((getDevice() != null) &&
                (getDevice().isDeviceDeleted() == false))
            {
                // A device that cannot be polled is logged as having no address and marked
                // COMPLETE.
                if (!getDevice().canDeviceBePolled())
                {
                    errobj.setErrResourceId("taskStatus.SDNoAddress");
                    errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.MAJOR);
                    createMxTargetStatusLogData(errobj);
                    this.updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
                    return false;
                }
                PostMethod reqMethod = null;
                try
                {
                    // A device with no IP addresses gets the same message but returns without
                    // changing the target status.
                    if (getDevice().getIPAddressCount() == 0)
                    {
                        // HP madule does not have an IP associated with it !!
                        errobj.setErrResourceId("taskStatus.SDNoAddress");
                        errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.MAJOR);
                        createMxTargetStatusLogData(errobj);
                        return false;
                    }
                    else
                    {
                        String url = null;
                        boolean useSte = false;

                        // Any positive STE support value selects HTTPS on port 2381 sent through
                        // SteManager; otherwise plain HTTP on port 2301 through
                        // MxHttpClientManager. Both post to blank.tpl.
                        if (getDevice().getSteSupport() > 0)
                        {
                            // ok the module is ste enabled
                            useSte = true;
                            myDebug.log(15, "set disk threshold task using STE on "
                                + getDevice() );
                        }
                        if (useSte)
                        {
                            url =
                                  new String("https://" + getDevice().getDeviceLinkName() +
                                             ":2381/webagent/blank.tpl");
                        }
                        else
                        {
                            url =
                                  new String("http://" + getDevice().getDeviceLinkName() +
                                             ":2301/webagent/blank.tpl");
                        }
                        // build the post request

                        reqMethod = (PostMethod)MxHttpClientManager.getMethod("POST", url);

                        reqMethod.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
                        // Length and body both come from data, so data must be non-null here; a
                        // null body throws and lands in the generic catch as a failure.
                        reqMethod.setRequestContentLength(data.length);
                        // ask the device not to reuse cookies automatically
                        reqMethod.setRequestHeader("Compaq-WBEM-Flags", "NoCookie");
                        InputStream stream = new ByteArrayInputStream(data);
                        reqMethod.setRequestBody(stream);
                        // execute through STE when the device supports it
                        if (useSte == true)
                        {
                            SteManager.executeMethod(reqMethod, this.getTaskExecutingUser(), 4);
                        }
                        else
                        {
                            MxHttpClientManager.executeMethod(reqMethod);
                        }
                        // Only status 200 counts as success; any other code is stored on the error
                        // object and mapped below.
                        if (reqMethod.getStatusCode() == 200)
                        {
                            // the command was sent ok
                            errobj.setErrResourceId("taskStatus.SetDiskThreshOK");
                            errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.OK);
                            createMxTargetStatusLogData(errobj);
                            return true;
                        }

                        // The default failure message is replaced only for 401, 403 and 500; e.g.
                        // status 404 keeps SetDiskThreshFailed with error code 404.
                        int errorCode = reqMethod.getStatusCode();
                        errobj.setErrorCode(errorCode);
                        errobj.setErrResourceId("taskStatus.SetDiskThreshFailed");
                        errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.MAJOR);

                        if (errorCode == 401)
                            errobj.setErrResourceId("taskStatus.XeUserAccessNotSet");
                        else if (errorCode == 403)
                            errobj.setErrResourceId("taskStatus.Unauthorized");
                        else if (errorCode == 500)
                        {
                            errobj.setErrResourceId("taskStatus.notResponding");

                        }
                        myDebug.log(15, "set disk threshold error " + errorCode
                            + " on " + getDevice() );
                        createMxTargetStatusLogData(errobj);
                        return false;
                    }

                }
                catch (HttpsException e)
                {

                    // The exception's own error code is logged and then chosen on below: 2, 5, 6
                    // and 7 get specific messages, and any other code keeps SetDiskThreshFailed.
                    myDebug.log(6, "SetDiskThresh https exception on "
                        + getDevice() + " exception " + e + " error code " + e.getErrorCode() );
                    myDebug.exception(e);
                    // add the error to the device status
                    errobj.setErrResourceId("taskStatus.SetDiskThreshFailed");
                    errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.MAJOR);

                    // use a more specific message for known error codes
                    switch (e.getErrorCode())
                    {
                        case 2:
                        {
                            errobj.setErrResourceId("taskStatus.certUnknown");
                            break;
                        }
                        case 5:
                        {
                            errobj.setErrResourceId("taskStatus.sslMisconfig");
                            break;
                        }
                        case 6:
                        {
                            errobj.setErrResourceId("taskStatus.peerNotAuth");
                            break;
                        }
                        case 7:
                        {
                            errobj.setErrResourceId("taskStatus.sslProtocol");
                            break;
                        }
                        default:
                        {
                            break;
                        }

                    }
                    createMxTargetStatusLogData(errobj);
                    return false;
                }
                catch (Exception e)
                {
                    // Any other failure, including a null body, is reported as a generic failure
                    // and its stack trace logged.
                    errobj.setErrResourceId("taskStatus.SetDiskThreshFailed");
                    errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.MAJOR);
                    createMxTargetStatusLogData(errobj);
                    myDebug.log(15, "set disk threshold error " + e
                        + " on " + getDevice() );
                    myDebug.exception(e);
                    return false;
                }
                finally
                {
                    // Runs on every exit from the try, including the early returns, releasing the
                    // connection whenever a request was created.
                    if (reqMethod != null)
                        reqMethod.releaseConnection();
                }
            }
            // Missing or deleted devices reach here with no status log and end COMPLETE.
            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
            return false;
        }
        else
        {
            // ok, we were suspended or we got the cancel order..
            // we will write the result log message and return false
            myDebug.log(15, "set disk threshold task was cancelled..");
            // Cancellation is recorded with MAJOR severity; the target status stays RUNNING as set
            // at the top.
            errobj.setErrResourceId("taskStatus.SetDiskThreshCancelled");
            errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.MAJOR);
            createMxTargetStatusLogData(errobj);
            return false;
        }

    }


    // builds the STATUS check code from the threshold values
    //
    private String buildSecurityCode( int  nCritical,
                                      int  nCriticalReset,
                                      int  nWarning,
                                      int  nWarningReset )
    {
      // Produces one letter per input value, four in all, in the order critical, critical reset,
      // warning, warning reset.
      StringBuffer sb = new StringBuffer();


        // KEY_SIZE fixes both the key length and the number of output letters.
        final int KEY_SIZE = 4;
        final char MIN_KEY1 = 'A';
        final char MAX_KEY1 = 'Z';
        final char MIN_KEY2 = 'a';
        final char MAX_KEY2 = 'z';

      // This is the key which is used to encrypt your parameters
      int   nKey[] = {0, 0, 0, 0 };

      char    nCode[] = new char[KEY_SIZE];
      char    szCode[] = new char[KEY_SIZE + 1];

      // Get the encrypted code
      nCode[0] = (char)(nKey[0] ^ nCritical);
      // Each value is XORed with its key entry and cut to 16 bits by the char cast, so a negative
      // int wraps to a large char value.
      nCode[1] = (char)(nKey[1] ^ nCriticalReset);
      nCode[2] = (char)(nKey[2] ^ nWarning);
      nCode[3] = (char)(nKey[3] ^ nWarningReset);

      // A value in 'A'..'Z' becomes lowercase and any other value becomes uppercase, both by value
      // mod 26; the inner test always passes, since no char lies in both ranges. E.g. 75 gives
      // 75%26=23, 'a'+23='x', and 100 gives 100%26=22, 'A'+22='W'.
      for (int i=0; i < KEY_SIZE; i++)
      {
          if ((nCode[i] >= MIN_KEY1) && (nCode[i] <= MAX_KEY1)) {
            if ( ! ( (nCode[i] >= MIN_KEY2) && (nCode[i] <= MAX_KEY2) ) )
                nCode[i] = (char)(nCode[i]%26 + MIN_KEY2);
            }
          else
          {
            nCode[i] = (char)(nCode[i]%26 + MIN_KEY1);
          }
        sb.append(nCode[i]);

      }
      // Always four letters, so the STATUS value passes through URLEncoder unchanged.
      return sb.toString();
    } // buildSecurityCode


    /**
     * Loads a class by name, converting a missing class into a NoClassDefFoundError.
     */
    static Class classForName( String className )
    {
        try
        {
            // Called by the static logger initializer; the checked exception becomes an error so
            // it can be thrown from a field initializer.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage() );
        }
    }
}
