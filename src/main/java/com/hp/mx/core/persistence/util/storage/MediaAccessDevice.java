package com.hp.mx.core.persistence.util.storage;

import com.hp.mx.core.persistence.databean.CIM_MediaAccessDevice;

/**
 * Class used to display backup devices
 */
public class MediaAccessDevice 
{

    String  name;
    String  firmwareVersion;

    private Short operationalStatus = null;

    public MediaAccessDevice(CIM_MediaAccessDevice mad) 
    {
        // Name falls back to the device id when no element name exists.
        this.name = "";
        this.firmwareVersion = "";

        if (mad.getElementName() != null)
            name = mad.getElementName();
        else
            name = mad.getDeviceID();

        firmwareVersion = Common.getBestFirmwareVersionGuess(mad.getInstalledSoftware());

        // Obtain operational status
        Short[] statuses = mad.getOperationalStatus();
        // Anything but exactly one status leaves it null, unlike FCPort and HostBusAdapter, which
        // keep the first.
        if (statuses.length != 1)
        {
            // Unexpected number of statuses; leave the status unset
            Debug.trace("Unable to obtain operational status for MediaAccessDevice [" +
                        mad.getMediaAccessDevice_LUID() +
                        "]: " +
                        statuses.length + " elements in status array, expected 1");
        }
        else
            operationalStatus = statuses[0];

    }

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

    /**
     * Generate HTML for the status icon
     * 
     * @param localizedStatus - the localized status string
     * 
     * @return HTML for displaying the status icon
     */
    public String getStatusIconHTML(String localizedStatus)
    {
        // An unset status is shown as status 0, as in getOperationalStatusResourceKey()
        int status = (operationalStatus == null) ? 0 : operationalStatus.intValue();
        return Common.getWBEMStatusHTML(status, localizedStatus);
    } // public String getStatusIconHTML(String localizedStatus)

    public String getName()
    {
        return name;
    } // public String getName()

    public String getFirmwareVersion()
    {
        return firmwareVersion;
    } // public String getFirmwareVersion()

}
