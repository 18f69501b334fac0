/*
 * Finds the polling plug-ins installed as XML files in the POLLING directory and keeps one
 * PollingProtocols object per plug-in in a static cache. getDefaultManager builds the single
 * instance on its first call, and the constructor loads the files only while the cache is empty.
 * For each file, loadPlugInFiles reads the property-file and class-name element text, then takes
 * the protocol name from the "Name" key of the resource bundle named by property-file. A file that
 * fails to parse or has no bundle is skipped; any other exception stops the loop, and the entries
 * added so far stay cached. getProtocolObjects returns the shared Vector itself.
 */
package com.hp.mx.core.tools.polling;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxCMS;
import com.hp.mx.utilities.MxPathProperty;
import com.hp.mx.utilities.xml.MxXMLFilenameFilter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PollingProtocolsUtility {

    public DebugSubsystem pollingDebug = new DebugSubsystem(PollingProtocolsUtility.class, "HardwareStatusPolling");
    /**
     * Filled once by loadPlugInFiles and handed out directly by getProtocolObjects, so every
     * caller sees the same list.
     */
    private static Vector ourObjectCache = new Vector();
    /**
     * Created only by getDefaultManager, whose synchronized modifier stops two first callers from
     * each building an instance and loading the files twice.
     */
    private static PollingProtocolsUtility ourPollingProtocolsUtility = null;

    /**
     * Constructor of class
     */
    private PollingProtocolsUtility() {
        // Skipping the load when the cache already has entries keeps the same plug-ins from being
        // added a second time.
        if (ourObjectCache.isEmpty()) {
            loadPlugInFiles();
        }

    }

    /**
     * Returns an instance of our class.
     *
     * @return single instance of class
     */
    public static synchronized PollingProtocolsUtility getDefaultManager() {
        if (null == ourPollingProtocolsUtility) {
            ourPollingProtocolsUtility = new PollingProtocolsUtility();

        }
        return ourPollingProtocolsUtility;
    }

    /**
     * Load these files in the Value Objects.
     */
    private void loadPlugInFiles() {
        ResourceBundle ksTranslatedText = null;


        try {
            if (DebugOutput.debugEnabled) {
                pollingDebug.log(10, "Loading Polling Plugins");
            }
            // The POLLING path property is expanded into the directory that is scanned for plug-in
            // XML files.
            File mxPollingFilesDir = MxPathProperty.getExpandedPath("POLLING");


            FilenameFilter filter = new MxXMLFilenameFilter();
            DebugOutput.log(pollingDebug, 10, "Filter : " + mxPollingFilesDir.toString());


            // File.listFiles returns null when the path is not a directory or cannot be read; that
            // case is handled by the else branch below.
            File[] xmlFiles = mxPollingFilesDir.listFiles(filter);


            if (xmlFiles != null) {

                Document doc = null;
                String propertyFileName = null;
                String protocolName = null;


                for (int i = 0; i < xmlFiles.length; i++)
                {

                    DebugOutput.log(pollingDebug, 10,
                            "File Name : " + xmlFiles[i].toString());
                    // A null document means parsing failed, and the file is skipped without
                    // affecting the others.
                    doc = parsePluginXml(xmlFiles[i]);
                    if (doc != null) {

                        // The element text is used as the base name of a resource bundle, so it
                        // must name a bundle on the class path.
                        propertyFileName = getElementTagValue(doc, "property-file");
                        DebugOutput.log(pollingDebug, 10,
                                "PROPERTY FILE NAME : " + propertyFileName);

                        try {
                            // Uses the bundle for the default locale; a missing bundle or a
                            // missing "Name" key throws MissingResourceException, which skips only
                            // this file.
                            ksTranslatedText = ResourceBundle.getBundle(propertyFileName,
                                    Locale.getDefault());
                            protocolName = ksTranslatedText.getString("Name");

                            // The DMI protocol is only loaded on Windows
                            if (MxCMS.isWindows() || !(protocolName.equalsIgnoreCase("dmi"))) {
                                // Only the name, property file and class name are set; the tool
                                // tip stays null and the enabled flag keeps its default of true.
                                PollingProtocols pp = new PollingProtocols();

                                pp.setPropertyFileName(propertyFileName);
                                pp.setProtocolName(protocolName);
                                pp.setProtocolClassName(getElementTagValue(doc, "class-name"));

                                ourObjectCache.add(pp);
                            }
                        } catch (MissingResourceException mre) {
                            // This goes to standard output rather than the debug channel, so it
                            // appears whatever the debug level.
                            System.out.println("\nERROR In Hardware Status POlling - " +
                                    "Could not get ResourceBundle containing translated text! \n" + mre);
                        }


                    }
                }

            } else {
                DebugOutput.log(pollingDebug,
                        10,
                        "XML Files LIst is null");
            }

        } catch (Exception ioe) {
            // Reaching this handler ends the loop, so files after the failing one are not loaded,
            // while entries already added remain.
            DebugOutput.log(pollingDebug,
                    10,
                    "Error loading Polling Plugins" + ioe);

        }
    }


    /**
     * Return a vector of Value objects for all the Plugin files.
     *
     * @return Vector
     */
    public Vector getProtocolObjects() {
        // Returns the live static Vector rather than a copy, so a change made by one caller is
        // seen by all others.
        return ourObjectCache;
    }

    /**
     * Returns the trimmed text of the first element with the given tag name,
     * or null if there is none.
     */
    private String getElementTagValue(Document doc,
                                      String elementTagName) {

        NodeList hspp = doc.getElementsByTagName("hardware-status-polling-plugin");

        if (hspp != null || hspp.getLength() != -1) {

            // The search covers the whole document and takes the first match in document order, so
            // if a file has two class-name elements, the first one wins.
            NodeList tagName = doc.getElementsByTagName(elementTagName);
            if (tagName != null && tagName.getLength() > 0) {
                return getTagValue(tagName.item(0), elementTagName);
            } else {
                DebugOutput.log(pollingDebug,
                        15,
                        elementTagName + " not sent in hardware status polling");

            }
        }
        return null;

    }

    /* Returns a Document after parsing the xml file, or null if it cannot be parsed
     */
    private Document parsePluginXml(File xmlFile) {


        Document doc = null;
        try {
            try {
                //Create a DomFactory inorder to parse the xml
                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                // No DTD validation is done, so a file is accepted as long as it is well formed.
                dbf.setValidating(false);
                // Do not resolve external entities
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                dbf.setExpandEntityReferences(false);
                DocumentBuilder db =
                        dbf.newDocumentBuilder();
                doc = db.parse(xmlFile);

                return doc;

            } catch (Exception ex) {
                // Details are logged only when debug level 10 is on; in every case the null
                // document tells the caller to skip the file.
                if (pollingDebug.check(10)) {
                    DebugOutput.log(pollingDebug,
                            5,
                            "ERROR parsing XML " + ex);
                    ex.printStackTrace();
                    DebugOutput.log(pollingDebug, 10, xmlFile.toString());
                }
                return doc;
            }
        } catch (Throwable e) {
            // The outer handler also turns Errors into a null result, so no failure during parsing
            // escapes to loadPlugInFiles.
            return doc;
        }


    }

    /**
     * Returns the trimmed value of the element's first child; for example, <class-name> a.B
     * </class-name> gives "a.B". A node that is not an element, or whose tag differs, gives null.
     */
    private String getTagValue(Node dataNode, String tagName) {
        if (dataNode instanceof Element) {
            Element dataElement = (Element) dataNode;

            if (dataElement.getTagName().equals(tagName)) {
                Node valNode = dataElement.getFirstChild();

                // An element child has a null node value in DOM, so if the first child is an
                // element rather than text, the method returns null.
                String valueString = valNode.getNodeValue();

                if (valueString != null) {
                    pollingDebug.log(15,
                            "Value of  " + tagName +
                                    " IS " + valueString);
                    return valueString.trim();
                }
            }
        }

        return null;
    }
}
