package com.hp.mx.core.tools.protocolsettings;

import com.hp.mx.core.taskmanager.TaskUserSecureParameters;
import com.hp.mx.core.utilities.xmlserialize.XeXmlException;
import com.hp.mx.core.utilities.xmlserialize.XeXmlHelper;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.Vector;

import org.w3c.dom.Node;

public class ProtocolSettingsConfigObject extends TaskUserSecureParameters
{
   /**
    * Debug subsystem for this class.
    */
private static final DebugSubsystem dbg =
         new DebugSubsystem(
             ProtocolSettingsConfigObject.classCache == null
                 ? (ProtocolSettingsConfigObject.classCache = ProtocolSettingsConfigObject
                     .classForName("com.hp.mx.core.tools.protocolsettings.ProtocolSettingsConfigObject"))
                 : ProtocolSettingsConfigObject.classCache,
             "This debug level is for the Device Protocol Settings UI");
   
   // Set this to the largest possible number of WBEM user/passwords.
   public static final int MAX_WBEM_USERS = 5;

   private String language;

   boolean icmpSectionEnable;
   boolean snmpSectionEnable;
   boolean wbemSectionEnable;
   boolean sshSectionEnable;

   // ICMP parameters
   private boolean icmpUseDefault;
   private String icmpTimeout;
   private String icmpRetries;

   // SNMP parameters
   private boolean snmpUseDefault;
   private String snmpGetString;
   private String snmpSetString;
   private String snmpTimeout;
   private String snmpRetries;

   // WBEM parameters
   private boolean wbemUseDefault;
   /**
    * The user, password and port arrays are parallel: slot i of each describes one WBEM login. All
    * three have the same fixed length.
    */
   private String wbemUser[] = new String[MAX_WBEM_USERS];
   private String wbemPassword[] = new String[MAX_WBEM_USERS];
   private String wbemPort[] = new String[MAX_WBEM_USERS];

   // SSH parameters
   private boolean sshUseDefault;
   private String sshUser;
   private String sshPassword;

   private boolean runIdentification;
   private String uniqueId;

   /**
    * The credential list is rebuilt on every secure write and replaced on every secure read.
    */
   private Vector myCredentials;   // Needed for XexML

   // Constructor
   public ProtocolSettingsConfigObject() {
      dbg.finest("*****ProtocolSettingCoonfigObject CONSTRUCTOR *****");
   }

   /**
    * Fills in defaults from GlobalSettings and MxNodeSecurityHandler. Numeric settings are held as
    * strings, e.g. a NetworkTimeout of 5 becomes "5". Only WBEM slot 0 gets a default, and every
    * section starts disabled.
    */
   public void initialize() {
      // SNMP parameters
      snmpUseDefault = true;
      snmpTimeout = Integer.toString(GlobalSettings.getPropertyAsInt(
            "NetworkTimeout", 5));
      snmpRetries = Integer.toString(GlobalSettings.getPropertyAsInt(
            "NetworkRetries", 2));
      snmpSetString = MxNodeSecurityHandler.getDefaultSnmpWriteCommunity();
      snmpGetString = MxNodeSecurityHandler.getDefaultSnmpReadCommunity();

      // ICMP parameters
      icmpUseDefault = true;
      icmpTimeout = Integer.toString(GlobalSettings.getPropertyAsInt(
            "IcmpTimeout", 5));
      icmpRetries = Integer.toString(GlobalSettings.getPropertyAsInt(
            "IcmpRetries", 2));

      // Wbem parameters
      wbemUseDefault = true;
      wbemUser[0] = MxNodeSecurityHandler.getDefaultWbemUserName();
      wbemPassword[0] = MxNodeSecurityHandler.getDefaultWbemPassword();

      // SSH parameters
      sshUseDefault = true;
      sshUser = MxNodeSecurityHandler.getDefaultSSHUserName();
      sshPassword = MxNodeSecurityHandler.getDefaultSSHPassword();

      // Other Parameters
      runIdentification = true;

      // Section enable status
      icmpSectionEnable = false;
      snmpSectionEnable = false;
      wbemSectionEnable = false;
      sshSectionEnable = false;
   }


