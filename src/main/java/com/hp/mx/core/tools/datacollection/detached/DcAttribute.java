/*
 * Carries the collection settings for one attribute: its name, owning DcAttribCat and
 * DcIngrAttrSet, key-data, historical and collectHpuxDmi flags, a poll id, preferred protocols,
 * profile names, and the table and object-update entries tied to it. String setters parse
 * configuration text into the boolean and int fields. The add methods grow the entry lists while
 * skipping instances already present, and the copying constructor reuses one attribute's settings
 * under a new name.
 */
package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Vector;

public class DcAttribute implements Serializable {

   public static DebugSubsystem dbg = DcGlobals.dcDebug;

   private String                     attribName = null;
   private DcAttribCat                       cat = null;
   private boolean                       keyData = false;
   /**
    * Defaults to true, so an attribute is historical unless setHistorical turns it off.
    */
   private boolean                    historical = true;
   /**
    * Stays -1 until a poll id is set.
    */
   private int                            pollId = -1;
   /**
    * setPreferredProtocols stores the caller's array itself, not a copy.
    */
   private String[]        preferredProtocols = null;   // null if not prespecified...
   private boolean                 collectHpuxDmi = false;
   /**
    * A Vector with initial capacity 3 that grows by 2. It is created up front, unlike
    * updateObjEntries and dupAttrNames, which stay null until first added to or set.
    */
   private Vector                 cimTableEntries = new Vector(3, 2);
   private ArrayList              updateObjEntries = null;
   private DcIngrAttrSet                     set = null;
   private String                        handler = null;
   private String                      operation = null;

   private ArrayList                dupAttrNames = null;

   private ArrayList             cimomProfiles = null;   // associated cimomProfiles for this attribute, if any; else null...




   public DcAttribute() {}

   public DcAttribute(String aName) {
      attribName = aName;

      if (dbg.check(40))
         dbg.finest("   DcAttribute({0}) created", new Object[] {aName});
   }

   public DcAttribute(String aName, DcAttribCat cat) {
      attribName = aName;
      this.cat   = cat;

      if (dbg.check(40))
         dbg.finest("   DcAttribute({0}, {1}) created", new Object[] {aName, getCatName()});
   }

   public DcAttribute(String aName, DcAttribCat cat, DcIngrAttrSet set) {
      attribName = aName;
      this.cat   = cat;
      this.set   = set;

      if (dbg.check(40))
         dbg.finest("   DcAttribute({0}, {1}) created", new Object[] {aName, getCatName(), getSetName()});
   }

   /**
    * The copy shares the mutable members rather than duplicating them: cimTableEntries,
    * updateObjEntries, dupAttrNames, cimomProfiles and the preferredProtocols array are the very
    * objects held by dcAttr. So addCimTableEntry on either attribute changes both, and dcAttr must
    * be non-null.
    */
   public DcAttribute(String aName, DcAttribute dcAttr) {  // create a new DcAttribute named aName & copy existing attrs from param dcAttr...

      attribName = aName;  // for new DcAttribute...
      cat = dcAttr.getCat();
      cimTableEntries = dcAttr.getCimTableEntries();
      dupAttrNames = dcAttr.getDupAttrNames();
      handler = dcAttr.getHandler();
      historical = dcAttr.getHistorical();
      collectHpuxDmi = dcAttr.getCollectHpuxDmi();
      keyData = dcAttr.getKeyData();
      operation = dcAttr.getOperation();
      pollId = dcAttr.getPollId();
      set = dcAttr.getSet();
      updateObjEntries = dcAttr.getUpdateObjEntries();
      preferredProtocols = dcAttr.getPreferredProtocols();
      cimomProfiles = dcAttr.getCimomProfiles();
   } // end-constructor DcAttribute()


   public void clear() {
   }


   /**
    * Returns null when no category is attached, rather than throwing.
    */
   public String getCatName() {
      if (null != cat) {
         return cat.getName();
      }
      return null;
   }

   public DcAttribCat getCat() {
      return cat;
   }

   public void setCat(DcAttribCat cat) {
      this.cat = cat;
   }

   public String getSetName() {
      if (null != set) {
         return set.getName();
      }
      return null;
   }

   public DcIngrAttrSet getSet() {
      return set;
   }

   /**
    * This overload takes a DcIngrAttrSet and stores it in the set field read by getSet and
    * getSetName, while setCat(DcAttribCat) writes the category.
    */
   public void setCat(DcIngrAttrSet set) {
      this.set = set;
   }


   public String getAttribName() {
      return attribName;
   }

   public String getName() {
      return attribName;
   }


   public void setAttribName(String aName) {
      attribName = aName;
   }

   public void setName(String aName) {
      attribName = aName;
   }


   public boolean getKeyData() {
      return keyData;
   }

   public void setKeyData(boolean key) {
      keyData = key;
   }

   /**
    * Case-sensitive: only the exact text "true" sets the flag, "TRUE" or "yes" clear it, and a
    * null argument throws NullPointerException. The same rule holds for setHistorical(String) and
    * setCollectHpuxDmi(String).
    */
   public void setKeyData(String key) {
      keyData = key.equals("true");
   }

   public boolean getHistorical() {
      return historical;
   }
   
   public void setHistorical(boolean hist) {
      historical = hist;
   }

