package com.hp.mx.utilities.xml;

import com.hp.mx.core.nodemanager.NodeSubTypeMapper;
import com.hp.mx.core.nodemanager.NodeTypeMapper;
import com.hp.mx.core.tools.identification.systypmgr.DMIRule;
import com.hp.mx.core.tools.identification.systypmgr.SNMPRule;
import com.hp.mx.exceptions.MxException;
import com.hp.mx.portal.res.MxResourceBean;
import com.hp.mx.utilities.debug.MxTracer;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jdom.Element;

/**
 * The MxXMLSysTypMgrBinder class is a subclass of MxXMLObjectBinder.
 * It binds the rules of the system type manager, by which discovered systems get their product
 * model, type and subtype:
 * <pre>
 *   &lt;systemtype-list&gt;
 *     &lt;systemtype productmodel="..." protocol="snmp"&gt;
 *       &lt;attribute name="sysoid"&gt;1.3.6.1.4.1.11&lt;/attribute&gt;
 *       ...
 *     &lt;/systemtype&gt;
 *   &lt;/systemtype-list&gt;
 * </pre>
 * Rules are written from SNMPRule and DMIRule objects, and read back as one Map per rule: the
 * product model under "productmodel", the protocol under "protocol", and each attribute under
 * its name in lower case, which are the names (and protocol words) that the mxstm command
 * takes, from its resources (com.hp.mx.cli.res.MxSTM).
 */
public class MxXMLSysTypMgrBinder extends MxXMLObjectBinder
{
    private static final MxTracer DEBUG = new MxTracer(MxXMLSysTypMgrBinder.class);

    // This is the name of the DTD file that is used for system type rules.
    static final String DTD_FILE_NAME = "systemtypelist.dtd";

    // These are the tags used in the XML representation of system type rules.
    static final String ROOT_ELEMENT_TAG = "systemtype-list";
    static final String RULE_ELEMENT_TAG = "systemtype";

    /** Keys of the read Maps, and attributes of a rule element. */
    static final String PRODUCT_MODEL = "productmodel";
    static final String PROTOCOL = "protocol";

    /** Resources of the mxstm command, which name the attributes. */
    private static final String RESOURCE_NAME = "com.hp.mx.cli.res.MxSTM";

    /**
     * Made on the first call to getName. If making it fails, it stays null and is tried again on
     * the next call.
     */
    private MxResourceBean myResources = null;

    /**
     * Default constructor, calls super and specifies DTD file name and root tag for file.
     */
    public MxXMLSysTypMgrBinder()
    {
        super(DTD_FILE_NAME, ROOT_ELEMENT_TAG);
    }

    /**
     * Creates an Element containing a rule, as defined in the DTD.
     * @param   object  an SNMPRule or a DMIRule.
     * @return  Element Relevant information stored in an Element for a rule.
     */
    protected Element createObjectElement(Object object)
    {
        final String METHOD_NAME = "createObjectElement(Object)";
        DEBUG.enter(METHOD_NAME);

        Element element = new Element(RULE_ELEMENT_TAG);
        // Any object that is not an SNMPRule is cast to DMIRule, so other types throw
        // ClassCastException.
        if (object instanceof SNMPRule) {
            SNMPRule rule = (SNMPRule) object;
            setAttribute(element, PRODUCT_MODEL, rule.getDevName());
            // getName never returns null, so this attribute is set directly rather than through
            // setAttribute.
            element.setAttribute(PROTOCOL, getName("ARG_PROTOCOL_SNMP"));
            addAttribute(element, "ATTRIB_SYSOID", rule.getSysOID());
            addAttribute(element, "ATTRIB_SYSOID_RULE", String.valueOf(rule.getSysOIDRule()));
            addAttribute(element, "ATTRIB_PRIORITY", String.valueOf(rule.getRulePriority()));
            // Type and subtype are written as labels. An ordinal the mapper does not know is
            // written as "".
            addAttribute(element, "ATTRIB_TYPE", typeLabel(rule.getDevType()));
            addAttribute(element, "ATTRIB_SUB_TYPE", subTypeLabel(rule.getDevSubType()));
            addAttribute(element, "ATTRIB_OS_NAME", rule.getOSName());
            addAttribute(element, "ATTRIB_OS_VENDOR", rule.getOSVendor());
            addAttribute(element, "ATTRIB_OS_VERSION", rule.getOSVersion());
            addAttribute(element, "ATTRIB_URL", rule.getUrl());
            addAttribute(element, "ATTRIB_URL_DESC", rule.getUrl_desc());
            addAttribute(element, "ATTRIB_OID", rule.getOid());
            addAttribute(element, "ATTRIB_OID_VAL", rule.getOidVal());
            addAttribute(element, "ATTRIB_OID_RULE", String.valueOf(rule.getCompareRule()));
            // Only "Y" gives "1"; any other flag, including null, gives "0".
            addAttribute(element, "ATTRIB_OVERRIDE_FLAG", "Y".equals(rule.getOverride_flag()) ? "1" : "0");
        } else {
            DMIRule rule = (DMIRule) object;
            setAttribute(element, PRODUCT_MODEL, rule.getDevName());
            element.setAttribute(PROTOCOL, getName("ARG_PROTOCOL_DMI"));
            addAttribute(element, "ATTRIB_PRIORITY", String.valueOf(rule.getRulePriority()));
            addAttribute(element, "ATTRIB_TYPE", typeLabel(rule.getDevType()));
            addAttribute(element, "ATTRIB_SUB_TYPE", subTypeLabel(rule.getDevSubType()));
            addAttribute(element, "ATTRIB_URL", rule.getUrl());
            String[] dmiElements = rule.getDmiElement();
            String[] dmiValues = rule.getDmiVal();
            int[] compareRules = rule.getCompareRule();
            for (int i = 0; dmiElements != null && i < dmiElements.length; i++) {
                // Blank elements are skipped, but numbering follows the array position. If element
                // 0 is blank, element 1 is written as COMP2 and so on.
                if (dmiElements[i] == null || dmiElements[i].trim().length() == 0)
                    continue;
                // an element is "component ^group ^subgroup ^attribute"
                String[] parts = dmiElements[i].split(" \\^", -1);
                int n = i + 1;
                // Missing parts become "". For example, "C ^G" gives component "C" and group "G",
                // with subgroup and attribute empty.
                addAttribute(element, "ATTRIB_COMP" + n, part(parts, 0));
                addAttribute(element, "ATTRIB_GROUP" + n, part(parts, 1));
                addAttribute(element, "ATTRIB_SGROUP" + n, part(parts, 2));
                addAttribute(element, "ATTRIB_ATTRIB" + n, part(parts, 3));
                // A missing value is written as "", but a missing compare rule leaves its
                // attribute out.
                addAttribute(element, "ATTRIB_VAL" + n, (dmiValues != null && i < dmiValues.length) ? dmiValues[i] : "");
                if (compareRules != null && i < compareRules.length)
                    addAttribute(element, "ATTRIB_RULE" + n, String.valueOf(compareRules[i]));
            }
        }

        DEBUG.exit(METHOD_NAME);
        return element;
    }

