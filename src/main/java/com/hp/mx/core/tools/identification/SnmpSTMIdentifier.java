/*
 * Identifies an SNMP device's type, subtype and model from its sysObjectID, using the System Type
 * Manager rules held in SnmpDeviceIdentifyTable. identifyNode runs only when SNMP is globally
 * enabled, the node has a working address and SNMP support is already recorded on the node. It
 * first fills in a serial number if none is known, then reads sysObjectID and asks
 * findSysTypMgrRule for the best rule. findSysTypMgrRule looks in the exact-match table first,
 * then in the starts-with table by ever shorter OID prefixes, calling checkMibOidMatch for rules
 * that carry an extra MIB OID to test. The chosen rule supplies the type, subtype, model, URL and,
 * for exact matches, OS details, with a confidence level set by how the rule matched.
 */
package com.hp.mx.core.tools.identification;

import com.hp.mx.core.nodemanager.MgmtProtoType_t;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.protocol.snmp.SnmpHelperMethods;
import com.hp.mx.core.protocol.snmp.SnmpRequest;
import com.hp.mx.core.protocol.snmp.SnmpResponse;
import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.identification.systypmgr.SNMPRule;
import com.hp.mx.core.tools.identification.systypmgr.STMUtil;
import com.hp.mx.database.GlobalSettings;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.simenum.MxEnum;

import java.util.List;
import java.util.ListIterator;

public class SnmpSTMIdentifier extends BaseIdentifier
{

    public String identifier = "";

    public static String SNMP_ERROR_STRING = "ERROR";
    private static DebugSubsystem debugLogger = new DebugSubsystem(
        (SnmpSTMIdentifier.ownClass == null ?
            SnmpSTMIdentifier.ownClass =
            classForName("com.hp.mx.core.tools.identification.SnmpSTMIdentifier") :
            SnmpSTMIdentifier.ownClass));
    private static Object lockUrlObj = new Object();
    /**
     * Model name reported, with product type "Unknown", when no rule matches the sysObjectID.
     */
    public static final String UNKNOWN_SNMP_DEVICE = "(Unknown SNMP Device)";

    // cached class object for the logger
    static Class ownClass;

    public SnmpSTMIdentifier()
    {
    }

    public SnmpSTMIdentifier(String id)
    {
        this.identifier = id;
    }

