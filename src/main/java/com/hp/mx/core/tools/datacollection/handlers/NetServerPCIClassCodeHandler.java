package com.hp.mx.core.tools.datacollection.handlers;

import com.hp.mx.core.protocol.snmp.SnmpResponseVarBind;
import com.hp.mx.core.tools.datacollection.DCPolledItems;
import com.hp.mx.core.tools.datacollection.PolledDataResponse;

/**
 * NetServerPCIClassCodeHandler
 *
 * Specialty class that turns the PCI class code of a network server slot
 * (base class, sub-class and programming interface, one byte each) into the
 * name of its PCI base class.
 */
public class NetServerPCIClassCodeHandler extends GenericIntegerHandler {

    /** PCI base class names, indexed by the base class code */
    private static final String[] PCI_BASE_CLASSES = {
        "Unclassified Device",
        "Mass Storage Controller",
        "Network Controller",
        "Display Controller",
        "Multimedia Controller",
        "Memory Controller",
        "Bridge Device",
        "Communication Controller",
        "Base System Peripheral",
        "Input Device",
        "Docking Station",
        "Processor",
        "Serial Bus Controller",
        "Wireless Controller",
        "Intelligent I/O Controller",
        "Satellite Communication Controller",
        "Encryption Controller",
        "Signal Processing Controller"
    };

    /**
     * Gives the name of the PCI base class of a class code.
     * @param classCode 24 bit class code, or the base class alone
     * @return name of the base class
     */
    public static String getPCIClassName(int classCode) {
        int base = classCode;
        // The size of the code decides which byte is the base class: 0x020000, 0x0200 and 0x02 all
        // give 2, "Network Controller".
        if (classCode > 0xFFFF) {
            base = (classCode >> 16) & 0xFF;
        } else if (classCode > 0xFF) {
            base = (classCode >> 8) & 0xFF;
        }
        // The array is indexed by base code directly, so its entries must stay in code order; a
        // negative code keeps a negative base and ends as "Unknown".
        if (base >= 0 && base < PCI_BASE_CLASSES.length) {
            return PCI_BASE_CLASSES[base];
        }
        // 0xFF is the PCI base class for devices that fit no defined class.
        if (base == 0xFF) {
            return "Other";
        }
        return "Unknown (" + classCode + ")";
    }

    /**
     * Maps the PCI class code to its class name.
     */
    public PolledDataResponse parseRetrievedSNMPData(SnmpResponseVarBind vb, DCPolledItems dcObject) {
        PolledDataResponse pResp = super.parseRetrievedSNMPData(vb, dcObject);
        // Non-numeric values keep the integer handler's text.
        if (isNumericType(vb)) {
            pResp.setParsedResponseString(getPCIClassName(vb.getIntValue()));
        }
        return pResp;
    }
}
