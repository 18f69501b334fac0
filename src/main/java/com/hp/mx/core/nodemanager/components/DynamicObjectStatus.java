/*
 * Works out a device's dynamic status for a session user and caches each result per user for about
 * a minute. GetDynamicStatus checks that user's cache first. On a miss it picks a handler through
 * getStatusHandler, which maps the node's type and subtype to a handler loaded from the XML files
 * under STATUS_CONFIG_PATH, and then stores the new result. The static initializer builds the
 * handler and type-subtype lists before loadConfigFiles fills them, and it registers an instance
 * as a session listener so processEvent can drop a user's cache when a session ends.
 * getDynamicStatusForTree separately reduces part of a summary tree to its worst status.
 */
package com.hp.mx.core.nodemanager.components;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxObjectController;
import com.hp.mx.core.daemon.MxSessionManager;
import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.event.MxEvent;
import com.hp.mx.core.event.MxEventListener;
import com.hp.mx.core.event.MxEventType_t;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxObject;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.querymanager.TreeViewDeviceObject;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;

import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DynamicObjectStatus implements MxEventListener {
	/**
	 * Session id of the most recent GetDynamicStatus call, shared by all callers and overwritten
	 * on each call; processEvent compares ended sessions only against this value.
	 */
	private static Long mxSessionId;
	static Class class$com$hp$mx$core$nodemanager$components$DynamicObjectStatus;

	private static DebugSubsystem myDebug = new DebugSubsystem(
			(class$com$hp$mx$core$nodemanager$components$DynamicObjectStatus == null ? (class$com$hp$mx$core$nodemanager$components$DynamicObjectStatus = class$("com.hp.mx.core.nodemanager.components.DynamicObjectStatus"))
					: class$com$hp$mx$core$nodemanager$components$DynamicObjectStatus),
			"The dynamicobjectstatus debugs ");

	/**
	 * Directory searched recursively for handler configuration files; the static initializer fills
	 * it in before anything reads it.
	 */
	public static String STATUS_CONFIG_PATH = "";

	/**
	 * Outer map is keyed by user GUID; the inner map holds one DynamicObject per object id and is
	 * created on the user's first lookup.
	 */
	private static HashMap UserCache; // <MxGUID, HashMap<MxObjectID, DynamicObject>>
	/**
	 * Filled only when a user's inner cache map is first created, so it records the session that
	 * first looked up each user.
	 */
	private static HashMap usertoSessionMap; // <SessionID, MxGUID>
	private static MxSessionManager mySessionManager;
	private static MxNodeController myNodeController;
	/**
	 * Entries from the config files, each carrying an index into handlerObjectList; lookups use
	 * indexOf, so the earliest equal entry wins.
	 */
	private static ArrayList typeSubTypeList = null; // ArrayList of
														// typeSubTypeObjects
	private static ArrayList handlerObjectList = null; // ArrayList of
														// HandlerObjects
	private static MxObjectController objectController = null;

	static {
		try {
			// getCanonicalPath can throw an IOException; in that case the absolute path is used
			// instead.
			STATUS_CONFIG_PATH = (MxPathProperty.getExpandedPath("STATUS_CONFIG").getCanonicalPath());
		} catch (Exception ex0) {
			STATUS_CONFIG_PATH = (MxPathProperty.getExpandedPath("STATUS_CONFIG").getAbsolutePath());
		}

		try {
			// A failure is only logged and the field stays null.
			objectController = MxObjectController.getDefaultController();
		} catch (MxException gc_exception) {
			myDebug.exception(new StringBuffer().append("Exception retrieving object controller - ")
					.append(gc_exception).toString());
		}

		try {
			mySessionManager = MxSessionManager.getDefaultManager();
		} catch (Exception m) {
			myDebug.exception(new StringBuffer().append("Exception: ").append(m).toString());
		}

		UserCache = new HashMap();
		usertoSessionMap = new HashMap();

		try {
			// A failure is ignored and myNodeController stays null.
			myNodeController = MxNodeController.getDefaultController();
		} catch (MxObjectPersistenceException gc_exception_2_) {
			/* empty */
		}
		// Index 0 always holds the built-in default handler; handlers named in config files are
		// appended after it, so the first one loaded gets index 1.
		handlerObjectList = new ArrayList(1);
		HandlerObject ho = new HandlerObject("com.hp.mx.core.nodemanager.components.MxDefaultDynamicStatusHandler");
		handlerObjectList.add(ho);
		// Both lists must exist before loadConfigFiles runs, since it appends to them.
		typeSubTypeList = new ArrayList(1);
		loadConfigFiles();
		// The instance is not kept; its constructor registers it with the session manager, which
		// is what lets processEvent receive session-ended events.
		new DynamicObjectStatus();
	}

	/**
	 * Any failure to register, including a null session manager, is ignored, and the instance then
	 * receives no events.
	 */
	public DynamicObjectStatus() {
		try {
			mySessionManager.addListener(this);
		} catch (Exception m) {
			/* empty */
		}
	}

	/**
	 * Returns the cached status when the user's entry for objectId is still fresh; otherwise it
	 * asks the handler chosen by getStatusHandler and caches the answer.
	 */
	public static DeviceStatusType GetDynamicStatus(MxTransaction transaction, MxObjectID objectId) {
		MxObjectID sessionUser = null;
		DeviceStatusType status = DeviceStatusType.UNKNOWN;
		sessionUser = transaction.getSessionUserID();
		mxSessionId = new Long(transaction.getSessionID());
		// A null inner map means this user has no cache yet; one is created below and this session
		// is recorded against the user.
		HashMap perUserMap = (HashMap) UserCache.get(sessionUser.getGUID());
		synchronized (UserCache) {
			if (perUserMap != null) {
				if (perUserMap.containsKey(objectId)) {
					DynamicObject dob = (DynamicObject) perUserMap.get(objectId);
					// An entry stays fresh for 60001 ms after its timestamp. With a timestamp of
					// 1,000,000 and a current time of 1,060,000 the sum 1,060,001 is greater, so
					// the cached value is returned; at 1,060,001 or later the status is
					// recomputed.
					if ((dob.getTimeStamp() + 60001L) > System.currentTimeMillis())
						return dob.getStatus();
				}
			} else {
				perUserMap = new HashMap();
				UserCache.put(sessionUser.getGUID(), perUserMap);
				usertoSessionMap.put(mxSessionId, sessionUser.getGUID());
			}
		}
		// we've made into here, meaning that we should recalculate.
		MxDefaultDynamicStatusHandler handler = null;
		// The handler depends only on the node found for objectId's key, not on the loaded object.
		handler = getStatusHandler(objectId);
		MxObject object = null;
		try {
			object = objectController.getMxObject(transaction, objectId
					.getGUID());
		} catch (MxException gc_exception) {
			myDebug
					.exception(new StringBuffer()
							.append(
									"DynamicObjectStauts.getDynamicStatus - error retrieving object from id - ")
							.append(gc_exception).toString());
		}

		// Only a loaded object is evaluated and cached; a failed load returns the initial UNKNOWN
		// and leaves any expired entry in place.
		if (object != null) {
			// this is where we actually get the status...
			status = handler.getStatus(transaction, object);

			// The new entry replaces any expired one for the same object id.
			DynamicObject dob = new DynamicObject(status);
			// This put happens under the UserCache lock.
			synchronized (UserCache) {
				perUserMap.put(objectId, dob);
			}
		}
		return status;
	}

	/**
	 * Empties the cache for every user; neither argument is consulted, and usertoSessionMap is
	 * left as it is.
	 */
	public static synchronized void InvalidateDynamicStatus(MxObjectID objectId, MxUser sessionUser) {
		UserCache.clear();
	}

	/*
	 * Worst status among the first leaf of the summary tree and its siblings.
	 */
	public static DeviceStatusType getDynamicStatusForTree(DefaultMutableTreeNode dt) {
		DeviceStatusType status = null;
		DeviceStatusType tempstatus = null;
		TreeViewDeviceObject tvdo = null;

		// Only the first leaf and the nodes after it under the same parent are examined.
		DefaultMutableTreeNode temp = dt.getFirstLeaf();

		boolean notdone = true;

		try {
			// A user object of another type throws ClassCastException here; it is logged and tvdo
			// stays null, so the method returns UNKNOWN.
			tvdo = (TreeViewDeviceObject) temp.getUserObject();
		} catch (Exception m) {
			myDebug
					.log(
							10,
							new StringBuffer()
									.append(
											"Error getting treeviewdeviceobject. Exception: ")
									.append(m).toString());
		}
		if (tvdo == null)
			return DeviceStatusType.UNKNOWN;
		else {
			try {
				tempstatus = tvdo.getOverallDeviceStatusType();
				status = tempstatus;
				// Keeps whichever status greaterThanBubbleUp ranks higher. Siblings with a null
				// user object are skipped, and reaching CRITICAL ends the walk at once.
				while (notdone) {
					temp = temp.getNextSibling();
					if (temp == null) {
						notdone = false;
						break;
					}
					tvdo = (TreeViewDeviceObject) temp.getUserObject();
					if (tvdo != null) {
						tempstatus = tvdo.getOverallDeviceStatusType();
						if (status == null)
							status = tempstatus;
						else if (tempstatus.greaterThanBubbleUp(status))
							status = tempstatus;

						if (status == DeviceStatusType.CRITICAL)
							return status;
					}
				}

			} catch (Exception m) {
				// An exception midway is logged, and the worst status seen so far is returned.
				myDebug.log(10, new StringBuffer()
						.append("Exception: ").append(m).toString());
			}
		}
		return status;
	}

	// Reads each XML config file, registers its handler classes and creates a
	// type-subtype object, pointing to the handler, for every subtype listed.
	public static void loadConfigFiles() {
		File file = new File(STATUS_CONFIG_PATH);
		// Names come back relative to STATUS_CONFIG_PATH and are joined to it again with a slash
		// below.
		Vector files = listAllFiles(file);
		Enumeration enumr = files.elements();
		String fileName = null;

		// One try covers every file, so an exception in any file stops loading of all later files;
		// entries already added stay registered.
		try {
			while (enumr.hasMoreElements()) {
				fileName = (enumr.nextElement()).toString();
				File file2 = new File(new StringBuffer().append(STATUS_CONFIG_PATH).append("/").append(fileName)
						.toString());
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// External general and parameter entities are turned off, so entity references to
				// outside resources are not loaded while parsing.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				DocumentBuilder builder = factory.newDocumentBuilder();

				Document doc = builder.parse(file2);

				Element element;
				Element line;
				NodeList nodes2;
				NodeList classname;
				nodes2 = doc.getElementsByTagName("dynamicStatusHandler");
				for (int h = 0; h < nodes2.getLength(); h++) {
					element = (Element) nodes2.item(h);
					classname = element.getElementsByTagName("dynamicStatusHandlerClass");
					line = (Element) classname.item(0);
					// A missing class element leaves line null, and the call then throws and ends
					// the load; an element whose first child is not text yields "?" as the class
					// name.
					String theClassName = getCharacterDataFromElement(line);
					HandlerObject handlerObject = new HandlerObject(theClassName);
					handlerObjectList.add(handlerObject);
					// HandlerObject does not override equals, so indexOf finds this exact
					// instance, the one just appended, giving the list size minus one.
					int handlerIndex = handlerObjectList.indexOf(handlerObject);

					// Products are searched in the whole document, not only inside this handler
					// element. As a result every product in the file is registered once for each
					// handler element, and later lookups return the entry tied to the first
					// handler.
					NodeList nodes = doc.getElementsByTagName("product");
					for (int i = 0; i < nodes.getLength(); i++)
					{
						element = (Element) nodes.item(i);
						NodeList title = element.getElementsByTagName("type");
						line = (Element) title.item(0);
						// Only the first type element counts; a product with no subtype elements
						// adds no entry.
						String theType = getCharacterDataFromElement(line);
						NodeList subTypes = element.getElementsByTagName("subtype");
						for (int j = 0; j < subTypes.getLength(); j++) {
							line = (Element) subTypes.item(j);
							String theSubType = getCharacterDataFromElement(line);
							TypeSubTypeObject typeSubTypeObject = new TypeSubTypeObject(theType, theSubType);
							typeSubTypeObject.putHandlerIndex(handlerIndex);
							typeSubTypeList.add(typeSubTypeObject);
						}
					}
				}

			}

		} catch (Exception e) {
			myDebug.log(10, new StringBuffer()
					.append("Exception: ").append(e).toString());
			e.printStackTrace();
		}

	}

	/**
	 * Returns the text only when the element's first child is character data such as text or
	 * CDATA; an empty element, or one starting with a child element, gives "?".
	 */
	public static synchronized String getCharacterDataFromElement(Element e) {
		Node child = e.getFirstChild();
		if (child instanceof CharacterData) {
			CharacterData cd = (CharacterData) child;
			return cd.getData();
		}
		return "?";
	}

	/**
	 * Collects .xml names under the directory recursively; entries found in subdirectories come
	 * back as paths relative to the directory, top-level ones as bare names.
	 */
	private static Vector listAllFiles(File directory) {
		String[] fileList = new String[0];
		Vector vectList = new Vector();
		if (directory.isDirectory()) {
			// If the path is not a directory, fileList stays empty and no files are listed.
			fileList = directory.list();
		}

		String path = directory.getAbsolutePath();
		// assume success... if not, we're hosed anyways
		for (int i = 0; i < fileList.length; i++) {
			// Each name is turned into a full path so it can be tested for being a directory; the
			// .xml test is case-sensitive, so a name ending in .XML is skipped.
			File f = new File(new StringBuffer().append(path).append(File.separator).append(fileList[i]).toString());
			if (f.isDirectory()) { // recursion -- pass around all the files
									// from this directory
				Vector subList = listAllFiles(f);
				Enumeration enumr = subList.elements();
				while (enumr.hasMoreElements()) {
					Object temp = enumr.nextElement();
					// Names from the recursive call get this subdirectory name as a prefix: b.xml
					// found in directory sub is added as sub, the separator, then b.xml.
					if (temp.toString().trim().endsWith(".xml"))
						vectList.addElement(fileList[i] + File.separator + temp);
				}
			} else if (f.toString().trim().endsWith(".xml"))
				vectList.addElement(fileList[i]);
		}
		return vectList;
	}

	/**
	 * Returns a fresh default handler unless the node's type and subtype match an entry from the
	 * config files; in that case it returns the shared instance registered for that entry.
	 */
	public static synchronized MxDefaultDynamicStatusHandler getStatusHandler(MxObjectID objectId) {
		MxDefaultDynamicStatusHandler handler = new MxDefaultDynamicStatusHandler();
		String findType = null;
		String findSubType = null;
		// 1. Get type and subtype of node.
		try {

			MxNode node = myNodeController.getReadOnlyNodeObject(objectId.getKey());
			findType = node.getDeviceType().trim();
			findSubType = node.getDeviceSubType().trim();
		} catch (Exception e) {
			// When the node cannot be read, including when the controller is null, the lookup
			// falls back to type collection with an empty subtype.
			try {
				findType = new String("collection");
				findSubType = new String("");
			} catch (Exception m) {
				myDebug.log(10, new StringBuffer()
						.append("Exception: ").append(m).toString());
			}

		}

		TypeSubTypeObject tstObj = getTypeSubTypeObject(findType, findSubType);
		if (tstObj != null) {
			HandlerObject ho = (HandlerObject) handlerObjectList.get(tstObj
					.getHandlerIndex());
			handler = ho.getHandlerClassObject();
		}

		return handler;
	}

	// 2. Based on type/subtype, find the object in the typeSubTypeList
	private static TypeSubTypeObject getTypeSubTypeObject(String inType, String inSubType) {
		// A. Get to find from inputs.

		TypeSubTypeObject retval = null;
		// A probe built from the inputs; indexOf relies on TypeSubTypeObject.equals to find a
		// registered entry and returns the first match.
		TypeSubTypeObject typeSubTypeObject = new TypeSubTypeObject(inType, inSubType);
		// B. Compare to typesubtypelist. Returns object, or null if none found.
		int index = typeSubTypeList.indexOf(typeSubTypeObject);
		if (index >= 0)
			retval = (TypeSubTypeObject) typeSubTypeList.get(index);
		return retval;
	}

	public static boolean getBubbleUp(String findType, String findSubType) {
		boolean retval = false;

		return retval;
	}

	/**
	 * Reacts only to session-ended events whose payload is a Long equal to mxSessionId, the
	 * session of the latest GetDynamicStatus call; the user recorded for that session then loses
	 * their whole cache.
	 */
	@Override
	public void processEvent(MxEvent event) throws RemoteException {
		if (event.getEventType().equals(MxEventType_t.Values.SESSION_ENDED_EVENT)) {
			myDebug.warning(new StringBuffer().append("Session ID ended ").append(event.getPayload()).toString());
			// remove any cache stuff for this session, since its done
			if (event.getPayload() instanceof Long) {
				Long sessId = (Long) event.getPayload();
				if (mxSessionId != null && mxSessionId.longValue() == sessId.longValue()) {
					// clear cache
					synchronized (UserCache) {
						// The session-to-user entry itself stays in usertoSessionMap.
						Object guid = usertoSessionMap.get(mxSessionId);
						MxGUID removeMe = (MxGUID) guid;// the map returns an
														// Object, so cast to a
														// GUID
						UserCache.remove(removeMe);
					}
				}
			}
		}
	}

	/**
	 * Resolves a class by name for the debug channel setup and rethrows a missing class as
	 * NoClassDefFoundError.
	 */
	static Class class$(String s) {
		Class class1;
		try {
			class1 = Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
		return class1;
	}
}