   /**
    * @return Returns the language.
    */
   public String getLanguage() {
	   // The field is reset to "en" on every call, so a value given to setLanguage or read from
	   // XML is replaced the next time this getter runs.
	   language = "en";
     
      return language;
   }

   /**
    * @param lang
    *            The language to set.
    */
   public void setLanguage(String lang) {
	         language = lang;
   }
   
   /**
    * @return Returns the snmpUseDefault value.
    */
   public boolean getSnmpUseDefault() {
      return (this.snmpUseDefault);
   }

   /**
    * @param useDefault The snmpUseDefault value.
    */
   public void setSnmpUseDefault(boolean useDefault) {
      this.snmpUseDefault = useDefault;
   }
   
   /**
    * @return Returns the snmpGetString.
    */
   public String getSnmpGetString() {
      return (this.snmpGetString);
   }

   /**
    * @param getString
    *            The snmpGetString to set.
    */
   public void setSnmpGetString(String getString) {
      this.snmpGetString = getString;
   }

   /**
    * @return Returns the snmpSetString.
    */
   public String getSnmpSetString() {
      return (this.snmpSetString);
   }

   /**
    * @param setString
    *            The snmpSetString to set.
    */
   public void setSnmpSetString(String setString) {
      this.snmpSetString = setString;
   }

   /**
    * @return Returns the snmpTimeout.
    */
   public String getSnmpTimeout() {
      return (this.snmpTimeout);
   }

   /**
    * @param strTimeout
    *            The snmpTimeout to set.
    */
   public void setSnmpTimeout(String strTimeout) {
      this.snmpTimeout = strTimeout;
   }

   /**
    * @return Returns the snmpRetries.
    */
   public String getSnmpRetries() {
      return (this.snmpRetries);
   }

   /**
    * @param strRetries
    *            The snmpRetries to set.
    */
   public void setSnmpRetries(String strRetries) {
      this.snmpRetries = strRetries;
   }
   
   /**
    * @return Returns the icmpUseDefault value.
    */
   public boolean getIcmpUseDefault() {
      return (this.icmpUseDefault);
   }

   /**
    * @param useDefault The icmpUseDefault value.
    */
   public void setIcmpUseDefault(boolean useDefault) {
      this.icmpUseDefault = useDefault;
   }

   /**
    * @return Returns the icmpTimeout.
    */
   public String getIcmpTimeout() {
      return (this.icmpTimeout);
   }

   /**
    * @param strTimeout
    *            The icmpTimeout to set.
    */
   public void setIcmpTimeout(String strTimeout) {
      this.icmpTimeout = strTimeout;
   }

   /**
    * @return Returns the icmpRetries.
    */
   public String getIcmpRetries() {
      return (this.icmpRetries);
   }

   /**
    * @param strRetries
    *            The icmpRetries to set.
    */
   public void setIcmpRetries(String strRetries) {
      this.icmpRetries = strRetries;
   }

   /**
    * @return true if using default WBEM login name
    */
   public boolean getWbemUseDefault() {
      return (this.wbemUseDefault);
   }

   /**
    * @param useDefault The wbemUseDefault value.
    */
   public void setWbemUseDefault(boolean useDefault) {
      this.wbemUseDefault = useDefault;
   }

   /**
    * @return Returns the current WBEM user name at index 0.
    */
   public String getWbemUser() {
      return (this.wbemUser[0]);
   }

   /**
    * @param userName
    *            The WBEM user name to set at index 0
    */
   public void setWbemUser(String userName) {
      this.wbemUser[0] = userName;
   }

   /**
	* @return Returns the current WBEM user name at (0 based) index
	*         <code>which</code>.
	*/
	public String getWbemUser(int which) {
	
		// Only this accessor checks for a negative index. It logs and returns null. The other
		// indexed WBEM accessors check only the upper bound, so a negative index throws
		// ArrayIndexOutOfBoundsException there.
		if (which >= 0 && which < this.wbemUser.length) {
			return (this.wbemUser[which]);
		} else {
			dbg.error("ProtocolSettingsConfigObject.getWbemUser(" + which
					+ ")-- WBEM user index out of bounds!");
			return null;
		}
	}
	
   /**
	* @param userName
	*            The WBEM user name to set at (0 based) index
	*            <code>which</code>
	*/
	public void setWbemUser(String userName, int which) {
	
		// An index of MAX_WBEM_USERS or more is silently ignored, so no value is stored.
		if (which < this.wbemUser.length) {
			this.wbemUser[which] = userName;
		}
	}
	
