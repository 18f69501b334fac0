/*
 * Models a product record as a persistable bean with four identifying strings, an element name,
 * and a set of physical packages reached through the ProductPhysicalComponent association. Key
 * metadata lives in static lists shared by every instance. Alternate keys are filled at class load
 * and primary keys on first use, and getNotNullFields merges the two. getAssociations maps an
 * association name and class name to the live package set, or to a new empty set when nothing
 * matches.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.persistence.dataaccess.DataAccessException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.sf.hibernate.LazyInitializationException;

public class CIM_Product extends DataBean implements MxIdentifiable {

  private static ArrayList primaryKeys= new ArrayList(5);
  private static ArrayList alternateKeys= new ArrayList(5);
  private static ArrayList foreignKeys= new ArrayList(5);

  private Long product_LUID;
  private Long nodeID;
  private Long snapshotID;

  /**
   * Starts as an empty set, so addPhysicalPackage works on a new bean before any setter runs.
   */
  private Set physicalPackages = new HashSet();

  private String elementName;


  private String name;

  private String identifyingNumber;

  private String vendor;

  private String version;

  static {
    alternateKeys.add("name");
    alternateKeys.add("identifyingNumber");
    alternateKeys.add("vendor");
    alternateKeys.add("version");
 }

  public int getClassID() {
    return CIM_PRODUCT_CLASS_ID;
  }

  public String getClassIndexId() {
    return "CIM_Product";
  }

  public ArrayList getPrimaryKeys() {
    if (primaryKeys.isEmpty()) {
       primaryKeys.add("nodeID");
       primaryKeys.add("snapshotID");
       primaryKeys.add("product_LUID");
    }
    return primaryKeys;
  }

  public ArrayList getAlternateKeys() {
    return alternateKeys;
  }

  public ArrayList getForeignKeys() {
    return foreignKeys;
  }

  public String generatedKeyField() {
    return "product_LUID";
  }

  /**
   * Method: getNotNullFields
   * @return an <code>ArrayList</code> of fields that should not be null.
   */
  public ArrayList getNotNullFields() {
     // For this class the result holds seven names: name, identifyingNumber, vendor, version,
     // nodeID, snapshotID, product_LUID.
     ArrayList ret = new ArrayList();
     ret.addAll(getAlternateKeys());
     ret.addAll(getPrimaryKeys());
     return ret;
  }

 public Long getProduct_LUID() {
   return product_LUID;
 }

 public void setProduct_LUID(Long value) {
   product_LUID = value;
 }

 public Long getNodeID() {
   return nodeID;
 }

 public void setNodeID(Long nodeID) {
   this.nodeID = nodeID;
 }

 public Long getSnapshotID() {
   return snapshotID;
 }

 public void setSnapshotID(Long snapshotID) {
   this.snapshotID = snapshotID;
 }


/**
 * Get all of the PhysicalPackages for this object.  These are the other side
 * of the ProductPhysicalComponent association.
 */

    public Set getPhysicalPackages() {
      return this.physicalPackages;
    }

    public void setPhysicalPackages(Set packages) {
      this.physicalPackages = packages;
    }

    /**
     * Goes through getPhysicalPackages, so it adds to whatever set setPhysicalPackages last
     * installed.
     */
    public void addPhysicalPackage(CIM_PhysicalPackage pack) {
      getPhysicalPackages().add(pack);
    }

    public void removePhysicalPackage(CIM_PhysicalPackage pack) {
      getPhysicalPackages().remove(pack);
    }

    /**
     * Matching is by substring and role is ignored.
     * getAssociations("CIM_ProductPhysicalComponent", "CIM_PhysicalPackage", null) returns this
     * bean's own package set, so changes to that set change the bean. A null cName or any other
     * pair yields a fresh empty set instead.
     */
    public Set getAssociations(String associationName, String cName,
                                                        String role) throws DataAccessException {
      Set objs = null;
      try {
        if (cName != null) {
          if ((associationName.indexOf("ProductPhysicalComponent") != -1) &&
              (cName.indexOf("PhysicalPackage") != -1)) {
           objs = this.getPhysicalPackages();
          }
        }
      } catch (LazyInitializationException lie) {
       throw new DataAccessException("Cannot open association: " + associationName +
       " to " + cName, lie);
      }
      // Keeps the result non-null, so callers can iterate it without a null check.
      if (objs == null) {
        objs = new HashSet();
      }
      return objs;
    }
    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementName() {
        return this.elementName;
    }

  public void setName(String name) {
      this.name = name;
  }

  public String getName() {
    return this.name;
  }

  public void setIdentifyingNumber(String identifyingNumber) {
      this.identifyingNumber = identifyingNumber;
  }

  public String getIdentifyingNumber() {
    return this.identifyingNumber;
  }

  public void setVendor(String vendor) {
      this.vendor = vendor;
  }

  public String getVendor() {
    return this.vendor;
  }

  public void setVersion(String version) {
      this.version = version;
  }

  public String getVersion() {
    return this.version;
  }

}
