/*
 * Drives database initialization for the server. A static selector reads the stored init status
 * and picks a new-install, upgrade or reboot strategy. The fixed template then runs shared steps
 * around the four hooks that strategy implements. The shared steps read XML, property and dat
 * files from the SETUP and REMOVE directories and push tools, tool boxes, users, resource strings,
 * alert types, nodes, node groups and authorizations through the managers and controllers, then
 * load data collection plugins. The static dbInitStage, set during selection, decides which
 * stage-gated steps are repeated, and the add and remove helpers log their errors rather than
 * throwing them.
 */
package com.hp.mx.config;

import com.hp.mx.cli.utilities.MxQueueNode;
import com.hp.mx.core.authorizationmanager.MxAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeAuthorization;
import com.hp.mx.core.authorizationmanager.MxNodeGroupAuthorization;
import com.hp.mx.core.automation.ConstructionStorage;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxAuthController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxNodeGroupController;
import com.hp.mx.core.controllers.MxToolBoxController;
import com.hp.mx.core.controllers.MxToolController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.nodegroupmanager.MxMemberNode;
import com.hp.mx.core.nodegroupmanager.MxNodeGroup;
import com.hp.mx.core.nodegroupmanager.MxNodeGroupName;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.objectmodel.MxDuplicateObjectException;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxUndefinedObjectException;
import com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell;
import com.hp.mx.core.repository.MxConfigRepository;
import com.hp.mx.core.repository.MxPgSQLBackup;
import com.hp.mx.core.repository.MxSetupRepository;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserManager;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.toolboxmanager.MxToolBox;
import com.hp.mx.core.toolboxmanager.MxToolBoxManager;
import com.hp.mx.core.toolboxmanager.MxToolBoxName;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.tools.datacollection.plugin.DcPluginSupport;
import com.hp.mx.core.utilities.resourcestring.ResourceStringObj;
import com.hp.mx.core.utilities.resourcestring.langList;
import com.hp.mx.devtool.dbinit.Init;
import com.hp.mx.devtool.dbinit.InitPhaseTwo;
import com.hp.mx.devtool.dbinit.RegisterDatNotices;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.httpclient.MxHttpClientManager;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxFile;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.MxSuffixFilter;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLFormat;
import com.hp.mx.utilities.xml.MxXMLObjectBinder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * Populates the database with the infrastructure data (tools, tool boxes, users, resource strings,
 * alert types, nodes, node groups, authorizations, MIBs and data collection plugins).
 *
 * The overall flow is fixed by populationTemplate(); the concrete strategies (new install,
 * upgrade and reboot) supply the hooks that are called along the way.
 */
public abstract class MxDBPopulationStrategy {

	public final static String PACKAGE = "com.hp.mx.config.";

	private static MxTracer DEBUG = new MxTracer(MxDBPopulationStrategy.class);

	/**
	 * Only the starting capacity of each per-format list; a format with more objects simply grows
	 * its list.
	 */
	private static final int EXPECTEDFILECOUNT = 25;

	/**
	 * Resolved once when the class loads, from the MX_REPO_BACKUP_FILESPEC server property;
	 * repoSave hands this path to the backup tool.
	 */
	static private final File REPO_BACKUP_FILE = new File(new MxServerProperty().getProperty("MX_REPO_BACKUP_FILESPEC"));

	/**
	 * Shared init status. determineStrategy reads its completion flag and percentage, the MIB
	 * steps write progress into it, errorStop stores an error code in it and whereIsEror reads
	 * that value back.
	 */
	static final MxInitStatus ourStatus = com.hp.mx.config.MxInitStatus.getInstance();

	/**
	 * Upgrade index, read once when the class loads.
	 */
	protected static int initState = com.hp.mx.config.MxUpgradeIndex.getInstance().getUpgradeIndex();

	protected static ResourceBundle rb = ResourceBundle.getBundle("com.hp.mx.config.configText");

	protected MxLogger myLogger = MxLogger.getLogger("InitConfig");

	// -------------------- State of phases

	public static int INIT_STAGE_0 = 0;

	/**
	 * Stage values are percentages compared with dbInitStage and with the stored percent complete.
	 * The MIB steps write 45 to 75, which fall between INIT_STAGE_3 and INIT_STAGE_4.
	 */
	public static int INIT_STAGE_1 = 10;

	public static int INIT_STAGE_2 = 20;

	public static int INIT_STAGE_3 = 40;

	public static int INIT_STAGE_4 = 80;

	public static int INIT_STAGE_5 = 90;

	public static int INIT_STAGE_6 = 100;

	/**
	 * Stage reached by the previous run. determineStrategy sets it and populationTemplate reads
	 * it; being static, it is shared by every strategy instance.
	 */
	protected static int dbInitStage = INIT_STAGE_0;

	{
		// Runs for each instance before the constructor body, so every strategy's logger points at
		// the task list's default file before any hook writes to it.
		myLogger.setFile(MxConfigTaskList.DEFAULT_FILE);
	}

	public MxDBPopulationStrategy() {
	}

