/*
 * Holds the node list and CMS host names that the mxwbemsub subcommands share, and fills them from
 * parsed command-line options before execute runs. setNodeName adds one name exactly as typed.
 * setFileValue reads one name per line from a file and adds each line's canonical host name, or
 * the raw line when it does not resolve. setCmsName resolves a CMS argument and records it as the
 * destination, shifting an earlier value to the source when a move gives two. setupCim must be
 * called after option parsing, because it puts the local host's canonical name into the
 * destination only when no option set one.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidSyntaxException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;

/** Common base for the mxwbemsub executors.
*/

public abstract class MxWbemSubCLIExecutor extends MxCoreCLIExecutor implements MxCLIMsgBundleKeys
{
    //--------------------------------------------------------
    //--------------------------------------------------------
    //--------------------------------------------------------

    private static final String TRACER_NAME =
        "MxWbemSubCLIExecutor";
    private static final MxTracer DEBUG =
        new MxTracer( MxWbemSubCLIExecutor.class );

    // - - - - - - - - - - - - - - - - - - - - - - - - -

    protected Collection myNodeList = null;
    /**
     * Scratch slot for the name being added, reused by the subclasses' execute loops for the node
     * being processed.
     */
    protected String myNodeName;

    protected MxNodeAccessControllerFactory myMxNACF;
    protected MxNodeAccessController myMxNAC;

    protected String myFileName;

    // - - - - - - - - - - - - - - - - - - - - - - - - -

    public static final int SSL_PORT = 5989;
    public static final int NON_SSL_PORT = 5988;
    public static final String TRUSTSTORENAME = "certificates";
    public static final String TRUSTSTOREPROP = "javax.net.ssl.trustStore";

    // - - - - - - - - - - - - - - - - - - - - - - - - -

    static String OSCN = "CIM_OperatingSystem";
    static final String FCCN = "CIM_IndicationFilter";
    static final String HCXML = "CIM_IndicationHandlerCIMXML";
    static final String SCCN = "CIM_IndicationSubscription";

    /**
     * Once true, any further setCmsName call fails. A move's first value leaves it false so that a
     * second value can follow.
     */
    private boolean cmsDone = false;
    /**
     * Source CMS for a move; set only when setCmsName receives a second value, which pushes the
     * first one here.
     */
    String m_fromCms =  null;
    String m_destCms = null;
    /**
     * Canonical name of this host as set by setupCim; stays null when the local host cannot be
     * resolved.
     */
    String m_localCms = null;
    String m_nameSpace = "root/cimv2";
    String m_className = null;
    String m_nonSSL = "false";

    //--------------------------------------------------------

    /**
     * Resolves the local cms host name and uses it as the
     * destination cms when none was specified.
    **/
    protected void setupCim()
    {
        try
        {
            InetAddress localHost = InetAddress.getLocalHost();
            m_localCms = localHost.getCanonicalHostName( );
        } catch ( UnknownHostException e ) {}

        // An unresolvable local host leaves m_localCms null and, with no option given, m_destCms
        // null too.
        if ( m_destCms ==  null )
        {
            m_destCms = m_localCms;
        }
    }

    /**
     * since a mxwbemsub command can do operations on multiple
     * systems, it is used to specify the destination cms that
     * is doing the indicationHandling.
     **/
    protected void setCmsName(String Destination, int option)
        throws MxException
    {
        final String METHOD_NAME =
            "setNewCmsName(String)";
        DEBUG.enter(METHOD_NAME);

        String cmsName = null;

        // make sure only setting from or to once
        if ( cmsDone )
        {
            // Reached on a repeated option: after one -r or -l value, or after two -m values, any
            // further value is rejected as an invalid argument.
            MxInvalidSyntaxException e =
                new MxInvalidArgumentException(Destination);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        // A null argument leaves all state unchanged.
        if ( Destination !=  null )
        {
            try
            {
                // getCanonicalHostName does not return null, so cmsName stays null only when this
                // lookup throws; the check below turns that into an invalid-argument error.
                InetAddress addr = InetAddress.getByName(Destination);
                cmsName = addr.getCanonicalHostName();
            }
            catch (UnknownHostException e)
            {
                // noop
            }

            if ( cmsName == null )
            {
                MxInvalidArgumentException e =
                    new MxInvalidArgumentException(Destination);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
            else
            {
                // Trace for a move given -m a -m b: the first call sets m_destCms to a and leaves
                // cmsDone false. The second call moves a into m_fromCms, sets m_destCms to b and
                // blocks further calls.
                if ( m_destCms == null )
                {
                    m_destCms = cmsName;
                    if ( option != 'm' )
                    {
                        // move allows two
                        cmsDone=true;
                    }
                }
                else
                {
                    m_fromCms = m_destCms;
                    m_destCms = cmsName;
                    cmsDone=true;
                }
            }
        }
        DEBUG.exit( METHOD_NAME );
    }

    //--------------------------------------------------------

    /**
    Add the name of a node on which the command acts.

    @param  nodeNameString
                a node name to add to the node list.
    */

    protected void setNodeName(String nodeNameString)
    {
        final String METHOD_NAME = "setNodeName(String)";
        DEBUG.enter(METHOD_NAME);

        // The list is created even when the name is null, so after any -n option the subclasses'
        // null check on myNodeList passes.
        if(null == myNodeList)
        {
            myNodeList = new ArrayList();
        }
        if(nodeNameString != null)
        {
            DEBUG.log("Adding node name: " + nodeNameString);
            myNodeName = null;
            myNodeName = nodeNameString;
            if(myNodeName != null)
            {
                // Added without host lookup, and duplicates are kept.
                myNodeList.add(myNodeName);
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - -

    protected void setFileValue(String fileValue)
    {
        final String METHOD_NAME = "setFileValue(String)";
        DEBUG.enter(METHOD_NAME);

        if(fileValue != null)
        {
            if(null == myNodeList)
            {
                myNodeList = new ArrayList();
            }
            try
            {
                String inNodeName;
                // Each line is one node name, read in order until readLine returns null.
                BufferedReader in = new BufferedReader(
                    new InputStreamReader(
                        new FileInputStream(fileValue)));
                in.mark(5000000); //mark the current position in the stream
                inNodeName = in.readLine();
                while(inNodeName != null)
                {
                  try
                  {
                        myNodeName = null;
                        // Each entry is resolved to its canonical host name; an entry whose lookup
                        // fails is kept as written.
                        InetAddress addr =
                            InetAddress.getByName(inNodeName);
                        myNodeName = addr.getCanonicalHostName();
                    }
                    catch (UnknownHostException e)
                    {
                        myNodeName = inNodeName;
                    }
                    if(myNodeName != null)
                    {
                        myNodeList.add(myNodeName);
                    }
                    inNodeName = in.readLine();
                }
                in.close();
            } catch(IOException ioex) {
                // On a read error the exception text goes to the command's output, and the names
                // read before it stay in the list.
                myOutPrintWriter.println(ioex);
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    //--------------------------------------------------------
    //--------------------------------------------------------
    //--------------------------------------------------------

    public void execute()
        throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter( METHOD_NAME );

        // Adds only tracing around the inherited execute; the delete, list and move executors
        // override it.
        super.execute();

        DEBUG.exit( METHOD_NAME );
    }

    //--------------------------------------------------------
    //--------------------------------------------------------
    //--------------------------------------------------------
}
