/*
 * Serves remote management operations as public methods that take a logon token from logon,
 * logonAsRoot or logonAsRootWithCertificate. Most operations first call validateLogonToken, which
 * looks the token up in MxpiLogonSessionStore, enforces the isValidURL validation and the
 * mutual-SSL port rule, and extends the session's expiry; many then call checkPrivilege against
 * the user's stored privileges. Work is delegated to static helpers in MxpiPEUtil and lmBean, to
 * core controllers and managers, or to an MxSessionClientImpl that is started for the token's user
 * and closed through endSession. Results are converted into Mxpi transfer types for marshalling,
 * and batch node operations collect per-item faults as strings instead of failing outright. The
 * only instance field is a lazily built set of hardware attribute names used when merging node
 * attributes, so that set is shared by every call made on one instance.
 */
package com.hp.mx.soap.v5_0.server;

import com.hp.mx.cli.utilities.MxCLIWebLaunchHandler;
import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.alertmanager.UndefinedAlertTypeException;
import com.hp.mx.core.alertmanager.receivers.CpqEvent;
import com.hp.mx.core.authorizationmanager.MxUnauthorizedUserException;
import com.hp.mx.core.client.AlertClient;
import com.hp.mx.core.client.DiscoveryClient;
import com.hp.mx.core.client.MpoClient;
import com.hp.mx.core.client.MxCollectionClient;
import com.hp.mx.core.client.MxGroupClient;
import com.hp.mx.core.client.MxJobClient;
import com.hp.mx.core.client.MxNodeClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxSessionClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.client.TaskClient;
import com.hp.mx.core.collectionmanager.MxCollection;
import com.hp.mx.core.collectionmanager.MxCollectionConstants_t;
import com.hp.mx.core.collectionmanager.MxCollectionMember;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.group.MxGroupName;
import com.hp.mx.core.jobmanager.MxJobManager;
import com.hp.mx.core.jobmanager.MxJobState_t;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.DeviceStatusSource;
import com.hp.mx.core.nodemanager.DeviceStatusType;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxInvalidNodeOperationException;
import com.hp.mx.core.nodemanager.MxInvalidOsRevisionException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.MxNodeName;
import com.hp.mx.core.nodemanager.MxNodeRelationship;
import com.hp.mx.core.nodemanager.MxUndefinedNodeException;
import com.hp.mx.core.nodemanager.NodeAssociations;
import com.hp.mx.core.nodemanager.NodeAssociationsManager;
import com.hp.mx.core.nodemanager.NodeAssociationsPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatus;
import com.hp.mx.core.nodemanager.NodeStatusManager;
import com.hp.mx.core.nodemanager.NodeStatusPersistenceException;
import com.hp.mx.core.nodemanager.NodeStatusSourceManager;
import com.hp.mx.core.objectmodel.MxGUID;
import com.hp.mx.core.objectmodel.MxInvalidGUIDError;
import com.hp.mx.core.objectmodel.MxNameValuePair;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.objectmodel.MxObjectName;
import com.hp.mx.core.protocol.snmp.mibmgr.mibcompiler.MibCompilerShell;
import com.hp.mx.core.querymanager.Query;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUndefinedUserException;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.core.taskmanager.CommandToolParameters;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandler;
import com.hp.mx.core.taskmanager.MxRemoteWebLaunchHandlerProxy;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.core.taskmanager.MxRunnableTaskFactory;
import com.hp.mx.core.taskmanager.MxRunnableWebLaunchTask;
import com.hp.mx.core.taskmanager.MxWebLaunchHandler;
import com.hp.mx.core.taskmanager.ScheduleObject;
import com.hp.mx.core.taskmanager.TaskName;
import com.hp.mx.core.taskmanager.TaskObject;
import com.hp.mx.core.taskmanager.UndefinedTaskException;
import com.hp.mx.core.toolmanager.MxTool;
import com.hp.mx.core.toolmanager.MxToolName;
import com.hp.mx.core.toolmanager.filter.MxInvalidFilterException;
import com.hp.mx.core.wmiproxymanager.CIMOMMAO;
import com.hp.mx.core.wmiproxymanager.ManagementAgentObject;
import com.hp.mx.core.wmiproxymanager.ManagementPathObject;
import com.hp.mx.core.wmiproxymanager.ManagementRouteObject;
import com.hp.mx.core.wmiproxymanager.MxUndefinedMpoException;
import com.hp.mx.dtf.MxTargetOutput;
import com.hp.mx.dtf.MxTargetStatus;
import com.hp.mx.exceptions.MxError;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxCredential;
import com.hp.mx.portal.core.MxObjSelections;
import com.hp.mx.portal.help.MxMasterIndex;
import com.hp.mx.portal.lm.Certificate;
import com.hp.mx.portal.lm.lmBean;
import com.hp.mx.portal.ui.MxPopups;
import com.hp.mx.portaljob.MxPortalJobData;
import com.hp.mx.portaljob.MxPortalJobManager;
import com.hp.mx.security.SsoProperty;
import com.hp.mx.soap.v5_0.ejb.SoapBeanClient;
import com.hp.mx.soap.v5_0.server.extendedAttribute.DataExtractor;
import com.hp.mx.utilities.MxFileSecurity;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.MxServerProperty;
import com.hp.mx.utilities.XeDateAndTime;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.osinterfaces.MxOS;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.StringTokenizer;
import org.apache.axis.MessageContext;
import org.apache.catalina.util.HexUtils;
import org.apache.commons.codec.base64.Base64;

/**

Methods implementing the Web Service Operations are defined here.
    */
public class MxpiMain
{
  private static final String TRACER_NAME = "MxpiMain";
  /**
   * Shared tracer for the whole class: methods send caught exceptions, enter and exit records and
   * log lines here, and it is the only place where the original cause of many rewrapped exceptions
   * is kept.
   */
  private static final MxTracer DEBUG = new MxTracer(MxpiMain.class);

  private static final String RootTrustFilename = "RootTrustList.txt";

  /**
   * Public, static and mutable: when set to true, several methods print diagnostics and stack
   * traces to standard output as well as to the tracer. Because it is static, changing it affects
   * every instance and every concurrent request.
   */
  public static boolean PE_G_Debug = false;




  // Hashset for get/set hw/sw attributes of a node
  private HashSet hwAttributesSet = null;

  private static final String test_cimomHostName = "__TestCimomHost__";

  /**
   * Resolves a user by wrapping the name in MxUserName and MxObjectID and asking the default user
   * controller. Any MxException raised while building the ID or fetching the user, an unknown name
   * included, is swallowed and turned into null, so callers such as hasPrivilege must treat null
   * as "not found" and report it themselves.
   */
  static MxUser getUserByName(String userName)
  {
    MxUser m_user = null;
    try {
      MxUserName uName = new MxUserName(userName);
      MxObjectID uID = new MxObjectID(uName);
      m_user = MxUserController.getDefaultController().getUser(uID);
    }
    catch (MxException e)
    {
       m_user = null;
    }
    return m_user;
  }




  /**
   * Requires a valid token and FULL_RIGHTS, then enables or disables the named status column
   * through MxpiPEUtil depending on Install. A null ColumnName skips the helper entirely and
   * returns false, so false can mean either that nothing was attempted or that the helper itself
   * reported false.
   */
  public boolean setStatusColumnInstallState(String logonToken, String ColumnName, boolean Install) throws Exception
  {
    String ret = null;
    boolean ret_boolean = false;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi pvaDecode user has insufficient privileges for operation\r\n");
    // The null test guards only the helper call; token and privilege checks above have already
    // run, so an unauthorised caller is refused even when ColumnName is null.
    if (ColumnName != null)
    {
      if (Install)
      {
        ret_boolean = MxpiPEUtil.PEsetStatusColumnEnable(ColumnName);
      }
      else
      {
        ret_boolean = MxpiPEUtil.PEsetStatusColumnDisable(ColumnName);
      }
    }
    return ret_boolean;
  }




  /**
   * Reads the install state of one status column through MxpiPEUtil after the same token and
   * FULL_RIGHTS checks as the setter. A null column name returns false without consulting the
   * helper, which callers cannot tell apart from "not installed".
   */
  public boolean getStatusColumnInstallState(String logonToken, String ColumnName) throws Exception
  {
    String ret = null;
    boolean ret_boolean = false;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi pvaDecode user has insufficient privileges for operation\r\n");
    if (ColumnName != null)
    {
        ret_boolean = MxpiPEUtil.PEgetStatusColumnInstallState(ColumnName);
    }
    return ret_boolean;
  }




  /**
   * Joins the string fragments in index order into one string and hands it to
   * MxpiPEUtil.PEpvaDecode, returning that helper's result. Accepting an array lets a SOAP client
   * split a long payload across several elements; the order of elements is preserved exactly.
   */
  public String pvaDecode(String logonToken, String[] DecodeBuffer) throws Exception
  {
    String ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi pvaDecode user has insufficient privileges for operation\r\n");
    // Returns null without calling the helper when the array is null or empty or when its first
    // fragment is null or empty. Only the first fragment is tested: a later null element is still
    // appended, and string concatenation turns it into the four characters "null".
    if ((DecodeBuffer == null) || (DecodeBuffer.length <= 0) || (DecodeBuffer[0] == null) || (DecodeBuffer[0].length() <= 0))
    {
      return ret;
    }
    String LongString = "";
    for (int s_index = 0; s_index < DecodeBuffer.length; s_index++)
    {
      LongString = LongString + DecodeBuffer[s_index];
    }
    // The joined string is passed whole; nothing is trimmed or split again, so any separators the
    // client inserted between fragments become part of the input.
    ret = MxpiPEUtil.PEpvaDecode(LongString);
    return ret;
  }




  /**
   * Mirror of pvaDecode for the encoding direction: same FULL_RIGHTS requirement, same rule that
   * an empty or missing first fragment returns null, and the same in-order concatenation before
   * MxpiPEUtil.PEpvaEncode is called.
   */
  public String pvaEncode(String logonToken, String[] EncodeBuffer) throws Exception
  {
    String ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi pvaEncode user has insufficient privileges for operation\r\n");
    if ((EncodeBuffer == null) || (EncodeBuffer.length <= 0) || (EncodeBuffer[0] == null) || (EncodeBuffer[0].length() <= 0))
    {
      return ret;
    }
    String LongString = "";
    for (int s_index = 0; s_index < EncodeBuffer.length; s_index++)
    {
      LongString = LongString + EncodeBuffer[s_index];
    }
    ret = MxpiPEUtil.PEpvaEncode(LongString);
    return ret;
  }




  /**
   * Stores a whole patch entitlement XML document for SystemName. Fragments are joined in order,
   * converted to bytes and handed to PEsetPatchEntitlementList, whose result string is returned.
   * Unlike the append, update and create methods below, the system name is not checked against the
   * node controller first.
   */
  public String setPatchEntitlementList(String logonToken, String SystemName, String[] XMLBuffer) throws Exception
  {
    String ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi setPatchEntitlementList user has insufficient privileges for operation\r\n");
    if ((XMLBuffer == null) || (XMLBuffer.length <= 0) || (XMLBuffer[0] == null) || (XMLBuffer[0].length() <= 0))
    {
      return ret;
    }
    String LongString = "";
    for (int s_index = 0; s_index < XMLBuffer.length; s_index++)
    {
      LongString = LongString + XMLBuffer[s_index];
    }
    // Encoded explicitly as UTF-8 here; the append, update and create paths below call getBytes()
    // without a charset, so they use the platform default encoding.
    ret = MxpiPEUtil.PEsetPatchEntitlementList(SystemName, LongString.getBytes("UTF-8"));
    return ret;
  }




  /**
   * Read-modify-write on one system's entitlement list: the system name must resolve to a node,
   * the stored XML is fetched, PEappendPatchEntitlementListXML adds an entry built from the six
   * patch fields, and the changed XML is written back. The returned string is the result of the
   * final write, not the XML.
   */
  public String appendPatchEntitlementList(String logonToken, String patchSystemName, String patchId, String patchOperationType, String patchStatus, String patchDate, String patchRollback) throws Exception
  {
    String ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi appendPatchEntitlementList user has insufficient privileges for operation\r\n");
    // The controller is fetched only to prove that the name is known; the MxNode found is not used
    // later in this method.
    MxNodeController myMxNodeController = MxNodeController.getDefaultController();
    MxNode myMxNode = new MxNode();
    try
    {
      // Accepts either a node name or a host name. Any exception here, not only an unknown-node
      // error, is reported with the same "system name is unknown" message; the real cause reaches
      // only the tracer and, when PE_G_Debug is set, standard output.
      myMxNode = myMxNodeController.getNodeByNodeOrHostName(patchSystemName);
    }
    catch (Exception all_errors)
    {
      if (PE_G_Debug)
      {
        System.out.println(all_errors.getMessage());
        all_errors.printStackTrace();
      }
      DEBUG.exception(all_errors);
      ret = "Error, Mxpi appendPatchEntitlementList system name is unknown";
      throw new Exception(ret);
    }
    // ret is reused for each stage: first the stored XML text, then the modified XML, and finally
    // the setter's result, which is what the caller receives.
    ret = MxpiPEUtil.PEgetPatchEntitlementList(patchSystemName);
    // The stored text is turned into bytes with the platform default charset before being
    // modified; the write-back below uses the same default conversion.
    byte[] xmlData = ret.getBytes();
    ret = MxpiPEUtil.PEappendPatchEntitlementListXML(xmlData, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
    ret = MxpiPEUtil.PEsetPatchEntitlementList(patchSystemName, ret.getBytes());
    return ret;
  }




  /**
   * Same read-modify-write sequence as appendPatchEntitlementList, with the same node-name check
   * and error handling, but the entry is applied to the stored XML with
   * PEsetPatchEntitlementListXML instead of the append helper.
   */
  public String updatePatchEntitlementList(String logonToken, String patchSystemName, String patchId, String patchOperationType, String patchStatus, String patchDate, String patchRollback) throws Exception
  {
    String ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi updatePatchEntitlementList user has insufficient privileges for operation\r\n");
    MxNodeController myMxNodeController = MxNodeController.getDefaultController();
    MxNode myMxNode = new MxNode();
    try
    {
      myMxNode = myMxNodeController.getNodeByNodeOrHostName(patchSystemName);
    }
    catch (Exception all_errors)
    {
      if (PE_G_Debug)
      {
        System.out.println(all_errors.getMessage());
        all_errors.printStackTrace();
      }
      DEBUG.exception(all_errors);
      ret = "Error, Mxpi updatePatchEntitlementList system name is unknown";
      throw new Exception(ret);
    }
    ret = MxpiPEUtil.PEgetPatchEntitlementList(patchSystemName);
    byte[] xmlData = ret.getBytes();
    // The modified XML returned by the helper is written straight back; if the stored list were
    // empty or missing, what the helper does with it is decided inside MxpiPEUtil.
    ret = MxpiPEUtil.PEsetPatchEntitlementListXML(xmlData, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
    ret = MxpiPEUtil.PEsetPatchEntitlementList(patchSystemName, ret.getBytes());
    return ret;
  }




  /**
   * Builds a new entitlement document from the patch fields with PEcreatePatchEntitlementListXML
   * and stores it for the system, without reading what was stored before. The system name must
   * still resolve to a node, exactly as in the append and update methods.
   */
  public String createPatchEntitlementList(String logonToken, String patchSystemName, String patchId, String patchOperationType, String patchStatus, String patchDate, String patchRollback) throws Exception
  {
    String ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi createPatchEntitlementList user has insufficient privileges for operation\r\n");
    MxNodeController myMxNodeController = MxNodeController.getDefaultController();
    MxNode myMxNode = new MxNode();
    try
    {
      myMxNode = myMxNodeController.getNodeByNodeOrHostName(patchSystemName);
    }
    catch (Exception all_errors)
    {
      if (PE_G_Debug)
      {
        System.out.println(all_errors.getMessage());
        all_errors.printStackTrace();
      }
      DEBUG.exception(all_errors);
      ret = "Error, Mxpi createPatchEntitlementList system name is unknown";
      throw new Exception(ret);
    }
    ret = MxpiPEUtil.PEcreatePatchEntitlementListXML(patchSystemName, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
    // As in the other writers, the returned string is the result of PEsetPatchEntitlementList, not
    // the generated XML.
    ret = MxpiPEUtil.PEsetPatchEntitlementList(patchSystemName, ret.getBytes());
    return ret;
  }




  /**
   * After the usual token, privilege and node-name checks, delegates entirely to
   * PEbuildPatchEntitlementList; unlike create, this method performs no separate store call and
   * returns the helper's result directly.
   */
  public String buildPatchEntitlementList(String logonToken, String patchSystemName, String patchId, String patchOperationType, String patchStatus, String patchDate, String patchRollback) throws Exception
  {
    String ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi buildPatchEntitlementList user has insufficient privileges for operation\r\n");
    MxNodeController myMxNodeController = MxNodeController.getDefaultController();
    MxNode myMxNode = new MxNode();
    try
    {
      myMxNode = myMxNodeController.getNodeByNodeOrHostName(patchSystemName);
    }
    catch (Exception all_errors)
    {
      if (PE_G_Debug)
      {
        System.out.println(all_errors.getMessage());
        all_errors.printStackTrace();
      }
      DEBUG.exception(all_errors);
      ret = "Error, Mxpi buildPatchEntitlementList system name is unknown";
      throw new Exception(ret);
    }
    ret = MxpiPEUtil.PEbuildPatchEntitlementList(patchSystemName, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
    return ret;
  }




  /**
   * Thin pass-through to MxpiPEUtil after token and FULL_RIGHTS checks; the array comes back
   * exactly as the helper produced it, null included.
   */
  public String[] getInstalledPatchesWithRollback(String logonToken) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi getInstalledPatchesWithRollback user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEgetInstalledPatchesWithRollback();
    return ret;
  }




  /**
   * Same pattern as getInstalledPatchesWithRollback: validation and FULL_RIGHTS first, then the
   * helper's array unchanged.
   */
  public String[] getInstalledPatches(String logonToken) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi getInstalledPatches user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEgetInstalledPatches();
    return ret;
  }




  /**
   * Passes the system name straight to the helper; unlike the entitlement writers, it is not first
   * resolved through the node controller.
   */
  public String[] getInstalledPatchesByNode(String logonToken, String patchSystemName) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi getInstalledPatchesByNode user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEgetInstalledPatchesByNode(patchSystemName);
    return ret;
  }




  /**
   * Reverse lookup from a patch id to the nodes that carry it, delegated to MxpiPEUtil after the
   * FULL_RIGHTS check.
   */
  public String[] getPatchedNodesByPatchId(String logonToken, String patchId) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi getPatchedNodesByPatchId user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEgetPatchedNodesByPatchId(patchId);
    return ret;
  }




  /**
   * Returns the stored entitlement XML text for SystemName as the helper provides it; the append
   * and update methods read through the same helper.
   */
  public String getPatchEntitlementList(String logonToken, String SystemName) throws Exception
  {
    String ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi getPatchEntitlementList user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEgetPatchEntitlementList(SystemName);
    return ret;
  }




  public String setStatusColumnVisibility(String logonToken, String ColumnName, boolean Expose) throws Exception
  {
    String ret = null;
    String dummy_return = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi setStatusColumnVisibility user has insufficient privileges for operation\r\n");
    ret = dummy_return;
    return ret;
  }




  public boolean getStatusColumnVisibility(String logonToken, String ColumnName) throws Exception
  {
    String ret = null;
    boolean dummy_return = true;
    validateLogonToken(logonToken).getMxUser();
    return dummy_return;
  }




