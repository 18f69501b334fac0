/*
 * Runs one command of a command-line tool that adds, deletes or lists SNMP and DMI identification
 * rules, or imports and exports those rules through an XML file. assignArgumentValue gathers
 * options into fields and the attributes map, validate checks that the chosen operation has what
 * it needs, and execute checks the user's rights and then calls addRule, deleteRule, listRules or
 * processFile. After a change, reloadRules asks the server to read the rules again. The localized
 * key lists and protocol names must be loaded by initializeLocalizedStrings before any check or
 * add, and both validate and execute do this first. All instances share one static lock, and
 * validate and execute each wake one waiting thread when they finish.
 */
package com.hp.mx.cli.executors;

import com.hp.mx.cli.exceptions.MxAmbiguousArgumentsException;
import com.hp.mx.cli.exceptions.MxCLIException;
import com.hp.mx.cli.exceptions.MxInvalidArgumentException;
import com.hp.mx.cli.exceptions.MxInvalidOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionException;
import com.hp.mx.cli.exceptions.MxMissingOptionValueException;
import com.hp.mx.cli.exceptions.MxRemoteException;
import com.hp.mx.cli.scanners.MxGenericCLIScanner;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.subjects.MxSubjectPrivilege;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.core.tools.identification.systypmgr.DMIRule;
import com.hp.mx.core.tools.identification.systypmgr.MxSTMEventListener;
import com.hp.mx.core.tools.identification.systypmgr.SNMPRule;
import com.hp.mx.core.tools.identification.systypmgr.STMUtil;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.exceptions.MxFileException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.xml.MxXMLFileHandler;
import com.hp.mx.utilities.xml.MxXMLFileProcessingException;
import com.hp.mx.utilities.xml.MxXMLSysTypMgrBinder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;

/**
 * Extends MxCoreCLIExecutor, whose myLocale, myCurrentUser, myOutPrintWriter and myErrPrintWriter
 * are used here; when invokedByInit is true, the rights check, the server reload and most rule
 * errors are skipped.
 */
public class MxSTMCLIExecutor extends MxCoreCLIExecutor {
	/**
	 * Created on first use by getRes; stays null until a string or message is looked up.
	 */
	private MxResourceBean res = null;
	/**
	 * Set after the first initializeLocalizedStrings call, so later calls from validate and
	 * execute do not rebuild the arrays.
	 */
	private boolean localizedStringsInitialized = false;

	/**
	 * Lowercased localized attribute names; null until initializeLocalizedStrings runs, so
	 * validateSnmp, validateDmi, addSnmp and addDmi throw NullPointerException if called before
	 * it.
	 */
	private String[] SNMP_REQUIRED_KEYS = null;
	private String[] SNMP_OPTIONAL_KEYS = null;
	private String[] DMI_REQUIRED_KEYS = null;
	private String[] DMI_OPTIONAL_KEYS = null;

	private static final String TRACER_NAME = "MxSTMCLIExecutor";
	private static final MxTracer DEBUG = new MxTracer(TRACER_NAME);

	/**
	 * Option values keyed by lowercased name from each -x key=value pair; a value is null when the
	 * pair had no usable '='. During an XML import this reference is replaced by each record's own
	 * map.
	 */
	protected Map attributes = new HashMap(25);
	protected MxGenericCLIScanner myRecordScanner = new MxGenericCLIScanner();

	/**
	 * Character code of the command ('a' add, 'r' delete, 'l' list, 'f' no action), set by the
	 * constructor or by addFromFile.
	 */
	private int m_operation = 0;
	/**
	 * Set by -f or by addFromFile; it makes validate return at once and makes execute send all
	 * work to processFile.
	 */
	private boolean processXMLFileFlag = false;
	/**
	 * True only while processFile validates one record, so validate checks that record instead of
	 * returning early.
	 */
	private boolean validateXMLElement = false;
	private String fileName;

	/**
	 * Loads the MxSTM resource bundle for myLocale on first call and reuses it afterwards.
	 */
	private MxResourceBean getRes() {
		if (res == null) {
			res = new MxResourceBean(myLocale, "com.hp.mx.cli.res.MxSTM");
		}
		return res;
	}

	/**
	 * Localized protocol names; -p values and XML protocol values are compared with them ignoring
	 * case, so the accepted words depend on the locale.
	 */
	private String PROTOCOL_SNMP = null;
	private String PROTOCOL_DMI = null;

	public void initializeLocalizedStrings() {
		if (!localizedStringsInitialized) {
			// getResString never returns null, so a missing resource gives a "MISSING ...:" text
			// here instead of failing.
			PROTOCOL_SNMP = getResString("ARG_PROTOCOL_SNMP");
			PROTOCOL_DMI = getResString("ARG_PROTOCOL_DMI");

			// Keys are lowercased to match the lowercased keys stored by the 'x' option.
			SNMP_REQUIRED_KEYS = new String[] { 
					getResString("ATTRIB_SYSOID").toLowerCase() 
			};

			SNMP_OPTIONAL_KEYS = new String[] { 
					getResString("ATTRIB_URL").toLowerCase(),
	                getResString("ATTRIB_URL_DESC").toLowerCase(), 
	                getResString("ATTRIB_TYPE").toLowerCase(), 
	                getResString("ATTRIB_SUB_TYPE").toLowerCase(),
                    getResString("ATTRIB_OS_NAME").toLowerCase(), 
                    getResString("ATTRIB_OS_VENDOR").toLowerCase(), 
                    getResString("ATTRIB_OS_VERSION").toLowerCase(),
                    getResString("ATTRIB_SYSOID_RULE").toLowerCase(), 
                    getResString("ATTRIB_OID").toLowerCase(), 
                    getResString("ATTRIB_OID_VAL").toLowerCase(),
                    getResString("ATTRIB_OID_RULE").toLowerCase(), 
                    getResString("ATTRIB_PRIORITY").toLowerCase(),
                    getResString("ATTRIB_MODIFIEDBYUSER_FLAG").toLowerCase(),
                    getResString("ATTRIB_OVERRIDE_FLAG").toLowerCase()
			};

			DMI_REQUIRED_KEYS = new String[] { 
					getResString("ATTRIB_COMP1").toLowerCase(),
	                getResString("ATTRIB_GROUP1").toLowerCase(), 
	                getResString("ATTRIB_SGROUP1").toLowerCase(),
                    getResString("ATTRIB_ATTRIB1").toLowerCase(), 
                    getResString("ATTRIB_VAL1").toLowerCase(), 
                    getResString("ATTRIB_RULE1").toLowerCase()
			};

			DMI_OPTIONAL_KEYS = new String[] { 
					getResString("ATTRIB_URL").toLowerCase(),
                    getResString("ATTRIB_TYPE").toLowerCase(), 
                    getResString("ATTRIB_SUB_TYPE").toLowerCase(),
                    getResString("ATTRIB_COMP2").toLowerCase(), 
                    getResString("ATTRIB_GROUP2").toLowerCase(),
                    getResString("ATTRIB_SGROUP2").toLowerCase(), 
                    getResString("ATTRIB_ATTRIB2").toLowerCase(),
                    getResString("ATTRIB_VAL2").toLowerCase(), 
                    getResString("ATTRIB_RULE2").toLowerCase(),
                    getResString("ATTRIB_COMP3").toLowerCase(), 
                    getResString("ATTRIB_GROUP3").toLowerCase(),
                    getResString("ATTRIB_SGROUP3").toLowerCase(), 
                    getResString("ATTRIB_ATTRIB3").toLowerCase(),
                    getResString("ATTRIB_VAL3").toLowerCase(), 
                    getResString("ATTRIB_RULE3").toLowerCase(),
                    getResString("ATTRIB_PRIORITY").toLowerCase(),
                    getResString("ATTRIB_MODIFIEDBYUSER_FLAG").toLowerCase(),
                    getResString("ATTRIB_OVERRIDE_FLAG").toLowerCase()
			};
		}
		localizedStringsInitialized = true;
	}

