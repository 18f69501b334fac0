/*
 * Stores per-node login credentials in an XML file shaped as a nodelist root holding node elements
 * (with a name attribute), each holding credential elements with protocol, username, password and
 * encoded attributes. One of the load methods must run first: it parses the file into a JDOM tree
 * held in instance fields, and every lookup and update then walks that shared tree. Lookups
 * Base64-decode the stored values, and placeholder values are resolved from a default credential.
 * Updates change the tree and then rewrite the whole file. A lock file, polled with wait/notify,
 * serializes writers, and a second path flattens a user-supplied XML file into PUSH/POP element
 * events and turns them into credentials.
 */
package com.hp.mx.nodesecurity;

import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxFileUtil;
import com.hp.mx.utilities.MxNonexistentFileException;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.xml.MxInvalidNumericAttributeException;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.commons.codec.binary.Base64;
import org.jdom.Attribute;

/**
 * The tree methods are synchronized on the instance, so one instance serializes access to its
 * document within the JVM. Separate instances or processes coordinate only through the lock file
 * handled by getLock and releaseLock.
 */
public class MxNodeSecurityUtils {
	private static final String NODELIST_ELEMENT = "nodelist";

	private static final String NODE_ELEMENT = "node";

	private static final String NAME_ELEMENT = "name";

	private static final String CREDENTIAL_ELEMENT = "credential";

	private static final String PROTOCOL_ATTRIB = "protocol";

	private static final String USERNAME_ATTRIB = "username";

	private static final String PASSWORD_ATTRIB = "password";

	private static final String ENCODED_ATTRIB = "encoded";

	private static final String INDENTION = "    ";

	/**
	 * getLock waits this many milliseconds per failed attempt, so its 50 attempts add up to
	 * roughly five seconds before the stale check or the timeout.
	 */
	private static final int TIMEOUT = 100; //100 millis

	/**
	 * Serves two purposes: it is the name of the default node, and it is the placeholder value a
	 * username or password may hold to mean "take it from the default credential of this
	 * protocol".
	 */
	private static final String DEFAULT_PROTO ="@default1";

	private static final String NODE_FILE = "nodesecurity.xml";

	/**
	 * Resolved once, at class load, from the VCONFIG path property. getNodeFile creates the file
	 * at this location if it is missing.
	 */
	public static final File NODE_FILESPEC =
		MxPathProperty.getExpandedFilePath("VCONFIG", NODE_FILE);

	private static final String TRACER_NAME = "MxNodeSecurityUtils";
	
	private static final com.hp.mx.utilities.DebugSubsystem DEBUG =
		new com.hp.mx.utilities.DebugSubsystem(MxNodeSecurityUtils.class, TRACER_NAME);
	
	/**
	 * Root of the loaded node security document. Every query and update dereferences it, so a load
	 * method must have succeeded before any of them is called.
	 */
	org.jdom.Element myRootElement = null;

	/**
	 * The document that writeXmlFile serializes. Changes made through myRootElement reach the file
	 * only because that root belongs to this document.
	 */
	org.jdom.Document jdomDocument = null;

	/**
	 * True only while this instance owns the lock file. releaseLock deletes the file only when
	 * this is set, and getLock sets it deliberately to break a stale lock.
	 */
	boolean lockFileCreated = false;
	
	/**
	 * Destination of writeXmlFile. It is set by each load, so a later write overwrites the file
	 * most recently loaded.
	 */
	private File targetFile;
	
	/**
	 * Accumulates the PUSH/POP events from xmlGeneralParser across its recursive calls.
	 * parseUserFile clears it before each parse, and callers receive this same Vector rather than
	 * a copy.
	 */
	private Vector inputElements = new Vector();

	/**
	 * Element name at which the user-file parse starts emitting events.
	 */
	private final static String TARGET_ELEMENT = "nodelist";

	/**
	 * Document parsed from a user-supplied file by setXMLRoot. It is kept apart from jdomDocument
	 * so that parsing user input never replaces the node security tree.
	 */
	org.jdom.Document userJdomDocument = null;

