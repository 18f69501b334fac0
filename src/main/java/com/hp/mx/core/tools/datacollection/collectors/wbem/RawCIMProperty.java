/*
 * Static helpers that read one named property of a CIM instance and turn its value into a Java int
 * array, an int or a boolean, catching failures so callers get a fallback value instead of an
 * exception. Each method fetches the property, unwraps its CIMValue, casts the inner object to the
 * expected type, and on error logs which step failed before returning the fallback. All three
 * share the static dbg field, whose check levels gate the warnings, the stack traces and the
 * traces of each returned value.
 */
package com.hp.mx.core.tools.datacollection.collectors.wbem;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.List;

import org.snia.wbem.cim.CIMInstance;
import org.snia.wbem.cim.CIMProperty;
import org.snia.wbem.cim.CIMValue;
import org.snia.wbem.cim.UnsignedInt32;

public class RawCIMProperty
{
   /**
    * Shared by every method here, so replacing it changes where all of their warnings and traces
    * go.
    */
   public static DebugSubsystem dbg = DcGlobals.detDbug;

   /**
    * Reads an array property whose elements are UnsignedInt32 and copies each one, in order, as an
    * int. It returns null when the property has no value. For example, a list holding 1, 2, 3
    * gives {1, 2, 3} and the trace text <1, 2, 3>.
    */
   public static int[] intArray ( CIMInstance cimInst, String cimProp_Name )
   {
      // Read once at the start so the loop and the finally block agree on whether the trace text
      // is built and logged.
      boolean  trFinest= dbg.check (40);

      // This call is outside the try, so an exception thrown here reaches the caller instead of
      // the catch below.
      CIMProperty C_Prop   = cimInst.getProperty ( cimProp_Name );
      CIMValue    cimVal   = null;
      List        cimDat   = null;
      int[]       ret1_array = null;
      // Created whenever a value exists, but filled and logged only when trFinest is set.
      StringBuffer tmp    = null;

      try
      {
         cimVal = C_Prop.getValue ( );
         if (null != cimVal)
         {
            tmp = new StringBuffer("<");

            // If this cast fails, cimDat stays null, and the catch uses that to name this step in
            // its warning.
            cimDat = (List) cimVal.getValue ( );

            int     len = cimDat.size ();
            // Index of the last element, where the closing bracket is written instead of a
            // separator.
            int   last1 = len-1;
            ret1_array  = new int[len];
            for (int r1=0; r1<len; r1++)
            {
               // Each element must be an UnsignedInt32; any other type throws and ends the loop.
               ret1_array[r1] = ((UnsignedInt32) cimDat.get(r1)).intValue ( );
               if (trFinest)
               {
                  tmp.append (ret1_array[r1]);
                  if (r1 < last1)
                  {
                     tmp.append(", ");
                  }
                  else
                  {
                     tmp.append(">");
                  }
               }
            }
         }
         else
         if (trFinest)
         {
            // Gives the trace an empty marker when the property has no value.
            tmp = new StringBuffer("<>");
         }
      }
      catch (Exception e)
      {
         if (dbg.check(10))
         {
            dbg.warning ( "   RawCIMProperty.intArray()-- EXCEPTION when handling current CIMProperty=\"{0}\"", new Object[] {C_Prop} );

            // The null checks on cimVal and cimDat show how far the try got, so the warning names
            // the failing step or the unexpected class.
            if (null == cimVal)
               dbg.warning ( "   RawCIMProperty.intArray()-- failed @ cimProp.getValue();");
            else
            if (null == cimDat)
            {
               Object dbgObj = cimVal.getValue ( );
               if (null == dbgObj)
                  dbg.warning ( "   RawCIMProperty.intArray()-- failed @ cimVal.getValue();");
               else
                  dbg.warning ( "   RawCIMProperty.intArray()-- value class=\"{0}\", casted to Vector", new Object[] {dbgObj.getClass().getName ()} );
            }
            else
                  dbg.warning ( "   RawCIMProperty.intArray()-- Vector element class=\"{0}\", casted to UnsignedInt32", new Object[] {(cimDat.get(0)).getClass().getName ()} );
         }  //if dbg.warning

         // The stack trace has its own check level, separate from the warnings above.
         if (dbg.check(5))
            dbg.exception(e);
      }
      finally
      {
         // Runs on success and on failure, so the trace shows whatever is returned, including
         // null.
         if (trFinest)
            dbg.finest ( "   RawCIMProperty.intArray()-- rtn int[]={0} from cimProp=\"{1}\"", new Object[] {tmp, C_Prop} );
      }

      return ret1_array;
   }  //intArray

