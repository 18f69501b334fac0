package com.hp.mx.soap.v5_0.server;

import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertState;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.client.AlertClient;
import com.hp.mx.core.client.MxQueryClient;
import com.hp.mx.core.client.MxSessionClientImpl;
import com.hp.mx.core.controllers.AlertController;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.portal.lm.Certificate;
import com.hp.mx.portal.lm.lmBean;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
        
Methods implementing the Web Service Operations are defined here.
    */
    public class MxpiMain 
{
    
  
    // Return values:  17 = Invalid Logon Token
    //        All other returns from lm.sUseDeployedKey are passed through
    public String[] lmUseDeployedKey(String logonToken, String sNodeName,
            String sNodeGUID, String sPcode, String sPver, String sPname, String sPversion, String sUseSeats, 
            String sKeyDisp, String sLock, String sAcceptKeyType) throws Exception
        {
            // Validation and the license-manage privilege check both run before any bean is
            // created, so a rejected caller never reaches lmBean.
            validateLogonToken(logonToken);
            checkPrivilege(logonToken, MxSubjectPrivilege.LICENSE_MANAGE_PRIVILEGE,
                    "Error 17, Mxpi lmUseDeployedKey insufficient privileges for operation\r\n");
            // Only slot 0 is filled, with the bean's int code as a decimal string; slot 1 is
            // always null. This overload takes sLock and sAcceptKeyType and differs from the
            // shorter one only by parameter count.
            String[] ret = new String[2];            // the first element is the return code
            lmBean lm = new lmBean();
            
            if (logonToken == null) {
                ret[0] = Integer.toString(17);
                throw new Exception(ret[0]);
            }
            // The bean's return code is passed through unchanged; no value is mapped here.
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
        // sNodeIP is passed between the GUID and the product code, matching the bean's parameter
        // order.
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
        // The caller's sPvername is handed to the bean in the position of its version argument.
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
           
        // The return code from sLicenseNode is sent back as text in slot 0.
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
            // This is the overload without lock, taking nine parameters instead of eleven.
            int retcode = lm.sUseDeployedKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp); 
            ret[0] = Integer.toString(retcode);           
            return (ret);
    }

    /**
     * This is the overload without lock; it keeps sNodeIP but drops sLock and sAcceptKeyType.
     */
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
            // This short form checks by node name, product code and version only.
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
            // This is the same check as the four-argument overload, with sLock passed as an extra
            // argument.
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
            // Node GUID is passed alongside the node name for the serial-number variant.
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
            // Only slot 0 carries a value.
            String[] ret = new String[2];
            lmBean lm = new lmBean();
                
            if (logonToken == null) {
                ret[0] = Integer.toString(17);
                throw new Exception(ret[0]);
                }
                    
              // This is the lock variant of the serial-number check.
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
           // The 21-slot array above is discarded; the caller gets the array from sEnumerateKeys
           // as is.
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
           // As with lmEnumerateKeys, the result array comes straight from the bean, not from the
           // preallocated one.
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
            
            // The decoded fields come straight from sDecodeKey with no reshaping here.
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
            
              // sNodeSN takes the place that the deployed-key calls give to the GUID.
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
               // The key and node fields set above are what lmProcessCertificate receives. Its int
               // result is the only output, in slot 0; slot 1 stays null.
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
               // Slot 0 is the return code and slots 1 to 15 mirror the certificate fields in a
               // fixed order that callers index by. Slots 16 to 20 are always null.
               String[] ret = new String[21];  // the first element is the return code
               if (logonToken == null) {
                  ret[0] = Integer.toString(17);
                  throw new Exception(ret[0]);
               }
               lmBean lm = new lmBean();
               Certificate cert = new Certificate();
               cert.setLicenseKey(sLicenseKey);
               cert.setNodeName(sNodeName);
               // lmReadCertificate is expected to fill the cert located by key and node name. The
               // getters below are read only after it returns, whatever code it gave.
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
               // Only slot 0 is ever set; the other twenty slots stay null.
               String[] ret = new String[21];  // the first element is the return code
               if (logonToken == null) {
                   ret[0] = Integer.toString(17);
                   throw new Exception(ret[0]);
               }
               lmBean lm = new lmBean();
               Certificate cert = new Certificate();
               cert.setLicenseKey(sLicenseKey);
               cert.setNodeName(sNodeName);
               cert.setProductCode(sPcode);
               cert.setProductVcode(sVcode);
               // Key, node name, product code and version code are the only fields set before
               // removal.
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
               
               // The preallocated array is replaced by whatever lmMoveVMLicenses returns, so its
               // length and contents come from that call alone.
               ret = lm.lmMoveVMLicenses(sFromVMSerialNumber, sToVMSerialNumber);
               
               return (ret);
         }
        
        // isValidLogonToken -- true when the token represents a valid session
        public boolean isValidLogonToken(String logonToken) throws Exception
        {
               // Any exception from validation, whatever its cause, is reported as false rather
               // than passed to the caller.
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
               // The user named by the validated session opens a second session, so the query runs
               // with that user's name and the default locale.
               MxUser user = validateLogonToken(logonToken).getMxUser();
               MxSessionClientImpl sessionClient = new MxSessionClientImpl();
               sessionClient.startSession(user.getName(), Locale.getDefault());

               // A null deviceNames leaves devicesSet null, which turns the device filter off. An
               // empty array gives an empty set, so every event is skipped.
               HashSet<String> devicesSet = null;
               if (deviceNames != null) {
                   devicesSet = new HashSet<>();
                   for (int i = 0; i < deviceNames.length; i++) {
                       devicesSet.add(deviceNames[i]);
                   }
               }

               MxQueryClient queryClient = sessionClient.getQueryClient();
               // "All Events" must match a saved query name exactly. A null result returns an
               // empty array rather than failing.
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
                   while (rowIter.hasNext()) {
                       List columnData = (List) rowIter.next();
                       // the first row holds the column names
                       if (firstRow) {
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
                       // Every cell is expected as a String. A non-numeric value in a numeric
                       // column throws NumberFormatException, which ends the whole call with no
                       // partial result.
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
                       // The type lookup runs before the filter below, so it is done for skipped
                       // rows too.
                       String shortDescription = alertClient.getAlertType(eventType).getShortDescription();

                       // skip informational (100) and cleared (5) events unless requested,
                       // events not after afterTime, and events of other devices
                       if (!informationalEvents && eventSeverity == 100 || !clearedEvents && eventState == 5
                               || afterTime != 0L && eventTime <= afterTime
                               || devicesSet != null && !devicesSet.contains(deviceName) && !devicesSet.contains(fullDNSName)) {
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
                       AlertController alertCtrl = AlertController.getDefaultController();
                       AlertTypeObject eventTypeObj = alertCtrl.getAlertType(eventType);
                       event.setEventTypeString(eventTypeObj.getTypeIdStr());
                       event.setEventSeverityString(AlertSeverity.getSeverity(eventSeverity).getNoticeSeverityId());
                       event.setEventStateString(AlertState.getState(eventState).getEventStateIdStr());
                       // This second setDeviceKey replaces the key parsed from the row with the
                       // one looked up by device name.
                       event.setDeviceKey(getDeviceKeyForNode(deviceName));
                       eventList.add(event);
                   }
               }

               // This is reached only on normal completion.
               endSession(sessionClient);
               MxpiEvent[] eventArray = new MxpiEvent[0];
               // Passing a zero-length typed array makes toArray allocate a MxpiEvent[] of the
               // exact size. An empty list yields an empty array, never null.
               eventArray = eventList.toArray(eventArray);
               return (eventArray);
        }

        // clearEvents -- clears the given events by their notice id's
        public void clearEvents(String logonToken, MxpiEvent[] events) throws Exception
        {
               MxUser user = validateLogonToken(logonToken).getMxUser();
               // The privilege check comes after validation and before any id is collected, so an
               // unprivileged caller clears nothing.
               checkPrivilege(logonToken, MxSubjectPrivilege.FULL_RIGHTS);
               // A null or empty events array is a no-op and returns without contacting the clear
               // routine.
               if (events != null && events.length != 0) {
                   int[] eventIDs = new int[events.length];
                   for (int i = 0; i < events.length; i++) {
                       // Ids keep the order of the events array. Duplicates are passed through as
                       // given.
                       eventIDs[i] = events[i].getNoticeID();
                   }
                   clearEvents(user, eventIDs);
               }
        }
    
}
