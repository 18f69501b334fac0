/*
 * Creates, deletes, lists and moves WBEM indication subscriptions on a managed node so that its
 * CIM server sends indications to a listener URL. Each public entry point looks the node up by
 * node or host name and groups the node's CIMOMMRO paths by their CIMOMMAO in a TreeMapOfSets. It
 * then connects a CIMClient through the first CIMOMMAO key, using the given or the stored
 * credentials, and hands the work to an IndicationSubscriptionIF implementation chosen from the
 * node's OS string. Query filters come from an indicationFilters.props file read by the
 * constructor, with a built-in table and one CIM_AlertIndication query as fallbacks. The
 * constructor also sets process-wide system properties for the CIM client and the SSL trust store,
 * and the out/err writers are static, so both are shared by every instance.
 */
package com.hp.mx.core.jigsaw;

import com.hp.mx.core.controllers.MpoController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.jigsaw.ds.TreeMapOfSets;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxOsNames_t;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.utilities.wbem.MxWBEMUtils;
import com.hp.mx.core.wmiproxymanager.CIMOMMAO;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.snia.wbem.cim.CIMException;
import org.snia.wbem.cim.CIMNameSpace;
import org.snia.wbem.cim.CIMObjectPath;
import org.snia.wbem.client.CIMClient;
import org.snia.wbem.client.CIMOMHandle;

/**
 * Per-instance state is the two filter tables and the CIMObjectPath values used to probe a
 * connection. m_nonSSL is re-read from GlobalSettings on every use, so an instance can be reused
 * across calls.
 */
public class IndicationSubscriptionUtil
{
    public static DebugSubsystem myDebug = new DebugSubsystem(com.hp.mx.core.jigsaw.IndicationSubscriptionUtil.class,
            "Debug logs for WBEM Indications");
    /**
     * Passed to MxWBEMUtils.getCIMOMMRO only when the CIMOMMAO's IP differs from the node's
     * primary IP, that is, when the CIMOMMAO reaches the node through another host.
     */
    final static String spinnerNS = "root/HewlettPackard";
    final static String OSCN = "CIM_OperatingSystem";
    final static String CSCN = "CIM_ComputerSystem";
    final static String WMI_OSCN = "CIM_OperatingSystem";
    CIMObjectPath cimOScop = new CIMObjectPath(OSCN);
    /**
     * Its class is fetched right after each CIMClient is built, so that a failed connection or
     * login shows up as a CIMException inside connectToNode.
     */
    CIMObjectPath cimCScop = new CIMObjectPath(CSCN);
    CIMObjectPath wmiCimOScop = new CIMObjectPath(WMI_OSCN);
    /**
     * Only the text "true" (trimmed, any case) selects http; any other value, including the
     * default "false", selects https for both the CIMOM URL and the listener URL.
     */
    String m_nonSSL = "false";
    /**
     * Built-in fallback queries, keyed by device type or by OS string. getFilterStrings consults
     * it only after filterTable has missed.
     */
    private Properties defaultFilterTable = new Properties();
    /**
     * Loaded from the config file and checked first. Each value is a comma-separated list of
     * queries, which create splits on commas, so a single query cannot itself contain a comma.
     */
    private Properties filterTable = new Properties();
    /**
     * Used when no CIMOMMRO is available, and as the last fallback when neither the CIMOMMRO nor
     * its CIMOMMAO names a namespace.
     */
    private static final String DEFAULT_NAMESPACE = "root/cimv2";
    private static final String DEFAULT_FILTER = "select * from CIM_AlertIndication";
    private static final String TRUST_STORE_NAME = "hp.keystore";
    private static final String CIM_PROPERTIES_NAME = "cimclient.properties";
    /**
     * Listener port put into the handler URL when GlobalSettings has no
     * WBEM_Indications_Listener_Port value.
     */
    private static final int DEFAULT_LISTENER_PORT = 50004;
    private static final int CLIENT_TIMEOUT = 30 * 60000; // clients have a 30
                                                          // minute timeout

    // two print writers, one for out and one for err. These can be set with the
    // setOutWriter and setErrWriter methods.
    private static PrintWriter outPrintWriter = null;
    /**
     * Both writers are static and null by default; out and err then print to System.out and
     * System.err.
     */
    private static PrintWriter errPrintWriter = null;

