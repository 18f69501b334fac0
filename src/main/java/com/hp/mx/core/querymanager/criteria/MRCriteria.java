/*
 * Represents total memory selections as query criteria. The addCriteriaValue overloads turn input
 * strings into RAMRange objects, queue them in the unresolved list and mark the criteria as
 * unresolved. The where builders read RAMRange objects from the criteria value list and translate
 * each one into comparisons on DB_DeviceInfoEx.TotalMemory. setServerSideQueryData supplies the
 * DB_DeviceInfoEx join and the TotalMemory column that those comparisons need. toString shows the
 * ranges or falls back to a fixed placeholder text, which reset restores.
 */
package com.hp.mx.core.querymanager.criteria;

import com.hp.mx.core.querymanager.ColumnDataObject;
import com.hp.mx.core.querymanager.JoinDataObject;
import com.hp.mx.portal.applet.querywizard.criteria.RAMRange;

import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class MRCriteria extends CriteriaDataObject
{
   /**
    * Placeholder that toString returns while no value has been added since construction or since
    * reset.
    */
   protected static String dfString = "Memory range selection"; 
   protected String toStringText = dfString;


   static final long serialVersionUID = -6094118155815131033L;

   public MRCriteria()
   {
      // Marks the criteria as taking numeric input.
      myInputType = CriteriaInputType.NUMERIC;
   }


   public void setServerSideQueryData()
   {
      // The outer join keeps devices that have no DB_DeviceInfoEx row; their TotalMemory is null,
      // and a null value satisfies none of the SQL comparisons built below.
      addJoinDataObject(new JoinDataObject("LEFT OUTER JOIN","DB_DeviceInfoEx",
                          "devices.deviceKey = DB_DeviceInfoEx.deviceKey"));

      addColumnDataObject(new ColumnDataObject( "DB_DeviceInfoEx.TotalMemory",
                                             null,
                                             ColumnDataObject.COL_POSITION_LAST,
                                             110,
                                             true,
                                             null,
                                             "TotalMemory"));
   }


   public String toString()
   {
      // Ranges are joined with a semicolon and a space, so two ranges give first; second. An empty
      // list returns the last built text, which is the placeholder until values are added and
      // again after reset.
      if (!myCriteriaDataValueList.isEmpty())
      {
         int count = myCriteriaDataValueList.size();
         toStringText = new String();
         for (int i = 0; i < count; i++)
         {
            RAMRange sr = (RAMRange)myCriteriaDataValueList.elementAt(i);
            toStringText = toStringText+sr.toString();
            if (i < (count-1)) toStringText = toStringText+"; ";
         }
      }
      return toStringText;
   }


   public void reset()
   {
      super.clearCriteriaDataValueList();
      toStringText = dfString;
   }


   /**
    * Get the server side query where clause for the include operation
    */
   public String getIncludeWhereString(Locale localeToUse)
   {
      StringBuffer sb = new StringBuffer(256);
      boolean isFirst = true;
      int option = 0;

      // All terms are joined by OR inside one pair of parentheses, so a device matches when any
      // range holds.
      Enumeration e = myCriteriaDataValueList.elements();
      sb.append("(");
      while(e.hasMoreElements())
      {
         if (isFirst == false)
         {
            sb.append(" OR ");
         }
         isFirst = false;
         RAMRange sr = (RAMRange) e.nextElement();

         option = sr.getSelectedDataMode();

         if (option == OperationMode.IS_BETWEEN)
         {
            // Both bounds are parsed without trimming, and non-numeric text throws
            // NumberFormatException. For example, 512 and 1024 give
            // (DB_DeviceInfoEx.TotalMemory>=512 AND DB_DeviceInfoEx.TotalMemory<=1024), while 512
            // and 512 give (DB_DeviceInfoEx.TotalMemory=512).
            long fromNum = Long.parseLong(sr.getDBFromText());
            long toNum = Long.parseLong(sr.getDBToText());

            if (fromNum == toNum)
            {
               sb.append("(DB_DeviceInfoEx.TotalMemory=");
               sb.append(fromNum);
               sb.append(")");
            }
            else
            {
               sb.append("(DB_DeviceInfoEx.TotalMemory>=");
               sb.append(fromNum);
               sb.append(" AND DB_DeviceInfoEx.TotalMemory<=");
               sb.append(toNum);
               sb.append(")");
            }
         }
         else if (option == OperationMode.GREATER_THAN)
         {
            sb.append("(DB_DeviceInfoEx.TotalMemory >");
            sb.append(dbNumber(sr.getDBDataText()));
            sb.append(")");
         }
         else if (option == OperationMode.GREATER_THAN_OR_EQUAL_TO)
         {
            sb.append("(DB_DeviceInfoEx.TotalMemory >= ");
            sb.append(dbNumber(sr.getDBDataText()));
            sb.append(")");
         }
         else if (option == OperationMode.LESS_THAN_OR_EQUAL_TO)
         {
            sb.append("(DB_DeviceInfoEx.TotalMemory <= ");
            sb.append(dbNumber(sr.getDBDataText()));
            sb.append(")");
         }
         else if (option == OperationMode.LESS_THAN)
         {
            sb.append("(DB_DeviceInfoEx.TotalMemory < ");
            sb.append(dbNumber(sr.getDBDataText()));
            sb.append(")");
         }
         else if (option == OperationMode.NOT_EQUALS)
         {
            sb.append("(DB_DeviceInfoEx.TotalMemory <> ");
            sb.append(dbNumber(sr.getDBDataText()));
            sb.append(")");
         }
         else
         {
            sb.append("(DB_DeviceInfoEx.TotalMemory = ");
            sb.append(dbNumber(sr.getDBDataText()));
            sb.append(")");
         }
      }
      sb.append(")");
      return sb.toString();
   }


   /**
    * Get the server side query where clause for the exclude operation
    */
   public String getExcludeWhereString(Locale localeToUse)
   {
      Enumeration e = myCriteriaDataValueList.elements();
      StringBuffer sb = new StringBuffer(256);
      int option = 0;
      boolean firstItem = true;
   
      sb.append("( ");
      // Only NOT_EQUALS entries add a comparison, and those comparisons are joined with AND.
      while(e.hasMoreElements())
      {
         if (!firstItem)
         {
            sb.append(" AND ");
         }
         firstItem = false;
         RAMRange d = (RAMRange) e.nextElement();
         option = d.getSelectedDataMode();
         if (option == OperationMode.NOT_EQUALS)
         {
            sb.append("(DB_DeviceInfoEx.TotalMemory <> ");
            sb.append(dbNumber(d.getDBDataText()));
            sb.append(")");
         }
      }
      sb.append(") ");
      return sb.toString();
   }


   /**
    * Trims before parsing, so a padded 512 still gives 512; empty or non-numeric text throws
    * NumberFormatException.
    */
   private static long dbNumber(String text)
   {
      return Long.parseLong(text.trim());
   }


   public void setCriteriaDataValues(Object criteriaData)
   {
      super.setCriteriaDataValues(criteriaData);
   }


   public void addCriteriaValue(String value)
   {
      // Defaults to data mode 16, the same mode that dash ranges receive below.
      addCriteriaValue(value, 16);
   }


   public void addCriteriaValue(String value, OperationMode dataMode)
   {
      // A null mode also falls back to 16.
      int dataModeOption = 16;
      if ( dataMode != null )
      {
         dataModeOption = dataMode.getID();
      }
      addCriteriaValue(value, dataModeOption);
   }

   public void addCriteriaValue(String value, int dataMode)
   {
      if (value != null) //value to add is not null
      {
         String fromRange, toRange;
         RAMRange ramRange;

         // Any dash turns the value into a range of mode 16, whatever mode was passed in. Only the
         // parts before the first and second dash are used; a range with no upper bound, such as
         // "512-", is taken as at least its lower bound.
         if (value.indexOf("-") >= 0)
         {
            // String.split drops trailing empty strings, so 512- yields one element and takes the
            // lower-bound branch, while 512-1024 yields two elements and builds a range from 512
            // to 1024.
            String [] valueList = value.split("-");
            fromRange = valueList[0];
            if (valueList.length < 2)
               ramRange = new RAMRange(fromRange, OperationMode.GREATER_THAN_OR_EQUAL_TO);
            else
            {
               toRange = valueList[1];
               ramRange = new RAMRange(fromRange, toRange, 16);
            }
         }
         else
            ramRange = new RAMRange(value, dataMode);

         // The unresolved list is created on first use, and clearing myResolved marks that the new
         // value still needs resolving.
         if (null == myUnresolvedCriteriaValueList)
         {
            myUnresolvedCriteriaValueList = new Vector<>();
         }

         myUnresolvedCriteriaValueList.add(ramRange);
         myResolved = false;
      }
   }

   public void setOperationModeMap(Locale locale)
   {
      // Takes the range operation map for the given locale from OperationMode.
      myOperationModeMap = OperationMode.getRangeOperationMap(locale);
   }

}
