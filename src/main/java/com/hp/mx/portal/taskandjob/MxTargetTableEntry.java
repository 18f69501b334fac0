/*
 * Turns one target's status record from a job into a row of display strings: host name, status,
 * exit code, an optional files-copied count, and yes/no flags for standard output and standard
 * error. formatTargetTableLine stores the record and flags in fields, then calls the private
 * getTarget methods in column order. Each of these recomputes its value and caches it in a field,
 * so the public getters return the most recently formatted row's values. A null record yields an
 * empty row and leaves the cached values as they were.
 */
package com.hp.mx.portal.taskandjob;

import com.hp.mx.dtf.MxTargetState_t;
import com.hp.mx.dtf.MxTargetStatus;

import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class MxTargetTableEntry
{
   private MxTaskAndJobResourceBundle myRB = null;



   private MxTargetStatus myTargetObject = null;



   private String myName = "";



   private String myStatus = "";



   private String myExitCode = "";



   private int myFileCopyCount = 0;



   private String myHasStdOut = null;



   private String myHasStdErr = null;



   /**
    * Set from each call's filesCopied flag; when true, the row gets an extra files-copied column.
    */
   private boolean myDisplayFilesCopied = false;



   private int myJobFileCopyCount = 0;



   private MxStatus myStatusStr = null;



   /**
    * Passed to the status formatter so status text can include images; changed through showImages.
    */
   private boolean myDisplayImages = true;



   private Locale myLocale = null;



   private static final int NUM_TABLE_COLUMNS = 5;
   private static final int NUM_TABLE_COLUMNS_FILES_COPIED = 6;



   public MxTargetTableEntry(Locale locale)
   {
      myLocale = locale;
      myRB = new MxTaskAndJobResourceBundle(myLocale);
      myStatusStr = new MxStatus(myLocale);
   }



   public void showImages(boolean on)
   {
      myDisplayImages = on;
   }



   public List formatTargetTableLine(
      MxTargetStatus targetObj,
      boolean filesCopied,
      int fileCopyCount)
   {
      List targetInfo = new Vector((myDisplayFilesCopied) ? NUM_TABLE_COLUMNS_FILES_COPIED : NUM_TABLE_COLUMNS);

      if (targetObj != null)
      {
         myTargetObject = targetObj;
         myDisplayFilesCopied = filesCopied;
         myJobFileCopyCount = fileCopyCount;
         targetInfo.add(getTargetName());
         targetInfo.add(getTargetStatus());
         targetInfo.add(getTargetExitCode());

         if (myDisplayFilesCopied)
         {
            // The files-copied column reads copied/total; for example, a target that copied 3 of
            // the job's 5 files shows 3/5.
            targetInfo.add(
               new StringBuffer()
                  .append(getTargetFileCopyCount())
                  .append("/")
                  .append(myJobFileCopyCount)
                  .toString());
         }

         targetInfo.add(getTargetHasStdOut());
         targetInfo.add(getTargetHasStdErr());
      }

      return targetInfo;
   }



   private String getTargetName()
   {
      // Reset first, so a failed lookup leaves an empty name instead of the previous row's name.
      myName = "";

      try
      {
         myName = myTargetObject.getHostname();

         // Shorten long host names to the part before the first period,
         // or to 63 characters.
         if (myName.length() > 63)
         {
            int period = myName.indexOf(".");

            // Names longer than 63 characters are shortened. A 70-character name whose first
            // period is at index 10 becomes the 10 characters before that period. A name with no
            // period, or with its first period after index 63, keeps its first 63 characters.
            if ((period > 63) || (period == -1))
            {
               myName = myName.substring(0, 63);
            }
            else
            {
               myName = myName.substring(0, period);
            }
         }
      }
      catch (Exception e)
      {
      }

      return myName;
   }



   public String getName()
   {
      return myName;
   }



   private String getTargetStatus()
   {
      myStatus = "";

      try
      {
         MxTargetState_t tState = myTargetObject.getState();
         myStatus = myStatusStr.getTargetStatus(tState, myDisplayImages);
      }
      catch (Exception e)
      {
      }

      return myStatus;
   }



   public String getStatus()
   {
      return myStatus;
   }



   private String getTargetExitCode()
   {
      // Skipped targets show the localized not-applicable text; all others show their numeric exit
      // code.
      myExitCode = myRB.getString("NOT_APPLICABLE");

      if (!(myTargetObject.getState().equals(MxTargetState_t.SKIPPED)))
         myExitCode = Integer.toString(myTargetObject.getExitCode());

      return myExitCode;
   }



   public String getExitCode()
   {
      return myExitCode;
   }



   private String getTargetHasStdErr()
   {
      String yes = myRB.getString("YES");
      String no = myRB.getString("NO");
      myHasStdErr = no;

      try
      {
         if (0 < myTargetObject.getOutput().getStdErr().length)
         {
            myHasStdErr = yes;
         }
      }
      catch (Exception e)
      {
      }

      // With no standard-error bytes, non-empty exception text still counts as error output. So a
      // target with empty stderr but some exception text shows yes.
      if (myHasStdErr.equalsIgnoreCase(no))
      {
         final String exText = myTargetObject.getExceptionText();

         if (!((exText == null) || exText.equals("")))
         {
            myHasStdErr = yes;
         }
      }

      return myHasStdErr;
   }



   public String getHasStdErr()
   {
      return myHasStdErr;
   }



   private String getTargetHasStdOut()
   {
      // Standard output counts as present only if it has at least one byte; any failure while
      // reading it leaves the value at no.
      myHasStdOut = myRB.getString("NO");

      try
      {

    	        if (myTargetObject.getOutput().getStdOut().length > 0)
         {
            myHasStdOut = myRB.getString("YES");

         }
      }
      catch (Exception e)
      {
      }

      return myHasStdOut;
   }



   public String getHasStdOut()
   {
      return myHasStdOut;
   }



   private String getTargetFileCopyCount()
   {
      // Reset to 0, so a failed lookup shows 0 rather than the previous row's count.
      myFileCopyCount = 0;

      try
      {
         myFileCopyCount = myTargetObject.getFileCount();
      }
      catch (Exception e)
      {
      }

      return Integer.toString(myFileCopyCount);
   }



   public String getFileCopyCount()
   {
      return Integer.toString(myFileCopyCount);
   }
}
