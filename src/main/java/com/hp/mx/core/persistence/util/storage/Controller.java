package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.persistence.databean.CIM_ComputerSystem;
import com.hp.mx.core.persistence.databean.CIM_NetworkPort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

/**
 * Represents a Fibre Channel controller, wrapping a CIM_ComputerSystem.
 *
 */
public class Controller 
{
    private CIM_ComputerSystem controller;
    private Short operationalStatus = null;
    List ports = new LinkedList ();
    LinkedHashSet luns = new LinkedHashSet ();  // storage volumes of all ports
    private int lunCount = 0;
    
    public Controller (CIM_ComputerSystem controller)
    {
        this.controller = controller;
        
        // NOTE: An "operational status" is defined as an array of values.
        // Only the first element is used here; if the array is empty,
        // a message is traced and the status is set to UNKNOWN.
        Short[] operationalStati = controller.getOperationalStatus ();
        // A null array from the bean would throw here; only an empty array falls back to UNKNOWN.
        if (operationalStati.length < 1)
        {
            Debug.trace ("Unable to obtain operational status for HBA " 
                    + controller.getComputerSystem_LUID() + ": " 
                    + operationalStati.length + " elements in status array, expected 1 - will set to UNKNOWN");
            operationalStatus = Common.STATUS_UNKNOWN;
        }
        else
        {
            operationalStatus = operationalStati [0];
        }
        
        // We need to sort our ports into alphabetical order.
        ArrayList ports = new ArrayList (controller.getPorts ());
        // Ports are sorted by element name; a pair where either name is null compares as equal,
        // and that can make the ordering inconsistent across the list.
        Collections.sort (ports, new Comparator() {
            public int compare (Object o1, Object o2) 
            {
                CIM_NetworkPort p1 = (CIM_NetworkPort)o1;
                CIM_NetworkPort p2 = (CIM_NetworkPort)o2;
                
                //
                // If they both have element names, just compare those...
                //
                if (p1.getElementName () != null && p2.getElementName () != null) 
                {
                    return p1.getElementName ().compareTo (p2.getElementName ());
                } 
                // Otherwise...
                else 
                {
                    // A port without a name goes first
                    if (p2.getElementName () != null)
                        return -1;
                    if (p1.getElementName () != null)
                        return 1;
                    // Otherwise, arbitrarily say they're the same
                    return 0;
                }
	    }
        });
        
        for (Iterator iter = ports.iterator (); iter.hasNext ();)
        {
            CIM_NetworkPort port = (CIM_NetworkPort) iter.next ();
            // This local list shadows the field; the FCPort wrappers are added to the field list,
            // in sorted order.
            FCPort fcPort = new FCPort (port, (short) 0);  // NOTE: The "port type", which we don't need here in Controller (only on FCPort), is set to 0
            this.ports.add (fcPort);
            // luns is a set and drops volumes that several ports share, while lunCount counts each
            // port's volumes, so the count can be larger than luns.size().
            luns.addAll (fcPort.getStorageVolumes ());
            lunCount += fcPort.getStorageVolumes ().size ();
        }
    }
        
    public CIM_ComputerSystem getDataBean ()
    {
        return controller;
    }

    public String getName ()
    {
        return controller.getElementName ();
    }
    
    public List getPorts ()
    {
        return ports;
    }
    
    public boolean hasPorts ()
    {
        return (ports.size () > 0);
    }

    public int getLUNCount ()
    {
        return lunCount;
    }

    public String getStatusHTML (String text)
    {
        // operationalStatus is always set by the constructor, so the null check in
        // getOperationalStatusResourceKey never applies to objects built here.
        return Common.getWBEMStatusHTML (operationalStatus.intValue (), text);
    }
    
    public String getOperationalStatusResourceKey ()
    {
        if (operationalStatus == null)
            return Common.operationalStatuses.getValue (Common.STATUS_UNKNOWN.shortValue ());
        else
            return Common.operationalStatuses.getValue (operationalStatus.shortValue ());
    }
}
