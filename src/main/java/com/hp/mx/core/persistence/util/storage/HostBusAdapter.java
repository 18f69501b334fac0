package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.persistence.databean.CIM_NetworkPort;
import com.hp.mx.core.persistence.databean.CIM_PhysicalPackage;
import com.hp.mx.core.persistence.databean.CIM_PortController;
import com.hp.mx.core.persistence.databean.CIM_Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

public class HostBusAdapter
{
    private CIM_PortController cimHostBusAdapter;
    private String name;
    private ArrayList ports;
    private Short operationalStatus = null;
    private GenericSMIData common = new GenericSMIData();

    /**
     * Name and generic data come from the package products, ports come from the controller.
     */
    public HostBusAdapter(CIM_PortController hba)
    {
        this.cimHostBusAdapter = hba;

        List products = new ArrayList(4);

        ArrayList physicalPackages = new ArrayList(hba.getPhysicalPackages());
        for (int i = 0; i < physicalPackages.size(); ++i)
        {
            CIM_PhysicalPackage pp = (CIM_PhysicalPackage) physicalPackages.get(i);
            ArrayList packageProducts = new ArrayList(pp.getProducts());
            for (int j = 0; j < packageProducts.size(); ++j)
            {
                CIM_Product p = (CIM_Product) packageProducts.get(j);
                products.add(p);
            } // for (int j = 0; j < packageProducts.size(); ++j)
        } // for (int i = 0; i < physicalPackages.size(); ++i)
        
        // Sorting puts the most likely product first; the name and SMI data below take entry 0.
        Collections.sort(products, new CIM_ProductComparator());

        // Try and get a name, using the most likely one for now
        if (products.size() > 0)
            this.name = ((CIM_Product) products.get(0)).getElementName();
        // use the element name if the name isn't something sensible
        if (this.name == null || this.name.trim().length() == 0)
            this.name = hba.getElementName();

        // insert the common generic SMI data
        Common.insertGenericSMIData((products.size() > 0) ? (CIM_Product) products.get(0) : null,
                                    hba.getInstalledSoftware(), this.common);

        this.ports = new ArrayList();

        ArrayList fcports = new ArrayList(hba.getPorts());

        // Ports are put in name order so the HBA's FCPort list and getNodeWWN's "first port" are
        // deterministic.
        Collections.sort(fcports, new Comparator()
        {
            public int compare(Object o1, Object o2)
            {
                CIM_NetworkPort p1 = (CIM_NetworkPort) o1;
                CIM_NetworkPort p2 = (CIM_NetworkPort) o2;

                if ( !(p1.getElementName() == null) && !(p2.getElementName() == null))
                    return p1.getElementName().compareTo(p2.getElementName());

                else if (p2.getElementName() != null)
                    return -1;

                else if (p1.getElementName() != null)
                    return 1;

                else
                    return 0;
            } // public int compare(Object o1, Object o2)
        } ); // Collections.sort(fcports, new Comparator()

        // Obtain operational status for the HBA
        Short[] statuses = hba.getOperationalStatus();
        // A missing status becomes UNKNOWN so getStatusHTML can unbox it.
        if (statuses.length < 1)
        {
            // No status reported, fall back to UNKNOWN
            Debug.trace("Unable to obtain operational status for HBA " +
                        hba.getPortController_LUID() +
                        ": " +
                        statuses.length + " elements in status array, expected 1 - will set to UNKNOWN");
            operationalStatus = Common.STATUS_UNKNOWN;
        }
        else
            operationalStatus = statuses[0];

        Iterator it = fcports.iterator();

        while (it.hasNext())
        {
            CIM_NetworkPort fcport = (CIM_NetworkPort) it.next();
            FCPort port = new FCPort(fcport, FCPort.HBA);

            ports.add(port);
        } // while (it.hasNext())

    } // public HostBusAdapter(CIM_PortController hba)

    public CIM_PortController getCIMHostBusAdapter()
    {
        return this.cimHostBusAdapter;
    }

    public String getName()
    {
        return this.name;
    } // public String getName()

    /**
      * Return nodeWWN from first FCPort
      *
      * Only return the first FCPort's nodeWWN, should be the same for all ports
      *
      */
     public String getNodeWWN()
     {
         // Every port of one HBA is expected to share the node WWN, so the first is enough; no
         // ports gives "".
         if (this.ports.size() > 0)
             return ((FCPort) this.ports.get(0)).getHBANodeWWN();
         else
             return "";
     } // public String getNodeWWN()

    /**
     * @return the ports.
     */
    public ArrayList getPorts()
    {
        return ports;
    } // public ArrayList getPorts()

    /**
     * @return an ordered list of properties to display on the
     * Properties tab of the HBA view.
     */
    public LinkedHashMap getSoftwareProperties(ResourceBundle rb)
    {
        return Common.getSoftwareProperties(rb, this.common);
    } // public LinkedHashMap getSoftwareProperties(ResourceBundle rb)
 
    /**
     * Generate HTML for the status icon
     * 
     * @param localizedStatus - the localized status string
     * 
     * @return HTML for displaying the status icon
     */
    public String getStatusHTML(String localizedStatus)
    {
        return Common.getWBEMStatusHTML(operationalStatus.intValue(), localizedStatus);
    } // public String getStatusHTML(String localizedStatus)

 
    /**
     * Convert the operational status to a resource key.
     * 
     * @return the resource key that corresponds to this
     * device's operational status.
     */
    public String getOperationalStatusResourceKey()
    {
        if (operationalStatus == null)
            return Common.operationalStatuses.getValue(0);
        else
            return Common.operationalStatuses.getValue(operationalStatus.shortValue());
    } // public String getOperationalStatusResourceKey()

}
