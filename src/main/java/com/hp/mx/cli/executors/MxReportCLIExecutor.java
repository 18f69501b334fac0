/*
 * Base class for report commands. It keeps the report settings parsed from options and, once
 * execute has run, the query client taken from the session. Subclasses store option values through
 * the protected setters while arguments are assigned, and must call this execute before using
 * myQueryClient, which stays null until then. A failure to obtain the query client is logged and
 * rethrown.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;

/**
* MxReportCLIExecutor is an abstract class holding an object of type MxQueryClient
* and the setters for the report command line input. Each of the Report command
* classes will have an execute method, which utilizes this class and
* calls these setters.
*
*/
public abstract class MxReportCLIExecutor extends MxCoreCLIExecutor
{
    private static final String TRACER_NAME= "MxReportCLIExecutor";

    private static final MxTracer DEBUG = new MxTracer(MxReportCLIExecutor.class);

    protected String myReportName;

    protected String myReportQueryName;

    /**
     * Kept as the raw option text; subclasses parse it when building the report, so bad values
     * surface only at that point.
     */
    protected String myReportViewOption;

    protected String myReportItemList;

    protected MxQueryClient myQueryClient;

    public void execute() throws MxException
    {

        String METHOD_NAME= "execute()";
        DEBUG.enter(METHOD_NAME);

        super.execute();

        try
        {
            // The only place myQueryClient is assigned, so subclasses can use it only after
            // calling super.execute().
            myQueryClient = getSessionClient().getQueryClient();
        } catch (MxException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    protected void setReportName(String reportName)
    {
        String METHOD_NAME = "setReportName(String)";
        DEBUG.enter(METHOD_NAME);

        myReportName= reportName;

        DEBUG.exit(METHOD_NAME);
    }

    protected void setReportQueryName(String queryName)
    {
        String METHOD_NAME = "setReportQueryName(String)";
        DEBUG.enter(METHOD_NAME);

        myReportQueryName= queryName;

        DEBUG.exit(METHOD_NAME);
    }
    
    protected void setReportViewOption(String vOption)
    {
        String METHOD_NAME = "setReportViewOption(vOption)";
        DEBUG.enter(METHOD_NAME);

        myReportViewOption = vOption;

        DEBUG.exit(METHOD_NAME);
    }
    
    protected void setReportItemList(String itemList)
    {
        String METHOD_NAME = "setReportItemList(itemList)";
        DEBUG.enter(METHOD_NAME);

        myReportItemList = itemList;

        DEBUG.exit(METHOD_NAME);
    }
}
