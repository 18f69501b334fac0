/*
 * Runs web-launch tasks for the logged-in user. It records the task, tags it with the CMS browser
 * host name and runs it through the task client, which returns a job id. That id is then used to
 * store the task's main URL and target list with MxPortalJobManager and to save the user's current
 * selections over the SOAP client. The last task handled is kept in a field that both run methods
 * return.
 */
package com.hp.mx.portal.ui;

import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.jobmanager.MxJobManagerBusyException;
import com.hp.mx.core.nodegroupmanager.MxUndefinedNodeGroupException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.usermanager.MxInvalidUserException;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.taskmanager.EmptyQueryResultsException;
import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.core.toolmanager.MxUndefinedToolException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portaljob.MxPortalJobData;
import com.hp.mx.portaljob.MxPortalJobManager;
import com.hp.mx.soap.v5_0.ejb.SoapBeanClient;

import java.net.UnknownHostException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

public class MxWebLauncher implements MxWebLaunchHandler {
    //__________________________________
    // attributes
    //
    protected MxLoginBean m_loginBean = null;
    /**
     * The task most recently passed to this launcher; runWebLaunchTaskEx and runTool set it, and
     * both run methods return it.
     */
    protected MxRunnableWebLaunchTask m_runnableTask = null;

    //____________________________________
    // public methods
    //

    public MxWebLauncher(MxLoginBean loginBean) {
        super();
        m_loginBean = loginBean;
    }

    //@param runnableTask
    //@return updated runnableTask
    public synchronized MxRunnableWebLaunchTask runWebLaunchTask(MxRunnableWebLaunchTask runnableTask) {
        // Any failure is printed instead of thrown. The field is returned, and runWebLaunchTaskEx
        // sets it first, so the passed task comes back even when a later step fails.
        try {
            runWebLaunchTaskEx(runnableTask);
        }
        catch (Throwable t) {
            MxBean.printExceptionInfo(t, getClass());
        }
        return m_runnableTask;
    }

    public synchronized MxRunnableWebLaunchTask runWebLaunchTaskEx(MxRunnableWebLaunchTask runnableTask)
      throws MxInvalidTransactionException, MxInvalidNodeNameException, MxInvalidToolException, MxUndefinedToolException,
      MxUndefinedNodeException, MxInvalidRunnableTaskException, MxInvalidUserException, MxUndefinedNodeGroupException,
      MxUnauthorizedUserException, MxUndefinedUserException, MxJobManagerBusyException, MxFailedWebLaunchException,
      MxFailedAuthenticationException, UnknownHostException, NotBoundException, EmptyQueryResultsException,
      MxDuplicateNodeException, MxObjectPersistenceException, NamingException, CreateException,
      RemoteException {

        m_runnableTask = runnableTask;

        // Indicate the CMS browser host name
        runnableTask.setCMSBrowserHostname(m_loginBean.getCmsBrowserHostname());

        // The job id returned here is the key for both the stored job data and the saved
        // selections, so those two steps have to come after the run.
        String jobid = m_loginBean.getTaskClient().runTool(runnableTask);

        storeJobData(jobid, m_runnableTask);

        // Saves the selection bean against the user's session id and the new job id.
        SoapBeanClient.getRemote().saveSelections(m_loginBean.getXeUserSession().getId(), jobid, m_loginBean.getSelectionBean());

        return m_runnableTask;
    }

    //____________________________________
    // protected methods
    //
    protected static void storeJobData(String jobid, MxRunnableWebLaunchTask runnableTask) {
        MxPortalJobData data = new MxPortalJobData();
        try {
            // Each field is set in its own try block, so a failure reading the URL does not stop
            // the target list from being recorded. The data object is stored under the job id even
            // if both steps fail.
            data.setUrlMain(runnableTask.getMainURL(MxRunnableWebLaunchTask.URL_SSO_CONVERT_EXECUTE));
        }
        catch (Throwable t) {
            MxBean.printExceptionInfo(t, MxWebLauncher.class);
        }
        try {
            data.setTargetList(runnableTask.getFormattedTargetList());
        }
        catch (Throwable t) {
            MxBean.printExceptionInfo(t, MxWebLauncher.class);
        }
        MxPortalJobManager.putJobData(jobid, data);
    }

    public void runTool(MxRunnableWebLaunchTask runnableTask) {
        // Only records the task; nothing is run here.
        m_runnableTask = runnableTask;
    }


}
