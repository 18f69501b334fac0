package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxAmbiguousArgumentsException;
import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxNoNodesException;
import com.hp.mx.cli.exceptions.MxNoOperationException;
import com.hp.mx.cli.exceptions.MxNonFatalErrorsException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.cli.utilities.MxCLIMsgBundleKeys;
import com.hp.mx.cli.utilities.MxIdentifyUtility;
import com.hp.mx.cli.utilities.MxNodeQueue;
import com.hp.mx.cli.utilities.MxNodeQueueIterator;
import com.hp.mx.cli.utilities.MxQueueNode;
import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.client.MpoClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.DeletedDeviceInfo;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeDeleteException;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.utilities.ThreadCache;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.exceptions.MxFileNotFoundException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLNodeBinder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.InetAddress;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/**
 *
 * The Executor executes a process for the MxNodeCLI according to the
 * command-line parameters provided by the user.
 *
 */
public class MxNodeCLIExecutor extends MxCoreCLIExecutor implements
        MxCLIMsgBundleKeys
{
	private MxResourceBean myResBean = null;
	private MxResourceBean res = null;


    private static final String TRACER_NAME = "MxNodeCLIExecutor";
    private static final MxTracer DEBUG = new MxTracer(MxNodeCLIExecutor.class);


    protected DiscoveryClient myDiscoveryClient;
    protected MxNodeClient myNodeClient;
    protected MpoClient myMpoClient;
    protected boolean myAddOption = false;
    protected boolean myModifyOption = false;
    protected boolean myIdentifyOption = false;
    protected boolean myRemoveOption = false;
    protected boolean myNameListOption = false;
    protected boolean myTabularListOption = false;
    protected boolean myDetailedListOption = false;
    protected boolean myFileListOption = false;
    protected boolean myIgnoreRepositoryOption = false;
    protected boolean myExtractedNodesFromXMLFile = false;
    protected boolean myPruneOption = false;
    protected boolean myFileOption = false;
    protected boolean myMpoListOption = false;
    protected String myFileOptionFilename = "";
    protected boolean myAnyListOption = false;
    /** True if any nodes were specified on the command line. */
    protected boolean myAnyNodesOnCommandLine = false;
    /** Holds the nodes given on the command line or read from
     *      a file via the -f option. */
    protected MxNodeQueue myNodes = new MxNodeQueue();
    /** Holds nodes fetched from the repository by name, host name or GUID. */
    protected MxNodeQueue myOtherNodes = new MxNodeQueue();

    protected List myResolvedNodeList;
    protected Thread mySessionKeepAliveThread = null;
    protected volatile boolean mySessionKeepAliveThreadActive = false;
    protected int myFirstNonFatalErrorExitCode = 0;

    // thread cache settings for adding nodes
	private static int DEFAULT_THREAD_COUNT = 5;
    private static int iThreadCount = 0;
    private static ThreadCache AddingNodesHandlerThreadCache;
    private static boolean bEnabledAddNodeThreadPool = true;
    private static boolean bAddNodeWaitflag = false;
    private int iTotalNodesToAdd = 0;
    private int iTotalThreadsStarted = 0;
    private int iTotalThreadsInCache = 0;
    private int iCurrentThreadsRunning = 0;
    private static final String DEFAULT_WAITING_LABEL = "Waiting for node(s) to be added...";
    public static final int SNOOZE_FOREVER = -1;
	public static final int SNOOZE_NOT_ALLOWED = -2;
	public static final int SNOOZE_DISABLED = 0;



    //initialize the thread cache as part of the class
    static
    {

		// A missing setting falls back to DEFAULT_THREAD_COUNT (5). A value that is not an integer
		// throws NumberFormatException here, which fails class initialization.
		iThreadCount = Integer.valueOf( GlobalSettings.getProperty("MxNodeCLI_SetThreadCount",
														new Integer(DEFAULT_THREAD_COUNT).toString()) ).intValue();

		String threadCacheSetting = GlobalSettings.getProperty("MxNodeCLI_EnableThreadCache", "true"); //default=on
        // Only "false", "disabled" or "no" turn the pool off, in any letter case. Any other value,
        // a typo included, leaves it on.
        if( threadCacheSetting.equalsIgnoreCase("false") || threadCacheSetting.equalsIgnoreCase("disabled") || threadCacheSetting.equalsIgnoreCase("no") ) {
			//disable threadcache for MxNode CLI
			bEnabledAddNodeThreadPool = false;
		}

		String waitForAddNodeSetting = GlobalSettings.getProperty("MxNodeCLI_EnableWaitForAddNode", "false"); //default=off
        // Only "true", "enabled" or "yes" turn waiting on. Any other value leaves it off. The -w
        // option can later overwrite this static flag.
        if( waitForAddNodeSetting.equalsIgnoreCase("true") || waitForAddNodeSetting.equalsIgnoreCase("enabled") || waitForAddNodeSetting.equalsIgnoreCase("yes") ) {
			//enable wait-on-node-completion for MxNode CLI
			bAddNodeWaitflag = true;
		}

    	AddingNodesHandlerThreadCache = new ThreadCache( "MxNode CLI AddNode Thread Cache" );
    	AddingNodesHandlerThreadCache.setCachesize( iThreadCount );
		// The cache cannot grow past iThreadCount threads, so at most that many nodes are added at
		// the same time.
		AddingNodesHandlerThreadCache.setGrowAsNeeded( false );
		// Idle threads are dropped after 1000 * 60 * 1 = 60000 ms, which is one minute.
		AddingNodesHandlerThreadCache.setIdleTimeout( 1000 * 60 * 1); //set idle thread timeout to 1 min.
		AddingNodesHandlerThreadCache.initialize();
	}

    /**
     * Construct a MxNodeCLIExecutor and initialize the
     * parent CLIExecutor.
     */
    public MxNodeCLIExecutor()
    {
        super();
    }


    public void execute() throws MxException
    {
        final String METHOD_NAME = "execute()";
        DEBUG.enter(METHOD_NAME);

		myResBean = new MxResourceBean(myLocale, "com.hp.mx.cli.MxCLIMsgBundle");
		res = new MxResourceBean(myLocale, MxNodeCLIExecutor.class.getName());


        DEBUG.log("Calling: super.execute()");
        super.execute();

        DEBUG.log("Calling: initializeExecutor()");
        initializeExecutor();
        DEBUG.log("Called: initializeExecutor()");

        // A file is read only for add, modify or remove. In that case the command-line checks
        // below are skipped, so myNodes is filled from the file and no other resolution step runs
        // before performOperations.
        if (myFileOption && (myModifyOption || myAddOption || myRemoveOption))
        {
            DEBUG.log("Calling: addNodesFromFile(" + myFileOptionFilename + ")");
            addNodesFromFile(myFileOptionFilename);
        }
        else if (!myNodes.isEmpty() && !myAddOption && !myModifyOption &&
                !myRemoveOption && !myAnyListOption)
        {
            DEBUG.log("IN: if (!myNodes.isEmpty() && !myAddOption && !myModifyOption && !myRemoveOption && !myAnyListOption)");
            MxNoOperationException e = new MxNoOperationException();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        else if (myNodes.isEmpty() && (myAddOption || myModifyOption || myRemoveOption))
        {
            DEBUG.log("IN: if (myNodes.isEmpty() && (myAddOption || myModifyOption || myRemoveOption))");
            MxNoNodesException e = new MxNoNodesException();
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        else
        {
            DEBUG.log("Calling: assignCommandLineNames()");
            assignCommandLineNames();

            // A list request with no nodes named lists every node in the repository.
            if (myNodes.isEmpty() && myAnyListOption)
            {
                DEBUG.log("IN: if (myNodes.isEmpty() && myAnyListOption)");
                getAllNodes();
            }
            else if (!(myAddOption || myModifyOption))
            {
                DEBUG.log("Calling: resolveNodeIdentifierList()");
                resolveNodeIdentifierList();
            }
            else
            {
                DEBUG.log("IN: else if (myAddOption || myModifyOption)");
                //Must be adding or modifying nodes.
                if (!myIgnoreRepositoryOption)
                {
                    //Get MxNodes for any hostnames given
                    //and fill in missing data.
                    DEBUG.log("IN: if (!myIgnoreRepositoryOption)");
                    mergeNodesFromRepository();
                }
            }
        }

        DEBUG.log("Calling: performOperations()");
        performOperations();

        // Errors such as a bad name or a locked node do not stop the run. The first one's exit
        // code is saved and raised here, after all the work is done.
        if (myFirstNonFatalErrorExitCode != 0)
        {
            DEBUG.log("IN: if (myFirstNonFatalErrorExitCode != MxExitCodes.EXIT_CODE_SUCCESS)");
            MxNonFatalErrorsException e = new MxNonFatalErrorsException(myFirstNonFatalErrorExitCode);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }


    public void initializeExecutor() throws MxException
    {
        final String METHOD_NAME = "initializeExecutor()";
        DEBUG.enter(METHOD_NAME);

        DEBUG.log("                myAddOption = " + myAddOption);
        DEBUG.log("             myModifyOption = " + myModifyOption);
        DEBUG.log("           myIdentifyOption = " + myIdentifyOption);
        DEBUG.log("             myRemoveOption = " + myRemoveOption);
        DEBUG.log("           myNameListOption = " + myNameListOption);
        DEBUG.log("        myTabularListOption = " + myTabularListOption);
        DEBUG.log("       myDetailedListOption = " + myDetailedListOption);
        DEBUG.log("           myFileListOption = " + myFileListOption);
        DEBUG.log("            myMpoListOption = " + myMpoListOption );
        DEBUG.log("   myIgnoreRepositoryOption = " + myIgnoreRepositoryOption);
        DEBUG.log("myExtractedNodesFromXMLFile = " + myExtractedNodesFromXMLFile);
        DEBUG.log("              myPruneOption = " + myPruneOption);
        DEBUG.log("               myFileOption = " + myFileOption);
        DEBUG.log("       myFileOptionFilename = " + myFileOptionFilename);

        try
        {
            DEBUG.log("Getting Discovery client...");
            myDiscoveryClient = getSessionClient().getDiscoveryClient();
            DEBUG.log("Got Discovery client OK");

            DEBUG.log("Getting Node client...");
            myNodeClient = getSessionClient().getNodeClient();
            DEBUG.log("Got Node client OK");

			DEBUG.log("Getting MPO client...");
            myMpoClient = getSessionClient().getMpoClient();
            DEBUG.log("Got MPO client OK");

        }
        catch (MxFailedAuthenticationException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (MxObjectPersistenceException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Assign any nodes specified on the command line
     * to names or IP addresses. Add such IP addresses to the list.
     *
     * @throws MxException
     */
    protected void assignCommandLineNames() throws MxException
    {
        final String METHOD_NAME = "assignCommandLineNames()";
        DEBUG.enter(METHOD_NAME);
        MxNode n;
        if (myAnyNodesOnCommandLine)
        {
            // For modify, remove and plain list, each argument is taken as a node name that must
            // already exist. For add or identify, it is taken as a host name or address.
            if (myModifyOption || myRemoveOption ||
                    (myAnyListOption && !myAddOption && !myIdentifyOption))
            {  // Assume string is a node name.
                for(MxNodeQueueIterator i = myNodes.iterator(); i.hasNext();)
                {
                    MxQueueNode qn = i.next();
                    if (qn.getCommandLineName() != null)	// could be null if node was in file
                    {
                        n = qn.getMxNode();

                        if( n != null ) {
                            n.setName( new MxNodeName( qn.getCommandLineName() ));
                            qn.setNodeMustExistInRepository(true);
                        }
                    }
                }
            }
            else
            {  // Assume string is a host name or IP address.
                for(MxNodeQueueIterator i = myNodes.iterator(); i.hasNext();)
                {
                    MxQueueNode qn = i.next();
                    if (qn.getCommandLineName() != null)	// could be null if node was in file
                    {
                        n = qn.getMxNode();

                        if( n != null ) {
                            InetAddress inetAddress = null;

                            try
                            {
                               // If the lookup fails, inetAddress stays null and the string is
                               // used as a host name below. Only an octet out of range is fatal.
                               inetAddress = MxIdentifyUtility.getInetAddressByAddress(qn.getCommandLineName());
                            }
                            catch (MxInvalidIPAddressException e)
                            {
                                // This compares references with ==, not equals, so it matches only
                                // when the key is the same String instance.
                                if (e.getMessageKey() == "IP_ADDRESS_OCTET_OUT_OF_RANGE_MESSAGE")
                                {
                                    DEBUG.exception(e);
                                    DEBUG.exit(METHOD_NAME);
                                    throw e;
                                }
                            }
                            catch (Exception e) {
                                // nothing to do
                            }

                            if (inetAddress != null)
                            {
                                MxIdentifyUtility.setIpAddress(n, inetAddress);
                            }
                            else
                            {
                                n.setHostName(qn.getCommandLineName());
                            }
                        }
                    }
                }
            }
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Get all nodes from the database and fill the myNodes queue.
     *
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxRemoteException
     */
    protected void getAllNodes() throws MxFailedAuthenticationException,
            MxInvalidTransactionException, MxRemoteException
    {
        final String METHOD_NAME = "getAllNodes()";
        DEBUG.enter(METHOD_NAME);

        try
        {
            List nodeList = myNodeClient.getNodes();
            MxNode n;
            for(Iterator i = nodeList.iterator(); i.hasNext(); )
            {
                n = (MxNode) i.next();
                MxQueueNode qn = new MxQueueNode(n);
                myNodes.add(qn);
            }
        }
        catch (MxInvalidTransactionException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Do the actual work requested by the user.
     *
     * @throws MxException in case of error
     */
    protected void performOperations() throws MxException
    {
        final String METHOD_NAME = "performOperations()";
        DEBUG.enter(METHOD_NAME);

        if (myRemoveOption)
        {
            performRemoveOperation();
        }
        else
        {
            if (myAddOption || myModifyOption)
            {
				//Add a waiting label to stdout
				if( bAddNodeWaitflag ) {
		            myOutPrintWriter.println(myResBean.getString("MXNODE_WAITING_LABEL", DEFAULT_WAITING_LABEL));
				}

                //Nodes from the command line or a file
                performAddOrModifyOperation(myNodes);
                //Nodes fetched from the repository
                performAddOrModifyOperation(myOtherNodes);
            }
            if (myAnyListOption)
            {
                performListOperation();
            }
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Execute the tasks of removing one or more nodes.
     *
     * @throws MxException
     */
    protected void performRemoveOperation() throws MxException
    {
        final String METHOD_NAME = "performRemoveOperation()";
        DEBUG.enter(METHOD_NAME);	//start this method.

        DEBUG.log("Initializing vars and objects...");
        //declare and init vars and objects...
        int intNodeKey = 0;
        // The counter starts at 1 so the log line numbers from 1. It is lowered by one after the
        // loop to give the real count.
        int intTotNodes = 1;
        boolean bSuccess = false;
        List listOfNodeKeys = new ArrayList();
        Map names = new HashMap();
		MxNodeQueueIterator iNodeQueue = myNodes.iterator();	//use for iterating through Node elements
        MxObjectID nextNodeID = null;
        MxQueueNode QueueNode = null;
        MxNode nextNode = null;
        Integer iNodeKey = null;
        String sNodeName = "";


        DEBUG.log("Building list of Node Keys...");

		//loop through the user-provided Nodes and build a list of Node Integer Keys
		while( iNodeQueue.hasNext() )    //go through the Node objects stored in myNodes queue
		{

			QueueNode = iNodeQueue.next();
			nextNode = QueueNode.getMxNode();

			// This assumes every queued node has an MxNode with an object ID. The resolve step
			// before removal sets these.
			sNodeName = nextNode.getHostName();	//get Node host name as string

			nextNodeID = nextNode.getObjectID(); //get Node objectID object
			intNodeKey = nextNodeID.getKey();	//get Node Key (integer)
			iNodeKey = new Integer( intNodeKey );	//get Node Key (Integer)

			bSuccess = listOfNodeKeys.add( iNodeKey );
			names.put( iNodeKey, QueueNode.getCommandLineName() );

			DEBUG.log("(" + intTotNodes + ") Adding Node to List: " + sNodeName );

            ++intTotNodes;		//increase our total Nodes counter
		}


        --intTotNodes;	//compensate for the over-count

        try
        {
            DEBUG.log("Removing "+ intTotNodes + " nodes now via deleteListOfNodes(nodelist)...");
            // All the keys are sent in one call, so every node in the queue is removed by a single
            // request.
            // The daemon keeps a node that it may not delete, such as a container that still
            // holds other systems: each is named with its reason.
            for (Iterator i = myNodeClient.deleteListOfNodes(listOfNodeKeys).iterator(); i.hasNext(); )
            {
                DeletedDeviceInfo info = (DeletedDeviceInfo) i.next();
                int state = info.getDeletedState();
                if (state != DeletedDeviceInfo.DELETED_OK)
                {
                    MxNodeDeleteException e = new MxNodeDeleteException(
                        state == DeletedDeviceInfo.NONEMPTY_CONTAINER_DELATTEMPTED ? MxNodeDeleteException.NONEMPTY_CONTAINER_DELETE_ATTEMPTED
                        : state == DeletedDeviceInfo.XE_SERVER_DELATTEMPTED ? MxNodeDeleteException.LOCAL_SERVER_DELETE_ATTEMPTED
                        : MxNodeDeleteException.DELETE_FAILED);
                    e.setLocale(myLocale);
                    myErrPrintWriter.println(res.getString("Node") + names.get(info.getDeletedDevKey()) + ": " + e.getLocalizedMessage());
                    if (myFirstNonFatalErrorExitCode == 0)
                    {
                        myFirstNonFatalErrorExitCode = e.getExitCode();
                    }
                }
            }
            DEBUG.log("Node Removal call done!");
        }
        catch (MxFailedAuthenticationException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    //Starts a thread which keeps the session alive continuously.
    protected void startSessionKeepAliveThread()
    {
        // At most one keep-alive thread is created for each executor. A second call does nothing,
        // even after a stop.
        if (mySessionKeepAliveThread != null)
        {
            return;
        }
        mySessionKeepAliveThread = new Thread(new Runnable()
        {
            public void run()
            {
                // Wake up at half the session lease period so MxSession
                // is always kept active.
                long sleepPeriod = getSessionClient().getLeasePeriod() / 2;
                while (mySessionKeepAliveThreadActive)
                {
                    try
                    {
                        Thread.sleep(sleepPeriod);
                        // Any error, the interrupt from stop included, is swallowed. The loop ends
                        // only when mySessionKeepAliveThreadActive is false.
                        getSessionClient().renewLease();
                    }
                    catch (Throwable e)
                    {
                        // Ignore and retry.
                    }
                }
            }
        });
        mySessionKeepAliveThreadActive = true;
        mySessionKeepAliveThread.start();
    }

    //Stops the session keep-alive thread.
    protected void stopSessionKeepAliveThread()
    {
        if (mySessionKeepAliveThread == null)
        {
            return;
        }
        // The flag is cleared before the interrupt so the woken thread sees it and leaves the loop
        // instead of sleeping again.
        mySessionKeepAliveThreadActive = false;
        mySessionKeepAliveThread.interrupt();
    }


    /**
     * Execute the tasks of adding or modifying nodes.
     *
     * @param queue node queue
     * @throws MxException
     */
    protected void performAddOrModifyOperation(MxNodeQueue queue)
            throws MxException
    {
        final String METHOD_NAME = "performAddOrModifyOperation()";
        DEBUG.enter(METHOD_NAME);

        MxQueueNode qn;
        MxNodeQueueIterator i = queue.iterator();
		DEBUG.log( "*** Thread Count is " + iThreadCount );
		if( bEnabledAddNodeThreadPool ) {
			DEBUG.log( "*** AddNode Thread Pool is ENABLED" );
		} else {
			DEBUG.log( "*** AddNode Thread Pool is DISABLED" );
		}
		if( bAddNodeWaitflag ) {
			DEBUG.log( "*** Wait-on-AddNode-completion is ENABLED" );
		} else {
			DEBUG.log( "*** Wait-on-AddNode-completion is DISABLED" );
		}
        while (i.hasNext())
        {
            DEBUG.log("Getting next Node from Queue...");

            qn = i.next();
            try
            {
                // A fatal MxException ends the loop at once. Nodes already handed to the pool keep
                // running, and the wait below is skipped.
                addOrModifyNode(qn);
            }
            catch (MxException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }


        // If using thread pool to add nodes, then wait until all threads are finished
        // before leaving this method.
        if( bEnabledAddNodeThreadPool ) {
            DEBUG.log( "*** WAITING ON THREAD POOL (for Adding Nodes) TO EMPTY ***" );
	        int iTimeout = 0;
	        // The loop polls once a second with no upper limit. It returns only when the cache
	        // reports no threads in use, so one hung add blocks the CLI.
	        do {
				try {
					Thread.sleep(1000); //wait a second or so
				} catch( Exception e ) {
					//no-op
				}
		        iCurrentThreadsRunning = AddingNodesHandlerThreadCache.getThreadsInUse();
	        } while ( iCurrentThreadsRunning > 0 ); //stay here until nothing is in use
            DEBUG.log( "*** THREAD POOL IS EMPTY ***" );
		}


        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Perform the various List operations of listing nodes.
     *
     * @throws MxException
     */
    protected void performListOperation() throws MxException
    {
        final String METHOD_NAME = "performListOperation()";
        DEBUG.enter(METHOD_NAME);

        if (myFileListOption)
        {
            try
            {
                listNodesInXML();
            }
            catch (MxXMLFileProcessingException e)
            {
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
            }
        }
		else if(myTabularListOption) {	//table view option?
            listNodesTabular();
        }
        else if( !myMpoListOption )
        {
            MxNode node;
            for(MxNodeQueueIterator i = myNodes.iterator(); i.hasNext();)
            {
                node = i.next().getMxNode();
                if (myNameListOption)
                {
                    listNodeName(node);
                }
                else if (myDetailedListOption)
                {
                    listNodeDetailed(node);
                }
            }
        }
        else  // MPO list option, list all nodes with MPOs
        {
        	listNodesWithMPOs();
        }

        DEBUG.exit(METHOD_NAME);
    }


    /**
     * Remove a node.
     *
     * @param node node to be removed
     * @throws MxException
     */
    protected void removeNode(MxNode node) throws MxException
    {
        final String METHOD_NAME = "removeNode()";
        DEBUG.enter(METHOD_NAME);

        try {

            List listOfOneNodeKey = new ArrayList();
            MxObjectID NodeID = node.getObjectID();
            int intNodeKey = NodeID.getKey();
            Integer iNodeKey = new Integer( intNodeKey );
            boolean bSuccess = listOfOneNodeKey.add( iNodeKey );

            if(bSuccess)
            {
                myNodeClient.deleteListOfNodes(listOfOneNodeKey);
            }
        }
        catch (MxFailedAuthenticationException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        catch (MxInvalidTransactionException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Add or modify a node.
     *
     * @param qn queue node to be added or modified
     * @throws MxException
     */
    protected void addOrModifyNode(MxQueueNode qn) throws MxException
    {
		final String METHOD_NAME = "addOrModifyNode()";
		DEBUG.enter(METHOD_NAME);

        DEBUG.log("Getting next Node from queue...");

        MxNode node = qn.getMxNode();
        String sNodeName = node.getNameString();

	    DEBUG.log("Adding Node: " + sNodeName );


        if ( bEnabledAddNodeThreadPool ) {

			//create an instance of our thread class.
	        DEBUG.log("Creating AddNode handler Thread..." );
			MxNodeCLIAddNodeHandlerThread AddNodeThread = new MxNodeCLIAddNodeHandlerThread(node, myDiscoveryClient, bAddNodeWaitflag);

			//dispatch the new thread, this method wakes up or creates a thread.
	        DEBUG.log("Starting AddNode handler Thread via getThread()..." );
			// The node is handed to a pool thread and this method returns without waiting.
			// Failures on that thread do not reach myFirstNonFatalErrorExitCode.
			boolean bRetVal = AddingNodesHandlerThreadCache.getThread( AddNodeThread, true, null, 3600L );
	        DEBUG.log( "Return value from getThread() = " + bRetVal );

		   	++iTotalThreadsStarted; //update our running total of started threads

        //Not threading: add the node in this thread
        } else {

	        try
	        {
				// Without the pool each node is discovered in turn on this thread. Name and
				// address errors are reported and the next node is tried.
				myDiscoveryClient.discoverASystem( node, true, "cli", bAddNodeWaitflag );

	        }
	        //catch any errors
	        catch (MxInvalidNodeNameException e)
	        {
	            e.setLocale(myLocale);
	            myErrPrintWriter.println(e.getLocalizedMessage() + " " +
						res.getString("Node_not_added_"));
	            if (myFirstNonFatalErrorExitCode == 0)
	            {
	                myFirstNonFatalErrorExitCode = e.getExitCode();
	            }
	        }
	        catch (MxInvalidIPAddressException e)
	        {
	            e.setLocale(myLocale);
	            myErrPrintWriter.println(e.getLocalizedMessage() + " " +
						res.getString("Node_not_added_"));
	            if (myFirstNonFatalErrorExitCode == 0)
	            {
	                myFirstNonFatalErrorExitCode = e.getExitCode();
	            }
	        }
	        //once these are handled, any other unknown exception is probably a valid failure
	        catch (MxException e)
	        {
	            DEBUG.exception(e);
	            DEBUG.exit(METHOD_NAME);
	            throw e;
	        }
	    }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * List node name.
     *
     * @param node node to be listed
     */
    protected void listNodeName(MxNode node)
    {
        final String METHOD_NAME = "listNodeName()";
        DEBUG.enter(METHOD_NAME);

        myOutPrintWriter.println(node.getNameString());
        MxGUID nodeGUID = node.getGUID();

        DEBUG.log("Node Name=" + node.getNameString() );
        DEBUG.log("Node GUID=" + nodeGUID.toString() );
        DEBUG.log("Node LUID=" + nodeGUID.getLUID() );

        DEBUG.exit(METHOD_NAME);
    }

	protected void listNodesTabular() {
		final String METHOD_NAME = "listNodesTabular()";
		DEBUG.enter(METHOD_NAME);

		final String HEADER_NODENAME = res.getString("NAME");
		final String HEADER_HOSTNAME = res.getString("HOST_NAME");
		final String HEADER_OSNAME   = res.getString("OS_NAME");
		final String HEADER_CREATEDTIME = res.getString("ADDED_ON") ;
		final String HEADER_IPADDR = res.getString("IP_ADDRESSES");
		final String LIST_VALUE_UNKNOWN = res.getString("_unknown_");

		int maxNameLength = HEADER_NODENAME.length();
		int maxHostNameLength = HEADER_HOSTNAME.length();
		int maxOSNameLength = HEADER_OSNAME.length();
		DateFormat dateFormat = DateFormat.getDateTimeInstance();
		int maxDateLength = HEADER_CREATEDTIME.length();
		int maxIpAddrLength = HEADER_IPADDR.length();

		int numNodes = myNodes.size();
		if (0 == numNodes) {
			DEBUG.exit(METHOD_NAME);
			return;
		}
		// Index 0 of each column holds the header, so each array is one longer than the node count
		// and row i+1 is node i.
		String[] nameColumn = new String[numNodes + 1];
		String[] hostNameColumn = new String[numNodes + 1];
		String[] osNameColumn = new String[numNodes + 1];
		String[] createdTimeColumn = new String[numNodes + 1];
		String[] ipAddressColumn = new String[numNodes + 1];

		nameColumn[0] = HEADER_NODENAME;
  		hostNameColumn[0] = HEADER_HOSTNAME;
		osNameColumn[0] = HEADER_OSNAME;
		createdTimeColumn[0] = HEADER_CREATEDTIME;

		ipAddressColumn[0] = HEADER_IPADDR;

		// Extract the data from the MxNode list. In order to determine the
		// correct width of the table columns, we also traverse the data to
		// keep track of the maximum length for the string in each column.

		MxNodeQueueIterator iterator = myNodes.iterator();
		for (int i = 0; iterator.hasNext(); ++i) {
			MxNode nextNode = iterator.next().getMxNode();


			DEBUG.log(res.getString("nodeName_") + nextNode.getName().toString());
			nameColumn[i + 1] = nextNode.getName().toString();
			maxNameLength = Math.max(maxNameLength, nameColumn[i + 1].length());

	    	String host = nextNode.getHostName();
			if( host != null ) {
				hostNameColumn[i + 1] = host.toString();
			} else {
				hostNameColumn[i + 1] = LIST_VALUE_UNKNOWN;
			}
			maxHostNameLength = Math.max(maxHostNameLength, hostNameColumn[i + 1].length());

			String osName = nextNode.getOSRevisionText();
			// A revision text shorter than 2 characters is treated as missing, and the OS name is
			// used instead.
			if( (osName == null) || (osName.length() < 2) ) {
				osName = nextNode.getOSName();
			}
			if( osName != null ) {
				osNameColumn[i + 1] = osName.toString();
			} else {
				osNameColumn[i + 1] = LIST_VALUE_UNKNOWN;
			}
			maxOSNameLength = Math.max(maxOSNameLength, osNameColumn[i + 1].length());

			long createdTime = nextNode.getCreatedTime() ;
			assert createdTime >= 0 ;
			createdTimeColumn[i + 1] = dateFormat.format( new Date(createdTime) ) ;
			maxDateLength = Math.max(maxDateLength, createdTimeColumn[i + 1].length());

  			//request ip address list for this node
  			java.util.List ipAddresses = nextNode.getIPAddressList();
			//blank this cell out
  			ipAddressColumn[i + 1] = "";
  			if( ipAddresses != null ) {
	  			//build a list of IP adresses from the list
		  		Iterator iter = ipAddresses.iterator();
		  		while (iter.hasNext()) {
		    		// The IP list is read as Strings. Three addresses give "a, b, c", with a
		    		// separator only between items.
		    		String ipAdr = (String) iter.next();
		    		ipAddressColumn[i + 1] += ipAdr; //add one IP address
					if ( iter.hasNext() ) {
		    			ipAddressColumn[i + 1] += ", "; //comma after each item except last
					}
  				}
  				//finished building current IP address list
  			} else {
  				ipAddressColumn[i + 1] = LIST_VALUE_UNKNOWN;
  			}
			maxIpAddrLength = Math.max(maxIpAddrLength, ipAddressColumn[i + 1].length());
		}

		// A char pad array is constructed, of sufficient size to hold any stretch
		// of padding that may be needed to ensure the columns line up. It must be
		// at least one character longer than the longest column. Use an extra
		// position in case there is room for separation between the longest column
		// and the one next to it

		int maxCharPadArrayLength = Math.max(maxNameLength, maxHostNameLength);
		maxCharPadArrayLength = Math.max(maxCharPadArrayLength, maxOSNameLength);
		maxCharPadArrayLength = Math.max(maxCharPadArrayLength, maxDateLength);
		// The extra slot covers the +1 gap after the widest cell. For example, with maxNameLength
		// 10, a 4-character name gets 10 - 4 + 1 = 7 spaces.
		char[] maxCharPadArray = new char[maxCharPadArrayLength + 1];
		for (int i = 0; i < maxCharPadArray.length; ++i) {
			maxCharPadArray[i] = ' ';
		}

		// Output
		for (int i = 0; i < numNodes + 1; ++i) {
			StringBuffer outBuffer = new StringBuffer(nameColumn[i]);
			int padSize = maxNameLength - nameColumn[i].length() + 1;
			outBuffer.append(maxCharPadArray, 0, padSize);
			outBuffer.append(hostNameColumn[i]);

			padSize = maxHostNameLength - hostNameColumn[i].length() + 1;
			outBuffer.append(maxCharPadArray, 0, padSize);
			outBuffer.append(osNameColumn[i]);

			padSize = maxOSNameLength - osNameColumn[i].length() + 1;
			outBuffer.append(maxCharPadArray, 0, padSize);
			outBuffer.append(createdTimeColumn[i]);

			padSize = maxDateLength - createdTimeColumn[i].length() + 1;
			outBuffer.append(maxCharPadArray, 0, padSize);

			outBuffer.append(ipAddressColumn[i]);
			myOutPrintWriter.println(outBuffer.toString());
		}

		DEBUG.exit(METHOD_NAME);
	}


    /**
     * List nodes with MPOs
     *
     */
    protected void listNodesWithMPOs()
    {
        final String METHOD_NAME = "listNodesWithMPOs()";

        DEBUG.enter(METHOD_NAME);

        DEBUG.log("Listing all Nodes with associated MPOs...");

        MxNode node = null;	//Node data obj.
        String sNodeName = "";	//Node Name data obj.
        List MPOlist = null;    //MPO list...
        MxGUID nodeGUID = null; //node GUID
        MxQueueNode nodeQue;

		MxNodeQueueIterator i = myNodes.iterator();	//get our start pos.

		while( i.hasNext() )    //go through the Node objects stored in myNodes queue
		{
			nodeQue = i.next();
			node = nodeQue.getMxNode();


			sNodeName = node.getNameString();   //extract Name from Node obj.

			nodeGUID = node.getGUID();  //get the node's GUID
			try{
				// Get a list of all the MPOs on this node.
				MPOlist = myMpoClient.getListofManagementPaths(nodeGUID);
			 	if (!MPOlist.isEmpty())
			 	{	//only output Node name if it has an assoc. MPO.
			  		myOutPrintWriter.println(sNodeName);
			  	  	DEBUG.log("MPO(s) on this node: " + sNodeName);
      			}
	       	}
	       	catch (Exception e){	//this one likely means zero MPOs on Node
	     		DEBUG.log("No MPOs on this node: " + sNodeName);
	       	}

		}	//close loop
	}	//close method






    /**
     * List node details.
     *
     * @param node node to be listed
     */
    protected void listNodeDetailed(MxNode node)
    {
        final String METHOD_NAME = "listNodeDetailed()";
        DEBUG.enter(METHOD_NAME);

	    DateFormat dateFormat = DateFormat.getDateTimeInstance();


        MxNodeName nodeName = node.getDiscoveredName();

		myOutPrintWriter.println( res.getString("Node_name_") + " " + nodeName.toString() );
        myOutPrintWriter.println( res.getString("Host_name_") + " " + node.getHostName() );

		myOutPrintWriter.print( res.getString("IP_addresses_")  );
		List ipAddresses = node.getIPAddressList();
  		Iterator i = ipAddresses.iterator();
  		while (i.hasNext()) {
  			myOutPrintWriter.print(" " + i.next().toString());
  		}
  		myOutPrintWriter.println();

        myOutPrintWriter.println(res.getString("OS_name_") + " " + node.getOSName() );
        myOutPrintWriter.println(res.getString("OS_revision_") + " " + node.getOSRevision() );
		myOutPrintWriter.println(res.getString("OS_revision_text_") + " " + node.getOSRevisionText());
		myOutPrintWriter.println(res.getString("OS_vendor_") + " " + node.getOSVendor());
 		myOutPrintWriter.print(  res.getString("Protocols_")   );
		List protocols = node.getProtocolSupportList();
		i = protocols.iterator();
		while (i.hasNext()) {
			myOutPrintWriter.print(" " + i.next().toString());
		}
		myOutPrintWriter.println();
		myOutPrintWriter.println(res.getString("GUID_") + " " + node.getGUID().toString());	//print node GUID

        myOutPrintWriter.println(res.getString("DeviceType_") + " " + node.getDeviceType().toString());
		List DeviceSubTypeList = node.getDeviceSubTypes();	//print node device sub types
		int iTotalDeviceSubTypes = DeviceSubTypeList.size();

    	for( int iNdx=0; iNdx<iTotalDeviceSubTypes; ++iNdx )
		{
	        myOutPrintWriter.println(res.getString("DeviceSubType_") + " " + DeviceSubTypeList.get(iNdx));
		}

        myOutPrintWriter.println(res.getString("Model_") + " " + node.getModel().toString());
        myOutPrintWriter.println(res.getString("Added_by_") + " " + node.getCreatedBy()   );
        myOutPrintWriter.println(res.getString("Added_on_") + " " + dateFormat.format(new Date(node.getCreatedTime()))  );	//Created time
 		myOutPrintWriter.println(res.getString("Modified_by_")   + " " + node.getModifiedBy()   );		//Modified by user
		myOutPrintWriter.println(res.getString("Modified_on_") + " " + dateFormat.format(new Date(node.getModifiedTime()))   );	//Modified on date/time

        // An iSnoozeMinutesLeft = -1 means snooze this system indefinitely
       	// An iSnoozeMinutesLeft = -2 means snooze is not allowed for this node.
       	// An iSnoozeMinutesLeft = 0 means snooze is turned off
       	// An iSnoozeMinutesLeft > 0 means the asset is snoozed for the corresponding number of minutes.

		int iSnoozeMinutesLeft = node.getSnoozeTimeLeft();

		// The snooze value -1 means forever, while -2 and 0 both print as not suspended. Only a
		// positive value is a minute count.
		if (iSnoozeMinutesLeft == SNOOZE_FOREVER)
        {  // Snooze forever
	        myOutPrintWriter.println(res.getString("Monitoring_") + " " + res.getString("SuspendedIndefinately_") );
		}
		else if ((iSnoozeMinutesLeft == SNOOZE_NOT_ALLOWED) || (iSnoozeMinutesLeft == SNOOZE_DISABLED))
        {  // Snooze is NOT allowed
	        myOutPrintWriter.println(res.getString("Monitoring_") + " " + res.getString("NotSuspended_") );
		}
		else if( iSnoozeMinutesLeft > 0 )
		{	// Snooze for a specific time
			node.getSnoozeTime();
			//create a SIM date/time string.
	        long currentTime = System.currentTimeMillis();
	        // Minutes left are turned into a wake-up time in ms. For example, 30 minutes gives now
	        // + 30 * 60 * 1000 = now + 1,800,000 ms.
	        long wakeUpTime = currentTime + (node.getSnoozeTimeLeft() * 60L * 1000);
	        MxDateAndTime wakeUpDate = new MxDateAndTime( Locale.getDefault(), wakeUpTime );
            String sSnoozeEndDateTime = wakeUpDate.getDateTimeStringSIMFormat();
	        myOutPrintWriter.println(res.getString("Monitoring_") + " " + res.getString("SuspendedUntil_") + " " + sSnoozeEndDateTime );
    	}


		myOutPrintWriter.println(res.getString("OS_Description_") + " " + node.getOSNameStr() );
		myOutPrintWriter.println(res.getString("Preferred_Node_Name_") + " " +  node.getName() );
		myOutPrintWriter.println(res.getString("Sys_Description_") + " " + node.getSysDescription() );
		myOutPrintWriter.println(res.getString("Location_") + " " + node.getLocation() );


	// system name override flag
	boolean bSystemNameOverrideFlag = node.getDefaultsMask( 1073741824 );
	if( bSystemNameOverrideFlag ) {
	    myOutPrintWriter.println( res.getString("System_Name_Locked_")  + " " + res.getString("Yes_") );
	}
	else {
	    myOutPrintWriter.println( res.getString("System_Name_Locked_")  + " " + res.getString("No_") );
	}


	// system attribute override flags
	boolean bAttributOverrideFlag = node.getDefaultsMask( 8351744 );
	if( bAttributOverrideFlag )
	{
	    myOutPrintWriter.println( res.getString("System_Attributes_Locked_")  + " " + res.getString("Yes_") );
	}
	else
	{
	    myOutPrintWriter.println( res.getString("System_Attributes_Locked_")  + " " + res.getString("No_") );
	}


	//now, print out user client attributes (if any)
  	MxNameValuePair[] clientAttributes = node.getClientAttributes();

	// Client attributes are printed after the fixed fields, one "name: value" line each, followed
	// by a blank line that separates nodes.
	for (int n = 0; n < clientAttributes.length; n++)
	{
		myOutPrintWriter.println(clientAttributes[n].getName() + ": " + clientAttributes[n].getValue()  );
	}
	myOutPrintWriter.println();

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * List nodes in XML format.
     *
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException if a MxXMLFileProcessingException is thrown
     */
    protected void listNodesInXML() throws MxXMLFileProcessingException
    {
        final String METHOD_NAME = "listNodesInXML()";
        DEBUG.enter(METHOD_NAME);

        MxNode n;
        List finishedMxNodeList = new LinkedList();
        for(MxNodeQueueIterator i = myNodes.iterator(); i.hasNext();)
        {
            n = i.next().getMxNode();
            finishedMxNodeList.add(n);
        }

        MxXMLNodeBinder binder = new MxXMLNodeBinder();
        binder.setMpoClient(myMpoClient);
        binder.setNodeClient(myNodeClient);

        try
        {
            convertAndWriteObjectListToXMLFile(finishedMxNodeList, myOutPrintStream, binder);
        }
        catch (MxXMLFileProcessingException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Process command-line arguments.
     *
     * @param option integer that indicates which option
     * @param value  value associated with option
     * @throws MxException if the option is invalid
     */
    public void assignArgumentValue(int option, String value) throws MxException
    {
        final String METHOD_NAME =
                "assignArgumentValue(int,String)";
        DEBUG.enter(METHOD_NAME);

        switch (option)
        {
            case 'b':
                // -b, the character encoding, is accepted only if -l f came earlier on the command
                // line. That makes option order matter.
                if (myFileListOption)
                {
                    myCharEncoding = value;
                }
                else
                {
                    MxInvalidOptionException e =
                            new MxInvalidOptionException((char)option);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                break;
            case 'l':
                // -l after -r is rejected here, and -r after any -l is rejected in the boolean
                // handler. Together they keep list and remove apart in either order.
                if( myRemoveOption )
                {
                    MxInvalidOptionException e =
                            new MxInvalidOptionException((char)option);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                assignListArgumentValue(value);
                break;
            case 'f':
                DEBUG.log("Option is: OPTION_FILE");
                myFileOptionFilename = translateFileName( value );
                myFileOption = true;
                break;
            default:
                MxInvalidOptionException e =
                        new MxInvalidOptionException((char)option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Process command-line arguments.
     *
     * @param value value of argument
     * @throws MxAmbiguousArgumentsException if both add and modify
     * node options are specified
     */
    public void assignArgumentValue(String value)
            throws MxException
    {
        final String METHOD_NAME = "assignArgumentValue(String)";
        DEBUG.enter(METHOD_NAME);

        // Both -a and -m being set is found only when a node argument arrives. With no node
        // arguments this check never runs.
        if (myAddOption && myModifyOption)
        {
            MxAmbiguousArgumentsException e =
                    new MxAmbiguousArgumentsException("\"" + value +
                            res.getString("_with_both") + "-" +
                            'a' + res.getString("and_") +
                            'm');

            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        MxQueueNode queueNode = new MxQueueNode();
        queueNode.setCommandLineName(value);
        // Each argument gets an empty MxNode. assignCommandLineNames later fills in a name, host
        // name or address.
        queueNode.setMxNode(new MxNode());
        myNodes.add(queueNode);
        myAnyNodesOnCommandLine = true;

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Process command-line arguments.
     *
     * @param option integer that indicates which option
     * @param value  value associated with option
     * @throws com.hp.mx.exceptions.MxException if the option is invalid
     */
    public void assignArgumentValue(int option, boolean value) throws MxException
    {
        final String METHOD_NAME =
                "assignArgumentValue(int,boolean)";

        DEBUG.enter(METHOD_NAME);

        switch (option)
        {
            case 'a':
                // -a is refused after -r, or after -m once a node has been named. The -m check
                // below mirrors this.
                if ((myAnyNodesOnCommandLine && myModifyOption) || myRemoveOption)
                {
                    MxInvalidOptionException e =
                            new MxInvalidOptionException((char)option);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                myAddOption = value;
                break;
            case 'i':
                if (myRemoveOption )
                {
                    MxInvalidOptionException e =
                            new MxInvalidOptionException((char)option);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                myIdentifyOption = value;
                break;
            case 'm':
                if ((myAnyNodesOnCommandLine && myAddOption) || myRemoveOption)
                {
                    MxInvalidOptionException e =
                            new MxInvalidOptionException((char)option);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                myModifyOption = value;
                break;
            case 'p':
                myPruneOption = true;
                break;
            case 'r':		//remove Node(s) option?
                // -r is refused after any of add, modify, identify or list has been set.
                if (!(myAddOption || myModifyOption || myIdentifyOption || myAnyListOption))
                {
                    myRemoveOption = value;
                }
                else
                {
                    MxInvalidOptionException e =
                            new MxInvalidOptionException((char)option);
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                break;
            case 'z':
                myIgnoreRepositoryOption = value;
                break;
            case 'w':		//Wait-on-Add-Node option?
                // This overwrites the static flag, so it changes the setting for every executor in
                // this JVM, not just this one.
                bAddNodeWaitflag = value;
                break;
            default:
                MxInvalidOptionException e =
                        new MxInvalidOptionException((char)option);
                DEBUG.exception(e);
                DEBUG.exit(METHOD_NAME);
                throw e;
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Create the list of nodes from an XML file, then add the created ones
     *
     * @param filename String
     * @throws MxException
     */
    protected void addNodesFromFile(String filename)
            throws MxException
    {
        final String METHOD_NAME = "addNodesFromFile(String)";
        DEBUG.enter(METHOD_NAME);

        List nodeList = null;
        try
        {
            nodeList = getMxNodeListFromFile(filename);
        }
        catch (MxException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        for(ListIterator iterator = nodeList.listIterator();
                iterator.hasNext();)
        {
            MxNode node = (MxNode) iterator.next();
            MxQueueNode queueNode = new MxQueueNode(node);

            // For removal from a file, a node with no host name gets its first IP address as its
            // command-line name. That string then appears in the "not found" message.
            if( myRemoveOption && myExtractedNodesFromXMLFile)
            {
                String sName = node.getNameString();
                String sHostName = node.getHostName();

                if( sName.equalsIgnoreCase("undefined") && sHostName.length() == 0 )
                {
                   	String sIPAddress = node.getIPAddress(0);
                    queueNode.setCommandLineName(sIPAddress);  // This is done so that when node cannot be resolved, the error message displays the CommandLine name which is as follow sfor -r option:
                                                               // for a file with no name and no ip address, throws "Cannot assemble partial name"
                                                               // for a file without name but with ip address, throws "Node not found by IP Address"
                                                               // for a file without ip address but with name , throws "Node not found by Node Name"
                }
                else if( sName.length() > 0 && !sName.equalsIgnoreCase("undefined") && sHostName.length() == 0 )
                {
                   	String sIPAddress = node.getIPAddress(0);
                    queueNode.setCommandLineName(sIPAddress);

                }
            }
            myNodes.add(queueNode);
        }

        DEBUG.exit(METHOD_NAME);

    }

    /**
     * Create the list of MxNodes from an XML file.
     *
     * @param filename String
     * @return List
     * @throws MxException
     */
    protected List getMxNodeListFromFile(String filename)
            throws MxException
    {
        final String METHOD_NAME = "getNodeListFromFile(String)";
        DEBUG.enter(METHOD_NAME);

        List nodeList;
        // This is set before reading so addNodesFromFile can tell file nodes apart, even if the
        // read then fails.
        myExtractedNodesFromXMLFile = true;

        try
        {
            MxXMLNodeBinder binder = new MxXMLNodeBinder();
            binder.setMpoClient(myMpoClient);
            binder.setNodeClient(myNodeClient);
            binder.setCliOptions(myAddOption, myModifyOption, myRemoveOption, myPruneOption, true);
            MxXMLFileHandler handler = new MxXMLFileHandler(binder);

            InputStream reader;
            // The file name "-" reads the XML from standard input.
            if (filename.equals("-"))
            {
                reader = System.in;
            }
            else
            {
                reader = new FileInputStream(filename);
            }
            nodeList = handler.read(reader);
        }
        catch (FileNotFoundException e)
        {
            MxFileNotFoundException e1 = new MxFileNotFoundException(filename);
            DEBUG.exception(e1);
            DEBUG.exit(METHOD_NAME);
            throw e1;
        }
        catch (MxException e)
        {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);
        return nodeList;
    }

    /**
     * Set the list option from the value given with -l.
     *
     * @param value list type
     * @throws MxInvalidArgumentException if the list type is unknown
     */
    protected void assignListArgumentValue(String value)
            throws MxInvalidArgumentException
    {
        final String METHOD_NAME = "assignListArgumentValue(String)";
        DEBUG.enter(METHOD_NAME);

        if (value.equals("n"))
        {	//a list of names from repository?
            myNameListOption = true;
            myAnyListOption = true;
        }
        else if( value.equals("t") ) {	//a table list of specific info?
            myTabularListOption = true;
            myAnyListOption = true;
        }
        else if (value.equals("d"))
        {	//a detailed list of nodes in repository
            myDetailedListOption = true;
            myAnyListOption = true;
        }
        else if( value.equals( "f" ) )
        {	//a list of nodes to XML file?
            myFileListOption = true;
            myAnyListOption = true;
        }
        else if( value.equals("mpo") ) {
            myMpoListOption = true; //create a list of all nodes that have MPOs.
            myAnyListOption = true;
        }
        else
        {
            MxInvalidArgumentException e =
                    new MxInvalidArgumentException(value);
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Get a node from repository given its name.
     *
     * @param name
     * @return MxQueueNode
     */
    private MxQueueNode getNodeFromRepositoryByName(String name)
    {
        MxNode n;
        try
        {
            // Any lookup failure returns null, so callers cannot tell a missing node from a
            // connection error. A found node is also queued in myOtherNodes.
            n = myNodeClient.getNode(new MxObjectID(new MxNodeName(name)), myModifyOption);
        }
        catch (Exception e)
        {
            return null;
        }
        MxQueueNode qn = new MxQueueNode(n, myModifyOption);
        myOtherNodes.add(qn);
        return qn;
    }

    /**
     * Get a node from repository given its hostname.
     *
     * @param hostname
     * @return MxQueueNode
     */
    public MxQueueNode getNodeFromRepositoryByHostname(String hostname)
    {
        MxNode n;
        try
        {
            n = myNodeClient.getNodeByHostName(hostname, myModifyOption);
        }
        catch (Exception e)
        {
            return null;
        }
        MxQueueNode qn = new MxQueueNode(n, myModifyOption);
        myOtherNodes.add(qn);
        return qn;
    }

    /**
     * Get a node from repository given its GUID.
     * @param guid MxGUID
     * @return MxQueueNode
     */
    public MxQueueNode getNodeFromRepositoryByGUID(MxGUID guid)
    {
        MxNode n;
        try
        {
            n = myNodeClient.getNode(new MxObjectID(guid), myModifyOption);
        }
        catch (Exception e)
        {
            return null;
        }
        MxQueueNode qn = new MxQueueNode(n, myModifyOption);
        myOtherNodes.add(qn);
        return qn;
    }

    /**
     * For each MxNode in the node queue, get it and its
     * underlying MxNode from the repository. If the node was a
     * partial specification, merge the two nodes together. Replace
     * the queue nodes with repository nodes keeping the one from the
     * queue.
     *
     * @throws MxFailedAuthenticationException
     * @throws MxInvalidTransactionException
     * @throws MxRemoteException
     */
    protected void mergeNodesFromRepository() throws MxFailedAuthenticationException,
            MxInvalidTransactionException, MxRemoteException
    {
        final String METHOD_NAME = "mergeNodesFromRepository()";
        DEBUG.enter(METHOD_NAME);

        MxNodeQueueIterator nodeQueueIterator = myNodes.iterator();

        MxNodeQueue removeTheseNodes = new MxNodeQueue();

        while (nodeQueueIterator.hasNext())
        {

            MxQueueNode qn = nodeQueueIterator.next();
            MxNode nodeFromQueue = qn.getMxNode();

            // Only queue nodes with a name set are merged. Others keep their command-line data
            // untouched.
            if (MxIdentifyUtility.isSet(nodeFromQueue.getNameString(), true))
            {
                MxNode nodeFromRepository = null;
				try
				{
					// Get node from repository, if one was specified
					if(myAddOption) {
						// For add, the GUID is cleared so the lookup below cannot match an
						// existing object by GUID.
						nodeFromQueue.getObjectID().setGUID(null);    //set a null GUID so this node is always added as a new node.
					}


					nodeFromRepository = myNodeClient.getNode(
                            nodeFromQueue.getObjectID(), myModifyOption);
                }
                catch (MxUndefinedNodeException e)
                {
                    // A missing node is dropped only when it had to exist. Otherwise it stays as
                    // given and is added as new.
                    if( qn.getNodeMustExistInRepository() ) //Does this node need to exist for us to proceed?
                    {
                        e.setLocale(myLocale);
                        myErrPrintWriter.println(e.getLocalizedMessage() +
                                res.getString("Node_ignored"));
                        // Failing nodes are gathered and taken out after the loop, not removed
                        // while myNodes is being iterated.
                        removeTheseNodes.add(qn);
                        if (myFirstNonFatalErrorExitCode == 0)
                        {
                            myFirstNonFatalErrorExitCode = e.getExitCode();
                        }
                    }
                    continue;
                }
                catch (MxNodeIsLockedException e)
                {
                    myErrPrintWriter.println(res.getString("Node") +
                            nodeFromQueue.getNameString() +
                            res.getString("_is_locked_by_another"));
                    removeTheseNodes.add(qn);
                    if (myFirstNonFatalErrorExitCode == 0)
                    {
                        myFirstNonFatalErrorExitCode = e.getExitCode();
                    }
                    continue;
                }
                catch (MxFailedAuthenticationException e)
                {
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                catch (MxInvalidTransactionException e)
                {
                    DEBUG.exception(e);
                    DEBUG.exit(METHOD_NAME);
                    throw e;
                }
                if (!myModifyOption)
                {
                    try
                    {
                        String sNodeName;
                        sNodeName = nodeFromQueue.getNameString();
                        nodeFromRepository.setName(new MxNodeName( sNodeName ));
                    }
                    catch (MxInvalidNodeNameException e)
                    {
                        // Can't get exception from MxNodeName.MxNodeName(String).
                        assert false;
                    }
                }

                nodeFromRepository.setHostName(nodeFromQueue.getHostName());
                //merge user-entered node data with data from the repository
                nodeFromRepository.mergeNodeData(nodeFromQueue, true);


                if(myModifyOption) {

					//obtain user-entered node name
					String sNodeName = nodeFromQueue.getNameString();

					try{
						//first update the name
						nodeFromRepository.setPreferredNodeName( sNodeName );
					} catch( MxInvalidNodeNameException  ex1 ) {
						//just ignore error
						;
					}

					//Update the node in the database
                    try
					{
						DEBUG.log("Calling modifyNode() to update database directly");
						// In modify mode the merged node is written straight to the database here.
						// A failure is only logged, and the node still stays queued.
						myNodeClient.modifyNode( nodeFromRepository, false );
					} catch (Exception e) {
						DEBUG.log("*** Error from modifyNode() ***");
                   		DEBUG.exit(METHOD_NAME);
                    }
        		}

					//add the user-specified IP addresses to our list
             	   	Iterator iter = nodeFromQueue.getIPAddressList().iterator();
						while( iter.hasNext()) {
                        	String curIp = (String)iter.next();
                        	nodeFromRepository.addIPAddress(curIp);
                        }

                    //add the user-specified IPX addresses as well
                    if ( nodeFromQueue.getIPXAddressList() != null &&
						 nodeFromQueue.getIPXAddressList().size() > 0 )
				    {
                     	iter = nodeFromQueue.getIPXAddressList().iterator();
                     	while ( iter.hasNext() )
					 	{
                             String curIpx = (String) iter.next();                         nodeFromRepository.addIPXAddress(curIpx);
                        	}
                    	}
                if (!myModifyOption)
                {
					if (!nodeFromQueue.getName().equals(""))
                    {	//If there's a node name in queue node?
                        try
                        {
                            nodeFromRepository.setName(nodeFromQueue.getName());
                        }
                        catch (Exception e)
                        {
                            DEBUG.exception(e);
                            DEBUG.exit(METHOD_NAME);
                        }
                    }

                }
                // The queue entry now points at the merged repository node, so later operations
                // work on that node.
                qn.setMxNode(nodeFromRepository,myModifyOption );
            }
        }

        nodeQueueIterator = removeTheseNodes.iterator();
        while (nodeQueueIterator.hasNext())
        {
            myNodes.remove(nodeQueueIterator.next());
        }

        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Construct list of repository MxNodes that match the identifiers on the
     * command line.
     *
     * @throws MxException in case of error
     */
    private void resolveNodeIdentifierList() throws MxException
    {
        String nodeIdentifier;
        MxQueueNode queueNode;
        MxNode node;
        MxNodeQueueIterator iter = myNodes.iterator();
        while (iter.hasNext())
        {
        	queueNode = iter.next();
            nodeIdentifier = queueNode.getCommandLineName();
            node = null;
            try
            {   // First try to get a node by the name of nodeIdentifier.
                // The name or host name lookup comes first. Only an MxUndefinedNodeException moves
                // on to the address lookup below, and any other failure ends the whole resolve.
                node = myNodeClient.getNodeByNodeOrHostName(nodeIdentifier, false);
            }
            catch (MxUndefinedNodeException e)
            {   // Second, get a node by the host name for nodeIdentifier.
            	InetAddress ipObject = null;

            	try
            	{
            		// This second try succeeds only if the identifier parses as an IP address. An
            		// invalid address is rethrown as MxUndefinedNodeException, so the user sees
            		// "node not found" rather than an address error.
            		ipObject = MxIdentifyUtility.getInetAddressByAddress(nodeIdentifier);
            	}
            	catch (MxInvalidIPAddressException ex)
            	{
            		MxUndefinedNodeException ex1 = new MxUndefinedNodeException(nodeIdentifier);
            		throw ex1;
            	}
                // The address is turned into a host name, which is then looked up with the same
                // name or host name call as the first try.
                String hostName = ipObject.getHostName();
                node = myNodeClient.getNodeByNodeOrHostName(hostName, false);
            }
            // Every identifier reaches this line with a node or the loop has already thrown, so
            // the queue holds only repository nodes when the remove or list step runs.
            queueNode.setMxNode(node, true);
        } // end while
    }

}
