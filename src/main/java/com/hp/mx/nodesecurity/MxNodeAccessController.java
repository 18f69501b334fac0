package com.hp.mx.nodesecurity;

import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxNonexistentFileException;
import com.hp.mx.utilities.xml.MxInvalidNumericAttributeException;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;

import java.io.File;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.xml.sax.SAXParseException;

/**
 * This class is responsible for making sure the NodeSecurity file is up to date and in good standing.  It also provides the public interface which allows users to perform the following actions on the NodeSecurity file:
 * <br><ul>
 * <br><li> Gets a node credential by node name and by protocol.
 * <br><li> Gets a node credential list by protocol as well as by node name.
 * <br><li> Sets a node.
 * <br><li> Sets multiple nodes.
 * <br><li> Deletes a node.
 * <br><li> Deletes multiple nodes.
 * <br><li> Deletes a node's entire credential information
 * <br><li> Gets a list of node credentials by node id as well as protocol.
 * <br><li> List all node credentials.
 * <br></ul>
  * <SCOPE=EXTERNAL>
 */

public  class MxNodeAccessController
{
	/**
	 * Encapsulation of the node list.
     * <SCOPE=EXTERNAL>
	 */
    public static final String WBEM = "wbem";
	/**
	 * Encapsulation of the node list.
     * <SCOPE=EXTERNAL>
	 */
    public static final String SNMP = "snmp";
	/**
	 * Encapsulation of the node list.
     * <SCOPE=EXTERNAL>
	 */
    public static final String SSH  = "ssh";

	/**
	 * Name of the lock file passed to every getLock and releaseLock call. Each public operation
	 * takes this lock through ensureUpdatedAndLockCredentials and must release it before
	 * returning.
	 */
	private static final String LOCK_FILE = "lock.tmp";
	/**
	 * Static, so it is shared by every controller in the JVM. It holds the modification time of
	 * the node security file as of the last in-memory load, and is compared with the time reported
	 * by getLock to decide whether a read must reload.
	 */
	private static long ourLastFileModTime = 0;
    /**
     * Set in the constructor from util.getNodeFile(). It is replaced if the file is repaired after
     * a parse error, so later operations work on the repaired file.
     */
    File nodefileloc;
    MxNodeSecurityUtils util = null;
    
	/**
	 * Private tracer name string
	 */
	private static final String TRACER_NAME = "MxNodeAccessController";
   /**
	 * Tracer instance for this class
	 */
	private static final DebugSubsystem myDebug = new DebugSubsystem( MxNodeAccessController.class, TRACER_NAME);
        
	/**
	 * Protected, so instances are normally obtained through MxNodeAccessControllerFactory. The
	 * constructor loads the file unconditionally instead of relying on the mod-time check, because
	 * the cache starts empty. Failures are logged rather than thrown, so construction still
	 * succeeds with a bad file.
	 */
	protected MxNodeAccessController() throws MxFileCreateException,
			MxFileLockTimeOutException,                           
			MxNonexistentFileException,                           
			MxInvalidNumericAttributeException,                   
			MxXMLFileProcessingException                          
	{
		String METHOD_NAME = "MxNodeAccessController()";

		myDebug.enter(METHOD_NAME);

		util  = new MxNodeSecurityUtils();
		nodefileloc = util.getNodeFile();

        myDebug.log(10, "Target File:"+nodefileloc);
		try
		{
			/*this sets the lock*/
			this.ensureUpdatedAndLockCredentials(false);

			util.loadXMLNodeSecurityFile(nodefileloc);
            // Record the mod time of the copy just loaded, so the next read does not reload an
            // unchanged file.
            ourLastFileModTime = util.getFileModTime(nodefileloc);
		}
        catch (MxXMLFileProcessingException xmlEx)
        {
            /* 
            * Walk through the exceptions to see if there is a SAX parse Error here.  This indicates we need to fix the file.
            */
            Throwable wrapped = xmlEx.getException();

            // Only a SAX parse error wrapped inside the processing exception counts as a damaged
            // file. Other XML processing failures are logged but leave the file as it is.
            if(wrapped != null && wrapped.getCause() != null && wrapped.getCause() instanceof  SAXParseException)
            {
                myDebug.error("Node security file is bad!!");
                /* lets go fix the file*/
                nodefileloc = util.repairFileDueToError(nodefileloc);
                // The repaired file has a new mod time. Caching it keeps the next read from
                // reloading the file it just repaired.
                ourLastFileModTime = util.getFileModTime(nodefileloc);
            }
            myDebug.exception(xmlEx);
        }
        catch (Exception ex)
        {
            /*
             * Here I just want to log and ignore and exception because we are in the constructor
             */
            myDebug.error("Node security file is bad!!");
            // Any other failure is swallowed so that the factory still gets a controller.
            myDebug.exception(ex);
        }
		finally
		{
            /*
             * Be sure and release the lock here
             */
			util.releaseLock(LOCK_FILE);
		}

		myDebug.exit(METHOD_NAME);

		return;
	}

