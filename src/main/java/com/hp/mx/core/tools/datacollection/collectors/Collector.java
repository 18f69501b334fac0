package com.hp.mx.core.tools.datacollection.collectors;

import java.util.Collection;

/**
 * <p>
 * This interface describes the methods a data collector must provide in order to
 * be created and driven by the CollectorFactory's callers.
 * </p>
 * <p>
 * Implementations of this interface must have a no-arg constructor.
 * </p>
 */
public interface Collector
{

    /**
     * Determine any additional information, based on <code>profile</code>,
     *      that this class may need.
     * @param profile the profile string to collect for
     * @throws CollectorException
     */
    public void determinePlatform( String profile ) throws CollectorException;
    
    
    /**
     * Perform data collection
     * @param controls
     * @return DataCollector Return code indicating status of data collection
     * @see CollectorConstants.DC_SUCCESS, CollectorConstants.FAILURE_UNKNOWN 
     */
    public int performCollection( CollectorControls controls );
    
    
    /**
     * Called to enable the collector to clean up and release all resources
     * @throws CollectorException
     */
    public void cleanUp() throws CollectorException;


    /**
     * Return a list of objects not yet collected.
     * @return Collection of items that were not collected
     */
    public Collection getUncollectedList();
}
