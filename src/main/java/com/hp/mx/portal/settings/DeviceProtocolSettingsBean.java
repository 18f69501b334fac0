/*
 * Backs a protocol-settings form for ICMP, SNMP, WBEM and SSH, in one of two modes that idJSP
 * chooses before initialize runs: task mode edits a ProtocolSettingsConfigObject passed in through
 * setConfigObj, and device mode loads one MxNode by key and edits it directly. The page's setters
 * copy posted text into the fields. getPropertyStatusMsg then writes those fields to the device,
 * commits it and may request identification, while updateConfigObj validates them, writes them
 * into the config object and reports problems through the error getters. Many getters read the
 * device first, then the config object, then a fixed fallback, and store the result back into the
 * same fields the setters fill, so a getter called after the setters replaces the posted value.
 * Stored passwords go to the page as UNTOUCHED_PW_MARKER, and a posted marker keeps the stored
 * password.
 */
package com.hp.mx.portal.settings;

import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.tools.protocolsettings.ProtocolSettingsConfigObject;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFailedAuthenticationException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * One instance holds the state of one form across its display and its submit. The mode flag, the
 * loaded device or config object, the posted values and the error codes are all instance fields
 * that the methods below read and overwrite in turn.
 */
public class DeviceProtocolSettingsBean extends MxBean implements Serializable {
  /**
   * Inclusive ranges. updateConfigObj rejects custom values outside them with ERR_OUT_OF_RANGE,
   * and the getters pass stored or default values through numCheck, which clamps them into the
   * same range before display.
   */
  public static final int SNMP_TIMEOUT_MIN = 1, SNMP_TIMEOUT_MAX = 120;
  public static final int SNMP_RETRIES_MIN = 0, SNMP_RETRIES_MAX = 10;
  public static final int ICMP_TIMEOUT_MIN = 1, ICMP_TIMEOUT_MAX = 120;
  public static final int ICMP_RETRIES_MIN = 0, ICMP_RETRIES_MAX = 10;

  /**
   * Codes for the numeric ICMP and SNMP fields, stored in errIcmpTimeout, errIcmpRetries,
   * errSnmpTimeout and errSnmpRetries and read back through the error getters. 0 means no error.
   */
  public final int ERR_NOT_NUMBER = 1;
  public final int ERR_OUT_OF_RANGE = 2;

  /**
   * Codes for the credential sections, stored in errSshCreds and errWbemCreds. updateConfigObj
   * sets errSshCreds to the first three, one per failed SSH check, and leaves errWbemCreds at 0.
   */
  public final int ERR_NO_USER = 1;
  public final int ERR_NO_PW = 2;
  public final int ERR_PW_MISMATCH = 3;
  public final int ERR_PORT_NOT_NUM = 4;

  /**
   * Per-field error state. updateConfigObj resets each to 0 at the start of its section before
   * checking. getPropertyStatusMsg only sets the ICMP and SNMP codes to ERR_NOT_NUMBER and does
   * not clear them first.
   */
  private int errSnmpTimeout = 0;
  private int errSnmpRetries = 0;
  private int errIcmpTimeout = 0;
  private int errIcmpRetries = 0;
  private int errWbemCreds = 0;
  private int errSshCreds = 0;

  /**
   * Obtained lazily by setMyNodeAccessController and reused afterward. It stays null if the
   * factory throws. Each call made through it in this class sits inside a catch of Exception that
   * logs the failure.
   */
  private MxNodeAccessController myNodeAccessController = null;
  private boolean icmpEnabledState = false;
  /**
   * Set from the posted radio value by setIcmpUseValsOrDefaults, and recomputed from the device or
   * config object by the three ICMP default/custom getters.
   */
  private boolean icmpUseDefault = true; // POSTed value, either Default or
                                         // Custom
  private String icmpUseValsOrDefaults = "custom";
  /**
   * Custom and default ICMP values are kept as strings. The setters store trimmed form text, and
   * the getters replace it with the clamped stored value, so parsing happens only in
   * getPropertyStatusMsg and updateConfigObj.
   */
  private String icmpTimeOut = "";
  private String icmpRetries = "";
  private String icmpTimeOutDefault = "";
  private String icmpRetriesDefault = "";

  private boolean snmpEnabledState = false;
  private boolean snmpUseDefault = true; // POSTed value, either Default or
                                         // Custom
  private String snmpUseValsOrDefaults = "custom";
  /**
   * Same string form as the ICMP fields. snmpReadCommString and snmpWriteCommString are written
   * unvalidated to the device or config object in custom mode.
   */
  private String snmpRetries = ""; // used for custom
  private String snmpRetriesDefault = "";
  private String snmpTimeOut = "";
  private String snmpTimeOutDefault = "";
  private String snmpReadCommString = ""; // used for custom
  private String snmpReadCommStringDefault = "";
  /**
   * Null until setDefaultSnmpWbemCredentials runs, which initialize calls. Until then
   * getSnmpReadCommStringDefaults returns "".
   */
  private StringBuffer defSnmpReadCommStrs; // stringBuffer form (COMMA-separated names)
  private String snmpWriteCommString = ""; // used for custom
  private String snmpWriteCommStringDefault = "";
  /**
   * When true, the matching community-string setter stores "" whatever text is posted. The blank
   * setters also clear the string when they are given "true", so the result is "" in either call
   * order.
   */
  private boolean snmpReadStrBlank = false;
  private boolean snmpWriteStrBlank = false;

  /**
   * One flag per WBEM slot. A true flag makes that slot's port, user, password and confirm setters
   * store "". The five entries match MAXWBEMCREDENTIALCOUNT.
   */
  private boolean[] wbemCredBlank = {false, false, false, false, false};
  private boolean wbemEnabledState = false;
  private boolean wbemUseDefault = true; // POSTed value, either Default or
                                         // Custom
  private String wbemUseValsOrDefaults = "custom";
  /**
   * Single default user and password as reported by MxNodeSecurityHandler, cached by their getters
   * each time they are called.
   */
  private String wbemUserDefault = "";
  /**
   * The default WBEM user names joined with ", ", built by setDefaultSnmpWbemCredentials. It is
   * null before that method runs.
   */
  private StringBuffer defWbemUsers;
  private String wbemPassDefault = "";
  /**
   * Parallel arrays: index i across port, user, password and confirm forms one credential slot. A
   * slot whose user is null or "" produces no credential when getPropertyStatusMsg writes custom
   * WBEM credentials.
   */
  private String wbemPort[] = {"", "", "", "", ""};
  private String wbemUser[] = {"", "", "", "", ""};
  private String wbemPass[] = {"", "", "", "", ""};
  private String wbemPassConfirm[] = {"", "", "", "", ""};
  /**
   * Bound for every WBEM slot loop. The arrays above are created with five literal entries, so a
   * larger value would index past their end.
   */
  private int MAXWBEMCREDENTIALCOUNT = 5;
  /**
   * Protocol name passed to the credential lookups and set on each MxCredential built for the
   * device.
   */
  private String myWbemStr = "wbem";

  private boolean sshEnabledState = false;
  /**
   * Set false by setSshUser, set by setSshUseValsOrNA from the posted radio value, and recomputed
   * from the stored user name by the SSH getters.
   */
  private boolean sshNotApplicable = true; // true, if no SSH username is
                                           // specified
  private String sshUseValsOrNa = "notApplicable";
  /**
   * Posted or loaded SSH credentials. sshPass is preloaded by initialize so that a posted marker
   * keeps a real password, and setSshPassConfirm copies it when the confirm field comes back as
   * the marker.
   */
  private String sshUser = "";
  private String sshPass = "";
  private String sshPassConfirm = "";

  /**
   * Starts true and is reset to true by initialize. setRunIdentification, setSkipIdentification
   * and getRunIdentification can each change it, and the last of them to run decides.
   */
  private boolean runIdentification = true;

  /**
   * Source and target in task mode, supplied by setConfigObj. initialize sets it to null in device
   * mode, so the getters fall through to the device.
   */
  private ProtocolSettingsConfigObject myConfigObj = null;
  /**
   * The device edited in device mode. initialize sets it to null in task mode. The getters test it
   * first, so device values win over the config object whenever both are present.
   */
  private MxNode myDev = null;
  /**
   * Network name of the device. It is the key for listing and deleting WBEM credentials and the
   * target node of new ones, so it must be set before those calls run.
   */
  private String devName;
  /**
   * Chooses the branch in initialize and makes getPropertyStatusMsg return at once, leaving
   * task-mode saving to updateConfigObj.
   */
  private boolean frTaskPage = false;  // true only if called "fromTaskPage"
  /**
   * Sent to the page in place of any non-empty stored password by pwForDisplay. The password
   * setters compare posted text against fieldUntouchedPw and keep the stored password on a match.
   */
  private final String UNTOUCHED_PW_MARKER =
      " `~!@#$%^&*()_-+={[}]:<>,/? ;:| 134567890poiuytrewqasdfghjklmnbvcxzZXVBNMLKJHGFDAQERTYUIOP 'SWC20050922.brwsr cutoff bynd ths pt";
  /**
   * The value the password setters compare against. It starts as UNTOUCHED_PW_MARKER and can be
   * replaced through setUntouchedPwMarker, which has to run before the password setters for the
   * new value to count.
   */
  private String fieldUntouchedPw = UNTOUCHED_PW_MARKER;

  /**
   * Package-private flag read through wasPost. setPostSent sets it, and initialize clears it on a
   * non-POST request.
   */
  boolean postCalled = false;

  /**
   * Static debug channel shared by all instances and by the static numCheck. dbgClass has no
   * initializer of its own, so the class object assigned here is not reset when the later
   * declaration of dbgClass is reached.
   */
  private static final DebugSubsystem dbg = new DebugSubsystem(DeviceProtocolSettingsBean.dbgClass == null
      ? (DeviceProtocolSettingsBean.dbgClass = classForName("com.hp.mx.portal.settings.DeviceProtocolSettingsBean"))
      : DeviceProtocolSettingsBean.dbgClass,
      "This debug level is for the Device Protocol Settings UI");
  /**
   * Fetched once from the login bean. getPropertyStatusMsg uses it to request identification of
   * the saved device.
   */
  private DiscoveryClient myDiscoveryClient = null;

  /**
   * Cache for the class object that the dbg initializer resolves through classForName.
   */
  static Class dbgClass;

  public DeviceProtocolSettingsBean() {
  }

  /**
   * Must run before initialize, because frTaskPage decides which branch initialize takes. Only the
   * exact text "fromTaskPage" selects task mode. Any other string selects device mode, and null
   * throws NullPointerException.
   */
  public void idJSP(String fromPageType) {
    if (fromPageType.equals("fromTaskPage")) {
      frTaskPage = true;
    } else {
      frTaskPage = false;
    }

    // Debug levels in this class pair as 20 for finer, 15 for fine, 10 for warning, 5 for error
    // and 9 for exception dumps. Messages are built only when the level is on.
    if (dbg.check(15)) {
      dbg.fine("**************\n");
      dbg.fine("DeviceProtocolSettingsBean.idJSP({0})--- ", new Object[]{fromPageType});
    }

  }

  /**
   * Prepares the bean for one request. In task mode it copies WBEM slots and the SSH password from
   * myConfigObj, so setConfigObj must be called first. In device mode devKey must parse as an
   * integer, or new Integer throws NumberFormatException. Finally it records whether the request
   * is a POST.
   */
  public void initialize(MxLoginBean loginBean, MxResourceBean resourceBean, String devKey, HttpServletRequest request) {
    final String M = "DeviceProtocolSettingsBean.initialize()--";
    dbg.fine("ENTER {0}", new Object[]{M});

    // Lets the MxBean base class take the login and resource beans before this class uses the
    // login bean for its discovery client.
    super.initialize(loginBean, resourceBean);

    // A failure here is logged, not thrown. myDiscoveryClient then stays null, and the bean still
    // loads settings for display.
    try {
      if (myDiscoveryClient == null) {
        myDiscoveryClient = loginBean.getDiscoveryClient();
      }
    } catch (Throwable e) {
      if (dbg.check(5)) {
        dbg.error("{0} Failed to get all Controllers/Clients!", new Object[]{M});
      }
      if (dbg.check(9)) {
        dbg.exception(e);
      }
    }

    // Reset so that a reused bean starts with identification on. A later setter called by the page
    // can still turn it off.
    runIdentification = true;

    // Clears any device from an earlier request. The access controller and the default-credential
    // strings are prepared next, before either mode reads credentials through them.
    myDev = null;
    setMyNodeAccessController();
    setDefaultSnmpWbemCredentials();

    // Task mode loads all five slots from the config object, clearing the blank flags. Passwords
    // are copied too, so that a posted marker keeps them.
    if (frTaskPage) {
      for (int i = 0; i < MAXWBEMCREDENTIALCOUNT; i++) {
        wbemCredBlank[i] = false;
        wbemPort[i] = myConfigObj.getWbemPort(i);
        wbemUser[i] = myConfigObj.getWbemUser(i);
        wbemPass[i] = myConfigObj.getWbemPassword(i);
        if (dbg.check(20)) {
          dbg.finer("{0} loaded wbemPort[{1}]={2}, wbemUser[{1}]={3} from myConfigObj", new Object[]{M, new Integer(i), wbemPort[i], wbemUser[i]});
        }
      }

      // Task mode keeps myDev null, so each getter reads the config object instead.
      sshPass = myConfigObj.getSshPassword();
      myDev = null;
    } else {
      // Device mode drops the config object so the getters read the device. devName is set before
      // loadAllWbemCredentials because that method lists credentials by devName.
      myConfigObj = null;
      myDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(devKey));
      myDev = MxNodeController.getDefaultControllerNoEx().getNodeByKey(new Integer(devKey));
      devName = myDev.getNetworkName();
      loadAllWbemCredentials();

      // Preloaded so that setSshPass, on receiving the marker, leaves the stored password in
      // place.
      sshPass = MxNodeSecurityHandler.getSSHPassword(myDev);
    }

