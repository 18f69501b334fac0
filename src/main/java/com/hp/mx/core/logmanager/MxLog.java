package com.hp.mx.core.logmanager;

import com.hp.mx.core.daemon.MxTransaction;
import com.hp.mx.core.subjects.usermanager.MxUser;

import java.io.Serializable;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *
 * Class MxLog is the
 *
 * base class for log messages.  The superclass, MxLog, is designed to be
 * used by other Mx classes to log tasks, configuration changes and any
 * other audit-related operations.
 * 
 */

public class MxLog implements MxLogMessageCodes, Serializable, Cloneable {

	static final long serialVersionUID = 5180858823209914979L;

  // Format for displaying out log entries.
  public static final SimpleDateFormat FULL_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");   
  
  // Get the value line.separator (platform-independence)
  protected static final String NEWLINE = System.getProperty("line.separator");
  
  protected long myTimeStamp;
  protected MxLogCategory_t myLogCategory;
  protected MxLogResult_t myLogResult;
  protected MxLogAction_t myLogAction;
  
  // What gets logged?
  protected MxLogType_t myLogType;
  protected String myTypeName;
  
  // Details to include in the log
  protected MxLogLevel_t myLogLevel;
  
  protected MxUser myUser;
  protected String myUserName;
  protected MxTransaction myTransaction;
  protected String  mySessionID;
  protected String  myTransactionID;
  
  // Messages
  protected String myMessage;		// the final message
  protected Object[] myContext;		// placeholder information
	protected int myMessageCode = -1;  // set this by default
  
  /**
   * "@!@" marks the start of each entry in the output of toString.
   */
  protected final String LOG_ENTRY_KEY = "@!@";	// key to start a new entry 
  protected final String DELIMITER = ",";		// field delimiter
  protected final String MX_NONE = "MX_NONE";	// use this to default to MX_NONE
 

  /**
   * MxLog() - standard log constructor for a log that has a defined MxUser and MxTransaction
   *
   * @param MxUser user
   * @param MxTransaction transaction
   * @param MxLogAction_t logAction
   * @param MxLogType_t logType
   * @param String typeName
   */
  
  public MxLog(MxUser user, MxTransaction transaction, MxLogAction_t logAction, MxLogType_t logType, String typeName) {
    
    assert user != null;
    assert transaction != null;
    assert typeName != null;
    assert typeName.length() > 0;
    
    // Default log information
    setLogResult(MxLogResult_t.MX_SUCCESS);
    setTimeStamp(); 
    setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
    setLogLevel(MxLogLevel_t.MX_SUMMARY);
    
    setUser(user);
    setTransaction(transaction);
    setLogAction(logAction);
    setLogType(logType);
    setTypeName(typeName);
    // "NONE" is the sentinel for "no message set"; getLocalizedMessage then falls back to the
    // message code.
    setMessage("NONE");
  }
  
 
  /**
   * MxLog() - Log with a user name instead of an MxUser (categorized as MX_CONFIGURATION)
   *
   * @param String userName
   * @param MxLogAction_t logAction
   * @param MxLogType_t logType
   * @param String typeName
   */

  public MxLog(String userName, MxLogAction_t logAction, MxLogType_t logType, String typeName) {

    assert userName != null;
    assert userName.length() > 0;
    assert typeName != null;
    assert typeName.length() > 0;

    // Default log information
    setLogResult(MxLogResult_t.MX_SUCCESS);
    setTimeStamp();
    setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
    setLogLevel(MxLogLevel_t.MX_SUMMARY);

    setUserName(userName);
    setLogAction(logAction);
    setLogType(logType);
    setTypeName(typeName);
    setMessage("NONE");
  }

  /**
   * MxLog() - Log a task; sets the defaults to MX_TASK category, MX_RUN action, MX_TASK type
   * and MX_RESULT_NONE result.
	 *
   * @param String userName
   * @param String typeName
   */

