package com.hp.mx.cli.executors;

import com.hp.mx.core.client.MxServerClient;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
* MxServerCLIExecutor is an abstract class containing an object of type MxServerClient.
* Each of the Server command classes will have an execute method, which
* utilizes this class.
*
*/
public abstract class MxServerCLIExecutor extends MxCoreCLIExecutor
{
    private static final String TRACER_NAME= "MxServerCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer(MxServerCLIExecutor.class);

    /**
     * Holds the port string from -p. Null means the server is started without an explicit port.
     */
    protected String myPort; 
    
    protected MxServerClient myServerClient;
  
    /**
     * Fetches the server client after the base setup. Subclasses must call this before using
     * myServerClient.
     */
    public void execute() throws MxException
    {

        String METHOD_NAME= "execute()";
        DEBUG.enter(METHOD_NAME);

        super.execute();

        try
        {
            myServerClient = getSessionClient().getServerClient();
        } catch (MxException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }
}
