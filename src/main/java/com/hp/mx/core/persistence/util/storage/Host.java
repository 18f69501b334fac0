package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.persistence.dataaccess.DataAccessException;
import com.hp.mx.core.persistence.databean.CIM_ComputerSystem;
import com.hp.mx.core.persistence.databean.CIM_PortController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Gathers the HBAs of every computer system sharing one node id.
 */
public class Host extends Device
{

    private ArrayList hbas;

    private Collection devices;

    /**
     * The finder is closed even when the lookup or HBA building throws.
     */
    public Host(int nodeID) throws DataAccessException
    {
        BeanFinder finder = new BeanFinder();

        try
        {
            // A node id can match several systems, so all are kept, not just one.
            this.devices = finder.getComputerSystemsById(nodeID);
            initDevice();
        }
        finally
        {
            finder.close();
        } // finally
    } // public Host(int nodeID)

    private void initDevice()
    {
        this.hbas = new ArrayList();
        Iterator devices = this.devices.iterator();

        while(devices.hasNext())
        {
            CIM_ComputerSystem device = (CIM_ComputerSystem)devices.next();
            Iterator controllers = device.getPortControllers().iterator();

            while(controllers.hasNext())
            {
                CIM_PortController portController = 
                             (CIM_PortController)controllers.next();
    
                HostBusAdapter hba = new HostBusAdapter(portController);
                hbas.add(hba);
            } // while(controllers.hasNext())
        } // while(devices.hasNext())
    } // private void initDevice()

    public String getName()
    {
        // Reads the name of the first computer system found for the node id.
        Iterator devices = this.devices.iterator();
        return devices.hasNext()
            ? ((CIM_ComputerSystem)devices.next()).getName() : null;
    } // public String getName()

    /**
     * Retrieve the hosts HBAs.
     * 
     * @return the hosts HBAs
     */
    public ArrayList getHBAs()
    {
        return this.hbas;
    } // public ArrayList getHBAs()
} // public class Host extends Device
