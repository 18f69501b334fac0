/*
 * Holds one physical package's record as a persistence bean and links it to products and computer
 * systems. Its key lists follow the sibling beans: ak is filled at class load, pk on the first
 * getPrimaryKeys call, and fk stays empty. Two sets hold the links, and getAssociations picks one
 * of them by substring matching on the association and class names. It turns a Hibernate lazy-load
 * failure into a DataAccessException. Adding a CIM_Product also calls back into the product, while
 * adding a CIM_ComputerSystem updates only this side.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.persistence.dataaccess.DataAccessException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.sf.hibernate.LazyInitializationException;

public class CIM_PhysicalPackage extends DataBean implements MxIdentifiable {

	private static ArrayList pk = new ArrayList(5);
	private static ArrayList ak = new ArrayList(5);
	private static ArrayList fk = new ArrayList(5);
	static {
		ak.add("tag");
		ak.add("creationClassName");
	}

	
	public int getClassID() {
		return CIM_PHYSICALPACKAGE_CLASS_ID;
	}
	
	public String getClassIndexId() {
		return "CIM_PhysicalPackage";
	}
	
	public ArrayList getPrimaryKeys() {
		if (pk.isEmpty()) {
			pk.add("nodeID");
			pk.add("snapshotID");
			pk.add("physicalPackage_LUID");
		}
		return pk;
	}
	public ArrayList getAlternateKeys() {
		return ak;
	}
	public ArrayList getForeignKeys() {
		return fk;
	}
	public String generatedKeyField() {
		return "physicalPackage_LUID";
	}
	
	public ArrayList getNotNullFields() {
		ArrayList ret = new ArrayList();
		ret.addAll(getAlternateKeys());
		ret.addAll(getPrimaryKeys());
		return ret;
	}	
	
	private Long physicalPackage_LUID;

	public Long getPhysicalPackage_LUID() { return physicalPackage_LUID; }

	public void setPhysicalPackage_LUID(Long value) { physicalPackage_LUID = value; }
	
	private Long nodeID;
	private Long snapshotID;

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

	//ProductPhysicalComponent
	//	CIM_Product
	private Set products = new HashSet();
	public Set getProducts() { return products; }
	public void setProducts(Set products) { this.products = products; }
	/**
	 * Adds p here, then passes this package to p.addPhysicalPackage so the product side is called
	 * as well.
	 */
	public void addProduct (CIM_Product p) { 
		getProducts().add(p);
		p.addPhysicalPackage(this);
	}
	/**
	 * Mirrors addProduct: it removes p here and then calls p.removePhysicalPackage(this).
	 */
	public void removeProduct(CIM_Product p) { 
		getProducts().remove(p);
		p.removePhysicalPackage(this);
	}

	//ComputerSystemPackage
	//	CIM_ComputerSystem
	private Set computerSystems = new HashSet();
	public Set getComputerSystems() { return computerSystems; }
	public void setComputerSystems(Set computerSystem) { computerSystems = computerSystem; }
	/**
	 * Overload of addProduct for a CIM_ComputerSystem; it changes only this package's
	 * computerSystems set and makes no call on cs, unlike the CIM_Product version.
	 */
	public void addProduct (CIM_ComputerSystem cs) { 
		getComputerSystems().add(cs);
	}
	public void removeProduct (CIM_ComputerSystem cs) {
		getComputerSystems().remove(cs);
	}

	/**
	 * Matches by indexOf, so any name containing the key text counts. For example, associationName
	 * "CIM_ProductPhysicalComponent" with cName "CIM_Product" returns the products set itself, not
	 * a copy, so changes to the result change this bean. role is not read. A null cName or
	 * associationName, an unknown association, or a class name that does not match gives a new
	 * empty set that is not tied to the bean.
	 */
	public java.util.Set getAssociations(java.lang.String associationName, java.lang.String cName, java.lang.String role)
	throws DataAccessException 
	{
		java.util.Set objs = null;
		
		try {
			if (cName != null) {
				//ProductPhysicalComponent
				if (associationName != null && 
					(associationName.indexOf("ProductPhysicalComponent") != -1)) {
					if (cName.indexOf("CIM_Product") != -1) {
						objs = getProducts();				
					}
					
				//ComputerSystemPackage
				} else if (associationName != null && 
					(associationName.indexOf("ComputerSystemPackage") != -1)) {
					if (cName.indexOf("CIM_ComputerSystem") != -1) {
						objs = getComputerSystems();
					}
				}
			}
		} catch (LazyInitializationException lie) {
			throw new DataAccessException("Cannot open association: " + associationName + " to " + cName, lie);
		}
				
		if (objs == null) {
			objs = new HashSet();
		}

		return objs;
	}	
	private String elementName;
	private String name;
	private String tag;
	private String creationClassName;
	private String manufacturer;
	private String model;
	private String partNumber;
	
	public void setElementName(String elementName) { this.elementName = elementName; }
	public String getElementName() { return elementName; }
	public void setName(String name) { this.name = name; }
	public String getName() { return name; }
	public void setTag(String tag) { this.tag = tag; }
	public String getTag() { return tag; }
	public void setCreationClassName(String creationClassName) { this.creationClassName = creationClassName; }
	public String getCreationClassName() { return creationClassName; }
	public void setManufacturer(String manufacturer) { this.manufacturer = manufacturer; }
	public String getManufacturer() { return manufacturer; }
	public void setModel(String model) { this.model = model; }
	public String getModel() { return model; }
	public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
	public String getPartNumber() { return partNumber; }
}
