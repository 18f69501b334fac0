package com.hp.mx.portal.discovery;

import java.util.List;
import java.util.Vector;

/**
 * This class stores a single message, 
 * which can be either a question or an error, 
 * or a list of options.
 * 
 */
public class AutoDiscoveryUiMessages {

	/**
	 * No messages
	 */
	public static final int MSG_TYPE_NONE = 0;

	/**
	 * Entity is a question
	 */
	public static final int MSG_TYPE_QUESTION = 1;
	
	/**
	 * Entity is an option.
	 */
	public static final int MSG_TYPE_OPTION = 2;
	
	/**
	 * Entity is an error.
	 */
	public static final int MSG_TYPE_ERROR = 3;
	
	/**
	 * Only the field matching the current type is read or written by setMessage and getMessage.
	 */
	private int myMessageType = MSG_TYPE_NONE;
	private String myQuestion = null;
	private String myError = null;
	private List myOptions = new Vector();

	/**
	 * Sets the message type.
	 * @param msgType the message type
	 */
	public void setMessageType( int msgType ) {
		myMessageType = msgType;
	}
	
	/**
	 * Gets the message type.
	 * @return the message type
	 */
	public int getMessageType() {
		return myMessageType;
	}

	/**
	 * Gets the number of messages.
	 * @return	the number of messages
	 */
	public int getNumMessages() {
		int num = 0;
		
		// NONE and unknown types both count as zero messages.
		switch( myMessageType ) { 
			case MSG_TYPE_QUESTION:
			case MSG_TYPE_ERROR:
				num = 1;
				break;
			case MSG_TYPE_OPTION:
				num = myOptions.size();
				break;
			case MSG_TYPE_NONE:		// don't need
		}
		
		return num;
	}

	/**
	 * Gets a specific message.
	 * @param msgType the message type.
	 * @return the message
	 */
	public String getMessage( int msgType ) {
		String msg = null;
		
		switch( myMessageType ) {
			case MSG_TYPE_NONE:
				break;
			case MSG_TYPE_QUESTION:
				msg = myQuestion;
				break;
			case MSG_TYPE_OPTION:
				// Here the argument is used as the option index, not as a type; an out-of-range
				// index throws.
				msg = myOptions.get( msgType ).toString();
				break;
			case MSG_TYPE_ERROR:
				msg = myError;
				break;
		}
		
		return msg;
	}
	
	/**
	 * Gets the default message.
	 * @return the default message
	 */
	public String getMessage() {
		return getMessage( 0 );
	}
	
	/**
	 * Sets the message.
	 * @param someMsg the message
	 */
	public void setMessage( String someMsg ) {
		// Escapes backslashes and quotes first, then flattens newlines; setting the type
		// beforehand is required, otherwise a NONE message is discarded.
		String msg = fixMessage( someMsg );	// generate proper string
		

		msg = stripNewLine(msg); //Remove any new line char from the string.
		
		
		switch( myMessageType ) {
			case MSG_TYPE_NONE:
				break;
			case MSG_TYPE_QUESTION:
				myQuestion = msg;
				break;
			case MSG_TYPE_OPTION:
				myOptions.add( msg );
				break;
			case MSG_TYPE_ERROR:
				myError = msg;
				break;
		}		
	}    
	/**
	 * Remove the \n char from the string.
	 * @param yourString
	 * @return the converted string.
	 */
	public static String stripNewLine(String yourString){
		String newString = new String(yourString);
		//Remove any new line characters from the string so not to break the JavaScript.
		int index = newString.indexOf("\n");
		while(index != -1){
			StringBuffer buf = new StringBuffer(newString.length());
			// Each newline is replaced by a space. "ab\ncd" becomes "ab cd".
			buf.append(newString.substring(0,index));
			buf.append(" ");//because of the way the removal happens we need an extra space
			buf.append(newString.substring(index+1));
			newString = buf.toString();
			index = newString.indexOf("\n");
		}
		return newString;
	}
	/**
	 * Converts certain common characters to JavaScript-safe versions. 
	 * @param yourString the string to convert
	 * @return the converted string
	 */
	public static String fixMessage( String yourString ) {
		if( yourString == null ) {
			return "";
		}
		
		char ch;
		StringBuffer newMsg = new StringBuffer();
		
		int i = 0;
		while( i < yourString.length() ) {
			ch = yourString.charAt( i );
			if( ch == '\\' ) {
				newMsg.append( "\\\\" );
				// A pair of backslashes is treated as one escaped backslash and becomes "\\\\" in
				// the output; a single backslash is doubled. "a\\\\b" and "a\\b" give the same
				// result.
				if( i + 1 < yourString.length() && yourString.charAt(i+1) == '\\' ) {   // double backslash appears as one.
					i+=2;
				}
				else {
					i++;
				}
			}
			else if( ch == '\"' ) {
				newMsg.append( "\\" + "\"" );
				i++;
			}
			else {
				newMsg.append( ch );
				i++;
			}
		}	// end while
		
		return newMsg.toString();
	}

	/**
	 * Clears this list.
	 */
	public void clear() {
		myQuestion = null;
		myError = null;
		myOptions.clear();		
		// The type is reset last so the cleared object reports zero messages.
		myMessageType = MSG_TYPE_NONE;
	}
}