  public MxLog(String userName, String typeName) {

    assert userName != null;
    assert userName.length() > 0;
    assert typeName != null;
    assert typeName.length() > 0;

    // Default log information
    setLogResult(MxLogResult_t.MX_RESULT_NONE);
    setTimeStamp();
    setLogCategory(MxLogCategory_t.MX_TASK);
    setLogLevel(MxLogLevel_t.MX_SUMMARY);

    setUserName(userName);
    setLogAction(MxLogAction_t.MX_RUN);
    setLogType(MxLogType_t.MX_TASK);
    setTypeName(typeName);
    setMessage("NONE");
		// Starting with an empty context array means addContext and formatting work without a null
		// check.
		setContext( new Object[0] );
  }

  /**
   * MxLog() - Minimalist version of a log that sets the defaults to MX_GUI, MX_RUN, MX_CONFIGURATION, MX_SUMMARY
	 *	and the localized MX_TYPE_NONE type name.
   *
   * @param String userName
   */
  public MxLog(String userName) {
    assert userName != null;
    assert userName.length() > 0;

 
    // Default log information
    setLogResult(MxLogResult_t.MX_SUCCESS);
    setTimeStamp();
    setLogCategory(MxLogCategory_t.MX_CONFIGURATION);
    setLogLevel(MxLogLevel_t.MX_SUMMARY);

    setUserName(userName);
    setLogAction(MxLogAction_t.MX_RUN);
    setLogType(MxLogType_t.MX_GUI);
		setMessage("NONE");
		setContext( new Object[0] );
    // The bundle instance is never kept. toLocaleMessage is called statically on the next line.
    new MxLogBundle_t();
		setTypeName(MxLogBundle_t.toLocaleMessage(MxLogType_t.MX_TYPE_NONE.toString()));
  }

  /**
   * MxLog() - constructor for start/end count entries.  Sole argument is the logCategory.
	 *
   * @param logCategory
   *
   */
  public MxLog(MxLogCategory_t logCategory) {
    // This constructor sets only the category. Timestamp, user, message and the other enums stay
    // at their Java defaults.
    assert logCategory != null;
    assert logCategory == MxLogCategory_t.MX_START_COUNT ||
           logCategory == MxLogCategory_t.MX_END_COUNT;
    
    // Enforce this log category
    setLogCategory(logCategory);
  }
  
  /**
   * public void setLogCategory() - set the category of the task
   *
   * @param logCategory
   */
  public void setLogCategory(MxLogCategory_t logCategory) {
    myLogCategory = logCategory;
  }

  /**
   * public MxLogCategory_t getLogCategory() - return the category of the task
   */
  public MxLogCategory_t getLogCategory() {
    return(myLogCategory);
  }
  
  /**
   * public void setLogLevel() - set the level to detail how much information gets logged.
   *
   * @param logLevel
   */
  public void setLogLevel(MxLogLevel_t logLevel) {
    myLogLevel = logLevel;
  }
  
  /**
   * public MxLogLevel_t getLogLevel() - return the logging level.
   */
  public MxLogLevel_t getLogLevel() {
    return(myLogLevel);
  }
  
  /**
   * setTimeStamp() - set the timestamp with known value.
   *
   */
  public void setTimeStamp(long ts) {
    assert ts != 0;
    myTimeStamp = ts;
  }
  
  /**
   * setTimeStamp() - set the timestamp with the current time of the host
   */
  public void setTimeStamp() {
    Date tempDate = new Date();
    myTimeStamp = tempDate.getTime();
  }
  
  /**
   * public long getTimeStamp() - return the timestamp of the log entry
   */
  public long getTimeStamp() {
    return(myTimeStamp);
  }
  
  /**
   * public void setUser() - set the user for this log entry
   *
   * @param MxUser user
   */
  public void setUser(MxUser user) {
    myUser = user;
  }
  
  /**
   * getUser() - return the user that was assigned to this task
   */
  public MxUser getUser() {
    return(myUser);
  }

  /**
   * setUserName() - method to set the user name when MxUser is not specified
   *
   * @param String userName
   */
  public void setUserName(String userName) {
    myUserName = userName;
  }

