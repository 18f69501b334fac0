package com.hp.mx.portal.lm;
import com.hp.mx.database.DatabaseManager;
import com.hp.mx.portal.ui.MxDateAndTime;
import com.hp.mx.utilities.DebugOutput;
import com.hp.mx.utilities.DebugSubsystem;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Dictionary;
import java.util.Locale;

public class lmBean {

    public static DebugSubsystem debugSubsystem = new DebugSubsystem(
      com.hp.mx.portal.lm.lmBean.class, "LicenseManager");

    protected Locale m_locale = Locale.getDefault();

    public class certRow {
	 public int      deviceKey = -1;
	 public String   deviceType ="";
	 public String   deviceIP ="";
	
	 /**
	  * Default is a single space, not "".
	  */
	 public String   deviceSN =" ";// contains the device serial number
	 public String   nodeName = " " ;	     	
	 public String   licenseKey ="";
	 public String   licenseKeyVer ="";
	 /**
	  * Read from the resource bundle when the row is created, so the default follows the bean's
	  * resources.
	  */
	 public String   licenseType =getResString("Other","Other");
	 public String   licenseTypeCode ="";
	 public String   certificateDate ="";
	 public String   certificateVersion ="";
	 public String   certificateSN =" "; // contains the certificate serial number
	 public String   productCode ="";
	 public String   productVcode ="";
	 public String   productName ="";
	 public String   productVersion ="";
	 public String   seatMax = "0";
	 public String   seatsUsed = "0";
	 public String   daysMax ="0";
	 public String   daysUsed ="0";
	 public String   status ="";
	 public String   collectDate ="";
	 public int      source = 0;
    }

    public class fullKey {
	 public String    licenseKey   =  "";
	 public String    licenseKeyVer   =  "";
	 public String    licenseTypeCode = "0";
	 public String    productCode1 =  "0";
	 public String    productName1 =  "";
	 public String    productVersion1 =  "";
	 public String    productCode2 =  "0";
	 public String    productName2 =  "";
	 public String    productVersion2 =  "";
	 public String    productCode3 =  "0";
	 public String    productName3 =  "";    
	 public String    productVersion3 =  "";
	 public String    licenseType =   "0";
	 public String    seatsPermitted =   "0";
	 public String    seatsUsed =   "0";
	 public String    daysPermitted =   "0";
	 public String    daysUsed =   "0";
	 public String    transdate =  "0";
    }
	
    // update the license table with a new value for license status
    
