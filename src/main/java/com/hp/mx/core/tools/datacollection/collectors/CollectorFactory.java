package com.hp.mx.core.tools.datacollection.collectors;

import com.hp.mx.core.tools.datacollection.DcGlobals;
import com.hp.mx.utilities.DebugSubsystem;

/**
 * Static factory that turns the WBEM flag and a profile name into a Collector instance. It cannot
 * be instantiated.
 */
public final class CollectorFactory implements CollectorConstants
{
    public static DebugSubsystem  dbg     = DcGlobals.detDbug;

    /** 
     * We shouldn't be instantiating any static classes
     */
    private CollectorFactory()
    {
        /* don't worry */
    }

    /**
     * Creates an instance of the appropriate class that implements the 
     * Collector interface according to the WBEM flag and the profile.
     * A FALSE WBEM flag selects the HP-UX DMI collector; otherwise the
     * profile name selects the collector class.
     * @return instance of the Collector class that matches the profile.
     * @throws CollectorException if the creation of the collector is not 
     * successful
     */
    public static Collector createCollector( Boolean WBEM, String prof )
            	throws CollectorException
    {
        String classCreate = null;

	// A null WBEM throws NullPointerException here. When WBEM is true, a null prof throws
	// NullPointerException at the first comparison.
	if ( WBEM.equals(Boolean.FALSE)) {
        	classCreate = UX_DMI_COLLECTOR;
	} else {
	        // Profile names are matched exactly and are case-sensitive. Several profiles share the
	        // default or storage collector.
	        if ( prof.equals("Server-HP") ) {
	            classCreate = DEFAULT_WBEM_COLLECTOR;
	        } else if ( prof.equals("Complex") ) {
	            classCreate = NPAR_WBEM_COLLECTOR;
	        } else if ( prof.equals("Virtual Machine") ) {
	            classCreate = DEFAULT_WBEM_COLLECTOR;
	        } else if ( prof.equals("Cluster-SG") ) {
	            classCreate = DEFAULT_WBEM_COLLECTOR;
	        } else if ( prof.equals("Cluster-Tru64") ) {
	            classCreate = DEFAULT_WBEM_COLLECTOR;
	        } else if ( prof.equals("Cluster-MSCS") ) {
	            classCreate = DEFAULT_WBEM_COLLECTOR;
	        } else if ( prof.equals("Cluster-OpenVMS") ) {
	            classCreate = DEFAULT_WBEM_COLLECTOR;
	        } else if ( prof.equals("Windows") ) {
	            classCreate = CollectorFactory.WMI_COLLECTOR;
	        } else if ( prof.equals("HP-UX") ) {
	            classCreate = CollectorFactory.UX_WBEM_COLLECTOR;
	        } else if ( prof.equals("Linux") ) {
	            classCreate = CollectorFactory.LIN_WBEM_COLLECTOR;
	        } else if ( prof.equals("NonStop") ) {
	            classCreate = CollectorFactory.NSK_WBEM_COLLECTOR;
	        } else if ( prof.equals("Array") ) {
	            classCreate = CollectorFactory.STORAGE_WBEM_COLLECTOR;
	        } else if ( prof.equals("Switch") ) {
	            classCreate = CollectorFactory.STORAGE_WBEM_COLLECTOR;
	        } else if ( prof.equals("Storage Library") ) {
	            classCreate = CollectorFactory.STORAGE_WBEM_COLLECTOR;
	        } else if ( prof.equals("FC HBA") ) {
	            classCreate = CollectorFactory.STORAGE_WBEM_COLLECTOR;
	        }
	}

        dbg.finer(" CollectorFactory.createCollector() creating \"{0}\"",
			new String[]{classCreate} );

        // An unmatched profile leaves classCreate null. This assert only runs when assertions are
        // enabled; otherwise the null is reported as a CollectorException below.
        assert( classCreate != null );
        if ( classCreate == null )
        {
            throw new CollectorException(
                    new IllegalArgumentException( "No collector for profile: " + prof ) );
        }

        try // to instantiate the appropriate class
        {
            // This needs a public no-arg constructor, as the Collector interface requires. The
            // cast fails with ClassCastException if the class does not implement Collector.
            return (Collector)Class.forName( classCreate ).newInstance();
        }
        catch ( ClassNotFoundException cnfex )
        {
            dbg.finer(" CollectorFactory.createCollector class not found exception");
            throw new CollectorException( cnfex );
        }
	catch( InstantiationException ieex )
        {
            dbg.fine(" CollectorFactory.createCollector InstantiationException  " );
            throw new CollectorException( ieex );
        }
        catch ( IllegalAccessException iaex )
        {
            dbg.fine("CollectorFactory.createCollector illegal access exception");
            throw new CollectorException( iaex );
        }
        catch( ClassCastException ccex )
        {
            dbg.fine(" CollectorFactory.createCollector class cast exception");
            throw new CollectorException( ccex );
        }

    }

}
