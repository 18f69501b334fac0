/*
 * Turns an alert event whose details are stored as an XML document into four outputs: an HTML
 * table for the browser, a key/value Hashtable, e-mail text and pager text. Each rendering method
 * fetches the event bytes through HTTPEventDisplayHandler.getEventInformation. It parses them with
 * setVarsFromXML into the sys* value fields and the label* caption fields of this instance, then
 * writes one row or entry for each listed field that is non-null. Captions come from getMyString,
 * which prefers a caption carried in the event XML, then the ResourceBundle held in
 * rbTranslatedText, then a hard-coded default. Every parse rewrites the shared fields, so each
 * output reflects the most recent parse on this instance.
 */
package com.hp.mx.portal.alerts.handlers;

import com.hp.mx.core.alertmanager.AlertObject;
import com.hp.mx.core.alertmanager.receivers.CpqEvent;
import com.hp.mx.core.subjects.usermanager.MxUser;
import com.hp.mx.html.core.MxHtmlUtil;
import com.hp.mx.security.SsoManager;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Adds to GenericNoticeHandler, whose getHTML, getRaw, tokenizeEmailEvent and tokenizePagerEvent
 * supply the base part of each output. Parsed values live in instance fields rather than locals.
 * Calls for different alerts must therefore not interleave on one instance, because each parse
 * overwrites the fields the rendering step reads next.
 */
public class RDPIntAlertDisplayHandler extends GenericNoticeHandler {

	/** Standard Portal DebugFilter Category. */
	public static DebugSubsystem viewDebug = new DebugSubsystem(RDPIntAlertDisplayHandler.class, "CPQHTTPEvent");
	/**
	 * Loaded by getHTML for the request locale and by getEmailText for the JVM default locale. If
	 * loading fails, the field keeps whatever it held before, which is null on a fresh instance.
	 * getMyString then skips the bundle and falls back to its default text. getRaw and
	 * getPagingText never reload it and never read captions through it.
	 */
	private ResourceBundle rbTranslatedText = null;
	/**
	 * Each sys* field holds the value that setVarsFromXML reads from the XML key of the same name.
	 * A renderer writes a row or entry only when its field is non-null, so an empty string still
	 * produces an entry with a blank value. Because the fields start as empty strings, an instance
	 * that has never parsed successfully reports every listed field as present.
	 */
	private String sysName = "";
    private String sysIPAddress = "";
    private String sysMACAddress = "";
    private String sysSerialNumber = "";
    private String sysRackInfo = "";
    private String sysHWType = "";
    private String sysGUID = "";
    private String sysHWinfo = "";
    private String sysURLforDetails = "";
    private String sysImageBeingDeployed = "";
    private String sysDeploymentStatus = "";
    private String sysDeploymentGroupName = "";
    private String sysDeploymentGroupId = "";
    private String sysDepGrpMemberList = "";
    private String sysNSName = "";
    private String sysNimbusName = "";
    private String sysTitle = "";
    private String sysShortDescription = "";
    private String sysLongDescription = "";
    private String sysScanSessionName = "";
    private String sysSystemToScan = "";
    private String sysSystemsToScan = "";
    private String sysSystemScanned = "";
    private String sysSystemsScanned = "";
    private String sysScanConfiguration = "";
    private String sysPatchandFixSessionName = "";
    private String sysSystemToPatchandFix = "";
    private String sysSystemsToPatchandFix = "";
    private String sysSystemPatchandFixed = "";
    private String sysSystemsPatchandFixed = "";
    private String sysVulnerabilityPatchandFix = "";
    private String sysURLforVulnerabiityDetails = "";
    private String sysURLforPatchandFixDetails = "";
    private String sysPVASystemName = "";
    private String sysExecutiveSummaryURL = "";
    private String sysDetailedListingURL = "";
    private String sysSimpleListingURL = "";
    private String sysScanSummaryURL = "";
    private String sysPortsAndServicesURL = "";
    private String sysReportsURL = "";
    private String sysTargetOS = "";
    /**
     * These three read keys spelled ...Vulnerabiities exactly. The ...Vulnerabilities fields
     * further down read different keys, and both sets are rendered when both are present in the
     * event.
     */
    private String sysNumberOfCriticalVulnerabiities = "";
    private String sysNumberOfMajorVulnerabiities = "";
    private String sysNumberOfMinorVulnerabiities = "";
    private String sysCVEIdentifier = "";
    private String sysVendorIdentifier = "";
    private String sysPVMPatchDate = "";
    private String sysPVMPatchDetails = "";
    private String sysNumberOfCriticalVulnerabilities = "";
    private String sysNumberOfMajorVulnerabilities = "";
    private String sysNumberOfMinorVulnerabilities = "";
    private String sysURLforVulnerabilityDetails = "";
    private String sysReports6URL = "";
    private String sysReports7URL = "";
    private String sysReports8URL = "";
    private String sysReports9URL = "";
    private String sysReports10URL = "";
    private String sysReports11URL = "";
    private String sysReports12URL = "";
    private String sysNumberOfWarningVulnerabilities = "";
    private String sysSSO1URLforDetails = "";
    private String sysSSO2URLforDetails = "";
    private String sysSSO3URLforDetails = "";
    /**
     * In this field, line breaks are marked with " .br " (spaces on both sides), while
     * sysPVMPatchDetails uses a bare ".br". Each renderer replaces the marker in its own way: with
     * <br> for HTML, a space for raw, and CR LF for e-mail.
     */
    private String sysPVMPatchDetailsV2 = "";
    
    /**
     * Each label* field holds an optional caption override, read from the XML key of the same
     * name. getLabelString hands one back only when the field no longer holds its initial empty
     * literal, so an event can replace the bundle caption for any row it carries.
     */
    private String labelName = "";
    private String labelIPAddress = "";
    private String labelMACAddress = "";
    private String labelSerialNumber = "";
    private String labelRackInfo = "";
    private String labelHWType = "";
    private String labelGUID = "";
    private String labelHWinfo = "";
    private String labelURLforDetails = "";
    private String labelImageBeingDeployed = "";
    private String labelDeploymentStatus = "";
    private String labelDeploymentGroupName = "";
    private String labelDeploymentGroupId = "";
    private String labelDepGrpMemberList = "";
    private String labelNSName = "";
    private String labelNimbusName = "";
    private String labelTitle = "";
    private String labelShortDescription = "";
    private String labelLongDescription = "";
    private String labelScanSessionName = "";
    private String labelSystemToScan = "";
    private String labelSystemsToScan = "";
    private String labelSystemScanned = "";
    private String labelSystemsScanned = "";
    private String labelScanConfiguration = "";
    private String labelPatchandFixSessionName = "";
    private String labelSystemToPatchandFix = "";
    private String labelSystemsToPatchandFix = "";
    private String labelSystemPatchandFixed = "";
    private String labelSystemsPatchandFixed = "";
    private String labelVulnerabilityPatchandFix = "";
    private String labelURLforVulnerabiityDetails = "";
    private String labelURLforPatchandFixDetails = "";
    private String labelPVASystemName = "";
    private String labelExecutiveSummaryURL = "";
    private String labelDetailedListingURL = "";
    private String labelSimpleListingURL = "";
    private String labelScanSummaryURL = "";
    private String labelPortsAndServicesURL = "";
    private String labelReportsURL = "";
    private String labelTargetOS = "";
    private String labelNumberOfCriticalVulnerabiities = "";
    private String labelNumberOfMajorVulnerabiities = "";
    private String labelNumberOfMinorVulnerabiities = "";
    private String labelCVEIdentifier = "";
    private String labelVendorIdentifier = "";
    private String labelPVMPatchDate = "";
    private String labelPVMPatchDetails = "";
    private String labelNumberOfCriticalVulnerabilities = "";
    private String labelNumberOfMajorVulnerabilities = "";
    private String labelNumberOfMinorVulnerabilities = "";
    private String labelURLforVulnerabilityDetails = "";
    private String labelReports6URL = "";
    private String labelReports7URL = "";
    private String labelReports8URL = "";
    private String labelReports9URL = "";
    private String labelReports10URL = "";
    private String labelReports11URL = "";
    private String labelReports12URL = "";
    private String labelNumberOfWarningVulnerabilities = "";
    private String labelSSO1URLforDetails = "";
    private String labelSSO2URLforDetails = "";
    private String labelSSO3URLforDetails = "";
    private String labelPVMPatchDetailsV2 = "";
    
