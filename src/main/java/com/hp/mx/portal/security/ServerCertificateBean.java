/*
 * Backs the server certificate JSP pages. It prints the current certificate's subject or issuer,
 * validity dates and warnings, builds and validates the form that changes the subject, and hands
 * the results to the default MxKeystore for import, create, modify, export or CSR generation.
 * initBean must run first, because every message comes from resBundle and showValidity needs
 * loginBean's locale and time zone. Form fields are named formIdRoot plus each entry of
 * standardCertNameAttrs, which ties the form printed by showChangeCertificateForm to the
 * parameters read by changeServerCert. Keystore failures come back as non-zero codes, which are
 * turned into localized text or kept as error messages.
 */
package com.hp.mx.portal.security;

import com.hp.mx.portal.ui.MxBean;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.portal.ui.MxLoginBean;
import com.hp.mx.security.certificate.setNewCert;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import com.hp.mx.utilities.MxKeystore;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;

/**
	Utility methods for the Server certificate JSP pages.
 */


public class ServerCertificateBean extends MxBean {
	///////////////////////////////////////////////////////////////////////////
	//		GLOBAL ATTRIBUTES
	///////////////////////////////////////////////////////////////////////////

	// used to identify which CN to print (subject or issuer)
	public static final int CERT_SUBJECT = 1;
	public static final int CERT_ISSUER = 2;
	/**
	 * Character class of everything outside the allowed set, so a single find() flags any invalid
	 * character.
	 */
	private String regex = "[^A-Za-z0-9+_~.,()/:?' -]";
    /**
     * Same allowed set as regex, with the slash escaped.
     */
    public  String regex_js = "[^A-Za-z0-9+_~.,()\\/:?' -]";

	// resource bundle
	private static final String RES_FILE = "com/hp/mx/portal/res/ServerCertificate";
	private static DebugSubsystem dbg = new DebugSubsystem( ServerCertificateBean.class, "jsp.serverCert" );
	/**
	 * Per bean instance, so it is loaded with the locale of the user that owns this bean.
	 */
	private ResourceBundle resBundle = null;

	/**
	 * The writer and login bean are kept from initBean. Most output methods take their own writer
	 * as a parameter instead.
	 */
	private JspWriter out;
	private MxLoginBean loginBean;
	
	private String formIdRoot = "subject";
	
	/**
	 * The three arrays are parallel: index c gives an attribute, its maxlength in the form, and
	 * whether its last submitted value was invalid.
	 */
	private String[] standardCertNameAttrs = {"CN","O","OU","L","ST","C"};
	private int[] certAttrLengths = { 255, 64, 64, 128, 128, 2 }; // possible max field lengths
	private boolean[] invalidEntry = { false, false, false, false, false, false };
	private String messageSeparator = ": ";


	///////////////////////////////////////////////////////////////////////////
	//		HELPER METHODS
	///////////////////////////////////////////////////////////////////////////
	
	public void getResBundles( MxLoginBean loginBean ) {
		// Loaded only once, so later calls with a different login bean keep the first locale.
		if ( resBundle == null )
		    resBundle = ResourceBundle.getBundle( RES_FILE, loginBean.getLocale() );
	}

	public String getResString( String strID ) {
		return getResString( strID, false );
	}
	
	/**
	 * Catches only a missing key. resBundle must already be loaded, or the lookup fails with a
	 * different exception.
	 */
	public String getResString( String strID, boolean showError ) {
		String resString = null;
		try {	
			resString = resBundle.getString( strID );
		} catch( MissingResourceException e ) {
			// A missing key becomes "" unless showError asks for a visible "string not found"
			// marker.
			resString = (showError) ? "string not found: " + strID : "";
		}
		return resString;
	}

	public void printResString( String strID, JspWriter out, boolean showError ) {
		String resString = getResString( strID, showError );
		try {
			out.print( resString );
		} catch( Throwable e ) {
			DebugOutput.log( dbg, 5,
		   		getClass().getName() + ".printResString error: " + e );
		}
	}
	