	//--------------------------------------
	// public methods
	//--------------------------------------

	/**
	 * Returns the credential representing the specifed node and its protocol. This will get the first of possibly multiple credentials.
	 *
     * @param nodeName the node name
     * @param protocol the protocol.
     * @throws com.hp.mx.nodesecurity.MxProtocolException
     * @throws com.hp.mx.nodesecurity.MxFileCreateException
     * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
     * @throws com.hp.mx.utilities.MxNonexistentFileException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
     * @return com.hp.mx.nodesecurity.MxCredential
     * <SCOPE=EXTERNAL>
	 */

	public synchronized MxCredential getNodeCredential(String nodeName, String protocol)
        throws MxProtocolException,                           
			MxFileCreateException,
			MxFileLockTimeOutException,
			MxNonexistentFileException,
			MxInvalidNumericAttributeException,
			MxXMLFileProcessingException
	{
		String METHOD_NAME = "MxCredential::getNodeCredential(nodeName, protocol)";
		myDebug.enter(METHOD_NAME);

		MxCredential credential=null;

		// Readers pass true so the in-memory copy is reloaded if another writer changed the file
		// since the last load.
		this.ensureUpdatedAndLockCredentials(true);

        try
        {
            // Protocols are matched in lower case, so "SNMP" and "snmp" find the same entry. A
            // null protocol fails here with a NullPointerException before the lookup.
            credential = util.findCredential(nodeName, protocol.toLowerCase() );
        }
        catch(MxProtocolException mpe)
        {
            mpe.printStackTrace();
            myDebug.log(10, "Released lock");
            throw mpe;
        }
        finally
        {
            /*
             * Be sure and release the lock here
             */
            util.releaseLock(LOCK_FILE);
        }

		myDebug.exit(METHOD_NAME);

		return credential;

	}

	/**
	 * Returns the credential representing the specifed default protocol.
	 *
	 * @param protocol the protocol
     * @throws com.hp.mx.nodesecurity.MxProtocolException
     * @throws com.hp.mx.nodesecurity.MxFileCreateException
     * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
     * @throws com.hp.mx.utilities.MxNonexistentFileException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
     * @return com.hp.mx.nodesecurity.MxDefaultCredential
     * <SCOPE=EXTERNAL>
	 */
	public synchronized MxDefaultCredential getDefaultNodeCredential(String protocol)
   		throws MxProtocolException,
      			MxFileCreateException,
				MxFileLockTimeOutException,
				MxNonexistentFileException,
				MxInvalidNumericAttributeException,
				MxXMLFileProcessingException
	{
		assert(protocol != null);

		String METHOD_NAME = "MxCredential::getNodeCredential(protocol)";

		myDebug.enter(METHOD_NAME);

		myDebug.log(10,"Getting Default: "+protocol);

		boolean create = false;

		MxCredential credential=null;

		protocol = protocol.toLowerCase();

		this.ensureUpdatedAndLockCredentials(true);

        try
        {
            // The single default credential is stored under the reserved node name "@default1".
            // Returns null when no such entry exists, and the cast below passes null through.
            credential = util.findCredential("@default1", protocol );
        }
        catch (MxProtocolException mpe)
        {
            throw mpe;
        }
        finally
        {
            /*
             *Always reslease the lock here
             */
            util.releaseLock(LOCK_FILE);
        }

		if( credential != null)
			myDebug.log(10,"Found (default) Credential:"+credential.toString());
		else
		    myDebug.log(10,"Default Credential is NULL");

		myDebug.exit(METHOD_NAME);

		// The cast relies on findCredential producing an MxDefaultCredential for "@default" node
		// names.
		return (MxDefaultCredential) credential;

	}

