/*
 * Backs a device-attributes page: it loads one managed node through a node client, copies the
 * node's attributes into bean fields for a form, validates the bound values and writes them back
 * to the node, either as preferred values when attributes are locked or as plain values otherwise.
 * It also reads and writes the node's suspend (snooze) time, and has a tool mode that stores the
 * same settings in two task models with a per-property "to be configured" flag instead of touching
 * a node. In page mode, initialize must run before any save, because it sets the node client, node
 * id and node that the save methods use. In tool mode, initializeForTool or
 * initializeForSysAttribTool seeds the fields from a task model instead. Getters HTML-escape
 * string fields through htmlSafe, while comparisons and saves use the raw values.
 */
package com.hp.mx.portal.device;

import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxDuplicateNodeException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeIsLockedException;
import com.hp.mx.core.nodemanager.MxNodeIsNotLockedException;
import com.hp.mx.core.nodemanager.MxOsNames_t;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.objectmodel.MxInvalidObjectNameException;
import com.hp.mx.core.objectmodel.MxObjectPersistenceException;
import com.hp.mx.core.tools.systemattributes.SnoozeTaskModel;
import com.hp.mx.core.tools.systemattributes.SystemAttributesTaskModel;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.simenum.MxDisplayableEnum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

/**
 * Bean state is the editable copy of one node's attributes plus snooze and lock settings; the same
 * instance is filled by initialize, bound from the submitted form, then written by a save method.
 */
public class DeviceAttributesBean extends MxBean {

  /**
   * The class object is loaded once through loadClass and cached in deviceAttributesBeanClass.
   * That static is still null when this initializer runs, so the first branch always loads it.
   */
  private static final DebugSubsystem myDebug = new DebugSubsystem((DeviceAttributesBean.deviceAttributesBeanClass == null) ? (DeviceAttributesBean.deviceAttributesBeanClass = loadClass("com.hp.mx.portal.device.DeviceAttributesBean")) : DeviceAttributesBean.deviceAttributesBeanClass, "Debug setting for the DeviceAttributes Bean");
  /**
   * Length limit of 255 characters; validateString checks against the same 0xff literal.
   */
  public static final int MAX_FIELD_LENGTH = 0xff;
  /**
   * The four snooze strings are matched case-insensitively against the rbSnooze request parameter
   * and shown in the debug dumps.
   */
  public static final String SNOOZE_OFF = "off";
  public static final String SNOOZE_ON = "sometimes";
  public static final String SNOOZE_PERMANENT = "always";
  /**
   * Set only by initialize, for nodes whose snooze time is SNOOZE_NEVER_POLL or SNOOZE_UNDEPLOYED;
   * the save methods treat any rbSnooze value other than off or sometimes as permanent.
   */
  public static final String SNOOZE_NEVER = "never";
  /**
   * Size of systemSubtypes; the constructor and setSystemSubtype use the literal 8 and
   * getSystemSubtype uses 7 as its upper bound, so all must change together.
   */
  public static final int NUM_SUBTYPES = 8;
  /**
   * Count of the IDX_ property slots, set in the constructor to IDX_ASSET_NUMBER + 1 = 18;
   * propertyToBeConfigured accepts only indexes 0 to 17.
   */
  public int NUM_IDX_PROPERTIES;
  /**
   * Slot indexes into the system attributes task model's to-be-configured flags, each one more
   * than the one before: name 0, type 1, subtypes 2 to 9, product model 10, hardware description
   * 11, OS name 12, OS description 13, OS version 14, contact 15, location 16, asset number 17.
   */
  public static final int IDX_SYSTEM_NAME = 0;
  public static final int IDX_SYSTEM_TYPE = IDX_SYSTEM_NAME + 1;
  /**
   * Subtype slot i is IDX_SYSTEM_SUBTYPE0 + i, so subtype 3 maps to slot 5;
   * saveSystemAttributesForTool relies on this by adding the loop index.
   */
  public static final int IDX_SYSTEM_SUBTYPE0 = IDX_SYSTEM_TYPE + 1;
  public static final int IDX_SYSTEM_SUBTYPE1 = IDX_SYSTEM_SUBTYPE0 + 1;
  public static final int IDX_SYSTEM_SUBTYPE2 = IDX_SYSTEM_SUBTYPE1 + 1;
  public static final int IDX_SYSTEM_SUBTYPE3 = IDX_SYSTEM_SUBTYPE2 + 1;
  public static final int IDX_SYSTEM_SUBTYPE4 = IDX_SYSTEM_SUBTYPE3 + 1;
  public static final int IDX_SYSTEM_SUBTYPE5 = IDX_SYSTEM_SUBTYPE4 + 1;
  public static final int IDX_SYSTEM_SUBTYPE6 = IDX_SYSTEM_SUBTYPE5 + 1;
  public static final int IDX_SYSTEM_SUBTYPE7 = IDX_SYSTEM_SUBTYPE6 + 1;
  public static final int IDX_PRODUCT_MODEL = IDX_SYSTEM_SUBTYPE7 + 1;
  public static final int IDX_HW_DESCRIPTION = IDX_PRODUCT_MODEL + 1;
  public static final int IDX_OS_NAME = IDX_HW_DESCRIPTION + 1;
  public static final int IDX_OS_DESCRIPTION = IDX_OS_NAME + 1;
  public static final int IDX_OS_VERSION = IDX_OS_DESCRIPTION + 1;
  public static final int IDX_CONTACT = IDX_OS_VERSION + 1;
  public static final int IDX_LOCATION = IDX_CONTACT + 1;
  public static final int IDX_ASSET_NUMBER = IDX_LOCATION + 1;
  /**
   * Taken from the login bean on the first initialize call and reused afterwards; the save methods
   * call it directly, so they need initialize to have run first.
   */
  private MxNodeClient myNodeClient;
  /**
   * Fetched with getNodeByKey(myNodeId, true) in initialize and again at the start of each
   * page-mode save, so saves act on a fresh copy. It stays null in tool mode, and getNodeGuid and
   * getDefaultSystemName return empty strings while it is null.
   */
  private MxNode myNode;
  private int myNodeId;
  /**
   * Set to true by saveSystemAttributes when a new preferred name is accepted; modifyNode reads
   * it.
   */
  private boolean isNameChange;
  private String displayName;
  private String systemType;
  /**
   * Always exactly 8 strings, filled in the constructor. Collections.copy throws
   * IndexOutOfBoundsException when its source is longer than its destination, so every list or
   * array copied in must have at most 8 entries, and a shorter source leaves the trailing entries
   * as they were.
   */
  private ArrayList systemSubtypes;
  private String productModel;
  private String contact;
  private String location;
  private String assetNumber;
  /**
   * Chooses how saveSystemAttributes writes attributes: true uses the preferred setters, false the
   * plain ones. initialize derives it from the node's defaults mask.
   */
  private boolean attributeLock;
  /**
   * String form of the lock setting from the tool's task model; setSystemAttributesTaskModel turns
   * "lock" into attributeLock = true.
   */
  private String attributeLockForTool;
  private boolean nameLock;
  private String hwDescription;
  private String osDescription;
  private String osType;
  private String osVersion;
  private String serialNumber;
  /**
   * One of the SNOOZE_ strings; snoozeTimeLeft holds the matching number read from the node or
   * task model, and snoozeMessage holds localized text built in initialize.
   */
  private String snoozeSetting;
  private int snoozeTimeLeft;
  private String snoozeMessage;
  /**
   * Both are recomputed by initialize on a post: displayNameChanged compares the submitted name
   * with the node's stored name, and the warning holds one or two localized parts.
   */
  private boolean displayNameChanged;
  private String displayNameChangeWarning;
  /**
   * True when the node's serial number came from discovery; in that case a posted serial number is
   * replaced with the node's value and is not written back.
   */
  private boolean serialNumSetByDiscovery;
  /**
   * Both task models are replaced with fresh default instances at the end of every initialize
   * call, and are set from the caller's model in tool mode.
   */
  private SnoozeTaskModel mySnoozeTaskModel;
  private SystemAttributesTaskModel mySysAttribTaskModel;
  static Class deviceAttributesBeanClass;

