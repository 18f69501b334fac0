/*
 * Moves the indication subscriptions of each listed node from one CMS to another. Up to two -m
 * values are collected by setCmsName. With none, source and destination are both the local host.
 * With one, that value is the destination and the local host is the source. With two, the first is
 * the source and the second the destination. execute cuts both names to their first label and
 * calls IndicationSubscriptionUtil.move once per node, printing the outcome for each.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxNoNodesException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.jigsaw.IndicationSubscriptionUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;

//--------------------------------------------------------------
//--------------------------------------------------------------

public class MxWbemSubMoveCLIExecutor extends MxWbemSubCLIExecutor
    implements MxCLIMsgBundleKeys {

    //--------------------------------------------------------
    //--------------------------------------------------------
    //--------------------------------------------------------

    private static final String TRACER_NAME =
        "MxWbemSubMoveCLIExecutor";
    private static final MxTracer DEBUG =
        new MxTracer( MxWbemSubMoveCLIExecutor.class );

    // - - - - - - - - - - - - - - - - - - - - - - - - -

    protected String myNewCmsName;

    // - - - - - - - - - - - - - - - - - - - - - - - - -

    private MxResourceBean myResBean=null;

    //--------------------------------------------------------


    //--------------------------------------------------------
    //--------------------------------------------------------
    //--------------------------------------------------------

    public void execute()
        throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );

        // Read before setupCim; this value is kept only when m_fromCms is set and the first-label
        // rule below leaves it unchanged.
        String fromcmsHostName = m_fromCms;

        myResBean = new MxResourceBean(myLocale,"com.hp.mx.cli.MxCLIMsgBundle");

        if(myNodeList == null)
        {
            // need to indicate bad use.
            MxNoNodesException e = new MxNoNodesException();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        setupCim();
        String tocmsHostName = m_destCms;

        // This default needs m_localCms, so it must come after setupCim.
        if ( m_fromCms == null )
        {
            m_fromCms = m_localCms;
            fromcmsHostName = m_localCms;
        }


        // Destination and source go through the same first-label rule, for example cms2.lab.local
        // becomes cms2, while names starting with a digit are left whole.
        if( ( m_destCms!=null ) && !m_destCms.equals("") && !Character.isDigit(m_destCms.charAt(0)) )
        {
            int firstdot = m_destCms.indexOf('.');
            if (firstdot>0)
            {
                tocmsHostName = m_destCms.substring(0, firstdot);
            }
        }

        if( ( m_fromCms!=null ) && !m_fromCms.equals("") && !Character.isDigit(m_fromCms.charAt(0)) )
        {
            int firstdot = m_fromCms.indexOf('.');
            if (firstdot>0)
            {
                fromcmsHostName = m_fromCms.substring(0, firstdot);
            }
        }

        myOutPrintWriter.println("");
        myOutPrintWriter.println(myResBean.getString("MXWBEMSUB_MOVE", "Moving Subscriptions for: "));


        // for all specified nodes...
        Iterator iter = myNodeList.iterator();

        myOutPrintWriter.println("");

        while (iter.hasNext()) {
            myNodeName = (String)iter.next();
            try {
                IndicationSubscriptionUtil isu = new IndicationSubscriptionUtil();
                isu.setOutWriter(myOutPrintWriter);
                isu.setErrWriter(myErrPrintWriter);

                // move receives the node and then the short source and destination names. A false
                // result prints the failure line, and an exception is caught so the remaining
                // nodes are still processed.
                if (isu.move(myNodeName,fromcmsHostName, tocmsHostName))
                        myOutPrintWriter.println("Indication subscription successfully moved.");
                else myOutPrintWriter.println("FAILED to move indication subscription.");
            } catch (Exception e) {
              myOutPrintWriter.println("Error occured calling delete: "+e);
              e.printStackTrace();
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
            // Passing the letter 'm' lets setCmsName accept a second value, and the first value
            // becomes the source once the second arrives.
            case 'm': setCmsName(value, option);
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