   /**
    * @return Returns the current WBEM password at index 0.
    */
   public String getWbemPassword() {
      return (this.wbemPassword[0]);
   }

   /**
    * @param userPassword
    *            The WBEM password to set at index 0
    */
   public void setWbemPassword(String userPassword) {
      this.wbemPassword[0] = userPassword;
   }
   
   /**
	* @return Returns the current WBEM user password at (0 based) index
	*         <code>which</code>.
	*/
	public String getWbemPassword(int which) {
	
		// Returns null for an index past the end. A negative index throws.
		return (which < this.wbemPassword.length ? this.wbemPassword[which] : null);
	}
	
   /**
	* @param userPassword
	*            The WBEM user password to set at (0 based) index
	*            <code>which</code>
	*/
	public void setWbemPassword(String userPassword, int which) {
	
		if (which < this.wbemPassword.length) {
			this.wbemPassword[which] = userPassword;
		}
	}
	
   /**
	* @return Returns the current WBEM user port at (0 based) index
	*         <code>which</code>.
	*/
	public String getWbemPort(int which) {

      return (which < this.wbemPort.length ? this.wbemPort[which] : null);
   }

   /**
	* @param userPort
	*            The WBEM user port to set at (0 based) index
	*            <code>which</code>
	*/
	public void setWbemPort(String userPort, int which) {

      if (which < this.wbemPort.length) {
         this.wbemPort[which] = userPort;
      }
   }

   /**
    * @return true if using default SSH login name
    */
   public boolean getSshUseDefault() {
      return (this.sshUseDefault);
   }

   /**
    * @param useDefault The sshUseDefault value.
    */
   public void setSshUseDefault(boolean useDefault) {
      this.sshUseDefault = useDefault;
   }

   /**
    * @return Returns the current SSH user name.
    */
   public String getSshUser() {
      return (this.sshUser);
   }

   /**
    * @param userName
    *            The SSH user name to set
    */
   public void setSshUser(String userName) {
      this.sshUser = userName;
   }

   /**
    * @return Returns the current SSH password.
    */
   public String getSshPassword() {
      return (this.sshPassword);
   }

   /**
    * @param userPassword
    *            The SSH password to set
    */
   public void setSshPassword(String userPassword) {
      this.sshPassword = userPassword;
   }

   /**
    * @return Returns whether IP to Device Discovery should be run.
    */
   public boolean getRunIdentification() {
      return (this.runIdentification);
   }

   /**
    * @param runFlag:
    *           whether IP to Device Discovery should be run.
    */
   public void setRunIdentification(boolean runFlag) {
      this.runIdentification = runFlag;
   }

   /**
    * @return Returns the unique id.
    */
   public String getUniqueId() {
      return (this.uniqueId);
   }

   /**
    * @param uniqueStr
    *            The unique id string
    */
   public void setUniqueId(String uniqueStr) {
      this.uniqueId = uniqueStr;
   }

   /**
    * The task key, which TaskRepositoryManager sets before it writes the task, also gives the
    * unique id under which the task's credentials are stored: one of its own for each task, and the
    * same each time the task is written.
    */
   public void setTaskKey(int taskKey) {
      super.setTaskKey(taskKey);
      this.uniqueId = "Protocol_Settings_Task_" + taskKey;
   }

   /**
    * @param value
    *            Whether the ICMP section is enabled
    */
   public void setIcmpEnable(boolean value) {
      this.icmpSectionEnable = value;
   }
   
   public boolean getIcmpEnable() {
	   return this.icmpSectionEnable;
   }

   /**
    * @param value
    *            Whether the SNMP section is enabled
    */
   public void setSnmpEnable(boolean value) {
      this.snmpSectionEnable = value;
   }

   public boolean getSnmpEnable() {
	   return this.snmpSectionEnable;
   }
   /**
    * @param value
    *            Whether the WBEM section is enabled
    */
   public void setWbemEnable(boolean value) {
      this.wbemSectionEnable = value;
   }

   public boolean getWbemEnable() {
	   return this.wbemSectionEnable;
   }
   /**
    * @param value
    *            Whether the SSH section is enabled
    */
   public void setSshEnable(boolean value) {
      this.sshSectionEnable = value;
   }