  /**
   * Sets form defaults for a bean that has not loaded a node yet: system type "Unmanaged", OS type
   * "WINNT", snooze off, attributes unlocked and the tool lock set to "lock".
   */
  public DeviceAttributesBean()
  {
    NUM_IDX_PROPERTIES = IDX_ASSET_NUMBER + 1;
    myNode = null;
    myNodeId = 0;
    isNameChange = false;
    displayName = "";
    NodeTypeMapper.getDefaultMapper();
    systemType = "Unmanaged";
    systemSubtypes = new ArrayList();
    productModel = "";
    contact = "";
    location = "";
    assetNumber = "";
    attributeLock = false;
    attributeLockForTool = "lock";
    nameLock = false;
    hwDescription = "";
    osDescription = "";
    osType = "WINNT";
    osVersion = "";
    serialNumber = "";
    snoozeSetting = SNOOZE_OFF;
    snoozeTimeLeft = 0;
    snoozeMessage = "";
    displayNameChanged = false;
    displayNameChangeWarning = "";
    serialNumSetByDiscovery = false;
    mySnoozeTaskModel = null;
    mySysAttribTaskModel = null;
    // Pre-fills the 8 subtype slots with empty strings so that set(index, ...) and
    // Collections.copy work; both need the elements to exist already.
    for(int i = 0; i < 8; i++)
      systemSubtypes.add("");

    systemSubtypes.trimToSize();
  }

  /**
   * Returns the escaped value for display; saveSystemAttributes compares and writes the raw field.
   */
  public String getDisplayName()
  {
    return htmlSafe(displayName);
  }

  /**
   * Reads the node's stored name, not the edited displayName, and needs myNode to be loaded.
   */
  public String getDeviceName()
  {
    return htmlSafe(myNode.getNameString());
  }

  /**
   * Trims the submitted name, so "  web01 " compares equal to a stored "web01"; a null argument
   * throws NullPointerException.
   */
  public void setDisplayName(String sysName)
  {
    displayName = sysName.trim();
  }

  public String getSystemType()
  {
    return htmlSafe(systemType);
  }

  /**
   * Trimmed like the display name; setProductModel is the only other setter that trims.
   */
  public void setSystemType(String systemType)
  {
    this.systemType = systemType.trim();
  }

  /**
   * Returns the live list, not a copy and not escaped, so callers that change it change the bean.
   */
  public List getSystemSubTypes()
  {
    return systemSubtypes;
  }

  /**
   * Overwrites the first n slots from a list of n entries; n must be at most 8.
   */
  public void setSystemSubTypes(List systemSubtypes)
  {
    Collections.copy(this.systemSubtypes, systemSubtypes);
  }

  /**
   * Indexes outside 0 to 7 give an empty string instead of an exception.
   */
  public String getSystemSubtype(int index)
  {
    String returnable = "";
    if(index >= 0 && index <= 7)
      returnable = htmlSafe((String)systemSubtypes.get(index));
    return returnable;
  }

  /**
   * Out-of-range indexes are silently ignored; the value is stored as given, without trimming.
   */
  public void setSystemSubtype(String systemSubtype, int index)
  {
    if(index >= 0 && index < 8)
      systemSubtypes.set(index, systemSubtype);
  }

  public String getProductModel()
  {
    return htmlSafe(productModel);
  }

  public void setProductModel(String productModel)
  {
    this.productModel = productModel.trim();
  }

  public String getContact()
  {
    return htmlSafe(contact);
  }

  public void setContact(String contact)
  {
    this.contact = contact;
  }

  public String getHwDescription()
  {
    return htmlSafe(hwDescription);
  }

  public void setHwDescription(String hwDescription)
  {
    this.hwDescription = hwDescription;
  }

  public String getOsDescription()
  {
    return htmlSafe(osDescription);
  }

  public void setOsDescription(String osDescription)
  {
    this.osDescription = osDescription;
  }

  public String getOsType()
  {
    return htmlSafe(osType);
  }

  public void setOsType(String osType)
  {
    this.osType = osType;
  }

  public String getOsVersion()
  {
    return htmlSafe(osVersion);
  }

  public void setOsVersion(String osVersion)
  {
    this.osVersion = osVersion;
  }

  public String getSerialNumber()
  {
    return htmlSafe(serialNumber);
  }

  public void setSerialNumber(String serialNumber)
  {
    this.serialNumber = serialNumber;
  }

  public String getLocation()
  {
    return htmlSafe(location);
  }

  public void setLocation(String location)
  {
    this.location = location;
  }

  public String getAssetNumber()
  {
    return htmlSafe(assetNumber);
  }

  public void setAssetNumber(String assetNumber)
  {
    this.assetNumber = assetNumber;
  }

  public boolean isAttributeLock()
  {
    return attributeLock;
  }

  public void setAttributeLock(boolean lockAttributes)
  {
    attributeLock = lockAttributes;
  }

  public String getAttributeLockForTool()
  {
    return attributeLockForTool;
  }

  public void setAttributeLockForTool(String attributeLockForTool)
  {
    this.attributeLockForTool = attributeLockForTool;
  }

  public boolean isNameLock()
  {
    return nameLock;
  }

  public void setNameLock(boolean lockName)
  {
    nameLock = lockName;
  }

  public String getDisplayNameChangeWarning()
  {
    return displayNameChangeWarning;
  }

  public boolean getSerialNumSetByDiscovery()
  {
    return serialNumSetByDiscovery;
  }

  public String getSnoozeSetting()
  {
    return snoozeSetting;
  }

  public void setSnoozeSetting(String setting)
  {
    snoozeSetting = setting;
  }

  public int getSnoozeTimeLeft()
  {
    return snoozeTimeLeft;
  }

