package com.hp.clustermonitor.cmx;

/**
 * Told by CmxProperties when the properties of a CMX were saved: the new polling interval in
 * seconds as an Integer, or the CmxPropertyRequest that changed the thresholds.
 */
public interface PropertyChangeNotificationInterface
{
    /**
     * Implementations must test whether prop is an Integer or a CmxPropertyRequest before casting.
     */
    public void propertiesChanged(Object prop);
}
