package com.hp.mx.core.controllers;

import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.wmiproxymanager.ManagementAgentObject;
import com.hp.mx.core.wmiproxymanager.ManagementPathObject;
import com.hp.mx.core.wmiproxymanager.MxDuplicateWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidMpoOperationException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxInvalidWMIProxyOperationException;
import com.hp.mx.core.wmiproxymanager.MxMpoPersistenceException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException;
import com.hp.mx.core.wmiproxymanager.MxUndefinedWMIProxyException;
import com.hp.mx.core.wmiproxymanager.MxWMIProxy;
import com.hp.mx.core.wmiproxymanager.MxWMIProxyManager;
import com.hp.mx.core.wmiproxymanager.MxWMIProxyName;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Controller for adding, modifying, deleting and listing WMI proxies.
 */
public class MxWMIProxyController extends MxController {
    
    /**
     * The object used to perform trace output.  The TRACER_NAME
     * variable holds the name of the object.
     */
    private static final String TRACER_NAME = "MxWMIProxyController";
	/**
	 * The tracer's class is resolved through the cached controllerClass field, loading it by name
	 * the first time it is needed.
	 */
	private static final MxTracer DEBUG = new MxTracer(((MxWMIProxyController.controllerClass == null) ? (controllerClass = classForName("com.hp.mx.core.controllers.MxWMIProxyController")) : MxWMIProxyController.controllerClass));
	
	/**
	 * Singleton instance; it is created and read only through the synchronized
	 * getDefaultController.
	 */
	private static MxWMIProxyController ourController;
	private MxWMIProxyManager myManager;
	private MxSessionManager mySessionManager;
    
    
    
    /**
     * Private so instances come only from getDefaultController; it registers itself with the proxy
     * manager, so a second instance would also receive manager events.
     */
    private MxWMIProxyController()
    throws MxObjectPersistenceException {
        String METHOD_NAME = "MxWMIProxyController()";

        

        DEBUG.enter(METHOD_NAME);
        
        
        mySessionManager = MxSessionManager.getDefaultManager();
        myManager = MxWMIProxyManager.getDefaultManager();
        //
        //  Register this controller as an event listener with myManager, so that it learns
        //  when WMI proxies are added, modified or deleted.
        myManager.addListener (this);
         
        DEBUG.exit(METHOD_NAME);
    }
    
    
    /**
     * Instantiates the singleton MxWMIProxyController or returns it if it already exists.
     * 
     * @return A reference to the singleton MxWMIProxyController.
     */
    public static synchronized MxWMIProxyController getDefaultController()
    throws MxObjectPersistenceException {        
        // Lazy creation under the class lock; a persistence failure in the constructor leaves
        // ourController null, and the next call tries again.
        if (null == ourController) {
            ourController = new MxWMIProxyController();
        }
        
        return ourController;
    }
    