  /**
   * getUserName() - return user name
   */
  public String getUserName() {
    return(myUserName);
  }
  
  /**
   * public void setTransation() - if the caller has a transaction that has already been defined, than
	 * call set transaction with that transaction.
	 *
   * @param MxTransaction transaction
   */
  public void setTransaction(MxTransaction transaction) {
    myTransaction = transaction;
  }
  
  /**
   * MxTransaction getTransation() - return the transaction that was passed into the log
   */
  public MxTransaction getTransaction() {
    return(myTransaction);
  }
  
  /**
   * public void setSessionID() - set the session ID.
   *
   * @param String sessionID
   */
  public void setSessionID(String sessionID) {
    mySessionID = sessionID;
  }
  
  /**
   * String getSessionID() - return the SessionID
   */
  public String getSessionID() {
    return(mySessionID);
  }
  
  /**
   * public void setTransactionID() - set the transaction ID.
   *
   * @param String transactionID
   */
  public void setTransactionID(String transactionID) {
    myTransactionID = transactionID;
  }
  
  /**
   * String getTransactionID() - return the transactionID
   */
  public String getTransactionID() {
    return(myTransactionID);
  }
  
  /**
   * setLogAction() - method to set the action
   *
   * @param logAction
   */
  public void setLogAction(MxLogAction_t logAction) {
    myLogAction = logAction;
  }
  
  /**
   * getLogAction() - return the action
   */
  public MxLogAction_t getLogAction() {
    return(myLogAction);
  }
  
  /**
   * public void setLogResult - method to set the result of the action 
   *
   * @param logResult
   */
  public void setLogResult(MxLogResult_t logResult) {
    myLogResult = logResult;
  }
  
  /**
   * getLogResult() - return the result code
   */
  public MxLogResult_t getLogResult() {
    return(myLogResult);
  }
  
  /**
   * setLogType() - method to set type of thing being logged
   *
   * @param logType
   */
  public void setLogType(MxLogType_t logType) {
    myLogType = logType;
  }
  
  /**
   * MxLogType_t getLogType() - return type code
   */
  public MxLogType_t getLogType() {
    return(myLogType);
  }
  
  /**
   * void setTypeName() - method to set the name of what is being logged 
   *
   * @param String typeName
   */
  public void setTypeName(String typeName) {
    myTypeName = typeName;
  }
  
  /**
   * getTypeName() - return the name that is used.
   */
  public String getTypeName() {
    return(myTypeName);
  }
  

  /**
   * setMessage() - method to set the message string.  Note that if the message string is empty,
	 * the getLocalizedMessage() method will build the message using the myMessageCode information.
	 * @param String msg
   */
  public void setMessage(String msg) {
    myMessage = msg;
  }
 
  /**
   * public void setMessage() - set the message with the passed Object context array.
	 * @param String msg - formatable message that will get merged with context
	 * @param Object[] context - object array to provide context
   */
  public void setMessage(String msg, Object[] context ) {
    myMessage = msg;
    myContext = context;
  }

  /**
   * MxLog.setMessage() - set the message with the passed String.
	 * @param String msg - formatable message that will get merged with context
	 * @param String context - String providing the context
   */
  public void setMessage(String msg, String context ) {
    myMessage = msg;
    myContext = new Object[] {context} ;
  }
  
  /**
   * String getMessage() - return the message as it was set.  Note that the contents of
	 * the localized message can be different from what was originally set, especially if
	 * a context is set or if a message code was used to generate the message. Please use
	 * getLocalizedMessage() to return useful information!
   */
 public String getMessage() {
    return myMessage;
  }

  /**
   * public void setMessageCode() - set the messageCode, which logmanager will use to generate an
	 * information-rich message.
	 * @param int messageCode
   */
	public void setMessageCode(int messageCode) {
		myMessageCode = messageCode;
	}

  /**
   * public int getMessageCode() - return the messageCode.
   */
	public int getMessageCode() {
		return myMessageCode;
	}