	// -------------------------------------------------------------------------
	/**
	 * Determine the type of DB population based upon the contents of the initialization status.
	 *
	 */
	public static MxDBPopulationStrategy determineStrategy() {

		final String METHOD_NAME = "determineStrategy()";
		DEBUG.enter(METHOD_NAME);

		MxDBPopulationStrategy strategy = null;

		boolean isInitCompleteAtStart = ourStatus.isInitCompleted();

		// stage reached by the previous database initialization
		dbInitStage = ourStatus.getPercentComplete();
		DEBUG.log("Is Init Complete = " + isInitCompleteAtStart);
		DEBUG.log("Percent Complete = " + dbInitStage);

		// Completed with 100 gives a reboot, and completed with any other value gives an upgrade.
		// Not completed but 100 is inconsistent and is treated as an upgrade. Not completed
		// otherwise gives a new install, so an interrupted first install that stored 40 resumes as
		// a new install with dbInitStage still 40.
		if (isInitCompleteAtStart) {
			if (dbInitStage == 100) {
				// Resetting to stage 0 makes populationTemplate rerun every stage-gated step on a
				// reboot, since 10 >= 0 and 90 >= 0 both hold.
				dbInitStage = INIT_STAGE_0;
				strategy = new MxRebootStrategy();
			} else if (dbInitStage <= 0) {
				strategy = new MxUpgradeStrategy();
			} else {
				strategy = new MxUpgradeStrategy();
			}

		} else {
			if (dbInitStage == 100) {
				DEBUG.log("WARNING: Odd DB population state.");
				strategy = new MxUpgradeStrategy();
			} else if (dbInitStage <= 0) {
				strategy = new MxNewInstallStrategy();
			} else {
				strategy = new MxNewInstallStrategy();
			}
		}

		// strategy cannot be null here, because each of the six branches assigns one.
		DEBUG.log("Strategy = " + strategy.getClass().getName());

		DEBUG.exit(METHOD_NAME);

		return strategy;
	}

	// -------------------------------------------------------------------------
	/**
	 * Populate the database.
	 */
	public void populate() {
		populationTemplate();
	}

	// -------------------------------------------------------------------------
	/**
	 * Hook called before the XML, string table and alert type setup.
	 */
	abstract void preSynchronize();

	/**
	 * Called after postIndependantObjects and before HTTP client setup and plugin processing.
	 */
	abstract void postSynchronize();

	/**
	 * Called right after the stage 1 file step, whether or not that step ran.
	 */
	abstract void postIndependantObjects();

	/**
	 * Called last, after the plugins are processed.
	 */
	abstract void lastThing();

	// -------------------------------------------------------------------------
	/**
	 * Runs the population steps in fixed order, calling the strategy hooks in between.
	 */
	final void populationTemplate() {
		final String METHOD_NAME = "populationTemplate()";
		DEBUG.enter(METHOD_NAME);

		// Setup database and make ready for synchronizing
		MxConfigRepository.database_start();

		DEBUG.log("call preSynch hook.");
		preSynchronize();
		DEBUG.log("done with preSynch hook.");

		// Tools, Resourcestrings, Toolsboxes, Users, alert types
		if (INIT_STAGE_1 >= dbInitStage) {
			// Skipped when the previous run got past stage 1: with dbInitStage 20 the test 10 >=
			// 20 fails, so tools, strings and alert types are not loaded again. Only phase 1 of
			// these three methods is called by the template.
			setupXmlFiles(1);
			setupStringTablePropertyFiles(1);
			setupAlertTypeDatFiles(1);
		}

		DEBUG.log("call postObj hook.");
		postIndependantObjects();
		DEBUG.log("done with postObj hook.");

		DEBUG.log("call postSynch hook.");
		postSynchronize();
		DEBUG.log("done with postSynch hook.");

		// Initialize HTTP client
		if (INIT_STAGE_5 >= dbInitStage) {
			// Same gate for stage 5. An upgrade chosen because an incomplete init stored 100 skips
			// both this and the stage 1 step, since 90 >= 100 fails.
			MxHttpClientManager.setup();
		}

		// Runs on every pass regardless of stage; processPlugIn deletes the files afterwards, so a
		// later run only sees newly added files.
		processPlugIn();

		DEBUG.log("call last hook.");
		lastThing();
		DEBUG.log("done with last hook.");

		// We made it; DB stuff is now done.
		DEBUG.log("IM7 database init is complete.");
		DEBUG.exit(METHOD_NAME);

	}

