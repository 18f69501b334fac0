package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxUserController;
import com.hp.mx.core.logmanager.MxLog;
import com.hp.mx.core.logmanager.MxLogAction_t;
import com.hp.mx.core.logmanager.MxLogSessionClient;
import com.hp.mx.core.logmanager.MxLogSessionClientImpl;
import com.hp.mx.core.logmanager.MxLogType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.objectmodel.MxObjectID;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.subjects.usermanager.MxUserName;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.utilities.debug.MxTracer;
import java.io.File;
import java.util.HashSet;
import org.apache.commons.codec.base64.Base64;

public class MxpiMain
{
  private static final String TRACER_NAME = "MxpiMain";
  private static final MxTracer DEBUG = new MxTracer(MxpiMain.class);

  private static final String RootTrustFilename = "RootTrustList.txt";

  public static boolean PE_G_Debug = false;




  private HashSet hwAttributesSet = null;

  private static final String test_cimomHostName = "__TestCimomHost__";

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




  public boolean setStatusColumnInstallState(String logonToken, String ColumnName, boolean Install) throws Exception
  {
    String ret = null;
    boolean ret_boolean = false;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi pvaDecode user has insufficient privileges for operation\r\n");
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




  public String pvaDecode(String logonToken, String[] DecodeBuffer) throws Exception
  {
    String ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi pvaDecode user has insufficient privileges for operation\r\n");
    if ((DecodeBuffer == null) || (DecodeBuffer.length <= 0) || (DecodeBuffer[0] == null) || (DecodeBuffer[0].length() <= 0))
    {
      return ret;
    }
    String LongString = "";
    for (int s_index = 0; s_index < DecodeBuffer.length; s_index++)
    {
      LongString = LongString + DecodeBuffer[s_index];
    }
    ret = MxpiPEUtil.PEpvaDecode(LongString);
    return ret;
  }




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
    ret = MxpiPEUtil.PEsetPatchEntitlementList(SystemName, LongString.getBytes("UTF-8"));
    return ret;
  }