    /**
     * setupCim runs first so that the CIM client system properties are in place before any
     * connection is made. The built-in defaults are filled in before the file is read, so they
     * exist even when loading fails.
     */
    public IndicationSubscriptionUtil()
    {
        setupCim();
        defaultFilterTable.put("Storage", "SELECT * FROM CIM_AlertIndication");
        defaultFilterTable.put("Switch", "SELECT * FROM CIM_AlertIndication");
        defaultFilterTable.put("TapeLibrary", "SELECT * FROM CIM_AlertIndication");
        defaultFilterTable.put("NSK", "SELECT * FROM CIM_AlertIndication");
        defaultFilterTable.put("HPUX", "SELECT * FROM HP_AlertIndication");
        defaultFilterTable.put("LINUX", "SELECT * FROM HP_AlertIndication");
        defaultFilterTable.put("WINNT", "SELECT * FROM HP_AlertIndication");

        // load WBEM filter config file
        try
        {
            FileInputStream fis;
            // The file is CONFIG/indications/indicationFilters.props, with CONFIG expanded by
            // MxPathProperty.
            File path = MxPathProperty.getExpandedPath("CONFIG");
            File propfile = new File(path + File.separator + "indications", "indicationFilters.props");

            fis = new FileInputStream(propfile);
            filterTable.load(fis);
            fis.close();
        }
        catch (Exception e)
        {
            myDebug.log(11, e.getMessage());
            myDebug.exception(e);
            myDebug.log(5, "IndicationSubscriptionUtil could not find filter config file!");
            myDebug.log(5, "May not be able to subscribe to all configured indication filters.");
            myDebug.log(
                    5,
                    "Using only default filters for Storage, NSK, HPUX, LINUX, and WINNT.");
        }

    }

    /**
     * A null credential collection makes connectToNode use the credential stored on the chosen
     * CIMOMMAO.
     */
    public boolean create(String targetNodeId, String destination)
    {
        return create(targetNodeId, null, destination);
    }

    /**
     * Returns false when the node is unknown, when no CIMOMMAO exists or no credential connects,
     * or when the chosen CIMOMMAO has no CIMOMMRO. Otherwise it creates the subscriptions once per
     * CIMOMMRO namespace, reusing one connection, one filter list and one handler URL.
     */
    public boolean create(String targetNodeId, Collection mxCredentials, String destination)
    {
        MxNode mx = null;
        CIMOMHandle cc = null;
        String handlerDestURL = null;
        mx = this.findMxNode(targetNodeId);
        if (mx == null)
        {
            myDebug.error("Error: No MxNode found for " + targetNodeId + '.');
            return false;
        }
        // Query the data base querying for MRO for the target node
        // build a Tree Map
        TreeMapOfSets tmos = buildMAOTreeMapOfSets(mx);

        // connect to the first on the list
        Iterator foo = tmos.keyIterator();
        CIMOMMAO maoToUse = null;
        if (foo.hasNext())
        {
            maoToUse = (CIMOMMAO) foo.next();
        }
        cc = connectToNode(mx, mxCredentials, maoToUse);
        if (cc == null)
        {
            return false;
        }

        String type = mx.getDeviceType();
        String subtype = mx.getDeviceSubType();
        String os = mx.getOSType();
        // Example: "SELECT * FROM A, SELECT * FROM B" gives two tokens, which are trimmed to
        // "SELECT * FROM A" and "SELECT * FROM B".
        String filterstring = getFilterStrings(type, os, subtype);
        StringTokenizer stokr = new StringTokenizer(filterstring, ",");
        int numTokens = stokr.countTokens();
        String[] filters = new String[numTokens];
        for (int i = 0; i < numTokens; i++)
        {
            String filter = stokr.nextToken().trim();
            filters[i] = filter;
        }

        // Computed once, so every namespace below subscribes with the same listener URL. maoToUse
        // is non-null here, because connectToNode returned a client.
        handlerDestURL = getHandlerDestinationURL(destination, targetNodeId, os, maoToUse);

        boolean success = true;
        Set set = tmos.getSet(maoToUse);
        // An empty CIMOMMRO set for the chosen CIMOMMAO is the only case that turns the result
        // false after a successful connection.
        if (set != null && set.iterator() != null && !set.iterator().hasNext())
        {
            success = false;
        }
        else
        {
            for (Iterator iterator = set.iterator(); iterator.hasNext();)
            {
                CIMOMMRO mro = (CIMOMMRO) iterator.next();
                // Uses the CIMOMMRO's own namespace, and falls back to its CIMOMMAO's interop
                // namespace or to root/cimv2.
                String namespace = getNamespace(mro);
                boolean tempSuccess = create(cc, targetNodeId, filters, destination, namespace, handlerDestURL, os);
                myDebug.log(1, "Success for create subscription for destination=" + destination
                        + " with sourceNameSpace(" + namespace + ") = " + tempSuccess);

                if (!tempSuccess)
                {
                    out("    Note: Although this does not mean this command failed, we could not create subscription for destination=" + destination
                            + " in nameSpace=" + namespace);
                }
                else
                {
                    out("    Note: Successfully created subscription for destination=" + destination
                            + " in nameSpace=" + namespace);
                }
                // success starts true, so a namespace that fails is reported through out but does
                // not make the method return false.
                success |= tempSuccess;
            }

        }

        return success;
    }