   public void setHistorical(String hist) {
      historical = hist.equals("true");
   }

   public int getPollId() {
      return pollId;
   }

   public void setPollId(int pId) {
      pollId = pId;
   }

   /**
    * Parses a decimal string, so "12" gives 12, while " 12" or "abc" throws NumberFormatException
    * and leaves pollId unchanged.
    */
   public void setPollId(String pId) {
      Integer Id = new Integer(pId); 
      pollId = Id.intValue();
   }

   public boolean getCollectHpuxDmi() {
      return collectHpuxDmi;
   }
   
   public void setCollectHpuxDmi(boolean doHpuxDmi) {
      collectHpuxDmi = doHpuxDmi;
   }

   public void setCollectHpuxDmi(String s) {
      collectHpuxDmi = s.equals("true");
   }


   public String[] getPreferredProtocols() {
      return preferredProtocols;
   }

   public void setPreferredProtocols(String[] prefProtos) {
      preferredProtocols = prefProtos;
   }


   public Vector getCimTableEntries() {
      return cimTableEntries;
   }

   public void setCimTableEntries(Vector cimTabEntries) {
      cimTableEntries = cimTabEntries;
      
      // Logs the new size only when dbg.check passes and the Vector is non-null; a null is stored
      // without a message.
      if (dbg.check(40) && (null != cimTableEntries)) {
         dbg.finest("   DcAttribute.setCimTableEntries()-- cimTabEntries.size()={0} for DcAttribute {1}", new Object[] {new Integer(cimTableEntries.size()), attribName});
      }
   } // end-method setCimTableEntries()

   public void addCimTableEntry(DcAttrCimTableEntry newEntry) {
      // DcAttrCimTableEntry has no equals of its own, so this rejects only the same instance, and
      // two entries with identical fields are both kept.
      if (cimTableEntries.contains(newEntry)) {
         return;
      }
      cimTableEntries.add(newEntry);
   } // end-method addCimTableEntry()


   public ArrayList getUpdateObjEntries() {
      return updateObjEntries;
   }

   public void setUpdateObjEntries(ArrayList updateObjs) {
      updateObjEntries = updateObjs;
      
      if (dbg.check(40) && (null != updateObjEntries)) {
         dbg.finest("   DcAttribute.setUpdateObjEntries()-- updateObjEntries.size()={0} for DcAttribute {1}", new Object[] {new Integer(updateObjEntries.size()), attribName});
      }
   } // end-method setUpdateObjEntries()

   public void addUpdateObjEntry(DcAttrUpdateObjEntry newEntry) {
      // Created on first use, so getUpdateObjEntries returns null for an attribute that never had
      // an entry added or set.
      if (null == updateObjEntries)
         updateObjEntries = new ArrayList();
      if (updateObjEntries.contains(newEntry)) {
         return;
      }
      updateObjEntries.add(newEntry);
   } // end-method addUpdateObjEntry()


   public void addDupAttrName(String dupAttrName) {
      if (null == dupAttrNames)
         dupAttrNames = new ArrayList();
      // String equality applies here, so a name that differs only in case is stored as a separate
      // entry.
      if (dupAttrNames.contains(dupAttrName)) {
         return;
      }
      dupAttrNames.add(dupAttrName);
   } // end-method addDupAttrName()

   public void setDupAttrNames(ArrayList dupAttrNameList) {
      dupAttrNames = dupAttrNameList;
      
      if (dbg.check(40) && (null != dupAttrNames)) {
         dbg.finest("   DcAttribute.setDupAttrNames()-- dupAttrNames.size()={0} for DcAttribute {1}", new Object[] {new Integer(dupAttrNames.size()), attribName});
      }
   } // end-method setDupAttrNames()

   public ArrayList getDupAttrNames() {
      return dupAttrNames;
   }


   public String getHandler() {
      return handler;
   }

   public void setHandler(String hdlr) {
      handler = hdlr;
   }


   public String getOperation() {
      return operation;
   }

   public void setOperation(String oper) {
      operation = oper;
   }


   /**
    * Lists the names of every attribute in this attribute's set, in the set's list order, and
    * returns null when no set is attached. A fresh list is built on each call, so changing it does
    * not touch the set.
    */
   public ArrayList getCohortsNames() {
      if (null == set) return null;
      ArrayList ingrList = set.getAttribList();
      int count = ingrList.size();
      ArrayList attrNameList = new ArrayList(count);
      for (int i=0; i < count; i++) {
         String attrName = ((DcAttribute)ingrList.get(i)).getAttribName();
         attrNameList.add(attrName);
      }
      return attrNameList;
   }


   public ArrayList getCimomProfiles() {
      return cimomProfiles;
   }

   /**
    * Stores the caller's list itself; null means the attribute has no profiles.
    */
   public void setCimomProfiles(ArrayList cimomProfiles) {
      this.cimomProfiles = cimomProfiles;

      if (dbg.check(40) && (null != cimomProfiles)) {
         dbg.finest("   DcAttribute.setCimomProfiles({0})-- cimomProfiles.length()={1} for DcAttribute {2}", new Object[] {cimomProfiles.toString(), new Integer(cimomProfiles.size()), attribName});
      }
   } // end-method setCimomProfiles()

} // end-class DcAttribute