  public String appendPatchEntitlementList(String logonToken, String patchSystemName, String patchId, String patchOperationType, String patchStatus, String patchDate, String patchRollback) throws Exception
  {
    String ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi appendPatchEntitlementList user has insufficient privileges for operation\r\n");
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
      ret = "Error, Mxpi appendPatchEntitlementList system name is unknown";
      throw new Exception(ret);
    }
    ret = MxpiPEUtil.PEgetPatchEntitlementList(patchSystemName);
    byte[] xmlData = ret.getBytes();
    ret = MxpiPEUtil.PEappendPatchEntitlementListXML(xmlData, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
    ret = MxpiPEUtil.PEsetPatchEntitlementList(patchSystemName, ret.getBytes());
    return ret;
  }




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
    ret = MxpiPEUtil.PEsetPatchEntitlementListXML(xmlData, patchId, patchOperationType, patchStatus, patchDate, patchRollback);
    ret = MxpiPEUtil.PEsetPatchEntitlementList(patchSystemName, ret.getBytes());
    return ret;
  }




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
    ret = MxpiPEUtil.PEsetPatchEntitlementList(patchSystemName, ret.getBytes());
    return ret;
  }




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




  public String[] getInstalledPatchesWithRollback(String logonToken) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi getInstalledPatchesWithRollback user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEgetInstalledPatchesWithRollback();
    return ret;
  }




  public String[] getInstalledPatches(String logonToken) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi getInstalledPatches user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEgetInstalledPatches();
    return ret;
  }




  public String[] getInstalledPatchesByNode(String logonToken, String patchSystemName) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi getInstalledPatchesByNode user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEgetInstalledPatchesByNode(patchSystemName);
    return ret;
  }




  public String[] getPatchedNodesByPatchId(String logonToken, String patchId) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi getPatchedNodesByPatchId user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEgetPatchedNodesByPatchId(patchId);
    return ret;
  }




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




  public String[] setStatusColumnState(String logonToken, String ColumnName, String[] SystemList, String[] ColumnStatus, String[] Column2, String[] Column3, String[] Column4, String[] Column5, String[] Column6, String[] Column7, String[] Column8, String[] Column9) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi setStatusColumnState user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEsetStatusColumnState(ColumnName, SystemList, ColumnStatus, Column2, Column3, Column4, Column5, Column6, Column7, Column8, Column9);
    return ret;
  }




  public String[] getStatusColumnState(String logonToken, String ColumnName, String[] SystemList) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    ret = MxpiPEUtil.PEgetStatusColumnState(ColumnName, SystemList);
    return ret;
  }




  public String[] setldStatusColumnState(String logonToken, String[] SystemList, String[] ldStatus, String[] NextScanName, String[] NextScanDate, String[] NextVulChk, String[] LastScanName, String[] LastScanDate, String[] LastVulChk, String[] Critical, String[] Major, String[] Minor, String[] executive, String[] detailed, String[] simple, String[] summary, String[] ports, String[] LPatchDate, String[] LPatchApplied, String[] LPatchRqd, String[] LPatchMiss) throws Exception
  {
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi setldStatusColumnState user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEsetldStatusColumnState(SystemList, ldStatus, NextScanName, NextScanDate, NextVulChk, LastScanName, LastScanDate, LastVulChk, Critical, Major, Minor, executive, detailed, simple, summary, ports, LPatchDate, LPatchApplied, LPatchRqd, LPatchMiss);
    return ret;
  }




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
    String[] ret = null;
    validateLogonToken(logonToken);
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi setldStatusColumnState user has insufficient privileges for operation\r\n");
    ret = MxpiPEUtil.PEsetldStatusColumnState(SystemList, ldStatus, NextScanName, NextScanDate, NextVulChk, LastScanName, LastScanDate, LastVulChk, Critical, Major, Minor, Warning, executive, detailed, simple, summary, ports, LPatchDate, LPatchApplied, LPatchRqd, LPatchMiss);
    return ret;
  }




  public String[][] getldStatusColumnStateA(String logonToken, String[] SystemList) throws Exception
  {
    String[][] ret = null;
    validateLogonToken(logonToken);
    ret = MxpiPEUtil.PEgetldStatusColumnStateA(SystemList);
    return ret;
  }




  public String uploadBinary(String logonToken, String UploadFileName, String[] UploadBuffer) throws Exception
  {
    String ret = null;
    MxUser current_mxuser = validateLogonToken(logonToken).getMxUser();
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi uploadBinary user has insufficient privileges for operation\r\n");
    String userNameForLog = current_mxuser.getNameString();
    String action = "MX_RUN";
    String message = "HP SIM SOAP API Request uploadBinary Filename=" + UploadFileName;
    MxLog log = new MxLog(userNameForLog, (MxLogAction_t)MxLogAction_t.class.getField(action).get(null), MxLogType_t.MX_APPLICATION, message);
    MxLogSessionClient logger = new MxLogSessionClientImpl(false, 3);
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
    byte[] DecodeUploadBuffer = Base64.decode(encodedBytes);
    File path = new File(UploadFileName);
    String absolutePath = path.getAbsolutePath();
    String directory = absolutePath.substring(0, absolutePath.lastIndexOf(File.separator));
    File d = new File(directory);
    if (!d.isDirectory())
      d.mkdirs();
    ret = MxpiPEUtil.PEwriteBufferUtils.PEwriteBinaryBuffer(UploadFileName, DecodeUploadBuffer, DecodeUploadBuffer.length);
    return ret;
  }




  public String uploadText(String logonToken, String UploadFileName, String[] UploadBuffer) throws Exception
  {
    String ret = null;
    MxUser current_mxuser = validateLogonToken(logonToken).getMxUser();
    checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS, "Error, Mxpi uploadText user has insufficient privileges for operation\r\n");
    String userNameForLog = current_mxuser.getNameString();
    String action = "MX_RUN";
    String message = "HP SIM SOAP API Request uploadText Filename=" + UploadFileName;
    MxLog log = new MxLog(userNameForLog, (MxLogAction_t)MxLogAction_t.class.getField(action).get(null), MxLogType_t.MX_APPLICATION, message);
    MxLogSessionClient logger = new MxLogSessionClientImpl(false, 3);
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
}
