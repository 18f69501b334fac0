package com.hp.mx.portal.taskandjob.OpenSSHInstall;

import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.dtf.MxDTFIfc;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.rmi.MxRMIUtil;

import java.io.File;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;

import org.w3c.dom.Node;

/**
 *
 * Defines the command tool class for the Install OpenSSH task.
 * Contains internal references and interfaces to credential management
 * and encryption services.
 */

public class MxOpenSSHInstallCommandToolParameters extends CommandToolParameters {

    /** 
     * the number of arguments to pass to the install exe
     */
    private static final int NUM_ARGS = 6;
    /** 
     * the drive argument value to pass to the install exe
     */
    private static final int DRIVE_ARG = 1;
    /** 
     * the location argument value to pass to the install exe
     */
    private static final int LOCATION_ARG = 2;
    /** 
     * the component argument value to pass to the install exe
     */
    private static final int COMP_ARG = 3;
    /** 
     * the username argument value to pass to the install exe
     */
    private static final int USERNAME_ARG = 4;
    /** 
     * the password argument value to pass to the install exe
     */
    private static final int PASSWORD_ARG = 5;
    /** 
     * the domain argument value to pass to the install exe
     */
    private static final int DOMAIN_ARG = 6;

    /**
     * The unique identifier for this node.
     */
    private String myUniqueId = "";
    /**
     * The path where the install exe's are located.
     */
    private String myLocation = "";
    /**
     * The user name to log into the node with.
     */
    private String myUsername = "";
    /**
     * The password for the user name to log into the node with.
     */
    private String myPassword = "";
    /**
     * The domain for the user name and password to log into the node with.
     */
    private String myDomain = "";

    /**
     * The smart component name.
     */
    private String mySmartComponent = "CP000000.EXE";
    /**
     * The base directory where this node's info will go.
     */
    public static String myBaseDir = null;
    public static String myMaintDir = null;

   
    public static final String myDirName = "openssh";

    /**
     * let me know what's happening.
     */
    private static DebugSubsystem ourDebugLogger = 
                new DebugSubsystem(MxOpenSSHInstallCommandToolParameters.class);

    /**
     * Used by getOpenSSHSmartComponentName to parse out the program
     * name for the smart component. 
     */
    private static final int CP_INDEX_START = 0;
    private static final int CP_INDEX_STOP = 2;
    private static final int EXE_INDEX_START = 9;
    private static final int EXE_INDEX_STOP = 12;
    private static final int NUM_INDEX_START = 2;
    private static final int NUM_INDEX_STOP = 8;
    private static final int FILE_NAME_LENGTH = 12;
    private static final String SMART_COMP_PREFIX = "CP";
    private static final String SMART_COMP_SUFFIX = "EXE";

    static { 
        myBaseDir = MxPathProperty.getExpandedPath("MX_BASE_DIR").toString();
        // The maintenance directory is MX_BASE_DIR followed by a backslash and "openssh". The
        // drive argument later takes its first two characters, which assumes a Windows path such
        // as "C:".
        myMaintDir = new StringBuffer(myBaseDir.substring(0,myBaseDir.length()))
                             .append("\\").append(myDirName).toString();
    }

    public MxOpenSSHInstallCommandToolParameters() 
    {
        super();
        // Chooses the component name from the files in the maintenance directory, keeping
        // "CP000000.EXE" if none qualify.
        mySmartComponent = getOpenSSHSmartComponentName();
    }

   /**
   * delete the node credential
   */
    public void cleanupForDeleteTask(TaskObject task) {
        try {
            MxNodeAccessControllerFactory factory = new MxNodeAccessControllerFactory();
            MxNodeAccessController nac = factory.getNodeAccessController();
            MxCredential cred = new MxCredential();
            // The key must match the node id and protocol that writeXeXmlDataString used to save
            // the credential.
            cred.setTargetNode(myUniqueId);
            cred.setProtocol("InstallOpenSSH");
            cred.setUsername(myUsername);
            cred.setPassword(myPassword);
            nac.deleteNodeCredential(cred);
        } catch (MxException e) {
            ourDebugLogger.error("failed to delete node credentials: " + e);
            ourDebugLogger.exception(e);
        }

    }