   public boolean getSshEnable() {
	   return this.sshSectionEnable;
   }
   
// -----------------------------------------------------------------------
   // String Representation of the Config Object

   public String toString() {
      // Passwords are printed as a fixed mask, but the SNMP community strings are printed as they
      // are.
      String data = "ProtocolSettingsConfigObject:" + "\n    "
            + "ICMP: " + "default " + this.icmpUseDefault
            + " Timeout " + this.icmpTimeout 
            + " Retries " + this.icmpRetries + "\n    " 
            + "WBEM " + "default " + this.wbemUseDefault 
            + " user " + this.wbemUser[0]
            + " password " + "****"
            + "\n    " 
            + "SNMP " + "default " + this.snmpUseDefault 
            + " Timeout " + this.snmpTimeout
            + " Retries " + this.snmpRetries 
            + " Read " + this.snmpGetString
            + " Write " + this.snmpSetString + "\n    " 
            + "SSH " + "default " + this.sshUseDefault 
            + " SSH User " + this.sshUser 
            + "\n    " 
            + "UniqueId " + this.uniqueId + "\n   "
            + " ICMP enable " + this.icmpSectionEnable
            + " SNMP enable " + this.snmpSectionEnable
            + " WBEM enable " + this.wbemSectionEnable
            + " SSH enable " + this.sshSectionEnable
            ;

      return data;
   }

   //-----------------------------------------------------------------------
   // XeXML Serializable implementation
   /**
    * Method exports a configuration as XeXML
    */
   public String writeXeXmlDataString() {
       StringBuffer sb = new StringBuffer("");
       sb.append(XeXmlHelper.classHeader(this.getClass().getName(),"5.0"));
       // The superclass data is written first, inside its own wrapper. Credentials are not part of
       // this plain output. They go only through writeSecureXeXmlDataString.
       sb.append(XeXmlHelper.superClassWrapper(super.writeXeXmlDataString()));

       sb.append(XeXmlHelper.simpleBooleanProperty("icmpUseDefault", icmpUseDefault));
       sb.append(XeXmlHelper.simpleStringProperty("icmpTimeout", icmpTimeout));
       sb.append(XeXmlHelper.simpleStringProperty("icmpRetries", icmpRetries));
       
       sb.append(XeXmlHelper.simpleBooleanProperty("snmpUseDefault", snmpUseDefault));
       sb.append(XeXmlHelper.simpleStringProperty("snmpTimeout", snmpTimeout));
       sb.append(XeXmlHelper.simpleStringProperty("snmpRetries", snmpRetries));
       
       sb.append(XeXmlHelper.simpleBooleanProperty("wbemUseDefault", wbemUseDefault));
       sb.append(XeXmlHelper.simpleBooleanProperty("sshUseDefault", sshUseDefault));
       sb.append(XeXmlHelper.simpleBooleanProperty("runIdentification", runIdentification));
       sb.append(XeXmlHelper.simpleStringProperty("uniqueId", uniqueId));
       // language is written as it is stored. getLanguage overwrites the field with "en" on every
       // call, so the value written depends on whether getLanguage ran before this.
       sb.append(XeXmlHelper.simpleStringProperty("language", language));
       sb.append(XeXmlHelper.simpleBooleanProperty("icmpSectionEnable", icmpSectionEnable));
       sb.append(XeXmlHelper.simpleBooleanProperty("snmpSectionEnable", snmpSectionEnable));
       sb.append(XeXmlHelper.simpleBooleanProperty("wbemSectionEnable", wbemSectionEnable));
       sb.append(XeXmlHelper.simpleBooleanProperty("sshSectionEnable", sshSectionEnable));
       
       sb.append(XeXmlHelper.classTrailer());
       return sb.toString();
    }

