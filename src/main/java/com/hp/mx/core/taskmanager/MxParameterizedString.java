package com.hp.mx.core.taskmanager;

import com.hp.mx.soap.v5_0.server.MxpiLogonSession;
import com.hp.mx.soap.v5_0.server.MxpiLogonSessionStore;
import com.hp.mx.utilities.authenticate.MxAuthenticate;
import com.hp.mx.utilities.debug.MxTracer;

import java.io.Serializable;
import java.security.Signature;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.catalina.util.HexUtils;

/**
 * The document model for String values of MXIs that contain Parameterized Strings.
 * Provides 2 kinds of support:
 * <ul>
 * <li>conversion from Parameterized String to raw String.</li>
 * <li>conversion from Parameterized String to Parameterized String for Preview Mode.</li>
 * </ul>
 * This object encapsulates a parameterized String and conversion of the String to a
 * raw String.
 */
public class MxParameterizedString 
	implements Serializable, Cloneable, MxParamStringToken.Values
{
	/** The name of the Class for tracing purposes */
	public static final String TRACER_NAME = "MxParameterizedString";
	
	/** A MxTracer for debugging */
	private static MxTracer DEBUG = new MxTracer(
		(MxParameterizedString.mxParameterizedStringClass != null) ? MxParameterizedString.mxParameterizedStringClass :
		(mxParameterizedStringClass = classForName("com.hp.mx.core.taskmanager.MxParameterizedString")));
	
	/** The initial StringBuffer size for a parameter decoration block. */
	private static final int DEFAULT_PARAM_BUFFER_SIZE = 64;

	/** The raw parameterized string value. */
	private String mySource = "";
	
	/** SOAP logon token has been retrieved -- need to add signature info */
	private boolean myNeedsSignature = false;

	public MxParameterizedString() { }

	/**
	 * Constructs a MxParameterizedString using the source parameterized String.
	 * @param src The source parameterized String value subject to evaluation
	 */
	public MxParameterizedString( String src )
	{
		assert (null != src);
		mySource = src;
	}
	

	/**
	 * Converts a MXI value's raw String value, a parameterized String, to a raw String value
	 * ready for tasking on.
	 * @param facade Provides the data context for interpreting the parameterized String.
	 * @return raw String value with parameter substitutions made
	 */
	public String getExpandedValue( MxParamStringFacade facade ) throws MxInvalidParamStringException
	{
		final String METHOD_NAME = "getExpandedValue(MxParamStringFacade)";
		DEBUG.enter(METHOD_NAME);
		String retString = substituteParameters( facade, new ExpandSubstitute(false), false );
		DEBUG.exit(METHOD_NAME);
		return retString;
	}
	
	public String getExpandedLogValue( MxParamStringFacade facade ) throws MxInvalidParamStringException
	{
		final String METHOD_NAME = "getExpandedLogValue(MxParamStringFacade)";
		DEBUG.enter(METHOD_NAME);
		String retString = substituteParameters( facade, new ExpandSubstitute(false), true );
		DEBUG.exit(METHOD_NAME);
		return retString;
	}
	
	public String getExpandedValue( MxParamStringFacade facade, int target ) throws MxInvalidParamStringException
	{
		final String METHOD_NAME = "getExpandedValue(MxParamStringFacade)";
		DEBUG.enter(METHOD_NAME);
		String retString = substituteParameters( facade, new ExpandSubstitute(false), target, false );
		DEBUG.exit(METHOD_NAME);
		return retString;
	}
	
	public String getExpandedLogValue( MxParamStringFacade facade, int target ) throws MxInvalidParamStringException
	{
		final String METHOD_NAME = "getExpandedValue(MxParamStringFacade)";
		DEBUG.enter(METHOD_NAME);
		String retString = substituteParameters( facade, new ExpandSubstitute(false), target, true );
		DEBUG.exit(METHOD_NAME);
		return retString;
	}
	
	public String getExpandedAndEncodedValue( MxParamStringFacade facade ) throws MxInvalidParamStringException
	{
		final String METHOD_NAME = "getExpandedAndEncodedValue(MxParamStringFacade)";
		DEBUG.enter(METHOD_NAME);
		String retString = substituteParameters( facade, new ExpandSubstitute(true), false );
		DEBUG.exit(METHOD_NAME);
		return retString;
	}
	
	public String previewExpandedValue( MxParamStringFacade facade ) throws MxInvalidParamStringException
	{
		final String METHOD_NAME = "previewExpandedValue(MxParamStringFacade)";
		DEBUG.enter(METHOD_NAME);
		String retString = substituteParameters( facade, new PreviewSubstitute(false), false );
		DEBUG.exit(METHOD_NAME);
		return retString;
	}
	
	
	public String previewExpandedAndEncodedValue( MxParamStringFacade facade ) throws MxInvalidParamStringException
	{
		final String METHOD_NAME = "previewExpandedAndEncodedValue(MxParamStringFacade)";
		DEBUG.enter(METHOD_NAME);
		String retString = substituteParameters( facade, new PreviewSubstitute(true), false );
		DEBUG.exit(METHOD_NAME);
		return retString;
	}
	
	public String checkSyntax( MxParamStringFacade facade )
	{
		final String METHOD_NAME = "checkSyntax(MxParamStringFacade)";
		DEBUG.enter(METHOD_NAME);
		String result = null;
		try
		{
			@SuppressWarnings("unused")
			String ignore = getExpandedValue( facade );
		}
		catch (MxInvalidParamStringException e )
		{
			result = e.getLocalizedMessage();
		}	
		DEBUG.exit(METHOD_NAME);
		return result;
	}
	
	public int length() { return mySource.length(); }

	/**
	 * @return a single character from the MXI value
	 */
	public char charAt(int index ) { return mySource.charAt( index ); }

	/**
	 * @return the trimmed value of the raw String value of the Expression
	 */
	public String trim() { return mySource.trim(); }

	/**
	 * @return raw String value of the expression without substitutions
	 * made.
	 */
	public String toString() { return mySource; }
	 

	public void setString( String src )
	{
		assert (null != src);
		mySource = src;
	}


	
	/*
	 * Expands the parameterized string starting at the first target.
	 */
	private String substituteParameters( MxParamStringFacade facade, NullStringSubstitute subst, boolean bForLogString  ) throws MxInvalidParamStringException
	{
		return substituteParameters( facade, subst, 0, bForLogString );
	}
	
	private String substituteParameters( MxParamStringFacade facade, NullStringSubstitute subst, int preferredTarget, boolean bForLogString  ) throws MxInvalidParamStringException
	{
		final String METHOD_NAME = "substituteParameters(...)";
		DEBUG.enter(METHOD_NAME);

		MxParamStringScanner scanner = new MxParamStringScanner( mySource );
		MxParamStringScanner.TokenValue token = null;
		boolean anyTargetReferenced = false;
		int curTargetIndex = preferredTarget;
		final int BASE_SCANNER_STATE = 0;
		int state = BASE_SCANNER_STATE;
		final int ATTRIBUTE_PARAM_STATE = 4;
		final int REPEAT_PARAM_STATE = 6;
		int prevState = BASE_SCANNER_STATE;
		int saveLength = 0;
		StringBuffer buffer = new StringBuffer( 2*mySource.length() );
		StringBuffer savedBuffer = null;
		boolean isAppLaunchTool = false;
		String toolType = facade.getToolType();
		if ( toolType.equals("APPLAUNCH") )
		{
			isAppLaunchTool = true;
		}
		
		// Go through all of the tokens in the raw String, performing substitutions
		// to build the fully-expanded String
		try 
		{
			while ( scanner.hasMore() )
			{
				token = scanner.scan();
				DEBUG.finer("In parser state " + state + " at position " + token.myPosition + " and just got token " + token.myToken
				       + " value " + token.myValue + " target index " + curTargetIndex + " preferred target " + preferredTarget);
				
				// Do the next substitution...
				// In the base state, we are expecting:
				// 	- the start of a repeating block
				//	- a start of a lookup tag
				//	- a use raw targets
				// 	- a 'next target index'
				//	- a non-repeat parameter
				try
				{
					switch ( state )
					{
					case BASE_SCANNER_STATE :	
						// An end-of-block token here has no matching start.
						if ( isEndOfBlock( token.myToken ) ) 
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_MATCHING_BEGIN_TOKEN,
								token.myPosition, token.myToken );
						}
						else if ( PST_END_OF_STRING == token.myToken )  
						{
							// At end of the string -- the most common case, but unfortunately, also a non-
							// specific break to flush out the overall loop.  A more specific unbalanced
							// attribute/property/repeat is an exception. 
							buffer.append( token.myValue );  // add remaining characters
						}
						else if ( PST_PERCENT == token.myToken )
						{
							buffer.append( token.myValue ) ;
							buffer.append('%');
						}
						else if ( PST_PARAMETER == token.myToken )
						{
							buffer.append( token.myValue );
							String value = facade.getArgumentValue( token.myParamIndex );
							String nullValue = (String.valueOf('%')) + token.myParamIndex;
							if ( (bForLogString) && (facade.isArgPrivate( token.myParamIndex )))
							{
								buffer.append( "******" );
							}
							else
							{
								buffer.append( subst.substNull( value, nullValue ) );
							}
						}
						else if ( PST_USE_RAW_TARGETS == token.myToken )
						{
							buffer.append( token.myValue );
							if ( anyTargetReferenced )
							{
								// Raw targets may not follow a target reference
								throw new MxInvalidParamStringException( 
									MxInvalidParamStringException.MISPLACED_RAW_TARGETS_TOKEN,
									token.myPosition );
							}
							else
							{
								facade.useRawTargets();
								anyTargetReferenced = true;
							}
						}
						else if ( PST_LINK_NAME == token.myToken )
						{
							buffer.append( token.myValue ); 
							String value = facade.getLinkname( curTargetIndex );
							buffer.append( subst.substNull( value, PST_LINK_NAME.myTokenString ) );
							anyTargetReferenced = true; 
						}
						else if ( PST_TARGET_INDEX == token.myToken )
						{
							buffer.append( token.myValue );  // substitute index from loop; could be undefined
							buffer.append( String.valueOf( curTargetIndex ) );
							anyTargetReferenced = true;
						}
						else if ( PST_NEXT_TARGET == token.myToken )
						{
							buffer.append( token.myValue );
							if ( isAppLaunchTool )
							{
								// The application launch tool may only process one target
								throw new MxInvalidParamStringException( 
										MxInvalidParamStringException.CUSTOM_COMMAND_CANT_ITERATE,
										token.myPosition );
							}
							curTargetIndex++;
							anyTargetReferenced = true;
						}
						else if ( PST_ATTRIBUTE_START == token.myToken )
						{
							buffer.append( token.myValue );
							anyTargetReferenced = true;
							prevState = state;
							state = ATTRIBUTE_PARAM_STATE;
						}
						else if ( PST_PROPERTY_START == token.myToken )
						{
							buffer.append( token.myValue );
							prevState = state;
							state = 5;
						}
						else if ( PST_REPEAT_START == token.myToken )
						{
							buffer.append( token.myValue );
							if ( isAppLaunchTool )
							{
								// The application launch tool may only process one target
								throw new MxInvalidParamStringException( 
										MxInvalidParamStringException.CUSTOM_COMMAND_CANT_ITERATE,
										token.myPosition );
							}
							if ( facade.hasTarget(curTargetIndex) )  // start at first target
							{
								// Save position immediately after the repeat start and enter the repeat state.
								// If we need to go around the loop again, we will restore to it and continue
								scanner.savePosition();
								state = REPEAT_PARAM_STATE;
							}
							else // there are no targets -- skip over the repeat sub-expression
							{
								// We will need to restore any newly appended characters.
								saveLength = buffer.length();
								state = 8;  // skip over repeat sub-expression
							}
							anyTargetReferenced = true;
						}
						else if ( PST_PARAM_DECOR == token.myToken )
						{
							buffer.append( token.myValue );
							savedBuffer = buffer;  // collect the decoration block in a new StringBuffer
							buffer = new StringBuffer( DEFAULT_PARAM_BUFFER_SIZE );
							state = 1;
						}
						else if ( PST_SOAP_LOGON_TOKEN == token.myToken )
						{
							buffer.append( token.myValue );
							if ( facade.getSessionUserID() != null )
							{
								String logonToken = getLogonToken( facade );
								buffer.append( subst.substNull( logonToken, PST_SOAP_LOGON_TOKEN.myTokenString ) );
								myNeedsSignature = true;
							}
						}
						else if ( PST_RELATED_NODE == token.myToken )
						{
							buffer.append( token.myValue );
							anyTargetReferenced = true;
							prevState = state;
							state = 9;
						}
						else if ( isAttributeTag( token ) )
						{
							getAttributeTag( facade, subst, token, buffer, curTargetIndex );
						}
						else
						{
							DEBUG.log( "In parser state BASE_SCANNER_STATE and didn't match a token." );												
							assert false;
						}
						break;
						
					// 1 -- in a parameter decoration block. In this state we are expecting one of:
					// 	- task id
					//	- current or executing user
					// 	- CMS host name
					//	- a parameter
					//	- a property
					case 1:  
						if ( isEndOfBlock( token.myToken ) )  
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_MATCHING_BEGIN_TOKEN,
								token.myPosition, token.myToken );
						}						
						else if ( PST_END_OF_STRING == token.myToken )  
						{
							throw new MxInvalidParamStringException( // end-of-string in the middle of a parameter
								 MxInvalidParamStringException.MISSING_PARAM_END_TOKEN ); 
						}
						else if ( PST_PERCENT == token.myToken )
						{
							buffer.append( token.myValue ) ;
							buffer.append('%');
							state = 1;
						}
						else if ( PST_TASK_ID == token.myToken )
						{
							buffer.append( token.myValue );
							String value = facade.getTaskID();
							buffer.append( subst.substNull( value, PST_TASK_ID.myTokenString ) );
							state = 1;
						}
						else if ( PST_CURR_USER == token.myToken )
						{ 
							buffer.append( token.myValue );
							String value = facade.getToolExecutedBy();
							buffer.append( subst.substNull( value, PST_CURR_USER.myTokenString ) );
							state = 1;
						}
						else if ( PST_EXEC_USER == token.myToken )
						{
							buffer.append( token.myValue );
							String value = facade.getRunAsUser();
							buffer.append( subst.substNull( value, PST_EXEC_USER.myTokenString ) );
							state = 1;
						}
						else if ( PST_CMS_HOSTNAME == token.myToken )
						{ 
							buffer.append( token.myValue );
							String value = facade.getCMSHostname();
							buffer.append( subst.substNull( value, PST_CMS_HOSTNAME.myTokenString ) );
							state = 1;
						}
						else if ( PST_PARAMETER == token.myToken )
						{
							// We can only process parameter lookups that return a real value.
							String paramValue = facade.getArgumentValue( token.myParamIndex );
							if ( 0 == paramValue.length() )
							{
								state = 2;  // fail the identifier
							}
							else
							{
								buffer.append( token.myValue );
								String nullValue = (String.valueOf('%')) + token.myParamIndex;
								if ( (bForLogString) && (facade.isArgPrivate( token.myParamIndex )))
								{
									buffer.append( "******" );
								}
								else
								{
									buffer.append( subst.substNull( paramValue, nullValue ) );
								}
								state = 3;
							}
						}
						else if ( PST_PROPERTY_START == token.myToken )
						{
							buffer.append( token.myValue );
							prevState = state;
							state = 5;
						}
						else if ( PST_PARAM_DECOR == token.myToken )
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_PARAMETER_TOKEN,
								token.myPosition );
						}
						else
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.TOKEN_UNALLOWED_IN_CONTEXT,
								token.myPosition, token.myToken );
						}
						break;
						
					// 2 -- the parameter in the decoration block was empty.  Skip to the end
					// of the block and drop it.
					case 2:  
						if ( isEndOfBlock( token.myToken ) )  
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_MATCHING_BEGIN_TOKEN,
								token.myPosition, token.myToken );
						}						
						else if ( PST_END_OF_STRING == token.myToken )
						{
							throw new MxInvalidParamStringException( // end-of-string in the middle of a parameter
									 MxInvalidParamStringException.MISSING_PARAM_END_TOKEN ); 
						}
						else if ( (PST_PERCENT == token.myToken) || (PST_TASK_ID == token.myToken) ||
								(PST_CURR_USER == token.myToken) || (PST_EXEC_USER == token.myToken) ||
								(PST_CMS_HOSTNAME == token.myToken) )
						{
							
							// State unchanged
						}
						else if ( PST_PROPERTY_START == token.myToken )
						{
							prevState = state;
							state = 5;
						}
						else if ( PST_PARAM_DECOR == token.myToken )
						{
							buffer = savedBuffer;
							DEBUG.fine("Setting saved buffer ");
							state = BASE_SCANNER_STATE;
						}
						else
						{
							throw new MxInvalidParamStringException( 
									MxInvalidParamStringException.TOKEN_UNALLOWED_IN_CONTEXT,
									token.myPosition, token.myToken );
						}
						break;
						
					// 3 -- the parameter in the decoration block had a value.  The block is kept
					// and appended to the saved buffer at its end.
					case 3:
						if ( isEndOfBlock( token.myToken ) )  
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_MATCHING_BEGIN_TOKEN,
								token.myPosition, token.myToken );
						}							
						else if ( PST_END_OF_STRING == token.myToken )  
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_PARAM_END_TOKEN ); 
						}
						else if ( PST_PERCENT == token.myToken )
						{
							buffer.append( token.myValue );
							buffer.append('%');
						}
						else if ( PST_TASK_ID == token.myToken )
						{
							buffer.append ( token.myValue );
							String value = facade.getTaskID();
							buffer.append( subst.substNull( value, PST_TASK_ID.myTokenString ) );
						}
						else if ( PST_CURR_USER == token.myToken )
						{ 
							buffer.append( token.myValue );
							String value = facade.getToolExecutedBy();
							buffer.append( subst.substNull( value, PST_CURR_USER.myTokenString ) );
						}
						else if ( PST_EXEC_USER == token.myToken )
						{
							buffer.append( token.myValue );
							String value = facade.getRunAsUser();
							buffer.append( subst.substNull( value, PST_EXEC_USER.myTokenString ) );
						}
						else if ( PST_CMS_HOSTNAME == token.myToken )
						{ 
							buffer.append( token.myValue );
							String value = facade.getCMSHostname();
							buffer.append( subst.substNull( value, PST_CMS_HOSTNAME.myTokenString ) );
						}
						else if ( PST_PROPERTY_START == token.myToken )
						{
							buffer.append( token.myValue );
							prevState = state;
							state = 5;
						}
						else if ( PST_PARAM_DECOR == token.myToken )
						{
							savedBuffer.append( buffer.toString() );
							buffer = savedBuffer;
							buffer.append( token.myValue );
							state = BASE_SCANNER_STATE;
						}
						else
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.TOKEN_UNALLOWED_IN_CONTEXT,
								token.myPosition, token.myToken );
						}
						break;
	
					// 4 -- in attribute value state.
					case ATTRIBUTE_PARAM_STATE: 
						if ( PST_ATTRIBUTE_END == token.myToken )
						{
							String attr = token.myValue;
							String value = facade.getNodeAttributeValue( curTargetIndex, attr );
							buffer.append( subst.substNull( value, PST_ATTRIBUTE_END.myTokenString ) );
							state = prevState;  // restore previous state
						}
						else if ( isEndOfBlock( token.myToken ) )
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_MATCHING_BEGIN_TOKEN,
								token.myPosition, token.myToken );
						}						
						else if ( PST_END_OF_STRING == token.myToken )  
						{ // end-of-string in the middle of an attribute expression
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_ATTRIBUTE_END_TOKEN ); 
						}
						else
						{
							// Can't append anything valid.
							throw new MxInvalidParamStringException(
								MxInvalidParamStringException.TOKEN_UNALLOWED_IN_CONTEXT,
								token.myPosition, token.myToken );
						}
						break;
						
					// 5 -- in the property state
					case 5:
						if (PST_PROPERTY_END == token.myToken)
						{
							state = prevState;  // restore
							String value = facade.getToolPropertyValue( token.myValue );
							buffer.append( subst.substNull( value, PST_PROPERTY_END.myTokenString ) );
						}
						else if ( isEndOfBlock( token.myToken ) )  
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_MATCHING_BEGIN_TOKEN,
								token.myPosition, token.myToken );
						} 
						else if ( PST_END_OF_STRING == token.myToken )  
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_PROPERTY_END_TOKEN ); 
						}
						else
						{
							throw new MxInvalidParamStringException(
								MxInvalidParamStringException.TOKEN_UNALLOWED_IN_CONTEXT,
								token.myPosition, token.myToken );
						}
						break;
						
						// case 6 -- we are in the repeat state.  We may expect:
						// - rptend signaling the repeat-block is complete
						// - percent,
						// - target loop variable
						// - The 'next target token'
						// - an attribute or a property
						// - a related node
						// - or an attribute tag;
					case REPEAT_PARAM_STATE :
						if ( PST_REPEAT_END == token.myToken ) 
						{
							buffer.append( token.myValue );
							curTargetIndex++;
							if ( facade.hasTarget( curTargetIndex ) )  // there is another target?
							{
								scanner.restorePosition();   // true -- restore to just after
							}
							else
							{
								state = BASE_SCANNER_STATE;
							}
						}
						else if ( isEndOfBlock( token.myToken ) )
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_MATCHING_BEGIN_TOKEN,
								token.myPosition, token.myToken );
						}						
						else if ( PST_END_OF_STRING == token.myToken )  
						{ // end-of-string in the middle of a repeat expression
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_REPEAT_END_TOKEN ); 
						}
						else if ( PST_PERCENT == token.myToken )
						{
							buffer.append( token.myValue );
							buffer.append('%');
						}
						else if ( PST_TARGET_INDEX == token.myToken )
						{
							buffer.append( token.myValue );
							buffer.append( String.valueOf(curTargetIndex) );
						}
						else if ( PST_NEXT_TARGET == token.myToken )
						{ 
							buffer.append( token.myValue );
							curTargetIndex++;
							state = 7;
						}
						else if ( PST_ATTRIBUTE_START == token.myToken )
						{
							buffer.append( token.myValue );
							prevState = state;
							state = ATTRIBUTE_PARAM_STATE;
						}
						else if ( PST_PROPERTY_START == token.myToken )
						{
							buffer.append( token.myValue );
							prevState = state;
							state = 5;
						}
						else if ( PST_RELATED_NODE == token.myToken )
						{
							buffer.append( token.myValue );
							prevState = state;
							state = 9;
						}
						else if ( isAttributeTag( token ) )
						{
							getAttributeTag( facade, subst, token, buffer, curTargetIndex );
						}
						else
						{
							throw new MxInvalidParamStringException(
								MxInvalidParamStringException.TOKEN_UNALLOWED_IN_CONTEXT,
								token.myPosition, token.myToken );
						}
						break;
	
					// 7 -- in repeat state after a next target RT. We may expect:
					// - rptend 
					// - target loop variable
					// - an attribute or a property
					// - an attribute tag
					case 7:
						if ( PST_REPEAT_END == token.myToken ) 
						{
							buffer.append( token.myValue );
							if ( facade.hasTarget( curTargetIndex ) )  // we go around the loop again?
							{
								scanner.restorePosition();   // true -- restore to just after
								state = REPEAT_PARAM_STATE;
							}
							else // there are no more targets
							{
								state = BASE_SCANNER_STATE;
							}
						}
						else if ( isEndOfBlock( token.myToken ) )  
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_MATCHING_BEGIN_TOKEN,
								token.myPosition, token.myToken );
						}						
						else if ( PST_END_OF_STRING == token.myToken )  
						{ // end-of-string in the middle of a repeat expression
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_REPEAT_END_TOKEN ); 
						}
						else if ( PST_PERCENT == token.myToken )
						{
							buffer.append( token.myValue );
							buffer.append('%');
						}
						else if ( PST_TARGET_INDEX == token.myToken )
						{
							buffer.append( token.myValue );
							buffer.append( String.valueOf(curTargetIndex) );
						}
						else if ( PST_ATTRIBUTE_START == token.myToken )
						{
							buffer.append( token.myValue );
							prevState = state;
							state = ATTRIBUTE_PARAM_STATE;
						}
						else if ( PST_PROPERTY_START == token.myToken )
						{
							buffer.append( token.myValue );
							prevState = state;
							state = 5;
						}
						else if ( isAttributeTag( token ) )
						{
							getAttributeTag( facade, subst, token, buffer, curTargetIndex );
						}
						else
						{
							// This test is specific to the next target state
							throw new MxInvalidParamStringException(
									MxInvalidParamStringException.TOKEN_UNALLOWED_IN_CONTEXT,
									token.myPosition, token.myToken );
						}
						break;
						
					// 8 -- skip until encountering a repeat end
					// token.  Any nested repeat-starts detected should cause a failure exit.
					case 8:
						if ( PST_REPEAT_END == token.myToken )
						{
							DEBUG.fine("Repeat end restore length " + saveLength ); 
							buffer.setLength( saveLength );
							state = BASE_SCANNER_STATE;							
						}
						else if ( PST_ATTRIBUTE_START == token.myToken )
						{
							prevState = state;
							state = ATTRIBUTE_PARAM_STATE;
						}
						else if ( PST_PROPERTY_START == token.myToken )
						{
							prevState = state;
							state = 5;
						}
						else if (PST_END_OF_STRING == token.myToken )
						{
							throw new MxInvalidParamStringException( 
								MxInvalidParamStringException.MISSING_REPEAT_END_TOKEN ); 
						}
						else if ( PST_PARAMETER == token.myToken ||
								PST_USE_RAW_TARGETS == token.myToken	||
								PST_REPEAT_START == token.myToken		||
								PST_PARAM_DECOR	== token.myToken )
						{
							throw new MxInvalidParamStringException(
									MxInvalidParamStringException.TOKEN_UNALLOWED_IN_CONTEXT,
									token.myPosition, token.myToken );
						}
						break;
						
					// Related Node Parameter is active, but haven't seen the '(' yet
					case 9:
						if ( PST_ATTRIBUTE_START == token.myToken )
						{
							state = 10;
						}
						else if ( PST_END_OF_STRING == token.myToken )
						{
							throw new MxInvalidParamStringException( 
									MxInvalidParamStringException.MISSING_RELATIONSHIP_ATTRIBUTE_START_TOKEN );
						}
						else if ( PST_PARAMETER == token.myToken ||
								PST_USE_RAW_TARGETS == token.myToken ||
								PST_REPEAT_START == token.myToken ||
								PST_PARAM_DECOR == token.myToken ||
								PST_PROPERTY_START == token.myToken )
						{
							throw new MxInvalidParamStringException( 
									MxInvalidParamStringException.TOKEN_UNALLOWED_IN_CONTEXT,
									token.myPosition, token.myToken );							
						}
						break;
						
					// Related Node Parameter is active, after getting seeing the '('
					case 10:
						if ( PST_ATTRIBUTE_END == token.myToken )
						{
							String attr = token.myValue;
							StringTokenizer strtok = new StringTokenizer( attr, "." );
							String relType = strtok.nextToken();
							// Checking Node.* returns Node.HostNameAndIp()
							if ( strtok.countTokens() == 1 )
							{
								String altAttribute = strtok.nextToken(); 
								Set relatedNodes = facade.getRelatedNodes( curTargetIndex, relType );
								try 
								{
									processRelatedNodesAttributes( relatedNodes, altAttribute, buffer, facade, subst );
								}
								catch (MxInvalidParamStringException ex)
								{
									throw new MxInvalidParamStringException(
										MxInvalidParamStringException.TOKEN_UNALLOWED_IN_CONTEXT, 
										token.myPosition, token.myToken );									
								}
							}
							else
							{
								String value = facade.getRelatedNodeHostNameAndIpValue( 
										curTargetIndex, relType );
								buffer.append( subst.substNull( value, PST_ATTRIBUTE_END.myTokenString ) );
							}
							state = prevState;  // restore previous state
						}
						else if ( PST_END_OF_STRING == token.myToken )
						{
							throw new MxInvalidParamStringException( 
									MxInvalidParamStringException.MISSING_RELATIONSHIP_ATTRIBUTE_END_TOKEN );
						}
						else
						{
							throw new MxInvalidParamStringException( 
									MxInvalidParamStringException.TOKEN_UNALLOWED_IN_CONTEXT, token.myPosition, token.myToken );
						}						
						break;
						
					default : // should never happen!
						DEBUG.log("Somehow ended up in an unsupported state = " + state );
						assert false;
						break;
					}
				}
				catch ( IndexOutOfBoundsException e ) 
				{
					DEBUG.exception( e );
					throw new MxInvalidParamStringException( 
							MxInvalidParamStringException.MISSING_TARGET,
							token.myPosition, token.myToken );
				}
			}
		} 
		catch ( MxInvalidParamStringException e )
		{
			DEBUG.exception(e);
			throw e;  // regurgitate
		}
		catch ( Exception ex )
		{
			DEBUG.panic( ex );
			throw new MxInvalidParamStringException( 
					MxInvalidParamStringException.INVALID_TOKEN, token.myPosition ); 
		}
		finally
		{
			if ( myNeedsSignature )
			{
				signBuffer( buffer );
				myNeedsSignature = false;
			}
			facade.reset();
		    DEBUG.exit(METHOD_NAME);
		}
		
		return buffer.toString();
	}
	
	/*
	 * Appends a CMS signature to the given URL string.
	 */
	public static String signURLString( String url )
	{
		StringBuffer buffer = new StringBuffer( url );
		signBuffer( buffer );
		
		return buffer.toString();
	}
	
	/**
	 *  Signs the contents of the buffer.  It must not contain any unexpanded
	 *  tags or the signature will be invalid.
	 *  @param buffer an active StringBuffer. On input the buffer is considered 
	 *  	unsigned, and output the buffer is appended with a CMS signature.
	 */
	private static void signBuffer( StringBuffer buffer )
	{
		Signature sig = MxAuthenticate.getSignCMS();
		try
		{
			sig.update( buffer.toString().getBytes() );
			buffer.append( "&_sig=" );
			buffer.append( HexUtils.convert( sig.sign() )  );
		}
		catch ( SignatureException e )
		{
			assert false;
		}
	}

		
	
	/*
	 * Returns true for the tokens resolved by getAttributeTag, other than an attribute end.
	 */
	private boolean isAttributeTag( MxParamStringScanner.TokenValue token )
	{
		boolean result = true;
		
		if ( PST_TASK_ID == token.myToken ||
			PST_CURR_USER == token.myToken ||
			PST_EXEC_USER == token.myToken ||
			PST_CMS_HOSTNAME == token.myToken ||
			PST_TARGET_NAME == token.myToken  ||
			PST_TARGET_GUID == token.myToken ||
			PST_IP_ADDRESS	== token.myToken ||
			PST_WMI_PROXY_ADDR == token.myToken ||
			PST_HOSTNAME == token.myToken  ||
			PST_TYPE == token.myToken ||
			PST_SUBTYPE == token.myToken )
		{
			// continue -- this is an attribute tag.
		} 
		else
		{
			result = false;
		}
		return result;
	}

	private void getAttributeTag(MxParamStringFacade facade, NullStringSubstitute subst,
			MxParamStringScanner.TokenValue token, StringBuffer buffer, int targetIndex 
		) throws MxInvalidParamStringException
	{
		if ( PST_TASK_ID == token.myToken )
		{
			buffer.append( token.myValue );
			String value = facade.getTaskID();
			buffer.append( subst.substNull( value, PST_TASK_ID.myTokenString ) );
		}
		else if ( PST_CURR_USER == token.myToken )
		{ 
			buffer.append( token.myValue );
			String value = facade.getToolExecutedBy();
			buffer.append( subst.substNull( value, PST_CURR_USER.myTokenString ) );
		}
		else if ( PST_EXEC_USER == token.myToken )
		{
			buffer.append( token.myValue );
			String value = facade.getRunAsUser();
			buffer.append( subst.substNull( value, PST_EXEC_USER.myTokenString ) );
		}
		else if ( PST_CMS_HOSTNAME == token.myToken )
		{ 
			buffer.append( token.myValue );
			String value = facade.getCMSHostname();
			buffer.append( subst.substNull( value, PST_CMS_HOSTNAME.myTokenString ) );
		}
		else if ( PST_TARGET_NAME == token.myToken  )
		{ 
			buffer.append( token.myValue );
			String value = facade.getTargetName(targetIndex);
			buffer.append( subst.substNull( value, PST_TARGET_NAME.myTokenString ) );
		}
		else if ( PST_TARGET_GUID == token.myToken )
		{
			buffer.append( token.myValue );
			String value = facade.getGUID(targetIndex);
			buffer.append( subst.substNull( value, PST_TARGET_GUID.myTokenString ) );
		}
		else if ( PST_IP_ADDRESS	== token.myToken )
		{
			buffer.append( token.myValue );
			String value = facade.getIPAddress(targetIndex);
			buffer.append( subst.substNull( value, PST_IP_ADDRESS.myTokenString ) );
		}
		else if ( PST_WMI_PROXY_ADDR == token.myToken )
		{ 
			buffer.append( token.myValue );
			String value = facade.getWmiProxyIPAddress(targetIndex);
			buffer.append( subst.substNull( value, PST_WMI_PROXY_ADDR.myTokenString ) );
		}
		else if ( PST_HOSTNAME == token.myToken )
		{
			buffer.append( token.myValue );
			String value = facade.getHostname(targetIndex);
			buffer.append( subst.substNull( value, PST_HOSTNAME.myTokenString ) );
		}
		else if ( PST_TYPE == token.myToken )
		{
			buffer.append( token.myValue );
			String value = facade.getType(targetIndex);
			buffer.append( subst.substNull( value, PST_TYPE.myTokenString ) );
		}
		else if ( PST_SUBTYPE == token.myToken )
		{
			buffer.append( token.myValue );
			String value = facade.getSubtype(targetIndex);
			buffer.append( subst.substNull( value, PST_SUBTYPE.myTokenString ) );
		}
		else if ( PST_ATTRIBUTE_END == token.myToken )
		{
			// Try to retrieve the actual attribute value.
			String attr = token.myValue;
			String value = facade.getNodeAttributeValue( targetIndex, attr );
			buffer.append( subst.substNull( value, PST_ATTRIBUTE_END.myTokenString ) );
		}
		else
		{
			throw new MxInvalidParamStringException(
					MxInvalidParamStringException.TOKEN_UNALLOWED_IN_CONTEXT,
					token.myPosition, token.myToken );
		}
	}
	
	/**
	 * @param relatedNodes - the related nodes whose attribute values are appended
	 * @param altAttrib - alternate attribute parameter passed into relatedParam
	 */
	public void processRelatedNodesAttributes( Set relatedNodes, String altAttrib, 
			StringBuffer buffer, MxParamStringFacade facade, NullStringSubstitute subst
		) throws MxInvalidParamStringException
	{
		// Set up a new facade each time we process RelatedNodes, whose targets
		// are the related nodes.
		MxParamStringFacade relatedNodesFacade = (MxParamStringFacade) facade.clone();
		relatedNodesFacade.setTargets( new ArrayList( relatedNodes ) );
		
		if ( altAttrib.length() == 1 ) 
		{
			// single-character attribute tag
			altAttrib = (new StringBuffer()).append("%").append(altAttrib).toString(); 
		}
		else
			altAttrib = (new StringBuffer()).append(altAttrib).append("%}").toString(); 
		
		MxParamStringScanner scanner = new MxParamStringScanner( altAttrib );
		MxParamStringScanner.TokenValue token = null;

		token = scanner.scan();   // get the attribute
		Iterator iter = relatedNodes.iterator();
		int i=0;
		// Iterate through each node in the set & get its value
		while(iter.hasNext())
		{
			iter.next();
			getAttributeTag( relatedNodesFacade, subst, token, buffer, i++ );
			if (buffer.charAt(buffer.length()-1) != ',') buffer.append(",");
		}
		// Delete the trailing comma
		if ( i > 0 )
			buffer.delete( buffer.length()-1 , buffer.length() );
	
	
	}


	
	/**
	 * Retrieves a logon token for the session user of the facade.
	 * @param facade containing the user name, tool revision information for
	 * which to get the logon token.
	 * @return a logon token for the tool runner
	 */
	private static String getLogonToken( MxParamStringFacade facade )
	{
		String userName = facade.getSessionUserID().getObjectName().toString();
		String toolRevision = facade.getToolRevision();
		return getLogonToken( userName, toolRevision );
	}

	public static String getLogonToken( String userName, String toolRevision ) 
	{
		String logonToken;
		
		if (toolRevision.startsWith("5.0"))
		{
			MxpiLogonSessionStore logonSessionStore = MxpiLogonSessionStore.getStore();
			MxpiLogonSession logonSession = logonSessionStore.addLogonSession( userName );
			logonToken = logonSession.getLogonToken();
		}
		else if (toolRevision.startsWith("4.2"))
		{
			com.hp.mx.soap.v4_2.server.MxpiLogonSessionStore logonSessionStore = com.hp.mx.soap.v4_2.server.MxpiLogonSessionStore.getStore();
			com.hp.mx.soap.v4_2.server.MxpiLogonSession logonSession = logonSessionStore.addLogonSession( userName );
			logonToken = logonSession.getLogonToken();
		}
		else if (toolRevision.startsWith("4.1"))
		{
			com.hp.mx.soap.v4_1.server.MxpiLogonSessionStore logonSessionStore = com.hp.mx.soap.v4_1.server.MxpiLogonSessionStore.getStore();
			com.hp.mx.soap.v4_1.server.MxpiLogonSession logonSession = logonSessionStore.addLogonSession( userName );
			logonToken = logonSession.getLogonToken();
		}
		else
		{
			com.hp.mx.soap.server.MxpiLogonSessionStore logonSessionStore = com.hp.mx.soap.server.MxpiLogonSessionStore.getStore();
			com.hp.mx.soap.server.MxpiLogonSession logonSession = logonSessionStore.addLogonSession( userName );
			logonToken = logonSession.getLogonToken();
		}
		
		return logonToken;
	}

	
	/**
	 * @return true if the token ends a repeat, attribute or property block.
	 */
	private boolean isEndOfBlock( MxParamStringToken token )
	{
		boolean result = false;
		
		if ( ( PST_REPEAT_END == token) || ( PST_ATTRIBUTE_END == token ) ||
				( PST_PROPERTY_END == token) )
			result = true;
		
		return result;
	}


	/**
	 * Interface used to perform different substitutions when null data strings are
	 * encountered. 
	 */
	private interface NullStringSubstitute
	{	
		public String substNull( String value, String nullSubstitute );
	}
	
	
	/**
	 * Returns a non-null string by returning the same string back to the caller
	 * or provides a null substitution string for the caller to use.
	 */
	private static class PreviewSubstitute implements NullStringSubstitute
	{
		boolean myEncode;
		
		public PreviewSubstitute( boolean encode ) { myEncode = encode; }
		
		/**
		 * @see com.hp.mx.core.taskmanager.MxParameterizedString.NullStringSubstitute#substNull(java.lang.String, java.lang.String)
		 */
		public String substNull( String value, String nullSubstitute )
		{
			String result;
			
			if ( null == value )
				result = nullSubstitute;
			else
			{
				if ( myEncode )
					result = encodeSpecialChars( value );
				else
					result = value;
			}
			return result;
		}
	}
	
	
	/**
	 * Subtitutes an empty string for null.
	 */
	private static class ExpandSubstitute implements NullStringSubstitute
	{
		boolean myEncode;
		
		public ExpandSubstitute( boolean encode ) { myEncode = encode; }
		
		/**
		 * @see com.hp.mx.core.taskmanager.MxParameterizedString.NullStringSubstitute#substNull(java.lang.String, java.lang.String)
		 */
		public String substNull( String value, String nullSubstitute )
		{
			String result;
			
			if ( null == value )
				result = "";
			else
			{
				if ( myEncode )
					result = encodeSpecialChars( value );
				else
					result = value;
			}
			return result;
		}
	}
	
	private static String encodeSpecialChars( String src ) 
	{
		final String METHOD_NAME = "encodeSpecialChars(String)";
		DEBUG.enter(METHOD_NAME);
		final int RADIX = 16;
		int srcIndex = 0;
		StringBuffer dest = new StringBuffer( src.length() );
		
		char charAt;
		while ( ( srcIndex < src.length() ) && ((charAt=src.charAt(srcIndex++)) != '\u0000') )
		{
			
			switch( charAt )
			{
			case( '+' ) :
			case( '=' ) :
			case( '&' ) :  // encode these reserved on the HTTP line
			case( '#' ) : 
			case( '%' ) :
			case ( ' ') :
				dest.append('%');
				
				dest.append( Integer.toHexString(charAt).toUpperCase() );
				break;
			default:
				dest.append( charAt );
			}
		}
		
		DEBUG.exit(METHOD_NAME);

		return dest.toString();
	}

	
	
	// --------------------------------------------------------------------
	// 						EQUAL   &   HASH-ABILITY
	// --------------------------------------------------------------------	

	/**
     * Determines whether the contents of another MxParameterizedString are 
     * equal in value to this instance.  This method is an alias for equals.
     * @param obj candidate to be compared to this MxParameterizedString
     * @return <b>true</b> if the <i>obj</i> has the same value.
     */
    public boolean isEquivalent( Object obj )
    {
    	return equals(obj);
    }
	
	/**
	 * Determines whether the contents of another MxParameterizedString are 
	 * equal in value to this instance.  Two Expressions are considered 
	 * equivalent if they have the String.
	 * This method is called during Object.equals to search Collection classes.
	 * @param obj candidate to be compared to this MxParameterizedString
	 * @return <b>true</b> if the Expression is equivalent to the MxParameterizedString 
	 */
	public boolean equals( Object obj )
	{
    	final String METHOD_NAME = "isEquivalent(Object)";
    	DEBUG.enter(METHOD_NAME);
    	
    	boolean result = false;
    	if ( this == obj ) 
    	{
	    	result = true;  // trivial accept for object equality
	    }
	    else
	    {
	        // Okay, do the hard work and compare the underlying MXIs....
	    	MxParameterizedString other = (MxParameterizedString) obj;
	    	result = toString().equals( other.toString() );
		} 
	    DEBUG.exit(METHOD_NAME);
	    return result;
	    	
	}

    public int hashCode() 
    {
    	return toString().hashCode();
    }    

    public Object clone()
    {
        Object copy = null;
        try
        {
            copy = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
        	// Ignore -- will return null below
        }
        return copy;
    }
    
	// ------------------------------------------------------------------------
	// 							MISCELLANEOUS 
	// ------------------------------------------------------------------------
	
	/** Cached Class of this type, used to create the tracer. */
	static Class mxParameterizedStringClass;
	/**
	 * Loads a named class and returns it.
	 * <p><b>Notes:</b> Implementation uses Class.forName() but translates any
	 * ClassNotFoundException to a NoClassDefFoundError.
	 * @param className The fully qualified class name to load
	 * @return the requested Class
	 */
	static Class classForName( String className )
	{
		try
		{
			return Class.forName( className );		  
		}
		catch( ClassNotFoundException e )
		{
			throw new NoClassDefFoundError( e.getMessage() );
		}		 
	}	

}