    /**
	 * Main method that will render the alert in a web browser
	 */
	@Override
	public void getHTML(AlertObject notice, Writer output, Locale locale, TimeZone tz,
            MxUser user, int msgType) throws NullPointerException {

		// The whole fragment is collected here and written to output in one call at the end. An
		// exception thrown before that write therefore leaves none of this handler's table in the
		// output.
		StringBuffer sTaskText = new StringBuffer(2000);
        
        // The parent's rendering runs first, with the same writer and arguments, before this
        // method builds its heading and table.
        super.getHTML(notice, output, locale, tz, user, msgType);

        // Get the Translated names
        try{
        	// The bundle is named after this class's fully qualified name, so properties files for
        	// that base name supply the translated captions for the given locale. A
        	// MissingResourceException is only printed, and rendering continues with the earlier
        	// rbTranslatedText value.
        	rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.RDPIntAlertDisplayHandler", locale);
        }catch(MissingResourceException mre){
        	System.out.println("\nERROR RDPIntAlertDisplayHandler - Could not get ResourceBundle file\n"+mre);
        }

       // Parses only sysTitle and labelTitle, so the heading can be chosen before any table rows
       // are built. The full parse, which rewrites these two fields again, happens later in
       // getEventDetails. Nothing is appended to sTaskText by this call.
       getEventDetailsTitle(notice.getId(), sTaskText, rbTranslatedText, locale);

       // Starting value for the heading. The tests below replace it, and whichever branch of the
       // labelTitle test runs decides the final text.
       String title = "Alert Details";
       //Get title
       if (sysTitle != null)
       {
    	   title = sysTitle;
       }

 	   // Worked case: if the event XML gives labelTitle "Deployment finished", the heading is
 	   // exactly that. If labelTitle is null, getMyString("labelTitle") runs, getLabelString
 	   // yields null for it, and the bundle entry labelTitle is used, or "Alert Details" when the
 	   // bundle lacks it.
 	   if (labelTitle != null)
 	   {
 		   title = labelTitle;
 	   }
 	   else {
		   title = getMyString("labelTitle", "Alert Details");
	   } 


	   //******************************************************************************
       // Show basic details section
       //******************************************************************************
       
       sTaskText.append("<br><br>\n");
       
       // The heading is HTML-encoded because it can come straight from the event XML.
       sTaskText.append("<b>" + MxHtmlUtil.encodeHtmlEntities(title) + "</b>\n");
       
       // getEventDetails appends its rows between this opening tbody and the closing tags below.
       // When the event XML cannot be read, it writes a single error row instead, so the table
       // markup is still closed.
       sTaskText.append("<table class=\"dataTable\">\n");
       sTaskText.append("      <tbody>\n");
       

       // Get all the details from the XML file
       getEventDetails(notice.getId(), sTaskText, rbTranslatedText, locale);  
       
       // These closing tags are appended whether or not any detail rows were produced, giving an
       // empty table when every field is null.
       sTaskText.append("      </tbody>\n");
       sTaskText.append("</table>");
       
       // An IOException is only printed. The caller gets no signal that the fragment was not
       // written.
       try {
    	   output.write(sTaskText.toString());
       } catch (IOException e) {e.printStackTrace();}
	}
	
	/**
	 * Fills raw with English keys for the listed fields that are non-null after parsing. Some keys
	 * are shared, and the later put wins. For example, when both sysNumberOfCriticalVulnerabiities
	 * "2" and sysNumberOfCriticalVulnerabilities "5" are present, "Number of Critical
	 * Vulnerabilities" ends as "5". Major, Minor and the two "VPM Patch Details" entries behave
	 * the same way, with the V2 value winning.
	 */
	public void getRaw(AlertObject notice, Hashtable raw) {
		byte xmlData[] = null;
		// Parent entries go in first. A put below with the same key replaces the parent's value,
		// since Hashtable.put overwrites.
		super.getRaw(notice, raw);
		xmlData = HTTPEventDisplayHandler.getEventInformation(notice.getId());
		// Null means no event XML was found. raw then holds only what super.getRaw added, and the
		// instance fields are left untouched.
		if (xmlData != null) {
			// getRaw has no locale argument, so values are requested in the JVM default locale's
			// language code, such as "en".
			setVarsFromXML(xmlData, Locale.getDefault().getLanguage());
			
 		   // Each put is guarded because Hashtable rejects null values with a
 		   // NullPointerException. Without the guard, a single missing key would abort the rest of
 		   // the method.
 		   if (sysShortDescription != null){
 			   raw.put("Summary", sysShortDescription);
 		   }
 		   
 		   
 		  if (sysDeploymentStatus != null){
 			 // Status values whose first character is 0, 1, 3, 4 or 5 carry a one-digit prefix
 			 // that is stripped. For example, "3Completed" becomes "Completed", while "2Running"
 			 // is stored whole. An empty string matches none of the prefixes and is stored as-is,
 			 // so substring(1) is never reached on an empty value.
 			 if (sysDeploymentStatus.startsWith("0") || sysDeploymentStatus.startsWith("1") ||  sysDeploymentStatus.startsWith("3") ||  sysDeploymentStatus.startsWith("4") || sysDeploymentStatus.startsWith("5")) {
 				String out_string = sysDeploymentStatus.substring(1);
 				String out_str_int = sysDeploymentStatus.substring(0,1);
 				// Only the text after the digit goes into raw. The digit matters only in
 				// getEventDetails, where it picks the status icon.
 				raw.put("Status", out_string);
 			 } else {
 				raw.put("Status", sysDeploymentStatus);
 			 }
		   }
 		  
 		   
 		 if (sysName != null){
			   raw.put("Deployed Host Name", sysName);
		   }
 		 
 		if (sysIPAddress != null){
 			 raw.put("IP Address", sysIPAddress);
		   }
 		
 		if (sysMACAddress != null){
			   raw.put("MAC Address", sysMACAddress);
		   }

 		if (sysSerialNumber != null){
			   raw.put("Serial Number", sysSerialNumber);
		   }
 		
 		if (sysRackInfo != null){
			   raw.put("Rack Information", sysRackInfo);
		   }
 		
 		if (sysHWType != null){
			   raw.put("System Type", sysHWType);
		   }

 		if (sysGUID != null){
			   raw.put("Altiris GUID", sysGUID);
		   }

 		if (sysHWinfo != null){
			   raw.put("Product Name", sysHWinfo);
		   }
 		
 		if (sysURLforDetails != null){
			   raw.put("Details URL", sysURLforDetails);
		   }
 		
 		// The three SSO URLs are stored as read from the XML. Only the HTML table passes them
 		// through SsoManager.
 		if (sysSSO1URLforDetails != null){
			   raw.put("SSO1 Details URL", sysSSO1URLforDetails);
		   }

 		if (sysSSO2URLforDetails != null){
			   raw.put("SSO2 Details URL", sysSSO2URLforDetails);
		   }

 		if (sysSSO3URLforDetails != null){
			   raw.put("SSO3 Details URL", sysSSO3URLforDetails);
		   }
 		
 		if (sysImageBeingDeployed != null){
			   raw.put("Deployment Image", sysImageBeingDeployed);
		   }

 		if (sysDeploymentGroupId != null){
			   raw.put("Deployment Group Id", sysDeploymentGroupId);
		   }

 		if (sysDeploymentGroupName != null){
			   raw.put("Deployment Group Name", sysDeploymentGroupName);
		   }
 		
 		if (sysDepGrpMemberList != null){
			   raw.put("Deployment Group Members", sysDepGrpMemberList);
		   }
 		
 		if (sysNSName != null){
			   raw.put("Altiris Notification Server", sysNSName);
		   }
 		
 		if (sysScanSessionName != null){
			   raw.put("Scan Name", sysScanSessionName);
		   }
 		
 		if (sysSystemToScan != null){
			   raw.put("System to Scan", sysSystemToScan);
		   }

 		if (sysSystemsToScan != null){
			   raw.put("Systems to Scan", sysSystemsToScan);
		   }
 		
 		if (sysSystemScanned != null){
			   raw.put("System Scanned", sysSystemScanned);
		   }

 		if (sysSystemsScanned != null){
			   raw.put("Systems Scanned", sysSystemsScanned);
		   }
 		
 		if (sysScanConfiguration != null){
			   raw.put("Scan Definition", sysScanConfiguration);
		   }

 		if (sysPatchandFixSessionName != null){
			   raw.put("Patch and Fix Session Name", sysPatchandFixSessionName);
		   }

 		if (sysSystemToPatchandFix != null){
			   raw.put("System to Patch and Fix", sysSystemToPatchandFix);
		   }
 		
 		if (sysSystemsToPatchandFix != null){
			   raw.put("Systems to Patch and Fix", sysSystemsToPatchandFix);
		   }
 		
 		if (sysSystemPatchandFixed != null){
			   raw.put("System Patched and Fixed", sysSystemPatchandFixed);
		   }

 		if (sysSystemsPatchandFixed != null){
			   raw.put("Systems Patched and Fixed", sysSystemsPatchandFixed);
		   }
  
 		if (sysVulnerabilityPatchandFix != null){
			   raw.put("Vulnerability to be Patched and Fixed", sysVulnerabilityPatchandFix);
		   }
 		
 		if (sysURLforVulnerabiityDetails != null){
			   raw.put("Vulnerability Details URL", sysURLforVulnerabiityDetails);
		   }

 		if (sysURLforPatchandFixDetails != null){
			   raw.put("Patch and Fix Details URL", sysURLforPatchandFixDetails);
		   }
  
 		if (sysExecutiveSummaryURL != null){
			   raw.put("Executive Summary Report", sysExecutiveSummaryURL);
		   }
 		
 		if (sysDetailedListingURL != null){
			   raw.put("Detailed Listing Report", sysDetailedListingURL);
		   }
 		
 		if (sysSimpleListingURL != null){
			   raw.put("Simple Listing Report", sysSimpleListingURL);
		   }
 		
 		if (sysScanSummaryURL != null){
			   // This key begins with a space, so lookups must use " Scan Summary Report" exactly
			   // as written here.
			   raw.put(" Scan Summary Report", sysScanSummaryURL);
		   }
  
 		if (sysPortsAndServicesURL != null){
			   raw.put("Ports and Services Report", sysPortsAndServicesURL);
		   }
 		
 		if (sysReportsURL != null){
			   raw.put("Reports", sysReportsURL);
		   }
  
 		if (sysReports6URL != null){
			   raw.put("Reports 6", sysReports6URL);
		   }
 		
 		if (sysReports7URL != null){
			   raw.put("Reports 7", sysReports7URL);
		   }
 		
 		if (sysReports8URL != null){
			   raw.put("Reports 8", sysReports8URL);
		   }
  
 		if (sysReports9URL != null){
			   raw.put("Reports 9", sysReports9URL);
		   }
 		
 		if (sysReports10URL != null){
			   raw.put("Reports 10", sysReports10URL);
		   }
 		
 		if (sysReports11URL != null){
			   raw.put("Reports 11", sysReports11URL);
		   }
  
 		if (sysReports12URL != null){
			   raw.put("Reports 12", sysReports12URL);
		   }
 		
 		if (sysTargetOS != null){
			   raw.put("Target Operating System", sysTargetOS);
		   }
 		
 		if (sysNumberOfCriticalVulnerabiities != null){
			   raw.put("Number of Critical Vulnerabilities", sysNumberOfCriticalVulnerabiities);
		   }
 		
 		// Shares its key with the ...Vulnerabiities entry above, so when both fields are present
 		// this value replaces that one.
 		if (sysNumberOfCriticalVulnerabilities != null){
			   raw.put("Number of Critical Vulnerabilities", sysNumberOfCriticalVulnerabilities);
		   }
   
 		if (sysNumberOfMajorVulnerabiities != null){
			   raw.put("Number of Major Vulnerabilities", sysNumberOfMajorVulnerabiities);
		   }
   
 		if (sysNumberOfMajorVulnerabilities != null){
			   raw.put("Number of Major Vulnerabilities", sysNumberOfMajorVulnerabilities);
		   }
 		
 		if (sysNumberOfMinorVulnerabiities != null){
			   raw.put("Number of Minor Vulnerabilities", sysNumberOfMinorVulnerabiities);
		   }
 		
 		if (sysNumberOfMinorVulnerabilities != null){
			   raw.put("Number of Minor Vulnerabilities", sysNumberOfMinorVulnerabilities);
		   }
 		
 		if (sysNumberOfWarningVulnerabilities != null){
			   raw.put("Number of Warning Vulnerabilities", sysNumberOfWarningVulnerabilities);
		   }

 		if (sysCVEIdentifier != null){
			   raw.put("CVE Identifier", sysCVEIdentifier);
		   }
  
 		if (sysVendorIdentifier != null){
			   raw.put("Vendor Identifier", sysVendorIdentifier);
		   }
  
 		// The PVM fields are published under keys starting with "VPM".
 		if (sysPVMPatchDate != null){
			   raw.put("VPM Patch Date", sysPVMPatchDate);
		   }
   
 		if (sysPVMPatchDetails != null){
 			// Here ".br" is replaced by a single space, because raw values are plain text. For
 			// example, "Step 1.brStep 2" becomes "Step 1 Step 2".
 			String tempDetails = sysPVMPatchDetails.replace(".br"," ");
 			raw.put("VPM Patch Details", tempDetails);
 		   }

 		// The V2 marker includes its surrounding spaces, so "Step 1 .br Step 2" becomes "Step 1
 		// Step 2", and a bare ".br" is left unchanged. This put replaces any "VPM Patch Details"
 		// value stored just above.
 		if (sysPVMPatchDetailsV2 != null){
 			String tempDetails = sysPVMPatchDetailsV2.replace(" .br "," ");
 			raw.put("VPM Patch Details", tempDetails);
 		   }

 		if (sysPVASystemName != null){
			   raw.put("VPM System Name", sysPVASystemName);
		   }
 		
 		if (sysNimbusName != null){
			   raw.put("HP Systems Insight Manager Server Name", sysNimbusName);
		   }
 		
 		// The long description is added last. It is copied unchanged, with no marker replacement.
 		if (sysLongDescription != null){
			   raw.put("Explanation", sysLongDescription);
		   }
		}


	}
	
