/*
 * Persistent data bean for a storage pool on a node in a snapshot, keyed by node, snapshot and a
 * generated storagePool_LUID, with instanceID as its alternate key. Three association sets link it
 * to SVAllocatedFromStoragePool and SPAllocatedFromStoragePool objects; they start null and are
 * created on first add. getAssociations, createAssociation, addAssociation and clearAssociations
 * form a name-driven interface: each matches substrings of the association and child class names
 * to pick a set or an association type. Hibernate lazy-loading failures while reaching the sets
 * are rethrown as DataAccessException.
 */
package com.hp.mx.core.persistence.databean;

import com.hp.mx.core.objectmodel.MxIdentifiable;
import com.hp.mx.core.persistence.dataaccess.DataAccessException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.sf.hibernate.LazyInitializationException;

/**
 * Represents the CIM_StoragePool class
 *
 */

public class CIM_StoragePool extends DataBean implements MxIdentifiable{

    /**
     * Static key lists are shared by every instance; pk is filled lazily, ak by the static block
     * below, and fk is not filled here.
     */
    private static ArrayList pk = new ArrayList(5);
    private static ArrayList ak = new ArrayList(5);
    private static ArrayList fk = new ArrayList(5);

    public int getClassID() {
        return CIM_STORAGEPOOL_CLASS_ID ;
    } 

    public String getClassIndexId() {
        return "CIM_StoragePool";
    }

    /**
      * The primary key fields of this class.
      */
    public ArrayList getPrimaryKeys() {
        // Filled once, on the first call, in the order nodeID, snapshotID, storagePool_LUID.
        if (pk.isEmpty()) {
            pk.add("nodeID");
            pk.add("snapshotID");
            pk.add("storagePool_LUID");
        }
        return pk;
    } 

    /**
      * Identify all the alternate keys
      */
    public ArrayList getAlternateKeys() {
        return ak;
    } 

    /**
     * If the primary key has a foreign key
     * then it should be included here
     */
    public ArrayList getForeignKeys() {
        return fk;
    }

    /**
     * Which key field is auto generated if any
     */
    public String generatedKeyField() {
        return "storagePool_LUID";
    }

    /**
     * Fields that cannot be null
     */
    public ArrayList getNotNullFields() {
        // Returns a fresh merged list with alternate keys first, for example instanceID, nodeID,
        // snapshotID, storagePool_LUID.
        ArrayList ret = new ArrayList();
        ret.addAll(getAlternateKeys());
        ret.addAll(getPrimaryKeys());
        return ret;
    }
    static {
    	ak.add("instanceID");
    }
    /* class specific fields */

    /*primary key field*/
    private Long storagePool_LUID;
    
    /* referenced properties */
    private Set subPools;
    
    /**
     * subPools and parentPools receive SPAllocatedFromStoragePool objects and storageVolumes
     * receives SVAllocatedFromStoragePool objects; all three stay null until set or first added
     * to.
     */
    private Set parentPools;
    
    private Set storageVolumes;
    
    private Long nodeID;

    private Long snapshotID;
    
    /* CIM_StoragePool Attributes */
    private String elementName;
	private String instanceID;
    private String poolID;
    private Boolean primordial;
    private Long totalManagedSpace;
    private Long remainingManagedSpace;
    
    public Long getStoragePool_LUID() {
        return storagePool_LUID;
    }

