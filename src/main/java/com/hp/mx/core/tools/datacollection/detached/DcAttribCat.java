/*
 * Groups DcAttribute objects under a category name with an optional top category name. It also
 * keeps the DcIngrAttrSet objects added to it and a separate list of key data attributes. All
 * three lists are created up front, so only setKeyDataAttrList can make one of them null.
 */
package com.hp.mx.core.tools.datacollection.detached;

import java.io.Serializable;
import java.util.ArrayList;

public class DcAttribCat implements Serializable {

   private String    catName = null;
   private String topCatName = null;

   private ArrayList   attrList = new ArrayList();  // list of DcAttributes...
   private ArrayList    setList = new ArrayList();  // list of DcIngrAttrSet-s...
   private ArrayList keyDataAttrList = new ArrayList(); // list of key data DcAttributes, without duplicates...



   public DcAttribCat() {}

   public DcAttribCat(String name) {
      catName = name;
   }

   public DcAttribCat(String cName, String tName) {
      catName    = cName;
      topCatName = tName;
   }


   public void clear() {
   }


   public String getCatName() {
      return catName;
   }

   /**
    * Alias of getCatName; setName likewise writes the same field as setCatName.
    */
   public String getName() {
      return catName;
   }

   public void setCatName(String aName) {
      catName = aName;
   }

   public void setName(String aName) {
      catName = aName;
   }


   public String getTopCatName() {
      return topCatName;
   }

   public void setTopCatName(String aName) {
      topCatName = aName;
   }


   /**
    * Returns the live list, so callers that add to it bypass addAttrib.
    */
   public ArrayList getAttrList() {
      return attrList;
   }

   public void addAttrib(DcAttribute attr) {
      attrList.add(attr);
   }


   public ArrayList getSetList() {
      return setList;
   }

   public void addSet(DcIngrAttrSet set) {
      setList.add(set);
   }


   /**
    * Replaces the list outright, and later appends check for duplicates against the list passed in
    * here.
    */
   public void setKeyDataAttrList(ArrayList keyDataAttrList) {
      this.keyDataAttrList = keyDataAttrList;
   }

   public void appendKeyDataAttrList(DcAttribute dcAttr) {
      // contains relies on equals, which DcAttribute does not override, so an attribute is skipped
      // only when that same instance is already present.
      if (!keyDataAttrList.contains(dcAttr)) {
         keyDataAttrList.add(dcAttr);
      }
   } // end-method appendKeyDataAttrList()
   
   public ArrayList getKeyDataAttrList() {
      return keyDataAttrList;
   }

} // end-class DcAttribCat