	/**
	 * The operation is a character code; the lock is taken only so that notify may be called,
	 * which wakes one thread waiting on the shared lock, if any.
	 */
	public MxSTMCLIExecutor(int operation) {
		synchronized (myLock) {
			m_operation = operation;
			myLock.notify();
		}
	}

	/**
	 * Returns the text before the first '='; with no '=' or a leading '=' the whole pair is the
	 * key, e.g. "sysoid=1.3.6" gives "sysoid" and "=abc" gives "=abc".
	 */
	protected String getKey(String pair) {
		int index = pair.indexOf("=");
		if (index < 1) {
			index = pair.length();
		}

		return pair.substring(0, index);
	}

	/**
	 * Returns the text after the first '=', or null when there is none or it is the first
	 * character; "rule=" gives "" and "flag" gives null.
	 */
	protected String getValue(String pair) {
		int index = pair.indexOf("=");
		if (index < 1) {
			return null;
		}
		return pair.substring(index + 1);
	}

	/**
	 * option is the option letter as an int; each letter fills one field, and an unknown letter
	 * ends the command with exit code 1.
	 */
	public void assignArgumentValue(int option, String value) throws MxException {

		String METHOD_NAME = "assignArgumentValue(int,String)";
		DEBUG.enter(METHOD_NAME);
		DEBUG.log("value=" + value);

		switch (option) {

		case 'f': {
			// The path goes through translateFileName, and file mode is switched on.
			fileName = translateFileName(value);
			processXMLFileFlag = true;
			break;
		}

		case 'n':
			devName = value;
			break;
		case 'p':
			// A second -p is not allowed; both values, e.g. "snmp dmi", go into the
			// ambiguous-arguments error.
			if (null == protocol) {
				protocol = value;
			} else {
				StringBuffer msgBuffer = new StringBuffer(protocol);
				msgBuffer.append(" ");
				msgBuffer.append(value);
				MxAmbiguousArgumentsException e = new MxAmbiguousArgumentsException(msgBuffer.toString());
				DEBUG.exception(e);
				DEBUG.exit(METHOD_NAME);
				throw new MxCLIException("", "", e, 1);
			}
			break;
		case 'x': {
			// A repeated key replaces the earlier value, and a pair with no '=' stores null, which
			// validation treats as missing.
			attributes.put(getKey(value).toLowerCase(), getValue(value));
			break;
		}
		default:
			MxInvalidOptionException e = new MxInvalidOptionException((char) option);
			DEBUG.exception(e);
			DEBUG.exit(METHOD_NAME);
			throw new MxCLIException("", "", e, 1);
		}

		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Fails on the first required key whose value is absent or null; the message reads "x <key>=<"
	 * plus the ARG_VALUE text plus ">".
	 */
	public void validateSnmp() throws MxException {
		String key;
		String err;
		for (int i = 0; i < SNMP_REQUIRED_KEYS.length; i++) {
			key = SNMP_REQUIRED_KEYS[i];
			if (null == (String) attributes.get(key)) {
				err = "x " + key + "=<" + getResString("ARG_VALUE") + ">";
				throw new MxCLIException("", "", new MxMissingOptionValueException(err), 1);
			}
		}
	}

	/**
	 * Same check as validateSnmp, over the six keys that describe the first DMI element, its value
	 * and its rule.
	 */
	public void validateDmi() throws MxException {
		String key;
		String err;
		for (int i = 0; i < DMI_REQUIRED_KEYS.length; i++) {
			key = DMI_REQUIRED_KEYS[i];
			if (null == (String) attributes.get(key)) {
				err = "x " + key + "=<" + getResString("ARG_VALUE") + ">";
				throw new MxCLIException("", "", new MxMissingOptionValueException(err), 1);
			}
		}
	}

	/**
	 * Exit code 1 means a missing option or value and 88 means a bad protocol; 'l' and 'f' need no
	 * options. In file mode this returns at once unless processFile is validating a record.
	 */
	public void validate() throws MxException {
		initializeLocalizedStrings();
		synchronized (myLock) {
			try {
				// The early return is inside try, so finally still calls notify.
				if (processXMLFileFlag && !validateXMLElement) {
					return;
				}

				switch (m_operation) {
				case 'a':

					if (null == devName) {
						throw new MxCLIException("", "", new MxMissingOptionException('n'), 1);
					}

					if (null == protocol) {
						throw new MxCLIException("", "", new MxMissingOptionException('p'), 1);
					}

					// DMI is accepted only when MxCMS reports Windows; on any other system it is
					// rejected like an unknown protocol.
					if (protocol.equalsIgnoreCase(PROTOCOL_SNMP)) {
						validateSnmp();
					} else if (protocol.equalsIgnoreCase(PROTOCOL_DMI)) {
						if (MxCMS.isWindows()) {
							validateDmi();
						} else {
							throw new MxCLIException("", "", new MxInvalidArgumentException(protocol), 88);
						}
					} else {
						throw new MxCLIException("", "", new MxInvalidArgumentException(protocol), 88);
					}
					break;
				case 'r':
					if (null == devName) {
						throw new MxCLIException("", "", new MxMissingOptionException('n'), 1);
					}
					break;
				}

			} finally {
				myLock.notify();
			}
		}
	}

	/**
	 * Product name from -n or from a record's "productmodel" entry; it names the rule to add,
	 * delete or show.
	 */
	protected String devName;
	protected int devType;
	protected int devSubType;
	protected String protocol;
	protected String url;
	protected String url_desc;
	protected int rulePriority;
	protected String[] dmiElement = { "", "", "" };
	protected String[] dmiComp = { "", "", "" };
	protected String[] dmiGroup = { "", "", "" };
	protected String[] dmiSGroup = { "", "", "" };
	protected String[] dmiAttrib = { "", "", "" };
	protected String[] val = { "", "", "" };
	protected int[] compareRule = { 0, 0, 0 };
	protected String sysOID;
	protected int sysOIDRule;
	protected String oid;
	protected int dataType;
	protected String override_flag;
	/**
	 * Set only by addFromFile; it suppresses the rights check, the reload and most exceptions so
	 * an import continues quietly.
	 */
	protected boolean invokedByInit = false;

	static PrintStream nulldev = null;
	static MxUser adminUser = null;
	/**
	 * Static, so every instance locks the same monitor; monitors are reentrant, so execute can
	 * call processFile and then validate while already holding it.
	 */
	static final Object myLock = new Object();

	/**
	 * Needs validate to have run, because validate guarantees protocol is SNMP or DMI; a non-empty
	 * result from checkProductName is printed to the error writer and nothing is added, with no
	 * exception.
	 */
	protected void addRule() throws MxException {
		String errPdctName = STMUtil.checkProductName(devName);
		if (!errPdctName.equals("")) {
			myErrPrintWriter.println(errPdctName);
			return;
		}

		if (protocol.equalsIgnoreCase(PROTOCOL_SNMP)) {
			addSnmp();
		} else if (protocol.equalsIgnoreCase(PROTOCOL_DMI)) {
			addDmi();
		} else {
			assert (false);
		}

	}

	/**
	 * Absent optional keys are first set to "", so apart from the required sysoid each later
	 * lookup yields at least an empty string.
	 */
	protected void addSnmp() throws MxException {
		String key;
		for (int i = 0; i < SNMP_OPTIONAL_KEYS.length; i++) {
			key = SNMP_OPTIONAL_KEYS[i];
			if (null == (String) attributes.get(key)) {
				attributes.put(key, "");
			}
		}

		String url = (String) attributes.get(getResString("ATTRIB_URL").toLowerCase());
		String url_desc = (String) attributes.get(getResString("ATTRIB_URL_DESC").toLowerCase());
		String priority = (String) attributes.get(getResString("ATTRIB_PRIORITY").toLowerCase());
		String type = (String) attributes.get(getResString("ATTRIB_TYPE").toLowerCase());
		String subType = (String) attributes.get(getResString("ATTRIB_SUB_TYPE").toLowerCase());
		String sysOID = (String) attributes.get(getResString("ATTRIB_SYSOID").toLowerCase());
		String sysOIDRule = (String) attributes.get(getResString("ATTRIB_SYSOID_RULE").toLowerCase());

		String oid = (String) attributes.get(getResString("ATTRIB_OID").toLowerCase());
		String oidVal = (String) attributes.get(getResString("ATTRIB_OID_VAL").toLowerCase());
		String oidRule = (String) attributes.get(getResString("ATTRIB_OID_RULE").toLowerCase());

		String osName = (String) attributes.get(getResString("ATTRIB_OS_NAME").toLowerCase());
		String osVendor = (String) attributes.get(getResString("ATTRIB_OS_VENDOR").toLowerCase());
		String osVersion = (String) attributes.get(getResString("ATTRIB_OS_VERSION").toLowerCase());

		String modifiedByUserFlag = (String) attributes.get(getResString("ATTRIB_MODIFIEDBYUSER_FLAG").toLowerCase());
		String overrideFlag = (String) attributes.get(getResString("ATTRIB_OVERRIDE_FLAG").toLowerCase());

		// A missing flag counts as Y; only "0" gives N. Because addSnmp first fills absent
		// optional keys with "", a flag not given on the command line reaches here as "" and
		// stays Y.
		if (null != modifiedByUserFlag) {
			if (modifiedByUserFlag.equals("0")) {
				modifiedByUserFlag = "N";
			} else {
				modifiedByUserFlag = "Y";
			}
		} else {
			modifiedByUserFlag = "Y";
		}

		if (null != overrideFlag) {
			if (overrideFlag.equals("0")) {
				overrideFlag = "N";
			} else {
				overrideFlag = "Y";
			}
		} else {
			overrideFlag = "Y";
		}

		if (null == url) {
			url = "";
		}

		// A missing or non-numeric priority becomes 1001; later this value marks "no priority
		// given" and hides priority-changed messages.
		int iPriority = 0;
		try {
			iPriority = Integer.parseInt(priority);
		} catch (Throwable t) {
			iPriority = 1001;
		}

		// The type label is mapped to its ordinal; an unknown or empty label gives 0, while for
		// the subtype the fallback is 1.
		int iType = 0;
		try {
			iType = NodeTypeMapper.getDefaultMapper().getByLabel(type).getOrdinal();
		} catch (Throwable t) {
			iType = 0;
		}

		int iSubType = 0;
		try {
			iSubType = NodeSubTypeMapper.getDefaultMapper().getByLabel(subType).getOrdinal();
		} catch (Throwable t) {
			iSubType = 1;
		}

		// The sysOID rule ends as 1 or 3 only: "1" gives 1, any other number gives 3, a word equal
		// to the starts-with text gives 1, and anything else, "" included, gives 3.
		int iSysOIDRule = 0;
		try {
			try {
				iSysOIDRule = Integer.valueOf(sysOIDRule);
				if (iSysOIDRule != 1) {
					iSysOIDRule = 3;
				}
			} catch (NumberFormatException ex2) {
				if (sysOIDRule.equalsIgnoreCase(getResString("ARG_RULE_STARTS_WITH"))) {
					iSysOIDRule = 1;
				} else {
					iSysOIDRule = 3;
				}
			}
		} catch (Throwable t) {
			iSysOIDRule = 3;
		}

		// Numbers 1 to 4 are kept and any other number becomes 5; words map to 1 starts with, 2
		// contains, 3 match, 4 ends with, and "" or an unknown word gives 5, the any-value rule
		// shown by listRules.
		int iOIDRule = 0;
		try {
			try {
				iOIDRule = Integer.valueOf(oidRule);
				if (iOIDRule != 1 && iOIDRule != 2 && iOIDRule != 3 && iOIDRule != 4) {
					iOIDRule = 5;
				}
			} catch (NumberFormatException ex1) {
				if (oidRule.equalsIgnoreCase(getResString("ARG_RULE_STARTS_WITH"))) {
					iOIDRule = 1;
				} else if (oidRule.equalsIgnoreCase(getResString("ARG_RULE_CONTAINS"))) {
					iOIDRule = 2;
				} else if (oidRule.equalsIgnoreCase(getResString("ARG_RULE_MATCH"))) {
					iOIDRule = 3;
				} else if (oidRule.equalsIgnoreCase(getResString("ARG_RULE_ENDS_WITH"))) {
					iOIDRule = 4;
				} else {
					iOIDRule = 5;
				}
			}
		} catch (Throwable t) {
			iOIDRule = 5;
		}

		// With no OID value to compare, the rule falls back to 5, any value.
		if (null == oidVal) {
			oidVal = "";
			iOIDRule = 5;
		}

		if (sysOID.matches("[^.^0-9^]")) {
			throw new MxCLIException("", "", new MxInvalidArgumentException(sysOID), 88);
		}

		// With no OID given, the value and rule are cleared too, so only the sysOID decides the
		// match.
		if (null == oid) {
			oid = "";
			oidVal = "";
			iOIDRule = 5;
		} else {
			if (oid.matches("[^.^0-9^]")) {
				throw new MxCLIException("", "", new MxInvalidArgumentException(oid), 88);
			}
		}

		SNMPRule snmpRule = new SNMPRule();
		boolean sts = false;

		// A true result from checkRule stops the add; its last message is then either ignored
		// (MSG_NULL, or a priority change with the 1001 default) or thrown with exit code 88
		// unless the call came from addFromFile.
		if (snmpRule.checkRule(sysOID, oid, 1, oidVal, iOIDRule)) {
			String[] msgs = snmpRule.getLastMessage();
			if (!msgs[0].equals("MSG_NULL")) {
				if (msgs[0].equals("MSG_SNMP_PRIORITY_CHANGED") && iPriority == 1001) {
					return;
				}

				// The message array is both the resource key (element 0) and the format arguments,
				// so {1} and higher in the localized text refer to the following elements.
				String msg = devName + ": " + MessageFormat.format(getRes().getString(msgs[0]), msgs);
				if (!invokedByInit) {
					throw new MxCLIException(msg, "", 88);
				} else {
					return;
				}

			}
			return;
		}

		// The constant 1 passed after oid is handed to SNMPRule exactly as in the checkRule call
		// above.
		sts = snmpRule.addRule(sysOID, iSysOIDRule, iType, iSubType, devName, url, url_desc, osName, osVendor,
				osVersion, oid, 1, oidVal, iOIDRule, iPriority, overrideFlag, modifiedByUserFlag);

		// On success any informational message is printed before the "added" line; a failure while
		// formatting it is only traced.
		if (sts) {
			String[] msgs = snmpRule.getLastMessage();
			if (!msgs[0].equals("MSG_NULL")) {
				try {
					if (msgs[0].equals("MSG_SNMP_PRIORITY_CHANGED") && iPriority == 1001) {
						// do nothing
					} else {
						myOutPrintWriter
								.println(devName + ": " + MessageFormat.format(getRes().getString(msgs[0]), msgs));
					}
				} catch (Exception ex) {
					DEBUG.exception(ex);
				}
			}

			myOutPrintWriter.println(devName + ": " + getResString("MSG_SNMP_RULE_ADDED"));
		} else {
			// A failed add raises exit code 88 on the command line but is dropped silently during
			// addFromFile.
			if (!invokedByInit) {
				throw new MxCLIException(devName + ": " + getResString("ERR_SNMP_RULE_ADD_FAILED"), "", 88);
			}
		}
	}

	/**
	 * Follows the same steps as addSnmp, but the rule is built from up to three DMI elements, each
	 * with its own value and compare rule.
	 */
	protected void addDmi() throws MxException {
		String key;
		for (int i = 0; i < DMI_OPTIONAL_KEYS.length; i++) {
			key = DMI_OPTIONAL_KEYS[i];
			if (null == (String) attributes.get(key)) {
				attributes.put(key, "");
			}
		}

		String url = (String) attributes.get(getResString("ATTRIB_URL").toLowerCase());
		String priority = (String) attributes.get(getResString("ATTRIB_PRIORITY").toLowerCase());
		String type = (String) attributes.get(getResString("ATTRIB_TYPE").toLowerCase());
		String subType = (String) attributes.get(getResString("ATTRIB_SUB_TYPE").toLowerCase());

		String modifiedByUserFlag = (String) attributes.get(getResString("ATTRIB_MODIFIEDBYUSER_FLAG").toLowerCase());
		String overrideFlag = (String) attributes.get(getResString("ATTRIB_OVERRIDE_FLAG").toLowerCase());
		if (null != modifiedByUserFlag) {
			if (modifiedByUserFlag.equals("0")) {
				modifiedByUserFlag = "N";
			} else {
				modifiedByUserFlag = "Y";
			}
		} else {
			modifiedByUserFlag = "Y";
		}
		if (null != overrideFlag) {
			if (overrideFlag.equals("0")) {
				overrideFlag = "N";
			} else {
				overrideFlag = "Y";
			}
		} else {
			overrideFlag = "Y";
		}

		// Builds "comp ^group ^sgroup ^attrib ^0" from trimmed parts, e.g. "Comp", "Grp", "",
		// "Attr" gives "Comp ^Grp ^ ^Attr ^0"; printDmiElement splits on '^' to print it back.
		String dmiElement1 = (((String) attributes.get(getResString("ATTRIB_COMP1").toLowerCase())).trim())
				+ " ^" + (((String) attributes.get(getResString("ATTRIB_GROUP1").toLowerCase())).trim())
				+ " ^" + (((String) attributes.get(getResString("ATTRIB_SGROUP1").toLowerCase())).trim())
				+ " ^" + (((String) attributes.get(getResString("ATTRIB_ATTRIB1").toLowerCase())).trim())
				+ " ^0";

		// The second and third elements are optional keys already filled with "", so when they are
		// absent they become " ^ ^ ^ ^0" rather than an empty string.
		String dmiElement2;
		try {
			dmiElement2 = (((String) attributes.get(getResString("ATTRIB_COMP2").toLowerCase())).trim())
					+ " ^" + (((String) attributes.get(getResString("ATTRIB_GROUP2").toLowerCase())).trim())
					+ " ^" + (((String) attributes.get(getResString("ATTRIB_SGROUP2").toLowerCase())).trim())
					+ " ^" + (((String) attributes.get(getResString("ATTRIB_ATTRIB2").toLowerCase())).trim())
					+ " ^0";
		} catch (Throwable t) {
			dmiElement2 = "";
		}
		String dmiElement3;
		try {
			dmiElement3 = (((String) attributes.get(getResString("ATTRIB_COMP3").toLowerCase())).trim())
					+ " ^" + (((String) attributes.get(getResString("ATTRIB_GROUP3").toLowerCase())).trim())
					+ " ^" + (((String) attributes.get(getResString("ATTRIB_SGROUP3").toLowerCase())).trim())
					+ " ^" + (((String) attributes.get(getResString("ATTRIB_ATTRIB3").toLowerCase())).trim())
					+ " ^0";
		} catch (Throwable t) {
			dmiElement3 = "";
		}

		if (null == url) {
			url = "";
		}

		// Same defaults as addSnmp: priority 1001 when missing or not a number, type 0 and subtype
		// 1 when the label is unknown.
		int iPriority = 0;
		try {
			iPriority = Integer.parseInt(priority);
		} catch (Throwable t) {
			iPriority = 1001;
		}

		int iType = 0;
		try {
			iType = NodeTypeMapper.getDefaultMapper().getByLabel(type).getOrdinal();
		} catch (Throwable t) {
			iType = 0;
		}

		int iSubType = 0;
		try {
			iSubType = NodeSubTypeMapper.getDefaultMapper().getByLabel(subType).getOrdinal();
		} catch (Throwable t) {
			iSubType = 1;
		}

		// Value 1 and rule 1 are required keys, already checked non-null by validateDmi; the
		// others were filled with "" above, so trim does not meet null.
		String dmiVal1 = ((String) attributes.get(getResString("ATTRIB_VAL1").toLowerCase())).trim();
		String dmiRule1 = ((String) attributes.get(getResString("ATTRIB_RULE1").toLowerCase())).trim();
		String dmiVal2 = ((String) attributes.get(getResString("ATTRIB_VAL2").toLowerCase())).trim();
		String dmiRule2 = ((String) attributes.get(getResString("ATTRIB_RULE2").toLowerCase())).trim();
		String dmiVal3 = ((String) attributes.get(getResString("ATTRIB_VAL3").toLowerCase())).trim();
		String dmiRule3 = ((String) attributes.get(getResString("ATTRIB_RULE3").toLowerCase())).trim();

		// Each of the three rules uses the same mapping as the SNMP OID rule, e.g. "2" gives 2,
		// "7" gives 5 and "" gives 5.
		int rule1 = 0;
		try {
			try {
				rule1 = Integer.valueOf(dmiRule1);
				if (rule1 != 1 && rule1 != 2 && rule1 != 3 && rule1 != 4) {
					rule1 = 5;
				}
			} catch (NumberFormatException ex1) {
				if (dmiRule1.equalsIgnoreCase(getResString("ARG_RULE_STARTS_WITH"))) {
					rule1 = 1;
				} else if (dmiRule1.equalsIgnoreCase(getResString("ARG_RULE_CONTAINS"))) {
					rule1 = 2;
				} else if (dmiRule1.equalsIgnoreCase(getResString("ARG_RULE_MATCH"))) {
					rule1 = 3;
				} else if (dmiRule1.equalsIgnoreCase(getResString("ARG_RULE_ENDS_WITH"))) {
					rule1 = 4;
				} else {
					rule1 = 5;
				}
			}
		} catch (Throwable t) {
			rule1 = 5;
		}

		int rule2 = 0;
		try {
			try {
				rule2 = Integer.valueOf(dmiRule2);
				if (rule2 != 1 && rule2 != 2 && rule2 != 3 && rule2 != 4) {
					rule2 = 5;
				}
			} catch (NumberFormatException ex2) {
				if (dmiRule2.equalsIgnoreCase(getResString("ARG_RULE_STARTS_WITH"))) {
					rule2 = 1;
				} else if (dmiRule2.equalsIgnoreCase(getResString("ARG_RULE_CONTAINS"))) {
					rule2 = 2;
				} else if (dmiRule2.equalsIgnoreCase(getResString("ARG_RULE_MATCH"))) {
					rule2 = 3;
				} else if (dmiRule2.equalsIgnoreCase(getResString("ARG_RULE_ENDS_WITH"))) {
					rule2 = 4;
				} else {
					rule2 = 5;
				}
			}
		} catch (Throwable t) {
			rule2 = 5;
		}

		int rule3 = 0;
		try {
			try {
				rule3 = Integer.valueOf(dmiRule3);
				if (rule3 != 1 && rule3 != 2 && rule3 != 3 && rule3 != 4) {
					rule3 = 5;
				}
			} catch (NumberFormatException ex3) {
				if (dmiRule3.equalsIgnoreCase(getResString("ARG_RULE_STARTS_WITH"))) {
					rule3 = 1;
				} else if (dmiRule3.equalsIgnoreCase(getResString("ARG_RULE_CONTAINS"))) {
					rule3 = 2;
				} else if (dmiRule3.equalsIgnoreCase(getResString("ARG_RULE_MATCH"))) {
					rule3 = 3;
				} else if (dmiRule3.equalsIgnoreCase(getResString("ARG_RULE_ENDS_WITH"))) {
					rule3 = 4;
				} else {
					rule3 = 5;
				}
			}
		} catch (Throwable t) {
			rule3 = 5;
		}

		DMIRule dmiRule = new DMIRule();
		boolean sts = false;

		// As with SNMP, a true result from checkRule means no add; the message handling below
		// matches addSnmp, using the DMI message keys.
		sts = dmiRule.checkRule(dmiElement1, dmiVal1, rule1, dmiElement2, dmiVal2, rule2, dmiElement3, dmiVal3, rule3);
		if (sts) {
			String[] msgs = dmiRule.getLastMessage();
			if (!msgs[0].equals("MSG_NULL")) {
				if (msgs[0].equals("MSG_DMI_PRIORITY_CHANGED") && iPriority == 1001) {
					return;
				}

				String msg = devName + ": " + MessageFormat.format(getRes().getString(msgs[0]), msgs);
				if (!invokedByInit) {
					throw new MxCLIException(msg, "", 88);
				} else {
					return;
				}
			}
			return;
		}

		// The URL description argument is always "" for DMI rules.
		sts = dmiRule.addRule(devName, iType, iSubType, url, "", overrideFlag, modifiedByUserFlag, iPriority,
				dmiElement1, dmiVal1, rule1, dmiElement2, dmiVal2, rule2, dmiElement3, dmiVal3, rule3);

		if (sts) {
			String[] msgs = dmiRule.getLastMessage();
			if (!msgs[0].equals("MSG_NULL")) {
				try {
					if (msgs[0].equals("MSG_DMI_PRIORITY_CHANGED") && iPriority == 1001) {
						// do nothing
					} else {
						myOutPrintWriter
								.println(devName + ": " + MessageFormat.format(getRes().getString(msgs[0]), msgs));
					}
				} catch (Exception ex) {
					DEBUG.exception(ex);
				}
			}

			myOutPrintWriter.println(devName + ": " + getResString("MSG_DMI_RULE_ADDED"));
		} else {
			if (!invokedByInit) {
				throw new MxCLIException(devName + ": " + getResString("ERR_DMI_RULE_ADD_FAILED"), "", 88);
			}
		}

	}

	/**
	 * A name may have both an SNMP and a DMI rule, and any that exist are deleted; sts keeps only
	 * the result of the last delete performed, the DMI one when both exist.
	 */
	protected void deleteRule() throws MxException {
		SNMPRule snmpRule = new SNMPRule();
		DMIRule dmiRule = new DMIRule();
		boolean sts = true;
		boolean found = false;

		if (null != snmpRule.getRule(devName)) {
			found = true;
			sts = snmpRule.deleteRule(devName);
		}

		if (null != dmiRule.getRule(devName)) {
			found = true;
			sts = dmiRule.deleteRule(devName);
		}

		// An unknown name raises exit code 88 on the command line; during addFromFile the call
		// just returns.
		if (!found) {

			if (!invokedByInit) {
				throw new MxCLIException(devName + ": " + getResString("ERR_NO_SUCH_PRODUCT_NAME"), "", 88);
			} else {
				return;
			}
		}

		if (!sts) {

			if (!invokedByInit) {
				throw new MxCLIException(devName + ": " + getResString("ERR_DELETE_FAILED"), "", 88);
			} else {
				return;
			}
		}

		myOutPrintWriter.println(devName + ": " + getResString("MSG_RULE_DELETED"));
	}

	/**
	 * With no -n, prints every DMI rule name in the order returned, then every SNMP rule name
	 * sorted; with a name, prints the full SNMP and DMI rules stored under it.
	 */
	protected void listRules() throws MxException {
		SNMPRule snmpRule = new SNMPRule();
		DMIRule dmiRule = new DMIRule();

		if (null == devName) {
			// list all
			List rules = dmiRule.getRules(999);
			ListIterator li = rules.listIterator();
			// Section headings are the localized protocol names in upper case, followed by a blank
			// line.
			myOutPrintWriter.println(getResString("ARG_PROTOCOL_DMI").toUpperCase() + ":");
			myOutPrintWriter.println();
			while (li.hasNext()) {
				myOutPrintWriter.println(((DMIRule) li.next()).getDevName());
			}

			rules = snmpRule.getRules(999);
			li = rules.listIterator();
			List snmpnames = new ArrayList();
			while (li.hasNext()) {
				snmpnames.add(((SNMPRule) li.next()).getDevName());
			}
			Collections.sort(snmpnames);

			li = snmpnames.listIterator();
			myOutPrintWriter.println();
			myOutPrintWriter.println(getResString("ARG_PROTOCOL_SNMP").toUpperCase() + ":");
			myOutPrintWriter.println();

			while (li.hasNext()) {
				myOutPrintWriter.println((String) li.next());
			}

			return;
		}

		boolean found = false;
		// The variable now holds the stored rule or null; a name with both kinds of rule prints
		// both blocks.
		snmpRule = snmpRule.getRule(devName);
		if (null != snmpRule) {
			found = true;
			myOutPrintWriter.println(getResString("LBL_PROTOCOL") + ": " + PROTOCOL_SNMP.toUpperCase());
			myOutPrintWriter.println(getResString("LBL_PRODUCT_NAME") + ": " + snmpRule.getDevName());
			myOutPrintWriter.println(getResString("LBL_SYSOID") + ": " + snmpRule.getSysOID());
			myOutPrintWriter.println(getResString("LBL_SYSOID_RULE") + ": " + snmpRule.getSysOIDRule());
			myOutPrintWriter.println(getResString("LBL_OID") + ": " + snmpRule.getOid());
			myOutPrintWriter.println(getResString("LBL_OID_VAL") + ": " + snmpRule.getOidVal());
			myOutPrintWriter.println(getResString("LBL_OID_RULE") + ": " + snmpRule.getCompareRule());
			// The stored type ordinal is shown as its label; if the mapper fails, the raw number
			// is printed instead.
			try {
				myOutPrintWriter.println(getResString("LBL_PRODUCT_TYPE") + ": "
						+ NodeTypeMapper.getDefaultMapper().getByOrdinal(snmpRule.getDevType()));
			} catch (Throwable t) {
				myOutPrintWriter.println(getResString("LBL_PRODUCT_TYPE") + ": " + snmpRule.getDevType());
			}
			try {
				myOutPrintWriter.println(getResString("LBL_PRODUCT_SUB_TYPE") + ": "
						+ NodeSubTypeMapper.getDefaultMapper().getByOrdinal(snmpRule.getDevSubType()));
			} catch (Throwable t) {
				myOutPrintWriter.println(getResString("LBL_PRODUCT_SUB_TYPE") + ": " + snmpRule.getDevSubType());
			}
			myOutPrintWriter.println(getResString("LBL_URL") + ": " + snmpRule.getUrl());
			myOutPrintWriter.println(getResString("LBL_URL_DESC") + ": " + snmpRule.getUrl_desc());
			myOutPrintWriter.println(getResString("LBL_OSNAME") + ": " + snmpRule.getOSName());
			myOutPrintWriter.println(getResString("LBL_OSVERSION") + ": " + snmpRule.getOSVersion());
			myOutPrintWriter.println(getResString("LBL_OSVENDOR") + ": " + snmpRule.getOSVendor());
			myOutPrintWriter.println(getResString("LBL_PRIORITY") + ": " + snmpRule.getRulePriority());
			myOutPrintWriter.println();
			// Legend for the numeric compare rules printed above, 1 to 5 in the order used by
			// addSnmp and addDmi.
			myOutPrintWriter.println(getResString("LBL_COMPARE_RULES") + ": " + "1="
					+ getResString("ARG_RULE_STARTS_WITH") + "; 2=" + getResString("ARG_RULE_CONTAINS") + "; 3="
					+ getResString("ARG_RULE_MATCH") + "; 4=" + getResString("ARG_RULE_ENDS_WITH") + "; 5="
					+ getResString("ARG_RULE_ANY_VALUE"));
		}

		dmiRule = dmiRule.getRule(devName);
		if (null != dmiRule) {
			found = true;
			myOutPrintWriter.println(getResString("LBL_PROTOCOL") + ": " + PROTOCOL_DMI.toUpperCase());
			myOutPrintWriter.println(getResString("LBL_PRODUCT_NAME") + ": " + dmiRule.getDevName());
			myOutPrintWriter.println(getResString("LBL_ELEMENT1") + ": ");
			printDmiElement(dmiRule.getDmiElement()[0]);
			myOutPrintWriter.println(getResString("LBL_VAL1") + ": " + dmiRule.getDmiVal()[0]);
			myOutPrintWriter.println(getResString("LBL_RULE1") + ": " + dmiRule.getCompareRule()[0]);
			myOutPrintWriter.println(getResString("LBL_ELEMENT2") + ": ");
			printDmiElement(dmiRule.getDmiElement()[1]);
			myOutPrintWriter.println(getResString("LBL_VAL2") + ": " + dmiRule.getDmiVal()[1]);
			myOutPrintWriter.println(getResString("LBL_RULE2") + ": " + dmiRule.getCompareRule()[1]);
			myOutPrintWriter.println(getResString("LBL_ELEMENT3") + ": ");
			printDmiElement(dmiRule.getDmiElement()[2]);
			myOutPrintWriter.println(getResString("LBL_VAL3") + ": " + dmiRule.getDmiVal()[2]);
			myOutPrintWriter.println(getResString("LBL_RULE3") + ": " + dmiRule.getCompareRule()[2]);

			try {
				myOutPrintWriter.println(getResString("LBL_PRODUCT_TYPE") + ": "
						+ NodeTypeMapper.getDefaultMapper().getByOrdinal(dmiRule.getDevType()));
			} catch (Throwable t) {
				myOutPrintWriter.println(getResString("LBL_PRODUCT_TYPE") + ": " + dmiRule.getDevType());
			}
			try {
				myOutPrintWriter.println(getResString("LBL_PRODUCT_SUB_TYPE") + ": "
						+ NodeSubTypeMapper.getDefaultMapper().getByOrdinal(dmiRule.getDevSubType()));
			} catch (Throwable t) {
				myOutPrintWriter.println(getResString("LBL_PRODUCT_SUB_TYPE") + ": " + dmiRule.getDevSubType());
			}
			myOutPrintWriter.println(getResString("LBL_URL") + ": " + dmiRule.getUrl());
			myOutPrintWriter.println(getResString("LBL_PRIORITY") + ": " + dmiRule.getRulePriority());
			myOutPrintWriter.println();
			myOutPrintWriter.println(getResString("LBL_COMPARE_RULES") + ": " + "1="
					+ getResString("ARG_RULE_STARTS_WITH") + "; 2=" + getResString("ARG_RULE_CONTAINS") + "; 3="
					+ getResString("ARG_RULE_MATCH") + "; 4=" + getResString("ARG_RULE_ENDS_WITH") + "; 5="
					+ getResString("ARG_RULE_ANY_VALUE"));
		}

		// Raised with exit code 88 only when neither protocol has a rule with this name.
		if (!found) {
			throw new MxCLIException(getResString("ERR_NO_SUCH_PRODUCT_NAME"), "", 88);
		}
	}

	/**
	 * Order matters: localized strings first, then the rights check, then the work, then the
	 * reload; the whole run holds the shared lock and finally wakes one waiter.
	 */
	public void execute() throws MxException {

		String METHOD_NAME = "execute()";
		DEBUG.enter(METHOD_NAME);
		initializeLocalizedStrings();
		synchronized (myLock) {
			try {
				if (!invokedByInit) {
					// super.execute runs first; then myCurrentUser must hold FULL_RIGHTS, else the
					// command fails with exit code 221.
					super.execute();
					if (!myCurrentUser.getPrivilege().hasPrivilege(MxSubjectPrivilege.FULL_RIGHTS)) {
						throw new MxCLIException(getResString("MSG_NOT_ROOT_USER"), "", 221);
					}
				}

				// File mode wins over the switch below; the export path for 'l' changes nothing,
				// yet reloadRules is still called after it.
				if (processXMLFileFlag) {
					processFile(fileName);
					reloadRules();
					return;
				}

				switch (m_operation) {
				case 'a':
					addRule();
					// The reload follows only an add or a delete; listing leaves the rules
					// unchanged.
					reloadRules();
					break;
				case 'r':
					deleteRule();
					reloadRules();
					break;
				case 'f':
					break;
				case 'l':
					listRules();
					break;
				default:
					assert (false);

				}
			} finally {
				myLock.notify();
			}
		}
		DEBUG.exit(METHOD_NAME);
	}

	/**
	 * Has the daemon read the rules again that identification matches (MxSTMEventListener), so
	 * that the next identification uses the rules as they are now.
	 */
	private void reloadRules() throws MxException {
		// Skipped when invokedByInit; otherwise both reload flags are sent to the server in one
		// message, and a RemoteException becomes an MxRemoteException.
		if (!invokedByInit) {
			Properties reload = new Properties();
			reload.setProperty(MxSTMEventListener.MX_RELOAD_SNMP_RULES, "true");
			reload.setProperty(MxSTMEventListener.MX_RELOAD_DMI_RULES, "true");
			try {
				getSessionClient().getServerClient().updateMessage(reload);
			} catch (RemoteException e) {
				throw new MxRemoteException();
			}
		}
	}

	/**
	 * Never returns null: a missing key gives "MISSING <key>:", so callers can compare or print
	 * the result without checks.
	 */
	protected String getResString(String resString) {
		try {
			return getRes().getString(resString);
		} catch (Exception e) {
			return "MISSING " + resString + ":";
		}
	}

	/**
	 * Handles both importing from and exporting to XML files <br>
	 * <br>
	 * 
	 * @param fileName
	 *            <code>String</code> containing filename of XML file.<br>
	 * @throws MxCLIException
	 *             <br>
	 * 
	 */
	private void processFile(String fileName) throws MxException {

		// With 'l' the file is written, not read: protocol SNMP exports SNMP rules, DMI exports
		// DMI rules, and anything else exports SNMP rules followed by DMI rules.
		if (m_operation == 'l') {
			try {
				SNMPRule snmpRule = new SNMPRule();
				DMIRule dmiRule = new DMIRule();

				File exportFile = new File(fileName);
				BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(exportFile));
				List rules = null;
				// A missing -p becomes "" so that the comparisons below do not fail and both rule
				// sets are exported.
				if (protocol == null) {
					protocol = "";
				}
				if (protocol.equalsIgnoreCase(PROTOCOL_SNMP)) {
					rules = snmpRule.getRules(999);
				} else if (protocol.equalsIgnoreCase(PROTOCOL_DMI)) {
					rules = dmiRule.getRules(999);
				} else {
					rules = snmpRule.getRules(999);
					rules.addAll(dmiRule.getRules(999));
				}

				convertAndWriteObjectListToXMLFile(rules, outStream, new MxXMLSysTypMgrBinder());
				outStream.close();

				return;
			} catch (IOException ex) {
				throw new MxCLIException("", "", new MxFileException(ex), 2);
			}
		}

		//
		// Import logic
		//
		BufferedInputStream inStream;
		// A file that cannot be opened ends the command with exit code 2 and the I/O message.
		try {
			File importFile = new File(fileName);
			inStream = new BufferedInputStream(new FileInputStream(importFile));
		} catch (IOException ex) {
			throw new MxCLIException(ex.getLocalizedMessage(), "", new MxFileException(ex), 2);
		}

		MxXMLFileHandler xmlHandler = new MxXMLFileHandler(new MxXMLSysTypMgrBinder());
		try {
			List oList = xmlHandler.read(inStream);
			ListIterator iter = oList.listIterator();

			// Each record is a map; its "productmodel" and "protocol" entries become devName and
			// protocol, and the map itself becomes attributes, so addSnmp and addDmi fill absent
			// keys into that same record map.
			while (iter.hasNext()) {
				Map m = null;
				m = (Map) iter.next();
				devName = (String) m.get("productmodel");
				protocol = (String) m.get("protocol");
				attributes = m;

				// Each record goes through the same checks as command-line input; an exception
				// stops the loop, records before it stay applied, and execute's reloadRules is not
				// reached.
				validateXMLElement = true;
				validate();
				validateXMLElement = false;
				// 'a' adds and 'r' deletes each record; 'l' never gets here because it returned
				// above.
				switch (m_operation) {
				case 'a':
					addRule();
					break;
				case 'r':
					deleteRule();
					break;
				case 'f':
					break;
				}
			}

		} catch (MxXMLFileProcessingException ex) {
			// XML read errors end the command with exit code 252.
			throw new MxCLIException(MxXMLFileProcessingException.getMessage(ex), "", ex, 252);
		}

		return;
	}

