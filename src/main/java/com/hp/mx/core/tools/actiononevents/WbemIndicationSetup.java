/*
 * Builds one CIM-XML export request that carries an alert as an HP_SIMAlertIndication instance,
 * assembled from the message format constants below. getXMLFormat opens the envelope, then appends
 * one PROPERTY element per alert, device or query attribute, then closes every tag in reverse
 * order. Each property is produced by a private formatter helper that clears and refills the
 * shared tagData buffer and returns that same buffer. The caller must append each result before
 * calling another helper. getXMLFormat stores the alert's notice handler in a field that
 * GetEventDetails reads later, so that field must be set first.
 */
package com.hp.mx.core.tools.actiononevents;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.AlertSeverity;
import com.hp.mx.core.alertmanager.AlertTypeObject;
import com.hp.mx.core.controllers.MxNodeController;
import com.hp.mx.core.controllers.MxQueryController;
import com.hp.mx.core.daemon.MxCoreTransaction;
import com.hp.mx.core.nodemanager.MxNode;
import com.hp.mx.core.taskmanager.MxRunnableTask;
import com.hp.mx.portal.alerts.handlers.GenericNoticeHandler;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.snia.wbem.cim.CIMDateTime;

public class WbemIndicationSetup {
    // Constants for building the XML piece

    public static final String CIMVersion = "<CIM CIMVERSION=\"2.0\" DTDVERSION=\"2.0\">";

    /**
     * The {0} placeholder receives the message id passed to getXMLFormat.
     */
    public static final String MessageID = "<MESSAGE ID=\"{0}\" PROTOCOLVERSION=\"1.0\">";

    public static final String SimpleEX = "<SIMPLEEXPREQ>";

    public static final String ExpMethod = "<EXPMETHODCALL NAME=\"ExportIndication\">";

    public static final String ExpParam = "<EXPPARAMVALUE NAME=\"NewIndication\">";

    public static final String InsClass = "<INSTANCE CLASSNAME=\"HP_SIMAlertIndication\">";

    /**
     * {0} is the property name and {1} its CIM type, for example "Severity" and "string".
     */
    public static final String PropertyTag = "<PROPERTY NAME=\"{0}\" TYPE=\"{1}\">";

    public static final String PropertyEnd = "</PROPERTY>";

    /**
     * CDATA wrapping lets free text such as comments carry markup characters unescaped; the value
     * must first go through escapeCData.
     */
    public static final String ValueStringTag = "<VALUE><![CDATA[{0}]]></VALUE>";

    public static final String ValueTag = "<VALUE>{0}</VALUE>";

    public static final String InsClassEnd = "</INSTANCE>";

    public static final String ExpParamEnd = "</EXPPARAMVALUE>";

    public static final String ExpMethodEnd = "</EXPMETHODCALL>";

    public static final String SimpleEXEnd = "</SIMPLEEXPREQ>";

    public static final String MessageIDEnd = "</MESSAGE>";

    public static final String CIMVersionEnd = "</CIM>";

    public static final String PropertyArrayTag = "<PROPERTY.ARRAY NAME=\"{0}\" TYPE=\"{1}\">";

    public static final String PropertyArrayEnd = "</PROPERTY.ARRAY>";

    public static final String ValueArrayTag = "<VALUE.ARRAY>";

    public static final String ValueArrayEnd = "</VALUE.ARRAY>";

    public static final String stringDT = "string";

    public static final String datetimeDT = "datetime";

    public static final String int32DT = "uint32";

    public static final String uint16DT = "uint16";

    protected static final DebugSubsystem myDebug = new DebugSubsystem(WbemIndicationSetup.class);

    private MessageFormat propertyFormatter =
            new MessageFormat(PropertyTag);

    private MessageFormat propertyArrayFormatter =
            new MessageFormat(PropertyArrayTag);

    private MessageFormat valueFormatter =
            new MessageFormat(ValueTag);

    private MessageFormat valueStringFormatter =
            new MessageFormat(ValueStringTag);

    /**
     * Argument slots shared by every formatter call; slot 1 keeps its last value when a pattern
     * with only {0} reuses the array.
     */
    private Object[] tagArguments = new Object[] {
        null, null
    };

