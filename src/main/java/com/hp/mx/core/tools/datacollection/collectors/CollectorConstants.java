/*
 * Holds the class names that CollectorFactory passes to Class.forName, the integer status codes a
 * Collector's performCollection returns, and integer platform identifiers. CollectorFactory
 * implements this interface, so it uses these names without a prefix.
 */
package com.hp.mx.core.tools.datacollection.collectors;

public interface CollectorConstants
{
   
    /**
     * Each class-name string must name a class on the classpath that implements Collector and has
     * a no-arg constructor. Otherwise CollectorFactory.createCollector wraps the resulting
     * ClassNotFoundException, InstantiationException, IllegalAccessException or ClassCastException
     * in a CollectorException.
     */
    public static final String UX_DMI_COLLECTOR
            = "com.hp.mx.core.tools.datacollection.collectors.dmi.UXDMICollector";

    public static final String UX_WBEM_COLLECTOR
        = "com.hp.mx.core.tools.datacollection.collectors.wbem.UXWBEMCollector";
    
    public static final String LIN_WBEM_COLLECTOR
	= "com.hp.mx.core.tools.datacollection.collectors.wbem.LinWBEMCollector";
    
    public static final String NSK_WBEM_COLLECTOR
	= "com.hp.mx.core.tools.datacollection.collectors.wbem.NSKWbemCollector";

    public static final String WMI_COLLECTOR
                    = "com.hp.mx.core.tools.datacollection.collectors.wbem.WMICollector";
                    
    /**
     * This is the only name here outside the collectors package tree. CollectorFactory picks it
     * for the Array, Switch, Storage Library and FC HBA profiles.
     */
    public static final String STORAGE_WBEM_COLLECTOR           
                        = "com.hp.storage.dc.WbemDispatcher";

    public static final String NPAR_WBEM_COLLECTOR
	    = "com.hp.mx.core.tools.datacollection.collectors.wbem.NParWbemCollector";

    public static final String DEFAULT_WBEM_COLLECTOR
                  = "com.hp.mx.core.tools.datacollection.collectors.wbem.DefaultWbemCollector";

    /**
     * The codes are not declared in numeric order. FAILURE_UNKNOWN and ERROR_MISC share the value
     * 3, so a returned 3 compares equal to both.
     */
    public static final int DC_SUCCESS          = 0;
    public static final int FAILURE_UNKNOWN     = 3;
    public static final int ABORT_NODE_DELETED  = 4;
    public static final int FAILURE_TIMEOUT     = 1;
    public static final int COULD_NOT_CONNECT   = 5;
    public static final int ERROR_MISC          = 3;
    
    public static final int STORAGE_WBEM_PERSISTENCE_ERROR     = 38;
    public static final int STORAGE_WBEM_ACCESS_DENIED         = 39;
    
    
    /** Platform identifiers */
    public static final int  PLATFORM_HPUX_WBEM		=  1;
    public static final int  PLATFORM_WMI			=  2;
    public static final int  PLATFORM_LIN_WBEM		=  3;
    public static final int  PLATFORM_NSK_WBEM		=  4;
    public static final int  PLATFORM_STORAGE_WBEM	=  5;
    public static final int  PLATFORM_DEFAULT_WBEM	=  6;
}
