package com.hp.mx.core.utilities.xmlserialize;

import org.w3c.dom.Node;

/**
 * An object that can be written to XML and read back with the help of {@link XeXmlHelper}.
 * The class needs a public constructor without arguments, so that
 * {@link XeXmlHelper#XmlTojavaObject(String)} can make it from the class name in its XML.
 */
public interface XeXmlSerializable
{
    /**
     * Writes the data of this object as XML, normally a {@link XeXmlHelper#classHeader}, the
     * properties and a {@link XeXmlHelper#classTrailer}.
     */
    public String writeXeXmlDataString();

    /**
     * Reads the data of this object back from the node that holds its properties.
     */
    public void readXeXmlData(Node parent) throws XeXmlException;
}