  /**
   * public addContext() - add a 'String' element to the context array   
   *
   * @param String element
   */
  public void addContext(String element) {
    Object[] newContext;
    
    // Transfer current context into new context
    if (null != myContext) {
      // The array is copied into one a slot longer so the new element goes last, keeping the
      // indexes that earlier {n} placeholders refer to.
      newContext = new Object[myContext.length + 1];
      for (int i=0; i < myContext.length; i++) {
        newContext[i] = myContext[i];
      }
    }
    else {
      newContext = new Object[1];
    }
      
    // Add the new element to the end of new context
    newContext[newContext.length - 1] = element;
    
    myContext = newContext;
  }
  

  /**
   * setContext() - method to set the context that might be used to
   * provide additional information inside the logged message
   *
   * @param Object[] cmsg
   */
  public void setContext(Object[] cmsg) {
    myContext = cmsg;
  }
  
  /**
   * public Object[] getContext() - return the context information.
   */
  public Object[] getContext() {
    return(myContext);
  }

 /**
  * public String toContextMessage - applies the context to the msg and returns the
	* msg with placeholder values inserted
  * @param String msg - formatable message that will get merged with context
  * @param Object[] context - object array to provide context
  */
  public String toContextMessage(String msg, Object[] context) {

    String message;
 
    // Insert the placeholder information into the correct place in the message
    message = MessageFormat.format(msg, context);

    return(message);
  }

  /**
   * public String getLocalizedMessage - apply the context to the msg, if exists, then
	 * return a localized message string
	 *
   * @return String - the localized message or null if no message to return.
   */
  public String getLocalizedMessage() {
  
    String message = getMessage(); 

		// If the message has already been set, then return it merged with any context.
		if ( null != message && null != myContext && myContext.length > 0 && 0 != message.length() && !message.equals("NONE")) {
			message = toContextMessage(message, myContext);
		}
		else if ( null == message || 0 == message.length() || message.equals("NONE")) {
			
			message = null;

			// Use the messageCode to return a localized string
			if (myMessageCode != -1) {
				// The message code is used directly as an index into MESSAGE_KEYS, so a code that
				// is neither -1 nor within that array throws ArrayIndexOutOfBoundsException.
				String messageKey = MxLogMessageCodes.MESSAGE_KEYS[myMessageCode];
    		String messageTmp; 
				new MxLogMsgBundle_t();
		  	messageTmp = MxLogMsgBundle_t.toLocaleMessage(messageKey);
				if ( null != messageTmp &&  messageTmp.length() > 0 ) {
					message = toContextMessage(messageTmp,myContext);
				}
			}
		}
    return(message);
  }

	/**
	 *	cleanup MxLog object pointers
	 */

	public void clear() {

		setLogResult( MxLogResult_t.MX_RESULT_NONE);
		setLogAction(MxLogAction_t.MX_ACTION_NONE );
    myUserName = null;
    
    // We can also clear the string typename pointer
		myTypeName = null; 

		setMessage("NONE");
		
		// An empty array rather than null is used here, so addContext and MessageFormat get a
		// usable, empty argument list.
		myContext = new Object[0];
		// A zero timestamp is formatted as the epoch by toString and cannot be passed back through
		// setTimeStamp(long) while assertions are enabled.
		myTimeStamp = 0;
	}

	public Object clone() {

		MxLog newlog = null;

		// MxLog implements Cloneable, so super.clone() does not throw here; the catch exists only
		// because the checked exception must be handled.
		try {
			// clone this;
			newlog = (MxLog) super.clone();

			newlog.setLogResult(myLogResult);
			// setTimeStamp(long) asserts a non-zero value, so with assertions on, cloning an entry
			// after clear(), which zeroes the timestamp, fails this assert.
			newlog.setTimeStamp(myTimeStamp);
			newlog.setLogCategory(myLogCategory);
			newlog.setLogLevel(myLogLevel);
			newlog.setUserName(myUserName);
			newlog.setLogAction(myLogAction);
			newlog.setLogType(myLogType);
			newlog.setTypeName(myTypeName);
			newlog.setMessage(myMessage);
			// The context array and the user and transaction references are shared with the clone,
			// not copied.
			newlog.setContext(myContext);
		
		} catch (CloneNotSupportedException e) {
			assert(false);
		}
		
		return newlog;
	}