	public void initBean( JspWriter out, MxLoginBean loginBean ) {
		this.loginBean = loginBean;
		this.out = out;
		getResBundles( loginBean );
	}

	/**
	 * Resets the per-field invalid flags together with the bean's error messages.
	 */
	public void clearAllErrors() {
		clearAllErrorMessages();
		for ( int i = 0; i < invalidEntry.length; i++ )
			invalidEntry[i] = false;
	}

	/**
	 * Builds a suffix to append to an error heading. Code 15 adds nothing, and four codes map to
	 * localized text. Any other code is shown as a number; for example, 42 gives ": 42".
	 */
	public String mapKeystoreError( int err ) {
		String msg = "";
		switch ( err ) {
			case 15:
				break;
			case 8:
				msg = messageSeparator + getResString("servercert.error.keystore.export");
				break;
			case 20:
				msg = messageSeparator + getResString("servercert.error.keystore.mismatch");
				break;
			case 16:
				msg = messageSeparator + getResString("servercert.error.keystore.chain");
				break;
			case 21:
				msg = messageSeparator + getResString("servercert.error.keystore.duplicate");
				break;
			default:
				msg = messageSeparator + err;
				break;
		}
		return msg;
	}

	/**
	 * Returns null on success, or a localized error message. Every uploaded item is handled, and a
	 * later item's result overwrites an earlier one.
	 */
	public String importServerCert( HttpServletRequest request ) {
		String result = null;
		// Create a new file upload handler
		DiskFileUpload upload = new DiskFileUpload();
 
		try
		{
        	// Parse the request
        	List /* FileItem */ items = upload.parseRequest(request);
			Iterator i = items.iterator();
			while ( i.hasNext() ) {
			    FileItem item = (FileItem) i.next();
			    // A plain form field is not a certificate. The error is recorded, but the loop
			    // still handles the remaining items.
			    if ( item.isFormField() )
					result = getResString("servercert.error.importcert") +
									messageSeparator + getResString("servercert.error.importcert.badform");
				else {
					// The item is a file upload.
					String fieldName = item.getFieldName();
					String fileContents = item.getString();
					String fileName = item.getName();
					
		            DebugOutput.log( dbg, 10, "MULTI-PART FORM DATA (UPLOAD): " +
                                    "fieldName=" + fieldName + "\t" +
									"fileName=" + fileName + "\n" +
									"fileContents=" + fileContents );
					CertificateFactory cf = CertificateFactory.getInstance( "X.509" );
					ByteArrayInputStream bais = new ByteArrayInputStream( fileContents.getBytes() );
					BufferedInputStream bis = new BufferedInputStream(bais, 8*1024);
					// Parsing the upload as X.509 first means content that is not a certificate is
					// rejected before the keystore sees it. A parse exception falls into the file
					// upload error below.
					Collection iCert = cf.generateCertificates( bis );   
					if ( iCert.isEmpty() )
						result = getResString("servercert.error.importcert");
					else {
						// The keystore receives the original text, not the parsed certificates.
						// Zero means success.
						int r = MxKeystore.getDefaultKeyStore().importServerCert( fileContents );
						if ( r != 0 )
							result = getResString("servercert.error.importcert") + mapKeystoreError( r );
						else
							new setNewCert().setToElmCert();
					}
				}
			}
		}
		catch(Exception e)
		{
			DebugOutput.log( dbg, 0, 
    		        "[serverCertificateBean] Error uploading file\n" + e );		
			result = getResString("servercert.error.importcert") + messageSeparator + 
							getResString("servercert.error.importcert.fileupload");
		}
		return result;
	}