    /*
     * This method is to Build the TreeMapOfSets from the MxNode. The organization is as follows: --- Key MAO1 - Value
     * set1 contains all the mros underneath this mao value for this mao --- Key MAO2 - Value set2 contains all the mros
     * underneath this mao value for this mao etc.
     */
    private TreeMapOfSets buildMAOTreeMapOfSets(MxNode mx)
    {
        // When getMROList returns null, the empty map is returned, and callers then find no
        // CIMOMMAO key.
        TreeMapOfSets tmos = new TreeMapOfSets();

        List mros = getMROList(mx);
        if (mros == null)
        {
            return tmos;
        }
        for (Iterator iterator = mros.iterator(); iterator.hasNext();)
        {
            CIMOMMRO mro = (CIMOMMRO) iterator.next();
            CIMOMMAO mao = (CIMOMMAO) mro.getMao();
            Set mroSet = tmos.getSet(mao);
            mroSet.add(mro);
            tmos.put(mao, mro);
        }

        return tmos;
    }

    public boolean delete(String targetNodeId, String destination)
    {
        return delete(targetNodeId, null, destination);
    }

    /**
     * Unlike create, deletion runs in one namespace only: the chosen CIMOMMAO's interop namespace.
     * If that is empty, the namespace of the first CIMOMMRO in the node's path list is used
     * instead.
     */
    public boolean delete(String targetNodeId, Collection mxCredentials, String destination)
    {
        MxNode mx = null;
        CIMOMHandle cc = null;
        mx = this.findMxNode(targetNodeId);
        if (mx == null)
        {
            myDebug.error("Error: No MxNode found for " + targetNodeId + '.');
            return false;
        }
        // Query the data base querying for MRO for the target node
        // build a Tree Map
        TreeMapOfSets tmos = buildMAOTreeMapOfSets(mx);

        // connect to the first on the list
        Iterator foo = tmos.keyIterator();
        CIMOMMAO maoToUse = null;
        if (foo.hasNext())
        {
            maoToUse = (CIMOMMAO) foo.next();
        }
        cc = connectToNode(mx, mxCredentials, maoToUse);
        if (cc == null)
        {
            return false;
        }
        String os = mx.getOSType();
        // maoToUse cannot be null here, since connectToNode returns null for a null CIMOMMAO and
        // that returned earlier.
        String interopNamespace = maoToUse.getInteropNameSpace();
        if (interopNamespace == null || interopNamespace.equals(""))
        {
            interopNamespace = getNamespace(getMRO(mx));
        }
        return delete(cc, targetNodeId, destination, interopNamespace, os);
    }

    public List list(String targetNodeId, String destination)
    {
        return list(targetNodeId, null, destination);
    }

