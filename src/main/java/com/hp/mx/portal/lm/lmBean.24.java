package com.hp.mx.portal.lm;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import java.util.Vector;

/**
 * Session-style holder for the license management pages: the page/step navigation state plus two
 * parallel sets of license, work and display lists with their counts. Every field is public and
 * also has a getter and setter, so callers may change state either way.
 */
public class lmBean {
	public String lock2 = "1";

	/**
	 * The four product arrays start with five null slots each; the setters replace the array
	 * outright, so their lengths are whatever the caller supplies.
	 */
	public String[] pNameCodeList = new String[5];
	public String[] pVerCodeList = new String[5];

	public String[] pNameList = new String[5];
	public String[] pVersionList = new String[5];
	/**
	 * The header text is resolved once, when the bean is built; a later change of locale does not
	 * update it unless setMsgHeader is called.
	 */
	public String msgHeader = getResString("MSG_VALIDATE_LICENSED_NODES", "Licensed Nodes: ");

	public int prevPage = 1;
	public int nextPage = 0;
	public int retPage = 0;
	public int indexNum = 1;
	/**
	 * Step counters start at 1 and 2, and prevPage starts at 1 while nextPage and retPage start at
	 * 0.
	 */
	public int stepNum = 2;
	public int prevStepNum = 1;
	public int nextStepNum = 0;
	public String baseHelpURL = "useTools_license_licenseManagement";
	public String helpURL = "";
	public MxSubjectPrivilege privLevel = MxSubjectPrivilege.NO_RIGHTS;

	/**
	 * Raw Vectors: element types are not checked, so readers must cast to whatever row class the
	 * filler stored.
	 */
	public Vector licenseList = new Vector();
	public int licensedCount = 0;
	public int notLicensedCount = 0;

	public Vector justLicensedList = new Vector();
	public int justLicensedCount = 0;

	public Vector workList = new Vector();
	public int workCount;

	public Vector displayList = new Vector();
	public Vector displayListTypes = new Vector();
	public int displayCount;

	/**
	 * Starts as a single space, while licensedNodes2 starts empty, so code testing these for
	 * emptiness will treat the two sets differently.
	 */
	public String licensedNodes = " ";


	public Vector licenseList2 = new Vector();
	public int licensedCount2 = 0;
	public int notLicensedCount2 = 0;

	public Vector justLicensedList2 = new Vector();
	public int justLicensedCount2 = 0;

	public Vector workList2 = new Vector();
	public int workCount2;

	public Vector displayList2 = new Vector();
	public int displayCount2;

	public String licensedNodes2 = "";


	private class kcpair {
		public String licenseKey;
		public String productCode;
	}
	/**
	 * Row classes below hold every numeric value as a String with text defaults such as "0" or "
	 * ", so blank and zero are both possible and callers parse them as needed. reportingRow uses
	 * -1 for deviceKey to mark a row with no device.
	 */
	private class reportingRow {
		public int deviceKey = -1;
		public String licenseKey = "";
		public String licenseTypeCode = "";
		public String numberLicPurch = "";
		public String numberLicUsed = "";
		public String keyVer = "0" ;
		public String productCode = "";
		public String productName = "";
		public String productVer = "";
		public String licType = "";
		public String licDate = "";
		public String expireDate = "";
		public String collectDate = "";
		public String status = "";
	}
	/**
	 * Default licenseType is the localized "Other" text, resolved once when each row is created.
	 */
	public class certRow {
		public int deviceKey = -1;
		public String deviceType = "";
		public String deviceIP = "";
		public String deviceSN = " ";
		public String nodeName = " ";
		public String licenseKey = "";
		public String licenseKeyVer = "";
		public String licenseType = getResString("Other", "Other");
		public String licenseTypeCode = "";
		public String certificateDate = "";
		public String certificateVersion = "";
		public String certificateSN = " ";
		public String productCode = "";
		public String productVcode = "";
		public String productName = "";
		public String productVersion = "";
		public String seatMax = "0";
		public String seatsUsed = "0";
		public String daysMax = "0";
		public String daysUsed = "0";
		public String status = "";
		public String collectDate = "";
		public int source = 0;
	}
	/**
	 * One license key can carry up to three products; a product code of "0" in slots 1 to 3 is the
	 * unset default.
	 */
	public class fullKey {
		public String licenseKey = "";
		public String licenseKeyVer = "";
		public String licenseTypeCode = "0";
		public String productCode1 = "0";
		public String productName1 = "";
		public String productVersion1 = "";
		public String productCode2 = "0";
		public String productName2 = "";
		public String productVersion2 = "";
		public String productCode3 = "0";
		public String productName3 = "";
		public String productVersion3 = "";
		public String licenseType = "0";
		public String seatsPermitted = "0";
		public String seatsUsed = "0";
		public String daysPermitted = "0";
		public String daysUsed = "0";
		public String transdate = "0";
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
	private class keyListRow {
		public String productCode = "0";
		public String productName = "";
		public String productVersion = "";
		public String licenseTypeCode = "0";
		public String licenseType = "0";
		public String seatsPermitted = "0";
		public String seatsUsed = "0";
		public String daysPermitted = "0";
		public String daysUsed = "0";
		public String licenseKey = "0";
		public String keyver = "0";
		public String status = "";
		public String certificateDate = "";
		public String collectDate = "";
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
