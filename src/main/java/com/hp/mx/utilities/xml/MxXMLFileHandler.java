package com.hp.mx.utilities.xml;

import com.hp.mx.utilities.debug.MxTracer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Handles the high-level goal of converting between MxObjects and xml files.<br>
 * <br>
 * It delegates the XML parsing and output to JDOM, and the conversion between XML
 * elements and objects to the given MxXMLObjectBinder.
 */
public class MxXMLFileHandler {
    /**
     * Nothing in this file reads this name; the tracer is keyed by the class object.
     */
    private static final String TRACER_NAME = "MxXMLFileHandler";

    // Cached class object, resolved on first use by the tracer initialization
    static Class mxXMLFileHandlerClass;

    /**
     * The class is resolved by name string, so that string must follow any rename or package move.
     */
    private static final MxTracer DEBUG = new MxTracer(mxXMLFileHandlerClass == null ? (mxXMLFileHandlerClass = classForName("com.hp.mx.utilities.xml.MxXMLFileHandler")) : mxXMLFileHandlerClass);

    /**
     * Defines the proper indention for generated XML
     */
    private static final String INDENTION = "    "; // 4 spaces

    // The Binder Class to marshall the XML to/from files
    private final MxXMLObjectBinder myObjectBinder;

    /**
     * Constructs a new XMLFileHandler instance.
     * 
     * @param binder
     *            The binder that converts between XML elements and objects.
     */
    public MxXMLFileHandler(MxXMLObjectBinder binder) {
        final String METHOD_NAME = "MxXMLFileHandler(MxXMLObjectBinder)";
        DEBUG.enter(METHOD_NAME);

        // A null binder is caught only when assertions are on; otherwise it fails later on first
        // use.
        assert binder != null;
        this.myObjectBinder = binder;

        DEBUG.exit(METHOD_NAME);
    }

    //-------------------------------------------------------
    // High-level Methods
    //-------------------------------------------------------

    /**
     * Converts a JDOM Document object to a List object.<br>
     * <br>
     * The document is written to a string and parsed again with DTD validation before the
     * MxXMLObjectBinder unmarshals it.<br>
     *
     * @param document
     *            The XML document to convert.
     * @return A List object that holds pertinent information.
     */
    public List docToObjectList(Document document) throws MxXMLFileProcessingException {
        // Write the document to a string and parse it back so that it gets validated.
        final String METHOD_NAME = "docToObjectList(Document)";
        DEBUG.enter(METHOD_NAME);

        assert document != null;
        StringWriter outString = new StringWriter();
        BufferedWriter writer = new BufferedWriter(outString);
        // Raw format with four-space indent keeps text content unchanged while it is re-parsed.
        XMLOutputter outputter = new XMLOutputter(Format.getRawFormat().setIndent(INDENTION));
        try {
            outputter.output(document, writer);
        } catch (IOException e) {
            // StringWriter does no real I/O, so an IOException is not expected here; if one did
            // occur, parsing would go on with partial text.
            assert false; // this won't happen
        }

        // Reading the StringWriter needs the BufferedWriter to be flushed first, and here nothing
        // flushes it; XMLOutputter.output flushes its writer, which is what gets the text through.
        String xmlString = outString.toString();
        StringReader xmlReader = new StringReader(xmlString);

        SAXBuilder builder = new SAXBuilder();
        // Validation runs against the DOCTYPE that read() put in through setDocType, so a document
        // without a matching doctype fails here.
        builder.setValidation(true);
        // do not resolve external general entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);

        // Parse errors and binder errors alike are wrapped in one MxXMLFileProcessingException.
        List objectList;
        try {
            // build a document
            document = builder.build(xmlReader);

            // get a hierarchy of objects from the root element of the document
            objectList = myObjectBinder.unmarshal(document);
        } catch (Exception e) {
            /*
             * NOTE:
             * SAXBuilder can throw either a JDOMException or an IOException, but MxXMLFileProcessingException expects
             * one type of exception, so I just go with the base class.
             */
            MxXMLFileProcessingException e1 = new MxXMLFileProcessingException(e);
            // The exit trace is skipped when this throws.
            throw e1;
        }

        DEBUG.exit(METHOD_NAME);
        return objectList;
    }