    /**
     * Never returns null. An unknown node or a failed connection gives an empty list, and the
     * namespace is chosen the same way as in delete.
     */
    public List list(String targetNodeId, Collection mxCredentials, String destination)
    {
        MxNode mx = null;
        CIMOMHandle cc = null;
        mx = this.findMxNode(targetNodeId);
        if (mx == null)
        {
            myDebug.error("Error: No MxNode found for " + targetNodeId + '.');
            out("Error: No MxNode found for " + targetNodeId + '.');
            return new ArrayList();
        }
        // Query the data base querying for MRO for the target node
        // build a Tree Map
        TreeMapOfSets tmos = buildMAOTreeMapOfSets(mx);

        // connect to the first on the list
        Iterator foo = tmos.keyIterator();
        CIMOMMAO maoToUse = null;
        if (foo.hasNext())
        {
            maoToUse = (CIMOMMAO) foo.next();
        }
        cc = connectToNode(mx, mxCredentials, maoToUse);

        String type = mx.getDeviceType();
        String subtype = mx.getDeviceSubType();
        String os = mx.getOSType();

        myDebug.log(5, "");
        myDebug.log(5, "MxNode details:");
        myDebug.log(5, "   Type = " + type + ", Subtype = " + subtype + ", OS = " + os);
        myDebug.log(5, "");

        // The node details are logged before this check, so they appear even when the connection
        // failed.
        if (cc == null)
        {
            return new ArrayList();
        }
        String interopNamespace = maoToUse.getInteropNameSpace();
        if (interopNamespace == null || interopNamespace.equals(""))
        {
            interopNamespace = getNamespace(getMRO(mx));
        }
        return list(cc, destination, interopNamespace, os);
    }

    public boolean move(String targetNodeId, String destinationFrom, String destinationTo)
    {
        return move(targetNodeId, null, destinationFrom, destinationTo);
    }

    /**
     * Creation is attempted only after a successful delete. If create then fails, the
     * subscriptions at destinationFrom are already gone, and the result is false.
     */
    public boolean move(String targetNodeId, Collection mxCredentials, String destinationFrom, String destinationTo)
    {
        if (delete(targetNodeId, mxCredentials, destinationFrom))
        {
            return create(targetNodeId, mxCredentials, destinationTo);
        }
        return false;
    }

    /**
     * Returns null when the name is undefined or invalid; those exceptions are only logged. The
     * lookup accepts either a node name or a host name.
     */
    public static MxNode findMxNode(String targetNodeId)
    {
        MxNode mx = null;
        MxNodeController mnc = null;
        try
        {
            mnc = MxNodeController.getDefaultController();
        }
        catch (MxObjectPersistenceException e)
        {
            myDebug.exception(e);
        }
        try
        {
            mx = mnc.getNodeByNodeOrHostName(targetNodeId);
        }
        catch (MxUndefinedNodeException e)
        {
            myDebug.exception(e);
        }
        catch (MxInvalidNodeNameException e)
        {
            myDebug.exception(e);
        }
        return mx;
    }

    /**
     * Get the default name and path of the properties for CIM.
     *
     * @return the default name and path of the properties for CIM.
     */
    public String getDefaultCimPropertyFilename()
    {
        // Relative to the working directory, e.g. "./cimclient.properties" where the separator is
        // '/'. setupCim uses this when the IDENTIFICATION copy is absent.
        return '.' + File.separator + CIM_PROPERTIES_NAME;
    }

    /**
     * Get the default name and path of the trust store for CIM.
     *
     * @return the default name and path of the trust store for CIM.
     */
    public String getDefaultTrustStoreFilename()
    {
        return '.' + File.separator + TRUST_STORE_NAME;
    }

    /**
     * Setup properties for cim client.
     */
    protected void setupCim()
    {
        // default properties
        String cimpropertyFN = getDefaultCimPropertyFilename();
        // Both names start as the relative defaults and are replaced by resolved paths below when
        // those paths can be resolved.
        String truststoreFN = getDefaultTrustStoreFilename();

        try
        {
            File cimpropertyFile = MxPathProperty.getExpandedFilePath("IDENTIFICATION", CIM_PROPERTIES_NAME);
            // A missing property file falls back to the relative default. The trust store path is
            // used whether or not the file exists.
            if (!cimpropertyFile.exists())
            {
                cimpropertyFN = getDefaultCimPropertyFilename();
            }
            else
            {
                cimpropertyFN = cimpropertyFile.getCanonicalPath();
            }

            // trust store expanded path
            File truststorefile = MxPathProperty.getExpandedFilePath("CERTSTOR", TRUST_STORE_NAME);
            // A failed canonicalisation of the trust store keeps the absolute path rather than
            // dropping back to the relative default.
            try
            {
                truststoreFN = truststorefile.getCanonicalPath();
            }
            catch (IOException ex)
            {
                truststoreFN = truststorefile.getAbsolutePath();
            }
        }
        catch (IOException io)
        {
            // fall back to the default values
            cimpropertyFN = getDefaultCimPropertyFilename();
            truststoreFN = getDefaultTrustStoreFilename();
        }

        // These are JVM-wide system properties. Every constructor call sets them again, and they
        // affect every CIM and SSL client in the process, not just this instance.
        System.setProperty("org.snia.wbem.cimom.properties", cimpropertyFN);
        System.setProperty("javax.net.ssl.trustStore", truststoreFN);
    }

