/*
 * Holds product, driver, firmware, BIOS and software name, vendor and version strings, each null
 * until set; HostBusAdapter fills one through Common.insertGenericSMIData and reads it via
 * Common.getSoftwareProperties.
 */
package com.hp.mx.core.persistence.util.storage;

/**
 * This class encapsulates generic "hook" SMI data
 */
public class GenericSMIData
{
    public String productName = null;
    public String productVendor = null;
    public String productIdentifyingNumber = null;
    public String productVersion = null;
    public String driverVersion = null;
    public String driverManufacturer = null;
    public String firmwareVersion = null;
    public String firmwareManufacturer = null;
    public String biosVersion = null;
    public String biosManufacturer = null;
    public String softwareVersion = null;
    public String softwareManufacturer = null;
} // public class GenericSMIData
