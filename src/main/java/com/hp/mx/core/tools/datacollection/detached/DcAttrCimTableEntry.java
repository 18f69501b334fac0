/*
 * Holds one table-and-column target for an attribute, plus optional handler and operation strings,
 * as a serializable value object that DcAttribute collects in its cimTableEntries Vector. Every
 * field starts null and is filled by whichever constructor or setter is used, and no value is
 * checked.
 */
package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

public class DcAttrCimTableEntry implements Serializable {

   private String   cimTableName = null;
   private String     cimTableCol = null;
   private String         handler = null;
   private String       operation = null;

   /**
    * Static, so it is shared by every entry and is not written out when an entry is serialized.
    */
   public static DebugSubsystem dbg = DcGlobals.dcDebug;




   public DcAttrCimTableEntry() {}

   public DcAttrCimTableEntry(String cimTable) {
      this.cimTableName = cimTable;
   }

   public DcAttrCimTableEntry(String cimTable, String column) {
      cimTableName = cimTable;
      cimTableCol  = column;
   }

   public DcAttrCimTableEntry(String cimTable, String column, String aHdlr, String op) {
      cimTableName = cimTable;
      cimTableCol  = column;
      handler      = aHdlr;
      operation    = op;
      
      // The message is formatted only when dbg.check passes; the other constructors log nothing.
      if (dbg.check(40))
         dbg.finest("    DcAttrCimTableEntry({0}, {1}, {2}, {3}) created", new Object[] {cimTable, column, aHdlr, op});
   }

   public DcAttrCimTableEntry(String cimTable, String column, String op) {
      cimTableName = cimTable;
      cimTableCol  = column;
      operation    = op;
   }


   /**
    * Empty body, so calling it leaves every field unchanged.
    */
   public void clear() {
   }


   public String getCimTableName() {
      return cimTableName;
   }
   public void setCimTableName(String name) {
      cimTableName = name;
   }


   public String getCimTableCol() {
      return cimTableCol;
   }
   public void setCimTableCol(String column) {
      cimTableCol = column;
   }


   public String getHandler() {
      return handler;
   }
   public void setHandler(String aHdlr) {
      handler = aHdlr;
   }


   public String getOperation() {
      return operation;
   }
   public void setOperation(String oper) {
      operation = oper;
   }

} // end-class DcAttrCimTableEntry
