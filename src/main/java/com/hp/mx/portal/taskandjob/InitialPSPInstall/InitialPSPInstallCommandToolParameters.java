/*
 * Holds the settings of a task that installs a support pack on a target node, and turns them into
 * the tool's command-line arguments and an XML record. writeXeXmlDataString builds a ten-slot
 * value list with slot 0 blank. It writes the path, pack and flag slots to XML, stores the
 * username and password as a node credential keyed by uniqueId, and rebuilds the runtime argument
 * list with an encoded password. readXeXmlData reverses this: it fetches the credential back,
 * accepts an older layout with flags in slots 6 and 7, and then calls writeXeXmlDataString again.
 * cleanupForDeleteTask removes the pack's files under the shared swMaintDir folder and then the
 * stored credential.
 */
package com.hp.mx.portal.taskandjob.InitialPSPInstall;

import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.tools.swmaintenance.SWDeploymentComponent;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.portal.taskandjob.OpenSSHInstall.MxOpenSSHInstallCommandToolParameters;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxNonexistentFileException;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.rmi.MxRMIUtil;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.w3c.dom.Node;

public class InitialPSPInstallCommandToolParameters
	extends CommandToolParameters 
{

	// number of arguments
	private static final int NUM_ARGS = 9;

	/**
	 * Positions of each value in the list built by writeXeXmlDataString and in the
	 * myArgumentValueN XML property names; XML slot 4 holds uniqueId, while slots 5 and 6 are
	 * never written as numbered properties.
	 */
	private static final int DRIVE_ARG = 1;
	private static final int LOCATION_ARG = 2;
	private static final int PSP_ARG = 3;
	private static final int KEY_ARG = 4;
	private static final int PASS_ARG = 5;
	private static final int DOMAIN_ARG = 6;
	private static final int FORCE_ARG = 7;
	private static final int REBOOT_ARG = 8;	
	private static final int SSH_ARG = 9;	

	
	/**
	 * Positions of the force and reboot flags in records that lack property 9; readXeXmlData
	 * switches to these when reading myArgumentValue9 throws.
	 */
	private static final int OLD_FORCE_ARG = 6;	
	private static final int OLD_REBOOT_ARG = 7;	
	/**
	 * Key under which the credential is stored and looked up, so it must be set before
	 * writeXeXmlDataString or cleanupForDeleteTask runs.
	 */
	private String uniqueId = null;
	/**
	 * Written and read as the VCRepository integer property.
	 */
	private Integer repository = null;
	/**
	 * Folder name that writeXeXmlDataString appends directly after swMaintDir to form the full
	 * path argument.
	 */
	private String location = "";
	private String username = "";
	private String password = "";
	private String domain = "";
	private String supportPackName = "";
	private boolean force = false;
	/**
	 * Reboot is on unless cleared by a setter or by a blank reboot value in a read record.
	 */
	private boolean reboot = true;
	private boolean myInstallOpenSSH = false;

	public InitialPSPInstallCommandToolParameters() {}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getUniqueId() {
		return uniqueId;
	}

	public void setRepository(Integer repository) {
		this.repository = repository;
	}
	public Integer getRepository() {
		return repository;
	}	
	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return password;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDomain() {
		return domain;
	}
	
	public void setSupportPackName(String supportPackName) {
		this.supportPackName = supportPackName;
	}

	public String getSupportPackName() {
		return supportPackName;
	}
    
    public void setForce(boolean force) { this.force = force; }
    
    public boolean getForce() { return force; }
    
    public void setInstallSSH(boolean installSSH) {myInstallOpenSSH = installSSH; }
    
    public boolean getInstallSSH() { return myInstallOpenSSH; }

	public void setReboot(boolean reboot) { this.reboot = reboot; }
    
    public boolean getReboot() { return reboot; }
	
	/**
	 * Removes a pack's files from the folder under swMaintDir: two fixed setup files, each file
	 * listed in the pack's manifest, the manifest itself, and finally the folder. Errors are
	 * logged, not thrown; a manifest parse failure or a missing contents element ends the run
	 * before the manifest and folder are deleted.
	 */
	public void deleteSupportPackComponents(String location, String supportPack) {
		 File file = null;
		 File componentFile = null;
		 String fullPath = null;
		 ArrayList temp = new ArrayList(1);
		 StringBuffer sb = null;
		 String ssoUrl = null;
	 
		// The folder is swMaintDir followed by location as mapped by SWDeploymentComponent;
		// swMaintDir already ends in a backslash, so no separator is added here.
		location = SWDeploymentComponent.createFolderNameFromTaskName(location);
		fullPath = new StringBuffer().append(
			swMaintDir).append(
				location).toString();
		 
		try {
			 file = new File(new StringBuffer().append(fullPath).append("/setupc.exe").toString());	
			 if(file.exists()) {
				 file.delete();
			 }
			 file = new File(new StringBuffer().append(fullPath).append("/setupcor.dll").toString());
			 if(file.exists()) {
				 file.delete();
			 }
		 
			 sb = new StringBuffer(fullPath);
			 sb.append("/");
			 sb.append(supportPack);
			 file = new File(sb.toString());
				
			 // if the component manifest xml file exists, use it to get a list of the 
			 // component file names. Then iterate over the names and delete the files.
			 if(file.exists()) {
				 FileReader fr = new FileReader(file);
				 // The manifest is read into a buffer sized by its length only to learn whether it
				 // has any content; an empty file skips parsing but is still deleted below.
				 char data [] = new char [(int)file.length()];
				 int bytesRead = fr.read(data);
				 fr.close();
				 
				 // there is an xml file with file names in it. Process the file names
				 // and delete the files from the server location.
				 Document jdomDocument = null;
				 Element elem = null;
				 if(bytesRead > 0) {
					 try {
						 BufferedInputStream bfi = new BufferedInputStream (
							 new FileInputStream (file));
						 SAXBuilder saxBuilder = new SAXBuilder();
						 // External general and parameter entities are turned off, so parsing
						 // reads only the manifest file itself.
						 saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
						 saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
						 try {
							 jdomDocument = saxBuilder.build(bfi);					
							 elem = jdomDocument.getRootElement();
						 } catch (JDOMException jex) {
							 MxXMLFileProcessingException e = new MxXMLFileProcessingException(jex);
							 throw e;
						 } finally {
							 bfi.close();
						 }
					 } catch (IOException ex) {
						 MxNonexistentFileException e = new MxNonexistentFileException(file.getAbsolutePath());
						 throw e;
					 }
				 
					 // Each child element of contents holds, as its text, a file name relative to
					 // the pack folder; non-element nodes are skipped. If contents is absent,
					 // getChild returns null and the resulting exception ends the method through
					 // the Throwable handler.
					 List elements = elem.getChild("contents").getContent();
					 
					 for (int j=0; j<elements.size(); ++j) {
						 Object obj = elements.get(j);
						 if(obj instanceof Element){
							 Element component = (Element)obj;
							 String pkgName = component.getValue();
							 if(pkgName != null) {
								 sb = new StringBuffer(fullPath);
								 sb.append("/");
								 sb.append(pkgName);
								 componentFile = new File(sb.toString());
								 // A listed name is deleted only when its canonical path lies
								 // inside the pack folder, so a name such as ..\other.exe leaves
								 // files outside it untouched.
								 if(componentFile.exists() && isWithinFolder(new File(fullPath), componentFile)) {
									 componentFile.delete();
								 }
							 }
						 }
					 }
				 }
			
				 file.delete();
			 }
			 // File.delete removes a directory only when it is empty, so the folder remains if any
			 // file in it was not listed or could not be deleted.
			 file = new File(fullPath);
			 if(file.exists()) {
				 file.delete();
			 }
		 } catch (IOException e) {
			debugLogger.error("VCRepositoryController.getSupportPackComponents - file I/O error: " + e);
			debugLogger.exception(e);
		 } catch (Throwable e) {
			debugLogger.error("VCRepositoryController.getSupportPackComponents - error: " + e);
			debugLogger.exception(e);
		 }
	}


	/**
	 * Compares canonical paths, which resolve . and .. segments, and requires the candidate to
	 * start with the folder path plus a separator; for folder C:\a\b this accepts C:\a\b\x.exe but
	 * rejects C:\a\bc\x.exe.
	 */
	private static boolean isWithinFolder(File folder, File candidate) throws IOException {
		String base = folder.getCanonicalPath();
		String path = candidate.getCanonicalPath();
		return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}

	/**
	 * Runs when the task is deleted: removes the pack's files, then deletes the credential stored
	 * under uniqueId and the InitialPSPInstall protocol. A credential failure is logged in its own
	 * handler, after the file cleanup has already run.
	 */
	public void cleanupForDeleteTask(TaskObject task) {
		try {
			deleteSupportPackComponents(location, supportPackName);
			try {
				MxNodeAccessControllerFactory nacf = new MxNodeAccessControllerFactory();
				MxNodeAccessController nac = MxNodeAccessControllerFactory.getNodeAccessController();
				MxCredential cred = new MxCredential();
				cred.setTargetNode(uniqueId);
				cred.setProtocol("InitialPSPInstall");
				cred.setUsername(username);
				cred.setPassword(password);
				nac.deleteNodeCredential(cred);
			} catch (MxException me) {
				debugLogger.error("in InitialPSPInstallCommandToolParameters.writeXeXmlDataString - error creating credential: " + me);
				debugLogger.exception(me);
			}
		} catch (Exception e) {
			debugLogger.error("in InitialPSPInstallCommandToolParameters.cleanupForDeleteTask - error deleting task parameters: " + e);
			debugLogger.exception(e);
		}
	}
	/**
	 * Returns the XML record and, as side effects, replaces the argument list and stores the
	 * credential. The argument list gets nine entries in order: drive, full path, pack name,
	 * username, encoded password, domain, force, reboot and SSH, with single spaces for unset
	 * flags. The XML leaves out the username and password and writes uniqueId in slot 4 instead.
	 */
	public String writeXeXmlDataString () {
		MxDTFIfc mxpw = this.getSshClientIfc();
		setArgumentValues(new ArrayList(1));
		
		List myArgumentValues = new ArrayList(10);
		// Slot 0 is a placeholder so that list indexes match the ARG constants.
		myArgumentValues.add(" ");

		// The drive is swMaintDir's first two characters; for C:\mx\Install PSP\ this gives C:.
		myArgumentValues.add(swMaintDir.substring(0,2));
		myArgumentValues.add(new StringBuffer().append(swMaintDir).append(location).toString());
		myArgumentValues.add(supportPackName);
		myArgumentValues.add(username);
		myArgumentValues.add(password);
		myArgumentValues.add(domain);
		
		// Set flags are passed as /f and /r and unset ones as a single space; readXeXmlData treats
		// any non-blank value as set.
		if (force) myArgumentValues.add("/f");
		else myArgumentValues.add(" ");
		if (reboot) myArgumentValues.add("/r");
		else myArgumentValues.add(" ");

		// When SSH install is requested, slot 9 carries the OpenSSH component name from
		// MxOpenSSHInstallCommandToolParameters.
		if(myInstallOpenSSH){
			MxOpenSSHInstallCommandToolParameters p = new MxOpenSSHInstallCommandToolParameters();
			myArgumentValues.add(p.getOpenSSHSmartComponentName());
		} else {
			myArgumentValues.add(" ");
		}
		
		StringBuffer sb = new StringBuffer(250);
		sb.append(XeXmlHelper.classHeader(getClass().getName(), "1.0"));
		
		for (int i=1; i <= PSP_ARG; i++) {
			sb.append(XeXmlHelper.simpleStringProperty("myArgumentValue"+(new Integer(i)).toString(), 
				((String)myArgumentValues.get(i))));
			addArgumentValue(myArgumentValues.get(i).toString());
		}
	
		// The plain username and password are kept through the node access controller rather than
		// in the XML; on failure the error is logged and the XML is still produced, so a later
		// read finds no credential.
		try {
			MxNodeAccessControllerFactory nacf = new MxNodeAccessControllerFactory();
			MxNodeAccessController nac = MxNodeAccessControllerFactory.getNodeAccessController();
			MxCredential cred = new MxCredential();
			cred.setTargetNode(uniqueId);
			cred.setProtocol("InitialPSPInstall");
			cred.setUsername(username);
			cred.setPassword(password);
			nac.setNodeCredential(cred);
		} catch (MxException me) {
			debugLogger.error("in InitialPSPInstallCommandToolParameters.writeXeXmlDataString - error creating credential: " + me);
			debugLogger.exception(me);
		}

		sb.append(XeXmlHelper.simpleStringProperty("myArgumentValue"+(new Integer(KEY_ARG)).toString(), uniqueId));
		addArgumentValue(username);
		// If the password server is unreachable or encoding fails, a single space is passed in
		// place of the encoded password.
		String encodedPW = " ";
		try {
			if (mxpw != null) encodedPW = mxpw.encodePW(password);
		} catch (RemoteException me) {
			debugLogger.exception(me);
		}
		addArgumentValue(encodedPW);
		addArgumentValue(domain);
		
		// Slots 7 to 9 go both to the XML and to the argument list.
		for (int i=FORCE_ARG; i <= SSH_ARG; i++) {
			String argValue = (String)myArgumentValues.get(i);
			sb.append(XeXmlHelper.simpleStringProperty("myArgumentValue"+(new Integer(i)).toString(), 
				((String)myArgumentValues.get(i))));
			addArgumentValue(myArgumentValues.get(i).toString());
		}
		sb.append(XeXmlHelper.simpleIntegerProperty("VCRepository", this.getRepository()));
		// Keeps the Domain property from being written as null.
		if(domain == null) {domain = "";}
		sb.append(XeXmlHelper.simpleStringProperty("Domain", domain));		
		sb.append(XeXmlHelper.classTrailer());
		return sb.toString();
	}

	/**
	 * Looks up the MX_DTFServer RMI interface used to encode passwords; returns null when the
	 * lookup fails, and callers then pass a blank password argument.
	 */
	protected MxDTFIfc getSshClientIfc() {
		MxDTFIfc passwordServer = null;
		try {
			passwordServer = (MxDTFIfc) MxRMIUtil.getIfc("MX_DTFServer");
		} catch (NotBoundException nbe) {
			debugLogger.exception(nbe);
		} catch (RemoteException re) {
			debugLogger.exception(re);
		}
		return passwordServer;
	}
	
	/**
	 * Restores fields and the argument list from a record written by writeXeXmlDataString, then
	 * calls that method to rebuild the list from the restored fields.
	 */
	public void readXeXmlData(Node parent) throws XeXmlException {
		MxDTFIfc mxpw = this.getSshClientIfc();
		setArgumentValues(new ArrayList(1));
		
		XeXmlHelper.getAttribute("classVersion", parent);
		
		for (int i=1; i < PSP_ARG + 1; i++) {
			addArgumentValue(XeXmlHelper.getSimplePropertyByName("myArgumentValue"+(new Integer(i)).toString(), parent));
		}
			
		// The stored path is swMaintDir plus location, so dropping swMaintDir's length of leading
		// characters recovers location; this holds only while swMaintDir matches its value when
		// the record was written.
		location = getArgumentValue(LOCATION_ARG).substring(swMaintDir.length());
		supportPackName = getArgumentValue(PSP_ARG);
		domain = XeXmlHelper.getSimplePropertyByName("Domain", parent);
		
		uniqueId = XeXmlHelper.getSimplePropertyByName("myArgumentValue"+(new Integer(KEY_ARG)).toString(), parent);
		try {
			MxNodeAccessControllerFactory nacf = new MxNodeAccessControllerFactory();
			MxNodeAccessController nac = MxNodeAccessControllerFactory.getNodeAccessController();
			// Username and password come only from the stored credential; if none exists, the
			// username, password and domain arguments are not added and those fields keep their
			// current values.
			MxCredential cred = nac.getNodeCredential(this.uniqueId, "InitialPSPInstall");
			if (cred != null) {
				addArgumentValue(cred.getUsername());
				String encodedPW = " ";
				try {
					if (mxpw != null) encodedPW = mxpw.encodePW(cred.getPassword());
				} catch (RemoteException me) {
					debugLogger.exception(me);
				}
				addArgumentValue(encodedPW);
				addArgumentValue(domain);
				this.username = cred.getUsername();
				this.password = cred.getPassword();
			}
		} catch (MxException me) {
			debugLogger.error("in InitialPSPInstallCommandToolParameters.readXeXmlDataString - error retrieving credential: " + me);
			debugLogger.exception(me);
		}

		
		String property = null;
		boolean oldSIM = false;
		// For a record without myArgumentValue9 the helper throws, which marks the older layout
		// whose flags sit in slots 6 and 7 and which has no SSH setting.
		try {
			property = XeXmlHelper.getSimplePropertyByName("myArgumentValue"+(new Integer(SSH_ARG)).toString(), parent);
		} catch (XeXmlException xe) {
			oldSIM = true;
		}
		if(oldSIM) {
			property = XeXmlHelper.getSimplePropertyByName("myArgumentValue"+(new Integer(OLD_FORCE_ARG)).toString(), parent);
		} else {
			property = XeXmlHelper.getSimplePropertyByName("myArgumentValue"+(new Integer(FORCE_ARG)).toString(), parent);
		}
		
		// Any non-blank stored value sets the flag and is passed on as is; a blank or missing
		// value clears it.
		if (property != null && !(property.trim().equals(""))) {
			force = true;
			addArgumentValue(property);
		} else { 
			force = false;
			addArgumentValue(" ");
		}
		
		if(oldSIM) {
			property = XeXmlHelper.getSimplePropertyByName("myArgumentValue"+(new Integer(OLD_REBOOT_ARG)).toString(), parent);
		} else {
			property = XeXmlHelper.getSimplePropertyByName("myArgumentValue"+(new Integer(REBOOT_ARG)).toString(), parent);
		}
		if (property != null && !(property.trim().equals(""))) {
			reboot = true;
			addArgumentValue(property);
		} else {
			reboot = false;
			addArgumentValue(" ");
		}
		
		property = null;
		if(oldSIM == false) {
			property = XeXmlHelper.getSimplePropertyByName("myArgumentValue"+(new Integer(SSH_ARG)).toString(), parent);
		}
		// The SSH argument is rebuilt from the current component name rather than taken from the
		// stored text.
		if (property != null && !(property.trim().equals(""))) {
			myInstallOpenSSH = true;
			MxOpenSSHInstallCommandToolParameters p = new MxOpenSSHInstallCommandToolParameters();
			addArgumentValue(p.getOpenSSHSmartComponentName());			
		} else {
			myInstallOpenSSH = false;
			addArgumentValue(" ");
		}

		repository = XeXmlHelper.getSimpleIntegerPropertyByName("VCRepository", parent);
		// Rebuilds the argument list in the standard order and stores the credential again from
		// the restored username and password.
		writeXeXmlDataString();
	}

	/**
	 * If no argument list exists yet, writeXeXmlDataString builds one first, which also stores the
	 * credential. The copy gets its own list object holding the same entries, plus every field's
	 * value.
	 */
	public Object clone() 
	{
		InitialPSPInstallCommandToolParameters copy = new InitialPSPInstallCommandToolParameters();
		if ((this.getArgumentValues() == null) ||
		this.getArgumentValues().size() == 0) {
			this.writeXeXmlDataString();
		}
		if (this.getArgumentValues() != null){
			ArrayList listCpy = new ArrayList(this.getArgumentValues());
			copy.setArgumentValues(listCpy);
		}
		copy.setDomain(this.domain);
		copy.setForce(this.force);
		copy.setLocation(this.location);
		copy.setPassword(this.password);
		copy.setReboot(this.reboot);
		copy.setRepository(this.repository);
		copy.setSupportPackName(this.supportPackName);
		copy.setUniqueId(this.uniqueId);
		copy.setUsername(this.username);
		copy.setInstallSSH(this.myInstallOpenSSH);
		return copy;
	}

	/**
	 * Shared by all instances and set once in the static block; the path always ends with a
	 * backslash.
	 */
	public static String swMaintDir = null;
	public static final String dirName = "Install PSP";
	private static DebugSubsystem debugLogger = new DebugSubsystem(InitialPSPInstallCommandToolParameters.class);
	static {
		String baseDir = MxPathProperty.getExpandedPath("MX_BASE_DIR").toString();
		// With MX_BASE_DIR expanding to C:\mx, swMaintDir becomes C:\mx\Install PSP\.
		swMaintDir = new StringBuffer().append(baseDir.substring(0, baseDir.length())).append("\\").append(dirName).append("\\").toString();
    	}

}