    /**
     * The match is by exact, case-sensitive string. "WINNT" maps to WMI, "HPUX" and the Linux OS
     * code map to HPCIM, the NSK OS code maps to NSK, and null or any other value maps to the
     * generic CIM implementation.
     */
    private IndicationSubscriptionIF getSubscriptionClass(String os)
    {
        if (os == null)
        {
            return new IndicationSubscriptionCIM();
        }
        if (os.equals("WINNT"))
        {
            return new IndicationSubscriptionWMI();
        }
        if (os.equals("HPUX"))
        {
            return new IndicationSubscriptionHPCIM();
        }
        if (os.equals(MxOsNames_t.HT_OS_NAME_STRING_LINUX.getOsCode()))
        {
            return new IndicationSubscriptionHPCIM();
        }
        if (os.equals(MxOsNames_t.HT_OS_NAME_STRING_NSK.getOsCode()))
        {
            return new IndicationSubscriptionNSK();
        }
        return new IndicationSubscriptionCIM();
    }

    /**
     * Any Exception or Error from the implementation becomes false after logging. ThreadDeath is
     * rethrown so that thread termination still proceeds.
     */
    private boolean create(CIMOMHandle cc, String targetNodeId, String[] filters, String destination,
            String namespace, String handlerDestURL, String os)
    {
        IndicationSubscriptionIF subIF = getSubscriptionClass(os);
        try
        {
            return subIF.createSubscriptions(cc, targetNodeId, filters, destination, namespace, handlerDestURL);
        }
        catch (Exception e)
        {
            myDebug.error("Exception while calling create:   ");
            myDebug.exception(e);
        }
        catch (Error er)
        {
            myDebug.error("Error while calling create:   ");
            myDebug.exception(er);
            if (er instanceof ThreadDeath)
            {
                throw er;
            }
        }
        return false;
    }

    /**
     * Only Error is caught here, so a RuntimeException from deleteSubscriptions reaches the caller
     * of the public delete.
     */
    private boolean delete(CIMOMHandle cc, String targetNodeId, String destination, String namespace, String os)
    {
        IndicationSubscriptionIF subIF = getSubscriptionClass(os);
        try
        {
            return subIF.deleteSubscriptions(cc, targetNodeId, destination, namespace);
        }
        catch (Error er)
        {
            myDebug.error("Error while calling delete:   ");
            myDebug.exception(er);
            if (er instanceof ThreadDeath)
            {
                throw er;
            }
        }
        return false;
    }

    /**
     * The results are copied into a new ArrayList. An Error is printed to stderr, and what was
     * gathered so far (empty) is returned, except for ThreadDeath, which is rethrown.
     */
    private List list(CIMOMHandle cc, String destination, String interopNameSpace, String os)
    {
        IndicationSubscriptionIF subIF = getSubscriptionClass(os);
        ArrayList filters = null;
        filters = new ArrayList();
        try
        {
            filters.addAll(subIF.listSubscriptions(cc, destination, interopNameSpace));
        }
        catch (Error er)
        {
            out("Error while calling list:   ");
            er.printStackTrace();
            if (er instanceof ThreadDeath)
            {
                throw er;
            }
        }
        return filters;
    }