   /**
    * Method imports a configuration from XeXML
    */
   public void readXeXmlData(Node parent) throws XeXmlException {
       // The branch depends on the exact version string. Any version other than "2.0" is read with
       // the current property names, including this class's own "5.0" from writeXeXmlDataString. A
       // missing attribute that yields null would throw here.
       String classVer = XeXmlHelper.getAttribute("classVersion",parent);
       // Data tagged classVersion "2.0" holds only SNMP settings under different property names
       // ("Timeout", "GetString" and so on). SNMP is read from the file, and every other section
       // gets fixed values. SNMP is marked non-default so the stored community strings take
       // effect.
       if(classVer.equals("2.0")) {
    	  // Upgrade from class version 2.0, which only carries SNMP settings
         this.language = XeXmlHelper.getSimplePropertyByName("language",parent);
         this.snmpTimeout = XeXmlHelper.getSimplePropertyByName("Timeout",parent);
         this.snmpRetries = XeXmlHelper.getSimplePropertyByName("Retries",parent);
         this.snmpGetString = XeXmlHelper.getSimplePropertyByName("GetString",parent);
         this.snmpSetString = XeXmlHelper.getSimplePropertyByName("SetString",parent);
         this.snmpUseDefault = false;

         this.icmpUseDefault = true;
         this.icmpTimeout = "5";
         this.icmpRetries = "1";

         this.wbemUseDefault = true;
         this.wbemUser[0] = "";
         this.wbemPassword[0] = "";

         // An upgraded task has no stored unique id, so one is built from the current time in
         // milliseconds. Note the space before the number, e.g. "Upgraded_Community_Strings_Task_
         // 1700000000000". It is the target node of the credentials until the task is written
         // again, which gives it the id of the task key (setTaskKey).
         this.uniqueId = "Upgraded_Community_Strings_Task_ "+System.currentTimeMillis();

         this.sshUseDefault = true;
         this.runIdentification = false;

         this.icmpSectionEnable = true;
         this.snmpSectionEnable = true;
         this.wbemSectionEnable = false;
         this.sshSectionEnable = false;
       } else {
		   // Version 4.0 data may lack SSH and section-enable properties, so defaults are set
		   // first. The property reads below still run afterward and overwrite any value the data
		   // does contain. What happens when a property is absent depends on XeXmlHelper.
		   if (classVer.equals("4.0")) {
	          // Defaults for class version 4.0 data
	          this.sshUseDefault = true;
	          this.runIdentification = false;
	          this.icmpSectionEnable = true;
	          this.snmpSectionEnable = true;
	          this.wbemSectionEnable = true;
	          this.sshSectionEnable = false;
		   }
	       this.icmpUseDefault = XeXmlHelper.getSimplebooleanPropertyByName("icmpUseDefault", parent);
	       this.icmpTimeout = XeXmlHelper.getSimplePropertyByName("icmpTimeout",parent);
	       this.icmpRetries = XeXmlHelper.getSimplePropertyByName("icmpRetries",parent);

	       this.snmpUseDefault = XeXmlHelper.getSimplebooleanPropertyByName("snmpUseDefault", parent);
	       this.snmpTimeout = XeXmlHelper.getSimplePropertyByName("snmpTimeout",parent);
	       this.snmpRetries = XeXmlHelper.getSimplePropertyByName("snmpRetries",parent);

	       this.wbemUseDefault = XeXmlHelper.getSimplebooleanPropertyByName("wbemUseDefault", parent);
	       this.sshUseDefault = XeXmlHelper.getSimplebooleanPropertyByName("sshUseDefault", parent);
	       this.runIdentification = XeXmlHelper.getSimplebooleanPropertyByName("runIdentification", parent);
	       this.uniqueId = XeXmlHelper.getSimplePropertyByName("uniqueId",parent);
	       this.language = XeXmlHelper.getSimplePropertyByName("language",parent);
	       this.icmpSectionEnable = XeXmlHelper.getSimplebooleanPropertyByName("icmpSectionEnable", parent);
	       this.snmpSectionEnable = XeXmlHelper.getSimplebooleanPropertyByName("snmpSectionEnable", parent);
	       this.wbemSectionEnable = XeXmlHelper.getSimplebooleanPropertyByName("wbemSectionEnable", parent);
	       this.sshSectionEnable = XeXmlHelper.getSimplebooleanPropertyByName("sshSectionEnable", parent);
       }
   }

