/*
 * Reports a syntax error found while parsing a parameterized tool string. The error code indexes
 * two parallel arrays, the English default messages and the localization keys. The constructors
 * pass the column and token text to the superclass as message parameters {0} and {1}, and a column
 * of -1 means no position is known.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.toolmanager.MxToolException;

import java.text.MessageFormat;

public class MxInvalidParamStringException extends MxToolException {
   public static final int STRING_EMPTY = 0;
   public static final int INVALID_TOKEN = 1;
   public static final int MISSING_PARAM_END_TOKEN = 2;
   public static final int MISSING_ATTRIBUTE_END_TOKEN = 3;
   public static final int MISSING_PROPERTY_END_TOKEN = 4;
   public static final int MISSING_REPEAT_END_TOKEN = 5;
   public static final int MISSING_MATCHING_BEGIN_TOKEN = 6;
   public static final int TOKEN_UNALLOWED_IN_CONTEXT = 7;
   public static final int MISSING_TARGET = 8;
   public static final int MISSING_PARAMETER_TOKEN = 9;
   public static final int MISPLACED_RAW_TARGETS_TOKEN = 10;
   public static final int MISSING_RELATIONSHIP_ATTRIBUTE_START_TOKEN = 11;
   public static final int MISSING_RELATIONSHIP_ATTRIBUTE_END_TOKEN = 12;
   public static final int CUSTOM_COMMAND_CANT_ITERATE = 13;
   /**
    * Order must match the error code constants and ourErrorMessageKeys. These are MessageFormat
    * patterns, so the doubled quote in the MISSING_TARGET entry prints as one apostrophe once
    * formatted.
    */
   private static final String[] ourDefaultErrorMessages = new String[]{"The parameterized string is empty. (default)", "Invalid \"{1}\" token found in the parameterized string at column {0}. (default)", "The %| token to end a parameter decor block is missing. (default)", "The %} token to end a node attribute block is missing. (default)", "The %] token to end a tool property block is missing. (default)", "The %) token to end a repeat block is missing. (default)", "The \"{1}\" token at column {0} has no matching begin token in the parameterized string. (default)", "The \"{1}\" token at column {0} is not allowed in this context in the parameterized string. (default)", "The \"{1}\" token at column {0} references a target that doesn''t exist. (default)", "No task parameter token (%1-%9) found inside the parameter block ending at column {0}. (default)", "The %x (found at column {0}) token must preceed all target reference tokens and can only be specified once. (default)", "The %{ token to start the relationship type attribute block is missing. (default)", "The %} token to end the relationship type attribute block is missing. (default)", "Custom command tools do not support tool parameter iterations. (default)"};
   public static final String[] ourErrorMessageKeys = new String[]{"TOOL_STRING_EMPTY_MESSAGE", "TOOL_INVALID_TOKEN_MESSAGE", "TOOL_MISSING_PARAM_END_TOKEN_MESSAGE", "TOOL_MISSING_ATTRIBUTE_END_TOKEN_MESSAGE", "TOOL_MISSING_PROPERTY_END_TOKEN_MESSAGE", "TOOL_MISSING_REPEAT_END_TOKEN_MESSAGE", "TOOL_MISSING_MATCHING_BEGIN_TOKEN_MESSAGE", "TOOL_TOKEN_UNALLOWED_IN_CONTEXT_MESSAGE", "TOOL_MISSING_TARGET_MESSAGE", "TOOL_MISSING_PARAMETER_TOKEN_MESSAGE", "TOOL_MISPLACED_RAW_TARGETS_TOKEN_MESSAGE", "TOOL_MISSING_ATTRIBUTE_START_TOKEN_MESSAGE", "TOOL_MISSING_RELATIONSHIP_ATTRIBUTE_END_TOKEN_MESSAGE", "TOOL_CUSTOM_COMMAND_CANT_ITERATE_MESSAGE"};
   private int myErrorCode;
   /**
    * Every constructor overwrites this; -1 is the value used when no column applies.
    */
   private int myColumn = -1;
   private String myTokenString;


   /**
    * Takes the token's text as stored, without adding a % prefix.
    */
   MxInvalidParamStringException(int errorCode, int column, MxParamStringToken token) {
      super(getDefaultMessage(errorCode, token.myTokenString, column), ourErrorMessageKeys[errorCode], new String[]{String.valueOf(column), token.myTokenString});
      this.myErrorCode = errorCode;
      this.myColumn = column;
      this.myTokenString = token.myTokenString;
   }

   /**
    * The raw token text gets a leading %. For example, INVALID_TOKEN with column 5 and token "q"
    * yields: Invalid "%q" token found in the parameterized string at column 5. (default)
    */
   MxInvalidParamStringException(int errorCode, int column, String token) {
      super(getDefaultMessage(errorCode, "%" + token, column), ourErrorMessageKeys[errorCode], new String[]{String.valueOf(column), "%" + token});
      this.myErrorCode = errorCode;
      this.myColumn = column;
      this.myTokenString = "%" + token;
   }

   MxInvalidParamStringException(int errorCode, int column) {
      this(errorCode, column, "");
   }

   /**
    * With no position the column is -1, and the stored token string is just "%" because the empty
    * token still gets the prefix.
    */
   MxInvalidParamStringException(int errorCode) {
      this(errorCode, -1, "");
   }

   public int getErrorCode() {
      return this.myErrorCode;
   }

   /**
    * Only codes whose default text has placeholders go through MessageFormat. Codes 1, 6, 7 and 8
    * fill {0} with the column and {1} with the token, codes 9 and 10 fill only {0}, and the rest
    * are returned as written. The column is passed as a string so MessageFormat applies no number
    * grouping to it.
    */
   private static String getDefaultMessage(int errCode, String token, int column) {
      String defaultMessage;
      switch(errCode) {
      case INVALID_TOKEN:
      case MISSING_MATCHING_BEGIN_TOKEN:
      case TOKEN_UNALLOWED_IN_CONTEXT:
      case MISSING_TARGET:
         defaultMessage = MessageFormat.format(ourDefaultErrorMessages[errCode], new String[]{Integer.toString(column), token});
         break;
      case MISSING_PARAMETER_TOKEN:
      case MISPLACED_RAW_TARGETS_TOKEN:
         defaultMessage = MessageFormat.format(ourDefaultErrorMessages[errCode], new String[]{Integer.toString(column)});
         break;
      default:
         defaultMessage = ourDefaultErrorMessages[errCode];
      }

      return defaultMessage;
   }
}