    /**
    * get the name of the smart component.
    */
    public String getOpenSSHSmartComponentName() {
        String smartComponent = mySmartComponent;
        // myMaintDir is set once by the static initializer, so every instance scans the same
        // directory.
        File f = new File(myMaintDir);
        File[] files = f.listFiles();

        // listFiles returns null when myMaintDir is missing or is not a directory, and the
        // current name is then kept.
        if (files == null)
            return smartComponent;
        for(int i = 0; i < files.length;i++){
               String name = files[i].getName();
               // substring throws StringIndexOutOfBoundsException for any directory entry shorter
               // than the indexes used, so entries of another length are skipped first.
               if (name.length() != FILE_NAME_LENGTH)
                  continue;
               if (!(name.substring(CP_INDEX_START, CP_INDEX_STOP)).equalsIgnoreCase(SMART_COMP_PREFIX)) 
                    continue;
               if  (!((name.substring(EXE_INDEX_START, EXE_INDEX_STOP)).equalsIgnoreCase(SMART_COMP_SUFFIX)))
                  continue;
               try {
                    Integer.parseInt(name.substring(NUM_INDEX_START, NUM_INDEX_STOP));
               } catch (Exception e) {
                    continue;
               }
               if (!(name.length() == FILE_NAME_LENGTH)) 
                  continue;
    
               // Each candidate is compared against mySmartComponent, not against the best name
               // found so far, so the last file that beats the current value wins rather than the
               // highest one.
               if (name.compareToIgnoreCase(mySmartComponent) > 0) 
                  smartComponent = name;
    
           }
           return smartComponent;
    }

    /**
    * set the unique id.
    */
    public void setUniqueId(String uniqueId) {
        myUniqueId = uniqueId;
    }
    /**
    * get the unique id of the node.
    */
    public String getUniqueId() {
        return myUniqueId;
    }

   /**
    * This method will set the location of the executable for install on node
    */
    public void setLocation(String location) {
        myLocation = location;
    }

   /**
    * This method will return the location of the executable for install on node
    */
    public String getLocation() {
        return myLocation;
    }

    /**
    * Sets the user name to log into the node with.
     */
    public void setUsername(String username) {
        myUsername = username;
 
   }
    /**
    * gets the user name to log into the node with.
     */
    public String getUsername() {
        return myUsername;
    }
    /**
    * Sets the password to log into the node with.
     */
    public void setPassword(String password) {
        myPassword = password;
    }
    /**
    * gets the password to log into the node with.
     */
    public String getPassword() {
        return myPassword;
    }
    /**
    * Sets the domain to log into the node with.
     */
    public void setDomain(String domain) {
        myDomain = domain;
    }
    /**
    * gets the domain to log into the node with.
     */
     public String getDomain() {
        return myDomain;
    }

    public void setSmartComponentName(String smartComponentName) {
        mySmartComponent = smartComponentName;
    }

    public String getSmartComponentName() {
        return mySmartComponent;
    }