	/**
	 * Escapes the five HTML special characters so that certificate values are safe inside both
	 * element text and single-quoted attributes.
	 */
	private static String escapeHtml( String s )
	{
		if ( s == null )
			return null;
		StringBuffer sb = new StringBuffer( s.length() );
		for ( int i = 0; i < s.length(); i++ ) {
			char ch = s.charAt( i );
			switch ( ch ) {
				case '&': sb.append( "&amp;" ); break;
				case '<': sb.append( "&lt;" ); break;
				case '>': sb.append( "&gt;" ); break;
				case '"': sb.append( "&quot;" ); break;
				case '\'': sb.append( "&#39;" ); break;
				default: sb.append( ch ); break;
			}
		}
		return sb.toString();
	}

	/**
	 * Escapes '+' and ',' with a backslash so each value stays one attribute in the comma-joined
	 * subject; for example, "A+B,C" becomes "A\+B\,C".
	 */
	private String keytoolSafeThis( String dn )
	{
		String rx1 = "\\+";
		String rep1 = "\\\\+";
		String rx2 = ",";
		String rep2 = "\\\\,";
		String safe = dn.replaceAll( rx1, rep1 );
		safe = safe.replaceAll( rx2, rep2 );
		return safe;
	}
	
	/**
	 * Every attribute field is required. Any empty, blank or invalid field marks that field, adds
	 * one error message and leaves the keystore untouched.
	 */
	public void changeServerCert( HttpServletRequest request, JspWriter jsp ) {
		clearAllErrors();
		StringBuffer subject = new StringBuffer();
		boolean badParameter = false;
		Pattern pattern = Pattern.compile( regex );
		
		for ( int c = 0; c < standardCertNameAttrs.length; c++ ) {
			// Reads parameters such as "subjectCN" and "subjectO", the same names the change form
			// prints.
			String value = request.getParameter( formIdRoot + standardCertNameAttrs[c] );
			// If field isn't empty or all whitespace, and
			//    it doesn't have invalid characters, then append, else set bad param flag
			if ( value != null 
					&& value.length() > 0
            		&& value.trim().length() > 0 
            		&& !pattern.matcher( value ).find() ) {
				subject.append( standardCertNameAttrs[c] );
				subject.append( "=" );
				subject.append( keytoolSafeThis( value ) );
				subject.append( "," );
			}
			else {
				DebugOutput.log( dbg, 1, "[bean.serverCert] Invalid value for " + standardCertNameAttrs[c] );
				badParameter = true;
				invalidEntry[c] = true;
			}
		}
		
		if ( badParameter ) {
			this.addErrorMessage( getResString("servercert.error.param.invalid") );
			return;
		}
		
		// Removes the comma left after the last attribute, so the subject reads like
		// "CN=a,O=b,OU=c,L=d,ST=e,C=f".
		if ( subject.length() > 0 && subject.charAt( subject.length() -1 ) == ',' )
			subject.deleteCharAt( subject.length() - 1 );
			
		// call to keystore to change server certificate
		int ksResult = 0;
		// A missing or unrecognized change type modifies the existing certificate instead of
		// creating a new one.
		if ( isChangeTypeModify( request ) )
			ksResult = MxKeystore.getDefaultKeyStore().modifyServerCert( subject.toString() );
		else
			ksResult = MxKeystore.getDefaultKeyStore().createServerCert( subject.toString() ); 
		if ( ksResult != 0 )
			addErrorMessage( getResString("servercert.error.keystore") 
									+ messageSeparator + 
									ksResult );
		else
			new setNewCert().setToElmCert();
		
	}


	/**
	 * Prints the body of a JavaScript function that checks each field with fnValidate, focuses the
	 * first one that fails and returns the message. It returns null when every field passes.
	 */
	public void showValidateParams( JspWriter jsp, String fnValidate ) {
		try {
			for ( int c = 0; c < standardCertNameAttrs.length; c++ ) {
				String param = formIdRoot + standardCertNameAttrs[c];
				jsp.println( "param = document.getElementById('" + param + "');" );
				jsp.println( "if ( !" + fnValidate + "(param)) { param.focus(); return \"" + getResString("servercert.error.param.invalid") + "\";}" );
			}
			jsp.println("return null;");
		}
		catch ( Exception any )
		{
		}
	}
	
