/*
 * Manages management path objects (MPOs): agent objects (MAOs), and route objects (MROs) that name
 * an agent by its LUID. Add, modify and remove each verify the transaction for node modification
 * privilege, write through the shared ManagementPathManager and record success or failure in an
 * audit log object. Add and modify also copy the MPO's credential into the node access controller,
 * keyed by a target built from the node's standard device name, plus ":" and a port unless the
 * agent type is "WMI_MAPPER". The list methods scan every stored MPO, keep those that match node
 * GUID, managing type or filters, and attach each one's credential before returning it. The single
 * instance comes from getDefaultController, which also takes the node controller reference the
 * other methods use to read nodes.
 */
package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.wmiproxymanager.CIMOMMRO;
import com.hp.mx.core.wmiproxymanager.ManagementAgentObject;
import com.hp.mx.core.wmiproxymanager.ManagementPathManager;
import com.hp.mx.core.wmiproxymanager.ManagementPathObject;
import com.hp.mx.core.wmiproxymanager.ManagementRouteObject;
import com.hp.mx.core.wmiproxymanager.MxDuplicateMpoException;
import com.hp.mx.core.wmiproxymanager.MxInvalidMpoException;
import com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException;
import com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MpoController extends MxController
{
	/**
	 * Cache for the Class object the debug logger is built with. It is still null when the class
	 * initializes, so the next field's initializer fills it through loadClass.
	 */
	static Class mpoControllerClass;
	/**
	 * Built at class initialization. If the class cannot be found by name, loadClass turns that
	 * into a NoClassDefFoundError, so class loading fails rather than leaving a null logger.
	 */
	private static DebugSubsystem ourDebugLogger = new DebugSubsystem(mpoControllerClass == null ? (mpoControllerClass = loadClass("com.hp.mx.core.controllers.MpoController")) : mpoControllerClass);
	/**
	 * Store of all MPOs. Every lookup, list, add, modify and delete in this class goes through it.
	 * It is set once in the constructor.
	 */
	private  ManagementPathManager managementPathManager;
    /**
     * Singleton instance. It is null until getDefaultController succeeds, and is set back to null
     * if finishing that setup fails.
     */
    private static MpoController ourController;
    /**
     * Static node controller used to read node objects by GUID key. It is null until
     * getDefaultController has run initControllerReferences, so instance methods rely on the
     * instance coming from there.
     */
    private static MxNodeController nodeController;
	
  	private MpoController()throws MxObjectPersistenceException {

		super();
		String METHOD_NAME="ManagementPathManager()";
		ourDebugLogger.enter(METHOD_NAME);
		// The manager is taken before the credential factory is touched, so a factory failure
		// below cannot leave this field unset.
		managementPathManager = ManagementPathManager.getDefaultManager();
		
	    //Populate the shared Node Access Controller for future use; each use asks the factory
	    //again, so one that could not be made here is made at a later use
	    try 
	    {
	      new MxNodeAccessControllerFactory();
	    }
	    catch (MxProtocolException pe) { // user has not configured any credentials
	      // Only logged. Construction still succeeds without credentials, and credential calls
	      // made later fail or are logged at that point instead.
	      ourDebugLogger.error(" -- no wbem credential defined in the nodesecurity.xml file --\n" 
	                            + pe);
	      ourDebugLogger.exception(pe);
	    }
	    catch (Exception e)
	    {
	      // Any other factory failure is also only logged, so the constructor throws only what
	      // super() or getDefaultManager() throw.
	      ourDebugLogger.error(" -- exception --\n" + e);
	      ourDebugLogger.exception(e);
	    }		
		ourDebugLogger.exit(METHOD_NAME);
	  }

	/**
	 * Synchronized so that concurrent first calls create only one instance. A failure in the
	 * constructor leaves ourController unset, so the next call tries again.
	 */
	public synchronized static MpoController getDefaultController() throws MxObjectPersistenceException
	{
		if (null == ourController)
		{
			ourController = new MpoController();
			try {
				// If the node controller cannot be obtained, the half-built instance is discarded
				// and the exception is passed on. A later call then repeats the whole setup
				// instead of returning an instance whose nodeController is null.
				initControllerReferences();
			} catch (MxObjectPersistenceException e) {
				ourController = null;
				throw e;
			}
		}
		return ourController;
	}
	private static void initControllerReferences()throws MxObjectPersistenceException
	{
		// Stored statically, so every method that reads nodes shares this one reference.
		nodeController = MxNodeController.getDefaultController();
	}

	/**
	 * Validates the MPO, persists it, then registers its credential under a target derived from
	 * the node and its agent. It returns the same object it was given.
	 */
	public ManagementPathObject addMpo(MxTransaction transaction, ManagementPathObject mpoToAdd)
		throws MxUndefinedMpoException,
						MxMpoPersistenceException,
						MxInvalidMpoOperationException,
						MxDuplicateMpoException,
						MxInvalidTransactionException,
						MxInvalidMpoException,
						MxUndefinedNodeException
	{
        // This check only runs with assertions enabled. Otherwise a null skips both instanceof
        // tests and fails at getNodeGUID.
        assert (mpoToAdd != null);
        String METHOD_NAME = "addMpo(MxTransaction, ManagementPathObject)"; 
        MxNode nodeObj = null;
        // Stays 0 when the MPO is neither a route nor an agent, which would give a target such as
        // "srv01:0".
        int portForCred = 0;
        // Created before the privilege check so that a failed verification can still be written to
        // the audit log by the catches below.
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_MPO);

        try
        {
            // Throws MxInvalidTransactionException when the transaction lacks the privilege. The
            // outer catch logs it as a failed result and rethrows it.
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
            logObject.setUser(sessionUser);
            logObject.setTransaction(transaction);
            
            // Decides later whether the credential target gets a ":port" suffix.
            boolean isWmiMapperType = false;
            try 
            {
            	
	           // A route carries no port of its own. Its port and type are taken from the agent it
	           // names, so the agent must exist and really be an agent.
	           if (mpoToAdd instanceof ManagementRouteObject)
	           {
	               ManagementRouteObject mro = (ManagementRouteObject) mpoToAdd;
	               // A LUID of 0 is treated as "no agent named" and rejected before any lookup.
	               if ( mro.getMaoLUID() == 0 ) 
	               {
	                   throw new MxInvalidMpoOperationException(MxInvalidMpoOperationException.INVALID_MAOFORMRO_OPERATION);
	               }
	               // Throws MxUndefinedMpoException when no MPO has this LUID. As a side effect,
	               // it also fills in that agent's credential.
	               ManagementPathObject mpo = this.getMaoByLuid( mro.getMaoLUID() );
	               // A LUID that points at another route is rejected in the same way as a zero
	               // LUID.
	               if ( !(mpo instanceof ManagementAgentObject ) )
	               {
	                   throw new MxInvalidMpoOperationException(MxInvalidMpoOperationException.INVALID_MAOFORMRO_OPERATION);
	               }  
	               ManagementAgentObject mao = (ManagementAgentObject) mpo;
	              
	               portForCred = mao.getPortNumber();
	               if (  mao.getMaoType().equals("WMI_MAPPER") )
	           	   {
	           		   isWmiMapperType = true;
	           	   }
	           }
	           else if (mpoToAdd instanceof ManagementAgentObject)
	           {
	        	   ManagementAgentObject mao =  (ManagementAgentObject) mpoToAdd;
	               portForCred = mao.getPortNumber();
	               if (  mao.getMaoType().equals("WMI_MAPPER") ) 
		           {
	            	   isWmiMapperType = true;
		           }
	           }
	           // Checked after the route tests, so a route that has a bad agent and no node is
	           // reported as an invalid operation.
	           if ( mpoToAdd.getNodeGUID() == null ) 
	           {
	            throw new MxInvalidMpoException( );
	           }
	           // An unknown node raises MxUndefinedNodeException. No catch in this method handles
	           // it, so it reaches the caller without a failed-result log entry, before anything
	           // is persisted.
	           nodeObj = nodeController.getReadOnlyNodeObject(mpoToAdd.getNodeGUID().getKey() );
	           
	           
            } catch (MxUndefinedMpoException udal) {
               //undefined agent, log it and rethrow
                ourDebugLogger.log(5 ,"Attempted to add an MRO without valid MAO ");
                // Logged here and rethrown. The matching outer catch then records the failed
                // result as well.
                ourDebugLogger.exception(udal);
                throw udal;
            } 

            // Persisted before any credential work, so a credential failure below does not undo
            // the add. Duplicate and persistence errors from here go to the outer catches.
            this.managementPathManager.add(mpoToAdd);
            // Set only once the add has succeeded, so failed adds are logged without this type
            // name.
            logObject.setTypeName(mpoToAdd.getObjectID().logString());
            
           //Check if Credential is present and then create one in nodeaccesscontroller
            com.hp.mx.nodesecurity.MxCredential mpoCred = mpoToAdd.getNodeCredential();
            // An MPO without a credential is stored with nothing pushed to the node access
            // controller.
            if(mpoCred != null)
             {
                 // nodeObj is non-null here because the lookup above succeeded. For example,
                 // device name "srv01" with agent port 5989 gives "srv01:5989", while a WMI_MAPPER
                 // agent gives just "srv01".
                 StringBuffer credTargetBuf = new StringBuffer(nodeObj.getDeviceNameStandard());
                 if(isWmiMapperType == false)
                 {
                	//non wmi mapper will require port suffix, but WMI mapper http:node_standard:5987 
                	//will work, but we do not want to burden it with the suffix when adding
                	//a wmi_mapper endpoint
	                 credTargetBuf.append(":");
	                 credTargetBuf.append(portForCred);
                 }
                 String credTarget = credTargetBuf.toString();
                 ourDebugLogger.fine("Using target node name of {0} for the credential on the mpo ", credTarget );
                 // Changes the caller's credential object in place, so the returned MPO carries
                 // the computed target and protocol.
                 mpoCred.setTargetNode(  credTarget ) ; 
                 mpoCred.setProtocol( mpoToAdd.getNodeCredentialProtocol() );                 
                 try 
                 {
                	 // If this fails, the error is only logged and the method still reports
                	 // success, leaving the MPO stored without its credential.
                	 MxNodeAccessControllerFactory.getNodeAccessController().setNodeCredential(mpoCred);
                 }
                 catch (MxException ex)
                 {
                	 //a failure to set the credential is logged and swallowed
                 	ourDebugLogger.exception(ex);
                 }
             }
            
            logSuccessfulResult(logObject,transaction);
            return mpoToAdd;
        }
        catch (MxInvalidMpoException ex){
            ourDebugLogger.exception(ex);
            logFailedResult(logObject,transaction,ex,METHOD_NAME);
            throw ex;
        }
        catch (MxMpoPersistenceException ex){
            logFailedResult(logObject,transaction,ex,METHOD_NAME);
            ourDebugLogger.exception(ex);
            throw ex;
        }
        catch (MxInvalidMpoOperationException ex){
            logFailedResult(logObject,transaction,ex,METHOD_NAME);
            ourDebugLogger.exception(ex);
            throw ex;
        }
        catch (MxDuplicateMpoException ex){
            logFailedResult(logObject,transaction,ex,METHOD_NAME);
            ourDebugLogger.exception(ex);
            throw ex;
        }
        catch (MxUndefinedMpoException ex){
            logFailedResult(logObject,transaction,ex,METHOD_NAME);
            ourDebugLogger.exception(ex);
            throw ex;
        }	
        catch (MxInvalidTransactionException ex)
        {
            logFailedResult(logObject,transaction,ex,METHOD_NAME);
            ourDebugLogger.exception(ex);
            throw ex;
        }
		
	}	
	/**
	 * locate the MPO by LUID, and also set the node credential into the 
	 * managementpathobject.
	 * @param mpoLUID the LUID of the MPO you are looking for
	 * @return returns the ManagementPathObject represented by the LUID
	 */
	public ManagementPathObject getMaoByLuid( long mpoLUID ) throws MxUndefinedMpoException
	{	
		// The LUID is wrapped as a GUID to form the object ID. Whatever MPO it names is returned,
		// agent or route, so callers that need an agent check the type themselves.
		MxGUID tmpGUID = new MxGUID(mpoLUID);
		ManagementPathObject mpo = this.managementPathManager.read( new MxObjectID(tmpGUID) );
		// Every lookup through this method attaches the credential, so callers get an MPO that is
		// ready to use its node credential.
		populateCredentialForMpo(mpo);
		return mpo;
		
	}
	/**
	 * Rebuilds the same credential target that addMpo used and loads the matching credential onto
	 * the MPO. It never throws: both an unknown node and a failed lookup are only logged.
	 */
	private void populateCredentialForMpo(ManagementPathObject mpo)
	{
	  	try
	  	{
	  	    com.hp.mx.nodesecurity.MxCredential mpoCred = null;
	  	    // Read first so that an unknown node skips everything else. In that case control goes
	  	    // to the final catch and the MPO's credential is left unchanged.
	  	    MxNode nodeObj  = nodeController.getReadOnlyNodeObject(mpo.getNodeGUID().getKey() );
	  		boolean isWmiMapperType = false;
	  		int portForCred = 0;
	  		if (mpo instanceof ManagementRouteObject) { 	
		 		ManagementRouteObject mro = (ManagementRouteObject) mpo;
		 		ManagementAgentObject  mao = null;
		 		try {
		 			// Recursing through getMaoByLuid also attaches the agent's own credential
		 			// before the route uses its port and type.
		 			mao = (ManagementAgentObject) this.getMaoByLuid(mro.getMaoLUID() );
		 			if (  mao.getMaoType().equals("WMI_MAPPER") ) 
					{
					     isWmiMapperType = true;
					}
		 			portForCred = mao.getPortNumber();
		 			// Keeps the resolved agent on the route, so callers can reach it without
		 			// another lookup.
		 			mro.setMao(mao);//store this back into the MPO object
		 		}
		 		catch ( MxUndefinedMpoException ex3 )
		 		{ 
		 			//The MAO doesnt exist anymore for the MRO passed.
		 			ourDebugLogger.error("Could not get a MAO for the MRO requested!!");
		 		}
		 		
	  		}
	  		else if (mpo instanceof ManagementAgentObject)
	  		{
	  			ManagementAgentObject mao =  (ManagementAgentObject) mpo;
	  			if (  mao.getMaoType().equals("WMI_MAPPER") ) 
	  			{
	  				isWmiMapperType = true;
	  			}
	  			portForCred = mao.getPortNumber();
	  		}
	  		
	  		
             StringBuffer credTargetBuf = new StringBuffer(nodeObj.getDeviceNameStandard());
             if(isWmiMapperType == false)
             {
	             credTargetBuf.append(":");
	             credTargetBuf.append(portForCred);
             }
             String credTarget = credTargetBuf.toString();
             ourDebugLogger.fine("Using target node name of {0} for the credential on the mpo ", credTarget );
             try
             {
            	 // The lookup uses both the target and the MPO's protocol, so the two must match
            	 // exactly what addMpo or modifyMpo registered.
            	 mpoCred = MxNodeAccessControllerFactory.getNodeAccessController().getNodeCredential( credTarget, mpo.getNodeCredentialProtocol() );
            	 mpo.setNodeCredential(mpoCred);
             }
             catch ( com.hp.mx.exceptions.MxException mxe )
             {
            	 // On failure, setNodeCredential is never called, so the MPO keeps whatever
            	 // credential it already held.
            	 ourDebugLogger.warning("Could not get credentia Using target node name of {0} ", credTarget);
            	 // this is not a fatal exception.  There may not have been a defined credential. 
            	 // Anonymous access is still possible.
            	 try {
            		 MxNodeAccessControllerFactory.getNodeAccessController().getDefaultNodeCredential( mpo.getNodeCredentialProtocol() );
            	 }
            	 catch (com.hp.mx.exceptions.MxException e){}
            	 ourDebugLogger.exception(mxe);
            	 
             }
	  	}//end try
	  	
	  	catch (MxUndefinedNodeException ex){

	  		// An unknown node is only logged here, which lets the list methods keep going past
	  		// such MPOs.
	  		ourDebugLogger.exception(ex);
	  	}

	}
	
    /** 
     * 
     * @param transaction
     * @param nodeGuid
     * @return list of management paths contained under this node
     * @throws MxUndefinedNodeException
     */
   public List getListofManagementPaths(MxTransaction transaction, MxGUID nodeGuid)
    	throws MxUndefinedNodeException
	{
    	// Scans every stored MPO and keeps those whose node GUID equals nodeGuid, of any managing
    	// type. It returns an empty list when none match, and each kept MPO has its credential
    	// attached.
    	List allMpos = managementPathManager.listObjects();
    	List mposForANode = new ArrayList();
    	ManagementPathObject mpo;
    	Iterator iter = allMpos.iterator();
    	
    	while ( iter.hasNext() ) 
    	{
    		mpo = (ManagementPathObject) iter.next() ;
    		if ( mpo.getNodeGUID().equals(nodeGuid) ) 
    		{
    			populateCredentialForMpo(mpo);
    			mposForANode.add(mpo);
    		}
    		
    	}
    	
		return (mposForANode); 
    	
	}
	   /** 
     * @param transaction
     * @param nodeGuid
     * @return list of MROs that route to the MAOs hosted on this node
     * @throws MxUndefinedNodeException
     */
   public List getListofManagementPathsManaged(MxTransaction transaction, MxGUID nodeGuid)
   	throws MxUndefinedNodeException
	{

       	// Two passes. The first collects the GUIDs of agents hosted on this node. The second
       	// collects every managing route whose agent GUID is in that set, whatever node the route
       	// itself is on.
       	List allMpos = managementPathManager.listObjects();
    	List maosForANode = new ArrayList();
    	List managedMros = new ArrayList();
    	ManagementPathObject mpo;
    	Iterator iter = allMpos.iterator();
    	
    	while ( iter.hasNext() ) 
    	{
    		mpo = (ManagementPathObject) iter.next() ;
    		// managing type 2: hosted (MAO)
    		if ( mpo.getNodeGUID().equals(nodeGuid) && mpo.getManagingType() == ManagementPathObject.MPO_MANAGE_TYPE_HOSTED_ON )
    		{ 
    			// GUIDs are stored rather than objects, so the second pass can compare them with
    			// getMaoGUID through equals.
    			maosForANode.add(mpo.getGUID());
    		}

    	}
    	//if we found Maos for our node 
    	if ( maosForANode.size() > 0 ) 
    	{
    		iter = managementPathManager.listObjects().iterator();
        	while ( iter.hasNext() ) 
        	{
        		mpo = (ManagementPathObject) iter.next() ;
        		// managing type 1: managing (MRO)
        		if ( mpo.getManagingType() == ManagementPathObject.MPO_MANAGE_TYPE_MANAGING )
        		{ 
        			// Assumes every MPO of managing type MANAGING is a ManagementRouteObject. Any
        			// other class here would cause a ClassCastException.
        			ManagementRouteObject mro = (ManagementRouteObject) mpo;
        			// A linear search for each route. For example, if agent A is hosted on node N
        			// and route R on node M names A, then R is returned for N.
        			if ( maosForANode.contains( mro.getMaoGUID()) )
        			{
	        			populateCredentialForMpo(mpo);
	        			managedMros.add(mpo);
        			}
        		}
        	}
        	return (managedMros);
    	}
    	else
    	{
    		return managedMros;
    	}
   	}

	/** 
	 * @param transaction
	 * @param nodeGuid
	 * @return list of MaOs contained under this node
	 * @throws MxUndefinedNodeException
	 */
	public List /*<ManagementPathObject>*/ getListofManagementPathsHosted(MxTransaction transaction, MxGUID nodeGuid)
    	throws MxUndefinedNodeException
	{

        	// Keeps only MPOs on this node whose managing type is HOSTED_ON, attaching each one's
        	// credential.
        	List allMpos = managementPathManager.listObjects();
        	List /*<ManagementPathObject>*/ mposForANode = new /*<ManagementPathObject>*/ ArrayList();
        	ManagementPathObject mpo;
        	Iterator iter = allMpos.iterator();
        	
        	while ( iter.hasNext() ) 
        	{
        		mpo = (ManagementPathObject) iter.next() ;
        		if ( mpo.getNodeGUID().equals(nodeGuid) && mpo.getManagingType() == ManagementPathObject.MPO_MANAGE_TYPE_HOSTED_ON)
        		{ 
        			populateCredentialForMpo(mpo);
        			mposForANode.add(mpo);
        		}

        	}

    		return (mposForANode);
        }
   
	/** 
	 * @param transaction
	 * @param nodeGuid
	 * @return list of MROs attached to this Node
	 * @throws MxUndefinedNodeException
	 */
    public List /*<ManagementPathObject>*/ getListofManagementPathsManaging(MxTransaction transaction, MxGUID nodeGuid)
        	throws MxUndefinedNodeException
	{

    		// Keeps only MPOs on this node whose managing type is MANAGING, attaching each one's
    		// credential. removeMpo uses it to count a node's remaining routes.
    		List allMpos = managementPathManager.listObjects();
    		List /*<ManagementPathObject>*/ mposForANode = new /*<ManagementPathObject>*/ ArrayList();
    		ManagementPathObject mpo;
    		Iterator iter = allMpos.iterator();  
    		while ( iter.hasNext() ) 
    		{
    			mpo = (ManagementPathObject) iter.next() ;
    			if ( mpo.getNodeGUID().equals(nodeGuid) && mpo.getManagingType() == ManagementPathObject.MPO_MANAGE_TYPE_MANAGING)
    			{ 
    				populateCredentialForMpo(mpo);
    				mposForANode.add(mpo);
    			}

    		}

    		return (mposForANode);
   }
   
	/** 
	 * @param transaction
	 * @param nodeGuid
	 * @return list of MRO's with filters
	 * @throws MxUndefinedNodeException
	 */
	public List /*<CIMOMMRO>*/ getFilteredListofCIMOMMROManaging(MxTransaction transaction, MxGUID nodeGuid,List  /*<String>*/ nameSpaces, List  /*<String>*/ profiles)
            	throws MxUndefinedNodeException
	{

    		// Keeps CIMOMMRO routes on this node that pass two filters. A null filter list accepts
    		// everything, while an empty list rejects everything.
    		List allMpos = managementPathManager.listObjects();
    		List /*<ManagementPathObject>*/ mposForANode = new /*<ManagementPathObject>*/ ArrayList();
    		ManagementPathObject mpo;
    		Iterator iter = allMpos.iterator();  
    		
    		
    		while ( iter.hasNext() ) 
    		{
    			mpo = (ManagementPathObject) iter.next() ;
    			if ( mpo.getNodeGUID().equals(nodeGuid) && mpo instanceof CIMOMMRO)
    			{ 
    				boolean passesFilter = false;
    				CIMOMMRO mro = (CIMOMMRO) mpo;
    				// Namespace test. For example, with nameSpaces ["root/a"], a route in "root/b"
    				// fails at once, whatever its profiles are.
    				if (nameSpaces == null || nameSpaces.contains(mro.getNameSpace()))
    				{
	    				// With a profile list given, a route passes if at least one of its
	    				// profiles appears in that list. For example, profiles ["P1"] and a route
	    				// listing ["P0","P1"] pass.
	    				if (profiles != null)
	    				{
	    					Iterator profIter = mro.getProfileList().iterator();
	    					while (profIter.hasNext())
	    					{
	    						String curProf = (String) profIter.next(); 
	    						if (profiles.contains(curProf))
	    						{
	    							passesFilter = true;
	    						}
	    					}
	    				}
	    				else
	    				{
	    					passesFilter = true;
	    				}
    				}
    				
    				// The credential is attached only to routes that are returned.
    				if (passesFilter)
    				{
	    				populateCredentialForMpo(mpo);
	    				mposForANode.add(mpo);
    				}
    			}

    		}

    		return (mposForANode);
     }

	 /**
	  * Add all of the management paths from nodeA to nodeB
	  * @param nodeGuidA of the source node
	  * @param nodeGuidB of the destination node
	  * @throws MxUndefinedNodeException
	  */
   public void mergeManagementPathsFromNodeAtoNodeB(MxGUID nodeGuidA, MxGUID nodeGuidB)
   throws MxUndefinedNodeException
	{

   		// Copies each MPO of node A through addMpo, each under a new MxCoreTransaction. Per-copy
   		// failures are logged and the loop continues. MxUndefinedNodeException from addMpo is not
   		// caught and ends the loop.
   		List allMpos = managementPathManager.listObjects();
   		ManagementPathObject mpo;
   		Iterator iter = allMpos.iterator();  
   		while ( iter.hasNext() ) 
   		{
   			mpo = (ManagementPathObject) iter.next() ;
   			if ( mpo.getNodeGUID().equals(nodeGuidA) )
   			{ 
   				// Attached before cloning, so the copy carries a credential and addMpo, which
   				// pushes credentials only when present, registers one for it.
   				populateCredentialForMpo(mpo);
   				ManagementPathObject nodeBMpo = (ManagementPathObject)mpo.clone();
   				// The copy gets nodeGuidB as its GUID. The node GUID it is added under is whatever
   				// the clone carries over.
   				nodeBMpo.setGUID(nodeGuidB);
   				try {
					this.addMpo(new MxCoreTransaction(), nodeBMpo);
				} catch (MxInvalidMpoException ex) {
	                ourDebugLogger.exception(ex);
				} catch (MxInvalidTransactionException ex) {
	                ourDebugLogger.exception(ex);
				} catch (MxDuplicateMpoException ex) {
					// A duplicate is expected when paths were already copied, so it is logged at
					// fine level only, without a stack trace.
					ourDebugLogger.fine("warning, had duplicate MPO on merge mpos from node a to b");
				} catch (MxInvalidMpoOperationException ex) {
					ourDebugLogger.exception(ex);
				} catch (MxMpoPersistenceException ex) {
					ourDebugLogger.exception(ex);
				} catch (MxUndefinedMpoException ex) {
					ourDebugLogger.exception(ex);
				}
   			}

   		}
		
	}
   
    /**
     * Mirrors addMpo, except that it calls modify and returns nothing. Unlike in addMpo, the log
     * type name is set before validation, so failed modifications are logged with it.
     */
    public void modifyMpo(MxTransaction transaction, ManagementPathObject mpoToModify)
        throws MxUndefinedMpoException,
                        MxInvalidMpoOperationException,
                        MxInvalidMpoException,
                        MxInvalidTransactionException,
                        MxMpoPersistenceException,
                        MxUndefinedNodeException
   {
	   DebugOutput.log(ourDebugLogger, 10, "Modify MPO  ");
       String METHOD_NAME = "modifyMpo(MxTransaction, ManagementPathObject)"; 
       MxNode nodeObj = null;
       int portForCred = 0;
       MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_MPO);

       	try {
       		MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
       		logObject.setUser(sessionUser);
       		logObject.setTransaction(transaction); 
       		logObject.setTypeName(mpoToModify.getObjectID().logString());
          
       		
       		// Same port and type rules as addMpo: a route takes the port and type of the agent it
       		// names, and an agent uses its own.
       		boolean isWmiMapperType = false;
       		try { 	
                if ( mpoToModify instanceof ManagementRouteObject ) {
                    ManagementRouteObject mro = (ManagementRouteObject) mpoToModify;
                    if ( mro.getMaoLUID() == 0 ) {
                        throw new MxInvalidMpoOperationException(MxInvalidMpoOperationException.INVALID_MAOFORMRO_OPERATION);
                    }
                    ManagementPathObject mpo = this.getMaoByLuid(mro.getMaoLUID());
                    if ( !(mpo instanceof ManagementAgentObject ) ) {
                        throw new MxInvalidMpoOperationException(MxInvalidMpoOperationException.INVALID_MAOFORMRO_OPERATION);
                    }
                    ManagementAgentObject mao = (ManagementAgentObject) mpo;
                    portForCred = mao.getPortNumber();
                    if (  mao.getMaoType().equals("WMI_MAPPER") ) 
		            {
		                isWmiMapperType = true;
		            }
                }
                else if (mpoToModify instanceof ManagementAgentObject )
                {
                 	ManagementAgentObject mao =  (ManagementAgentObject) mpoToModify;
                    portForCred = mao.getPortNumber();
                    if (  mao.getMaoType().equals("WMI_MAPPER") ) 
		            {
                    	isWmiMapperType = true;
		            }
                }
                if ( mpoToModify.getNodeGUID() == null ) 
                {
                    throw new MxInvalidMpoException( );
                }
                // As in addMpo, an unknown node escapes as MxUndefinedNodeException without a
                // failed-result log entry.
                nodeObj = nodeController.getReadOnlyNodeObject(mpoToModify.getNodeGUID().getKey() );
       		} catch (MxUndefinedMpoException udal) {
                //undefined agent, log it and rethrow
                ourDebugLogger.log(5 ,"Attempted to add an MRO without valid MAO ");
                ourDebugLogger.exception(udal);
                throw udal;
            } 

            // Saved before the credential update, so a credential failure leaves the modification
            // in place and the method still reports success.
            this.managementPathManager.modify(mpoToModify);
       
            com.hp.mx.nodesecurity.MxCredential mpoCred = mpoToModify.getNodeCredential();
     
           // With no credential on the object, any credential registered earlier stays in the node
           // access controller unchanged.
           if(mpoCred != null)
           {
	                 StringBuffer credTargetBuf = new StringBuffer(nodeObj.getDeviceNameStandard());
	                 if(isWmiMapperType == false)
	                 {
	                	 //non wmi mapper will require port suffix, but WMI mapper http:node_standard:5987 
	                	 //will work, but we do not want to burden it with the suffix when adding
	                	 //a wmi_mapper endpoint
		                 credTargetBuf.append(":");
		                 credTargetBuf.append(portForCred);
	                 }
	                 String credTarget = credTargetBuf.toString();
	                 ourDebugLogger.fine("Using target node name of {0} for the credential on the mpo ", credTarget );
	                 mpoCred.setTargetNode(  credTarget ) ; 
	                 mpoCred.setProtocol( mpoToModify.getNodeCredentialProtocol() );
	                 try 
	                 {
	                	 MxNodeAccessControllerFactory.getNodeAccessController().setNodeCredential(mpoCred);
	                 }	
	                 catch (MxException ex)
	                 {
	                	 ourDebugLogger.exception(ex);
	                 }
           }
           
          
           logSuccessfulResult(logObject,transaction);
       }
       catch (MxInvalidMpoException ex){
           ourDebugLogger.exception(ex);
           logFailedResult(logObject,transaction,ex,METHOD_NAME);
           throw ex;
       }
       catch (MxMpoPersistenceException ex){
           logFailedResult(logObject,transaction,ex,METHOD_NAME);
           ourDebugLogger.exception(ex);
           throw ex;
       }
       catch (MxInvalidMpoOperationException ex){
           logFailedResult(logObject,transaction,ex,METHOD_NAME);
           ourDebugLogger.exception(ex);
           throw ex;
       }
       catch (MxUndefinedMpoException ex){
           logFailedResult(logObject,transaction,ex,METHOD_NAME);
           ourDebugLogger.exception(ex);
           throw ex;
       }
       catch (MxInvalidTransactionException ex)
       {
           logFailedResult(logObject,transaction,ex,METHOD_NAME);
           ourDebugLogger.exception(ex);
           throw ex;
       }
   }
	

	/**
	 * Removes an MPO and its node credential. Removing an MAO that still has MROs
	 * routed to it requires force, which removes those MROs as well.
	 * @param transaction
	 * @param mpoToRemove
	 * @param force
	 */
    public void removeMpo(MxTransaction transaction, ManagementPathObject mpoToRemove,boolean force)
            throws MxUndefinedMpoException,
                    MxMpoPersistenceException,
                    MxInvalidTransactionException,
                    MxInvalidMpoOperationException
    {
    	// Deletes an MPO after removing its credential. An agent with routes still naming it
    	// cannot be removed unless force is set.
    	String METHOD_NAME = "removeMpo(MxTransaction,ManagementPathObject";
    	MxNode nodeObj = null;
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_MPO);
    	// Declared outside the try because the agent branch, the route branch and the final
    	// credential step all read it.
    	boolean isWmiMapperType = false;

    	try {
    		MxUser sessionUser = mySessionManager.verifyTransaction(transaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
    		logObject.setUser(sessionUser);
    		logObject.setTransaction(transaction); 
    		logObject.setTypeName(mpoToRemove.getObjectID().logString());
    		// check to see if it is there, if not, the next call will throw the undefined mpo exception
    		this.getMaoByLuid( mpoToRemove.getLUID() );
    		// Filled in by whichever branch below applies, and used for the final credential
    		// target.
    		int portForCred = 0;

    		if ( mpoToRemove instanceof ManagementAgentObject )
     		{
     			ManagementAgentObject mao = (ManagementAgentObject)mpoToRemove;
     			// The agent's own port keys both its credential and those of its routes, matching
     			// how addMpo keyed them.
     			portForCred = mao.getPortNumber();
     			if (  mao.getMaoType().equals("WMI_MAPPER") ) 
		        {
		            isWmiMapperType = true;
		        }
     			List allMpos = managementPathManager.listObjects();
     			ManagementPathObject mpo;
     			Iterator iter = allMpos.iterator();  
     			while ( iter.hasNext() ) 
     			{
     				mpo = (ManagementPathObject) iter.next() ;
     				if ( mpo instanceof ManagementRouteObject )
     				{ 
     					ManagementRouteObject mro = (ManagementRouteObject) mpo;
     					// LUIDs are compared as longs. This finds every route that names the agent
     					// being removed.
     					if ( mro.getMaoLUID() == mpoToRemove.getLUID() )
     					{
     						if ( ! force )
     						{
     							// Thrown at the first matching route. Without force nothing has
     							// been deleted yet, so the store is unchanged.
     							throw new MxInvalidMpoOperationException(MxInvalidMpoOperationException.INVALID_DELETION_OPERATION);
     						}
     						else
     						{
     							try {
     							// The route's own node, which can differ from the agent's node.
     							// Its device name forms the route credential's target.
     							nodeObj = nodeController.getReadOnlyNodeObject(mro.getNodeGUID().getKey() );
     							//add the node credential to the ManagementPathObject
     							com.hp.mx.nodesecurity.MxCredential mpoCred = mro.getNodeCredential();
     							if(mpoCred != null)
     							{
     				                 StringBuffer credTargetBuf = new StringBuffer(nodeObj.getDeviceNameStandard());
     				                 // Uses the port and type of the agent being removed, since
     				                 // that is how the route's credential was keyed when it was
     				                 // added.
     				                 if(isWmiMapperType == false)
     				                 {
     				                	//non wmi mapper will require port suffix, but WMI mapper http:node_standard:5987 
     				                	//will work, but we do not want to burden it with the suffix when adding
     				                	//a wmi_mapper endpoint, but for wmi_mapper we will still want to key off of hostname
     				                	//as this is whats used to put the credential in to the nodeaccesscontroller
     										 credTargetBuf.append(":");
     										 credTargetBuf.append(portForCred);
     				                 }
     				                 String credTarget = credTargetBuf.toString();
     				                 ourDebugLogger.fine("Using target node name of {0} for the credential on the mpo ", credTarget );
     				                 mpoCred.setProtocol( mro.getNodeCredentialProtocol() );    
     				                 mpoCred.setTargetNode(  credTarget ) ; 
     				                 try 
     				                 {
     				                	 MxNodeAccessControllerFactory.getNodeAccessController().deleteNodeCredential(mpoCred);
     				                 }
     				                 catch (MxException ex)
     				                 {
                     	                 ourDebugLogger.exception(ex);
     				                 }
     				                 // The route is deleted before the node's remaining routes are
     				                 // counted, so the count below no longer includes it. This
     				                 // happens inside the credential branch.
     				                 this.managementPathManager.delete(mro);
     							
     								// Counts the MANAGING MPOs still on the route's node. When
     								// none remain, the node's WBEM protocol support is removed.
     								List mrosStillThere = this.getListofManagementPathsManaging(transaction, nodeObj.getGUID());
     								if ( mrosStillThere == null || mrosStillThere.size() == 0 )
     								{
			     									// since we have removed the last MRO, we really should remove the wbem tag from the node
			     									ourDebugLogger.warning("Last MRO on a node was removed, clear wbem state");
			     									nodeObj.removeProtocolSupport( MgmtProtoType_t.WBEM_PROTO );
			     									try {
														// Each failure to save the node is only logged, so
														// the agent removal still goes ahead.
														nodeController.modifyNode(transaction, nodeObj, false);
													} catch (MxNodeIsNotLockedException ex1) {
								     					 ourDebugLogger.exception(ex1);
													} catch (MxObjectPersistenceException ex1) {
								     					 ourDebugLogger.exception(ex1);
													} catch (MxUndefinedNodeException ex1) {
								     					 ourDebugLogger.exception(ex1);
													} catch (MxInvalidNodeOperationException ex1) {
								     					ourDebugLogger.exception(ex1);
													} catch (MxDuplicateNodeException ex1) {
								     					ourDebugLogger.exception(ex1);
													} catch (MxInvalidTransactionException ex1) {
								     					ourDebugLogger.exception(ex1);
													}
			     								
     								}
     							}
     							} catch (MxUndefinedNodeException ex){
     		                      	// An unknown route node is only logged, and the scan moves on
     		                      	// to the next MPO.
     		                      	ourDebugLogger.exception(ex);
     							}
     						
     						}//end if !force
     					 }//end if mroLuid == removethis.luid
     				}//end if mpo
     			}//end while
     			
     		   } //end if mao
     		else
     		{
     			// Any MPO that is not an agent is taken to be a route. A route with agent LUID 0
     			// skips the lookup and keeps port 0.
     			ManagementRouteObject mro = (ManagementRouteObject)mpoToRemove;
     			if (mro.getMaoLUID() != 0)
     			{
     				try {
     					// A missing agent is only logged, leaving port 0 and non-WMI, so the
     					// target becomes, for example, "srv01:0".
     					ManagementPathObject mpo = getMaoByLuid(mro.getMaoLUID());
     					ManagementAgentObject mao = (ManagementAgentObject)mpo;
     					portForCred = mao.getPortNumber();
     					if (  mao.getMaoType().equals("WMI_MAPPER") )
     					{
     						isWmiMapperType = true;
     					}
     				} catch (MxUndefinedMpoException e) {
     	              	ourDebugLogger.exception(e);
     				}
     			}
     		}
     		
     		 try {
					// Deletes the credential of the MPO itself, keyed by the port and type found
					// above. An unknown node only skips this step.
					nodeObj = nodeController.getReadOnlyNodeObject(mpoToRemove.getNodeGUID().getKey() );
					//remove the node credential of the ManagementPathObject
					com.hp.mx.nodesecurity.MxCredential mpoCred = mpoToRemove.getNodeCredential();
					if(mpoCred != null)
					{
		                 StringBuffer credTargetBuf = new StringBuffer(nodeObj.getDeviceNameStandard());
		                 if(isWmiMapperType == false)
		                 {
		                	 //non wmi mapper will require port suffix, but WMI mapper http:node_standard:5987 
		                	 //will work, but we do not want to burden it with the suffix when adding
		                	 //a wmi_mapper endpoint
		                		 credTargetBuf.append(":");
		                		 credTargetBuf.append(portForCred);
		                 }

		                 String credTarget = credTargetBuf.toString();
		                 ourDebugLogger.fine("Using target node name of {0} for the credential on the mpo ", credTarget );
		                 mpoCred.setTargetNode(  credTarget ) ; 
		                 mpoCred.setProtocol( mpoToRemove.getNodeCredentialProtocol() );
		                 try
		                 {
		                	 MxNodeAccessControllerFactory.getNodeAccessController().deleteNodeCredential(mpoCred);
		                 }
		                 catch (MxException ex)
		                 {
		                	 ourDebugLogger.exception(ex);
		                 }
					 }
     		 } catch (MxUndefinedNodeException ex){
               	ourDebugLogger.exception(ex);
     		 }
			//delete the MPO we originally wanted to remove
     		this.managementPathManager.delete(mpoToRemove);
     		logSuccessfulResult(logObject,transaction);
    	}
		catch (MxMpoPersistenceException ex){
			logFailedResult(logObject,transaction,ex,METHOD_NAME);
			ourDebugLogger.exception(ex);
            throw ex;
        }
		catch (MxInvalidMpoOperationException ex){
			logFailedResult(logObject,transaction,ex,METHOD_NAME);
			ourDebugLogger.exception(ex);
            throw ex;
        }
		catch (MxUndefinedMpoException ex){
			logFailedResult(logObject,transaction,ex,METHOD_NAME);
			ourDebugLogger.exception(ex);
            throw ex;
        }	
		catch (MxInvalidTransactionException ex)
		{
			logFailedResult(logObject,transaction,ex,METHOD_NAME);
           ourDebugLogger.exception(ex);
           throw ex;
		}
        
    }
    
    /**
     * Force-removes every MPO on the node, in the order listed. Invalid-operation and
     * undefined-MPO errors are logged and skipped, while persistence and transaction errors stop
     * the loop.
     */
    public void removeAllManagementPathsForANode(MxTransaction transaction, MxGUID nodeGuid)
            throws MxUndefinedNodeException,
            	MxInvalidTransactionException,
            	MxMpoPersistenceException
    	{
        	// The list is taken once, with credentials attached. removeMpo deletes a credential
        	// only when the object carries one.
        	List nodesMpo = this.getListofManagementPaths(transaction, nodeGuid);
        	Iterator iter = nodesMpo.iterator();
        	while ( iter.hasNext() )
        	{
        		ManagementPathObject mpoToRemove = (ManagementPathObject)iter.next();
        		try {
					this.removeMpo( transaction, mpoToRemove , true);
				} 
        		catch (MxInvalidMpoOperationException ex) {
					
		                ourDebugLogger.exception(ex);
				}
				catch (MxUndefinedMpoException ex) {
					
	                // Can happen when an agent earlier in the list, removed with force, already
	                // deleted a route that appears later in the list.
	                ourDebugLogger.exception(ex);
				}
        		
        	}
    		
    	}
    /**
     * Resolves a class by name for the logger's static initializer. ClassNotFoundException is
     * rethrown as NoClassDefFoundError with the same message.
     */
    static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage()); 
		}
	}
}
