package com.hp.mx.core.utilities.xmlserialize;

import org.w3c.dom.Node;

/**
 * An XML serializable object that also has secure data, such as credentials.  The secure
 * data is written separately from the plain data: its XML only holds the keys under which the
 * secrets themselves are kept.
 */
public interface XeXmlSecureSerializable extends XeXmlSerializable
{
    /**
     * Writes the secure data of this object as XML.
     * @return the XML, or null if there is no secure data.
     */
    public String writeSecureXeXmlDataString();

    /**
     * Reads the secure data of this object back.
     */
    public void readSecureXeXmlData(Node parent) throws XeXmlException;

    /**
     * Removes the stored secrets that the secure data refers to.
     */
    public void removeSecureXeXmlData(Node parent) throws XeXmlException;
}