    public void UpdateTimeKeyStatus(certRow certrow ) {
	// Works out the status and days used for one certificate, writes them back into certrow, then
	// stores both in LMCertificateList by node name and license key. If any number fails to parse,
	// it returns with nothing changed or stored.
	int   iSeatsUsed = 0;
	int   iSeatsPaid = 0;
	int   maxdays = 0; // max days for a type 3 
	int   dif =0;    // number of days since start of expiration period
	int   count = 0;

	// get information from this certificate that will determine status;
	try {
	    iSeatsUsed = java.lang.Integer.parseInt(certrow.seatsUsed);
	    iSeatsPaid = java.lang.Integer.parseInt(certrow.seatMax);
    	} catch(java.lang.NumberFormatException nfe) {
	    return;
	}
        try{
	    // Day counting applies only to used seats or to license types 3, 8 and 2. Other rows keep
	    // their status and are stored unchanged.
	    if (iSeatsUsed > 0 || certrow.licenseTypeCode.equalsIgnoreCase("3") || certrow.licenseTypeCode.equalsIgnoreCase("8") || certrow.licenseTypeCode.equalsIgnoreCase("2") ) {
	
		// If daysMax does not parse, the catch below returns before the update.
		maxdays = java.lang.Integer.parseInt(certrow.daysMax);
		dif = this.SIMdatedif(certrow);    
		DebugOutput.log(debugSubsystem, 10, "****** lm *** UpdateTimeKeyStatus days used: " + dif);
		
		// update days used only when the day count is positive
		if (dif > 0 && (certrow.licenseTypeCode.equalsIgnoreCase("3") || iSeatsUsed > 0) )
			certrow.daysUsed = java.lang.Integer.toString(dif);		
		// determine new status	
		if (certrow.licenseTypeCode.equalsIgnoreCase("8"  )) {
		    // Type 8 expires only once seats are in use. Otherwise it is checked for overuse, and
		    // a paid count of 0 means no seat limit.
		    if ((dif > maxdays) && (0 < iSeatsUsed))
			certrow.status = getResString("STATUS_SUBS_EXPIRED","License subscription period has expired.");

		    else if (iSeatsPaid > 0 &&  (iSeatsUsed > iSeatsPaid))
			certrow.status = getResString("STATUS_OVERUSE","License is over subscribed.");
		}
		else if (dif > maxdays ) { // possibly time based

		    // Type 3 is purely time based. Other types expire only as a trial with seats in use.
		    if (certrow.licenseTypeCode.equalsIgnoreCase("3"))
			certrow.status = getResString("STATUS_EXPIRED_TIME","License time period has expired.");
		    else if (iSeatsUsed > 0)
			certrow.status = getResString("STATUS_EXPIRED","License trial period has expired.");  
		}		  

		// This runs last, so a negative day count replaces any status set above.
		if ( 0 > dif)
		    certrow.status = getResString("STATUS_INVALID", "Invalid license certificate." );

	  
	    }
	} catch(java.lang.NumberFormatException nfe) {
	    return;
	}
	
	DebugOutput.log(debugSubsystem, 20, "****** lm *** UpdateTimeKeyStatus" );
	PreparedStatement myStatement=null;
	Connection myConnection=null;
	String sqlcmd =
	    "UPDATE LMCertificateList SET status = ?," + 
	    "daysUsed = ? " +
	    "WHERE nodeName = ? " +
	    "AND   licenseKey = ?";
	try {
	    myConnection= ( DatabaseManager.getDefaultDatabase() ).getConnection("lmaddnewkey");
	    myStatement = myConnection.prepareStatement(sqlcmd);	
	    myStatement.setString(1, certrow.status);
	    myStatement.setString(2, certrow.daysUsed);
	    // Keys are trimmed to match stored values, because certRow defaults nodeName to a single
	    // space.
	    myStatement.setString(3, certrow.nodeName.trim());
	    myStatement.setString(4, certrow.licenseKey.trim());
	    myStatement.executeUpdate();
        } 
	catch (SQLException myException) {
	    DebugOutput.log(debugSubsystem, 10, "****** lm *** UpdateTimeKeyStatus sql exception, sqlcmd=" + sqlcmd );	
	    // SQL failures are only logged, and the in-memory certrow keeps its new values.
	    return ;
	}
        finally {
                // The statement is closed before the connection is released. Close errors are
                // ignored so the connection is still released.
                if ( myStatement != null )
                {
                    try
                    {
                        myStatement.close();
                    } catch (SQLException myException) { /* Ignore Error */ }
                }
                if ( myConnection  != null )
                {
                    try
                    {
                        DatabaseManager.getDefaultDatabase().releaseConnection(myConnection);
                    }
                    catch ( SQLException myException )
                    {
                        // Ignore Error 
                    }
                }
       }        
     }


    /**
     * Days since the certificate's start date. Returns 0 when there is no date or it cannot be
     * parsed.
     */
    public int SIMdatedif(certRow crow) {

	DebugOutput.log(debugSubsystem, 20, "****** lm ***  SIMdatedif" );
	return SIMdatedifEx(crow.licenseKey, crow.licenseTypeCode, crow.certificateDate, crow.collectDate );
   }