  public void setSnoozeTimeLeft(int setting)
  {
    snoozeTimeLeft = setting;
  }

  public String getSnoozeMessage()
  {
    return snoozeMessage;
  }

  public SnoozeTaskModel getSnoozeTaskModel()
  {
    return mySnoozeTaskModel;
  }

  public SystemAttributesTaskModel getSystemAttributesTaskModel()
  {
    return mySysAttribTaskModel;
  }

  /**
   * A null model is replaced with a default SnoozeTaskModel, so the snooze fields are always
   * copied from a real model.
   */
  public void setSnoozeTaskModel(SnoozeTaskModel theModel)
  {
    if(theModel == null)
      theModel = new SnoozeTaskModel();
    mySnoozeTaskModel = theModel;
    snoozeSetting = mySnoozeTaskModel.getStrSuspendState();
    snoozeTimeLeft = mySnoozeTaskModel.getSuspendState();
  }

  /**
   * Produces the HTML checkbox attribute "checked" when slot idx is flagged in the task model, and
   * "" for unflagged or out-of-range slots such as 18. It needs mySysAttribTaskModel to be set,
   * which initialize and the tool initializers both do.
   */
  public String propertyToBeConfigured(int idx)
  {
    boolean setProperty = false;
    String checked = "";
    if(idx >= 0 && idx < NUM_IDX_PROPERTIES)
      setProperty = mySysAttribTaskModel.isToBeConfigured(idx);
    if(setProperty)
      checked = "checked";
    return checked;
  }

  /**
   * Seeds the form fields from a system attributes task model, creating a default model for null.
   * The model's subtype array is wrapped with Arrays.asList and copied into the 8 fixed slots, so
   * it must not hold more than 8 entries.
   */
  public void setSystemAttributesTaskModel(SystemAttributesTaskModel theModel)
  {
    if(theModel == null)
      theModel = new SystemAttributesTaskModel();
    mySysAttribTaskModel = theModel;
    contact = mySysAttribTaskModel.getContact();
    location = mySysAttribTaskModel.getLocation();
    systemType = mySysAttribTaskModel.getSystemType();
    Collections.copy(systemSubtypes, Arrays.asList(mySysAttribTaskModel.getSystemSubTypes()));
    productModel = mySysAttribTaskModel.getProductModel();
    hwDescription = mySysAttribTaskModel.getHwDescription();
    osType = mySysAttribTaskModel.getOsType();
    osDescription = mySysAttribTaskModel.getOsDescription();
    osVersion = mySysAttribTaskModel.getOsVersion();
    assetNumber = mySysAttribTaskModel.getAssetNumber();
    String propertyLock = mySysAttribTaskModel.getPropertyLock();
    // The lock is on only when the model's lock string is exactly "lock"; any other value, such as
    // "unlock", leaves the attributes unlocked.
    attributeLock = propertyLock.equals("lock");
    attributeLockForTool = mySysAttribTaskModel.getPropertyLock();
  }

  /**
   * Loads node nodeId and prepares the fields, returning true only when the node was read without
   * a caught exception. When isPost is false, every field is refreshed from the node. When isPost
   * is true, the values already bound from the form are kept, and only the name-change warning and
   * the discovered serial number are computed. Failures are added to the bean's error messages
   * instead of being thrown.
   */
  public boolean initialize(MxLoginBean loginBean, int nodeId, boolean isPost)
    {
      String METHOD_NAME = "initialize()";
      myDebug.enter("initialize()");
      boolean success = false;
      initialize(loginBean, "DeviceAttributes");
      myNodeId = nodeId;
      try
      {
        // The client comes from myLoginBean, which is expected to be available after the inherited
        // initialize call above.
        if(myNodeClient == null)
          myNodeClient = myLoginBean.getNodeClient();
        try
        {
          myNode = myNodeClient.getNodeByKey(myNodeId, true);
          displayNameChangeWarning = "";
          if(isPost)
          {
            // A submitted name that differs from the stored one triggers a warning. The second
            // warning part is added only when the new name is not the node's discovered name, so
            // typing the discovered name back in gives just the first part.
            displayNameChanged = !myNode.getNameString().equals(displayName);
            if(displayNameChanged)
            {
              displayNameChangeWarning = getResourceString("warning.displayNameChanged.1");
              boolean isOriginalName = displayName.equals(myNode.getDiscoveredName().toString());
              if(!isOriginalName)
                displayNameChangeWarning += getResourceString("warning.displayNameChanged.2");
            }
          }
          serialNumSetByDiscovery = isSerNumSetByDiscovery();
          // A discovered serial number overrides whatever was posted, so the form cannot change
          // it.
          if(serialNumSetByDiscovery && isPost)
            serialNumber = myNode.getSerialNumber();
          if(!isPost)
          {
            assetNumber = myNode.getAssetNumber();
            contact = myNode.getContact();
            hwDescription = myNode.getSysDescription();
            displayName = myNode.getNameString();
            location = myNode.getLocation();
            osDescription = myNode.getOSNameStr();
            osType = myNode.getOSName();
            osVersion = myNode.getOSRevision();
            productModel = myNode.getModel();
            serialNumber = myNode.getSerialNumber();
            // The node's device type replaces the "Unmanaged" default only when it is non-empty;
            // empty subtype lists likewise leave the current slots alone, and non-empty ones must
            // fit the 8 slots.
            if(myNode.getDeviceType().length() > 0)
              systemType = myNode.getDeviceType();
            if(!myNode.getDeviceSubTypes().isEmpty())
              Collections.copy(systemSubtypes, myNode.getDeviceSubTypes());
            // defaults mask bits: 0x7f7000 covers the attributes, 0x40000000 the node name
            attributeLock = (myNode.getDefaultsMask() & 0x7f7000) > 0;
            nameLock = (myNode.getDefaultsMask() & 0x40000000) > 0;
            snoozeTimeLeft = myNode.getSnoozeTimeLeft();
            // Maps the node's remaining snooze time to a setting in this order: the infinite
            // marker gives always, 0 gives off, the never-poll or undeployed markers give never,
            // and any other value gives sometimes. For sometimes, the resume time comes from an
            // MxDeviceBean initialized with this node's GUID.
            if(snoozeTimeLeft == MxNode.SNOOZE_TIME_INFINITE)
            {
              snoozeSetting = SNOOZE_PERMANENT;
              snoozeMessage = getResourceString("suspend.status.forever");
            } else
            if(snoozeTimeLeft == 0)
            {
              snoozeSetting = SNOOZE_OFF;
              snoozeMessage = getResourceString("suspend.status.off");
            } else
            if(snoozeTimeLeft == MxNode.SNOOZE_NEVER_POLL || snoozeTimeLeft == MxNode.SNOOZE_UNDEPLOYED)
            {
              snoozeSetting = SNOOZE_NEVER;
              snoozeMessage = getResourceString("suspend.status.never");
            } else
            {
              snoozeSetting = SNOOZE_ON;
              MxDeviceBean deviceBean = new MxDeviceBean();
              deviceBean.initialize(getNodeGuid(), myLoginBean);
              String resumeTime = deviceBean.getSnoozeTime();
              snoozeMessage = getResourceString("suspend.status.temporary") + " " + resumeTime;
            }
          }
          success = true;
          // At debug level 15 the fields are dumped to standard output.
          if(myDebug.check(15))
            displayBeanProps();
        }
        catch(MxNodeIsLockedException ex)
        {
          addErrorMessage(getResourceString("error.system.save.notLocked"));
          myDebug.log(1, getResourceString("error.system.save.notLocked") + "\n" + ex);
        }
        catch(MxUndefinedNodeException ex)
        {
          addErrorMessage(getResourceString("error.system.undefined"));
          myDebug.log(1, getResourceString("error.system.undefined") + "\n" + ex);
        }
        catch(MxInvalidTransactionException ex)
        {
          addErrorMessage(getResourceString("error.system.save.invalidTrasaction"));
          myDebug.log(1, getResourceString("error.system.save.invalidTrasaction") + "\n" + ex);
        }
        catch(MxFailedAuthenticationException ex)
        {
          addErrorMessage(getResourceString("error.system.save.failedAuthorization"));
          myDebug.log(1, getResourceString("error.system.save.failedAuthorization") + "\n" + ex);
        }
      }
      catch(Throwable e)
      {
        addErrorMessage(getResourceString("error.initialize.noControllers"));
        myDebug.log(1, getResourceString("error.initialize.noControllers") + "\n" + e);
        e.printStackTrace();
      }
      // Runs on success and on failure, so propertyToBeConfigured and the debug dumps always find
      // non-null models after initialize; any model set earlier is discarded.
      mySnoozeTaskModel = new SnoozeTaskModel();
      mySysAttribTaskModel = new SystemAttributesTaskModel();
      myDebug.exit("initialize()");
      return success;
    }

