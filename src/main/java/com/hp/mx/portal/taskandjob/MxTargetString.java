package com.hp.mx.portal.taskandjob;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

// Class MxTargetString --------------------------------------------------
/**
 * The MxTargetString class takes a List of targets and resizes the
 * return String as necessary.
 */
// ---------------------------------------------------------------------------
public class MxTargetString
{
   /**
    * Pass as maxStringLength to disable clipping.
    */
   public static final int NO_MAX_LENGTH = -1;



   private boolean mySafeQuotes = false;



   private int myScreenWidth = 800;



   private int myScreenHeight = 600;



   // Constructor -------------------------------------------------------------
   /**
    * Uses the default screen dimensions of 800x600.
    */
   // -------------------------------------------------------------------------
   public MxTargetString()
   {
   }



   // Constructor -------------------------------------------------------------
   /**
    * Sets the screen dimensions to the passed width and height, with a
    * minimum of 800x600.
    *
    *
    * @param screenWidth Browser screen width.
    * @param screenHeight Browser screen height.
    */
   // -------------------------------------------------------------------------
   public MxTargetString(
      int screenWidth,
      int screenHeight)
   {
      // Sizes below 800x600 are raised to that minimum so the popup position stays on screen.
      if (screenWidth < 800)
         screenWidth = 800;

      if (screenHeight < 600)
         screenHeight = 600;

      myScreenWidth = screenWidth;
      myScreenHeight = screenHeight;
   }



   public void setSafeQuotes(boolean safe)
   {
      mySafeQuotes = safe;
   }



   // buildTargetString -------------------------------------------------------
   /**
    * Takes a List of targets and formats them as a String,
    * clipping long lists as necessary. The target String optionally can
    * contain a hyperlink to show all targets.
    *
    * @param targets A List of targets.
    * @param maxStringLength The maximum length of the target String, or
    *        NO_MAX_LENGTH.
    * @param enableHyperlink Whether a clipped String links to all targets.
    * @return A target String, formatted with commas and clipped as
    *         necessary.
    */
   // -------------------------------------------------------------------------
   public String buildTargetString(
      List targets,
      int maxStringLength,
      boolean enableHyperlink)
   {
      int numTargets = targets.size();
      StringBuffer text = new StringBuffer(200);
      // params holds the same targets URL-encoded and joined by "," with no space, for the popup
      // URL.
      StringBuffer params = new StringBuffer(500);

      // append the target names
      for (int i = 0; i < numTargets; i++)
      {
         text.append(targets.get(i));
         params.append(encodeParam(targets.get(i)));

         if ((i + 1) < numTargets)
         {
            text.append(", ");
            params.append(",");
         }
      }

      // Truncate text if too long.
      if (
         (maxStringLength != MxTargetString.NO_MAX_LENGTH)
         && (text.length() > maxStringLength)
      )
      {
         // Clipping counts characters, so the result can be up to maxStringLength + 3 long. For
         // example, "alpha, beta" with a limit of 8 gives "alpha, b...".
         text = new StringBuffer(text.substring(0, maxStringLength));
         text.append("...");

         // The link is added only when the text was clipped. The visible text is escaped because
         // it sits inside HTML.
         if (enableHyperlink)
         {
            StringBuffer temp = new StringBuffer(1000);
            temp.append("<a href='javascript:void(0)' onClick='");
            temp.append(buildFunction(params));
            temp.append("'>");
            temp.append(escapeHtml(text.toString()));
            temp.append("</a>");
            text = temp;
         }
      }

      return text.toString();
   }



   // encodeParam() -----------------------------------------------------------
   private static String encodeParam(Object value)
   {
      try
      {
         return URLEncoder.encode(String.valueOf(value), "UTF-8");
      }
      catch (UnsupportedEncodingException e)
      {
         // Java always supports UTF-8, so this branch is not reached in practice.
         return "";
      }
   }



   // escapeHtml() ------------------------------------------------------------
   private static String escapeHtml(String value)
   {
      // The extra 16 characters leave room for entity expansion.
      StringBuffer out = new StringBuffer(value.length() + 16);

      for (int i = 0; i < value.length(); i++)
      {
         char c = value.charAt(i);

         switch (c)
         {
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '&': out.append("&amp;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
         }
      }

      return out.toString();
   }



   // buildFunction() ---------------------------------------------------------
   private StringBuffer buildFunction(StringBuffer params)
   {
      final int height = 310;
      final int width = 325;
      // Centres the popup. At 800x600, top = (600 - 310) / 2 = 145 and left = (800 - 325) / 2 =
      // 237.
      final int top = (myScreenHeight - height) / 2;
      final int left = (myScreenWidth - width) / 2;

      StringBuffer func = new StringBuffer(500);
      StringBuffer url = new StringBuffer(300);
      url.append("/mxportal");
      url.append("/taskandjob/queryListSystemNames.jsp?nodes=");
      url.append(params);

      // Safe quotes emit backslash-escaped double quotes, so the function can be embedded in a
      // double-quoted JavaScript string. The onClick attribute itself is single-quoted.
      if (mySafeQuotes)
      {
         func.append("window.open(\\\"");
         func.append(url);
         func.append("\\\", \\\"systemNames\\\", \\\"top=");
         func.append(top);
         func.append(",left=");
         func.append(left);
         func.append(",width=");
         func.append(width);
         func.append(",height=");
         func.append(height);
         func.append("\\\", true);");
      }
      else
      {
         func.append("window.open(\"");
         func.append(url);
         func.append("\", \"systemNames\", \"top=");
         func.append(top);
         func.append(",left=");
         func.append(left);
         func.append(",width=");
         func.append(width);
         func.append(",height=");
         func.append(height);
         func.append("\", true);");
      }

      return func;
   }
}
