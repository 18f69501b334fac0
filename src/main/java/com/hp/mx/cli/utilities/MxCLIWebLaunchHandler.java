package com.hp.mx.cli.utilities;

import com.hp.mx.core.taskmanager.MxFailedWebLaunchException;
import com.hp.mx.core.taskmanager.MxInvalidRunnableTaskException;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.core.toolmanager.MxInvalidToolException;
import com.hp.mx.utilities.MxGetHostName;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.RemoteException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class: MxCLIWebLaunchHandler<br/>
 *
 * Handle the launching of Web browser pages in various command line environments
 *
 */
public class MxCLIWebLaunchHandler implements MxWebLaunchHandler
{
    /** TRACER_NAME for debugging */
    private static final String TRACER_NAME = "MxCLIWebLaunchHandler";
    
    /** DEBUG -- the debugging tracing object to use for debugging purposes
     * <pre>
     * MxTracer DEBUG = new MxTracer( MxCLIWebLaunchHandler.class );
     * </pre>
     */
    private static final MxTracer DEBUG = new MxTracer( MxCLIWebLaunchHandler.class );

    
    /** Method runTool
     *
     * This method runs the specified web launcher tool object
     *
     * @param runnableTool              the runnable web launcher tool
     *
     * @throws MxFailedWebLaunchException   thrown when the web launch fails to launch
     * @throws RemoteException          thrown if there is a remote exception
     */    
    public void runTool (MxRunnableWebLaunchTask runnableTool)
                throws MxFailedWebLaunchException, RemoteException
    {

        String METHOD_NAME = "runTool(MxRunnableWebLaunchTask)";

        DEBUG.enter( METHOD_NAME );

        String url;
        try
        {
            // Asks the tool for its main URL with argument 1.
            url = runnableTool.getMainURL(1);
        }
        catch (MxInvalidRunnableTaskException exErr)
        {
            // Pass a message of failure
            throw new MxFailedWebLaunchException(exErr.getMessage());
        }
        catch (MxInvalidToolException exErr)
        {
            // Pass a message of failure
            throw new MxFailedWebLaunchException(exErr.getMessage());
        }

        // Now display this URL using our URL display tool
        MxCLIBrowserController.displayURL (processURL(url) );

        DEBUG.exit( METHOD_NAME );

    }


    private String processURL(String url)
    {
        // If the URL already contains a scheme there is no
        // local processing to be done. This is a FULL URL
        if (url.indexOf("://") > 0) return url;

        // Get the local host name
        String localHost = MxGetHostName.getHostname();

        // Now -- if the host name is NULL or "" return the URL unchanged
        if (null == localHost || localHost.length() <= 0) return url;

        // Otherwise, build a URL on the local host's secure port
        String https_port = "50000";
        // Port lookup order: a mxglobal bundle in MX_BASE_WEBADMIN_DIR/lib, otherwise the fixed
        // path; if no bundle or key is found, the default 50000 stays.
        try
        {
            File hpwebadmin = MxPathProperty.getExpandedPath("MX_BASE_WEBADMIN_DIR");
            File hpwebadminlib = new File(hpwebadmin,"lib");
            // default to the old one
            String mxglobal = "/opt/hpwebadmin/lib/mxglobal";
            if (hpwebadminlib.exists()) {
                mxglobal = hpwebadminlib.getAbsolutePath() + File.separator  + "mxglobal";
            }
            File mxglobalFile = new File(mxglobal);
            ClassLoader mxglobalLoader = new URLClassLoader(new URL[] { mxglobalFile.getParentFile().toURI().toURL() }, null);
            ResourceBundle mxglobalProps = ResourceBundle.getBundle(mxglobalFile.getName(), Locale.getDefault(), mxglobalLoader);
            String port = mxglobalProps.getString("login.secure-port");
            if (null != port)
            {
                https_port = port;
            }
        }
        catch (MissingResourceException mxRes)
        {
            // We don't care about this -- we use the default port definition
        }
        catch (MalformedURLException urlErr)
        {
            // We don't care about this -- we use the default port definition
        }

        StringBuffer urlBuf = new StringBuffer(url.length() + localHost.length() + https_port.length() + 10);
        urlBuf.append("https://");
        urlBuf.append(localHost);
        urlBuf.append(":");
        urlBuf.append(https_port);
        // Adds a slash only when the URL has none, so the result never has a double slash after
        // the port.
        if (!url.startsWith("/"))
            urlBuf.append("/");
        urlBuf.append(url);
        return urlBuf.toString();

    }
    
}   // end of class MxCLIWebLaunchHandler
