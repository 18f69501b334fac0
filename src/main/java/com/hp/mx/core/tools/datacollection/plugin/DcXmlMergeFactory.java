/*
 * Selects a merger for an add-in document by the name of its root element, using the four tag
 * constants below. A null document yields null. An unrecognized tag also yields null, after a
 * severe debug message, so callers must check the result before calling merge.
 */
package com.hp.mx.core.tools.datacollection.plugin;

import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import org.jdom.Document;
import org.jdom.Element;

public class DcXmlMergeFactory
{
    public static final String DC_ATTRIBUTES_TAG = "overallDcAttributes";
    public static final String DEFAULT_VALUES_TAG = "tables";
    public static final String COLLECTOR_TAG = "collector";
    public static final String STORAGE_COLLECTOR_TAG = "WBEMCollection";
    private static DebugSubsystem dbg = null;

    static
    {
       dbg = DebugOutput.getDebugSubsystem("DeviceDataCollection", "Core data collection");
    }

    private DcXmlMergeFactory()
    {
        // Prevent instantiation
    }

    /**
     * The DC attribute, default-value and storage mergers call loadXmlFile in their constructors,
     * so choosing one of them already reads its working file.
     */
    public static DcXmlMergeIfc getMergeClass(Document doc)
    {
        DcXmlMergeIfc mergeClass = null;
        if (null != doc)
        {
            // Pick the merger by the document's root tag
            Element root = doc.getRootElement();
            String rootTag = root.getName();
            if (rootTag.equals(DC_ATTRIBUTES_TAG))
            {
                mergeClass = new DcXmlMergeDcAttributes(doc);
            }
            else if (rootTag.equals(DEFAULT_VALUES_TAG))
            {
                mergeClass = new DcXmlMergeDefaultValues(doc);
            }
            else if (rootTag.equals(COLLECTOR_TAG))
            {
                mergeClass = new DcXmlMergeCollector(doc);
            }
            else if (rootTag.equals(STORAGE_COLLECTOR_TAG))
            {
                mergeClass = new DcXmlMergeStorage(doc);
            }
            else
            {
                dbg.severe("DcXmlMergeFactory.getMergeClass -- unrecognized input file");
            }
        }
        return mergeClass;
    }

}