    /**
     * Adds at most one type, subtype, model and confidence entry to stateObject. It adds none when
     * SNMP is off, the node has no address or no SNMP support, or the sysObjectID cannot be read.
     */
    public void identifyNode(MxNode deviceObject, DeviceIdentificationData stateObject)
    {
        dbgIdStr = "ID#" + myThreadIdentifier + " " + deviceObject.getDeviceName();

        String theSysOid = null;

        //skip if snmp not enabled
        String snmpEnabled = GlobalSettings
            .getProperty("snmp_check_state",
                "checked");
        if (!snmpEnabled.equals("checked"))
        {
            BaseIdentifier.myDebug.log(20, "SNMP STM Device Identification skiped (SNMP DISABLED GLOBALLY) on " + dbgIdStr);
            return;
        }
        String workingAddress = deviceObject.getWorkingAddress();
        if (workingAddress == null)
        {
            BaseIdentifier.myDebug.log(20, "SNMP STM Device Identification skiped no address for " + dbgIdStr);
            return;
        }
        //skip is snmp protocol not detected
        if (!deviceObject.getIsProtocolSupported(MgmtProtoType_t.SNMP_PROTO))
        {
            debugLogger.fine("SNMP STM Device Identification skiped snmp not detected on " + dbgIdStr);
            return;
        }

        //serial number that is available through a generic MIB.
        getGenericSerialNumber(deviceObject, stateObject);

        // The serial number lookup above runs before the sysObjectID is read, so it takes effect
        // even when no rule matches later.
        SnmpRequest snmpReq = new SnmpRequest(deviceObject);
        snmpReq.clearSnmpReqInfo();

        debugLogger.fine("Starting SNMP STM Device Identification on " + dbgIdStr);

        String productType = "Unmanaged";
        String productSubType;
        String productModel = "";

        //get system object id first
        snmpReq.setAsn1Numbers("1.3.6.1.2.1.1.2.0[1]");
        snmpReq.SnmpGet();

        SnmpResponse curResp = snmpReq.getResponseVarbinds();
        SnmpResponseVarBind vb = curResp.findById(1);
        // If the sysObjectID GET fails or returns an error, the method ends without adding any
        // identification data.
        if (null != vb && !vb.isError())
        {
            theSysOid = vb.getOidValue();

            int confLevel = 0;

            SNMPRule rule = null;

            try
            {

                // Any exception during the rule search is treated the same as finding no rule.
                rule = findSysTypMgrRule(snmpReq, theSysOid);

            }
            catch (Exception ex)
            {
                rule = null;
                BaseIdentifier.myDebug.error("STM exception; sysoid=" + theSysOid);
                BaseIdentifier.myDebug.exception(ex);
            }

            if (null == rule)
            {
                // productType is still "Unmanaged" at this point, so a device with no matching
                // rule is always reported as "Unknown" with no subtype and confidence 0.
                if (productType.equals("Unmanaged"))
                {
                    productType = "Unknown";
                }
                productModel = UNKNOWN_SNMP_DEVICE;
                stateObject.addIdStateInfo(productType, null, productModel, confLevel);
                return;
            }
            else
            //matched sys type mgr rule
            {
                debugLogger.fine("Found a System Type Manager rule match!; productModel=" + rule.getDevName() + " sys OID " + theSysOid);

                String stm_url = rule.getUrl();
                String stm_url_desc = rule.getUrl_desc();

                //Add the url for the SNMP device to the devices Url table.
                try
                {
                    // A failure to add the rule's URL is logged and does not stop identification.
                    STMUtil.addUrl(deviceObject, stm_url, stm_url_desc);
                }
                catch (Exception e)
                {
                    debugLogger.exception(e);
                    debugLogger.error("could not add stm url");
                }

                // Sysoid rule 3 means the rule came from the exact-match table. There, an override
                // flag of "Y" in any letter case gives absolute confidence and anything else gives
                // high; a rule from the starts-with table gets medium.
                if (3 == rule.getSysOIDRule())
                {
                    if (rule.getOverride_flag().equalsIgnoreCase("Y"))
                    {
                        confLevel = DeviceIdentificationData.ID_CONFIDENCE_ABSOLUTE;
                        debugLogger.fine("SNMP STM, conf level is absolute");
                    }
                    else
                    {
                        confLevel = DeviceIdentificationData.ID_CONFIDENCE_HIGH;
                    }

                    //only set the OS info when the OS type is not known yet
                    if (stateObject.getOSType() == null || stateObject.getOSType().length() == 0)
                    {
                        //the OS name is reported as HP-UX rather than HPUX
                        if (rule.getOSName() != null && rule.getOSName().equals("HPUX"))
                        {
                            stateObject.setOSName("HP-UX");
                        }
                        else
                        {
                            stateObject.setOSName(rule.getOSName());
                        }
                        // OS info is filled only for exact matches and only when no OS type is
                        // known yet. The "HPUX" to "HP-UX" rewrite applies to the OS name alone,
                        // while the OS type keeps the rule's raw value.
                        stateObject.setOSType(rule.getOSName());
                        stateObject.setOSVendor(rule.getOSVendor());
                    }

                }
                else
                {
                    //we found a rule to match sysobjectid startswith.
                    confLevel = DeviceIdentificationData.ID_CONFIDENCE_MEDIUM;
                }

                //device type
                MxEnum curEnum = null;
                try
                {
                    // The rule's numeric device type is mapped to its enum name; any failure falls
                    // back to "Unmanaged" and identification still goes on.
                    curEnum = NodeTypeMapper.getDefaultMapper().getByOrdinal(rule.getDevType());
                    productType = curEnum.toString();
                }
                catch (Exception ex1)
                {
                    productType = "Unmanaged";
                    debugLogger.error("Bad product type from STM; sysoid=" + theSysOid);
                    debugLogger.exception(ex1);
                }

                //device sub type
                try
                {
                    // A bad subtype leaves productSubType null rather than aborting
                    // identification.
                    curEnum = NodeSubTypeMapper.getDefaultMapper().getByOrdinal(rule.getDevSubType());
                    productSubType = curEnum.toString();
                }
                catch (Exception ex2)
                {
                    productSubType = null;
                    debugLogger.error("Bad sub type from STM; sysoid=" + theSysOid);
                    debugLogger.exception(ex2);
                }

                //device model name
                productModel = rule.getDevName();

                // The {0}, {1} and {2} placeholders are filled from the three following arguments
                // in order.
                debugLogger.fine("SNMP STM has type {0} subtype {1} and model {2}", productType, productSubType, productModel);

                stateObject.addIdStateInfo(productType, productSubType, productModel, confLevel);
                return;
            }
        }
    }

