package com.hp.mx.taglibs;

import com.hp.mx.html.core.MxHtmlUtil;

import org.jdom.Element;

/**
 * Helpers of the tag library for reading the XML body of a tag and writing HTML.
 */
public class MxTagUtil {

    private MxTagUtil() {}

    /**
     * @return a random string for making element ids unique on a page
     */
    public static String getRandom() {
        return MxHtmlUtil.getRandom();
    }

    /**
     * @return the string with the characters that are unsafe in HTML replaced by entities
     */
    public static String encodeHtmlEntities(String s) {
        return MxHtmlUtil.encodeHtmlEntities(s);
    }

    /**
     * @return true if the element has the attribute, whatever its value
     */
    public static boolean xmlCheckForAttr(Element e, String szAttr) {
        // A null element counts as lacking the attribute; an attribute with an empty value still
        // counts as present.
        return e != null && e.getAttribute(szAttr) != null;
    }

    /**
     * @return true if the element has the attribute with the value "true" (any case)
     */
    public static boolean xmlCheckBooleanAttr(Element e, String szAttr) {
        // Passing null as the default makes a missing attribute or a null element read as false.
        return "true".equalsIgnoreCase(xmlGetAttr(e, szAttr, null));
    }

    /**
     * @return the value of the attribute, or szDefault if the element does not have it
     */
    public static String xmlGetAttr(Element e, String szAttr, String szDefault) {
        if (e == null) {
            return szDefault;
        }
        String szValue = e.getAttributeValue(szAttr);
        return (szValue == null) ? szDefault : szValue;
    }
}