    /**
     * Returns a LIST of the credentials representing the specified default protocol.
     *
     * @param protocol the protocol
     * @throws com.hp.mx.nodesecurity.MxProtocolException
     * @throws com.hp.mx.nodesecurity.MxFileCreateException
     * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
     * @throws com.hp.mx.utilities.MxNonexistentFileException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
     * @return a List of MxCredentials
     * <SCOPE=EXTERNAL>
     */
    public synchronized List getDefaultNodeCredentialList(String protocol)
        throws MxProtocolException,
               MxFileCreateException,
               MxFileLockTimeOutException,
               MxNonexistentFileException,
               MxInvalidNumericAttributeException,
               MxXMLFileProcessingException
    {
        assert (protocol != null);

        String METHOD_NAME = "MxCredential::getNodeCredential(protocol)";

        myDebug.enter(METHOD_NAME);

        myDebug.log(10, "Getting Default credential list: " + protocol);

        protocol = protocol.toLowerCase();

        this.ensureUpdatedAndLockCredentials(true);
        List allDefaults;
        try
        {
            // Returns every "@defaultN" entry for the protocol. The result may be null or empty,
            // and both are returned to the caller unchanged.
            allDefaults = util.findAllDefaultCredentials(protocol);
        }
        catch (MxProtocolException mpe)
        {
            throw mpe;
        } finally
        {
            /*
             *Always reslease the lock here
             */
            util.releaseLock(LOCK_FILE);
        }
        if (allDefaults != null  && allDefaults.size() > 0)
        {
            /* order the creds by their natural order */
            Collections.sort(allDefaults);
            myDebug.log(10, "Found (default) Credentials:");
        }
        else
        {
            myDebug.log(10, "Default Credential is NULL");
        }
        myDebug.exit(METHOD_NAME);

        return allDefaults;
    }

    /**
	 * Sets the provided node as an element in the node security file. If the credential is already set for the protocol, it will be overritten.
	 *
	 * @param credential
     * @throws com.hp.mx.nodesecurity.MxProtocolException
     * @throws com.hp.mx.nodesecurity.MxFileCreateException
     * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
     * @throws com.hp.mx.utilities.MxNonexistentFileException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
     * @return boolean
     * <SCOPE=EXTERNAL>
	 */

	public synchronized boolean setNodeCredential(MxCredential credential)
			throws MxProtocolException,
				MxFileCreateException,
				MxFileLockTimeOutException,
				MxNonexistentFileException,
				MxInvalidNumericAttributeException,
				MxXMLFileProcessingException
	{
		String METHOD_NAME = "MxNodeAccessController::setNodeCredentials(MxCredential)";

		myDebug.enter(METHOD_NAME);

		boolean success = true;

		// Passes true, so the in-memory copy is reloaded if the file changed since the last load.
		// The change is then applied to the latest copy.
		this.ensureUpdatedAndLockCredentials(true);

        try
        {
    	// An existing entry for the same node and protocol is overwritten rather than duplicated.
    	util.addXMLNode(credential);
        }
        finally
        {
        /*
         * Be sure and release the lock here
         */
        util.releaseLock(LOCK_FILE);
        }

		myDebug.exit(METHOD_NAME);


		return success;
	}

	/**
	 * Sets this group of nodes from a preformatted XML file <br>
	 * these nodes are added to the current node security file
	 * @param filename
     * @throws com.hp.mx.exceptions.MxException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @return boolean
     * <SCOPE=EXTERNAL>
	 */

	public synchronized boolean setNodeCredentials(String filename)
		throws MxException,
				MxInvalidNumericAttributeException
	{
		String METHOD_NAME = "MxNodeAccessController::setNodeCredentials(String)";

		myDebug.enter(METHOD_NAME);


		boolean success = true;

		Vector credentials = new Vector();

   		this.ensureUpdatedAndLockCredentials(true);

		try
		{
		// Parses the given XML file into a Vector of credentials. Each one is then merged into the
		// current file one at a time.
		credentials = util.addXMLNodes(filename);

		for(int i=0; i < credentials.size(); i++)
		{
			util.addXMLNode((MxCredential)credentials.elementAt(i));
		}
		}
		finally
		{
         /*
         * Be sure and release the lock here
         */
        util.releaseLock(LOCK_FILE);
		}

		myDebug.exit(METHOD_NAME);

		return success;
	}
	/**
	 * Sets the provided node as an element in the node security file. If the credential is already set for the protocol, it will be overritten.
	 *
	 * @param credential
     * @throws com.hp.mx.nodesecurity.MxProtocolException
     * @throws com.hp.mx.nodesecurity.MxFileCreateException
     * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
     * @throws com.hp.mx.utilities.MxNonexistentFileException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
     * @return boolean
     * <SCOPE=EXTERNAL>
	 */

