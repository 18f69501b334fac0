package com.hp.mx.core.tools.groupconfiguration;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.nodemanager.DeviceUrl;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodePinger;
import com.hp.mx.core.nodemanager.NodeUrlManager;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.security.SteManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.cert.CertificateExpiredException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.StringRequestEntity;

/**
 * Configures the management agents of one device for a group configuration task. The objects are
 * pooled by GroupConfigComponent: clear() and the setters prepare one for a device, run() does
 * the work on a thread of the component's cache, and the component then reads getErrorCode().
 *
 * For each agent of the task model that the device has (a "compaq.hmmo.&lt;id&gt;" URL), the
 * agent's configuration document is posted to that URL, through the secure task execution proxy
 * when the device supports it. The result of every agent, and of the device as a whole when no
 * agent could be tried, is logged with GroupConfigComponent.logDeviceStatus. The error code is
 * GroupConfigComponent.DEVICE_NOT_RESPONDING when the device did not answer a ping, so that the
 * component may wake it and try again; else the last error met, or NO_ERROR.
 */
public class GroupConfigurator implements Runnable {

    public static DebugSubsystem groupConfigurationDebug = GroupConfigComponent.groupConfigurationDebug;

    /** the access level the configuration is sent with */
    private static final int GC_ACCESS_LEVEL = 4;

    private MxNode myDevice;
    private MxRunnableTask myRunnableTask;
    private MxUser myTaskUser;
    private AlertObject myNotice;
    private GCTaskModel myGCModel;
    private boolean hadAttemptedToWakeOnce;
    private MxTargetStatus myTargetStatus;
    private int errorCode = GroupConfigComponent.NO_ERROR;

    public GroupConfigurator() {
    }

    /**
     * Forgets the device, task and result of the last run.
     */
    public void clear() {
        myDevice = null;
        myRunnableTask = null;
        myTaskUser = null;
        myNotice = null;
        myGCModel = null;
        // Every field is reset, so a pooled object carries nothing from the device it last
        // handled.
        hadAttemptedToWakeOnce = false;
        myTargetStatus = null;
        errorCode = GroupConfigComponent.NO_ERROR;
    }

    public void setDevice(MxNode device) {
        myDevice = device;
    }

    public MxNode getDevice() {
        return myDevice;
    }

    public void setRunnableTask(MxRunnableTask task) {
        myRunnableTask = task;
    }

    public void setTaskUser(MxUser user) {
        myTaskUser = user;
    }

    public void setAssociatedNotice(AlertObject notice) {
        myNotice = notice;
    }

    public void setGCModel(GCTaskModel model) {
        myGCModel = model;
    }

    public GCTaskModel getGCModel() {
        return myGCModel;
    }

    public void setHadAttemptedToWakeOnce(boolean attempted) {
        hadAttemptedToWakeOnce = attempted;
    }

    public boolean getHadAttemptedToWakeOnce() {
        return hadAttemptedToWakeOnce;
    }

    public void setTargetStatus(MxTargetStatus status) {
        myTargetStatus = status;
    }

    public MxTargetStatus getTargetStatus() {
        return myTargetStatus;
    }

    /**
     * @return the result of the last run, one of the GroupConfigComponent codes
     */
    public int getErrorCode() {
        return errorCode;
    }

    public void run() {
        long start = System.currentTimeMillis();
        try {
            // Any Throwable, Errors included, ends as CONFIG_REQUEST_PROCESS_ERROR logged for the
            // device. So run() never throws, and getErrorCode() always holds a result.
            errorCode = configureDevice();
        } catch (Throwable th) {
            DebugOutput.log(groupConfigurationDebug, 4, "GC: configuration error " + th);
            groupConfigurationDebug.exception(th);
            errorCode = GroupConfigComponent.CONFIG_REQUEST_PROCESS_ERROR;
            logStatus(null, errorCode);
        }
        DebugOutput.log(groupConfigurationDebug, 10, "GC: " + (myDevice == null ? "no device" : myDevice.getDeviceName())
            + " done with code " + errorCode + " in " + (System.currentTimeMillis() - start) + " ms");
    }