	/**
	 * Returns null on success, or the localized error followed by the mapped keystore code.
	 */
	public String createCSR() {
		String msg = null;
		int result = MxKeystore.getDefaultKeyStore().createCSR( false );
		if ( result != 0 )
			msg = getResString("servercert.error.createCSR") +
					mapKeystoreError( result );
		return msg;
	}

	public String export()
	{
		String msg = null;
		int result = MxKeystore.getDefaultKeyStore().exportServerCert();
		if ( result != 0 )
			msg = getResString("servercert.error.exportcert") + 
						mapKeystoreError( result );
		return msg;
	}

	/**
	 * Prints one table row for each non-empty attribute of the certificate's subject or issuer
	 * name.
	 */
	public void showCertificate( int which, JspWriter jsp ) {
		// The DN is returned in LDAP form, e.g. "CN=ABC,OU=DEF,OU=GHI,CN=XYZ";
		// each attribute is printed as a table row.
			
		StringBuffer sb = new StringBuffer();
		String dn = null;

		X509Certificate serverCert = MxKeystore.getDefaultKeyStore().getServerCertificate( false );
		if ( serverCert != null ) {
			if ( which == CERT_SUBJECT )
				dn = serverCert.getSubjectDN().getName();
			else
				dn = serverCert.getIssuerDN().getName();
			DebugOutput.log( dbg, 10, "[jsp.serverCert] Parsing cert DN: " + dn );
		}
		else 
			DebugOutput.log( dbg, 1, "[jsp.serverCert] Failed to load certificate.");
		
		try {
	    	// Parses "CN=ABC,OU=DEF,O=X" in steps. First it takes "CN", then the value from index
	    	// 3 up to the last comma before the next '=' (index 6), giving "ABC". It resumes at
	    	// index 7. This keeps commas that lie inside a value.
	    	for ( int attrStart = 0, valueEnd; attrStart < dn.length(); attrStart = valueEnd + 1 ) {
				String attr = null;
		    	String value = "";
		    	String attrName = "";
		    	int valueStart = dn.indexOf( '=', attrStart );
		    	if ( valueStart > attrStart )
		    		attr = dn.substring( attrStart, valueStart ).trim();
		    	if ( attr != null && attr.length() > 0 )
		    		attrName = getResString( "servercert.cert." + attr.toLowerCase(), false ) + " (" +
		    				  escapeHtml( attr.toUpperCase() ) + ")";
		    	valueStart++;
		    	valueEnd = dn.indexOf( '=', valueStart );
        		if ( valueEnd == -1 )
        			valueEnd = dn.length();
           		else
        	    	valueEnd = dn.lastIndexOf( ',', valueEnd );
		    	if ( valueEnd > valueStart )
		    		value = dn.substring( valueStart, valueEnd );
				// Strips one pair of surrounding quotes from a quoted value.
				if ( value.startsWith( "\"" ) )
					value = value.substring( 1 );
				if ( value.endsWith( "\"" ) )
					value = value.substring( 0, value.length() -1 );
				sb.append( "<tr><td>" ).append( attrName ).append( ":</td><td>" ).append( escapeHtml( value ) );
				sb.append( "</td></tr>\n" );
		    	if ( value != null && value.length() > 0 )
		    		jsp.println( sb.toString() );
		    	// The buffer is cleared for each attribute, whether or not its row was printed.
		    	sb.delete( 0, sb.length() );
	    	}
		} catch ( Exception any ) {
			DebugOutput.log( dbg, 5, "[jsp.serverCert] Error showing certificate data: " + any );
		}
	}