   /**
    * Reads a single UnsignedInt32 property as an int. It returns -1 when the property has no value
    * or when reading or casting fails, because cimVal2 then keeps its initial value.
    */
   public static int intValue ( CIMInstance cimInst, String cimProp_Name )
   {
      boolean  trWarn  = dbg.check (10);

      CIMProperty C_Prop   = cimInst.getProperty ( cimProp_Name );
      CIMValue    cimVal   = null;
      int         cimVal2  = -1;

      try
      {
         cimVal = C_Prop.getValue ( );
         if (null != cimVal)
            cimVal2 = ((UnsignedInt32) cimVal.getValue ( )).intValue ( );
         else
         if (trWarn)
            dbg.warning ( "   RawCIMProperty.intValue()-- set cimData to -1 due to null cimVal");
      }
      catch (Exception e)
      {
         if (trWarn)
         {
            dbg.warning ( "   RawCIMProperty.intValue()-- EXCEPTION when handling current CIMProperty=\"{0}\"", new Object[] {C_Prop} );

            // Calling cimVal.getValue() again separates a null payload from a payload of the wrong
            // class.
            if (null == cimVal)
               dbg.warning ( "   RawCIMProperty.intValue()-- failed @ cimProp.getValue();");
            else
            if (null == cimVal.getValue ( ))
               dbg.warning ( "   RawCIMProperty.intValue()-- failed @ cimVal.getValue();");
            else
                  dbg.warning ( "   RawCIMProperty.intValue()-- cimData class=\"{0}\", casted to UnsignedInt32", new Object[] {(cimVal.getValue()).getClass().getName ()} );
         }  //if dbg.warning

         if (dbg.check(5))
            dbg.exception(e);
      }
      finally
      {
         boolean  trFinest= dbg.check (40);
         if (trFinest)
            dbg.finest ( "   RawCIMProperty.intValue()-- rtn intValue=<{0}> from cimProp=\"{1}\"", new Object[] {new Integer(cimVal2), C_Prop} );
      }

      return cimVal2;
   }  //intValue

   /**
    * Reads a Boolean property. A missing value gives false, and a failure does too, through the
    * null check on the return.
    */
   public static boolean booleanValue ( CIMInstance cimInst, String cimProp_Name )
   {
      boolean  trWarn  = dbg.check (10);

      CIMProperty C_Prop      = cimInst.getProperty ( cimProp_Name );
      CIMValue    cimVal      = null;
      Boolean     cimVal2     = null;

      try
      {
         cimVal = C_Prop.getValue ( );
         if (null != cimVal)
            cimVal2 = (Boolean) cimVal.getValue ( );
         else
         {
            // Stored as an object so that the trace prints false, not null, in this case.
            cimVal2 = new Boolean(false);
            if (trWarn)
               dbg.warning ( "   RawCIMProperty.booleanValue()-- set cimData to false due to null cimVal");
         }
      }
      catch (Exception e)
      {
         if (trWarn)
         {
            dbg.warning ( "   RawCIMProperty.booleanValue()-- EXCEPTION when handling current CIMProperty=\"{0}\"", new Object[] {C_Prop} );

            if (null == cimVal)
               dbg.warning ( "   RawCIMProperty.booleanValue()-- failed @ cimProp.getValue();");
            else
                  dbg.warning ( "   RawCIMProperty.booleanValue()-- cimData class=\"{0}\", casted to Boolean", new Object[] {(cimVal.getValue()).getClass().getName ()} );
         }  //if dbg.warning

         if (dbg.check(5))
            dbg.exception(e);
      }
      finally
      {
         boolean  trFinest= dbg.check (40);
         if (trFinest)
            dbg.finest ( "   RawCIMProperty.booleanValue()-- rtn booleanValue=<{0}> from cimProp=\"{1}\"", new Object[] {cimVal2, C_Prop} );
      }

      // a failed lookup leaves cimVal2 null; report it as false
      return cimVal2 != null && cimVal2.booleanValue ( );
   }  //booleanValue

}  //class