  /**
   * Type 3 takes its start date from the decoded key and returns 0 if decoding fails. Other types
   * use the certificate date first, then the collect date.
   */
  public int SIMdatedifEx(String licenseKey, String licenseTypeCode, String certificateDate, String collectDate) {

	int idatecode = 0;
	int month = 0;
	int day = 0;
	int year = 0;
	int iDif = 0;   /// number of days since start of expiration date

    String datecode = "";
    DebugOutput.log(debugSubsystem, 20, "****** lm ***  SIMdatedifEx todays datecode=" + lmGetToday());

    // use start date stored in key if it is type 3, and issue date in device certificate.
    // if both are not available, use collect date.
    if ( licenseTypeCode.trim().equalsIgnoreCase("3") ) {

	lmBean.fullKey keydetail = new lmBean.fullKey();
	keydetail.licenseKey = licenseKey;
            // get details from key
	
	int ret = this.decodeKey( keydetail );
	if(0 == ret)
        {
	    datecode = keydetail.transdate;
	    
	    try {
		idatecode = java.lang.Integer.parseInt(datecode);     
	    }
	    catch(java.lang.NumberFormatException nfe) {
		DebugOutput.log(debugSubsystem, 10, "****** lm *** SIMdatedifEx, parseInt( datecode ) exception " + datecode ); 
		return 0;
	    }
	    // For type 3 the date code comes from the key's transdate, shifted back by 32, which is
	    // one month step in this encoding.
	    datecode = java.lang.Integer.toString(idatecode - 32);
	    DebugOutput.log(debugSubsystem, 50, "****** lm ***  SIMdatedifEx datecode: " + datecode);
            
	} else {
	    // key decode error
	    DebugOutput.log(debugSubsystem, 20, "****** lm *** SIMdatedifEx key decode error");
	    return 0;
	}
    } else {
	//is there an issue date in the certificate ?
	if ( 0 < certificateDate.length() ) {
	    datecode = certificateDate.trim();
        } else if ( 0 < collectDate.length() ) {
            datecode = collectDate.trim();
         }
    }
    
    if ( datecode == null || datecode.length() == 0  ) {
    	DebugOutput.log(debugSubsystem, 20, "****** lm *** SIMdatedif no datecode");
	return 0;
    }

    
    DebugOutput.log(debugSubsystem, 20, "****** lm ***  SIMdatedif  start datecode=" + datecode + " + "+ certificateDate + " + " +collectDate );	

    try {
	idatecode = java.lang.Integer.parseInt(datecode);     
    }
    catch(java.lang.NumberFormatException nfe) {
	DebugOutput.log(debugSubsystem, 10, "****** lm *** SIMdatedif, parseInt( datecode ) exception " + datecode );
	return 0;
    }
    
    // A zero date code means no date, so no days are counted.
    if( 0 == idatecode) {
        return 0;
    }
    
    // The date code packs 32 day slots per month and 12 months per year. For example, 2020 gives
    // month 63 and day 2020 - 2016 + 1 = 5, then year 63 / 12 = 5 and month 63 - 60 + 2 = 5, so
    // the date becomes 5 May 2006.
    month    = idatecode / 32;
    day      = idatecode - (month * 32) + 1;
    year     = month / 12;
    month    = month - (year * 12) + 1 + 1;

    // Small year counts are offsets from 2001. A decoded year of 2000 or more is used as a full
    // year, but its day drops by one and its year rises by one.
    if (year < 2000) {
	year += 2001;
    } else {
	day--;
	year++;
    }
    
    DebugOutput.log(debugSubsystem, 30, "****** lm ***  SIMdatedif  datecode,month,day,year=" + datecode + ": " + month + ": " + day + ": " +year );
	

    // The deprecated Date constructor takes the year minus 1900 and a zero-based month. It also
    // rolls overflowing days or months into the next period.
    Date date = new Date (year - 1900, month - 1 , day);
    Date today = new Date(); 

    long msToday = today.getTime();
    long msCert = date.getTime();
    long msDif = ( msToday - msCert);

    long mscon = 24 * 60 * 60 * 1000;

    // Whole days between the decoded date and now, truncated toward zero. A date in the future
    // gives a negative count, which the caller treats as an invalid certificate.
    iDif = (int)(msDif / mscon);	  
    DebugOutput.log(debugSubsystem, 10, "****** lm ***  SIMdatedif iDif=" + iDif );
    return iDif;
   }


   /**
    * Returns the start date plus daysMax as a locale date string. Returns "" for an empty or
    * non-numeric code or days value.
    */
   public String SIMexpiredate(String datecode, String daysMax ) {

	int idatecode = 0;
	int idaysmax = 0;
	int month = 0;
	int day = 0;
	int year = 0;
        long ldays = 0L;
        long ldaysmax = 0L;
        long lcon = 0L;
 
    if ( datecode == null || datecode.length() == 0  ) 
	return "";

    	
    try {
	idatecode = java.lang.Integer.parseInt(datecode);     
	idaysmax  = java.lang.Integer.parseInt(daysMax);     
    }
    catch(java.lang.NumberFormatException nfe) {
	DebugOutput.log(debugSubsystem, 10, "****** lm *** SIMexpiredate invalid date code." );
	return "";
    }

    month    = idatecode / 32;
    day      = idatecode - (month * 32) + 1;
    year     = month / 12;
    month    = month - (year * 12) + 1 + 1;

    if (year < 2000) {
	year += 2001;
    } else {
	day--;
	year++;
    }


    Date date =  new Date(year - 1900, month - 1 , day);
     
    ldays = date.getTime();
    
    lcon = 24 * 60 * 60 * 1000;    //milliseconds per day
    // lcon is a long, so the product cannot overflow int even for large day counts.
    ldaysmax = idaysmax * lcon;

    ldays = ldays + ldaysmax;

    MxDateAndTime mxDate  = new MxDateAndTime(m_locale);
    mxDate.setDate(ldays  );
    datecode = mxDate.getDateString();
    DebugOutput.log(debugSubsystem, 10, "****** lm ***  SIMexpiredate=" + datecode );

    return datecode;
}


