package com.hp.mx.core.controllers;

import com.hp.mx.cli.exceptions.MxUnknownHostException;
import com.hp.mx.cli.utilities.MxIdentifyUtility;
import com.hp.mx.core.automation.AutomationEvent;
import com.hp.mx.core.automation.GenericEvent;
import com.hp.mx.core.automation.InterconnectEngine;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogCategory_t;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.MxInvalidIPAddressException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.core.tools.discovery.DiscoveryEventData;
import com.hp.mx.core.tools.discovery.DiscoveryStatusDisplay;
import com.hp.mx.core.tools.discovery.components.ParseIpRanges;
import com.hp.mx.core.tools.identification.DeviceIdentificationEventData;
import com.hp.mx.core.tools.identification.IdentifierPluginData;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxDefaultUser;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.xml.MxXMLFilenameFilter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DiscoveryController extends MxController implements DiscoverySources_t
{
	/**
	 * This automation will be fired for user interactive identification requests
	 */
	public static String AUTOMATION_EVENT_FOR_DISCOVERY_ID_REQUEST = "core.discover.identify";
	/**
	 * Discard IP range holds the globally excluded IP ranges, event based
	 * discovery is not done for addresses in it
	 */
	private static ParseIpRanges discardIPRange = null;
	/**
	 * This flag will get set by the global setting for snmp trap discovery
	 * if this is false then events do not trigger discovery
	 */
	private static boolean okToDiscoveryFromEvent = false;
	/**
	 * If we are loading the global settings from the DB first time then update the range
	 */
	private static boolean needUpdateRange = true;
	/**
	 * This is the hashmap of last ip addresses discovered from traps that we are holding
	 * for short period to prevent re-discovery of the same device
	 */
	private static HashMap lastIpsDiscoveredViaEvent = new HashMap();

   /**
    * This is our local default discovery controller used by some agents that discover on event
    */
   private static DiscoveryController ourDiscoveryController;
  
	/**
	 * This is a List of the identifiers that have been loaded
	 */
	private List myIdentifierList = null;
	
   /**
    * this is our node controller object used for discovery
    */
   private MxNodeController myNodeController;
  
   private static DebugSubsystem discoveryDebug = new DebugSubsystem(DiscoveryController.class, "This handles the discovery process in general");

	/**
	 * This is the private constructor for the class
	 */
	private DiscoveryController() throws MxObjectPersistenceException
	{
		try
      {
         myNodeController = MxNodeController.getDefaultController();
      }
      catch (MxObjectPersistenceException ex)
      {
         discoveryDebug.log(2, "Error getting reference to the node controller!"+ex);
         // Rethrown so getDefaultController leaves the shared instance unset.
         throw ex;
      }
	}

   /**
    * This is the entry point to get the discovery controller object
    */
   public static synchronized DiscoveryController getDefaultController()
   {
      // A failed construction leaves the field null, so this call returns null and the next call
      // tries again.
      if (ourDiscoveryController == null)
      {
         try
         {
            ourDiscoveryController = new DiscoveryController();
				// Uses the JDK-internal sun.net class to log how long the JVM caches successful
				// and failed name lookups.
				discoveryDebug.log(2,"Current ttl policy cache time is (-1 = cache forever) "+  sun.net.InetAddressCachePolicy.get());
				discoveryDebug.log(2,"Current neg policy cache time is (-1 = cache forever) "+  sun.net.InetAddressCachePolicy.getNegative());
         }
         catch (MxObjectPersistenceException ex)
         {
            discoveryDebug.log(2, "Error getting reference to the node controller!"+ex);
         }
      }
      return ourDiscoveryController;
   }
  
	/**
	 * This is used to perform the discovery process, the name of the device should be set on the 
	 * MxNode when the call is made. This is the external discovery entry point.
	 */
	public void discoverASystem(MxTransaction aTransaction, MxNode aNode, boolean runIdentification,
      boolean isEventBased, boolean waitUntilAdded,
      AutomationEvent origEvent,String discSource) throws MxInvalidNodeNameException, MxInvalidTransactionException, MxInvalidIPAddressException
   {
      discoverASystem(aTransaction,aNode,runIdentification,isEventBased,waitUntilAdded,origEvent,discSource,null);
   }
		/**
		 * This is used to perform the discovery process, the name of the device should be set on the 
		 * MxNode when the call is made.
		 */
		public void discoverASystem(MxTransaction aTransaction, MxNode aNode, 
                                  boolean runIdentification, 
                                  boolean isEventBased, 
                                  boolean waitUntilAdded, 
                                  AutomationEvent origEvent, 
                                  String discSource, 
                                  DiscoveryStatusDisplay discoveryStatus) 
    throws MxInvalidNodeNameException, MxInvalidTransactionException, MxInvalidIPAddressException
		{
		  assert aTransaction != null;
		  assert aNode != null;
		  assert discSource != null;
		  final String METHOD_NAME = "discoverASystem()";
		  if (  aNode.getName() == null )
			{
			  MxInvalidNodeNameException e = new MxInvalidNodeNameException( MxInvalidNodeNameException.NAME_NULL, null);
			  discoveryDebug.log(10, "Invalid / no node name provided ");
			  throw e;
			}
		  // If we are doing an IPX discovery then no need to process further here, looks like 
		  // mostly an  improvement for some of the exceptions related to IP
		  if (aNode.getIPXAddressList() != null && aNode.getIPXAddressList().size() > 0)
			{
			  discoveryDebug.log(10, "Discovery using IPX node ");
			}
			else
			  {
				 try
					{
					  // This will set the one thing we know, the admin address
					  // but will cause an MxUnknownHostException, 
					  // if that hostname has no IP yet (commonly happens from traps
						// when trap sent from a NIC IP but no DNS entry has been created
					  MxIdentifyUtility.normalize(aNode);
					}
				 catch( MxUnknownHostException e)
          {
            discoveryDebug.error("Processing handled name exception ");
					  discoveryDebug.exception(e);
					  // if the name or hostname has not been set yet set them so
					  // at least we have something to use for name related processing
					  // downstream
					  if ( ! MxIdentifyUtility.isSet(aNode.getNameString(), true  )  )
						  aNode.setName(new MxNodeName(aNode.getHostName()));
					  
					  // Name and host name fill each other in when one is unset, so later
					  // name-based steps have something to use.
					  if (! MxIdentifyUtility.isSet(aNode.getHostName()) )
					    aNode.setHostName(aNode.getNameString());
					}
				 catch(MxInvalidNodeNameException e)
					{
					  // Ok, if we do not have a node name we cannot discover, 
					  // didn't have a node name and ip string to resolve, did not
					  // have an IPx address
					  discoveryDebug.exception(e);
					  throw e;
					}
				 catch( MxInvalidIPAddressException e)
					{
					  // Any IP address error other than the DNS lookup message key is rethrown.
					  discoveryDebug.exception(e);
					  // Only an address that could not be resolved through DNS is accepted,
					  // and only when the discovery was not requested from the CLI or manually
					  if(! e.getMessageKey().equals("IP_ADDRESS_NAME_DNS_MESSAGE")  )
					    throw e;
					  else
						  {
						    // For the DNS lookup failure only, discovery still goes ahead for
						    // other sources; CLI and manual requests, and a null source (possible
						    // when assertions are disabled), get the exception.
						    if ( discSource == null || discSource.equals("cli")  || discSource.equals("Manual"))
								  throw e;
						  }
					}
				}
		  // before we forward node to an event we need to grab the transaction and make sure it is still valid so
		  // we will not be doing a full checkTransactionStatus here, but some of components of it that do not require
		  // the principle to forward on the transaction since it would be null here at this point.
		  MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_RUN, MxLogType_t.MX_DISCOVERY);
		  MxUser aUser = null;
		  try
			{  
			  // The asserts above only run when assertions are enabled, so a null transaction can
			  // reach here; it is then replaced by one for the default full-rights user.
			  if (aTransaction  != null)
				{	
				  aUser = mySessionManager.verifyTransaction(aTransaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
				  logObject.setUser(aUser);
				  aNode.setModifiedBy(aUser.getNameString());
				  if (aNode.getCreatedBy() == null)
				    aNode.setCreatedBy(aUser.getNameString());
				  
				}
			  else
				{
				  // this was null for some reason, may want to exception but for now don't
				  // just assign the default admin user transaction
				  discoveryDebug.log(5, "Warning no transaction provided!!? created core default ");
				  // get the default user
				  MxUser coreUser = MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
				  aTransaction = new MxCoreTransaction(coreUser.getObjectID());  
				}
			  // Now replace the transaction on the node object with a good one
			  aNode.setTransaction(aTransaction);
			  logObject.setTransaction(aTransaction);	

			  // *****START WARNING*******  DO NOT DO ANYTHING THAT WOULD PREVENT
			  //                            COMPLETION OF A DISCOVERY EVENT UNLESS
			  //                            if and countdown latch is stored in eventdata
			  //                            so count down can occur more rapidly
		  
			  // get the most recent Discovery global settings
			  loadGlobalSettings();
			  
			  // If this is an event based discovery check, it against exclude IP list 
			  // to make sure this IP is not excluded from discovery. Also we need to do
			  // some throttling to prevent event flooding with repeated discovery of 
			  // same devices, so lets prevent just instant re-discovery here
			  if (isEventBased)
				{	
				  // this is event based discovery mask for snmp trap based discovery
				  if (! okToDiscoveryFromEvent)
					{
					  discoveryDebug.log(10, "This was an event based discovery request, auto discovery on events is disabled");
					  // While trap discovery is off in global settings, event-based requests stop
					  // here without firing an event or writing a success log.
					  return;
					}
				   
					// first get one address to work off of
    			String ipAddressToUse = null;
    			if (aNode.getPrimaryIPAddress() != null)
    			{
    				ipAddressToUse= aNode.getPrimaryIPAddress();
    			}
    			else
    			{
    				List allIps = aNode.getIPAddressList();
    				if (allIps != null)
    				{
    					Iterator iter = allIps.iterator();
    					while(iter.hasNext())
    					{
    						String curIp = (String) iter.next();
    						if(curIp != null)
    						{
    							ipAddressToUse = curIp;
    							break;
    						}
    					}
    				}
    			}
    			// check to make sure this IP is not excluded
					if (discardIPRange.isInRange(ipAddressToUse))
					  {
						  discoveryDebug.log(10, "Event based IP is not in the allow range");
						  return;
					  }
					// now check to make sure this was not a recent IP.
					// This will prevent looping and flooding of traps
					// triggering repeated discovery.
					Long curTimeStamp = new Long(System.currentTimeMillis());
					// Keyed by the single address chosen above: the primary IP, else the first
					// non-null entry of the IP list.
					Long aTimeStamp = (Long)lastIpsDiscoveredViaEvent.get(ipAddressToUse);
					if (aTimeStamp != null)
					  {
						  // Drops requests for the same address within 60 seconds (1000 * 60 ms)
						  // of the last accepted one. Example: accepted at t = 0, a request at
						  // 59,999 ms returns here; one at 60,000 ms is not earlier than the stamp
						  // plus the window and goes ahead.
						  if ((aTimeStamp.longValue() + (1000 * 60)) > curTimeStamp.longValue())
							{
                discoveryDebug.log(10, "Event based IP was recent, don't retry discover - aka flood...");
							  return;
							}
						  else
							{
							  // lets just keep the latest trap time stamp in data structure to save on memory
							  lastIpsDiscoveredViaEvent.remove(ipAddressToUse);
							}
					  }
					// The stamp is taken only when discovery goes ahead, so dropped requests do
					// not extend the window.
					lastIpsDiscoveredViaEvent.put(ipAddressToUse,curTimeStamp);
				}
		  
		  DiscoveryEventData discoveryEventData = new DiscoveryEventData(aNode,runIdentification, waitUntilAdded,discSource, origEvent, aTransaction,discoveryStatus);
		  
		  // The event source is the shared default instance, not necessarily this object.
		  GenericEvent myDiscoveryEvent = new GenericEvent(ourDiscoveryController, "core.discover.node", discoveryEventData);
		  
		  if (waitUntilAdded)
			{
				// Only this branch blocks the caller, bounded by the 60000 passed to waitForEvent.
				InterconnectEngine.getDefaultEngine().waitForEvent(myDiscoveryEvent, 60000);
			}
		  else
			{
			  InterconnectEngine.getDefaultEngine().fireEvent(myDiscoveryEvent);
			}
		  // do not wait until the event is processed  DO NOT
		  // Do not block anything that triggers discovery other than waitUntilAdded.
		  
		  // log the successful result for all other aspects of this
		  logObject.setTypeName(discSource+":"+aNode.getName().toString());
		  logObject.setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
		  logSuccessfulResult(logObject,aTransaction);
		  // ********** END WARNING  ***** you may now fire all events if discovery is for real
      } // end of big try first try block
      catch(MxInvalidTransactionException e)
      {
        // Only transaction failures are logged as failed; the name and IP exceptions thrown before
        // this try leave without a log entry.
        logFailedResult(logObject, aTransaction, e, METHOD_NAME);
        discoveryDebug.exception(e);
        throw e;
      }
	}
   
   /**
    * Same as other method, just pass along the new ability to wait as a boolean
    */
   public void discoverASystem(MxTransaction aTransaction,
                               MxNode aNode,
                               boolean runIdentification,
                               String discSource,
                               boolean waitUntilAdded)
      throws MxInvalidNodeNameException, MxInvalidTransactionException, MxInvalidIPAddressException
   {
      // not event based, only blocks when waitUntilAdded is set
      discoverASystem(aTransaction,aNode,runIdentification,false,waitUntilAdded,null,discSource);
   }
   
   /**
    * This takes a full node object that was obtained from a device resource object and that is always
    * associated with the node, set any flags requesting identification only
    */
    public void identifyASystem(MxTransaction aTransaction, MxNode sourceNode, boolean skipIdentifiers)
      throws MxInvalidNodeNameException, MxInvalidTransactionException
    {
      assert aTransaction != null;
      assert sourceNode != null;
      final String METHOD_NAME = "identifyASystem()";
      if (  sourceNode.getName() == null )
      {
        MxInvalidNodeNameException e = new MxInvalidNodeNameException( MxInvalidNodeNameException.NAME_NULL, null);
        discoveryDebug.log(10, "Invalid / no node name provided ");
        throw e;
      }
      // The setters below act on this clone, so sourceNode's own modified-by, created-by and
      // transaction are left as they were.
      MxNode aNode = (MxNode)sourceNode.clone();
      MxLog logObject = createDefaultLogObject(MxLogAction_t.MX_RUN, MxLogType_t.MX_DISCOVERY);
      MxUser aUser = null;
      try
      {
        if (aTransaction  != null)
        {
          aUser = mySessionManager.verifyTransaction(aTransaction, MxSubjectPrivilege.NODE_MODIFICATION_PRIVILEGE);
          logObject.setUser(aUser);
          aNode.setModifiedBy(aUser.getNameString());
          if (aNode.getCreatedBy() == null)
            aNode.setCreatedBy(aUser.getNameString());
          
        }
        else
        {
          // this was null for some reason, may want to exception but for now don't
          // just assign the default admin user transaction
          discoveryDebug.log(5, "Warning no transaction provided!!? created core default ");
          // get the default user
          MxUser coreUser = MxDefaultUser.getDefaultUser(MxUserManager.DEFAULT_FULL_RIGHTS_USER_NAME);
          aTransaction = new MxCoreTransaction(coreUser.getObjectID());  
        }
        // Now replace the transaction on the node object with a good one
        aNode.setTransaction(aTransaction);
        logObject.setTransaction(aTransaction);	
        
        // *****START WARNING*******  DO NOT DO ANYTHING THAT WOULD PREVENT
        //                            COMPLETION OF A DISCOVERY EVENT UNLESS
        //                            if and countdown latch is stored in eventdata
        //                            so count down can occur more rapidly
        
        DiscoveryEventData discoveryEventData = new DiscoveryEventData(aNode,true, false,"ID", null, aTransaction, null);
        // Identification only: runIdentification is true, nothing waits, the source is "ID", and
        // the cloned node is passed in both node positions.
        DeviceIdentificationEventData idData = 
          new DeviceIdentificationEventData(aNode, aNode, discoveryEventData, null,skipIdentifiers);
        GenericEvent identifyEvent = new GenericEvent(this,AUTOMATION_EVENT_FOR_DISCOVERY_ID_REQUEST,idData);
        
        InterconnectEngine.getDefaultEngine().fireEvent(identifyEvent);
        
      } // end of big try first try block  
      catch(MxInvalidTransactionException e)
      {
        logFailedResult(logObject, aTransaction,e,METHOD_NAME);
        discoveryDebug.exception(e);
        throw e;
      }
    }
   
   /**
    * This is to return the node object held as the CMS device by the CMS local host discovery.
    * If something requires the node object from the node controller then use the "getTheCmsNode" method.
    */
   public MxNode getTheCmsDevice()
   {
      return DiscoverTheCMSLocalHost.getTheXeDevice();
   }
   
   /**
    * This is the provide the ability to get back the MxNode object that represents the CMS node itself
    */
   public MxNode getTheCmsNode() throws MxUndefinedNodeException
   {
      // get the device first, then lookup node object based on the same guid
      MxNode cmsDeviceObject = DiscoverTheCMSLocalHost.getTheXeDevice();
      MxObjectID devNodeObjecID = new MxObjectID(cmsDeviceObject.getGUID());
      // The CMS node is looked up by the GUID of the CMS device; both share it.
      return myNodeController.getNode(devNodeObjecID);
   }
   
	/**
	 * This is to get the list of identifiers that have been loaded, this will return them in the
	 * proper order so preicessors are always run first. Loads them if not loaded yet.
	 */
	public synchronized List getLoadedIdentifierList()
	{
	  // Loaded once, on first use; resetLoadedIdentifierList clears it so the next call reads the
	  // files again. Synchronized so concurrent first callers do not both load.
	  if (myIdentifierList == null)
		{
		  loadIdentifiers();
		}
	  if (discoveryDebug.check(25))
		{
		  Iterator iter = myIdentifierList.iterator();
		  while(iter.hasNext())
			{
			  IdentifierPluginData curId = (IdentifierPluginData)iter.next();
				discoveryDebug.log(25,"Id is "+curId.getMyPluginId()+" it's predicessor is "+curId.getPredicessor());
			}
		}
	  return myIdentifierList;
	}
	
	/**
	 * If we update plugins in the future, reset the listing so it will get re-read
	 */
	public synchronized void resetLoadedIdentifierList()
	{
	  myIdentifierList = null;
	}
	
	/**
	 * This is used to force reload of the global settings in the case that they are changed in the 
	 * global settings UI
	 */
	public static void resetGlobalSettings()
	{
	  // Only the exclusion range waits for this flag; the trap discovery switch is reread on every
	  // discovery regardless.
	  needUpdateRange = true;
	}
	/**
	 * This is used at the start of every discover operation to provide the settings for 
	 * discovery of devices
	 */
	private static void loadGlobalSettings()
	{
	  // comparison for snmp trap discovery
	  String addDevByTrap = com.hp.mx.database.GlobalSettings.getProperty("snmpTrapDisc_enabled_state","NOT");
	  // Reread on every call, unlike the exclusion range; a missing setting defaults to "NOT",
	  // which leaves event-triggered discovery off.
	  okToDiscoveryFromEvent = addDevByTrap.equals("checked");
	  if (needUpdateRange)
      {
		  // get the IP ranges specified in the discarded IP string
		  String globalIpExclude = com.hp.mx.database.GlobalSettings.getProperty("exclusion_range_string", "");
		  
		  // Rebuilt only while needUpdateRange is set; because the flag starts true, the first
		  // discovery call always creates discardIPRange, which the event-based exclusion check in
		  // discoverASystem uses right after loading settings.
		  discardIPRange = new ParseIpRanges();
		  
		  // The exclusion setting holds ranges separated by ';'.
		  discardIPRange.add(globalIpExclude,';');
			  // done updating clear the flag
			  needUpdateRange = false;
      }
	} // end of method
	
	/**
	 * This is used to load all the identifiers from the xml that describe them
	 *
	 */
	private void loadIdentifiers()
	{
	  // Created before any file is read, so after an error the list keeps whatever loaded so far,
	  // is still sorted, and is not reloaded until reset.
	  myIdentifierList = new ArrayList();
	  try
      {
          //  get the list  of files;
         File mxIdentFilesDir = MxPathProperty.getExpandedFilePath("IDENTIFICATION",
                                                                    "identifiers");

          discoveryDebug.log(10, "Loading Identification Plugin List from "+mxIdentFilesDir.getAbsolutePath());
          
          FilenameFilter filter = new MxXMLFilenameFilter();

          // listFiles returns null when the directory is missing or cannot be read; no identifiers
          // are loaded then.
          File[] xmlFiles = mxIdentFilesDir.listFiles(filter);

					if (xmlFiles != null)
					  {
						  Document doc = null;
						  for ( int i = 0; i < xmlFiles.length; i++)
							{
							  discoveryDebug.log(10, "File Name : "+xmlFiles[i].toString());
							  doc = parsePluginXml(xmlFiles[i]);
							  // If there is a document process it
							  if (doc != null)
								  processIdentifierFile(doc);
							}
					  }
      }
      catch (Exception ioe)
      {
        discoveryDebug.log(10, "Error loading Identification Plugins"+ioe);
        discoveryDebug.exception(ioe);
      }
	  // now after all are loaded sort so predecessors are first in list
	  sortIdentifiers(myIdentifierList);
	}
	
	/**
	 * This is to read and parse the xml, returns null on any error.
	 */
	private Document parsePluginXml(File xmlFile)
	{
	  Document doc = null;
	  try
	  {
		  DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		  // External entities and external DTDs are turned off, so parsing reads only the plugin
		  // file itself.
		  dbf.setValidating(false);
		  // do not resolve external entities or external DTDs
		  dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		  dbf.setExpandEntityReferences(false);
		  DocumentBuilder db = dbf.newDocumentBuilder();
		  doc = db.parse(xmlFile);
	  }  
	  catch (Exception ex)
	  {
		  discoveryDebug.log(5, "ERROR parsing XML "+ex);
		  discoveryDebug.exception(ex);
	  }
	  return doc;
	} // end of method
	
	/**
	 * For processing within the parsed XMLFile documents
	 * read every plugin definition entry into a structured object
	 */
	private void processIdentifierFile(Document doc)
	{
	  NodeList pluginsInFile = doc.getElementsByTagName("identifier");
	  if (pluginsInFile != null)
		{
		  int curPluginPos = 0;
		  for (curPluginPos = 0; curPluginPos < pluginsInFile.getLength(); curPluginPos++)
			{
			  Element curPluginElement = (Element) pluginsInFile.item(curPluginPos);
			  // getAttribute yields an empty string, not null, when the attribute is absent.
			  String curPluginId = curPluginElement.getAttribute("name");
				String className = getNameAttributeForTag(curPluginElement,"deviceIdentifier");
				// Null when the plugin has no predecessor element; such a plugin is treated as a
				// starter by the sort.
				String predecessorId = getNameAttributeForTag(curPluginElement, "predecessor");
				IdentifierPluginData curPluginData = new IdentifierPluginData(curPluginId,className,predecessorId);
				discoveryDebug.log(15,"Plugin ID= "+curPluginId+", class name is "+className+" predecessor= "+predecessorId);
				// now get the class paths so we know where to load it from
				NodeList classPathList = curPluginElement.getElementsByTagName("classPathList");
				// Class paths are read only when exactly one classPathList element exists;
				// getElementsByTagName matches at any depth, so nested lists count toward that.
				if (classPathList != null && classPathList.getLength() == 1)
				  {
					  Element curClassPathElement = (Element)classPathList.item(0);
						NodeList classPathUrlList = curClassPathElement.getElementsByTagName("classPathUrl");
						int curClassLoaderPos = 0;
						if (classPathUrlList != null)
						  {
							  for (curClassLoaderPos = 0; curClassLoaderPos < classPathUrlList.getLength(); curClassLoaderPos++)
								{
								  String classPathUrl = ((Element)classPathUrlList.item(curClassLoaderPos)).getAttribute("name");
								  curPluginData.addClassPathUrl(classPathUrl);
								  discoveryDebug.log(15,"class path url = "+classPathUrl);
								}
						  }
						NodeList classPathJarList = curClassPathElement.getElementsByTagName("defaultLibJar");
						if (classPathJarList != null)
						  {
							  for (curClassLoaderPos = 0; curClassLoaderPos< classPathJarList.getLength() ; curClassLoaderPos++)
								{
								  String classLibJar = ((Element)classPathJarList.item(curClassLoaderPos)).getAttribute("name");
									curPluginData.addJarFile(classLibJar);
									discoveryDebug.log(15,"class libjar is "+classLibJar);
								}
						  }
				  } // end of have a classpath list to process
				// now add this plugin to our list
				myIdentifierList.add(curPluginData);
			} // end of iteration, one parsing loop through the xml file
		}
	} // end of method
	
	/**
	 * This is for getting the name attribute from the first element with the given tag,
	 * returns null if there is none
	 */
	private String getNameAttributeForTag(Element curElement, String tagName)
	{
	  // Matches descendants at any depth; only the first in document order is used.
	  NodeList nodeElementsForTag = curElement.getElementsByTagName(tagName);
	  if ( nodeElementsForTag != null && nodeElementsForTag.getLength() > 0)
		{
		  Element classElement = (Element) nodeElementsForTag.item(0);
			return classElement.getAttribute("name");
		}
	  discoveryDebug.log(15,"Class Name not sent in identification plugin file");
	  return null;
	}
	
	/**
	 * This is used to get the trimmed text value of a node if it is an element with the given tag,
	 * returns null otherwise
	 */
	private String getTagValue(Node dataNode, String tagName)
	{
		// Only the first child node is read, so a value split by a comment or CDATA section is cut
		// short.
		if (dataNode instanceof Element)
		  {
			  Element dataElement = (Element)dataNode;
				if (dataElement.getTagName().equals(tagName))
				  {
					  Node valNode = dataElement.getFirstChild();
						if ( valNode != null)	
						  {
							  String valueString = valNode.getNodeValue();
								if ( valueString != null )
								  {
									  discoveryDebug.log(15, "Value of  "+ tagName+" IS "+valueString);
										return valueString.trim();
								  }
						  }
				  }
		  }
	  return null;
	}
	
	/**
	 * This will sort an array of plugins so dependent plugins are complete
	 * before plugins run that take them as predecessors
	 */
	private void sortIdentifiers(List identifierList)
	{
	  // Find a starter item and move it to front of list
	  // then start looking
	  boolean haveAStarter = false;
	  int iterCount = 0;
	  for (int pos = 0; pos < identifierList.size(); pos++)
		{
		  // just count how many time this has iterated
		  // if it has to do it more than size * size of this list
		  // then something must be wrong
		  iterCount++;
		  // Caps the sort at size squared iterations; two plugins naming each other as predecessor
		  // would otherwise keep swapping forever. For 5 plugins the sort stops after 25
		  // iterations and leaves the list in whatever order it had reached.
		  if ( iterCount > (identifierList.size() * identifierList.size() ) )
			{
			  discoveryDebug.log(1, "Error Likely Loop detected ");
			  break;
			}
		  // pos goes below zero only when several entries below share the predecessor's id, so
		  // that cntMoved exceeds pos + 1.
		  if (pos >= 0)
			  {
		      IdentifierPluginData curPlugin = (IdentifierPluginData)identifierList.get(pos);
		      // A null predecessor (no predecessor element) and an empty one (element without a
		      // name attribute) both count as a starter and are moved to index 0.
		      if (curPlugin.getPredicessor() == null || curPlugin.getPredicessor().length() == 0)
			    {
				    // we need a list of plugins no starting point would be problematic
				    // go ahead and complain about that, if this was a prestine list
				    // it would probably always have finished but not all of them
				    haveAStarter = true;
				    if (pos != 0)
				      {
					      // move this to front of list
					      identifierList.add(0,identifierList.remove(pos));
				      }
			    }
		      int cntMoved = 0;
		      // now start at the next location and look for this pred
		      // we can do the +1, since if (pos != 0) then starter
		      // is at 0, if (pos == 0) starter is at index = pos
		      for ( int searchPred = pos+1; searchPred < identifierList.size(); searchPred++)
			    {
			      discoveryDebug.log(55, "Sort inner loop start pos = "+pos);
			      IdentifierPluginData searchPlugin = (IdentifierPluginData)identifierList.get(searchPred);
				    // if this pred is the same as the next 
				    // we need to move this found entry one up the list
				    // we have already done the movie of the starter if needed
				    if ( curPlugin.getPredicessor() != null && curPlugin.getPredicessor().equalsIgnoreCase(searchPlugin.getMyPluginId())  )
				      {
					      discoveryDebug.log(55, "Sort move up the search item at "+searchPred+" to "+pos);
					      identifierList.add(pos,identifierList.remove(searchPred));
					      cntMoved++;
				      }
			    } // end of inner loop to search below cur pos
		      // Each predecessor moved up lands at pos and pushes the current plugin down one, so
		      // pos is wound back by the number moved; after the loop's pos++ the moved entry is
		      // examined next. Example: [B(pred A), A] at pos 0 moves A to 0, pos becomes -1 then
		      // 0, A is checked as a starter, then B at 1 finds nothing below it.
		      pos = pos - cntMoved;
			  } // end of if pos >= 0
			else
			  {
			    discoveryDebug.log(1, "Error on sort predicessors, pos < 0! ");
			  }
		} // end of for loop
	  if (!haveAStarter)
			discoveryDebug.log(1, "Error there is no starting plugin found ");
	} // end of sort

} // end class
