package com.hp.mx.core.tools.datacollection.detached;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provide functionality for managing duplicate attributes during memory
 * resident incremental polling.
 */

public class DcDuplicateAttribs {

  // ---------------- variables --------------------------------------

  /**
   * Debug subsystem.
   */
  public static DebugSubsystem dbg = DcGlobals.dcDebug;

  // -------------------- methods ----------------------------

  /**
   * Special processing for representative attributes: If any "duplicate
   * attributes" (names containing '#' but no '[') are currently in the
   * dcAttrList, they are removed and replaced by their representative
   * attribute (the name up to the '#'), which is added if not already in the
   * dcAttrList.
   * 
   * @param dcAttrList
   *          (in/out) DcAttribute list from this set. These may contain any
   *          number of "duplicate attributes" or "representative attributes".
   */
  static public void replaceDupAttrsWithRepAttrInList(ArrayList dcAttrList) {

    // The local copy of dbg and the one-time level check keep the trace tests cheap inside the
    // loops.
    final DebugSubsystem dbg = DcDuplicateAttribs.dbg;
    final boolean trFiner = dbg.check(20);
    StringBuffer sb = null;
    if (trFiner) {
      sb = new StringBuffer(
          "   DcDuplicateAttribs.replaceDupAttrsWithRepAttrInList(dcAttrList)-- ");
      dbg.finer("{0}dcAttrList={1}", new Object[] {
          sb, DcAllAttribCats.printAttrList(dcAttrList)});
    }

    HashMap repAttrMap = new HashMap(); // key=repAttrName, value=repAttr

    // ------------ find all duplicate attributes ---------------------------
    ArrayList dupAttrList = new ArrayList();
    int i, count = dcAttrList.size();
    for (i = 0; i < count; ++i) {
      DcAttribute dcAttr = (DcAttribute) dcAttrList.get(i);
      final String attrName = dcAttr.getAttribName();
      // Names containing '[' are never treated as duplicates, even if they contain '#'.
      if (-1 >= attrName.indexOf('[')) {
        // Example: "cpu#2" gives p = 3 and representative name "cpu"; "cpu#3" maps to the same
        // "cpu".
        int p = attrName.indexOf('#');
        if (-1 < p) {
          // Uses DcAttribute equality, so an equal attribute listed twice is only counted and
          // registered once.
          if (!dupAttrList.contains(dcAttr)) { // found a new duplicate
            // attribute
            dupAttrList.add(dcAttr);
            final String repName = attrName.substring(0, p);
            DcAttribute repAttr = (DcAttribute) repAttrMap.get(repName);
            if (null == repAttr) {
              // The representative is built from the first duplicate seen for that name; later
              // duplicates only add their names to it.
              repAttr = new DcAttribute(repName, dcAttr);
              repAttrMap.put(repName, repAttr);
            }
            repAttr.addDupAttrName(attrName);
          }
        }
      }
    } // for i all attributes in dcAttrList

    if (trFiner)
      dbg.finer("{0}dupAttrList={1}", new Object[] {
          sb, DcAllAttribCats.printAttrList(dupAttrList)});

    // ------------ remove duplicate attributes from this dcAttrList
    count = dupAttrList.size();
    // Duplicates are removed before representatives are added, so an existing "cpu" entry is kept
    // and not added a second time.
    for (i = 0; i < count; ++i) {
      // remove(Object) drops the first equal element on each call.
      dcAttrList.remove(dupAttrList.get(i));
    }

    if (trFiner)
      dbg.finer("{0}dcAttrList-dupAttrList={1}", new Object[] {
          sb, DcAllAttribCats.printAttrList(dcAttrList)});

    // ------------ add necessary representative attributes to dcAttrList
    ArrayList repAttrList = new ArrayList(repAttrMap.values());

    if (trFiner)
      dbg.finer("{0}repAttrList={1}", new Object[] {
          sb, DcAllAttribCats.printAttrList(repAttrList)});

    // New representatives go at the end of the list, in the HashMap's iteration order, which is
    // not the input order.
    count = repAttrList.size();
    for (i = 0; i < count; ++i) {
      DcAttribute repAttr = (DcAttribute) repAttrList.get(i);
      if (!dcAttrList.contains(repAttr)) {
        dcAttrList.add(repAttr);
      }
    }
    if (trFiner)
      dbg.finer("{0}dcAttrList+repAttrList={1}", new Object[] {
          sb, DcAllAttribCats.printAttrList(dcAttrList)});

    return;
  }

}