    /**
     * Single reusable output buffer returned by all helpers, so its contents are valid only until
     * the next helper call.
     */
    private StringBuffer tagData = new StringBuffer(500);

    /**
     * Set per call by getXMLFormat; null means handler-specific properties are left out.
     */
    private GenericNoticeHandler noticeHandler = null;


    public void WbemIndicationSetup() {
    	propertyFormatter.setLocale(Locale.ENGLISH);
    	propertyArrayFormatter.setLocale(Locale.ENGLISH);
    	valueFormatter.setLocale(Locale.ENGLISH);
    	valueStringFormatter.setLocale(Locale.ENGLISH);
    }

    /**
     * Builds the CIM-XML export indication for an alert.
     *
     * @param notice AlertObject to process
     * @return The XML encoded indication
     */
    public String getXMLFormat(AlertObject notice, MxRunnableTask task, int messageID) {

        // replace the message id field
        MessageFormat formatter = new MessageFormat(MessageID);
        formatter.setLocale(Locale.ENGLISH);

        AlertTypeObject AlertTypeOb = notice.getAlertTypeObj();

        AlertSeverity alertSeverity = notice.getSeverity();
        MxNode device = notice.getDevice();

        try {
            // A failing lookup or a handler that is not a GenericNoticeHandler both end with null
            // here, which drops EventSource, the associated device and EventDetails.
            noticeHandler = (GenericNoticeHandler) AlertTypeOb.getHandlerClass();
        } catch (Exception e) {
            noticeHandler = null;
        }

        // Passing a String rather than a number keeps MessageFormat from applying locale grouping,
        // so id 1234 stays "1234" instead of "1,234".
        tagArguments[0] = (new Integer(messageID)).toString();
        String sb = new String(formatter.format(tagArguments));

        StringBuffer data = new StringBuffer(1000);
        // Top level tags.
        data.append(CIMVersion + sb + SimpleEX + ExpMethod + ExpParam + InsClass);

        // Each helper returns an empty buffer for an empty value, so that property is simply
        // absent from the XML.
        data.append(TagAndValueStringFormatter("Severity", alertSeverity.getNoticeSeverityStr(Locale.getDefault())));
        data.append(TagAndValueFormatter("SeverityValue", uint16DT, (new Integer(alertSeverity.getNoticeSeverity())).toString()));

        if ( noticeHandler != null )
		{
			try {
    			data.append(TagAndValueStringFormatter("EventSource", noticeHandler.getSource(notice, Locale.getDefault().getLanguage())));
			}
			catch( Exception e){
			}
		}

        data.append(TagAndValueFormatter("EventID", int32DT, notice.getAlertId().toString()));
        data.append(TagAndValueStringFormatter("EventType", AlertTypeOb.getNameString()));
        data.append(TagAndValueStringFormatter("OtherAlertType", AlertTypeOb.getNameString()));

		// The handler may report a different device than the alert's own; if it throws, the
		// alert's device is used again.
		if ( noticeHandler != null )
		{
			try {
				device = noticeHandler.getAssociatedDevice(notice);
			}
			catch( Exception e){
				device = notice.getDevice();
			}
        }

        data.append(TagAndValueStringFormatter("Device", device.getHostName()));

        data.append(TagAndValueFormatter("DeviceStatus", uint16DT, (new Integer(device.getOverallStatus().getStatusValue())).toString()));

        data.append(TagAndValueStringFormatter("DeviceOSType", device.getOSNameStr()));

        // The generation time is rendered in CIM datetime text form for the ReceivedTimestamp
        // property.
        CIMDateTime cDateTime = new CIMDateTime(notice.getGenerated());
        data.append(TagAndValueStringFormatter("ReceivedTimestamp", cDateTime.toString()));

        data.append(TagAndValueStringFormatter("AssignedTo", notice.getAssignedTo()));
        data.append(TagAndValueFormatter("ClearedStatus", uint16DT, (new Integer(notice.getState())).toString()));

        // Must run after noticeHandler is assigned above, because GetEventDetails calls getRaw on
        // that field.
        if ( noticeHandler != null )
		{
         	data.append(GetEventDetails(notice));
        }

        // Address lists become PROPERTY.ARRAY elements with one CDATA value per entry; empty or
        // null lists are omitted.
        data.append(TagAndValueListFormatter("IPAddresses", stringDT, device.getIPAddressList()));
        data.append(TagAndValueListFormatter("IPXAddresses", stringDT, device.getIPXAddressList()));
        data.append(TagAndValueListFormatter("MACAddresses", stringDT,
                MxNodeController.getDefaultControllerNoEx().getMACAddresses(device)));
        // A missing or failing query lookup only logs at debug level 15 and leaves QueryName out;
        // the rest of the indication is still built.
        try
		{
            MxQueryController queryCtrl = MxQueryController.getDefaultController();

            data.append(TagAndValueStringFormatter("QueryName",
                queryCtrl.getQuery(new MxCoreTransaction(), task.getSourceTask().getQueryId()).
                getDisplayName(Locale.getDefault())));
        }
        catch( Exception e)
		{
			DebugOutput.log(myDebug, 15,
               "Failed to get query information for wbem indication. Query id = " +
               task.getSourceTask().getQueryId() + " Exception = " + e);
        }
        data.append(TagAndValueStringFormatter("Summary", AlertTypeOb.getLongDescription()));
        data.append(TagAndValueStringFormatter("OtherEventCategory", AlertTypeOb.getNameString()));

        data.append(TagAndValueStringFormatter("UserComments", notice.getComments()));
        data.append(TagAndValueStringFormatter("OSVersion", device.getOSRevisionText()));
        data.append(TagAndValueStringFormatter("SystemSerialNumber", device.getSerialNumber()));
        // AlertType and ProbableCause are always sent as the fixed value 1.
        data.append(TagAndValueFormatter("AlertType", uint16DT, (new Integer(1)).toString()));
        data.append(TagAndValueFormatter("ProbableCause", uint16DT, (new Integer(1)).toString()));
        // The alert severity is translated into the CIM perceived-severity scale by
        // mapSeverityToPerceived.
        data.append(TagAndValueFormatter("PerceivedSeverity", uint16DT, (new Integer(mapSeverityToPerceived(alertSeverity.getNoticeSeverity()))).toString()));
        data.append(TagAndValueStringFormatter("ProviderName", "HPSIM"));

        // Closes the tags opened at the start, innermost first.
        data.append(InsClassEnd + ExpParamEnd + ExpMethodEnd + 
        		SimpleEXEnd + MessageIDEnd + CIMVersionEnd);
        if (myDebug.check(15))
		{
       		 DebugOutput.log(myDebug, 15, " Wbem XML string for AOEs Wbem Indication is : " + " " + data.toString());
        }
        return data.toString();
    }