    private String getFilterStrings(String type, String os, String subtype)
    {
        String filterstring = null;
        // get filter for this device oid
        String index = "";
        // Storage, Switch and TapeLibrary nodes are keyed by type and Server nodes by OS. Any
        // other type, including null, leaves the key as the empty string.
        if ((type != null)&&(type.equals("Storage") || type.equals("Switch") || type.equals("TapeLibrary")))
            index = type;
        else if ((type != null)&&(type.equals("Server")))
            index = os;

        myDebug.log(5, "");
        myDebug.log(5, "MxNode details:");
        myDebug.log(5, "   Type = " + type + ", Subtype = " + subtype + ", OS = " + os);
        myDebug.log(5, "");

        filterstring = filterTable.getProperty(index);
        // The fallback table is looked up by the same key first, then by device type. A Server
        // whose OS has no entry in the file gets the HPUX, LINUX or WINNT defaults.
        if (filterstring == null)
            filterstring = defaultFilterTable.getProperty(index);
        // Example: a node of type "NSK" has key "", which misses in both tables, so this lookup by
        // type finds "SELECT * FROM CIM_AlertIndication".
        if (filterstring == null && type != null)
            filterstring = defaultFilterTable.getProperty(type);
        // Example: type "Server" with an OS that appears in neither table ends here with "select *
        // from CIM_AlertIndication".
        if (filterstring == null)
            filterstring = DEFAULT_FILTER;
        return filterstring;
    }

    /**
     * Returns a client whose probe call succeeded, or null when the CIMOMMAO is null or every
     * credential fails with a CIMException.
     */
    private CIMOMHandle connectToNode(MxNode mx, Collection mxCredentials, CIMOMMAO mao)
    {
        CIMClient cc = null;
        if (mao == null)
        {
            err("No valid path to talk to CIMOM for " + mx.getNameString());
            return null;
        }
        String interopNameSpace = mao.getInteropNameSpace();
        myDebug.log(11, "Interop Namespace = " + interopNameSpace);

        String hostURL = null;

        m_nonSSL = GlobalSettings.getProperty("WBEMnonSSLEnabled", "false");

        if (m_nonSSL.trim().equalsIgnoreCase("true"))
            hostURL = "http://" + mao.getIPAddress().trim() + ':' + mao.getPortNumber() + "/cimom";
        else
            hostURL = "https://" + mao.getIPAddress().trim() + ':' + mao.getPortNumber() + "/cimom";

        myDebug.log(11, "Host URL to connect to is = " + hostURL);
        out("Host URL to connect to is = " + hostURL);

        // Without explicit credentials, exactly one attempt is made, with the CIMOMMAO's stored
        // credential.
        if (mxCredentials == null)
        {
            MxCredential tempCred = mao.getNodeCredential();
            mxCredentials = new ArrayList();
            mxCredentials.add(tempCred);
        }
        Iterator iter = mxCredentials.iterator();

        myDebug.log(11, "There are " + mxCredentials.size() + " credentials to try.");

        // The credentials are tried in iteration order until one connects. A non-CIM exception is
        // not caught and ends the loop by propagating.
        while (iter.hasNext() && cc == null)
        {
            MxCredential cred = (MxCredential) iter.next();

            try
            {
                // Attempt to connect
                // using default interop namespace
                // Pull it from the MRO when the MAO does not provide one.
                if (interopNameSpace == null || interopNameSpace.equals(""))
                {
                    // The MAO is a proxy for the node: use the MRO it manages
                    // in the spinner namespace
                    if (!(mx.getPrimaryIPAddress().equalsIgnoreCase(mao.getIPAddress())))
                    {
                        MxWBEMUtils wbemUtil = new MxWBEMUtils();
                        CIMOMMRO spinnerMRO = null;

                        // When a CIMOMMRO is found in root/HewlettPackard, its credential replaces
                        // the current one. This happens only on the first pass, because
                        // interopNameSpace is no longer empty on later passes, which use the
                        // listed credentials unchanged.
                        spinnerMRO = wbemUtil.getCIMOMMRO(mx, spinnerNS, mao);
                        if (null != spinnerMRO)
                        {
                            cred = spinnerMRO.getNodeCredential();
                            // get the nameSpace from MRO not from MAO
                            interopNameSpace = wbemUtil.getNameSpaceWithProxy(mx.getPrimaryIPAddress(),
                                    spinnerMRO.getNameSpace(), mao.getIPAddress());

                        }
                        else
                            interopNameSpace = getNamespace(getMRO(mx));
                    }
                    else
                        interopNameSpace = getNamespace(getMRO(mx));
                    // The resolved namespace is kept in the local variable, so later credential
                    // attempts connect to the same namespace.
                    myDebug.log(11, "Interop Namespace was not set... using " + interopNameSpace);
                }
                CIMNameSpace clientNameSpace = new CIMNameSpace(hostURL, interopNameSpace);
                cc = new CIMClient(clientNameSpace, cred.getUsername(), cred.getPassword(), 2);
                cc.setTimeout(CLIENT_TIMEOUT);

                // this actually connects to cimom
                cc.getClass(cimCScop, false, true, true, null);
            }
            catch (CIMException e)
            {
                // cc was assigned before the probe, so it must be reset here. Otherwise the loop
                // would stop and return a client that never connected.
                err("\nFailed to connect to CIMOM: " + e);
                cc = null;
            }
        }
        return cc;
    }

