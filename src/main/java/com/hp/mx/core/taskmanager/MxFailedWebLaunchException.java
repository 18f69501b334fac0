/*
 * Signals a failed web launch task. It carries a code from 0 to 2 that picks both a message key
 * from ourErrorMessageKeys and an English default message built by getDefaultMessage. Constructors
 * that take a URL or a parameter array also store it as the message parameter list, and when a
 * cause is given its message is appended to the default text.
 */
package com.hp.mx.core.taskmanager;

import com.hp.mx.exceptions.MxException;

public class MxFailedWebLaunchException extends MxException {
   public static final int LAUNCH_FAILED = 0;
   public static final int LAUNCH_FAILED_WITH_URL = 1;
   public static final int LAUNCH_FAILED_WITH_URL_NO_BROWSER = 2;
   public static final String[] ourErrorMessageKeys = new String[]{"WEB_LAUNCH_FAILED_MESSAGE", "WEB_LAUNCH_FAILED_WITH_URL_MESSAGE", "WEB_LAUNCH_FAILED_WITH_URL_NO_BROWSER_MESSAGE"};
   private static String DEFAULT_ERROR_MESSAGE = "Web launch task failed. (default)";

   public MxFailedWebLaunchException() {
      super(getDefaultMessage(0, (String[])null, (Throwable)null), ourErrorMessageKeys[0], 255);
   }

   public MxFailedWebLaunchException(String launchURL) {
      this(1, launchURL);
   }

   /**
    * code indexes ourErrorMessageKeys directly, so it must be 0, 1 or 2. With code 2 the default
    * message also reads params[1], which only the String[] constructor can supply.
    */
   public MxFailedWebLaunchException(int code, String launchURL) {
      super(getDefaultMessage(code, new String[]{launchURL}, (Throwable)null), ourErrorMessageKeys[code], 255);
      this.setMessageParameterList(new String[]{launchURL});
   }

   public MxFailedWebLaunchException(int code, String[] params) {
      super(getDefaultMessage(code, params, (Throwable)null), ourErrorMessageKeys[code], 255);
      this.setMessageParameterList(params);
   }

   public MxFailedWebLaunchException(int code, String launchURL, Throwable t) {
      super(getDefaultMessage(code, new String[]{launchURL}, t), ourErrorMessageKeys[code], t, 255);
      this.setMessageParameterList(new String[]{launchURL});
   }

   /**
    * Example: code 1 with params {"u"} gives "Web launch task failed on the following URL: u
    * (default)". Codes outside 0 to 2 fall back to the generic text. Code 0 never reads params,
    * which is why the no-argument constructor can pass null.
    */
   private static String getDefaultMessage(int code, String[] params, Throwable t) {
      String defaultMessage;
      switch(code) {
      case 0:
         defaultMessage = DEFAULT_ERROR_MESSAGE;
         break;
      case 1:
         defaultMessage = "Web launch task failed on the following URL: " + params[0] + " (default)";
         break;
      case 2:
         defaultMessage = "Web launch task failed on the following URL: " + LINE_SEPARATOR + params[0] + LINE_SEPARATOR + LINE_SEPARATOR + "Unable to locate a browser command.  Default: " + params[1] + LINE_SEPARATOR + "Please define the BROWSER environment variable with the full browser pathname." + " (default)";
         break;
      default:
         defaultMessage = DEFAULT_ERROR_MESSAGE;
      }

      // The cause's message is placed on a new line after the default text.
      if(null != t) {
         defaultMessage = defaultMessage + LINE_SEPARATOR + t.getMessage();
      }

      return defaultMessage;
   }
}