	/**
	 * Prints the notBefore and notAfter dates in the login user's locale and time zone, so
	 * initBean must have run.
	 */
	public void showValidity( JspWriter jsp ) {
		try {
	    	X509Certificate theCert = MxKeystore.getDefaultKeyStore().getServerCertificate( false );
	    	Date validFrom = theCert.getNotBefore();
	    	Date validTo = theCert.getNotAfter();
			MxDateAndTime datFrom = new MxDateAndTime(loginBean.getLocale(), loginBean.getTimeZone(), validFrom);
			MxDateAndTime datTo = new MxDateAndTime(loginBean.getLocale(), loginBean.getTimeZone(), validTo);
			jsp.println( getResString("servercert.valid", false) + " " + datFrom.getDateAndTimeFormatString(MxDateAndTime.DATE_TIME_LONG_FORMAT) + " " +
								getResString("servercert.to", false) + " " + datTo.getDateAndTimeFormatString(MxDateAndTime.DATE_TIME_LONG_FORMAT) );
		} catch ( Exception any ) {
			DebugOutput.log( dbg, 5, "[jsp.serverCert] Error showing cert validity period: " + any );
		}
	}



	/**
	 * Only "new", in any letter case, means create; a null or any other value means modify.
	 */
	public boolean isChangeTypeModify( HttpServletRequest req ) {
		boolean modify = true;
		String type = req.getParameter("changeType");
		if ( type != null ) {
			if ( type.equalsIgnoreCase("new") )
				modify = false;
		} else {
			DebugOutput.log( dbg, 1, "[jsp.serverCert] Invalid change type, defaulting to modify");
		}
		return modify;
	}
	
	public String getChangePageTitle( HttpServletRequest req ) {
		if ( isChangeTypeModify( req ) )
			return getResString("servercert.modify.title");
		return getResString("servercert.new.title");
	}
	
	public String getChangePageDescription( HttpServletRequest req ) {
		if ( isChangeTypeModify( req ) )
			return getResString("servercert.modify.instructions");
		return getResString("servercert.new.instructions");
	}

	/**
	 * Uses the same '=' and last-comma scan as showCertificate to pick one attribute's value out
	 * of a name. For example, "OU" in "CN=ABC,OU=DEF,O=X" gives "DEF", and an absent attribute
	 * gives "".
	 */
	public String getCertAttrValue( String attr, String name ) {
		String attrValue = "";
		int x = name.indexOf( attr + "=" );
		if ( x >= 0 ) {
			x = x + attr.length() + 1;
			int y = name.indexOf( '=', x );
			if ( y < 0 )
				y = name.length();
        	else
        		y = name.lastIndexOf( ',', y );
			attrValue = name.substring( x, y );
			if ( attrValue.startsWith( "\"" ) )
				attrValue = attrValue.substring( 1 );
			if ( attrValue.endsWith( "\"" ) )
				attrValue = attrValue.substring( 0, attrValue.length() -1 );		}
		return attrValue;
	}
	