  /**
   * Tool-mode setup for snooze settings: no node is loaded and the result is always true. The
   * fields are seeded from the given model, or from a default one when it is null.
   */
  public boolean initializeForTool(MxLoginBean loginBean, SnoozeTaskModel taskModel)
  {
    String METHOD_NAME = "initializeForTool()";
    myDebug.enter("initializeForTool()");
    boolean success = true;
    initialize(loginBean, "DeviceAttributes");
    setSnoozeTaskModel(taskModel);
    myDebug.exit("initializeForTool()");
    return success;
  }

  /**
   * Tool-mode setup for system attributes: no node is loaded, the result is always true, and the
   * fields are seeded from the given model.
   */
  public boolean initializeForSysAttribTool(MxLoginBean loginBean, SystemAttributesTaskModel taskModel)
  {
    String METHOD_NAME = "initializeForTool()";
    myDebug.enter("initializeForTool()");
    boolean success = true;
    initialize(loginBean, "DeviceAttributes");
    setSystemAttributesTaskModel(taskModel);
    myDebug.exit("initializeForTool()");
    return success;
  }

  /**
   * Writes the bound fields to the node and returns true only when validation, every setter and
   * the final commit all succeed. When validation fails, nothing is fetched or written. Later
   * failures add an error message and clear the result, but a rejected name or serial number still
   * lets the remaining attributes be written and committed.
   */
  public boolean saveSystemAttributes()
  {
    boolean attributesValid = validateAttributes();
    if(attributesValid)
    {
      try
      {
        myNode = myNodeClient.getNodeByKey(myNodeId, true);
        // The name is written only when it differs from the node's current name, which avoids a
        // rename on every save.
        if(!myNode.getNameString().equals(displayName))
          try
          {
            myNode.setPreferredNodeName(displayName);
            isNameChange = true;
          }
          catch(MxInvalidNodeNameException ex)
          {
            addErrorMessage(getResourceString("error.system.save.invalidNodeName"));
            myDebug.log(1, getResourceString("error.system.save.invalidNodeName") + "\n" + ex);
            myDebug.exception(ex);
            attributesValid = false;
          }
          catch(MxInvalidObjectNameException ex)
          {
            addErrorMessage(getResourceString("error.system.save.invalidNodeName"));
            myDebug.log(1, getResourceString("error.system.save.invalidNodeName") + "\n" + ex);
            myDebug.exception(ex);
            attributesValid = false;
          }
        // Both lock flags are saved before the attribute values, using the mask bits described
        // where initialize reads them.
        myNode.setDefaultsMask(nameLock, 0x40000000);
        myNode.setDefaultsMask(attributeLock, 0x7f7000);
        if(attributeLock)
        {
          myNode.setPreferredAssetNumber(assetNumber);
          myNode.setPreferredContact(contact);
          myNode.setPreferredLocation(location);
          myNode.setPreferredOSNameStr(osDescription);
          myNode.setPreferredOSName(osType);
          myNode.setPreferredOSRevision(osVersion);
          myNode.setPreferredModel(productModel);
          myNode.setPreferredDeviceType(systemType);
          myNode.setPreferredDeviceSubTypes(systemSubtypes);
          myNode.setPreferredSysDescription(hwDescription);
          // In both branches the serial number is written through the preferred setter, and only
          // when discovery did not supply it.
          try
          {
            if(!isSerNumSetByDiscovery())
              myNode.setPreferredSerialNumber(serialNumber);
          }
          catch(MxInvalidNodeOperationException ex)
          {
            addErrorMessage(getResourceString("error.system.save.serialNumCannotBeSet"));
            myDebug.log(1, getResourceString("error.system.save.serialNumCannotBeSet") + "\n" + ex);
            myDebug.exception(ex);
            attributesValid = false;
          }
        } else
        {
          myNode.setAssetNumber(assetNumber);
          myNode.setContact(contact);
          myNode.setLocation(location);
          myNode.setOSNameStr(osDescription);
          myNode.setOSName(osType);
          myNode.setOSRevision(osVersion);
          myNode.setModel(productModel);
          myNode.setDeviceType(systemType);
          myNode.setDeviceSubTypes(systemSubtypes);
          myNode.setSysDescription(hwDescription);
          if(!isSerNumSetByDiscovery())
            try
            {
              myNode.setPreferredSerialNumber(serialNumber);
            }
            catch(MxInvalidNodeOperationException ex)
            {
              addErrorMessage(getResourceString("error.system.save.serialNumCannotBeSet"));
              myDebug.log(1, getResourceString("error.system.save.serialNumCannotBeSet") + "\n" + ex);
              myDebug.exception(ex);
              attributesValid = false;
            }
        }
        // The &= keeps an earlier failure even when the commit succeeds, while modifyNode still
        // runs and reports its own errors.
        attributesValid &= modifyNode();
      }
      catch(MxNodeIsLockedException ex)
      {
        addErrorMessage(getResourceString("error.system.save.notLocked"));
        myDebug.log(1, getResourceString("error.system.save.notLocked") + "\n" + ex);
        attributesValid = false;
      }
      catch(MxUndefinedNodeException ex)
      {
        addErrorMessage(getResourceString("error.system.save.undefinedNode"));
        myDebug.log(1, getResourceString("error.system.save.undefinedNode") + "\n" + ex);
        attributesValid = false;
      }
      catch(MxInvalidTransactionException ex)
      {
        addErrorMessage(getResourceString("error.system.save.invalidTrasaction"));
        myDebug.log(1, getResourceString("error.system.save.invalidTrasaction") + "\n" + ex);
        attributesValid = false;
      }
      catch(MxFailedAuthenticationException ex)
      {
        addErrorMessage(getResourceString("error.system.save.failedAuthorization"));
        myDebug.log(1, getResourceString("error.system.save.failedAuthorization") + "\n" + ex);
        attributesValid = false;
      }
      catch(MxInvalidOsRevisionException ex)
      {
        addErrorMessage(getResourceString("error.system.save.invalidOsRevision"));
        myDebug.log(1, getResourceString("error.system.save.invalidOsRevision") + "\n" + ex);
        attributesValid = false;
      }
    }
    if(myDebug.check(15))
    {
      displayBeanProps();
      myDebug.log("[DeviceAttributesBean] saveSystemAttributes() success = " + attributesValid);
    }
    return attributesValid;
  }