    private int configureDevice() {
        // A removed device returns without logging anything.
        if (myDevice == null || myDevice.isDeviceDeleted()) {
            return GroupConfigComponent.DEVICE_REMOVED;
        }
        if (myDevice.getIPAddressCount() == 0) {
            return logStatus(null, GroupConfigComponent.NO_DEVICE_ADDRESS);
        }
        if (!myDevice.getIsProtocolSupported(MgmtProtoType_t.HTTP_PROTO)) {
            return logStatus(null, GroupConfigComponent.HTTP_DISABLED);
        }
        if (!NodePinger.Ping(myDevice)) {
            // the wake attempt is noted only when the component will make one
            if (myGCModel.getWakeDevice() && !hadAttemptedToWakeOnce) {
                logStatus(null, GroupConfigComponent.DEVICE_NOT_RESPONDING);
            }
            // This is returned whether or not it was logged, since the component reads it to
            // decide on waking the device. After a wake attempt, or with waking off, a failed ping
            // logs nothing here.
            return GroupConfigComponent.DEVICE_NOT_RESPONDING;
        }

        Vector hmmoIds = myGCModel.getHmmoIds();
        // An empty model is reported as no change, before the device's URLs are fetched.
        if (hmmoIds.size() == 0) {
            return logStatus(null, GroupConfigComponent.NO_CONFIGURATION_CHANGE);
        }

        List deviceUrls = NodeUrlManager.getDefaultManager().getAllUrlsForANode(myDevice.getDeviceKey());
        boolean hasAnyAgent = false;
        int result = GroupConfigComponent.NO_ERROR;
        // Agents are tried in the model's order, and a failure does not stop the rest. result
        // keeps the last code that is not NO_ERROR, and 304 counts. For example, agents answering
        // 200, 304, 200 give NO_CONFIGURATION_CHANGE.
        for (Iterator it = hmmoIds.iterator(); it.hasNext();) {
            String hmmoId = (String) it.next();
            DeviceUrl agentUrl = findAgentUrl(deviceUrls, hmmoId);
            if (agentUrl == null) {
                // A missing agent is logged but leaves result alone. Only when no agent was found
                // does the device get NO_HMMOS_ON_DEVICE.
                logStatus(hmmoId, GroupConfigComponent.AGENT_NOT_ON_DEVICE);
                continue;
            }
            hasAnyAgent = true;
            int agentResult = sendConfiguration(hmmoId, agentUrl);
            logStatus(hmmoId, agentResult);
            if (agentResult != GroupConfigComponent.NO_ERROR) {
                result = agentResult;
            }
        }
        if (!hasAnyAgent) {
            return logStatus(null, GroupConfigComponent.NO_HMMOS_ON_DEVICE);
        }
        return result;
    }

    private static DeviceUrl findAgentUrl(List deviceUrls, String hmmoId) {
        if (deviceUrls == null) {
            return null;
        }
        // Names are compared ignoring case, so id "WEBAGENT" matches a URL named
        // "compaq.hmmo.webagent".
        String urlName = "compaq.hmmo." + hmmoId;
        for (Iterator it = deviceUrls.iterator(); it.hasNext();) {
            DeviceUrl url = (DeviceUrl) it.next();
            if (urlName.equalsIgnoreCase(url.getUrlName())) {
                return url;
            }
        }
        return null;
    }

