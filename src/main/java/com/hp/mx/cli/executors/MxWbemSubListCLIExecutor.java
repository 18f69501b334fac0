/*
 * Prints, for each listed node, the indication subscriptions that IndicationSubscriptionUtil.list
 * returns for a given CMS. Options -f, -n and -l fill the inherited node list and CMS. execute
 * checks that a node list exists, defaults the CMS to the local host through setupCim and cuts it
 * to its first label. It then prints a header line for each node followed by one line per
 * subscription string.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxNoNodesException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.jigsaw.IndicationSubscriptionUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//--------------------------------------------------------------
//--------------------------------------------------------------

public class MxWbemSubListCLIExecutor extends MxWbemSubCLIExecutor
    implements MxCLIMsgBundleKeys
{

    //--------------------------------------------------------
    //--------------------------------------------------------
    //--------------------------------------------------------

    private static final String TRACER_NAME =
        "MxWbemSubListCLIExecutor";
    private static final MxTracer DEBUG =
        new MxTracer( MxWbemSubListCLIExecutor.class );

    //--------------------------------------------------------
    //--------------------------------------------------------
    //--------------------------------------------------------

    public void execute()
        throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );

        MxResourceBean myResBean =
            new MxResourceBean(myLocale,"com.hp.mx.cli.MxCLIMsgBundle");

        // An -f or -n option that left the list empty still passes this check, and the loop then
        // prints nothing per node.
        if(myNodeList == null)
        {
            // need to indicate bad use.
            MxNoNodesException e = new MxNoNodesException();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        setupCim();
        String cmsHostName = m_destCms;

        if( ( m_destCms!=null ) && !m_destCms.equals("") && !Character.isDigit(m_destCms.charAt(0)) )
        {
            int firstdot = m_destCms.indexOf('.');
            if (firstdot>0)
            {
                cmsHostName = m_destCms.substring(0, firstdot);
            }
        }

        myOutPrintWriter.println("");
        myOutPrintWriter.println(myResBean.getString( "MXWBEMSUB_LIST","Subscriptions for:"));

        // for all specified nodes...
        Iterator iter = myNodeList.iterator();
        while (iter.hasNext())
        {
            myNodeName = (String)iter.next();

            // Write starting message
            myOutPrintWriter.println("");
            myOutPrintWriter.println(myNodeName);

            IndicationSubscriptionUtil isu = new IndicationSubscriptionUtil();
            isu.setOutWriter(myOutPrintWriter);
            isu.setErrWriter(myErrPrintWriter);

            // Starts as an empty list, so when list throws, the stack trace is printed and the
            // node still gets the no-match line instead of the loop breaking off.
            List subs = new ArrayList();

            try { subs = isu.list(myNodeName,cmsHostName); } catch(Exception e)
              {e.printStackTrace();}

            Iterator itr = subs.iterator();
            // An empty result, including one left by a failed call, prints a single no-match line.
            if (!itr.hasNext()) myOutPrintWriter.println("No matching subscriptions found.");
            while (itr.hasNext()){
                // Each element is cast to String, so any other element type from list throws
                // ClassCastException here and ends the command.
                String sub = (String)itr.next();
                myOutPrintWriter.println(sub);
            }
        }

        DEBUG.exit( METHOD_NAME );
    }

    //--------------------------------------------------------

    public void assignArgumentValue(int option, String value)
            throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(int,String)";
        DEBUG.enter( METHOD_NAME );

        switch(option)
        {
            case 'f': setFileValue(translateFileName(value));
                      break;
            // -l passes its own letter, not 'm', so the CMS can be named only once; -f and -n add
            // nodes as in the other subcommands.
            case 'l': setCmsName(value, option);
                      break;
            case 'n': setNodeName(value);
                      break;
            default:
            {
                MxInvalidOptionException e =
                    new MxInvalidOptionException( (char)option );
                DEBUG.exception( e );
                DEBUG.exit( METHOD_NAME );
                throw e;
            }
        }
        DEBUG.exit( METHOD_NAME );
    }
}

//--------------------------------------------------------------
//--------------------------------------------------------------