    public String writeXeXmlDataString() {

        MxDTFIfc mxpw = getSshClientIfc();
        setArgumentValues(new ArrayList(1));

        StringBuffer sb = new StringBuffer(250);
        // header data fields to include in all tasks
        sb.append(XeXmlHelper.classHeader(this.getClass().getName(), "1.0"));
          
        // Arguments are appended in index order, so the install executable receives the drive,
        // path, component, user name, encoded password and, when set, the domain.
        for (int i = 1; i <= NUM_ARGS; i++){
          switch (i) {
             case DRIVE_ARG:
              // The first two characters of myMaintDir are taken to be the drive, e.g. "C:" from
              // "C:\mx\openssh".
              addArgumentValue(myMaintDir.substring(0,2));
              sb.append(XeXmlHelper.simpleStringProperty("driveLetter", myMaintDir.substring(0,2)));
              break;
             case LOCATION_ARG:
              addArgumentValue(myMaintDir + "\\" + myUniqueId);
              sb.append(XeXmlHelper.simpleStringProperty("path", myMaintDir + "\\" + myUniqueId));
              break;
              case COMP_ARG: 
               mySmartComponent = getOpenSSHSmartComponentName();
               addArgumentValue(mySmartComponent);  
               sb.append(XeXmlHelper.simpleStringProperty("component", mySmartComponent));
               break;
              case USERNAME_ARG:
                     addArgumentValue(myUsername);
                     sb.append(XeXmlHelper.simpleStringProperty("username", myUsername));
                     break;
              case PASSWORD_ARG:
                     try {
                         // If the password server lookup or the encoding fails, a single space
                         // holds the password position so the domain stays in the sixth slot.
                         if (mxpw != null)
                              addArgumentValue(mxpw.encodePW(myPassword));
                         else {
                              ourDebugLogger.error("Could not set the encrypted pw vi mxagent!!");
                              addArgumentValue(" ");
                         }
                     } catch (RemoteException e) {
                         ourDebugLogger.exception(e);
                         addArgumentValue(" ");
                     }
                     // The XML always stores an empty password. readXeXmlData takes that as the
                     // signal to fetch the user name and password from the stored node credential.
                     sb.append(XeXmlHelper.simpleStringProperty("password", ""));
                     break;
             case DOMAIN_ARG:
                     if (!myDomain.equals(""))
                          addArgumentValue(myDomain);
                     sb.append(XeXmlHelper.simpleStringProperty("domain", myDomain));
          }
        }

        // Saves the credential under the node id and the "InstallOpenSSH" protocol so that
        // readXeXmlData and cleanupForDeleteTask can find it under the same key.
        try {

                // add entry into the credentials
                MxNodeAccessControllerFactory factory = new MxNodeAccessControllerFactory();
                MxNodeAccessController nac = factory.getNodeAccessController();
                MxCredential cred = new MxCredential();
                cred.setTargetNode(myUniqueId);
                cred.setProtocol("InstallOpenSSH");
                cred.setUsername(myUsername);
                cred.setPassword(myPassword);
                nac.setNodeCredential(cred);
            } catch (MxException e ) {
                 ourDebugLogger.error("in MxOpenSSHInstallCommandToolParameters.writeXeXmlDataString - " +
                      "error creating credential: " + e);
                 ourDebugLogger.exception(e);
            }

           sb.append(XeXmlHelper.classTrailer());

           return sb.toString();
        }

    private String getUniqueIDFromPath(String path) {
        // The current time in milliseconds is the fallback id when there is no path or no node
        // segment.
        String id = new Long(System.currentTimeMillis()).toString();
        if (path == null) 
            return id;

        // the unique id is the last path segment after the final backslash
        int start = path.length();
        // Walks back to the character after the last backslash. A path with no backslash runs
        // start down to zero and charAt(-1) throws.
        for (; path.charAt(start - 1) != '\\'; start-- ) {}

        String uniqueID = path.substring(start);
        // If the last segment still contains "openssh", the path named the base directory rather
        // than a node, so the timestamp id is used instead.
        if (uniqueID.indexOf("openssh") != -1)
            uniqueID = id;
        return uniqueID;
    }

    protected MxDTFIfc getSshClientIfc() {

        MxDTFIfc passwordServer = null;
        try {
                    passwordServer = (MxDTFIfc) MxRMIUtil.getIfc("MX_DTFServer");
                } catch(NotBoundException e){
                     ourDebugLogger.exception(e);
                } catch (RemoteException e) {
                    ourDebugLogger.exception(e);
                }
        return passwordServer;
    }