    /**
     * Posts the agent's configuration document to its URL and maps the answer to a result code.
     */
    private int sendConfiguration(String hmmoId, DeviceUrl agentUrl) {
        // A positive value selects both the proxy form of the URL and sending through SteManager.
        boolean useSte = myDevice.getSteSupport() > 0;
        String url = agentUrl.getUrl(useSte, false);
        PostMethod reqMethod = null;
        try {
            reqMethod = (PostMethod) MxHttpClientManager.getMethod("POST", url);
            reqMethod.setRequestHeader("Compaq-WBEM-Flags", "NoCookie");
            // The id comes from the model's own list, so a document is found unless one was stored
            // as null.
            reqMethod.setRequestEntity(new StringRequestEntity(myGCModel.getConfiguration(hmmoId), "text/xml", "UTF-8"));
            DebugOutput.log(groupConfigurationDebug, 20, "GC: sending the " + hmmoId + " configuration to " + url);
            if (useSte) {
                // The access level is passed only on the proxy path.
                SteManager.executeMethod(reqMethod, myTaskUser, myDevice, GC_ACCESS_LEVEL);
            } else {
                MxHttpClientManager.executeMethod(reqMethod);
            }
            int status = reqMethod.getStatusCode();
            DebugOutput.log(groupConfigurationDebug, 20, "GC: " + url + " answered " + status);
            // Any other 2xx or 3xx status, and every 4xx or 5xx not listed, falls to
            // CONFIG_REQUEST_SEND_ERROR.
            switch (status) {
                case 200:
                case 201:
                case 202:
                case 204:
                    return GroupConfigComponent.NO_ERROR;
                case 304:
                    return GroupConfigComponent.NO_CONFIGURATION_CHANGE;
                case 401:
                    return GroupConfigComponent.USER_ACCESS_NOT_SET;
                case 403:
                    return GroupConfigComponent.USER_NOT_AUTHORIZED;
                case 404:
                    return GroupConfigComponent.HTTP_NOT_ON_AGENT;
                case 500:
                    return GroupConfigComponent.CONFIG_REQUEST_PROCESS_ERROR;
                default:
                    return GroupConfigComponent.CONFIG_REQUEST_SEND_ERROR;
            }
        } catch (SSLPeerUnverifiedException e) {
            // These two SSL catches must stay ahead of SSLException, their superclass. Exception
            // must stay last.
            return sendError(url, e, GroupConfigComponent.ERR_PEER_NOT_AUTH);
        } catch (SSLHandshakeException e) {
            // The whole cause chain is searched, because the expired certificate may be wrapped
            // several levels down.
            if (hasCause(e, CertificateExpiredException.class)) {
                return sendError(url, e, GroupConfigComponent.ERR_CERT_EXPIRED_ERROR);
            }
            return sendError(url, e, GroupConfigComponent.ERR_SSL_PROTOCOL);
        } catch (SSLException e) {
            return sendError(url, e, GroupConfigComponent.ERR_SSL_MISCONFIG);
        } catch (ConnectException e) {
            return sendError(url, e, GroupConfigComponent.AGENTS_NOT_RESPONDING);
        } catch (SocketTimeoutException e) {
            return sendError(url, e, GroupConfigComponent.AGENTS_NOT_RESPONDING);
        } catch (NoRouteToHostException e) {
            return sendError(url, e, GroupConfigComponent.AGENTS_NOT_RESPONDING);
        } catch (UnknownHostException e) {
            return sendError(url, e, GroupConfigComponent.NO_DEVICE_ADDRESS);
        } catch (Exception e) {
            return sendError(url, e, GroupConfigComponent.CONFIG_REQUEST_SEND_ERROR);
        } finally {
            if (reqMethod != null) {
                // The connection is released whether the request returned a status or threw.
                reqMethod.releaseConnection();
            }
        }
    }

    private int sendError(String url, Exception e, int code) {
        DebugOutput.log(groupConfigurationDebug, 10, "GC: error sending to " + url + ": " + e);
        return code;
    }

    private static boolean hasCause(Throwable th, Class causeClass) {
        for (Throwable cur = th; cur != null; cur = cur.getCause()) {
            if (causeClass.isInstance(cur)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs a result for the device (hmmoId null) or one of its agents, when there is a notice to
     * log it under.
     * @return the code logged
     */
    private int logStatus(String hmmoId, int code) {
        // Without a notice nothing is logged. The code is still returned, so callers can return
        // this call directly.
        if (myNotice != null && myDevice != null) {
            GroupConfigComponent.logDeviceStatus(myDevice, hmmoId, myNotice, code);
        }
        return code;
    }
}