    /**
     * Reads a rule element as a Map of its product model, protocol and attributes.
     * @param   objectElement Element containing the rule.
     * @return  the Map.
     */
    protected Object unmarshalObject(Element objectElement) throws MxException
    {
        final String METHOD_NAME = "unmarshalObject(Element)";
        DEBUG.enter(METHOD_NAME);

        Map rule = new HashMap();
        // JDOM returns null for a missing attribute, so these keys may map to null.
        rule.put(PRODUCT_MODEL, objectElement.getAttributeValue(PRODUCT_MODEL));
        rule.put(PROTOCOL, objectElement.getAttributeValue(PROTOCOL));
        List attributes = objectElement.getChildren(ATTRIBUTE_ELEMENT_TAG);
        for (int i = 0; i < attributes.size(); i++) {
            Element attribute = (Element) attributes.get(i);
            String name = attribute.getAttributeValue(NAME_ATTRIBUTE_NAME);
            if (name == null)
                throw new MxXMLFileProcessingException(MxXMLFileProcessingException.MISSING_ATTRIBUTE, NAME_ATTRIBUTE_NAME);
            // The name is lower-cased to match what getName writes. If a name appears twice, the
            // later element wins.
            rule.put(name.toLowerCase(), attribute.getText());
        }

        DEBUG.exit(METHOD_NAME);
        return rule;
    }

    /**
     * The name the mxstm command uses for a resource key, in lower case; the key without its
     * ATTRIB_ or ARG_PROTOCOL_ prefix when the resources do not name it.
     */
    private String getName(String key)
    {
        String name = null;
        try {
            if (myResources == null)
                myResources = new MxResourceBean(Locale.getDefault(), RESOURCE_NAME);
            name = myResources.getString(key);
        } catch (Exception e) {
            DEBUG.log("No resource for " + key + ": " + e);
        }
        if (name == null || name.length() == 0)
            name = key.substring(key.indexOf('_', key.startsWith("ARG_") ? 4 : 0) + 1);
        return name.toLowerCase();
    }

    private void addAttribute(Element element, String key, String value)
    {
        Element attribute = new Element(ATTRIBUTE_ELEMENT_TAG);
        attribute.setAttribute(NAME_ATTRIBUTE_NAME, getName(key));
        // Null becomes "", so every attribute element has text.
        attribute.setText(value == null ? "" : value);
        element.addContent(attribute);
    }

    private static void setAttribute(Element element, String name, String value)
    {
        element.setAttribute(name, value == null ? "" : value);
    }

    private static String part(String[] parts, int i)
    {
        // Parts are trimmed, so spaces around the " ^" separators do not reach the file.
        return (i < parts.length) ? parts[i].trim() : "";
    }

    /** The label of a product type, as mxstm takes it; "" when the type is not known. */
    private static String typeLabel(int ordinal)
    {
        try {
            // Any exception, including one for an unknown ordinal, gives "".
            return NodeTypeMapper.getDefaultMapper().getByOrdinal(ordinal).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The label of a product subtype, as mxstm takes it; "" when the subtype is not known. */
    private static String subTypeLabel(int ordinal)
    {
        try {
            return NodeSubTypeMapper.getDefaultMapper().getByOrdinal(ordinal).toString();
        } catch (Exception e) {
            return "";
        }
    }
}