    /**
     * A null CIMOMMRO gives root/cimv2. A CIMOMMRO with a non-empty namespace gives that
     * namespace. A null or empty namespace defers to getInteropNamespace, which is therefore only
     * reached with a non-null CIMOMMRO.
     */
    private static String getNamespace(CIMOMMRO mro)
    {

        String nameSpace = null;
        String tmpnameSpace = null;

        if (mro != null)
        {
            tmpnameSpace = mro.getNameSpace();
        }
        else
        {
            tmpnameSpace = DEFAULT_NAMESPACE;
        }

        if (tmpnameSpace != null && !tmpnameSpace.equals(""))
        {
            nameSpace = tmpnameSpace;
        }
        else
        {
            nameSpace = getInteropNamespace(mro);
        }

        return nameSpace;
    }

    // Returns the MAO's interop namespace, or the default namespace if none is set
    private static String getInteropNamespace(CIMOMMRO mro)
    {

        String nameSpace = DEFAULT_NAMESPACE;
        String tmpnameSpace = null;

        if (mro != null)
        {
            // A missing CIMOMMAO, or one without an interop namespace, leaves the root/cimv2
            // default in place.
            CIMOMMAO tempMAO = (CIMOMMAO) mro.getMao();
            if (tempMAO != null)
            {
                tmpnameSpace = tempMAO.getInteropNameSpace();
            }
        }

        if (tmpnameSpace != null && !tmpnameSpace.equals(""))
        {
            nameSpace = tmpnameSpace;
        }
        return nameSpace;
    }

    /*
     * Return MRO
     */
    private CIMOMMRO getMRO(MxNode mx)
    {
        // Takes the first entry of the node's path list, which need not belong to the CIMOMMAO
        // chosen from the TreeMapOfSets. Returns null when the list is null or empty.
        CIMOMMRO mro = null;

        List mroList = getMROList(mx);
        if (mroList == null)
            return mro;
        Iterator itr = mroList.iterator();
        if (itr.hasNext())
        {
            mro = (CIMOMMRO) itr.next();
        }
        return mro;
    }

    /*
     * Return the list of all CIMOMMROs associate to this MxNode
     */
    private static List getMROList(MxNode mx)
    {
        List mroList = null;
        try
        {
            // A new MxCoreTransaction is created for each lookup. Undefined-node and persistence
            // failures are logged and leave the result null.
            mroList = MpoController.getDefaultController().getListofManagementPathsManaging(
                    new MxCoreTransaction(), mx.getGUID());
        }
        catch (MxUndefinedNodeException e)
        {
            myDebug.exception(e);
        }
        catch (MxObjectPersistenceException e)
        {
            myDebug.exception(e);
        }

        if (mroList == null)
        {
            myDebug.log(5, "No valid path to talk to CIMOM for " + mx.getNameString());
        }

        return mroList;
    }

