/*
 * Builds a job-manager exception for a runnable task that lacks details, identified by one of
 * fourteen integer codes. Each constructor passes the code to getDefaultMessage for an English
 * fallback text. It also uses the same code as an index into ourErrorMessageKeys for the message
 * key, so the codes and the array entries must stay in the same order. The string-context
 * constructors also record their strings as message parameters, and the Throwable constructor
 * hands the cause to the superclass.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.core.jobmanager.MxJobManagerException;
import com.hp.mx.exceptions.MxException;

/**
 * The runnable task object that is running lacks sufficient details for the
 * business object layers to execute the task the user desires.
 */
public class MxInvalidRunnableTaskException
   extends MxJobManagerException
{

   /**
    * Codes are positions in ourErrorMessageKeys, so valid values run from 0 to 13, and a new code
    * needs a key appended at the matching index.
    */
   public static final int NULL_TOOL_USER_FIELD  = 0;
   public static final int INVALID_COMMAND_LINE = 1;
   public static final int EMPTY_TARGET_LIST = 2;
   public static final int NULL_TOOL_OBJECT = 3;
   public static final int UNRECOGNIZED_TOOL_TYPE = 4;
   public static final int MISSING_COMMAND_AND_FILE_COPY_PAIR = 5;
   public static final int MISSING_COMMAND_LINE = 6;
   public static final int MISSING_REQUIRED_ARGUMENT = 7;
   public static final int INVALID_PARAMETER = 8;
   public static final int INVALID_PARAMETERIZED_STRING = 9;
   public static final int INVALID_MSA_NODE_NAME = 10;
   public static final int TOOL_FILTERS_FAIL_ON_TARGET_LIST= 11;
   public static final int CANNOT_CREATE_DEFAULT_NAME= 12;
   public static final int FAILED_ENVIRONMENTAL_VARIABLE_BUILD= 13;
   
   /**
    * Entry i is the message key for code i; for example EMPTY_TARGET_LIST (2) selects
    * TASK_EMPTY_TARGET_LIST_MESSAGE.
    */
   public final static String[] ourErrorMessageKeys = {
      "TASK_NULL_USER_FIELD_MESSAGE",
      "TASK_INVALID_COMMAND_LINE_MESSAGE",
      "TASK_EMPTY_TARGET_LIST_MESSAGE",
      "TASK_NULL_TOOL_OBJECT_MESSAGE",
      "TASK_UNRECOGNIZED_TOOL_TYPE_MESSAGE",
      "TASK_MISSING_COMMAND_AND_FILE_COPY_PAIR_MESSAGE",
      "TASK_MISSING_COMMAND_LINE_MESSAGE",
      "TASK_MISSING_REQUIRED_ARGUMENT_EXCEPTION_MESSAGE",
      "TASK_INVALID_TOOL_PARAMETER_MESSAGE",
      "TASK_INVALID_PARAMETERIZED_STRING_MESSAGE",
      "TASK_INVALID_MSA_NODE_NAME_MESSAGE",
      "TASK_TOOL_FILTERS_FAIL_ON_TARGET_LIST",
      "TASK_CANNOT_CREATE_DEFAULT_NAME",
      "TASK_FAILED_ENVIRONMENTAL_VARIABLE_BUILD"
   };
                                       
   public MxInvalidRunnableTaskException(int errorCode)
   {
      // The default text is built with no context and no cause, so this form suits codes whose
      // text needs neither.
      super(getDefaultMessage(errorCode,null,null),
            ourErrorMessageKeys[errorCode]);

   }

   public MxInvalidRunnableTaskException(int errorCode,String context)
   {      
      // The single string becomes a one-element array, used both for the default text and, below,
      // as the message parameter list.
      super(getDefaultMessage(errorCode,new String[] {context},null),
            ourErrorMessageKeys[errorCode]);

      this.setMessageParameterList(new String[] {context});
   }
   
   public MxInvalidRunnableTaskException(int errorCode, String[] context)
   {
      super(getDefaultMessage(errorCode,context, null),
            ourErrorMessageKeys[errorCode]);
      // The same array read for the default text is stored as the message parameters.
      this.setMessageParameterList(context);
   }
   public MxInvalidRunnableTaskException(int errorCode, Throwable e)
   {
      // The cause goes to the superclass as its fourth argument, and no message parameters are set
      // in this form.
      super(getDefaultMessage(errorCode, null, e),
            ourErrorMessageKeys[errorCode], null, e);
   }

   /**
    * Returns the English fallback text for a code, each variant ending with the marker
    * "(default)"; a code matching no case gets a generic text.
    */
   private static String getDefaultMessage(int errorCode, String[] context, Throwable e) {
      StringBuffer messageBuffer = new StringBuffer();

      switch (errorCode) {
         case NULL_TOOL_USER_FIELD:
            messageBuffer.append(
               "The tool user field contains the null value. (default)");
            break;

         case INVALID_COMMAND_LINE:
            messageBuffer.append("The command line generation failed. (default)" );
            break;

         case EMPTY_TARGET_LIST:
            messageBuffer.append("The target list is empty. (default)");
            break;

         case NULL_TOOL_OBJECT:
            messageBuffer.append(
               "The runnable tool's tool object is null. (default)");
            break;

         case UNRECOGNIZED_TOOL_TYPE:
            messageBuffer.append(
                "The system does not recognize this tool type. (default)");
            break;
         case MISSING_COMMAND_AND_FILE_COPY_PAIR: 
            messageBuffer.append(
                "Tool has a null command line and no file copy pairs. (default)");
            break;
         case MISSING_COMMAND_LINE:
            messageBuffer.append(
                "Tool has a null command line. (default)");
            break;
         case MISSING_REQUIRED_ARGUMENT:
            messageBuffer.append("Could not execute tool: ");			
            // This case reads context[0] as the tool name and context[1] as the argument prompt,
            // so it needs an array of at least two strings; for example {"ping", "Host?"} gives
            // "Could not execute tool: ping. No value supplied for required argument with prompt:
            // Host? (default)".
            messageBuffer.append(context[0]); //toolName
            messageBuffer.append(". No value supplied for required argument with prompt: ");
            messageBuffer.append(context[1]); //argument prompt
            messageBuffer.append(" (default)");
            break;
         case INVALID_PARAMETER:
            messageBuffer.append("One of the tool's parameter values is invalid. (default)");
            messageBuffer.append(MxException.LINE_SEPARATOR);
            // Only this case and the other two that append LINE_SEPARATOR add the cause's message;
            // with a null cause the text ends with the separator.
            if(e != null)
               messageBuffer.append(e.getMessage());
            break;
         case INVALID_PARAMETERIZED_STRING:
            messageBuffer.append("One of the tool's parameterized strings failed to expand. (default)");
            messageBuffer.append(MxException.LINE_SEPARATOR);
            if(e != null)
               messageBuffer.append(e.getMessage());
            break;
         case INVALID_MSA_NODE_NAME:
            messageBuffer.append(
                "The execution node name for the MSA tool is not a valid node. (default)");
            break;
         case TOOL_FILTERS_FAIL_ON_TARGET_LIST:
            messageBuffer.append(
                "The tool's include filters failed to match the selected target list. (default)");
            break;
         case CANNOT_CREATE_DEFAULT_NAME:
            messageBuffer.append(
                "The CMS could not create the default internal task name for the runnow task (default)");
            break;
         case FAILED_ENVIRONMENTAL_VARIABLE_BUILD:
            messageBuffer.append("The runnable task did not successfully build its environmental variable list. (default)");
            messageBuffer.append(MxException.LINE_SEPARATOR);
            if(e != null)
               messageBuffer.append(e.getMessage());
            break;
         default:
            messageBuffer.append(
                  "The runnable tool object was invalid (default).");
      }
      return messageBuffer.toString();
   }

}