  /**
   * Tool-mode save: records in the system attributes task model which properties to apply and
   * their values, without touching a node. A property is flagged when the multi-valued
   * "actOnProperty" parameter contains its name. Flagged properties take the request parameter's
   * value, and unflagged ones are reset to "". A failed length check makes the result false, but
   * the model is still updated.
   */
  public boolean saveSystemAttributesForTool(HttpServletRequest request)
  {
    boolean attributesValid = true;
    if(attributesValid)
    {
      // The system name slot is flagged by a non-empty "resetSystemName" parameter; no name value
      // is stored.
      mySysAttribTaskModel.setToBeConfigured(IDX_SYSTEM_NAME, getParam(request, "resetSystemName").length() > 0);
      mySysAttribTaskModel.setToBeConfigured(IDX_CONTACT, requestContains(request, "actOnProperty", "contact"));
      if(mySysAttribTaskModel.isToBeConfigured(IDX_CONTACT))
      {
        attributesValid &= validateString(contact, getResourceString("attrib.contact"));
        mySysAttribTaskModel.setContact(request.getParameter("contact"));
      } else
      {
        mySysAttribTaskModel.setContact("");
      }
      mySysAttribTaskModel.setToBeConfigured(IDX_LOCATION, requestContains(request, "actOnProperty", "location"));
      if(mySysAttribTaskModel.isToBeConfigured(IDX_LOCATION))
      {
        attributesValid &= validateString(location, getResourceString("attrib.location"));
        mySysAttribTaskModel.setLocation(request.getParameter("location"));
      } else
      {
        mySysAttribTaskModel.setLocation("");
      }
      mySysAttribTaskModel.setToBeConfigured(IDX_SYSTEM_TYPE, requestContains(request, "actOnProperty", "systemType"));
      if(mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_TYPE))
        mySysAttribTaskModel.setSystemType(request.getParameter("systemType"));
      else
        mySysAttribTaskModel.setSystemType("");
      // Each of the 8 subtypes is flagged by its own checkbox value, for example "systemSubtype3"
      // for slot 5, but its parameter value is copied whether or not the slot is flagged.
      for(int i = 0; i < systemSubtypes.size(); i++)
      {
        mySysAttribTaskModel.setToBeConfigured(IDX_SYSTEM_SUBTYPE0 + i, requestContains(request, "actOnProperty", "systemSubtype" + i));
        mySysAttribTaskModel.setSystemSubtype(request.getParameter("systemSubtype" + i), i);
      }

      mySysAttribTaskModel.setToBeConfigured(IDX_PRODUCT_MODEL, requestContains(request, "actOnProperty", "productModel"));
      if(mySysAttribTaskModel.isToBeConfigured(IDX_PRODUCT_MODEL))
      {
        attributesValid &= validateString(productModel, getResourceString("attrib.productModel"));
        mySysAttribTaskModel.setProductModel(request.getParameter("productModel"));
      } else
      {
        mySysAttribTaskModel.setProductModel("");
      }
      mySysAttribTaskModel.setToBeConfigured(IDX_HW_DESCRIPTION, requestContains(request, "actOnProperty", "hwDescription"));
      if(mySysAttribTaskModel.isToBeConfigured(IDX_HW_DESCRIPTION))
      {
        attributesValid &= validateString(hwDescription, getResourceString("attrib.hwDescription"));
        mySysAttribTaskModel.setHwDescription(request.getParameter("hwDescription"));
      } else
      {
        mySysAttribTaskModel.setHwDescription("");
      }
      mySysAttribTaskModel.setToBeConfigured(IDX_OS_NAME, requestContains(request, "actOnProperty", "osType"));
      if(mySysAttribTaskModel.isToBeConfigured(IDX_OS_NAME))
      {
        mySysAttribTaskModel.setOsType(request.getParameter("osType"));
      } else
      {
        mySysAttribTaskModel.setOsType("");
      }
      mySysAttribTaskModel.setToBeConfigured(IDX_OS_DESCRIPTION, requestContains(request, "actOnProperty", "osDescription"));
      if(mySysAttribTaskModel.isToBeConfigured(IDX_OS_DESCRIPTION))
      {
        attributesValid &= validateString(osDescription, getResourceString("attrib.osDescription"));
        mySysAttribTaskModel.setOsDescription(request.getParameter("osDescription"));
      } else
      {
        mySysAttribTaskModel.setOsDescription("");
      }
      mySysAttribTaskModel.setToBeConfigured(IDX_OS_VERSION, requestContains(request, "actOnProperty", "osVersion"));
      if(mySysAttribTaskModel.isToBeConfigured(IDX_OS_VERSION))
      {
        attributesValid &= validateString(osVersion, getResourceString("attrib.osversion"));
        mySysAttribTaskModel.setOsVersion(request.getParameter("osVersion"));
      } else
      {
        mySysAttribTaskModel.setOsVersion("");
      }
      mySysAttribTaskModel.setToBeConfigured(IDX_ASSET_NUMBER, requestContains(request, "actOnProperty", "assetNumber"));
      if(mySysAttribTaskModel.isToBeConfigured(IDX_ASSET_NUMBER))
      {
        attributesValid &= validateString(assetNumber, getResourceString("attrib.assetNumber"));
        mySysAttribTaskModel.setAssetNumber(request.getParameter("assetNumber"));
      } else
      {
        mySysAttribTaskModel.setAssetNumber("");
      }
      // An empty or missing "propertyLock" parameter defaults to "lock".
      if(getParam(request, "propertyLock").length() > 0)
        mySysAttribTaskModel.setPropertyLock(request.getParameter("propertyLock"));
      else
        mySysAttribTaskModel.setPropertyLock("lock");
    }
    if(myDebug.check(15))
    {
      displayBeanProps();
      myDebug.log("[DeviceAttributesBean] saveSystemAttributesForTool() success = " + attributesValid);
    }
    return attributesValid;
  }

  /**
   * Writes the suspend time chosen by the "rbSnooze" radio value to a freshly fetched node and
   * commits it, returning the commit's result. For example, "SOMETIMES" with snoozeTime "45" sets
   * 45 minutes. Any value other than off or sometimes sets the infinite marker.
   */
  public boolean saveSnoozeSettings(HttpServletRequest request)
  {
    boolean success = false;
    try
    {
      myNode = myNodeClient.getNodeByKey(myNodeId, true);
      if(request.getParameter("rbSnooze").equalsIgnoreCase(SNOOZE_OFF))
      {
        myDebug.log(15, "    rbSnooze = SNOOZE_OFF");
        myNode.setSnoozeTime(0);
      } else
      if(request.getParameter("rbSnooze").equalsIgnoreCase(SNOOZE_ON))
      {
        int snoozeTime = 0;
        // If snoozeTime cannot be parsed, the error message is added and snoozeTime stays 0, which
        // is the value then passed to setSnoozeTime.
        try
        {
          snoozeTime = Integer.parseInt(request.getParameter("snoozeTime"));
        }
        catch(NumberFormatException ex)
        {
          addErrorMessage(getResourceString("error.suspend.snoozeTime"));
        }
        myDebug.log(15, "    rbSnooze = SNOOZE_ON (" + snoozeTime + " minutes" + ")");
        myNode.setSnoozeTime(snoozeTime);
      } else
      {
        myDebug.log(15, "    rbSnooze = SNOOZE_PERMANENT");
        myNode.setSnoozeTime(MxNode.SNOOZE_TIME_INFINITE);
      }
      success = modifyNode();
    }
    catch(MxNodeIsLockedException ex)
    {
      addErrorMessage(getResourceString("error.suspend.save.notLocked"));
      myDebug.log(1, getResourceString("error.suspend.save.notLocked") + "\n" + ex);
    }
    catch(MxUndefinedNodeException ex)
    {
      addErrorMessage(getResourceString("error.suspend.save.undefinedNode"));
      myDebug.log(1, getResourceString("error.suspend.save.undefinedNode") + "\n" + ex);
    }
    catch(MxInvalidTransactionException ex)
    {
      addErrorMessage(getResourceString("error.suspend.save.invalidTrasaction"));
      myDebug.log(1, getResourceString("error.suspend.save.invalidTrasaction") + "\n" + ex);
    }
    catch(MxFailedAuthenticationException ex)
    {
      addErrorMessage(getResourceString("error.suspend.save.failedAuthorization"));
      myDebug.log(1, getResourceString("error.suspend.save.failedAuthorization") + "\n" + ex);
    }
    if(myDebug.check(15))
    {
      displayBeanProps();
      myDebug.log("[DeviceAttributesBean] saveSnoozeSettings() success = " + success);
    }
    return success;
  }

  /**
   * Tool-mode counterpart: stores both the setting string and the numeric time in the snooze task
   * model instead of on a node. An unparsable snoozeTime returns false, but sometimes is still
   * stored, with time 0.
   */
  public boolean saveSnoozeSettingsForTool(HttpServletRequest request)
  {
    boolean success = true;
    if(request.getParameter("rbSnooze").equalsIgnoreCase(SNOOZE_OFF))
    {
      myDebug.log(15, "    rbSnooze = SNOOZE_OFF");
      mySnoozeTaskModel.setStrSuspendState(SNOOZE_OFF);
      mySnoozeTaskModel.setSuspendState(0);
    } else
    if(request.getParameter("rbSnooze").equalsIgnoreCase(SNOOZE_ON))
    {
      int snoozeTime = 0;
      try
      {
        snoozeTime = Integer.parseInt(request.getParameter("snoozeTime"));
      }
      catch(NumberFormatException ex)
      {
        addErrorMessage(getResourceString("error.suspend.snoozeTime"));
        success = false;
      }
      myDebug.log(15, "    rbSnooze = SNOOZE_ON (" + snoozeTime + " minutes" + ")");
      mySnoozeTaskModel.setStrSuspendState(SNOOZE_ON);
      mySnoozeTaskModel.setSuspendState(snoozeTime);
    } else
    {
      myDebug.log(15, "    rbSnooze = SNOOZE_PERMANENT");
      mySnoozeTaskModel.setStrSuspendState(SNOOZE_PERMANENT);
      mySnoozeTaskModel.setSuspendState(MxNode.SNOOZE_TIME_INFINITE);
    }
    return success;
  }

  /**
   * Empty until a node has been loaded, which never happens in tool mode.
   */
  public String getNodeGuid()
  {
    String guid = "";
    if(myNode != null)
      guid = myNode.getGUID().toString();
    return guid;
  }

  /**
   * Returns the node's discovered name, which initialize uses as the comparison value for the
   * second warning part.
   */
  public String getDefaultSystemName()
  {
    String name = "";
    if(myNode != null)
      name = myNode.getDiscoveredName().toString();
    return name;
  }

  public boolean isDisplayNameChanged()
  {
    return displayNameChanged;
  }

  /**
   * Reports discovery as the source when defaults mask bit 32768 is not set and the node's serial
   * number is non-empty. It needs myNode to be loaded.
   */
  private boolean isSerNumSetByDiscovery()
  {
    boolean setByDisc = false;
    if(!myNode.getDefaultsMask(32768) && myNode.getSerialNumber().length() > 0)
      setByDisc = true;
    return setByDisc;
  }

  /**
   * Prints one option tag per localized system type, using the enum's toString as the value and
   * its display string as the label. The option matching systemType is marked selected. A write
   * failure is logged and the loop continues with the next option.
   */
  public void displaySystemTypeTags(JspWriter out)
  {
    List allSystemTypes = NodeTypeMapper.getDefaultMapper().getLocalizedList(myLoginBean.getLocale());
    for(Iterator i = allSystemTypes.iterator(); i.hasNext();)
    {
      MxDisplayableEnum item = (MxDisplayableEnum)i.next();
      String displayableSystemType = item.getDisplayStrValue();
      String encodedSystemType = item.toString();
      StringBuffer sbHtml = new StringBuffer("\t\t\t<option");
      sbHtml.append(" value=\"" + encodedSystemType + "\"");
      if(encodedSystemType.equals(systemType))
        sbHtml.append(" selected");
      sbHtml.append(">");
      sbHtml.append(displayableSystemType);
      sbHtml.append("</option>");
      try
      {
        out.println(sbHtml.toString());
      }
      catch(IOException ex)
      {
        myDebug.log(1, "[DeviceAttributesBean] ERROR in displaySystemTypeTags(): " + ex);
      }
    }

  }

  /**
   * Same as the system type options, but for subtype slot index, which must be 0 to 7 or
   * systemSubtypes.get throws. Labels are escaped with htmlSafe.
   */
  public void displaySystemSubTypeTags(JspWriter out, int index)
  {
    List allSystemSubTypes = NodeSubTypeMapper.getDefaultMapper().getLocalizedList(myLoginBean.getLocale());
    for(Iterator i = allSystemSubTypes.iterator(); i.hasNext();)
    {
      MxDisplayableEnum item = (MxDisplayableEnum)i.next();
      String displayableSystemSubType = htmlSafe(item.getDisplayStrValue());
      String encodedSystemSubType = item.toString();
      StringBuffer sbHtml = new StringBuffer("\t\t\t<option");
      sbHtml.append(" value=\"" + encodedSystemSubType + "\"");
      if(encodedSystemSubType.equals(systemSubtypes.get(index)))
        sbHtml.append(" selected");
      sbHtml.append(">");
      sbHtml.append(displayableSystemSubType);
      sbHtml.append("</option>");
      try
      {
        out.println(sbHtml.toString());
      }
      catch(IOException ex)
      {
        myDebug.log(1, "[DeviceAttributesBean] ERROR in displaySystemSubTypeTags(): " + ex);
      }
    }

  }

  /**
   * Options use the OS code as the value and the entry's toString as the label; the one whose code
   * equals osType is selected.
   */
  public void displayOSTypeTags(JspWriter out)
  {
    Collection allOsTypes = MxOsNames_t.getAllEntries();
    for(Iterator i = allOsTypes.iterator(); i.hasNext();)
    {
      MxOsNames_t os = (MxOsNames_t)i.next();
      String osName = os.toString();
      StringBuffer sbHtml = new StringBuffer("\t\t\t<option");
      sbHtml.append(" value=\"" + os.getOsCode() + "\" ");
      if(os.getOsCode().equals(osType))
        sbHtml.append(" selected");
      sbHtml.append(">");
      sbHtml.append(osName);
      sbHtml.append("</option>");
      try
      {
        out.println(sbHtml.toString());
      }
      catch(IOException ex)
      {
        myDebug.log(1, "[DeviceAttributesBean] ERROR in displayOSTypeTags(): " + ex);
      }
    }

  }

  /**
   * Renders the error list and the fields as a debug table. Configuration flags are shown only
   * when a system attributes task model exists. Unlike the option printers, write errors propagate
   * to the caller.
   */
  public void displayBeanPropsHtml(JspWriter out)
    throws IOException
  {
    StringBuffer sb = new StringBuffer();
    Iterator i = errorMessageList.iterator();
    while(i.hasNext()) 
      sb.append("<LI>" + (String)i.next() + "<BR>");
    debugTableStart(out, "BEAN PROPERTIES FOR DeviceAttributesBean");
    displayDebugTableRow(out, "errorMessageList", fixBlankHtmlString(sb.toString()));
    displayDebugTableRow(out, "displayName", fixBlankHtmlString(displayName));
    displayDebugTableRow(out, "systemType", fixBlankHtmlString(systemType));
    for(int index = 0; index < systemSubtypes.size(); index++)
      displayDebugTableRow(out, "systemSubtype[" + index + "]", fixBlankHtmlString((String)systemSubtypes.get(index)));

    displayDebugTableRow(out, "productModel", fixBlankHtmlString(productModel));
    displayDebugTableRow(out, "contact", fixBlankHtmlString(contact));
    displayDebugTableRow(out, "location", fixBlankHtmlString(location));
    displayDebugTableRow(out, "assetNumber", fixBlankHtmlString(assetNumber));
    displayDebugTableRow(out, "hwDescription", fixBlankHtmlString(hwDescription));
    displayDebugTableRow(out, "osDescription", fixBlankHtmlString(osDescription));
    displayDebugTableRow(out, "osType", fixBlankHtmlString(osType));
    displayDebugTableRow(out, "osVersion", fixBlankHtmlString(osVersion));
    displayDebugTableRow(out, "serialNumber", fixBlankHtmlString(serialNumber));
    displayDebugTableRow(out, "attributeLock", "" + attributeLock);
    displayDebugTableRow(out, "attributeLockForTool", "" + attributeLockForTool);
    displayDebugTableRow(out, "nameLock", "" + nameLock);
    displayDebugTableRow(out, "snoozeSetting", "" + snoozeSetting + " (SNOOZE_OFF=" + "off" + ", SNOOZE_ON=" + "sometimes" + ", SNOOZE_PERMANENT=" + "always" + ", SNOOZE_NEVER=" + "never" + ")");
    if(mySysAttribTaskModel != null)
    {
      displayDebugTableRow(out, "Configure system name?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_NAME));
      displayDebugTableRow(out, "Configure system type?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_TYPE));
      displayDebugTableRow(out, "Configure system subtype 0?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE0));
      displayDebugTableRow(out, "Configure system subtype 1?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE1));
      displayDebugTableRow(out, "Configure system subtype 2?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE2));
      displayDebugTableRow(out, "Configure system subtype 3?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE3));
      displayDebugTableRow(out, "Configure system subtype 4?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE4));
      displayDebugTableRow(out, "Configure system subtype 5?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE5));
      displayDebugTableRow(out, "Configure system subtype 6?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE6));
      displayDebugTableRow(out, "Configure system subtype 7?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE7));
      displayDebugTableRow(out, "Configure product model?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_PRODUCT_MODEL));
      displayDebugTableRow(out, "Configure hw description?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_HW_DESCRIPTION));
      displayDebugTableRow(out, "Configure os name?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_OS_NAME));
      displayDebugTableRow(out, "Configure os description?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_OS_DESCRIPTION));
      displayDebugTableRow(out, "Configure os version?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_OS_VERSION));
      displayDebugTableRow(out, "Configure contact?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_CONTACT));
      displayDebugTableRow(out, "Configure location?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_LOCATION));
      displayDebugTableRow(out, "Configure asset number?", "" + mySysAttribTaskModel.isToBeConfigured(IDX_ASSET_NUMBER));
    }
    debugTableFinish(out);
  }

  /**
   * Dumps the fields to standard output; the save methods and initialize call it at debug level
   * 15.
   */
  public void displayBeanProps()
  {
    System.out.println("");
    System.out.println("BEAN PROPERTIES FOR DeviceAttributesBean");
    System.out.println("\tdisplayName = " + displayName);
    System.out.println("\tsystemType = " + systemType);
    for(int i = 0; i < systemSubtypes.size(); i++)
      System.out.println("\tsystemSubtype[" + i + " = " + systemSubtypes.get(i));

    System.out.println("\tproductModel = " + productModel);
    System.out.println("\tdisplayName = " + displayName);
    System.out.println("\tcontact = " + contact);
    System.out.println("\tlocation = " + location);
    System.out.println("\tassetNumber = " + assetNumber);
    System.out.println("\thwDescription = " + hwDescription);
    System.out.println("\tosDescription = " + osDescription);
    System.out.println("\tosType = " + osType);
    System.out.println("\tosVersion = " + osVersion);
    System.out.println("\tserialNumber = " + serialNumber);
    System.out.println("\tattributeLock = " + attributeLock);
    System.out.println("\tattributeLockForTool = " + attributeLockForTool);
    System.out.println("\tnameLock = " + nameLock);
    System.out.println("\tsnoozeSetting = " + snoozeSetting + " (SNOOZE_OFF=" + "off" + ", SNOOZE_ON=" + "sometimes" + ", SNOOZE_PERMANENT=" + "always" + ", SNOOZE_NEVER=" + "never" + ")");
    System.out.println("\tnameLock = " + nameLock);
    if(mySysAttribTaskModel != null)
    {
      System.out.println("\tisToBeConfigured(IDX_SYSTEM_NAME)     = " + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_NAME));
      System.out.println("\tisToBeConfigured(IDX_SYSTEM_TYPE)     = " + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_TYPE));
      System.out.println("\tisToBeConfigured(IDX_SYSTEM_SUBTYPE0)  = " + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE0));
      System.out.println("\tisToBeConfigured(IDX_SYSTEM_SUBTYPE1)  = " + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE1));
      System.out.println("\tisToBeConfigured(IDX_SYSTEM_SUBTYPE2)  = " + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE2));
      System.out.println("\tisToBeConfigured(IDX_SYSTEM_SUBTYPE3)  = " + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE3));
      System.out.println("\tisToBeConfigured(IDX_SYSTEM_SUBTYPE4)  = " + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE4));
      System.out.println("\tisToBeConfigured(IDX_SYSTEM_SUBTYPE5)  = " + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE5));
      System.out.println("\tisToBeConfigured(IDX_SYSTEM_SUBTYPE6)  = " + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE6));
      System.out.println("\tisToBeConfigured(IDX_SYSTEM_SUBTYPE7)  = " + mySysAttribTaskModel.isToBeConfigured(IDX_SYSTEM_SUBTYPE7));
      System.out.println("\tisToBeConfigured(IDX_PRODUCT_MODEL)   = " + mySysAttribTaskModel.isToBeConfigured(IDX_PRODUCT_MODEL));
      System.out.println("\tisToBeConfigured(IDX_HW_DESCRIPTION)  = " + mySysAttribTaskModel.isToBeConfigured(IDX_HW_DESCRIPTION));
      System.out.println("\tisToBeConfigured(IDX_OS_NAME)         = " + mySysAttribTaskModel.isToBeConfigured(IDX_OS_NAME));
      System.out.println("\tisToBeConfigured(IDX_OS_DESCRIPTION)  = " + mySysAttribTaskModel.isToBeConfigured(IDX_OS_DESCRIPTION));
      System.out.println("\tisToBeConfigured(IDX_OS_VERSION)      = " + mySysAttribTaskModel.isToBeConfigured(IDX_OS_VERSION));
      System.out.println("\tisToBeConfigured(IDX_CONTACT)         = " + mySysAttribTaskModel.isToBeConfigured(IDX_CONTACT));
      System.out.println("\tisToBeConfigured(IDX_LOCATION)        = " + mySysAttribTaskModel.isToBeConfigured(IDX_LOCATION));
      System.out.println("\tisToBeConfigured(IDX_ASSET_NUMBER)    = " + mySysAttribTaskModel.isToBeConfigured(IDX_ASSET_NUMBER));
    }
  }

  /**
   * Commits myNode through the node client. Each caught failure becomes a localized error message
   * and a false result, so callers combine this result with their own.
   */
  private boolean modifyNode()
  {
    boolean success = false;
    try
    {
      if(isNameChange)
        myNodeClient.modifyNode(myNode, true);
      else
        myNodeClient.modifyNode(myNode, true);
      success = true;
    }
    catch(MxNodeIsNotLockedException ex)
    {
      addErrorMessage(getResourceString("error.system.save.notLocked"));
      myDebug.log(1, getResourceString("error.system.save.notLocked") + "\n" + ex);
    }
    catch(MxUndefinedNodeException ex)
    {
      addErrorMessage(getResourceString("error.system.save.undefinedNode"));
      myDebug.log(1, getResourceString("error.system.save.undefinedNode") + "\n" + ex);
    }
    catch(MxInvalidNodeOperationException ex)
    {
      addErrorMessage(getResourceString("error.system.save.invalidNodeOp"));
      myDebug.log(1, getResourceString("error.system.save.invalidNodeOp") + "\n" + ex);
    }
    catch(MxDuplicateNodeException ex)
    {
      addErrorMessage(getResourceString("error.system.name.duplicateNodeName"));
      myDebug.log(1, getResourceString("error.system.name.duplicateNodeName") + "\n" + ex);
    }
    catch(MxObjectPersistenceException ex)
    {
      addErrorMessage(getResourceString("error.system.save.objPersistence"));
      myDebug.log(1, getResourceString("error.system.save.objPersistence") + "\n" + ex);
    }
    catch(MxInvalidTransactionException ex)
    {
      addErrorMessage(getResourceString("error.system.save.invalidTrasaction"));
      myDebug.log(1, getResourceString("error.system.save.invalidTrasaction") + "\n" + ex);
    }
    catch(MxFailedAuthenticationException ex)
    {
      addErrorMessage(getResourceString("error.system.save.failedAuthorization"));
      myDebug.log(1, getResourceString("error.system.save.failedAuthorization") + "\n" + ex);
    }
    return success;
  }

  /**
   * Uses &= rather than && so every field is checked and every failing field gets its own message,
   * instead of stopping at the first. The display name, system type and OS type are not
   * length-checked here.
   */
  private boolean validateAttributes()
  {
    boolean success = validateString(productModel, getResourceString("attrib.productModel"));
    success &= validateString(contact, getResourceString("attrib.contact"));
    success &= validateString(location, getResourceString("attrib.location"));
    success &= validateString(assetNumber, getResourceString("attrib.assetNumber"));
    success &= validateString(hwDescription, getResourceString("attrib.hwDescription"));
    success &= validateString(osDescription, getResourceString("attrib.osDescription"));
    success &= validateString(osVersion, getResourceString("attrib.osversion"));
    success &= validateString(serialNumber, getResourceString("attrib.serialNumber"));
    return success;
  }

  /**
   * Rejects null, and any value longer than 255 characters, with a field-specific message. A
   * 255-character value passes and a 256-character one fails; an empty string passes.
   */
  private boolean validateString(String fieldValue, String displayableFieldName)
  {
    boolean success = false;
    if(fieldValue == null)
      addErrorMessage(displayableFieldName + ": " + getResourceString("error.system.save.null"));
    else
    if(fieldValue.length() > 0xff)
      addErrorMessage(displayableFieldName + ": " + getResourceString("error.system.save.tooLong"));
    else
      success = true;
    return success;
  }

  /**
   * Wraps the checked ClassNotFoundException in NoClassDefFoundError so it can be called from the
   * static initializer of myDebug.
   */
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch(ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