	public synchronized boolean setDefaultNodeCredential(MxDefaultCredential credential)
			throws MxProtocolException,
				MxFileCreateException,
				MxFileLockTimeOutException,
				MxNonexistentFileException,
				MxInvalidNumericAttributeException,
				MxXMLFileProcessingException
	{
		String METHOD_NAME = "MxNodeAccessController::setNodeCredential(MxDefaultCredential)";

		myDebug.enter(METHOD_NAME);

		boolean success = true;

		// The default credential is written under the fixed name "@default1" whatever its default
		// id, so this always replaces the first default.
		MxCredential cred = new MxCredential("@default1",
					credential.getProtocol(),
					credential.getUsername(),
					credential.getPassword());

    	this.ensureUpdatedAndLockCredentials(true);

            try
            {

                util.addXMLNode(cred);

            }
            catch (MxException mpe)
            {
                 /*
                 * Be sure and release the lock here
                 */
                util.releaseLock(LOCK_FILE);                
                throw mpe;
            }
       /*
         * Be sure and release the lock here
         */
        util.releaseLock(LOCK_FILE);

		myDebug.exit(METHOD_NAME);

		return success;
	}


    /**
	 * Sets the provided node as an element in the node security file. If the credential is already set for the protocol, it will be overwritten.
	 *
	 * @param credentialList
     * @throws com.hp.mx.nodesecurity.MxProtocolException
     * @throws com.hp.mx.nodesecurity.MxFileCreateException
     * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
     * @throws com.hp.mx.utilities.MxNonexistentFileException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
     * @return boolean
     * <SCOPE=EXTERNAL>
	 */

    public synchronized boolean setDefaultNodeCredentialList(List credentialList, String proto)
            throws MxProtocolException,
                   MxFileCreateException,
                   MxFileLockTimeOutException,
                   MxNonexistentFileException,
                   MxInvalidNumericAttributeException,
                   MxXMLFileProcessingException
    {
        // Replaces the whole set of default credentials for one protocol. All entries must share
        // that protocol. Old defaults are removed before new ones are added, so ids that are
        // absent from the new list disappear.
        String METHOD_NAME = "MxNodeAccessController::setNodeCredential(MxDefaultCredential)";

        myDebug.enter(METHOD_NAME);

        boolean success = true;

        Iterator iter = credentialList.iterator();
        while (iter.hasNext())
        {
            MxDefaultCredential defCred = (MxDefaultCredential) iter.next();
            // With a null proto, the protocol of the first element becomes the required protocol.
            // For example, with a null proto and the list [snmp, snmp, wbem], proto becomes "snmp"
            // and the third element throws MxProtocolException("snmp").
            if (proto == null)
            {
                proto = defCred.getProtocol();
                continue;
            }

            if (!proto.equals(defCred.getProtocol()))
            {
                // Thrown before any lock is taken, so a mixed-protocol list changes nothing.
                throw new MxProtocolException(proto);
            }
        }

        // Called before this method takes the lock. The call acquires and releases the lock
        // itself, so it must not run while the lock below is held.
        List curList = this.getDefaultNodeCredentialList(proto);

        this.ensureUpdatedAndLockCredentials(false);
        // The write lock does not refresh, so the file is reloaded explicitly. Removals then act
        // on the latest file contents rather than a stale copy.
        util.loadXMLNodeSecurityFile(nodefileloc); // hard reload
        iter = curList.iterator();
        while (iter.hasNext())
        {
            MxDefaultCredential defCred = (MxDefaultCredential) iter.next();
            // The stored node name is "@default" followed by the default id; for example, id 2
            // gives "@default2".
            MxCredential cred = new MxCredential("@default" + defCred.getDefaultId(),
                    defCred.getProtocol(),
                    defCred.getUsername(),
                    defCred.getPassword());
            util.removeXMLNode(cred); // remove it and any empty elements left
            // Removing a credential can leave an empty element behind. Cleaning after each removal
            // keeps the next lookup from matching leftovers.
            util.cleanEmptyElements();
        }

        iter = credentialList.iterator();
        while (iter.hasNext())
        {
            MxDefaultCredential defCred = (MxDefaultCredential) iter.next();
            // toss any creds that have a blank username
            if (defCred.getUsername().trim().length() > 0)
            {
                MxCredential cred = new MxCredential("@default" + defCred.getDefaultId(),
                        defCred.getProtocol(),
                        defCred.getUsername(),
                        defCred.getPassword());
                try
                {
                    myDebug.log(20, "save credential " + cred);
                    util.addXMLNode(cred);
                } catch (MxException mpe)
                {
                    /*
                     * Be sure and release the lock here
                     */
                    util.releaseLock(LOCK_FILE);
                    throw mpe;
                }
            }
        }

        /*
          * Be sure and release the lock here
          */
        util.releaseLock(LOCK_FILE);

        myDebug.exit(METHOD_NAME);

        return success;
    }

