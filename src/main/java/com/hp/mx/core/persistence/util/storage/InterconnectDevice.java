/*
 * Loads one computer system by node id and name, wraps each of its ports as an FCPort of the
 * SWITCH kind, and counts how many ports share each operational status. initDevice runs while the
 * BeanFinder is still open, and the finally block closes the finder even when loading throws.
 * Ports are kept in permanent-address order, and the status tally lists statuses in the order they
 * first appear in that sorted sequence.
 */
package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.persistence.dataaccess.DataAccessException;
import com.hp.mx.core.persistence.databean.CIM_NetworkPort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 *  A class to encompass nodes as switches.  For now, the definition of a switch
 *  is the port/services profile.
 */

public class InterconnectDevice extends Device
{
    /**
     * Holds FCPort wrappers in sorted permanent-address order; getPorts hands out this same list.
     */
    private LinkedList ports;
    // keep a collection of status totals
    private ArrayList statSummaryList;
    
    // Initialize ports to invalid value
    private long usedPorts = -1;
    private long freePorts = -1;
    private long totalPorts = -1;

    /**
     * One row of the status tally: a status resource key, the WBEM status code of the first port
     * seen with that key, and how many ports share the key.
     */
    public class StatSummary
    {
        private String status;
        private int count;
        private int wbemStatus;
        
        public StatSummary(String status, int wbemStatus)
        {
            this.status = status;
            this.wbemStatus = wbemStatus;
            // A row is created only for the first port with this status, so the count starts at
            // one rather than zero.
            this.count = 1;
        }
        
        public boolean isEqual(String testStatus)
        {
            // Matches on exact string equality of resource keys.
            if (this.status.compareTo(testStatus) == 0)
                return true;
            else
                return false;
        }
        
        public String getStatusString()
        {
            return this.status;
        }
        
        public int getCount()
        {
            return this.count;
        }
        
        public void incrementCount()
        {
                this.count += 1;
        }

        public String getStatusHTML(String localizedStatus)
        {
            return Common.getWBEMStatusHTML(this.wbemStatus, localizedStatus);
        } // public String getStatusHTML(String localizedStatus)
    } // public class StatSummary
    
    public InterconnectDevice(int nodeId, String name) throws DataAccessException
    {
        BeanFinder finder = new BeanFinder();

        try
        {
            this.device = finder.getComputerSystemById(nodeId, name);
            initDevice();
        }
        finally
        {
            finder.close();
        }
    }

    private void initDevice()
    {
        this.ports = new LinkedList();
        this.statSummaryList = new ArrayList();

        ArrayList allPorts = new ArrayList(device.getPorts());

        // Orders ports by permanent address; a port with no address sorts before one that has an
        // address, and two ports without one compare equal.
        Collections.sort(allPorts, new Comparator() 
        {
            public int compare(Object o1, Object o2) 
            {  
                CIM_NetworkPort p1 = (CIM_NetworkPort) o1; 
                CIM_NetworkPort p2 = (CIM_NetworkPort) o2;  

                if ( !(p1.getPermanentAddress() == null) && 
                     !(p2.getPermanentAddress() == null) )
                    return p1.getPermanentAddress().compareTo(
                                  p2.getPermanentAddress());
                else if (p2.getPermanentAddress() != null)
                    return -1;
                else if (p1.getPermanentAddress() != null)
                    return 1;
                else
                    return 0;
            } // public int compare(Object o1, Object o2) 
        } ); // Collections.sort(allPorts, new Comparator() 
        
        Iterator it = allPorts.iterator();

        while (it.hasNext())
        {
            CIM_NetworkPort fcport = (CIM_NetworkPort) it.next();
            // With the SWITCH kind, FCPort collects no storage volumes and fetches no node WWN;
            // its status falls back to STATUS_UNKNOWN when the port reports none.
            FCPort port = new FCPort(fcport, FCPort.SWITCH);
            
            this.ports.add(port);
            this.updateStatusSummary(port.getOperationalStatusResourceKey(), port.getOperationalStatus().intValue());
        }
    } // private void initDevice()

    /** Loop through the ports and add up the
      * number of ports of a given status, keeping
      * a running total
      */
     private void updateStatusSummary(String status, int wbemStatus)
     {
         // Linear search by key: ports with keys A, A, B in sorted order leave the list as A with
         // count 2, then B with count 1. Numeric statuses that map to the same key merge into one
         // row, which keeps the code of the first of them.
         boolean found = false;
         Iterator it = statSummaryList.iterator();
         StatSummary ss;
         
         while (it.hasNext())
         {
             ss = (StatSummary)it.next();
             if (ss.isEqual(status))
             {
                ss.incrementCount();
                found = true;
                break;
             }
         }
         
         if (! found )
         {
             statSummaryList.add(new StatSummary(status, wbemStatus));
         }
     }
    
    public String getName()
    {
        return this.device.getName();
    }

    /*
     *    @return the ports.
     */
    public List getPorts()
    {
        return ports;
    } // public List getPorts()
    
    public ArrayList getStatusSummary()
    {
        // Returns the live list, so changes by a caller alter this device's tally.
        return this.statSummaryList;
    } // public ArrayList getStatusSummary()
    
    public long getUsedPorts()
    {
        return this.usedPorts;
    } // public long getUsedPorts()
    
    public long getFreePorts()
    {
        return this.freePorts;
    } // public long getFreePorts()
    
    public long getTotalPorts()
    {
        return this.totalPorts;
    } // public long getTotalPorts()    
}
