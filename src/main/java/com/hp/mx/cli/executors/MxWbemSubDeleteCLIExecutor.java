/*
 * Deletes, on each listed node, the indication subscription that targets a given CMS. Options -f,
 * -n and -r fill the inherited node list and destination through assignArgumentValue. execute then
 * defaults the CMS to the local host and cuts it to its first label. It calls
 * IndicationSubscriptionUtil.delete once per node and prints a success or failure line for each.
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

public class MxWbemSubDeleteCLIExecutor extends MxWbemSubCLIExecutor
    implements MxCLIMsgBundleKeys
{

    //--------------------------------------------------------
    //--------------------------------------------------------
    //--------------------------------------------------------

    private static final String TRACER_NAME =
        "MxWbemSubDeleteCLIExecutor";
    private static final MxTracer DEBUG =
        new MxTracer( MxWbemSubDeleteCLIExecutor.class );

    // - - - - - - - - - - - - - - - - - - - - - - - - -

    private MxResourceBean myResBean=null;

    //--------------------------------------------------------
    //--------------------------------------------------------
    //--------------------------------------------------------

    public void execute()
        throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );

        myResBean = new MxResourceBean(myLocale,"com.hp.mx.cli.MxCLIMsgBundle");

        // Only checks that some -f or -n option ran; a list that was created but left empty passes
        // this check and deletes nothing.
        if(myNodeList == null)
        {
            // need to indicate bad use.
            MxNoNodesException e = new MxNoNodesException();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Runs after all options are parsed, so the local host is used only when -r was not given.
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
        myOutPrintWriter.println(myResBean.getString("MXWBEMSUB_DELETE", "Delete Subscriptions from: "));



        // for all specified nodes...
        Iterator iter = myNodeList.iterator();
        while (iter.hasNext()){
            myNodeName = (String)iter.next();

            // Write starting message
            myOutPrintWriter.println(myNodeName);
            try {
                IndicationSubscriptionUtil isu = new IndicationSubscriptionUtil();
                isu.setOutWriter(myOutPrintWriter);
                isu.setErrWriter(myErrPrintWriter);
                if (isu.delete(myNodeName, cmsHostName))
                        myOutPrintWriter.println("Indication subscription successfully deleted.");
                else myOutPrintWriter.println("FAILED to delete indication subscription.");
            } catch (Exception e) {
              // Caught per node, so after the error and stack trace are printed the loop goes on
              // with the remaining nodes.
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
            // The -f path passes through translateFileName before the file is read. -r passes its
            // own letter, not 'm', so setCmsName accepts it only once.
            case 'f': setFileValue(translateFileName(value));
                      break;
            case 'n': setNodeName(value);
                      break;
            case 'r': setCmsName(value, option);
                      break;
            default:
            {
                // Any other letter is rejected as an invalid option.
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
