/*
 * Builds an in-memory view of one storage system. The constructor looks up its computer-system
 * record by node id, then wraps each associated storage volume, controller, standalone port,
 * changer device and media access device into its own list, sorted by name. A single query against
 * R_StorageDeviceCapacity then fills six capacity figures; if it finds no row or fails, they keep
 * the value -1. All work happens once in the constructor, and the getters afterwards hand out the
 * lists and values as built.
 */
package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.persistence.dataaccess.DataAccessException;
import com.hp.mx.core.persistence.dataaccess.DataOperations;
import com.hp.mx.core.persistence.databean.CIM_ChangerDevice;
import com.hp.mx.core.persistence.databean.CIM_ComputerSystem;
import com.hp.mx.core.persistence.databean.CIM_MediaAccessDevice;
import com.hp.mx.core.persistence.databean.CIM_NetworkPort;
import com.hp.mx.core.persistence.databean.CIM_StorageVolume;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StorageDevice extends Device
{
  /**
   * Each of these lists holds wrapper objects rather than the raw beans, and is filled once by
   * initDevice in the sorted order of the fetched beans.
   */
  private List storageVolumes = new LinkedList();
  private List controllers = new LinkedList();
  private List ports = new LinkedList();
  private List mediaAccessDevices = new LinkedList();
  private List changerDevices = new LinkedList();

  private boolean hasControllerPorts = false; // indicates if controllers have ports
  
  // initalize all the metrics to invalid 
  private long rawCapacity = -1;
  /**
   * A value of -1 left in any of these means no capacity row was read into it for this device.
   */
  private long unallocated = -1;
  private long carved = -1;
  private long presented = -1;
  private long unpresented = -1;
  private long overhead = -1;
    
  
  /**
  Constructor.
  
  @param nodeID unique Id of the device.
  @param name Description field for the device.
  
  @throws DataAccessException If unable to find device.
  */
  public StorageDevice(int nodeID, String name) throws DataAccessException 
  {
      // The finally block closes the finder whether the lookup and initDevice succeed or throw, so
      // a DataAccessException from the lookup still reaches the caller after cleanup.
      BeanFinder finder = new BeanFinder();
      try 
      {    	  
          device = finder.getComputerSystemById(nodeID, name);
          initDevice();                
      } finally 
        {
          finder.close();
        }
  }
  
  /**
  * Initialize a Storage device object. 
   */
  
  private void initDevice()
  {          
    /******************
     * STORAGE VOLUMES
     ******************/
     
    // do initial fetch from DB
      
      ArrayList storageVolumes = new ArrayList(device.getStorageVolumes()); 	  
	  // One iterator variable serves each of the five fill loops in turn.
	  Iterator it;  // re-use
      
      // Each section copies the bean's collection into an ArrayList so it can be sorted without
      // reordering the bean's own collection, and skips sorting and wrapping when it is empty.
      if (storageVolumes.size() > 0) {
      	
      	// sort the storage volumes by name
      	Collections.sort(storageVolumes, new Comparator() {
	  	    // Example: names "vol2", null, "vol1" sort to null, "vol1", "vol2"; String.compareTo
	  	    // is case-sensitive, so "Vol9" sorts before "vol1".
	  	    public int compare(Object o1, Object o2) {
  		      CIM_StorageVolume s1 = (CIM_StorageVolume)o1;
  		      CIM_StorageVolume s2 = (CIM_StorageVolume)o2;
  	
  		      // Elements with a null name sort before the named ones, and compare equal to each
  		      // other.
  		      if ((s1.getElementName() != null) && (s2.getElementName() != null )) {
  		      	return s1.getElementName().compareTo(s2.getElementName());
  		      } else if (s2.getElementName() != null) {
  		      	return -1;
  		      } else if (s1.getElementName() != null) {
  		      	return 1;
  		      } else {
  		      	return 0;
  		      }
  		    }
  	    });
      	
        it = storageVolumes.iterator();

        while (it.hasNext()) {
            CIM_StorageVolume storageVolume = (CIM_StorageVolume)it.next();
            // Beans are wrapped one to one, so the field list keeps the sorted order.
            StorageVolume sv = new StorageVolume(storageVolume);
            this.storageVolumes.add(sv);
        }
      }        
    
    /**************
     * CONTROLLERS
     **************/
    
    ArrayList controllers = new ArrayList(device.getControllers());
    
    if (controllers.size() > 0) {
    	
    	// Controllers use the same rule as volumes: unnamed ones first, then named ones by
    	// case-sensitive name.
    	Collections.sort(controllers, new Comparator() {
    		public int compare(Object o1, Object o2) {
    		    CIM_ComputerSystem c1 = (CIM_ComputerSystem)o1;
    		    CIM_ComputerSystem c2 = (CIM_ComputerSystem)o2;
    			if ((c1.getElementName() != null) && (c2.getElementName() != null)) {
    		    	return c1.getElementName().compareTo(c2.getElementName());  			
    			} else if (c2.getElementName() != null) {
    				return -1;
    			} else if (c1.getElementName() != null) {
    			    return 1;	
    			} else {
    			    return 0;	
    			}
    		}
    	});

    	
      it = controllers.iterator();

      while (it.hasNext()) {
            CIM_ComputerSystem controller = (CIM_ComputerSystem)it.next();
            Controller c = new Controller(controller);
            this.controllers.add(c);     
            // The flag becomes true as soon as any controller reports ports and never returns to
            // false; with no controllers it keeps its initial false.
            hasControllerPorts |= c.hasPorts();            // indicate that we've found one with ports
      }
    }
    
    
    /*************
     * STAND ALONE PORTS
    *************/
    
    ArrayList ports = new ArrayList(device.getPorts());
    if (ports.size() > 0) {
    
    	// Ports sort by the same null-first name rule.
    	Collections.sort(ports, new Comparator() {
    		public int compare(Object o1, Object o2) {
    		    CIM_NetworkPort p1 = (CIM_NetworkPort)o1;
    		    CIM_NetworkPort p2 = (CIM_NetworkPort)o2;

    			if ((p1.getElementName() != null) && (p2.getElementName() != null)) {
    		    	return p1.getElementName().compareTo(p2.getElementName());
    			} else if (p2.getElementName() != null) {
    				return -1;
    			} else if (p1.getElementName() != null) {
    			    return 1;	
    			} else {
    			    return 0;
  		      }
  		    }    
    	});
      
      it = ports.iterator();
      while (it.hasNext()) {
            CIM_NetworkPort port = (CIM_NetworkPort)it.next();

            // standalone ports have no controller
            this.ports.add(new FCPort(port, 0));
        }
      }

    
    /******************
     * CHANGER DEVICES
     ******************/
    
    ArrayList changerDevices = new ArrayList(device.getChangerDevices());
    
    if (changerDevices.size() > 0) {
    	// Changer devices sort by the same null-first name rule.
    	Collections.sort(changerDevices, new Comparator() {
    		public int compare(Object o1, Object o2) {
    			CIM_ChangerDevice c1 = (CIM_ChangerDevice)o1;
    			CIM_ChangerDevice c2 = (CIM_ChangerDevice)o2;
    			
    			if ((c1.getElementName() != null) && (c2.getElementName() != null)) {
    				return c1.getElementName().compareTo(c2.getElementName());
    			} else if (c2.getElementName() != null) {
    				return -1;
    			} else if (c1.getElementName() != null) {
    				return 1;
    			} else {
    				return 0;
    			}
    		}
    	});
      
      it = changerDevices.iterator();
      while (it.hasNext()) {
            CIM_ChangerDevice cd = (CIM_ChangerDevice)it.next();
            this.changerDevices.add(new ChangerDevice(cd));
        }
      }
    
      
   /*************************
   * MEDIA ACCESS DEVICES
   *************************/
    ArrayList mediaAccessDevices = new ArrayList(device.getMediaAccessDevices());
    
    if (mediaAccessDevices.size() > 0) {
      // Media access devices use a different rule: names are compared only when both are non-null
      // and not blank after trimming; otherwise both device IDs are compared when present, and
      // pairs with neither usable compare as equal. Example: "Drive B" against "  " falls through
      // to comparing their device IDs.
      Collections.sort(mediaAccessDevices, new Comparator() {
      	public int compare(Object o1, Object o2) {
      		CIM_MediaAccessDevice m1 = (CIM_MediaAccessDevice)o1;
      		CIM_MediaAccessDevice m2 = (CIM_MediaAccessDevice)o2;
 
      		String e1 = m1.getElementName();
  		    String e2 = m2.getElementName();
  		    
			if ((e1 != null) && (e2 != null) && (e1.trim().length() > 0) && (e2.trim().length() > 0)) {
				return e1.compareTo(e2);
      		} else if ((m1.getDeviceID() != null) && (m2.getDeviceID() != null)) {
      			return m1.getDeviceID().compareTo(m2.getDeviceID());
      		} else if (m1 == null) {
  				return -1;
  			} else if (m2 == null) {
  			    return 1;	
  			} else {
  			    return 0;	
  			}
      	}
      });

      
      it = mediaAccessDevices.iterator();
      while (it.hasNext()) {
      	CIM_MediaAccessDevice mad = (CIM_MediaAccessDevice)it.next();
      	this.mediaAccessDevices.add(new MediaAccessDevice(mad));
      }
    }
    
    
    // populate the capacity manager metrics
    try
    {
      // Any failure while reading the metrics is logged and not rethrown, so the constructor still
      // completes with all lists built and unread figures left at -1.
      populateCapacityMetrics();    
    } 
    catch ( Exception e)
    {
      Debug.getDebugSubsystem().exception(e);
    }
    
  }  // end of initDevice()
         
  /**
   * Populate the metrics data that is gathered by the storage manager
   * 
   * @throws SQLException
   * @throws DataAccessException
   */
  private void populateCapacityMetrics() throws SQLException, DataAccessException
  {
    DataOperations dop=null;
    PreparedStatement ps=null;
    ResultSet rs=null;
    // This method opens its own finder, separate from the constructor's, and closes it in the
    // finally block.
    BeanFinder finder=new BeanFinder();

    try 
    {
      dop=finder.getDataOperations();
      Connection c=dop.getSession().connection();
      // Only the first row returned for the device key is used; any further rows are ignored.
      ps=c.prepareStatement("select rawcapacity, unallocated, carved, presented, unpresented, overhead from R_StorageDeviceCapacity where DeviceKey=?");
      ps.setLong(1, getDataBean().getNodeID());
      rs=ps.executeQuery();
      
      if(rs.next()) // if no data is found, the metrics stay invalid
      {
           rawCapacity = rs.getLong(1);
           unallocated = rs.getLong(2);
           carved = rs.getLong(3);
           presented = rs.getLong(4);
           unpresented = rs.getLong(5);
           overhead = rs.getLong(6);
      }    
    } 
    catch (Exception e) 
    {
      // Every exception, including an SQLException, is rethrown as a new SQLException carrying
      // only the original's toString text as its message.
      throw new SQLException(e.toString());
    } 
    finally 
    {
      // The result set, the statement and the finder are all closed here.
      if (rs != null)
      {
        // A failed close is ignored so that the statement and the finder are still closed
        // afterwards.
        try { rs.close(); } catch (SQLException ignore) { }
      }
      if (ps != null)
      {
        try { ps.close(); } catch (SQLException ignore) { }
      }
      finder.close();
    }  
  }
  
  public String getName() {
    return device.getName();
  }
  
  /**
   * Returns the internal list itself, so changes made through it change this object's contents;
   * the same holds for the other list getters.
   */
  public List getStorageVolumes() {
    return storageVolumes;
  }
  
  public List getMediaAccessDevices() {
  	return mediaAccessDevices;
  }

  public List getChangerDevices() {
  	return changerDevices;
  }

  public List getControllers() {
    return controllers;
  }
  
  public List getPorts() {
    return ports;
  }
  
  /**
   * True when at least one controller was found; standalone ports are tracked separately by
   * hasPorts.
   */
  public boolean hasControllers() {
    return (controllers.size() > 0);
  }
  
  public boolean hasControllerPorts() {
    return hasControllerPorts;
  }
  
  public boolean hasPorts() {
    return (ports.size() > 0);
  }
  
  
  /**
   * Each capacity getter returns -1 when no capacity row was read for the device.
   */
  public long getRawCapacity()
  {
    return rawCapacity;
  }
  
  public long getUnallocated()
  {
    return unallocated;
  }
  
  public long getCarved()
  {
    return carved;
  }
  
  public long getPresented()
  {
    return presented;
  }
  
  public long getUnpresented()
  {
    return unpresented;
  }
  
  public long getOverhead()
  {
    return overhead;
  }
  
} //end of class