  /**
   * toString - method to return the human-readable string that is associated
   * with this log object.  
	 *
   * @return String - representation of this log object.
   */
  public String toString() {
    
    String userName = "";
    String fullUserName = "";
    String sessionID = "";
    String transactionID = "";
    String logAction;
    String logResult;
    String logType;
    String logCategory;
    String logLevel;
    String message;
		
		MxLogBundle_t entryBundle = new MxLogBundle_t();
    
    // Format the time stamp
    SimpleDateFormat fulldate = MxLog.FULL_DATE_FORMAT;
		// FULL_DATE_FORMAT is one shared SimpleDateFormat, and that class is not thread-safe, so
		// formatting is synchronized on it.
		String stringTimeStamp;
		synchronized (fulldate) {
			stringTimeStamp = fulldate.format(new Date( getTimeStamp() ));
		}


    // If the user is not specified, then use what was passed in
    if (null != myUser) {
      // A set MxUser takes priority over the plain user name. The session and transaction IDs
      // likewise come from the transaction when one is set.
      userName = myUser.getNameString();
      fullUserName = myUser.getFullName();        
    }
    else if (null != myUserName) {
      userName = myUserName;
    }

    if (null != myTransaction) {
      sessionID = Long.toString(myTransaction.getSessionID());
      transactionID = Long.toString(myTransaction.getTransactionID());
    }
    else {
      if (null != mySessionID) 
        sessionID = mySessionID;
      if (null != myTransactionID)
        transactionID = myTransactionID;
    }
    
    // These calls assume all five enums are set. The category-only constructor leaves result,
    // action, type and level null, so toString on such an entry throws NullPointerException.
    logCategory = entryBundle.toLocaleMessage(this.getLogCategory().toString());
    logResult   = entryBundle.toLocaleMessage(this.getLogResult().toString());
    logAction   = entryBundle.toLocaleMessage(this.getLogAction().toString());
    logType     = entryBundle.toLocaleMessage(this.getLogType().toString());
    logLevel    = entryBundle.toLocaleMessage(this.getLogLevel().toString());

    // Put the message together
    StringBuffer finalMsg = new StringBuffer(LOG_ENTRY_KEY);
    finalMsg.append(DELIMITER);
    finalMsg.append(stringTimeStamp);
    finalMsg.append(DELIMITER);
    finalMsg.append(logCategory);
    finalMsg.append(DELIMITER);
    finalMsg.append(logResult);
    finalMsg.append(DELIMITER);
    finalMsg.append(logAction);
    finalMsg.append(DELIMITER);
    finalMsg.append(logType);
    finalMsg.append(DELIMITER);
    // A type name containing a comma, or null after clear(), is appended as it stands, which
    // shifts or alters the header fields.
    finalMsg.append(myTypeName);
    finalMsg.append(DELIMITER);
    finalMsg.append(logLevel);
    finalMsg.append(DELIMITER);
    finalMsg.append(userName);
    finalMsg.append(DELIMITER);
    finalMsg.append(sessionID);
    finalMsg.append(DELIMITER);
    finalMsg.append(transactionID);
    finalMsg.append(DELIMITER);
    if (null != fullUserName)
	    finalMsg.append(fullUserName);
    finalMsg.append(NEWLINE);
    
		// If there is a message
		message  = getLocalizedMessage();		

		// The "NONE" check is repeated because a subclass override, such as the job log, may
		// return text that is not filtered the way this class filters it.
		if ( null != message && message.length() > 0 && !message.equals("NONE")) {
    	finalMsg.append( message );
    	finalMsg.append(NEWLINE);
		}
 
    return(finalMsg.toString());
  }
}