	/**
	 * Method TagAndValueFormatter.
	 * @param tagValue
	 * @param typeValue
	 * @param value
	 * @return StringBuffer
	 */

	private StringBuffer TagAndValueFormatter(String tagValue, String typeValue, String value) {

        // Clearing first means a skipped value yields an empty buffer rather than the previous
        // property's text.
        tagData.setLength(0);

       	// Values here are numbers rendered by the caller, so they use the plain VALUE tag without
       	// CDATA.
       	if ( value.length() > 0)
		{
        	tagArguments[0] = tagValue;
        	tagArguments[1] = typeValue;

        	tagData.append(propertyFormatter.format(tagArguments));

        	tagArguments[0] = value;
        	tagData.append(valueFormatter.format(tagArguments));

        	tagData.append(PropertyEnd);
		}

		return tagData;
	}

	/**
	 * Same as TagAndValueFormatter but with string type and a CDATA value.
	 * @param tagValue
	 * @param value
	 * @return StringBuffer
	 */

	private StringBuffer TagAndValueStringFormatter(String tagValue, String value) {

        tagData.setLength(0);

       	// Null or empty text produces no property at all.
       	if ( (value != null) && (value.length() > 0) ) {
        	tagArguments[0] = tagValue;
        	tagArguments[1] = stringDT;

        	tagData.append(propertyFormatter.format(tagArguments));

        	// Escaping is needed because the value ends up inside a CDATA section.
        	tagArguments[0] = escapeCData(value);
        	tagData.append(valueStringFormatter.format(tagArguments));

        	tagData.append(PropertyEnd);
		}

		return tagData;
	}