    // A POST marks the bean as posted, which lets getPropertyStatusMsg apply the settings. Any
    // other method clears the flag, so the same page call only displays.
    if (request.getMethod().equals("POST")) {
      dbg.fine("{0} POSTed", new Object[]{M});
      setPostSent("yes");
    } else {
      postCalled = false;
      dbg.fine("EXIT {0}", new Object[]{M});
    }

  }

  /**
   * True after a POST seen by initialize or a non-null setPostSent.
   */
  public boolean wasPost() {
    return postCalled;
  }

  /**
   * Any non-null value, including "", counts as posted. Only null clears the flag.
   */
  public void setPostSent(String postSent) {
    if (postSent != null) {
      postCalled = true;
    } else {
      postCalled = false;
    }
  }

  /**
   * Returns true in every case, so getPropertyStatusMsg proceeds whenever a POST was seen.
   */
  public boolean isValid() {
    return true;
  }

  /**
   * The object is held by reference, and updateConfigObj writes into it in place.
   */
  public void setConfigObj(ProtocolSettingsConfigObject myConfigObj) {
    this.myConfigObj = myConfigObj;
  }

  public ProtocolSettingsConfigObject getConfigObj() {
    return myConfigObj;
  }

  /**
   * In device mode, after a POST, applies every enabled protocol section to myDev, commits the
   * node, reloads it and optionally requests identification. It returns "" on each path that
   * completes. In task mode, or without a POST, it changes nothing. A POST in device mode needs
   * myDev to be non-null.
   */
  public String getPropertyStatusMsg() {
    // M is only the prefix for log messages.
    final StringBuffer M = new StringBuffer(" DPSBean.getPropertyStatusMsg()--");
    // Trace levels are read once, so a level change during the call does not split a message pair.
    final boolean trFiner = dbg.check(20);
    final boolean trFine = dbg.check(15);
    final boolean trWarn = dbg.check(10);

    if (trFine) {
      dbg.fine("ENTER {0}", new Object[]{M});
    }

    // Task mode is saved through updateConfigObj, so this step does nothing for it.
    if (frTaskPage) {
      if (trWarn) {
        dbg.warning("EXIT{0} due to from Task Page -- the JSP framework always calls this method regardless)!", new Object[]{M});
      }
      return "";
    }

    if (wasPost()) {
      if (isValid()) {
        // protocolDefaultMask only feeds the log messages. The calls below set single bits: 16 and
        // 32 together give 48, which is x'30'.
        int protocolDefaultMask = 0;
        // DEFAULT_ICMP_TIMEOUT_MASK(x'30')

        protocolDefaultMask = 48;
        // With ICMP disabled, the device's ICMP bits and values stay as they were.
        if (!icmpEnabledState) {
          if (trFine) {
            dbg.fine("{0} icmpEnable=false", new Object[]{M});
          }
        } else if (icmpUseDefault) {
          // Both bits are set, so getIcmpUseDefault, which requires both, reports default mode
          // afterward.
          myDev.setDefaultsMask(true, 16);
          myDev.setDefaultsMask(true, 32);
          if (trFine) {
            dbg.fine("{0} .setDefaultsMask(true, {1}) => verifying: .getIcmpTimeOut()={2}", new Object[]{M, new Integer(protocolDefaultMask), new Integer(myDev.getIcmpTimeOut())});
          }
          if (trFiner) {
            dbg.finer("{0} verifying: .getDefaultsMask(USE_DEFAULT_ICMP_TIMEOUT)={1}, .getDefaultsMask(USE_DEFAULT_ICMP_RETRIES)={2}", new Object[]{M,
                new Boolean(myDev.getDefaultsMask(16)), new Boolean(myDev.getDefaultsMask(32))});
          }
        } else { // customized, not default
          // Both bits are cleared first, so the custom values written next are the ones in effect.
          myDev.setDefaultsMask(false, 16);
          myDev.setDefaultsMask(false, 32);
          // A non-numeric value leaves the device's value as it was and sets ERR_NOT_NUMBER; the
          // other settings are still saved. updateConfigObj validates the range, but this path
          // does not call it.
          try {
            myDev.setIcmpTimeOut(Integer.parseInt(icmpTimeOut));
          } catch (NumberFormatException e) {
            errIcmpTimeout = ERR_NOT_NUMBER;
          }
          try {
            myDev.setIcmpRetry(Integer.parseInt(icmpRetries));
          } catch (NumberFormatException e) {
            errIcmpRetries = ERR_NOT_NUMBER;
          }
          if (trFine) {
            dbg.fine("{0} .setDefaultsMask(false, {1}) & .setIcmpTimeOut({2}), etc => verifying: .getIcmpTimeOut()={3}", new Object[]{M, new Integer(protocolDefaultMask),
                icmpTimeOut, new Integer(myDev.getIcmpTimeOut())});
          }
          if (trFiner) {
            dbg.finer("{0} verifying: .getDefaultsMask(USE_DEFAULT_ICMP_TIMEOUT)={1}, .getDefaultsMask(USE_DEFAULT_ICMP_RETRIES)={2}", new Object[]{M,
                new Boolean(myDev.getDefaultsMask(16)), new Boolean(myDev.getDefaultsMask(32))});
          }
        }
        // DEFAULT_WBEM_MASK(x'C0')

        protocolDefaultMask = 192;
        // The labelled block lets each case leave with break and skip the rest of the WBEM
        // handling.
        WBEMCRED: {
          if (!wbemEnabledState) {
            if (trFine) {
              dbg.fine("{0} wbemEnable=false", new Object[]{M});
            }
            break WBEMCRED;
          }
          // Custom mode deletes every stored WBEM credential for devName and then recreates one
          // per slot whose user is non-empty, so slots cleared on the form vanish. For example,
          // users {"a","","b","",""} leave two credentials, from slots 0 and 2.
          if (!wbemUseDefault) {
            myDev.setDefaultsMask(false, 64);
            myDev.setDefaultsMask(false, 128);
            delAllExistingWbemCredentials();

            // sb exists only when fine tracing is on. trFine is fixed for the whole call, so the
            // appends below run only when sb is non-null.
            StringBuffer sb = null;
            if (trFine) {
              sb = new StringBuffer("myNodeAccessController.setNodeCredential(cred): \n");
            }
            for (int i = 0; i < MAXWBEMCREDENTIALCOUNT; i++) {
              if (null != wbemUser[i] && !wbemUser[i].equals("")) {
                MxCredential cred = new MxCredential();
                cred.setTargetNode(devName);
                cred.setProtocol(myWbemStr);
                // A null port is stored as "" on the credential.
                if (null != wbemPort[i]) {
                  cred.setPortNumber(wbemPort[i]);
                } else {
                  cred.setPortNumber("");
                }
                cred.setUsername(wbemUser[i]);
                cred.setPassword(wbemPass[i]);
                try {
                  // A false return or an exception for one slot is logged, and the loop goes on
                  // with the next slot.
                  if (!myNodeAccessController.setNodeCredential(cred)) {
                    if (trWarn) {
                      dbg.warning("{0} unable to set {4}th WBEM credential: dev={1}, port={2}, user={3}", new Object[]{M, devName, wbemPort[i], wbemUser[i], new Integer(i)});
                    }
                  }
                } catch (Exception e) {
                  dbg.error("{0} unable to set credential: {1}", new Object[]{M, e});
                  dbg.exception(e);
                }
                if (trFine) {
                  sb.append(i);
                  sb.append(": port=");
                  sb.append(wbemPort[i]);
                  sb.append(", user=");
                  sb.append(wbemUser[i]);
                  sb.append("\n");
                }
              }
            } // for loop
            if (trFine) {
              dbg.fine("{0} .setDefaultsMask(false, {1}) & {2} => to verify, run mxNodesecurity -l", new Object[]{M, new Integer(protocolDefaultMask), sb});
            }
            if (trFiner) {
              dbg.finer("{0} verifying: .getDefaultsMask(USE_DEFAULT_WBEM_USER)={1}, .getDefaultsMask(USE_DEFAULT_WBEM_PASSWORD)={2}", new Object[]{M,
                  new Boolean(myDev.getDefaultsMask(64)), new Boolean(myDev.getDefaultsMask(128))});
            }

            break WBEMCRED;
          } else { // revert to DEFAULT mode
            // Default mode sets both bits but does not delete the stored custom credentials.
            myDev.setDefaultsMask(true, 64);
            myDev.setDefaultsMask(true, 128);
            if (trFine) {
              dbg.fine("{0} .setDefaultsMask(true, {1}) => verifying: .getWbemUserName()={2}", new Object[]{M, new Integer(protocolDefaultMask), MxNodeSecurityHandler
                  .getWbemUserName(myDev)});
            }
            if (trFiner) {
              dbg.finer("{0} verifying: .getDefaultsMask(USE_DEFAULT_WBEM_USER)={1}, .getDefaultsMask(USE_DEFAULT_WBEM_PASSWORD)={2}", new Object[]{M,
                  new Boolean(myDev.getDefaultsMask(64)), new Boolean(myDev.getDefaultsMask(128))});
            }
          }
        }

        // DEFAULT_SNMP_MASK(x'0F')
        protocolDefaultMask = 15;
        if (!snmpEnabledState) {
          if (trFine) {
            dbg.fine("{0} snmpEnable=false", new Object[]{M});
          }
        } else if (snmpUseDefault) {
          // All four bits are set, because getSnmpUseDefault reports default only when all four
          // are set.
          myDev.setDefaultsMask(true, 4);
          myDev.setDefaultsMask(true, 8);
          myDev.setDefaultsMask(true, 1);
          myDev.setDefaultsMask(true, 2);
          if (trFine) {
            dbg.fine("{0} .setDefaultsMask(true, {1}) => verifying: .getSnmpTimeOut()={2}", new Object[]{M, new Integer(protocolDefaultMask), new Integer(myDev.getSnmpTimeOut())});
          }
          if (trFiner) {
            dbg.finer(
                "{0} verifying: .getDefaultsMask(USE_DEFAULT_SNMP_TIMEOUT)={1}, .getDefaultsMask(USE_DEFAULT_SNMP_RETRIES)={2}, .getDefaultsMask(USE_DEFAULT_SNMP_READ)={3}, " + ".getDefaultsMask(USE_DEFAULT_SNMP_WRITE)={4}",
                new Object[]{M, new Boolean(myDev.getDefaultsMask(4)), new Boolean(myDev.getDefaultsMask(8)), new Boolean(myDev.getDefaultsMask(1)),
                    new Boolean(myDev.getDefaultsMask(2))});
          }
        } else { // customized, not default
          // All four bits are cleared before the custom timeout, retries and community strings are
          // written.
          myDev.setDefaultsMask(false, 4);
          myDev.setDefaultsMask(false, 8);
          myDev.setDefaultsMask(false, 1);
          myDev.setDefaultsMask(false, 2);
          // As in the ICMP branch, a non-numeric value is left as it was and sets ERR_NOT_NUMBER.
          try {
            myDev.setSnmpTimeOut(Integer.parseInt(snmpTimeOut));
          } catch (NumberFormatException e) {
            errSnmpTimeout = ERR_NOT_NUMBER;
          }
          try {
            myDev.setSnmpRetry(Integer.parseInt(snmpRetries));
          } catch (NumberFormatException e) {
            errSnmpRetries = ERR_NOT_NUMBER;
          }
          // The community strings are written as they stand. A blank flag set on the form makes
          // them "".
          MxNodeSecurityHandler.setSnmpControlCommunityString(myDev, snmpWriteCommString);
          MxNodeSecurityHandler.setSnmpMonitorCommunityString(myDev, snmpReadCommString);
          if (trFine) {
            dbg.fine("{0} .setDefaultsMask(false, {1}), .setSnmpTimeOut({2}), etc & set SNMP Strs (WR:{3}, RD:{4})" + " => verifying: .getSnmpTimeOut()={5}, .getSnmpMonitorCommunityString()=\"{6}\" & "
                + ".getSnmpControlCommunityString()=\"{7}\"", new Object[]{M, new Integer(protocolDefaultMask), snmpTimeOut, snmpWriteCommString, snmpReadCommString,
                new Integer(myDev.getSnmpTimeOut()), MxNodeSecurityHandler.getSnmpMonitorCommunityString(myDev), MxNodeSecurityHandler.getSnmpControlCommunityString(myDev)});
          }
          if (trFiner) {
            dbg.finer(
                "{0} verifying: .getDefaultsMask(USE_DEFAULT_SNMP_TIMEOUT)={1}, .getDefaultsMask(USE_DEFAULT_SNMP_RETRIES)={2}, .getDefaultsMask(USE_DEFAULT_SNMP_READ)={3}, " + ".getDefaultsMask(USE_DEFAULT_SNMP_WRITE)={4}",
                new Object[]{M, new Boolean(myDev.getDefaultsMask(4)), new Boolean(myDev.getDefaultsMask(8)), new Boolean(myDev.getDefaultsMask(1)),
                    new Boolean(myDev.getDefaultsMask(2))});
          }
        }

        // DEFAULT_SSH
        protocolDefaultMask = 256;
        if (!sshEnabledState) {
          if (trFine) {
            dbg.fine("{0} sshEnable=false", new Object[]{M});
          }
        }

        else if (sshNotApplicable) {
          // Not-applicable sets the default bit. The device's stored SSH user name is not changed
          // here.
          myDev.setDefaultsMask(true, 256);
          if (trFine) {
            dbg.fine("{0} .setDefaultsMask(true, {1}) since user has NOT specified SSH credentials => verifying: .getSSHUserName()=\"{2}\"", new Object[]{M, new Integer(
                protocolDefaultMask), MxNodeSecurityHandler.getSSHUserName(myDev)});
          }
          if (trFiner) {
            dbg.finer("{0} verifying: .getDefaultsMask(USE_DEFAULT_SSH)={1}", new Object[]{M, new Boolean(myDev.getDefaultsMask(256))});
          }
        } else { // customized, not default
          // The posted user and password are written as they stand. The empty and confirmation
          // checks belong to updateConfigObj.
          myDev.setDefaultsMask(false, 256);
          MxNodeSecurityHandler.setSSHUserName(myDev, sshUser);
          MxNodeSecurityHandler.setSSHPassword(myDev, sshPass);
          if (trFine) {
            dbg.fine("{0} .setDefaultsMask(false, {1}) & .setSSHUserName(, {2}), etc, since user has specified SSH credentials" + " => verifying: .getSSHUserName()=\"{3}\"",
                new Object[]{M, new Integer(protocolDefaultMask), sshUser, MxNodeSecurityHandler.getSSHUserName(myDev)});
          }
          if (trFiner) {
            dbg.finer("{0} verifying: .getDefaultsMask(USE_DEFAULT_SSH)={1}", new Object[]{M, new Boolean(myDev.getDefaultsMask(256))});
          }
        }

        // Now commit all new settings in current myDev
        try {
          // Commits the edited node and then reloads it by object ID, so the getters and
          // identification see what was stored. If modifyNode throws, the MxException is logged,
          // myDev keeps the local edits, and identification still runs.
          MxNodeController.getDefaultControllerNoEx().modifyNode(new MxCoreTransaction(), myDev, false);
          myDev = MxNodeController.getDefaultControllerNoEx().getNode(myDev.getObjectID());
        } catch (MxException ex) {
          dbg.exception(ex);
        }

        // Request re-identification only if user has specified so via checkbox
        if (runIdentification) {
          if (trFine) {
            dbg.fine("{0} runIdentification=true", new Object[]{M});
          }
          try {
            myDiscoveryClient.identifyASystem(myDev, false);
          } catch (MxFailedAuthenticationException ex) {
            dbg.exception(ex);
          } catch (MxInvalidTransactionException ex) {
            dbg.exception(ex);
          } catch (MxInvalidNodeNameException ex) {
            dbg.exception(ex);
          }
        } else {
          if (trFine) {
            dbg.fine("{0} runIdentification=false", new Object[]{M});
          }
        }
        if (trFine) {
          dbg.fine("EXIT{0} wasPosted", new Object[]{M});
        }

        // The page receives no status text, whether or not the commit succeeded.
        return "";
      } else {
        if (trWarn) {
          dbg.warning("EXIT{0} due to isValid!=FALSE, wasPosted", new Object[]{M});
        }
      }
    }

    if (trFine) {
      dbg.fine("EXIT{0} with no op, due to not POSTed", new Object[]{M});
    }
    return "";
  }

  /**
   * Task-mode save: for each protocol it stores the enable flag, then the default/custom choice
   * and values, into myConfigObj. It returns false if any check failed. Custom values are stored
   * even when they fail validation, so callers learn of failures only through the return value and
   * the error getters. myConfigObj must be non-null.
   */
  public boolean updateConfigObj() {
    final StringBuffer M = new StringBuffer(" DPSBean.updateConfigObj()--");
    final boolean trFine = dbg.check(15);
    final boolean trWarn = dbg.check(10);
    final boolean trErr = dbg.check(5);
    // Set false by the first failed check and never set back to true.
    boolean noProblem = true;

    if (trFine) {
      dbg.fine("ENTER {0}", new Object[]{M});
    }

    // ICMP
    errIcmpTimeout = 0;
    errIcmpRetries = 0;
    // The enable flag is stored in every case. When ICMP is disabled, the other ICMP values in the
    // config object are left as they were.
    myConfigObj.setIcmpEnable(icmpEnabledState);
    if (!icmpEnabledState) {
      if (trFine) {
        dbg.fine("{0} .setIcmpEnable(false) => verifying: .getIcmpEnable()={1}", new Object[]{M, new Boolean(myConfigObj.getIcmpEnable())});
      }

    } else if (icmpUseDefault) {
      myConfigObj.setIcmpUseDefault(true);
      // some more verification
      if (trFine) {
       dbg.fine("{0} .setIcmpUseDefault(true) => verifying: .getIcmpTimeout()={1}", new Object[]{M, myConfigObj.getIcmpTimeout()});
      }
    } else {
      int tmp;

      try {
        // For example, "30" leaves code 0, "0" or "121" gives ERR_OUT_OF_RANGE, and "abc" gives
        // ERR_NOT_NUMBER. Each failure also sets noProblem to false.
        tmp = Integer.parseInt(icmpTimeOut);
        if (ICMP_TIMEOUT_MAX < tmp || ICMP_TIMEOUT_MIN > tmp) {
          errIcmpTimeout = ERR_OUT_OF_RANGE;
          noProblem = false;
          if (trWarn) {
            dbg.warning("{0} icmpTimeOut()={1} is  outside of allowed range of {2}-{3}", new Object[]{M, icmpTimeOut, new Integer(ICMP_TIMEOUT_MIN), new Integer(ICMP_TIMEOUT_MAX)});
          }
        } else {
          errIcmpTimeout = 0;
        }
      } catch (NumberFormatException e) {
        if (trErr) {
          dbg.error("{0} NumberFormatException for icmpTimeOut={1}", new Object[]{M, icmpTimeOut});
        }
        errIcmpTimeout = ERR_NOT_NUMBER;
        noProblem = false;
      }

      try {
        tmp = Integer.parseInt(icmpRetries);
        if (ICMP_RETRIES_MAX < tmp || ICMP_RETRIES_MIN > tmp) {
          errIcmpRetries = ERR_OUT_OF_RANGE;
          noProblem = false;
          if (trWarn) {
            dbg.warning("{0} icmpRetries()={1} is  outside of allowed range of {2}-{3}", new Object[]{M, icmpRetries, new Integer(ICMP_RETRIES_MIN), new Integer(ICMP_RETRIES_MAX)});
          }
        } else {
          errIcmpRetries = 0;
        }
      } catch (NumberFormatException e) {
        if (trErr) {
          dbg.error("{0} NumberFormatException for icmpRetries={1}", new Object[]{M, icmpRetries});
        }
        errIcmpRetries = ERR_NOT_NUMBER;
        noProblem = false;
      }

      // Written after both checks, whatever their outcome, as the posted strings.
      myConfigObj.setIcmpUseDefault(false);
      myConfigObj.setIcmpTimeout(icmpTimeOut);
      myConfigObj.setIcmpRetries(icmpRetries);

      // some verification
      if (trFine) {
        dbg.fine("{0} .setIcmpUseDefault(false) & .setIcmpTimeout({1}), etc => verifying: .getIcmpTimeout()={2}", new Object[]{M, icmpTimeOut, myConfigObj.getIcmpTimeout()});
      }
    }

    // WBEM CREDS

    errWbemCreds = 0;
    // WBEM values get no validation here, so errWbemCreds stays 0.
    myConfigObj.setWbemEnable(wbemEnabledState);

    if (!wbemEnabledState) {
      if (trFine) {
        dbg.fine("{0} .setWbemEnable(false) => verifying: .getWbemEnable()={1}", new Object[]{M, new Boolean(myConfigObj.getWbemEnable())});
      }
    } else if (!wbemUseDefault) {
      myConfigObj.setWbemUseDefault(false);

      // All five slots are written, empty ones included, so a cleared slot overwrites what the
      // config object held. Null ports are turned into "" first.
      for (int i = 0; i < MAXWBEMCREDENTIALCOUNT; i++) {
        if (null == wbemPort[i]) {
          wbemPort[i] = "";
        }
        myConfigObj.setWbemPort(wbemPort[i], i);
        myConfigObj.setWbemUser(wbemUser[i], i);
        myConfigObj.setWbemPassword(wbemPass[i], i);
        // some verification
        if (trFine) {
          dbg.fine(
              "{0} .setWbemUseDefault(false) & .setWbemPort[{1}]({2}), .setWbemUser[{1}]({3}), etc => verifying: .getWbemUser({1})={4}, .getWbemPort({1})={5}",
              new Object[]{M, new Integer(i), wbemPort[i], wbemUser[i], myConfigObj.getWbemUser(i), myConfigObj.getWbemPort(i)});
        }

      }

    }

    else {
      // Default mode leaves the custom slots stored in the config object untouched.
      myConfigObj.setWbemUseDefault(true);

      // some verification

      if (trFine) {
        dbg.fine("{0} .setWbemUseDefault(true) => verifying: .getWbemUser()={1}", new Object[]{M, myConfigObj.getWbemUser()});
      }
    }

    // SNMP CRED
    errSnmpTimeout = 0;
    errSnmpRetries = 0;
    // Same reset-then-check pattern as ICMP, with the SNMP ranges.
    myConfigObj.setSnmpEnable(snmpEnabledState);

    if (!snmpEnabledState) {
      if (trFine) {
        dbg.fine("{0} .setSnmpEnable(false) => verifying: .getSnmpEnable()={1}", new Object[]{M, new Boolean(myConfigObj.getSnmpEnable())});
      }
    }

    else if (snmpUseDefault) {
      myConfigObj.setSnmpUseDefault(true);

      // some more verification

      if (trFine) {
        dbg.fine("{0} .setSnmpUseDefault(true) => verifying: .getSnmpTimeout()={1}", new Object[]{M, myConfigObj.getSnmpTimeout()});
      }
    } else {
      int tmp;

      try {
        // For example, "121" or "0" gives ERR_OUT_OF_RANGE, and "5" gives 0.
        tmp = Integer.parseInt(snmpTimeOut);
        if (SNMP_TIMEOUT_MAX < tmp || SNMP_TIMEOUT_MIN > tmp) {
          errSnmpTimeout = ERR_OUT_OF_RANGE;
          noProblem = false;
          if (trWarn) {
            dbg.warning("{0} snmpTimeOut()={1} is  outside of allowed range of {2}-{3}", new Object[]{M, snmpTimeOut, new Integer(SNMP_TIMEOUT_MIN), new Integer(SNMP_TIMEOUT_MAX)});
          }
        } else {
          errSnmpTimeout = 0;
        }
      } catch (NumberFormatException e) {
        if (trErr) {
          dbg.error("{0} NumberFormatException for snmpTimeOut={1}", new Object[]{M, snmpTimeOut});
        }
        errSnmpTimeout = ERR_NOT_NUMBER;
        noProblem = false;

      }

      try {
        // Retries accept 0 through 10. For example, "11" gives ERR_OUT_OF_RANGE.
        tmp = Integer.parseInt(snmpRetries);
        if (SNMP_RETRIES_MAX < tmp || SNMP_RETRIES_MIN > tmp) {
          errSnmpRetries = ERR_OUT_OF_RANGE;
          noProblem = false;
          if (trWarn) {
            dbg.warning("{0} snmpRetries()={1} is  outside of allowed range of {2}-{3}", new Object[]{M, snmpRetries, new Integer(SNMP_RETRIES_MIN), new Integer(SNMP_RETRIES_MAX)});
          }
        } else {
          errSnmpRetries = 0;
        }
      } catch (NumberFormatException e) {
        if (trErr) {
          dbg.error("{0} NumberFormatException for snmpRetries={1}", new Object[]{M, snmpRetries});
        }
        errSnmpRetries = ERR_NOT_NUMBER;
        noProblem = false;
      }

      // Timeout, retries and both community strings are stored even if a numeric check failed.
      myConfigObj.setSnmpUseDefault(false);
      myConfigObj.setSnmpTimeout(snmpTimeOut);
      myConfigObj.setSnmpRetries(snmpRetries);
      myConfigObj.setSnmpSetString(snmpWriteCommString);
      myConfigObj.setSnmpGetString(snmpReadCommString);

      // some verification
      if (trFine) {
        dbg.fine("{0} .setSnmpUseDefault(false) & .setSnmpTimeout({1}), set SNMP Strs (WR:{2}, RD:{3}), etc => verifying: .setSnmpTimeout()={4}, .getSnmpGetString={5}, "
            + ".getSnmpSetString={6}, etc", new Object[]{M, snmpTimeOut, snmpWriteCommString, snmpReadCommString, myConfigObj.getSnmpTimeout(), myConfigObj.getSnmpGetString(),
            myConfigObj.getSnmpSetString()});
      }
    }

    // SSH CREDS
    errSshCreds = 0;
    // SSH errors go to errSshCreds, which is cleared first.
    myConfigObj.setSshEnable(sshEnabledState);
    if (!sshEnabledState) {
      if (trFine) {
        dbg.fine("{0} .setSshEnable(false) => verifying: .getSshEnable()={1}", new Object[]{M, new Boolean(myConfigObj.getSshEnable())});
      }
    }

    else if (sshNotApplicable) {
      // Not-applicable keeps whatever SSH user and password the config object already held.
      myConfigObj.setSshUseDefault(true);
      // some verification
      if (trFine) {
        dbg.fine("{0} .setSshUseDefault(true) => verifying: .getSshUser()={1}", new Object[]{M, myConfigObj.getSshUser()});
      }

    } else {
      // The checks run in order and the first failure wins. For example, user "u" with password
      // "p" and confirm "q" gives ERR_PW_MISMATCH. The use-default flag is cleared even on
      // failure, but the user and password are stored only when all three checks pass.
      myConfigObj.setSshUseDefault(false);
      if (sshUser.equals("")) {
        if (trWarn) {
          dbg.warning("{0} no SSH user specified (sshUser={1})", new Object[]{M, sshUser});
        }
        errSshCreds = ERR_NO_USER;
        noProblem = false;
      } else if (sshPass.equals("")) {
        if (trWarn) {
          dbg.warning("{0} no SSH pw specified (sshPass={1})", new Object[]{M, sshPass});
        }
        errSshCreds = ERR_NO_PW;
        noProblem = false;
      } else if (!sshPass.equals(sshPassConfirm)) {
        if (trWarn) {
          dbg.warning("{0} cannot confirm SSH password!", new Object[]{M});
        }
        errSshCreds = ERR_PW_MISMATCH;
        noProblem = false;
      } else {
        errSshCreds = 0;
        myConfigObj.setSshUser(sshUser);
        myConfigObj.setSshPassword(sshPass);
        if (trFine) {
          dbg.fine("{0} .setSshUseDefault(false) & .setSshUser({1}), etc => verifying: .getSshUser()={2}", new Object[]{M, sshUser, myConfigObj.getSshUser()});
        }
      }
    }

    // The current runIdentification value is copied into the config object unchanged.
    if (runIdentification) {
      myConfigObj.setRunIdentification(true);
      if (trFine) {
        dbg.fine("{0} .setRunIdentification(true) => verifying: .getRunIdentification()={1}", new Object[]{M, new Boolean(myConfigObj.getRunIdentification())});
      }
    } else {
      myConfigObj.setRunIdentification(false);
      if (trFine) {
        dbg.fine("{0} .setRunIdentification(false) => verifying: .getRunIdentification()={1}", new Object[]{M, new Boolean(myConfigObj.getRunIdentification())});
      }
    }

    if (trFine) {
      dbg.fine("EXIT {0}", new Object[]{M});
    }
    return noProblem;
  }

  /**
   * The error getters return 0 when there is no error, or one of the ERR_ codes set by the last
   * updateConfigObj or getPropertyStatusMsg call.
   */
  public int getIcmpTimeoutError() {
    return errIcmpTimeout;
  }

  public int getIcmpRetriesError() {
    return errIcmpRetries;
  }

  public int getSnmpTimeoutError() {
    return errSnmpTimeout;
  }

  public int getSnmpRetriesError() {
    return errSnmpRetries;
  }

  public int getWbemCredentialError() {
    return errWbemCreds;
  }

  public int getSshCredentialError() {
    return errSshCreds;
  }

  /********************************************************************
   * The following section is for ICMP settings
   *******************************************************************/

  /*******************************************************************
   * devName.   Set in method "initialize()" above
   */
  public String getDevName() {
    // Recomputed on each call from the loaded device. In task mode it returns "", and it also
    // overwrites devName.
    if (null != myDev) {
      devName = myDev.getNetworkName();
    } else {
      devName = "";
    }
    return devName;
  }

  /*******************************************************************
   * icmpEnableState.   True for enabled, false for disabled.
   */
  public String getIcmpEnabledState() {
    // Reads the enable flag from the config object only. In device mode it returns "" and resets
    // icmpEnabledState to false. The result is the checkbox attribute "checked" or "".
    if (null != myConfigObj) {
      icmpEnabledState = myConfigObj.getIcmpEnable();
    } else {
      icmpEnabledState = false;
    }

    if (dbg.check(20)) {
      dbg.finer(" DPSB.getIcmpEnabledState()-- icmpEnabledState={0}", new Object[]{new Boolean(icmpEnabledState)});

    }

    if (icmpEnabledState) {
      return "checked";
    } else {
      return "";
    }

  }

  public void setIcmpEnabledState(String updateIcmp) {
    // "on", in any case, enables ICMP, which matches what a browser posts for a checked box
    // without a value attribute. Any other text disables it, and null throws NullPointerException.
    if (updateIcmp.equalsIgnoreCase("on")) {
      icmpEnabledState = true;
    } else {
      icmpEnabledState = false;
    }

    if (dbg.check(20)) {
      dbg.finer("  DPSB.setIcmpEnabledState()={0}", new Object[]{updateIcmp});
    }
    return;
  }

  public void setIcmpDisabled(String icmpDisabled) {
    // The inverse of setIcmpEnabledState: "true" disables and any other text enables. Whichever of
    // the two setters runs last decides the flag.
    if (icmpDisabled.equalsIgnoreCase("true")) {
      icmpEnabledState = false;
    } else {
      icmpEnabledState = true;
    }
    if (dbg.check(20)) {
      dbg.finer("  DPSB.setIcmpDisabled()={0}", new Object[]{icmpDisabled});
    }
    return;
  }

  /*******************************************************************
   * icmpUseDefault.  True for Default values, false for Customized values.
   */
  public String getIcmpUseDefault() {
    // Default mode on a device requires both bits. For example, bit 16 set and bit 32 clear gives
    // false, so the custom radio button is the one checked.
    if (null != myDev) {
      icmpUseDefault = myDev.getDefaultsMask(32) && myDev.getDefaultsMask(16);
    } else if (null != myConfigObj) {
      icmpUseDefault = myConfigObj.getIcmpUseDefault();
    } else {
      icmpUseDefault = true;
    }
    if (dbg.check(20)) {
      dbg.finer(" DPSB.getIcmpUseDefault()-- icmpUseDefault={0}", new Object[]{new Boolean(icmpUseDefault)});

    }
    if (icmpUseDefault) {
      return "checked";
    } else {
      return "";
    }
  }

  /**
   * Same computation as getIcmpUseDefault, with the attribute inverted for the custom radio
   * button.
   */
  public String getIcmpUseCustom() {
    if (null != myDev) {
      icmpUseDefault = myDev.getDefaultsMask(32) && myDev.getDefaultsMask(16);
    } else if (null != myConfigObj) {
      icmpUseDefault = myConfigObj.getIcmpUseDefault();
    } else {
      icmpUseDefault = true;
    }
    if (dbg.check(20)) {
      dbg.finer(" DPSB.getIcmpUseCustom()-- icmpUseDefault={0}", new Object[]{new Boolean(icmpUseDefault)});

    }
    if (icmpUseDefault) {
      return "";
    } else {
      return "checked";
    }
  }

  /*******************************************************************
   * icmpUseValsOrDefaults. Values are: "default" or "custom".
   *                        For convenience purpose, it's placed
   *                        in one for both Default and Custom radio buttons.
   *                        Set in method "setIcmpUseValsOrDefaults" below
   */
  public String getIcmpUseValsOrDefaults() {
    // Same computation again, returned as "default" or "custom" and cached in
    // icmpUseValsOrDefaults.
    if (null != myDev) {  // node based
      icmpUseDefault = myDev.getDefaultsMask(32) && myDev.getDefaultsMask(16);
    } else if (null != myConfigObj) {  // config object based
      icmpUseDefault = myConfigObj.getIcmpUseDefault();
    } else {
      icmpUseDefault = true;
    }
    if (dbg.check(20)) {
      dbg.finer(" DPSB.getIcmpUseValsOrDefaults()-- icmpUseDefault={0}", new Object[]{new Boolean(icmpUseDefault)});

    }
    if (icmpUseDefault) {
      icmpUseValsOrDefaults = "default";
      return icmpUseValsOrDefaults;
    } else {
      icmpUseValsOrDefaults = "custom";
      return icmpUseValsOrDefaults;
    }
  }

  /**
   * Only "custom", in any case, selects custom mode. Every other value, including an unexpected
   * one, selects default mode, while the raw string is kept as given.
   */
  public void setIcmpUseValsOrDefaults(String icmpUseValsOrDefaults) {
    this.icmpUseValsOrDefaults = icmpUseValsOrDefaults;

    if (icmpUseValsOrDefaults.equalsIgnoreCase("custom")) { // custom value

      icmpUseDefault = false;
    } else {  // use default values
      icmpUseDefault = true;
    }

    if (dbg.check(20)) {
      dbg.finer("  DPSB.setIcmpUseValsOrDefaults()-- icmpUseDefault={0}, since icmpUseValsOrDefaults={1}", new Object[]{new Boolean(icmpUseDefault), icmpUseValsOrDefaults});
    }
    return;
  }

  /*******************************************************************
   * icmpTimeOutDefault. Get Default value for ICMP Timeout
   */
  public String getIcmpTimeOutDefault() {
    // 5 is passed as the fallback. The result is clamped, so for example a stored 300 is shown as
    // "120".
    int t = GlobalSettings.getPropertyAsInt("IcmpTimeout", 5);
    icmpTimeOutDefault = numCheck("icmpTimeOutDefault", "IcmpTimeout(fr globalSettings.props)", t, ICMP_TIMEOUT_MIN, ICMP_TIMEOUT_MAX);
    return icmpTimeOutDefault;
  }

  /*******************************************************************
   * icmpTimeOut.        Customized ICMP Timeout values.
   */
  public String getIcmpTimeOut() {
    // With neither a device nor a config object, or with a non-numeric config value (kept by
    // updateConfigObj, which reports it), the minimum is shown.
    int t = ICMP_TIMEOUT_MIN;

    // The device value wins and is clamped too. For example, a device timeout of 0 is shown as
    // "1". The result replaces any posted icmpTimeOut.
    if (null != myDev) {
      t = myDev.getIcmpTimeOut();
    } else if (null != myConfigObj) {
      try {
        t = Integer.parseInt(myConfigObj.getIcmpTimeout());
      } catch (NumberFormatException e) {
        // t stays at the minimum
      }
    }
    icmpTimeOut = numCheck("icmpTimeOut", "IcmpTimeout", t, ICMP_TIMEOUT_MIN, ICMP_TIMEOUT_MAX);

    if (dbg.check(20)) {
      dbg.finer("  DPSB.getIcmpTimeOut()={0}", new Object[]{icmpTimeOut});
    }
    return icmpTimeOut;
  }

  public void setIcmpTimeOut(String icmpTimeOut) {
    // Trimmed because Integer.parseInt rejects surrounding spaces, so " 30 " would otherwise fail
    // as ERR_NOT_NUMBER. A null argument throws NullPointerException.
    this.icmpTimeOut = icmpTimeOut.trim();

    if (dbg.check(20)) {
      dbg.finer("  DPSB.setIcmpTimeOut()={0}", new Object[]{icmpTimeOut});
    }
    return;
  }

  /*******************************************************************
   * icmpRetriesDefault. Get Default ICMP Retries
   */
  public String getIcmpRetriesDefault() {
    // 2 is passed as the fallback, and the result is clamped into 0 through 10.
    int t = GlobalSettings.getPropertyAsInt("IcmpRetries", 2);
    icmpRetriesDefault = numCheck("icmpRetriesDefault", "IcmpRetries(fr globalSettings.props)", t, ICMP_RETRIES_MIN, ICMP_RETRIES_MAX);
    return icmpRetriesDefault;
  }

  /*******************************************************************
   * icmpRetries.       Customized ICMP Retries.
   */
  public String getIcmpRetries() {
    // Same device-first, then config, then minimum order as getIcmpTimeOut. A non-numeric config
    // value shows as "0".
    int t = ICMP_RETRIES_MIN;

    if (null != myDev) {
      t = myDev.getIcmpRetry();
    } else if (null != myConfigObj) {
      try {
        t = Integer.parseInt(myConfigObj.getIcmpRetries());
      } catch (NumberFormatException e) {
        // t stays at the minimum
      }
    }
    icmpRetries = numCheck("icmpRetries", "icmpRetries", t, ICMP_RETRIES_MIN, ICMP_RETRIES_MAX);
    return icmpRetries;
  }

  public void setIcmpRetries(String icmpRetries) {
    // Trimmed for the same parsing reason as setIcmpTimeOut.
    this.icmpRetries = icmpRetries.trim();
    return;
  }

  /********************************************************************
   * The following section is for SNMP settings
   *******************************************************************/

  /*******************************************************************
   * snmpEnableState.   True for enabled, false for disabled.
   */
  public String getSnmpEnabledState() {
    // As with ICMP, the enable flag comes only from the config object, so device mode returns ""
    // and resets the field to false.
    if (null != myConfigObj) {
      snmpEnabledState = myConfigObj.getSnmpEnable();
    } else {
      snmpEnabledState = false;
    }

    if (dbg.check(20)) {
      dbg.finer(" DPSB.getSnmpEnabledState()-- snmpEnabledState={0}", new Object[]{new Boolean(snmpEnabledState)});
    }
    if (snmpEnabledState) {
      return "checked";
    } else {
      return "";
    }

  }

  public void setSnmpEnabledState(String updateSnmp) {
    // "on" enables SNMP. Any other text disables it.
    if (updateSnmp.equalsIgnoreCase("on")) {
      snmpEnabledState = true;
    } else {
      snmpEnabledState = false;
    }

    if (dbg.check(20)) {
      dbg.finer("  DPSB.setSnmpEnabledState()={0}", new Object[]{updateSnmp});
    }
    return;
  }

  public void setSnmpDisabled(String snmpDisabled) {
    // "true" disables SNMP. Any other text enables it, and the last of the two setters to run
    // wins.
    if (snmpDisabled.equalsIgnoreCase("true")) {
      snmpEnabledState = false;
    } else {
      snmpEnabledState = true;
    }
    if (dbg.check(20)) {
      dbg.finer("  DPSB.setSnmpDisabled()={0}", new Object[]{snmpDisabled});
    }
    return;
  }

  /*******************************************************************
   * snmpUseDefault.  True for Default values, false for Customized values.
   */
  public String getSnmpUseDefault() {
    // Default mode requires all four SNMP bits. Any one of them cleared makes the custom radio
    // button the checked one.
    if (null != myDev) {
      snmpUseDefault = myDev.getDefaultsMask(8) && myDev.getDefaultsMask(4) && myDev.getDefaultsMask(1)
          && myDev.getDefaultsMask(2);
    } else if (null != myConfigObj) {
      snmpUseDefault = myConfigObj.getSnmpUseDefault();
    } else {
      snmpUseDefault = true;
    }

    if (dbg.check(20)) {
      dbg.finer(" DPSB.getSnmpUseDefault()-- snmpUseDefault={0}", new Object[]{new Boolean(snmpUseDefault)});
    }

    if (snmpUseDefault) {
      return "checked";
    } else {
      return "";
    }

  }

  /**
   * Mirror of getSnmpUseDefault for the custom radio button.
   */
  public String getSnmpUseCustom() {
    if (null != myDev) {
      snmpUseDefault = myDev.getDefaultsMask(8) && myDev.getDefaultsMask(4) && myDev.getDefaultsMask(1)
          && myDev.getDefaultsMask(2);
    } else if (null != myConfigObj) {
      snmpUseDefault = myConfigObj.getSnmpUseDefault();
    } else {
      snmpUseDefault = true;
    }

    if (dbg.check(20)) {
      dbg.finer(" DPSB.getSnmpUseCustom()-- snmpUseDefault={0}", new Object[]{new Boolean(snmpUseDefault)});
    }
    if (snmpUseDefault) {
      return "";
    } else {
      return "checked";
    }

  }

  /*******************************************************************
   * snmpUseValsOrDefaults. Values are: "default" or "custom".
   */
  public String getSnmpUseValsOrDefaults() {
    // Returns the same decision as "default" or "custom" and caches it.
    if (null != myDev) {
      snmpUseDefault = myDev.getDefaultsMask(8) && myDev.getDefaultsMask(4) && myDev.getDefaultsMask(1)
          && myDev.getDefaultsMask(2);
    } else if (null != myConfigObj) {
      snmpUseDefault = myConfigObj.getSnmpUseDefault();
    } else {
      snmpUseDefault = true;
    }

    if (dbg.check(20)) {
      dbg.finer(" DPSB.getSnmpUseValsOrDefaults()-- snmpUseDefault={0}", new Object[]{new Boolean(snmpUseDefault)});
    }
    if (snmpUseDefault) {
      snmpUseValsOrDefaults = "default";
      return snmpUseValsOrDefaults;
    } else {
      snmpUseValsOrDefaults = "custom";
      return snmpUseValsOrDefaults;
    }
  }

  public void setSnmpUseValsOrDefaults(String snmpUseValsOrDefaults) {
    // Only "custom", in any case, selects custom mode. Any other value selects default mode.
    this.snmpUseValsOrDefaults = snmpUseValsOrDefaults;

    if (snmpUseValsOrDefaults.equalsIgnoreCase("custom")) { // custom value

      snmpUseDefault = false;
    } else {  // use default values
      snmpUseDefault = true;
    }

    if (dbg.check(20)) {
      dbg.finer("  DPSB.setSnmpUseValsOrDefaults()-- snmpUseDefault={0}, since snmpUseValsOrDefaults={1}", new Object[]{new Boolean(snmpUseDefault), snmpUseValsOrDefaults});
    }
    return;
  }

  /*******************************************************************
   * snmpTimeOutDefault. Get Default value for SNMP Timeout
   */
  public String getSnmpTimeOutDefault() {
    // Reads the "NetworkTimeout" property with 5 as the fallback, clamped into 1 through 120.
    int t = GlobalSettings.getPropertyAsInt("NetworkTimeout", 5);
    snmpTimeOutDefault = numCheck("snmpTimeOutDefault", "NetworkTimeout(fr globalSettings.props)", t, SNMP_TIMEOUT_MIN, SNMP_TIMEOUT_MAX);
    return snmpTimeOutDefault;
  }

  /*******************************************************************
   * snmpTimeOut.        Customized SNMP Timeout values.
   */
  public String getSnmpTimeOut() {
    // Device value first, then the parsed config value, else the minimum 1. The clamped text
    // replaces snmpTimeOut.
    int t = SNMP_TIMEOUT_MIN;

    if (null != myDev) {
      t = myDev.getSnmpTimeOut();
    } else if (null != myConfigObj) {
      try {
        t = Integer.parseInt(myConfigObj.getSnmpTimeout());
      } catch (NumberFormatException e) {
        // t stays at the minimum
      }
    }
    snmpTimeOut = numCheck("snmpTimeOut", "snmpTimeOut", t, SNMP_TIMEOUT_MIN, SNMP_TIMEOUT_MAX);
    return snmpTimeOut;
  }

  public void setSnmpTimeOut(String snmpTimeOut) {
    // Trimmed so that updateConfigObj and getPropertyStatusMsg can parse it.
    this.snmpTimeOut = snmpTimeOut.trim();
    return;
  }

  /*******************************************************************
   * snmpRetriesDefault. Get Default value for SNMP retries
   */
  public String getSnmpRetriesDefault() {
    // Reads the "NetworkRetries" property with 2 as the fallback, clamped into 0 through 10.
    int t = GlobalSettings.getPropertyAsInt("NetworkRetries", 2);
    snmpRetriesDefault = numCheck("snmpRetriesDefault", "NetworkRetries(fr globalSettings.props)", t, SNMP_RETRIES_MIN, SNMP_RETRIES_MAX);
    return snmpRetriesDefault;
  }

  /*******************************************************************
   * snmpRetries.       Customized SNMP Retries.
   */
  public String getSnmpRetries() {
    // Same order as getSnmpTimeOut, falling back to 0.
    int t = SNMP_RETRIES_MIN;

    if (null != myDev) {
      t = myDev.getSnmpRetry();
    } else if (null != myConfigObj) {
      try {
        t = Integer.parseInt(myConfigObj.getSnmpRetries());
      } catch (NumberFormatException e) {
        // t stays at the minimum
      }
    }
    snmpRetries = numCheck("snmpRetries", "snmpRetries", t, SNMP_RETRIES_MIN, SNMP_RETRIES_MAX);
    return snmpRetries;
  }

  public void setSnmpRetries(String snmpRetries) {
    // Trimmed for parsing, as with the other numeric setters.
    this.snmpRetries = snmpRetries.trim();
    return;
  }

  /*******************************************************************
   * getSnmpReadCommStringDefault.
   *     Get Default value for SNMP Read Community String (SINGLE)
   */
  public String getSnmpReadCommStringDefault() {
    // The single default read community. The list of several comes from
    // getSnmpReadCommStringDefaults.
    snmpReadCommStringDefault = MxNodeSecurityHandler.getDefaultSnmpReadCommunity();
    return snmpReadCommStringDefault;
  }

  /*******************************************************************
   * getSnmpReadCommStringDefaults.
   *     Get Default values for SNMP Read Community String (MULTIPLE)
   */
  public String getSnmpReadCommStringDefaults() {
    // Returns the comma-joined list built by setDefaultSnmpWbemCredentials, or "" if it has not
    // run.
    if (null != defSnmpReadCommStrs) {
      return defSnmpReadCommStrs.toString();
    }
    return "";
  }

  /*******************************************************************
   * snmpReadCommString.        SNMP Read Community String
   */
  public String getSnmpReadCommString() {
    // With neither a device nor a config object, the field keeps its last value, whether posted or
    // empty, since no fallback is applied here.
    if (null != myDev) {
      snmpReadCommString = MxNodeSecurityHandler.getSnmpMonitorCommunityString(myDev);
    } else if (null != myConfigObj) {
      snmpReadCommString = myConfigObj.getSnmpGetString();
    }

    if (dbg.check(20)) {
      dbg.finer("  DPSB.getSnmpReadCommString()={0}", new Object[]{snmpReadCommString});
    }
    return snmpReadCommString;
  }

  public void setSnmpReadCommString(String snmpReadCommString) {
    final boolean tr = dbg.check(20);

    // A blank flag set earlier makes the posted text be ignored.
    if (snmpReadStrBlank) {
      this.snmpReadCommString = "";
      if (tr) {
        dbg.finer("  DPSB.setSnmpReadCommString()=\"\" instead of \"{0}\" since this.snmpReadStrBlank={1}", new Object[]{snmpReadCommString, new Boolean(snmpReadStrBlank)});
      }
    } else {
      this.snmpReadCommString = snmpReadCommString;
      if (tr) {
        dbg.finer("  DPSB.setSnmpReadCommString()={0}", new Object[]{snmpReadCommString});
      }
    }
  }

  public void setSnmpReadStrBlank(String snmpReadStrBlank) {
    // Clearing the string here as well means a blank request yields "" whichever of the two
    // setters runs first. "false" only clears the flag.
    if (snmpReadStrBlank.equalsIgnoreCase("true")) {
      this.snmpReadStrBlank = true;
      snmpReadCommString = "";
    } else {
      this.snmpReadStrBlank = false;
    }

    if (dbg.check(20)) {
      dbg.finer("  DPSB.setSnmpReadStrBlank()={0}, this.snmpReadStrBlank={1} => this.snmpReadCommString=\"{2}\"", new Object[]{snmpReadStrBlank, new Boolean(this.snmpReadStrBlank),
          snmpReadCommString});
    }
    return;
  }

  /*******************************************************************
   * snmpWriteCommStringDefault.
   *     Get Default value for SNMP Write Community String
   */
  public String getSnmpWriteCommStringDefault() {
    // The single default write community reported by MxNodeSecurityHandler.
    snmpWriteCommStringDefault = MxNodeSecurityHandler.getDefaultSnmpWriteCommunity();
    return snmpWriteCommStringDefault;
  }

  /*******************************************************************
   * snmpWriteCommString.       SNMP Write Community String.
   */
  public String getSnmpWriteCommString() {
    // Same source order as the read string, with no fallback when neither source is present.
    if (null != myDev) {
      snmpWriteCommString = MxNodeSecurityHandler.getSnmpControlCommunityString(myDev);
    } else if (null != myConfigObj) {
      snmpWriteCommString = myConfigObj.getSnmpSetString();
    }
    if (dbg.check(20)) {
      dbg.finer("  DPSB.getSnmpWriteCommString()={0}", new Object[]{snmpWriteCommString});
    }
    return snmpWriteCommString;
  }

  public void setSnmpWriteCommString(String snmpWriteCommString) {
    final boolean tr = dbg.check(20);

    // A blank flag set earlier wins over the posted text.
    if (snmpWriteStrBlank) {
      this.snmpWriteCommString = "";
      if (tr) {
        dbg.finer("  DPSB.setSnmpWriteCommString()=\"\" instead of \"{0}\" since this.snmpWriteStrBlank=\"{1}\"", new Object[]{snmpWriteCommString, new Boolean(snmpWriteStrBlank)});
      }
    } else {
      this.snmpWriteCommString = snmpWriteCommString;
      if (tr) {
        dbg.finer("  DPSB.setSnmpWriteCommString()={0}", new Object[]{snmpWriteCommString});
      }
    }
  }

  public void setSnmpWriteStrBlank(String snmpWriteStrBlank) {
    // Like setSnmpReadStrBlank, it clears the string at once, so the order of the two setters does
    // not matter for a blank request.
    if (snmpWriteStrBlank.equalsIgnoreCase("true")) {
      this.snmpWriteStrBlank = true;
      snmpWriteCommString = "";
    } else {
      this.snmpWriteStrBlank = false;
    }
    if (dbg.check(20)) {
      dbg.finer("  DPSB.setSnmpWriteStrBlank()={0}, this.snmpWriteStrBlank={1} => this.snmpWriteCommString=\"{2}\"", new Object[]{snmpWriteStrBlank, new Boolean(this.snmpWriteStrBlank),
          snmpWriteCommString});
    }

    return;
  }

  /********************************************************************
   * The following section is for WBEM settings
   *******************************************************************/

  /*******************************************************************
   * wbemEnableState.   True for enabled, false for disabled.
   */
  public String getWbemEnabledState() {
    // Config-object only. Device mode returns "" and resets wbemEnabledState to false.
    if (null != myConfigObj) {
      wbemEnabledState = myConfigObj.getWbemEnable();
    } else {
      wbemEnabledState = false;
    }

    if (dbg.check(20)) {
      dbg.finer(" DPSB.getWbemEnabledState()-- wbemEnabledState={0}", new Object[]{new Boolean(wbemEnabledState)});
    }

    if (wbemEnabledState) {
      return "checked";
    } else {
      return "";
    }

  }

  public void setWbemEnabledState(String updateWbem) {
    // "on" enables WBEM. Any other text disables it.
    if (updateWbem.equalsIgnoreCase("on")) {
      wbemEnabledState = true;
    } else {
      wbemEnabledState = false;
    }

    if (dbg.check(20)) {
      dbg.finer("  DPSB.setWbemEnabledState()={0}", new Object[]{updateWbem});
    }
    return;
  }

  public void setWbemDisabled(String wbemDisabled) {
    // "true" disables WBEM. Any other text enables it.
    if (wbemDisabled.equalsIgnoreCase("true")) {
      wbemEnabledState = false;
    } else {
      wbemEnabledState = true;
    }
    if (dbg.check(20)) {
      dbg.finer("  DPSB.setWbemDisabled()={0}", new Object[]{wbemDisabled});
    }
    return;
  }

  /*******************************************************************
   * wbemUseDefault.  True for Default values, false for Customized values
   */
  public String getWbemUseDefault() {
    // Default mode on a device requires both bits 64 and 128.
    if (null != myDev) {
      wbemUseDefault = myDev.getDefaultsMask(128) && myDev.getDefaultsMask(64);
    } else if (null != myConfigObj) {
      wbemUseDefault = myConfigObj.getWbemUseDefault();
    } else {
      wbemUseDefault = true;
    }
    if (dbg.check(20)) {
      dbg.finer(" DPSB.getWbemUseDefault()-- wbemUseDefault={0}", new Object[]{new Boolean(wbemUseDefault)});

    }
    if (wbemUseDefault) {
      return "checked";
    } else {
      return "";
    }

  }

  /**
   * Mirror of getWbemUseDefault for the custom radio button.
   */
  public String getWbemUseCustom() {
    if (null != myDev) {
      wbemUseDefault = myDev.getDefaultsMask(128) && myDev.getDefaultsMask(64);
    } else if (null != myConfigObj) {
      wbemUseDefault = myConfigObj.getWbemUseDefault();
    } else {
      wbemUseDefault = true;
    }

    if (dbg.check(20)) {
      dbg.finer(" DPSB.getWbemUseCustom()-- wbemUseDefault={0}", new Object[]{new Boolean(wbemUseDefault)});

    }
    if (wbemUseDefault) {
      return "";
    } else {
      return "checked";
    }

  }

  /*******************************************************************
   * wbemUseValsOrDefaults. Values are: "default" or "custom".
   */
  public String getWbemUseValsOrDefaults() {
    // Returns the same decision as "default" or "custom" and caches it.
    if (null != myDev) {
      wbemUseDefault = myDev.getDefaultsMask(128) && myDev.getDefaultsMask(64);
    } else if (null != myConfigObj) {
      wbemUseDefault = myConfigObj.getWbemUseDefault();
    } else {
      wbemUseDefault = true;
    }

    if (dbg.check(20)) {
      dbg.finer(" DPSB.getWbemUseValsOrDefaults()-- wbemUseDefault={0}", new Object[]{new Boolean(wbemUseDefault)});
    }
    if (wbemUseDefault) {
      wbemUseValsOrDefaults = "default";
      return wbemUseValsOrDefaults;
    } else {
      wbemUseValsOrDefaults = "custom";
      return wbemUseValsOrDefaults;
    }
  }

  public void setWbemUseValsOrDefaults(String wbemUseValsOrDefaults) {
    // Only "custom", in any case, selects custom WBEM credentials.
    this.wbemUseValsOrDefaults = wbemUseValsOrDefaults;

    if (wbemUseValsOrDefaults.equalsIgnoreCase("custom")) { // custom value

      wbemUseDefault = false;
    } else {  // use default values
      wbemUseDefault = true;
    }

    if (dbg.check(20)) {
      dbg.finer("  DPSB.setWbemUseValsOrDefaults()-- wbemUseDefault={0}, since wbemUseValsOrDefaults={1}", new Object[]{new Boolean(wbemUseDefault), wbemUseValsOrDefaults});
    }
    return;
  }

  /*******************************************************************
   * "wbemCred0Blank", "1Blank", etc...
   * Marks the i-th WBEM credential as blank; when "true", its port,
   * user and password fields are cleared and later setters for that
   * credential store empty values.
   */
  public void setwbemCred0Blank(String wbemCredBlnk) {
    if (wbemCredBlnk.equalsIgnoreCase("true")) {
      wbemCredBlank[0] = true;
      wbemPort[0] = "";
      wbemUser[0] = "";
      wbemPass[0] = "";
      wbemPassConfirm[0] = "";
    } else {
      // "false" only clears the flag and leaves the slot's current values in place.
      wbemCredBlank[0] = false;
    }
    if (dbg.check(20)) {
      dbg.finer("  DPSB.setwbemCred0Blank({0})==> this.wbemCredBlank[0]={1}", new Object[]{wbemCredBlnk, new Boolean(wbemCredBlank[0])});
    }
    return;
  }

  public void setwbemCred1Blank(String wbemCredBlnk) {
    // Slots 1 to 4 follow the same rule as slot 0, each on its own index.
    if (wbemCredBlnk.equalsIgnoreCase("true")) {
      wbemCredBlank[1] = true;
      wbemPort[1] = "";
      wbemUser[1] = "";
      wbemPass[1] = "";
      wbemPassConfirm[1] = "";
    } else {
      wbemCredBlank[1] = false;
    }
    if (dbg.check(20)) {
      dbg.finer("  DPSB.setwbemCred1Blank({0})==> this.wbemCredBlank[1]={1}", new Object[]{wbemCredBlnk, new Boolean(wbemCredBlank[1])});
    }
    return;
  }

  public void setwbemCred2Blank(String wbemCredBlnk) {
    if (wbemCredBlnk.equalsIgnoreCase("true")) {
      wbemCredBlank[2] = true;
      wbemPort[2] = "";
      wbemUser[2] = "";
      wbemPass[2] = "";
      wbemPassConfirm[2] = "";
    } else {
      wbemCredBlank[2] = false;
    }
    if (dbg.check(20)) {
      dbg.finer("  DPSB.setwbemCred2Blank({0})==> this.wbemCredBlank[2]={1}", new Object[]{wbemCredBlnk, new Boolean(wbemCredBlank[2])});
    }
    return;
  }

  public void setwbemCred3Blank(String wbemCredBlnk) {
    if (wbemCredBlnk.equalsIgnoreCase("true")) {
      wbemCredBlank[3] = true;
      wbemPort[3] = "";
      wbemUser[3] = "";
      wbemPass[3] = "";
      wbemPassConfirm[3] = "";
    } else {
      wbemCredBlank[3] = false;
    }
    if (dbg.check(20)) {
      dbg.finer("  DPSB.setwbemCred3Blank({0})==> this.wbemCredBlank[3]={1}", new Object[]{wbemCredBlnk, new Boolean(wbemCredBlank[3])});
    }
    return;
  }

  public void setwbemCred4Blank(String wbemCredBlnk) {
    if (wbemCredBlnk.equalsIgnoreCase("true")) {
      wbemCredBlank[4] = true;
      wbemPort[4] = "";
      wbemUser[4] = "";
      wbemPass[4] = "";
      wbemPassConfirm[4] = "";
    } else {
      wbemCredBlank[4] = false;
    }
    if (dbg.check(20)) {
      dbg.finer("  DPSB.setwbemCred4Blank({0})==> this.wbemCredBlank[4]={1}", new Object[]{wbemCredBlnk, new Boolean(wbemCredBlank[4])});
    }
    return;
  }

  /*******************************************************************
   * wbemPort
   */
  public String getWbemPort(int i) {
    // The slot is reloaded from the config object only when no device is loaded. In device mode it
    // returns what loadAllWbemCredentials or the setters left there. An index outside 0 to 4
    // throws ArrayIndexOutOfBoundsException.
    if (null == myDev && null != myConfigObj) {
      // only when no device is loaded
      wbemPort[i] = myConfigObj.getWbemPort(i);
      if (dbg.check(20)) {
        dbg.finer(" DPSB.getWbemPort({0}) rtn \"{1}\"", new Object[]{new Integer(i), wbemPort[i]});
      }
    }
    return checkDomainAcct(wbemPort[i]);
  }

  public void setWbemPort0(String port) {
    final boolean tr = dbg.check(20);

    // The blank flag wins. Otherwise the posted port is stored as given, null included, and later
    // turned into "" when it is saved.
    if (wbemCredBlank[0]) {
      wbemPort[0] = "";
      if (tr) {
        dbg.finer("  DPSB.setWbemPort0()=\"\" instead of {0} since this.wbemCredBlank[0]={1}", new Object[]{port, new Boolean(wbemCredBlank[0])});
      }
    } else {
      wbemPort[0] = port;
      if (tr) {
        dbg.finer("  DPSB.setWbemPort0()={0}", new Object[]{port});
      }
    }
  }

  /**
   * Same rule as setWbemPort0, for slot 1. Slots 2 to 4 below repeat it.
   */
  public void setWbemPort1(String port) {
    final boolean tr = dbg.check(20);

    if (wbemCredBlank[1]) {
      wbemPort[1] = "";
      if (tr) {
        dbg.finer("  DPSB.setWbemPort1()=\"\" instead of {0} since this.wbemCredBlank[1]={1}", new Object[]{port, new Boolean(wbemCredBlank[1])});
      }
    } else {
      wbemPort[1] = port;
      if (tr) {
        dbg.finer("  DPSB.setWbemPort1()={0}", new Object[]{port});
      }
    }
  }

  public void setWbemPort2(String port) {
    final boolean tr = dbg.check(20);

    if (wbemCredBlank[2]) {
      wbemPort[2] = "";
      if (tr) {
        dbg.finer("  DPSB.setWbemPort2()=\"\" instead of {0} since this.wbemCredBlank[2]={1}", new Object[]{port, new Boolean(wbemCredBlank[2])});
      }
    } else {
      wbemPort[2] = port;
      if (tr) {
        dbg.finer("  DPSB.setWbemPort2()={0}", new Object[]{port});
      }
    }
  }

  public void setWbemPort3(String port) {
    final boolean tr = dbg.check(20);

    if (wbemCredBlank[3]) {
      wbemPort[3] = "";
      if (tr) {
        dbg.finer("  DPSB.setWbemPort3()=\"\" instead of {0} since this.wbemCredBlank[3]={1}", new Object[]{port, new Boolean(wbemCredBlank[3])});
      }
    } else {
      wbemPort[3] = port;
      if (tr) {
        dbg.finer("  DPSB.setWbemPort3()={0}", new Object[]{port});
      }
    }
  }

  public void setWbemPort4(String port) {
    final boolean tr = dbg.check(20);

    if (wbemCredBlank[4]) {
      wbemPort[4] = "";
      if (tr) {
        dbg.finer("  DPSB.setWbemPort4()=\"\" instead of {0} since this.wbemCredBlank[4]={1}", new Object[]{port, new Boolean(wbemCredBlank[4])});
      }
    } else {
      wbemPort[4] = port;
      if (tr) {
        dbg.finer("  DPSB.setWbemPort4()={0}", new Object[]{port});
      }
    }
  }

  /*******************************************************************
   * wbemUserDefault.   Get Default value for WBEM username (SINGLE)
   */
  public String getWbemUserDefault() {
    // The single default WBEM user. The comma-joined list comes from getWbemUserDefaults.
    wbemUserDefault = MxNodeSecurityHandler.getDefaultWbemUserName();
    return wbemUserDefault;
  }

  /*******************************************************************
   * getWbemUserDefaults.
   *     Get Default values for WBEM read User Name (MULTIPLE)
   */
  public String getWbemUserDefaults() {
    // Returns "" until setDefaultSnmpWbemCredentials has built the list.
    if (null != defWbemUsers) {
      return defWbemUsers.toString();
    }
    return "";
  }

  /*******************************************************************
   * wbemUser. 0,1,2,3,4 (i.e. 5 possible credentials to be configured for)
   *        the i-th MxCredential
   */
  public String getWbemUser(int i) {
    // Same reload rule as getWbemPort. The value passes through checkDomainAcct before display.
    if (null == myDev && null != myConfigObj) {
      // only when no device is loaded
      wbemUser[i] = myConfigObj.getWbemUser(i);
      if (dbg.check(20)) {
        dbg.finer(" DPSB.getWbemUser({0}) rtn \"{1}\"", new Object[]{new Integer(i), wbemUser[i]});
      }
    }
    return checkDomainAcct(wbemUser[i]);
  }

  public void setWbemUser0(String user) {
    final boolean tr = dbg.check(20);

    // The blank flag wins over the posted user, as with the port setters.
    if (wbemCredBlank[0]) {
      wbemUser[0] = "";
      if (tr) {
        dbg.finer("  DPSB.setWbemUser0()=\"\" instead of {0} since this.wbemCredBlank[0]={1}", new Object[]{user, new Boolean(wbemCredBlank[0])});
      }
    } else {
      wbemUser[0] = user;
      if (tr) {
        dbg.finer("  DPSB.setWbemUser0()={0}", new Object[]{user});
      }
    }
  }

  public void setWbemUser1(String user) {
    final boolean tr = dbg.check(20);

    if (wbemCredBlank[1]) {
      wbemUser[1] = "";
      if (tr) {
        dbg.finer("  DPSB.setWbemUser1()=\"\" instead of {0} since this.wbemCredBlank[1]={1}", new Object[]{user, new Boolean(wbemCredBlank[1])});
      }
    } else {
      wbemUser[1] = user;
      if (tr) {
        dbg.finer("  DPSB.setWbemUser1()={0}", new Object[]{user});
      }
    }
  }

  public void setWbemUser2(String user) {
    final boolean tr = dbg.check(20);

    if (wbemCredBlank[2]) {
      wbemUser[2] = "";
      if (tr) {
        dbg.finer("  DPSB.setWbemUser2()=\"\" instead of {0} since this.wbemCredBlank[2]={1}", new Object[]{user, new Boolean(wbemCredBlank[2])});
      }
    } else {
      wbemUser[2] = user;
      if (tr) {
        dbg.finer("  DPSB.setWbemUser2()={0}", new Object[]{user});
      }
    }
  }

  public void setWbemUser3(String user) {
    final boolean tr = dbg.check(20);

    if (wbemCredBlank[3]) {
      wbemUser[3] = "";
      if (tr) {
        dbg.finer("  DPSB.setWbemUser3()=\"\" instead of {0} since this.wbemCredBlank[3]={1}", new Object[]{user, new Boolean(wbemCredBlank[3])});
      }
    } else {
      wbemUser[3] = user;
      if (tr) {
        dbg.finer("  DPSB.setWbemUser3()={0}", new Object[]{user});
      }
    }
  }

  public void setWbemUser4(String user) {
    final boolean tr = dbg.check(20);

    // The posted user is stored first, then the blank check below overwrites it with "" when the
    // flag is set, so the result matches the other slots.
    wbemUser[4] = user; // hardcode for debugging
    if (tr) {
      dbg.finer(" DPSB.setWbemUser4({0})", new Object[]{user});
    }
    if (wbemCredBlank[4]) {
      wbemUser[4] = "";
      if (tr) {
        dbg.finer("  DPSB.setWbemUser4()=\"\" instead of {0} since this.wbemCredBlank[4]={1}", new Object[]{user, new Boolean(wbemCredBlank[4])});
      }
    } else {
      wbemUser[4] = user;
      if (tr) {
        dbg.finer("  DPSB.setWbemUser4()={0}", new Object[]{user});
      }
    }
  }

  /*******************************************************************
   * wbemPassDefault.   Get Default value for WBEM Password.
   */
  public String getWbemPassDefault() {
    // The single default WBEM password reported by MxNodeSecurityHandler.
    wbemPassDefault = MxNodeSecurityHandler.getDefaultWbemPassword();
    return wbemPassDefault;
  }

  /*******************************************************************
   * getWbemPass. array (SINGLE)
   */
  public String getWbemPass(int i) {
    // pwForDisplay returns the marker in place of any non-empty password. For example, "s3" is
    // shown as the marker, while "" and null are returned as they stand.
    if (null == myDev && null != myConfigObj) {
      // only when no device is loaded
      wbemPass[i] = myConfigObj.getWbemPassword(i);
    }
    return pwForDisplay(wbemPass[i]);
  }

  public void setWbemPass0(String pw) {
    final boolean tr = dbg.check(15);

    // Three cases: blank flag gives "", new text is stored, and null or the marker keeps the
    // password loaded by initialize. A posted "" is not the marker, so it clears the password.
    if (wbemCredBlank[0]) {
      wbemPass[0] = "";
      if (tr) {
        dbg.fine("  DPSB.setWbemPass0()=\"\" instead of ******* since this.wbemCredBlank[0]={0}", new Object[]{new Boolean(wbemCredBlank[0])});
      }
    } else if ((null != pw) && (!pw.equals(fieldUntouchedPw))) {
      wbemPass[0] = pw;
      if (tr) {
        dbg.fine(" DPSB.setWbemPass0()-- set wbemPw0 to input PW, as it differs from UNTOUCHED_PW_MARKER (refPW)");
      }
    } else if (tr) {
      dbg.fine(" DPSB.setWbemPass0()-- discarded input PW as it is either null or unchanged (i.e. == UNTOUCHED_PW_MARKER)");
    }
  }

  /**
   * Slots 1 to 4 use the same three cases as setWbemPass0.
   */
  public void setWbemPass1(String pw) {
    final boolean tr = dbg.check(15);

    if (wbemCredBlank[1]) {
      wbemPass[1] = "";
      if (tr) {
        dbg.fine("  DPSB.setWbemPass1()=\"\" instead of ******* since this.wbemCredBlank[1]={0}", new Object[]{new Boolean(wbemCredBlank[1])});
      }
    } else if ((null != pw) && (!pw.equals(fieldUntouchedPw))) {
      wbemPass[1] = pw;
      if (tr) {
        dbg.fine(" DPSB.setWbemPass1()-- set wbemPw1 to input PW, as it differs from UNTOUCHED_PW_MARKER (refPW)");
      }
    } else if (tr) {
      dbg.fine(" DPSB.setWbemPass1()-- discarded input PW as it is either null or unchanged (i.e. == UNTOUCHED_PW_MARKER)");
    }
  }

  public void setWbemPass2(String pw) {
    final boolean tr = dbg.check(15);

    if (wbemCredBlank[2]) {
      wbemPass[2] = "";
      if (tr) {
        dbg.fine("  DPSB.setWbemPass2()=\"\" instead of ******* since this.wbemCredBlank[2]={0}", new Object[]{new Boolean(wbemCredBlank[2])});
      }
    } else if ((null != pw) && (!pw.equals(fieldUntouchedPw))) {
      wbemPass[2] = pw;
      if (tr) {
        dbg.fine(" DPSB.setWbemPass2()-- set wbemPw2 to input PW, as it differs from UNTOUCHED_PW_MARKER (refPW)");
      }
    } else if (tr) {
      dbg.fine(" DPSB.setWbemPass2()-- discarded input PW as it is either null or unchanged (i.e. == UNTOUCHED_PW_MARKER)");
    }
  }

  public void setWbemPass3(String pw) {
    final boolean tr = dbg.check(15);

    if (wbemCredBlank[3]) {
      wbemPass[3] = "";
      if (tr) {
        dbg.fine("  DPSB.setWbemPass3()=\"\" instead of ******* since this.wbemCredBlank[3]={0}", new Object[]{new Boolean(wbemCredBlank[3])});
      }
    } else if ((null != pw) && (!pw.equals(fieldUntouchedPw))) {
      wbemPass[3] = pw;
      if (tr) {
        dbg.fine(" DPSB.setWbemPass3()-- set wbemPw3 to input PW, as it differs from UNTOUCHED_PW_MARKER (refPW)");
      }
    } else if (tr) {
      dbg.fine(" DPSB.setWbemPass3()-- discarded input PW as it is either null or unchanged (i.e. == UNTOUCHED_PW_MARKER)");
    }
  }

  public void setWbemPass4(String pw) {
    final boolean tr = dbg.check(15);

    if (wbemCredBlank[4]) {
      wbemPass[4] = "";
      if (tr) {
        dbg.fine("  DPSB.setWbemPass4()=\"\" instead of ******* since this.wbemCredBlank[4]={0}", new Object[]{new Boolean(wbemCredBlank[4])});
      }
    } else if ((null != pw) && (!pw.equals(fieldUntouchedPw))) {
      wbemPass[4] = pw;
      if (tr) {
        dbg.fine(" DPSB.setWbemPass4()-- set wbemPw4 to input PW, as it differs from UNTOUCHED_PW_MARKER (refPW)");
      }
    } else if (tr) {
      dbg.fine(" DPSB.setWbemPass4()-- discarded input PW as it is either null or unchanged (i.e. == UNTOUCHED_PW_MARKER)");
    }
  }

  /*******************************************************************
   * wbemPassConfirm
   */
  public String getWbemPassConfirm(int i) {
    // Reloads from the config object's stored password when no device is loaded, and shows it
    // through pwForDisplay.
    if (null == myDev && null != myConfigObj) {
      // only when no device is loaded
      wbemPassConfirm[i] = myConfigObj.getWbemPassword(i);
    }
    return pwForDisplay(wbemPassConfirm[i]);
  }

  public void setWbemPass0Confirm(String pw) {
    // A null or marker confirm copies wbemPass[0] as it stands at that moment, so the result
    // depends on whether setWbemPass0 ran first.
    if (wbemCredBlank[0]) {
      wbemPassConfirm[0] = "";
      if (dbg.check(20)) {
        dbg.finer("  DPSB.setWbemPassConfirm0()=\"\" instead of ******* since this.wbemCredBlank[0]={0}", new Object[]{new Boolean(wbemCredBlank[0])});
      }
    } else if ((null != pw) && (!pw.equals(fieldUntouchedPw))) {
      wbemPassConfirm[0] = pw;
    } else {
      wbemPassConfirm[0] = wbemPass[0];
    }
  }

  public void setWbemPass1Confirm(String pw) {
    // Slots 1 to 4 follow the confirm rule of slot 0.
    if (wbemCredBlank[1]) {
      wbemPassConfirm[1] = "";
      if (dbg.check(20)) {
        dbg.finer("  DPSB.setWbemPassConfirm1()=\"\" instead of ******* since this.wbemCredBlank[1]={0}", new Object[]{new Boolean(wbemCredBlank[1])});
      }
    } else if ((null != pw) && (!pw.equals(fieldUntouchedPw))) {
      wbemPassConfirm[1] = pw;
    } else {
      wbemPassConfirm[1] = wbemPass[1];
    }
  }

  public void setWbemPass2Confirm(String pw) {
    if (wbemCredBlank[2]) {
      wbemPassConfirm[2] = "";
      if (dbg.check(20)) {
        dbg.finer("  DPSB.setWbemPassConfirm2()=\"\" instead of ******* since this.wbemCredBlank[2]={0}", new Object[]{new Boolean(wbemCredBlank[2])});
      }
    } else if ((null != pw) && (!pw.equals(fieldUntouchedPw))) {
      wbemPassConfirm[2] = pw;
    } else {
      wbemPassConfirm[2] = wbemPass[2];
    }
  }

  public void setWbemPass3Confirm(String pw) {
    if (wbemCredBlank[3]) {
      wbemPassConfirm[3] = "";
      if (dbg.check(20)) {
        dbg.finer("  DPSB.setWbemPassConfirm3()=\"\" instead of ******* since this.wbemCredBlank[3]={0}", new Object[]{new Boolean(wbemCredBlank[3])});
      }
    } else if ((null != pw) && (!pw.equals(fieldUntouchedPw))) {
      wbemPassConfirm[3] = pw;
    } else {
      wbemPassConfirm[3] = wbemPass[3];
    }
  }

  public void setWbemPass4Confirm(String pw) {
    if (wbemCredBlank[4]) {
      wbemPassConfirm[4] = "";
      if (dbg.check(20)) {
        dbg.finer("  DPSB.setWbemPassConfirm4()=\"\" instead of ******* since this.wbemCredBlank[4]={0}", new Object[]{new Boolean(wbemCredBlank[4])});
      }
    } else if ((null != pw) && (!pw.equals(fieldUntouchedPw))) {
      wbemPassConfirm[4] = pw;
    } else {
      wbemPassConfirm[4] = wbemPass[4];
    }
  }

  /********************************************************************
   * The following set of methods assist in CRUDing / processing
   * the wbem credentials.
   *******************************************************************/

  public void setMyNodeAccessController() {
    // Fetches the controller once. On failure it logs and leaves the field null, so the next
    // caller tries again.
    final StringBuffer M = new StringBuffer(" DPSB.setMyNodeAccessController()--");
    final boolean trErr = dbg.check(5);

    if (myNodeAccessController == null) {
      try {
        new MxNodeAccessControllerFactory();
        myNodeAccessController = MxNodeAccessControllerFactory.getNodeAccessController();
      } catch (MxProtocolException e) {
        if (trErr) {
          dbg.error("{0} no protocol credentials defined in the nodesecurity.xml file!", new Object[]{M});
          dbg.exception(e);
        }
      } catch (Exception e) {
        if (trErr) {
          dbg.error("{0} exception!", new Object[]{M});
          dbg.exception(e);
        }
      }

    }
  }

  /**
   * Builds the comma-joined lists of default SNMP read communities and default WBEM users shown as
   * hints on the form. When a list is null or empty, it falls back to the single default. For
   * example, default users "r1" and "r2" give "r1, r2".
   */
  public void setDefaultSnmpWbemCredentials() {
    final StringBuffer M = new StringBuffer(" DPSB.setDefaultSnmpWbemCredentials()--");
    final boolean trErr = dbg.check(5);
    final boolean trFiner = dbg.check(20);

    if (myNodeAccessController == null) {
      setMyNodeAccessController();
    }
    // Starting with empty lists means a failed lookup sends control to the single-default fallback
    // below.
    List defSnmpCredentials = new ArrayList();
    List defWbemCredentials = new ArrayList();

    try {
      defSnmpCredentials = myNodeAccessController.getDefaultNodeCredentialList("snmp");
    } catch (MxProtocolException e) {
      if (trErr) {
        dbg.error("{0} no snmp credentials defined in the nodesecurity.xml file!", new Object[]{M});
        dbg.exception(e);
      }
    } catch (Exception e) {
      if (trErr) {
        dbg.error("{0} exception!", new Object[]{M});
        dbg.exception(e);
      }
    }

    try {
      defWbemCredentials = myNodeAccessController.getDefaultNodeCredentialList(myWbemStr);
    } catch (MxProtocolException e) {
      if (trErr) {
        dbg.error("{0} no wbem credentials defined in the nodesecurity.xml file!", new Object[]{M});
        dbg.exception(e);
      }
    } catch (Exception e) {
      if (trErr) {
        dbg.error("{0} exception!", new Object[]{M});
        dbg.exception(e);
      }
    }

    final StringBuffer COMMA = new StringBuffer(", ");
    if (null!=defSnmpCredentials && defSnmpCredentials.size()>0) {
      // The first credential replaces this buffer, and the blank flag tracks whether that has
      // happened.
      defSnmpReadCommStrs = new StringBuffer();
      boolean blank = true;
      for ( Iterator iter = defSnmpCredentials.iterator(); iter.hasNext(); ) {
          MxDefaultCredential curCred = (MxDefaultCredential) iter.next();
          if (blank) {
              defSnmpReadCommStrs = new StringBuffer(checkDomainAcct(curCred.getUsername()));
              blank = false;
          }
          else {
              defSnmpReadCommStrs.append(COMMA);
              defSnmpReadCommStrs.append(checkDomainAcct(curCred.getUsername()));
          }
      }
    }
    else {
      defSnmpReadCommStrs = new StringBuffer( getSnmpReadCommStringDefault() );
    }
    if (trFiner) {
      dbg.finer("{0} default SNMP Read Communities = \"{1}\"", new Object[]{M, defSnmpReadCommStrs});
    }


    // Same first-then-append joining for WBEM users. The first element creates a new buffer, so an
    // older list is replaced.
    if (null!=defWbemCredentials && defWbemCredentials.size()>0) {
      boolean blank = true;
      for ( Iterator iter = defWbemCredentials.iterator(); iter.hasNext(); ) {
          MxDefaultCredential curCred = (MxDefaultCredential) iter.next();
          if (blank) {
            defWbemUsers = new StringBuffer(checkDomainAcct(curCred.getUsername()));
            blank = false;
          }
          else {
            defWbemUsers.append(COMMA);
            defWbemUsers.append(checkDomainAcct(curCred.getUsername()));
          }
      }
    }
    else {
      defWbemUsers = new StringBuffer( getWbemUserDefault() );
    }
    if (trFiner) {
      dbg.finer("{0} default WBEM User Names = \"{1}\"", new Object[]{M, defWbemUsers});
    }
    
  }

  /*****************************************************************************
   * loadAllWbemCredentials
   * Loads up to MAXWBEMCREDENTIALCOUNT WBEM credentials of the current device
   * and clears the remaining slots.
   ****************************************************************************/

  public void loadAllWbemCredentials() {
    // Fills the WBEM slots from the device's stored credentials, listed by devName. It needs
    // devName to be set first.
    final StringBuffer M = new StringBuffer(" DPSB.loadAllWbemCredentials()--");
    final boolean trErr = dbg.check(5);
    final boolean trFiner = dbg.check(20);

    if (myNodeAccessController == null) {
      setMyNodeAccessController();
    }
    // An exception from the lookup leaves this empty list. n is then 0, so the second loop clears
    // all five slots.
    List allWbemCredentials = new ArrayList();
    try {
      allWbemCredentials = myNodeAccessController.listNodeCredentialsByNodeAndProtocol(devName, myWbemStr);
    } catch (Exception e) {
      if (trErr) {
        dbg.error("{0} exception!", new Object[]{M});
        dbg.exception(e);
      }
    }

    if (null != allWbemCredentials || (allWbemCredentials.size() > 0)) {
      int n = allWbemCredentials.size();
      // Credentials beyond the fifth are not loaded. A custom WBEM save deletes all stored
      // credentials first, so those extras do not survive the save.
      if (n > MAXWBEMCREDENTIALCOUNT) {
        n = MAXWBEMCREDENTIALCOUNT;
      }
      for (int i = 0; i < n; i++) {
        wbemCredBlank[i] = false;

        MxCredential curCred = (MxCredential) allWbemCredentials.get(i);

        // If "" for user, then treat it as if it is null, i.e. blank
        if (curCred.getUsername().equals("")) {
          wbemPort[i] = "";
          wbemUser[i] = "";
          wbemPass[i] = "";
          if (trFiner) {
            dbg.finer(
                "{0} blanked out wbem credential #{1} (instead of port={2}, etc.} due to blank user (won't be displayed!)",
                new Object[]{M, new Integer(i), curCred.getPortNumber()});
          }
        } else {
          wbemPort[i] = curCred.getPortNumber();
          wbemUser[i] = curCred.getUsername();
          wbemPass[i] = curCred.getPassword();
          if (trFiner) {
            dbg.finer("{0} loaded wbemPort[{1}]={2}, wbemUser[{1}]={3}", new Object[]{M, new Integer(i), wbemPort[i], wbemUser[i]});
          }
        }

      } // for loop
      if (trFiner) {
        dbg.finer("{0} loaded {1} WBEM credentials from file", new Object[]{M, new Integer(n)});
      }

      // flush remaining wbem credential slots so a reused bean keeps no
      // stale values
      for (int k = n; k < MAXWBEMCREDENTIALCOUNT; k++) {
        wbemCredBlank[k] = false;
        wbemPort[k] = "";
        wbemUser[k] = "";
        wbemPass[k] = "";
        if (trFiner) {
          dbg.finer("{0} flushed wbem credential #{1} to remove any potential residual values due to reused databean", new Object[]{M, new Integer(k)});
        }
      }

      return;
    }

    if (trErr) {
      dbg.error("{0} allWbemCredentials is NULL or empty!", new Object[]{M});
    }

    return;
  }

  /****************************************************************************
   * delAllExistingWbemCredentials  Deletes all WBEM credentials stored for
   * the current device name; exceptions are logged, not thrown.
   ****************************************************************************/

  public void delAllExistingWbemCredentials() {
    // Lists the device's WBEM credentials by devName and deletes them one by one. An exception
    // stops the loop, and deletions already made stay made.
    final StringBuffer M = new StringBuffer(" DPSB.delAllExistingWbemCredentials()--");
    final boolean trErr = dbg.check(5);
    final boolean trFiner = dbg.check(20);

    if (myNodeAccessController == null) {
      setMyNodeAccessController();
    }

    try {
      List allWbemCredentials = myNodeAccessController.listNodeCredentialsByNodeAndProtocol(devName, myWbemStr);

      if (null != allWbemCredentials || (allWbemCredentials.size() > 0)) {
        int n = allWbemCredentials.size();

        for (int i = 0; i < n; i++) {
          MxCredential curCred = (MxCredential) allWbemCredentials.get(i);
          myNodeAccessController.deleteNodeCredential(curCred);
        } // for loop
        if (trFiner) {
          dbg.finer("{0} flushed {1} WBEM credentials from file", new Object[]{M, new Integer(n)});
        }
        return;
      }

      if (trFiner) {
        dbg.finer("{0} no WBEM credential to flush, as allWbemCredentials is NULL or empty!", new Object[]{M});
      }

    } catch (Exception e) {
      if (trErr) {
        dbg.error("{0} exception!", new Object[]{M});
        dbg.exception(e);
      }
      return;
    }
  }

  /****************************************************************************
   * checkDomainAcct()
   * Returns the given user name as is.
   ****************************************************************************/
  public String checkDomainAcct(String s) {
      // Returns its argument unchanged. Every user-name value shown on the form passes through
      // here.
      return s;
  }

  /********************************************************************
   * The following section is for SSH settings
   *******************************************************************/
  /*******************************************************************
   * sshEnableState.   True for enabled, false for disabled.
   */
  public String getSshEnabledState() {
    // Config-object only. Device mode returns "" and resets sshEnabledState to false.
    if (null != myConfigObj) {
      sshEnabledState = myConfigObj.getSshEnable();
    } else {
      sshEnabledState = false;
    }
    if (dbg.check(20)) {
      dbg.finer(" DPSB.getSshEnabledState()-- sshEnabledState={0}", new Object[]{new Boolean(sshEnabledState)});
    }

    if (sshEnabledState) {
      return "checked";
    } else {
      return "";
    }

  }

  public void setSshEnabledState(String updateSsh) {
    // "on" enables SSH. Any other text disables it.
    if (updateSsh.equalsIgnoreCase("on")) {
      sshEnabledState = true;
    } else {
      sshEnabledState = false;
    }
    if (dbg.check(20)) {
      dbg.finer("  DPSB.setSshEnabledState()={0}", new Object[]{updateSsh});
    }
    return;
  }

  public void setSshDisabled(String sshDisabled) {
    // "true" disables SSH. Any other text enables it.
    if (sshDisabled.equalsIgnoreCase("true")) {
      sshEnabledState = false;
    } else {
      sshEnabledState = true;
    }
    if (dbg.check(20)) {
      dbg.finer("  DPSB.setSshDisabled()={0}", new Object[]{sshDisabled});
    }
    return;
  }

  /*******************************************************************
   * sshNotApplicable.   True if no SSH user name is configured.
   */
  public String getSshNotApplicable() {
    // Not applicable means no user name is stored: null or "". With neither source, the current
    // sshUser, possibly posted, decides.
    if (null != myDev) {
      sshUser = MxNodeSecurityHandler.getSSHUserName(myDev);
    } else if (null != myConfigObj) {
      sshUser = myConfigObj.getSshUser();
    }
    sshNotApplicable = (null == sshUser || sshUser.equals(""));

    if (dbg.check(20)) {
      dbg.finer(" DPSB.getSshNotApplicable()-- sshNotApplicable={0}", new Object[]{new Boolean(sshNotApplicable)});
    }
    if (sshNotApplicable) {
      return "checked";
    } else {
      return "";
    }
  }

  /**
   * Same test as getSshNotApplicable, with the attribute inverted for the custom radio button.
   */
  public String getSshUseCustom() {
    if (null != myDev) {
      sshUser = MxNodeSecurityHandler.getSSHUserName(myDev);
    } else if (null != myConfigObj) {
      sshUser = myConfigObj.getSshUser();
    }

    sshNotApplicable = (null == sshUser || sshUser.equals(""));

    if (dbg.check(20)) {
      dbg.finer(" DPSB.getSshUseCustom()-- sshNotApplicable={0}", new Object[]{new Boolean(sshNotApplicable)});
    }
    if (sshNotApplicable) {
      return "";
    } else {
      return "checked";
    }

  }

  /*******************************************************************
   * sshUseValsOrNA. Values are: "notApplicable" or "custom".
   */
  public String getSshUseValsOrNA() {
    // Returns "notApplicable" or "custom" from the same test and caches it.
    if (null != myDev) {
      sshUser = MxNodeSecurityHandler.getSSHUserName(myDev);
    } else if (null != myConfigObj) {
      sshUser = myConfigObj.getSshUser();
    }
    sshNotApplicable = (null == sshUser || sshUser.equals(""));

    if (dbg.check(20)) {
      dbg.finer(" DPSB.getSshUseValsOrNA()-- sshNotApplicable={0}", new Object[]{new Boolean(sshNotApplicable)});
    }
    if (sshNotApplicable) {
      sshUseValsOrNa = "notApplicable";
      return sshUseValsOrNa;
    } else {
      sshUseValsOrNa = "custom";
      return sshUseValsOrNa;
    }
  }

  public void setSshUseValsOrNA(String sshUseValsOrNa) {
    // Only "custom", in any case, selects custom SSH credentials. Any other value means not
    // applicable.
    this.sshUseValsOrNa = sshUseValsOrNa;

    if (sshUseValsOrNa.equalsIgnoreCase("custom")) { // custom value
      sshNotApplicable = false;
    } else {  // NA attribute="notApplicable"
      sshNotApplicable = true;
    }

    if (dbg.check(20)) {
      dbg.finer(" DPSB.setSshUseValsOrNA()-- sshNotApplicable={0}, since sshUseValsOrNa={1}", new Object[]{new Boolean(sshNotApplicable), sshUseValsOrNa});
    }
    return;
  }

  /*******************************************************************
   * sshUser.        (SINGLE)
   */
  public String getSshUser() {
    // Reads the stored user name, device first, and replaces sshUser with it.
    if (null != myDev) {
      sshUser = MxNodeSecurityHandler.getSSHUserName(myDev);
    } else if (null != myConfigObj) {
      sshUser = myConfigObj.getSshUser();
    }
    return checkDomainAcct(sshUser);
  }

  public void setSshUser(String sshUser) {
    // Forces custom mode even for "", so if setSshUseValsOrNA runs later, its value decides
    // instead.
    this.sshUser = sshUser;
    sshNotApplicable = false;
    if (dbg.check(20)) {
      dbg.finer(" DPSB.setSshUser()-- sshUser={0}, sshNotApplicable=false", new Object[]{this.sshUser});
    }
    return;
  }

  /*******************************************************************
   * sshPass.        (SINGLE)
   */
  public String getSshPass() {
    // The stored password replaces sshPass and is shown as the marker when it is non-empty.
    if (null != myDev) {
      sshPass = MxNodeSecurityHandler.getSSHPassword(myDev);
    } else if (null != myConfigObj) {
      sshPass = myConfigObj.getSshPassword();
    }

    return pwForDisplay(sshPass);
  }

  public void setSshPass(String sshPass) {
    final boolean tr = dbg.check(15);

    // Null or the marker keeps the current sshPass. Any other text, "" included, replaces it.
    if ((null != sshPass) && (!sshPass.equals(fieldUntouchedPw))) {
      this.sshPass = sshPass;
      if (tr) {
        dbg.fine(" DPSB.setSshPass() set sshPass to input PW, as it differs from UNTOUCHED_PW_MARKER (refPW)");
      }
    } else if (tr) {
      dbg.fine(" DPSB.setSshPass() discarded input PW as it is either null or unchanged (i.e. == UNTOUCHED_PW_MARKER)");
    }
    return;
  }

  /*******************************************************************
   * sshPassConfirm
   */
  public String getSshPassConfirm() {
    if (null != myDev) {
      sshPassConfirm = MxNodeSecurityHandler.getSSHPassword(myDev);
    } else if (null != myConfigObj) {
      sshPassConfirm = myConfigObj.getSshPassword();
    }
    return pwForDisplay(sshPassConfirm);
  }

  public void setSshPassConfirm(String sshPassConfirm) {
    // A null or marker confirm copies sshPass, so an untouched pair passes the mismatch check in
    // updateConfigObj. The copy uses whatever sshPass holds at that moment, so setSshPass must run
    // first.
    if ((null != sshPassConfirm) && (!sshPassConfirm.equals(fieldUntouchedPw))) {
      this.sshPassConfirm = sshPassConfirm;
    } else {
      this.sshPassConfirm = sshPass;
    }
    return;
  }

  /*******************************************************************
   *  runIdentification
   */
  public void setRunIdentification(String shouldRunId) {
    // Any non-null value, even "" or "false", turns identification on. Only an absent parameter,
    // null, turns it off.
    if (shouldRunId != null) {
      runIdentification = true;
    } else {
      runIdentification = false;
    }

    if (dbg.check(20)) {
      dbg.finer(new StringBuffer().append(" DPSB.setRunIdentification{}-- runIdentification=").append(runIdentification).toString());
    }
  }

  public void setSkipIdentification(String skipIt) {

    // "true", in any case, turns identification off. Any other text turns it on, and null throws
    // NullPointerException.
    if (skipIt.equalsIgnoreCase("true")) {
      runIdentification = false;
    } else {
      runIdentification = true;
    }

    if (dbg.check(20)) {
      dbg.finer(new StringBuffer().append(" DPSB.setSkipIdentification()-- skipIt=").append(skipIt).append(", runIdentification=").append(runIdentification).toString());
    }
  }

  public String getRunIdentification() {
    // Config-object only. In device mode it returns "checked" and resets runIdentification to
    // true.
    if (null != myConfigObj) {
      runIdentification = myConfigObj.getRunIdentification();
    } else {
      runIdentification = true;
    }
    String runIt;
    if (runIdentification) {
      runIt = "checked";
    } else {
      runIt = "";
    }
    if (dbg.check(20)) {
      dbg.finer(new StringBuffer().append(" DPSB.getRunIdentification() rtn \"").append(runIt).append("\"").toString());
    }

    return runIt;
  }

  // returns value of srcVarVal floored by allowedMin & ceiling allowedMax, as returned String
  // tgtVarName,srcVarName: strings that identifies the purpose of allowedMin/Max values and original sourceVal:
  public static String numCheck(String tgtVarName, String srcVarName, int srcVarVal, int allowedMin, int allowedMax) {
    // The same static channel the instances use, reached from this static method.
    final DebugSubsystem dbg = DeviceProtocolSettingsBean.dbg;

    // Clamps srcVarVal into the range. For example, 150 in 1 through 120 gives min(120, 150) =
    // 120, then max(1, 120) = 120, so "120", and a warning is logged because 120 differs from 150.
    int n = Math.max(allowedMin, Math.min(allowedMax, srcVarVal));
    String s = Integer.toString(n);

    if (dbg.check(10) && (n != srcVarVal)) {
      dbg.warning("  DPSB.numCheck()-- {0}={1} is outside of range ({2}-{3}) => set {4} to {5}", new Object[]{srcVarName, new Integer(srcVarVal), new Integer(allowedMin),
          new Integer(allowedMax), tgtVarName, s});
    }
    return s;
  }

  /*****************************************************************************
   * Various getter/setter for UNTOUCHED_PW_MARKER stuff
   ****************************************************************************/
  public String getUntouchedPwMarker() {
    // Returns the constant marker, not fieldUntouchedPw, so the page receives the marker even
    // after setUntouchedPwMarker has changed the comparison value.
    return UNTOUCHED_PW_MARKER;
  }

  // a stored password is shown as UNTOUCHED_PW_MARKER; the setters keep the stored value for it
  private String pwForDisplay(String pw) {
    // Null and "" pass through as they are, so an empty field stays empty on the page.
    return (null == pw || pw.equals("")) ? pw : UNTOUCHED_PW_MARKER;
  }

  public void setUntouchedPwMarker(String pw) {
    // Only the length is logged, never the text. A null argument throws NullPointerException at
    // length().
    this.fieldUntouchedPw = pw;
    dbg.finer("  DPSB.setUntouchedPwMarker()-- marker.len={0}", new Object[]{String.valueOf(pw.length())});
  }

  /**
   * Returns the <code>Class</code> object for the given class name.
   *
   * @param className
   *          the name of the class to return
   * @return the <code>Class</code> object corresponding to <code>className</code>.
   */
  static Class classForName(String className) {
    // Called once from the dbg initializer. A missing class surfaces as NoClassDefFoundError
    // carrying the original message.
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // rethrow any ClassNotFoundException as a NoClassDefFoundError
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
