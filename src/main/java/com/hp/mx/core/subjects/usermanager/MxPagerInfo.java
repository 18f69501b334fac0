package com.hp.mx.core.subjects.usermanager;

import com.hp.mx.core.repository.MxPersistentObjectIfc;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;

/** 
 * The purpose of this class is to provide information on how to page users.
 **/
public class MxPagerInfo implements MxPersistentObjectIfc, Cloneable, Serializable {

  private static final String TRACER_NAME = "MxPagerInfo";
  private static final MxTracer DEBUG = new MxTracer(MxPagerInfo.class);

  // This is the userLUID of the user with which the paging info is associated; 
  private static final String KEY_NAME = "UserLUID" ;
    
  // The following is the list of persistent attributes written onto the hpmxPagerInfo object
  private static String[] PERSISTENT_ATTRS =
  {
    "PhoneNumber",           // The phone number of the pager.
    "PinNumber",             // The PIN for the pager's paging service.
    "MsgLength",             // The maximum length for a page message to the pager.
    "BaudRate",              // The baud rate for the pager.
    "DataBit","ParityBit","StopBit" // The line settings for the pager.
  } ;
  
  //The hpmxPagerInfo object class is used for storing pager persistent state.
  private static String myCategory = "hpmxPagerInfo";

  /**
   * Separates fields in toString output.
   */
  public static final String SEPARATOR = "/";
  /**
   * Placeholder written by toString and getDataFormat for a field that is null or empty.
   */
  public static final String MISSING_VALUE = "X";

  private final String myApplication = "mxcoredb";

  public static final String DATA_BIT_SEVEN= "7";
  public static final String DATA_BIT_EIGHT= "8";
  /**
   * Defaults are applied by the full constructor and setDataFormat when any line setting is
   * rejected or missing.
   */
  public static final String DEFAULT_DATA_BIT= DATA_BIT_SEVEN;

  public static final String PARITY_BIT_EVEN= "E";
  public static final String PARITY_BIT_ODD= "O";
  public static final String PARITY_BIT_NONE= "N";
  public static final String DEFAULT_PARITY_BIT= PARITY_BIT_EVEN;

  public static final String STOP_BIT_ONE= "1";
  public static final String STOP_BIT_TWO= "2";
  public static final String DEFAULT_STOP_BIT= STOP_BIT_ONE;

  // +-----------------------------------+
  // | Maximum lengths for text fields.  |
  // +-----------------------------------+
  public static final int MAX_PHONE_NUMBER_LENGTH = 100 ;
  public static final int MAX_PIN_NUMBER_LENGTH = 100 ;
  /**
   * Limits checked by validate, which counts characters of the trimmed value.
   */
  public static final int MAX_MSG_LEN_LENGTH = 32 ;
  public static final int MAX_BAUD_RATE_LENGTH = 32 ;

  // The phone number of the pager.
  private String  myPhoneNumber;
  // The PIN for the pager's paging service.
  private String  myPinNumber;
  // The maximum length for a page message to the pager.
  private String  myMsgLength;
  /**
   * Never null after the full constructor or setBaudRate, which turn null into an empty string.
   */
  private String  myBaudRate;
  /**
   * The line settings hold a single character, or null after a rejected setter call or a null data
   * format.
   */
  private String  myDataBit;
  private String  myParityBit;
  private String  myStopBit;

  /***
   * Creates an empty pager information object.
   */
  public MxPagerInfo() {
  } /*** -MxPagerInfo() ***/


  /***
   * Creates an instance of PagerInfo with the provided information.
   * Invalid line settings are replaced by the defaults.
   ***/
  public MxPagerInfo( String phoneNumber,
                      String pinNumber,
                      String msgLength,
                      String baudRate,
                      String dataBit, 
                      String parityBit, 
                      String stopBit) {
    final String METHOD_NAME= "MxPagerInfo(String, String, String, String, String, String, String";

    DEBUG.enter( METHOD_NAME );

    // Phone, PIN and message length are trimmed without a null check, so a null here throws
    // NullPointerException, unlike the setters.
    myPhoneNumber= phoneNumber.trim();
    myPinNumber= pinNumber.trim();
    myMsgLength= msgLength.trim();
    if (baudRate!=null)
    {
      myBaudRate= baudRate.trim();
    }
    else
    { 
        myBaudRate= "";
    }  //else
    // If any one line setting is rejected, all three are reset to the defaults, including those
    // already accepted.
    try
    {
        setDataBit(dataBit);
        setParityBit(parityBit);
        setStopBit(stopBit);
    }  //try
    catch (RuntimeException ex)
    {
        setDataBit(DEFAULT_DATA_BIT);
        setParityBit(DEFAULT_PARITY_BIT);
        setStopBit(DEFAULT_STOP_BIT);
        
    }  //catch

    DEBUG.exit( METHOD_NAME );
    return;

  } /*** -MxPagerInfo(String, String, String, String, String, String, String) ***/