    /**
	 * Removes the provided credential node from the defined security file.
	 *
	 * @param credential
     * @throws com.hp.mx.nodesecurity.MxFileCreateException
     * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
     * @throws com.hp.mx.utilities.MxNonexistentFileException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
     * @return boolean
     * <SCOPE=EXTERNAL>
	 */

	public synchronized boolean deleteNodeCredential(MxCredential credential)
			    throws MxFileCreateException,
				MxFileLockTimeOutException,
				MxNonexistentFileException,
				MxInvalidNumericAttributeException,
				MxXMLFileProcessingException
	{
		String METHOD_NAME = "MxNodeAccessController::deleteNodeCredential(MxCredential)";

		myDebug.enter(METHOD_NAME);

		boolean success = true;

		this.ensureUpdatedAndLockCredentials(false);

		// cleanEmptyElements below drops any node element left with no credentials after the
		// removal.
		util.removeXMLNode(credential);

        util.cleanEmptyElements();

         /*
         * Be sure and release the lock here
         */
        util.releaseLock(LOCK_FILE);

		myDebug.exit(METHOD_NAME);

		return success;
	}

	/**
	 * Removes the provided node from the defined security file.
	 *
	 * @param theNode
     * @throws com.hp.mx.nodesecurity.MxFileCreateException
     * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
     * @throws com.hp.mx.utilities.MxNonexistentFileException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
     * @return boolean
     * <SCOPE=EXTERNAL>
	 */

	public synchronized boolean deleteNode(MxNode theNode)
			    throws MxFileCreateException,
				MxFileLockTimeOutException,
				MxNonexistentFileException,
				MxInvalidNumericAttributeException,
				MxXMLFileProcessingException
	{
		String METHOD_NAME = "MxNodeAccessController::deleteNodeCredential(MxCredential)";

		myDebug.enter(METHOD_NAME);

		boolean success = true;

		this.ensureUpdatedAndLockCredentials(false);

		// Every credential whose node name equals the node's network name is collected, across all
		// protocols.
		List nodesCreds = util.findCredentialsByNode(theNode.getNetworkName());

        for(Iterator iter = nodesCreds.iterator(); iter.hasNext();)
        {
            MxCredential curCred = (MxCredential) iter.next();
            // Each credential found for the node is deleted, so the node loses all of its
            // protocols at once.
            util.deleteNode(curCred);
        }

        /*
         * Be sure and release the lock here
         */
        util.releaseLock(LOCK_FILE);

		myDebug.exit(METHOD_NAME);

		return success;
	}

    /**
	 * Removes the provided default credential node from the defined security file.
	 *
	 * @param credential
     * @throws com.hp.mx.nodesecurity.MxFileCreateException
     * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
     * @throws com.hp.mx.utilities.MxNonexistentFileException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
     * @return boolean
     * <SCOPE=EXTERNAL>
	 */