	/**
	 * Parses the event bytes and assigns each sys* and label* field from
	 * CpqEvent.getKeyXlatedValue, passing the root element, the key name and the language code.
	 * Any exception is logged at level 5 and ends the method: fields already assigned keep the new
	 * values, and the rest keep what they held before, which is the initial empty strings on a
	 * fresh instance.
	 */
	private void setVarsFromXML(byte xmlData[], String language) {
		Integer tmpInteger = null;
		try {
			DocumentBuilderFactory docFactory = DocumentBuilderFactory
					.newInstance();
			// Event XML must not resolve external entities
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			// DocumentBuilderFactory.setFeature throws ParserConfigurationException when the
			// parser does not support a feature. That exception lands in the catch below, so in
			// that case nothing is parsed and every field keeps its old value.
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			// The bytes are parsed from memory. With an InputStream source, the parser detects the
			// character encoding from the document itself.
			ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
			Document doc = docBuilder.parse(xmlStream);
			// Every lookup below is made against this root element, so each key is resolved
			// relative to the top of the event document.
			Element eventElem = doc.getDocumentElement();
			// The assignment order matters only on failure: an exception at one key leaves every
			// later field with its previous value.
			sysName=CpqEvent.getKeyXlatedValue(eventElem, "sysName", language);
			sysIPAddress=CpqEvent.getKeyXlatedValue(eventElem, "sysIPAddress", language);
			sysMACAddress=CpqEvent.getKeyXlatedValue(eventElem, "sysMACAddress", language);
			sysSerialNumber=CpqEvent.getKeyXlatedValue(eventElem, "sysSerialNumber", language);
			sysRackInfo=CpqEvent.getKeyXlatedValue(eventElem, "sysRackInfo", language);
			sysHWType=CpqEvent.getKeyXlatedValue(eventElem, "sysHWType", language);
			sysGUID=CpqEvent.getKeyXlatedValue(eventElem, "sysGUID", language);
			sysHWinfo=CpqEvent.getKeyXlatedValue(eventElem, "sysHWinfo", language);
			sysURLforDetails=CpqEvent.getKeyXlatedValue(eventElem, "sysURLforDetails", language);
			sysSSO1URLforDetails=CpqEvent.getKeyXlatedValue(eventElem, "sysSSO1URLforDetails", language);
			sysSSO2URLforDetails=CpqEvent.getKeyXlatedValue(eventElem, "sysSSO2URLforDetails", language);
			sysSSO3URLforDetails=CpqEvent.getKeyXlatedValue(eventElem, "sysSSO3URLforDetails", language);
			sysImageBeingDeployed=CpqEvent.getKeyXlatedValue(eventElem, "sysImageBeingDeployed", language);
			sysDeploymentStatus=CpqEvent.getKeyXlatedValue(eventElem, "sysDeploymentStatus", language);
			sysDeploymentGroupName=CpqEvent.getKeyXlatedValue(eventElem, "sysDeploymentGroupName", language);
			sysDeploymentGroupId=CpqEvent.getKeyXlatedValue(eventElem, "sysDeploymentGroupId", language);
			sysDepGrpMemberList=CpqEvent.getKeyXlatedValue(eventElem, "sysDepGrpMemberList", language);
			sysNSName=CpqEvent.getKeyXlatedValue(eventElem, "sysNSName", language);
			sysNimbusName=CpqEvent.getKeyXlatedValue(eventElem, "sysNimbusName", language);
			sysTitle=CpqEvent.getKeyXlatedValue(eventElem, "sysTitle", language);
			sysShortDescription=CpqEvent.getKeyXlatedValue(eventElem, "sysShortDescription", language);
			sysLongDescription=CpqEvent.getKeyXlatedValue(eventElem, "sysLongDescription", language);
			sysScanSessionName=CpqEvent.getKeyXlatedValue(eventElem, "sysScanSessionName", language);
			sysSystemToScan=CpqEvent.getKeyXlatedValue(eventElem, "sysSystemToScan", language);
			sysSystemsToScan=CpqEvent.getKeyXlatedValue(eventElem, "sysSystemsToScan", language);
			sysSystemScanned=CpqEvent.getKeyXlatedValue(eventElem, "sysSystemScanned", language);
			sysSystemsScanned=CpqEvent.getKeyXlatedValue(eventElem, "sysSystemsScanned", language);
			sysScanConfiguration=CpqEvent.getKeyXlatedValue(eventElem, "sysScanConfiguration", language);
			sysPatchandFixSessionName=CpqEvent.getKeyXlatedValue(eventElem, "sysPatchandFixSessionName", language);
			sysSystemToPatchandFix=CpqEvent.getKeyXlatedValue(eventElem, "sysSystemToPatchandFix", language);
			sysSystemsToPatchandFix=CpqEvent.getKeyXlatedValue(eventElem, "sysSystemsToPatchandFix", language);
			sysSystemPatchandFixed=CpqEvent.getKeyXlatedValue(eventElem, "sysSystemPatchandFixed", language);
			sysSystemsPatchandFixed=CpqEvent.getKeyXlatedValue(eventElem, "sysSystemsPatchandFixed", language);
			sysVulnerabilityPatchandFix=CpqEvent.getKeyXlatedValue(eventElem, "sysVulnerabilityPatchandFix", language);
			sysURLforVulnerabiityDetails=CpqEvent.getKeyXlatedValue(eventElem, "sysURLforVulnerabiityDetails", language);
			sysURLforPatchandFixDetails=CpqEvent.getKeyXlatedValue(eventElem, "sysURLforPatchandFixDetails", language);
			// The PVA and PVM keys are read like the others. Their names are used exactly as
			// written in the event XML.
			sysPVASystemName=CpqEvent.getKeyXlatedValue(eventElem,"sysPVASystemName", language);
			sysExecutiveSummaryURL=CpqEvent.getKeyXlatedValue(eventElem, "sysExecutiveSummaryURL", language);
			sysDetailedListingURL=CpqEvent.getKeyXlatedValue(eventElem, "sysDetailedListingURL", language);
			sysSimpleListingURL=CpqEvent.getKeyXlatedValue(eventElem, "sysSimpleListingURL", language);
			sysScanSummaryURL=CpqEvent.getKeyXlatedValue(eventElem, "sysScanSummaryURL", language);
			sysPortsAndServicesURL=CpqEvent.getKeyXlatedValue(eventElem, "sysPortsAndServicesURL", language);
			sysReportsURL=CpqEvent.getKeyXlatedValue(eventElem, "sysReportsURL", language);
			sysReports6URL=CpqEvent.getKeyXlatedValue(eventElem, "sysReports6URL", language);
			sysReports7URL=CpqEvent.getKeyXlatedValue(eventElem, "sysReports7URL", language);
			sysReports8URL=CpqEvent.getKeyXlatedValue(eventElem, "sysReports8URL", language);
			sysReports9URL=CpqEvent.getKeyXlatedValue(eventElem, "sysReports9URL", language);
			sysReports10URL=CpqEvent.getKeyXlatedValue(eventElem, "sysReports10URL", language);
			sysReports11URL=CpqEvent.getKeyXlatedValue(eventElem, "sysReports11URL", language);
			sysReports12URL=CpqEvent.getKeyXlatedValue(eventElem, "sysReports12URL", language);
			sysTargetOS=CpqEvent.getKeyXlatedValue(eventElem, "sysTargetOS", language);
			sysNumberOfCriticalVulnerabiities=CpqEvent.getKeyXlatedValue(eventElem, "sysNumberOfCriticalVulnerabiities", language);
			sysNumberOfMajorVulnerabiities=CpqEvent.getKeyXlatedValue(eventElem, "sysNumberOfMajorVulnerabiities", language);
			sysNumberOfMinorVulnerabiities=CpqEvent.getKeyXlatedValue(eventElem, "sysNumberOfMinorVulnerabiities", language);
			sysCVEIdentifier=CpqEvent.getKeyXlatedValue(eventElem, "sysCVEIdentifier", language);
			sysVendorIdentifier=CpqEvent.getKeyXlatedValue(eventElem, "sysVendorIdentifier", language);
			sysPVMPatchDate=CpqEvent.getKeyXlatedValue(eventElem,"sysPVMPatchDate", language);
			sysPVMPatchDetails=CpqEvent.getKeyXlatedValue(eventElem, "sysPVMPatchDetails", language);
			// The V2 patch details are read separately from sysPVMPatchDetails. An event may carry
			// either or both, and each is rendered with its own break marker.
			sysPVMPatchDetailsV2=CpqEvent.getKeyXlatedValue(eventElem, "sysPVMPatchDetailsV2", language);
			sysNumberOfCriticalVulnerabilities=CpqEvent.getKeyXlatedValue(eventElem, "sysNumberOfCriticalVulnerabilities", language);
			sysNumberOfMajorVulnerabilities=CpqEvent.getKeyXlatedValue(eventElem, "sysNumberOfMajorVulnerabilities", language);
			sysNumberOfMinorVulnerabilities=CpqEvent.getKeyXlatedValue(eventElem, "sysNumberOfMinorVulnerabilities", language);
			sysNumberOfWarningVulnerabilities=CpqEvent.getKeyXlatedValue(eventElem, "sysNumberOfWarningVulnerabilities", language);
			sysURLforVulnerabilityDetails=CpqEvent.getKeyXlatedValue(eventElem, "sysURLforVulnerabilityDetails", language);
			
			// Caption overrides use the same naming scheme with a label prefix. getLabelString
			// consults these values before the resource bundle.
			labelName=CpqEvent.getKeyXlatedValue(eventElem, "labelName", language);
			labelIPAddress=CpqEvent.getKeyXlatedValue(eventElem, "labelIPAddress", language);
			labelMACAddress=CpqEvent.getKeyXlatedValue(eventElem, "labelMACAddress", language);
			labelSerialNumber=CpqEvent.getKeyXlatedValue(eventElem, "labelSerialNumber", language);
			labelRackInfo=CpqEvent.getKeyXlatedValue(eventElem, "labelRackInfo", language);
			labelHWType=CpqEvent.getKeyXlatedValue(eventElem, "labelHWType", language);
			labelGUID=CpqEvent.getKeyXlatedValue(eventElem, "labelGUID", language);
			labelHWinfo=CpqEvent.getKeyXlatedValue(eventElem, "labelHWinfo", language);
			labelURLforDetails=CpqEvent.getKeyXlatedValue(eventElem, "labelURLforDetails", language);
			labelSSO1URLforDetails=CpqEvent.getKeyXlatedValue(eventElem, "labelSSO1URLforDetails", language);
			labelSSO2URLforDetails=CpqEvent.getKeyXlatedValue(eventElem, "labelSSO2URLforDetails", language);
			labelSSO3URLforDetails=CpqEvent.getKeyXlatedValue(eventElem, "labelSSO3URLforDetails", language);
			labelImageBeingDeployed=CpqEvent.getKeyXlatedValue(eventElem, "labelImageBeingDeployed", language);
			labelDeploymentStatus=CpqEvent.getKeyXlatedValue(eventElem, "labelDeploymentStatus", language);
			labelDeploymentGroupName=CpqEvent.getKeyXlatedValue(eventElem, "labelDeploymentGroupName", language);
			labelDeploymentGroupId=CpqEvent.getKeyXlatedValue(eventElem, "labelDeploymentGroupId", language);
			labelDepGrpMemberList=CpqEvent.getKeyXlatedValue(eventElem, "labelDepGrpMemberList", language);
			labelNSName=CpqEvent.getKeyXlatedValue(eventElem, "labelNSName", language);
			labelNimbusName=CpqEvent.getKeyXlatedValue(eventElem, "labelNimbusName", language);
			// labelTitle is also set by setVarsFromXMLTitle. In getHTML the heading is chosen from
			// that earlier parse, before this assignment runs again.
			labelTitle=CpqEvent.getKeyXlatedValue(eventElem, "labelTitle", language);
			labelShortDescription=CpqEvent.getKeyXlatedValue(eventElem, "labelShortDescription", language);
			labelLongDescription=CpqEvent.getKeyXlatedValue(eventElem, "labelLongDescription", language);
			labelScanSessionName=CpqEvent.getKeyXlatedValue(eventElem, "labelScanSessionName", language);
			labelSystemToScan=CpqEvent.getKeyXlatedValue(eventElem, "labelSystemToScan", language);
			labelSystemsToScan=CpqEvent.getKeyXlatedValue(eventElem, "labelSystemsToScan", language);
			labelSystemScanned=CpqEvent.getKeyXlatedValue(eventElem, "labelSystemScanned", language);
			labelSystemsScanned=CpqEvent.getKeyXlatedValue(eventElem, "labelSystemsScanned", language);
			labelScanConfiguration=CpqEvent.getKeyXlatedValue(eventElem, "labelScanConfiguration", language);
			labelPatchandFixSessionName=CpqEvent.getKeyXlatedValue(eventElem, "labelPatchandFixSessionName", language);
			labelSystemToPatchandFix=CpqEvent.getKeyXlatedValue(eventElem, "labelSystemToPatchandFix", language);
			labelSystemsToPatchandFix=CpqEvent.getKeyXlatedValue(eventElem, "labelSystemsToPatchandFix", language);
			labelSystemPatchandFixed=CpqEvent.getKeyXlatedValue(eventElem, "labelSystemPatchandFixed", language);
			labelSystemsPatchandFixed=CpqEvent.getKeyXlatedValue(eventElem, "labelSystemsPatchandFixed", language);
			labelVulnerabilityPatchandFix=CpqEvent.getKeyXlatedValue(eventElem, "labelVulnerabilityPatchandFix", language);
			labelURLforVulnerabiityDetails=CpqEvent.getKeyXlatedValue(eventElem, "labelURLforVulnerabiityDetails", language);
			labelURLforPatchandFixDetails=CpqEvent.getKeyXlatedValue(eventElem, "labelURLforPatchandFixDetails", language);
			labelPVASystemName=CpqEvent.getKeyXlatedValue(eventElem,"labelPVASystemName", language);
			labelExecutiveSummaryURL=CpqEvent.getKeyXlatedValue(eventElem, "labelExecutiveSummaryURL", language);
			labelDetailedListingURL=CpqEvent.getKeyXlatedValue(eventElem, "labelDetailedListingURL", language);
			labelSimpleListingURL=CpqEvent.getKeyXlatedValue(eventElem, "labelSimpleListingURL", language);
			labelScanSummaryURL=CpqEvent.getKeyXlatedValue(eventElem, "labelScanSummaryURL", language);
			labelPortsAndServicesURL=CpqEvent.getKeyXlatedValue(eventElem, "labelPortsAndServicesURL", language);
			labelReportsURL=CpqEvent.getKeyXlatedValue(eventElem, "labelReportsURL", language);
			labelReports6URL=CpqEvent.getKeyXlatedValue(eventElem, "labelReports6URL", language);
			labelReports7URL=CpqEvent.getKeyXlatedValue(eventElem, "labelReports7URL", language);
			labelReports8URL=CpqEvent.getKeyXlatedValue(eventElem, "labelReports8URL", language);
			labelReports9URL=CpqEvent.getKeyXlatedValue(eventElem, "labelReports9URL", language);
			labelReports10URL=CpqEvent.getKeyXlatedValue(eventElem, "labelReports10URL", language);
			labelReports11URL=CpqEvent.getKeyXlatedValue(eventElem, "labelReports11URL", language);
			labelReports12URL=CpqEvent.getKeyXlatedValue(eventElem, "labelReports12URL", language);
			labelTargetOS=CpqEvent.getKeyXlatedValue(eventElem, "labelTargetOS", language);
			labelNumberOfCriticalVulnerabiities=CpqEvent.getKeyXlatedValue(eventElem, "labelNumberOfCriticalVulnerabiities", language);
			labelNumberOfMajorVulnerabiities=CpqEvent.getKeyXlatedValue(eventElem, "labelNumberOfMajorVulnerabiities", language);
			labelNumberOfMinorVulnerabiities=CpqEvent.getKeyXlatedValue(eventElem, "labelNumberOfMinorVulnerabiities", language);
			labelCVEIdentifier=CpqEvent.getKeyXlatedValue(eventElem, "labelCVEIdentifier", language);
			labelVendorIdentifier=CpqEvent.getKeyXlatedValue(eventElem, "labelVendorIdentifier", language);
			labelPVMPatchDate=CpqEvent.getKeyXlatedValue(eventElem,"labelPVMPatchDate", language);
			labelPVMPatchDetails=CpqEvent.getKeyXlatedValue(eventElem, "labelPVMPatchDetails", language);
			labelPVMPatchDetailsV2=CpqEvent.getKeyXlatedValue(eventElem, "labelPVMPatchDetailsV2", language);
			labelNumberOfCriticalVulnerabilities=CpqEvent.getKeyXlatedValue(eventElem, "labelNumberOfCriticalVulnerabilities", language);
			labelNumberOfMajorVulnerabilities=CpqEvent.getKeyXlatedValue(eventElem, "labelNumberOfMajorVulnerabilities", language);
			labelNumberOfMinorVulnerabilities=CpqEvent.getKeyXlatedValue(eventElem, "labelNumberOfMinorVulnerabilities", language);
			labelNumberOfWarningVulnerabilities=CpqEvent.getKeyXlatedValue(eventElem, "labelNumberOfWarningVulnerabilities", language);
			labelURLforVulnerabilityDetails=CpqEvent.getKeyXlatedValue(eventElem, "labelURLforVulnerabilityDetails", language);
			
			}		
        catch (Exception e) {
			// The message text is identical in setVarsFromXMLTitle, so a log entry does not show
			// which of the two parses failed.
			DebugOutput.log(viewDebug, 5, "CpqEvent.defaultEventHandler. XML Parser error "+e);
		}
	}