  /* (non-Javadoc)
   * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getPersistentAttrs()
   */
  public String[] getPersistentAttrs() {
      return PERSISTENT_ATTRS ;
  }

  /* (non-Javadoc)
   * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getCategoryName()
   */
  public String getCategoryName() {
      return myCategory ;
  }

  /* (non-Javadoc)
   * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getApplicationName()
   */
  public String getApplicationName() {
      return myApplication ;
  }

  /* (non-Javadoc)
   * @see com.hp.mx.core.repository.MxPersistentObjectIfc#getKeyName()
   */
  public String getKeyName() {
      return KEY_NAME ;
  }

  
/***
  * Returns the phone number of the pager.
  ***/
  public String getPhoneNumber() {
    return myPhoneNumber;
  } /*** -getPhoneNumber() ***/

  /***
    * Set the phone number of the pager.
    ***/
    public void setPhoneNumber( String phoneNumber) {
    if (null!=phoneNumber)
    { 
        myPhoneNumber= phoneNumber.trim();
    }
    else
    { 
        myPhoneNumber= "";
    }  //else
    return;
    } /*** -setPhoneNumber(String) ***/

  /***
     * Returns the The PIN for the pager's paging service..
     ***/
    public String getPinNumber() {
      return myPinNumber;
    } /*** -getPinNumber() ***/

/***
     * Set the PIN for the pager's paging service..
     ***/
    public void setPinNumber( String pinNumber) {
    if (null!=pinNumber)
    { 
        myPinNumber= pinNumber.trim();
    }
    else
    { 
        myPinNumber= "";
    }  //else
    return;
    } /*** -setPinNumber(String) ***/

  /***
     * Returns the The maximum length for a page message to the pager.
     ***/
    public String getMsgLength() {
      return myMsgLength;
    } /*** -getMsgLength() ***/

/***
     * Set the maximum length for a page message to the pager.
     ***/
    public void setMsgLength( String msgLength) {
    if (null!=msgLength)
    { 
        myMsgLength= msgLength.trim();
    }
    else
    { 
        myMsgLength= "";
    }  //else
    return;
    } /*** -setMsgLength(String) ***/

  /***
   * Returns the baud rate for communicating with the pager.
   ***/
  public String getBaudRate() {
    return myBaudRate;
  } /*** -getBaudRate() ***/


  /***
     * Set the baud rate for communicating with the pager.
     ***/
    public void setBaudRate( String baudRate) {
    if (null!=baudRate)
    { 
        myBaudRate= baudRate.trim();
    }
    else
    { 
        myBaudRate= "";
    }  //else
    return;
    } /*** -setBaudRate(String) ***/

  /***
   * Returns the data bit for communicating with the pager.
   ***/
  public String getDataBit()
  {
      return myDataBit;
  } //getDataBit()

  /***
   * Set the data bit for communicating with the pager.
   ***/
  public void setDataBit( String dataBit)
  {
    final String METHOD_NAME= "setDataBit(String)";

    DEBUG.enter( METHOD_NAME );

    // Only the first character after trimming is checked and kept, so "8N1" is stored as "8"; an
    // empty or unmatched value clears the field and throws.
    if ((null!=dataBit) && (0!=(dataBit=dataBit.trim()).length()) && 
        ((DATA_BIT_SEVEN.charAt(0)==dataBit.charAt(0)) ||
        (DATA_BIT_EIGHT.charAt(0)==dataBit.charAt(0))))
    {
        myDataBit=dataBit.substring(0, 1);
    }
    else
    { 
        myDataBit= null;
        DEBUG.exit( METHOD_NAME );
        throw new RuntimeException("Illegal data bit value -"+ 
                  " must be \""+ DATA_BIT_SEVEN+ "\" or \""+ DATA_BIT_EIGHT+ "\".");
    } //else
    DEBUG.exit( METHOD_NAME );
    return;
  } //setDataBit(String)