    //-------------------------------------------------------
    //                     I/O Methods
    //-------------------------------------------------------

    /**
     * Reads the contents of the XML file.<br>
     * <br>
     * Uses JDOM to parse the XML file without validation, sets the binder's document type and
     * then hands the Document object to docToObjectList(Document).<br>
     * 
     * @param in
     *            The InputStream that represents the file to read from
     * @return A List object that holds the pertinent information.
     * 
     * @exception MxXMLFileProcessingException
     *                thrown if the file could not be read or parsed.
     */
    public List read(InputStream in) throws MxXMLFileProcessingException {
        // The trace label says File even though the argument is an InputStream.
        final String METHOD_NAME = "read(File)";
        DEBUG.enter(METHOD_NAME);

        // do the input argument validations
        assert in != null;

        // parse the file contents into a JDOM Document
        SAXBuilder builder = new SAXBuilder();

        // do not attempt to read the DTD from the DOCTYPE element
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // do not resolve external general entities
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);

        // need to do some more processing on the document before handing to
        // the docToObjectList method
        Document document;
        try {
            // This first parse does no validation and does not load the external DTD, so the
            // file's own DOCTYPE reference is never fetched.
            document = builder.build(in);
        } catch (JDOMException e) {
            MxXMLFileProcessingException e1 = new MxXMLFileProcessingException(e);
            throw e1;
        } catch (IOException e) {
            MxXMLFileProcessingException e1 = new MxXMLFileProcessingException(e);
            throw e1;
        }

        // The binder's doctype replaces whatever the file declared, so validation in
        // docToObjectList always uses the binder's own DTD.
        document = myObjectBinder.setDocType(document);

        DEBUG.exit(METHOD_NAME);
        // Exit is traced before the real conversion runs, so trace output does not cover
        // docToObjectList.
        return docToObjectList(document); // put the document into the object model that will be used anyway
    }

    //---------------------------------------------------------
    //                    Write Method
    //---------------------------------------------------------

    /**
     * Writes the objects in the list as an XML document to the output stream.<br>
     * 
     * @param out
     *            The OutputStream to write to.
     * @param objectList
     *            The List that possesses the object to write to the file
     * @param lineSeparator
     *            The End Of Line characters to use in the XML output
     * @param encoding
     *            Character set to use for output encoding (e.g. UTF-8)
     * 
     * @exception MxXMLFileProcessingException
     *                thrown if the document could not be written.
     */
    public void write(OutputStream out, List objectList, String lineSeparator, String encoding)
            throws MxXMLFileProcessingException {
        final String METHOD_NAME = "write(OutputStream,List,String,String)";
        DEBUG.enter(METHOD_NAME);

        // A marshalling failure, such as a list that does not hold one object of the right type,
        // comes out as an unchecked exception, not an MxXMLFileProcessingException.
        Document document = myObjectBinder.marshal(objectList);

        try {
            // write the document to the output stream
            XMLOutputter outputter = new XMLOutputter(Format.getRawFormat().setIndent(INDENTION).setEncoding(encoding)
                    .setLineSeparator(lineSeparator));
            outputter.output(document, out);
        } catch (IOException e) {
            MxXMLFileProcessingException e1 = new MxXMLFileProcessingException(e);
            DEBUG.exception(e);
            // The exit trace here uses the short name "write", not METHOD_NAME.
            DEBUG.exit("write");
            throw e1;
        }
        DEBUG.exit(METHOD_NAME);
    }

    /**
     * Used only while the static tracer field is initialized.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            // This can never happen, class MxXMLFileHandler is always in the same classpath
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
