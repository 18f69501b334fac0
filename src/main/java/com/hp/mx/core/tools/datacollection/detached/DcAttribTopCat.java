/*
 * Indexes the DcAttribute objects of one top category in three maps: by profile name, by profile
 * name for historical collection, and by preferred protocol. appendCimomProfAttrLists adds one
 * attribute to every list it belongs to and skips duplicates, and the getters hand back the live
 * lists, key sets and sizes. The class also keeps a list of DcAttribCat objects, which is created
 * on the first addAttribCat.
 */
package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class DcAttribTopCat implements Serializable {

   public static DebugSubsystem dbg = DcGlobals.dcDebug;

   private String topCatName = null;

   /**
    * Null until addAttribCat runs, so getAttribCatList returns null for a top category with no
    * categories.
    */
   private ArrayList     catList;
   /**
    * The historical map below uses the same keys, but an attribute lands there only when appended
    * with hist true. While lists change only through appendCimomProfAttrLists, each historical
    * list therefore holds a subset of the matching list here.
    */
   private HashMap cimomProfAttrMap = new HashMap(8);   // key=cimomProfile String; value=ArrayList of DcAttribute-s...
   private HashMap cimomProfHistAttrMap = new HashMap(8);   // key=cimomProfile String; value=ArrayList of DcAttribute-s...
   /**
    * Not split by hist: protocol lists receive the attribute whether or not it is historical.
    */
   private HashMap preferredProtoAttrMap = new HashMap(5);   // key=preferredProtocol String; value=ArrayList of DcAttribute-s...
   public static final   String   EMPTY_STR = "";



   public DcAttribTopCat() {}

   public DcAttribTopCat(String aName) {
      topCatName = aName;
   }


   public void clear() {
   }


   public String getName() {
      return topCatName;
   }

   public void setName(String aName) {
      topCatName = aName;
   }


   public ArrayList getAttribCatList() {
      return catList;
   }

   public void addAttribCat(DcAttribCat cat) {
      if (null == catList)
         catList = new ArrayList();
      catList.add(cat);
   }

   /**
    * Example: attr A with hist true, hpuxdmi false, prefProtos {"p1"} and cimomProfiles ["Linux"]
    * ends in cimomProfAttrMap["Linux"]=[A] (a new list of capacity 350),
    * cimomProfHistAttrMap["Linux"]=[A] and preferredProtoAttrMap["p1"]=[A]. Repeating the call
    * adds nothing and warns only when dbg.check(10) passes. A null prefProtos, or a null or empty
    * cimomProfiles, skips that part.
    */
   public void appendCimomProfAttrLists(DcAttribute attr, boolean hist, boolean hpuxdmi, String[] prefProtos, ArrayList cimomProfiles) {

      ArrayList al = null;
      String cimomProfile = null;
      boolean trWarn = dbg.check(10);

      // The "hpuxdmi" key gets a list of capacity 350 made here, not one from
      // createCimomProfileAttrList. If cimomProfiles also names "hpuxdmi", the loop below finds
      // attr already present and only warns.
      if (hpuxdmi) {
         cimomProfile = "hpuxdmi";
         al = (ArrayList)cimomProfAttrMap.get(cimomProfile);
         if (null == al) {
            al = new ArrayList(350);
            al.add(attr);
            cimomProfAttrMap.put(cimomProfile, al);
         }
         else if (al.contains(attr)) {
            if (trWarn) dbg.warning("   DcAttribTopCat.appendCimomProfAttrLists()-- {0} already in cimomProfileAttrList<hpuxdmi>={1}", new Object[] {attr, al});
         } else {
            al.add(attr);
         }

         if (hist) {
            al = (ArrayList)cimomProfHistAttrMap.get(cimomProfile);
            if (null == al) {
               al = new ArrayList(350);
               al.add(attr);
               cimomProfHistAttrMap.put(cimomProfile, al);
            }
            else if (al.contains(attr)) {
               if (trWarn) dbg.warning("   DcAttribTopCat.appendCimomProfAttrLists()-- {0} already in cimomProfileHistAttrList<hpuxdmi>={1}", new Object[] {attr, al});
            } else {
               al.add(attr);
            }
         }
      } // endif (hpuxdmi)

      if ((null != cimomProfiles) && !cimomProfiles.isEmpty()) {
         int iter = cimomProfiles.size();
         for (int i=0; i < iter; i++) {
            cimomProfile = (String)cimomProfiles.get(i);

            // A profile's list is sized by createCimomProfileAttrList when it is first created;
            // the historical list is touched only when hist is true.
            al = (ArrayList)cimomProfAttrMap.get(cimomProfile);
            if (null == al) {
               al = createCimomProfileAttrList(cimomProfile);
               al.add(attr);
               cimomProfAttrMap.put(cimomProfile, al);
            }
            else if (al.contains(attr)) {
               if (trWarn) dbg.warning("   DcAttribTopCat.appendCimomProfAttrLists()-- {0} already in cimomProfileAttrList<{2}>={1}", new Object[] {attr, al, cimomProfile});
            } else {
               al.add(attr);
            }

            if (hist) {
               al = (ArrayList)cimomProfHistAttrMap.get(cimomProfile);
               if (null == al) {
                  al = createCimomProfileAttrList(cimomProfile);
                  al.add(attr);
                  cimomProfHistAttrMap.put(cimomProfile, al);
               }
               else if (al.contains(attr)) {
                  if (trWarn) dbg.warning("   DcAttribTopCat.appendCimomProfAttrLists()-- {0} already in cimomProfileHistAttrList<{2}>={1}", new Object[] {attr, al, cimomProfile});
               } else {
                  al.add(attr);
               }
            }
         } // end-for (int i=0; i < iter; i++)
      } // endif (null != cimomProfiles)

      if (null != prefProtos) {
         int n = prefProtos.length;
         for (int i=0; i < n; i++) {
            String tmpPrefProto = prefProtos[i];
            if (EMPTY_STR.equals(tmpPrefProto) && trWarn) {
               dbg.warning("**DcAttribTopCat.appendCimomProfAttrLists()-- empty prefProtos entry encountered -- PLS CHECK!!**");
               continue;
            }
         
            al = (ArrayList)preferredProtoAttrMap.get(tmpPrefProto);
            if (null == al) {
               al = new ArrayList();
               al.add(attr);
               preferredProtoAttrMap.put(tmpPrefProto, al);
            }
            else if (al.contains(attr)) {
               if (trWarn) dbg.warning("   DcAttribTopCat.appendCimomProfAttrLists()-- {0} already in preferredProtoAttrList<{2}>={1}", new Object[] {attr, al, tmpPrefProto});
            } else {
               al.add(attr);
            }
         } // end-for (int i=0; i < n; i++)
      } // endif (null != prefProtos)
   } // end-method appendCimomProfAttrLists()



/**
 * Picks an initial capacity by exact, case-sensitive profile name. For example, "NonStop" gives
 * 750, while an unlisted name such as "linux" falls to the default. Capacity only affects growth,
 * not contents.
 */
private ArrayList createCimomProfileAttrList(String cimomProfile) {

   // initial capacity depends on the expected number of attributes per profile

   if (cimomProfile.equals("Windows")) {
      return new ArrayList(200);
   }
   if (cimomProfile.equals("Linux")) {
      return new ArrayList(350);
   }
   if (cimomProfile.equals("HP-UX")) {
      return new ArrayList(300);
   }
   if (cimomProfile.equals("NonStop")) {
      return new ArrayList(750);
   }
   if (cimomProfile.equals("Complex")) {
      return new ArrayList(100);
   }
   if (cimomProfile.equals("Virtual Machine")) {
      return new ArrayList(50);
   }

   return new ArrayList();

} // end-method createCimomProfileAttrList()



   /**
    * Returns null for a profile that has never received an attribute; otherwise it returns the
    * live list held in the map.
    */
   public ArrayList getCimomProfileAttrList(String cimomProfile, boolean hist) {

      if (hist) {
         return (ArrayList)cimomProfHistAttrMap.get(cimomProfile);
      } else {
         return (ArrayList)cimomProfAttrMap.get(cimomProfile);
      }
   } // end-method getCimomProfileAttrList()


   /**
    * The key set is a view backed by the map, so removing a key from it removes that profile's
    * list.
    */
   public Set getCimomProfileAttrMapKeys(boolean hist) {

      if (hist) {
         return cimomProfHistAttrMap.keySet();
      } else {
         return cimomProfAttrMap.keySet();
      }
   } // end-method getCimomProfileAttrMapKeys()


   public int getCimomProfileAttrMapSize(boolean hist) {

      if (hist) {
         return cimomProfHistAttrMap.size();
      } else {
         return cimomProfAttrMap.size();
      }
   } // end-method getCimomProfileAttrMapSize()


   /**
    * Null when no attribute named this protocol; otherwise the live list.
    */
   public ArrayList getPreferredProtocolAttrList(String preferredProtocol) {

      return (ArrayList)preferredProtoAttrMap.get(preferredProtocol);
   } // end-method getPreferredProtocolAttrList()


   public Set getPreferredProtocolAttrMapKeys() {

      return preferredProtoAttrMap.keySet();
   } // end-method getPreferredProtocolAttrMapKeys()


   public int getPreferredProtocolAttrMapSize() {

      return preferredProtoAttrMap.size();
   } // end-method getPreferredProtocolAttrMapSize()

} // end-class DcAttribTopCat