    /***
   * Returns the parity for communicating with the pager.
   ***/
  public String getParityBit()
  {
      return myParityBit;
  } //getParityBit()

  /***
   * Set the parity for communicating with the pager.
   ***/
  public void setParityBit( String parityBit)
  {
    final String METHOD_NAME= "setParityBit(String)";

    DEBUG.enter( METHOD_NAME );

    // Parity is upper-cased before the check, so "e" is accepted and stored as "E".
    if ((null!=parityBit) && (0!=(parityBit=parityBit.trim().toUpperCase()).length()) && 
        ((PARITY_BIT_ODD.charAt(0)==parityBit.charAt(0)) ||
        (PARITY_BIT_EVEN.charAt(0)==parityBit.charAt(0)) ||
        (PARITY_BIT_NONE.charAt(0)==parityBit.charAt(0))))
    {
        myParityBit=parityBit.substring(0, 1);
    }
    else
    { 
        myParityBit= null;
        DEBUG.exit( METHOD_NAME );
        throw new RuntimeException("Illegal parity bit value -"+ 
                  " must be \""+ PARITY_BIT_ODD+ "\", \""+ PARITY_BIT_EVEN+ "\" or \"" +PARITY_BIT_NONE + "\".");        
    } //else
    DEBUG.exit( METHOD_NAME );
    return;
  } //setParityBit(String)

  /***
   * Returns the stop bit for communicating with the pager.
   ***/
  public String getStopBit()
  {
      return myStopBit;
  } //getStopBit()

  /***
   * Set the stop bit for communicating with the pager.
   ***/
  public void setStopBit( String stopBit)
  {
    final String METHOD_NAME= "setStopBit(String)";

    DEBUG.enter( METHOD_NAME );

    // As with the data bit, only the first trimmed character is kept, so "2x" is stored as "2".
    if ((null!=stopBit) && (0!=(stopBit=stopBit.trim()).length()) && 
        ((STOP_BIT_ONE.charAt(0)==stopBit.charAt(0)) ||
        (STOP_BIT_TWO.charAt(0)==stopBit.charAt(0))))
    {
        myStopBit=stopBit.substring(0, 1);
    }
    else
    { 
        myStopBit= null;
        DEBUG.exit( METHOD_NAME );
        throw new RuntimeException("Illegal stop bit value -"+ 
                  " must be \""+ STOP_BIT_ONE+ "\" or \""+ STOP_BIT_TWO+ "\".");        
    } //else
    DEBUG.exit( METHOD_NAME );
    return;
  } //setStopBit(String)

  /***
   * Builds a data format encoded string based on this configuration's
   * state, using the format:
   * <BLOCKQUOTE><CODE>
   * [Data-Bit] [ParityBit-Bit] [Stop-Bit]
   * </CODE></BLOCKQUOTE>
   * Note that if any of the bit values is missing,
   * the string {@link #MISSING_VALUE} is put in its 
   * place.
   * @returns the data format encoded string for this
   * configuration.
   ***/
  public String getDataFormat()
  {
    final String METHOD_NAME= "getDataFormat()";
    DEBUG.enter( METHOD_NAME );

    String dataBit= MISSING_VALUE;
    String parityBit= MISSING_VALUE;
    String stopBit= MISSING_VALUE;

    // Cleared settings appear as MISSING_VALUE, so with all three null the result is "XXX", and 7,
    // E, 1 give "7E1".
    if (null!=myDataBit)
    { 
        dataBit= myDataBit;
    }
    if (null!=myParityBit)
    { 
        parityBit= myParityBit;
    }
    if (null!=myStopBit)
    { 
        stopBit= myStopBit;
    }

    StringBuffer dataFormatBuffer=
        new StringBuffer(dataBit);

    dataFormatBuffer.append(parityBit);
    dataFormatBuffer.append(stopBit);

    DEBUG.exit( METHOD_NAME );
    return dataFormatBuffer.toString();
  } //getDataFormat()

