package com.hp.mx.utilities.xml;

import com.hp.mx.utilities.debug.MxTracer;
import com.hp.mx.utilities.simenum.MxOrderedEnum;

/**
 * MxXMLFormat is an enumeration of the supported XML formats, each with the
 * MxXMLObjectBinder that handles it.<br>
 */

public class MxXMLFormat extends MxOrderedEnum {
    // Debug trace definitions

    public static final String TRACER_NAME = "MxConvertNode";

    // Cached class object, resolved on first use by the tracer initialization
    static Class mxXMLFormatClass;

    /**
     * TRACER_NAME is not used here; the tracer is keyed by this class object.
     */
    private static final MxTracer DEBUG = new MxTracer(mxXMLFormatClass == null ? (mxXMLFormatClass = classForName("com.hp.mx.utilities.xml.MxXMLFormat")) : mxXMLFormatClass);

    /**
     * The XML format for import of toolboxes
     */
    public static final MxXMLFormat MXTOOLBOX = new MxXMLFormat("toolbox", new MxXMLToolBoxBinder(), 0);
    /**
     * The XML format for import of Users
     */
    public static final MxXMLFormat MXUSER = new MxXMLFormat("user", new MxXMLUserBinder(), 1);
    /**
     * The XML format for import of MxTool objects
     */
    public static final MxXMLFormat MXTOOL = new MxXMLFormat("tool", new MxXMLToolBinder(), 2);
    /**
     * The XML format for import of MxNode objects
     */
    public static final MxXMLFormat MXNODE = new MxXMLFormat("node", new MxXMLNodeBinder(), 3);
    /**
     * The XML format for import of MxNodeGroup objects
     */
    public static final MxXMLFormat MXNGROUP = new MxXMLFormat("ngroup", new MxXMLNodeGroupBinder(), 4);
    /**
     * The XML format for import of authorizations
     */
    public static final MxXMLFormat MXAUTH = new MxXMLFormat("auth", new MxXMLAuthorizationBinder(), 5);
    /**
     * The XML format for import of resource strings
     */
    public static final MxXMLFormat MXRESOURCESTRING = new MxXMLFormat("resourcestring", new MxXMLResourceStringBinder(), 6);

    /**
     * Array of all of the current import formats we support
     */
    public static final MxXMLFormat[] FORMATS = { MxXMLFormat.MXTOOLBOX, MxXMLFormat.MXUSER, MxXMLFormat.MXTOOL, MxXMLFormat.MXNODE, MxXMLFormat.MXNGROUP, MxXMLFormat.MXAUTH, MxXMLFormat.MXRESOURCESTRING };

    /**
     * The binder that each MxXMLFormat can produce.
     */
    private MxXMLObjectBinder myBinder;

    /**
     * Constructs a new MxXMLFormat Enumeration.<br>
     * <br>
     * Private to prevent other constructors.
     * 
     * @param label
     *            The label of this format
     * @param binder
     *            The MxXMLObjectBinder that "knows" this format
     * @param ordinal
     *            The ordinal index of this object (number of the enumeration)
     */
    private MxXMLFormat(String label, MxXMLObjectBinder binder, int ordinal) {
        // The ordinals follow FORMATS array order, from 0 to 6.
        super(label, ordinal); // label should be unique in FORMATS

        this.myBinder = binder;
    }

    /**
     * Retrieves the XML file importer/exporter object that handles this format
     * 
     * @return The object importer and exporter for this format: MxXMLObjectBinder
     */
    public MxXMLObjectBinder getBinder() {
        // Each format holds one binder instance, created once and shared by every caller of this
        // format.
        return myBinder;
    }

    /**
     * Finds the format whose binder uses the specified root element tag
     * 
     * @param label
     *            The root element tag of the format to access
     * @return The matching format, or null if none matches
     */
    public static MxXMLFormat getFormat(String label) {
        // The match is on the binder's root element tag, not the enum label, so labels and tags
        // can differ.
        int len = FORMATS.length;
        for (int i = 0; i < len; i++) {
            // A null label throws NullPointerException; when two binders share a tag, the first
            // one in FORMATS wins.
            if (label.equals(FORMATS[i].getBinder().getRootElementTag()))
                return FORMATS[i];
        }
        return null;
    }

    /**
     * Used only while the static tracer field is initialized.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // This can never happen, class MxXMLFormat is always in the same classpath
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