	public synchronized boolean deleteNodeCredential(MxDefaultCredential credential)
			    throws MxFileCreateException,
				MxFileLockTimeOutException,
				MxNonexistentFileException,
				MxInvalidNumericAttributeException,
				MxXMLFileProcessingException
	{
		String METHOD_NAME = "MxNodeAccessController::deleteNodeCredential(MxDefaultCredential)";

		myDebug.enter(METHOD_NAME);

		boolean success = true;

		// Only the entry named "@default1" is targeted, matching setDefaultNodeCredential.
		// Defaults with other ids are not affected.
		MxCredential cred = new MxCredential("@default1",
					credential.getProtocol(),
					credential.getUsername(),
					credential.getPassword());

		this.ensureUpdatedAndLockCredentials(false);

		util.removeXMLNode(cred);


         /*
         * Be sure and release the lock here
         */
        util.releaseLock(LOCK_FILE);

		myDebug.exit(METHOD_NAME);

		return success;
	}


	/**
	 * This method removes the list of nodes and associated
	 * credentials from within in a properly formated XML file.
	 *
	 * @param filename
     * @throws com.hp.mx.exceptions.MxException
     * @return boolean
     * <SCOPE=EXTERNAL>
	 */

	public synchronized boolean deleteNodeCredentials(String filename)
			throws MxException
	{
		String METHOD_NAME = "MxNodeAccessController::deleteNodeCredentials(String)";

		myDebug.enter(METHOD_NAME);

		boolean success = true;

		Vector credentials = new Vector();

		int irefCount = 0;

		int arefCount = 0;

   		this.ensureUpdatedAndLockCredentials(false);

		try
		{
		// The same parser used for adding is reused here. Each credential listed in the file is
		// removed from the node security file.
		credentials = util.addXMLNodes(filename);


		for(int i=0; i < credentials.size(); i++)
		{
			util.removeXMLNode((MxCredential)credentials.elementAt(i));
		}
		}
		finally
		{
        /*
         * Be sure and release the lock here
         */
        util.releaseLock(LOCK_FILE);
		}

		myDebug.exit(METHOD_NAME);

		return success;
	}


	/**
	 * Returns a list of all credentials in the node security file.
     * @throws com.hp.mx.nodesecurity.MxFileCreateException
     * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
     * @throws com.hp.mx.utilities.MxNonexistentFileException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
     * @return java.util.List
     * <SCOPE=EXTERNAL>
	 */

	public synchronized List listAllNodeCredentials()
			throws MxFileCreateException,
				MxFileLockTimeOutException,
				MxNonexistentFileException,
				MxInvalidNumericAttributeException,
				MxXMLFileProcessingException
	{
		String METHOD_NAME = "MxCredential::listAllNodeCredential()";

		myDebug.enter(METHOD_NAME);

		// The refresh under the lock makes the in-memory copy current before the full list is read
		// below.
		this.ensureUpdatedAndLockCredentials(true);

        /*
         * Be sure and release the lock here
         */
        util.releaseLock(LOCK_FILE);
        
		myDebug.exit(METHOD_NAME);

		// The list comes from the in-memory copy refreshed above.
		return util.listAllCredentials();
	}

	/**
	 * Returns a list of all credentials matching the specified node name.
	 *
	 * @param nodeName the node name
	 * @throws com.hp.mx.nodesecurity.MxFileCreateException
	 * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
	 * @throws com.hp.mx.utilities.MxNonexistentFileException
	 * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
	 * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
	 * @return java.util.List
	 * <SCOPE=EXTERNAL>
	 */
	public synchronized List listNodeCredentialsByNode(String nodeName)
			throws MxFileCreateException,
				MxFileLockTimeOutException,
				MxNonexistentFileException,
				MxInvalidNumericAttributeException,
				MxXMLFileProcessingException
	{
		String METHOD_NAME = "MxCredential::listNodeCredentialsByNode(String protocol)";

		myDebug.enter(METHOD_NAME);

		this.ensureUpdatedAndLockCredentials(true);

        myDebug.log(20, "Finding credential for nodename: \"" + nodeName + "\"");
		// The node name is used as given; it is not lower-cased the way protocols are.
		List nodeCreds = util.findCredentialsByNode(nodeName);

        util.releaseLock(LOCK_FILE);
        
		myDebug.exit(METHOD_NAME);
		return nodeCreds;
		
	}