	/**
	 * Splits on a literal '^' (escaped because it is a regex anchor) and prints one tab-indented
	 * labelled line per part, e.g. "Comp ^Grp ^ ^Attr ^0" gives the comp, group, sgroup, attrib
	 * and index lines; the spaces before each '^' stay at the ends of the values.
	 */
	protected void printDmiElement(String dmiElement) {
		String[] comps = dmiElement.split("\\^");
		for (int i = 0; i < comps.length; i++) {
			StringBuffer sb = new StringBuffer("\t");
			switch (i) {
			case 0: {
				sb.append(getResString("LBL_DMI_COMP"));
				break;
			}
			case 1: {
				sb.append(getResString("LBL_DMI_GROUP"));
				break;
			}
			case 2: {
				sb.append(getResString("LBL_DMI_SGROUP"));
				break;
			}
			case 3: {
				sb.append(getResString("LBL_DMI_ATTRIB"));
				break;
			}
			case 4: {
				sb.append(getResString("LBL_DMI_INDEX"));
				break;
			}
			// Parts beyond the fifth are printed with no label, just ": " and the value.
			default: {
			}
			}
			sb.append(": ");
			sb.append(comps[i]);
			myOutPrintWriter.println(sb.toString());
		}
	}

	/**
	 * add rules from an xml file <br>
	 * 
	 * @throws MxCLIException
	 *             <br>
	 * 
	 */
	public void addFromFile(String fileName, PrintWriter out, PrintWriter err) throws MxException {
		// Sets up an import in add mode with the given writers; invokedByInit skips the rights
		// check and reload, and hides rule conflicts and add failures, though validation errors
		// still throw.
		this.fileName = fileName;
		myOutPrintWriter = out;
		myErrPrintWriter = err;
		m_operation = 'a';
		invokedByInit = true;
		processXMLFileFlag = true;
		execute();
	}

}