	// Convenience function to make the setup methods readable
	protected static List[] convertXMLToObjectLists(File[] xmlFiles) {

		// Parses each file, picks the format from the root element's name and appends the bound
		// objects to the list at that format's ordinal. The returned array always holds one
		// non-null list per MxXMLFormat.FORMATS entry, possibly empty, so callers index it without
		// null checks.
		int fileCount = xmlFiles.length;

		SAXBuilder builder = new SAXBuilder();

		// do not load external DTDs or entities
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		// one list of objects per XML format
		int listLen = MxXMLFormat.FORMATS.length;
		ArrayList[] docList = new ArrayList[listLen];
		for (int i = 0; i < listLen; i++) {
			docList[i] = new ArrayList(EXPECTEDFILECOUNT);
		}

		fileCount = xmlFiles.length;

		for (int i = 0; i < fileCount; i++) {
			DEBUG.log("Reading file : " + xmlFiles[i]);
			try {
				InputStream inStream = new BufferedInputStream(new FileInputStream(xmlFiles[i]));
				Document doc = builder.build(inStream);
				Element rootElement = doc.getRootElement();
				String element = rootElement.getName();
				DEBUG.log("Root Element : " + element);

				// A root element with no known format is logged and the file contributes nothing.
				MxXMLFormat format = MxXMLFormat.getFormat(element);
				if (format == null) {
					DEBUG.error("Error processing file, wrong format " + xmlFiles[i]);
				} else {
					MxXMLObjectBinder binder = format.getBinder();
					doc = binder.setDocType(doc);
					MxXMLFileHandler handler = new MxXMLFileHandler(binder);
					List list = handler.docToObjectList(doc);
					// A null result from the handler is reported only on standard output, and the
					// file's objects are dropped.
					if (list == null) {
						System.out.println("error processing file " + xmlFiles[i]);
					} else {
						docList[format.getOrdinal()].addAll(list);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("error processing file " + xmlFiles[i]);
				DEBUG.error("Error processing file " + xmlFiles[i] + " " + e);
				DEBUG.exception(e);
				// Writes null into the caller's array for a file that threw, so the array passed
				// in is changed; the remaining files are still processed.
				xmlFiles[i] = null;
			}
		}

		return docList;
	}

	/**
	 * Adds each tool box through the default manager. A tool box already present raises a
	 * duplicate exception that is ignored, and other failures are logged before the loop moves on.
	 * The cast sits outside the inner try, so an element that is not an MxToolBox ends the loop
	 * through the outer catch.
	 */
	protected static void addToolBoxes(List list) {

		DEBUG.log("Adding ToolBoxes...");

		if (!list.isEmpty()) {

			try {

				MxToolBoxManager toolboxMgr = MxToolBoxManager.getDefaultManager();

				for (Iterator iter = list.iterator(); iter.hasNext();) {
					MxToolBox object = (MxToolBox) iter.next();

					try {
						toolboxMgr.add(object);
						DEBUG.log("Added to DB : " + object);

					} catch (MxDuplicateObjectException e) {
						// Ignore it.
					} catch (Exception e) {
						DEBUG.exception(e);
					}
				}
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Same pattern for users: duplicates are ignored, other failures are logged per user, and an
	 * empty list does nothing.
	 */
	protected static void addUsers(List list) {

		DEBUG.log("Adding Users...");

		if (!list.isEmpty()) {

			try {

				MxUserManager userMgr = MxUserManager.getDefaultManager();

				for (Iterator iter = list.iterator(); iter.hasNext();) {
					MxUser object = (MxUser) iter.next();

					try {
						userMgr.add(object);
						DEBUG.log("Added to DB : " + object);
					} catch (MxDuplicateObjectException e) {
						// Ignore it.
					} catch (Exception e) {
						DEBUG.exception(e);
					}
				}
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Each XML entry is a partial node; wrapping it in MxQueueNode yields the MxNode handed to
	 * discovery, and all entries share one transaction. Unlike the tool box and user helpers,
	 * duplicates are not singled out: any failure is logged and the next node is tried.
	 */
	protected static void addNodes(List list) {

		DEBUG.log("Adding Nodes...");

		if (!list.isEmpty()) {

			try {

				MxTransaction transaction = new MxCoreTransaction();
				DiscoveryController discControl = DiscoveryController.getDefaultController();

				for (Iterator iter = list.iterator(); iter.hasNext();) {
					MxNode partial_object = (MxNode) iter.next();

					try {
						MxQueueNode queueNode = new MxQueueNode(partial_object);
						MxNode object = queueNode.getMxNode();
						discControl.discoverASystem(transaction, object, false, "setup", true);
						DEBUG.log("Added to DB : " + object.getHostName());

					} catch (Exception e) {
						DEBUG.exception(e);
					}
				}
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Each group's member names are turned into object IDs before the group is added, so its nodes
	 * must already exist; setupXmlFiles calls addNodes just before this. An MxException from the
	 * lookup is raised outside the inner try, so it ends the remaining groups through the outer
	 * catch.
	 */
	protected static void addNodeGroups(List list) {

		DEBUG.log("Adding Node Groups...");

		if (!list.isEmpty()) {

			try {

				MxTransaction transaction = new MxCoreTransaction();
				MxNodeGroupController nodeGroupMgr = MxNodeGroupController.getDefaultController();
				for (Iterator iter = list.iterator(); iter.hasNext();) {
					MxNodeGroup object = (MxNodeGroup) iter.next();

					// Look up all the nodes that must be added

					MxMemberNode[] nodeList = object.getMemberNodes();
					MxNodeName[] nameList = new MxNodeName[nodeList.length];

					for (int i = 0; i < nodeList.length; i++) {
						MxMemberNode node = nodeList[i];
						MxNodeName name = (MxNodeName) node.getNodeName();
						nameList[i] = name;
					}

					Collection objectIDList = null;
					// A member still missing after the lookup's retries is left out, so the group
					// may be stored with fewer members than its XML lists.
					objectIDList = resolveNodeNames(nameList);
					object.setMemberObjects(objectIDList);

					// Now we can add it into the database

					try {
						nodeGroupMgr.addNodeGroup(transaction, object);
						DEBUG.log("Added to DB : " + object);

					} catch (MxDuplicateObjectException e) {
						// Ignore it.
					} catch (Exception e) {
						DEBUG.exception(e);
					}
				}
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Looks up the object IDs of the given nodes, waiting for nodes that are not in the database yet.
	 */
	private static List resolveNodeNames(MxNodeName[] nodeNameArray) throws MxException {

		// Each name gets up to six lookups with a ten-second sleep after each miss, so a name that
		// never appears costs about 60 seconds. Three missing members therefore delay their group
		// by roughly three minutes.
		final String METHOD_NAME = "resolveNodeNames(MxNodeName[])";
		DEBUG.enter(METHOD_NAME);

		MxTransaction transaction = null;
		MxNodeController nodeControl = null;
		try {
			transaction = new MxCoreTransaction();
			nodeControl = MxNodeController.getDefaultController();
		} catch (Exception e) {
			DEBUG.exception(e);
		}

		List returnList = new ArrayList(nodeNameArray.length);
		int waitLoop = 6;

		try {
			// --- for each member node in nodegroup do the following
			for (int i = 0; i < nodeNameArray.length; i++) {
				MxNode node = null;
				ITERATE: for (int j = 0; j < waitLoop; j++) {
					try {
						node = nodeControl.getNodeByNodeOrHostName(transaction, nodeNameArray[i].toString(), false);
						// --- if it is in database then break out of loop
						break ITERATE;
					} catch (MxUndefinedObjectException waitEx) {
						// --- otherwise go to sleep
						// --- then try to get node again
						DEBUG.log("MISSED.");

						try {
							// The sleep also follows the sixth miss, before the loop gives up on
							// the name.
							Thread.sleep(10000);
						} catch (Exception t) {
						}
					}
				}
				// The IDs come back in the same order as the names in the array. A node that is
				// still missing after all attempts is left out.
				if (node == null) {
					DEBUG.error("Node not found, left out of group : " + nodeNameArray[i]);
					continue;
				}
				returnList.add(node.getObjectID());
			}
		} catch (MxException e) {
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			// Any other MxException from a lookup is logged and rethrown, ending resolution for
			// all remaining names. An undefined node, by contrast, is only retried.
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
		return returnList;
	}

	/**
	 * Upserts by name: an undefined name is added, and an existing one is passed to upgradeTool
	 * with both flags false. A failing tool is logged by name and the rest continue.
	 */
	protected static void addTools(List list) {

		DEBUG.log("Adding Tools...");

		if (!list.isEmpty()) {

			try {

				MxTransaction transaction = new MxCoreTransaction();
				MxToolController toolCtlr = MxToolController.getDefaultController();

				for (Iterator iter = list.iterator(); iter.hasNext();) {
					MxTool tool = (MxTool) iter.next();

					try {
						if (!toolCtlr.isDefinedToolName(transaction, tool.getName())) {
							toolCtlr.addTool(transaction, tool);
							DEBUG.log("Added to DB : " + tool.getNameString());
						} else {
							toolCtlr.upgradeTool(transaction, tool, false, false);
							DEBUG.log("Modifed in DB : " + tool.getNameString());
						}
					} catch (Exception e) {
						DEBUG.error("Could not add / modify tool " + tool.getNameString());
						DEBUG.exception(e);
					}
				}
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Deletes only tools whose name is currently defined, using the object ID carried by the
	 * REMOVE file's tool. Unknown names are skipped without logging.
	 */
	protected static void removeTools(List list) {

		DEBUG.log("Removing Tools...");

		if (!list.isEmpty()) {

			try {

				MxTransaction transaction = new MxCoreTransaction();
				MxToolController toolCtlr = MxToolController.getDefaultController();

				for (Iterator iter = list.iterator(); iter.hasNext();) {
					MxTool tool = (MxTool) iter.next();

					try {
						if (toolCtlr.isDefinedToolName(transaction, tool.getName())) {
							toolCtlr.deleteTool(transaction, tool.getObjectID());
							DEBUG.log("Removed from DB : " + tool.getNameString());
						}
					} catch (Exception e) {
						DEBUG.exception(e);
					}
				}
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Every non-null language entry of a resource string is stored under that entry's own
	 * language, and objects without a language list add nothing. The only catch encloses the whole
	 * loop, so any exception stops the remaining objects.
	 */
	protected static void addResourceStrings(List list) {
		DEBUG.log("Adding ResourceStrings...");

		if (!list.isEmpty()) {
			try {

				for (Iterator iter = list.iterator(); iter.hasNext();) {
					ResourceStringObj rObj = (ResourceStringObj) iter.next();
					String languageStr = new String("en");
					langList ltemp;

					if (rObj.getLocoList() != null) {
						ArrayList tempList = rObj.getLocoList();
						int size = tempList.size();
						if (size > 0) {
							for (int i = 0; i <= size - 1; i++) {
								ltemp = (langList) tempList.get(i);
								if (ltemp != null) {
									ApiUtility.addResourceString(rObj.getResourceClass(), rObj.getSubClass(),
											rObj.getResourceName(), ltemp.getLanguage(), ltemp.getValue(), null);
								}
							}
						}
					}
				}
			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	protected static void updateResourceStringsFromProp(File file, boolean addEntries) {
		DEBUG.log("Adding ResourceStrings from prop...");

		StringResourceProperty pf = new StringResourceProperty(file);

		pf.load();
		Set allKeys = pf.keySet();
		Iterator iter = allKeys.iterator();

		String fileName = file.getName();
		String fileNameSplit[] = fileName.split("_");
		String curFileLang = "en";

		// The language comes from the file name. For example, "strings_fr.properties" splits into
		// "strings" and "fr.properties", giving "fr". A name with no underscore, such as
		// "strings.properties", keeps "en".
		if (fileNameSplit.length > 1) {
			String langExtStr = fileNameSplit[1];
			String langExtStrOnly[] = langExtStr.split("[.]");
			if (langExtStrOnly.length > 1)
				curFileLang = langExtStrOnly[0];
			else
				curFileLang = langExtStr;
		}

		while (iter.hasNext()) {
			String keyStr = (String) iter.next();
			String valStr = pf.getProperty(keyStr);
			int strTableCount = 0;

			String resName = null;
			String resClass = null;
			String ressubClass = null;

			// there has to be atleast 4 terms, stringtable, resclass, subclass and resname
			String[] strTokens = keyStr.split("[.]");

			// Keys have the form stringtable.class.subclass.name, and underscores in each part
			// become spaces. Keys with fewer than four dot-separated tokens, or with another first
			// token, are ignored.
			if (strTokens.length >= 4) {
				String first = strTokens[0];

				// ignore the front stringtable tag
				if (first.equals("stringtable")) {
					StringBuffer concatStr = new StringBuffer();

					// concatStr will build resclass, subclass and resname, first token stringtable
					for (int pos = 1; (pos < strTokens.length) && (strTableCount < 3); pos++) {
						// could be one of classes or names
						String curStr = strTokens[pos];
						concatStr.append(curStr);

						// if the class itself has a dot
						if ((pos + 1 < strTokens.length) && (strTokens[pos + 1].length() == 0)) {
							// A doubled dot in the key yields an empty token, which is joined into
							// the current part as a literal dot and then skipped. For example,
							// stringtable.My_Class.sub..x.name gives the tokens stringtable,
							// My_Class, sub, "", x and name, so the class is "My Class", the
							// subclass "sub.x" and the name "name".
							concatStr.append(".");
							pos++;
						} else {
							strTableCount++;

							switch (strTableCount) {
								case 1: {
									resClass = (concatStr.toString()).replaceAll("_", " ");
									break;
								}
								case 2: {
									ressubClass = (concatStr.toString()).replaceAll("_", " ");
									break;
								}
								case 3: {
									resName = (concatStr.toString()).replaceAll("_", " ");
									// Only the third completed part triggers the database call. A
									// key that runs out before three parts are built changes
									// nothing, and tokens after the third part are ignored. With
									// addEntries false the entry is removed and valStr is not
									// used.
									if (addEntries)
										ApiUtility.addResourceString(resClass, ressubClass, resName, curFileLang, valStr, null);
									else
										ApiUtility.removeString(resClass, ressubClass, resName, curFileLang, null);
									break;
								}
							}
							// Clears the buffer so the next part starts empty.
							concatStr.setLength(0);
						}
					}
				}
			}
		}

	}

	/**
	 * All authorizations are resolved first and then added in one call. A single lookup failure in
	 * listToAuthArray throws before the add, so none of the list is stored.
	 */
	protected static void addAuths(List list) {
		DEBUG.log("Adding Auths...");

		if (!list.isEmpty()) {

			try {

				MxAuthController authControl = MxAuthController.getDefaultController();
				MxTransaction transaction = new MxCoreTransaction();

				MxAuthorization[] authList = listToAuthArray(transaction, list);

				authControl.addAuthorizations(transaction, authList);

			} catch (Exception e) {
				DEBUG.exception(e);
			}
		}
	}

	/**
	 * Replaces names with object IDs on each authorization in place. User and tool box are looked
	 * up by name-based object IDs. Then either the node is found by node or host name, or, for any
	 * non-node authorization, the node group is found. Each entry must be a node or node group
	 * authorization, or the cast throws.
	 */
	private static MxAuthorization[] listToAuthArray(MxTransaction transaction, List authList) throws MxException {

		final String METHOD_NAME = "listToAuthArray()";
		DEBUG.enter(METHOD_NAME);

		MxAuthorization auth = null;
		MxObjectID objectID = null;
		MxNodeController nodeControl = MxNodeController.getDefaultController();
		MxNodeGroupController ngrpControl = MxNodeGroupController.getDefaultController();
		MxToolBoxController tboxControl = MxToolBoxController.getDefaultController();
		MxUserController userControl = MxUserController.getDefaultController();

		int listSize = authList.size();
		MxAuthorization[] authArray = new MxAuthorization[listSize];

		for (int i = 0; i < listSize; i++) {
			auth = (MxAuthorization) authList.get(i);

			MxUserName userName = auth.getUserName();
			objectID = new MxObjectID(userName);

			MxUser user = null;
			user = userControl.getUser(objectID);
			auth.setUserID(user.getObjectID());

			MxToolBoxName toolboxName = auth.getToolBoxName();
			objectID = new MxObjectID(toolboxName);

			MxToolBox toolbox = tboxControl.getToolBox(transaction, objectID);
			auth.setToolBoxID(toolbox.getObjectID());

			if (auth instanceof MxNodeAuthorization) {
				MxNodeAuthorization nodeAuth = (MxNodeAuthorization) auth;
				MxNodeName nodeName = nodeAuth.getNodeName();

				try {
					MxNode node = nodeControl.getNodeByNodeOrHostName(transaction, nodeName.toString(), false);
					nodeAuth.setNodeID(node.getObjectID());
				} catch (MxNodeIsLockedException e) {
					DEBUG.log("Caught an unexpected MxNodeIsLockedException.");
					DEBUG.exception(e);
				}
			} else {
				MxNodeGroupAuthorization groupAuth = (MxNodeGroupAuthorization) auth;
				MxNodeGroupName nodeGroupName = groupAuth.getNodeGroupName();
				objectID = new MxObjectID(nodeGroupName);

				MxNodeGroup nodeGroup = null;
				nodeGroup = ngrpControl.getNodeGroup(transaction, objectID);
				groupAuth.setNodeGroupID(nodeGroup.getObjectID());
			}

			authArray[i] = auth;
		}

		DEBUG.exit(METHOD_NAME);

		return authArray;
	}

	/**
	 * Runs the PostgreSQL backup tool's main with -f and the backup file path. Any exception is
	 * swallowed, so a failed backup is not reported to the caller.
	 */
	protected static void repoSave() {
		final String METHOD_NAME = "repoSave()";
		DEBUG.enter(METHOD_NAME);
		DEBUG.log("Using file : " + REPO_BACKUP_FILE.getAbsolutePath());

		try {
			String[] args = new String[2];
			args[0] = "-f";
			args[1] = REPO_BACKUP_FILE.getAbsolutePath();

			MxPgSQLBackup.main(args);

		} catch (Exception e) {
			// ignored
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Calls cleanRepository on a new MxSetupRepository; exceptions are swallowed.
	 */
	protected static void repoRestore() {
		final String METHOD_NAME = "repoRestore()";
		DEBUG.enter(METHOD_NAME);

		try {
			MxSetupRepository repoSetup = new MxSetupRepository();
			repoSetup.cleanRepository();

		} catch (Exception e) {
			// ignored
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * runInitPhase1. Runs the version specific init code from the given upgrade index onwards.
	 */
	protected void runInitPhase1(int upgIdx) {
		// initialize the automation engine
		ConstructionStorage constructor = ConstructionStorage.getDefaultAutomationEngine();
		DEBUG.log("\nDo version specific init code");

		boolean releaseCandidateFlag = true;

		Init initDbObj = new Init();
		// Cases fall through, so every later version step runs too: MX_UPGRADE_FROM_41 runs
		// initialize_42, initialize_50 and initialize_502, and a new installation runs all five.
		// An index not listed runs none.
		switch (upgIdx) {
			case MxUpgradeIndex.MX_NEW_INSTALLATION:
				initDbObj.initialize(releaseCandidateFlag);
			case MxUpgradeIndex.MX_UPGRADE_FROM_40:
				initDbObj.initialize_41(releaseCandidateFlag);
			case MxUpgradeIndex.MX_UPGRADE_FROM_41:
				initDbObj.initialize_42(releaseCandidateFlag);
			case MxUpgradeIndex.MX_UPGRADE_FROM_42:
				initDbObj.initialize_50(releaseCandidateFlag);
			case MxUpgradeIndex.MX_UPGRADE_FROM_50:
				initDbObj.initialize_502(releaseCandidateFlag);
				break;
			default:
				break;
		}

		DEBUG.log("aversion specific upgrade initialization phase 1 has completed");
	}

	/**
	 * runInitPhase2.
	 */
	protected void runInitPhase2(int upgIdx) {

		DEBUG.log("\nRun upgrade init phase 2 code");
		InitPhaseTwo initObj = new InitPhaseTwo();
		// Runs for every index, before the version switch.
		initObj.PhaseTwoRunOnce();
		// Cases fall through: FROM_40 and FROM_41 both start at initialize_42 and then run
		// initialize_50, FROM_42 runs only initialize_50, and other indexes add nothing more.
		switch (upgIdx) {
			case MxUpgradeIndex.MX_NEW_INSTALLATION:
				initObj.initialize();
			case MxUpgradeIndex.MX_UPGRADE_FROM_40:
			case MxUpgradeIndex.MX_UPGRADE_FROM_41:
				initObj.initialize_42();
			case MxUpgradeIndex.MX_UPGRADE_FROM_42:
				initObj.initialize_50();
				break;
			default:
				break;
		}
		DEBUG.log("Initialization phase 2 has completed");
	}

	/**
	 * runInitMib.
	 */
	protected void runInitMib(int upgIdx) {
		// A new installation runs only MIBInit and breaks out. Upgrades fall through: FROM_40 runs
		// MIBUpgrade_41, _42 and _50, FROM_41 runs the last two, and FROM_42 runs only
		// MIBUpgrade_50.
		switch (upgIdx) {
			case MxUpgradeIndex.MX_NEW_INSTALLATION:
				MIBInit();
				break;
			case MxUpgradeIndex.MX_UPGRADE_FROM_40:
				MIBUpgrade_41();
			case MxUpgradeIndex.MX_UPGRADE_FROM_41:
				MIBUpgrade_42();
			case MxUpgradeIndex.MX_UPGRADE_FROM_42:
				MIBUpgrade_50();
				break;
			default:
				break;
		}
	}

	/**
	 * MIBInit.
	 */
	private void MIBInit() {

		MxServerProperty prop = new MxServerProperty();

		String mibCompileStr = prop.getProperty("MX_MIB_COMPILE");
		// Any value other than "false", in any letter case, turns compilation on. When it is off,
		// nothing is compiled and no progress is written.
		boolean mibCompileFlag = !mibCompileStr.equalsIgnoreCase("false");

		if (mibCompileFlag) {
			// On PostgreSQL, SQL batching stays enabled for the whole compile and is turned off at
			// the end.
			if (MxCMS.isPostgreSQL())
				ApiUtility.setSQLBatch(true);
			myLogger.title("========  MIB registration  ========");
			DEBUG.log("\nMIB registration selected, This will take 15-25 minutes!!");
			String[] params = {"-a", "-I"};

			MibCompilerShell.main(params);
			// Progress goes 45, 50, 55, 60 and 65 after the -I run and lists one to four; the
			// fifth list writes no progress.
			ourStatus.setPercentComplete(45);
			DEBUG.log("MIB registration step I is done.  Ten more minutes...");

			myLogger.title("Compiling MIBs in 'cfglist1.list'...");
			String[] params1 = {"-a", "-f", "cfglist1.list"};
			MibCompilerShell.main(params1);
			ourStatus.setPercentComplete(50);

			myLogger.title("Compiling MIBs in 'cfglist2.list'...");
			String[] params2 = {"-a", "-f", "cfglist2.list"};
			MibCompilerShell.main(params2);
			ourStatus.setPercentComplete(55);

			myLogger.title("Compiling MIBs in 'cfglist3.list'...");
			String[] params3 = {"-a", "-f", "cfglist3.list"};
			MibCompilerShell.main(params3);
			ourStatus.setPercentComplete(60);

			myLogger.title("Compiling MIBs in 'cfglist4.list'...");
			String[] params4 = {"-a", "-f", "cfglist4.list"};
			MibCompilerShell.main(params4);
			ourStatus.setPercentComplete(65);

			myLogger.title("Compiling MIBs in 'cfglist5.list'...");
			String[] params5 = {"-a", "-f", "cfglist5.list"};
			MibCompilerShell.main(params5);

			myLogger.title("MIB registration completed.");
			DEBUG.log("MIB registration completed.");
			if (MxCMS.isPostgreSQL())
				ApiUtility.setSQLBatch(false);
		}
	}

	/**
	 * MIBUpgrade
	 */
	private void MIBUpgrade_41() {

		DEBUG.log("\nMIB upgrade registration. This will take 5-10 minutes!!");
		myLogger.title("Compiling MIBs in 'upgmibs.list'...");
		String[] params1 = {"-a", "-f", "upgmibs.list"};
		MibCompilerShell.main(params1);

		// An upgrade from 40 writes 70 here, 70 again in MIBUpgrade_42 and 75 in MIBUpgrade_50, so
		// it ends at 75.
		ourStatus.setPercentComplete(70);
		DEBUG.log("MIB registration completed.");
	}

	/**
	 * MIBUpgrade_42
	 */
	private void MIBUpgrade_42() {
		myLogger.title("Compiling MIBs in 'upg41t42.list'...");
		String[] params1 = {"-a", "-f", "upg41t42.list"};
		MibCompilerShell.main(params1);

		ourStatus.setPercentComplete(70);

	}

	/**
	 * MIBUpgrade_50
	 */
	private void MIBUpgrade_50() {

		myLogger.title("Compiling MIBs in 'upg42t50.list'...");
		String[] params1 = {"-a", "-f", "upg42t50.list"};
		MibCompilerShell.main(params1);

		ourStatus.setPercentComplete(75);
	}

	// -------------------------------------------------------------------------
	/**
	 * Handles the XML files of the SETUP and REMOVE directories.  Phase 0 deletes the files, phase 1
	 * removes obsolete tools and adds tool boxes, users, tools and resource strings, any other phase
	 * adds nodes, node groups and authorizations.
	 */
	public static void setupXmlFiles(int phase) {
		// Setup all the default objects from the SETUP directory.
		// These are all in standard XML Format

		File setupDir = MxPathProperty.getExpandedPath("SETUP");

		// Files of both directories are listed before the phase check, and phase 0 deletes them
		// without parsing.
		File[] xmlFiles = MxFile.getFilesByExt(setupDir, MxSuffixFilter.XMLFILEFILTER);

		File removeDir = MxPathProperty.getExpandedPath("REMOVE");

		File[] removeFiles = MxFile.getFilesByExt(removeDir, MxSuffixFilter.XMLFILEFILTER);

		if (phase == 0) {
			int fileCount = xmlFiles.length;
			DEBUG.log("Deleting " + fileCount + " xml files.");
			for (int i = 0; i < fileCount; i++) {
				if (xmlFiles[i] != null) {
					DEBUG.log("Deleting file : " + xmlFiles[i].getName());
					xmlFiles[i].delete();

				}
			}

			for (int i = 0; i < removeFiles.length; i++) {
				if (removeFiles[i] != null) {
					DEBUG.log("Deleting file : " + removeFiles[i].getName());
					removeFiles[i].delete();
				}
			}
			return;
		}

		List[] docList = convertXMLToObjectLists(xmlFiles);

		// REMOVE files are parsed in every non-zero phase, but only their tool list is used, and
		// only in phase 1.
		List[] removeList = convertXMLToObjectLists(removeFiles);

		if (phase == 1) {
			DEBUG.log("Remove unused XML files from older versions.");
			// Removal runs before addTools, so a tool listed in both directories is deleted and
			// then added again.
			removeTools(removeList[MxXMLFormat.MXTOOL.getOrdinal()]);

			DEBUG.log("XML setup: tool boxes, users, tools, and resource strings.");
			addToolBoxes(docList[MxXMLFormat.MXTOOLBOX.getOrdinal()]);
			addUsers(docList[MxXMLFormat.MXUSER.getOrdinal()]);
			addTools(docList[MxXMLFormat.MXTOOL.getOrdinal()]);
			addResourceStrings(docList[MxXMLFormat.MXRESOURCESTRING.getOrdinal()]);
		} else {
			DEBUG.log("XML setup: nodes, node groups, and authorizations.");
			// Order matters here. Groups resolve the member nodes added just above, and
			// authorizations look up users, tool boxes, nodes and groups by name, so they come
			// last.
			addNodes(docList[MxXMLFormat.MXNODE.getOrdinal()]);
			addNodeGroups(docList[MxXMLFormat.MXNGROUP.getOrdinal()]);
			addAuths(docList[MxXMLFormat.MXAUTH.getOrdinal()]);
		}

	}// ----- END public static void setupXmlFiles()

	/**
	 *	updates the String table entries in the database from the property files
	 */
	public static void setupStringTablePropertyFiles(int phase) {
		// Phase numbering differs from setupXmlFiles: here phase 0 removes strings, phase 1 adds
		// them, and any other phase deletes the property files.
		File setupDir = MxPathProperty.getExpandedPath("SETUP");
		File[] setupFiles = MxFile.getFilesByExt(setupDir, MxSuffixFilter.PROPERTYFILEFILTER);

		File removeDir = MxPathProperty.getExpandedPath("REMOVE");
		File[] removeFiles = MxFile.getFilesByExt(removeDir, MxSuffixFilter.PROPERTYFILEFILTER);

		// phase 0: remove the strings listed in the remove files
		if (phase == 0) {
			for (int filePos = 0; filePos < removeFiles.length; filePos++) {
				try {
					// Each file is handled in its own try, so one bad file does not stop the
					// others.
					updateResourceStringsFromProp(removeFiles[filePos], false);
				} catch (Exception ex) {
					DEBUG.exception(ex);
				}
			}
			return;
		}

		// phase 1: add the strings with new values
		if (phase == 1) {
			for (int filePos = 0; filePos < setupFiles.length; filePos++) {
				try {
					updateResourceStringsFromProp(setupFiles[filePos], true);
				} catch (Exception ex) {
					DEBUG.exception(ex);
				}
			}
			return;
		}

		// Reached only for phases other than 0 and 1; deletes both property file sets.
		int fileCount = setupFiles.length;
		DEBUG.log("Deleting " + fileCount + " string property files.");
		for (int i = 0; i < fileCount; i++) {
			if (setupFiles[i] != null) {
				DEBUG.log("Deleting file : " + setupFiles[i].getName());
				setupFiles[i].delete();

			}
		}

		fileCount = removeFiles.length;
		DEBUG.log("Deleting " + fileCount + " remove string property files.");
		for (int i = 0; i < fileCount; i++) {
			if (removeFiles[i] != null) {
				DEBUG.log("Deleting file : " + removeFiles[i].getName());
				removeFiles[i].delete();

			}
		}

	}

	/**
	 *	updates the alert types in the database from the dat files
	 */
	public static void setupAlertTypeDatFiles(int phase) {
		// Same phase layout as the string table method: 0 removes, 1 registers, and anything else
		// deletes the dat files. Each file gets a fresh RegisterDatNotices, with the boolean
		// choosing register or remove.
		File setupDir = MxPathProperty.getExpandedPath("SETUP");
		File[] setupFiles = MxFile.getFilesByExt(setupDir, MxSuffixFilter.DATFILEFILTER);

		File removeDir = MxPathProperty.getExpandedPath("REMOVE");
		File[] removeFiles = MxFile.getFilesByExt(removeDir, MxSuffixFilter.DATFILEFILTER);

		// phase 0: remove the alert types listed in the remove files
		if (phase == 0) {
			for (int filePos = 0; filePos < removeFiles.length; filePos++) {
				try {

					RegisterDatNotices myAlertTypeProcessor = new RegisterDatNotices();
					myAlertTypeProcessor.buildNotices(removeFiles[filePos], false);
				} catch (Exception ex) {
					DEBUG.exception(ex);
				}
			}
			return;
		}

		// phase 1: register the alert types
		if (phase == 1) {
			for (int filePos = 0; filePos < setupFiles.length; filePos++) {
				try {

					RegisterDatNotices myAlertTypeProcessor = new RegisterDatNotices();
					myAlertTypeProcessor.buildNotices(setupFiles[filePos], true);
				} catch (Exception ex) {
					DEBUG.exception(ex);
				}
			}
			return;
		}

		int fileCount = setupFiles.length;
		DEBUG.log("Deleting " + fileCount + "  alert data files.");
		for (int i = 0; i < fileCount; i++) {
			if (setupFiles[i] != null) {
				DEBUG.log("Deleting file : " + setupFiles[i].getName());
				setupFiles[i].delete();

			}
		}

		fileCount = removeFiles.length;
		DEBUG.log("Deleting " + fileCount + " remove alert data files.");
		for (int i = 0; i < fileCount; i++) {
			if (removeFiles[i] != null) {
				DEBUG.log("Deleting file : " + removeFiles[i].getName());
				removeFiles[i].delete();

			}
		}

	}

	/**
	 * Stores the error code as the percent complete, which determineStrategy and whereIsEror read
	 * later, then stops the server daemon.
	 */
	protected void errorStop(int errCode) {
		ourStatus.setPercentComplete(errCode);
		MxRC.daemonAction("stop", MxRC.SERVER);

	}

	/**
	 * Only exact stage values map to a specific message. A stored MIB progress value such as 45
	 * falls through to errInit.
	 */
	protected void whereIsEror() {
		int where = ourStatus.getPercentComplete();

		if (INIT_STAGE_1 == where) {
			myLogger.error(rb.getString("errTools"));
		} else if (INIT_STAGE_2 == where) {
			myLogger.error(rb.getString("errDB"));
		} else if (INIT_STAGE_3 == where) {
			myLogger.error(rb.getString("errMIB"));
		} else if (INIT_STAGE_4 == where) {
			myLogger.error(rb.getString("errPostMIB"));
		} else if (INIT_STAGE_5 == where) {
			myLogger.error(rb.getString("errFinal"));
		} else {
			myLogger.error(rb.getString("errInit"));
		}
	}

	/**
	 * Empty in this class.
	 */
	protected void beginLog() {
	}

	protected void endLog() {
	}

	/**
	 * Adds the data collection plugin definitions found in the dcplugin directory to the database
	 * and then deletes the plugin files.
	 */
	public void processPlugIn() {
		File dcPluginDir = MxPathProperty.getExpandedFilePath("PLUGIN", "dcplugin");
		File[] dcPluginFiles = MxFile.getFilesByExt(dcPluginDir, MxSuffixFilter.XMLFILEFILTER);
		int fileCount = dcPluginFiles.length;
		// Each file's definitions are added in its own try and then committed once. Every listed
		// file is then deleted, including ones whose definitions failed to load, and with no files
		// the commit still runs.
		DcPluginSupport dcpi = new DcPluginSupport();
		for (int i = 0; i < fileCount; i++) {
			try {

				dcpi.addDcDefinitions(dcPluginFiles[i].getAbsolutePath());

			} catch (Exception e) {
				e.printStackTrace();
				DEBUG.exception(e);
			}
		}
		dcpi.commit();

		for (int i = 0; i < fileCount; i++) {
			DEBUG.log("Deleting file : " + dcPluginFiles[i].getName());
			dcPluginFiles[i].delete();
		}

	}
}