    /**
     * Attempts to add a WMI proxy.
     * 
     * @param transaction The transaction to be used for the add operation.
     * @param wmiproxyObject The object to be added.
     */
    public void addWMIProxy(MxTransaction transaction,MxWMIProxy wmiproxyObject)
	throws MxInvalidTransactionException, MxDuplicateWMIProxyException, MxInvalidWMIProxyOperationException, 
	MxObjectPersistenceException {
        
        String METHOD_NAME = "addWMIProxy(MxTransaction, MxWMIProxy)";
        
        
        
        DEBUG.enter(METHOD_NAME);

        // Both arguments are checked before transaction.getSessionUserID() is called below, so
        // that call never sees a null transaction that passed this check.
        verifyParameter(transaction, METHOD_NAME, 0,
            "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(wmiproxyObject, METHOD_NAME, 1,
            "com.hp.mx.core.wmiproxymanager.MxWMIProxy");
        
        DEBUG.log("Adding WMIProxy: " + wmiproxyObject.getWmiProxyIP());

        MxObjectID    sessionUserID = transaction.getSessionUserID();
        MxLog         logObject     = createDefaultLogObject(MxLogAction_t.MX_ADD, MxLogType_t.MX_WMI_PROXY);

        try {
            
            // The caller must hold the security modification privilege; without it
            // MxInvalidTransactionException is raised and recorded as a failed add.
            mySessionManager.verifyTransaction(
                transaction, MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE);
            
            logObject.setUserName(sessionUserID.logString());
            logObject.setTypeName(wmiproxyObject.getObjectID().logString());
            
            //  Set any default parameters in the WMI proxy object
            
            wmiproxyObject.setCreatedBy(sessionUserID.logString());
            // On add, creator and last modifier are both set to the session user.
            wmiproxyObject.setModifiedBy(sessionUserID.logString());
            // The proxy carries the transaction so the manager can use it while persisting.
            wmiproxyObject.setTransaction(transaction);

            myManager.add(wmiproxyObject);
            
            //  Once added, if system available, start identifying...
            //  wrap in a trap...we do not want to pass back WMIProxy persistence errors if system is A-OK
            try {
            	// Identification runs only after the proxy is stored; any failure here is logged
            	// or swallowed, so the add is reported as successful even when the node cannot be
            	// identified or created.
            	MxNode tmpNode = (MxNodeController.getDefaultController().getNodeByIPAddress(wmiproxyObject.getWmiProxyIP()));
            	DiscoveryController.getDefaultController().identifyASystem(transaction, tmpNode, false);
            	DEBUG.fine("WMI proxy added, run identification on a node ");
            } catch (MxObjectPersistenceException ex) {
            	DEBUG.exception(ex);
            } catch (MxUndefinedNodeException ex) {
            	DEBUG.exception(ex);
            	//  User added a WMI proxy with node not found...so let's add that node...
            	DEBUG.fine("Adding node from WMI proxy config ");
            	// No node has the proxy's IP, so a new node is built from that one address and
            	// discovered as a manual entry; its invalid-address, transaction and node-name
            	// failures are dropped without logging.
            	MxNode tmpNode = new MxNode();
            	tmpNode.addIPAddress(wmiproxyObject.getWmiProxyIP());
            	try {
            	DiscoveryController.getDefaultController().discoverASystem (transaction, tmpNode, true, "Manual", false); 
            	} catch (MxInvalidIPAddressException ex2) {
            	} catch (MxInvalidTransactionException ex2) {
                }catch (MxInvalidNodeNameException ex2) {}
            	
            } catch (MxInvalidTransactionException ex) {
            	DEBUG.exception(ex);
            } catch (MxInvalidNodeNameException ex) {
            	DEBUG.exception(ex);
            }
            

            // Success is logged and the session refreshed only after the manager accepted the
            // proxy; every rethrown failure is logged as failed first.
            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxDuplicateWMIProxyException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
     
        catch (MxInvalidWMIProxyOperationException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxObjectPersistenceException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        //
        //  TODO  if all goes well, it would be nice to return the updated wmi proxy object with the GUID!
        DEBUG.exit(METHOD_NAME);

    }
    
    
    /**
     * Modifies the specified modified WMI proxy.
     * 
     * @param transaction The transaction to be used for the modify operation.
     * @param modifiedWMIProxyObject The previously populated and initialized object containing the modifications.
     * 
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedWMIProxyException
     * @throws MxInvalidWMIProxyException
     * @throws MxInvalidWMIProxyOperationException
     * @throws MxDuplicateWMIProxyException
     * @throws MxObjectPersistenceException 
     */
    public void modifyWMIProxy(MxTransaction transaction, MxWMIProxy modifiedWMIProxyObject)
		throws MxInvalidTransactionException, MxUndefinedWMIProxyException, MxInvalidWMIProxyException,
		MxInvalidWMIProxyOperationException, MxDuplicateWMIProxyException, MxObjectPersistenceException {
        
        String METHOD_NAME = "modifyWMIProxy(MxTransaction, MxWMIProxy)";
        
        

        DEBUG.enter(METHOD_NAME);       
        verifyParameter(transaction, METHOD_NAME, 0,
            "com.hp.mx.core.daemon.MxTransaction");
        verifyParameter(modifiedWMIProxyObject, METHOD_NAME, 1,
            "com.hp.mx.core.wmiproxymanager.MxWMIProxy");
        
        // A proxy without a GUID cannot be matched to a stored one, so the call fails before any
        // privilege check or log object is created.
        if (null == modifiedWMIProxyObject.getGUID()) {
            MxUndefinedWMIProxyException ure = new MxUndefinedWMIProxyException("null");            
            DEBUG.exception(ure);
            DEBUG.exit(METHOD_NAME);
            throw ure;
        }

        DEBUG.log("Modifying WMIProxy: " + modifiedWMIProxyObject.getWmiProxyIP());
        
        MxObjectID    sessionUserID = transaction.getSessionUserID();
        MxLog         logObject     = createDefaultLogObject(MxLogAction_t.MX_MODIFY, MxLogType_t.MX_WMI_PROXY);
        
        try {
            mySessionManager.verifyTransaction(
                transaction, MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE);
            
            logObject.setUserName(sessionUserID.logString());
            logObject.setTypeName(modifiedWMIProxyObject.getObjectID().logString());
            
            // The stored copy is read by GUID so the manager can compare old and new states; an
            // unknown GUID raises MxUndefinedWMIProxyException, which is logged as a failed
            // modify.
            MxWMIProxy oldWMIProxyObject =
                myManager.read(new MxObjectID(modifiedWMIProxyObject.getGUID()));
  
            //  Set any other parameters in the WMI proxy object
            
            modifiedWMIProxyObject.setModifiedBy (sessionUserID.logString());
            modifiedWMIProxyObject.setTransaction (transaction);
            	
            myManager.modify(oldWMIProxyObject, modifiedWMIProxyObject);
            
            //  Once modified, if system available, start identifying...
            //  wrap in a trap...we do not want to pass back WMIProxy persistence errors if system is A-OK
            //  TODO...possibly move up into MxWMIProxyManager or some logic bank...
            // this could be reusable enterprise business logic (not always based on the action...)
            try {
            	// Identification after a modify follows the same rules as after an add: failures
            	// do not fail the modify, and an unknown IP leads to a new manually discovered
            	// node.
            	MxNode tmpNode = (MxNodeController.getDefaultController().getNodeByIPAddress(modifiedWMIProxyObject.getWmiProxyIP()));
            	DiscoveryController.getDefaultController().identifyASystem(transaction, tmpNode, false);
            	DEBUG.fine("WMI proxy changed, run identification on a node ");
            } catch (MxObjectPersistenceException ex) {
            	DEBUG.exception(ex);
            } catch (MxUndefinedNodeException ex) {
            	DEBUG.exception(ex);
            	//  User added a WMI proxy with node not found...so let's add that node...
            	DEBUG.fine("Adding node from WMI proxy config ");
            	MxNode tmpNode = new MxNode();
            	tmpNode.addIPAddress(modifiedWMIProxyObject.getWmiProxyIP());
            	try {
            	DiscoveryController.getDefaultController().discoverASystem (transaction, tmpNode, true, "Manual",false); 
            	} catch (MxInvalidIPAddressException ex2) {
            	} catch (MxInvalidTransactionException ex2) {
                }catch (MxInvalidNodeNameException ex2) {}
            	
            } catch (MxInvalidTransactionException ex) {
            	DEBUG.exception(ex);
            } catch (MxInvalidNodeNameException ex) {
            	DEBUG.exception(ex);
            }
            
            // The log type name is set again after the modify so the log entry carries the proxy's
            // object ID as it stands after the manager has run.
            logObject.setTypeName(modifiedWMIProxyObject.getObjectID().logString());
            

            logSuccessfulResult(logObject, transaction);
            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } catch (MxUndefinedWMIProxyException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } catch (MxInvalidWMIProxyException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } catch (MxInvalidWMIProxyOperationException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } catch (MxDuplicateWMIProxyException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } catch (MxObjectPersistenceException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        //  TODO  if all goes well, it would be nice to return the updated WMI proxy object with the GUID!
        
        DEBUG.exit(METHOD_NAME);
    }
    

    /**
     * Deletes the designated WMI proxy, if it can be found.
     * 
     * @param transaction The transaction to be used for the remove operation.
     * @param wmiproxyID The ID of the object to be removed.
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedWMIProxyException
     * @throws MxObjectPersistenceException
     * @throws MxInvalidWMIProxyOperationException
     */
    public void deleteWMIProxy(MxTransaction transaction, MxObjectID wmiproxyID)
        throws MxInvalidTransactionException, MxUndefinedWMIProxyException, 
        MxObjectPersistenceException, MxInvalidWMIProxyOperationException {
        
        // This trace name differs from the method signature, so trace output for this overload
        // shows that string.
        String METHOD_NAME = "removeWMIProxy(MxTransaction,MxObjectID,MxObjectID)";
        
        DEBUG.enter(METHOD_NAME);
    
        verifyParameter(transaction, METHOD_NAME, 0,
            "com.hp.mx.core.daemon.MxTransaction");

        // The ID is reported as parameter index 2, although it is the second argument.
        verifyParameter(wmiproxyID, METHOD_NAME, 2,
            "com.hp.mx.core.objectmodel.MxObjectID");
        
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_WMI_PROXY);
            
        try {
            // The verified session user supplies the name for the log entry.
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE);
                
            logObject.setUserName(sessionUser.getName().toString());
            logObject.setTypeName(wmiproxyID.logString());
            
            MxWMIProxy wmiProxy =
                myManager.read(wmiproxyID);
            
            wmiProxy.setTransaction(transaction);
            myManager.delete(wmiProxy);
        } catch (MxInvalidWMIProxyOperationException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } catch (MxUndefinedWMIProxyException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } catch (MxObjectPersistenceException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } 
        
        // These run only when no exception left the try block, so a failed delete never refreshes
        // the session.
        logSuccessfulResult(logObject, transaction);
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
    }
    
    
    /**
     * Verifies that the specified WMI proxy can be read and logs the list operation.
     * 
     * @param transaction The transaction to be used for the check operation.
     * @param wmiproxyID The MxObjectID of a WMIPROXY specifying the WMIPROXY of interest.
     * 
     * @return Always <code>null</code>; no ID list is collected.
     */
    public List getIDsForWMIProxy(MxTransaction transaction, MxObjectID wmiproxyID)
    throws MxInvalidTransactionException, MxUndefinedWMIProxyException, 
    MxObjectPersistenceException {

        String METHOD_NAME = "getIDsForWMIProxy(MxTransaction,MxObjectID)";
        
        

        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
            "com.hp.mx.core.daemon.MxTransaction");

        verifyParameter(wmiproxyID, METHOD_NAME, 1,
            "com.hp.mx.core.objectmodel.MxObjectID");

        // Nothing assigns this list, so the method always returns null; its effect is the
        // permission check, the read and the log entry.
        List wmiproxyIDList = null;
        
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_WMI_PROXY);
    
