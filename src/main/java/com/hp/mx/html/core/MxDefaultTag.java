package com.hp.mx.html.core;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * MxDefaultTag is the simplest implementation of <b>MxTag</b>. It actually has a generic storage mechanism.
 * MxDefaultTag does implement <b>Serializable</b> so the classes can be serialized. Members added to derived classes need to be serializable.
 * 
 * @see MxDefaultTagModel
 */

public class MxDefaultTag implements MxTag, Serializable {

    /**
     * Prefix that keeps DOM attributes in the same map as ordinary attributes without name
     * clashes; setDomAttr("x") stores under "_dom_attr_x".
     */
    protected static final String DOM_ATTR = "_dom_attr_";
    /**
     * Holds both plain and prefixed DOM attributes; values must be serializable for the tag to
     * serialize.
     */
    protected Map m_attrs = new HashMap();

    /**
     * Create an instance of MxDefaultTag setting all the attributes (see below) to the values provided.
     * 
     * @param szId Value to be set for <i>id</i>. 
     * See <b>MxTag</b> for a more detailed explanation of this property.
     * 
     * @param szLabel Tab label to display for the user. 
     * See <b>MxTag</b> for a more detailed explanation of this property.
     * 
     * @param szUrl URL that when tab is in a <i>selected</i> state would be displayed in response to clicking on this <i>tag</i>. 
     * See <b>MxTg</b> for a more detailed explanation of this property.
     */
    public MxDefaultTag(String szId, String szLabel, String szUrl) {
	setAttr("id", szId);
	setAttr("label", szLabel);
	setAttr("url", szUrl);
    }

    /**
     * Create an instance of MxDefaultTag setting <i>label</i> to the value provided.
     * 
     * @param szLabel Tab label to display for the user. 
     * See <b>MxTag</b> for a more detailed explanation of this property.
     * 
     * @see MxTag
     */
    public MxDefaultTag(String szLabel) {
        setAttr("label", szLabel);
    }
    
    /**
     * Create an instance of MxDefaultTag not setting any attributes. 
     */
    public MxDefaultTag() {
    }

    /**
     * Display a string describing this particular <i>tag</i>.
     */
    public String toString() {
	return new StringBuffer().append("MxDefaultTag:")
		.append(getAttr("id")).append(":")
		.append(getAttr("label")).toString();
    }

    /* -------------- MxTag Methods ------------- */
    
    /**
     * Returns the value of the <i>attribute</i> associated w/ this particular <i>tag</i> if it is a <b>String</b>, otherwise null.
     * 
     * @param szAttr <i>Key</i> or Attribute reference to <b>object</b>.
     */
    public String getAttr(String szAttr) {
	// Non-String values stored through setAttr read back as null here; use getAttrObject to get
	// them.
	Object o = m_attrs.get(szAttr);
	if (o instanceof String) {
	    return (String)o;
	}
	return null;
    }

    public Object getAttrObject(String szAttr) {
	return m_attrs.get(szAttr);
    }

    /**
     * Sets and <b>Objects</b> attributes value.  See <b>MxTag</b> for a more detailed explanation about how the attribtue values are used.  
     * 
     * @param szAttr Key or Attribute reference to <b>objects</b>.
     * 
     * @param szValue Associate an <b>object</b> to MxDefaultTag object indexed by <b>szAttr</b>.  
     * See <b>MxTag</b> for a more detailed explanation of attributes associated with <i>tag</i>.
     */
    public void setAttr(String szAttr, Object szValue) {
        // Storing null keeps the key present, so getAttr returns null but the key still appears in
        // the key set.
        m_attrs.put(szAttr, szValue);
    }
    
    /**
     * Sets and DOM host <i>attribute</i> name/value pair associated with this <i>tag</i>. See <b>MxTag</b> for a more detailed description of attributes that can be set on this tags.
     * 
     * @param szAttr Key or Attribute reference to <b>object</b>. Distinguishes this object from others previously set.
     * 
     * @param szValue Associate an <b>object</b> to MxDefaultTag object indexed by <b>szAttr</b>. 
     * See <b>MxTag</b> for a more detailed explanation of attributes associated with <i>tag</i>.
     */
    public void setDomAttr(String szAttr, String szValue) {
        m_attrs.put(new StringBuffer().append(DOM_ATTR).append(szAttr).toString(), szValue);
    }
    
    /**
     * Retrieve DOM host attribute name/value pair associated with this <i>tag</i>. See <b>MxTag</b> for a more detailed description of attributes that can be gotten on this tags.
     * 
     * @param szAttr Key or Attribute reference to <b>object</b>. Distinguishes this object from others previously set.
     */
    public String getDomAttr(String szAttr) {
        // Goes through getAttr, so only String values come back.
        return getAttr(new StringBuffer().append(DOM_ATTR).append(szAttr).toString());
    }
    
    /**
     * Return a List of the names of the DOM attributes set on this <i>tag</i>.
     */
    public List getDomAttrs() {
        // Strips the prefix, so names returned here can be passed straight to getDomAttr. Order
        // follows the HashMap and is not stable.
        List list = new Vector();
        for (Iterator i = m_attrs.keySet().iterator(); i.hasNext();) {
            // Assumes every key is a String; a non-String key set through setAttr makes this cast
            // fail.
            String key = (String)i.next();
            if (key.startsWith(DOM_ATTR)) {
                list.add(key.substring(DOM_ATTR.length()));
            }
        }
        return list;
    }
}
