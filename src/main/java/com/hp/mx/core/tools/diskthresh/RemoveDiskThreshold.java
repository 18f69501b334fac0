/*
 * Clears the disk-space threshold on a managed device by posting a fixed form-encoded body,
 * following the same lifecycle as the set-threshold task. constructionStarting clears the body and
 * arms notice creation. setDataModel builds the constant body into data without reading the model.
 * determineOutputState sends it over HTTP or STE and records the outcome, creating a
 * remove-threshold notice on its first call. constructionCompleted then marks that notice ACTIVE,
 * saves it and clears it.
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

import org.apache.commons.httpclient.HttpsException;
import org.apache.commons.httpclient.methods.PostMethod;

public class RemoveDiskThreshold extends DefaultDeviceAutomationTask
{

    /**
     * Armed by constructionStarting and cleared after the first determineOutputState call, even
     * when notice creation fails.
     */
    private boolean                          logNewEvents   = false;
    /**
     * transient: excluded from Java serialization of the task, like the notice and body fields.
     */
    private transient int                    taskNoticeId;
    /**
     * Notice created in determineOutputState; null if that failed, in which case
     * constructionCompleted only clears fields.
     */
    private transient AlertObject            theTaskNotice;
    /**
     * The initializer loads this class through classForName and caches it in
     * removeDiskThresholdClass, which is still null at this point because it is declared later
     * with no initializer.
     */
    public static DebugSubsystem             myDebug        =
                                                                new DebugSubsystem(
                                                                    RemoveDiskThreshold.removeDiskThresholdClass ==
                                                                    null ?
                                                                        RemoveDiskThreshold.removeDiskThresholdClass =
                                                                                                                     RemoveDiskThreshold
                                                                                                                             .classForName("com.hp.mx.core.tools.diskthresh.RemoveDiskThreshold")
                        :                                                                                                            RemoveDiskThreshold.removeDiskThresholdClass
                    );
    /**
     * Constant request body, rebuilt by setDataModel after constructionStarting clears it.
     */
    transient byte                           data[];

    static Class                             removeDiskThresholdClass;


    // Constructor
    public RemoveDiskThreshold()
    {
    }


    @Override
    public String ComponentName()
    {
        return "RemoveDiskThreshold";
    }


    public DebugSubsystem getDebugLogger()
    {
        return myDebug;
    }


    @Override
    public void constructionStarting(ConstructionStateEvent cse)
    {
        super.constructionStarting(cse);
        // Clearing the body means a construction without setDataModel reaches data.length with
        // null, which is then reported as a failure rather than sending bytes from an earlier run.
        data = null;
        logNewEvents = true;
    }


    @Override
    public void setDataModel(TaskUserParameters theDataModel)
    {
        // The model goes to the superclass but is not read here; the body is the same for every
        // model.
        super.setDataModel(theDataModel);
        // ok build the data string that will be sent to the device
        try
        {
            // Body fields in order: DISKSPACE=1, INDEX=-1, then a fixed STATUS value; no
            // thresholds or interval are sent, and nothing passes through URLEncoder.
            StringBuffer output = new StringBuffer(1024);

            // this section is for using a query string to submit..
            output.append("DISKSPACE=1"); // NO EDIT
            output.append("&INDEX=-1"); // NO EDIT
            // remove disk threshold query string is "STATUS=QOHG"
            output.append("&STATUS=QOHG");
            try
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                Writer out = new BufferedWriter(new OutputStreamWriter(baos) );
                out.write(output.toString() );
                out.flush();
                // Set only when writing succeeds; on failure data stays null.
                data = baos.toByteArray();
            }
            catch (Exception ex)
            {
                // Writer failures are logged here; the outer catch silently absorbs anything
                // thrown by the appends.
                myDebug.exception(ex);
            }

        }
        catch (Exception e)
        {}

    }


    @Override
    public void constructionCompleted(ConstructionStateEvent cse)
    {
        // The body is dropped at the end of every construction.
        data = null;
        if (theTaskNotice != null)
        {
            // The notice moves from INPROGRESS to ACTIVE before being saved in the running task's
            // transaction.
            theTaskNotice.setState(com.hp.mx.core.alertmanager.AlertState.ACTIVE.getEventStateId());
            try
            {
                // Each persistence or alert failure is swallowed so the fields are still reset and
                // the superclass callback still runs.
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
        theTaskNotice = null;
        taskNoticeId = 0;

        // The superclass callback runs last, after the notice is finished.
        super.constructionCompleted(cse);
    }


    @Override
    public boolean determineOutputState(boolean comingFromPath)
    {
        // The target is marked RUNNING before any branch sets its final state.
        super.determineOutputState(comingFromPath);
        updateCurrentTargetStatus(MxTargetState_t.RUNNING);
        AlertObject curAlert = getCurrentNotice();
        // When the current notice already has the alert type named here, the target is completed
        // and true is returned with nothing sent and no notice created.
        if ((curAlert != null) &&
            (curAlert.getAlertTypeObj() != null) &&
            (curAlert.getAlertTypeObj().getNameString().equals("compaq.task.setDiskThresh") ))
        {
            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
            return true;
        }
        // Only the first call after constructionStarting tries to create the remove-threshold
        // notice; a failure is logged and not retried.
        if (logNewEvents)
        {
            try
            {
                // ok we need to create a new notice for this task
                // we are basically making the assumption that if we have not yet logged an
                // event... we are just starting the execution...
                taskNoticeId =
                                 AlertController.getDefaultController().addNewAlert(
                                     "compaq.task.remDiskThresh",
                                     com.hp.mx.core.alertmanager.AlertState.INPROGRESS,
                                     com.hp.mx.core.alertmanager.AlertSeverity.INFORMATIONAL,
                                     DiscoverTheCMSLocalHost.getTheXeDevice()
                                 );
                // Fetched back by id to attach the job id; saved later by constructionCompleted.
                theTaskNotice = AlertController.getDefaultController().getAlert(taskNoticeId);

                myDebug.log(
                    20,
                    "Creating a new remove disk thresh task event"
                );
                theTaskNotice.setRelatedJobId(getJobForTheTask().getJobID() );
            }
            catch (Exception ex)
            {
                myDebug.log(1, "Create notice error " + ex);
            }

            logNewEvents = false;

        }

        // May wrap a null notice when creation failed; every outcome below records its result
        // through this object.
        ErrorObject errobj = new ErrorObject(theTaskNotice);

        // Cancelled tasks, and calls with comingFromPath false, go to the cancelled branch.
        if ((comingFromPath == true) && (getIsTaskCancelled() == false))
        {
            // skip devices that are missing or deleted
            if ((getDevice() != null) &&
                (getDevice().isDeviceDeleted() == false))
            {
                // An unpollable device is logged as having no address and marked SKIPPED, where
                // the set task marks COMPLETE.
                if (!getDevice().canDeviceBePolled())
                {
                    errobj.setErrResourceId("taskStatus.RDNoAddress");
                    errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.MAJOR);
                    createMxTargetStatusLogData(errobj);
                    this.updateCurrentTargetStatus(MxTargetState_t.SKIPPED);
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
                        errobj.setErrResourceId("taskStatus.RDNoAddress");
                        errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.MAJOR);
                        createMxTargetStatusLogData(errobj);
                        return false;
                    }
                    else
                    {
                        String url = null;
                        boolean useSte = false;

                        // A positive STE support value selects HTTPS on port 2381 through
                        // SteManager; otherwise plain HTTP on port 2301 through
                        // MxHttpClientManager. Both post to blank.tpl.
                        if (getDevice().getSteSupport() > 0)
                        {
                            // ok the module is ste enabled
                            useSte = true;
                            myDebug.log(
                                15,
                                "remove disk threshold task using STE on " + getDevice()
                            );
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
                        // Needs data built by setDataModel; a null body throws here and the
                        // generic catch reports a failure.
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
                        // Only status 200 counts as success.
                        if (reqMethod.getStatusCode() == 200)
                        {
                            // the command was sent ok
                            errobj.setErrResourceId("taskStatus.RemDiskThreshOK");
                            errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.OK);
                            createMxTargetStatusLogData(errobj);
                            return true;
                        }

                        // the status code was not HttpStatus.SC_OK
                        int errorCode = reqMethod.getStatusCode();
                        // The raw status is kept on the error object; the message becomes specific
                        // only for 401, 403 and 500, e.g. 404 stays RemDiskThreshFailed.
                        errobj.setErrorCode(errorCode);
                        errobj.setErrResourceId("taskStatus.RemDiskThreshFailed");
                        errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.MAJOR);

                        if (errorCode == 401)
                            errobj.setErrResourceId("taskStatus.XeUserAccessNotSet");
                        else if (errorCode == 403)
                            errobj.setErrResourceId("taskStatus.Unauthorized");
                        else if (errorCode == 500)
                        {
                            errobj.setErrResourceId("taskStatus.notResponding");

                        }
                        myDebug.log(15, "remove disk threshold error " + errorCode
                            + " on " + getDevice() );
                        createMxTargetStatusLogData(errobj);
                        return false;
                    }

                }
                catch (HttpsException e)
                {

                    // This branch also attaches the exception itself to the error object, then
                    // picks specific messages for error codes 2, 5, 6 and 7; any other code keeps
                    // the message set just before the switch.
                    myDebug.log(
                        6,
                        "removeDiskThresh https exception on " + getDevice() + " exception " + e
                            + " error code " + e.getErrorCode()
                    );
                    myDebug.exception(e);
                    // add the error to the device status
                    errobj.setErrResourceId("taskStatus.SetDiskThreshFailed");
                    errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.MAJOR);
                    errobj.setErrorException(e);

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
                    // Any other failure, including a missing body, is reported as a generic remove
                    // failure; only the message is logged, with no stack trace.
                    errobj.setErrResourceId("taskStatus.RemDiskThreshFailed");
                    errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.MAJOR);
                    createMxTargetStatusLogData(errobj);
                    myDebug.log(15, "Remove threshold error " + e
                        + " 0n " + getDevice() );
                    return false;
                }
                finally
                {
                    // Runs on every exit from the try, releasing the connection whenever a request
                    // was created.
                    if (reqMethod != null)
                        reqMethod.releaseConnection();
                }
            }
            // Missing or deleted devices end here, COMPLETE with no status log.
            updateCurrentTargetStatus(MxTargetState_t.COMPLETE);
            return false;
        }
        else
        {
            // ok, we were suspended or we got the cancel order..
            // we will write the result log message and return false
            myDebug.log(15, "remove disk trhreshold task was cancelled..");
            // Cancellation is recorded with MAJOR severity; the target status stays RUNNING as set
            // at the top.
            errobj.setErrResourceId("taskStatus.RemDiskThreshCancelled");
            errobj.setErrorStatus(com.hp.mx.core.alertmanager.AlertSeverity.MAJOR);
            createMxTargetStatusLogData(errobj);
            return false;
        }
    }


    /**
     * Loads a class by name, converting a missing class into a NoClassDefFoundError.
     */
    static Class classForName( String className )
    {
        try
        {
            // The checked ClassNotFoundException is rethrown as an error so the static field
            // initializer can call this.
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage() );
        }
    }


}
