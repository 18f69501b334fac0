package com.hp.mx.portal.lm;
import com.hp.mx.core.controllers.DiscoveryController;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.daemon.MxInvalidTransactionException;
import com.hp.mx.core.nodemanager.MxInvalidNodeNameException;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.tools.discovery.DiscoverTheCMSLocalHost;
import com.hp.mx.core.tools.licensing.LicenseReportingInfo;
import com.hp.mx.core.tools.licensing.lmLicenseReportingAlgorithm;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.nodesecurity.MxDefaultCredential;
import com.hp.mx.nodesecurity.MxNodeAccessController;
import com.hp.mx.nodesecurity.MxNodeAccessControllerFactory;
import com.hp.mx.nodesecurity.MxNodeSecurityHandler;
import com.hp.mx.nodesecurity.MxProtocolException;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.ApiUtility;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.version.MxVersion;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;
import javax.swing.table.DefaultTableModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class lmBean {
	
	private String lmbeanversion = "5.0.1.1";
	/**
	 * Static fields initialize in source order, so this is set before the static block that logs
	 * through it runs.
	 */
	public static DebugSubsystem debugSubsystem = new DebugSubsystem(lmBean.class, "LicenseManager");
	private static boolean bLibraryFlag = true;
	
	private Vector nodeList = new Vector();
	
	public List keysList = new Vector();
	public Vector keyList = new Vector();
	public Vector productList = new Vector();
	public Vector statusList = new Vector();
	public Vector keyTableRows = new Vector();
	
	protected MxLoginBean loginBean;
    protected JspWriter out;
    /**
     * This is taken from the JVM default when the bean is created. It changes only if the field is
     * assigned later.
     */
    protected Locale m_locale = Locale.getDefault();
	
	//Request types
	public static final String REQUEST_TYPE_ADD = "add";
	public static final String REQUEST_TYPE_SHOW = "show";
	public static final String REQUEST_TYPE_ADDFILE = "addfile";
	public static final String REQUEST_TYPE_SHOWFILE = "showfile";
	public static final String REQUEST_TYPE_CLEAR = "clear";
	public static final String REQUEST_TYPE_LEAVE = "leave";
	public static final String REQUEST_TYPE_NEW = "new";
	public static final String REQUEST_TYPE_ADD_SIMPLE = "addsimple";
	public static final String REQUEST_TYPE_ADD_TWO = "addtwo";
	public static final String REQUEST_TYPE_ADDFILE_SIMPLE = "addfilesimple";
	public static final String REQUEST_TYPE_ADDFILE_TWO = "addfiletwo";
	public static final String REQUEST_TYPE_APPLYLICENSE = "applylicense";
	public static final String REQUEST_TYPE_APPLYLICENSETWO = "applylicensetwo";
	public static final String REQUEST_TYPE_ENDLICENSE = "endlicense";

	// Forward Flag Types
	public static final int FFQLno = 0;
	public static final int FFQLyes = 0;

	// localization
	private static final String MANAGEKEYS_RES_FILE = "com/hp/mx/portal/res/LicenseManager";
	private static ResourceBundle resBundle;
	
	/**
	 * This starts empty, so getKeySubString returns "" until a key has been stored here.
	 */
	private String keyString = "";
	
	private String keySelected = "";
	private String pcodeSelected = "";
	private String ltypeCodeSelected = "";
	
	public String[] deployList;
	public Vector deployKeyList;

	//VPM Server*********************************
	public String  pNameCode = "10";
	public String  pVerCode = "1";
	public String  pName = "VPM Server";
	public String  pVersion = "1";
	public String  pDisp = "3";
	public String  rSeats = "1";
	public String  sGUID = "";
	public String  pKeyType = "1";
	public String  avail = "";
	public String  availAll = "";
	public String lock = "1";

	//VPM Client********************************
	public String  pNameCode2 = "15";
	public String  pVerCode2 = "1";
	public String  pName2 = "VPM Client";
	public String  pVersion2 = "1";
	public String  pDisp2 = "3";
	public String  rSeats2 = "1";
	public String  sGUID2 = "";
	public String  pKeyType2 = "1";
	public String  avail2 = "";
	public String  availAll2 = "";
	public String lock2 = "1";

	//All******************************************
    public String[]  pNameCodeList = new String[5];
	public String[]  pVerCodeList = new String[5];
	public String[]  pNameList = new String[5];
	public String[]  pVersionList = new String[5];
	/**
	 * These are compared as strings, so they need equals rather than ==.
	 */
	public static final String LICTYPE_PAID = "0";
	public static final String LICTYPE_ALL = "1";
	public static final String LIC_NOLOCK = "0";
	public static final String LIC_LOCK = "1";

	// common to all license types
	public String msgHeader = getResString("MSG_VALIDATE_LICENSED_NODES", "Licensed Nodes: ");
	public int prevPage = 1;
	public int nextPage = 0;
	public int retPage = 0;
	public int indexNum = 1;
	public int stepNum = 2;
	public int prevStepNum = 1;
	public int nextStepNum = 0;

	// pieces for context-specific help
	// this is the base name of the help topic for this page
	public String baseHelpURL = "useTools_license_licenseManagement";
	public String helpURL = "";

	// the lm's view of the user privilege level
	public MxSubjectPrivilege privLevel = MxSubjectPrivilege.NO_RIGHTS;

	// the lm based list of licensed devices and the counts
	public Vector licenseList = new Vector();
	public int licensedCount = 0;
	public int notLicensedCount = 0;

	// temp vector to hold licensed devices coming from the mx base app
	public Vector justLicensedList = new Vector();
	public int justLicensedCount = 0;

	// the lm based list of licensed devices for the license being worked on 
	// and the list shown to the user
	public Vector workList = new Vector();
	public int workCount = 0;
	public Vector displayList = new Vector();
	public Vector displayListTypes = new Vector();
	public int displayCount = 0;

	// the nodes that are licensed
	public String licensedNodes = " ";
	
	// pieces for the additional license type
	// everything in this section parallels the item in the section above it and have the
	// number 2 post fixed to their names
	public Vector licenseList2 = new Vector();
	public int licensedCount2 = 0;
	public int notLicensedCount2 = 0;
	public Vector justLicensedList2 = new Vector();
	public int justLicensedCount2 = 0;
	public Vector workList2 = new Vector();
	public int workCount2 = 0;
	public Vector displayList2 = new Vector();
	public int displayCount2 = 0;
	public String licensedNodes2 = "";

	private String uploadFileName = "";

	public static final String PRODUCT_CODE_iloV1 = "1";
	public static final String PRODUCT_CODE_wmpV1 = "2";
	public static final String PRODUCT_CODE_vcrmV1 = "3";
	public static final String PRODUCT_CODE_ppaV1 = "4";
	public static final String PRODUCT_CODE_adgV1 = "5";
	public static final String PRODUCT_CODE_rsoV1 = "7";
	public static final String PRODUCT_CODE_snapshotV1 = "9";
	public static final String PRODUCT_CODE_vpmV1 = "10";
	public static final String PRODUCT_CODE_spotlightV1 = "11";

	/**
	 * Codes in the 900 range and 999 are shared with the matching LICENSE_TYPE_CODE_ constants
	 * further down.
	 */
	public static final String PRODUCT_CODE_iloV0 = "900";
	public static final String PRODUCT_CODE_rpmV0 = "901";
	public static final String PRODUCT_CODE_altiris = "902";

	public static final String PRODUCT_CODE_OTHER = "999";

	int SLmonth = 30;

	public static final int SOURCE_INITDB = 0;
	public static final int SOURCE_DEVICELICENSEINFO = 1;
	public static final int SOURCE_KEYMANAGER = 2;
	public static final int SOURCE_COLLECTKEYS = 2;
	public static final int SOURCE_DEPLOYKEYS = 2;
	public static final int SOURCE_PARTNERS = 5;
	public static final int SOURCE_CENTRAL = 2;

	/**
	 * MANAGE_ and SMANAGE_ give the same four codes as int and as string. They must stay equal
	 * value for value.
	 */
	public static final int MANAGE_UNKNOWN = 0;
	public static final int MANAGE_LOCKBOX = 1;
	public static final int MANAGE_SIMLOCKBOX = 2;
	public static final int MANAGE_VIRTUAL = 3;

	public static final String SMANAGE_UNKNOWN = "0";
	public static final String SMANAGE_LOCKBOX = "1";
	public static final String SMANAGE_SIMLOCKBOX = "2";
	public static final String SMANAGE_VIRTUAL = "3";

	// the status codes that come back from enigma
	// normal success
	public static final int STATUS_OK = 0;
  public static final String EXTSTATUS_OK = "0";

	// key is already in the system
	public static final int STATUS_KNOWN_KEY = 1;
  public static final String EXTSTATUS_KNOWN_KEY = "1";

	// invalid number (expiration, count, flags, etc.)
	public static final int STATUS_INVALID_INTEGER = 2;
  public static final String EXTSTATUS_INVALID_INTEGER = "2";

	// database exception
	public static final int STATUS_SQL_EXCEPTION = 3;
  public static final String EXTSTATUS_SQL_EXCEPTION = "3";

	// bad parameter
	public static final int STATUS_BAD_PARAMETER = 4;
  public static final String EXTSTATUS_BAD_PARAMETER = "4";

	// bad key or bad seats
	public static final int STATUS_INVALID_KEY = 5;
  public static final String EXTSTATUS_INVALID_KEY = "5";

	// no seats available
	public static final int STATUS_NO_LICENSE_SEATS = 6;
  public static final String EXTSTATUS_NO_LICENSE_SEATS = "6";

	// no license
	public static final int STATUS_NO_LICENSE = 7;
  public static final String EXTSTATUS_NO_LICENSE = "7";

	// no device
	public static final int STATUS_INVALID_OBJECT = 8;
  public static final String EXTSTATUS_NO_DEVICE = "8";

	// we are adding a lock and a key already exists with that lock
	public static final int STATUS_DUPLICATE_KEY = 9;
  public static final String EXTSTATUS_DUPLICATE_KEY = "9";

	// failed to find any certs at collectable nodes
	public static final int STATUS_COLLECT_NONE = 10;

	// invalid certificate
	public static final int STATUS_COLLECT_INVALID_CERTIFICATE = 11;

	// previously registered
	public static final int STATUS_PREVIOUSLY_REGISTERED = 12;

	// host license, but no host
	public static final int STATUS_NO_HOST = 14;
  public static final String EXTSTATUS_NO_HOST = "14";

	// key used too many times
	public static final int STATUS_KEY_OVERUSE = 15;

	// error running the application
	public static final int STATUS_ERROR = 16;
  public static final String EXTSTATUS_ERROR = "16";

	// logon to SOAP client failed
	public static final int STATUS_SOAPLOGON_FAIL = 17;

	// invalid key (simple workflow)
	public static final int STATUS_INVALID_KEY_SIMPLE = 19;

	// invalid product (simple workflow)
	public static final int STATUS_INVALID_PRODUCT_SIMPLE = 20;

	// No data
	public static final int STATUS_NO_DATA = 21;
  public static final String EXTSTATUS_NO_DATA = "21";

	// license type codes
	public static final String LICENSE_TYPE_CODE_NONE = "0";
	public static final String LICENSE_TYPE_CODE_FQL = "1";
	public static final String LICENSE_TYPE_CODE_demotime = "2";
	public static final String LICENSE_TYPE_CODE_beta = "3";
	public static final String LICENSE_TYPE_CODE_demo = "4";
	public static final String LICENSE_TYPE_CODE_AKA = "5";
	public static final String LICENSE_TYPE_CODE_EVAL = "6";
	public static final String LICENSE_TYPE_CODE_FFQL = "7";
	public static final String LICENSE_TYPE_CODE_SL = "8";

	public static final String LICENSE_TYPE_CODE_iloV0 = "900";
	public static final String LICENSE_TYPE_CODE_rpmV0 = "901";
	public static final String LICENSE_TYPE_CODE_altiris = "902";
	public static final String LICENSE_TYPE_CODE_iloNOKEY = "950";
	public static final String LICENSE_TYPE_CODE_altiristrial = "952";
	public static final String LICENSE_TYPE_CODE_OTHER = "999";

	// key version unknown
	public static final int KEY_VER_UNKNOWN = 999;



	/**
	 * Each key status is 30 plus its license type code: FQL "1" gives 31, SL "8" gives 38.
	 */
	public static final int STATUS_FQL_KEY = 31;
	public static final int STATUS_DEMOTIME_KEY = 32;
	public static final int STATUS_BETA_KEY = 33;
	public static final int STATUS_DEMO_KEY = 34;
	public static final int STATUS_AKA_KEY = 35;
	public static final int STATUS_EVAL_KEY = 36;
	public static final int STATUS_FFQL_KEY = 37;
	public static final int STATUS_SL_KEY = 38;

	/**
	 * Each expired-key status is the matching key status plus 10: DEMOTIME 32 gives 42, SL 38
	 * gives 48.
	 */
	public static final int STATUS_DEMOTIME_KEY_EXP = 42;
	public static final int STATUS_BETA_KEY_EXP = 43;
	public static final int STATUS_DEMO_KEY_EXP = 44;
	public static final int STATUS_SL_KEY_EXP = 48;
	
	public static final int STATUS_WRONG_HOST = 46;

	// indexes into the current license status info
	public static final int LICENSE_STATUS_RESULT = 0;
	public static final int LICENSE_STATUS = 1;
	public static final int LICENSE_STATUS_FFQL_OWNED = 2;
	public static final int LICENSE_STATUS_FFQL_USED = 3;
	public static final int LICENSE_STATUS_PAID_OWNED = 4;
	public static final int LICENSE_STATUS_PAID_USED = 5;
	public static final int LICENSE_STATUS_EVAL_OWNED = 6;
	public static final int LICENSE_STATUS_EVAL_USED = 7;
	public static final int LICENSE_STATUS_TOTAL_OWNED = 8;
	public static final int LICENSE_STATUS_TOTAL_USED = 9;
	public static final int LICENSE_STATUS_SL_OWNED = 10;

	// repository source for device license information from InitDB
	public static final int DEVICELICENCEINFOSOURCEINIT = 0;
	public static final int DEVICELICENCEINFOSOURCEHTTP = 1;
	public static final int DEVICELICENCEINFOSOURCELM = 2;

	// results wrt collect keys workflow
	// ---------------------------------
	public static final int STATUS_COLLECTKEY_00_OK 				= 0;
	public static final int STATUS_COLLECTKEY_01_NOCERTS 			= 1;
	public static final int STATUS_COLLECTKEY_02_BADCERTS 			= 2;
	public static final int STATUS_COLLECTKEY_03_UNKNOWN 			= 3;
	public static final int STATUS_COLLECTKEY_04_NOTREACH 			= 4;
	public static final int STATUS_COLLECTKEY_05_NODEVICE 			= 5;
	public static final int STATUS_COLLECTKEY_06_NOTWINDOWS 			= 6;
	public static final int STATUS_COLLECTKEY_07_NOACCESS			= 7;
	public static final int STATUS_COLLECTKEY_08_CREDCON		 	= 8;
	public static final int STATUS_COLLECTKEY_09_NOSUPPORT		 	= 9;
	// ---------------------------------


	// results wrt deploy keys workflow
	// --------------------------------

	public static final int STATUS_DEPLOYKEY_00_OK					= 0;
	public static final int STATUS_DEPLOYKEY_01_NOKEYS 				= 1;
	public static final int STATUS_DEPLOYKEY_02_BADKEYS				= 2;
	public static final int STATUS_DEPLOYKEY_03_KEYINUSE			= 3;
	public static final int STATUS_DEPLOYKEY_04_CREATEFAIL			= 4;
	public static final int STATUS_DEPLOYKEY_05_INVALIDKEYV			= 5;
	public static final int STATUS_DEPLOYKEY_06_NOTWINDOWS			= 6;
	public static final int STATUS_DEPLOYKEY_07_NOACCESS			= 7;
	public static final int STATUS_DEPLOYKEY_08_CREDCON		 		= 8;
	public static final int STATUS_DEPLOYKEY_09_NODEVICE		 	= 9;
	public static final int STATUS_DEPLOYKEY_10_NOTREACH		 	= 10;
	public static final int STATUS_DEPLOYKEY_11_NOSUPPORT		 	= 11;
	public static final int STATUS_DEPLOYKEY_12_REGACCDENY		 	= 12;
	public static final int STATUS_DEPLOYKEY_13_ERROR		 		= 13;
	// --------------------------------

	private Vector certList = new Vector();
	protected List licRepList = new Vector();

	// uploaded file state
	private String savePath;
	private String filepath;
	private String filename;
	private String contentType;
	private Dictionary fields;
	private String fileContents = "";
	private int errorcode = 0;

	// load the native license library, falling back to MxLM
	static {
		try {
			System.loadLibrary("Enigmadll");
			bLibraryFlag = true;
			DebugOutput.log(debugSubsystem, 5, "Load Enigmadll success");
		}
		catch ( UnsatisfiedLinkError e ) {
			DebugOutput.log(debugSubsystem, 5, "Load Enigmadll failed.");
			bLibraryFlag = false;
		}
		if (!bLibraryFlag) {
			try {
				System.loadLibrary("MxLM");
				bLibraryFlag = true;
				DebugOutput.log(debugSubsystem, 5, "Load MxLM success");
			}
			catch ( UnsatisfiedLinkError e ) {
				DebugOutput.log(debugSubsystem, 5, "Load MxLM failed, " + e);
				bLibraryFlag = false;
			}
		}
		resBundle = null;
	}
		

	/**
	 * These are bound to whichever native library the static block loaded. They have no Java
	 * fallback.
	 */
	private native String JDecodeKey (String keyString);
	
	private native String JASMDecodeKey (String keyString);

	private native String JASMPushKey(String u1, String p2, String c3, String s4, String d5, String s6, String m7, String r8, String s9);

	private native String JASMEnumCert(String S1, String P2, String K3, String SG4, String Hid5, String T6, String i7);

	private native String JASMEnumCindex(String Hid1, String P2, String C3, String i4);

	// get a section of the key
	public String getKeySubString (int sInd, int eInd) {
		try {
			if (keyString.length() <= 0)
				return ("");
			else
				return (keyString.substring(sInd, eInd));
		}
		catch (Exception ex){
			return ("");
		}
	}

	/**
	 * This delegates to MxCMS, so the answer comes from there and not from this bean.
	 */
	public boolean isWindows() {
		return MxCMS.isWindows();
	}

	/**
	 * One row of the cert table. It is also used as the filter passed to readCertListRow, so the
	 * constructor's defaults are what an unset field holds.
	 */
	public class certRow
	{
		public int      deviceKey;
		public String   deviceType;
		public String   deviceIP;
		public String   deviceSN;
		public String   nodeName;
		public String   licenseKey;
		public String   licenseKeyVer;
		public String   licenseType;
		public String   licenseTypeCode;
		public String   certificateDate;
		public String   certificateVersion;
		public String   certificateSN;
		public String   productCode;
		public String   productVcode;
		public String   productName;
		public String   productVersion;
		public String   seatMax;
		public String   seatsUsed;
		public String   daysMax;
		public String   daysUsed;
		public String   status;
		public String   collectDate;
		public int      source;

		public certRow()
		{
			deviceKey          = -1;
			deviceType         = "";
			deviceIP           = "";
			// Node name, device serial number and certificate serial default to a single space,
			// not an empty string.
			deviceSN           = " ";
			nodeName           = " ";
			licenseKey         = "";
			licenseKeyVer      = "";
			// The license type text defaults to the localized "Other", falling back to "Other".
			licenseType        = getResString( "Other", "Other" );
			licenseTypeCode    = "";
			certificateDate    = "";
			certificateVersion = "";
			certificateSN      = " ";
			productCode        = "";
			productVcode       = "";
			productName        = "";
			productVersion     = "";
			// Counts are held as decimal strings and parsed where they are compared, so "0" is the
			// default rather than an empty string.
			seatMax            = "0";
			seatsUsed          = "0";
			daysMax            = "0";
			daysUsed           = "0";
			status             = "";
			collectDate        = "";
			source             = 0;
		} // end public certRow()
	}

    /**
     * Decoded form of a license key, filled in by decodeKey. It covers up to three products, with
     * "0" as the product code of an unused slot.
     */
    public class fullKey{
        public  String licenseKey = "";
        public  String licenseKeyVer = "";
        public  String licenseTypeCode = "0";
        public  String productCode1 = "0";
        public  String productName1 = "";
        public  String productVersion1 = "";
        public  String productCode2 = "0";
        public  String productName2 = "";
        public  String productVersion2 = "";
        public  String productCode3 = "0";
        public  String productName3 = "";
        public  String productVersion3 = "";
        public  String licenseType = "0";
        public  String seatsPermitted = "0";
        public  String seatsUsed = "0";
        public  String daysPermitted = "0";
        public  String daysUsed = "0";
        public  String transdate = "0";
    }

 // end class certRow

	/**
	 * One license key after the cert rows that share product code, key and license type code are
	 * merged. Counts stay strings like in certRow.
	 */
	private class keyListRow
	{
		public String  productCode;
		public String  productName;
		public String  productVersion;
		public String  licenseTypeCode;
		public String  licenseType;
		public String  seatsPermitted;
		public String  seatsUsed;
		public String  daysPermitted;
		public String  daysUsed;
		public String  licenseKey;
		public String  keyver;
		public String  status;
		public String  certificateDate;
		public String  collectDate;

		public keyListRow()
		{
			productCode     = "0";
			productName     = "";
			productVersion  = "";
			licenseTypeCode = "0";
			licenseType     = "0";
			seatsPermitted  = "0";
			seatsUsed       = "0";
			daysPermitted   = "0";
			daysUsed        = "0";
			licenseKey      = "0";
			keyver          = "0";
			status          = "";
			certificateDate = "";
			collectDate     = "";
		} // end public keyListRow()
	}

     /**
      * One reported license row per device, before it is moved into the certificate table.
      */
     private class reportingRow 
     {
          // --- Columns in database table LMClientReportingList
          public int deviceKey = -1;            // integer
          public String licenseKey = "";        // string
          public String licenseTypeCode   = "";      // string from key decode
          
          public String numberLicPurch   = "";
          public String numberLicUsed    = "";
          public String keyVer    = "0";  
             // '0' = a fixed key, no decode.
             // 999 is coded internally as an unknown key decode.
          public String productCode = "";
          public String productName = "";
          public String productVer = "";
          public String licType  = "";
          public String licDate  = "";
          public String expireDate  = "";
          public String collectDate  = "";
          public String status  = "";
     }

	/**
	 * Collect the license key information that has been stored on a device
	 * @param nodeName Name of the current selected host to have license keys collected.
	 * @return Resultcode indicating success or any error cases
	 */
	public int collectKey(String nodeName) {
		DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey for "+nodeName);
		String osType = "";
		String blank = "";
		// Returns 5 for a missing or empty name, before any lookup.
		if ((null==nodeName)||(0==nodeName.length())) {
			DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey no name");
			return 5;  //Please select a single node to collect keys
		}
		MxNode theDevice = null;
		try {
			theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);
		} catch (MxException ex) {
			DebugOutput.log(debugSubsystem, 10,"****** lm *** collectKey, device lookup exception, host not knonw.");
		}
		String theDeviceType = "";
		// A null device skips the type filter; osType then stays empty and is handled later as a
		// Windows node.
		if (theDevice != null) {
			osType = theDevice.getOSType().trim();
			theDeviceType = theDevice.getDeviceType();
			DebugOutput.log(debugSubsystem, 50,"****** lm *** collectKey, device type: "+theDeviceType);
			System.out.println(theDeviceType);
			// These hardware and infrastructure types carry no software licenses, so they are
			// rejected before any remote call.
			if (theDeviceType.equals("Enclosure")||
				theDeviceType.equals("Env")||
				theDeviceType.equals("Handheld")||
				theDeviceType.equals("KVM")||
				theDeviceType.equals("MgmtProc")||
				theDeviceType.equals("Partition")||
				theDeviceType.equals("PowerSupply")||
				theDeviceType.equals("Printer")||
				theDeviceType.equals("PDU")||
				theDeviceType.equals("Rack")||
				theDeviceType.equals("RAS")||
				theDeviceType.equals("Hub")||
				theDeviceType.equals("Router")||
				theDeviceType.equals("Switch")||
				theDeviceType.equals("UPS")) {
				return 9; //Device types not  supported by license manager -skipped
			}
		}

		int status = 0;
	    int keycnt = 10;
	    String targetNodeName = nodeName;
	    String[] ret= new String[10];
	    List certList = new Vector();
	    int listcnt=0;
	    int keycount=0;
	    // theDevice is still null when the lookup above failed or found nothing, so this line
	    // needs a known node.
	    String pName = theDevice.getNameString();
	    certRow certrow = new certRow();
	    fullKey keydetail = new fullKey();

		//readCertListRow
		certrow.nodeName=pName;
		certrow.source=2;	
		// Source 2 selects the certificate rows stored locally for this node name.
		certList = this.readCertListRow(certrow,2);	

		if(null!=certList){
			int loopcnt=0;
			String hashKey="";
			Hashtable certTable = new Hashtable(200);
			int pMgmtCode = 0;
			for(ListIterator li = certList.listIterator(); li.hasNext();) {
				certrow = (certRow)li.next();
				pMgmtCode = this.getProductMgmtCode(certrow.productCode);
				// Only management code 3 (central managed) rows are listed as keys already kept
				// locally; any other code is skipped.
				if(3==pMgmtCode){
					this.keyList.add(certrow.licenseKey);
					this.productList.add(certrow.productName);
					this.statusList.add(getResString("MSG_COLLECTKEY_00", "Key collected successfully."));
					DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey Central Manage (type 3): "+certrow.licenseKey);
					DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey Central Manage (type 3): "+certrow.productName);
					DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey Central Manage (type 3): "+certrow.status);
				}
				loopcnt++;
			}
		}
		// keycount only records whether any rows exist; from here on, 0 means errors are returned
		// as codes and 1 means they are appended as status rows.
		if(!(this.keyList.isEmpty())) keycount = 1;

		// Remote collection needs a Windows management host; on any other host only the locally
		// kept keys are reported, followed by a red explanation row.
		if (!isWindows()) {
			if(0==keycount){
				this.keyList.add(blank);
				this.productList.add(blank);
				this.statusList.add(redFlag("MSG_COLLECTKEY_11", "There are no keys for this node maintained by HP SIM locallys."));
			}
			this.keyList.add(blank);
			this.productList.add(blank);
			this.statusList.add(redFlag("MSG_COLLECTKEY_06", "Cannot collect keys stored directly on this node.  HP SIM host and specified system must be running Microsoft Windows."));
		    return 0;  //Linux->No key collection
		}

		// HP-UX and Linux targets cannot be queried for stored keys, so only the locally kept keys
		// and a red note are listed.
		if((osType.trim().equals("HPUX")||osType.trim().equals("LINUX"))){
			//nodeName is nonWindows
			if(0==keycount){
				this.keyList.add(blank);
				this.productList.add(blank);
				this.statusList.add(redFlag("MSG_COLLECTKEY_11", "There are no keys for this node maintained by HP SIM locally."));
			}
			this.keyList.add(blank);
			this.productList.add(blank);
			this.statusList.add(redFlag("MSG_COLLECTKEY_06", "Cannot collect keys stored directly on this node.  HP SIM host and specified system must be running Microsoft Windows."));
		    return 0;
		}
		DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey Central Manage (type 3): "+listcnt);
		// An empty OS type is treated as Windows, so an unclassified node still gets a collection
		// attempt.
		if (osType.trim().equalsIgnoreCase("WINNT") || (0>=osType.length())) {
			MxNode dev = null;
			String sUserName = null;
			String sUserPwd = null;
			String sUserDomain = "";
			String sTargetIP = "";
			try {
				dev = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);
			} catch (MxException ex) {
				//host is not known to HP SMH->skip node
			}
			if (null!=dev) {
				try {
					sUserName = MxNodeSecurityHandler.getWbemUserName(dev);
				} catch (Exception ex) {
					//host is not known to HP SMH->skip node
				}
				try {
					sUserPwd = MxNodeSecurityHandler.getWbemPassword(dev);
				} catch (Exception ex) {
					//host is not known to HP SMH->skip node
				}
				try {
					sTargetIP = dev.getWorkingAddress();
				} catch (Exception ex) {
					//no working address, the node is skipped below
				}
			}

			// Without a working address no remote call is made; the else branch reports the
			// failure.
			if (null!=sTargetIP && 0!=sTargetIP.length()) {
				String respString = "0";
				StringTokenizer is;
				try {
					respString = JASMEnumCindex( nodeName,
								 sUserName,
								 sUserPwd,
								 sTargetIP
							);
				} catch(Exception e) {
					DebugOutput.log(debugSubsystem, 10,"****** lm *** collectKey JASMEnumCindex fail.");
					return 3;  //Unable to access node
				}
				DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey from "+nodeName+", resp="+respString+", len="+ respString.length() );
				// A reply beginning with "|" is an index list; any other reply is a numeric status
				// code.
				if(!(respString.startsWith("|"))){
					DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey from "+nodeName+", resp="+respString);
					//Access denied or invalid credentials: retry with the default WBEM credentials
					if(respString.equals("7")||respString.equals("8")){
						int nCounter=0;
						List dCredList = this.getDefaultWbwmCredentials();
						// Without default credentials, a node that already has locally kept keys
						// still returns 0 with a red status row, so the kept keys stay visible.
						if((null==dCredList)||dCredList.isEmpty()) {
							DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey, default credentials list is null.");
							if(respString.equals("7")){
								if(0==keycount) return 7; //target denied connection
								this.keyList.add(blank);
								this.productList.add(blank);
								this.statusList.add(redFlag("MSG_COLLECTKEY_07", "Target system denied connection access.  Please provide WBEM access credentials for this system."));
							}
							else{
								if(0==keycount) return 8; //Credentials conflict
								this.keyList.add(blank);
								this.productList.add(blank);
								this.statusList.add(redFlag("MSG_COLLECTKEY_08", "Credentials invalid or conflict with a set in use or the trust relationship between domains failed or referenced IPC$ account is locked out."));
			    			}
							return 0;
						}
						ListIterator npli = dCredList.listIterator();
						// The loop bound grows by one on each 7 or 8 reply, so every default
						// credential is tried in turn until one gets a different reply or the list
						// runs out.
						for(int q=0;q<=nCounter && npli.hasNext();q++) {
							MxDefaultCredential defCred = (MxDefaultCredential)npli.next();
							sUserName = defCred.getUsername();
			    			sUserPwd = defCred.getPassword();
			    			try {
					            respString = JASMEnumCindex( nodeName,
				    	                         sUserName,
				        	                     sUserPwd,
				            	                 sTargetIP
									);
							} catch(Exception e) {
								DebugOutput.log(debugSubsystem, 10,"****** lm *** collectKey JASMEnumCindex fail.");
								if(0==keycount) return 3; //Unable to access node
								this.keyList.add(blank);
								this.productList.add(blank);
								this.statusList.add(redFlag("MSG_COLLECTKEY_03", "Problem collecting licensing information."));
								return 0;
							}
							DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey from "+nodeName+", resp="+respString+", len="+ respString.length() );
							if((respString.equals("7")||respString.equals("8"))) nCounter++;
							else break;
					        }
					}
					if(!(respString.startsWith("|"))){
						DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey from "+nodeName+", resp="+respString);
						try {
							// With no locally kept keys the numeric reply becomes the result code;
							// a reply that is not a number falls through to the catch.
							if(0==keycount) return Integer.parseInt(respString.trim()); //index call responded with an integer
							if(this.keyList.isEmpty()){
								//Return a blank description for node
								this.keyList.add(blank);
								this.productList.add(blank);
								this.statusList.add(getResString("MSG_COLLECTKEY_01", "No licensing information found for this system."));
							}
							return 0;
						}
						catch(NumberFormatException e) {
							DebugOutput.log(debugSubsystem, 10,"****** lm *** collectKey invalid result code.");
							if(0==keycount) return 3; //Unable to access node
							this.keyList.add(blank);
							this.productList.add(blank);
							this.statusList.add(redFlag("MSG_COLLECTKEY_03", "Problem collecting licensing information."));
							return 0;
						}
					}
				}

				is = new StringTokenizer(respString,"|");
				DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey "+nodeName+" sends index "+respString+" tokens "+is.countTokens());
				String sKey = "";
				// A usable index holds at least one product/version/certificate triple, so fewer
				// than three tokens means no certificates.
				if( 3 > is.countTokens()) {
					DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKeys, no certificates");
					if(0==keycount) return 1;
					if(this.keyList.isEmpty()){
						//Return a blank description for node
						this.keyList.add(blank);
						this.productList.add(blank);
						this.statusList.add(getResString("MSG_COLLECTKEY_01", "No licensing information found for this system."));
					}
					return 0;
				}
				// Tokens are consumed three at a time; a count that is not a multiple of three
				// makes nextToken throw, which is reported below as a collection problem.
				while ( is.hasMoreTokens() ) {
					try {
						String sPindex = is.nextToken();
				        String sVindex = is.nextToken();
				        String sCindex = is.nextToken();
						DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey indices "+sPindex+"  "+sVindex+"  "+sCindex);
						//Get cert info
						String sCert = JASMEnumCert(nodeName,
				                         sPindex,
				                         sVindex,
				                         sCindex,
				                         sUserName,
				                         sUserPwd,
				                         sUserDomain
						);
						// A response of five characters or fewer, or exactly "0", keeps the first
						// certificate read; a longer response fetches the same certificate a
						// second time and keeps that result.
						if((5<respString.length())&&(!respString.equals("0"))){
							sCert = JASMEnumCert(	nodeName,
				                         	sPindex,
				                         	sVindex,
				                         	sCindex,
				                         	sUserName,
				                         	sUserPwd,
				                         	sUserDomain
							);
						}

						DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey "+nodeName+" sends "+sCert+" tokens "+is.countTokens());
						// Only the status of the last saved certificate is kept, and nothing reads
						// it before the method returns 0.
						status = saveTokenizedCertRow(nodeName, sCert);
						keycnt++;
					} catch(Exception e) {
						DebugOutput.log(debugSubsystem, 20,"****** lm *** collectKey certificate JNI fail.");
						if(0==keycount) return 3; //Unable to access node
						this.keyList.add(blank);
						this.productList.add(blank);
						this.statusList.add(redFlag("MSG_COLLECTKEY_03", "Problem collecting licensing information."));
						return 0;
					}
				}  //end while
				return 0;
			} //ip
			else{
				if(0==keycount) return 3;	//Can't collect license keys
				this.keyList.add(keydetail.licenseKey);
				this.productList.add(blank);
				this.statusList.add(redFlag("MSG_DEPLOYKEY_13", "Problem deploying licensing information to this system."));
				return 0;
			}
		}
		return 0;
	}

	/**
	 * Returns 9 when nodeName is null or empty, 1 when deployList is null, 11 when the node is a
	 * listed subsystem device type, 12 when a push reports 12, and 0 otherwise. Per-key outcomes
	 * go to keyList, productList and statusList, which always grow by the same count per entry, so
	 * their indexes line up.
	 */
	public int deployKey(String nodeName) {		
		
		boolean keyDeploy = false;
		
		DebugOutput.log(debugSubsystem, 20, "****** lm *** deployKey");

		/* Verify a target device exists */
		int pMgmtCode = 0;
		String osType = "";		
		String nodeNameString = nodeName;
		boolean osTypeFlag = true;		

		MxNode theDevice = null;  /* Declare local device and get its details. */			
		// An unknown host does not stop the method: theDevice stays null, no stored credentials or
		// address are read, and the raw nodeName is used for every later step.
		if(null != nodeName && 0 != nodeName.length()) {
			try {				                                                    									
				theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);				
			} catch (MxException mex) {
				DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey, device lookup exception, host not knonw.");				
			}
			if(null != theDevice) {    	
				nodeNameString = theDevice.getNameString();
				osType = theDevice.getOSType().trim();
				// Only HPUX and LINUX clear osTypeFlag; any other OS string, including an empty
				// one, counts as a target that non-CMS products may be pushed to.
				if (0 == (osType.trim()).compareTo("HPUX") || 0 == (osType.trim()).compareTo("LINUX") ) {
					osTypeFlag = false;
				}
				String theDeviceType = theDevice.getDeviceType();
				DebugOutput.log(debugSubsystem, 50, "****** lm *** deployKey, device type: " + theDeviceType);
				// These device types are rejected as a whole before any key is decoded, so nothing
				// is added to the result lists for them.
				if(theDeviceType.equals("Enclosure") || theDeviceType.equals("Env")  || theDeviceType.equals("Handheld") ||
				   theDeviceType.equals("KVM")       || theDeviceType.equals("MgmtProc") || theDeviceType.equals("Partition") || 
				   theDeviceType.equals("PowerSupply") || theDeviceType.equals("Printer") || theDeviceType.equals("PDU") ||
				   theDeviceType.equals("Rack")      || theDeviceType.equals("RAS") || theDeviceType.equals("Hub") ||
				   theDeviceType.equals("Router")    || theDeviceType.equals("Switch") || theDeviceType.equals("UPS")) {
					return 11;   //subsystem
				}
			}
		} else { 
			DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: no device!!! ");
			return 9;  /* badDev */
		}
				   
		/* Verify a key(s) exists */
		String code   = "";
		String name   = "";
		String version= "";
		String key    = "";
		String keyver = "";
		
		int result    = 0;
		int result2   = 0;
		int result3   = 0;
		// An empty but non-null deployList passes this check, the loop below does nothing, and the
		// method returns 0.
		if(null == deployList) {
			DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: no keys!!! ");
			return 1;  /* missing key */
		}

        /* Put the deployList into a hashtable and extract the unique keys */
		String hashKey  = "";
		String respString2 = "";
		String respString3 = "";
		// The hashtable drops duplicate key strings after trimming, so each distinct key is
		// deployed once. Enumeration order is not the input order, so the result lists may be
		// ordered differently from deployList.
		Hashtable hash = new Hashtable(200); 
		for(int i = 0; i< deployList.length; i++) {
			hashKey = deployList[i].trim();
			if(false == hash.containsKey(hashKey)) {				
				hash.put(hashKey, hashKey);
			}
		}
 				
		// One fullKey is reused for every key; decodeKey overwrites its fields on each pass. After
		// the loop it holds whatever the last decoded key left in it.
		fullKey keydetail = new fullKey();
		int kVer = 0;
		int pCode1 = 0;
		int pCode2 = 0;
		int pCode3 = 0;
		int errorcount = 0;
		String respString1 = "";
		String sUserName = null;
		String sUserPwd = null;
		String sUserDomain = "";
		String sTargetIP = "";
		
		if(theDevice != null) {
			
			try {
				// A null user name or password is passed on to JASMPushKey as-is when the user
				// never stored WBEM credentials.
				sUserName = MxNodeSecurityHandler.getWbemUserName(theDevice);
			} catch (Exception e) {  /* Null is ok if user did not enter */
			}
			try {
				sUserPwd = MxNodeSecurityHandler.getWbemPassword(theDevice);
			} catch (Exception e) {
			}
			try {
				sTargetIP = theDevice.getWorkingAddress();
			} catch (Exception e) {	
			}
		}
		
		for(Enumeration kl =  hash.elements(); kl.hasMoreElements();) {			
			// nodeName is read again on each pass, so if an earlier key replaced it with the local
			// host name at the code 2 step, later keys start from that name too.
			String 	targetNodeName = nodeName;
			keydetail.licenseKey 	= (String)kl.nextElement();
			certRow certrow 		= new certRow();
 
			// A key that fails to decode is still listed, with the certRow default empty product
			// name, so the three lists stay aligned.
			if(0 != decodeKey(keydetail)) {
				DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: key: " + keydetail.licenseKey + " invalid key -> "+nodeName);
				keyList.add(keydetail.licenseKey);
				productList.add(certrow.productName);
				statusList.add(redFlag("MSG_DEPLOYKEY_02", "Key string is invalid."));        /* invalid key string */
			} else {				
				key    = keydetail.licenseKey.trim();
				keyver = keydetail.licenseKeyVer.trim();
				code   = keydetail.productCode1.trim();
				name   = keydetail.productName1.trim();
				name   = getResString(name, name);
				version= keydetail.productVersion1.trim();
				pMgmtCode = getProductMgmtCode(code);
				DebugOutput.log(debugSubsystem, 20, "****** lm *** deployKey key: " + keydetail.licenseKey+" mgmtcode="+pMgmtCode+" -> "+nodeName);
			
				// Management code 3 marks CMS products, which are only checked against the local
				// database. Every other code needs a Windows host and, through osTypeFlag, a
				// target that is not HPUX or LINUX.
				if (3 != pMgmtCode) {   /* Business (not CMS) Products and X/e Products. */
					if(false == isWindows()) {  						
						keyList.add(keydetail.licenseKey);
						productList.add(name);
						statusList.add(redFlag("MSG_DEPLOYKEY_11", "Cannot deploy this key.  HP SIM host and specified system must be running Microsoft Windows to deploy a key for this product."));  /* Product is Windows host only and this host is not Windows */
						continue;  /* Continue with next key */
					}
					if (false != osTypeFlag) {   /* Bus Products & OSType Windows */						
						if (2 == pMgmtCode) {
							// Code 2 products are pushed to the local host name instead of the
							// chosen node, and this replaces nodeName for the rest of the call.
							nodeName = DiscoverTheCMSLocalHost.getTheXeLocalHostName();
							if(null == nodeName || 0 == nodeName.length()) {
								keyList.add(keydetail.licenseKey);
								productList.add(name);
								statusList.add(redFlag("MSG_DEPLOYKEY_09", "Specified system is no longer in the database."));   /* system is not in the db */
								continue;
							}
						}
						try {
							respString1 = JASMPushKey(nodeName, key, keyver, code, name, version, sUserName, sUserPwd, sTargetIP);
							result = Integer.parseInt(respString1.trim());
						} catch(NumberFormatException nfe) {
							DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey invalid result code.");  
							keyList.add(keydetail.licenseKey);
							productList.add(name);
							statusList.add(redFlag("MSG_DEPLOYKEY_13", "Problem deploying licensing information to this system."));  /* General deploy problem   	    */							
							continue;
						}
						// Result 0 means deployed and 3 means the ID is already present. Both fall
						// through to record the certificate row; any other code is handled below.
						if (0 != result && 3 != result) {   /* Any deploy problem.  Result=3 indicates duplicate ID */
							// Codes 7 (access denied) and 8 (bad credentials) retry the push once
							// with each stored default WBEM credential, in list order.
							if (7 == result || 8 == result) {  /* Try default credentials set.  Result=7 indicates access denied.  Result=8 indicates bad credentials. */
								List defaultWbemCredentials = getDefaultWbwmCredentials();                                    
								if (null == defaultWbemCredentials || defaultWbemCredentials.isEmpty() ) {
									DebugOutput.log(debugSubsystem, 20, "****** lm *** deployKey, default credentials list is null.");									
									
									if (5 == result) {  /* Result code 5 indicates access denied. */
										keyList.add(keydetail.licenseKey);
										productList.add(name);
										statusList.add(redFlag("MSG_DEPLOYKEY_07", "Target system denied connection access.  Please provide WBEM access credentials for this system."));  /* Couldn't connect -> Add to the list of systems requiring access. */
										continue;  /* Continue with next key */
									} else {
										keyList.add(keydetail.licenseKey);
										productList.add(name);
										statusList.add(redFlag("MSG_DEPLOYKEY_08", "redentials invalid or conflict with a set in use or the trust relationship between domains failed or referenced IPC$ account is locked out."));  /* other error */
										continue;  /* Continue with next key */
									} 
									
								} else {  // Loop through all default logins
									
									// Stops at the first credential whose result is not 7 or 8. If
									// the whole list is used up, result holds the last
									// credential's code. A parse failure adds a status row for
									// each credential that fails this way.
									ListIterator npli = defaultWbemCredentials.listIterator();
									
									int ji=0;
									while (npli.hasNext()) {
										
										MxDefaultCredential defCred = (MxDefaultCredential) npli.next();
										
										sUserName = defCred.getUsername();
										sUserPwd = defCred.getPassword();
										try {
											respString1 = JASMPushKey(nodeName, key, keyver, code, name, version, sUserName, sUserPwd, sTargetIP);
											result = Integer.parseInt(respString1.trim());
										} catch(NumberFormatException nfe) {
											DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey invalid result code.");  
											keyList.add(keydetail.licenseKey);
											productList.add(name);
											statusList.add(redFlag("MSG_DEPLOYKEY_13", "Problem deploying licensing information to this system."));  /* General deploy problem   	    */							
											ji++;
											continue;
										}
										DebugOutput.log(debugSubsystem, 20, "****** lm *** deployKey from " + nodeName + ", resp=" + respString1 + ", len=" + respString1.length());
										
										if (7 != result && 8 != result) {  /* Stop at the first result that is not a credentials error */
											break;
										}
										ji++;
									}
									// Inside the retry branch every code, even 0 or 3 from a later
									// credential, ends in a status row and a skip to the next key,
									// so no certificate row is stored on this path.
									if (8 == result) {  
										keyList.add(keydetail.licenseKey);
										productList.add(name);
										statusList.add(redFlag("MSG_DEPLOYKEY_08", "redentials invalid or conflict with a set in use or the trust relationship between domains failed or referenced IPC$ account is locked out."));  /* conflicting credentials */
										continue;  /* Continue with next key */
									} else if (7 == result) {
										keyList.add(keydetail.licenseKey);
										productList.add(name);
										statusList.add(redFlag("MSG_DEPLOYKEY_07", "Target system denied connection access.  Please provide WBEM access credentials for this system."));  /* access denied */
										continue;  /* Continue with next key */
									} else if (10 == result) { 
										keyList.add(keydetail.licenseKey);
										productList.add(name);
										statusList.add(redFlag("MSG_DEPLOYKEY_10", "Failed to contact this system.  'Network path not found' or similar error."));  /* Couldn't contact a Win system */
										continue; /* Continue with next key */
									} else {
										keyList.add(keydetail.licenseKey);
										productList.add(name);
										statusList.add(redFlag("MSG_DEPLOYKEY_11", "Cannot deploy this key.  HP SIM host and specified system must be running Microsoft Windows to deploy a key for this product.")); 
										continue; /* Continue with next key */
									}
								}
                            }

							// 12 is the only push result that ends the whole deployment. Rows
							// already added for earlier keys stay in the lists.
							if (12 == result) {  /* Result code 12 ends the deployment */
								return 12;
							}
							keyList.add(keydetail.licenseKey);
							productList.add(name);
							statusList.add(redFlag("MSG_DEPLOYKEY_13", "Problem deploying licensing information to this system."));  /* General deploy problem */
								continue; /* Continue with next key */
						}
						certrow.source = 2;
					} else {    /* Target not Windows -> unsupported platform */
						keyList.add(keydetail.licenseKey);
						productList.add(name);
						statusList.add(redFlag("MSG_DEPLOYKEY_11", "Cannot deploy this key.  HP SIM host and specified system must be running Microsoft Windows to deploy a key for this product."));
						continue;
					}

				} else {   /* CMS Product */		
					certrow.source = 2;      
					// For CMS products a count of 0 means deploy, so processcertrow runs. Any
					// positive count is reported as already present. A SQL error also counts as 0.
					result = checkKeyPresent(nodeNameString, keydetail.licenseKey, keydetail.productCode1, keydetail.productVersion1);    
				}
				// The row is filled from the first product. Later products overwrite only the four
				// product fields and reuse the rest.
				certrow.deviceKey 			= -1;
				certrow.deviceType 			= "";
				certrow.deviceIP 			= "";
				certrow.deviceSN 			= " ";
				certrow.nodeName 			= targetNodeName;
				certrow.certificateDate 	= lmGetToday();
				certrow.certificateVersion 	= "1";
				certrow.certificateSN 		= " ";
				certrow.licenseKey 			= keydetail.licenseKey;
				certrow.licenseKeyVer 		= keydetail.licenseKeyVer;			
				certrow.licenseTypeCode 	= keydetail.licenseTypeCode;
				certrow.productCode 		= keydetail.productCode1;
				certrow.productVcode 		= keydetail.productVersion1;
				certrow.productName 		= keydetail.productName1;
				certrow.productVersion 		= keydetail.productVersion1;
				certrow.seatMax 			= keydetail.seatsPermitted;   
				certrow.seatsUsed 			= keydetail.seatsUsed;
				certrow.daysMax 			= keydetail.daysPermitted;
				certrow.daysUsed 			= keydetail.daysUsed;
				certrow.collectDate 		= lmGetToday();
				certrow.status 				= getResString("STATUS_OK", "OK"); /* Optimism, if the next call succeeds */							
				// Without a resolved device the row keeps deviceKey -1 and the name the caller
				// passed in.
				if (null != theDevice) {
					try {
						certrow.deviceKey 	= theDevice.getDeviceKey();
						certrow.nodeName 	= nodeNameString;						
					} catch (Exception e) {
					}
					try {
						certrow.deviceIP 	= theDevice.getWorkingAddress().trim();
					} catch (Exception e) {
						certrow.deviceIP 	= "";
					}
					try {
						certrow.deviceType 	= theDevice.getDeviceType().trim();
					} catch (Exception e) {
						certrow.deviceType 	= "";
					}
					try {
						certrow.deviceSN 	= theDevice.getSerialNumber().trim();
						if (null == certrow.deviceSN) { certrow.deviceSN = ""; }
					} catch (Exception e) {
						certrow.deviceSN 	= " ";
					}
				}

				// One list entry per product. A key that holds three products gives three aligned
				// entries with the same key string.
				keyList.add(certrow.licenseKey);
				productList.add(certrow.productName);				
					
				// Only a fresh deploy (result 0) stores the certificate and sets keyDeploy.
				// Duplicates are reported but not stored again.
				if (0 == result) {						
					processcertrow(certrow);
					statusList.add(getResString("MSG_DEPLOYKEY_00", "Key deployed successfully."));  /* deployment success */							
					keyDeploy = true;  /* The key has been deployed, i.e. not already present */						
				} else {
					statusList.add(getResString("MSG_DEPLOYKEY_03", "Key already present at this system."));  /* deployment duplicate */				
				}
				// Only key version 1 carries a second and third product. A version that does not
				// parse skips them without a status row.
				try {
					kVer = Integer.parseInt(keydetail.licenseKeyVer.trim());
				} catch(NumberFormatException nfe) {
					DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey invalid key version");  
					continue;
				}
				if (1 == kVer) {
					try {
						pCode2 = Integer.parseInt(keydetail.productCode2.trim());
					} catch(NumberFormatException nfe) {
						DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey invalid product 2");  
						pCode2 = 0;
					}
					// Product code 0 means the slot is empty; the fullKey defaults are "0" for
					// that reason.
					if (0 != pCode2) {
						code    = keydetail.productCode2.trim();
						name    = keydetail.productName2.trim();
						version = keydetail.productVersion2.trim();

						if (3 != pMgmtCode) {
							try {
								respString2 = JASMPushKey(nodeName, key, keyver, code, name, version, sUserName, sUserPwd, sTargetIP);
								// result2 and result3 are summed across keys and never reset. For
								// example, a second-product result of 3 on one key followed by 0
								// on the next leaves result2 at 3, so the second key is reported
								// as present.
								result2 = result2 + Integer.parseInt(respString2.trim());
							} catch(NumberFormatException nfe) {
								DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: invalid product 2 code");  
								continue;
							}
							// A failed second-product push skips the third product and adds no
							// status row for the second.
							if (0 != result2 && 3 != result2) {
								DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: result2="+respString2);
								continue;
							}
						} else {   
							/* Check for key already present */
							result2 = checkKeyPresent(nodeNameString, keydetail.licenseKey, keydetail.productCode2, keydetail.productVersion2);  
						}
						certrow.productCode 	= keydetail.productCode2;
						certrow.productVcode 	= keydetail.productVersion2;
						certrow.productName 	= keydetail.productName2;
						certrow.productVersion 	= keydetail.productVersion2;

						/* Add multiple feature keys to the result list */
						keyList.add(keydetail.licenseKey);
						productList.add(name);
								
						if (0 == result2) {							
							processcertrow(certrow);   
							statusList.add(getResString("MSG_DEPLOYKEY_00", "Key deployed successfully."));  /* deployment success */					
							keyDeploy = true;  /* The key has been deployed, i.e. not already present */						
						} else { 
							statusList.add(getResString("MSG_DEPLOYKEY_03", "Key already present at this system.")); /* deployment duplicate */				
						}							

								// The third product is only looked at when the second product code
								// is non-zero.
								try {
				      				pCode3 = Integer.parseInt(keydetail.productCode3.trim());
								} catch(NumberFormatException nfe) {
									DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: invalid product 3");  
									continue;
								}
								if (0 != pCode3 ) {
										/* A third product in the key */
										code    = keydetail.productCode3.trim();
										name    = keydetail.productName3.trim();
										version = keydetail.productVersion3.trim();

										if (3 != pMgmtCode) {
											try {
												respString3 = JASMPushKey(nodeName, key, keyver, code, name, version, sUserName, sUserPwd, sTargetIP);
												result3 = result3 + Integer.parseInt(respString3.trim());
											} catch(NumberFormatException nfe) {
												DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: invalid result3 code");  
												continue;
											}
											if (0 != result3 && 3 != result3) {
												DebugOutput.log(debugSubsystem, 10, "****** lm *** deployKey: result3="+respString3);
												continue;
											}
										} else {
											/* Check for key already present */
											result3 = checkKeyPresent(nodeNameString, keydetail.licenseKey, keydetail.productCode3, keydetail.productVersion3);  
										}
										certrow.productCode 	= keydetail.productCode3;
										certrow.productVcode 	= keydetail.productVersion3;
										certrow.productName 	= keydetail.productName3;
										certrow.productVersion 	= keydetail.productVersion3;

										/* Add multiple feature keys to the result list */
										keyList.add(keydetail.licenseKey);
										productList.add(name);
								
										if (0 == result3) {							
												processcertrow(certrow);   
												statusList.add(getResString("MSG_DEPLOYKEY_00", "Key deployed successfully."));  /* deployment success */					
												keyDeploy = true;  /* The key has been deployed, i.e. not already present */						
										} else { 
												statusList.add(getResString("MSG_DEPLOYKEY_03", "Key already present at this system.")); /* deployment duplicate */				
										}						
								}
					}  /* If there was a second product decode */
				}
			}  /* Valid key string */
		} /* for each of the unique keys */

		// keyDeploy is set only by a fresh deploy, not by a duplicate, despite the wording of the
		// log.
		if (true == keyDeploy) {   /* At least one key deployed or detected as already there */
			DebugOutput.log(debugSubsystem, 50, "****** lm *** deployKey: success");
			/* A key for product code 14 triggers a (re)identify of the node */
			if((keydetail.productCode1.equalsIgnoreCase("14")) ||
			  (keydetail.productCode2.equalsIgnoreCase("14")) ||
			  (keydetail.productCode3.equalsIgnoreCase("14"))) {
				if(null != theDevice) {	
					try {
						debugSubsystem.fine("Deploy keys will initiate (re)identify node " +  theDevice.getNameString());
						// A new transaction is created just for this identify call. Only the two
						// listed exceptions are caught here.
						DiscoveryController.getDefaultController().identifyASystem(new MxCoreTransaction(), theDevice, false);        								
					} catch (MxInvalidTransactionException e) {
						debugSubsystem.exception (e);
					} catch (MxInvalidNodeNameException e) {
						debugSubsystem.exception (e);
					}								
				}				
			}			
		} else {
			DebugOutput.log(debugSubsystem, 50, "****** lm *** deployKey: no deploy; duplicate or fail.");				
		}
		
		return 0;
	}

	/**
	 * Returns the number of certificate rows that match node, key, product code and product
	 * version, with all four trimmed. Returns 0 on a SQL error, so callers treat a failed lookup
	 * as not present. Any null argument throws on trim before a connection is taken.
	 */
	int checkKeyPresent(String nodename, String licensekey, String pnamecode, String pvercode) {

		DebugOutput.log(debugSubsystem, 20, "****** lm *** checkKeyPresent");

        PreparedStatement myStatement = null;
        Connection myConnection = null;
		int dupcnt = 0;
		String sqlcmd = "select COUNT(*) as DUPCHK from LMCertificateList where nodeName=?"
				+ " and licenseKey=?"
				+ " and productCode=?"
				+ " and productVcode=?";

		try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmcheckKeyPresent");
		    myStatement = myConnection.prepareStatement(sqlcmd);
		    myStatement.setString(1, nodename.trim());
		    myStatement.setString(2, licensekey.trim());
		    myStatement.setString(3, pnamecode.trim());
		    myStatement.setString(4, pvercode.trim());
		    ResultSet rs = myStatement.executeQuery();
		   	// COUNT(*) gives exactly one row, so the loop reads a single value.
		   	while (rs.next())
		   		dupcnt = rs.getInt("DUPCHK");
		  	rs.close();
		  	rs = null;
		} catch (SQLException x) {
			DebugOutput.log(debugSubsystem, 10, "****** lm *** checkKeyPresent: count sql exception, sqlcmd=" + sqlcmd);
			return 0;
		} finally {		
			if (myStatement != null) {
				try { myStatement.close(); } catch (SQLException ignored) {}
			}
			if (myConnection != null) {
				try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); } catch (SQLException ignored) {}
			}
		}
		DebugOutput.log(debugSubsystem, 20, "****** lm *** checkKeyPresent: db count=" + dupcnt);
		return dupcnt;
	}

    /** Returns the default WBEM node credentials list, or null if it cannot be read.
     */    
    public static List getDefaultWbwmCredentials() {
        // Any failure to obtain the access controller or its list yields null, so callers must
        // check for null as well as for an empty list.
        MxNodeAccessControllerFactory nacf = null;
        MxNodeAccessController nac = null;
        try {
            nacf = new MxNodeAccessControllerFactory ();
            nac = nacf.getNodeAccessController ();
        } catch ( MxProtocolException e ) {
            DebugOutput.log ( debugSubsystem, 10,
                    "****** lm ***  getDefaultWbwmCredentials -- no wbem credential defined in the nodesecurity.xml file --\n"
                    );
            return null;
        } catch ( Exception e ) {
            DebugOutput.log ( debugSubsystem, 10,
                    "****** lm ***  getDefaultWbwmCredentials -- exception --\n"
                    );
            return null;
        }

        // The empty list is replaced by the controller's result; it is never returned on its own.
        List defWbemCredentials = new ArrayList ();
        try {
            defWbemCredentials = nac.getDefaultNodeCredentialList ( "wbem" );
            return defWbemCredentials;
        } catch ( MxProtocolException e ) {
            DebugOutput.log ( debugSubsystem, 10,
                    "****** lm ***  getDefaultWbwmCredentials --  -- no wbem credential defined in the nodesecurity.xml file -- "
                    + e
            );
            return null;
        } catch ( Exception e ) {
            DebugOutput.log ( debugSubsystem, 10,
                    "****** lm ***  getDefaultWbwmCredentials -- exception --\n"
                    );
            return null;
        }
    }

    /**
	 * Returns today's date encoded as (year - 2001) * 12 * 32 + (month - 1) * 32 + (day - 1),
	 *   where month is 0-11, in a String.
	 */	
	public String lmGetToday()
	{
		// The date code packs each year into 12 * 32 = 384 slots and each month into 32. For 15
		// March 2005 (month 2): temp1 = 4 * 384 = 1536, temp2 = (2 - 1) * 32 = 32, temp3 = 14,
		// giving 1582.
		Date today = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(today);
		int day = cal.get(Calendar.DAY_OF_MONTH); 	// day is 1-31
		int month = cal.get(Calendar.MONTH);		// month is 0-11
		int year = cal.get(Calendar.YEAR);
		
		int temp1 = (year - 2001) * 12 * 32;
		int temp2 = (month - 1) * 32;
		int temp3 = day - 1;
		DebugOutput.log ( debugSubsystem, 50,
		        "****** lm ***  lmGetToday "
		        + temp1 +" "+ temp2 +" "+ temp3 );
		int datecode = temp1 + temp2 + temp3;
		
		DebugOutput.log ( debugSubsystem, 50,
		        "****** lm ***  lmGetToday "
		        + datecode +" "+ month +" "+ day +" "+ year);
		// Returned as a String because certificate rows hold certificateDate and collectDate as
		// text; makeDate reads this format back.
		return Integer.toString(datecode);
	}

    /**
	* Returns a date string (day, month name and year run together), given
	*   a date code as made by lmGetToday.
	*/	
	public String makeDate(String sDatecode)
	{
	    String [] sMonth = { getResString ( "January", "January" ),
                    getResString ( "February", "February" ),
                    getResString ( "March", "March" ),
                    getResString ( "April", "April" ),
                    getResString ( "May", "May" ),
                    getResString ( "June", "June" ),
                    getResString ( "July", "July" ),
                    getResString ( "August", "August" ),
                    getResString ( "September", "September" ),
                    getResString ( "October", "October" ),
                    getResString ( "November", "November" ),
                    getResString ( "December", "December" )
               };

		// A code that does not parse is treated as 0, which yields month 0, day 1, year 0, month 2
		// and so the string "1February2001" rather than an exception.
		int datecode = 0;
		try {
			datecode = Integer.parseInt(sDatecode);
		} catch ( NumberFormatException e ) {
			datecode = 0;
		}
		// Reverses lmGetToday. For 1582: month = 49, day = 1582 - 1568 + 1 = 15, year = 4, month =
		// 49 - 48 + 2 = 3, and year becomes 2005, so the result is "15March2005".
		int month = datecode / 32;
		int day = datecode - (month * 32) + 1;
		int year = month / 12;
		// The extra + 1 matches the (month - 1) offset lmGetToday applied to a 0-11 month, so the
		// result here is 1-12 for indexing sMonth[month-1].
		month = month - (year * 12) + 1 + 1;
		
		if (year < 2000)
			year += 2001;
		else {
			day--;
			year++;
		}
		// Day, month name and year are joined with no separator, e.g. "15March2005".
		String sDate = new String (Integer.toString(day) +
				sMonth[month-1] + Integer.toString(year));

		DebugOutput.log ( debugSubsystem, 20,
				"****** lm *** makeDate, datecode=" + sDatecode +
				", date string: " + sDate);
		return(sDate);
    }

    /**
     * Adds the key returned by getKeyString to the database.
     */
    public int createKey() {
        // getKeyString is called twice here; both calls are expected to return the same key.
        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** Manage Keys: single new key input " + getKeyString () );
 
        //add it to the database
        lmBean.fullKey keydetail = new lmBean.fullKey ();
        keydetail.licenseKey = getKeyString ();
        // Source 2 and an FFQL status of 0, so a type 7 key entered this way is written as valid.
        return ( addNewKey ( keydetail, 2, 0) );
    }

    /**
     * Adds the key returned by getKeyString to the database if it is a version 1 key
     *   that holds the given product code and version; otherwise returns 19.
     */
    public int createKeySimple(String sPcode, String sVcode) {

        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** Manage Keys: product simple single new key input " + getKeyString () );
 
        //add it to the database
        int retcode = 0;

        fullKey keydetail = new fullKey();
        keydetail.licenseKey = getKeyString ();
        // The key is decoded here only to check its products; addNewKey decodes it again before
        // writing.
        retcode = decodeKey(keydetail);
        if (0 != retcode) {
            DebugOutput.log ( debugSubsystem, 20,
                    "****** lm *** addNewKey, bad key: " + retcode);
            // Any decode failure is reported as 5 regardless of the decodeKey code.
            return( 5 ); // invalid key
        }

        // a version 1 key must contain the right product
        if (keydetail.licenseKeyVer.trim().equals("1") && (
                           (keydetail.productCode1.trim().equals(sPcode)  && keydetail.productVersion1.trim().equals(sVcode)) ||
                           (keydetail.productCode2.trim().equals(sPcode)  && keydetail.productVersion2.trim().equals(sVcode)) ||
                           (keydetail.productCode3.trim().equals(sPcode)  && keydetail.productVersion3.trim().equals(sVcode)))) {
            return( addNewKey ( keydetail, 2, 0) );
        } else
            return( 19 );  // 19 -- That isn't a valid key for this product
    }

    /**
     * Adds the key returned by getKeyString to the database if it is a version 1 key
     *   that holds either of the given products; otherwise returns 19.
     */
    public int createKeyTwo(String sPcode, String sVcode,
    					String sPcode2, String sVcode2) {

        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** Manage Keys: product simple single new key input " + getKeyString () );
 
        //add it to the database
        int retcode = 0;

        fullKey keydetail = new fullKey();
        keydetail.licenseKey = getKeyString ();
        retcode = decodeKey(keydetail);
        if (0 != retcode) {
            DebugOutput.log ( debugSubsystem, 20,
                    "****** lm *** addNewKey, bad key: " + retcode);
            return( 5 ); // invalid key
        }

        // a version 1 key must contain one of the right products
        if (keydetail.licenseKeyVer.trim().equals("1")) {
            // The first product pair is tried before the second; either match leads to the same
            // addNewKey call, so the order only affects which test succeeds first.
            if ( (keydetail.productCode1.trim().equals(sPcode)  && keydetail.productVersion1.trim().equals(sVcode)) ||
                 (keydetail.productCode2.trim().equals(sPcode)  && keydetail.productVersion2.trim().equals(sVcode)) ||
                 (keydetail.productCode3.trim().equals(sPcode)  && keydetail.productVersion3.trim().equals(sVcode))) {
                return( addNewKey ( keydetail, 2, 0) );

            } else if ( (keydetail.productCode1.trim().equals(sPcode2)  && keydetail.productVersion1.trim().equals(sVcode2)) ||
                    (keydetail.productCode2.trim().equals(sPcode2)  && keydetail.productVersion2.trim().equals(sVcode2)) ||
                    (keydetail.productCode3.trim().equals(sPcode2)  && keydetail.productVersion3.trim().equals(sVcode2))) {
                return( addNewKey ( keydetail, 2, 0) );

            }
        }
        return( 19 );  // 19 -- That isn't a valid key for this product
    }

    /**
     * Check the database to find out how many times a passed key is used.
     * If the useage is zero, return false, otherwise return true.
     */
    public boolean dbCheckKey(String key)  {

        PreparedStatement myStatement = null;
        Connection myConnection = null;
        int dupcnt = 0;

        String sqlcmd = new String (
                "select COUNT(*) as DUPCHK " +
                "from LMCertificateList "+
                "where licenseKey=?" );

        try {
            myConnection =
                DatabaseManager.getDefaultDatabase().getConnection ( "lmdbcheckkey" );
            myStatement = myConnection.prepareStatement ( sqlcmd );
            myStatement.setString ( 1, key );
            ResultSet rs = myStatement.executeQuery ();
            // COUNT(*) gives one row; the loop keeps the last value read.
            while ( rs.next () ) {
                dupcnt = rs.getInt ( "DUPCHK" );
            }
            rs.close (); rs = null;
        } catch ( SQLException myException ) {
            DebugOutput.log ( debugSubsystem, 10,
                    "****** lm *** dbCheckKey: sql exception, sqlcmd=" + sqlcmd);
            // A database error counts as "in use", so a caller that refuses used keys stays on the
            // refusing side.
            return true;
        } finally {
            // Statement and connection are closed in finally so they are released on both success
            // and error; failures while closing are ignored.
            if ( myStatement != null )
                try {
                    myStatement.close ();
                } catch ( SQLException  myException ) {
                    // -- No HANDLING HERE ---
                }
            if ( myConnection != null )
                try {
                    DatabaseManager.getDefaultDatabase().releaseConnection ( myConnection );
                } catch ( SQLException  myException ) {
                    // -- No HANDLING HERE ---
                }
        }

        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** dbCheckKey: useage: " +  Integer.toString(dupcnt) );
        if ( 0 == dupcnt )
            return false;
        else
            return true;
    }

    /**
     * Check the database to find out if the passed license key is registered for
     *   the passed product code.  Return true if the key is not there, otherwise false.
     */
    public boolean noKey(String key, String pCode)  {

        PreparedStatement myStatement = null;
        Connection myConnection = null;
        int dupcnt = 0;

        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** noKey: check for duplicates." );

        String sqlcmd = new String (
                "select COUNT(*) as DUPCHK " +
                "from LMCertificateList "+
                "where licenseKey=? and productCode=?" );

        try {
            myConnection =
                DatabaseManager.getDefaultDatabase().getConnection ( "lmdbcheckkey" );
            myStatement = myConnection.prepareStatement ( sqlcmd );
            myStatement.setString ( 1, key );
            myStatement.setString ( 2, pCode );
            ResultSet rs = myStatement.executeQuery ();
            while ( rs.next () ) {
                dupcnt = rs.getInt ( "DUPCHK" );
            }
            rs.close (); rs = null;
        } catch ( SQLException myException ) {
            DebugOutput.log ( debugSubsystem, 10,
                    "****** lm *** noKey: sql exception, sqlcmd=" + sqlcmd);
            // A database error reports the key as present, so addNewKey writes no row for that
            // product and may return 9 instead of an error.
            return false;
        } finally {
            if ( myStatement != null )
                try {
                    myStatement.close ();
                } catch ( SQLException  myException ) {
                    // -- No HANDLING HERE ---
                }
            if ( myConnection != null )
                try {
                    DatabaseManager.getDefaultDatabase().releaseConnection ( myConnection );
                } catch ( SQLException  myException ) {
                    // -- No HANDLING HERE ---
                }
        }

        if ( 0 == dupcnt )
            return true;
        else
            return false;
    }

    /**
     * Decodes the key in keydetail and writes a certificate row for each product
     *   it holds that is not registered yet.  Returns 0 if a row was added, 9 if
     *   all were duplicates, 5 for a bad key, or the error code of the write.
     */
    public int addNewKey(lmBean.fullKey keydetail, int iSource, int FFQLstatus)
    {

        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** addNewKey, key: " + keydetail.licenseKey + "  iSource="+iSource);

        int retcode = decodeKey(keydetail);
        if (0 != retcode) {
            DebugOutput.log ( debugSubsystem, 20,
                    "****** lm *** addNewKey, bad key: " + retcode);
            return( 5 ); // invalid key
        }

        DebugOutput.log ( debugSubsystem, 20,
                "****** lm *** addNewKey, daysPermitted: " + keydetail.seatsPermitted);

        // add it to the certificate table
        int	pCode1 = 0;
        int	pCode2 = 0;
        int	pCode3 = 0;
        int	retCode;
        boolean keyAdded = false;

        // Only an exact "1" takes the multi-product path; any other version, including one padded
        // with spaces, writes a single row from product 1.
        if (keydetail.licenseKeyVer.equals("1")) {
	        // A license type of 7 is written only when FFQLstatus is 0; otherwise nothing is
	        // written for a version 1 key and the method falls through to return 9.
	        if (!keydetail.licenseTypeCode.trim().equalsIgnoreCase("7")  ||
	        		(keydetail.licenseTypeCode.trim().equalsIgnoreCase(   // lt = 7 must be FFQL
	        				"7") && (0 == FFQLstatus)) ) {        // to write as valid lic

                // version 1 key: one row per product code
	        	try {
	    			// If a parse fails, the codes parsed before it keep their values and the rest
	    			// stay 0, so the check below decides whether the key is still accepted.
	    			pCode1 = Integer.parseInt(keydetail.productCode1.trim());
	    			pCode2 = Integer.parseInt(keydetail.productCode2.trim());
	    			pCode3 = Integer.parseInt(keydetail.productCode3.trim());
	    		} catch (NumberFormatException e) {
	    			DebugOutput.log ( debugSubsystem, 10,
	    					"****** lm *** addNewKey: exception, parseInt(seatsUsed)");
	    			e.printStackTrace();
	    			}
	    		// Product 1 is required and products must be filled in order: a third product
	    		// without a second is rejected as a bad key.
	    		if (0 == pCode1 || ((0 == pCode2) && (0 != pCode3))) {
	    			DebugOutput.log ( debugSubsystem, 10,
	    					"****** lm *** addNewKey: bad key");
	    			return (5);  //bad key
	    		}

                // One row object is reused for every product; only the product fields are
                // overwritten between writes, so all rows share the same key, type, seat, day and
                // date values.
                certRow certrow = new certRow();
		    	certrow.deviceKey = -1;
		    	certrow.deviceType = "";
		    	certrow.deviceIP = "";
		    	certrow.deviceSN = " ";
		    	certrow.nodeName = " ";
		    	certrow.certificateDate = lmGetToday();
		    	certrow.certificateVersion = "";
		    	certrow.certificateSN = " ";
		    	certrow.licenseKey = keydetail.licenseKey;
		    	certrow.licenseKeyVer = keydetail.licenseKeyVer;
		    	certrow.licenseType = decodeLicType(keydetail.licenseTypeCode);
		    	certrow.licenseTypeCode = keydetail.licenseTypeCode;
		    	certrow.productCode = keydetail.productCode1;
		    	certrow.productVcode = keydetail.productVersion1;
		    	certrow.productName = keydetail.productName1;
		    	certrow.productVersion = "";
		    	certrow.seatMax = keydetail.seatsPermitted;
		    	certrow.seatsUsed = keydetail.seatsUsed;
		    	certrow.daysMax = keydetail.daysPermitted;
		    	certrow.daysUsed = keydetail.daysUsed;
		    	certrow.source = iSource;
		    	certrow.collectDate = lmGetToday();
		    	certrow.status = getResString ( "STATUS_OK", "OK" );

		    	// A product already registered under this key is skipped rather than treated as an
		    	// error, which lets a key be re-entered to add only its missing products.
		    	if ( noKey(certrow.licenseKey, certrow.productCode) ) {
                    retCode = writecertrowraw ( certrow );
                    // Rows written for earlier products stay in the table when a later write
                    // fails; the write's error code is returned as is.
                    if ( 0 != retCode )
                        return retCode;  // return with error here.
                    keyAdded = true;
                }

		    	if (0 != pCode2) {
		    	    certrow.productCode = keydetail.productCode2;
		    	    certrow.productVcode = keydetail.productVersion2;
		    	    certrow.productName = keydetail.productName2;
		    	    certrow.productVersion = "";
	                if ( noKey(certrow.licenseKey, certrow.productCode )) {
	                    retCode = writecertrowraw(certrow);
                        if ( 0 != retCode )
                            return retCode;  // return with error here.
	                    keyAdded = true;
	                }
					// The third product is looked at only when a second one exists, which matches
					// the ordering rule checked above.
					if (0 != pCode3) {
		    	    	certrow.productCode = keydetail.productCode3;
		    	    	certrow.productVcode = keydetail.productVersion3;
		    	    	certrow.productName = keydetail.productName3;
		    	    	certrow.productVersion = "";
	                    if ( noKey(certrow.licenseKey, certrow.productCode )) {
	                        retCode = writecertrowraw(certrow);
	                        if ( 0 != retCode )
	                            return retCode;  // return with error here.
	                        keyAdded = true;
	                    }
		    	    }
		    	}
	        }
		} else {
            // other key versions: a single row
            certRow certrow = new certRow();
            certrow.deviceKey = -1;
            certrow.deviceType = "";
            certrow.deviceIP = "";
            certrow.deviceSN = " ";
            certrow.nodeName = " ";
            certrow.certificateDate = lmGetToday();
            certrow.certificateVersion = "";
            certrow.certificateSN = " ";
            certrow.licenseKey = keydetail.licenseKey;
            certrow.licenseKeyVer = keydetail.licenseKeyVer;
            certrow.licenseType = decodeLicType(keydetail.licenseTypeCode);
            certrow.licenseTypeCode = keydetail.licenseTypeCode;
            certrow.productCode = keydetail.productCode1;
            certrow.productVcode = keydetail.productVersion1;
            certrow.productName = keydetail.productName1;
            certrow.productVersion = "";
            certrow.seatMax = keydetail.seatsPermitted;
            certrow.seatsUsed = keydetail.seatsUsed;
            certrow.daysMax = keydetail.daysPermitted;
            certrow.daysUsed = keydetail.daysUsed;
            // This path records the source as 2 whatever iSource was passed.
            certrow.source = 2;
            certrow.collectDate = lmGetToday();
            certrow.status = getResString ( "STATUS_OK", "OK" );
            if ( noKey(certrow.licenseKey, certrow.productCode) ) {
                retCode = writecertrowraw(certrow);
                if ( 0 != retCode )
                    return retCode;  // return with error here.
                keyAdded = true;
            }
        }

        // 9 means the key decoded but every product it holds was already registered (or, for type
        // 7, nothing was to be written).
        if (keyAdded)
            return 0;
        else {
            DebugOutput.log ( debugSubsystem, 20,
                    "****** lm *** addNewKey: duplicate key");
            return 9;
        }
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
    }

// ---------------------------------------------------------------------------------
// ---- updateKeyListTable ---- Builds up the UI list: reads all of the entries from the
// ----                         certificate table, sums up the total for each key and
// ----                         builds a new table for the UI.
     public boolean updateKeyListTable(  )
     {
          DebugOutput.log(debugSubsystem, 10,
                "****** lm *** updateKeyListTable");

          String sqlcmd = "";
          ResultSet rs = null;
          Statement myStatement = null;
          Connection myConnection = null;
          certRow certrow;
          keyListRow keyrow;
          Vector certList = new Vector();

          // Move the reported license info into the certificate table
          moveRepToCert();

          // Read-in the table of all certificate lines and fill a vector of detailed rows both devices and license.
          int retval = 0;
          int count = 0;

          sqlcmd = "select deviceKey, deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate, source from LMCertificateList ";

          try {
               myConnection = DatabaseManager.getDefaultDatabase().getConnection ("lmupdatekeylisttable");
               myStatement = myConnection.createStatement();
               // This read covers every certificate row, including rows just pushed by
               // moveRepToCert.
               rs = myStatement.executeQuery (sqlcmd);

               while (rs.next ()) {
                    certRow entry = new certRow();
                    entry.deviceKey = rs.getInt("deviceKey" );
                    // Each string column is trimmed directly, so these columns are expected to
                    // hold no nulls.
                    entry.deviceType = rs.getString("deviceType" ).trim();
                    entry.deviceIP = rs.getString("deviceIP" ).trim();
                    entry.deviceSN = rs.getString("deviceSN" ).trim();
                    entry.nodeName = rs.getString("nodeName" ).trim();
                    entry.licenseKey = rs.getString("licenseKey" ).trim();
                    entry.licenseKeyVer = rs.getString("licenseKeyVer" ).trim();
                    entry.licenseType = rs.getString("licenseType" ).trim();
                    entry.licenseTypeCode = rs.getString("licenseTypeCode" ).trim();
                    entry.certificateDate = rs.getString("certificateDate" ).trim();
                    entry.certificateVersion = rs.getString("certificateVersion" ).trim();
                    entry.certificateSN = rs.getString("certificateSN" ).trim();
                    entry.productCode = rs.getString("productCode" ).trim();
                    entry.productVcode = rs.getString("productVcode" ).trim();
                    entry.productName = rs.getString("productName" ).trim();
                    entry.productVersion = rs.getString("productVersion" ).trim();
                    entry.seatMax = rs.getString("seatsMax" ).trim();
                    entry.seatsUsed = rs.getString("seatsUsed" ).trim();
                    entry.daysMax = rs.getString("daysMax" ).trim();
                    entry.daysUsed = rs.getString("daysUsed" ).trim();
                    entry.status = rs.getString("status" ).trim();
                    entry.collectDate = rs.getString("collectDate" ).trim();
                    entry.source = rs.getInt("source" );
                    certList.add(entry);
            	    count ++;
               }
               rs.close();
               rs = null;
     
          } catch ( SQLException myException )  {
               DebugOutput.log(debugSubsystem, 10,
                "****** lm *** updateKeyListTable sql exception, sqlcmd="+sqlcmd);
              // On a read failure the method returns before touching keyTableRows, so the UI list
              // keeps its previous contents.
              return false;
    
          } finally {
             if (myStatement != null) {
               try {
                  myStatement.close ();
              } catch ( SQLException m ) {}
             }
             if (myConnection != null) {
               try {
                  DatabaseManager.getDefaultDatabase().releaseConnection (myConnection);
                 } catch ( SQLException m ) {}
             }
          }
          DebugOutput.log(debugSubsystem, 50,
                "****** lm *** updateKeyListTable"+" record count="+count);
          // ---- read main cert table and build UI table ----
          String hashKey = "";
          Hashtable hash = new Hashtable(200);
          ListIterator li = certList.listIterator();
          int i = 0;
          while( li.hasNext() ){ 
               certrow = (certRow) li.next();

            // --- time is days for temporary type keys only ---
               if( certrow.licenseTypeCode.equalsIgnoreCase("8") ||
                    certrow.licenseTypeCode.equalsIgnoreCase("4") ||
                    certrow.licenseTypeCode.equalsIgnoreCase("2") ||
                    certrow.licenseTypeCode.equalsIgnoreCase("3")){
                      UpdateTimeKeyStatus( certrow);
             }

               updateDeviceLicenseInfo( certrow);

            // --- read update table and add new sum items if not already there ---
               hashKey = certrow.productCode.trim() + "|" + certrow.licenseKey.trim() + "|" + certrow.licenseTypeCode.trim();
               // For a repeated key, seats used are summed across devices, while days used keeps
               // the largest value seen.
               if( hash.containsKey(hashKey)){      // Add to subtotal seats, days
                  keyrow = new keyListRow();
                  keyrow = (keyListRow)hash.get(hashKey);
                  int seatsUsed = 0;
                  try {
                      // If this row's seat count does not parse, it adds 0, so the stored subtotal
                      // is kept.
                      seatsUsed = Integer.parseInt (certrow.seatsUsed);
                  } catch ( NumberFormatException e )
                    {
                        DebugOutput.log(debugSubsystem,10,
                            "****** lm *** updateKeyTableList exception, parseInt(seatsUsed), seatsUsed "+certrow.seatsUsed );
                    }
                  try {
                      // If the stored subtotal does not parse, keyrow.seatsUsed is left unchanged.
                      seatsUsed = seatsUsed + Integer.parseInt (keyrow.seatsUsed);
                      keyrow.seatsUsed = Integer.toString(seatsUsed);
                  } catch ( NumberFormatException e )
                    {
                        DebugOutput.log(debugSubsystem,10,
                            "****** lm *** updateKeyTableList exception, parseInt(seatsUsed), seatsUsed "+certrow.seatsUsed );
                    }

                  try {
                      int daysUsed1 = Integer.parseInt (certrow.daysUsed);
                      // If either day count does not parse, the stored days used stays as it was.
                      int daysUsed2 = Integer.parseInt (keyrow.daysUsed);
                      if( daysUsed1  > daysUsed2){
                          keyrow.daysUsed = Integer.toString(daysUsed1);
                      }else{
                          keyrow.daysUsed = Integer.toString(daysUsed2);
                      }
                  } catch ( NumberFormatException e )
                    {
                        DebugOutput.log(debugSubsystem,10,
                            "****** lm *** updateKeyTableList exception, parseInt(dayssUsed)");
                    }
                  hash.remove( hashKey);
                  hash.put( hashKey, keyrow);
               }else{
                   keyrow = new keyListRow(); // populate the UI rows
                   keyrow.licenseKey = certrow.licenseKey.trim();
                   keyrow.keyver = certrow.licenseKeyVer.trim();
                   keyrow.productCode = certrow.productCode.trim();
                   keyrow.productName = certrow.productName.trim();
                   keyrow.productVersion = certrow.productVersion.trim();
                   keyrow.seatsPermitted = certrow.seatMax.trim();
                   keyrow.seatsUsed = certrow.seatsUsed.trim();
                   keyrow.daysPermitted = certrow.daysMax.trim();

                   keyrow.daysUsed = certrow.daysUsed.trim();
                   keyrow.certificateDate = certrow.certificateDate.trim();
                   keyrow.collectDate = certrow.collectDate.trim();
                   keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();
                   keyrow.licenseType = certrow.licenseType.trim();

                  // ---- Add the first license item to the UI table hashtable ----
            
                   int iPverCertEntry = 0;
                   int iSeatsUsed = 0;
                   int iSeatsPaid = 0;
                   int maxdays = 0;
                   int dif = 0;
                   count = 0;       
                   try {
                     iSeatsUsed = Integer.parseInt (certrow.seatsUsed);
                     // seatsUsed is parsed first, so if it fails, iSeatsPaid also stays 0.
                     iSeatsPaid = Integer.parseInt (certrow.seatMax);
                   } catch ( NumberFormatException e )
                   {
                     DebugOutput.log(debugSubsystem,10,
                                     "****** lm 22 *** updateKeyTableList exception, parseInt(seatsUsed)");
                   }
                  // ---- time is days for temporary type certs only ----
                  if( certrow.licenseTypeCode.equalsIgnoreCase("8") ||
                    certrow.licenseTypeCode.equalsIgnoreCase("4") ||
                    certrow.licenseTypeCode.equalsIgnoreCase("2") ||
                    certrow.licenseTypeCode.equalsIgnoreCase("3")){
                      try {
                           // When daysMax does not parse, maxdays stays 0, so any positive day
                           // difference counts as past the limit.
                           maxdays = Integer.parseInt (certrow.daysMax); // detect garbage
                      } catch ( NumberFormatException e )
                      {
                           DebugOutput.log(debugSubsystem, 10,
                              "****** lm *** updateKeyTableList: invalid date exception");
                           certrow.daysMax = "0";
                           certrow.daysUsed = "0";
                      }
                      dif = SIMdatedif(certrow);

                      DebugOutput.log(debugSubsystem,10,
                                     "****** lm *** updateKeyTableList days used: "+maxdays+","+dif);
                      if( dif > 0 ){
                         if( certrow.licenseTypeCode.equalsIgnoreCase("3") ||
                             iSeatsUsed > 0){
                             // Days used are overwritten only for a positive difference, and only
                             // for resource type 3 or when seats are in use.
                             certrow.daysUsed = Integer.toString(dif);
                         }
                      }
                      if( certrow.licenseTypeCode.equalsIgnoreCase("8")) {
                          // The expiry check comes before the overuse check, so an expired type 8
                          // row is never also marked overused. Overuse for type 8 also needs more
                          // than zero paid seats.
                          if( ( dif > maxdays) && ( 0 < iSeatsUsed)){
                              certrow.status = getResString("STATUS_SUBS_EXPIRED", "License subscription period has expired.");
                          }else if( iSeatsPaid > 0 && iSeatsUsed > iSeatsPaid ){
                              certrow.status = getResString("STATUS_OVERUSE", "License is over subscribed.");
                          }
                      }
                      if( certrow.licenseTypeCode.equalsIgnoreCase("4")) {
                          if( ( dif > maxdays) && ( 0 < iSeatsUsed)){
                              certrow.status = getResString("STATUS_EXPIRED_TIME", "License time period has expired.");
                          }else if( iSeatsUsed > iSeatsPaid ){
                              certrow.status = getResString("STATUS_OVERUSE", "License is over subscribed.");
                          }
                      }
                      if( certrow.licenseTypeCode.equalsIgnoreCase("2")) {
                          if( ( dif > maxdays) && ( 0 < iSeatsUsed)){
                              certrow.status = getResString("STATUS_EXPIRED_TIME", "License time period has expired.");
                          }
                      }
                      if( certrow.licenseTypeCode.equalsIgnoreCase("3")) {
                          // Resource type 3 expires on days alone, whatever the seat count.
                          if( ( dif > maxdays)){ // consumption resource has no seatsUsed check
                              certrow.status = getResString("STATUS_EXPIRED_TIME", "License time period has expired.");
                          }
                      }
                      // This check runs last, so a negative day difference replaces any status set
                      // above with the invalid-certificate status.
                      if( 0 > dif ) {
                            certrow.status = getResString("STATUS_INVALID", "Invalid license certificate.");
                      }
                   } else if( iSeatsPaid < iSeatsUsed ){
                        certrow.status = getResString("STATUS_OVERUSE", "License is over subscribed.");
                   }
                  // The status is written to certrow, while keyrow, copied before these checks, is
                  // what enters the UI table.
                  hash.put( hashKey, keyrow);
               }
            i++;
          }
           // Fill the UI runtime table with all the certificate data
           Enumeration e = hash.elements();
           while( e.hasMoreElements()) {
               keyListRow keydetail = new keyListRow();
               keydetail = (keyListRow) e.nextElement();
               // Rows are appended without clearing first, so every call adds another full set to
               // keyTableRows.
               keyTableRows.add(keydetail);
          }
      return true;
     }

     // ------------------------------------------------------------------------
     // moveRepToCert -- Iterate to move the reported license info
     // ------------------------------------------------------------------------
     // This method is taking one of 3 actions on the raw usage data
     // 1. Make a row for an individual or intrinsic key, no decode
     // 2. Make a row for a v0 key coded common types -- like ilo.
     // 3. Make a row from a key decode, or an unknown key row when decoding fails.
     public boolean moveRepToCert( )
     {
          DebugOutput.log(debugSubsystem, 50, "****** lm *** moveRepToCert");
         // The reporting list is replaced on every call, not appended to.
         licRepList = getDeviceLicenseInfo( );
         ListIterator li = licRepList.listIterator();
         int i = 0;
         while (li.hasNext()) {
             reportingRow rep = (reportingRow) li.next();
             DebugOutput.log(debugSubsystem, 50, "****** lm *** moveRepToCert: "+rep.licType);
            // ---- Detect unit fixed unenciphered codes, and set the cert type for all ---- 
            
             fullKey keydetail = new fullKey();
             int keyver = 0;
             // Individual and intrinsic keys skip the version parse, so keyver stays 0 and they
             // always take the v0 branch below.
             if( !rep.licType.trim().equalsIgnoreCase( "INDIVIDUAL") &&
                 !rep.licType.trim().equalsIgnoreCase( "INTRINSIC")){
                 try {
                     keyver = Integer.parseInt( rep.keyVer.trim());
                     keydetail.licenseKeyVer = rep.keyVer.trim();
                 }catch (NumberFormatException e) {
                     DebugOutput.log(debugSubsystem, 10, 
                         "****** lm *** moveRepToCert key version not 0 or 1" );
                     // 999 is non-zero, so a key with an unparseable version goes to the decode
                     // branch when the key is not empty.
                     keyver = 999; // unknown key decode result
                 }
             } else {  // special case for individual and intrinsic keys
                 rep.keyVer = "0";
             }
             try {
                 keydetail.licenseKey = rep.licenseKey.trim();
             } catch (NullPointerException e) {
                 DebugOutput.log(debugSubsystem, 10, 
                     "****** lm *** moveRepToCert - null v0 key" );
                 rep.licenseKey = "";
                 keydetail.licenseKey = "";
             }
             
             // ---- Convert a month/day/year date stamp to a day code
             StringTokenizer st = new StringTokenizer(rep.licDate, "/");
             // The date is converted only when it has exactly three slash-separated parts. Any
             // other shape, or a part that is not a number, leaves licDate as reported.
             if ( 3 == st.countTokens()){  
                 int day = 0;
                 int month = 0;
                 int year = 0;
                 int datecode = 0;
                 try {
                     month = Integer.parseInt( st.nextToken( ));
                     day = Integer.parseInt( st.nextToken( ));
                     year = Integer.parseInt( st.nextToken( ));
                     // Only years above 2000 are reduced, so both 2005 and 5 give year 5. A year
                     // of exactly 2000 is left as 2000.
                     if( year > 2000 ) year = year - 2000;
                     // Packs the date into a day code with 32 days per month and 12 months per
                     // year, counting from zero. For example, 3/15/2005 becomes year 5, giving (4
                     // * 384) + (1 * 32) + 14 = 1582. The month term subtracts 2, so month 1 gives
                     // a negative month part.
                     datecode = (( year-1) * 32 * 12) + (( month-1 -1 ) * 32 ) + ( day -1 );
                     rep.licDate = Integer.toString(datecode);
                     DebugOutput.log(debugSubsystem, 50, 
                         "****** lm *** moveRepToCert - date from code " + SIMdate( rep.licDate));
                 }
                 catch (NumberFormatException e) {
                 }
             }
             // Every v0 row is pushed, even one with an empty license key.
             if( 0  == keyver ) { // v0 format, people and ilo
                 String ilo = decodePName( "900").trim();
                 if( ilo.equals( rep.productName.trim())){
                     rep.productCode = "900";
                     rep.productVer = "0";
                     // A non-empty license type is stored as type code 900. Without one, the row
                     // is coded 950 and its type and date are cleared.
                     if(( rep.licType.length() != 0 ) && (rep.licType != null)) {
                         rep.licenseTypeCode = "900";
                     } else {
                         rep.licenseTypeCode = "950";  // coded only
                         rep.licType = "";
                         rep.licDate = "0"; // days
                     }
                     DebugOutput.log(debugSubsystem, 10, 
                         "****** lm *** moveRepToCert - ilo" );
                     pushRepToCertTable( rep);
                 } else {
                     DebugOutput.log(debugSubsystem, 10, 
                         "****** lm *** moveRepToCert - add unknown v0 key" );
                     pushRepToCertTable( rep);
                 }

             } else if ( 0 != rep.licenseKey.length()) {
                 // A return of 0 from decodeKey is taken as a successful decode. Any other value
                 // stores the row as unknown, with version and type code 999.
                 if( 0 == decodeKey( keydetail)) {
                     rep.keyVer = keydetail.licenseKeyVer;
                     rep.licenseTypeCode = keydetail.licenseTypeCode;

                     // --- fill in the fields from the key decode ---
                     rep.productCode = "1";
                     // Resource type 3 takes its expiry from the key's transaction date, not from
                     // the reported license date.
                     if( rep.licenseTypeCode.trim().equalsIgnoreCase("3")){ // computed from transdate
                         int idatecode = 0;
                         try {
                                // If transdate does not parse, idatecode stays 0 and the expiry is
                                // computed from -32.
                                idatecode = Integer.parseInt( keydetail.transdate);
                            } catch ( NumberFormatException e )
                            {
                                DebugOutput.log(debugSubsystem,10,
                                    "****** lm *** SIMdatedifEx, parseInt( transdate ) exception "+keydetail.transdate  );
                           }
                         // Subtracting 32 moves the transaction day code back one month under the
                         // 32-day month coding. For example, a transdate of 1582 gives 1550.
                         String datecode = Integer.toString( idatecode - 32);
                         rep.expireDate = SIMexpiredate( datecode, keydetail.daysPermitted); // override for resource
                     } else if( rep.licenseTypeCode.trim().equalsIgnoreCase("8") ||
                                rep.licenseTypeCode.trim().equalsIgnoreCase("4") || 
                                rep.licenseTypeCode.trim().equalsIgnoreCase("2") ){
                         rep.expireDate = SIMexpiredate( rep.licDate, keydetail.daysPermitted);
                     } else {
                         // All other type codes get no expiry date.
                         rep.expireDate = "";
                     }
                     DebugOutput.log(debugSubsystem, 10, 
                         "****** lm *** moveRepToCert - add v1 key" );
                     pushRepToCertTable( rep);
                 } else {
                     rep.keyVer = Integer.toString( 999); // unknown key decode result
                     rep.licenseTypeCode = "999"; // coded only
                     DebugOutput.log(debugSubsystem, 10, 
                         "****** lm *** moveRepToCert - add unknown key" );
                     pushRepToCertTable( rep);
                 }
             } // an empty key is ignored
             i++;
         }
         return true;
     }

	public boolean pushRepToCertTable(reportingRow rep) {
		/*******************************************************************
		 *
		 *	Accept reported license data, decode it and add it to the
		 *	certificate table.
		 *
		 ******************************************************************/
		java.sql.Statement myStatement = null;
		java.sql.Connection myConnection = null;
		String myDeviceName = "";
		String myDeviceSN = " ";
		String myDeviceWA = "";
		String myDeviceType = "";

		// A device key of 0 skips the node lookup, leaves the device name empty and makes the
		// method return false below.
		if (0 != rep.deviceKey) {

			com.hp.mx.core.nodemanager.MxNode theDevice = null;

			try {
				theDevice =
					com
						.hp
						.mx
						.core
						.controllers
						.MxNodeController
						.getDefaultControllerNoEx()
						.getNodeByKey(
						new Integer(rep.deviceKey));
			} catch (Exception ex) {

				DebugOutput.log(
					debugSubsystem,
					10,
					"****** lm *** pushRepToCertTable, device lookup exception, host not knonw.");

			} // catch

			if (null != theDevice) {

				try {
					myDeviceName = theDevice.getNameString().trim();
				} catch (Exception ex) {
				} // catch
				try {
					// When getSerialNumber returns null, trim throws first, so the catch sets the
					// single space; the null test after trim can never be true.
					myDeviceSN = theDevice.getSerialNumber().trim();
					if (null == myDeviceSN)
						myDeviceSN = "";
				} catch (Exception ex) {
					myDeviceSN = " ";
				} // catch
				try {
					myDeviceWA = theDevice.getWorkingAddress().trim();
				} catch (Exception ex) {
				} // catch
				try {
					myDeviceType = theDevice.getDeviceType().trim();
				} catch (Exception ex) {
				} // catch

			} //  if

		} //  if

		// Rows are only written for devices whose node name resolves; a failed lookup or a blank
		// name ends here with false.
		if (0 == myDeviceName.length()) {

			DebugOutput.log(
				debugSubsystem,
				20,
				"****** lm *** pushRepToCertTable:Stop, no device name.");
			return false;

		} // if
		DebugOutput.log(
			debugSubsystem,
			20,
			"****** lm *** pushRepToCertTable");

		certRow cert = new certRow();

		// Update the object with all the device data
		cert.deviceKey = rep.deviceKey;
		cert.deviceType = myDeviceType.trim();
		cert.deviceIP = myDeviceWA.trim();
		cert.deviceSN = myDeviceSN.trim();
		cert.nodeName = myDeviceName.trim();

		// Now figure out what type of key was received: v0, v1 or unknown.

		cert.licenseKey = rep.licenseKey.trim();
		cert.licenseKeyVer = rep.keyVer.trim();

		// Version 0 keys keep the reported type text; any other version maps its type code through
		// decodeLicType.
		if (cert.licenseKeyVer.trim().equalsIgnoreCase("0"))
			cert.licenseType = rep.licType.trim();
		else
			cert.licenseType = decodeLicType(rep.licenseTypeCode.trim());

		cert.licenseTypeCode = rep.licenseTypeCode.trim();

		cert.certificateDate = rep.licDate.trim();
		cert.certificateVersion = "0";
		cert.certificateSN = " ";

		cert.productCode = rep.productCode.trim();
		cert.productVcode = rep.productVer.trim();
		cert.productName = rep.productName.trim();
		cert.productVersion = rep.productVer.trim();

		cert.seatMax = rep.numberLicPurch.trim();
		cert.seatsUsed = rep.numberLicUsed.trim();

		cert.daysMax = "0";
		cert.daysUsed = "0";

		cert.collectDate = rep.collectDate.trim();

		cert.status = rep.status.trim();

		// Source 1 marks rows built from reported data; getDeviceLicenseInfo deletes these and the
		// read queries skip them.
		cert.source = 1;

		// Version 0 keys are written as reported, with no decoding of the key string.
		if (rep.keyVer.equals("0")) {

			DebugOutput.log(
				debugSubsystem,
				20,
				"****** lm *** pushRepToCertTable: write ilo v0 key");
			if (0 == writecertrowraw(cert))
				return true;
			else
				return false;

		} else if (rep.keyVer.equals("1")) {

			DebugOutput.log(
				debugSubsystem,
				10,
				"****** lm *** pushRepToCertTable V1 key received");
			int pCode1 = 0;
			int pCode2 = 0;
			int pCode3 = 0;

			fullKey keydetail = new fullKey();
			keydetail.licenseKey = rep.licenseKey.trim();

			// For a key reported as version 1 the key is decoded again, and the decoded values
			// replace the reported type code, seat limit and day limit; any decode failure returns
			// false without writing.
			if (0 == decodeKey(keydetail)) {

				if (keydetail.licenseKeyVer.equals("1")) {
					cert.licenseTypeCode = keydetail.licenseTypeCode;
					cert.seatMax = keydetail.seatsPermitted;
					cert.daysMax = keydetail.daysPermitted;
					cert.licenseKeyVer = keydetail.licenseKeyVer;

					int seatsMax = 0;
					int seatsUsed = 0;

					// seatsMax and seatsUsed are parsed only for the log on failure; their values
					// are never used below, and a bad number does not stop the write.
					try {
						seatsMax =
							Integer.parseInt(keydetail.seatsPermitted.trim());
						seatsUsed = Integer.parseInt(rep.numberLicUsed.trim());
					} catch (NumberFormatException e) {
						DebugOutput.log(
							debugSubsystem,
							10,
							"****** lm *** pushRepToCertTable: exception, parseInt( seatsUsed )");
						e.printStackTrace();
					}

					// A decoded version 1 key always gets the OK status, overriding the status
					// reported by the device.
					cert.status = getResString("STATUS_OK", "OK");

					try {
						pCode1 = Integer.parseInt(keydetail.productCode1.trim());
						pCode2 = Integer.parseInt(keydetail.productCode2.trim());
						pCode3 = Integer.parseInt(keydetail.productCode3.trim());
					} catch (NumberFormatException e) {
						DebugOutput.log(
							debugSubsystem,
							10,
							"****** lm *** pushRepToCertTable: exception, parseInt( pCode )");
						e.printStackTrace();
					}

					// A missing first product code, or a third product without a second, rejects
					// the key. If parsing failed above, the unparsed codes stay 0, so a bad first
					// code lands here as well.
					if (0 == pCode1 || (0 == pCode2 && 0 != pCode3)) {
						DebugOutput.log(
							debugSubsystem,
							10,
							"****** lm *** pushRepToCertTable: bad key");
						return false;
					}

					cert.productCode = keydetail.productCode1;
					cert.productVcode = keydetail.productVersion1;
					cert.productName = keydetail.productName1;
					cert.productVersion = keydetail.productVersion1;

					// the next product is only tried when the previous write did not succeed
					if (0 == writecertrowraw(cert))
						return true;

					// Products 2 and 3 are tried only after the earlier product's write failed;
					// the first successful write ends the method with true, so one row is written
					// per key at most.
					if (0 != pCode2) {

						cert.productCode = keydetail.productCode2;
						cert.productVcode = keydetail.productVersion2;
						cert.productName = keydetail.productName2;
						cert.productVersion = keydetail.productVersion2;

						if (0 == writecertrowraw(cert))
							return true;

						if (0 != pCode3) {

							cert.productCode = keydetail.productCode3;
							cert.productVcode = keydetail.productVersion3;
							cert.productName = keydetail.productName3;
							cert.productVersion = keydetail.productVersion3;

							if (0 == writecertrowraw(cert))
								return true;
							else
								return false;

						} // if

					} // if
					return false;

				} // if
				else
					return false; // decode key

			} // if
			else
				return false; // decode key

		} // else if
		else {
			// Unknown license key format, write the data with type code 999

			if (0 != rep.licenseKey.length()) {

				DebugOutput.log(
					debugSubsystem,
					10,
					"****** lm *** lmpushreptocerttable unknown key received");

				// A key of unknown version is still stored, tagged with type code 999 so later
				// reads can skip type decoding for it.
				cert.licenseTypeCode = "999";

				if (0 == writecertrowraw(cert))
					return true;

			} // if
			else

				DebugOutput.log(
					debugSubsystem,
					10,
					"****** lm *** lmpushreptocerttable unknown");

		} // else

		return false;

	}

 // pushRepToCertTable

	// Delete the reported rows (source 1) from LMCertificateList and read the
	// reported license data from deviceLicenseInfo.

	public java.util.List getDeviceLicenseInfo() {
		java.sql.Statement myStatement = null;
		java.sql.Connection myConnection = null;

		// All reported rows are cleared before the reported data is read again, so they are
		// rebuilt on each run rather than added to. A failure here is only logged and the read
		// still runs.
		String sqlcmd = "DELETE FROM LMCertificateList where source=1";

		try {
			myConnection =
				com
					.hp
					.mx
					.database
					.DatabaseManager
					.getDefaultDatabase()
					.getConnection(
					"lmgetDeviceLicenseInfo");
			myStatement = myConnection.createStatement();
			myStatement.executeUpdate(sqlcmd);

			DebugOutput.log(
				debugSubsystem,
				20,
				"****** lm *** getDeviceLicenseInfo: delete rows " + sqlcmd);

		}
		catch (java.sql.SQLException myException) {
			DebugOutput.log(
				debugSubsystem,
				10,
				"****** lm *** getDeviceLicenseInfo: delete row sql exception, sqlcmd="
					+ sqlcmd);
		}
		finally {
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (java.sql.SQLException myException) {
				}
			}
			if (myConnection != null) {
				try {
					com
						.hp
						.mx
						.database
						.DatabaseManager
						.getDefaultDatabase()
						.releaseConnection(
						myConnection);
				} catch (java.sql.SQLException myException) {
				} // catch
			} // if
		}

		// A read failure returns the rows gathered so far, possibly none; retval records the
		// failure but is never returned.
		java.util.Vector entrys = new java.util.Vector();

		sqlcmd =
			"select licKey, numberLicPurchased, numberLicUsed, keyVer, productName, productVer, licType, licDate, expirationDate, collectDate, licStatus, deviceKey from deviceLicenseInfo where licSRC='1'";
		int retval = 0;
		int count = 0;
		try {
			myConnection =
				com
					.hp
					.mx
					.database
					.DatabaseManager
					.getDefaultDatabase()
					.getConnection(
					"lmgetDeviceLicenseInfo");
			myStatement = myConnection.createStatement();

			java.sql.ResultSet rs = myStatement.executeQuery(sqlcmd);

			while (rs.next()) {
				reportingRow entry = new reportingRow();
				entry.licenseKey = rs.getString("licKey");
				entry.numberLicPurch = rs.getString("numberLicPurchased");
				entry.numberLicUsed = rs.getString("numberLicUsed");
				entry.keyVer = rs.getString("keyVer");
				entry.productName = rs.getString("productName");
				entry.productVer = rs.getString("productVer");
				entry.licType = rs.getString("licType");

				entry.licDate = rs.getString("licDate");
				entry.expireDate = rs.getString("expirationDate");
				entry.collectDate = rs.getString("collectDate");
				entry.status = rs.getString("licStatus");
				// getInt returns 0 for a SQL NULL deviceKey, and pushRepToCertTable then rejects
				// that row.
				entry.deviceKey = rs.getInt("deviceKey");

				entrys.add(entry);

				count++;
			} //while
			rs.close();
			rs = null;
		}
		catch (java.sql.SQLException myException) {
			DebugOutput.log(
				debugSubsystem,
				10,
				"****** lm *** getDeviceLicenseInfo sql exception, sqlcmd="
					+ sqlcmd);
			retval = -1;
		}
		finally {
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (java.sql.SQLException myException) {
				}
			}
			if (myConnection != null) {
				try {
					com
						.hp
						.mx
						.database
						.DatabaseManager
						.getDefaultDatabase()
						.releaseConnection(
						myConnection);
				} catch (java.sql.SQLException myException) {
				} // catch
			} // if
		} // finally

		DebugOutput.log(
			debugSubsystem,
			20,
			"****** lm getDeviceLicenseInfo *** lic report count " + count);

		return entrys;
	}

 // getDeviceLicenseInfo

	// Check whether LMCertificateList already holds license rows for the device
	// that did not come from the reported data (source 1).

	public boolean lmIsDeviceValidForSchema(
		com.hp.mx.core.nodemanager.MxNode device) {

		java.sql.Statement myStatement = null;
		java.sql.Connection myConnection = null;
		String sqlcmd = "";
		String nodeName = "";

		// A device with a null or empty name never matches, so the check returns false.
		nodeName = device.getDeviceName();

		if ((nodeName == null) || (nodeName.length() == 0))
			return false;

		DebugOutput.log(
			debugSubsystem,
			20,
			"checking for lm based license data for: " + nodeName);

		// Only rows from sources other than 1 are counted, so reported data alone never makes the
		// device valid.
		sqlcmd =
			"SELECT COUNT(*) AS DUPCHK FROM LMCertificateList WHERE nodeName=?"
				+ " AND source<>'1'";

		int dupcnt = 0;
		try {
			myConnection =
				com
					.hp
					.mx
					.database
					.DatabaseManager
					.getDefaultDatabase()
					.getConnection(
					"lmisdevicevalidforschema2");
			java.sql.PreparedStatement myPrepared =
				myConnection.prepareStatement(sqlcmd);
			myStatement = myPrepared;
			myPrepared.setString(1, nodeName);

			java.sql.ResultSet rs = myPrepared.executeQuery();

			while (rs.next())
				dupcnt = rs.getInt("DUPCHK");

			rs.close();
			rs = null;
		}
		catch (java.sql.SQLException myException) {
			DebugOutput.log(
				debugSubsystem,
				10,
				"****** lm *** lmisdevicevalidforschema2 "
					+ nodeName
					+ " sql exception, sqlcmd="
					+ sqlcmd);

		}
		finally {
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (java.sql.SQLException myException) {
				}
			}
			if (myConnection != null) {
				try {
					com
						.hp
						.mx
						.database
						.DatabaseManager
						.getDefaultDatabase()
						.releaseConnection(
						myConnection);
				} catch (java.sql.SQLException myException) {
					// Returning from finally drops the count already read, so a failed connection
					// release reports no license rows.
					return false;
				} // catch
			} // if
		} // finally

		if (dupcnt > 0)
			return true;
		else
			return false;

	}

 // lmIsDeviceValidForSchema

	// Pull out licensing data from LMCertificateList

	public java.util.Vector lmGetLicenseInformation(
		com.hp.mx.core.nodemanager.MxNode device,
		java.util.Locale locale) {

		lmLicenseReportingAlgorithm lmLic = new lmLicenseReportingAlgorithm();
		LicenseReportingInfo licInfoRec = new LicenseReportingInfo();

		java.util.Vector certList = new java.util.Vector();
		// The bundle is loaded for the default locale; the locale argument is not used.
		java.util.ResourceBundle labels =
			java.util.ResourceBundle.getBundle(
				"com.hp.mx.core.portal.res.LicenseManager",
				java.util.Locale.getDefault());

		java.sql.Statement myStatement = null;
		java.sql.Connection myConnection = null;
		java.util.Vector listOfLicenses = new java.util.Vector();

		String sqlcmd =
			"select deviceKey, "
				+ "deviceType, "
				+ "deviceIP, "
				+ "deviceSN, "
				+ "nodeName, "
				+ "licenseKey, "
				+ "licenseKeyVer, "
				+ "licenseTypeCode, "
				+ "certificateDate, "
				+ "certificateVersion, "
				+ "certificateSN, "
				+ "productCode, "
				+ "productVcode, "
				+ "productName, "
				+ "productVersion, "
				+ "seatsMax, "
				+ "seatsUsed, "
				+ "daysMax, "
				+ "daysUsed, "
				+ "status, "
				+ "collectDate "
				+ "from LMCertificateList "
				+ " where nodeName=?"
				+ " and"
				+ " source<>'"
				+ 1
				+ "'";

		String certDate;
		String expireDate;
		String sLicenseTypeCode;
		int count = 0;
		int change = 0;

		try {
			myConnection =
				com
					.hp
					.mx
					.database
					.DatabaseManager
					.getDefaultDatabase()
					.getConnection(
					"lmgetlicenseinformation");
			java.sql.PreparedStatement myPrepared =
				myConnection.prepareStatement(sqlcmd);
			myStatement = myPrepared;
			myPrepared.setString(1, device.getDeviceName());

			java.sql.ResultSet rs = myPrepared.executeQuery();

			while (rs.next()) {

				certRow entry = new certRow();

				entry.deviceKey = rs.getInt("deviceKey");
				// Every column is trimmed, so a NULL in any of them throws NullPointerException,
				// which the SQLException catch does not take. A product name missing from the
				// bundle throws MissingResourceException in the same way.
				entry.deviceType = rs.getString("deviceType").trim();
				entry.deviceIP = rs.getString("deviceIP").trim();
				entry.deviceSN = rs.getString("deviceSN").trim();
				entry.nodeName = rs.getString("nodeName").trim();
				entry.licenseKey = rs.getString("licenseKey").trim();
				entry.licenseKeyVer = rs.getString("licenseKeyVer").trim();
				entry.licenseTypeCode =
					rs.getString("licenseTypeCode").trim();
				entry.certificateDate =
					rs.getString("certificateDate").trim();
				entry.certificateVersion =
					rs.getString("certificateVersion").trim();
				entry.certificateSN = rs.getString("certificateSN").trim();
				entry.productCode = rs.getString("productCode").trim();
				entry.productVcode = rs.getString("productVcode").trim();
				entry.productName =
					labels.getString(rs.getString("productName").trim());
				entry.productVersion =
					rs.getString("productVersion").trim();
				entry.seatMax = rs.getString("seatsMax").trim();
				entry.seatsUsed = rs.getString("seatsUsed").trim();
				entry.daysMax = rs.getString("daysMax").trim();
				entry.daysUsed = rs.getString("daysUsed").trim();
				entry.status = rs.getString("status").trim();
				entry.collectDate = rs.getString("collectDate").trim();

				certList.add(entry);
				count++;
			} //while
			rs.close();
			rs = null;
		}
		catch (java.sql.SQLException myException) {
			DebugOutput.log(
				debugSubsystem,
				10,
				"****** lm *** lmgetlicenseinformation sql exception, sqlcmd="
					+ sqlcmd);
		}
		finally {
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (java.sql.SQLException myException) {
				}
			}
			if (myConnection != null) {
				try {
					com
						.hp
						.mx
						.database
						.DatabaseManager
						.getDefaultDatabase()
						.releaseConnection(
						myConnection);
				} catch (java.sql.SQLException myException) {
					DebugOutput.log(
						debugSubsystem,
						10,
						"****** lm *** lmgetlicenseinformation sql exception");
				}
			} // if
		} // finally

		java.util.ListIterator li = certList.listIterator();
		int i = 0;

		while (li.hasNext()) {

			certRow entry = (certRow) li.next();

			// Type codes 8, 4, 3 and 2 carry time limits, so their status is refreshed before the
			// row is used.
			if (entry.licenseTypeCode.equalsIgnoreCase("8")
				|| entry.licenseTypeCode.equalsIgnoreCase("4")
				|| entry.licenseTypeCode.equalsIgnoreCase("3")
				|| entry.licenseTypeCode.equalsIgnoreCase("2")) {
				UpdateTimeKeyStatus(entry);

			} // if
			// ensure that the node data is in sync with the device
			if (entry.nodeName.length() > 0) {

				// Take the device key and name from the current node
				entry.deviceKey = device.getDeviceKey();
				entry.nodeName = device.getNameString();

				// Are other items maybe out of sync
				if (!entry.deviceType.equals(device.getDeviceType())) {
					try {
						entry.deviceType = device.getDeviceType();
						change = 1;
					} catch (Exception e) {
					}
				}
				if (!entry.deviceIP.equals(device.getWorkingAddress())) {
					try {
						entry.deviceIP = device.getWorkingAddress();
						change = 1;
					} catch (Exception e) {
					}
				}
				if (!entry.deviceSN.trim().equals(
					(device.getSerialNumber().trim()))) {
					try {
						entry.deviceSN = device.getSerialNumber();
						change = 1;
					} catch (Exception e) {
						entry.deviceSN = " ";
					}
				} // if

				// change is never reset, so once one row differs every later row in the loop is
				// also written back.
				if (1 == change) {

					DebugOutput.log(
						debugSubsystem,
						20,
						"****** lm *** lmgetlicenseinformation update LMCertificateList");

					sqlcmd =
						"UPDATE LMCertificateList SET deviceKey ="
							+ "?"
							+ ","
							+ "    deviceType="
							+ "?"
							+ ","
							+ "    deviceIP="
							+ "?"
							+ ","
							+ "    deviceSN="
							+ "?"
							+ " "
							+ "WHERE nodeName="
							+ "?"
							+ " "
							+ "AND   licenseKey="
							+ "?";

					try {
						myConnection =
							com
								.hp
								.mx
								.database
								.DatabaseManager
								.getDefaultDatabase()
								.getConnection(
								"lmaddnewkey");
						java.sql.PreparedStatement myPrepared =
							myConnection.prepareStatement(sqlcmd);
						myStatement = myPrepared;
						myPrepared.setInt(1, entry.deviceKey);
						myPrepared.setString(2, entry.deviceType.trim());
						myPrepared.setString(3, entry.deviceIP.trim());
						myPrepared.setString(4, entry.deviceSN.trim());
						myPrepared.setString(5, entry.nodeName.trim());
						myPrepared.setString(6, entry.licenseKey.trim());

						myPrepared.executeUpdate();
					}
					catch (java.sql.SQLException myException) {
						DebugOutput.log(
							debugSubsystem,
							10,
							"****** lm *** lmgetlicenseinformation sql exception, sqlcmd="
								+ sqlcmd);
						// A failed write-back abandons the whole result and returns null instead
						// of the list.
						return null;
					}
					finally {
						if (myStatement != null) {
							try {
								myStatement.close();
							} catch (java.sql.SQLException myException) {
							}
						}
						if (myConnection != null) {
							try {
								com
									.hp
									.mx
									.database
									.DatabaseManager
									.getDefaultDatabase()
									.releaseConnection(
									myConnection);
							} catch (java.sql.SQLException myException) {
							} // catch
						} // if
					} // finally

				} // if
				// source is never read from the result set and stays 0, so this test always passes
				// for these rows.
				if (entry.source != 1) {

					sLicenseTypeCode = "";

					// Type 999 marks an unknown key; its code is shown as is because decodeLicType
					// would not map it.
					if (entry.licenseTypeCode.trim().equals("999"))
						sLicenseTypeCode = entry.licenseTypeCode.trim();
					else {
						sLicenseTypeCode =
							labels.getString(
								decodeLicType(entry.licenseTypeCode.trim()).trim());
					} // else

					licInfoRec = new LicenseReportingInfo();

					certDate = getResString("MSG_UNKNOWN", "Unknown");
					expireDate = getResString("MSG_UNKNOWN", "Unknown");

					// type 3 keys carry their date code in the key itself
					if (entry.licenseTypeCode.trim().equalsIgnoreCase("3")) {

						fullKey keydetail = new fullKey();
						keydetail.licenseKey = entry.licenseKey;
						if (0 == decodeKey(keydetail)) {

							int idatecode = 0;
							try {
								idatecode = Integer.parseInt(keydetail.transdate);
							} catch (NumberFormatException e) {
								DebugOutput.log(
									debugSubsystem,
									10,
									"****** lm *** SIMdatedifEx, parseInt( transdate ) exception "
										+ keydetail.transdate);
							}

							// The decoded date code is offset by 32 before formatting; for
							// example, a transdate of 132 gives a date code of 100. A transdate
							// that does not parse counts as 0 and becomes -32.
							String datecode = Integer.toString(idatecode - 32);
							certDate = SIMdate(datecode);
							expireDate =
								SIMexpiredate(datecode, keydetail.daysPermitted);
						} // if
					} // if
					else {

						certDate = SIMdate(entry.certificateDate);

						if (entry.licenseTypeCode.trim().equalsIgnoreCase("8")
							|| entry.licenseTypeCode.trim().equalsIgnoreCase(
								"4")
							|| entry.licenseTypeCode.trim().equalsIgnoreCase("2")) {

							// Time-limited types show an expiry only once seats are in use; with
							// no seats used the expiry is left blank.
							if (!entry.seatsUsed.equals("0"))
								expireDate =
									SIMexpiredate(entry.certificateDate, entry.daysMax);
							else
								expireDate = "";

						} // if

					} // else

					licInfoRec =
						lmLic.updateDeviceLicenseData(
							entry.deviceKey,
							entry.licenseKeyVer,
							entry.licenseKey,
							sLicenseTypeCode,
							certDate,
							expireDate,
							entry.productName,
							entry.productVersion,
							entry.seatMax,
							entry.seatsUsed,
							entry.status);

					listOfLicenses.add(licInfoRec);

					count++;
				} // if

			} // if

			i++;
		} // while

		return listOfLicenses;
	}

    // update the license table with a new value for license status
    
    public void UpdateTimeKeyStatus(certRow certrow ) {
	// Works out the status and days used for one certificate, writes them back into certrow, then
	// stores both in LMCertificateList by node name and license key. If any number fails to parse,
	// it returns with nothing changed or stored.
	int   iSeatsUsed = 0;
	int   iSeatsPaid = 0;
	int   maxdays = 0; // max days for a type 3 
	int   dif =0;    // number of days since start of expiration period
	int   count = 0;

	// get information from this certificate that will determine status;
	try {
	    iSeatsUsed = java.lang.Integer.parseInt(certrow.seatsUsed);
	    iSeatsPaid = java.lang.Integer.parseInt(certrow.seatMax);
    	} catch(java.lang.NumberFormatException nfe) {
	    return;
	}
        try{
	    // Day counting applies only to used seats or to license types 3, 8 and 2. Other rows keep
	    // their status and are stored unchanged.
	    if (iSeatsUsed > 0 || certrow.licenseTypeCode.equalsIgnoreCase("3") || certrow.licenseTypeCode.equalsIgnoreCase("8") || certrow.licenseTypeCode.equalsIgnoreCase("2") ) {
	
		// If daysMax does not parse, the catch below returns before the update.
		maxdays = java.lang.Integer.parseInt(certrow.daysMax);
		dif = this.SIMdatedif(certrow);    
		DebugOutput.log(debugSubsystem, 10, "****** lm *** UpdateTimeKeyStatus days used: " + dif);
		
		// update days used only when the day count is positive
		if (dif > 0 && (certrow.licenseTypeCode.equalsIgnoreCase("3") || iSeatsUsed > 0) )
			certrow.daysUsed = java.lang.Integer.toString(dif);		
		// determine new status	
		if (certrow.licenseTypeCode.equalsIgnoreCase("8"  )) {
		    // Type 8 expires only once seats are in use. Otherwise it is checked for overuse, and
		    // a paid count of 0 means no seat limit.
		    if ((dif > maxdays) && (0 < iSeatsUsed))
			certrow.status = getResString("STATUS_SUBS_EXPIRED","License subscription period has expired.");

		    else if (iSeatsPaid > 0 &&  (iSeatsUsed > iSeatsPaid))
			certrow.status = getResString("STATUS_OVERUSE","License is over subscribed.");
		}
		else if (dif > maxdays ) { // possibly time based

		    // Type 3 is purely time based. Other types expire only as a trial with seats in use.
		    if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
			certrow.status = getResString("STATUS_EXPIRED_TIME","License time period has expired.");
		    else if (iSeatsUsed > 0)
			certrow.status = getResString("STATUS_EXPIRED","License trial period has expired.");  
		}		  

		// This runs last, so a negative day count replaces any status set above.
		if ( 0 > dif)
		    certrow.status = getResString("STATUS_INVALID", "Invalid license certificate." );

	  
	    }
	} catch(java.lang.NumberFormatException nfe) {
	    return;
	}
	
	DebugOutput.log(debugSubsystem, 20, "****** lm *** UpdateTimeKeyStatus" );
	PreparedStatement myStatement=null;
	Connection myConnection=null;
	String sqlcmd =
	    "UPDATE LMCertificateList SET status = ?," + 
	    "daysUsed = ? " +
	    "WHERE nodeName = ? " +
	    "AND   licenseKey = ?";
	try {
	    myConnection= ( DatabaseManager.getDefaultDatabase() ).getConnection("lmaddnewkey");
	    myStatement = myConnection.prepareStatement(sqlcmd);	
	    myStatement.setString(1, certrow.status);
	    myStatement.setString(2, certrow.daysUsed);
	    // Keys are trimmed to match stored values, because certRow defaults nodeName to a single
	    // space.
	    myStatement.setString(3, certrow.nodeName.trim());
	    myStatement.setString(4, certrow.licenseKey.trim());
	    myStatement.executeUpdate();
        } 
	catch (SQLException myException) {
	    DebugOutput.log(debugSubsystem, 10, "****** lm *** UpdateTimeKeyStatus sql exception, sqlcmd=" + sqlcmd );	
	    // SQL failures are only logged, and the in-memory certrow keeps its new values.
	    return ;
	}
        finally {
                // The statement is closed before the connection is released. Close errors are
                // ignored so the connection is still released.
                if ( myStatement != null )
                {
                    try
                    {
                        myStatement.close();
                    } catch (SQLException myException) { /* Ignore Error */ }
                }
                if ( myConnection  != null )
                {
                    try
                    {
                        DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                    }
                    catch ( SQLException myException )
                    {
                        // Ignore Error 
                    }
                }
       }        
     }

    /**
     * Days since the certificate's start date. Returns 0 when there is no date or it cannot be
     * parsed.
     */
    public int SIMdatedif(certRow crow) {

	DebugOutput.log(debugSubsystem, 20, "****** lm ***  SIMdatedif" );
	return SIMdatedifEx(crow.licenseKey, crow.licenseTypeCode, crow.certificateDate, crow.collectDate );
   }

  /**
   * Type 3 takes its start date from the decoded key and returns 0 if decoding fails. Other types
   * use the certificate date first, then the collect date.
   */
  public int SIMdatedifEx(String licenseKey, String licenseTypeCode, String certificateDate, String collectDate) {

	int idatecode = 0;
	int month = 0;
	int day = 0;
	int year = 0;
	int iDif = 0;   /// number of days since start of expiration date

    String datecode = "";
    DebugOutput.log(debugSubsystem, 20, "****** lm ***  SIMdatedifEx todays datecode=" + lmGetToday());

    // use start date stored in key if it is type 3, and issue date in device certificate.
    // if both are not available, use collect date.
    if ( licenseTypeCode.trim().equalsIgnoreCase("3") ) {

	lmBean.fullKey keydetail = new lmBean.fullKey();
	keydetail.licenseKey = licenseKey;
            // get details from key
	
	int ret = this.decodeKey( keydetail );
	if(0 == ret)
        {
	    datecode = keydetail.transdate;
	    
	    try {
		idatecode = java.lang.Integer.parseInt(datecode);     
	    }
	    catch(java.lang.NumberFormatException nfe) {
		DebugOutput.log(debugSubsystem, 10, "****** lm *** SIMdatedifEx, parseInt( datecode ) exception " + datecode ); 
		return 0;
	    }
	    // For type 3 the date code comes from the key's transdate, shifted back by 32, which is
	    // one month step in this encoding.
	    datecode = java.lang.Integer.toString(idatecode - 32);
	    DebugOutput.log(debugSubsystem, 50, "****** lm ***  SIMdatedifEx datecode: " + datecode);
            
	} else {
	    // key decode error
	    DebugOutput.log(debugSubsystem, 20, "****** lm *** SIMdatedifEx key decode error");
	    return 0;
	}
    } else {
	//is there an issue date in the certificate ?
	if ( 0 < certificateDate.length() ) {
	    datecode = certificateDate.trim();
        } else if ( 0 < collectDate.length() ) {
            datecode = collectDate.trim();
         }
    }
    
    if ( datecode == null || datecode.length() == 0  ) {
    	DebugOutput.log(debugSubsystem, 20, "****** lm *** SIMdatedif no datecode");
	return 0;
    }

    
    DebugOutput.log(debugSubsystem, 20, "****** lm ***  SIMdatedif  start datecode=" + datecode + " + "+ certificateDate + " + " +collectDate );	

    try {
	idatecode = java.lang.Integer.parseInt(datecode);     
    }
    catch(java.lang.NumberFormatException nfe) {
	DebugOutput.log(debugSubsystem, 10, "****** lm *** SIMdatedif, parseInt( datecode ) exception " + datecode );
	return 0;
    }
    
    // A zero date code means no date, so no days are counted.
    if( 0 == idatecode) {
        return 0;
    }
    
    // The date code packs 32 day slots per month and 12 months per year. For example, 2020 gives
    // month 63 and day 2020 - 2016 + 1 = 5, then year 63 / 12 = 5 and month 63 - 60 + 2 = 5, so
    // the date becomes 5 May 2006.
    month    = idatecode / 32;
    day      = idatecode - (month * 32) + 1;
    year     = month / 12;
    month    = month - (year * 12) + 1 + 1;

    // Small year counts are offsets from 2001. A decoded year of 2000 or more is used as a full
    // year, but its day drops by one and its year rises by one.
    if (year < 2000) {
	year += 2001;
    } else {
	day--;
	year++;
    }
    
    DebugOutput.log(debugSubsystem, 30, "****** lm ***  SIMdatedif  datecode,month,day,year=" + datecode + ": " + month + ": " + day + ": " +year );
	

    // The deprecated Date constructor takes the year minus 1900 and a zero-based month. It also
    // rolls overflowing days or months into the next period.
    Date date = new Date (year - 1900, month - 1 , day);
    Date today = new Date(); 

    long msToday = today.getTime();
    long msCert = date.getTime();
    long msDif = ( msToday - msCert);

    long mscon = 24 * 60 * 60 * 1000;

    // Whole days between the decoded date and now, truncated toward zero. A date in the future
    // gives a negative count, which the caller treats as an invalid certificate.
    iDif = (int)(msDif / mscon);	  
    DebugOutput.log(debugSubsystem, 10, "****** lm ***  SIMdatedif iDif=" + iDif );
    return iDif;
   }

   /**
    * Returns the start date plus daysMax as a locale date string. Returns "" for an empty or
    * non-numeric code or days value.
    */
   public String SIMexpiredate(String datecode, String daysMax ) {

	int idatecode = 0;
	int idaysmax = 0;
	int month = 0;
	int day = 0;
	int year = 0;
        long ldays = 0L;
        long ldaysmax = 0L;
        long lcon = 0L;
 
    if ( datecode == null || datecode.length() == 0  ) 
	return "";

    	
    try {
	idatecode = java.lang.Integer.parseInt(datecode);     
	idaysmax  = java.lang.Integer.parseInt(daysMax);     
    }
    catch(java.lang.NumberFormatException nfe) {
	DebugOutput.log(debugSubsystem, 10, "****** lm *** SIMexpiredate invalid date code." );
	return "";
    }

    month    = idatecode / 32;
    day      = idatecode - (month * 32) + 1;
    year     = month / 12;
    month    = month - (year * 12) + 1 + 1;

    if (year < 2000) {
	year += 2001;
    } else {
	day--;
	year++;
    }


    Date date =  new Date(year - 1900, month - 1 , day);
     
    ldays = date.getTime();
    
    lcon = 24 * 60 * 60 * 1000;    //milliseconds per day
    // lcon is a long, so the product cannot overflow int even for large day counts.
    ldaysmax = idaysmax * lcon;

    ldays = ldays + ldaysmax;

    MxDateAndTime mxDate  = new MxDateAndTime(m_locale);
    mxDate.setDate(ldays  );
    datecode = mxDate.getDateString();
    DebugOutput.log(debugSubsystem, 10, "****** lm ***  SIMexpiredate=" + datecode );

    return datecode;
}

   /**
    * Formats a packed date code as a locale date string. Returns "" for empty or non-numeric
    * input.
    */
   public String SIMdate(String datecode) {

	int idatecode = 0;
	int month = 0;
	int day = 0;
	int year = 0;
    
    if ( datecode == null || datecode.length() == 0) 
	return "";

    	
    try {
	idatecode = java.lang.Integer.parseInt(datecode);     
    }
    catch(java.lang.NumberFormatException nfe) {
	DebugOutput.log(debugSubsystem, 10, "****** lm *** SIMdate, parseInt( datecode )" );
	return "";
    }

    month    = idatecode / 32;
    day      = idatecode - (month * 32) + 1;
    year     = month / 12;
    month    = month - (year * 12) + 1 + 1;
	if (year < 2000) {
	    year += 2001;
	} else {
	    day--;
       	    year++;
	}

    DebugOutput.log(debugSubsystem, 60, "****** lm ***  SIMdate  datecode,month,day,year=" + datecode + ": " + month + ": " + day + ": " +year );	  
    MxDateAndTime date  = new MxDateAndTime(m_locale);  
    // The Calendar starts at the current time, so hours and minutes carry over. The month is set
    // before the day, and the year is set last.
    Calendar c = Calendar.getInstance(m_locale);  
    c.set (Calendar.MONTH, month - 1 );
    c.set( Calendar.DAY_OF_MONTH, day );
    c.set( Calendar.YEAR, year );
    date.setDate(c.getTime());
    datecode = date.getDateString();
    DebugOutput.log(debugSubsystem, 50, "****** lm ***  SIMdate=" + datecode );
    return datecode;

}

    public int getErrorcode() { return this.errorcode; }

    public void setErrorcode(int error) { this.errorcode = error; }

    public String getFilename() { return this.filename; }

    public String getFilepath() { return this.filepath; }

    public void setSavePath(String savePath) {
	this.savePath = savePath;
    }

    public String getContentType() { return this.contentType; }

    /**
     * Returns null when no form fields have been parsed or the name is null.
     */
    public String getFieldValue(String fieldName) {
	if (( fields != null ) && (fieldName != null)) {
	    return (String) fields.get(fieldName);
	}
	return null;
    }

    public void setFileContents(String value) {
	this.fileContents  = value;
    }

    public String getFileContents() {
	return this.fileContents;
    }

    /**
     * Takes a header such as filename="C:\dir\a.txt", drops the closing quote, and keeps the text
     * after the last backslash. The 10 is the length of filename=".
     */
    private void setFilename (String s) {
	if (s == null) return;
	int pos = s.indexOf("filename=\"");
	if (pos != -1) {
	    filepath = s.substring(pos + 10, s.length() - 1);
	    pos = filepath.lastIndexOf("\\");
	    if (pos != -1) {
		filename = filepath.substring(pos + 1);
	    } else {
		filename = filepath;
	    }
	} else {
	    filename = getResString("MSG_UNKNOWN", "Unknown");
	}
    }

    /**
     * Keeps everything after the first ": ". With no separator, the earlier content type is left
     * unchanged.
     */
    private void setContentType (String s) {
	if (s == null) return;
	int pos = s.indexOf(": ");
	if (pos != -1) {
	    contentType = s.substring(pos + 2, s.length());
	}
    }

   public void doUpload(HttpServletRequest request) throws IOException
   {
      String filestuff="";
      String sFileName="";   
      try 
      {
         ServletInputStream in = request.getInputStream();    
         // Every read takes at most 128 bytes. A longer header or file line comes back in pieces,
         // and each piece is handled as if it were its own line.
         byte[] line = new byte[128];    
         int i = in.readLine(line, 0, 128); 
         // A first read under 3 bytes (or -1 on an empty body) cannot hold a boundary plus CRLF,
         // so the request is rejected with code 1.
         if (i < 3)
         {    
            setErrorcode(1);     
            return;
         }    
    
         // The first line of a multipart body is the boundary followed by CRLF. For a 40-byte read
         // the boundary is the first 38 bytes, and later lines that start with it end a part.
         int boundaryLength = i - 2;       
         String newLine;       
         String boundary = new String(line, 0, boundaryLength);
         fields = new Hashtable();
         int pos;

         
         while (i != -1) 
         {       	
            newLine = new String(line, 0, i);

            if (newLine.startsWith("Content-Disposition: form-data; name=\"")) 
            {
               if (newLine.indexOf("filename=\"") != -1) 
               {
                  // The whole header line minus CRLF is passed in. setFilename is expected to pull
                  // out the name, and it leaves filename null (code 2) when it cannot.
                  setFilename(new String(line, 0, i - 2));
                          
                  if (filename == null) 
                  {
                  	setErrorcode(2);
                  	return;
                  }
                  
                  if (0 == getFilepath().length()) 
                  {
                  	setErrorcode(1);
                  	return;
                  }
                  
                  sFileName = filename.toLowerCase();
                  
                  // Only names ending in ".key" are accepted (code 11). The check uses filename as
                  // given, not the lower-cased sFileName, so ".KEY" is rejected.
                  if (filename.endsWith(".key") == false)
                  {
                  	setErrorcode(11);
                  	return;
                  }
                  
                  // After the disposition line come the Content-Type line, a blank line, and then
                  // the first data line. That is why there are three reads before copying starts.
                  i = in.readLine(line, 0, 128);
                  setContentType(new String(line, 0, i - 2));
                  i = in.readLine(line, 0, 128);  
                  i = in.readLine(line, 0, 128);                    
                  newLine = new String(line, 0, i);
                  // Appends the file name to whatever savePath already holds. A second file part
                  // in the same request would add another name on top.
                  savePath = (((savePath == null) ? "" : (savePath)) + filename);
    
                  // Copies file lines until a line starting with the boundary. Each kept line has
                  // its last two bytes (the CRLF) cut off, so line breaks in the uploaded file are
                  // not kept: a key file split over lines arrives as one run of text.
                  while ((i != -1) && (!newLine.startsWith(boundary)))
                  {                    
                   	  i = in.readLine(line, 0, 128);
                   	  // Boundary-sized reads are read-ahead checks for the closing line. Length
                   	  // boundaryLength + 2 is "--x" plus CRLF, and boundaryLength + 4 is the final
                   	  // "--x--" plus CRLF. All three branches append the same trimmed text.
                   	  if ((i == boundaryLength + 2) || (i == boundaryLength + 4))
                   	  {
                         if (new String(line, 0, i).startsWith(boundary))
                            filestuff = (filestuff + newLine.substring(0, newLine.length() - 2));
                         else
                            filestuff = (filestuff + newLine.substring(0, newLine.length() - 2));
                   	  }
                   	  else
                       {
                   	     filestuff = (filestuff + newLine.substring(0, newLine.length() - 2));
                       }

                      newLine = new String(line, 0, i);

                  }

                  setFileContents(filestuff);
                  DebugOutput.log(debugSubsystem, 20, "****** lm *** doUpload complete, source file path="+getFilepath());
               } 
               else
               {
                  pos = newLine.indexOf("name=\"");
                  // Takes the text between name=" and the closing quote. The last three characters
                  // dropped are the quote and the CRLF.
                  String fieldName = newLine.substring(pos + 6, newLine.length() - 3);
                  // Skips the blank line after the field header, then reads the first value line.
                  i = in.readLine(line, 0, 128);
                  i = in.readLine(line, 0, 128);
                  newLine = new String(line, 0, i);
                  StringBuffer fieldValue = new StringBuffer(128); 

                  while ((i != -1) && (!newLine.startsWith(boundary))) 
                  { 
                   	  i = in.readLine(line, 0, 128);
                   	  if ((i == boundaryLength + 2) || (i == boundaryLength + 4))
                   	  {
                         // Only the value line just before the boundary loses its CRLF. Earlier
                         // lines keep theirs, so a multi-line value keeps its inner line breaks.
                         if (new String(line, 0, i).startsWith(boundary))
                            fieldValue.append(newLine.substring(0, newLine.length() - 2));
                         else 
                            fieldValue.append(newLine);
                   	  }
                   	  else
                       {
                   	     fieldValue.append(newLine);
                       }
                      newLine = new String(line, 0, i);
                  }
                  fields.put(fieldName, fieldValue.toString());
               }
            }
            // Moves past the line that ended a part, or past any line that is not a form-data
            // header.
            i = in.readLine(line, 0, 128);
         }

         // Both checks run after the whole body is read, so a request with no file part fails here
         // with code 1 or code 2 and not inside the loop.
         if (0 == this.getFilepath().length())
         {
         	setErrorcode(1);
         	return;
         }

         if (0 == this.getFileContents().length())
         {
         	setErrorcode(2);
         	return;
         }
         
         setUploadFileName(this.getFilepath());
        
         lmBean xmlDOM = new lmBean();

         DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
         // the uploaded file is untrusted: no external entities or includes
         docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         docFactory.setXIncludeAware(false);
         docFactory.setExpandEntityReferences(false);
         DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

         byte[] xmlData=null;
                
         // getBytes() uses the platform default charset. Non-ASCII text in the key file may come
         // out differently depending on the server's locale.
         xmlData = getFileContents().getBytes();
         DebugOutput.log(debugSubsystem, 20, "****** lm *** doUpload content length="+getFileContents().length());
                  
         ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);         
         Document doc = docBuilder.parse(xmlStream);
         
         Element keyElem = doc.getDocumentElement();
         if (keyElem == null)
         {
            setErrorcode(4);
            return;
         }
         
         NodeList nodeKeyList = keyElem.getElementsByTagName("KEY");
         if (0 == nodeKeyList.getLength())
         {
            setErrorcode(5);
         	return;
         }

         int index = 0;
         
         // Keys from an earlier upload are dropped. If the loop stops early with code 5 or 6,
         // keyList keeps only the keys added so far.
         keyList.clear();
         index = nodeKeyList.getLength();
         
         for (index=0; index < nodeKeyList.getLength(); index++)
         {
            fullKey fkey = new fullKey();

            // getElementsByTagName searches all levels below the root, so KEY elements nested at
            // any depth count.
            Element key = (Element) nodeKeyList.item(index);
            if (key == null)
            {
               setErrorcode(5);
            	return;
            }

            NodeList nodeListKey = key.getElementsByTagName("KEYSTRING");
            if (nodeListKey == null || 0 == nodeListKey.getLength())
            {
               setErrorcode(6);
            	return;
            }

            Element tmpElementKey = (Element) nodeListKey.item(0);       
            // Assumes KEYSTRING has a text child. An empty element gives a null node, and the
            // NullPointerException is caught below as code 3.
            Node valNodeKey = tmpElementKey.getFirstChild();          
            String sKey = valNodeKey.getNodeValue().trim();

            fkey.licenseKey = sKey;         
            // The key is listed before decodeKey runs, so keys that fail to decode are still kept.
            // Product names are registered only when decodeKey returns 0.
            keyList.add(fkey);
            
          //decode the key to see if we need to add product name and version to the product list
            if (0 == decodeKey(fkey))
            {
               Element tmpElementPN;
               Element tmpElementPV;
               
               NodeList nodeListPN = key.getElementsByTagName("PRODUCTNAME");
               String sPName = "";
               if (nodeListPN != null && 0 < nodeListPN.getLength())
               {
                  tmpElementPN = (Element) nodeListPN.item(0);        
                  Node valNodePN = tmpElementPN.getFirstChild();          
                  sPName = valNodePN.getNodeValue().trim(); 
               }

               NodeList nodeListPV = key.getElementsByTagName("PRODUCTVERSION");
               String sPVersion = "";
               if (nodeListPV != null && 0 < nodeListPV.getLength())
               {
                  tmpElementPV = (Element) nodeListPV.item(0);        
                  Node valNodePV = tmpElementPV.getFirstChild();          
                  sPVersion = valNodePV.getNodeValue().trim(); 
               }

               NodeList nodeListKD = key.getElementsByTagName("KEYDISP");
               String sKeyDisp;
               if (nodeListKD != null && 0 < nodeListKD.getLength())
               {
                  tmpElementKey = (Element) nodeListKD.item(0);        
                  Node valNodeKeyDisp = tmpElementKey.getFirstChild();          
                  sKeyDisp = valNodeKeyDisp.getNodeValue().trim(); 
               }
               else
               {
                  sKeyDisp = "0";
               }

               
               // Registers the name only when productCode1 decodes to the "Not Registered(code)"
               // text, so a name already known for that code is never replaced. All four blocks
               // test and register productCode1 and never productCode2 or productCode3. Once one
               // block registers a name, the later blocks no longer match.
               if(decodePName(fkey.productCode1).equals((getResString("MSG_UNREG","Not Registered")) + "("+fkey.productCode1+")") 
                     && (0 < sPName.length()))
               {
                  sRegisterProductA(fkey.productCode1, "",sPName, sPVersion, sKeyDisp); //get product name and version from key successfully decoded.
               }
               
               nodeListPN = key.getElementsByTagName("PRODUCTNAME1");
               if (nodeListPN != null && 0 < nodeListPN.getLength())
               {
                  tmpElementPN = (Element) nodeListPN.item(0);        
                  Node valNodePN = tmpElementPN.getFirstChild();          
                  sPName = valNodePN.getNodeValue().trim(); 
               }
               else
                  sPName = "";

               nodeListPV = key.getElementsByTagName("PRODUCTVERSION1");
               if (nodeListPV != null && 0 < nodeListPV.getLength())
               {
                  tmpElementPV = (Element) nodeListPV.item(0);        
                  Node valNodePV = tmpElementPV.getFirstChild();          
                  sPVersion = valNodePV.getNodeValue().trim(); 
               }
               else
                  sPVersion = "";

               nodeListKD = key.getElementsByTagName("KEYDISP1");
               if (nodeListKD != null && 0 < nodeListKD.getLength())
               {
                  tmpElementKey = (Element) nodeListKD.item(0);        
                  Node valNodeKeyDisp = tmpElementKey.getFirstChild();          
                  sKeyDisp = valNodeKeyDisp.getNodeValue().trim(); 
               }
               else
                  sKeyDisp = "0";

               if(decodePName(fkey.productCode1).equals((getResString("MSG_UNREG","Not Registered")) + "("+fkey.productCode1+")")
                     && (0 < sPName.length()))
               {
                  sRegisterProductA(fkey.productCode1, "",sPName, sPVersion, sKeyDisp); //get product name and version from key successfully decoded.
               }
          
               nodeListPN = key.getElementsByTagName("PRODUCTNAME2");
               if (nodeListPN != null && 0 < nodeListPN.getLength())
               {
                  tmpElementPN = (Element) nodeListPN.item(0);        
                  Node valNodePN = tmpElementPN.getFirstChild();          
                  sPName = valNodePN.getNodeValue().trim(); 
               }
               else 
                  sPName = "";

               nodeListPV = key.getElementsByTagName("PRODUCTVERSION2");
               if (nodeListPV != null && 0 < nodeListPV.getLength())
               {
                  tmpElementPV = (Element) nodeListPV.item(0);        
                  Node valNodePV = tmpElementPV.getFirstChild();          
                  sPVersion = valNodePV.getNodeValue().trim(); 
               } else
                  sPVersion="1";

               nodeListKD = key.getElementsByTagName("KEYDISP2");
               if (nodeListKD != null && 0 < nodeListKD.getLength())
               {
                  tmpElementKey = (Element) nodeListKD.item(0);        
                  Node valNodeKeyDisp = tmpElementKey.getFirstChild();          
                  sKeyDisp = valNodeKeyDisp.getNodeValue().trim(); 
               }
               else
                  sKeyDisp = "0";

               if(decodePName(fkey.productCode1).equals((getResString("MSG_UNREG","Not Registered")) + "("+fkey.productCode1+")") 
                 && (0 < sPName.length()))
               {
                  sRegisterProductA(fkey.productCode1, "",sPName, sPVersion, sKeyDisp); //get product name and version from key successfully decoded.
               }
          
               nodeListPN = key.getElementsByTagName("PRODUCTNAME3");
               if (nodeListPN != null && 0 < nodeListPN.getLength())
               {
                  tmpElementPN = (Element) nodeListPN.item(0);        
                  Node valNodePN = tmpElementPN.getFirstChild();          
                  sPName = valNodePN.getNodeValue().trim(); 
               }
               else
                  sPName = "";

               nodeListPV = key.getElementsByTagName("PRODUCTVERSION3");
               if (nodeListPV != null && 0 < nodeListPV.getLength())
               {
                  tmpElementPV = (Element) nodeListPV.item(0);        
                  Node valNodePV = tmpElementPV.getFirstChild();          
                  sPVersion = valNodePV.getNodeValue().trim(); 
               }
               else
                  sPVersion = "1";
               
               nodeListKD = key.getElementsByTagName("KEYDISP3");
               if (nodeListKD != null && 0 < nodeListKD.getLength())
               {
                  tmpElementKey = (Element) nodeListKD.item(0);        
                  Node valNodeKeyDisp = tmpElementKey.getFirstChild();          
                  sKeyDisp = valNodeKeyDisp.getNodeValue().trim(); 
               }
               else
                  sKeyDisp = "0";

               if(decodePName(fkey.productCode1).equals((getResString("MSG_UNREG","Not Registered")) + "("+fkey.productCode1+")") 
                     && (0 < sPName.length()))
                  {
                     sRegisterProductA(fkey.productCode1, "",sPName, sPVersion, sKeyDisp); //get product name and version from key successfully decoded.
                  }
            }
         } // end for (index=0; index<nodeKeyList.getLength(); index++)
      }
      catch (Exception e)
      {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** doUpload exception");
         setErrorcode(3);
   	   return;
      }
      // Code 0 is reached only after every KEY was handled without an early return.
      setErrorcode(0);  
   }

// end upload
    
   public int addKeyCertList(fullKey keydetail, String sNodeName, String sNodeSN,
                             String sPcode, String sPver, String sPname, String sPversion, String sUseSeats, int source)
   {
      int iPcode = 0;
      int iPcode1 = 0;
      int iPcode2 = 0;
      int iPcode3 = 0;
      int iVcode = 0;
      int iVcode1 = 0;
      int iVcode2 = 0;
      int iVcode3 = 0;
      int iSeats = 0;
      int iSeatsKey = 0;
      
      try 
      {
         // Any non-numeric or blank code, version or seat count among the ten fields gives 2
         // before anything is built.
         iPcode = Integer.parseInt(sPcode.trim());
         iPcode1 = Integer.parseInt(keydetail.productCode1.trim());
         iPcode2 = Integer.parseInt(keydetail.productCode2.trim());
         iPcode3 = Integer.parseInt(keydetail.productCode3.trim());
         iVcode = Integer.parseInt(sPver.trim());
         iVcode1 = Integer.parseInt(keydetail.productVersion1.trim());
         iVcode2 = Integer.parseInt(keydetail.productVersion2.trim());
         iVcode3 = Integer.parseInt(keydetail.productVersion3.trim());
         iSeats = Integer.parseInt(sUseSeats.trim());
         iSeatsKey = Integer.parseInt(keydetail.seatsPermitted.trim());
      }
      catch (NumberFormatException e)
      {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** addKeyCertList: parseInt() exception"); 
         return 2;
      }
       
      certRow certrow = new certRow();
      

   //product code must match what was passed in (from CertList incomming product code) and  one of the products in the key
	   if (iPcode == iPcode1 && iVcode == iVcode1)
	   {
	      certrow.productCode = keydetail.productCode1;
	      certrow.productVcode =  keydetail.productVersion1; 
	   }
	   else if (iPcode == iPcode2 && iVcode == iVcode2)
	   {
	      certrow.productCode = keydetail.productCode2;
	      certrow.productVcode =  keydetail.productVersion2;
	   }
	   else if (iPcode == iPcode3 && iVcode == iVcode3)
	   {
	      certrow.productCode = keydetail.productCode3;
	      certrow.productVcode =  keydetail.productVersion3;
	   }
   		else
      	{
      	   DebugOutput.log(debugSubsystem, 10, "****** lm *** addKeyCertList: Key does not match product"); 
   		   return 5;
      	}
   	

      // A request may use up to the key's full seat count. For example, 5 seats against a key
      // permitting 5 passes, and 6 returns 6.
      if ( iSeats > iSeatsKey)
      {
      	DebugOutput.log(debugSubsystem, 15, "****** lm *** sUseKey addKeyCertList:  Not enough seats"); 
         return 6;
      }
    
      MxNode theDevice = null;

      certrow.deviceKey = -1;
   
      // certRow() sets nodeName to " ", which has length 1, so a lookup is always tried here,
      // using that blank name.
      if ( (null != certrow.nodeName) && (0 != certrow.nodeName.length()))
      {
         try
         {
            theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(certrow.nodeName);
         }
         catch (MxException ex)
         {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** addKeyCertList, device lookup exception, host not knonw."); 
         }
       
         if (theDevice != null)
         {
            try { certrow.deviceKey = theDevice.getDeviceKey(); certrow.nodeName = theDevice.getNameString();} catch (Exception ex) {}
            try { certrow.deviceIP = theDevice.getWorkingAddress().trim();} catch (Exception ex) {}
            try { certrow.deviceType = theDevice.getDeviceType().trim();} catch (Exception ex) {}
            try { certrow.deviceSN = theDevice.getSerialNumber().trim();} catch (Exception ex) { certrow.deviceSN = " ";}
         }
      }
        
      // Whatever the device lookup filled in is overwritten. Type and IP end up empty, and the
      // serial and node name come from the caller.
      certrow.deviceType = "";
      certrow.deviceIP = "";
      certrow.deviceSN  = sNodeSN.trim();
      certrow.nodeName = sNodeName.trim();
     
      certrow.certificateDate = lmGetToday();

      certrow.certificateVersion = "";
      certrow.certificateSN = " ";
      certrow.licenseKey = keydetail.licenseKey.trim();
      certrow.licenseKeyVer = keydetail.licenseKeyVer.trim();
      certrow.licenseTypeCode = keydetail.licenseTypeCode.trim();
      // The name and version always come from the first product slot, even when the match was on
      // slot 2 or slot 3.
      certrow.productName = keydetail.productName1.trim();  
      certrow.productVersion = keydetail.productVersion1.trim(); 
      certrow.seatMax = keydetail.seatsPermitted.trim();
      certrow.seatsUsed = sUseSeats.trim();
      // daysMax is filled from seatsPermitted, not daysPermitted.
      certrow.daysMax = keydetail.seatsPermitted.trim();
      certrow.daysUsed = keydetail.daysUsed.trim();
      certrow.collectDate = lmGetToday();
      certrow.source = source;
      certrow.status = getResString("STATUS_OK","OK");

      // The return value comes from processcertrow. Codes 2, 5 and 6 above come from this method
      // itself.
      return processcertrow(certrow);
   }

	/**
	 * Normalises one collected certificate row, derives its status, replaces any stored row with
	 * the same node name, license key, product code and product version code, then inserts it.
	 * Returns 3 on any database error; otherwise it returns the result of writecertrowraw.
	 */
	public int processcertrow(certRow certrow) {
/**
 * 
 * processcertrow - public - process a raw record packet - does not look for a change of certificate ID
 * 
*/
		PreparedStatement myStatement = null;
  		Connection myConnection = null;
  		int retval = 0;
		int dupcnt = 0;
		
		DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow");
		
//		default to OK status
		certrow.status = getResString("STATUS_OK", "OK");

// reset device identification
		certrow.deviceKey = -1;
		certrow.deviceIP = "";
		certrow.deviceType = "";
		certrow.deviceSN = " ";
//
		MxNode theDevice = null;
//
// defaults now set, pickup device attributes from node lookup
//
		if (null != certrow.nodeName && 0 != certrow.nodeName.length()) {
			try {
				theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(certrow.nodeName);
			} catch (MxException ex) {
				DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow, device lookup exception, host not knonw.");
			}
			if (theDevice != null) {
				// Each device attribute is read separately, so one failing getter only blanks its
				// own field.
				try {
					certrow.deviceKey = theDevice.getDeviceKey();
					certrow.nodeName = theDevice.getNameString();
				} catch(Exception ex) {
					certrow.deviceKey = -1;
					certrow.nodeName = " ";
				}
				try {
					certrow.deviceIP = theDevice.getWorkingAddress().trim();
				} catch(Exception ex) {
					certrow.deviceIP = "";
				}
				try {
					certrow.deviceType = theDevice.getDeviceType().trim();
				} catch(Exception ex) {
					certrow.deviceType = "";
				}
				try {
					certrow.deviceSN = theDevice.getSerialNumber().trim();
				} catch(Exception ex) {
					certrow.deviceSN = " ";
				}
			}
		} else {
			certrow.nodeName = " ";
		}
		//
		// try pulling full decode from the license key
		//
		fullKey keydetail = new fullKey();
		
		keydetail.licenseKey = certrow.licenseKey;
		keydetail.licenseTypeCode = certrow.licenseTypeCode;
		// A result of 0 means the key decoded. Its type code, days and seats then replace the
		// values that came in with the row.
		if (0 == decodeKey(keydetail)) {
			certrow.licenseKeyVer = keydetail.licenseKeyVer.trim();
			certrow.licenseTypeCode = keydetail.licenseTypeCode.trim();
			certrow.licenseType = decodeLicType(certrow.licenseTypeCode.trim());
			certrow.daysMax = keydetail.daysPermitted.trim();
			certrow.seatMax = keydetail.seatsPermitted.trim();
		}
//
// seat counts, parsed from their decimal strings
		int seatsUsed = 0;
		int seatsMax = 0;
//
		try {
			// If either value fails to parse, seatsUsed becomes 0 and the stored seatsUsed becomes
			// empty. seatsMax stays 0 when seatMax is the one that fails.
			seatsUsed = Integer.parseInt(certrow.seatsUsed);
			seatsMax = Integer.parseInt(certrow.seatMax);
		} catch( NumberFormatException e) {
			DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: invalid seats exception");
			certrow.seatsUsed = "";
			seatsUsed = 0;
		} 
//	types 8, 2, 3 and 4 in use audit days used; all others only check seats used vs. seats purchased
		if (  (certrow.licenseTypeCode.equalsIgnoreCase("8"))
			|| (certrow.licenseTypeCode.equalsIgnoreCase("2"))
			|| (certrow.licenseTypeCode.equalsIgnoreCase("3"))
			|| ((certrow.licenseTypeCode.equalsIgnoreCase("4") && (0 < seatsUsed)))
			) {
//
//	seat overuse for types 8 and 4
			if ((((certrow.licenseTypeCode.equalsIgnoreCase("8")) && ( 0 < seatsMax) || (certrow.licenseTypeCode.equalsIgnoreCase("4")))) && (0 < seatsMax)) {
				if (seatsUsed > seatsMax) {
					certrow.status = getResString("STATUS_OVERUSE", "License is over subscribed.");
				}
			}
//
//	audit days used for time based licenses
//	
			try {
				int maxdays = Integer.parseInt(certrow.daysMax);
				int dif = SIMdatedif(certrow);
				DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: days used: " + dif);
				// Days used are recorded only for a positive difference, and only for type 3 or
				// when seats are in use.
				if (0 < dif) {
					if ((certrow.licenseTypeCode.equalsIgnoreCase("3")) || (0 < seatsUsed)) {
						certrow.daysUsed = Integer.toString(dif);
					}
				}
//
				if (certrow.licenseTypeCode.equalsIgnoreCase("8")) {
					if ((dif > maxdays) && (0 < seatsUsed)) {
						certrow.status = getResString("STATUS_SUBS_EXPIRED", "License subscription period has expired.");
					} else if ((0 < seatsMax) && (seatsUsed > seatsMax)) {
						certrow.status = getResString("STATUS_OVERUSE", "License is over subscribed.");					
					}
				} else {
					if (dif > maxdays) {
						if ((certrow.licenseTypeCode.equalsIgnoreCase("3"))) {
							certrow.status = getResString("STATUS_EXPIRED_TIME", "License time period has expired.");
						} else if (0 < seatsUsed) {
							certrow.status = getResString("STATUS_EXPIRED", "License trial period has expired.");
						}
					}					
				}
				// A negative day difference overrides any status set above.
				if (0 > dif) {
					certrow.status = getResString("STATUS_INVALID", "Invalid license certificate.");
				}
			} catch( NumberFormatException e) {
				DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: invalid date exception");
				certrow.status = getResString("STATUS_INVALID", "Invalid license certificate.");
				certrow.daysMax = "";
				certrow.daysUsed = "";
			} 
		} else {
			// With seatMax "0", any use counts as overuse. For example, seatsUsed "1" against
			// seatMax "0" is over subscribed.
			if (seatsUsed > seatsMax) {
				certrow.status = getResString("STATUS_OVERUSE", "License is over subscribed.");
			}
			certrow.daysUsed = "";
		}

//  		
//		look for an old record to delete
//
		String sNodeName = certrow.nodeName;
		
		String sqlcmd = "select COUNT(*) as DUPCHK from LMCertificateList where nodeName=?" +
				" and licenseKey=?" +
				" and productCode=?" +
				" and productVcode=?";
//

		try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmprocesscertrowcount");
			myStatement = myConnection.prepareStatement(sqlcmd);
			myStatement.setString(1, sNodeName.trim());
			myStatement.setString(2, certrow.licenseKey.trim());
			myStatement.setString(3, certrow.productCode.trim());
			myStatement.setString(4, certrow.productVcode.trim());
  			ResultSet rs = myStatement.executeQuery();
			// COUNT(*) yields a single row, so this loop reads one value.
			while (rs.next()) {
				dupcnt = rs.getInt("DUPCHK");			
			}
			DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: count=" + dupcnt);
			rs.close();
			rs = null;
  		} catch (SQLException myException) {
  			DebugOutput.log(debugSubsystem, 20,
  					"****** lm *** processcertrow: count sql exception, sqlcmd=" + sqlcmd);
  			return 3;
		} finally {
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (SQLException myException) {
				}
			}
			if (myConnection != null) {
				try {
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				} catch (SQLException myException) {
				}
			}
		}
		DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: dupcnt1=" + dupcnt);
		// No row matched the resolved node name, so look for a row stored under the blank node
		// name " ". sNodeName keeps that blank, so the delete below removes the blank-named row.
		if (dupcnt == 0) {
			sNodeName = " ";
			sqlcmd = "select COUNT(*) as DUPCHK from LMCertificateList where nodeName=?" +
					" and licenseKey=?" +
					" and productCode=?" +
					" and productVcode=?";
//
			try {
				myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmprocesscertrowcount");
				myStatement = myConnection.prepareStatement(sqlcmd);
				myStatement.setString(1, sNodeName);
				myStatement.setString(2, certrow.licenseKey.trim());
				myStatement.setString(3, certrow.productCode.trim());
				myStatement.setString(4, certrow.productVcode.trim());
  				DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: " + sqlcmd);
  				ResultSet rs = myStatement.executeQuery();
				while (rs.next()) {
					dupcnt = rs.getInt("DUPCHK");
				DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow:count=" + dupcnt);
				}
				rs.close();
				rs = null;
  			} catch (SQLException myException) {
  				DebugOutput.log(debugSubsystem, 10,
  	  					"****** lm *** processcertrow:count sql exception, sqlcmd=" + sqlcmd);
  				return 3;
			} finally {
				if (myStatement != null) {
					try {
						myStatement.close();
					} catch (SQLException myException) {
					}
				}
				if (myConnection != null) {
					try {
						DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
					} catch (SQLException myException) {
					}
				}
			}
		}
  		DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: dupcnt2=" + dupcnt);
		// The existing row is deleted before the insert, so at most one copy remains per key. Each
		// step opens and releases its own connection.
		if (0 != dupcnt) {
  			DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: deleting old record");
  			if (0 == sNodeName.length()) {
  				sNodeName = " ";
			}
			sqlcmd = "DELETE FROM LMCertificateList WHERE nodeName=?" +
				" AND licenseKey=?" +
				" AND productCode=?" +
				" AND productVcode=?";
			try {
				myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmprocesscertrowdelete");
				myStatement = myConnection.prepareStatement(sqlcmd);
				myStatement.setString(1, sNodeName);
				myStatement.setString(2, certrow.licenseKey.trim());
				myStatement.setString(3, certrow.productCode.trim());
				myStatement.setString(4, certrow.productVcode.trim());
				myStatement.executeUpdate();
				DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: delete rows " + sqlcmd);
			} catch (java.sql.SQLException myException) {
				DebugOutput.log(debugSubsystem, 10,
	  					"****** lm *** processcertrow: delete row sql exception, sqlcmd=" + sqlcmd);
				return 3;
			} finally {
				if (myStatement != null) {
					try {
						myStatement.close();
					} catch (SQLException myException) {
					}
				}
				if (myConnection != null) {
					try {
						DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
					} catch (SQLException myException) {
					}
				}
			}
  		}
// 
//		create a date for this action - default is today, used as the collection date;
//		type 8 keys reuse the first valid certificate date already stored
// 
		String sRecDate = lmGetToday();		
		
		// Type 8 rows reuse the first parseable certificateDate already stored for this
		// certificate. This keeps the date fixed across repeated collections. If none parses,
		// today is used.
		if (certrow.licenseTypeCode.equalsIgnoreCase("8")) {
			DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: SL key, get date");
			List certlist = readCertListRow(certrow, 1);
			int iRecDate = 0;
			int iCurDate = 0;
//
			try {
				iRecDate = Integer.parseInt(sRecDate);
			} catch(NumberFormatException e) {
		  		  DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: inconsistent bad today datecode");
			}
			if (null != certlist) {
				ListIterator li = certlist.listIterator();
				while (li.hasNext()) {
					certRow cert = (certRow)li.next();
					try {
						iCurDate = Integer.parseInt(cert.certificateDate);
						iRecDate = iCurDate;
						sRecDate = cert.certificateDate;
						DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: SL, using " + sRecDate + "  from " + cert.nodeName);
						break;
					} catch(NumberFormatException e) {
			  		  DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: inconsistent bad date code");
					}
				}
			}
		}
		// The certificate date and the collection date are both set to the same value.
		certrow.certificateDate = sRecDate;
		certrow.collectDate = sRecDate;
		// The certificate serial number takes the device serial unless the product management code
		// is 1.
		if (1 != getProductMgmtCode(certrow.productCode)) {
			certrow.certificateSN = certrow.deviceSN;
		}
		DebugOutput.log(debugSubsystem, 20, "****** lm *** processcertrow: write");
		return writecertrowraw(certrow);
	}

	/**
	 * Inserts the row exactly as given. Returns 3 on a SQL error; otherwise it returns the result
	 * of updateDeviceLicenseInfo.
	 */
	public int writecertrowraw(certRow certrow) {
//		
//		write the row as it comes in
//
		PreparedStatement myStatement = null;
  		Connection myConnection = null;
		
		DebugOutput.log(debugSubsystem, 20, "****** lm *** writecertrowraw");
//
//		create the database row
// 
		String sqlcmd = "INSERT INTO LMCertificateList (" +
		    "deviceKey,deviceType,deviceIP,deviceSN,nodeName,licenseKey,licenseKeyVer,licenseType,licenseTypeCode," +
		    "certificateDate,certificateVersion,certificateSN," +
		    "productCode,productVcode,productName,productVersion," +
		    "seatsMax,seatsUsed,daysMax,daysUsed,status,collectDate,source) VALUES ( " +
		    "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )";
		
		try {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmwritecertlistrow");
			myStatement = myConnection.prepareStatement(sqlcmd);
			// The integer deviceKey and source are bound as strings.
			myStatement.setString(1, String.valueOf(certrow.deviceKey));
			myStatement.setString(2, certrow.deviceType);
			myStatement.setString(3, certrow.deviceIP);
			myStatement.setString(4, certrow.deviceSN);
			myStatement.setString(5, certrow.nodeName);

			myStatement.setString(6, certrow.licenseKey);
			myStatement.setString(7, certrow.licenseKeyVer);
			myStatement.setString(8, certrow.licenseType);
			myStatement.setString(9, certrow.licenseTypeCode);

			myStatement.setString(10, certrow.certificateDate);
			myStatement.setString(11, certrow.certificateVersion);
			myStatement.setString(12, certrow.certificateSN);

			myStatement.setString(13, certrow.productCode);
			myStatement.setString(14, certrow.productVcode);
			myStatement.setString(15, certrow.productName);
			myStatement.setString(16, certrow.productVersion);

			myStatement.setString(17, certrow.seatMax);
			myStatement.setString(18, certrow.seatsUsed);
			myStatement.setString(19, certrow.daysMax);
			myStatement.setString(20, certrow.daysUsed);
			myStatement.setString(21, certrow.status);
			myStatement.setString(22, certrow.collectDate);
			myStatement.setString(23, String.valueOf(certrow.source));
			myStatement.executeUpdate();
		} catch (SQLException myException) {
  			DebugOutput.log(debugSubsystem, 10, 
  					"****** lm *** writecertlistrowraw sql exceptions, sqlcmd=" + sqlcmd);
	  		return 3;
		} finally {
			if (myStatement != null) {
				try {
					myStatement.close();
				} catch (SQLException myException) {
				}
			}
			if (myConnection != null) {
				try {
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				} catch (SQLException myException) {
				}
			}
		}
		DebugOutput.log(debugSubsystem, 10, "****** lm *** writecertlistrowraw node source=" + certrow.nodeName + " " + certrow.source);
//		apply other updates as product may indicate
		return updateDeviceLicenseInfo(certrow);
	}

	// Doubles single quotes so a value can be placed inside a SQL string literal.
	private static String escapeSqlLiteral(String value)
	{
		// String.valueOf turns a null value into the text "null" instead of throwing. A null field
		// is therefore stored as that four-letter word.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * insert or update the deviceLicenseInfo row for a certificate
	 * @param certrow  Certificate data for the row to be entered
	 * @return  int -- error code
	 * 			int=3  -- DB errors
	 */	
    public int updateDeviceLicenseInfo(certRow certrow)
    {
        Statement myStatement = null;
        Connection myConnection = null;
        ResultSet myResultSet = null;
        DebugOutput.log( debugSubsystem, 20, "****** lm *** updateDeviceLicenseInfo" );
        // This default timestamp expression is spliced into the SQL unquoted. PostgreSQL and
        // Oracle replace it with their own syntax. Any new database needs its own branch here, or
        // the update and insert will fail.
        String dateStr = "getDate()";
		try 
		{		    
		    if ( MxCMS.isPostgreSQL() ) 
		    {
		        dateStr = "current_timestamp";
	        }
		    else if ( MxCMS.isOracle() ) 
		    {		        		        
		        // Oracle: pass the local time with zone as text and convert it with TO_TIMESTAMP_TZ
		        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS a Z");
		        String tsStr = sdf.format(new Date());
		        dateStr = "TO_TIMESTAMP_TZ('" + tsStr + "','YYYY-MM-DD HH:MI:SS.FF3 AM TZHTZM')";		        		        		        
		    }
            String lic;
			String sLicenseType = "";
            // Type code "999" is stored as the literal code. All other codes are decoded and then
            // looked up as a resource key, with the decoded text as the fallback.
            if (certrow.licenseTypeCode.trim().equals("999")){
            	sLicenseType = certrow.licenseTypeCode.trim();
            }else{
            	lic = decodeLicType(certrow.licenseTypeCode.trim());
            	sLicenseType = getResString( lic, lic );
            }
            String certDate = getResString( "MSG_UNKNOWN", "Unknown" );
            String expireDate = getResString( "MSG_UNKNOWN", "Unknown" );
            // Only type code "3" takes its dates from the decoded key; every other type uses the
            // row's certificateDate. The type "3" branch relies on decodeKey returning 0 for
            // success and filling keydetail.transdate and keydetail.daysPermitted.
            if (certrow.licenseTypeCode.trim().equalsIgnoreCase("3")){
            	fullKey keydetail = new fullKey();
            	keydetail.licenseKey = certrow.licenseKey;
            	if (0 == decodeKey(keydetail)){       
            		int idatecode = 0;
            		try{idatecode = Integer.parseInt(keydetail.transdate);
            		}catch ( NumberFormatException ex ){DebugOutput.log( debugSubsystem, 10,"****** lm *** SIMdatedifEx, parseInt( transdate ) exception "+keydetail.transdate );}
            		// The decoded transdate is shifted down by 32 before it is used as a date
            		// code. For example, a transdate of "132" gives the code "100". If transdate
            		// is not numeric, idatecode stays 0 and the code becomes "-32".
            		String datecode = Integer.toString(idatecode -32);
            		certDate = SIMdate(datecode);
            		expireDate = SIMexpiredate (datecode, keydetail.daysPermitted);
            	}
            }else{
            	certDate = SIMdate(certrow.certificateDate);
            	// Types 8, 4 and 2 get an expiry date, but only once seats have been used. A
            	// seatsUsed of "0" leaves the expiry blank and overwrites certrow.status with the
            	// "not yet used" message.
            	if ( certrow.licenseTypeCode.trim().equalsIgnoreCase("8")||certrow.licenseTypeCode.trim().equalsIgnoreCase("4")||certrow.licenseTypeCode.trim().equalsIgnoreCase("2")){
            		if (!certrow.seatsUsed.equalsIgnoreCase("0")){
            			expireDate = SIMexpiredate (certrow.certificateDate, certrow.daysMax);
            		}else{
            			certrow.status = getResString( "STATUS_EXPIRE_DATE", "No expire date as key not yet used." );
            			expireDate = "";
            		}
            	}
            	else{
            		expireDate = "";
            	}
            }
            String seatsMaxDesc = certrow.seatMax;
            // A zero seat maximum is shown as "no seat limit" only for types 8, 3 and 2. For other
            // types the "0" is stored as it is. Unlike the type checks above, these comparisons do
            // not trim the code.
            if (certrow.seatMax.trim().equalsIgnoreCase("0") && (certrow.licenseTypeCode.equalsIgnoreCase("8") || certrow.licenseTypeCode.equalsIgnoreCase("3")|| certrow.licenseTypeCode.equalsIgnoreCase("2"))){
            	seatsMaxDesc = getResString( "MSG_UNLIMITED", "No seat limit" );
            }
		  DebugOutput.log( debugSubsystem, 20, "****** lm *** updateDeviceLicenseInfo "+certrow.nodeName+" "+certrow.source ); 
		  myConnection = DatabaseManager.getDefaultDatabase().getConnection("updateDeviceLicenseInfo()");
		  myStatement = myConnection.createStatement();
		  // A device/key pair has at most one row that matters. If a row exists it is updated in
		  // place; otherwise a new row is inserted.
		  myResultSet = myStatement.executeQuery("select * from deviceLicenseInfo where deviceKey = " + certrow.deviceKey + " and licKey = '" + escapeSqlLiteral(certrow.licenseKey) +"'");		  
		  if (myResultSet.next())
		    {	 
			  DebugOutput.log( debugSubsystem, 50, "****** lm *** updatedevicelicenseinfo cmd, UPDATE ="+ "update deviceLicenseInfo set  "+ 
			            " numberLicPurchased='"+ seatsMaxDesc +"'"+
			            ",numberLicUsed='"+ certrow.seatsUsed +"'"+
			            ",keyVer='"+ certrow.licenseKeyVer +"'"+
			            ",productName='"+ certrow.productName +"'"+
			            ",productVer='"+ certrow.productVersion +"'"+
			            ",licType='"+ certrow.licenseType +"'"+
			            ",licDate='"+ certDate +"'"+
			            ",expirationDate='"+ expireDate +"'"+
			            ",collectDate="+ dateStr +
			            " ,licStatus='"+ certrow.status +"'"+
			            ",licSRC='"+ certrow.source +"'"+
			            " where deviceKey="+ certrow.deviceKey + " " + 
			            " and licKey ='"+ certrow.licenseKey +"'" );
			  
	    	  // The result set and statement are closed before a new statement is created, so only
	    	  // one open statement is held on the pooled connection at a time.
	    	  myResultSet.close();
	    	  myResultSet = null;
	    	  myStatement.close();
	    	  myStatement = null;
	    	  myStatement = myConnection.createStatement();
		    myStatement.executeUpdate("update deviceLicenseInfo set  "+ 
		            " numberLicPurchased='"+ escapeSqlLiteral(seatsMaxDesc) +"'"+
		            ",numberLicUsed='"+ escapeSqlLiteral(certrow.seatsUsed) +"'"+
		            ",keyVer='"+ escapeSqlLiteral(certrow.licenseKeyVer) +"'"+
		            ",productName='"+ escapeSqlLiteral(certrow.productName) +"'"+
		            ",productVer='"+ escapeSqlLiteral(certrow.productVersion) +"'"+
		            ",licType='"+ escapeSqlLiteral(certrow.licenseType) +"'"+
		            ",licDate='"+ escapeSqlLiteral(certDate) +"'"+
		            ",expirationDate='"+ escapeSqlLiteral(expireDate) +"'"+
		            ",collectDate="+ dateStr +
		            " ,licStatus='"+ escapeSqlLiteral(certrow.status) +"'"+
		            ",licSRC='"+ certrow.source +"'"+
		            " where deviceKey="+ certrow.deviceKey + " " + 
		            " and licKey ='"+ escapeSqlLiteral(certrow.licenseKey) +"'" );		    
		    } 
            else{		            	
	    	  myResultSet.close();
	    	  myResultSet = null;
	    	  myStatement.close();
	    	  myStatement = null;
	    	  myStatement = myConnection.createStatement();
		  // Before inserting, any placeholder row for the same key stored under deviceKey -1 is
		  // removed. This moves the key to the real device instead of leaving it listed twice.
		  myResultSet = myStatement.executeQuery("select * from deviceLicenseInfo where deviceKey = -1 " + " and licKey = '" + escapeSqlLiteral(certrow.licenseKey) +"'");
		  if (myResultSet.next())
		    {
			  DebugOutput.log( debugSubsystem, 50, "****** lm *** updatedevicelicenseinfolcmd, UPDATE = " + "delete from deviceLicenseInfo where deviceKey=-1 and licKey='"+ certrow.licenseKey.trim() +"'" );
			  // This statement replaces the one whose result set is still open. That earlier
			  // statement is never closed explicitly; only the new statement is closed below.
			  myStatement = myConnection.createStatement();
			  myStatement.execute("delete from deviceLicenseInfo where deviceKey=-1 and licKey='" + escapeSqlLiteral(certrow.licenseKey.trim()) + "'");
		    }		            	
	    	  myResultSet.close();
	    	  myResultSet = null;
	    	  myStatement.close();
	    	  myStatement = null;
	    	  myStatement = myConnection.createStatement();

	    	  DebugOutput.log( debugSubsystem, 50, "****** lm *** updatedevicelicenseinfolcmd, insert into deviceLicenseInfo " +
		            "(deviceKey,  licKey, numberLicPurchased, numberLicUsed, keyVer, productName, productVer, " +
		            "licType, licDate, expirationDate, collectDate, licStatus, licSRC) values(" +
		            certrow.deviceKey +
		            ", '"+ certrow.licenseKey +"'"+
		            ", '"+ seatsMaxDesc +"'"+
		            ", '"+ certrow.seatsUsed +"'"+
		            ", '"+ certrow.licenseKeyVer +"'"+
		            ", '"+ certrow.productName +"'" +
		            ", '"+ certrow.productVersion +"'" +
		            ", '"+ certrow.licenseType +"'" +
		            ", '"+ certDate +"'" +
		            ", '"+ expireDate +"'" +
		            ",  "+ dateStr +
		            " , '"+ certrow.status +"'" +
		            ", '"+ certrow.source +"'" +
		            " )");                		    
		    // licSRC is an int and deviceKey is an int, so only these two values go in unescaped.
		    // Every string value passes through escapeSqlLiteral.
		    myStatement.executeUpdate( "insert into deviceLicenseInfo " +
		            "(deviceKey,  licKey, numberLicPurchased, numberLicUsed, keyVer, productName, productVer, " +
		            "licType, licDate, expirationDate, collectDate, licStatus, licSRC) values(" +
		            certrow.deviceKey +
		            ", '"+ escapeSqlLiteral(certrow.licenseKey) +"'"+
		            ", '"+ escapeSqlLiteral(seatsMaxDesc) +"'"+
		            ", '"+ escapeSqlLiteral(certrow.seatsUsed) +"'"+
		            ", '"+ escapeSqlLiteral(certrow.licenseKeyVer) +"'"+
		            ", '"+ escapeSqlLiteral(certrow.productName) +"'" +
		            ", '"+ escapeSqlLiteral(certrow.productVersion) +"'" +
		            ", '"+ escapeSqlLiteral(certrow.licenseType) +"'" +
		            ", '"+ escapeSqlLiteral(certDate) +"'" +
		            ", '"+ escapeSqlLiteral(expireDate) +"'" +
		            ",  "+ dateStr +
		            " , '"+ escapeSqlLiteral(certrow.status) +"'" +
		            ", '"+ certrow.source +"'" +
		            " )");
		    }
		}	
		catch ( SQLException myException )
		{
			DebugOutput.log( debugSubsystem, 10, "failed to update devicelicenseinfo table." + myException );
		    return 3;
		}
		finally
		{
			// Cleanup always runs. Close failures are ignored so that the return code reflects the
			// main operation. The connection is returned to the pool rather than closed.
			if ( myResultSet != null )
			{
				try
				{
                    myResultSet.close();
				}
				catch ( SQLException myException )
				{
				}
			}
			if ( myStatement != null )
			{
				try
				{
                    myStatement.close();
				}
				catch ( SQLException myException )
				{
				}
			}
			if ( myConnection != null )
			{
				try
				{
					DatabaseManager.getDefaultDatabase().releaseConnection( myConnection );
				}
				catch ( SQLException myException )
				{
				}
			}
		}
		return 0; 	
    }

	/**
	 * read the licensed certificate information from the DB into the given certificate
	 * @param cert  Certificate with nodeName and licenseKey filled in; filled from the first matching row
	 * @return int -- error code
	 * 			int=0 certificate found
	 * 			int=7 no certificate table entry found
	 */
	public int lmReadCertificate(Certificate cert)
	{
		List certlist = new Vector();
		certRow certrow = new certRow();
		certrow.licenseKey = cert.getLicenseKey();
		certrow.nodeName = cert.getNodeName();
		DebugOutput.log( debugSubsystem, 20, "****** lm *** lmReadCertificate" );
		// Query mode 4 looks up by node name and license key. A null list means the lookup failed
		// and is reported the same way as no match.
		certlist = readCertListRow(certrow, 4);
		if (certlist == null)
			return 7;
		ListIterator li = certlist.listIterator(0);
		while ( li.hasNext() )
        {
            // Only the first returned row is copied into cert. The loop always exits on its first
            // pass.
            certrow = ( certRow ) li.next();
            
        	cert.setDaysMax(certrow.daysMax);
    		cert.setDaysUsed(certrow.daysUsed);
    		cert.setLicenseKey(certrow.licenseKey);
    		cert.setLicenseKeyVer(certrow.licenseKeyVer);
    		cert.setLicType(certrow.licenseType);
    		cert.setLicenseTypeCode(certrow.licenseTypeCode);
    		cert.setNodeName(certrow.nodeName);
    		cert.setNodeSN(certrow.certificateSN);
    		cert.setProductCode(certrow.productCode);
    		cert.setProductName(certrow.productName);
    		cert.setProductVcode(certrow.productVcode);
    		cert.setProductVersion(certrow.productVersion);
    		cert.setSeatsMax(certrow.seatMax);
    		cert.setSeatsUsed(certrow.seatsUsed);
    		cert.setStatus(certrow.status);
    		return 0;
        }
		return 7;
	}

	/**
	 * remove a licensed certificate row from the DB
	 * @param cert  Certificate data for the row to be deleted
	 * @return  int -- error code
	 * 			int=0 remove certificate success 
	 * 			int=3 sql error
	 * 			int=4 bad parameter
	 *              int=16 row still present after removing
	 */
	public int lmRemoveCertificate(Certificate cert)
	{
		DebugOutput.log( debugSubsystem, 30, "****** lm *** lmRemoveCertificate: "+cert.nodeName+","+
				cert.licenseKey+","+cert.productCode+","+cert.productVcode);
		Statement myStatement = null;
		Connection myConnection = null;
		String sqlcmd = null;
		String sqlcmd2 = null;
		int cnt = 0;
		// All four identifying fields are required, because each one becomes a term of the DELETE
		// condition.
		if (null == cert.nodeName || null == cert.licenseKey || null == cert.productCode || null == cert.productVcode )
		{
			DebugOutput.log( debugSubsystem, 30, "****** lm *** lmRemoveCertificate bad parameter");
		  return 4;
		}
		else
		{
			// A non-blank key that decodes must name the requested product code and version in one
			// of its three product slots. A key that does not decode, or a blank key, skips this
			// check and is deleted by exact match.
			if (0 != cert.licenseKey.length()) //check parameter if key is not blank
			{
				fullKey keydetail = new fullKey();
				keydetail.licenseKey = cert.licenseKey;
				if (0 == decodeKey(keydetail))
				{
				    if ((keydetail.productCode1.equalsIgnoreCase(cert.productCode) && keydetail.productVersion1.equalsIgnoreCase(cert.productVcode)) || 
				       (keydetail.productCode2.equalsIgnoreCase(cert.productCode) && keydetail.productVersion2.equalsIgnoreCase(cert.productVcode)) ||
				       (keydetail.productCode3.equalsIgnoreCase(cert.productCode) && keydetail.productVersion3.equalsIgnoreCase(cert.productVcode))) {
				    	
				    	DebugOutput.log( debugSubsystem, 30, "****** lm *** execute lmRemoveCertificate: ");				    
				    }
				    else
				    {
				        DebugOutput.log( debugSubsystem, 30, "****** lm *** lmRemoveCertificate bad parameter");
				        return 4;
				    }
				}
				else
				{
					DebugOutput.log( debugSubsystem, 30, "****** lm *** execute lmRemoveCertificate, possible foreign key ");
				}
			}
			else
			{
				DebugOutput.log( debugSubsystem, 30, "****** lm *** execute lmRemoveCertificate, no key ");
			}
		  try
	      {
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmRemoveCertificate");
			myStatement = myConnection.createStatement(); 
			sqlcmd = "DELETE FROM LMCertificateList WHERE nodeName='"+escapeSqlLiteral(cert.nodeName.trim())+"'"+
			" AND licenseKey='"+ escapeSqlLiteral(cert.licenseKey.trim())+"'"+
			" AND productCode='"+ escapeSqlLiteral(cert.productCode.trim())+"'"+
			" AND productVcode='"+ escapeSqlLiteral(cert.productVcode.trim())+"'";			
			myStatement.executeUpdate(sqlcmd);
			// verify that the row is gone
			sqlcmd2 = "select COUNT(*) as CHK from LMCertificateList WHERE nodeName='"+escapeSqlLiteral(cert.nodeName.trim())+"'"+
			" AND licenseKey='"+ escapeSqlLiteral(cert.licenseKey.trim())+"'"+
			" AND productCode='"+ escapeSqlLiteral(cert.productCode.trim())+"'"+
			" AND productVcode='"+ escapeSqlLiteral(cert.productVcode.trim())+"'";
			ResultSet rs = myStatement.executeQuery(sqlcmd2);
		    while (rs.next())
		    {
		        cnt = rs.getInt("CHK");
		    }
		    rs.close();
		    rs = null;		    
	      }
	      catch ( SQLException myException )
	      {
			DebugOutput.log( debugSubsystem, 10, "****** lm *** lmRemoveCertificate: delete row sql exception, sqlcmd="+sqlcmd);
			return 3;
	      }

	      finally
		  {
			if ( myStatement != null )
			{
				try
				{
                    myStatement.close();
				}
				catch ( SQLException myException )
				{
				}
			}
			if ( myConnection != null )
			{
				try
				{
					DatabaseManager.getDefaultDatabase().releaseConnection( myConnection );
				}
				catch ( SQLException myException )
				{
				}
			}
		  }
		  DebugOutput.log( debugSubsystem, 30, "****** lm *** execute lmRemoveCertificate: cnt="+cnt);
		  	if (  0 == cnt )
		  	{
		  		return 0;
		  	}
		  	else
		  	{	  		
		  		return 16;
		  	}
		}
	}

	/**
	 * check if system is validated, looking up certificates by node name
	 * @param sNodeName The node name
	 * @param sNodeGUID The node GUID string
	 * @param sPcode product code
	 * @param sPver product version
	 * @param sPname product name
	 * @param sPvername product version name
	 * @param sUseSeats number of seats used for checking back up requirement of the system
	 * @return int -- error code
	 * 			result of cIsLicensed, or
	 * 			int=7 no certificate table entry found
	 * 			int=8 node name invalid or device lookup failed
	 * 			int=14 host not known
	 */
	public int sIsLicensed(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sPname, String sPvername, String sUseSeats,
			String sKeyDisp, String sLock, String sAcceptKeyType)
	{
		if (null == sNodeName || 0 == sNodeName.length())
		{
		  DebugOutput.log( debugSubsystem, 10, "****** lm *** sIsLicensed1, nodeName invalid");
		  return 8;
		}
		DebugOutput.log( debugSubsystem, 10, "****** lm *** sIsLicensed1 "+sNodeName+", pcode="+sPcode+", sPver="+sPver);
		
	       Statement myStatement = null;
	       Connection myConnection = null;
	       int keyStatus = -1;
	       // Any pending replacement certificates are moved first, so the lookups below can see
	       // them.
	       moveRepToCert();
	       int retval = 0;
	       int count = 0;
	       certRow cert = new certRow();
	       cert.nodeName = sNodeName;
	       cert.productCode = sPcode;
	       cert.productVcode = sPver;
         String deviceSN = " ";
	       // The lookups fall back in order: by node name (mode 8), then by the device's key (mode
	       // 9), then by the device's serial number (mode 7). Each later lookup runs only if the
	       // earlier one found nothing.
	       List certList = readCertListRow(cert, 8);
	       if (null == certList || certList.isEmpty())
	       {
	          MxNode theDevice = null;
	          try
	          {
	             theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(cert.nodeName);
	          }
	          catch(MxException e)
	          {
	        	  DebugOutput.log( debugSubsystem, 10, "****** lm *** sIsLicensed1, device lookup exception, host not knonw.");
	        	  return 14;
	          }
	          
	          // If the host lookup finds no device, the empty or null list goes on to cIsLicensed
	          // unchanged.
	          if (theDevice != null)
	          {
	            try
	            {
	               cert.deviceKey = theDevice.getDeviceKey();
	               certList = readCertListRow(cert, 9);
	               if (null == certList || certList.isEmpty())
	               {
                   // get serial from device.
                   cert.deviceSN = theDevice.getSerialNumber();
	                 // A device without a serial number cannot use the serial lookup, so the
	                 // result is "no certificate" (7).
	                 if (null == cert.deviceSN || 0 == cert.deviceSN.length())
	                 {
	                  DebugOutput.log( debugSubsystem, 20, "****** lm *** sIsLicensed1, no cert table entries found.");
	                  return 7;
	                 }
	                 certList = readCertListRow(cert, 7);
	               }
	            }
	            catch (Exception e)
	            {
	              DebugOutput.log( debugSubsystem, 10, "****** lm *** sIsLicensed1, SN, deviceKey exception");
	              return 8;
	            }
	          }
	       }
	       DebugOutput.log( debugSubsystem, 30, "****** lm *** sIsLicensed1, cert table entries found");
	       return cIsLicensed(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPvername, sUseSeats, sKeyDisp, sLock, sAcceptKeyType, certList);
	}

	/**
	 * check if system is validated, looking up certificates by serial number
	 * @param sNodeName The node name
	 * @param sNodeGUID The node GUID string
	 * @param sPcode product code
	 * @param sPver product version
	 * @param sPname product name
	 * @param sPvername product version name
	 * @param sUseSeats number of seats used for checking back up requirement of the system
	 * @return int -- error code
	 * 			result of cIsLicensed, or
	 * 			int=8 node GUID invalid
	 */
	public int sIsLicensedbySN(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sPname, String sPvername, String sUseSeats,
			String sKeyDisp, String sLock, String sAcceptKeyType)
	{
		if (null == sNodeGUID || 0 == sNodeGUID.length())
		{
		  DebugOutput.log( debugSubsystem, 10, "****** lm *** sIsLicensedbySN1, node GUID invalid");
		  return 8;
		}
		DebugOutput.log( debugSubsystem, 10, "****** lm *** sIsLicensedbySN1 "+sNodeName+", pcode="+sPcode+", sPver="+sPver);
		
	       Statement myStatement = null;
	       Connection myConnection = null;
	       int keyStatus = -1;
	       int retval = 0;
	       int count = 0;
	       certRow cert = new certRow();
	       cert.nodeName = sNodeName;
	       cert.deviceSN = sNodeGUID;
	       cert.productCode = sPcode;
	       cert.productVcode = sPver;
	       // The lookup is by GUID only, used as the serial number, with no fallback. The list is
	       // passed to cIsLicensed even when it is empty or null.
	       List certList = readCertListRow(cert, 7);
	       DebugOutput.log( debugSubsystem, 30, "****** lm *** sIsLicensedbySN1, cert table entries found");
	       return cIsLicensed(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPvername, sUseSeats, sKeyDisp, sLock, sAcceptKeyType, certList);
	}

    /**
     * Public method to check if a system is properly licensed.
     * The routine checks the certificate list passed in for the product.
     * If a license is found and it is valid for the product, a
     * success code will be returned. If the calling routine requested a lock,
     * sLicenseNode is asked to acquire a seat.
     * <BR>
     * Success codes are:<BR>
     * 31 = No Limit<BR>
     * 32 = Beta, No chakd<BR> 
     * 33 = Beta, chakd deadline<BR> 
     * 34 = Demo_limit<BR>
     * 35 = Use OK<BR>
     * 36 = Eval License acquired<BR>
     * 37 = Enter license but not needed<BR>
     * 38 = Short lic<BR>
     * 42 = Beta Licensed No CHAKD<BR>
     * 43 = Beta Licensed, CHAKD deadline exceeded<BR>
     * 44 = Unlicensed Demo<BR>
     * 46 = Unlicensed Node-Locked<BR>
     * <BR>
     * Failure codes are:<BR>
     * 7 = Product not licensed.<BR>
     * <BR>
     * 
     * 
     * @param sNodeName Name of the node.
     * @param sNodeGUID Unique SN of the node.
     * @param sPcode   Models the product code in the product table.
     * @param sPver    Models the product version code in the product table.
     * @param sPvername The product version name.
     * @param sUseSeats Number of seats needed, passed on to sLicenseNode.
     * @param sKeyDisp  passed on to sLicenseNode.
     * @param sLock  Lock a seat.
     * @param sAcceptKeyType 0 accepts no demo, eval or beta licenses.
     * @return Returns a success level.
     */
    public int cIsLicensed(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sPname, String sPvername,
                           String sUseSeats, String sKeyDisp, String sLock, String sAcceptKeyType, java.util.List certList) {
       // A null or empty list returns 7 straight away, so the loops below never run on it.
       if ((null == certList) || (certList.isEmpty())) {
          DebugOutput.log(debugSubsystem, 20, "****** lm *** cIsLicensed, incoming cert list empty.");
          return 7;
       }
        String hashKey = "";

       Hashtable hash  = new Hashtable(200);
       int iPverCertEntry = 0;
       int iSeatsUsed = 0;
       int iSeatsPaid = 0;
       int iUseSeats = 0;

       // convert parameters
       try {
          // The seat count comes from getRSeats(), not from sUseSeats. sUseSeats is only passed on
          // to sLicenseNode. If the value does not parse, one seat is assumed.
          iUseSeats = Integer.parseInt(getRSeats())      ;       
       }
       catch (java.lang.NumberFormatException nfe1) {
          DebugOutput.log(debugSubsystem, 10, "****** lm *** cIsLicensed1 exception, parseInt(UseSeats)");
          iUseSeats = 1;		//setting default on error.
       }

       // status the product for a valid cert list; 
       int maxdays = 0;
       int dif = 0;
       int i = 0;
       int count = 0;
       // First pass: purchased types 1, 5 and 7, then short type 8, in list order. The first row
       // that gives a result ends the whole call, so list order decides which code is returned.
       ListIterator li = certList.listIterator();
       for (i=0; li.hasNext() ; i++) {
          certRow certrow = (certRow) li.next();
      
          try {
                iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
                iSeatsPaid = Integer.parseInt(certrow.seatMax);
          }
          catch (java.lang.NumberFormatException nfe1) {
                DebugOutput.log(debugSubsystem, 10, "****** lm *** cIsLicensed exception, parseInt(seatsUsed,seatsPaid)");
                // A row whose seat counts do not parse is skipped. The rows after it are still
                // checked.
                continue;
          }

          // check for a purchased license (number of seats)
	      DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed, key="+certrow.licenseKey+","+certrow.licenseTypeCode);
          // For types 1, 5 and 7 the row is accepted when its used count is at least the seats
          // needed. For example, seatsUsed "2" with one seat needed passes.
          if ((certrow.licenseTypeCode.equalsIgnoreCase("5")) ||
              (certrow.licenseTypeCode.equalsIgnoreCase("7")) ||
              (certrow.licenseTypeCode.equalsIgnoreCase("1"))) {
             if (iSeatsUsed >= iUseSeats) {
                //*** check for a locked host        
                if ((0 < (certrow.deviceSN.length())) && (0 < sNodeGUID.length())) {
                   if (!certrow.deviceSN.equalsIgnoreCase(sNodeGUID)) {
                      DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensed, wrong host equipment.");
                      return 46;
                   }
                }
                if (certrow.licenseTypeCode.equalsIgnoreCase("1")) {
                   return 31;
                }
                else if (certrow.licenseTypeCode.equalsIgnoreCase("5")) {
                   return 35;
                }
                else if (certrow.licenseTypeCode.equalsIgnoreCase("7")) {
                   return 37;
                }
             }
             // sLock must not be null. Only "1" (in any case) asks sLicenseNode for a seat. Any
             // result other than 7 counts as success, and the code for this row's type is
             // returned.
             if (sLock.equalsIgnoreCase("1")) {
                int state = 7;
                state = sLicenseNode(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPvername,
                                sUseSeats, sKeyDisp, sLock, sAcceptKeyType);
                if (7 != state) {
                   if (certrow.licenseTypeCode.equalsIgnoreCase("1")) {
                      return 31;
                   }
                   else if (certrow.licenseTypeCode.equalsIgnoreCase("5")) {
                      return 35;
                   }
                   else if (certrow.licenseTypeCode.equalsIgnoreCase("7")) {
                      return 37;
                   }
                }
             }
          }

          // Short license. The seat values are parsed again so that this block stands on its own.
          if (certrow.licenseTypeCode.equalsIgnoreCase("8")) {    //short
             try {
                   iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
                   iSeatsPaid = Integer.parseInt(certrow.seatMax);
             }
             catch (java.lang.NumberFormatException nfe2) {
                   DebugOutput.log(debugSubsystem, 10, "****** lm *** cIsLicensed exception, SL parseInt(seatsUsed, seatsPaid)");
                   continue;
             }
             try {
                   maxdays = Integer.parseInt(certrow.daysMax) ;
                   // If daysMax does not parse, maxdays keeps the value from an earlier row, or 0
                   // on the first row, and dif is set to 0.
                   dif = SIMdatedif(certrow);
             }
             catch (java.lang.NumberFormatException nfe3) {
                   //ignore
                   dif = 0;
             }
	         DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed, SLdif="+maxdays+","+dif);
             // When the row is within its day limit, both seat branches give the same result: 38
             // once seatsUsed is at least the seats needed.
             if (dif <= maxdays) {        //within days case
                if ( iSeatsPaid > 0 ) {
                   if (iSeatsUsed >= iUseSeats) {
				  	    DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed, SL ok");
                        return 38;
                   }
                } else {
                    DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed, SL ok1");
                    if (iSeatsUsed >= iUseSeats) {
                        return 38;
                    }
                }
             }
             // try to locate a license record and lock it.
             if (sLock.equalsIgnoreCase("1")) {
                 DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed lock");
                int state = 7;
                state = sLicenseNode(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPvername,
                                         sUseSeats, sKeyDisp, sLock, sAcceptKeyType);
                if (7 != state) {
                   return 38;
                }
             }
          }
       }        // end of certrow for loop 

       // With "0", no demo, eval or beta row is looked at. A caller that gets 7 here got it before
       // any of those rows was checked.
       if (sAcceptKeyType.equalsIgnoreCase("0")) {
          // no demo licenses accepted
          return 7;
       }        // end of 0 = choose no demo licenses

	   DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed check demo");
       // check for a demo license if one was not found to match above
       li = certList.listIterator();
       i = 0;
       // Second pass over the same list: only demo 4, eval 6 and beta 2 and 3 rows enter this
       // block.
       for (i=0; li.hasNext() ; i++) {
          certRow certrow = (certRow) li.next();

          if ((certrow.licenseTypeCode.equalsIgnoreCase("4")) ||     // demo
              (certrow.licenseTypeCode.equalsIgnoreCase("6")) ||     // eval
              (certrow.licenseTypeCode.equalsIgnoreCase("2")) ||     // beta
              (certrow.licenseTypeCode.equalsIgnoreCase("3"))) {     // beta
    	      DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed process demo");

             try {
                iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
                iSeatsPaid = Integer.parseInt(certrow.seatMax);
             }
             catch (java.lang.NumberFormatException nfe5) {
                DebugOutput.log(debugSubsystem, 10, "****** lm *** cIsLicensed exception, parseInt(seatsUsed,, seatsPaid)");
                continue;
             }
 
             try {
                   maxdays = Integer.parseInt(certrow.daysMax) ;
                   dif = SIMdatedif(certrow);
             }
             catch (java.lang.NumberFormatException nfe6) {
                   //ignore
                   dif = 0;
             }

             // Demo with enough seats: 34 while within the day limit, 44 once it is past.
             if (certrow.licenseTypeCode.equalsIgnoreCase("4")) {
	               DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed,demo");
                 if (iSeatsUsed >= iUseSeats) {
                    if (dif <= maxdays) {
                       return 34;
                    }
                    else {
                       return 44;
                    }
                 }
            }
            else  if ((certrow.licenseTypeCode.equalsIgnoreCase("2")) || 
                       (certrow.licenseTypeCode.equalsIgnoreCase("3"))) {     //BETA
	               DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed,demotime, beta");
                // Every beta path returns from here, so a beta row never reaches the seat lock
                // below. Within the date, type 2 gives 32 and type 3 gives 33. Past the date, type
                // 3 gives 43. Type 2 gives 42 if it has used seats, and 32 if not.
                if (dif <= maxdays) {                    // within date
                    if (certrow.licenseTypeCode.equalsIgnoreCase("2"))
                       return 32;
                    else
                       return 33;
                } 
                // beta date is up
                else if (certrow.licenseTypeCode.equalsIgnoreCase("3")) {
                       return 43;
                } else {
                    if (iSeatsUsed > 0)
                       return 42;
                    else
                       return 32;
                }
            }
            else if (certrow.licenseTypeCode.equalsIgnoreCase("6")) {     //eval
                 DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed,eval");
                try {
                    iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
                }
                catch (java.lang.NumberFormatException nfe3) {
                    DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN1 exception, parseInt(seatsUsed)");
                    iSeatsUsed = 0;
                }
                // An eval row with enough seats returns 36. With too few seats it falls through to
                // the lock step.
                if (iSeatsUsed >= iUseSeats) {
                    if (certrow.licenseTypeCode.equalsIgnoreCase("6")) {
                        return 36; // lic acquired
                    }
                }
            }
            else {
                // question
    	        DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed,QUESTIOM");
                return 7;
            }
            // else its a demo, determine if can run and whether to grab a seat

            if (sLock.equalsIgnoreCase("0")) {
               return 7;
            }
	        DebugOutput.log(debugSubsystem, 30, "****** lm *** cIsLicensed, lock seat");
            // try to locate a license record and lock it.
            int state = sLicenseNode(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPvername,
                                     sUseSeats, sKeyDisp, sLock, sAcceptKeyType);
            // After the lock succeeds, the code for this row's type is returned.
            if (7 != state) {
               if (certrow.licenseTypeCode.equalsIgnoreCase("4")) {
                  return 34;
               }
               if (certrow.licenseTypeCode.equalsIgnoreCase("2")) {
                  return 32;
               }
               if (certrow.licenseTypeCode.equalsIgnoreCase("3")) {
                  return 33;
               }
               else if (certrow.licenseTypeCode.equalsIgnoreCase("6")) {     //eval
                  return 36;
               }
            }
          }
       }        // end of certrow for

       return 7;
    }

        // cIsLicensed



    /**
     * Method to use a deployment key.
     * Reads the certificate entries for the node and product; if any exist,
     * they are checked by cUseDeployedKey.
     * <BR>
     * Return values are:<BR>
     * 7 = Don't use the product<BR>
     * 8 = param error
     * 48 = Short license expired.
     * @param sNodeName Name of the node.
     * @param sNodeGUID Unique SN of the node.
     * @param sPcode Models the product table.
     * @param sPver  Models the product table.
     * @param sPname The product name.
     * @param sPversion The product module version name.
     * @param sUseSeats Number of seats needed.
     * @param sKeyDisp passed on to sAssignKey.
     * @param sLock Lock a seat.
     * @param sAcceptKeyType 1 also accepts demo, eval and beta keys.
     */
   public int sUseDeployedKey(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sPname, String sPversion,
                               String sUseSeats, String sKeyDisp, String sLock, String sAcceptKeyType) {

      // This version looks rows up by node name, so the name is required. The serial may be empty.
      if ((null == sNodeName) || (0 == sNodeName.length()) ) {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1, node Name invalid");
         return 8;
      }

      DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1 "+sNodeName);

      int retval = 0;
      int count = 0;
      certRow cert = new certRow();
      cert.nodeName     = sNodeName;
      cert.deviceSN     = sNodeGUID;
      cert.productCode  = sPcode;
      cert.productVcode = sPver;

      // The 8 picks the lookup mode used by readCertListRow. The by-serial version passes 7.
      List certList  = readCertListRow(cert, 8);
      if ((null == certList) || (certList.isEmpty())) {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1, no cert table entries found.");
         return 7;
      }
  
      return cUseDeployedKey(sNodeName, sNodeGUID,sPcode,sPver,sPname,sPversion,sUseSeats,sKeyDisp,sLock,sAcceptKeyType, certList);
  }

   // sUseDeployedKey 


   /**
    * Method to use a deployment key.
    * Reads the certificate entries for the node SN and product; if any exist,
    * they are checked by cUseDeployedKey.
    * <BR>
    * Return values are:<BR>
    * 7 = Don't use the product<BR>
    * 8 = param error<BR>
    * 
    * @param sNodeName Name of the node.
    * @param sNodeGUID Unique SN of the node.
    * @param sNodeIP IP address of the node.
    * @param sPcode   Models the product table.
    * @param sPver    Models the product table.
    * @param sPname The product name.
    * @param sPversion The product module version name.
    * @param sUseSeats Number of seats needed.
    * @param sKeyDisp passed on to sAssignKey.
    * @param sLock Lock a seat.
    * @param sAcceptKeyType 1 also accepts demo, eval and beta keys.
    */
   public int sUseDeployedKeybySN(String sNodeName, String sNodeGUID, String sNodeIP, String sPcode, String sPver, String sPname, String sPversion,
                               String sUseSeats, String sKeyDisp, String sLock, String sAcceptKeyType) {

      // This version looks rows up by serial number, so the serial is required. sNodeIP is not
      // used.
      if ((null == sNodeGUID) || (0 == sNodeGUID.length()) ){
         DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1, SN invalid");
         return 8;
      }
      DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 "+sNodeName);

      certRow cert = new certRow();
      cert.nodeName     = sNodeName;
      cert.deviceSN     = sNodeGUID;
      cert.productCode  = sPcode;
      cert.productVcode = sPver;

      List certList  = readCertListRow(cert, 7);
      if ((null == certList) || (certList.isEmpty())) {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1, cert table no entries found.");
         return 7;
      }
 
      return cUseDeployedKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp,sLock,sAcceptKeyType,certList);
  }

   // sUseDeployedKeybySN



   /**
    * Method to use a deployment key with a certificate list passed in
    * Return values:
    * 7 failed match
    * 8 param error
    *
    * @param sNodeName Name of the node.
    * @param sNodeGUID Unique SN of the node.
    * @param sPcode Models the product table.
    * @param sPver  Models the product table.
    * @param sPname The product name.
    * @param sPversion The product module version name.
    * @param sUseSeats Number of seats needed.
    * @param sKeyDisp passed on to sAssignKey.
   */
   public int cUseDeployedKey(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sPname, String sPversion,
                               String sUseSeats, String sKeyDisp, String sLock, String sAcceptKeyType, java.util.List certList) {
      // certList must not be null; the size log below reads it. Both public callers pass only
      // non-empty lists. sPver, sUseSeats and sKeyDisp must parse as ints, or the result is 8.
      Statement   myStatement  = null;
      Connection  myConnection = null;
      int         iPver        = 0;
      int         iUseSeats    = 0;
      int         iDays        = 0;
      int         iDaysUsed    = 0;
      int         iKeyDisp     = 0;

      DebugOutput.log(debugSubsystem, 10, "****** lm *** cUseDeployedKey, cert table entries found "+certList.size());

       //convert parameters
      try {
         iPver = Integer.parseInt(sPver);
         iUseSeats = Integer.parseInt(sUseSeats);
         iKeyDisp = Integer.parseInt(sKeyDisp);
      }
      catch (java.lang.NumberFormatException nfe1) {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 exception, parseInt(iPver, useseats, keyDisp)");
         return 8;
      }

      int retval = 0;
      int count = 0;
      String hashKey = "";
      Hashtable hash = new Hashtable(200);
      ListIterator li = certList.listIterator();
      int iPverCertEntry = 0;
      int k = 0;
      // Rows whose version code is below the requested one are dropped. A version code that does
      // not parse counts as 0, so that row is kept only when sPver is 0 or less.
      for (k=0; li.hasNext() ; k++) {
         certRow certrow = (certRow) li.next();

         try {
            iPverCertEntry = Integer.parseInt(certrow.productVcode);
         }
         catch (java.lang.NumberFormatException nfe3) {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 exception, parseInt( product version code)");
            iPverCertEntry = 0;
         }
   
         if (iPverCertEntry >= iPver) {
            // Rows are grouped by trimmed product, key and type. For example, "P1|K1|5" joins
            // every row that has the same key for that product and type.
            hashKey = certrow.productCode.trim() +"|"+certrow.licenseKey.trim()+"|"+ certrow.licenseTypeCode.trim();
        
            if (hash.containsKey(hashKey)) {
               keyListRow keyrow = new keyListRow();
               keyrow  = (keyListRow) hash.get(hashKey);
               try {
                  // Seats add up across the grouped rows, for example 2 + 3 gives "5". Days keep
                  // the larger value, for example 10 and 4 give "10". If a value does not parse,
                  // that field of the group is left as it was.
                  int seatsUsed = Integer.parseInt(certrow.seatsUsed);
                  seatsUsed += Integer.parseInt(keyrow.seatsUsed);
                  keyrow.seatsUsed = Integer.toString(seatsUsed);
               }
               catch (java.lang.NumberFormatException nfe3) {
                  DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 exception, parseInt(seatsUsed)");
               }
               try {
                  int daysUsed1 = Integer.parseInt(certrow.daysUsed);
                  int daysUsed2 = Integer.parseInt(keyrow.daysUsed);
                  if (daysUsed1 > daysUsed2)
                     keyrow.daysUsed = Integer.toString(daysUsed1);
               }
               catch (java.lang.NumberFormatException nfe4) {
                  DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 exception, parseInt(daysUsed)");
               }
               hash.remove(hashKey);
               hash.put(hashKey, keyrow);
            }
            else {
               // not found in hash, add
               count++;
               keyListRow keyrow = new keyListRow();
               keyrow.licenseKey      = certrow.licenseKey.trim();
               keyrow.keyver          = certrow.licenseKeyVer.trim();
               keyrow.productCode     = certrow.productCode.trim();
               keyrow.productName     = certrow.productName.trim();
               keyrow.productVersion  = certrow.productVersion.trim();
               // seatsPermitted and daysPermitted are not trimmed. parseInt does not accept
               // surrounding spaces, so padded values fail to parse later.
               keyrow.seatsPermitted  = certrow.seatMax;
               keyrow.seatsUsed       = certrow.seatsUsed.trim();
               keyrow.daysPermitted   = certrow.daysMax;
               keyrow.daysUsed        = certrow.daysUsed.trim();
               keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();

               hash.put(hashKey, keyrow);
            }
         }
      }

      DebugOutput.log(debugSubsystem, 30, "****** lm *** sUseDeployedKeybySN1, unique keys found = "+count);
      // analyze deployed keys
      Enumeration e = hash.elements();
      int iSeats = 0;
      int iSeatsUsed = 0;
      boolean licensed = false;
      while (e.hasMoreElements()) {
         keyListRow keydetail = new keyListRow();
         keydetail = (keyListRow) e.nextElement();
         if ((keydetail.licenseTypeCode.equalsIgnoreCase("7")) ||
             (keydetail.licenseTypeCode.equalsIgnoreCase("1")) ||
             (keydetail.licenseTypeCode.equalsIgnoreCase("5"))) {
            // If a parse fails, iSeats and iSeatsUsed keep the values from the previous key, or 0
            // at first.
            try {
               iSeats = Integer.parseInt(keydetail.seatsPermitted);
               iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
            }
            catch (java.lang.NumberFormatException nfe5) {
               DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 exception, parseInt(seats, seatsUsed)");
            }
            // usage not exceded ?
            if (iSeatsUsed >= iUseSeats) {
               if (keydetail.licenseTypeCode.equalsIgnoreCase("1")) {
                  return 31;
               }
               else if (keydetail.licenseTypeCode.equalsIgnoreCase("7")) {
                  return 37;
               }
               else if (keydetail.licenseTypeCode.equalsIgnoreCase("5")) {
                  return 35;
               }
            }
            else if ((iSeatsUsed + iUseSeats) <= iSeats) {
               // yes, try to reserve a seat
               int state = 7;
               state = sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp,
                                  keydetail);
               if (7 != state) {
                  return state;
               }
            }
         }
         if (keydetail.licenseTypeCode.equalsIgnoreCase("8")) {   //SL
            try {
               iSeats     = Integer.parseInt(keydetail.seatsPermitted);
               iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
            }
            catch (java.lang.NumberFormatException nfe5) {
               DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1 demo exception, parseInt(seats, seatsUsed)");
            }
            try {
               iDays = Integer.parseInt(keydetail.daysPermitted);
               iDaysUsed = Integer.parseInt(keydetail.daysUsed);
            }
            catch (java.lang.NumberFormatException nfe5) {
               DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1 demo exception, parseInt(days, daysUsed)");
               iDaysUsed = 0;
               iDays = 0;
            }
            // For short licenses, 0 permitted seats means no seat limit. When enough is used or
            // there is no limit, the result is 48 if days used is above days permitted, otherwise
            // 38. Equal days still gives 38.
            if (0 == iSeats || (0 < iSeats && iSeatsUsed >= iUseSeats)) {
               if ((iDaysUsed > iDays) && keydetail.licenseTypeCode.equalsIgnoreCase("8") ) {    //SL
                  return 48;
               }
               else if (keydetail.licenseTypeCode.equalsIgnoreCase("8")) {
                  return 38;
               }
            }
            // usage not exceded ?
            if (0 == iSeats || (iSeatsUsed + iUseSeats) <= iSeats) {
               // yes, try to reserve a seat
               int state = 7;
               state = sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp,
                                  keydetail);
               if (7 != state) {
                  return state;
               }
            }
         }        // SL
      }        // end of dupe hash while

      // The demo pass runs only for "1". Any other value, including null-free strings like "0",
      // ends with 7 once the purchased keys fail.
      if (sAcceptKeyType.equalsIgnoreCase("1")) {
         // check for demo use
         e = hash.elements();
         while (e.hasMoreElements()) {
            keyListRow keydetail = new keyListRow();
            keydetail = (keyListRow) e.nextElement();
            try {
               iSeats = Integer.parseInt(keydetail.seatsPermitted);
               iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
            }
            catch (java.lang.NumberFormatException nfe1) {
               DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1 demo exception, parseInt(seats, seatsUsed)");
            }
            // If the days do not parse, both are set to 0. A type 3 key then fails its check below
            // (0 >= 0) and is skipped.
            try {
               iDays = Integer.parseInt(keydetail.daysPermitted);
               iDaysUsed = Integer.parseInt(keydetail.daysUsed);
            }
            catch (java.lang.NumberFormatException nfe2) {
               DebugOutput.log(debugSubsystem, 10, "****** lm ***sUseDeployedKeybySN1 demo exception, parseInt(days, daysUsed)");
               iDaysUsed = 0;
               iDays = 0;
            }
            if (keydetail.licenseTypeCode.equalsIgnoreCase("4") ||
                keydetail.licenseTypeCode.equalsIgnoreCase("6")) {
               // usage not exceded ?
               if ((iSeatsUsed + iUseSeats) <= iSeats) {
                  // yes, try to reserve a seat
                  int state = 7;
                  state = sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp,
                                     keydetail);
                  if (7 != state) {
                     return state;
                  }
               }
            }
            else {
               if (!keydetail.licenseTypeCode.equalsIgnoreCase("2") &&
                   !keydetail.licenseTypeCode.equalsIgnoreCase("3")) {
                  continue;
               }
               // beta time exceeded and not simply continuation
               if (iDaysUsed >= iDays && !keydetail.licenseTypeCode.equalsIgnoreCase("2")) {
                  continue;
               }
               int state = 7;
               state = sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp,
                                  keydetail);
               if (7 != state) {
                  return state;
               }
            }
         }      // end of while elements
      }     // end of 1 = use demo if keys are all used
      return 7;
   }

    /**
	 * Attempts to license the node identified by its GUID.
	 *
	 * @param sNodeName a string containing the name of the node being licensed
         * @param sNodeGUID a string containing GUID of the node being licensed
	 * @param sPcode a string containing the product code of the requesting module
	 * @param sPver a string containing the version number of the requesting module product
	 * @param sPname a string containing the name of the requesting module product
	 * @param sPversion a string containing the version number of the requesting module product in text format
	 * @param sUseSeats a string containing the number of seats requested for the node
	 * @param sKeyDisp a numeric string passed on to the key assignment
	 * @param sLock a string that determines if the license should be locked
	 * @param sAcceptKeyType is used to determine whether to accept demo license keys
	 *
	 * @return 8 if the node GUID is null or empty, otherwise the result of sLicenseNode
	 */
	
	public int sLicenseNodebySN(String sNodeName, String sNodeGUID, String sPcode, 
    		String sPver, String sPname, String sPversion, String sUseSeats, String sKeyDisp, String sLock, String sAcceptKeyType)
    	{
    	// A null or empty GUID is rejected with 8 before any database work.
    	if (((null != sNodeGUID) && (0 != sNodeGUID.length())))
    	  return (sLicenseNode(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp, sLock, sAcceptKeyType));
    	  else
    	{
    		DebugOutput.log(debugSubsystem,10,
    			"****** lm *** sLicenseNodebySN, node GUID invalid");
    		return 8;
    	}
        }

    	public int sLicenseNode(String sNodeName, String sNodeGUID, String sPcode, 
    		String sPver, String sPname, String sPversion, String sUseSeats, String sKeyDisp, String sLock, String sAcceptKeyType)
    		{
    /*
		This routine checks each entitlement in the LMCertificateList table to see if there
		are seats available to license the request.
	    */
    		
	if ((null == sNodeName) || (0 == sNodeName.length()))
	   {
	   	DebugOutput.log(debugSubsystem,10,
			"****** lm *** sLicenseNode1, node name invalid");
		return 8;
	   }
	else
	  DebugOutput.log(debugSubsystem,30,
		"****** lm *** sLicenseNode1 " + sNodeName);
		
	int nodeState = 0;		
	Statement myStatement = null;
	Connection myConnection = null;

	//
	// Validate other parameters
	//
	int iPver = 0;
	int iUseSeats = 0;
	int iKeyDisp = 0;
	try
	 {
	   // int conversions
	   iPver = Integer.parseInt(sPver);
	   iUseSeats = Integer.parseInt(sUseSeats);
	   iKeyDisp = Integer.parseInt(sKeyDisp);
	  }
	 catch (NumberFormatException e)
	   {
	   	DebugOutput.log(debugSubsystem,10,
			"****** lm *** sLicenseNode1 exception, parseInt(iPver,Useseats, keyDisp");
		return 8;
	    }

        // This local list shadows the field of the same name; only rows for the requested product
        // code are collected into it.
        Vector certList = new Vector();
        int retval = 0;
        int count = 0;
        String sqlcmd = 
        	"select deviceKey," +	// 1
    		" deviceType," +  	// 2
    		" deviceIP," +  	// 3
    		" deviceSN," +  	// 4
    		" nodeName," +  	// 5
    		" licenseKey," +  	// 6
    		" licenseKeyVer," +  	// 7
    		" licenseType," +  	// 8
    		" licenseTypeCode," +  	// 9
    		" certificateDate," +  	// 10
    		" certificateVersion," +  	// 11
    		" certificateSN," +  	// 12
    		" productCode," +  	// 13
    		" productVcode," +  	// 14
    		" productName," +  	// 15
    		" productVersion," +  	// 16
    		" seatsMax," +  	// 17
    		" seatsUsed," +  	// 18
    		" daysMax," +  	// 19
    		" daysUsed," + 		// 20
    		" status," + 		// 21
    		" collectDate" + 		// 22
		" from LMCertificateList" +
		"  where productCode=?";
	try
	{
        myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmLicenseNode1");
	PreparedStatement myPrepared = myConnection.prepareStatement(sqlcmd);
	myStatement = myPrepared;
	// The product code is bound as a parameter rather than joined into the SQL text.
	myPrepared.setString(1, sPcode);
        ResultSet rs = myPrepared.executeQuery();
        
        while(rs.next()){
        	
		certRow entry = new certRow();

		entry.deviceKey = rs.getInt("deviceKey");
		// Every column is trimmed, so a null column value throws here; that exception is not a
		// SQLException and is not caught by this method.
		entry.deviceType = rs.getString("deviceType").trim();
		entry.deviceIP = rs.getString("deviceIP").trim();
		entry.deviceSN = rs.getString("deviceSN").trim();
		entry.nodeName = rs.getString("nodeName").trim();
		entry.licenseKey = rs.getString("licenseKey").trim();
		entry.licenseKeyVer = rs.getString("licenseKeyVer").trim();
		entry.licenseType = rs.getString("licenseType").trim();
		entry.licenseTypeCode = rs.getString("licenseTypeCode").trim();
		entry.certificateDate = rs.getString("certificateDate").trim();
		entry.certificateVersion = rs.getString("certificateVersion").trim();
		entry.certificateSN = rs.getString("certificateSN").trim();
		entry.productCode = rs.getString("productCode").trim();
		entry.productVcode = rs.getString("productVcode").trim();
		entry.productName = rs.getString("productName").trim();
		entry.productVersion = rs.getString("productVersion").trim();
		entry.seatMax = rs.getString("seatsMax").trim();
		entry.seatsUsed = rs.getString("seatsUsed").trim();
		entry.daysMax = rs.getString("daysMax").trim();
		entry.daysUsed = rs.getString("daysUsed").trim();
		entry.status = rs.getString("status").trim();
		entry.collectDate = rs.getString("collectDate").trim();

                certList.add(entry);
                count++;
        }

	    rs.close();
            rs = null;
  	}
    	
    	catch(SQLException myException)
        {	
		DebugOutput.log(debugSubsystem,10,
			 "****** lm *** sLicenseNode1 sql exception, sqlcmd=" + sqlcmd);
            // Any database error ends the call with 3, before any key is tried.
            return (3);
         }

	finally
	{
	  // The statement is closed and the connection returned to the pool on every exit path,
	  // including the early return with 3.
	  if (myStatement != null)
		   try { myStatement.close(); } catch (SQLException myException) {}
	  // The connection goes back through releaseConnection on the same default database it was
	  // taken from.
	  if (myConnection != null)
		   try { DatabaseManager.getDefaultDatabase().releaseConnection(myConnection); } catch (SQLException myException) {}
	}
		
	DebugOutput.log(debugSubsystem,30,
		"****** lm *** sLicenseNode1, cert table entries found = " + count);
	
	//
	// Build a unique rowset list so that we can check validate using combined seat and day keys
	//
	String hashKey = "";
	keyListRow keyrow;
        Hashtable hash = new Hashtable(200);
	ListIterator li = certList.listIterator();
	certRow certrow;
	int iPverCertEntry = 0;
	count = 0;
	int i = 0;
	while(li.hasNext()){
	  certrow = (certRow)li.next();
 	
	  //
	  // Next, we need to make sure that the product version is valid to be used with the requesting product version.
	  // We do that by comparing the (numeric) product version code.
	  // If the cert product entry version is less than our requesting version, we don't use it.
	  //
	  try
	   {
	    iPverCertEntry = Integer.parseInt(certrow.productVcode);
	   }
	   catch (NumberFormatException e)
	   {
	   	DebugOutput.log(debugSubsystem,10,
			"****** lm *** sLicenseNode1 exception, parseInt(product version code)");
	    }
   	  
 	  // Only certificates whose version code is at least the requested one are used. If the code
 	  // fails to parse, the value left from the previous row (or 0 for the first row) is compared
 	  // instead.
 	  if (iPverCertEntry >= iPver)
 	   {
		// Rows sharing product code, license key and type code are merged into one entry, so seats
		// are summed across certificates. For example, two rows of the same key using 3 and 4
		// seats give one entry with 7 seats used.
		hashKey = certrow.productCode.trim() + "|" + certrow.licenseKey.trim() + "|" + certrow.licenseTypeCode.trim();

		if (hash.containsKey(hashKey))
		{ // add to total seats used
                  keyrow = new keyListRow();
                  keyrow = (keyListRow)hash.get(hashKey);
	          //
		  // update seats used
		  //
	 	  try
	          {
		    int seatsUsed = Integer.parseInt(certrow.seatsUsed);
		    // Seats used add up across merged rows, while the permitted seats stay those of the
		    // first row seen for the key.
		    seatsUsed += Integer.parseInt(keyrow.seatsUsed);
		    keyrow.seatsUsed = Integer.toString(seatsUsed);
		  }
	   	  catch (NumberFormatException e)
	   	  {
	   		DebugOutput.log(debugSubsystem,10,
				"****** lm *** sLicenseNode1 exception, parseInt(seatsUsed)");
	   	  }	

		   
	 	  //
		  // update days used, selects the greater value
		  //
		  try
	          {
		    // Days used keep the largest value among merged rows, not the sum; for example, rows
		    // with 10 and 25 days used give 25.
		    int daysUsed = Integer.parseInt(certrow.daysUsed);
		    int daysUsed2 = Integer.parseInt(keyrow.daysUsed);
                    if (daysUsed > daysUsed2)
			keyrow.daysUsed = Integer.toString(daysUsed);
		    
 		  }
	   	  catch (NumberFormatException e)
	   	  {
	   		DebugOutput.log(debugSubsystem,10,
				"****** lm *** sLicenseNode1 exception, parseInt(daysUsed)");
	   	  }
		  // Update the entry
		      	
		  hash.remove(hashKey);
		  hash.put(hashKey,keyrow);
		}

		else
		{ // new unique key
			
		  keyrow = new keyListRow();
		  count++;
		    	
		  keyrow.licenseKey = certrow.licenseKey.trim();
		  keyrow.keyver = certrow.licenseKeyVer.trim();
		  keyrow.productCode = certrow.productCode.trim();
		  keyrow.productName = certrow.productName.trim();
		  keyrow.productVersion = certrow.productVersion.trim();
		  // Permitted seats and days are copied without trimming, unlike the other fields.
		  keyrow.seatsPermitted = certrow.seatMax;
		  keyrow.seatsUsed = certrow.seatsUsed.trim();
		  keyrow.daysPermitted = certrow.daysMax;
		  keyrow.daysUsed = certrow.daysUsed.trim();
		  keyrow.licenseType = certrow.licenseType.trim();
		  keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();
		 		    		
		  // Add the new entry 
		  hash.put(hashKey, keyrow);
		}
	  }
  	 i++;
	 }// end while all entries	
	DebugOutput.log(debugSubsystem,30,
		"****** lm *** sLicenseNode1, unique keys found = " + count);
		
	//
	// Look for a seats key (type 7, 1 or 5) or a days key (type 8) whose remaining seats or days
	// allow the request, and try to assign it. Any result other than 7 is returned at once.
	//
		
	Enumeration e = hash.elements();
        keyListRow keydetail;
        // These counters are shared across iterations and are not reset per key.
        int iSeats=0;
        int iSeatsUsed=0;
        int iDays=0;
        int iDaysUsed=0;
        boolean licensed = false;
        while(e.hasMoreElements()){
          keydetail = new keyListRow();
	  keydetail = (keyListRow)e.nextElement();   
	    if  ((keydetail.licenseTypeCode.equalsIgnoreCase("7")) || (keydetail.licenseTypeCode.equalsIgnoreCase("1")) || (keydetail.licenseTypeCode.equalsIgnoreCase("5")))
	    {
	    	// this is a Seats key
	    		    	try
		    	{
                            // If either value fails to parse, iSeats and iSeatsUsed keep whatever
                            // the previous key left in them, so the seat check runs on stale
                            // numbers.
                            iSeats = Integer.parseInt(keydetail.seatsPermitted);
                            iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
	    	        }
	    		catch (NumberFormatException ex)
	    		{
	   	  	DebugOutput.log(debugSubsystem,10,
				"****** lm *** sLicenseNode1 exception, parseInt(seats, seatsUsed)");
	    		}
	    		
										    
	 	// The request fits if the seats already used plus the seats asked for stay within the
	 	// permitted count; for example, 8 used plus 2 requested against 10 permitted passes, but
	 	// plus 3 does not.
	 	if (iSeatsUsed + iUseSeats <= iSeats)   // enough seats?
                {
		  // found a valid seat key; assign it
		    nodeState = sAssignKey( sNodeName,  sNodeGUID, sPcode, 
    		 sPver,  sPname,  sPversion,  sUseSeats,  sKeyDisp,  keydetail);
				 
	 	  // A result of 7 means this key could not be used, so the search moves to the next key;
	 	  // any other result, success or failure, ends the call at once.
	 	  if (7 != nodeState)
	         	    return nodeState;
		 }
	     }
		// This check is separate from the seats test, so type codes 7, 1, 5 and 8 never overlap.
		if (keydetail.licenseTypeCode.equalsIgnoreCase("8"))
		{ // this is a days key
		    	try
		    	{
                            iSeats = Integer.parseInt(keydetail.seatsPermitted);
                            iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
	    	        }
	    		catch (NumberFormatException ex)
	    		{
	   	  		DebugOutput.log(debugSubsystem,10,
					"****** lm *** sLicenseNode1 SL exception, parseInt(seats, seatsUsed)");
	    			}
	    		try
	    		    	{
	                            iDays = Integer.parseInt(keydetail.daysPermitted);
                                    iDaysUsed = Integer.parseInt(keydetail.daysUsed);
	    	                }
	    		        catch (NumberFormatException ex)
	    		        {
	   	  		DebugOutput.log(debugSubsystem,10,
					"****** lm *** sLicenseNode1 SL exception, parseInt(days, daysUsed)");
				// Days are reset to zero on a parse failure, so iDaysUsed < iDays fails and this
				// days key is skipped.
				iDaysUsed = 0;
				iDays =0;
	    			}
	    		
	 		 // A days key with zero permitted seats skips the seat check, so only remaining days
	 		 // decide; with seats set, both the seat count and the days must allow the request.
	 		 if (((0 == iSeats) || (iSeatsUsed + iUseSeats <= iSeats)) && // enough seats?
	               	    	iDaysUsed < iDays)  // remaining days?
           			{
		  // found a valid days key; assign it
			nodeState = sAssignKey( sNodeName,  sNodeGUID,  sPcode, 
	    		 sPver,  sPname,  sPversion,  sUseSeats,   sKeyDisp,  keydetail);
			if (7 != nodeState)
	         	    return nodeState; 
			 }
	    	
		    }//end days key
		}//end while all keys

		     
	// Trial and demo keys (types 4, 6, 2, 3) are only tried when the caller passes "1"; any other
	// value ends the search with 7. A null value here throws instead.
	if (sAcceptKeyType.equalsIgnoreCase("1") == false)	
	    return 7;
	
        //
        // We didn't find a permanent license, so let's see about trial or demo licenses
        //
        e = hash.elements();

        while(e.hasMoreElements()){
          keydetail = new keyListRow();
	  keydetail = (keyListRow)e.nextElement();   
	  //
	  // Determine what kind of license this is.
	  //
	  try
	  {
            iSeats = Integer.parseInt(keydetail.seatsPermitted);
            iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
	   }
	   catch (NumberFormatException ex)
	   {
	   	DebugOutput.log(debugSubsystem,10,
			"****** lm *** sLicenseNode1 demo exception, parseInt(seats, seatsUsed)");
	   }
	    		
	    try
	    		    	{
                            iDays = Integer.parseInt(keydetail.daysPermitted);
	                            iDaysUsed = Integer.parseInt(keydetail.daysUsed);
	    	   }
	    		catch (NumberFormatException ex)
	    		{
	   	  	DebugOutput.log(debugSubsystem,10,
				"****** lm ***sUseDeployedKeybySN1 demo exception, parseInt(days, daysUsed)");
				// Zero days mean no type 3 key can pass the days check, though a type 2 key is
				// still assigned.
				iDaysUsed = 0;
				iDays =0;
	    		}
	    
          // Types 4 and 6 are checked only against seats, with no days limit.
          if ((keydetail.licenseTypeCode.equalsIgnoreCase("4")) || (keydetail.licenseTypeCode.equalsIgnoreCase("6")))
	    {
	    	if (iSeatsUsed + iUseSeats <= iSeats)	// enough seats?
                  {
	    	 	nodeState = sAssignKey( sNodeName,  sNodeGUID,  sPcode, 
    		 sPver,  sPname,  sPversion,  sUseSeats,  sKeyDisp,  keydetail);  
	 	  if (7 != nodeState)
	         	    return nodeState;   
	         }
	    }
	  //
	  // Trial or Demo Key
	  //
	  else if ((keydetail.licenseTypeCode.equalsIgnoreCase("2")) || (keydetail.licenseTypeCode.equalsIgnoreCase("3")))
	  {
	    	// A type 2 key is assigned whatever its day counts; a type 3 key needs days left.
	    	if ((iDaysUsed < iDays) || (keydetail.licenseTypeCode.equalsIgnoreCase("2")))	// days left, or type 2 key
                 {
                       nodeState = sAssignKey( sNodeName,  sNodeGUID, sPcode, 
    		 sPver,  sPname,  sPversion,  sUseSeats,  sKeyDisp,  keydetail);
		   if (7 != nodeState)
	         	    return nodeState;
					    
	         }
 	    }
	   }
	 
         // No key of any kind could be assigned, so 7 is returned.
         return 7;
   	}

	/**
	 * Checks whether the node is licensed for the product, with the lock flag set to "1".
	 *
	 * @param sNodeName a string containing the name of the node being licensed
	 * @param sPcode a string containing the product code of the requesting module
	 * @param sPver a string containing the version number of the requesting module product
	 *
	 * @return the status code from sIsLicensed
	 */
	
	public int isLicensed(String sNodeName, String sPcode, String sPver)
			{
         DebugOutput.log(debugSubsystem,10,
			"****** lm *** islicensed and lock");
	 // This overload always passes "1" as the lock flag.
	 return sIsLicensed(sNodeName, sPcode, sPver, "1");
    	    		
        }

	/**
	 * Checks whether the node is licensed for the product.
	 *
	 * @param sNodeName a string containing the name of the node being licensed
	 * @param sPcode a string containing the product code of the requesting module
	 * @param sPver a string containing the version number of the requesting module product
         * @param sLock a string that determines if license should be locked
	 *
	 * @return the status code from sIsLicensed
	 */


	public int isLicensed(String sNodeName, String sPcode, String sPver, String sLock)
			{

         DebugOutput.log(debugSubsystem,10,
			"****** lm *** islicensed");
	 return sIsLicensed(sNodeName, sPcode, sPver, sLock);

        }

	/**
	 * Checks whether the node is licensed for the product, with the lock flag set to "1".
	 *
	 * @param sNodeName a string containing the name of the node being licensed
	 * @param sPcode a string containing the product code of the requesting module
	 * @param sPver a string containing the version number of the requesting module product
	 *
	 * @return the status code from sIsLicensed
	 */
	
	public int sIsLicensed(String sNodeName, String sPcode, String sPver)
			{

         DebugOutput.log(debugSubsystem,10,
			"****** lm *** sIslicensed and lock");
	 return sIsLicensed(sNodeName, sPcode, sPver, "1");
    	    		
        }

	public int sIsLicensed(String sNodeName, String sPcode, String sPver, String sLock)
			{
	 // Every argument except the node name, product code, version and lock comes from the bean's
	 // getters.
	 return sIsLicensed(sNodeName, getSGUID(), sPcode, sPver,  getPName(), getPVersion(), getRSeats(), getPDisp(), sLock, getPKeyType());
	 }

	// Use SerialNumber as key
	public int isLicensedbySN(String sNodeName, String sNodeGUID, String sPcode, 
    		String sPver)
    	{
    	DebugOutput.log(debugSubsystem,10,
    		"****** lm *** islicensedbySN and lock");

    	// The serial-number form always passes "1" as the lock flag.
    	return sIsLicensedbySN(sNodeName, sNodeGUID, sPcode, sPver, "1");
    	}

	// Use SerialNumber as key
	public int isLicensedbySN(String sNodeName, String sNodeGUID, String sPcode, 
    		String sPver, String sLock)
    	{
    	DebugOutput.log(debugSubsystem,10,
    		"****** lm *** islicensedbySN");

    	return sIsLicensedbySN(sNodeName, sNodeGUID, sPcode, sPver, sLock);
    	}

    	public int sIsLicensedbySN(String sNodeName, String sNodeGUID, String sPcode, 
    		String sPver)
    	{
    	DebugOutput.log(debugSubsystem,10,
    		"****** lm *** sIslicensedbySN and lock");

    	return sIsLicensedbySN(sNodeName, sNodeGUID, sPcode, sPver, "1");
    	}

	/**
	 * Reports how the node is licensed for the product. It returns 8 with no serial number, 7 when
	 * nothing applies, 46 when a used seat key is bound to another serial number, 3x codes for a
	 * live key of type x and 4x codes for an expired one. With sLock "1" it also tries to assign a
	 * key through sLicenseNode.
	 */
	public int sIsLicensedbySN(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sLock)
	{
		if (null == sNodeGUID || 0 == sNodeGUID.length())
		{
			DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN1, SN invalid");
			return 8;
		}

		DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN " + sNodeName + ", pcode=" + sPcode + ", sPver=" + sPver);

		int retval = 0;
		int count = 0;
		certRow cert = new certRow();
		cert.nodeName = sNodeName;
		cert.deviceSN = sNodeGUID;
		cert.productCode = sPcode;
		cert.productVcode = sPver;

		List certList = this.readCertListRow(cert, 7);
		if (null == certList || certList.isEmpty())
		{
			DebugOutput.log(debugSubsystem, 40, "****** lm *** sIsLicensedbySN, cert table no entries found.");
			return 7;   //no entries in cert list
		}
		DebugOutput.log(debugSubsystem, 40, "****** lm *** sIsLicensedbySN, cert table entries found = " + certList.size());

		String hashKey = "";
		Hashtable hash = new Hashtable(200);
		int iPverCertEntry = 0;
		int iSeatsUsed = 0;
		int iSeatsPaid = 0;
		int iUseSeats = 0;
		try
		{
			// The seats this node asks for come from getRSeats(); if that is not a number, 1 seat
			// is assumed.
			iUseSeats = Integer.parseInt(getRSeats());
		}
		catch (NumberFormatException e)
		{         //default 1
			DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN exception, parseInt(seatsUsed)");
			iUseSeats = 1;
		}

		int maxdays = 0;
		int dif = 0;
		count = 0;
		ListIterator li = certList.listIterator();     //certList loaded above
		for (int i = 0; li.hasNext(); i++)
		{
			certRow certrow = (certRow) li.next();
			// Seat-counted types 1, 5 and 7 and type 8 are checked before the regular types, so a
			// match here decides the result even if a regular key also exists.
			if (certrow.licenseTypeCode.equalsIgnoreCase("5") ||
					certrow.licenseTypeCode.equalsIgnoreCase("7") ||
					certrow.licenseTypeCode.equalsIgnoreCase("1"))
			{ //numbers of seats
				try
				{
					iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
					iSeatsPaid = Integer.parseInt(certrow.seatMax);
				}
				catch (NumberFormatException e)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN exception, parseInt(seatsUsed)");
					continue;  //try next
				}
				// A key that already holds at least the requested seats counts as in use. It is
				// reported under its type unless it is bound to another serial number.
				if (iSeatsUsed >= iUseSeats)
				{
					//entry belongs to another device serial number
					if (0 < certrow.deviceSN.length() && 0 < sNodeGUID.length() && !certrow.deviceSN.equalsIgnoreCase(sNodeGUID))
					{
						DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN, wrong host equipment.");
						return 46;
					}

					if (certrow.licenseTypeCode.equalsIgnoreCase("1"))
					{
						return 31;
					}
					if (certrow.licenseTypeCode.equalsIgnoreCase("5"))
					{
						return 35;
					}
					if (certrow.licenseTypeCode.equalsIgnoreCase("7"))
					{
						return 37;
					}
				}
				//not assigned yet, see if can assign, for locked items
				if (sLock.equalsIgnoreCase("1"))
				{
					// Assignment is attempted with the bean's own product values rather than
					// sPcode and sPver. Any result other than 7 is read as the key now covering
					// this node.
					int state = this.sLicenseNode(sNodeName, sNodeGUID, getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), "3");
					if (7 != state)
					{   //could not use key
						if (certrow.licenseTypeCode.equalsIgnoreCase("1"))
						{
							return 31;
						}
						if (certrow.licenseTypeCode.equalsIgnoreCase("5"))
						{
							return 35;
						}
						if (certrow.licenseTypeCode.equalsIgnoreCase("7"))
						{
							return 37;
						}
					}
				}
			}
			if (certrow.licenseTypeCode.equalsIgnoreCase("8"))
			{
				try
				{
					iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
					iSeatsPaid = Integer.parseInt(certrow.seatMax);
				}
				catch (NumberFormatException e)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensed exception, parseInt(seatsUsed)");
					continue;   //try next
				}
				try
				{
					maxdays = Integer.parseInt(certrow.daysMax);
					// A daysMax that fails to parse sets dif to 0 but leaves maxdays at the
					// previous row's value.
					dif = this.SIMdatedif(certrow);
				}
				catch (NumberFormatException e)
				{
					dif = 0;
				}

				if (iSeatsUsed > 0)
				{   //used, check exp
					// dif equal to maxdays still counts as in date; only dif greater than maxdays
					// gives the expired code.
					if (dif <= maxdays)
					{
						return 38;
					}
					else
					{
						return 48;
					}
				}
				//not assigned yet, see if can assign, for locked items
				if (sLock.equalsIgnoreCase("1"))
				{
					int state = sLicenseNode(sNodeName, sNodeGUID, getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), "3");
					if (7 != state)
					{   //could not use key
						return 38;
					}
				}
			}
		}
		// With product key type "0", only types 1, 5, 7 and 8 are considered, so the regular
		// search is skipped.
		if (getPKeyType().equalsIgnoreCase("0"))
		{
			return 7;
		}

		//search regular list
		li = certList.listIterator();
		for (int i = 0; li.hasNext(); i++)
		{
			certRow certrow = (certRow) li.next();

			if (certrow.licenseTypeCode.equalsIgnoreCase("4")
					|| certrow.licenseTypeCode.equalsIgnoreCase("6")
					|| certrow.licenseTypeCode.equalsIgnoreCase("2")
					|| certrow.licenseTypeCode.equalsIgnoreCase("3"))
			{
				try
				{
					iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
					iSeatsPaid = Integer.parseInt(certrow.seatMax);
				}
				catch (NumberFormatException e)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN exception, parseInt(seatsUsed)");
					continue;  //get next
				}
				try
				{
					maxdays = Integer.parseInt(certrow.daysMax);
					dif = this.SIMdatedif(certrow);
				}
				catch (NumberFormatException e)
				{
					dif = 0;
				}

				if (certrow.licenseTypeCode.equalsIgnoreCase("4"))
				{
					if (iSeatsUsed > 0)
					{   //used, check exp
						if (dif <= maxdays)
						{
							return 34;
						}
						else
						{
							return 44;
						}
					}
				}   //4 - w/seats
				else if (certrow.licenseTypeCode.equalsIgnoreCase("2")
						|| certrow.licenseTypeCode.equalsIgnoreCase("3"))
				{ //2, time

					// An expired type 3 gives 43 and an expired type 2 gives 42 only if seats are
					// used. Otherwise type 2 reports 32 whether expired or not.
					if (dif > maxdays)
					{ //date expired
						if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
						{
							return 43;
						}
						if (iSeatsUsed > 0)
						{
							return 42;
						}
						return 32;
					}
					else
					{ //date not exp
						if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
						{
							return 33;
						}
						return 32;
					}
				} //time
				else if (certrow.licenseTypeCode.equalsIgnoreCase("6"))
				{
					try
					{
						iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
					}
					catch (NumberFormatException e)
					{
						DebugOutput.log(debugSubsystem, 10, "****** lm *** sIsLicensedbySN exception, parseInt(seatsUsed)");
						iSeatsUsed = 0;
					}

					if (iSeatsUsed > 0 && certrow.licenseTypeCode.equalsIgnoreCase("6"))
					{
						return 36;
					}
				}

				//not used, check lock
				if (sLock.equalsIgnoreCase("0"))
				{
					//not locked, done here
					return 7;
				}

				int state = sLicenseNode(sNodeName, sNodeGUID, getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), "3");
				if (7 != state)
				{   //could not use key
					if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
					{
						return 33;
					}
					if (certrow.licenseTypeCode.equalsIgnoreCase("4"))
					{
						return 34;
					}
					if (certrow.licenseTypeCode.equalsIgnoreCase("2"))
					{
						return 32;
					}
					if (certrow.licenseTypeCode.equalsIgnoreCase("6"))
					{
						return 36;
					}
				}
			}   //type
		}
		return 7;  //no license found
	}

	/**
	 * Reads every certificate row for sPcode, merges rows per key, then tries to assign a key to
	 * the node. It returns 8 for bad input, 3 for a database error, 38 or 48 for a type 8 key
	 * already in use, 7 when no key could be assigned, or else whatever sAssignKey returns.
	 */
	public int sLicenseNode(
			String sNodeName,
			String sNodeGUID,
			String sPcode,
			String sPver,
			String sPname,
			String sPversion,
			String sUseSeats,
			String sKeyDisp)
	{
		if (null == sNodeName || 0 == sNodeName.length())
		{
			DebugOutput.log(debugSubsystem, 30, "****** lm *** sLicenseNode, nodeName invalid");
			return 8;
		}

		DebugOutput.log(debugSubsystem, 30, "****** lm *** sLicenseNode " + sNodeName);
		Connection myConnection = null;
		PreparedStatement myStatement = null;
		ResultSet rs = null;
		String sqlcmd = "";
		int iPver = 0;
		int iUseSeats = 0;
		int iKeyDisp = 0;
		try
		{
			// The version, seat count and key disposition must all be numeric; any bad one gives 8
			// before the database is touched.
			iPver = Integer.parseInt(sPver);
			iUseSeats = Integer.parseInt(sUseSeats);
			iKeyDisp = Integer.parseInt(sKeyDisp);
		}
		catch (NumberFormatException e)
		{
			DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode exception, parseInt(seatsUsed)");
			return 8;
		}

		Vector certList = new Vector();
		int retval = 0;
		int count = 0;
		sqlcmd = "select deviceKey, deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer,"
				+ " licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN,"
				+ " productCode, productVcode, productName, productVersion,"
				+ " seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList "
				+ " where productCode=?";

		try
		{
			myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmLicenseNode");
			myStatement = myConnection.prepareStatement(sqlcmd);
			myStatement.setString(1, sPcode);
			rs = myStatement.executeQuery();
			while (rs.next())
			{
				certRow entry = new certRow();
				entry.deviceKey = rs.getInt("deviceKey");
				// Every column is trimmed without a null check, so a NULL column in
				// LMCertificateList throws NullPointerException out of this method.
				entry.deviceType = rs.getString("deviceType").trim();
				entry.deviceIP = rs.getString("deviceIP").trim();
				entry.deviceSN = rs.getString("deviceSN").trim();

				entry.nodeName = rs.getString("nodeName").trim();

				entry.licenseKey = rs.getString("licenseKey").trim();
				entry.licenseKeyVer = rs.getString("licenseKeyVer").trim();
				entry.licenseType = rs.getString("licenseType").trim();
				entry.licenseTypeCode = rs.getString("licenseTypeCode").trim();
				entry.certificateDate = rs.getString("certificateDate").trim();
				entry.certificateVersion = rs.getString("certificateVersion").trim();
				entry.certificateSN = rs.getString("certificateSN").trim();

				entry.productCode = rs.getString("productCode").trim();
				entry.productVcode = rs.getString("productVcode").trim();
				entry.productName = rs.getString("productName").trim();
				entry.productVersion = rs.getString("productVersion").trim();

				entry.seatMax = rs.getString("seatsMax").trim();
				entry.seatsUsed = rs.getString("seatsUsed").trim();
				entry.daysMax = rs.getString("daysMax").trim();
				entry.daysUsed = rs.getString("daysUsed").trim();
				entry.status = rs.getString("status").trim();
				entry.collectDate = rs.getString("collectDate").trim();

				certList.add(entry);
				count++;
			}
			rs.close();
			rs = null;
		}
		catch (SQLException myException)
		{
			DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode sql exception, sqlcmd=" + sqlcmd);
			// 3 reports a database read failure. The finally block still closes the statement and
			// releases the pooled connection.
			return 3;
		}       //DB error
		finally
		{
			if (null != myStatement)
			{
				try
				{
					myStatement.close();
				}
				catch (SQLException myException)
				{
				}
			}
			if (null != myConnection)
			{
				try
				{
					DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
				}
				catch (SQLException myException)
				{
				}
			}
		}

		DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode, cert table entries found = " + count);

		String hashKey = "";
		Hashtable hash = new Hashtable(200);

		int iPverCertEntry = 0;
		count = 0;
		ListIterator li = certList.listIterator();
		for (int i = 0; li.hasNext(); i++)
		{
			certRow certrow = (certRow) li.next();
			try
			{
				iPverCertEntry = Integer.parseInt(certrow.productVcode);
			}
			catch (NumberFormatException e)
			{
				DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode exception, parseInt(seatsUsed)");
			}

			// Only certificates for the asked version or a higher one count. A productVcode that
			// fails to parse leaves iPverCertEntry at the previous row's value, starting from 0.
			if (iPverCertEntry < iPver)
			{
				continue;
			} //only for same or higher versions available
			// Rows sharing product, license key and type code are folded into one entry. Their
			// seats are summed and the largest daysUsed kept, e.g. two rows with seats 2 and 3,
			// days 10 and 40 give seats 5, days 40.
			hashKey = certrow.productCode.trim() + "|" + certrow.licenseKey.trim() + "|"
					+ certrow.licenseTypeCode.trim();

			if (hash.containsKey(hashKey))
			{
				keyListRow keyrow = new keyListRow();
				keyrow = (keyListRow) hash.get(hashKey);
				try
				{
					int seatsUsed = Integer.parseInt(certrow.seatsUsed);
					seatsUsed = seatsUsed + Integer.parseInt(keyrow.seatsUsed);
					keyrow.seatsUsed = Integer.toString(seatsUsed);
				}
				catch (NumberFormatException e)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode exception, parseInt(seatsUsed)");
				}

				try
				{
					int daysUsed1 = Integer.parseInt(certrow.daysUsed);
					int daysUsed2 = Integer.parseInt(keyrow.daysUsed);
					if (daysUsed1 > daysUsed2)
					{
						keyrow.daysUsed = Integer.toString(daysUsed1);
					}
				}
				catch (NumberFormatException e)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode exception, parseInt(seatsUsed)");
				}
				// The remove is not needed to update the entry. keyrow is the same object already
				// stored, so it is changed in place and re-put under the same key.
				hash.remove(hashKey);
				hash.put(hashKey, keyrow);
			}
			else
			{
				count++;
				keyListRow keyrow = new keyListRow();
				keyrow.licenseKey = certrow.licenseKey.trim();
				keyrow.keyver = certrow.licenseKeyVer.trim();
				keyrow.productCode = certrow.productCode.trim();
				keyrow.productName = certrow.productName.trim();
				keyrow.productVersion = certrow.productVersion.trim();
				keyrow.seatsPermitted = certrow.seatMax;
				keyrow.seatsUsed = certrow.seatsUsed.trim();
				keyrow.daysPermitted = certrow.daysMax;
				keyrow.daysUsed = certrow.daysUsed.trim();
				keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();
				hash.put(hashKey, keyrow);
			}
		}   //end loop

		DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode, unique keys found = " + count);

		// Hashtable order is unspecified, so which key gets picked first among several that fit is
		// not fixed. Each loop hands out the first key whose sAssignKey result is not 7.
		Enumeration e = hash.elements();
		int iSeats = 0;
		int iSeatsUsed = 0;
		int iDays = 0;
		int iDaysUsed = 0;
		boolean licensed = false;
		while (e.hasMoreElements())
		{
			keyListRow keydetail = new keyListRow();
			keydetail = (keyListRow) e.nextElement();

			if ( keydetail.licenseTypeCode.equalsIgnoreCase("7") ||
					keydetail.licenseTypeCode.equalsIgnoreCase("1") ||
					keydetail.licenseTypeCode.equalsIgnoreCase("5") )
			{
				try
				{
					// A row that fails to parse keeps iSeats and iSeatsUsed from the previous row,
					// because these locals are not reset on each pass.
					iSeats = Integer.parseInt(keydetail.seatsPermitted);
					iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
				}
				catch (NumberFormatException ex)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode exception, parseInt(seatsUsed)");
				}

				// A seat key is handed out only when the seats asked for still fit, e.g. permitted
				// 5, used 3, asking 2 fits, asking 3 does not.
				if (iSeatsUsed + iUseSeats <= iSeats)
				{
					int state = this.sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp, keydetail);
					if (7 != state)
					{
						return state;
					}
				}
			}
			if (keydetail.licenseTypeCode.equalsIgnoreCase("8"))
			{
				if (keydetail.licenseTypeCode.equalsIgnoreCase("8"))
				{
					try
					{
						iSeats = Integer.parseInt(keydetail.seatsPermitted);
						iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1 SL exception, parseInt(seats, seatsUsed)");
					}
					try
					{
						iDays = Integer.parseInt(keydetail.daysPermitted);
						iDaysUsed = Integer.parseInt(keydetail.daysUsed);
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKey1 SL exception, parseInt(days, daysUsed)");
						iDaysUsed = 0;
						iDays = 0;
					}
					// Reached only for type 8. iSeats 0 means no seat limit, so an unlimited key,
					// or one already holding the requested seats, reports 38, or 48 when iDaysUsed
					// is past iDays, and is never assigned again.
					if (0 == iSeats || (0 < iSeats && iSeatsUsed >= iUseSeats))
					{
						if (iDaysUsed > iDays && keydetail.licenseTypeCode.equalsIgnoreCase("8"))
						{
							return 48;
						}    //if was used but expired
						if (keydetail.licenseTypeCode.equalsIgnoreCase("8"))
						{
							return 38;
						}
					}
				}
				// Parsed as (0 != iSeats && used + wanted > iSeats) || iDaysUsed >= iDays, so a
				// key is skipped when seats run out or its days are used up. With iDays 0 and
				// iDaysUsed 0 the day test alone skips it.
				if (0 != iSeats && iSeatsUsed + iUseSeats > iSeats || iDaysUsed >= iDays)
				{
					continue;   //next key
				}
				// sAssignKey returning 7 means this key could not be used, so the search goes on
				// to the next key.
				int state = this.sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp, keydetail);
				if (7 != state)
				{
					return state;
				}
			}
		}
		// Regular keys of types 2, 3, 4 and 6 are only tried when the product key type is "1".
		// Otherwise the call returns 7 after the 1, 5, 7 and 8 pass.
		if (getPKeyType().equalsIgnoreCase("1"))
		{
			//search all regular licenses, for those that are available
			e = hash.elements();
			while (e.hasMoreElements())
			{
				keyListRow keydetail = new keyListRow();
				keydetail = (keyListRow) e.nextElement();
				try
				{
					iSeats = Integer.parseInt(keydetail.seatsPermitted);
					iSeatsUsed = Integer.parseInt(keydetail.seatsUsed);
				}
				catch (NumberFormatException ex)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN demo exception, parseInt(seatsUsed)");
				}
				try
				{
					iDays = Integer.parseInt(keydetail.daysPermitted);
					iDaysUsed = Integer.parseInt(keydetail.daysUsed);
				}
				catch (NumberFormatException ex)
				{
					DebugOutput.log(debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN demo exception, parseInt(daysUsed)");
					iDaysUsed = 0;
					iDays = 0;
				}
				// Types 2 and 3 are time based. Type 3 is skipped once its days are used up, while
				// type 2 is tried even when expired. Any other type except 4 and 6 is skipped.
				// Types 4 and 6 fall through to the seat check.
				if (!keydetail.licenseTypeCode.equalsIgnoreCase("4") && !keydetail.licenseTypeCode.equalsIgnoreCase("6"))
				{
					if (keydetail.licenseTypeCode.equalsIgnoreCase("2") || keydetail.licenseTypeCode.equalsIgnoreCase("3"))
					{
						if (iDaysUsed >= iDays && !keydetail.licenseTypeCode.equalsIgnoreCase("2"))
						{
							continue;
						} //expired and not type 2
						int state = this.sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp, keydetail);
						if (7 != state)
						{
							return state;
						}
					}
					continue;
				}
				//check seats
				if (iSeatsUsed + iUseSeats <= iSeats)
				{
					int state = this.sAssignKey(sNodeName, sNodeGUID, sPcode, sPver, sPname, sPversion, sUseSeats, sKeyDisp, keydetail);
					if (7 != state)
					{
						return state;
					}
				}
			}   //enumerate
			return 7;
		}
		return 7;
	}

		/*************************************************************/
		/*************************************************************/
		public int sUseDeployedKey( String sNodeName,
									String sNodeGUID,
									String sPcode,
									String sPver,
									String sPname,
									String sPversion,
									String sUseSeats,
									String sKeyDisp )
		{
			// The node name is what readCertListRow filters on here, so an empty name is rejected
			// before the table is read.
			if ( ( null == sNodeName ) || ( 0 == sNodeName.length() ) )
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey, nodeName invalid" );
				return 8;
			}
			DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey " + sNodeName );

			Statement  myStatement = null;
			Connection myConnection = null;

			int iPver = 0;
			int iUseSeats = 0;
			int iKeyDisp = 0;
			try
			{
				// All three numbers must parse or nothing is read. Only iPver and iUseSeats are
				// used below; iKeyDisp is checked but the raw string is passed on.
				iPver = Integer.parseInt( sPver );
				iUseSeats = Integer.parseInt( sUseSeats );
				iKeyDisp = Integer.parseInt( sKeyDisp );
			}
			catch ( NumberFormatException e )
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey exception, parseInt(seatsUsed)" );
				return 8;
			}

			int retval = 0;
			int state = 0;
			int count = 0;

			// read the cert table entries for this node and product
			certRow cert = new certRow();
			cert.nodeName = sNodeName;
			cert.deviceSN = sNodeGUID;
			cert.productCode = sPcode;
			cert.productVcode = sPver;
			// Mode 8 reads by node; sUseDeployedKeybySN passes 7 to read by serial number.
			List certList = readCertListRow( cert, 8 );

			if ( ( null == certList ) || ( certList.isEmpty() ) )
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey, cert table no entries found." );
				// No rows and a null result both mean the same thing: nothing to assign, so the
				// call reports 7 and not an error.
				return 7;
			}
			else
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey, cert table entries found = " + count );
			}

			// one entry per product|key|license type: seats used are summed, the highest days used is kept
			String   hashKey = "";
			// The key is product code, key and type code, trimmed and joined with "|". For example
			// "12|ABC|7". Rows with the same key are merged so seats are counted once per key.
			Hashtable hash  = new Hashtable( 200 );

			ListIterator li    = certList.listIterator();

			int iPverCertEntry = 0;
			count = 0;
			int i = 0;
			while ( li.hasNext() ) // parse cert table
			{
				certRow certrow = (certRow)li.next();

				// to support upward compatibility of licence keys
				// don't use keys with max pver < passed in Pver
				try
				{
					// A row whose version does not parse counts as version 0. It is then only
					// usable when the requested version is 0 or lower.
					iPverCertEntry     = Integer.parseInt( certrow.productVcode );
				}
				catch ( NumberFormatException e )
				{
					DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey exception, parseInt(seatsUsed)" );
					iPverCertEntry = 0;
				}
				// A key licensed for a higher version also covers lower ones. For example, a row
				// with version 5 serves a request for 3, but a row with version 2 does not.
				if ( iPverCertEntry >= iPver )
				{
					hashKey = certrow.productCode.trim() + "|" + certrow.licenseKey.trim() + "|" + certrow.licenseTypeCode.trim();
					if ( hash.containsKey( hashKey ) ) // if exists, update iUsed :  get old iUsed, and add certrow iUsed to it
					{
						keyListRow keyrow = new keyListRow();
						keyrow = (keyListRow)hash.get( hashKey );

						try
						{
							// Seats are summed across merged rows, for example "2" and "3" give
							// "5". If either value does not parse, the stored total is left
							// unchanged.
							int seatsUsed = Integer.parseInt( certrow.seatsUsed );
							seatsUsed += Integer.parseInt( keyrow.seatsUsed );
							keyrow.seatsUsed = Integer.toString( seatsUsed );
						}
						catch ( NumberFormatException e )
						{
							DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey exception, parseInt(seatsUsed)" );
						}

						try
						{
							// Days are not summed. The largest days used wins, for example 10 and
							// 4 keep 10.
							int daysUsed1 = Integer.parseInt( certrow.daysUsed );
							int daysUsed2 = Integer.parseInt( keyrow.daysUsed );
							if ( daysUsed1 > daysUsed2 )
							{
								keyrow.daysUsed = Integer.toString( daysUsed1 );
							}
						}
						catch ( NumberFormatException e )
						{
							DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey exception, parseInt(seatsUsed)" );
						}

						// The object is mutated in place, so removing and putting it back stores
						// the same row again.
						hash.remove( hashKey );
						hash.put( hashKey, keyrow );
					}
					else // new unique key, add it
					{
						count ++;

						keyListRow keyrow = new keyListRow();
						keyrow.licenseKey      = certrow.licenseKey.trim();
						keyrow.keyver          = certrow.licenseKeyVer.trim();
						keyrow.productCode     = certrow.productCode.trim();
						keyrow.productName     = certrow.productName.trim();
						keyrow.productVersion  = certrow.productVersion.trim();
						// The permitted seats and days are taken from the first row seen for the
						// key and are not trimmed. Later rows only change the used counts.
						keyrow.seatsPermitted  = certrow.seatMax;
						keyrow.seatsUsed       = certrow.seatsUsed.trim();
						keyrow.daysPermitted   = certrow.daysMax;
						keyrow.daysUsed        = certrow.daysUsed.trim();
						keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();

						hash.put( hashKey, keyrow );
					}
				} // end if valid product version

				i ++;
			} // end while cert list has next

			DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey, unique keys found = " + count );

			// check hash elements for valid license types and seats

			Enumeration e = hash.elements();
			int iSeats = 0;
			int iSeatsUsed = 0;
			int iDays = 0;
			int iDaysUsed = 0;
			boolean licensed = false;

			// Hashtable enumeration order is not insertion order, so when several keys qualify,
			// which one is tried first is not fixed.
			while ( e.hasMoreElements() )
			{
				// license types 7, 1 and 5
				keyListRow keydetail = new keyListRow();
				keydetail = (keyListRow) e.nextElement();

				// Types 7, 1 and 5 are tried first, then type 8, and only after that the types
				// handled under getPKeyType().
				if ( ( keydetail.licenseTypeCode.equalsIgnoreCase( "7" ) )
					 || ( keydetail.licenseTypeCode.equalsIgnoreCase( "1" ) )
					 || ( keydetail.licenseTypeCode.equalsIgnoreCase( "5" ) ) )
				{
					try
					{
						iSeats = Integer.parseInt( keydetail.seatsPermitted );
						iSeatsUsed = Integer.parseInt( keydetail.seatsUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey exception, parseInt(seatsUsed)" );
					}
					// A key whose used seats already reach the requested count ends the whole
					// search with a type-specific code, even if another key could still serve.
					if ( iSeatsUsed >= iUseSeats )
					{
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "1" ) )
						{
							return 31;
						}
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "7" ) )
						{
							return 37;
						}
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "5" ) )
						{
							return 35;
						}
					}

					// The request must fit entirely. For example, with 10 permitted and 8 used, a
					// request of 2 is assigned but a request of 3 skips this key.
					if ( iSeatsUsed + iUseSeats <= iSeats )
					{
						state = sAssignKey( sNodeName,
											sNodeGUID,
											sPcode,
											sPver,
											sPname,
											sPversion,
											sUseSeats,
											sKeyDisp,
											keydetail );
						// The value 7 from sAssignKey means "not assigned here", so the loop goes
						// on to the next key; any other result is final.
						if ( 7 != state )
						{
							return state;
						}
					}
				} // end if license types 7, 1, 5

				// license type 8
				if ( keydetail.licenseTypeCode.equalsIgnoreCase( "8" ) )
				{
					try
					{
						iSeats = Integer.parseInt( keydetail.seatsPermitted );
						iSeatsUsed = Integer.parseInt( keydetail.seatsUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey1 SL exception, parseInt(seats, seatsUsed)" );
					}

					try
					{
						iDays = Integer.parseInt( keydetail.daysPermitted );
						iDaysUsed = Integer.parseInt( keydetail.daysUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey1 SL exception, parseInt(days, daysUsed)" );
						// Unparseable days count as 0 for both used and permitted.
						iDaysUsed = 0;
						iDays = 0;
					}

					// For type 8, zero permitted seats skips the seat limit. The days check then
					// picks 48 when days used exceed days permitted, and 38 otherwise.
					if ( ( 0 == iSeats )
						 || ( ( 0 < iSeats )
						 && ( iSeatsUsed >= iUseSeats ) ) )
					{
						if ( ( iDaysUsed > iDays )
							 && ( keydetail.licenseTypeCode.equalsIgnoreCase( "8" ) ) )
						{
							return 48;
						}
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "8" ) )
						{
							return 38;
						}
					}

					if ( ( 0 == iSeats )
						 || ( iSeatsUsed + iUseSeats <= iSeats ) )
					{
						state = sAssignKey( sNodeName,
											sNodeGUID,
											sPcode,
											sPver,
											sPname,
											sPversion,
											sUseSeats,
											sKeyDisp,
											keydetail );
						if ( 7 != state )
						{
							return state;
						}
					}
				} // end if license type 8
			} // end while (there are more elements)

			int pktstate = 0;

			// Types 4, 6, 3 and 2 are only considered when getPKeyType() returns "1". Otherwise
			// the method ends with 7 after the first pass.
			if ( getPKeyType().equalsIgnoreCase( "1" ) )
			{
				e = hash.elements();

				while ( e.hasMoreElements() )
				{
					// license types 4, 6, 3 and 2
					keyListRow keydetail = new keyListRow();
					keydetail = (keyListRow) e.nextElement();

					try
					{
						iSeats = Integer.parseInt( keydetail.seatsPermitted );
						iSeatsUsed = Integer.parseInt( keydetail.seatsUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey demo exception, parseInt(seatsUsed)" );
					}
					try
					{
						iDays = Integer.parseInt( keydetail.daysPermitted );
						iDaysUsed = Integer.parseInt( keydetail.daysUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey demo exception, parseInt(daysUsed)" );
						iDaysUsed = 0;
						iDays = 0;
					}
					// Types 4 and 6 are limited by seats only.
					if ( keydetail.licenseTypeCode.equalsIgnoreCase( "4" )
						 || keydetail.licenseTypeCode.equalsIgnoreCase( "6" ) )
					{
						// check seats
						if ( iSeatsUsed + iUseSeats <= iSeats )
						{
							pktstate = sAssignKey( sNodeName,
												   sNodeGUID,
												   sPcode,
												   sPver,
												   sPname,
												   sPversion,
												   sUseSeats,
												   sKeyDisp,
												   keydetail );
							if ( 7 != pktstate )
							{
								return pktstate;
							}
						}
					}
					else if ( ( keydetail.licenseTypeCode.equalsIgnoreCase( "3" ) )
							  || ( keydetail.licenseTypeCode.equalsIgnoreCase( "2" ) ) )
					{
						// type 2 is always tried, type 3 only while days remain
						if ( ( iDaysUsed < iDays )
							 || ( keydetail.licenseTypeCode.equalsIgnoreCase( "2" ) ) )
						{
							pktstate = sAssignKey( sNodeName,
												   sNodeGUID,
												   sPcode,
												   sPver,
												   sPname,
												   sPversion,
												   sUseSeats,
												   sKeyDisp,
												   keydetail );
							if ( 7 != pktstate )
							{
								return pktstate;
							}
						}
					}

				} // end while has next
				// Every key was tried and none was assigned.
				return 7;
			}
			else
			{
				return 7;
			}
		}

 // end sUseDeployedKey

		/*************************************************************/
		/*************************************************************/
		public int sUseDeployedKeybySN( String sNodeName,
										String sNodeGUID,
										String sNodeIP,
										String sPcode,
										String sPver,
										String sPname,
										String sPversion,
										String sUseSeats,
										String sKeyDisp )
		{
			// The serial number is the lookup value in this variant, so an empty one is rejected
			// with 8.
			if ( ( null == sNodeGUID ) || ( 0 == sNodeGUID.length() ) )
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN, SN invalid" );
				return 8;
			}
			DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN " + sNodeName );

			Statement  myStatement = null;
			Connection myConnection = null;

			int iPver = 0;
			int iUseSeats = 0;
			int iDays = 0;
			int iDaysUsed = 0;
			int iKeyDisp = 0;
			try
			{
				iPver = Integer.parseInt( sPver );
				iUseSeats = Integer.parseInt( sUseSeats );
				iKeyDisp = Integer.parseInt( sKeyDisp );
			}
			catch ( NumberFormatException e )
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN exception, parseInt(seatsUsed)" );
				return 8;
			}

			int retval = 0;
			int state = 0;
			int count = 0;

			// read the cert table entries for this node and product
			certRow cert = new certRow();
			cert.nodeName = sNodeName;
			cert.deviceSN = sNodeGUID;
			cert.productCode = sPcode;
			cert.productVcode = sPver;
			// Mode 7 reads by serial number, unlike mode 8 in sUseDeployedKey.
			List certList = readCertListRow( cert, 7 );

			if ( ( null == certList ) || ( certList.isEmpty() ) )
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN, cert table no entries found." );
				return 7;
			}
			else
			{
				DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN, cert table entries found = " + count );
			}

			// one entry per product|key|license type: seats used are summed, the highest days used is kept
			String   hashKey = "";
			Hashtable hash  = new Hashtable( 200 );

			ListIterator li    = certList.listIterator();

			int iPverCertEntry = 0;
			count = 0;
			int i = 0;
			while ( li.hasNext() ) // parse cert table
			{
				certRow certrow = (certRow)li.next();

				// to support upward compatibility of licence keys
				// don't use keys with max pver < passed in Pver
				try
				{
					iPverCertEntry     = Integer.parseInt( certrow.productVcode );
				}
				catch ( NumberFormatException e )
				{
					DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN exception, parseInt(seatsUsed)" );
					iPverCertEntry = 0;
				}
				if ( iPverCertEntry >= iPver )
				{
					// The key is built and merged exactly as in sUseDeployedKey.
					hashKey = certrow.productCode.trim() + "|" + certrow.licenseKey.trim() + "|" + certrow.licenseTypeCode.trim();
					if ( hash.containsKey( hashKey ) ) // if exists, update iUsed :  get old iUsed, and add certrow iUsed to it
					{
						keyListRow keyrow = new keyListRow();
						keyrow = (keyListRow)hash.get( hashKey );

						try
						{
							int seatsUsed = Integer.parseInt( certrow.seatsUsed );
							seatsUsed += Integer.parseInt( keyrow.seatsUsed );
							keyrow.seatsUsed = Integer.toString( seatsUsed );
						}
						catch ( NumberFormatException e )
						{
							DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN exception, parseInt(seatsUsed)" );
						}

						try
						{
							int daysUsed1 = Integer.parseInt( certrow.daysUsed );
							int daysUsed2 = Integer.parseInt( keyrow.daysUsed );
							if ( daysUsed1 > daysUsed2 )
							{
								keyrow.daysUsed = Integer.toString( daysUsed1 );
							}
						}
						catch ( NumberFormatException e )
						{
							DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN exception, parseInt(seatsUsed)" );
						}

						hash.remove( hashKey );
						hash.put( hashKey, keyrow );
					}
					else // new unique key, add it
					{
						count ++;

						keyListRow keyrow = new keyListRow();
						keyrow.licenseKey      = certrow.licenseKey.trim();
						keyrow.keyver          = certrow.licenseKeyVer.trim();
						keyrow.productCode     = certrow.productCode.trim();
						keyrow.productName     = certrow.productName.trim();
						keyrow.productVersion  = certrow.productVersion.trim();
						keyrow.seatsPermitted  = certrow.seatMax;
						keyrow.seatsUsed       = certrow.seatsUsed.trim();
						keyrow.daysPermitted   = certrow.daysMax;
						keyrow.daysUsed        = certrow.daysUsed.trim();
						keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();

						hash.put( hashKey, keyrow );
					}
				} // end if valid product version

				i ++;
			} // end while cert list has next

			DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN, unique keys found = " + count );

			// check hash elements for valid license types and seats

			Enumeration e = hash.elements();
			int iSeats = 0;
			int iSeatsUsed = 0;
			boolean licensed = false;

			while ( e.hasMoreElements() )
			{
				// license types 7, 1 and 5
				keyListRow keydetail = new keyListRow();
				keydetail = (keyListRow) e.nextElement();

				if ( ( keydetail.licenseTypeCode.equalsIgnoreCase( "7" ) )
					 || ( keydetail.licenseTypeCode.equalsIgnoreCase( "1" ) )
					 || ( keydetail.licenseTypeCode.equalsIgnoreCase( "5" ) ) )
				{
					try
					{
						iSeats = Integer.parseInt( keydetail.seatsPermitted );
						iSeatsUsed = Integer.parseInt( keydetail.seatsUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN exception, parseInt(seatsUsed)" );
					}
					// Same early exit as in sUseDeployedKey: a key already in use stops the search
					// with a type-specific code.
					if ( iSeatsUsed >= iUseSeats )
					{
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "1" ) )
						{
							return 31;
						}
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "7" ) )
						{
							return 37;
						}
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "5" ) )
						{
							return 35;
						}
					}

					if ( iSeatsUsed + iUseSeats <= iSeats )
					{
						state = sAssignKey( sNodeName,
											sNodeGUID,
											sPcode,
											sPver,
											sPname,
											sPversion,
											sUseSeats,
											sKeyDisp,
											keydetail );
						if ( 7 != state )
						{
							return state;
						}
					}
				} // end if license types 7, 1, 5

				// license type 8
				if ( keydetail.licenseTypeCode.equalsIgnoreCase( "8" ) )
				{
					try
					{
						iSeats = Integer.parseInt( keydetail.seatsPermitted );
						iSeatsUsed = Integer.parseInt( keydetail.seatsUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey1 SL exception, parseInt(seats, seatsUsed)" );
					}

					try
					{
						iDays = Integer.parseInt( keydetail.daysPermitted );
						iDaysUsed = Integer.parseInt( keydetail.daysUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKey1 SL exception, parseInt(days, daysUsed)" );
						iDaysUsed = 0;
						iDays = 0;
					}

					// Same rule as in sUseDeployedKey: zero seats skips the limit, 48 is returned
					// when days are exceeded and 38 otherwise.
					if ( ( 0 == iSeats )
						 || ( ( 0 < iSeats )
						 && ( iSeatsUsed >= iUseSeats ) ) )
					{
						if ( ( iDaysUsed > iDays )
							 && ( keydetail.licenseTypeCode.equalsIgnoreCase( "8" ) ) )
						{
							return 48;
						}
						if ( keydetail.licenseTypeCode.equalsIgnoreCase( "8" ) )
						{
							return 38;
						}
					}

					if ( ( 0 == iSeats )
						 || ( iSeatsUsed + iUseSeats <= iSeats ) )
					{
						state = sAssignKey( sNodeName,
											sNodeGUID,
											sPcode,
											sPver,
											sPname,
											sPversion,
											sUseSeats,
											sKeyDisp,
											keydetail );
						if ( 7 != state )
						{
							return state;
						}
					}
				} // end if license type 8
			} // end while (there are more elements)

			int pktstate = 0;

			// The second pass runs only when getPKeyType() returns "1".
			if ( getPKeyType().equalsIgnoreCase( "1" ) )
			{
				e = hash.elements();

				while ( e.hasMoreElements() )
				{
					// license types 4, 6, 2 and 3
					keyListRow keydetail = new keyListRow();
					keydetail = (keyListRow) e.nextElement();

					try
					{
						iSeats = Integer.parseInt( keydetail.seatsPermitted );
						iSeatsUsed = Integer.parseInt( keydetail.seatsUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN demo exception, parseInt(seatsUsed)" );
					}
					try
					{
						iDays = Integer.parseInt( keydetail.daysPermitted );
						iDaysUsed = Integer.parseInt( keydetail.daysUsed );
					}
					catch (NumberFormatException ex)
					{
						DebugOutput.log( debugSubsystem, 10, "****** lm *** sUseDeployedKeybySN demo exception, parseInt(daysUsed)" );
						iDaysUsed = 0;
						iDays = 0;
					}
					if ( keydetail.licenseTypeCode.equalsIgnoreCase( "4" )
						 || keydetail.licenseTypeCode.equalsIgnoreCase( "6" ) )
					{
						// check seats
						if ( iSeatsUsed + iUseSeats <= iSeats )
						{
							pktstate = sAssignKey( sNodeName,
												   sNodeGUID,
												   sPcode,
												   sPver,
												   sPname,
												   sPversion,
												   sUseSeats,
												   sKeyDisp,
												   keydetail );
							if ( 7 != pktstate )
							{
								return pktstate;
							}
						}
					}
					else if ( ( keydetail.licenseTypeCode.equalsIgnoreCase( "2" ) )
							  || ( keydetail.licenseTypeCode.equalsIgnoreCase( "3" ) ) )
					{
						// type 2 is always tried, type 3 only while days remain
						if ( ( iDaysUsed < iDays )
							 || ( keydetail.licenseTypeCode.equalsIgnoreCase( "2" ) ) )
						{
							pktstate = sAssignKey( sNodeName,
												   sNodeGUID,
												   sPcode,
												   sPver,
												   sPname,
												   sPversion,
												   sUseSeats,
												   sKeyDisp,
												   keydetail );
							if ( 7 != pktstate )
							{
								return pktstate;
							}
						}
					}

				} // end while has next
				// Every key was tried and none was assigned.
				return 7;
			}
			else
			{
				return 7;
			}
		}

    /*
     * Assigns a license key to a node and writes the certificate for it.
     * For product code 14 the node is identified again afterwards.
     * Returns 31..38 by license type code, the status of a demo key that is still in use,
     * or 7 when the key can't be assigned.
     */
    public int sAssignKey(String sNodeName, String sNodeGUID, String sPcode, String sPver, String sPname, String sPversion, String sUseSeats, String sKeyDisp, keyListRow keydetail)
    {
        int            keystate;

        certRow        certrow;

        MxNode         theDevice;

        DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKey1, license node to :" + keydetail.licenseKey);

        // paid-only key type: demo, trial and VM trial keys are refused
        if (getPKeyType().equalsIgnoreCase("0"))
        {
            DebugOutput.log(debugSubsystem, 50, "****** lm *** sAssignKey, paid only");

            if (keydetail.licenseTypeCode.equalsIgnoreCase("4")
                || keydetail.licenseTypeCode.equalsIgnoreCase("2")
                || keydetail.licenseTypeCode.equalsIgnoreCase("3")
                || keydetail.licenseTypeCode.equalsIgnoreCase("6"))
                    return 7;
        }

        DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKey2, license node to :" + keydetail.licenseKey);

        // Demo types 4, 2 and 3 are checked against the node's existing certificate before
        // anything is written. Type 6 is refused in paid-only mode but is not checked here.
        if (keydetail.licenseTypeCode.equalsIgnoreCase("4")
            || keydetail.licenseTypeCode.equalsIgnoreCase("2")
            || keydetail.licenseTypeCode.equalsIgnoreCase("3"))
        {
            keystate = demoCheckKey(sNodeName, keydetail);

            DebugOutput.log(debugSubsystem, 50, "****** lm *** sAssignKey, key status :" + keystate);

            // expired demo keys are refused, demo keys still in use return their status
            if (keystate == 44)
                return 7;
            if (keystate == 42)
                return 7;
            if (keystate == 43)
                return 7;

            // A demo key already in use on this node and still within its days returns its status
            // without a new certificate being written.
            if (keystate == 34)
                return keystate;
            if (keystate == 32)
                return keystate;
            if (keystate == 33)
                return keystate;

            DebugOutput.log(debugSubsystem, 50, "****** lm *** sAssignKey, key status :" + keystate);
        }


        DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKey3, license node to :" + keydetail.licenseKey);

        // return flag if it looks like there will not be enough seats
        if (0 < iFreeSeats(sPcode, sPver, keydetail)
            || keydetail.licenseTypeCode.equalsIgnoreCase("2")
            || keydetail.licenseTypeCode.equalsIgnoreCase("3"))
            { }
        else
            return 7;

        certrow = new certRow();

        certrow.nodeName = sNodeName;
        certrow.deviceSN = sNodeGUID;

        certrow.certificateSN = " ";

        certrow.deviceKey  = -1;
        certrow.deviceIP   = "";
        certrow.deviceType = "";

        // fetch from MO to get key and ip
        theDevice = null;
        // The node is looked up only when a name is given. Without one, the certificate keeps the
        // caller's name and GUID and has deviceKey -1.
        if ( (null != certrow.nodeName) && (0 != certrow.nodeName.length()) )
        {
            try
            {
                theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(certrow.nodeName);
            }
            catch (MxException mxex)
            {
                DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKey, device lookup exception, host not knonw.");
            }

            if (null != theDevice)
            {
				    // Each getter has its own try, so one that fails leaves its field at the
				    // default while the others are still filled.
				    try
				    { certrow.deviceKey = theDevice.getDeviceKey(); 
					  certrow.nodeName  = theDevice.getNameString();
				    }
				    catch (Exception ex) { }

				    try
				    { certrow.deviceIP  = theDevice.getWorkingAddress().trim(); }
				    catch (Exception ex) { }
				    
				    try
				    { certrow.deviceType = theDevice.getDeviceType().trim(); }
				    catch (Exception ex) { }
					
				    // The device serial number is used only when the caller passed an empty GUID.
				    try
				    { if (0 == sNodeGUID.length())
			                  sNodeGUID = theDevice.getSerialNumber().trim(); }
				    catch (Exception ex) { }
            			
				// The stored serial number is always the GUID, either as passed in or as taken
				// from the device above.
				certrow.deviceSN = sNodeGUID;
			    }
		    }
        else
        {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKey, no free seats in " + keydetail.licenseKey);
        }

        certrow.licenseKey         = keydetail.licenseKey;
        certrow.licenseKeyVer      = keydetail.keyver;
        // The type code of the new certificate is taken from keydetail.licenseType, not
        // keydetail.licenseTypeCode. The return code at the end of this method is mapped from this
        // value.
        certrow.licenseTypeCode    = keydetail.licenseType;

        certrow.productCode        = sPcode;
        certrow.productVcode       = sPver;
        certrow.certificateDate    = lmGetToday();
        certrow.certificateVersion = "1";
        certrow.certificateSN      = " ";

        // allow caller to set product name and version
        if ( (null != sPname) && (0 < sPname.length()) )
            certrow.productName  = sPname;
        else
            certrow.productName = keydetail.productName;

        if ( (null != sPversion) && (0 < sPversion.length()) )
            certrow.productVersion  = sPversion;
        else
            certrow.productVersion = keydetail.productVersion;

        certrow.seatMax  = keydetail.seatsPermitted;
        certrow.seatsUsed = sUseSeats;

        certrow.daysMax          = keydetail.daysPermitted;
        certrow.daysUsed         = keydetail.daysUsed;
        certrow.collectDate      = lmGetToday();
        certrow.status           = getResString("STATUS_OK", "OK");
        certrow.source          = 2;

        // The certificate is written before the node is identified again, and also when no device
        // was found.
        lmWriteCertificate(certrow);

        DebugOutput.log(debugSubsystem, 10, "****** lm *** Assign Keys: success");

        // product code 14: identify the node again
        if (certrow.productCode.equalsIgnoreCase("14") && (null != theDevice) )
        {
            try
            {
                debugSubsystem.fine("Assign keys will (re)identify node for VMM " + theDevice.getNameString());
                DiscoveryController.getDefaultController().identifyASystem(new MxCoreTransaction(), theDevice, false);
            }
            catch (MxInvalidTransactionException iTex)
            {
                debugSubsystem.exception(iTex);
            }
            catch (MxInvalidNodeNameException idax)
            {
                debugSubsystem.exception(idax);
            }
        }

        // The return code is 30 plus the type code; for example, "5" returns 35. An unknown code
        // returns 7, even though the certificate has already been written.
        if (certrow.licenseTypeCode.equalsIgnoreCase("1"))
            return 31;

        if (certrow.licenseTypeCode.equalsIgnoreCase("8"))
            return 38;

        if (certrow.licenseTypeCode.equalsIgnoreCase("5"))
            return 35;

        if (certrow.licenseTypeCode.equalsIgnoreCase("6"))
            return 36;

        if (certrow.licenseTypeCode.equalsIgnoreCase("7"))
            return 37;

        if (certrow.licenseTypeCode.equalsIgnoreCase("4"))
            return 34;

        if (certrow.licenseTypeCode.equalsIgnoreCase("2"))
            return 32;

        if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
            return 33;

        return 7;
    }

    /*
     * Assigns a license key to a node by its serial number: the stored certificate for the
     * serial number, key and product is refreshed and written back.
     * For product code 14 the node is identified again afterwards.
     * Returns 31..38 by license type code, the status of a demo key that is still in use,
     * 3 on a database error, or 7 when the key can't be assigned.
     */
    public int sAssignKeybySN(String sNodeName, String sNodeGUID, String sNodeIP, String sPcode, String sPver, String sPname, String sPversion, String sUseSeats, String sKeyDisp, keyListRow keydetail)
    {
        int            keystate;
        // Counts every matching certificate row. Only a count above zero matters below.
        int            dupcnt = 0; // rows found
        String         sqlcmd;
        PreparedStatement mySt = null;
        String    requestDeviceSN;

        ResultSet      rs;
        Connection     cn = null;

        MxNode         theDevice;

        DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKeybySN, license node to :" + keydetail.licenseKey);

        // paid-only key type: demo, trial and VM trial keys are refused
        if (getPKeyType().equalsIgnoreCase("0"))
        {
            DebugOutput.log(debugSubsystem, 50, "****** lm *** sAssignKeybySN, paid only");

            if (keydetail.licenseTypeCode.equalsIgnoreCase("4")
                || keydetail.licenseTypeCode.equalsIgnoreCase("2")
                || keydetail.licenseTypeCode.equalsIgnoreCase("3")
                || keydetail.licenseTypeCode.equalsIgnoreCase("6"))
                    return 7;
        }

        if (keydetail.licenseTypeCode.equalsIgnoreCase("4")
            || keydetail.licenseTypeCode.equalsIgnoreCase("2")
            || keydetail.licenseTypeCode.equalsIgnoreCase("3"))
        {
            keystate = demoCheckKey(sNodeName, keydetail);

            DebugOutput.log(debugSubsystem, 50, "****** lm *** sAssignKeybySN, key status :" + keystate);

            // expired demo keys are refused, demo keys still in use return their status
            if (keystate == 44)
                return 7;
            if (keystate == 42)
                return 7;
            if (keystate == 43)
                return 7;

            if (keystate == 34)
                return keystate;
            if (keystate == 32)
                return keystate;
            if (keystate == 33)
                return keystate;

            DebugOutput.log(debugSubsystem, 50, "****** lm *** sAssignKeybySN, key status :" + keystate);
        }


        // return flag if it looks like there will not be enough seats
        if (0 < iFreeSeats(sPcode, sPver, keydetail)
            || keydetail.licenseTypeCode.equalsIgnoreCase("4")
            || keydetail.licenseTypeCode.equalsIgnoreCase("3"))
            { }
        else
            return 7;

        sqlcmd =
                "select deviceKey, deviceType, deviceIP, deviceSN, nodeName, "
                        + "licenseKey, licenseKeyVer, licenseType, licenseTypeCode, "
                        + "certificateDate, certificateVersion, certificateSN, "
                        + "productCode, productVcode, productName, productVersion, "
                        + "seatsMax, seatsUsed, daysMax, daysUsed, "
                        + "status, collectDate "
                        + "from LMCertificateList "
                        + " where deviceSN=?" + " and licenseKey=?" + " and productCode=?"
                        + " and productVcode=?";

        certRow entry = new certRow();

        try
        {
            cn = DatabaseManager.getDefaultDatabase().getConnection("sAssignKeybySN");
            mySt = cn.prepareStatement(sqlcmd);
            // The GUID, key, product code and version code must not be null. Only SQLException is
            // caught here, so a null value makes trim() throw out of the method.
            mySt.setString(1, sNodeGUID.trim());
            mySt.setString(2, keydetail.licenseKey.trim());
            mySt.setString(3, sPcode.trim());
            mySt.setString(4, sPver.trim());

            rs = mySt.executeQuery();

            // When several rows match, each one overwrites entry, so the last one read is kept.
            // dupcnt counts all of them. Every column is trimmed, so a null column throws out of
            // the method.
            while (rs.next())
            {
                entry.deviceKey   = rs.getInt("deviceKey");
                entry.deviceType  = rs.getString("deviceType").trim();
                entry.deviceIP    = rs.getString("deviceIP").trim();
                entry.deviceSN    = rs.getString("deviceSN").trim();
                entry.nodeName    = rs.getString("nodeName").trim();
                entry.licenseKey  = rs.getString("licenseKey").trim();

                entry.licenseKeyVer      = rs.getString("licenseKeyVer").trim();
                entry.licenseType        = rs.getString("licenseType").trim();
                entry.licenseTypeCode    = rs.getString("licenseTypeCode").trim();
                entry.certificateDate    = rs.getString("certificateDate").trim();
                entry.certificateVersion = rs.getString("certificateVersion").trim();

                entry.certificateSN = rs.getString("certificateSN").trim();

                entry.productCode     = rs.getString("productCode").trim();
                entry.productVcode    = rs.getString("productVcode").trim();
                entry.productName     = rs.getString("productName").trim();
                entry.productVersion  = rs.getString("productVersion").trim();
                entry.seatMax         = rs.getString("seatsMax").trim();
                entry.seatsUsed       = rs.getString("seatsUsed").trim();
                entry.daysMax         = rs.getString("daysMax").trim();
                entry.daysUsed        = rs.getString("daysUsed").trim();
                entry.status          = rs.getString("status").trim();
                entry.collectDate     = rs.getString("collectDate").trim();
                dupcnt++;
            }
            rs.close();
            rs = null;
        }
        catch (SQLException sqlException)
        {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKeybySN: count sql exception, sqlcmd=" + sqlcmd);
            // Returns 3 on a database error. The finally block still closes the statement and
            // releases the connection.
            return 3;
        }
        finally
        {
            if (mySt != null)
            {
                try
                {
                    mySt.close();
                }
                catch (SQLException ex)
                {
                }
            }

            if (cn != null)
            {
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(cn);
                }
                catch (SQLException ex1)
                {
                }
            }
        }

        // certificate found: refresh it from the node and write it back
        requestDeviceSN = " ";
        // This method only refreshes an existing certificate. With no matching row it returns 7
        // and writes nothing.
        if (dupcnt > 0)
        {
            // fetch from MO to get key and ip
            theDevice = null;
            if ( (null != sNodeName) && (0 != sNodeName.length()) )
            {
                try
                {
                    theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(sNodeName);

                    if (null != theDevice)
                    {
                        requestDeviceSN = theDevice.getSerialNumber();
                        // Device data is copied only when the device's serial number equals the
                        // stored deviceSN, so a name that now resolves to another node can't
                        // redirect the certificate. getSerialNumber must not return null here.
                        if (requestDeviceSN.equals(entry.deviceSN))
                        {
                            entry.deviceKey  = theDevice.getDeviceKey();
                            entry.nodeName   = theDevice.getNameString();
                            entry.deviceIP   = theDevice.getWorkingAddress();
                            entry.deviceSN   = theDevice.getSerialNumber();
                        }
                    }
                }
                catch (MxException mxex1)
                {
                    DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKeybySN, device lookup exception, host not knonw.");
                }
            }

            // If the caller's name didn't resolve, the lookup is retried with the node name stored
            // in the certificate.
            if (null == theDevice)
            {
                if ( (null != entry.nodeName) && (0 != entry.nodeName.length()) )
                {
                    try
                    {
                        theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(entry.nodeName);
                        if (null != theDevice)
                        {
                            requestDeviceSN = theDevice.getSerialNumber();
                            if (requestDeviceSN.equals(entry.deviceSN))
                            {
                                entry.deviceKey  = theDevice.getDeviceKey();
                                entry.nodeName   = theDevice.getNameString();
                                entry.deviceIP   = theDevice.getWorkingAddress();
                                entry.deviceSN   = theDevice.getSerialNumber();
                            }
                        }
                    }
                    catch (MxException mxex1)
                    {
                        DebugOutput.log(debugSubsystem, 10, "****** lm *** sAssignKeybySN, device lookup exception, host not knonw.");
                    }
                }
            }

            // Product name and version are overwritten only when the caller gives non-empty
            // values. Otherwise the stored ones are kept.
            if ( (null != sPname) && (0 < sPname.length()) )
                entry.productName  = sPname;

            if ( (null != sPversion) && (0 < sPversion.length()) )
                entry.productVersion  = sPversion;

            // seatMax, the key and the type code keep their stored values. Only usage, days, date,
            // status and source are refreshed.
            entry.seatsUsed      = sUseSeats;
            entry.daysMax        = keydetail.daysPermitted;
            entry.daysUsed       = keydetail.daysUsed;
            entry.collectDate    = lmGetToday();
            entry.status         = getResString("STATUS_OK", "OK");
            entry.source         = 2;

            lmWriteCertificate(entry);

            // product code 14: identify the node again
            if (entry.productCode.equalsIgnoreCase("14") && (null != theDevice) )
            {
                try
                {
                    debugSubsystem.fine("Assign keys will (re)identify node for VMM " + theDevice.getNameString());
                    DiscoveryController.getDefaultController().identifyASystem(new MxCoreTransaction(), theDevice, false);
                }
                catch (MxInvalidTransactionException iTex)
                {
                    debugSubsystem.exception(iTex);
                }
                catch (MxInvalidNodeNameException idax)
                {
                    debugSubsystem.exception(idax);
                }
            }

            // The same 30 plus type code mapping as in sAssignKey, but here it is read from the
            // stored licenseTypeCode column.
            if (entry.licenseTypeCode.equalsIgnoreCase("8"))
                return 38;

            if (entry.licenseTypeCode.equalsIgnoreCase("1"))
                return 31;

            if (entry.licenseTypeCode.equalsIgnoreCase("7"))
                return 37;

            if (entry.licenseTypeCode.equalsIgnoreCase("5"))
                return 35;

            if (entry.licenseTypeCode.equalsIgnoreCase("4"))
                return 34;

            if (entry.licenseTypeCode.equalsIgnoreCase("3"))
                return 33;

            if (entry.licenseTypeCode.equalsIgnoreCase("2"))
                return 32;

            if (entry.licenseTypeCode.equalsIgnoreCase("6"))
                return 36;

            return 7;
        }
        else
        {
            // no certificate found
            return 7;
        }
    }

    // moves VM keys from one VM (serial number) to another
    // and returns array of strings counting the number moved and a status code
    public String[] lmMoveVMLicenses(String sFromVMSerialNumber, String sToVMSerialNumber)
    {
        String[]       ret      = new String[2];   // status, count
        List           certlist = new Vector();
        certRow        certrow;
        ListIterator   li;
        PreparedStatement mySt     = null;
        Connection     cn          = null;
        String         sqlcmd;

        ret[0] = "0";   // no error
        ret[1] = "0";   // no count

        // certificates of the source VM for product code 14, version code 1
        certrow                 = new certRow();
        certrow.productCode     = "14";
        certrow.productVcode    = "1";
        certrow.deviceSN        = sFromVMSerialNumber;

        DebugOutput.log(debugSubsystem, 20, "****** lm *** lmMoveVMLicenses");

        // Reads the source VM's certificates for product code 14, version code 1. When the read
        // returns null, the result is "0","0" and nothing is deleted.
        certlist = readCertListRow(certrow, 7);

        if (null == certlist)
            return ret;

        // remove all certificates of the source VM
        sqlcmd = "DELETE FROM LMCertificateList where deviceSN=?";

        try
        {
            cn = DatabaseManager.getDefaultDatabase().getConnection("lmMoveVMLicenses");
            mySt = cn.prepareStatement(sqlcmd);
            mySt.setString(1, sFromVMSerialNumber);
            mySt.executeUpdate();
        }
        catch (SQLException sqlException)
        {
            // On a database error ret[0] becomes "3", ret[1] stays "0" and nothing is rewritten.
            ret[0] = Integer.toString(3);
            return ret;
        }
        finally
        {
            if (mySt != null)
            {
                try
                {
                    mySt.close();
                }
                catch (SQLException ex)
                {
                }
            }

            if (cn != null)
            {
                try
                {
                    DatabaseManager.getDefaultDatabase().releaseConnection(cn);
                }
                catch (SQLException ex1)
                {
                }
            }
        }

        // write the certificate back under the target serial number
        int count = 0;
        li = certlist.listIterator();

        // This is an if, not a loop, so at most the first certificate is written back and count
        // ends as 0 or 1.
        if (li.hasNext())
        {
            certrow = (certRow) li.next();

            // Only the serial number changes. All other fields are kept as read from the source.
            certrow.deviceSN = sToVMSerialNumber;

            writecertrowraw(certrow);

            count++;
        }

        ret[1] = Integer.toString(count);

        return ret;
    }

    /*
     * Checks the stored certificate of a node for the given key.
     * For demo key types (4, 2, 3) the days passed since the certificate date are compared with daysMax:
     * past the limit returns 44, 42 or 43, otherwise 34, 32 or 33.
     * Other key types in use return 31, 38, 35, 37 or 36.
     * Returns 7 when no certificate is found, no seats are used or the type is unknown.
     */
    public int demoCheckKey(String sNodeName, keyListRow keydetail)
    {
        int iSeatsUsed = 0;
        int iSeatsPaid = 0;
        // dates
        int         maxdays                 = 0;
        int         dif                     = 0;
        List        certlist                = new Vector();
        ListIterator li;
        certRow crow = new certRow();

        crow.nodeName   = sNodeName;
        crow.licenseKey = keydetail.licenseKey;
        // Reads certificates matching the node name and license key. A null list is reported as 7,
        // the same as no certificate.
        certlist        = readCertListRow(crow, 4);
        if (null == certlist)
            return 7;

        // only the first certificate is checked
        li = certlist.listIterator();
        if (li.hasNext())
        {
            certRow certrow = (certRow) li.next();

            try
            {
                // An unparseable seatsUsed leaves iSeatsUsed at 0, so the key counts as not in use
                // and 7 is returned.
                iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
            }
            catch (NumberFormatException pfe)
            {
                DebugOutput.log(debugSubsystem, 10, "****** lm *** demoCheckKey exception, parseInt(seatsUsed)");
            }
            if (iSeatsUsed > 0)                     // in use
            {
                if (certrow.licenseTypeCode.equalsIgnoreCase("4")
                    || certrow.licenseTypeCode.equalsIgnoreCase("2")
                    || certrow.licenseTypeCode.equalsIgnoreCase("3"))
                {
                    try
                    {
                        // A non-numeric daysMax throws NumberFormatException, which is caught
                        // below and returns 7.
                        maxdays = Integer.parseInt(certrow.daysMax);

                        // The limit is inclusive. With daysMax "30", a difference of 30 gives 34
                        // for type 4, and 31 gives 44.
                        dif     = SIMdatedif(certrow);

                        if (dif > maxdays)
                        {
                            if (certrow.licenseTypeCode.equalsIgnoreCase("4"))
                                return 44;
                            if (certrow.licenseTypeCode.equalsIgnoreCase("2"))
                                return 42;
                            if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
                                return 43;
                            return 7;
                        }
                        else // still within the days
                        {
                            if (certrow.licenseTypeCode.equalsIgnoreCase("4"))
                                return 34;

                            if (certrow.licenseTypeCode.equalsIgnoreCase("2"))
                                return 32;

                            if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
                                return 33;

                            return 7;
                        }
                    }
                    catch (NumberFormatException pfe)     // invalid days so invalid
                    {
                        DebugOutput.log(debugSubsystem, 10, "****** lm *** demoCheckKey: invalid date exception");
                        return 7;
                    }
                }
                else
                {
                    // Non-demo keys in use map to 30 plus their code; for example, "8" returns 38.
                    // Any other code returns 7.
                    if (certrow.licenseTypeCode.equalsIgnoreCase("1"))
                        return 31;

                    if (certrow.licenseTypeCode.equalsIgnoreCase("8"))
                        return 38;

                    if (certrow.licenseTypeCode.equalsIgnoreCase("5"))
                        return 35;

                    if (certrow.licenseTypeCode.equalsIgnoreCase("7"))
                        return 37;

                    if (certrow.licenseTypeCode.equalsIgnoreCase("6"))
                        return 36;

                    return 7;
                }
            }
            else                // seats not used
                return 7;
        }
        else                    // no certificate
            return 7;
    }

    /******************/
    /* DEMO check     */
    /******************/
    public int demoCheck(String sNodeName, String sProductCode, String sProductVersion) {
        // The empty list is replaced at once by the result of the lookup; it only matters as a
        // declared type.
        List certlist = new Vector();
        // A throwaway row that carries only the three search keys for action 8 of readCertListRow.
        certRow certrow = new certRow();
        certrow.nodeName = sNodeName;
        certrow.productCode = sProductCode;
        certrow.productVcode = sProductVersion;

        // Action 8 matches nodeName, productCode and productVcode together; a blank node name is
        // turned into a single space first so it matches rows stored the same way.
        certlist = readCertListRow(certrow, 8); // lookup by node name, product code and product version code

        // A null result means either no matching row or a database error, and both are reported as
        // code 7.
        if (null==certlist) return 7; // no license or ANY obstruction..

        // check if used
        int iSeatsUsed=0;
        int iSeatsPaid=0;
        int maxdays=0;
        int dif=0;
        ListIterator li= certlist.listIterator();
        // Only the first matching row is judged; any further rows for the same node and product
        // are ignored.
        if (!li.hasNext()) return 7;
        certrow=(certRow)li.next();

        // If seatsUsed fails to parse, both counters stay 0 and the method falls through to code
        // 7. If only seatMax fails, the parsed seatsUsed is kept.
        try {
            iSeatsUsed=Integer.parseInt(certrow.seatsUsed);
            iSeatsPaid=Integer.parseInt(certrow.seatMax);
        }
        catch (NumberFormatException ee) {
            // illegal format, assume OK
            DebugOutput.log(debugSubsystem, 10, "****** lm *** updateKeyTableList exception, parseInt(seatsUsed)");
        }
        // The return codes follow one pattern: 30 plus the type code means in use, 40 plus the
        // type code means expired. For example, type "2" past its day limit gives 42, and type "7"
        // gives 37. A row with no seats used, or a type code not listed here, gives 7.
        if ( 0 < iSeatsUsed ) {
            // license types 4, 2 and 3 are limited in days
            if (certrow.licenseTypeCode.equalsIgnoreCase("4") || certrow.licenseTypeCode.equalsIgnoreCase("2") || certrow.licenseTypeCode.equalsIgnoreCase("3") ) {
                // The limit is compared in whole days: with daysMax "30", a difference of 30 is
                // still in use and 31 is expired.
                try {                  
                    maxdays=Integer.parseInt(certrow.daysMax);
                    // The elapsed days come from SIMdatedif for this row, not from the stored
                    // daysUsed value.
                    dif=SIMdatedif(certrow);
                    if (dif>maxdays) {
                        if (certrow.licenseTypeCode.equalsIgnoreCase("4")) {
                            return 44; // demo key expired
                        }
                        else if (certrow.licenseTypeCode.equalsIgnoreCase("2")) {
                            return 42; // eval demo expired
                        }
                        else if (certrow.licenseTypeCode.equalsIgnoreCase("3")) {
                            return 43; // eval compliance expired
                        }

                    }
                    else {// within the limit
                        if (certrow.licenseTypeCode.equalsIgnoreCase("4")) {
                            return 34; // demo key in use
                        }
                        else if (certrow.licenseTypeCode.equalsIgnoreCase("2")) {
                            return 32; // eval key in use
                        }
                        else if (certrow.licenseTypeCode.equalsIgnoreCase("3")) {
                            return 33; // eval compliance in use
                        }
                    }
                }
                catch ( NumberFormatException ee ) {
                    // illegal format, no limit found, assume the worst
                    DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: invalid date exception");
                    // An unparsable daysMax cannot show the key is valid, so it is treated the
                    // same as having no key.
                    return 7; // no visible key
                }
            }
            else if (certrow.licenseTypeCode.equalsIgnoreCase("1")) {
                return 31; // no limit work ok
            }
            else if (certrow.licenseTypeCode.equalsIgnoreCase("8")) {
                return 38;
            }
            else if (certrow.licenseTypeCode.equalsIgnoreCase("5")) {
                return 35;
            }
            else if (certrow.licenseTypeCode.equalsIgnoreCase("7")) {
                return 37;
            }
            else if (certrow.licenseTypeCode.equalsIgnoreCase("6")) {
                return 36;
            }

        }

        return 7; // no visible key
    }

    /*************************/
    /*   readCertListRow     */
    /*   Reads the rows of   */
    /*   the certificate     */
    /*   table that match    */
    /*   the search selected */
    /*   by action; null if  */
    /*   none match or on    */
    /*   error               */
    /*************************/

    public List readCertListRow(certRow certrow, int action) {

        // The method makes two round trips: it first runs a COUNT(*) query with the same filter,
        // and it only runs the full select if that count is non-zero.
        Statement myStatement = null;
        Connection myConnection = null;
        String sqlcmd = "";
        Vector certList = new Vector();
        int retval = 0;
        int count = 0;

        DebugOutput.log(debugSubsystem, 20, new StringBuffer()
                .append("****** lm *** readCertListRow, action=")
                .append(action)
                .toString());

        // Blank serial numbers and node names are stored as a single space (see
        // lmWriteCertificate), so an empty search key is mapped the same way or it would never
        // match.
        if (0 == certrow.deviceSN.length()) certrow.deviceSN = " ";
        if (0 == certrow.nodeName.length()) certrow.nodeName = " ";

        // The action numbers select the filter: 0 and 6 read all rows; 1 uses licenseKey; 2 uses
        // nodeName; 3 uses productCode; 4 uses nodeName and licenseKey; 5 uses nodeName and
        // source; 7 uses deviceSN and product; 8 uses nodeName and product; 9 uses deviceKey and
        // product; 10 uses product only. Any other value returns null before the database is
        // touched. The where clauses of the two passes must stay the same.
        if (0 == action)
            sqlcmd = ("select COUNT(*) as CHK from LMCertificateList");
        else if (1 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where licenseKey='")
                    .append(sqlQuoteValue(certrow.licenseKey))
                    .append("'")
                    .toString();
        else if (2 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .toString();
        else if (3 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .toString();
        else if (4 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .append(" and licenseKey='")
                    .append(sqlQuoteValue(certrow.licenseKey))
                    .append("'")
                    .toString();
        else if (5 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .append(" and source=")
                    .append(certrow.source)
                    .toString();
        else if (6 == action)
            sqlcmd = ("select COUNT(*) as CHK from LMCertificateList");
        else if (7 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where deviceSN='")
                    .append(sqlQuoteValue(certrow.deviceSN))
                    .append("'")
                    .append(" and productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else if (8 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .append(" and productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else if (9 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where deviceKey=")
                    .append(certrow.deviceKey)
                    .append(" and productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else if (10 == action)
            sqlcmd = new StringBuffer()
                    .append("select COUNT(*) as CHK from LMCertificateList where productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else
        return null;

        // cnt keeps the CHK value of the last row read. A plain COUNT(*) returns exactly one row.
        int cnt = 0;

        try {
            myConnection = DatabaseManager.getDefaultDatabase()
                    .getConnection("readCertListRow");
            myStatement = myConnection.createStatement();
            ResultSet rs = myStatement.executeQuery(sqlcmd);
      
            while (rs.next()) // could be multiples
            {
                cnt = rs.getInt("CHK");
            }


            rs.close();
            rs = null;
        } catch (SQLException myException) {
            // On any SQL failure the caller gets null, which it cannot tell apart from "no rows".
            myException.printStackTrace();
            DebugOutput.log(debugSubsystem, 10, new StringBuffer()
                    .append("****** lm *** readCertListRow sql exception, count=")
                    .append(cnt)
                    .append(", sqlcmd=")
                    .append(sqlcmd)
                    .toString());
            return null;
        } finally {
            //Make sure the statement is cleaned up!
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException myException) {}
            }
      
            //Make sure the connection is cleaned up!
            if (myConnection != null) {
                try {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                } catch (SQLException myException) {}
            }
        }
    
    
        DebugOutput.log(debugSubsystem, 10, new StringBuffer()
                .append("****** lm *** readCertListRow count=")
                .append(cnt)
                .toString());                      
    
        // if no records found with the current keys
        // get out now
        if (0 == cnt) {
            return null;
        }

        // records exist
        // now get into the loop
    
        if (0 == action)
            sqlcmd = ("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList");
        else if (1 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList where licenseKey='")
                    .append(sqlQuoteValue(certrow.licenseKey))
                    .append("'")
                    .toString();
        else if (2 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .toString();
        else if (3 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .toString();
        else if (4 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .append(" and licenseKey='")
                    .append(sqlQuoteValue(certrow.licenseKey))
                    .append("'")
                    .toString();
        else if (5 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .append(" and source=")
                    .append(certrow.source)
                    .toString();
        else if (6 == action)
            sqlcmd = ("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList");
        else if (7 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where deviceSN='")
                    .append(sqlQuoteValue(certrow.deviceSN))
                    .append("'")
                    .append(" and productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else if (8 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where nodeName='")
                    .append(sqlQuoteValue(certrow.nodeName))
                    .append("'")
                    .append(" and productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else if (9 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where deviceKey=")
                    .append(certrow.deviceKey)
                    .append(" and productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else if (10 == action)
            sqlcmd = new StringBuffer()
                    .append("select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList " +
                    " where productCode='")
                    .append(sqlQuoteValue(certrow.productCode))
                    .append("'")
                    .append(" and productVcode='")
                    .append(sqlQuoteValue(certrow.productVcode))
                    .append("'")
                    .toString();
        else
        return null;

        // This is a new connection from the pool. The first one was released in the finally block
        // above.
        try {
            myConnection = DatabaseManager.getDefaultDatabase()
                    .getConnection("readCertListRow1");
            myStatement = myConnection.createStatement();
            ResultSet row = myStatement.executeQuery(sqlcmd);

            // The list can differ from the earlier count if rows change between the two queries.
            // The returned list is always built from this second pass.
            count= 0;
            while (row.next()) { // could be multiples
   
                certRow entry = new certRow();
                // Every column is trimmed, so the single-space placeholders come back as empty
                // strings in the returned rows.
                entry.deviceType = row.getString("deviceType").trim();
                entry.deviceIP = row.getString("deviceIP").trim();
                entry.deviceSN = row.getString("deviceSN").trim();
                entry.nodeName = row.getString("nodeName").trim();
                entry.licenseKey = row.getString("licenseKey").trim();
                entry.licenseKeyVer = row.getString("licenseKeyVer").trim();
                entry.licenseType = row.getString("licenseType").trim();
                entry.licenseTypeCode = row.getString("licenseTypeCode").trim();
                entry.certificateDate = row.getString("certificateDate").trim();
                entry.certificateVersion = row.getString("certificateVersion").trim();
                entry.certificateSN = row.getString("certificateSN").trim();
                entry.productCode = row.getString("productCode").trim();
                entry.productVcode = row.getString("productVcode").trim();
                entry.productName = row.getString("productName").trim();
                entry.productVersion = row.getString("productVersion").trim();
                // The column is named seatsMax, but the field it fills is named seatMax.
                entry.seatMax = row.getString("seatsMax").trim();
                entry.seatsUsed = row.getString("seatsUsed").trim();
                entry.daysMax = row.getString("daysMax").trim();
                entry.daysUsed = row.getString("daysUsed").trim();
                entry.status = row.getString("status").trim();
                entry.collectDate = row.getString("collectDate").trim();

                certList.add(entry);
                count++;
            }

            row.close();
            row = null;
        } catch (SQLException myException) {
            myException.printStackTrace();
            DebugOutput.log(debugSubsystem, 10, new StringBuffer()
                    .append("****** lm *** readCertListRow sql exception1, count=")
                    .append(count)
                    .append(", sqlcmd=")
                    .append(sqlcmd)
                    .toString());
            return null;
        } finally {
            //Make sure the statement is cleaned up!
            if (myStatement != null) {
                try {
                    myStatement.close();
                } catch (SQLException myException) {}
            }
      
            //Make sure the connection is cleaned up!
            if (myConnection != null) {
                try {
                    DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                } catch (SQLException myException) {}
            }
        }
      
        DebugOutput.log(debugSubsystem, 20, new StringBuffer()
                .append("****** lm *** readCertListRow complete, count=")
                .append(count)
                .toString());
      
        return certList;
      
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal.
    private static String sqlQuoteValue(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("'", "''");
    }

    /* *********************** */
    /*     WriteCertificate    */
    /*                         */
    /* *********************** */
      
    public int lmWriteCertificate(certRow certrow) {
        //Check passed element
        if (null==certrow) {
            // Code 8 means the row is missing or a required product field is empty. Code 5 means
            // the license key or the license type code is missing.
            return 8;
        }

        // key elements
        certrow.deviceKey = 0;
        if ( null==certrow.deviceType || 0==certrow.deviceType.length()) certrow.deviceType = "";
        if ( null==certrow.deviceIP   || 0==certrow.deviceIP.length()  ) certrow.deviceIP   = "";
        // Blank serial numbers and node names are stored as a single space, matching the padding
        // in readCertListRow.
        if ( null==certrow.deviceSN   || 0==certrow.deviceSN.length()  ) certrow.deviceSN = " ";
        if ( null==certrow.nodeName   || 0==certrow.nodeName.length()  ) certrow.nodeName = " ";
    
        // at least the license key needs to be there
        if (null==certrow.licenseKey|| 0==certrow.licenseKey.length()) {
            return 5;
        }

        // license information
        if (null==certrow.licenseKeyVer|| 0==certrow.licenseKeyVer.length()) certrow.licenseKeyVer = "";
        if ( null==certrow.licenseTypeCode|| 0==certrow.licenseTypeCode.length()) {
            return 5;
        }
    
        // cert information
        if (null==certrow.certificateDate|| 0==certrow.certificateDate.length()) certrow.certificateDate = lmGetToday();
        if (null==certrow.certificateVersion|| 0==certrow.certificateVersion.length()) certrow.certificateVersion = "1";
        if (null==certrow.certificateSN|| 0==certrow.certificateSN.length()) certrow.certificateSN = " ";
    
        // product info
        if ( null==certrow.productCode|| 0==certrow.productCode.length()) {
            return 8;
        }
        if ( null==certrow.productVcode|| 0==certrow.productVcode.length()) {
            return 8;
        }
        if ( null==certrow.productName|| 0==certrow.productName.length()) {
            return 8;
        }

        if ( null==certrow.productVersion|| 0==certrow.productVersion.length()) certrow.productVersion = "no version";
        // Missing counters default to one seat covered, one seat used and no day limit.
        if ( null==certrow.seatMax|| 0==certrow.seatMax.length()) certrow.seatMax = "1";
        if ( null==certrow.seatsUsed|| 0==certrow.seatsUsed.length()) certrow.seatsUsed = "1";
        if ( null==certrow.daysMax|| 0==certrow.daysMax.length()) certrow.daysMax = "0";
        if ( null==certrow.daysUsed|| 0==certrow.daysUsed.length()) certrow.daysUsed = "0";

        // collect date, info
        if ( null==certrow.collectDate|| 0==certrow.collectDate.length()) certrow.collectDate = lmGetToday();

        // certificate source
        if ( 0 > certrow.source || certrow.source > 5) certrow.source = 0;

        // status
        if ( null==certrow.status|| 0==certrow.status.length()) certrow.status = "";
        // The checks above only fill in defaults or reject the row. The actual insert or update
        // happens in processcertrow.
        return (processcertrow(certrow));
    }

    /**************************************/
    /* Handle incoming certificate from   */
    /* a partner                          */
    /**************************************/
    public int lmProcessCertificate(Certificate cert) {
        DebugOutput.log(debugSubsystem, 20, new StringBuffer()
                .append("****** lm *** lmProcessCertificate from partner, node=")
                .append(cert.getNodeName())
                .toString());
        
        MxNode theDevice=null;
        
        certRow certrow=new certRow();
        
        // These device fields start blank; they are filled only if the node lookup below finds a
        // device.
        certrow.deviceKey = -1;
        certrow.deviceType = ""; // device type
        certrow.deviceIP = ""; // this device or real device if not discovered
        certrow.deviceSN = " ";
    
        
        // look up device in the node list
        if ( null!=certrow.nodeName && 0!=certrow.nodeName.length() ) {
  
            try {
                // A failed lookup is only logged, and the certificate is still processed without
                // device data.
                theDevice = MxNodeController.getDefaultControllerNoEx()
                        .getNodeByNodeOrHostName(certrow.nodeName);
            } catch (MxException ex) {
                DebugOutput.log(debugSubsystem, 10, "****** lm *** lmProcessCertificate, device lookup exception, host not knonw.");
            }
        
            if (theDevice != null) {

                // Each device field is read in its own try block, so one failing getter blanks
                // only its own field.
                try {
                    certrow.deviceKey = theDevice.getDeviceKey();
                    certrow.nodeName = theDevice.getNameString();
                } catch (Exception ex08) {
                    certrow.deviceKey = -1;
                    certrow.nodeName = " ";
                }

                try {
                    certrow.deviceIP = theDevice.getWorkingAddress().trim();
                } catch (Exception ex08c) {
                    certrow.deviceIP = "";
                }

                try {
                    certrow.deviceType = theDevice.getDeviceType().trim();
                } catch (Exception ex08a) {
                    certrow.deviceType = "";
                }

                try {
                    certrow.deviceSN = theDevice.getSerialNumber().trim();
                } catch (Exception ex08b) {
                    certrow.deviceSN = " ";
                }
            }
        }
        // Whatever name and serial number the lookup set, the values from the partner certificate
        // replace them here.
        certrow.nodeName = cert.getNodeName().trim();
        certrow.deviceSN = cert.getNodeSN().trim();

        // cert elements
        certrow.licenseKey = cert.getLicenseKey().trim(); // license key
        certrow.licenseKeyVer = cert.getLicenseKeyVer().trim(); // license key version
        certrow.licenseType = cert.getLicType(); // license type (i18n)
        certrow.licenseTypeCode = cert.getLicenseTypeCode();
        // Both the issue date and the collect date are set to the day of arrival, not to dates
        // sent by the partner.
        certrow.certificateDate = lmGetToday(); // certinfo: certificate issue date
        certrow.certificateVersion = "1"; // certinfo: certificate version
        certrow.certificateSN = " "; // certinfo: certificate serial number
    
        // product info
        certrow.productCode = cert.getProductCode(); // product code
        certrow.productVcode = cert.getProductVcode(); // product version code
        certrow.productName = cert.getProductName(); // product name
        certrow.productVersion = cert.getProductVersion(); // product version

        // counters
        certrow.seatMax = cert.getSeatsMax(); // units covered
        certrow.seatsUsed = cert.getSeatsUsed(); // units used
        certrow.daysMax = cert.getDaysMax(); // max. days allowed
        certrow.daysUsed = cert.getDaysUsed(); // days used to date
        // status
        certrow.status = cert.getStatus(); // current status as reported by the device
        certrow.collectDate = lmGetToday(); // date of last collection process
        // Source 5 marks the row as received from a partner. readCertListRow action 5 can select
        // rows by this value.
        certrow.source = 5; // incoming from a partner
        
        return(processcertrow(certrow));
    }

// $
//      Method Name: 
//      saveTokenizedCertRow
// $
/**
 *  This method will parse a license certificate and 
 *  insert the records for a node that is previously 
 *  collect.
 *
 * @param nodeName   node's nodeName.
 * @param sCert      one license certificate, 13 fields separated by '|'.
 * @return
 * <pre class="code-example">
 *
 *	0	 successful.
 *  11 the certificate does not hold 13 fields
 *  otherwise the code returned by sRegisterProduct
 *
 * </pre>
 */
public int saveTokenizedCertRow(String nodeName, String sCert ) {

   Statement myStatement = null; 
   Connection myConnection = null;
   int status  = 0; 

   // split the certificate into its fields
   StringTokenizer cs;
   cs = new StringTokenizer(sCert,"|");
   // The check needs exactly 13 '|'-separated fields; StringTokenizer merges adjacent separators,
   // so an empty field lowers the count and the certificate is rejected with 11.
   if (13 != cs.countTokens()) {
      	return 11;
   }
 		certRow certrow = new certRow();
        certrow.nodeName = nodeName.trim();
	  // Token 2, the product family code
      certrow.productCode = cs.nextToken().trim();
      // Product family code "900" also sets the license type code to "900"; other codes leave it
      // empty.
      if (certrow.productCode.equals("900"))
        certrow.licenseTypeCode= "900"; 
      // Token 3, the product version code 
      certrow.productVcode  = cs.nextToken().trim();
      // skip 4
      cs.nextToken().trim();
      // Token 5, the product family name
      certrow.productName  = cs.nextToken().trim();
      //  Token 6, product version.   
		certrow.productVersion = cs.nextToken().trim();
		// skip 7 
        cs.nextToken().trim();
        //  Token 8, certificate version 
        certrow.certificateVersion = cs.nextToken().trim();
        // Token 9, license key and version code 
        certrow.licenseKey = cs.nextToken().trim();
        // skip 10 
        cs.nextToken().trim();
        //  Token 11, certificate serial number; only a 12 character one is kept.
        certrow.certificateSN  = cs.nextToken().trim();
        // Only a serial number of exactly 12 characters is kept; any other length becomes a single
        // space, which later counts as "no serial number" in the host comparison.
        if (12 == certrow.certificateSN.length()) {
        	certrow.certificateSN = certrow.certificateSN.substring(0);
		} else {
        	certrow.certificateSN = " ";
        }
		// max seats are not in the certificate
        certrow.seatMax = "0";
        //  Token 12, seats used 
        certrow.seatsUsed    = cs.nextToken().trim();
		certrow.daysMax = "0";
		certrow.daysUsed = "0";
		// Token 13, certificate date
        certrow.certificateDate  = cs.nextToken().trim();
        // The raw date code goes through convertCertDate, so a non-numeric code is stored as "0"
        // and codes above 32 are reduced by 32.
        certrow.certificateDate  = convertCertDate(certrow.certificateDate);
        // The last field is the collection status; only "0" counts as a good key further down.
        certrow.status      = cs.nextToken().trim();
        // Source 2 marks rows built from a collected certificate.
        certrow.source      = 2; 
        certrow.collectDate = lmGetToday();
		certrow.deviceKey = -1; 
		certrow.deviceIP  = "";
		certrow.deviceType ="";
		certrow.deviceSN = " ";


	   MxNode theDevice = null;	  
       try
       {
         // The lookup may return null or throw; in both cases the row keeps the empty device
         // fields set above.
         theDevice =  
         			MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);
       }
       catch(MxException ex)
       {
         DebugOutput.log(debugSubsystem, 10, "****** lm *** saveTokenizedCertRow, device lookup exception, host not knonw.");
       }	
		if( theDevice  != null )	
		{
          // Each device attribute is read in its own try so that one failing getter only resets
          // its own field and the others are still filled in.
          try{
            certrow.deviceKey = theDevice.getDeviceKey();
	        certrow.nodeName = theDevice.getNameString();
          }catch (Exception ex) {
	      	certrow.deviceKey = -1;
	      	certrow.nodeName = " ";
          }	
          try{
          	certrow.deviceIP = theDevice.getWorkingAddress().trim();
          }catch (Exception ex) {
	      	certrow.deviceIP = "";
          }
	      try{
			certrow.deviceType = theDevice.getDeviceType().trim();
          }catch (Exception ex) {
	      	certrow.deviceType = "";
          }
	      try{
			certrow.deviceSN = theDevice.getSerialNumber().trim();
          }catch (Exception ex) {
	      	certrow.deviceSN = " ";
          }
         }
        
        
///////////////////////  all data are ready, check the key 
        if (certrow.certificateSN.trim().equals("no SSN")) {
			certrow.certificateSN = " ";
        }
        
        DebugOutput.log(debugSubsystem, 20, "****** lm *** collectKeys '"+certrow.deviceSN+"' '"+certrow.certificateSN+"'");

        String displayStatus = "0";
        if (certrow.status.equals("0")) 
          {
             displayStatus = getResString("MSG_COLLECTKEY_00","Key collected successfully.");
             certrow.status = displayStatus; 
        	 // The host is compared only when both serial numbers are present; a blank on either
        	 // side leaves the status as collected successfully.
        	 if (0 != certrow.certificateSN.trim().length() && 0 != certrow.deviceSN.trim().length()) {
                    if ( !certrow.certificateSN.trim().equals(certrow.deviceSN.trim())) 
                    {
                      // displayStatus gets the red-flagged text for the status list, while
                      // certrow.status keeps the plain localized text that is stored.
                      displayStatus = redFlag("STATUS_BAD_HOST","Wrong Host Equipment.");
                      certrow.status = getResString("STATUS_BAD_HOST","Wrong Host Equipment.");
                    }
          	 }
          } else {
                  displayStatus = redFlag("STATUS_INVALID","Invalid license certificate.");
                  certrow.status = getResString("STATUS_INVALID","Invalid license certificate.");
               }  
      	  
      
      // The row is processed before the lists are filled; a zero result shows the success message
      // even if the certificate was flagged above.
      status = processcertrow(certrow);

      // The three lists grow together, one entry per certificate, so entries at the same index
      // belong to the same key.
      keyList.add(certrow.licenseKey);
      productList.add(certrow.productName);	
      if (0 == status) 
         { statusList.add(getResString("MSG_COLLECTKEY_00","Key collected successfully."));     
      	 		
      	 } else { statusList.add(displayStatus);}
      				
      
      int retcode = sRegisterProduct(certrow.productCode, certrow.productVcode, 
      						certrow.productName, certrow.productVersion);
	  // sRegisterProduct returning 12 counts as success here; any other code is passed back to the
	  // caller, even after the row was processed.
	  if (retcode != 12)
	    return retcode; 
  	      
      return 0;

   }

 // end of saveTokenizedCertRow



// $
//      Method Name: convertCertDate
// $
/**
 *<p>
 * Convert the certificate date code; codes above 32 are reduced by 32.
 * @param sdatecode    string of datecode. 
 *
 * @return String   the converted date code, "0" if it is not a number
 * 
 */
public String convertCertDate(String sdatecode) 
 	{
  	// A code that does not parse stays 0, so "abc" gives "0".
  	int idatecode=0;
	try {        
	   	idatecode = Integer.parseInt(sdatecode);
    } catch ( NumberFormatException e) { 
    }
  
    // Values above 32 are reduced by 32, e.g. "45" gives "13" and "32" stays "32".
    if (idatecode > 32) {
    	idatecode = idatecode - 32;
    } 	
	
	return Integer.toString( idatecode) ;
 	}

// $
//      Method Name: decodePName
// $
/**
 *  This method reads the LMProductNameList table and decodes
 *  the product code into a readable product name. 
 *
 * @param sPCode    a product code with leading zeros.
 * @return String localized Product Name, or "Not Registered(xxx)"
 */
public String decodePName(String sPCode) {
		String sMethodName = "lmdecodepname" ;
       	Statement myStatement = null; 
       	Connection myConnection = null;
   		
        String sPName = "";
       	int iCount =0;
		String sqlcmd = "";
        sPCode = sPCode.trim();
        // This default is returned when the code is not a number, is zero, has no row, or the
        // query fails, e.g. "007" with no row gives "Not Registered(7)".
        sPName = getResString("MSG_UNREG", "Not Registered")  +"("+ sPCode+")" ;
  	  	
        DebugOutput.log(debugSubsystem, 20, "****** lm *** decodePName pcode='"+sPCode+"'");
		int iPNindex=0;
		try {        
		   	iPNindex = Integer.parseInt(sPCode);
	    } catch ( NumberFormatException e) { 
			DebugOutput.log(debugSubsystem, 10, "****** lm *** decodePName exception, parseInt invalid pcode");
			iPNindex=0;
        }
 		// Zero is never looked up; non-numeric codes also end here because they parse to 0.
 		if ( 0 == iPNindex ) {
	       return sPName;
	    }

        sqlcmd = "select productName "
        		+" from LMProductNameList"
        		+" where nameIndex='" + iPNindex + "' ";
      try
         {
       	myConnection = DatabaseManager.getDefaultDatabase().getConnection(sMethodName);
       	myStatement  = myConnection.createStatement();
 		// Read the product name list 
          ResultSet rs = myStatement.executeQuery(sqlcmd);

// 		  retrieve the product name
          while (rs.next())
          {
            sPName = rs.getString("productName");
            iCount = iCount + 1;
           }// while (rs.next())

         rs.close();
         rs = null ; 

      }
      catch ( SQLException myException)
      {
		 DebugOutput.log(debugSubsystem, 10, "****** lm *** "+sMethodName+" sql exception, sqlcmd="+sqlcmd);  
         // The finally block still closes the statement and releases the connection before this
         // value is returned.
         return sPName;
      }
      finally
      {
         if (myStatement != null)
         {
            try
            {
               myStatement.close();
            }
            catch ( SQLException myException){}
         }

         // Don't forget to return that connection!
         if (myConnection != null)
         {
            try
            {
               DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch ( SQLException myException){}
         }
      }
      //  Localized the Product name.
      sPName = getResString(sPName.trim(),sPName.trim()); 
       DebugOutput.log(debugSubsystem, 20, "****** lm *** decodePName pname='"+sPName+"'");
      return sPName.trim();
	
	}

// end of the decodePName

/**
 * Returns the keyDispose value of the product in LMProductNameList; 0 when the code is not a
 * positive number, has no row, or the query fails.
 */
public int getProductMgmtCode(String sPCode) {
		
		String sMethodName = "lmgetProductMgmtCode" ;
       	Statement myStatement = null; 
       	Connection myConnection = null;
   		
        int iPmgmt = 0;		
		String sqlcmd = "";
        sPCode = sPCode.trim();
  	  	
        DebugOutput.log(debugSubsystem, 20, "****** lm *** getProductMgmtCode, pcode='"+sPCode+"'");
		int iPNindex=0;
		try {        
		   	iPNindex = Integer.parseInt(sPCode);
	    } catch ( NumberFormatException e) { 
			DebugOutput.log(debugSubsystem, 10, "****** lm *** getProductMgmtCode exception, parseInt(sPCode)");  
			iPNindex=0;
        }
 		if ( 0 == iPNindex ) {
	       return iPmgmt;
	    }

        sqlcmd = "select keyDispose "
        		+" from LMProductNameList"
        		+" where nameIndex='" + iPNindex + "' ";
      try
         {
       	myConnection = DatabaseManager.getDefaultDatabase().getConnection(sMethodName);
       	myStatement  = myConnection.createStatement();
 		// Read the product name list 
          ResultSet rs = myStatement.executeQuery(sqlcmd);

// 		  retrieve the key disposition code
          while (rs.next())
          {
            // When several rows match, the last one wins.
            iPmgmt = rs.getInt("keyDispose");
           }// while (rs.next())

         rs.close();
         rs = null ; 

      }
      catch ( SQLException myException)
      {
		 DebugOutput.log(debugSubsystem, 10, "****** lm *** getProductMgmtCode sql exception, sqlcmd="+sqlcmd); 		 
         return 0;
      }
      finally
      {
         if (myStatement != null)
         {
            try
            {
               myStatement.close();
            }
            catch ( SQLException myException){}
         }

         // Don't forget to return that connection!
         if (myConnection != null)
         {
            try
            {
               DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
            }
            catch ( SQLException myException){}
         }
      }
      DebugOutput.log(debugSubsystem, 20, "****** lm *** getProductMgmtCode, pmgmtcode='"+iPmgmt+"'");  		 
       
      return iPmgmt;
	
	}

// end of the getProductMgmtCode




/**
 * Returns the localized license type name from LMLicenseTypeList; null gives "Unknown".
 */
public String decodeLicType(String sLicTypeCode) {
	String sMethodName = "lmdecodelictype" ;

   	Statement myStatement = null; 
   	Connection myConnection = null;
		
	String sqlcmd = "";
	
	DebugOutput.log(debugSubsystem, 20, "****** lm *** decodeLicType '"+sLicTypeCode+"'");				
	int iLicIndex=0;
	if (null == sLicTypeCode ) {
      return getResString("MSG_UNKNOWN","Unknown"); 
	}
    sLicTypeCode = sLicTypeCode.trim();
	try {        
	   	iLicIndex = Integer.parseInt(sLicTypeCode);
    } catch ( NumberFormatException e) {
	    DebugOutput.log(debugSubsystem, 10, "****** lm *** decodeLicType exception, parseInt(sLicType) sLicType='"+sLicTypeCode+"'");			    
		// A non-numeric code queries index 0 and, without a row, falls back to the text "License
		// Type ".
		sLicTypeCode = "";	
    }
	// This text is the fallback when no row matches, e.g. "3" gives "License Type 3".
	sLicTypeCode = "License Type "+sLicTypeCode;

    sqlcmd = "select licenseType "
    		+"from LMLicenseTypeList"
    		+" where lictypIndex='" + iLicIndex + "' ";

   try
   {
   	myConnection = DatabaseManager.getDefaultDatabase().getConnection(sMethodName);
   	myStatement  = myConnection.createStatement();
	// Read the licenseType table 
         ResultSet rs = myStatement.executeQuery(sqlcmd);

	 //  retrieve the license type name
      while (rs.next())
      {
       	sLicTypeCode = rs.getString("licenseType");
      }// while (rs.next())

     rs.close();
     rs = null ; 

   }
   catch ( SQLException myException)
   {
		DebugOutput.log(debugSubsystem, 10, "****** lm *** decodeLicType sql exception, sqlcmd="+sqlcmd); 
     return sLicTypeCode;
   }
   finally
   {
     if (myStatement != null)
     {
        try
        {
           myStatement.close();
        }
        catch ( SQLException myException){}
     }

     // Don't forget to return that connection!
     if (myConnection != null)
     {
        try
        {
           DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        }
        catch ( SQLException myException){}
     }
   }
	// The name is used as a resource key and falls back to itself when no translation exists.
	sLicTypeCode = getResString(sLicTypeCode.trim(),sLicTypeCode.trim());
 
	return sLicTypeCode.trim();
	
	}

// end of the decodeLicType




// $
//      Method Name: sLicenseNodeTwo
// $
/**
 *  Licenses a node, trying the client product first for desktops,
 *  portables and workstations and then the regular product.
 *
 * @param nodeName  The node name 
 * @return 
 * <pre class="code-example">
 *
 *	8, invalid node name
 *	7, no license was assigned
 *	otherwise the code returned by sLicenseNode
 * </pre>
 */
public int sLicenseNodeTwo(String nodeName) 
{


 DebugOutput.log(debugSubsystem, 50, "****** lm *** sLicenseNodeTwo, "+nodeName);

 
	if ( null == nodeName || 0 == nodeName.length() ) {
 	   DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNodeTwo, nodeName invalid");
 		return 8;
 	}
	
	MxNode theDevice = null;
	String  sdeviceType = "";	  
	      try
	       {
	      		theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);
	       }
	       catch(MxException ex)
	       {
	       	DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNodeTwo, device lookup exception, host not known.");
	       }	
			if( theDevice  != null )	
			{
	          try{
	          	sdeviceType = theDevice.getDeviceType().trim();
	          }catch (Exception ex) {
		      	sdeviceType = "";
	          }
	         }

			// Desktops, portables and workstations try the client product first, but only while
			// avail2 is not "0"; a result of 7 falls through to the regular product.
			if ( (sdeviceType.equalsIgnoreCase("Desktop")  
				 	|| sdeviceType.equalsIgnoreCase("Portable") 
				 	|| sdeviceType.equalsIgnoreCase("Workstation") )  
					&& !avail2.equalsIgnoreCase("0") ) {
		
				// process client license
				int ret = sLicenseNode(nodeName, getSGUID2(), getPNameCode2(), getPVerCode2(), getPName2(), getPVersion2(), getRSeats2(), getPDisp2(), getPLock2(), getPKeyType2());
				if ( 7 != ret ) {
		        		return ret;
			     }
			     DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNodeTwo, desktop, failed client license."); 		
			}
			// The regular product is tried only while avail is not "0", so it must be set by
			// sLicenseAccountTwo beforehand.
			if ( !avail.equalsIgnoreCase("0") ) {
				// process regular license
				int ret = sLicenseNode(nodeName, getSGUID(), getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), getPDisp(), getPLock(), getPKeyType());
				if ( 7 != ret ) {
					return ret;
				}
		     }
			   
			// 7 also results when the node cannot be found and no regular seats are free.
			return 7;
		      
}

// @
//      Method Name: sLicenseAccountTwo
// $
/**
 *
 *  Reads the license accounts of the regular and the client product
 *  and sets the number of free seats of each.
 *
 * @return 0
 */
public int sLicenseAccountTwo()
{

   String  nameCode;
   String 	verCode ;

	String[] Status = null;

	int owned   = 0;
	int used    = 0;
	int free =0;

		nameCode = getPNameCode();
		verCode = getPVerCode();
		
		String[] ret = sLicenseAccount(nameCode, verCode);
		
		try {
			// Key type "1" reads the totals from fields 8 and 9; other types add fields 4 and 2
			// for owned and fields 5 and 3 for used.
			if ( "1".equals(getPKeyType()) ) {
			 	owned = Integer.parseInt(ret[8].trim());
				used  = Integer.parseInt(ret[9].trim());
			} else {		
			 	owned = Integer.parseInt(ret[4].trim()) + Integer.parseInt(ret[2].trim());
				used  = Integer.parseInt(ret[5].trim()) + Integer.parseInt(ret[3].trim());
			}
			// Field 10 equal to "1" means unlimited seats, shown as "99999".
			if (ret[10].equalsIgnoreCase("1")) {
					avail="99999".trim();
			} else {
				free = owned - used;
				
				// A negative balance, when more seats are used than owned, is shown as "0".
				if ( free <= 0 ) {
					setAvail("0".trim());
					
				} else {
					setAvail(Integer.toString(free));		
				}
			}
		} catch ( NumberFormatException e) { 
			setAvail("0".trim());
			setAvailAll("0".trim());
		}
		
											
		nameCode = getPNameCode2();
		verCode = getPVerCode2();
		
		ret = sLicenseAccount(nameCode, verCode);
		
		try {
			 
			// The client product branch checks the key type of the regular product, getPKeyType,
			// not getPKeyType2.
			if ( "1".equals(getPKeyType()) ) {
			 	owned = Integer.parseInt(ret[8].trim());
				used  = Integer.parseInt(ret[9].trim());
			} else {						
			 	owned = Integer.parseInt(ret[4].trim()) + Integer.parseInt(ret[2].trim());
				used  = Integer.parseInt(ret[5].trim()) + Integer.parseInt(ret[3].trim());
			} 
			free = owned - used; 					
			
			if (ret[10].equalsIgnoreCase("1")) {
				setAvail2("99999");
			} else {
				free = owned - used;
				if ( free <= 0 ) {
					setAvail2("0".trim());					
				} else {
					setAvail2(Integer.toString(free));		
				}
			}
			
			
		} catch ( NumberFormatException e) { 
			setAvail2("0".trim());
			setAvailAll2("0".trim());
		}
		
		return 0;			

}

    public String[] sLicenseAccount(String sPcode, String sPver) {
        DebugOutput.log(debugSubsystem, 50, "****** lm *** licenseAccount " + sPcode + " " + sPver);
        String[] ret = new String[12];
        List certList = new Vector();
        certRow certrow = new certRow();
        fullKey keydetail = new fullKey();
        int FFQLused = 0, FFQLavail = 0, Paidused = 0, Paidavail = 0, EVALused = 0, EVALavail = 0, SLpaid = 0;
        int iSeatsP = 0, iSeatsU = 0, iPcode1 = 0, iPcode2 = 0, iPcode3 = 0, iPver1 = 0, iPver2 = 0, iPver3 = 0, iPverIn = 0, iPcodeIn = 0;
        int temp = 0, errcnt = 0, listcnt = 0, isLicensed = 1;

        ret[0] = "0";
        ret[1] = "1";
        ret[4] = "0";
        ret[5] = "0";
        ret[6] = "0";
        ret[7] = "0";
        ret[8] = "0";
        ret[9] = "0";
        ret[10] = "0";
        // Empty product code or version, or a product code of "0", returns at once with ret[0] =
        // "1" (error) and ret[1] = "1"; slots 2, 3 and 11 stay null on this path, so callers must
        // not read them unchecked.
        if (0 == sPcode.length() || 0 == sPver.length() || sPcode.equalsIgnoreCase("0")) {
            ret[0] = "1";
            return ret;
        }

        try {
            iPcodeIn = Integer.parseInt(sPcode.trim());
            iPverIn = Integer.parseInt(sPver.trim());
        } catch (NumberFormatException e) {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount req PCode, PVer parseint exception");
            temp = 0;
            errcnt = 1;
        }

        certrow.productCode = sPcode;
        certrow.productVcode = sPver;
        certList = readCertListRow(certrow, 3);
        if (null == certList) {
            // A null certificate list returns the defaults with ret[0] = "0", unlike the
            // empty-list case below, which sets the error flag; slots 2, 3 and 11 are still null
            // here.
            return ret;
        }

        String hashKey = "";
        Hashtable hash = new Hashtable(200);
        ListIterator li = certList.listIterator();
        int i = 0;
        while (li.hasNext()) {
            certrow = (certRow) li.next();
            DebugOutput.log(debugSubsystem, 50, "****** lm *** licenseAccount, process key " + certrow.licenseKey + " " + certrow.seatMax + " " + certrow.seatsUsed);
            int iPVerCode = 0;
            try {
                iPVerCode = Integer.parseInt(certrow.productVcode);
            } catch (NumberFormatException e) {
                DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount record PVerCode parseint exception");
            }

            // Only certificates whose product version code is at least the requested one are
            // counted; a record whose version fails to parse counts as version 0 and so matches
            // only a request of 0 or less.
            if (iPverIn <= iPVerCode) {

                keydetail.licenseKey = certrow.licenseKey;
                if (0 == decodeKey(keydetail)) {
                    hashKey = certrow.licenseKey;
                    // Seats permitted are added once per distinct license key, but seats used
                    // (below) are added for every matching row, so a key seen on several rows
                    // contributes its capacity once and its usage each time.
                    if (!hash.containsKey(hashKey)) {
                        listcnt++;
                        hash.put(hashKey, hashKey);

                        try {
                            // On a parse failure iSeatsP keeps the value from the previous key, so
                            // that earlier count is added again for this one.
                            iSeatsP = Integer.parseInt(keydetail.seatsPermitted.trim());
                        } catch (NumberFormatException e) {
                            DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount seats permitted parseint exception");
                            temp = 0;
                            errcnt = 1;
                        }
                        if (keydetail.licenseTypeCode.equalsIgnoreCase("7")) {
                            FFQLavail += iSeatsP;
                        } else if ((keydetail.licenseTypeCode.equalsIgnoreCase("1")) || (keydetail.licenseTypeCode.equalsIgnoreCase("5"))) {
                            Paidavail += iSeatsP;
                        } else if (keydetail.licenseTypeCode.equalsIgnoreCase("8")) {
                            try {
                                int days = Integer.parseInt(keydetail.daysPermitted);
                                int daysUsed = SIMdatedif(certrow);
                                // For type 8, a seat count of 0 means unlimited seats; the key
                                // counts only while days permitted exceeds days used. iSeatsU here
                                // still holds the previous row's usage, since this row's is parsed
                                // further down.
                                if (((0 == iSeatsP) || (iSeatsP > iSeatsU)) && (days > daysUsed)) {
                                    Paidavail += iSeatsP;
                                    if (0 == iSeatsP)
                                    {
                                        SLpaid = 1;
                                    }
                                }
                            } catch (NumberFormatException e) {
                                DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount exception, parseInt(days, daysUsed)");
                            }
                        } else if (keydetail.licenseTypeCode.equalsIgnoreCase("6")) {
                            EVALavail += iSeatsP;
                        } else if (keydetail.licenseTypeCode.equalsIgnoreCase("4")) {
                            EVALavail += iSeatsP;
                        } else if ((keydetail.licenseTypeCode.equalsIgnoreCase("2")) || (keydetail.licenseTypeCode.equalsIgnoreCase("3")))
                        {
                            try {
                                int days = Integer.parseInt(keydetail.daysPermitted);
                                int daysUsed = SIMdatedif(certrow);
                                DebugOutput.log(debugSubsystem, 50, "****** lm *** licenseAccount beta days, daysused " + days + ", " + daysUsed);

                                // Types 2 and 3 add no capacity; while inside the permitted days
                                // they only set the unlimited flag SLpaid, which is reported in
                                // ret[10].
                                if (days > daysUsed) {
                                    SLpaid = 1;
                                    DebugOutput.log(debugSubsystem, 50, "****** lm *** licenseAccount SLpaid set");
                                }
                            } catch (NumberFormatException e) {
                                DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount exception, parseIntdemo(days, daysUsed)");
                            }
                        }

                    }

                    // Runs for every decoded row, including duplicate keys. On a parse failure
                    // iSeatsU keeps the previous row's value.
                    try {
                        iSeatsU = Integer.parseInt(certrow.seatsUsed.trim());
                    } catch (NumberFormatException e) {
                        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount seats used parseint exception");
                        temp = 0;
                        errcnt = 1;
                    }

                    // The type branches below use keydetail from this row's decodeKey call, so
                    // usage is booked under the same type as the capacity above.
                    if (keydetail.licenseTypeCode.equalsIgnoreCase("7")) {
                        FFQLused += iSeatsU;
                    } else if ((keydetail.licenseTypeCode.equalsIgnoreCase("1")) || (keydetail.licenseTypeCode.equalsIgnoreCase("5"))) {
                        Paidused += iSeatsU;
                    } else if (keydetail.licenseTypeCode.equalsIgnoreCase("8")) {
                        try {
                            // Usage for type 8 counts only when seats are unlimited (0) or within
                            // the permitted count, using iSeatsP from the last key that was newly
                            // added to the table.
                            if ((0 == iSeatsP) || (iSeatsP >= iSeatsU)) {
                                Paidused += iSeatsU;
                            }
                        } catch (NumberFormatException e) {
                            DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount exception, parseInt(days, daysUsed)");
                        }
                    } else if (keydetail.licenseTypeCode.equalsIgnoreCase("6")) {
                        EVALused += iSeatsU;
                    } else if (keydetail.licenseTypeCode.equalsIgnoreCase("4")) {
                        EVALused += iSeatsU;
                    } else if ((keydetail.licenseTypeCode.equalsIgnoreCase("2")) || (keydetail.licenseTypeCode.equalsIgnoreCase("3")))
                    {
                        EVALused += iSeatsU;
                    }
                }
                DebugOutput.log(debugSubsystem, 50, "****** lm *** licenseAccount paid,used: " + iSeatsP + ", " + iSeatsU);
            }
            i++;
        }

        // No distinct decoded key within range is reported as an error in ret[0], even if no parse
        // failed.
        if (0 == listcnt) {
            errcnt = 1;
        }
        // Result layout: [0] error flag, [1] licensed flag (always "1"), [2]/[3] type 7
        // capacity/usage, [4]/[5] types 1, 5, 8 capacity/usage, [6]/[7] types 4, 6 capacity and
        // types 2, 3, 4, 6 usage, [8] total capacity, [9] total usage, [10] unlimited flag. [11]
        // is never set.
        ret[0] = Integer.toString(errcnt);
        ret[2] = Integer.toString(FFQLavail);
        ret[3] = Integer.toString(FFQLused);
        ret[4] = Integer.toString(Paidavail);
        ret[5] = Integer.toString(Paidused);
        ret[6] = Integer.toString(EVALavail);
        ret[7] = Integer.toString(EVALused);
        // Example: 5 type-7 seats, 10 type-1 seats and 2 type-6 seats give ret[8] = "17".
        int legal = Paidavail+FFQLavail+EVALavail;
        ret[8] = Integer.toString(legal);
        int used = Paidused+FFQLused+EVALused;
        ret[9] = Integer.toString(used);
        DebugOutput.log(debugSubsystem, 10,"****** lm *** licenseAccount license status: used " + used + ", legal " + legal); 
        ret[10] = Integer.toString(SLpaid);
        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount SLpaid="+SLpaid);

        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount license used: " + ret[0]);
        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount FFQL bought,used: " + ret[2] + " , " + ret[3]);
        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount PAID bought,used: " + ret[4] + " , " + ret[5]);
        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount EVAL license owned,used: " + ret[6] + " , " + ret[7]);
        DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount bought,used: " + ret[8] + " , " + ret[9]);
        if (1==SLpaid)
            DebugOutput.log(debugSubsystem, 10, "****** lm *** licenseAccount, unlimited seats ");
        ret[1] = Integer.toString(isLicensed);
        return ret;

    }

    /**
     * Only ret[0] is set, always to "1"; ret[1] stays null.
     */
    public String[] blueLightLicense(String nodeName) {
        String[] ret = new String[2];
        ret[0] = "1";

        return ret;
    }

    /**
     * Nodes of type Desktop, Portable or Workstation are checked first against the second product
     * codes. If that gives none of the listed licensed or demo states, they fall through to the
     * same check as every other node, using the first product codes.
     */
    public boolean processNodeTwo(String aName) {
        String[] sNameCode = new String[2];
        String[] sVerCode = new String[2];
        sNameCode[0] = getPNameCode();
        sVerCode[0] = getPVerCode();
        sNameCode[1] = getPNameCode2();
        sVerCode[1] = getPVerCode2();
        String pNameCode = "", pVerCode = "";
        String deviceType = "";
        MxNode theDevice = null;

        try {
            theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(aName);
        } catch (MxException ex) {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** processNodeTwo, device lookup exception, host not knonw.");
        }
        if (null != theDevice) {
            // A failing device-type read leaves the type empty, which sends the node straight to
            // the first-product check.
            try {
                deviceType = theDevice.getDeviceType().trim();
            } catch (Exception ex) {
                deviceType = "";
            }
        }

        if (deviceType.equalsIgnoreCase("Desktop")
                || deviceType.equalsIgnoreCase("Portable") || deviceType.equalsIgnoreCase("Workstation"))
        {
            try {
                pNameCode = sNameCode[1];
                pVerCode = sVerCode[1];
            } catch (Exception e) {
                return true;
            }
            // stateR is always queried with lock "0"; state uses the real lock only when
            // getPLock() is "1", otherwise it stays at 7. A node whose stateR is 7 but which ends
            // in a licensed state is recorded in the just-licensed list.
            int stateR = sIsLicensed(aName, getSGUID(), getPNameCode2(), getPVerCode2(), getPName2(), getPVersion2(), getRSeats2(), getPDisp2(), "0", getPKeyType2());
            int state = 7;
            if (getPLock().equalsIgnoreCase("1"))
             {
                state = sIsLicensed(aName, getSGUID(), getPNameCode2(), getPVerCode2(), getPName2(), getPVersion2(), getRSeats2(), getPDisp2(), getPLock2(), getPKeyType2());
            }

            // This set includes 38, unlike the first-product check below; nodes licensed through
            // the second product go into justLicensedList2.
            if ((35 == state) || (38 == state) || (31 == state) || (37 == state)) {
                if (7 == stateR) {
                    justLicensedList2.addElement(aName);
                    justLicensedCount2++;
                }
                return addLicensedNode(aName);
            } else if ((state == 32) || (state == 34) || (state == 33) || (state == 36))
             {
                displayCount++;
                displayList.addElement(aName);
                displayListTypes.addElement(deviceType);
                if (7 == stateR) {
                    justLicensedList2.addElement(aName);
                    justLicensedCount2++;
                }
                return addLicensedNode(aName);
            }
        }

        try {
            pNameCode = sNameCode[0];
            pVerCode = sVerCode[0];
        } catch (Exception e) {
            return true;
        }
        int stateR = sIsLicensed(aName, getSGUID(), getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), getPDisp(), "0", getPKeyType());
        int state = 7;
        if (getPLock().equalsIgnoreCase("1"))
         {
            state = sIsLicensed(aName, getSGUID(), getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), getPDisp(), getPLock(), getPKeyType());
        }


        // Here 38 is not a licensed state and falls to the final else, which treats the node as
        // not licensed.
        if ((35 == state) || (31 == state) ||  (37 == state)) {
            if (7 == stateR) {
                justLicensedList.addElement(aName);
                justLicensedCount++;
            }
            return addLicensedNode(aName);
        } else if ((7 == state) && (getPKeyType().equalsIgnoreCase("0"))) {
            // addNotLicenedNode already adds the node to displayList, so each display entry gets
            // one type entry, keeping displayList and displayListTypes the same length.
            addNotLicenedNode(aName);
            displayListTypes.addElement(deviceType);
            return true;
        } else if ((42 == state) || (44 == state) || (43 == state)) {
            addNotLicenedNode(aName);
            displayListTypes.addElement(deviceType);
            return true;
        } else if ((32 == state) || (34 == state) || (33 == state) || (36 == state))
         {
            if (7 == stateR) {
                justLicensedList.addElement(aName);
                justLicensedCount++;
            }
            displayCount++;
            displayList.addElement(aName);
            displayListTypes.addElement(deviceType);
            return addLicensedNode(aName);
        } else {
            addNotLicenedNode(aName);
            displayListTypes.addElement(deviceType);
            return true;
        }

    }

    public boolean processNode(String aName) {
        DebugOutput.log(debugSubsystem, 20, "****** lm *** processNode");
        getPNameCode();
        getPVerCode();
        int stateR = sIsLicensed(aName, getSGUID(), getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), getPDisp(), "0", getPKeyType());
        int state = 7;
        if (getPLock().equalsIgnoreCase("1"))
         {
            state = sIsLicensed(aName, getSGUID(), getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), getPDisp(), getPLock(), getPKeyType());
        }




        // Same state mapping as processNodeTwo's first-product check, except 38 counts as licensed
        // and displayListTypes is never filled, so mixing the two methods leaves the display lists
        // with different lengths.
        if ((35 == state) || (31 == state) || (38 == state) || (37 == state)) {
            if (7 == stateR) {
                justLicensedList.addElement(aName);
                justLicensedCount++;
            }
            return addLicensedNode(aName);
        } else if ((7 == state) && (getPKeyType().equalsIgnoreCase("0"))) {
            return addNotLicenedNode(aName);
        } else if ((42 == state) || (44 == state) || (43 == state)) {

            return addNotLicenedNode(aName);
        } else if ((32 == state) || (34 == state) || (33 == state) || (36 == state))
        {
            if (7 == stateR) {
                justLicensedList.addElement(aName);
                justLicensedCount++;
            }
            displayCount++;
            displayList.addElement(aName);
            return addLicensedNode(aName);
        } else {
            return addNotLicenedNode(aName);
        }

    }

    public boolean addLicensedNode(String aName) {
        licenseList.addElement(aName);
        licensedCount++;
        return buildTitle(aName);
    }

    /**
     * licensedNodes is the start of a title line. The first name is added when its length still
     * matches getMsgHeader(); later names are added with commas up to the ninth, and " ... " is
     * appended once when the count reaches 10. licensedCount is already incremented by
     * addLicensedNode before this runs.
     */
    public boolean buildTitle(String aName) {
        if (getMsgHeader().length() == licensedNodes.length())
        {
            licensedNodes += " " + aName;
        } else if (10 > licensedCount) {
            licensedNodes += ", " + aName;
        } else if (10 == licensedCount) {
            licensedNodes += " ... ";
        }
        return true;
    }

    /**
     * Puts the node both on the work list and on the display list.
     */
    public boolean addNotLicenedNode(String aName) {
        workCount++;
        workList.addElement(aName);
        displayCount++;
        displayList.addElement(aName);
        return true;
    }

    /**
     * Clears rows and columns first so repeated calls do not duplicate headers; the five columns
     * match the five cells refreshValidate adds per row.
     */
    public void getValidateColumnNames(DefaultTableModel tableModel) {
        tableModel.setColumnCount(0);
        tableModel.setRowCount(0);

        tableModel.addColumn(getResString("HEADER_LABEL_DEVICE_NAME", "System Name"));
        tableModel.addColumn(getResString("HEADER_LABEL_STATUS", "Status"));
        tableModel.addColumn(getResString("HEADER_OS", "Operating System"));
        tableModel.addColumn(getResString("HEADER_MODEL", "Model"));
        tableModel.addColumn(getResString("HEADER_LABEL_DEVICE_IP", "System IP Address"));

    }

    /**
     * Each display node is checked again with the real lock value, so status can differ from what
     * processNode recorded. Only state 7 counts toward the not-licensed total; expired, wrong-host
     * and subscription states are flagged but not counted.
     */
    public void refreshValidate(DefaultTableModel tableModel) {

        DebugOutput.log(debugSubsystem, 20, "****** lm *** Refresh validate license display");

        ListIterator lin = this.displayList.listIterator();
        String nodeName;
        MxNode theDevice = null;
        String sOSName = "";
        String sWIP = "";
        String status = "";
        int state;
        int notLicensed = 0;
        int i = 0;
        String sModel = "";
        tableModel.setRowCount(0);
        tableModel.fireTableDataChanged();

        while (lin.hasNext()) {
            Vector rowData = new Vector();
            nodeName = (String) lin.next();
            rowData.add(nodeName);
            state = sIsLicensed(nodeName, getSGUID(), getPNameCode(), getPVerCode(), getPName(), getPVersion(), getRSeats(), getPDisp(), getPLock(), getPKeyType());
            if (7 == state) {
                status = redFlag("MSG_LICno", "Not Licensed");
                notLicensed++;
            } else if ((34 == state) || (32 == state) || (33 == state) || (36 == state)) {
                status = redFlag("MSG_DEMOlic", "Licensed with demo key");
            } else if ((44 == state) || (43 == state) || (42 == state)) {
                status = redFlag("MSG_DEMOlicexp", "Demo key expired");
            } else if (48 == state) {
                status = redFlag("STATUS_SUBS_EXPIRED", "License subscription period has expired.");
            } else if (46 == state) {
                status = redFlag("MSG_WRONGHOST", "Wrong Host Equipment");
            } else {
                status = getResString("MSG_LICyes", "Licensed");
            }
            rowData.add(status);

            // Every row gets exactly five cells to match the header columns; empty names show as
            // unknown, and nodes not found get blank detail cells.
            if ((null != nodeName) && (0 != nodeName.length())) {
                theDevice = null;
                try {
                    theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);
                } catch (MxException ex) {
                    DebugOutput.log(debugSubsystem, 10, "****** lm *** refreshValidate, device lookup exception, host not knonw.");
                }
                if (null != theDevice) {
                    try {
                        sOSName = theDevice.getOSNameStr().trim();
                        rowData.add(sOSName);
                    } catch (Exception ex) {
                        rowData.add("");
                    }
                    try {
                        sModel = theDevice.getModel().trim();
                        rowData.add(sModel);
                    } catch (Exception ex) {
                        rowData.add("");
                    }
                    try {
                        sWIP = theDevice.getWorkingAddress().trim();
                        rowData.add(sWIP);
                    } catch (Exception ex) {
                        rowData.add("");
                    }
                } else {
                    rowData.add("");
                    rowData.add("");
                    rowData.add("");
                }
            } else {
                rowData.add(getResString("MSG_UNKNOWN", "Unknown."));
                rowData.add("");
                rowData.add("");
                rowData.add("");
                rowData.add("");
            }

            tableModel.addRow(rowData);
            i++;
        }

        setNotLicensedCount(notLicensed);
        DebugOutput.log(debugSubsystem, 20, "****** lm *** Refresh validate display, lic=" + getLicensedCount() + ", not=" + getNotLicensedCount());
    }

    /**
     * Decodes one key and returns a fixed 20-slot array: slot 0 is "0" on success or "5" when
     * decodeKey returns nonzero, slots 1 to 18 hold the key fields in the order assigned below,
     * and slot 19 stays null.
     */
    public String[] sDecodeKey(String sKey)
    {
        DebugOutput.log(debugSubsystem, 20, "****** lm *** sDecodeKey");

        String[] ret;
        ret = new String[20];

///////////////////////////////////////////////////////
//  decode  key here
///////////////////////////////////////////////////////

        fullKey keydetail = new fullKey();
        keydetail.licenseKey =  sKey;
        // These values are what the caller sees for any field decodeKey leaves untouched, for
        // example after a failed decode.
        keydetail.licenseKeyVer = "-1";
        keydetail.licenseTypeCode = "";
        keydetail.licenseType = "";
        keydetail.productCode1 = "";
        keydetail.productCode2 = "";
        keydetail.productCode3 = "";
        keydetail.productVersion1 = "";
        keydetail.productVersion2 = "";
        keydetail.productVersion3 = "";
        keydetail.productName1 = "";
        keydetail.productName2 = "";
        keydetail.productName3 = "";
        keydetail.seatsPermitted = "0";
        keydetail.seatsUsed = "0";
        keydetail.daysPermitted = "0";
        keydetail.daysUsed = "0";
        keydetail.transdate = "0";

        int status = decodeKey(keydetail);

        if (0 != status) {
          ret[0] = "5";
              DebugOutput.log(debugSubsystem, 20, "****** lm *** sDecodeKey ERROR");
        } else {
          ret[0] = "0";
        }
        ret[1] = keydetail.licenseKey;
        ret[2] = keydetail.licenseKeyVer;
        ret[3] = keydetail.licenseTypeCode;
        ret[4] = keydetail.licenseType;
        ret[5] = keydetail.productCode1;
        ret[6] = keydetail.productCode2;
        ret[7] = keydetail.productCode3;
        ret[8] = keydetail.productName1;
        ret[9] = keydetail.productName2;
        ret[10] = keydetail.productName3;
        ret[11] = keydetail.productVersion1;
        ret[12] = keydetail.productVersion2;
        ret[13] = keydetail.productVersion3;
        ret[14] = keydetail.seatsPermitted;
        ret[15] = keydetail.seatsUsed;
        ret[16] = keydetail.daysPermitted;
        ret[17] = keydetail.daysUsed;
        ret[18] = keydetail.transdate;

        return ret;
    }

    /**
     * Lists the distinct license keys found in the certificate table for one product code and
     * version code, one pipe-separated row per key: key, key version, name, version, days used,
     * seats used, type code, days permitted, seats permitted.
     */
    public String[] sEnumerateKeys(String sPcode, String sPver)
    {

      PreparedStatement myStatement = null;
      Connection myConnection = null;

      DebugOutput.log(debugSubsystem, 20, "****** lm *** sEnumberateKeys");

      String[] ret;
      ret = new String[20];

      Vector<certRow> certList = new Vector<certRow>();

      // The key list table is refreshed before each query, so every call pays for that update.
      updateKeyListTable();


        int retval = 0;
        int count = 0;

        String sqlcmd = "select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList "
                + " where productCode=?" +  " and" + " productVcode=?";

        try {
          myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmsenumeratekeys");
          myStatement = myConnection.prepareStatement(sqlcmd);
          myStatement.setString(1, sPcode);
          myStatement.setString(2, sPver);

          ResultSet rs = myStatement.executeQuery();

          while (rs.next()) {


            certRow entry = new certRow();
            // getString returns null for a SQL NULL column, so a NULL in any of these columns
            // throws NullPointerException here, which the SQLException handler does not catch.
            entry.deviceType = rs.getString("deviceType").trim();
            entry.deviceIP = rs.getString("deviceIP").trim();
            entry.deviceSN = rs.getString("deviceSN").trim();
            entry.nodeName = rs.getString("nodeName").trim();
            entry.licenseKey = rs.getString("licenseKey").trim();
            entry.licenseKeyVer = rs.getString("licenseKeyVer").trim();
            entry.licenseType = rs.getString("licenseType").trim();
            entry.licenseTypeCode = rs.getString("licenseTypeCode").trim();
            entry.certificateDate = rs.getString("certificateDate").trim();
            entry.certificateVersion = rs.getString("certificateVersion").trim();
            entry.certificateSN = rs.getString("certificateSN").trim();
            entry.productCode = rs.getString("productCode").trim();
            entry.productVcode = rs.getString("productVcode").trim();
            entry.productName = rs.getString("productName").trim();
            entry.productVersion = rs.getString("productVersion").trim();
            entry.seatMax = rs.getString("seatsMax").trim();
            entry.seatsUsed = rs.getString("seatsUsed").trim();
            entry.daysMax = rs.getString("daysMax").trim();
            entry.daysUsed = rs.getString("daysUsed").trim();
            entry.status = rs.getString("status").trim();
            entry.collectDate = rs.getString("collectDate").trim();



            certList.add(entry);
            count = count + 1;
          }
          rs.close();
          rs = null;

        }
        catch (SQLException myException) {
          DebugOutput.log(debugSubsystem, 10, "****** lm *** sEnumeratekeys sql exception, sqlcmd=" + sqlcmd);
          ret[0] = Integer.toString(3);
          return ret;
        }
    finally {
      // The statement and connection are released on every path, including the early return from
      // the catch block, since finally runs before that return completes.
      if (myStatement != null) {
        try{
          myStatement.close();
        }
        catch(SQLException myException) {}
      }
      if (myConnection != null) {
        try{
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        }
        catch(SQLException myException) {}
      }
    }

      // When no certificate matches, the status "7" is returned in slot 0 and the other slots stay
      // null; an SQL error gives "3" the same way.
      if (0 == count) {
          ret[0] = Integer.toHexString(7);
          return ret;
      }

      Vector<keyListRow> keyVector = new Vector<keyListRow>();
      String hashKey = "";
      Hashtable keyStore = new Hashtable<String, keyListRow>(200);
      int iKeyVer = 0;

// merge certificate entries by license key

      ListIterator<certRow> li = certList.listIterator();
      int i = 0;
        while (li.hasNext()) {
          certRow certrow =  li.next();


        int iSeatsUsed;

        // Rows are merged by the trimmed license key. Later certificates of a key already stored
        // add their seatsUsed to the running total and keep the larger daysUsed, so a key seen on
        // three nodes with 1, 2 and 1 seats used shows 4 seats.
        if(!keyStore.isEmpty() && keyStore.containsKey(certrow.licenseKey)) {    //   key already seen: accumulate usage
          iSeatsUsed = 0;


          keyListRow keydetail = new keyListRow();

          keydetail = (keyListRow) keyStore.get(certrow.licenseKey);
          try {
            iSeatsUsed = Integer.parseInt(certrow.seatsUsed);
          }
          catch (NumberFormatException parseException) {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** sEnumerateKeys:= invalid certificate seatsUsed, key=" + certrow.licenseKey);
            iSeatsUsed = 0;
          }

          try {
            // If the stored seatsUsed is not a number (for example the "Unknown" text set for a
            // bad key), this sum fails and the stored text is kept unchanged; the certificate's
            // seats are then not counted.
            iSeatsUsed = iSeatsUsed + Integer.parseInt(keydetail.seatsUsed);    // sum seats over all certificates of the key
            keydetail.seatsUsed  = Integer.toString(iSeatsUsed);
          }
          catch (NumberFormatException parseException) {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** sEnumerateKeys:= invalid certificate seatsUsed, key=" + keydetail.licenseKey);
          }

          // keep the larger days used value
          int iNodeUsed1 = 0;
          int iNodeUsed2 = 0;
          try {
            iNodeUsed1 = Integer.parseInt(certrow.daysUsed);
          }
          catch (NumberFormatException parseException) {
            iNodeUsed1 = 0;
          }
          try {
            iNodeUsed2 = Integer.parseInt(keydetail.daysUsed);
          }
          catch (NumberFormatException parseException) {
            iNodeUsed2 = 0;
          }
          if (iNodeUsed1>iNodeUsed2) {
              keydetail.daysUsed = Integer.toString(iNodeUsed1);
              } else {
              keydetail.daysUsed = Integer.toString(iNodeUsed2);
              }

          DebugOutput.log(debugSubsystem, 20, "****** lm *** sEnumerateKeys: " + certrow.licenseKey + " key ver= " + certrow.licenseKeyVer);

          
          // The stored row was changed in place, so removing and putting it back leaves the same
          // object under the same key.
          keyStore.remove(certrow.licenseKey);
          keyStore.put(certrow.licenseKey, keydetail);
        }
        else {      // unique key, new entry
          keyListRow keyrow = new keyListRow();
          keyrow.licenseKey = certrow.licenseKey.trim();
          keyrow.keyver = certrow.licenseKeyVer.trim();
          keyrow.productName = certrow.productName.trim();     // cert values
          keyrow.productVersion = certrow.productVersion.trim();


          keyrow.daysUsed = certrow.daysUsed.trim();
          keyrow.seatsUsed = certrow.seatsUsed.trim();
          keyrow.licenseTypeCode = certrow.licenseTypeCode.trim();


// decode key data
          fullKey keydetail = new fullKey();
          keydetail.licenseKey = certrow.licenseKey.trim();

          // The key is decoded again here, not read from the table; only a zero return is trusted,
          // and each key is decoded once, for its first certificate, since later certificates of
          // the same key take the merge branch above.
          if (0 == lmBean.this.decodeKey(keydetail))
          {
            iKeyVer = 0;
            try {
              iKeyVer = Integer.parseInt(keyrow.keyver.trim());
            }
            catch (NumberFormatException e) {
            DebugOutput.log(debugSubsystem, 10, "****** lm *** sEnumeratekyes exception, parseInt(keyrow.keyver)");
              iKeyVer = 99;
            }

            // Key version 0 grants one seat and no day limit whatever the decoded key says;
            // version 1 takes the limits from the decoded key; any other version, including one
            // that is not a number (set to 99 above), is shown as unknown with zero limits.
            if (0 == iKeyVer) {
                keyrow.productName = certrow.productName.trim();
                keyrow.productVersion = certrow.productVersion.trim();
                keyrow.seatsPermitted = "1";
                keyrow.daysPermitted = "0";
              } else if (1 == iKeyVer) {
                keyrow.seatsPermitted = keydetail.seatsPermitted.trim();
                keyrow.daysPermitted = keydetail.daysPermitted.trim();
              } else {    //  BAD KEY VERSION
                // For an unknown version the licenseType field is set, but the output row below
                // carries licenseTypeCode, so the certificate's type code is still shown here.
                keyrow.productName = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.productVersion = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.daysUsed = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.seatsUsed = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.licenseType = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.seatsPermitted = "0";
                keyrow.daysPermitted = "0";

              }
          } else   //  BAD KEY
          {
                // For a key that fails to decode the type code itself is set to the unknown text,
                // so the output row shows it in that column.
                keyrow.productName = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.productVersion = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.daysUsed = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.seatsUsed = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.licenseTypeCode = getResString("MSG_UNKNOWN", "Unknown");
                keyrow.seatsPermitted = "0";
                keyrow.daysPermitted = "0";
          }

          
          DebugOutput.log(debugSubsystem, 20, "****** lm *** sEnumerateKeys:= " + certrow.licenseKey + " key ver " + certrow.licenseKeyVer);
          keyStore.put(certrow.licenseKey, keyrow);
        }
          i = i + 1;
        }
    
        // The Hashtable gives rows in no fixed order, so callers must not rely on the order of the
        // keys in the result.
        Enumeration  keylist = keyStore.elements();
        // Slot 0 holds the status code "0" and each later slot one pipe-separated key row, so the
        // array length is the number of distinct keys plus one.
        String[] keyArray = new String[keyStore.size()+1];
        keyArray[0] = "0";
        int index = 1;

        while(keylist.hasMoreElements()){
           keyListRow keyrow =  (keyListRow) keylist.nextElement();
// create pipe-separated rows
            String row = keyrow.licenseKey.trim();
            row = row +"|"+ keyrow.keyver.trim();
            row = row +"|"+ keyrow.productName.trim();
            row = row +"|"+ keyrow.productVersion.trim();
            row = row +"|"+ keyrow.daysUsed.trim();
            row = row +"|"+ keyrow.seatsUsed.trim();
            row = row +"|"+ keyrow.licenseTypeCode.trim();
            row = row +"|"+ keyrow.daysPermitted.trim();
            row = row +"|"+ keyrow.seatsPermitted.trim();

            keyArray[index++] = row;
        }

       return keyArray;
    }

  /**
   * Same result as sEnumerateKeys under another name.
   */
  public String[] lmEnumerateKeys(String sPcode, String sPver) 
  {
      
      return sEnumerateKeys(sPcode, sPver);
      
  }

    /**
     * Lists every certificate for one key, product code and version code, one pipe-separated row
     * per node: node name, serial, IP, type code, collect date, certificate date, days used, seats
     * used, days max, seats max.
     */
    public String[] sEnumerateNodesbyKey(String sKey, String sPcode, String sPver) {

      PreparedStatement myStatement = null;
      Connection myConnection = null;

      DebugOutput.log(debugSubsystem, 20, "****** lm *** sEnumberateNodesbyKey");

      String[] ret;
      ret = new String[20];

      Vector<certRow> certList = new Vector<certRow>();

      updateKeyListTable();

    // The parsed product code is not used after this; a code that is not a number is only logged,
    // and the query still uses the string as given.
    int iPNindex = 0;
    try {
      iPNindex = Integer.parseInt(sPcode);
    }
    catch (NumberFormatException parseException) {
        DebugOutput.log(debugSubsystem, 10, "****** lm *** sEnumerateNodesbyKey exception, parseInt invalid pcode");
        iPNindex = 0;
      }

    int retval = 0;
    int count = 0;

    String sqlcmd = "select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseType, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList "
            + " where licenseKey=?" + " and productCode=?" + " and productVcode=?";

    try {
      myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmsenumerateNodesbyKey");
      myStatement = myConnection.prepareStatement(sqlcmd);
      myStatement.setString(1, sKey);
      myStatement.setString(2, sPcode);
      myStatement.setString(3, sPver);

      ResultSet rs = myStatement.executeQuery();

      while(rs.next()) {


        certRow entry = new certRow();
            entry.deviceType = rs.getString("deviceType").trim();
            entry.deviceIP = rs.getString("deviceIP").trim();
            entry.deviceSN = rs.getString("deviceSN").trim();
            entry.nodeName = rs.getString("nodeName").trim();
            entry.licenseKey = rs.getString("licenseKey").trim();
            entry.licenseKeyVer = rs.getString("licenseKeyVer").trim();
            entry.licenseType = rs.getString("licenseType").trim();
            entry.licenseTypeCode = rs.getString("licenseTypeCode").trim();
            entry.certificateDate = rs.getString("certificateDate").trim();
            entry.certificateVersion = rs.getString("certificateVersion").trim();
            entry.certificateSN = rs.getString("certificateSN").trim();
            entry.productCode = rs.getString("productCode").trim();
            entry.productVcode = rs.getString("productVcode").trim();
            entry.productName = rs.getString("productName").trim();
            entry.productVersion = rs.getString("productVersion").trim();
            entry.seatMax = rs.getString("seatsMax").trim();
            entry.seatsUsed = rs.getString("seatsUsed").trim();
            entry.daysMax = rs.getString("daysMax").trim();
            entry.daysUsed = rs.getString("daysUsed").trim();
            entry.status = rs.getString("status").trim();
            entry.collectDate = rs.getString("collectDate").trim();



            certList.add(entry);
            count = count + 1;
          }
          rs.close();
          rs = null;

        }
        catch (SQLException myException) {
          DebugOutput.log(debugSubsystem, 10, "****** lm *** sEnumerateNodesbyKey sql exception, sqlcmd=" + sqlcmd);
          ret[0] = Integer.toString(3);
          return ret;
        }
    finally {
      if (myStatement != null) {
        try{
          myStatement.close();
        }
        catch(SQLException myException) {}
      }
      if (myConnection != null) {
        try{
          DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
        }
        catch(SQLException myException) {}
      }
    }

      // No matching certificate gives status "14" in slot 0, with the other slots null.
      if (0 == count) {
          ret[0] = Integer.toString(14);
          return ret;
      }


      // One row per certificate, not merged, so the same node can appear more than once if it
      // holds several certificates for the key.
      String[] keyArray = new String[count+1];
      keyArray[0] = Integer.toString(0);
      int index = 1;

      ListIterator<certRow> li = certList.listIterator();
      int i = 0;

        while (li.hasNext())
            {
                certRow entry = li.next();

// create pipe-separated rows
                String row = entry.nodeName.trim();
                row = row +"|"+ entry.deviceSN.trim();
                row = row +"|"+ entry.deviceIP.trim();
                row = row +"|"+ entry.licenseTypeCode.trim();
                row = row +"|"+ entry.collectDate.trim();
                row = row +"|"+ entry.certificateDate.trim();
            row = row +"|"+ entry.daysUsed.trim();
                row = row +"|"+ entry.seatsUsed.trim();
            row = row +"|"+ entry.daysMax.trim();
                row = row +"|"+ entry.seatMax.trim();

                keyArray[index++] = row;
                i = i + 1;
            }

        return keyArray;
    }

  public int lmRegisterProduct( String sPCode , String sPver , String sPNewName , String sPversion ) {
     return sRegisterProduct(sPCode,sPver,sPNewName,sPversion);
   }

  /**
   * Only slots 0 to 4 are filled. The remaining 15 entries of the array stay null. Each MxVersion
   * lookup falls back to the literal shown when the property is absent.
   */
  public String[] lmGetVersion() {
    String[] ret = new String[20];
    ret[0] = "0";
    ret[1] = getlmBeanVersion() ;
    ret[2] = MxVersion.getProperty ("SimExternalName", "C.05.00.01.00");
    ret[3] = MxVersion.getProperty ("SimInternalRevision", "C.05.00.01.00");
    ret[4] = MxVersion.getProperty ("SimBuildDate", "2006-01-05 16:27");
    return ret;
  }

  public int lmRegisterProductA( String sPCode , String sPver , String sPNewName , String sPversion , String sKeyDisp ) {
    int retval = sRegisterProductA(sPCode, sPver, sPNewName, sPversion, sKeyDisp);
    return retval;
   }

  /**
   * Accepts any input and always returns 0.
   */
  public int lmDefineLicCode(String LicCode,String LicName) {
    return 0;
   }

   public void sRegisterProducttw() {
     sRegisterProductA(getPNameCode(), getPVerCode(), getPName(), getPVersion(), getPDisp());
  }

  public int sAddKeySimple(String sPcode , String sVcode , String sKey) {

    DebugOutput.log(debugSubsystem, 20,"****** lm *** Manage Keys: product simple single new key input " +   getKeyString());
    fullKey keydetail = new fullKey();
    keydetail.licenseKey = sKey;
    int retcode = decodeKey(keydetail);
    if (0 != retcode) {
      DebugOutput.log(debugSubsystem, 20,"****** lm *** addNewKey, bad key: " + retcode);
      return 5; //bad key
    }

    // The key must list the requested product code and version together in one of its three
    // product slots. The comparison ignores case. Otherwise the key is refused with 4 and nothing
    // is added.
    if (!( ( keydetail.productCode1.equalsIgnoreCase(sPcode) && keydetail.productVersion1.equalsIgnoreCase(sVcode)  ) ||
           ( keydetail.productCode2.equalsIgnoreCase(sPcode) && keydetail.productVersion2.equalsIgnoreCase(sVcode)  ) ||
           ( keydetail.productCode3.equalsIgnoreCase(sPcode) && keydetail.productVersion3.equalsIgnoreCase(sVcode)  )  )
        )
    { return 4; //product not in key
    }
    DebugOutput.log(debugSubsystem, 20,"****** lm *** addNewKey, adding key: ");
    // The key is stored with 5 and 0 passed as the extra arguments, and addNewKeyA's result
    // becomes the status.
    int retval = addNewKeyA(keydetail, 5, 0 );
    return retval;
  }

  public int sUseKey( String sKey , String sNodeName, String sNodeSN , String sPcode , String sPver , String sPname , String sPversion, String sSeats)
  {
     Statement myStatement = null;
     Connection myConnection = null;

     int retval = 0;
     int count = 0;
     String sSeatsUsed = "";
     int iSeatsUsed = 0;
     int iSeats = 0;
     int iSeatsToUse = 0;
     int iSeatsMax = 0;
     int iTransDate = 0;
     int iMaxDays = 0;

     DebugOutput.log(debugSubsystem, 20,"****** lm *** sUseKey '" + sKey + "'" );
     fullKey keydetail = new fullKey();
     keydetail.licenseKey = sKey;
     if (0 != decodeKey(keydetail)) return 5; //bad key

     try
     {
       // All three values must be integers. One malformed value rejects the request with 2 before
       // any database access.
       iSeatsToUse = Integer.parseInt(sSeats);
       iSeatsMax = Integer.parseInt(keydetail.seatsPermitted);
       iMaxDays = Integer.parseInt(keydetail.daysPermitted);
     } catch (NumberFormatException e) {
       DebugOutput.log(debugSubsystem, 10,"****** lm *** sUseKey: NumberFormatException, parseInt(seats check)" );
       return 2;
     }

     // type 3 keys expire after the permitted number of days
     if (keydetail.licenseTypeCode.equalsIgnoreCase("3")) {
       int dif = SIMdatedifEx(keydetail.licenseKey, keydetail.licenseTypeCode, lmGetToday(), lmGetToday());
       if (dif > iMaxDays) return 15;
     }

     // The key list table is refreshed before dbCheckKey, so the known-key check sees current
     // data. If the refresh fails, nothing is written and the method returns 2.
     if (!updateKeyListTable()) return 2;

     // known key: add the seats already in use and check against the maximum
     if (dbCheckKey(sKey)) {
       DebugOutput.log(debugSubsystem, 10,"****** lm *** sUseKey: Known key: " + sKey );
       String sqlcmd = "select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseKeyVer, licenseTypeCode, certificateDate, certificateVersion, certificateSN, productCode, productVcode, productName, productVersion, seatsMax, seatsUsed, daysMax, daysUsed, status, collectDate from LMCertificateList  where licenseKey=?";
       try
       {
         myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmsusekey");
         PreparedStatement selectStatement = myConnection.prepareStatement(sqlcmd); //throws SQLException
         myStatement = selectStatement;
         selectStatement.setString(1, sKey);
         ResultSet rs =   selectStatement.executeQuery();

         while (rs.next()) {
           sSeatsUsed = rs.getString("seatsUsed").trim();
           try
           {
             iSeatsUsed += Integer.parseInt(sSeatsUsed );
           } catch (NumberFormatException e) {
             DebugOutput.log(debugSubsystem, 10,"****** lm *** sUseKey: NumberFormatException, parseInt(seatsUsed)" );
             // This return happens from inside the loop. The statement and connection are still
             // closed by the finally block, but rs.close() is skipped.
             return 2;
           }
         }
         rs.close();
         rs = null;
       } catch(SQLException myException) {
         DebugOutput.log(debugSubsystem, 10,"****** lm *** sUseKey sql exception, sqlcmd=" + sqlcmd );
         // The SQL error is recorded here, but the method goes on to the seat check with whatever
         // was summed before the failure.
         retval = 3;
       } finally {
         if(myStatement != null)
         {
           try {myStatement.close();} catch(SQLException myException) { }
         }
         if(myConnection != null)
         {
           try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
           catch(SQLException myException) { }
         }
       }

       // The requested seats are added to the total already recorded for this key across all
       // certificate rows. A seatsMax of 0 means unlimited. For example, 3 seats recorded plus 2
       // requested with a maximum of 4 gives 5 > 4, so the method returns 15.
       iSeatsUsed += iSeatsToUse;
       if (iSeatsUsed < 0) {
         iSeatsUsed = 0;
       } else {
         if (iSeatsMax > 0 && iSeatsMax < iSeatsUsed) return 15;
         sSeats = Integer.toString(iSeatsUsed);
       }
     }

     certRow certrow = new certRow();
     certrow.deviceKey = -1;
     certrow.deviceIP = "";
     certrow.deviceType = "";
     certrow.deviceSN = sNodeSN.trim();
     certrow.nodeName = sNodeName.trim();

     MxNode theDevice = null;
     // Device lookup is attempted only for a non-empty node name. When the host is unknown,
     // deviceKey stays -1 and the IP and type stay empty.
     if (null != certrow.nodeName && 0 != certrow.nodeName.length()) {
       try {
         theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(certrow.nodeName);
       } catch (MxException ex) {
         DebugOutput.log(debugSubsystem, 10,"****** lm *** sUseKey, device lookup exception, host not knonw." );
       }
       if (theDevice != null) {
         // Each device attribute is read in its own try. A failure on one attribute leaves its
         // default from certRow and does not stop the others.
         try { certrow.deviceKey = theDevice.getDeviceKey(); } catch (Exception ex) { }
         try { certrow.deviceIP = theDevice.getWorkingAddress().trim(); } catch (Exception ex) { }
         try { certrow.deviceType = theDevice.getDeviceType().trim(); } catch (Exception ex) { }
         try {
           // The serial number from the device is used only when the caller supplied an empty one.
           // Otherwise the caller's value is kept.
           if (0 == sNodeSN.length()) sNodeSN = theDevice.getSerialNumber().trim();
         } catch (Exception ex) { }
         certrow.deviceSN = sNodeSN;
       }
     }

     certrow.certificateDate = lmGetToday();
     certrow.certificateVersion = "";
     certrow.certificateSN = " ";
     certrow.licenseKey = sKey.trim();
     certrow.licenseKeyVer = keydetail.licenseKeyVer.trim();
     certrow.licenseTypeCode = keydetail.licenseTypeCode.trim();
     certrow.productCode = sPcode.trim();
     certrow.productVcode = sPver.trim();
     certrow.productName = sPname.trim();
     certrow.productVersion = sPversion.trim();
     certrow.seatMax = keydetail.seatsPermitted.trim();
     certrow.seatsUsed = sSeats.trim();
     certrow.daysMax = keydetail.daysPermitted.trim();
     certrow.daysUsed = keydetail.daysUsed.trim();
     certrow.collectDate = lmGetToday().trim();
     // Rows created through this path are tagged with source 5. The finished row is handed to
     // processcertrow, and its result is returned as the method's status.
     certrow.source = 5;
     certrow.status = getResString("STATUS_OK","OK");
     return processcertrow(certrow);
  }

  public int lmUseKey( String sKey , String sNodeName, String sNodeSN , String sPcode , String sPver , String sPname , String sPversion, String sSeats) {
    int retval = sUseKey(sKey, sNodeName, sNodeSN, sPcode, sPver,  sPname, sPversion, sSeats );
    return retval;
  }

  /**
   * Returns the number of seats still free on one key for one product, never below zero. For
   * example, 10 permitted with 7 recorded gives 3, while 10 permitted with 12 recorded gives 0. A
   * parse or database failure also returns 0, so callers cannot tell an error from a fully used
   * key.
   */
  public int iFreeSeats(String sPcode , String sPver , keyListRow keydetail )
  {
     Statement myStatement = null;
     Connection myConnection = null;

     int keyStatus = -1;
     Vector vKeyStatus = new Vector();

     int retval = 0;
     int count=0;

     String sKey = keydetail.licenseKey;
     String sSeatsMax = keydetail.seatsPermitted;
     int iSeatsMax = 0;
     try
     {
       iSeatsMax = Integer.parseInt( keydetail.seatsPermitted.trim() );
     } catch (NumberFormatException e) {
       return 0;
     }

     // A type 8 key with 0 permitted seats always reports one free seat, without looking at the
     // database.
     if ( keydetail.licenseTypeCode.equalsIgnoreCase("8") && 0 == iSeatsMax) return 1;

     String sSeatsUsed = "";
     int iSeatsUsed = 0;
     // Only rows matching both the key and the product code are summed. Rows for the same key
     // under other products do not count here.
     String sqlcmd = "select seatsUsed from LMCertificateList where licenseKey=?" + " and productCode=?";

     try
     {
       myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmLicenseNode");
       PreparedStatement selectStatement = myConnection.prepareStatement(sqlcmd); //throws SQLException
       myStatement = selectStatement;
       selectStatement.setString(1, sKey.trim());
       selectStatement.setString(2, sPcode.trim());
       ResultSet rs =   selectStatement.executeQuery();

       while (rs.next()) {
           sSeatsUsed = rs.getString("seatsUsed").trim();
           try
           {
             iSeatsUsed += Integer.parseInt(sSeatsUsed );
           } catch (NumberFormatException e) {
             return 0;
           }
       }

       rs.close();
       rs = null;
     } catch(SQLException myException)
     {
       DebugOutput.log(debugSubsystem, 10, "****** lm *** sLicenseNode sql exception, sqlcmd=" + sqlcmd );
       return 0;
     }
     finally
     {
       if(myStatement != null)
       {
         try {myStatement.close();} catch(SQLException myException) { }
       }
       if(myConnection != null)
       {
         try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
         catch(SQLException myException) { }
       }
     }

     int iSeatsFree = iSeatsMax - iSeatsUsed;
     if (iSeatsFree<0) return 0;
     else return (iSeatsFree);

  }

/**
 * Clears all columns and rows from the table model first, so calling this again leaves exactly
 * these six headers.
 */
public void getValidateColumnNamesTwo(DefaultTableModel tableModel) {
		tableModel.setColumnCount(0);
		tableModel.setRowCount(0);
		tableModel.addColumn(getResString("HEADER_LABEL_DEVICE_NAME", "System Name"));
		tableModel.addColumn(getResString("HEADER_LABEL_STATUS", "Status"));
		tableModel.addColumn(getResString("HEADER_OS", "Operating System"));
		tableModel.addColumn(getResString("HEADER_DTYPE", "Type"));
		tableModel.addColumn(getResString("HEADER_MODEL", "Model"));
		tableModel.addColumn(getResString("HEADER_LABEL_DEVICE_IP", "System IP Address"));
	}

    /**
     * A nonzero sPCode replaces the name registered under that code and returns 0. A code of 0
     * allocates a new code instead. A non-numeric code returns 2 before any database access.
     */
    public int sRegisterProduct( String sPCode , String sPver , String sPNewName , String sPversion )
     {
       Statement myStatement = null;
       Connection myConnection = null;
       DebugOutput.log(debugSubsystem, 20,"****** lm *** sRegisterProduct " + sPCode + " " + sPNewName + " " + sPversion );
       sPCode = sPCode.trim();
       String sqlcmd;
       int iPNindex=0;
       try
       {
         iPNindex=Integer.parseInt(sPCode);
       } catch (NumberFormatException e) {
         DebugOutput.log(debugSubsystem, 10,"****** lm *** lmsregisterproduct parseint(sPCode) exception" );
         return 2; //int conv failure
       }

       //if pcode not= 0 then it is a modify existing known resource
       if ( 0 != iPNindex ) {
         //delete the existing entry if the code is registered
         String sPName = decodePName (sPCode);
         // decodePName returns the "Not Registered(code)" text for an unknown code. Only a code
         // that already has a name gets its row deleted before the insert, so the insert does not
         // add a duplicate.
         if (!( sPName.equals(getResString("MSG_UNREG","Not Registered")+"("+sPCode+")") ))
         {
           sqlcmd = "DELETE FROM LMProductNameList where nameIndex="+iPNindex;
           try
           {
             myConnection = DatabaseManager.getDefaultDatabase().getConnection("sRegisterproduct");
             myStatement = myConnection.createStatement(); //throws SQLException
             myStatement.executeUpdate(sqlcmd);
             DebugOutput.log(debugSubsystem, 20,"****** lm ***sRegisterproduct: delete rows " + sqlcmd );
           } catch(SQLException myException){
             // A failed delete is only logged. The insert below still runs, so the outcome rests
             // on the insert alone.
             DebugOutput.log(debugSubsystem, 10,"****** lm *** sRegisterproduct: delete row sql exception, sqlcmd=" + sqlcmd );
           }
           finally
           {
             if(myStatement != null)
             {
               try {myStatement.close();} catch(SQLException myException) { }
             }
             if(myConnection != null)
             {
               try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
               catch(SQLException myException) { }
             }
           }
         }
         sqlcmd = "INSERT INTO LMProductNameList (nameIndex, productName, keyDispose ) VALUES ( ?, ?, ? )";
         try
         {
           myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmsregisterproduct");
           PreparedStatement insertStatement = myConnection.prepareStatement(sqlcmd); //throws SQLException
           myStatement = insertStatement;
           insertStatement.setString(1, Integer.toString(iPNindex));
           insertStatement.setString(2, String.valueOf(sPNewName));
           // This variant always stores keyDispose as "1". sRegisterProductA stores the caller's
           // value instead.
           insertStatement.setString(3, Integer.toString(1));
           insertStatement.executeUpdate();
         } catch(SQLException myException){
           DebugOutput.log(debugSubsystem, 10,"****** lm *** lmsregisterproduct sql exception, sqlcmd=" + sqlcmd );
           return 3;
         }
         finally
         {
           if(myStatement != null)
           {
             try {myStatement.close();} catch(SQLException myException) { }
           }
           if(myConnection != null)
           {
              try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
              catch(SQLException myException) { }
            }

         }

         return 0; //registered
       }
       // else fall thru - no corresponding name was found, register a new one
       int pcode = 99; // will be incremented

       // find an available number
       int cnt = 1;
       // The loop stops at the first unused index, or once pcode reaches 899.
       while (cnt>0 && pcode < 899 ) {
         // Codes are tried from 100 upward, one connection per probe, and the first nameIndex with
         // a zero count wins. Code 0 never reaches this loop, because it is the request to
         // allocate a new code.
         pcode++;
         String sPName = "";
         sqlcmd = "select COUNT(*) as DUPCHK from LMProductNameList where nameIndex='"+pcode+"'";
         try
         {
           myConnection = DatabaseManager.getDefaultDatabase().getConnection("sRegisterProduct");
           myStatement = myConnection.createStatement(); //throws SQLException
           ResultSet rs =   myStatement.executeQuery(sqlcmd);

           while (rs.next()) { // 0 or just 1
             cnt = rs.getInt( "DUPCHK" );
           }
           rs.close();
           rs = null;

         } catch(SQLException myException) {
           DebugOutput.log(debugSubsystem, 10,"****** lm *** sRegisterProduct sql exception, sqlcmd=" + sqlcmd );
           return 3;
         } finally {
           if(myStatement != null)
           {
             try {myStatement.close();} catch(SQLException myException) { }
           }
           if(myConnection != null)
           {
             try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
             catch(SQLException myException) { }
           }
         }
       }

       // Any value below 900 is returned as the new product code. Callers tell it apart from a
       // status because it is at least 100.
       if ( pcode < 900) {
         return pcode; //new product code
       } else {
         //table full
         return 16;
       }
     }

    /**
     * Same flow as sRegisterProduct, except that keyDispose comes from sKeyDisp and a successful
     * update of an existing code is also remembered in the bean's fields.
     */
    public int sRegisterProductA( String sPCode , String sPver , String sPNewName , String sPversion , String sKeyDisp )
     {
       Statement myStatement = null;
       Connection myConnection = null;
       DebugOutput.log(debugSubsystem, 20,"****** lm *** sRegisterProductA " + sPCode + " " + sPNewName + " " + sPversion );
       sPCode = sPCode.trim();
       String sqlcmd;
       int iPNindex=0;
       try
       {
         iPNindex=Integer.parseInt(sPCode);
       } catch (NumberFormatException e) {
         DebugOutput.log(debugSubsystem, 10,"****** lm *** sRegisterproductA parseint(sPCode) exception" );
         return 2; //int conv failure
       }

       //if pcode not= 0 then it is a modify existing known resource
       if ( 0 != iPNindex ) {
         //delete the existing entry if the code is registered
         String sPName = decodePName (sPCode);
         if (!( sPName.equals(getResString("MSG_UNREG","Not Registered")+"("+sPCode+")") ))
         {
           sqlcmd = "DELETE FROM LMProductNameList where nameIndex="+iPNindex;
           try
           {
             myConnection = DatabaseManager.getDefaultDatabase().getConnection("sRegisterproductA");
             myStatement = myConnection.createStatement(); //throws SQLException
             myStatement.executeUpdate(sqlcmd);
             DebugOutput.log(debugSubsystem, 20,"****** lm ***sRegisterproductA: delete rows " + sqlcmd );
           } catch(SQLException myException){
             DebugOutput.log(debugSubsystem, 10,"****** lm *** sRegisterproductA: delete row sql exception, sqlcmd=" + sqlcmd );
           }
           finally
           {
             if(myStatement != null)
             {
               try {myStatement.close();} catch(SQLException myException) { }
             }
             if(myConnection != null)
             {
               try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
               catch(SQLException myException) { }
             }
           }
         }
         sqlcmd = "INSERT INTO LMProductNameList (nameIndex, productName, keyDispose ) VALUES ( ?, ?, ? )";
         try
         {
           myConnection = DatabaseManager.getDefaultDatabase().getConnection("sRegisterproductA");
           PreparedStatement insertStatement = myConnection.prepareStatement(sqlcmd); //throws SQLException
           myStatement = insertStatement;
           insertStatement.setString(1, Integer.toString(iPNindex));
           insertStatement.setString(2, String.valueOf(sPNewName));
           insertStatement.setString(3, String.valueOf(sKeyDisp));
           insertStatement.executeUpdate();
         } catch(SQLException myException){
           DebugOutput.log(debugSubsystem, 10,"****** lm *** sRegisterproductA sql exception, sqlcmd=" + sqlcmd );
           return 3;
         }
         finally
         {
           if(myStatement != null)
           {
             try {myStatement.close();} catch(SQLException myException) { }
           }
           if(myConnection != null)
           {
              try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
              catch(SQLException myException) { }
            }

         }

         // After a successful insert, the registration is also kept in the bean's own fields.
         // sRegisterProducttw replays that stored registration through sRegisterProductA.
         setPNameCode(sPCode);
         setPVerCode(sPver);
         setPName(sPNewName);
         setPVersion(sPversion);
         return 0; //registered
       }
       // else fall thru - no corresponding name was found, register a new one
       int pcode = 99; // will be incremented

       // find an available number
       int cnt = 1;
       while (cnt>0 && pcode < 899 ) {
         pcode++;
         String sPName = "";
         sqlcmd = "select COUNT(*) as DUPCHK from LMProductNameList where nameIndex='"+pcode+"'";
         try
         {
           myConnection = DatabaseManager.getDefaultDatabase().getConnection("sRegisterProductA");
           myStatement = myConnection.createStatement(); //throws SQLException
           ResultSet rs =   myStatement.executeQuery(sqlcmd);

           while (rs.next()) { // 0 or just 1
             cnt = rs.getInt( "DUPCHK" );
           }
           rs.close();
           rs = null;

         } catch(SQLException myException) {
           DebugOutput.log(debugSubsystem, 10,"****** lm *** sRegisterProductA sql exception, sqlcmd=" + sqlcmd );
           return 3;
         } finally {
           if(myStatement != null)
           {
             try {myStatement.close();} catch(SQLException myException) { }
           }
           if(myConnection != null)
           {
             try {DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);}
             catch(SQLException myException) { }
           }
         }
       }

       if ( pcode < 900) {
         return pcode; //new product code
       } else {
         //table full
         return 16;
       }
     }

/**
 * refreshValidateTwo method comment.
 */
public void refreshValidateTwo(DefaultTableModel tableModel)
{
	// Rebuilds the validation table, adding one row per node in displayList with the status, OS
	// name, device type, model and working address.
	DebugOutput.log(debugSubsystem, 20, "****** lm *** refreshValidateTwo license display" );

	// Clear the old rows first so that repeated refreshes do not add rows on top of the earlier
	// ones.
	tableModel.setRowCount(0);
	tableModel.fireTableDataChanged();
	
	String nodeName = null;
	Vector rowData;
	MxNode theDevice = null;

	int i = 0;

	int state = 0;
	int state2 = 0;

	int numLic = 0;
	int numNotlic = 0;
	String status = "";

	String nameCode = "";
	String verCode = "";
	
	String sdeviceType = "";
	String sOSName  = "";
	String sWIP     = "";
	String sModel   = "";

	ListIterator lin = displayList.listIterator();
	
	while (lin.hasNext())
	{
		rowData = new Vector();

		nodeName = (String) lin.next();

		rowData.add(nodeName);

		// The device fields are not cleared for each node, so an unknown node keeps the OS, type,
		// model and address of the last node that was found.
		theDevice = null;
		// look up the device info by node or host name
		if((null != nodeName) && (0 != nodeName.length()))
		{
			try
			{
				theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(nodeName);
			}
			catch(MxException ex)
			{
				// device unknown.
				DebugOutput.log(debugSubsystem, 10, "****** lm *** refreshValidateTwo, device lookup exception, host not knonw.");
			}

			if(theDevice != null)
			{
				try { sdeviceType = theDevice.getDeviceType().trim(); } catch(Exception ex) {sdeviceType = getResString("MSG_UNKNOWN", "Unknown.");}
				try { sOSName = theDevice.getOSNameStr().trim(); } catch(Exception ex) {sOSName = getResString("MSG_UNKNOWN", "Unknown.");}
				try { sModel = theDevice.getModel().trim(); } catch(Exception ex) {sModel = getResString("MSG_UNKNOWN", "Unknown.");}
				try { sWIP = theDevice.getWorkingAddress().trim(); } catch(Exception ex) {sWIP = getResString("MSG_UNKNOWN", "Unknown.");}
			}
		}

		// The first entries of pNameCodeList and pVerCodeList hold the codes of the first product;
		// the second entries are used only for desktop class devices.
		try
		{
			nameCode = pNameCodeList[0];
			verCode = pVerCodeList[0];
			// Any exception from the check adds an Unknown status row with the device columns and
			// skips to the next node, so the status counts are not updated for that node.
			state = sIsLicensed(nodeName, getSGUID(), nameCode, verCode, getPName(), getPVersion(), getRSeats(), getPDisp(), getPLock(), getPKeyType());
		} catch(Exception e) {
			
			// handle license check errors
			rowData.add(redFlag("MSG_UNKNOWN", "Unknown."));
			rowData.add(sOSName);
			rowData.add(sdeviceType);
			rowData.add(sModel);
			rowData.add(sWIP);
			tableModel.addRow(rowData);
			i++;
			continue;
		}

		// desktop class devices are also checked against the second product
		if (sdeviceType.equalsIgnoreCase("Desktop") || sdeviceType.equalsIgnoreCase("Portable") || sdeviceType.equalsIgnoreCase("Workstation"))
		{
			try
			{
				nameCode = pNameCodeList[1];
				verCode = pVerCodeList[1];
				state2 = sIsLicensed(nodeName, getSGUID(), nameCode, verCode, getPName2(), getPVersion2(), getRSeats2(), getPDisp2(), getPLock2(), getPKeyType2());
			}
			catch(Exception e)
			{
				// handle license check errors
				rowData.add(redFlag("MSG_UNKNOWN", "Unknown."));
				rowData.add(sOSName);
				rowData.add(sdeviceType);
				rowData.add(sModel);
				rowData.add(sWIP);
				tableModel.addRow(rowData);
				i++;
				continue;
			}

			// A desktop class device counts as licensed if either product check returns a licensed
			// code, so each branch tests state and state2 together. The branches are checked in
			// order, so a licensed result on one product wins over a demo or expired result on the
			// other.
			if ((31 == state) || (31 == state2) || (38 == state) || (38 == state2) || (37 == state) || (37 == state2) || (35 == state) || (35 == state2))
			{
				rowData.add(getResString("MSG_LICyes", "Licensed"));
			}
			else if ((34 == state) || (34 == state2) || (33 == state) || (33 == state2) || (32 == state) || (32 == state2) || (36 == state) || (36 == state2))
			{
				rowData.add(redFlag("MSG_DEMOlic", "Licensed with demo key"));
			}
			else if ((44 == state) || (44 == state2) || (43 == state) || (43 == state2) || (42 == state) || (42 == state2))
			{
				// Only the first product's 43 selects the time-expired text; a 43 from the second
				// product alone shows as demo key expired.
				if(43 == state)
				{
					rowData.add(redFlag("STATUS_EXPIRED_TIME", "License time period has expired."));
				}
				else
				{
					rowData.add(redFlag("MSG_DEMOlicexp", "Demo key expired"));
				}
			}
			else if((48 == state) || (48 == state2))
			{
				rowData.add(redFlag("STATUS_SUBS_EXPIRED", "License subscription period has expired."));
			}
			else if((46 == state) || (46 == state2))
			{
				rowData.add(redFlag("MSG_WRONGHOST", "Wrong Host Equipment"));
			}
			else
			{
				rowData.add(redFlag("MSG_LICno", "Not Licensed")); /* not-licensed */
				// Only the not-licensed result is counted; the licensed count is read back for the
				// log and is not set here.
				numNotlic++;
			}
		}
		else
		{
			if ((31 == state) || (38 == state) || (37 == state) || (35 == state))
			{
				rowData.add(getResString("MSG_LICyes", "Licensed"));
			}
			else if ((34 == state) || (33 == state) || (32 == state) || (36 == state))
			{
				rowData.add(redFlag("MSG_DEMOlic", "Licensed with demo key"));
			}
			else if ((44 == state) || (43 == state) || (42 == state))
			{
				if(43 == state)
				{
					rowData.add(redFlag("STATUS_EXPIRED_TIME", "License time period has expired."));
				}
				else
				{
					rowData.add(redFlag("MSG_DEMOlicexp", "Demo key expired"));
				}
			}
			else if(48 == state)
			{
				rowData.add(redFlag("STATUS_SUBS_EXPIRED", "License subscription period has expired."));
			}
			else if((46 == state) || (46 == state))
			{
				rowData.add(redFlag("MSG_WRONGHOST", "Wrong Host Equipment"));
			}
			else
			{
				rowData.add(redFlag("MSG_LICno", "Not Licensed"));
				numNotlic++;
			}
		}
		
		rowData.add(sOSName);
		rowData.add(sdeviceType);
		rowData.add(sModel);
		rowData.add(sWIP);

		tableModel.addRow(rowData);
		i++;

	}
	// numNotlic covers only nodes whose check finished; nodes that failed the check are not
	// included.
	setNotLicensedCount(numNotlic);
	DebugOutput.log(debugSubsystem, 20, "****** lm *** Refresh validate display, lic=" + getLicensedCount() + ", not=" + getNotLicensedCount() ); 	

}

/**
 * Sets up the seven key table columns; their order must match the cells added by refreshKeys.
 */
public void getColumnNames(DefaultTableModel tableModel)
{
	
		tableModel.setColumnCount(0);
		tableModel.setRowCount(0);
	
	
		tableModel.addColumn( getResString("HEADER_LABEL_PRODUCT_NAME", "Produt") );
		tableModel.addColumn( getResString("HEADER_LABEL_PRODUCT_VERSION", "Version") );
		tableModel.addColumn( getResString("HEADER_LABEL_LICENSE_TYPE", "License Type") );
		tableModel.addColumn( getResString("HEADER_LABEL_SEATS_MAX", "Seats Max") );
		tableModel.addColumn( getResString("HEADER_LABEL_SEATS_USED", "Seats Used") );
		tableModel.addColumn( getResString("HEADER_LABEL_DAYS_MAX", "Days Max") );
		tableModel.addColumn( getResString("HEADER_LABEL_KEY_STRING", "Key Strings") );
		
}

/**
 * Fills the key table with one row per key from getKeys, in the same column order as
 * getColumnNames.
 */
public void refreshKeys(DefaultTableModel tableModel)
{
	DebugOutput.log(debugSubsystem, 20, "****** lm *** Refresh lm keytable display" );
	keysList = getKeys();  
	keyListRow key;
	Vector rowData;
	ListIterator li = keysList.listIterator();
	tableModel.setRowCount(0);
	tableModel.fireTableDataChanged();
               
	int i = 0;
	
	while (li.hasNext())
	{
		rowData = new Vector();
		key = (keyListRow)li.next();

		rowData.add(getResString(key.productName.trim(), key.productName.trim() ));
		rowData.add(key.productVersion.trim());

		// Rows without a key string, or with type code 950 or 900, show the stored type text; all
		// other rows decode the type code.
		if((0 == key.licenseKey.trim().length()) || key.licenseTypeCode.equals("950") || key.licenseTypeCode.equals("900"))
		{
			rowData.add(key.licenseType.trim());
		}
		else
		{
			key.licenseType = decodeLicType(key.licenseTypeCode).trim();
			rowData.add(getResString(key.licenseType.trim(), key.licenseType.trim() )); 
		}

		String displaySeatsP = key.seatsPermitted.trim();

		// A seat limit of "0" means no seat limit for type codes 8, 3 and 2; for the other types
		// both seat columns are left blank.
		if(displaySeatsP.equalsIgnoreCase("0")) 
		{
			if(key.licenseTypeCode.equalsIgnoreCase("8") || key.licenseTypeCode.equalsIgnoreCase("3") || key.licenseTypeCode.equalsIgnoreCase("2"))
			{
				// unlimited permit tag
				displaySeatsP = getResString("MSG_UNLIMITED", "No seat limit");
				key.seatsUsed = key.seatsUsed;
			}
			else
			{
				displaySeatsP = "";
				key.seatsUsed = "";
			}
		}
		else if((0 == key.licenseKey.trim().length()) || key.licenseTypeCode.equals("950") || key.licenseTypeCode.equals("900"))
		{
			displaySeatsP = "";
		}

		rowData.add(displaySeatsP);
		rowData.add(key.seatsUsed.trim());
		// A day limit of "0" blanks both day columns; this changes the cached key row as well as
		// the displayed cell.
		if(key.daysPermitted.trim().equals("0")) {
			key.daysPermitted = "";  // blank all zeros
			key.daysUsed = "";
		}
		rowData.add(key.daysPermitted.trim());
		rowData.add(key.licenseKey.trim());

		tableModel.addRow(rowData);
		
		i++;
	} // end while

}

/**
 * keyTableRows is cleared and then refilled by updateKeyListTable; if that fails the list that is
 * returned may be empty or partly filled.
 */
private List getKeys() {       

		keyTableRows.clear();
		if (false == updateKeyListTable())
		{
			DebugOutput.log(debugSubsystem, 10, "****** lm *** Manage Keys: Failed to build new key table.");
		}
	
		return keyTableRows;
  
}

/**
 * Sets up the six usage view columns; their order must match the cells added by refreshKeysView.
 */
public  void getColumnNamesView(DefaultTableModel tableModel)
{
		tableModel.setColumnCount(0);
		tableModel.setRowCount(0);

		tableModel.addColumn( getResString("HEADER_LABEL_DEVICE_NAME", "System Name") );
		tableModel.addColumn( getResString("HEADER_LABEL_DEVICE_TYPE", "System Type") );
		tableModel.addColumn( getResString("HEADER_LABEL_DEVICE_SN", "System Identifier") );
		tableModel.addColumn( getResString("HEADER_LABEL_SEATS_USED", "Seats Used") );
		tableModel.addColumn( getResString("HEADER_LABEL_DAYS_USED", "Days Used") );
		tableModel.addColumn( getResString("HEADER_LABEL_STATUS", "Status") );
		
}

/**
 * Shows each certificate recorded for the selected key, product code and license type, followed by
 * a summary row when there is more than one.
 */
public void refreshKeysView(DefaultTableModel tableModel)
{
	List keysListView = new Vector();
	Vector rowData;

	int rtr =0; 
	int rtru =0;
	int trtr =0;
	int day = 0;
	int daysusedmax = 0;

	Connection myConnection = null;
	PreparedStatement myStatement = null;
	ResultSet rs = null; 

	int retval = 0;
	int count = 0;
	int expire = 0;
	boolean seatsUsed = false;
	String status = "";
	String key = "";
	String sqlcmd = "";
	
		DebugOutput.log(debugSubsystem, 20, "****** lm *** Manage Keys: View usage of one key: " + getKeySelected() + " for pCode " + getPcodeSelected() );   

String searchKey = getKeySelectedRaw().trim();
String searchPC = getPcodeSelected().trim();
String searchLT = getLtypeSelected().trim();

	 // The query is bound with parameters, so the selected values go in as data and cannot change
	 // the SQL.
	 sqlcmd = "select deviceType, deviceIP, deviceSN, nodeName, licenseKey, licenseTypeCode, certificateDate, certificateSN, seatsMax, seatsUsed, daysMax, daysUsed, status from LMCertificateList " 
		+ " where licenseKey=?"
		+ " and productCode=?"
		+ " and licenseTypeCode=?";


	try
	{
		myConnection = DatabaseManager.getDefaultDatabase().getConnection("lmgetkeysview");
		myStatement = myConnection.prepareStatement(sqlcmd);
		myStatement.setString(1, searchKey);
		myStatement.setString(2, searchPC);
		myStatement.setString(3, searchLT);
		rs = myStatement.executeQuery();

		while (rs.next())
		{
			certRow crow1 = new certRow();
			// trim() on a NULL column throws NullPointerException, which the SQLException handler
			// does not catch.
			crow1.deviceType = rs.getString("deviceType").trim();
			crow1.deviceIP = rs.getString("deviceIP").trim();
			crow1.deviceSN =  rs.getString("deviceSN").trim();
			crow1.nodeName =  rs.getString("nodeName").trim();
			crow1.licenseKey = rs.getString("licenseKey").trim();
			crow1.licenseTypeCode = rs.getString("licenseTypeCode").trim();
			crow1.certificateDate = rs.getString("certificateDate").trim();
			crow1.certificateSN = rs.getString("certificateSN").trim();
			crow1.seatMax = rs.getString("seatsMax").trim();
			crow1.seatsUsed = rs.getString("seatsUsed").trim();
			crow1.daysMax = rs.getString("daysMax").trim();
			crow1.daysUsed = rs.getString("daysUsed").trim();
			crow1.status = rs.getString("status").trim();


			if(!crow1.seatsUsed.equalsIgnoreCase("0")) seatsUsed = true; 
			keysListView.add(crow1);
			count++;
		}
		rs.close() ;
		rs = null ;
	}
	catch (SQLException myException)
	{
	  // On an SQL error the rows read so far are still shown below.
	  DebugOutput.log(debugSubsystem, 10, "****** lm *** getkeysview sql exception, sqlcmd="+sqlcmd);
	  retval = -1;   
	}
        finally
	{
		if (myStatement != null)
		{
			try
			{
				myStatement.close();

			} 
			catch (SQLException myException)
			{
			}
		}
		if (myConnection != null)
		{
			try
			{
				DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
			}
			catch (SQLException myException)
			{
			}
		}
	}

	certRow crow2;
	ListIterator li = keysListView.listIterator();
	tableModel.setRowCount(0);
	tableModel.fireTableDataChanged();
		   
	count = 0;               
	int i = 0;

	while (li.hasNext())
	{
		rowData = new Vector();
		crow2 = (certRow)li.next();

		key = crow2.licenseKey.trim();

		rowData.add(crow2.nodeName);
		rowData.add(ApiUtility.getAString("NodeTypesEnum","dynamicMap",crow2.deviceType,m_locale.getLanguage(),crow2.deviceType));
		String displayStatus = crow2.status;
		
		// When the certificate holds a serial number, it must match the recorded device serial;
		// when it does not, the recorded serial is compared with the live node's serial.
		if (0 != crow2.certificateSN.trim().length())
		{
			if(!crow2.certificateSN.trim().equals(crow2.deviceSN.trim())) displayStatus = redFlag("STATUS_BAD_HOST", "Wrong Host Equipment.");
		}
		else
		{
			// compare the recorded serial number with the known device
			if((0 != crow2.deviceSN.trim().length()) && (null != crow2.nodeName) && (0 != crow2.nodeName.length()))
			{
				
				MxNode theDevice = null;
				try
				{
					theDevice = MxNodeController.getDefaultControllerNoEx().getNodeByNodeOrHostName(crow2.nodeName);
					// A node lookup that returns null gives a NullPointerException here, which is
					// not caught.
					if(!crow2.deviceSN.trim().equalsIgnoreCase(theDevice.getSerialNumber().trim()))
					{
						// bad host
						displayStatus = redFlag("STATUS_BAD_HOST", "Wrong Host Equipment.");
					}
					
				}
				catch(MxException ex)
				{
					// device unknown.
					DebugOutput.log(debugSubsystem, 10, "****** lm *** refreshKeyView, device lookup exception, host not knonw.");
				}
			}
		}

		if (0 != crow2.deviceSN.trim().length()) { rowData.add(crow2.deviceSN.trim()); }
		else if (0 != crow2.certificateSN.trim().length()) { rowData.add(crow2.certificateSN.trim()); }
		else { rowData.add(""); }

		rtru = 0;
		rowData.add(crow2.seatsUsed.trim());

		try
		{
			// Seats used are added to the running total before the limit test, so a row whose seat
			// limit fails to parse still counts toward the total.
			rtr = Integer.parseInt(crow2.seatMax.trim());
			rtru = Integer.parseInt(crow2.seatsUsed.trim());
			trtr += rtru;

			// Overuse is flagged only when the row has a key and its type limits seats: 3 and 2
			// never do, and 8 does only when its limit is not 0.
			if((rtr < rtru) && (0 < crow2.licenseKey.length()))
			{
				if(!crow2.licenseTypeCode.equalsIgnoreCase("3") 
					&& !crow2.licenseTypeCode.equalsIgnoreCase("2")
					&& ( !crow2.licenseTypeCode.equalsIgnoreCase("8") || (0 != rtr) ) )
				{
					displayStatus = redFlag("STATUS_OVERUSE", "License is over subscribed.");  // number licensed < count actual
				}
			}
		}
		catch(NumberFormatException e)
		{
			DebugOutput.log(debugSubsystem, 10, "****** lm *** Manage Keys: View usage of one key: rtr convert fail.");
		}
		DebugOutput.log(debugSubsystem, 20, "****** lm *** Manage Keys: View: rtr=" + rtr + "  rtru=" + rtru);
		int maxdays =0;
		String smaxdaysused = "";

		// Type codes 4, 8, 2 and 3 are time limited; the days cell for any other type is left
		// blank.
		if(crow2.licenseTypeCode.equalsIgnoreCase("4") || crow2.licenseTypeCode.equalsIgnoreCase("8")
			|| crow2.licenseTypeCode.equalsIgnoreCase("2") || crow2.licenseTypeCode.equalsIgnoreCase("3"))
		{
			try
			{
				maxdays = Integer.parseInt(crow2.daysMax);
				daysusedmax = SIMdatedif(crow2);
				DebugOutput.log(debugSubsystem, 20, "****** lm *** updateKeyTableList days max,used: " + maxdays + "," + daysusedmax + "," + crow2.licenseTypeCode);
			}
			catch(NumberFormatException e) { DebugOutput.log(debugSubsystem, 10, "****** lm *** processcertrow: invalid date exception"); maxdays = 0; daysusedmax = 0;}
			
			// With no seats used, only type 3 is still checked against its time limit; the other
			// types show "0" days.
			if (rtru > 0)
			{
				if(daysusedmax > maxdays)
				{
					if(crow2.licenseTypeCode.equalsIgnoreCase("8"))	{	displayStatus = redFlag("STATUS_SUBS_EXPIRED", "License subscription period has expired."); }
					else if(crow2.licenseTypeCode.equalsIgnoreCase("3")) { displayStatus = redFlag("STATUS_EXPIRED_TIME", "License time period has expired."); } 
					else { displayStatus =  redFlag("STATUS_EXPIRED", "License trial period has expired."); } 
					expire = 1;
				}
				else if(0 > daysusedmax)
				{	
					displayStatus = redFlag("STATUS_INVALID", "Invalid license certificate.");
				}
				smaxdaysused = getResString("MSG_UNKNOWN", "Unknown"); ;
			        if (daysusedmax >= 0) { smaxdaysused = Integer.toString(daysusedmax); }
				rowData.add(smaxdaysused);
			}
			else if (crow2.licenseTypeCode.equalsIgnoreCase("3"))

			{
				if( daysusedmax > maxdays ) displayStatus = redFlag("STATUS_EXPIRED_TIME", "License time period has expired.");
				else if(0 > daysusedmax)
				{	
					displayStatus = redFlag("STATUS_INVALID", "Invalid license certificate.");
				}
				smaxdaysused = Integer.toString(daysusedmax);
				rowData.add(smaxdaysused);
			}
			else {rowData.add("0");}  // no seats used
		}
		else {rowData.add(""); }


		// An empty stored status always shows OK, replacing any wrong host, overuse or expiry flag
		// set above.
		if(0 == crow2.status.length()) displayStatus = getResString("STATUS_OK", "OK");
		rowData.add(displayStatus.trim());
	
		tableModel.addRow(rowData);
		count++;
		i++;
	}


	DebugOutput.log(debugSubsystem, 20, "****** lm *** updateKeyTableList number of rows, number of seats: " + count + ", " + trtr);

	// The summary uses rtr and key from the last row only, so its overuse test compares the total
	// seats used with that row's seat limit.
	if(count > 1)
	{

		rowData = new Vector();
		status = "";
		rowData.add(getResString("STATUS_SUMMARY", "<Summary>"));
		rowData.add("");
		rowData.add("");
		String strtr = Integer.toString(trtr);
		// Types 900 and 950 always show the total, even 0, and are never flagged as overused.
		if(!searchLT.equals("900") && !searchLT.equals("950"))
		{
			if(trtr > 0)
			{	
				rowData.add(strtr);
				if((rtr < trtr) && (key.length() > 0) )
					if(!searchLT.equalsIgnoreCase("3") 
						&& !searchLT.equalsIgnoreCase("2")
						&& ( !searchLT.equalsIgnoreCase("8") || (0 != rtr) ) )
						status = redFlag("STATUS_OVERUSE", "License is over subscribed.");  // number licensed < count actual
			}
			else { rowData.add("");}
		}
		else rowData.add(strtr);
		rowData.add("");
		rowData.add(status);
		tableModel.addRow(rowData);
	}
}

    /**
     * The column order here must match the order in which refreshKeysShow adds cells to each row.
     */
    public void getColumnNamesShow( DefaultTableModel tableModel) {
    	
        tableModel.setColumnCount(0);
        tableModel.setRowCount(0);
         
        tableModel.addColumn( 
             getResString("HEADER_LABEL_PRODUCT_NAME", "Product"));
        tableModel.addColumn( 
            getResString("HEADER_LABEL_PRODUCT_VERSION", "Version"));
        tableModel.addColumn( 
            getResString("HEADER_LABEL_LICENSE_TYPE", "License Type"));
        tableModel.addColumn( 
            getResString("HEADER_LABEL_SEATS_MAX", "Seats Max"));
        tableModel.addColumn( 
            getResString("HEADER_LABEL_DAYS_MAX", "Days Max"));
        tableModel.addColumn(
            getResString("HEADER_LABEL_KEY_STRING", "Key Strings"));
       
        return;
    }

    public void refreshKeysShow(DefaultTableModel tableModel) {    
 
        int ret = 0;
        keyString = keyString.trim();

		DebugOutput.log( debugSubsystem, 10, 
				"****** lm *** Manage Keys: Show decode of one key: " 
					+  keyString);

		// decode first key --------------------------------------------------------------
	    
        fullKey keydetail = new fullKey();
                 
        keydetail.licenseKey = keyString;
        
        // Only a return of 0 is treated as a good decode. On any other result the table is left as
        // it was, not cleared.
        ret = decodeKey( keydetail);
       
        if ( 0 == ret) {
			// clear table
			tableModel.setRowCount(0);
			tableModel.fireTableDataChanged();
			//
        	Vector rowData1 = new Vector();
        	// productName1
        	rowData1.add( keydetail.productName1);
        	rowData1.add( ""); // prod version empty
            // productType
            rowData1.add( keydetail.licenseType);
            // seats
            String seatsP = keydetail.seatsPermitted;
            // Zero or empty seats are shown as "no seat limit" only for license types 8, 3 and 2;
            // for other types the cell is left blank. Rows for the second and third products below
            // show seats and days unchanged, without this rewrite.
            if ( seatsP.equalsIgnoreCase( "0") || 0 == seatsP.length() ) {
            	if ( keydetail.licenseTypeCode.equalsIgnoreCase("8") ||
            			keydetail.licenseTypeCode.equalsIgnoreCase("3") ||
            			keydetail.licenseTypeCode.equalsIgnoreCase("2") ) {
            		seatsP = getResString( "MSG_UNLIMITED", "No seat limit");
            	}
            	else {
            		seatsP = "";
            	}
            }
            rowData1.add( seatsP);
            // days
            String daysP = keydetail.daysPermitted;
            if ( daysP.equalsIgnoreCase( "0") || 0 == daysP.length() ) {
            	daysP = "";
            }
            rowData1.add( daysP);
            // key
            rowData1.add( keydetail.licenseKey);
            tableModel.addRow( rowData1);
					
			// product 2

			int pCode2= 0;
			try {
				// A product code that is missing or does not parse is kept as 0, which means "no
				// second product" and ends the table at one row. The same rule applies to the
				// third product, so a key adds one to three rows.
				pCode2 = Integer.parseInt( keydetail.productCode2.trim());
			} catch ( NumberFormatException nfe02) {
				// not error
			}
			
			if ( 0 == pCode2) {
				return;
			}

        	Vector rowData2 = new Vector();
        	// productName2
        	rowData2.add( keydetail.productName2);
        	rowData2.add( ""); // prod version empty
            // productType
            rowData2.add( keydetail.licenseType);
            // seats
            rowData2.add( keydetail.seatsPermitted);
            // days
            rowData2.add( keydetail.daysPermitted);
            // key
            rowData2.add( keydetail.licenseKey);
            tableModel.addRow( rowData2);

			// product 3
			
			int pCode3= 0;
			try {
				pCode3 = Integer.parseInt( keydetail.productCode3.trim());
			} catch ( NumberFormatException nfe03) {
				// not error
				DebugOutput.log( debugSubsystem, 10, 
						"****** lm ***  updateShowTableList addkey no product 3");
			}
			
			if ( 0 == pCode3) {
				return;
			}

        	Vector rowData3 = new Vector();
        	// productName3
        	rowData3.add( keydetail.productName3);
        	rowData3.add( ""); // prod version empty
            // productType
            rowData3.add( keydetail.licenseType);
            // seats
            rowData3.add( keydetail.seatsPermitted);
            // days
            rowData3.add( keydetail.daysPermitted);
            // key
            rowData3.add( keydetail.licenseKey);
            tableModel.addRow( rowData3);
        }
    }

    /**
     * The columns match refreshShowFile: name, version, type, seats, days, key.
     */
    public void getColumnNamesShowFile( DefaultTableModel tableModel){
        
       	tableModel.setColumnCount(0);
    	tableModel.setRowCount(0);
    		
		tableModel.addColumn( 
			getResString( "HEADER_LABEL_PRODUCT_NAME", "Product"));
		tableModel.addColumn( 
			getResString( "HEADER_LABEL_PRODUCT_VERSION", "Version"));
		tableModel.addColumn( 
			getResString( "HEADER_LABEL_LICENSE_TYPE", "License Type"));
		tableModel.addColumn( 
			getResString( "HEADER_LABEL_SEATS_MAX", "Seats max"));
		tableModel.addColumn( 
			getResString( "HEADER_LABEL_DAYS_MAX", "Days Max"));
		tableModel.addColumn(
			getResString( "HEADER_LABEL_KEY_STRING", "Key Strings"));
		     
    	return;
    }

    public void refreshShowFile( DefaultTableModel tableModel) {
		fullKey keydetail;
        ListIterator li = keyList.listIterator();
        int ret = 0;
        
   		DebugOutput.log( debugSubsystem, 20, 
                "****** lm *** Manage Keys: Show decode of keys from file: " 
                    + getUploadFileName());      
       
        // clear table
        tableModel.setRowCount(0);
        // The row count is reset and the model notified before rows are added, so a refresh never
        // keeps rows from an earlier call.
        tableModel.fireTableDataChanged();

		// walk the keyList and add to show table list as appropriate
		while (li.hasNext()) {
			// keyList must hold only fullKey objects; any other element fails this cast.
			keydetail = (fullKey) li.next();
            ret = decodeKey( keydetail);
            // A key that fails to decode still gets a row, flagged in red, so the user can see
            // which entry in the uploaded file was rejected. The list itself is not changed.
            if ( 0 != ret) {  //---------- invalid key ----------
                // note invalid key retained in list for display purposes.
           		Vector rowData1 = new Vector();
           		rowData1.add( redFlag( "MSG_ALT_BAD_KEY", "License key provided is not valid."));
           		rowData1.add( "");
           		rowData1.add( "");
           		rowData1.add( "");
           		rowData1.add( "");
           		rowData1.add( keydetail.licenseKey);
            	tableModel.addRow( rowData1);
       
			} // ------- valid key, add to shortlist -------
			else {
				// License type code 7 decodes without error, but it is shown as an error row and
				// not expanded into product rows.
				if ( keydetail.licenseTypeCode.trim().equalsIgnoreCase( "7" ) ) {
		    		Vector rowData1 = new Vector();
		            // dummy product
		            rowData1.add( 
			            	redFlag( 
		            			"MSG_SHOW_KEY_FAILED_FFQL", 
		            			"Error. License key provided is not valid for user input."));
		            rowData1.add( "");
		            rowData1.add( "");
		            rowData1.add( "");
		            rowData1.add( "");
		            rowData1.add( keydetail.licenseKey); // key string
		            tableModel.addRow( rowData1);
		            
				}
				else {
					
					// These assignments blank zero seat and day values on the stored fullKey
					// object, so the change stays in keyList after the table is built.
					if (keydetail.seatsPermitted.equals( "0") ) {
						keydetail.seatsPermitted = "";
					}
					if (keydetail.daysPermitted.equals( "0") ) {
						keydetail.daysPermitted = "";
					}
					
		    		Vector rowData1 = new Vector();
		            // productCode1
		            rowData1.add( keydetail.productName1);
		            rowData1.add( keydetail.productVersion1);
		            rowData1.add( keydetail.licenseType);
		            rowData1.add( keydetail.seatsPermitted);
		            rowData1.add( keydetail.daysPermitted);
		            rowData1.add( keydetail.licenseKey); // key string
		            tableModel.addRow( rowData1);
							
					// product 2
		            
					int pCode2 = 0;
					try {
						pCode2 = Integer.parseInt( keydetail.productCode2.trim());
					} catch ( NumberFormatException nfe02) {
						// not error
						DebugOutput.log( debugSubsystem, 10, 
								"****** lm ***  updateShowFileTableList addkey no product 2");
					}
					
					// Here continue moves on to the next key in the file, where refreshKeysShow
					// returns; the effect on the current key is the same: no further product rows.
					if ( 0 == pCode2) {
						continue;
					}

		    		Vector rowData2 = new Vector();
		            rowData2.add( keydetail.productName2);
		            rowData2.add( keydetail.productVersion2);
		            rowData2.add( keydetail.licenseType);
		            rowData2.add( keydetail.seatsPermitted);
		            rowData2.add( keydetail.daysPermitted);
		            rowData2.add( keydetail.licenseKey); // key string
		            tableModel.addRow( rowData2);

					// product 3
					
					int pCode3 = 0;
					try {
						pCode3 = Integer.parseInt( keydetail.productCode3.trim());
					} catch ( NumberFormatException nfe03) {
						// not error
						DebugOutput.log( debugSubsystem, 10, 
								"****** lm ***  updateShowFileTableList addkey no product 3");
					}
					
					if ( 0 == pCode3) {
						continue;
					}

		    		Vector rowData3 = new Vector();
		            rowData3.add( keydetail.productName3);
		            rowData3.add( keydetail.productVersion3);
		            rowData3.add( keydetail.licenseType);
		            rowData3.add( keydetail.seatsPermitted);
		            rowData3.add( keydetail.daysPermitted);
		            rowData3.add( keydetail.licenseKey); // key string
		            tableModel.addRow( rowData3);	
				}
            }
        }
	}

    public void refreshKeysDeploy(DefaultTableModel tableModel) {    
    	
		keyListRow key;
        ListIterator li;

    	DebugOutput.log( debugSubsystem, 20, 
				"****** lm *** refreshKeysDeploy");      
       
 		keysList = getDeployKeys(); // step through deploy keys
		
		li = keysList.listIterator();
        
        // clear table
        tableModel.setRowCount(0);
        tableModel.fireTableDataChanged();
        //

		// walk list and add to available table list
		while (li.hasNext()) {
			
			// keysList comes from getDeployKeys and must hold keyListRow objects.
			key = (keyListRow) li.next();
			
            // Only keys with keyver "1" and a non-empty key string reach the deploy table, and
            // only when their product code is not 1, 900, 901, 902 or 999 and their license type
            // code is not 950 or 900. Codes are trimmed before comparing, so padded values still
            // match. Any other key falls through to the level-50 log in the else branch and is
            // left out of the table.
            if (   ( key.keyver.trim().equalsIgnoreCase( "1") ) &&
            	   (   !key.productCode.trim().equalsIgnoreCase( "1") &&
            		   !key.productCode.trim().equalsIgnoreCase( "900") &&
            		   !key.productCode.trim().equalsIgnoreCase( "901") &&
            		   !key.productCode.trim().equalsIgnoreCase( "902") &&
            		   !key.productCode.trim().equalsIgnoreCase( "999") ) &&
            		   
            	   (   !key.licenseTypeCode.trim().equalsIgnoreCase( "950") &&
            		   !key.licenseTypeCode.trim().equalsIgnoreCase( "900") ) &&
            		   

            		   ( 0 != key.licenseKey.length() ) ) {
            	Vector rowData = new Vector();
            	
            	
            	int seatsUsed=0;
            	int seatsMax=0;

            	try {
            		seatsMax = Integer.parseInt( key.seatsPermitted.trim());
            	} catch ( NumberFormatException nfeA) {
	    				DebugOutput.log( debugSubsystem, 10, 
	    						"****** lm *** refreshKeysDeploy: invalid seatsMax integer exception: "
	    							+ key.seatsPermitted.trim() );
            	}
            	
            	try {
            		seatsUsed = Integer.parseInt( key.seatsUsed.trim());
            	} catch ( NumberFormatException nfeB) {
	    				DebugOutput.log( debugSubsystem, 10, 
	    						"****** lm *** refreshKeysDeploy: invalid seatsUsed integer exception: "
	    							+ key.seatsUsed.trim() );
            	}

	    		DebugOutput.log( debugSubsystem, 30, 
	    				"****** lm *** refreshKeysDeploy: key="
	    					+ key.licenseKey
	    					+ " max="
	    					+ seatsMax
	    					+ " used="
	    					+ seatsUsed);
            		
            	// A seatsMax of 0 means no seat limit here, so it is never counted as
            	// oversubscribed. If either seat count fails to parse, it stays 0: a bad maximum
            	// disables this check, and a bad used count can never exceed the maximum.
            	if ( 0 != seatsMax && 
            			seatsMax < seatsUsed ) {
            		DebugOutput.log( debugSubsystem, 10, 
            				"****** lm *** refreshKeysDeploy: key oversubscribed (key,used,max): "
            				+ key.licenseKey.trim()
            				+ " " + seatsUsed
            				+ " " + seatsMax
            				);
            		continue;
            	}
            	
            	int maxdays=0;
            	int dif=0;
            	// Types 8 and 3 are the only ones with a day limit in this table. A negative day
            	// count from SIMdatedifEx, or one above daysPermitted, hides the key. A positive
            	// count is written back into the shared key row.
            	if (key.licenseTypeCode.equalsIgnoreCase( "8") ||
            			key.licenseTypeCode.equalsIgnoreCase( "3") ) {
            		
            		maxdays = Integer.parseInt(key.daysPermitted);
					dif = SIMdatedifEx(key.licenseKey, key.licenseTypeCode,key.certificateDate,key.collectDate);
					
	    			DebugOutput.log( debugSubsystem, 10, 
		    				"****** lm *** refreshKeysDeploy: daysUsed: "
		    				+ dif);
					
				if(dif < 0 ){
					DebugOutput.log( debugSubsystem, 10, 
                			"****** lm *** refreshKeysDeploy: key not useable: "
                			+ key.licenseKey.trim());
                    continue;
                }
				
                if(dif > maxdays){
					DebugOutput.log( debugSubsystem, 10, 
                			"****** lm *** refreshKeysDeploy: key not useable: "
                			+ key.licenseKey.trim());
                    continue;
				}
				 
                //update daysUsed on the key row
                if(dif>0) key.daysUsed = Integer.toString(dif);
            	
            	}
         
            
            	
            	
                rowData.add( key.productName.trim());
                rowData.add( key.productVersion.trim() );
                
                // productType
                rowData.add( key.licenseType.trim());
                // A seat limit of "0" on types 8, 3 and 2 is shown as the localized "no seat
                // limit" text. On other types the raw "0" is shown. Note that refreshKeysShow also
                // blanks an empty seat value, while this method only checks for "0".
                if ( key.seatsPermitted.trim().equalsIgnoreCase( "0") ) {
                	if ( key.licenseTypeCode.equalsIgnoreCase("8") ||
                			key.licenseTypeCode.equalsIgnoreCase("3") ||
                			key.licenseTypeCode.equalsIgnoreCase("2") ) {
                		rowData.add( getResString( "MSG_UNLIMITED", "No seat limit"));
                	}
                	else {
                		rowData.add( key.seatsPermitted.trim());
                	}
                }
                else {
                	rowData.add( key.seatsPermitted.trim());
                }
                
                rowData.add( key.seatsUsed.trim());
                // A daysPermitted of "0" blanks both the maximum and daysUsed on the row object
                // itself, not just in the table.
                if(key.daysPermitted.trim().equals("0")){
                    key.daysPermitted = "";
                    key.daysUsed = "";
                    }
                rowData.add( key.daysPermitted.trim() );

                rowData.add( key.licenseKey.trim());

                tableModel.addRow( rowData);
        		
            }
            else {
        		// show deploy table: not valid, don't show
        		
	    		DebugOutput.log( debugSubsystem, 50, 
	    				"****** lm *** refreshKeysDeploy: key not useable: "
	    					+ key.licenseKey.trim()
	    					+ " "
	    					+ key.keyver
	    					+ " "
	    					+ key.licenseTypeCode
	    					+ " "
	    					+ key.licenseKey.length()
	    					+ " "
	    					+ key.productCode
	    					);
        	}
        		
		}
    }

    // ***************************************  assistance functions ***

    public List getDeployKeys() { // return list of productsCurrently known
	    // ---------------------------------
		keyTableRows.clear();
		// The same keyTableRows vector is returned on success and failure, so a failed rebuild
		// yields the list as it stands after the clear above.
		if (false == updateKeyListTable()) {
			DebugOutput.log( debugSubsystem, 10, 
					"****** lm *** getDeployKeys: Failed to build new key table.");
			return keyTableRows;
		}
    	
    	return keyTableRows; // list of keyListRow 
	}

    public boolean getDebugEnabled() {
        return debugSubsystem.getEnabled();
    }

    public void myDebug(int level, String section, String detail) {
       	DebugOutput.log( debugSubsystem, 10, 
       		">>>>>+++++++ lm +++ myDebug:" + level + ", " + section + ", " + detail);
    }

    /**
     * Initialize bean
     */
    public void initBean(JspWriter out, MxLoginBean  loginBean) {
        this.loginBean = loginBean;
        this.out = out;
		getResBundles( loginBean);               
		m_locale = loginBean.getLocale();           
   }

    public void getResBundles(MxLoginBean loginBean) {
        // The bundle is static and loaded only once, with the locale of the first login bean to
        // call this. Later users with another locale keep that first bundle, although m_locale is
        // updated per bean.
        if (resBundle == null) {
        	resBundle = ResourceBundle.getBundle(
        			"com/hp/mx/portal/res/LicenseManager",
					loginBean.getLocale());
   		}
    }

	public String getResString( String ident, String sDefault) {
	    // Look up ident in resource bundle; return sDefault if unavailable.
	    
		String str = null;
		
		// Before initBean has loaded the bundle, every lookup returns the supplied default.
		if (resBundle == null) {
			return sDefault;
		}
		
        try {
        	str = resBundle.getString( ident);
        	return str;
        } catch (MissingResourceException mre) {
        	return sDefault;
        }
	}

	/**
	 * The text is wrapped in an html tag so that Swing renders table cells in red. The string from
	 * the bundle is inserted unescaped.
	 */
	public String redFlag( String ident, String sRaw) {
		String str = "<html><font color='red'>" +
						getResString( ident, sRaw) +
						"</font></html>";
		return str;
	}

	public boolean replaceParentLocation(JspWriter out, String url) {
    	try {
    		out.print("<script>parent.document.location='" + escapeScriptString(url) + "';</script>");
   		}
     	catch (Exception e) {
     		return false;
     	}
    	
    	return true;
	}

	public boolean alert(JspWriter out, String message) {
    	
		try {
			out.print("<script>alert('" + escapeScriptString(message) + "');</script>");
		} catch (Exception e) {
     		return false;
     	}
		
    	return true;
	}

	public String getKeySelectedRaw() {
		return keySelected;
	}

	public String getLtypeSelected() {
		return ltypeCodeSelected;
	}

	public void setLtypeSelected( String ltypecode) {
		ltypeCodeSelected = ltypecode;
		return;
	}

	public String getKeySelected() {
		return keySelected;
	}

	public void setKeySelected( String key) {
		keySelected = key;
		return;
	}

	public String getPcodeSelected() {
		return pcodeSelected;
	}

	public void setPcodeSelected( String sPcode) {
		pcodeSelected = sPcode;
		return;
	}

	public String getKeyString() {
		return keyString;
	}

	public void setKeyString(String keyString) {
		this.keyString = keyString;
		return;
	}

	public String[] getDeployList() {
		DebugOutput.log( debugSubsystem, 10, "****** lm *** getDeployList.");
		return deployList;
	}

	public void setDeployList( String[] deployList) {
		DebugOutput.log( debugSubsystem, 20, "****** lm *** setDeployList.");
		this.deployList = deployList;
		return;
	}

	public void setUploadFileName( String name) {
		uploadFileName = name;
		return;
	}

	public String getUploadFileName() { 
		return uploadFileName;
	}

    public boolean isLibLoaded() {
    	return bLibraryFlag;
    }

  	public void printResString( String ident, JspWriter out) {
  	
  		// When the ident is missing, the literal word "ident" is printed, not the key name.
  		String str = getResString( ident, "ident");
  		
    	try {
    		out.print( str);
    		}
    	catch ( Throwable e) {
    		DebugOutput.log( debugSubsystem, 10, 
    				"****** lm ***  " 
    					+ getClass().getName() 
    					+ ".printResString error: " + e);
   		}
	}

    public boolean showDoc(JspWriter out, String url) {
    	
    	try {
    		out.print("<script>window.navigate('" + escapeScriptString(url) + "');</script>");
    		}
    	catch (Exception e) {
     		return false;
     	}
    	
    	return true;
    }

    public boolean replaceLocation(JspWriter out, String url) {
    	
    	try {
    		out.print("<script>location.replace('" + escapeScriptString(url) + "';</script>".substring(0, 0) + "');</script>");
    		}
    	catch (Exception e) {
     		return false;
     	}
    	
    	return true;
    }

    // Encodes a value for use inside a single-quoted JavaScript string literal in a script block.
    private static String escapeScriptString(String s) {
    	String str = String.valueOf(s);
    	// The extra 16 characters leave room for a few escapes before the buffer has to grow; each
    	// escaped character adds five.
    	StringBuffer sb = new StringBuffer(str.length() + 16);
    	for (int i = 0; i < str.length(); i++) {
    		char c = str.charAt(i);
    		if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<'
    				|| c == '>' || c == '&' || c == '\u2028' || c == '\u2029') {
    			String hex = Integer.toHexString(c);
    			sb.append("\\u");
    			for (int j = hex.length(); j < 4; j++) {
    				sb.append('0');
    			}
    			sb.append(hex);
    		} else {
    			sb.append(c);
    		}
    	}
    	return sb.toString();
    }

	public String getlmBeanVersion() {
		return lmbeanversion;
	}

    public String getPNameCode() {
    	return pNameCode;
    }

    public void setPNameCode(String sPNCode) {
		pNameCode = sPNCode;
		return;
	}

    public String getPVerCode() {
    	return pVerCode;
    }

    public void setPVerCode(String sPVCode) {
		pVerCode = sPVCode;
		return;
	}

    public String getPName() {
    	return pName;
    }

    public void setPName(String sPN) {
		pName = sPN;
		return;
	}

    public String getPVersion() {
    	return pVersion;
    }

    public void setPVersion(String sPV) {
		pVersion = sPV;
		return;
	}

    public String getPDisp() {
    	return pDisp;
    }

    public void setPDisp(String sPd) {
		pDisp = sPd;
		return;
	}

    public String getRSeats() {
    	return rSeats;
    }

    public void setRSeats(String rr) {
		rSeats = rr;
		return;
	}

    public String getSGUID() {
    	return sGUID;
    }

    public void setSGUID(String sg) {
		sGUID = sg;
		return;
	}

    public String getPKeyType() {
    	return pKeyType;
    }

    public void setPKeyType(String ku) {
		pKeyType = ku;
		return;
	}

    public String getPLock() {
    	return lock;
    }

    public void setPLock(String ku) {
		lock = ku;
		return;
	}

    public String getAvail() {
    	return avail;
    }

    public void setAvail(String ku) {
		avail = ku;
		return;
	}

    public String getAvailAll() {
    	return availAll;
    }

    public void setAvailAll(String ku) {
		availAll = ku;
		return;
	}

    /*****************************************************************/
    
    public String getPNameCode2() {
    	return pNameCode2;
    }

    public void setPNameCode2(String sPNCode) {
		pNameCode2 = sPNCode;
		return;
	}

    public String getPVerCode2() {
    	return pVerCode2;
    }

    public void setPVerCode2(String sPVCode) {
		pVerCode2 = sPVCode;
		return;
	}

    public String getPName2() {
    	return pName2;
    }

    public void setPName2(String sPN) {
		pName2 = sPN;
		return;
	}

    public String getPVersion2() {
    	return pVersion2;
    }

    public void setPVersion2(String sPV) {
		pVersion2 = sPV;
		return;
	}

    public String getPDisp2() {
    	return pDisp2;
    }

    public void setPDisp2(String sPd) {
		pDisp2 = sPd;
		return;
	}

    public String getRSeats2() {
    	return rSeats2;
    }

    public void setRSeats2(String rr) {
		rSeats2 = rr;
		return;
	}

    public String getSGUID2() {
    	return sGUID2;
    }

    public void setSGUID2(String sg) {
		sGUID2 = sg;
		return;
	}

    public String getPKeyType2() {
    	return pKeyType2;
    }

    public void setPKeyType2(String ku) {
		pKeyType2 = ku;
		return;
	}

    public String getAvail2() {
    	return avail2;
    }

    public void setAvail2(String ku) {
		avail2 = ku;
		return;
	}

    public String getAvailAll2() {
    	return availAll2;
    }

    public void setAvailAll2(String ku) {
		availAll2 = ku;
		return;
	}

	private class kcpair {
		public String licenseKey;
		public String productCode;
	}

	private class viewRow {
		public String nodeName = " ";
		public String deviceType = "";
		public String deviceIP = "";
		public String deviceSN = " ";
		public String seatsUsed = "0";
		public String daysUsed = "0";
		public String licStatus = "";
	}

	private class nodeListRow {
		public String nodeName = " ";
		public String nodeType = "";
		public String nodeIP = "";
		public String nodeStatus = "";
	}

	/**
	 * Getter and setter names do not match the field name here (lock2 versus PLock2), and the same
	 * holds for privLevel versus PrivRqd, so a property-based lookup must use the method names.
	 */
	public String getPLock2() {
		return lock2;
	}

	public void setPLock2(String ku) {
		lock2 = ku;
	}

	public String[] getPNameCodeList() {
		return pNameCodeList;
	}

	public void setPNameCodeList(String[] sPNCode) {
		pNameCodeList = sPNCode;
	}

	public String[] getPVerCodeList() {
		return pVerCodeList;
	}

	public void setPVerCodeList(String[] sPVCode) {
		pVerCodeList = sPVCode;
	}

	public String[] getPNameList() {
		return pNameList;
	}

	public void setPNameList(String[] sPN) {
		pNameList = sPN;
	}

	public String getMsgHeader() {
		return msgHeader;
	}

	public void setMsgHeader(String msg) {
		msgHeader = msg;
	}

	public String[] getPVersionList() {
		return pVersionList;
	}

	public void setPVersionList(String[] sPV) {
		pVersionList = sPV;
	}

	public int getPrevPage() {
		return prevPage;
	}

	public void setPrevPage(int sPL) {
		prevPage = sPL;
	}

	public int getNextPage() {
		return nextPage;
	}

	public void setNextPage(int sPL) {
		nextPage = sPL;
	}

	public int getRetPage() {
		return retPage;
	}

	public void setRetPage(int sPL) {
		retPage = sPL;
	}

	public int getStepNum() {
		return stepNum;
	}

	public void setStepNum(int step) {
		stepNum = step;
	}

	public int getIndexNum() {
		return indexNum;
	}

	public void setIndexNum(int index) {
		indexNum = index;
	}

	public int getLicensedCount() {
		return licensedCount;
	}

	public void setLicensedCount(int index) {
		licensedCount = index;
	}

	public int getNotLicensedCount() {
		return notLicensedCount;
	}

	public void setNotLicensedCount(int index) {
		notLicensedCount = index;
	}

	public int getJustLicensedCount() {
		return justLicensedCount;
	}

	public void setJustLicensedCount(int index) {
		justLicensedCount = index;
	}

	/**
	 * Clears displayListTypes along with licenseList and zeroes licensedCount, but leaves
	 * notLicensedCount unchanged; a caller that needs both counts reset must set notLicensedCount
	 * itself.
	 */
	public void clearLicenseList()
	{
		licenseList.clear();
		displayListTypes.clear();
		licensedCount = 0;
	}

	public Vector getLicenseList() {
		return licenseList;
	}

	/**
	 * Swaps in the caller's Vector rather than copying it, so later clear calls on this bean empty
	 * the caller's list too. The count fields are not recomputed from the new list.
	 */
	public void setLicenseList(Vector List) {
		licenseList = List;
	}

	public void clearJustLicensedList()
	{
		justLicensedList.clear();
		justLicensedCount = 0;
	}

	public Vector getJustLicensedList() {
		return justLicensedList;
	}

	public void setJustLicensedList(Vector List) {
		justLicensedList = List;
	}

	public void clearWorkList()
	{
		workList.clear();
		workCount = 0;
	}

	public Vector getWorkList() {
		return workList;
	}

	public void setWorkList(Vector List) {
		workList = List;
	}

	public int getWorkCount() {
		return workCount;
	}

	public void setWorkCount(int index) {
		workCount = index;
	}

	public void clearDisplayList()
	{
		displayList.clear();
		displayCount = 0;
	}

	public Vector getDisplayList() {
		return displayList;
	}

	public void setDisplayList(Vector List) {
		displayList = List;
	}

	public Vector getDisplayListTypes() {
		return displayListTypes;
	}

	public void setDisplayListTypes(Vector List) {
		displayListTypes = List;
	}

	public int getDisplayCount() {
		return displayCount;
	}

	public void setDisplayCount(int index) {
		displayCount = index;
	}

	public String getLicensedNodes() {
		return licensedNodes;
	}

	public void setLicensedNodes(String index) {
		licensedNodes = index;
	}

	public int getLicensedCount2() {
		return licensedCount2;
	}

	public void setLicensedCount2(int index) {
		licensedCount2 = index;
	}

	public int getNotLicensedCount2() {
		return notLicensedCount2;
	}

	public void setNotLicensedCount2(int index) {
		notLicensedCount2 = index;
	}

	public int getJustLicensedCount2() {
		return justLicensedCount2;
	}

	public void setJustLicensedCount2(int index) {
		justLicensedCount2 = index;
	}

	/**
	 * Clears only the second license list and its licensed count; unlike clearLicenseList it has
	 * no types list to clear, and notLicensedCount2 is left unchanged.
	 */
	public void clearLicenseList2()
	{
		licenseList2.clear();
		licensedCount2 = 0;
	}

	public Vector getLicenseList2() {
		return licenseList2;
	}

	public void setLicenseList2(Vector List) {
		licenseList2 = List;
	}

	public void clearJustLicensedList2()
	{
		justLicensedList2.clear();
		justLicensedCount2 = 0;
	}

	public Vector getJustLicensedList2() {
		return justLicensedList2;
	}

	public void setJustLicensedList2(Vector List) {
		justLicensedList2 = List;
	}

	public void clearWorkList2()
	{
		workList2.clear();
		workCount2 = 0;
	}

	public Vector getWorkList2() {
		return workList2;
	}

	public void setWorkList2(Vector List) {
		workList2 = List;
	}

	public int getWorkCount2() {
		return workCount2;
	}

	public void setWorkCount2(int index) {
		workCount2 = index;
	}

	public void clearDisplayList2()
	{
		displayList2.clear();
		displayCount2 = 0;
	}

	public Vector getDisplayList2() {
		return displayList2;
	}

	public void setDisplayList2(Vector List) {
		displayList2 = List;
	}

	public int getDisplayCount2() {
		return displayCount2;
	}

	public void setDisplayCount2(int index) {
		displayCount2 = index;
	}

	public String getLicensedNodes2() {
		return licensedNodes2;
	}

	public void setLicensedNodes2(String index) {
		licensedNodes2 = index;
	}

	public String getBaseHelpURL() {
		return baseHelpURL;
	}

	public void setBaseHelpURL(String index) {
		baseHelpURL = index;
	}

	public String getHelpURL() {
		return helpURL;
	}

	public void setHelpURL(String index) {
		helpURL = index;
	}

	/**
	 * Defaults to NO_RIGHTS until a caller sets the level the page requires.
	 */
	public MxSubjectPrivilege getPrivRqd() {
		return privLevel;
	}

	public void setPrivRqd(MxSubjectPrivilege index) {
		privLevel = index;
	}

	public int getPrevStepNum() {
		return prevStepNum;
	}

	public void setPrevStepNum(int index) {
		prevStepNum = index;
	}

	public int getNextStepNum() {
		return nextStepNum;
	}

	public void setNextStepNum(int index) {
		nextStepNum = index;
	}
}