  /**
   * Pass-through to PEsetStatusColumnState with the column name, the list of systems and up to
   * nine parallel value arrays. The arrays are forwarded positionally and unchanged, so the caller
   * must keep element i of each array aligned with SystemList[i] as the helper expects.
   */
  public String[] setStatusColumnState(String logonToken, String ColumnName, String[] SystemList, String[] ColumnStatus, String[] Column2, String[] Column3, String[] Column4, String[] Column5, String[] Column6, String[] Column7, String[] Column8, String[] Column9) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi setStatusColumnState user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEsetStatusColumnState(ColumnName, SystemList, ColumnStatus, Column2, Column3, Column4, Column5, Column6, Column7, Column8, Column9);
    return ret;
  }




  /**
   * Reading column state requires only a valid, validated session; no privilege is checked, unlike
   * setStatusColumnState, which demands FULL_RIGHTS.
   */
  public String[] getStatusColumnState(String logonToken, String ColumnName, String[] SystemList) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    ret = MxpiPEUtil.PEgetStatusColumnState(ColumnName, SystemList);
    return ret;
  }




  /**
   * Writes many status columns for a list of systems in one call; every parallel array is
   * forwarded positionally to PEsetldStatusColumnState after FULL_RIGHTS is confirmed. The
   * overload below adds a Warning array between Minor and executive, so SOAP callers must match
   * the parameter order of the overload they target exactly.
   */
  public String[] setldStatusColumnState(String logonToken, String[] SystemList, String[] ldStatus, String[] NextScanName, String[] NextScanDate, String[] NextVulChk, String[] LastScanName, String[] LastScanDate, String[] LastVulChk, String[] Critical, String[] Major, String[] Minor, String[] executive, String[] detailed, String[] simple, String[] summary, String[] ports, String[] LPatchDate, String[] LPatchApplied, String[] LPatchRqd, String[] LPatchMiss) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi setldStatusColumnState user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEsetldStatusColumnState(SystemList, ldStatus, NextScanName, NextScanDate, NextVulChk, LastScanName, LastScanDate, LastVulChk, Critical, Major, Minor, executive, detailed, simple, summary, ports, LPatchDate, LPatchApplied, LPatchRqd, LPatchMiss);
    return ret;
  }




  /**
   * Read counterpart of setldStatusColumnState; like getStatusColumnState it checks only the token
   * and returns the helper's two-dimensional array unchanged.
   */
  public String[][] getldStatusColumnState(String logonToken, String[] SystemList) throws Exception
  {
    String[][] ret = null;
    validateLogonToken(logonToken);
    ret = MxpiPEUtil.PEgetldStatusColumnState(SystemList);
    return ret;
  }




  /* setldStatusColumnState variant that also takes a Warning column */
  public String[] setldStatusColumnState(String logonToken, String[] SystemList, String[] ldStatus, String[] NextScanName, String[] NextScanDate, String[] NextVulChk, String[] LastScanName, String[] LastScanDate, String[] LastVulChk, String[] Critical, String[] Major, String[] Minor, String[] Warning, String[] executive, String[] detailed, String[] simple, String[] summary, String[] ports, String[] LPatchDate, String[] LPatchApplied, String[] LPatchRqd, String[] LPatchMiss) throws Exception
  {
    // Identical checks to the shorter overload; the only difference is the extra Warning array
    // forwarded to the matching helper overload.
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi setldStatusColumnState user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEsetldStatusColumnState(SystemList, ldStatus, NextScanName, NextScanDate, NextVulChk, LastScanName, LastScanDate, LastVulChk, Critical, Major, Minor, Warning, executive, detailed, simple, summary, ports, LPatchDate, LPatchApplied, LPatchRqd, LPatchMiss);
    return ret;
  }




  /**
   * Second read variant for the same columns, delegating to PEgetldStatusColumnStateA; only the
   * token is checked.
   */
  public String[][] getldStatusColumnStateA(String logonToken, String[] SystemList) throws Exception
  {
    String[][] ret = null;
    validateLogonToken(logonToken);
    ret = MxpiPEUtil.PEgetldStatusColumnStateA(SystemList);
    return ret;
  }




  /**
   * Writes a binary file sent as Base64 text. The request is audited first with the target file
   * name, the fragments are joined and decoded, missing parent directories are created, and the
   * bytes are written through PEwriteBinaryBuffer, whose result string is returned. A relative
   * UploadFileName resolves against the process working directory.
   */
  public String uploadBinary(String logonToken, String UploadFileName, String[] UploadBuffer) throws Exception
  {
    String ret = null;
    // validateLogonToken must run before checkPrivilege: it is what rejects unknown or not yet
    // validated tokens and extends the session, whereas checkPrivilege only consults the user's
    // stored privileges.
    MxUser current_mxuser = validateLogonToken(logonToken).getMxUser();
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi uploadBinary user has insufficient privileges for operation\r\n");
    String userNameForLog = current_mxuser.getNameString();
    String action = "MX_RUN";
    String message = "HP SIM SOAP API Request uploadBinary Filename=" + UploadFileName;
    // The log action is fetched reflectively from a public static field of MxLogAction_t; a name
    // that does not match a field would raise NoSuchFieldException before anything is written.
    MxLog log = new MxLog(userNameForLog, (MxLogAction_t)MxLogAction_t.class.getField(action).get(null), MxLogType_t.MX_APPLICATION, message);
    // A fresh log client is created for this single entry, and finishLogThread is called right
    // after adding it, so each request uses and finishes its own logger rather than sharing one.
    MxLogSessionClient logger = new MxLogSessionClientImpl(false, MxLogSessionClientImpl.DEFAULT_RETRY_NUM);
    logger.addLogEntry(log);
    logger.finishLogThread();
    int bufindex = 0;
    String SourceStr = "";
    for (bufindex = 0; bufindex < UploadBuffer.length; bufindex++)
    {
      SourceStr = SourceStr + UploadBuffer[bufindex];
    }
    byte[] encodedBytes = null;
    new Base64();
    encodedBytes = SourceStr.getBytes();
    // Decoding happens in memory; the length of the decoded array is passed on as the exact number
    // of bytes to write.
    byte[] DecodeUploadBuffer = Base64.decode(encodedBytes);
    File path = new File(UploadFileName);
    String absolutePath = path.getAbsolutePath();
    // The directory is everything before the last separator of the absolute path, e.g.
    // /data/in/file.bin gives /data/in. An absolute path always contains a separator, so
    // lastIndexOf cannot return -1 here.
    String directory = absolutePath.substring(0, absolutePath.lastIndexOf(File.separator));
    File d = new File(directory);
    // mkdirs also creates missing ancestors; its boolean result is not checked, so the write call
    // below is the first step that would notice a directory that could not be made.
    if (!d.isDirectory())
      d.mkdirs();
    ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteBinaryBuffer(UploadFileName, DecodeUploadBuffer, DecodeUploadBuffer.length);
    return ret;
  }




  /**
   * Text counterpart of uploadBinary: same audit entry and directory creation, but the fragments
   * are written as text by PEwriteActionDefBuffer without any Base64 decoding, and that helper's
   * result string is returned.
   */
  public String uploadText(String logonToken, String UploadFileName, String[] UploadBuffer) throws Exception
  {
    String ret = null;
    MxUser current_mxuser = validateLogonToken(logonToken).getMxUser();
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi uploadText user has insufficient privileges for operation\r\n");
    String userNameForLog = current_mxuser.getNameString();
    String action = "MX_RUN";
    String message = "HP SIM SOAP API Request uploadText Filename=" + UploadFileName;
    MxLog log = new MxLog(userNameForLog, (MxLogAction_t)MxLogAction_t.class.getField(action).get(null), MxLogType_t.MX_APPLICATION, message);
    MxLogSessionClient logger = new MxLogSessionClientImpl(false, MxLogSessionClientImpl.DEFAULT_RETRY_NUM);
    logger.addLogEntry(log);
    logger.finishLogThread();
    File path = new File(UploadFileName);
    String absolutePath = path.getAbsolutePath();
    String directory = absolutePath.substring(0, absolutePath.lastIndexOf(File.separator));
    File d = new File(directory);
    if (!d.isDirectory())
      d.mkdirs();
    ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteActionDefBuffer(UploadFileName, UploadBuffer);
    return ret;
  }

	/**
	 * Joins dirPath and fileName and refuses the result when its canonical form does not lie
	 * inside the canonical form of dirPath. Canonicalisation resolves ".." segments and symbolic
	 * links, so a name such as "a/../../x" is refused with an IOException. The joined,
	 * non-canonical path is returned, so callers keep the form they built.
	 */
	private static String pathInDir(String dirPath, String fileName) throws IOException {
		String fullPath = dirPath + File.separator + fileName;
		String base = new File(dirPath).getCanonicalPath();
		String target = new File(fullPath).getCanonicalPath();
		// The separator is appended before the startsWith test so that a sibling directory is not
		// mistaken for the base: for base /opt/tools the prefix is /opt/tools/, and /opt/tools2/x
		// is rejected. A root base already ends with the separator, hence the check.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// Equality with the base itself is accepted, which is what happens for an empty fileName
		// or ".".
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("Error, Mxpi file name is outside its directory: " + fileName);
		}
		return fullPath;
	}


	/**
	 * Runs a command line on the server after a FULL_RIGHTS check and an audit entry recording the
	 * command text. PEexecCommand returns a three-element array read here as exit value, standard
	 * output and standard error. Success is recognised only when the error element equals the
	 * exact text in Good_Return_Value; then the whole array is returned, otherwise an exception
	 * embeds output, error and exit value between tag-like markers.
	 */
	public String [] hpsimExec (String logonToken, String command) throws Exception {

	// command		command string for hpsimExec method

    // validate the session token
    MxUser current_mxuser = validateLogonToken(logonToken).getMxUser();

    // make sure we have sufficient rights to execute
    checkPrivilege(
        logonToken,
        MxSubjectPrivilege.FULL_RIGHTS,
        "Error, Mxpi hpsimExec user has insufficient privileges for operation\r\n");

 // The audit entry is written before the command runs, so a command that later fails or throws is
 // still recorded.
 String UserName = current_mxuser.getNameString();
  String Action = "MX_RUN";
  String Message =  "HP SIM SOAP API Request hpsimExec command=" + command;
  // the log action is looked up by its field name
  MxLog logEntry = new MxLog(UserName,(MxLogAction_t) MxLogAction_t.class.getField(Action).get(null),MxLogType_t.MX_APPLICATION,Message);
  MxLogSessionClient mysession = new MxLogSessionClientImpl(false, MxLogSessionClientImpl.DEFAULT_RETRY_NUM);
  mysession.addLogEntry(logEntry);
  mysession.finishLogThread();

		String error_ret = "Error, Mxpi hpsimExec request failed\r\n";
		String [] ret = {null,null,null};
		// The command array holds the command text and an empty second element; both are passed to
		// PEexecCommand unchanged, and how they are used is decided there.
		String [] commands = {command,""};
		String [] outlist = null;
		MxpiPEUtil RunCommandObject = new MxpiPEUtil();
		outlist = RunCommandObject.PEexecCommand(commands);
		String Good_Return_Value = new String("Error Port  =  \r\n");
		// The comparison is exact, including the double spaces and the trailing CRLF, so any
		// additional text on the error stream is treated as failure even if the exit value is
		// zero.
		if( outlist[2].equals(Good_Return_Value) ) {
			ret = outlist;
			return (ret );
		} else {
			throw new Exception(error_ret +"\r\n" +
				"<stdout>" + outlist[1] + "</stdout>" +"\r\n" +
				"<stderr>" + outlist[2] + "</stderr>" +"\r\n" +
				"<exitcode>" + outlist[0] + "</exitcode>" +"\r\n"
				);
		}
	}

	/**
	 * Writes tool-related files and, for a plain tool registration, runs a command-line
	 * registration program. The switch string selects the branch by substring search: -aa writes
	 * an action file plus optional props files and returns null, -ahtm writes a help file
	 * (Base64-decoded when -abin is also present), -ar removes an action file, and anything else
	 * writes a tool definition and props into the TOOL directory and then runs mxtool, mxquery or
	 * mxtask on it.
	 */
	public String registerTool (String logonToken,
		String ToolFileName,
		String ToolCLISwitches,
		String [] ToolDefBuffer,
		String [] ToolPropsFileNames,
		String [] ToolPropsFileBuffers
		) throws Exception
	{
	// ToolFileName						name of tool file
	// ToolCLISwitches					CL switches for registering the tool
	// ToolDefBuffer						String[] if CDATA in XML data
	// ToolPropsFileNames			String []	if CDATA in XML data
	// ToolPropsFileBuffers		String []	if CDATA in XML data

		if (PE_G_Debug) {
			System.out.println( "Entering registerTool");
			System.out.println( "ToolFileName.length=" + ToolFileName.length());
			if ( ToolFileName != null ) {
			System.out.println( "ToolFileName=" + ToolFileName );
			} else {
			System.out.println( "ToolFileName=null" );
			}
			System.out.println( "ToolCLISwitches=" + ToolCLISwitches);
			if ( ToolDefBuffer != null && ToolDefBuffer[0] != null ) {
			System.out.println( "ToolDefBuffer[0]=" + ToolDefBuffer[0]);
			}
			if ( ToolPropsFileNames != null  ) {
				if ( ToolPropsFileNames[0] != null ) {
				System.out.println( "ToolPropsFileNames[0]=" + ToolPropsFileNames[0]);
				} else {
				System.out.println( "ToolPropsFileNames[0]=null" );
				}
			} else {
				System.out.println( "ToolPropsFileNames=null" );
			}
			if ( ToolPropsFileBuffers != null ) {
				if ( ToolPropsFileBuffers[0] != null ) {
				System.out.println( "ToolPropsFileBuffers[0]=" + ToolPropsFileBuffers[0]);
				} else {
				System.out.println( "ToolPropsFileBuffers[0]=null" );
				}
			} else {
				System.out.println( "ToolPropsFileBuffers=null" );
			}
		}
		// validate the session token
		validateLogonToken(logonToken);

		// make sure we have sufficient rights to execute
		checkPrivilege(
			logonToken,
			MxSubjectPrivilege.TOOL_MODIFICATION_PRIVILEGE,
			"Error, Mxpi registerTool user has insufficient privileges for operation\r\n");

		String [] return_strings = {
		"registerTool Completed Successfully\r\n",	// [0]
		"    Logon Token = "	+ logonToken	 + "\r\n",		// [1]
		"    Tool Filename = "	+ ToolFileName	 + "\r\n",		// [2]
		"    Tool CLI Switches = "	+ ToolCLISwitches + "\r\n",		// [3]
		"    Tool def array Buffer = \n"												// [4]
		};

		// Prefix for the exception thrown when the registration program reports failure; the
		// program's error text is appended to it.
		String error_ret = "Error, Mxpi registerTool request failed\r\n";
		String ret = null;

		// Get the tool file area
		File myPath = MxPathProperty.getExpandedPath("TOOL");
		// The configured TOOL directory is canonicalised so that pathInDir compares resolved paths
		// on both sides.
		String ToolDefFullDirPath = myPath.getCanonicalPath();
		File myPath2 = MxPathProperty.getExpandedPath("BIN");
		String LbinFullPath = myPath2.getCanonicalPath();
		// Throws IOException before any file is written when ToolFileName would leave the tool
		// directory, e.g. "../bin/x". This path is also built for the -aa, -ahtm and -ar branches,
		// so a bad name stops them too.
		String ToolFullFilePath = pathInDir(ToolDefFullDirPath, ToolFileName);
		// Default registration program; the two substring tests that follow swap it for mxquery
		// when -aq is present or for mxtask when -atask is present.
		String MxtoolLbinFilePath = LbinFullPath + File.separator + "mxtool";

		// Check for a query
		if (ToolCLISwitches.indexOf("-aq") != -1) { MxtoolLbinFilePath = LbinFullPath + File.separator + "mxquery"; }
		// Tested after -aq, so when both switches appear the non-Windows path ends up running
		// mxtask.
		if (ToolCLISwitches.indexOf("-atask") != -1) { MxtoolLbinFilePath = LbinFullPath + File.separator + "mxtask"; }

		// Check for an action
		if (ToolCLISwitches.indexOf("-aa") != -1) {

			// Get the action file area
			File myActionPath = MxPathProperty.getExpandedPath("ACTION");
			String ActionDefFullDirPath = myActionPath.getCanonicalPath();
			// The action file takes the same file name but lives in the ACTION directory and is
			// confined there.
			String ActionFullFilePath = pathInDir(ActionDefFullDirPath, ToolFileName);
			// write the action file and return error messages
			ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteActionDefBuffer( ActionFullFilePath,	ToolDefBuffer );
			// The PEwriteBufferUtils helpers report failure by returning a message string and
			// success by returning null; each message is rethrown as is, so the SOAP caller sees
			// the helper's text.
			if ( ret != null) {
				throw new Exception( ret);
			}

			// write the props and return error messages
			if (ToolPropsFileNames != null && ToolPropsFileBuffers != null && ToolPropsFileNames.length == ToolPropsFileBuffers.length)
			{
				// Props files are written only when both arrays exist and have the same length; a
				// pair with a null name or a null buffer is skipped silently, and every props name
				// is confined to the same directory as the main file. The same rule is repeated in
				// the -ahtm and tool branches.
				for (
					int props_index = 0;
					ToolPropsFileNames.length > props_index;
					props_index++
				) {
					if ( ToolPropsFileNames[props_index] != null && ToolPropsFileBuffers[props_index] != null ) {
						String FullPropsFilePath = pathInDir(ActionDefFullDirPath, ToolPropsFileNames[props_index]);
						ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer(
							FullPropsFilePath,
							ToolPropsFileBuffers[props_index]
						);
						if ( ret != null) {
							throw new Exception( ret);
						}
					}
				}
			}

			// The action branch always returns null on success and never runs a registration
			// program.
			return(null);
		}

		// Check for a help text file
		else if (ToolCLISwitches.indexOf("-ahtm") != -1) {

			// Get the help text file area  MX_BASE_WEBADMIN_DIR
			File myActionPath = MxPathProperty.getExpandedFilePath( "MX_BASE_WEBADMIN_DIR", "/webapps/ROOT/mxportal/home/");
			// getExpandedFilePath joins the configured base directory with the fixed web sub-path;
			// canonicalising it lets pathInDir confine the help file name inside that area.
			String ActionDefFullDirPath = myActionPath.getCanonicalPath();
			String ActionFullFilePath = pathInDir(ActionDefFullDirPath, ToolFileName);

			// write the help text file and return error messages
			Base64 B64Obj = new Base64();
			// With -abin, only ToolDefBuffer[0] is read as Base64 text and decoded; any further
			// fragments are ignored, whereas the text path below writes the whole array.
			if (ToolCLISwitches.indexOf("-abin") != -1) {
				byte [] EncodedToolDefBuffer = ToolDefBuffer[0].getBytes();
				byte [] DecodeToolDefBuffer = B64Obj.decode( EncodedToolDefBuffer );
				ret =  MxpiPEUtil.PEwriteBufferUtils.PEwriteBinaryBuffer( ActionFullFilePath,	DecodeToolDefBuffer, DecodeToolDefBuffer.length);
			} else {
				ret =  MxpiPEUtil.PEwriteBufferUtils.PEwriteActionDefBuffer( ActionFullFilePath,	ToolDefBuffer );
			}
			if ( ret != null) {
				throw new Exception( ret);
			}

			// write the props and return error messages
			if (ToolPropsFileNames != null && ToolPropsFileBuffers != null && ToolPropsFileNames.length == ToolPropsFileBuffers.length)
			{
				for (
					int props_index = 0;
					ToolPropsFileNames.length > props_index;
					props_index++
				) {
					if ( ToolPropsFileNames[props_index] != null && ToolPropsFileBuffers[props_index] != null ) {
						String FullPropsFilePath = pathInDir(ActionDefFullDirPath, ToolPropsFileNames[props_index]);
						ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer(
							FullPropsFilePath,
							ToolPropsFileBuffers[props_index]
						);
						if ( ret != null) {
							throw new Exception( ret);
						}
					}
				}
			}

			// ret is null here, since any non-null helper result was thrown above.
			return(ret);
		}

		// Check for an action removal
		else if (ToolCLISwitches.indexOf("-ar") != -1) {
			// Get the action file area
			File myActionPath = MxPathProperty.getExpandedPath("ACTION");
			String ActionDefFullDirPath = myActionPath.getCanonicalPath();
			String ActionFullFilePath = pathInDir(ActionDefFullDirPath, ToolFileName);
			// remove the action file and return error messages
			ret = MxpiPEUtil.PEwriteBufferUtils.PEremoveActionDefBuffer( ActionFullFilePath	);
			// Removal uses the same null-on-success convention as the writers, so reaching the
			// return means the helper reported no error.
			if ( ret != null) {
				throw new Exception( ret);
			}
			return(ret);
		}

		// else this is a tool registration so just proceed

		// write the file and return error messages
		ret =  MxpiPEUtil.PEwriteBufferUtils.PEwriteToolDefBuffer(
			ToolFullFilePath,
			ToolDefBuffer
		);
		// A failed write of the tool definition aborts only when the switches contain -f;
		// otherwise the method carries on to the props files and the registration command, which
		// then works from whatever file is on disk.
		if ( ret != null && ToolCLISwitches.indexOf("-f") != -1 ) {
			throw new Exception( ret);
		}

		// write the props and return error messages
		if (ToolPropsFileNames != null && ToolPropsFileBuffers != null && ToolPropsFileNames.length == ToolPropsFileBuffers.length)
		{
			for (
				int props_index = 0;
				ToolPropsFileNames.length > props_index;
				props_index++
			) {
				if ( ToolPropsFileNames[props_index] != null && ToolPropsFileBuffers[props_index] != null ) {
					// Props files for a tool registration go into the TOOL directory, confined
					// there by pathInDir.
					String FullPropsFilePath = pathInDir(ToolDefFullDirPath, ToolPropsFileNames[props_index]);
					ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteToolPropsBuffer(
						FullPropsFilePath,
						ToolPropsFileBuffers[props_index]
					);
					if ( ret != null) {
						throw new Exception( ret);
					}
				}
			}
		}



		// Call mxtool to register tool
		if ( ToolCLISwitches == null ) { ToolCLISwitches = ""; }
		// On Windows the program is taken relative to the working directory as a bin\*.exe path
		// and the file argument becomes the quoted relative form tools\name, replacing the
		// absolute paths built earlier; both forms depend on the process working directory.
		String osName = System.getProperty("os.name");
		if(osName.startsWith("Windows")){
			// Here -aq is tested first, so when both -aq and -atask are present Windows runs
			// mxquery, the reverse of the earlier non-Windows selection.
			if (ToolCLISwitches.indexOf("-aq") != -1) { MxtoolLbinFilePath = ".\\bin\\mxquery.exe"; }
			else if (ToolCLISwitches.indexOf("-atask") != -1) { MxtoolLbinFilePath = ".\\bin\\mxtask.exe"; }
			else {MxtoolLbinFilePath = ".\\bin\\mxtool.exe"; }
			// The quotes keep a file name containing spaces together as one argument on the
			// command line.
			ToolFullFilePath = "\"tools\\" + ToolFileName + "\"";
		}

		// Strip out -aq and -atask
		if (ToolCLISwitches.indexOf("-aq") != -1) { ToolCLISwitches = ToolCLISwitches.replaceAll("-aq","   "); }
		// These two switches only choose the program; replaceAll swaps each for spaces so the
		// remaining switches stay separated. replaceAll treats its first argument as a regular
		// expression, which has no effect on these plain literals.
		if (ToolCLISwitches.indexOf("-atask") != -1) { ToolCLISwitches = ToolCLISwitches.replaceAll("-atask","   "); }

		if ( PE_G_Debug) {
			System.out.println( "ToolFileName.length=" + ToolFileName.length());
			if ( ToolFileName != null ) {
			System.out.println( "ToolFileName=>" + ToolFileName+"<-" );
			} else {
			System.out.println( "ToolFileName=null" );
			}
			if ( ToolFileName.equals(" ") ) {
			System.out.println( "ToolFileName=>" + ToolFileName+"<-, a space" );
			}
			if ( ToolFileName.equals(null) ) {
			System.out.println( "ToolFileName=>" + ToolFileName+"<-, .equals a null" );
			}
			if ( ToolFileName.equals("") ) {
			System.out.println( "ToolFileName=>" + ToolFileName+"<-, a empty String" );
			}
		}

		// This takes care of a general data query case, we do not want to
		// pass an empty string to execCommand as an argument
		if (
			ToolFileName == null || ToolFileName.equals("") || ToolFileName.equals(" ") || ToolFileName.length()<1
		) { ToolFileName = ""; ToolFullFilePath = "";}

		// The whole command is one string of program, switches and file path separated by spaces,
		// e.g. "/opt/bin/mxtool -f /opt/tools/x.xml"; when the file path was blanked above, the
		// string ends with a trailing space. How it is split into arguments is decided by
		// PEexecCommand.
		String [] commands = {MxtoolLbinFilePath +" "+ToolCLISwitches+" "+ToolFullFilePath,""};
		String [] outlist = null;
		MxpiPEUtil RunCommandObject = new MxpiPEUtil();
		outlist = RunCommandObject.PEexecCommand(commands);

		// outlist[0] = exit value
		// outlist[1] = stdout
		// outlist[2] = stderr

		String Good_Return_Value = new String("Error Port  =  \r\n");
		// Same error-stream test as hpsimExec; on failure only the error text is appended to the
		// exception, and on success null is returned rather than the program output.
		if( outlist[2].equals(Good_Return_Value) ) {
			ret = null;
			return (ret );
		} else {
			throw new Exception(error_ret + outlist[2]);
		}
	}

	/**
	 * Writes a MIB file into the MIB directory, compiles it with mcompile, then optionally imports
	 * a CFG file with mxmib. Each stage runs only when its inputs are non-null: the MIB stage
	 * needs the file name, buffer and compile switches; the CFG stage needs the CFG name and
	 * import switches. Any failure throws; success always returns null, even if neither stage ran.
	 * EVENT_MODIFICATION_PRIVILEGE is required.
	 */
	public String[] compileMIB(
		String logonToken,
		String MIB_FileName,
		String MIB_CompileSwitches,
		String CFG_FileName,
		String CFG_ImportSwitches,
		String [] MIBBuffer
	) throws Exception {
    // MIB_FileName							name of MIB file to write
    // MIB_CompileSwitches			CL switches for compiling the MIB
		// CFG_FileName							name of CFG to import into mxmib
		// CFG_ImportSwitches				mxmib switches for importing the CFG file
    // MIBBuffer									MIB file contents

    // validate the session token
    validateLogonToken(logonToken);

    // make sure we have sufficient rights to execute
    checkPrivilege(
        logonToken,
        MxSubjectPrivilege.EVENT_MODIFICATION_PRIVILEGE,
        "Error, Mxpi compileMIB insufficient privileges for operation\r\n");

		// Only ret[0] and ret[1] are ever read, as parts of exception messages; the array itself
		// is never returned to the caller.
		String [] ret = {
      "MIB Compilation Completed Successfully",	// [0]
      "CFG Import Completed Successfully",				// [1]
      MIB_FileName,															// [2]
      MIB_CompileSwitches,											// [3]
      CFG_FileName,															// [4]
      CFG_ImportSwitches,												// [5]
      "",
      "", "", "", "", ""};

    int while_index = 0;

	// Get mibs directory
  String MIBFullDirPath = MibCompilerShell.getMibDir();

  // Both programs are taken from the same BIN directory property; myPath and myPath2 resolve that
  // property twice.
  File myPath2 = MxPathProperty.getExpandedPath("BIN");
  String LbinFullPath = myPath2.getCanonicalPath();
  String MxcompileLbinFullFilePath = LbinFullPath + File.separator
  	+ "mcompile";

	File myPath = MxPathProperty.getExpandedPath("BIN");
  String BinFullPath = myPath.getCanonicalPath();
  String MxmibBinFullFilePath = BinFullPath + File.separator
  	+ "mxmib";

  // write the MIB if it is valid
  if (
  	MIB_FileName != null
  	&& MIBBuffer != null
  	&& MIB_CompileSwitches != null
  ) {

		String[] ret_output = null;
    // Confines the MIB file name to the MIB directory before anything is written; a name
    // containing ".." that leaves it throws IOException.
    String FullPathtoMIB = pathInDir(MIBFullDirPath, MIB_FileName);

    // Returns null on success or an array whose first element is the error message, which is what
    // gets thrown below.
    ret_output = MxpiPEUtil.PEwriteBufferUtils.PEwriteMIBBuffer(
      FullPathtoMIB,
      MIBBuffer);

	 // If results, throw exception
    if ( ret_output != null )
    {
      throw new Exception( ret_output[0]);
    }

		// Execute the compile command

		String [] outlist = null;

		MxpiPEUtil RunCommandObject = new MxpiPEUtil();

		String osName = System.getProperty("os.name");
		// On Windows the compiler is taken relative to the working directory and the MIB directory
		// is wrapped in quotes for the -d argument; MIBFullDirPath keeps those quotes for the rest
		// of the method.
		if(osName.startsWith("Windows")){
			MxcompileLbinFullFilePath = ".\\bin\\mcompile.exe";
  		MIBFullDirPath = "\"" + MIBFullDirPath + "\"";
		}

  	// One command string: compiler, caller switches, "-d" with the MIB directory, then the bare
  	// MIB file name, which the compiler is expected to find in that directory. This array has a
  	// single element, unlike the other PEexecCommand calls that add an empty second element.
  	String [] commands ={ MxcompileLbinFullFilePath
  		+ " "
  		+ MIB_CompileSwitches
  		+ " -d "
  		+ MIBFullDirPath
  		+ " "
  		+ MIB_FileName
  	};

		outlist = RunCommandObject.PEexecCommand(commands);

		// outlist[0] = exit value
		// outlist[1] = stdout
		// outlist[2] = stderr

		String Good_Return_Value = new String("Exit Value = 0\r\n");

		// Unlike the other command calls, success here is judged by the exit value element
		// matching the exact text in Good_Return_Value, not by the error stream.
		if( outlist[0].equals(Good_Return_Value) ) {
		} else {
			// Setting ret[1] records that the CFG import is skipped, and the throw makes it so:
			// the CFG stage is never reached after a failed compile, even when CFG arguments were
			// supplied.
			ret[0] = "Error, Mxpi compileMIB operation did not compile ";
			ret[1] = "mxmib import operation skipped";
			throw new Exception( ret[0] + ret[1] );
		}
	}

	// handle the cfg file data

	if (
		CFG_FileName != null
		&& CFG_ImportSwitches != null
	) {

		String [] outlist2 = null;
		MxpiPEUtil RunCommandObject2 = new MxpiPEUtil();

  	String FullPathtoCFG = MIBFullDirPath
      	+ File.separator + CFG_FileName;

		String osName = System.getProperty("os.name");
		if(osName.startsWith("Windows")){
			MxmibBinFullFilePath = ".\\bin\\mxmib.exe";
		}

    // mxmib receives the bare CFG_FileName rather than a full path, so where the file is looked
    // for depends on mxmib and the process working directory.
    String [] commands2 = { MxmibBinFullFilePath
    	+ " "
    	+ CFG_ImportSwitches
    	+ " "
    	+ CFG_FileName,""
    };

		outlist2 = RunCommandObject2.PEexecCommand(commands2);

		// outlist[0] = exit value
		// outlist[1] = stdout
		// outlist[2] = stderr

		String Good_Return_Value2 = new String("Error Port  =  \r\n");

		// Same exact error-stream test as hpsimExec; any other text means the import failed and
		// only a fixed message is thrown, without the program's output.
		if( outlist2[2].equals(Good_Return_Value2) ) {
		} else {
			ret[1] = "Error, Mxpi compileMIB mxmib operation Failed";
			throw new Exception( ret[1]);
		}

	}

	// Reached after both stages succeed or are skipped; the caller cannot tell from the return
	// value which stages ran.
	return null;
	}

	/**
	 * Creates one alert for a named node and returns its id. The type name must resolve through
	 * AlertController.getAlertType, the node through its node or host name, and the state and
	 * severity strings must match one of the listed words ignoring case. After the alert is
	 * stored, non-empty extended data is joined, dispatched to processExtendedEventData and saved
	 * as the alert's XML data. Only a valid token is required.
	 */
	public int addEvent( String logonToken,		// passed logonTokenfor session validation
		String EventNodename,											// nodename specified for alert
		String EventType,													// event type
		String EventSeverity,											// severity of the event
		String EventState,												// state of the event
		String [] EventExtendedData,							// extended data XML string passed
		int EventId																// currently not used
	) throws Exception {

    int returnAlertId = 0;

    // validate the session token
    validateLogonToken(logonToken);

		// Check for a nodename to work with
		if ( EventNodename == null ) {
		  throw new Exception("Error, Mxpi addEvent has no Nodename to associate event");
		}

		if (PE_G_Debug) { System.out.println("add Event for Node Lookup for " + EventNodename + "\r\n"); }

		// The outer catch turns every failure, including the specific type, node, state and
		// severity messages thrown inside, into one generic "error on adding Alert" exception, so
		// the caller never sees which check failed; details reach only the tracer.
		try {

			AlertController myAlertManager = AlertController.getDefaultController();
			AlertObject myAlertObject = new AlertObject();
			AlertTypeObject myAlertTypeObject = new AlertTypeObject();

			// lets create the AlertTypes object
			try {
				// An unknown type name is reported by UndefinedAlertTypeException and converted to
				// a message, which the outer catch then replaces.
				myAlertTypeObject = myAlertManager.getAlertType(EventType);
			}
			catch (UndefinedAlertTypeException e) {
				throw new Exception("Error, Mxpi addEvent invalid Event Type");
			}


			int myAlertType = 0;
			myAlertType = myAlertTypeObject.getEventTypeId();

			myAlertObject.setType( myAlertType );

			// The raw fragment array is attached to the alert object before insertion; the joined
			// form is handled separately after addAlert.
			myAlertObject.setExtendedData(EventExtendedData);

			// Get MxNodeController
			MxNodeController myMxNodeController = MxNodeController.getDefaultController();

			// create MxNode
			MxNode myMxNode = new MxNode();

			try {
				// The node may be named by node name or host name; only its device key is used, to
				// tie the alert to the device.
				myMxNode = myMxNodeController.getNodeByNodeOrHostName(EventNodename);
			} catch (Exception all_errors) {
				if (PE_G_Debug) { System.out.println(all_errors.getMessage());  all_errors.printStackTrace(); }
				DEBUG.exception(all_errors);
				throw new Exception("Error, Nodename not valid as an alert source");
			}

			// Find the nodename and get the device id
			int mydeviceID = 0;
			mydeviceID = myMxNode.getDeviceKey();

			// set the device key
			myAlertObject.setDeviceKey(mydeviceID);

			// Set the state
			if (EventState.equalsIgnoreCase("CLEARED"))    { myAlertObject.setState(AlertState.CLEARED.getEventStateId()); }
			else if ( EventState.equalsIgnoreCase("INPROGRESS"))  { myAlertObject.setState(AlertState.INPROGRESS.getEventStateId()); }
			else if ( EventState.equalsIgnoreCase("ACTIVE"))  { myAlertObject.setState(AlertState.ACTIVE.getEventStateId()); }
			else {
			  // State is checked before severity, and both checks come after the node lookup, so a
			  // bad state with a good node still fails before any alert is stored.
			  throw new Exception("Error, Mxpi addEvent invalid State");
			}

			// Set the severity
			if (EventSeverity.equalsIgnoreCase("CRITICAL"))    { myAlertObject.setSeverity(AlertSeverity.CRITICAL); }
			else if ( EventSeverity.equalsIgnoreCase("INFORMATIONAL"))  { myAlertObject.setSeverity(AlertSeverity.INFORMATIONAL); }
			else if ( EventSeverity.equalsIgnoreCase("MAJOR"))  { myAlertObject.setSeverity(AlertSeverity.MAJOR); }
			else if ( EventSeverity.equalsIgnoreCase("MINOR"))  { myAlertObject.setSeverity(AlertSeverity.MINOR); }
			else if ( EventSeverity.equalsIgnoreCase("OK"))  { myAlertObject.setSeverity(AlertSeverity.OK); }
			else if ( EventSeverity.equalsIgnoreCase("UNKNOWN"))  { myAlertObject.setSeverity(AlertSeverity.UNKNOWN); }
			else if ( EventSeverity.equalsIgnoreCase("WARNING"))  { myAlertObject.setSeverity(AlertSeverity.WARNING); }
			else {
			  throw new Exception("Error, Mxpi addEvent invalid Severity");
			}

			// addAlert returns the new notice id, used both as the return value and as the key
			// under which the XML data is stored below. If extended-data processing fails after
			// this point, the alert stays stored but the caller still receives the generic
			// exception and no id.
			int noticeId = myAlertManager.addAlert(myAlertObject);
			returnAlertId = noticeId;

			//  The extended data records for the selected alert object
			// Check for a valid array and members

			if (
				EventExtendedData != null
				&& EventExtendedData.length > 0
				&& EventExtendedData[0] != null
				&& EventExtendedData[0].length() > 0
			) {

				String LongString = "";
				// The alert's generated time, read after addAlert, is formatted by XeDateAndTime
				// and passed to the handlers as the received date and time.
				String receivedDateAndTime = XeDateAndTime.getXeDateAndTime(myAlertObject.getGenerated().getTime(), true );

				// Loop if you get a buffer string array
				for(int s_index=0;s_index<EventExtendedData.length;s_index++) {
					LongString = LongString + EventExtendedData[s_index];
				}

				// Handlers receive the joined text, the type name as given by the caller, and the
				// node name as given, not the resolved host name.
				processExtendedEventData(
					LongString,
					EventType,
					EventNodename,
					receivedDateAndTime,
					logonToken
				);

				// The joined text is stored under the new notice id so it can be retrieved with
				// the alert later.
				CpqEvent.storeEventXMLData (noticeId, LongString);

			}

			return(returnAlertId);
			}
			    	catch (Exception all_errors) {
				if (PE_G_Debug) { System.out.println(all_errors.getMessage());  all_errors.printStackTrace(); }
				DEBUG.finest("Error, Mxpi addEvent error on adding Alert");
				DEBUG.exception(all_errors);
				throw new Exception("Error, Mxpi addEvent error on adding Alert");
			}

	}

    /**
     * Calls the appropriate processing methods for events that contain
     * "extended data" other than simple event text.
     * @param EventNodename Name of the node that sent the event.
     * @param receivedDateAndTime Time the event was generated, in formatted form.
     * @param EventType Event type identifier.
     * @param logonToken String representing the token returned
     *  when user logged in.
     * @param longString The extended event data joined into one string.
     */
    private void
    processExtendedEventData(String longString, String EventType,
        String EventNodename, String receivedDateAndTime, String logonToken)
        throws UnsupportedEncodingException
    {
        MxpiPEUtil PEutil = new MxpiPEUtil();

        // Every payload goes through PEprocessEvent first, regardless of type; the type-specific
        // handlers below run in addition to it, never instead of it.
        PEutil.PEprocessEvent(longString.getBytes("UTF-8"));
        
        // These are separate if statements rather than else-if, but the type names differ, so at
        // most one handler runs; the match ignores case. Each handler gets the payload as UTF-8
        // bytes.
        if (EventType.equalsIgnoreCase("PVAInt1"))    // start scan event
        {
            PEutil.PEprocessPVAScanStartEvent(EventNodename, longString.getBytes("UTF-8"), receivedDateAndTime);
        }
        if (EventType.equalsIgnoreCase("PVAInt2"))    // completed scan
        {
            PEutil.PEprocessPVAScanCompletionEvent(EventNodename, longString.getBytes("UTF-8"), receivedDateAndTime);
        }
        if (EventType.equalsIgnoreCase("PVAInt5"))    // start patch install
        {
            PEutil.PEprocessPVAPatchFixStartEvent(EventNodename, longString.getBytes("UTF-8"), receivedDateAndTime);
        }
        if (EventType.equalsIgnoreCase("PVAInt6"))    // completed patch install
        {
            PEutil.PEprocessPVAPatchFixCompletionEvent(EventNodename, longString.getBytes("UTF-8"), receivedDateAndTime);
        }
        // This is the only handler that also receives the caller's logon token.
        if (EventType.equalsIgnoreCase("RDPInt9"))    // license received
        {
            PEutil.PEprocessLicenseEvent(logonToken, EventNodename, longString.getBytes("UTF-8"));
        }
    }

    /**
     * Adds an event.
     *  @param logonToken String obtained from a successful logon operation.
     *  @param EventNodename String representing managed node name.
     *  @param EventType String representing the event type.
     *  @param EventSeverity String representing EventSeverity e.g. "CRITICAL"
     *  @param EventState String representing EventState e.g. "OPEN"
     *  @param EventExtendedData String[] being event description passed in as individual Strings from axis.
     *  @return Always null.
     */
    public String
    addEvent(String logonToken,
             String EventNodename,
             String EventType,
             String EventSeverity,
             String EventState,
             String[] EventExtendedData
             )
        throws Exception
    {
        // Delegates with EventId 0 and discards the alert id that the int-returning overload
        // produces.
        addEvent(logonToken, EventNodename, EventType, EventSeverity, EventState, EventExtendedData, 0);
        return null;
    }
    
    /**
     * Adds many alerts in one call and returns one id per input event in the same order. An entry
     * becomes -1 when that event's type, node, state or severity cannot be resolved; the event is
     * then skipped without stopping the batch. Any other exception aborts the whole batch and is
     * rethrown with its message, and alerts already added stay added. eventExtendedData is matched
     * to events by index.
     */
    public int[]
    addEvents(String logonToken, MxpiEvent[] events, String[][] eventExtendedData)
        throws Exception
    {
        final int INVALID_ID = -1;
        // events must not be null: the array is sized here before the token is validated, so a
        // null array fails with a NullPointerException instead of a token error.
        int[] ids = new int[events.length];

        validateLogonToken(logonToken);
        try
        {
            AlertController alertCtrl = AlertController.getDefaultController();

            for (int i=0; i< events.length; i++)
            {
                // Each slot starts at zero and ends as either the new alert id or INVALID_ID.
                ids[i] = 0x0;
                AlertObject newAlert = new AlertObject();
                AlertTypeObject alertType = null;

                // Determine the alert type
                try
                {
                    // The string type name is preferred; the numeric type is tried only when no
                    // string is given or the string lookup returns null. If the string lookup
                    // throws instead, the catch below marks the event invalid without trying the
                    // numeric type.
                    if (null != events[i].getEventTypeString())
                    {
                        alertType = alertCtrl.getAlertType(events[i].getEventTypeString());
                    }
                    if (null == alertType)
                    {
                        alertType = alertCtrl.getAlertType(events[i].getEventType());
                    }
                    // Both the type object and its numeric id are set on the alert; the type
                    // object is used again later for its string id.
                    newAlert.setAlertTypeObj(alertType);
                    newAlert.setType(alertType.getEventTypeId());
                }
                catch (UndefinedAlertTypeException e)
                {
                    DEBUG.error("Bad alert type for:" + events[i].getDeviceName() + " " + events[i].getEventType());
                    ids[i] = INVALID_ID;
                    continue;
                }
                
                // getDeviceKeyForNode returns -1 for any lookup failure, so an unknown node name
                // marks the event invalid instead of aborting the batch.
                int deviceKey = getDeviceKeyForNode(events[i].getDeviceName());
                if (deviceKey == -1)
                {
                    DEBUG.error("Bad deviceKey for:" + events[i].getDeviceName() + " found: " + deviceKey);
                    ids[i] = INVALID_ID;
                    continue;
                }
                else
                {
                    newAlert.setDeviceKey(deviceKey);
                }
                
                // State resolves the same way as type: the string form first, then the numeric
                // form, and the event is marked invalid only when both give null.
                AlertState aState = null;
                if (null != events[i].getEventStateString())
                {
                    aState = AlertState.getState(events[i].getEventStateString());
                }
                if (null == aState)
                {
                    aState = AlertState.getState(events[i].getEventState());
                }
                if (null != aState)
                {
                    newAlert.setState(aState.getEventStateId());
                }
                else
                {
                    DEBUG.error("Bad state in AddEvents for device: " + events[i].getDeviceName() + " " + events[i].getEventState());
                    ids[i] = INVALID_ID;
                    continue;
                }

                // Severity follows the same string-then-numeric rule as state.
                AlertSeverity aSev = null;
                if (null != events[i].getEventSeverityString())
                {
                    aSev = AlertSeverity.getSeverity(events[i].getEventSeverityString());
                }
                if (null == aSev)
                {
                    aSev = AlertSeverity.getSeverity(events[i].getEventSeverity());
                }
                if (null != aSev)
                {
                    newAlert.setSeverity(aSev);
                }
                else
                {
                    DEBUG.error("Bad severity in AddEvents for device: " + events[i].getDeviceName() + " " + events[i].getEventSeverity());
                    ids[i] = INVALID_ID;
                    continue;
                }

                // Every invalid case has already continued the loop, so this branch is reached
                // only for events that resolved fully.
                if (ids[i] != INVALID_ID)
                {
                    newAlert.setAssignedTo(events[i].getAssignedTo());
                    newAlert.setComments(events[i].getComments());

                    // getEventTime is taken as epoch milliseconds and becomes the alert's
                    // generated time; the same value, formatted, is what the extended-data
                    // handlers receive as the received date.
                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(events[i].getEventTime());
                    newAlert.setGenerated(c);

                    ids[i] = alertCtrl.addAlert(newAlert);

                    if (eventExtendedData != null)
                    {
                        // Extended data is used only when an entry exists at the same index and is
                        // not null; a shorter array simply leaves the later events without any.
                        if (eventExtendedData.length > i &&
                            eventExtendedData[i] != null)
                        {
                        String[] longData = eventExtendedData[i];
                        StringBuffer sb = new StringBuffer(255);
                        for (int j = 0; j < longData.length; j++)
                        {
                            sb.append(longData[j]);
                        }

                        String receivedDateAndTime =
                            XeDateAndTime.getXeDateAndTime(
                              newAlert.getGenerated().getTime(),
                              true);

                        // alertType.getTypeIdStr() is passed as the type name, so handler dispatch
                        // by name works even when the caller supplied only a numeric type.
                        processExtendedEventData(sb.toString(),
                                                 alertType.getTypeIdStr(),
                                                 events[i].getDeviceName(),
                                                 receivedDateAndTime,
                                                 logonToken);
                        
                        // Stored under the id just assigned to this alert, in the same order as
                        // for addEvent.
                        CpqEvent.storeEventXMLData(ids[i], sb.toString());
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // The id array is discarded on this path; the caller gets only the message, not the
            // ids of alerts that were already created.
            DEBUG.exception(e);
            DEBUG.error("Cannot create new events in addEvents." + e.getMessage());
            throw new Exception("Cannot create new events: " + e.getMessage());
        }

        return ids;
    }
    
    /**
     * Returns the node's device key, or -1 when lookup by node or host name fails for any reason;
     * the cause is written to the tracer only and never reaches the caller.
     */
    private int getDeviceKeyForNode(String nodeName)
    {
        int deviceKey = -1;       // returned when no device key was found
        
        MxNode node = new MxNode();
        try
        {
            MxNodeController nodeCtrl = MxNodeController.getDefaultController();
            node = nodeCtrl.getNodeByNodeOrHostName(nodeName);
            deviceKey = node.getDeviceKey();
         }
        catch(Exception se)
        {
            DEBUG.exception(se);
        }
        return deviceKey;
    }

    /**
     * Creates a logon session entry for a user.
     *  @param username User name for user.
     *  @param password Password for user.
     *  @return String Representing the Logon Token to be validated in later calls
     *  to any MXPI API method.
     */
    public String
    logon(String username, String password)
        throws Exception
    {
        // Credential checking happens inside the session store's addLogonSession; whatever it
        // throws propagates unchanged, and on success the new session's token is returned.
        MxpiLogonSession logonSession =
            MxpiLogonSessionStore.getStore().addLogonSession(username, password);
        return logonSession.getLogonToken();
    }

    /**
     * Creates a session entry for root user. The caller must supply the
     * CMS private key.
     *  @param cmsPrivateKeyBytes CMS private key.
     *  @param username User name for user or null.
     *  @return String Representing the Logon Token to be validated in later calls
     *  to any MXPI API method.
     */
    public String
    logonAsRoot(byte[] cmsPrivateKeyBytes, String username)
        throws Exception
    {
        // Verify that the caller has the CMS private key
        if (!MxAuthenticate.isCMSPrivateKey(cmsPrivateKeyBytes))
            throw new Exception("Invalid root logon");

        // A null or empty name becomes mxadmin, so a caller holding the CMS private key obtains an
        // administrator session without naming a user.
        if ((username == null) || (username.equals("")))
            username = "mxadmin";
        
       //Store off this logon session and return the logon token
        MxpiLogonSession logonSession =
           MxpiLogonSessionStore.getStore().addLogonSession(username, true);
        // The session is marked validated at once, so it can be used without isValidURL, and it is
        // exempt from the mutual-authentication port check in validateLogonToken.
        logonSession.setValidated(true);
        logonSession.setSSLMutualAuthenticationRequired(false);
        return logonSession.getLogonToken();
    }

    /**
     * Creates a session entry for root user accessed using https.
     * Requires SSL mutual authentication and that the caller is in the
     * root trust list.
     *  @param username User name for user or null.
     *  @return String Representing the Logon Token to be validated in later calls
     *  to any MXPI API method.
     */
    public String
    logonAsRootWithCertificate(String username)
        throws Exception
    {
        // Same default user as logonAsRoot; here proof comes from the connection itself rather
        // than from a supplied key.
        if ((username == null) || (username.equals("")))
            username = "mxadmin";
        
       //Store off this logon session and return the logon token
        MxpiLogonSession logonSession =
           MxpiLogonSessionStore.getStore().addLogonSession(username, true);
        
        // Indicate that SSL mutual authentication must be used
        logonSession.setSSLMutualAuthenticationRequired(true);
        // The session is flagged as requiring mutual SSL before being validated, so the validation
        // call that follows checks that this very request arrived on the configured SSO port; it
        // is called with false because the session is not yet validated.
        String logonToken = logonSession.getLogonToken();
        
        // Validate the logon token without requiring an already validated session.
        validateLogonToken(logonToken, false);
        
        // Check that the caller is in the RootTrustList.txt file
        validateCallerInRootTrustList();
        
        // Marked validated only after both checks pass; if either throws, the session stays in the
        // store unvalidated and its token is never returned.
        logonSession.setValidated(true);
        
        // Return the logon token
        return logonToken;
    }
    
    /**
     * Validates that caller is in the list of machines trusted for root access. If so succeeds else throws
     * an exception indicating that access is forbidden.
     * @throws Exception if call not allowed for root access.
     */
    private void
    validateCallerInRootTrustList()
        throws Exception    
    {
        // One message for every refusal, whether the file is missing or the address is absent, so
        // the caller cannot tell the two apart.
        final String accessDeniedMessage = "Access denied: IP address is not trusted for root access.";
        
        // Get the caller IP address.
        MessageContext messageContext = MessageContext.getCurrentContext();
        // assert is active only when the JVM runs with assertions enabled; otherwise a missing
        // message context fails with a NullPointerException on the next line.
        assert(messageContext != null);
        // The caller address is the remoteaddr property of the current SOAP message context,
        // compared as text, so the file must hold each address in exactly the same form, one per
        // line, with no surrounding spaces.
        String ipaddress = messageContext.getProperty("remoteaddr").toString();

        // Open the root trust list file
        File configPath = MxPathProperty.getExpandedPath("CONFIG");
        File file = new File(configPath, "RootTrustList.txt");
        FileInputStream inStream = null;
        try
        {
            // A missing file means nobody is trusted: FileNotFoundException becomes the
            // access-denied message.
            inStream = new FileInputStream(file);
        }
        catch(FileNotFoundException ex)
        {
            throw new Exception(accessDeniedMessage);
        }

        // Loop over root trust list file entries comparing each entry to the caller IP address.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
        String s;
        // Each line is compared with equals, so blank lines or comment lines simply never match.
        while ((s = reader.readLine()) != null) 
        {
            // On a match the stream is closed and the method returns normally; returning without
            // an exception is the method's only success signal.
            if(s.equals(ipaddress)) 
            {
            // Caller is in the list
                closeStream(inStream);
                return;
            }
        }
    
        // Caller was not trusted
        closeStream(inStream);
        // Reached after the whole file has been read without a match.
        throw new Exception(accessDeniedMessage);
    }
    
    /**
     * Method to add the caller to the root trust-list.
     * @param logonToken An existing MXPI logon token.
     * @throws Exception on invalid logon tokens or token ID with no credential.
     */
    public void 
    addCallerToRootTrustList(String logonToken)
        throws Exception
    {
        // Validate the logon token
        validateLogonToken(logonToken);
        // Any FULL_RIGHTS user with a validated session can add the address they are calling from;
        // no address can be supplied by the caller.
        checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);
        
        //Retrieve the caller's IP address from the current message context
        MessageContext msgCtx = MessageContext.getCurrentContext();

       // The address is read here for the append; validateCallerInRootTrustList reads the same
       // context property for its own comparison.
       String ipAddress = msgCtx.getProperty("remoteaddr").toString();

        // Add the caller only if it is not already in the root trust list
        try
        { 
            // The existing check doubles as a membership test: it throws when the address is
            // absent or the file is missing, and only then is the address appended, which avoids
            // duplicates. Any other exception raised inside it also leads to an append.
            validateCallerInRootTrustList();
        }
        catch(Exception e)
        {
            addToRootTrustList(ipAddress);
        }
        
    }

    /**
     * Method to add a trusted SSO mapping.
     * @param logonToken An existing MXPI logon token.
     * @param appName The name of the SSO trusted target.
     * @param portNumber The port number of the SSO trusted target.
     * @throws Exception on invalid logon tokens or token ID with no credential.
     */
    public void
    addSSOProperties(String logonToken, String appName, String portNumber)
        throws Exception
    {
        // Validate the logon token
        validateLogonToken(logonToken);
        checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);

        // Entries are kept as ENTRYn = appName plus appName_PORT = port, with NUM_ENTRIES counting
        // them. Example: with NUM_ENTRIES=2, adding APP writes ENTRY3=APP, APP_PORT=the given port
        // and NUM_ENTRIES=3, then saves the file. Nothing happens when either argument is null.
        SsoProperty f = SsoProperty.getDefaultPropertyFile();
        if (null != appName && null != portNumber)
        {
            String portEntries = f.getProperty("NUM_ENTRIES");
            // parseInt throws NumberFormatException if NUM_ENTRIES is missing or not a number,
            // before anything is changed.
            int numEntries = Integer.parseInt(portEntries);
            
            //Add property if appName is not present in this client list
            if (!f.containsValue(appName.toUpperCase()))
            {
                // ++numEntries is evaluated before the concatenation, so the new key uses the
                // incremented count. Duplicate detection in the test above compares stored values
                // against appName in upper case.
                f.addProperty("ENTRY"+ ++numEntries, appName);
                f.addProperty(appName+"_PORT", portNumber);
                // update the number of entries
                f.modifyProperty("NUM_ENTRIES", Integer.toString(numEntries));
                // Nothing is written unless the entry was new; store persists all three changes
                // together.
                f.store();
            }
        }
    }
    
    /**
     * Method to remove a trusted SSO mapping.
     * @param logonToken An existing MXPI logon token.
     * @param appName The name of the SSO trusted target.
     * @throws Exception on invalid logon tokens or token ID with no credential.
     */
    public void
    removeSSOProperties(String logonToken, String appName)
        throws Exception
    {
        // Validate the logon token
        validateLogonToken(logonToken);
        checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);
        
        SsoProperty f = SsoProperty.getDefaultPropertyFile();
        if (null != appName)
        {
            // The count is read before the scan and decremented only when a match is removed.
            String portEntries = f.getProperty("NUM_ENTRIES");
            int numEntries = Integer.parseInt(portEntries);

            // Loop through each appName stored.
            final Iterator keyIt = f.keySet().iterator();
            // The first value equal to appName ignoring case is removed together with its _PORT
            // key, named from the stored value's own spelling. The remaining ENTRYn keys are not
            // renumbered, so numbering can have a gap afterwards.
            while (keyIt.hasNext()) 
            {
                String key = (String) keyIt.next();
                String value = (String) f.get(key);
                if (value.equalsIgnoreCase(appName))
                {
                    f.removeProperty(key);
                    f.removeProperty(value + "_PORT");
                    // update the number of entries
                    numEntries--;
                    f.modifyProperty("NUM_ENTRIES", Integer.toString(numEntries));     
                    f.store();
                    // The break right after the removals stops the loop before the key-set
                    // iterator is advanced again, which matters because the property map was
                    // changed under it.
                    break;
                }
            }    
        }    
    }

    /**
     * Method to write an entry to the root trust-list.
     * @param ipAddress An IP address to add to the file to be
     * used to allow root logons using callback certificates.
     */
    private void
    addToRootTrustList(String ipAddress)
        throws Exception
    {
        File configPath = MxPathProperty.getExpandedPath("CONFIG");
        File file = new File(configPath, "RootTrustList.txt");
        // A new file is created and restricted to root before anything is written into it; an
        // existing file keeps its current permissions.
        if (!file.exists())
        {
            file.createNewFile();
            
            // restrict a newly created file to root only
            MxOS.chmog(file, MxFileSecurity.ROOTONLY_FILE.getFileSecurity());
        }
        
        
        try 
        { 
            // Write the address to the file
            BufferedWriter out = new BufferedWriter(new FileWriter(file, true));
            // A newline goes in first only when the file already has content, so entries stay one
            // per line without a leading blank line; an empty file receives just the address.
            if (file.length() > 0)
                out.newLine();
            out.write(ipAddress);
            // close flushes the buffered address to the file; append mode was chosen when the
            // writer was opened, so earlier entries are kept.
            out.close();
        } 
        catch (IOException ioe)
        { 
            throw new Exception("Cannot add host to trust list");
        }
    }

    /**
     * Close a stream ignoring any error.
     * @param is The stream to close.
     */
    private void
    closeStream(InputStream is)
    {
        // IOException is swallowed because callers are either returning normally or about to throw
        // the access-denied exception, and a close failure should not replace either outcome.
        try
        {
            is.close();
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Method to log off and invalidate the logon session for the specified user.
     * Removes the logon session information from the MxpiLogonSessionStore.
     */
    public void
    logoff(String logonToken)
        throws Exception
    {
        // The session must pass full validation first, so an unvalidated or wrong-port session
        // cannot be logged off through this method.
        MxpiLogonSession logonSession =  validateLogonToken(logonToken);
        MxpiLogonSessionStore.getStore().removeLogonSession(logonSession);
    }

    /**
     * Method to obtain the user privilege level for the specified user.
     *  @param logonToken An existing MXPI logon token.
     *  @param username A user name
     *  @return String A String representing the privilege level for the
     *   specified user.
     * @throws Exception on invalid logon tokens or token ID with no credential.
     */
    public String getUserPrivilege(String logonToken, String username)
        throws Exception
    {
        // Validate the logon token
        MxpiLogonSession logonSession = validateLogonToken(logonToken);
        final MxUser user = logonSession.getMxUser();
        MxUser mxUser1;
        try {
            // Any validated session may ask about any user; only an unknown user name is turned
            // into a plain exception carrying its localized message.
            mxUser1 = MxUserController.getDefaultController().getUser(new MxObjectID(new MxUserName(username)));
        } catch (MxUndefinedUserException e) {
            throw new Exception(e.getLocalizedMessage());
        }
        MxSubjectPrivilege privilege = mxUser1.getPrivilege();
        // FULL_RIGHTS is tested first, so a user holding both full and limited rights reports
        // "Full"; a user with neither reports "None".
        if(privilege.hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS))
        {
            return "Full";
        }
        else if(privilege.hasPrivilege(MxSubjectPrivilege.LIMITED_RIGHTS))
        {
            return "Limited";
        }
        return "None";
    }

    /**
     * Method to determine if a user is authorized to run a tool on the list of nodes.
     * @param logonToken An existing MXPI logon token.
     * @param toolName The name of the tool.
     * @param nodes List of nodes to run the tool against.
     * @return true if the user may run the tool on the nodes.
     */
    public boolean isAuthorizedForTool(String logonToken, String toolName, String[] nodes)
        throws Exception
    {
        boolean isAuthorized = false;
        // Validate the logon token
        MxpiLogonSession logonSession = validateLogonToken(logonToken);
        final MxUser user = logonSession.getMxUser();
        MxSessionClient sessionClient;
        // A separate session is started for the token's user so that the tool list below reflects
        // that user's view.
        sessionClient = new MxSessionClientImpl();
        sessionClient.startSession(user.getName(), Locale.getDefault());
        MxNodeClient nodeClient = sessionClient.getNodeClient();
        List nodeIDs = new ArrayList();
        
        for (int i = 0; i< nodes.length; i++)
        {
            // Every node must resolve by node or host name; an unresolvable one throws and ends
            // the whole check.
            MxNode node = nodeClient.getNodeByNodeOrHostName(nodes[i],false);
            nodeIDs.add(node.getObjectID());
        }
        
        // The returned list holds the tools the session user may run on the given nodes, so
        // authorization is derived from membership in that list.
        List tools = sessionClient.getToolClient().getToolsForSessionUserAndNodes(nodeIDs);
        Iterator iter = tools.iterator();
        while(iter.hasNext())
        {
            MxTool tool = (MxTool)iter.next();
            // The name comparison is case-sensitive, whereas isAuthorizedForTask compares task
            // names ignoring case.
            if(tool.getNameString().equals(toolName))
            {
                isAuthorized = true;
                break;
            }
        }
        endSession(sessionClient);
        return isAuthorized;
    }

    /**
     * Method to determine if a user is authorized for a scheduled task.
     * @param logonToken An existing MXPI logon token.
     * @param taskName The name of the scheduled task.
     * @return true if the user is authorized for the task.
     */
    public boolean isAuthorizedForTask(String logonToken, String taskName)
        throws Exception
    {
        MxSessionClientImpl sessionClient = null;

        try
        {
            // Validate the logon token
            final MxpiLogonSession logonSession = validateLogonToken(logonToken);
            final MxUser user = logonSession.getMxUser();
            sessionClient = new MxSessionClientImpl();
            sessionClient.startSession(user.getName(), Locale.getDefault());
            List taskList = null;

            // Only scheduled tasks are considered; a task that exists but is not in this list
            // yields false.
            taskList = sessionClient.getTaskClient().getScheduledTaskList();

            if (taskList == null)
            {
                endSession(sessionClient);
                return false;
            }

            boolean foundTheTask = false;
            TaskObject taskObject = null;

            for (int index = 0; index < taskList.size(); index++)
            {
                taskObject = (TaskObject) taskList.get(index);

                // The first task whose name matches ignoring case is used; later tasks with the
                // same name are not examined.
                if (taskObject.getName().toString().equalsIgnoreCase(taskName))
                {
                    foundTheTask = true;
                    break;
                }
            }

            if (!foundTheTask)
            {
                endSession(sessionClient);
                return false;
            }

            // Previewing the task fails for unauthorized users
            MxRunnableTask runnableTask = MxRunnableTaskFactory.getInstance(taskObject);
            // The preview is called only for its exception: MxUnauthorizedUserException means no
            // access and returns false, any other exception propagates, and a normal return means
            // access.
            sessionClient.getTaskClient().previewTool(runnableTask);
        }
        catch(MxUnauthorizedUserException e)
        {
            endSession(sessionClient);
            return false;
        }
        endSession(sessionClient);
        return true;
    }

    /**
     * Method to enable/disable a task.
     * @param logonToken An existing MXPI logon token.
     * @param taskName The name of the scheduled task.
     * @param enable true = enable task, false = disable task.
     * @throws Exception
     */
    public void enableTask(String logonToken, String taskName, boolean enable)
        throws Exception
    {
        MxSessionClient sessionClient = null;

        // Validate the logon token
        final MxpiLogonSession logonSession = validateLogonToken(logonToken);
        final MxUser user = logonSession.getMxUser();
        sessionClient = new MxSessionClientImpl();
        // The session runs as the token's user, so modifyScheduledTask below is performed with
        // that user's rights.
        sessionClient.startSession(user.getName(), Locale.getDefault());
        final TaskClient taskClient = sessionClient.getTaskClient();
        List taskList = taskClient.getScheduledTaskList();

        boolean foundTheTask = false;
        TaskObject taskObject = null;

        if (taskList != null)
        {
            // Loop through list looking for the selected task
            for (int index = 0; index < taskList.size(); index++)
            {
                taskObject = (TaskObject) taskList.get(index);

                // Matching ignores case and stops at the first hit, as in isAuthorizedForTask.
                if (taskObject.getName().toString().equalsIgnoreCase(taskName))
                {
                    foundTheTask = true;
                    break;
                }
            }
        }
        // A missing task list and a task that is not found both end here with
        // UndefinedTaskException after the session is closed.
        if (!foundTheTask)
        {
            endSession(sessionClient);
            throw new UndefinedTaskException(taskName);
        }

        ScheduleObject scheduleObject = taskObject.getSchedule();
        // A task without a schedule cannot be enabled or disabled; the session is ended before
        // throwing.
        if (scheduleObject == null)
        {
            endSession(sessionClient);
            throw new Exception("Task is not scheduled: " + taskName );
        }
        
        // enable=true clears the disabled flag and false sets it; the change reaches storage only
        // through the modifyScheduledTask call that follows.
        scheduleObject.setScheduleIsDisabled(!enable);
        taskClient.modifyScheduledTask(taskObject);
        endSession(sessionClient);
        return;
    }

    /**
     * Method to run a tool against the list a nodes with the given list of parameters.
     * @param logonToken An existing MXPI logon token.
     * @param toolName The name of the tool to run.
     * @param nodes List of nodes to run the tool against.
     * @param parameters List of Parameters to be used when running the tool.
     * @return  Job ID created for the running job.
     * @see #runTool(String,String,String[],String[],String,String)
     */
    public String
    runTool(String logonToken, String toolName, String[] nodes, String[] parameters)
        throws Exception
    {
        // Null language and country make getLocale fall back to the server's default locale.
        return runTool(logonToken, toolName, nodes, parameters, null, null);
    }
    
    /**
     * Method to run a tool against the list a nodes with the given list of parameters.
     * @param logonToken An existing MXPI logon token.
     * @param toolName The name of the tool to run.
     * @param nodes List of nodes to run the tool against.
     * @param parameters List of Parameters to be used when running the tool.
     * @param language Two-letter lower-case ISO-639 language identifier.
     * @param country Two-letter upper-case ISO-3166 country identifier.
     * @return  Job ID created for the running job.
     * @see java.util.Locale
     */
    public String
    runTool(String logonToken, String toolName, String[] nodes,
            String[] parameters, String language, String country)
        throws Exception
    {
        // Validate the logon token
        final MxpiLogonSession logonSession = validateLogonToken(logonToken);
        final MxUser user = logonSession.getMxUser();
        
        // Convert language/country into a Locale.
        Locale locale = getLocale(language, country);
        
        // Start a session
        final MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        // The session runs in the requested locale; doRunTool resolves the tool and nodes and
        // launches the task, and this method returns as soon as a job id exists, without waiting
        // for the job.
        sessionClient.startSession(user.getName(), locale);

        // Create the runnable task and obtain a job ID
        final String jobID = doRunTool(toolName, nodes, parameters, user, sessionClient);

        // End the session and return
        endSession(sessionClient);
        return jobID;
    }

    /**
     * Method to run a tool against the list a nodes with the given list of parameters
     *  and return the results.
     * @param logonToken An existing MXPI logon token.
     * @param toolName The name of the tool to run.
     * @param nodes List of nodes to run the tool against.
     * @param parameters List of Parameters to be used when running the tool.
     * @return  MxpiJobResults object containing job results.
     * @see #runTool(String,String,String[],String[],String,String)
     */
    public MxpiJobResults
    runToolAndReturnResults(String logonToken, String toolName, String[] nodes, String[] parameters)
        throws Exception
    {
        // Same defaults as runTool: null language and country select the default locale.
        return runToolAndReturnResults(logonToken, toolName, nodes, parameters, null, null);
    }

    /**
     * Method to run a tool against the list a nodes with the given list of parameters
     *  and return the results.
     * @param logonToken An existing MXPI logon token.
     * @param toolName The name of the tool to run.
     * @param nodes List of nodes to run the tool against.
     * @param parameters List of Parameters to be used when running the tool.
     * @param language Two-letter lower-case ISO-639 language identifier.
     * @param country Two-letter upper-case ISO-3166 country identifier.
     * @return  MxpiJobResults object containing job results.
     * @see #runToolAndReturnResults(String,String,String[],String[])
     * @see #runTool(String,String,String[],String[],String,String)
     * @see java.util.Locale
     */
    public MxpiJobResults
    runToolAndReturnResults(String logonToken, String toolName, String[] nodes, String[] parameters,
                            String language, String country)
        throws Exception
    {
        // Validate the logon token
        final MxpiLogonSession logonSession = validateLogonToken(logonToken);
        final MxUser user = logonSession.getMxUser();
        
        // Convert language/country into a Locale.
        Locale locale = getLocale(language, country);
        
        // Start a session
        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        // Unlike runTool, this variant blocks: after launching, it waits on the job through
        // MxJobManager.getJob(jobID).waitForFinish(0L) and then collects results through the same
        // session before ending it.
        sessionClient.startSession(user.getName(), locale);
        
        // Create the runnable task and obtain a job ID
        String jobID = doRunTool(toolName, nodes, parameters, user, sessionClient);
        
        // Wait for the task to complete
        MxJobManager.getJob(jobID).waitForFinish(0L);

        // Get the job results
        MxpiJobResults jobResults = doGetJobResults(jobID, sessionClient);

        // End the session and return the job results
        endSession(sessionClient);
        return jobResults;
    }

    
    /**
     * Method to run a tool against the list a nodes with the given list of parameters
     * @param toolName The name of the tool to run.
     * @param nodes List of nodes to run the tool against.
     * @param parameters List of Parameters to be used when running the tool.
     * @param user MxUser object.
     * @param sessionClient MxSessionClient object.
     * @return String   job ID of the running job.
     */
    private String
    doRunTool(String toolName, String[] nodes, String[] parameters, final MxUser user, MxSessionClient sessionClient)
        throws Exception
    {
        // The tool is looked up by exact name through the session's tool client; an unknown name
        // throws before any task is created.
        MxTool tool = sessionClient.getToolClient().getTool(
                                        new MxObjectID(new MxToolName(toolName)));
        MxRunnableTask runnableTask = MxRunnableTaskFactory.getInstance(tool);
        // The owner recorded on the task is the session user's name, not a name supplied by the
        // caller.
        runnableTask.setTaskOwner(user.getName().toString());

        // Each node name is resolved by node or host name and added as a raw target; when nodes is
        // null no targets are added here.
        if(null != nodes)
        {
            final MxNodeClient nodeClient = sessionClient.getNodeClient();
            for (int i = 0; i< nodes.length; i++)
            {
                MxNode node = nodeClient.getNodeByNodeOrHostName(nodes[i],false);
                runnableTask.addRawTarget(node.getObjectID());
            }
        }
        // Parameters are added in order as argument values of one CommandToolParameters object;
        // when parameters is null, the task keeps whatever parameters MxRunnableTaskFactory gave
        // it.
        if(null != parameters)
        {
            final CommandToolParameters toolparms = new CommandToolParameters();
            for (int i = 0; i< parameters.length; i++)
            {
                toolparms.addArgumentValue(parameters[i]);
            }
            runnableTask.setToolParameters(toolparms);
        }
    
        // Run the task and get the jobID
        String jobID = runTheTask(sessionClient.getTaskClient(), sessionClient.getJobClient(), runnableTask);
        // The job id comes from runTheTask, which also installs a web-launch handler when the task
        // needs one.
        return jobID;        
    }

    /**
     *  Constructs a Locale object from the specified language and/or country.
     *  @param language Two-letter lower-case ISO-639 language identifier.
     *  @param country Two-letter upper-case ISO-3166 country identifier.
     *  @return Locale object.
     *  @see java.util.Locale
     */
    private Locale
    getLocale(String language, String country)
    {
        // Convert language/country into a Locale.
        Locale locale;
        // Examples: ("fr", null) gives fr, ("fr", "CA") gives fr_CA, and (null, "CA") gives the
        // default locale, because a country without a language is ignored.
        if (language != null)
        {
            if (country != null)
                locale = new Locale(language, country);
            else
                locale = new Locale(language);
        }
        else
        {
            locale = Locale.getDefault();
        }
        return locale;
    }

	/**
	 * Launches a prepared task through the task client and returns the job id. For web-launch
	 * tasks it first registers an MxCLIWebLaunchHandler, wrapped in MxRemoteWebLaunchHandlerProxy,
	 * on the job client before running. Exceptions are traced and rethrown unchanged, and the
	 * tracer's exit record is written in finally on both paths.
	 */
	private String runTheTask(TaskClient taskClient, MxJobClient jobClient, MxRunnableTask runTool) throws Exception	{
		final String METHOD_NAME = "runTheTask(TaskClient,MxJobClient,MxRunnableTool)";

		//whether the given input parameters are valid
		DEBUG.enter(METHOD_NAME);
		assert null != runTool;
		
		final int JOB_SLEEP_PERIOD = 1000;
		
		MxWebLaunchHandler handler; 
		MxRemoteWebLaunchHandler wlProxy; 
		String jobid;
		jobid = "";
		
		try {
			// Only MxRunnableWebLaunchTask instances get a handler; other task types run without
			// touching the job client.
			if (runTool instanceof MxRunnableWebLaunchTask) {
				DEBUG.log("Create and register a MxWebLaunchHandler.");
				handler = new MxCLIWebLaunchHandler();
				wlProxy = new MxRemoteWebLaunchHandlerProxy(handler);
				jobClient.setWebLaunchHandler(wlProxy);
			}
			
			// The job id is returned as soon as the task client starts the run; nothing here waits
			// for completion.
			jobid = taskClient.runTool(runTool);
			DEBUG.log("Running tool, job id is " + jobid);
			
		} catch (Exception e) {
			DEBUG.exception(e);
			throw e; // rethrow exception to calling method. 
		} finally {
			DEBUG.exit(METHOD_NAME); 
		}
		return jobid;
	}

	public String runTask(String logonToken, String taskName) throws Exception	{
		// If only taskname is specified run the task with the 
		// default locale by passing null for the language and country parameters.
		return runTask(logonToken, taskName, null, null);
	}
	
	/**
	 * Uses the same locale rules as getLocale, written out inline: no language means the default
	 * locale, and a country is used only together with a language.
	 */
	public String runTask(String logonToken, String taskName, String language, String country) throws Exception	{
		
		Locale locale;
		Locale defaultLocale = Locale.getDefault();

		// Use the default locale unless a language was passed in;
		// the country is optional.
		if (null == language) {
			locale = defaultLocale;
		} else {
			if (null != country) {
				locale = new Locale(language, country);
			} else {
				locale = new Locale(language);
			}
		}

		MxUser user = validateLogonToken(logonToken).getMxUser();
		MxSessionClientImpl sessionClient = new MxSessionClientImpl(); 
		
		sessionClient.startSession(user.getName(), locale);
		TaskClient taskClient = sessionClient.getTaskClient();
		MxObjectID taskID = new MxObjectID(new TaskName(taskName));
		// The task is fetched by name through the task client; unlike enableTask, it is not
		// restricted to the scheduled-task list.
		TaskObject taskObject = taskClient.getTask(taskID);

		// if the task's schedule is disabled
		// then the user needs to be told about it.
		if(taskObject.getSchedule().getScheduleIsDisabled())
			throw new Exception("Task is disabled");
		
		// Only a disabled schedule blocks the manual run; the job id returned is that of the run
		// started here.
		String jobID = taskClient.manuallyRunTask(taskID);
		endSession(sessionClient); 

		return jobID; 
	}

	/** 
	 * Generates the master help index files for the session user's tools.
	 * 
	 * */ 
	public void mergeHelp(String logonToken) throws Exception {
		
		MxMasterIndex mxMasterIndex = null;
		MxSessionClientImpl sessionClient = null;
		List toolList = null;
		mxMasterIndex = new MxMasterIndex();
		sessionClient = new MxSessionClientImpl();
		
		// The token is checked after the session and index objects are created but before the
		// session starts, so an invalid token leaves nothing open.
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(),Locale.getDefault()); 
		
		try {
		// The index is built from every tool the session's tool client returns; endSession runs in
		// finally even if index creation fails.
		toolList = sessionClient.getToolClient().getTools();
		
		mxMasterIndex.initialize(toolList);
		mxMasterIndex.createMasterIndexFiles();
		} finally {
			endSession(sessionClient);
		}
		
	}	
	public String[] enumerateTools(String logonToken, String[] nodes) throws Exception
	{	
		MxUser user = validateLogonToken(logonToken).getMxUser();
		MxSessionClient sessionClient = new MxSessionClientImpl(); 
		
		sessionClient.startSession(user.getName(), Locale.getDefault());
		try {
		String[] toolNames = null;
		MxNodeClient nodeClient = sessionClient.getNodeClient();

		List<MxObjectID> nodeIDs = new ArrayList<MxObjectID>();
		MxNode node = null;
		for (int i=0; i<nodes.length; i++) {
			// Every node must resolve; one unknown name makes the whole call throw, and the
			// finally still ends the session.
			node = nodeClient.getNodeByNodeOrHostName(nodes[i], false); 
			nodeIDs.add(node.getObjectID());
		}
		List tools = sessionClient.getToolClient().getToolsForSessionUserAndNodes(nodeIDs);

		
		// A null tool list yields a null result rather than an empty array; callers must handle
		// both.
		if(tools != null) {
			toolNames = new String[tools.size()];
			int index = 0; 
			for (Iterator iter =  tools.iterator(); iter.hasNext();)
			{
				MxTool tool = (MxTool)iter.next(); 
				toolNames[index++] = tool.getNameString(); 
			}
		}
		// The return inside try still runs finally, so the session ends on every path.
		return toolNames;
		} finally {
			endSession(sessionClient);
		}
	}	
	
	public String[] enumerateTasks(String logonToken) throws Exception
	{
		List allScheduledTasks = null;
		String[] tasks = null; 
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();

		// Start session for the logged-on user
		MxUser user = validateLogonToken(logonToken).getMxUser();
		sessionClient.startSession(user.getName(), Locale.getDefault());
		
		try {
		// get list of scheduled tasks
		allScheduledTasks = sessionClient.getTaskClient().getScheduledTaskList();

		// no scheduled tasks list so returns null
		if (allScheduledTasks == null)
		{
			// Null when the task client gives no list; an empty array when a list exists but the
			// user can access none of its tasks.
			return null; 
		}

		// filter out tasks to which this user does not have access to
		ArrayList thisUserScheduledTasks = new ArrayList(20);
	    	for (int i = 0; i < allScheduledTasks.size(); i++)
		{
			TaskObject taskObject = (TaskObject)allScheduledTasks.get(i); 
			MxRunnableTask runnableTask = MxRunnableTaskFactory.getInstance(taskObject);

			try {
				// Previewing is used only as an access test: MxUnauthorizedUserException skips the
				// task, while any other exception ends the whole call.
				sessionClient.getTaskClient().previewTool(runnableTask);
				// user can access task; place in new list 
				thisUserScheduledTasks.add(taskObject.getName().toString());  
			} catch (MxUnauthorizedUserException e) {
				// do nothing here; skip this task 
			} 
		}

		// set the output into a string array so it can be marshalled via SOAP 
		tasks = new String[0]; 
		// toArray with a zero-length String array returns a new, correctly typed array sized to
		// the list.
		tasks = (String[])thisUserScheduledTasks.toArray(tasks); 
		return tasks;
		} finally {
			endSession(sessionClient);
		}
	}
	public MxpiGetNodesResults getNodes(String logonToken, String[] nodes)	{
		// No names and no extended attributes, so the private overload returns every node the
		// session can see.
		return getNodes(logonToken, nodes, false, null);
	}
	public MxpiGetNodesResults getNodes(String logonToken, String[] nodes, boolean returnExtAttrs,  String[] extAttrNames)	{
		// keyIsGuid is false here: each key is treated as a node name or host name.
		return getNodes(logonToken, nodes, false, returnExtAttrs, extAttrNames);
	}
	public MxpiGetNodesResults getNodesByGuid(String logonToken, String[] guids)	{
		// GUID variant without extended attributes.
		return getNodesByGuid(logonToken, guids, false, null);
	}
	public MxpiGetNodesResults getNodesByGuid(String logonToken, String[] guids, boolean returnExtAttrs, String[] extAttrNames)	{
		// Same private worker as the name variant, with keyIsGuid set so every key is parsed as a
		// GUID.
		return getNodes(logonToken, guids, true, returnExtAttrs, extAttrNames);
	}
	/**
	 * Gathers nodes and failures instead of throwing: setup errors, an invalid token included,
	 * become fault strings. With no keys, or a single empty key, all nodes are fetched; otherwise
	 * each key is resolved separately, and a failed key adds "ClassName: node = key" to the faults
	 * while the rest continue. Returns null only when there are neither nodes nor faults.
	 */
	private MxpiGetNodesResults getNodes(String logonToken, String[] keys, boolean keyIsGuid, boolean returnExtAttrs, String[] extAttrNames)	{
		MxNodeClient nodeClient = null;
		ArrayList faultList = new ArrayList();
		int ii;
		List nodeList = null;
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		try	{
			MxUser user = validateLogonToken(logonToken).getMxUser();
			sessionClient.startSession(user.getName(), Locale.getDefault());
			nodeClient = sessionClient.getNodeClient();
		} catch (Throwable t) {
			StringBuffer fault = new StringBuffer(t.getClass().getName());
			if (t.getMessage() != null)
			{
				fault.append(": ");
				fault.append(t.getMessage());
			}
			faultList.add(fault.toString());
		}
		// Lookups run only if setup succeeded; after a setup fault nodeClient would still be null.
		if (faultList.size() == 0) {
			// A single empty-string key is treated like no keys at all and means every node.
			if ((keys == null) || ((keys.length == 1) && keys[0].equals("")))		{
				try	{
					nodeList = nodeClient.getNodes();
				} catch (Throwable t) {
					StringBuffer fault = new StringBuffer(t.getClass().getName());
					if (t.getMessage() != null)					{
						fault.append(": ");
						fault.append(t.getMessage());
					}
					faultList.add(fault.toString());
				}
			} else {
				nodeList = new ArrayList();
				for (ii=0; ii<keys.length; ii++)	{
					try	{
						if (keyIsGuid)	{
							nodeList.add(nodeClient.getNode(new MxObjectID(new MxGUID(keys[ii])), false));
						} else {
							nodeList.add(nodeClient.getNodeByNodeOrHostName(keys[ii], false));
						}
					} catch (Throwable t) {
						// Per-key failures record only the exception class and the key, not the
						// exception message.
						faultList.add(new StringBuffer().append(t.getClass().getName()).append(": node = ").append(keys[ii]).toString());
					}
				}
			}
		}

		// The session ends before conversion; createMxpiEZNode reads from the MxNode objects and
		// static managers, not through the session.
		endSession(sessionClient);

		if (((nodeList != null) && (nodeList.size() != 0)) || (faultList.size() != 0))	{			
			MxpiGetNodesResults results = new MxpiGetNodesResults();

			if ((nodeList != null) && (nodeList.size() > 0))	{
				MxpiEZNode[] nodeArray = new MxpiEZNode[nodeList.size()];
				int index = 0;
				Iterator iter = nodeList.iterator();
				
				// One DataExtractor is shared by every node converted in this call.
				DataExtractor dataExtractor = new DataExtractor(); 
				while (iter.hasNext())	{
					// Extended-attribute failures are appended to the same faultList, so results
					// can carry both nodes and faults.
					nodeArray[index++] = createMxpiEZNode((MxNode)iter.next(), returnExtAttrs, extAttrNames, dataExtractor, faultList);
				}
				results.setNodes(nodeArray);
			}

			if (faultList.size() > 0)	{
				String[] faultArray = new String[0];
				// Faults are attached whenever any exist, alongside whatever nodes were collected.
				faultArray = (String[])faultList.toArray(faultArray);
				results.setFaults(faultArray);
			}

			return results;
		}		
		return null;
	}
	
	public MxpiEZNode[] getNodeList(String logonToken, String nodeList) throws Exception	{
		return getNodeList(logonToken, nodeList, false, null);
	}
	/**
	 * Resolves a group by GUID when the string has GUID format and by name otherwise, reads its
	 * node names, and fetches those nodes through getNodes. Any fault reported there is thrown
	 * using only the first fault's text, so one unresolvable name makes the whole call fail rather
	 * than return a partial list.
	 */
	public MxpiEZNode[] getNodeList(String logonToken, String nodeList, boolean returnExtAttrs, String[] extAttrNames) throws Exception	{
		
		if (nodeList == null) {
			return null; 
		}
		MxUser user = validateLogonToken(logonToken).getMxUser();
		MxSessionClient sessionClient = new MxSessionClientImpl();
		
		sessionClient.startSession(user.getName(), Locale.getDefault());
		Set nodeNamesSet = null;
		try {
		MxGroupClient groupClient = sessionClient.getGroupClient();

		MxObjectID objID = null; 
		if (MxGUID.isValidFormat(nodeList)) {
			objID = new MxObjectID(new MxGUID(nodeList)); 
		} else {
			objID = new MxObjectID(new MxObjectName(nodeList)); 
		}	
	
     		// The group client returns the member node names; if it throws, the finally ends the
     		// session and the exception leaves the method.
     		nodeNamesSet = groupClient.getNodeNames(objID);
		} finally {
			endSession(sessionClient);
		}
		String[] nodeNames = new String[0];
		nodeNames = (String[]) nodeNamesSet.toArray(nodeNames);
		
		// This second lookup validates the token again and opens a session of its own.
		MxpiGetNodesResults getNodesResults = getNodes(logonToken, nodeNames, returnExtAttrs, extAttrNames);
		
		if (getNodesResults == null) {
			return null;
		}
		
		// Faults include extended-attribute failures as well as lookup failures, so either kind
		// aborts the call.
		if (getNodesResults.faults != null) {
			throw new Exception(getNodesResults.faults[0]);
		}
		
		return getNodesResults.getNodes();
	}
	
	public MxpiEZNode[] getFilteredNodeList(String logonToken, MxpiFilter[] filters) throws Exception	{
		return getFilteredNodeList(logonToken, filters, false, null);
	}
	/**
	 * Turns each MxpiFilter into a list of operator values, skipping null filters, filters without
	 * operations and null operations, and passes the list of lists to getFilterNodes. Returns null
	 * when nothing usable remains or no node matches. Unlike getNodes, the first
	 * extended-attribute fault aborts the call with an exception.
	 */
	public MxpiEZNode[] getFilteredNodeList(String logonToken, MxpiFilter[] filters, boolean returnExtAttrs, String[] extAttrNames) throws Exception	{
		try	{
			MxUser user = validateLogonToken(logonToken).getMxUser();
			int numFilters = 0;
			// numFilters is assigned inside the condition, and only when filters is non-null.
			if ((filters == null) || ((numFilters = filters.length) == 0)) {
				return null;
			}
						
			MxpiFilter filter = null;
			MxpiFilterOperation[] operations = null;
			
			List filterList = new ArrayList(numFilters);	

			List operationList = null;
			
			for (int ii=0; ii<numFilters; ii++) {
				if ((filter = filters[ii]) == null) {
					continue;
				}
				
				if ((operations = filter.getOperations()) == null || operations.length <= 0) {
					continue;
				}
				
				operationList = new ArrayList(operations.length);
				
				for (int jj=0; jj<operations.length; jj++)	{
					MxpiFilterOperation operation;
					if ((operation = operations[jj]) != null) {
						operationList.add(operation.getOperator());						
					}
				}
				
				// A filter whose operations are all null adds nothing, not an empty list.
				if (operationList.size() > 0) {
					filterList.add(operationList);	
				}
			}
			
			if (filterList.size() == 0) {	
				return null;
			}
			
			MxSessionClientImpl sessionClient = new MxSessionClientImpl(); 
			sessionClient.startSession(user.getName(), Locale.getDefault());
			List nodeList = null;
			
			try {
				// The session is ended in finally, before conversion starts, because conversion
				// does not use it.
				nodeList = sessionClient.getNodeClient().getFilterNodes(filterList);
			} finally {
					endSession(sessionClient);
			}	
			if ((nodeList == null) || (nodeList.size() <= 0)) {	
				return null;
			}
			
			int index = 0;					
			List faultList = new ArrayList(); 		
			DataExtractor dataExtractor = new com.hp.mx.soap.v5_0.server.extendedAttribute.DataExtractor(); 
			MxpiEZNode[] nodeArray = new MxpiEZNode[nodeList.size()];
			for (int i = 0; i < nodeList.size(); i++)
			{
					MxNode node = (MxNode)nodeList.get(i);
					nodeArray[index++] = createMxpiEZNode(node, returnExtAttrs, extAttrNames, dataExtractor, faultList);
					// Checked after each node, so the exception carries the fault of the first
					// node that fails.
					if (faultList.size() > 0)
					{
						throw new Exception((String)faultList.get(0)); 
					}
			}	

			return nodeArray;
		}
		catch (MxInvalidFilterException e) {
			// Only MxInvalidFilterException is rewrapped, keeping its localized message; other
			// exceptions propagate as they were thrown.
			throw new Exception (e.getLocalizedMessage()); 
		}
	}
	
	public String[] setNodes(String logonToken, MxpiEZNode[] nodes, boolean create, boolean identify)	{
		// waitForDiscovery defaults to false for this overload.
		return setNodes(logonToken, nodes, create, identify, false);
	}
	/**
	 * Updates or creates nodes from MxpiEZNode data and returns the collected faults, or null when
	 * everything succeeded. Each node is matched by GUID, else by node name, else by host name; a
	 * GUID that is invalid or unknown is a fault and no fallback is tried. An unmatched node is
	 * created only when create is true and it has a name or host name; new nodes go through
	 * discovery, existing ones are modified and rediscovered only if identify is true.
	 */
	public String[] setNodes(String logonToken, MxpiEZNode[] nodes, boolean create, boolean identify, boolean waitForDiscovery)	{
		MxNodeClient nodeClient = null;
		DiscoveryClient discoveryClient = null;
		boolean isNewNode;
		ArrayList faultList = new ArrayList();
		int nodenum;
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();

		try	{
			MxUser user = validateLogonToken(logonToken).getMxUser();
			sessionClient.startSession(user.getName(), Locale.getDefault());
			nodeClient = sessionClient.getNodeClient();
			discoveryClient = sessionClient.getDiscoveryClient();
		} catch (Throwable t) {
			StringBuffer fault = new StringBuffer(t.getClass().getName());
			if (t.getMessage() != null)
			{
				fault.append(": ");
				fault.append(t.getMessage());
			}
			faultList.add(fault.toString());
		}

		// A null nodes array or a setup fault skips all processing; a setup fault is then the only
		// entry returned.
		if ((nodes != null) && (faultList.size() == 0) )
		{
			for (nodenum=0; nodenum<nodes.length; nodenum++)
			{
				isNewNode = false;
				MxNode mxnode;
				mxnode = null;
				String guid = nodes[nodenum].getGuid();
				if (guid != null)
				{
					try
					{
						mxnode = nodeClient.getNode(new MxObjectID(new MxGUID(guid)), true);
					} catch (MxInvalidGUIDError err) {
						faultList.add(new StringBuffer().append(err.getClass().getName()).append(" : GUID [").append(guid).append("] supplied for node is not a valid GUID, ").append(err.getLocalizedMessage()).toString());
						continue;
					} catch (MxUndefinedNodeException ex) {
						faultList.add(new StringBuffer().append(ex.getClass().getName()).append(" : Node with supplied GUID [").append(guid).append("] was not found").toString());
						continue;
					} catch (Throwable t) {
						faultList.add(new StringBuffer().append(t.getClass().getName()).append(": guid = ").append(guid).toString());
						continue;
					}
				}
				
				// MxUndefinedNodeException from the name lookup is ignored so that the host-name
				// lookup can try next; any other failure records a fault and skips this node.
				if ((mxnode == null) && (nodes[nodenum].getName() != null))
				{
					try
					{
						mxnode = nodeClient.getNode(new MxObjectID(new MxNodeName(nodes[nodenum].getName())), true);
					} catch (MxUndefinedNodeException e) {
					} catch (Throwable t) {
						faultList.add(new StringBuffer().append(t.getClass().getName()).append(": node name = ").append(nodes[nodenum].getName()).toString());
						continue;
					}
				}
				
				if ((mxnode == null) && (nodes[nodenum].getHostname() != null))
				{
					try
					{
						mxnode = nodeClient.getNodeByHostName(nodes[nodenum].getHostname(), true);
					} catch (MxUndefinedNodeException e)	{
					} catch (Throwable t) {
						faultList.add(new StringBuffer().append(t.getClass().getName()).append(": hostname = ").append(nodes[nodenum].getHostname()).toString());
						continue;
					}
				}
				
				if (mxnode == null)
				{
					// The name is preferred for a new node; the host name becomes the node name
					// when no name was given.
					String newname = nodes[nodenum].getName();
					if (newname == null)
						newname = nodes[nodenum].getHostname();
					if (create && (newname != null))
					{
						try
						{
							mxnode = new MxNode(new MxNodeName(newname));
							isNewNode = true;
						} catch (Throwable t) {
							faultList.add(new StringBuffer().append(t.getClass().getName()).append(": node name = ").append(newname).toString());
							continue;
						}
					}
					else
					{
						// Reached when nothing matched and creation is off or impossible; the
						// fault reports both identifiers as given, nulls included.
						faultList.add(new StringBuffer().append("Undefined node: node name = ").append(nodes[nodenum].getName()).append(", hostname = ").append(nodes[nodenum].getHostname()).toString());
						continue;
					}
				}

				try
				{
					// Attributes are merged before discovery or modification, so a new node enters
					// discovery with the caller's name, host name and attributes already set.
					mergeMxpiEZNodeIntoMxNode(mxnode, nodes[nodenum]);

					if (isNewNode)
					{
						// A new node is handed to discoverASystem instead of modifyNode; identify
						// and waitForDiscovery are passed through.
						discoveryClient.discoverASystem(mxnode, identify, "SOAP interface", waitForDiscovery);
					}
					else
					{
						// An existing node is saved first, then optionally rediscovered; identify
						// is forced to true for that discovery.
						nodeClient.modifyNode(mxnode, false);
						if (identify)
						{
							discoveryClient.discoverASystem(mxnode, true, "SOAP interface", waitForDiscovery);
						}
					}
				}
				catch (Throwable t)
				{
					// A failure here records only the exception class and node name; steps already
					// taken for the same node are not undone.
					faultList.add(new StringBuffer().append(t.getClass().getName()).append(": node name = ").append(mxnode.getNameString()).toString());
				}
			}
		}

		endSession(sessionClient);

		String[] faults = null;
		if (faultList.size() > 0)
		{
			faults = new String[0];
			faults = (String[])faultList.toArray(faults);
		}
		return faults;
	}
	
	/**
	 * Sets one status source's value on a named node. The source must be named and must not be the
	 * computed overall source; an unknown source is registered first, as part of the overall
	 * computation when partOfOverallStatus is true. A value mapping to NOSTATUS removes the node's
	 * status entries instead of adding one.
	 */
	public void setNodeStatus(String logonToken, String nodeName, String statusSourceName, boolean partOfOverallStatus, int statusValue) throws Exception {
		
		final String OverallStatusSourceName = "compaq.hmma.OverallStatus"; 
		final String OverallHandlerClassName = "compaq.devStatus.overall";
		// An empty handler class name is what keeps a newly created source outside the overall
		// status.
		final String NoHandlerClassName = "";
		
		// logon to session with token
		MxUser user = validateLogonToken(logonToken).getMxUser();
		MxSessionClientImpl sessionClient = new MxSessionClientImpl(); 
		sessionClient.startSession(user.getName(), Locale.getDefault());

		try {
		// Get node status device status manager
		NodeStatusSourceManager nodeStatusSourceManager = NodeStatusSourceManager.getDefaultManager(); 
		DeviceStatusSource deviceStatusSource = null; 
		
		// status source name is null or "" fail 
		if ((statusSourceName == null) || (statusSourceName.equals(""))) { 
				throw new Exception ("Status source name cannot be null or blank");
		}

		// check to ensure this is not trying to set the overall status
		if(statusSourceName.equals(OverallStatusSourceName)) { 
			throw new Exception ("The overall status is a computed value and cannot be set via " + OverallStatusSourceName);
		}

		// name has been provided; check to ensure that the source exists before continuing
		deviceStatusSource = nodeStatusSourceManager.getDeviceStatusSource(statusSourceName);

		// status source does not exist; create it now 
		if (deviceStatusSource == null) { 
			// determine if this status source should be part of compaq.hmma.OverallStatus source or not 	
			String handlerClassName = partOfOverallStatus ? OverallHandlerClassName : NoHandlerClassName;
			// The first constructor argument is null; once registered, the source is found by
			// later calls, so a second call with the same name skips this block.
			deviceStatusSource = new DeviceStatusSource(null, statusSourceName, handlerClassName);
			
			// register this new DeviceStatusSource
			nodeStatusSourceManager.registerDeviceStatusSource(deviceStatusSource); 
		}

		// get the node association to work with
		MxNodeClient nodeClient = sessionClient.getNodeClient();
		// The node is resolved by node name only, not by host name.
		MxNode mxnode = nodeClient.getNode(new MxObjectID(new MxNodeName(nodeName)), false);

		// get the node's status object 
		NodeStatus nodeStatus = new NodeStatus(mxnode.getGUID());

		// verify the status type is valid before adding to the status manager
		DeviceStatusType deviceStatusType = DeviceStatusType.getStatusTypeByVal(statusValue); 

    	// An integer with no matching DeviceStatusType is rejected only after any new source has
    	// been registered, and that registration stays in place.
    	if (null == deviceStatusType) {
			throw new Exception ("Invalid status value: " +  Integer.toString(statusValue));
		}

		// set the new status to the node status object 
		nodeStatus.addStatusValue(deviceStatusSource, deviceStatusType); 
		
		// if the statusValue is set to NoStatus
		//the device status entries need to be removed!!!

		if(deviceStatusType.equals(DeviceStatusType.NOSTATUS)){
			// The NodeStatus passed for removal holds the source just added with NOSTATUS; the
			// manager decides which stored entries that clears.
			NodeStatusManager.getDefaultManager().removeDeviceStatus(nodeStatus);
		}else{
			NodeStatusManager.getDefaultManager().add(nodeStatus); 
		}
		} finally {
			endSession(sessionClient);
		}

		return; 
	}

	/**
	 * A null jobID returns null without validating the token. Otherwise the token's user opens a
	 * session, doGetJobResults reads the state and per-target data, and the session is closed in
	 * an inner finally; every exception is traced and rethrown, and the tracer's exit is recorded
	 * on all paths.
	 */
	public MxpiJobResults getJobResults(String logonToken, String jobID ) throws Exception	{
		final String METHOD_NAME = "getJobResults(String,String)";
		DEBUG.enter(METHOD_NAME);

		if (jobID == null ) {
			DEBUG.exit(METHOD_NAME);
			return null; 
		}
		MxpiJobResults jobResults = null;

		try	{
			MxUser user = validateLogonToken(logonToken).getMxUser();
			MxSessionClientImpl sessionClient = new MxSessionClientImpl(); 
			
			sessionClient.startSession(user.getName(), Locale.getDefault());

			try {
				jobResults = doGetJobResults(jobID, sessionClient);
			} finally {
				endSession(sessionClient);
			}
		}
		catch (Exception e) {
			// log and rethrow all exceptions 
			DEBUG.exception(e);
			throw e; 
		}
		finally	{
			DEBUG.exit(METHOD_NAME);
		}
		return jobResults;
	}

    
    
    /**
     *  Returns the results from the specified job.
     *  @param jobID String specifying the job
     *  @param sessionClient MxSessionClient to target
     *  @return Job results
     */
    private MxpiJobResults doGetJobResults(String jobID, MxSessionClient sessionClient) throws Exception {

        // Builds MxpiJobResults from the job's current state and one MxpiTargetResults per target.
        // Output, error text and exit code are filled only once the state is terminal, so for a
        // running job the caller gets names and states only.
        MxJobClient jobClient = sessionClient.getJobClient();
        MxJobState_t jobState = jobClient.getJobState(jobID);
        MxpiJobResults jobResults = new MxpiJobResults(jobState.toString());
        // Get target status list.
        Collection targetStatusList = jobClient.getTargetStatusList(jobID);
        // Array size and loop both come from this one collection, so every slot of
        // targetResultsArray is filled in iteration order.
        DEBUG.log("Got the statuses for " + targetStatusList.size() + " targets.");
            
        // Initialize node client
        MxNodeClient nodeClient = sessionClient.getNodeClient();
        
        Iterator iter = targetStatusList.iterator();
        MxpiTargetResults[] targetResultsArray = new MxpiTargetResults[targetStatusList.size()];
        MxpiTargetResults targetResults;
        int targetNum = 0;
        while (iter.hasNext()) {
            // Get data for one target.
            MxTargetStatus targetStatus = (MxTargetStatus) iter.next();
            targetResults = new MxpiTargetResults();
            // Use the name in the object ID if present; otherwise look the node up to get its name.
            MxObjectID targetObjectID = targetStatus.getNodeID();
            // A target ID that carries a name avoids a node lookup; otherwise the node is fetched
            // through the session just to obtain its name.
            if (targetObjectID.getObjectName() != null) {
                targetResults.setTargetName(targetObjectID.getObjectName().toString());
            } else {
                targetResults.setTargetName(nodeClient.getNode(targetObjectID, false).getNameString());
            }
            // Get state.
            targetResults.setTargetState(targetStatus.getState().toString());
            // If the job has reached a terminal state, fill in standard output, standard error and exit code.
            if (jobState.isTerminal()) {
                // Output is fetched per target by job id and node id.
                MxTargetOutput targetOutput = jobClient.getTargetOutput(jobID, targetStatus.getNodeID());
                // getTargetOutput() can return null; in case it does, leave the output fields unset.
                if (targetOutput != null) {
                    targetResults.setStandardOutput(targetOutput.getStdOut());
                    targetResults.setStandardError(targetOutput.getStdErr());
                    targetResults.setExitCode(targetOutput.getExitCode());
                }
            }

            // Add the just-completed target to list of targetResults.
            targetResultsArray[targetNum++] = targetResults;
        }

        // Add the array of targetResults to the job results.
        jobResults.setTargetResults(targetResultsArray);

        // Return the completed job results.
        return jobResults;
    }

    // ********************************************************************
    //   MxLogSession client
    // ********************************************************************

    /**
     * Adds an audit log entry. 
     * @param action name of an MxLogAction_t constant
     * @param username String containing username; if null or empty, logged in username is used.
     */
    public void addAuditLogEntry(String logonToken, String action, String username, String message)
            throws Exception {
        MxUser user = validateLogonToken(logonToken).getMxUser();
        checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);
        // A null or empty username falls back to the session user, so a FULL_RIGHTS caller can
        // otherwise record an entry under any name it supplies.
        String userNameForLog = username;
        if (username == null || username.equals("")) {
            userNameForLog = user.getNameString();
        }
        // action must be the exact name of a public static field of MxLogAction_t; anything else
        // raises NoSuchFieldException from getField before the entry is written.
        MxLog log = new MxLog(userNameForLog,
                ((MxLogAction_t) MxLogAction_t.class.getField(action).get(null)),
                MxLogType_t.MX_APPLICATION, message);
        MxLogSessionClient logger = new MxLogSessionClientImpl(false, MxLogSessionClientImpl.DEFAULT_RETRY_NUM);
        logger.addLogEntry(log);
        logger.finishLogThread();
    }
   

    // ********************************************************************
    //   Job
    // ********************************************************************
    /**
     * Returns target list data related to the specified job.
     * @param logonToken logonToken for session
     * @param jobID String specifying the job
     * @return target list data
     */
    public String getTargetFormatData(String logonToken, String jobID) throws Exception {
        // A null jobID returns null without checking the token; otherwise the token must be valid.
        // No privilege check and no session are used: MxPortalJobManager is queried directly, and
        // an unknown job yields null.
        final String METHOD_NAME = "getTargetFormatData(String,String)";
        DEBUG.enter(METHOD_NAME);
        if (jobID == null) {
            DEBUG.exit(METHOD_NAME);
            return null;
        }
        String data = null;
        try {
            validateLogonToken(logonToken);
            MxPortalJobData jobData = MxPortalJobManager.getJobData(jobID);
            if (jobData != null) {
                data = jobData.getTargetList();
            }
        } catch (Exception e) {
            DEBUG.exception(e);
            DEBUG.exit(METHOD_NAME);
            throw e;
        }
        DEBUG.exit(METHOD_NAME);
        return data;
    }

    /**
     * Returns true if this is a valid session URL, and if this is the first time it has been successfully called with this logon token.
     * @return true if this is a valid session URL
     * @throws throws an exception if the logon token is invalid
     */
    public boolean isValidURL(String logonToken, String url) throws Exception {
        // Don't allow the validation more than once for a given session.
        MxpiLogonSession logonSession = validateLogonToken(logonToken, false);
        // The session is looked up without requiring validation, and a second validation is
        // refused: once a session is validated, this method always returns false for it.
        if (logonSession.getValidated())
            return false;
        
        // Find the signature in the URL.
        String sigPrefix = "&_sig=";
        // lastIndexOf picks the final "&_sig=" occurrence, and everything before it is the signed
        // text. Example: for "p?a=1&_sig=ab12&x=2" the signed part is "p?a=1" and the signature is
        // "ab12"; "&x=2" after it is neither signed nor checked.
        int sigPrefixIndex = url.lastIndexOf(sigPrefix);
        if (sigPrefixIndex < 0) {
            return false;   // no signature in the URL
        }
        String sigString = url.substring(sigPrefixIndex + sigPrefix.length());
        // The signature runs to the next "&" or to the end of the URL.
        int sigEndIndex = sigString.indexOf("&");   // find the end of the signature string
        if (sigEndIndex >= 0) {
            sigString = sigString.substring(0, sigEndIndex);
        }
        
        // Verify the signature.
        Signature sig = MxAuthenticate.getVerifyCMS();
        try {
            // url.getBytes() uses the platform charset, and the byte range 0 to sigPrefixIndex
            // equals the character prefix only when those characters encode as one byte each, as
            // plain ASCII URLs do.
            sig.update(url.getBytes(), 0, sigPrefixIndex);  // only sign the stuff that comes before the sig
            // HexUtils.convert turns the hex text into raw bytes, which are checked by the
            // verifier obtained from MxAuthenticate.getVerifyCMS.
            if (!sig.verify(HexUtils.convert(sigString))) {
                return false;
            }
        } catch (SignatureException e) {
            // A malformed signature that raises SignatureException is treated as an ordinary
            // mismatch.
            return false;
        }
        
        // Done.
        logonSession.setValidated(true);
        // Only a verified URL marks the session validated, which is what lets the default
        // validateLogonToken accept its token from now on.
        return true;
    }

    // ********************************************************************
    //   NODE
    // ********************************************************************
    /**
     * Build a MxpiEZNode from a MxNode object 
     * @param mxnode MxNode
     * @param extendedAttributes true if extended attributes are to be retrieved
     * @param extendedAttributeNames String[] containing names of extended attribute names to retrieve. If null or empty, all extended attributes are retrieved.
     * @param dataExtractor The DataExtractor to use; a new one is created if null
     * @param faultList List containing any faults encountered
     * 
     * @return MxpiEZNode
     */
    private static MxpiEZNode createMxpiEZNode(MxNode mxnode,
            boolean extendedAttributes, String[] extendedAttributeNames, DataExtractor dataExtractor,
            List faultList) {
        // Copies name, host name and GUID, then all hardware and software attributes, then
        // extended attributes if asked. Extended attributes begin with the status and slot values
        // from setSpecialAttributes, which removes each name it satisfies; the remaining names, or
        // all when none were named, go to DataExtractor. Any exception in the extended part
        // becomes a fault, and the node is still returned with what was collected.
        MxpiEZNode eznode = new MxpiEZNode();
        eznode.setName(mxnode.getNameString());
        eznode.setHostname(mxnode.getHostName());
        eznode.setGuid(mxnode.getGUID().toString());
        // Get and build MxpiAttributes 
        ArrayList attributeList = new ArrayList();
        MxNameValuePair[] attrs = mxnode.getXMLHWAttributes();
        for (int i = 0; i < attrs.length; i++) {
            attributeList.add(new MxpiAttribute(attrs[i].getName(), attrs[i].getValue()));
        }
        // Software attributes are appended after hardware ones in the same list, so names are not
        // separated by kind in the result.
        attrs = mxnode.getXMLSWAttributes();
        for (int i = 0; i < attrs.length; i++) {
            attributeList.add(new MxpiAttribute(attrs[i].getName(), attrs[i].getValue()));
        }
        if (extendedAttributes) {
            try {
                ArrayList extendedAttributeNameList = new ArrayList();
                // Null or empty names leave the list empty, which below means "all extended
                // attributes".
                if (extendedAttributeNames == null || extendedAttributeNames.length == 0) {
                }
                else {
                    for (int index = 0; index < extendedAttributeNames.length; index++) {
                        extendedAttributeNameList.add(extendedAttributeNames[index]);
                    }
                }
                
                //If caller asks for *all* extended attributes, just ask for all of them
                boolean callerAskedForAllExtendedAttributes = extendedAttributeNameList.size() == 0;
                // setSpecialAttributes mutates extendedAttributeNameList, so the size test below
                // sees only the names it could not satisfy.
                setSpecialAttributes(mxnode, extendedAttributeNameList, attributeList, callerAskedForAllExtendedAttributes);
                // Example: asking only for HPSIM.Node.Status empties the list once the status is
                // found, so DataExtractor is skipped; asking for nothing calls it with a
                // zero-length array, meaning every attribute.
                if (!callerAskedForAllExtendedAttributes && extendedAttributeNameList.size() == 0) {
                    // Only requested extended attributes were the "special" node status attributes
                } else {
                    // The parameter is reused as the array handed to DataExtractor; it stays
                    // zero-length when everything was requested.
                    extendedAttributeNames = new String[0];
                    if (extendedAttributeNameList.size() != 0) {
                        extendedAttributeNames = (String[]) extendedAttributeNameList.toArray(extendedAttributeNames);
                    }
                    if (dataExtractor == null) {
                        dataExtractor = new DataExtractor();
                    }
                    dataExtractor.extractData(mxnode.getKey(), attributeList,
                            extendedAttributeNames);
                }
            }
            catch (Exception e) {
                // The fault records the exception class and node name, not the message.
                faultList.add(e.getClass().getName() + ": node = "
                        + mxnode.getName());
            }
        }
        MxpiAttribute[] mxpiAttrs = new MxpiAttribute[0];
        mxpiAttrs = (MxpiAttribute[]) attributeList.toArray(mxpiAttrs);
        eznode.setAttributes(mxpiAttrs);
        return eznode;
    }
    
    /*
     * Appends to 'attributeList' the node status and slot attributes
     * requested, and removes each appended name from
     * 'extendedAttributeNameList'.
     * 
     * @param mxnode A MxNode object
     * 
     * @param extendedAttributeNameList names of extended attributes to
     * retrieve.
     * 
     * @param attributeList list of MxpiAttribute's
     * 
     * @param callerAskedForAllExtendedAttributes true to append all of them
     */ 
    private static void setSpecialAttributes(MxNode mxnode,
            ArrayList extendedAttributeNameList, ArrayList attributeList, boolean callerAskedForAllExtendedAttributes)
        throws NodeStatusPersistenceException, MxInvalidNodeOperationException {

        // The following is for Node Status information that we want to reflect in our
        // extended attributes -- not in standard node attributes.
    	   
        NodeStatusSourceManager nodeStatusSourceManager = NodeStatusSourceManager.getDefaultManager();
        NodeStatusManager nodeStatusManager = NodeStatusManager.getDefaultManager();
        // The node's status is read once and reused for the overall value and for every source
        // below.
        NodeStatus nodeStatus = nodeStatusManager.getNodeStatus(mxnode.getGUID());
    
        String nodeStatusAttributeName = "HPSIM.Node.Status";
        // The overall status is reported under the fixed name HPSIM.Node.Status; when all
        // attributes are requested, the loop below may report it again under its own source name
        // if that source is among all registered sources.
        if (callerAskedForAllExtendedAttributes || extendedAttributeNameList.contains(nodeStatusAttributeName)) {

            // Special handling for the overall node status
            DeviceStatusSource deviceStatusSource = nodeStatusSourceManager
                    .getDeviceStatusSource("compaq.hmma.OverallStatus");
            DeviceStatusType deviceStatusType = nodeStatus.getStatusValue(deviceStatusSource);
            // A node without a value for a source adds nothing and leaves the name in the list, so
            // DataExtractor may still be asked for it.
            if (deviceStatusType != null) {
                int nodeStatusValue = deviceStatusType.getStatusValue();
                attributeList.add(new MxpiAttribute(nodeStatusAttributeName, Integer.toString(nodeStatusValue)));
                extendedAttributeNameList.remove(nodeStatusAttributeName);
            }
        }

        List allNodeStatusSources = nodeStatusSourceManager.getAllDeviceStatusSources();
        for (Iterator i = allNodeStatusSources.iterator(); i.hasNext();) {
            DeviceStatusSource deviceStatusSource = (DeviceStatusSource) i.next();

            String attributeName = deviceStatusSource.getName();
            // Named requests are honoured per source; with "all", every registered source that has
            // a value is added.
            if (!callerAskedForAllExtendedAttributes && !extendedAttributeNameList.contains(attributeName))
                continue;

            DeviceStatusType deviceStatusType = nodeStatus.getStatusValue(deviceStatusSource);
            if (deviceStatusType != null) {
                int nodeStatusValue = deviceStatusType.getStatusValue();
                attributeList.add(new MxpiAttribute(attributeName, Integer.toString(nodeStatusValue)));
                extendedAttributeNameList.remove(attributeName);
            }
        }

        String slotNumberAttributeName = "HPSIM.Node.SlotNumber";
        String numSlotsUsedAttributeName = "HPSIM.Node.NumSlotsUsed";
        String numSlotsUsedXDirAttributeName = "HPSIM.Node.NumSlotsUsedXDir";
        String numSlotsUsedYDirAttributeName = "HPSIM.Node.NumSlotsUsedYDir";
        // Associations are loaded only if some slot attribute is wanted; a persistence error is
        // swallowed and, like missing associations, just leaves the slot names for DataExtractor.
        if (callerAskedForAllExtendedAttributes
                || extendedAttributeNameList.contains(slotNumberAttributeName)
                || extendedAttributeNameList.contains(numSlotsUsedAttributeName)
                || extendedAttributeNameList.contains(numSlotsUsedXDirAttributeName)
                || extendedAttributeNameList.contains(numSlotsUsedYDirAttributeName)) {
            NodeAssociations na = null;

            try {
                na = NodeAssociationsManager.getDefaultManager().getNodeAssociations(mxnode.getKey());
            } catch (NodeAssociationsPersistenceException e) {
            }
            if (na != null) {
                if (callerAskedForAllExtendedAttributes
                        || extendedAttributeNameList.contains(slotNumberAttributeName)) {
                    // Each of the four slot values is added and its name removed only when
                    // requested or when all are requested.
                    int slotNumber = na.getSlotNumber();
                    attributeList.add(new MxpiAttribute(slotNumberAttributeName, Integer.toString(slotNumber)));
                    extendedAttributeNameList.remove(slotNumberAttributeName);
                }
                if (callerAskedForAllExtendedAttributes
                        || extendedAttributeNameList.contains(numSlotsUsedAttributeName)) {
                    int numSlotsUsed = na.getNumBladeSlotsUsed();
                    attributeList.add(new MxpiAttribute(numSlotsUsedAttributeName, Integer.toString(numSlotsUsed)));
                    extendedAttributeNameList.remove(numSlotsUsedAttributeName);
                }
                if (callerAskedForAllExtendedAttributes
                        || extendedAttributeNameList.contains(numSlotsUsedXDirAttributeName)) {
                    int numSlotsUsedXDir = na.getNumBladeSlotsUsedXDir();
                    attributeList.add(new MxpiAttribute(numSlotsUsedXDirAttributeName, Integer.toString(numSlotsUsedXDir)));
                    extendedAttributeNameList.remove(numSlotsUsedXDirAttributeName);
                }
                if (callerAskedForAllExtendedAttributes
                        || extendedAttributeNameList.contains(numSlotsUsedYDirAttributeName)) {
                    int numSlotsUsedYDir = na.getNumBladeSlotsUsedYDir();
                    attributeList.add(new MxpiAttribute(numSlotsUsedYDirAttributeName, Integer.toString(numSlotsUsedYDir)));
                    extendedAttributeNameList.remove(numSlotsUsedYDirAttributeName);
                }
            }
        }

        // Note: the names remaining in extendedAttributeNameList have not been
        // special-cased and are left for DataExtractor.extractData().
    }

    /**
     * Merge the information in a MxpiEZNode into a MxNode
     */
    private void mergeMxpiEZNodeIntoMxNode(MxNode mxnode, MxpiEZNode eznode)
            throws MxInvalidNodeNameException, MxInvalidOsRevisionException {
        // Name and host name are overwritten unconditionally from the incoming node, so whatever
        // the caller sent, null included, reaches the setters.
        mxnode.setName(new MxNodeName(eznode.getName()));
        mxnode.setHostName(eznode.getHostname());
        // The set of hardware attribute names is built once per MxpiMain instance from the first
        // node merged, plus DeviceSubType and DeviceSubType0 through DeviceSubType7; later merges
        // reuse it even for nodes whose hardware attributes differ.
        if (hwAttributesSet == null){
        	hwAttributesSet = new HashSet();
        	MxNameValuePair[] hwattrs = mxnode.getXMLHWAttributes();
        	for (int i = 0; i < hwattrs.length; i++) {
        		hwAttributesSet.add(hwattrs[i].getName());
            }
            hwAttributesSet.add("DeviceSubType");
            hwAttributesSet.add("DeviceSubType0");
            hwAttributesSet.add("DeviceSubType1");
            hwAttributesSet.add("DeviceSubType2");
            hwAttributesSet.add("DeviceSubType3");
            hwAttributesSet.add("DeviceSubType4");
            hwAttributesSet.add("DeviceSubType5");
            hwAttributesSet.add("DeviceSubType6");
            hwAttributesSet.add("DeviceSubType7");
        }
        for (int j = 0; j < eznode.getAttributes().length; j++) {
            // Names in the set are written as hardware attributes; every other name is stored as a
            // software attribute.
            if (hwAttributesSet.contains(eznode.getAttributes()[j].getName())) {
            	mxnode.setHWAttribute(eznode.getAttributes()[j].getName(),
                        eznode.getAttributes()[j].getValue());
        	}
            else {
            	mxnode.setSWAttribute(eznode.getAttributes()[j].getName(), eznode
                        .getAttributes()[j].getValue());
            }
        }
    }

    /**
     * Verify a logon token, if it is invalid an exception is thrown. If this
     * logon token uses SSL client certificate authentication, the user was
     * required to connect via an HTTPS URL that required client authentication.
     * If we're using SSL, when this session was validated, the user must have
     * used the HTTPS URL that required client authentication; otherwise we
     * cannot let the session be used.
     * 
     * @throws throws
     *             throws an exception if the logon token is invalid or we
     *             haven't yet had a successful call to isValidURL()
     */
    private static MxpiLogonSession validateLogonToken(String logonToken) throws Exception {
        // The default form requires the session to have been validated already, through isValidURL
        // or one of the root logons.
        return validateLogonToken(logonToken, true);
    }

    /**
     * Verify a logon token, if it is invalid an exception is thrown. If this
     * logon token uses SSL client certificate authentication, the user was
     * required to connect via an HTTPS URL that required client authentication.
     * If we're using SSL, when this session was validated, the user must have
     * used the HTTPS URL that required client authentication; otherwise we
     * cannot let the session be used.
     * 
     * @param checkValidLogonSession
     *            If true, this logon token is only usable after this session
     *            has been validated via isValidURL()
     * @throws throws
     *             throws an exception if the logon token is invalid or we
     *             haven't yet had a successful call to isValidURL()
     */
    private static MxpiLogonSession validateLogonToken(String logonToken, boolean checkValidLogonSession)
            throws Exception {
        // Look up valid logon session.
        MxpiLogonSession logonSession = MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
        // Unknown and expired tokens both fail here with the same message. The expiry is extended
        // only after every check passes, so a refused request does not keep the session alive.
        if (logonSession == null) {
            throw new Exception("Invalid or expired logon token");
        }
        // If the session hasn't been yet validated, throw an exception.
        if (checkValidLogonSession && !logonSession.getValidated()) {
            throw new Exception("Logon session has not yet been validated via isValidURL()");
        }
        // If the session requires SSL mutual authentication, make sure the request came
        // in on the mutual-authentication port; if not, the session may NOT be used.
        if (logonSession.getSSLMutualAuthenticationRequired()) {
            final String httpsPrefix = "https://"; //$NON-NLS-1$
            boolean usedMutualAuthentication = false;
            // Get the SSO port number from our server's configuration properties.
            MxServerProperty properties = new MxServerProperty();
            // Get the transport URL string from the SOAP message context.
            MessageContext messageContext = MessageContext.getCurrentContext();
            String transportURL = messageContext.getStrProp(MessageContext.TRANS_URL);
            // Continue only if the URL started with "https://", otherwise we don't have SSL to begin with.
            if (transportURL.toLowerCase().startsWith(httpsPrefix)) {
                // Create a tokenizer on the portion of the URL after "https://".
                StringTokenizer tokenizer = new StringTokenizer(transportURL.substring(httpsPrefix.length()), ":/"); //$NON-NLS-1$
                // Skip the host name token.
                if (tokenizer.hasMoreTokens()) {
                    tokenizer.nextToken();
                }
                // Get the port number.
                if (tokenizer.hasMoreTokens()) {
                    String port = tokenizer.nextToken();
                    if (port.equals(properties.getProperty("MX_SOAP_SSO_PORT"))) { //$NON-NLS-1$
                        usedMutualAuthentication = true;
                    }
                }
            }
            else {
                // A session requiring mutual authentication is refused outright when the request
                // did not arrive over https.
                throw new Exception("Internal error: SOAP port must be configured for SSL"); //$NON-NLS-1$
            }
            if (usedMutualAuthentication) {
                // The SSL session is mutually-authenticated, so we can continue to use the session.
            }
            else {
                // Don't allow the use of a mutually-authenticated session via a regular SSL port.
                throw new Exception("SSL with client authentication is required: Use port " + properties.getProperty("MX_SOAP_SSO_PORT")); //$NON-NLS-1$ //$NON-NLS-2$ 
            }
        }
        // Extend the logon session's expiration.
        logonSession.extendExpirationTime();
        // Done.
        return logonSession;
    }
    
    /**
     * Utility function to quietly end a session.
     * @param sessionClient MxSessionClient to end
     */
    private void endSession(MxSessionClient sessionClient) {
        // A null client is ignored, so callers may pass a session that was never created.
        if (sessionClient != null) {
            try {
                // Every Throwable is ignored, errors included, so cleanup never masks the method's
                // own result or exception.
                sessionClient.endSession();
            } catch (Throwable t) {
                //Ignore
            }
        }
    }