    public void setStoragePool_LUID(Long value) {
        storagePool_LUID = value;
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
	
	public Set getSubPools (){
		return subPools;
	}
	public void setSubPools(Set svallocs){
		subPools = svallocs;
	}
	
	public void addSubPool(SPAllocatedFromStoragePool a){
		// Creates the set on first use, so callers need not check for null before adding;
		// addParentStoragePool and addStorageVolume do the same.
		if (getSubPools() == null){
			subPools = new HashSet();
		}
		getSubPools().add(a);
	}
	
	public void clearSubPools(){
		if (getSubPools() != null){
			getSubPools().clear();
		}
	}
	
	public Set getParentPools(){
		return parentPools;
	}
	
	public void setParentPools(Set svallocs){
		parentPools = svallocs;
	}
	
	public void addParentStoragePool(SPAllocatedFromStoragePool a) {
		if (getParentPools() == null){
			parentPools = new HashSet();
		}
		getParentPools().add(a);
	}
	
	public void clearParentStoragePools(){
		if (getParentPools() != null){
			getParentPools().clear();
		}
	}
	
	public Set getStorageVolumes(){
		return storageVolumes;
	}
	
	public void setStorageVolumes(Set svallocs){
		storageVolumes = svallocs;
	}
	
	public void clearStorageVolumes(){
		// Clearing is skipped when the set is null, so it may be called before any add.
		if (getStorageVolumes() != null){
			getStorageVolumes().clear();
		}
		
		
	}
	
	public void addStorageVolume(SVAllocatedFromStoragePool a){
		if (getStorageVolumes() == null){
			storageVolumes = new HashSet();
		}
		getStorageVolumes().add(a);
	}
	
	/**
	 * Removing from a null set does nothing.
	 */
	public void removeStorageVolume(SVAllocatedFromStoragePool a){
		if (getStorageVolumes() != null){
			getStorageVolumes().remove(a);
		}
	}
	
	public Set getAssociations(String associationName, String child, String role)throws DataAccessException{
		
		// Starts as an empty set, so association or child names that match no case yield an empty
		// result rather than null.
		Set col = new HashSet();
		try {
			// Matching is by substring, so any name containing AllocatedFromStoragePool qualifies;
			// StorageVolume is tested before StoragePool.
			if (associationName != null && associationName.indexOf("AllocatedFromStoragePool") > -1) {
				if (child != null && child.indexOf("StorageVolume") > -1) {
					// The live field set is returned, so changes the caller makes to it change
					// this pool's associations.
					col = getStorageVolumes();
				} else if (child != null && child.indexOf("StoragePool") > -1) {
					// Role "antecedent" returns parentPools; any other role, null included,
					// returns subPools.
					if("antecedent".equals(role))
						col = getParentPools();
					else
						col = getSubPools();				
				}
			}
		}
		catch(LazyInitializationException lie) {
			// A Hibernate LazyInitializationException while reaching a set is rethrown as
			// DataAccessException naming the association and child.
			throw new DataAccessException("Cannot open association: "+associationName + " to " +child,lie);
		}
		// A set that is still null is replaced by a new empty set that is not stored, so adding to
		// it does not change this pool.
		if (col == null)
			col = new HashSet();
		return col;
	}
	
	public DataBean createAssociation(String associationName,String child,String role){
		
		// Returns a new, empty association bean of the matching type, or null when the names match
		// neither case.
		DataBean assoc = null;
		// Create the association object based on the child type
		if (associationName != null && associationName.indexOf("AllocatedFromStoragePool") > -1) {
			if (child != null && child.indexOf("StorageVolume") > -1) {
				assoc = new SVAllocatedFromStoragePool();
			} else if (child != null && child.indexOf("StoragePool") > -1) {
				assoc = new SPAllocatedFromStoragePool();
			}
		}
		return assoc;
	}
	
	public void addAssociation(DataBean association)throws DataAccessException{
		
		String associationName = getClassName(association);
		// The child name comes from the association's dependent end, so the dependent must be set
		// before the call; the casts below rely on the class names agreeing with the actual types.
		DataBean dependent = (DataBean)association.getObjectByAttributeName("dependent");
		String child = getClassName(dependent);
		try {
			if (associationName != null && associationName.indexOf("AllocatedFromStoragePool") > -1) {
				if (child != null && child.indexOf("StorageVolume") > -1) {
					SVAllocatedFromStoragePool svasp = (SVAllocatedFromStoragePool) association;
					
					CIM_StorageVolume sv = svasp.getDependent();
					if(sv != null){
						sv.addAssociation(association);
					}
					
					// This uses addStorageVolume, which creates storageVolumes if it is still
					// null.
					addStorageVolume(svasp);
				}
				// This test stands apart from the volume test rather than being an else branch, so
				// a child name containing both substrings runs both.
				if (child != null && child.indexOf("StoragePool") > -1) {
					SPAllocatedFromStoragePool svasp = (SPAllocatedFromStoragePool) association;
					CIM_StoragePool spChild = svasp.getDependent();
					CIM_StoragePool spParent = svasp.getAntecedent();
					// Both ends are linked only when both are present: the parent records the
					// association among its subPools and the child among its parentPools; this
					// pool's own sets change only if it is one of those ends.
					if(spParent != null && spChild != null){
						spParent.addSubPool(svasp);
						spChild.addParentStoragePool(svasp);
					}
				}
			}
		} 
		catch(LazyInitializationException lie) {
			throw new DataAccessException("Cannot open association: "+associationName + " to " +child,lie);
		}
		
	}
	
	public void clearAssociations(String associationName,String child,String role)throws DataAccessException{
		try {
			// Uses the same name and role matching as getAssociations, clearing the matched set in
			// place instead of returning it.
			if (associationName != null && associationName.indexOf("AllocatedFromStoragePool") > -1) {
				if (child != null && child.indexOf("StorageVolume") > -1) {
					clearStorageVolumes();
				} else if (child != null && child.indexOf("StoragePool") > -1) {
					if("antecedent".equals(role))
						clearParentStoragePools();
					else
						clearSubPools();
				}
			}
		} 
		catch(LazyInitializationException lie) {
			throw new DataAccessException("Cannot open association: "+associationName + " to " +child,lie);
		}
		
	}
	
	/* atribute getter setters */
	public void setElementName(String elementName) {
		// Attribute accessors store and return values as given, with no checks, so any of them may
		// be null.
		this.elementName = elementName;
	}
	public String getElementName() {
		return elementName;
	}
	public void setInstanceID(String instanceID) {
		this.instanceID  = instanceID;
	}
	public String getInstanceID() {
		return instanceID;
	}
    public void setPoolID(String poolID) {
      this.poolID = poolID;
    }

    public String getPoolID() {
      return poolID;
    }
    public void setPrimordial(Boolean primordial) {
      this.primordial = primordial;
    }

    public Boolean getPrimordial() {
      return primordial;
    }
    public void setTotalManagedSpace(Long totalManagedSpace) {
      this.totalManagedSpace = totalManagedSpace;
    }

    public Long getTotalManagedSpace() {
      return totalManagedSpace;
    }
    public void setRemainingManagedSpace(Long remainingManagedSpace) {
      this.remainingManagedSpace = remainingManagedSpace;
    }

    public Long getRemainingManagedSpace() {
      return remainingManagedSpace;
    }

}
