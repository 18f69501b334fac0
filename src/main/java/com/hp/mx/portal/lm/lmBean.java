package com.hp.mx.portal.lm;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import java.util.Dictionary;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.servlet.jsp.JspWriter;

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
		
}