//*************************************************
// License Manager stuff below
//*************************************************
    public String [] lmVersion(String logonToken) throws Exception {
    	validateLogonToken(logonToken);
    	checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
    			"Error 17, Mxpi lmVersion has insufficient privileges for operation\r\n");

    	String[] ret = new String[2];
    	lmBean lm = new lmBean();

        if (logonToken == null) {
        	 ret[0]=Integer.toString(17);
        	throw new Exception(ret[0]);
        }
    	
        // The version array from lmBean.lmGetVersion is returned as is.
        return (lm.lmGetVersion());    	
    }
    
    public String [] lmRegisterProduct(String logonToken,String sPcode, String sPver,String sPname,String sPversion) throws Exception {
    	validateLogonToken(logonToken);
    	checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
		"Error 17, Mxpi lmRegisterProduct insufficient privileges for operation\r\n");

    	String[] ret = new String[2];
    	 int retcode;
        lmBean lm = new lmBean();

        if (logonToken == null) {
        	 ret[0]=Integer.toString(17);
        	throw new Exception(ret[0]);
        }
        
        // The integer code from lmBean is converted to text in ret[0]; ret[1] stays null.
        retcode = lm.sRegisterProduct(sPcode,sPver,sPname,sPversion);
        
        ret[0] = Integer.toString(retcode);
        return ret ;
        
    }

    public String [] lmRegisterProductA(String logonToken, String sPcode, String sPver,String sPname,String sPversion,String sKeyDisp) throws Exception {
      	validateLogonToken(logonToken);
    	checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE, 
    	    "Error 17, Mxpi lmRegisterProductA insufficient privileges for operation\r\n");

    	String[] ret = new String[2];
        int retcode;
        lmBean lm = new lmBean();
        
        if (logonToken == null) {
        	 ret[0]=Integer.toString(17);
        	throw new Exception(ret[0]);
        }

    
        // Same as lmRegisterProduct with one extra argument forwarded; the code is returned as
        // text in ret[0].
        retcode = lm.sRegisterProductA(sPcode,sPver,sPname,sPversion,sKeyDisp);
        
        ret[0] = Integer.toString(retcode);
        return ret ;
        
    }
    
    public String[] lmAddKey(String logonToken, String sPcode, String sVcode,String sKey) throws Exception {
    	validateLogonToken(logonToken);
    	checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
    			"Error 17, Mxpi lmAddKey insufficient privileges for operation\r\n");

    	String[] ret = new String[2];
    	lmBean lm = new lmBean();
    	int retcode;
    
        if (logonToken == null) {
        	 ret[0]=Integer.toString(17);
        	throw new Exception(ret[0]);
        }

        // Adds a key through sAddKeySimple; the code then goes through the 19-to-5 mapping below
        // before being returned.
        retcode = lm.sAddKeySimple(sPcode,sVcode,sKey);
        // A return code of 19 is reported as 5.
        if (19 == retcode){
        	retcode = 5;
        }
        ret[0] = Integer.toString(retcode);
        
        return ret;
    }


    public String[] lmLicenseNode(String logonToken, String sNodeName, 
            String sNodeGUID, String sPcode, String sPver, String sPname, 
            String sPversion, String sUseSeats, String sKeyDisp, String sLock,
            String sAcceptKeyType) throws Exception {
    	validateLogonToken(logonToken);
    	checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
    			"Error 17, Mxpi lmLicenseNode insufficient privileges for operation\r\n");

    	String[] ret = new String[2];
    	lmBean lm = new lmBean();
    	int retcode;
        
        if (logonToken == null) {
        	 ret[0]=Integer.toString(17);
        	throw new Exception(ret[0]);
        }
            
        // All ten node and product arguments are forwarded unchanged; the return code comes back
        // as text in ret[0].
        retcode = lm.sLicenseNode(sNodeName, sNodeGUID, sPcode, sPver, 
                sPname, sPversion, sUseSeats, sKeyDisp, sLock, sAcceptKeyType);
        
        ret[0] = Integer.toString(retcode);
        
        return ret;        
    }
    
    public String[] lmLicenseNodebySN(String logonToken, String sNodeName, 
            String sNodeGUID, String sPcode, String sPver, String sPname, 
            String sPversion, String sUseSeats, String sKeyDisp, String sLock,
            String sAcceptKeyType) throws Exception {
    	validateLogonToken(logonToken);
    	checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
    			"Error 17, Mxpi lmLicenseNodebySN insufficient privileges for operation\r\n");

    	String[] ret = new String[2];
    	lmBean lm = new lmBean();
    	int retcode;
    
        if (logonToken == null) {
        	 ret[0]=Integer.toString(17);
            throw new Exception(ret[0]);
        }
        // Same argument list as lmLicenseNode but delegates to sLicenseNodebySN.
        retcode = lm.sLicenseNodebySN(sNodeName, sNodeGUID, sPcode, sPver, 
                sPname, sPversion, sUseSeats, sKeyDisp, sLock, sAcceptKeyType);
        
        ret[0] = Integer.toString(retcode);
        
        return ret;        
    }
    

    
  
    // Return values:  17 = Invalid Logon Token
    //        All other returns from lm.sUseDeployedKey are passed through
    public String[] lmUseDeployedKey(String logonToken, String sNodeName,
            String sNodeGUID, String sPcode, String sPver, String sPname, String sPversion, String sUseSeats, 
            String sKeyDisp, String sLock, String sAcceptKeyType) throws Exception
        {
            validateLogonToken(logonToken);
            checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                    "Error 17, Mxpi lmUseDeployedKey insufficient privileges for operation\r\n");
            String[] ret = new String[2];            // the first element is the return code
            lmBean lm = new lmBean();
            
            if (logonToken == null) {
                ret[0] = Integer.toString(17);
                throw new Exception(ret[0]);
            }
            // Ten-argument form with the lock and accepted key type arguments; the return code is
            // passed through as text.
            int retcode = lm.sUseDeployedKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp, sLock, sAcceptKeyType); 
            ret[0] = Integer.toString(retcode);           
            return (ret);
}

    // lmUseDeployedKeybySN (lock option)
    // Return values:  17 = Invalid Logon Token
    //     All other returns from lm.sUseDeployedKeybySN are passed through
    public String[] lmUseDeployedKeybySN(String logonToken, String sNodeName,
            String sNodeGUID, String sNodeIP, String sPcode, String sPver, String sPname, String sPversion, String sUseSeats, 
            String sKeyDisp, String sLock, String sAcceptKeyType) throws Exception
    {
        validateLogonToken(logonToken);
        checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                "Error 17, Mxpi lmLicense insufficient privileges for operation\r\n");
        String[] ret = new String[2];            // the first element is the return code
        lmBean lm = new lmBean();
            
        if (logonToken == null) {
            ret[0] = Integer.toString(17);
            throw new Exception(ret[0]);
        }
        // Adds sNodeIP after the GUID compared with lmUseDeployedKey and delegates to
        // sUseDeployedKeybySN.
        int retcode = lm.sUseDeployedKeybySN(sNodeName, sNodeGUID, sNodeIP, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp, sLock, sAcceptKeyType); 
        ret[0] = Integer.toString(retcode);           
        return (ret);
    }

    // lmIsLicensed (lock option) 
    // Return values:  17 = Invalid Logon Token
    //        All other returns from lm.sIsLicensed are passed through
    public String[] lmIsLicensed(String logonToken, String sNodeName,
            String sNodeGUID, String sPcode, String sPver, String sPname, String sPvername, String sUseSeats,String sKeyDisp, String sLock, String sAcceptKeyType) throws Exception
            {
        validateLogonToken(logonToken);
        checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                "Error 17, Mxpi lmIsLicensed (lock option) insufficient privileges for operation\r\n");
        String[] ret = new String[2];            // the first element is the return code
        lmBean lm = new lmBean();
            
        if (logonToken == null) {
            ret[0] = Integer.toString(17);
            throw new Exception(ret[0]);
        }
        // The return code from sIsLicensed is passed through as text in ret[0], as the comment
        // above states.
        int retcode = lm.sIsLicensed(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPvername, sUseSeats, sKeyDisp,sLock, sAcceptKeyType); 
        ret[0] = Integer.toString(retcode);           
        return (ret);
    }

    // lmIsLicensedbySN (lock option)
    // Return values:  17 = Invalid Logon Token
    //        All other returns from lm.sIsLicensedbySN are passed through
    public String[] lmIsLicensedbySN(String logonToken, String sNodeName,
            String sNodeGUID, String sPcode, String sPver, String sPname, String sPvername, String sUseSeats, String sKeyDisp, String sLock, String sAcceptKeyType) throws Exception
            {
            validateLogonToken(logonToken);
            checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                    "Error 17, Mxpi lmIsLicensedbySN (lock option) insufficient privileges for operation\r\n");
            String[] ret = new String[2];            // the first element is the return code
            lmBean lm = new lmBean();
            
            if (logonToken == null) {
                ret[0] = Integer.toString(17);
                throw new Exception(ret[0]);
            }
            // bySN counterpart of the ten-argument lmIsLicensed, forwarding the same arguments to
            // sIsLicensedbySN.
            int retcode = lm.sIsLicensedbySN(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPvername, sUseSeats, sKeyDisp,sLock, sAcceptKeyType); 
            ret[0] = Integer.toString(retcode);           
            return (ret);
                
            }

    
    // lmLicenseNode 
     
    public String[] lmLicenseNode(String logonToken, String sNodeName,
           String sNodeGUID, String sPcode, String sPver, String sPname, String sPversion, 
           String sUseSeats, String sKeyDisp) throws Exception
    {
        validateLogonToken(logonToken);
        checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                "Error 17, Mxpi lmLicenseNode insufficient privileges for operation\r\n");
        String[] ret = new String[2];            // the first element is the return code
        lmBean lm = new lmBean();
            
        if (logonToken == null) {
           ret[0] = Integer.toString(17);
           throw new Exception(ret[0]);
           }
           
        // Eight-argument lmLicenseNode without lock or accepted key type; a different lmBean
        // overload is called.
        int retcode = lm.sLicenseNode(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp); 
        ret[0] = Integer.toString(retcode);           
        return (ret);
           
    }

    
    // lmUseDeployedKey (no lock option)
    public String[] lmUseDeployedKey(String logonToken, String sNodeName,
            String sNodeGUID, String sPcode, String sPver, String sPname, String sPversion, String sUseSeats, 
            String sKeyDisp) throws Exception
        {
            validateLogonToken(logonToken);
            checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                    "Error 17, Mxpi lmUseDeployedKey insufficient privileges for operation\r\n");
            String[] ret = new String[2];            // the first element is the return code
            lmBean lm = new lmBean();
            
            if (logonToken == null) {
                ret[0] = Integer.toString(17);
                throw new Exception(ret[0]);
            }
            // Short form of lmUseDeployedKey without lock and key type arguments.
            int retcode = lm.sUseDeployedKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp); 
            ret[0] = Integer.toString(retcode);           
            return (ret);
    }

    public String[] lmUseDeployedKeybySN(String logonToken, String sNodeName,
                String sNodeGUID, String sNodeIP, String sPcode, String sPver, String sPname, String sPversion, String sUseSeats, 
                String sKeyDisp) throws Exception
        {
            validateLogonToken(logonToken);
            checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                    "Error 17, Mxpi lmUseDeployedKeybySN insufficient privileges for operation\r\n");
            String[] ret = new String[2];            // the first element is the return code
            lmBean lm = new lmBean();
                
            if (logonToken == null) {
                    ret[0] = Integer.toString(17);
                    throw new Exception(ret[0]);
                }
            // Short bySN form, still carrying the node IP after the GUID.
            int retcode = lm.sUseDeployedKeybySN(sNodeName, sNodeGUID, sNodeIP, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp); 
            ret[0] = Integer.toString(retcode);           
            return (ret);
    }

    // lmIsLicensed (no lock option) 
    public String[] lmIsLicensed(String logonToken, String sNodeName,
                  String sPcode, String sPver) throws Exception
 {
            validateLogonToken(logonToken);
            checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                    "Error 17, Mxpi lmIsLicensed insufficient privileges for operation\r\n");
            String[] ret = new String[2];            // the first element is the return code
            lmBean lm = new lmBean();
                
            if (logonToken == null) {
                ret[0] = Integer.toString(17);
                throw new Exception(ret[0]);
 }
            // Smallest form: only node name, product code and product version reach
            // lmBean.isLicensed.
            int retcode = lm.isLicensed(sNodeName, sPcode, sPver); 
            ret[0] = Integer.toString(retcode);           
            return (ret);
                
 }

      // lmIsLicensed (lock option) 
      
    public String[] lmIsLicensed(String logonToken, String sNodeName,
                  String sPcode, String sPver, String sLock) throws Exception
                  
            {
            validateLogonToken(logonToken);
            checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                    "Error 17, Mxpi lmIsLicensed (lock option) insufficient privileges for operation\r\n");
            String[] ret = new String[2];            // the first element is the return code
            lmBean lm = new lmBean();
                
            if (logonToken == null) {
                ret[0] = Integer.toString(17);
                throw new Exception(ret[0]);
                }
            // Adds the lock argument to the three-argument check.
            int retcode = lm.isLicensed(sNodeName, sPcode, sPver, sLock); 
            ret[0] = Integer.toString(retcode);           
            return (ret);
                    
            }
                
      // lmIsLicensedbySN (no lock option) 
      
    public String[] lmIsLicensedbySN(String logonToken, String sNodeName,
                  String sNodeGUID, String sPcode, String sPver) throws Exception
                  
            {
            validateLogonToken(logonToken);
            checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                    "Error 17, Mxpi lmIsLicensedbySN insufficient privileges for operation\r\n");
            String[] ret = new String[2];            // the first element is the return code
            lmBean lm = new lmBean();
                
            if (logonToken == null) {
                ret[0] = Integer.toString(17);
                throw new Exception(ret[0]);
            }
            // bySN check with the node GUID but no lock argument.
            int retcode = lm.isLicensedbySN(sNodeName, sNodeGUID, sPcode, sPver);
            ret[0] = Integer.toString(retcode);           
            return (ret);
                    
            }
                
       // lmIsLicensedbySN (lock option)   
          
    public String[] lmIsLicensedbySN(String logonToken, String sNodeName,
                  String sNodeGUID, String sPcode, String sPver,String sLock) throws Exception
                  
            {
            validateLogonToken(logonToken);
            checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                    "Error 17, Mxpi lmIsLicensedbySN (lock option) insufficient privileges for operation\r\n");
            String[] ret = new String[2];
            lmBean lm = new lmBean();
                
            if (logonToken == null) {
                ret[0] = Integer.toString(17);
                throw new Exception(ret[0]);
                }
                    
              // bySN check with both the GUID and the lock argument.
              int retcode = lm.isLicensedbySN(sNodeName, sNodeGUID, sPcode, sPver, sLock);
              ret[0] = Integer.toString(retcode);           
              return (ret);
                
            }
                    
                
     // lmEnumerateKeys      
                
   public String[] lmEnumerateKeys(String logonToken, String sPcode, String sPver) throws Exception
                
   {
           validateLogonToken(logonToken);
           checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                   "Error 17, Mxpi lmEnumerateKeys insufficient privileges for operation\r\n");
           String[] ret = new String[21];
           lmBean lm = new lmBean();
                
           if (logonToken == null) {
                    ret[0] = Integer.toString(17);
                    throw new Exception(ret[0]);
                }
           // The 21-slot array is replaced by whatever sEnumerateKeys returns, so the length of
           // the result is set by lmBean.
           ret= lm.sEnumerateKeys(sPcode, sPver); 
                        
           return (ret);
   
   }
                
                
       // lmEnumerateNodesbyKey      
      
     public String[] lmEnumerateNodesbyKey(String logonToken, String sKey, String sPcode, String sPver) throws Exception
                
   {
           validateLogonToken(logonToken);
           checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                   "Error 17, Mxpi lmEnumerateNodesbyKey insufficient privileges for operation\r\n");
           String[] ret = new String[21];
           lmBean lm = new lmBean();
                
           if (logonToken == null) {
                   ret[0] = Integer.toString(17);
                   throw new Exception(ret[0]);
                }
           // As in lmEnumerateKeys, the prepared array is replaced by the lmBean result.
           ret= lm.sEnumerateNodesbyKey(sKey, sPcode, sPver); 
                        
           return (ret);
                    
     }   
                
      
        // lmDecodeKey 
                
    public String[] lmDecodeKey(String logonToken, String sKey) throws Exception
     {
            validateLogonToken(logonToken);
            checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                    "Error 17, Mxpi lmDecodeKey insufficient privileges for operation\r\n");
            String[] ret = new String[21];
            lmBean lm = new lmBean();
                
            if (logonToken == null) {
                ret[0] = Integer.toString(17);
                throw new Exception(ret[0]);
            }
            
            // The decoded fields come back in the array produced by sDecodeKey.
            ret= lm.sDecodeKey(sKey); 
            
            return (ret);
     
     }
               
      // lmUseKey 
       
      public String[] lmUseKey(String logonToken, String sKey, 
          String sNodeName, String sNodeSN, String sPcode, String sPver, String sPname, String sPversion, String sUseSeats) throws Exception
       {
               validateLogonToken(logonToken);
               checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                       "Error 17, Mxpi lmUseKey insufficient privileges for operation\r\n");
               String[] ret = new String[2];            // the first element is the return code
               lmBean lm = new lmBean();
               
               if (logonToken == null) {
                  ret[0] = Integer.toString(17);
                  throw new Exception(ret[0]);
              }
            
              // Uses a given key for a node identified by name and serial number; the return code
              // is passed through as text.
              int retcode = lm.sUseKey(sKey, sNodeName, sNodeSN, sPcode, sPver, sPname, sPversion, sUseSeats); 
              ret[0] = Integer.toString(retcode);           
              return (ret);
        
       }
                    
                
                
       // lmWriteCertificate            
                
        public String[] lmWriteCertificate(String logonToken, 
            String sNodeName,
            String sLicenseKey,
            String sLicenseKeyVer,
            String sLicenseType,
            String sLicenseTypeCode,
            String sNodeSN,
            String sProductCode,
            String sProductVcode,
            String sProductName,
            String sProductVersion,
            String sSeatsMax,
            String sSeatsUsed,
            String sDaysMax,
            String sDaysUsed,
            String sStatus
            ) throws Exception
        {
               validateLogonToken(logonToken);
               checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                       "Error 17, Mxpi lmWriteCertificate insufficient privileges for operation\r\n");
               String[] ret = new String[2];            // the first element is the return code
               if (logonToken == null) {
                  ret[0] = Integer.toString(17);
                  throw new Exception(ret[0]);
               }
               // Copies every argument into a new Certificate and returns lmProcessCertificate's
               // integer code as text in ret[0].
               lmBean lm = new lmBean();
               Certificate cert = new Certificate();
               cert.setNodeName(sNodeName);
               cert.setNodeSN(sNodeSN);
               cert.setLicenseKey(sLicenseKey);
               cert.setLicenseKeyVer(sLicenseKeyVer);
               cert.setLicType(sLicenseType);
               cert.setLicenseTypeCode(sLicenseTypeCode);
               cert.setProductCode(sProductCode);
               cert.setProductVcode(sProductVcode);
               cert.setProductName(sProductName);
               cert.setProductVersion(sProductVersion);
               cert.setSeatsMax(sSeatsMax);
               cert.setSeatsUsed(sSeatsUsed);
               cert.setDaysMax(sDaysMax);
               cert.setDaysUsed(sDaysUsed);
               cert.setStatus(sStatus);
               ret[0] = Integer.toString(lm.lmProcessCertificate(cert));
               return (ret);
        
        }
                
        // lmReadCertificate            
                
        public String[] lmReadCertificate(String logonToken, 
                           String sNodeName, String sLicenseKey) throws Exception
        {
               validateLogonToken(logonToken);
               checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                       "Error 17, Mxpi lmReadCertificate insufficient privileges for operation\r\n");
               String[] ret = new String[21];  // the first element is the return code
               if (logonToken == null) {
                  ret[0] = Integer.toString(17);
                  throw new Exception(ret[0]);
               }
               lmBean lm = new lmBean();
               Certificate cert = new Certificate();
               cert.setLicenseKey(sLicenseKey);
               cert.setNodeName(sNodeName);
               // lmReadCertificate fills the Certificate passed in; its fields are then copied
               // into ret[1] through ret[15] in a fixed order, leaving ret[16] through ret[20]
               // null. Example: ret[3] is the license key and ret[15] the status.
               ret[0] = Integer.toString(lm.lmReadCertificate(cert));
               ret[1] = cert.getNodeName();
               ret[2] = cert.getNodeSN();
               ret[3] = cert.getLicenseKey();
               ret[4] = cert.getLicenseKeyVer();
               ret[5] = cert.getLicType();
               ret[6] = cert.getLicenseTypeCode();
               ret[7] = cert.getProductCode();
               ret[8] = cert.getProductVcode();
               ret[9] = cert.getProductName();
               ret[10] = cert.getProductVersion();
               ret[11] = cert.getSeatsMax();
               ret[12] = cert.getSeatsUsed();
               ret[13] = cert.getDaysMax();
               ret[14] = cert.getDaysUsed();
               ret[15] = cert.getStatus();
               
               return (ret);
        }
                
       // lmRemoveCertificate            
                
        public String[] lmRemoveCertificate(String logonToken, 
           String sNodeName, String sLicenseKey, String sPcode, String sVcode) throws Exception
        {
               validateLogonToken(logonToken);
               checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                       "Error 17, Mxpi lmRemoveCertificate insufficient privileges for operation\r\n");
               String[] ret = new String[21];  // the first element is the return code
               if (logonToken == null) {
                   ret[0] = Integer.toString(17);
                   throw new Exception(ret[0]);
               }
               // Only key, node name, product code and version code identify the certificate to
               // remove; the integer result goes to ret[0].
               lmBean lm = new lmBean();
               Certificate cert = new Certificate();
               cert.setLicenseKey(sLicenseKey);
               cert.setNodeName(sNodeName);
               cert.setProductCode(sPcode);
               cert.setProductVcode(sVcode);
               ret[0] = Integer.toString(lm.lmRemoveCertificate(cert));
               
               return (ret);
         }
        
                
        // lmMoveVMLicenses
        public String[] lmMoveVMLicenses(String logonToken, String sFromVMSerialNumber, String sToVMSerialNumber) throws Exception
        {
               validateLogonToken(logonToken);
               checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                       "Error, Mxpi lmMoveVMLicenses insufficient privileges for operation\r\n");
               String[] ret = new String[21];
               if (logonToken == null) {
                   ret[0] = Integer.toString(17);
                   throw new Exception(ret[0]);
               }
               lmBean lm = new lmBean();
               
               // The array returned by lmMoveVMLicenses replaces the prepared one; its length and
               // content are set by lmBean.
               ret = lm.lmMoveVMLicenses(sFromVMSerialNumber, sToVMSerialNumber);
               
               return (ret);
         }
        
        // isValidLogonToken -- true when the token represents a valid session
        public boolean isValidLogonToken(String logonToken) throws Exception
        {
               // Any exception, including an unvalidated session or a wrong port, yields false. A
               // true result also extends the session's expiry, as a side effect of validation.
               boolean rc = true;
               try {
                   validateLogonToken(logonToken);
               }
               catch (Exception e) {
                   rc = false;
               }
               return (rc);
        }

        // getEvents -- returns the events of the "All Events" query, filtered by
        // severity, state, time and device names
        public MxpiEvent[] getEvents(String logonToken, boolean informationalEvents, boolean clearedEvents,
                long afterTime, String[] deviceNames) throws Exception
        {
               MxUser user = validateLogonToken(logonToken).getMxUser();
               MxSessionClientImpl sessionClient = new MxSessionClientImpl();
               sessionClient.startSession(user.getName(), Locale.getDefault());

               HashSet<String> devicesSet = null;
               // deviceNames null means no device filter; an empty array means no row matches and
               // the result is empty.
               if (deviceNames != null) {
                   devicesSet = new HashSet<>();
                   for (int i = 0; i < deviceNames.length; i++) {
                       devicesSet.add(deviceNames[i]);
                   }
               }

               MxQueryClient queryClient = sessionClient.getQueryClient();
               // The query runs as the session user, so only rows visible to that user are seen.
               List queryResultList = queryClient.executeQuery("All Events");
               AlertClient alertClient = sessionClient.getAlertClient();
               ArrayList<MxpiEvent> eventList = new ArrayList<>();

               if (queryResultList != null) {
                   Iterator rowIter = queryResultList.iterator();
                   boolean firstRow = true;
                   int noticeIdIndex = -1;
                   int eventStateIndex = -1;
                   int eventSeverityIndex = -1;
                   int eventTypeIndex = -1;
                   int deviceNameIndex = -1;
                   int eventTimeIndex = -1;
                   int assignedToIndex = -1;
                   int commentsIndex = -1;
                   int fullDNSNameIndex = -1;
                   int deviceKeyIndex = -1;
                   // The first row is a header whose names give each column's position; every
                   // later row holds text values that are parsed into numbers where needed.
                   while (rowIter.hasNext()) {
                       List columnData = (List) rowIter.next();
                       // the first row holds the column names
                       if (firstRow) {
                           // indexOf returns -1 for a missing header name, and get(-1) would then
                           // throw on the first data row.
                           noticeIdIndex = columnData.indexOf("noticeId");
                           eventStateIndex = columnData.indexOf("EventState");
                           eventSeverityIndex = columnData.indexOf("EventSeverity");
                           eventTypeIndex = columnData.indexOf("EventType");
                           deviceNameIndex = columnData.indexOf("DeviceName");
                           eventTimeIndex = columnData.indexOf("EventTime");
                           assignedToIndex = columnData.indexOf("AssignedTo");
                           commentsIndex = columnData.indexOf("Comments");
                           fullDNSNameIndex = columnData.indexOf("fullDNSName");
                           deviceKeyIndex = columnData.indexOf("deviceKey");
                           firstRow = false;
                           continue;
                       }
                       int noticeId = Integer.parseInt((String) columnData.get(noticeIdIndex));
                       int eventState = Integer.parseInt((String) columnData.get(eventStateIndex));
                       int eventSeverity = Integer.parseInt((String) columnData.get(eventSeverityIndex));
                       int eventType = Integer.parseInt((String) columnData.get(eventTypeIndex));
                       String deviceName = (String) columnData.get(deviceNameIndex);
                       long eventTime = Long.parseLong((String) columnData.get(eventTimeIndex));
                       String assignedTo = (String) columnData.get(assignedToIndex);
                       String comments = (String) columnData.get(commentsIndex);
                       String fullDNSName = (String) columnData.get(fullDNSNameIndex);
                       int deviceKey = Integer.parseInt((String) columnData.get(deviceKeyIndex));
                       // The type lookup runs for every row, before filtering.
                       String shortDescription = alertClient.getAlertType(eventType).getShortDescription();

                       // skip informational (100) and cleared (5) events unless requested,
                       // events not after afterTime, and events of other devices
                       if (!informationalEvents && eventSeverity == 100 || !clearedEvents && eventState == 5
                               || afterTime != 0L && eventTime <= afterTime
                               || devicesSet != null && !devicesSet.contains(deviceName) && !devicesSet.contains(fullDNSName)) {
                           // && binds tighter than ||, so the condition has four alternatives.
                           // Example: with afterTime 1000, a row at time 1000 is skipped and one
                           // at 1001 kept; afterTime 0 disables the time filter. A device matches
                           // by either its short name or its full DNS name.
                           continue;
                       }

                       MxpiEvent event = new MxpiEvent();
                       event.setNoticeID(noticeId);
                       event.setEventState(eventState);
                       event.setEventSeverity(eventSeverity);
                       event.setEventType(eventType);
                       event.setDeviceName(deviceName);
                       event.setEventTime(eventTime);
                       event.setAssignedTo(assignedTo);
                       event.setComments(comments);
                       event.setFullDNSName(fullDNSName);
                       event.setDeviceKey(deviceKey);
                       event.setShortDescription(shortDescription);
                       // The alert controller is fetched again for every row to obtain the type's
                       // string id.
                       AlertController alertCtrl = AlertController.getDefaultController();
                       AlertTypeObject eventTypeObj = alertCtrl.getAlertType(eventType);
                       event.setEventTypeString(eventTypeObj.getTypeIdStr());
                       // The string forms of severity and state are derived from the numeric row
                       // values.
                       event.setEventSeverityString(AlertSeverity.getSeverity(eventSeverity).getNoticeSeverityId());
                       event.setEventStateString(AlertState.getState(eventState).getEventStateIdStr());
                       // The device key read from the query is overwritten by a fresh lookup by
                       // name, which yields -1 when that name no longer resolves.
                       event.setDeviceKey(getDeviceKeyForNode(deviceName));
                       eventList.add(event);
                   }
               }

               endSession(sessionClient);
               MxpiEvent[] eventArray = new MxpiEvent[0];
               // A zero-length array is returned when no row survives the filters; null is never
               // returned.
               eventArray = eventList.toArray(eventArray);
               return (eventArray);
        }

        // clearEvents -- clears the given events by their notice id's
        public void clearEvents(String logonToken, MxpiEvent[] events) throws Exception
        {
               MxUser user = validateLogonToken(logonToken).getMxUser();
               checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);
               // Only each event's notice id is used; a null or empty array does nothing.
               if (events != null && events.length != 0) {
                   int[] eventIDs = new int[events.length];
                   for (int i = 0; i < events.length; i++) {
                       eventIDs[i] = events[i].getNoticeID();
                   }
                   clearEvents(user, eventIDs);
               }
        }
    

    /**
     * Same checks as the event-array overload, taking notice ids directly.
     */
    public void clearEvents(String logonToken, int[] eventIDs) throws Exception {
        MxUser user = validateLogonToken(logonToken).getMxUser();
        checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);
        clearEvents(user, eventIDs);
    }

    /**
     * Loads each alert, throwing on the first unknown id, and updates only alerts that are not
     * already cleared. Alerts before a failing id stay cleared, and the session ends in finally.
     */
    private void clearEvents(MxUser user, int[] eventIDs) throws Exception {

        if (eventIDs == null || eventIDs.length == 0)
            return;

        MxSessionClientImpl        sessionClient = new MxSessionClientImpl();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        try {
            AlertClient alertClient = sessionClient.getAlertClient();

            int clearedStateId = AlertState.CLEARED.getEventStateId();

            AlertObject a;

            for (int i = 0; i < eventIDs.length; i++) {
                a = alertClient.getAlert(eventIDs[i]);
                if (a == null) {
                    throw new Exception("Failed to find event with identifier: " + eventIDs[i]);
                }
                // Skipping already cleared alerts avoids needless updates; the result is the same
                // either way.
                if (a.getState() != clearedStateId)
				{
	                a.setState(clearedStateId);
		            alertClient.updateAlert(a);
				}
            }
        } 
        finally {
            endSession(sessionClient);
        }
    }

	private MxpiCollection convertCollectionToMxpiCollection(MxCollection collection)
	{
    	// null in gives null out; getTypeString turns the numeric collection type into its name.
    	MxpiCollection mxpiCollection = null;
		if (collection != null)
		{
			mxpiCollection = new MxpiCollection();
            mxpiCollection.setName(collection.getName());
            mxpiCollection.setDefaultView(collection.getDefaultView());
            mxpiCollection.setIsHidden(collection.getIsHidden());
            mxpiCollection.setEditFlags(collection.getEditFlags());
			int collType = collection.getType();
			mxpiCollection.setCollTypeStr(collection.getTypeString(collType));
		}
        return mxpiCollection;
	}

	public MxpiCollection[] getCollections(String logonToken, 
                                            String[]       collectionNames) throws Exception  {
        MxpiCollection[]        retCollections = null;
        MxCollectionClient      collectionClient = null;
        List                    collectionList = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();

        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();

        // Named collections are fetched one by one in the given order, and each result is added as
        // returned. No names, or an empty array, fetches every collection.
        if (null != collectionNames && collectionNames.length != 0) {
            collectionList = new ArrayList();

            for (int j = 0; j < collectionNames.length; j++) {
                collectionList.add(collectionClient.getCollection(collectionNames[j]));
            }
        }
        else {
            collectionList = collectionClient.getCollections();
        }
        
        // The session is closed before conversion, which uses only the fetched objects.
        endSession(sessionClient);

        if ((null != collectionList)
            && (0 != collectionList.size())) {
                retCollections = new MxpiCollection[collectionList.size()];
    
            Iterator              iter = collectionList.iterator();
            MxCollection tmpCollection;
            int index = 0;
    
            while (iter.hasNext()) {
                tmpCollection = (MxCollection) iter.next();

                retCollections[index++] = convertCollectionToMxpiCollection(tmpCollection);
    
            }
        }
        else {
            // An empty result returns null rather than an empty array.
            return null;
        }
        
        return retCollections;
    }

	public MxpiCollection[] getCollectionsByAttribute(String logonToken, 
                String attrName, String attrValue) throws Exception {
        String  retStatus = null;
        MxpiCollection[]        retCollections = null;
        MxCollectionClient      collectionClient = null;
        List                    collectionList = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();

        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();

        try {
            // Lookup failures are rethrown with a prefixed message that includes the original
            // message.
            collectionList = collectionClient.getCollectionsByAttribute(attrName, attrValue);
        } catch (Exception e) {
			retStatus = "Error in getCollectionsByAttribute() - " + e.getMessage() + "\r\n";
			throw new Exception(retStatus);
		}
		
        endSession(sessionClient);

        if ((null != collectionList)
            && (0 != collectionList.size())) {
                retCollections = new MxpiCollection[collectionList.size()];
    
            Iterator              iter = collectionList.iterator();
            MxCollection tmpCollection;
            int index = 0;
    
            while (iter.hasNext()) {
                tmpCollection = (MxCollection) iter.next();

                retCollections[index++] = convertCollectionToMxpiCollection(tmpCollection);
    
            }
        }
        else {
            return null;
        }
        
        return retCollections;
    }

	public String getCollectionAttribute(String logonToken, 
                                    String collName,
                                    String attrName) throws Exception {
        String retStatus = null;
        MxCollectionClient      collectionClient = null;
        String                 attrValue = null;
        MxCollection           collection = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();

        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();

        try {
            // The attribute value is returned as given by the collection client.
            attrValue = collectionClient.getCollectionAttribute(collName, attrName);
        } catch (Exception e) {
			retStatus = "Error in getCollectionAttribute() - " + e.getMessage() + "\r\n";
			throw new Exception(retStatus);
		}
		
        endSession(sessionClient);

        return attrValue;

    }

	/* 
	 *  Sets collection attribute (name,value) for the given collection
	 */
	public String setCollectionAttribute(String logonToken, String collName, String attrName, String attrValue) throws Exception 
   	{
		// The success text is prepared first and replaced only on failure, which then throws, so
		// any value actually returned is this success message.
		String retStatus = "Successfully set collection attribute for collection=" + collName + " attribute=" + attrName + " attrValue=" + attrValue;
		MxCollectionClient      collectionClient = null;
		MxCollection            collection = null;
	
		MxSessionClientImpl sessionClient = new MxSessionClientImpl();
		MxUser user = validateLogonToken(logonToken).getMxUser();

		sessionClient.startSession(user.getName(), Locale.getDefault());

		collectionClient = sessionClient.getCollectionClient();
	
		try {
        	collectionClient.setCollectionAttribute(collName, attrName, attrValue);
		} catch (Exception e) {
			retStatus = "Error in setCollectionAttribute() - " + e.getMessage() + "\r\n";
			throw new Exception(retStatus);
		}
		
		endSession(sessionClient);
		
		return retStatus;
   	}

	public MxpiCollectionMember[] getCollectionMembers(String logonToken, String collectionName) throws Exception {
        MxpiCollectionMember[]        retCollectionMembers = null;
        MxCollectionClient      collectionClient = null;
        List                    collectionMembers = new ArrayList();

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();

     	// The collection is looked up by name first, then its members by object ID.
     	MxCollection collection = collectionClient.getCollection(collectionName);

        collectionMembers = collectionClient.getCollectionMembers(collection.getObjectID());
    
        endSession(sessionClient);

		// An empty or null membership returns null, as in getCollections.
		if (collectionMembers != null && collectionMembers.size() != 0)
		{
			retCollectionMembers = new MxpiCollectionMember[collectionMembers.size()];
			
			int index = 0;
			for(int i=0; i < collectionMembers.size(); i++)
			{
        		MxCollectionMember collectionMember = (MxCollectionMember)collectionMembers.get(i);
				MxpiCollectionMember mxpiCollectionMember = new MxpiCollectionMember();
			
				mxpiCollectionMember.setIsHidden(collectionMember.getIsHidden());
				mxpiCollectionMember.setMemberObjectName(collectionMember.getMemberObjectName());
				mxpiCollectionMember.setObjectType(collectionMember.getObjectType());
				mxpiCollectionMember.setDisplayStatusFlag(collectionMember.getDisplayStatusFlag());
				mxpiCollectionMember.setEditFlags(collectionMember.getEditFlags());
				// Each member is written at the same index as in the source list.
				retCollectionMembers[i] = mxpiCollectionMember;
			}
		}
		else 
		{
			return null;
		}

        return retCollectionMembers;
    }

    public String addCollection(String logonToken, 
                                String parentCollectionName,
                                String collectionName)
            throws Exception  {
        String                  retStatus = 
                "Successfully added collection";
        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

	    MxpiCollection newColl = null;

		try {
			// Delegates with treeview, not hidden and edit flags 0, discards the collection it
			// returns and reports a fixed success text. This method starts a session of its own,
			// separate from the one the delegate opens.
			newColl = addCollection(logonToken, parentCollectionName, collectionName, "treeview", false, 0);
		} catch (Exception e) {
			throw e;
		}
	
		endSession(sessionClient);
	
		return retStatus;
	}
	
	public MxpiCollection addCollection(String logonToken, 
                                String parentCollectionName,
                                String collectionName,
								String defaultView,
								boolean isHidden,
								int editFlags)
            throws Exception  {
        String                  retStatus = 
                "Successfully added collection=" +
                collectionName +
                " to parent coll=" +
                parentCollectionName +
				" defaultview=" +
				defaultView;

       	MxObjectID              parentCollectionId = null;
        MxCollection            collection = null;
        MxCollectionClient      collectionClient = null;
		MxpiCollection          mxpiCollection = null;
		MxCollection            parentCollection = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();

        try {
            // Parent choice: PRIVATE_STR selects the user's private collection for "system", any
            // other name is looked up directly, and null means the shared system lists collection.
            if (parentCollectionName != null) {
				if (parentCollectionName.equals(MxCollectionConstants_t.PRIVATE_STR)) {
                parentCollection = collectionClient.getUserPrivateCollection(
                            user.getObjectID(), "system"); // System PrivCollection
                } else {
                	parentCollection = collectionClient.getCollection(parentCollectionName);
				}
			}
            else {
                parentCollection =
                        collectionClient.getCollection
                        (MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION);
            }
           	parentCollectionId = parentCollection.getObjectID();
            // The new collection is created under the parent's object ID with the given view,
            // hidden flag and edit flags.
            collection = collectionClient.addCollection
                    (parentCollectionId,
                    new MxGroupName(collectionName),
                    defaultView, isHidden,
                    editFlags, 1);
        }
        catch (Exception e) {
			// Every failure, a missing parent included, becomes one prefixed message carrying the
			// original text.
			retStatus = "Error in addCollection() - " + e.getMessage() + "\r\n";
			throw new Exception(retStatus);
        }
		
        endSession(sessionClient);

		// The caller receives the converted collection, or null when addCollection returned none.
		if (collection != null)
		{
			mxpiCollection = convertCollectionToMxpiCollection(collection);
		}

        return mxpiCollection;
    }

	/*
	 *  Adds a collection, node or query member to the given parent collection.
	 */
	public String addMemberToCollection(String logonToken, String parentCollName, 
			        MxpiCollectionMember mxpiCollectionMember) throws Exception
   	{
		// Resolves the parent as addCollection does, except that the private case uses
		// SYS_PRIVATE_FOR_USER, then resolves the member by type and adds it with the member's
		// flags and a view chosen per type.
		String retStatus = "Successfully added collection member";

        MxCollectionClient collectionClient = null;
        MxNodeClient nodeClient = null;
        MxQueryClient queryClient = null;
		
		MxObjectID parentCollID = null;
		MxCollection parentCollection = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();
        nodeClient = sessionClient.getNodeClient();
        queryClient = sessionClient.getQueryClient();
		
		try {
        if (parentCollName != null) {
			if (parentCollName.equals(MxCollectionConstants_t.PRIVATE_STR)) {
				parentCollection =
					collectionClient.getUserPrivateCollection(user.getObjectID(),
							MxCollectionConstants_t.SYS_PRIVATE_FOR_USER);
			} else {
				parentCollection = collectionClient.getCollection(parentCollName);
			}
		} else {
			parentCollection =
				collectionClient.getCollection
				(MxCollectionConstants_t.SYSLISTS_SHARED_COLLECTION);
		}
		
		parentCollID = parentCollection.getObjectID();
		
		String objectType = mxpiCollectionMember.getObjectType();
		boolean hidden = mxpiCollectionMember.getIsHidden();
		int displayStatusFlag = mxpiCollectionMember.getDisplayStatus();
		int editFlags = mxpiCollectionMember.getEditFlags();
		String defaultView = mxpiCollectionMember.getDefaultView();
		
		MxObjectID memObjID = null;
		
		// Member types are compared case-sensitively against COLLECTION, NODE and QUERY.
		if (mxpiCollectionMember.getObjectType().equals("COLLECTION")) {

			// A null or empty view becomes treeview for collections; queries default to tableview.
			if (null == defaultView) {
				defaultView = "treeview";
			}
			else if (defaultView.equals("")) {
				defaultView = "treeview";
			}

			MxCollection tmpCollection = 
			collectionClient.getCollection(mxpiCollectionMember.getMemberObjectName());

			if ( tmpCollection != null ) {
                 memObjID = tmpCollection.getObjectID();
			} 
		} else if (mxpiCollectionMember.getObjectType().equals("NODE")) {
			// Nodes always use nodedrilldown, overriding any view the caller supplied.
			defaultView = "nodedrilldown";
			MxNode node = nodeClient.getNodeByNodeOrHostName(mxpiCollectionMember.getMemberObjectName(), false);
			if ( node != null ) {
				memObjID = node.getObjectID();
			}
		} else if (mxpiCollectionMember.getObjectType().equals("QUERY")) {

			if (null == defaultView) {
				defaultView = "tableview";
			}
			else if (defaultView.equals("")) {
				defaultView = "tableview";
			}

			Query query = queryClient.getQuery(mxpiCollectionMember.getMemberObjectName());
			if ( query != null ) {
				memObjID = query.getObjectID();
 			}
		} else {
			retStatus = "Error adding member to collection " + parentCollName + ". Invalid member type.";
			throw new Exception(retStatus);
		}

		// A lookup that returns null, as opposed to throwing, ends here with a "cannot find
		// member" message.
		if ( memObjID == null ) {
			retStatus = "Error adding member to collection " + parentCollName + ". Cannot find member object.";
			throw new Exception(retStatus);
		}
		
       	collectionClient.addMemberToCollection( parentCollID, memObjID,objectType, hidden, 
							displayStatusFlag, editFlags, defaultView);
       	}
		catch (Exception e) {
			// Every failure inside is re-wrapped with this prefix and its localized message.
			retStatus = "Error adding member to collection " + e.getLocalizedMessage();
			throw new Exception(retStatus);
       	}
       	endSession(sessionClient);

		return retStatus;
	}

	/**
	 * Builds an MxpiCollectionMember with defaults per type: collections get treeview and display
	 * flag -1, queries tableview and 0, nodes "none" and 0. An unrecognised type is turned into a
	 * collection with the collection defaults. For nodes the "none" view is later replaced by
	 * nodedrilldown in the object overload.
	 */
	public String addMemberToCollection(String logonToken, 
			                            String parentCollName, 
			                            String memberObjName, 
			                            String memObjType)
			                            throws Exception {
        String      retStatus = "Successfully added collection member";
		MxpiCollectionMember collMem = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

		try {
			collMem = new MxpiCollectionMember(memberObjName, memObjType);
			collMem.setEditFlags(0);
			collMem.setIsHidden(false);
			if ( memObjType.equalsIgnoreCase("COLLECTION")) {
				collMem.setDefaultView("treeview");
				collMem.setDisplayStatusFlag(-1);
			} 
			else if ( memObjType.equalsIgnoreCase("QUERY")) {
				collMem.setDefaultView("tableview");
				collMem.setDisplayStatusFlag(0);
			}
			else if ( memObjType.equalsIgnoreCase("NODE")) {
				collMem.setDefaultView("none");
				collMem.setDisplayStatusFlag(0);
			} else {
				collMem.setObjectType("COLLECTION");
				collMem.setDefaultView("treeview");
				collMem.setDisplayStatusFlag(-1);
			}
       		// The type is passed on with the caller's spelling except in the fallback case, and
       		// the object overload then matches it case-sensitively.
       		retStatus = addMemberToCollection(logonToken, parentCollName, collMem);
		}
		catch (Exception e) {
			throw e;
		}

		endSession(sessionClient);

        return retStatus;
	}

    public String deleteCollection(String logonToken, 
                                    String collectionName)  throws Exception {
        String                  retStatus = 
                "Successfully deleted collection = " 
                + collectionName;
        MxObjectID              collectionId = null;
        MxCollectionClient      collectionClient = null;
        MxCollection            collection = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();

        // A null name is rejected before any lookup.
        if (null == collectionName) {
            retStatus = "Error deleting collection - collection name is null \r\n";
            throw new Exception(retStatus);
        }
        try {
            // The collection is found by name and deleted by its object ID; any failure becomes
            // one message with the original text.
            collection = collectionClient.getCollection(collectionName);
            collectionId = collection.getObjectID();
            collectionClient.deleteCollection(collectionId);
        }
        catch (Exception e) {
            retStatus = "Error deleting collection - error message=" + e.getMessage();
            throw new Exception(retStatus);
        }
        endSession(sessionClient);

        return retStatus;
    }

	/*
     * remove member from the parent collection provided
	 */
	public String removeMemberFromCollection(String logonToken, String parentCollName, MxpiCollectionMember member) throws Exception
   	{
		// Unlike adding, the parent name is required and there is no shared-collection default;
		// the member is resolved by type before removal.
		String retStatus = "Successfully removed collection member";
        MxObjectID parentCollID = null;
        MxCollectionClient collectionClient = null;
        MxQueryClient queryClient = null;
		MxCollection parentCollection = null;
        MxNodeClient nodeClient = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();
        nodeClient = sessionClient.getNodeClient();
        queryClient = sessionClient.getQueryClient();

		if ( null == member ) {
           	retStatus = "Error removing collection; member can not be null\r\n";
            throw new Exception(retStatus);
		}

        try {
           if ( null == parentCollName ) {
               retStatus = "Error removing collection; parent collection cannot be null";
               Exception e = new Exception(retStatus);
               throw e;
           }
			// PRIVATE_STR selects the user's private collection, as in addMemberToCollection.
			if ( parentCollName.equals(MxCollectionConstants_t.PRIVATE_STR) ) {
				parentCollection = collectionClient.getUserPrivateCollection(user.getObjectID(),
							MxCollectionConstants_t.SYS_PRIVATE_FOR_USER);
			} else {
				parentCollection = collectionClient.getCollection(parentCollName);
			}
			parentCollID = parentCollection.getObjectID();
		
		MxObjectID memObjID = null;
		if (member.getObjectType().equals("COLLECTION"))
		{
			MxCollection tmpCollection = collectionClient.getCollection(member.getMemberObjectName());
			memObjID = tmpCollection.getObjectID();
		}
		else if (member.getObjectType().equals("NODE"))
		{
			MxNode node = nodeClient.getNodeByNodeOrHostName(member.getMemberObjectName(), false);
			memObjID = node.getObjectID();
		}
		else if (member.getObjectType().equals("QUERY"))
		{
			Query query = queryClient.getQuery(member.getMemberObjectName());
			memObjID = query.getObjectID();
		}
		else
		{
			retStatus = "Error removing member from collection; invalid object type";
			Exception e = new Exception(retStatus);
			throw e;
		}

			collectionClient.getCollectionMember(parentCollID, memObjID);
			// Removal is by parent ID and member object ID.
			collectionClient.removeMemberFromCollection(parentCollID, memObjID);
        } catch (Exception e) {
			// The original exception class is dropped; only its message survives in the new
			// exception.
			retStatus = e.getMessage();
            Exception newe = new Exception(retStatus);
            throw newe;
        }
        endSession(sessionClient);

        return retStatus;
	}

   	public String removeMemberFromCollection(String logonToken, 
			                                    String parentCollName, 
			                                    String memObjName, 
				                                String memObjType)
			                                    throws Exception {
                        String        retStatus = "Successfully removed collection member";
    		MxpiCollectionMember collMem = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

		try {
			collMem = new MxpiCollectionMember(memObjName, memObjType);
               // Passes the type exactly as given to the object overload, which matches it
               // case-sensitively.
               retStatus = removeMemberFromCollection(logonToken, parentCollName, collMem);
		}
		catch (Exception e) {
			throw e;
		}

		endSession(sessionClient);

        return retStatus;
	}

	public String[] getCollectionsForObject(String logonToken, MxpiCollectionMember member) throws Exception
	{
		String[] collections = null;
        MxCollectionClient collectionClient = null;
        MxNodeClient nodeClient = null;

        MxSessionClientImpl sessionClient = new MxSessionClientImpl();
        MxUser user = validateLogonToken(logonToken).getMxUser();

        sessionClient.startSession(user.getName(), Locale.getDefault());

        collectionClient = sessionClient.getCollectionClient();
        nodeClient = sessionClient.getNodeClient();

        MxObjectID id = null;
		
		// Only COLLECTION and NODE types are resolved; any other type leaves id null and the
		// method returns null.
		if (member.getObjectType().equals("COLLECTION"))
		{
			MxCollection tmpCollection = collectionClient.getCollection(member.getMemberObjectName());
			if ( tmpCollection != null ) {
                id = tmpCollection.getObjectID();
			} 
		}
		else if (member.getObjectType().equals("NODE"))
		{
			MxNode node = nodeClient.getNodeByNodeOrHostName(member.getMemberObjectName(), false);
			if ( node != null ) {
				id = node.getObjectID();
			}
		}
		
		if (id != null) {
			List parentCollections = collectionClient.getCollectionsForObject(id);
			// The result holds parent collection names in the order the client returned them.
			if(parentCollections != null) {
				collections = new String[parentCollections.size()];
				for( int i=0; i < parentCollections.size(); i++ ) {
					MxCollection collection = (MxCollection)parentCollections.get(i);
					collections[i] = collection.getName();
				}
			}
		}
       	
       	endSession(sessionClient);
		
		return collections;
	}
	
	public void enablePartnerPopup(String logonToken, 
				String popupName, boolean enable) 
				throws Exception {
 			
		validateLogonToken(logonToken);
		checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);
	
		// enable adds and disable removes the popup by name through MxPopups; FULL_RIGHTS is
		// required.
		if (enable) { 
			MxPopups.addPopup( popupName );
		} else { 
			MxPopups.removePopup( popupName );
		}
       }	
	
   	   /** 
		 * Retrieve the tool revision
		 */
	   public String getToolRevision(String logonToken, String toolName)
				  throws Exception {
	   	MxUser user = validateLogonToken(logonToken).getMxUser();

	   	 MxSessionClient sessionClient = new MxSessionClientImpl();
		 sessionClient.startSession(user.getName(), Locale.getDefault());
		 MxTool tool = sessionClient.getToolClient().getTool(new MxObjectID(new MxToolName(toolName)));
		 // Returns the revision stored on the tool found by exact name through the session.
		 String revision = tool.getRevision();
		 endSession(sessionClient);
		 return revision;
	   }
	

    /**
     * gets the product version number from the corresponding Tool.
     *
     * @param logonToken  logon token returned by a successful logon.
     * @param toolName  the name of the tool from which the revision number is derived.
     * @returns a string representing the product's revision number
     * @exception Exception on any problem (objects not found)
     */
    public String getProductVersion(String logonToken, String toolName)
        throws Exception {
        MxUser user = MxpiMain.validateLogonToken(logonToken).getMxUser();

        MxSessionClient sCli = new MxSessionClientImpl();
        sCli.startSession(user.getName(), Locale.getDefault());

        MxTool mt = sCli.getToolClient().getTool(new MxObjectID(new MxToolName(toolName)));
        // Reads the tool's "product-version" client attribute rather than its revision.
        String revision = mt.getClientAttribute("product-version");
        endSession(sCli);

        return revision;
    }

    /**
     * gets the actual installation path for the given path alias.
     * @param pathAlias Allowable pathAlias parameters - CONFIG_PATH, LIB_PATH, JBOSS_DEPLOY_PATH, PORTAL_PATH
     */
    public String getPath(String pathAlias)
        throws Exception
    {
        // No token is required; only the four aliases are accepted, and each maps to a path
        // property that is expanded and made absolute. Any other alias, null included, reaches the
        // exception, because equals is called on the literal.
        String ret = "";
        if("LIB_PATH".equals(pathAlias))
        {
            ret = MxPathProperty.getExpandedPath("LIB").getAbsolutePath();
        }
        else if("CONFIG_PATH".equals(pathAlias))
        {
            ret = MxPathProperty.getExpandedPath("CONFIG").getAbsolutePath();
        }
        else if("JBOSS_DEPLOY_PATH".equals(pathAlias))
        {
            ret = MxPathProperty.getExpandedPath("JBOSS_DEPLOY").getAbsolutePath();
        }
        else if("PORTAL_PATH".equals(pathAlias))
        {
            ret = MxPathProperty.getExpandedPath("PORTAL").getAbsolutePath();
        }
        else
        {
            throw new Exception("Error finding path for getPath(" + pathAlias+")");
        }
        return ret;
    }

    public String getCMSConfigPath()
        throws Exception
    {
        // Same result as getPath("CONFIG_PATH").
        return getPath("CONFIG_PATH");
    }


    /**
     * Replaces the target nodes selected for a specific job with the given nodes.
     * @param logonToken logon token returned by a successful logon.
     * @param jobID Unique job identifier.
     * @param nodes given set of the nodes to set for selection
     * @throws Exception
     */
    public void setSelectedTargets(String logonToken, String jobID, String[] nodes)
        throws Exception
    {
        MxUser user = MxpiMain.validateLogonToken(logonToken).getMxUser();

        //find the object selections associated with this job
        MxObjSelections objSelections = SoapBeanClient.getRemote().getSelections(jobID);

        // The selections are fetched remotely through SoapBeanClient by job id.
        if (objSelections == null)
        {
            throw new Exception("No selections object exists for job ID = " + jobID);
        }

        //clear existing node selections
        objSelections.clear();
        //setup the session for node operations
        if (nodes != null)
        {
            // The selection was cleared before any node is resolved, so a null nodes array leaves
            // the job with no selected nodes, and a lookup failure midway leaves a partial
            // selection.
            MxSessionClient sCli = new MxSessionClientImpl();
            sCli.startSession(user.getName(), Locale.getDefault());
            MxNodeClient nCli = sCli.getNodeClient();
            //add the nodes to the selection
            for(int index=0; index<nodes.length; index++)
            {
                // Nodes are resolved by node name only.
                MxNode mxnode = nCli.getNode(new MxObjectID(new MxNodeName(nodes[index])), false);
                objSelections.addNode(mxnode);
            }
            endSession(sCli);
        }
    }

    /**
     * Gets an array of MxpiNodeRelationship objects
     * @param logonToken logon token returned by a successful logon.
     * @param nodeNames representing the node names on the MX Server.
     * @param relationNames representing the relations to test for between the node names.
     * @exception Exception on any problem (objects not found)
     */
    public MxpiNodeRelationship[] getNodeRelationships(String logonToken,String[] nodeNames, String[] relationNames)
        throws Exception
    {
        MxpiMain.validateLogonToken(logonToken).getMxUser();

        NodeAssociationsManager nam = NodeAssociationsManager.getDefaultManager();
        // The lookup goes directly to NodeAssociationsManager without a session; each returned
        // object is wrapped as MxpiNodeRelationship, and null passes through as null.
        Object[] objs = nam.getNodeRelationships(nodeNames, relationNames);
        if(objs == null) return null;

        MxpiNodeRelationship[] rels = new MxpiNodeRelationship[objs.length];

        for(int index=0;index<objs.length;index++)
            rels[index] = new MxpiNodeRelationship((MxNodeRelationship)objs[index]);

        return rels;

    }

    public void setNodeRelationships(String logonToken,MxpiNodeRelationship[] relationships)
        throws Exception
    {
        MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
        MxUser user = session.getMxUser();

    MxpiMain.checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);

        // Empty input returns before any session starts.
        if(relationships == null || relationships.length == 0) return;

        MxSessionClient sCli = new MxSessionClientImpl();
        sCli.startSession(user.getName(), Locale.getDefault());
        MxNodeClient nodeClient = sCli.getNodeClient();

        NodeAssociationsManager nam = NodeAssociationsManager.getDefaultManager();
        for(int i=0;i<relationships.length;i++)
        {
            if(relationships[i].getRelationship() == null) continue;

            MxNode node1 = nodeClient.getNodeByNodeOrHostName(relationships[i].nodeName1, false);
            MxNode node2 = nodeClient.getNodeByNodeOrHostName(relationships[i].nodeName2, false);
            // For each pair, node1's association record is loaded, its link to node2 set, and the
            // record saved together with both nodes; entries without a relationship are skipped
            // above.
            NodeAssociations na = nam.getNodeAssociations(node1.getDeviceKey());
            na.setTheAssociation(node1.getDeviceKey(), node2.getDeviceKey(), relationships[i].getRelationship(), false);
            nam.update(na, node1, node2, true);
        }

        // The session is ended directly on the client rather than through endSession.
        sCli.endSession();
    }

    /**
         * Gets an MxpiManagementAgent object by its GUID
         * @param logonToken logon token returned by a successful logon.
         * @param maGUID GUID of the ManagementAgentObject.
         * @exception Exception on any problem (object not found).
         */
        public MxpiManagementAgent getManagementAgent(String logonToken,String maGUID)
                throws Exception{

            MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
            MxUser user = session.getMxUser();
            if(maGUID == null)
                    throw new Exception("No MxpiManagementAgent GUID provided (null pointer).");

            MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
            mpisessionClient.startSession(user.getName(), Locale.getDefault());
            try{
                    MpoClient mpiMPOClient = mpisessionClient.getMpoClient();
                    // look up by guid
                    ManagementAgentObject mao = null;
                    try{
            // The object is looked up by the LUID part of the given GUID.
            ManagementPathObject tmpmao = mpiMPOClient.getMaoByLuid((new MxGUID(maGUID)).getLUID());
            // A missing object and one of the wrong class are both reported as not found by the
            // catch below.
            if ((tmpmao == null) || (!ManagementAgentObject.class.isInstance(tmpmao)))
            {
                throw new MxUndefinedMpoException("Null MAO or object of wrong class");
            }
            else
            {
                mao = (ManagementAgentObject) tmpmao;
            }
        }
        catch(MxInvalidGUIDError err)
        {
            // A GUID in the wrong format gets its own message, distinct from "not found".
            throw new Exception("GUID supplied for Management Agent Object is not a valid GUID, " + err.getLocalizedMessage());
        }
        catch(MxException mxe)
        {
            throw new Exception("Management Agent Object with supplied GUID was not found, " + mxe.getLocalizedMessage());
        }

        MxpiManagementAgent returnValue = null;
        // Conversion receives the caller's token as well as the agent object.
        returnValue = MxpiManagementAgent.convertMAOToMMA(logonToken, mao);
        return returnValue;
            }catch(MxError mxe)
            {
                    // Remaining MxError and MxException instances are turned into plain exceptions
                    // with their localized messages; finally ends the session.
                    throw new Exception(mxe.getLocalizedMessage());
            }catch(MxException mxe)
            {
                    throw new Exception(mxe.getLocalizedMessage());
            }finally{
                    endSession(mpisessionClient);
                    }
    }

    public MxpiManagementAgent[] getManagementAgentsForNode(String logonToken,String nodeGUID)
            throws Exception
    {
        // loadMRs false: routes are not attached to the agents.
        return getManagementAgentsForNode(logonToken, nodeGUID, false);
    }
    /**
     * gets an array of MxpiManagementAgent objects for the given node.
     * @param logonToken logon token returned by a successful logon.
     * @param nodeGUID GUID of the Node.
     * @param loadMRs whether to attach the management routes of each agent.
     * @exception Exception on any problem (objects not found).
     */
    public MxpiManagementAgent[] getManagementAgentsForNode(String logonToken,String nodeGUID,  boolean loadMRs)
            throws Exception {

        MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
        MxUser user = session.getMxUser();
        if(nodeGUID == null)
                throw new Exception("No Node GUID provided (null pointer).");

        MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
        mpisessionClient.startSession(user.getName(), Locale.getDefault());
        try{
            MpoClient mpiMPOClient = mpisessionClient.getMpoClient();

            MxGUID nodeID = new MxGUID(nodeGUID);
            // Agents are the management path objects hosted on the node; conversions that return
            // null are dropped.
            List maos = mpiMPOClient.getListofManagementPathsHosted(nodeID);
            List mmas = new ArrayList(maos.size());
            Iterator mit = maos.iterator();
            while (mit.hasNext())
            {
                ManagementPathObject mpo = (ManagementPathObject)mit.next();
                MxpiManagementAgent agent = MxpiManagementAgent.convertMAOToMMA(logonToken, (ManagementAgentObject)mpo);
                if (agent != null)
                {
                    mmas.add(agent);
                }
            }
            if (loadMRs)
            {
            // HashMapOfSets groups the routes managed by the node by their ManagementAgentGUID
            // attribute, so each agent can receive its own set.
            HashMapOfSets guidToMRs = new HashMapOfSets();
                Iterator mroIt = mpiMPOClient.getListofManagementPathsManaged(nodeID).iterator();
                       while (mroIt.hasNext())
                       {
                               ManagementRouteObject mro = (ManagementRouteObject)mroIt.next();
                               MxpiManagementRoute mr = MxpiManagementRoute.convertMROToMMR(logonToken, mro);
                               if (mr != null)
                               {
                                       String maoGUID = mr.getAttribute("ManagementAgentGUID");

                                       guidToMRs.put(maoGUID, mr);
                               }
                       }
                       for (int i = 0; i < mmas.size(); i++)
                       {
                               MxpiManagementAgent agent = (MxpiManagementAgent)mmas.get(i);
                               Set mrs = guidToMRs.get(agent.getGuid());
                               // Agents without matching routes are left unchanged.
                               if ((mrs != null) && (mrs.size() > 0))
                               {
                                       agent.setRoutes((MxpiManagementRoute[])mrs.toArray(new MxpiManagementRoute[mrs.size()]));
                               }
                       }
            }
            return (MxpiManagementAgent [])mmas.toArray(new MxpiManagementAgent[mmas.size()]);
        }catch(MxError mxe){
            throw new Exception(mxe.getLocalizedMessage());
        }catch(MxException mxe){
            throw new Exception(mxe.getLocalizedMessage());
        }finally{
            endSession(mpisessionClient);
        }
    }


        /**
         * Gets an MxpiManagementRoute object by its GUID
         * @param logonToken logon token returned by a successful logon.
         * @param mrGuid GUID of the ManagementRouteObject.
         * @exception Exception on any problem (object not found).
         */
        public MxpiManagementRoute getManagementRoute(String logonToken,String mrGuid)
        throws Exception{

            MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
            MxUser user = session.getMxUser();
            if(mrGuid == null)
                    throw new Exception("No MxpiManagementRoute GUID provided (null pointer).");

            MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
            mpisessionClient.startSession(user.getName(), Locale.getDefault());
            try{
                    MpoClient mpiMPOClient = mpisessionClient.getMpoClient();
                    ManagementRouteObject mro = null;
                    try{
            // Routes are also looked up with getMaoByLuid; the result is accepted only if it is a
            // ManagementRouteObject.
            ManagementPathObject tmpmro = mpiMPOClient.getMaoByLuid((new MxGUID(mrGuid)).getLUID());
            if ((tmpmro == null) || (!ManagementRouteObject.class.isInstance(tmpmro)))
            {
                throw new MxUndefinedMpoException("Null MRO or object of wrong class");
            }
            else
            {
                mro = (ManagementRouteObject) tmpmro;
            }
        }
        catch(MxInvalidGUIDError err)
        {
            throw new Exception("GUID supplied for Management Route Object is not a valid GUID, " + err.getLocalizedMessage());
        }
        catch(MxException mxe)
        {
            throw new Exception("Management Route Object with supplied GUID was not found, " + mxe.getLocalizedMessage());
        }
        MxpiManagementRoute returnValue = null;
        returnValue = MxpiManagementRoute.convertMROToMMR(logonToken, mro);
        return returnValue;
            }catch(MxError mxe)
                {
                        throw new Exception(mxe.getLocalizedMessage());
                }catch(MxException mxe)
                {
                        throw new Exception(mxe.getLocalizedMessage());
                }finally{
                        endSession(mpisessionClient);
                        }
    }

    /**
     * gets an array of MxpiManagementRoute objects for the given node.
     * @param logonToken logon token returned by a successful logon.
     * @param nodeGuid GUID of the Node.
     * @exception Exception on any problem (objects not found).
     */
        public MxpiManagementRoute[] getManagementRoutesForNode(String logonToken,
                                                                          String nodeGuid)
        throws Exception{
            MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
            MxUser user = session.getMxUser();
            if(nodeGuid == null)
                    throw new Exception("No Node GUID provided (null pointer).");

            MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
            mpisessionClient.startSession(user.getName(), Locale.getDefault());
            try{
                    MpoClient mpiMPOClient = mpisessionClient.getMpoClient();
        // Paths managing the node are filtered to ManagementRouteObject instances; others are
        // ignored.
        List mpos = mpiMPOClient.getListofManagementPathsManaging(new MxGUID(nodeGuid));
        List mros = new ArrayList(mpos.size());
        Iterator mit = mpos.iterator();
        while (mit.hasNext())
        {
            ManagementPathObject mpo = (ManagementPathObject)mit.next();
            if (ManagementRouteObject.class.isInstance(mpo))
            {
                MxpiManagementRoute mr = MxpiManagementRoute.convertMROToMMR(logonToken, (ManagementRouteObject)mpo);
                if (mr != null)
                {
                    mros.add(mr);
                }
            }
        }
        return (MxpiManagementRoute[])mros.toArray(new MxpiManagementRoute[mros.size()]);
            }catch(MxError mxe)
                {
                        throw new Exception(mxe.getLocalizedMessage());
                }catch(MxException mxe)
                {
                        throw new Exception(mxe.getLocalizedMessage());
                }finally{
                        endSession(mpisessionClient);
                        }
    }

   /**
     * saves a new or modified MxpiManagementRoute object.
     * @param logonToken logon token returned by a successful logon.
     * @param mr Object representing a Management Route.
     * @exception Exception on any problem (objects not found).
     */
    public String setManagmentRoute(String logonToken,
                                    MxpiManagementRoute mr)
        throws Exception {

        MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
        MxUser user = session.getMxUser();

        MxpiMain.checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);

        if(mr == null)
            throw new Exception("No MxpiManagementRoute object provided (null pointer).");

        MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
        mpisessionClient.startSession(user.getName(), Locale.getDefault());
        try{
            MpoClient mpoClient = mpisessionClient.getMpoClient();
                ManagementRouteObject mro = MxpiManagementRoute.convertMMRToMRO(mr, mpisessionClient);
        MxGUID guid = null;
        try
        {
            // A GUID on the input chooses modify, otherwise add; the returned string is the GUID
            // of the stored route, or null if none was obtained.
            if (mr.getGuid() != null)
            {
                mpoClient.modifyMpo(mro);
                guid = mro.getGUID();
            }
            else
            {
                ManagementPathObject mpo = mpoClient.addMpo(mro);
                guid = mpo.getGUID();
            }
        }
        catch(MxException mxe)
        {
            // Both add and modify failures are reported with the same "Addition of MRO failed"
            // message.
            throw new Exception("Addition of MRO failed, " + mxe.getLocalizedMessage());
        }
        return (guid != null) ? guid.toString() : null;
    }catch(MxError mxe){
        throw new Exception(mxe.getLocalizedMessage());
    }catch(MxException mxe){
        throw new Exception(mxe.getLocalizedMessage());
    }finally{
        endSession(mpisessionClient);
    }
}
  /**
     * Check that the user associated with the specified logonToken has the given privilege, throw
     * an exception if not.
     */
    static void checkPrivilege(String logonToken, MxSubjectPrivilege privilege)
            throws Exception{

            // Passing null selects the generic denial message.
            MxpiMain.checkPrivilege(logonToken, privilege, null);
    }

    /**
     * Check that the user associated with the specified logonToken has the given privilege, throw
     * an exception if not.
     */
    static void checkPrivilege(String logonToken, MxSubjectPrivilege privilege, String exceptionMessage)
            throws Exception{

                    // Only the denial path throws: the else without braces belongs to the inner
                    // if, so a user holding the privilege passes silently.
                    if(!MxpiMain.hasPrivilege(logonToken, privilege))
                            if(exceptionMessage == null) throw new Exception(
                                    "User does not have required privilege(s) for operation requested."
                            );
                            else throw new Exception(exceptionMessage);
    }

    /**
     * Check the privilege(s) of the user that's logged on with the specified logon token. Throws
     * an exception if the logonToken doesn't correspond to a logged-on user.
     */
    static boolean hasPrivilege(String logonToken, MxSubjectPrivilege checkPrivilege)
            throws Exception{

                    // Reads the session store directly, without the validation, port and expiry
                    // steps of validateLogonToken, which is why callers validate first.
                    MxpiLogonSession session =
                            MxpiLogonSessionStore.getStore().getLogonSession(logonToken);
                    if(session == null) throw new Exception(
                            "Logon session not found, cannot verify user has required privileges."
                    );
                    // The user is fetched by name on every call rather than taken from the session
                    // object.
                    MxUser user = MxpiMain.getUserByName(session.getUsername());
                    if(user == null) throw new Exception(
                            "User not found, cannot verify user has required privileges."
                    );

                    return user.getPrivilege().hasPrivilege(checkPrivilege);
            }

    /**
     * Requires DEBUG_PRIVILEGE. For testNumber 60 it adds a test node named __TestCimomHost__ and
     * a WBEM CIMOM management agent object with sample profile lists for it; other numbers do
     * nothing.
     */
    public void NOT_AN_API_METHOD_IGNORE__INIT_TEST(String logonToken,
                                                      int testNumber)
        throws Exception {

        MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
        MxUser user = session.getMxUser();
        MxpiMain.checkPrivilege(logonToken, MxSubjectPrivilege.DEBUG_PRIVILEGE);

        MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
        mpisessionClient.startSession(user.getName(), Locale.getDefault());
        try{
            MpoClient mpoClient = mpisessionClient.getMpoClient();
            MxNodeClient nodeClient = mpisessionClient.getNodeClient();
            if (testNumber == 60)
            {
                MxNode cimomHost = new MxNode(new MxNodeName("__TestCimomHost__"));
                cimomHost.setHostName("127.0.0.1");
                nodeClient.addNode(cimomHost);
                // The node is read back after addNode so that its GUID can be attached to the
                // agent object.
                cimomHost = nodeClient.getNode(new MxObjectID(new MxNodeName("__TestCimomHost__")), false);
                CIMOMMAO mao = new CIMOMMAO();
                mao.setMaoType("WBEM_CIMOM");
                mao.setIPAddress("127.0.0.1");
                mao.setPortNumber(80000);
                mao.setProtocol("https");
                mao.setVersion("1.1");
                mao.setNodeCredential(new MxCredential("127.0.0.2:80001", "WBEM", "username", "password"));
                mao.setNodeGUID(cimomHost.getGUID());
                mao.setInteropNameSpace("interop");
                List list = new ArrayList();
                list.add("Profile1");
                list.add("Profile2");
                list.add("Profile3");
                mao.setProfileList(list);
                list.clear();
                list.add("FunctionalProfile1");
                list.add("FunctionalProfile2");
                list.add("FunctionalProfile3");
                list.add("FunctionalProfile4");
                mao.setFunctionalProfileList(list);
                mpoClient.addMpo(mao);
            }
        }finally{
            endSession(mpisessionClient);
        }
    }
    /**
     * Counterpart for testNumber 60: removes all management paths of the test node, then the node
     * itself; other numbers do nothing.
     */
    public void NOT_AN_API_METHOD_IGNORE__TERM_TEST(String logonToken,
                                                      int testNumber)
        throws Exception {

        MxpiLogonSession session = MxpiMain.validateLogonToken(logonToken);
        MxUser user = session.getMxUser();
        MxpiMain.checkPrivilege(logonToken, MxSubjectPrivilege.DEBUG_PRIVILEGE);

        MxSessionClientImpl mpisessionClient = new MxSessionClientImpl();
        mpisessionClient.startSession(user.getName(), Locale.getDefault());
        try{
            MpoClient mpoClient = mpisessionClient.getMpoClient();
            MxNodeClient nodeClient = mpisessionClient.getNodeClient();
            if (testNumber == 60)
            {
                MxNode cimomHost = nodeClient.getNode(new MxObjectID(new MxNodeName("__TestCimomHost__")), false);
                // Paths are removed before the node is deleted.
                mpoClient.removeAllManagementPathsForANode(cimomHost.getGUID());
                nodeClient.deleteNode(cimomHost.getObjectID());
            }
        }finally{
            endSession(mpisessionClient);
        }
    }
}