   //-----------------------------------------------------------------------
   // Secure XeXML Serializable implementation
   public String writeSecureXeXmlDataString()
   {

      // --- WBEM credentials ---
      myCredentials = new Vector(8); // Just reserve a bit of space, the
      // vector will grow if needed
      for (int i = 0; i < wbemUser.length; i++) {
         // Only WBEM slots with a non-empty user name become credentials. Empty slots are skipped,
         // so the credential numbers in the debug line can have gaps, e.g. slots 0 and 2 filled
         // give cr#0 and cr#2.
         if (this.wbemUser[i] != null && !this.wbemUser[i].equals("")) {
         MxCredential cred1 = new MxCredential();
         cred1.setTargetNode(this.uniqueId);
         cred1.setProtocol("wbem");
         cred1.setUsername(this.wbemUser[i]);
         cred1.setPassword(this.wbemPassword[i]);
         // The port is set only when present. Otherwise the credential keeps whatever port
         // MxCredential gives it by default.
         if (this.wbemPort[i] != null) {
            cred1.setPortNumber(this.wbemPort[i]);
         }

         dbg.fine("***ProtocolSettingCoonfigObject.writeSecureXeXmlDataString()"
            + "-- cr#" + i + ": " 
            + cred1.getProtocol()
            + " -- node=" + cred1.getTargetNode() + ", port=" 
            + cred1.getPortNumber() + ", user=" + cred1.getUsername());

         myCredentials.addElement(cred1);
         }
      }
      // --- SNMP credentials ---
      MxCredential cred2 = new MxCredential();
      cred2.setTargetNode(this.uniqueId);
      cred2.setProtocol("snmp");
      cred2.setUsername(this.snmpGetString); // ReadCommunity / SecGetCommunity
      cred2.setPassword(this.snmpSetString); // WriteCommunity / SecSetUsername
      myCredentials.addElement(cred2);

      // --- SSH credentials ---
      if (this.sshUser != null && !this.sshUser.equals(""))
      {
         MxCredential cred3 = new MxCredential();
         cred3.setTargetNode(this.uniqueId);
         cred3.setProtocol("ssh");
         cred3.setUsername(sshUser);
         cred3.setPassword(sshPassword);
         myCredentials.addElement(cred3);
      }

      setCredentials(myCredentials);
      return super.writeSecureXeXmlDataString();
   }

   public void readSecureXeXmlData(Node parent) throws XeXmlException
   {
      // The superclass must load the credentials before getCredentials is called below. Otherwise
      // the list would be empty or stale.
      super.readSecureXeXmlData(parent); // Force credentials to be
      // loaded

      // Copy the loaded credentials back into the SNMP, WBEM and SSH fields.

      myCredentials = getCredentials();
      if (myCredentials != null)
      {
         int wbemIndex = 0;
         // Credentials are matched by protocol name, ignoring case. Protocols other than snmp,
         // wbem and ssh are ignored. For snmp or ssh, a later entry overwrites an earlier one.
         for(int i=0 ; i<myCredentials.size() ; i++){
        	 MxCredential cred = (MxCredential)(myCredentials.elementAt(i));
        	 if(cred.getProtocol().equalsIgnoreCase("snmp")){
        		 snmpGetString = cred.getUsername(); // ReadCommunity / SecGetCommunity
        		 snmpSetString = cred.getPassword();  // WriteCommunity / SecSetUsername
        	 } else if(cred.getProtocol().equalsIgnoreCase("wbem")){
                // WBEM credentials fill slots in the order they are read. Any past MAX_WBEM_USERS
                // are silently dropped. Slots beyond the number read keep their previous values.
                if (wbemIndex < MAX_WBEM_USERS) {
                   wbemUser[wbemIndex] = cred.getUsername();
                   wbemPassword[wbemIndex] = cred.getPassword();
                   wbemPort[wbemIndex] = cred.getPortNumber();
                   wbemIndex++;
                }
        	 } else if(cred.getProtocol().equalsIgnoreCase("ssh")) {
        		sshUser = cred.getUsername();
        		sshPassword = cred.getPassword();
        	 }
         }
      } else
      {
         // No credentials were loaded, so the SNMP, WBEM and SSH fields keep the values they had
         // before this call.
         dbg.error("ProtocolSettingsConfigObjet.readSecureXeXmlData("
            + parent + ")-- Protocol credentials for task missing");
      }
   } // readSecureXeXmlData()
   
   
   // Cached class object used to build the debug subsystem
    static Class classCache;
   static Class classForName(String name)
   {
      try {
          return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