    /**
     * Tries two MIB entries in turn and keeps the first non-null string; if both give null,
     * stateObject is left unchanged.
     */
    private void getGenericSerialNumber(MxNode deviceObject, DeviceIdentificationData stateObject)
    {
        // nothing to do if a serial number is already known
        if (stateObject.getSerialNumber() != null && stateObject.getSerialNumber().length() > 0)
        {
            return;
        }

        String serNum;

        // One request object serves both lookups below.
        SnmpRequest snmpReq = new SnmpRequest(deviceObject);

        //standard MIB entry
        serNum = SnmpHelperMethods.getStringValueFromMib("1.3.6.1.2.1.43.5.1.1.17.1[1]", deviceObject, snmpReq);
        if (serNum != null)
        {
            stateObject.setSerialNumber(serNum);
            return;
        }

        //vendor-specific serial num mib.
        serNum = SnmpHelperMethods.getStringValueFromMib("1.3.6.1.4.1.1588.2.1.1.1.1.10.0[1]", deviceObject, snmpReq);
        if (serNum != null)
        {
            stateObject.setSerialNumber(serNum);
            return;
        }
    }

    /**
     * Returns the rule with the lowest priority number among those that apply, searching exact
     * matches first and then starts-with prefixes from longest to shortest, or null when nothing
     * applies. bestPriority starts at 9999, so a rule with priority 9999 or more is never chosen.
     * Because the comparison is strict, a tie keeps the earlier rule in list order.
     */
    private SNMPRule findSysTypMgrRule(SnmpRequest snmpReq, String theSysOid)
    {
        int bestPriority = 9999;
        boolean sts;

        if (debugLogger.check(10))
        {
            debugLogger.finer("Checking device Snmp STM ID table: OID = " + theSysOid);
        }

        SNMPRule theRule = null;
        SNMPRule rule;
        int rulePriority;
        List match_rules;
        List startsWith_rules;
        ListIterator startsWith_li, match_li;

        //check for exact match first
        match_rules = SnmpDeviceIdentifyTable.getRulesForMatch(theSysOid);
        if (null != match_rules)
        {
            // order and return best rule of those who match
            match_li = match_rules.listIterator();
            while (match_li.hasNext())
            {
                rule = (SNMPRule) match_li.next();
                rulePriority = rule.getRulePriority();
                // A rule with an empty OID applies on the sysObjectID match alone; otherwise its
                // extra MIB check must also succeed.
                if (0 == rule.getOid().length())
                {
                    //no oid specified,priority only rule,matching the sysobjectid was good enough...
                    if (rulePriority < bestPriority)
                    {
                        theRule = rule;
                        bestPriority = rulePriority;
                    }
                }
                else
                {
                    // Each rule with an OID costs one live SNMP GET, and every check overwrites
                    // the OIDs set on the shared snmpReq.
                    sts = checkMibOidMatch(snmpReq, rule.getOid(), rule.getOidVal(), rule.getDataType(), rule.getCompareRule());
                    if (sts && rulePriority < bestPriority)
                    {
                        theRule = rule;
                        bestPriority = rulePriority;
                    }
                }
            }
            // if we got a rule then return
            if (null != theRule)
                return theRule;
        }

        //starting with "1.3.6.1.2.1.2.2.1" would find rules registered for "1.3.6.1.2.1.2.2.1", "1.3.6.1.2.1.2.2", "1.3.6.1.2.1.2", "1.3.6.1.2.1", "1.3.6.1.2", "1.3.6.1", "1.3.6", "1.3", and "1"
        String sOID = theSysOid + ".";
        // The dot appended before the loop makes the first pass look up the full sysObjectID
        // itself, and each pass then cuts off the last component. For example, "1.3.6." gives
        // lookups for "1.3.6", "1.3" and "1", and the loop ends once "1" has no dot left.
        while (-1 != sOID.indexOf("."))
        {
            sOID = sOID.substring(0, sOID.lastIndexOf("."));
            startsWith_rules = SnmpDeviceIdentifyTable.getRulesForStartsWith(sOID);
            if (null == startsWith_rules)
            {
                continue;
            }

            // order and return best rule of those who match
            startsWith_li = startsWith_rules.listIterator();

            while (startsWith_li.hasNext())
            {
                rule = (SNMPRule) startsWith_li.next();
                rulePriority = rule.getRulePriority();

                if (0 == rule.getOid().length())
                {
                    // no oid specified,priority only rule,matching the sysobjectid was good enough...
                    if (rulePriority < bestPriority)
                    {
                        theRule = rule;
                        bestPriority = rulePriority;
                    }
                }
                else
                {
                    sts = checkMibOidMatch(snmpReq, rule.getOid(), rule.getOidVal(), rule.getDataType(), rule.getCompareRule());
                    if (sts && rulePriority < bestPriority)
                    {
                        theRule = rule;
                        bestPriority = rulePriority;
                    }
                }
            }

            // Stopping at the first prefix that yields a rule means a longer prefix always wins
            // over a shorter one, so priorities are compared only among rules registered under the
            // same key.
            if (theRule != null)
                break;
        }
        return theRule;
    }