        try {
            // Listing needs no particular privilege; a null privilege asks only for a valid
            // transaction.
            MxUser sessionUser = mySessionManager.verifyTransaction(
                transaction, null);
                
            logObject.setUserName(sessionUser.getName().toString());
            logObject.setTypeName(wmiproxyID.logString());
            
            
            // The read confirms the proxy exists; an unknown ID is logged as a failed list and
            // rethrown.
            MxWMIProxy wmiProxy =
                myManager.read(wmiproxyID);
            
           
            MxObjectID wmiProxyNameObjectID = wmiProxy.getObjectID();
            

            MxWMIProxyController wmiProxyController = MxWMIProxyController.getDefaultController();
            

            
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } catch (MxUndefinedWMIProxyException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } catch (MxObjectPersistenceException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } 
        
        logSuccessfulResult(logObject, transaction);
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);

        return (wmiproxyIDList);
    }

    
    
    /**
     * Deletes the designated WMI proxy, if it can be found.
     * 
     * @param transaction The transaction to be used for the remove operation.
     * @param wmiproxyID The ID of the object to be removed.
     * @throws MxInvalidTransactionException
     * @throws MxInvalidWMIProxyOperationException
     * @throws MxUndefinedObjectException
     * @throws MxObjectPersistenceException
     */
    public void deleteWMIProxy(MxTransaction transaction, long wmiproxyID)
        throws MxInvalidTransactionException, MxInvalidWMIProxyOperationException, MxUndefinedObjectException, 
        MxObjectPersistenceException {
        
        String METHOD_NAME = "deleteWMIProxy(MxTransaction,MxObjectID)";
        
        
        
        DEBUG.enter(METHOD_NAME);

        
        verifyParameter(transaction, METHOD_NAME, 0,
            "com.hp.mx.core.daemon.MxTransaction");
        
        DEBUG.log("Deleting WMIProxy: " + wmiproxyID );

        MxObjectID    sessionUserID = transaction.getSessionUserID();
        MxLog         logObject     = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_WMI_PROXY);
     
        try {
            mySessionManager.verifyTransaction(
                transaction, MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE);
            
            logObject.setUserName(sessionUserID.logString());
            // Lookup by numeric ID; no type name is set on the log object in this overload.
            MxWMIProxy wmiProxy = myManager.read(wmiproxyID);
            wmiProxy.getObjectID();
            wmiProxy.setTransaction(transaction);
            myManager.delete(wmiProxy);
            
        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        catch (MxInvalidWMIProxyOperationException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        catch (MxUndefinedObjectException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        catch (MxObjectPersistenceException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        
        logSuccessfulResult(logObject, transaction);
        mySessionManager.updateSession(transaction);

        DEBUG.exit(METHOD_NAME);
    }
    
    
    public void deleteWMIProxy(MxTransaction transaction, MxWMIProxy wmiproxy)
    throws MxInvalidTransactionException, MxInvalidWMIProxyOperationException, MxUndefinedObjectException, 
    MxObjectPersistenceException {
     
     String METHOD_NAME = "deleteWMIProxy(MxTransaction,MxWMIProxy)";
     
     
     
     DEBUG.enter(METHOD_NAME);

     
     // The parameter type name comes from the cached Class object, which is loaded by name the
     // first time.
     verifyParameter(transaction, METHOD_NAME, 0,
         (transactionClass == null ? (transactionClass = classForName("com.hp.mx.core.daemon.MxTransaction")) : transactionClass).getName());

     verifyParameter(wmiproxy, METHOD_NAME, 1,
     	(wmiProxyClass == null ? (wmiProxyClass = classForName("com.hp.mx.core.wmiproxymanager.MxWMIProxy")) : wmiProxyClass).getName());
     
     // toString of the proxy is used both here and as the log type name, instead of its object ID.
     DEBUG.log("Deleting WMIProxy: " + wmiproxy.toString() );

     MxObjectID    sessionUserID = transaction.getSessionUserID();
     MxLog         logObject     = createDefaultLogObject(MxLogAction_t.MX_DELETE, MxLogType_t.MX_WMI_PROXY);
  
     try {
         mySessionManager.verifyTransaction(
             transaction, MxSubjectPrivilege.SECURITY_MODIFICATION_PRIVILEGE);
         
         logObject.setUserName(sessionUserID.logString());
         logObject.setTypeName(wmiproxy.toString());
         wmiproxy.getObjectID();
         wmiproxy.setTransaction(transaction);
         myManager.delete(wmiproxy);
         
         //  Now, we should check MPOs that may have been derived from this proxy and been added/determined and 
         //  remove them.
         //  NOTE, this really should be done in the MpoManager as the "listener"...but MAOs (as manual) persist 
         try {
			 // Cleanup of mapper agent objects runs only after the proxy itself is deleted;
			 // failures here never undo the delete or reach the caller, and a missing node only
			 // yields a warning.
			 MxNode assocNode  = MxNodeController.getDefaultController().getNodeByIPAddress (wmiproxy.getWmiProxyIP());
			 List mgmtPaths = MpoController.getDefaultController().getListofManagementPathsHosted(transaction,assocNode.getGUID());
			 Iterator iter = mgmtPaths.iterator();
			 while (iter.hasNext()) {
				 ManagementPathObject mpo = (ManagementPathObject) iter.next();
				 // Only management agent objects whose type is exactly "WMI_MAPPER" are removed;
				 // other management paths hosted on the node are left in place.
				 if (mpo instanceof ManagementAgentObject) {
					 DEBUG.fine ("Delete proxy, there are maos - checking ");
					 ManagementAgentObject mao = (ManagementAgentObject) mpo;
					 if (mao.getMaoType().equals("WMI_MAPPER")) {
						 DEBUG.fine ("Hey there is a MAO with this node and it is a mapper");
						try {
							// Each removal failure is logged and the loop continues, so one bad
							// object does not stop the rest from being removed.
							MpoController.getDefaultController().removeMpo(transaction, mpo, true);
						} catch (MxInvalidMpoOperationException ex1) {
							DEBUG.exception(ex1);
						} catch (MxInvalidTransactionException ex1) {
							DEBUG.exception(ex1);
						} catch (MxMpoPersistenceException ex1) {
							DEBUG.exception(ex1);
						} catch (MxUndefinedMpoException ex1) {
							DEBUG.exception(ex1);
						}
					 }
				 }
			 }
         } catch (MxObjectPersistenceException ex) {
         } catch (MxUndefinedNodeException ex) { DEBUG.warning("No node found with this IP from the proxy");}
         
     }
     catch (MxInvalidTransactionException e) {
         logFailedResult(logObject, transaction, e, METHOD_NAME);
         throw e;
     }
     catch (MxInvalidWMIProxyOperationException e) {
         logFailedResult(logObject, transaction, e, METHOD_NAME);
         throw e;
     }

     catch (MxUndefinedObjectException e) {
         logFailedResult(logObject, transaction, e, METHOD_NAME);
         throw e;
     }

     catch (MxObjectPersistenceException e) {
         logFailedResult(logObject, transaction, e, METHOD_NAME);
         throw e;
     }
     
     logSuccessfulResult(logObject, transaction);
     mySessionManager.updateSession(transaction);

     DEBUG.exit(METHOD_NAME);
 }
    
    /**
     * Gets a MxWMIProxy from the WMI proxy controller using a MxObjectID
     * 
     * @param transaction A valid MxTransaction
     * @param wmiproxyID The WMI proxy ID as a MxObjectID
     * 
     * @return The MxWMIProxy associated with the MxObjectID
     * 
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedWMIProxyException
     */
    public MxWMIProxy getWMIProxy(MxTransaction transaction, MxObjectID wmiproxyID)
    throws MxInvalidTransactionException, MxUndefinedWMIProxyException {

        String METHOD_NAME = "getWMIProxy(MxTransaction, MxObjectID)";
        
        
        
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
            "com.hp.mx.core.daemon.MxTransaction");

        verifyParameter(wmiproxyID, METHOD_NAME, 1,
            "com.hp.mx.core.objectmodel.MxObjectID");
        
        DEBUG.log("Getting WMIProxy: " + wmiproxyID.logString());
        
        
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_WMI_PROXY);
        MxWMIProxy wmiProxyObject;
        

        try {
            // Reading needs only a valid transaction; the session is refreshed inside the try, so
            // a failed read does not refresh it.
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
                
            logObject.setUserName(sessionUser.getName().toString());
            logObject.setTypeName(wmiproxyID.logString());
            wmiProxyObject =
                myManager.read(wmiproxyID);
            // The returned proxy is bound to the caller's transaction before it is handed back.
            wmiProxyObject.setTransaction(transaction);
            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } catch (MxUndefinedWMIProxyException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);

        return (wmiProxyObject);
    }
    
    /**
     * Gets a MxWMIProxy from the WMI proxy controller using a numeric ID
     * 
     * @param transaction A valid MxTransaction
     * @param wmiproxyID The WMI proxy ID as a long
     * 
     * @return The MxWMIProxy associated with the ID
     * 
     * @throws MxInvalidTransactionException
     * @throws MxUndefinedWMIProxyException
     */
    public MxWMIProxy getWMIProxy(MxTransaction transaction, long wmiproxyID)
    throws MxInvalidTransactionException, MxUndefinedWMIProxyException {

        String METHOD_NAME = "getWMIProxy(MxTransaction, wmiproxyID)";
        
        
        
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
            "com.hp.mx.core.daemon.MxTransaction");

        
        DEBUG.log("Getting WMIProxy: " + wmiproxyID);
        
        
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_WMI_PROXY);
        MxWMIProxy wmiProxyObject;
        

        try {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
                
            logObject.setUserName(sessionUser.getName().toString());
            wmiProxyObject =
                myManager.read(wmiproxyID);
            wmiProxyObject.setTransaction(transaction);
            mySessionManager.updateSession(transaction);
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } catch (MxUndefinedWMIProxyException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        DEBUG.exit(METHOD_NAME);

        return (wmiProxyObject);
    }
    
    /**
     * No transaction, no privilege check, no log entry and no session update; it only reads
     * through the manager and rethrows an unknown ID.
     */
    public MxWMIProxy getWMIProxy(long wmiproxyID)
	throws MxUndefinedWMIProxyException {
	
		String METHOD_NAME = "getWMIProxy(MxTransaction, wmiproxyID)";
		
		DEBUG.log("Getting WMIProxy: " + wmiproxyID);
	
		MxWMIProxy wmiProxyObject;
		
		try {
			wmiProxyObject =
				myManager.read(wmiproxyID);
		} catch (MxUndefinedWMIProxyException e) {
			throw e;
		}
	
		DEBUG.exit(METHOD_NAME);
	
		return (wmiProxyObject);
	}        

    
    
    //  Reads the WMI proxy identified by the given GUID.
    public MxWMIProxy getIDforWMIProxy(MxTransaction transaction, MxGUID wmiproxyGUID)
    throws MxInvalidTransactionException, MxUndefinedWMIProxyException {

        String METHOD_NAME = "getWMIProxy(MxTransaction,GUID)";
        
        
        
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
            "com.hp.mx.core.daemon.MxTransaction");

        // The transaction is checked a second time under the GUID's index and type name; the GUID
        // itself is never checked for null here.
        verifyParameter(transaction, METHOD_NAME, 1,
            "com.hp.mx.core.objectmodel.MxGUID");
        
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_WMI_PROXY);
        MxWMIProxy wmiProxyObject;
        

        try {
            MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
            
            logObject.setUserName(sessionUser.getName().toString());
            // The log records the log type itself, not the proxy's ID.
            logObject.setTypeName(MxLogType_t.MX_WMI_PROXY.toString());
            wmiProxyObject =
                myManager.read(new MxObjectID(wmiproxyGUID));
            wmiProxyObject.setTransaction(transaction);
            mySessionManager.updateSession(transaction);
        } catch (MxUndefinedWMIProxyException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        } catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }
        
        DEBUG.exit(METHOD_NAME);

        return (wmiProxyObject);
    }
    
    
    /**
     * Lists all WMI proxy objects.
     * 
     * @param transaction The transaction to be used for the list operation.
     * 
     * @return A list of all objects of the type managed by the manager involved in the transaction, 
     * or an empty list if there are no objects of the managed types.
     */
    public List getWMIProxyList(MxTransaction transaction)
        throws MxInvalidTransactionException {
        
        String METHOD_NAME = "getWMIProxyList(MxTransaction)";

        
        
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
        "com.hp.mx.core.daemon.MxTransaction");
        
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_WMI_PROXY);
        List wmiProxyList;

        try {
            mySessionManager.verifyTransaction(transaction, null);
            // Every proxy in the returned list is bound to this transaction before return; the
            // loop runs no times on an empty list.
            wmiProxyList = myManager.listObjects();
       
            int wmiProxyListSize = wmiProxyList.size();
            for (int i = 0; i < wmiProxyListSize; i++) {
                MxWMIProxy wmiProxy = (MxWMIProxy) wmiProxyList.get(i);
                wmiProxy.setTransaction(transaction);
            } //for
            
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }


        DEBUG.exit(METHOD_NAME);

        return (wmiProxyList);
    }
    /**
     * Lists all WMI proxy objects without transaction dependency
     * 
     * 
     * @return A list of all objects of the type managed by the manager involved in the transaction, 
     * or an empty list if there are no objects of the managed types.
     */
    public List getWMIProxyList() {
        
        String METHOD_NAME = "getWMIProxyList()";
        
        
        
        DEBUG.enter(METHOD_NAME);

        
        // The log object is created but never filled in or written; this overload does no
        // permission check and no session update.
        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_WMI_PROXY);
        List wmiProxyList = myManager.listObjects();
        
        DEBUG.exit(METHOD_NAME);

        return (wmiProxyList);
    }
    /**
     * Checks for the definition of the specified WMI proxy name.
     * 
     * @param transaction The transaction to be used for the check operation.
     * @param wmiproxyName The WMI proxy name to be checked for definition.
     * 
     * @return true if the specified WMI proxy name is defined, false otherwise.
     */
    public boolean isDefinedWMIProxyName(MxTransaction transaction, MxWMIProxyName wmiproxyName)
        throws MxInvalidTransactionException {
        
        String METHOD_NAME = "isDefinedWMIProxyName(MxTransaction, MxWMIProxyName)";
        
        
        DEBUG.enter(METHOD_NAME);

        verifyParameter(transaction, METHOD_NAME, 0,
        "com.hp.mx.core.daemon.MxTransaction");

        verifyParameter(wmiproxyName, METHOD_NAME, 1,
        "com.hp.mx.core.wmiproxymanager.MxWMIProxyName");

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_WMI_PROXY);
        boolean answer;
        
        try {
            mySessionManager.verifyTransaction(transaction, null);
            // Definition is decided by the manager from the name alone; a failed transaction check
            // is logged and rethrown.
            answer = myManager.isDefined(wmiproxyName);
            mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }

        DEBUG.log(wmiproxyName.toString() + " defined: " + answer);
        
        DEBUG.exit(METHOD_NAME);

        return (answer);
    }


    /**
     * Returns a list of IDs for WMI proxies. Due to concurrency considerations, the result of using the
     * returned <code>MxObjectID</code>s to reinstantiate WMI proxies may change quickly after collection.
     * 
     * @param transaction The transaction to be used for the list operation.
     * 
     * @return A list of MxObjectIds for all WMI proxies if the session user has the tool authorization
     * privilege, <code>null</code> otherwise.
     */
    public List getWMIProxyIDsList(MxTransaction transaction)
        throws MxInvalidTransactionException { 
        
        // The trace name differs from the method signature, so trace output shows this string.
        String METHOD_NAME = "getWMIProxyListForSessionUser(MxTransaction)";
        
        
        DEBUG.enter(METHOD_NAME);
        
        verifyParameter(transaction, METHOD_NAME, 0,
            "com.hp.mx.core.daemon.MxTransaction");

        MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_LIST, MxLogType_t.MX_WMI_PROXY);
        List wmiProxyIDList = null;
        
        try {
        	MxUser sessionUser = mySessionManager.verifyTransaction(transaction, null);
        	
        	// Without the tool authorization privilege the result stays null instead of an empty
        	// list, and the trace reports 0.
        	if (sessionUser.hasPrivilege(MxSubjectPrivilege.TOOL_AUTHORIZATION_PRIVILEGE))
        	{
        		wmiProxyIDList = myManager.listObjectIDs();
        	}
        	
        	DEBUG.log("Got " + (wmiProxyIDList == null ? 0 : wmiProxyIDList.size()) + " WMIProxy names");
        	
        	mySessionManager.updateSession(transaction);
        }
        catch (MxInvalidTransactionException e) {
            logFailedResult(logObject, transaction, e, METHOD_NAME);
            throw e;
        }            
        
        DEBUG.exit(METHOD_NAME);

        return (wmiProxyIDList);
    }


    /**
     * Returns a list of the MxGUIDs associated with items with these names.
     * 
     * @param wmiproxyNameList The list of WMIPROXY names to be examined.
     * 
     * @return A list of MxGUID objects for all items with the specified names, or an empty list if there are none.
     */
    List getGUIDsForWMIProxyNames(Collection wmiproxyNameList) {
        
        String METHOD_NAME = "getWMIProxyNames()";
        
        
        
        DEBUG.enter(METHOD_NAME);
        
        
        // The list is sized to the input; names with no stored proxy are skipped without a trace,
        // so the result can be shorter than the input.
        List wmiProxyGUIDList = new ArrayList(wmiproxyNameList.size());
        Iterator iter = wmiproxyNameList.iterator();
        
        while (iter.hasNext()) {
            
            // Every element must be an MxWMIProxyName, or this cast throws ClassCastException.
            MxWMIProxyName wmiProxyName = (MxWMIProxyName) iter.next();
            
            try {
                
                // Each name is wrapped in an MxObjectID to look up the stored proxy, whose GUID is
                // then collected.
                MxWMIProxy wmiProxy = myManager.read(new MxObjectID(wmiProxyName));
                wmiProxyGUIDList.add(wmiProxy.getGUID());
            }
            catch (MxUndefinedWMIProxyException e) {
            	//  TODO  consider adding a debug here?
            }
        }                
        
        DEBUG.exit(METHOD_NAME);

        return (wmiProxyGUIDList);
    }
	//
    //
    // Utility for retrieving class information
    //
    //  
 	 static Class controllerClass;
 	 /**
 	  * Cached Class objects, filled in on first use by classForName; concurrent first uses at
 	  * worst load the same class twice.
 	  */
 	 static Class transactionClass;
 	 static Class wmiProxyClass;
 	
 	/**
 	 * A missing class is rethrown as NoClassDefFoundError, an Error, so callers need no
 	 * checked-exception handling for it.
 	 */
 	static Class classForName (String className) {
 		try {
 			return (Class.forName (className));
 		} catch (ClassNotFoundException e) {
 			throw new NoClassDefFoundError (e.getMessage());
 		}
 	}   
	
}