    public void readXeXmlData(Node parent) throws XeXmlException {

        setArgumentValues(new ArrayList(1));
        XeXmlHelper.getAttribute("classVersion", parent);
    
        String pw = "";
        String un = "";

        String drive = "";
        boolean getFromMxCred = false;

        MxDTFIfc mxpw = getSshClientIfc();
        
        for (int i = 1; i <= NUM_ARGS; i++) {
             switch (i){
               case DRIVE_ARG:
                   drive = XeXmlHelper.getSimplePropertyByName("driveLetter", parent);
                   addArgumentValue(drive);
                   break;
              case LOCATION_ARG:
                    myLocation = XeXmlHelper.getSimplePropertyByName("path", parent);
                    myUniqueId = getUniqueIDFromPath(myLocation);
                   addArgumentValue(this.myLocation);
                   break;
              case COMP_ARG:
                   mySmartComponent = getOpenSSHSmartComponentName();
                   addArgumentValue(mySmartComponent); 
                   break;
             case USERNAME_ARG:
                   // An empty stored password means the credential store holds the user name and
                   // password. The user name is then skipped here and added after the loop.
                   pw = XeXmlHelper.getSimplePropertyByName("password", parent);
                   if (pw.equals("")) {
                        getFromMxCred = true;
                        break;
                   } else { 
                         un = XeXmlHelper.getSimplePropertyByName("username", parent);
                         myUsername = un;
                         addArgumentValue(myUsername);
                   }
                   break;
             case PASSWORD_ARG:
                   if (getFromMxCred) 
                         break;
                   pw = XeXmlHelper.getSimplePropertyByName("password", parent);
                   myPassword = pw;
                   try {
                        if (mxpw != null)
                             addArgumentValue(mxpw.encodePW(myPassword));
                        else
                             addArgumentValue(" ");
                   } catch (RemoteException e) {
                        addArgumentValue(" ");
                      };
                   break;
            case DOMAIN_ARG:
                   myDomain = XeXmlHelper.getSimplePropertyByName("domain", parent);
                   // The domain is added here only when the credentials came from the XML. In the
                   // credential-store case it is appended after the user name and password so the
                   // order is kept.
                   if (!getFromMxCred && (!(myDomain.equals("")))) {
                       addArgumentValue(myDomain);
                   }
                   break;
           }
        }

        if (getFromMxCred) {
            try {
                 MxNodeAccessControllerFactory factory = new MxNodeAccessControllerFactory();
                 MxNodeAccessController nac = factory.getNodeAccessController();
                 MxCredential cred = nac.getNodeCredential(myUniqueId,"InstallOpenSSH");
                 if (cred != null ) {
                     myUsername = cred.getUsername();
                     myPassword = cred.getPassword();
                     addArgumentValue(myUsername);
                     try {
                         if (mxpw != null)
                              addArgumentValue(mxpw.encodePW(myPassword));
                         else 
                              ourDebugLogger.error("Could not set the encrypted pw vi mxagent!!");
                     } catch (RemoteException e) {
                         ourDebugLogger.exception(e);
                    }
                 } else {
                     // Single spaces hold the user name and password positions when no credential
                     // is stored, so the domain stays in the sixth slot.
                     addArgumentValue(" ");
                     addArgumentValue(" ");
                 }
                 if (!myDomain.equals(""))
                       addArgumentValue(myDomain);
            } catch (MxException e) {
                ourDebugLogger.error("failed to retrieve credentials: " + e);
                ourDebugLogger.exception(e);
            }
        }
        // Rebuilds the argument list and saves the credential again. The returned string is not
        // used.
        writeXeXmlDataString(); 
        return;
    }

    public Object clone() {
        MxOpenSSHInstallCommandToolParameters copy = new MxOpenSSHInstallCommandToolParameters();
        // make sure the values are built up first
        if ((getArgumentValues() == null) || (getArgumentValues().size() == 0)) 
            this.writeXeXmlDataString();
        // copy of the arg list
        if (getArgumentValues() != null) {
            // A fresh list, so later changes to either object's arguments do not reach the other.
            ArrayList listCpy = new ArrayList(getArgumentValues());
            copy.setArgumentValues(listCpy);
        }
        // copy other attributes...
        copy.setUsername(myUsername);
        copy.setPassword(myPassword);
        copy.setDomain(myDomain);
        // setLocation on this class does not change the id, so the id is copied on its own.
        copy.setLocation(myLocation);
        copy.setUniqueId(myUniqueId);
        copy.setSmartComponentName(mySmartComponent);
        return copy;
    }
} // end MxOpenSSHInstallCommandToolParameters
