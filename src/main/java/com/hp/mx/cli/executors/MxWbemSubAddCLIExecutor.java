package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxNoNodesException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.core.jigsaw.IndicationSubscriptionUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.Iterator;

/**
 * MxWbemSubAddCLIExecutor uses the command line arguments as parameters to
 * create the WBEM indication subscriptions on the given managed nodes.
 *
 */
public class MxWbemSubAddCLIExecutor extends MxWbemSubCLIExecutor implements MxCLIMsgBundleKeys
{
    private static final String TRACER_NAME = "MxWbemSubAddCLIExecutor";
    private static final MxTracer DEBUG =
                new MxTracer(MxWbemSubAddCLIExecutor.class);

    private MxResourceBean myResBean = null;

    /*
     * @see MxWbemSubCLIExecutor#execute()
     */
    public void execute() throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);
        myResBean = new MxResourceBean(myLocale, "com.hp.mx.cli.MxCLIMsgBundle");

        // The node list must be set before CIM setup, or no subscription can be made.
        if (myNodeList == null)
        { // Handle case for when no node name is dictated
            MxNoNodesException e = new MxNoNodesException();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // Set up CIM access
        setupCim();
        // the CMS as given, else the local host's name; shortened below only if the rule applies
        String cmsHostName = m_destCms;

        // Use the short host name of the CMS unless it is given as an IP address
        if (m_destCms != null && !m_destCms.equals("") && !Character.isDigit(m_destCms.charAt(0)))
        {
            int firstdot = m_destCms.indexOf('.');
            // firstdot > 0 leaves names with no dot, or a leading dot, unchanged.
            if (firstdot > 0)
                cmsHostName = m_destCms.substring(0, firstdot);
        }        

        myOutPrintWriter.println("");
        myOutPrintWriter.println(myResBean.getString("MXWBEMSUB_ADD", "Create Subscriptions for: "));
        Iterator iter = myNodeList.iterator();
        while (iter.hasNext())
        { // Iterate through the full list of nodes specified by run-time options.
        	// Create the indication subscription on each node.
            myNodeName = (String)iter.next();
            myOutPrintWriter.println(myNodeName);

            // Create and run event subscriptions
            IndicationSubscriptionUtil isu = new IndicationSubscriptionUtil();
            isu.setOutWriter(myOutPrintWriter);
            isu.setErrWriter(myErrPrintWriter);
            // A failure on one node is printed and the loop moves on, so the other nodes are still
            // tried.
            try {
                if(isu.create(myNodeName, cmsHostName) == true)
                {
                    myOutPrintWriter.println("Indication subscription successfully created.");
                }
                else
                    myOutPrintWriter.println("FAILED to create indication subscription.");
            }
            catch (Exception ie) {
                myOutPrintWriter.println("Error occured calling create: " + ie);
                ie.printStackTrace();
            }
        } // end for each node

				DEBUG.exit(METHOD_NAME);
    } // end execute

    /*
     * @see MxWbemSubCLIExecutor#assignArgumentValue(int,String)
     */
    public void assignArgumentValue(int option, String value)
            throws MxException
    {
    	String METHOD_NAME = "assignArgumentValue(int,String)";
    	DEBUG.enter(METHOD_NAME);

        switch (option)
        {
        case 'n':
            setNodeName(value);
            break;
        // The option letter is passed along too, for setCmsName to use.
        case 'a':
            setCmsName(value, option);
            break;
        // The file name is translated before it is stored.
        case 'f':
            setFileValue(translateFileName(value));
            break;
        default:
            MxInvalidOptionException e =
                    new MxInvalidOptionException((char)option);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    } // end assignArgumentValue

} // end class MxWbemSubAddCLIExecutor
