package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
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
* MxServerStartCLIExecutor is a concrete class that allows you to start the
* Server's Tomcat web server from the command line interface.
*
*/
public class MxServerStartCLIExecutor extends MxServerCLIExecutor 
    implements MxCLIMsgBundleKeys
{
    private static final String TRACER_NAME= "MxServerStartCLIExecutor";

    private MxResourceBean myResBean = null;
    
    private static final MxTracer DEBUG = new MxTracer(MxServerStartCLIExecutor.class);

    private MxServerControllerImpl myServerControllerImpl;

    public void execute() throws MxException
    {
        // The label is resolved before super.execute. If the key is absent from the bundle, the
        // English fallback text is used.
        myResBean = new MxResourceBean(myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
        String startLabel = myResBean.getString("MXSERVER_START_TOMCAT_LABEL",
                "Starting Tomcat Web Server...");
      
        String METHOD_NAME= "execute()";
        DEBUG.enter(METHOD_NAME);

        super.execute();

        try
        {
            myOutPrintWriter.println(startLabel);
            DEBUG.log(startLabel);
            // The port is validated only when -p was given. Without it, the no-argument start is
            // used.
            if (myPort != null)
            {
                // Validation runs before startTomcat, so a bad port throws
                // MxInvalidArgumentException and nothing is started.
                ValidatePort(myPort); 
                myServerClient.startTomcat(myPort);
            }   
            else
                myServerClient.startTomcat();
        } 
        catch (RemoteException e)
        {
            DEBUG.log("Remote Exception encountered while executing " +
                      "Start Tomcat Server CLI.");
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
    * presented back to the person using the CLI.
    *
    */
    public void validate() throws MxUnexpectedOptionException, MxMissingOptionException, MxInvalidArgumentException
    {
        String METHOD_NAME= "validate()";
        DEBUG.enter(METHOD_NAME);

        // nothing to do here

        DEBUG.exit(METHOD_NAME);
    }

    /**
    * assignArgumentValue stores the port given with the -p option;
    * any other option is rejected.
    *
    */
    public void assignArgumentValue(int option, String value) throws MxException
    {

        String METHOD_NAME= "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch((char)option)
        {
        case 'p':
        {
            // If -p is repeated, the last value is kept. The value is checked later, in execute.
            myPort=value;
            break;
        }
        default:
            MxInvalidOptionException e= new MxInvalidOptionException((char)option);

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }


    /** 
    * Validates Port to be sure it is a positive number
    * 
    * @throws MxInvalidArgumentException
    */
    protected void ValidatePort(String variable)
      throws MxInvalidArgumentException
    {
        String METHOD_NAME= "ValidatePort(String)";
        DEBUG.enter(METHOD_NAME);

       int myTestInteger=-1;
       try
       {
           // "8080" passes. "abc" fails to parse, and "0" or "-1" fail the sign test. No upper
           // bound is checked.
           myTestInteger=   Integer.parseInt(variable);      
       }
       catch (NumberFormatException e)
       {
           DEBUG.log("Invalid Port specified, port must be positive Inetger.");
           MxInvalidArgumentException ex=new MxInvalidArgumentException(variable);
           DEBUG.exception(ex);
           DEBUG.exit(METHOD_NAME);
           throw ex;
       }
       // Zero counts as invalid, as do negative numbers.
       if(myTestInteger <= 0)
       {
           DEBUG.log("Invalid Port specified, port must be positive Inetger.");
           MxInvalidArgumentException ex=new MxInvalidArgumentException(variable);
           DEBUG.exception(ex);
           DEBUG.exit(METHOD_NAME);
           throw ex;
       }
       DEBUG.exit(METHOD_NAME);

    }

}