    /**
     * The listener host is the local canonical host name when destination is null. Otherwise it is
     * the destination's canonical name, or the raw destination string when it cannot be resolved.
     */
    private String getHandlerDestinationURL(String destination, String targetNodeId, String os, CIMOMMAO maoToUse)
    {
        String localCms = "";
        String mydest = "";

        try
        {
            java.net.InetAddress localHost = java.net.InetAddress.getLocalHost();
            localCms = localHost.getCanonicalHostName();
        }
        catch (java.net.UnknownHostException e)
        {
            // If the local host cannot be resolved, localCms stays "", so a null destination
            // yields a URL with an empty host.
            myDebug.panic(e);
        }

        if (destination == null) mydest = localCms;

        else
        {
            try
            {
                java.net.InetAddress addr = java.net.InetAddress.getByName(destination);
                mydest = addr.getCanonicalHostName();
            }
            catch (java.net.UnknownHostException e)
            {
                mydest = destination;
            }
        }

        int listenerPortNo = GlobalSettings.getPropertyAsInt("WBEM_Indications_Listener_Port", DEFAULT_LISTENER_PORT);
        m_nonSSL = GlobalSettings.getProperty("WBEMnonSSLEnabled", "false");

        String urlEnding = "/";
        if ((os != null)&&(os.equalsIgnoreCase("HPUX")))
        {
            // see NimbusIndicationConsumer for details...
            urlEnding = NimbusIndicationConsumer.HPUX_LEGACY_JIGSAW_URL;

        }
        else
        {
            // Outside HPUX, maoToUse must be non-null. create guarantees this, because it only
            // gets here after a successful connection.
            String ip = maoToUse.getIPAddress().trim();

            // target node id as path, WBEM ip as query parameter
            urlEnding = "/" + targetNodeId + "?wbemip=" + ip;

        }

        String handlerDest = null;

        if (m_nonSSL.trim().equalsIgnoreCase("true"))
        {
            handlerDest = "http://" + mydest + ':' + listenerPortNo + urlEnding;
        }
        else
        {
            handlerDest = "https://" + mydest + ':' + listenerPortNo + urlEnding;
        }
        handlerDest = handlerDest.toLowerCase();
        return handlerDest;
    }

    /**
     * Isolate and return the target nodeid from a URL which is in the form: /{target}?key1=value1&key2=value2 Note that
     * this method will accept a null indication url and return "".
     * 
     * @param indURL -
     *                the indication URL
     * @return the target of the indication ("" is returned for a null)
     */
    public static String getTargetFromURL(String indURL)
    {
        // Example: "/nodea?wbemip=x" gives "nodea". Only one leading '/' is removed, and a string
        // without '?' keeps everything after that slash.
        String target = "";
        if (indURL != null)
        {
            target = indURL;
        }
        // first strip the query portion of the URL
        if (target.indexOf('?') != -1) target = target.substring(0, target.indexOf('?'));
        // but we want to remove the leading '/' in the target name
        if (target.startsWith("/")) target = target.substring(1);
        return target;
    }

    /**
     * Returns null for a null URL, for a URL without '?', or when "name=" does not occur after the
     * '?'. The value is returned as raw text, without URL decoding.
     */
    public static String getValueFromQueryFromURL(String indURL, String name)
    {
        String query = "";
        String retValue = null;
        if (indURL == null)
        {
            return null;
        }

        // first extract the query portion of the URL
        if (indURL.indexOf('?') != -1)
        {
            query = indURL.substring(indURL.indexOf('?'), indURL.length());
        }
        else
        {
            retValue = null;
        }

        String tmpquery = "";

        // remove prefix of query upto search string
        int beginIndex = query.indexOf(name + "=");
        if (beginIndex == -1)
        {
            retValue = null;
        }
        else
        {
            tmpquery = query.substring(beginIndex + name.length() + 1, query.length());
            // now looking for anything that might follow this
            // parameter in the query. That'd be the first "&"
            int endIndex = tmpquery.indexOf('&');
            if (endIndex != -1)
            {
                retValue = tmpquery.substring(0, endIndex);
            }
            else
            {
                retValue = tmpquery;
            }

        }
        return retValue;
    }

    /************************************************************************
     * ** methods for setting the locations the new print writer should write to for out and error.
     ***********************************************************************/
    public void setOutWriter(PrintWriter myOutPrintWriter)
    {
        // The setter is an instance method but writes a static field, so it redirects the output
        // of every instance and of the static callers of out. null restores System.out.
        outPrintWriter = myOutPrintWriter;
    }

    public void setErrWriter(PrintWriter myErrPrintWriter)
    {
        // Same as setOutWriter: the static error writer changes for all users, and null restores
        // System.err.
        errPrintWriter = myErrPrintWriter;
    }

    /**
     * Used for progress notes in create and connectToNode and for errors in list. It writes to the
     * shared writer when one is set.
     */
    public static void out(String output)
    {
        if (outPrintWriter == null)
        {
            System.out.println(output);
        }
        else
        {
            outPrintWriter.println(output);
        }
    }

    /**
     * Used for connection failures in connectToNode. It writes to the shared error writer when one
     * is set.
     */
    public static void err(String output)
    {
        if (errPrintWriter == null)
        {
            System.err.println(output);
        }
        else
        {
            errPrintWriter.println(output);
        }
    }
}