    /**
     * Returns a list of all credentials matching the specified node name and protocol.
     *
     * @param nodeName the node name
     * @param protocol the protocol
     * @throws com.hp.mx.nodesecurity.MxFileCreateException
     * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
     * @throws com.hp.mx.utilities.MxNonexistentFileException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
     * @return java.util.List
     * <SCOPE=EXTERNAL>
     */
    public synchronized List listNodeCredentialsByNodeAndProtocol(String nodeName, String protocol)
            throws MxFileCreateException,
            MxFileLockTimeOutException,
            MxNonexistentFileException,
            MxInvalidNumericAttributeException,
            MxXMLFileProcessingException
    {
        String METHOD_NAME = "MxCredential::listNodeCredentialsByNodeAndProtocol(String nodeName, String protocol)";

        myDebug.enter(METHOD_NAME);

        this.ensureUpdatedAndLockCredentials(true);

        // Only the protocol is lower-cased; the node name must match as stored.
        List creds = util.findCredentialsByNodeAndProtocol(nodeName, protocol.toLowerCase());

        util.releaseLock(LOCK_FILE);
        
        myDebug.exit(METHOD_NAME);
        return creds;
    }


	/**
	 * Returns a list of all credential entries matching the specifed protocol.
	 *
	 * @param protocol
	 *
     * @throws com.hp.mx.nodesecurity.MxFileCreateException
     * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
     * @throws com.hp.mx.utilities.MxNonexistentFileException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
     * @return java.util.List
     * <SCOPE=EXTERNAL>
	 */

	public synchronized List listNodeCredentialsByProtocol(String protocol)
			throws MxFileCreateException,
				MxFileLockTimeOutException,
				MxNonexistentFileException,
				MxInvalidNumericAttributeException,
				MxXMLFileProcessingException
	{
		String METHOD_NAME = "MxCredential::listNodeCredentialsByProtocol(String protocol)";

		myDebug.enter(METHOD_NAME);

    	this.ensureUpdatedAndLockCredentials(true);


		// A null protocol raises a NullPointerException here, after the lock is taken.
		List protoCreds = util.findCredentialsByProtocol(protocol.toLowerCase());

        util.releaseLock(LOCK_FILE);
        
    	myDebug.exit(METHOD_NAME);

		return protoCreds;
	}

	//--------------------------------------
	// internal methods
	//--------------------------------------
    /**
     * Used internally to check and maintain the lock and node security file
     * @param refreshCredentials
     * @throws com.hp.mx.nodesecurity.MxFileCreateException
     * @throws com.hp.mx.nodesecurity.MxFileLockTimeOutException
     * @throws com.hp.mx.utilities.MxNonexistentFileException
     * @throws com.hp.mx.utilities.xml.MxInvalidNumericAttributeException
     * @throws com.hp.mx.utilities.xml.MxXMLFileProcessingException
     * <SCOPE=INTERNAL>
     */
	public void ensureUpdatedAndLockCredentials(boolean refreshCredentials)
						throws
							MxFileCreateException,
							MxFileLockTimeOutException,
							MxNonexistentFileException,
							MxInvalidNumericAttributeException,
							MxXMLFileProcessingException
	 {
		// Always acquires LOCK_FILE, whatever the flag; every caller must release it. The reload
		// happens only when refreshCredentials is true and the file's time differs from the cached
		// one. Setters pass true; the other writers pass false and keep their current in-memory
		// copy.
		long   initModTime = 0;
		long   actModTime  = 0;

		// The file time is read before locking so getLock can report whether the file was
		// rewritten while this call waited for the lock.
		initModTime = util.getFileModTime(nodefileloc);
    
   		// try and get the lock -- pass the NSF's time so we know if it has been updated during this call
		actModTime = util.getLock(LOCK_FILE,initModTime,nodefileloc);

	 	myDebug.fine("File Mod time: {0}  Current cached value is {1} ",
			new Object[] {new Long(actModTime),
				   		  new Long(ourLastFileModTime)});

		// if the file has changed get the latest copy
		if( ((actModTime != ourLastFileModTime)) && (refreshCredentials))
		{
            /* remember the file's current mod time for the cached copy */
            ourLastFileModTime = util.getFileModTime(nodefileloc);

			myDebug.log(10, "getNodeCredentials file mod time:"+ourLastFileModTime);
			util.loadXMLNodeSecurityFile(nodefileloc);
		}
	}
}	//Class MxNodeAccessController