   /**
    * Formats a packed date code as a locale date string. Returns "" for empty or non-numeric
    * input.
    */
   public String SIMdate(String datecode) {

	int idatecode = 0;
	int month = 0;
	int day = 0;
	int year = 0;
    
    if ( datecode == null || datecode.length() == 0) 
	return "";

    	
    try {
	idatecode = java.lang.Integer.parseInt(datecode);     
    }
    catch(java.lang.NumberFormatException nfe) {
	DebugOutput.log(debugSubsystem, 10, "****** lm *** SIMdate, parseInt( datecode )" );
	return "";
    }

    month    = idatecode / 32;
    day      = idatecode - (month * 32) + 1;
    year     = month / 12;
    month    = month - (year * 12) + 1 + 1;
	if (year < 2000) {
	    year += 2001;
	} else {
	    day--;
       	    year++;
	}

    DebugOutput.log(debugSubsystem, 60, "****** lm ***  SIMdate  datecode,month,day,year=" + datecode + ": " + month + ": " + day + ": " +year );	  
    MxDateAndTime date  = new MxDateAndTime(m_locale);  
    // The Calendar starts at the current time, so hours and minutes carry over. The month is set
    // before the day, and the year is set last.
    Calendar c = Calendar.getInstance(m_locale);  
    c.set (Calendar.MONTH, month - 1 );
    c.set( Calendar.DAY_OF_MONTH, day );
    c.set( Calendar.YEAR, year );
    date.setDate(c.getTime());
    datecode = date.getDateString();
    DebugOutput.log(debugSubsystem, 50, "****** lm ***  SIMdate=" + datecode );
    return datecode;

}


    private int errorcode = 0;

    public int getErrorcode() { return this.errorcode; }

    public void setErrorcode(int error) { this.errorcode = error; }

    private String filename;

    private String filepath;

    public String getFilename() { return this.filename; }

    public String getFilepath() { return this.filepath; }

    private String savePath;

    public void setSavePath(String savePath) {
	this.savePath = savePath;
    }

    private String contentType;

    public String getContentType() { return this.contentType; }

    // MEMBER VARIABLES for upload bean

    private String fileContents = "";

    private Dictionary fields;

    /**
     * Returns null when no form fields have been parsed or the name is null.
     */
    public String getFieldValue(String fieldName) {
	if (( fields != null ) && (fieldName != null)) {
	    return (String) fields.get(fieldName);
	}
	return null;
    }

    public void setFileContents(String value) {
	this.fileContents  = value;
    }

    public String getFileContents() {
	return this.fileContents;
    }

    /**
     * Takes a header such as filename="C:\dir\a.txt", drops the closing quote, and keeps the text
     * after the last backslash. The 10 is the length of filename=".
     */
    private void setFilename (String s) {
	if (s == null) return;
	int pos = s.indexOf("filename=\"");
	if (pos != -1) {
	    filepath = s.substring(pos + 10, s.length() - 1);
	    pos = filepath.lastIndexOf("\\");
	    if (pos != -1) {
		filename = filepath.substring(pos + 1);
	    } else {
		filename = filepath;
	    }
	} else {
	    filename = getResString("MSG_UNKNOWN", "Unknown");
	}
    }

    /**
     * Keeps everything after the first ": ". With no separator, the earlier content type is left
     * unchanged.
     */
    private void setContentType (String s) {
	if (s == null) return;
	int pos = s.indexOf(": ");
	if (pos != -1) {
	    contentType = s.substring(pos + 2, s.length());
	}
    }

}
