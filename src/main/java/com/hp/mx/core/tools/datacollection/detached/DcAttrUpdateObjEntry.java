/*
 * Describes one object update tied to an attribute: a target object name, its attribute, a method
 * name, a handler, an operation, and a parsed data payload. DcAttribute keeps these entries in its
 * updateObjEntries list. clone builds a copy by creating an empty entry and passing each field
 * through the setters.
 */
package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.core.tools.datacollection.dataMapper.ParsedDetachedData;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;

public class DcAttrUpdateObjEntry implements Serializable {

   private String              objName = null;
   private String            objAttrib = null;
   /**
    * No constructor takes this value, so it stays null until setObjAttrData is called.
    */
   private ParsedDetachedData objAttrData = null;
   private String              objMethod = null;
   private String                handler = null;
   private String              operation = null;

   /**
    * Shared by all instances and, being static, not part of the serialized state.
    */
   public static DebugSubsystem dbg = DcGlobals.dcDebug;




   public DcAttrUpdateObjEntry() {}

   public DcAttrUpdateObjEntry(String oName) {
      objName = oName;
   }

   public DcAttrUpdateObjEntry(String oName, String oAttr) {
      objName   = oName;
      objAttrib = oAttr;
   }

   public DcAttrUpdateObjEntry(String oName, String oAttr, String oMeth) {
      objName   = oName;
      objAttrib = oAttr;
      objMethod = oMeth;
      
      // Only the three-argument and five-argument constructors log their arguments, and only when
      // dbg.check passes.
      if (dbg.check(40))
         dbg.finest("    DcAttrUpdateObjEntry({0}, {1}, {2}) created", new Object[] {oName, oAttr, oMeth});
   }

   public DcAttrUpdateObjEntry(String oName, String oAttr, String oMeth, String aHdlr, String op) {
      objName   = oName;
      objAttrib = oAttr;
      objMethod = oMeth;
      handler   = aHdlr;
      operation = op;
      
      if (dbg.check(40))
         dbg.finest("    DcAttrUpdateObjEntry({0}, {1}, {2}, {3}, {4}) created", new Object[] {oName, oAttr, oMeth, aHdlr, op});
   }


   /**
    * Empty body, so no field is reset.
    */
   public void clear() {
   }


   public String getObjName() {
      return objName;
   }
   public void setObjName(String oName) {
      objName = oName;
   }


   public String getObjAttrib() {
      return objAttrib;
   }
   public void setObjAttrib(String oAttr) {
      objAttrib = oAttr;
   }


   public ParsedDetachedData getObjAttrData() {
      return objAttrData;
   }
   public void setObjAttrData(ParsedDetachedData oAttrData) {
      objAttrData = oAttrData;
   }


   public String getObjMethod() {
      return objMethod;
   }
   public void setObjMethod(String oMeth) {
      objMethod = oMeth;
   }


   public String getHandler() {
      return handler;
   }

   public void setHandler(String aHdlr) {  // the handler can only be set through the constructor; the value is ignored
   }


   public String getOperation() {
      return operation;
   }
   public void setOperation(String oper) {
      operation = oper;
   }


   /**
    * Shallow copy: the new entry refers to the same ParsedDetachedData object, so changes made
    * through one entry's payload show in the other. The class does not implement Cloneable and
    * this method does not call super.clone, so it never throws CloneNotSupportedException.
    */
   public Object clone() {
      DcAttrUpdateObjEntry auoe = new DcAttrUpdateObjEntry();
      auoe.setHandler(this.handler);
      auoe.setObjAttrData(this.objAttrData);
      auoe.setObjAttrib(this.objAttrib);
      auoe.setObjMethod(this.objMethod);
      auoe.setObjName(this.objName);
      auoe.setOperation(this.operation);
      return auoe;
   }

} // end-class DcAttrUpdateObjEntry