  /***
   * Decodes a data format encoded string of the format
   * described in {@link #getDataFormat()} into this
   * object's state.  If the string is too short, the
   * default bit values are used.
   * If the given string itself is <CODE>null</CODE>,
   * all bit values are cleared and an exception is thrown.
   * @param newDataFormat data format encoded string to be
   * decoded into this object's state.
   ***/
  public void setDataFormat(String newDataFormat)
  {
    final String METHOD_NAME= "setDataFormat(String)";
    DEBUG.enter( METHOD_NAME );

    // A null string clears all three settings before throwing, leaving the object with no line
    // settings.
    if (null == newDataFormat)
    {
        myDataBit= null;
        myParityBit= null;
        myStopBit= null;
        DEBUG.exit( METHOD_NAME );
        throw new RuntimeException("Illegal data format value.");
    } //if null

    String dataFormat=
        newDataFormat.trim();

    // A trimmed string shorter than three characters makes substring throw, and all three settings
    // fall back to the defaults; an invalid character instead throws RuntimeException out of this
    // method.
    try
    {
        setDataBit(dataFormat.substring(0, 1));
        setParityBit(dataFormat.substring(1, 2));
        setStopBit(dataFormat.substring(2, 3));
    }  //try
    catch (IndexOutOfBoundsException ex)
    { 
        setDataBit(DEFAULT_DATA_BIT);
        setParityBit(DEFAULT_PARITY_BIT);
        setStopBit(DEFAULT_STOP_BIT);
    }  //catch
    finally
    { 
        DEBUG.exit( METHOD_NAME );
    }  //finally
    return;
  } //setDataFormat(String)

  /***
   * Clones this paging information object.
   *
   * @see java.lang.Object#clone()
   ***/
  public Object clone()
  {
    final String METHOD_NAME= "clone()";
    DEBUG.enter( METHOD_NAME );

    MxPagerInfo copy= null;

    try
    {
        // The copy is shallow; the fields are immutable Strings, so sharing them is enough.
        copy= (MxPagerInfo)super.clone();
    } //try
    catch (CloneNotSupportedException ex)
    {
       DEBUG.exit( METHOD_NAME );
       assert( false);
    } //catch  CloneNotSupportedException

    DEBUG.exit( METHOD_NAME );
    return copy;

  } //clone()

  /***
   * Test for equality. Two MxPagerInfo objects are considered
   * "equal" if all their fields are "equal".
   ***/
  public boolean equals(Object o) {
    final String METHOD_NAME= "equals(Object)";
    DEBUG.enter( METHOD_NAME );

    boolean isEqual= false;  // pessimistic default

    // Exact class match, so a subclass instance is never equal to an MxPagerInfo.
    if ((null!=o) && (getClass() == o.getClass()))
    {
       MxPagerInfo other=
           (MxPagerInfo)o;

       isEqual= true;    // optimistic default

       // Fields are compared with a null-safe check, so two null fields count as equal.
       if (!(fieldEquals(this.myPhoneNumber, other.myPhoneNumber))                    ||
             !(fieldEquals(this.myPinNumber, other.myPinNumber))                      ||
             !(fieldEquals(this.myMsgLength, other.myMsgLength))                      ||
             !(fieldEquals(this.myBaudRate, other.myBaudRate)))
       {
           isEqual= false;
       } //if mismatch
       if (!(fieldEquals(this.myDataBit, other.myDataBit))                    ||
             !(fieldEquals(this.myParityBit, other.myParityBit))                       ||
             !(fieldEquals(this.myStopBit, other.myStopBit)))
       {
           isEqual= false;
       } //if mismatch
    } //if another MxPagerInfo object
    
    DEBUG.exit( METHOD_NAME );
    return isEqual;
  } //equals(Object)

  /***
   * Hash code consistent with equals.
   ***/
  public int hashCode() {
    String[] fields= { myPhoneNumber, myPinNumber, myMsgLength, myBaudRate,
                       myDataBit, myParityBit, myStopBit };
    int hash= 17;
    for (int i= 0; i < fields.length; i++)
    {
        hash= 31 * hash + ((null == fields[i]) ? 0 : fields[i].hashCode());
    }
    return hash;
  } //hashCode()

  private static boolean fieldEquals(String a, String b) {
    return (null == a) ? (null == b) : a.equals(b);
  } //fieldEquals(String, String)