	/**
	 * Keeps a value from closing the CDATA section it is placed in.
	 */
	private static String escapeCData(String value) {
		// Splits any "]]>" across two CDATA sections, e.g. "a]]>b" becomes "a]]]]><![CDATA[>b",
		// which a parser reads back as "a]]>b".
		return value.replace("]]>", "]]]]><![CDATA[>");
	}

	/**
	 * Method mapSeverityToPerceived.
	 *
	 * 	3, 4, 5 ==> value + 1
	 * 	2       ==> 3
	 * 	other   ==> 2
	 *
	 */
	private int mapSeverityToPerceived( int severityValue) {
		// Worked values: 4 gives 5, 3 gives 4, 2 gives 3, and 0 or 6 give 2.
		if ( (severityValue == 3) |
			 (severityValue == 4) |
			 (severityValue == 5) )
		{
			return severityValue + 1 ;
		} else {
			if (severityValue == 2) {
				return 3;
			} else {
				return 2;
			}
		}
	}

	/**
	 *   Method TagAndValueListFormatter.
	 *   @param value List
	 */

	private StringBuffer TagAndValueListFormatter(String tagValue, String typeValue, List value) {

        tagData.setLength(0);

        // Null or empty lists produce no PROPERTY.ARRAY element.
        if ( (value != null) && (!value.isEmpty()) )
		{
            tagArguments[0] = tagValue;
            tagArguments[1] = typeValue;

            tagData.append(propertyArrayFormatter.format(tagArguments));
            tagData.append(ValueArrayTag);

            Iterator iter = value.iterator();
            while(iter.hasNext())
			{
                // Each element is formatted through MessageFormat as the CDATA value of its own
                // VALUE tag inside VALUE.ARRAY.
                tagArguments[0] = iter.next();
                tagData.append(valueStringFormatter.format(tagArguments));
            }

            tagData.append(ValueArrayEnd);
            tagData.append(PropertyArrayEnd);
        }

        return tagData;
    }

	/**
	 * Method GetEventDetails.
	 * @param notice AlertObject
	 * @return StringBuffer
	 */

	private StringBuffer GetEventDetails(AlertObject notice) {

        // Filled by the handler with attribute name to value pairs for this alert.
        Hashtable rawData = new Hashtable();

		tagData.setLength(0);

        try {
        	// Relies on noticeHandler having been set non-null by getXMLFormat.
        	noticeHandler.getRaw(notice, rawData);

        	String hashKey, attrVal;
        	StringBuffer value;

	    	for(Enumeration enumeration = rawData.keys(); enumeration.hasMoreElements(); )
		  	{
	    		value = new StringBuffer(300);

	    		// This inner loop drains every key, so the outer loop body runs once and all pairs
	    		// end up in one EventDetails property.
	    		while ( enumeration.hasMoreElements())
				{

	    			hashKey = (String)enumeration.nextElement();
    	          	// Each pair becomes an element named after its key, e.g. key Port with value
    	          	// 80 gives <Port>80</Port>, and the whole sequence is stored as one CDATA
    	          	// string.
    	          	attrVal = rawData.get(hashKey).toString();

    	          	value.append("<" + hashKey + ">" +
    	          		attrVal + "</" +hashKey + ">");
	            }

    	        // An empty raw table produces no EventDetails property.
    	        if ( value.length() > 0 )
				{

                	tagArguments[0] = "EventDetails";
                	tagArguments[1] = stringDT;

                	tagData.append(propertyFormatter.format(tagArguments));

                	tagArguments[0] = escapeCData(value.toString());
	                tagData.append(valueStringFormatter.format(tagArguments));

	                tagData.append(PropertyEnd);
				}
        	}
        } catch (Exception e) {
			// Any failure discards partial output, so EventDetails is either complete or absent.
			tagData.setLength(0);
        }

		return tagData;
   }
}
