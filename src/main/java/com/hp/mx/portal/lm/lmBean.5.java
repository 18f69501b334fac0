package com.hp.mx.portal.lm;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class lmBean
{
    public List keysList = new Vector();
    private String keySelected = "";
    private String pcodeSelected = "";
    private String ltypeCodeSelected = "";
    int SLmonth=30;

    public static DebugSubsystem debugSubsystem = new DebugSubsystem(class$com$hp$mx$portal$lm$lmBean == null ? (class$com$hp$mx$portal$lm$lmBean = class$("com.hp.mx.portal.lm.lmBean")) : class$com$hp$mx$portal$lm$lmBean, "LicenseManager");

    public class fullKey {
        public String licenseKey      = "";
        public String licenseKeyVer   = "";
        public String licenseTypeCode = "0";
        public String productCode1    = "0";
        public String productName1    = "";
        public String productVersion1 = "";
        public String productCode2    = "0";
        public String productName2    = "";
        public String productVersion2 = "";
        public String productCode3    = "0";
        public String productName3    = "";
        public String productVersion3 = "";
        public String licenseType     = "0";
        public String seatsPermitted  = "0";
        public String seatsUsed       = "0";
        public String daysPermitted   = "0";
        public String daysUsed        = "0";
        public String transdate       = "0";
    }

    public class certRow {
        public int deviceKey            = -1;
        public String deviceType        = "";
        public String deviceIP          = "";
        public String deviceSN          = " ";        // device serial
        public String  nodeName         = " ";
        public String licenseKey        = "";
        public String licenseKeyVer     = "";
        public String licenseType       = getResString("Other","Other");
        public String licenseTypeCode   = "";
        public String certificateDate   = "";
        public String certificateVersion= "";
        public String certificateSN     = " ";
        
        public String productCode       = "";
        public String productVcode      = "";
        public String productName       = "";
        public String productVersion    = "";
        
        public String seatMax           = "0";
        public String seatsUsed         = "0";
        public String daysMax           = "0";
        public String daysUsed          = "0";
        
        public String status            = "";
        public String collectDate       = "";
        public int     source           = 0;
    }

    private class keyListRow {
        public String productCode     = "0";
        public String productName     = "";
        public String productVersion  = "";
        public String licenseTypeCode = "0";
        public String licenseType     = "0";
        public String seatsPermitted  = "0";
        public String seatsUsed       = "0";
        public String daysPermitted   = "0";
        public String daysUsed        = "0";
        public String licenseKey      = "0";
        public String keyver          = "0";
        public String status          = "";
        public String certificateDate = "";
        public String collectDate     = "";
    }

    public int addNewKeyA( fullKey keydetail, int iSource, int FFQLstatus) {
        int addKey=0;
        int pCode1=0;
        int pCode2=0;
        int pCode3=0;
        int vCode1=0;
        int vCode2=0;
        int vCode3=0;
        int rpCode=0;
        int rvCode=0;

        DebugOutput.log( debugSubsystem,20, "****** lm *** addNewKey, key: "+keydetail.licenseKey+"  iSource="+iSource);

        int retcode = decodeKey( keydetail);
        if (0 != retcode) {
            DebugOutput.log( debugSubsystem,20, "****** lm *** addNewKey, bad key: "+retcode);
            return 5;
        }

        if (keydetail.licenseKeyVer.equals("1")) {
            if (!(keydetail.licenseTypeCode.trim().equalsIgnoreCase("7") && 0!=FFQLstatus)) {
                try {
                    pCode1 = Integer.parseInt( keydetail.productCode1.trim());
                    pCode2 = Integer.parseInt( keydetail.productCode2.trim());
                    pCode3 = Integer.parseInt( keydetail.productCode3.trim());
                    vCode1 = Integer.parseInt( keydetail.productVersion1.trim());
                    vCode2 = Integer.parseInt( keydetail.productVersion2.trim());
                    vCode3 = Integer.parseInt( keydetail.productVersion3.trim());
                    rpCode = Integer.parseInt( getPNameCode());
                    rvCode = Integer.parseInt( getPVerCode());
                }
                catch(NumberFormatException e){
                    DebugOutput.log( debugSubsystem,10, "****** lm *** addNewKey: exception, parseInt(seatsUsed)");
                    e.printStackTrace();
                }

                if (0==pCode1 ||(0==pCode2 && 0!=pCode3)) {
                    DebugOutput.log( debugSubsystem,10, "****** lm *** addNewKey: bad key");
                    return 5;
                }

                certRow certrow = new certRow();

                certrow.deviceKey = -1;
                certrow.deviceType= "";
                certrow.deviceIP  = "";
                certrow.deviceSN  = " ";
                certrow.nodeName  = " ";
                certrow.certificateDate    = lmGetToday();
                certrow.certificateVersion = "";
                certrow.certificateSN = " ";

                certrow.licenseKey        = keydetail.licenseKey;
                certrow.licenseKeyVer     = keydetail.licenseKeyVer;
                certrow.licenseType       = decodeLicType( keydetail.licenseTypeCode);
                certrow.licenseTypeCode   = keydetail.licenseTypeCode;
                certrow.productCode       = keydetail.productCode1;
                certrow.productVcode      = keydetail.productVersion1;
                if (pCode1 == rpCode && vCode1 == rvCode) {
                    certrow.productName   = getPName();
                    certrow.productVersion= getPVersion();
                }
                else {
                    certrow.productName   = keydetail.productName1;
                    certrow.productVersion= keydetail.productVersion1;
                }
                certrow.productName   = keydetail.productName1;
                certrow.productVersion= keydetail.productVersion1;

                certrow.seatMax           = keydetail.seatsPermitted;
                certrow.seatsUsed         = keydetail.seatsUsed;
                certrow.daysMax           = keydetail.daysPermitted;
                certrow.daysUsed          = keydetail.daysUsed;
                certrow.source            = iSource;
                certrow.collectDate       = lmGetToday();
                certrow.status            = getResString("STATUS_OK","OK");

                int retCode = 0;
                if (noKey( certrow.licenseKey, certrow.productCode)) {
                    retCode = writecertrowraw( certrow);
                    if (retCode != 0) {
                        return retCode;
                    }
                    addKey = 1;
                }
                // product 2
                if (0 != pCode2) {
                    certrow.productCode       = keydetail.productCode2;
                    certrow.productVcode      = keydetail.productVersion2;
                    if (pCode2 == rpCode && vCode2 == rvCode) {
                        certrow.productName   = getPName();
                        certrow.productVersion= getPVersion();
                    }
                    else {
                        certrow.productName   = keydetail.productName2;
                        certrow.productVersion= keydetail.productVersion2;
                    }
                    if (noKey( certrow.licenseKey, certrow.productCode)) {
                        retCode = writecertrowraw( certrow);
                        if (retCode != 0) {
                            return retCode;
                        }
                        addKey = 1;
                    }
                    // product 3
                    if (0 != pCode3) {
                        certrow.productCode       = keydetail.productCode3;
                        certrow.productVcode      = keydetail.productVersion3;
                        if (pCode3 == rpCode && vCode3 == rvCode) {
                            certrow.productName   = getPName();
                            certrow.productVersion= getPVersion();
                        }
                        else {
                            certrow.productName   = keydetail.productName3;
                            certrow.productVersion= keydetail.productVersion3;
                        }
                        if (noKey( certrow.licenseKey, certrow.productCode)) {
                            retCode = writecertrowraw( certrow);
                            if (retCode != 0) {
                                return retCode;
                            }
                            addKey = 1;
                        }
                    }
                }
            }
        }
        else {
            certRow certrow = new certRow();

                certrow.deviceKey = -1;
                certrow.deviceType= "";
                certrow.deviceIP  = "";
                certrow.deviceSN  = " ";
                certrow.nodeName  = " ";
                certrow.certificateDate    = lmGetToday();
                certrow.certificateVersion = "";
                certrow.certificateSN = " ";

                certrow.licenseKey        = keydetail.licenseKey;
                certrow.licenseKeyVer     = keydetail.licenseKeyVer;
                certrow.licenseType       = decodeLicType( keydetail.licenseTypeCode);
                certrow.licenseTypeCode   = keydetail.licenseTypeCode;
                certrow.productCode       = keydetail.productCode1;
                certrow.productVcode      = keydetail.productVersion1;
                certrow.productName       = keydetail.productName1;
                certrow.productVersion    = keydetail.productVersion1;
                certrow.seatMax           = keydetail.seatsPermitted;
                certrow.seatsUsed         = keydetail.seatsUsed;
                certrow.daysMax           = keydetail.daysPermitted;
                certrow.daysUsed          = keydetail.daysUsed;
                certrow.source            = 2;
                certrow.collectDate       = lmGetToday();
                certrow.status            = getResString("STATUS_OK","OK");

                int retCode = 0;
                if (noKey( certrow.licenseKey, certrow.productCode)) {
                    retCode = writecertrowraw( certrow);
                    if (retCode != 0) {
                        return retCode;
                    }
                    addKey = 1;
                }
        }
        if (addKey == 1) {
            return 0;
        }
        else {
            DebugOutput.log( debugSubsystem,20, "****** lm *** addNewKey: duplicate key");
            return 9;
        }
    }

    // for manage keys: enter key
    public int decodeShowKey() {

        fullKey keydetail = new fullKey();
        DebugOutput.log( debugSubsystem,20, "****** lm *** Manage Keys: Show key "+getKeyString());

        keydetail.licenseKey = getKeyString();
        int retcode = decodeKey( keydetail);

        // don't show FFQL keys
        if (keydetail.licenseTypeCode.equalsIgnoreCase("7")) {
            return 37;
        }

        if (0 == retcode) {
            return 0;
        }
        else {
            return 5;
        }
    }

    // user entered a single, simple key
    public String [] decodeKeyTwo () {
        DebugOutput.log( debugSubsystem,20, "****** lm *** Manage Keys: product simple single new key input "+getKeyString());

        String[] ret = new String[8];
        fullKey keydetail = new fullKey();
        keydetail.licenseKey = getKeyString();
        int retcode = decodeKey( keydetail);

        ret[0] = Integer.toString(retcode);
        ret[1] = keydetail.productCode1.trim();
        ret[2] = keydetail.productVersion1.trim();
        ret[3] = keydetail.productCode2.trim();
        ret[4] = keydetail.productVersion2.trim();
        ret[5] = keydetail.productCode3.trim();
        ret[6] = keydetail.productVersion3.trim();

        return ret;
    }

    public int decodeKey( fullKey keydetail) {
        String key="12345-12345-12345-12345-12345";
        int keylen = key.length();
        key = keydetail.licenseKey;
        String retStr = "";
        DebugOutput.log( debugSubsystem,20, "****** lm *** decodeKey "+key);
        
        if (keylen == key.length()){
            String Byte1 = key.substring(0,5);
            String Byte2 = key.substring(6,11);
            String Byte4 = key.substring(18,23);
            if (Byte4.equals("00000") == false) {
                if ( (Byte1.equals("247RH")==true)&& (Byte2.equals("ZPJ8S")==true)  ) {
                    keydetail.licenseKeyVer   = "0";
                    keydetail.licenseType     = decodeLicType( keydetail.licenseTypeCode).trim();
                    keydetail.licenseTypeCode = "900";
                    keydetail.productCode1    = "900";
                    keydetail.productCode2    =
                    keydetail.productCode3    = "0";
                    keydetail.productName2    = "";
                    keydetail.productName3    = "";
                    keydetail.productVersion1 = "0";
                    keydetail.productVersion2 = "";
                    keydetail.productVersion3 = "";
                    keydetail.seatsPermitted  = "1";
                    keydetail.seatsUsed       =
                    keydetail.daysPermitted   =
                    keydetail.daysUsed        = "0";
                    if (0 == keydetail.productName1.length()) {
                        keydetail.productName1 = decodePName( keydetail.productCode1).trim();
                    }
                    if (0 == keydetail.licenseType.length()) {
                        keydetail.licenseType = decodeLicType( keydetail.licenseTypeCode).trim();
                    }
                    DebugOutput.log( debugSubsystem,20, "****** lm *** decode ILO key  "+keydetail.productName1+"  "+keydetail.productVersion1+"  "+keydetail.licenseType);
                    return 0;
                }
                if ( Byte1.equals("233T5") && Byte2.equals("4V2ZZ")  ) {
                    keydetail.licenseKeyVer   = "0";
                    keydetail.licenseTypeCode = "901";
                    keydetail.productCode1    = "901";
                    keydetail.productCode2    =
                    keydetail.productCode3    = "0";
                    keydetail.productName2    =
                    keydetail.productName3    = "";
                    keydetail.productVersion1 = "0";
                    keydetail.productVersion2 = "";
                    keydetail.productVersion3 = "";
                    keydetail.seatsPermitted  = "1";
                    keydetail.seatsUsed       =
                    keydetail.daysPermitted   =
                    keydetail.daysUsed        = "0";
                    if (0 == keydetail.productName1.length()) {
                        keydetail.productName1 = decodePName( keydetail.productCode1).trim();
                    }
                    if (0 == keydetail.licenseType.length()) {
                        keydetail.licenseType = decodeLicType( keydetail.licenseTypeCode).trim();
                    }
                    DebugOutput.log( debugSubsystem,20, "****** lm *** decode RPM key "+keydetail.productName1+"  "+keydetail.productVersion1+"  "+keydetail.licenseType);
                    return 0;
                }
            }
            if (false==isLibLoaded()) {
                // attempt at return w/o error
                keydetail.licenseKey      =
                                  key;
                keydetail.licenseKeyVer   = "-1";
                keydetail.licenseTypeCode = "999";
                keydetail.licenseType     = "";
                keydetail.productCode1    = "999";
                keydetail.productName1    = "";
                keydetail.productVersion1 = "";
                keydetail.productCode2    = "";
                keydetail.productName2    = "";
                keydetail.productVersion2 = "";
                keydetail.productCode3    = "";
                keydetail.productName3    = "";
                keydetail.productVersion3 = "";
                keydetail.seatsPermitted  = "0";
                keydetail.seatsUsed       = "0";
                keydetail.daysPermitted   = "0";
                keydetail.daysUsed        = "0";
                return 0;
            }
            if(false == isWindows()){
                try {
                    retStr = JDecodeKey(key);
                } catch (Exception e ) {
                    DebugOutput.log( debugSubsystem,10, "****** lm *** MxLM decodeKey jni failure.");
                    // attempt at return w/o error
                    keydetail.licenseKey      =
                                      key;
                    keydetail.licenseKeyVer   = "-1";
                    keydetail.licenseTypeCode = "999";
                    keydetail.licenseType     = "";
                    keydetail.productCode1    = "999";
                    keydetail.productName1    = "";
                    keydetail.productVersion1 = "";
                    keydetail.productCode2    = "";
                    keydetail.productName2    = "";
                    keydetail.productVersion2 = "";
                    keydetail.productCode3    = "";
                    keydetail.productName3    = "";
                    keydetail.productVersion3 = "";
                    keydetail.seatsPermitted  = "0";
                    keydetail.seatsUsed       = "0";
                    keydetail.daysPermitted   = "0";
                    keydetail.daysUsed        = "0";
                    return 0;
                }
            }
            else{
                try {
                    retStr = JASMDecodeKey(key);
                } catch (Exception e ) {
                    DebugOutput.log( debugSubsystem,10, "****** lm *** Enigmadll decodeKey jni failure.");
                    // attempt at return w/o error
                    keydetail.licenseKey      =
                                      key;
                    keydetail.licenseKeyVer   = "-1";
                    keydetail.licenseTypeCode = "999";
                    keydetail.licenseType     = "";
                    keydetail.productCode1    = "999";
                    keydetail.productName1    = "";
                    keydetail.productVersion1 = "";
                    keydetail.productCode2    = "";
                    keydetail.productName2    = "";
                    keydetail.productVersion2 = "";
                    keydetail.productCode3    = "";
                    keydetail.productName3    = "";
                    keydetail.productVersion3 = "";
                    keydetail.seatsPermitted  = "0";
                    keydetail.seatsUsed       = "0";
                    keydetail.daysPermitted   = "0";
                    keydetail.daysUsed        = "0";
                    return 0;
                }
            }
            String token;
            StringTokenizer st = new StringTokenizer( retStr, "|");
            DebugOutput.log( debugSubsystem,10, "****** lm *** decodeKey, token string= '"+retStr+"'");
            if (10 == st.countTokens()) {
                keydetail.licenseKeyVer = "1";                 // 'version'
                token=st.nextToken().trim(); keydetail.productCode1    = token.trim(); keydetail.productName1    = decodePName( keydetail.productCode1).trim();          // product code 1
                keydetail.productVersion1 = st.nextToken().trim();
                       token=st.nextToken().trim(); keydetail.productCode2    = token.trim(); keydetail.productName2 = decodePName( keydetail.productCode2).trim();          // product code 2
                keydetail.productVersion2 = st.nextToken().trim();
                       token=st.nextToken().trim(); keydetail.productCode3    = token.trim(); keydetail.productName3 = decodePName( keydetail.productCode3).trim();          // product code 3
                keydetail.productVersion3 = st.nextToken().trim();
                token=st.nextToken().trim(); keydetail.licenseTypeCode  = token.trim(); keydetail.licenseType  = decodeLicType( keydetail.licenseTypeCode).trim(); // licensetype
                keydetail.seatsPermitted  = st.nextToken().trim();// seat limit
                keydetail.seatsUsed       = "0";          // seats used
                // for timelimited keys
                if (keydetail.licenseTypeCode.equalsIgnoreCase("8")){
                    int nTime = 0;
                    String timeLimit = st.nextToken().trim();// days limit
                    try {
                        nTime = Integer.parseInt( timeLimit);
                    }
                    catch(NumberFormatException nfe) {
                    }
                    keydetail.daysPermitted = Integer.toString(nTime*SLmonth);
                }
                else{
                    keydetail.daysPermitted = st.nextToken().trim();// days limit
                }
                keydetail.daysUsed        = "0";          // days used
                keydetail.transdate       = st.nextToken().trim();// Transaction date
                return 0;
            }
            else {
                return 1;
            }
        }
        else{
            return 1;
        }
    }

    // select a row in the manage keys table
    public boolean idKey( int iRow) {

        keyListRow key =  (keyListRow) keysList.get( iRow);

        if (key == null) return false;

        keySelected       = key.licenseKey;
        pcodeSelected     = key.productCode;
        ltypeCodeSelected = key.licenseTypeCode;

        DebugOutput.log( debugSubsystem,10,
                     "****** lm *** idKey "+keySelected+" "+pcodeSelected
                     +" "+ltypeCodeSelected
                     );
        return true;
    }   // idKey

}