    /***
   * Validate data attributes. It verifies that all the attributes conform to 
   * the specified limits.
   * @throw MxInvalidUserException if any attribute violates the assumed library limits
   ***/
  public void validate(String userName) throws MxInvalidUserException {
      
    // Check phone number, pin number, msg length and baud rate
    if (myPhoneNumber==null || myPhoneNumber.length() > MAX_PHONE_NUMBER_LENGTH) {
        // A null phone number is reported as too long, while the other fields skip null; the
        // checks stop at the first failing field.
        throw new MxInvalidUserException(userName, MxInvalidUserException.PAGER_PHONE_NUMBER, MAX_PHONE_NUMBER_LENGTH) ;
    } 
    else if (myPinNumber!=null && myPinNumber.length() > MAX_PIN_NUMBER_LENGTH) {
        throw new MxInvalidUserException(userName, MxInvalidUserException.PAGER_PIN_NUMBER, MAX_PIN_NUMBER_LENGTH) ;
    } 
    else if (myMsgLength!=null && myMsgLength.length() > MAX_MSG_LEN_LENGTH) {
        throw new MxInvalidUserException(userName, MxInvalidUserException.PAGER_MAX_MSG_LEN, MAX_MSG_LEN_LENGTH) ;
    } 
    else if (myBaudRate!=null && myBaudRate.length() > MAX_BAUD_RATE_LENGTH) {
        throw new MxInvalidUserException(userName, MxInvalidUserException.PAGER_BAUD_RATE, MAX_BAUD_RATE_LENGTH) ;
    } 
  
  }

  /**
   *  Returns true if this user is a paging user.
   **/
  public boolean isPagingUser() {
      // A paging user is a user with a phone number.
      if (getPhoneNumber() != null
          &&
          getPhoneNumber().length() > 0)
      {
          return true ;
      } 
      else 
      {
          return false ;
      }
  }

  /**
   * Returns a String representing the contents of this
   * paging information object, with fields separated by
   * slashes.  The fields in order are: Phone Number,
   * PIN Number, Maximum Message Length, Baud Rate,
   * Data Bit, Parity Bit and Stop Bit. 
   ***/
  public String toString()
  {
    String phoneNumber= MISSING_VALUE;
    String pinNumber= MISSING_VALUE;
    String msgLength= MISSING_VALUE;
    String baudRate= MISSING_VALUE;
    String dataBit= MISSING_VALUE;
    String parityBit= MISSING_VALUE;
    String stopBit= MISSING_VALUE;

    // Null and empty fields both print as MISSING_VALUE, so an empty object gives "X/X/X/X/X/X/X".
    if ((null!=myPhoneNumber) && (0!=myPhoneNumber.length()))
    { 
        phoneNumber= myPhoneNumber;
    } //if phone number specified
    if ((null!=myPinNumber) && (0!=myPinNumber.length()))
    { 
        pinNumber= myPinNumber;
    } //if PIN number specified
    if ((null!=myMsgLength) && (0!=myMsgLength.length()))
    { 
        msgLength= myMsgLength;
    } //if msg length specified
    if ((null!=myBaudRate) && (0!=myBaudRate.length()))
    { 
        baudRate= myBaudRate;
    } //if baud rate specified
    if ((null!=myDataBit) && (0!=myDataBit.length()))
    { 
        dataBit= myDataBit;
    } //if data bit specified
    if ((null!=myParityBit) && (0!=myParityBit.length()))
    { 
        parityBit= myParityBit;
    } //if parity bit specified
    if ((null!=myStopBit) && (0!=myStopBit.length()))
    { 
        stopBit= myStopBit;
    } //if stop bit specified

    StringBuffer buffer = new StringBuffer(phoneNumber);
    buffer.append(SEPARATOR);
    buffer.append(pinNumber);
    buffer.append(SEPARATOR);
    buffer.append(msgLength);
    buffer.append(SEPARATOR);
    buffer.append(baudRate);
    buffer.append(SEPARATOR);
    buffer.append(dataBit);
    buffer.append(SEPARATOR);
    buffer.append(parityBit);
    buffer.append(SEPARATOR);
    buffer.append(stopBit);

    return (buffer.toString());
  } /*** -toString() ***/
  
} /*** -MxPagerInfo ***/