    /**
     * Reads one MIB value from the device and tests it against oidVal with the given compare rule;
     * a missing or error response gives false for every rule.
     */
    private boolean checkMibOidMatch(SnmpRequest snmpReq, String mibOID, String oidVal, int oidDataType, int compareRule)
    {
        // ensure that this OID ends with .0
        if (!mibOID.endsWith(".0"))
            mibOID += ".0";

        snmpReq.setAsn1Numbers(mibOID);
        snmpReq.SnmpGet();

        SnmpResponse curResp = snmpReq.getResponseVarbinds();
        // No bracketed id tag is set on this request, so the varbind is looked up by its OID
        // string.
        SnmpResponseVarBind vb = curResp.findResponse(mibOID);

        if (null != vb && !vb.isError())
        {
            String valueStr = "Value=";
            int vlen = valueStr.length();

            String mibValue = "";
            // Type 64 is read as an IP address string and type 6 as an OID string; every other
            // type uses getValue.
            switch (vb.getIntType())
            {
                case 64:
                    mibValue = vb.getIPAddrValue();
                    break;
                case 6:
                    mibValue = vb.getOidValue();
                    break;
                default:
                    mibValue = vb.getValue();
                    break;
            }

            if (debugLogger.check(40))
            {
                debugLogger.finest("SNMP ID " + dbgIdStr + " Returned value is " + mibValue);
            }

            // Compare rules are 1 starts-with, 2 contains, 3 equals, 4 ends-with and 5 accepts any
            // value; anything else fails. For a device value "abc-123" and oidVal "abc", rules 1
            // and 2 match while rules 3 and 4 do not.
            if (1 == compareRule && mibValue.startsWith(oidVal))
            {
                return true;
            }
            else if (2 == compareRule && -1 != mibValue.indexOf(oidVal))
            {
                return true;
            }
            else if (3 == compareRule && mibValue.equals(oidVal))
            {
                return true;
            }
            else if (4 == compareRule && mibValue.endsWith(oidVal))
            {
                return true;
            }
            else if (5 == compareRule)
            {
                // Rule 5 needs only a non-error response; the value itself is not compared.
                return true;
            }
            else
            //any other compare rule does not match
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }

    /**
     * Turns a missing class into an Error so the helper can be used in the static logger
     * initializer.
     */
    static Class classForName(String className)
    {

        try
        {

            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());

        }
    }

}