	/**
	 * Prints the change form pre-filled from the current subject, or with empty values when no
	 * certificate is loaded. The hidden changeType field carries the mode through to
	 * changeServerCert.
	 */
	public void showChangeCertificateForm( HttpServletRequest req, JspWriter jsp, String fnValidate ) {
		StringBuffer sb = new StringBuffer();
		boolean modify = isChangeTypeModify( req );
		
		// The subject is empty when no server certificate is loaded.
		X509Certificate serverCert = MxKeystore.getDefaultKeyStore().getServerCertificate( false );
		String subject = ( serverCert != null ) ? serverCert.getSubjectDN().getName() : "";
		
		try {
			jsp.println( "<input type='hidden' name='changeType' value='" +
							(modify ? "modify" : "new") + "'>" ); 
			for ( int c = 0; c < standardCertNameAttrs.length; c++ ) {
				String value = getCertAttrValue( standardCertNameAttrs[c], subject );
				String formId = formIdRoot + standardCertNameAttrs[c]; 
				
				String attrName = getResString( "servercert.cert." + standardCertNameAttrs[c].toLowerCase() );

				// When modifying, CN (index 0) is sent as a hidden field and shown as plain text.
				// It is still posted, so it passes the required-field check.
				if ( modify && (c == 0 ) ) {
					// The CN attribute in the subject DN is read only during modify
					sb.append( "<input type='hidden' name='" );
					sb.append( formId );
					sb.append( "' id='" );
					sb.append( formId );
					sb.append( "' value='" );
					sb.append( escapeHtml( value ) );
					sb.append( "'>" );
				}
				sb.append( "<tr><td width='25%' align='left'>" );
				sb.append( attrName );
				sb.append( " (" );
				sb.append( standardCertNameAttrs[c] );
				sb.append( "):" );
				if ( modify && (c == 0) ) {
					sb.append( "</td><td align='left'>" );
					sb.append( escapeHtml( value ) );
					sb.append( "</td></tr>" );
				} else {
					sb.append( "<span class='required'>*" );
					sb.append( "</span></td>" );
					sb.append( "<td align='left'><input text name='" );
					sb.append( formId );
					sb.append( "' id='" );
					sb.append( formId );
					sb.append( "' size=1 style='HEIGHT: 22px; WIDTH: 300px ' title='" );
					sb.append( attrName );
					sb.append( "' maxlength='" );
					// The input's maxlength comes from the parallel certAttrLengths entry, for
					// example 2 for C.
					sb.append( certAttrLengths[c] );
					sb.append( "' value='" );
					sb.append( escapeHtml( value ) );
					sb.append( "'" );
					// The key-press handler is added only when a validation function name is
					// given.
					if ( fnValidate != null && fnValidate.length() > 0 ) {
						sb.append( " onKeypress='return " );
						sb.append( fnValidate );
						sb.append( "(event)'" );
					}
					sb.append( "></td></tr>" );
				}
				jsp.println( sb.toString() );
				sb.delete( 0, sb.length() );
			}
		} catch ( Exception any ) {
			DebugOutput.log( dbg, 1, "[jsp.serverCert] error showing change certificate: " + any );
		}
		// clear any errors so they don't show up when the page is refreshed
		clearAllErrors();
	}
	
	/**
	 * With no request, the warning is shown in modify mode.
	 */
	public void showWarning( JspWriter jsp ) {
		showWarning( true, jsp );
	}
	
	public void showWarning( HttpServletRequest req, JspWriter jsp ) {
		boolean modify = isChangeTypeModify( req );
		showWarning( modify, jsp );
	}
	
	/**
	 * Prints a series of quoted JavaScript string pieces. Each one ends in "+" except the last, so
	 * together they form one expression, such as the argument of a confirm call.
	 */
	public void showWarning( boolean modify, JspWriter jsp ) {
		try {
			if ( modify )
				jsp.println( "\"" + getResString("servercert.warning.modify_cert") + " \"+" );
			else
				jsp.println( "\"" + getResString("servercert.warning.new_cert") + " \"+" );
			jsp.println( "\"" + getResString("servercert.warning.will_invalidate_trust") + " \"+" );
			if ( modify )
				jsp.println( "\"" + getResString("servercert.warning.hp_agents_not_affected") + "\\n\\n\"+" );
			else
				jsp.println( "\"" + getResString("servercert.warning.including_hp_agents") + "\\n\\n\"+" );
			jsp.println( "\"" + getResString("servercert.warning.apps_using_shared_cert_also_updated") + " \"+" );
			if ( modify )
				jsp.println( "\"" + getResString("servercert.warning.with_mod_cert") + " \"+" );
			else
				jsp.println( "\"" + getResString("servercert.warning.with_new_cert_key") + " \"+" );
			jsp.println( "\"" + getResString("servercert.warning.affect_operation") + "\\n\\n\"+" );
			jsp.println( "\"" + getResString("servercert.warning.restart_sim") + "\\n\\n\"+" );
			jsp.println( "\"" + getResString("servercert.warning.ok_cancel") + "\"" );
		} catch ( Exception any ) {
			DebugOutput.log( dbg, 1, "[jsp.serverCert] error showing warning: " + any );
		}
	}
}
