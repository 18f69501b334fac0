package com.hp.mx.core.tools.datacollection.collectors.dmi;

/**
 * Constants shared by the HP-UX DMI collector classes.
 */
public interface UXDMIConstants {
}