	/**
	 * Retrieve both general and event-specific detail information for this system event.
	 * The values for these strings may have been translated.
	 * @param noticeId
	 * @param sTaskText
	 * @param rbText
	 * @param locale
	 */
	public void getEventDetails(int noticeId, StringBuffer sTaskText, ResourceBundle rbText, Locale locale)
	{
		NodeList subsysNodeList = null;
		String idStr = null;
		byte xmlData[] = null;
		// The language code from the locale selects the values requested from the XML; for
		// example, Locale.FRANCE gives "fr". Captions are resolved separately through getMyString
		// and rbTranslatedText.
		String language = locale.getLanguage();
		// The event bytes are fetched again by id, separately from the fetch in
		// getEventDetailsTitle, so getHTML reads the event information twice.
		xmlData = HTTPEventDisplayHandler.getEventInformation(noticeId);
		// With no XML, one row holds the bundle text for XMLError or the default message. The row
		// has only a value cell and no header cell, and it sits inside the table opened by
		// getHTML.
		if (xmlData == null) {
			sTaskText.append("<tr class=\"altRowColor\">\n");
			sTaskText.append("  <td class=\"propertyValue\">" + getMyString("XMLError","Failed to read event XML content") + "</td>");
            sTaskText.append("</tr>\n");
		} else {
			// A full parse that overwrites every sys* and label* field before any row is built.
			// The tests below read only the state this call leaves behind.
			setVarsFromXML(xmlData, language);
		
		
		   		  
			// Event Details
			
			if (sysShortDescription != null){
				
 			   // Each field has a fixed row class, alternating between altRowColor and a bare
 			   // class attribute in field order. The striping therefore follows the order of the
 			   // fields, not the count of rows actually shown.
 			   sTaskText.append("<tr class=\"altRowColor\">\n");
 			   
			   // Captions are HTML-encoded as well as values, because a caption may be an override
			   // taken from the event XML.
			   sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelShortDescription", "Summary:")) + "</th>\n");
			   sTaskText.append("  <td class=\"propertyValue\">" + MxHtmlUtil.encodeHtmlEntities(sysShortDescription) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		   
 		  if (sysDeploymentStatus != null){
 			 // Same digit set as in getRaw. A matching value such as "4Failed" gets the caption
 			 // "Status:", the icon ../img/c1/st4.gif and the text "Failed". Any other value is
 			 // shown whole after the spacer image, with the default caption "Deployment Status:".
 			 if (sysDeploymentStatus.startsWith("0") || sysDeploymentStatus.startsWith("1") ||  sysDeploymentStatus.startsWith("3") ||  sysDeploymentStatus.startsWith("4") || sysDeploymentStatus.startsWith("5")) {
 				String out_string = sysDeploymentStatus.substring(1);
 				String out_str_int = sysDeploymentStatus.substring(0,1);
 				sTaskText.append("<tr class>\n" );
  			   sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelDeploymentStatus", "Status:")) + "</th>\n" );
  			   // out_str_int is always one character from the set tested above, so only st0, st1,
  			   // st3, st4 or st5 .gif can be referenced, and it is inserted without encoding. This
  			   // icon path is relative, while the spacer images elsewhere use the absolute /ui/img
  			   // path.
  			   sTaskText.append("  <td class=\"propertyValue\"><img src=\"../img/c1/st"+out_str_int+".gif\" border=0 alt=\"\">" + MxHtmlUtil.encodeHtmlEntities(out_string) + "</td>\n");
  			   sTaskText.append("</tr>\n");
 			 } else {
 				sTaskText.append("<tr class>\n" );
 				sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelDeploymentStatus", "Deployment Status:")) + "</th>\n" );
 				sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysDeploymentStatus) + "</td>\n");
 				sTaskText.append("</tr>\n");
 			 }
		   }
 		  
 		   
 		 if (sysName != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelName", "System Name:")) + "</th>\n" );
			   // The spacer image followed by &nbsp; gives plain values the same leading image
			   // slot as the status row.
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysName) + "" + "   </td>\n");
			   sTaskText.append("</tr>");
		   }
 		 
