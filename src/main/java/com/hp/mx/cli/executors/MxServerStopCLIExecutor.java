package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.cli.exceptions.MxUnexpectedOptionException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.controllers.MxServerControllerImpl;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.rmi.RemoteException;

/**
* MxServerStopCLIExecutor is a concrete class that allows you to stop the
* Server's Tomcat web server from the command line interface.
*
*/
public class MxServerStopCLIExecutor extends MxServerCLIExecutor 
    implements MxCLIMsgBundleKeys
{
    private static final String TRACER_NAME= "MxServerStopCLIExecutor";

    private MxResourceBean myResBean = null;

    private static final MxTracer DEBUG = new MxTracer(MxServerStopCLIExecutor.class);

    private MxServerControllerImpl myServerControllerImpl;

    /**
     * Stops the web server. This command takes no options.
     */
    public void execute() throws MxException
    {
        // The label is resolved before super.execute. If the key is absent from the bundle, the
        // English fallback text is used.
        myResBean = new MxResourceBean(myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
        String stopLabel = myResBean.getString("MXSERVER_STOP_TOMCAT_LABEL",
                "Stopping Tomcat Web Server...");
        String METHOD_NAME= "execute()";
        DEBUG.enter(METHOD_NAME);

        super.execute();

        try
        {
            // The label is printed before the stop call, so it appears even if stopping fails.
            myOutPrintWriter.println(stopLabel);
            DEBUG.log(stopLabel);

            myServerClient.stopTomcat();

        } catch (RemoteException e)
        {
            DEBUG.log("Remote Exception encountered while executing " +
                      "Stop Tomcat Server CLI.");
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            MxRemoteException ex = new MxRemoteException();
            ex.initCause(e);
            throw ex;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /** 
    * validate is a method used for making sure any combination
    * of inputs is valid or not, if it is valid then it will be handed
    * off to the action to be executed, if it is invalid then it will
    * throw the appropriate exceptions, which will be concatenated and
    * presented back to the same user using the CLI.
    * 
    */
    public void validate() throws MxUnexpectedOptionException, MxMissingOptionException
    {
        String METHOD_NAME= "validate()";
        DEBUG.enter(METHOD_NAME);

        // nothing to do here

        DEBUG.exit(METHOD_NAME);
    }

    /** 
    * assignArgumentValue accepts no options; every option
    * is rejected as invalid.
    * 
    */
    public void assignArgumentValue(int option, String value) throws MxException
    {
        String METHOD_NAME= "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        // There is no case label, so every option reaches default and is rejected. Any argument
        // makes the command fail before execute.
        switch((char)option)
        {
        default:
            MxInvalidOptionException e= new MxInvalidOptionException((char)option);

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

    }

}