	protected MxNodeSecurityUtils() {
		final String METHOD_NAME = "MxNodeSecurityUtils()";
		DEBUG.enter(METHOD_NAME);
		
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Records the file as the write target and loads it as the current document, leaving
	 * myRootElement ready for the lookup and update methods.
	 */
	protected synchronized void parseNodeSecurityFile(File fileReference) 
			throws MxXMLFileProcessingException, MxNonexistentFileException {
		final String METHOD_NAME = "parseNodeSecurityFile(String filename)";
		DEBUG.enter(METHOD_NAME);
		targetFile = fileReference;
		DEBUG.log(10, "Parsing file: " + fileReference.getAbsolutePath());
		myRootElement = loadXMLNodeSecurityFile(fileReference);
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Parses the file with external general and parameter entities disabled, then replaces both
	 * jdomDocument and myRootElement and returns the new root. Parse errors are wrapped in
	 * MxXMLFileProcessingException, and I/O errors become MxNonexistentFileException.
	 */
	protected synchronized org.jdom.Element loadXMLNodeSecurityFile(
			File fileReference) throws MxNonexistentFileException,
			MxXMLFileProcessingException {
		final String METHOD_NAME = "loadXMLNodeSecurityFile(String filename)";
		DEBUG.enter(METHOD_NAME);
		DEBUG.log(10, "process node scurity filename:" + fileReference.getAbsolutePath());
		targetFile = fileReference;
		BufferedInputStream bfi = null;
		try {
			bfi = new BufferedInputStream(new FileInputStream(fileReference));

			org.jdom.input.SAXBuilder saxBuilder = new org.jdom.input.SAXBuilder();
			// do not resolve external entities
			saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

			try {
				jdomDocument = saxBuilder.build(bfi);

			} catch (org.jdom.JDOMException jex) {
				DEBUG.exception(jex);
				MxXMLFileProcessingException e = new MxXMLFileProcessingException(
						jex);
				DEBUG.exit(METHOD_NAME);
				throw e;
			}

		} catch (IOException fnf) {
			// Any IOException ends up here, including a read failure partway through parsing, not
			// only a missing file.
			DEBUG.exception(fnf);
			MxNonexistentFileException e = new MxNonexistentFileException(fileReference.getAbsolutePath());
			DEBUG.exit(METHOD_NAME);
			throw e;
		} finally{
			     
			// The input stream is closed on every path; a failure while closing is only logged, so
			// it cannot hide the real result.
			if(bfi != null) {
				try {
					bfi.close();
				} catch (IOException ex) {
					DEBUG.exception(ex);
				}
			}
		}
		DEBUG.exit(METHOD_NAME);
		// Reached only after a successful build, so jdomDocument is non-null here.
		myRootElement = jdomDocument.getRootElement();

		return myRootElement;
	}

	/*** search the target node for the credential with the matching protocol
	         and remove that credential  															   
	***/

	protected synchronized void removeXMLNode(MxCredential credential)
			throws MxXMLFileProcessingException {
		final String METHOD_NAME = "removeXMLNode(Element element, MxCredential credential)";
		DEBUG.enter(METHOD_NAME);
		boolean found = false;

		DEBUG.log(10, "removeXMLNode::deleting: "
				+ credential.getTargetNode());

		// If the root is not named nodelist, nothing is removed and the file is not rewritten.
		if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
			List children = myRootElement.getChildren();
			Iterator it = children.iterator();

			while (it.hasNext() && (!found)) {
				Object o = it.next();
				if (o instanceof org.jdom.Element) {
					org.jdom.Element curElement = (org.jdom.Element) o;
					if (curElement.getName().equals(NODE_ELEMENT)) {
						// Each node element must carry a name attribute, because its value is
						// dereferenced directly.
						String nodeName = curElement.getAttributeValue(NAME_ELEMENT).toString();
						// Node names are matched ignoring case, while the protocol below must
						// match exactly. If a matching node has no credential for the protocol,
						// the search goes on to later nodes with the same name.
						if (nodeName.equalsIgnoreCase(credential.getTargetNode())) {
							DEBUG.log(10, "Found target Node:"+ 
									credential.getTargetNode());
							// check for credentials for this node
							List nodesChildren = curElement.getChildren();

							int numxx = nodesChildren.size();
							// removing only one credential
							Iterator nodeChildrenIter = nodesChildren.iterator();
							org.jdom.Element credEm = null;
							while (nodeChildrenIter.hasNext() && (!found)) {
								Object curCred = nodeChildrenIter.next();

								if (curCred instanceof org.jdom.Element) {
									credEm = (org.jdom.Element) curCred;
									if (credEm.getName().equals(CREDENTIAL_ELEMENT)) {
										String proto = credEm.getAttributeValue(PROTOCOL_ATTRIB).toString();
										if (proto.equals(credential.getProtocol())) {
											found = true;		
										}
									}
								}

							}
							// Removes only the first matching credential and rewrites the file.
							// The break leaves the loop right after the content change, so the
							// children iterator is never advanced over a modified list.
							if (found) {
								curElement.removeContent(credEm);
								writeXmlFile();
								break;
							}
						}
					}
				}
			}
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Discards a broken node file and replaces it with an empty skeleton, which also becomes the
	 * current document. Failures are only logged. The returned location is whatever getNodeFile
	 * gave, or the argument if getNodeFile threw.
	 */
	protected File repairFileDueToError(File nodeSecurityFile) {
	  	
		DEBUG.warning("Recreating node security file due to unrecoverable errors");
		try {
			// The file must be gone first, because getNodeFile writes the skeleton only when no
			// file exists.
			nodeSecurityFile.delete();
		} catch (Exception ex) {
			DEBUG.exception(ex);
		}
		
		File nodefileloc = nodeSecurityFile;
		try {
			// Loading the new skeleton resets targetFile, jdomDocument and myRootElement, so later
			// updates go to the recreated file.
			nodefileloc = getNodeFile();
			loadXMLNodeSecurityFile(nodefileloc);
		} catch (MxFileCreateException ex1) {
			DEBUG.exception(ex1);
		} catch (MxXMLFileProcessingException ex2) {
			DEBUG.exception(ex2);
		}catch (MxNonexistentFileException ex2) {
			DEBUG.exception(ex2);
		}
		return nodefileloc;
	}
	/**
	 * Overwrites targetFile with the whole current document. Callers are synchronized methods that
	 * have just changed the tree, and an I/O failure is rethrown as MxXMLFileProcessingException.
	 */
	private void writeXmlFile()
			throws MxXMLFileProcessingException {
		final String METHOD_NAME = "writeXmlFile()";

		// Indents with four spaces and trims text that is only whitespace, so repeated load/write
		// cycles do not pile up blank text.
		org.jdom.output.XMLOutputter outputter = new org.jdom.output.XMLOutputter(org.jdom.output.Format
				.getRawFormat().setIndent(INDENTION).setTextMode(
						org.jdom.output.Format.TextMode.TRIM_FULL_WHITE));
		BufferedOutputStream bfo = null;
		FileOutputStream fos=null;
		try {
			// Opening a FileOutputStream truncates the file at once. A failure during output can
			// therefore leave it shorter than before.
			fos = new FileOutputStream(targetFile);
			bfo = new BufferedOutputStream(fos);
			outputter.output(jdomDocument, bfo);
		} catch (IOException ex) {
			DEBUG.exception(ex);

			MxXMLFileProcessingException e = new MxXMLFileProcessingException(ex);

			DEBUG.exit(METHOD_NAME);
			throw e;
		}  finally{
			if(bfo != null) {
				try {
					// Closing the buffered stream flushes it and also closes the underlying
					// FileOutputStream.
					bfo.close();
				} catch (IOException ex) {
					DEBUG.exception(ex);
				}
			}
		}
	}

	/**
	 * Removes at most one child of the root, the first element child that has no children, and
	 * then rewrites the file. The refcount element written by getNodeFile has no children, so it
	 * qualifies in the same way as an empty node.
	 */
	protected synchronized void cleanEmptyElements()
			throws MxXMLFileProcessingException {
		final String METHOD_NAME = "cleanEmptyElements(Element element)";
		DEBUG.enter(METHOD_NAME);
		boolean found = false;
		// remove the first element that has no children, then rewrite the file
		int noChildren = 0;
  
		if (!found) {
			if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
				found = true;
				org.jdom.Element em = null;
				List children = myRootElement.getChildren();
				noChildren = children.size();
				Iterator it = children.iterator();
				boolean bail = false;
				while (it.hasNext() && (!bail)) {
					Object o = it.next();
					if (o instanceof org.jdom.Element) {
						em = (org.jdom.Element) o;
						// The loop stops at the first empty element, so em points to it only when
						// bail is true. Otherwise em ends on the last child and is left alone.
						if (em.getChildren().size() == 0) {
							bail = true;
						}

					}
				}
  
				if (bail)
					myRootElement.removeContent(em);

				// The file is rewritten even when nothing was removed.
				writeXmlFile();

			}
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Removes the first node element whose name equals the credential's target node, ignoring
	 * case, together with all of its credentials.
	 */
	protected synchronized void deleteNode(MxCredential credential)
			throws MxXMLFileProcessingException {
		final String METHOD_NAME = "cleanEmptyElements(Element element)";
		DEBUG.enter(METHOD_NAME);
		// remove the node element matching the credential's target node, then rewrite the file
		int noChildren = 0;
 
		if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
			org.jdom.Element em = null;
			List children = myRootElement.getChildren();
			noChildren = children.size();
			Iterator it = children.iterator();
			boolean nodefound = false;
			while (it.hasNext() && (!nodefound)) {
				Object o = it.next();
				if (o instanceof org.jdom.Element) {
					em = (org.jdom.Element) o;
					String elementNode = null;
					if (em.getName().equals(NODE_ELEMENT)) {
						elementNode = em.getAttributeValue(NAME_ELEMENT).toString();
						if (elementNode.equalsIgnoreCase(credential
								.getTargetNode())) {
							nodefound = true;
						}

					}

				}

			}

			// Without a match em still refers to the last element seen, which is why removal is
			// guarded by nodefound.
			if (nodefound) {

				myRootElement.removeContent(em);

			}

			// The file is rewritten whether or not a node was removed, as long as the root is
			// nodelist.
			writeXmlFile();
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Adds or replaces one credential. If the node already has the protocol, that entry's username
	 * and password are overwritten. If the node exists without the protocol, a credential is
	 * appended to it. If no node matches, a new node holding the credential is appended to the
	 * root. In every case the file is rewritten.
	 */
	protected synchronized void addXMLNode(MxCredential credential)
			throws MxXMLFileProcessingException, MxProtocolException{
		final String METHOD_NAME = "addXMLNode(List mxcredentials, Element element, MxCredential credential)";
		DEBUG.enter(METHOD_NAME);
		
		MxCredential defCred=null;
	
		DEBUG.log(10, "MxNodeUtils::addXMLNode "+credential.getTargetNode());
		boolean found = false;
		// A placeholder username or password is accepted only when a default credential for the
		// protocol already exists. The placeholder itself is stored, encoded, and findCredential
		// substitutes the real value at lookup time.
		if(DEFAULT_PROTO.equals(credential.getUsername()) || 
				DEFAULT_PROTO.equals(credential.getPassword()))
		{
			DEBUG.log(10, "Finding default credential for:"+credential.getTargetNode()+
					"::"+credential.getProtocol());
			defCred=findCredential(DEFAULT_PROTO,credential.getProtocol() );
			if(null==defCred)
			{
				MxProtocolException mpe = new MxProtocolException(credential.getProtocol());
				throw mpe;
			}
		}
		// Null values are stored as empty strings so that encodeString always receives a string.
		if (null==credential.getUsername())
			credential.setUsername("");
		if (null==credential.getPassword())
			credential.setPassword("");
		// For example, the username "admin" is stored as "YWRtaW4=" with encoded="1".
		String credUsername = encodeString(credential.getUsername());
		String credPassword = encodeString(credential.getPassword());
		if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
			List nodeChildren = myRootElement.getChildren();
			Iterator nc = nodeChildren.iterator();
			org.jdom.Element em = null;
			DEBUG.log(10,"Starting search for node");
			while (nc.hasNext() && (!found)) {
				Object o = nc.next();
				if (o instanceof org.jdom.Element) {
					em = (org.jdom.Element) o;
					String nodeName = em.getAttributeValue(NAME_ELEMENT);
					
					if (DEBUG.check(10)) {
						DEBUG.log(10, "Processing Node: " + nodeName+"::"+nc.hasNext()+"::"+found);
					}

					// Children without a name attribute, such as the refcount element, are
					// skipped.
					if (nodeName != null
							&& nodeName
									.equalsIgnoreCase(credential.getTargetNode())) {
						// check for credential info
						List protoChildren = em.getChildren();

						Iterator pc = protoChildren.iterator();
						org.jdom.Element pcelem = null;
						while (pc.hasNext() && (!found)) {
							Object oo = pc.next();
							if (oo instanceof org.jdom.Element) {
								pcelem = (org.jdom.Element) oo;
								String proto = pcelem.getAttributeValue(PROTOCOL_ATTRIB);
								if (DEBUG.check(10)) {
									DEBUG.log(10, "Processing Protocol: "	+ proto);
								}

								// The protocol is compared exactly, and this stops at the first
								// credential that has it.
								if (proto.equals(credential.getProtocol())) {

									DEBUG.log(10, "Found protocol:"+proto+" ...updating");
									found = true;
									// update the credential
									pcelem.setAttribute(USERNAME_ATTRIB, credUsername);
									pcelem.setAttribute(PASSWORD_ATTRIB, credPassword);
									// The encoded flag is set on update as well, because an
									// existing entry may have been stored in plain text.
									pcelem.setAttribute(ENCODED_ATTRIB, "1");
								}
							}
						}
						// Setting found after the insert means only the first node with a matching
						// name receives the new credential.
						if (!found) {
							DEBUG.log(10, "Inserting new credential for:"+em.getName());
							org.jdom.Element insertElement = new org.jdom.Element(CREDENTIAL_ELEMENT);
							Vector attrList = new Vector();
							Attribute attr1 = new Attribute(PROTOCOL_ATTRIB,
									credential.getProtocol());
							attrList.addElement(attr1);
							Attribute attr2 = new Attribute(USERNAME_ATTRIB,
									credUsername);
							attrList.addElement(attr2);
							Attribute attr3 = new Attribute(PASSWORD_ATTRIB,
									credPassword);
							attrList.addElement(attr3);
							Attribute attr4 = new Attribute(ENCODED_ATTRIB,
									"1");
							attrList.addElement(attr4);
							insertElement.setAttributes(attrList);

							List children = em.getChildren();

							// getChildren returns the element's live content list, so adding to it
							// attaches the credential to the node.
							children.add(insertElement);

							found = true;

						}

					}

				}

			}

			// The new node keeps the target node name exactly as given. Later lookups still find
			// it in any case, because they compare names ignoring case.
			if (!found) {
				DEBUG.log(10, "Did not find node - creating new one");
				// create a new node
				org.jdom.Element nodeElement = new org.jdom.Element(NODE_ELEMENT);
				org.jdom.Element credentialElement = new org.jdom.Element(CREDENTIAL_ELEMENT);
				Vector nodeList = new Vector();
				Attribute nodeAttr = new Attribute(NAME_ELEMENT, credential.getTargetNode());
				nodeList.addElement(nodeAttr);
				nodeElement.setAttributes(nodeList);
				// create credential element and attributes
				Vector credList = new Vector();
				Attribute attr1 = new Attribute(PROTOCOL_ATTRIB,
						credential.getProtocol());
				credList.addElement(attr1);
				
				if (null==credential.getUsername())
					credential.setUsername("");
				
				Attribute attr2 = new Attribute(USERNAME_ATTRIB,credUsername);
				
				credList.addElement(attr2);
				
				if (null==credential.getPassword())
				   credential.setPassword("");
				
				Attribute attr3 = new Attribute(PASSWORD_ATTRIB,credPassword);
				credList.addElement(attr3);
				Attribute attr4 = new Attribute(ENCODED_ATTRIB, "1");
				credList.addElement(attr4);
				credentialElement.setAttributes(credList);
				// add credential element to node element
				List children = nodeElement.getChildren();
				children.add(credentialElement);
				// add node element to root element
				List eChildren = myRootElement.getChildren();
				eChildren.add(nodeElement);

			}
			writeXmlFile();
		} else {
			// A document whose root is not nodelist is rejected, and the file is not written.
			IOException ioex = new IOException("Root element omitted");
			MxXMLFileProcessingException e = new MxXMLFileProcessingException(ioex);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw e;
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Encodes with the platform default charset. The decoding paths also use the default charset,
	 * so the round trip is consistent on one platform.
	 */
	protected String encodeString(String str){
      byte[] plain = str.getBytes();
      byte[] b64en = Base64.encodeBase64(plain);
      return new String(b64en);
	}
	
	/**
	 * Returns File.lastModified, which is 0 when the file does not exist. The declared exceptions
	 * are not thrown here.
	 */
	protected synchronized long getFileModTime(
			File filename)
			throws MxXMLFileProcessingException, MxInvalidNumericAttributeException, MxNonexistentFileException {
		final String METHOD_NAME = "getReferenceCount(String filename)";
		DEBUG.enter(METHOD_NAME);

		
		if (DEBUG.check(15)) {
			DEBUG.fine("**** Node Access File mod time "
					+ filename.lastModified());

		}
		DEBUG.exit(METHOD_NAME);

		return filename.lastModified();
	}

	/**
	 * Finds the credential of the given node for the given protocol. User
	 * names or passwords referring to the default credential are filled in
	 * from the default credential of the protocol.
	 * 
	 * @param searchNodeName
	 *            the node to search for
	 * @param searchProtocol
	 *            the protocol to search for
	 * 
	 * @return the found credential, or null if there is none
	 */
	protected synchronized MxCredential findCredential(String searchNodeName,
			String searchProtocol) throws MxProtocolException {
		final String METHOD_NAME = "findCredential(List mxcredentials, String nodename, String protocol)";
		DEBUG.enter(METHOD_NAME);
		DEBUG.fine("Node credential Finding: {0} ::{1}" ,new Object[] {searchNodeName,searchProtocol});
		boolean found = false;
		MxCredential credential = null;
		// This lowercased copy is used only for the default lookup below. The match against stored
		// credentials uses searchProtocol with the case the caller passed.
		String protocol=searchProtocol.toLowerCase();
		if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
			List children = myRootElement.getChildren();
			Iterator it = children.iterator();
			while (it.hasNext() && (!found)) {
				Object o = it.next();
				if (o instanceof org.jdom.Element) {
					org.jdom.Element curElement = (org.jdom.Element) o;
					if (curElement.getName().equals(NODE_ELEMENT)) {
						String curNodeName=curElement.getAttributeValue(NAME_ELEMENT).toString();
						if (curNodeName.equalsIgnoreCase(searchNodeName)) {
							DEBUG.log(10,"Found target Node:" + curNodeName);
							// check for credentials for this node
							List nodesChildren = curElement.getChildren();

							int numxx = nodesChildren.size();
							Iterator nodeChildrenIter = nodesChildren.iterator();
							org.jdom.Element credEm = null;
							while (nodeChildrenIter.hasNext() && (!found)) {
								Object curCred = nodeChildrenIter.next();

								if (curCred instanceof org.jdom.Element) {
									credEm = (org.jdom.Element) curCred;
									if (credEm.getName().equals(CREDENTIAL_ELEMENT)) {
										String proto = credEm.getAttributeValue(PROTOCOL_ATTRIB).toString();
										// The first credential whose protocol matches exactly ends
										// the whole search, across all nodes.
										if (proto.equals(searchProtocol)) {
											found = true;
											String encUserName = credEm.getAttributeValue(USERNAME_ATTRIB);
											String encPassWord = credEm.getAttributeValue(PASSWORD_ATTRIB);
											String encFlag = credEm.getAttributeValue(ENCODED_ATTRIB);
											String pw = encPassWord, un = encUserName;
											// Values are Base64-decoded only when encoded is
											// exactly "1". Otherwise they are returned as stored.
											if (encFlag != null
													&& encFlag.equals("1")) {
												byte[] tmpPw = Base64.decodeBase64(encPassWord.getBytes());
												pw = new String(tmpPw);
												byte[] tmpUn = Base64.decodeBase64(encUserName.getBytes());
												un = new String(tmpUn);
											}
											credential = new MxCredential(curNodeName, searchProtocol, un,pw);
										
											// Placeholders are resolved only for ordinary nodes.
											// The default node's own values are never substituted,
											// which also keeps the recursive call below from
											// recursing again.
											if(false==searchNodeName.equalsIgnoreCase(DEFAULT_PROTO))
											{
												
												DEBUG.log(10, "Processing: " + searchNodeName);
												// Example: a node stored with username "@default1"
												// and a real password gets its username from the
												// "@default1" node's credential for the same
												// lowercased protocol, while its own password is
												// kept.
												if(DEFAULT_PROTO.equals(credential.getUsername()) 
														|| DEFAULT_PROTO.equals(credential.getPassword()) )
												{
													//Find the default and complete this one
													
													MxCredential defcred=findCredential(DEFAULT_PROTO,protocol);
													// When a placeholder has nothing to resolve against,
													// the lookup fails with an error rather than
													// returning the placeholder.
													if (null==defcred)													
													{
														// no default credential exists for this protocol
														MxProtocolException mpe = new MxProtocolException (protocol);
														throw mpe;
													}
														
													DEBUG.log(10, "using Default Credential: "+defcred.getTargetNode());
													if(DEFAULT_PROTO.equals(credential.getUsername()))
													  credential.setUsername(defcred.getUsername());
													if(DEFAULT_PROTO.equals(credential.getPassword()))
													  credential.setPassword(defcred.getPassword());
												   }
										
												}
										}
										}
									}
								}

							}
					}
				}
			}
		}
		// A null return means no node with this name holds a credential for this exact protocol.
		if(!found)
		credential=null;
		   DEBUG.exit(METHOD_NAME);
		   return credential;
	}
	
	protected synchronized List findAllDefaultCredentials(String searchProtocol)
	        throws MxProtocolException
	 {
		     final String METHOD_NAME = "findAllDefaultCredentials(List mxcredentials, String defBase, String protocol)";
			 DEBUG.enter(METHOD_NAME);
			 DEBUG.log(10,"Finding: default credentials ::" + searchProtocol );
			 
			 ArrayList allDefaultsForProto= new ArrayList();
			
			 int i=0;
			 // The protocol is lowercased before an exact comparison, so this finds stored
			 // protocols only when they are lowercase.
			 searchProtocol=searchProtocol.toLowerCase();
			 if (myRootElement.getName().equals(NODELIST_ELEMENT))
			 {
				org.jdom.Element em = null;
				List children = myRootElement.getChildren();
				int numx=children.size();
				Iterator it = children.iterator();
				while (it.hasNext())
				{
					Object o = it.next();
					if (o instanceof org.jdom.Element)
					{
						org.jdom.Element curElement = (org.jdom.Element) o;
						if (curElement.getName().equals(NODE_ELEMENT))
						{
							String curNodeName=curElement.getAttributeValue(NAME_ELEMENT).toString();
							// The prefix is "@default", the placeholder without its last
							// character, so "@default1", "@default2" and so on all qualify.
							if (curNodeName.startsWith(DEFAULT_PROTO.substring(0, 8)))
							{
								DEBUG.log(10,"Found default target Node:" + curNodeName);
			
								// check for credentials for this node
								List nodesChildren = curElement.getChildren();
			
								int numxx = nodesChildren.size();
								Iterator nodeChildrenIter = nodesChildren.iterator();
								org.jdom.Element credEm = null;
								while (nodeChildrenIter.hasNext())
								{
									Object curCred = nodeChildrenIter.next();
			
									if (curCred instanceof org.jdom.Element)
									{
										credEm = (org.jdom.Element) curCred;
										if (credEm.getName().equals(CREDENTIAL_ELEMENT))
										{
											String proto = credEm.getAttributeValue(PROTOCOL_ATTRIB).toString();
											if (proto.equals(searchProtocol))
											{
												   
													String encUserName = credEm.getAttributeValue(USERNAME_ATTRIB);
													String encPassWord = credEm.getAttributeValue(PASSWORD_ATTRIB);
													String encFlag = credEm.getAttributeValue(ENCODED_ATTRIB);
													String pw = encPassWord, un = encUserName;
													if (encFlag != null	&& encFlag.equals("1"))
													{
														byte[] tmpPw = Base64.decodeBase64(encPassWord.getBytes());
														pw = new String(tmpPw);
														byte[] tmpUn = Base64.decodeBase64(encUserName.getBytes());
														un = new String(tmpUn);
													}
													// The id is what follows the prefix. For example,
													// node "@default2" gives id "2".
													String id=curNodeName.substring(DEFAULT_PROTO.substring(0, 8).length());
													MxDefaultCredential defCred= new MxDefaultCredential(id,searchProtocol,un,pw);
													allDefaultsForProto.add(defCred);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			
				   DEBUG.exit(METHOD_NAME);
				   return allDefaultsForProto;
			}

	/**
	 * Returns the credentials of all nodes for the given protocol.
	 * 
	 * @param searchProtocol
	 *            the protocol to search for
	 * 
	 * @return List containing the found credentials
	 */
	protected synchronized List findCredentialsByProtocol(
			String searchProtocol) {
		final String METHOD_NAME = "findCredentialsByProtocol( String)";
		DEBUG.enter(METHOD_NAME);
		DEBUG.log(10, "Finding all credentials for protocol: "
				+ searchProtocol);
		List protoCreds = new ArrayList();

		MxCredential credential = null;
		// As in findAllDefaultCredentials, only lowercase stored protocols can match after this
		// step.
		searchProtocol=searchProtocol.toLowerCase();
		if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
			org.jdom.Element em = null;
			List children = myRootElement.getChildren();
			int numx = children.size();
			Iterator it = children.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				if (o instanceof org.jdom.Element) {
					org.jdom.Element curElement = (org.jdom.Element) o;
					if (curElement.getName().equals(NODE_ELEMENT)) {
						String curNodeName=curElement.getAttributeValue(NAME_ELEMENT).toString();
						DEBUG.log(25,	"have  Node:" +curNodeName );
						// check for credentials for this node
						List nodesChildren = curElement.getChildren();

						int numxx = nodesChildren.size();
						Iterator nodeChildrenIter = nodesChildren.iterator();
						org.jdom.Element credEm = null;
						while (nodeChildrenIter.hasNext()) {
							Object curCred = nodeChildrenIter.next();

							if (curCred instanceof org.jdom.Element) {
								credEm = (org.jdom.Element) curCred;
								if (credEm.getName().equals(CREDENTIAL_ELEMENT)) {
									String proto = credEm.getAttributeValue(PROTOCOL_ATTRIB).toString();
									if (proto.equals(searchProtocol)) {
										String encUserName = credEm.getAttributeValue(USERNAME_ATTRIB);
										String encPassWord = credEm.getAttributeValue(PASSWORD_ATTRIB);
										String encFlag = credEm.getAttributeValue(ENCODED_ATTRIB);
										String pw = encPassWord, un = encUserName;
										if (encFlag != null && encFlag.equals("1")) {
											byte[] tmpPw = Base64.decodeBase64(encPassWord.getBytes());
											pw = new String(tmpPw);
											byte[] tmpUn = Base64.decodeBase64(encUserName.getBytes());
											un = new String(tmpUn);
										}
										// Placeholder values are returned as stored here. Only
										// findCredential substitutes defaults.
										credential = new MxCredential(curNodeName, searchProtocol, un,pw);
									    protoCreds.add(credential);
									
									}
								}
							}

						}
					}
				}
			}
		}
		DEBUG.exit(METHOD_NAME);
		return protoCreds;
	}

	/**
	 * Returns every credential, of every protocol, from all nodes whose name without a ":port"
	 * suffix equals nodeName ignoring case. Values are decoded but placeholders are not resolved.
	 */
	protected synchronized List findCredentialsByNode(
			String nodeName) {
		final String METHOD_NAME = "findCredentialsByNode(String)";
		DEBUG.enter(METHOD_NAME);

		DEBUG.log(10, "Finding credentials for node: "	+ nodeName);
		MxCredential credential = new MxCredential();
		List protoCreds = new ArrayList();
	
		if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
			
			List children = myRootElement.getChildren();
            Iterator it = children.iterator();
			
			while (it.hasNext()) {
				Object o = it.next();
				if (o instanceof org.jdom.Element) {
					org.jdom.Element curElement = (org.jdom.Element) o;
					if (curElement.getName().equals(NODE_ELEMENT)) {
						String curNodeName=curElement.getAttributeValue(NAME_ELEMENT).toString();
						// compare the node name without its port
						String cmpNodeName=curNodeName;
						// For example, the stored name "host1:8443" is compared as "host1", so
						// "host1" matches both "host1" and "host1:8443". A nodeName that itself
						// contains a port matches none of them.
						int portPos=curNodeName.indexOf(":");
						if (-1 != portPos)
							cmpNodeName=curNodeName.substring(0, portPos);
						
						if (cmpNodeName.equalsIgnoreCase(nodeName)) 
						{	
							DEBUG.log(10,"Found target Node:" + curNodeName);
							// check for credentials for this node
							List nodesChildren = curElement.getChildren();
			
							Iterator nodeChildrenIter = nodesChildren.iterator();
							org.jdom.Element credEm = null;
							
							while (nodeChildrenIter.hasNext()) {
								Object curCred = nodeChildrenIter.next();
								if (curCred instanceof org.jdom.Element) {
									credEm = (org.jdom.Element) curCred;
									if (credEm.getName().equals(CREDENTIAL_ELEMENT)) {
										String proto = credEm.getAttributeValue(PROTOCOL_ATTRIB).toString();
										
									   	String encUserName = credEm.getAttributeValue(USERNAME_ATTRIB);
										String encPassWord = credEm.getAttributeValue(PASSWORD_ATTRIB);
										String encFlag = credEm.getAttributeValue(ENCODED_ATTRIB);
										String pw = encPassWord, un = encUserName;
										if (encFlag != null && encFlag.equals("1")) {
											byte[] tmpPw = Base64.decodeBase64(encPassWord.getBytes());
											pw = new String(tmpPw);
											byte[] tmpUn = Base64.decodeBase64(encUserName.getBytes());
											un = new String(tmpUn);
										}
										// Each credential keeps the full stored node name, port
										// included, so callers can tell the entries apart.
										credential = new MxCredential(curNodeName, proto, un,pw);
									    protoCreds.add(credential);
									}
								}
							}
						}
					}
				}
			}
		}
		DEBUG.exit(METHOD_NAME);
		return protoCreds;
		}
	
/**
 * Flattens the whole file into one credential per credential element, with values decoded when
 * flagged and placeholders left unresolved.
 */
protected synchronized List listAllCredentials() {
		final String METHOD_NAME = "findCredentialsByNode()";
		DEBUG.enter(METHOD_NAME);

		DEBUG.log(10, "Getting all credentials : ");
		MxCredential credential = new MxCredential();
		MxCredential credentialOut = new MxCredential();
		List allCreds = new ArrayList();
	
		if (myRootElement.getName().equals(NODELIST_ELEMENT)) {
			org.jdom.Element em = null;
			List children = myRootElement.getChildren();
			int numx = children.size();
			Iterator it = children.iterator();
			while (it.hasNext()) {
				Object o = it.next();
				if (o instanceof org.jdom.Element) {
					org.jdom.Element curElement = (org.jdom.Element) o;
					if (curElement.getName().equals(NODE_ELEMENT)) {
						String curNodeName=curElement.getAttributeValue(NAME_ELEMENT).toString();
						
						DEBUG.log(10,"Found target Node:" + curNodeName);
						// check for credentials for this node
						List nodesChildren = curElement.getChildren();
						int numxx = nodesChildren.size();
						Iterator nodeChildrenIter = nodesChildren.iterator();
						org.jdom.Element credEm = null;
						while (nodeChildrenIter.hasNext()) {
							Object curCred = nodeChildrenIter.next();

							if (curCred instanceof org.jdom.Element) {
								credEm = (org.jdom.Element) curCred;
								if (credEm.getName().equals(CREDENTIAL_ELEMENT)) {
									String proto = credEm.getAttributeValue(PROTOCOL_ATTRIB).toString();

									   String encUserName = credEm.getAttributeValue(USERNAME_ATTRIB);
										String encPassWord = credEm.getAttributeValue(PASSWORD_ATTRIB);
										String encFlag = credEm.getAttributeValue(ENCODED_ATTRIB);
										String pw = encPassWord, un = encUserName;
										if (encFlag != null && encFlag.equals("1")) {
											byte[] tmpPw = Base64.decodeBase64(encPassWord.getBytes());
											pw = new String(tmpPw);
											byte[] tmpUn = Base64.decodeBase64(encUserName.getBytes());
											un = new String(tmpUn);
										}
									  credential = new MxCredential(curNodeName, proto, un,pw);
								    allCreds.add(credential);
								}
							}
						}
					}
				}
			}
		}
		DEBUG.exit(METHOD_NAME);
		return allCreds;
	}

	/**
	 * Returns the credentials of the given node (port ignored) whose protocol
	 * matches the given one, ignoring case.
	 * 
	 * @param nodeName
	 *            the node to search for
	 * @param protocol
	 *            the protocol to search for
	 * 
	 * @return List containing the found credentials
	 */
	protected synchronized List findCredentialsByNodeAndProtocol(
			String nodeName, String protocol) {
		final String METHOD_NAME = "findCredentialsByNodeAndProtocol(String,String)";
		DEBUG.enter(METHOD_NAME);

		DEBUG.log(10, "Finding credential for : " + nodeName+"::"+protocol);
		List protoCreds = new ArrayList();
	   
		try{
		  // Reuses the port-insensitive node match, then keeps only entries whose protocol equals
		  // the argument ignoring case.
		  protoCreds = findCredentialsByNode(nodeName);

		  Iterator iter = protoCreds.iterator();

	        while (iter.hasNext()) {
	          MxCredential credential=(MxCredential)iter.next();
	          if (false==credential.getProtocol().equalsIgnoreCase(protocol)) {
	            // Removal goes through the iterator so that the list can be filtered while it is
	            // being walked.
	            iter.remove();
	          }
	        }
		}catch(Exception ex){
			// Any failure is only logged. The caller then gets whatever list was built before the
			// failure, possibly empty.
			DEBUG.exception(ex);
		}
		
		DEBUG.exit(METHOD_NAME);
		return protoCreds;
	}

	protected synchronized long getLock(String lock, long iCount, 
			File nodefileloc)
			throws MxFileLockTimeOutException,MxInvalidNumericAttributeException,
			MxXMLFileProcessingException, MxNonexistentFileException, MxFileCreateException {

		// obtain mutual exclusion by creating the lock file; if the node file's
		// mod time equals iCount while waiting, the lock is treated as stale

		final String METHOD_NAME = "getLock(String lock)";
		DEBUG.enter(METHOD_NAME);

		// The lock is a file named by the caller in the VCONFIG directory. Whoever creates it
		// holds the lock.
		File tmpFile = MxPathProperty.getExpandedFilePath("VCONFIG", lock);
		DEBUG.fine("creating lock.tmp BASEDIR : {0} ", new Object[] {tmpFile.getAbsolutePath()} );
		                                                                                                                                                                               
		boolean create = false;
		boolean stale=false;
		int count=0;
		long curModTime=0;
		
		try {
			while (!create) {
				// createNewFile atomically creates the file only when it is absent, so at most one
				// contender succeeds at a time.
				create = tmpFile.createNewFile();
				
				if (DEBUG.check(10)) {
					DEBUG.log(10,"Create status: " + create);
				}
				
				if (!create)
				{
					// check last mod time
					curModTime= getFileModTime(nodefileloc);
					// Stale means that during this wait the node file's modification time equalled
					// iCount, the value the caller passed in. Once set, it stays set until the
					// lock is forcibly released.
					if(curModTime==iCount && !stale)
						stale=true;
					
					count++;
					// wait releases this instance's monitor while sleeping. A releaseLock call on
					// the same instance can therefore run and wake it early through notifyAll.
					wait(TIMEOUT);
					
					if (DEBUG.check(10)) {
						DEBUG.log(10,"Count:" + count);
					}
					// after 50 waits release a stale lock or give up
					if (count == 50) {
						if (stale) {
							// The flag is forced on so that releaseLock will delete a file this
							// instance did not create.
							lockFileCreated = true;
							releaseLock(lock);
							DEBUG.log(10,"Releasing node security stale lock "	);
							//reset counter and loop to try obtain lock
							count=0;
						} else {
							DEBUG.log(10," lock timeout ");
							MxFileLockTimeOutException timeout =new MxFileLockTimeOutException();
							DEBUG.exception(timeout);
							DEBUG.exit(METHOD_NAME);
							throw timeout;
						}
					}
				}
				else
				  lockFileCreated = true;
			}
		} catch (IOException e) {
			DEBUG.exception(e);
			MxFileCreateException ex = new MxFileCreateException(e);

			DEBUG.exit(METHOD_NAME);
			throw ex;

		}catch(InterruptedException e){
		}
		DEBUG.exit(METHOD_NAME);
		// The passed-in value is returned unchanged.
		return iCount;
	}

	/**
	 * Deletes the lock file and wakes any thread of this instance waiting in getLock. It does
	 * nothing unless this instance holds or has broken the lock.
	 */
	protected synchronized void releaseLock(String lock) {
		final String METHOD_NAME = "releaseLock(String lock)";
		DEBUG.enter(METHOD_NAME);

		//only remove the file if we created it
		if(false==lockFileCreated)
			return;
		
		File basedir = MxPathProperty.getExpandedPath("VCONFIG");
		if (DEBUG.check(15)) {
			DEBUG.fine("removing lock.tmp BASEDIR : " + basedir.getPath()
					+ File.separator + lock);

		}
		File tmpFile = new File(basedir + File.separator + lock);
		tmpFile.delete();
		lockFileCreated = false;
		// notifyAll is legal here because the method is synchronized on the instance that getLock
		// waits on.
		notifyAll();
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Returns the node security file, first creating a skeleton with a nodelist root and an empty
	 * refcount element if it is missing. An existing file is returned untouched.
	 */
	protected synchronized File getNodeFile() throws MxFileCreateException {
		final String METHOD_NAME = "getNodeFile()";
		DEBUG.enter(METHOD_NAME);
		
		File xmlfile = null;
		try {
			xmlfile = NODE_FILESPEC;
			if (!xmlfile.exists()) {
				// On Windows the file is restricted to root-only access before the content is
				// written.
				if (MxCMS.isWindows()) {
					// set permissions on the file
					MxFileUtil.secureFile(xmlfile, MxFileSecurity.ROOTONLY_FILE);
				}
				// Autoflush is on, so each println reaches the file straight away.
				PrintWriter pw = new PrintWriter(new FileWriter(xmlfile),
						true);
				pw.println("<?xml version='1.0' encoding='UTF-8'?>");
				pw.println("<nodelist>");
				pw.println("<refcount count='0' />");
				pw.println("</nodelist>");
			}
		} catch (IOException io) {
			// If the configured location cannot be written, the same skeleton is tried as
			// nodesecurity.xml relative to the working directory. A failure there is thrown as
			// MxFileCreateException.
			String nodefileloc=NODE_FILE;
			xmlfile = new File(nodefileloc);
			if (!xmlfile.exists()) {
				try
				{
					if (MxCMS.isWindows()) {
						// set permissions on the file
						MxFileUtil.secureFile(xmlfile, MxFileSecurity.ROOTONLY_FILE);
					}
					PrintWriter pw = new PrintWriter(new FileWriter(nodefileloc),true);
					pw.println("<?xml version='1.0' encoding='UTF-8'?>");
					pw.println("<nodelist>");
					pw.println("<refcount count='0' />");
					pw.println("</nodelist>");
				} catch (IOException ioex) {

					MxFileCreateException ex = new MxFileCreateException(ioex);
					DEBUG.exception(ex);
					DEBUG.exit(METHOD_NAME);
					throw ex;
				}
			}
		}
		DEBUG.exit(METHOD_NAME);
		return xmlfile;
	}

	/**
	 * Turns a user-supplied XML file into credentials in two steps: the file is flattened into
	 * PUSH/POP events, then those events are read by makeMxCredentials. The node security document
	 * is not changed.
	 */
	protected synchronized Vector addXMLNodes(String filename) throws MxXMLFileProcessingException  ,
							MxNonexistentFileException{

		Vector elements = parseUserFile(filename);
		return makeMxCredentials(elements);
	}

	protected synchronized Vector parseUserFile(String filename) throws MxXMLFileProcessingException  ,
							MxNonexistentFileException{
 
			final String METHOD_NAME = "parseUserFile(String filename)";
	
			DEBUG.enter(METHOD_NAME);
			
			Vector parsedElements = new Vector();
			org.jdom.Element element = null;
			parsedElements.removeAllElements();
	
			DEBUG.log(10, "Parsing file: " + filename);
	
			element = setXMLRoot(filename);
			// The shared event list is cleared first, because xmlGeneralParser only appends to it.
			inputElements.removeAllElements();
			parsedElements = xmlGeneralParser(element, TARGET_ELEMENT);

			DEBUG.exit(METHOD_NAME);
			return parsedElements;
		}
	
	/**
	 * Parses a user file into userJdomDocument, with external entities disabled, and returns its
	 * root. A file that cannot be opened is reported as MxNonexistentFileException.
	 */
	protected synchronized org.jdom.Element setXMLRoot (String filename) throws 
	MxNonexistentFileException, MxXMLFileProcessingException {

	final String METHOD_NAME = "setXMLRoot(String filename)";
	DEBUG.enter(METHOD_NAME);
	DEBUG.log(10, "filename:" + filename);

	org.jdom.Element jdomElement=null;
	FileInputStream fi;
	try {
		fi = new FileInputStream(filename);
	} catch (IOException fnf) {
		MxNonexistentFileException e = new MxNonexistentFileException (filename);
		DEBUG.exception(e);
		DEBUG.exit(METHOD_NAME);
		throw e;
	}
	
	org.jdom.input.SAXBuilder saxBuilder = new org.jdom.input.SAXBuilder();
	// do not resolve external entities
	saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
	saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	try {
		userJdomDocument = saxBuilder.build(fi);
	} catch (org.jdom.JDOMException jex) {
		MxXMLFileProcessingException e = new MxXMLFileProcessingException (jex);
		DEBUG.exception(e);
		DEBUG.exit(METHOD_NAME);
		throw e;
	} catch (IOException ioex) {
		DEBUG.exception(ioex);
		DEBUG.exit(METHOD_NAME);
	   }
	DEBUG.exit(METHOD_NAME);
	return userJdomDocument.getRootElement();
	
}


	/**
	 * Reads the events in order. Each PUSH of a node records its name, and each PUSH of a
	 * credential becomes one MxCredential for the most recent node. POP events are ignored, and
	 * values are taken as written, without Base64 decoding.
	 */
	protected  synchronized Vector makeMxCredentials (Vector nodeElements ) {
	     final String METHOD_NAME = "makeMxCredentials(Vector)";
	    
		 DEBUG.enter(METHOD_NAME);

		 String nodeName=null;
		 boolean fileStatus=true;
		 int i;
		 Vector mxnodes= new Vector();
		 String un =null;
		 String pw=null;
				
			  // build a credential for every credential element, using the enclosing node's name
			    MxElement testElem = new MxElement();
				for (i=0; i < nodeElements.size(); i++) {
					testElem=(MxElement)nodeElements.elementAt(i);
					if (testElem.getAction().equals("PUSH")) {
					    Hashtable attributes;
						if (testElem.getTagName().equals(NODE_ELEMENT)) {
							attributes = testElem.getAttributes();
							// A credential that appears before any node gets a null target node.
							nodeName = (String) attributes.get(NAME_ELEMENT);
						} else if (testElem.getTagName().equals(CREDENTIAL_ELEMENT)) {
								attributes = testElem.getAttributes();
							
								MxCredential mxcred=new MxCredential();
								
								 un = (String) attributes.get(USERNAME_ATTRIB);
								 pw = (String) attributes.get(PASSWORD_ATTRIB);
								
								mxcred.setTargetNode(nodeName);
								// Every credential element must carry a protocol, which is stored
								// in lowercase. For example, protocol="WBEM" becomes "wbem".
								mxcred.setProtocol(((String) attributes.get(PROTOCOL_ATTRIB)).toLowerCase());
								// A missing username or password leaves the MxCredential's own
								// default for that field.
								if(pw!=null)
									mxcred.setPassword(pw);
								
								if(un!=null)
									mxcred.setUsername(un);
								
								mxnodes.addElement(mxcred);
							}
						}
					}
			
			 DEBUG.exit(METHOD_NAME);
			 return mxnodes;
		   }
	     
	/**
	 * Walks the tree depth first and appends one PUSH event (tag, text, attributes) when an
	 * element is entered and one POP event when it is left. For example, nodelist/node/credential
	 * yields PUSH nodelist, PUSH node, PUSH credential, POP credential, POP node, POP nodelist.
	 */
	protected synchronized Vector xmlGeneralParser(org.jdom.Element element, String targetElement) {

		final String METHOD_NAME = "xmlGeneralParser(Element element, String targetElement)";
		DEBUG.enter(METHOD_NAME);

		boolean targetFound = false;
		Object o;
		MxElement elemStart = new MxElement();
		MxElement elemEnd;

		// Only the starting element is checked against the target name. A root with another name
		// gets no PUSH, but its children are still visited.
		if (element.getName().equals(targetElement))
			targetFound = true;

		if (targetFound) {
			elemStart.setAction("PUSH");
			elemStart.setTagName(element.getName());
			elemStart.setText(element.getText());
			List attributeNames = element.getAttributes();

			Iterator it = attributeNames.iterator();
			while (it.hasNext()) {
				Attribute at = (Attribute) it.next();
				elemStart.setAttributes(at.getName(), at.getValue());
			}
			inputElements.addElement(elemStart);
		}

		List children = element.getContent();

		Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			o = iterator.next();
			if (o instanceof org.jdom.Element) {
				org.jdom.Element eElement = (org.jdom.Element) o;
				// Each child is passed its own name as the target, so every descendant matches
				// itself and is pushed.
				targetElement = eElement.getName();
				xmlGeneralParser((org.jdom.Element) o, targetElement);
			}
		}
		// After the loop, targetElement holds the name of the last element child, or the original
		// target when there are none. A leaf therefore matches here and is popped, and targetFound
		// is cleared so the block below does not pop it twice.
		if (element.getName().equals(targetElement)) {
			elemEnd = new MxElement();
			elemEnd.setAction("POP");
			elemEnd.setTagName(element.getName());
			inputElements.addElement(elemEnd);
			targetFound = false;
		}
		// Covers pushed elements that have children. Their name generally differs from the last
		// child's name, so they are popped here instead.
		if (targetFound) {
			elemEnd = new MxElement();
			elemEnd.setAction("POP");
			elemEnd.setTagName(element.getName());
			inputElements.addElement(elemEnd);
		}

		DEBUG.exit(METHOD_NAME);
		// Returns the shared accumulator, so every recursive call returns the same Vector.
		return inputElements;
	}    
}