 		if (sysIPAddress != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelIPAddress", "IP Address:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysIPAddress) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysMACAddress != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelMACAddress", "MAC Address:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysMACAddress) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysSerialNumber != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelSerialNumber", "Serial Number:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysSerialNumber) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysRackInfo != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelRackInfo",	"Rack Info:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysRackInfo) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysHWType != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelHWType", "System Type:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysHWType) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysGUID != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelGUID", "Altiris GUID:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysGUID) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysHWinfo != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelHWinfo", "Product Name:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysHWinfo) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysURLforDetails != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelURLforDetails", "Details URL:")) + "</th>\n" );
			   // The same encoded URL serves as both the href and the link text. This link opens
			   // in the current window, unlike the report links further down.
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysURLforDetails)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysURLforDetails)+"</a></td>\n");
			   sTaskText.append("</tr>");
		   }
 		
 		if (sysSSO1URLforDetails != null){
 			// SsoManager.createCmsPageSsoUrl, called with the second argument 2, produces the
 			// href, while the link text still shows the URL stored in the event. The user
 			// therefore sees the original address but follows the SSO form.
 			String SsoEnabledURL1 =com.hp.mx.security.SsoManager.createCmsPageSsoUrl(sysSSO1URLforDetails, 2);
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelSSO1URLforDetails", "SSO1 Details URL:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A HREF=\"" + MxHtmlUtil.encodeHtmlEntities(SsoEnabledURL1)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysSSO1URLforDetails)+"</a></td>\n");
			   sTaskText.append("</tr>");
		   }

 		if (sysSSO2URLforDetails != null){
 			String SsoEnabledURL2 =com.hp.mx.security.SsoManager.createCmsPageSsoUrl(sysSSO2URLforDetails, 2);
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelSSO2URLforDetails", "SSO2 Details URL:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A HREF=\"" + MxHtmlUtil.encodeHtmlEntities(SsoEnabledURL2)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysSSO2URLforDetails)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysSSO3URLforDetails != null){
 			String SsoEnabledURL3 =com.hp.mx.security.SsoManager.createCmsPageSsoUrl(sysSSO3URLforDetails, 2);
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelSSO3URLforDetails", "SSO3 Details URL:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A HREF=\"" + MxHtmlUtil.encodeHtmlEntities(SsoEnabledURL3)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysSSO3URLforDetails)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysImageBeingDeployed != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelImageBeingDeployed", "Image Name:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysImageBeingDeployed) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysDeploymentGroupId != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelDeploymentGroupId", "Deployment Group Id:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysDeploymentGroupId) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysDeploymentGroupName != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelDeploymentGroupName", "Deployment Group Name:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysDeploymentGroupName) + "</td>");
			   sTaskText.append("</tr>");
		   }
 		
 		if (sysDepGrpMemberList != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelDepGrpMemberList", "Group Members:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysDepGrpMemberList) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysNSName != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelNSName", "Altiris Nofitication Server:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysNSName) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysScanSessionName != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelScanSessionName", "Scan Name:")) + "</th>\n" );
			   // The scan and patch rows indent their values with padding-left:18 instead of the
			   // spacer image used by the system rows.
			   sTaskText.append("  <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysScanSessionName) + "</td>\n");
			 sTaskText.append("</tr>\n");
		   }
 		
 		if (sysSystemToScan != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelSystemToScan", "System to Scan:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysSystemToScan) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysSystemsToScan != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelSystemsToScan", "Systems to Scan:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysSystemsToScan) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysSystemScanned != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelSystemScanned", "System Scanned:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysSystemScanned) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysSystemsScanned != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelSystemsScanned", "Systems Scanned:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysSystemsScanned) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysScanConfiguration != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelScanConfiguration", "Scan Definition:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysScanConfiguration) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysPatchandFixSessionName != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelPatchandFixSessionName", "Patch and Fix Session Name:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysPatchandFixSessionName) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysSystemToPatchandFix != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelSystemToPatchandFix", "System to Patched and Fixed:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysSystemToPatchandFix) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysSystemsToPatchandFix != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelSystemsToPatchandFix", "Systems to Patched and Fixed:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysSystemsToPatchandFix) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysSystemPatchandFixed != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelSystemPatchandFixed", "System Patched and Fixed:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysSystemPatchandFixed) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysSystemsPatchandFixed != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelSystemsPatchandFixed", "Systems Patched and Fixed:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysSystemsPatchandFixed) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
  
 		if (sysVulnerabilityPatchandFix != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelVulnerabilityPatchandFix", "Vulnerability for Patch and Fix:")) + "</th>\n" );
			   sTaskText.append("  <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysVulnerabilityPatchandFix) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysURLforVulnerabiityDetails != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelURLforVulnerabiityDetails", "Vulnerability Details:")) + "</th>\n" );
			   // target="_blank" opens the vulnerability and report links in a new browser window.
			   sTaskText.append("  <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysURLforVulnerabiityDetails) + "\">"+MxHtmlUtil.encodeHtmlEntities(sysURLforVulnerabiityDetails)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysURLforPatchandFixDetails != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelURLforPatchandFixDetails", "Patch and Fix Details:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysURLforPatchandFixDetails)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysURLforPatchandFixDetails)+"</a></td>\n");
			sTaskText.append("</tr>\n");
		   }
  
 		if (sysExecutiveSummaryURL != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelExecutiveSummaryURL", "Executive Summary Report:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysExecutiveSummaryURL) +"\">"+ MxHtmlUtil.encodeHtmlEntities(sysExecutiveSummaryURL) +"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysDetailedListingURL != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelDetailedListingURL", "Detailed Report:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysDetailedListingURL)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysDetailedListingURL)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysSimpleListingURL != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelSimpleListingURL", "Simple Listing Report:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysSimpleListingURL)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysSimpleListingURL)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }
  
 		if (sysScanSummaryURL != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelScanSummaryURL", " Scan Summary Report:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysScanSummaryURL)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysScanSummaryURL)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }
  
 		if (sysPortsAndServicesURL != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelPortsAndServicesURL", "Ports and Services Report:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysPortsAndServicesURL)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysPortsAndServicesURL)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysReportsURL != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelReportsURL", "Reports:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysReportsURL)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysReportsURL)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }
  
 		// Report links 6 through 12 repeat this pattern. Each uses its own caption key and a
 		// default numbered to match.
 		if (sysReports6URL != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelReports6URL", "Reports 6:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysReports6URL)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysReports6URL)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysReports7URL != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelReports7URL", "Reports 7:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysReports7URL)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysReports7URL)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysReports8URL != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelReports8URL", "Reports 8:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysReports8URL)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysReports8URL)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }
  
 		if (sysReports9URL != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelReports9URL", "Reports 9:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysReports9URL)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysReports9URL)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysReports10URL != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelReports10URL", "Reports 10:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysReports10URL)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysReports10URL)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysReports11URL != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelReports11URL", "Reports 11:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysReports11URL)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysReports11URL)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }
  
 		if (sysReports12URL != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelReports12URL", "Reports 12:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;<A target=\"_blank\" HREF=\"" + MxHtmlUtil.encodeHtmlEntities(sysReports12URL)+"\">"+MxHtmlUtil.encodeHtmlEntities(sysReports12URL)+"</a></td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysTargetOS != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelTargetOS", "Target OS:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysTargetOS) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		// Both count families can appear. The ...Vulnerabiities rows come first and the
 		// ...Vulnerabilities rows follow, with identical default captions such as "Critical:".
 		if (sysNumberOfCriticalVulnerabiities != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelNumberOfCriticalVulnerabiities", "Critical:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysNumberOfCriticalVulnerabiities) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysNumberOfMajorVulnerabiities != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelNumberOfMajorVulnerabiities", "Major:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysNumberOfMajorVulnerabiities) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysNumberOfMinorVulnerabiities != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelNumberOfMinorVulnerabiities", "Minor:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysNumberOfMinorVulnerabiities) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysNumberOfCriticalVulnerabilities != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelNumberOfCriticalVulnerabilities", "Critical:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysNumberOfCriticalVulnerabilities) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysNumberOfMajorVulnerabilities != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelNumberOfMajorVulnerabilities", "Major:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysNumberOfMajorVulnerabilities) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysNumberOfMinorVulnerabilities != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelNumberOfMinorVulnerabilities", "Minor:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysNumberOfMinorVulnerabilities) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysNumberOfWarningVulnerabilities != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelNumberOfWarningVulnerabilities", "Warning:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysNumberOfWarningVulnerabilities) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysCVEIdentifier != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelCVEIdentifier", "CVE Id:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysCVEIdentifier) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
  
 		if (sysVendorIdentifier != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelVendorIdentifier", "Vendor Id:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysVendorIdentifier) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
  
 		if (sysPVMPatchDate != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelPVMPatchDate", "Patch Date:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysPVMPatchDate) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
   
 		if (sysPVMPatchDetails != null){
 			// The marker is replaced after encoding, so the inserted <br> tags are not encoded
 			// themselves and render as line breaks. For example, "Step 1.brStep 2" is shown as two
 			// lines. The finished string is appended without another encode.
 			String tempDetails = MxHtmlUtil.encodeHtmlEntities(sysPVMPatchDetails).replace(".br","<br>");
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelPVMPatchDetails", "VPM Patch Details:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + tempDetails + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		if (sysPVMPatchDetailsV2 != null){
 			// Only the spaced form " .br " counts here: "a .br b" renders as two lines "a" and
 			// "b", while a bare ".br" stays as text.
 			String tempDetails = MxHtmlUtil.encodeHtmlEntities(sysPVMPatchDetailsV2).replace(" .br ","<br>");
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelPVMPatchDetailsV2", "VPM Patch Details:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + tempDetails + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }

 		if (sysPVASystemName != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelPVASystemName", "VPM System:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysPVASystemName) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
		
 		if (sysNimbusName != null){
 			sTaskText.append("<tr class=\"altRowColor\">\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelNimbusName", "HP SIM Server:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\"><IMG border=0 SRC=\"/ui/img/c1/invisi.gif\">&nbsp;" + MxHtmlUtil.encodeHtmlEntities(sysNimbusName) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
 		
 		// The long description is encoded but not scanned for break markers, so it renders as one
 		// block.
 		if (sysLongDescription != null){
 			sTaskText.append("<tr class>\n" );
 			 sTaskText.append("  <th class=\"propertyName\">" + MxHtmlUtil.encodeHtmlEntities(getMyString("labelLongDescription", "Explanation:")) + "</th>\n" );
			   sTaskText.append(" <td class=\"propertyValue\" style=\"padding-left:18\">" + MxHtmlUtil.encodeHtmlEntities(sysLongDescription) + "</td>\n");
			   sTaskText.append("</tr>\n");
		   }
		}
	}	

	/**
	 * Main method that will get the email text of the alert
	 */
	public void getEmailText(AlertObject notice, Writer output, String language, MxUser user) {
        
		// Get the Translated names
        try{
        	// The e-mail captions come from the JVM default locale, while the XML values are
        	// requested in the language argument. The two can therefore be in different languages.
        	rbTranslatedText = ResourceBundle.getBundle("com.hp.mx.portal.alerts.handlers.RDPIntAlertDisplayHandler", Locale.getDefault());
        }catch(MissingResourceException mre){
        	System.out.println("\nERROR RDPIntAlertDisplayHandler - Could not get ResourceBundle file\n"+mre);
        }
		
        // tokenizeEmailEvent supplies the basic alert fields, one per line
        StringBuffer emailText = tokenizeEmailEvent(notice, language, user);
       
       // Each field below adds a line of the form "Caption: value". For example, sysName "srv01"
       // with no override yields "System Name: srv01". Default captions carry no colon because ":
       // " is appended separately.
       if(emailText != null){
    	   
    	   // get all the data from the XML
    	   
    	    byte xmlData[] = null;
    	    // The event XML is looked up by notice.getAlertId() here, whereas getHTML and getRaw
    	    // use notice.getId().
    	    xmlData = HTTPEventDisplayHandler.getEventInformation(notice.getAlertId());
    	   	    
    	    if (xmlData != null){
    	    	
    	    	// A failed parse is only logged, so the lines below then use whatever the fields
    	    	// held before.
    	    	setVarsFromXML (xmlData, language);
    	    	
    	    	if (sysName != null){
	    	    	emailText.append(getMyString("labelName", "System Name") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysName);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysSystemsToScan != null){
	    	    	emailText.append(getMyString("labelSystemsToScan", "Systems to Scan") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysSystemsToScan );
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysSystemToScan != null){
	    	    	emailText.append(getMyString("labelSystemToScan", "System to Scan") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysSystemToScan );
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysSystemsToPatchandFix != null){
	    	    	emailText.append(getMyString("labelSystemsToPatchandFix", "Systems to Patch and Fix") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysSystemsToPatchandFix );
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysSystemToPatchandFix != null){
	    	    	emailText.append(getMyString("labelSystemToPatchandFix", "System to Patch and Fix") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysSystemToPatchandFix );
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	// The extra newline sets the scan configuration apart from the system lines above
    	    	// it with a blank line.
    	    	if (sysScanConfiguration != null){
    	    		emailText.append("\n");
	    	    	emailText.append(getMyString("labelScanConfiguration", "Scan Configuration") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysScanConfiguration );
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysScanSessionName != null){
	    	   		emailText.append(getMyString("labelScanSessionName", "Scan Name") );
	    	   		emailText.append(": ");
	    	   		emailText.append(sysScanSessionName);
	    	   		emailText.append("\n");
    	    	}
    	    	
				if (sysDeploymentStatus != null){
	    	   	    emailText.append(getMyString("labelDeploymentStatus", "Deployment Status") );
	    	   	    emailText.append(": ");
	    	       	// (?s) lets the dot match line terminators, so a multi-line status still
	    	       	// matches. The digit set is the same as in the HTML and raw outputs; for
	    	       	// example, "5Done" is written as "Done".
	    	       	String out_str = sysDeploymentStatus.matches("(?s)[01345].*") ? sysDeploymentStatus.substring(1) : sysDeploymentStatus;
	    	    	emailText.append(out_str);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysShortDescription != null){
	    	    	emailText.append(getMyString("labelShortDescription", "Summary") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysShortDescription );
	    	    	emailText.append("\n");
    	    	}	    	    	
    	    	
    	    	if (sysPVMPatchDetails != null){
    	    		// The break marker becomes CR LF, so "A.brB" turns into two lines. The lines
    	    		// built around it end with a bare "\n".
    	    		String tempDetails = sysPVMPatchDetails.replace(".br","\r\n");
	    	    	emailText.append(getMyString("labelPVMPatchDetails", "Patch Details") );
	    	    	emailText.append(": ");
	    	    	emailText.append(tempDetails);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysPVMPatchDetailsV2 != null){
    	    		String tempDetails = sysPVMPatchDetailsV2.replace(" .br ","\r\n");
	    	    	emailText.append(getMyString("labelPVMPatchDetailsV2", "Patch Details") );
	    	    	emailText.append(": ");
	    	    	emailText.append(tempDetails);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysNumberOfCriticalVulnerabiities != null){
	    	    	// The count captions use labelEmail... keys, which getLabelString does not
	    	    	// recognise. Event overrides therefore never apply to them, and only the
	    	    	// bundle or the default text is used.
	    	    	emailText.append(getMyString("labelEmailNumberOfCriticalVulnerabiities", "Critical") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysNumberOfCriticalVulnerabiities);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	
    	    	if (sysNumberOfMajorVulnerabiities != null){
	    	    	emailText.append(getMyString("labelEmailNumberOfMajorVulnerabiities", "Major") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysNumberOfMajorVulnerabiities);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	
    	    	if (sysNumberOfMinorVulnerabiities != null){
	    	    	emailText.append(getMyString("labelEmailNumberOfMinorVulnerabiities", "Minor") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysNumberOfMinorVulnerabiities);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysNumberOfCriticalVulnerabilities != null){
	    	    	emailText.append(getMyString("labelEmailNumberOfCriticalVulnerabilities", "Critical") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysNumberOfCriticalVulnerabilities);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysNumberOfMajorVulnerabilities != null){
	    	    	emailText.append(getMyString("labelEmailNumberOfMajorVulnerabilities", "Major") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysNumberOfMajorVulnerabilities);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	
    	    	if (sysNumberOfMinorVulnerabilities != null){
	    	    	emailText.append(getMyString("labelEmailNumberOfMinorVulnerabilities", "Minor") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysNumberOfMinorVulnerabilities);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysNumberOfWarningVulnerabilities != null){
	    	    	emailText.append(getMyString("labelEmailNumberOfWarningVulnerabilities", "Warning") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysNumberOfWarningVulnerabilities);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	// The report URLs are written as plain text, with no HTML encoding and no SSO
    	    	// conversion.
    	    	if (sysReportsURL != null){
	    	    	emailText.append(getMyString("labelReportsURL", "Report") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysReportsURL );
	    	    	emailText.append("\n");
    	    	}

    	    	if (sysReports6URL != null){
	    	    	emailText.append(getMyString("labelReports6URL", "Report 6") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysReports6URL);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysReports7URL != null){
	    	    	emailText.append(getMyString("labelReports7URL", "Report 7") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysReports7URL);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysReports8URL != null){
	    	    	emailText.append(getMyString("labelReports8URL", "Report 8") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysReports8URL);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysReports9URL != null){
	    	    	emailText.append(getMyString("labelReports9URL", "Report 9") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysReports9URL);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysReports10URL != null){
	    	    	emailText.append(getMyString("labelReports10URL", "Report 10") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysReports10URL);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysReports11URL != null){
	    	    	emailText.append(getMyString("labelReports11URL", "Report 11") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysReports11URL);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysReports12URL != null){
	    	    	emailText.append(getMyString("labelReports12URL", "Report 12") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysReports12URL);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysExecutiveSummaryURL != null){
	    	    	// The URL captions here also use labelEmail... keys, so they come only from
	    	    	// the bundle or the default text.
	    	    	emailText.append(getMyString("labelEmailExecutiveSummaryURL", "Executive Summary") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysExecutiveSummaryURL);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysDetailedListingURL != null){
	    	    	emailText.append(getMyString("labelEmailDetailedListingURL", "Detailed Report") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysDetailedListingURL );
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysSimpleListingURL != null){
	    	    	emailText.append(getMyString("labelEmailSimpleListingURL", "Simple Report") );
	    	    	emailText.append(": ");
	    	    	emailText.append( sysSimpleListingURL);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysPortsAndServicesURL != null){
	    	    	emailText.append(getMyString("labelEmailPortsAndServicesURL", "Ports and Services Report") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysPortsAndServicesURL);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysScanSummaryURL != null){
	    	    	// The default caption begins with a space, matching the raw key " Scan Summary
	    	    	// Report".
	    	    	emailText.append(getMyString( "labelEmailScanSummaryURL", " Scan Summary Report"));
	    	    	emailText.append(": ");
	    	    	emailText.append(sysScanSummaryURL);
	    	    	emailText.append("\n");
    	    	}
    	    	
    	    	if (sysLongDescription != null){
	    	    	emailText.append(getMyString("labelLongDescription", "Explanation") );
	    	    	emailText.append(": ");
	    	    	emailText.append(sysLongDescription);
	    	    	emailText.append("\n");
    	    	}

    		}
       }

       
       try {
    	   // The finished text goes out in a single write. Any exception here is printed and not
    	   // rethrown to the caller.
    	   output.write(emailText.toString());
       } catch (Exception ex) {
    	   System.out.println("in RDPIntAlertDisplayHandler - error outputing email string");
    	   ex.printStackTrace();
       }
	}
	
	/**
	 * Main method that will get the pager text of the alert
	 */
	public void getPagingText(AlertObject notice, Writer output, int maxLength, String language, MxUser user) {

		// The severity string is read before parsing and is placed after the system names in the
		// pager text.
		String severity = notice.getSeverity().getNoticeSeverityStr();

        // maxLength is passed only to tokenizePagerEvent. The text appended below is not measured
        // against it in this method.
        StringBuffer pgrText = tokenizePagerEvent(notice, maxLength, language, user);
        
        byte xmlData[] = null;
        xmlData = HTTPEventDisplayHandler.getEventInformation(notice.getAlertId());
        
        // Both a base text and event XML are required. Otherwise the base text is written
        // unchanged, without the dash, severity or status.
        if ((pgrText != null) && (xmlData != null)){
        	
        	setVarsFromXML (xmlData, language);
        
        	// Layout: base, dash, system fields, colon, severity, then optionally colon and
        	// status. With base B, sysSystemToScan "hostA", severity S and status "3Done", the
        	// result is "B-hostA:S:Done".
        	pgrText.append("-");
        	
        	// The four system fields are appended back to back with no separator. If both
        	// sysSystemToScan "a" and sysSystemsToScan "b,c" are set, the text reads "ab,c".
        	if (sysSystemToScan != null){
    	    	pgrText.append(sysSystemToScan );
        	}
        	
        	if (sysSystemsToScan != null){
    	    	pgrText.append(sysSystemsToScan );
        	}
        	
        	if (sysSystemToPatchandFix != null){
    	    	pgrText.append(sysSystemToPatchandFix );
        	}
        	
        	if (sysSystemsToPatchandFix != null){
    	    	pgrText.append(sysSystemsToPatchandFix );
        	}
        	// The severity is appended even when none of the system fields was present, which
        	// gives "B-:S".
        	pgrText.append(":" + severity);

	    	
	    	if (sysDeploymentStatus != null){
    	    	pgrText.append(":");
    	       	String out_str = sysDeploymentStatus.matches("(?s)[01345].*") ? sysDeploymentStatus.substring(1) : sysDeploymentStatus;
    	    	pgrText.append(out_str);
	    	}
        	
        }
		
        try {
        	output.write(pgrText.toString());
        } catch(Exception ex){}
	}

	
	//----------------------------------------------
    // private methods used for parsing
    //----------------------------------------------
	
	private String getMyString(String label, String defaultStr){
		// Resolves a caption in three steps: an override from the event XML via getLabelString,
		// then the bundle entry with the same key, then defaultStr. For example, if labelName is
		// still its initial value and the bundle has no labelName key, getString throws, the error
		// is printed and "System Name:" is returned.
		String retStr = null;
		try {
			// Keys that getLabelString does not handle, such as XMLError or the labelEmail...
			// keys, yield null here and fall through to the bundle.
			retStr = getLabelString(label);  // will return the string only if needed to override
			if ( retStr == null ) {
				if ( rbTranslatedText != null ){
					retStr = rbTranslatedText.getString(label);
				}
			}
		} catch( Exception e ){
			// A MissingResourceException from getString ends up here. retStr stays null, so the
			// default below is used.
			System.out.println("Get message " + label + " error: " + e  );
		}

		if ( retStr == null ) {
			retStr = defaultStr;
		}

		return retStr;
	}

/**
 * Retrieve the general basic summary detail information for this system event, and any Title override.
 * The only significant purpose of this method is to get the Title out of the XML event content.
 * The values for these strings may have been translated.
 * @param noticeId
 * @param sTaskText
 * @param rbText
 * @param locale
 */
public void getEventDetailsTitle(int noticeId, StringBuffer sTaskText, ResourceBundle rbText, Locale locale)
{
	NodeList subsysNodeList = null;
	String idStr = null;
	byte xmlData[] = null;
	// The language code selects the title values requested from the XML, as in getEventDetails.
	String language = locale.getLanguage();
	xmlData = HTTPEventDisplayHandler.getEventInformation(noticeId);
	// When no XML exists, sysTitle and labelTitle keep their earlier values and getHTML chooses
	// its heading from those.
	if (xmlData != null) {
		setVarsFromXMLTitle(xmlData, language);
	} 
}




/**
 * Uses the same parser setup as setVarsFromXML, with external entities disabled, but assigns only
 * the two title fields. Failures are logged in the same way and leave both fields unchanged.
 */
private void setVarsFromXMLTitle(byte xmlData[], String language) {
	Integer tmpInteger = null;
	try {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory
				.newInstance();
		// Event XML must not resolve external entities
		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		ByteArrayInputStream xmlStream = new ByteArrayInputStream(xmlData);
		Document doc = docBuilder.parse(xmlStream);
		Element eventElem = doc.getDocumentElement();
		// Both fields are assigned again by the full parse in getEventDetails, after getHTML has
		// already used them for the heading.
		sysTitle=CpqEvent.getKeyXlatedValue(eventElem, "sysTitle", language);
		
		labelTitle=CpqEvent.getKeyXlatedValue(eventElem, "labelTitle", language);
				
		}		
    catch (Exception e) {
		DebugOutput.log(viewDebug, 5, "CpqEvent.defaultEventHandler. XML Parser error "+e);
	}
}

/**
 * Maps a caption key to its override field and returns that field's value, or null for an unknown
 * key. A field still holding its initial empty literal is skipped. A field set to null by the
 * parse passes the test, but returning null has the same effect as no match. The keys are
 * distinct, so at most one test can assign retStr.
 */
private String getLabelString(String label){
	String retStr = null;

	// For example, an event whose XML sets labelName to "Host" makes getMyString("labelName", ...)
	// return "Host" instead of the bundle caption.
	if( label.equals("labelName") && labelName != ""){
		retStr = labelName;
	}
	
	if( label.equals("labelIPAddress") && labelIPAddress != ""){
		retStr = labelIPAddress;
	}
	
	if( label.equals("labelMACAddress") && labelMACAddress != ""){
		retStr = labelMACAddress;
	}
	
	if( label.equals("labelSerialNumber") && labelSerialNumber != ""){
		retStr = labelSerialNumber;
	}
	
	if( label.equals("labelRackInfo") && labelRackInfo != ""){
		retStr = labelRackInfo;
	}
	
	if( label.equals("labelHWType") && labelHWType != ""){
		retStr = labelHWType;
	}
	
	if( label.equals("labelGUID") && labelGUID != ""){
		retStr = labelGUID;
	}
	
	if( label.equals("labelHWinfo") && labelHWinfo != ""){
		retStr = labelHWinfo;
	}
	
	if( label.equals("labelURLforDetails") && labelURLforDetails != ""){
		retStr = labelURLforDetails;
	}
	
	if( label.equals("labelSSO1URLforDetails") && labelSSO1URLforDetails != ""){
		retStr = labelSSO1URLforDetails;
	}
	
	if( label.equals("labelSSO2URLforDetails") && labelSSO2URLforDetails != ""){
		retStr = labelSSO2URLforDetails;
	}
	
	if( label.equals("labelSSO3URLforDetails") && labelSSO3URLforDetails != ""){
		retStr = labelSSO3URLforDetails;
	}
	
	if( label.equals("labelImageBeingDeployed") && labelImageBeingDeployed != ""){
		retStr = labelImageBeingDeployed;
	}
	
	if( label.equals("labelDeploymentStatus") && labelDeploymentStatus != ""){
		retStr = labelDeploymentStatus;
	}
	
	if( label.equals("labelDeploymentGroupName") && labelDeploymentGroupName != ""){
		retStr = labelDeploymentGroupName;
	}
	
	if( label.equals("labelDeploymentGroupId") && labelDeploymentGroupId != ""){
		retStr = labelDeploymentGroupId;
	}
	
	if( label.equals("labelDepGrpMemberList") && labelDepGrpMemberList != ""){
		retStr = labelDepGrpMemberList;
	}
	
	if( label.equals("labelNSName") && labelNSName != ""){
		retStr = labelNSName;
	}
	
	if( label.equals("labelNimbusName") && labelNimbusName != ""){
		retStr = labelNimbusName;
	}
	
	if( label.equals("labelTitle") && labelTitle != ""){
		retStr = labelTitle;
	}
	
	if( label.equals("labelShortDescription") && labelShortDescription != ""){
		retStr = labelShortDescription;
	}
	
	if( label.equals("labelLongDescription") && labelLongDescription != ""){
		retStr = labelLongDescription;
	}
	
	if( label.equals("labelScanSessionName") && labelScanSessionName != ""){
		retStr = labelScanSessionName;
	}
	
	if( label.equals("labelSystemScanned") && labelSystemScanned != ""){
		retStr = labelSystemScanned;
	}
	
	if( label.equals("labelSystemsScanned") && labelSystemsScanned != ""){
		retStr = labelSystemsScanned;
	}
	
	if( label.equals("labelSystemToScan") && labelSystemToScan != ""){
		retStr = labelSystemToScan;
	}
	
	if( label.equals("labelSystemsToScan") && labelSystemsToScan != ""){
		retStr = labelSystemsToScan;
	}
	
	if( label.equals("labelScanConfiguration") && labelScanConfiguration != ""){
		retStr = labelScanConfiguration;
	}
	
	if( label.equals("labelPatchandFixSessionName") && labelPatchandFixSessionName != ""){
		retStr = labelPatchandFixSessionName;
	}
	
	if( label.equals("labelSystemToPatchandFix") && labelSystemToPatchandFix != ""){
		retStr = labelSystemToPatchandFix;
	}
	
	if( label.equals("labelSystemsToPatchandFix") && labelSystemsToPatchandFix != ""){
		retStr = labelSystemsToPatchandFix;
	}
	
	if( label.equals("labelSystemPatchandFixed") && labelSystemPatchandFixed != ""){
		retStr = labelSystemPatchandFixed;
	}
	
	if( label.equals("labelSystemsPatchandFixed") && labelSystemsPatchandFixed != ""){
		retStr = labelSystemsPatchandFixed;
	}
	
	if( label.equals("labelVulnerabilityPatchandFix") && labelVulnerabilityPatchandFix != ""){
		retStr = labelVulnerabilityPatchandFix;
	}
	
	if( label.equals("labelURLforVulnerabiityDetails") && labelURLforVulnerabiityDetails != ""){
		retStr = labelURLforVulnerabiityDetails;
	}
	
	if( label.equals("labelURLforPatchandFixDetails") && labelURLforPatchandFixDetails != ""){
		retStr = labelURLforPatchandFixDetails;
	}
	
	if( label.equals("labelPVASystemName") && labelPVASystemName != ""){
		retStr = labelPVASystemName;
	}
	
	if( label.equals("labelExecutiveSummaryURL") && labelExecutiveSummaryURL != ""){
		retStr = labelExecutiveSummaryURL;
	}
	
	if( label.equals("labelDetailedListingURL") && labelDetailedListingURL != ""){
		retStr = labelDetailedListingURL;
	}
	
	if( label.equals("labelSimpleListingURL") && labelSimpleListingURL != ""){
		retStr = labelSimpleListingURL;
	}
	
	if( label.equals("labelScanSummaryURL") && labelScanSummaryURL != ""){
		retStr = labelScanSummaryURL;
	}
	
	if( label.equals("labelPortsAndServicesURL") && labelPortsAndServicesURL != ""){
		retStr = labelPortsAndServicesURL;
	}
	
	if( label.equals("labelReportsURL") && labelReportsURL != ""){
		retStr = labelReportsURL;
	}

	if( label.equals("labelReports6URL") && labelReports6URL != ""){
		retStr = labelReports6URL;
	}
	
	if( label.equals("labelReports7URL") && labelReports7URL != ""){
		retStr = labelReports7URL;
	}
	
	if( label.equals("labelReports8URL") && labelReports8URL != ""){
		retStr = labelReports8URL;
	}

	if( label.equals("labelReports9URL") && labelReports9URL != ""){
		retStr = labelReports9URL;
	}
	
	if( label.equals("labelReports10URL") && labelReports10URL != ""){
		retStr = labelReports10URL;
	}
	
	if( label.equals("labelReports11URL") && labelReports11URL != ""){
		retStr = labelReports11URL;
	}
	
	if( label.equals("labelReports12URL") && labelReports12URL != ""){
		retStr = labelReports12URL;
	}
	
	
	if( label.equals("labelTargetOS") && labelTargetOS != ""){
		retStr = labelTargetOS;
	}
	
	if( label.equals("labelNumberOfCriticalVulnerabiities") && labelNumberOfCriticalVulnerabiities != ""){
		retStr = labelNumberOfCriticalVulnerabiities;
	}
	
	if( label.equals("labelNumberOfMajorVulnerabiities") && labelNumberOfMajorVulnerabiities != ""){
		retStr = labelNumberOfMajorVulnerabiities;
	}
	
	if( label.equals("labelNumberOfMinorVulnerabiities") && labelNumberOfMinorVulnerabiities != ""){
		retStr = labelNumberOfMinorVulnerabiities;
	}
	
	if( label.equals("labelCVEIdentifier") && labelCVEIdentifier != ""){
		retStr = labelCVEIdentifier;
	}
	
	if( label.equals("labelVendorIdentifier") && labelVendorIdentifier != ""){
		retStr = labelVendorIdentifier;
	}
	
	if( label.equals("labelPVMPatchDate") && labelPVMPatchDate != ""){
		retStr = labelPVMPatchDate;
	}
	
	if( label.equals("labelPVMPatchDetails") && labelPVMPatchDetails != ""){
		retStr = labelPVMPatchDetails;
	}
	
	if( label.equals("labelPVMPatchDetailsV2") && labelPVMPatchDetailsV2 != ""){
		retStr = labelPVMPatchDetailsV2;
	}
	
	if( label.equals("labelNumberOfCriticalVulnerabilities") && labelNumberOfCriticalVulnerabilities != ""){
		retStr = labelNumberOfCriticalVulnerabilities;
	}
	
	if( label.equals("labelNumberOfMajorVulnerabilities") && labelNumberOfMajorVulnerabilities != ""){
		retStr = labelNumberOfMajorVulnerabilities;
	}
	
	if( label.equals("labelNumberOfMinorVulnerabilities") && labelNumberOfMinorVulnerabilities != ""){
		retStr = labelNumberOfMinorVulnerabilities;
	}
	
	if( label.equals("labelNumberOfWarningVulnerabilities") && labelNumberOfWarningVulnerabilities != ""){
		retStr = labelNumberOfWarningVulnerabilities;
	}
	
	if( label.equals("labelURLforVulnerabilityDetails") && labelURLforVulnerabilityDetails != ""){
		retStr = labelURLforVulnerabilityDetails;
	}
	
	// A null result makes getMyString fall back to the resource bundle and then to its default
	// text.
	return retStr;
}

}
